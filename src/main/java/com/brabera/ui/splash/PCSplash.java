/*
 * Launch screen that checks for root, fetches server configuration and then opens the next screen.
 * onCreate records analytics events, keeps a food or booking deep link in path and path_part, and
 * clears app data once while the doclear preference is empty. It then calls getMovieFormatFromApi,
 * which either posts the saved city to the splash text endpoint or shows an offline notice. The
 * getSplashText callback stores server flags in preferences and picks one route: movescan for a
 * deep link, openMovieForYou when a city is saved, city or location setup, or a delayed login or
 * onboarding screen. State is shared through static PCApplication fields, which several routes
 * reset or fill before starting the next activity.
 */
package com.brabera.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welmetix.welmetix.WelmeTixApi;
import com.scottyab.rootbeer.RootBeer;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnMovieUpdate;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.networks.PCNetwork;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.landing.dao.LandingData;
import com.brabera.ui.landing.utilities.Util;
import com.brabera.ui.location.activity.PCLocationEnableActivity;
import com.brabera.ui.location.activity.PCSelectCityActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.onboarding.OnBoardingActivity;
import com.brabera.ui.pcsacnner.SelectBookingActivity;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.splash.dao.Response;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.LocationChecker;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PCSplash extends PCBaseActivity {
    public static boolean shown = false;
    /**
     * Activity context used for dialogs and helper calls; openMovieForYou passes it to the movie
     * fetch.
     */
    Context context = PCSplash.this;
    LinearLayout bottomView;
    LinearLayout versionLayout;
    TextView txtPermotional;
    TextView close, retry;
    ProgressBar progressBar;
    /**
     * Full deep link string, set only when the link contains "/food" or "/booking"; a non-empty
     * value makes getSplashText call movescan instead of the normal routing.
     */
    String path = "";
    /**
     * Path component of that same link; movescan splits it on "/" to read the cinema, audi and
     * seat segments.
     */
    String path_part = "";
    public static String Api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(PCSplash.this, GoogleAnalyitics.Splash_Screen);

        // The root check runs at the end of onCreate, after the layout and listeners are set up; a
        // rooted device finishes the activity before any network request is made.
        RootBeer rootBeer = new RootBeer(context);
        String customer_name = PCApplication.getPreference().getString("user_name");

        // Drops any cached gift card history response from the Volley cache, so a later request is
        // not answered from it.
        PCNetwork.getInstance().getRequestQueue().getCache().remove(PCApi.GIFT_CARD_HISTORY);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Customer name", customer_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends an OpenApp event carrying the stored user name; a JSONException while building the
        // payload is only printed, and the event is still sent.
        WelmeTixApi.getInstance(context).event("OpenApp", jsonObject, "7", "2");

        // A link holding "/food" or "/booking" is kept for movescan; any other link only supplies
        // an optional token query parameter, and a missing token leaves PCApplication.InfyToken
        // unchanged.
        Uri data = getIntent().getData();
        if (data != null) {
            if (data.toString().contains("/food") || data.toString().contains("/booking")) {
                path = data.toString();
                path_part = data.getPath();
            } else {
                String infytoken = data.getQueryParameter("token");
                if (infytoken != null) {
                    PCApplication.InfyToken = infytoken;
                }
            }
        }

        // App data is cleared only while doclear holds an empty string; "true" is written first,
        // so later launches skip the clear.
        if (PCApplication.getPreference().getString("doclear").equalsIgnoreCase("")) {
            PCApplication.getPreference().putString("doclear", "true");
            Util.clearAllData(PCSplash.this);
        }

        // Any analytics exception is swallowed so it cannot stop the splash from loading.
        try {
            Tracker appTracker = ((PCApplication) getApplication()).getDefaultTracker();
            appTracker.setScreenName("Splash Screen");
            appTracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCampaignParamsFromUrl("https://play.google.com/store/apps/details?id=com.brabera" + "utm_source=email&" + "utm_medium=email_marketing&" + "utm_campaign=summer&" + "utm_content=email_variation_1")
                    .build());
        } catch (Exception e) {
        }


        setContentView(R.layout.activity_pcsplash);


        // Both call flags are reset to "0" on every splash launch.
        PCApplication.getPreference().putString("api_call", "0");
        PCApplication.getPreference().putString("api_call2", "0");

        bottomView = findViewById(R.id.bottomView);
        versionLayout = findViewById(R.id.versionLayout);
        txtPermotional = findViewById(R.id.txtPermotional);
        close = findViewById(R.id.close);
        retry = findViewById(R.id.retry);
        progressBar = findViewById(R.id.progress_bar);
        // The spinner stays visible until a request fails, the offline notice appears, or the
        // callback in openMovieForYou runs.
        progressBar.setVisibility(View.VISIBLE);
        versionLayout.setClickable(true);

        Bundle params = new Bundle();

        FirebaseEvent.hitEvent(PCSplash.this, FirebaseEvent.APP_Open, params);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CleverTapAPIClass.DEVICE, "Android");
        CleverTapAPIClass.pushEvent(this, map, CleverTapAPIClass.APP_LAUNCH);


        // Retry starts a fresh PCSplash and finishes this one, so onCreate repeats every check and
        // request.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PCSplash.this, PCSplash.class);
                startActivity(intent);
                finish();
            }
        });

        // Close only finishes the splash and opens no other screen.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (rootBeer.isRooted()) {
            //we found indication of root
            finish();
        } else {
            //we didn't find indication of root
            getMovieFormatFromApi();
        }

    }


    /**
     * Sends the saved city as the "city" parameter, with call id 1 and tag "splashtext", and
     * handles the reply in cityInterface.
     */
    void getSplashText() {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        String cityName = PCApplication.getPreference().getString("selectedCityId");
        System.out.println("cityName---" + cityName);
        map.put("city", cityName);
        Pvrlog.write("==city==", cityName);

        VolleyInterface cityInterface = new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int whichCall) {


                // The first parse only checks for malformed JSON; on failure a generic error
                // dialog with an empty OK handler is shown and no navigation happens.
                boolean checkError = false;
                Gson gson = new Gson();
                try {
                    Response movieFormatPojo = gson.fromJson(response, Response.class);
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    checkError = true;
                }

                if (checkError) {
                    String msg = context.getString(R.string.something_wrong);
                    String OK = PCSplash.this.context.getResources().getString(R.string.ok);
                    new PCOkDialog(PCSplash.this, msg, OK, new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                } else {
                    try {
                        Response movieFormatPojo = null;
                        Gson gson1 = new Gson();

                        movieFormatPojo = gson1.fromJson(response, Response.class);


                        if (movieFormatPojo != null) {
                            // The status text, compared ignoring case, and the numeric code must
                            // both match; otherwise the server message is shown in a dialog.
                            if (movieFormatPojo.getStatus().equalsIgnoreCase("Success") && movieFormatPojo.getCode() == PCConstants.SUCCESS_CODE) {

                                // Server flags are stored under these preference keys as received,
                                // with no checks on their values.
                                PCApplication.getPreference().putString("is_ref", movieFormatPojo.getData().rf);
                                PCApplication.getPreference().putString("is_hm", movieFormatPojo.getData().hm);
                                PCApplication.getPreference().putString("is_hf", movieFormatPojo.getData().hf);
                                PCApplication.getPreference().putString("is_wf", movieFormatPojo.getData().wf);
                                PCApplication.getPreference().putString("is_HL", movieFormatPojo.getData().hl);
                                PCApplication.getPreference().putString("is_LY", movieFormatPojo.getData().ly);
                                PCApplication.getPreference().putString("rm", movieFormatPojo.getData().getRm());
                                PCApplication.getPreference().putString("svm", movieFormatPojo.getData().getSvm());
                                PCApplication.getPreference().putString("lsm", movieFormatPojo.getData().getLsm());
                                PCApplication.getPreference().putBoolean("ls", movieFormatPojo.getData().getLs());
                                PCApplication.getPreference().putString("subs_open", movieFormatPojo.getData().getLus());
                                // PvrHB keeps its previous value when hb is empty, while PVRMD
                                // falls back to "false".
                                if (!TextUtils.isEmpty(movieFormatPojo.getData().getHb()))
                                    PCApplication.PvrHB = movieFormatPojo.getData().getHb();
                                if (!TextUtils.isEmpty(movieFormatPojo.getData().getMd()))
                                    PCApplication.PVRMD = movieFormatPojo.getData().getMd();
                                else
                                    PCApplication.PVRMD = "false";
                                // Only "ON" in any letter case is kept: "on" is stored as "on",
                                // and "OFF" becomes an empty string. ps and mlib follow the same
                                // rule with "true".
                                if (!TextUtils.isEmpty(movieFormatPojo.getData().getPvr_tc()) && movieFormatPojo.getData().getPvr_tc().equalsIgnoreCase("ON"))
                                    PCApplication.getPreference().putString("Pvr_tc", movieFormatPojo.getData().getPvr_tc());
                                else
                                    PCApplication.getPreference().putString("Pvr_tc", "");
                                if (!TextUtils.isEmpty(movieFormatPojo.getData().getPs()) && movieFormatPojo.getData().getPs().equalsIgnoreCase("true"))
                                    PCApplication.getPreference().putString("ps", movieFormatPojo.getData().getPs());
                                else
                                    PCApplication.getPreference().putString("ps", "");

                                if (!TextUtils.isEmpty(movieFormatPojo.getData().getMlib()) && movieFormatPojo.getData().getMlib().equalsIgnoreCase("true"))
                                    PCApplication.getPreference().putString("mlib", movieFormatPojo.getData().getMlib());
                                else
                                    PCApplication.getPreference().putString("mlib", "");
                                if (!TextUtils.isEmpty(movieFormatPojo.getData().getNtb()))
                                    PCApplication.getPreference().putString("Pvr_New_Tag", movieFormatPojo.getData().getNtb());
                                else
                                    PCApplication.getPreference().putString("Pvr_New_Tag", "");
                                // TextUtils.isEmpty already treats null as empty, so the null test
                                // adds nothing; an empty or missing au defaults to "2".
                                if (!TextUtils.isEmpty(movieFormatPojo.getData().getAu()) && movieFormatPojo.getData().getAu() != null)
                                    PCApplication.getPreference().putString("au", movieFormatPojo.getData().getAu());
                                else
                                    PCApplication.getPreference().putString("au", "2");
                                // A null ar is stored as false rather than left unset.
                                if (movieFormatPojo.getData().getAr() != null)
                                    PCApplication.getPreference().putBoolean("app_rate", movieFormatPojo.getData().getAr());
                                else
                                    PCApplication.getPreference().putBoolean("app_rate", false);
                                // Scheduled only on the logged-out path when no city is saved; the
                                // static lists are reset before leaving the splash.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PCApplication.movieList = null;
                                        PCApplication.camp_list = null;
                                        PCApplication.vBan = "";
                                        PCApplication.movieList_Datum = null;
                                        if (!TextUtils.isEmpty(path)) {
                                            movescan(path);
                                        } else {
                                            // The city id was empty when this was scheduled, so
                                            // the onboarding flag normally decides: exactly "done"
                                            // opens login, and anything else opens onboarding. A
                                            // city saved during the three-second delay also opens
                                            // login.
                                            Intent intent = !TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId")) ? new Intent(PCSplash.this, PCLoginActivity.class) : (!TextUtils.isEmpty(PCApplication.getPreference().getString("is_onboarding")) && PCApplication.getPreference().getString("is_onboarding").equals("done")) ? new Intent(PCSplash.this, PCLoginActivity.class) : new Intent(PCSplash.this, OnBoardingActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                };

                                // In both branches a deep link in path takes priority over login
                                // state; after that, a saved city leads to openMovieForYou.
                                if (PCApplication.getPreference().getBoolean("is_login")) {
                                    if (!TextUtils.isEmpty(path)) {
                                        movescan(path);
                                    } else {
                                        if (PCApplication.getPreference().getString("selectedCityId") != null && !TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId"))) {
                                            openMovieForYou();
                                        } else {
                                            Intent intent;
                                            // Without a city, a logged-in user picks one when GPS
                                            // is enabled; otherwise the location-enable screen
                                            // opens with the static caches cleared.
                                            if (new LocationChecker(PCSplash.this, null).isGPSTrackerEnable()) {
                                                intent = new Intent(PCSplash.this, PCSelectCityActivity.class);
                                                intent.putExtra("ticket_booking_details", new PaymentIntentData());
                                                intent.putExtra("activity_name", "");
                                                intent.putExtra("title", PCSplash.this.getResources().getString(R.string.select_city));
                                                intent.putExtra("isFrom", 1);
                                                intent.putExtra("changelocation", false);
                                                intent.putExtras(intent);
                                            } else {
                                                intent = new Intent(PCSplash.this, PCLocationEnableActivity.class);
                                                PCApplication.movieList = null;
                                                PCApplication.camp_list = null;
                                                PCApplication.vBan = "";
                                                PCApplication.movieList_Datum = null;
                                            }

                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(path)) {
                                        movescan(path);
                                    } else {
                                        if (PCApplication.getPreference().getString("selectedCityId") != null && !TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId"))) {
                                            openMovieForYou();
                                        } else {
                                            // Logged-out users without a city wait three seconds
                                            // before the runnable opens login or onboarding.
                                            new Handler().postDelayed(runnable, 3000);
                                        }
                                    }
                                }


                                // This runs after navigation has been started, so the text is
                                // visible only while the splash is still on screen.
                                if (txtPermotional != null)
                                    txtPermotional.setText(movieFormatPojo.getData().getSplashText());


                            } else {
                                // The dialog's OK handler is empty, so the user stays on the
                                // splash.
                                new PCOkDialog((Activity) context,movieFormatPojo.getMessage(),getResources().getString(R.string.ok),new OnPositiveButtonClick() {
                                    @Override
                                    public void onPressed() {

                                    }
                                }).show();
                            }
                        }

                    } catch (Exception e) {
                        // Any other exception, for example from a null data object, is printed and
                        // swallowed here.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestStarted(int whichCall) {

            }

            @Override
            public void requestEndedWithError(VolleyError error, int whichCall) {
                progressBar.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
        };

        // Errors reach requestEndedWithError, which hides the spinner and shows the retry/close
        // bar. No dialog is shown and no screen is opened.
        VolleyHelper.postRequestVolley(PCSplash.this, cityInterface, PCApi.SPLASH_DYNAMIC_TEXT, map, 1, "splashtext", null);

    }


    /**
     * Only checks connectivity. Online, it calls getSplashText. Offline, it waits three seconds,
     * then hides the spinner and shows the retry and close bar with an offline message.
     */
    private void getMovieFormatFromApi() {
        if (VolleyHelper.isConnected(getApplicationContext())) {
            getSplashText();
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);

                    if (txtPermotional != null)
                        txtPermotional.setText("Hey, it looks like you are offline.");

                }
            };

            new Handler().postDelayed(runnable, 3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadBanner is set back to true on every resume; movescan sets it to false before opening
        // the booking screen.
        PCApplication.loadBanner = true;
        FlurryAgent.onPageView();
    }


    /**
     * Fetches landing data for the saved city through com.brabera.util.Util.getMovieFormatFromApi
     * and opens PCLandingActivity from the callback. When offline it also schedules the offline
     * notice after three seconds, but the fetch starts either way.
     */
    public void openMovieForYou() {

        if (VolleyHelper.isConnected(getApplicationContext())) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);

                    if (txtPermotional != null)
                        txtPermotional.setText("Hey, it looks like you are offline.");

                }
            };

            new Handler().postDelayed(runnable, 3000);
        }

        com.brabera.util.Util.getMovieFormatFromApi(context, PCApplication.getPreference().getString("selectedCityId"), new OnMovieUpdate() {
            @Override
            public void onMovieUpdate(LandingData movieFormatPojo) {
                // A null result still opens the landing screen, with every static cache cleared.
                progressBar.setVisibility(View.GONE);
                if (movieFormatPojo != null) {
                    // When compareVersion returns true for the response's minimum version, the
                    // version layout is shown and the splash stays open instead of navigating.
                    if (com.brabera.util.Util.compareVersion(PCSplash.this, movieFormatPojo.getMinversion())) {
                        versionLayout.setVisibility(View.VISIBLE);

                    } else {
                        Intent intent = new Intent(PCSplash.this, PCLandingActivity.class);
                        PCApplication.movieList = null;
                        PCApplication.loadBanner = true;
                        // Campaign and movie lists from the response reach the landing screen
                        // through static fields, while movieList itself is cleared.
                        PCApplication.camp_list = movieFormatPojo.getOutput().getCp();
                        PCApplication.movieList_Datum = movieFormatPojo.getOutput().getRm();

                        intent.putExtra("activity_name", "landingActivity");
                        startActivity(intent);
                        finish();

                    }
                } else {
                    Intent intent = new Intent(PCSplash.this, PCLandingActivity.class);
                    PCApplication.movieList = null;
                    PCApplication.loadBanner = true;
                    PCApplication.vBan = "";
                    PCApplication.movieList_Datum = null;
                    PCApplication.camp_list = null;

                    intent.putExtra("activity_name", "landingActivity");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    /**
     * Computes a SHA digest of each signing certificate and Base64-encodes it with flags 0, the
     * default mode. With several signatures, only the last one's hash is returned. Any exception,
     * such as NameNotFoundException, is swallowed and the method returns null.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {

            String packageName = context.getApplicationContext().getPackageName();

            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            context.getApplicationContext().getPackageName();

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                key = new String(Base64.encode(md.digest(), 0));
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.toString();
        } catch (NoSuchAlgorithmException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }

        return key;
    }

    /**
     * Same as setR, but the success result is dropped.
     */
    public static void setRString(Class<?> r, String name, Object value) {
        setR(r, name, value);
    }

    /**
     * Sets a public static field by name through reflection, passing null as the target object. It
     * returns false on any exception, such as no field of that name, a value of the wrong type, or
     * an instance field, which needs a non-null target.
     */
    public static boolean setR(Class<?> r, String name, Object value) {
        try {
            r.getField(name).set(null, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Routes a scanned deep link once a city is saved. Segments are always taken by splitting the
     * path_part field; the path parameter is read only for a "type" query value. Without a city,
     * the user is sent to city selection or location setup.
     */
    public void movescan(String path) {
        if (PCApplication.getPreference().getString("selectedCityId") != null && !TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId"))) {
            // With a leading "/" the first element is empty, and String.split drops trailing empty
            // strings. For example, "/food/12/3/A7" gives five parts: cinema "12", audi "3" and
            // seat "A7". "/booking/12/" gives three parts.
            String[] paths = path_part.split("/");
            if (paths.length == 5) {
                PCApplication.FromScan = "scan";
                Intent GrabBite = new Intent(PCSplash.this, GrabABiteActivity.class);
                PaymentIntentData paymentIntentData = new PaymentIntentData();
                GrabBite.putExtra("from", "scan");
                paymentIntentData.setCinemaID(paths[2]);
                paymentIntentData.setPaymentType("inTheatre");
                paymentIntentData.setName("");
                paymentIntentData.setFnb(PCConstants.FNB);
                paymentIntentData.setSessionActive(true);

                GrabBite.putExtra("ticket_booking_details", paymentIntentData);
                GrabBite.putExtra("SEAT", paths[4]);
                GrabBite.putExtra("AUDI", paths[3]);
                PCSplash.this.startActivity(GrabBite);
                PCSplash.this.finish();
            } else if (paths.length > 2) {
                PCApplication.FromScan = "scan";
                String type_name = "";
                // The contains check runs on the whole link, so "type" anywhere in it triggers
                // query parsing. If several type parameters appear, the last one wins; a malformed
                // URI leaves type_name empty.
                if (path.contains("type")) {
                    URI uri = null;
                    try {
                        uri = new URI(path);
                        List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
                        for (NameValuePair param : params) {
                            if (param.getName().equalsIgnoreCase("type")) {
                                type_name = param.getValue();
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                }
                Intent SelectBooking = new Intent(PCSplash.this, SelectBookingActivity.class);
                // Banner loading is turned off before the booking screen opens; onResume turns it
                // back on if the splash resumes.
                PCApplication.loadBanner = false;
                PaymentIntentData paymentIntentData = new PaymentIntentData();
                SelectBooking.putExtra("from", "pscan");
                paymentIntentData.setCinemaID(paths[2]);
                paymentIntentData.setPaymentType("inTheatre");
                paymentIntentData.setName("");
                paymentIntentData.setFnb(PCConstants.FNB);
                paymentIntentData.setSessionActive(true);

                SelectBooking.putExtra("ticket_booking_details", paymentIntentData);
                SelectBooking.putExtra("SEAT", "");
                SelectBooking.putExtra("AUDI", "");
                // The type extra is added only when a non-empty value was found.
                if (!TextUtils.isEmpty(type_name)) {
                    SelectBooking.putExtra("type", type_name);
                }

                PCSplash.this.startActivity(SelectBooking);
                PCSplash.this.finish();
            } else {
                // Two or fewer parts fall back to the normal landing flow.
                openMovieForYou();
            }
        } else {
            // Same location routing as getSplashText uses for a logged-in user without a city.
            Intent intent;
            if (new LocationChecker(PCSplash.this, null).isGPSTrackerEnable()) {
                intent = new Intent(PCSplash.this, PCSelectCityActivity.class);
                intent.putExtra("ticket_booking_details", new PaymentIntentData());
                intent.putExtra("activity_name", "");
                intent.putExtra("title", PCSplash.this.getResources().getString(R.string.select_city));
                intent.putExtra("isFrom", 1);
                intent.putExtra("changelocation", false);
                intent.putExtras(intent);
            } else {
                intent = new Intent(PCSplash.this, PCLocationEnableActivity.class);
                PCApplication.movieList = null;
                PCApplication.camp_list = null;
                PCApplication.vBan = "";
                PCApplication.movieList_Datum = null;
            }

            startActivity(intent);
            finish();
        }
    }
}
