/*
 * Routes push-notification payloads to app screens. Started as an activity, onCreate picks the
 * target class from the "nextactivity" extra and the "ntype" code. That code decides which extras
 * are copied and, for 2 and 3, may swap the target class. The chosen screen then launches at once
 * through a sent PendingIntent with a built back stack. notifyUser and the two create*TaskBuilder
 * helpers work from a Bundle instead: they log the payload and a LAUNCH_FROM_NOTIFICATION
 * analytics event per ntype and assemble TaskStackBuilder stacks. generateUniqueId supplies the
 * notificationID extra given to each target.
 */
package com.brabera.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.TaskStackBuilder;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.application.PCApplication;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.campaigndetail.PCCampaignDetailActivity;
import com.brabera.ui.intheatrescreen.PcInTheatreScreenActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.languageselection.activity.PCLanguageSelectionActivity;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.offers.PcOfferDetailActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.util.log.PCLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateNotification extends PCBaseActivity {

    /**
     * Log tag used when notifyUser writes the bundle through PCLog.
     */
    public static String TAG = "Notification";
    /**
     * Captured at construction so notifyUser and the builders use this activity as their Context.
     */
    Context context = GenerateNotification.this;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collects every extra into a JSON object only to print it. Values that JSONObject.wrap
        // cannot convert become null, and putting null leaves the key out.
        JSONObject js=new JSONObject();
        for (String key : getIntent().getExtras().keySet()){
                try {
                    js.put(key, JSONObject.wrap(getIntent().getExtras().get(key)));
                } catch (JSONException e) {
                }
        }
        System.out.println("dataofNV-->"+js.toString());
        // Fully qualified class name of the default target. Class.forName fails on a null or
        // unknown name, which drops into the outer catch, and nothing is launched.
        String nextac = getIntent().getStringExtra("nextactivity");
        try{
            Intent intent = new Intent(this, Class.forName(nextac));
        String ntype = getIntent().getStringExtra("ntype");
            // ntype 5 keeps the nextactivity target and forwards the movie extras under the same
            // keys, but only when a movieId extra is present. Missing booleans default to false.
            if (ntype != null && ntype.equals("5")){
                if (getIntent().getStringExtra("movieId") != null) {
                    String st_mvid = getIntent().getStringExtra("movieId");
                    String st_mvname = getIntent().getStringExtra("movieName");
                    String st_maid = getIntent().getStringExtra("masterMovieId");
                    boolean mismoviedil = getIntent().getBooleanExtra("isMovieDetail", false);
                    String lang = getIntent().getStringExtra("language");
                    boolean iscoming = getIntent().getBooleanExtra("isComingSoon", false);
                    intent.putExtra("movieId",st_mvid);
                    intent.putExtra("movieName",st_mvname);
                    intent.putExtra("masterMovieId",st_maid);
                    intent.putExtra("isMovieDetail",mismoviedil);
                    intent.putExtra("language",lang);
                    intent.putExtra("isComingSoon",iscoming);
                }
            }
            else if (ntype != null && ntype.equals("2")){
                // ntype 2 needs an "is_mf" extra, because equals is called on it. "true" targets
                // the class named by mf_true_activity and passes a Datum; anything else rebuilds
                // the nextactivity intent.
                if (getIntent().getStringExtra("is_mf").equals("true")) {
                    Datum datum = null;
                    try {
                        String data = getIntent().getStringExtra("mdata");
                        Pvrlog.write("=getnoti=",data);
                        // mdata must be a JSON object. Its "mfs" array becomes a list of strings,
                        // and its "c", "sh", "imf", "n" and "id" strings feed the Datum
                        // constructor. Any parse failure leaves datum null, and it is still put as
                        // the moviedata extra.
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray array = jsonObject.getJSONArray("mfs");
                        ArrayList<String> mfs = new ArrayList<>();
                        if (array != null){
                            for (int i = 0;i < array.length();i++){
                                mfs.add(array.getString(i));
                            }
                        }
                        datum = new Datum(jsonObject.getString("c"),jsonObject.getString("sh"), jsonObject.getString("imf"),
                                mfs,jsonObject.getString("n"), jsonObject.getString("id"));

                        // The notification's own movie name, language and id then override the
                        // values that came from mdata.
                        datum.setName(getIntent().getStringExtra("moviename"));
                        datum.setLanguage(getIntent().getStringExtra("movielang"));
                        datum.setId(getIntent().getStringExtra("movieid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String activity = getIntent().getStringExtra("mf_true_activity");
                    intent = new Intent(this,Class.forName(activity));
                    intent.putExtra("moviedata",(Serializable) datum);
                } else{
                    intent = new Intent(this,Class.forName(nextac));
                }
                int notificationID = generateUniqueId();
                // Both is_mf paths read lowercase keys (movieid, moviename, movielang,
                // mastermovieid) and forward them under camelCase keys.
                intent.putExtra("movieId", getIntent().getStringExtra("movieid"));
                intent.putExtra("movieName", getIntent().getStringExtra("moviename"));
                intent.putExtra("language",getIntent().getStringExtra("movielang"));
                intent.putExtra("notificationID", notificationID);
                intent.putExtra("masterMovieId",getIntent().getStringExtra("mastermovieid"));
            }
            else if (ntype != null && ntype.equals("3")) {
                //Offers
                Map<String, String> transmap = new HashMap();
                // ntype 3 logs the offer open to Flurry and launches PcOfferDetailActivity with
                // the offer id and title. nextactivity is not used as the target in this branch.
                transmap.put("offerid", getIntent().getStringExtra("offerid"));
                transmap.put("NTYPE", "notification_offer");
                FlurryAgent.logEvent("LAUNCH_FROM_NOTIFICATION", transmap);
                int notificationID = generateUniqueId();
                Intent intent2 = new Intent(this, Class.forName(nextac));
                intent = new Intent(context, PcOfferDetailActivity.class);
                intent.putExtra("offerId", getIntent().getStringExtra("offerid"));
                intent.putExtra("title_header", getIntent().getStringExtra("offertitle"));
                intent.putExtra("notificationID",notificationID);

            }
            // Any other ntype launches the plain nextactivity intent. addParentStack adds the
            // parents declared for PCLandingActivity. addNextIntentWithParentStack then adds the
            // target's own declared parents and the target, so back navigation walks that chain.
            TaskStackBuilder taskBuilder = TaskStackBuilder.create(this);
            taskBuilder.addParentStack(PCLandingActivity.class);
            taskBuilder.addNextIntentWithParentStack(intent);
            // Uses request code 0 with FLAG_IMMUTABLE. send() fires the stack immediately rather
            // than attaching it to a notification.
            PendingIntent resultPendingIntent = taskBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
            resultPendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole bundle's string form to Flurry as a single notification_data event
     * parameter.
     */
    public void logNoificationData(Bundle bundle) {
        Map<String, String> mapdistributor = new HashMap<String, String>();
        mapdistributor.put("notification_data", bundle.toString());
        FlurryAgent.logEvent("notification_data", mapdistributor);
    }

    /**
     * Returns early when ntitle or message is null or empty. Otherwise it may seed the selected
     * city, then logs a LAUNCH_FROM_NOTIFICATION event for each ntype. For 1, 3 and 4 it also adds
     * the target screen and its declared parents to a local stack builder. A NullPointerException
     * anywhere in the body is printed and swallowed.
     */
    public void notifyUser(Bundle bundle, Bitmap coverbitmap) {
        try {
            logNoificationData(bundle);
            PCLog.w(TAG, bundle.toString());
            if (bundle.getString("ntitle") == null || bundle.getString("message") == null || bundle.getString("ntitle").equals("") || bundle.getString("message").equals("") ) {
                return;
            }
            TaskStackBuilder backgroundTaskStackBuilder = TaskStackBuilder.create(context);
            String cityId = PCApplication.getPreference().getString("selectedCityId");
            // An existing selected city is never overwritten. The payload's city_id and city_name
            // only fill an empty setting.
            if ((cityId == null) || (TextUtils.isEmpty(cityId))) {
                PCApplication.getPreference().putString("selectedCityId", bundle.getString("city_id"));
                PCApplication.getPreference().putString("selectedCityName", bundle.getString("city_name"));
            }
            {
                String nType = bundle.getString("ntype");
                // ntype 1 opens the in-theatre screen for the payload's transaction_id.
                if (nType != null && nType.equals("1")) {
                    Map<String, String> transmap = new HashMap<String, String>();
                    transmap.put("transactionID", bundle.getString("transaction_id"));
                    transmap.put("NTYPE", "notification_in_theatre");
                    FlurryAgent.logEvent("LAUNCH_FROM_NOTIFICATION", transmap);
                   int notificationID1 = generateUniqueId();
                    Intent inIntent = new Intent(context, PcInTheatreScreenActivity.class);
                    inIntent.putExtra("notificationID", notificationID1);
                    inIntent.putExtra("transactionId", bundle.getString("transaction_id"));
                    backgroundTaskStackBuilder.addParentStack(PcInTheatreScreenActivity.class);
                    backgroundTaskStackBuilder.addNextIntent(inIntent);

                } else if (nType != null && nType.equals("0")) {
                    Map<String, String> transmap = new HashMap<String, String>();
                    transmap.put("NTYPE", "notification_promotional");
                    FlurryAgent.logEvent("LAUNCH_FROM_NOTIFICATION", transmap);
                    int notificationID1 = generateUniqueId();
                    Intent intent = new Intent(context, PCLandingActivity.class);
                    intent.putExtra("notificationID", notificationID1);
                    backgroundTaskStackBuilder.addParentStack(PCLandingActivity.class);
                } else if (nType != null && nType.equals("2")) {
                    Map<String, String> transmap = new HashMap<String, String>();
                    transmap.put("NTYPE", "notification_booking");
                    FlurryAgent.logEvent("LAUNCH_FROM_NOTIFICATION", transmap);


                } else if (nType != null && nType.equals("3")) {
                    Map<String, String> transmap = new HashMap<String, String>();
                    transmap.put("offerid", bundle.getString("offerid"));
                    transmap.put("NTYPE", "notification_offer");
                    FlurryAgent.logEvent("LAUNCH_FROM_NOTIFICATION", transmap);
                    int notificationID1 = generateUniqueId();
                    Intent intent = new Intent(context, PcOfferDetailActivity.class);
                    intent.putExtra("offerId", bundle.getString("offerid"));
                    intent.putExtra("title_header", bundle.getString("offertitle"));
                    intent.putExtra("notificationID", notificationID1);
                    backgroundTaskStackBuilder.addParentStack(PcOfferDetailActivity.class);
                    backgroundTaskStackBuilder.addNextIntent(intent);

                } else if (nType != null && nType.equals("4")) {
                    Map<String, String> transmap = new HashMap<>();
                    // The campaign id is logged as campaignId but forwarded to the screen under
                    // the movieId extra key.
                    transmap.put("campaignId", bundle.getString("campaignid"));
                    transmap.put("NTYPE", "notification_campaign");
                    FlurryAgent.logEvent("LAUNCH_FROM_NOTIFICATION", transmap);
                    int notificationID1 = generateUniqueId();
                    Intent intent = new Intent(context, PCCampaignDetailActivity.class);
                    intent.putExtra("movieId", bundle.getString("campaignid"));
                    intent.putExtra("title_header", bundle.getString("campaigntitle"));
                    intent.putExtra("notificationID", notificationID1);
                    backgroundTaskStackBuilder.addParentStack(PCCampaignDetailActivity.class);
                    backgroundTaskStackBuilder.addNextIntent(intent);


                } else if (nType != null && nType.equals("5")) {
                    Map<String, String> transmap = new HashMap<String, String>();
                    transmap.put("NTYPE", "notification_trailer");
                    FlurryAgent.logEvent("LAUNCH_FROM_NOTIFICATION", transmap);
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }


    /**
     * Falls back to the placeholder only for a null bundle. A bundle without "message" returns
     * null, because Bundle.getString yields null for a missing key.
     */
    public String getMessage(Bundle bundle) {
        String temp_message = "Marquee MESSAGE";
        if (bundle != null) {
            try {
                temp_message = bundle.getString("message");
            } catch (Exception e) {
                return temp_message;
            }
        }
        return temp_message;
    }

    /**
     * Same rule as getMessage: the default title is used only when the bundle itself is null.
     */
    public String getTitle(Bundle bundle) {
        String temp_title = "MarqueeTheatres";
        if (bundle != null) {
            try {
                temp_title = bundle.getString("ntitle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temp_title;
    }


    /**
     * Builds an unsent stack for a booking notification, and the bundle must contain is_mf. With
     * is_mf "true" it targets PCLanguageSelectionActivity and passes a Datum; otherwise it targets
     * PCShowSelectionActivity. Whichever screen is on top, the parent stack is always the one
     * declared for PCShowSelectionActivity.
     */
    public TaskStackBuilder createBookingTaskBuilder(Bundle bundle, int notificationID) {
        Intent showSelectionActivity = null;

        if (bundle.getString("is_mf").equals("true")) {
            Datum datum = null;
            try {
                String data = bundle.getString("mdata");
                // Here Gson maps mdata straight onto Datum's fields, unlike the manual parse in
                // onCreate. A failure leaves datum null or partly filled, and it is still passed
                // on.
                datum = new Gson().fromJson(data, Datum.class);
                datum.setName(bundle.getString("moviename"));
                datum.setLanguage(bundle.getString("movielang"));
                datum.setId(bundle.getString("movieid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            showSelectionActivity = new Intent(context, PCLanguageSelectionActivity.class);
            showSelectionActivity.putExtra("moviedata",(Serializable) datum);
        } else {
            showSelectionActivity = new Intent(context, PCShowSelectionActivity.class);
        }
        showSelectionActivity.putExtra("movieId", bundle.getString("movieid"));
        showSelectionActivity.putExtra("movieName", bundle.getString("moviename"));
        showSelectionActivity.putExtra("language", bundle.getString("movielang"));
        showSelectionActivity.putExtra("notificationID", notificationID);
        showSelectionActivity.putExtra("masterMovieId", bundle.getString("mastermovieid"));
        TaskStackBuilder backgroundTaskStackBuilder = TaskStackBuilder.create(context);
        backgroundTaskStackBuilder.addParentStack(PCShowSelectionActivity.class);
        backgroundTaskStackBuilder.addNextIntent(showSelectionActivity);
        return backgroundTaskStackBuilder;

    }

    /**
     * Ignores the bundle. It opens PCMovieDetailsActivity in trailer and coming-soon mode with a
     * fixed movie id, name, language and master id, plus the given notificationID.
     */
    public TaskStackBuilder createDetailsTaskBuilder(Bundle bundle, int notificationID) {

        Intent in = new Intent(context, PCMovieDetailsActivity.class);
        in.putExtra("is_trailer", true);
        in.putExtra("isComingSoon", true);
        in.putExtra("movieId", "HO00010673");
        in.putExtra("movieName", "MERI PYAARI BINDU");
        in.putExtra("language", "HINDI");
        in.putExtra("masterMovieId", "NHO00010673");
        in.putExtra("notificationID", notificationID);
        TaskStackBuilder backgroundTaskStackBuilder = TaskStackBuilder.create(context);
        backgroundTaskStackBuilder.addParentStack(PCMovieDetailsActivity.class);
        backgroundTaskStackBuilder.addNextIntent(in);
        return backgroundTaskStackBuilder;

    }

    /**
     * Hashes a random UUID's text to an int and removes the minus sign, so a hash of -123456
     * becomes 123456 and returned ids are non-negative. Different UUIDs can share a hash, so two
     * calls may return the same id.
     */
    public static int generateUniqueId() {
        UUID idOne = UUID.randomUUID();
        String str = "" + idOne;
        int uid = str.hashCode();
        String filterStr = "" + uid;
        str = filterStr.replaceAll("-", "");
        return Integer.parseInt(str);
    }



}
