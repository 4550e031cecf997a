/*
 * Shows a chat page in a WebView, chosen by a screen name passed in the launching intent's extras.
 * onCreate builds a vertical layout with a full-screen spinner, then fetchData reads the screen
 * name and, on a worker thread, looks up a story ID and header styling in a locally stored JSON
 * file. The styling is handed to the main thread, where setActionbar adds the header and calls
 * loadChatWebView. That method builds the page URL on another worker thread and posts the load
 * back to the main thread. Links tapped in the page are sent to an in-app redirect listener as
 * JSON or opened externally, and the failure paths call showErrorMsg, which shows a toast and
 * finishes the activity.
 */
package com.welmetix.welmetix.bot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.net.URL;

import org.json.JSONObject;

public class NotifyChatBotActivity extends Activity {

    LinearLayout mainLayout;
    /**
     * Spinner shown until the first page finishes loading or an error path hides it.
     */
    private ProgressBar progressBar;
    /**
     * Wrapper around the spinner. It is removed from mainLayout when the page finishes loading or
     * on error, which gives later views their space.
     */
    private RelativeLayout progressBarRL;
    private final String TAG = "NV-NCBA";
    /**
     * nv_storyID is written by the fetchData worker thread and read later by loadChatWebView's
     * worker thread. The header fields are filled in the same pass and used by setActionbar.
     * nv_botName keeps "Chat" only until the JSON value replaces it.
     */
    private String nv_storyID, nv_botName = "Chat", nv_headerTextColor, nv_headerBgColor, nv_icon, screenName;
    UIUtils uiUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The steps run in a fixed order: the content view must exist before setProgressBar adds
        // to it, and fetchData must run last because its worker thread eventually appends the
        // header and WebView after the spinner.
        super.onCreate(savedInstanceState);

        //Creating layouts
        {
            mainLayout = new LinearLayout(this);
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            setContentView(mainLayout);
        }

        // At this point nv_headerBgColor is still null, so setStatusBar takes its colour from the
        // resource or the built-in default, not from the chat settings.
        setStatusBar();

        try{
            // The activity draws its own header view, so any platform action bar is hidden. A
            // failure here is only logged and does not stop the screen from loading.
            if(getActionBar() != null)
                getActionBar().hide();
        }
        catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error1 = "+e, 0);
        }

        setProgressBar();

        uiUtils = new UIUtils(NotifyChatBotActivity.this);
        fetchData();
    }

    private void setProgressBar() {
        try{
            // The container is added first and fills the vertical layout. Views appended after it
            // (the header and the WebView holder) get no height until it is removed in
            // onPageFinished or showErrorMsg.
            progressBarRL = new RelativeLayout(NotifyChatBotActivity.this);
            RelativeLayout.LayoutParams lp_progressbarRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp_progressbarRL.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBarRL.setLayoutParams(lp_progressbarRL);
            progressBarRL.setGravity(Gravity.CENTER);
            mainLayout.addView(progressBarRL);

            progressBar = new ProgressBar(NotifyChatBotActivity.this, null, android.R.attr.progressBarStyleInverse);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            progressBarRL.addView(progressBar);
        }
        catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error2 = "+e, 0);
        }
    }

    private void fetchData() {
        {
            // A missing intent, missing extras, or an empty or absent "chat_screen_name" each call
            // showErrorMsg(false) directly, since this check runs on the main thread during
            // onCreate.
            if(getIntent() != null && getIntent().getExtras() != null){
                Bundle data = getIntent().getExtras();
                if(data != null && !data.isEmpty()){
                    screenName = data.getString("chat_screen_name");
                    if(screenName == null || screenName.isEmpty()){
                        showErrorMsg(false);
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error3 = To use Notify's ChatBot, ScreenName is **MANDATORY**", 0);
                    }
                }
                else{
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error4 = ChatBot --> No data found, to show view.", 0);
                    showErrorMsg(false);
                }
            }
            else{
                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error5 = ChatBot --> No data found, to show view..", 0);
                showErrorMsg(false);
            }
        }
        // File reading and JSON walking run off the main thread. Every failure here uses
        // showErrorMsg(true), which posts its work to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject chatbotData = null;
                    {
                        NVUtils nvUtils = new NVUtils(NotifyChatBotActivity.this);
                        try{
                            // A failure to read the stored file is logged and leaves chatbotData
                            // null, so the check below also reports that no data was found.
                            chatbotData = nvUtils.openFile("nv_chatbot_data");
                        }
                        catch (Exception e){
                            showErrorMsg(true);
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Notify's CHAT-BOT data doesn't EXIST!!!", 0);
                            // Means data doesn't exist
                        }
                    }
                    // The JSON is walked in two passes. First, integrations[screenName].storyID
                    // gives nv_storyID. Then stories[nv_storyID].settings.chat_window gives the
                    // header styling. For example, integrations {"home": {"storyID": "s1"}} with
                    // screen name "home" selects stories["s1"].
                    if (chatbotData != null && chatbotData.length() > 0) {
                        if(chatbotData.has("integrations")){
                            JSONObject allScreens = chatbotData.getJSONObject("integrations");
                            if(allScreens.length() > 0 && allScreens.has(screenName)){
                                JSONObject allStories = allScreens.getJSONObject(screenName);
                                if(allStories.length() > 0 && allStories.has("storyID")) {
                                    // The story ID is the key for the second pass and is also sent
                                    // as a query parameter when the page URL is built.
                                    nv_storyID = allStories.getString("storyID");
                                }
                                else{
                                    NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error6 = ChatBot --> No STORY found against ScreenName passed as INPUT. Kindly re-check the ScreenName.", 0);
                                    showErrorMsg(true);
                                }
                            }
                            else {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error7 = ChatBot --> No dat found for integrations!!", 0);
                                showErrorMsg(true);
                            }
                        }
                        else {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error8 = ChatBot --> integrations ISSUE Found!!", 0);
                            showErrorMsg(true);
                        }
                        if(chatbotData.has("stories")){
                            JSONObject allStories = chatbotData.getJSONObject("stories");
                            if(allStories.length() > 0 && allStories.has(nv_storyID)){
                                JSONObject storyIDsData = allStories.getJSONObject(nv_storyID);
                                if(storyIDsData.length() > 0 && storyIDsData.has("settings")){
                                    JSONObject settings = storyIDsData.getJSONObject("settings");
                                    if(settings.length() > 0 && settings.has("chat_window")){
                                        JSONObject windowData = settings.getJSONObject("chat_window");
                                        if(windowData.length() > 0){
                                            // getString throws a JSONException if any of these
                                            // four keys is missing. The outer catch then logs
                                            // Error15 and closes the screen.
                                            nv_botName = windowData.getString("bot_name");
                                            nv_icon = windowData.getString("bot_icon");
                                            nv_headerBgColor = windowData.getString("head_bgcolor");
                                            nv_headerTextColor = windowData.getString("head_text_color");

                                            // View work must run on the main thread, so the header
                                            // and WebView setup are posted to the main looper
                                            // instead of being called from this worker thread.
                                            new Handler(getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setActionbar();
                                                }
                                            });
                                        }
                                        else{
                                            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error9 = ChatBot --> windows data not Found!!", 0);
                                            showErrorMsg(true);
                                        }
                                    }
                                    else{
                                        NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error10 = ChatBot --> settings ISSUE Found!!", 0);
                                        showErrorMsg(true);
                                    }
                                }
                                else {
                                    NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error11 = ChatBot --> storiesID's data ISSUE Found!!", 0);
                                    showErrorMsg(true);
                                }
                            }
                            else {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error12 = ChatBot --> stories ISSUE Found!!", 0);
                                showErrorMsg(true);
                            }
                        }
                        else{
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error13 = ChatBot --> Not found any stories!!", 0);
                            showErrorMsg(true);
                        }
                    }
                    else{
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error14 = No DATA found for ChatBot.", 0);
                        showErrorMsg(true);
                    }
                } catch (final Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error15 = "+e, 0);
                    showErrorMsg(true);
                }
            }
        }).start();
    }

    private void setActionbar() {
        try{
            // The header is appended after the spinner container. It therefore becomes visible
            // only once that container is removed.
            ChatBotActionbar chatBotActionbar = new ChatBotActionbar(NotifyChatBotActivity.this);
            View actionbar = chatBotActionbar.chatBotActionbarView(nv_headerBgColor, nv_botName, nv_headerTextColor, nv_icon);
            mainLayout.addView(actionbar);

            // The WebView is created only after the header exists, so it sits below the header in
            // the vertical layout.
            loadChatWebView();
        }
        catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error16 = "+e, 0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBar() {
        try {
            Window window = getWindow();

            // The status bar colour is chosen in this order: the chat header colour if already
            // set, then an app colour resource named "nvCBStatusBarColor", then a fixed blue. An
            // unparsable colour string throws, and the catch only logs it.
            int resourceColorID = getResources().getIdentifier("nvCBStatusBarColor", "color", getPackageName());
            if(nv_headerBgColor != null && !nv_headerBgColor.isEmpty())
                window.setStatusBarColor(Color.parseColor(nv_headerBgColor));
            else if(resourceColorID != 0){
                int mColor = getResources().getColor(resourceColorID);
                window.setStatusBarColor(mColor);
            }
            else
                window.setStatusBarColor(Color.parseColor("#1890ff"));

        }
        catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error17 = "+e, 0);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadChatWebView(){
        // A white full-size holder for the WebView, appended below the header.
        RelativeLayout mainLayoutRL = new RelativeLayout(NotifyChatBotActivity.this);
        RelativeLayout.LayoutParams lp_rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayoutRL.setLayoutParams(lp_rl);
        mainLayoutRL.setBackgroundColor(Color.WHITE);
        mainLayout.addView(mainLayoutRL);

        final WebView webView = new WebView(NotifyChatBotActivity.this);
        RelativeLayout.LayoutParams lp_wv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp_wv);
        mainLayoutRL.addView(webView);
        webView.setWebViewClient(new WebViewClient());

        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Is Screen Mode is FullScreen? = " + isFullScreen(), 0);
        // A full-screen window flag is cleared so the status bar shows above the chat header.
        if (isFullScreen()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // A one-element array lets the anonymous Runnable store the cookie string in a local
        // variable that must stay effectively final.
        final String[] cookie_data = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Manifest, cookie and preference reads run on a worker thread. Only the final
                    // loadUrl is posted back to the main thread.
                    int brand_id = new NVManifestWorker(NotifyChatBotActivity.this).getNvBid();
                    try{
                        NVCookiesManager manager = new NVCookiesManager(NotifyChatBotActivity.this);
                        // If reading cookies fails, the error is logged and the URL is built
                        // without the cookieData parameter. The page still loads.
                        cookie_data[0] = manager.getCookiesData();
                    } catch (Exception e){
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error24 = "+e, 0);
                    }
                    NVUtils nvUtils = new NVUtils(NotifyChatBotActivity.this);
                    NVPreferenceManager manager = new NVPreferenceManager(NotifyChatBotActivity.this);
                    String deviceID = manager.readP().getString("ANDROID_ID", "");
                    String app_package_name = nvUtils.getAppPackageName();

                    // A brand ID of 0 or an empty story ID skips loading. The error path is posted
                    // to the main thread because showErrorMsg(false) touches views directly.
                    if(brand_id != 0 && (nv_storyID != null && !nv_storyID.isEmpty())) {

                        Uri.Builder builder = new Uri.Builder()
                                .scheme("https")
                                .authority("livechat.welmetix.com")
                                .path("api/chatbot/template")
                                .appendQueryParameter("brandID", String.valueOf(brand_id))
                                .appendQueryParameter("storyID", nv_storyID)
                                .appendQueryParameter("sdk_version", "5.3.7")
                                .appendQueryParameter("deviceID", deviceID)
                                .appendQueryParameter("device","1");
                        // Optional parameters are added only when non-empty, so a missing cookie
                        // string or package name leaves that key out of the query.
                        if(cookie_data[0] != null && !cookie_data[0].isEmpty())
                            builder.appendQueryParameter("cookieData", cookie_data[0]);
                        if(app_package_name != null && !app_package_name.isEmpty())
                            builder.appendQueryParameter("mobile_app_id", app_package_name);
                        Uri uri = builder.build();

                        final URL url = new URL(uri.toString());
                        // This method runs on the main thread (it is reached through a posted
                        // Runnable), so the posted load can only run after it returns. By then the
                        // JavaScript and storage settings below are already applied.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(String.valueOf(url));
                            }
                        });
                    }
                    else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                NVLogger.nv_log(NVLogger.LogLevel.INFO,TAG,"Found issue, either with the BrandID or with the StoryID. Kindly re-check.", 0);
                                showErrorMsg(false);
                            }
                        });
                    }
                }
                catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error18 = "+e, 0);
                    showErrorMsg(true);
                }

            }
        }).start();

        // The chat page needs JavaScript plus DOM and database storage. Remote content debugging
        // is turned on only when the app is built debuggable.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // This client replaces the plain one set above, so page-finished and link handling come
        // only from here.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first finished page hides the spinner and removes its container, which lets
                // the header and WebView take the screen.
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if (progressBarRL != null && mainLayout != null)
                    mainLayout.removeView(progressBarRL);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                NVLogger.nv_log(NVLogger.LogLevel.DEBUG,TAG,"Load URL in Bots' WebView = "+url, 2);
                try{
                    // Links starting with "nvinapp" go to the in-app callback. Any other URL is
                    // handed to an external ACTION_VIEW activity. Returning true keeps the WebView
                    // from navigating itself, while an exception returns false and lets the
                    // WebView load the URL.
                    if(url.startsWith("nvinapp"))
                        formatDataAndSendCallback(url); // WebView in App, redirect to the particular page
                    else{
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);

                        // The bot page closes after an external redirect only if the app's integer
                        // resource asks for it (see checkWhetherDismissBotPage).
                        if(checkWhetherDismissBotPage())
                            finish();
                    }
                    return true;
                }
                catch (Exception e){
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error21 = "+e, 0);
                    return false;
                }
            }
        });
    }

    private void formatDataAndSendCallback(String url) {
        try{
            JSONObject object = new JSONObject();
            // Format : nvinapp://categoryname/featurename?destinationName=featuredata&anotherone=ddddddd
            String[] splitNVStr = url.split("://");
            String[] splitStrArray = splitNVStr[1].split("\\?");
            if(splitStrArray[0].contains("/")){
                // Only the first two path segments are used. For "a/b/c", segment "c" is ignored.
                String[] splitSlashArray = splitStrArray[0].split("/");
                object.put("pageToLoad", splitSlashArray[0]);
                object.put("fragmentName", splitSlashArray[1]);
            }
            else
                object.put("pageToLoad", splitStrArray[0]);
            // A link with no "?" part has no parameters. A pair with no "=" throws
            // ArrayIndexOutOfBoundsException. In that case the catch logs it, no callback is made,
            // and the page stays open.
            String[] splitQuestionMarkArray = splitStrArray.length > 1 ? splitStrArray[1].split("&") : new String[0];
            JSONObject parameters = new JSONObject();
            for(String s: splitQuestionMarkArray){
                String[] splitEqualToArray = s.split("=");
                // Each pair keeps only the text between the first and second "=", so "k=a=b"
                // stores "a". A repeated key keeps its last value.
                parameters.put(splitEqualToArray[0], splitEqualToArray[1]);
            }
            // The "parameters" key is omitted entirely when the link had no query pairs.
            if(parameters.length() > 0)
                object.put("parameters", parameters);

            // Receiver is waiting for callback/ passing the data from this fxn
            WelmeTixApiCore.onNotifyBotClickListener.onInAppRedirection(object);

            if(checkWhetherDismissBotPage())
                finish();
        }
        catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error22 = "+e, 0);
        }
    }

    /**
     * pass=true is for callers on worker threads and posts the UI work to the main looper.
     * pass=false runs immediately, so its callers must already be on the main thread. Both paths
     * hide the spinner, show a toast and finish.
     */
    private void showErrorMsg(final boolean pass) {
        if(pass){
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    if (progressBarRL != null && mainLayout != null)
                        mainLayout.removeView(progressBarRL);
                    try{
                        Toast.makeText(NotifyChatBotActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    catch (Exception e){
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error19 = "+e, 0);
                    }
                }
            });
        }
        else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (progressBarRL != null && mainLayout != null)
                mainLayout.removeView(progressBarRL);
            try{
                Toast.makeText(NotifyChatBotActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                finish();
            }
            catch (Exception e){
                NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error20 = "+e, 0);
            }
        }

    }

    private boolean isFullScreen() {
        // This is true only when the window's own attribute flags include FLAG_FULLSCREEN. Flags
        // set elsewhere, such as on a theme or on system UI visibility, are not checked.
        return (getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    private boolean checkWhetherDismissBotPage(){
        boolean nv_cb_dismiss_page = false;
        try {
            UIUtils uiUtils = new UIUtils(NotifyChatBotActivity.this);
            // The resource is looked up by name, and a return of 0 means the app defines no such
            // integer.
            int res_id = uiUtils.checkForIntegerResource("nvDismissBotPageAfterRedirection");
            if(res_id != 0) {
                int resData = getResources().getInteger(res_id);
                // Only the value 1 enables dismissal. Any other integer, a missing resource, or an
                // exception while reading it all leave the page open.
                nv_cb_dismiss_page = resData == 1;
            }
            else
                nv_cb_dismiss_page = false;
        }
        catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error23 = "+e, 0);
        }

        return nv_cb_dismiss_page;
    }
}
