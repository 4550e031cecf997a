/*
 * Builds a frame animation for a notification-center entry from its list of frame image URLs and
 * plays it in the given ImageView. onPreExecute creates an empty AnimationDrawable on the UI
 * thread. doInBackground downloads each URL in order, rounds its corner and appends it as a frame,
 * and onPostExecute installs and starts the animation and hides the entry's thumbnail. The
 * drawable is kept on the NotificationsListDetails, so a tap on the image can stop it and show the
 * thumbnail, or restart it and hide the thumbnail again.
 */
package com.welmetix.welmetix.downloaders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.center.NotificationsListDetails;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.TopRoundCornerBitmap;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadGif extends AsyncTask<Void, Void, AnimationDrawable> {

    @SuppressLint("StaticFieldLeak")
    ImageView imageView;
    @SuppressLint("StaticFieldLeak")
    ProgressBar mProgressBar;
    NotificationsListDetails notificationDetails;
    HttpURLConnection connection = null;
    ArrayList urlList;
    int position;
    private int urlLength;
    @SuppressLint("StaticFieldLeak")
    private Context context;

    private AnimationDrawable tmpAnimationDrawable;

    /**
     * Display time of each frame in milliseconds; with 5 frames, one cycle of the animation lasts
     * 4000 ms.
     */
    int frameDelay = 800;
    final String TAG = "NV-DG";

    public DownloadGif(ImageView imageView, int position, ProgressBar mProgressBar, NotificationsListDetails notifyDetails) {
        this.imageView = imageView;
        this.position = position;
        this.mProgressBar = mProgressBar;
        this.notificationDetails = notifyDetails;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        context = WelmeTixApiCore.getContext();
        urlList = notificationDetails.gifImagesUrl;
        urlLength = urlList.size();

        // The drawable is created here and filled in doInBackground, so onPostExecute receives
        // this same object, with zero frames if every download failed.
        tmpAnimationDrawable = new AnimationDrawable();

        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected AnimationDrawable doInBackground(Void... param) {
        String urlLnk;
        URL urlValue;
        InputStream inputStream = null;

        for (int i = 0; i < urlLength; i++) {
            urlLnk = urlList.get(i).toString();
            NVUtils nvUtils = new NVUtils(context);
            urlValue = nvUtils.stringToURL(urlLnk);
            try {
                connection = (HttpURLConnection) urlValue.openConnection();
                connection.connect();
                inputStream = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                TopRoundCornerBitmap topRoundCornerBitmap = new TopRoundCornerBitmap(context);
                Bitmap roundedBitmap = topRoundCornerBitmap.getRoundedTopLeftCornerBitmap(bitmap);
                // Frames that fail to decode are skipped, so the frame count can be smaller than
                // the URL count.
                if (roundedBitmap != null) {
                    tmpAnimationDrawable.addFrame(new BitmapDrawable(roundedBitmap), frameDelay);
                }
            } catch (IOException e) {
                // An IOException drops only that frame, and the loop continues with the next URL.
                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG, "Error1 = "+e, 0);
            }
        }
        return tmpAnimationDrawable;
    }

    @Override
    protected void onPostExecute(AnimationDrawable finalAnimationDrawable) {
        super.onPostExecute(finalAnimationDrawable);
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.INVISIBLE);

        // The animation is set as the ImageView background and started, and the entry's thumbnail
        // is hidden while it runs.
        if (finalAnimationDrawable != null) {
            imageView.setBackgroundDrawable(finalAnimationDrawable);
            finalAnimationDrawable.start();
            notificationDetails.thumbnail.setVisibility(View.INVISIBLE);

            notificationDetails.animationDrawable = new AnimationDrawable();
            notificationDetails.animationDrawable = finalAnimationDrawable;
        } else {
            notificationDetails.gifImageView.setVisibility(View.INVISIBLE);
        }

        // The tap toggles playback of the drawable stored on the entry and sets the thumbnail to
        // match: visible while stopped, hidden while running.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationDetails.animationDrawable.isRunning()) {
                    notificationDetails.animationDrawable.stop();
                    notificationDetails.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    notificationDetails.animationDrawable.start();
                    notificationDetails.thumbnail.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
