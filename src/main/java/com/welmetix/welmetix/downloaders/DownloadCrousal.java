/*
 * Downloads the carousel images of one notification-center entry and wires a one-image-at-a-time
 * slider onto the supplied views. onPreExecute reads the URL list for notificationList[position]
 * on the UI thread and sets up state, and doInBackground fetches each image and rounds its corner.
 * onPostExecute stores the bitmaps back on that entry and installs next, previous and image click
 * listeners. The shared index field is the slide on screen: the button listeners read and change
 * it, and the image click maps it to a target and launches NVClickHandler through handlesClick.
 */
package com.welmetix.welmetix.downloaders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class DownloadCrousal extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

    private final String TAG = "NV-DC";
    @SuppressLint("StaticFieldLeak")
    ImageView imageView;
    @SuppressLint("StaticFieldLeak")
    Button next;
    @SuppressLint("StaticFieldLeak")
    Button previous;
    @SuppressLint("StaticFieldLeak")
    ProgressBar mProgressBar;
    int position;
    @SuppressLint("StaticFieldLeak")
    RelativeLayout mRichImageRL;
    /**
     * Raw list of carousel URL objects taken from the entry; each element is turned into a string
     * with toString before download.
     */
    ArrayList urlList;
    Bitmap bitmapFirst;
    HttpURLConnection connection = null;
    private int urlLength;
    private ArrayList<Bitmap> bitmapArrayList;
    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Position of the slide on screen, starting at the first slide; the button listeners keep it
     * in 0..maxIndex-1.
     */
    private int index = 0;
    /**
     * Number of decoded slides, set in onPostExecute; the listeners compare index against it.
     */
    int maxIndex;


    ArrayList<NotificationsListDetails> notificationList;


    public DownloadCrousal(ImageView imageView, int position, Button next, Button previous, ProgressBar mProgressBar, RelativeLayout mRichImageRL, ArrayList<NotificationsListDetails> notificationList) {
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
            // A failure here is logged and leaves urlLength at 0 and possibly bitmapArrayList
            // null, so doInBackground downloads nothing and onPostExecute stops at its
            // empty-result check.
            urlList = notificationList.get(position).carouselImagesUrl;
            urlLength = urlList.size();
            // With no URLs the whole rich-image area is hidden; setup still continues, and the
            // empty list later makes onPostExecute return early.
            if (urlLength == 0) {
                imageView.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                previous.setVisibility(View.GONE);
                mRichImageRL.setVisibility(View.GONE);
            }
            bitmapArrayList = new ArrayList<>();
            context = WelmeTixApiCore.getContext();
            // The first slide is shown first, so there is nothing to go back to yet.
            previous.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DC", "Error1 = "+e, 0);
        }
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(Void... param) {
        String urlLnk;
        URL urlValue;
        InputStream inputStream = null;
        // Downloads run one after another on the background thread in URL order, so slide order
        // follows the URL list.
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
                // Images that fail to decode or round are skipped rather than stored as null, so a
                // skipped URL shifts later slides down one place and slide positions count
                // successful downloads, not URLs.
                if (roundedBitmap != null) {
                    bitmapArrayList.add(roundedBitmap);
                }
                // bitmapFirst records the first URL's result, which is null if that download
                // failed.
                if (i == 0) {
                    bitmapFirst = roundedBitmap;
                }
            } catch (IOException e) {
                // Only IOException is caught per URL, so a failed connection or read is logged and
                // the loop moves on to the next URL.
                NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DC", "Error2 = "+e, 0);
            }

        }
        return bitmapArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> arrayList) {
        super.onPostExecute(arrayList);
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.INVISIBLE);
        // A null or empty result changes nothing but the progress bar, and no listeners are
        // attached.
        if (arrayList == null || arrayList.size() == 0) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG, "Error in Crousel Image Download.", 0);
            return;
        }
        try {
            // Storing the bitmaps on the shared entry lets the click listeners below read them by
            // index.
            notificationList.get(position).crousalList = arrayList;
            maxIndex = notificationList.get(position).crousalList.size();
            // If index already equals the count, it is pulled back to the last slide so the get
            // below stays in range.
            if (index == maxIndex) {
                index = index - 1;
            }
            if (index == 0) {
                previous.setVisibility(View.INVISIBLE);
            }
            Bitmap bitmap = notificationList.get(position).crousalList.get(index);
            imageView.setImageBitmap(bitmap);
            next.setVisibility(View.VISIBLE);
            // Tapping next moves one slide forward and hides next on the last slide; with three
            // slides, index goes from 0 to 1 (previous appears), then from 1 to 2, where next is
            // hidden.
            next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (index < maxIndex) {
                        index = index + 1;
                        // Clamping keeps index at most maxIndex-1 so the list lookup cannot go
                        // past the end.
                        if (index >= maxIndex - 1)
                            index = maxIndex - 1;
                        if (index == maxIndex - 1) {
                            next.setVisibility(View.INVISIBLE);
                        }
                        previous.setVisibility(View.VISIBLE);
                        Bitmap bitmap = (Bitmap) notificationList.get(position).crousalList.get(index);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });

            // Tapping previous moves one slide back, shows next again and hides previous on the
            // first slide; with three slides at index 2, taps go from 2 to 1 and then from 1 to 0,
            // where previous is hidden.
            previous.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (index < maxIndex && index >= 0) {
                        next.setVisibility(View.VISIBLE);
                        index = index - 1;
                        // Clamping at 0 keeps the lookup below in range.
                        if (index == -1)
                            index = 0;
                        if (index == 0) {
                            previous.setVisibility(View.INVISIBLE);
                        }
                        Bitmap bitmap = (Bitmap) notificationList.get(position).crousalList.get(index);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG, "Error3 = "+e, 0);
        }

        try {
            // Image taps are wired only when the nv_NC_stopSliderImagesClick resource integer is
            // 0; any other value leaves the image without a click listener.
            int stopClick = context.getResources().getInteger(R.integer.nv_NC_stopSliderImagesClick);
            if (stopClick == 0) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the first three slides have click targets
                        if (index == 0) {
                            // Each slide reads the matching position in crousalTarget and
                            // crousalTargetValue; a missing entry throws inside this try and is
                            // only logged.
                            try {
                                String url = notificationList.get(position).crousalTarget.get(0);
                                String activity = notificationList.get(position).crousalTargetValue.get(0);

                                handlesClick(url,activity,"0");
                            } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG, "Error4 = "+e, 0);
                            }
                        } else if (index == 1) {
                            try {
                                String url = notificationList.get(position).crousalTarget.get(1);
                                String activity = notificationList.get(position).crousalTargetValue.get(1);

                                handlesClick(url,activity,"1");
                            } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG, "Error5 = "+e, 0);
                            }
                        } else if (index == 2) {
                            try {
                                String url = notificationList.get(position).crousalTarget.get(2);
                                String activity = notificationList.get(position).crousalTargetValue.get(2);

                                handlesClick(url,activity,"2");
                            } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG, "Error6 = "+e, 0);
                            }
                        } else {
                            // From index 3 on, a tap is logged as a warning and does nothing else.
                            NVLogger.nv_log(NVLogger.LogLevel.WARN,TAG, "Wrong Index", 0);

                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG, "Error7 = "+e, 0);
        }
    }

    /**
     * Builds the click intent for one slide and starts NVClickHandler. callToAction
     * is the slide index as a string, sent both as actionType and as callToAction. Any failure is
     * logged and the tap is dropped.
     */
    private void handlesClick(String url, String activity, String callToAction) {
        try {
            Intent resultIntent = new Intent(context, NVClickHandler.class);
            // Android requires NEW_TASK to start an activity from a non-Activity context, and
            // CLEAR_TOP with SINGLE_TOP reuses an NVClickHandler already on top of its task
            // instead of stacking a new one.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("activityToLaunch", activity);
            // If actionParams is null, toString throws; the outer catch then logs the error and no
            // activity starts.
            resultIntent.putExtra("actionParamsArray", notificationList.get(position).actionParams.toString());
            resultIntent.putExtra("type", notificationList.get(position).type);
            resultIntent.putExtra("actionExtra", notificationList.get(position).actionExtra);
            resultIntent.putExtra("nid", notificationList.get(position).nid);
            resultIntent.putExtra("sid", notificationList.get(position).nid);
            resultIntent.putExtra("isFromNC", true);
            resultIntent.putExtra("actionType", callToAction);
            resultIntent.putExtra("callToAction", callToAction);
            resultIntent.putExtra("tag", "tag");
            resultIntent.putExtra("mType", "crousal");
            // The url parameter is stored under the target key, and activity under both
            // activityToLaunch and url; keep these key-to-value pairings when changing either
            // side.
            resultIntent.putExtra("target", url);
            resultIntent.putExtra("url", activity);
            resultIntent.putExtra("statsType", "inbox_click");
            // startActivity failures are caught separately from failures while building the
            // intent, so the two get different log messages.
            try {
                context.startActivity(resultIntent);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DC","Error8 = "+e, 0);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DC", "Error9 = "+e, 0);
        }
    }
}
