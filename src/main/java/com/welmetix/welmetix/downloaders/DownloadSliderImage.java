/*
 * Downloads the slider images of one notification-center entry on a background thread and turns
 * the image view and its next and previous layouts into a small carousel. onPreExecute reads the
 * entry's URL list and shows the progress bar. doInBackground fetches and corner-rounds each
 * image. onPostExecute stores the bitmaps back on the entry, shows the first one and wires the
 * click listeners. The shared index field holds the current slide, so the next, previous and
 * image-click listeners all agree on it.
 */
package com.welmetix.welmetix.downloaders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.R;
import com.welmetix.welmetix.center.NotificationsListDetails;
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.TopRoundCornerBitmap;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadSliderImage extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
    private final String TAG = "NV-DSI";
    /**
     * Index into notificationList of the entry whose slider is shown; every read and write of that
     * entry goes through it.
     */
    int position;
    @SuppressLint("StaticFieldLeak")
    ImageView imageView;
    @SuppressLint("StaticFieldLeak")
    LinearLayout next, previous;
    @SuppressLint("StaticFieldLeak")
    ProgressBar mProgressBar;
    @SuppressLint("StaticFieldLeak")
    private Context context;
    ArrayList<NotificationsListDetails> notificationList;
    @SuppressLint("StaticFieldLeak")
    RelativeLayout mRichImageRL;
    /**
     * Bounds the download loop; if the read in onPreExecute throws, it stays 0 and nothing is
     * fetched.
     */
    private int urlLength;
    ArrayList urlList;
    private ArrayList<Bitmap> bitmapArrayList;
    /**
     * Slot of the bitmap now shown, starting at the first; read and changed by all three click
     * listeners.
     */
    private int index = 0;
    private int maxIndex;  //number of downloaded bitmaps

    /**
     * Only keeps references; the context is filled in later by onPreExecute, and position must be
     * a valid index into notificationList.
     */
    public DownloadSliderImage(ImageView imageView, int position, LinearLayout previous, LinearLayout next,
                        ProgressBar mProgressBar, RelativeLayout mRichImageRL,
                        ArrayList<NotificationsListDetails> notificationList) {
        this.imageView = imageView;
        this.position = position;
        this.next = next;
        this.previous = previous;
        this.mProgressBar = mProgressBar;
        this.mRichImageRL = mRichImageRL;
        this.notificationList = notificationList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Runs on the UI thread before doInBackground, so the views can be hidden here and the
            // URL list is read before the download starts.
            urlList = notificationList.get(position).sliderImagesUrl;
            urlLength = urlList.size();
            // With no URLs the slider area is hidden, the loop in doInBackground does nothing, and
            // onPostExecute sees an empty list and returns early.
            if (urlLength == 0) {
                imageView.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                previous.setVisibility(View.GONE);
                mRichImageRL.setVisibility(View.GONE);
            }
            // If anything above throws, this list stays null, doInBackground returns null, and
            // onPostExecute treats that like an empty result.
            bitmapArrayList = new ArrayList<>();
            context = WelmeTixApiCore.getContext();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(Void... params) {
        // Runs off the UI thread. An IOException is logged and that URL skipped, and a null bitmap
        // is not added, so the result can be shorter than the URL list.
        for (int i = 0; i < urlLength; i++) {
            String url = urlList.get(i).toString();
            NVUtils urlMaker = new NVUtils(context);
            URL imageUrl = urlMaker.stringToURL(url);
            Bitmap bm;
            try {
                HttpURLConnection httpCon = (HttpURLConnection) imageUrl.openConnection();
                httpCon.connect();
                InputStream is = httpCon.getInputStream();
                bm = BitmapFactory.decodeStream(new BufferedInputStream(is));
                TopRoundCornerBitmap topRoundCornerBitmap = new TopRoundCornerBitmap(context);
                bm = topRoundCornerBitmap.getRoundedTopLeftCornerBitmap(bm);
                if (bm != null) {
                    bitmapArrayList.add(bm);
                }
            } catch (IOException e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
            }
        }
        return bitmapArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> sliderBitMapList) {
        super.onPostExecute(sliderBitMapList);
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.INVISIBLE);
        if(sliderBitMapList == null || sliderBitMapList.size() == 0)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error in Slider Image Download",0);
            return;
        }
        try {
            // Stores the bitmaps on the entry itself, so the click listeners read slides from this
            // same list.
            notificationList.get(position).sliderBitMapList = sliderBitMapList;
            maxIndex = notificationList.get(position).sliderBitMapList.size();
            if (index == maxIndex) {
                index--;
            }
            // index is still 0 here, so the first downloaded image is shown.
            Bitmap bitmap = notificationList.get(position).sliderBitMapList.get(index);
            imageView.setImageBitmap(bitmap);

            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves one slide forward and clamps to the last slot. With 3 bitmaps, clicks
                    // take index from 0 to 1 to 2; a further click sets 3, which is clamped back
                    // to 2.
                    if (index < maxIndex) {
                        index++;
                        if (index >= (maxIndex - 1)) {
                            index = maxIndex - 1;
                        }
                        Bitmap bitmap = notificationList.get(position).sliderBitMapList.get(index);
                        imageView.setImageBitmap(bitmap);

                    }
                }
            });

            next.setVisibility(View.VISIBLE);
            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves one slide back and clamps at the first. From index 1 a click gives 0;
                    // a further click gives -1, which is reset to 0.
                    if (index >= 0 && index < maxIndex) {
                        index--;
                        if (index == -1) {
                            index = 0;
                        }
                        Bitmap bitmap = notificationList.get(position).sliderBitMapList.get(index);
                        imageView.setImageBitmap(bitmap);

                    }
                }
            });

        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
        }
        try {
            // Image taps are wired only when this resource integer is 0; any other value leaves
            // the image without a click listener.
            if (context.getResources().getInteger(R.integer.nv_NC_stopSliderImagesClick) == 0) {
                //slider images click enabled
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first three slides have tap targets; at index 3 or higher a tap
                        // does nothing. The slot number is also passed to handlesClick as the
                        // action type.
                        if (index == 0) {
                            String t = null;
                            String tv = null;
                            try {
                                // Both lists are read at the same slot; if either is too short,
                                // the exception is logged and no activity starts.
                                t = notificationList.get(position).sliderTarget.get(0);
                                tv = notificationList.get(position).sliderTargetValue.get(0);

                                handlesClick(t, tv, "0");

                            } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
                            }
                        } else if (index == 1) { //slider 2
                            String t = null;
                            String tv = null;
                            try {
                                t = notificationList.get(position).sliderTarget.get(1);
                                tv = notificationList.get(position).sliderTargetValue.get(1);
                                handlesClick(t, tv, "1");

                            } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
                            }
                        } else if (index == 2) { //slider 3
                            String t = null;
                            String tv = null;
                            try {
                                t = notificationList.get(position).sliderTarget.get(2);
                                tv = notificationList.get(position).sliderTargetValue.get(2);
                                handlesClick(t, tv, "2");

                            } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = " + e, 0);
        }

    }

    /**
     * Builds an Intent for NVClickHandler from the tapped slide's target and the entry's fields. t
     * becomes the target extra, tv is sent as both activityToLaunch and url, and at as both
     * actionType and callToAction.
     */
    private void handlesClick(String t, String tv, String at) {
        try {
            String type = t;
            String targetValue = tv;
            String actionType = at;
            Intent a = new Intent(context, NVClickHandler.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity; CLEAR_TOP with SINGLE_TOP reuses a running NVClickHandler instance instead
            // of stacking a new one.
            a.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            a.putExtra("activityToLaunch", targetValue);
            a.putExtra("actionParamsArray", notificationList.get(position).actionParams.toString());
            a.putExtra("type", notificationList.get(position).type);
            a.putExtra("actionExtra", notificationList.get(position).actionExtra);
            a.putExtra("nid", notificationList.get(position).nid);
            a.putExtra("sid", notificationList.get(position).nid);
            a.putExtra("isFromNC", true);
            a.putExtra("actionType", actionType);
            a.putExtra("callToAction", actionType);
            a.putExtra("tag", "tag");
            a.putExtra("target", type);
            a.putExtra("url", targetValue);
            a.putExtra("statsType", "inbox_click");
            try {
                // A failed launch is logged and swallowed, so a tap never throws out of the click
                // listener.
                context.startActivity(a);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error8 = " + e, 0);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error9 = " + e, 0);
        }
    }
}
