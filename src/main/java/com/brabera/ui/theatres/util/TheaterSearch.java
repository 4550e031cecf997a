/*
 * Fetches the theatre list for a search text with a blocking HTTP POST and returns the parsed
 * theatres. getQuery form-encodes the request body from the query, the location, the stored city
 * and user ids, the device id and fixed fields. The response text is read fully, parsed with Gson
 * into Theatre, and getData().getC() is returned. Because the call blocks, it has to run off the
 * Android main thread.
 */
package com.brabera.ui.theatres.util;

import android.content.Context;

import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.application.PCApplication;
import com.brabera.ui.theatres.dao.C;
import com.brabera.ui.theatres.dao.Theatre;
import com.brabera.util.PCApi;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TheaterSearch {

    /**
     * Only MalformedURLException and IOException are caught, and each returns an empty list; any
     * other exception, including one from parsing the response, reaches the caller. Of params,
     * only "deviceid" is read.
     */
    public static List<C> getTheaterList(Context context, String query, Map<String, String> params, double lat, double lng) throws Exception {

        List<C> CinemaList=new ArrayList<>();

        Pvrlog.write("==input",query);
        HttpURLConnection httpcon = null;
        String cityId="";

        StringBuilder builder = new StringBuilder();
        try {

            cityId =  PCApplication.getPreference().getString("selectedCityId");
            String user_id= PCApplication.getPreference().getString("user_id");
            String api = PCApi.ALL_THEATRES;
            Pvrlog.write("==URL==",api);
            StringBuilder url = new StringBuilder(api);

            // Spaces in the endpoint are escaped as %20 before the URL is built.
            URL urlObj = new URL(url.toString().replace(" ","%20"));
            httpcon = (HttpURLConnection) urlObj.openConnection();
            // Timeouts are in milliseconds: 10 s waiting for data and 15 s to connect.
            httpcon.setReadTimeout(10000);
            httpcon.setConnectTimeout(15000);
            httpcon.setRequestMethod("POST");
            httpcon.setDoInput(true);
            httpcon.setDoOutput(true);

            List<NameValuePair> params1 = new ArrayList<>();

            String date = "";
            params1.add(new BasicNameValuePair("date", date));
            // Coordinates are sent only if both are non-zero; for example, lat 12.9 with lng 0
            // sends lat and lng as empty values.
            if(lat != 0 && lng != 0){
                params1.add(new BasicNameValuePair("lat", String.valueOf(lat)));
                params1.add(new BasicNameValuePair("lng", String.valueOf(lng)));
            }else {
                params1.add(new BasicNameValuePair("lat", ""));
                params1.add(new BasicNameValuePair("lng", ""));
            }
            
            params1.add(new BasicNameValuePair("userid", user_id));
            params1.add(new BasicNameValuePair("city", cityId));
            params1.add(new BasicNameValuePair("searchtxt", query));
            params1.add(new BasicNameValuePair("av", "15.4"));
            params1.add(new BasicNameValuePair("pt","android"));
            params1.add(new BasicNameValuePair("isSpi", "YES"));

            // A missing "deviceid" gives a null value, and URLEncoder.encode then throws
            // NullPointerException, which is not caught here.
            params1.add(new BasicNameValuePair("did", params.get("deviceid")));


            OutputStream os = httpcon.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(params1));

            writer.flush();
            writer.close();

            os.close();
            httpcon.connect();


            // Reads with the platform default charset in 1024-char chunks until read returns -1,
            // appending only the chars read each time.
            Reader streamReader = new InputStreamReader(httpcon.getInputStream());
            char[] inputBuffer = new char[1024];

            while (true) {
                int charRead = streamReader.read(inputBuffer);

                if (charRead == -1) {
                    break;
                }
                builder.append(inputBuffer, 0, charRead);
            }

            Pvrlog.write("==search result=",builder.toString());
        } catch (MalformedURLException e) {
            return CinemaList;
        } catch (IOException e) {
            return CinemaList;
        } finally {
            // Runs on every exit, including the early returns above.
            if (httpcon != null) {
                httpcon.disconnect();
            }
        }



        Gson gson = new Gson();
        Theatre columns = gson.fromJson(builder.toString(), Theatre.class);

        return columns.getData().getC();
    }


    /**
     * Joins pairs as name=value with & between them, each part URL-encoded as UTF-8. For example,
     * city 5 and searchtxt "a b" give "city=5&searchtxt=a+b", since URLEncoder writes a space as
     * +.
     */
    private static String getQuery(List<NameValuePair> params1) throws UnsupportedEncodingException {
        StringBuilder result1 = new StringBuilder();
        boolean first1 = true;
        for (NameValuePair pair : params1) {
            // The separator goes before every pair except the first, so there is no leading or
            // trailing &.
            if (first1)
                first1 = false;
            else
                result1.append("&");

            result1.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result1.append("=");
            result1.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result1.toString();
    }
}
