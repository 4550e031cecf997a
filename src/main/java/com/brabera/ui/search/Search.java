/*
 * Fetches search results with a blocking HTTP GET, so it must not run on the main thread. It
 * builds the URL from SEARCH_URL, the encoded input and the stored city id, adding a cinema filter
 * when isCinema is set. It copies five headers from headerMap, reads the whole body and parses it
 * with Gson into a SearchResponse, whose data list is returned. URL and I/O failures return an
 * empty list, while parse errors propagate to the caller.
 */
package com.brabera.ui.search;

import com.google.gson.Gson;
import com.brabera.application.PCApplication;
import com.brabera.ui.search.dao.SearchData;
import com.brabera.ui.search.dao.SearchResponse;
import com.brabera.util.PCApi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class Search {

    /**
     * Fetches search results for the given input from the search API
     *
     * @param input
     * @return
     */
    public static ArrayList<SearchData> autocomplete(String input, Map<String, String> headerMap, boolean isCinema) throws Exception {

        ArrayList<SearchData> resultList = new ArrayList<SearchData>();

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();

        try {
            String city = PCApplication.getPreference().getString("selectedCityId");

            String url = "";
            // URLEncoder writes spaces as "+", which are turned into "%20" here: "star wars"
            // becomes "star+wars" and then "star%20wars".
            input = URLEncoder.encode(input, "UTF-8").replace("+", "%20");
            // The encoded input is appended directly after SEARCH_URL. Only cinema searches add
            // "&searchFilter=c"; other searches omit the filter.
            if (isCinema)
                url = PCApi.SEARCH_URL + input + "&cityId=" + city + "&searchFilter=c";
            else
                url = PCApi.SEARCH_URL + input + "&cityId=" + city;
            // The input is URL-encoded above. Any remaining spaces are escaped here.
            url = url.replace(" ", "%20");
            URL aUrl = new URL(url);
            conn = (HttpURLConnection) aUrl.openConnection();
            // Each header value is read by name from headerMap; a key missing from the map yields
            // null.
            conn.setRequestProperty("Content-Type", headerMap.get("Content-Type"));
            conn.setRequestProperty("Accept", headerMap.get("Accept"));
            conn.setRequestProperty("Authorization", headerMap.get("Authorization"));
            conn.setRequestProperty("deviceid", headerMap.get("deviceid"));
            conn.setRequestProperty("sid", headerMap.get("sid"));

            // For HTTP error statuses, HttpURLConnection's getInputStream throws an IOException,
            // which leads to the empty-list return below.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            int read;
            char[] buff = new char[1024];
            // Reads 1024 chars at a time and appends only the count actually read, until read
            // returns -1 at end of stream.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }

        } catch (MalformedURLException e) {
            return resultList;
        } catch (IOException e) {
            return resultList;
        } finally {
            // Runs on every path, including the early returns above, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Parse the response
        String jsonString = jsonResults.toString();

        // Parsing sits outside the try, so Gson exceptions are not caught here and reach the
        // caller through the declared throws Exception.
        SearchResponse searchResponse = new Gson().fromJson(jsonString, SearchResponse.class);

        resultList = searchResponse.getData();

        return resultList;
    }

}
