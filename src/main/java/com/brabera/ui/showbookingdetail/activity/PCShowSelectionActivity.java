/*
 * Runs the show-time screen for one movie. It first works out the movie and city from an app link
 * or from intent extras, then may round the device location, and then posts a show-listing request
 * whose parameters come from a set of static filter fields. A successful response fills the
 * header, the image carousel, the date strip and the cinema list, and it starts a second request
 * for an also-playing row. Two filter panels write the same static fields before asking for a
 * reload: an older one with dropdown popups and range sliders, and a bottom sheet with radio
 * buttons and checkboxes. Several reset paths restart the activity with an edited intent instead
 * of rebuilding the views in place.
 */
package com.brabera.ui.showbookingdetail.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCLikeView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.landing.dao.SpecialShow;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.sfmc.SFMCEvents;
import com.brabera.ui.showbookingdetail.adapters.ShowSelectionAdapter;
import com.brabera.ui.showbookingdetail.adapters.ViewPagerAdapter;
import com.brabera.ui.showbookingdetail.dao.BookingDaysDao;
import com.brabera.ui.showbookingdetail.dao.M;
import com.brabera.ui.showbookingdetail.dao.MovieDetailsDao;
import com.brabera.ui.showbookingdetail.dao.Othermovies;
import com.brabera.ui.showbookingdetail.dao.ShowDetailResponse;
import com.brabera.ui.showbookingdetail.dao.ShowsListingDao;
import com.brabera.ui.showbookingdetail.enums.MovieType;
import com.brabera.ui.showbookingdetail.listeners.EndlessRecyclerOnScrollListener;
import com.brabera.ui.showbookingdetail.utilities.ApiCAll;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;
import com.brabera.util.log.PCLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import me.relex.circleindicator.CircleIndicator;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details related to the movie and booking available on different
 * date times. from different cinemas. User can able to book tickets for those
 * shows after the selection of movie on date time. User can select the time
 * according to his choice and book the tickets.
 */
public class PCShowSelectionActivity extends PCBaseActivity implements ViewRefreshListener, ShowSelectionLayout.Senddata, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so the value outlives this instance. updateRecyclerAdapter replaces it on each
     * successful load, and filter() pushes search results into it. Search therefore needs at least
     * one load to have built an adapter first.
     */
    public static ShowSelectionAdapter mAdapter;
    public static RelativeLayout parrentView;
    /**
     * Static copies of the movie image and name. onCreate sets both from the extras, and
     * updateUIItems later overwrites mname with the name found in the response data.
     */
    public static String mImage = "", mname = "", sharingDate;
    /**
     * show_date and showTime both come from the first entry of the booking days in a successful
     * response. showTime is that same date passed through Util.changeDateFormat, and it keeps its
     * old value if that call throws.
     */
    public static String show_date = "";
    public static String showTime = "";
    public static String cd = "";
    /**
     * Cinema-type filter, where "ALL" means no filter. onCreate resets it and then may take the
     * movieformat extra, so this is the only filter a caller can preset.
     */
    public static String cinema_type = "ALL";
    /**
     * The last non-empty date sent with the listing request. Every filter apply passes it back, so
     * a filtered reload stays on the chosen day. When it is empty, no date is sent.
     */
    public static String date_time = "";
    /**
     * Only overwritten when the response carries a value. Because the field is static, a response
     * without the value keeps the flag from an earlier load, even one made by a previous instance.
     */
    public static boolean isAdult;
    public static EditText editTextSearch;
    /**
     * Set to 1 once a filter has been applied through either panel and to 0 after the older
     * panel's reset. The click on filter_icon reads it to enable or disable that panel's apply and
     * reset buttons.
     */
    int apply_filter = 0;
    LinearLayout cinema_parent;
    PCTextView show_text, special_text;
    public static AppBarLayout appBarLayout;
    LinearLayoutManager layoutManager;
    RecyclerView mRecyclerView;
    ProgressDialog dialog;
    PCTextView titleOther, subTitleOther;
    ImageView imgPlayMovie, btnBackOther;
    private ImageView infoet;
    ImageView img3DIcon, fourDx;
    ImageView imgImax, imgDolbyIcon;
    PCTextView txtPromotion;
    ImageView imgDetailIcon;
    private ImageView imgShareOther;
    RelativeLayout customeErrorLayout;
    ViewPager viewPager;
    LinearLayout llothermovies, llMainOther;
    /**
     * othermovies replaces this on every call, then fills it with the comma-joined cinema ids of
     * the current listing.
     */
    StringBuilder stringBuilder = new StringBuilder();
    View view_;
    /**
     * Pixel height of each also-playing image, set by getdimension to 38 percent of the screen
     * width.
     */
    int height;
    LinearLayout price_parent, language_parent, format_parent, show_parent, special_parent;
    private LinearLayout filterView;
    /**
     * Pixel width of each also-playing card and its image, set by getdimension to 30 percent of
     * the screen width.
     */
    int width;
    CircleIndicator defaultIndicator;
    public static ShowDetailResponse showDetailResponse;
    /**
     * Shared filter state that getMovieShowDetailMSession turns into request parameters, where
     * "ALL" means unfiltered. These fields are static, so onCreate must reset them, or a new
     * screen would inherit the last screen's filters. Every test uses equalsIgnoreCase, so the
     * "All" written by the bottom sheet also counts as unset.
     */
    public static String lang = "ALL", format = "ALL", price1 = "ALL", price2 = "ALL", show1 = "ALL", show2 = "ALL", special = "ALL";
    /**
     * Starts as the id from the link or the extras. Each successful response replaces it with the
     * movie id from the data, and the trailer, like, paging and date-strip calls use that replaced
     * value.
     */
    String masterMovieId = "";
    String genre;
    String su;
    /**
     * Sent as mid in the listing and other-movies requests. A tap on an also-playing card also
     * overwrites it just before resetdata restarts the screen.
     */
    public static String movieId = "";
    private String videoUrl;
    /**
     * Replaced only when a response lists at least one show, so an empty listing leaves the
     * previous list in place for the share screen.
     */
    public static ArrayList<ShowsListingDao> movieShareList;
    protected Handler handler;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    ImageView btnBack;
    private TextView text_layout;
    String sm;
    /**
     * Next carousel index for RemindTask. Because it starts at 1, the first tick moves off the
     * image shown when the adapter was set.
     */
    int page = 1;
    /**
     * The same object as this, typed as Activity for the helpers, dialogs and intents that take
     * one.
     */
    Activity context = this;
    /**
     * The carousel timer. pageSwitcher replaces it and onDestroy cancels it.
     */
    Timer timer;
    private EndlessRecyclerOnScrollListener showsScrollListener;
    PCLikeView tvUserLiked;
    String cityId;
    PCTextView tvCertificate, tvMovieGenre;
    PCTextView tvLength;
    PCTextView tvMovieTitle;
    RelativeLayout erroLayout, rlMain_filter;
    RelativeLayout rlImgContainer;
    private RelativeLayout toast_layout_root;
    Animation bottomUp, bottomDown;
    HorizontalScrollView rl, llHorizontalScroll;
    LinearLayout llScrollParent, llAccessibility, llFilter, llRadio, llShowtime, llPrice, llPvr_Care;
    PCTextView tvKnowMore_care;
    ImageView ivCross_care;
    RelativeLayout rlBottom, rlTitle;
    LinearLayout llcare;
    Toolbar mToolbar;

    private ImageView filter_icon, share_icon;
    private PopupWindow filter_popup;
    private TextView filter_text;
    private RelativeLayout filter_view;
    TextView format_text;
    PCTextView apply, reset, price_text, language_text;
    CheckBox hc_check;
    CheckBox cbWheelChair, cbCC, cbAD, cbShowAll, cbShowMorning, cbShowAfternoon, cbShowEvening, cbShowNight, cbpriceAll, cbpriceZero, cbpricefive, cbpriceten, cbpricefifteen, cbpricetwenty;

    private TabLayout tabLayout;
    private ViewPager viewPager1;
    private int[] tabIcons = {
            R.drawable.green_dot,
            R.drawable.gray_dot,
            R.drawable.green_dot
    };
    /**
     * Accessibility flags. Each holds its own lowercase code while the matching box is checked,
     * and "ALL" or "All" otherwise. getMovieShowDetailMSession sends only hc, while applyclick
     * also tests ad and cc in its all-unset check.
     */
    public static String hc = "ALL", ad = "ALL", cc = "ALL";

    /**
     * Current slider ends: price from 0 to 2500 and show time from 8 to 24 hours. The slider
     * listeners treat exactly these ends as the unfiltered state, and the labels are first drawn
     * from them.
     */
    int start_prs = 0, end_prs = 2500, start_time = 8, end_time = 24;
    CrystalRangeSeekbar seek_progress = null, seek_progress1 = null;
    String movieName = "", language = "", movieimage = "";
    /**
     * Zero until a location update arrives, which rounds it to two decimals. If either coordinate
     * is zero, the listing request sends empty lat and lng.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Filters are cleared and ids resolved first, and views are found
        // before getLocation runs, because the load it may start writes into those views when the
        // response comes back.
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Show_Time_Screen);
        setContentView(R.layout.activity_pcbooking);
        getdimension();
        NotifyVisitorEvent.showInAppNoti(context);

        // Static filters survive from one activity instance to the next, so they are cleared
        // before anything reads them. Without this, the first load would carry the previous
        // screen's selection.
        lang = "ALL";
        format = "ALL";
        price1 = "ALL";
        price2 = "ALL";
        show1 = "ALL";
        hc = "ALL";
        ad = "ALL";
        cc = "ALL";
        show2 = "ALL";
        special = "ALL";
        cinema_type = "ALL";

        Intent appLinkIntent = getIntent();
        appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        if (appLinkData != null) {
            // getPath() starts with a slash, so split gives an empty first element. A path like
            // /seg/city/some-movie/42 gives "", seg, city, some-movie, 42. That is length 5, so
            // the city is at index 2, the name at 3 with hyphens turned into spaces, and the id at
            // 4. A four-part path has no city and keeps its name exactly as written.
            String[] slugData = appLinkData.getPath().split("/");
            if (slugData.length == 5) {
                cityId = slugData[2];
                // Writing the link's city as selectedCityId matters, because getCityId later reads
                // cityId back from this same preference, so the value from the link survives that
                // overwrite.
                PCApplication.getPreference().putString("selectedCityName", slugData[2]);
                PCApplication.getPreference().putString("selectedCityId", slugData[2]);
                movieName = slugData[3].replaceAll("-", " ");
                movieId = slugData[4];
                masterMovieId = slugData[4];
                language = "";

            } else if (slugData.length == 4) {
                movieName = slugData[2];
                movieId = slugData[3];
                masterMovieId = slugData[3];
                language = "";
            }
        }

        // Extras are read after the link, so when both supply a movie id, the extra wins. The
        // visit, view-item and booking tracking events are sent only on this path.
        if (getIntent().getStringExtra("movieId") != null) {
            movieId = getIntent().getStringExtra("movieId");
            if (getIntent().hasExtra("masterMovieId")) {
                masterMovieId = getIntent().getStringExtra("masterMovieId");
            }
            if (getIntent().hasExtra("movieName")) {
                movieName = getIntent().getStringExtra("movieName");

            }
            if (getIntent().hasExtra("language")) {
                language = getIntent().getStringExtra("language");

            }
            if (getIntent().hasExtra("movieimage")) {
                movieimage = getIntent().getStringExtra("movieimage");

            }

            // genre is only assigned later by updateUIItems, so on a fresh instance it is still
            // null here. org.json treats put with a null value as removing the key, so this event
            // goes out without a genre.
            JSONObject jsonObj = new JSONObject();
            try {
                Pvrlog.write("==mname=", movieName);
                Pvrlog.write("==genre=", genre);
                jsonObj.put("movie name", movieName);
                jsonObj.put("language", language);
                jsonObj.put("genre", genre);
            } catch (Exception e) {
                e.printStackTrace();

            }
            mname = movieName;
            mImage = movieimage;
            NotifyVisitorEvent.hit(this, NotifyVisitorEvent.visitMoviePage, jsonObj);
            Bundle bundle = new Bundle();
            bundle.putString("item_id", movieId);
            bundle.putString("item_location_id", movieName);
            FirebaseEvent.hitEvent(this, "view_item", bundle);

            SFMCEvents.Book(this, ItemDraw.movieIdNew, language, cityId);
        }
        if (getIntent().hasExtra("notificationID")) {
            // A notification id is cancelled only when the extra exists. getIntExtra falls back to
            // -1 when the extra is not an int.
            Util.cancelNotification(this, getIntent().getIntExtra("notificationID", -1));
        }
        // Reads the stored city. For an app link with five parts, this is the segment written a
        // few lines above.
        cityId = getCityId();
        // layoutInitialization must come first. allClickListener, pvrcare_bottomsheet and
        // newfilterid all attach listeners to views it finds, and the animations are loaded before
        // any click can start them.
        layoutInitialization();
        bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up_filter);
        bottomDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        allClickListener();
        pvrcare_bottomsheet();
        getLocation();

        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("movieID", masterMovieId);
        articleParams.put("movieName", movieName);
        FlurryAgent.logEvent("show_select", articleParams);
        JSONObject show_select = new JSONObject();
        try {
            show_select.put("Movie Name", movieName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds the bottom-sheet filter. It checks the all boxes before attaching their
        // listeners, so that initial state fires no handler.
        newfilterid();
        WelmeTixApi.getInstance(getApplicationContext()).event("MoviePage_NA", show_select, "7", "2");
        System.out.println("AllValues" + show1 + "mmmv" + show2);
        System.out.println("seat_size============" + getIntent().getIntExtra("seat_size", 0));

        // Each edit runs filter, so clearing the field (as onResume and the search toggle do)
        // brings back the full listing.
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter the show list by the search input
                if (showDetailResponse != null) {
                    // filter can throw, for example when no adapter exists yet. The empty catch
                    // keeps typing from crashing and leaves the list as it was.
                    try {
                        filter(s.toString());
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        // Collapses the app bar while the keyboard is open so the list has room. On close it
        // expands the bar again and shows the long-press hint unless the user dismissed it
        // earlier.
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen) {
                            appBarLayout.setExpanded(false);
                            toast_layout_root.setVisibility(View.GONE);

                        } else {
                            appBarLayout.setExpanded(true);
                            // The hint stays hidden once "press" holds any value other than empty
                            // or "0". The hint's close image stores "1", so one dismissal lasts
                            // across screens.
                            if (PCApplication.getPreference().getString("press") != null && !(PCApplication.getPreference().getString("press").equalsIgnoreCase("")) && !(PCApplication.getPreference().getString("press").equalsIgnoreCase("0"))) {
                                toast_layout_root.setVisibility(View.GONE);
                            } else {
                                toast_layout_root.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });


    }

    /**
     * Wires the bottom info panel. A preference flag decides whether its entry row shows at all,
     * "know more" slides the sheet up with bottomUp, and a tap on the sheet or on its close icon
     * hides it. It runs after the animations load, because the click uses bottomUp.
     */
    public void pvrcare_bottomsheet() {
        llPvr_Care = (LinearLayout) findViewById(R.id.llPvr_Care);
        tvKnowMore_care = (PCTextView) findViewById(R.id.tvKnowMore_care);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        ivCross_care = (ImageView) findViewById(R.id.ivCross_care);
        llcare = (LinearLayout) findViewById(R.id.llcare);


        // Any value other than "ON" (case ignored) hides the entry row, and so does a missing
        // value.
        if (TextUtils.isEmpty(PCApplication.getPreference().getString("Pvr_tc")) || !PCApplication.getPreference().getString("Pvr_tc").equalsIgnoreCase("ON")) {
            llPvr_Care.setVisibility(View.GONE);
        } else {
            llPvr_Care.setVisibility(View.VISIBLE);
        }


        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBottom.setVisibility(View.GONE);
            }
        });
        tvKnowMore_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBottom.startAnimation(bottomUp);
                rlBottom.setVisibility(View.VISIBLE);
            }
        });

        ivCross_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBottom.setVisibility(View.GONE);
            }
        });


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The carousel timer runs on its own thread and posts to this activity, so cancelling it
        // here stops ticks after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        // Passing false to logEvent here pairs with the timed logEvent call in onResume.
        FlurryAgent.logEvent("show_select", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.logEvent("show_select", true);
        // Hides any keyboard left open by the screen the user returns from.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        // Always leaves search mode on resume, using the same steps as closing search through
        // share_icon. Setting the text to empty also restores the full list through the watcher.
        if (editTextSearch != null) {

            share_icon.setImageResource(R.drawable.search);
            editTextSearch.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
            filter_icon.setVisibility(View.VISIBLE);
            imgShareOther.setVisibility(View.VISIBLE);
            editTextSearch.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
            rlTitle.setVisibility(View.VISIBLE);
        }

        // Reloads only when some other screen has set this app-wide flag. The flag is cleared
        // afterwards, so the next resume does not reload again.
        if (PCApplication.isShowSelectionReferesh) {
            getMovieShowDetailsFromAPI(cityId, "1", "");
        }
        FlurryAgent.onPageView();


        PCApplication.isShowSelectionReferesh = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Get the selected city id from the sharedpreference
     */
    private String getCityId() {
        // Returns whatever value is stored under selectedCityId. For an app link with five parts,
        // that is the city segment onCreate wrote just before.
        SharePreference sharedPreference = new SharePreference(this);
        return sharedPreference.getString("selectedCityId");
    }

    /**
     * Initialize view object and variables initialization
     */
    private void layoutInitialization() {

        // Finds every view the rest of the class uses. Listeners and popups later assume these
        // fields are non-null, so this must run before allClickListener, newfilterid and any load.
        llothermovies = findViewById(R.id.llothermovies);
        llMainOther = findViewById(R.id.llMainOther);

        view_ = findViewById(R.id.view_);
        tvAlso = findViewById(R.id.tvAlso);
        llHorizontalScroll = findViewById(R.id.llHorizontalScroll);
        parrentView = (RelativeLayout) findViewById(R.id.parrentView1);
        infoet = (ImageView) findViewById(R.id.infoet);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        filterView = (LinearLayout) findViewById(R.id.filterView);
        defaultIndicator = findViewById(R.id.indicator_default);
        erroLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        rlImgContainer = (RelativeLayout) findViewById(R.id.rlImgContainer);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.scroll);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager1 = (ViewPager) findViewById(R.id.viewpager1);
        // The adapter must be set before setupWithViewPager, and both before setupTabIcons. The
        // four titles create the four tabs that setupTabIcons fetches by index 0 to 3.
        setupViewPager1(viewPager1);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager1);

        setupTabIcons();

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        handler = new Handler();


        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mToolbar);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        imgPlayMovie = (ImageView) findViewById(R.id.imgPlayMovie);
        llScrollParent = (LinearLayout) findViewById(R.id.llScrollParent);
        rl = (HorizontalScrollView) findViewById(R.id.rl);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        // The toolbar turns to this colour once the collapsing header has scrolled away.
        mCollapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.header_collapsed_color));


        tvUserLiked = findViewById(R.id.pclikeview);
        btnBackOther = (ImageView) findViewById(R.id.btnBackOther);

        tvLength = (PCTextView) findViewById(R.id.tvLength);
        tvCertificate = (PCTextView) findViewById(R.id.tvCertificate);
        tvMovieTitle = (PCTextView) findViewById(R.id.title);
        titleOther = (PCTextView) findViewById(R.id.titleOther);
        imgShareOther = (ImageView) findViewById(R.id.imgShare);
        // Shows the name from the link or extras straight away. updateUIItems replaces it with the
        // name from the response once that arrives.
        if (movieName != null) {
            Util.applyLetterSpacing(tvMovieTitle, movieName, PCConstants.LETTER_SPACING);
            tvMovieTitle.setSelected(true); // Set focus to the textview
            Pvrlog.write("==movie name ", movieName + "-" + language);

            titleOther.setText(movieName);
        }
        tvMovieGenre = (PCTextView) findViewById(R.id.subTitle);
        imgDetailIcon = (ImageView) findViewById(R.id.imgDetailIcon);
        customeErrorLayout = (RelativeLayout) findViewById(R.id.customeErrorLayout);
        subTitleOther = (PCTextView) findViewById(R.id.subTitleOther);
        img3DIcon = (ImageView) findViewById(R.id.img3DIcon);
        imgImax = (ImageView) findViewById(R.id.imgImax);
        imgDolbyIcon = (ImageView) findViewById(R.id.imgDolbyIcon);
        fourDx = (ImageView) findViewById(R.id.fourDx);
        txtPromotion = (PCTextView) findViewById(R.id.txtPromotion);
        filter_view = (RelativeLayout) findViewById(R.id.filter_view);
        // An empty click listener makes the panel clickable, so taps on its background are
        // consumed and do not reach the list behind it.
        filter_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        TextView cancel_pop = (TextView) findViewById(R.id.cancel_pop);
        ImageView cancel_pop_icon = (ImageView) findViewById(R.id.cancel_pop_icon);

        TextView format_view = (TextView) findViewById(R.id.format_view);
        format_text = (TextView) findViewById(R.id.format_text);
        hc_check = (CheckBox) findViewById(R.id.hc_check);
        ImageView img = (ImageView) findViewById(R.id.image);
        toast_layout_root = (RelativeLayout) findViewById(R.id.toast_layout_root);
        share_icon = (ImageView) findViewById(R.id.search);
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);

        text_layout = (TextView) findViewById(R.id.text_layout);
        // Dismissing the hint stores "press" as "1". showCustomToast and the keyboard listener
        // both read this key to keep the hint hidden from then on.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast_layout_root.setVisibility(View.GONE);
                PCApplication.getPreference().putString("press", "1");
            }
        });
        PCTextView price_view = (PCTextView) findViewById(R.id.price_view);
        price_text = (PCTextView) findViewById(R.id.price_text);
        PCTextView cinema_view = (PCTextView) findViewById(R.id.cinema_view);
        PCTextView cinema_text = (PCTextView) findViewById(R.id.cinema_text);

        reset = (PCTextView) findViewById(R.id.reset);
        apply = (PCTextView) findViewById(R.id.apply);

        PCTextView language_view = (PCTextView) findViewById(R.id.language_view);
        language_text = (PCTextView) findViewById(R.id.language_text);
        PCTextView show_view = (PCTextView) findViewById(R.id.show_view);
        show_text = (PCTextView) findViewById(R.id.show_text);
        PCTextView special_view = (PCTextView) findViewById(R.id.special_view);
        special_text = (PCTextView) findViewById(R.id.special_text);

        language_parent = (LinearLayout) findViewById(R.id.language_parent);
        format_parent = (LinearLayout) findViewById(R.id.format_parent);
        special_parent = (LinearLayout) findViewById(R.id.special_parent);
        cinema_parent = (LinearLayout) findViewById(R.id.cinema_parent);
        show_parent = (LinearLayout) findViewById(R.id.show_parent);
        price_parent = (LinearLayout) findViewById(R.id.price_parent);


        filter_text = (TextView) findViewById(R.id.filter_text);
        filter_icon = (ImageView) findViewById(R.id.filter_icon);

        System.out.println("apply_filter-->" + apply_filter);
        // apply_filter is still 0 on first layout, so both buttons start disabled. The movieformat
        // block below may enable them.
        if (apply_filter == 1) {
            reset.setEnabled(true);
            apply.setEnabled(true);
        } else {
            reset.setEnabled(false);
            apply.setEnabled(false);
        }

        // Any toggle enables both buttons. The flag follows the box, and reset and resetdata rely
        // on performClick reaching this listener to write hc back to "ALL".
        hc_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the view now checked?
                reset.setEnabled(true);
                apply.setEnabled(true);
                if (hc_check.isChecked()) {
                    hc = "hc";
                } else {
                    hc = "ALL";
                }
            }
        });
        language_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup offers "ALL" followed by the languages of the last response. It opens
                // only after a response has been parsed and only if that response has a language
                // list.
                if (showDetailResponse1 != null) {
                    List<String> wallpapers = new ArrayList<String>();
                    wallpapers.add("ALL");
                    if (showDetailResponse1.getData().getLngs() != null) {
                        wallpapers.addAll(showDetailResponse1.getData().getLngs());
                        {

                            PopupWindow pw = commonPopup(wallpapers, language_text, "lang");
                            pw.showAsDropDown(v, 0, 0);
                        }
                    }
                }
            }
        });

        cinema_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showDetailResponse1 != null) {
                    List<String> wallpapers = new ArrayList<String>();
                    wallpapers.add("ALL");
                    // Same pattern for cinema types, but the list is added without a null check,
                    // so a response with no list makes this click throw.
                    wallpapers.addAll(showDetailResponse1.getData().getCt());
                    PopupWindow pw = commonPopup(wallpapers, cinema_text, "cin");
                    pw.showAsDropDown(v, 0, 0);
                }
            }
        });
        // A non-empty movieformat extra presets the cinema-type filter. It marks the filter as
        // applied so the icon, the label colour and the buttons show an active filter before the
        // first load, which then sends this cinema type.
        if (getIntent().hasExtra("movieformat") && !TextUtils.isEmpty(getIntent().getStringExtra("movieformat"))) {

            reset.setEnabled(true);
            apply.setEnabled(true);
            cinema_text.setText(getIntent().getStringExtra("movieformat"));
            cinema_text.setTextColor(getResources().getColor(R.color.spi_blue));
            cinema_type = getIntent().getStringExtra("movieformat");
            filter_icon.setImageResource(R.drawable.filtery);
            filter_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            filter_text.setTextColor(getResources().getColor(R.color.spi_blue));
            apply_filter = 1;
        }


        format_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showDetailResponse1 != null) {
                    List<String> wallpapers = new ArrayList<String>();
                    wallpapers.add("ALL");

                    // Copies the format icons of the last response after a leading "ALL", so the
                    // popup's first row always means no filter.
                    for (int i = 0; i < showDetailResponse1.getData().getIcons().size(); i++) {
                        wallpapers.add(showDetailResponse1.getData().getIcons().get(i));

                    }

                    System.out.println("Language" + showDetailResponse1.getData().getIcons());
                    PopupWindow pw = commonPopup(wallpapers, format_text, "for");
                    pw.showAsDropDown(v, 0, 0);
                }
            }
        });

        special_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showDetailResponse1 != null) {
                    // Special shows go through their own popup because the stored value is an id,
                    // not the displayed name.
                    List<SpecialShow> wallpapers = showDetailResponse1.getData().getSps();
                    PopupWindow pw = specialShowPopup(wallpapers, special_text);
                    pw.showAsDropDown(v, 0, 0);
                }
            }
        });

        // Show time slider

        seek_progress = (CrystalRangeSeekbar) findViewById(R.id.seek_progress1);
        final TextView left_text = (TextView) findViewById(R.id.left_text);
        final TextView right_text = (TextView) findViewById(R.id.right_text);
        if (start_time < 10) {
            left_text.setText("0" + String.valueOf(start_time) + ":00 hrs");
        } else {
            left_text.setText(String.valueOf(start_time) + ":00 hrs");
        }

        if (end_time < 10) {
            right_text.setText("0" + String.valueOf(end_time) + ":00 hrs");
        } else {
            right_text.setText(String.valueOf(end_time) + ":00 hrs");
        }

        // Both the gap and the steps are 1, so the time slider moves in whole hours, which the
        // listener parses as integers.
        seek_progress.setGap(1f);
        seek_progress.setSteps((float) 1.0);
        seek_progress.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                reset.setEnabled(true);
                apply.setEnabled(true);

                // show1 and show2 are set while the range is narrowed from the full 8 to 24, and
                // go back to "ALL" when the full range is restored.
                // The value is not zero-padded even though the label is: for example, 9 to 22
                // gives show1 "9:00" and show2 "22:00".
                start_time = Integer.parseInt(String.valueOf(minValue));
                end_time = Integer.parseInt(String.valueOf(maxValue));

                if (start_time > 8 || end_time < 24) {
                    if (Integer.parseInt(String.valueOf(minValue)) < 10) {
                        left_text.setText("0" + minValue + ":00 hrs");
                        show1 = minValue + ":00";
                    } else {
                        left_text.setText(minValue + ":00 hrs");
                        show1 = minValue + ":00";
                    }
                    if (Integer.parseInt(String.valueOf(maxValue)) < 10) {
                        right_text.setText("0" + maxValue + ":00 hrs");
                        show2 = maxValue + ":00";
                    } else {
                        right_text.setText(maxValue + ":00 hrs");
                        show2 = maxValue + ":00";
                    }

                } else {
                    // At the full range, the labels are rewritten with padding, for example 8
                    // becomes "08:00 hrs", and both values return to "ALL".
                    left_text.setText((start_time < 10 ? "0" : "") + start_time + ":00 hrs");
                    right_text.setText((end_time < 10 ? "0" : "") + end_time + ":00 hrs");
                    show1 = "ALL";
                    show2 = "ALL";
                }

            }
        });


        seek_progress1 = (CrystalRangeSeekbar) findViewById(R.id.seek_progress);
        final TextView left_textp = (TextView) findViewById(R.id.left_textp);
        final TextView right_textp = (TextView) findViewById(R.id.right_textp);

        // Both price labels start at the default bounds of 0 and 2500.
        left_textp.setText("\u20B9 " + String.valueOf(start_prs));
        right_textp.setText("\u20B9 " + String.valueOf(end_prs));
        seek_progress1.setGap((float) 0.0);
        seek_progress1.setSteps((float) 1.0);
        seek_progress1.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                reset.setEnabled(true);
                apply.setEnabled(true);
                // Labels follow the thumbs on every move, while price1 and price2 change only
                // under the rule below.
                left_textp.setText("\u20B9 " + minValue);
                start_prs = Integer.parseInt(String.valueOf(minValue));
                end_prs = Integer.parseInt(String.valueOf(maxValue));
                right_textp.setText("\u20B9 " + maxValue);

                // The price range is stored once either end moves away from the full 0 to 2500,
                // and goes back to "ALL" when the full range is restored.
                // For example, 0 to 1200 gives price1 "0" and price2 "1200".
                if (Integer.parseInt(String.valueOf(minValue)) > 0) {
                    price1 = String.valueOf(minValue);
                    price2 = String.valueOf(maxValue);

                } else {
                    if (Integer.parseInt(String.valueOf(maxValue)) < 2500) {
                        price1 = String.valueOf(minValue);
                        price2 = String.valueOf(maxValue);

                    } else {
                        price1 = "ALL";
                        price2 = "ALL";
                    }
                }
            }
        });


        // If no filter is set, the panel just closes and disables its buttons. Otherwise every
        // filter field and label goes back to its default and the activity restarts from its own
        // intent, so onCreate reloads the listing without filters. hc is not part of the all-unset
        // test here.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lang.equalsIgnoreCase("ALL") && format.equalsIgnoreCase("ALL") && price1.equalsIgnoreCase("ALL")
                        && price2.equalsIgnoreCase("ALL") && show1.equalsIgnoreCase("ALL") && show2.equalsIgnoreCase("ALL")
                        && special.equalsIgnoreCase("ALL") && cinema_type.equalsIgnoreCase("ALL")) {
                    filter_view.setVisibility(View.GONE);
                    reset.setEnabled(false);
                    apply.setEnabled(false);
                    apply_filter = 0;
                    if (hc_check.isChecked()) {
                        // performClick runs hc_check's own listener, which writes hc back to "ALL"
                        // as the box unchecks.
                        hc_check.performClick();
                    }
                } else {
                    filter_icon.setImageResource(R.drawable.filterb);
                    filter_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                    filter_text.setTextColor(getResources().getColor(R.color.pvr_dark_black));
                    apply_filter = 0;
                    if (hc_check.isChecked()) {
                        hc_check.performClick();
                    }
                    language_text.setText("ALL");
                    format_text.setText("ALL");
                    special_text.setText("ALL");
                    hc = "ALL";
                    show_text.setText("8:00 - 24:00");
                    price_text.setText("0 - 2500");
                    reset.setEnabled(false);
                    apply.setEnabled(false);
                    lang = "ALL";
                    format = "ALL";
                    special = "ALL";
                    price1 = "ALL";
                    price2 = "ALL";
                    show1 = "ALL";
                    hc = "ALL";
                    show2 = "ALL";
                    cinema_type = "ALL";
                    language_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    format_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    special_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    show_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    price_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    // finish followed by startActivity with the same intent replaces this screen.
                    // The setVisibility after it only touches the instance that is finishing.
                    finish();
                    startActivity(getIntent());
                    filter_view.setVisibility(View.GONE);

                }
            }
        });

        // Both branches start the same reload on date_time and set apply_filter to 1. They differ
        // only in the icon, the label colour and the format analytics event. The filter values are
        // not passed as arguments, and the static fields hold the selection.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lang.equalsIgnoreCase("ALL") && format.equalsIgnoreCase("ALL") && price1.equalsIgnoreCase("ALL")
                        && price2.equalsIgnoreCase("ALL") && show1.equalsIgnoreCase("ALL") && show2.equalsIgnoreCase("ALL")
                        && special.equalsIgnoreCase("ALL") && cinema_type.equalsIgnoreCase("ALL") && hc.equalsIgnoreCase("ALL")) {
                    ShowSelectionLayout.getMovieShowDetailMSession(movieId, cityId, "1", date_time,
                            mRecyclerView, context, false, "", latitude, longitude);
                    filter_view.setVisibility(View.GONE);
                    reset.setEnabled(true);
                    apply.setEnabled(true);
                    apply_filter = 1;
                    filter_icon.setImageResource(R.drawable.filterb);
                    filter_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                } else {
                    filter_icon.setImageResource(R.drawable.filtery);
                    filter_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                    filter_text.setTextColor(getResources().getColor(R.color.spi_blue));
                    ShowSelectionLayout.getMovieShowDetailMSession(movieId, cityId, "1", date_time,
                            mRecyclerView, context, false, "", latitude, longitude);
                    filter_view.setVisibility(View.GONE);
                    reset.setEnabled(true);
                    apply.setEnabled(true);
                    apply_filter = 1;

                    if (!format.equalsIgnoreCase("All")) {
                        eventclevertap(CleverTapAPIClass.Format, format);
                    }

                }
            }
        });

        cancel_pop_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_view.setVisibility(View.GONE);
            }
        });

        // Opens the older panel with buttons that match whether a filter is active. It first hides
        // the keyboard and expands the app bar so the panel is not covered.
        filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apply_filter == 1) {
                    reset.setEnabled(true);
                    apply.setEnabled(true);
                } else {
                    reset.setEnabled(false);
                    apply.setEnabled(false);
                }
                editTextSearch.setCursorVisible(false);

                appBarLayout.setExpanded(true);
                if (editTextSearch != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                }
                filter_view.setVisibility(View.VISIBLE);
            }
        });

        // Toggles search mode, using rlTitle's visibility as the state: visible means search is
        // closed. Opening search hides the title, back, filter and share controls and focuses the
        // field. Closing reverses that and clears the query.
        share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlTitle.getVisibility() == View.VISIBLE) {
                    share_icon.setImageResource(R.drawable.ic_clear_black_24dp);
                    rlTitle.setVisibility(View.GONE);
                    btnBack.setVisibility(View.GONE);
                    editTextSearch.setVisibility(View.VISIBLE);
                    filter_icon.setVisibility(View.GONE);
                    imgShareOther.setVisibility(View.GONE);
                    editTextSearch.setFocusable(true);
                    editTextSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.toggleSoftInput(2, 0);
                    editTextSearch.setCursorVisible(true);

                } else {
                    share_icon.setImageResource(R.drawable.search);
                    editTextSearch.setVisibility(View.GONE);
                    editTextSearch.setCursorVisible(true);
                    btnBack.setVisibility(View.VISIBLE);
                    filter_icon.setVisibility(View.VISIBLE);
                    imgShareOther.setVisibility(View.VISIBLE);
                    // Clearing the text runs the watcher with an empty query. Every name contains
                    // the empty string, so the full list comes back.
                    editTextSearch.setText("");


                    if (editTextSearch != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                    }
                    rlTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends one analytics event named by text, with value under the name key. Any failure is
     * swallowed, so a broken analytics call cannot stop a filter apply.
     */
    public void eventclevertap(String text, String value) {
        try {
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put(CleverTapAPIClass.Name, value);
            CleverTapAPIClass.pushEvent(context, prodViewedAction, text);
        } catch (Exception ex) {
        }
    }


    /**
     * Binds the bottom-sheet filter. Seven tab labels send their clicks to onClick, and the
     * accessibility, time and price checkboxes send their changes to onCheckedChanged. The two all
     * boxes are checked and styled before their listeners attach, so that setup fires no handler.
     */
    public void newfilterid() {
        rlMain_filter = (RelativeLayout) findViewById(R.id.rlMain_filter);
        llFilter = (LinearLayout) findViewById(R.id.llFilter);

        // An empty listener makes the sheet's container consume taps so they do not fall through
        // to the list.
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
        tvPriceFilter = (PCTextView) findViewById(R.id.tvPriceFilter);
        tvShowFilter = (PCTextView) findViewById(R.id.tvShowFilter);
        tvAccessibilityFilter = (PCTextView) findViewById(R.id.tvAccessibilityFilter);
        viewTopFilter = findViewById(R.id.viewTopFilter);
        ViewAcc = findViewById(R.id.ViewAcc);

        // Price, time and accessibility are always available. adddynamicdata later decides which
        // of the list-based tabs stay visible for a given response.
        viewTopFilter.setVisibility(View.VISIBLE);
        ViewAcc.setVisibility(View.VISIBLE);

        tvPriceFilter.setVisibility(View.VISIBLE);
        tvShowFilter.setVisibility(View.VISIBLE);
        tvAccessibilityFilter.setVisibility(View.VISIBLE);


        ivCrossFilter.setOnClickListener(this);
        tvResetFilter.setOnClickListener(this);
        tvApplyFilter.setOnClickListener(this);
        tvLanguageFilter.setOnClickListener(this);
        tvMovieFilter.setOnClickListener(this);
        tvCinemaFilter.setOnClickListener(this);
        tvSpacialFilter.setOnClickListener(this);
        tvPriceFilter.setOnClickListener(this);
        tvShowFilter.setOnClickListener(this);
        tvAccessibilityFilter.setOnClickListener(this);


        llAccessibility = (LinearLayout) findViewById(R.id.llAccessibility);
        cbWheelChair = (CheckBox) findViewById(R.id.cbWheelChair);
        cbCC = (CheckBox) findViewById(R.id.cbCC);
        cbAD = (CheckBox) findViewById(R.id.cbAD);


        cbWheelChair.setOnCheckedChangeListener(this);
        cbCC.setOnCheckedChangeListener(this);
        cbAD.setOnCheckedChangeListener(this);


        llShowtime = (LinearLayout) findViewById(R.id.llShowtime);
        cbShowAll = (CheckBox) findViewById(R.id.cbShowAll);
        cbShowMorning = (CheckBox) findViewById(R.id.cbShowMorning);
        cbShowAfternoon = (CheckBox) findViewById(R.id.cbShowAfternoon);
        cbShowEvening = (CheckBox) findViewById(R.id.cbShowEvening);
        cbShowNight = (CheckBox) findViewById(R.id.cbShowNight);
        cbShowAll.setChecked(true);
        changetextcolor(true, cbShowAll);
        cbShowAll.setOnCheckedChangeListener(this);
        cbShowMorning.setOnCheckedChangeListener(this);
        cbShowAfternoon.setOnCheckedChangeListener(this);
        cbShowEvening.setOnCheckedChangeListener(this);
        cbShowNight.setOnCheckedChangeListener(this);


        llPrice = findViewById(R.id.llPrice);
        cbpriceAll = (CheckBox) findViewById(R.id.cbpriceAll);
        cbpriceZero = (CheckBox) findViewById(R.id.cbpriceZero);
        cbpricefive = (CheckBox) findViewById(R.id.cbpricefive);
        cbpriceten = (CheckBox) findViewById(R.id.cbpriceten);
        cbpricefifteen = (CheckBox) findViewById(R.id.cbpricefifteen);
        cbpricetwenty = (CheckBox) findViewById(R.id.cbpricetwenty);
        cbpriceAll.setChecked(true);
        changetextcolor(true, cbpriceAll);
        cbpriceAll.setOnCheckedChangeListener(this);
        cbpriceZero.setOnCheckedChangeListener(this);
        cbpricefive.setOnCheckedChangeListener(this);
        cbpriceten.setOnCheckedChangeListener(this);
        cbpricefifteen.setOnCheckedChangeListener(this);
        cbpricetwenty.setOnCheckedChangeListener(this);


    }

    PCTextView tvAlso;
    ImageView ivCrossFilter;
    PCTextView tvApplyFilter, tvResetFilter, tvLanguageFilter, tvMovieFilter, tvCinemaFilter, tvSpacialFilter, tvPriceFilter, tvShowFilter, tvAccessibilityFilter;
    View viewTopFilter, ViewAcc;

    @Override
    public void onClick(View view) {
        // Tab clicks restyle the tabs, refill the shared llRadio container when needed and reveal
        // one panel. Apply and reset hide the sheet first. The list tabs read showDetailResponse1,
        // so they need a parsed response to exist.
        switch (view.getId()) {
            case R.id.ivCrossFilter:
                BottomHide();
                break;
            case R.id.tvApplyFilter:
                BottomHide();
                applyclick();
                break;
            case R.id.tvResetFilter:
                BottomHide();
                ResetData();
                break;
            case R.id.tvLanguageFilter:
                colorchange(tvLanguageFilter);
                // llRadio is shared by the language, format, cinema and special tabs, so it is
                // emptied before the new choices, headed by "All", are added.
                llRadio.removeAllViews();
                adddatalang(returnlist(showDetailResponse1.getData().getLngs()), "lang");
                mainlayoutvisibility(llRadio);
                break;
            case R.id.tvMovieFilter:
                colorchange(tvMovieFilter);
                llRadio.removeAllViews();
                adddatalang(returnlist(showDetailResponse1.getData().getIcons()), "for");
                mainlayoutvisibility(llRadio);
                break;
            case R.id.tvCinemaFilter:
                colorchange(tvCinemaFilter);
                llRadio.removeAllViews();
                adddatalang(returnlist(showDetailResponse1.getData().getCt()), "cin");
                mainlayoutvisibility(llRadio);
                break;
            case R.id.tvSpacialFilter:
                colorchange(tvSpacialFilter);
                llRadio.removeAllViews();
                // Special shows use a separate builder because each radio carries the show's id in
                // its tag.
                adddataspacial(returnspaciallist());
                mainlayoutvisibility(llRadio);
                break;
            case R.id.tvPriceFilter:
                colorchange(tvPriceFilter);

                mainlayoutvisibility(llPrice);
                break;
            case R.id.tvShowFilter:
                colorchange(tvShowFilter);
                mainlayoutvisibility(llShowtime);
                break;
            case R.id.tvAccessibilityFilter:
                colorchange(tvAccessibilityFilter);
                mainlayoutvisibility(llAccessibility);
                break;

        }
    }

    public void colorchange(PCTextView txt) {
        // Looks the seven tabs up again, sets them all to the gray style, and then bolds only the
        // one passed in.
        tvLanguageFilter = (PCTextView) findViewById(R.id.tvLanguageFilter);
        tvMovieFilter = (PCTextView) findViewById(R.id.tvMovieFilter);
        tvCinemaFilter = (PCTextView) findViewById(R.id.tvCinemaFilter);
        tvSpacialFilter = (PCTextView) findViewById(R.id.tvSpacialFilter);
        tvPriceFilter = (PCTextView) findViewById(R.id.tvPriceFilter);
        tvShowFilter = (PCTextView) findViewById(R.id.tvShowFilter);
        tvAccessibilityFilter = (PCTextView) findViewById(R.id.tvAccessibilityFilter);

        tvLanguageFilter.setTextAppearance(this, R.style.text_gray_normal);
        tvMovieFilter.setTextAppearance(this, R.style.text_gray_normal);
        tvCinemaFilter.setTextAppearance(this, R.style.text_gray_normal);
        tvSpacialFilter.setTextAppearance(this, R.style.text_gray_normal);
        tvPriceFilter.setTextAppearance(this, R.style.text_gray_normal);
        tvShowFilter.setTextAppearance(this, R.style.text_gray_normal);
        tvAccessibilityFilter.setTextAppearance(this, R.style.text_gray_normal);

        txt.setTextAppearance(this, R.style.text_black_bold);
    }

    public void mainlayoutvisibility(LinearLayout layout1) {
        // Exactly one of the four panels stays visible, so switching tabs never stacks two panels.
        llRadio.setVisibility(View.GONE);
        llAccessibility.setVisibility(View.GONE);
        llPrice.setVisibility(View.GONE);
        llShowtime.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
    }


    /**
     * Styling a box bold also checks it. setChecked on a box that is already checked fires no
     * listener, so calling this from that box's own handler does not loop.
     */
    public void changetextcolor(boolean ischa, CheckBox text) {
        if (ischa) {
            text.setTextAppearance(this, R.style.text_black_bold);
            text.setChecked(true);
        } else {
            text.setTextAppearance(this, R.style.text_normal_black);
        }
    }

    /**
     * Only styles the radio button. Unlike the CheckBox overload, it never changes the checked
     * state.
     */
    public void changetextcolor(boolean ischa, RadioButton text) {
        if (ischa) {
            text.setTextAppearance(this, R.style.text_black_bold);
        } else {
            text.setTextAppearance(this, R.style.text_normal_black);
        }
    }

    /**
     * Adds the seat availability titles as tabs of the view pager
     */
    private void setupViewPager1(ViewPager viewPager) {
        // Registers four titles in a fixed order. setupTabIcons depends on that order when it
        // styles tabs 0 to 3.
        ViewPagerAdapter1 adapter = new ViewPagerAdapter1(getSupportFragmentManager());
        adapter.addFrag(getResources().getString(R.string.avail));
        adapter.addFrag(getResources().getString(R.string.filedfast));
        adapter.addFrag(getResources().getString(R.string.house));
        adapter.addFrag(getResources().getString(R.string.filled));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {

        // The accessibility boxes write their flag. In the time and price groups, checking the all
        // box clears its siblings, and changing a sibling turns the all box off.
        switch (compoundButton.getId()) {
            case R.id.cbWheelChair:
                changetextcolor(ischeck, cbWheelChair);
                // Unchecking writes "All". Every reader compares case-insensitively, so this
                // counts the same as "ALL".
                if (ischeck) {
                    hc = "hc";
                } else {
                    hc = "All";
                }
                break;
            case R.id.cbCC:
                changetextcolor(ischeck, cbCC);
                if (ischeck) {
                    cc = "cc";
                } else {
                    cc = "All";
                }
                break;
            case R.id.cbAD:
                changetextcolor(ischeck, cbAD);
                if (ischeck) {
                    ad = "ad";
                } else {
                    ad = "All";
                }
                break;
            case R.id.cbShowAll:
                // Runs whenever the all box changes, whether it was checked or unchecked, and it
                // always clears the four slots.
                cbShowMorning.setChecked(false);
                cbShowAfternoon.setChecked(false);
                cbShowEvening.setChecked(false);
                cbShowNight.setChecked(false);
                changetextcolor(ischeck, cbShowAll);
                break;
            case R.id.cbShowMorning:
                cbShowAll.setChecked(false);
                changetextcolor(ischeck, cbShowMorning);
                break;
            case R.id.cbShowAfternoon:
                cbShowAll.setChecked(false);
                changetextcolor(ischeck, cbShowAfternoon);
                break;
            case R.id.cbShowEvening:
                cbShowAll.setChecked(false);
                changetextcolor(ischeck, cbShowEvening);
                break;
            case R.id.cbShowNight:
                cbShowAll.setChecked(false);
                changetextcolor(ischeck, cbShowNight);
                break;
            case R.id.cbpriceAll:
                cbpriceZero.setChecked(false);
                cbpricefive.setChecked(false);
                cbpriceten.setChecked(false);
                cbpricefifteen.setChecked(false);
                cbpricetwenty.setChecked(false);
                changetextcolor(ischeck, cbpriceAll);
                break;
            // Example with the all box on and the 500 slot checked. Unchecking the all box runs
            // its case, which unchecks every slot, this one included. Then changetextcolor with
            // ischeck true checks this slot again. The result is only the 500 slot checked and
            // bold.
            case R.id.cbpriceZero:
                if (cbpriceAll.isChecked())
                    cbpriceAll.setChecked(false);

                changetextcolor(ischeck, cbpriceZero);
                break;
            case R.id.cbpricefive:
                if (cbpriceAll.isChecked())
                    cbpriceAll.setChecked(false);

                changetextcolor(ischeck, cbpricefive);
                break;
            case R.id.cbpriceten:
                if (cbpriceAll.isChecked())
                    cbpriceAll.setChecked(false);

                changetextcolor(ischeck, cbpriceten);
                break;
            case R.id.cbpricefifteen:
                if (cbpriceAll.isChecked())
                    cbpriceAll.setChecked(false);

                changetextcolor(ischeck, cbpricefifteen);
                break;
            case R.id.cbpricetwenty:
                if (cbpriceAll.isChecked())
                    cbpriceAll.setChecked(false);

                changetextcolor(ischeck, cbpricetwenty);
                break;
        }
    }


    /**
     * Adding the custom view for flexible icons and color changing on tabs
     */
    private void setupTabIcons() {
        // getTabAt(0) to getTabAt(3) need the four tabs created from setupViewPager1's titles.
        // Each tab gets an inflated text view with its own dot and colour.
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        view.setText(R.string.avail);
        view.setTextColor(getResources().getColor(R.color.avail));
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_dot, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(view);

        TextView viewfast = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        viewfast.setText(R.string.filedfast);
        viewfast.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_dot, 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(viewfast);
        viewfast.setTextColor(getResources().getColor(R.color.filling));

        TextView viewhousefill = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        viewhousefill.setText(R.string.house);
        viewhousefill.setCompoundDrawablesWithIntrinsicBounds(R.drawable.house_dot, 0, 0, 0);
        tabLayout.getTabAt(2).setCustomView(viewhousefill);
        viewhousefill.setTextColor(getResources().getColor(R.color.red));

        TextView viewfull = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        viewfull.setText(R.string.filled);
        viewfull.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_dot, 0, 0, 0);
        tabLayout.getTabAt(3).setCustomView(viewfull);
        viewfull.setTextColor(getResources().getColor(R.color.laps));

        view.setClickable(false);
        viewfast.setClickable(false);
        viewfull.setClickable(false);

    }


    /**
     * Builds the dropdown but does not show it. Picking an item updates the label, its colour and
     * one filter field chosen by text: "lang" sets lang, "cin" sets cinema_type, and anything else
     * sets format.
     */
    private PopupWindow commonPopup(final List<String> list,
                                    final TextView textview, final String text) {

        // initialize a pop up window type
        PopupWindow popupWindow = new PopupWindow(this);

        // the drop down list is a list view
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_corner_radius_rect1));
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, list) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                parent.setBackgroundColor(Color.parseColor("#00000000"));
                parent.setBackgroundResource(R.drawable.round_corner_radius_rect1);
                itemView.setBackgroundColor(Color.parseColor("#00000000"));
                TextView mySpinnerTextView = ((TextView) itemView.findViewById(android.R.id.text1));
                mySpinnerTextView.setTextSize(14);
                mySpinnerTextView.setPadding(25, 20, 8, 20);
                mySpinnerTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                mySpinnerTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mySpinnerTextView.setTextColor(Color.parseColor("#494848"));
                return itemView;
            }

            // Affects default (closed) state of the spinner
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                // Set the text color of spinner item during collapsed state
                itemView.setBackgroundColor(Color.parseColor("#00000000"));
                parent.setBackgroundResource(R.drawable.round_corner_radius_rect1);
                TextView mySpinnerTextView = ((TextView) itemView.findViewById(android.R.id.text1));
                mySpinnerTextView.setTextSize(14);
                mySpinnerTextView.setPadding(25, 20, 8, 20);
                mySpinnerTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                mySpinnerTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mySpinnerTextView.setTextColor(Color.parseColor("#494848"));

                return itemView;
            }
        };
        ListView listView = new ListView(getApplicationContext());
        // set the adapter
        listView.setAdapter(aa);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                reset.setEnabled(true);
                apply.setEnabled(true);
                textview.setText(list.get(position));
                // Grey for "ALL" and blue for any other pick, so an active filter stands out on
                // the panel.
                if (textview.getText().toString().equalsIgnoreCase("ALL") && list.get(position).equalsIgnoreCase("ALL")) {
                    textview.setTextColor(Color.parseColor("#494848"));

                } else {
                    textview.setTextColor(getResources().getColor(R.color.spi_blue));
                }
                if (text.equalsIgnoreCase("lang")) {
                    lang = list.get(position);
                } else if (text.equalsIgnoreCase("cin")) {
                    cinema_type = list.get(position);
                } else {
                    format = list.get(position);
                }
                popupWindow.dismiss();
            }
        });

        // some other visual settings
        popupWindow.setFocusable(true);
        // The width comes from the anchor label. That label has been laid out by then, because the
        // popup only opens from a click on it.
        popupWindow.setWidth(textview.getWidth());
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // set the list view as pop up window content
        popupWindow.setContentView(listView);

        return popupWindow;
    }


    /**
     * Lists the special-show names after a leading "ALL". A pick stores the show's id in special
     * instead of its name.
     */
    private PopupWindow specialShowPopup(final List<SpecialShow> specialShows, final TextView textview) {
        // initialize a pop up window type
        PopupWindow popupWindow = new PopupWindow(this);
        // the drop down list is a list view
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_corner_radius_rect1));

        List<String> list = new ArrayList<>();
        list.add("ALL");

        for (int i = 0; i < specialShows.size(); i++) {
            list.add(specialShows.get(i).getName());
        }

        ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);

                parent.setBackgroundColor(Color.parseColor("#00000000"));
                parent.setBackgroundResource(R.drawable.round_corner_radius_rect1);

                TextView mySpinnerTextView = ((TextView) itemView.findViewById(android.R.id.text1));
                mySpinnerTextView.setTextSize(14);
                mySpinnerTextView.setPadding(25, 20, 8, 20);
                mySpinnerTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                mySpinnerTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mySpinnerTextView.setTextColor(Color.parseColor("#494848"));

                return itemView;
            }

            // Affects default (closed) state of the spinner
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                parent.setBackgroundColor(Color.parseColor("#00000000"));
                parent.setBackgroundResource(R.drawable.round_corner_radius_rect1);
                TextView mySpinnerTextView = ((TextView) itemView.findViewById(android.R.id.text1));
                mySpinnerTextView.setTextSize(14);
                mySpinnerTextView.setPadding(25, 20, 8, 20);
                mySpinnerTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                mySpinnerTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mySpinnerTextView.setTextColor(Color.parseColor("#494848"));
                return itemView;
            }
        };

        ListView listView = new ListView(getApplicationContext());
        // set the adapter
        listView.setAdapter(aa);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reset.setEnabled(true);
                apply.setEnabled(true);
                textview.setText(list.get(position));
                if (textview.getText().toString().equalsIgnoreCase("ALL") && list.get(position).equalsIgnoreCase("ALL")) {
                    textview.setTextColor(Color.parseColor("#494848"));
                } else {
                    textview.setTextColor(getResources().getColor(R.color.spi_blue));
                }
                if (list.get(position).equalsIgnoreCase("ALL")) {
                    special = "ALL";
                } else {
                    // The list shown has "ALL" at index 0, so position minus one maps back into
                    // specialShows. For example, tapping position 2 stores
                    // specialShows.get(1).getId().
                    special = specialShows.get(position - 1).getId();
                }
                popupWindow.dismiss();
            }
        });

        // some other visual settings
        popupWindow.setFocusable(true);
        // Unlike commonPopup, the width wraps the content instead of matching the anchor.
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // set the list view as pop up window content
        popupWindow.setContentView(listView);

        return popupWindow;
    }


    /**
     * Instance copy of the latest parsed response, set on every parse whatever its status. The
     * filter popups and the bottom sheet read it, and it stays null until the first response has
     * been parsed.
     */
    public ShowDetailResponse showDetailResponse1;

    /**
     * Click listeners for back, share, trailer and movie details.
     */
    private void allClickListener() {
        btnBackOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgShareOther.setVisibility(View.VISIBLE);
        imgShareOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen receives the listing and the texts taken from the last
                // response. The genre is wrapped as " (genre)", so a missing genre yields " ()".
                Intent intent = new Intent(context, PCShowShareActivity.class);
                intent.putExtra("movieId", movieId);
                intent.putExtra("language", language);
                intent.putExtra("gener", " (" + (genre == null ? "" : genre) + ")");
                intent.putExtra("movieName", movieName);
                intent.putExtra("masterMovieId", masterMovieId);
                intent.putExtra("show_url", su);
                intent.putExtra("show_messsage", sm);
                intent.putParcelableArrayListExtra("show_list", movieShareList);
                startActivity(intent);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgPlayMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailer opens only for a non-empty URL. The load also hides the play icon
                // unless the URL contains "v=" or "list=".
                if (videoUrl != null && !videoUrl.equals("")) {
                    Intent intent = new Intent(context, MovieTrailerActivity.class);
                    intent.putExtra("id", masterMovieId);
                    intent.putExtra("name", movieName);
                    intent.putExtra("language", language);
                    intent.putExtra("youtube_url", videoUrl);
                    startActivity(intent);
                }
            }
        });


        imgDetailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both ids, and masterMovieId is the one the last response replaced.
                Intent intent = new Intent(context, PCMovieDetailsActivity.class);
                intent.putExtra("movieId", movieId);
                intent.putExtra("movieName", movieName);
                intent.putExtra("masterMovieId", masterMovieId);
                intent.putExtra("language", language);
                intent.putExtra("isMovieDetail", true);
                startActivity(intent);
            }
        });


    }

    private void getLocation() {
        // With GPS enabled and both location permissions granted, the load waits for the
        // LocationChecker callback. Otherwise it starts at once with zero coordinates, which go
        // out as empty lat and lng.
        LocationChecker locationChecker = new LocationChecker(this, onLocationUpdate);
        if (locationChecker.isGPSTrackerEnable()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                locationChecker.getLocation();
            } else {
                getMovieShowDetailsFromAPI(cityId, "1", "");
            }
        } else {
            getMovieShowDetailsFromAPI(cityId, "1", "");
        }
    }

    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double latitude, double longitude, Location location) {
            try {
                // Rounds to two decimals with US symbols so the decimal separator is always a dot
                // that parseDouble accepts. For example, 12.34567 becomes 12.35. On failure the
                // coordinates stay zero, and the listing is loaded either way.
                DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
                PCShowSelectionActivity.this.latitude = Double.parseDouble(df.format(latitude));
                PCShowSelectionActivity.this.longitude = Double.parseDouble(df.format(longitude));
                CleverTapAPIClass.Locationpush(context, location);

                System.out.println("isGPSEnabled" + PCShowSelectionActivity.this.latitude + "kkdvmk->" + PCShowSelectionActivity.this.longitude);

            } catch (Exception e) {
            }
            getMovieShowDetailsFromAPI(cityId, "1", "");
        }
    };


    private void getMovieShowDetailMSession(final String cityId, final String pageNumber, final String date) {
        // Builds the listing request from the static filter fields and posts it. The success
        // handler is the only place that fills the header, filters, dates and list. The error
        // handler retries after a token refresh on 401 or 403, and shows an error view otherwise.
        erroLayout.removeAllViews();
        Pvrlog.write("==msesssion==", "msession");
        String url = PCApi.MOVIE_SHOW_SELECTION;
        // ConcurrentHashMap rejects null values. A null city, user id or filter therefore throws
        // inside this try, the keys after it are not added, and the request is still posted.
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        try {
            // Coordinates are sent only when both are non-zero. A zero on either side sends empty
            // strings instead.
            if (latitude != 0.0 && longitude != 0.0) {
                param.put("lat", String.valueOf(latitude));
                param.put("lng", String.valueOf(longitude));

            } else {
                param.put("lat", "");
                param.put("lng", "");
            }
            // A non-empty date is both sent and remembered in date_time, so later filter applies
            // stay on that day.
            if (date != null && !date.equals("")) {
                param.put("date", date);
                date_time = date;
            }

            // Sent only when both values are set. The success path clears them, so they go out
            // with a single request.
            if (!TextUtils.isEmpty(PCApplication.hocode) && !TextUtils.isEmpty(PCApplication.moviename)) {
                param.put("mname", PCApplication.moviename);
                param.put("hocode", PCApplication.hocode);
            }
            param.put("userid", PCApplication.getPreference().getString("user_id"));
            param.put("city", cityId);
            System.out.println("movieId" + movieId);
            param.put("mid", movieId);
            param.put("lang", lang);
            param.put("format", format);

            // Price and time go out as one range only when both ends are set, for example price
            // "500-1500" or time "9:00-22:00". A pair with only one end set sends "ALL".
            if (!price1.equalsIgnoreCase("ALL") && !price2.equalsIgnoreCase("ALL")) {
                param.put("price", price1 + "-" + price2);
            } else {
                param.put("price", "ALL");
            }

            if (hc.equalsIgnoreCase("ALL")) {
                param.put("hc", "ALL");
            } else {
                param.put("hc", hc);
            }

            if (!show1.equalsIgnoreCase("ALL") && !show2.equalsIgnoreCase("ALL")) {
                param.put("time", show1 + "-" + show2);
            } else {
                param.put("time", "ALL");

            }
            param.put("cinetype", cinema_type);
            param.put("special", special);

        } catch (Exception e) {

            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int tag) {
                dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
            }

            @Override
            public void requestCompleted(String response, int tag) {
                DialogClass.dismissDialog(dialog);
                Gson gson = new Gson();
                boolean error = false;
                try {
                    // Gson throws JsonSyntaxException or IllegalStateException on text of the
                    // wrong shape, and only that case shows the generic dialog. An empty body
                    // parses to null and passes on, where the null access is caught by the outer
                    // catch.
                    showDetailResponse = gson.fromJson(response, ShowDetailResponse.class);
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    error = true;
                }
                if (error) {
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                }
                            }).show();
                } else {
                    try {
                        appBarLayout.setVisibility(View.VISIBLE);
                        customeErrorLayout.setVisibility(View.GONE);
                        Pvrlog.write("==show selection activity=", response);
                        showDetailResponse = gson.fromJson(response,
                                ShowDetailResponse.class);
                        // Both response fields point at the same parse. The static one serves
                        // search, and the instance one serves the filter controls.
                        showDetailResponse1 = showDetailResponse;
                        if (showDetailResponse != null && showDetailResponse.getData() != null && !TextUtils.isEmpty(showDetailResponse.getData().getBtnc())) {
                            PCApplication.Btnc = showDetailResponse.getData().getBtnc();
                        }

                        if (showDetailResponse != null && showDetailResponse.getData() != null && !TextUtils.isEmpty(showDetailResponse.getData().getMih())) {
                            PCApplication.BImage = showDetailResponse.getData().getMih();
                        }

                        Pvrlog.write("==show selection activity parse=", gson.toJson(showDetailResponse));

                        // Only a "Success" status together with the success code fills the screen.
                        // Any other status hides the header and hands the code and message to the
                        // error handler.
                        if (showDetailResponse.getStatus().equalsIgnoreCase("Success") && showDetailResponse.getCode() == PCConstants.SUCCESS_CODE) {
                            PCApplication.hocode = "";
                            PCApplication.moviename = "";

                            // Language, format and cinema rows appear only when there is more than
                            // one choice. The special row appears with a single entry, because its
                            // popup always adds "ALL" in front.
                            if (showDetailResponse != null && showDetailResponse.getData().getLngs() != null && showDetailResponse.getData().getLngs().size() > 1) {
                                language_parent.setVisibility(View.VISIBLE);
                            } else {
                                language_parent.setVisibility(View.GONE);
                            }

                            if (showDetailResponse != null && showDetailResponse.getData().getIcons().size() > 1) {
                                format_parent.setVisibility(View.VISIBLE);
                            } else {
                                format_parent.setVisibility(View.GONE);
                            }

                            if (showDetailResponse != null && showDetailResponse.getData().getCt().size() > 1) {
                                cinema_parent.setVisibility(View.VISIBLE);
                            } else {
                                cinema_parent.setVisibility(View.GONE);
                            }

                            if (showDetailResponse != null && showDetailResponse.getData().getSps().size() >= 1) {
                                special_parent.setVisibility(View.VISIBLE);
                            } else {
                                special_parent.setVisibility(View.GONE);
                            }


                            videoUrl = showDetailResponse.getData()
                                    .getVideoUrl();
                            if (videoUrl != null && !TextUtils.isEmpty(videoUrl) && (videoUrl.contains("v=") || videoUrl.contains("list="))) {
                                imgPlayMovie.setVisibility(View.VISIBLE);
                            } else {
                                imgPlayMovie.setVisibility(View.GONE);
                            }

                            // From here on, masterMovieId is the id from the response, which the
                            // date strip, paging, trailer and like calls use.
                            masterMovieId = showDetailResponse.getData()
                                    .getMovieId();
                            if (showDetailResponse.getData().getIsAdult() != null) {
                                isAdult = showDetailResponse.getData().getIsAdult();
                            }
                            Pvrlog.write("==isAdlt", isAdult + "");

                            if (showDetailResponse.getData().getRt() != null && !TextUtils.isEmpty(showDetailResponse.getData().getRt())) {
                                txtPromotion.setText(showDetailResponse.getData().getRt());
                                txtPromotion.setVisibility(View.VISIBLE);
                            } else {
                                txtPromotion.setVisibility(View.GONE);
                            }

                            // Runs before the date strip so the header, and movieName with it, is
                            // updated before the strip is built.
                            updateUIItems(showDetailResponse.getData());
                            // The first booking day becomes show_date. An empty booking list
                            // throws at get(0) and lands in the outer catch, which skips the
                            // listing update below.
                            if (showDetailResponse.getData().getBookingDays() != null) {
                                try {
                                    showTime = Util.changeDateFormat(showDetailResponse.getData().getBookingDays().get(0).getDate());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                cd = showDetailResponse.getData().getCd();
                                show_date = showDetailResponse.getData().getBookingDays().get(0).getDate();
                                createDayHorizontalScrollView(showDetailResponse.getData()
                                        .getBookingDays());
                            }

                            // Starts the also-playing request from the cinema ids of this listing.
                            othermovies(showDetailResponse.getData().getShowsListing(), showDetailResponse.getData().getLngs());

                            if (showDetailResponse.getData()
                                    .getShowsListing() != null && showDetailResponse.getData()
                                    .getShowsListing().size() > 0) {

                                movieShareList = showDetailResponse.getData()
                                        .getShowsListing();
                                updateRecyclerAdapter(showDetailResponse.getData()
                                        .getShowsListing());
                            } else {
                                // An empty adapter still replaces the old one, so shows from an
                                // earlier load do not linger.
                                updateRecyclerAdapter(new ArrayList<ShowsListingDao>());
                            }
                            showCustomToast();

                        } else {
                            customeErrorLayout.setVisibility(View.VISIBLE);
                            appBarLayout.setVisibility(View.GONE);
                            PCApiErrorHandler.handleErrorMessage(showDetailResponse.getCode(), showDetailResponse.getMessage(), context, dialog, erroLayout, PCShowSelectionActivity.this, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int tag) {
                // On 401 or 403, a new token is fetched and the same request is repeated with the
                // same city, page and date. If the refresh fails, the error view is shown.
                if ((error.networkResponse != null && ((error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED) || (error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)))) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                getMovieShowDetailsFromAPI(cityId, pageNumber, date);
                            } else {
                                customeErrorLayout.setVisibility(View.VISIBLE);
                                appBarLayout.setVisibility(View.GONE);
                                ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, PCShowSelectionActivity.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    appBarLayout.setVisibility(View.GONE);
                    customeErrorLayout.setVisibility(View.VISIBLE);
                    ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, PCShowSelectionActivity.this, dialog);
                }
            }
        }, url, param, 1, "", dialog);

    }

    /**
     * Get the all show details from the API based on movieID and cityID
     * The found result will display in the list
     *
     * @param cityId
     */
    private void getMovieShowDetailsFromAPI(String cityId, String pageNumber, String date) {

        // The location, resume, refresh and token-retry paths all reload through here. The filter
        // applies call ShowSelectionLayout instead.
        getMovieShowDetailMSession(cityId, pageNumber, date);
    }


    /**
     * Updates the recyclerview with the loaded shows and loads more pages on scroll
     *
     * @param listShowDetail
     */
    private void updateRecyclerAdapter(ArrayList<ShowsListingDao> listShowDetail) {
        // Each load builds a new adapter, so data from an earlier load never mixes into the new
        // list.
        mAdapter = new ShowSelectionAdapter(listShowDetail, context,
                mRecyclerView, false);
        mRecyclerView.setAdapter(mAdapter);
        // Removing the previous listener keeps one endless-scroll listener per load. Otherwise
        // every reload would add another, and a scroll would request the next page several times.
        if (showsScrollListener != null) {
            mRecyclerView.removeOnScrollListener(showsScrollListener);
        }
        showsScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Later pages use masterMovieId and the screen's language, and load into the same
                // list the adapter was built from.
                String pageNumber = String.valueOf(current_page);
                ApiCAll.getMovieShowDetailsFromAPI(masterMovieId, language, cityId, pageNumber, "", mRecyclerView, context, listShowDetail);
            }
        };
        mRecyclerView.addOnScrollListener(showsScrollListener);
    }


    /**
     * Gets the list of date details, which needs to be added in the horizontal
     * scroll view
     *
     * @param bookingDayDao
     */
    private void createDayHorizontalScrollView(ArrayList<BookingDaysDao> bookingDayDao) {

        // Builds the date strip from the booking days. The ids, language and coordinates it
        // receives are the ones current at this load.
        ShowSelectionLayout.createHorizontalScrollView(bookingDayDao, llScrollParent,
                context, mRecyclerView, masterMovieId, cityId, true, false, language, latitude, longitude, rl);

    }


    /**
     * Starts a timer that rotates the view pager of movie images
     */
    public void pageSwitcher(int seconds, int size) {
        // Cancelling first keeps one timer per screen, since every successful load calls this
        // again.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first delay and the period are both seconds times 1000 ms. For example, 4 gives a
        // tick every 4000 ms.
        timer.scheduleAtFixedRate(new RemindTask(size), seconds * 1000, seconds * 1000);
    }

    /**
     * Moves the image view pager to the next page on each timer tick
     */
    class RemindTask extends TimerTask {
        /**
         * Page count captured when the timer started. It wraps the index in run.
         */
        int size;

        RemindTask(int size) {
            this.size = size;
        }

        @Override
        public void run() {
            // Timer threads may not touch views, so the page change is posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Trace with size 3 and page starting at 1: the ticks show 1, then 2. Page
                    // then reaches 3, wraps to 0, and shows 0, leaving page at 1 again.
                    if (page >= size) {
                        page = 0;
                        viewPager.setCurrentItem(page++);
                    } else {
                        viewPager.setCurrentItem(page++);
                    }
                }
            });
        }
    }

    /**
     * Updates the UI for the movie items in the screen like title, images,
     * likes, movie genre and movie format
     */
    private void updateUIItems(MovieDetailsDao movielist) {
        try {

            // su and sm are kept as fields for the share intent.
            su = movielist.getSu();
            sm = movielist.getSm();

            if (su != null) {
                // Any CITYNAME placeholder in su becomes the selected city's name, and a null su
                // becomes empty.
                su = su.replace("CITYNAME", PCApplication.getPreference().getString("selectedCityName"));
            } else {
                su = "";
            }
            rlImgContainer.setVisibility(View.VISIBLE);
            // Format icons are only switched on here and never hidden again, so within one
            // instance an icon shown by an earlier load stays shown.
            if (movielist.getIcons() != null) {
                for (String icon : movielist.getIcons()) {
                    if (icon.equalsIgnoreCase(MovieType.D3.movieType)) {
                        img3DIcon.setVisibility(View.VISIBLE);
                    } else if (icon.equalsIgnoreCase(MovieType.DR.movieType)) {
                        // no icon for this type
                    } else if (icon.equalsIgnoreCase(MovieType.IMAX.movieType)) {
                        imgImax.setVisibility(View.VISIBLE);
                    } else if (icon.equalsIgnoreCase(MovieType.DATMOS.movieType)) {
                        imgDolbyIcon.setVisibility(View.VISIBLE);
                    } else if (icon.equalsIgnoreCase(MovieType.FOUR_DX.movieType)) {
                        fourDx.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (movielist.getImage() != null) {
                ViewPagerAdapter adapter = new ViewPagerAdapter(context, movielist.getImage(), videoUrl);
                viewPager.setAdapter(adapter);
                defaultIndicator.setViewPager(viewPager);
                // The dot indicator is hidden when there is at most one image. The timer still
                // starts and simply stays on page 0.
                if (movielist.getImage().size() <= 1) {
                    defaultIndicator.setVisibility(View.GONE);
                }
                pageSwitcher(PCConstants.VIEW_PAGER_ROTATE_TIMING, movielist.getImage().size());
            }

            if (movielist.getUserLiked() != null) {
                tvUserLiked.setUserLiked(Boolean.parseBoolean(movielist.getUserLiked()));
            }
            if (movielist.getLikeCount() != null) {
                tvUserLiked.setLikeCount(movielist.getLikeCount());
            }
            tvLength.setText(movielist.getLength() != null ? movielist.getLength() : "");
            tvCertificate.setText(movielist.getCertificate() != null ? movielist.getCertificate() : "");
            Util.applyLetterSpacing(tvMovieTitle, movielist.getName() != null ? movielist.getName() : "", PCConstants.LETTER_SPACING);
            movieName = movielist.getName();
            mname = movielist.getName();
            // A like click adjusts the shown count by one in either direction and sends the new
            // state for masterMovieId. It also sets the landing-refresh flag so the landing screen
            // reloads.
            tvUserLiked.setLikeClickListener(new PCLikeView.OnLikeClickListener() {
                @Override
                public void onLikeClick(Datum data, boolean isChecked) {
                    PCApplication.isLandingRefresh = true;
                    if (tvUserLiked.isHeartChecked()) {
                        tvUserLiked.getLikeCount().setText(Util.getLikes(tvUserLiked, +1));
                    } else {
                        tvUserLiked.getLikeCount().setText(Util.getLikes(tvUserLiked, -1));
                    }
                    CommonLike.updateLikeDislike(context, masterMovieId, Type.MOVIE.value, isChecked + "");
                }
            });
            // A non-empty genre is stored for the share intent and shown as "genre-language". With
            // no genre, the subtitle is hidden.
            if (movielist.getGenre() != null && !movielist.getGenre().equals("")) {
                Util.applyLetterSpacing(tvMovieGenre, movielist.getGenre(), PCConstants.LETTER_SPACING);
                genre = movielist.getGenre();
                tvMovieGenre.setVisibility(View.VISIBLE);
                Pvrlog.write("sub title", movielist.getGenre() + movielist.getLanguage());
                tvMovieGenre.setText(movielist.getGenre() + "-" + movielist.getLanguage());
                Pvrlog.write("==getSub", subTitleOther.getText().toString());
            } else {
                tvMovieGenre.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            PCLog.e(" Show selection", e.getMessage());
        }
    }

    /***
     * movie date,movie shows and movie language perform movie shows details
     * refreshing.
     */
    @Override
    public void onRefereshClick() {
        // Refresh from an error view repeats a first-page load on the default date.
        getMovieShowDetailsFromAPI(cityId, "1", "");
    }


    /**
     * Matches each show's name as a case-insensitive substring. It searches the full list from the
     * last response, not the adapter's current rows, so both narrowing and widening the query
     * work. An empty query matches every show.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<ShowsListingDao> filterdMovieList = new ArrayList<>();
        //looping through existing elements
        for (ShowsListingDao s : showDetailResponse.getData().getShowsListing()) {
            //if the existing elements contains the search input
            if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdMovieList.add(s);
            }
        }
        // Both branches hand the result to the adapter, so no matches empties the list. The
        // snackbar appears only while the search field is open.
        if (filterdMovieList.size() > 0) {
            mAdapter.filterList(filterdMovieList);
        } else {
            mAdapter.filterList(filterdMovieList);
            if (editTextSearch.getVisibility() == View.VISIBLE) {
                Snackbar.make(context.findViewById(R.id.coordinator), "There are no shows matching this criteria", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Back closes, in order, an open date-strip popup, then the bottom-sheet filter, and only then
     * the screen itself.
     */
    @Override
    public void onBackPressed() {
        //Once back is pressed, if there is any popup is opened,
        // it will dismiss those popups
        if (ShowSelectionLayout.popupWindow != null && ShowSelectionLayout.popupWindow.isShowing()) {
            ShowSelectionLayout.popupWindow.dismiss();
            ShowSelectionLayout.popupWindow = null;
        } else {
            if (llFilter.getVisibility() == View.VISIBLE) {
                llFilter.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shows the long-press hint after each successful load unless "press" holds a value other than
     * empty or "0".
     */
    public void showCustomToast() {
        if (PCApplication.getPreference().getString("press") != null && !(PCApplication.getPreference().getString("press").equalsIgnoreCase("")) && !(PCApplication.getPreference().getString("press").equalsIgnoreCase("0"))) {
            toast_layout_root.setVisibility(View.GONE);
        } else {
            toast_layout_root.setVisibility(View.VISIBLE);
            text_layout.setText("Long press on show timing to see seat class!");


        }

    }


    /**
     * Joins cinema ids with commas, for example 11, 12 and 13 become "11,12,13", and asks for
     * other movies at those cinemas. An empty or null listing hides the whole also-playing row
     * instead.
     */
    public void othermovies(ArrayList<ShowsListingDao> showsListingDaos, ArrayList<String> lngs) {
        stringBuilder = new StringBuilder();
        if (showsListingDaos != null && showsListingDaos.size() > 0) {
            for (int i = 0; i < showsListingDaos.size(); i++) {

                if (TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(showsListingDaos.get(i).getCinemaId());
                } else {
                    stringBuilder.append("," + showsListingDaos.get(i).getCinemaId());
                }

                System.out.println("cid_data==========" + stringBuilder);

            }
            getothermovies(String.valueOf(stringBuilder), lngs);
        } else {
            llothermovies.removeAllViews();
            llHorizontalScroll.setVisibility(View.GONE);
            view_.setVisibility(View.GONE);
            llMainOther.setVisibility(View.GONE);
            stringBuilder = new StringBuilder();
        }
    }

    public void addviews(List<M> datalist) {
        try {
            // Skips the row entirely while the app-wide show-change state is active. Otherwise a
            // non-empty list rebuilds every card and scrolls the row back to the start.
            if (!isShowChange()) {
                if (datalist != null && datalist.size() > 0) {
                    llothermovies.removeAllViews();
                    llHorizontalScroll.setVisibility(View.VISIBLE);
                    llHorizontalScroll.scrollTo(0, 0);
                    view_.setVisibility(View.VISIBLE);
                    tvAlso.setVisibility(View.VISIBLE);
                    tvAlso.setText(getResources().getString(R.string.other_movies));
                    llMainOther.setVisibility(View.VISIBLE);
                    if (datalist.size() > 0) {
                        for (int i = 0; i < datalist.size(); i++) {
                            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_othermovie, llothermovies, false);

                            // Each card is width wide with 8 dp side margins and 16 dp top and
                            // bottom margins. Its image is width by height, the two values from
                            // getdimension.
                            LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(Util.convertDpToPixel(8, context), Util.convertDpToPixel(16, context), Util.convertDpToPixel(8, context), Util.convertDpToPixel(16, context));
                            inflate.setLayoutParams(layoutParams);
                            PCTextView tvMovie = inflate.findViewById(R.id.tvMovie);
                            ImageView image = inflate.findViewById(R.id.Image);
                            image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                            if (!TextUtils.isEmpty(datalist.get(i).getI())) {
                                ImageLoader.getInstance().displayImage(datalist.get(i).getI(), image, PCApplication.landingSquareImageOption);
                            }
                            tvMovie.setText(datalist.get(i).getN());
                            inflate.setTag(datalist.get(i));
                            inflate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a card stores that movie's id and restarts the
                                    // screen for it through resetdata, which also clears all
                                    // filters.
                                    if (view.getTag() != null) {
                                        M ma = (M) view.getTag();
                                        movieId = ma.getM();
                                        PCShowSelectionActivity.this.resetdata(movieId, ma.getN());
                                        PCShowSelectionActivity.this.rl.scrollTo(0, 0);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("name", ma.getN());
                                        FirebaseEvent.hitEvent(context, "Also_Playing", bundle);
                                    }
                                }
                            });
                            llothermovies.addView(inflate);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * True only when the stored value is JSON whose "text" equals "show change", ignoring case. An
     * empty value, bad JSON or a missing key all give false.
     */
    public boolean isShowChange() {
        try {
            if (!TextUtils.isEmpty(PCApplication.ShowChange)) {
                JSONObject jsonObject = new JSONObject(PCApplication.ShowChange);
                if (!TextUtils.isEmpty(jsonObject.getString("text")) && jsonObject.get("text").toString().equalsIgnoreCase("show change")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    /**
     * Asks for other movies at the listed cinemas in this city. The language is the first one from
     * the listing.
     */
    void getothermovies(final String cid, final ArrayList<String> lngs) {
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        param.put("city", cityId);
        param.put("cid", cid);
        param.put("mid", movieId);
        try {
            // A null or empty language list throws here, and the request is sent without
            // mlanguage.
            param.put("mlanguage", lngs.get(0));
        } catch (Exception e) {

        }

        VolleyHelper.postRequestVolley(PCShowSelectionActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int tag) {
            }

            @Override
            public void requestCompleted(String response, int tag) {
                Gson gson = new Gson();
                try {
                    Othermovies oc = gson.fromJson(response, Othermovies.class);
                    if (oc.getResult().equalsIgnoreCase("Success") && oc.getCode() == PCConstants.SUCCESS_CODE) {

                        addviews(oc.getOutput().getM());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int tag) {
                // A 401 or 403 refreshes the token and repeats with the same cinemas and
                // languages. Any other error is ignored, and the row keeps its current state.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                getothermovies(cid, lngs);
                            }
                        }
                    }, PCShowSelectionActivity.this);
                }
            }
        }, PCApi.MOVIE_THEATER, param, 1, "movie_theater", dialog);

    }

    public void getdimension() {
        // getMetrics fills this metrics object with the display's values. Cards are then sized
        // from the width alone, for example 1080 px gives 324 by 410.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int sWidth = metrics.widthPixels;
        width = sWidth;
        height = sWidth;
        width = (sWidth * 30) / 100;
        height = (sWidth * 38) / 100;
    }

    @Override
    public void send(ArrayList<ShowsListingDao> all_shows_dao, MovieDetailsDao datadao) {

        othermovies(all_shows_dao, datadao.getLngs());
    }

    /**
     * Clears every filter field and label on the older panel, then restarts the screen for another
     * movie. The restart reuses this intent with new ids and name, the current language and any
     * notification id.
     */
    void resetdata(String mid, String name) {
        filter_icon.setImageResource(R.drawable.filterb);
        filter_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        filter_text.setTextColor(getResources().getColor(R.color.pvr_dark_black));
        apply_filter = 0;
        if (hc_check.isChecked()) {
            hc_check.performClick();
        }
        language_text.setText("ALL");
        format_text.setText("ALL");
        special_text.setText("ALL");
        hc = "ALL";
        show_text.setText("8:00 - 24:00");
        price_text.setText("0 - 2500");
        reset.setEnabled(false);
        apply.setEnabled(false);
        lang = "ALL";
        format = "ALL";
        special = "ALL";
        price1 = "ALL";
        price2 = "ALL";
        show1 = "ALL";
        hc = "ALL";
        show2 = "ALL";
        cinema_type = "ALL";
        language_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        format_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        special_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        show_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        price_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("movieId", mid);
        intent.putExtra("masterMovieId", mid);
        intent.putExtra("movieName", name);
        if (!TextUtils.isEmpty(language)) {
            intent.putExtra("language", language);
        }
        if (getIntent().hasExtra("notificationID")) {
            intent.putExtra("notificationID", getIntent().getIntExtra("notificationID", -1));
        }
        // finish and startActivity each get a zero transition, so the switch to the new movie
        // shows no animation.
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
        if (filter_view.getVisibility() == View.VISIBLE) {
            filter_view.setVisibility(View.GONE);
        }

    }


    /**
     * Slides the bottom sheet in with the same bottomUp animation used by the info panel.
     */
    public void BottomVisible() {
        llFilter.startAnimation(bottomUp);
        llFilter.setVisibility(View.VISIBLE);
    }

    public void BottomHide() {
        llFilter.setVisibility(View.GONE);
    }


    /**
     * Shows each list tab only when the response gives it more than one choice (at least one for
     * specials), clicking each shown tab in turn. Tabs are clicked in the order special, cinema,
     * format, language, so the last one shown stays selected. When none qualify, the price panel
     * opens instead.
     */
    private void adddynamicdata() {
        if (showDetailResponse1 != null && showDetailResponse1.getData().getSps() != null && showDetailResponse1.getData().getSps().size() >= 1) {
            tvSpacialFilter.setVisibility(View.VISIBLE);
            tvSpacialFilter.performClick();
        } else {
            tvSpacialFilter.setVisibility(View.GONE);
        }

        if (showDetailResponse1 != null && showDetailResponse1.getData().getCt() != null && showDetailResponse1.getData().getCt().size() > 1) {
            tvCinemaFilter.setVisibility(View.VISIBLE);
            tvCinemaFilter.performClick();
        } else {
            tvCinemaFilter.setVisibility(View.GONE);
        }


        if (showDetailResponse1 != null && showDetailResponse1.getData().getIcons() != null && showDetailResponse1.getData().getIcons().size() > 1) {
            tvMovieFilter.setVisibility(View.VISIBLE);
            tvMovieFilter.performClick();
        } else {
            tvMovieFilter.setVisibility(View.GONE);
        }


        if (showDetailResponse1 != null && showDetailResponse1.getData().getLngs() != null && showDetailResponse1.getData().getLngs().size() > 1) {
            tvLanguageFilter.setVisibility(View.VISIBLE);
            tvLanguageFilter.performClick();
        } else {
            tvLanguageFilter.setVisibility(View.GONE);
        }

        if (tvLanguageFilter.getVisibility() == View.GONE) {
            if (tvMovieFilter.getVisibility() == View.GONE) {
                if (tvCinemaFilter.getVisibility() == View.GONE) {
                    if (tvSpacialFilter.getVisibility() == View.GONE) {
                        viewTopFilter.setVisibility(View.GONE);
                        colorchange(tvPriceFilter);
                        mainlayoutvisibility(llPrice);
                    }
                }
            }
        }
    }

    /**
     * Fills llRadio with one radio per choice and marks the stored value. A change stores the
     * picked text in the field named by type, then rebuilds the whole list so the highlight moves.
     */
    public void adddatalang(final ArrayList<String> wallpapers, final String type) {
        String selectedText = "";

        if (type.equalsIgnoreCase("lang")) {
            selectedText = lang;
        } else if (type.equalsIgnoreCase("cin")) {
            selectedText = cinema_type;
        } else {
            selectedText = format;
        }
        for (int i = 0; i < wallpapers.size(); i++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_radio_button, llRadio, false);
            final RadioButton radioYes = inflate.findViewById(R.id.radioYes);
            radioYes.setText(wallpapers.get(i));
            llRadio.addView(inflate);
            // Matching ignores case, so the stored "ALL" default checks the leading "All" radio.
            if (selectedText.equalsIgnoreCase(wallpapers.get(i))) {
                radioYes.setChecked(true);
                changetextcolor(true, radioYes);
            }
            // The selected radio gets no listener, so tapping it again does nothing.
            if (!radioYes.isChecked()) {
                radioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (type.equalsIgnoreCase("lang")) {
                            lang = radioYes.getText().toString();
                        } else if (type.equalsIgnoreCase("cin")) {
                            cinema_type = radioYes.getText().toString();
                        } else {
                            format = radioYes.getText().toString();
                        }
                        llRadio.removeAllViews();
                        adddatalang(wallpapers, type);
                    }
                });
            }

        }
    }


    /**
     * Returns a new list with "All" in front. Picking "All" later stores "All", which every test
     * treats as no filter.
     */
    public ArrayList<String> returnlist(ArrayList<String> wallpapers) {
        ArrayList<String> filterlist = new ArrayList<>();
        filterlist.add("All");
        filterlist.addAll(wallpapers);
        return filterlist;
    }

    /**
     * Same pattern as adddatalang, except that each radio keeps the show id in its tag and a
     * change stores that tag in special.
     */
    public void adddataspacial(final ArrayList<SpecialShow> wallpapers) {

        for (int i = 0; i < wallpapers.size(); i++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_radio_button, llRadio, false);
            final RadioButton radioYes = inflate.findViewById(R.id.radioYes);
            radioYes.setText(wallpapers.get(i).getName());
            radioYes.setTag(wallpapers.get(i).getId());
            llRadio.addView(inflate);
            if (special.equalsIgnoreCase(wallpapers.get(i).getId())) {
                radioYes.setChecked(true);
                changetextcolor(true, radioYes);
            }
            if (!radioYes.isChecked()) {
                radioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        special = String.valueOf(radioYes.getTag());
                        llRadio.removeAllViews();
                        adddataspacial(wallpapers);
                    }
                });
            }

        }
    }

    public ArrayList<SpecialShow> returnspaciallist() {
        // Copies the response list first, so inserting the "All" entry does not change the
        // response data.
        ArrayList<SpecialShow> wallpapers = new ArrayList<>(showDetailResponse1.getData().getSps());
        wallpapers.add(0, new SpecialShow("All", "All"));
        return wallpapers;
    }

    public void applyclick() {
        // The price boxes become one span from the lowest checked slot's start to the highest
        // checked slot's end. For example, the 500 and 1000 slots give price1 "500" and price2
        // "1500". With no box checked at all, the old values stay.
        if (cbpriceAll.isChecked()) {
            price1 = "ALL";
            price2 = "ALL";
        } else {
            if (cbpricetwenty.isChecked()) {
                price2 = "2500";
            } else if (cbpricefifteen.isChecked()) {
                price2 = "2000";
            } else if (cbpriceten.isChecked()) {
                price2 = "1500";
            } else if (cbpricefive.isChecked()) {
                price2 = "1000";
            } else if (cbpriceZero.isChecked()) {
                price2 = "500";
            }

            if (cbpriceZero.isChecked()) {
                price1 = "0";
            } else if (cbpricefive.isChecked()) {
                price1 = "500";
            } else if (cbpriceten.isChecked()) {
                price1 = "1000";
            } else if (cbpricefifteen.isChecked()) {
                price1 = "1500";
            } else if (cbpricetwenty.isChecked()) {
                price1 = "2000";
            }
        }

        // Time slots work the same way, so morning plus evening gives "09:00" to "20:00" and
        // includes the afternoon between them.
        if (cbShowAll.isChecked()) {
            show1 = "ALL";
            show2 = "ALL";
        } else {
            if (cbShowNight.isChecked()) {
                show2 = "24:00";
            } else if (cbShowEvening.isChecked()) {
                show2 = "20:00";
            } else if (cbShowAfternoon.isChecked()) {
                show2 = "17:00";
            } else if (cbShowMorning.isChecked()) {
                show2 = "12:00";
            }

            if (cbShowMorning.isChecked()) {
                show1 = "09:00";
            } else if (cbShowAfternoon.isChecked()) {
                show1 = "12:00";
            } else if (cbShowEvening.isChecked()) {
                show1 = "17:00";
            } else if (cbShowNight.isChecked()) {
                show1 = "20:00";
            }
        }


        if (!format.equalsIgnoreCase("All")) {
            eventclevertap(CleverTapAPIClass.Format, format);
        }
        // Both branches reload the same way on date_time and set apply_filter. The test only
        // decides the icon and the label colour.
        if (lang.equalsIgnoreCase("ALL") && format.equalsIgnoreCase("ALL") && price1.equalsIgnoreCase("ALL")
                && price2.equalsIgnoreCase("ALL") && show1.equalsIgnoreCase("ALL") && show2.equalsIgnoreCase("ALL") && special.equalsIgnoreCase("ALL") && cinema_type.equalsIgnoreCase("ALL") && hc.equalsIgnoreCase("ALL")
                && ad.equalsIgnoreCase("ALL") && cc.equalsIgnoreCase("ALL")) {
            ShowSelectionLayout.getMovieShowDetailMSession(movieId, cityId, "1", date_time, mRecyclerView, context, false, "", latitude, longitude);
            apply_filter = 1;
            filter_icon.setImageResource(R.drawable.filterb);
            filter_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            filter_icon.setImageResource(R.drawable.filtery);
            filter_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            filter_text.setTextColor(getResources().getColor(R.color.spi_blue));
            ShowSelectionLayout.getMovieShowDetailMSession(movieId, cityId, "1", date_time, mRecyclerView, context, false, "", latitude, longitude);
            apply_filter = 1;
        }
    }

    /**
     * Clears every filter field and puts the bottom-sheet checkboxes back to their all state. It
     * then reloads and reopens whichever list tab adddynamicdata picks.
     */
    public void ResetData() {
        lang = "ALL";
        format = "ALL";
        special = "ALL";
        price1 = "ALL";
        price2 = "ALL";
        show1 = "ALL";
        hc = "ALL";
        show2 = "ALL";
        cinema_type = "ALL";
        ad = "ALL";
        cc = "ALL";
        cbWheelChair.setChecked(false);
        cbCC.setChecked(false);
        cbAD.setChecked(false);
        cbpriceAll.setChecked(true);
        cbpriceZero.setChecked(false);
        cbpricefive.setChecked(false);
        cbpriceten.setChecked(false);
        cbpricefifteen.setChecked(false);
        cbpricetwenty.setChecked(false);
        cbShowAll.setChecked(true);
        cbShowMorning.setChecked(false);
        cbShowAfternoon.setChecked(false);
        cbShowEvening.setChecked(false);
        cbShowNight.setChecked(false);
        filter_icon.setImageResource(R.drawable.filterb);
        filter_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        filter_text.setTextColor(getResources().getColor(R.color.pvr_dark_black));
        ShowSelectionLayout.getMovieShowDetailMSession(movieId, cityId, "1", date_time, mRecyclerView, context, false, "", latitude, longitude);
        adddynamicdata();
    }


    /**
     * Supplies titles for the availability tab strip. Only the titles are used.
     */
    class ViewPagerAdapter1 extends FragmentPagerAdapter {
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter1(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page is an empty Fragment, since the pager only gives the tab strip its titles.
            Fragment fragment = new Fragment();

            return fragment;
        }


        @Override
        public int getCount() {
            // The count follows addFrag calls, so the four titles added in setupViewPager1 make
            // four tabs.
            return mFragmentTitleList.size();
        }

        public void addFrag(String title) {
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
