/*
 * Performs a single blocking HTTP fetch of a fixed URL, either as text or as a decoded Bitmap,
 * after checking that a URL is set and that ConnectivityHandler reports the device online. Each
 * method logs and returns null when the URL is null, the device is offline or any exception
 * occurs, so callers must null-check the result.
 */
package com.welmetix.welmetix.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnector {
    Context context;
    URL url;
    private final String TAG = "NV-HC";
    private int readTimeout;
    private int connectTimeout;

    /**
     * Leaves both timeouts at 0, which HttpURLConnection treats as waiting indefinitely.
     */
    public HttpConnector(Context context,URL url){
        this.context=context;
        this.url=url;
    }
    /**
     * Note the parameter order: read timeout first, then connect timeout, both in milliseconds.
     */
    public HttpConnector(Context context, URL url,int readTimeout,int connectTimeout){
        this.context=context;
        this.url=url;
        this.connectTimeout=connectTimeout;
        this.readTimeout=readTimeout;
    }
    public String connect(){
        if (url != null) {
            if (ConnectivityHandler.isConnected(context)) {
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    urlConnection.setReadTimeout(readTimeout);
                    urlConnection.setConnectTimeout(connectTimeout);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    String line;
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferReader=new BufferedReader(isr);
                    // readLine strips line terminators, so a body of "a\nb" comes back as "ab";
                    // the text is decoded with the platform default charset.
                    while ((line = bufferReader.readLine()) != null)
                    {
                        sb.append(line);
                    }
                    bufferReader.close();
                    isr.close();
                    String value = sb.toString();

                    return value;
                }
                 catch (Exception e) {
                    // Connection failures, timeouts and error statuses (400 and up, for which
                    // getInputStream throws) all land here and fall through to the null return.
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = "+e , 0);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "*****Device is OFFLINE*****",0);
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found URL NULL.", 0);
        }
        return null;
    }

    public Bitmap connectB(){
        Bitmap bitmap = null;
        if (url != null) {
            if (ConnectivityHandler.isConnected(context)) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Unlike connect, no timeouts or method are set here, so the defaults apply: a
                    // GET with no timeout.
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    BufferedInputStream buf = new BufferedInputStream(in);
                    // decodeStream returns null when the bytes are not a decodable image, so a
                    // null result can mean either a failed request or an unreadable body.
                    bitmap = BitmapFactory.decodeStream(buf);
                    in.close();
                    buf.close();

                }
                 catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = "+e , 0);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "*****Device is OFFLINE*****",0);
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found URL NULL..", 0);
        }
        return bitmap;
    }
}
