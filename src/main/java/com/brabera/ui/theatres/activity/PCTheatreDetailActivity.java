/*
 * Shows the detail screen for one cinema. The cinema id comes from a deep-link path or from intent
 * extras, and the detail request takes its parameters from the class's static filter strings. The
 * responses fill the header, the amenity rows, the date strip, the show list and a strip of nearby
 * cinemas. Two filter UIs write to the same static strings: a full panel (filter_view) with
 * seekbars, popups and a checkbox, and a bottom sheet (llFilter) whose checkbox groups applyclick
 * turns into price and time ranges. Applying a filter passes the date and cinema to
 * ShowSelectionLayout.getTheatreDataFromAPI. Search text from the edit text or the toolbar
 * SearchView goes to the static adapter's filterList.
 */
package com.brabera.ui.theatres.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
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
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar3;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.landing.dao.SpecialShow;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.showbookingdetail.dao.BookingDaysDao;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;
import com.brabera.ui.theatres.adapter.TheatersDetailsAdapter;
import com.brabera.ui.theatres.dao.neardao.C;
import com.brabera.ui.theatres.dao.neardao.NearMovies;
import com.brabera.ui.theatres.dao.showDao.Data;
import com.brabera.ui.theatres.dao.showDao.TheatreDetailResponse;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * onClick handles every view registered with this, mostly toolbar, contact and bottom-sheet views.
 * onCheckedChanged handles the bottom-sheet checkboxes. onRefereshClick lets the error view rerun
 * the detail request.
 */
public class PCTheatreDetailActivity extends AppCompatActivity implements View.OnClickListener, ViewRefreshListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Filter values kept as static strings, where "ALL" means no filter. Some setters store "All"
     * instead, but every test uses equalsIgnoreCase, so both spellings count as unset. Because the
     * fields are static they outlive this instance and are shared with any other one, which is why
     * onCreate resets them. getTheaterDetail sends lang, format, special and cinema_type. ad, cc
     * and hc are only compared in the all-unset checks.
     */
    public static String ad = "ALL", cc = "ALL", hc = "ALL", lang = "ALL", format = "ALL", special = "ALL", cinema_type = "ALL";
    /**
     * Range ends in string form. getTheaterDetail joins each pair as "low-high" only when neither
     * end is "ALL". If either end is "ALL", the whole parameter is sent as "ALL".
     */
    public static String price1 = "ALL", price2 = "ALL", show1 = "ALL", show2 = "ALL";
    /**
     * This class only reads date_time, passing it to every getTheatreDataFromAPI call. cinetypeQR
     * comes from the "type" extra. cd and show_date are copied from each successful detail
     * response.
     */
    public static String date_time = "", cinetypeQR = "", show_date = "", cd = "";
    /**
     * Replaced with a new adapter on every successful detail response, so the search box always
     * filters the latest show list.
     */
    public static TheatersDetailsAdapter adapter;
    /**
     * Holds the Data of the latest successful response. onCreate first sets it to an empty Data,
     * so values from an earlier instance are cleared until the response arrives.
     */
    public static Data childArrayList;
    /**
     * Static so that filter() and the TextWatcher both reach the same view. Every text change is
     * passed to filter().
     */
    public static EditText editTextSearch;

    /**
     * Seekbar positions start at the bounds that mean "no filter": prices 0 to 2500 and hours 8 to
     * 24. The seekbar listeners compare against these same bounds to decide between a range and
     * "ALL".
     */
    int start_prs = 0;
    int end_prs = 2500;
    int start_time = 8;
    int end_time = 24;
    private TextView filter_text;
    private ImageView filter_icon;
    LinearLayout price_parent;
    LinearLayout cinema_parent;
    LinearLayout special_parent;
    LinearLayout format_parent;
    LinearLayout language_parent;
    TextView price_text;
    TextView format_text;
    TextView show_text;
    TextView special_text;
    TextView language_text;
    LinearLayout show_parent;
    PCTextView reset;
    PCTextView apply;
    CrystalRangeSeekbar seek_progress1;
    CrystalRangeSeekbar seek_progress;
    Animation bottomDown;
    Animation bottomUp;
    public ImageView hcIcon;
    View viewTopFilter, ViewAcc;
    HorizontalScrollView llHorizontalScroll;
    HorizontalScrollView rl;
    LinearLayout llNear, llMargin, llair;
    private PCTextView textbox1, textbox2;
    LinearLayout llNearAdd, llScrollParent, llEmail, llLocation, llAvail, llParking, llMetro, llFood;
    private ImageView aqiLogo;
    PCTextView tvDistance;
    /**
     * Instance copy of the response Data, read by the language and format popups in the full
     * filter panel.
     */
    public Data childArrayList1;
    CommonToolBar3 toolBar;
    RelativeLayout rlImgContainer;
    RelativeLayout parrent, parrent1;
    LinearLayout llFilter;
    private PCTextView tvAddress;
    NestedScrollView NVScroll;
    CheckBox cbShowAll, cbShowAfternoon, cbShowEvening, cbShowMorning, cbShowNight, cbWheelChair, cbCC, cbAD, cbpriceAll, cbpriceZero, cbpricefive, cbpriceten, cbpricefifteen, cbpricetwenty;
    private ProgressDialog dialog;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager1;
    private TabLayout tabLayout;
    String cinemaId = "";
    PCTextView tvlocation;
    ProgressBar progress_bar;
    private LinearLayout filterView;
    private String latitude, longitude;
    private String latitude_main, longitude_main;
    private RelativeLayout filter_view;
    RelativeLayout customeErrorLayout;
    private RelativeLayout toast_layout_root;
    private RelativeLayout rlTitle;
    private ImageView locationImageView, emailImageView, phoneImageView, search_icon;
    View view_up;
    View View_;
    RelativeLayout rlLayout;
    CheckBox like;
    ImageView btbBack;
    PCTextView title;
    private String address, phone, email, subject;
    RelativeLayout errorLayout;
    RecyclerView recyclerView;
    String cinemaName;
    /**
     * Activity reference passed to helpers, dialogs and adapters in place of this.
     */
    Activity context = this;
    /**
     * Set when a user who is not logged in accepts the login prompt after tapping like.
     * onNewIntent then sends the like and clears the flag.
     */
    boolean isLikedClicked;
    /**
     * The last successful detail response. The bottom-sheet tabs read their language and format
     * options from it, so it must be set before those tabs are tapped.
     */
    TheatreDetailResponse showDetailResponse1;
    /**
     * 1 once a filter has been applied and 0 after a reset. When the full panel opens, this
     * decides whether the reset and apply buttons are enabled.
     */
    int apply_filter = 0;
    /**
     * Width of each nearby-cinema card in pixels, set in onCreate to 40 percent of the screen
     * width.
     */
    int width;

    LinearLayout llRadio, llAccessibility, llShowtime, llPrice;
    CheckBox hc_check;
    PCTextView tvApplyFilter, tvResetFilter, tvLanguageFilter, tvMovieFilter, tvCinemaFilter, tvSpacialFilter, tvPriceFilter, tvShowFilter, tvAccessibilityFilter;
    ImageView ivCrossFilter;
    PCTextView tvCinemaNear;
    RelativeLayout rlMain_filter;

    /**
     * The order of steps matters. The intent is parsed first, because initErrorHeader and
     * initFields read cinemaName. Views are bound before listeners are attached. The static
     * filters are reset before the first request copies them into its parameters.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotifyVisitorEvent.showInAppNoti(context);
        setContentView(R.layout.new_layout);
        GoogleAnalyitics.setGoogleAnalyticsScreen(PCTheatreDetailActivity.this, GoogleAnalyitics.Cinema_Detail);
        DisplayMetrics metrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics1);
        width = metrics1.widthPixels;
        // Multiplying before dividing keeps integer precision. For example, a 1080 px screen gives
        // 1080 * 40 = 43200, and 43200 / 100 = 432 px per card.
        width = width * 40/100;

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            String path = data.getPath();
            // The path is split on "/", and its leading slash leaves index 0 empty. Example:
            // "/a/b/c/d" gives ["", "a", "b", "c", "d"], so index 2 is "b" (the city, stored as both
            // its name and id), index 3 is "c" (dashes become spaces for the name) and index 4 is
            // "d" (the cinema). A path with fewer than four segments throws
            // ArrayIndexOutOfBoundsException.
            String[] separated = path.split("/");
            PCApplication.getPreference().putString("selectedCityName", separated[2]);
            PCApplication.getPreference().putString("selectedCityId", separated[2]);
            cinemaId = separated[4];
            cinemaName = separated[3].replaceAll("-", " ");
        }
        // A cinemaID extra overrides anything taken from the deep-link path above. The "lat" and
        // "lng" extras fill both coordinate pairs. updateUI later overwrites latitude and
        // longitude with the cinema's own position, while the _main pair keeps the caller's
        // position as the start point for map directions.
        if (getIntent().getStringExtra("cinemaID") != null) {
            cinemaId = getIntent().getStringExtra("cinemaID");
            cinemaName = getIntent().getStringExtra("cinemaName");
            if (getIntent().hasExtra("lat") && !TextUtils.isEmpty(getIntent().getStringExtra("lat"))) {
                latitude = getIntent().getStringExtra("lat");
                latitude_main = getIntent().getStringExtra("lat");
                longitude = getIntent().getStringExtra("lng");
                longitude_main = getIntent().getStringExtra("lng");
            }
        }
        try {
            // initErrorHeader calls cinemaName.toUpperCase(), and any exception it throws is
            // caught and ignored here, so the screen still builds when no name was supplied.
            initErrorHeader();


        } catch (Exception e) {
        }
        bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up_filter);
        bottomDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        // Empty Data objects replace whatever an earlier instance left in the static field. The
        // response later replaces them.
        childArrayList = new Data();
        childArrayList1 = new Data();
        // initFields must run before setClickListeners, because it binds most of the views that
        // method registers. newfilterid binds the bottom sheet separately.
        initFields();
        setClickListeners();
        initData();
        newfilterid();
        // cinetypeQR is static, so it is cleared before reading the "type" extra. Otherwise a
        // value from an earlier visit would be sent in this request.
        cinetypeQR = "";
        if (getIntent().hasExtra("type") && !TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            cinetypeQR= getIntent().getStringExtra("type");
        }
        // getTheaterDetail copies the static filter fields into the request params when it is
        // called, so the resets below run before this first request.
        lang = "ALL";
        format = "ALL";
        special = "ALL";
        price1 = "ALL";
        price2 = "ALL";
        show1 = "ALL";
        show2 = "ALL";
        cinema_type = "ALL";
        hc  = "ALL";
        ad ="ALL";
        cc = "ALL";
        getTheatresDetailFromApi();
        if (getIntent().hasExtra("type") && !TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            cinetypeQR= getIntent().getStringExtra("type");
        }
        // Only afterTextChanged does any work. It passes the whole current text to filter() after
        // every edit.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

        // When the keyboard opens, the app bar collapses and the hint toast hides to make room for
        // the list. When it closes, the app bar expands again. The toast comes back only if the
        // "press" preference is null, empty or "0", the same test showCustomToast uses. Once the
        // toast's image is tapped, "press" is stored as "1" and the toast stays hidden.
        KeyboardVisibilityEvent.setEventListener(PCTheatreDetailActivity.this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    appBarLayout.setExpanded(false);
                    toast_layout_root.setVisibility(View.GONE);
                    editTextSearch.setCursorVisible(true);
                } else {
                    editTextSearch.setCursorVisible(false);
                    appBarLayout.setExpanded(true);
                    if ((PCApplication.getPreference().getString("press") == null || PCApplication.getPreference().getString("press").equalsIgnoreCase("") || PCApplication.getPreference().getString("press").equalsIgnoreCase("0")) || (PCApplication.getPreference().getString("press") != null && PCApplication.getPreference().getString("press").equalsIgnoreCase("0"))) {
                        toast_layout_root.setVisibility(View.VISIBLE);
                    } else {
                        toast_layout_root.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Starts the 5-second timer that hides the hint toast.
        ShowTime();
    }

    /**
     * Binds the bottom-sheet filter and makes the Language, Format, Price, Show time and
     * Accessibility tabs report to onClick. The "all" boxes for show time and price are checked
     * before their listeners are attached, so that first setChecked does not call
     * onCheckedChanged.
     */
    public void newfilterid() {

        /*New id Show Time*/
        rlMain_filter = (RelativeLayout) findViewById(R.id.rlMain_filter);
        llFilter = (LinearLayout) findViewById(R.id.llFilter);


        // An empty click listener makes the sheet's root consume taps, so touches on it do not
        // reach the views underneath.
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
        viewTopFilter = (View) findViewById(R.id.viewTopFilter);
        ViewAcc = (View) findViewById(R.id.ViewAcc);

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

        //ShowTime id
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

        //Filter Price
        llPrice = (LinearLayout) findViewById(R.id.llPrice);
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
    /**
     * Each "all" box and its specific boxes exclude each other. The cbShowAll and cbpriceAll cases
     * uncheck every specific box, and each specific case unchecks its "all" box. setChecked calls
     * this listener only when the state actually changes, so these calls re-enter this method in
     * turn. The three accessibility boxes set ad, cc and hc directly to "ad", "cc" or "hc" when
     * checked, and to "All" when unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cbAD:
                changetextcolor(isChecked, cbAD);
                ad = isChecked ? "ad" : "All";
                break;
            case R.id.cbCC:
                changetextcolor(isChecked, cbCC);
                cc = isChecked ? "cc" : "All";
                break;
            // Only the text style is updated here. The time range is worked out from the box
            // states later, in applyclick.
            case R.id.cbShowAfternoon:
                cbShowAll.setChecked(false);
                changetextcolor(isChecked, cbShowAfternoon);
                break;
            case R.id.cbShowAll:
                cbShowMorning.setChecked(false);
                cbShowAfternoon.setChecked(false);
                cbShowEvening.setChecked(false);
                cbShowNight.setChecked(false);
                changetextcolor(isChecked, cbShowAll);
                break;
            case R.id.cbShowEvening:
                cbShowAll.setChecked(false);
                changetextcolor(isChecked, cbShowEvening);
                break;
            case R.id.cbShowMorning:
                cbShowAll.setChecked(false);
                changetextcolor(isChecked, cbShowMorning);
                break;
            case R.id.cbShowNight:
                cbShowAll.setChecked(false);
                changetextcolor(isChecked, cbShowNight);
                break;
            case R.id.cbWheelChair:
                changetextcolor(isChecked, cbWheelChair);
                hc  = isChecked ? "hc" : "All";
                break;
            // Like the show-time cases, the price cases only adjust check states and styling.
            // applyclick turns the checked boxes into price1 and price2.
            case R.id.cbpriceAll:
                cbpriceZero.setChecked(false);
                cbpricefive.setChecked(false);
                cbpriceten.setChecked(false);
                cbpricefifteen.setChecked(false);
                cbpricetwenty.setChecked(false);
                changetextcolor(isChecked, cbpriceAll);
                break;
            case R.id.cbpriceZero:
                if (cbpriceAll.isChecked()) {
                    cbpriceAll.setChecked(false);
                }
                changetextcolor(isChecked, cbpriceZero);
                break;
            case R.id.cbpricefifteen:
                if (cbpriceAll.isChecked()) {
                    cbpriceAll.setChecked(false);
                }
                changetextcolor(isChecked, cbpricefifteen);
                break;
            case R.id.cbpricefive:
                if (cbpriceAll.isChecked()) {
                    cbpriceAll.setChecked(false);
                }
                changetextcolor(isChecked, cbpricefive);
                break;
            case R.id.cbpriceten:
                if (cbpriceAll.isChecked()) {
                    cbpriceAll.setChecked(false);
                }
                changetextcolor(isChecked, cbpriceten);
                break;
            case R.id.cbpricetwenty:
                if (cbpriceAll.isChecked()) {
                    cbpriceAll.setChecked(false);
                }
                changetextcolor(isChecked, cbpricetwenty);
                break;

        }
    }

    /**
     * Posts a one-shot task that hides the hint toast after 5000 ms if it is still visible. new
     * Handler() binds to the looper of the calling thread, which is the main thread when called
     * from onCreate.
     */
    public void ShowTime() {
        int SPLASH_TIME_OUT = 5000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toast_layout_root != null) {
                    if (toast_layout_root.getVisibility() == View.VISIBLE) {
                        toast_layout_root.setVisibility(View.GONE);
                    }
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Inflates the search and filter actions. The filter item hides the keyboard and opens the
     * full filter panel. It returns false so normal menu handling continues.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_theatre, menu);
        final MenuItem mSearch = menu.findItem(R.id.action_search1);
        MenuItem filter = menu.findItem(R.id.filter1);
        filter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                editTextSearch.setCursorVisible(false);
                appBarLayout.setExpanded(true);
                if (editTextSearch != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                }
                filter_view.setVisibility(View.VISIBLE);
                return false;
            }
        });

        final SearchView mSearchView = (SearchView) mSearch.getActionView();
        mSearchView.setQueryHint("Search Movie");
        ImageView closeButton = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_clear_black_24dp);

        // The close button clears the query without submitting it and collapses the search view,
        // returning the toolbar to its normal state.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchView.setQuery("", false);
                mSearchView.onActionViewCollapsed();
                mSearch.collapseActionView();
            }
        });
        // Every query change filters the list at once and returns true, marking it handled. Submit
        // returns false, leaving the default submit action to the SearchView.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return true;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Adds four page titles, one per availability label. getItem returns an empty Fragment for
     * each page, so the pager exists only to give TabLayout its four tabs. The order here must
     * match the tab indexes 0 to 3 used in setupTabIcons.
     */
    private void setupViewPager1(ViewPager viewPager1) {
        ViewPagerAdapter1 adapter = new ViewPagerAdapter1(getSupportFragmentManager());
        adapter.addFrag(getResources().getString(R.string.avail));
        adapter.addFrag(getResources().getString(R.string.filedfast));
        adapter.addFrag(getResources().getString(R.string.house));
        adapter.addFrag(getResources().getString(R.string.filled));
        viewPager1.setAdapter(adapter);
    }

    /**
     * getTabAt(0) to getTabAt(3) need four tabs to exist, so this must run after
     * tabLayout.setupWithViewPager, as it does in initFields. Each tab gets an inflated custom
     * view with its own colored dot and text color. setClickable(false) is applied only to the
     * first, second and fourth tab views.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(R.string.avail);
        tabOne.setTextColor(getResources().getColor(R.color.avail));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_dot, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);


        TextView tabtwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabtwo.setText(R.string.filedfast);
        tabtwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_dot, 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabtwo);
        tabtwo.setTextColor(getResources().getColor(R.color.filling));

        TextView tabthree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabthree.setText(R.string.house);
        tabthree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.house_dot, 0, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabthree);
        tabthree.setTextColor(getResources().getColor(R.color.red));


        TextView tabFour = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabFour.setText(R.string.filled);
        tabFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_dot, 0, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabFour);
        tabFour.setTextColor(getResources().getColor(R.color.laps));

        tabOne.setClickable(false);
        tabtwo.setClickable(false);
        tabFour.setClickable(false);

    }

    /**
     * Every listener here is this, so the clicks are handled in onClick. The views must already be
     * bound by initFields and initErrorHeader.
     */
    private void setClickListeners() {
        locationImageView.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        phoneImageView.setOnClickListener(this);
        emailImageView.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        like.setOnClickListener(this);
        btbBack.setOnClickListener(this);
        toolBar.btnBack.setOnClickListener(this);
        toolBar.like.setOnClickListener(this);
    }

    /**
     * Creates a CommonToolBar3 and replaces its button, like box and title with views from this
     * layout. The title is the upper-cased cinemaName, so a null name throws here, and onCreate
     * catches it.
     */
    private void initErrorHeader() {
        toolBar = new CommonToolBar3(this);
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBackTheatreDetail);
        toolBar.like = (CheckBox) findViewById(R.id.theatreDetailLike);
        toolBar.title = (PCTextView) findViewById(R.id.titleTheatreDetail);
        toolBar.title.setText(cinemaName.toUpperCase());
    }

    /**
     * Binds the header, the nearby-cinema strip, the availability tabs and the full filter panel,
     * and wires each panel control to the static filter fields. It runs once per instance from
     * onCreate, after the intent is parsed.
     */
    private void initFields() {
        rlImgContainer = (RelativeLayout) findViewById(R.id.rlImgContainer);
        view_up = findViewById(R.id.view_up);
        NVScroll = (NestedScrollView) findViewById(R.id.NVScroll);
        parrent = (RelativeLayout) findViewById(R.id.parrent);
        parrent1 = (RelativeLayout) findViewById(R.id.parrent1);
        llMargin = (LinearLayout) findViewById(R.id.llMargin);
        llNear = (LinearLayout) findViewById(R.id.llNear);
        llHorizontalScroll =  (HorizontalScrollView) findViewById(R.id.llHorizontalScroll);
        llNearAdd = (LinearLayout) findViewById(R.id.llNearAdd);
        tvCinemaNear = (PCTextView) findViewById(R.id.tvCinemaNear);
        // Uses whatever name the intent supplied. The detail response sets this text again with
        // the server's name.
        tvCinemaNear.setText(Html.fromHtml("Also close to "+ "<b>" +cinemaName+ "</b>"));
        llair = (LinearLayout) findViewById(R.id.llair);

        aqiLogo = (ImageView) findViewById(R.id.aqiLogo);
        textbox1 = (PCTextView) findViewById(R.id.textbox1);
        textbox2 = (PCTextView) findViewById(R.id.textbox2);
        hcIcon = (ImageView) findViewById(R.id.hcIcon);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        customeErrorLayout = (RelativeLayout) findViewById(R.id.customeErrorLayout);
        recyclerView = (RecyclerView) findViewById(R.id.scroll);
        llScrollParent = (LinearLayout) findViewById(R.id.llScrollParent);
        rl = (HorizontalScrollView) findViewById(R.id.rl);
        viewPager1 = (ViewPager) findViewById(R.id.viewpager1);
        setupViewPager1(viewPager1);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager1);
        setupTabIcons();

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        tvlocation = (PCTextView) findViewById(R.id.tvlocation);
        tvDistance = (PCTextView) findViewById(R.id.tvDistance);
        llAvail = (LinearLayout) findViewById(R.id.llAvail);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        View_ = (View) findViewById(R.id.View_);
        rlLayout = (RelativeLayout) findViewById(R.id.rlLayout);
        llParking = (LinearLayout) findViewById(R.id.llParking);
        llMetro = (LinearLayout) findViewById(R.id.llMetro);
        llFood = (LinearLayout) findViewById(R.id.llFood);
        // Loads a fixed remote image into aqiLogo, resized to 250 x 65 and center-cropped to fill
        // those bounds.
        Picasso.with(context).
                load("https://originserver-static1-uat.pvrcinemas.com/pvrcms/air_logo.jpg")
                .centerCrop().resize(250, 65)
                .into(aqiLogo);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PCTheatreDetailActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);

        title = (PCTextView) findViewById(R.id.titleOther);
        title.setSelected(true);
        btbBack = (ImageView) findViewById(R.id.btnBack);
        like = (CheckBox) findViewById(R.id.theatreLike);

        tvAddress = (PCTextView) findViewById(R.id.address);

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        locationImageView = (ImageView) findViewById(R.id.location);
        emailImageView = (ImageView) findViewById(R.id.mail);
        phoneImageView = (ImageView) findViewById(R.id.phone);
        filterView = (LinearLayout) findViewById(R.id.filterView);


        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        filter_view = (RelativeLayout) findViewById(R.id.filter_view);

        // An empty listener makes the panel consume taps, so touches inside it do not reach the
        // show list behind.
        filter_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        TextView cancel_pop = (TextView) findViewById(R.id.cancel_pop);
        ImageView cancel_pop_icon = (ImageView) findViewById(R.id.cancel_pop_icon);
        TextView format_view = (TextView) findViewById(R.id.format_view);
        format_text = (TextView) findViewById(R.id.format_text);


        ImageView image = (ImageView) findViewById(R.id.image);
        toast_layout_root = (RelativeLayout) findViewById(R.id.toast_layout_root);


        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        search_icon = (ImageView) findViewById(R.id.search);

        // Tapping the toast's image hides it and stores "press" as "1". Both toast checks then
        // keep it hidden on later visits.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast_layout_root.setVisibility(View.GONE);
                PCApplication.getPreference().putString("press", "1");
            }
        });


        TextView price_view = (TextView) findViewById(R.id.price_view);
        price_text = (TextView) findViewById(R.id.price_text);
        TextView cinema_view = (TextView) findViewById(R.id.cinema_view);
        TextView cinema_text = (TextView) findViewById(R.id.cinema_text);
        reset = (PCTextView) findViewById(R.id.reset);
        apply = (PCTextView) findViewById(R.id.apply);
        hc_check = (CheckBox) findViewById(R.id.hc_check);

        TextView language_view = (TextView) findViewById(R.id.language_view);
        language_text = (TextView) findViewById(R.id.language_text);
        TextView show_view = (TextView) findViewById(R.id.show_view);
        show_text = (TextView) findViewById(R.id.show_text);
        TextView special_view = (TextView) findViewById(R.id.special_view);
        special_text = (TextView) findViewById(R.id.special_text);

        language_parent = (LinearLayout) findViewById(R.id.language_parent);
        format_parent = (LinearLayout) findViewById(R.id.format_parent);
        special_parent = (LinearLayout) findViewById(R.id.special_parent);
        cinema_parent = (LinearLayout) findViewById(R.id.cinema_parent);
        special_parent.setVisibility(View.GONE);
        cinema_parent.setVisibility(View.GONE);
        show_parent = (LinearLayout) findViewById(R.id.show_parent);
        price_parent = (LinearLayout) findViewById(R.id.price_parent);
        filter_text = (TextView) findViewById(R.id.filter_text);
        filter_icon = (ImageView) findViewById(R.id.filter_icon);

        // apply_filter is always 0 on a new instance, so the buttons start disabled. The same test
        // runs again whenever filter_icon is tapped.
        if (apply_filter == 1) {
            reset.setEnabled(true);
            apply.setEnabled(true);
        } else {
            reset.setEnabled(false);
            apply.setEnabled(false);
        }

        // Tapping the checkbox enables the reset and apply buttons and sets hc to "hc" or "ALL".
        // reset calls performClick on it, which runs this listener.
        hc_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset.setEnabled(true);
                apply.setEnabled(true);
                if (hc_check.isChecked()) {
                    hc ="hc";
                } else {
                    hc = "ALL";
                }
            }
        });


        // Builds "ALL" plus the response's languages and opens them under the tapped text. The
        // "lang" key makes commonPopup store the choice in the static lang.
        language_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childArrayList1 != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add("ALL");
                    arrayList.addAll(childArrayList1.getLngs());
                    commonPopup(arrayList,language_text,"lang").showAsDropDown(view,0,0);

                }
            }
        });
        // Same as the language popup but for formats. The "for" key falls through to commonPopup's
        // else branch, which writes format.
        format_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childArrayList1 != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add("ALL");
                    for (int i = 0; i < childArrayList1.getFmts().size(); i++) {
                        arrayList.add(childArrayList1.getFmts().get(i));
                    }
                    commonPopup(arrayList,format_text,"for").showAsDropDown(view,0,0);
                }
            }
        });


        seek_progress = (CrystalRangeSeekbar) findViewById(R.id.seek_progress1);
        final TextView left_text = (TextView) findViewById(R.id.left_text);
        final TextView right_text = (TextView) findViewById(R.id.right_text);

        // Pads single-digit hours. For example, start 8 shows "08:00 hrs", and end 24 needs no
        // padding and shows "24:00 hrs".
        if (start_time < 10){
            left_text.setText("0" +String.valueOf(start_time) + ":00 hrs");
        }else {
            left_text.setText(String.valueOf(start_time) + ":00 hrs");
        }
        if (end_time < 10){
            right_text.setText("0" +String.valueOf(end_time) + ":00 hrs");
        }else {
            right_text.setText(String.valueOf(end_time) + ":00 hrs");
        }

        seek_progress.setGap(1f);
        seek_progress.setSteps(1f);
        // Hour seekbar: gap 1 keeps the thumbs at least an hour apart, and steps of 1 give whole
        // hours. show1 and show2 take the range while it is narrower than 8-24, and moving both
        // thumbs back to 8 and 24 sets them to "ALL". Example: min 9, max 22 shows "09:00
        // hrs" and "22:00 hrs" but stores "9:00" and "22:00", without the leading zero.
        seek_progress.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {

            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                reset.setEnabled(true);
                apply.setEnabled(true);
                start_time = Integer.parseInt(String.valueOf(minValue));
                end_time = Integer.parseInt(String.valueOf(maxValue));
                // The range counts as a filter when either thumb has moved inward from 8 or 24.
                // With min 8 and max 24 both values go back to "ALL", and the labels keep their
                // last text.
                if (start_time > 8 || end_time < 24) {
                    if (Integer.parseInt(String.valueOf(minValue)) < 10){
                        left_text.setText("0" + minValue + ":00 hrs");
                        show1 = minValue + ":00";
                    }else {
                        left_text.setText(minValue + ":00 hrs");
                        show1 = minValue + ":00";
                    }
                    if (Integer.parseInt(String.valueOf(maxValue)) < 10){
                        right_text.setText("0" + maxValue + ":00 hrs");
                        show2 = maxValue + ":00";
                    }else {
                        right_text.setText(maxValue + ":00 hrs");
                        show2 = maxValue + ":00";
                    }
                } else {
                    show1 = "ALL";
                    show2 = "ALL";
                }
            }
        });


        // seek_progress1 is bound to the view R.id.seek_progress, the reverse of the time seekbar
        // above.
        seek_progress1 = (CrystalRangeSeekbar) findViewById(R.id.seek_progress);
        final TextView left_textp = (TextView) findViewById(R.id.left_textp);
        final TextView right_textp = (TextView) findViewById(R.id.right_textp);

        left_textp.setText("₹ " + String.valueOf(start_prs));
        right_textp.setText("₹ " + String.valueOf(end_prs));

        seek_progress1.setGap(0f);
        seek_progress1.setSteps(1f);
        // Price seekbar: gap 0 lets both thumbs sit on the same value. price1 and price2 take the
        // range while it is narrower than 0-2500; e.g. 300-1800 stores "300" and "1800".
        // Returning to 0-2500 sets both back to "ALL".
        seek_progress1.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {

            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                reset.setEnabled(true);
                apply.setEnabled(true);
                left_textp.setText("₹ " + minValue);
                start_prs = Integer.parseInt(String.valueOf(minValue));
                end_prs = Integer.parseInt(String.valueOf(maxValue));
                right_textp.setText("₹ " + maxValue);
                // Moving either thumb inward stores both ends. For example, 0 and 1800 gives
                // price1 "0" and price2 "1800", because the max is under 2500 even though the min
                // is 0.
                if (Integer.parseInt(String.valueOf(minValue)) > 0) {
                    price1 = String.valueOf(minValue);
                    price2 = String.valueOf(maxValue);
                } else if (Integer.parseInt(String.valueOf(maxValue)) < 2500) {
                    price1 = String.valueOf(minValue);
                    price2 = String.valueOf(maxValue);
                } else {
                    price1 = "ALL";
                    price2 = "ALL";
                }
            }
        });


        // When every listed filter is already "ALL", reset only disables the buttons, closes the
        // panel and unchecks hc_check through performClick, whose listener sets hc to "ALL".
        // Otherwise it clears the labels, colors and static fields, then finishes and restarts
        // with the same intent. The new instance then sends a request with everything set to
        // "ALL". hc is not part of the first test.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lang.equalsIgnoreCase("ALL") && format.equalsIgnoreCase("ALL") && price1.equalsIgnoreCase("ALL") && price2.equalsIgnoreCase("ALL") && show1.equalsIgnoreCase("ALL") && show2.equalsIgnoreCase("ALL") && special.equalsIgnoreCase("ALL") && cinema_type.equalsIgnoreCase("ALL")) {
                    reset.setEnabled(false);
                    apply.setEnabled(false);
                    filter_view.setVisibility(View.GONE);
                    apply_filter = 0;
                    if (hc_check.isChecked()) {
                        hc_check.performClick();
                    }
                } else {
                    reset.setEnabled(false);
                    apply.setEnabled(false);

                    filter_icon.setImageResource(R.drawable.filterb);
                    filter_text.setTextColor(getResources().getColor(R.color.pvr_dark_black));
                    apply_filter = 0;
                    if (hc_check.isChecked()) {
                        hc_check.performClick();
                    }
                    hc = "ALL";
                    language_text.setText("ALL");
                    format_text.setText("ALL");
                    special_text.setText("ALL");
                    show_text.setText("8:00 - 24:00");
                    price_text.setText("0 - 2500");
                    hc = "ALL";
                    lang = "ALL";
                    format = "ALL";
                    special = "ALL";
                    price1 = "ALL";
                    price2 = "ALL";
                    show1 = "ALL";
                    show2 = "ALL";
                    cinema_type = "ALL";
                    language_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    format_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    special_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    show_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    price_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
                    // finish() followed by startActivity(getIntent()) recreates the screen.
                    // Resetting the static fields above is what makes the new instance start
                    // unfiltered, because they outlive this instance.
                    finish();
                    startActivity(getIntent());
                    filter_view.setVisibility(View.GONE);
                }

            }
        });

        // Both branches fetch shows through ShowSelectionLayout.getTheatreDataFromAPI with the
        // current date and cinema, and both set apply_filter to 1. Only a real filter paints the
        // icon and text as active and logs the chosen format.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lang.equalsIgnoreCase("ALL") && format.equalsIgnoreCase("ALL") && price1.equalsIgnoreCase("ALL") && price2.equalsIgnoreCase("ALL") && show1.equalsIgnoreCase("ALL") && show2.equalsIgnoreCase("ALL") && special.equalsIgnoreCase("ALL") && cinema_type.equalsIgnoreCase("ALL") && hc.equalsIgnoreCase("ALL")) {
                    filter_view.setVisibility(View.GONE);
                    reset.setEnabled(true);
                    apply.setEnabled(true);
                    apply_filter = 1;
                    filter_icon.setImageResource(R.drawable.filterb);
                    ShowSelectionLayout.getTheatreDataFromAPI(date_time, recyclerView, context, cinemaId, latitude, longitude);
                } else {
                    reset.setEnabled(true);
                    apply.setEnabled(true);

                    filter_icon.setImageResource(R.drawable.filtery);
                    apply_filter = 1;
                    filter_text.setTextColor(getResources().getColor(R.color.spi_blue));

                    ShowSelectionLayout.getTheatreDataFromAPI(date_time, recyclerView, context, cinemaId, latitude, longitude);
                    filter_view.setVisibility(View.GONE);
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
        // Restores the button state that matches apply_filter, hides the keyboard and expands the
        // app bar before showing the panel, so the panel is not opened under a collapsed header.
        filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                }
                filter_view.setVisibility(View.VISIBLE);

            }
        });
        // Uses rlTitle's visibility as the mode flag. If it is visible, search mode starts: the
        // title, filter, like and back views hide, and the keyboard is forced open on the edit
        // text. Otherwise the header returns, and clearing the text resets the list filter through
        // the TextWatcher.
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlTitle.getVisibility() == View.VISIBLE) {
                    search_icon.setImageResource(R.drawable.ic_clear_black_24dp);
                    rlTitle.setVisibility(View.GONE);
                    /*search*/
                    editTextSearch.setVisibility(View.VISIBLE);
                    /*filter*/
                    filter_icon.setVisibility(View.GONE);
                    /*like*/
                    hcIcon.setVisibility(View.GONE);
                    like.setVisibility(View.GONE);
                    /*HeadingViews*/
                    btbBack.setVisibility(View.GONE);
                    /*search*/
                    editTextSearch.setFocusable(true);
                    // SHOW_FORCED opens the keyboard even if the edit text has not finished taking
                    // focus yet.
                    editTextSearch.requestFocus();
                    final InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editTextSearch.setCursorVisible(true);
                } else {
                    search_icon.setImageResource(R.drawable.search);
                    /*search*/
                    editTextSearch.setVisibility(View.GONE);
                    editTextSearch.setCursorVisible(true);
                    /*filter*/
                    filter_icon.setVisibility(View.VISIBLE);
                    /*HeadingViews*/
                    btbBack.setVisibility(View.VISIBLE);
                    /*like*/
                    like.setVisibility(View.VISIBLE);

                    editTextSearch.setText("");
                    if (editTextSearch != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                    }
                    rlTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        // A "fromselect" extra hides the image container. getTheaterDetail also skips the
        // nearby-cinema request when this extra is present.
        if (getIntent().hasExtra("fromselect")) {
            rlImgContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a one-entry map with the value under CleverTapAPIClass.Name and pushes it as the
     * named event. Any exception is swallowed, so a failed analytics call does not interrupt
     * applying a filter.
     */
    public void eventclevertap (String nameevent, String value){
        try {
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put(CleverTapAPIClass.Name, value);
            CleverTapAPIClass.pushEvent(context, prodViewedAction, nameevent);
        }catch (Exception e){

        }
    }

    /**
     * Builds a focusable dropdown listing arrayList, sized to the anchor text's current width. The
     * lang parameter hides the static field of the same name, so the static is reached as
     * PCTheatreDetailActivity.lang. The key "lang" writes lang, "cin" writes cinema_type, and any
     * other key writes format.
     */
    private PopupWindow commonPopup(final List<String> arrayList, final TextView language_text, final String lang) {
        final PopupWindow popupWindow = new PopupWindow(PCTheatreDetailActivity.this);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_corner_radius_rect1));

        // the drop down list is a list view
        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayList) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The dropdown row is built with super.getView, so dropdown and normal rows share
                // the simple_spinner_item layout and get the same styling below.
                View listItem = super.getView(position, convertView, parent);
                parent.setBackgroundColor(Color.parseColor("#00000000"));
                parent.setBackgroundResource(R.drawable.round_corner_radius_rect1);
                listItem.setBackgroundColor(Color.parseColor("#00000000"));
                // visual settings for the list item
                TextView textView = (TextView) listItem.findViewById(android.R.id.text1);
                textView.setTextSize(14);
                textView.setPadding(25, 20, 8, 20);
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.parseColor("#494848"));

                return listItem;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View listItem = super.getView(position, convertView, parent);
                listItem.setBackgroundColor(Color.parseColor("#00000000"));
                parent.setBackgroundResource(R.drawable.round_corner_radius_rect1);
                // visual settings for the list item
                TextView textView = (TextView) listItem.findViewById(android.R.id.text1);
                textView.setTextSize(14);
                textView.setPadding(25, 20, 8, 20);
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.parseColor("#494848"));
                return listItem;
            }
        };


        ListView listView = new ListView(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reset.setEnabled(true);
                apply.setEnabled(true);
                language_text.setText(arrayList.get(position));
                // An "ALL" choice keeps the text gray. Any other choice turns it blue to show that
                // a filter is set.
                if (language_text.getText().toString().equalsIgnoreCase("ALL") && arrayList.get(position).equalsIgnoreCase("ALL")) {
                    language_text.setTextColor(Color.parseColor("#494848"));
                } else {
                    language_text.setTextColor(getResources().getColor(R.color.spi_blue));
                }
                if (lang.equalsIgnoreCase("lang")){
                    PCTheatreDetailActivity.lang = arrayList.get(position);
                }else if (lang.equalsIgnoreCase("cin")){
                    PCTheatreDetailActivity.cinema_type = arrayList.get(position);
                }else{
                    PCTheatreDetailActivity.format = arrayList.get(position);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setWidth(language_text.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);

        return popupWindow;
    }

    /**
     * Lists "ALL" followed by the names in specialShowList. A named choice stores that show's id
     * in special, not its name, so the request carries the id.
     */
    private PopupWindow specialShowPopup(final List<SpecialShow> specialShowList, final TextView language_text) {
        final PopupWindow popupWindow = new PopupWindow(PCTheatreDetailActivity.this);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_corner_radius_rect1));

        // the drop down list is a list view
        final List<String> names = new ArrayList<>();
        names.add("ALL");
        for (int i = 0; i < specialShowList.size(); i++) {
            names.add(specialShowList.get(i).getName());
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, names) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View listItem = super.getView(position, convertView, parent);
                parent.setBackgroundColor(Color.parseColor("#00000000"));
                parent.setBackgroundResource(R.drawable.round_corner_radius_rect1);
                // visual settings for the list item
                TextView textView = (TextView) listItem.findViewById(android.R.id.text1);
                textView.setTextSize(14);
                textView.setPadding(25, 20, 8, 20);
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.parseColor("#494848"));

                return listItem;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View listItem = super.getView(position, convertView, parent);
                parent.setBackgroundColor(Color.parseColor("#00000000"));
                parent.setBackgroundResource(R.drawable.round_corner_radius_rect1);
                TextView textView = (TextView) listItem.findViewById(android.R.id.text1);
                textView.setTextSize(14);
                textView.setPadding(25, 20, 8, 20);
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.parseColor("#494848"));
                return listItem;
            }
        };


        ListView listView = new ListView(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                language_text.setText(names.get(position));
                if (language_text.getText().toString().equalsIgnoreCase("ALL") && names.get(position).equalsIgnoreCase("ALL")) {
                    language_text.setTextColor(Color.parseColor("#494848"));
                } else {
                    language_text.setTextColor(getResources().getColor(R.color.spi_blue));
                }
                if (names.get(position).equalsIgnoreCase("ALL")) {
                    PCTheatreDetailActivity.special = "ALL";
                } else
                    // names starts with "ALL", so list positions are one ahead of specialShowList
                    PCTheatreDetailActivity.special = specialShowList.get(position - 1).getId();
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setWidth(language_text.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);

        return popupWindow;
    }
    /**
     * Shows the upper-cased name with letter spacing. An exception, such as one from a still-null
     * cinemaName, is ignored. The detail response calls this again after setting the name.
     */
    private void initData() {
        try {
            Util.applyLetterSpacing(title, cinemaName.toUpperCase(), PCConstants.LETTER_SPACING);
        } catch (Exception e) {
        }
    }

    /**
     * Plays the bottom_up_filter animation while showing the sheet. BottomHide hides it at once
     * with no animation.
     */
    public void BottomVisible() {
        llFilter.startAnimation(bottomUp);
        llFilter.setVisibility(View.VISIBLE);
    }

    public void BottomHide() {
        llFilter.setVisibility(View.GONE);
    }

    /**
     * The language and format cases read showDetailResponse1, which is set only after a successful
     * detail response. Each of those cases clears llRadio, rebuilds it with "All" plus the
     * options, and shows it as the only visible pane.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens login with a marker naming this screen, then finishes this screen.
            case R.id.btnLogin:
                Intent intent = new Intent(context, PCLoginActivity.class);
                intent.putExtra("activity_name", "theatreActivity");
                startActivity(intent);
                finish();
                break;
            case R.id.llEmail:
            case R.id.mail:
                openEmail();
                break;
            case R.id.llLocation:
            case R.id.location:
                openMap();
                break;
            case R.id.phone:
                openDialer();
                break;

            case R.id.theatreDetailLike:
                likeTheater();
                break;
            case R.id.theatreLike:
                likeTheater();
                break;
            case R.id.btnBackTheatreDetail:
                finish();
                break;
            case R.id.btnBack:
                finish();

                break;
            case R.id.ivCrossFilter:
                BottomHide();
                break;
            case R.id.tvLanguageFilter:
                colorchange(tvLanguageFilter);
                llRadio.removeAllViews();
                adddatalang(returnlist(showDetailResponse1.getData().getLngs()),"lang");
                mainlayoutvisibility(llRadio);
                break;
            case R.id.tvMovieFilter:
                colorchange(tvMovieFilter);
                llRadio.removeAllViews();
                adddatalang(returnlist(showDetailResponse1.getData().getFmts()),"for");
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
            // The sheet closes before the filter runs. applyclick turns the checkbox states into
            // ranges and fetches the shows. tvResetFilter clears everything and fetches again.
            case R.id.tvApplyFilter:
                BottomHide();
                applyclick();
                break;
            case R.id.tvResetFilter:
                BottomHide();
                ResetData();
                break;


        }
    }

    /**
     * Adds one radio row per entry and checks the row whose text matches the current value,
     * ignoring case. For example, with lang "ALL" and rows ["All", "X"], the "All" row is checked.
     * The rows are separate inflated layouts, not a RadioGroup, so a new choice writes the static
     * field and rebuilds the whole list. That rebuild leaves only the new row checked. The row
     * that is already checked gets no listener.
     */
    public void adddatalang (final ArrayList<String> arrayList, final String type){
        String typestring = "";
        if (type.equalsIgnoreCase("lang")){
            typestring = lang;
        }else if (type.equalsIgnoreCase("cin")){
            typestring = cinema_type;
        }else{
            typestring =  format;
        }
        for (int i=0;i<arrayList.size();i++){
            View mainView = LayoutInflater.from(context).inflate(R.layout.layout_radio_button, llRadio, false);
            final RadioButton radioYes = (RadioButton) mainView.findViewById(R.id.radioYes);
            radioYes.setText(arrayList.get(i));
            llRadio.addView(mainView);
            if (typestring.equalsIgnoreCase(arrayList.get(i))){
                radioYes.setChecked(true);
                changetextcolor(true,radioYes);
            }
            if (!radioYes.isChecked())
                radioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (type.equalsIgnoreCase("lang")){
                            PCTheatreDetailActivity.lang = radioYes.getText().toString();
                        }else if (type.equalsIgnoreCase("cin")){
                            PCTheatreDetailActivity.cinema_type = radioYes.getText().toString();
                        }else{
                            PCTheatreDetailActivity.format = radioYes.getText().toString();
                        }
                        llRadio.removeAllViews();
                        adddatalang(arrayList, type);

                    }
                });
        }
    }
    /**
     * Returns a new list that starts with "All". The argument is not modified. Picking that row
     * stores "All", which every test treats the same as "ALL".
     */
    public ArrayList<String> returnlist(ArrayList<String> arrayList){
        ArrayList<String> arrayList1 = new ArrayList<>();
        arrayList1.add("All");
        arrayList1.addAll(arrayList);
        return arrayList1;

    }

    /**
     * Works like adddatalang, but each row's tag holds the show id. special stores that id, and
     * the check state is matched against it. No "All" row is added here.
     */
    public void adddataspacial (final ArrayList<SpecialShow> arrayList1){
        for (int i=0;i<arrayList1.size();i++){
            View mainView = LayoutInflater.from(context).inflate(R.layout.layout_radio_button, llRadio, false);
            final RadioButton radioYes = (RadioButton) mainView.findViewById(R.id.radioYes);
            radioYes.setText(arrayList1.get(i).getName());
            radioYes.setTag(arrayList1.get(i).getId());
            llRadio.addView(mainView);
            if (special.equalsIgnoreCase(arrayList1.get(i).getId())){
                radioYes.setChecked(true);
                changetextcolor(true,radioYes);
            }
            if (!radioYes.isChecked())
                radioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        special = String.valueOf(radioYes.getTag());
                        llRadio.removeAllViews();
                        adddataspacial(arrayList1);

                    }
                });
        }
    }
    /**
     * Hides the four panes and then shows the one passed in. The argument must be one of them, or
     * no pane stays visible.
     */
    public  void mainlayoutvisibility (final LinearLayout linearLayout){
        llRadio.setVisibility(View.GONE);
        llAccessibility.setVisibility(View.GONE);
        llPrice.setVisibility(View.GONE);
        llShowtime.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checked boxes get the bold style and unchecked ones the normal style. The RadioButton
     * overload below does the same for radio rows.
     */
    public void changetextcolor (boolean value, CheckBox checkBox){
        if (value){
            checkBox.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_black_bold);
        }else{
            checkBox.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_normal_black);
        }
    }
    public void changetextcolor (boolean value, RadioButton checkBox){
        if (value){
            checkBox.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_black_bold);
        }else{
            checkBox.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_normal_black);
        }
    }

    /**
     * Pager adapter that holds only titles. getCount is the number of titles added, and each page
     * is a new empty Fragment.
     */
    class ViewPagerAdapter1 extends FragmentPagerAdapter {
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter1(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new Fragment();
            return fragment;

        }

        @Override
        public int getCount() {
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

    /**
     * The value sent is like.isChecked() as "true" or "false", read from the header like box
     * whichever of the two like views was tapped. isTheaterRefresh is set before the login check,
     * so it is set either way. A user who is not logged in sees both boxes unchecked and a login
     * prompt, and accepting it sets isLikedClicked.
     */
    private void likeTheater() {
        PCApplication.isTheaterRefresh = true;
        if (PCApplication.getPreference().getBoolean("is_login")) {
            CommonLike.updateLikeDislike(this, cinemaId, Type.THEATER.value, like.isChecked() + "");
        } else {
            toolBar.like.setChecked(false);
            like.setChecked(false);
            new PCOkCancelDialog(context, getString(R.string.contnue_with_login), context.getString(R.string.okl),
                    context.getString(R.string.cancel), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                    isLikedClicked = true;
                    Intent intent = new Intent(PCTheatreDetailActivity.this, PCLoginActivity.class);
                    intent.putExtra("activity_name", "theaterdetailsActivity");
                    startActivity(intent);
                }
            }, new OnNegativeButtonClick() {
                @Override
                public void onPressed() {
                }
            }).show();

        }
    }

    /**
     * When a new intent arrives while the user is logged in and a like was pending, the box is
     * checked, "true" is sent and the flag is cleared. The like therefore goes out at most once
     * per prompt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (PCApplication.getPreference().getBoolean("is_login") && isLikedClicked) {
            like.setChecked(true);
            CommonLike.updateLikeDislike(this, cinemaId, Type.THEATER.value, "true");
            isLikedClicked = false;
        }

    }


    /**
     * Does nothing when there is no email. ACTION_SENDTO with a mailto: URI opens only mail apps.
     * If no app handles it, the exception is caught and an alert is shown.
     */
    private void openEmail() {
        if (email == null || TextUtils.isEmpty(email))
            return;
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(Uri.parse("mailto:" + email));
        try {
            startActivity(mailIntent);
        } catch (Exception e) {
            DialogClass.alertDialog(this, "Unable to open Email Application");
        }
    }

    /**
     * Same pattern as openEmail. ACTION_DIAL only fills in the number in the dialer and does not
     * place the call.
     */
    private void openDialer() {
        if (phone == null || TextUtils.isEmpty(phone))
            return;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + phone));
        try {

            startActivity(dialIntent);
        } catch (Exception e) {
            DialogClass.alertDialog(this, "Unable to open Dialer Application");
        }

    }

    /**
     * Needs the cinema's coordinates, which updateUI sets. With GPS on, it builds a directions URL
     * from the caller's latitude_main and longitude_main to the cinema. Otherwise it builds a geo
     * URI with the cinema as both point and query, for example "geo:1.5,2.5?q=1.5,2.5". The intent
     * targets the maps app package only, so a missing app ends in the catch and an alert.
     */
    public void openMap() {
        if (latitude == null || longitude == null)
            return;

        Uri mapsUri;
        LocationChecker locationChecker = new LocationChecker(PCTheatreDetailActivity.this, null);
        if (locationChecker.isGPSTrackerEnable()) {
            mapsUri = Uri.parse("http://maps.google.com/maps?saddr=" + latitude_main + "," + longitude_main + "&daddr=" + latitude + "," + longitude);
        } else {
            mapsUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
        }
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, mapsUri);
        intent.setPackage("com.google.android.apps.maps");
        try {
            startActivity(intent);
        } catch (Exception e) {
            DialogClass.alertDialog(PCTheatreDetailActivity.this, "Unable to open Google Maps Application");
        }
    }

    /**
     * A null or empty list leaves the date strip untouched. The cast requires the response's list
     * to be an ArrayList.
     */
    private void createDayHorizontalScrollView(List<BookingDaysDao> list) {
        if (list != null && list.size() > 0) {
            ShowSelectionLayout.createDateView((ArrayList<BookingDaysDao>) list, llScrollParent, context, recyclerView, cinemaId, latitude, longitude,rl);
        }
    }



    /**
     * Copies the current static filters into the POST body. date is always sent empty, and each
     * range becomes one string. For example, price1 "300" and price2 "1800" give price "300-1800",
     * and show1 "9:00" and show2 "22:00" give time "9:00-22:00". Missing coordinates are sent as
     * empty strings. qr is added as "YES" only when PCApplication.FromScan is non-empty.
     */
    void getTheaterDetail() {
        String userId = PCApplication.getPreference().getString("user_id");
        String cityId = PCApplication.getPreference().getString("selectedCityId");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("date", "");
        params.put("cid", cinemaId);
        params.put("userid", userId);
        params.put("city", cityId);
        params.put("lang", lang);
        params.put("format", format);
        params.put("cinetypeQR", cinetypeQR);
        if (price1.equalsIgnoreCase("ALL") || price2.equalsIgnoreCase("ALL"))
            params.put("price", "ALL");
        else
            params.put("price", price1 + "-" + price2);
        if (show1.equalsIgnoreCase("ALL") || show2.equalsIgnoreCase("ALL"))
            params.put("time", "ALL");
        else {
            params.put("time", show1 + "-" + show2);
        }
        params.put("cinetype", cinema_type);
        params.put("special", special);
        if (latitude == null || longitude == null) {
            params.put("lng", "");
            params.put("lat", "");
        } else {
            params.put("lat", latitude);
            params.put("lng", longitude);
        }

        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            params.put("qr", "YES");

        }

        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String mUrl = PCApi.THEATRES_DETAILS;


        VolleyHelper.postRequestVolley(PCTheatreDetailActivity.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestType) {
                // The content views become visible before the status is checked. The failure
                // branch hides them again.
                appBarLayout.setVisibility(View.VISIBLE);
                NVScroll.setVisibility(View.VISIBLE);
                customeErrorLayout.setVisibility(View.GONE);
                DialogClass.dismissDialog(dialog);
                try {

                    Gson gson = new Gson();
                    TheatreDetailResponse showDetailResponse = gson.fromJson(response, TheatreDetailResponse.class);
                    // A response counts as success only if the status is "Success", ignoring case,
                    // and the code equals SUCCESS_CODE. Anything else goes to the error layout.
                    if (showDetailResponse.getStatus().equalsIgnoreCase("Success") && showDetailResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        updateUI(showDetailResponse.getData());
                        // Kept so the bottom-sheet tabs can rebuild their option lists from this
                        // response.
                        showDetailResponse1 = showDetailResponse;
                        Pvrlog.write("==theater==mc",showDetailResponse.getData().getMc()+"");
                        PCTheatreDetailActivity.childArrayList = showDetailResponse.getData();
                        childArrayList1 = showDetailResponse.getData();
                        cinemaName = showDetailResponse.getData().getCn();
                        tvCinemaNear.setText(Html.fromHtml("Also close to "+ "<b>" +cinemaName+ "</b>"));
                        initData();
                        if (childArrayList != null && childArrayList.getBtnc() != null) {
                            PCApplication.Btnc = childArrayList.getBtnc();
                        }
                        // The row is shown only when both getIna and getOua are non-empty.
                        // Otherwise it keeps the visibility it has in the layout.
                        if (showDetailResponse.getData().getIna() != null && !showDetailResponse.getData().getIna().equalsIgnoreCase("")){
                                if (!showDetailResponse.getData().getOua().equalsIgnoreCase("")) {
                                    llair.setVisibility(View.VISIBLE);
                                    textbox1.setText(showDetailResponse.getData().getIna());
                                    textbox2.setText(showDetailResponse.getData().getOua());
                                }
                        }
                        // The language and format rows appear only when there is more than one
                        // option, since a single option leaves nothing to choose.
                        if (childArrayList1 != null && childArrayList1.getLngs().size() > 1) {
                            language_parent.setVisibility(View.VISIBLE);
                        }else {
                            language_parent.setVisibility(View.GONE);
                        }
                        if (childArrayList1 != null && childArrayList1.getFmts().size() > 1) {
                            format_parent.setVisibility(View.VISIBLE);
                        }else {
                            format_parent.setVisibility(View.GONE);
                        }
                        showCustomToast();
                        cd = childArrayList.getCd();
                        // The first booking day becomes show_date. An empty day list throws here,
                        // and the catch below shows the generic error dialog.
                        show_date = childArrayList.getBd().get(0).getDate();

                        // A new static adapter replaces the old one, so filter() and later
                        // searches work on this response's shows.
                        adapter = new TheatersDetailsAdapter(showDetailResponse.getData().getChilds(), context, recyclerView, showDetailResponse.getData().getMc(), showDetailResponse.getData().getId());
                        recyclerView.setAdapter(adapter);
                        createDayHorizontalScrollView(showDetailResponse.getData().getBd());
                        // goneviews clears the nearby strip first. getothermovies then fills it
                        // again unless the screen was opened with "fromselect".
                        goneviews();
                        if (!getIntent().hasExtra("fromselect")){
                            getothermovies(cinemaId);
                        }
                    } else {
                        customeErrorLayout.setVisibility(View.VISIBLE);
                        appBarLayout.setVisibility(View.GONE);
                        NVScroll.setVisibility(View.GONE);
                        rlLayout.setVisibility(View.GONE);
                        // An empty adapter clears any rows left from an earlier response behind
                        // the error layout.
                        recyclerView.setAdapter(new TheatersDetailsAdapter(new ArrayList<>(), context, recyclerView, false, ""));
                        goneviews();
                        PCApiErrorHandler.handleErrorMessage(showDetailResponse.getCode(), showDetailResponse.getMessage(), context, dialog, errorLayout, PCTheatreDetailActivity.this, "theatre");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }

            }

            @Override
            public void requestEndedWithError(final VolleyError error, final int requestCode) {
                // On 401 or 403 the session token is refreshed, and on success the whole request
                // runs again through getTheatresDetailFromApi. If the refresh fails, or the error
                // is anything else, the error layout and the server-error dialog are shown.
                if (error.networkResponse != null && ((error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED) || (error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN))) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean bool) {
                            if (bool) {
                                DialogClass.dismissDialog(dialog);
                                getTheatresDetailFromApi();
                            } else {
                                customeErrorLayout.setVisibility(View.VISIBLE);
                                appBarLayout.setVisibility(View.GONE);
                                NVScroll.setVisibility(View.GONE);
                                rlLayout.setVisibility(View.GONE);
                                recyclerView.setAdapter(new TheatersDetailsAdapter(new ArrayList<>(), context, recyclerView, false, ""));
                                goneviews();
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCTheatreDetailActivity.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    customeErrorLayout.setVisibility(View.VISIBLE);
                    appBarLayout.setVisibility(View.GONE);
                    NVScroll.setVisibility(View.GONE);
                    rlLayout.setVisibility(View.GONE);
                    recyclerView.setAdapter(new TheatersDetailsAdapter(new ArrayList<>(), context, recyclerView, false, ""));
                    goneviews();
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCTheatreDetailActivity.this, dialog);
                }
            }

            @Override
            public void requestStarted(int requestCode) {
            }
        }, mUrl, params, 1, "gettheaterdetail", dialog);
    }

    /**
     * Hides the nearby-cinema strip and shows the spacer margin, the opposite of addviews.
     */
    public void goneviews(){
        llNearAdd.removeAllViews();
        llHorizontalScroll.setVisibility(View.GONE);
        view_up.setVisibility(View.GONE);
        llNear.setVisibility(View.GONE);
        llMargin.setVisibility(View.VISIBLE);
    }

    /**
     * TextUtils.isEmpty covers both null and "". With no cinema id there is nothing to request, so
     * the screen closes.
     */
    private void getTheatresDetailFromApi() {
        if (!TextUtils.isEmpty(cinemaId)) {
            getTheaterDetail();
        } else {
            finish();
        }
    }

    /**
     * Fills the header from the response. Boolean.parseBoolean returns false for anything but
     * "true", ignoring case, including null. latitude and longitude become the cinema's
     * coordinates, which openMap and later requests use. The amenity block hides completely when
     * parking, food and metro are all false. Otherwise each row shows only for its own flag.
     */
    private void updateUI(Data data) {
        like.setChecked(Boolean.parseBoolean(data.getLike()));
        rlLayout.setVisibility(View.VISIBLE);
        View_.setVisibility(View.VISIBLE);

        address = data.getAddr();
        phone = data.getPh();
        email = data.getEm();
        if(email!=null&&!email.equalsIgnoreCase("")){
            emailImageView.setVisibility(View.VISIBLE);
            llEmail.setVisibility(View.VISIBLE);
        }
        else {
            emailImageView.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
        }

        subject = data.getS();
        Util.applyLetterSpacing(tvAddress, address, PCConstants.LETTER_SPACING);
        latitude = data.getLat();
        longitude = data.getLang();
        tvlocation.setText(address);
        tvDistance.setText(data.getD());

        if (!data.isFo() && !data.isMe() && !data.isPar()) {
            llAvail.setVisibility(View.GONE);
        } else {
            llAvail.setVisibility(View.VISIBLE);
            if (data.isPar()) {
                llParking.setVisibility(View.VISIBLE);
            } else {
                llParking.setVisibility(View.GONE);
            }
            if (data.isFo()) {
                llFood.setVisibility(View.VISIBLE);
            } else {
                llFood.setVisibility(View.GONE);
            }
            if (data.isMe()) {
                llMetro.setVisibility(View.VISIBLE);
            } else {
                llMetro.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Runs every time the screen returns, so it leaves search mode and hides the keyboard. The
     * first logEvent starts a timed event. The second logs the same name with the cinema id as a
     * parameter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("THEATRE_DETAIL", true);
        if (editTextSearch != null) {
            search_icon.setImageResource(R.drawable.search);
            editTextSearch.setVisibility(View.GONE);
            btbBack.setVisibility(View.VISIBLE);


            filter_icon.setVisibility(View.VISIBLE);
            like.setVisibility(View.VISIBLE);

            editTextSearch.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
            rlTitle.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<>();
        params.put("THEATRE_ID", cinemaId);
        FlurryAgent.logEvent("THEATRE_DETAIL", params);
    }

    /**
     * Hides the keyboard from whichever view has focus, so it does not stay open over the next
     * screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Called by the error view's retry. It repeats the detail request, which closes the screen if
     * the cinema id is empty.
     */
    @Override
    public void onRefereshClick() {
        getTheatresDetailFromApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.logEvent("THEATRE_DETAIL", false);
    }

    /**
     * Passes the text to the static adapter's filterList and does nothing while adapter is null.
     */
    private void filter(String text) {

        if (adapter != null) {
            adapter.filterList(text);
        }
    }


    /**
     * The toast shows until the "press" preference holds something other than null, "" or "0".
     * Tapping its image stores "1".
     */
    public void showCustomToast() {
        if (PCApplication.getPreference().getString("press") == null || PCApplication.getPreference().getString("press").equalsIgnoreCase("") || PCApplication.getPreference().getString("press").equalsIgnoreCase("0")) {
            toast_layout_root.setVisibility(View.VISIBLE);
        } else {
            toast_layout_root.setVisibility(View.GONE);
        }
    }

    /**
     * While the bottom sheet is open, back only closes the sheet. Otherwise it falls through to
     * the default behavior.
     */
    @Override
    public void onBackPressed() {
        if (llFilter.getVisibility() == View.VISIBLE){
            llFilter.setVisibility(View.GONE);
        }else
            super.onBackPressed();
    }

    /**
     * Fetches cinemas near this one. The cinema id is sent as both cid and mid. Only a success
     * result with SUCCESS_CODE fills the strip. A 401 or 403 refreshes the token and retries, and
     * any other error is ignored, leaving the strip hidden by goneviews.
     */
    void getothermovies(String cid){
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (latitude == null || longitude == null) {
            params.put("lng", "");
            params.put("lat", "");
        } else {
            params.put("lat", latitude);
            params.put("lng", longitude);
        }
        params.put("city",PCApplication.getPreference().getString("selectedCityId"));
        params.put("cid",cid);
        params.put("mid",cid);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestType) {
                try {
                    Gson gson = new Gson();
                    NearMovies nearMovies = gson.fromJson(response, NearMovies.class);
                    if (nearMovies.getResult().equalsIgnoreCase("Success") && nearMovies.getCode() == PCConstants.SUCCESS_CODE) {
                        List<C> arrayList = nearMovies.getOutput().getC();
                        addviews(arrayList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                if (error.networkResponse != null && ((error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED) || (error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN))) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean bool) {
                            if (bool) {
                                getothermovies(cid);
                            }
                        }
                    }, PCTheatreDetailActivity.this);
                }
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, PCApi.NEARCINE_THEATER, params, 1, "nearcine_theater", dialog);
    }
    /**
     * Fills the horizontal strip with one card per nearby cinema and scrolls it back to the start.
     * Each card is width x 74 dp, with 8 dp side margins and 16 dp top and bottom margins. For
     * example, 432 px wide on a 1080 px screen. Each card carries its C item as its tag, and a tap
     * switches the screen to that cinema through resetdata.
     */
    public void addviews (final List<C> list){
        try {
            if (list != null && list.size() > 0) {
                llNearAdd.removeAllViews();
                llHorizontalScroll.setVisibility(View.VISIBLE);
                llHorizontalScroll.scrollTo(0, 0);
                view_up.setVisibility(View.VISIBLE);
                llNear.setVisibility(View.VISIBLE);
                llMargin.setVisibility(View.GONE);
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        View mainView = LayoutInflater.from(this).inflate(R.layout.layout_nearby_cinema, llNearAdd, false);
                        LinearLayout.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(width, Util.convertDpToPixel((float) 74, context));
                        marginLayoutParams.setMargins(Util.convertDpToPixel((float) 8, context), Util.convertDpToPixel((float) 16, context), Util.convertDpToPixel((float) 8, context),  Util.convertDpToPixel((float) 16, context));
                        mainView.setLayoutParams(marginLayoutParams);
                        PCTextView tvCinema = (PCTextView) mainView.findViewById(R.id.tvCinema);
                        PCTextView tvScreen = (PCTextView) mainView.findViewById(R.id.tvScreen);
                        tvCinema.setText(list.get(i).getN());
                        tvScreen.setText(list.get(i).getSc() + " Shows");
                        mainView.setTag(list.get(i));
                        mainView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null){
                                    C nearCinema = (C) v.getTag();
                                    cinemaId = nearCinema.getCId();
                                    resetdata(cinemaId,nearCinema.getN());
                                }
                            }
                        });
                        llNearAdd.addView(mainView);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Clears every filter and reopens this screen for the chosen cinema. getIntent() returns this
     * activity's own intent, so the new extras change it in place. Any deep-link data stays on the
     * intent, but onCreate lets the cinemaID extra override it. overridePendingTransition(0, 0)
     * after both finish and startActivity, plus FLAG_ACTIVITY_NO_ANIMATION, make the swap happen
     * without a transition.
     */
    public void resetdata(String id, String name) {
        reset.setEnabled(false);
        apply.setEnabled(false);
        filter_icon.setImageResource(R.drawable.filterb);
        filter_text.setTextColor(getResources().getColor(R.color.pvr_dark_black));
        apply_filter = 0;
        if (hc_check.isChecked()) {
            hc_check.performClick();
        }
        hc = "ALL";
        language_text.setText("ALL");
        format_text.setText("ALL");
        special_text.setText("ALL");
        show_text.setText("8:00 - 24:00");
        price_text.setText("0 - 2500");
        hc = "ALL";
        lang = "ALL";
        format = "ALL";
        special = "ALL";
        price1 = "ALL";
        price2 = "ALL";
        show1 = "ALL";
        show2 = "ALL";
        cinema_type = "ALL";
        language_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        format_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        special_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        show_text.setTextColor(getResources().getColor(R.color.pvr_light_black));
        price_text.setTextColor(getResources().getColor(R.color.pvr_light_black));

        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("cinemaID",id);
        intent.putExtra("cinemaName",name);
        if (!TextUtils.isEmpty(getIntent().getStringExtra(PCTheatreDetailActivity.this.latitude))) {
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
        }
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);

        filter_view.setVisibility(View.GONE);
    }

    /**
     * Shapes the bottom sheet's tab row after a reset. The special and cinema tabs always hide.
     * The format and language tabs show only with more than one option, and performClick selects
     * each one, so language ends up selected when both exist. If no option tab remains, the top
     * row hides and the price pane opens instead.
     */
    private void adddynamicdata (){
        tvSpacialFilter.setVisibility(View.GONE);
        tvCinemaFilter.setVisibility(View.GONE);
        if (showDetailResponse1 != null && showDetailResponse1.getData().getFmts() != null && showDetailResponse1.getData().getFmts().size() > 1){
            tvMovieFilter.setVisibility(View.VISIBLE);
            tvMovieFilter.performClick();
        }else {
            tvMovieFilter.setVisibility(View.GONE);
        }
        if (showDetailResponse1 != null && showDetailResponse1.getData().getLngs() != null && showDetailResponse1.getData().getLngs().size() > 1){
            tvLanguageFilter.setVisibility(View.VISIBLE);
            tvLanguageFilter.performClick();
        }else {
            tvLanguageFilter.setVisibility(View.GONE);
        }
        if (tvLanguageFilter.getVisibility() == View.GONE && tvMovieFilter.getVisibility() == View.GONE && tvCinemaFilter.getVisibility() == View.GONE && tvSpacialFilter.getVisibility() == View.GONE){
            viewTopFilter.setVisibility(View.GONE);
            colorchange(tvPriceFilter);
            mainlayoutvisibility(llPrice);
        }
    }

    /**
     * Looks up the tab views again, sets all seven to the gray style, then makes the chosen one
     * bold.
     */
    public void colorchange (PCTextView textView){
        tvLanguageFilter = (PCTextView) findViewById(R.id.tvLanguageFilter);
        tvMovieFilter = (PCTextView) findViewById(R.id.tvMovieFilter);
        tvCinemaFilter = (PCTextView) findViewById(R.id.tvCinemaFilter);
        tvSpacialFilter = (PCTextView) findViewById(R.id.tvSpacialFilter);
        tvPriceFilter = (PCTextView) findViewById(R.id.tvPriceFilter);
        tvShowFilter = (PCTextView) findViewById(R.id.tvShowFilter);
        tvAccessibilityFilter = (PCTextView) findViewById(R.id.tvAccessibilityFilter);
        tvLanguageFilter.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_gray_normal);
        tvMovieFilter.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_gray_normal);
        tvCinemaFilter.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_gray_normal);
        tvSpacialFilter.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_gray_normal);
        tvPriceFilter.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_gray_normal);
        tvShowFilter.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_gray_normal);
        tvAccessibilityFilter.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_gray_normal);
        textView.setTextAppearance(PCTheatreDetailActivity.this, R.style.text_black_bold);
    }
    /**
     * Builds each range from the checked bands: the upper end comes from the highest checked band
     * and the lower end from the lowest. For example, the 500 and 1000 price bands give price1
     * "500" and price2 "1500". Morning plus evening gives show1 "09:00" and show2 "20:00". If the
     * "all" box and every band are unchecked, the previous values stay.
     */
    public void applyclick (){
        if (cbpriceAll.isChecked()){
            price1 = "ALL";
            price2 = "ALL";
        }
        else {
            if (cbpricetwenty.isChecked()){
                price2 = "2500";
            }else if (cbpricefifteen.isChecked()){
                price2 = "2000";
            }else if (cbpriceten.isChecked()){
                price2 = "1500";
            }else if (cbpricefive.isChecked()){
                price2 = "1000";
            }else if (cbpriceZero.isChecked()){
                price2 = "500";
            }
            if (cbpriceZero.isChecked()){
                price1 = "0";
            }else if (cbpricefive.isChecked()){
                price1 = "500";
            }else if (cbpriceten.isChecked()){
                price1 = "1000";
            }else if (cbpricefifteen.isChecked()){
                price1 = "1500";
            }else if (cbpricetwenty.isChecked()){
                price1 = "2000";
            }
        }

        if(cbShowAll.isChecked()) {
            show1 = "ALL";
            show2 = "ALL";
        }else
        {
            if (cbShowNight.isChecked()){
                show2 = "24:00";
            }else if (cbShowEvening.isChecked()){
                show2 = "20:00";
            }else if (cbShowAfternoon.isChecked()){
                show2 = "17:00";
            }else if (cbShowMorning.isChecked()){
                show2 = "12:00";
            }
            if (cbShowMorning.isChecked()){
                show1 = "09:00";
            }else if (cbShowAfternoon.isChecked()){
                show1 = "12:00";
            }else if (cbShowEvening.isChecked()){
                show1 = "17:00";
            }else if (cbShowNight.isChecked()){
                show1 = "20:00";
            }
        }
        if (!format.equalsIgnoreCase("All")) {
            eventclevertap(CleverTapAPIClass.Format, format);
        }
        // Both branches fetch through getTheatreDataFromAPI and set apply_filter to 1. Only the
        // filtered branch paints the icon and text as active. Unlike the panel's apply button,
        // this test also includes ad and cc.
        if (lang.equalsIgnoreCase("ALL") && format.equalsIgnoreCase("ALL") && price1.equalsIgnoreCase("ALL") &&
                price2.equalsIgnoreCase("ALL") && show1.equalsIgnoreCase("ALL") && show2.equalsIgnoreCase("ALL") &&
                special.equalsIgnoreCase("ALL") && cinema_type.equalsIgnoreCase("ALL")
                && hc.equalsIgnoreCase("ALL") && ad.equalsIgnoreCase("ALL") && cc.equalsIgnoreCase("ALL")){
            ShowSelectionLayout.getTheatreDataFromAPI(date_time, recyclerView, context, cinemaId, latitude, longitude);
            apply_filter = 1;
            filter_icon.setImageResource(R.drawable.filterb);
        } else {
            filter_icon.setImageResource(R.drawable.filtery);
            filter_text.setTextColor(getResources().getColor(R.color.spi_blue));
            ShowSelectionLayout.getTheatreDataFromAPI(date_time, recyclerView, context, cinemaId, latitude, longitude);
            apply_filter = 1;
        }
    }

    /**
     * The static fields are reset first. The checkbox changes that follow run onCheckedChanged,
     * which restyles the text and sets ad, cc and hc to "All" again. It then fetches unfiltered
     * shows and rebuilds the sheet's tabs through adddynamicdata.
     */
    public void ResetData (){
        lang="ALL";
        format="ALL";
        special="ALL";
        price1 = "ALL";
        price2 = "ALL";
        show1 = "ALL";
        hc = "ALL" ;
        show2 = "ALL";
        cinema_type = "ALL";
        ad = "ALL";
        cc = "ALL";



        cbWheelChair.setChecked(false);
        cbCC.setChecked(false);
        cbAD.setChecked(false);


        //Price
        cbpriceAll.setChecked(true);
        cbpriceZero.setChecked(false);
        cbpricefive.setChecked(false);
        cbpriceten.setChecked(false);
        cbpricefifteen.setChecked(false);
        cbpricetwenty.setChecked(false);

        //ShowTime
        cbShowAll.setChecked(true);
        cbShowMorning.setChecked(false);
        cbShowAfternoon.setChecked(false);
        cbShowEvening.setChecked(false);
        cbShowNight.setChecked(false);


        filter_icon.setImageResource(R.drawable.filterb);
        filter_text.setTextColor(getResources().getColor(R.color.pvr_dark_black));
        ShowSelectionLayout.getTheatreDataFromAPI(date_time, recyclerView, context, cinemaId, latitude, longitude);

        adddynamicdata();


    }
}
