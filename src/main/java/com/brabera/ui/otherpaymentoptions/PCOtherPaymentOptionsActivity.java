/*
 * Runs the payment-options screen for a booking. It reads the PaymentIntentData extra, maps its
 * payment type to a booktype and requests the gateways, offers, saved cards and loyalty vouchers,
 * each through its own asynchronous POST. Promo codes and vouchers are applied or rolled back on
 * the server, and the replies rewrite both the total shown and the amount stored in the shared
 * static paymentIntentData, so every later request and extra carries the reduced figure. Tapping a
 * gateway, offer or saved card routes through selectPaymentOptions, addMoneyInWallet or a deep
 * link to a specific flow. Results come back through onActivityResult and the status calls, which
 * end either in TicketView building the ticket or in the transaction-failed dialog. Many requests
 * reuse the single dialog field for their progress dialog.
 */
package com.brabera.ui.otherpaymentoptions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.NestedListView;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar2;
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
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.loyality.LoyalityPromoModel;
import com.brabera.ui.loyality.VoucherNewCombineList;
import com.brabera.ui.loyality.VoucherWs;
import com.brabera.ui.offers.dao.MCouponResponse;
import com.brabera.ui.otherpaymentoptions.adapter.OfferAdapter;
import com.brabera.ui.otherpaymentoptions.adapter.OtherPaymentOptionsAdapter;
import com.brabera.ui.otherpaymentoptions.adapter.PaymentGateWayAdapter;
import com.brabera.ui.otherpaymentoptions.adapter.PaymentGateWayAdapter1;
import com.brabera.ui.otherpaymentoptions.adapter.PaymentGateWayAdapter_pay;
import com.brabera.ui.otherpaymentoptions.dao.Gateway;
import com.brabera.ui.otherpaymentoptions.dao.Offer;
import com.brabera.ui.otherpaymentoptions.dao.PaymentGatewayListResponse;
import com.brabera.ui.otherpaymentoptions.dao.Promomap;
import com.brabera.ui.otherpaymentoptions.dao.SaveData;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.ui.otherpaymentoptions.enums.PaypalWebview;
import com.brabera.ui.paymentgateway.mobikwik.config.MobikwikConfig;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.ui.paymentgateway.util.PaytmBalanceActivity;
import com.brabera.ui.paytmpg.BankCodeResponse;
import com.brabera.ui.paytmpg.PGPaytmWebview;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onGateWayClickListner method satisfies all three GateWayClickListner interfaces, because
 * they share its signature, so the gateway, wallet and other-payment adapters all call back into
 * the same handler. The activity is also handed to ErrorViewHandler as the ViewRefreshListener,
 * whose refresh reloads the payment options.
 */
public class PCOtherPaymentOptionsActivity extends PCBaseActivity implements PaymentMethodNonceCreatedListener, OtherPaymentOptionsAdapter.RecycleViewItemClickListener, OnPositiveButtonClick,
        ViewRefreshListener, PaymentGateWayAdapter.GateWayClickListner, PaymentGateWayAdapter1.GateWayClickListner, OfferAdapter.OfferClickListener, PaymentGateWayAdapter_pay.GateWayClickListner {

    /**
     * These five fields, and the amount field below, are filled from the successful hmac reply in
     * addMoneyInWallet and read only by encryptAndPost, which forwards them as extras. redirecturl
     * travels under the extra name checksum and hmackey under token.
     */
    String currency;
    String hmackey;
    String redirecturl;
    String mid;
    String amount;
    /**
     * Card scheme of the saved card last tapped or given a CVV. The value DC makes encryptAndPost
     * title the payment a debit card and any other value a credit card; addMoneyInWallet also
     * sends it as ptype.
     */
    String paymenttype;
    PCOkDialog alertDailog;
    /**
     * Loaded once in onCreate and replayed on rlBottom each time BottomVisible opens the offer
     * sheet.
     */
    Animation bottomUp;
    /**
     * Gateways from the last successful options reply. When offers also come back, an extra entry
     * with id 00000 and pty GATEWAY is appended, so updateAdapter sorts it into the first list.
     */
    List<Gateway> gatewayList;
    List<Offer> offerList;
    RelativeLayout errorLayout;
    /**
     * tvfinalTotalPriceValue shows the amount left to pay. After a promo code is applied, its tag
     * holds the pre-promo total that useRemovePromoCode restores. cut_amt shows a struck-through
     * earlier amount, and off_view and red_view list the promo and voucher discounts.
     */
    PCTextView userPhoneNumberTextView, userEmailIdTextView, removeoff, applyco, cut_amt, red_t, red_amt, off_t, off_dis, promoCodeValidationMessage, promoCodetxt, tvfinalTotalPriceValue;
    /**
     * Counts the PENDING re-polls scheduled by getUPIStatus. It is reset to 0 only when the limit
     * is reached and the retry dialog appears.
     */
    int upi_count = 0;
    private EditText promoCode;
    /**
     * Key and message pairs taken from the offer whose id is the PROMOCODE type. It starts as an
     * empty list, so checkpromo finds nothing until the options reply has been read.
     */
    List<Promomap> promomap = new ArrayList<>();
    /**
     * Message of the promomap entry that checkpromo last matched; openDialog renders it as HTML in
     * the confirmation dialog.
     */
    String stringtex = "";
    /**
     * Progress dialog shared by most requests. Each flow stores a fresh dialog here before
     * posting, and its callback dismisses whatever the field holds when the reply arrives.
     */
    private ProgressDialog dialog;
    NestedListView gateWayListView, walletList, offerListView, PaymentList;
    PCTextView apply, tvMainbottom;
    PCTextView tnc;
    PCTimerBroadCast pcTimerBroadCast;
    PaymentGateWayAdapter gateWayAdapter;
    PaymentGateWayAdapter1 gateWayAdapter1;
    PaymentGateWayAdapter_pay gateWayAdapter2;
    OfferAdapter offerAdapter;
    private SparseArray<Pattern> mCCPatterns = null;
    String selectedBankCode = "";
    /**
     * Payment type copied from the intent, or empty when it has none. Callbacks pass this field to
     * sessionCancelDialog, while selectPaymentOptions and onGateWayClickListner take a parameter
     * of the same name that hides it inside those methods.
     */
    private String paymentType = "";
    /**
     * The amount as it arrived in the intent. selectHit shows it struck through once a voucher
     * lowers the total.
     */
    String amt = "";
    double discount = 0.0;
    LinearLayout cancel_message, red_view, off_view, applyCou, walletView, payment_methodView;
    /**
     * Set in onCreate from the ticket_booking_details extra. Promo, voucher and hmac replies
     * overwrite its amount, so the title, terms and amount sent with later requests and extras
     * follow the user's choices on this screen.
     */
    public static PaymentIntentData paymentIntentData;
    /**
     * Parsed p flag of a promo or cash-on-delivery reply, handed to TicketView.printTickets.
     */
    private boolean payment;
    public Activity context = PCOtherPaymentOptionsActivity.this;
    LinearLayout ll_voucher, offerView;
    RelativeLayout couponView, loyalty_text;
    TextView prev_title;
    View offer_line, payment_view;
    private RecyclerView rcy;
    private int position = 0;
    /**
     * One of GIFTCARD, FOOD, LOYALTY, PREBOOK or BOOKING, chosen in onCreate. hitPaymentApi
     * overwrites it with the booktype it sends, and nearly every request carries it.
     */
    public static String bookType = "";
    private InputMethodManager imm;
    private String fnb = "";
    ScrollView scrollView;
    LinearLayout saveCardList, llAdd_offer, saveView;
    /**
     * Value of the from extra. When non-empty, hitPaymentApi adds type CINECHEF, the user id and
     * the mobile number to the options request.
     */
    String from = "";
    /**
     * The CVV watcher in createSaveCard sets these three fields once at least three digits are
     * typed. A CVV field losing focus clears them, and the pay button only proceeds when
     * saveCardId matches its own card.
     */
    String saveCardId = "";
    String lCvv = "";
    boolean isSavedCard = false;
    /**
     * Deep link that the RETRY button of alertDialog reopens with request code 120, which restarts
     * UPI polling in onActivityResult. While it is empty, RETRY ends the transaction just as
     * CANCEL does.
     */
    public static String upi_deep_link = "";
    PCTextView paymentOptionTextView;
    ImageView arrow_icon, clearBtn;
    /**
     * Set to 1 once a promo code is applied and back to 0 after rollback. While it is 1, tapping
     * offerView no longer opens the coupon input.
     */
    int applied = 0;
    /**
     * Bottom sheet that shows an offer's title and terms. BottomVisible opens it, and a tap on the
     * sheet hides it.
     */
    RelativeLayout rlBottom;

    /**
     * <p>Hides the soft keyboard if a view currently has focus.</p>
     */
    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to pass, and getCurrentFocus() would be
        // dereferenced as null.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews binds every view field
        // through findViewById.
        setContentView(R.layout.activity_other_payment_options);
        bottomUp = AnimationUtils.loadAnimation(context,
                R.anim.bottom_up_filter);
        NotifyVisitorEvent.showInAppNoti(context);
        GoogleAnalyitics.setGoogleAnalyticsScreen(PCOtherPaymentOptionsActivity.this, GoogleAnalyitics.Payment_Option_Screen);
        hideSoftKeyboard();
        // Views are bound before the intent is read because the next steps write the price label
        // and hand errorLayout to the session timer.
        initViews();
        // Only the block below checks this for null. The analytics block swallows its exceptions,
        // but the booktype branches further down call getPaymentType() directly, so the screen
        // needs this extra, with a non-null payment type, to start.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (paymentIntentData != null) {
            // An FNB booking gets no session timer. Otherwise a timer receiver is created for
            // every payment type except chooseMovie, myBookings and inTheatre, and onResume
            // registers it only if it exists.
            if (paymentIntentData.getFnb() != null && paymentIntentData.getFnb().equals(PCConstants.FNB)) {
                fnb = paymentIntentData.getFnb();
            } else if (paymentIntentData.getPaymentType() != null && !paymentIntentData.getPaymentType().equals("chooseMovie") && !paymentIntentData.getPaymentType().equals("myBookings") && !paymentIntentData.getPaymentType().equals("inTheatre")) {
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, PCOtherPaymentOptionsActivity.this, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentIntentData.getPaymentType(), paymentIntentData.getBookingID());
            }
            if (paymentIntentData.getPaymentType() != null)
                paymentType = paymentIntentData.getPaymentType();
            // The label is the rupee sign followed by the raw amount string. amt keeps that
            // original value for the strike-through shown after a voucher is redeemed.
            tvfinalTotalPriceValue.setText("₹" + paymentIntentData.getAmount());
            amt = paymentIntentData.getAmount();
        }
        // getExtras() is assumed non-null here; from stays empty unless the caller passed it.
        if (getIntent().getExtras().getString("from") != null) {
            from = getIntent().getExtras().getString("from");
        }
        // Sends the begin_checkout analytics event. A non-numeric amount makes Double.parseDouble
        // throw, the empty catch swallows it, and the event is simply not sent.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("quantity", String.valueOf(paymentIntentData.getSelectedSeats()));
            bundle.putString("item_name", paymentIntentData.getName());
            bundle.putString("item_id", paymentIntentData.getBookingID());
            bundle.putString("currency", "INR");
            bundle.putDouble("value", Double.parseDouble(paymentIntentData.getAmount()));
            bundle.putDouble("price", Double.parseDouble(paymentIntentData.getAmount()));
            bundle.putString("item_brand", "EXAMPLE");
            FirebaseEvent.hitEvent(this, "begin_checkout", bundle);
        } catch (Exception e) {

        }
        initHeader();
        addTextWatcher();
        // Maps the payment type to bookType. giftcard gives GIFTCARD; ordersnacks, chooseMovie,
        // myBookings and inTheatre give FOOD; LOYALTY stays LOYALTY; PREBOOK matches in any case;
        // anything else is BOOKING. getPaymentOptionFromApi and selectPaymentOptions repeat the
        // same mapping, so the three must be changed together.
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            bookType = "GIFTCARD";
            offerView.setVisibility(View.GONE);
            offer_line.setVisibility(View.GONE);
        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") || paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            // Vouchers are fetched only when a loyalty status is stored and no bund extra is
            // present. getVoucher itself still requires the is_LY preference to be true.
            String status = PCApplication.getPreference().getString("loyality_status");
            offerView.setVisibility(View.VISIBLE);
            offer_line.setVisibility(View.GONE);
            bookType = "FOOD";
            Pvrlog.write("==payment type==", paymentIntentData.getPaymentType());
            if (!status.equalsIgnoreCase("")) {
                if (getIntent().getExtras().getString("bund") == null || getIntent().getExtras().getString("bund").equalsIgnoreCase("")) {
                    getVoucher(bookType);
                }
            } else
                ll_voucher.setVisibility(View.GONE);
        } else if (paymentIntentData.getPaymentType().equals("LOYALTY")) {
            offerView.setVisibility(View.GONE);
            offer_line.setVisibility(View.GONE);
            bookType = "LOYALTY";
        } else if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
            Pvrlog.write("==payment type==", paymentIntentData.getPaymentType());
            offerView.setVisibility(View.GONE);
            offer_line.setVisibility(View.GONE);
            bookType = "PREBOOK";
        } else {
            bookType = "BOOKING";
            offerView.setVisibility(View.VISIBLE);
            offer_line.setVisibility(View.GONE);
            // For BOOKING, the is_LY preference must be true before the voucher strip is
            // considered at all; otherwise ll_voucher keeps the visibility set in the layout.
            if (PCApplication.getPreference().getString("is_LY").equalsIgnoreCase("true")) {
                String status = PCApplication.getPreference().getString("loyality_status");
                Pvrlog.write("==ls==", status);
                if (!status.equalsIgnoreCase("")) {
                    if (getIntent().getExtras().getString("bund") == null || getIntent().getExtras().getString("bund").equalsIgnoreCase("")) {
                        getVoucher(bookType);
                    }
                } else
                    ll_voucher.setVisibility(View.GONE);
            }
        }
        // The options and saved-card requests are sent back to back, and their replies may arrive
        // in either order.
        getPaymentOptionFromApi();
        getSaveCard();
        setClickListeners();
        updateUserInfo();
        validationTest();
    }

    /**
     * The patterns are built on first use and kept for later calls. Each accepts only digits after
     * its fixed prefix, so getTypeOfCard can test the first four digits of a card number on its
     * own.
     */
    private void init() {
        if (mCCPatterns == null) {
            mCCPatterns = new SparseArray<>();
            mCCPatterns.put(1, Pattern.compile("^4[0-9]{2,12}(?:[0-9]{3})?$"));
            mCCPatterns.put(2, Pattern.compile("^5[1-5][0-9]{1,14}$"));
            mCCPatterns.put(3, Pattern.compile("^3[47][0-9]{1,13}$"));
        }
    }


    /**
     * Fetches the user's valid loyalty vouchers and draws one card per voucher into R.id.news. The
     * request sends mobile, city, status V and pay true. Each output group's vouchers are
     * flattened into VoucherNewCombineList entries carrying the group name, and for FOOD only
     * groups whose tp is C or D are kept. Tapping a card redeems it through selectHit.
     */
    void getVoucher(final String bType) {
        if (PCApplication.getPreference().getString("is_LY").equalsIgnoreCase("true")) {
            rcy = (RecyclerView) findViewById(R.id.rcy_pri_vchr);
            ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<>();
            String mobileNumber = PCApplication.getPreference().getString("user_number");
            // The city value sent below comes from the selectedCityId preference.
            String mobile = PCApplication.getPreference().getString("selectedCityId");
            hashMap.put("mobile", mobileNumber);
            hashMap.put("city", mobile);
            hashMap.put("status", "V");
            hashMap.put("pay", "true");
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rcy.setLayoutManager(horizontalLayoutManager);
            rcy.setItemAnimator(new DefaultItemAnimator());
            VolleyHelper.postRequestVolley(context, new VolleyInterface() {
                @Override
                public void requestCompleted(String response, int requestCode) {
                    try {
                        Gson gson = new Gson();
                        VoucherWs vouherLIst = gson.fromJson(response, VoucherWs.class);
                        List<VoucherNewCombineList> listNew = new ArrayList();
                        // A failed result or an empty output leaves the strip exactly as it was;
                        // no cards are removed.
                        if (vouherLIst.getResult().equalsIgnoreCase("Success") && !vouherLIst.getOutput().isEmpty()) {
                            for (int i = 0; i < vouherLIst.getOutput().size(); i++) {
                                for (int j = 0; j < vouherLIst.getOutput().get(i).getVouchers().size(); j++) {
                                    VoucherNewCombineList vochh = new VoucherNewCombineList();
                                    vochh.setVoucherVo(vouherLIst.getOutput().get(i).getVouchers().get(j));
                                    vochh.setvName(vouherLIst.getOutput().get(i).getNm());
                                    if (bType.equalsIgnoreCase("FOOD")) {
                                        if (vouherLIst.getOutput().get(i).getTp().equalsIgnoreCase("C") || vouherLIst.getOutput().get(i).getTp().equalsIgnoreCase("D")) {
                                            listNew.add(vochh);
                                        }
                                    } else
                                        listNew.add(vochh);
                                }
                            }
                            String id = PCApplication.getPreference().getString("user_id");
                            final LinearLayout news = (LinearLayout) findViewById(R.id.news);
                            // Cleared first, so a repeated fetch replaces the cards instead of
                            // adding a second set.
                            news.removeAllViews();
                            if (listNew.size() > 0) {
                                ll_voucher.setVisibility(View.VISIBLE);
                            } else {
                                ll_voucher.setVisibility(View.GONE);
                            }
                            for (int k = 0; k < listNew.size(); k++) {
                                listNew.get(k).toString();
                                final VoucherNewCombineList vModel = listNew.get(k);
                                final PCTextView voucher_name;
                                LinearLayout outerLayout = new LinearLayout(PCOtherPaymentOptionsActivity.this);
                                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                outerLayout.setOrientation(LinearLayout.HORIZONTAL);
                                outerLayout.setWeightSum(2);
                                outerLayout.setLayoutParams(linearLayoutParams);
                                // Every voucher card is fixed at 250 by 150 dp, with a 20 dp gap
                                // on its right, inside a horizontal row.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout
                                        .LayoutParams(Util.convertDpToPixel(250,
                                        PCOtherPaymentOptionsActivity.this.context),
                                        Util.convertDpToPixel(150,
                                                PCOtherPaymentOptionsActivity.this.context));
                                View singleView = getLayoutInflater().inflate(R.layout.priv_coupon_new, null, false);
                                final PCTextView voucherValue = (PCTextView) singleView.findViewById(R.id.price);
                                final PCTextView voucherValue1 = (PCTextView) singleView.findViewById(R.id.sub_price);
                                voucher_name = (PCTextView) singleView.findViewById(R.id.voucher_name);
                                final PCTextView sv = (PCTextView) singleView.findViewById(R.id.code);
                                final PCTextView ex = (PCTextView) singleView.findViewById(R.id.ex);
                                final PCTextView voucherTypeTxt = (PCTextView) singleView.findViewById(R.id.new_voucher_type);
                                final ImageView iv = (ImageView) singleView.findViewById(R.id.ivSubs);
                                final ImageView ivImage = (ImageView) singleView.findViewById(R.id.ivImage_subs);
                                layoutParams.rightMargin = Util.convertDpToPixel(20,
                                        PCOtherPaymentOptionsActivity.this.context);
                                singleView.setLayoutParams(layoutParams);
                                String sp2 = "Valid till ";
                                String eximp = sp2 + listNew.get(k).getVoucherVo().getExf();
                                ex.setText(eximp);
                                // Kept final so the click handler can send it to selectHit, which
                                // posts it as loyalitytype.
                                final String tp = listNew.get(k).getVoucherVo().getTp();
                                String s = listNew.get(k).getVoucherVo().getItd();
                                String[] s2 = s.split("\\|");
                                // itd has the form "main|sub", and the first part is parsed as
                                // HTML twice so that escaped markup renders. For example,
                                // "&lt;b&gt;₹100&lt;/b&gt;|OFF" gives the text "<b>₹100</b>" on
                                // the first pass and a bold ₹100 on the second, with "OFF" as the
                                // sub price.
                                Spanned spanned = Html.fromHtml(s2[0]);
                                String st = spanned.toString();
                                Spanned spanned2 = Html.fromHtml(st);
                                voucherValue.setText(spanned2);
                                // Without a pipe there is no sub price. INVISIBLE keeps its space,
                                // so all cards line up.
                                if (s2.length > 1) {
                                    voucherValue1.setVisibility(View.VISIBLE);
                                    voucherValue1.setText(s2[1]);
                                } else {
                                    voucherValue1.setVisibility(View.INVISIBLE);
                                }
                                // The group name shown here is replaced at the next steps: a
                                // subscription hides the name view, and other vouchers show their
                                // tpt instead.
                                voucher_name.setText("  " + listNew.get(k).getvName() + "   ");
                                sv.setText(listNew.get(k).getVoucherVo().getCd());
                                boolean subs = false;
                                boolean accrual = false;
                                final FrameLayout frameMain = (FrameLayout) singleView.findViewById(R.id.main);
                                // Subscription vouchers use the banner image, hide the value and
                                // name, and show a multi-line white code with a yellow expiry. The
                                // same type makes selectHit send unlimitedvoucher YES.
                                if (listNew.get(k).getVoucherVo().getType().equalsIgnoreCase("SUBSCRIPTION")) {
                                    subs = true;
                                    iv.setImageDrawable(ContextCompat.getDrawable(PCOtherPaymentOptionsActivity.this.context, R.drawable.bannerprivv));
                                    voucherValue.setVisibility(View.INVISIBLE);
                                    voucherValue.setTextSize(10);
                                    sv.setTextColor(getResources().getColor(R.color.white));
                                    sv.setSingleLine(false);
                                    String sp1 = "Valid till ";
                                    String exDate = sp1 + listNew.get(k).getVoucherVo().getExf();
                                    ex.setText(exDate);
                                    sv.setText(listNew.get(k).getVoucherVo().getCd() + "");
                                    sv.setTextSize(12);
                                    ex.setTextColor(getResources().getColor(R.color.pvr_yellow));
                                    voucher_name.setTextColor(getResources().getColor(R.color.white));
                                    voucher_name.setVisibility(View.INVISIBLE);
                                    ivImage.setVisibility(View.GONE);
                                }
                                // An accrual voucher gets its own label and image, and accrual
                                // blocks the image changes in the tp switch below.
                                if (!subs) {
                                    String new_voucher_type = listNew.get(k).getVoucherVo().getNew_voucher_type();
                                    final String name = "  " + listNew.get(k).getVoucherVo().getTpt() + "  ";
                                    voucher_name.setText(name);
                                    if (new_voucher_type != null && new_voucher_type.equalsIgnoreCase("accrual")) {
                                        voucherTypeTxt.setText("Accrual Voucher");
                                        iv.setImageResource(R.drawable.voucher_1);
                                        accrual = true;
                                    } else {
                                        voucherTypeTxt.setText(new_voucher_type);
                                    }
                                }
                                // Styling by the voucher's tp. sc is parsed as an int and stays 0
                                // when it is not numeric.
                                if (!(listNew.get(k).getVoucherVo().getTp() == null || listNew.get(k).getVoucherVo().getTp().isEmpty())) {
                                    int sc = 0;
                                    try {
                                        sc = Integer.parseInt(listNew.get(k).getVoucherVo().getSc());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    String tp2 = listNew.get(k).getVoucherVo().getTp();
                                    // c starts at 65535, meaning no match. The first switch sets 0
                                    // for C, 1 for D and 2 for T. A case whose hash matches but
                                    // whose string differs runs on into the next case's check and
                                    // can end still at 65535, which no branch below handles, so
                                    // such a card keeps its layout background.
                                    char c = 65535;
                                    switch (tp2.hashCode()) {
                                        case 67:
                                            if (tp2.equals("C")) {
                                                c = 0;
                                                break;
                                            }
                                        case 68:
                                            if (tp2.equals("D")) {
                                                c = 1;
                                                break;
                                            }
                                        case 84:
                                            if (tp2.equals("T")) {
                                                c = 2;
                                                break;
                                            }
                                    }
                                    switch (c) {
                                        // Subscription and accrual cards keep the image chosen
                                        // above; in every branch only the frame background changes
                                        // for them.
                                        case 0:
                                            if (!subs && !accrual) {
                                                if (sc == 2 || sc == 35 || sc == 27) {
                                                    iv.setImageResource(R.drawable.voucher_popcorn);
                                                    voucherTypeTxt.setText("");
                                                    ex.setTextColor(getResources().getColor(R.color.pvr_dark_black));
                                                    voucherValue.setTextColor(getResources().getColor(R.color.pvr_dark_black));
                                                    sv.setTextColor(getResources().getColor(R.color.pvr_dark_black));
                                                } else {
                                                    iv.setImageResource(R.drawable.voucher_2);
                                                }
                                            }
                                            frameMain.setBackground(getResources().getDrawable(R.drawable.pymnt_vc_f));
                                            break;
                                        case 1:
                                            if (!subs && !accrual) {
                                                iv.setImageResource(R.drawable.voucher_3);
                                            }
                                            frameMain.setBackground(getResources().getDrawable(R.drawable.pymnt_vc_t));
                                            break;
                                        case 2:
                                            if (!subs && !accrual) {
                                                iv.setImageResource(R.drawable.voucher_1);
                                            }
                                            frameMain.setBackground(getResources().getDrawable(R.drawable.pynt_vc_f_t));
                                            break;
                                    }
                                }
                                // The click captures this card's voucher and name view, so
                                // selectHit can mark that specific card as redeemed.
                                singleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectHit(vModel, voucher_name, id, paymentIntentData.getBookingID(), paymentIntentData.getTransactionID(), tp);
                                    }
                                });
                                news.addView(singleView);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }
                }

                @Override
                public void requestEndedWithError(VolleyError error, int requestCode) {

                }

                @Override
                public void requestStarted(int requestCode) {

                }
            }, PCApi.LOYALITY_VOUCHERS, hashMap, 21, "getvoucher", dialog);
        } else
            ll_voucher.setVisibility(View.GONE);
    }

    /**
     * Redeems one voucher against this booking. The post goes to LOYALITY_PROMO with the voucher
     * code and amount, the booking and transaction ids, and the card's tp. If output.p is false,
     * the voucher only lowers the total. If it is true, the voucher covers the whole booking and
     * the ticket is built at once. Any other p value just closes the progress dialog.
     */
    void selectHit(final VoucherNewCombineList repObj, final PCTextView voucher_name, final String id, final String bookingid, final String transid, final String typ) {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<>();
        String p = repObj.getVoucherVo().getCd();
        hashMap.put("promocode", p);
        hashMap.put("userid", id);
        hashMap.put("booktype", bookType);
        if (repObj.getVoucherVo().getType().equalsIgnoreCase("SUBSCRIPTION")) {
            hashMap.put("unlimitedvoucher", "YES");
        } else
            hashMap.put("unlimitedvoucher", "NO");

        hashMap.put("bookingid", bookingid);
        hashMap.put("transid", transid);
        hashMap.put("loyalitytype", typ);
        // The voucher amount is sent multiplied by 100, so "150" becomes "15000" and "150.5"
        // becomes "15050".
        int amt3 = (int) Math.round(Double.parseDouble(repObj.getVoucherVo().getAmt()) * 100);
        hashMap.put("voucheramt", String.valueOf(amt3));
        VolleyHelper.postRequestVolley(PCOtherPaymentOptionsActivity.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    final LoyalityPromoModel d = gson.fromJson(response, LoyalityPromoModel.class);
                    // The reply needs both result Success and the success code; otherwise its msg
                    // is shown in a dialog.
                    if (d.result.equalsIgnoreCase("Success") && d.code == PCConstants.SUCCESS_CODE) {
                        if (d.output != null) {
                            String p = d.output.p;
                            if (p.equalsIgnoreCase("false")) {
                                Util.hitdata(paymentIntentData, context);
                                red_view.setVisibility(View.VISIBLE);
                                red_t.setText("Redeemed vouchers");
                                // di is shown as the voucher discount. am becomes the new amount
                                // to pay, so later payment requests and the UPI link carry the
                                // reduced figure.
                                red_amt.setText("- " + "₹" + d.output.di);
                                cut_amt.setVisibility(View.VISIBLE);
                                cut_amt.setPaintFlags(cut_amt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                // The struck-through figure is amt, the amount captured in
                                // onCreate, even when a promo code has already changed the total.
                                cut_amt.setText("₹" + amt);
                                paymentIntentData.setAmount(d.output.am);
                                // Turning the tapped card's name green and filling it marks which
                                // voucher was redeemed.
                                voucher_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_green, 0, 0, 0);
                                voucher_name.setBackgroundColor(Color.parseColor("#76be43"));
                                tvfinalTotalPriceValue.setText("₹" + paymentIntentData.getAmount());
                                new PCOkDialog(PCOtherPaymentOptionsActivity.this, d.output.msg, getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                    @Override
                                    public void onPressed() {

                                    }
                                }).show();
                            } else if (p.equalsIgnoreCase("true")) {
                                DialogClass.dismissDialog(dialog);
                                TicketView.makeTicket(paymentIntentData, context, bookType);
                            }
                        } else {
                            new PCOkDialog(PCOtherPaymentOptionsActivity.this, d.msg, getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                        }
                    } else {
                        new PCOkDialog(PCOtherPaymentOptionsActivity.this, d.msg, getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // A network failure only closes the progress dialog; the total stays unchanged.
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, PCApi.LOYALITY_PROMO, hashMap, 1, "selectpromo", dialog);
    }

    /**
     * Posts the options request and fills the three gateway lists and the offer list from the
     * reply. The request's booktype becomes the screen's bookType.
     */
    void hitPaymentApi(final String url, final ConcurrentHashMap<String, String> requestObj) {
        final ProgressDialog progressDialog1 = DialogClass.getProgressDialog(context, "", "Please wait..");
        bookType = requestObj.get("booktype");
        // When from is set, the request also carries type CINECHEF plus the user id and mobile
        // number.
        if (!from.equalsIgnoreCase("")) {
            requestObj.put("type", "CINECHEF");
            requestObj.put("userid", PCApplication.getPreference().getString("user_id"));
            requestObj.put("mobile", PCApplication.getPreference().getString("user_number"));
        }
        VolleyHelper.postRequestVolley(PCOtherPaymentOptionsActivity.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(progressDialog1);
                try {
                    Gson gson = new Gson();
                    PaymentGatewayListResponse paymentGatewayListResponse = gson.fromJson(response, PaymentGatewayListResponse.class);
                    if (paymentGatewayListResponse.getStatus().equalsIgnoreCase("Success")) {
                        // An empty or missing gateway list leaves the screen without payment
                        // options; nothing is reported to the user.
                        if (paymentGatewayListResponse.getData().getGateway() != null && paymentGatewayListResponse.getData().getGateway().size() > 0) {
                            gatewayList = paymentGatewayListResponse.getData().getGateway();
                            // When offers exist, a synthetic exclusive-offers gateway is added so
                            // the offers can be reached from the gateway list. The offer list is
                            // bound but starts hidden, and offerListView is also handed to the
                            // gateway adapter in updateAdapter.
                            if (paymentGatewayListResponse.getData().getOffers() != null && paymentGatewayListResponse.getData().getOffers().size() > 0) {
                                Gateway gayeway = new Gateway();
                                gayeway.setName(getString(R.string.pvr_exclusive_offers));
                                gayeway.setId("00000");
                                gayeway.setPty("GATEWAY");
                                gatewayList.add(gayeway);
                                offerList = paymentGatewayListResponse.getData().getOffers();
                                offerAdapter = new OfferAdapter(context, R.layout.other_payment_options_item_layout, offerList, PCOtherPaymentOptionsActivity.this);
                                offerListView.setAdapter(offerAdapter);
                                Util.setListViewHeightBasedOnChildren(offerListView);
                                offerListView.setVisibility(View.GONE);
                                ((LinearLayout) findViewById(R.id.ll_sectoken)).setVisibility(View.VISIBLE);
                                // Only offers whose id equals the PROMOCODE type supply promomap,
                                // and a later match replaces an earlier one.
                                for (int i = 0; i < paymentGatewayListResponse.getData().getOffers().size(); i++) {
                                    if (paymentGatewayListResponse.getData().getOffers().get(i).getId().equalsIgnoreCase(PaymentType.PROMOCODE.type)) {
                                        if (paymentGatewayListResponse.getData().getOffers().get(i).getPromomap() != null && paymentGatewayListResponse.getData().getOffers().get(i).getPromomap().size() > 0) {
                                            promomap = paymentGatewayListResponse.getData().getOffers().get(i).getPromomap();
                                        }
                                    }
                                }
                            }
                            if (paymentGatewayListResponse.getData().getGateway() != null && paymentGatewayListResponse.getData().getGateway().size() > 0) {
                                updateAdapter(paymentGatewayListResponse.getData().getGateway());
                                ((LinearLayout) findViewById(R.id.ll_sectoken)).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                NetworkResponse response = error.networkResponse;
                DialogClass.dismissDialog(progressDialog1);
                if (response != null) {
                    // A 401 or 403 refreshes the auth token and then reloads all options through
                    // getPaymentOptionFromApi, whatever the refresh reports. Other errors show the
                    // server error view with this activity as the refresh listener.
                    if (response.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || response.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean status) {
                                getPaymentOptionFromApi();
                            }
                        }, context);
                        return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCOtherPaymentOptionsActivity.this, progressDialog1);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, requestObj, 1, "payment_api", dialog);
    }

    /**
     * Splits the gateways into gateway, wallet and other payment lists and binds an adapter to each.
     *
     * @param gatwayList list of gateway.
     */
    private void updateAdapter(List<Gateway> gatwayList) {
        List<Gateway> listIte = new ArrayList<>();
        List<Gateway> listII = new ArrayList<>();
        List<Gateway> listIII = new ArrayList<>();
        // An entry with a null pty or an unrecognised one lands in the third list, which becomes
        // the other-payment-methods section.
        for (int i = 0; i < gatwayList.size(); i++) {
            if (gatwayList.get(i).getPty() != null && gatwayList.get(i).getPty().equalsIgnoreCase("GATEWAY")) {
                listIte.add(gatwayList.get(i));
            } else if (gatwayList.get(i).getPty() != null && gatwayList.get(i).getPty().equalsIgnoreCase("WALLET")) {
                listII.add(gatwayList.get(i));
            } else
                listIII.add(gatwayList.get(i));
        }

        // With no GATEWAY entries, the section heading and its divider are hidden, but an empty
        // adapter is still bound.
        if (listIte.size() == 0) {
            paymentOptionTextView.setVisibility(View.GONE);
            payment_view.setVisibility(View.GONE);
        }

        gateWayAdapter = new PaymentGateWayAdapter(context, R.layout.other_payment_options_item_layout, listIte, this, offerListView, bookType);
        gateWayListView.setAdapter(gateWayAdapter);
        Util.setListViewHeightBasedOnChildren(gateWayListView);

        // The wallet and other-method sections are hidden when empty. No adapter is bound for
        // them, so their earlier content stays in place on a later reload.
        if (listII.size() > 0) {
            gateWayAdapter1 = new PaymentGateWayAdapter1(context, R.layout.other_payment_options_item_layout, listII, this, null, bookType);
            walletList.setAdapter(gateWayAdapter1);
            Util.setListViewHeightBasedOnChildren(walletList);
        }
        else {
            walletView.setVisibility(View.GONE);
        }

        sortlist(listIII);

        if (listIII.size() > 0) {
            gateWayAdapter2 = new PaymentGateWayAdapter_pay(context, R.layout.other_payment_options_item_layout, listIII, this, null, bookType);
            PaymentList.setAdapter(gateWayAdapter2);
            Util.setListViewHeightBasedOnChildren(PaymentList);
        }
        else {
            payment_methodView.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts by name, ignoring case, in place in the caller's list. If UPI ends up last it is moved
     * to the front. For example, NetBanking and UPI become UPI and NetBanking, while Amazon, UPI
     * and Wallet stay as they sorted, because UPI is not last. A null name throws during the sort.
     */
    public void sortlist(List<Gateway> lst) {
        if (lst.size() > 0) {
            Collections.sort(lst, new Comparator<Gateway>() {
                public int compare(Gateway obj1, Gateway obj2) {
                    return obj1.getName().compareToIgnoreCase(obj2.getName());
                }
            });
            if (lst.get(lst.size() - 1).getName().equalsIgnoreCase("UPI")) {
                Gateway d = lst.get(lst.size() - 1);
                lst.remove(lst.size() - 1);
                lst.add(0, d);
            }
        }

    }

    /**
     * Chooses the booktype from the intent's payment type. A cinema code is sent only for FOOD,
     * PREBOOK and BOOKING. The method also serves as the retry after a token refresh and as the
     * error view's refresh.
     */
    private void getPaymentOptionFromApi() {
        ConcurrentHashMap<String, String> paymentObj = new ConcurrentHashMap<>();
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            paymentObj.put("booktype", "GIFTCARD");
            hitPaymentApi(PCApi.PAYMENT_OPTION_URL, paymentObj);
        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") || paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            paymentObj.put("cinemacode", paymentIntentData.getCinemaID());
            paymentObj.put("booktype", "FOOD");
            hitPaymentApi(PCApi.PAYMENT_OPTION_URL, paymentObj);
        } else if (paymentIntentData.getPaymentType().equals("LOYALTY")) {
            paymentObj.put("booktype", "LOYALTY");
            hitPaymentApi(PCApi.PAYMENT_OPTION_URL, paymentObj);
        } else if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
            paymentObj.put("cinemacode", paymentIntentData.getCinemaID());
            paymentObj.put("booktype", "PREBOOK");
            hitPaymentApi(PCApi.PAYMENT_OPTION_URL, paymentObj);
        } else {
            paymentObj.put("cinemacode", paymentIntentData.getCinemaID());
            paymentObj.put("booktype", "BOOKING");
            hitPaymentApi(PCApi.PAYMENT_OPTION_URL, paymentObj);
        }

    }

    /**
     * Loads the user's saved cards into saveView through PCOtherPaymentOptionsActivitySaveCardCallback.
     */
    void getSaveCard() {
        // The callback needs the activity reference before the request is sent, so it can build
        // the card rows into this screen once the reply arrives.
        PCOtherPaymentOptionsActivitySaveCardCallback callback = new PCOtherPaymentOptionsActivitySaveCardCallback();
        callback.activity = this;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(context, callback, PCApi.PAYTMPG_SAVE, params, 1, "savecard", dialog);
    }

    /**
     * Keeps the soft keyboard hidden whenever the window gains focus, even when the promo field
     * has focus.
     */
    private void validationTest(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * <p>Initialize the header view and their click listener</p>
     */
    private void initHeader() {
        CommonToolBar2 toolbar = new CommonToolBar2(PCOtherPaymentOptionsActivity.this);
        Util.applyLetterSpacing(toolbar.title, context.getString(R.string.payment_options), PCConstants.LETTER_SPACING);
        toolbar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly, so the drop event logged in onBackPressed is not
                // sent for the toolbar back button.
                finish();
            }
        });
    }

    /**
     * Builds a full-screen, transparent, focusable popup from custom_seat_toast. A tap anywhere on
     * its content dismisses it, and the terms link opens PrivacyActivity with isFrom 2 before
     * closing the popup. The caller must show the returned window itself.
     */
    public PopupWindow customToolTip(final Context context) {
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent1));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.custom_seat_toast, null);
        final PCTextView special = (PCTextView) customView.findViewById(R.id.text);
        final PCTextView cancel_box = (PCTextView) customView.findViewById(R.id.cross);
        PCTextView cancel_text = (PCTextView) customView.findViewById(R.id.close);
        PCTextView tnsc = (PCTextView) customView.findViewById(R.id.terms_text);
        String str = "View Terms & Conditions";
        Util.setSpanableUnderLine(str, context, tnsc);
        popupWindow.setFocusable(true);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tnsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        cancel_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cancel_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(customView);
        return popupWindow;
    }

    private void initViews() {
        paymentOptionTextView = (PCTextView) findViewById(R.id.paymentOptionTextView);
        payment_view = (View) findViewById(R.id.payment_view);
        tvMainbottom = (PCTextView) findViewById(R.id.tvMainbottom);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        llAdd_offer = (LinearLayout) findViewById(R.id.llAdd_offer);
        // Tapping the offer sheet anywhere closes it; there is no other close control in this
        // code.
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBottom.setVisibility(View.GONE);
            }
        });
        offer_line = (View) findViewById(R.id.view);
        couponView = (RelativeLayout) findViewById(R.id.couponView);
        offerView = (LinearLayout) findViewById(R.id.offerView);
        red_view = (LinearLayout) findViewById(R.id.red_view);
        off_view = (LinearLayout) findViewById(R.id.off_view);
        applyCou = (LinearLayout) findViewById(R.id.applyCou);
        clearBtn = (ImageView) findViewById(R.id.clearBtn);
        saveView = (LinearLayout) findViewById(R.id.saveView);
        walletView = (LinearLayout) findViewById(R.id.walletView);
        arrow_icon = (ImageView) findViewById(R.id.arrow_icon);
        saveCardList = (LinearLayout) findViewById(R.id.saveCardList);
        tnc = (PCTextView) findViewById(R.id.tnc);
        removeoff = (PCTextView) findViewById(R.id.removeoff);
        applyco = (PCTextView) findViewById(R.id.applyco);
        cut_amt = (PCTextView) findViewById(R.id.cut_amt);
        red_t = (PCTextView) findViewById(R.id.red_t);
        red_amt = (PCTextView) findViewById(R.id.red_amt);
        off_t = (PCTextView) findViewById(R.id.off_t);
        off_dis = (PCTextView) findViewById(R.id.off_dis);
        tvfinalTotalPriceValue = (PCTextView) findViewById(R.id.tvfinalTotalPriceValue);
        apply = (PCTextView) findViewById(R.id.apply);
        promoCodeValidationMessage = (PCTextView) findViewById(R.id.promoCodeValidationMessage);
        promoCodetxt = (PCTextView) findViewById(R.id.promoCodetxt);
        red_amt = (PCTextView) findViewById(R.id.red_amt);
        red_t = (PCTextView) findViewById(R.id.red_t);
        off_dis = (PCTextView) findViewById(R.id.off_dis);
        off_t = (PCTextView) findViewById(R.id.off_t);
        promoCode = (EditText) findViewById(R.id.promoCode);
        prev_title = (TextView) findViewById(R.id.prev_title);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        userPhoneNumberTextView = (PCTextView) findViewById(R.id.userPhoneNumberTextView);
        userEmailIdTextView = (PCTextView) findViewById(R.id.userEmailIdTextView);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        gateWayListView = (NestedListView) findViewById(R.id.gatewayList);
        walletList = (NestedListView) findViewById(R.id.walletList);
        payment_methodView = (LinearLayout) findViewById(R.id.payment_methodView);
        PaymentList = (NestedListView) findViewById(R.id.PaymentList);
        offerListView = (NestedListView) findViewById(R.id.offerList);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_voucher = (LinearLayout) findViewById(R.id.ll_voucher);
        cancel_message = (LinearLayout) findViewById(R.id.cancel_message);
        loyalty_text = (RelativeLayout) findViewById(R.id.loyalty_text);
        cancel_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow pp = customToolTip(context);
                pp.showAtLocation(v, Gravity.CENTER, 0, 0);
                pp.showAsDropDown(v);
            }
        });
        removeoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useRemovePromoCode();
            }
        });
        // The promo request is sent only when validateInputFields accepts the code; otherwise the
        // validation message explains why.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputFields())
                    setDataToApi();
            }
        });
        offerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a promo code is applied, the coupon input stays closed. Otherwise each tap
                // toggles it, and the arrow shows which state it is in.
                if (applied == 0) {
                    if (couponView.getVisibility() == View.VISIBLE) {
                        couponView.setVisibility(View.GONE);
                        arrow_icon.setImageResource(R.drawable.down_24dp);
                    } else {
                        couponView.setVisibility(View.VISIBLE);
                        arrow_icon.setImageResource(R.drawable.up_24dp);
                    }
                }
            }
        });
        String name = "Hey " + PCApplication.getPreference().getString("user_name");
        prev_title.setText(name);
        String str = "View T&C";
        Util.setSpanableUnderLine(str, context, tnc);
        tnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                startActivity(intent);
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoCode.setText("");
            }
        });
    }

    /**
     * The clear button appears only while the promo field holds text. INVISIBLE keeps its space,
     * so the field does not shift.
     */
    private void addTextWatcher() {
        promoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else
                    clearBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * If the typed code has a promomap entry, the user confirms its message before the code is
     * applied. Every path creates the progress dialog before usePromoCode, because that method's
     * callback dismisses the shared field. A token refresh in usePromoCode re-enters here, so the
     * confirmation can appear again.
     */
    void setDataToApi() {
        if (promomap != null && promomap.size() > 0) {
            if (checkpromo()) {
                Pvrlog.write("==checkpromo==", stringtex);
                openDialog();
            } else {
                dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
                usePromoCode();
            }
        } else {
            dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
            usePromoCode();
        }
    }

    /**
     * The view named delete is labelled cancel and only closes the dialog. The view named cancel
     * is labelled CONFIRM and applies the code. The message is stringtex rendered as HTML.
     */
    public void openDialog() {
        final Dialog confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
        final PCTextView messageTextView = (PCTextView) confirmDialog.findViewById(R.id.message);
        final PCTextView delete = (PCTextView) confirmDialog.findViewById(R.id.delete);
        final PCTextView cancel = (PCTextView) confirmDialog.findViewById(R.id.cancel);
        delete.setText(getResources().getString(R.string.cancel));
        cancel.setText(getResources().getString(R.string.CONFIRM_));
        String str = stringtex;
        @SuppressWarnings("deprecation")
        Spanned spannedMsg = Html.fromHtml(str);
        messageTextView.setText(spannedMsg);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
                usePromoCode();
            }
        });
        confirmDialog.show();
    }

    /**
     * Compares each key with the upper-cased input, exactly and without trimming. Typing save50
     * therefore matches a key SAVE50 but not SAVE50 followed by a space, and only upper-case keys
     * can ever match. A match stores that entry's message in stringtex.
     */
    boolean checkpromo() {
        boolean d = false;
        for (int i = 0; i < promomap.size(); i++) {
            if (promomap.get(i).getKey().equals(promoCode.getText().toString().toUpperCase())) {
                d = true;
                stringtex = promomap.get(i).getValue();
                break;
            }
        }
        return d;
    }

    /**
     * Applies the typed code to this booking through the PROMOCODE endpoint. If the reply's data.p
     * is true, the code pays for the whole booking and tickets are printed at once. Otherwise the
     * screen switches to its applied state with the new totals.
     */
    void usePromoCode() {

        ConcurrentHashMap<String, String> applyObj = new ConcurrentHashMap<>();
        applyObj.put("userid", PCApplication.getPreference().getString("user_id"));
        applyObj.put("transid", paymentIntentData.getTransactionID());
        applyObj.put("bookingid", paymentIntentData.getBookingID());
        applyObj.put("promocode", promoCode.getText().toString().toUpperCase());
        applyObj.put("booktype", bookType);


        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                try {
                    Gson gson = new Gson();
                    MCouponResponse mCouponResponse = gson.fromJson(response, MCouponResponse.class);
                    if (mCouponResponse.getStatus().equalsIgnoreCase("Success")) {
                        GoogleAnalyitics.setGAEventName(context, "Promo Code", "Apply Button", promoCode.getText().toString().toUpperCase());
                        Bundle bundle = new Bundle();
                        bundle.putString("Promo_Code", promoCode.getText().toString().toUpperCase());
                        FirebaseEvent.hitEvent(PCOtherPaymentOptionsActivity.this.context, "promo_code", bundle);
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("id", paymentIntentData.getBookingID());
                            obj.put("name", paymentIntentData.getName());
                            obj.put("currency", "INR");
                            obj.put("category", "TICKET");
                            obj.put("price", paymentIntentData.getAmount());
                            obj.put("tax", paymentIntentData.getTaxes());
                            GoogleAnalyitics.setGAFEventName(PCOtherPaymentOptionsActivity.this.context, "", obj, "checkout1");
                        } catch (Exception e) {
                        }

                        // The applied state shows it as the new total, ft struck through and di as
                        // the discount. ft is kept in the total's tag for rollback, and it becomes
                        // the amount to pay. The field is cleared last, because the labels above
                        // read the code from it.
                        if (mCouponResponse.getData().getP() != null && mCouponResponse.getData().getP().equalsIgnoreCase("true")) {
                            payment = Boolean.parseBoolean(mCouponResponse.getData().getP());
                            TicketView.printTickets(context, payment, paymentIntentData, bookType);
                        } else {
                            applied = 1;
                            couponView.setVisibility(View.GONE);
                            applyCou.setVisibility(View.VISIBLE);
                            applyco.setText(promoCode.getText().toString().toUpperCase() + " applied");
                            cut_amt.setVisibility(View.VISIBLE);
                            tvfinalTotalPriceValue.setText("₹" + mCouponResponse.getData().getIt());
                            cut_amt.setPaintFlags(cut_amt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            cut_amt.setText("₹" + mCouponResponse.getData().getFt());
                            off_t.setText("Promo code " + promoCode.getText().toString().toUpperCase());
                            off_dis.setText("- " + "₹" + mCouponResponse.getData().getDi());
                            tvfinalTotalPriceValue.setTag(mCouponResponse.getData().getFt());
                            paymentIntentData.setAmount(mCouponResponse.getData().getIt());
                            off_dis.setTag(mCouponResponse.getData().getDi());
                            off_view.setVisibility(View.VISIBLE);
                            promoCodeValidationMessage.setTextColor(Color.parseColor("#2f2f2f"));
                            promoCodetxt.setText(Html.fromHtml(mCouponResponse.getData().getTxt()));
                            promoCode.setText("");
                        }
                    } else {
                        // A non-success status hands the server's code and message to
                        // PCApiErrorHandler, along with the shared progress dialog and the
                        // intent's payment type.
                        Integer errorCode = mCouponResponse.getCode();
                        String errorMessage = mCouponResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(errorCode, errorMessage, context, dialog, errorLayout, PCOtherPaymentOptionsActivity.this, paymentIntentData.getPaymentType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    // After a successful token refresh, the whole apply flow runs again through
                    // setDataToApi. If the refresh fails, the original error is shown.
                    if (response.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || response.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean status) {
                                if (status) {
                                    DialogClass.dismissDialog(dialog);
                                    setDataToApi();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PCOtherPaymentOptionsActivity.this, null, PCOtherPaymentOptionsActivity.this, dialog);
                                }
                            }
                        }, context);
                        return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, PCOtherPaymentOptionsActivity.this, null, PCOtherPaymentOptionsActivity.this, dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, PCApi.PROMOCODE, applyObj, 1, "promo", dialog);

    }


    /**
     * The view named userEmailIdTextView receives the user_name preference. The phone number gets
     * a +91 prefix and is left blank when the preference is null or empty.
     */
    private void updateUserInfo() {
        String userName = PCApplication.getPreference().getString("user_name");
        userEmailIdTextView.setText(userName);
        String phoneNumber = PCApplication.getPreference().getString("user_number");
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber))
            userPhoneNumberTextView.setText("+91 " + phoneNumber);
        else
            userPhoneNumberTextView.setText("");
    }

    /**
     * Capitalises the first letter of each run of ASCII letters and lower-cases the rest, leaving
     * other characters as they are. For example, hELLO wORLD-x1 becomes Hello World-X1. The
     * replacements contain only letters, so appendReplacement sees no dollar or backslash to
     * interpret.
     */
    public String formatString(String text) {
        StringBuffer res = new StringBuffer();
        Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);  // get a matcher object
        while (m.find()) {
            m.appendReplacement(res, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        return m.appendTail(res).toString();
    }

    @Override
    protected void onResume() {
        // The timer receiver is registered only if onCreate created it, and PCTimer is pointed at
        // this activity each time it comes to the front. onPause unregisters it under the same
        // null check, so registrations stay paired.
        super.onResume();
        if (pcTimerBroadCast != null) {
            PCTimer.context = PCOtherPaymentOptionsActivity.this;
            IntentFilter intentFilter = new IntentFilter("com.brabera.TimerBroadCast");
            registerReceiver(pcTimerBroadCast, intentFilter);
        }
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("payment_option", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pcTimerBroadCast != null) {
            unregisterReceiver(pcTimerBroadCast);
        }
    }

    @Override
    public void onPressed() {
        alertDailog.dismiss();
    }

    @Override
    public void onItemClick(String message, final String paymentType, final boolean status, final String itemId) {

    }

    /**
     * Logs the checkout2 and add_payment_info events, then dispatches the chosen type. The PAYPAL,
     * EPAY_LATTER, TEJ and COD types run flows in this class that use the bookType field. Every
     * other type goes to Util.selectPaymentOptions with a booktype recomputed from the intent,
     * using the same mapping as onCreate.
     */
    public void selectPaymentOptions(String paymentType, String gatewayId, boolean status, String itemId, String itemColor, final Offer offer) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", paymentIntentData.getBookingID());
            obj.put("name", paymentIntentData.getName());
            obj.put("currency", "INR");
            obj.put("category", "TICKET");
            obj.put("price", paymentIntentData.getAmount());
            obj.put("tax", paymentIntentData.getTaxes());
            obj.put("tax", paymentIntentData.getTaxes());
            GoogleAnalyitics.setGAFEventName(context, "", obj, "checkout2");
        } catch (Exception e) {
        }

        FirebaseEvent.hitEvent(this, "add_payment_info", new Bundle());
        String booktype = "PREBOOK";
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            booktype = "GIFTCARD";
        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") || paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            booktype = "FOOD";
        } else if (paymentIntentData.getPaymentType().equals("LOYALTY")) {
            booktype = "LOYALTY";
        } else if (!paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
            booktype = "BOOKING";
        }

        if (paymentType.equalsIgnoreCase(PaymentType.PAYPAL.type)) {
            getClintToken();
        } else if (paymentType.equalsIgnoreCase(PaymentType.EPAY_LATTER.type)) {
            initEpay(paymentType);
        } else if (paymentType.equalsIgnoreCase(PaymentType.TEJ.type)) {
            tezInit();
        } else if (paymentType.equalsIgnoreCase(PaymentType.COD.type)) {
            codPayment();
        } else {
            // Status, item id, colour and offer are passed through unchanged; this is the only
            // branch that uses the offer.
            Util.selectPaymentOptions(this, paymentType, paymentIntentData, booktype, status, itemId, itemColor, offer);
        }

    }

    @Override
    public void onRefereshClick() {
        getPaymentOptionFromApi();
    }


    @Override
    public void onGateWayClickListner(final String paymentType, final String message, final String ct, final String gatewayId, final boolean status, final String itemId, final String itemColor) {
        // OFFER_OPTION starts no payment; it scrolls the page fully down after 500 ms. Any other
        // type first stores the gateway's title and terms on paymentIntentData, so the later
        // payment screens receive them.
        GoogleAnalyitics.setGAEventName(context, "Book Step 5", "Make Payment", message);
        if (paymentType.equalsIgnoreCase(PaymentType.OFFER_OPTION.type)) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 500);
        } else {
            eventclevertap(CleverTapAPIClass.Paymentselect, message);
            paymentIntentData.setTitle(message);
            paymentIntentData.setTc(ct);
            selectPaymentOptions(paymentType, gatewayId, status, itemId, itemColor, null);
        }

    }

    @Override
    public void onOfferClick(final String paymentType, String message, String tct, String id, boolean status, String itemId, String tnc) {
        BottomVisible(message, tnc);
    }

    /**
     * Fills and opens the offer sheet. ct is split on the pipe into one row per part, so Min
     * ₹200|Once per user gives two rows, each with its divider. Text without a pipe gives a single
     * row, and a null or empty ct shows only the title. Old rows are removed first, so repeated
     * taps do not stack.
     */
    public void BottomVisible(String message, String ct) {
        tvMainbottom.setText(message);
        llAdd_offer.removeAllViews();
        if (ct != null && !TextUtils.isEmpty(ct)) {
            if (ct.contains("|")) {
                String arr[] = ct.split("\\|");
                for (int i = 0; i < arr.length; i++) {
                    View viewList = LayoutInflater.from(context).inflate(R.layout.row_offer_, llAdd_offer, false);
                    PCTextView txtView = (PCTextView) viewList.findViewById(R.id.tvTextData);
                    View line = viewList.findViewById(R.id.View1);
                    txtView.setText(arr[i]);
                    line.setVisibility(View.VISIBLE);
                    llAdd_offer.addView(viewList);
                }
            } else {
                View viewList = LayoutInflater.from(context).inflate(R.layout.row_offer_, llAdd_offer, false);
                PCTextView txtView = (PCTextView) viewList.findViewById(R.id.tvTextData);
                View line = viewList.findViewById(R.id.View1);
                line.setVisibility(View.VISIBLE);
                txtView.setText(ct);
                llAdd_offer.addView(viewList);
            }
        }
        rlBottom.startAnimation(bottomUp);
        rlBottom.setVisibility(View.VISIBLE);
    }


    /**
     * Sends a one-entry analytics event. Any exception is swallowed, so analytics can never
     * interrupt a payment.
     */
    public void eventclevertap(String EventName, String paymentType) {
        try {
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put(CleverTapAPIClass.Name, paymentType);
            CleverTapAPIClass.pushEvent(context, prodViewedAction, EventName);
        } catch (final Exception e) {

        }
    }

    @Override
    public void onOfferItemClick(final String paymentType, String message, String tct, boolean status, String itemId, Offer offer) {
        GoogleAnalyitics.setGAEventName(context, "Book Step 5", "Make Payment", message);
        eventclevertap(CleverTapAPIClass.Paymentselect, message);
        paymentIntentData.setTitle(message);
        paymentIntentData.setTc(tct);
        selectPaymentOptions(paymentType, bookType, status, itemId, "", offer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.logEvent("payment_option", false);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 300: a result with data and RESULT_OK confirms payment through getStatus type 0.
        // RESULT_CANCELED, which is 0, logs a failed transaction and opens the cancel dialog. A
        // null data does nothing.
        if (requestCode == 300) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    getStatus(null, 0);
                } else if (resultCode == 0) {
                    WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                    DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                }

            }
        } else if (requestCode == 113) {
            Bundle bundle = data.getExtras();
            JSONObject object = new JSONObject();
            try {
                for (String key : bundle.keySet()) {
                    String value = key + " is a key in the bundle";
                    String firstWord = Character.toString(key.charAt(0));
                    String remainingWord = key.substring(1);
                    firstWord = firstWord.toLowerCase();
                    String name = firstWord + remainingWord;
                    object.put(name, bundle.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 120) {
            if (data != null) {
                if (data.getExtras() != null) {
                    JSONObject obj = new JSONObject();
                    Bundle bundle = data.getExtras();
                    ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
                    getUPIStatus(context, bookType, paymentIntentData, paymentType, dialog);

                    for (String key : bundle.keySet()) {
                        String value = key + "--->" + bundle.get(key) + " is a key in the bundle";
                    }


                }
            }
        } else {
            try {
                final Bundle bundle = data.getExtras();
                JSONObject object = new JSONObject();
                try {
                    for (String key : bundle.keySet()) {
                        String value = key + " is a key in the bundle";
                        String firstWord = Character.toString(key.charAt(0));
                        String remainingWord = key.substring(1);
                        firstWord = firstWord.toLowerCase();
                        String name = firstWord + remainingWord;
                        object.put(name, bundle.getString(key));
                    }

                    JSONObject params = new JSONObject();
                    params.put("details", object);
                    getStatus(params, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                onBackPressed();
            }
        }
    }

    /**
     * Type 1 posts the collected details to CHECK_STATUS. Any other type posts to the paydone
     * endpoint without data, so object may be null in that case. A success reply with a p other
     * than false builds the ticket and closes the screen; a missing p throws and shows the generic
     * error.
     */
    void getStatus(final JSONObject object, final int type) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        String url = "";
        if (type == 1) {
            url = PCApi.CHECK_STATUS;
            map.put("data", object.toString());
        } else {
            url = PCApi.phonepe_checksum + "paydone";
        }
        map.put("userid", PCApplication.getPreference().getString("user_id"));
        map.put("booktype", bookType);
        map.put("bookingid", paymentIntentData.getBookingID());
        if (paymentIntentData.getTransactionID() != null)
            map.put("transid", paymentIntentData.getTransactionID());
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    Gson gson = new Gson();
                    LoyalityPromoModel d = gson.fromJson(response, LoyalityPromoModel.class);
                    JSONObject obj = new JSONObject(response);
                    if (d.result.equalsIgnoreCase("Success") && d.code == PCConstants.SUCCESS_CODE) {
                        if (!obj.getJSONObject("output").getString("p").equalsIgnoreCase("false")) {
                            TicketView.makeTicket(paymentIntentData, context, bookType);
                            finish();
                        } else {
                            Util.hitdata(paymentIntentData, context);
                            WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        }
                    } else {
                        WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
                // On a network error, RETRY repeats the same check with the same arguments, and
                // CANCEL opens the transaction-failed dialog.
                new PCOkCancelDialog(PCOtherPaymentOptionsActivity.this, getString(R.string.something_wrong), "RETRY", "CANCEL", new OnPositiveButtonClick() {
                    @Override
                    public void onPressed() {
                        getStatus(object, type);
                    }
                }, new OnNegativeButtonClick() {
                    @Override
                    public void onPressed() {
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }
                }).show();
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, map, 1, "getStatus", dialog);
    }

    /**
     * Polls the UPI status endpoint for this booking. The parameters hide the fields of the same
     * names, so the caller decides which dialog and booktype are used. PAID builds the ticket and
     * closes the activity, PENDING schedules another poll, and any other value fails the
     * transaction.
     */
    void getUPIStatus(final Activity context, final String bookType, final PaymentIntentData paymentIntentData, final String paymentType,
                      final ProgressDialog dialog) {
        ConcurrentHashMap<String, String> urlSpecs = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        try {
            urlSpecs.put("booktype", bookType);
            urlSpecs.put("userid", userId);
            // Loyalty and gift-card purchases have no transaction, so transid is sent empty for
            // them.
            if (bookType.equalsIgnoreCase("LOYALTY")) {
                urlSpecs.put("transid", "");
            } else if (bookType.equalsIgnoreCase("GIFTCARD")) {
                urlSpecs.put("transid", "");
            } else {
                urlSpecs.put("transid", paymentIntentData.getTransactionID());
            }
            urlSpecs.put("bookingid", paymentIntentData.getBookingID());
            Pvrlog.write("==gift redeem=", urlSpecs.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {

                    Pvrlog.write("==gift redeem res=", response);
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("result").equalsIgnoreCase("Success") && obj.getInt("code") == PCConstants.SUCCESS_CODE) {
                        if (obj.getJSONObject("output").getString("p").equalsIgnoreCase("PAID")) {
                            DialogClass.dismissDialog(dialog);
                            TicketView.makeTicket(paymentIntentData, context, bookType);
                            context.finish();
                        } else if (obj.getJSONObject("output").getString("p").equalsIgnoreCase("PENDING")) {
                            // Polls while the server answers PENDING. The count is 0 to 6 at each
                            // reschedule, so at most seven follow-up checks run after the first,
                            // 10 s apart (about 70 s), before the retry dialog appears. upi_count
                            // is a field and is reset when the retry dialog appears.
                            if (upi_count <= 6) {
                                final Handler handler = new Handler();
                                upi_count++;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getUPIStatus(context, bookType, paymentIntentData, paymentType, dialog);
                                    }
                                }, 10000);
                            } else {
                                DialogClass.dismissDialog(dialog);
                                upi_count = 0;
                                alertDialog(context, "IF you want to try again then press retry otherwise press cancel.");
                            }
                        } else {
                            DialogClass.dismissDialog(dialog);
                            WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        }
                    } else {
                        WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                    DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
                Pvrlog.write("==gift redeem error=", error.toString());
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    if (response.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || response.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // A 401 or 403 refreshes the token but does not poll again. The
                        // transaction is reported failed once the refresh answers, whatever its
                        // result.
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean status) {
                                WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                                DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                            }
                        }, context);
                        return;
                    }
                }
                WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, PCApi.PAYTMUPI_STATUS, urlSpecs, 1, "pstatus", dialog);
    }

    /**
     * Offers to reopen the UPI app after polling gives up. A null or empty message becomes Error.
     * The dialog cannot be dismissed by touching outside or going back, so the user must choose
     * RETRY or CANCEL.
     */
    public void alertDialog(final Activity ctx, String msg) {
        try {
            if (msg == null || msg.equals("")) {
                msg = "Error";
            }
            final Dialog alertDialog = new PCOkCancelDialog(ctx, msg, "RETRY", "CANCEL", new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                    if (!upi_deep_link.equalsIgnoreCase("")) {
                        System.out.println("upi_deep_link=========" + upi_deep_link);
                        Intent paytnUpi = new Intent(android.content.Intent.ACTION_VIEW);
                        paytnUpi.setData(Uri.parse(upi_deep_link));
                        // The app is opened through the activity field rather than ctx, so the
                        // result always comes back to this screen's onActivityResult under request
                        // code 120.
                        context.startActivityForResult(paytnUpi, 120);
                    } else
                        DialogClass.sessionCancelDialog(ctx, "Transaction Failed", ctx.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());

                }
            }, new OnNegativeButtonClick() {
                @Override
                public void onPressed() {
                    DialogClass.sessionCancelDialog(ctx, "Transaction Failed", ctx.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());

                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Paypal==>get client token
     */
    void getClintToken() {
        // Asks the server for an approval URL for this booking and opens it in PaypalWebview with
        // the booking details. An empty approvedURL fails the transaction. A reply without that
        // key throws and shows the generic error instead.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> medObj = new ConcurrentHashMap<>();
        String url = PCApi.paypalPay + "paypal/signature";
        medObj.put("userid", PCApplication.getPreference().getString("user_id"));
        medObj.put("booktype", bookType);
        medObj.put("bookingid", paymentIntentData.getBookingID());

        if (paymentIntentData.getTransactionID() != null)
            medObj.put("transid", paymentIntentData.getTransactionID());
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    LoyalityPromoModel medv = gson.fromJson(response, LoyalityPromoModel.class);
                    JSONObject obj = new JSONObject(response);
                    if (medv.result.equalsIgnoreCase("Success") && medv.code == PCConstants.SUCCESS_CODE) {

                        JSONObject outobj = obj.getJSONObject("output");
                        if (outobj.getString("approvedURL").equalsIgnoreCase("") || outobj.getString("approvedURL") == null) {
                            WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        } else {
                            Intent intent = new Intent(context, PaypalWebview.class);
                            intent.putExtra("URL", outobj.getString("approvedURL"));
                            intent.putExtra("ticket_booking_details", paymentIntentData);
                            intent.putExtra("activity_name", "soundlikeplan");
                            intent.putExtra("payment_type", paymentType);
                            intent.putExtra("booktype", bookType);
                            context.startActivity(intent);
                        }
                    } else {
                        WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, medObj, 1, "gettoken", dialog);
    }


    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // The payment library delivers the nonce here, and it is sent to the server at once to
        // complete the payment.
        paypalPaymentDone(paymentMethodNonce.getNonce());
    }

    // When payment success form paypal
    void paypalPaymentDone(final String nonce) {
        // Completes payment with the nonce. A p of false, or a non-success result, ends in the
        // transaction-failed dialog.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> medObj = new ConcurrentHashMap<>();
        String url = PCApi.paypalPay + "paypal/paydone";
        medObj.put("userid", PCApplication.getPreference().getString("user_id"));
        medObj.put("booktype", bookType);
        medObj.put("bookingid", paymentIntentData.getBookingID());
        medObj.put("pay_nonce", nonce);
        if (paymentIntentData.getTransactionID() != null)
            medObj.put("transid", paymentIntentData.getTransactionID());
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    LoyalityPromoModel medv = gson.fromJson(response, LoyalityPromoModel.class);
                    JSONObject obj = new JSONObject(response);
                    if (medv.result.equalsIgnoreCase("Success") && medv.code == PCConstants.SUCCESS_CODE) {
                        if (!obj.getJSONObject("output").getString("p").equalsIgnoreCase("false")) {
                            TicketView.makeTicket(paymentIntentData, context, bookType);
                            finish();
                        } else {
                            Util.hitdata(paymentIntentData, context);
                            WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        }
                    } else {
                        WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, medObj, 1, "getnonce", dialog);
    }

    /**
     * Opens PGPaytmWebview with the hmac reply fields and the saved card's id and CVV. The card
     * number and expiry are sent empty because the saved card is identified by its id. It relies
     * on addMoneyInWallet having just filled those fields, and on paymenttype being set by the
     * card's tap or CVV watcher.
     */
    private void encryptAndPost(final String saveCardId) {
        final MobikwikConfig obj = new MobikwikConfig(context);
        eventclevertap(CleverTapAPIClass.Paymentselect, "DEBIT CARD");
        if (paymenttype.equalsIgnoreCase("DC")) {
            paymentIntentData.setTitle("DEBIT CARD");
            eventclevertap(CleverTapAPIClass.Paymentselect, "DEBIT CARD");
        } else {
            paymentIntentData.setTitle("CREDIT CARD");
            eventclevertap(CleverTapAPIClass.Paymentselect, "CREDIT CARD");
        }
        Intent intent = new Intent(context, PGPaytmWebview.class);
        intent.putExtra("token", hmackey);
        intent.putExtra("amount", amount);
        intent.putExtra("mid", mid);
        intent.putExtra("currency", currency);
        intent.putExtra("saveCardId", saveCardId);
        intent.putExtra("cvv", lCvv);
        intent.putExtra("ccnumber", "");
        intent.putExtra("expmonth", "");
        intent.putExtra("expyear", "");
        intent.putExtra("channelCode", selectedBankCode);
        intent.putExtra("paymenttype", paymenttype);
        intent.putExtra("checksum", redirecturl);
        intent.putExtra("booktype", bookType);
        intent.putExtra("ticket_booking_details", paymentIntentData);
        startActivity(intent);
    }

    /**
     * Requests the hmac, amount and merchant data for a saved-card payment. The server's amount
     * replaces the booking amount before encryptAndPost opens the payment page. A 401 or 403
     * reruns the whole request once the token refresh succeeds.
     */
    void addMoneyInWallet(final String cardNo, String CardScheme) {
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String userId = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> requestObj = new ConcurrentHashMap<>();
        requestObj.put("userid", userId);
        // Gift-card and loyalty purchases send an empty transid, like the UPI status call.
        if (bookType.equalsIgnoreCase("GIFTCARD")) {
            requestObj.put("transid", "");
        } else if (bookType.equalsIgnoreCase("LOYALTY")) {
            requestObj.put("transid", "");
        } else
            requestObj.put("transid", paymentIntentData.getTransactionID());
        requestObj.put("bookingid", paymentIntentData.getBookingID());
        requestObj.put("booktype", bookType);
        requestObj.put("ptype", paymenttype);
        requestObj.put("unpaid", "false");
        requestObj.put("cardNo", cardNo);
        // qr is sent as YES only when the booking came from a scan, meaning PCApplication.FromScan
        // is non-empty.
        if(!TextUtils.isEmpty(PCApplication.FromScan)) {
            requestObj.put("qr", "YES");
        }
        VolleyHelper.postRequestVolley(PCOtherPaymentOptionsActivity.this,
                new VolleyInterface() {
                    @Override
                    public void requestCompleted(String response, int requestCode) {
                        DialogClass.dismissDialog(progressDialog);
                        try {
                            DialogClass.dismissDialog(progressDialog);
                            Gson gson = new Gson();
                            BankCodeResponse bankCodeResponse = gson.fromJson(response, BankCodeResponse.class);
                            JSONObject obj2 = new JSONObject(response);
                            if (bankCodeResponse.getStatus().equalsIgnoreCase("Success")) {
                                redirecturl = bankCodeResponse.getData().getCallingurl();
                                hmackey = bankCodeResponse.getData().getHmackey();
                                currency = bankCodeResponse.getData().getCurrency();
                                amount = bankCodeResponse.getData().getAmount();
                                paymentIntentData.setAmount(amount);
                                mid = bankCodeResponse.getData().getMid();
                                encryptAndPost(saveCardId);
                            } else {
                                new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, bankCodeResponse.getMessage(), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                    @Override
                                    public void onPressed() {

                                    }
                                }).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                        }

                    }

                    @Override
                    public void requestEndedWithError(VolleyError error, int requestCode) {
                        NetworkResponse response = error.networkResponse;
                        if (response != null) {
                            if (response.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || response.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                                AuthUtil.getAuthToken(new GetSessionToken() {
                                    @Override
                                    public void onSessionTokenUpdate(boolean status) {
                                        if (status) {
                                            DialogClass.dismissDialog(progressDialog);
                                            addMoneyInWallet(cardNo, CardScheme);
                                        } else {
                                            PaymentGateWayErrorDialog.showServerError(PCOtherPaymentOptionsActivity.this.context, error, progressDialog);
                                        }
                                    }
                                }, context);
                                return;
                            }
                        }
                        PaymentGateWayErrorDialog.showServerError(PCOtherPaymentOptionsActivity.this.context, error, progressDialog);
                    }

                    @Override
                    public void requestStarted(int requestCode) {

                    }
                }, PCApi.PAYTMPG_HMAC,
                requestObj, 1,
                "paytmpg",
                progressDialog);

    }

    /**
     * type is the selected payment type string. Only the value save selects the card hmac endpoint
     * and the optional qr flag; anything else goes to EPAY_HMAC. Both dclient and dnumber carry
     * the device's Android ID. On success the balance activity opens with the same type as
     * payment_type.
     */
    void initEpay(final String type) {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> medOb = new ConcurrentHashMap<>();
        String url = "";
        if (type.equalsIgnoreCase("save")) {
            url = PCApi.PAYTMPG_HMAC;
            if(!TextUtils.isEmpty(PCApplication.FromScan)) {
                medOb.put("qr", "YES");
            }
        } else {
            url = PCApi.EPAY_HMAC;
        }
        medOb.put("userid", PCApplication.getPreference().getString("user_id"));
        medOb.put("booktype", bookType);
        medOb.put("bookingid", paymentIntentData.getBookingID());
        medOb.put("dtype", "ANDROID");
        medOb.put("dclient", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        medOb.put("dnumber", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (paymentIntentData.getTransactionID() != null)
            medOb.put("transid", paymentIntentData.getTransactionID());
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("result").equalsIgnoreCase("Success") && obj.getInt("code") == PCConstants.SUCCESS_CODE) {
                        Intent intent = new Intent(context, PaytmBalanceActivity.class);
                        intent.putExtra("ticket_booking_details", paymentIntentData);
                        intent.putExtra("activity_name", "soundlikeplan");
                        intent.putExtra("payment_type", type);
                        intent.putExtra("booktype", bookType);
                        startActivity(intent);
                    } else {
                        // A non-success reply shows the server's msg and leaves the user on this
                        // screen to pick another option.
                        new PCOkDialog(PCOtherPaymentOptionsActivity.this, obj.getString("msg"), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestCode) {
            }
        }, url, medOb, 1, "initPay", dialog);
    }


    /**
     * Posts the booking for cash on delivery. A p of true prints the tickets. Any other p fails
     * the transaction, and a non-success result shows the server's msg in the cancel dialog
     * without the failure event.
     */
    void codPayment() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        String url = PCApi.COD_PAYMENT;
        param.put("userid", PCApplication.getPreference().getString("user_id"));
        param.put("booktype", bookType);
        param.put("bookingid", paymentIntentData.getBookingID());
        if (paymentIntentData.getTransactionID() != null)
            param.put("transid", paymentIntentData.getTransactionID());

        VolleyHelper.postRequestVolley(PCOtherPaymentOptionsActivity.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("result").equalsIgnoreCase("Success") && obj.getInt("code") == PCConstants.SUCCESS_CODE) {
                        if (obj.getJSONObject("output").getString("p").equalsIgnoreCase("true")) {
                            payment = Boolean.parseBoolean(obj.getJSONObject("output").getString("p"));
                            TicketView.printTickets(context, payment, paymentIntentData, bookType);
                        } else {
                            WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        }
                    } else {
                        DialogClass.sessionCancelDialog(context, obj.getString("msg"), context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, param, 1, "tezInit", dialog);

    }

    void tezInit() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> medOb = new ConcurrentHashMap<>();
        String url = PCApi.TEZ_INIT;
        medOb.put("userid", PCApplication.getPreference().getString("user_id"));
        medOb.put("booktype", bookType);
        medOb.put("bookingid", paymentIntentData.getBookingID());
        if (paymentIntentData.getTransactionID() != null)
            medOb.put("transid", paymentIntentData.getTransactionID());
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(response);
                    System.out.println("Paypal responce-->" + obj);
                    if (obj.getString("result").equalsIgnoreCase("Success") && obj.getInt("code") == PCConstants.SUCCESS_CODE) {
                        try {
                            Uri.Builder uriBuilder = new Uri.Builder()
                                    .scheme("upi")
                                    .authority("pay");
                            // add parameters
                            final Map<String, String> params = new HashMap<>();
                            params.put("pa", "merchant@examplebank");
                            params.put("pn", "Example Cinemas Ltd");
                            params.put("mc", "7922");
                            params.put("tr", paymentIntentData.getBookingID());
                            params.put("am", paymentIntentData.getAmount());
                            params.put("cu", "INR");
                            if (bookType.equalsIgnoreCase("FOOD")) {
                                params.put("tn", paymentIntentData.getName());
                                params.put("url", "https://www.cinemas.example/foodtc/" + paymentIntentData.getBookingID());
                            } else {
                                if (bookType.equalsIgnoreCase("BOOKING")) {
                                    params.put("tn", paymentIntentData.getName());
                                    params.put("url", "https://www.cinemas.example/ticket/" + paymentIntentData.getBookingID());
                                } else if (bookType.equalsIgnoreCase("GIFTCARD")) {
                                    params.put("tn", "EXAMPLE GIFT CARD");
                                    params.put("url", "https://www.cinemas.example/giftcardtc/" + paymentIntentData.getBookingID());
                                } else if (bookType.equalsIgnoreCase("LOYALTY")) {
                                    params.put("tn", "EXAMPLE PRIVILEGE");
                                    params.put("url", "https://www.cinemas.example/loyaltytc/" + paymentIntentData.getBookingID());
                                }

                            }
                            // HashMap iteration order is not fixed, so the order of the query
                            // parameters can vary between runs.
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                                System.out.println("AllValues-->" + entry.getKey() + "VAlues-->" + entry.getValue());
                            }
                            String result = uriBuilder.build().toString();
                            // Uri.Builder percent-encodes the @ in the payee address. It is
                            // restored because UPI apps expect the address in its literal form.
                            result = result.replace("%40", "@");
                            Intent intent2 = new Intent(Intent.ACTION_VIEW)
                                    .setPackage("com.google.android.apps.nbu.paisa.user")
                                    .setData(Uri.parse(result));
                            // The intent is pinned to one app's package. Request code 1 brings the
                            // result into the catch-all branch of onActivityResult, which checks
                            // the status with the returned extras.
                            context.startActivityForResult(intent2, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent(context, UPIPaymentActivity.class);
                            intent.putExtra("ticket_booking_details", paymentIntentData);
                            intent.putExtra("activity_name", "soundlikeplan");
                            intent.putExtra("payment_mode", PaymentType.GEIFT_CARD.type);
                            intent.putExtra("booktype", bookType);
                            context.startActivity(intent);
                        }
                    } else {
                        WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, getString(R.string.something_wrong), PCOtherPaymentOptionsActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, medOb, 1, "tezInit", dialog);
    }

    /**
     * Logs the drop-off event with the movie name, or an empty name when none is set, before
     * leaving the screen as usual.
     */
    public void onBackPressed() {
        JSONObject screenName = new JSONObject();
        try {
            if (PCShowSelectionActivity.mname!=null) {
                screenName.put("Movie Name", PCShowSelectionActivity.mname);
            } else {
                screenName.put("Movie Name","");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WelmeTixApi.getInstance(getApplicationContext()).event("ReachPMNT_DROPS", screenName, "7", "1");
        super.onBackPressed();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean validateInputFields() {
        if (!InputTextValidator.hasText(PCOtherPaymentOptionsActivity.this.promoCode)) {
            promoCodeValidationMessage.setText(getString(R.string.promo_code_msg_required));
        }
        if (!InputTextValidator.validatePromoCode(PCOtherPaymentOptionsActivity.this.promoCode)) {
            if (promoCode.getText().toString().trim().isEmpty()) {
                promoCodeValidationMessage.setText(getString(R.string.promo_code_msg_required));
            } else {
                promoCodeValidationMessage.setText(getString(R.string.promo_code_msg_invalid));
            }
        }
        return InputTextValidator.hasText(PCOtherPaymentOptionsActivity.this.promoCode) && InputTextValidator.validatePromoCode(PCOtherPaymentOptionsActivity.this.promoCode);
    }

    /**
     * Rolls back the applied promo code on the server, using the mobile number, booking id and
     * booktype. On success, the pre-promo total stored in the price tag becomes both the shown
     * total and the amount. With ft 500 and it 450, the amount returns to 500. applied is reset so
     * the coupon input can open again.
     */
    void useRemovePromoCode() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> applyObj = new ConcurrentHashMap<>();
        applyObj.put("mobile", PCApplication.getPreference().getString("user_number"));
        applyObj.put("bookingid", paymentIntentData.getBookingID());
        applyObj.put("booktype", bookType);


        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("code") == PCConstants.SUCCESS_CODE && obj.getString("result").equalsIgnoreCase("success")) {
                        applyCou.setVisibility(View.GONE);
                        try {
                            // When no tag was stored, the current amount is shown unchanged.
                            if (tvfinalTotalPriceValue.getTag() != null) {
                                tvfinalTotalPriceValue.setText("₹" + tvfinalTotalPriceValue.getTag());
                                paymentIntentData.setAmount(String.valueOf(tvfinalTotalPriceValue.getTag()));
                            } else
                                tvfinalTotalPriceValue.setText("₹" + paymentIntentData.getAmount());
                        } catch (Exception ex) {
                            tvfinalTotalPriceValue.setText("₹" + paymentIntentData.getAmount());
                        }
                        cut_amt.setVisibility(View.GONE);
                        off_view.setVisibility(View.GONE);
                        applied = 0;
                    } else {
                        // optInt gives 0 when the reply has no code. A missing msg throws a
                        // JSONException, which is only printed.
                        Integer errorCode = obj.optInt("code");
                        String errorMessage = obj.getString("msg");
                        PCApiErrorHandler.handleErrorMessage(errorCode, errorMessage, context, dialog, errorLayout, PCOtherPaymentOptionsActivity.this, paymentIntentData.getPaymentType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    if (response.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || response.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // After a successful token refresh, the rollback is sent again; a failed
                        // refresh shows the original error.
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean status) {
                                if (status) {
                                    DialogClass.dismissDialog(dialog);
                                    useRemovePromoCode();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PCOtherPaymentOptionsActivity.this, null, PCOtherPaymentOptionsActivity.this, dialog);
                                }
                            }
                        }, context);
                        return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, PCOtherPaymentOptionsActivity.this, null, PCOtherPaymentOptionsActivity.this, dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, PCApi.PCROLLBACK_API, applyObj, 1, "pcrollback", dialog);

    }

    /**
     * Adds one row per saved card to cardContainer. The tag holds each row's SaveData, so the
     * listeners read the card they belong to. A debit card limits its CVV field to three digits
     * and any other scheme to four. The last row hides its divider.
     */
    void createSaveCard(LinearLayout cardContainer, List<SaveData> saveData) {
        for (int i = 0; i < saveData.size(); i++) {
            final SaveData data = saveData.get(i);
            final View cardView = LayoutInflater.from(context).inflate(R.layout.save_card_item, null);
            cardView.setTag(data);
            final PCTextView cardNoTv = (PCTextView) cardView.findViewById(R.id.cardNo);
            final PCTextView cardTypeTv = (PCTextView) cardView.findViewById(R.id.cardType);
            final PCTextView payBtn = (PCTextView) cardView.findViewById(R.id.payBtn);
            final View viewLine = cardView.findViewById(R.id.viewLine);
            final LinearLayout expandView = (LinearLayout) cardView.findViewById(R.id.expandView);
            final LinearLayout topView = (LinearLayout) cardView.findViewById(R.id.topView);
            final EditText cvv = (EditText) cardView.findViewById(R.id.cvv);
            if (i == saveData.size() - 1) {
                viewLine.setVisibility(View.GONE);
            }
            if (data.getCardScheme().equalsIgnoreCase("DC")) {
                cardTypeTv.setText("Debit Card");
                cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            } else {
                cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                cardTypeTv.setText("Credit Card");
            }
            ImageView icon = (ImageView) cardView.findViewById(R.id.icon);
            cardNoTv.setText(data.getCardNumber());
            // The card number must have at least four characters, or substring throws. For
            // example, 4111 gives 1, 5312 gives 2, 3712 gives 3, and 6011 matches no pattern and
            // gets no icon.
            String cardNo = data.getCardNumber().substring(0, 4).trim();
            int d = getTypeOfCard(cardNo);
            // 1 = Visa, 2 = MasterCard, 3 = Amex (keys of mCCPatterns)
            if (d == 1) {
                icon.setImageResource(R.drawable.ic_visa_card);
            } else if (d == 2) {
                icon.setImageResource(R.drawable.ic_master_card);
            } else if (d == 3) {
                icon.setImageResource(R.drawable.ic_amex_card);
            }
            cardContainer.addView(cardView);
            cvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving a CVV field clears the captured CVV and card id, so a CVV typed for
                    // one card cannot be paid with another card's button.
                    if (!hasFocus) {
                        lCvv = "";
                        saveCardId = "";
                        cvv.setText("");
                        isSavedCard = false;
                    }
                }
            });

            // Tapping the card header records its scheme, hides the keyboard and toggles the CVV
            // and pay area.
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveData data1 = (SaveData) cardView.getTag();
                    paymenttype = data1.getCardScheme();
                    hideSoftKeyboard();
                    if (expandView.getVisibility() == View.VISIBLE)
                        expandView.setVisibility(View.GONE);
                    else
                        expandView.setVisibility(View.VISIBLE);
                }
            });

            payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payment starts only with a CVV captured by the watcher for this view's card.
                    if (!lCvv.equalsIgnoreCase("") && TextUtils.equals(saveCardId, data.getCardId())) {
                        addMoneyInWallet(data.getCardNumber(), data.getCardScheme());
                    } else {
                        new PCOkDialog(PCOtherPaymentOptionsActivity.this.context, "Please enter your save card cvv!", context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }
                }
            });

            cvv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The selection is captured from the third digit on, so typing 12 records
                    // nothing and typing 123 stores 123 with this card's id and scheme.
                    if (s.length() > 2) {
                        SaveData data1 = (SaveData) cardView.getTag();
                        lCvv = s.toString();
                        saveCardId = data1.getCardId();
                        paymenttype = data1.getCardScheme();
                        isSavedCard = true;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Tests the patterns in key order and returns the first key whose pattern matches, or 0 when
     * none does. The patterns are built on the first call.
     */
    private int getTypeOfCard(final String cardNumber) {
        if (mCCPatterns == null) {
            init();
        }
        int CCType = 0;
        for (int i = 0; i < mCCPatterns.size(); i++) {
            final int key = mCCPatterns.keyAt(i);
            Matcher m = mCCPatterns.get(key).matcher(cardNumber);
            if (m.find()) {
                System.out.println("CardType-->" + m.find() + m.toString());
                CCType = key;
                break;
            }
        }
        return CCType;
    }

    private void setClickListeners() {

    }
}
