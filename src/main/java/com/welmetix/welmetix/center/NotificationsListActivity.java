/*
 * Builds the notification center screen entirely in code. onCreate adds a custom action bar as the
 * first child of a vertical root layout and shows a blocking progress dialog. It then either
 * renders the list copied from the core or waits for an asynchronous API callback, which posts to
 * the main thread and replaces everything below the action bar. mainView prunes entries recorded
 * as removed in preferences, then builds either a TabLayout plus ViewPager with unread badges, or
 * a single RecyclerView with swipe-to-delete. Several fields are static (list, RecyclerView,
 * adapter and callbacks), so ShowEmptyNCCallback and the API callback reach the state of the
 * latest instance. Background threads report view statistics and prune the stored clicked ids, and
 * whichever view path finishes first dismisses the dialog.
 */
package com.welmetix.welmetix.center;

import static com.welmetix.welmetix.internal.NVLogger.nv_log;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.R;
import com.welmetix.welmetix.api.NotificationCenterApiAsync;
import com.welmetix.welmetix.api.SendStatsClass;
import com.welmetix.welmetix.downloaders.BitmapImageTask;
import com.welmetix.welmetix.inapp.StoredListDetails;
import com.welmetix.welmetix.interfaces.BitmapAsyncResponse;
import com.welmetix.welmetix.interfaces.NotificationCenterInterface;
import com.welmetix.welmetix.interfaces.OnNotificationViewInCenter;
import com.welmetix.welmetix.interfaces.OnTabUnreadPushCountListener;
import com.welmetix.welmetix.internal.NVLogger.LogLevel;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.internal.ObjectSerializer;
import com.welmetix.welmetix.internal.SwipeHelper;
import com.welmetix.welmetix.utilities.DateUtils;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification center screen listing the received notifications, optionally grouped into tabs.
 */
public class NotificationsListActivity extends FragmentActivity {
    /**
     * Read from the "userID" preference in initializeInstances and sent with the notifications
     * request.
     */
    String userID;
    LinearLayout mainLayout;

    /**
     * bid and bid_e come from the manifest worker, while subscriptionID and android_id come from
     * preferences. initializeInstances sets all four before hitApi passes them to
     * NotificationCenterApiAsync.
     */
    int bid;
    String bid_e;
    String subscriptionID;
    String android_id;
    /**
     * Overwritten on every getAPiCallbackToShowView call, and static, so a newer activity instance
     * replaces the callback of an older one.
     */
    public static NotificationCenterInterface centerInterface;
    /**
     * Normalized to 0 or 1 from the nv_show_NC_header integer resource: any nonzero value such as
     * 5 becomes 1. It stays 1 when the resource is absent.
     */
    int showHeader = 1;
    AlertDialog.Builder alertDialogBuilder;
    /**
     * The progress dialog created by showDialog. The empty view, the plain list, the tab build and
     * onDestroy each dismiss it only if it is still showing.
     */
    AlertDialog alertDialog = null;
    /**
     * Static and replaced on every buildWithoutTabUI run; hitApi's refresh checks it for null
     * before use.
     */
    private static RecyclerView notificationRV;
    /**
     * Static working list. onCreate copies the core list into it and the API callback replaces it.
     * mainView removes pruned items from it in place. When the core list is null it keeps whatever
     * value it already held.
     */
    private static ArrayList<NotificationsListDetails> listDetails;
    NVPreferenceManager prefsMgr;
    WelmeTixApiCore welmeTixApi;
    /**
     * Stays empty; its only use is as the argument to addListToPreference.
     */
    ArrayList<StoredListDetails> detailsArrayList = new ArrayList<>();
    NVUtils nvUtils;
    /**
     * Set from the launching intent's "dismiss" extra in onCreate, defaulting to 0.
     */
    public int dismiss = 0;
    private final String TAG = "NV-NLA";
    private UIUtils uiUtils;
    /**
     * Static hook set by buildWithoutTabUI; ShowEmptyNCCallback calls it to swap the list
     * container for the empty view.
     */
    static ShowEmptyNCInterface showEmptyNCInterface;
    static RecyclerView.Adapter mAdapter;
    Typeface nv_customFont;
    /**
     * Filled from positions 4 to 6 of config1.getDataForFragments(). These lists are handed to
     * checkViewCount the first time each tab is viewed, and tab1List is the list used when only
     * one tab exists.
     */
    private ArrayList<NotificationsListDetails> tab1List = null, tab2List = null, tab3List = null;
    /**
     * Filled from positions 1 to 3 of config1.getDataForFragments(). They decide, through
     * authenticateTab, whether each tab is added, and they feed the unread badge counts.
     */
    ArrayList<NotificationsListDetails> tabOneList = null, tabTwoList = null, tabThreeList = null;
    /**
     * Set true after the first plain-list build, so a later rebuild does not report view counts a
     * second time.
     */
    private boolean checkIfMainViewAlreadyLoaded = false;
    private NVTabConfig config1;
    /**
     * One-shot flags: each tab reports its view count and hides its badge at most once per
     * activity instance.
     */
    private boolean isTab1Viewed = false, isTab2Viewed = false, isTab3Viewed = false;
    /**
     * Taken from the tab config's "totalTabCount"; a value above 1 selects the tabbed UI in
     * tabView.
     */
    private int totalTabCount = 0;

    /**
     * Builds the root layout and resolves the font before calling super.onCreate. It then adds the
     * background and action bar, reads the header setting, shows the progress dialog and starts
     * loading. Finally it resets the stored read-push list.
     */
    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The tab badges are Material components, which need a Material theme.
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        // The action bar added below is always child 0 of this layout; hitApi's callback relies on
        // that by clearing children from index 1 onward.
        mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setContentView(mainLayout);

        welmeTixApi = WelmeTixApiCore.getInstance(this);
        nvUtils = new NVUtils(this);
        uiUtils = new UIUtils(this);

        // Copying means removals in mainView change only this screen's list, not the shared
        // WelmeTixApiCore list.
        if (WelmeTixApiCore.detailsArrayList != null) {
            listDetails = new ArrayList<>(WelmeTixApiCore.detailsArrayList);
        }
        // getIdentifier returns 0 when the app defines no nv_fontAsset string, which means the
        // default typeface is used. The string values "" and "null" also select the default. Any
        // other value is treated as a path inside assets, and a load failure falls back to the
        // default and logs the error.
        int nv_font = this.getResources().getIdentifier("nv_fontAsset", "string", this.getPackageName());
        if (nv_font != 0) {
            String font = this.getString(nv_font);
            if (font.isEmpty() || font.equals("null")) {
                nv_customFont = Typeface.DEFAULT;
            } else {
                try {
                    nv_customFont = Typeface.createFromAsset(this.getAssets(), font);
                } catch (Exception e) {
                    nv_customFont = Typeface.DEFAULT;
                    nv_log(LogLevel.ERROR, TAG, "Error" + "1 = " + e, 1);
                }
            }
        } else {
            nv_customFont = Typeface.DEFAULT;
        }

        super.onCreate(savedInstanceState);
        try {
            // Wrapped in try because the platform action bar may be absent under the NoActionBar
            // theme set above.
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        } catch (Exception e) {
            nv_log(LogLevel.ERROR, TAG, "Error" + "2 = " + e, 0);
        }
        // Status bar color comes from the nv_statusBarColor resource, with the given hex as
        // fallback.
        getWindow().setStatusBarColor(uiUtils.getColor("nv_statusBarColor", "#303F9F"));


        try {
            dismiss = getIntent().getIntExtra("dismiss", 0);
        } catch (Exception e) {
            nv_log(LogLevel.ERROR, TAG, "Error" + "3 = " + e, 0);
        }

        setBackground(mainLayout);

        // Added before any list or empty view, so it stays at index 0.
        mainLayout.addView(actionBarView());

        int header = getResources().getIdentifier("nv_show_NC_header", "integer", getPackageName());
        if (header != 0) {
            showHeader = getResources().getInteger(header);
            if (showHeader != 0) {
                showHeader = 1;
            }
        }
        // The dialog must exist before initializeInstances, because the list and empty-view
        // builders dismiss it. addListToPreference then resets the stored read list each time this
        // screen is created.
        showDialog();
        initializeInstances();
        addListToPreference(detailsArrayList);
    }

    /**
     * Resets the stored read push list in preferences to an empty list and records the reset time.
     *
     * @param viewedPushList: not used, an empty list is stored.
     */
    @SuppressLint("SimpleDateFormat")
    public void addListToPreference(ArrayList<StoredListDetails> viewedPushList) {
        // Always empty, so PushNotificationLists is overwritten with a serialized empty list
        // regardless of the argument.
        ArrayList<StoredListDetails> tempList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. mainView parses stored
        // times with this same pattern.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String formattedDate = df.format(c.getTime());
        SharedPreferences preferences = this.getSharedPreferences("WelmeTix", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // If serialization throws, the reset time is never put either, so apply below commits
            // nothing.
            editor.putString("PushNotificationLists", ObjectSerializer.serialize(tempList));
            editor.putString("nv_ReadPushResetTime", formattedDate);
        } catch (Exception e) {
            nv_log(LogLevel.ERROR, TAG, "Error" + "4 = " + e, 1);
        }
        // apply writes to disk asynchronously; the in-memory preferences change at once.
        editor.apply();
    }

    /**
     * Show Progress Bar.
     */
    private void showDialog() {
        // A non-cancelable dialog: back press and outside taps cannot close it, so it stays until
        // a view path or onDestroy dismisses it.
        ProgressBar progressBar = new ProgressBar(NotificationsListActivity.this, null,
                android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        alertDialogBuilder = new AlertDialog.Builder(this);
        String text = "Please Wait......";
        alertDialogBuilder.setMessage(text).setView(progressBar).setCancelable(false);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Initialize and check whether to show listDetails from api or Local Json File from Cache.
     **/
    private void initializeInstances() {
        // The ids must be loaded before hitApi below, because the request is constructed from
        // these fields.
        NVManifestWorker manifestWorker = new NVManifestWorker(this);
        bid = manifestWorker.getNvBid();
        bid_e = manifestWorker.getNvBidE();

        prefsMgr = new NVPreferenceManager(this);
        subscriptionID = prefsMgr.readP().getString("GCM_Registration_ID", "");
        android_id = prefsMgr.readP().getString("ANDROID_ID", "");
        userID = prefsMgr.readP().getString("userID", "");

        // hitNotificationsApi defaults to true. In that case any cached list is drawn at once, a
        // fresh fetch starts, and the flag is written false. Otherwise only the cached list or the
        // empty view is shown, with no fetch.
        if (prefsMgr.readP().getBoolean("hitNotificationsApi", true)) {
            if (listDetails != null && !listDetails.isEmpty()) {
                // With an empty cache nothing is drawn here and the progress dialog stays up until
                // the API callback renders.
                mainView(mainLayout);
            }
            hitApi();
            prefsMgr.writeP("hitNotificationsApi", false);
        } else {
            if (listDetails != null && !listDetails.isEmpty()) {
                mainView(mainLayout);
            } else {
                mainLayout.addView(setEmptyView());
            }
        }
        //Start a Thread that keeps only the clicked nids still present in the list
        centerNotificationsClickData();
    }

    /**
     * Call when try to get latest inbox  list, using{@link NotificationCenterApiAsync#startAsync()}.
     */
    public void hitApi() {
        // The callback does all view work through Handlers on the main looper, so it works
        // whichever thread delivers it.
        getAPiCallbackToShowView(new NotificationCenterInterface() {
            @Override
            public void showNotifications(ArrayList<NotificationsListDetails> detailsArrayList) {
                if (detailsArrayList != null && !detailsArrayList.isEmpty()) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listDetails = detailsArrayList;
                            // Keeps the action bar and clears whatever was drawn earlier. For
                            // example, children [actionBar, header, listRoot] give a count of 3,
                            // so 2 views are removed starting at index 1.
                            mainLayout.removeViews(1, mainLayout.getChildCount() - 1);
                            mainView(mainLayout);
                        }
                    });
                } else {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty result is stored as the list and rendered as the
                            // empty view; setEmptyView reports view counts for it.
                            listDetails = detailsArrayList;
                            mainLayout.removeViews(1, mainLayout.getChildCount() - 1);
                            mainLayout.addView(setEmptyView());
                        }
                    });
                }

                //Start a Thread that keeps only the clicked nids still present in the list
                centerNotificationsClickData();

                // Posted after the rebuild runnable on the same looper, so it runs after the new
                // adapter exists and refreshes whichever adapter is current.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (notificationRV != null && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            notificationRV.invalidate();
                        }
                    }
                });
            }
        });
    }

    /*
     * Registers the callback that receives the notifications list and starts the api call.
     * @param centerInterface : callback method,
     * return ArrayList : to Show Listing of the Notifications Center.
     */
    public void getAPiCallbackToShowView(NotificationCenterInterface centerInterface) {
        // Stored statically before the request starts, so the callback is in place before any
        // result arrives.
        NotificationsListActivity.centerInterface = centerInterface;

        // Uses the core's static context rather than this activity, with the ids loaded in
        // initializeInstances.
        NotificationCenterApiAsync notificationCenterApiAsync = new NotificationCenterApiAsync(
                WelmeTixApiCore.getContext(), bid, bid_e, subscriptionID, android_id, userID);
        notificationCenterApiAsync.startAsync();
    }

    /**
     * Dismiss the {@link ProgressBar} dialog if it is still showing.
     */
    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would make Android report a leaked
        // window.
        super.onDestroy();
        // destroy loading view here
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Remove notifications from the list whose stored removal time is later than their send time,
     * then build the tab view or the plain list view.
     **/
    @SuppressLint("SimpleDateFormat")
    private void mainView(LinearLayout mainLayout) {
        // Stored as a JSON array of objects holding nv_stored_nid and nv_stored_time. Each record
        // is compared with every list item whose nid is equal.
        String removed_notifications = prefsMgr.readP().getString("nv_removed_notifications", null);
        if (removed_notifications != null && !removed_notifications.isEmpty()) {
            try {
                JSONArray array = new JSONArray(removed_notifications);
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        for (int j = 0; j < listDetails.size(); j++) {
                            // The stored nid is read as an Object, so Object.equals matches only
                            // when it is a String equal to the item's nid.
                            if (array.getJSONObject(i).get("nv_stored_nid").equals(listDetails.get(j).nid)) {
                                nv_log(LogLevel.INFO, TAG, "list_nid = " + listDetails.get(j).nid + " = nv_stored_nid = " + array.getJSONObject(i).get("nv_stored_nid"), 0);
                                nv_log(LogLevel.INFO, TAG, "list_send_time = " + listDetails.get(j).send_time
                                        + " nv_stored_time = " + array.getJSONObject(i).get("nv_stored_time"), 0);
                                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                                Date deliverTime = null, nvDeletedTime = null;
                                try {
                                    // If either time fails to parse, both comparisons below fail,
                                    // so the item and the stored record are both kept.
                                    nvDeletedTime = simpleDateFormat.parse(array.getJSONObject(i).get("nv_stored_time").toString());
                                    deliverTime = simpleDateFormat.parse(listDetails.get(j).send_time);
                                } catch (ParseException e) {
                                    nv_log(LogLevel.ERROR, TAG, "Error" + "5 = " + e, 1);
                                }
                                // A positive compare result hides the item. For example, a stored
                                // time of 10:05:00 against a send time of 10:00:00 removes that
                                // notification from this screen's list.
                                if (deliverTime != null && nvDeletedTime != null && DateUtils.compareTo(nvDeletedTime, deliverTime) > 0) {
                                    listDetails.remove(j);
                                    // The adapter is notified only when an earlier build already
                                    // created one.
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                // A zero or negative result, such as a send time of 10:10:00
                                // against a stored time of 10:05:00, drops the stored record
                                // instead. The pruned array is persisted at once, i-- offsets the
                                // index shift caused by JSONArray.remove, and break leaves the
                                // inner loop.
                                if (deliverTime != null && nvDeletedTime != null && DateUtils.compareTo(nvDeletedTime, deliverTime) <= 0) {
                                    array.remove(i);
                                    prefsMgr.writeP("nv_removed_notifications", array.toString());
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    nv_log(LogLevel.VERBOSE, TAG, "No removed_notification list found.", 0);
                }
            } catch (JSONException e) {
                nv_log(LogLevel.ERROR, TAG, "Error" + "6 = " + e, 1);
            }
        }
        boolean isTabConfigFound = false;
        // Pruning can empty the list, which also leads to the empty view.
        if (listDetails.size() == 0) {
            mainLayout.addView(setEmptyView());
        } else {
            JSONObject dataJsonObj = null;
            try {
                // checkForTabsConfig returns a JSON object whose "isDataFound" enables tabs; any
                // exception falls back to the plain list.
                config1 = new NVTabConfig(NotificationsListActivity.this);
                dataJsonObj = config1.checkForTabsConfig();
                if (dataJsonObj != null && dataJsonObj.length() > 0) {
                    if (dataJsonObj.has("isDataFound")) {
                        isTabConfigFound = dataJsonObj.getBoolean("isDataFound");
                    }
                }
            } catch (Exception e) {
                isTabConfigFound = false;
                e.printStackTrace();
            }

            if (isTabConfigFound) {
                try {
                    totalTabCount = dataJsonObj.getInt("totalTabCount");
                    // When filtering by tags reports failure, the plain list is built instead.
                    if (config1.filterDataAccordingToTags(listDetails)) {
                        tabView(mainLayout);
                    } else {
                        isTabConfigFound = false;
                    }
                } catch (Exception e) {
                    // a failure while building the tabs does not fall back to the plain list
                    e.printStackTrace();
                }
            }

            if (!isTabConfigFound) {
                buildWithoutTabUI(mainLayout, listDetails);
            }
        }
    }

    /**
     * UI for Notifications Center when No Tabs are Found.
     *
     * @param mainLayout    Root mainLayout
     * @param listDetails1: ArrayList containing all the Notifications data to be shown in Notification Center.
     */
    private void buildWithoutTabUI(LinearLayout mainLayout, ArrayList<NotificationsListDetails> listDetails1) {
        // View statistics are sent only on the first plain-list build of this instance.
        if (!checkIfMainViewAlreadyLoaded) {
            checkViewCount(listDetails1);
        }

        if (showHeader == 1) {
            // The plain list uses a 26dp top margin for the header, while the tabbed layout uses
            // 16dp.
            mainLayout.addView(headerView(26));
        }

        LinearLayout rootView = new LinearLayout(this);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootView.setOrientation(LinearLayout.VERTICAL);

        // A new RecyclerView replaces the static reference on each build.
        notificationRV = new RecyclerView(this);
        RecyclerView.LayoutParams rv_param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        notificationRV.setLayoutParams(rv_param);
        notificationRV.setId(R.id.nv_recycler_view);
        // Tells the RecyclerView that its own size does not change with adapter contents, so item
        // changes skip a full relayout.
        notificationRV.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views bound for reuse.
        notificationRV.setItemViewCacheSize(20);
        notificationRV.setDrawingCacheEnabled(true);
        notificationRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rootView.addView(notificationRV);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        notificationRV.setLayoutManager(layoutManager);
        notificationRV.setItemAnimator(new DefaultItemAnimator());
        // In the single-tab path this receives tab1List rather than the full listDetails.
        mAdapter = new NotificationRV_CustomAdapter(NotificationsListActivity.this, listDetails1, notificationRV);
        notificationRV.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged(); // data set changed

        // The nv_center_removeIconName string names a drawable. A missing string, an empty name or
        // an unknown drawable each fall back to nv_delbtn.
        int nv_removeID = getResources().getIdentifier("nv_center_removeIconName", "string", this.getPackageName());
        int nv_removeIconID;
        if (nv_removeID != 0) {
            String nv_removeIconName = getResources().getString(nv_removeID);
            if (nv_removeIconName != null && !nv_removeIconName.isEmpty()) {
                nv_removeIconID = getResources().getIdentifier(nv_removeIconName, "drawable", this.getPackageName());
                if (nv_removeIconID == 0) {
                    nv_removeIconID = R.drawable.nv_delbtn;
                }
            } else {
                nv_removeIconID = R.drawable.nv_delbtn;
            }
        } else {
            nv_removeIconID = R.drawable.nv_delbtn;
        }

        // Without the nv_center_removeIconBg color resource, the button background is 0, which is
        // fully transparent.
        int nv_removeIcon_bgColor_id = getResources().getIdentifier("nv_center_removeIconBg", "color", this.getPackageName());
        int nv_removeIcon_bgColorID = nv_removeIcon_bgColor_id != 0
                ? getResources().getColor(nv_removeIcon_bgColor_id) : 0;

        // An anonymous class may capture only effectively final locals, and nv_removeIconID is
        // assigned in several branches, so it is copied here.
        final int nv_removeIconID1 = nv_removeIconID;
        // Every swiped row gets a single Delete underlay button. Its click passes the adapter
        // position to the adapter's static removeNotifCallback.
        new SwipeHelper(this, notificationRV) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new UnderlayButton(
                        "Delete",
                        nv_removeIconID1,
                        nv_removeIcon_bgColorID,
                        new UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                NotificationRV_CustomAdapter.removeNotifCallback(pos);
                            }
                        }, NotificationsListActivity.this.getResources()
                ));
            }
        };

        // The empty view replaces only rootView's content, so the action bar and header stay in
        // place.
        ShowEmptyNCListener(new ShowEmptyNCInterface() {
            @Override
            public void showEmptyView() {
                rootView.removeAllViews();
                rootView.addView(setEmptyView());
            }
        });

        // Scrolls to item 0 using a fresh RecyclerView.State.
        notificationRV.getLayoutManager().smoothScrollToPosition(notificationRV, new RecyclerView.State(), 0);
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Added after the header, so the header sits above the list.
        mainLayout.addView(rootView);
        checkIfMainViewAlreadyLoaded = true;
    }

    /**
     * Set Background to MainView(ActionBar,HeaderView and NotificationsView)
     * from a drawable, an image url, an rgba() value or a #RRGGBB color, else white.
     *
     * @param mainLayout : The MainView for which Background has to be set.
     */
    private void setBackground(final LinearLayout mainLayout) {
        // Checks run in this order: "" or "null" gives white; a .jpg, .jpeg or .png name is
        // fetched asynchronously; a drawable name is used directly; an rgba() string is parsed; a
        // "#" value is used as a color. Anything else gives white.
        int bg_choice = this.getResources().getIdentifier("nv_NC_ActivityBg", "string", this.getPackageName());
        if (bg_choice != 0) {
            String bgSystem = getResources().getString(bg_choice);
            int resourceId = getResources().getIdentifier(bgSystem, "drawable", this.getPackageName());

            if (bgSystem.equals(null) || bgSystem.equals("null") || bgSystem.isEmpty()) {
                mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (bgSystem.endsWith(".jpg") || bgSystem.endsWith(".jpeg") || bgSystem.endsWith(".png")) {
                // The image loads asynchronously, so the layout keeps its default background until
                // processFinish runs. A null bitmap gives white.
                new BitmapImageTask(new BitmapAsyncResponse() {
                    @Override
                    public void processFinish(Bitmap bmp) {
                        if (bmp != null) {
                            Drawable newImg = new BitmapDrawable(bmp);
                            mainLayout.setBackgroundDrawable(newImg);
                        } else {
                            mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                }).execute(bgSystem);
            } else if (resourceId != 0) {
                mainLayout.setBackgroundDrawable(getResources().getDrawable(resourceId));
            } else if (bgSystem.startsWith("rgba(")) {
                // Element 0 of the parsed array is passed as alpha to Color.argb, followed by red,
                // green and blue.
                int[] rgba = uiUtils.rgba_calculate(bgSystem);
                mainLayout.setBackground(new ColorDrawable(Color.argb(rgba[0], rgba[1], rgba[2], rgba[3])));
            } else if (bgSystem.startsWith("#")) {
                // Only #RRGGBB is accepted: "#FF0000" has length 7 and is used. "#F00" and
                // "#80FF0000" log a warning and give white.
                if (bgSystem.length() == 7) {
                    mainLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(bgSystem)));
                } else {
                    nv_log(LogLevel.WARN, TAG, "Color Code Warning : Hex color code format is not correct. Correct format is: #RRGGBB", 1);
                    mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            } else {
                mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Method to Set HeaderLayout with Background, BorderColor, HeaderText color according to resource, else default.
     *
     * @param marginTop headerView top space.
     * @return LinearLayout configured according to users requirement(Customization)
     */
    @SuppressLint("SetTextI18n")
    private View headerView(int marginTop) {
        // A rounded banner: a horizontal layout with a GradientDrawable background holding one
        // centered TextView.
        LinearLayout rootLL = new LinearLayout(this);
        LinearLayout.LayoutParams rootLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels.
        rootLLParams.topMargin = uiUtils.dpToPx(marginTop);
        rootLLParams.leftMargin = uiUtils.dpToPx(24);
        rootLLParams.rightMargin = uiUtils.dpToPx(24);
        rootLLParams.bottomMargin = uiUtils.dpToPx(15);

        rootLL.setLayoutParams(rootLLParams);
        rootLL.setGravity(Gravity.CENTER);
        rootLL.setOrientation(LinearLayout.HORIZONTAL);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(uiUtils.getColor("nv_headerBgColor","#0389c8"));
        // Border width goes to setStroke without dp conversion, while the corner radius below is
        // converted from dp.
        gradientDrawable.setStroke(uiUtils.getInteger1("nv_headerBorderHeight",1), uiUtils
                .getColor("nv_headerBorderColor","#0389c8"));
        gradientDrawable.setCornerRadius(uiUtils.dpToPx(uiUtils.getInteger1("nv_headerBorderRadius",13)));
        rootLL.setBackground(gradientDrawable);

        TextView headerTV = new TextView(this);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerTV.setLayoutParams(tvParams);
        rootLL.addView(headerTV);

        headerTV.setTextColor(uiUtils.getColor("nv_headerTextColor","#ffffff"));
        // TextView.setTextSize with a single argument interprets the value as sp.
        headerTV.setTextSize(uiUtils.getInteger("nv_headerTextFontSize",20));
        int paddingH = uiUtils.dpToPx(8);
        int paddingV = uiUtils.dpToPx(12);
        headerTV.setPadding(paddingH, paddingV, paddingH, paddingV);
        // The text comes from the notifications_offers string resource, with the given default.
        String header = uiUtils.getString("notifications_offers", "Your latest updates and offers");
        headerTV.setText(header);
        headerTV.setGravity(Gravity.CENTER);
        headerTV.setTypeface(nv_customFont, uiUtils.getTextStyle("nv_headerTextStyle",Typeface.NORMAL));
        return rootLL;
    }

    /**
     * Method to Set ActionBarLayout like header : title ,close button.
     *
     * @return ActionBarLayout configured according to users requirement(Customization)
     */
    @SuppressLint("SetTextI18n")
    public View actionBarView() {
        // A 50dp row holding a weighted title that fills the space and a close button 10% of the
        // screen wide. Its background follows the same rules as setBackground.
        LinearLayout nv_actionBarLL = new LinearLayout(this);
        LinearLayout.LayoutParams nv_actionBarLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, uiUtils.dpToPx(50));
        nv_actionBarLL.setLayoutParams(nv_actionBarLLParams);
        nv_actionBarLL.setOrientation(LinearLayout.HORIZONTAL);
        nv_actionBarLL.setPadding(uiUtils.dpToPx(10), uiUtils.dpToPx(12), uiUtils.dpToPx(5), uiUtils.dpToPx(9));
        nv_actionBarLL.setGravity(Gravity.CENTER);

        Integer rootViewBackgroundID = getResources().getIdentifier("nv_actionbarBackground", "string", this.getPackageName());
        if (rootViewBackgroundID != 0) {
            String rootViewBackground = getResources().getString(rootViewBackgroundID);
            // Empty or "null" values fall back to a white bar.
            if (rootViewBackground == null || rootViewBackground.isEmpty() || rootViewBackground.equals("") || rootViewBackground.equals("null")) {
                nv_actionBarLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                final int resourceId = getResources().getIdentifier(rootViewBackground, "drawable", this.getPackageName());

                if (rootViewBackground.endsWith(".jpg") || rootViewBackground.endsWith(".jpeg") || rootViewBackground.endsWith(".png")) {
                    new BitmapImageTask(new BitmapAsyncResponse() {
                        @Override
                        public void processFinish(Bitmap bmp) {
                            if (bmp != null) {
                                Drawable newImg = new BitmapDrawable(bmp);
                                nv_actionBarLL.setBackgroundDrawable(newImg);
                            } else {
                                nv_actionBarLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }).execute(rootViewBackground);
                } else if (resourceId != 0) {
                    nv_actionBarLL.setBackgroundDrawable(getResources().getDrawable(resourceId));
                } else if (rootViewBackground.startsWith("rgba(")) {
                    int[] rgba = uiUtils.rgba_calculate(rootViewBackground);
                    nv_actionBarLL.setBackground(new ColorDrawable(Color.argb(rgba[0], rgba[1], rgba[2], rgba[3])));
                } else if (rootViewBackground.startsWith("#")) {
                    if (rootViewBackground.length() == 7) {
                        nv_actionBarLL.setBackgroundDrawable(new ColorDrawable(Color.parseColor(rootViewBackground)));
                    } else {
                        nv_log(LogLevel.WARN, TAG, "Color Code Warning : Hex color code format is not correct. Correct format is: #RRGGBB", 1);
                        nv_actionBarLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    nv_actionBarLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
        } else {
            nv_actionBarLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        TextView tv_action = new TextView(this);
        LinearLayout.LayoutParams tv_actionBarParams = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tv_action.setLayoutParams(tv_actionBarParams);
        tv_action.setGravity(Gravity.CENTER);
        // The margin is set on the params object already attached, so it applies at the next
        // layout.
        tv_actionBarParams.setMargins(uiUtils.dpToPx(22), 0, 0, 0);
        tv_action.setMaxLines(2);
        nv_actionBarLL.addView(tv_action);

        String actionbarTitle = uiUtils.getString("nv_actionbarTitle", "Notifications");
        tv_action.setText(actionbarTitle);
        tv_action.setTextColor(uiUtils.getColor("nv_actionbarTitleTextColor", "#ffffff"));
        tv_action.setTextSize(uiUtils.getInteger( "nv_actionbarTitleFontSize", 22));
        tv_action.setTypeface(nv_customFont, uiUtils.getTextStyle("nv_actionbarTitleStyle", Typeface.BOLD));

        Display display = getWindowManager().getDefaultDisplay();
        // Width is in pixels: for example, a 1080px display gives a 108px close button.
        int width = display.getWidth();

        int flexibleWidth = (width * 10) / 100;
        ImageButton close_btn_header = new ImageButton(this);
        LinearLayout.LayoutParams close_btn_headerParams = new LinearLayout.LayoutParams
                (flexibleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        close_btn_header.setLayoutParams(close_btn_headerParams);
        // Color 0 makes the button background transparent, so only the tinted icon shows.
        close_btn_header.setBackgroundColor(0);
        nv_actionBarLL.addView(close_btn_header);
        close_btn_header.setClickable(true);
        close_btn_header.setColorFilter(uiUtils.getColor("nv_actionbarButtonColor", "#ffffff"));

        close_btn_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen simply finishes the activity.
                finish();
            }
        });
        Bitmap img;
        // The nv_actionbarCloseBtnImage string names a drawable. An absent, empty, "null" or
        // unknown name uses cross_nv_new.
        Integer close_btn_header_id = getResources().getIdentifier("nv_actionbarCloseBtnImage", "string", this.getPackageName());
        if (close_btn_header_id != 0) {
            String close_btn_header_file_name = this.getString(close_btn_header_id);
            if (close_btn_header_file_name.isEmpty() || close_btn_header_file_name.equals("null")) {
                img = BitmapFactory.decodeResource(getResources(), R.drawable.cross_nv_new);
            } else {
                int drawableId = getResources().getIdentifier(close_btn_header_file_name, "drawable", getPackageName());
                if (drawableId == 0) {
                    img = BitmapFactory.decodeResource(getResources(), R.drawable.cross_nv_new);
                } else {
                    img = BitmapFactory.decodeResource(getResources(), drawableId);
                }
            }

        } else {
            img = BitmapFactory.decodeResource(getResources(), R.drawable.cross_nv_new);
        }
        int actionbarButtonSize = uiUtils.getInteger("nv_actionbarButtonSize", 18);
        // The icon is scaled to a square of nv_actionbarButtonSize dp, 18dp by default.
        Bitmap scaledImg = Bitmap.createScaledBitmap(img, uiUtils.dpToPx(actionbarButtonSize), uiUtils.dpToPx(actionbarButtonSize), true);
        close_btn_header.setImageBitmap(scaledImg);
        return nv_actionBarLL;
    }

    /**
     * Method to create the empty view of the Notification Center.
     * Got called when there is no list to show .i.e. list size is zero.
     * UI contains TextView with default or customized string and font.
     *
     * @return LinearLayout
     */
    public View setEmptyView() {
        // View statistics are reported with the current listDetails even though this path shows no
        // list.
        checkViewCount(listDetails);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rLLParams);

        LinearLayout emptyView = new LinearLayout(this);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setLayoutParams(emptyViewParams);
        // Two spacer views weighted 0.5 each surround the image and message to center them.
        emptyView.setWeightSum((float) 1.0);

        View imagePrePadding = new View(this);
        LinearLayout.LayoutParams imagePrePaddingParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.5);
        imagePrePadding.setLayoutParams(imagePrePaddingParams);
        emptyView.addView(imagePrePadding);

        // The image is shown by default; an nv_show_NC_emptyImage value of 0 hides it, and any
        // nonzero value becomes 1.
        int is_imageShow = 1;
        int showImage1 = this.getResources().getIdentifier("nv_show_NC_emptyImage", "integer", this.getPackageName());
        if (showImage1 != 0) {
            is_imageShow = this.getResources().getInteger(showImage1);
            if (is_imageShow != 0) {
                is_imageShow = 1;
            }
        }
        if (is_imageShow == 1) {
            ImageView emptyViewImage = new ImageView(this);
            // Height and width go into LayoutParams as raw pixels, with no dp conversion.
            int height = uiUtils.getInteger("nv_emptyImageHeight", 300);
            int width = uiUtils.getInteger("nv_emptyImageWidth", 200);
            LinearLayout.LayoutParams emptyViewImageParams = new LinearLayout.LayoutParams(width, height);
            emptyViewImageParams.gravity = Gravity.CENTER;

            emptyViewImage.setLayoutParams(emptyViewImageParams);
            int viewImage = this.getResources().getIdentifier("nv_emptyImage", "string", this.getPackageName());
            if (viewImage != 0) {
                String file_name = this.getString(viewImage);
                // An unknown drawable name falls back to the bundled empty image.
                int drawableId = getResources().getIdentifier(file_name, "drawable", getPackageName());
                if (drawableId == 0) {
                    emptyViewImage.setImageResource(R.drawable.empty);
                } else {
                    emptyViewImage.setImageResource(drawableId);
                }
            } else {
                emptyViewImage.setColorFilter(Color.parseColor("#9C9C9C"));
            }
            // to tint the color of image
            emptyViewImage.setColorFilter(uiUtils.getColor("nv_emptyImageTintColor", "#9C9C9C"));
            emptyView.addView(emptyViewImage);
        }

        TextView emptyViewMessage = new TextView(this);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        emptyViewMessage.setLayoutParams(tvParams);

        String message = uiUtils.getString("no_notifications", "No New Notifications!");
        emptyViewMessage.setText(message);
        emptyViewMessage.setTextSize(uiUtils.getInteger("nv_noNotificationMsgFontSize", 20));
        emptyViewMessage.setTextColor(uiUtils.getColor("nv_noNotificatioMsgColor", "#9C9C9C"));
        emptyViewMessage.setPadding(10, 10, 10, 10);
        // A null typeface selects the default family in the requested style; the custom font is
        // not applied here.
        emptyViewMessage.setTypeface(null, uiUtils.getTextStyle("nv_noNotificationTextStyle", Typeface.NORMAL));
        emptyView.addView(emptyViewMessage);

        View imagePostPadding = new View(this);
        LinearLayout.LayoutParams imagePostPaddingParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.5);
        imagePostPadding.setLayoutParams(imagePostPaddingParams);
        emptyView.addView(imagePostPadding);
        rootLayout.addView(emptyView);

        // The empty view is a terminal state, so it closes the progress dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        return rootLayout;
    }

    /**
     * Stores the callback statically; the last registration wins.
     */
    public void ShowEmptyNCListener(ShowEmptyNCInterface emptyNCCallback) {
        showEmptyNCInterface = emptyNCCallback;
    }

    /**
     * Static, so other code can trigger the empty view without a reference to the activity. It
     * does nothing when no callback is registered.
     */
    public static void ShowEmptyNCCallback() {
        if (showEmptyNCInterface != null)
            showEmptyNCInterface.showEmptyView();
    }

    public interface ShowEmptyNCInterface {
        void showEmptyView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Splits the list per tab through config1, then builds the tab strip. The tabs and pager are
     * added only after unread counts arrive, or the plain list is built when there is a single
     * tab.
     */
    private void tabView(LinearLayout mainLL) {
        config1.checkForAllAndOthersTabData(listDetails);
        final TabLayout tabLayout = new TabLayout(this);
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, uiUtils.dpToPx(40));
        tlParams.rightMargin = uiUtils.dpToPx(0);
        tlParams.leftMargin = uiUtils.dpToPx(0);
        tabLayout.setLayoutParams(tlParams);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(config1.getSelectTabIndicatorCol());
        tabLayout.setBackgroundColor(uiUtils.getColor("nv_center_tab_view_bg", "#FFFFFF"));
        tabLayout.setTabTextColors(config1.getUnSelectTabCol(), config1.getSelectTabCol());

        // A list of seven entries: index 0 is the Bundle for TabPager, indexes 1 to 3 drive tab
        // presence and unread counts, and indexes 4 to 6 drive view counts.
        ArrayList<Object> ob1 = config1.getDataForFragments();
        final Bundle b = (Bundle) ob1.get(0);
        tabOneList = (ArrayList<NotificationsListDetails>) ob1.get(1);
        tabTwoList = (ArrayList<NotificationsListDetails>) ob1.get(2);
        tabThreeList = (ArrayList<NotificationsListDetails>) ob1.get(3);
        tab1List = (ArrayList<NotificationsListDetails>) ob1.get(4);
        tab2List = (ArrayList<NotificationsListDetails>) ob1.get(5);
        tab3List = (ArrayList<NotificationsListDetails>) ob1.get(6);


        // Unread counts arrive through a listener, so all tab and pager views are built in a
        // runnable posted to the main looper.
        if (totalTabCount > 1) {
            new PushCount(NotificationsListActivity.this).getTabsUnreadCount(new OnTabUnreadPushCountListener() {
                @Override
                public void unreadCountForTabs(final int tabOneCount, final int tabTwoCount, final int tabThreeCount) {

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Each tab is added only when authenticateTab accepts its label, title
                            // and list. The first accepted tab is added as selected.
                            if (config1.authenticateTab(config1.firstTabLabel(), config1.firstTabTitle(), tabOneList)) {
                                TabLayout.Tab myTab1 = tabLayout.newTab();
                                myTab1.setTag(config1.firstTabLabel());
                                myTab1.setText(config1.firstTabTitle());

                                // A badge is attached only for a positive count.
                                addBadgeToTab(tabOneCount, myTab1);
                                tabLayout.addTab(myTab1, true);
                            }

                            if (config1.authenticateTab(config1.secondTabLabel(), config1.secondTabTitle(), tabTwoList)) {
                                TabLayout.Tab myTab2 = tabLayout.newTab();
                                myTab2.setTag(config1.secondTabLabel());
                                myTab2.setText(config1.secondTabTitle());

                                addBadgeToTab(tabTwoCount, myTab2);
                                tabLayout.addTab(myTab2);
                            }

                            if (config1.authenticateTab(config1.thirdTabLabel(), config1.thirdTabTitle(), tabThreeList)) {
                                TabLayout.Tab myTab3 = tabLayout.newTab();
                                myTab3.setTag(config1.thirdTabLabel());
                                myTab3.setText(config1.thirdTabTitle());

                                addBadgeToTab(tabThreeCount, myTab3);
                                tabLayout.addTab(myTab3);
                            }


                            ViewPager viewPager = new ViewPager(NotificationsListActivity.this);
                            LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            viewPager.setLayoutParams(vpParams);
                            // ViewPager needs a view id when its pages are fragments managed by a
                            // fragment adapter.
                            viewPager.setId(R.id.ir_frame_container);

                            // Child order is tab strip, then optional header, then pager.
                            mainLL.addView(tabLayout);

                            if (showHeader == 1) {
                                mainLayout.addView(headerView(16));
                            }

                            mainLL.addView(viewPager);

                            // The pager is sized by the tabs actually added, not by totalTabCount.
                            final TabPager adapter = new TabPager(getSupportFragmentManager(), tabLayout.getTabCount(), b);

                            // Keeps every page alive: for example, 3 tabs give a limit of 2, and a
                            // single page keeps the minimum of 1.
                            int tabCount = 1;
                            if (adapter.getCount() > 1) {
                                tabCount = adapter.getCount() - 1;
                            }

                            viewPager.setAdapter(adapter);
                            viewPager.setOffscreenPageLimit(tabCount);
                            // The two-way link: swiping the pager moves the tab indicator, and
                            // selecting a tab moves the pager below.
                            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());

                            // Selection, unselection and reselection all go through
                            // updateTabBadgeAndViewCount, whose flags make each tab's work
                            // one-shot.
                            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    viewPager.setCurrentItem(tab.getPosition());
                                    updateTabBadgeAndViewCount(tab);

                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                    updateTabBadgeAndViewCount(tab);
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                    updateTabBadgeAndViewCount(tab);
                                }
                            });

                            // The initially selected first tab counts as viewed only if it is
                            // still selected 3000 ms later and has not already been counted.
                            int delay = 3000; //milliseconds
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        if(! isTab1Viewed && tabLayout.getSelectedTabPosition() == 0){
                                            checkViewCount(tab1List);
                                            if (tabLayout.getTabAt(0)!=null && Objects.requireNonNull(tabLayout.getTabAt(0)).getBadge()!=null) {
                                                BadgeDrawable badge = Objects.requireNonNull(tabLayout.getTabAt(0)).getBadge();
                                                Objects.requireNonNull(badge).setVisible(false);
                                            }
                                            isTab1Viewed = true;
                                        }
                                }
                            }, delay);


                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });

                }
            }, tabOneList, tabTwoList, tabThreeList);
        } else {
            // With one tab or fewer, the dialog closes and tab1List is shown as a plain list.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            buildWithoutTabUI(mainLayout, tab1List);

            checkIfMainViewAlreadyLoaded = true;
        }
    }

    /**
     * The synchronized modifier covers only starting the thread. On that thread, amplified push
     * ids are sent as "inbox_push_view", then read ids from PushCount are sent as "inbox_view".
     * Any exception is logged, not thrown.
     */
    private synchronized void checkViewCount(final ArrayList<NotificationsListDetails> list1) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    NVPushAmplification push = new NVPushAmplification(NotificationsListActivity.this);
                    push.checkData(list1, new NVPushAmplification.OnPushAmplifyListener() {
                        @Override
                        public void onComplete(ArrayList<String> amplifyIds) {
                            if (amplifyIds !=null && amplifyIds.size() >0 ){

                                // Ids are joined with "-": for example, ["12", "15"] becomes
                                // "12-15".
                                String stringIds = TextUtils.join("-", amplifyIds);
                                SendStatsClass sendStatsClass = new SendStatsClass(NotificationsListActivity.this, stringIds, null,
                                        "inbox_push_view", "", "");
                                sendStatsClass.sendStats();
                            }

                            try {
                                PushCount pushCount = new PushCount(NotificationsListActivity.this);
                                // Runs after the amplification check completes, whether or not any
                                // amplified ids were found.
                                pushCount.getReadCount(list1, new OnNotificationViewInCenter() {
                                    @Override
                                    public void getViewCount(int count, ArrayList<String> list) {
                                        if (list != null && list.size() > 0) {
                                            String IDs = TextUtils.join("-", list);
                                            SendStatsClass sendStatsClass = new SendStatsClass(NotificationsListActivity.this, IDs, null,
                                                    "inbox_view", "", "");
                                            sendStatsClass.sendStats();
                                        }
                                    }
                                });
                            } catch (Exception e){
                                nv_log(LogLevel.ERROR, TAG, "Error" + "10 = " + e, 1);
                            }
                        }
                    });
                } catch (Exception e) {
                    nv_log(LogLevel.ERROR, TAG, "Error" + "11 = " + e, 1);
                }
            }
        }).start();
    }

    /**
     * This Thread keeps the nid of those clicked notifications which are still in the list.
     * Also removes all the stale entry through for loop.
     */
    private void centerNotificationsClickData() {
        // Runs on a new thread and rebuilds nv_clicked_nid_in_center from the static listDetails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = new JSONArray();
                    if (prefsMgr.readP().contains("nv_clicked_nid_in_center")) {
                        String clickedNotifData = prefsMgr.readP().getString("nv_clicked_nid_in_center", null);
                        if (clickedNotifData != null && !clickedNotifData.isEmpty()) {
                            JSONArray jsonArr = new JSONArray(clickedNotifData);
                            String nid = "";
                            boolean notFound;
                            if (jsonArr.length() > 0 && listDetails.size() > 0) {
                                // keep only those stored nids which are still present in listDetails and drop the others.
                                for (int j = 0; j < listDetails.size(); j++) {
                                    nid = listDetails.get(j).nid;
                                    notFound = true;

                                    // look for the nid of this list item among the stored clicked nids.
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        nid = jsonArr.getString(i);

                                        if (listDetails.get(j).nid.equals(nid)) {
                                            notFound = false;
                                            break;
                                        } else {
                                            notFound = true;
                                        }
                                    }

                                    // nid still holds the matched stored id here; an empty stored
                                    // string is never kept.
                                    if (!notFound && !nid.isEmpty()) {
                                        jsonArray.put(nid);
                                    }
                                }
                            }

                        }
                    }

                    // Deleted first and rewritten only when something survives, so if no stored id
                    // is found in the list, the key is left absent.
                    prefsMgr.deleteP("nv_clicked_nid_in_center");

                    if (jsonArray.length() > 0) {
                        prefsMgr.writeP("nv_clicked_nid_in_center", String.valueOf(jsonArray));
                    }
                } catch (Exception e) {
                    nv_log(LogLevel.ERROR, TAG, "Error" + "12 = " + e, 1);
                }
            }
        }).start();
    }

    /**
     * On the first view of a tab, report its view count and hide its badge.
     * @param tab :current selected tab.
     */
    private void updateTabBadgeAndViewCount(TabLayout.Tab tab) {
        // Positions 0, 1 and 2 map to tab1List, tab2List and tab3List. Each position's flag makes
        // the count and badge hiding happen once, and exceptions are logged.
        try {
            if(! isTab1Viewed && tab.getPosition() == 0){
                checkViewCount(tab1List);

                if (tab.getBadge()!=null) {
                    tab.getBadge().setVisible(false);
                }
                isTab1Viewed = true;
            }else if ( ! isTab2Viewed && tab.getPosition() == 1) {
                checkViewCount(tab2List);

                if (tab.getBadge() != null) {
                    tab.getBadge().setVisible(false);
                }
                isTab2Viewed=true;
            }else if( ! isTab3Viewed && tab.getPosition() == 2){
                checkViewCount(tab3List);

                if (tab.getBadge() != null) {
                    tab.getBadge().setVisible(false);
                }
                isTab3Viewed=true;
            }
        }catch (Exception e) {
            nv_log(LogLevel.ERROR, TAG, "Error" + "13 = " + e, 0);
        }
    }

    /**
     * method to add badge to a Tab.
     * @param count : unread count of the tab.
     * @param myTab : to add badge to specific tab.
     */
    private void addBadgeToTab(int count, TabLayout.Tab myTab) {
        // A zero or negative count leaves the tab without a badge. Badge text and background
        // colors come from resources, defaulting to white on red.
        if (count>0) {
            BadgeDrawable badgeDrawable = myTab.getOrCreateBadge();
            badgeDrawable.setNumber(count);
            badgeDrawable.setBadgeTextColor(uiUtils.getColor("nv_center_tab_badge_textColor","#ffffff"));
            badgeDrawable.setBackgroundColor(uiUtils.getColor("nv_center_tab_badge_bg", "#ff0000"));
        }
    }
}
