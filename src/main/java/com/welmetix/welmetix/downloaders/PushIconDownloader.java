/*
 * Fetches one image off the UI thread and hands it to a caller-supplied listener on the UI thread.
 * onPreExecute builds the NVUtils helper that doInBackground needs. doInBackground turns only the
 * first string argument into a URL and lets HttpConnector load the bitmap. onPostExecute passes
 * the result on.
 */
package com.welmetix.welmetix.downloaders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVUtils;

import java.net.URL;

public class PushIconDownloader extends AsyncTask<String, Void, Bitmap> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private NVUtils nvUtils;
    private PushIconListener iconListener;

    public interface PushIconListener {
        void onResult(Bitmap result);
    }

    public PushIconDownloader(Context context, PushIconListener listener) {
        this.iconListener = listener;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        nvUtils = new NVUtils(context);
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        Bitmap bitmap = null;
        try {
            // Any exception, including a missing argument, is logged and leaves bitmap null, so
            // the listener receives null on failure.
            URL url = nvUtils.stringToURL(strings[0]);
            HttpConnector connector = new HttpConnector(context, url);
            bitmap = connector.connectB();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-PID", "Error1 = " + e,0);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        iconListener.onResult(bitmap);
    }
}
