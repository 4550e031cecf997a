/*
 * Downloads one image off the UI thread: doInBackground opens the first URL passed to execute and
 * decodes the stream into a Bitmap, and onPostExecute hands the result to the BitmapAsyncResponse
 * given at construction. A failed or undecodable download passes null.
 */
package com.welmetix.welmetix.downloaders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.welmetix.welmetix.interfaces.BitmapAsyncResponse;
import com.welmetix.welmetix.internal.NVLogger;

import java.io.InputStream;
import java.net.URL;

public class BitmapImageTask extends AsyncTask<String, Void, Bitmap> {


    private BitmapAsyncResponse delegate;
    private Bitmap bmImage;

    public BitmapImageTask(BitmapAsyncResponse delegate) {
        this.delegate = delegate;
    }

    protected Bitmap doInBackground(String... urls) {

        // Only urls[0] is read and extra arguments are ignored; calling execute with no arguments
        // throws here, outside the try.
        String urldisplay = urls[0];
        try {
            InputStream in = new URL(urldisplay).openStream();
            bmImage = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-BIT", "Error1 = "+e, 0);
        }
        publishProgress();
        return bmImage;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        delegate.processFinish(result);
    }
}
