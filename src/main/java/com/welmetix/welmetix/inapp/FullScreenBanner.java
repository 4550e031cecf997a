/*
 * Shows a full-screen in-app message in a dialog, either as a downloaded image or as a web view
 * holding a survey page or inline HTML. The constructor copies the notification, its settings
 * holder and the image/web switch out of the popup handler's layout, then calls showBanner at
 * once. showBanner either starts DownloadBannerImage, whose bitmap reaches
 * showFullScreenBannerImage on the UI thread, or builds the web view directly. Both builders add a
 * hidden close icon and wire click listeners that report through InAppMethods and then call
 * cancelInApp. Both end in showAlertView, which reports the view and shows the dialog stored in a
 * field that later steps read.
 */
package com.welmetix.welmetix.inapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmetix.welmetix.api.ClickIdCheckAsync;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVKeys;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import static com.welmetix.welmetix.internal.NVLogger.LogLevel.ERROR;
import static com.welmetix.welmetix.internal.NVLogger.LogLevel.INFO;
import static com.welmetix.welmetix.internal.NVLogger.nv_log;

public class FullScreenBanner {
    Context context;
    TemplateClass templateClass;
    /**
     * colors is reused as a scratch holder: it takes the background colour in the web builder and
     * the CTA colour in setCloseIcon.
     */
    String bannerImageUrl, colors;
    NotificationDetails notificationDetails;
    ImageView bannerImageView;
    WebView bannerWebView;
    /**
     * Assigned only in showAlertView; setAnimation and cancelInApp read it, so they depend on a
     * dialog having been created first.
     */
    private AlertDialog fullScreenAlert;
    RelativeLayout mainLayout;
    /**
     * 1 selects the downloaded image banner and 0 the web banner; showBanner does nothing for any
     * other value.
     */
    int loadImage;
    /**
     * Holds the most recently made close icon; the delayed task in setCloseButtonVisibility
     * reveals whichever icon this field holds when it runs.
     */
    ImageView crossIcon;
    ReadInAppNotification instance;
    private final String TAG = "NV-FSB";
    PopupHandler popupHandler;
    /**
     * Sent to the survey page as a JSON string only when it is non-null and has at least one key.
     */
    JSONObject tokens;
    InAppMethods inAppMethods;

    /**
     * Building the object also displays the banner, because showBanner is called at the end; any
     * exception here is logged and no dialog appears.
     */
    FullScreenBanner(Context context, PopupHandler popupHandler, JSONObject tokens) {

        this.context = context;

        try {

            this.popupHandler = popupHandler;
            instance = popupHandler.popupsLayout.get().instance;
            notificationDetails = popupHandler.popupsLayout.get().notificationDetails;
            loadImage = popupHandler.popupsLayout.get().loadImage;
            this.tokens = tokens;
            // InAppMethods must exist before showBanner, since every later step reports views and
            // clicks and resolves colours through it.
            inAppMethods = new InAppMethods(context, notificationDetails, instance);
            showBanner();
        } catch (Exception e) {
            nv_log(context, ERROR, TAG, "Error1 = " + e, 0);
        }
    }

    /**
     * For the image case the notification's description field is used as the image URL, and the
     * download runs asynchronously, so the dialog appears only after the bitmap arrives.
     */
    public void showBanner() {
        try {
            if (loadImage == 1) {
                bannerImageUrl = notificationDetails.description;
                new DownloadBannerImage(bannerImageUrl).execute();
            } else if (loadImage == 0) {
                showFullScreenBannerWeb();
            }
        } catch (Exception e) {
            nv_log(context, ERROR, TAG, "Error2 = " + e, 0);
        }
    }

    /**
     * Lays the bitmap out to fill the screen inside a vertical LinearLayout, with the close icon
     * added afterwards so it is drawn on top of the image.
     */
    private void showFullScreenBannerImage(Bitmap bitmap) {
        try {
            mainLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mainLayout.setLayoutParams(mainLayoutParam);
            LinearLayout linearlayout = new LinearLayout(context);
            linearlayout.setOrientation(LinearLayout.VERTICAL);
            linearlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            bannerImageView = new ImageView(context);
            LinearLayout.LayoutParams image = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            bannerImageView.setLayoutParams(image);
            // FIT_XY stretches the bitmap to the full view size without keeping its aspect ratio.
            bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerImageView.setImageBitmap(bitmap);
            linearlayout.addView(bannerImageView);
            mainLayout.addView(linearlayout);
            ImageView cross = setCloseIcon();
            setCloseButtonClickListener(cross);
            mainLayout.addView(cross);
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Index 1 selects the notification's first action; the click is then
                        // reported and the show rules are recorded under the action-button key
                        // before the dialog closes.
                        inAppMethods.setClickAction(notificationDetails, 1);
                        inAppMethods.notify_server_clicks();
                        inAppMethods.setInAppShowRules("actionBtn");
                        if (notificationDetails.actionExtra.has("dismiss")) {
                            String isDismiss = notificationDetails.actionExtra.getString("dismiss");
                            if (isDismiss != null) {
                                if (isDismiss.equals("1")) {
                                }
                            }
                        }
                        cancelInApp();
                    } catch (Exception e) {
                        nv_log(context, ERROR, TAG, "Error5 = " + e, 0);
                    }

                }
            });
            nv_log(context, INFO, TAG, "going to show full screen image banner", 0);
            showAlertView(mainLayout);
        } catch (Exception e) {
            nv_log(context,ERROR,TAG,"Error6 = "+e,0);
        }
    }


    /**
     * Builds the web banner: template "102" loads a survey page built from device and user data,
     * template "4" loads the description as HTML, and any other template leaves the web view
     * empty. The close icon, the bottom button bar and the dialog follow in every case.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showFullScreenBannerWeb()
    {
        try {
            mainLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mainLayout.setLayoutParams(mainLayoutParam);
            bannerWebView = new WebView(context);
            RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            bannerWebView.setLayoutParams(wvlp);
            try {
                String bgc = notificationDetails.bgColor;
                // A colour failure is only logged, so the web view is still built and loaded.
                inAppMethods.setColors(bgc, bannerWebView, false,false);
            } catch (Exception e) {
                nv_log(context, ERROR, TAG, "Error25 = "+e, 0);
            }
            if (notificationDetails.template.equals("102")) {
                bannerWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Uri uri = Uri.parse(url);
                        if ("https".equalsIgnoreCase(uri.getScheme())
                                && "mobile.welmetix.com".equalsIgnoreCase(uri.getHost())) {
                            view.loadUrl(url);
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that
                                // is not an activity; a failure to start it is only logged.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                nv_log(context, ERROR, TAG, "Error24 = " + e, 0);
                            }
                        }
                        return true;
                    }
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    }

                    public void onPageFinished(WebView view, String url) {
                    }
                });

                // The brand id falls back to 0 when no value is stored.
                int bid = instance.prefs.getInt("bid", 0);

                //setting webview for survey
                bannerWebView.getSettings().setJavaScriptEnabled(true);

                // Page script can call into the app through the object registered under the name
                // "NV".
                bannerWebView.addJavascriptInterface(inAppMethods.javaScriptInterface, "NV");


                // The notification id and settings holder are written back into the shared popup
                // layout, where other code can read them while the survey is open.
                popupHandler.popupsLayout.get().nid = notificationDetails.notificationID;
                popupHandler.popupsLayout.get().instance = instance;

                String cookies;
                try {
                    NVCookiesManager cookiesManager = new NVCookiesManager(context);
                    cookies = cookiesManager.getCookiesData();
                } catch (Exception e) {
                    nv_log(ERROR, TAG, "Error7 = " + e, 0);
                    // Without cookies the cookieData parameter is simply left out of the URL.
                    cookies = null;
                }

                try {
                    String mobileAppId = null;
                    JSONObject userDeviceInfo = null;
                    String screenName = null;
                    // These defaults stay in place if gathering app or device data fails, so
                    // missing fields become null or zero query values and the optional ones are
                    // skipped.
                    double osVersion = 0.0;
                    int versionCode = 0;
                    int gmOffset;
                    try {
                        NVUtils nvUtils = new NVUtils(context);
                        mobileAppId = nvUtils.getAppPackageName();
                        screenName = NVKeys.PAGE_NAME_VALUE;
                        versionCode = nvUtils.getAppVersion();
                        osVersion = nvUtils.getOSVersion();
                        userDeviceInfo = nvUtils.getUserDeviceInfo();
                    } catch (Exception e) {
                        nv_log(ERROR,TAG,"Error21 = "+e,0);
                    }

                    try {
                        TimeZone utc = TimeZone.getTimeZone("UTC");
                        TimeZone local = TimeZone.getDefault();
                        // UTC's raw offset is 0, so the result is the local offset in minutes with
                        // its sign flipped; for a zone at UTC+5:30 (19,800,000 ms) it gives -330.
                        gmOffset = (utc.getRawOffset() - local.getRawOffset()) / (60 * 1000);

                    } catch (Exception e) {
                        nv_log(ERROR,TAG,"Error22 = "+e,0);
                        gmOffset = 0;
                    }

                    // Each stored value defaults to an empty string, so absent preferences are
                    // sent as empty query parameters.
                    String deviceID = instance.prefs.getString("ANDROID_ID","");
                    String userID = instance.prefs.getString("userID","");
                    String language = Locale.getDefault().getDisplayLanguage();
                    String mode = instance.prefs.getString("mode","");
                    String clickID = instance.prefs.getString("nv_anal_id","");
                    boolean clickIdCheck = instance.prefs.getBoolean("ClickIdCheck", false);
                    if (clickID.isEmpty() && !clickIdCheck) {
                        // the click id check runs on its own thread: build the survey again on
                        // the UI thread once it ends
                        ClickIdCheckAsync.whenChecked(instance.prefs, new Runnable() {
                            @Override
                            public void run() {
                                showFullScreenBannerWeb();
                            }
                        });
                        // Returning here skips the button bar and the dialog as well; the rerun
                        // builds the whole web banner again from the start.
                        return;
                    }
                    String SDK_VERSION = "5.3.7";
                    /*create url for webview to load */
                    Uri.Builder builder = new Uri.Builder()
                            .scheme("https")
                            .authority("mobile.welmetix.com")
                            .path("user/survey/modal")
                            .appendQueryParameter("brandid", String.valueOf(bid))
                            .appendQueryParameter("notificationid", notificationDetails.notificationID)
                            .appendQueryParameter("sdk_version",SDK_VERSION)
                            .appendQueryParameter("deviceID", deviceID)
                            .appendQueryParameter("device","1")
                            .appendQueryParameter("userID", userID)
                            .appendQueryParameter("gmOffset", String.valueOf(gmOffset))
                            .appendQueryParameter("clickID", clickID)
                            .appendQueryParameter("language", language)
                            .appendQueryParameter("mode", mode)
                            .appendQueryParameter("app_version", String.valueOf(versionCode))
                            .appendQueryParameter("os_version", String.valueOf(osVersion))
                            .appendQueryParameter("sdk_version",SDK_VERSION);
                    // The optional parameters below are appended only when their value is present
                    // and non-empty, so the page must cope with any of them missing.
                    if (tokens != null){
                        if (tokens.length() != 0){
                            builder.appendQueryParameter("tokens",tokens.toString());
                        }
                    }
                    if (mobileAppId != null) {
                        if (!mobileAppId.isEmpty()) {
                            builder.appendQueryParameter("mobile_app_id",mobileAppId);
                        }
                    }
                    if (userDeviceInfo != null) {
                        if (userDeviceInfo.length()>0) {
                            builder.appendQueryParameter("device_info",userDeviceInfo.toString());
                        }
                    }
                    if (cookies != null) {
                        if (!cookies.isEmpty()) {
                            builder.appendQueryParameter("cookieData",cookies);
                        }
                    }
                    if (screenName != null) {
                        if (!screenName.isEmpty()) {
                            builder.appendQueryParameter("screen_name",screenName);
                        }
                    }
                    String mURL = builder.build().toString();
                    // A URL that fails to parse throws into the Error8 handler; the method then
                    // goes on and still shows the dialog with an unloaded web view.
                    URL url = new URL(mURL);
                    bannerWebView.loadUrl(url.toString());
                    // The notification is stored back into the shared layout only after the load
                    // has been started.
                    popupHandler.popupsLayout.get().notificationDetails = notificationDetails;
                } catch (Exception e) {
                    nv_log(NVLogger.LogLevel.ERROR,TAG,"Error8 = "+e,0);
                }

            } else if (notificationDetails.template.equals("4")) {
                //enabling javascript in webview for InApp of full screen web(4).
                bannerWebView.getSettings().setJavaScriptEnabled(true);
                bannerWebView.addJavascriptInterface(inAppMethods.javaScriptInterface,"NV");
                //description is a html for full screen web.
                String html = notificationDetails.description;
                // A null base URL loads the HTML with no origin for resolving relative links.
                bannerWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
            mainLayout.addView(bannerWebView);

            ImageView cross = setCloseIcon();
            setCloseButtonClickListener(cross);
            mainLayout.addView(cross);

            //template content
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The button bar is anchored to the bottom of the main layout and spans its full
            // width.
            RelativeLayout linearLayoutDetails = new RelativeLayout(context);
            RelativeLayout.LayoutParams linearLayoutDetailsParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutDetailsParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linearLayoutDetails.setLayoutParams(linearLayoutDetailsParam);

            TextView actionBtn = new TextView(context);
            actionBtn.setPadding(25, 18, 25, 18);
            actionBtn.setTextSize(17);
            TextView actionBtnTwo = new TextView(context);
            actionBtnTwo.setPadding(25, 18, 25, 18);
            actionBtnTwo.setTextSize(17);
            LinearLayout LLButton1 = new LinearLayout(context);
            LinearLayout LLButton2 = new LinearLayout(context);

            templateClass = new TemplateClass();
            // The screen width minus 2 pixels is passed as the width available to the buttons.
            templateClass.setButtonsView(notificationDetails, LLButton1, LLButton2, actionBtn, actionBtnTwo, width-2);

            String bgc = notificationDetails.bgColor;
            colors = bgc;
            inAppMethods.setColors(colors, linearLayoutDetails, false, false);

            // The button bar is attached only for template "4", and only when at least one action
            // text is set; survey banners show no bar.
            if (notificationDetails.actionText != null || notificationDetails.actionTextTwo != null) {
                if (!notificationDetails.actionText.isEmpty() || !notificationDetails.actionTextTwo.isEmpty()) {
                    if (notificationDetails.template.equals("4")) {
                        linearLayoutDetails.addView(LLButton1);
                        mainLayout.addView(linearLayoutDetails);

                        actionBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first button reports action index 1 and the second index 2;
                                // both record the show rules under the same action-button key
                                // before closing.
                                inAppMethods.setClickAction(notificationDetails, 1);
                                inAppMethods.notify_server_clicks();
                                inAppMethods.setInAppShowRules("actionBtn");
                                cancelInApp();
                            }
                        });

                        actionBtnTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inAppMethods.setClickAction(notificationDetails, 2);
                                inAppMethods.notify_server_clicks();
                                inAppMethods.setInAppShowRules("actionBtn");
                                cancelInApp();
                            }
                        });

                    }
                }
            }
            nv_log(context, INFO, TAG, "going to show full screen web banner/survey", 0);
            // The dialog is shown even for templates other than "102" and "4", in which case only
            // the empty web view and the close icon appear.
            showAlertView(mainLayout);
        } catch (Exception e) {
            nv_log(context, ERROR, TAG, "Error9 = " + e, 0);
        }
    }

    /**
     * The view is reported to the server before the dialog is built, so it is counted even if
     * creating or showing the dialog then fails.
     */
    public void showAlertView(RelativeLayout relativeLayout) {
        try {
            inAppMethods.notify_server_views(true);
            // context is cast to Activity; a non-activity context throws, the error is logged and
            // nothing is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context, android.R.style.Theme_DeviceDefault_NoActionBar);
            builder.setCancelable(true);
            builder.setView(relativeLayout);
            fullScreenAlert = builder.create();
            // The animation is applied after create() and before show(), using the dialog window's
            // decor view.
            setAnimation(notificationDetails.animation);
            fullScreenAlert.show();
        } catch (Exception e) {
            nv_log(context, ERROR, TAG, "Error10 = " + e, 0);
        }

    }

    /**
     * The icon's side is one thirtieth of the screen width, and it is placed at the top-right
     * corner with a 15-pixel top and right margin.
     */
    public ImageView setCloseIcon() {
        nv_log(context, INFO, TAG, "close button is adding .. ", 0);
        // For a 1080-pixel screen 1080/30 = 36, which is below 38 and becomes 39; for 1440 pixels
        // 48 is kept; for 1140 pixels exactly 38 is kept.
        int dim = (context.getResources().getDisplayMetrics().widthPixels /30);
        if (dim < 38) { dim = 39; }
        crossIcon = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dim,dim);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP,-1);
        layoutParams.setMargins(1, 15, 15, 1);
        crossIcon.setLayoutParams(layoutParams);
        // The drawable is looked up by name in the host app's package; getIdentifier returns 0
        // when no such drawable exists.
        int resid = context.getResources().getIdentifier("cross_nv_new", "drawable", context.getPackageName());
            crossIcon.setImageResource(resid);

        String bgc = notificationDetails.ctaBgColor;
        colors = bgc;
        // Passing a null view makes setColors serve only as a colour resolver here; its return
        // value tints the cross with the CTA background colour.
        int bgColor = inAppMethods.setColors(colors, null,false, false);
        crossIcon.setColorFilter(bgColor);

        // The icon starts hidden and only setCloseButtonVisibility can reveal it.
        crossIcon.setVisibility(View.GONE);
        return crossIcon;
    }

    /**
     * Tapping the cross records the show rules under the cross-button key and then closes the
     * banner. Scheduling the icon's visibility is done here, so every icon that gets a listener
     * also gets its reveal timer.
     */
    public void setCloseButtonClickListener(ImageView cross) {
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    inAppMethods.setInAppShowRules("crossBtn");
                    cancelInApp();

                } catch (Exception e) {
                    nv_log(NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
                }

            }
        });

        try {
            setCloseButtonVisibility();
        } catch (Exception e) {
            nv_log(context, ERROR, TAG, "Error12 = " + e, 0);
        }
    }


    /**
     * Codes "3", "4" and "6" slide the content in from the left and "5" slides it out to the
     * right; any other code shows the dialog with no extra animation.
     */
    public void setAnimation(String animation) {

        try {
            int animationStyle = 0;
            // A null animation code makes the switch throw; the error is logged and the dialog
            // still shows without animation.
            switch (animation) {
                case "3":
                case "4":
                    animationStyle = android.R.anim.slide_in_left;
                    break;
                case "5":
                    animationStyle = android.R.anim.slide_out_right;
                    break;
                case "6":
                    animationStyle = android.R.anim.slide_in_left;
                    break;
            }
            if (animationStyle != 0) {
                // The animation is started on the first child of the window's decor view, which
                // holds the dialog content.
                ViewGroup rootView = (ViewGroup) fullScreenAlert.getWindow().getDecorView();
                View child = rootView.getChildAt(0);
                Animation animationStart = AnimationUtils.loadAnimation(context, animationStyle);
                child.startAnimation(animationStart);
            }
        } catch (Exception e) {
            nv_log(context, ERROR, TAG, "Error13 = " + e, 0);
        }
    }

    //shows the close button of the InApp after the configured delay
    public void setCloseButtonVisibility() {

        // "0" keeps the close icon hidden for the whole display. Other values are whole seconds of
        // delay; values of 5000 or more are reset to 0, so the icon shows at once. For example,
        // "3" reveals it after 3,000 ms, and a non-numeric value throws, is logged and leaves the
        // icon hidden.
        try {
            if (notificationDetails.nv_closeBtnShowTime.equals("0"))
            {
                nv_log(NVLogger.LogLevel.INFO, TAG, "InApp's close button is off from Welmetix panel for NID: "+notificationDetails.notificationID+".", 0);
            } else {
                int closeBtnTime = Integer.parseInt(notificationDetails.nv_closeBtnShowTime);
                if (closeBtnTime >= 5000){
                    closeBtnTime = 0;
                }
                // The Handler is bound to the looper of the calling thread, which here is the UI
                // thread that builds the banner.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        crossIcon.setVisibility(View.VISIBLE);
                    }
                }, closeBtnTime * 1000);
            }
        } catch (Exception e) {
            nv_log(NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e, 0);
        }


    }

    /**
     * Downloads the banner image on a background thread and hands the bitmap to the UI thread.
     * Only a non-null bitmap leads to a banner.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadBannerImage extends AsyncTask<Void, Void, Bitmap> {

        String mURL;
        Bitmap iconLogo;
        HttpURLConnection connection = null;

        DownloadBannerImage(String notImageURL) {
            mURL = notImageURL;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                NVUtils nvUtils = new NVUtils(context);
                URL url = nvUtils.stringToURL(mURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                // decodeStream returns null for data it cannot decode, which onPostExecute treats
                // the same as a failed download.
                iconLogo = BitmapFactory.decodeStream(bufferedInputStream);
            } catch (IOException e) {
                nv_log(context, ERROR, TAG, "Error4 = " + e, 0);
            }
            // After an IOException iconLogo is still null, so null is returned.
            return iconLogo;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // This message is logged before the null check, so it appears even when no image was
            // obtained.
            nv_log(context, INFO, TAG, "banner image download successfully ", 0);
            if (bitmap != null) {
                showFullScreenBannerImage(bitmap);
            } else {
                nv_log(context, INFO, TAG, "downloaded image is null", 0);
            }

        }
    }

    /**
     * Each call makes a new java.util.Timer that waits 400 ms and then dismisses the dialog on the
     * timer's own thread. Both branches call dismiss, so the outcome does not depend on isShowing.
     */
    private void cancelInApp() {
        try {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //call to dismiss the layout
                    nv_log(context, INFO, TAG, "closing banner/surveys", 0);
                    if (fullScreenAlert.isShowing()) {
                        fullScreenAlert.dismiss();
                    } else {
                        fullScreenAlert.dismiss();
                    }
                }
            }, 400);
        } catch (Exception e) {
            nv_log(context, ERROR, TAG, "Error20 = " + e, 0);
        }
    }

}
