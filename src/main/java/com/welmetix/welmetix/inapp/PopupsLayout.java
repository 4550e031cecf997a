/*
 * Builds and shows in-app messages inside the host Activity: top and bottom banners, centred
 * popups, and a full-screen variant handed to FullScreenBanner through the PopupHandler singleton.
 * Banners and popups take the Activity's first content child, wrap it with the message view in a
 * new layout, and install that as the content view. The message stays hidden until a delayed or
 * load-driven animation reveals it. Content is either HTML in a WebView that carries the NV
 * JavaScript bridge, or an image downloaded on a background thread. Views and clicks are reported
 * through notifyServer, clicks start NVClickHandler, and closes store repeat rules in
 * WelmeTixApiCore lists or shared preferences.
 */
package com.welmetix.welmetix.inapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.R;
import com.welmetix.welmetix.api.ClickIdCheckAsync;
import com.welmetix.welmetix.events.NVEventResponseHandler;
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.DateUtils;
import com.welmetix.welmetix.utilities.NVKeys;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupsLayout {

    /**
     * Context given to the constructor; the JavaScript bridge and setClickAction start their
     * intents from it, while the display methods use instance.context instead.
     */
    Context context;
    /**
     * Written by topBannerView, fullPopup and popupView; the bridge's stopShowAgain passes it to
     * setNotificationCloseListener, which reads its prefs.
     */
    ReadInAppNotification instance;
    String nid;
    public boolean maketransparent = false;
    private final String TAG="NV-PL";
    /**
     * When the popup WebView navigates, only https pages on this host keep the NV bridge; the
     * survey template also builds its URL on this host.
     */
    private static final String SURVEY_HOST = "mobile.inapp-service.example";

    /**
     * Shared by the bridge, the survey callbacks and setClickAction to record events; each source
     * passes its own numeric code.
     */
    NVEventResponseHandler eventResHandler;

    /**
     * One event handler is created per object and reused for every event it records.
     */
    PopupsLayout(Context context){
        this.context=context;
        eventResHandler = new NVEventResponseHandler();
    }

    /**
     * Shows the banner above the current screen. The Activity's first content child and the banner
     * go into a vertical LinearLayout, banner first, so the banner pushes the screen down instead
     * of covering it. The banner starts GONE, taking no space, and setAnimation reveals it 2000 ms
     * later.
     */
    public void topBanner(final NotificationDetails notificationDetails,
                          final ReadInAppNotification instance, int isHtml){
        final Context context = instance.context;
        // instance.context must be an Activity; the cast throws ClassCastException otherwise.
        final Activity activity = ((Activity)context);
        // Only the first child of android.R.id.content is kept; setContentView below replaces
        // everything else in content.
        View mainView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout mainLL = new LinearLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLL.setOrientation(LinearLayout.VERTICAL);
        mainLL.setLayoutParams(lp);
        mainView.setLayoutParams(lp);
        // A View may have only one parent, so it is detached first; adding it to mainLL while
        // still attached would throw IllegalStateException.
        if (mainView.getParent() != null) ((ViewGroup)mainView.getParent()).removeView(mainView);
        final View view = topBannerView(context, notificationDetails, instance, isHtml);
        view.setVisibility(View.GONE);
        mainLL.addView(view);
        mainLL.addView(mainView);
        // Replaces the content with the wrapper, which now holds the original screen view and the
        // hidden banner.
        activity.setContentView(mainLL);

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAnimation(notificationDetails, activity, view);
            }
        }, 2000);

        // InApp View/Unique View Report to Server

        if (instance.checkIfFirstView(notificationDetails.notificationID,true)) {
            instance.action="uniqueView";
        } else {
            instance.action="view";
        }
        // notifyServer reports the action chosen above: uniqueView on the first view of this id,
        // otherwise view. The report goes out at once, before the banner is revealed.
        instance.notifyServer(notificationDetails);
    }

    /**
     * Same flow as topBanner, but the screen fills a RelativeLayout and the banner from
     * topBannerView is pinned to the bottom with ALIGN_PARENT_BOTTOM, so it overlays the screen
     * instead of shifting it.
     */
    public void bottomBanner(final NotificationDetails notificationDetails,
                             final ReadInAppNotification instance, int isHtml){
        final Context context = instance.context;
        final Activity activity = ((Activity)context);
        View mainView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        RelativeLayout mainRL = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainRL.setLayoutParams(lp);
        mainView.setLayoutParams(lp);
        if (mainView.getParent() != null) ((ViewGroup)mainView.getParent()).removeView(mainView);
        // The screen view is added before the banner, so the banner is drawn on top of it.
        mainRL.addView(mainView);
        final View view = topBannerView(context, notificationDetails, instance, isHtml);
        view.setVisibility(View.GONE);
        // New params replace the MATCH_PARENT ones, so the banner takes only its content height at
        // the bottom.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(lp);
        mainRL.addView(view);
        activity.setContentView(mainRL);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAnimation(notificationDetails, activity, view);
            }
        }, 2000);

        // InApp View/Unique View Report to Server

        if (instance.checkIfFirstView(notificationDetails.notificationID,true)) {
            instance.action="uniqueView";
        } else {
            instance.action="view";
        }
        instance.notifyServer(notificationDetails);
    }

    /**
     * Maps the animation code string to an entry animation: "0" shows the view without motion, and
     * "1" to "14" each load one anim resource below. A value that matches no case leaves the view
     * GONE. Callers pass views hidden with GONE, and each helper makes them VISIBLE first.
     */
    public void setAnimation(NotificationDetails nd,Activity activity,View view){
        String animation = nd.animation;
        switch (animation) {
            case "0":
                animateNone(view,activity);
                break;
            case "1":
                animateBounce(view,activity);
                break;
            case "2":
                animateShake(view,activity);
                break;
            case "3":
                animateSlideInUp(view,activity);
                break;
            case "4":
                animateSlideInDown(view,activity);
                break;
            case "5":
                animateSlideInLeft(view,activity);
                break;
            case "6":
                animateSlideInRight(view,activity);
                break;
            case "7":
                animateZoomIn(view,activity);
                break;
            case "8":
                animateRollIn(view,activity);
                break;
            case "9":
                animateRotateIn(view,activity);
                break;
            case "10":
                animateRotateInDownLeft(view,activity);
                break;
            case "11":
                animateRotateInDownRight(view,activity);
                break;
            case "12":
                animateRotateInUpLeft(view,activity);
                break;
            case "13":
                animateRotateInUpRight(view,activity);
                break;
            case "14":
                animateZoomRotate(view,activity);
                break;
        }
    }
    /**
     * Only GONE is turned into VISIBLE; a view that is INVISIBLE stays that way here and in every
     * helper below.
     */
    public void animateNone(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility is set before startAnimation so the animation plays as the view appears; the
     * resource is loaded with the Activity as context.
     */
    public void animateBounce(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
    }

    public void animateShake(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }

    public void animateZoomIn(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
    }

    public void animateRollIn(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rollin));
    }

    public void animateRotateIn(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_in));
    }

    public void animateRotateInDownLeft(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_in_down_left));
    }

    public void animateRotateInDownRight(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_in_down_right));
    }

    public void animateRotateInUpLeft(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_in_up_left));
    }

    public void animateRotateInUpRight(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_in_up_right));
    }

    public void animateSlideInUp(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // Code "3" uses the bottom_to_top resource.
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_to_top));
    }

    public void animateSlideInDown(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // Code "4" uses top_to_bottom.
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.top_to_bottom));
    }

    public void animateSlideInLeft(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // Code "5" uses right_to_left, and code "6" below uses left_to_right.
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.right_to_left));
    }

    public void animateSlideInRight(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.left_to_right));
    }

    public void animateZoomRotate(View view , Activity activity) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_rotate));
    }

    /**
     * Builds the banner view shared by both placements. A RelativeLayout in bgColor holds either
     * an HTML WebView (isHtml 0) or a downloaded image (isHtml 1), an overlay clickRL, and a close
     * button added after a delay. Any other isHtml value gives only the background, overlay and
     * close button. Clicks report uniqueClick or click, then run action, which starts
     * NVClickHandler and may hide the banner.
     */
    @SuppressLint({"ClickableViewAccessibility", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    public View topBannerView(final Context context, final NotificationDetails notificationDetails, final ReadInAppNotification instance,
                              int isHtml){
        final RelativeLayout bannerRL = new RelativeLayout(context);
        RelativeLayout.LayoutParams bannerRLLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerRL.setLayoutParams(bannerRLLayoutParams);
        // setColors already applies the colour when bgColor starts with r or #; the explicit call
        // also sets the white fallback that setColors returns for other formats.
        int color = setColors(notificationDetails.bgColor, bannerRL,false,false);
        bannerRL.setBackgroundColor(color);
        // The banner is registered in the shared viewsList only when that list exists.
        if (WelmeTixApiCore.viewsList != null)
            WelmeTixApiCore.viewsList.add(bannerRL);
        // Banner-

        final RelativeLayout clickRL = new RelativeLayout(context);
        // clickRL is added after the content, so it sits on top of it; the WebView pre-draw
        // listener gives it the page's height.
        RelativeLayout.LayoutParams clickRLLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickRL.setLayoutParams(clickRLLayoutParams);

        if (isHtml == 0) {
            final WebView wv = new WebView(context);
            wv.loadDataWithBaseURL(null, notificationDetails.description, "text/html", "utf-8", null);
            wv.getSettings().setJavaScriptEnabled(true);

            // Stored in the shared fields that the NV bridge object reads.
            nid=notificationDetails.notificationID;
            this.instance=instance;

            // Adding javaScriptInterface on webView so that it can perform Java Methods based on JS Function called
            wv.addJavascriptInterface(javaScriptInterface, "NV");

            // Transparent, so bannerRL's background colour shows through the page.
            wv.setBackgroundColor(0x00000000);
            // The listener returns true for every touch, so the WebView's own touch handling never
            // runs and links in the page get no taps. Only ACTION_DOWN counts as a click, so one
            // tap reports once and not again on move or up.
            wv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (instance.checkIfFirstClick(notificationDetails.notificationID)) {
                            instance.action="uniqueClick";
                        } else {
                            instance.action="click";
                        }
                        instance.notifyServer(notificationDetails);
                        // bannerRL is passed so that a dismiss flag in actionExtra hides the whole
                        // banner.
                        action(notificationDetails,context,bannerRL);
                    }
                    return true;
                }
            }); // webview on touch
            bannerRL.addView(wv);
            // On the first frame where the WebView has a height, clickRL takes that height and the
            // listener removes itself. Until then, each pre-draw returns false, which cancels that
            // frame's drawing.
            wv.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            int currentHeight = wv.getMeasuredHeight();
                            if (currentHeight != 0) {
                                clickRL.getLayoutParams().height = currentHeight;
                                clickRL.requestLayout();
                                wv.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return false;
                        }
                    }
            );
        } else if (isHtml == 1) {
            ImageView bannerImage = new ImageView(context);
            // -2 is WRAP_CONTENT for the height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,-2);
            bannerImage.setLayoutParams(layoutParams);
            // Runs on a background thread with no callback, so the banner can be visible and empty
            // until the bitmap is set.
            setImage(bannerImage, notificationDetails.description, context, null,null,null);
            bannerRL.addView(bannerImage);

            // Handling click event
            bannerRL.setOnClickListener(new View.OnClickListener() {
                // For images, the whole banner is the click target, not only the image.
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View v) {
                    if (instance.checkIfFirstClick(notificationDetails.notificationID)) {
                        instance.action="uniqueClick";
                    } else {
                        instance.action="click";
                    }
                    instance.notifyServer(notificationDetails);
                    action(notificationDetails,context,bannerRL);
                }
            });
        }

        // Added after the content, so it lies above it.
        bannerRL.addView(clickRL);

        // Close-
        final RelativeLayout closeRL = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins, padding and icon size here are raw pixels, not dp.
        rlLayoutParam.setMargins(4,2,4,2);
        rlLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // HTML banners centre the close button vertically; image banners keep it at the top right.
        if(isHtml==0){
            rlLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        closeRL.setLayoutParams(rlLayoutParam);
        closeRL.setPadding(14,14,14,14);
        int bgColor = setColors(notificationDetails.bgColor, closeRL,false,false);
        // Transparent, so the banner colour shows behind the cross.
        closeRL.setBackgroundColor(Color.TRANSPARENT);

        ImageView crossIcon = new ImageView(context);
        RelativeLayout.LayoutParams imageLayoutParam=new RelativeLayout.LayoutParams(25, 25);
        crossIcon.setLayoutParams(imageLayoutParam);
        // The drawable is looked up by name at run time. If the app has none named cross_nv_new,
        // the id is 0 and the icon stays empty but clickable.
        int drawableCross = context.getResources().getIdentifier("cross_nv_new", "drawable", context.getPackageName());
        if(drawableCross!=0) {
            crossIcon.setImageResource(drawableCross);
        }
        // With a null view, setColors fails inside its try and only logs, but still returns the
        // parsed ctaBgColor, which tints the cross.
        int colorCancel = setColors(notificationDetails.ctaBgColor, null,false,false);
        crossIcon.setColorFilter(colorCancel);

        // The tag carries the banner, so the click handler knows what to hide.
        closeRL.setTag(bannerRL);
        closeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is hidden, not removed; for the top banner, GONE also gives its space
                // back to the screen view.
                RelativeLayout rootView = (RelativeLayout) v.getTag();
                rootView.setVisibility(View.GONE);

                // Deciding to Show on next session or at later stage
                setNotificationCloseListener(notificationDetails,instance,"crossBtn",false);
            }
        });
        // Set Close Button Appearance
        setCloseButtonVisibility(notificationDetails, closeRL, crossIcon, bannerRL);

        // The close button is not attached yet; setCloseButtonVisibility adds it on the main
        // thread after the configured delay.
        return bannerRL;
    }

    /******************** Start of JavaScript Function Defining class *****************************/

    interface WebPageLoaded
    {
        /**
         * Called once popup content is ready: view is the overlay root to attach, and
         * popupContainer is the layout to animate.
         */
        void onWebPageLoaded(View view, LinearLayout popupContainer);
    }

    Object javaScriptInterface = new Object() {
        @JavascriptInterface
        public void openInApp(final String name) {
            try {
                eventResHandler.set("Banner Clicked", "success", "InApp Banner clicked.", 15.6, "banner");

                // name must be a fully qualified class name this app can load; an unknown name
                // throws ClassNotFoundException, which is logged.
                Intent intent = new Intent(context, Class.forName(name));
                context.startActivity(intent);
            } catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error1 = "+e,0); }
        }

        @JavascriptInterface
        public void openWeb(final String url) {
            try {
                eventResHandler.set("Banner Clicked", "success", "InApp Banner clicked.", 15.7, "banner");

                // url is parsed as given, and whatever app handles ACTION_VIEW for it opens; with
                // no handler, the ActivityNotFoundException is logged.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(url);
                intent.setData(data);
                context.startActivity(intent);
            } catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error2 = "+e,0); }
        }

        @JavascriptInterface
        public void openThirdPartyApp(final String name) {
            try {
                eventResHandler.set("Banner Clicked", "success", "InApp Banner clicked.", 15.8, "banner");

                // name is a package name. getLaunchIntentForPackage returns null when that package
                // is not installed or has no launcher activity, and that case opens the store
                // listing instead.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(name);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else{
                    // intent is null here; onGoToAnotherInAppStore builds its own.
                    onGoToAnotherInAppStore(intent,name,context);
                }
            } catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error3 = "+e,0);  }
        }

        @JavascriptInterface
        public void share(final String url) {
            try {
                eventResHandler.set("Banner Clicked", "success", "InApp Banner clicked.", 15.9, "banner");

                // Shares url as plain text through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error4 = "+e,0);  }
        }

        @JavascriptInterface
        public void call(final String number) {
            try {
                eventResHandler.set("Banner Clicked", "success", "InApp Banner clicked.", 15.1, "banner");

                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                context.startActivity(callIntent);
            } catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error5 = "+e,0);  }
        }

        @JavascriptInterface
        public void copyToClipboard(final String str) {
            eventResHandler.set("Banner Clicked", "success", "InApp Banner clicked.", 15.11, "banner");

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", str);
            clipboard.setPrimaryClip(clip);

            // A string resource named message_copied sets the toast text; if it is missing or
            // empty, the fixed text is shown.
            int identifier = context.getResources().getIdentifier("message_copied", "string", context.getPackageName());
            if (identifier != 0) {
                String message = context.getString(identifier);
                if (!message.isEmpty() && !message.equals(null)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context, "Message has been copied", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Message has been copied", Toast.LENGTH_LONG).show();
            }
        }

        // This overload only logs the URL. Both overloads record the close rule with source
        // actionBtn and ctaClick true, so any repeat rule other than 501 also puts the id on the
        // survey CTA list.
        @JavascriptInterface
        public void stopShowAgain(String url){
            NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Javascript Function Called from Backend.\nURL = "+url,2);

            // Set event listener to show again or not (at later stage)
            if (notificationDetails != null) {
                NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Found ND(s) NOT NULL.",2);
            }else{
                NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Found ND(s) NULL.",2);
            }
            // notificationDetails here is the outer field, set by fullPopup and by popupView's
            // survey branch; while it is null, nothing is recorded.
            if (notificationDetails != null) setNotificationCloseListener(notificationDetails,instance,"actionBtn",true);
        }
        // Same as the one-argument form, for script that calls it with no argument.
        @JavascriptInterface
        public void stopShowAgain(){
            NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Javascript Function Called from Backend",2);

            // Set event listener to show again or not (at later stage)
            if (notificationDetails != null) {
                NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Found ND(s) NOT NULL.",2);
            }else{
                NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Found ND(s) NULL.",2);
            }
            if (notificationDetails != null) setNotificationCloseListener(notificationDetails,instance,"actionBtn",true);
        }

        // Passes the script's data to the event handler under the survey category; nothing else
        // changes.
        @JavascriptInterface
        public void surveyAttempt(String data) {
            NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Survey Attempted..!",0);
            eventResHandler.set("Survey Attempt", "success", "Survey attempted successfully.", 14.2, data, "survey");
        }

        // Same as surveyAttempt, with the submit event and its own code.
        @JavascriptInterface
        public void surveySubmit(String data) {
            NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Survey Submittted..!",0);
            eventResHandler.set("Survey Submit", "success", "Survey submitted successfully.", 14.3, data, "survey");
        }
    };

    /**
     * WebPageLoaded callback used by popup. When content is ready, it wraps the Activity's screen
     * and the popup overlay in one RelativeLayout and reveals the popup. It keeps the Activity and
     * details so the callback only needs the two views.
     */
    class WebClass implements WebPageLoaded{
        Activity activity;
        NotificationDetails notificationDetails;

        RelativeLayout mainRL;
        View mainView;

        WebClass(Activity activity, NotificationDetails notificationDetails){
            this.activity = activity;
            this.notificationDetails = notificationDetails;
        }

        @Override
        public void onWebPageLoaded(View view,LinearLayout popupContainer) {
                // Looked up when the callback runs, not when popup was called, so it sees the
                // screen as it is when the page or image finishes.
                mainView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                mainRL = new RelativeLayout(context);
                RelativeLayout.LayoutParams mainRL_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainRL.setLayoutParams(mainRL_lp);
                FrameLayout.LayoutParams parentFrameRLyout=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                mainView.setLayoutParams(parentFrameRLyout);
                // Detached first, as in topBanner, because a view may have only one parent.
                if (mainView.getParent() != null) ((ViewGroup)mainView.getParent()).removeView(mainView);
                mainRL.addView(mainView);

                // view is the overlay root. It is detached from any earlier parent before being
                // added, so a second call does not throw.
                if (view!=null) {
                    if (view.getParent() != null) ((ViewGroup)view.getParent()).removeView(view);
                    mainRL.addView(view);
                }

                activity.setContentView(mainRL);
                // popupContainer here is popupLL, which popupView left GONE; setAnimation makes it
                // visible with the configured animation.
                setAnimation(notificationDetails,activity,popupContainer);

        }
    }

    /******************** End of JavaScript Function Defining class ***********************************/

    /******************** Starting of Full Screen Banner Methods **************************************/
    int loadImage;

    /**
     * Stores the details, instance and loadImage flag in fields and registers this object with the
     * PopupHandler singleton. It then constructs FullScreenBanner with that handler and the merged
     * properties. Because the fields are written here, the bridge's stopShowAgain works for this
     * notification.
     */
    void fullPopup(NotificationDetails notificationDetails,
                   ReadInAppNotification instance, int loadImage, JSONObject mergedProperty){
        this.notificationDetails=notificationDetails;
        this.instance=instance;
        this.loadImage=loadImage;

        Context context = instance.context;
        PopupHandler popupHandler = PopupHandler.getInstance();
        popupHandler.setPopupsLayout(this);
        new FullScreenBanner(context,popupHandler,mergedProperty);
    }

/******************** End of Full Screen Banner Methods ********************************************/
    void popup(NotificationDetails notificationDetails, ReadInAppNotification instance,
                      int isHtml, JSONObject mergedProperty){
        // Builds a centred popup and reports the view. The root that popupView returns is not
        // attached here; WebClass attaches it when the page finishes or the image arrives. The
        // view report therefore goes out before the popup is on screen.
        Context context = instance.context;
        final Activity activity = ((Activity)context);
        WebPageLoaded webPageLoaded = new WebClass(activity,notificationDetails);

        popupView(activity, notificationDetails, instance, isHtml, webPageLoaded, mergedProperty);

        // Popup View/Popup Unique View Report to Server
        if (instance.checkIfFirstView(notificationDetails.notificationID,true)) {
            instance.action="uniqueView";
        } else {
            instance.action="view";
        }
        instance.notifyServer(notificationDetails);
    }

    /**
     * Runs the first button's click action, then hides view when actionExtra has dismiss set to
     * "1". setClickAction runs first, so the target starts even if hiding fails. A missing dismiss
     * key throws JSONException, which is logged, and the view stays.
     */
    public void action(NotificationDetails notificationDetails,Context context, View view){
        setClickAction(notificationDetails, 1);
        try {
            JSONObject obj;
            obj = notificationDetails.actionExtra;
            String dismissVal = obj.getString("dismiss");
            if(dismissVal!=null && dismissVal.equals("1")){
                view.setVisibility(View.GONE);
            }
        }
        catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error28 = "+e,0);  }
    }

    /**
     * Same as action for the second button, using actionExtraTwo.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void actionTwo(NotificationDetails notificationDetails,Context context, View view){
        setClickAction(notificationDetails, 2);
        try {
            JSONObject obj;
            obj = notificationDetails.actionExtraTwo;
            String dismissVal = obj.getString("dismiss");
            if(dismissVal!=null && dismissVal.equals("1")){
                view.setVisibility(View.GONE);
            }
        }
        catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error43 = "+e,0);  }
    }

    // This method is use to Open Any Third Party App from Store if not installed
    public void onGoToAnotherInAppStore(Intent intent,String name,Context context){
        // Tries the market: scheme first, which a store app handles. If none is installed, the
        // ActivityNotFoundException switches to the web listing. A failure of that second start is
        // not caught here and reaches the caller. NEW_TASK is set because the context need not be
        // an Activity.
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id="+ name));
            context.startActivity(intent);
        }catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="+ name));
            context.startActivity(intent);
        }
    }

    /**
     * Set by fullPopup and after popupView loads the survey URL; the bridge's stopShowAgain reads
     * it.
     */
    NotificationDetails notificationDetails;

    /**
     * Builds the popup tree. mainRL, a full-screen tinted layer, holds popupLL with 10% margins.
     * popupLL holds popupContainer with the WebView or image, the delayed close button and, for
     * template 3 HTML, up to two action buttons. Everything starts hidden. For HTML,
     * onPageFinished shows mainRL and calls webPageLoaded; for images, setImage calls it once the
     * bitmap is set. Template 101 loads a survey page and may defer the whole build. The returned
     * root is not attached to any window.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public View popupView(Activity activity,final NotificationDetails notificationDetails, final ReadInAppNotification instance,
                          int isHtml, final WebPageLoaded webPageLoaded, JSONObject mergedProperty){
        final Context context = instance.context;
        // Pixel size of the display in its current orientation.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;
        final WebView wv = new WebView(context);
        // Popup Container
        final RelativeLayout mainRL = new RelativeLayout(context);
        RelativeLayout.LayoutParams mainRL_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainRL.setLayoutParams(mainRL_lp);
        mainRL.setBackgroundColor(Color.parseColor("#CC000000"));
        // Stays GONE until the page finishes or, for images, until the popup has been measured.
        mainRL.setVisibility(View.GONE);
        if (WelmeTixApiCore.viewsList != null)
            WelmeTixApiCore.viewsList.add(mainRL);
        // Add Listener here
        mainRL.setOnClickListener(new View.OnClickListener() {
            // Tapping the tinted area outside the popup hides it and destroys the WebView, but
            // records no close rule, unlike the close button.
            @Override
            public void onClick(View v) {
                mainRL.setVisibility(View.GONE);
                wv.destroy();
            }
        });

        // Popup +
        // Full Popup -
        String bgColor = notificationDetails.bgColor;
        final LinearLayout popupLL = new LinearLayout(context);
        RelativeLayout.LayoutParams rlLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        popupLL.setOrientation(LinearLayout.VERTICAL);
        int orientation = context.getResources().getConfiguration().orientation;
        int margin_left_right,margin_top_bottom;
        // Margins are 10% of a screen side, using integer division. Portrait 1080x2340 gives 108
        // left and right and 234 top and bottom. In landscape the sides swap roles, so 2340x1080
        // gives the same 108 and 234.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait
            margin_left_right=(deviceWidth*10)/100;
            margin_top_bottom=(deviceHeight*10)/100;
        } else {
            // landscape
            margin_left_right=(deviceHeight*10)/100;
            margin_top_bottom=(deviceWidth*10)/100;
        }

        rlLayoutParam.setMargins(margin_left_right,margin_top_bottom,margin_left_right,margin_top_bottom);
        popupLL.setLayoutParams(rlLayoutParam);
        // Starts GONE; the onWebPageLoaded callback reveals it through setAnimation.
        popupLL.setVisibility(View.GONE);
        int color = setColors(notificationDetails.bgColor,popupLL,false,false);
        // The empty listener consumes taps on the popup body, so they do not reach mainRL and
        // close the popup.
        popupLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        final RelativeLayout popupContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        popupContainer.setLayoutParams(param);
        String popupBgColor=notificationDetails.bgColor;
        // Only HTML content gets bgColor on the container.
        if(isHtml==0){
            setColors(popupBgColor,popupContainer,false,false);
        }
        // Full Popup +

        // Popup Image View -
        final ImageView popupImage = new ImageView(context);
        LinearLayout.LayoutParams imgLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupImage.setLayoutParams(imgLayoutParam);
        // Popup Image View +

        // Close At Top Right -
        final RelativeLayout closeRL = new RelativeLayout(context);
        RelativeLayout.LayoutParams closeRLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeRLayoutParams.setMargins(3,3,3,3);
        closeRLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeRLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeRL.setLayoutParams(closeRLayoutParams);
        closeRL.setPadding(7,7,7,7);
        closeRL.setBackgroundColor(Color.TRANSPARENT);

        final ImageView closeIV = new ImageView(context);
        // 25 by 25 pixels, as in the banner.
        RelativeLayout.LayoutParams closeIVlayoutParams=new RelativeLayout.LayoutParams(25,25);
        closeIV.setLayoutParams(closeIVlayoutParams);
        String closeBtnBg= notificationDetails.ctaBgColor;
        // A null view means only the parsed colour is returned; it tints the cross.
        int colorCancel = setColors(closeBtnBg,null,false,false);
        closeIV.setColorFilter(colorCancel);
        // getOpacity is 0 only for an rgba colour with alpha 0, and that hides the close button
        // below.
        int opacity= getOpacity(closeBtnBg);

        // The tag carries mainRL, so the click hides the whole overlay, not just popupLL.
        closeRL.setTag(mainRL);
        closeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rootView = (RelativeLayout) v.getTag();
                rootView.setVisibility(View.GONE);
                // The WebView is destroyed on close, so this popup tree cannot be shown again; a
                // later popup builds a new one.
                wv.destroy();

                // Deciding to Show on next session or at later stage
                setNotificationCloseListener(notificationDetails,instance,"crossBtn",false);
            }
        });
        // GONE keeps a fully transparent close button from being tapped, even after
        // setCloseButtonVisibility attaches it.
        if(opacity==0){
            closeRL.setVisibility(View.GONE);
        }
        // buttonsLL, spaceView and the two TextViews are laid out by TemplateClass once the
        // WebView width is known; buttonsLL joins the popup only for template 3 HTML.
        final LinearLayout buttonsLL=new LinearLayout(context);
        final LinearLayout spaceView = new LinearLayout(context);
        final TextView showBtn=new TextView(context);
        // Padding is in pixels and text size in sp, the same for both buttons.
        showBtn.setPadding(25,18,25,18);
        showBtn.setTextSize(17);

        final TextView showBtnTwo=new TextView(context);
        showBtnTwo.setPadding(25,18,25,18);
        showBtnTwo.setTextSize(17);

        if (isHtml == 0) {
                wv.setBackgroundColor(Color.TRANSPARENT);
                wv.setVerticalScrollBarEnabled(false);
                wv.setHorizontalScrollBarEnabled(false);
                wv.getSettings().setJavaScriptEnabled(true);
                // DOM storage lets pages use localStorage.
                wv.getSettings().setDomStorageEnabled(true);

                nid = notificationDetails.notificationID;
                this.instance = instance;

                // Attaches the bridge for the first load; shouldOverrideUrlLoading below adds or
                // removes it on each later navigation.
                wv.addJavascriptInterface(javaScriptInterface, "NV");
                // Popup is shown only once the page has finished loading
                wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // The NV interface is only available to pages served by the survey host
                                Uri target = Uri.parse(url);
                                // Only https with a host equal to SURVEY_HOST, ignoring case,
                                // keeps the bridge; http, subdomains and other hosts lose it.
                                if ("https".equalsIgnoreCase(target.getScheme())
                                        && SURVEY_HOST.equalsIgnoreCase(target.getHost())) {
                                        view.addJavascriptInterface(javaScriptInterface, "NV");
                                } else {
                                        view.removeJavascriptInterface("NV");
                                }
                                // The bridge change comes before loadUrl, so the page about to
                                // load gets the matching state. Returning true tells the WebView
                                // this navigation was handled here.
                                view.loadUrl(url);
                                return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                                // The icon is set only when the page is ready, so the close button
                                // appears with the content.
                                int drawableCross = context.getResources().getIdentifier("cross_nv_new", "drawable", context.getPackageName());
                                if(drawableCross!=0) {
                                        closeIV.setImageResource(drawableCross);
                                }
                                // mainRL is made visible before the callback attaches it to the
                                // Activity, so it shows as soon as it is added.
                                mainRL.setVisibility(View.VISIBLE);
                                webPageLoaded.onWebPageLoaded(mainRL, popupLL);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {}
                });
                // Template 3: description is inline HTML. Both settings repeat ones made above.
                if (notificationDetails.template.equals("3")) {
                        wv.getSettings().setJavaScriptEnabled(true);
                        wv.addJavascriptInterface(javaScriptInterface, "NV");
                        wv.loadDataWithBaseURL(null, notificationDetails.description, "text/html", "utf-8", null);
                } else if (notificationDetails.template.equals("101")) {
                        // Template 101 builds a survey page from prefs and device data; bid
                        // defaults to 0 when absent.
                        int brand_id = instance.prefs.getInt("bid", 0);
                        String cookiesData = null;
                        try {
                                // Cookie, app and device data are optional. A failure leaves them
                                // null or 0, and the matching parameter is skipped or sent as 0.
                                NVCookiesManager nvCooksMgr = new NVCookiesManager(context);
                                cookiesData = nvCooksMgr.getCookiesData();
                        }catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error48 = "+e,0);  }

                        String mobile_app_id_identifier = null;
                        int app_version = 0;
                        double os_version = 0;
                        JSONObject user_device_info = null;
                        String page_name_value = null;
                        try {
                                NVUtils nvUtills = new NVUtils(context);
                                mobile_app_id_identifier = nvUtills.getAppPackageName();
                                page_name_value = NVKeys.PAGE_NAME_VALUE;
                                app_version = nvUtills.getAppVersion();
                                os_version = nvUtills.getOSVersion();
                                user_device_info = nvUtills.getUserDeviceInfo();
                        }catch (Exception e)
                        { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error49 = "+e,0);  }

                        String deviceId, userId, clickId;
                        boolean clickIdCheck = false;
                        TimeZone tz = TimeZone.getTimeZone("UTC");
                        TimeZone tzDefault = TimeZone.getDefault();
                        int offset = 0;
                        try {
                                // Minutes from local time to UTC, from raw offsets, so daylight
                                // saving is ignored. A zone at UTC+5:30 gives (0 - 19800000) /
                                // 60000 = -330.
                                offset = (tz.getRawOffset() - tzDefault.getRawOffset()) / (60 * 1000);
                        } catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error50 = "+e,0);  }

                        // Each value defaults to an empty string when not stored.
                        deviceId = instance.prefs.getString("ANDROID_ID", "");
                        userId = instance.prefs.getString("userID", "");
                        String language = Locale.getDefault().getDisplayLanguage();
                        String mode = instance.prefs.getString("mode", "");
                        clickId = instance.prefs.getString("nv_anal_id", "");
                        clickIdCheck = instance.prefs.getBoolean("ClickIdCheck", false);

                        // Without a stored click id, and before the check has run, this build is
                        // dropped. The rerun reads prefs again and takes this branch only while
                        // nv_anal_id is empty and ClickIdCheck is still false.
                        if (clickId.isEmpty() && !clickIdCheck) {
                                // the click id check runs on its own thread: build the survey popup
                                // again on the UI thread once it ends
                                ClickIdCheckAsync.whenChecked(instance.prefs, new Runnable() {
                                        @Override
                                        public void run() {
                                                popupView(activity, notificationDetails, instance, isHtml, webPageLoaded, mergedProperty);
                                        }
                                });
                                // This WebView never loaded anything. The root returned here is
                                // empty and GONE, and the rerun builds a new tree.
                                wv.destroy();
                                return mainRL;
                        }
                        try {
                                Uri.Builder builder = new Uri.Builder();
                                // appendQueryParameter encodes each value, so ids, language names
                                // and JSON strings travel as query values without splitting the
                                // URL.
                                builder.scheme("https").authority(SURVEY_HOST)
                                        .path("user/survey/modal")
                                        .appendQueryParameter("brandid", String.valueOf(brand_id))
                                        .appendQueryParameter("notificationid", notificationDetails.notificationID)
                                        .appendQueryParameter("sdk_version", "5.3.7")
                                        .appendQueryParameter("deviceID", deviceId)
                                        .appendQueryParameter("device", "1")
                                        .appendQueryParameter("userID", userId)
                                        .appendQueryParameter("gmOffset", String.valueOf(offset))
                                        .appendQueryParameter("clickID", clickId)
                                        .appendQueryParameter("language", language)
                                        .appendQueryParameter("mode", mode)
                                        .appendQueryParameter("app_version", String.valueOf(app_version))
                                        .appendQueryParameter("os_version", String.valueOf(os_version));

                                // Optional parameters are added only when they hold data.
                                if (mergedProperty != null && mergedProperty.length() != 0) {
                                        builder.appendQueryParameter("tokens", mergedProperty.toString());
                                }
                                if (cookiesData != null && !cookiesData.isEmpty()) {
                                        builder.appendQueryParameter("cookieData", cookiesData);
                                }
                                if (mobile_app_id_identifier != null && !mobile_app_id_identifier.isEmpty()) {
                                        builder.appendQueryParameter("mobile_app_id", mobile_app_id_identifier);
                                }
                                if (user_device_info != null && user_device_info.length() > 0) {
                                        builder.appendQueryParameter("device_info", user_device_info.toString());
                                }
                                if (page_name_value != null && !page_name_value.isEmpty()) {
                                        builder.appendQueryParameter("screen_name", page_name_value);
                                }

                                String myUrl = builder.build().toString();
                                URL url = null;
                                // Parsing as a URL throws on a malformed string, which is logged;
                                // the page then never loads and the popup stays hidden.
                                url = new URL(myUrl);
                                wv.loadUrl(url.toString());
                                // Stored once the load starts, so the bridge's stopShowAgain works
                                // for survey pages.
                                this.notificationDetails = notificationDetails;
                        } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error44 = "+e,0);
                        }

                }

                // Runs TemplateClass.setButtonsView once the WebView has a width, then removes
                // itself; frames before that are cancelled by returning false.
                wv.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                        int currentWidth = wv.getMeasuredWidth();
                                        if (currentWidth!=0) {
                                                TemplateClass template = new TemplateClass();
                                                template.setButtonsView(notificationDetails,buttonsLL,spaceView,showBtn,showBtnTwo,currentWidth);
                                                wv.getViewTreeObserver().removeOnPreDrawListener(this);
                                        }
                                        return false;
                                }
                        }
                );


        } else if (isHtml == 1) {

                // The callback runs on the main thread after the bitmap is set; it attaches the
                // overlay and animates popupLL.
                setImage(popupImage, notificationDetails.description, context, webPageLoaded,mainRL,popupLL);
                // A tap on the image counts as a click on button one. It also records the click
                // repeat rule with ctaClick false.
                popupImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View v) {
                                if (instance.checkIfFirstClick(notificationDetails.notificationID)) {
                                        instance.action="uniqueClick";
                                } else {
                                        instance.action="click";
                                }
                                instance.notifyServer(notificationDetails);
                                action(notificationDetails, context, mainRL);
                                setNotificationCloseListener(notificationDetails,instance,"actionBtn",false);
                        }
                });
                // INVISIBLE rather than GONE, so the tree is measured while hidden, which the
                // pre-draw listener below relies on.
                mainRL.setVisibility(View.INVISIBLE);
                popupImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                                int current_width = popupImage.getMeasuredWidth();
                                int current_height = popupImage.getMeasuredHeight();
                                // Waits for a measured width, then keeps the template's aspect
                                // ratio when both template sizes are set. Portrait: a width of 800
                                // with a 600x400 template gives height 800*400/600 = 533.
                                // Landscape: a height of 500 gives width 500*600/400 = 750. A
                                // template width or height of 0 skips resizing.
                                if (current_width!=0) {
                                        if (notificationDetails.width != 0 && notificationDetails.height != 0) {
                                                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                        popupContainer.getLayoutParams().width = current_width;
                                                        popupContainer.getLayoutParams().height = (current_width * notificationDetails.height) / notificationDetails.width;
                                                } else {
                                                        popupContainer.getLayoutParams().height = current_height;
                                                        popupContainer.getLayoutParams().width = (current_height * notificationDetails.width) / notificationDetails.height;
                                                }
                                        }
                                        popupContainer.invalidate();
                                        // The overlay is shown and the cross icon set in the same
                                        // frame.
                                        mainRL.setVisibility(View.VISIBLE);
                                        int drawableCross = context.getResources().getIdentifier("cross_nv_new", "drawable", context.getPackageName());
                                        if(drawableCross!=0) {
                                                closeIV.setImageResource(drawableCross);
                                        }
                                        popupImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                }
                                return false;
                        }
                });
        }

        // Exactly one content view goes into the container; the close button is added to it later.
        if (isHtml == 0) {
                popupContainer.addView(wv);
        } else {
                popupContainer.addView(popupImage);
        }

        // The close button is attached to popupContainer after the delay.
        setCloseButtonVisibility(notificationDetails, closeRL, closeIV, popupContainer);
        // Each button reports the click, runs its own action and records the click repeat rule;
        // the second uses actionTwo and actionExtraTwo.
        showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View v) {
                        if (instance.checkIfFirstClick(notificationDetails.notificationID)) {
                                instance.action="uniqueClick";
                        } else {
                                instance.action="click";
                        }
                        instance.notifyServer(notificationDetails);
                        action(notificationDetails,context,mainRL);
                        setNotificationCloseListener(notificationDetails,instance,"actionBtn",false);
                }
        });

        showBtnTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View v) {
                        if (instance.checkIfFirstClick(notificationDetails.notificationID)) {
                                instance.action="uniqueClick";
                        } else {
                                instance.action="click";
                        }
                        instance.notifyServer(notificationDetails);
                        actionTwo(notificationDetails,context,mainRL);
                        setNotificationCloseListener(notificationDetails,instance,"actionBtn",false);
                }
        });

        popupLL.addView(popupContainer);
        // The action row is added only for template 3 HTML with at least one button text.
        if((notificationDetails.actionText!=null||notificationDetails.actionTextTwo!=null)
                &&(!notificationDetails.actionText.isEmpty()||!notificationDetails.actionTextTwo.isEmpty())) {
                if (notificationDetails.template.equals("3")) {
                        if (isHtml == 0) {
                                popupLL.addView(buttonsLL);
                        }
                }
        }
        mainRL.addView(popupLL);
        return mainRL;
    }

    /**
     * Returns 0 or 1. For an rgba colour, the alpha is rounded up, so any alpha above 0 gives 1;
     * hex, empty and other strings give 1. Example rgba(10,20,30,0.4): the substring from index 5
     * to before the last character is 10,20,30,0.4, and ceil(0.4) = 1.
     */
    public int getOpacity(String color){
        int opacity=1;
        if(color.length()!=0){
            if(color.substring(0,1).equals("r")){
                String str = color.substring(5,color.length()-1);
                List<String> alRgba= Arrays.asList(str.split(","));
                opacity = (int) Math.ceil(Float.parseFloat(alRgba.get(3)));
            }
        }
        return opacity;
    }

    /**
     * Parses an rgba or # colour into an int, applies it to view as the background (or the text
     * colour when text is true), and returns it. Empty strings and strings starting with any other
     * character return white and leave view unchanged. Only the apply step is inside a try, so a
     * null view just logs and the colour is still returned.
     */
    public int setColors(String color,View view,boolean text,boolean markFirst){
        int res = Color.WHITE;
        if (color.length() != 0) {
            switch (color.substring(0, 1)) {
                case "r":
                    // Channels must be plain integers and alpha a float; a value that does not
                    // parse throws out of this method, since only the apply step is guarded.
                    List<String> alRgba = Arrays.asList(color.substring(5, color.length() - 1).split(","));
                    int red=Integer.parseInt(alRgba.get(0));
                    int green=Integer.parseInt(alRgba.get(1));
                    int blue=Integer.parseInt(alRgba.get(2));
                    float alpha = Float.parseFloat(alRgba.get(3));

                    // With markFirst, a fully transparent alpha becomes opaque.
                    alpha = markFirst&&alpha==0?1:alpha;

                    // Alpha from 0 to 1 is scaled to 0 to 255 and truncated: 0.5 gives 127, and 1
                    // gives 255.
                    int alpha_full = (int) ((alpha*255)*(1.0000f));
                    try {
                        if(!text){
                            view.setBackgroundColor(Color.argb(alpha_full, red, green, blue));
                        }else{
                            ((TextView)view).setTextColor(Color.argb(alpha_full, red, green, blue));
                        }
                    }catch (Exception e){ NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error46 = "+e,0); }
                    res =Color.argb(alpha_full, red, green, blue);
                    break;
                // Color.parseColor accepts #RRGGBB and #AARRGGBB. Any other form throws
                // IllegalArgumentException at the return line, outside the try.
                case "#":
                    try {
                        if(!text){
                            view.setBackgroundColor(Color.parseColor(color));
                        }else{
                            ((TextView)view).setTextColor(Color.parseColor(color));
                        }
                    } catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error45 = "+e,0);  }
                    res=Color.parseColor(color);
                    break;
            }
        }
        return res;
    }

    /**
     * Attaches the close icon to closeRL, and closeRL to popupContainer, after nv_closeBtnShowTime
     * seconds. "0" keeps it off. Values of 5000 or more are treated as 0 and show at once.
     * Example: "3" posts after 3000 ms. A non-numeric or null time is logged, and no close button
     * appears.
     */
    public void setCloseButtonVisibility(final NotificationDetails notificationDetails,
                                         final RelativeLayout closeRL, final ImageView closeIV,
                                         final RelativeLayout popupContainer){
        try{
            if(notificationDetails.nv_closeBtnShowTime.equals("0")){
                NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"InApp's close button is off from the admin panel for NID: "+notificationDetails.notificationID+".",0);
            }else{
                int delayInSec = Integer.parseInt(notificationDetails.nv_closeBtnShowTime);
                delayInSec = delayInSec>=5000?0:delayInSec;
                // The handler uses the calling thread's Looper, and the views are added there, so
                // this must be called on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeRL.addView(closeIV);
                        popupContainer.addView(closeRL);
                    }
                },delayInSec*1000);
            }
        }catch (Exception e){ NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error47 = "+e,0); }
    }

    /**
     * Records when a closed or clicked notification may show again. The repeat rule is
     * nv_repeatClose for crossBtn and nv_repeatClick for any other src. An id already on the
     * survey CTA list stops all processing. Otherwise, 501 stores nothing, 0 stores the id once on
     * the session list, and any other number stores a resume date in the NV_ClosedNotificationList
     * preference.
     */
    public void setNotificationCloseListener(final NotificationDetails notificationDetails,final ReadInAppNotification rin,String src,boolean ctaClick) {

        NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"InApp Showing Rules",0);

        boolean skipProcess = false;
        String notificationID = notificationDetails.notificationID;
        String conditionVal = src.equals("crossBtn")? notificationDetails.nv_repeatClose:notificationDetails.nv_repeatClick;

        // First Inspect SURVEY_CTA_CLICK
        if (WelmeTixApiCore.nv_surveyCTAClickedList.length() > 0) {
            // Linear search by nid; a malformed entry is logged and skipped.
            for (int index = 0; index < WelmeTixApiCore.nv_surveyCTAClickedList.length(); index++) {
                try {
                    JSONObject obj = WelmeTixApiCore.nv_surveyCTAClickedList.getJSONObject(index);
                    String nid = obj.getString("nid");
                    boolean isFound = nid.equals(notificationID);
                    if (isFound) {
                        skipProcess = true;
                        break;
                    }
                } catch (JSONException e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error52 = "+e,0);  }
            }
        }else{
            skipProcess = false;
        }

        if (!skipProcess) {

            // A CTA click from the page adds the id to the survey list unless the rule is 501, so
            // later calls for this id skip processing.
            if (ctaClick&&!conditionVal.equals("501")) {
                JSONObject ctaObj = new JSONObject();
                try {
                    ctaObj.put("nid",notificationID);
                    WelmeTixApiCore.nv_surveyCTAClickedList.put(ctaObj);
                } catch (JSONException e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error54 = "+e,0); }
                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"----------Data stored in SurveyList---------",2);
                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,WelmeTixApiCore.nv_surveyCTAClickedList+"",2);
            }


            try {
                if (conditionVal.equals("501")) {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Banner with NID = "+notificationID+" loads every time.",0);
                } else if (conditionVal.equals("0")) {
                    // Session rule: the id is added only if absent, so repeated closes keep one
                    // entry.
                    boolean alreadyExists = false;
                    if (WelmeTixApiCore.nv_inAppSessionList.length() > 0) {
                        for (int i = 0; i < WelmeTixApiCore.nv_inAppSessionList.length(); i++) {
                            JSONObject obj = WelmeTixApiCore.nv_inAppSessionList.getJSONObject(i);
                            if (obj.getString("nid").equals(notificationID)) {
                                alreadyExists = true;
                                break;
                            }
                        }
                    }
                    if (!alreadyExists) {
                        JSONObject obj = new JSONObject();
                        obj.put("nid", notificationID);
                        WelmeTixApiCore.nv_inAppSessionList.put(obj);
                    }

                    NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"--------Per Session Data Saved---------",2);
                    NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,WelmeTixApiCore.nv_inAppSessionList+"",2);

                } else {
                    // The stored JSON list is loaded, any entry for this id is removed, and a
                    // fresh one is appended, so each id has at most one entry. A missing or empty
                    // stored list starts a new array.
                    JSONArray listOfFrequencyInApp = new JSONArray();
                    if (rin.prefs.contains("NV_ClosedNotificationList")) {
                        String mlist = rin.prefs.getString("NV_ClosedNotificationList", null);
                        if (mlist != null) {
                            listOfFrequencyInApp = new JSONArray(mlist);
                            if (listOfFrequencyInApp.length() > 0) {
                                for (int i = 0; i < listOfFrequencyInApp.length(); i++) {
                                    JSONObject jo = listOfFrequencyInApp.getJSONObject(i);
                                    if (jo.getString("nid").equals(notificationID)) {
                                        // if there is already object available remove it.
                                        listOfFrequencyInApp.remove(i);
                                        break;
                                    }
                                }
                            } else {
                                listOfFrequencyInApp = new JSONArray();
                            }
                        } else {
                            listOfFrequencyInApp = new JSONArray();
                        }
                    }
                    // conditionVal is multiplied by 24 and passed as text: "7" gives "168". A
                    // non-numeric rule throws NumberFormatException, which is caught below, and
                    // nothing is saved.
                    long timeValue = Integer.parseInt(conditionVal) * 24;
                    String resumeDate = DateUtils.getDateWithAdditionalHrs(String.valueOf(timeValue));
                    JSONObject inAppBtn = new JSONObject();
                    inAppBtn.put("nid", notificationID);
                    inAppBtn.put("conditionVal", conditionVal);
                    inAppBtn.put("resumeDate", resumeDate);
                    listOfFrequencyInApp.put(inAppBtn);
                    SharedPreferences.Editor editor = rin.prefs.edit();
                    editor.putString("NV_ClosedNotificationList", listOfFrequencyInApp.toString());
                    // apply writes to disk asynchronously, while the in-memory prefs see the new
                    // list at once.
                    editor.apply();

                    NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"--------Updated Data Saved---------",2);
                    NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,listOfFrequencyInApp+"",2);
                }
            } catch (Exception ex) { ex.printStackTrace();}

        }else{
            // Reached when the page's stopShowAgain already recorded this id on the survey CTA
            // list.
            NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"For Current Session SURVEY_CTA is clicked for NID = "+notificationID+", so don't proceed further",2);
        }
    }

    /**
     * Starts NVClickHandler with the notification id and the chosen button's URL, target,
     * parameters and extras. buttonNo 1 or 2 picks the first or second set; any other number sends
     * only the id and isFromInApp. The flags allow a start from a non-Activity context and reuse
     * an NVClickHandler already in the task. A null field in the chosen set throws before
     * startActivity and is logged by the outer catch.
     */
    public void setClickAction(NotificationDetails notificationDetails, int buttonNo) {
        final String ACTIVITY_TO_LAUNCH = "activityToLaunch",
                ACTION_PARAMS_ARRAY = "actionParamsArray", TARGET = "target", URL = "url",
                CALL_TO_ACTION = "callToAction", ACTION_EXTRA = "actionExtra", CLICK_BUTTON = "clickButton",
                IS_FROM_IN_APP = "isFromInApp", NOTIFICATION_ID = "nid";

        try {
            NVLogger.nv_log(context,NVLogger.LogLevel.INFO,TAG,"click action",0);

            eventResHandler.set("Banner Clicked", "success", "InApp Banner clicked.", 15.16, "banner");

            Intent pIntent = new Intent(context, NVClickHandler.class);
            int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            pIntent.setFlags(flag);
            pIntent.putExtra(IS_FROM_IN_APP, true);
            pIntent.putExtra(NOTIFICATION_ID, notificationDetails.notificationID);

            if (buttonNo == 1) {
                // activityToLaunch and url both carry actionUrl.
                pIntent.putExtra(ACTIVITY_TO_LAUNCH, notificationDetails.actionUrl);
                pIntent.putExtra(ACTION_PARAMS_ARRAY, notificationDetails.actionParamsArray.toString());
                pIntent.putExtra(TARGET, notificationDetails.actionTarget);
                pIntent.putExtra(URL, notificationDetails.actionUrl);
                pIntent.putExtra(CLICK_BUTTON, "1");
                pIntent.putExtra(CALL_TO_ACTION, "1");
                pIntent.putExtra(ACTION_EXTRA, notificationDetails.actionExtra.toString());
            } else if (buttonNo == 2) {
                pIntent.putExtra(ACTIVITY_TO_LAUNCH, notificationDetails.actionUrlTwo);
                pIntent.putExtra(ACTION_PARAMS_ARRAY, notificationDetails.actionParamsArrayTwo.toString());
                pIntent.putExtra(TARGET, notificationDetails.actionTargetTwo);
                pIntent.putExtra(URL, notificationDetails.actionUrlTwo);
                pIntent.putExtra(CLICK_BUTTON, "2");
                pIntent.putExtra(CALL_TO_ACTION, "2");
                pIntent.putExtra(ACTION_EXTRA, notificationDetails.actionExtraTwo.toString());
            }

            // This has its own try, so a start failure is logged separately from a failure while
            // building the intent.
            try {
                context.startActivity(pIntent);
            } catch (Exception e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error18 = "+e,1);  }
        } catch (Exception e) { NVLogger.nv_log(context,NVLogger.LogLevel.ERROR,TAG,"Error19 = "+e,0); }
    }

    /**
     * Downloads url on a new thread and decodes it. It then posts to the main Looper to set the
     * bitmap as imageView's background and, if given, calls webPageLoaded with poupView and
     * popupLL. A failed fetch or decode leaves the image empty and skips the callback, so a popup
     * waiting on it stays hidden.
     */
    public void setImage(final ImageView imageView, final String url, final Context context, final WebPageLoaded webPageLoaded,
                         final View poupView, final LinearLayout popupLL) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // openStream blocks, so this runs off the UI thread; decodeStream returns null
                    // for data it cannot decode.
                    Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                    final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    if (bitmap != null) {
                        // Views may only be changed on the UI thread, hence the post to the main
                        // Looper.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // As a background, the bitmap is stretched to the view's bounds.
                                imageView.setBackgroundDrawable(drawable);
                                if (webPageLoaded != null) {
                                    webPageLoaded.onWebPageLoaded(poupView, popupLL);
                                }
                            }
                        });
                    }
                } catch (IOException e) { NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error8 = "+e,0); }
            }
        }).start();
    }

}
