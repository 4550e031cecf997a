/*
 * Shows the order summary for a booking that is being partly cancelled or changed, and sends that
 * cancellation when the pay button is tapped. Once the user is logged in, onResume calls
 * getDataFromApi, and soundLikePlan picks one of three POST loaders by payment type. Each loader's
 * success handler updates paymentIntentData's booking ID and amount, then passes the response data
 * to updateUiFromSeat, which fills the header, price rows, struck-through totals and
 * previous-booking rows. Donation toggles, offer apply/remove and the in-seat service choice each
 * post their own request, then either adjust the shown totals in place or reload through
 * getDataFromApi. The payable total is kept both as tvTOtalAmount's text and as its tag, and later
 * steps read the tag back, so a loader must finish before any donation toggle works.
 */
package com.brabera.ui.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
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
import com.brabera.sessiontimer.PCTimer;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.facebook.FaceBookEvent;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.inseatdining.daoChooseService.ChooseServiceResponse;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.loyality.LoyalityPromoModel;
import com.brabera.ui.offers.dao.MCouponResponse;
import com.brabera.ui.otherpaymentoptions.PCOtherPaymentOptionsActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.DataApiResponse;
import com.brabera.ui.tickets.dao.F;
import com.brabera.ui.tickets.dao.Food;
import com.brabera.ui.tickets.dao.giftCardDao.Pp;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so every view registered in initFields and allClickListeners goes
 * through the single onClick switch. Implements ViewRefreshListener so the error view's retry
 * reaches onRefereshClick, which reloads the whole summary.
 */
public class TicketSpecification_Cancellation extends PCBaseActivity implements OnClickListener,
        ViewRefreshListener {
    /**
     * Holds this activity so that anonymous Volley and click callbacks, where "this" would mean
     * the callback, can still open dialogs, start activities and send requests.
     */
    Activity context = this;
    ConstraintLayout CLBeing, CLSwitch, CLLayout, CLLayout1, CLcvptotal;
    ConstraintLayout clfnb_discount;
    /**
     * Set to 1 in onCreate for FNB or food-like payment types, and again by Pay and OtherPayment.
     */
    public int count_domain = 0;
    /**
     * When this equals 1, onResume skips both the summary reload and the in-seat service prompt.
     * Pay and OtherPayment reset it to 0, so returning from the payment screen reloads.
     */
    public int count_domain1 = 0;
    String total1 = "";
    String totalNotDo = "";
    String totalDonation = "";
    PCTextView selectedD, IVDown, tvPay, tvMovieName_, terms_text, tvApply, tvSwitch, tvKnowMore_care;
    CardView CVFirst, CVThird;
    NestedScrollView NVScroll;
    RelativeLayout rlBottom,rlwhatsapp;
    private CommonToolBar1 toolBar1;
    private PCTextView cinemaTxt, tvMovieName, tvMovieName1, tvMovieName2,
            selectedShows, selectedDates, tvSeats, tvMovieTime, tvSeatsmsg,
            tvCouponRowName, tvCouponRowValue, tvTOtalAmount, tvTOtalAmountCUt, tvMovieLanguage, tvFoodLang,
            tvMoviePlace, tvBeingText, tvBeingMoney, terms;
    PCTextView tvOffer_text, tvTOtalAmount_cvp;
    private LinearLayout message_cancel, otherPaymentOption;
    LinearLayout selectedDateView, selectedShowsView;
    Pp paymentPreference;
    private ImageView couponCancel;
    ImageView BackBtn, icChildInfo, ivCross_care, et_click;
    LinearLayout llprevious_add, llprevious_amount;
    private LinearLayout audiView, foodView, child_info,allPurchaseContainer,allFoodContainer;
    private PCTextView tvAudi, foodTitle, foodVal;
    private TextView audiMsg;
    private RelativeLayout rlCouponContainer;
    private LinearLayout preTotalContainer;
    private PCTextView tvTotalPriceValue;
    private PCTextView tvCinemaName1;
    PCTextView tvDetail, tvFlatText, tvFlatMoney;
    PCTextView tvJointext, tvWatching;
    private PCTextView tvPoints_dummy, tvPoints;
    /**
     * The child containers of every price row built by ADD_MONEYVIEW, seatchangeData and
     * seatchangeData_add, kept so Visible and Gone can expand or collapse them together.
     * ADD_MONEYVIEW and ADDDetailsFood clear it whenever the rows are rebuilt.
     */
    ArrayList<LinearLayout> linearLayoutArrayList = new ArrayList<>();
    RelativeLayout headerLayout, errorLayout, rlLayout_Cancel;
    ConstraintLayout rlPrivilegePoint;
    SelectableRoundedImageView ivMovieImage;
    /**
     * Formats positive amounts with grouping and two decimals: 1234.5 gives "1,234.50", and 0.5
     * gives ".50" with no leading zero. Callers use it only for values above zero and write "0.00"
     * themselves otherwise. Any text it produces must have its commas stripped before it is parsed
     * back, as seatchangeData_add does.
     */
    DecimalFormat df = new DecimalFormat("#,###.00");
    PCTextView tvHeader_text;
    private String cinemaID;
    private String showID;
    private String transactionId;
    String bookingID = "";
    LinearLayout llClickExpand, llExclusive, llExclusiveRemove, llTicket, llTicketFood;
    FlexboxLayout llSeat;
    /**
     * Chosen by soundLikePlan before each request. It decides whether updateUiFromSeat takes the
     * food branch and whether Visible and Gone toggle llTicketFood or the per-row child lists.
     */
    boolean Is_Food = false;
    /**
     * Tracks whether the price breakdown is expanded. Rows rebuilt later copy their child
     * visibility from it, so a reload keeps the user's expand state.
     */
    boolean open = false;
    boolean CancelBoolean = false;
    private String fnb = "";
    private String paymentType = "";
    private ProgressDialog dialog;
    private PCTextView tvCinemaName;
    private TextView change;
    private CardView childPage;
    private TextView date1, date2;
    private PCTextView ca_ms, rf1, rf2;
    private TextView rft1, rft2, rft3;
    /**
     * Holds the donation as text. updateUiFromSeat recomputes it from the seat count and per-seat
     * value, and getDonation strips any "Rs. " prefix before parsing it.
     */
    String donationAmt = "0.00";
    private PCTextView tvCLICKBeingHuman, tvCLICKRemove, tvDot;
    private CheckBox doation_check;
    private PCTextView donation_amt;
    View ViewPrivilege;
    String bookType = "";
    CheckBox cbCheckJoin, cbcheckwhatsapp;
    ConstraintLayout ClExclusive, ClExclusiveApply;
    ImageView ivInfo_Cancel;
    LinearLayout llPvr_Care, llcare;
    View include_pvr, View1;
    private CardView bottom_view;
    PCTextView tvKnowMore, tvfnb_discountMoney;


    String total;


    double taxes_val = 0.0;

    /**
     * The last response parsed by preBookSoundApi or hitSoundApi, stored even when its status is
     * not success. Pay, OtherPayment and CleverTapHit read seats, audi, the value of getBnd() and
     * show time from it. noSeatHit does not store its response here.
     */
    DataApiResponse dataApiResp;

    /**
     * Booking details taken from the launching intent and passed on to the payment, login and
     * ticket screens. The loaders, donation toggles and previous-booking rows keep rewriting its
     * amount, so it always carries the last amount computed on this screen.
     */
    PaymentIntentData paymentIntentData = null;

    String isDonate = "false";
    String from = "";
    boolean isInseat = false;
    Dialog dialogService = null;

    CountDownTimer timer = null;
    /**
     * Kept as a field so the dialog's own positive-button callback can reach it and dismiss it.
     */
    PCOkCancelDialog alertDialog1 = null;
    private CheckBox ins_check;
    private PCTextView ins_amt, ins_text, ins_type, ins_terms;
    PCTextView tvVouchertxt;


    boolean Is_From_other = false;
    /**
     * ApplyOffer shows the exclusive-offer strip only while this is true. Pay and OtherPayment set
     * it to whether the applied-offer layout is visible at that moment.
     */
    boolean Is_offer_applied = true;
    /**
     * Becomes true once a donation request reports success, or at start when the intent carries
     * "donation". updateUiFromSeat reads it to choose how the struck-through total is built, and
     * to skip the show-change override.
     */
    boolean stop_adding_donation = false;
    /**
     * Set by hitSoundApi when it sends the "infosys" parameter. updateUiFromSeat then adds
     * donationAmt to the struck-through total while no donation request has succeeded yet.
     */
    boolean infosys = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call in initFields or
        // pvrcare_bottomsheet.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_specification_cancellation);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Order_Summery_Screen);

        NotifyVisitorEvent.showInAppNoti(context);

        Pvrlog.write("==ticket spec==", "tickt");

        // When an app-wide token is held, infyenroll sets PCApplication.InfyId. The loaders later
        // send that value as the "infosys" parameter.
        if (!TextUtils.isEmpty(PCApplication.InfyToken)) {
            infyenroll(PCApplication.InfyToken);
        }

        // getExtras() must be non-null here. The "from" value is only forwarded to the payment
        // options screen.
        if (getIntent().getExtras().getString("from") != null) {
            from = getIntent().getExtras().getString("from");
        }
        // When true, onResume asks the server for in-seat service options and shows the choice
        // dialog.
        isInseat = getIntent().getExtras().getBoolean("inseat");
        // The rest of onCreate assumes this extra is present: views are bound only inside this
        // block, and paymentIntentData is read after it.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            cinemaID = paymentIntentData.getCinemaID();
            showID = paymentIntentData.getShowID();
            transactionId = paymentIntentData.getTransactionID();
            Pvrlog.write("==jas=cineamid", cinemaID);
            // An explicit "booktype" extra wins, and the booking ID is copied only when present.
            // Otherwise bookType comes from the payment type: "giftcard" gives GIFTCARD, "LOYALTY"
            // gives LOYALTY, the four food types give FOOD, "PREBOOK" in any case gives PREBOOK,
            // and anything else gives BOOKING. Only PREBOOK and BOOKING copy the booking ID.
            if (getIntent().getStringExtra("booktype") != null) {
                bookType = getIntent().getStringExtra("booktype");
                if (paymentIntentData.getBookingID() != null) {
                    bookingID = paymentIntentData.getBookingID();
                }

            } else {
                if (paymentIntentData.getPaymentType().equals("giftcard")) {
                    bookType = "GIFTCARD";
                } else if (paymentIntentData.getPaymentType().equals("LOYALTY")) {
                    bookType = "LOYALTY";
                } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") ||
                        paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
                    bookType = "FOOD";

                } else if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                    bookType = "PREBOOK";
                    bookingID = paymentIntentData.getBookingID();

                } else {
                    bookType = "BOOKING";
                    bookingID = paymentIntentData.getBookingID();
                }
            }
            // fnb and paymentType default to empty strings so the equals checks below and in
            // onBackPressed never dereference null.
            if (paymentIntentData.getFnb() != null) {
                fnb = paymentIntentData.getFnb();
            }
            if (paymentIntentData.getPaymentType() != null) {
                paymentType = paymentIntentData.getPaymentType();
            }


            // Order matters: initFields binds the views and reads paymentIntentData's payment
            // type, and allClickListeners attaches listeners to views that only exist after that
            // binding.
            initFields();
            pvrcare_bottomsheet();
            allClickListeners();
            // An FNB order or one of three food-related payment types marks the domain as 1. Pay
            // and OtherPayment set the same flag later.
            if (fnb.equals(PCConstants.FNB) || paymentType.equals("chooseMovie")
                    || paymentType.equals("myBookings") || paymentType.equals("inTheatre")) {
                count_domain = 1;
            } else {
                count_domain = 0;

            }

        }


        // A "donation" extra means the donation is already settled. The add/remove link and its
        // dot are hidden, stop_adding_donation fixes how totals are drawn, and FirstHit stops
        // eventhit from logging checkout again.
        if (getIntent().hasExtra("donation")) {
            stop_adding_donation = true;
            tvCLICKRemove.setVisibility(View.GONE);
            tvDot.setVisibility(View.GONE);
            FirstHit = true;
        }


        // Builds the Firebase "add_to_cart" event. Quantity and price are sent as strings taken
        // straight from paymentIntentData.
        Bundle bundle = new Bundle();
        bundle.putString("quantity", String.valueOf(paymentIntentData.getSelectedSeats()));
        bundle.putString("item_category", "Movie");

        bundle.putString("item_name", paymentIntentData.getName());
        bundle.putString("item_id", paymentIntentData.getBookingID());
        bundle.putString("currency", "INR");
        bundle.putString("value", paymentIntentData.getAmount());
        bundle.putString("price", paymentIntentData.getAmount());
        bundle.putString("item_location_id", paymentIntentData.getShowID());

        FirebaseEvent.hitEvent(this, "add_to_cart", bundle);
        // The WhatsApp opt-in starts checked. checkwhatsapp sends the opt-in at payment only when
        // the row is visible, which onResume allows only for logged-in users who have not opted in
        // yet.
        cbcheckwhatsapp.setChecked(true);

    }

    /**
     * Binds the information bottom sheet. "Know more" slides rlBottom up and shows it, and the
     * cross or a tap on rlBottom itself hides it again.
     */
    public void pvrcare_bottomsheet() {

        Animation slide_up = AnimationUtils.loadAnimation(context, R.anim.bottom_up_filter);

        llPvr_Care = (LinearLayout) findViewById(R.id.llPvr_Care);
        tvKnowMore_care = (PCTextView) findViewById(R.id.tvKnowMore_care);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        ivCross_care = (ImageView) findViewById(R.id.ivCross_care);
        llcare = (LinearLayout) findViewById(R.id.llcare);
        include_pvr = findViewById(R.id.include_pvr);

        rlBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBottom.setVisibility(View.GONE);
            }
        });
        // This empty listener makes llcare clickable, so taps inside the sheet's content are used
        // up there and do not reach rlBottom's listener, which would close the sheet.
        llcare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvKnowMore_care.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBottom.startAnimation(slide_up);
                rlBottom.setVisibility(View.VISIBLE);

            }
        });
        ivCross_care.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBottom.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sets PCApplication.InfyId to "yes" only when the stored "user_number" equals
     * PCApplication.InfyNumber. It is cleared to "" first so an earlier match does not carry over
     * to another user.
     */
    void infyenroll(final String InfyToken) {
        PCApplication.InfyId = "";
        if (PCApplication.getPreference().getString("user_number").equals(PCApplication.InfyNumber)) {
            PCApplication.InfyId = "yes";
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Logs the same Flurry event name that onResume logs as a timed event, here as a plain event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.logEvent("sounds_like_aplan_view", false);

    }

    /**
     * Binds every view used by the summary. It has to run before updateUiFromSeat or any click
     * handler touches these fields.
     */
    private void initFields() {

        CLLayout1 = (ConstraintLayout) findViewById(R.id.CLLayout1);
        CLcvptotal = (ConstraintLayout) findViewById(R.id.CLcvptotal);
        tvTOtalAmount_cvp = (PCTextView) findViewById(R.id.tvTOtalAmount_cvp);
        llprevious_add = (LinearLayout) findViewById(R.id.llprevious_add);
        llprevious_amount=(LinearLayout) findViewById(R.id.llprevious_amount);
        View1 = findViewById(R.id.View1);
        tvVouchertxt = (PCTextView) findViewById(R.id.tvVouchertxt);

        terms_text = (PCTextView) findViewById(R.id.terms_text);
        bottom_view = (CardView) findViewById(R.id.bottom_view);
        // Draws "View Terms & Conditions" underlined in the footer. The same helper does this for
        // the popup in customToolTip.
        Util.setSpanableUnderLine("View Terms & Conditions", context, terms_text);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        rlwhatsapp = (RelativeLayout) findViewById(R.id.rlwhatsapp);
        cbcheckwhatsapp = (CheckBox) findViewById(R.id.cbcheckwhatsapp);
        ca_ms = (PCTextView) findViewById(R.id.ca_ms);
        rf1 = (PCTextView) findViewById(R.id.rf1);
        rf2 = (PCTextView) findViewById(R.id.rf2);
        rft1 = (TextView) findViewById(R.id.rft1);
        rft2 = (TextView) findViewById(R.id.rft2);
        rft3 = (TextView) findViewById(R.id.rft3);
        date1 = (TextView) findViewById(R.id.date1);
        date2 = (TextView) findViewById(R.id.date2);
        message_cancel = (LinearLayout) findViewById(R.id.message_cancel);
        et_click = (ImageView) findViewById(R.id.et_click);
        ivInfo_Cancel = (ImageView) findViewById(R.id.ivInfo_Cancel);
        // Tapping the cancellation message opens the full-screen tooltip from customToolTip, which
        // holds the terms link and the close buttons.
        message_cancel.setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = null;
                popupWindow = customToolTip(context);
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                popupWindow.showAsDropDown(v);
            }
        });
        selectedDateView = (LinearLayout) findViewById(R.id.selectedDateView);
        selectedShowsView = (LinearLayout) findViewById(R.id.selectedShowsView);
        selectedShows = (PCTextView) findViewById(R.id.selectedShows);
        selectedD = (PCTextView) findViewById(R.id.selectedD);
        cinemaTxt = (PCTextView) findViewById(R.id.cinemaTxt);
        tvAudi = (PCTextView) findViewById(R.id.tvAudi);
        selectedDates = (PCTextView) findViewById(R.id.selectedDates);
        tvMovieTime = (PCTextView) findViewById(R.id.tvMovieTime);
        tvHeader_text = (PCTextView) findViewById(R.id.tvHeader_text);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        tvKnowMore = (PCTextView) findViewById(R.id.tvKnowMore);
        tvMovieName_ = (PCTextView) findViewById(R.id.tvMovieName_);
        tvSwitch = (PCTextView) findViewById(R.id.tvSwitch);

        tvMoviePlace = (PCTextView) findViewById(R.id.tvMoviePlace);

        tvCLICKBeingHuman = (PCTextView) findViewById(R.id.tvCLICKBeingHuman);
        tvCLICKRemove = (PCTextView) findViewById(R.id.tvCLICKRemove);
        tvDot = (PCTextView) findViewById(R.id.tvDot);
        tvBeingText = (PCTextView) findViewById(R.id.tvBeingText);
        tvBeingMoney = (PCTextView) findViewById(R.id.tvBeingMoney);

        CVFirst = (CardView) findViewById(R.id.CVFirst);
        CVThird = (CardView) findViewById(R.id.CVThird);
        CLLayout = (ConstraintLayout) findViewById(R.id.CLLayout);
        clfnb_discount = (ConstraintLayout) findViewById(R.id.clfnb_discount);
        tvfnb_discountMoney = (PCTextView) findViewById(R.id.tvfnb_discountMoney);
        CLSwitch = (ConstraintLayout) findViewById(R.id.CLSwitch);
        CLBeing = (ConstraintLayout) findViewById(R.id.CLBeing);
        rlPrivilegePoint = (ConstraintLayout) findViewById(R.id.rlPrivilegePoint);
        ViewPrivilege = findViewById(R.id.ViewPrivilege);

        cbCheckJoin = (CheckBox) findViewById(R.id.cbCheckJoin);
        tvJointext = (PCTextView) findViewById(R.id.tvJointext);
        tvWatching = (PCTextView) findViewById(R.id.tvWatching);


        ivMovieImage = (SelectableRoundedImageView) findViewById(R.id.ivMovieImage);
        icChildInfo = (ImageView) findViewById(R.id.icChildInfo);
        BackBtn = (ImageView) findViewById(R.id.BackBtn);

        // The summary cards and the join layout stay hidden until a loader succeeds.
        // updateUiFromSeat then shows CVFirst and decides on CLLayout through the privilege-points
        // logic.
        CVFirst.setVisibility(View.GONE);
        CVThird.setVisibility(View.GONE);
        CLLayout.setVisibility(View.GONE);


        llClickExpand = (LinearLayout) findViewById(R.id.llClickExpand);
        tvDetail = (PCTextView) findViewById(R.id.tvDetail);
        llSeat = (FlexboxLayout) findViewById(R.id.llSeat);

        llTicket = (LinearLayout) findViewById(R.id.llTicket);
        llTicketFood = (LinearLayout) findViewById(R.id.llTicketFood);
        tvPay = (PCTextView) findViewById(R.id.tvPay);
        IVDown = (PCTextView) findViewById(R.id.IVDown);
        NVScroll = (NestedScrollView) findViewById(R.id.NVScroll);



        // The expand row toggles between Visible and Gone through onClick, using the open flag.
        llClickExpand.setOnClickListener(this);
        tvPoints = (PCTextView) findViewById(R.id.tvPoints);
        tvPoints_dummy = (PCTextView) findViewById(R.id.tvPoints_dummy);
        tvMovieLanguage = (PCTextView) findViewById(R.id.tvMovieLanguage);
        tvTOtalAmount = (PCTextView) findViewById(R.id.tvTOtalAmount);
        tvTOtalAmountCUt = (PCTextView) findViewById(R.id.tvTOtalAmountCUt);
        tvFoodLang = (PCTextView) findViewById(R.id.tvFoodLang);
        rlLayout_Cancel = (RelativeLayout) findViewById(R.id.rlLayout_Cancel);

        otherPaymentOption = (LinearLayout) findViewById(R.id.includeOtherPaymentOption);

        tvApply = (PCTextView) findViewById(R.id.tvApply);
        tvOffer_text = (PCTextView) findViewById(R.id.tvOffer_text);
        tvFlatText = (PCTextView) findViewById(R.id.tvFlatText);
        tvFlatMoney = (PCTextView) findViewById(R.id.tvFlatMoney);
        ClExclusive = (ConstraintLayout) findViewById(R.id.ClExclusive);
        ClExclusiveApply = (ConstraintLayout) findViewById(R.id.ClExclusiveApply);
        llExclusiveRemove = (LinearLayout) findViewById(R.id.llExclusiveRemove);
        llExclusive = (LinearLayout) findViewById(R.id.llExclusive);
        // The exclusive-offer strip stays hidden until ApplyOffer finds the loaded offer code in
        // the stored user offer.
        llExclusive.setVisibility(View.GONE);
        tvApply.setOnClickListener(this);
        llExclusiveRemove.setOnClickListener(this);

        // A prebooking can span several cinemas, dates and shows, so it shows those three rows in
        // place of the single audi line. For anything else the reverse holds.
        if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
            cinemaTxt.setVisibility(View.VISIBLE);
            selectedDateView.setVisibility(View.VISIBLE);
            selectedShowsView.setVisibility(View.VISIBLE);
            tvAudi.setVisibility(View.GONE);
        } else {
            cinemaTxt.setVisibility(View.GONE);
            selectedDateView.setVisibility(View.GONE);
            selectedShowsView.setVisibility(View.GONE);
            tvAudi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the earn-points banner and hides the join layout. Since Pay stores the join checkbox
     * state only while CLLayout is visible, this also stops that checkbox from being saved.
     */
    public void Privilege() {
        ViewPrivilege.setVisibility(View.VISIBLE);
        CLLayout.setVisibility(View.GONE);
        rlPrivilegePoint.setVisibility(View.VISIBLE);

    }

    /**
     * The reverse of Privilege: shows the join layout and its checkbox and hides the points
     * banner. Pay and OtherPayment will then save the checkbox state as "check" or "uncheck".
     */
    public void NotPrivilege() {
        ViewPrivilege.setVisibility(View.GONE);
        CLLayout.setVisibility(View.VISIBLE);
        rlPrivilegePoint.setVisibility(View.GONE);

    }

    /**
     * Expands the breakdown: llTicketFood for food orders, otherwise every tracked row child. The
     * arrow is turned 180 degrees to point up and the "details" label is hidden.
     */
    public void Visible() {
        if (Is_Food) {
            llTicketFood.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < linearLayoutArrayList.size(); i++) {
                linearLayoutArrayList.get(i).setVisibility(View.VISIBLE);

            }

        }
        open = true;
        IVDown.setRotation(180.0f);
        tvDetail.setVisibility(View.INVISIBLE);

    }

    /**
     * Collapses whatever Visible opened. A rotation of 360 degrees looks the same as 0, which puts
     * the arrow back to pointing down.
     */
    public void Gone() {
        if (Is_Food) {
            llTicketFood.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < linearLayoutArrayList.size(); i++) {
                linearLayoutArrayList.get(i).setVisibility(View.GONE);
            }

        }
        open = false;
        tvDetail.setVisibility(View.VISIBLE);
        IVDown.setRotation(360.0f);

    }

    /**
     * Registers the remaining tappable views. The expand row, the apply link and the remove-offer
     * link are registered in initFields instead.
     */
    private void allClickListeners() {
        tvPay.setOnClickListener(this);
        otherPaymentOption.setOnClickListener(this);
        tvKnowMore.setOnClickListener(this);
        tvCLICKBeingHuman.setOnClickListener(this);
        tvCLICKRemove.setOnClickListener(this);
        BackBtn.setOnClickListener(this);
        ivInfo_Cancel.setOnClickListener(this);
        icChildInfo.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);

    }

    /**
     * Opens PrivacyActivity with isFrom 100. The cancellation info tap uses 2 for the same
     * activity.
     */
    public void knowMore() {

        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("isFrom", 100);
        startActivity(intent);
    }

    /**
     * Sends the opposite of the current donation state. While the label reads "remove", a donation
     * is included and isDonate "false" is sent, and the reverse holds otherwise. isClicked is true
     * so the callback also updates the shown totals and the label.
     */
    public void Remove() {
        if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {
            getDonation("false", true);

        } else {
            getDonation("true", true);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.BackBtn:
                onBackPressed();
                break;
            case R.id.icChildInfo:
                showChildDialog(context);

                break;

            // Chooses the payment path by the amount still due. Above zero it opens the payment
            // options screen. Zero or less calls paytm_reschedule, which finishes the change
            // without taking a payment. If the amount cannot be parsed but is not empty, the
            // options screen is opened anyway.
            case R.id.includeOtherPaymentOption:
                try {
                    if (Double.parseDouble(paymentIntentData.getAmount()) > 0) {
                        OtherPayment();

                    } else {
                        paytm_reschedule();

                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(paymentIntentData.getAmount())) {
                        OtherPayment();
                    }
                }
                break;
            case R.id.ivInfo_Cancel:
                // Opens the terms screen with isFrom 2, then hides the cancellation info layout so
                // it is gone when the user comes back.
                Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                startActivity(intent);
                rlLayout_Cancel.setVisibility(View.GONE);
                break;

            // The open flag is the only record of the expand state, so it decides which of Gone or
            // Visible runs.
            case R.id.llClickExpand:
                if (open) {
                    Gone();

                } else {
                    Visible();

                }
                break;
            case R.id.llExclusiveRemove:
                // Logs the remove-offer event with an empty bundle before the rollback request is
                // sent.
                Bundle bundle = new Bundle();
                FirebaseEvent.hitEvent(context, FirebaseEvent.REMOVE_OFFER, bundle);
                useRemovePromoCode();
                break;
            case R.id.tvApply:
                // Sends the current donation state first, as "true" while a donation is included,
                // then the promo code. The two requests are posted one after the other without
                // waiting, so their replies can arrive in either order.
                if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {
                    getDonationFirst(true);
                } else {
                    getDonationFirst(false);
                }
                bundle = new Bundle();
                FirebaseEvent.hitEvent(context, FirebaseEvent.APPLY_OFFER, bundle);
                usePromoCode();
                break;
            case R.id.tvCLICKBeingHuman:
                knowMore();
                break;
            case R.id.tvCLICKRemove:
                Remove();
                break;
            case R.id.tvKnowMore:
                // Only the "Know More" label opens the offer dialog. Any other text on this view
                // does nothing.
                if (tvKnowMore.getText().equals("Know More")) {
                    showATDialog(TicketSpecification_Cancellation.this);
                }
                break;
            case R.id.tvPay:
                // The pay button sends the partial cancellation, not a payment. Any exception
                // thrown while building the request is swallowed here.
                try {
                    cancelBookingpartial();
                } catch (Exception e) {

                }
                break;

            case R.id.tvSwitch:
                changeShow();

                break;

        }
    }

    /**
     * Starts payment for a logged-in user: it syncs the donation, records offer and analytics
     * state, then goes either to a saved payment option or to the payment options screen. Users
     * who are not logged in are sent to login with the booking details.
     */
    public void Pay() {
        eventhit();
        GoogleAnalyitics.setGAEventName(context, "Book Step 4", "Pay -Your Order", "Pay");
        // Carries taxes_val into the booking details so later screens get the same tax value that
        // analytics report.
        try {
            paymentIntentData.setTaxes(taxes_val);
        } catch (Exception e) {

        }
        // Marks that payment has started. count_domain1 at 0 lets the next onResume reload the
        // summary.
        count_domain = 1;
        count_domain1 = 0;


        if (PCApplication.getPreference().getBoolean("is_login")) {
            // For ticket bookings the server is told the final donation choice before leaving:
            // "true" while the label reads "remove". On opt-out, PCApplication.Donation becomes
            // "remove", so updateUiFromSeat will show the donation as 0.00. isClicked is false, so
            // the callback changes only stop_adding_donation and not the shown totals.
            if (bookType.equalsIgnoreCase("BOOKING")) {
                if (tvCLICKRemove.getVisibility() == View.VISIBLE) {

                    if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {
                        getDonation("true", false);

                    } else {
                        PCApplication.Donation = "remove";
                        getDonation("false", false);
                    }
                }
                // The link is hidden so the donation cannot change after payment has started.
                tvCLICKRemove.setVisibility(View.GONE);
                tvDot.setVisibility(View.GONE);
            }
            // Records whether an offer had already been applied, so ApplyOffer will not show the
            // apply strip again for this booking.
            Is_offer_applied = false;
            llExclusive.setVisibility(View.GONE);
            if (ClExclusiveApply.getVisibility() == View.VISIBLE) {
                Is_offer_applied = true;

                llExclusiveRemove.setVisibility(View.GONE);
            }
            Is_From_other = true;

            // Reads seats and audi from dataApiResp. If no seat response was stored, the exception
            // is caught and only this event is skipped.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("cinemacode", cinemaID);
                bundle.putString("transid", transactionId);
                bundle.putString("bookingid", bookingID);
                bundle.putString("seats", dataApiResp.getData().getSeats());
                bundle.putString("audi", dataApiResp.getData().getAudi());
                FirebaseEvent.hitEvent(this, FirebaseEvent.TICKETORFOODPRICECONF, bundle);
            } catch (Exception e) {

                e.printStackTrace();
            }


            // A saved payment preference with a non-empty id skips the options screen: its name
            // becomes the title and Util.selectPaymentOptions starts that method at once.
            if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                Pvrlog.write("==selectPaymentOptions", "selectPaymentOptions" + paymentPreference.getId());
                paymentIntentData.setTitle(paymentPreference.getName());
                Util.selectPaymentOptions(TicketSpecification_Cancellation.this, paymentPreference.getId(), paymentIntentData, bookType, false, "", "", null);
                Map<String, String> paramsPayment = new HashMap<>();
                paramsPayment.put("paymentType", paymentPreference.getId());
                FlurryAgent.logEvent("payment_option", paramsPayment);
            } else {
                // The join checkbox is stored only while its layout is visible, as "check" or
                // "uncheck" under "status", for the payment screens to read.
                if (CLLayout.getVisibility() == View.VISIBLE) {
                    if (cbCheckJoin.isChecked()) {
                        PCApplication.getPreference().putString("status", "check");
                    } else {
                        PCApplication.getPreference().putString("status", "uncheck");

                    }

                }
                Pvrlog.write("==PCOtherPaymentOptionsActivity", "PCOtherPaymentOptionsActivity");
                Intent intent = new Intent(context, PCOtherPaymentOptionsActivity.class);
                intent.putExtra("from", from);
                // Forwards the value of getBnd() from the last stored response, or an empty string
                // when no response has been stored.
                if (dataApiResp != null && dataApiResp.getData() != null) {
                    intent.putExtra("bund", dataApiResp.getData().getBnd());
                } else {
                    intent.putExtra("bund", "");
                }
                intent.putExtra("activity_name", "soundlikeplan");
                intent.putExtra("ticket_booking_details", paymentIntentData);
                intent.putExtra("booktype", bookType);
                startActivity(intent);
            }

            // Both run after the payment screen is started. The WhatsApp opt-in and the analytics
            // push go out on their own and do not hold up navigation.
            checkwhatsapp();
            CleverTapHit();
        } else {
            // Not logged in: the booking details and bookType go to the login screen, which takes
            // over from here.
            Intent intent = new Intent(context, PCLoginActivity.class);

            intent.putExtra("ticket_booking_details", paymentIntentData);
            intent.putExtra("booktype", bookType);
            startActivity(intent);
        }
    }

    /**
     * Like the options-screen path of Pay, but it always opens the payment options screen. It does
     * no login check and ignores any saved payment preference. Analytics and the WhatsApp opt-in
     * are sent before navigating.
     */
    public void OtherPayment() {
        eventhit();
        if (bookType.equalsIgnoreCase("BOOKING")) {
            if (tvCLICKRemove.getVisibility() == View.VISIBLE) {

                if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {
                    getDonation("true", false);

                } else {
                    PCApplication.Donation = "remove";

                    getDonation("false", false);
                }
            }
            tvCLICKRemove.setVisibility(View.GONE);
            tvDot.setVisibility(View.GONE);
        }
        checkwhatsapp();
        CleverTapHit();
        Is_offer_applied = false;
        llExclusive.setVisibility(View.GONE);
        if (ClExclusiveApply.getVisibility() == View.VISIBLE) {
            Is_offer_applied = true;

            llExclusiveRemove.setVisibility(View.GONE);
        }
        // Same reset as in Pay, so coming back from the options screen reloads the summary.
        count_domain = 1;
        count_domain1 = 0;

        try {
            Bundle bundle = new Bundle();
            bundle.putString("cinemacode", cinemaID);
            bundle.putString("transid", transactionId);
            bundle.putString("bookingid", bookingID);
            bundle.putString("seats", dataApiResp.getData().getSeats());
            bundle.putString("audi", dataApiResp.getData().getAudi());
            FirebaseEvent.hitEvent(this, FirebaseEvent.TICKETORFOODPRICECONF, bundle);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (CLLayout.getVisibility() == View.VISIBLE) {
            if (cbCheckJoin.isChecked()) {
                PCApplication.getPreference().putString("status", "check");
            } else {
                PCApplication.getPreference().putString("status", "uncheck");

            }

        }

        Pvrlog.write("==include other", "include other"+ bookType);
        Is_From_other = true;

        Intent intent = new Intent(context, PCOtherPaymentOptionsActivity.class);
        intent.putExtra("ticket_booking_details", paymentIntentData);
        intent.putExtra("booktype", bookType);
        intent.putExtra("from", from);
        if (dataApiResp != null && dataApiResp.getData() != null) {
            intent.putExtra("bund", dataApiResp.getData().getBnd());
        } else {
            intent.putExtra("bund", "");
        }
        intent.putExtra("activity_name", "soundlikeplan");
        startActivity(intent);
    }

    /**
     * Loads the summary for a prebooking. It posts the prebook ID and user ID and, on success,
     * refreshes paymentIntentData and the whole screen from the response.
     */
    void preBookSoundApi() {
        String url =PCApi.PRE_TKT_DETAILS;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        params.put("prebookid", paymentIntentData.getBookingID());
        params.put("userid", userId);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                Pvrlog.write("==res==", response);
                try {

                    // The parsed response is stored in the field before the status check, so Pay
                    // and CleverTapHit see it even when it reports a failure.
                    DataApiResponse dataApiResp = new Gson().fromJson(response, DataApiResponse.class);
                    TicketSpecification_Cancellation.this.dataApiResp = dataApiResp;
                    // On success the booking ID returned by getBi() replaces the local one, and
                    // the value of getA() becomes the amount, so the payment and ticket screens
                    // use what the server returned.
                    if (dataApiResp.getStatus().equalsIgnoreCase("Success")) {
                        bookingID = dataApiResp.getData().getBi();


                        // The value of getPp().getC() is saved under "payment" only when getPp()
                        // is present and its text form is not blank.
                        if (dataApiResp.getData().getPp() != null && !dataApiResp.getData().getPp().toString().trim().equals("")) {

                            PCApplication.getPreference().putString("payment", dataApiResp.getData().getPp().getC());


                        }
                        paymentIntentData.setBookingID(bookingID);
                        paymentIntentData.setAmount(dataApiResp.getData().getA());
                        updateUiFromSeat(dataApiResp.getData());

                        // When getCa_a() is true the refund text, both refund labels and values,
                        // and the booking time are filled in. convertTime turns the value of
                        // getBd() into a clock time. bottom_view is hidden in both branches.
                        if (dataApiResp.getData().getCa_a()) {
                            bottom_view.setVisibility(View.GONE);
                            ca_ms.setText(dataApiResp.getData().getCa_tm());
                            rf1.setText(dataApiResp.getData().getCa_rf1().getN() + " REFUND");
                            rf2.setText(dataApiResp.getData().getCa_rf2().getN() + " REFUND");
                            rft1.setText(dataApiResp.getData().getCa_rf1().getV());
                            rft2.setText(dataApiResp.getData().getCa_rf2().getV());
                            rft3.setText(convertTime(dataApiResp.getData().getBd()));
                            GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 7 - Your order - Pay", "");

                        } else {
                            bottom_view.setVisibility(View.GONE);

                        }

                        if (PCApplication.getPreference().getBoolean("is_login") &&
                                (bookType.equalsIgnoreCase("BOOKING"))) {

                                System.out.println("Click Perform------>");
                        }
                        // The payment preference is kept so Pay can go straight to a saved method.
                        // An id that is null or empty means the user must pick one.
                        paymentPreference = dataApiResp.getData().getPp();
                        if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                            otherPaymentOption.setVisibility(View.GONE);
                        } else {
                            otherPaymentOption.setVisibility(View.GONE);
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("cinemaID", cinemaID);
                        params.put("bookingId", bookingID);
                        params.put("totalammount", dataApiResp.getData().getA());
                        FlurryAgent.logEvent("sounds_like_aplan_view", params);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("totalamount", dataApiResp.getData().getA());
                            FirebaseEvent.hitEvent(TicketSpecification_Cancellation.this, FirebaseEvent.TICKETORFOODPRICE, bundle);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        // The visit event uses the movie name from PCShowSelectionActivity.mname,
                        // which is a static value, and not from this response.
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("audi", dataApiResp.getData().getAudi());
                            jsonObj.put("amount", dataApiResp.getData().getA());
                            jsonObj.put("cinema name", dataApiResp.getData().getC());
                            jsonObj.put("movie name", PCShowSelectionActivity.mname);
                            jsonObj.put("seats", dataApiResp.getData().getSeats());
                            jsonObj.put("date time", dataApiResp.getData().getT());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NotifyVisitorEvent.hit(TicketSpecification_Cancellation.this, NotifyVisitorEvent.visitOrderSummaryPage, jsonObj);
                    } else {
                        // A non-success status passes the server's code and message to the shared
                        // error handler together with the payment type.
                        Integer code = dataApiResp.getCode();
                        String message = dataApiResp.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification_Cancellation.this, paymentIntentData.getPaymentType());
                    }

                } catch (Exception e) {
                    // Any parse failure or missing field in the response ends here, with a generic
                    // "something wrong" dialog.
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                // On 401 or 403 the session token is refreshed. If that works, the whole summary
                // reloads through getDataFromApi and not only this request. Any other error, or a
                // failed refresh, shows the server error view.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                getDataFromApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                }
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "sound_like_a_plan", dialog);
    }

    /**
     * Loads the summary for a ticket booking whose seats are being cancelled or changed. The
     * parameters it sends depend on the book type, any show-change data held app-wide, and the
     * scan flag.
     */
    void hitSoundApi() {
        String url = PCApi.SAVE_SELECTED__Ticket_URL_CanceL;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // The "infosys" value goes out only for enrolled users and only when the booking is not
        // flagged as not-food. infosys then records that it was sent, for updateUiFromSeat.
        if(!TextUtils.isEmpty(PCApplication.InfyId)){
            if(paymentIntentData!=null){
                if(!paymentIntentData.isIsnotFood()){
                    params.put("infosys",PCApplication.InfyId);
                    infosys= true;
                }
            }

        }
        String userId = PCApplication.getPreference().getString("user_id");
        // Loyalty and gift card books send empty cinema, transaction and booking IDs.
        if (bookType.equalsIgnoreCase("LOYALTY")) {
            params.put("cinemacode", "");
            params.put("transid", "");
            params.put("bookingid", "");
        } else if (bookType.equalsIgnoreCase("GIFTCARD")) {
            params.put("cinemacode", "");
            params.put("transid", "");
            params.put("bookingid", "");
        } else {
            // For other book types a "cinemacode" intent extra takes priority over the cinema ID
            // from the booking details.
            String cinemaCode = getIntent().getStringExtra("cinemacode");
            Pvrlog.write("==cinemaid=", cinemaCode + "");
            Pvrlog.write("==booking id=", bookType);
            Pvrlog.write("==ciname id=", cinemaID);
            Pvrlog.write("==trans id=", transactionId);
            String transid = getIntent().getStringExtra("transid");
            String bookingid = getIntent().getStringExtra("bookingid");

            if (cinemaCode == null) {
                params.put("cinemacode", cinemaID);

            } else {
                params.put("cinemacode", cinemaCode);

            }

            // An empty booking ID is sent as "", because a ConcurrentHashMap cannot hold a null
            // value.
            if (TextUtils.isEmpty(bookingID)) {
                params.put("bookingid", "");

            } else {
                params.put("bookingid", bookingID);

            }
        }

        // Cleared on every load and set again below only when show-change data is present, so a
        // stale show change cannot affect updateUiFromSeat.
        is_show_change = false;
        try{
            if (!TextUtils.isEmpty(PCApplication.ShowChange)) {
                // PCApplication.ShowChange holds JSON with "booking_id" and "text". The old
                // booking ID is sent, and "change" is "1" when the text is "show change" and "2"
                // for any other non-empty text. If either key is missing, getString throws and the
                // rest of this block is skipped.
                JSONObject jsonObject = new JSONObject(PCApplication.ShowChange);
                if (!TextUtils.isEmpty(jsonObject.getString("booking_id"))) {
                    params.put("oldBookingId", jsonObject.getString("booking_id"));

                }
                if (!TextUtils.isEmpty(jsonObject.getString("text"))) {
                    if(jsonObject.get("text").toString().equalsIgnoreCase("show change")){

                        params.put("change", "1");
                        is_show_change = true;

                    }else{
                        is_show_change = true;

                        params.put("change", "2");
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Any non-empty scan marker adds qr "YES" to the request.
        if(!TextUtils.isEmpty(PCApplication.FromScan)){
            params.put("qr","YES");
        }



        params.put("userid", userId);
        // The "cancelSeats" extra must be present: ConcurrentHashMap.put throws
        // NullPointerException on a null value, and the request would never be sent.
        params.put("cancelSeat",getIntent().getStringExtra("cancelSeats"));


        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                Pvrlog.write("==res==", response);
                try {

                    // Stored before the status check, as in preBookSoundApi, so later steps always
                    // see the latest response.
                    DataApiResponse dataApiResp = new Gson().fromJson(response, DataApiResponse.class);
                    TicketSpecification_Cancellation.this.dataApiResp = dataApiResp;
                    if (dataApiResp.getStatus().equalsIgnoreCase("Success")) {
                        bookingID = dataApiResp.getData().getBi();

                        if (dataApiResp.getData().getPp() != null && !dataApiResp.getData().getPp().toString().trim().equals("")) {

                            PCApplication.getPreference().putString("payment", dataApiResp.getData().getPp().getC());


                        }
                        // The new booking ID and the value of getA() go into the booking details.
                        // Both sides of the donation check store the same amount.
                        paymentIntentData.setBookingID(bookingID);
                        if(stop_adding_donation){
                            paymentIntentData.setAmount(dataApiResp.getData().getA());

                        }else{
                            paymentIntentData.setAmount(dataApiResp.getData().getA());

                        }
                        // The offer strip is considered only when the response carries a code from
                        // getMc() and a user offer is stored. ApplyOffer then looks for that code
                        // in the offer's list.
                        if (!TextUtils.isEmpty(dataApiResp.getData().getMc()))
                            if (!TextUtils.isEmpty(PCApplication.getPreference().getString("useroffer"))) {
                                ApplyOffer(dataApiResp.getData().getMc());
                            }
                        updateUiFromSeat(dataApiResp.getData());

                        if (dataApiResp.getData().getCa_a()) {
                            bottom_view.setVisibility(View.GONE);
                            ca_ms.setText(dataApiResp.getData().getCa_tm());
                            rf1.setText(dataApiResp.getData().getCa_rf1().getN() + " REFUND");
                            rf2.setText(dataApiResp.getData().getCa_rf2().getN() + " REFUND");
                            rft1.setText(dataApiResp.getData().getCa_rf1().getV());
                            rft2.setText(dataApiResp.getData().getCa_rf2().getV());
                            rft3.setText(convertTime(dataApiResp.getData().getBd()));

                        } else {
                            bottom_view.setVisibility(View.GONE);

                        }

                        System.out.println("Click Perform------>" + PCApplication.getPreference().getBoolean("is_login") +
                                (bookType.equalsIgnoreCase("BOOKING")));
                        // The login-and-booking check only prints a trace message. It changes no
                        // state.
                        if (PCApplication.getPreference().getBoolean("is_login") &&
                                (bookType.equalsIgnoreCase("BOOKING"))) {

                                System.out.println("Click Perform------>");

                        }
                        paymentPreference = dataApiResp.getData().getPp();
                        if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                            otherPaymentOption.setVisibility(View.GONE);
                        } else {
                            otherPaymentOption.setVisibility(View.GONE);
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("cinemaID", cinemaID);
                        params.put("bookingId", bookingID);
                        params.put("totalammount", dataApiResp.getData().getA());
                        FlurryAgent.logEvent("sounds_like_aplan_view", params);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("totalamount", dataApiResp.getData().getA());
                            FirebaseEvent.hitEvent(TicketSpecification_Cancellation.this, FirebaseEvent.TICKETORFOODPRICE, bundle);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("audi", dataApiResp.getData().getAudi());
                            jsonObj.put("amount", dataApiResp.getData().getA());
                            jsonObj.put("cinema name", dataApiResp.getData().getC());
                            jsonObj.put("movie name", PCShowSelectionActivity.mname);
                            jsonObj.put("seats", dataApiResp.getData().getSeats());
                            jsonObj.put("date time", dataApiResp.getData().getT());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NotifyVisitorEvent.hit(TicketSpecification_Cancellation.this, NotifyVisitorEvent.visitOrderSummaryPage, jsonObj);

                    } else {
                        // Failure statuses go to the shared handler with the payment type, as in
                        // the prebook loader.
                        Integer code = dataApiResp.getCode();
                        String message = dataApiResp.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification_Cancellation.this, paymentIntentData.getPaymentType());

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
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                // A 401 or 403 refreshes the token and reloads through getDataFromApi. Other
                // errors show the server error view.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                getDataFromApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);

                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                }
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "sound_like_a_plan", dialog);
    }

    /**
     * Loads the summary for food, gift card and show-change orders. The "bookingid" intent extra
     * is sent as "pktransid". Unlike the seat loaders, the parsed response is not kept in
     * dataApiResp.
     */
    void noSeatHit() {

        String url = PCApi.SAVE_SELECTED_FOOD_Ticket_URL;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        params.put("pktransid", getIntent().getStringExtra("bookingid"));
        params.put("userid", userId);
        // Adds the "infosys" value under the same conditions as hitSoundApi, but does not set the
        // infosys flag.
        if(!TextUtils.isEmpty(PCApplication.InfyId)){
            if(paymentIntentData!=null){
                if(!paymentIntentData.isIsnotFood()){
                    params.put("infosys",PCApplication.InfyId);
                }
            }

        }


        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                try {
                    Pvrlog.write("==res==", response);


                    DataApiResponse dataApiResp = new Gson().fromJson(response, DataApiResponse.class);
                    if (dataApiResp.getStatus().equalsIgnoreCase("Success")) {
                        // The booking ID from getBi() is recorded before the message dialog
                        // appears, so both choices in that dialog leave the new ID in place.
                        bookingID = dataApiResp.getData().getBi();

                        System.out.println("messagetext-->"+dataApiResp.getMessage().length());
                        // A non-empty server message is shown with OK and Cancel. OK only closes
                        // the dialog. Cancel runs onBackPressed, which opens the confirm dialog or
                        // the landing screen depending on the order type.
                        if(!dataApiResp.getMessage().equalsIgnoreCase("")){
                            alertDialog1 = new PCOkCancelDialog(context, dataApiResp.getMessage(),
                                    context.getResources().getString(R.string.ok),
                                    context.getResources().getString(R.string.cancel),
                                    new OnPositiveButtonClick() {
                                        @Override
                                        public void onPressed() {
                                           alertDialog1.dismiss();
                                        }
                                    }, new OnNegativeButtonClick() {
                                @Override
                                public void onPressed() {
                                    onBackPressed();

                                }
                            });
                            alertDialog1.show();
                        }


                        if (dataApiResp.getData().getPp() != null && !dataApiResp.getData().getPp().toString().trim().equals("")) {

                            PCApplication.getPreference().putString("payment", dataApiResp.getData().getPp().getC());


                        }
                        paymentIntentData.setBookingID(bookingID);
                        // Food orders also take a new transaction ID from getTid(), which later
                        // donation, promo and status requests send.
                        paymentIntentData.setTransactionID(dataApiResp.getData().getTid());
                        paymentIntentData.setAmount(dataApiResp.getData().getA());


                        // As in hitSoundApi, the offer strip is checked only when both the code
                        // from getMc() and a stored user offer exist.
                        if (!TextUtils.isEmpty(dataApiResp.getData().getMc()))
                            if (!TextUtils.isEmpty(PCApplication.getPreference().getString("useroffer"))) {
                                ApplyOffer(dataApiResp.getData().getMc());
                            }
                        updateUiFromSeat(dataApiResp.getData());
                        paymentPreference = dataApiResp.getData().getPp();
                        if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                            otherPaymentOption.setVisibility(View.GONE);
                        } else {
                            otherPaymentOption.setVisibility(View.GONE);
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("cinemaID", cinemaID);
                        params.put("bookingId", bookingID);
                        params.put("totalammount", dataApiResp.getData().getA());
                        FlurryAgent.logEvent("sounds_like_aplan_view", params);


                    } else {
                        Integer code = dataApiResp.getCode();
                        String message = dataApiResp.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, TicketSpecification_Cancellation.this, dialog, errorLayout, TicketSpecification_Cancellation.this, paymentIntentData.getPaymentType());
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
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                getDataFromApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                }
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "sound_like_a_plan", dialog);
    }

    boolean FirstHit = false;
    boolean is_show_change = false;

    /**
     * Posts the donation choice as "true" or "false". With isClicked false only
     * stop_adding_donation changes. With isClicked true the label, the donation amount, both
     * totals, the booking amount and the previous-booking rows are all updated to match.
     */
    void getDonation(final String value, final boolean isClicked) {
        String url = PCApi.PVR_DONATION_URL;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("isDonate", value);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                try {
                    Pvrlog.write("==res==response======", response);
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        // Any successful donation call fixes how updateUiFromSeat draws totals
                        // from now on, whichever way the choice went.
                        stop_adding_donation = true;

                        if (isClicked) {
                            // The label still shows the state from before the tap: "remove" means
                            // the donation has just been removed, so it is taken off the totals
                            // and the label becomes "add".
                            if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {
                                tvBeingMoney.setText("0.00");
                                tvCLICKRemove.setText(getResources().getString(R.string.add));

                                // The tag may hold a Double or a String, so it goes through
                                // toString and loses any rupee sign before parsing. For example, a
                                // tag of 500.0 and donationAmt "3.00" give 497.0, shown as "₹
                                // 497.00" and stored as the new amount.
                                double detail_ads = Double.valueOf(tvTOtalAmount.getTag().toString().trim().replaceAll("\u20b9", "")) - Double.valueOf(donationAmt.replaceAll("Rs. ", ""));
                                paymentIntentData.setAmount(String.valueOf(detail_ads));
                                // A result of zero or less is shown as "0.00" and the tag becomes
                                // the string "0.00", so the next toggle can still parse it.
                                if (detail_ads > 0) {
                                    tvTOtalAmount.setText("\u20b9" + " " + df.format(detail_ads));
                                    tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(detail_ads));

                                    tvTOtalAmount.setTag(detail_ads);
                                } else {
                                    tvTOtalAmount.setText("\u20b9" + " 0.00");
                                    tvTOtalAmount_cvp.setText("\u20b9" + " 0.00");

                                    tvTOtalAmount.setTag("0.00");
                                }
                                // The struck-through total is moved by the same donation amount,
                                // but only while it is shown and already has a tag to parse.
                                if (tvTOtalAmountCUt.getVisibility() == View.VISIBLE) {
                                    if (tvTOtalAmountCUt.getTag() != null) {
                                        double real_ads = Double.valueOf(tvTOtalAmountCUt.getTag().toString().trim().replaceAll("\u20b9", "")) - Double.valueOf(donationAmt.replaceAll("Rs. ", ""));
                                        tvTOtalAmountCUt.setTag(real_ads);
                                        tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(real_ads));
                                        tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    }
                                }
                                // The previous-booking rows are rebuilt from mf without any
                                // addition, so "Amount to be Paid" goes back to its server value.
                                seatchangeData_add(mf, false, 0);
                            } else {

                                // Adding the donation: the amount is shown, the label becomes
                                // "remove", and the same sum is added to the payable and
                                // struck-through totals, for example 497.0 plus 3.00 gives 500.0.
                                tvBeingMoney.setText(donationAmt.replaceAll("Rs. ", ""));


                                tvCLICKRemove.setText(getResources().getString(R.string.remove));
                                double detail_ads = Double.valueOf(tvTOtalAmount.getTag().toString().trim().replaceAll("\u20b9", "")) + Double.valueOf(donationAmt.replaceAll("Rs. ", ""));
                                paymentIntentData.setAmount(String.valueOf(detail_ads));
                                if (detail_ads > 0) {
                                    tvTOtalAmount.setText("\u20b9" + " " + df.format(detail_ads));
                                    tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(detail_ads));

                                    tvTOtalAmount.setTag(detail_ads);
                                } else {
                                    tvTOtalAmount.setText("\u20b9" + " 0.00");

                                    tvTOtalAmount_cvp.setText("\u20b9" + " 0.00");

                                    tvTOtalAmount.setTag("0.00");
                                }
                                if (tvTOtalAmountCUt.getVisibility() == View.VISIBLE) {
                                    if (tvTOtalAmountCUt.getTag() != null) {
                                        double real_ads = Double.valueOf(tvTOtalAmountCUt.getTag().toString().trim().replaceAll("\u20b9", "")) + Double.valueOf(donationAmt.replaceAll("Rs. ", ""));
                                        tvTOtalAmountCUt.setTag(real_ads);
                                        tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(real_ads));
                                        tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    }
                                }
                                // The previous-booking rows are rebuilt with the donation added to
                                // "Amount to be Paid" and "Modified Booking Amount".
                                seatchangeData_add(mf, true, Double.valueOf(donationAmt.replaceAll("Rs. ", "")));
                            }

                        }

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
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                // A 401 or 403 refreshes the token and then reloads the summary, and the donation
                // call itself is not repeated. Other errors show the server error view.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                getDataFromApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                }
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "donation", dialog);
    }

    /**
     * Sends the load to the loader that fits the payment type and sets Is_Food first, so
     * updateUiFromSeat picks the matching branch. These comparisons are exact, so only "PREBOOK"
     * in capitals reaches the prebook loader, and types not listed fall through to hitSoundApi.
     */
    void soundLikePlan() {
        Gson gson = new Gson();
        if (paymentIntentData.getPaymentType().equals("PREBOOK")) {
            Is_Food = false;

            preBookSoundApi();
        } else if (paymentIntentData.getPaymentType().equals("giftcard")) {
            Is_Food = true;

            fromNoSeat();

        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") ||
                paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            Is_Food = true;

            fromNoSeat();

        } else {
            Is_Food = false;


            hitSoundApi();

        }

    }

    /**
     * noSeatHit is the only path reached from here. changeShow also uses it to reload after a show
     * switch.
     */
    void fromNoSeat() {
        noSeatHit();
    }

    /**
     * The single reload entry used by onResume, retry, token refresh, offer changes and service
     * choice. Each call posts a new request and redraws the whole summary.
     */
    private void getDataFromApi() {
        soundLikePlan();

    }

    @Override
    public void onBackPressed() {
        // Prebookings simply close. Other orders either ask Util.confirmDialog to confirm leaving,
        // with the cinema, transaction and booking IDs, or, for FNB orders, go to the landing
        // screen on a fresh task.
        if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
            finish();
        } else {
            if (!fnb.equals(PCConstants.FNB)) {
                Util.confirmDialog(context, cinemaID, transactionId, paymentType, paymentIntentData.getBookingID());
            } else {
                Intent intent1 = new Intent(this, PCLandingActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
            }
        }
    }

    /**
     * Sends the current donation choice without changing the screen. A success only sets
     * stop_adding_donation, and request errors are ignored on purpose so the promo flow that
     * follows is not interrupted.
     */
    void getDonationFirst(final boolean value) {
        String url = PCApi.PVR_DONATION_URL;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("isDonate", String.valueOf(value));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        stop_adding_donation = true;


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int serviceCode) {
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "donation", dialog);
    }

    /**
     * Redraws the whole summary from one response, and is called by all three loaders. Non-food
     * orders fill the movie header, seats, points, price rows and struck-through totals. Food
     * orders fill a snack header and a flat item list. Both then handle the extra-amount note,
     * auto-expand, the care strip and the previous-booking rows.
     */
    private void updateUiFromSeat(Data data) {
        if (bookType.equalsIgnoreCase("PREBOOK")) {

            // Counts the comma-separated values of getCc() and the '#'-separated values of getMd()
            // only to choose singular or plural labels. For example, "A, B" splits into 2 and
            // gives "Selected cinemas".
            List data_c = Arrays.asList(data.getCc().split("\\s*,\\s*"));
            List data_d = Arrays.asList(data.getMd().split("\\s*#\\s*"));

            if (data_c.size() == 1) {
                cinemaTxt.setText("Selected cinema");

            } else {
                cinemaTxt.setText("Selected cinemas");

            }

            if (data_d.size() == 1) {
                selectedD.setText("Selected date");

            } else {
                selectedD.setText("Selected dates");
            }
        }
        selectedShows.setText(data.getT());


        // Each '#' in the value from getMd() becomes a bullet, so "X#Y" is shown as "X • Y".
        selectedDates.setText(data.getMd().replaceAll("#", " \u2022 "));


        if (!Is_Food) {

            // A missing or empty image URL hides the poster instead of loading nothing into it.
            if ((data.getIm() == null) || (data.getIm().equals(""))) {
                ivMovieImage.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(data.getIm(), ivMovieImage,
                        PCApplication.landingSquareImageOption);
            }

            if (data.getM() != null) {
                // AUDI and CINECHEF types show a "watching another show" prompt with the audi
                // name. Other types show the audi in tvWatching and draw the seat chips, but only
                // when both audi and seats are present.
                if (data.getTyp().equalsIgnoreCase("AUDI") || data.getTyp().equalsIgnoreCase("CINECHEF")) {
                    tvWatching.setText("Watching another show in " + data.getAudi() + "? ");
                    tvMovieName_.setText(data.getM().trim());


                } else {
                    tvMovieName_.setText(data.getM().trim());

                    if (data.getAudi() == null || data.getSeats().equalsIgnoreCase("")) {
                        tvWatching.setVisibility(View.GONE);
                    } else {

                        tvWatching.setVisibility(View.VISIBLE);

                        if (data.getAudi() != null) {
                            tvWatching.setText(data.getAudi());
                        }

                        if (data.getSeats() != null) {
                            displaySeats(data);
                        }


                    }

                }
            }

            if (data.getTyp().equalsIgnoreCase("AUDI") || data.getTyp().equalsIgnoreCase("CINECHEF")) {
                tvMoviePlace.setText(data.getC());
            } else {
                // Tabs are removed and '#' becomes a bullet, for example "Cinema#Screen" becomes
                // "Cinema • Screen".
                tvMoviePlace.setText(data.getC().replaceAll("\\t", "").replaceAll("#", " \u2022 "));
            }

            if (data.getT() != null) {
                if (data.getTyp().equalsIgnoreCase("AUDI") || data.getTyp().equalsIgnoreCase("CINECHEF")) {
                    tvMovieTime.setText(data.getMd() + " \u2022 " + data.getT());

                } else {
                    // For prebookings the value from getRd() goes into the language line here, and
                    // tvMovieTime receives the certification line below.
                    if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                        tvMovieLanguage.setText(data.getRd());
                    } else {
                        tvMovieTime.setText(data.getMd() + " \u2022 " + data.getT());
                    }
                }
            }

            // Parentheses are stripped first, so "(A)" compares as "A". That rating is drawn in
            // yellow through HTML, and any other rating is shown as plain text. Either way
            // prebookings use tvMovieTime and others use tvMovieLanguage.
            if (data.getCen().replaceAll("\\(", "").replaceAll("\\)", "").equalsIgnoreCase("A")) {
                String text = "<font color='#FFCB07'>" + data.getCen().replaceAll("\\(", "").
                        replaceAll("\\)", "") + "</font>" + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt();
                if (bookType.equalsIgnoreCase("PREBOOK")) {

                    tvMovieTime.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);

                } else {

                    tvMovieLanguage.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);

                }

            } else {
                if (bookType.equalsIgnoreCase("PREBOOK")) {

                    tvMovieTime.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());

                } else {

                    tvMovieLanguage.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());

                }
            }

            tvAudi.setText(data.getAudi() + " \u2022 " + data.getSt());



            // The value from getPe() is parsed as a float. Zero hides both the points banner and
            // the join layout. A positive value shows the points banner when a loyalty status is
            // stored, otherwise the join layout. A negative value leaves both as they were, and
            // non-numeric text throws to the loader's catch.
            if (!TextUtils.isEmpty(data.getPe())) {
                if (Float.valueOf(data.getPe()) == 0) {
                    ViewPrivilege.setVisibility(View.VISIBLE);
                    CLLayout.setVisibility(View.GONE);
                    rlPrivilegePoint.setVisibility(View.GONE);
                } else if (Float.valueOf(data.getPe()) > 0) {
                    String loyalityStatus = PCApplication.getPreference().getString("loyality_status");
                    if (!loyalityStatus.equalsIgnoreCase("")) {
                        Privilege();
                        // A trailing dot with only zeros is removed, so "12.0" shows as "12",
                        // while "12.50" stays "12.50".
                        tvPoints.setText("You will earn " + data.getPe().replaceAll("\\.0*$", "") + " PVR Privilege points on this spend");
                    } else if (loyalityStatus.equalsIgnoreCase("")) {
                        NotPrivilege();
                    }
                }
            } else {
                ViewPrivilege.setVisibility(View.VISIBLE);
                CLLayout.setVisibility(View.GONE);
                rlPrivilegePoint.setVisibility(View.GONE);
            }

            if (data.getIt() != null && !data.getIt().equals("")) {
                Pvrlog.write("==strike=", "strike");
                if (data.getCa() != null && data.getCa().size() > 0) {
                }
            }

            CVFirst.setVisibility(View.VISIBLE);
            CVThird.setVisibility(View.GONE);
            if (!paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                CLBeing.setVisibility(View.GONE);
            } else {
                CLBeing.setVisibility(View.GONE);
            }
            // The seat count times the per-seat value is divided by 100, and ".00" is appended as
            // text. getDonation later parses this string after removing any "Rs. " prefix.
            donationAmt = String.valueOf((data.getNoSeats() * data.getDonation_amt()) / 100) + ".00";
            // In every branch the tag is set to the raw value from getA(), because getDonation
            // reads the tag back. The donation text shows donationAmt only while the label reads
            // "remove" and PCApplication.Donation is still empty, and "0.00" otherwise.
            if (stop_adding_donation) {
                if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {


                    if (TextUtils.isEmpty(PCApplication.Donation)) {
                        tvBeingMoney.setText(donationAmt);


                    } else {
                        tvBeingMoney.setText("0.00");

                    }

                    tvTOtalAmount.setTag(data.getA());

                    if (Double.parseDouble(data.getA()) > 0) {
                        tvTOtalAmount.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));
                        tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));

                    } else {
                        tvTOtalAmount.setText("\u20b9" + " 0.00");
                        tvTOtalAmount_cvp.setText("\u20b9" + " 0.00");


                    }
                } else {
                    tvBeingMoney.setText("0.00");
                    tvTOtalAmount.setTag(data.getA());
                    if (Double.parseDouble(data.getA()) > 0) {
                        tvTOtalAmount.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));
                        tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));

                    } else {
                        tvTOtalAmount.setText("\u20b9" + " 0.00");
                        tvTOtalAmount_cvp.setText("\u20b9" + " 0.00");

                    }
                }


            } else {
                if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {


                    if (TextUtils.isEmpty(PCApplication.Donation)) {
                        tvBeingMoney.setText(donationAmt);

                    } else {
                        tvBeingMoney.setText("0.00");

                    }

                    tvTOtalAmount.setTag(data.getA());
                    if (Double.parseDouble(data.getA()) > 0) {
                        tvTOtalAmount.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));
                        tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));

                    } else {
                        tvTOtalAmount.setText("\u20b9" + " 0.00");
                        tvTOtalAmount_cvp.setText("\u20b9" + " 0.00");

                    }
                } else {
                    tvBeingMoney.setText("0.00");
                    tvTOtalAmount.setTag(data.getA());
                    if (Double.parseDouble(data.getA()) > 0) {
                        tvTOtalAmount.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));
                        tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));

                    } else {
                        tvTOtalAmount.setText("\u20b9" + " 0.00");
                        tvTOtalAmount_cvp.setText("\u20b9" + " 0.00");

                    }
                }
            }

            // Rebuilds the price rows before any struck-through total is set. cvpcon, called
            // below, then decides which total layout is visible.
            ADD_MONEYVIEW(data.getF(), data.isCv());
            // When getIt() has a value, it becomes the struck-through total after removing "Rs."
            // and trimming: "Rs. 550" gives "₹ 550.00". In replaceAll the dot matches any
            // character, so "Rs" followed by any single character is removed. When the "infosys"
            // parameter was sent and no donation is settled, donationAmt is added first.
            if (data.getIt() != null && !data.getIt().equals("")) {
                cvpcon(data.isCv());
                if (!stop_adding_donation) {
                    if (infosys) {
                        Double amount = Double.parseDouble(donationAmt)+ Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim());
                        tvTOtalAmountCUt.setTag(amount);
                        tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(amount));

                    }else{

                        tvTOtalAmountCUt.setTag(data.getIt().replaceAll("Rs.", "").trim());
                        tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim())));

                    }
                } else {


                    tvTOtalAmountCUt.setTag(data.getIt().replaceAll("Rs.", "").trim());
                    tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim())));

                }
                tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // A positive value from getBnd() replaces that struck total with getBnd() plus
                // getIt(), for example 100 plus 550 shows "₹ 650.00".
                if (!TextUtils.isEmpty(data.getBnd()) && Double.parseDouble(data.getBnd()) > 0) {

                    cvpcon(data.isCv());

                    Double amount = Double.parseDouble(data.getBnd()) + Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim());
                    tvTOtalAmountCUt.setTag(amount);
                    tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(amount));
                    tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);



                }

            } else {
                // Without getIt(), a positive value from getBnd() gives a struck total of getBnd()
                // plus getA(). If neither applies, the struck total is hidden.
                if (!TextUtils.isEmpty(data.getBnd()) && Double.parseDouble(data.getBnd()) > 0) {
                    cvpcon(data.isCv());
                    if (stop_adding_donation) {

                        Double amount = Double.parseDouble(data.getBnd()) + Double.parseDouble(data.getA());
                        tvTOtalAmountCUt.setTag(amount);
                        tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(amount));

                    } else {



                        Double amount = Double.parseDouble(data.getBnd()) + Double.parseDouble(data.getA());
                        tvTOtalAmountCUt.setTag(amount);
                        tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(amount));

                    }
                    tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    tvTOtalAmountCUt.setVisibility(View.GONE);
                }



            }



            // During a show change with no settled donation, the struck total falls back to
            // getIt() alone, the donation is reset to 0.00, the label goes back to "add", and the
            // amount becomes the value of getA(). A missing getIt() throws here and ends in the
            // loader's catch.
            if (!stop_adding_donation) {
                if (is_show_change) {
                    Double amount = Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim());
                    tvTOtalAmountCUt.setTag(amount);
                    tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(amount));
                    tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    tvBeingMoney.setText("0.00");
                    if (Double.parseDouble(data.getA()) > 0) {
                        tvTOtalAmount.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));
                        tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));

                    } else {
                        tvTOtalAmount.setText("\u20b9" + " 0.00");
                        tvTOtalAmount_cvp.setText("\u20b9" + " 0.00");

                    }
                    tvTOtalAmount.setTag(data.getA());
                    tvCLICKRemove.setText(getResources().getString(R.string.add));
                    paymentIntentData.setAmount(data.getA());

                }
            }
        } else {
            // Food orders split on the scan flag. When an order was scanned and has no audi, the
            // date comes from getFs() and most location rows are hidden. Otherwise the movie, audi
            // and seats are joined into one title line.
            if (!TextUtils.isEmpty(PCApplication.FromScan) && TextUtils.isEmpty(data.getAudi())) {
                total = (data.getFt());
                total1 = (data.getFt());

                CVFirst.setVisibility(View.VISIBLE);
                CVThird.setVisibility(View.GONE);
                CLBeing.setVisibility(View.GONE);
                tvMovieName_.setText(data.getM());
                tvMovieLanguage.setText(data.getC());
                tvMovieTime.setVisibility(View.VISIBLE);
                ivMovieImage.setVisibility(View.GONE);
                // Util.GetDate reformats the value from getFs() from the "MMM dd, yyyy" pattern to
                // "EEEE, MMM dd".
                tvMovieTime.setText(Util.GetDate("MMM dd, yyyy", "EEEE, MMM dd", data.getFs()));
                CLBeing.setVisibility(View.GONE);
                llSeat.setVisibility(View.GONE);
                tvTOtalAmount.setTag(data.getA());
                tvTOtalAmount.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));
                tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));
                tvMoviePlace.setText(data.getMn());
                if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                    tvAudi.setText(data.getRd());
                } else {
                    tvAudi.setText(data.getMd() + " \u2022 " + data.getT());
                }


                tvFoodLang.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());
                tvFoodLang.setVisibility(View.VISIBLE);
                // Only the AUDI type shows the switch row, whose button posts changeShow.
                if(data.getTyp()!=null&&data.getTyp().equalsIgnoreCase("AUDI")){
                    CLSwitch.setVisibility(View.VISIBLE);
                    tvWatching.setText("Watching another show in " + data.getAudi() + "? ");

                }else{
                    CLSwitch.setVisibility(View.GONE);
                }


                tvHeader_text.setText("YOUR SNACKS");
                if (!TextUtils.isEmpty(data.getPe())) {
                    if (Float.valueOf(data.getPe()) == 0) {
                        ViewPrivilege.setVisibility(View.VISIBLE);
                        CLLayout.setVisibility(View.GONE);
                        rlPrivilegePoint.setVisibility(View.GONE);
                    } else if (Float.valueOf(data.getPe()) > 0) {
                        String loyalityStatus = PCApplication.getPreference().getString("loyality_status");
                        if (!loyalityStatus.equalsIgnoreCase("")) {
                            Privilege();
                            tvPoints.setText("You will earn " + data.getPe().replaceAll("\\.0*$", "") + " PVR privilege points on this spend");
                        } else if (loyalityStatus.equalsIgnoreCase("")) {
                            ViewPrivilege.setVisibility(View.VISIBLE);
                            CLLayout.setVisibility(View.GONE);
                            rlPrivilegePoint.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ViewPrivilege.setVisibility(View.VISIBLE);
                    CLLayout.setVisibility(View.GONE);
                    rlPrivilegePoint.setVisibility(View.GONE);
                }
                // Rebuilds the flat food list, then reapplies the current expand state so a reload
                // does not collapse an open list.
                ADDDetailsFood(data.getF());

                if (!open) {
                    llTicketFood.setVisibility(View.GONE);

                } else {
                    llTicketFood.setVisibility(View.VISIBLE);


                }



                // Food orders use getIt() alone as the struck-through total. Without it, the
                // struck total is hidden.
                if (data.getIt() != null && !data.getIt().equals("")) {
                    cvpcon(data.isCv());

                    tvTOtalAmountCUt.setTag(data.getIt().replaceAll("Rs.", "").trim());
                    tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim())));
                    tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                } else {
                    tvTOtalAmountCUt.setVisibility(View.GONE);

                }

                // These rows are hidden after being filled, so only the title, date, total and
                // item list stay on screen.
                selectedDateView.setVisibility(View.GONE);
                selectedShowsView.setVisibility(View.GONE);
                cinemaTxt.setVisibility(View.GONE);
                tvMoviePlace.setVisibility(View.GONE);
                tvAudi.setVisibility(View.GONE);
                tvFoodLang.setVisibility(View.GONE);
                View1.setVisibility(View.GONE);




            } else {
                total = (data.getFt());
                total1 = (data.getFt());

                CVFirst.setVisibility(View.VISIBLE);
                CVThird.setVisibility(View.GONE);
                CLBeing.setVisibility(View.GONE);
                // The title joins the movie, audi and seats, for example "Movie : Audi 2 • A1,A2".
                // The language line ends up showing the cinema name.
                tvMovieName_.setText(data.getM() + ""+" : "+data.getAudi() + " \u2022 " + data.getSeats());
                tvMovieLanguage.setText(data.getM() + ""+" : "+data.getAudi() + " \u2022 " + data.getSeats());
                tvMovieLanguage.setText(data.getC());
                tvMovieTime.setVisibility(View.GONE);
                ivMovieImage.setVisibility(View.GONE);
                CLBeing.setVisibility(View.GONE);
                llSeat.setVisibility(View.GONE);
                tvTOtalAmount.setTag(data.getA());
                tvTOtalAmount.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));
                tvTOtalAmount_cvp.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getA())));

                tvMoviePlace.setText(data.getMn());
                if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                    tvAudi.setText(data.getRd());
                } else {
                    tvAudi.setText(data.getMd() + " \u2022 " + data.getT());
                }


                tvFoodLang.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());
                tvFoodLang.setVisibility(View.VISIBLE);
                if(data.getTyp()!=null&&data.getTyp().equalsIgnoreCase("AUDI")){
                    CLSwitch.setVisibility(View.VISIBLE);
                    tvWatching.setText("Watching another show in " + data.getAudi() + "? ");

                }else{
                    CLSwitch.setVisibility(View.GONE);
                }


                tvHeader_text.setText("YOUR SNACKS");
                if (!TextUtils.isEmpty(data.getPe())) {
                    if (Float.valueOf(data.getPe()) == 0) {
                        ViewPrivilege.setVisibility(View.VISIBLE);
                        CLLayout.setVisibility(View.GONE);
                        rlPrivilegePoint.setVisibility(View.GONE);
                    } else if (Float.valueOf(data.getPe()) > 0) {
                        String loyalityStatus = PCApplication.getPreference().getString("loyality_status");
                        if (!loyalityStatus.equalsIgnoreCase("")) {
                            Privilege();
                            tvPoints.setText("You will earn " + data.getPe().replaceAll("\\.0*$", "") + " PVR privilege points on this spend");
                        } else if (loyalityStatus.equalsIgnoreCase("")) {
                            ViewPrivilege.setVisibility(View.VISIBLE);
                            CLLayout.setVisibility(View.GONE);
                            rlPrivilegePoint.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ViewPrivilege.setVisibility(View.VISIBLE);
                    CLLayout.setVisibility(View.GONE);
                    rlPrivilegePoint.setVisibility(View.GONE);
                }
                ADDDetailsFood(data.getF());

                if (!open) {
                    llTicketFood.setVisibility(View.GONE);

                } else {
                    llTicketFood.setVisibility(View.VISIBLE);


                }

                if (data.getIt() != null && !data.getIt().equals("")) {
                    cvpcon(data.isCv());


                    tvTOtalAmountCUt.setTag(data.getIt().replaceAll("Rs.", "").trim());
                    tvTOtalAmountCUt.setText("\u20b9" + " " + df.format(Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim())));

                    tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                } else {
                    tvTOtalAmountCUt.setVisibility(View.GONE);

                }




            }
        }
        // The extra amount is divided by 100 before display: "2500" shows as the message followed
        // by " ₹25.0". When either the amount or the message is empty, the note is hidden.
        if (!TextUtils.isEmpty(data.getExtraAmt()) && !TextUtils.isEmpty(data.getExtraAmtMsg())) {
            double extra = Double.parseDouble(data.getExtraAmt()) / 100;
            tvVouchertxt.setText(data.getExtraAmtMsg() + " \u20B9" + extra);
        }else{
            tvVouchertxt.setVisibility(View.GONE);
        }
        // getIsCv() or an active show change opens the breakdown automatically, so the changed
        // prices are visible without a tap.
        if(data.isCv()||!TextUtils.isEmpty(PCApplication.ShowChange)){
                Visible();

        }
        // The care strip shows only when the "Pvr_tc" preference is "ON". Otherwise both the strip
        // and its included sheet are hidden.
        if (!TextUtils.isEmpty(PCApplication.getPreference().getString("Pvr_tc")) && PCApplication.getPreference().getString("Pvr_tc").equalsIgnoreCase("ON")) {
            llPvr_Care.setVisibility(View.VISIBLE);
        } else {
            llPvr_Care.setVisibility(View.GONE);
            include_pvr.setVisibility(View.GONE);
        }


        // The previous-booking rows are saved in mf so getDonation can rebuild them later with or
        // without the donation. When none come back, mf becomes an empty list, and any exception
        // here leaves the rows as they were.
        try{
            if(data.getMf()!=null&&data.getMf().size()>0){
                llprevious_amount.setVisibility(View.VISIBLE);

                mf =  data.getMf();
                seatchangeData(data.getMf());
            }else {
                llprevious_amount.setVisibility(View.GONE);

                mf = new ArrayList<>();

            }
        }catch (Exception e){

        }

    }

    /**
     * Sends the WhatsApp opt-in only when the row is visible and checked. Success is saved by
     * whatsapp_optout as "is_whatsapp".
     */
    public void checkwhatsapp() {
        if (rlwhatsapp.getVisibility() == View.VISIBLE) {
            if (cbcheckwhatsapp.isChecked()) {
                whatsapp_optout(PCApi.WHATSAPP_OPTIN, true);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The opt-in row appears only for logged-in users who have not opted in. checkwhatsapp
        // depends on this visibility.
        if ((PCApplication.getPreference().getBoolean("is_login")) && !(PCApplication.getPreference().getBoolean("is_whatsapp"))) {
            rlwhatsapp.setVisibility(View.VISIBLE);
        } else {
            rlwhatsapp.setVisibility(View.GONE);

        }
        if (PCApplication.getPreference().getBoolean("is_login")) {
            if(TextUtils.isEmpty(PCApplication.getPreference().getString("useroffer"))){
            }
        }


        // Points the session timer at this activity so its expiry handling works on the screen in
        // front.
        PCTimer.context = this;
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("sounds_like_aplan_view", true);

        // Every resume checks login again. Logged-out users go to login with the booking details,
        // and the summary is not loaded.
        if (!(PCApplication.getPreference().getBoolean("is_login"))) {
            Intent intent = new Intent(context, PCLoginActivity.class);

            intent.putExtra("ticket_booking_details", paymentIntentData);
            intent.putExtra("booktype", bookType);
            intent.putExtra("activity_name", "soundlikeplan");


            startActivity(intent);

        } else {
            // Reloads on each resume unless count_domain1 is 1, so totals changed on other screens
            // show up when the user comes back.
            if (count_domain1 != 1) {
                getDataFromApi();

            }

        }
        // A service dialog left from an earlier resume is closed before getfoodService may open a
        // new one.
        if (dialogService != null) {
            dialogService.dismiss();
        }
        // The in-seat prompt repeats on every resume until chooseService succeeds and sets
        // isInseat to false.
        if (isInseat) {
            if (count_domain1 != 1) {
                getfoodService();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefereshClick() {
        getDataFromApi();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 300 with result data, RESULT_OK checks the status through getStatus
        // mode 0. RESULT_CANCELED logs a failure event and shows the session-cancel dialog with
        // the booking's IDs. A null intent does nothing for this request code.
        if (requestCode == 300) {
            if (data != null) {
                Bundle bundle = data.getExtras();

                if (resultCode == RESULT_OK) {
                    getStatus(null, 0);
                } else if (resultCode == RESULT_CANCELED) {
                    WelmeTixApi.getInstance(context).event("Trnsc_FLD", null,
                            "7", "1");
                    DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok),
                            "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());


                }

            }
        } else {
            try {
                // Any other request code turns the result extras into JSON with each key's first
                // letter lower-cased, so "Status" becomes "status" and "TXNID" becomes "tXNID".
                // The JSON is then sent wrapped as {"details": ...} in mode 1. A null intent
                // throws and leads to onBackPressed.
                Bundle bundle = data.getExtras();
                JSONObject json = new JSONObject();
                try {
                    for (String key : bundle.keySet()) {
                        // Bundle.getString yields null for values that are not strings, and
                        // JSONObject.put with a null value removes the key, so such extras are
                        // dropped.
                        json.put(Character.toString(key.charAt(0)).toLowerCase() + "" + key.substring(1), bundle.getString(key));
                    }
                    System.out.println("PaymentRes-->" + json);
                    getStatus(new JSONObject().put("details", json), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                onBackPressed();
            }
        }
    }

    /**
     * Asks the server whether a payment completed. Mode 1 posts the gateway result as "data" to
     * CHECK_STATUS. Any other mode posts only the IDs to the other status URL. A confirmed payment
     * builds the ticket and closes this screen, and anything else shows the transaction-failed
     * dialog.
     */
    void getStatus(final JSONObject jsonObject, final int mode) {
        String url;
        // Replaces the shared dialog field, so later handlers that dismiss "dialog" close this
        // progress dialog.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (mode == 1) {
            url = PCApi.CHECK_STATUS;
            params.put("data", jsonObject.toString());
        } else {
            url = PCApi.phonepe_checksum + "paydone";
        }
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("booktype", bookType);
        params.put("bookingid", paymentIntentData.getBookingID());
        if (paymentIntentData.getTransactionID() != null) {
            params.put("transid", paymentIntentData.getTransactionID());
        }
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                try {

                    DialogClass.dismissDialog(dialog);
                    LoyalityPromoModel giftCardModel = new Gson().fromJson(response, LoyalityPromoModel.class);
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Success needs the "Success" result, SUCCESS_CODE and an output "p" that is
                    // not "false". Only then does TicketView.makeTicket run and this screen
                    // finish.
                    if (giftCardModel.result.equalsIgnoreCase("Success") && giftCardModel.code == PCConstants.SUCCESS_CODE) {
                        if (!jsonObject1.getJSONObject("output").getString("p").equalsIgnoreCase("false")) {
                            TicketView.makeTicket(paymentIntentData, context, bookType);
                            finish();
                        } else {
                            WelmeTixApi.getInstance(context).event("Trnsc_FLD", null,
                                    "7", "1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok),
                                    "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());

                        }
                    } else {
                        WelmeTixApi.getInstance(context).event("Trnsc_FLD", null,
                                "7", "1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok),
                                "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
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
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                DialogClass.dismissDialog(dialog);
                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);

            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "getStatus", dialog);
    }

    /**
     * Asks the server to switch to another show in the same audi. The booking ID is sent under
     * "transid", and only when a transaction ID exists. Success reloads through noSeatHit. A
     * failed request only closes the progress dialog.
     */
    void changeShow() {
        String url = PCApi.CHANGESHOW;
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (paymentIntentData.getTransactionID() != null) {
            params.put("transid", paymentIntentData.getBookingID());
        }
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                try {

                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        fromNoSeat();
                    } else {
                        Integer code = jsonObject.getInt("code");
                        String message = jsonObject.getString("msg");

                        PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification_Cancellation.this, "");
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
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                DialogClass.dismissDialog(dialog);


            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "changeShow", dialog);
    }

    /**
     * Previous-booking rows from the last load. getDonation passes them to seatchangeData_add, so
     * they must stay in step with the latest response.
     */
    private List<F> mf = new ArrayList<>();

    /**
     * Sums the value of getDp() times getQt() for every food and divides by 100. For example,
     * 15000 times 2 gives 30000, shown as "Rs. 300.00". An empty list shows "Rs. 0.00".
     */
    public void getFDT(List<Food> list, PCTextView tv) {
        double price = 0.0;
        for (int i = 0; i < list.size(); i++) {
            price += list.get(i).getDp() * list.get(i).getQt();
        }

        DecimalFormat df1 = new DecimalFormat("#0.00");
        tv.setText("Rs. " + df1.format(price / 100));

    }

    /**
     * Captured by ADD_MONEYVIEW from the "Tickets" and "Food & Beverages" rows with "Rs." removed.
     * CleverTapHit sends them, and ticket_price must parse as a double there.
     */
    String fnb_price = "0.0";
    String ticket_price = "0.0";

    /**
     * Rebuilds the ticket price rows from the list returned by getF(). Each entry becomes a row
     * with an optional count badge, value, struck-through value and expandable children. Each
     * row's child container is added to linearLayoutArrayList for expand and collapse. is_vc
     * colors the struck-through values red and hides ticket child prices.
     */
    public void ADD_MONEYVIEW(List<F> list, boolean is_vc) {
        // The discount strip is hidden first and shown again only if a "Discount_FnB" child is
        // found in this pass.
        clfnb_discount.setVisibility(View.GONE);

        // Old rows and their tracked children are cleared so a reload does not add duplicate rows.
        llTicket.removeAllViews();
        linearLayoutArrayList.clear();

        for (int i = 0; i < list.size(); i++) {
            // "Food vouchers" rows use the orange layout and show every child, with no discount
            // filtering.
            if (list.get(i).getN().equalsIgnoreCase("Food vouchers")) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.row_layout_movie_food_orange, llTicket, false);
                final TextView tvName = (PCTextView) convertView.findViewById(R.id.tvName);
                final PCTextView tvCount = (PCTextView) convertView.findViewById(R.id.tvCount);
                final PCTextView tvMoney = (PCTextView) convertView.findViewById(R.id.tvMoney);
                final PCTextView tv_real_detail_amount = (PCTextView) convertView.findViewById(R.id.tvMoneyCut);
                final RelativeLayout rlCount = (RelativeLayout) convertView.findViewById(R.id.rlCount);
                final LinearLayout llChild = (LinearLayout) convertView.findViewById(R.id.llChild);
                 if(is_vc){
                     tv_real_detail_amount.setTextColor(getResources().getColor(R.color.red_color_loc));

                 }

                // A value from getCp() is drawn struck through next to the current price. Without
                // it, the struck value is hidden.
                if(!TextUtils.isEmpty(list.get(i).getCp())){
                    tv_real_detail_amount.setVisibility(View.VISIBLE);
                    tv_real_detail_amount.setText(df.format(Double.parseDouble(list.get(i).getCp().replaceAll("Rs.",""). trim())));

                    tv_real_detail_amount.setPaintFlags(tv_real_detail_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                }else{
                    tv_real_detail_amount.setVisibility(View.GONE);

                }

                // New children copy the current expand state, so a reload keeps an open breakdown
                // open.
                if (!open) {
                    llChild.setVisibility(View.GONE);

                } else {
                    llChild.setVisibility(View.VISIBLE);


                }
                linearLayoutArrayList.add(llChild);

                // A count of zero or less hides the badge, so rows without a quantity show only
                // the name and value.
                if (list.get(i).getC() > 0) {
                    tvCount.setText("" + list.get(i).getC());
                    rlCount.setVisibility(View.VISIBLE);

                } else {
                    rlCount.setVisibility(View.GONE);

                }


                tvName.setText(list.get(i).getN());


                // Positive values are formatted. Zero or negative text is shown as it came,
                // without "Rs.", so "-50" stays "-50".
                if ((Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim())) > 0) {
                    tvMoney.setText(df.format(Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim())));


                } else {
                    tvMoney.setText(list.get(i).getV().replaceAll("Rs.", "").trim());


                }
                for (int j = 0; j < list.get(i).getIt().size(); j++) {
                    View childView = LayoutInflater.from(this).inflate(R.layout.row_layout_child, llChild, false);
                    final PCTextView tvNameText = (PCTextView) childView.findViewById(R.id.tvNameText);
                    final PCTextView tvPriceText = (PCTextView) childView.findViewById(R.id.tvPriceText);

                    tvNameText.setText(list.get(i).getIt().get(j).getN());
                    // Positive child values are formatted from the raw value, which is not
                    // stripped of "Rs." for that step, so positive child values must already be
                    // plain numbers.
                    if ((Double.parseDouble(list.get(i).getIt().get(j).getV().replaceAll("Rs.", "").trim())) > 0) {
                        tvPriceText.setText(df.format(Double.parseDouble((list.get(i).getIt().get(j).getV()))));


                    } else {
                        tvPriceText.setText(list.get(i).getIt().get(j).getV() + "");

                    }


                    llChild.addView(childView);
                }
                llTicket.addView(convertView);

            } else {
                View convertView = LayoutInflater.from(this).inflate(R.layout.row_layout_movie_food, llTicket, false);
                final TextView tvName = (PCTextView) convertView.findViewById(R.id.tvName);
                final TextView tvCount = (PCTextView) convertView.findViewById(R.id.tvCount);
                final PCTextView tvMoney = (PCTextView) convertView.findViewById(R.id.tvMoney);
                final PCTextView tv_real_amount_detail = (PCTextView) convertView.findViewById(R.id.tvMoneyCut);
                final RelativeLayout rlCount = (RelativeLayout) convertView.findViewById(R.id.rlCount);
                final LinearLayout llChild = (LinearLayout) convertView.findViewById(R.id.llChild);
                if (is_vc) {
                    tv_real_amount_detail.setTextColor(getResources().getColor(R.color.red_color_loc));
                }

                if (!open) {
                    llChild.setVisibility(View.GONE);

                } else {
                    llChild.setVisibility(View.VISIBLE);


                }
                linearLayoutArrayList.add(llChild);

                // The "Tickets" and "Food & Beverages" values are kept for analytics with "Rs."
                // removed. Any leading space is left in place.
                if (list.get(i).getN().equalsIgnoreCase("Tickets")) {
                    ticket_price = list.get(i).getV().replaceAll("Rs.", "");

                }


                tvName.setText(list.get(i).getN());
                if (list.get(i).getN().equalsIgnoreCase("Food & Beverages")) {
                    fnb_price = list.get(i).getV().replaceAll("Rs.", "");

                }
                if (list.get(i).getC() > 0) {
                    tvCount.setText("" + list.get(i).getC());
                    rlCount.setVisibility(View.VISIBLE);


                } else {
                    rlCount.setVisibility(View.GONE);

                }


                tvName.setText(list.get(i).getN());

                if ((Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim())) > 0) {
                    tvMoney.setText(df.format(Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim())));


                } else {
                    tvMoney.setText("" + list.get(i).getV().replaceAll("Rs.", "").trim());


                }


                // The previous booking amount is shown with a minus sign, for example "1,200.00"
                // becomes "-1,200.00", to read as a credit.
                if ((list.get(i).getN().equalsIgnoreCase("Previous Booking Amount"))) {
                    if (tvMoney != null && !TextUtils.isEmpty(tvMoney.getText().toString())) {
                        tvMoney.setText("-"+ tvMoney.getText().toString());
                    }

                }
                if(!TextUtils.isEmpty(list.get(i).getCp())){
                 tv_real_amount_detail.setVisibility(View.VISIBLE);
                 tv_real_amount_detail.setText(df.format(Double.parseDouble(list.get(i).getCp().replaceAll("Rs.",""). trim())));

                 tv_real_amount_detail.setPaintFlags(tv_real_amount_detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                }else{
                    tv_real_amount_detail.setVisibility(View.GONE);

                }

                for (int j = 0; j < list.get(i).getIt().size(); j++) {
                    // A "Discount_FnB" child is not drawn as a row. Its value goes to the discount
                    // strip with a minus sign, and when several appear the last one wins.
                    if (!list.get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {
                        View childView = LayoutInflater.from(this).inflate(R.layout.row_layout_child, llChild, false);
                        final PCTextView tvNameText = (PCTextView) childView.findViewById(R.id.tvNameText);
                        final PCTextView tvPriceText = (PCTextView) childView.findViewById(R.id.tvPriceText);
                        tvNameText.setText(list.get(i).getIt().get(j).getN());
                        if ((Double.parseDouble(list.get(i).getIt().get(j).getV().replaceAll("Rs.", "").trim())) > 0) {
                            tvPriceText.setText(df.format(Double.parseDouble((list.get(i).getIt().get(j).getV()))));


                        } else {
                            tvPriceText.setText(list.get(i).getIt().get(j).getV() + "");

                        }

                        // When is_vc is set, ticket children keep their names but hide their
                        // prices.
                        if (is_vc && list.get(i).getN().equalsIgnoreCase("Tickets")) {
                            tvPriceText.setVisibility(View.GONE);
                        }

                        llChild.addView(childView);
                    } else {
                        if (!TextUtils.isEmpty(list.get(i).getIt().get(j).getV())) {
                            clfnb_discount.setVisibility(View.VISIBLE);
                            tvfnb_discountMoney.setText("-" + list.get(i).getIt().get(j).getV());
                        }
                    }
                }
                llTicket.addView(convertView);



            }
        }
    }

    /**
     * Rebuilds the flat food item list from the list returned by getF(). It also clears
     * linearLayoutArrayList, because food orders expand llTicketFood as a whole. "Discount_FnB"
     * entries go to the discount strip with a minus sign. Values of zero or less are shown as the
     * parsed double, so "0" shows as "0.0".
     */
    public void ADDDetailsFood(List<F> list) {
        llTicketFood.removeAllViews();
        linearLayoutArrayList.clear();
        clfnb_discount.setVisibility(View.GONE);

        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getN().equalsIgnoreCase("Discount_FnB")) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.row_layout_child, llTicketFood, false);

                final PCTextView tvNameText = (PCTextView) convertView.findViewById(R.id.tvNameText);
                final PCTextView tvPriceText = (PCTextView) convertView.findViewById(R.id.tvPriceText);
                tvNameText.setText(list.get(i).getN());
                if ((Double.parseDouble(list.get(i).getV())) > 0) {
                    tvPriceText.setText(df.format(Double.parseDouble((list.get(i).getV()))));


                } else {
                    tvPriceText.setText(Double.parseDouble((list.get(i).getV())) + "");

                }


                // Container visibility is set again for every item so it matches the expand state.
                // With an empty list it keeps whatever state it had.
                if (!open) {
                    llTicketFood.setVisibility(View.GONE);

                } else {
                    llTicketFood.setVisibility(View.VISIBLE);


                }
                llTicketFood.addView(convertView);
            } else {
                if (!TextUtils.isEmpty(list.get(i).getV())) {
                    clfnb_discount.setVisibility(View.VISIBLE);
                    tvfnb_discountMoney.setText("-" + list.get(i).getV());
                }


            }
        }
    }

    /**
     * Shows the exclusive-offer strip when disc, the offer code from the current response, is one
     * of the codes in the stored user offer and no offer has been marked as applied. It also
     * copies the offer type into both labels and keeps the offer's "v" value as promocode for
     * usePromoCode.
     */
    public void ApplyOffer(String disc) {
        String usOFfer = PCApplication.getPreference().getString("useroffer");
        if (!TextUtils.isEmpty(usOFfer)) {
            if (PCApplication.getPreference().getBoolean("applyuseroffer")) {
                try {
                    JSONObject jsonObject = new JSONObject(usOFfer);
                    llExclusive.setVisibility(View.GONE);


                    tvOffer_text.setText(jsonObject.getJSONObject("output").getString("ty"));
                    tvFlatText.setText(jsonObject.getJSONObject("output").getString("ty"));

                    // The offer codes are split on bare commas without trimming, so "A, B" yields
                    // " B", and a match must be exact.
                    List<String> elePromoCode = Arrays.asList(jsonObject.getJSONObject("output").getString("mc").split(","));
                    for (int i = 0; i < elePromoCode.size(); i++) {
                        if (disc.equals(elePromoCode.get(i))) {
                            if (Is_offer_applied) {
                                llExclusive.setVisibility(View.VISIBLE);
                            }

                        }
                    }


                    // promocode is set only after the labels and the code check succeed. A JSON
                    // error leaves the earlier value in place.
                    promocode = jsonObject.getJSONObject("output").getString("v");


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    String promocode = "";

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp as a 12-hour time using the default locale. For
     * example, 18:05:00 becomes "06:05 PM".
     */
    private String convertTime(String time) {
        DateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = f1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat f2 = new SimpleDateFormat("hh:mm a");

        return f2.format(d);
    }

    /**
     * Builds a full-screen, focusable popup for the cancellation message. Outside touches do not
     * close it. The two close controls dismiss it, and the terms link dismisses it and opens
     * PrivacyActivity with isFrom 2.
     */
    public PopupWindow customToolTip(final Context context) {
        System.out.println("updateView=========customToolTip");
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent1));
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_seat_toast, null);
        PCTextView msgDetails = (PCTextView) layout.findViewById(R.id.text);
        PCTextView cross = (PCTextView) layout.findViewById(R.id.cross);
        ImageView cross1 = (ImageView) layout.findViewById(R.id.cross1);
        PCTextView allPurchase = (PCTextView) layout.findViewById(R.id.close);
        PCTextView terms_text_p = (PCTextView) layout.findViewById(R.id.terms_text);
        Util.setSpanableUnderLine("View Terms & Conditions", context, terms_text_p);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        terms_text_p.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                Intent intent = new Intent(context, PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                context.startActivity(intent);


            }
        });
        cross1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();


            }
        });


        allPurchase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(layout);

        return popupWindow;
    }


    /**
     * Shows the child-ticket information dialog full width and centered, with a single close
     * control.
     */
    public void showChildDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.child_info_popup);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        PCTextView tvMsg = (PCTextView) dialog.findViewById(R.id.close);
        tvMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Draws one chip per seat. A value of "1" shows the wheelchair icon, "2" shows the companion
     * icon, and any other value hides the icon. Each seat name is trimmed.
     */
    void displaySeats(Data data) {


        llSeat.removeAllViews();

        for (int index = 0; index < data.getSeat().size(); index++) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.row_layout_new_seat, llSeat, false);
            final PCTextView tvComma = (PCTextView) convertView.findViewById(R.id.tvComma);
            final PCTextView tvIconSeat = (PCTextView) convertView.findViewById(R.id.tvIcon);
            final TextView tvSeatNo = (PCTextView) convertView.findViewById(R.id.tvSeat);
            if (data.getSeat().get(index).getV().equalsIgnoreCase("1")) {

                tvIconSeat.setBackground(getResources().getDrawable(R.drawable.ic_wheelchair));

                tvSeatNo.setText(data.getSeat().get(index).getN().trim());
            } else if (data.getSeat().get(index).getV().equalsIgnoreCase("2")) {
                tvIconSeat.setBackground(getResources().getDrawable(R.drawable.ic_icon_companion));
                tvSeatNo.setText(data.getSeat().get(index).getN().trim());
            } else {
                tvIconSeat.setVisibility(View.GONE);
                tvSeatNo.setText(data.getSeat().get(index).getN().trim());
            }
            // Before the last chip is added, the child count equals size minus one. With 3 seats,
            // the third chip sees 2 children, so its trailing comma is hidden.
            if (llSeat.getChildCount() == (data.getSeat().size() - 1)) {
                tvComma.setVisibility(View.GONE);
            }
            llSeat.addView(convertView);
        }
    }


    /**
     * Fetches the in-seat service options for this cinema and, when data comes back, shows the
     * choice dialog through updateView. Request errors are ignored here.
     */
    void getfoodService() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String url = PCApi.SAVE_FOOD_SERVICE;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("cinemacode", paymentIntentData.getCinemaID());
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                System.out.println("requestCompleted======="+response);

                DialogClass.dismissDialog(dialog);
                try {

                    ChooseServiceResponse serviceResponse = new Gson().fromJson(response, ChooseServiceResponse.class);
                    if (serviceResponse.getStatus().equalsIgnoreCase("Success") && serviceResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        if(serviceResponse.getData()!=null){
                            updateView(serviceResponse.getData());

                        }
                    } else {
                        Integer errorCode = serviceResponse.getCode();
                        String errormessage = serviceResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(errorCode, errormessage, context, dialog, errorLayout, TicketSpecification_Cancellation.this, paymentIntentData.getPaymentType());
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
            public void requestEndedWithError(VolleyError error, int serviceCode) {
            }

            @Override
            public void requestStarted(int serviceCode) {

            }
        }, url, params, 1, "savefoodservice", dialog);
    }

    /**
     * Shows a dialog that cannot be cancelled, offering self-pickup and up to two in-seat options.
     * Continue maps the checked button to a service id and posts it through chooseService. The
     * dialog is stored in dialogService so onResume can close it.
     */
    public void updateView(final com.brabera.ui.inseatdining.daoChooseService.Data data) {

        System.out.println("updateView=========updateView");
        dialogService = new Dialog(context);
        dialogService.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogService.setCancelable(false);
        dialogService.setContentView(R.layout.activity_choose_service);
        dialogService.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogService.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogService.getWindow().setGravity(Gravity.CENTER);
        dialogService.setTitle("");

        ExpandableListView expandableListView = (ExpandableListView) dialogService.findViewById(R.id.expandableListView);
        PCTextView btnContinue = (PCTextView) dialogService.findViewById(R.id.btnContinue);
        final RadioGroup choService = (RadioGroup) dialogService.findViewById(R.id.centerView);
        RadioButton self = (RadioButton) dialogService.findViewById(R.id.self);
        RadioButton inseat = (RadioButton) dialogService.findViewById(R.id.inseat1);
        RadioButton inseat_d = (RadioButton) dialogService.findViewById(R.id.inseat2);

        // The self option is checked by default when it exists. Otherwise the first in-seat option
        // is checked.
        if (data.getSelf() != null && data.getSelf().getL().size() > 0) {
            self.setVisibility(View.VISIBLE);
            self.setText(data.getSelf().getL().get(0).getTx());
            self.setChecked(true);
        } else {
            self.setVisibility(View.GONE);
            inseat_d.setChecked(true);


        }
        // With two or more in-seat entries, both options are shown: entry 0 on inseat_d and entry
        // 1 on inseat. When a value from getC() exists, each label becomes "<text>, get <T>
        // (<C>)".
        if (data.getInseat().getL().size() > 0) {
            if (data.getInseat().getL().size() > 1) {
                inseat_d.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getInseat().getC())) {
                    inseat_d.setText(data.getInseat().getL().get(0).getTx() + ", get " + data.getInseat().getT()
                            + " (" + data.getInseat().getC() + ")");

                } else {
                    inseat_d.setText(data.getInseat().getL().get(0).getTx());
                }

                inseat.setVisibility(View.VISIBLE);


                if(!TextUtils.isEmpty(data.getInseat().getC())){
                    inseat.setText(data.getInseat().getL().get(1).getTx() + ", get "+data.getInseat().getT()
                            +" ("+data.getInseat().getC()+")");

                }else{
                    inseat.setText(data.getInseat().getL().get(1).getTx());
                }


            } else {
                inseat_d.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getInseat().getC())) {
                    inseat_d.setText(data.getInseat().getL().get(0).getTx() + ", get " + data.getInseat().getT()
                            + " (" + data.getInseat().getC() + ")");

                } else {
                    inseat_d.setText(data.getInseat().getL().get(0).getTx());
                }
                inseat.setVisibility(View.GONE);
            }
        } else {
            // With no in-seat entries every option is hidden, self included.
            self.setVisibility(View.GONE);
            inseat.setVisibility(View.GONE);
            inseat_d.setVisibility(View.GONE);


        }


        btnContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = "";
                // Self maps to self entry 0, inseat1 to in-seat entry 1, and anything else to
                // in-seat entry 0. An empty id shows an alert instead of sending.
                if (choService.getCheckedRadioButtonId() == R.id.self) {

                    s = data.getSelf().getL().get(0).getId();
                } else if (choService.getCheckedRadioButtonId() == R.id.inseat1) {
                    s = data.getInseat().getL().get(1).getId();


                } else {
                    s = data.getInseat().getL().get(0).getId();


                }
                if (!s.equalsIgnoreCase("")) {
                    chooseService(s, dialogService);
                } else {
                    DialogClass.alertDialog(context, context.getResources().getString(R.string.choose_service_error));
                }

            }
        });
        dialogService.show();


    }

    /**
     * Posts the chosen service with the book type and IDs that fit the payment type. Gift card and
     * food orders send the booking ID as "transid". Success clears isInseat so later resumes do
     * not prompt again, then reloads the summary with the service applied.
     */
    void chooseService(final String service, final Dialog dialog1) {
        String url = PCApi.CHOOSE_SERVICE;
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            params.put("booktype", "GIFTCARD");
            params.put("transid", paymentIntentData.getBookingID());
        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") ||
                paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            params.put("booktype", "FOOD");
            params.put("transid", paymentIntentData.getBookingID());
        } else {
            params.put("booktype", "BOOKING");
            params.put("transid", paymentIntentData.getTransactionID());
            params.put("bookingid", paymentIntentData.getBookingID());
        }
        params.put("service_type", service);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                // The progress dialog and the choice dialog are both closed before parsing, so
                // they close even when the response is an error.
                DialogClass.dismissDialog(dialog);
                dialog1.dismiss();
                Gson gson = new Gson();
                try {

                    DataApiResponse dataApiResp = gson.fromJson(response, DataApiResponse.class);
                    if (dataApiResp.getStatus().equalsIgnoreCase("Success") && dataApiResp.getCode() == PCConstants.SUCCESS_CODE) {
                        isInseat = false;
                        getDataFromApi();

                    } else {
                        Integer errorCode = dataApiResp.getCode();
                        String errormessage = dataApiResp.getMessage();
                        PCApiErrorHandler.handleErrorMessage(errorCode, errormessage, context, dialog, errorLayout, TicketSpecification_Cancellation.this, paymentIntentData.getPaymentType());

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
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                // After a 401 or 403 token refresh the same choice is sent again. Other errors
                // show the server error view.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                chooseService(service, dialog1);

                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                }
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "choose_service", dialog);
    }

    /**
     * Shows the offer details dialog with its header and logo hidden, the bullet text from
     * resources, and the title "Limited Period Offer!". Both the title and the close control
     * dismiss it.
     */
    public void showATDialog(final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.atinfo_dialoge);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView message = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView tvTitle = (PCTextView) dialog.findViewById(R.id.cross);
        PCTextView tvtitle_ = (PCTextView) dialog.findViewById(R.id.close);
        View tvHeaderText = (PCTextView) dialog.findViewById(R.id.mtitle);
        PCTextView headerText = (PCTextView) dialog.findViewById(R.id.text);
        ImageView logot = (ImageView) dialog.findViewById(R.id.logot);
        headerText.setVisibility(View.GONE);
        logot.setVisibility(View.GONE);
        tvHeaderText.setVisibility(View.VISIBLE);
        PCTextView tvHeaderText_ = (PCTextView) dialog.findViewById(R.id.benifit);
        tvHeaderText_.setVisibility(View.VISIBLE);

        message.setText("");
        message.append(getResources().getString(R.string.text_with_bullet));

        tvTitle.setText("Limited Period Offer!");


        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvtitle_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Applies promocode to this booking. The Firebase "promo_code" event is logged before the
     * status is checked. Success reloads the summary and swaps the apply layout for the applied
     * layout. Parse failures are swallowed.
     */
    void usePromoCode() {

        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("promocode", promocode);
        params.put("booktype", bookType);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                DialogClass.dismissDialog(dialog);
                try {

                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
                    bundle.putString("Promo_Code", promocode.toUpperCase());
                    FirebaseEvent.hitEvent(context, "promo_code", bundle);
                    MCouponResponse mCouponResponse = gson.fromJson(response, MCouponResponse.class);
                    if (mCouponResponse.getStatus().equalsIgnoreCase("Success")) {
                        getDataFromApi();
                        ClExclusive.setVisibility(View.GONE);
                        ClExclusiveApply.setVisibility(View.VISIBLE);
                    } else {
                        Integer errorCode = mCouponResponse.getCode();
                        String errormessage = mCouponResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(errorCode, errormessage, context, dialog, errorLayout, TicketSpecification_Cancellation.this, paymentIntentData.getPaymentType());

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                getDataFromApi();

                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                }
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, PCApi.PROMOCODE, params, 1, "promo", dialog);
    }

    /**
     * Takes the applied offer back off the booking, identified by the stored mobile number,
     * booking ID and book type. Success shows the apply layout again and reloads the summary.
     */
    void useRemovePromoCode() {

        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("mobile", PCApplication.getPreference().getString("user_number"));
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("booktype", bookType);

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                DialogClass.dismissDialog(dialog);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == PCConstants.SUCCESS_CODE && jsonObject.getString("result").equalsIgnoreCase("success")) {
                        ClExclusive.setVisibility(View.VISIBLE);
                        ClExclusiveApply.setVisibility(View.GONE);

                        getDataFromApi();
                    } else {
                        Integer errorCode = jsonObject.optInt("code");
                        String errormessage = jsonObject.getString("msg");
                        PCApiErrorHandler.handleErrorMessage(errorCode, errormessage, context, dialog, errorLayout, TicketSpecification_Cancellation.this, paymentIntentData.getPaymentType());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                getDataFromApi();

                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, TicketSpecification_Cancellation.this, dialog);
                }
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, PCApi.PCROLLBACK_API, params, 1, "pcrollback", dialog);
    }

    /**
     * Posts the user id to the given opt-in URL without a progress dialog. On success it saves
     * is_opt as "is_whatsapp", which onResume reads to hide the opt-in row. Request errors are
     * ignored.
     */
    void whatsapp_optout(final String url, final boolean is_opt) {

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(TicketSpecification_Cancellation.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == PCConstants.SUCCESS_CODE && jsonObject.getString("result").equalsIgnoreCase("success")) {
                        if (is_opt) {
                            PCApplication.getPreference().putBoolean("is_whatsapp", true);

                        } else {
                            PCApplication.getPreference().putBoolean("is_whatsapp", false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int serviceCode) {
            }

            @Override
            public void requestStarted(int serviceCode) {
            }
        }, url, params, 1, "USEOFFER", null);
    }

    /**
     * Logs the checkout event to Google Analytics, Firebase and Facebook at most once, and only
     * for ticket bookings. FirstHit is set afterwards even when the booking branch is skipped or
     * throws, so later calls log nothing.
     */
    public void eventhit() {
        try {

            if (bookType.equalsIgnoreCase("BOOKING") && !FirstHit) {
                JSONObject items = new JSONObject();

                items.put("id", bookingID);
                items.put("name", paymentIntentData.getName());
                items.put("currency", "INR");
                items.put("category", "TICKET");
                items.put("price", paymentIntentData.getAmount());
                items.put("tax", taxes_val);
                items.put("qty", paymentIntentData.getSelectedSeats());
                GoogleAnalyitics.setGAFEventName(context,"",items,"checkout");
                Bundle bundle = new Bundle();
                bundle.putString("name", "Pay -Your Order");
                FirebaseEvent.hitEvent(context, "Book_Step_3_Summary", bundle);
                // The amount string is parsed into a BigDecimal for the checkout value. Text that
                // cannot be parsed throws here and is swallowed, with FirstHit still set.
                FaceBookEvent.logCheckoutEvent(context, paymentIntentData.getName(), paymentIntentData.getBookingID(), "TICKET", Currency.getInstance("INR"),BigDecimal.valueOf(Double.parseDouble(paymentIntentData.getAmount())));
            }

        } catch (Exception e) {
        }
        FirstHit = true;

    }

    /**
     * Sends a payment summary event built from the last stored response and the app-wide movie
     * fields. Nothing is sent when no seat response has been stored, and any parse failure drops
     * the whole event.
     */
    public void CleverTapHit() {
        try {
            if (dataApiResp != null) {
                HashMap<String, Object> hashMap = new HashMap<>();
                SharePreference sharePreference = new SharePreference(TicketSpecification_Cancellation.this);
                hashMap.put(CleverTapAPIClass.LOCATION_CITY, sharePreference.getString("selectedCityName"));
                if (!TextUtils.isEmpty(PCApplication.mname)) {
                    hashMap.put(CleverTapAPIClass.MOVIE, PCApplication.mname);

                }
                if (!TextUtils.isEmpty(PCApplication.mid)) {
                    hashMap.put(CleverTapAPIClass.MOVIE_ID, PCApplication.mid);

                }
                if (!TextUtils.isEmpty(PCApplication.mimage)) {
                    hashMap.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
                    hashMap.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);


                }
                if (!TextUtils.isEmpty(PCApplication.murl)) {
                    hashMap.put(CleverTapAPIClass.URL, PCApplication.murl);

                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
                // The show time from getTim() is converted to "yyyy/dd/MM HH:mm:ss" and parsed
                // back with that same pattern, so the event carries a Date. The same value is used
                // for both date fields.
                Date date = dateFormat.parse(Util.GetDate("yyyy-MM-dd HH:mm:ss", "yyyy/dd/MM HH:mm:ss",dataApiResp.getData().getTim()));
                hashMap.put(CleverTapAPIClass.MOVIE_DATE_time, date);
                hashMap.put(CleverTapAPIClass.MOVIE_SHOW_TIME, date);
                hashMap.put(CleverTapAPIClass.CINEMA, dataApiResp.getData().getC());
                hashMap.put(CleverTapAPIClass.NUMBER_OF_SEATS, dataApiResp.getData().getSeat().size());
                hashMap.put(CleverTapAPIClass.TICKET_AMOUNT, ticket_price);
                hashMap.put(CleverTapAPIClass.TAXES, taxes_val);
                // The total ticket amount is the ticket row value plus taxes_val, for example
                // "250.00" plus 0.0 gives 250.0.
                hashMap.put(CleverTapAPIClass.TOTAL_TICKET_AMOUNT, Double.parseDouble(ticket_price) + taxes_val);
                hashMap.put(CleverTapAPIClass.TOTAL_BILLING_AMOUNT, tvTOtalAmount.getText().toString().trim().replaceAll("\u20b9", ""));
                hashMap.put(CleverTapAPIClass.FNB_AMOUNT, fnb_price);
                hashMap.put(CleverTapAPIClass.BOOKING_ID, bookingID);
                hashMap.put(CleverTapAPIClass.TRANSACTION_ID, transactionId);
                CleverTapAPIClass.pushEvent(TicketSpecification_Cancellation.this, hashMap, CleverTapAPIClass.PAYMENT_SUMMARY);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a change whose amount due is zero or less, without the payment screen. Success
     * opens TicketActivity with the booking details, on a cleared task when a transaction ID
     * exists. A server failure goes to the shared error handler.
     */
    void paytm_reschedule() {
        String url = PCApi.PAYTMPG_RESCHEDULE;
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String userId = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", userId);
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("booktype", bookType);


        VolleyHelper.postRequestVolley(TicketSpecification_Cancellation.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int serviceCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        Intent intent = new Intent(context, TicketActivity.class);
                        if (!TextUtils.isEmpty(paymentIntentData.getTransactionID())) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        intent.putExtra("ticket_booking_details", paymentIntentData);
                        intent.putExtra("booktype", bookType);
                        startActivity(intent);

                    } else {
                        Integer code = jsonObject.getInt("code");
                        final String message = jsonObject.getString("msg");
                        PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification_Cancellation.this, "");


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
            public void requestEndedWithError(VolleyError error, int serviceCode) {
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int serviceCode) {

            }
        }, url, params, 1, "paytm_reschedule", dialog);


    }

    /**
     * Chooses which total block is visible. Without getIsCv() the struck-through total and
     * CLLayout1 show. With it, CLcvptotal shows. An active show change always forces CLcvptotal
     * and the previous-amount rows, whatever the flag.
     */
    public void cvpcon(boolean is_cvp) {

        if (!is_cvp) {
            tvTOtalAmountCUt.setVisibility(View.VISIBLE);
            CLLayout1.setVisibility(View.VISIBLE);
            CLcvptotal.setVisibility(View.GONE);
        } else {
            CLLayout1.setVisibility(View.GONE);
            CLcvptotal.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(PCApplication.ShowChange)){
            CLLayout1.setVisibility(View.GONE);
            CLcvptotal.setVisibility(View.VISIBLE);
            llprevious_amount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the previous-booking rows from list. When is_add is true, donation_added_amount is
     * added to the "Amount to be Paid" and "Modified Booking Amount" rows, and the payable row's
     * result is stored as the booking amount. Any failure leaves the rows partly built.
     */
    public void seatchangeData_add(List<F> list, boolean is_add,double donation_added_amount) {

        try{
            llprevious_add.removeAllViews();

        for (int i = 0; i < list.size(); i++) {

                View convertView = LayoutInflater.from(this).inflate(R.layout.row_layout_movie_food_orange, llTicket, false);
                final TextView tvName = (PCTextView) convertView.findViewById(R.id.tvName);
                final TextView tvCount = (PCTextView) convertView.findViewById(R.id.tvCount);
                final PCTextView tvMoney = (PCTextView) convertView.findViewById(R.id.tvMoney);
                final RelativeLayout rlCount = (RelativeLayout) convertView.findViewById(R.id.rlCount);
                final LinearLayout llChild = (LinearLayout) convertView.findViewById(R.id.llChild);
                 final PCTextView tv_real_detail_amount = (PCTextView) convertView.findViewById(R.id.tvMoneyCut);
                if(!TextUtils.isEmpty(list.get(i).getCp())){
                    tv_real_detail_amount.setVisibility(View.VISIBLE);
                    tv_real_detail_amount.setText(df.format(Double.parseDouble(list.get(i).getCp().replaceAll("Rs.",""). trim())));

                    tv_real_detail_amount.setPaintFlags(tv_real_detail_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                }else{
                    tv_real_detail_amount.setVisibility(View.GONE);

                }

                if (!open) {
                    llChild.setVisibility(View.GONE);

                } else {
                    llChild.setVisibility(View.VISIBLE);


                }
                linearLayoutArrayList.add(llChild);

                if (list.get(i).getC() > 0) {
                    tvCount.setText("" + list.get(i).getC());
                    rlCount.setVisibility(View.VISIBLE);

                } else {
                    rlCount.setVisibility(View.GONE);

                }

                tvName.setText(list.get(i).getN());

                if ((Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim())) > 0) {
                    tvMoney.setText(df.format(Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim())));


                } else {
                    tvMoney.setText("0.00");


                }

                if ((list.get(i).getN().equalsIgnoreCase("Amount to be Paid")) && is_add) {
                    // The formatted text has its commas removed before parsing. For example,
                    // "1,250.00" plus a donation of 3.0 gives 1253.0, shown unformatted as
                    // "1253.0" and stored as the amount.
                    double detail_ads = Double.valueOf(tvMoney.getText().toString().trim().replaceAll("\u20b9", "").replaceAll(",", ""))+donation_added_amount;
                    tvMoney.setText(""+detail_ads);
                    paymentIntentData.setAmount(String.valueOf(detail_ads));
                    if (detail_ads > 0) {
                        if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                            otherPaymentOption.setVisibility(View.GONE);
                        } else {
                            otherPaymentOption.setVisibility(View.GONE);
                        }
                    }else{
                        otherPaymentOption.setVisibility(View.GONE);
                    }


                }else if ((list.get(i).getN().equalsIgnoreCase("Amount to be Paid"))) {
                    // Without an addition, the shown value is parsed back and stored as the
                    // amount, so "1,250.00" becomes the string "1250.0".
                    double detail_ads = Double.valueOf(tvMoney.getText().toString().trim().replaceAll("\u20b9", "").replaceAll(",", ""));
                    tvMoney.setText(""+detail_ads);
                    paymentIntentData.setAmount(String.valueOf(detail_ads));

                    if (detail_ads > 0) {
                        if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                            otherPaymentOption.setVisibility(View.GONE);
                        } else {
                            otherPaymentOption.setVisibility(View.GONE);
                        }
                    }else{
                        otherPaymentOption.setVisibility(View.GONE);
                    }


                }
                if ((list.get(i).getN().equalsIgnoreCase("Modified Booking Amount")) && is_add) {


                    tvMoney.setText(""+(Double.valueOf(tvMoney.getText().toString().trim().replaceAll("\u20b9", "").replaceAll(",", ""))+donation_added_amount));

                }else if ((list.get(i).getN().equalsIgnoreCase("Modified Booking Amount"))) {


                    tvMoney.setText(""+(Double.valueOf(tvMoney.getText().toString().trim().replaceAll("\u20b9", "").replaceAll(",", ""))));

                }



                llprevious_add.addView(convertView);


        }

        }catch (Exception e){

        }


    }
    /**
     * Draws the previous-booking rows from a fresh response, sets the booking amount from the
     * "Amount to be Paid" row, and adds each row's children to the expand list. Values of zero or
     * less show "0.00".
     */
    public void seatchangeData(List<F> list) {

        llprevious_add.removeAllViews();

        for (int i = 0; i < list.size(); i++) {

            View convertView = LayoutInflater.from(this).inflate(R.layout.row_layout_movie_food_orange, llTicket, false);
            final TextView tvName = (PCTextView) convertView.findViewById(R.id.tvName);
            final TextView tvCount = (PCTextView) convertView.findViewById(R.id.tvCount);
            final TextView tvMoney = (PCTextView) convertView.findViewById(R.id.tvMoney);
            final RelativeLayout rlCount = (RelativeLayout) convertView.findViewById(R.id.rlCount);
            final LinearLayout llChild = (LinearLayout) convertView.findViewById(R.id.llChild);
            final PCTextView tv_real_detail_amount = (PCTextView) convertView.findViewById(R.id.tvMoneyCut);
            if(!TextUtils.isEmpty(list.get(i).getCp())){
                tv_real_detail_amount.setVisibility(View.VISIBLE);
                tv_real_detail_amount.setText(df.format(Double.parseDouble(list.get(i).getCp().replaceAll("Rs.",""). trim())));

                tv_real_detail_amount.setPaintFlags(tv_real_detail_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            }else{
                tv_real_detail_amount.setVisibility(View.GONE);

            }

            if (!open) {
                llChild.setVisibility(View.GONE);

            } else {
                llChild.setVisibility(View.VISIBLE);


            }
            linearLayoutArrayList.add(llChild);

            if (list.get(i).getC() > 0) {
                tvCount.setText("" + list.get(i).getC());
                rlCount.setVisibility(View.VISIBLE);

            } else {
                rlCount.setVisibility(View.GONE);

            }

            System.out.println("Rs================"+list.get(i).getN());

            tvName.setText(list.get(i).getN());

            if ((Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim())) > 0) {
                tvMoney.setText(df.format(Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim())));


            } else {
                tvMoney.setText("0.00");

            }

            if ((list.get(i).getN().equalsIgnoreCase("Amount to be Paid"))) {

                // The amount is taken from the server value with "Rs." removed, not from the
                // formatted text, so commas never reach the parse.
                double detail_ads = Double.parseDouble(list.get(i).getV().replaceAll("Rs.", "").trim());
                paymentIntentData.setAmount(String.valueOf(detail_ads));

                if (detail_ads > 0) {
                    if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                        otherPaymentOption.setVisibility(View.GONE);
                    } else {
                        otherPaymentOption.setVisibility(View.GONE);
                    }
                }else{
                    otherPaymentOption.setVisibility(View.GONE);
                }


            }


            llprevious_add.addView(convertView);


        }

    }

    /**
     * Sends the partial cancellation: the booking ID comes from the show-change JSON when present,
     * plus the seats to cancel and the user id. Success returns RESULT_OK to the caller and closes
     * this screen. A server failure goes to the error handler without the retry view.
     */
    public void cancelBookingpartial() {
        String url = PCApi.Partical_CANCEL_BOOKING;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // This local dialog hides the shared field. null is passed to Volley, so only the
        // callbacks here close this dialog.
        ProgressDialog dialog =DialogClass.getProgressDialog(context, "", "Please Wait...");
        try{
            if (!TextUtils.isEmpty(PCApplication.ShowChange)) {
                JSONObject jsonObject = new JSONObject(PCApplication.ShowChange);
                if (!TextUtils.isEmpty(jsonObject.getString("booking_id"))) {
                    params.put("bookingid", jsonObject.getString("booking_id"));

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The "cancelSeats" extra must be present, because a null value makes
        // ConcurrentHashMap.put throw before the request is sent.
        params.put("cancelSeats",getIntent().getStringExtra("cancelSeats"));


        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int ServiceCode) {

                try {
                    Gson gson = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        setResult(RESULT_OK);
                        finish();


                    } else {
                        PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.getString("msg"), context, null, null, null, "");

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
            public void requestEndedWithError(VolleyError error, int ServiceCode) {
                DialogClass.dismissDialog(dialog);

            }

            @Override
            public void requestStarted(int ServiceCode) {

            }
        }, url, params, 1, "cancelBook", (ProgressDialog) null);
    }




}
