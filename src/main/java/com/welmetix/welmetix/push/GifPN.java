/*
 * Turns a push intent into an animated image notification, moving through a chain of steps. init
 * saves the intent as a URI string in default SharedPreferences, reads the "crousel" JSON frame
 * list and starts DownloadBitMaps to fetch every frame and an optional icon in the background.
 * replaceImageWithUrl stores the decoded frames as strings in "gif_file.txt", then
 * gotoNextForNotification builds a RemoteViews notification and posts its first frame. mPlayGif
 * starts a thread that reposts the notification with the next frame after each delay, and
 * playPauseFunction and mPauseGif steer it through the static playNotificationCheck flag. Most
 * state is static, shared by the singleton, the download task and the play threads; a frame list
 * that cannot be parsed or stored falls back to simplePush.
 */
package com.welmetix.welmetix.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.internal.NVBitmapMethods;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class GifPN {

    /**
     * Only one instance exists per process; getInstance creates it on first use and reuses it
     * afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    private static GifPN instance;
    /**
     * Replaced by every getInstance call, so all later steps use whichever context was passed in
     * most recently.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Built in gotoNextForNotification and changed later by mPlayGif and mPauseGif; null means no
     * notification has been built in this process yet.
     */
    private static RemoteViews bigRemoteView;
    /**
     * True while frames should advance; the play thread reads it on each tick and stops once it
     * turns false.
     */
    public static Boolean playNotificationCheck = false;
    public static NotificationManager gifNotificationManager;
    public static String tag = "";
    private static String nid = "";
    /**
     * Frame delay in milliseconds, kept as a string; it is clamped to 500–5000 in
     * gotoNextForNotification and parsed again on each tick of the play loop.
     */
    private static String animationDelay = null;
    /**
     * Holds the numeric notification id, parsed from nid just before the first frame is posted.
     */
    public static int iGifNid;
    private static Notification gifNotification;
    private static AnimationDrawable animationDrawable;
    /**
     * Increased by each mPlayGif call; a play thread keeps the value it started with and exits
     * once the two differ, so only the newest thread keeps reposting frames.
     */
    private static volatile int playGeneration = 0;
    private final String TAG = "NV-GIS";
    private SharedPreferences.Editor editor;
    private Intent intent2;
    private JSONArray imagesUrlArray, mainFileData;
    private String iconUrl = null;
    private Bitmap iconbmp;
    private ArrayList<String> urlList;
    private SharedPreferences settings;
    private NVPushBuilder nvBuilder;

    private JSONObject jsonLogs;

    String nv_journeyInfo;
    boolean checkHeader = true;
    String actionExtra = "";
    String sid = "";

    private ParsePushData parsePushData;

    public static GifPN getInstance(Context context){
        if (instance == null) instance = new GifPN();
        GifPN.context = context;
        return instance;
    }

    /**
     * A null intent leaves every field untouched and shows nothing.
     */
    void init(Intent intent, ParsePushData parsePushData){

        if(intent != null) {
            intent2 = intent;
            settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            editor = settings.edit();
            // URI_INTENT_SCHEME keeps the extras in the string, so gotoNextForNotification can
            // rebuild the full intent with Intent.parseUri even after a process restart.
            String intentString = intent.toUri(Intent.URI_INTENT_SCHEME);
            editor.putString("GifData", intentString);
            editor.apply();


            this.parsePushData = parsePushData;
            NVUtils nvUtils = new NVUtils(context);
            nvBuilder = new NVPushBuilder();


            String data = "";
            try {

                // Failures here are only printed; jsonLogs may then be partly filled, and it is
                // attached to the download error logs.
                nid = parsePushData.getPushNID();

                jsonLogs = new JSONObject();
                jsonLogs.put("PUSH-NID", nid);
                jsonLogs.put("Payload", nvUtils.formatIntentData(intent.getExtras(), false));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Expected to be a JSON array of objects, each with a frame URL under "d" and an
                // optional delay under "t".
                data = intent.getStringExtra("crousel");
            } catch (Exception e) {
                NVLogger.nv_log(
                        context,
                        NVLogger.LogLevel.ERROR,
                        TAG,
                        "Error1 = " + e, 0);
            }


                try {
                    iconUrl = intent.getStringExtra("icon");
                } catch (Exception e) {
                    NVLogger.nv_log(
                            context,
                            NVLogger.LogLevel.ERROR,
                            TAG,
                            "Error2 = " + e, 0);
                }


            // If the extra cannot be parsed as such an array, or an entry has no "d", the catch
            // below sends the push as a simple one.
            try {
                imagesUrlArray = new JSONArray(data);
                urlList = new ArrayList<>();
                for (int i = 0; i < imagesUrlArray.length(); i++){
                    JSONObject object = imagesUrlArray.getJSONObject(i);
                    String url = object.getString("d");
                    urlList.add(url);
                    // The last "t" found wins: entries with "t" values "1000" and then "1200"
                    // leave "1200". The field is static and not cleared here, so a push with no
                    // "t" keeps the value left by an earlier push.
                    if (object.has("t"))
                        animationDelay = object.getString("t");
                }
                // Downloads run off the main thread, and the notification is built only when
                // onPostExecute runs.
                new DownloadBitMaps(urlList).execute();
            }catch (Exception e){
                NVLogger.nv_log(
                        context,
                        NVLogger.LogLevel.ERROR,
                        TAG,
                        "Error3 = " + e, 0);
                simplePush(intent2, context);

            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadBitMaps extends AsyncTask<Void, Void, ArrayList<Bitmap>>{

        /**
         * A single field is reused for every request, so it only ever refers to the most recent
         * connection.
         */
        HttpURLConnection connection = null;
        int urlLength;
        ArrayList<Bitmap> bitmapArrayList;
        ArrayList<String> mUrlList;

        private DownloadBitMaps(ArrayList<String> mUrlList) {
            this.mUrlList = mUrlList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Size and result list are set on the UI thread before doInBackground starts looping.
            urlLength = mUrlList.size();
            bitmapArrayList = new ArrayList<>();

        }

        @Override
        protected ArrayList<Bitmap> doInBackground(Void... voids) {
            InputStream in;
            for (int i = 0; i < urlLength; i++){
                // Reads the outer urlList field rather than mUrlList; init passes that same list
                // in.
                String url = urlList.get(i);
                URL urlConnection = new NVUtils(context).stringToURL(url);

                try{
                    connection = (HttpURLConnection) urlConnection.openConnection();
                    connection.connect();
                    in = connection.getInputStream();

                    BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
                    // decodeStream returns null for data it cannot decode, so the list may hold
                    // null entries.
                    Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    bitmapArrayList.add(bitmap);

                } catch (Exception e) {
                    // A frame whose request fails is logged and skipped, so the list can be
                    // shorter than urlList.
                    NVLogger.nv_log(
                            context,
                            NVLogger.LogLevel.ERROR,
                            TAG,
                            "Error4 = "+ e, 0, jsonLogs);

                }
            }
            try {
                // The icon is optional; if it fails, only the frames are kept.
                if(iconUrl != null) {
                    URL urlConnection = new NVUtils(context).stringToURL(iconUrl);
                    connection = (HttpURLConnection) urlConnection.openConnection();
                    connection.connect();
                    in = connection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
                    iconbmp = BitmapFactory.decodeStream(bufferedInputStream);
                }
            }catch (Exception e){
                NVLogger.nv_log(
                        context,
                        NVLogger.LogLevel.ERROR,
                        TAG,
                        "Error5 = " + e, 0, jsonLogs);
            }


            // Always returns a list, which may be empty, never null.
            return bitmapArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            try {
                // The icon is stored under "iconBmp" as a string so gotoNextForNotification can
                // read it back, including on the file-reload path.
                if(iconbmp != null){
                    settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                    editor = settings.edit();
                    String bitmapString = NVBitmapMethods.bitmapToString(iconbmp);
                    editor.putString("iconBmp", bitmapString);
                    editor.apply();
                }
                if(bitmaps != null) {
                    replaceImageWithUrl(bitmaps);
                }


            }catch (Exception e){
                NVLogger.nv_log(
                        context,
                        NVLogger.LogLevel.ERROR,
                        TAG,
                        "Error6 = " + e, 0);
            }
        }


    }

    /**
     * This will replace the image urls in the json with the respective bitmap String format,
     * save the result to a file and then show the notification
     * @param bitmaps this is the ArrayList of Images which are to be displayed in gif
     */
    private void replaceImageWithUrl(ArrayList<Bitmap> bitmaps){

        try {
            // This new array is discarded below, where mainFileData becomes imagesUrlArray itself.
            mainFileData = new JSONArray();
            JSONObject object;
            for (int i = 0; i < bitmaps.size(); i++) {

                // Each replacement object holds only "d", so any "t" key at that index is dropped;
                // entries past bitmaps.size() keep their original content.
                object = new JSONObject();
                object.put("d", NVBitmapMethods.bitmapToString(bitmaps.get(i)));
                imagesUrlArray.put(i, object);

            }
            mainFileData = imagesUrlArray;
            String jsonString = mainFileData.toString();

            // The file is read back as a check, and the notification is built only if that read
            // returns data; the build then uses the in-memory array, not the file.
            Boolean writingSuccessFul = new NVUtils(context).writeToFile("gif_file.txt", jsonString);
            if(writingSuccessFul.equals(true)){
                JSONArray fileContent = new NVUtils(context).openFile(context, "gif_file.txt", 1);
                if(fileContent != null) gotoNextForNotification(false);
            }else{
                NVLogger.nv_log(
                        context,
                        NVLogger.LogLevel.INFO,
                        TAG,
                        "File Not Written !!!", 0);
            }
        }catch (Exception e){
            NVLogger.nv_log(
                    context,
                    NVLogger.LogLevel.ERROR,
                    TAG,
                    "Error8 = " + e, 0, jsonLogs);
            // Errors thrown by gotoNextForNotification also end up here, for example a nid that is
            // not numeric or a list with no decoded frames.
            simplePush(intent2, context);
        }
    }
    /**
     * this function will be called after the carousal is saved and will draw the notification and start the autoplay of the carousal
     * @param haveToReadfile whether to read the frames from the saved file or not;
     *                       {@link Boolean} value.
     */
    private void gotoNextForNotification(Boolean haveToReadfile){

        // False keeps the in-memory array from replaceImageWithUrl; true reloads the frames from
        // "gif_file.txt" when the static state is gone.
        JSONArray mainFileDataTemp = mainFileData;
        if(haveToReadfile.equals(true)){
            mainFileDataTemp = new NVUtils(context).openFile(context, "gif_file.txt", 10);

        }
        if(mainFileDataTemp != null) {
            // The drawable serves only as a frame store: it is never started, and the 800 ms
            // per-frame duration has no effect, because mPlayGif sets the timing from
            // animationDelay.
            animationDrawable = new AnimationDrawable();
            Bitmap bitmapImage;
            for (int i = 0; i < mainFileDataTemp.length(); i++) {

                try {
                    JSONObject object = mainFileDataTemp.getJSONObject(i);
                    bitmapImage = NVBitmapMethods.stringToBitmap(object.getString("d"));
                    BitmapDrawable frame1 = new BitmapDrawable(bitmapImage);
                    animationDrawable.addFrame(frame1, 800);
                } catch (Exception e) {
                    NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error9 = " + e , 0);
                }

            }
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // "0" is the default when nothing was saved; a failed parse is logged and leaves intent
        // null, so later reads of its extras throw and are caught one by one.
        String intentString = settings.getString("GifData","0");
        Intent intent = null;

        try {
            intent = Intent.parseUri(intentString, 0);
        }catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e, 0);
        }
        // After a process restart init never ran here, so the push is parsed again from the
        // stored intent
        if (parsePushData == null) {
            intent2 = intent;
            parsePushData = new ParsePushData(context, intent);
            parsePushData.initiate();
            nvBuilder = new NVPushBuilder();
        }

        tag = parsePushData.getPushTag();
        String title = parsePushData.getTitle();
        String message = parsePushData.getMessage();
        nid = parsePushData.getPushNID();
        sid = parsePushData.getSid();
        String sound_res_name = parsePushData.getSoundResName();
        String summary = parsePushData.getSummary();
        actionExtra = parsePushData.getActionExtra();

        String btnTitleOne = parsePushData.getBtnTitleOne();
        String btnTitleTwo = parsePushData.getBtnTitleTwo();

        String targetUrlOne = parsePushData.getBtnTargetUrlOne();
        String targetUrlTwo = parsePushData.getBtnTargetUrlTwo();

        nv_journeyInfo = parsePushData.getJourneyInfo();


        Bitmap iconBmp = null;
        SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // "0" marks that no icon was stored; any other value is decoded as a bitmap.
        String iconBmpString = settings2.getString("iconBmp","0");
        if(!iconBmpString.equals("0")){
            iconBmp = NVBitmapMethods.stringToBitmap(iconBmpString);
        }

        try {
            // Resolves the delay: with no "t", the nv_gifAnimationDelay integer resource is used,
            // or 800 when it is missing or outside 500–5000. A "t" of "1500" stays as is, "300"
            // becomes "800", and "abc" fails parseInt and also becomes "800".
            if (animationDelay == null) {
                int gifAnimationDelay;
                int animationDelayId = context.getResources().getIdentifier("nv_gifAnimationDelay", "integer", context.getPackageName());
                if (animationDelayId != 0) {
                    gifAnimationDelay = context.getResources().getInteger(animationDelayId);
                    if (gifAnimationDelay < 500 || gifAnimationDelay > 5000) {
                        gifAnimationDelay = 800;
                    }
                } else {
                    gifAnimationDelay = 800;
                }
                animationDelay = String.valueOf(gifAnimationDelay);
            } else {
                int animationDelayInt = Integer.parseInt(animationDelay);
                if (animationDelayInt < 500 || animationDelayInt > 5000) {
                    animationDelay = "800";
                }
            }
        } catch (Exception e) {
            animationDelay = "800";

        }
        String autoPlay = null;
        try {
            autoPlay = intent.getStringExtra("autoPlay");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 0);
        }

        // A missing or empty autoPlay, or "true", plays. Any other value such as "false" leaves
        // the flag false, so the thread from mPlayGif below exits on its first check and the first
        // frame stays.
        if (autoPlay == null || autoPlay.isEmpty()) {
            playNotificationCheck = true;
        } else if (autoPlay.equals("true")) {
            playNotificationCheck = true;

        } else {
            playNotificationCheck = false;
        }
        bigRemoteView = new RemoteViews(context.getPackageName(), R.layout.bigcustompush);


        String showHeaderIntent = null;

        try {
            showHeaderIntent = intent.getStringExtra("showHeader");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error14 = " + e, 0);
        }

        // The intent value "yes" shows the header and any other non-empty value hides it. With no
        // value, the nvShowHeaderCustomNotif resource decides: 0 hides the header, and any other
        // value or no resource shows it.
        if (showHeaderIntent == null || showHeaderIntent.isEmpty()) {
            int showHeaderId = context.getResources().getIdentifier("nvShowHeaderCustomNotif", "integer", context.getPackageName());
            if (showHeaderId != 0) {
                int showHeader = context.getResources().getInteger(showHeaderId);

                if (showHeader == 1) {
                    checkHeader = true;
                } else if (showHeader == 0) {
                    checkHeader = false;
                    bigRemoteView.setViewVisibility(R.id.headerLayout, View.GONE);
                } else {
                    checkHeader = true;
                }
            } else {
                checkHeader = true;
            }
        } else if (showHeaderIntent.equals("yes")) {
            checkHeader = true;
        } else {
            checkHeader = false;
            bigRemoteView.setViewVisibility(R.id.headerLayout, View.GONE);
        }


        // The header title comes from the app's label resource, then from an "app_name" string
        // resource, and is blank if neither exists.
        int stringId = context.getApplicationInfo().labelRes;
        if(stringId != 0) {
            String appName = context.getString(stringId);
            bigRemoteView.setTextViewText(R.id.headerTile,appName);
        }else{
            int nameId = context.getResources().getIdentifier("app_name","string",context.getPackageName());
            if(nameId != 0) {
                String app_name = context.getResources().getString(nameId);
                if(!app_name.isEmpty() && !app_name.equals(null)){
                    bigRemoteView.setTextViewText(R.id.headerTile,app_name);
                }else{
                    bigRemoteView.setTextViewText(R.id.headerTile,"");
                }
            }else{
                bigRemoteView.setTextViewText(R.id.headerTile,"");
            }
        }
        Bitmap mBitmap;
        UIUtils uiUtils = new UIUtils(context);
        PackageManager mPm = context.getPackageManager();
        mBitmap = uiUtils.getAppIcon(mPm, context.getPackageName());
        bigRemoteView.setImageViewBitmap(R.id.smallicon,mBitmap);

        //set Summary
        if(summary != null && !summary.isEmpty()){
            bigRemoteView.setTextViewText(R.id.summmeryTile,"• "+ summary);
        }

        //Set time
        Calendar cal = Calendar.getInstance();
        int hor = cal.get(Calendar.HOUR_OF_DAY);
        String ext;
        if (hor >= 12) {
            ext = "PM";
            hor = hor - 12;
            if (hor == 0) {
                hor = 12;
            }
        } else {
            ext = "AM";
        }

        int min = cal.get(Calendar.MINUTE);
        String timeString;
        if(min < 10){
            timeString = hor+":0"+min+" "+ext;
        }else {
            timeString = hor + ":" + min + " " + ext;
        }
        bigRemoteView.setTextViewText(R.id.timepush,timeString);

        // A button is shown only when both its title and its target URL are non-empty; btnCheck
        // counts hidden buttons, and when both are hidden the whole button row is hidden.
        int btnCheck = 0;
        if (!btnTitleOne.equals("") && !targetUrlOne.equals("")) {

            bigRemoteView.setViewVisibility(R.id.btnId1, View.VISIBLE);
            bigRemoteView.setTextViewText(R.id.btnId1, btnTitleOne);


            PendingIntent actionBtn1 = parsePushData.getPushAction("button1", true);


            bigRemoteView.setOnClickPendingIntent(R.id.btnId1, actionBtn1);
        } else {
            bigRemoteView.setViewVisibility(R.id.btnId1, View.GONE);
            btnCheck++;
        }

        if (!btnTitleTwo.equals("") && !targetUrlTwo.equals("")) {

            bigRemoteView.setViewVisibility(R.id.btnId2, View.VISIBLE);
            bigRemoteView.setTextViewText(R.id.btnId2, btnTitleTwo);


            PendingIntent actionBtn2 = parsePushData.getPushAction("button2", true);


            bigRemoteView.setOnClickPendingIntent(R.id.btnId2, actionBtn2);
        } else {
            bigRemoteView.setViewVisibility(R.id.btnId2, View.GONE);
            btnCheck++;
        }
        if(btnCheck == 2) {
            bigRemoteView.setViewVisibility(R.id.btnLayout, View.GONE);
        }


        String CHANNEL_ID = "";
        try {
            // The channel comes from the saved intent2 extra; if reading it fails, it stays an
            // empty string.
            CHANNEL_ID = intent2.getStringExtra("channel");
        } catch (Exception e) {
            NVLogger.nv_log(
                    NVLogger.LogLevel.ERROR,
                    TAG,
                    "Error19 = " + e, 0);
        }
        NotificationCompat.Builder playNotificationBuilder;
        gifNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        playNotificationBuilder = nvBuilder.getChannel(context,CHANNEL_ID,"");


        playNotificationBuilder
                .setCustomBigContentView(bigRemoteView)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.sm_push_logo)
                .setContentText(message)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if(iconBmp != null){
            playNotificationBuilder.setLargeIcon(iconBmp);
        }
        if(summary != null && !summary.isEmpty()) {
            playNotificationBuilder.setSubText(summary);
        }
        playNotificationBuilder.setContentIntent(parsePushData.getPushAction("default", true));


        playNotificationBuilder = nvBuilder.getVibration(context,playNotificationBuilder,intent2.getExtras());


        // The small icon is the drawable named by the nv_monoImageName string resource. Failing
        // that, sm_push_logo is looked up by name; if that is also missing, the icon set in the
        // builder chain above remains.
        Boolean checkIcon = false;
        int iconNameId = context.getResources().getIdentifier("nv_monoImageName", "string", context.getPackageName());
        if (iconNameId != 0) {
            String newIconName = context.getString(iconNameId);
            int newIconId = context.getResources().getIdentifier(newIconName, "drawable", context.getPackageName());
            if (newIconId != 0) {
                int iconid = newIconId;
                playNotificationBuilder.setSmallIcon(iconid);
            } else {
                checkIcon = true;
            }
        } else {
            checkIcon = true;
        }

        if (checkIcon == true) {
            int iconid = context.getResources().getIdentifier("sm_push_logo", "drawable", context.getPackageName());
            if (iconid != 0) {
                playNotificationBuilder.setSmallIcon(iconid);
            }
        }


        // The push_small_icon_background color resource is used when it exists and loads;
        // otherwise the fixed color is applied.
        int colorCheck = context.getResources().getIdentifier("push_small_icon_background","color",context.getPackageName());
        if(colorCheck!= 0){
            try {
                int color = context.getResources().getColor(colorCheck);
                playNotificationBuilder.setColor(color);
            }catch (Exception e){
                playNotificationBuilder.setColor(Color.parseColor("#a03844"));
            }
        }else{
            playNotificationBuilder.setColor(Color.parseColor("#a03844"));
        }

        Uri ringtone = nvBuilder.getRingtone(context, sound_res_name);
        playNotificationBuilder.setSound(ringtone);

        gifNotification = playNotificationBuilder.build();
        gifNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Assigning the same RemoteViews instance lets the later calls that change bigContentView
        // affect this notification when it is reposted.
        gifNotification.bigContentView = bigRemoteView;


        // Request codes 110 and 113 keep the two service PendingIntents distinct; 110 fires when
        // the notification is dismissed, 113 when the image area is tapped. FLAG_IMMUTABLE is used
        // from API 23 on.
        Intent dismissIntent = new Intent(context, PushDismissListener.class);
        dismissIntent.putExtra("id", 110);

        PendingIntent pDelete;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pDelete = PendingIntent.getService(context, 110, dismissIntent, 0);
        } else {
            pDelete = PendingIntent.getService(context, 110, dismissIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        // nid must be numeric; there is no catch here, so a NumberFormatException travels up to
        // the caller.
        iGifNid =  Integer.parseInt(nid);
        Intent dismissIntent2 = new Intent(context, PushDismissListener.class);
        dismissIntent2.putExtra("id", 113);
        dismissIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pDelete2;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pDelete2 = PendingIntent.getService(context, 113, dismissIntent2, 0);
        } else {
            pDelete2 = PendingIntent.getService(context, 113, dismissIntent2, PendingIntent.FLAG_IMMUTABLE);
        }

        gifNotification.bigContentView.setOnClickPendingIntent(R.id.gifBackground,pDelete2);

        gifNotification.deleteIntent = pDelete;

        // Needs at least one decoded frame; frame 0 is shown first, which is why the play loop
        // starts at index 1.
        BitmapDrawable frame = (BitmapDrawable) animationDrawable.getFrame(0);
        gifNotification.bigContentView.setImageViewBitmap(R.id.gifBackground, frame.getBitmap());
        // An empty tag posts by id only, and a non-empty one by tag and id. Every repost uses the
        // same pair, so it replaces this notification instead of adding a new one.
        if (tag == null || tag.equals("") || tag.isEmpty()) {
            bigRemoteView.setViewVisibility(R.id.videoPreviewPlayButton, View.INVISIBLE);
            gifNotificationManager.notify(Integer.parseInt(nid), gifNotification);
        } else {
            bigRemoteView.setViewVisibility(R.id.videoPreviewPlayButton, View.INVISIBLE);
            gifNotificationManager.notify(tag, Integer.parseInt(nid), gifNotification);
        }
        mPlayGif();

    }

    /**
     * this function will play the carousal as soon as it is called
     */
    private void mPlayGif(){
        // No view means the notification was never built in this process, so it is rebuilt from
        // the saved file, and that rebuild calls back into mPlayGif.
        if (bigRemoteView == null) {
            gotoNextForNotification(true);
        } else {
            bigRemoteView.setViewVisibility(R.id.videoPreviewPlayButton, View.INVISIBLE);

            gifNotification.defaults=0;
            // Claims a new generation, so any thread that is still running stops at its next
            // check.
            final int generation = ++playGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int i = 1;
                    while (true) {
                        try {
                            // The check comes before the sleep, and the repost below checks again
                            // after it, so a pause or a newer thread during the sleep posts
                            // nothing.
                            if (!playNotificationCheck || generation != playGeneration) {
                                break;
                            }
                            SystemClock.sleep(Integer.parseInt(animationDelay));
                            BitmapDrawable frame = (BitmapDrawable) animationDrawable.getFrame(i);
                            gifNotification.bigContentView.setImageViewBitmap(R.id.gifBackground, frame.getBitmap());
                            if (playNotificationCheck.equals(true) && generation == playGeneration) {
                                if (tag == null || tag.equals("") || tag.isEmpty()) {
                                    gifNotificationManager.notify(Integer.parseInt(nid), gifNotification);
                                } else {
                                    gifNotificationManager.notify(tag, Integer.parseInt(nid), gifNotification);
                                }
                            }

                            i++;
                            // Wraps the index: with 3 frames it goes 1, 2, 0, 1, …
                            if (i >= animationDrawable.getNumberOfFrames()) {
                                i = 0;
                            }

                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error17 = "+e,0);
                            break;
                        }
                    }

                }
            }).start();
            gifNotification.defaults=0;
        }
    }

    /**
     * This will pause the carousal in the notification
     */
    public void mPauseGif() {
        // Clearing the flag makes the play thread exit at its next check; the Handler posts to the
        // calling thread's Looper.
        playNotificationCheck = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 80 ms the play button is shown over the current frame and the notification
                // is reposted under the same tag and id.
                bigRemoteView.setViewVisibility(R.id.videoPreviewPlayButton, View.VISIBLE);
                gifNotification.bigContentView.setImageViewResource(R.id.videoPreviewPlayButton, R.drawable.playgificon);
                if (tag == null || tag.equals("") || tag.isEmpty()) {
                    gifNotificationManager.notify(Integer.parseInt(nid), gifNotification);
                } else {
                    gifNotificationManager.notify(tag, Integer.parseInt(nid), gifNotification);
                }

            }
        }, 80);

    }
    /**
     * This will play/pause the carousal in the notification
     */
    public void playPauseFunction(){
        // Starting play sets the flag before mPlayGif, because the new thread exits at once when
        // it is false.
        if(!playNotificationCheck){
            playNotificationCheck = true;
            mPlayGif();
        }else {
            mPauseGif();
        }
    }

    /**
     * This will send to the simple push in the absence of carousal images and data.
     * @param intent it is the {@link Intent} intent sent to the PushIntentService
     * @param context it is the {@link Context} context of the application
     */
    private void simplePush(Intent intent, Context context) {
        try {
            // Returns when type is empty; a missing type makes equals throw, which is caught and
            // logged, so no work is queued. Otherwise type is set to "1" and the intent is queued
            // to PushIntentService under job id 557890.
            if (intent.getStringExtra("type").equals(""))
                return;
            intent.putExtra("type", "1");
            JobIntentService.enqueueWork(context, PushIntentService.class, 557890, intent);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error18 = " + e, 0);
        }

    }
}
