/*
 * Starts the app's shared services in onCreate and keeps them reachable from anywhere through
 * static fields and getters. onCreate stores the instance first, then builds the preferences, sets
 * up the image loader and its five display-option sets, and initialises WelmeTixApi and Melvalor.
 * Requests go through PCNetwork's single queue, and the analytics tracker is created on first
 * request. The public static fields carry data from one screen to the next, so any screen can read
 * what another wrote.
 */
package com.brabera.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.work.Configuration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvalor.android.Melvalor;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.networks.PCNetwork;
import com.brabera.ui.genre.Datum;
import com.brabera.util.PCApi;
import com.brabera.util.SharePreference;
import com.welmetix.welmetix.WelmeTixApi;

import java.util.List;

/**
 * The app's Application: preferences, the request queue, the image loader set-up, the analytics
 * tracker, and the values the screens hand to each other through static fields.
 */
public class PCApplication extends Application implements Configuration.Provider {

    private static final String GA_TRACKING_ID = "UA-LOCAL-1";
    /**
     * Set in onCreate; getAppContext and PCNetwork's queue creation read it, so they work only
     * once the Application has been created.
     */
    private static PCApplication instance;
    public static SharePreference preference;
    private Tracker tracker;

    /**
     * Built once by initImageLoader and null until onCreate has run, so no image display may start
     * earlier.
     */
    public static DisplayImageOptions landingSquareImageOption, landingRectangleImageOption, storiesImageOption,
            fnbImageDownloader, profileImageDownloader;

    // values shared between screens
    public static List<com.brabera.ui.landing.dao.Datum> movieList;
    public static List<com.brabera.ui.landing.dao.Datum> camp_list;
    public static com.brabera.ui.landing.dao.Datum movieList_Datum;
    public static List<Datum> allGenre;
    public static Bitmap multiLanguageFormat;
    /**
     * Static fields live only as long as the process; if Android restarts the process to restore a
     * screen, they return to these defaults.
     */
    public static String vBan = "", PvrHB = "", PVRMD = "", FromScan = "", ShowChange = "", Donation = "",
            Bookid_contains = "", BImage = "", Btnc = "", hocode = "", moviename = "", GiftId = "",
            mname = "", murl = "", mimage = "", mimage_h = "", mid = "";
    public static String InfyId = "", InfyToken = "";
    /**
     * Mobile number of a verified Infosys user; null while none is verified.
     */
    public static String InfyNumber;
    public static boolean Infybool, loadBanner = true, isLandingRefresh, isComingSoonRefresh, isTheaterRefresh,
            isShowSelectionReferesh, isUIVisible, isWatchList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, so code run by the later steps can already reach
        // getInstance and getAppContext.
        instance = this;
        FacebookSdk.sdkInitialize(this);
        preference = new SharePreference(this);
        Pvrlog.write("==api base==", PCApi.OldApiUrl);
        initImageLoader();
        WelmeTixApi.getInstance(this).initialize();
        Melvalor.initialize(this);
    }

    private void initImageLoader() {
        // The loader must be initialised before any display call; createDefault uses the library's
        // standard threads and caches.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        landingSquareImageOption = imageOptions(R.drawable.placeholde_movie);
        landingRectangleImageOption = imageOptions(R.drawable.rectangle_default);
        storiesImageOption = imageOptions(R.drawable.rectangle_default);
        fnbImageDownloader = imageOptions(R.drawable.fnb_bg_no_image);
        profileImageDownloader = imageOptions(R.drawable.user);
    }

    private static DisplayImageOptions imageOptions(int placeholder) {
        // The same placeholder shows while loading, for an empty URI and on failure; RGB_565 uses
        // 2 bytes per pixel instead of 4, so a 1000x500 image takes about 1 MB rather than 2 MB,
        // but loses transparency.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * WorkManager (the push package's jobs) starts on first use with the default configuration.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static PCApplication getInstance() {
        return instance;
    }

    public static PCApplication getInstance(Context context) {
        // Falls back to the given context's Application when onCreate has not yet stored the
        // instance; the cast requires that Application to be this class.
        if (instance == null)
            instance = (PCApplication) context.getApplicationContext();
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static SharePreference getPreference() {
        return preference;
    }

    public RequestQueue getRequestQueue() {
        return PCNetwork.getInstance().getRequestQueue();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public synchronized Tracker getDefaultTracker() {
        // Created lazily on first call; synchronized so two threads cannot each create a tracker.
        if (tracker == null)
            tracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
        return tracker;
    }
}
