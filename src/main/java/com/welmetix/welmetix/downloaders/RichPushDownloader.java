/*
 * Loads one rich-push image in the background and reports it through RichPushListener on the UI
 * thread. The NVUtils helper is made in onPreExecute, before doInBackground uses it. Only the
 * first string argument is read, and HttpConnector does the fetch and decode.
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

public class RichPushDownloader extends AsyncTask<String, Void, Bitmap> {

    @SuppressLint("StaticFieldLeak")
    Context context;
    private NVUtils nvUtils;
    public interface RichPushListener {
        void onResult(Bitmap result);
    }
    RichPushListener listener;

    public RichPushDownloader(Context context, RichPushListener listener) {
        this.context = context;
        this.listener = listener;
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
            // Any exception, including an empty argument array, is logged and leaves bitmap null,
            // which is what the listener then gets.
            URL url = nvUtils.stringToURL(strings[0]);
            HttpConnector connector = new HttpConnector(context, url);
            bitmap = connector.connectB();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-RPD", "Error1 = " + e,0);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        listener.onResult(bitmap);
    }
}
