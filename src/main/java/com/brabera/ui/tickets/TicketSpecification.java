/*
 * Drives the order-summary screen shown before payment for ticket, prebook, food and gift-card
 * flows. onCreate reads the PaymentIntentData extra, derives bookType and binds the views.
 * onResume then calls getDataFromApi for a logged-in user unless count_domain1 is 1; that call
 * picks one of three summary requests by payment type, and each feeds its parsed response to
 * updateUiFromSeat to draw prices, seats and offers. Donation toggles, offer apply or remove, and
 * the service choice post to the server and then either redraw locally or refetch the summary. Pay
 * and OtherPayment pass paymentIntentData, whose amount most responses rewrite, to the next
 * payment screen, and onActivityResult confirms the result through getStatus.
 */
package com.brabera.ui.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.android.volley.NetworkResponse;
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
import com.brabera.sessiontimer.PCTimerBroadCast;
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
 * Implements View.OnClickListener so almost every tappable widget routes through the single
 * onClick switch below. ViewRefreshListener provides onRefereshClick, which the error layouts use
 * to reload the summary.
 */
public class TicketSpecification extends PCBaseActivity implements View.OnClickListener, ViewRefreshListener {

    /**
     * Holds the activity itself. Anonymous Volley callbacks and dialog builders use it as their
     * Context without having to write TicketSpecification.this.
     */
    Activity context = this;
    SelectableRoundedImageView ivMovieImage;
    ImageView BackBtn;
    ImageView icChildInfo;
    LinearLayout llClickExpand;
    PCTextView tvDetail, IVDown;
    ImageView et_click;
    private CheckBox doation_check;
    private PCTextView donation_amt;
    private PCTextView tvMovieName;
    private PCTextView tvMoviePlace;
    PCTextView tvMovieName_;
    private PCTextView tvMovieLanguage;
    private TextView audiMsg;
    private LinearLayout audiView;
    private PCTextView tvCLICKBeingHuman, tvCLICKRemove, ca_ms;
    PCTextView terms_text;
    private PCTextView tvSeats;
    private PCTextView tvMovieTime;
    private PCTextView tvTotalPriceValue;
    private PCTextView tvTOtalAmount, tvTOtalAmountCUt;
    PCTextView tvTOtalAmount_cvp;
    private PCTextView tvSeatsmsg;
    private PCTextView tvAudi;
    private PCTextView tvCouponRowName;
    private PCTextView tvCouponRowValue;
    private PCTextView tvPoints;
    private PCTextView tvCinemaName;
    private PCTextView tvCinemaName1, cinemaTxt;
    private PCTextView tvMovieName1, tvMovieName2, rf1, rf2;
    private PCTextView terms;
    private ImageView couponCancel;
    private String transactionId;
    private PCTextView tvPoints_dummy;
    public int count_domain = 0;
    /**
     * onResume skips both the summary refetch and the service-choice prompt while this equals 1.
     * Pay and OtherPayment reset it to 0, so coming back from the payment screen reloads the
     * summary.
     */
    public int count_domain1 = 0;
    private TextView change, date1, date2;
    private TextView rft1, rft2, rft3;
    /**
     * total and total1 both receive the getFt() value in the two food branches of
     * updateUiFromSeat. The ticket branch leaves them untouched.
     */
    String total1 = "", totalNotDo = "", totalDonation = "";


    /**
     * Shared progress dialog passed to VolleyHelper and to the error handlers. getStatus,
     * changeShow, getfoodService, chooseService, usePromoCode, useRemovePromoCode and the
     * zero-amount request each create a fresh one before posting. The summary and donation
     * requests reuse whatever the field currently holds.
     */
    private ProgressDialog dialog;
    private CommonToolBar1 toolBar1;
    ImageView ivInfo_Cancel;
    private String cinemaID;
    String bookingID = "";
    private RelativeLayout rlCouponContainer;
    RelativeLayout rlLayout_Cancel;
    ConstraintLayout rlPrivilegePoint;
    RelativeLayout rlBottom;
    FlexboxLayout llSeat;
    View View1, ViewPrivilege;
    LinearLayout llTicketFood, llTicket;
    private LinearLayout preTotalContainer;
    private LinearLayout otherPaymentOption;
    private LinearLayout foodView;
    private LinearLayout message_cancel;

    private PCTextView foodTitle, foodVal;
    String total;
    PaymentIntentData paymentIntentData = null;
    RelativeLayout headerLayout, errorLayout;
    private LinearLayout allFoodContainer;
    private LinearLayout allPurchaseContainer;
    LinearLayout selectedDateView, selectedShowsView;
    private PCTextView selectedShows;
    PCTextView selectedD;
    private PCTextView selectedDates;
    CardView CVFirst, CVThird;
    NestedScrollView NVScroll;
    PCTextView tvKnowMore;
    private PCTextView tvBeingText;
    private PCTextView tvBeingMoney;
    private PCTextView tvDot;
    PCTextView tvHeader_text, tvSwitch, tvPay;
    private PCTextView tvFoodLang;
    private String showID;

    /**
     * from is copied from the "from" intent extra and forwarded unchanged to
     * PCOtherPaymentOptionsActivity by Pay and OtherPayment.
     */
    String isDonate = "false", from = "";

    PCTextView tvOffer_text, tvFlatMoney, tvFlatText;

    /**
     * Service-choice dialog built by updateView. onResume dismisses the previous one before
     * getfoodService may build another, so resuming does not stack choosers.
     */
    Dialog dialogService = null;
    /**
     * Taken from the "inseat" intent extra. While true, each onResume asks for the food-service
     * options unless count_domain1 is 1. A successful chooseService clears it so the prompt stops
     * appearing.
     */
    boolean isInseat = false;
    CountDownTimer timer = null;
    /**
     * Holds the message dialog built in noSeatHit so its own OK handler can dismiss it.
     */
    PCOkCancelDialog alertDialog1 = null;

    ConstraintLayout ClExclusive, ClExclusiveApply;
    LinearLayout llExclusiveRemove, llExclusive;
    PCTextView tvApply;


    private String fnb = "";
    private String paymentType = "";
    /**
     * updateUiFromSeat recomputes donationAmt for every ticket response. getDonation strips a "Rs.
     * " prefix before parsing, so both the plain form and the prefixed form parse. bookType is one
     * of GIFTCARD, LOYALTY, FOOD, PREBOOK or BOOKING, or whatever the "booktype" extra carried,
     * and is compared case-insensitively elsewhere.
     */
    String donationAmt = "0.00", bookType = "";

    /**
     * soundLikePlan sets this before posting the request. When the response arrives, it decides
     * which branch of updateUiFromSeat runs and which container Visible and Gone toggle.
     */
    boolean Is_Food = false;
    /**
     * Expanded state of the price breakdown. Every row container built later copies this state, so
     * a redraw after a refetch keeps the user's expand or collapse choice.
     */
    boolean open = false;
    private CardView childPage, bottom_view;
    private LinearLayout child_info;
    boolean CancelBoolean = false;

    LinearLayout llPvr_Care, llcare;
    ConstraintLayout CLLayout1, CLcvptotal;
    PCTextView tvKnowMore_care;
    ImageView ivCross_care;
    String promocode = "";
    /**
     * Becomes true once the donation endpoint reports success, or at start when the intent has a
     * "donation" extra. From then on, hitSoundApi takes the amount from getA() instead of
     * getAll(), and updateUiFromSeat stops adding donationAmt into the strike-through total.
     */
    boolean stop_adding_donation = false;
    ConstraintLayout CLLayout, CLSwitch, CLBeing, clfnb_discount;
    /**
     * hitSoundApi sends this as "doreq". Pay and OtherPayment set it to true, so every summary
     * fetched after the user first heads to payment sends "true".
     */
    boolean Is_From_other = false;
    /**
     * Gate read by ApplyOffer. Pay and OtherPayment set it to whether the applied-offer card is
     * visible. If no offer had been applied, ApplyOffer stops re-showing the offer strip after the
     * user returns from payment.
     */
    boolean Is_offer_applied = true;
    RelativeLayout rlwhatsapp;
    CheckBox cbcheckwhatsapp;
    CheckBox cbCheckJoin;
    /**
     * tvfnb_discountMoney shows the food discount row; both row builders fill it from an entry
     * named "Discount_FnB".
     */
    PCTextView tvJointext, tvWatching, tvfnb_discountMoney;
    LinearLayout llMembersday, llprevious_amount, llprevious_add;

    PCTextView tvVouchertxt, tvOffer_Member;

    private PCTextView ins_amt, ins_terms, ins_text, ins_type;
    private CheckBox ins_check;
    /**
     * Taken from getPp() of the latest summary. A non-empty getId() relabels the main button as
     * quick pay and makes Pay go straight to Util.selectPaymentOptions instead of the options
     * list.
     */
    Pp paymentPreference;

    /**
     * Parsed from the breakdown row whose name contains "Taxes & Fees". It is copied into
     * paymentIntentData by Pay and reported by eventhit and CleverTapHit. A failed parse keeps the
     * previous value.
     */
    double taxes_val = 0.0;
    /**
     * Child row containers that Visible and Gone open or close for ticket summaries. ADD_MONEYVIEW
     * and ADDDetailsFood clear it; the row builders append to it, including both previous-booking
     * methods.
     */
    ArrayList<LinearLayout> linearLayoutArrayList = new ArrayList<>();
    /**
     * The pattern "#,###.00" turns 1234.5 into "1,234.50" but turns 0 into ".00". That is why
     * non-positive totals are written as the literal "₹ 0.00" instead of going through df. The
     * grouping commas are also why parsing code reads tags or strips commas rather than using the
     * displayed text.
     */
    DecimalFormat df = new DecimalFormat("#,###.00");
    /**
     * Set after the first eventhit call, or at start by a "donation" extra. It keeps the checkout
     * analytics from firing more than once per activity.
     */
    boolean FirstHit = false;
    /**
     * Recomputed on every hitSoundApi call from PCApplication.ShowChange. When it is true and the
     * donation is not yet settled, updateUiFromSeat forces the donation off and shows the getA()
     * amount.
     */
    boolean is_show_change = false;
    /**
     * Last response parsed by hitSoundApi or preBookSoundApi; noSeatHit leaves it untouched. Pay,
     * OtherPayment and CleverTapHit read it, and it supplies the "bund" extra, so it may be null
     * when only food summaries have loaded.
     */
    DataApiResponse dataApiResp;
    /**
     * include_pvr is hidden together with llPvr_Care when the stored preference flag checked in
     * updateUiFromSeat is not "ON".
     */
    View include_pvr;
    /**
     * Binds the info bottom sheet; onCreate calls it after initFields. The know-more link slides
     * the overlay rlBottom up, and tapping the overlay backdrop or the cross hides it again. The
     * sheet keeps whatever visibility the layout gives it until the first tap.
     */
    public void pvrcare_bottomsheet() {

        final Animation bottomUp = AnimationUtils.loadAnimation(context,
                R.anim.bottom_up_filter);

        llPvr_Care = findViewById(R.id.llPvr_Care);
        tvKnowMore_care = findViewById(R.id.tvKnowMore_care);
        rlBottom = findViewById(R.id.rlBottom);
        ivCross_care = findViewById(R.id.ivCross_care);
        llcare = findViewById(R.id.llcare);
        include_pvr = findViewById(R.id.include_pvr);

        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBottom.setVisibility(View.GONE);
            }
        });
        // The empty listener makes llcare clickable. Taps inside the sheet are consumed there
        // instead of reaching rlBottom, whose own listener would close the whole sheet.
        llcare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvKnowMore_care.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The animation runs on rlBottom itself, so the backdrop slides up together with
                // the sheet content. It is started just before the view is made visible.
                rlBottom.startAnimation(bottomUp);
                rlBottom.setVisibility(View.VISIBLE);


            }
        });

        ivCross_care.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlBottom.setVisibility(View.GONE);

            }
        });


    }

    /**
     * Clears PCApplication.InfyId on every call, then sets it to "yes" only when the stored
     * "user_number" preference equals PCApplication.InfyNumber. hitSoundApi and noSeatHit add it
     * as an extra request parameter whenever it is non-empty.
     */
    void infyenroll(String infyNumber) {

        PCApplication.InfyId = "";
        if (PCApplication.getPreference().getString("user_number").equals(PCApplication.InfyNumber)) {
            PCApplication.InfyId = "yes";

        }

    }

    /**
     * Reads the launch intent, derives the booking type and binds the views, but loads no summary
     * itself. The first fetch comes from onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_specification);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Order_Summery_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
        Pvrlog.write("==ticket spec==", "tickt");

        // The enrol check runs only when a token is stored, so InfyId keeps its previous value
        // otherwise.
        if (!TextUtils.isEmpty(PCApplication.InfyToken)) {

            infyenroll(PCApplication.InfyToken);

        }

        // getExtras() must be non-null here; a launch without any extras fails before a single
        // view is bound.
        if (getIntent().getExtras().getString("from") != null)
            from = getIntent().getExtras().getString("from");
        isInseat = getIntent().getExtras().getBoolean("inseat");


        // Every later step, including initFields, pvrcare_bottomsheet and the click wiring, sits
        // inside this block. Without the "ticket_booking_details" extra, none of the view fields
        // are assigned.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");


            cinemaID = paymentIntentData.getCinemaID();

            showID = paymentIntentData.getShowID();
            transactionId = paymentIntentData.getTransactionID();

            Pvrlog.write("==jas=cineamid", cinemaID);


            // An explicit "booktype" extra wins over the payment type. In that case the booking ID
            // is copied only when paymentIntentData has one, leaving bookingID as "" otherwise.
            if (getIntent().getStringExtra("booktype") != null) {
                bookType = getIntent().getStringExtra("booktype");
                if (paymentIntentData.getBookingID() != null) {
                    bookingID = paymentIntentData.getBookingID();

                }
            } else {
                // Otherwise bookType is derived from the payment type: "giftcard" gives GIFTCARD,
                // "LOYALTY" gives LOYALTY, and the four snack and theatre types give FOOD. PREBOOK
                // (any case) and every other type, for example a plain seat booking, also copy the
                // booking ID. getPaymentType() must be non-null for this chain.
                if (paymentIntentData.getPaymentType().equals("giftcard")) {
                    bookType = "GIFTCARD";
                } else if (paymentIntentData.getPaymentType().equals("LOYALTY")) {
                    bookType = "LOYALTY";
                } else if (
                        paymentIntentData.getPaymentType().equals("ordersnacks") ||
                                paymentIntentData.getPaymentType().equals("chooseMovie") ||
                                paymentIntentData.getPaymentType().equals("myBookings") ||
                                paymentIntentData.getPaymentType().equals("inTheatre")
                ) {
                    bookType = "FOOD";
                } else if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                    bookType = "PREBOOK";
                    bookingID = paymentIntentData.getBookingID();
                } else {
                    bookType = "BOOKING";
                    bookingID = paymentIntentData.getBookingID();
                }


            }


            // fnb and paymentType keep "" when the getters return null, so the equals calls made
            // on them later in onCreate, onBackPressed and the status dialogs cannot throw.
            if (paymentIntentData.getFnb() != null) {
                fnb = paymentIntentData.getFnb();
            }
            if (paymentIntentData.getPaymentType() != null) {
                paymentType = paymentIntentData.getPaymentType();
            }

            // Order matters: initFields must run first because pvrcare_bottomsheet and
            // allClickListeners attach to the views it binds, and initFields itself reads
            // paymentIntentData's payment type.
            initFields();
            pvrcare_bottomsheet();
            allClickListeners();


            // Food flows get no session-timer receiver. Ticket and prebook flows build a
            // PCTimerBroadCast from the cinema, transaction, payment type and booking IDs;
            // onResume registers it and onPause unregisters it.
            if (fnb.equals(PCConstants.FNB) || paymentType.equals("chooseMovie") || paymentType.equals("myBookings") || paymentType.equals("inTheatre")) {


                count_domain = 1;

            } else {
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, this, cinemaID, transactionId, paymentIntentData.getPaymentType(), bookingID);
                count_domain = 0;
            }


        }
        // A "donation" extra marks the donation choice as already settled. The add or remove
        // control and its dot are hidden, summaries take getA(), and FirstHit suppresses the
        // checkout analytics in eventhit.
        if (getIntent().hasExtra("donation")) {

            stop_adding_donation = true;

            tvCLICKRemove.setVisibility(View.GONE);
            tvDot.setVisibility(View.GONE);

            FirstHit = true;

        }

        // Add-to-cart analytics. A null or non-numeric amount throws inside parseDouble and the
        // whole event is skipped without affecting the screen.
        try {
            Bundle params = new Bundle();
            params.putString("quantity", String.valueOf(paymentIntentData.getSelectedSeats()));
            params.putString("item_name", paymentIntentData.getName());
            params.putString("item_id", paymentIntentData.getBookingID());
            params.putString("currency", "INR");
            params.putDouble("value", Double.parseDouble(paymentIntentData.getAmount()));
            params.putDouble("price", Double.parseDouble(paymentIntentData.getAmount()));
            params.putString("item_brand", "Starlight");
            FirebaseEvent.hitEvent(this, "add_to_cart", params);

        } catch (Exception e) {

        }
        // The opt-in box starts checked. The opt-in check run by Pay and OtherPayment sends the
        // request only if its row is visible and the box is still checked at payment time.
        cbcheckwhatsapp.setChecked(true);

    }

    /**
     * Stays null for food flows, which is why onPause and onResume both test it before
     * unregistering or registering the receiver.
     */
    PCTimerBroadCast pcTimerBroadCast;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the view event name a final time on destroy. onResume logs the same name as a timed
        // event and each summary logs it with booking parameters.
        FlurryAgent.logEvent("sounds_like_aplan_view", false);
    }


    /**
     * Previous-booking rows taken from getMf(). They are kept so getDonation can redraw them
     * through seatchangeData_add after the donation is toggled, and reset to an empty list when a
     * response has none.
     */
    private List<F> mf = new ArrayList<>();
    /**
     * ADD_MONEYVIEW fills these from the rows named "Food & Beverages" and "Tickets", with "Rs."
     * removed. CleverTapHit parses ticket_price as a double, so it stays "0.0" until a "Tickets"
     * row arrives.
     */
    String fnb_price = "0.0";
    String ticket_price = "0.0";

    /**
     * Binds every view used later and sets the starting visibility: both summary cards, the join
     * box and the exclusive-offer strip begin hidden. updateUiFromSeat and ApplyOffer reveal them,
     * so this must run before any request callback touches these fields.
     */
    private void initFields() {

        CLLayout1 = findViewById(R.id.CLLayout1);
        CLcvptotal = findViewById(R.id.CLcvptotal);
        tvTOtalAmount_cvp = findViewById(R.id.tvTOtalAmount_cvp);
        llprevious_add = findViewById(R.id.llprevious_add);
        llprevious_amount = findViewById(R.id.llprevious_amount);


        tvOffer_Member = findViewById(R.id.tvOffer_Member);
        llMembersday = findViewById(R.id.llMembersday);
        View1 = (View) findViewById(R.id.View1);

        tvVouchertxt = findViewById(R.id.tvVouchertxt);
        terms_text = findViewById(R.id.terms_text);
        bottom_view = findViewById(R.id.bottom_view);

        // Underlines the terms link text; the same helper styles the copy inside the tooltip
        // popup.
        Util.setSpanableUnderLine("View Terms & Conditions", context, terms_text);

        errorLayout = findViewById(R.id.erroLayout);

        rlwhatsapp = findViewById(R.id.rlwhatsapp);
        cbcheckwhatsapp = findViewById(R.id.cbcheckwhatsapp);

        ca_ms = findViewById(R.id.ca_ms);
        rf1 = findViewById(R.id.rf1);
        rf2 = findViewById(R.id.rf2);
        rft1 = findViewById(R.id.rft1);
        rft2 = findViewById(R.id.rft2);
        rft3 = findViewById(R.id.rft3);
        date1 = findViewById(R.id.date1);
        date2 = findViewById(R.id.date2);

        message_cancel = findViewById(R.id.message_cancel);
        et_click = findViewById(R.id.et_click);
        ivInfo_Cancel = findViewById(R.id.ivInfo_Cancel);
        // Tapping the cancellation message opens the full-screen tooltip from customToolTip. Its
        // terms link leads to the policy page and its close controls dismiss it.
        message_cancel.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {

                PopupWindow popupWindow = customToolTip(context);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                popupWindow.showAsDropDown(view);


            }
        });
        selectedDateView = findViewById(R.id.selectedDateView);
        selectedShowsView = findViewById(R.id.selectedShowsView);
        selectedShows = findViewById(R.id.selectedShows);
        selectedD = findViewById(R.id.selectedD);
        cinemaTxt = findViewById(R.id.cinemaTxt);
        tvAudi = findViewById(R.id.tvAudi);
        selectedDates = findViewById(R.id.selectedDates);
        tvMovieTime = findViewById(R.id.tvMovieTime);

        tvHeader_text = findViewById(R.id.tvHeader_text);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        tvKnowMore = findViewById(R.id.tvKnowMore);
        tvMovieName_ = findViewById(R.id.tvMovieName_);
        tvSwitch = findViewById(R.id.tvSwitch);


        tvMoviePlace = findViewById(R.id.tvMoviePlace);

        tvCLICKBeingHuman = findViewById(R.id.tvCLICKBeingHuman);
        tvCLICKRemove = findViewById(R.id.tvCLICKRemove);
        tvDot = findViewById(R.id.tvDot);
        tvBeingText = findViewById(R.id.tvBeingText);

        tvBeingMoney = findViewById(R.id.tvBeingMoney);
        CVFirst = findViewById(R.id.CVFirst);
        CVThird = findViewById(R.id.CVThird);
        CLLayout = findViewById(R.id.CLLayout);
        clfnb_discount = findViewById(R.id.clfnb_discount);
        tvfnb_discountMoney = findViewById(R.id.tvfnb_discountMoney);
        CLSwitch = findViewById(R.id.CLSwitch);
        CLBeing = findViewById(R.id.CLBeing);
        rlPrivilegePoint = findViewById(R.id.rlPrivilegePoint);
        ViewPrivilege = findViewById(R.id.ViewPrivilege);
        cbCheckJoin = findViewById(R.id.cbCheckJoin);

        tvJointext = findViewById(R.id.tvJointext);


        tvWatching = findViewById(R.id.tvWatching);
        ivMovieImage = findViewById(R.id.ivMovieImage);
        icChildInfo = findViewById(R.id.icChildInfo);
        BackBtn = findViewById(R.id.BackBtn);

        // Both summary cards stay hidden until updateUiFromSeat reveals the first one, so no empty
        // layout shows while the first request is in flight.
        CVFirst.setVisibility(View.GONE);
        CVThird.setVisibility(View.GONE);

        CLLayout.setVisibility(View.GONE);

        llClickExpand = findViewById(R.id.llClickExpand);
        tvDetail = findViewById(R.id.tvDetail);
        llSeat = findViewById(R.id.llSeat);
        llTicket = findViewById(R.id.llTicket);
        llTicketFood = findViewById(R.id.llTicketFood);

        tvPay = findViewById(R.id.tvPay);

        IVDown = findViewById(R.id.IVDown);

        NVScroll = findViewById(R.id.NVScroll);

        // Tapping the breakdown header goes through onClick, which switches between Visible and
        // Gone according to open.
        llClickExpand.setOnClickListener(this);
        tvPoints = findViewById(R.id.tvPoints);
        tvPoints_dummy = findViewById(R.id.tvPoints_dummy);

        tvMovieLanguage = findViewById(R.id.tvMovieLanguage);


        tvTOtalAmount = findViewById(R.id.tvTOtalAmount);
        tvTOtalAmountCUt = findViewById(R.id.tvTOtalAmountCUt);
        tvFoodLang = findViewById(R.id.tvFoodLang);



        rlLayout_Cancel = findViewById(R.id.rlLayout_Cancel);


        otherPaymentOption = findViewById(R.id.includeOtherPaymentOption);

        tvApply = findViewById(R.id.tvApply);
        tvOffer_text = findViewById(R.id.tvOffer_text);
        tvFlatText = findViewById(R.id.tvFlatText);
        tvFlatMoney = findViewById(R.id.tvFlatMoney);

        ClExclusive = findViewById(R.id.ClExclusive);
        ClExclusiveApply = findViewById(R.id.ClExclusiveApply);
        llExclusiveRemove = findViewById(R.id.llExclusiveRemove);
        llExclusive = findViewById(R.id.llExclusive);

        // Hidden until ApplyOffer finds the response's value in the stored offer's list. Pay and
        // OtherPayment hide it again before leaving.
        llExclusive.setVisibility(View.GONE);

        tvApply.setOnClickListener(this);

        llExclusiveRemove.setOnClickListener(this);

        // PREBOOK screens show the cinema, date and show rows instead of the auditorium line.
        // updateUiFromSeat fills both sets of views whatever their visibility.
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
     * Shows the points-earned row and hides the join box. updateUiFromSeat calls it when getPe()
     * is positive and a loyalty status is stored.
     */
    public void Privilege() {
        ViewPrivilege.setVisibility(View.VISIBLE);
        CLLayout.setVisibility(View.GONE);
        rlPrivilegePoint.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of Privilege: it shows the join box CLLayout, whose checkbox state Pay and
     * OtherPayment later save as the "status" preference.
     */
    public void NotPrivilege() {
        ViewPrivilege.setVisibility(View.GONE);
        CLLayout.setVisibility(View.VISIBLE);
        rlPrivilegePoint.setVisibility(View.GONE);
    }

    /**
     * Opens the breakdown. Food summaries open the single llTicketFood list; ticket summaries open
     * every child container collected in linearLayoutArrayList. The arrow turns 180 degrees and
     * the "details" hint becomes INVISIBLE, keeping its space so the header does not shift.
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
        IVDown.setRotation(180);
        tvDetail.setVisibility(View.INVISIBLE);

    }

    /**
     * Collapses the same containers Visible opened. A rotation of 360 degrees draws the arrow as
     * at 0, its original direction.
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
        IVDown.setRotation(360);


    }


    /**
     * Each of these widgets routes to the onClick switch, so a new clickable view needs both a
     * listener here and a matching case there.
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
     * Opens PrivacyActivity with "isFrom" set to 100; the cancellation-terms links use 2 instead.
     */
    public void knowMore() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("isFrom", 100);
        startActivity(intent);
    }

    /**
     * The label names the action the user can take: it reads "remove" while the donation is
     * included. Tapping it then sends isDonate "false", otherwise "true". iS_Clicked is true, so
     * the response updates the totals locally instead of refetching.
     */
    public void Remove() {
        if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {

            getDonation("false", true);
        } else {
            getDonation("true", true);

        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.BackBtn:
                onBackPressed();
                break;

            case R.id.icChildInfo:
                showChildDialog(context);
                break;


            // A positive amount opens the payment-options screen. A zero or negative amount is
            // confirmed directly by the zero-amount request further down, which skips payment
            // entirely.
            case R.id.includeOtherPaymentOption:

                try {
                    if (Double.parseDouble(paymentIntentData.getAmount()) > 0) {
                        OtherPayment();
                    } else {
                        paytm_reschedule();
                    }

                } catch (Exception e) {
                    // parseDouble throws for a null or non-numeric amount. A non-empty but
                    // non-numeric amount still opens payment options, while an empty or null
                    // amount leaves the tap without effect.
                    if (!TextUtils.isEmpty(paymentIntentData.getAmount())) {
                        OtherPayment();
                    }
                }
                break;

            // Opens the terms page with "isFrom" 2 and hides the cancellation banner for the rest
            // of this screen's life.
            case R.id.ivInfo_Cancel:

                Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                startActivity(intent);


                rlLayout_Cancel.setVisibility(View.GONE);

                break;


            case R.id.tvSwitch:

                changeShow();

                break;
            // open reflects the current expansion, so the header always toggles to the opposite
            // state.
            case R.id.llClickExpand:
                if (open) {
                    Gone();
                } else {
                    Visible();
                }
                break;
            case R.id.llExclusiveRemove:



                // The removal analytics is logged before the request; the offer cards are swapped
                // only when useRemovePromoCode reports success.
                Bundle params = new Bundle();
                FirebaseEvent.hitEvent(context, FirebaseEvent.REMOVE_OFFER, params);
                useRemovePromoCode();


                break;
            case R.id.tvApply:

                // Before applying the offer, the donation choice currently shown is re-sent
                // silently through getDonationFirst. The two requests are posted independently,
                // and a successful promo response then refetches the whole summary.
                if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {

                    getDonationFirst(true);

                } else {

                    getDonationFirst(false);
                }
                Bundle params1 = new Bundle();
                FirebaseEvent.hitEvent(context, FirebaseEvent.APPLY_OFFER, params1);


                usePromoCode();
                break;

            case R.id.tvCLICKBeingHuman:
                knowMore();
                break;
            case R.id.tvCLICKRemove:
                Remove();
                break;
            case R.id.tvKnowMore:

                // Exact, case-sensitive text comparison: the offer dialog opens only while the
                // label reads "Know More".
                if (tvKnowMore.getText().equals("Know More")) {
                    showATDialog(TicketSpecification.this);
                }
                break;
            case R.id.tvPay:

                // Same amount rules as the other-payment case, but Pay also handles quick pay and
                // logged-out users.
                try {
                    if (Double.parseDouble(paymentIntentData.getAmount()) > 0) {
                        Pay();
                    } else {
                        paytm_reschedule();
                    }

                } catch (Exception e) {
                    if (!TextUtils.isEmpty(paymentIntentData.getAmount())) {
                        Pay();
                    }
                }


                break;
        }
    }

    /**
     * Sequence matters here. eventhit logs checkout once, taxes are copied into paymentIntentData,
     * and count_domain1 is reset so the next onResume refetches; then, for a logged-in user, the
     * donation choice is committed and frozen before leaving. A stored payment preference leads
     * straight to Util.selectPaymentOptions; otherwise PCOtherPaymentOptionsActivity opens.
     * Logged-out users are sent to login with the booking data.
     */
    public void Pay() {
        eventhit();
        GoogleAnalyitics.setGAEventName(context, "Book Step 4", "Pay -Your Order", "Pay");
        // Any exception from setTaxes is ignored so the payment flow carries on.
        try {
            paymentIntentData.setTaxes(taxes_val);
        } catch (Exception e) {

        }


        count_domain = 1;
        count_domain1 = 0;


        if (PCApplication.getPreference().getBoolean("is_login")) {

            // Only BOOKING summaries carry the donation control. iS_Clicked is false, so the
            // server is updated without recomputing local totals. The "remove" marker in
            // PCApplication.Donation makes later updateUiFromSeat calls show "0.00" as the
            // donation. The control is then hidden so the choice cannot change on return.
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




            // Is_offer_applied ends up true only when the applied-offer card is visible. The offer
            // strip and its remove link are hidden so neither can be changed after payment starts.
            Is_offer_applied = false;
            llExclusive.setVisibility(View.GONE);
            if (ClExclusiveApply.getVisibility() == View.VISIBLE) {
                Is_offer_applied = true;
                llExclusiveRemove.setVisibility(View.GONE);


            }
            // From here on, hitSoundApi sends "doreq" as "true" for this activity.
            Is_From_other = true;
            // Confirmation analytics. If dataApiResp is still null, for example when only
            // noSeatHit has run, the NullPointerException is caught and the event is skipped.
            try {
                Bundle params = new Bundle();

                params.putString("cinemacode", cinemaID);
                params.putString("transid", transactionId);
                params.putString("bookingid", bookingID);
                params.putString("seats", dataApiResp.getData().getSeats());
                params.putString("audi", dataApiResp.getData().getAudi());


                FirebaseEvent.hitEvent(this, FirebaseEvent.TICKETORFOODPRICECONF, params);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Quick pay: the payment title becomes the preference's name, and its ID tells
            // Util.selectPaymentOptions which method to start.
            if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                Pvrlog.write("==selectPaymentOptions", "selectPaymentOptions" + paymentPreference.getId());

                paymentIntentData.setTitle(paymentPreference.getName());
                Util.selectPaymentOptions(TicketSpecification.this, paymentPreference.getId(), paymentIntentData, bookType, false, "", "", null);
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("paymentType", paymentPreference.getId());
                FlurryAgent.logEvent("payment_option", articleParams);

            } else {



                // The join checkbox is saved as the "status" preference ("check" or "uncheck")
                // only while the join box is visible.
                if (CLLayout.getVisibility() == View.VISIBLE) {

                    if (cbCheckJoin.isChecked() == true) {
                        PCApplication.getPreference().putString("status", "check");

                    } else {
                        PCApplication.getPreference().putString("status", "uncheck");

                    }
                }

                Pvrlog.write("==PCOtherPaymentOptionsActivity", "PCOtherPaymentOptionsActivity");

                Intent intent = new Intent(context, PCOtherPaymentOptionsActivity.class);

                intent.putExtra("from", from);
                // "bund" carries getBnd() from the latest stored summary, or "" when none has been
                // stored.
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
            // The opt-in request and the CleverTap event run after the next screen has been
            // started, using the values already on this screen.
            checkwhatsapp();
            CleverTapHit();

        } else {

            // Logged-out users go to login with the booking data and type instead of any payment
            // screen.
            Intent intent = new Intent(context, PCLoginActivity.class);
            intent.putExtra("ticket_booking_details", paymentIntentData);
            intent.putExtra("booktype", bookType);
            startActivity(intent);

        }
    }

    /**
     * Does the same preparation as Pay's logged-in branch, but always opens the full
     * payment-options list and ignores any stored preference. It has no login check, since
     * onResume already redirects logged-out users. Here the opt-in and CleverTap calls run before
     * navigation rather than after.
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
        // Resetting count_domain1 makes the next onResume reload the summary when the user returns
        // from payment options.
        count_domain = 1;
        count_domain1 = 0;



        try {
            Bundle params = new Bundle();
            params.putString("cinemacode", cinemaID);
            params.putString("transid", transactionId);
            params.putString("bookingid", bookingID);
            params.putString("seats", dataApiResp.getData().getSeats());
            params.putString("audi", dataApiResp.getData().getAudi());
            FirebaseEvent.hitEvent(this, FirebaseEvent.TICKETORFOODPRICECONF, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CLLayout.getVisibility() == View.VISIBLE) {
            if (cbCheckJoin.isChecked() == true) {
                PCApplication.getPreference().putString("status", "check");

            } else {
                PCApplication.getPreference().putString("status", "uncheck");

            }
        }


        Pvrlog.write("==include other", "include other" + bookType);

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
     * Summary request for PREBOOK: posts the prebook ID and user ID. On "Success" it copies
     * getBi() and getA() into paymentIntentData before updateUiFromSeat renders the response.
     * Unlike hitSoundApi it never applies a stored offer and always takes getA(), since
     * updateUiFromSeat hides the donation control for PREBOOK.
     */
    void preBookSoundApi() {

        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");


        params.put("prebookid", paymentIntentData.getBookingID());
        params.put("userid", userId);


        VolleyHelper.postRequestVolley(TicketSpecification.this, new VolleyInterface() {
                    @Override
                    public void requestCompleted(String response, int requestType) {
                        Pvrlog.write("==res==", response);
                        try {


                            final Gson gson = new Gson();
                            DataApiResponse dataApiResponse = gson.fromJson(response, DataApiResponse.class);
                            // dataApiResp is replaced before the status check, so even a failed
                            // response overwrites the previous summary.
                            dataApiResp = dataApiResponse;
                            if (dataApiResponse.getStatus().equalsIgnoreCase("Success")) {

                                bookingID = dataApiResponse.getData().getBi();

                                // The "payment" preference is updated with getPp().getC() only
                                // when getPp() is non-null and its toString is not blank.
                                if (dataApiResponse.getData().getPp() != null &&
                                        !dataApiResponse.getData().getPp().toString().trim().equals("")) {
                                    PCApplication.getPreference().putString("payment", dataApiResponse.getData().getPp().getC());
                                }
                                paymentIntentData.setBookingID(bookingID);

                                paymentIntentData.setAmount(dataApiResponse.getData().getA());


                                // updateUiFromSeat runs after the amount is copied, so a
                                // previous-booking row named "Amount to be Paid" can overwrite it
                                // again during rendering.
                                updateUiFromSeat(dataApiResponse.getData());

                                // When getCa_a() is true, the bottom panel shows getCa_tm(), the
                                // getN() values of both getCa_rf objects with " REFUND" appended,
                                // their getV() values, and getBd() rewritten by convertTime into
                                // "hh:mm a".
                                if (dataApiResponse.getData().getCa_a() == true) {
                                    bottom_view.setVisibility(View.VISIBLE);
                                    ca_ms.setText(dataApiResponse.getData().getCa_tm());
                                    rf1.setText(dataApiResponse.getData().getCa_rf1().getN() + " REFUND");
                                    rf2.setText(dataApiResponse.getData().getCa_rf2().getN() + " REFUND");
                                    rft1.setText(dataApiResponse.getData().getCa_rf1().getV());
                                    rft2.setText(dataApiResponse.getData().getCa_rf2().getV());
                                    rft3.setText(convertTime(dataApiResponse.getData().getBd()));

                                    GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 7 - Your order - Pay", "");

                                } else {
                                    bottom_view.setVisibility(View.GONE);
                                }


                                if (PCApplication.getPreference().getBoolean("is_login")) {

                                    if (bookType.equalsIgnoreCase("BOOKING")) {


                                    }
                                }

                                // A non-empty preference ID shows the quick-pay label plus the
                                // other-options link; otherwise the plain pay label shows and the
                                // link is hidden.
                                paymentPreference = dataApiResponse.getData().getPp();
                                if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                                    Util.applyLetterSpacing(tvPay, context.getString(R.string.quick_pay), PCConstants.LETTER_SPACING);
                                    otherPaymentOption.setVisibility(View.VISIBLE);
                                } else {
                                    Util.applyLetterSpacing(tvPay, context.getString(R.string.pay), PCConstants.LETTER_SPACING);
                                    otherPaymentOption.setVisibility(View.GONE);

                                }

                                Map<String, String> articleParams = new HashMap<String, String>();
                                articleParams.put("cinemaID", cinemaID);
                                articleParams.put("bookingId", bookingID);
                                articleParams.put("totalammount", dataApiResponse.getData().getA());

                                FlurryAgent.logEvent("sounds_like_aplan_view", articleParams);


                                try {
                                    Bundle params = new Bundle();
                                    params.putString("totalamount", dataApiResponse.getData().getA());
                                    FirebaseEvent.hitEvent(TicketSpecification.this, FirebaseEvent.TICKETORFOODPRICE, params);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Order-summary visit event. The movie name comes from the static
                                // PCShowSelectionActivity.mname rather than from this response,
                                // and a JSONException only drops the failing field.
                                JSONObject json = new JSONObject();

                                try {
                                    json.put("audi", dataApiResponse.getData().getAudi());
                                    json.put("amount", dataApiResponse.getData().getA());
                                    json.put("cinema name", dataApiResponse.getData().getC());
                                    json.put("movie name", PCShowSelectionActivity.mname);
                                    json.put("seats", dataApiResponse.getData().getSeats());
                                    json.put("date time", dataApiResponse.getData().getT());


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                NotifyVisitorEvent.hit(TicketSpecification.this, NotifyVisitorEvent.visitOrderSummaryPage, json);


                            } else {

                                // Any non-success status goes to PCApiErrorHandler with the
                                // server's code and message, and nothing on screen is updated.
                                Integer code = dataApiResponse.getCode();
                                String message = dataApiResponse.getMessage();
                                PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification.this, paymentIntentData.getPaymentType());
                            }


                        } catch (Exception e) {
                            // Parsing or missing-field exceptions land here and show the generic
                            // something-wrong dialog.
                            e.printStackTrace();
                            new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                }
                            }).show();
                        }

                    }

                    @Override
                    public void requestEndedWithError(VolleyError errorString, int requestType) {
                        // On 401 or 403 the auth token is refreshed. Success reruns
                        // getDataFromApi, the whole summary routing, rather than this method
                        // alone; failure shows the server-error dialog. The return keeps the
                        // fallback below from running as well.
                        NetworkResponse response = errorString.networkResponse;
                        if (response != null) {
                            switch (response.statusCode) {
                                case PCConstants.HTTP_SC_UNAUTHORIZED:
                                case PCConstants.HTTP_SC_FORBIDDEN:
                                    AuthUtil.getAuthToken(new GetSessionToken() {
                                        @Override
                                        public void onSessionTokenUpdate(boolean response) {
                                            if (response) {
                                                DialogClass.dismissDialog(dialog);
                                                getDataFromApi();
                                            } else {
                                                ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                                            }
                                        }
                                    }, context);
                                    return;
                            }
                        }
                        // Any other status, or an error with no network response at all, goes
                        // straight to the server-error dialog.
                        ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                    }

                    @Override
                    public void requestStarted(int requestType) {
                    }
                }, PCApi.PRE_TKT_DETAILS, params, 1, "sound_like_a_plan",
                dialog);


    }

    /**
     * Summary request for every payment type that soundLikePlan does not send to the prebook or
     * no-seat requests. It builds the IDs from bookType, the intent extras and the show-change
     * JSON, then stores the amount as getA() or getAll() depending on whether the donation is
     * settled. A stored offer is checked before rendering.
     */
    void hitSoundApi() {
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

        // The InfyId extra is added only when isIsnotFood() returns false. The same test also sets
        // the flag that updateUiFromSeat checks before adding donationAmt into the strike-through
        // total.
        if (!TextUtils.isEmpty(PCApplication.InfyId)) {

            if (paymentIntentData != null && !paymentIntentData.isIsnotFood()) {
                params.put("infosys", PCApplication.InfyId);
                infosys = true;
            }
        }

        String userId = PCApplication.getPreference().getString("user_id");

        String cinemaCode;
        String tranId;
        String bookingId = null;

        // LOYALTY and GIFTCARD requests send empty cinema, transaction and booking IDs.
        if (bookType.equalsIgnoreCase("LOYALTY")) {
            params.put("cinemacode", "");
            params.put("transid", "");
            params.put("bookingid", "");

        } else if (bookType.equalsIgnoreCase("GIFTCARD")) {
            params.put("cinemacode", "");
            params.put("transid", "");
            params.put("bookingid", "");

        } else {

            // The "cinemacode" and "transid" intent extras override the IDs from paymentIntentData
            // when present.
            cinemaCode = getIntent().getStringExtra("cinemacode");
            Pvrlog.write("==cinemaid=", "" + cinemaCode);
            Pvrlog.write("==booking id=", bookType);
            Pvrlog.write("==ciname id=", cinemaID);
            Pvrlog.write("==trans id=", transactionId);
            tranId = getIntent().getStringExtra("transid");
            bookingId = getIntent().getStringExtra("bookingid");
            if (cinemaCode == null)
                params.put("cinemacode", cinemaID);
            else {
                params.put("cinemacode", cinemaCode);
            }

            if (tranId == null)
                params.put("transid", transactionId);
            else {
                params.put("transid", tranId);
            }

            // The booking ID comes from the bookingID field, which each successful summary
            // overwrites with getBi(), so refetches send the server's latest booking ID.
            if (TextUtils.isEmpty(bookingID)) {
                params.put("bookingid", "");
            } else {
                params.put("bookingid", bookingID);
            }

        }

        // is_show_change is reset before parsing, so it stays false when PCApplication.ShowChange
        // is empty.
        is_show_change = false;
        try {

            // ShowChange must be JSON holding "booking_id" and "text". getString throws when
            // either key is missing; the catch below then leaves the remaining show-change
            // parameters unset. Example: text "Show Change" (any case) sends change "1", any other
            // non-empty text sends "2", and both mark is_show_change.
            if (!TextUtils.isEmpty(PCApplication.ShowChange)) {
                JSONObject jsonObject = new JSONObject(PCApplication.ShowChange);

                if (!TextUtils.isEmpty(jsonObject.getString("booking_id"))) {
                    params.put("oldBookingId", jsonObject.getString("booking_id"));
                }


                if (!TextUtils.isEmpty(jsonObject.getString("text"))) {
                    if (jsonObject.get("text").toString().equalsIgnoreCase("show change")) {
                        params.put("change", "1");
                        is_show_change = true;
                    } else {
                        is_show_change = true;
                        params.put("change", "2");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty PCApplication.FromScan adds qr "YES"; the same field also picks the
        // scanned-food layout in updateUiFromSeat.
        if (!TextUtils.isEmpty(PCApplication.FromScan)) {

            params.put("qr", "YES");


        }
        params.put("userid", userId);
        params.put("doreq", String.valueOf(Is_From_other));


        VolleyHelper.postRequestVolley(TicketSpecification.this, new VolleyInterface() {
                    @Override
                    public void requestCompleted(String response, int requestType) {
                        Pvrlog.write("==res==", response);
                        try {


                            final Gson gson = new Gson();
                            DataApiResponse dataApiResponse = gson.fromJson(response, DataApiResponse.class);
                            dataApiResp = dataApiResponse;
                            if (dataApiResponse.getStatus().equalsIgnoreCase("Success")) {

                                bookingID = dataApiResponse.getData().getBi();

                                if (dataApiResponse.getData().getPp() != null &&
                                        !dataApiResponse.getData().getPp().toString().trim().equals("")) {
                                    PCApplication.getPreference().putString("payment", dataApiResponse.getData().getPp().getC());
                                }
                                paymentIntentData.setBookingID(bookingID);
                                // Once the donation is settled the server's getA() becomes the
                                // amount to charge; before that getAll() is used. updateUiFromSeat
                                // makes the same choice when writing the total.
                                if (stop_adding_donation) {
                                    paymentIntentData.setAmount(dataApiResponse.getData().getA());
                                } else {
                                    paymentIntentData.setAmount(dataApiResponse.getData().getAll());
                                }


                                // ApplyOffer runs only when the response has a non-empty getMc()
                                // and an offer is stored under "useroffer". It must come before
                                // updateUiFromSeat, because ADD_MONEYVIEW draws the "Discount"
                                // amount only while the offer strip it reveals is visible.
                                if (!TextUtils.isEmpty(dataApiResponse.getData().getMc()) && !TextUtils.isEmpty(PCApplication.getPreference().getString("useroffer"))) {
                                    ApplyOffer(dataApiResponse.getData().getMc());

                                }


                                updateUiFromSeat(dataApiResponse.getData());
                                // The cancellation panel is filled the same way as in
                                // preBookSoundApi, with convertTime formatting getBd().
                                if (dataApiResponse.getData().getCa_a() == true) {
                                    bottom_view.setVisibility(View.VISIBLE);
                                    ca_ms.setText(dataApiResponse.getData().getCa_tm());
                                    rf1.setText(dataApiResponse.getData().getCa_rf1().getN() + " REFUND");
                                    rf2.setText(dataApiResponse.getData().getCa_rf2().getN() + " REFUND");
                                    rft1.setText(dataApiResponse.getData().getCa_rf1().getV());
                                    rft2.setText(dataApiResponse.getData().getCa_rf2().getV());
                                    rft3.setText(convertTime(dataApiResponse.getData().getBd()));
                                } else {
                                    bottom_view.setVisibility(View.GONE);
                                }


                                if (PCApplication.getPreference().getBoolean("is_login")) {

                                    if (bookType.equalsIgnoreCase("BOOKING")) {

                                    }
                                }

                                // The latest preference replaces the old one even when empty, so
                                // the button label always matches this response.
                                paymentPreference = dataApiResponse.getData().getPp();
                                if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                                    Util.applyLetterSpacing(tvPay, context.getString(R.string.quick_pay), PCConstants.LETTER_SPACING);
                                    otherPaymentOption.setVisibility(View.VISIBLE);
                                } else {
                                    Util.applyLetterSpacing(tvPay, context.getString(R.string.pay), PCConstants.LETTER_SPACING);
                                    otherPaymentOption.setVisibility(View.GONE);

                                }


                                Map<String, String> articleParams = new HashMap<String, String>();
                                articleParams.put("cinemaID", cinemaID);
                                articleParams.put("bookingId", bookingID);
                                articleParams.put("totalammount", dataApiResponse.getData().getA());

                                FlurryAgent.logEvent("sounds_like_aplan_view", articleParams);


                                try {
                                    Bundle params = new Bundle();
                                    params.putString("totalamount", dataApiResponse.getData().getA());
                                    FirebaseEvent.hitEvent(TicketSpecification.this, FirebaseEvent.TICKETORFOODPRICE, params);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                JSONObject json = new JSONObject();

                                try {
                                    json.put("audi", dataApiResponse.getData().getAudi());
                                    json.put("amount", dataApiResponse.getData().getA());
                                    json.put("cinema name", dataApiResponse.getData().getC());
                                    json.put("movie name", PCShowSelectionActivity.mname);
                                    json.put("seats", dataApiResponse.getData().getSeats());
                                    json.put("date time", dataApiResponse.getData().getT());


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                NotifyVisitorEvent.hit(TicketSpecification.this, NotifyVisitorEvent.visitOrderSummaryPage, json);


                            } else {

                                // Server-side failures keep the previous screen and delegate
                                // messaging to PCApiErrorHandler.
                                Integer code = dataApiResponse.getCode();
                                String message = dataApiResponse.getMessage();


                                PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification.this, paymentIntentData.getPaymentType());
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
                    public void requestEndedWithError(VolleyError errorString, int requestType) {
                        // Same auth handling as the prebook request: a refreshed token reruns
                        // getDataFromApi; anything else shows the server-error dialog.
                        NetworkResponse response = errorString.networkResponse;
                        if (response != null) {
                            switch (response.statusCode) {
                                case PCConstants.HTTP_SC_UNAUTHORIZED:
                                case PCConstants.HTTP_SC_FORBIDDEN:
                                    AuthUtil.getAuthToken(new GetSessionToken() {
                                        @Override
                                        public void onSessionTokenUpdate(boolean response) {
                                            if (response) {
                                                DialogClass.dismissDialog(dialog);
                                                getDataFromApi();
                                            } else {
                                                ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                                            }
                                        }
                                    }, context);
                                    return;
                            }
                        }
                        ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                    }

                    @Override
                    public void requestStarted(int requestType) {
                    }
                }, PCApi.SAVE_SELECTED__Ticket_URL, params, 1, "sound_like_a_plan",
                dialog);


    }


    /**
     * Summary request for food and gift-card flows, also used after a show change. It posts
     * "pktransid" from the "bookingid" intent extra rather than from paymentIntentData. On success
     * it also replaces the transaction ID with getTid(), and shows any non-empty server message in
     * an OK/Cancel dialog whose Cancel leaves through onBackPressed. It does not update
     * dataApiResp.
     */
    void noSeatHit() {

        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");

        params.put("pktransid", getIntent().getStringExtra("bookingid"));
        params.put("userid", userId);
        // Adds the InfyId extra under the same isIsnotFood() test as hitSoundApi, but without
        // setting the strike-through flag.
        if (!TextUtils.isEmpty(PCApplication.InfyId)) {

            if (paymentIntentData != null && !paymentIntentData.isIsnotFood()) {
                params.put("infosys", PCApplication.InfyId);
            }
        }

        VolleyHelper.postRequestVolley(TicketSpecification.this, new VolleyInterface() {
                    @Override
                    public void requestCompleted(String response, int requestType) {
                        try {
                            Pvrlog.write("==res==", response);

                            final Gson gson = new Gson();
                            DataApiResponse dataApiResponse = gson.fromJson(response, DataApiResponse.class);
                            if (dataApiResponse.getStatus().equalsIgnoreCase("Success")) {

                                bookingID = dataApiResponse.getData().getBi();

                                // The message dialog is shown while the summary below still
                                // renders behind it. OK only dismisses it.
                                if (!dataApiResponse.getMessage().equalsIgnoreCase("")) {
                                    alertDialog1 = new PCOkCancelDialog(context, dataApiResponse.getMessage(), context.getResources().getString(R.string.ok), context.getResources().getString(R.string.cancel), new OnPositiveButtonClick() {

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


                                if (dataApiResponse.getData().getPp() != null &&
                                        !dataApiResponse.getData().getPp().toString().trim().equals("")) {
                                    PCApplication.getPreference().putString("payment", dataApiResponse.getData().getPp().getC());
                                }
                                paymentIntentData.setBookingID(bookingID);
                                // Later donation, promo, reschedule and status requests send this
                                // transaction ID from the response.
                                paymentIntentData.setTransactionID(dataApiResponse.getData().getTid());
                                paymentIntentData.setAmount(dataApiResponse.getData().getA());
                                // The stored offer is checked before rendering for the same reason
                                // as in hitSoundApi: the discount row depends on the offer strip's
                                // visibility.
                                if (!TextUtils.isEmpty(dataApiResponse.getData().getMc()) && !TextUtils.isEmpty(PCApplication.getPreference().getString("useroffer"))) {
                                    ApplyOffer(dataApiResponse.getData().getMc());

                                }
                                updateUiFromSeat(dataApiResponse.getData());


                                // Button relabelling follows the same preference rule as the other
                                // summaries.
                                paymentPreference = dataApiResponse.getData().getPp();
                                if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                                    Util.applyLetterSpacing(tvPay, context.getString(R.string.quick_pay), PCConstants.LETTER_SPACING);
                                    otherPaymentOption.setVisibility(View.VISIBLE);
                                } else {
                                    Util.applyLetterSpacing(tvPay, context.getString(R.string.pay), PCConstants.LETTER_SPACING);
                                    otherPaymentOption.setVisibility(View.GONE);

                                }


                                Map<String, String> articleParams = new HashMap<String, String>();
                                articleParams.put("cinemaID", cinemaID);
                                articleParams.put("bookingId", bookingID);
                                articleParams.put("totalammount", dataApiResponse.getData().getA());

                                FlurryAgent.logEvent("sounds_like_aplan_view", articleParams);


                            } else {

                                Integer code = dataApiResponse.getCode();
                                String message = dataApiResponse.getMessage();
                                PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification.this, paymentIntentData.getPaymentType());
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
                    public void requestEndedWithError(VolleyError errorString, int requestType) {
                        NetworkResponse response = errorString.networkResponse;
                        if (response != null) {
                            switch (response.statusCode) {
                                case PCConstants.HTTP_SC_UNAUTHORIZED:
                                case PCConstants.HTTP_SC_FORBIDDEN:
                                    AuthUtil.getAuthToken(new GetSessionToken() {
                                        @Override
                                        public void onSessionTokenUpdate(boolean response) {
                                            if (response) {
                                                DialogClass.dismissDialog(dialog);
                                                getDataFromApi();
                                            } else {
                                                ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                                            }
                                        }
                                    }, context);
                                    return;
                            }
                        }
                        ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                    }

                    @Override
                    public void requestStarted(int requestType) {
                    }
                }, PCApi.SAVE_SELECTED_FOOD_Ticket_URL, params, 1, "sound_like_a_plan",
                dialog);

    }


    /**
     * Posts the donation choice for the current booking and transaction: "true" to include it,
     * "false" to drop it. Any "success" result marks the donation as settled. Only when iS_Clicked
     * is true does the callback also recompute the totals locally from tvTOtalAmount's tag instead
     * of refetching.
     */
    void getDonation(String type, final boolean iS_Clicked) {

        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();


        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("isDonate", type);

        VolleyHelper.postRequestVolley(TicketSpecification.this, new VolleyInterface() {
                    @Override
                    public void requestCompleted(String response, int requestType) {
                        try {
                            Pvrlog.write("==res==response======", response);

                            final Gson gson = new Gson();
                            // Only the "result" field is read; any other outcome leaves both the
                            // flag and the screen unchanged.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                                stop_adding_donation = true;
                                if (iS_Clicked) {
                                    // The label is checked before this callback flips it, so
                                    // "remove" here means the donation was included and has just
                                    // been dropped.
                                    if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {

                                        tvBeingMoney.setText("0.00");
                                        tvCLICKRemove.setText(getResources().getString(R.string.add));

                                        // The tag holds the unformatted total, since df's grouping
                                        // commas would break parsing; any "₹" is stripped as well.
                                        // Example: tag 520.0 and donationAmt "20.00" give 500.0,
                                        // shown as "₹ 500.00", and 500.0 becomes the new tag.
                                        double totals = Double.valueOf(tvTOtalAmount.getTag().toString().trim().replaceAll("₹", "")) - Double.valueOf(donationAmt.replaceAll("Rs. ", ""));
                                        paymentIntentData.setAmount(String.valueOf(totals));

                                        if (totals > 0) {
                                            tvTOtalAmount.setText("₹ " + df.format(totals));
                                            tvTOtalAmount_cvp.setText("₹ " + df.format(totals));
                                            tvTOtalAmount.setTag(totals);
                                        } else {
                                            tvTOtalAmount.setText("₹ 0.00");
                                            tvTOtalAmount_cvp.setText("₹ 0.00");
                                            tvTOtalAmount.setTag("0.00");
                                        }

                                        // The struck-through total is adjusted by the same amount
                                        // only while it is visible and already tagged.
                                        if (tvTOtalAmountCUt.getVisibility() == View.VISIBLE && tvTOtalAmountCUt.getTag() != null) {
                                            double totalcut = Double.valueOf(tvTOtalAmountCUt.getTag().toString().trim().replaceAll("₹", "")) - Double.valueOf(donationAmt.replaceAll("Rs. ", ""));
                                            tvTOtalAmountCUt.setTag(totalcut);
                                            tvTOtalAmountCUt.setText("₹ " + df.format(totalcut));
                                            tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                        }


                                        // Previous-booking rows are redrawn with no adjustment,
                                        // since the donation has been dropped.
                                        seatchangeData_add(mf, false, 0.0);
                                    } else {

                                        // Add branch, mirroring the drop branch. Example: tag
                                        // 500.0 plus "20.00" gives 520.0, shown as "₹ 520.00".
                                        tvBeingMoney.setText(donationAmt.replaceAll("Rs. ", ""));
                                        tvCLICKRemove.setText(getResources().getString(R.string.remove));
                                        double val = Double.valueOf(tvTOtalAmount.getTag().toString().trim().replaceAll("₹", "")) + Double.valueOf(donationAmt.replaceAll("Rs. ", ""));
                                        paymentIntentData.setAmount(String.valueOf(val));

                                        if (val > 0) {

                                            tvTOtalAmount.setText("₹ " + df.format(val));
                                            tvTOtalAmount_cvp.setText("₹ " + df.format(val));
                                            tvTOtalAmount.setTag(val);

                                        } else {
                                            tvTOtalAmount.setText("₹ 0.00");
                                            tvTOtalAmount_cvp.setText("₹ 0.00");
                                            tvTOtalAmount.setTag("0.00");

                                        }


                                        if (tvTOtalAmountCUt.getVisibility() == View.VISIBLE && tvTOtalAmountCUt.getTag() != null) {
                                            double totalcut = Double.valueOf(tvTOtalAmountCUt.getTag().toString().trim().replaceAll("₹", "")) + Double.valueOf(donationAmt.replaceAll("Rs. ", ""));
                                            tvTOtalAmountCUt.setTag(totalcut);
                                            tvTOtalAmountCUt.setText("₹ " + df.format(totalcut));
                                            tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                                        }


                                        // Passing the donation amount makes seatchangeData_add
                                        // raise the "Amount to be Paid" and "Modified Booking
                                        // Amount" rows by it.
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
                    public void requestEndedWithError(VolleyError errorString, int requestType) {
                        // 401 or 403 refreshes the token and reloads the whole summary instead of
                        // re-sending this donation choice.
                        NetworkResponse response = errorString.networkResponse;
                        if (response != null) {
                            switch (response.statusCode) {
                                case PCConstants.HTTP_SC_UNAUTHORIZED:
                                case PCConstants.HTTP_SC_FORBIDDEN:
                                    AuthUtil.getAuthToken(new GetSessionToken() {
                                        @Override
                                        public void onSessionTokenUpdate(boolean response) {
                                            if (response) {
                                                DialogClass.dismissDialog(dialog);
                                                getDataFromApi();
                                            } else {
                                                ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                                            }
                                        }
                                    }, context);
                                    return;
                            }
                        }
                        ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                    }

                    @Override
                    public void requestStarted(int requestType) {
                    }
                }, PCApi.PVR_DONATION_URL, params, 1, "donation",
                dialog);


    }


    /**
     * Routes by exact payment type: "PREBOOK" goes to preBookSoundApi, "giftcard" and the four
     * food types to noSeatHit, and everything else to hitSoundApi. Is_Food is assigned before
     * posting because updateUiFromSeat reads it when the response arrives.
     */
    void soundLikePlan() {
        Gson gson = new Gson();

        if (paymentIntentData.getPaymentType().equals("PREBOOK")) {
            Is_Food = false;
            preBookSoundApi();
        } else {
            if (paymentIntentData.getPaymentType().equals("giftcard")) {
                Is_Food = true;

                fromNoSeat();

            } else if (
                    paymentIntentData.getPaymentType().equals("ordersnacks") ||
                            paymentIntentData.getPaymentType().equals("chooseMovie") ||
                            paymentIntentData.getPaymentType().equals("myBookings") ||
                            paymentIntentData.getPaymentType().equals("inTheatre")

            ) {
                Is_Food = true;

                fromNoSeat();

            } else {
                Is_Food = false;
                hitSoundApi();
            }
        }
    }

    /**
     * Thin wrapper over noSeatHit; changeShow also uses it to reload after a successful show
     * switch.
     */
    void fromNoSeat() {
        noSeatHit();
    }


    /**
     * Single refresh entry point, used by onResume, onRefereshClick, token refreshes after 401 or
     * 403, successful offer apply or remove, and a confirmed service choice.
     */
    private void getDataFromApi() {
        soundLikePlan();

    }


    /**
     * super is never called. PREBOOK simply finishes. When fnb is not PCConstants.FNB,
     * Util.confirmDialog receives the IDs so leaving goes through its confirmation. FNB flows
     * restart the landing screen in a fresh task. The noSeatHit Cancel button and a failed result
     * parse also lead here.
     */
    @Override
    public void onBackPressed() {

        if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
            finish();
        } else {

            if (!fnb.equals(PCConstants.FNB)) {
                Util.confirmDialog(context, cinemaID, transactionId, paymentType, paymentIntentData.getBookingID());

            } else {
                Intent intent = new Intent(this, PCLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }

        }




    }

    /**
     * Silent variant of getDonation: posts the choice and only sets stop_adding_donation on
     * success. No totals change, and errors, auth failures included, are ignored.
     */
    void getDonationFirst(boolean donate) {

        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("isDonate", String.valueOf(donate));

        VolleyHelper.postRequestVolley(TicketSpecification.this, new VolleyInterface() {
                    @Override
                    public void requestCompleted(String response, int requestType) {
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
                    public void requestEndedWithError(VolleyError errorString, int requestType) {
                    }

                    @Override
                    public void requestStarted(int requestType) {
                    }
                }, PCApi.PVR_DONATION_URL, params, 1, "donation",
                dialog);
    }

    /**
     * Renders one summary response into one of three layouts: the full ticket view when Is_Food is
     * false, a scanned-food view when FromScan is set and getAudi() is empty, and the other food
     * view. A shared tail then sets the voucher text, expansion, member-day text, banner and
     * previous-booking rows. Totals get df-formatted text plus an unformatted tag, which
     * getDonation later parses.
     */
    private void updateUiFromSeat(Data data) {
        if (bookType.equalsIgnoreCase("PREBOOK")) {
            // The split tolerates spaces around separators. Example: "X , Y" gives two entries and
            // the label "Selected cinemas". Dates are split on "#", so one date gives the singular
            // label.
            List<String> cinemaList = Arrays.asList(data.getCc().split("\\s*,\\s*"));
            List<String> dateList = Arrays.asList(data.getMd().split("\\s*#\\s*"));
            if (cinemaList.size() == 1) {
                cinemaTxt.setText("Selected cinema");
            } else {
                cinemaTxt.setText("Selected cinemas");
            }
            if (dateList.size() == 1) {
                selectedD.setText("Selected date");
            } else {
                selectedD.setText("Selected dates");
            }
        }
        // Both fields are filled for every branch, with "#" separators turned into " • ". Example:
        // "A#B" becomes "A • B".
        selectedShows.setText(data.getT());
        selectedDates.setText(data.getMd().replaceAll("#", " • "));

        if (!Is_Food) {
            // A null or empty image value hides the poster instead of leaving the previous image.
            if (data.getIm() != null && !data.getIm().equals("")) {
                ImageLoader.getInstance().displayImage(data.getIm(), ivMovieImage, PCApplication.landingSquareImageOption);
            } else {
                ivMovieImage.setVisibility(View.GONE);
            }

            if (data.getM() != null) {
                // For types other than AUDI and CINECHEF, the auditorium line and seat chips
                // appear only when getAudi() is non-null and getSeats() is non-empty. For those
                // two types tvWatching instead holds the "Watching another show in ...?" prompt.
                if (!data.getTyp().equalsIgnoreCase("AUDI") && !data.getTyp().equalsIgnoreCase("CINECHEF")) {
                    tvMovieName_.setText(data.getM().trim());
                    if (data.getAudi() != null && !data.getSeats().equalsIgnoreCase("")) {
                        tvWatching.setVisibility(View.VISIBLE);
                        if (data.getAudi() != null) {
                            tvWatching.setText(data.getAudi());
                        }
                        if (data.getSeats() != null) {
                            displaySeats(data);
                        }
                    } else {
                        tvWatching.setVisibility(View.GONE);
                    }
                } else {
                    tvWatching.setText("Watching another show in " + data.getAudi() + "? ");
                    tvMovieName_.setText(data.getM().trim());
                }
            }

            // For other types, tabs are removed and "#" becomes " • ". AUDI and CINECHEF places
            // are shown unchanged.
            if (!data.getTyp().equalsIgnoreCase("AUDI") && !data.getTyp().equalsIgnoreCase("CINECHEF")) {
                tvMoviePlace.setText(data.getC().replaceAll("\\t", "").replaceAll("#", " • "));
            } else {
                tvMoviePlace.setText(data.getC());
            }

            // PREBOOK puts getRd() into the language line, leaving the time line free for the
            // rating below. Every other case shows "<getMd()> • <getT()>".
            if (data.getT() != null) {
                if (!data.getTyp().equalsIgnoreCase("AUDI") && !data.getTyp().equalsIgnoreCase("CINECHEF")) {
                    if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                        tvMovieLanguage.setText(data.getRd());
                    } else {
                        tvMovieTime.setText(data.getMd() + " • " + data.getT());
                    }
                } else {
                    tvMovieTime.setText(data.getMd() + " • " + data.getT());
                }
            }

            // Parentheses are removed, so "(UA)" becomes "UA". The rating line goes into
            // tvMovieTime for PREBOOK, because the language line already holds getRd(), and into
            // tvMovieLanguage otherwise.
            String censor = data.getCen().replaceAll("\\(", "").replaceAll("\\)", "");
            if (censor.equalsIgnoreCase("A")) {
                // adult rating is highlighted in yellow
                String text = "<font color='#FFCB07'>" + censor + "</font> • " + data.getLg() + " • " + data.getFmt();
                if (bookType.equalsIgnoreCase("PREBOOK")) {
                    tvMovieTime.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                } else {
                    tvMovieLanguage.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                }
            } else if (bookType.equalsIgnoreCase("PREBOOK")) {
                tvMovieTime.setText(censor + " • " + data.getLg() + " • " + data.getFmt());
            } else {
                tvMovieLanguage.setText(censor + " • " + data.getLg() + " • " + data.getFmt());
            }

            // Auditorium line: getAudi() and getSt() joined by a bullet.
            tvAudi.setText(data.getAudi() + " • " + data.getSt());

            // getPe() empty or zero hides both the points row and the join box. A positive value
            // with a stored loyalty status calls Privilege; "\\.0*$" trims trailing zeros, so
            // "120.0" shows as "120" while "120.50" is unchanged. A positive value without a
            // status calls NotPrivilege.
            if (!TextUtils.isEmpty(data.getPe())) {
                if (Float.parseFloat(data.getPe()) == 0) {
                    ViewPrivilege.setVisibility(View.VISIBLE);
                    CLLayout.setVisibility(View.GONE);
                    rlPrivilegePoint.setVisibility(View.GONE);
                } else if (Float.parseFloat(data.getPe()) > 0) {
                    String loyalityStatus = PCApplication.getPreference().getString("loyality_status");
                    if (!loyalityStatus.equalsIgnoreCase("")) {
                        Privilege();
                        tvPoints.setText("You will earn " + data.getPe().replaceAll("\\.0*$", "") + " Starlight Privilege points on this spend");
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

            // The ticket card is shown; the donation block appears for every payment type except
            // PREBOOK.
            CVFirst.setVisibility(View.VISIBLE);
            CVThird.setVisibility(View.GONE);
            if (!paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                CLBeing.setVisibility(View.VISIBLE);
            } else {
                CLBeing.setVisibility(View.GONE);
            }

            // donation amount per seat comes in paise
            donationAmt = String.valueOf(data.getNoSeats() * data.getDonation_amt() / 100) + ".00";

            // Total selection. A settled donation always uses getA() for both tag and text. The
            // donation amount shows only while the label reads "remove" and PCApplication.Donation
            // is empty; otherwise "0.00" shows.
            if (stop_adding_donation) {
                if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {
                    if (TextUtils.isEmpty(PCApplication.Donation)) {
                        tvBeingMoney.setText(donationAmt);
                    } else {
                        tvBeingMoney.setText("0.00");
                    }
                    tvTOtalAmount.setTag(data.getA());
                    if (Double.parseDouble(data.getA()) > 0) {
                        tvTOtalAmount.setText("₹ " + df.format(Double.parseDouble(data.getA())));
                        tvTOtalAmount_cvp.setText("₹ " + df.format(Double.parseDouble(data.getA())));
                    } else {
                        tvTOtalAmount.setText("₹ 0.00");
                        tvTOtalAmount_cvp.setText("₹ 0.00");
                    }
                } else {
                    tvBeingMoney.setText("0.00");
                    tvTOtalAmount.setTag(data.getA());
                    if (Double.parseDouble(data.getA()) > 0) {
                        tvTOtalAmount.setText("₹ " + df.format(Double.parseDouble(data.getA())));
                        tvTOtalAmount_cvp.setText("₹ " + df.format(Double.parseDouble(data.getA())));
                    } else {
                        tvTOtalAmount.setText("₹ 0.00");
                        tvTOtalAmount_cvp.setText("₹ 0.00");
                    }
                }
            } else if (tvCLICKRemove.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {
                if (TextUtils.isEmpty(PCApplication.Donation)) {
                    tvBeingMoney.setText(donationAmt);
                } else {
                    tvBeingMoney.setText("0.00");
                }
                tvTOtalAmount.setTag(data.getAll());
                if (Double.parseDouble(data.getA()) > 0) {
                    tvTOtalAmount.setText("₹ " + df.format(Double.parseDouble(data.getAll())));
                    tvTOtalAmount_cvp.setText("₹ " + df.format(Double.parseDouble(data.getAll())));
                } else {
                    tvTOtalAmount.setText("₹ 0.00");
                    tvTOtalAmount_cvp.setText("₹ 0.00");
                }
            } else {
                tvBeingMoney.setText("0.00");
                tvTOtalAmount.setTag(data.getA());
                if (Double.parseDouble(data.getA()) > 0) {
                    tvTOtalAmount.setText("₹ " + df.format(Double.parseDouble(data.getA())));
                    tvTOtalAmount_cvp.setText("₹ " + df.format(Double.parseDouble(data.getA())));
                } else {
                    tvTOtalAmount.setText("₹ 0.00");
                    tvTOtalAmount_cvp.setText("₹ 0.00");
                }
            }

            // Rebuilds the breakdown rows. Taxes, ticket and food prices and the "Discount" amount
            // are captured as side effects of this call.
            ADD_MONEYVIEW(data.getF(), data.isCv());

            // A non-empty getIt() drives the struck-through "before" total. It is getIt() plus
            // donationAmt while the donation is unsettled and the InfyId flag is set, otherwise
            // getIt() alone. Example: "Rs. 600" gives "600", shown as "₹ 600.00".
            if (data.getIt() != null && !data.getIt().equals("")) {
                cvpcon(data.isCv());
                if (!stop_adding_donation && infosys) {
                    double totalcut = Double.parseDouble(donationAmt) + Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim());
                    tvTOtalAmountCUt.setTag(totalcut);
                    tvTOtalAmountCUt.setText("₹ " + df.format(totalcut));
                } else {
                    tvTOtalAmountCUt.setTag(data.getIt().replaceAll("Rs.", "").trim());
                    tvTOtalAmountCUt.setText("₹ " + df.format(Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim())));
                }
                tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                // A positive getBnd() then overrides that value with getBnd() plus getIt().
                // Example: "50" and "600" give "₹ 650.00".
                if (!TextUtils.isEmpty(data.getBnd()) && Double.parseDouble(data.getBnd()) > 0) {
                    cvpcon(data.isCv());
                    double totalcut = Double.parseDouble(data.getBnd()) + Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim());
                    tvTOtalAmountCUt.setTag(totalcut);
                    tvTOtalAmountCUt.setText("₹ " + df.format(totalcut));
                    tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            } else if (!TextUtils.isEmpty(data.getBnd()) && Double.parseDouble(data.getBnd()) > 0) {
                cvpcon(data.isCv());
                if (stop_adding_donation) {
                    double totalcut = Double.parseDouble(data.getBnd()) + Double.parseDouble(data.getA());
                    tvTOtalAmountCUt.setTag(totalcut);
                    tvTOtalAmountCUt.setText("₹ " + df.format(totalcut));
                } else {
                    double totalcut = Double.parseDouble(data.getBnd()) + Double.parseDouble(data.getAll());
                    tvTOtalAmountCUt.setTag(totalcut);
                    tvTOtalAmountCUt.setText("₹ " + df.format(totalcut));
                }
                tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // With neither value, the struck-through total is hidden.
                tvTOtalAmountCUt.setVisibility(View.GONE);
            }

            // On a show change with the donation unsettled, the donation is forced off. The
            // struck-through total becomes getIt(), the payable total and paymentIntentData's
            // amount become getA(), and the label offers "add".
            if (!stop_adding_donation && is_show_change) {
                double totalcut = Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim());
                tvTOtalAmountCUt.setTag(totalcut);
                tvTOtalAmountCUt.setText("₹ " + df.format(totalcut));
                tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvBeingMoney.setText("0.00");
                if (Double.parseDouble(data.getA()) > 0) {
                    tvTOtalAmount.setText("₹ " + df.format(Double.parseDouble(data.getA())));
                    tvTOtalAmount_cvp.setText("₹ " + df.format(Double.parseDouble(data.getA())));
                } else {
                    tvTOtalAmount.setText("₹ 0.00");
                    tvTOtalAmount_cvp.setText("₹ 0.00");
                }
                tvTOtalAmount.setTag(data.getA());
                tvCLICKRemove.setText(getResources().getString(R.string.add));
                paymentIntentData.setAmount(data.getA());
            }

        } else if (!TextUtils.isEmpty(PCApplication.FromScan) && TextUtils.isEmpty(data.getAudi())) {
            total = data.getFt();
            total1 = data.getFt();
            CVFirst.setVisibility(View.VISIBLE);
            CVThird.setVisibility(View.GONE);
            CLBeing.setVisibility(View.GONE);
            tvMovieName_.setText(data.getM());
            tvMovieLanguage.setText(data.getC());
            tvMovieTime.setVisibility(View.VISIBLE);
            ivMovieImage.setVisibility(View.GONE);
            // Util.GetDate converts getFs() from the "MMM dd, yyyy" pattern into a weekday, month
            // and day using "EEEE, MMM dd".
            tvMovieTime.setText(Util.GetDate("MMM dd, yyyy", "EEEE, MMM dd", data.getFs()));
            CLBeing.setVisibility(View.GONE);
            llSeat.setVisibility(View.GONE);
            tvTOtalAmount.setTag(data.getA());
            // Unlike the ticket branch there is no zero check, so a zero amount shows as "₹ .00".
            tvTOtalAmount.setText("₹ " + df.format(Double.parseDouble(data.getA())));
            tvTOtalAmount_cvp.setText("₹ " + df.format(Double.parseDouble(data.getA())));
            tvMoviePlace.setText(data.getMn());
            if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                tvAudi.setText(data.getRd());
            } else {
                tvAudi.setText(data.getMd() + " • " + data.getT());
            }
            tvFoodLang.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " • " + data.getLg() + " • " + data.getFmt());
            tvFoodLang.setVisibility(View.VISIBLE);
            // The switch-show strip appears only for type AUDI. tvSwitch, its control, calls
            // changeShow.
            if (data.getTyp() != null && data.getTyp().equalsIgnoreCase("AUDI")) {
                CLSwitch.setVisibility(View.VISIBLE);
                tvWatching.setText("Watching another show in " + data.getAudi() + "? ");
            } else {
                CLSwitch.setVisibility(View.GONE);
            }
            tvHeader_text.setText("YOUR SNACKS");

            // Same points rules as the ticket branch, except a positive value without a status
            // hides the join box instead of showing it.
            if (!TextUtils.isEmpty(data.getPe())) {
                if (Float.parseFloat(data.getPe()) == 0) {
                    ViewPrivilege.setVisibility(View.VISIBLE);
                    CLLayout.setVisibility(View.GONE);
                    rlPrivilegePoint.setVisibility(View.GONE);
                } else if (Float.parseFloat(data.getPe()) > 0) {
                    String loyalityStatus = PCApplication.getPreference().getString("loyality_status");
                    if (!loyalityStatus.equalsIgnoreCase("")) {
                        Privilege();
                        tvPoints.setText("You will earn " + data.getPe().replaceAll("\\.0*$", "") + " Starlight privilege points on this spend");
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

            // ADDDetailsFood replaces the rows and clears linearLayoutArrayList. The list's
            // visibility is then set from open so a redraw keeps the expansion state.
            ADDDetailsFood(data.getF());
            if (!open) {
                llTicketFood.setVisibility(View.GONE);
            } else {
                llTicketFood.setVisibility(View.VISIBLE);
            }

            // Food summaries show getIt() alone as the struck-through total, with no donation or
            // getBnd() adjustment.
            if (data.getIt() != null && !data.getIt().equals("")) {
                cvpcon(data.isCv());
                tvTOtalAmountCUt.setTag(data.getIt().replaceAll("Rs.", "").trim());
                tvTOtalAmountCUt.setText("₹ " + df.format(Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim())));
                tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                tvTOtalAmountCUt.setVisibility(View.GONE);
            }

            // Scanned orders finally hide the cinema, date, show, place, auditorium and language
            // lines along with the divider, leaving only name, venue and date.
            selectedDateView.setVisibility(View.GONE);
            selectedShowsView.setVisibility(View.GONE);
            cinemaTxt.setVisibility(View.GONE);
            tvMoviePlace.setVisibility(View.GONE);
            tvAudi.setVisibility(View.GONE);
            tvFoodLang.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);

        } else {
            total = data.getFt();
            total1 = data.getFt();
            CVFirst.setVisibility(View.VISIBLE);
            CVThird.setVisibility(View.GONE);
            CLBeing.setVisibility(View.GONE);
            tvMovieName_.setText(data.getM() + " : " + data.getAudi() + " • " + data.getSeats());
            tvMovieLanguage.setText(data.getM() + " : " + data.getAudi() + " • " + data.getSeats());
            tvMovieLanguage.setText(data.getC());
            tvMovieTime.setVisibility(View.GONE);
            ivMovieImage.setVisibility(View.GONE);
            CLBeing.setVisibility(View.GONE);
            llSeat.setVisibility(View.GONE);
            tvTOtalAmount.setTag(data.getA());
            tvTOtalAmount.setText("₹ " + df.format(Double.parseDouble(data.getA())));
            tvTOtalAmount_cvp.setText("₹ " + df.format(Double.parseDouble(data.getA())));
            tvMoviePlace.setText(data.getMn());
            // The auditorium view is reused for timing: getRd() for PREBOOK, otherwise date and
            // time joined by a bullet.
            if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                tvAudi.setText(data.getRd());
            } else {
                tvAudi.setText(data.getMd() + " • " + data.getT());
            }
            tvFoodLang.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " • " + data.getLg() + " • " + data.getFmt());
            tvFoodLang.setVisibility(View.VISIBLE);
            if (data.getTyp() != null && data.getTyp().equalsIgnoreCase("AUDI")) {
                CLSwitch.setVisibility(View.VISIBLE);
                tvWatching.setText("Watching another show in " + data.getAudi() + "? ");
            } else {
                CLSwitch.setVisibility(View.GONE);
            }
            tvHeader_text.setText("YOUR SNACKS");

            // Same points rules as the scanned branch.
            if (!TextUtils.isEmpty(data.getPe())) {
                if (Float.parseFloat(data.getPe()) == 0) {
                    ViewPrivilege.setVisibility(View.VISIBLE);
                    CLLayout.setVisibility(View.GONE);
                    rlPrivilegePoint.setVisibility(View.GONE);
                } else if (Float.parseFloat(data.getPe()) > 0) {
                    String loyalityStatus = PCApplication.getPreference().getString("loyality_status");
                    if (!loyalityStatus.equalsIgnoreCase("")) {
                        Privilege();
                        tvPoints.setText("You will earn " + data.getPe().replaceAll("\\.0*$", "") + " Starlight privilege points on this spend");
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

            // Food rows, their expansion state and the struck-through getIt() total follow exactly
            // as in the scanned branch.
            ADDDetailsFood(data.getF());
            if (!open) {
                llTicketFood.setVisibility(View.GONE);
            } else {
                llTicketFood.setVisibility(View.VISIBLE);
            }

            if (data.getIt() != null && !data.getIt().equals("")) {
                cvpcon(data.isCv());
                tvTOtalAmountCUt.setTag(data.getIt().replaceAll("Rs.", "").trim());
                tvTOtalAmountCUt.setText("₹ " + df.format(Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim())));
                tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                tvTOtalAmountCUt.setVisibility(View.GONE);
            }
        }

        // Voucher text appears only when both the amount and the message are present. The amount
        // is divided by 100; example: "2500" gives 25.0, shown as "<msg> ₹25.0" through Double's
        // toString.
        if (!TextUtils.isEmpty(data.getExtraAmt()) && !TextUtils.isEmpty(data.getExtraAmtMsg())) {
            double extraAmount = Double.parseDouble(data.getExtraAmt()) / 100.0;
            tvVouchertxt.setText(data.getExtraAmtMsg() + " ₹" + extraAmount);
        } else {
            tvVouchertxt.setVisibility(View.GONE);
        }

        // When isCv() is true the breakdown is expanded automatically, whatever open held.
        if (data.isCv()) {
            Visible();
        }

        // The member-day strip is shown when getMdt() is non-empty, with that text as its offer
        // line.
        if (!TextUtils.isEmpty(data.getMdt())) {
            llMembersday.setVisibility(View.VISIBLE);
            tvOffer_Member.setText(data.getMdt());
        }

        // The banner shows only when the stored preference flag equals "ON" (any case); otherwise
        // both the banner and its included sheet are hidden.
        if (!TextUtils.isEmpty(PCApplication.getPreference().getString("Pvr_tc")) && PCApplication.getPreference().getString("Pvr_tc").equalsIgnoreCase("ON")) {
            llPvr_Care.setVisibility(View.VISIBLE);
        } else {
            llPvr_Care.setVisibility(View.GONE);
            include_pvr.setVisibility(View.GONE);
        }

        // Previous-booking rows: a non-empty getMf() is saved into mf for later donation redraws
        // and rendered with seatchangeData. Any exception while drawing them is swallowed so the
        // rest of the summary stays.
        try {
            if (data.getMf() != null && data.getMf().size() > 0) {
                llprevious_amount.setVisibility(View.VISIBLE);
                mf = data.getMf();
                seatchangeData(data.getMf());
            } else {
                llprevious_amount.setVisibility(View.GONE);
                mf = new ArrayList<>();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the opt-in request only when its row is visible and the box is checked. onResume shows
     * that row only for logged-in users who have not opted in yet.
     */
    public void checkwhatsapp() {
        if (rlwhatsapp.getVisibility() == View.VISIBLE && cbcheckwhatsapp.isChecked()) {
            whatsapp_optout(PCApi.WHATSAPP_OPTIN, true);
        }
    }

    /**
     * Retry from an error layout reloads the summary through the same routing as onResume.
     */
    @Override
    public void onRefereshClick() {

        getDataFromApi();
    }


    /**
     * Mirrors the registration in onResume, so the timer receiver is attached only while this
     * screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pcTimerBroadCast != null) {
            unregisterReceiver(pcTimerBroadCast);

        }
    }

    /**
     * Payment result handler. Request code 300 reports through the result code alone. Any other
     * code carries the payment outcome as string extras, which are forwarded as JSON to getStatus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 300) {
            // A null result for code 300 is ignored, leaving the summary as it was.
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (resultCode == RESULT_OK) {

                // RESULT_OK asks the server to confirm through getStatus's second endpoint
                // (payment 0); no payload is sent.
                getStatus(null, 0);


            } else if (resultCode == RESULT_CANCELED) {

                WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");

                DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
            }

        } else {

            try {
                Bundle bundle = data.getExtras();
                JSONObject obj = new JSONObject();
                try {


                    // Each extra key has its first character lowercased before it goes into
                    // "details". Example: "TxnId" becomes "txnId". Every value is read with
                    // getString.
                    for (String key : bundle.keySet()) {
                        obj.put(Character.toString(key.charAt(0)).toLowerCase() + key.substring(1), bundle.getString(key));
                    }
                    JSONObject reqParams = new JSONObject();
                    reqParams.put("details", obj);

                    getStatus(reqParams, 1);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                onBackPressed();
            }


        }
    }

    /**
     * Confirms a finished payment. With payment 1 it posts the JSON details to CHECK_STATUS;
     * otherwise it posts to the checksum base URL with "paydone" appended. On a confirmed result
     * it builds the ticket and closes this screen; on every other result it shows the
     * transaction-failed session dialog.
     */
    void getStatus(JSONObject requestParams, int payment) {
        String GET_STATUS_URL = "";

        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");


        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (payment == 1) {
            GET_STATUS_URL = PCApi.CHECK_STATUS;
            params.put("data", requestParams.toString());

        } else {
            GET_STATUS_URL = PCApi.phonepe_checksum + "paydone";
        }
        // User, booking type and booking ID are always sent; the transaction ID only when present.
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("booktype", bookType);
        params.put("bookingid", paymentIntentData.getBookingID());
        if (paymentIntentData.getTransactionID() != null)
            params.put("transid", paymentIntentData.getTransactionID());


        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestTypeConstant) {
                try {

                    DialogClass.dismissDialog(dialog);

                    final Gson gson = new Gson();
                    // The same body is parsed twice: Gson reads result and code, and JSONObject
                    // reads output.p.
                    LoyalityPromoModel singleValueResponse = gson.fromJson(response, LoyalityPromoModel.class);
                    JSONObject jsonObject = null;

                    jsonObject = new JSONObject(response);

                    if (singleValueResponse.result.equalsIgnoreCase("Success")) {
                        if (singleValueResponse.code == PCConstants.SUCCESS_CODE) {
                            // Any "p" other than "false" (any case) counts as paid.
                            // TicketView.makeTicket builds the ticket before finish() closes this
                            // screen.
                            if (!(jsonObject.getJSONObject("output").getString("p").equalsIgnoreCase("false"))) {


                                TicketView.makeTicket(paymentIntentData, context, bookType);
                                finish();
                            } else {


                                WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                                DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                            }
                        } else {

                            WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        }
                    } else {

                        WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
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
            public void requestEndedWithError(VolleyError errorString, int requestTypeConstant) {

                DialogClass.dismissDialog(dialog);
                new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                    @Override
                    public void onPressed() {
                        getStatus(requestParams, payment);
                    }
                }).show();
            }

            @Override
            public void requestStarted(int requestTypeConstant) {

            }
        }, GET_STATUS_URL, params, 1, "getStatus", dialog);


    }

    /**
     * Asks the server to switch the show and, on "success", reloads through noSeatHit; other
     * results go to PCApiErrorHandler with the server's code and "msg". A network error only
     * dismisses the progress dialog.
     */
    void changeShow() {
        String CHANGE_SHOW = PCApi.CHANGESHOW;
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");


        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();




        // The booking ID is sent under the "transid" key, guarded by the transaction ID being
        // non-null. When that ID is null the request is posted with no parameters.
        if (paymentIntentData.getTransactionID() != null)
            params.put("transid", paymentIntentData.getBookingID());

        VolleyHelper.postRequestVolley(TicketSpecification.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestTypeConstant) {

                try {
                    DialogClass.dismissDialog(dialog);

                    final Gson gson = new Gson();

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        fromNoSeat();

                    } else {

                        Integer code = jsonObject.getInt("code");
                        String message = jsonObject.getString("msg");
                        PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification.this, "");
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
            public void requestEndedWithError(VolleyError errorString, int requestTypeConstant) {

                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestTypeConstant) {

            }
        }, CHANGE_SHOW, params, 1, "changeShow", dialog);


    }


    /**
     * Sums getDp() × getQt() over the list, divides by 100 and writes "Rs. " plus two decimals.
     * Example: 12000×2 plus 5000×1 gives 29000, shown as "Rs. 290.00". An empty list shows "Rs.
     * 0.00".
     */
    public void getFDT(List<Food> food, PCTextView total) {

        double pri = 0;
        for (int i = 0; i < food.size(); i++) {
            pri = pri + food.get(i).getDp() * food.get(i).getQt();
        }
        DecimalFormat formatter = new DecimalFormat("#0.00");

        total.setText("Rs. " + formatter.format(pri / 100));
    }

    boolean infosys = false;

    /**
     * Rebuilds the ticket breakdown from the response rows in order. Special rows update their own
     * views instead of adding a row: taxes, the donation row, and "Discount" while the offer strip
     * shows. "Food vouchers" uses the orange layout; all other rows use the standard one with
     * expandable children. Each child container follows open and is registered for Visible and
     * Gone.
     */
    public void ADD_MONEYVIEW(List<F> purchaseItems, boolean isCVPApplied) {


        // Clearing first makes repeated calls replace the breakdown instead of appending to it.
        // The food discount strip reappears only if a "Discount_FnB" child is present.
        clfnb_discount.setVisibility(View.GONE);
        llTicket.removeAllViews();
        linearLayoutArrayList.clear();

        for (int i = 0; i < purchaseItems.size(); i++) {
            // The match uses contains, so any name with that phrase updates taxes_val. A
            // non-numeric value keeps the previous figure.
            if (purchaseItems.get(i).getN().contains("Taxes & Fees")) {
                try {
                    taxes_val = Double.parseDouble(purchaseItems.get(i).getV());
                } catch (Exception e) {
                }
            }
            // The donation row only updates the donation amount text and adds no breakdown row.
            if (purchaseItems.get(i).getN().equalsIgnoreCase("Being Human")) {

                if (Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                    tvBeingMoney.setText(df.format(Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim())));
                } else {
                    tvBeingMoney.setText(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim());
                }
            } else if (llExclusive.getVisibility() == View.VISIBLE && purchaseItems.get(i).getN().equalsIgnoreCase("Discount")) {

                if (Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                    tvFlatMoney.setText("-" + purchaseItems.get(i).getV().replaceAll("Rs.", "").trim());
                } else {
                    tvFlatMoney.setText("-" + purchaseItems.get(i).getV().replaceAll("Rs.", "").trim());
                }

            } else {
                if (purchaseItems.get(i).getN().equalsIgnoreCase("Food vouchers")) {

                    View rowLayoutPayment = LayoutInflater.from(TicketSpecification.this).inflate(R.layout.row_layout_movie_food_orange, llTicket, false);
                    PCTextView tvName = rowLayoutPayment.findViewById(R.id.tvName);
                    TextView tvCount = rowLayoutPayment.findViewById(R.id.tvCount);
                    TextView tvMoney = rowLayoutPayment.findViewById(R.id.tvMoney);
                    PCTextView tvMoneyCut = rowLayoutPayment.findViewById(R.id.tvMoneyCut);
                    RelativeLayout rlCount = rowLayoutPayment.findViewById(R.id.rlCount);
                    LinearLayout llChild = rowLayoutPayment.findViewById(R.id.llChild);


                    // isCVPApplied colours the struck-through price red; the struck-through price
                    // itself appears only when getCp() is non-empty.
                    if (isCVPApplied) {
                        tvMoneyCut.setTextColor(getResources().getColor(R.color.red_color_loc));
                    }

                    if (!TextUtils.isEmpty(purchaseItems.get(i).getCp())) {
                        tvMoneyCut.setVisibility(View.VISIBLE);
                        tvMoneyCut.setText(df.format(Double.parseDouble(purchaseItems.get(i).getCp().replaceAll("Rs.", "").trim())));
                        tvMoneyCut.setPaintFlags(tvMoneyCut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    } else {
                        tvMoneyCut.setVisibility(View.GONE);
                    }
                    // The child container copies open and is registered in linearLayoutArrayList
                    // so Visible and Gone can toggle it.
                    if (!open) {
                        llChild.setVisibility(View.GONE);
                    } else {
                        llChild.setVisibility(View.VISIBLE);
                    }
                    linearLayoutArrayList.add(llChild);
                    // The count badge appears only for a positive getC().
                    if (purchaseItems.get(i).getC() > 0) {
                        tvCount.setText("" + purchaseItems.get(i).getC());
                        rlCount.setVisibility(View.VISIBLE);
                    } else {
                        rlCount.setVisibility(View.GONE);
                    }

                    tvName.setText(purchaseItems.get(i).getN());
                    // A positive value goes through df, so "Rs. 1234.5" shows "1,234.50". Zero or
                    // negative values show the stripped text unchanged, so "Rs. 0" shows "0".
                    if (Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                        tvMoney.setText(df.format(Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim())));
                    } else {
                        tvMoney.setText(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim());
                    }

                    // Voucher children are listed without filtering, each with the same
                    // positive-value formatting rule.
                    for (int j = 0; j < purchaseItems.get(i).getIt().size(); j++) {
                        View rowLayoutFoodList = LayoutInflater.from(TicketSpecification.this).inflate(R.layout.row_layout_child, llChild, false);
                        PCTextView tvNameText = rowLayoutFoodList.findViewById(R.id.tvNameText);
                        PCTextView tvPriceText = rowLayoutFoodList.findViewById(R.id.tvPriceText);

                        tvNameText.setText(purchaseItems.get(i).getIt().get(j).getN());
                        if (Double.parseDouble(purchaseItems.get(i).getIt().get(j).getV().replaceAll("Rs.", "").trim()) > 0) {
                            tvPriceText.setText(df.format(Double.parseDouble(purchaseItems.get(i).getIt().get(j).getV().replaceAll("Rs.", "").trim())));
                        } else {
                            tvPriceText.setText("" + purchaseItems.get(i).getIt().get(j).getV());
                        }


                        llChild.addView(rowLayoutFoodList);
                    }
                    llTicket.addView(rowLayoutPayment);
                } else {

                    View rowLayoutPayment = LayoutInflater.from(TicketSpecification.this).inflate(R.layout.row_layout_movie_food, llTicket, false);
                    PCTextView tvName = rowLayoutPayment.findViewById(R.id.tvName);
                    TextView tvCount = rowLayoutPayment.findViewById(R.id.tvCount);
                    PCTextView tvMoney = rowLayoutPayment.findViewById(R.id.tvMoney);
                    PCTextView tvMoneyCut = rowLayoutPayment.findViewById(R.id.tvMoneyCut);
                    RelativeLayout rlCount = rowLayoutPayment.findViewById(R.id.rlCount);
                    LinearLayout llChild = rowLayoutPayment.findViewById(R.id.llChild);

                    if (isCVPApplied) {
                        tvMoneyCut.setTextColor(getResources().getColor(R.color.red_color_loc));
                    }
                    if (!open) {
                        llChild.setVisibility(View.GONE);
                    } else {
                        llChild.setVisibility(View.VISIBLE);
                    }
                    linearLayoutArrayList.add(llChild);

                    // ticket_price and fnb_price keep the stripped text, spaces included, for
                    // CleverTapHit.
                    if (purchaseItems.get(i).getN().equalsIgnoreCase("Tickets")) {
                        ticket_price = purchaseItems.get(i).getV().replaceAll("Rs.", "");
                    }

                    tvName.setText(purchaseItems.get(i).getN());
                    if (purchaseItems.get(i).getN().equalsIgnoreCase("Food & Beverages")) {
                        fnb_price = purchaseItems.get(i).getV().replaceAll("Rs.", "");
                    }
                    if (purchaseItems.get(i).getC() > 0) {
                        tvCount.setText("" + purchaseItems.get(i).getC());
                        rlCount.setVisibility(View.VISIBLE);
                    } else {
                        rlCount.setVisibility(View.GONE);
                    }

                    tvName.setText(purchaseItems.get(i).getN());
                    if (Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                        tvMoney.setText(df.format(Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim())));

                    } else {
                        tvMoney.setText("" + purchaseItems.get(i).getV().replaceAll("Rs.", "").trim());
                    }


                    // "Previous Booking Amount" is shown as a deduction by prefixing "-" to the
                    // already formatted text. Example: "300.00" becomes "-300.00".
                    if (purchaseItems.get(i).getN().equalsIgnoreCase("Previous Booking Amount")) {

                        if (tvMoney != null && !TextUtils.isEmpty(tvMoney.getText().toString())) {
                            tvMoney.setText("-" + tvMoney.getText().toString());
                        }
                    }
                    if (!TextUtils.isEmpty(purchaseItems.get(i).getCp())) {


                        tvMoneyCut.setVisibility(View.VISIBLE);
                        tvMoneyCut.setText(df.format(Double.parseDouble(purchaseItems.get(i).getCp().replaceAll("Rs.", "").trim())));
                        tvMoneyCut.setPaintFlags(tvMoneyCut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    } else {
                        tvMoneyCut.setVisibility(View.GONE);
                    }

                    for (int j = 0; j < purchaseItems.get(i).getIt().size(); j++) {
                        // A child named "Discount_FnB" is not listed; its non-empty value goes to
                        // the separate food discount strip with a "-" prefix.
                        if (!purchaseItems.get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {

                            View rowLayoutFoodList = LayoutInflater.from(TicketSpecification.this).inflate(R.layout.row_layout_child, llChild, false);
                            PCTextView tvNameText = rowLayoutFoodList.findViewById(R.id.tvNameText);
                            PCTextView tvPriceText = rowLayoutFoodList.findViewById(R.id.tvPriceText);


                            tvNameText.setText(purchaseItems.get(i).getIt().get(j).getN());
                            if (Double.parseDouble(purchaseItems.get(i).getIt().get(j).getV().replaceAll("Rs.", "").trim()) > 0) {
                                tvPriceText.setText(df.format(Double.parseDouble(purchaseItems.get(i).getIt().get(j).getV().replaceAll("Rs.", "").trim())));
                            } else {
                                tvPriceText.setText("" + purchaseItems.get(i).getIt().get(j).getV());
                            }


                            // When isCVPApplied is true, ticket children keep their names but hide
                            // their prices.
                            if (isCVPApplied && purchaseItems.get(i).getN().equalsIgnoreCase("Tickets")) {
                                tvPriceText.setVisibility(View.GONE);
                            }

                            llChild.addView(rowLayoutFoodList);


                        } else {
                            if (!TextUtils.isEmpty(purchaseItems.get(i).getIt().get(j).getV())) {
                                clfnb_discount.setVisibility(View.VISIBLE);
                                tvfnb_discountMoney.setText("-" + purchaseItems.get(i).getIt().get(j).getV());
                            }
                        }


                    }


                    // Rows are added to llTicket in the response order.
                    llTicket.addView(rowLayoutPayment);
                }


            }

        }


    }

    /**
     * Draws the flat food list into llTicketFood and clears linearLayoutArrayList, so in food mode
     * Visible and Gone act on llTicketFood alone. Values are parsed without stripping "Rs.", so
     * they must be plain numbers; zero shows as Double's "0.0".
     */
    public void ADDDetailsFood(List<F> purchaseItems) {

        llTicketFood.removeAllViews();
        linearLayoutArrayList.clear();
        clfnb_discount.setVisibility(View.GONE);

        for (int i = 0; i < purchaseItems.size(); i++) {


            // A "Discount_FnB" item becomes the discount strip instead of a row, provided its
            // value is non-empty.
            if (!purchaseItems.get(i).getN().equalsIgnoreCase("Discount_FnB")) {
                View rowLayoutFoodList = LayoutInflater.from(TicketSpecification.this).inflate(R.layout.row_layout_child, llTicketFood, false);
                PCTextView tvNameText = rowLayoutFoodList.findViewById(R.id.tvNameText);
                PCTextView tvPriceText = rowLayoutFoodList.findViewById(R.id.tvPriceText);

                tvNameText.setText(purchaseItems.get(i).getN());
                if (Double.parseDouble(purchaseItems.get(i).getV()) > 0) {
                    tvPriceText.setText(df.format(Double.parseDouble(purchaseItems.get(i).getV())));
                } else {
                    tvPriceText.setText("" + Double.parseDouble(purchaseItems.get(i).getV()));
                }


                // Visibility is set per row. With an empty list the container is left as it was,
                // and the caller sets it immediately afterwards.
                if (!open) {
                    llTicketFood.setVisibility(View.GONE);
                } else {
                    llTicketFood.setVisibility(View.VISIBLE);
                }
                llTicketFood.addView(rowLayoutFoodList);

            } else {
                if (!TextUtils.isEmpty(purchaseItems.get(i).getV())) {
                    clfnb_discount.setVisibility(View.VISIBLE);
                    tvfnb_discountMoney.setText("-" + purchaseItems.get(i).getV());
                }
            }


        }


    }

    /**
     * Reads the offer JSON stored under "useroffer", but only while the "applyuseroffer"
     * preference is true. Both labels get output.ty, and promocode gets output.v for usePromoCode.
     * The offer strip is revealed only if mc appears in output.mc and Is_offer_applied is true.
     */
    public void ApplyOffer(String mc) {
        String useroffer = PCApplication.getPreference().getString("useroffer");
        if (!TextUtils.isEmpty(useroffer)) {

            boolean useroffer_ = PCApplication.getPreference().getBoolean("applyuseroffer");
            if (useroffer_) {
                try {
                    JSONObject jsonObject = new JSONObject(useroffer);


                    // The strip is hidden first, so a response whose value is not in the list
                    // leaves it hidden.
                    llExclusive.setVisibility(View.GONE);
                    tvOffer_text.setText(jsonObject.getJSONObject("output").getString("ty"));
                    tvFlatText.setText(jsonObject.getJSONObject("output").getString("ty"));

                    // The list is split on "," without trimming: with "M1,M2", the value "M2"
                    // matches, but "M1, M2" yields " M2", which does not.
                    List<String> myList = new ArrayList<String>(Arrays.asList(jsonObject.getJSONObject("output").getString("mc").split(",")));

                    for (int i = 0; i < myList.size(); i++) {

                        if (mc.equals(myList.get(i)) && Is_offer_applied) {

                            llExclusive.setVisibility(View.VISIBLE);

                        }

                    }
                    // promocode is set even when nothing matched; any JSON error leaves it and the
                    // labels as they were.
                    promocode = jsonObject.getJSONObject("output").getString("v");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and formats "hh:mm a" in the default locale. Example: a time
     * part of 18:30:00 becomes "06:30 PM" in an English locale.
     */
    private String convertTime(String time) {
        DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            date = readFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat writeFormat = new SimpleDateFormat("hh:mm a");
        return writeFormat.format(date);
    }

    /**
     * Builds a full-screen, focusable popup from custom_seat_toast on a transparent background.
     * The terms link, cross1 and close each dismiss it; the terms link also opens PrivacyActivity
     * with "isFrom" 2.
     */
    public PopupWindow customToolTip(final Context context) {
        final PopupWindow popup = new PopupWindow(context);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent1));


        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(R.layout.custom_seat_toast, null);
        PCTextView cross = layout.findViewById(R.id.cross);
        ImageView cross1 = layout.findViewById(R.id.cross1);
        PCTextView close = layout.findViewById(R.id.close);
        PCTextView terms_text = layout.findViewById(R.id.terms_text);

        Util.setSpanableUnderLine("View Terms & Conditions", context, terms_text);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);

        terms_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent intent = new Intent(context, PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                context.startActivity(intent);

            }
        });
        cross1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();


            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();


            }
        });


        popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popup.setContentView(layout);


        return popup;
    }

    /**
     * Shows the child-info popup at full width, centred; its close label dismisses it.
     */
    public void showChildDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.child_info_popup);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds the seat chips. getV() "1" draws the wheelchair icon, "2" the companion icon, and
     * anything else hides the icon. The comma is hidden on the last chip: with three seats, the
     * third pass sees two children, equal to size−1.
     */
    void displaySeats(Data dataDetails) {
        llSeat.removeAllViews();
        for (int i = 0; i < dataDetails.getSeat().size(); i++) {
            View rowLayout = LayoutInflater.from(TicketSpecification.this).inflate(R.layout.row_layout_new_seat, llSeat, false);
            PCTextView tvComma = rowLayout.findViewById(R.id.tvComma);
            PCTextView tvIcon = rowLayout.findViewById(R.id.tvIcon);
            TextView tvSeat = rowLayout.findViewById(R.id.tvSeat);


            if (dataDetails.getSeat().get(i).getV().equalsIgnoreCase("1")) {
                tvIcon.setBackground(getResources().getDrawable(R.drawable.ic_wheelchair));
                tvSeat.setText(dataDetails.getSeat().get(i).getN().trim());
            } else if (dataDetails.getSeat().get(i).getV().equalsIgnoreCase("2")) {
                tvIcon.setBackground(getResources().getDrawable(R.drawable.ic_icon_companion));
                tvSeat.setText(dataDetails.getSeat().get(i).getN().trim());
            } else {
                tvIcon.setVisibility(View.GONE);
                tvSeat.setText(dataDetails.getSeat().get(i).getN().trim());


            }

            if (llSeat.getChildCount() == dataDetails.getSeat().size() - 1) {
                tvComma.setVisibility(View.GONE);

            }




            llSeat.addView(rowLayout);

        }
    }


    /**
     * Fetches the food-service options for the cinema and, on success with data, opens the chooser
     * through updateView. Other results go to PCApiErrorHandler.
     */
    void getfoodService() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String FOODSERVICE = PCApi.SAVE_FOOD_SERVICE;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();


        params.put("cinemacode", paymentIntentData.getCinemaID());

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestTypeConstant) {
                DialogClass.dismissDialog(dialog);
                try {
                    final Gson gson = new Gson();
                    ChooseServiceResponse chooseServiceResponse = gson.fromJson(response, ChooseServiceResponse.class);
                    if (chooseServiceResponse.getStatus().equalsIgnoreCase("Success") && chooseServiceResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        if (chooseServiceResponse.getData() != null)
                            updateView(chooseServiceResponse.getData());
                    } else {

                        Integer code = chooseServiceResponse.getCode();
                        String message = chooseServiceResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, TicketSpecification.this, dialog, errorLayout, TicketSpecification.this, paymentIntentData.getPaymentType());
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
            public void requestEndedWithError(VolleyError errorString, int requestTypeConstant) {

            }

            @Override
            public void requestStarted(int requestTypeConstant) {

            }
        }, FOODSERVICE, params, 1, "savefoodservice", dialog);


    }


    /**
     * Builds a non-cancelable chooser dialog, so the user must press continue. The self option is
     * pre-checked when offered; otherwise inseat2 is. inseat2 always maps to inseat item 0 and
     * inseat1 to item 1.
     */
    public void updateView(com.brabera.ui.inseatdining.daoChooseService.Data data) {
        dialogService = new Dialog(this);
        dialogService.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogService.setCancelable(false);

        dialogService.setContentView(R.layout.activity_choose_service);
        dialogService.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogService.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogService.getWindow().setGravity(Gravity.CENTER);
        dialogService.setTitle("");


        ExpandableListView expandableListView = dialogService.findViewById(R.id.expandableListView);
        PCTextView btnContinue = dialogService.findViewById(R.id.btnContinue);
        RadioGroup centerView = dialogService.findViewById(R.id.centerView);
        RadioButton self = dialogService.findViewById(R.id.self);
        RadioButton inseat1 = dialogService.findViewById(R.id.inseat1);
        RadioButton inseat2 = dialogService.findViewById(R.id.inseat2);


        // With no self list, the self button is hidden and inseat2 becomes the default.
        if (data.getSelf() != null && data.getSelf().getL().size() > 0) {
            self.setVisibility(View.VISIBLE);
            self.setText(data.getSelf().getL().get(0).getTx());
            self.setChecked(true);

        } else {
            self.setVisibility(View.GONE);
            inseat2.setChecked(true);

        }
        // An empty inseat list hides all three buttons. In that case continue can only send an
        // empty choice, which shows the choose-service error instead of posting.
        if (data.getInseat().getL().size() > 0) {


            if (data.getInseat().getL().size() > 1) {
                inseat2.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.getInseat().getC())) {
                    // When getC() is present, the label reads "<item getTx()>, get <getT()>
                    // (<getC()>)"; otherwise just the item's getTx().
                    inseat2.setText(data.getInseat().getL().get(0).getTx() + ", get " + data.getInseat().getT() + " (" + data.getInseat().getC() + ")");
                } else {
                    inseat2.setText(data.getInseat().getL().get(0).getTx());
                }


                inseat1.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.getInseat().getC())) {
                    inseat1.setText(data.getInseat().getL().get(1).getTx() + ", get " + data.getInseat().getT() + " (" + data.getInseat().getC() + ")");
                } else {
                    inseat1.setText(data.getInseat().getL().get(1).getTx());
                }


            } else {
                inseat2.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.getInseat().getC())) {
                    inseat2.setText(data.getInseat().getL().get(0).getTx() + ", get " + data.getInseat().getT() + " (" + data.getInseat().getC() + ")");
                } else {
                    inseat2.setText(data.getInseat().getL().get(0).getTx());
                }


                inseat1.setVisibility(View.GONE);

            }
        } else {
            self.setVisibility(View.GONE);
            inseat1.setVisibility(View.GONE);
            inseat2.setVisibility(View.GONE);
        }





        // The checked button ID maps back to an option ID: self uses self item 0, inseat1 uses
        // inseat item 1, and anything else uses inseat item 0.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selected = "";
                if (centerView.getCheckedRadioButtonId() == R.id.self) {
                    selected = data.getSelf().getL().get(0).getId();
                } else if (centerView.getCheckedRadioButtonId() == R.id.inseat1) {
                    selected = data.getInseat().getL().get(1).getId();

                } else {
                    selected = data.getInseat().getL().get(0).getId();

                }

                if (!selected.equalsIgnoreCase("")) {
                    chooseService(selected, dialogService);
                } else {
                    DialogClass.alertDialog(context, context.getResources().getString(R.string.choose_service_error));
                }
            }
        });

        dialogService.show();


    }

    /**
     * Posts the chosen service type. Gift-card and food flows send the booking ID as "transid";
     * bookings send both transaction and booking IDs. Success clears isInseat so onResume stops
     * prompting, and reloads the summary.
     */
    void chooseService(String selectedOption, Dialog dialog1) {
        String CHOOSESERVICE = PCApi.CHOOSE_SERVICE;
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            params.put("booktype", "GIFTCARD");
            params.put("transid", paymentIntentData.getBookingID());
        } else if (
                paymentIntentData.getPaymentType().equals("ordersnacks") ||
                        paymentIntentData.getPaymentType().equals("chooseMovie") ||
                        paymentIntentData.getPaymentType().equals("myBookings") ||
                        paymentIntentData.getPaymentType().equals("inTheatre")


        ) {
            params.put("booktype", "FOOD");
            params.put("transid", paymentIntentData.getBookingID());
        } else {
            params.put("booktype", "BOOKING");
            params.put("transid", paymentIntentData.getTransactionID());
            params.put("bookingid", paymentIntentData.getBookingID());

        }
        params.put("service_type", selectedOption);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestTypeConstant) {
                DialogClass.dismissDialog(dialog);
                // The chooser is dismissed as soon as any response arrives, before its status is
                // checked.
                dialog1.dismiss();
                final Gson gson = new Gson();
                try {
                    DataApiResponse dataApiResponse = gson.fromJson(response, DataApiResponse.class);
                    if (dataApiResponse.getStatus().equalsIgnoreCase("Success") && dataApiResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        isInseat = false;
                        getDataFromApi();

                    } else {

                        Integer code = dataApiResponse.getCode();
                        String message = dataApiResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, TicketSpecification.this, dialog, errorLayout, TicketSpecification.this, paymentIntentData.getPaymentType());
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
            public void requestEndedWithError(VolleyError errorString, int requestTypeConstant) {
                NetworkResponse response = errorString.networkResponse;
                if (response != null) {
                    switch (response.statusCode) {
                        case PCConstants.HTTP_SC_UNAUTHORIZED:
                        case PCConstants.HTTP_SC_FORBIDDEN:
                            // Unlike the summary requests, a refreshed token retries chooseService
                            // itself with the same option and dialog.
                            AuthUtil.getAuthToken(new GetSessionToken() {
                                @Override
                                public void onSessionTokenUpdate(boolean response) {
                                    if (response) {
                                        DialogClass.dismissDialog(dialog);
                                        chooseService(selectedOption, dialog1);
                                    } else {
                                        ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
                                    }
                                }
                            }, context);
                            return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(errorString, errorLayout, context, null, TicketSpecification.this, dialog);
            }

            @Override
            public void requestStarted(int requestTypeConstant) {

            }
        }, CHOOSESERVICE, params, 1, "choose_service", dialog);


    }

    /**
     * Shows the offer information dialog with the bullet-list string, showing the title and
     * benefit views and hiding the logo and extra text. Both the cross label and close dismiss it.
     */
    public void showATDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.atinfo_dialoge);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView tvmassage_Layout = dialog.findViewById(R.id.message);
        PCTextView cross = dialog.findViewById(R.id.cross);
        PCTextView close = dialog.findViewById(R.id.close);
        PCTextView mtitle = dialog.findViewById(R.id.mtitle);
        PCTextView text = dialog.findViewById(R.id.text);
        ImageView logot = dialog.findViewById(R.id.logot);
        text.setVisibility(View.GONE);
        logot.setVisibility(View.GONE);
        mtitle.setVisibility(View.VISIBLE);
        PCTextView benifit = dialog.findViewById(R.id.benifit);
        benifit.setVisibility(View.VISIBLE);

        tvmassage_Layout.setText("");
        tvmassage_Layout.append(getResources().getString(R.string.text_with_bullet));

        cross.setText("Limited Period Offer!");

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Applies the promocode captured by ApplyOffer. On "Success" it reloads the summary and swaps
     * the offer card to its applied state; other statuses go to PCApiErrorHandler. Parsing
     * exceptions are swallowed without any message.
     */
    void usePromoCode() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));

        params.put("transid", paymentIntentData.getTransactionID());
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("promocode", promocode);
        params.put("booktype", bookType);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestTypeConstant) {
                DialogClass.dismissDialog(dialog);
                try {

                    Gson gson = new Gson();
                    Bundle params = new Bundle();
                    // The code is logged in upper case for analytics; the request itself sends it
                    // as stored.
                    params.putString("Promo_Code", promocode.toUpperCase());
                    FirebaseEvent.hitEvent(context, "promo_code", params);


                    MCouponResponse singleValueResponse = gson.fromJson(response, MCouponResponse.class);
                    if (singleValueResponse.getStatus().equalsIgnoreCase("Success")) {

                        getDataFromApi();

                        ClExclusive.setVisibility(View.GONE);
                        ClExclusiveApply.setVisibility(View.VISIBLE);

                    } else {

                        Integer code = singleValueResponse.getCode();
                        String message = singleValueResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification.this, paymentIntentData.getPaymentType());
                    }


                } catch (Exception e) {


                }
            }

            @Override
            public void requestEndedWithError(VolleyError errorString, int requestTypeConstant) {

                NetworkResponse response = errorString.networkResponse;
                if (response != null) {
                    switch (response.statusCode) {
                        case PCConstants.HTTP_SC_UNAUTHORIZED:
                        case PCConstants.HTTP_SC_FORBIDDEN:
                            // On 401 or 403 a refreshed token reloads the summary but does not
                            // re-send the promocode.
                            AuthUtil.getAuthToken(new GetSessionToken() {
                                @Override
                                public void onSessionTokenUpdate(boolean response) {
                                    if (response) {
                                        DialogClass.dismissDialog(dialog);
                                        getDataFromApi();
                                    } else {
                                        ErrorViewHandler.serverErrorDialog(errorString, errorLayout, TicketSpecification.this, null, TicketSpecification.this, dialog);
                                    }
                                }
                            }, context);
                            return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(errorString, errorLayout, TicketSpecification.this, null, TicketSpecification.this, dialog);

            }

            @Override
            public void requestStarted(int requestTypeConstant) {

            }
        }, PCApi.PROMOCODE, params, 1, "promo", dialog);


    }

    /**
     * Rolls back the applied offer using the stored mobile number, booking ID and type. Success
     * needs both the success code and "success" result; it restores the apply card and reloads the
     * summary.
     */
    void useRemovePromoCode() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("mobile", PCApplication.getPreference().getString("user_number"));
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("booktype", bookType);

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestTypeConstant) {
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == PCConstants.SUCCESS_CODE && jsonObject.getString("result").equalsIgnoreCase("success")) {
                        ClExclusive.setVisibility(View.VISIBLE);
                        ClExclusiveApply.setVisibility(View.GONE);
                        getDataFromApi();
                    } else {
                        // optInt keeps a missing code from throwing, so the handler still receives
                        // the server's "msg".
                        Integer code = jsonObject.optInt("code");
                        String message = jsonObject.getString("msg");

                        PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification.this, paymentIntentData.getPaymentType());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError errorString, int requestTypeConstant) {


                NetworkResponse response = errorString.networkResponse;
                if (response != null) {
                    switch (response.statusCode) {
                        case PCConstants.HTTP_SC_UNAUTHORIZED:
                        case PCConstants.HTTP_SC_FORBIDDEN:
                            AuthUtil.getAuthToken(new GetSessionToken() {
                                @Override
                                public void onSessionTokenUpdate(boolean response) {
                                    if (response) {
                                        DialogClass.dismissDialog(dialog);
                                        getDataFromApi();
                                    } else {
                                        ErrorViewHandler.serverErrorDialog(errorString, errorLayout, TicketSpecification.this, null, TicketSpecification.this, dialog);
                                    }
                                }
                            }, context);
                            return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(errorString, errorLayout, TicketSpecification.this, null, TicketSpecification.this, dialog);


            }

            @Override
            public void requestStarted(int requestTypeConstant) {

            }
        }, PCApi.PCROLLBACK_API, params, 1, "pcrollback", dialog);


    }

    /**
     * Posts the user ID to the given URL without a progress dialog. A success code with a
     * "success" result stores "is_whatsapp" as the data flag, which hides the opt-in row on the
     * next onResume. Network errors are ignored.
     */
    void whatsapp_optout(String url, boolean data) {


        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));


        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestTypeConstant) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == PCConstants.SUCCESS_CODE) {
                        if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                            if (data) {
                                PCApplication.getPreference().putBoolean("is_whatsapp", true);
                            } else {
                                PCApplication.getPreference().putBoolean("is_whatsapp", false);
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError errorString, int requestTypeConstant) {

            }

            @Override
            public void requestStarted(int requestTypeConstant) {

            }
        }, url, params, 1, "USEOFFER", null);


    }

    /**
     * Logs checkout analytics once, and only for BOOKING while FirstHit is false. FirstHit is set
     * afterwards in every case, so only the first call can ever fire. Any exception, such as a
     * non-numeric amount, skips the remaining events.
     */
    public void eventhit() {
        try {
            if (bookType.equalsIgnoreCase("BOOKING") && !FirstHit) {
                JSONObject json = new JSONObject();
                json.put("id", bookingID);
                json.put("name", paymentIntentData.getName());
                json.put("currency", "INR");
                json.put("category", "TICKET");
                json.put("price", paymentIntentData.getAmount());
                json.put("tax", taxes_val);
                json.put("qty", paymentIntentData.getSelectedSeats());
                GoogleAnalyitics.setGAFEventName(context, "", json, "checkout");

                Bundle params = new Bundle();
                params.putString("name", "Pay -Your Order");
                FirebaseEvent.hitEvent(context, "Book_Step_3_Summary", params);

                FaceBookEvent.logCheckoutEvent(context, paymentIntentData.getName(), paymentIntentData.getBookingID(), "TICKET", Currency.getInstance("INR"), BigDecimal.valueOf(Double.parseDouble(paymentIntentData.getAmount())));
            }
        } catch (Exception e) {

        }
        FirstHit = true;
    }

    /**
     * Runs on every return to the screen, in this order: opt-in row visibility, timer receiver
     * registration, analytics, then the login redirect or summary refetch, then the service
     * prompt. The initial summary load happens here because onCreate never fetches.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (PCApplication.getPreference().getBoolean("is_login") && !PCApplication.getPreference().getBoolean("is_whatsapp")) {
            rlwhatsapp.setVisibility(View.VISIBLE);
        } else {
            rlwhatsapp.setVisibility(View.GONE);
        }

        if (PCApplication.getPreference().getBoolean("is_login")) {
            String promo = PCApplication.getPreference().getString("useroffer");
            if (!TextUtils.isEmpty(promo)) {
            }
        }


        // The timer receiver listens for the "com.brabera.TimerBroadCast" action; PCTimer.context
        // is pointed at this activity first.
        PCTimer.context = this;
        IntentFilter intentFilter = new IntentFilter("com.brabera.TimerBroadCast");
        if (pcTimerBroadCast != null)
            registerReceiver(pcTimerBroadCast, intentFilter);

        FlurryAgent.onPageView();
        FlurryAgent.logEvent("sounds_like_aplan_view", true);


        // Logged-out users are sent to login each time the screen resumes, and no summary is
        // requested.
        if (!PCApplication.getPreference().getBoolean("is_login")) {
            Intent intent = new Intent(context, PCLoginActivity.class);
            intent.putExtra("ticket_booking_details", paymentIntentData);
            intent.putExtra("booktype", bookType);
            intent.putExtra("activity_name", "soundlikeplan");
            startActivity(intent);


        } else {
            // count_domain1 equal to 1 suppresses the refetch; Pay and OtherPayment reset it to 0.
            if (count_domain1 != 1)
                getDataFromApi();
        }

        // Any previous chooser is dismissed before getfoodService may open a fresh one.
        if (dialogService != null)
            dialogService.dismiss();

        if (isInseat) {
            if (count_domain1 != 1)
                getfoodService();
        }


    }

    /**
     * Pushes a payment-summary event only when a stored summary exists. Values come from the
     * stored response, static movie fields on PCApplication, prices captured by ADD_MONEYVIEW, and
     * the displayed total. Any exception, such as an unparsable time or price, is printed and the
     * event is dropped.
     */
    public void CleverTapHit() {
        try {
            if (dataApiResp != null) {
                HashMap<String, Object> hashMap = new HashMap<>();
                SharePreference preference = new SharePreference(TicketSpecification.this);

                hashMap.put(CleverTapAPIClass.LOCATION_CITY, preference.getString("selectedCityName"));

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


                DateFormat date = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
                // getTim() is reformatted to "yyyy/dd/MM HH:mm:ss" and parsed back with that same
                // pattern, giving the Date sent for both date fields.
                String datetime = Util.GetDate("yyyy-MM-dd HH:mm:ss", "yyyy/dd/MM HH:mm:ss", dataApiResp.getData().getTim());

                Date date1 = date.parse(datetime);
                hashMap.put(CleverTapAPIClass.MOVIE_DATE_time, date1);
                hashMap.put(CleverTapAPIClass.MOVIE_SHOW_TIME, date1);


                hashMap.put(CleverTapAPIClass.CINEMA, dataApiResp.getData().getC());
                hashMap.put(CleverTapAPIClass.NUMBER_OF_SEATS, dataApiResp.getData().getSeat().size());
                hashMap.put(CleverTapAPIClass.TICKET_AMOUNT, ticket_price);
                hashMap.put(CleverTapAPIClass.TAXES, taxes_val);
                // Example: ticket_price "400.00" plus taxes_val 60.0 gives 460.0. The billing
                // total is the displayed text with "₹" removed, so df's grouping commas remain.
                hashMap.put(CleverTapAPIClass.TOTAL_TICKET_AMOUNT, Double.parseDouble(ticket_price) + taxes_val);
                hashMap.put(CleverTapAPIClass.TOTAL_BILLING_AMOUNT, tvTOtalAmount.getText().toString().trim().replaceAll("₹", ""));
                hashMap.put(CleverTapAPIClass.FNB_AMOUNT, fnb_price);
                hashMap.put(CleverTapAPIClass.BOOKING_ID, bookingID);
                hashMap.put(CleverTapAPIClass.TRANSACTION_ID, transactionId);


                CleverTapAPIClass.pushEvent(TicketSpecification.this, hashMap, CleverTapAPIClass.PAYMENT_SUMMARY);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-amount confirmation: posts user, transaction, booking and type. On "success" it opens
     * TicketActivity, clearing the task when a transaction ID exists; other results go to
     * PCApiErrorHandler with the server's code and "msg". A network error only dismisses the
     * progress dialog.
     */
    void paytm_reschedule() {

        String PAYTMPG_RESCHEDULE = PCApi.PAYTMPG_RESCHEDULE;
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String userId = PCApplication.getPreference().getString("user_id");
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", userId);
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("booktype", bookType);


        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
                    @Override
                    public void requestCompleted(String response, int requestTypeConstant) {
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
                                String message = jsonObject.getString("msg");
                                PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, TicketSpecification.this, "");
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
                    public void requestEndedWithError(VolleyError errorString, int requestTypeConstant) {
                        DialogClass.dismissDialog(dialog);
                    }

                    @Override
                    public void requestStarted(int requestTypeConstant) {

                    }
                }, PAYTMPG_RESCHEDULE, params, 1, "paytm_reschedule", dialog);


    }

    /**
     * When the flag is false, the struck-through total and CLLayout1 show and CLcvptotal hides;
     * when it is true the two layouts swap, and the struck-through view is left as it was. A
     * non-empty PCApplication.ShowChange always forces the CLcvptotal layout and the
     * previous-amount rows.
     */
    public void cvpcon(boolean iscvpApplied) {
        if (!iscvpApplied) {
            tvTOtalAmountCUt.setVisibility(View.VISIBLE);
            CLLayout1.setVisibility(View.VISIBLE);
            CLcvptotal.setVisibility(View.GONE);
        } else {
            CLLayout1.setVisibility(View.GONE);
            CLcvptotal.setVisibility(View.VISIBLE);


        }

        if (!TextUtils.isEmpty(PCApplication.ShowChange)) {
            CLLayout1.setVisibility(View.GONE);
            CLcvptotal.setVisibility(View.VISIBLE);
            llprevious_amount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Redraws the previous-booking rows after a local donation toggle. When isCVPApplied is true,
     * total_amt is added to the "Amount to be Paid" and "Modified Booking Amount" rows, and the
     * payable row also rewrites paymentIntentData's amount and the pay button. Any exception
     * leaves the rows partly drawn without a message.
     */
    public void seatchangeData_add(List<F> purchaseItems, boolean isCVPApplied, double total_amt) {
        try {
            llprevious_add.removeAllViews();
            for (int i = 0; i < purchaseItems.size(); i++) {

                View rowLayoutPayment = LayoutInflater.from(TicketSpecification.this).inflate(R.layout.row_layout_movie_food_orange, llTicket, false);
                PCTextView tvName = rowLayoutPayment.findViewById(R.id.tvName);
                TextView tvCount = rowLayoutPayment.findViewById(R.id.tvCount);
                TextView tvMoney = rowLayoutPayment.findViewById(R.id.tvMoney);
                RelativeLayout rlCount = rowLayoutPayment.findViewById(R.id.rlCount);
                LinearLayout llChild = rowLayoutPayment.findViewById(R.id.llChild);
                PCTextView tvMoneyCut = rowLayoutPayment.findViewById(R.id.tvMoneyCut);


                if (!TextUtils.isEmpty(purchaseItems.get(i).getCp())) {
                    tvMoneyCut.setVisibility(View.VISIBLE);
                    tvMoneyCut.setText(df.format(Double.parseDouble(purchaseItems.get(i).getCp().replaceAll("Rs.", "").trim())));
                    tvMoneyCut.setPaintFlags(tvMoneyCut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                } else {
                    tvMoneyCut.setVisibility(View.GONE);
                }
                if (!open) {
                    llChild.setVisibility(View.GONE);
                } else {
                    llChild.setVisibility(View.VISIBLE);
                }
                linearLayoutArrayList.add(llChild);


                if (purchaseItems.get(i).getC() > 0) {
                    tvCount.setText("" + purchaseItems.get(i).getC());
                    rlCount.setVisibility(View.VISIBLE);
                } else {
                    rlCount.setVisibility(View.GONE);
                }

                tvName.setText(purchaseItems.get(i).getN());
                if (Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                    tvMoney.setText(df.format(Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim())));

                } else {
                    tvMoney.setText("0.00");
                }

                if (purchaseItems.get(i).getN().equalsIgnoreCase("Amount to be Paid") && isCVPApplied) {
                    // The displayed text is df-formatted, so commas are stripped before parsing.
                    // Example: "1,200.00" plus 20.0 gives 1220.0, shown as "1220.0" without df.
                    double val = Double.valueOf(tvMoney.getText().toString().trim().replaceAll("₹", "").replaceAll(",", "")) + total_amt;

                    tvMoney.setText("" + val);

                    paymentIntentData.setAmount(String.valueOf(val));
                    if (val > 0) {
                        if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                            Util.applyLetterSpacing(tvPay, context.getString(R.string.quick_pay), PCConstants.LETTER_SPACING);
                            otherPaymentOption.setVisibility(View.VISIBLE);
                        } else {
                            Util.applyLetterSpacing(tvPay, context.getString(R.string.pay), PCConstants.LETTER_SPACING);
                            otherPaymentOption.setVisibility(View.GONE);

                        }
                    } else {
                        // A total at or below zero relabels the button "PROCEED" and hides other
                        // options; onClick then takes the zero-amount route.
                        Util.applyLetterSpacing(tvPay, "PROCEED", PCConstants.LETTER_SPACING);
                        otherPaymentOption.setVisibility(View.GONE);

                    }
                } else if (purchaseItems.get(i).getN().equalsIgnoreCase("Amount to be Paid")) {
                    double val = Double.valueOf(tvMoney.getText().toString().trim().replaceAll("₹", "").replaceAll(",", ""));

                    tvMoney.setText("" + val);

                    paymentIntentData.setAmount(String.valueOf(val));
                    if (val > 0) {
                        if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                            Util.applyLetterSpacing(tvPay, context.getString(R.string.quick_pay), PCConstants.LETTER_SPACING);
                            otherPaymentOption.setVisibility(View.VISIBLE);
                        } else {
                            Util.applyLetterSpacing(tvPay, context.getString(R.string.pay), PCConstants.LETTER_SPACING);
                            otherPaymentOption.setVisibility(View.GONE);

                        }
                    } else {
                        Util.applyLetterSpacing(tvPay, "PROCEED", PCConstants.LETTER_SPACING);
                        otherPaymentOption.setVisibility(View.GONE);

                    }
                }

                // "Modified Booking Amount" only changes its displayed value, not the amount to
                // charge.
                if (purchaseItems.get(i).getN().equalsIgnoreCase("Modified Booking Amount") && isCVPApplied) {
                    double val = Double.valueOf(tvMoney.getText().toString().trim().replaceAll("₹", "").replaceAll(",", "")) + total_amt;
                    tvMoney.setText("" + val);
                } else if (purchaseItems.get(i).getN().equalsIgnoreCase("Modified Booking Amount")) {

                    double val = Double.valueOf(tvMoney.getText().toString().trim().replaceAll("₹", "").replaceAll(",", ""));
                    tvMoney.setText("" + val);
                }


                llprevious_add.addView(rowLayoutPayment);
            }
        } catch (Exception e) {

        }
    }

    /**
     * First render of the previous-booking rows from a summary. "Amount to be Paid" sets
     * paymentIntentData's amount straight from the row value and chooses the quick-pay, pay or
     * "PROCEED" label the same way as seatchangeData_add. Example: "Rs. 0" sets 0.0 and "PROCEED".
     */
    public void seatchangeData(List<F> purchaseItems) {

        llprevious_add.removeAllViews();
        for (int i = 0; i < purchaseItems.size(); i++) {

            View rowLayoutPayment = LayoutInflater.from(TicketSpecification.this).inflate(R.layout.row_layout_movie_food_orange, llTicket, false);
            PCTextView tvName = rowLayoutPayment.findViewById(R.id.tvName);
            TextView tvCount = rowLayoutPayment.findViewById(R.id.tvCount);
            TextView tvMoney = rowLayoutPayment.findViewById(R.id.tvMoney);
            RelativeLayout rlCount = rowLayoutPayment.findViewById(R.id.rlCount);
            LinearLayout llChild = rowLayoutPayment.findViewById(R.id.llChild);
            PCTextView tvMoneyCut = rowLayoutPayment.findViewById(R.id.tvMoneyCut);


            if (!TextUtils.isEmpty(purchaseItems.get(i).getCp())) {
                tvMoneyCut.setVisibility(View.VISIBLE);
                tvMoneyCut.setText(df.format(Double.parseDouble(purchaseItems.get(i).getCp().replaceAll("Rs.", "").trim())));
                tvMoneyCut.setPaintFlags(tvMoneyCut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            } else {
                tvMoneyCut.setVisibility(View.GONE);
            }
            if (!open) {
                llChild.setVisibility(View.GONE);
            } else {
                llChild.setVisibility(View.VISIBLE);
            }
            linearLayoutArrayList.add(llChild);


            if (purchaseItems.get(i).getC() > 0) {
                tvCount.setText("" + purchaseItems.get(i).getC());
                rlCount.setVisibility(View.VISIBLE);
            } else {
                rlCount.setVisibility(View.GONE);
            }
            System.out.println("Rs================" + purchaseItems.get(i).getN());
            tvName.setText(purchaseItems.get(i).getN());
            // Non-positive values display as "0.00", although the stored amount keeps the parsed
            // value.
            if (Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                tvMoney.setText(df.format(Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim())));
            } else {
                tvMoney.setText("0.00");
            }

            if (purchaseItems.get(i).getN().equalsIgnoreCase("Amount to be Paid")) {

                double val = Double.parseDouble(purchaseItems.get(i).getV().replaceAll("Rs.", "").trim());

                paymentIntentData.setAmount(String.valueOf(val));
                if (val > 0) {
                    if (paymentPreference != null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                        Util.applyLetterSpacing(tvPay, context.getString(R.string.quick_pay), PCConstants.LETTER_SPACING);
                        otherPaymentOption.setVisibility(View.VISIBLE);
                    } else {
                        Util.applyLetterSpacing(tvPay, context.getString(R.string.pay), PCConstants.LETTER_SPACING);
                        otherPaymentOption.setVisibility(View.GONE);
                    }
                } else {
                    Util.applyLetterSpacing(tvPay, "PROCEED", PCConstants.LETTER_SPACING);
                    otherPaymentOption.setVisibility(View.GONE);

                }
            }


            llprevious_add.addView(rowLayoutPayment);
        }


    }


}
