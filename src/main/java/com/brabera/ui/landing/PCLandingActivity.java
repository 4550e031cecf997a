/*
 * Hosts the app's main screen: a bottom tab bar swaps fragments inside the FLFrame container, a
 * side drawer lists navigation rows, and a slide-up panel offers movie filters. onCreate binds
 * views in a fixed order (initAllViews, inithometab, initHeaders, newfilterid) and then picks the
 * first tab from the launch intent's deep-link path or "Tab_For" extra, falling back to Home. The
 * CurrentFragment tag records which tab is shown; tab clicks use it to avoid reloading the active
 * tab, and the header search button uses it to choose a search screen. Filter choices live in the
 * lang, format, special and cinema_type fields and are broadcast as a sticky Filterclass event,
 * with option lists supplied through send. It also runs a story-style promotional banner fed by a
 * server response, registers marketing and analytics profiles, publishes launcher shortcuts, and
 * drives in-app update and review prompts.
 */
package com.brabera.ui.landing;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.flurry.android.FlurryAgent;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.interfaces.NotificationCountInterface;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCHeaderView;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.Magazine.MagazineActivity;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.comingsoon.PCComingSoonActivity;
import com.brabera.ui.comingsoon.fragment.PCComingSoonFragmentNew2;
import com.brabera.ui.contact.PcContactActivity;
import com.brabera.ui.giftcard.activities.GiftCardActivity;
import com.brabera.ui.landing.adapter.NavigationListAdapter;
import com.brabera.ui.landing.dao.BannerModel;
import com.brabera.ui.landing.dao.Filterclass;
import com.brabera.ui.landing.dao.LandingBannerResponse;
import com.brabera.ui.landing.dao.SpecialShow;
import com.brabera.ui.landing.fragments.HomeFragmentNew;
import com.brabera.ui.landing.fragments.MoreFragments;
import com.brabera.ui.landing.fragments.NonLoyalityMember;
import com.brabera.ui.location.activity.PCSelectCityActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.loyality.LoyalityMemberActivity;
import com.brabera.ui.loyality.LoyalityNonMemberActivity;
import com.brabera.ui.loyality.TermsAndConditionActivity;
import com.brabera.ui.loyality.fragment.LoyalityMemberFragment;
import com.brabera.ui.offers.PCOffersActivity;
import com.brabera.ui.offers.fragments.PCOffersFragments;
import com.brabera.ui.ozone.OzoneWifiActivity;
import com.brabera.ui.pcsacnner.PCCouponScan;
import com.brabera.ui.preferences.PcMyPreferencesActivity;
import com.brabera.ui.search.PCSearchActivity;
import com.brabera.ui.search.PcAllSearchActivity;
import com.brabera.ui.showbookingdetail.activity.MovieTrailerActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.termsconditions.activities.OptionsActivity;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.ui.theatres.activity.PCAllTheatresActivity;
import com.brabera.ui.theatres.fragments.PCAllTheatresFragment;
import com.brabera.ui.theatres.search.SearchTheatresActivity;
import com.brabera.ui.tickets.MyTicketActivity;
import com.brabera.ui.tickets.TicketActivity;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;
import com.brabera.util.debounceclick.DebouncedOnClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click, list-item and refresh listener, and it also receives callbacks
 * from the home fragment and the loyalty screens: send and Reset deliver filter data, Click opens
 * the filter panel, click and NonLoyalityClick route to the privilege tab, and onNext, onPrev and
 * onComplete step through the banner stories.
 */
public class PCLandingActivity extends PCBaseActivity implements View.OnClickListener, ViewRefreshListener, AdapterView.OnItemClickListener, LoyaltyInterface, HomeFragmentNew.Senddata, HomeFragmentNew.FilterClick, NonLoyalityInterface, StoriesProgressView.StoriesListener {
    public static final String TAG = "PCLandingAdapter";
    /**
     * Public and static, so any class can read it; within this activity it is set to 1 when a
     * banner response starts the stories and back to 0 in onComplete.
     */
    public static int currentPage;
    /**
     * Static handle on the root container, used as the anchor view for the "press again" Snackbar
     * in onBackPressed.
     */
    public static RelativeLayout llContainer;
    /**
     * Request code passed to requestPermissions for the camera, and matched again in
     * onRequestPermissionsResult before the scanner is opened.
     */
    final int REQUEST_CODE_CAMERA = 1200;
    /**
     * The four option lists are null until send stores them; the filter tab handlers in onClick
     * build their radio rows from these lists.
     */
    List<String> formatList;
    List<String> genreList;
    List<String> langList;
    List<SpecialShow> SpecialList;
    LinearLayout ivplay;
    List<BannerModel> bannerModels;
    /**
     * Double-back-to-exit state: 0 means the next back press only warns, 1 means the next press
     * within the three-second window finishes the activity.
     */
    int back_flag = 0;
    /**
     * Kept as a field so the anonymous listeners can pass the activity as a Context for intents,
     * dialogs and analytics calls.
     */
    Activity context = PCLandingActivity.this;
    /**
     * Cached loyalty status read from preferences; an empty value sends privilege clicks down the
     * non-member paths. It is re-read in initAllViews, initData, IsLoyaity and onResume, so the
     * value can change between those calls.
     */
    String ls = "";
    private ImageButton navigationBtn;
    private DrawerLayout navigationDrawer;
    private ListView navItemListView;
    private ImageView qrImageView;
    private String points = "";
    private String voucher = "";
    /**
     * URL of the loyalty QR image, built by getPoints only for logged-in users; while it stays
     * empty the QR dialog opens without an image.
     */
    private String qr_code = "";
    private String First_index = "";
    private String Feedback_DATA = "";
    /**
     * Created anew by each OPenDialogQR call; the close icon and the back key dismiss whichever
     * dialog this field points at.
     */
    private Dialog dialogQR = null;
    /**
     * Stay at 0.0 until onLocationUpdate fires, and are passed as strings to the theatre search
     * screen.
     */
    private double latitude = 0.0, longitutude = 0.0;
    private LinearLayout llLogin, llSignOut;

    private TextView tvLogin, tvSignOut, tvSignUp, counter;
    private TextView tvContact;
    private TextView tvTerm;
    private TextView tvNav;
    private PCTextView cardLines;
    private PCTextView vouchersCount;
    private PCTextView pointsTextView;
    private LinearLayout privilegeMainLinearLayout, joinLinearLayout;
    private PCTextView tvJoin;
    private ImageView notify;
    private PCHeaderView header;
    LinearLayout loginStatusContainer;
    private LocationChecker locationChecker;
    RelativeLayout rlWhatsapp,privilegeRelativeLayout;
    LinearLayout llchkState,llnotification, llCinemaTab, llOfferTab, llPrivilege, llMoreTab, llHomeTab;
    ImageButton searchBtn;
    ImageView ivTabHome,ivchkState, ivTabCinema, ivTabOffers, ivTabPrivilege, ivTabMore, loyal_image_view;
    PCTextView tvTabHome, tvTabCinema, tvTabOffers, tvTabPrivilege, tvTabMore;
    LinearLayout llFilter, llRadio;
    RelativeLayout rlMain_filter,RlBanner;
    ImageView ivCrossFilter,ivBanner,ivCross;
    FrameLayout frame,FLFrame;
    PCTextView tvResetFilter, tvApplyFilter, tvLanguageFilter, tvMovieFilter, tvCinemaFilter,tvLoginStatus,tvSpacialFilter;
    View viewTopFilter;
    /**
     * These tag strings are the only values written to CurrentFragment; they are compared by text,
     * not by the fragment instance.
     */
    String HomeTag = "Home Fragment";
    String CinemaTag = "Cinema Fragment";
    String OfferTag = "Offer Fragment";
    String LoyaltyTag = "Loyalty Fragment";
    String MoreTag = "More Fragment";
    /**
     * Loaded in onCreate after the views are bound; only bottomUp is played, when BottomVisible
     * reveals the filter panel.
     */
    Animation bottomUp, bottomDown;
    /**
     * Empty until the first tab is shown, so every tab click passes the "not already current"
     * check at startup.
     */
    String CurrentFragment = "";
    /**
     * Current filter selections; "ALL" means no restriction. They are compared case-insensitively
     * with the option text, so the "All" row added by returnlist matches the default.
     */
    public String lang = "ALL";
    public String format = "ALL";
    public String special = "ALL";
    public String cinema_type = "ALL";
    LinearLayout llLocation;
    LinearLayout sc;
    private ScrollView SVScroll;
    public StoriesProgressView storiesProgressView;
    /**
     * pressTime holds the ACTION_DOWN timestamp of a story tap; limit is the 500 ms threshold
     * above which the release is treated as a long press rather than a tap.
     */
    long pressTime = 0L;
    long limit = 500L;
    private CallbackManager callbackManager;
    private ReviewManager reviewManager;
    private AppUpdateManager appUpdateManager;

    TextView tv_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Created before anything else so that showRateApp, called last in onCreate, has a manager
        // to request the review flow from.
        reviewManager = ReviewManagerFactory.create(PCLandingActivity.this);
        // Clears five static strings on the application object each time the landing screen is
        // created, so values left by an earlier screen do not carry over.
        PCApplication.mname = "";
        PCApplication.murl = "";
        PCApplication.mimage = "";
        PCApplication.mimage_h = "";
        PCApplication.mid = "";

        // Publishes the default launcher shortcuts with no ticket entry: Now Showing, My Bookings
        // when logged in, and Coming Soon.
        adddynamic(false, "");
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Home_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
        // Resets the flag that onTrimMemory sets when memory runs low while this screen is hidden.
        PCApplication.isLandingRefresh = false;
        TicketActivity.loyality_purchased_id = "";

        // The order matters: initAllViews binds llLocation and the drawer, initHeaders attaches
        // listeners to llLocation, and the tab methods called further down need the tab views from
        // inithometab and the header from initHeaders.
        initAllViews();
        inithometab();
        initHeaders();
        bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up_filter);
        bottomDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        // Binds the filter panel views and routes their clicks to onClick; it must run before send
        // can call adddynamicdata, which toggles these views.
        newfilterid();
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "MovieList");
        FirebaseEvent.hitEvent(this, "view_item_list", bundle);

        Bundle bundle2 = new Bundle();
        FirebaseEvent.hitEvent(context, FirebaseEvent.session_start, bundle2);
        // The QR URL depends on the stored mobile number, so it is only built when a user is
        // logged in.
        if (PCApplication.getPreference().getBoolean("is_login")) {
            getPoints();
        }
        // The count arrives through a callback; for example 150 shows "99+", 5 shows "5", and 0
        // hides the badge entirely.
        WelmeTixApi.getInstance(this).getNotificationCount(new NotificationCountInterface() {
            @Override
            public void getCount(int count) {
                if (count > 99) {
                    counter.setText("99+");
                } else {
                    counter.setText(String.valueOf(count));
                }
                if (count > 0) {
                    counter.setVisibility(View.VISIBLE);
                } else {
                    counter.setVisibility(View.GONE);
                }
            }
        });

        // The bell icon is always shown here; its click logs analytics and asks the notification
        // API to open its list.
        notify.setVisibility(View.VISIBLE);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyitics.setGAEventName(context, "Notifications", "Notifications", "Notifications icon click");
                WelmeTixApi.getInstance(PCLandingActivity.this).showNotifications(0);
                Bundle bundle = new Bundle();
                FirebaseEvent.hitEvent(context, "notifications", bundle);
            }
        });

        // A launch from a tapped notification carries its ID, which is used to remove that
        // notification; -1 is passed when the extra holds no int.
        if (getIntent().hasExtra("notificationID")) {
            Util.cancelNotification(PCLandingActivity.this, getIntent().getIntExtra("notificationID", -1));
        }

        // The sign-in tag is only set in the logged-out branch; loginStatusContainer's click
        // compares that tag to decide between clearing preferences and showing the logout dialog.
        if (PCApplication.getPreference().getBoolean("is_login")) {
            com.brabera.ui.landing.utilities.Util.setUserInformation(this);
            Util.applyLetterSpacing(tvLoginStatus, getResources().getString(R.string.singout_text), PCConstants.LETTER_SPACING);
            llLogin.setVisibility(View.GONE);
            llSignOut.setVisibility(View.VISIBLE);
        } else {
            Util.applyLetterSpacing(tvLoginStatus, getResources().getString(R.string.singin_text), PCConstants.LETTER_SPACING);
            tvLoginStatus.setTag(getResources().getString(R.string.singin_text));
            llLogin.setVisibility(View.VISIBLE);
            llSignOut.setVisibility(View.GONE);
        }

        // Analytics failures here are swallowed so they cannot stop the rest of onCreate.
        try {
            HashMap<String, Object> shareeventMap = new HashMap<String, Object>();
            shareeventMap.put(CleverTapAPIClass.PAGE_TITLE, "movie sessions");
            shareeventMap.put(CleverTapAPIClass.LOCATION_CITY, getCityName());
            CleverTapAPIClass.pushEvent(this, shareeventMap, CleverTapAPIClass.MOVIE_LISTING_PAGE);
        } catch (Exception e) {

        }
        try {


            // Routing for the first tab: a deep-link URI wins, then the "Tab_For" extra, and
            // otherwise Home is shown.
            Intent appLinkIntent = getIntent();
            appLinkIntent.getAction();
            Uri appLinkData = appLinkIntent.getData();
            if (appLinkData != null) {

                String path = appLinkData.getPath();

                if (path != null) {
                    // A loyalty deep link opens the member tab only when loyalty is enabled
                    // ("is_LY"), a status is stored and "is_HL" is "true"; every other combination
                    // starts LoyalityNonMemberActivity and finishes this screen.
                    if (path.contains("loyaltys/home")) {
                        String is_lyl = PCApplication.getPreference().getString("is_LY");
                        if (is_lyl.equalsIgnoreCase("true")) {
                            String loyality_status = PCApplication.getPreference().getString("loyality_status");
                            Pvrlog.write("==ls==", loyality_status);
                            String is_hyl = PCApplication.getPreference().getString("is_HL");

                            if (loyality_status.equalsIgnoreCase("")) {
                                Intent intent = new Intent(PCLandingActivity.this, LoyalityNonMemberActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                if (is_hyl.equalsIgnoreCase("true")) {
                                    PriviegeFragment();
                                } else {
                                    Intent intent = new Intent(PCLandingActivity.this, LoyalityNonMemberActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        } else {
                            Intent intent = new Intent(PCLandingActivity.this, LoyalityNonMemberActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else if (path.contains("/cinemasd")) {
                        // The city is taken from the third path segment; for "/cinemasd/Delhi"
                        // split gives ["", "cinemasd", "Delhi"], so data[2] is "Delhi" and it is
                        // stored as both the city name and the city id.
                        String[] data = path.split("/");
                        PCApplication.getPreference().putString("selectedCityName",data[2]);
                        PCApplication.getPreference().putString("selectedCityId",data[2]);
                        CinemaFragment();
                    } else if (path.contains("/comingsoon")) {
                        comingsoonFragment();
                    } else {
                        HomeFragment();
                    }
                } else {
                    HomeFragment();
                }


            } else if (getIntent().hasExtra("Tab_For") && getIntent().getStringExtra("Tab_For").equals("Theatre")) {
                CinemaFragment();
            } else if (getIntent().hasExtra("Tab_For") && getIntent().getStringExtra("Tab_For").equals("Loyality")) {
                PriviegeFragment();
            } else {
                HomeFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            HomeFragment();
        }

        // Runs after a tab is chosen; it binds the banner overlay views and shows the static
        // banner only if its image loads.
        FullBanner();


        // Registers the Salesforce Marketing Cloud contact key
        RegisterContactKey();

        // The stored "au" value is parsed as the Play Core update type; a value of "2" skips the
        // update check altogether.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        if (!PCApplication.getPreference().getString("au").equalsIgnoreCase("2")) {
            checkUpdate(PCApplication.getPreference().getString("au"));
        }

        // Asks for the Play review flow on every creation; whether a sheet actually appears is up
        // to the review API.
        showRateApp();
    }


    //salesforce Marketing cloud register Contact Key Method
    void RegisterContactKey(){
        // Both branches run inside requestSdk callbacks, so the registration happens later, once
        // the marketing SDK is ready; any exception thrown before that is only logged.
        try {
            if (PCApplication.getPreference().getBoolean("is_login")) {
                Pvrlog.write("==ContactKey="+1, "==ContactKey=");

                // Logged-in users get push enabled and a contact key made of "VM" followed by the
                // stored mobile number.
                MarketingCloudSdk.requestSdk(sdk -> {

                    sdk.getPushMessageManager().enablePush();
                    String user_phoneNumber = PCApplication.getPreference().getString("user_number");

                    RegistrationManager registrationManager = sdk.getRegistrationManager();

                    Pvrlog.write("==ContactKey=" + 23 + "==", registrationManager.getContactKey() + "");
                    boolean requeststatus = registrationManager.edit()
                            .setContactKey("VM" + user_phoneNumber)
                            .commit();
                    // The name is split on the first space only; "Ana Maria Lopez" gives "Ana" and
                    // "Maria Lopez", while a single-word name gives one part and no attributes are
                    // set.
                    String[] splited = PCApplication.getPreference().getString("user_name").split(" ", 2);
                    if (splited.length == 2) {
                        registrationManager.edit().setAttribute("FirstName", splited[0]).commit();
                        registrationManager.edit().setAttribute("LastName", splited[1]).commit();
                    }
                    Pvrlog.write("==ContactKey=", requeststatus + "");
                    Pvrlog.write("==ContactKey=", user_phoneNumber + "");
                    Pvrlog.write("==ContactKey=", registrationManager.getContactKey() + "");


                });

                Pvrlog.write("==ContactKey="+2, "==ContactKey=");


            } else {
                // Logged-out users get a fixed contact key instead of one built from a phone
                // number; the name attributes are still copied when the stored name has two parts.
                MarketingCloudSdk.requestSdk(sdk -> {
                    RegistrationManager registrationManager = sdk.getRegistrationManager();
                    Pvrlog.write("==ContactKey="+123445 + "==", registrationManager.getContactKey() + "");

                    boolean requeststatus = registrationManager.edit()
                            .setContactKey("VM" + "0000000000")
                            .commit();
                    String[] splited = PCApplication.getPreference().getString("user_name").split(" ", 2);
                    if(splited.length == 2){
                        registrationManager.edit().setAttribute("FirstName", splited[0]).commit();
                        registrationManager.edit().setAttribute("LastName", splited[1]).commit();
                    }

                    Pvrlog.write("==ContactKey=", requeststatus + "");
                    Pvrlog.write("==ContactKey=", requeststatus + "");
                    Pvrlog.write("==ContactKey=", registrationManager.getContactKey() + "");

                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void FullBanner() {
        // Binds the static full-screen banner; FullBanner runs after initAllViews, so these fields
        // are reassigned here.
        RlBanner = (RelativeLayout) findViewById(R.id.RlBanner);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        ivCross = (ImageView) findViewById(R.id.ivCross);
        // Tapping the overlay, the image or the close icon all do the same thing: hide the overlay
        // and clear PvrHB, so the banner is not loaded again while that static stays empty.
        RlBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RlBanner.setVisibility(View.GONE);
                PCApplication.PvrHB = "";
            }
        });
        ivBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RlBanner.setVisibility(View.GONE);
                PCApplication.PvrHB = "";
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RlBanner.setVisibility(View.GONE);
                PCApplication.PvrHB = "";
            }
        });
        // The overlay starts hidden and only becomes visible once Picasso reports a successful
        // load; a failed load keeps it hidden.
        RlBanner.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(PCApplication.PvrHB)) {

            Picasso.with(this).load(PCApplication.PvrHB).into(ivBanner, new Callback() {
                @Override
                public void onSuccess() {
                    RlBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    RlBanner.setVisibility(View.GONE);
                }
            });


        }


    }


    /**
     * Plays the slide-up animation and then shows the filter panel; the animation is started first
     * so the panel animates in as it becomes visible.
     */
    public void BottomVisible() {
        llFilter.startAnimation(bottomUp);
        llFilter.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the filter panel straight away with no exit animation; bottomDown is loaded but not
     * played here.
     */
    public void BottomHide() {
        llFilter.setVisibility(View.GONE);

    }

    /**
     * Binds the five bottom tabs plus the notification, filter and search views, which the tab
     * methods show or hide per tab.
     */
    public void inithometab() {
        llOfferTab = (LinearLayout) findViewById(R.id.llOfferTab);
        llHomeTab = (LinearLayout) findViewById(R.id.llHomeTab);
        llCinemaTab = (LinearLayout) findViewById(R.id.llCinemaTab);
        llPrivilege = (LinearLayout) findViewById(R.id.llPrivilege);
        llMoreTab = (LinearLayout) findViewById(R.id.llMoreTab);

        ivTabHome = (ImageView) findViewById(R.id.ivTabHome);
        ivTabCinema = (ImageView) findViewById(R.id.ivTabCinema);
        ivTabPrivilege = (ImageView) findViewById(R.id.ivTabPrivilege);
        ivTabOffers = (ImageView) findViewById(R.id.ivTabOffers);
        ivTabMore = (ImageView) findViewById(R.id.ivTabMore);

        tvTabMore = (PCTextView) findViewById(R.id.tvTabMore);
        tvTabOffers = (PCTextView) findViewById(R.id.tvTabOffers);
        tvTabPrivilege = (PCTextView) findViewById(R.id.tvTabPrivilege);
        tvTabCinema = (PCTextView) findViewById(R.id.tvTabCinema);
        tvTabHome = (PCTextView) findViewById(R.id.tvTabHome);

        llnotification = (LinearLayout) findViewById(R.id.llnotification);
        llFilter = (LinearLayout) findViewById(R.id.llFilter);
        searchBtn = (ImageButton) findViewById(R.id.searchBtn);

        // Each tab uses a 500 ms debounce and ignores clicks on the tab that is already current,
        // so a quick double tap does not replace the fragment twice.
        llHomeTab.setOnClickListener(new DebouncedOnClickListener(500L) {
            @Override
            public void onDebouncedClick(View v) {
                if (!CurrentFragment.equals(HomeTag)) {
                    HomeFragment();
                }

            }
        });
        // This tab opens the coming-soon fragment; because comingsoonFragment records OfferTag,
        // the check here is what stops it reloading.
        llOfferTab.setOnClickListener(new DebouncedOnClickListener(500L) {
            @Override
            public void onDebouncedClick(View v) {
                if (!CurrentFragment.equals(OfferTag)) {
                    comingsoonFragment();
                }

            }
        });
        llCinemaTab.setOnClickListener(new DebouncedOnClickListener(500L) {
            @Override
            public void onDebouncedClick(View v) {
                if (!CurrentFragment.equals(CinemaTag)) {
                    CinemaFragment();
                }

            }
        });
        llMoreTab.setOnClickListener(new DebouncedOnClickListener(500L) {
            @Override
            public void onDebouncedClick(View v) {
                if (!CurrentFragment.equals(MoreTag)) {
                    MoreFragment();
                }
            }
        });

        llPrivilege.setOnClickListener(new DebouncedOnClickListener(500L) {
            @Override
            public void onDebouncedClick(View v) {
                if (!CurrentFragment.equals(LoyaltyTag)) {
                    PriviegeFragment();
                }
            }
        });

    }

    /**
     * Greys out every tab except the one named by the code: "H" home, "CI" cinema, "M" more, "C"
     * coming soon (offers slot) and "L" privilege. Callers highlight their own tab first and then
     * call this; an unknown code changes nothing.
     */
    public void tabReset(String type) {
        // The tab views are looked up again on every call rather than relying on the fields set in
        // inithometab.
        ivTabHome = (ImageView) findViewById(R.id.ivTabHome);
        ivTabCinema = (ImageView) findViewById(R.id.ivTabCinema);
        ivTabPrivilege = (ImageView) findViewById(R.id.ivTabPrivilege);
        ivTabOffers = (ImageView) findViewById(R.id.ivTabOffers);
        ivTabMore = (ImageView) findViewById(R.id.ivTabMore);

        tvTabMore = (PCTextView) findViewById(R.id.tvTabMore);
        tvTabOffers = (PCTextView) findViewById(R.id.tvTabOffers);
        tvTabPrivilege = (PCTextView) findViewById(R.id.tvTabPrivilege);
        tvTabCinema = (PCTextView) findViewById(R.id.tvTabCinema);
        tvTabHome = (PCTextView) findViewById(R.id.tvTabHome);
        System.out.println("type--->"+type);
        if (type.equalsIgnoreCase("H")) {
            ivTabCinema.setImageDrawable(getResources().getDrawable(R.drawable.cinema_grey));
            ivTabPrivilege.setImageResource(R.drawable.privilege_grey);
            ivTabOffers.setImageDrawable(getResources().getDrawable(R.drawable.commingsoon_grey));
            ivTabMore.setImageDrawable(getResources().getDrawable(R.drawable.more_grey));
            ImageViewCompat.setImageTintList(ivTabCinema, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabPrivilege, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabOffers, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabMore, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            tvTabMore.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabOffers.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabPrivilege.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabCinema.setTextColor(getResources().getColor(R.color.tab_default));
        } else if (type.equalsIgnoreCase("CI")) {
            ivTabHome.setImageResource(R.drawable.home_grey);
            ivTabPrivilege.setImageResource(R.drawable.privilege_grey);
            ivTabOffers.setImageDrawable(getResources().getDrawable(R.drawable.commingsoon_grey));
            ivTabMore.setImageDrawable(getResources().getDrawable(R.drawable.more_grey));
            ImageViewCompat.setImageTintList(ivTabHome, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabPrivilege, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabOffers, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabMore, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            tvTabMore.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabOffers.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabPrivilege.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabHome.setTextColor(getResources().getColor(R.color.tab_default));
        } else if (type.equalsIgnoreCase("M")) {
            ivTabHome.setImageResource(R.drawable.home_grey);
            ivTabCinema.setImageDrawable(getResources().getDrawable(R.drawable.cinema_grey));
            ivTabPrivilege.setImageResource(R.drawable.privilege_grey);
            ivTabOffers.setImageDrawable(getResources().getDrawable(R.drawable.commingsoon_grey));
            ImageViewCompat.setImageTintList(ivTabHome, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabPrivilege, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabOffers, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabCinema, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            tvTabOffers.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabPrivilege.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabCinema.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabHome.setTextColor(getResources().getColor(R.color.tab_default));
        } else if (type.equalsIgnoreCase("C")) {
            ivTabHome.setImageResource(R.drawable.home_grey);
            ivTabCinema.setImageDrawable(getResources().getDrawable(R.drawable.cinema_grey));
            ivTabPrivilege.setImageResource(R.drawable.privilege_grey);
            ivTabMore.setImageDrawable(getResources().getDrawable(R.drawable.more_grey));
            ImageViewCompat.setImageTintList(ivTabHome, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabPrivilege, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabMore, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabCinema, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            tvTabMore.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabPrivilege.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabCinema.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabHome.setTextColor(getResources().getColor(R.color.tab_default));
        } else if (type.equalsIgnoreCase("L")) {
            ivTabHome.setImageResource(R.drawable.home_grey);
            ivTabCinema.setImageDrawable(getResources().getDrawable(R.drawable.cinema_grey));
            ivTabOffers.setImageDrawable(getResources().getDrawable(R.drawable.commingsoon_grey));
            ivTabMore.setImageDrawable(getResources().getDrawable(R.drawable.more_grey));
            ImageViewCompat.setImageTintList(ivTabHome, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabOffers, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabMore, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            ImageViewCompat.setImageTintList(ivTabCinema, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tab_default)));
            tvTabMore.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabOffers.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabCinema.setTextColor(getResources().getColor(R.color.tab_default));
            tvTabHome.setTextColor(getResources().getColor(R.color.tab_default));
        }
    }

    /**
     * Shows the home tab: it records HomeTag, shows the notification, location and search
     * controls, and swaps HomeFragmentNew into FLFrame.
     */
    public void HomeFragment() {
        GoogleAnalyitics.setGAEventName(context, "Footer Navigation", "Home", "Home Button Click");
        CurrentFragment = HomeTag;

        llnotification.setVisibility(View.VISIBLE);
        llLocation.setVisibility(View.VISIBLE);
        searchBtn.setVisibility(View.VISIBLE);


        FragmentManager fragmentManager = getSupportFragmentManager();
        HomeFragmentNew fragment = new HomeFragmentNew();
        // replace without addToBackStack means tabs never build up a fragment back stack; the back
        // key is handled by onBackPressed instead.
        fragmentManager.beginTransaction().replace(R.id.FLFrame, fragment).commit();

        ivTabHome.setImageResource(R.drawable.home_black);
        ImageViewCompat.setImageTintList(ivTabHome, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.spi_blue)));
        tvTabHome.setTextColor(getResources().getColor(R.color.spi_blue));
        // The title text is still set even though it is hidden, because the home tab shows the
        // logo instead of a title.
        Util.applyLetterSpacing(header.headerTitle, getResources().getString(R.string.pvr_cinemas), PCConstants.LETTER_SPACING);
        header.headerTitle.setVisibility(View.GONE);
        header.header_logo.setVisibility(View.VISIBLE);
        tabReset("H");


    }

    /**
     * Shows the theatre list tab; the notification bell is hidden while location and search stay
     * visible, and the header shows a title instead of the logo.
     */
    public void CinemaFragment() {
        GoogleAnalyitics.setGAEventName(context, "Footer Navigation", "Cinemas", "Cinemas Button Click");
        CurrentFragment = CinemaTag;

        llnotification.setVisibility(View.GONE);
        llLocation.setVisibility(View.VISIBLE);
        searchBtn.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        PCAllTheatresFragment fragment = new PCAllTheatresFragment();
        fragmentManager.beginTransaction().replace(R.id.FLFrame, fragment).commit();

        ivTabCinema.setImageDrawable(getResources().getDrawable(R.drawable.cinema_black));
        ImageViewCompat.setImageTintList(ivTabCinema, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.spi_blue)));
        tvTabCinema.setTextColor(getResources().getColor(R.color.spi_blue));
        Util.applyLetterSpacing(header.headerTitle, getResources().getString(R.string.all_theatres), PCConstants.LETTER_SPACING);
        header.headerTitle.setVisibility(View.VISIBLE);
        header.header_logo.setVisibility(View.GONE);


        tabReset("CI");
    }

    /**
     * The More tab hides the notification, location and search controls, and uses a literal "MORE"
     * title rather than a string resource.
     */
    public void MoreFragment() {
        GoogleAnalyitics.setGAEventName(context, "Footer Navigation", "More Button", "More Button Click");
        CurrentFragment = MoreTag;

        llnotification.setVisibility(View.GONE);
        llLocation.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        MoreFragments fragment = new MoreFragments();
        fragmentManager.beginTransaction().replace(R.id.FLFrame, fragment).commit();

        ivTabMore.setImageDrawable(getResources().getDrawable(R.drawable.more_black));
        tvTabMore.setTextColor(getResources().getColor(R.color.spi_blue));
        ImageViewCompat.setImageTintList(ivTabMore, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.spi_blue)));

        Util.applyLetterSpacing(header.headerTitle, "MORE", PCConstants.LETTER_SPACING);
        header.headerTitle.setVisibility(View.VISIBLE);
        header.header_logo.setVisibility(View.GONE);

        tabReset("M");
    }

    /**
     * Logs the click and leaves the rest to IsLoyaity, which may open a fragment, start an
     * activity or change nothing, depending on the stored flags.
     */
    public void PriviegeFragment() {
        GoogleAnalyitics.setGAEventName(context, "Footer Navigation", "Privilege", "Privilege Button Click");
        IsLoyaity();
    }

    /**
     * Shows PCOffersFragments under OfferTag; unlike the other tab methods it sets the label to
     * white and does not call tabReset, so the other tab icons keep their current look.
     */
    public void offerFragment() {
        GoogleAnalyitics.setGAEventName(context, "Footer Navigation", "Offers", "Offers Button Click");
        CurrentFragment = OfferTag;

        llnotification.setVisibility(View.GONE);
        llLocation.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        PCOffersFragments fragment = new PCOffersFragments();
        fragmentManager.beginTransaction().replace(R.id.FLFrame, fragment).commit();

        ivTabOffers.setImageDrawable(getResources().getDrawable(R.drawable.offer_black));
        tvTabOffers.setTextColor(getResources().getColor(R.color.white));
        Util.applyLetterSpacing(header.headerTitle, getResources().getString(R.string.offers_header), PCConstants.LETTER_SPACING);
        header.headerTitle.setVisibility(View.VISIBLE);
        header.header_logo.setVisibility(View.GONE);
    }


    /**
     * Coming soon lives in the offers tab slot and records OfferTag, so while it is shown the
     * header search opens PCSearchActivity and the offers tab click is ignored.
     */
    public void comingsoonFragment() {
        GoogleAnalyitics.setGAEventName(context, "Footer Navigation", "Coming Soon", "coming soon Button Click");
        CurrentFragment = OfferTag;

        llnotification.setVisibility(View.GONE);
        llLocation.setVisibility(View.GONE);
        searchBtn.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        PCComingSoonFragmentNew2 fragment = new PCComingSoonFragmentNew2();
        fragmentManager.beginTransaction().replace(R.id.FLFrame, fragment).commit();

        ivTabOffers.setImageResource(R.drawable.commingsoon_black);
        ImageViewCompat.setImageTintList(ivTabOffers, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.spi_blue)));
        tvTabOffers.setTextColor(getResources().getColor(R.color.spi_blue));
        Util.applyLetterSpacing(header.headerTitle, getResources().getString(R.string.coming_soon), PCConstants.LETTER_SPACING);
        header.headerTitle.setVisibility(View.VISIBLE);
        header.header_logo.setVisibility(View.GONE);
        tabReset("C");
    }

    /**
     * Shows the non-member loyalty fragment in the tab area; it sets the header text but leaves
     * the title and logo visibility as they were.
     */
    public void LoyalityNonMember() {
        CurrentFragment = LoyaltyTag;

        llnotification.setVisibility(View.GONE);
        llLocation.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        NonLoyalityMember fragment = new NonLoyalityMember();
        fragmentManager.beginTransaction().replace(R.id.FLFrame, fragment).commit();

        ivTabPrivilege.setImageResource(R.drawable.privilege_black);
        ImageViewCompat.setImageTintList(ivTabPrivilege, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.spi_blue)));
        tvTabPrivilege.setTextColor(getResources().getColor(R.color.spi_blue));
        Util.applyLetterSpacing(header.headerTitle, getResources().getString(R.string.pvr_privilege_header), PCConstants.LETTER_SPACING);
        tabReset("L");
    }

    /**
     * Decision table: nothing happens unless "is_LY" is "true". With an empty status and "is_HL"
     * "true", it shows the non-member fragment if "subs_open" is "true" or otherwise starts
     * LoyalityNonMemberActivity. With a status present and "is_HL" "true", it shows
     * LoyalityMemberFragment. Any other combination leaves the screen and CurrentFragment
     * unchanged.
     */
    public void IsLoyaity() {
        ls = PCApplication.getPreference().getString("loyality_status");
        String is_hyl = PCApplication.getPreference().getString("is_HL");
        String is_lyl = PCApplication.getPreference().getString("is_LY");
        if (is_lyl.equalsIgnoreCase("true")) {
            if (ls.equalsIgnoreCase("") || ls == null) {
                if (ls.equalsIgnoreCase("") && is_hyl.equalsIgnoreCase("true")) {
                    if (PCApplication.getPreference().getString("subs_open").equalsIgnoreCase("true")) {
                        LoyalityNonMember();
                    } else {
                        Intent intent = new Intent(context, LoyalityNonMemberActivity.class);
                        intent.putExtra("activity_name", "landingActivity");
                        startActivity(intent);

                    }


                }
            } else {
                // The member fragment is committed before the tab state is updated; every change
                // here happens on the main thread, so the order is not visible to the user.
                if (is_hyl.equalsIgnoreCase("true")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    LoyalityMemberFragment fragment = new LoyalityMemberFragment();
                    fragmentManager.beginTransaction().replace(R.id.FLFrame, fragment).commit();

                    CurrentFragment = LoyaltyTag;

                    llnotification.setVisibility(View.GONE);
                    llLocation.setVisibility(View.GONE);
                    searchBtn.setVisibility(View.GONE);
                    ivTabPrivilege.setImageResource(R.drawable.privilege_black);
                    ImageViewCompat.setImageTintList(ivTabPrivilege, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.spi_blue)));
                    tvTabPrivilege.setTextColor(getResources().getColor(R.color.spi_blue));
                    Util.applyLetterSpacing(header.headerTitle, getResources().getString(R.string.pvr_privilege_header), PCConstants.LETTER_SPACING);
                    header.headerTitle.setVisibility(View.VISIBLE);
                    header.header_logo.setVisibility(View.GONE);
                    tabReset("L");


                }
            }
        }

    }

    /**
     * Runs on every return to the screen: it clears several static flags, refreshes the loyalty
     * panels, notification badge, city subtitle and login rows, and checks for a stalled update.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("MFY_movie_select", true);
        // Resets application-wide static flags that other screens may have set before the user
        // came back here.
        PCApplication.ShowChange = "";
        PCApplication.isWatchList = false;
        PCApplication.FromScan = "";
        PCApplication.Bookid_contains = "";
        String is_lyl = PCApplication.getPreference().getString("is_LY");
        // Loyalty enabled with an empty status shows the join panel; with a status it shows the
        // member panel; with loyalty disabled both panels are hidden.
        if (is_lyl.equalsIgnoreCase("true")) {
            ls = PCApplication.getPreference().getString("loyality_status");

            if (ls.equalsIgnoreCase("") || ls == null) {
                privilegeMainLinearLayout.setVisibility(View.GONE);
                joinLinearLayout.setVisibility(View.VISIBLE);

            } else {
                privilegeMainLinearLayout.setVisibility(View.VISIBLE);
                joinLinearLayout.setVisibility(View.GONE);

            }
        } else {
            privilegeMainLinearLayout.setVisibility(View.GONE);
            joinLinearLayout.setVisibility(View.GONE);


        }
        // Same badge rule as in onCreate, repeated so the count is current after returning from
        // other screens.
        WelmeTixApi.getInstance(this).getNotificationCount(new NotificationCountInterface() {
            @Override
            public void getCount(int count) {
                if (count > 99) {
                    counter.setText("99+");
                } else {
                    counter.setText(String.valueOf(count));
                }
                if (count > 0) {
                    counter.setVisibility(View.VISIBLE);
                } else {
                    counter.setVisibility(View.GONE);
                }
            }
        });

        // The subtitle is only overwritten when a city is stored, so an empty preference keeps
        // whatever text the header already shows.
        if (!TextUtils.isEmpty(getCityName())) {
            header.headerSubtitle.setText(getCityName());
        }

        if (PCApplication.getPreference().getBoolean("is_login")) {
            com.brabera.ui.landing.utilities.Util.setUserInformation(this);
            Util.applyLetterSpacing(tvLoginStatus, getResources().getString(R.string.singout_text), PCConstants.LETTER_SPACING);
        } else {
            Util.applyLetterSpacing(tvLoginStatus, getResources().getString(R.string.singin_text), PCConstants.LETTER_SPACING);
        }


        // Read by onTrimMemory: a memory warning only marks the landing screen for refresh when
        // this is false, and onPause sets it to false.
        PCApplication.isUIVisible = true;


        if (PCApplication.getPreference().getBoolean("is_login")) {
            com.brabera.ui.landing.utilities.Util.setUserInformation(this);
            Util.applyLetterSpacing(tvLoginStatus, getResources().getString(R.string.singout_text), PCConstants.LETTER_SPACING);
            llLogin.setVisibility(View.GONE);
            llSignOut.setVisibility(View.VISIBLE);
        } else {
            Util.applyLetterSpacing(tvLoginStatus, getResources().getString(R.string.singin_text), PCConstants.LETTER_SPACING);
            tvLoginStatus.setTag(getResources().getString(R.string.singin_text));
            llLogin.setVisibility(View.VISIBLE);
            llSignOut.setVisibility(View.GONE);
        }
        // If an update started by the app was interrupted, the flow is resumed with the stored
        // update type and request code 20; a fully downloaded update gets the restart Snackbar
        // instead.
        if (!PCApplication.getPreference().getString("au").equalsIgnoreCase("2")) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                    new OnSuccessListener<AppUpdateInfo>() {

                        @Override
                        public void onSuccess(AppUpdateInfo appUpdateInfo) {
                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                popupSnackbarForCompleteUpdate();
                            }

                            try {
                                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                                    appUpdateManager.startUpdateFlowForResult(
                                            appUpdateInfo, Integer.parseInt(PCApplication.getPreference().getString("au")), PCLandingActivity.this, 20);

                                }
                            } catch (IntentSender.SendIntentException e) {

                                e.printStackTrace();
                            }
                        }
                    });

        }

    }

    /**
     * Reads the "locationChange" flag through a new SharePreference instance each time.
     */
    private boolean isLocationChanged() {
        SharePreference sharePreference = new SharePreference(PCLandingActivity.this);
        return sharePreference.getBoolean("locationChange");
    }

    /**
     * Builds the header and wires location and search; llLocation must already be bound by
     * initAllViews.
     */
    private void initHeaders() {
        header = new PCHeaderView(PCLandingActivity.this);
        header.headerTitle.setPadding(Util.convertDpToPixel(10.0F, context), 0, Util.convertDpToPixel(10.0F, context), 0);
        Util.applyLetterSpacing(header.headerTitle, getResources().getString(R.string.pvr_cinemas), PCConstants.LETTER_SPACING);
        header.locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity();
            }
        });

        // Search target depends on the current tab: theatres post the fragment's theatre list as a
        // sticky EventBus event and pass the coordinates, the offers slot opens PCSearchActivity,
        // and all other tabs open the general search.
        header.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentFragment.equalsIgnoreCase(CinemaTag)) {
                    EventBus.getDefault().postSticky(PCAllTheatresFragment.theaterList);
                    Intent intent = new Intent(context, SearchTheatresActivity.class);
                    intent.putExtra("lat", String.valueOf(latitude));
                    intent.putExtra("lng", String.valueOf(longitutude));
                    startActivity(intent);
                } else if (CurrentFragment.equalsIgnoreCase(OfferTag)) {
                    Intent intent = new Intent(context, PCSearchActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(context, PcAllSearchActivity.class);
                    startActivity(intent);
                }

            }
        });

        header.headerSubtitle.setSelected(true);
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity();
            }
        });
    }

    /**
     * Opens city selection for a result; a RESULT_OK under CHANGE_LOCATION_REQUEST resets all four
     * filters in onActivityResult.
     */
    private void startNewActivity() {
        Intent intent = new Intent(this, PCSelectCityActivity.class);
        intent.putExtra("isFrom", 1);
        intent.putExtra("changelocation", true);
        intent.putExtra("title", getResources().getString(R.string.change_location));
        startActivityForResult(intent, PCConstants.CHANGE_LOCATION_REQUEST);
    }


    /**
     * Posts the city, user id, platform and device id to the home-banner endpoint; the response,
     * if usable, starts the story banner through initBanner.
     */
    void getMultiBannerApi() {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        String user_id = PCApplication.getPreference().getString("user_id");


        map.put("city", getCityName());
        map.put("userid", user_id);
        map.put("av", "15.4");
        map.put("pt", "ANDROID");
        // The device id is read from the shared request header map rather than from preferences.
        String deviced = (String) Header.getHeaders(context).get("deviceid");
        map.put("did", deviced);
        map.put("isSpi", "YES");
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int from) {
            }

            @Override
            public void requestEndedWithError(VolleyError error, int from) {
            }

            @Override
            public void requestCompleted(String response, int from) {
                Pvrlog.write("offer Banner", response.toString());
                // An empty response body, or one that parses to no output, leaves the overlay
                // hidden.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        LandingBannerResponse landingBannerResponse = new Gson().fromJson(response, LandingBannerResponse.class);
                        // PCApplication.loadBanner gates the stories: it is cleared here so later
                        // responses in the same run do not restart them unless something sets it
                        // again.
                        if (landingBannerResponse != null && landingBannerResponse.getOutput() != null && PCApplication.loadBanner) {
                            currentPage = 1;
                            PCApplication.loadBanner = false;
                            initBanner(landingBannerResponse.getOutput());
                        } else {
                            RlBanner.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PCApplication.InfyId = "";
                    }
                } else {
                    RlBanner.setVisibility(View.GONE);
                }

            }
        }, PCApi.HOME_BANNER_PORMOTION, map, 1, "feedback_dismiss", null);
    }

    /**
     * Starts the story banner: one progress segment per banner, 5000 ms each, beginning at index
     * 0; the first image loads through Picasso and later ones through ImageLoader in onNext and
     * onPrev.
     */
    private void initBanner(List<BannerModel> output) {
        RlBanner.setVisibility(View.VISIBLE);
        Pvrlog.write("promotion", "init");
        bannerModels = output;
        storiesProgressView = (StoriesProgressView) findViewById(R.id.stories);
        storiesProgressView.setStoriesCount(bannerModels.size());
        storiesProgressView.setStoryDuration(5000L);
        storiesProgressView.setStoriesListener(PCLandingActivity.this);
        storiesProgressView.startStories();
        Pvrlog.write("promotion", "story");

        // counterStory must reset together with the progress view, because the click handlers and
        // onNext and onPrev index bannerModels with it.
        counterStory = 0;
        ivplay = (LinearLayout) findViewById(R.id.iv_play);
        tv_button = (TextView) findViewById(R.id.tv_button);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);

        if (!TextUtils.isEmpty(output.get(counterStory).getImageUrl())) {
            Picasso.with(this).load(output.get(counterStory).getImageUrl()).into(ivBanner, new Callback() {
                @Override
                public void onSuccess() {
                    RlBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        }

        // bind reverse view
        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.reverse();
            }
        });
        // Both tap zones share onTouchListener, so holding either zone pauses the stories and a
        // long hold does not also step forward or back.
        reverse.setOnTouchListener(onTouchListener);
        // bind skip view
        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.skip();
            }
        });
        skip.setOnTouchListener(onTouchListener);
        // Sets the action control for the first story; onNext and onPrev update it as the index
        // moves.
        showButton(output.get(0));

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads bannerModels at click time using counterStory, so it acts on
                // whichever story is on screen.
                if (bannerModels != null && bannerModels.size() > 0 && bannerModels.get(counterStory).getBooking()) {
                    // The booking URL is split on "|"; for "x|Movie Name|123|Hindi" the movie name
                    // is "Movie Name", both id extras are "123" and the language is "Hindi". Index
                    // 0 is not used.
                    String[] data = bannerModels.get(counterStory).getBookingRedirectUrl().split("\\|");
                    Intent intent = new Intent(PCLandingActivity.this, PCShowSelectionActivity.class);
                    intent.putExtra("movieId", data[2]);
                    intent.putExtra("movieName", data[1]);
                    intent.putExtra("masterMovieId", data[2]);
                    intent.putExtra("language", data[3]);
                    startActivity(intent);

                } else if (bannerModels != null && bannerModels.size() > 0 && bannerModels.get(counterStory).getOtherLinkRedirection() && bannerModels.get(counterStory).getOtherLinkHtml() != null) {
                    String type = bannerModels.get(counterStory).getOtherLinkHtml();
                    // "within" opens the link inside the app in TermsAndConditionActivity with the
                    // button name as header, "in" is treated as an app deep link, and any other
                    // value hands the URL to ACTION_VIEW.
                    if (type.equalsIgnoreCase("within")) {
                        Intent intent = new Intent(context, TermsAndConditionActivity.class);
                        intent.putExtra("infylink", bannerModels.get(counterStory).getOtherLinkRedirectUrl());
                        intent.putExtra("header", bannerModels.get(counterStory).getOtherLinkBtnName());
                        context.startActivity(intent);
                    } else if (type.equalsIgnoreCase("in")) { // handle deeplink
                        final String deeplink = bannerModels.get(counterStory).getOtherLinkRedirectUrl();
                        if (deeplink != null) {
                            // Loyalty links switch to the privilege tab in place instead of
                            // launching a new activity.
                            if (deeplink.toLowerCase(Locale.ROOT).contains("/loyalty/home")) {
                                PriviegeFragment();
                            } else {
                                String url = deeplink.replace("https", "app").replace("http", "app");
                                System.out.println("url is here " + Uri.parse(url));
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerModels.get(counterStory).getOtherLinkRedirectUrl()));
                        startActivity(intent);
                    }

                }
            }
        });
        // The play control only reacts when the current story is marked as a video and has a URL;
        // the trailer screen gets blank id, name and language.
        ivplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerModels != null && bannerModels.size() > 0 && bannerModels.get(counterStory).getVideo()) {
                    if (bannerModels.get(counterStory).getVideoUrl() != null) {
                        Intent intent = new Intent(PCLandingActivity.this, MovieTrailerActivity.class);
                        intent.putExtra("id", "");
                        intent.putExtra("name", "");
                        intent.putExtra("language", "");
                        intent.putExtra("youtube_url", bannerModels.get(counterStory).getVideoUrl());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Priority when a banner has several flags: video shows the play control, then booking shows
     * the booking label, then other-link shows its label, and otherwise both controls are hidden.
     */
    public void showButton(BannerModel bannerModel) {
        if (bannerModel.getVideo()) {
            ivplay.setVisibility(View.VISIBLE);
            tv_button.setVisibility(View.GONE);
        } else if (bannerModel.getBooking()) {
            ivplay.setVisibility(View.GONE);
            tv_button.setText(bannerModel.getBookingBtnName());
            tv_button.setVisibility(View.VISIBLE);
        } else if (bannerModel.getOtherLinkRedirection()) {
            ivplay.setVisibility(View.GONE);
            tv_button.setText(bannerModel.getOtherLinkBtnName());
            tv_button.setVisibility(View.VISIBLE);

        } else {
            ivplay.setVisibility(View.GONE);
            tv_button.setVisibility(View.GONE);
        }
    }


    /**
     * Required by AdapterView.OnItemClickListener; drawer rows handle their own clicks in
     * initData, so nothing happens here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Required by ViewRefreshListener; the landing screen takes no action on refresh.
     */
    @Override
    public void onRefereshClick() {

    }

    /**
     * Advances only when the current story has an image URL; the index is incremented first, so
     * from index 0 the button and the image both switch to entry 1.
     */
    @Override
    public void onNext() {
        if (!TextUtils.isEmpty(bannerModels.get(counterStory).getImageUrl())) {
            int currentIndex = ++counterStory;
            showButton(bannerModels.get(currentIndex));
            ImageLoader.getInstance().displayImage(bannerModels.get(counterStory).getImageUrl(),ivBanner,PCApplication.storiesImageOption);
        }
    }

    /**
     * Stops at the first story (index 0); otherwise the index drops by one before the button and
     * image are refreshed.
     */
    @Override
    public void onPrev() {
        if ((counterStory - 1) < 0) return;
        if (!TextUtils.isEmpty(bannerModels.get(counterStory).getImageUrl())) {
            int currentIndex = --counterStory;
            showButton(bannerModels.get(currentIndex));
            ImageLoader.getInstance().displayImage(bannerModels.get(counterStory).getImageUrl(),ivBanner,PCApplication.storiesImageOption);
        }
    }

    @Override
    public void onComplete() {
        // The stories end with the last banner: the progress bar stops, the overlay is hidden and
        // currentPage drops to 0.
        storiesProgressView.destroy();
        currentPage = 0;
        RlBanner.setVisibility(View.GONE);
    }

    /**
     * Index into bannerModels of the story on screen; initBanner resets it and onNext and onPrev
     * move it.
     */
    int counterStory = 0;
    // Pauses the stories while pressed; a long press does not count as a click
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Example: a press released after 700 ms returns true (500 < 700), which consumes the
            // release so no click fires; a 200 ms tap returns false and the reverse or skip click
            // runs. Both cases resume the stories.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressView.resume();
                    return limit < now - pressTime;
            }
            // Other touch actions, such as moves and cancels, are not consumed and leave the pause
            // state unchanged.
            return false;
        }
    };

    /**
     * Binds the filter panel; the empty click listener on its root makes the panel absorb taps so
     * they do not reach views behind it.
     */
    public void newfilterid() {
        rlMain_filter = (RelativeLayout) findViewById(R.id.rlMain_filter);
        llFilter = (LinearLayout) findViewById(R.id.llFilter);
        rlMain_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llRadio = (LinearLayout) findViewById(R.id.llRadio);
        ivCrossFilter = (ImageView) findViewById(R.id.ivCrossFilter);
        tvResetFilter = (PCTextView) findViewById(R.id.tvResetFilter);
        tvApplyFilter = (PCTextView) findViewById(R.id.tvApplyFilter);
        tvLanguageFilter = (PCTextView) findViewById(R.id.tvLanguageFilter);
        tvMovieFilter = (PCTextView) findViewById(R.id.tvMovieFilter);
        tvCinemaFilter = (PCTextView) findViewById(R.id.tvCinemaFilter);
        tvSpacialFilter = (PCTextView) findViewById(R.id.tvSpacialFilter);
        viewTopFilter = findViewById(R.id.viewTopFilter);
        // The "Genre" tab (tvMovieFilter) fills from genreList and writes format, while the
        // "Format" tab (tvCinemaFilter) fills from formatList and writes cinema_type; see onClick
        // and adddatalang.
        tvMovieFilter.setText("Genre");
        tvCinemaFilter.setText("Format");
        ivCrossFilter.setOnClickListener(this);
        tvResetFilter.setOnClickListener(this);
        tvApplyFilter.setOnClickListener(this);
        tvLanguageFilter.setOnClickListener(this);
        tvMovieFilter.setOnClickListener(this);
        tvCinemaFilter.setOnClickListener(this);
        tvSpacialFilter.setOnClickListener(this);
    }

    /**
     * Binds the drawer, loyalty panels and login rows, then builds the drawer rows and starts the
     * banner request; initHeaders depends on views bound here.
     */
    private void initAllViews() {
        FLFrame = (FrameLayout) findViewById(R.id.FLFrame);
        privilegeRelativeLayout = (RelativeLayout) findViewById(R.id.privilege_relative_l);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        rlWhatsapp = (RelativeLayout) findViewById(R.id.rlWhatsapp);
        llchkState = (LinearLayout) findViewById(R.id.llchkState);
        llchkState.setOnClickListener(this);
        ivchkState = (ImageView) findViewById(R.id.ivchkState);
        qrImageView = (ImageView) findViewById(R.id.qr_img);
        counter = (TextView) findViewById(R.id.counter);
        tvContact = (TextView) findViewById(R.id.tvContact);
        tvTerm = (TextView) findViewById(R.id.tvTerm);
        tvNav = (TextView) findViewById(R.id.tvNav);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvSignOut = (TextView) findViewById(R.id.tvSignOut);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        pointsTextView = (PCTextView) findViewById(R.id.points_text);
        privilegeMainLinearLayout = (LinearLayout) findViewById(R.id.privilege_ll);
        joinLinearLayout = (LinearLayout) findViewById(R.id.join_ll);
        tvJoin = (PCTextView) findViewById(R.id.tvJoin);
        cardLines = (PCTextView) findViewById(R.id.lines);
        vouchersCount = (PCTextView) findViewById(R.id.vouchers_count);
        llSignOut = (LinearLayout) findViewById(R.id.llSignOut);
        llLogin = (LinearLayout) findViewById(R.id.llLogin);

        // Same panel rule as in onResume: loyalty off hides both panels, no stored status shows
        // the join panel, and a stored status shows the member panel.
        if (PCApplication.getPreference().getString("is_LY").equalsIgnoreCase("true")) {
            String loyality_status = PCApplication.getPreference().getString("loyality_status");
            Pvrlog.write("==ls==", loyality_status);
            if (!loyality_status.equalsIgnoreCase("")) {
                privilegeMainLinearLayout.setVisibility(View.VISIBLE);
                joinLinearLayout.setVisibility(View.GONE);
            } else if (loyality_status.equalsIgnoreCase("")) {
                privilegeMainLinearLayout.setVisibility(View.GONE);
                joinLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            privilegeMainLinearLayout.setVisibility(View.GONE);
            joinLinearLayout.setVisibility(View.GONE);
        }

        tvContact.setOnClickListener(this);
        tvTerm.setOnClickListener(this);
        tvSignOut.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        notify = (ImageView) findViewById(R.id.notify);
        // tvLoginStatus's tag is what the sign-in and sign-out paths compare against the sign-in
        // string.
        tvLoginStatus = (PCTextView) context.findViewById(R.id.tvLoginStatus);

        LinearLayout llNavHeader = (LinearLayout) findViewById(R.id.llNavHeader);
        llNavHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PcMyPreferencesActivity.class);
                context.startActivity(intent);
            }
        });

        if (PCApplication.getPreference().getBoolean("ls")) {
            tvJoin.setText(getResources().getString(R.string.join_now));
        } else {
            tvJoin.setText(getResources().getString(R.string.join_now));
        }

        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveQR();
                navigationDrawer.closeDrawer(Gravity.START);
            }
        });

        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyitics.setGAEventName(context, "My Privilege Banner", "My Privilege internal Button Click", "");
                Intent intent = new Intent(PCLandingActivity.this, LoyalityNonMemberActivity.class);
                intent.putExtra("activity_name", "landingActivity");
                startActivity(intent);
            }
        });

        // The "lsm" check is done with both a null test and an empty test; only when "ls" is true
        // and "lsm" has text is the card line read from resources.
        if (PCApplication.getPreference().getBoolean("ls") && PCApplication.getPreference().getString("lsm") != null
                && !PCApplication.getPreference().getString("lsm").equalsIgnoreCase("")) {
            cardLines.setText(getResources().getString(R.string.card_lines_one));
        } else {
            cardLines.setText("Introducing an exclusive loyalty programme that pays you back!");
        }

        ls = PCApplication.getPreference().getString("loyality_status");
        Pvrlog.write("==ls==", ls);
        llContainer = (RelativeLayout) findViewById(R.id.llContainer);
        navigationBtn = (ImageButton) findViewById(R.id.navigationBtn);
        // The navigation button starts hidden; when clicked it opens the filter panel rather than
        // the drawer.
        navigationBtn.setVisibility(View.GONE);
        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomVisible();
            }
        });
        navigationDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        SVScroll = (ScrollView) findViewById(R.id.SVScroll);
        // Locked closed, so the drawer cannot be swiped open; only code that calls the drawer
        // methods can change its state.
        navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        NavOPen();
        navItemListView = (ListView) findViewById(R.id.rcNavItem);
        loginStatusContainer = (LinearLayout) findViewById(R.id.loginStatusContainer);
        loginStatusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the sign-in tag set, a tap clears preferences; otherwise it closes the
                // drawer and asks for logout confirmation.
                if (tvLoginStatus.getTag() != null && tvLoginStatus.getTag().equals(getResources().getString(R.string.singin_text))) {
                    com.brabera.ui.landing.utilities.Util.clearPreferences(PCLandingActivity.this);
                } else {
                    navigationDrawer.closeDrawer(Gravity.START);
                    buttonClicked();
                }
            }
        });
        navItemListView.setOnItemClickListener(this);
        loyal_image_view = (ImageView) findViewById(R.id.loyality_image);
        frame = (FrameLayout) findViewById(R.id.frame);
        privilegeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDrawer.closeDrawer(Gravity.START);
                GoogleAnalyitics.setGAEventName(context, "My Privilege Banner", "My Privilege internal Button Click", "");
                Intent intent = new Intent(context, LoyalityMemberActivity.class);
                startActivity(intent);
            }
        });
        // Clears the "is_food" flag each time the landing views are built.
        PCApplication.getPreference().putBoolean("is_food", false);
        // The drawer rows are built once the drawer's views are bound.
        initData();
        // The banner request is sent last, after every view it touches has been bound.
        getMultiBannerApi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as hidden so onTrimMemory can flag a refresh.
        PCApplication.isUIVisible = false;
    }

    /**
     * Builds the drawer rows by hand inside the sc container; each row's tag holds its label, and
     * a single click handler dispatches on that tag.
     */
    private void initData() {
        String[] navigationmenuItem = null;
        navigationmenuItem = PCApplication.getPreference().getString("is_ref").equalsIgnoreCase("true") ? context.getResources().getStringArray(R.array.navigation_menu_item) : context.getResources().getStringArray(R.array.navigation_menu_item);
        int[] menuitemImage = context.getResources().getIntArray(R.array.Menu_drawable);
        sc = (LinearLayout) findViewById(R.id.sc);
        // Clears earlier rows so calling this again does not duplicate them.
        sc.removeAllViews();

        LinearLayout layout1 = new LinearLayout(this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.setWeightSum(2.0f);
        layout1.setLayoutParams(params1);
        sc.addView(layout1);

        // The row order here sets the row positions, which the divider rule and the icon list both
        // depend on.
        List<String> name = new ArrayList<>();
        name.add("HOME");
        name.add("MOVIES");
        name.add("COMING SOON");
        name.add("CINEMAS");
        name.add("MY BOOKINGS");
        // The privilege row label depends on the stored status: an empty status gives the
        // join-style label and a non-empty one the member label.
        ls = PCApplication.getPreference().getString("loyality_status");

        if (ls.equalsIgnoreCase("") || ls == null) {
            name.add("PVR PRIVILEGE");
        } else {
            name.add("MY PRIVILEGE");
        }
        name.add("MY PVR");
        name.add("QR CODE SCANNER");
        name.add("OFFERS");

        name.add("GIFT CARDS");
        name.add("PVR MAGAZINE");
        name.add("THEATRE ON DEMAND");

        // Icons are matched to labels by index, so this list must keep the same order and length
        // as name; the bookings and user icons are added only when logged in, matching the removal
        // of those two labels further down.
        List<Drawable> navigationmenuImages = new ArrayList<>();
        navigationmenuImages.add(getResources().getDrawable(R.drawable.home));
        navigationmenuImages.add(getResources().getDrawable(R.drawable.movies));
        navigationmenuImages.add(getResources().getDrawable(R.drawable.coming_movies));
        navigationmenuImages.add(getResources().getDrawable(R.drawable.cinemas));
        if (PCApplication.getPreference().getBoolean("is_login")){
                navigationmenuImages.add(getResources().getDrawable(R.drawable.bookings));
        }

        navigationmenuImages.add(getResources().getDrawable(R.drawable.privilege));
        if(PCApplication.getPreference().getBoolean("is_login")) {
            navigationmenuImages.add(getResources().getDrawable(R.drawable.user));
        }
        navigationmenuImages.add(getResources().getDrawable(R.drawable.qr_code_new));
        navigationmenuImages.add(getResources().getDrawable(R.drawable.offers));
        navigationmenuImages.add(getResources().getDrawable(R.drawable.gift));
        navigationmenuImages.add(getResources().getDrawable(R.drawable.magazine));
        navigationmenuImages.add(getResources().getDrawable(R.drawable.theatre_icon));

        String is_lyl = PCApplication.getPreference().getString("is_LY");
        PCApplication.getPreference().getString("is_HL");
        String is_hm = PCApplication.getPreference().getString("is_hm");
        PCApplication.getPreference().getString("is_hf");
        String is_wf = PCApplication.getPreference().getString("is_wf");
        String is_ref = PCApplication.getPreference().getString("is_ref");
        if (is_lyl.equalsIgnoreCase("false")) {
            name.remove("PRIVILEGE");
        }
        if (is_hm.equalsIgnoreCase("false")) {
            name.remove("PVR MAGAZINE");
        }

        if (is_wf.equalsIgnoreCase("false")) {
            name.remove("FREE WIFI");
        }
        if (is_ref.equalsIgnoreCase("false")) {
            name.remove("REFER");
        }

        // Logged-out users lose the bookings and profile rows, keeping the names in step with the
        // icons left out above.
        if(!PCApplication.getPreference().getBoolean("is_login")){
            name.remove("MY BOOKINGS");
            name.remove("MY PVR");
        }

        // Each row gets equal weight, and the outer layout's weightSum is 2.0.
        for (int i = 0; i < name.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
            View view = getLayoutInflater().inflate(R.layout.navigation_list_item_layout, null, false);
            TextView tv_list_item = (PCTextView) view.findViewById(R.id.tvEventName);
            TextView tv_list_item_new = (TextView) view.findViewById(R.id.new_txt);

            ImageView iv_list_item_icon = (ImageView) view.findViewById(R.id.ivIcon);
            View vj = (View) view.findViewById(R.id.View);
            // Rows at positions 1, 2, 4, 5, 7, 8 and 9 hide their divider, so dividers appear only
            // after certain positions in the list.
            if (i == 1 || i == 2 || i == 4 || i == 5 || i == 7||i==8||i==9) {
                vj.setVisibility(View.GONE);
            }
            iv_list_item_icon.setImageDrawable(navigationmenuImages.get(i));
            tv_list_item.setText(name.get(i).toString());
            if (name.get(i).toString().equalsIgnoreCase("PRIVILEGE")) {
                tv_list_item_new.setVisibility(View.VISIBLE);
            } else {
                tv_list_item_new.setVisibility(View.GONE);
            }
            view.setLayoutParams(params);
            // The tag carries the label to the shared click handler, which compares it
            // case-insensitively.
            view.setTag(name.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String data = (String) v.getTag();
                    if (data.equalsIgnoreCase("CINEMAS")) {

                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Cinemas", "Cinema Button Click");

                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Cinemas", bundle);
                        Intent intent = new Intent(context, PCAllTheatresActivity.class);
                        startActivity(intent);


                    } else if (data.equalsIgnoreCase("MOVIES")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Movies", "Movies Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Movies", bundle);
                        Intent intent = new Intent(context, MoviesForYouActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("COMING SOON")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Coming Soon", "Coming Soon Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Coming_Soon", bundle);
                        Intent intent = new Intent(context, PCComingSoonActivity.class);
                        startActivity(intent);

                    } else if (data.equalsIgnoreCase("MY BOOKINGS")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "My Bookings", "My Bookings Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_My_Bookings", bundle);
                        Intent intent = new Intent(context, MyTicketActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("BOOK/CANCEL CAB")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Book/Cancel CAB", "Book/Cancel CAB Button Click");
                        Intent intent = new Intent(context, PrivacyActivity.class);
                        intent.putExtra("isFrom", 102);
                        context.startActivity(intent);

                    } else if (data.equalsIgnoreCase("MY PVR")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "My Pvr", "My Preferences Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_My_Pvr", bundle);
                        Intent intent = new Intent(context, PcMyPreferencesActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("MY PRIVILEGE") || data.equalsIgnoreCase("PVR PRIVILEGE")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "My Privilege", "My Privilege Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Privilege", bundle);
                        // Uses ls as read when the rows were built: an empty status opens the
                        // non-member screen, otherwise the member screen with "from" = "login". A
                        // failure to start is only logged.
                        Intent intent = null;
                        try {
                            Pvrlog.write("==ls==", ls);
                            if (ls.equalsIgnoreCase("") || ls == null) {
                                intent = new Intent(context, LoyalityNonMemberActivity.class);
                                intent.putExtra("activity_name", "landingActivity");
                            } else {
                                intent = new Intent(context, LoyalityMemberActivity.class);
                                intent.putExtra("from", "login");
                            }
                            startActivity(intent);

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }


                        }
                    }
                    else if (data.equalsIgnoreCase("GIFT CARDS")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Gift Cards", "Gift Cards Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Gift_Cards", bundle);
                        Intent intent = new Intent(context, GiftCardActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("OFFERS")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Offers", "Offers Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Offers", bundle);
                        Intent intent = new Intent(context, PCOffersActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("PVR MAGAZINE")) {
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Pvr_Magazine", bundle);
                        Intent intent = new Intent(context, MagazineActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("REFER")) {


                        // Logged-out users are sent to login; for logged-in users the branch only
                        // reads three preferences.
                        if (!PCApplication.getPreference().getBoolean("is_login")) {
                            Intent intent = new Intent(context, PCLoginActivity.class);
                            intent.putExtra("activity_name", "landingActivity");
                            startActivity(intent);

                        } else {

                            PCApplication.getPreference().getString("user_name");
                            PCApplication.getPreference().getString("user_email");
                            PCApplication.getPreference().getString("user_number");
                        }


                    } else if (data.equalsIgnoreCase("FREE WIFI")) {
                        Intent intent = new Intent(context, OzoneWifiActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("CONTACT US")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Contact US", "Contact US Button Click");
                        Intent intent = new Intent(context, PcContactActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("T&C | PRIVACY")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "T&C | Privacy", "T&C | Privacy Button Click");
                        Intent intent = new Intent(context, OptionsActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("QR CODE SCANNER")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "QR Code Scanner", "QR Code Scanner Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Qr_Code_Scanner", bundle);
                        // The scanner needs the camera, so this goes through the permission check
                        // before ScanData.
                        LocationPermission();
                    } else if (data.equalsIgnoreCase("THEATRE ON DEMAND")) {
                        GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Theatre On Demand", "QR Code Scanner Button Click");
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Theatre_On_Demand", bundle);
                        Intent intent = new Intent(context, PCTheatreDemandActivity.class);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("HOME")) {
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "Side_Navigations_Home", bundle);
                    }

                    // Runs after every row, including labels that match no branch, so the drawer
                    // always closes.
                    navigationDrawer.closeDrawer(Gravity.START);
                }
            });

            layout1.addView(view);

        }


        // The list view gets an adapter built from the resource arrays, separate from the
        // hand-built rows above.
        NavigationListAdapter adapter = new NavigationListAdapter(context, navigationmenuItem, menuitemImage);
        navItemListView.setAdapter(adapter);
        navigationBtn.setVisibility(View.GONE);
        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomVisible();
            }
        });
        ImageView ivCross = (ImageView) findViewById(R.id.ivCross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomHide();
            }
        });
        // The WhatsApp row and its toggle image are shown only to logged-in users, with the image
        // following the stored "is_whatsapp" flag.
        if(PCApplication.getPreference().getBoolean("is_login")){
            rlWhatsapp.setVisibility(View.VISIBLE);
            if(PCApplication.getPreference().getBoolean("is_whatsapp")){
                ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_toggle_on));
            }else {
                ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_toggle_off));
            }
        }

    }

    /**
     * Reads the same key that the "/cinemasd" deep link writes.
     */
    private String getCityId() {
        return PCApplication.getPreference().getString("selectedCityId");
    }

    /**
     * May return an empty string when no city has been chosen; callers check for that before
     * showing it.
     */
    private String getCityName() {
        SharePreference sharePreference = new SharePreference(PCLandingActivity.this);
        return sharePreference.getString("selectedCityName");
    }

    /**
     * Single click handler for the drawer text rows, the filter panel and the login rows,
     * dispatched on view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvTerm) {
            Intent intent = new Intent(context, OptionsActivity.class);
            startActivity(intent);
            navigationDrawer.closeDrawer(Gravity.START);
        } else if (i == R.id.tvContact) {
            Intent intent = new Intent(context, PcContactActivity.class);
            startActivity(intent);
            navigationDrawer.closeDrawer(Gravity.START);
        } else if (i == R.id.ivCrossFilter) {
            BottomHide();

        } else if (i == R.id.tvApplyFilter) {
            // Logs each selection, hides the panel and publishes the filter. postSticky keeps the
            // last Filterclass, so subscribers that register later still receive it.
            GoogleAnalyitics.setGAEventName(context, "Fliteres", "Language", lang);
            GoogleAnalyitics.setGAEventName(context, "Fliteres", "Genre", format);
            GoogleAnalyitics.setGAEventName(context, "Fliteres", "Format", cinema_type);
            GoogleAnalyitics.setGAEventName(context, "Fliteres", "Special Shows", special);
            GoogleAnalyitics.setGAEventName(context, "Fliteres", "Apply Button ", "");
            BottomHide();
            Filterclass filterclass = new Filterclass(lang, format, special, cinema_type);
            EventBus.getDefault().postSticky(filterclass);
        } else if (i == R.id.tvResetFilter) {
            // Reset puts all four filters back to "ALL" and publishes that too, so listeners clear
            // their filtering.
            lang = "ALL";
            format = "ALL";
            special = "ALL";
            cinema_type = "ALL";
            BottomHide();
            Filterclass filterclass = new Filterclass(lang, format, special, cinema_type);
            EventBus.getDefault().postSticky(filterclass);
        } else if (i == R.id.tvLanguageFilter) {
            // Each filter tab highlights itself, clears the radio container and refills it from
            // its own list with an "All" row first.
            colorchange(tvLanguageFilter);
            llRadio.removeAllViews();
            adddatalang(returnlist(langList), "lang");
            mainlayoutvisibility(llRadio);


        } else if (i == R.id.tvMovieFilter) {
            colorchange(tvMovieFilter);
            llRadio.removeAllViews();
            adddatalang(returnlist(genreList), "for");
            mainlayoutvisibility(llRadio);

        } else if (i == R.id.tvCinemaFilter) {
            colorchange(tvCinemaFilter);
            llRadio.removeAllViews();
            adddatalang(returnlist(formatList), "cin");
            mainlayoutvisibility(llRadio);

        } else if (i == R.id.tvSpacialFilter) {
            colorchange(tvSpacialFilter);
            llRadio.removeAllViews();
            adddataspacial(returnspaciallist());
            mainlayoutvisibility(llRadio);

        }

        else if (i == R.id.tvLogin) {
                // Logged-out login row: closes the drawer and clears preferences through the
                // landing utilities.
                navigationDrawer.closeDrawer(Gravity.START);
                com.brabera.ui.landing.utilities.Util.clearPreferences(this);

        }
       else if (i == R.id.tvSignOut) {
            // SignIN closes the drawer and opens the logout confirmation, so this path ends in the
            // logout dialog.
            SignIN();
            navigationDrawer.closeDrawer(Gravity.START);
        }
        else if (i == R.id.tvSignUp) {
            navigationDrawer.closeDrawer(Gravity.START);
            com.brabera.ui.landing.utilities.Util.clearPreferencesSign(this);
        }
        else if (i == R.id.vkaao_banner) {
            // Opens a fixed web address inside PrivacyActivity using the isFrom code 600.
            Intent intent = new Intent(context, PrivacyActivity.class);
            intent.putExtra("isFrom", 600);
            intent.putExtra("url","https://www.vkaao.com/");
            context.startActivity(intent);
        }
    }


    public void mainlayoutvisibility(LinearLayout data) {
        data.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all four filter tabs to the grey style and then bolds the one passed in, so exactly
     * one tab looks selected.
     */
    public void colorchange(PCTextView id) {
        tvLanguageFilter = (PCTextView) findViewById(R.id.tvLanguageFilter);
        tvMovieFilter = (PCTextView) findViewById(R.id.tvMovieFilter);
        tvCinemaFilter = (PCTextView) findViewById(R.id.tvCinemaFilter);
        tvSpacialFilter = (PCTextView) findViewById(R.id.tvSpacialFilter);

        tvLanguageFilter.setTextAppearance(PCLandingActivity.this, R.style.text_gray_normal);
        tvMovieFilter.setTextAppearance(PCLandingActivity.this, R.style.text_gray_normal);
        tvCinemaFilter.setTextAppearance(PCLandingActivity.this, R.style.text_gray_normal);
        tvSpacialFilter.setTextAppearance(PCLandingActivity.this, R.style.text_gray_normal);
        id.setTextAppearance(PCLandingActivity.this, R.style.text_black_bold);
    }

    /**
     * Type codes: "lang" reads and writes lang, "cin" reads and writes cinema_type, and anything
     * else reads and writes format.
     */
    public void adddatalang(ArrayList<String> data, String type) {
        String event = "";
        if (type.equalsIgnoreCase("lang")) {
            event = lang;
        } else if (type.equalsIgnoreCase("cin")) {
            event = cinema_type;

        } else {
            event = format;

        }
        for (int i = 0; i < data.size(); i++) {

            final View Vradio = LayoutInflater.from(context)
                    .inflate(R.layout.layout_radio_button, llRadio, false);
            final RadioButton radioYes = (RadioButton) Vradio.findViewById(R.id.radioYes);
            radioYes.setText(data.get(i));
            llRadio.addView(Vradio);
            // The row whose text equals the current value, ignoring case, starts checked and bold;
            // with lang = "ALL" the "All" row matches.
            if (event.equalsIgnoreCase(data.get(i))) {
                radioYes.setChecked(true);
                changetextcolor(true, radioYes);
            }
            // Only unchecked rows get a listener; picking one stores its text and rebuilds the
            // whole list by calling this method again, so exactly the new choice shows as checked.
            if (!radioYes.isChecked()) {
                radioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean statusWatchlist) {
                        if (type.equalsIgnoreCase("lang")) {
                            lang = radioYes.getText().toString();
                        } else if (type.equalsIgnoreCase("cin")) {
                            cinema_type = radioYes.getText().toString();

                        } else {
                            format = radioYes.getText().toString();

                        }
                        llRadio.removeAllViews();
                        adddatalang(data, type);

                    }
                });

            }
        }


    }

    public void changetextcolor(boolean check_flag, RadioButton radio) {
        if (check_flag) {
            radio.setTextAppearance(PCLandingActivity.this, R.style.text_black_bold);
        } else {
            radio.setTextAppearance(PCLandingActivity.this, R.style.text_normal_black);
        }
    }

    /**
     * Returns a new list with "All" in front; for ["Hindi", "English"] it returns ["All", "Hindi",
     * "English"]. The list passed in is not changed.
     */
    public ArrayList<String> returnlist(List<String> data) {
        ArrayList<String> myList = new ArrayList<>();
        myList.add("All");
        myList.addAll(data);
        return myList;
    }

    /**
     * Unlike returnlist, this inserts the "All" entry into SpecialList itself; because the first
     * name then reads "All", later calls find it and do not add a second one. An empty list is
     * returned unchanged.
     */
    public List<SpecialShow> returnspaciallist() {
        List<SpecialShow> myList = SpecialList;
        if (myList.size() > 0) {
            if (!myList.get(0).getName().equalsIgnoreCase("ALL")) {

                myList.add(0, new SpecialShow("All", "All"));
            }

        }

        return myList;
    }

    public void adddataspacial(List<SpecialShow> data) {
        for (int i = 0; i < data.size(); i++) {

            final View Vradio = LayoutInflater.from(context)
                    .inflate(R.layout.layout_radio_button, llRadio, false);
            final RadioButton radioYes = (RadioButton) Vradio.findViewById(R.id.radioYes);
            radioYes.setText(data.get(i).getName());
            radioYes.setTag(data.get(i).getId());
            llRadio.addView(Vradio);
            // Special shows are matched by id, carried in the row tag, not by the visible name,
            // and the tag is what gets stored into special.
            if (special.equalsIgnoreCase(data.get(i).getId())) {
                radioYes.setChecked(true);
                changetextcolor(true, radioYes);
            }
            if (!radioYes.isChecked()) {
                radioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean statusWatchlist) {

                        special = String.valueOf(radioYes.getTag());


                        llRadio.removeAllViews();
                        adddataspacial(data);

                    }
                });

            }
        }


    }


    /**
     * Opens the QR dialog built by OPenDialogQR.
     */
    public void MoveQR() {
        OPenDialogQR();

    }

    /**
     * Despite its name this starts the logout confirmation after closing the drawer.
     */
    private void SignIN() {
        navigationDrawer.closeDrawer(Gravity.START);
        buttonClicked();
    }

    /**
     * The same tag test as loginStatusContainer, but the signed-out case clears preferences
     * through the sign-up variant.
     */
    private void SignUp() {


        if (tvLoginStatus.getTag() != null && tvLoginStatus.getTag().equals(getResources().getString(R.string.singin_text))) {
            com.brabera.ui.landing.utilities.Util.clearPreferencesSign(this);
        } else {
            navigationDrawer.closeDrawer(Gravity.START);
            buttonClicked();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Pushes the user profile every time the screen starts, so profile edits made on other
        // screens are sent on return.
        AddCleverTap();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to every attached fragment first, because the fragments may have
        // started the activities that produced them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Choosing a new city invalidates the old selections, so all four filters go back to
        // "ALL".
        if (requestCode == PCConstants.CHANGE_LOCATION_REQUEST && resultCode == Activity.RESULT_OK) {
            lang = "ALL";
            format = "ALL";
            special = "ALL";
            cinema_type = "ALL";
        }

        // Request code 20 is the update flow. When the stored update type is "1", a cancelled
        // update closes the screen and a result code of 1 restarts the check.
        if (requestCode == 20) {
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (PCApplication.getPreference().getString("au").equalsIgnoreCase("1")) {
                        finish();
                    }

                } else if (resultCode == 1) {
                    if (PCApplication.getPreference().getString("au").equalsIgnoreCase("1")) {
                        checkUpdate(PCApplication.getPreference().getString("au"));
                    }
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the same event name that onResume logs with timing enabled, here with timing off.
        FlurryAgent.logEvent("MFY_movie_select", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance clears the stored purchase id and removes the tapped notification,
        // like onCreate, but does not re-route tabs.
        super.onNewIntent(intent);
        Pvrlog.write("==on new intent==", "new intent");
        TicketActivity.loyality_purchased_id = "";
        if (intent.hasExtra("notificationID")) {
            Util.cancelNotification(PCLandingActivity.this, intent.getIntExtra("notificationID", -1));
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only low-memory levels reached while this screen is hidden set the refresh flag;
        // onCreate clears it again.
        if ((level == TRIM_MEMORY_RUNNING_LOW
                || level == TRIM_MEMORY_RUNNING_CRITICAL
                || level == TRIM_MEMORY_MODERATE) && !PCApplication.isUIVisible) {
            PCApplication.isLandingRefresh = true;
        }
    }

    @Override
    public void onBackPressed() {

        // First press: warn with a Snackbar. A second press within three seconds finishes the
        // activity.
        if (back_flag == 0) {
            back_flag = 1;
            Snackbar.make(llContainer, "Press again to close the app!", Snackbar.LENGTH_LONG).show();

        } else {
            finish();
        }
        // Every press posts its own reset 3000 ms later, so the window is counted from the latest
        // press.
        Handler h = new Handler();
        Runnable run = new Runnable() {

            @Override
            public void run() {
                back_flag = 0;
            }
        };
        h.postDelayed(run, 3000);
    }

    /**
     * Logout confirmation dialog: the view with id delete is labelled "NO" and only dismisses,
     * while the view with id cancel is labelled "YES" and logs out.
     */
    public void buttonClicked() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setTitle("");
        PCTextView title = (PCTextView) dialog.findViewById(R.id.title);
        TextView dialogMessage = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView delete = (PCTextView) dialog.findViewById(R.id.delete);
        dialogMessage.setText("Are you sure you want to log out?");
        delete.setText("NO");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        PCTextView cancel = (PCTextView) dialog.findViewById(R.id.cancel);
        cancel.setText("YES");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                com.brabera.ui.landing.utilities.Util.logout(PCLandingActivity.this);
            }
        });

        dialog.show();


    }

    /**
     * Builds a 180x180 loyalty QR URL from the stored mobile number; the result is only shown when
     * OPenDialogQR runs.
     */
    void getPoints() {


        String mobileNumber = PCApplication.getPreference().getString("user_number");
        qr_code = PCApi.getLoyaltyQr(mobileNumber, "180x180");

    }

    public void NavOPen() {
        // Only the close event is used: it scrolls the drawer content back to the top so the next
        // opening starts there.
        navigationDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

                SVScroll.fullScroll(View.FOCUS_UP);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    /**
     * Full-screen QR dialog showing the QR image, points, vouchers and the user's name; it cannot
     * be cancelled by touching outside.
     */
    public void OPenDialogQR() {
        Bundle bundle = new Bundle();
        FirebaseEvent.hitEvent(context, FirebaseEvent.PRIVILEGE_QR_CODE, bundle);
        dialogQR = new Dialog(this);
        dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogQR.setCancelable(false);
        dialogQR.setContentView(R.layout.activity_qr);
        dialogQR.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogQR.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        dialogQR.getWindow().setGravity(Gravity.CENTER);

        dialogQR.setTitle("");
        TextView pvrLogo = (PCTextView) dialogQR.findViewById(R.id.points_txt);
        TextView subscribed = (PCTextView) dialogQR.findViewById(R.id.vouchers_txt_);
        TextView username = (PCTextView) dialogQR.findViewById(R.id.TVusername);

        ImageView QR_Img = (ImageView) dialogQR.findViewById(R.id.ivImage);
        ImageView cross = (ImageView) dialogQR.findViewById(R.id.tvCross);
        String name = PCApplication.getPreference().getString("user_name");

        if (!TextUtils.isEmpty(qr_code)) {
            ImageLoader.getInstance().displayImage(qr_code, QR_Img, PCApplication.landingSquareImageOption);

        }
        // points and voucher start as empty strings and are not filled anywhere in this activity,
        // so those lines show empty text unless they are set elsewhere.
        pvrLogo.setText("" + points);
        subscribed.setText("" + voucher);
        username.setText("" + name);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogQR.dismiss();
            }
        });
        // Returning true consumes every key event, so only the back key (or the close icon)
        // dismisses the dialog.
        dialogQR.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogQR.dismiss();
                }
                return true;
            }
        });
        dialogQR.show();
    }


    /**
     * Despite its name this checks the camera permission; when it is missing the scanner opens
     * from onRequestPermissionsResult after a grant.
     */
    public void LocationPermission() {
        if (!hasPermissions(this, new String[]{"android.permission.CAMERA"})) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, REQUEST_CODE_CAMERA);
        } else {
            ScanData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Checks the permissions again instead of reading grantResults; a denial leaves
                // the user on this screen.
                if (hasPermissions(this, permissions)) {
                    ScanData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Below Android 6.0 runtime permissions do not exist, so it returns true; otherwise any one
     * missing permission returns false, and an empty array returns true.
     */
    public boolean hasPermissions(Activity context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    /**
     * Starts the scanner and finishes this activity, so the landing screen is rebuilt when the
     * user comes back.
     */
    public void ScanData() {
        Intent intent = new Intent(this, PCCouponScan.class);
        intent.putExtra("activity_name", "landingActivity");
        startActivity(intent);
        this.finish();
    }

    private void getLocation() {
        // Asks for a location only when GPS tracking is enabled; updates arrive through
        // onLocationUpdate.
        locationChecker = new LocationChecker(this, onLocationUpdate);
        if (locationChecker.isGPSTrackerEnable()) {
            locationChecker.getLocation();
        }

    }

    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double latitude, double longitude, Location location) {
            // Stores the coordinates for the theatre search and forwards the location to the
            // analytics helper.
            PCLandingActivity.this.latitude = latitude;
            PCLandingActivity.this.longitutude = longitude;
            CleverTapAPIClass.Locationpush(context, location);

        }
    };

    //add shortcut dynamically

    public void adddynamic(boolean show_ticket, String msg) {
        try {
            // Shortcuts need API 25 or higher; older devices skip this, and any exception from the
            // shortcut service is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                List<ShortcutInfo> dynamicData = new ArrayList<>();
                dynamicData.clear();


                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                // All existing dynamic shortcuts are removed first, so the list set below replaces
                // them rather than adding to them.
                shortcutManager.removeAllDynamicShortcuts();
                ShortcutInfo shortcutlanding = null;
                Intent intent = new Intent(this, PCLandingActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                shortcutlanding = new ShortcutInfo.Builder(this, "landing_shortcut")
                        .setShortLabel("Now Showing")
                        .setLongLabel("Now Showing")
                        .setIcon(Icon.createWithResource(this, R.drawable.movies))
                        .setIntent(intent)
                        .build();
                // Two intents make a back stack: the landing screen is opened under coming soon,
                // so back from coming soon returns to landing.
                ShortcutInfo shortcutinfy = new ShortcutInfo.Builder(this, "comingsoon_shortcut")
                        .setShortLabel("Coming Soon")
                        .setLongLabel("Coming Soon")
                        .setIcon(Icon.createWithResource(this, R.drawable.coming_movies))
                        .setIntents(new Intent[]{new Intent(context, PCLandingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction(Intent.ACTION_VIEW), new Intent(context, PCComingSoonActivity.class).setAction(Intent.ACTION_VIEW)})

                        .build();

                // With a ticket message, the booking shortcut goes first and then Now Showing; an
                // empty message leaves out the booking entry.
                if (show_ticket) {
                    ShortcutInfo shortcutBooking = null;
                    if (!TextUtils.isEmpty(msg)) {
                        shortcutBooking = new ShortcutInfo.Builder(this, "booking_shortcut")
                                .setShortLabel(msg)
                                .setLongLabel(msg)
                                .setIcon(Icon.createWithResource(this, R.drawable.bookings))
                                .setIntents(new Intent[]{new Intent(context, PCLandingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction(Intent.ACTION_VIEW), new Intent(context, MyTicketActivity.class).setAction(Intent.ACTION_VIEW)})
                                .build();
                        dynamicData.add(0, shortcutBooking);
                    }
                    dynamicData.add(shortcutlanding);
                } else {
                    // Without a ticket: Now Showing, then My Bookings for logged-in users; Coming
                    // Soon is always added last.
                    dynamicData.add(shortcutlanding);
                    if (PCApplication.getPreference().getBoolean("is_login")) {
                        ShortcutInfo shortcutBookings = new ShortcutInfo.Builder(this, "bookings_shortcut")
                                .setShortLabel("My Bookings")
                                .setLongLabel("My Bookings")
                                .setIcon(Icon.createWithResource(this, R.drawable.bookings))
                                .setIntents(new Intent[]{new Intent(context, PCLandingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction(Intent.ACTION_VIEW), new Intent(context, MyTicketActivity.class).setAction(Intent.ACTION_VIEW)})
                                .build();
                        dynamicData.add(shortcutBookings);
                    }
                }
                dynamicData.add(shortcutinfy);


                // Before Android 9 the list is reversed; for example [Now Showing, My Bookings,
                // Coming Soon] becomes [Coming Soon, My Bookings, Now Showing].
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    Collections.reverse(dynamicData);

                }

                shortcutManager.setDynamicShortcuts(dynamicData);
            }
        } catch (Exception e) {

        }
    }

    public void AddCleverTap() {
        try {

            // Builds the analytics profile only for logged-in users; any exception, including a
            // bad date, skips the whole push because pushProfile comes after the parsing.
            if (PCApplication.getPreference().getBoolean("is_login")) {
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                // "Ana Maria Lopez" gives first name "Ana" and last name "Maria Lopez"; a one-word
                // name sets no last name.
                String[] splited = PCApplication.getPreference().getString("user_name").split(" ", 2);
                profileUpdate.put(CleverTapAPIClass.NAME, splited[0]);
                if (splited.length > 1) {
                    profileUpdate.put(CleverTapAPIClass.LAST_NAME, splited[1]);
                }


                profileUpdate.put("Name", PCApplication.getPreference().getString("user_name"));
                profileUpdate.put("Identity", PCApplication.getPreference().getString("user_number"));
                profileUpdate.put("Email", PCApplication.getPreference().getString("user_email"));
                // The phone value is the stored number with "+91" prepended, while Identity keeps
                // the bare number.
                profileUpdate.put("Phone", "+91" + PCApplication.getPreference().getString("user_number"));

                if (!TextUtils.isEmpty(PCApplication.getPreference().getString("gender"))) {
                    String gender = PCApplication.getPreference().getString("gender");
                    // Only "Male" and "Female" (any case) become "M" or "F"; other values leave
                    // Gender out of the profile.
                    if (gender.equalsIgnoreCase("Male")) {
                        profileUpdate.put("Gender", "M");
                    } else if (gender.equalsIgnoreCase("Female")) {
                        profileUpdate.put("Gender", "F");
                    }
                }

                if (!TextUtils.isEmpty(PCApplication.getPreference().getString("dob"))) {
                    // The stored date must match "dd MMM, yyyy", for example "05 Jan, 1990"; the
                    // parsed Date object is what gets sent.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
                    profileUpdate.put("DOB", formatter.parse(PCApplication.getPreference().getString("dob")));
                }


                profileUpdate.put("Photo", PCApplication.getPreference().getString("user_image"));
                CleverTapAPIClass.pushProfile(context, profileUpdate);


            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void click() {
        // Loyalty callback that routes to the privilege tab through the same IsLoyaity decision.
        PriviegeFragment();
    }

    @Override
    public void send(List<String> langList, List<String> genreList, List<String> FormatList, List<SpecialShow> SpeclialShow) {
        this.langList = langList;
        this.genreList = genreList;
        this.formatList = FormatList;
        this.SpecialList = SpeclialShow;
        adddynamicdata();
    }

    @Override
    public void Reset() {
        // Clears all four selections without publishing a Filterclass event, unlike the reset
        // button in onClick.
        lang = "ALL";
        format = "ALL";
        special = "ALL";
        cinema_type = "ALL";
    }

    /**
     * Each non-empty list shows its tab and simulates a click on it; since each click refills the
     * shared radio container, the last tab clicked (language when present) is the one left
     * showing. With no tabs at all the top divider is hidden.
     */
    private void adddynamicdata() {
        if (SpecialList != null && SpecialList.size() >= 1) {
            tvSpacialFilter.setVisibility(View.VISIBLE);
        } else {
            tvSpacialFilter.setVisibility(View.GONE);
        }
        if (SpecialList != null && SpecialList.size() >= 1) {
            tvSpacialFilter.performClick();
        }
        if (formatList != null && formatList.size() >= 1) {
            tvCinemaFilter.setVisibility(View.VISIBLE);
        } else {
            tvCinemaFilter.setVisibility(View.GONE);
        }
        if (formatList != null && formatList.size() >= 1) {
            tvCinemaFilter.performClick();
        }
        if (genreList != null && genreList.size() >= 1) {
            tvMovieFilter.setVisibility(View.VISIBLE);
        } else {
            tvMovieFilter.setVisibility(View.GONE);
        }
        if (genreList != null && genreList.size() >= 1) {
            tvMovieFilter.performClick();
        }

        if (langList != null && langList.size() >= 1) {
            tvLanguageFilter.setVisibility(View.VISIBLE);
        } else {
            tvLanguageFilter.setVisibility(View.GONE);
        }
        if (langList != null && langList.size() >= 1) {
            tvLanguageFilter.performClick();
        }
        if (tvLanguageFilter.getVisibility() == View.GONE && tvMovieFilter.getVisibility() == View.GONE && tvCinemaFilter.getVisibility() == View.GONE && tvSpacialFilter.getVisibility() == View.GONE) {
            viewTopFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public void Click() {
        // Callback that opens the filter panel with its slide-up animation.
        BottomVisible();
    }

    @Override
    public void NonLoyalityClick() {
        // Non-member route: the in-tab fragment when "subs_open" is "true", otherwise the separate
        // non-member screen.
        if (PCApplication.getPreference().getString("subs_open").equalsIgnoreCase("true")) {
            LoyalityNonMember();
        } else {
            Intent intent = new Intent(context, LoyalityNonMemberActivity.class);
            intent.putExtra("activity_name", "landingActivity");
            startActivity(intent);

        }

    }

    /**
     * Starts the update flow only when an update is available and the stored type is allowed; the
     * install listener is registered before the flow begins so download progress is reported. A
     * non-numeric type throws from parseInt.
     */
    private void checkUpdate(String type) {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (info.isUpdateTypeAllowed(Integer.parseInt(type))) {

                    appUpdateManager.registerListener(listener);
                    try {

                        appUpdateManager.startUpdateFlowForResult(
                                info, Integer.parseInt(type), PCLandingActivity.this, 20);

                    } catch (IntentSender.SendIntentException e) {

                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            // A finished download shows the restart Snackbar; once installed the listener removes
            // itself.
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                appUpdateManager.unregisterListener(listener);
            }
        }
    };

    private void popupSnackbarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the message up until the user acts; RESTART calls completeUpdate
        // to install the downloaded update.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer_layout), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.pvr_yellow));
        snackbar.show();
    }

    public void showRateApp() {
        // Asks for review info; on success the review sheet is launched and its result only
        // printed. On failure the fallback dialog is shown when "app_rate" is true.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(PCLandingActivity.this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    System.out.println("task.isSuccessful()---" + task2.isSuccessful());
                });
            } else {
                try {
                    if (PCApplication.getPreference().getBoolean("app_rate")) {
                        showRateAppFallbackDialog();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Every button and the dismiss listener have empty bodies, so each choice simply closes the
     * dialog.
     */
    private void showRateAppFallbackDialog() {
        // This dialog prompts users to rate the app.
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, (dialog, which) -> {
                })
                .setNegativeButton(R.string.rate_btn_neg, (dialog, which) -> {
                })
                .setNeutralButton(R.string.rate_btn_nut, (dialog, which) -> {
                })
                .setOnDismissListener(dialog -> {

                });
        alertDialog.show();
    }
}
