/*
 * Shows a gift card order summary, hands the order to payment, and then confirms the payment
 * result. onCreate reads the booking data from the intent and sends users who are not logged in to
 * the login screen. Otherwise it loads the order through summaryData, which fills the name,
 * contact, address, amount, discount and breakdown views and copies amounts and discount flags
 * into the shared paymentIntentData. The pay button either opens the payment options screen or,
 * when the server returned a saved payment preference, starts that option directly with a booktype
 * chosen from the payment type. Payment results arrive in onActivityResult, which calls getStatus
 * to confirm the transaction and then either builds the ticket and finishes or shows a failure
 * dialog.
 */
package com.brabera.ui.giftcard.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.giftcard.dao.GiftCardPurcahseDetails;
import com.brabera.ui.giftcard.dao.Pp;
import com.brabera.ui.giftcard.response.GiftCardRequest;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.loyality.LoyalityPromoModel;
import com.brabera.ui.otherpaymentoptions.PCOtherPaymentOptionsActivity;
import com.brabera.ui.tickets.dao.F;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardOrderSummaryActivity extends PCBaseActivity implements ViewRefreshListener, View.OnClickListener {

    Activity context = this;
    CommonToolBar1 toolBar;
    PCTextView tvTitle, tvMessage, tvNamevalue, btnPay, tvTextVal_Discount, tvTextVal, tvText_Discount;
    PCTextView tvText, tvDetail, tvMobilevalue, tvemailvalue, tvdeliveryaddress, tvTOtalAmount, tvTOtalAmountCUt;
    NestedScrollView scrollView;
    GiftCardPurcahseDetails giftCardPurchaseResponse;
    ImageView imageLandingScreen;
    PCTextView IVDown;
    LinearLayout llTotal, llClickExpand;
    /**
     * Tracks whether the price breakdown is expanded. It starts false, so the first tap on
     * llClickExpand expands the breakdown.
     */
    boolean click = false;
    RelativeLayout rlDelivery, rlDiscount, rldelivery_add;
    private RelativeLayout erroLayout;
    private ProgressDialog dialog;
    String booktype = "";
    /**
     * Booking data received in the launch intent. It is passed unchanged to the login and payment
     * screens, and summaryData and getStatus fill in or read amounts, discount flags and ids on
     * it. It stays null when the intent has no ticket_booking_details extra.
     */
    PaymentIntentData paymentIntentData = null;
    /**
     * Booking id taken from the launch intent. It is written back onto paymentIntentData after
     * each successful summary load.
     */
    String booking_id = null;
    private LinearLayout otherPaymentOption;
    Pp paymentPreference;
    private String paymentType = "";
    private String currency;
    /**
     * The grouped pattern adds thousands separators and always two decimals. For example, 1234.5
     * becomes "1,234.50" and 0.5 becomes ".50", since the pattern requires no integer digit.
     */
    DecimalFormat df = new DecimalFormat("#,###.00");
    /**
     * The same two-decimal format without grouping. It is used for the amount stored in
     * paymentIntentData, so 1234.5 becomes "1234.50" rather than "1,234.50".
     */
    DecimalFormat df_data = new DecimalFormat("###.00");

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_order_summary);

        NotifyVisitorEvent.showInAppNoti(context);
        // The stored token only decides whether infyenroll runs. summaryData later reads the
        // resulting InfyId.
        if (!TextUtils.isEmpty(PCApplication.InfyToken))
            infyenroll(PCApplication.InfyToken);

        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.GiftCard_Order_Summary_Screen);

        // Currency is read before the views are filled, because adddata and the amount labels
        // prefix every value with it.
        currency = getResources().getString(R.string.currency);
        initHeader();
        initViews();
        // Without the ticket_booking_details extra nothing is loaded, and the scroll view stays
        // hidden because initViews hides it.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            booking_id = paymentIntentData.getBookingID();
            // A user who is not logged in goes to the login screen with the same booking data and
            // no summary request is made here. onNewIntent reloads the summary when this activity
            // receives a new intent.
            if (!PCApplication.getPreference().getBoolean("is_login")) {
                Intent intent = new Intent(context, PCLoginActivity.class);
                intent.putExtra("ticket_booking_details", paymentIntentData);
                intent.putExtra("activity_name", "ordersummary");
                startActivity(intent);
            } else {
                getDataFromApi();
            }

            // paymentType is kept only when present, otherwise it stays "". It is passed to the
            // confirm and cancel dialogs.
            if (paymentIntentData.getPaymentType() != null) {
                paymentType = paymentIntentData.getPaymentType();
            }
        }
    }

    /**
     * Clears InfyId, then sets it to "yes" only when the stored user number equals
     * PCApplication.InfyNumber. summaryData sends InfyId as an extra field only when it is
     * non-empty and PCApplication.Infybool is true.
     */
    void infyenroll(String token) {
        PCApplication.InfyId = "";
        if (PCApplication.getPreference().getString("user_number").equals(PCApplication.InfyNumber))
            PCApplication.InfyId = "yes";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged as a timed event on every resume.
        FlurryAgent.logEvent("GIFT_CARD_ORDER_SUMMARY", true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent reloads the summary from the server, using the intent this activity was
        // originally started with.
        getDataFromApi();
    }

    void initHeader() {
        toolBar = new CommonToolBar1(context);
        toolBar.title = findViewById(R.id.title);
        toolBar.btnBack = findViewById(R.id.btnBack);
        Util.applyLetterSpacing(toolBar.title, getResources().getString(R.string.sound_like_header), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the toolbar does not finish the activity directly. It shows the same
                // confirm dialog as onBackPressed.
                Util.confirmDialog(context, null, null, paymentType, "");
            }
        });
    }

    /**
     * Posts the user id and gift order id to PURCHASE_GIFTCARD_DETAIL and renders the response. On
     * success it also fills paymentIntentData, which the pay buttons and getStatus rely on. A
     * fresh progress dialog is created on each call and handed to the request.
     */
    void summaryData() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String url = PCApi.PURCHASE_GIFTCARD_DETAIL;

        String json = getIntent().getStringExtra("gift_purchase_summary");
        // Gson returns null when the extra is absent, so the order id then falls back to
        // PCApplication.GiftId.
        GiftCardRequest giftCardRequest = new Gson().fromJson(json, GiftCardRequest.class);
        ConcurrentHashMap<String, String> hash = new ConcurrentHashMap<>();
        String userID = PCApplication.getPreference().getString("user_id");
        // The extra field is added only when both conditions hold. ConcurrentHashMap rejects null
        // values, so every value put here must be non-null.
        if (!TextUtils.isEmpty(PCApplication.InfyId) && PCApplication.Infybool) {
            hash.put("infosys", PCApplication.InfyId);
        }
        hash.put("userid", userID);
        if (giftCardRequest != null) {
            hash.put("gcorderid", giftCardRequest.data.getId());
        } else {
            hash.put("gcorderid", PCApplication.GiftId);
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {

            @Override
            public void requestCompleted(String json, int requestType) {
                try {
                    DialogClass.dismissDialog(dialog);

                    Gson gson = new Gson();
                    giftCardPurchaseResponse = gson.fromJson(json, GiftCardPurcahseDetails.class);
                    // Both a "Success" status (any case) and the success code are required. Any
                    // other response goes to PCApiErrorHandler below.
                    if (giftCardPurchaseResponse.getStatus().equalsIgnoreCase("Success") && giftCardPurchaseResponse.getCode() == PCConstants.SUCCESS_CODE) {

                        if (giftCardPurchaseResponse != null) {

                            paymentPreference = giftCardPurchaseResponse.getData().getPp();
                            // An empty or missing preference id hides the quick-pay row and labels
                            // the button "pay". The pay button's click handler applies the same
                            // test, so the label and the action always agree.
                            if (paymentPreference == null || paymentPreference.getId() == null || paymentPreference.getId().equals("")) {
                                otherPaymentOption.setVisibility(View.GONE);
                                Util.applyLetterSpacing(btnPay, context.getString(R.string.pay), PCConstants.LETTER_SPACING);
                            } else {
                                otherPaymentOption.setVisibility(View.VISIBLE);
                                Util.applyLetterSpacing(btnPay, context.getString(R.string.quick_pay), PCConstants.LETTER_SPACING);
                            }
                            // When ch is PCARD or SCARD (case-insensitive), the delivery address
                            // row shows da and p joined by a comma. Otherwise the row is hidden.
                            if (giftCardPurchaseResponse.getData().getch().equalsIgnoreCase("PCARD") || giftCardPurchaseResponse.getData().getch().equalsIgnoreCase("SCARD")) {

                                tvdeliveryaddress.setText(giftCardPurchaseResponse.getData().getDa() + "," + giftCardPurchaseResponse.getData().getP());
                                rldelivery_add.setVisibility(View.VISIBLE);
                            } else {
                                rldelivery_add.setVisibility(View.GONE);
                            }
                            tvTitle.setText(giftCardPurchaseResponse.getData().getTitle());
                            // An empty message hides the message view instead of leaving a blank
                            // line.
                            if(!TextUtils.isEmpty(giftCardPurchaseResponse.getData().getPm()))
                                tvMessage.setText(giftCardPurchaseResponse.getData().getPm());
                            else
                                tvMessage.setVisibility(View.GONE);
                            tvNamevalue.setText(giftCardPurchaseResponse.getData().getRn());
                            tvMobilevalue.setText("+91" + giftCardPurchaseResponse.getData().getM());
                            tvemailvalue.setText(giftCardPurchaseResponse.getData().getEm());

                            // A non-numeric amount throws here. The outer catch then shows the
                            // something-wrong dialog, and the scroll view stays hidden because it
                            // is revealed only after this block.
                            double tot_amt = Double.valueOf(giftCardPurchaseResponse.getData().getA());
                            tvTOtalAmount.setText(currency + df.format(tot_amt));
                            try {
                                if (!TextUtils.isEmpty(giftCardPurchaseResponse.getData().getDis())) {
                                    tvTOtalAmountCUt.setVisibility(View.GONE);
                                    // The discount block runs only when dis is non-empty. A parse
                                    // failure inside it is caught locally, so the rest of the
                                    // summary still renders.
                                    double dis = Double.valueOf(giftCardPurchaseResponse.getData().getDis());
                                    // dis_amount is the price before discount. For example, a
                                    // total of 450 with a discount of 50 gives 500, shown struck
                                    // through as ₹500.00.
                                    double dis_amount = dis + tot_amt;

                                    tvTOtalAmountCUt.setText("₹" + df.format(dis_amount));
                                    tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                                    // Discount percentage, computed in whole rupees
                                    int dis_pert = (int) dis * 100 / ((int) dis + (int) tot_amt);

                                    if (!TextUtils.isEmpty(giftCardPurchaseResponse.getData().getDm())) {
                                        tvText_Discount.setText(giftCardPurchaseResponse.getData().getDm());
                                    }
                                    // The discount is shown as a negative amount, so a discount of
                                    // 50 appears as -₹50.00.
                                    tvTextVal_Discount.setText("-₹" + df.format(dis));

                                    tvText_Discount.setTextColor(getResources().getColor(R.color.orange_));
                                    tvTextVal_Discount.setTextColor(getResources().getColor(R.color.orange_));

                                    if (!TextUtils.isEmpty(giftCardPurchaseResponse.getData().getKd())) {
                                        if (!giftCardPurchaseResponse.getData().isPv()) {
                                            // Runs only when kd is present and pv is false. It
                                            // takes dis_pert plus kd percent off the pre-discount
                                            // amount. For example, 500 with dis_pert 10 and kd "5"
                                            // gives 500 - 15*500/100 = 425, stored as "425.00".
                                            double server_dis = dis_amount - (dis_pert + Double.parseDouble(giftCardPurchaseResponse.getData().getKd())) * dis_amount / 100;
                                            paymentIntentData.setFullamount(df_data.format(server_dis) + "");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // These discount fields are copied in their own try, so a failure
                                // here does not stop the image, breakdown and amount from being
                                // set.
                                paymentIntentData.setCdm(giftCardPurchaseResponse.getData().getCdm());
                                paymentIntentData.setKd(giftCardPurchaseResponse.getData().getKd());
                                paymentIntentData.setKpd(giftCardPurchaseResponse.getData().getKpd());
                                paymentIntentData.setSd(giftCardPurchaseResponse.getData().isSd());
                                paymentIntentData.setPv(giftCardPurchaseResponse.getData().isPv());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ImageLoader.getInstance().displayImage(giftCardPurchaseResponse.getData().getImg(), imageLandingScreen, PCApplication.landingRectangleImageOption);

                            // Builds the breakdown rows from the f list and the dc delivery
                            // charge. A null list throws inside adddata and is caught by the outer
                            // catch.
                            adddata(giftCardPurchaseResponse.getData().getF(), giftCardPurchaseResponse.getData().getDc());
                            // Amount and booking id are set only here, after a successful load.
                            // The pay and payment-options handlers pass paymentIntentData on as it
                            // stands.
                            paymentIntentData.setAmount(giftCardPurchaseResponse.getData().getA());
                            paymentIntentData.setBookingID(booking_id);

                            if (giftCardPurchaseResponse.getData().getPm() != null)
                                giftCardPurchaseResponse.getData().getPm().equalsIgnoreCase("");
                        }
                        // The content is revealed only on the success path. Error responses leave
                        // it hidden and let the error layout take over.
                        scrollView.setVisibility(View.VISIBLE);
                    } else {
                        // Code and message from the failed response go to PCApiErrorHandler, which
                        // receives this activity as the refresh listener.
                        Integer code = giftCardPurchaseResponse.getCode();
                        String error = giftCardPurchaseResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, error, GiftCardOrderSummaryActivity.this, dialog, erroLayout, GiftCardOrderSummaryActivity.this, "giftcard");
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
            public void requestEndedWithError(final VolleyError error, int requestType) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    // Unauthorized or forbidden: refresh the session token and retry
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean success) {
                            // After a successful token refresh the progress dialog is closed and
                            // the whole summary request is repeated. A failed refresh shows the
                            // same server error view as other errors.
                            if (success) {
                                DialogClass.dismissDialog(dialog);
                                getDataFromApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, GiftCardOrderSummaryActivity.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, GiftCardOrderSummaryActivity.this, dialog);
                }
            }

            @Override
            public void requestStarted(int requestType) {

            }
        }, url, hash, 1, "purchasedetail", dialog);
    }

    /**
     * Binds every view, hides the content until summaryData succeeds, and wires the two payment
     * entry points.
     */
    void initViews() {
        erroLayout = findViewById(R.id.erroLayout);
        llTotal = findViewById(R.id.llTotal);
        IVDown = findViewById(R.id.IVDown);
        imageLandingScreen = findViewById(R.id.imageLandingScreen);
        llClickExpand = findViewById(R.id.llClickExpand);
        llClickExpand.setOnClickListener(this);
        rlDelivery = findViewById(R.id.rlDelivery);
        rlDiscount = findViewById(R.id.rlDiscount);
        rldelivery_add = findViewById(R.id.rldelivery_add);

        scrollView = findViewById(R.id.scrollView);
        scrollView.setVisibility(View.GONE);

        btnPay = findViewById(R.id.btnPay);
        tvTextVal = findViewById(R.id.tvTextVal);
        tvTOtalAmount = findViewById(R.id.tvTOtalAmount);
        tvTOtalAmountCUt = findViewById(R.id.tvTOtalAmountCUt);
        tvText = findViewById(R.id.tvText);
        tvText_Discount = findViewById(R.id.tvText_Discount);
        tvTextVal_Discount = findViewById(R.id.tvTextVal_Discount);
        tvTitle = findViewById(R.id.tvTitle);
        tvDetail =findViewById(R.id.tvDetail);
        tvMessage =findViewById(R.id.tvMessage);
        tvNamevalue = findViewById(R.id.tvNamevalue);
        tvMobilevalue = findViewById(R.id.tvMobilevalue);
        tvemailvalue = findViewById(R.id.tvemailvalue);
        tvdeliveryaddress = findViewById(R.id.tvdeliveryaddress);

        // Default label. summaryData may change it to "quick pay" once a payment preference is
        // known.
        Util.applyLetterSpacing(btnPay, getResources().getString(R.string.pay), PCConstants.LETTER_SPACING);

        otherPaymentOption = (LinearLayout) findViewById(R.id.includeOtherPaymentOption);
        otherPaymentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row always opens the full payment options screen, whatever the saved
                // preference is.
                Intent intent = new Intent(context, PCOtherPaymentOptionsActivity.class);
                intent.putExtra("ticket_booking_details", paymentIntentData);
                intent.putExtra("activity_name", "ordersummary");
                startActivity(intent);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-preference test as in summaryData. With no saved option the user
                // picks one on the options screen; otherwise the saved option is started directly.
                if (paymentPreference == null || paymentPreference.getId() == null || paymentPreference.getId().equals("")) {
                    Intent intent = new Intent(context, PCOtherPaymentOptionsActivity.class);
                    intent.putExtra("ticket_booking_details", paymentIntentData);
                    intent.putExtra("activity_name", "ordersummary");
                    startActivity(intent);
                } else {
                    // The preference name becomes the payment title and is also sent as the
                    // analytics event name.
                    paymentIntentData.setTitle(paymentPreference.getName());
                    eventclevertap(CleverTapAPIClass.Paymentselect, paymentPreference.getName());
                    // "giftcard" maps to GIFTCARD, and the four food or movie types map to FOOD.
                    // Any other type sets BOOKING and returns before selectPaymentOptions.
                    // booktype stays "" unless this branch runs, and getStatus sends whatever it
                    // holds.
                    if ("giftcard".equals(paymentIntentData.getPaymentType())) {
                        booktype = "GIFTCARD";
                    } else if (!"ordersnacks".equals(paymentIntentData.getPaymentType()) && !"chooseMovie".equals(paymentIntentData.getPaymentType()) && !"myBookings".equals(paymentIntentData.getPaymentType()) && !"inTheatre".equals(paymentIntentData.getPaymentType())) {
                        booktype = "BOOKING";
                        return;
                    } else {
                        booktype = "FOOD";
                    }
                    Util.selectPaymentOptions(GiftCardOrderSummaryActivity.this, paymentPreference.getId(), paymentIntentData, booktype, false, "", "", null);
                }
            }
        });
    }

    /**
     * Sends a single name property under the given event name. Any exception from the analytics
     * call is swallowed so the payment flow continues.
     */
    public void eventclevertap(String eventname, String name) {
        try {

            HashMap<String, Object> eventDetailgift = new HashMap<>();
            eventDetailgift.put(CleverTapAPIClass.Name, name);
            CleverTapAPIClass.pushEvent(context, eventDetailgift, eventname);
        } catch (Exception e) {
        }

    }

    /**
     * Single entry point for loading the summary. It is used by onCreate, onNewIntent, the
     * error-view refresh and the token-refresh retry.
     */
    private void getDataFromApi() {
        summaryData();
    }

    @Override
    public void onRefereshClick() {
        getDataFromApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.logEvent("GIFT_CARD_ORDER_SUMMARY", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 300, a result with no data is ignored. RESULT_OK confirms the payment
        // with the no-payload status check, and RESULT_CANCELED logs the failure event and shows
        // the transaction-failed dialog.
        if (requestCode == 300) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    getStatus(null, 0);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    WelmeTixApi.getInstance(this.context).event("Trnsc_FLD", null, "7", "1");
                    DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                }
            }
        } else {
            try {
                // For other request codes every extra is copied into a details object under a
                // wrapper. Null data or an empty key throws, and the outer catch answers with
                // onBackPressed.
                Bundle bundle = data.getExtras();
                JSONObject details = new JSONObject();
                try {
                    // Keys are sent with a lower-case first letter, values read with the original key
                    for (String key : bundle.keySet()) {
                        details.put(Character.toString(key.charAt(0)).toLowerCase() + key.substring(1), bundle.getString(key));
                    }
                    JSONObject wrapper = new JSONObject();
                    wrapper.put("details", details);
                    // A mode of 1 makes getStatus post the wrapped details to CHECK_STATUS.
                    getStatus(wrapper, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Clears the static selection shared with GiftCardActivity. Any exception is ignored
            // so the confirm dialog still appears.
            GiftCardActivity.selectedGclist.clear();
        } catch (Exception e) {

        }
        // super.onBackPressed is not called, so the activity closes only through the confirm
        // dialog.
        Util.confirmDialog(context, null, null, paymentType, "");
    }


    /**
     * Confirms a payment with the server. Mode 1 posts the wrapped details to CHECK_STATUS; any
     * other mode posts to the checksum URL with the paydone suffix and no payload. Both modes add
     * user id, booktype, booking id and, when present, transaction id.
     */
    void getStatus(JSONObject wrapper, int i) {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String url = "";
        ConcurrentHashMap<String, String> hash = new ConcurrentHashMap<>();

        if (i == 1) {
            url = PCApi.CHECK_STATUS;
            hash.put("data", wrapper.toString());
        } else {
            url = PCApi.phonepe_checksum + "paydone";
        }

        hash.put("userid", PCApplication.getPreference().getString("user_id"));
        hash.put("booktype", booktype);
        hash.put("bookingid", paymentIntentData.getBookingID());
        // ConcurrentHashMap throws on null values, so the transaction id is added only when it
        // exists.
        if (paymentIntentData.getTransactionID() != null)
            hash.put("transid", paymentIntentData.getTransactionID());
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String json, int type) {
                try {
                    DialogClass.dismissDialog(dialog);

                    Gson gson = new Gson();
                    // The same JSON is parsed twice: the model gives result and code, and the raw
                    // object gives output.p.
                    LoyalityPromoModel adddata = gson.fromJson(json, LoyalityPromoModel.class);

                    JSONObject jsonObject = new JSONObject(json);
                    if (adddata.result.equalsIgnoreCase("Success") && adddata.code == PCConstants.SUCCESS_CODE) {
                        // Only the string "false" (any case) counts as a failed payment. Any other
                        // value of p builds the ticket and finishes this activity, and a missing
                        // output or p throws into the catch below.
                        String status = jsonObject.getJSONObject("output").getString("p");

                        if (status.equalsIgnoreCase("false")) {
                            WelmeTixApi.getInstance(GiftCardOrderSummaryActivity.this.context).event("Trnsc_FLD", null, "7", "1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());

                        } else {
                            TicketView.makeTicket( paymentIntentData, context,booktype);
                            finish();
                        }

                    } else {
                        WelmeTixApi.getInstance(GiftCardOrderSummaryActivity.this.context).event("Trnsc_FLD", null, "7", "1");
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
            public void requestEndedWithError(VolleyError error, int errorCode) {
                DialogClass.dismissDialog(dialog);
                new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                    @Override
                    public void onPressed() {
                        // Pressing OK repeats the status check with the same wrapper and mode, as
                        // many times as the request keeps failing.
                        getStatus(wrapper, i);
                    }
                }).show();
            }

            @Override
            public void requestStarted(int request) {

            }
        }, url, hash, 1, "getStatus", dialog);
    }

    /**
     * Rebuilds the breakdown rows from scratch, so repeated loads do not duplicate rows. Each
     * label is currency plus n, and each value is v formatted with df.
     */
    public void adddata(List<F> list, String dc) {
        llTotal.removeAllViews();
        PCTextView tvRowText, tvRowValue;
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_gift_total_row, llTotal, false);
            tvRowText = view.findViewById(R.id.tvText);
            tvRowValue = view.findViewById(R.id.tvTextVal);
            tvRowText.setText(currency + list.get(i).getN());
            // A non-numeric v throws here and aborts the remaining rows. The exception reaches
            // summaryData's catch.
            double value = Double.valueOf(list.get(i).getV());
            tvRowValue.setText(currency + df.format(value));
            llTotal.addView(view);
        }

        if (!TextUtils.isEmpty(dc)) {
            tvText.setText(getString(R.string.Delivery_data));
            // A "Rs. " prefix is removed before adding the currency, so "Rs. 40" shows as currency
            // plus "40". An empty dc hides the delivery and discount rows instead.
            tvTextVal.setText(currency + dc.replaceAll("Rs. ", ""));

        } else {
            rlDelivery.setVisibility(View.GONE);
            rlDiscount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llClickExpand:
                // Collapsing hides the breakdown, delivery and discount rows, shows the detail
                // text again and resets the arrow. A rotation of 360 draws the same as 0.
                if (click) {
                    tvDetail.setVisibility(View.VISIBLE);
                    IVDown.setRotation(360);
                    llTotal.setVisibility(View.GONE);
                    rlDelivery.setVisibility(View.GONE);
                    rlDiscount.setVisibility(View.GONE);

                    click = false;
                } else {
                    tvDetail.setVisibility(View.INVISIBLE);
                    IVDown.setRotation(180);
                    llTotal.setVisibility(View.VISIBLE);
                    // When expanding, the delivery row shows only if adddata filled its value, and
                    // the discount row only if the response has a discount.
                    if (!TextUtils.isEmpty(tvTextVal.getText().toString()))
                        rlDelivery.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(giftCardPurchaseResponse.getData().getDis()))
                        rlDiscount.setVisibility(View.VISIBLE);
                    click = true;
                }
                break;
        }
    }

}
