/*
 * Runs the snack-ordering screen. It posts the cinema, seat and audi details to the menu endpoint,
 * turns the returned items into category tabs with an optional veg or non-veg filter, keeps a
 * running item count and price total as items are added or removed, and then saves the order and
 * opens the next screen. The entry mode comes from the "from" extra or an incoming data URI, and
 * it decides which buttons show and which request type is sent. Much of the state is held in
 * public static fields, such as saveFoodItem, the item lists, the counter and total views and the
 * pager adapter, so other classes can read and change them through the class. A menu reply fills
 * actualDetailList; updateAdapter derives the filtered lists from it and rebuilds the pager, and
 * setListview rebuilds the cart panel from saveFoodItem. On Continue, btnClick chooses between a
 * food-only save (saveOrderFnB) and attaching food to an open transaction (setFoodApi), and both
 * end in moveToSLAP.
 */
package com.brabera.ui.selectfood.activties;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.NestedListViewFood;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.LinearLayoutManager;
import com.brabera.customeview.MaxHeightLinearLayout;
import com.brabera.customeview.PCCustomViewPager;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.sessiontimer.PCTimer;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.sessiontimer.SessionAPI;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.cinechef.PCChinechefActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.loyality.PagerAdapter;
import com.brabera.ui.ordersnacks.dao.SaveOrder;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.selectfood.adapters.AllGrabBiteAdapter;
import com.brabera.ui.selectfood.adapters.GrabABiteListAdapterAll;
import com.brabera.ui.selectfood.adapters.RecommendBiteListAdapterAll;
import com.brabera.ui.selectfood.adapters.SearchAdapter;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.selectfood.dao.FoodDao;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.dao.SaveFoodItem;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.ui.selectfood.fragment.AllCouponFragment;
import com.brabera.ui.selectfood.fragment.ComboFragment;
import com.brabera.ui.selectfood.fragment.PopCornFragment;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.ui.tickets.dao.DataApiResponse;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Activity that is also the click listener for back, skip, Continue and the cart bar. It is passed
 * as GrabABiteActivity.this to the error handlers as their ViewRefreshListener, which is how
 * onRefereshClick can be reached.
 */
public class GrabABiteActivity extends PCBaseActivity implements View.OnClickListener, ViewRefreshListener {

    private ImageButton btnSearch, btnfilter;
    /**
     * btnCounter1 and btnPrice1 are bound to the same views that initFields then copies into the
     * static btnCounter and btnPrice.
     */
    private PCTextView btnCounter1, btnPrice1, title, tvTotalPriceText, h1_view, h2_view;
    private ImageView filter_btn, veg_non, bnr;
    private LinearLayout tv_all, tv_veg, tv_non_veg, ll_flt, tv_flt, foodMsg;
    /**
     * Static cart bar. The count listeners show it, and they hide it again when the count returns
     * to zero while food_type is 1.
     */
    public static LinearLayout btitem;
    /**
     * 1 when the entry mode offers Skip and 0 otherwise. It is static, so when no "from" extra is
     * given it keeps whatever value the previous screen instance left.
     */
    public static int food_type = 1;
    private ImageView btnBack;
    private RelativeLayout errorLayout,mszLayout;
    /**
     * Active diet filter: 0 means all, 1 means veg only, 2 means non-veg only. updateAdapter,
     * filterPopup, the search dialog and every filter tint branch on this value.
     */
    private int isVegNonAll = 0;
    /**
     * True while the filter row ll_flt is hidden; each tap on tv_flt flips it.
     */
    private boolean idfltr = true;
    /**
     * 0 after All was chosen from the filter row and 1 after veg or non-veg. It decides whether
     * reopening the row keeps the highlighted filter icon.
     */
    private int all = 0;
    /**
     * Number of items in the order, shown in btnCounter. onCreate resets it to 0. Each count
     * listener in this class raises or lowers it, and a remove never takes it below 0.
     */
    public static int count;
    /**
     * Entry mode. A data URI sets it to "scan" or "pscan", and otherwise it comes from the "from"
     * extra. It selects the visible buttons, the request type that is sent and the next screen.
     */
    private String  from = "";
    private boolean isInSeatDining;
    /**
     * Items shown under the ALL tab after the diet filter is applied; updateAdapter replaces it on
     * every rebuild.
     */
    public static List<FoodItemDao> allDetailList;
    /**
     * Every item of the last menu regardless of the filter. Building order strings and cart rows
     * looks items up here by id, so an item still resolves while the filter hides it.
     */
    public static List<FoodItemDao> foodMainlList;
    List<FoodItemDao> popcornDetailList;
    List<FoodItemDao> filterListData;
    /**
     * Items exactly as received, after any outlet filter. Each category tab is built from this
     * list.
     */
    public static List<FoodItemDao> allDetailList1;
    /**
     * Per-item counts: each Food has an id and a count string in getC(), and entries whose count
     * is "0" are dropped before saving. Every read casts it to ArrayList, so it must hold one.
     */
    public static List<Food> foodCounterList;
    /**
     * Tab titles in tab order: "ALL" first, then each non-empty category name in the order it
     * first appears in the menu.
     */
    private List<String> cat_list;
    /**
     * Session timer receiver. It is created only when the order is not food-only and the payment
     * type is not chooseMovie, myBookings or inTheatre. onResume and onPause register and
     * unregister it only when it exists.
     */
    private PCTimerBroadCast pcTimerBroadCast;
    private TabLayout tabLayout;
    private PCCustomViewPager viewPager;
    public static PagerAdapter adapter;
    public static int seat_count;
    /**
     * seat_count and seat_message come from the menu's aqt and nams fields, and are set only when
     * aqt is non-empty.
     */
    public static String seat_message = "";
    public static PCTextView btnCounter,btnPrice,tvTotalPriceValue,skip;
    /**
     * Snapshot of the displayed total. Each count listener reads it as the starting value of its
     * BigDecimal sum.
     */
    public static String totalPrice;
    public static String currency;
    public static String type_text = "";
    public static PCTextView tvTotalPriceValue1,btnContinue;
    /**
     * Overlay shown behind the open cart; tapping it collapses the cart.
     */
    public static RelativeLayout disable;
    public static NestedScrollView cartView;
    private TextView tvInfo;

    /**
     * The order being built. Before each save, setFood is called with the non-zero counts.
     */
    public static SaveFoodItem saveFoodItem;
    /**
     * Rows of the cart panel, rebuilt by setListview.
     */
    public List<GrabData> listGrab = null;
    /**
     * Booking details handed to later screens. The field stays null unless they arrived in the
     * intent or a data URI created an empty object.
     */
    private PaymentIntentData paymentIntentData = null;

    /**
     * Parsed reply of the last save request, set by saveOrderFnB and setFoodApi. moveToSLAP and
     * addSeat take the booking and transaction ids from it.
     */
    DataApiResponse data;
    /**
     * Holds PCConstants.FNB for a food-only order, either from the booking details or after
     * saveOrderFnB succeeds.
     */
    private String fnb = "";
    private String bid = "";
    private String transactionId = "";
    private String date = "";
    private String paymentType = "";
    private String cinemaname;
    private String cinemaID;
    private String cinemadate;
    private String showID;
    private int selectedSeats;
    private ProgressDialog dialog;
    /**
     * Running tally of added items by id, shared statically. The listeners here add an entry with
     * count 1 on an id's first add and afterwards only change its count.
     */
    public static List<AllSelected> allSelected = new ArrayList<>();
    private String select_cat = "";
    /**
     * Unfiltered menu from the last reply. The filter taps rebuild the tabs only when this list is
     * non-empty.
     */
    List<FoodItemDao> actualDetailList;
    private String select_id;
    TextView nofound;
    List<FoodItemDao> rec_allDetailList;
    private PopupWindow recomend_popup;
    RecyclerView rc, recommendView;
    LinearLayout recomView;
    GrabABiteListAdapterAll rec_adapter;
    String show_time="";
    String count_id = "0";
    /**
     * Screen height in pixels less 400, computed in onCreate. It caps the cart panel and is the
     * limit used by OnViewGlobalLayoutListener.
     */
    private int maxHeight;
    MaxHeightLinearLayout ll_bottom;

    /**
     * Set to 1 after the cart panel is collapsed from the cart bar and to 0 when it is opened.
     * OnViewGlobalLayoutListener clamps the height only while this is 1.
     */
    int click_type=0;
    int click_count=0;
    ImageView cancel,dropDown;
    Activity context = this;
    Dialog toolbarSearchDialog = null;
    public static EditText searchPcTextView;
    SearchAdapter searchAdapter;
    private ImageView clearBtn;
    /**
     * Tab that was current when a cart count changed or the cart was opened. The pager returns to
     * it when the cart closes.
     */
    int item_pos = 0;
    /**
     * Seat and audi are sent with each request. They come from the data URI, and the SEAT and AUDI
     * extras override them.
     */
    String seat = "";
    String audi = "";

    /**
     * Booking id sent as cbookid in the menu request. It is set only when paymentType is
     * myBookings or chooseMovie.
     */
    private String cBookId = "";

    /**
     * Raw body of the last save reply. It is passed to the next screen as sounds_like_a_plan and
     * stays empty until a save succeeds.
     */
    String res = "";

    public GrabABiteActivity() {
        // every new screen starts with an empty order
        saveFoodItem = new SaveFoodItem();
    }

    /**
     * Binds the views and their listeners, applies the entry mode from the "from" extra, builds an
     * empty pager and zeroes the totals. It must run after currency is set and before
     * allClickListeners, which uses searchPcTextView and clearBtn.
     */
    private void initFields() {
        btnBack = context.findViewById(R.id.btnBack);

        btnSearch = findViewById(R.id.searchBtn);
        btnfilter = findViewById(R.id.filter);

        btnCounter1 = findViewById(R.id.btnCounter);
        btnPrice1 = findViewById(R.id.pricebtn);

        btnCounter = btnCounter1;
        btnPrice = btnPrice1;

        btnSearch.setVisibility(View.VISIBLE);
        btnfilter.setVisibility(View.VISIBLE);

        bnr = context.findViewById(R.id.bnr);
        title = context.findViewById(R.id.title);
        skip = context.findViewById(R.id.skip);
        tv_all = context.findViewById(R.id.tv_all);
        tv_veg = context.findViewById(R.id.tv_veg);
        tv_non_veg = context.findViewById(R.id.tv_non_veg);
        tv_flt = context.findViewById(R.id.tv_flt);
        filter_btn = context.findViewById(R.id.filter_btn);
        veg_non = context.findViewById(R.id.veg_non);
        ll_flt = context.findViewById(R.id.ll_flt);


        foodMsg = context.findViewById(R.id.foodMsgView);
        h1_view = context.findViewById(R.id.h_text);
        h2_view = context.findViewById(R.id.h_textt);

        h2_view.setSelected(true);

        searchPcTextView = findViewById(R.id.searchTextView);
        clearBtn = findViewById(R.id.clearBtn);

        recommendView = findViewById(R.id.recommendList);
        recomView = findViewById(R.id.recomView);
        // Recommendations scroll sideways in a single row.
        recommendView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        dropDown = findViewById(R.id.dropDown);
        mszLayout= findViewById(R.id.mszLayout);
        tvInfo= findViewById(R.id.tvInfo);

        title.setText("ORDER SNACKS");

        // Clears the search text and drops focus so the keyboard can be hidden. The text change
        // also refilters the current tab with an empty query through the watcher in
        // allClickListeners.
        clearBtn.setOnClickListener(view -> {
            searchPcTextView.setText("");
            searchPcTextView.setFocusable(false);
            searchPcTextView.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchPcTextView.getWindowToken(), 0);
        });

        // Type "0" makes the popup apply its choice through the tv_all, tv_veg and tv_non_veg
        // handlers, which rebuild the tabs. The negative offset lifts the popup by 56 dp over the
        // button.
        btnfilter.setOnClickListener(view -> {
            PopupWindow popupWindow = filterPopup(context,"0",btnfilter);
            popupWindow.showAsDropDown(view, 0, -Util.convertDpToPixel(56, context));
        });
        btnSearch.setOnClickListener(view -> loadToolBarSearch());


        // Toggles the filter row. Opening it keeps the active-filter icon when veg or non-veg was
        // chosen. Closing it resets the diet filter to all and rebuilds the tabs from the full
        // menu.
        tv_flt.setOnClickListener(view -> {

            if (idfltr) {
                idfltr = false;
                ll_flt.setVisibility(View.VISIBLE);

                if (all != 0) {
                    filter_btn.setImageResource(R.drawable.filter_icon);
                    tv_flt.setBackground(getResources().getDrawable(R.drawable.round_corner_rect_yellow_border));
                }
            } else {

                filter_btn.setImageResource(R.drawable.filter_iconb);
                idfltr = true;
                ll_flt.setVisibility(View.GONE);
                tv_flt.setBackground(getResources().getDrawable(R.drawable.round_corner_radius_rect));

                isVegNonAll = 0;

                if (actualDetailList != null && actualDetailList.size()>0)
                    updateAdapter(actualDetailList);

            }


        });

        // All: clears the diet filter, collapses the row, restores the plain icon and backgrounds,
        // rebuilds the tabs and hides the veg badge.
        tv_all.setOnClickListener(view -> {

            ll_flt.setVisibility(View.GONE);
            isVegNonAll = 0;
            idfltr = true;
            all = 0;

            filter_btn.setImageResource(R.drawable.filter_iconb);
            tv_flt.setBackground(getResources().getDrawable(R.drawable.round_corner_radius_rect));

            tv_all.setBackground(getResources().getDrawable(R.drawable.round_corner_rect_yellow_border));
            tv_veg.setBackground(getResources().getDrawable(R.drawable.round_corner_radius_rect));
            tv_non_veg.setBackground(getResources().getDrawable(R.drawable.round_corner_radius_rect));

            if (actualDetailList != null && actualDetailList.size()>0)
                updateAdapter(actualDetailList);
            veg_non.setVisibility(View.GONE);
        });
        // Veg: sets isVegNonAll to 1, marks the filter as active, rebuilds the tabs with veg items
        // only and shows the veg badge.
        tv_veg.setOnClickListener(view -> {

            isVegNonAll = 1;
            idfltr = true;
            all = 1;

            filter_btn.setImageResource(R.drawable.filter_icon);
            tv_flt.setBackground(getResources().getDrawable(R.drawable.round_corner_rect_yellow_border));
            ll_flt.setVisibility(View.GONE);
            tv_all.setBackground(getResources().getDrawable(R.drawable.round_corner_radius_rect));
            tv_veg.setBackground(getResources().getDrawable(R.drawable.round_corner_rect_yellow_border));
            tv_non_veg.setBackground(getResources().getDrawable(R.drawable.round_corner_radius_rect));


            if (actualDetailList != null && actualDetailList.size()>0)
                updateAdapter(actualDetailList);
            veg_non.setVisibility(View.VISIBLE);
            veg_non.setImageResource(R.drawable.veg);
        });
        // Non-veg: works like the veg handler, with isVegNonAll set to 2 and the non-veg badge
        // shown.
        tv_non_veg.setOnClickListener(view -> {

            isVegNonAll = 2;
            idfltr = true;
            all = 1;

            filter_btn.setImageResource(R.drawable.filter_icon);
            ll_flt.setVisibility(View.GONE);
            tv_flt.setBackground(getResources().getDrawable(R.drawable.round_corner_rect_yellow_border));
            tv_all.setBackground(getResources().getDrawable(R.drawable.round_corner_radius_rect));
            tv_veg.setBackground(getResources().getDrawable(R.drawable.round_corner_radius_rect));
            tv_non_veg.setBackground(getResources().getDrawable(R.drawable.round_corner_rect_yellow_border));


            if (actualDetailList != null && actualDetailList.size()>0)
                updateAdapter(actualDetailList);
            veg_non.setVisibility(View.VISIBLE);
            veg_non.setImageResource(R.drawable.non_veg);
        });

        // The ids are swapped: tvTotalPriceValue is bound to tvTotalPriceValue1 and the other way
        // round. tvTotalPriceValue holds the bare number that the listeners parse, and
        // tvTotalPriceValue1 shows it with the currency prefix.
        tvTotalPriceValue = findViewById(R.id.tvTotalPriceValue1);
        tvTotalPriceValue1 = findViewById(R.id.tvTotalPriceValue);
        btnContinue = findViewById(R.id.btnContinue);
        btitem = findViewById(R.id.btitem);

        // Modes pcOrdrsnc, cinechef, scan and pscan hide Skip, show the cart bar and Continue at
        // once, and set food_type to 0. Any other mode shows Skip and sets food_type to 1, so a
        // later count of zero hides the cart bar again.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");

            if (!from.equalsIgnoreCase("pcOrdrsnc") && !from.equalsIgnoreCase("cinechef") && !from.equalsIgnoreCase("scan") && !from.equalsIgnoreCase("pscan")) {
                skip.setVisibility(View.VISIBLE);
                food_type = 1;
            } else {
                skip.setVisibility(View.GONE);
                btitem.setVisibility(View.VISIBLE);
                btnContinue.setVisibility(View.VISIBLE);
                food_type = 0;

            }
        }
        else {
            skip.setVisibility(View.GONE);
            btitem.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.VISIBLE);
        }

        tvTotalPriceText = findViewById(R.id.tvTotalPriceText);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(0);
        // cat_list is still empty here, so this first adapter has no pages. The real tabs appear
        // when updateAdapter runs after the menu reply.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.disableScroll(true);

        // Both totals start at zero. The count listeners parse tvTotalPriceValue with BigDecimal,
        // so it must always hold a plain number.
        tvTotalPriceValue.setText("0");
        tvTotalPriceValue1.setText(currency + "0");
        btnCounter.setText("0");

        btnBack.setOnClickListener(this);
        skip.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btitem.setOnClickListener(this);
        errorLayout = findViewById(R.id.erroLayout);
    }

    /**
     * Global-layout callback that sets the watched view's layout height to maxHeight when the view
     * grows taller than that. It does this only while click_type is 1, and it changes the layout
     * params without requesting a new layout.
     */
    class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View view;

        public OnViewGlobalLayoutListener(View view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            if (view.getHeight() > maxHeight) {
                if(click_type==1) {
                    view.getLayoutParams().height = maxHeight;
                    System.out.println("maxHeight" + maxHeight + "fekfn" + view.getHeight());
                }
            }
        }
    }



    /**
     * Sets up the screen in a fixed order: lists and metrics, the data URI, the cart views,
     * currency and initFields, booking details, search listeners, the seat and audi extras, and
     * then the first menu request. Each step reads fields filled by the steps before it.
     */
    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.grab_a_bite_header);

        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Food_Selection_Screen);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a display 2000 pixels tall gives a maxHeight of 1600.
        maxHeight = metrics.heightPixels - 400;
        // These lists must exist before setListview and initFields read them; the menu reply
        // replaces most of them.
        filterListData = new ArrayList();
        // count is static, so it is cleared for each new screen.
        count = 0;
        allDetailList = new ArrayList();
        foodMainlList = new ArrayList();
        popcornDetailList = new ArrayList();
        comboDetailList = new ArrayList();
        bebrageDetailList = new ArrayList();
        cat_list = new ArrayList();

        NotifyVisitorEvent.showInAppNoti(context);
        PCSeatSelectionActivity.countvVal = 1;

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // A data URI means the screen was opened from a link. The path is split on "/", and
        // because it starts with "/" the first element is empty. Five elements, as for /a/b/c/d,
        // give cinema b, audi c, seat d and mode scan. Any other length takes the cinema from
        // element 3, so it needs at least four elements, and sets mode pscan.
        if (data !=null) {
            String host = data.getAuthority();
            String[] params = data.getPath().split("/");
            if (params.length==5) {
                cinemaID = (params[2]);
                seat = (params[4]);
                audi = (params[3]);
                from ="scan";
            }
            else {
                cinemaID = (params[3]);
                seat ="";
                audi ="";
                from ="pscan";
            }
            // Link entries are treated as in-theatre orders, and an empty booking-details object
            // is created so that later calls have one to work on.
            paymentType = "inTheatre";

            paymentIntentData = new PaymentIntentData();

        }
        listview = findViewById(R.id.lv);
        cartView = findViewById(R.id.cartView);

        listview.setNestedScrollingEnabled(true);

        ll_bottom = findViewById(R.id.ll_bottom);
        // The cap is given in dp: 1600 pixels at density 2.0 becomes 800.
        ll_bottom.setMaxHeightDp((int) (maxHeight / metrics.density));
        disable = findViewById(R.id.disable);

        // Runs before any menu exists, so the cart list starts empty. The pager adapter is still
        // null here, which setListview checks for.
        setListview();

        // Collapses the cart and its overlay and returns the pager to the tab saved in item_pos.
        disable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.setVisibility(View.GONE);
                cartView.setVisibility(View.GONE);
                disable.setVisibility(View.GONE);
                dropDown.setImageResource(R.drawable.ic_expand_less);
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(item_pos);
            }
        });


        // The currency must be loaded before initFields, because initFields writes the currency
        // prefix into tvTotalPriceValue1. initFields looks up errorLayout, which the session timer
        // built below needs.
        currency = getResources().getString(R.string.currency);
        initFields();
        // Booking details, when present, override any cinema id from a link. They also fill the
        // ids used by every request and by the next screen.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            cinemaname = paymentIntentData.getName();
            cinemadate = paymentIntentData.getDate();
            cinemaID = paymentIntentData.getCinemaID();
            if (paymentIntentData.getShowID() != null)
                showID = paymentIntentData.getShowID();
            if (paymentIntentData.getTransactionID() != null)
                transactionId = paymentIntentData.getTransactionID();
            if (paymentIntentData.getDate() != null)
                date = paymentIntentData.getDate();
            if (paymentIntentData.getFnb() != null)
                fnb = paymentIntentData.getFnb();
            if (paymentIntentData.getPaymentType() != null)
                paymentType = paymentIntentData.getPaymentType();

            type_text = paymentType;

            if (paymentIntentData.getSelectedSeats() != 0)
                selectedSeats = paymentIntentData.getSelectedSeats();
            if (paymentIntentData.getBookingID() != null) {
                bid = paymentIntentData.getBookingID();
            }

            if (paymentType.equalsIgnoreCase("myBookings") || paymentType.equalsIgnoreCase("chooseMovie"))
                cBookId = paymentIntentData.getBookingID();
            Pvrlog.write("==bid=intent=", fnb + paymentType);
            saveFoodItem.setCinemaId(cinemaID);
            saveFoodItem.setTransactionId(transactionId);


            // The show id must be numeric here, because Integer.valueOf throws otherwise.
            if (showID != null && !TextUtils.isEmpty(showID)) {
                saveFoodItem.setSessionId(Integer.valueOf(showID));
            }
            // The session timer runs only when the order is not food-only and the payment type is
            // not chooseMovie, myBookings or inTheatre. btnClick and onBackPressed split on the
            // same values.
            if (!fnb.equals(PCConstants.FNB) && !paymentType.equals("chooseMovie") && !paymentType.equals("myBookings") && !paymentType.equals("inTheatre")) {
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, this, cinemaID, transactionId, paymentIntentData.getPaymentType(), paymentIntentData.getBookingID());
            }
        }
        // Needs searchPcTextView and clearBtn, which initFields has bound.
        allClickListeners();

        // The SEAT and AUDI extras take precedence over values from the link.
        if (getIntent().getStringExtra("SEAT") != null) {
            seat = getIntent().getStringExtra("SEAT");
        }
        if (getIntent().getStringExtra("AUDI") != null) {
            audi = getIntent().getStringExtra("AUDI");
        }

        // The food message is shown only in the two link modes.
        if (from.equalsIgnoreCase("scan") || from.equalsIgnoreCase("pscan")) {
            foodMsg.setVisibility(View.VISIBLE);
        }
        else
            foodMsg.setVisibility(View.GONE);

        // Passing true shows the progress dialog, and once the reply arrives it also shows the
        // fnbPrice notice from showpop.
        getDataFromApi(true);

    }

    /**
     * Replaces the pager adapter. The ALL tab gets the filtered allDetailList. Each other category
     * gets a PopCornFragment at an even position or a ComboFragment at an odd one, and both are
     * given the unfiltered allDetailList1 and the category name. allDetailList1 must be non-null
     * whenever cat_list holds more than ALL.
     */
    private void setupViewPager(PCCustomViewPager viewPager) {
        adapter = new PagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < cat_list.size(); ++i) {
            List<FoodItemDao> list = new ArrayList<>();
            if (cat_list.get(i).equalsIgnoreCase("ALL")) {
                adapter.addFragment(new AllCouponFragment(this, allDetailList), cat_list.get(i));
            } else {
                for (int j = 0; j < allDetailList1.size(); j++) {
                    if (allDetailList1.get(j).getCt().equalsIgnoreCase(cat_list.get(i))) {
                        list.add(allDetailList1.get(j));
                    }
                }
                // For example, with tabs ALL, POPCORN, COMBO and SNACKS, position 1 is a
                // ComboFragment, 2 is a PopCornFragment and 3 is a ComboFragment. The search
                // watcher in allClickListeners relies on this parity.
                if (i % 2 == 0) {
                    adapter.addFragment(new PopCornFragment(this, allDetailList1, cat_list.get(i)), cat_list.get(i));
                } else {
                    adapter.addFragment(new ComboFragment(this, allDetailList1, cat_list.get(i)), cat_list.get(i));
                }
            }
        }
        viewPager.setAdapter(adapter);

        // Each page change clears the inline search text, so the watcher refilters the newly shown
        // tab with an empty query.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (searchPcTextView != null)
                    searchPcTextView.setText("");

                viewPager.setCurrentItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Dispatches the four views that initFields registers with this listener.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            // Cart bar: rebuilds the cart rows first. It then either collapses an open cart, or
            // saves the non-zero counts and requests recommendations, whose reply opens the cart.
            case R.id.btitem:

                setListview();

                if (cartView.getVisibility() == View.VISIBLE) {
                    cartView.setVisibility(View.GONE);
                    disable.setVisibility(View.GONE);
                    click_type=1;
                    dropDown.setImageResource(R.drawable.ic_expand_less);
                } else {

                    // Nothing happens until foodCounterList has been set.
                    if (foodCounterList != null) {
                        click_type=0;
                        ArrayList<Food> list = (ArrayList<Food>) foodCounterList;
                        ArrayList<Food> food_list = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            // Counts are compared as text, so only entries whose count is exactly
                            // "0" are left out.
                            if (!list.get(i).getC().equals("0")) {
                                food_list.add(list.get(i));
                            }
                        }

                        saveFoodItem.setFood(food_list);

                        getRecomendData();
                    }

                }
                break;
            // Continue: acts only once a menu has loaded. Any mode containing "scan" requires the
            // is_login preference and otherwise opens the login screen. In the other modes,
            // cinechef needs at least one item and goes to addSeat, and the rest go to btnClick.
            case R.id.btnContinue:
                if (actualDetailList != null && actualDetailList.size()>0) {
                    ArrayList<Food> list = (ArrayList<Food>) foodCounterList;
                    ArrayList<Food> food_list = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).getC().equals("0")) {
                            food_list.add(list.get(i));
                        }
                    }

                    saveFoodItem.setFood(food_list);

                    if (from.contains("scan")) {
                        if (PCApplication.getPreference().getBoolean("is_login")) {
                            if (from.equalsIgnoreCase("cinechef")) {
                                if (saveFoodItem.getFood().size() > 0)
                                    addSeat();
                                else {
                                    DialogClass.alertDialog(context, getResources().getString(R.string.food_error));
                                }
                            } else
                                btnClick();
                        } else {
                            Intent login = new Intent(this, PCLoginActivity.class);
                            login.putExtra("activity_name", "GrabABiteActivity");
                            startActivity(login);
                        }
                    } else {
                        if (from.equalsIgnoreCase("cinechef")) {
                            if (saveFoodItem.getFood().size() > 0)
                                addSeat();
                            else {
                                DialogClass.alertDialog(context, getResources().getString(R.string.food_error));
                            }
                        } else
                            btnClick();
                    }
                }
            break;
            // Skip: needs a connection. It logs the skip event with whatever movie name, images
            // and URL the application holds, marks the booking as having no food, and opens
            // TicketSpecification with the current booking id, transaction id and cinema.
            case R.id.skip:
                if (VolleyHelper.isConnected(context)){
                // Analytics failures are only printed, so they never stop the move to the next
                // screen.
                try {
                    HashMap<String, Object> eventValue = new HashMap<>();
                    if (!TextUtils.isEmpty(PCApplication.mname))
                        eventValue.put(CleverTapAPIClass.MOVIE, PCApplication.mname);

                    if (!TextUtils.isEmpty(PCApplication.mimage)) {
                        eventValue.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
                        eventValue.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);
                    }

                    if (!TextUtils.isEmpty(PCApplication.murl))
                        eventValue.put(CleverTapAPIClass.URL, PCApplication.murl);

                    CleverTapAPIClass.pushEvent(context, eventValue, CleverTapAPIClass.SKIPFOOD);
                    GoogleAnalyitics.setGAEventName(context, "Order Snacks", "Skip button", "Skip");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                    paymentIntentData.setIsnotFood(true);

                Intent i = new Intent(context, TicketSpecification.class);

                i.putExtra("ticket_booking_details", paymentIntentData);
                i.putExtra("activity_name", "soundlikeplan");
                // res is still empty here unless a save has already succeeded.
                i.putExtra("sounds_like_a_plan", res);
                i.putExtra("fromseatlayout", false);
                i.putExtra("hitapi", false);
                i.putExtra("inseat", false);

                i.putExtra("bookingid", bid);
                i.putExtra("transid", transactionId);
                i.putExtra("cinemacode", cinemaID);

                startActivity(i);
                }
                else
                    VolleyHelper.buttonClicked(context,null);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the order to analytics and routes it. Food-only orders and chooseMovie, myBookings or
     * inTheatre orders are saved through saveOrderFnBAndInSeatDining and need at least one item.
     * Any other order goes to setDataToApi, or straight to moveToSLAP when nothing was chosen.
     */
    void btnClick() {
        if (saveFoodItem.getFood().size() > 0) {
            String foodCode = "";
            // The analytics code has one '#name|id|count|price' segment per ordered item, each
            // keeping its leading '#', with prices in menu units. For example, 2 of item 101 at
            // 250.0 gives '#Name|101|2|250'.
            for (int j = 0; j < saveFoodItem.getFood().size(); j++) {
                for (int i = 0; i < foodMainlList.size(); i++) {
                    if ((saveFoodItem.getFood().get(j).getId().equals(String.valueOf(foodMainlList.get(i).getId())))) {
                        // String.valueOf on the float gives text such as 250.0; the regex strips a
                        // trailing dot and zeros, so 250.0 becomes 250 while 120.5 stays as it is.
                        foodCode += "#" + foodMainlList.get(i).getH() + "|" + foodMainlList.get(i).getId() + "|" + saveFoodItem.getFood().get(j).getC() + "|" + String.valueOf(Float.parseFloat(foodMainlList.get(i).getDp())).replaceAll("\\.?0*$", "");
                    }
                }
            }
            GoogleAnalyitics.setGAEventName(context, "Order Snacks", "Add Snacks button", foodCode);

            Bundle bundle = new Bundle();
            bundle.putString("food_code", foodCode);
            bundle.putString("totalPrice", tvTotalPriceValue.getText().toString());
            FirebaseEvent.hitEvent(context, "order_snacks", bundle);

            try {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put(CleverTapAPIClass.FOOD_ITEMS, foodCode);
                eventValue.put(CleverTapAPIClass.FNB_AMOUNT, tvTotalPriceValue.getText().toString());
                eventValue.put(CleverTapAPIClass.FNB_AMOUNT, tvTotalPriceValue.getText().toString());
                CleverTapAPIClass.pushEvent(context, eventValue, CleverTapAPIClass.GETFOOD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Recomputes the non-zero counts before the routing checks below.
        ArrayList<Food> list = (ArrayList<Food>) foodCounterList;
        ArrayList<Food> food_list = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getC().equals("0")) {
                food_list.add(list.get(i));
            }
        }

        saveFoodItem.setFood(food_list);

        // Food-only order: needs at least one item.
        if (fnb.equals(PCConstants.FNB)) {
            if (saveFoodItem.getFood().size() > 0)
                saveOrderFnBAndInSeatDining(true, isInSeatDining);
            else
                DialogClass.alertDialog(context, context.getResources().getString(R.string.food_error));
        } else if (!paymentType.equals("chooseMovie") && !paymentType.equals("myBookings") && !paymentType.equals("inTheatre")) {
            // Orders that are not chooseMovie, myBookings or inTheatre: with no items the flow
            // moves on without a request, and otherwise the food is attached through setDataToApi.
            if (saveFoodItem.getFood().size() <= 0)
                moveToSLAP();
            else
                setDataToApi();
        } else if (saveFoodItem.getFood().size() > 0) {
            // chooseMovie, myBookings or inTheatre with items: saved the same way as a food-only
            // order.
            saveOrderFnBAndInSeatDining(true, isInSeatDining);
        } else {
            DialogClass.alertDialog(context, context.getResources().getString(R.string.food_error));
        }
    }

    /**
     * Retry from an error view: reloads the menu without a new progress dialog and without the
     * fnbPrice notice.
     */
    @Override
    public void onRefereshClick() {
        getDataFromApi(false);
    }

    /**
     * Points PCTimer at this screen, restores the filter tint for the active diet filter, and
     * registers the timer receiver when this order has one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PCTimer.context = this;

        if (btnfilter != null) {
            if (isVegNonAll == 0)
                btnfilter.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            else if (isVegNonAll == 1)
                btnfilter.setColorFilter(Color.parseColor("#339a33"), PorterDuff.Mode.SRC_IN);
            else
                btnfilter.setColorFilter(Color.parseColor("#ad4728"), PorterDuff.Mode.SRC_IN);
        }

        // The receiver listens for the app's own timer action. onPause unregisters it under the
        // same null check, so registrations and unregistrations stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brabera.TimerBroadCast");
        if (pcTimerBroadCast != null) {
            registerReceiver(pcTimerBroadCast, intentFilter);
        }

        FlurryAgent.onPageView();
    }

    /**
     * An open search dialog is closed first. Food-only, chooseMovie and myBookings orders simply
     * leave. Other orders cancel the session for this cinema, transaction and booking, then log a
     * checkout event with price 0 before leaving.
     */
    @Override
    public void onBackPressed() {
            if (toolbarSearchDialog != null && toolbarSearchDialog.isShowing())
                toolbarSearchDialog.dismiss();
            else if (fnb.equals(PCConstants.FNB) || paymentType.equals("chooseMovie") || paymentType.equals("myBookings")) {
                super.onBackPressed();
            } else {
                SessionAPI.cancelSession(context, cinemaID, transactionId, bid);

                try{
                    JSONObject eventObj=new JSONObject();
                    // Errors while building the event are swallowed, so the screen still closes.
                    if(cBookId!=null)
                        eventObj.put("id",cBookId);
                    else
                        eventObj.put("id","");
                    eventObj.put("name",cinemaID);
                    eventObj.put("currency","INR");
                    eventObj.put("category","TICKET");
                    eventObj.put("price",0.0);
                    GoogleAnalyitics.setGAFEventName(context,"",eventObj,"checkout4");
                }catch (Exception e){}

                super.onBackPressed();
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pcTimerBroadCast != null) {
            unregisterReceiver(pcTimerBroadCast);
        }

    }

    /**
     * Posts the cinema, seat, audi and booking ids to the menu endpoint and fills the lists and
     * tabs from the reply. isFirstTime controls the progress dialog and the fnbPrice notice. A 401
     * or 403 fetches a new token and repeats the call with the same flag.
     */
    private void getDataFromApi( final boolean isFirstTime) {

        if (isFirstTime)
            dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String url = PCApi.SELECT_FOOD_URL;
        Pvrlog.write("==url=get movie=", url);

        // ConcurrentHashMap throws NullPointerException on a null value, which is why the optional
        // values are checked before they are put. cinemaID, seat, audi and the user id must not be
        // null.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        // The booking id is sent only when booking details exist and contain one.
        if (paymentIntentData != null && paymentIntentData.getBookingID() != null)
            map.put("bookingid", paymentIntentData.getBookingID());

        map.put("ccode", cinemaID);
        map.put("seat", seat);
        map.put("audi", audi);
        if (cBookId !=null)
            map.put("cbookid", cBookId);
        // Request type: scan sends AUDI, cinechef sends CINECHEF, and every other mode, pscan
        // included, sends an empty string.
        if (from.equalsIgnoreCase("scan"))
            map.put("type", "AUDI");
        else if (from.equalsIgnoreCase("cinechef"))
            map.put("type", "CINECHEF");
        else
            map.put("type", "");
        map.put("userid",  PCApplication.getPreference().getString("user_id"));

        // qr=YES is added whenever the application's FromScan value is non-empty.
        if (!TextUtils.isEmpty(PCApplication.FromScan))
            map.put("qr", "YES");

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String request, int requestType) {
                try {
                    Pvrlog.write("get food by cinema  res", request.toString());
                    Gson gson = new Gson();
                    // Both lists are replaced before parsing, so if parsing throws,
                    // actualDetailList stays empty and the filter taps stop rebuilding the tabs.
                    actualDetailList = new ArrayList<>();
                    allDetailList1 = new ArrayList<>();

                    FoodDao foodDao = gson.fromJson(request, FoodDao.class);
                    // On the first load the fnbPrice notice is shown whatever the reply's status.
                    if (isFirstTime)
                        showpop();

                    if (foodDao.getStatus().equalsIgnoreCase("Success") && foodDao.getCode() == PCConstants.SUCCESS_CODE) {

                        show_time = foodDao.getData().getSt();

                        List<FoodItemDao> r;
                        // A non-empty c field is shown as HTML in the message strip; otherwise the
                        // strip is hidden.
                        if (foodDao.getData().getC()!=null && !foodDao.getData().getC().equals("")){
                            Spanned spanned = Html.fromHtml(foodDao.getData().getC());
                            tvInfo.setText(spanned);
                            mszLayout.setVisibility(View.VISIBLE);
                        }
                        else
                            mszLayout.setVisibility(View.GONE);

                        h1_view.setText(foodDao.getData().getH1());
                        h2_view.setText(foodDao.getData().getH2());

                        // When aqt is present it must be an integer string; otherwise parseInt
                        // throws and the catch below shows the generic error dialog.
                        if (foodDao.getData().getAqt()!=null && !foodDao.getData().getAqt().equals("")) {
                            seat_count = Integer.parseInt(foodDao.getData().getAqt());
                            seat_message = foodDao.getData().getNams();
                        }
                        isInSeatDining = foodDao.getData().getIns();
                        // "ALL" is added first so that it is always tab 0. The search handler and
                        // the filter of typed text by tab position rely on that order.
                        cat_list.add("ALL");

                        // With a non-empty outlet extra, only items whose fout matches it,
                        // ignoring case, are kept. The tabs and actualDetailList then both use
                        // that narrowed list.
                        if (getIntent().hasExtra("outlet") && !TextUtils.isEmpty(getIntent().getStringExtra("outlet"))) {
                            r = Getdata(foodDao.getData().getR());
                            allDetailList1 = r;
                        }
                        else {
                            r = foodDao.getData().getR();
                            allDetailList1 = foodDao.getData().getR();
                        }

                        // Collects categories in first-seen order, skipping blanks and repeats.
                        // For example, items in POPCORN, COMBO and POPCORN give the tabs ALL,
                        // POPCORN and COMBO.
                        for (int i = 0; i < r.size(); i++) {
                            if (!cat_list.contains(r.get(i).getCt()) && !r.get(i).getCt().equalsIgnoreCase("")) {
                                cat_list.add(r.get(i).getCt());
                            }
                        }

                        // The banner loads through Universal Image Loader only when fimg is
                        // non-empty; otherwise it is hidden.
                        if (!TextUtils.isEmpty(foodDao.getData().getFimg())) {
                            bnr.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(foodDao.getData().getFimg(), bnr, PCApplication.fnbImageDownloader);
                        }else
                            bnr.setVisibility(View.GONE);

                        actualDetailList.addAll(r);

                        // An empty menu leaves the tabs as they were.
                        if (r.size() > 0)
                            updateAdapter(r);

                        // A non-empty na field shows the blocking dialog from buttonClicked, with
                        // na as its title.
                        if (foodDao.getData().getNa() != null && !foodDao.getData().getNa().equalsIgnoreCase("")) {
                            buttonClicked(context ,foodDao.getData().getNa());
                        }
                    } else {
                        Integer status = foodDao.getCode();
                        String statusMessage = foodDao.getMessage();
                        PCApiErrorHandler.handleErrorMessage(status, statusMessage, context, dialog, errorLayout, GrabABiteActivity.this, paymentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }

                    }).show();

                }

                // When cat_list holds more than seven entries, ALL included, the progress dialog
                // stays up one more second before it is dismissed; otherwise it is dismissed at
                // once.
                if (cat_list!=null && cat_list.size()>7)
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogClass.dismissDialog(dialog);
                        }
                    },1000);
                }

                else
                    DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestType) {

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                Pvrlog.write("get food by cinema err", error.toString());

                NetworkResponse networkResponse = error.networkResponse;
                // On a 401 or 403 the token is refreshed, the old dialog is dismissed and the
                // request repeats; if isFirstTime is true, the repeat opens a fresh dialog. A
                // failed refresh falls back to the server error view.
                if (networkResponse != null && (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenFetched) {
                            if (isTokenFetched) {
                                DialogClass.dismissDialog(dialog);
                                getDataFromApi(isFirstTime);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, GrabABiteActivity.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, GrabABiteActivity.this, dialog);
                }
            }


        }, url, map, 1, "", dialog);
    }

    /**
     * Returns the items whose fout equals the outlet extra, ignoring case, in their original
     * order, and leaves the input unchanged. Every item needs a non-null fout.
     */
    public List<FoodItemDao> Getdata(List<FoodItemDao> list) {
        List<FoodItemDao> list_ = new ArrayList<>();

        for (int i=0; i<list.size(); i++) {
            if (list.get(i).getFout().equalsIgnoreCase(getIntent().getStringExtra("outlet")))
                list_.add(list.get(i));
        }

        return list_;
    }

    /**
     * Rebuilds the filtered lists from foodList for the current isVegNonAll, then replaces the
     * pager adapter. allDetailList and filterListData get only the matching items, while
     * foodMainlList always gets all of foodList so that lookups by id still find hidden items.
     */
    private void updateAdapter(final List<FoodItemDao> foodList) {
        switch (isVegNonAll) {
            case 0: {
                allDetailList = new ArrayList<>();
                popcornDetailList = new ArrayList<>();
                comboDetailList = new ArrayList<>();
                bebrageDetailList = new ArrayList<>();
                foodMainlList = new ArrayList<>();
                filterListData.clear();
                allDetailList.addAll(foodList);
                foodMainlList.addAll(foodList);
                filterListData.addAll(foodList);

                // The popcorn, combo and beverage lists take items by exact category name,
                // ignoring case. Other categories appear only in the ALL list.
                for (int i = 0; i < foodList.size(); i++) {
                    if (foodList.get(i).getCt().equalsIgnoreCase("POPCORN")) {
                        popcornDetailList.add(foodList.get(i));
                    } else if (foodList.get(i).getCt().equalsIgnoreCase("COMBO")) {
                        comboDetailList.add(foodList.get(i));
                    } else if (foodList.get(i).getCt().equalsIgnoreCase("BEVERAGES")) {
                        bebrageDetailList.add(foodList.get(i));
                    }
                }
            }
            break;
            // Veg only: keeps the items whose isVeg is true.
            case 1: {
                filterListData.clear();
                List<FoodItemDao> vegList = new ArrayList<>();
                for (FoodItemDao dao : foodList) {
                    if (dao.isVeg()) {
                        vegList.add(dao);
                        filterListData.add(dao);
                    }

                }
                allDetailList = new ArrayList<>();
                popcornDetailList = new ArrayList<>();
                comboDetailList = new ArrayList<>();
                bebrageDetailList = new ArrayList<>();
                foodMainlList = new ArrayList<>();
                allDetailList.addAll(vegList);
                foodMainlList.addAll(foodList);

                for (int i = 0; i < vegList.size(); i++) {
                    if (vegList.get(i).getCt().equalsIgnoreCase("POPCORN")) {
                        popcornDetailList.add(vegList.get(i));
                    } else if (vegList.get(i).getCt().equalsIgnoreCase("COMBO")) {
                        comboDetailList.add(vegList.get(i));
                    } else if (vegList.get(i).getCt().equalsIgnoreCase("BEVERAGE")) {
                        bebrageDetailList.add(vegList.get(i));
                    }
                }
                break;
            }
            // Non-veg only: keeps the items whose isVeg is false.
            case 2: {
                filterListData.clear();
                List<FoodItemDao> nonvegList = new ArrayList<>();
                for (FoodItemDao dao : foodList) {
                    if (!dao.isVeg()) {
                        nonvegList.add(dao);
                        filterListData.add(dao);
                    }

                }
                allDetailList = new ArrayList<>();
                popcornDetailList = new ArrayList<>();
                comboDetailList = new ArrayList<>();
                bebrageDetailList = new ArrayList<>();
                foodMainlList = new ArrayList<>();
                allDetailList.addAll(nonvegList);
                foodMainlList.addAll(foodList);

                for (int i = 0; i < nonvegList.size(); i++) {
                    if (nonvegList.get(i).getCt().equalsIgnoreCase("POPCORN")) {
                        popcornDetailList.add(nonvegList.get(i));
                    } else if (nonvegList.get(i).getCt().equalsIgnoreCase("COMBO")) {
                        comboDetailList.add(nonvegList.get(i));
                    } else if (nonvegList.get(i).getCt().equalsIgnoreCase("BEVERAGE")) {
                        bebrageDetailList.add(nonvegList.get(i));
                    }
                }
                break;
            }
        }

        setupViewPager(viewPager);
    }


    /**
     * Popcorn, combo and beverage subsets produced by updateAdapter.
     */
    List<FoodItemDao> comboDetailList;
    List<FoodItemDao> bebrageDetailList;

    /**
     * Logs the Flurry event and passes both flags on to saveOrderFnB.
     */
    private void saveOrderFnBAndInSeatDining( final boolean isFirstTime, final boolean isInSeatDining) {
        FlurryAgent.logEvent("food_from_order_snacks");

        saveOrderFnB(isFirstTime, isInSeatDining);

    }

    /**
     * Posts the order to the save-food endpoint with the item string, the total times 100, the ids
     * and a formatted pickup date. On success it stores the reply, updates the booking and
     * transaction ids, marks the order as food-only and moves on. A 401 or 403 refreshes the token
     * and repeats the request.
     */
    void saveOrderFnB(final boolean isFirstTime, final boolean isInSeatDining) {
        if (isFirstTime)
            dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        SaveOrder saveorderDao = new SaveOrder();
        saveorderDao.setCinemaId(cinemaID);
        saveorderDao.setFood(saveFoodItem.getFood());
        // The booking id goes into the SaveOrder object only for in-seat dining.
        if (isInSeatDining) {
            saveorderDao.setBookingId(bid);
        }
        saveorderDao.setDate(date);

        Gson gson = new Gson();
        String json = gson.toJson(saveorderDao);

        String url = PCApi.SAVE_FOOD;
        // ConcurrentHashMap rejects null values, so cinemaID, the user id, bid, audi and seat must
        // be non-null when they are put below.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();

        String user_id = PCApplication.getPreference().getString("user_id");

        Pvrlog.write1("==item save food==", gson.toJson(saveFoodItem.getFood()));
        Pvrlog.write1("==item all detail list==", allDetailList.toString());
        Pvrlog.write1("==item all selected list==", allSelected.toString());

        String foodsDesc = "";
        Bundle bundle = new Bundle();
        bundle.putString("cinemacode", cinemaID);
        bundle.putString("transid", transactionId);
        if (!TextUtils.isEmpty(PCApplication.FromScan))
            map.put("qr", "YES");
        String itemDesc = "";
        // Each ordered item becomes 'name|id|count|price×100|ho', joined with '#'. For example, 2
        // of item 101 at 120.5 gives 'Name|101|2|12050|' followed by the item's ho. itemDesc has
        // the same fields with the plain price and no ho, and is used for analytics.
        for (int j = 0; j < saveFoodItem.getFood().size(); j++) {
            for (int i = 0; i < foodMainlList.size(); i++) {
                if ((saveFoodItem.getFood().get(j).getId().equals(String.valueOf(foodMainlList.get(i).getId())))) {
                    boolean firstTime = false;
                    if (foodsDesc.equalsIgnoreCase("")) {
                        firstTime = true;
                    }
                    foodsDesc += "#" + foodMainlList.get(i).getH() + "|" + foodMainlList.get(i).getId() + "|" + saveFoodItem.getFood().get(j).getC() + "|" + (String.valueOf(Float.parseFloat(foodMainlList.get(i).getDp()) * 100)).replaceAll("\\.?0*$", "") + "|"+foodMainlList.get(i).ho;
                    if (firstTime) {
                        foodsDesc = foodsDesc.substring(1);//remove prepending #
                    }
                    Pvrlog.write1("==item desc", foodsDesc);
                    itemDesc += "#" + foodMainlList.get(i).getH() + "|" + foodMainlList.get(i).getId() + "|" + saveFoodItem.getFood().get(j).getC() + "|" + String.valueOf(Float.parseFloat(foodMainlList.get(i).getDp())).replaceAll("\\.?0*$", "");
                    if (firstTime) {
                        itemDesc = itemDesc.substring(1);
                    }
                }
            }
        }
        bundle.putString("itemdesc", itemDesc);
        bundle.putString("total", tvTotalPriceValue.getText().toString());

        Pvrlog.write1("==new item desc", foodsDesc);
        Pvrlog.write1("==item desc", foodsDesc);
        map.put("cinemacode", cinemaID);
        map.put("userid", user_id);
        // The displayed total is sent times 100 with no decimals, so 370.5 becomes 37050.
        // tvTotalPriceValue must hold a plain number here.
        map.put("fb_totalprice", String.format("%.0f", Float.parseFloat(tvTotalPriceValue.getText().toString()) * 100));

        String fbItemDesc = foodsDesc;

        map.put("fb_itemStrDescription", fbItemDesc);
        // cbookid here carries bid from the booking details, not cBookId.
        map.put("cbookid", bid);
        map.put("audi", audi);
        map.put("seat", seat);

        if (!TextUtils.isEmpty(PCApplication.InfyId)) {
            map.put("infosys", PCApplication.InfyId);
        }

        // Same request-type mapping as the menu call.
        if (from.equalsIgnoreCase("scan"))
            map.put("type", "AUDI");
        else if (from.equalsIgnoreCase("cinechef"))
            map.put("type", "CINECHEF");
        else
            map.put("type", "");


        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("MMM dd, yyyy");



        // An empty date falls back to today in yyyy-MM-dd form. The date is then sent as MMM dd,
        // yyyy, or unchanged when it cannot be parsed.
        if (date.equalsIgnoreCase("") || date == null) {
            date = inputDateFormat.format(Calendar.getInstance().getTime());
        }
        Pvrlog.write("==date==", date);
        try {
           Date parsed = inputDateFormat.parse(date);
            Pvrlog.write("Changed date", ""+outputDateFormat.format(parsed));
            map.put("pickupdate",outputDateFormat.format(parsed));
        } catch (ParseException e) {
            e.printStackTrace();
            map.put("pickupdate",date);
        }
        VolleyHelper.postRequestVolley(getBaseContext(), new VolleyInterface() {
            @Override
            public void requestCompleted(String request, int requestType) {
                try {
                    DialogClass.dismissDialog(dialog);

                    Gson gson = new Gson();
                    // The raw reply is kept in res so it can be passed to the next screen.
                    res = request;
                    data = gson.fromJson(request, DataApiResponse.class);
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        FirebaseEvent.hitEvent(context, FirebaseEvent.FNB_SEL, bundle);
                        Pvrlog.write("==bi==", data.data.getBi());

                        // paymentIntentData must exist here; it is null when the screen got
                        // neither booking details nor a data URI.
                        paymentIntentData.setBookingID(data.data.getBi());
                        paymentIntentData.setTransactionID(data.data.getTid());
                        transactionId = data.getData().getPktransid();
                        // Clearing showID and setting fnb to FNB means getPaymentIntentData
                        // carries no show id and the food-only flag, and a later back press leaves
                        // without cancelling the session.
                        showID="";
                        fnb = PCConstants.FNB;
                        Pvrlog.write("isInSeatDining", String.valueOf(isInSeatDining));
                        if (isInSeatDining) {
                            moveToNext();
                        } else {
                               moveToSLAP();
                        }


                    } else {
                        Integer status = data.getCode();
                        String statusMessage = data.getMessage();
                        PCApiErrorHandler.handleErrorMessage(status, statusMessage, context, dialog, errorLayout, GrabABiteActivity.this, paymentType);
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
            public void requestStarted(int requestType) {

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                Pvrlog.write(" err", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                // On a 401 or 403 the token is refreshed and the whole save repeats with the same
                // flags; a failed refresh shows the server error view.
                if (networkResponse != null && (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenFetched) {
                            if (isTokenFetched) {
                                DialogClass.dismissDialog(dialog);
                                saveOrderFnBAndInSeatDining(isFirstTime, isInSeatDining);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, GrabABiteActivity.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, GrabABiteActivity.this, dialog);
                }
            }

        }, url, map, 1, "", dialog);

    }


    /**
     * Opens the next screen with fresh booking details from getPaymentIntentData:
     * PCChinechefActivity in cinechef mode and TicketSpecification otherwise. The ids come from
     * the last save reply for giftcard payments, and for ordersnacks, chooseMovie, myBookings and
     * inTheatre payments. In every other case they come from the stored bid and transactionId.
     */
    private void moveToSLAP() {
        Pvrlog.write("==from slap", "res=="+res);
        paymentIntentData = getPaymentIntentData();
        Intent i=null;
        if(from.equalsIgnoreCase("cinechef")){
            i = new Intent(context, PCChinechefActivity.class);
        }
        else
            i = new Intent(context, TicketSpecification.class);
        i.putExtra("ticket_booking_details", paymentIntentData );
        i.putExtra("activity_name", "soundlikeplan");
        i.putExtra("sounds_like_a_plan",res);
        i.putExtra("fromseatlayout", false);
        i.putExtra("inseat", isInSeatDining);
        i.putExtra("hitapi", false);

        // giftcard: both ids come straight from the reply.
        if (data != null && paymentIntentData.getPaymentType().equals("giftcard")) {
            Pvrlog.write("==bi==", data.data.getBi());
            paymentIntentData.setBookingID(data.data.getBi());
            paymentIntentData.setTransactionID(data.data.getTid());
            i.putExtra("bookingid", data.data.getBi());
            i.putExtra("transid", data.data.getTid());}
        else if (data != null && (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") || paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre"))) {
            // ordersnacks, chooseMovie, myBookings or inTheatre with a reply: the stored bid is
            // kept unless it is null, in which case the payVO booking id is used. The extras still
            // carry the reply's own ids.
            Pvrlog.write("==bi==", data.data.getBi());
            Pvrlog.write("==bi==", bid);
            Pvrlog.write("==trans==", transactionId);
            if(bid==null)
                bid = data.data.payVO.bookingid;
            paymentIntentData.setBookingID(bid);
            paymentIntentData.setTransactionID(data.data.getTid());
            i.putExtra("bookingid", data.data.getBi());
            i.putExtra("transid", data.data.getTid());
        } else {
            // Any other case: a bid that is null or the text "null" is replaced by the payVO
            // booking id or, if that is null, by the reply's own booking id, so this path needs a
            // reply.
            Pvrlog.write("==bi==", bid);
            Pvrlog.write("==trans==", transactionId);
            if (bid == null || bid.equalsIgnoreCase("null")) {
                if (data.data.payVO.bookingid != null)
                    bid = data.data.payVO.bookingid;
                else
                    bid = data.data.bookingid;
            }
            paymentIntentData.setBookingID(bid);
            paymentIntentData.setTransactionID(transactionId);
            i.putExtra("bookingid", bid);
            i.putExtra("transid", transactionId);
            i.putExtra("cinemacode", cinemaID);
        }
        startActivity(i);
    }

    /**
     * Builds new booking details from the current fields. It copies only non-empty values and a
     * non-zero seat count, and always marks the session active. The booking id is left unset, so
     * callers add it.
     */
    private PaymentIntentData getPaymentIntentData() {
        PaymentIntentData paymentIntentData = new PaymentIntentData();
        if (cinemaID != null && !TextUtils.isEmpty(cinemaID))
            paymentIntentData.setCinemaID(cinemaID);
        paymentIntentData.setName(cinemaname);
        paymentIntentData.setDate(cinemadate);
        if (showID != null && !TextUtils.isEmpty(showID))
            paymentIntentData.setShowID(showID);
        if (transactionId != null && !TextUtils.isEmpty(transactionId))
            paymentIntentData.setTransactionID(transactionId);
        if (paymentType != null && !TextUtils.isEmpty(paymentType))
            paymentIntentData.setPaymentType(paymentType);
        if (selectedSeats != 0)
            paymentIntentData.setSelectedSeats(selectedSeats);
        paymentIntentData.setSessionActive(true);
        if (fnb != null && !TextUtils.isEmpty(fnb)) {
            paymentIntentData.setFnb(fnb);
        }
        return paymentIntentData;
    }

    /**
     * Hands off to moveToSLAP for either value of isInSeatDining; the flag still reaches the next
     * screen through the inseat extra that moveToSLAP adds.
     */
    void moveToNext() {
        if (isInSeatDining) {
            moveToSLAP();
        } else {
            moveToSLAP();
        }
    }

    /**
     * cinechef path: builds booking details with the food flag, the reply's ids where the payment
     * type calls for them and the displayed total as the amount. It then opens PCChinechefActivity
     * with the raw reply, seat, audi and mode.
     */
    void addSeat() {
        PaymentIntentData paymentIntentData = getPaymentIntentData();
        paymentIntentData.setFnb(fnb);

        // The giftcard branch reads ids from the last save reply, so it needs one.
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            Pvrlog.write("==bi==", data.data.getBi());
            paymentIntentData.setBookingID(data.data.getBi());
            paymentIntentData.setTransactionID(data.data.getTid());
        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") || paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            if (data!=null)
                paymentIntentData.setBookingID(data.data.getBi());
            if (data!=null)
                paymentIntentData.setTransactionID(data.data.getTid());
        }

        paymentIntentData.setAmount(tvTotalPriceValue.getText().toString());
        Intent i = new Intent(context, PCChinechefActivity.class);
        i.putExtra("res",res);
        i.putExtra("inseat",isInSeatDining);
        i.putExtra("from",from);
        i.putExtra("seat",seat);
        i.putExtra("audi",audi);
        i.putExtra("ticket_booking_details", paymentIntentData);
        i.putExtra("activity_name", "inSeatDining");
        startActivity(i);
    }

    /**
     * Logs the Flurry event and calls setFoodApi.
     */
    private void setDataToApi() {
        FlurryAgent.logEvent("order_food");

        setFoodApi();
    }

    /**
     * Attaches the chosen food to the open transaction. It posts the transaction id from
     * saveFoodItem with the cinema, user, seat, audi and item string, and goes to moveToNext on
     * success. A 401 or 403 refreshes the token and starts again through setDataToApi.
     */
    void setFoodApi() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        final Gson gson = new Gson();
        Pvrlog.write("==json==", gson.toJson(saveFoodItem));

        String user_id = PCApplication.getPreference().getString("user_id");

        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        // saveFoodItem's transaction id was set from the booking details in onCreate, and it is
        // left out when null.
        if (saveFoodItem.getTransactionId() != null)
            map.put("transid", saveFoodItem.getTransactionId());
        map.put("cinemacode", cinemaID);
        map.put("userid", user_id);
        map.put("audi", audi);
        map.put("seat", seat);

        if (!TextUtils.isEmpty(PCApplication.FromScan))
            map.put("qr", "YES");

        if (!TextUtils.isEmpty(PCApplication.InfyId)) {
            map.put("infosys", PCApplication.InfyId);
        }

        Bundle bundle = new Bundle();
        bundle.putString("cinemacode", cinemaID);
        bundle.putString("transid", transactionId);

        String foodsDesc = "";
        String itemDesc = "";
        // Builds the same 'name|id|count|price×100|ho' string as saveOrderFnB and sends it as
        // foods.
        for (int j = 0; j < saveFoodItem.getFood().size(); j++) {
            for (int i = 0; i < foodMainlList.size(); i++) {
                if ((saveFoodItem.getFood().get(j).getId().equals(String.valueOf(foodMainlList.get(i).getId())))) {
                    boolean firstTime = false;
                    if (foodsDesc.equalsIgnoreCase("")) {
                        firstTime = true;
                    }
                    foodsDesc += "#" + foodMainlList.get(i).getH() + "|" + foodMainlList.get(i).getId() + "|" + saveFoodItem.getFood().get(j).getC() + "|" + (String.valueOf(Float.parseFloat(foodMainlList.get(i).getDp()) * 100)).replaceAll("\\.?0*$", "") + "|"+foodMainlList.get(i).ho;
                    if (firstTime) {
                        foodsDesc = foodsDesc.substring(1);//remove prepending #
                    }
                    Pvrlog.write1("==item desc", foodsDesc);
                    itemDesc += "#" + foodMainlList.get(i).getH() + "|" + foodMainlList.get(i).getId() + "|" + saveFoodItem.getFood().get(j).getC() + "|" + String.valueOf(Float.parseFloat(foodMainlList.get(i).getDp())).replaceAll("\\.?0*$", "");
                    if (firstTime) {
                        itemDesc = itemDesc.substring(1);
                    }
                }
            }
        }

        Pvrlog.write("==item desc", foodsDesc);
        System.out.println("itemDescSize-->" + foodsDesc.length());
        map.put("foods", foodsDesc);
        bundle.putString("itemdesc", itemDesc);
        bundle.putString("total", tvTotalPriceValue.getText().toString());

        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String request, int requestType) {
                try {
                    DialogClass.dismissDialog(dialog);
                    data = gson.fromJson(request, DataApiResponse.class);
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        FirebaseEvent.hitEvent(GrabABiteActivity.this, FirebaseEvent.FNB_SEL, bundle);
                        moveToNext();
                        Pvrlog.write("==jas=res", request);
                    } else {
                        DialogClass.dismissDialog(dialog);
                        Integer status = data.getCode();
                        String statusMessage = data.getMessage();
                        PCApiErrorHandler.handleErrorMessage(status, statusMessage, context, dialog, errorLayout, GrabABiteActivity.this, paymentType);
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
            public void requestStarted(int requestType) {

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenFetched) {
                            if (isTokenFetched) {
                                // The old dialog is dismissed because setFoodApi always opens a
                                // new one.
                                DialogClass.dismissDialog(dialog);
                                setDataToApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, GrabABiteActivity.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, GrabABiteActivity.this, dialog);
                }
            }

        }, PCApi.SAVE_SELECTED__FOOD_URL, map, 1, "save_selected_food", dialog);
    }

    /**
     * Static cart list view that the overlay, the cart bar and the recommendation reply show and
     * hide.
     */
    public static NestedListViewFood listview;

    /**
     * One cart row: the item name from getH, its id, ho, the ordered count, the price with a
     * trailing .0 trimmed, and the veg flag.
     */
    public static class GrabData {
        public String name, id, quan, price;
        public Boolean aBoolean;
        public String ho;

        public GrabData(String name, String id, String ho, String quan, String price, Boolean veg) {
            this.name = name;
            this.id = id;
            this.ho = ho;
            this.quan = quan;
            this.price = price;
            this.aBoolean = veg;
        }
    }

    /**
     * Rebuilds the cart rows from saveFoodItem, joining each saved count to its menu item by id.
     * It installs a new AllGrabBiteAdapter whose listener keeps count, the totals and allSelected
     * in step, and it notifies the pager adapter when one exists.
     */
    public void setListview() {
        listGrab = new ArrayList<GrabData>();
        String itemDesc = "";
        for (int j = 0; j < saveFoodItem.getFood().size(); j++) {
            for (int i = 0; i < foodMainlList.size(); i++) {
                if ((saveFoodItem.getFood().get(j).getId().equals(String.valueOf(foodMainlList.get(i).getId())))) {
                    // Only counts above zero make rows, and count strings must be integers or
                    // parseInt throws. count_id ends up as the id of the last row added.
                    if (Integer.parseInt(saveFoodItem.getFood().get(j).getC())>0) {
                        count_id = foodMainlList.get(i).getId();
                        // This itemDesc is built only for the log line below.
                        itemDesc += "#" + foodMainlList.get(i).getH() + "|" + foodMainlList.get(i).getId() + "|" + saveFoodItem.getFood().get(j).getC() + "|" + (String.valueOf(Float.parseFloat(foodMainlList.get(i).getDp()) * 100)).replaceAll("\\.?0*$", "") + "|"+ foodMainlList.get(i).ho;
                        GrabData grabData = new GrabData(foodMainlList.get(i).getH(), foodMainlList.get(i).getId(), foodMainlList.get(i).ho, saveFoodItem.getFood().get(j).getC(), String.valueOf(Float.parseFloat(foodMainlList.get(i).getDp())).replaceAll("\\.?0*$", ""), foodMainlList.get(i).isVeg());
                        listGrab.add(grabData);
                    }
                }
            }
        }
        Pvrlog.write1("==item desc", itemDesc);
        AllGrabBiteAdapter adapter = new AllGrabBiteAdapter(context, listGrab, new AllGrabBiteAdapter.OnCountChangeListener() {
            @Override
            public void onChange(String id, String price, int status, int list_size ) {
                // The total and the current tab are captured before the change, so the sum starts
                // from the displayed total and the cart can return to this tab.
                totalPrice  = tvTotalPriceValue.getText().toString();
                item_pos = viewPager.getCurrentItem();

                // Add: raises the id's tally or adds it with 1, raises count, and adds the price
                // to the total with BigDecimal. For example, '250' plus '120.5' gives 370.5 before
                // Util.removeTrailingZeroFormater formats it.
                if (FoodItemStatus.ADD_ITEM.status == status) {

                    try {
                        boolean found = false;
                        // Every entry with this id is raised; a new entry is added only when none
                        // matches.
                        for (int i = 0; i < allSelected.size(); i++) {
                            if (allSelected.get(i).id.equals(String.valueOf(id))) {
                                allSelected.get(i).count += 1;
                                found = true;
                            }
                        }
                        if (!found)
                            allSelected.add(new AllSelected(id, 1, price));
                        count++;
                        // If the total or the price is not a number, BigDecimal throws
                        // NumberFormatException. It is only logged, after allSelected and count
                        // have already changed.
                        BigDecimal totalPriceTem = (new BigDecimal(GrabABiteActivity.totalPrice)).add(new BigDecimal(price));
                        tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                        tvTotalPriceValue1.setText(currency + Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                        btnCounter.setText(String.valueOf(count));//Item Count

                        // When the count is zero and Skip is offered (food_type 1), this hides the
                        // cart bar and Continue, shows Skip, and collapses the cart through the
                        // overlay's click handler.
                        if (count == 0 && food_type == 1) {
                            btitem.setVisibility(View.GONE);
                            btnContinue.setVisibility(View.GONE);
                            skip.setVisibility(View.VISIBLE);
                            disable.performClick();
                        } else {
                            btitem.setVisibility(View.VISIBLE);
                            btnContinue.setVisibility(View.VISIBLE);
                            skip.setVisibility(View.GONE);
                        }

                    } catch (NumberFormatException e) {
                        PCLog.e("FoolListPage", e.getMessage());
                    }
                } else if (FoodItemStatus.REMOVE_ITEM.status == status) {
                    // Remove: lowers the id's tally while leaving its entry in allSelected, lowers
                    // count but never below zero, and subtracts the price. For example, 370.5 less
                    // 120.5 gives 250.
                    try {
                        for (int i = 0; i < allSelected.size(); i++) {
                            if (allSelected.get(i).id.equals(String.valueOf(id))) {
                                allSelected.get(i).count -= 1;
                            }
                        }
                        BigDecimal totalPriceTem = (new BigDecimal(GrabABiteActivity.totalPrice)).subtract(new BigDecimal(price));
                        if (count>0) count--;
                        tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                        tvTotalPriceValue1.setText(currency + Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                        btnCounter.setText(String.valueOf(count));//Item Count
                        if ((count == 0) && (food_type == 1)) {
                            btitem.setVisibility(View.GONE);
                            btnContinue.setVisibility(View.GONE);
                            skip.setVisibility(View.VISIBLE);
                            disable.performClick();
                        } else {
                            btitem.setVisibility(View.VISIBLE);
                            btnContinue.setVisibility(View.VISIBLE);
                            skip.setVisibility(View.GONE);
                        }

                    } catch (NumberFormatException e) {
                        PCLog.e("FoolListPage", e.getMessage());

                    }

                }
            }


        });
        // A new adapter is set on every call, so the rows reflect saveFoodItem as it was when this
        // method ran.
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The pager adapter is null on the first call from onCreate.
        if (GrabABiteActivity.adapter!=null){
            GrabABiteActivity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tally entry: the item id, its running count and the price passed with its first add.
     */
    public static class AllSelected {
        public String id;
        public int count;
        public String price;

        public AllSelected(String id, int count, String price) {
            this.id = id;
            this.count = count;
            this.price = price;
        }
    }

    /**
     * Wires the inline search box to the current tab and asks for the soft keyboard. It must run
     * after initFields has bound searchPcTextView and clearBtn.
     */
    private void allClickListeners() {

        searchPcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text.
                if (s.toString().length() == 0)
                    clearBtn.setVisibility(View.INVISIBLE);
                else
                    clearBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the pager first, then lets the static method of the visible tab's
                // fragment type apply the text.
                adapter.notifyDataSetChanged();
                // Position 0 is the ALL tab; setupViewPager makes each category tab after it a
                // ComboFragment at an odd position and a PopCornFragment at an even one.
                if (viewPager.getCurrentItem() == 0)
                    AllCouponFragment.updateListall(s.toString());
                else if (viewPager.getCurrentItem() % 2 == 1)
                    ComboFragment.updateListcomb(s.toString());
                else
                    PopCornFragment.updateListpop(s.toString());
            }
        });

        final InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(searchPcTextView, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Shows a full-screen popup listing saveFoodItem's food alongside rec_allDetailList. Its count
     * listener updates count, the totals and allSelected in the same way as the cart listener, but
     * it does not touch item_pos.
     */
    private void ShowRecommend() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.recomendation_popup,
                (ViewGroup) findViewById(R.id.recomend_popup));

        rc = popupView.findViewById(R.id.rc);
        nofound = popupView.findViewById(R.id.nofound);
        cancel = popupView.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recomend_popup.dismiss();
            }
        });

        rc.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));

        recomend_popup = new PopupWindow();
        recomend_popup.setContentView(popupView);
        recomend_popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        recomend_popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        recomend_popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        recomend_popup.update();

        List<Food> list_ = saveFoodItem.getFood();

        rec_adapter = new GrabABiteListAdapterAll(list_, context, new GrabABiteListAdapterAll.OnCountChangeListener() {
            @Override
            public void onChange(String id, String price, int status) {
                totalPrice = tvTotalPriceValue.getText().toString();
                if (FoodItemStatus.ADD_ITEM.status == status) {
                    try {
                        boolean found = false;
                        for (int i = 0; i < allSelected.size(); i++) {
                            if (allSelected.get(i).id.equals(String.valueOf(id))) {
                                allSelected.get(i).count += 1;
                                found = true;
                            }
                        }
                        if (!found)
                            allSelected.add(new AllSelected(id, 1, price));
                        count++;
                        BigDecimal totalPriceTem = (new BigDecimal(totalPrice)).add(new BigDecimal(price));
                        tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                        tvTotalPriceValue1.setText(currency + Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                        btnCounter.setText(String.valueOf(count));//Item Count

                        if (count == 0 && food_type == 1) {
                            btitem.setVisibility(View.GONE);
                            btnContinue.setVisibility(View.GONE);
                            disable.performClick();
                            skip.setVisibility(View.VISIBLE);
                        } else {
                            btitem.setVisibility(View.VISIBLE);
                            btnContinue.setVisibility(View.VISIBLE);
                            skip.setVisibility(View.GONE);
                        }

                    } catch (NumberFormatException e) {
                        PCLog.e("FoolListPage", e.getMessage());
                    }
                } else if (FoodItemStatus.REMOVE_ITEM.status == status) {
                    try {
                        for (int i = 0; i < allSelected.size(); i++) {
                            if (allSelected.get(i).id.equals(String.valueOf(id))) {
                                allSelected.get(i).count -= 1;
                            }
                        }
                        BigDecimal totalPriceTem = (new BigDecimal(totalPrice)).subtract(new BigDecimal(price));
                        if (count>0) count--;
                        tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                        tvTotalPriceValue1.setText(currency + Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                        btnCounter.setText(String.valueOf(count));//Item Count
                        if (count == 0 && food_type == 1) {
                            btitem.setVisibility(View.GONE);
                            btnContinue.setVisibility(View.GONE);
                            skip.setVisibility(View.VISIBLE);
                        } else {
                            btitem.setVisibility(View.VISIBLE);
                            btnContinue.setVisibility(View.VISIBLE);
                            skip.setVisibility(View.GONE);
                        }

                    } catch (NumberFormatException e) {
                        PCLog.e("FoolListPage", e.getMessage());
                    }
                }
            }
        }, rec_allDetailList, rec_allDetailList);
        rc.setAdapter(rec_adapter);
    }

    /**
     * Posts the cinema, user, optional show time and current order string to the recommendation
     * endpoint. The reply toggles the cart panel and, when ra is "true", fills the recommendation
     * strip. An error hides the strip and still toggles the cart.
     */
    private void getRecomendData() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String url = PCApi.GET_RECOMMENDATION_FOOD;
        Pvrlog.write("==url=get movie=", url);

        // ConcurrentHashMap rejects null values, so cinemaID and the user id must be non-null.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();

        map.put("ccode", cinemaID);
        map.put("userid", PCApplication.getPreference().getString("user_id"));

        // The show time comes from the menu reply's st field and is sent only when non-empty.
        if (show_time!=null && !show_time.equalsIgnoreCase(""))
            map.put("showtime", show_time);

        String foodsDesc = "";
        String itemDesc = "";
        // Items are looked up in allDetailList, the filtered list, so an ordered item that the
        // current diet filter hides is left out of this string.
        for (int j = 0; j < saveFoodItem.getFood().size(); j++) {
            for (int i = 0; i < allDetailList.size(); i++) {
                if ((saveFoodItem.getFood().get(j).getId().equals(String.valueOf(allDetailList.get(i).getId())))) {

                    boolean firstTime = false;
                    if (foodsDesc.equalsIgnoreCase("")) {
                        firstTime = true;
                    }
                    foodsDesc += "#" + allDetailList.get(i).getH() + "|" + allDetailList.get(i).getId() + "|" + saveFoodItem.getFood().get(j).getC() + "|" + (String.valueOf(Float.parseFloat(allDetailList.get(i).getDp()) * 100)).replaceAll("\\.?0*$", "") + "|" + allDetailList.get(i).ho;
                    System.out.println("allDetailList"+foodsDesc);
                    if (firstTime) {
                        foodsDesc = foodsDesc.substring(1);//remove prepending #
                    }
                    System.out.println("allDetailList"+foodsDesc);
                    Pvrlog.write1("==item desc", foodsDesc);
                    itemDesc += "#" + allDetailList.get(i).getH() + "|" + allDetailList.get(i).getId() + "|" + saveFoodItem.getFood().get(j).getC() + "|" + String.valueOf(Float.parseFloat(allDetailList.get(i).getDp())).replaceAll("\\.?0*$", "");
                    if (firstTime) {
                        itemDesc = itemDesc.substring(1);
                    }
                }
            }
        }

        Pvrlog.write("==item desc", foodsDesc);
        map.put("fb_itemStrDescription", foodsDesc);

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String request, int requestType) {
                DialogClass.dismissDialog(dialog);
                // listGrab was rebuilt by setListview in the cart-bar click just before this
                // request, so an empty cart is never opened.
                if (listGrab.size() > 0) {
                    item_pos = viewPager.getCurrentItem();
                    if (cartView.getVisibility() == View.VISIBLE) {
                        listview.setVisibility(View.GONE);
                        cartView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(item_pos);
                        disable.setVisibility(View.GONE);
                        dropDown.setImageResource(R.drawable.ic_expand_less);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        cartView.setVisibility(View.VISIBLE);
                        disable.setVisibility(View.VISIBLE);
                        dropDown.setImageResource(R.drawable.ic_expand_less1);
                    }
                }
                rec_allDetailList = new ArrayList<>();
                Pvrlog.write("get food by cinema  res", request.toString());
                Gson gson = new Gson();
                FoodDao foodDao = gson.fromJson(request, FoodDao.class);
                if (foodDao.getStatus().equalsIgnoreCase("Success") && foodDao.getCode() == PCConstants.SUCCESS_CODE) {
                    List<FoodItemDao> r;
                    if (getIntent().hasExtra("outlet") && !TextUtils.isEmpty(getIntent().getStringExtra("outlet")))
                        r = Getdata(foodDao.getData().getR());
                    else
                        r = foodDao.getData().getR();

                    // Recommendations show only when ra is "true", ignoring case. The strip's
                    // adapter receives the recommended items and the saved food list.
                    if (foodDao.getData().getRa().equalsIgnoreCase("true")) {
                        if (r != null) {
                            rec_allDetailList.addAll(r);
                            recomView.setVisibility(View.VISIBLE);
                            List<Food> list_ = saveFoodItem.getFood();

                            RecommendBiteListAdapterAll rec_adapter = new RecommendBiteListAdapterAll(list_, context, new RecommendBiteListAdapterAll.OnCountChangeListener() {
                                @Override
                                public void onChange(String id, String price, int status) {
                                    // The total is read at each change, so the sum starts from
                                    // whatever the total shows now.
                                    String currentPrice = tvTotalPriceValue.getText().toString();
                                    if (FoodItemStatus.ADD_ITEM.status == status) {
                                        try {
                                            boolean found = false;
                                            for (int i = 0; i < allSelected.size(); i++) {
                                                if (allSelected.get(i).id.equals(String.valueOf(id))) {
                                                    allSelected.get(i).count += 1;
                                                    found = true;
                                                }
                                            }
                                            if (!found)
                                                allSelected.add(new AllSelected(id, 1, price));
                                            count++;
                                            BigDecimal totalPriceTem = (new BigDecimal(currentPrice)).add(new BigDecimal(price));
                                            tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                                            tvTotalPriceValue1.setText(currency + Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                                            btnCounter.setText(String.valueOf(count));//Item Count

                                            if (count == 0 && food_type == 1) {
                                                btitem.setVisibility(View.GONE);
                                                btnContinue.setVisibility(View.GONE);
                                                skip.setVisibility(View.VISIBLE);
                                            } else {
                                                btitem.setVisibility(View.VISIBLE);
                                                btnContinue.setVisibility(View.VISIBLE);
                                                skip.setVisibility(View.GONE);
                                            }

                                        } catch (NumberFormatException e) {
                                            PCLog.e("FoolListPage", e.getMessage());
                                        }
                                        // After each add, the cart rows are rebuilt from
                                        // saveFoodItem.
                                        setListview();
                                    } else if (FoodItemStatus.REMOVE_ITEM.status == status) {
                                        try {
                                            for (int i = 0; i < allSelected.size(); i++) {
                                                if (allSelected.get(i).id.equals(String.valueOf(id))) {
                                                    allSelected.get(i).count -= 1;
                                                }
                                            }
                                            BigDecimal totalPriceTem = (new BigDecimal(currentPrice)).subtract(new BigDecimal(price));
                                            if (count>0) count--;
                                            tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                                            tvTotalPriceValue1.setText(currency + Util.removeTrailingZeroFormater(totalPriceTem.floatValue()));
                                            btnCounter.setText(String.valueOf(count));//Item Count
                                            if ((count == 0) & (food_type == 1)) {
                                                btitem.setVisibility(View.GONE);
                                                btnContinue.setVisibility(View.GONE);
                                                skip.setVisibility(View.VISIBLE);
                                            } else {
                                                btitem.setVisibility(View.VISIBLE);
                                                btnContinue.setVisibility(View.VISIBLE);
                                                skip.setVisibility(View.GONE);
                                            }

                                        } catch (NumberFormatException e) {
                                            PCLog.e("FoolListPage", e.getMessage());
                                        }
                                        // After each remove, the cart rows are rebuilt from
                                        // saveFoodItem as well.
                                        setListview();
                                    }
                                }
                            }, rec_allDetailList, rec_allDetailList);
                            recommendView.setAdapter(rec_adapter);
                        }
                    } else
                        recomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestStarted(int requestType) {

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                // On error the strip is hidden and the cart toggles as on success, but without
                // showing or hiding the overlay.
                recomView.setVisibility(View.GONE);
                if (listGrab.size() > 0) {
                    item_pos = viewPager.getCurrentItem();
                    if (cartView.getVisibility() == View.VISIBLE) {
                        listview.setVisibility(View.GONE);
                        cartView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(item_pos);
                        dropDown.setImageResource(R.drawable.ic_expand_less);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        cartView.setVisibility(View.VISIBLE);
                        dropDown.setImageResource(R.drawable.ic_expand_less1);
                    }
                }
            }
        }, url, map, 1, "", dialog);
    }

    /**
     * Shows a non-cancelable dialog saying on-seat ordering is closed, titled with the given text.
     * Its only visible button, GO BACK, starts PCLandingActivity in a cleared task and finishes
     * this screen.
     */
    public void buttonClicked(final Activity activity, String title) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature
                (Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.ticket_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        PCTextView tv1 = dialog.findViewById(R.id.message);
        PCTextView titleTv = dialog.findViewById(R.id.titleText);
        PCTextView cancel = dialog.findViewById(R.id.no);
        tv1.setText("Sorry, on-seat ordering for this show is now closed.");
        titleTv.setText(title);
        cancel.setText("GO BACK");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrabABiteActivity.this, PCLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        PCTextView later = dialog.findViewById(R.id.yes);
        later.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Builds the all, veg and non-veg popup for the button the caller passes. With type "0" (the
     * main filter button), each choice runs through the tv_all, tv_veg and tv_non_veg handlers,
     * which rebuild the tabs. With any other type (the search dialog), a choice sets isVegNonAll
     * and refills searchAdapter, so searchAdapter must already exist.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PopupWindow filterPopup(final Activity activity, final String type, final ImageButton btnfilter) {

        // initialize a pop up window type
        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent1));
        popupWindow.setElevation(5.0f);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.filter_popup, null);


        popupWindow.setFocusable(true);

        TextView all, nonveg, veg;
        all = popupView.findViewById(R.id.all);
        nonveg = popupView.findViewById(R.id.nonveg);
        veg = popupView.findViewById(R.id.veg);

        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        System.out.println("isVeg-->" + isVegNonAll);

        // Opening the popup shows the current filter with a check mark. For all, filterListData is
        // reset to the full menu, and with type "0" tv_all is clicked right away, which rebuilds
        // the tabs.
        if (isVegNonAll == 0) {
            filterListData.clear();
            filterListData.addAll(actualDetailList);
            if (type.equalsIgnoreCase("0")) {
                tv_all.performClick();
            }
            veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);

            btnfilter.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else if (isVegNonAll == 1) {
            all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            // With type "0" the veg handler runs again; otherwise filterListData and the search
            // list are narrowed to veg items.
            if (type.equalsIgnoreCase("0")) {
                tv_veg.performClick();
            } else {
                filterListData.clear();
                List<FoodItemDao> vegList = new ArrayList<>();
                for (FoodItemDao dao : actualDetailList) {
                    if (dao.isVeg()) {
                        vegList.add(dao);
                        filterListData.add(dao);
                    }

                }
                searchAdapter.updateList(vegList, true);
                btnfilter.setColorFilter(Color.parseColor("#339a33"), PorterDuff.Mode.SRC_IN);

            }
        } else {
            // With type "0" the non-veg handler runs again; otherwise filterListData and the
            // search list are narrowed to non-veg items.
            if (type.equalsIgnoreCase("0")) {
                tv_non_veg.performClick();
            } else {
                filterListData.clear();
                List<FoodItemDao> nonvegList = new ArrayList<>();
                for (FoodItemDao dao : actualDetailList) {
                    if (!dao.isVeg()) {
                        nonvegList.add(dao);
                        filterListData.add(dao);
                    }

                }
                searchAdapter.updateList(nonvegList, true);
            }
            all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            btnfilter.setColorFilter(Color.parseColor("#ad4728"), PorterDuff.Mode.SRC_IN);
        }

        // All: with type "0" the filter resets through tv_all; otherwise the filter is cleared and
        // the search list shows the whole menu. Either way the popup closes.
        all.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equalsIgnoreCase("0")) {
                    tv_all.performClick();
                } else {
                    isVegNonAll = 0;
                    searchAdapter.updateList(actualDetailList, true);
                }
                veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);

                btnfilter.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                popupWindow.dismiss();
            }
        });

        // Non-veg: with type "0" the choice applies through tv_non_veg; otherwise isVegNonAll
        // becomes 2 and the search list keeps only non-veg items.
        nonveg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equalsIgnoreCase("0")) {
                    tv_non_veg.performClick();
                } else {
                    isVegNonAll = 2;
                    List<FoodItemDao> list = new ArrayList<>();
                    for (FoodItemDao dao : actualDetailList) {
                        if (!dao.isVeg())
                            list.add(dao);
                    }
                    searchAdapter.updateList(list, true);
                }

                all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);

                btnfilter.setColorFilter(Color.parseColor("#ad4728"), PorterDuff.Mode.SRC_IN);
                popupWindow.dismiss();
            }
        });

        // Veg: with type "0" the choice applies through tv_veg; otherwise isVegNonAll becomes 1
        // and the search list keeps only veg items.
        veg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);

                btnfilter.setColorFilter(Color.parseColor("#339a33"), PorterDuff.Mode.SRC_IN);

                if (type.equalsIgnoreCase("0")) {
                    tv_veg.performClick();
                } else {
                    isVegNonAll = 1;
                    List<FoodItemDao> list = new ArrayList<>();
                    for (FoodItemDao dao : actualDetailList) {
                        if (dao.isVeg())
                            list.add(dao);
                    }
                    searchAdapter.updateList(list, true);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(popupView);
        return popupWindow;
    }

    /**
     * Opens a full-screen, non-cancelable search dialog over the menu. Typing filters
     * filterListData by name, and tapping a result jumps to its category tab. The back arrow
     * closes the dialog and rebuilds the tabs with the current filter, and the filter icon opens
     * filterPopup with type "1". onBackPressed closes this dialog before doing anything else.
     */
    public void loadToolBarSearch() {

        final LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.view_toolbar_search, null);
        LinearLayout parentToolbar = view.findViewById(R.id.parent_toolbar_search);
        ImageView btnBack = view.findViewById(R.id.img_tool_back);
        final AppCompatEditText edtTollSearch = view.findViewById(R.id.edt_tool_search);
        ImageButton ic_filter = view.findViewById(R.id.ic_filter);

        ListView lists = view.findViewById(R.id.list_search);
        final TextView txt_empty = view.findViewById(R.id.txt_empty);

        ImageButton cross = view.findViewById(R.id.cross);

        // The icon tint follows isVegNonAll, with black meaning no filter here, where the main
        // button uses white.
        if (isVegNonAll == 0)
            ic_filter.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        else if (isVegNonAll == 1)
            ic_filter.setColorFilter(Color.parseColor("#339a33"), PorterDuff.Mode.SRC_IN);
        else
            ic_filter.setColorFilter(Color.parseColor("#ad4728"), PorterDuff.Mode.SRC_IN);



        Util.setListViewHeightBasedOnChildren(lists);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edtTollSearch.setText("");
                cross.setVisibility(View.GONE);

            }
        });

        lists.setDividerHeight(Util.convertDpToPixel(2, context));

        edtTollSearch.setHint("Search for Food & Beverages");
        toolbarSearchDialog = new Dialog(this,
                R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A new, empty SearchAdapter is created each time; filterPopup with type "1" writes into
        // it.
        searchAdapter = new SearchAdapter(context, new ArrayList<>(), false);
        lists.setVisibility(View.VISIBLE);
        lists.setAdapter(searchAdapter);

        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FoodItemDao item = (FoodItemDao) parent.getItemAtPosition(position);

                select_cat=item.getCt();
                select_id=item.getId();

                // The target tab is the one whose title equals the item's category, ignoring case.
                for (int i=0; i<cat_list.size(); i++) {
                    if (cat_list.get(i).equalsIgnoreCase(select_cat)) {
                        viewPager.setCurrentItem(i);
                    }
                }

                toolbarSearchDialog.dismiss();

                if (isVegNonAll == 0)
                    btnfilter.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                else if (isVegNonAll == 1)
                    btnfilter.setColorFilter(Color.parseColor("#339a33"), PorterDuff.Mode.SRC_IN);
                else
                    btnfilter.setColorFilter(Color.parseColor("#ad4728"), PorterDuff.Mode.SRC_IN);

            }
        });

        edtTollSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Before each change the list shows all of filterListData, so matching always
                // starts from the full filtered menu.
                lists.setVisibility(View.VISIBLE);

                searchAdapter.updateList(filterListData, true);
                cross.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                List<FoodItemDao> items = new ArrayList<>();

                // Keeps names that contain the trimmed text, ignoring case; for example ' pop'
                // matches 'Caramel Popcorn'. The adapter is refilled at each match, so it ends up
                // holding every match.
                if(charSequence.length() > 0)
                {
                    boolean isFound = false;
                    for (int i=0; i<filterListData.size(); i++) {

                        if (filterListData.get(i).getH().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                            items.add(filterListData.get(i));
                            lists.setVisibility(View.VISIBLE);
                            searchAdapter.updateList(items,true);
                            isFound = true;
                        }
                    }
                    // With no match the result list is hidden.
                    if (!isFound) {
                        lists.setVisibility(View.GONE);
                        txt_empty.setVisibility(View.GONE);
                        txt_empty.setText("No data found");
                    }
                }else {
                    // Empty text hides the result list.
                    lists.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Back arrow: closes the dialog and rebuilds the tabs from the full menu with the current
        // isVegNonAll, so a filter picked inside the search also applies to the tabs.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarSearchDialog.dismiss();
                if (isVegNonAll == 0)
                    btnfilter.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                else if (isVegNonAll == 1)
                    btnfilter.setColorFilter(Color.parseColor("#339a33"), PorterDuff.Mode.SRC_IN);
                else
                    btnfilter.setColorFilter(Color.parseColor("#ad4728"), PorterDuff.Mode.SRC_IN);

                updateAdapter(actualDetailList);
            }
        });

        // Type "1" keeps the popup's choice inside the search dialog rather than rebuilding the
        // tabs.
        ic_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindow popupWindow = filterPopup(context,"1", ic_filter);
                popupWindow.showAsDropDown(view, 0, -Util.convertDpToPixel(50, context));
            }
        });

    }

    /**
     * When the fnbPrice extra is a number above zero, shows a one-button notice with that amount
     * divided by 100; for example, '15000' shows 150.0. A non-numeric extra throws inside the try
     * and is only printed.
     */
    public void showpop() {
        try {

        if (getIntent().hasExtra("fnbPrice") && !TextUtils.isEmpty(getIntent().getStringExtra("fnbPrice")) && Double.parseDouble(getIntent().getStringExtra("fnbPrice"))>0) {
        String s = "The balance amount of Rs " +Double.parseDouble(getIntent().getStringExtra("fnbPrice")) / 100 + " can now be redeemed on F&B else the same shall be credited back to you by issuing a voucher.";

        String button = context.getResources().getString(R.string.ok);

            new PCOkDialog(this,  s, button, new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                }
            }).show();

        }

        }catch (Exception e){
           e.printStackTrace();
        }
    }

}
