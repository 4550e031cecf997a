/*
 * Lets the user enter one or more coupon codes for a booking, either as an mCoupon with card and
 * mobile details or as star passes, and submits them to the server. onCreate copies booking values
 * from the intent into fields, and initView wires the views. The first window-focus event adds the
 * first coupon field. Coupon fields live in couponContainer as horizontal rows of one or two
 * CouponEditText views: addCoupon and deleteCoupon keep only the last row able to hold a single
 * field, and getCount relies on that layout. Pressing redeem validates the input, collects the
 * codes and calls redeemCoupon, which shows a progress dialog and hands off to
 * hitPromoAndCouponApi. That method posts the request, prints tickets on success, marks rejected
 * codes, and on a 401 or 403 refreshes the token and retries.
 */
package com.brabera.ui.offers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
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
import com.brabera.sessiontimer.PCTimer;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.offers.dao.Data;
import com.brabera.ui.offers.dao.InvalidCoupon;
import com.brabera.ui.offers.dao.MCoupon;
import com.brabera.ui.offers.dao.MCouponResponse;
import com.brabera.ui.offers.dao.StarPass;
import com.brabera.ui.offers.view.CouponEditText;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.FontClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the click listener for the plus, minus and redeem buttons, as the refresh listener
 * passed to the error handlers, and as the touch listener that clears the error background on the
 * card and mobile fields.
 */
public class PcMCouponRedeemActivity extends PCBaseActivity implements View.OnClickListener, ViewRefreshListener, View.OnTouchListener {
    /**
     * Holds one horizontal row per coupon pair; each row holds one or two CouponEditText views,
     * and only the last row may hold one.
     */
    private LinearLayout couponContainer;
    private PaymentIntentData paymentIntentData;
    private CommonToolBar1 toolBar;
    private RelativeLayout errorLayout;
    private ProgressDialog dialog;
    private PCTextView plusBtn, minusBtn, counterTextView;
    private PCTextView btnRedeem;
    private EditText cardNumber;
    private EditText mobileNumber;
    /**
     * Compared case-insensitively with PaymentType.M_COUPON.type to choose the card and mobile
     * section, the code length limit (8 versus 10), the endpoint and the validation rules.
     */
    private String paymentOptionMode;
    private LinearLayout linearLayout;
    private PCTextView paymentAmountTextView;
    private Activity context = this;
    private String bookingId = "";
    private String payableAmount = "";
    private String paymentType = "";
    private PCOkDialog alertDailog;
    /**
     * Parsed from the "p" field of a successful response and passed to TicketView.printTickets.
     */
    private boolean payment;
    /**
     * Makes onWindowFocusChanged add the first coupon field only once, although focus changes can
     * repeat.
     */
    private boolean isFristTimeCalled = true;
    private String title = "";
    /**
     * Upper limit for the plus button; it stays 0 when the booking has no selected seats, in which
     * case plus never adds a field.
     */
    private int maxSeatSelected;
    private PCTextView text, errorMessage, dataTextView;
    private String tc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcoupon_redeem);
        GoogleAnalyitics.setGoogleAnalyticsScreen(PcMCouponRedeemActivity.this, GoogleAnalyitics.Coupon_Redeem_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
        // Forwarded as the "booktype" request parameter and to TicketView.printTickets; it keeps
        // its empty default when the extra is absent.
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");
        }
        // Booking values are copied only when the parcelable is present, and each null getter
        // leaves its empty-string default, so later string use does not meet null.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            paymentOptionMode = getIntent().getStringExtra("payment_mode");
            if (paymentIntentData.getBookingID() != null) {
                bookingId = paymentIntentData.getBookingID();
            }
            if (paymentIntentData.getAmount() != null) {
                payableAmount = paymentIntentData.getAmount();
            }
            if (paymentIntentData.getPaymentType() != null) {
                paymentType = paymentIntentData.getPaymentType();
            }
            if (paymentIntentData.getTitle() != null) {
                title = paymentIntentData.getTitle();
            }
            if (paymentIntentData.getSelectedSeats() != 0) {
                maxSeatSelected = paymentIntentData.getSelectedSeats();
            }
            if (paymentIntentData.getTc() != null) {
                tc = paymentIntentData.getTc();
            }
        }
        initHeader();
        initView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared session timer at this activity each time it comes to the foreground.
        PCTimer.context = this;
    }

    private void initHeader() {
        toolBar = new CommonToolBar1(context);
        toolBar.title = (PCTextView) findViewById(R.id.title);
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBack);
        // The booking title is shown upper-cased with the app's letter spacing.
        Util.applyLetterSpacing(toolBar.title, title.toUpperCase(), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Adding the first field is deferred to here because addCoupon sizes single-field rows
        // from couponContainer.getWidth(), which is still 0 before the first layout pass.
        if (isFristTimeCalled) {
            addCoupon();
            counterTextView.setText("" + getCount());
            isFristTimeCalled = false;
        }
    }

    private void initView() {
        dataTextView = (PCTextView) findViewById(R.id.dataTextView);
        // The terms text arrives as HTML and is rendered with clickable links.
        dataTextView.setText(Html.fromHtml(tc));
        dataTextView.setMovementMethod(LinkMovementMethod.getInstance()); //This makes links clickable.
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        cardNumber = (EditText) findViewById(R.id.cardNumber);
        mobileNumber = (EditText) findViewById(R.id.mobileNumber);
        // The card and mobile inputs only apply to mCoupon, so the section is hidden for other
        // modes.
        if (!paymentOptionMode.equalsIgnoreCase(PaymentType.M_COUPON.type)) {
            linearLayout.setVisibility(View.GONE);
        }
        btnRedeem = (PCTextView) findViewById(R.id.btnRedeem);
        Util.applyLetterSpacing(btnRedeem, getString(R.string.apply), PCConstants.LETTER_SPACING);
        errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
        couponContainer = (LinearLayout) findViewById(R.id.couponContainer);
        plusBtn = ((PCTextView) findViewById(R.id.plus));
        minusBtn = ((PCTextView) findViewById(R.id.minus));
        counterTextView = (PCTextView) findViewById(R.id.tvCounter);
        paymentAmountTextView = (PCTextView) findViewById(R.id.paymentAmountTextView);
        paymentAmountTextView.setText("PAYABLE AMOUNT Rs. " + payableAmount);
        errorMessage = (PCTextView) findViewById(R.id.errorMessage);
        counterTextView.setText("" + getCount());
        plusBtn.setOnClickListener(this);
        minusBtn.setOnClickListener(this);
        btnRedeem.setOnClickListener(this);
        mobileNumber.setOnTouchListener(this);
        cardNumber.setOnTouchListener(this);
        text = (PCTextView) findViewById(R.id.text);
        // getBoolean returns false when "ca_a" is missing, so in that case the "ca_t" text is
        // shown.
        if (!getIntent().getExtras().getBoolean("ca_a")) {
            text.setText(getIntent().getExtras().getString("ca_t"));
        }
    }

    String bookType = "";

    /**
     * Builds the form parameters, joins the codes into one string and posts it to url. type picks
     * the extra parameters: "mcoupon" adds card, mobile and codes, "starpass" adds codes, and any
     * other value adds none of them.
     */
    void hitPromoAndCouponApi(final ArrayList<String> codeList, String url, final String type) {
        ConcurrentHashMap<String, String> paramMap = new ConcurrentHashMap<>();
        paramMap.put("userid", PCApplication.getPreference().getString("user_id"));
        paramMap.put("cinemacode", paymentIntentData.getCinemaID());
        paramMap.put("transid", paymentIntentData.getTransactionID());
        paramMap.put("bookingid", bookingId);
        paramMap.put("booktype", bookType);
        Pvrlog.write("==coupon List==", codeList.toString());
        String coupon = "";
        // Joins the codes with commas and no trailing separator, so ["AB12", "CD34"] becomes
        // "AB12,CD34".
        for (int i = 0; i < codeList.size(); i++) {
            if (i == 0) {
                coupon = codeList.get(i).toString();
            } else {
                coupon = coupon + "," + codeList.get(i).toString();
            }
        }
        Pvrlog.write("==coupon ==", coupon);
        if (type.equals("mcoupon")) {
            paramMap.put("mccard", cardNumber.getText().toString());
            paramMap.put("mcmobile", mobileNumber.getText().toString());
            paramMap.put("mCoupons", coupon);
            Bundle bundle = new Bundle();
            bundle.putString("name", coupon);
            FirebaseEvent.hitEvent(context, "mCoupon", bundle);
        } else if (type.equals("starpass")) {
            paramMap.put("starpasses", coupon);
            Bundle bundle = new Bundle();
            bundle.putString("name", coupon);
            FirebaseEvent.hitEvent(context, "Starpass", bundle);
        }
        // The request is sent with request type 1 and tag "promo_coupon", and the progress dialog
        // is passed to the helper.
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {

            }

            @Override
            public void requestCompleted(String response, int requestType) {
                // The dialog is dismissed before parsing so it does not stay up on any result
                // branch.
                DialogClass.dismissDialog(dialog);
                try {
                    Gson gson = new Gson();
                    MCouponResponse couponResponse = gson.fromJson(response, MCouponResponse.class);
                    // Success requires both the "Success" status (any case) and
                    // PCConstants.SUCCESS_CODE; either alone falls through to the other branches.
                    if (couponResponse.getStatus().equalsIgnoreCase("Success") && couponResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        // Boolean.parseBoolean yields true only for "true" in any case; null or
                        // any other text gives false.
                        payment = Boolean.parseBoolean(couponResponse.getData().getP());
                        TicketView.printTickets(context, payment, paymentIntentData,bookType);
                    } else if (couponResponse.getCode() == 14001) {
                        Data data = couponResponse.getData();
                        if (data.getInvalidCoupons() != null && data.getInvalidCoupons().size() > 0) {
                            String message = "";
                            // Each entry becomes "id : msg". With one invalid coupon the condition
                            // is false for i = 0, so no newline is added; with two or more it
                            // holds for every i, so every entry, including the last, ends with
                            // "\n".
                            for (int i = 0; i < data.getInvalidCoupons().size(); i++) {
                                message = message + data.getInvalidCoupons().get(i).getId() + " : " + data.getInvalidCoupons().get(i).getMsg();
                                if (i != 0 || i != data.getInvalidCoupons().size() - 1) {
                                    message = message + "\n";
                                }
                            }
                            // The matching input fields are highlighted as invalid as well as
                            // listed in the message text.
                            invalidCouponField(data.getInvalidCoupons());
                            errorMessage.setText(message);
                            errorMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // All other codes are handed to the shared API error handler along with
                        // the dialog, error layout and payment type.
                        PCApiErrorHandler.handleErrorMessage(couponResponse.getCode(), couponResponse.getMessage(), context, dialog, errorLayout,PcMCouponRedeemActivity.this,paymentIntentData.getPaymentType());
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
                // On a 401 or 403 the session token is refreshed first. If refreshing succeeds the
                // same code list is resubmitted through redeemCoupon; otherwise the server error
                // view is shown.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSessionCreated) {

                            if (isSessionCreated) {
                                // The old dialog is closed because redeemCoupon creates and stores
                                // a new one.
                                DialogClass.dismissDialog(dialog);
                                redeemCoupon(codeList);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, PcMCouponRedeemActivity.this, null, PcMCouponRedeemActivity.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PcMCouponRedeemActivity.this, null, PcMCouponRedeemActivity.this, dialog);
                }

            }
        }, url, paramMap, 1, "promo_coupon", dialog);
    }

    /**
     * Stores a fresh progress dialog in the field, which the request callbacks later dismiss, and
     * then chooses the mCoupon or star-pass endpoint from paymentOptionMode.
     */
    private void redeemCoupon(ArrayList<String> list) {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        if (paymentOptionMode.equalsIgnoreCase(PaymentType.M_COUPON.type)) {


            MCoupon mCoupon = new MCoupon(mobileNumber.getText().toString(), cardNumber.getText().toString(), list, bookingId);
            Gson gson = new Gson();
            gson.toJson(mCoupon);
            hitPromoAndCouponApi(list, PCApi.MCOUPON, "mcoupon");
        } else {
            StarPass starPass = new StarPass(list, bookingId);
            Gson gson = new Gson();
            gson.toJson(starPass);
            hitPromoAndCouponApi(list, PCApi.STAR_PASS, "starpass");

        }

    }


    /**
     * Visits every field in every row and gives it the invalid background when its text matches a
     * rejected coupon id (ignoring case); fields that do not match keep their current background.
     */
    private void invalidCouponField(List<InvalidCoupon> invalidCouponList) {
        if (couponContainer.getChildCount() > 0) {
            for (int i = 0; i < couponContainer.getChildCount(); i++) {
                LinearLayout linearLayout1 = (LinearLayout) couponContainer.getChildAt(i);
                if (linearLayout1 != null) {
                    for (int j = 0; j < linearLayout1.getChildCount(); j++) {
                        CouponEditText couponEditText = (CouponEditText) linearLayout1.getChildAt(j);
                        for (InvalidCoupon invalidCoupon : invalidCouponList) {
                            if (couponEditText.getText().toString().equalsIgnoreCase(invalidCoupon.getId())) {
                                couponEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Adds one coupon field. If the last row holds one field, that row is replaced by a full-width
     * row of two fields that keeps the first field's text. Otherwise a new half-width row with one
     * empty field is appended, and with no rows the first such row is created.
     */
    private void addCoupon() {

        LinearLayout.MarginLayoutParams params = null;
        if (couponContainer.getChildCount() > 0) {
            LinearLayout linearLayout = (LinearLayout) couponContainer.getChildAt(couponContainer.getChildCount() - 1);
            if (linearLayout != null && linearLayout.getChildCount() == 1) {
                CouponEditText couponEditText = (CouponEditText) linearLayout.getChildAt(0);
                couponContainer.removeView(couponContainer.getChildAt(couponContainer.getChildCount() - 1));
                // A two-field row fills the container width, and the weight of 2 splits it between
                // two children of weight 1 each.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
                params.setMargins(0, Util.convertDpToPixel(10, context), 0, 0);
                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setLayoutParams(params);
                for (int i = 0; i < 2; i++) {
                    // getCount runs after the old row is removed and before the new one is added,
                    // so it stays fixed during the loop. With rows [2,1], the count drops to 2,
                    // the new fields get ids 3 and 4, and the first is refilled with the old text.
                    addChild(linearLayout1, getCount() + i + 1, i == 0 ? couponEditText.getText().toString() : "");
                }
                couponContainer.addView(linearLayout1);
            } else {

                // A single field takes half the container width so it lines up with the left
                // column of the full rows; with rows [2,2] the new field is hinted "Coupon 5".
                params = new LinearLayout.LayoutParams(couponContainer.getWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, Util.convertDpToPixel(10, context), 0, 0);
                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setLayoutParams(params);
                addChild(linearLayout1, getCount() + 1, "");
                couponContainer.addView(linearLayout1);
            }

        } else {

            // With no rows yet the count is 0, so the first field is hinted "Coupon 1".
            params = new LinearLayout.LayoutParams(couponContainer.getWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, Util.convertDpToPixel(10, context), 0, 0);

            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setLayoutParams(params);
            addChild(linearLayout1, getCount() + 1, "");
            couponContainer.addView(linearLayout1);
        }

    }


    /**
     * Creates one styled CouponEditText and appends it to parentLayout. An empty code gives a hint
     * "Coupon <id>"; otherwise the code becomes its text. Its right-hand close icon clears the
     * text and resets the error background.
     */
    private void addChild(LinearLayout parentLayout, int id, String code) {
        LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.convertDpToPixel(38, context), 1);
        params.setMargins(Util.convertDpToPixel(10, context), 0, 0, 0);
        CouponEditText couponEditText = new CouponEditText(this);
        couponEditText.setLayoutParams(params);
        couponEditText.setBackgroundResource(R.drawable.edittext_default_selector);
        couponEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close, 0);
        couponEditText.setSingleLine(true);
        couponEditText.setAllCaps(true);
        couponEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Entries are capped at 8 characters in mCoupon mode and at 10 otherwise.
        couponEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(paymentOptionMode.equalsIgnoreCase(PaymentType.M_COUPON.type) ? 8 : 10)});
        couponEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        couponEditText.setTextColor(getResources().getColor(R.color.h11color));
        FontClass.sethelveticaNeueRegular(couponEditText);
        couponEditText.setPadding(Util.convertDpToPixel(10, context), 0, Util.convertDpToPixel(8, context), 0);
        if (TextUtils.isEmpty(code)) {
            couponEditText.setHint("Coupon " + id);
        } else {
            couponEditText.setText(code);
        }
        // The view is tagged with itself so the drawable click callback can get back to the field
        // from the view it receives.
        couponEditText.setTag(couponEditText);
        couponEditText.setDrawableClickListener(new CouponEditText.DrawableClickListener() {
            @Override
            public void onClick(CouponEditText.DrawableClickListener.DrawablePosition position, View view) {

                switch (position) {
                    case RIGHT:
                        ((CouponEditText) view.getTag()).setText("");
                        ((CouponEditText) view.getTag()).setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                        break;

                    default:
                        break;
                }
            }
        }, couponEditText);

        parentLayout.addView(couponEditText);


    }

    /**
     * Plus adds a field only while the count is below maxSeatSelected, and minus keeps at least
     * one field. Redeem submits only when every field is filled and, in mCoupon mode, the card and
     * mobile checks pass.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plus:
                if (getCount() < maxSeatSelected) {
                    addCoupon();
                    // Plus updates the counter here, while deleteCoupon updates it itself.
                    counterTextView.setText("" + getCount());
                }
                break;
            case R.id.minus:
                if (getCount() > 1) {
                    deleteCoupon();
                }
                break;
            case R.id.btnRedeem:
                // Besides collecting the codes, getCouponCode marks empty fields as invalid, so
                // the list size equals getCount() only when no field is empty.
                ArrayList<String> codeList = getCouponCode();
                if (paymentOptionMode.equalsIgnoreCase(PaymentType.M_COUPON.type)) {
                    boolean isValidFields = validateInputFields();
                    if (isValidFields && codeList != null && codeList.size() == getCount()) {
                        redeemCoupon(codeList);
                    } else {
                        errorMessage.setText(getErrorMessage());
                        errorMessage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (codeList != null && codeList.size() == getCount()) {
                        redeemCoupon(codeList);
                    } else {
                        errorMessage.setText("Coupon code required");
                        errorMessage.setVisibility(View.VISIBLE);
                    }
                }
                break;

        }

    }

    /**
     * Collects newline-separated messages for each failed rule. The card must be exactly 4
     * characters and the mobile exactly 5. For example, card "123" with an empty mobile gives
     * "Credit card invalid\nMobile number required", and "Coupon code required" is appended when
     * any field is empty.
     */
    private String getErrorMessage() {
        String errorMessage = "";
        if (!InputTextValidator.hasText(cardNumber) && !InputTextValidator.hasText(mobileNumber)) {
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = errorMessage + "Credit card and mobile number required";
            } else {
                errorMessage = errorMessage + "\n" + "Credit card and mobile number required";
            }

        } else {
            if (!InputTextValidator.hasText(cardNumber)) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = errorMessage + "Credit card required";
                } else {
                    errorMessage = errorMessage + "\n" + "Credit card required";
                }

            } else if (cardNumber.getText().toString().length() != 4) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = errorMessage + "Credit card invalid";
                } else {
                    errorMessage = errorMessage + "\n" + "Credit card invalid";
                }

            }

            if (!InputTextValidator.hasText(mobileNumber)) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = errorMessage + "Mobile number required";
                } else {
                    errorMessage = errorMessage + "\n" + "Mobile number required";
                }

            } else if (mobileNumber.getText().toString().length() != 5) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = errorMessage + "Mobile number invalid";
                } else {
                    errorMessage = errorMessage + "\n" + "Mobile number invalid";
                }

            }
        }
        // getCouponCode is called twice here, and each call again sets the invalid background on
        // empty fields.
        if (getCouponCode() != null && getCouponCode().size() != getCount()) {
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = errorMessage + "Coupon code required";
            } else {
                errorMessage = errorMessage + "\n" + "Coupon code required";
            }

        }


        return errorMessage;
    }

    /**
     * Sets each field's background to default or invalid by its own rule. Returns true only when
     * the card has exactly 4 characters and the mobile exactly 5.
     */
    private boolean validateInputFields() {

        if (InputTextValidator.hasText(mobileNumber) && mobileNumber.getText().toString().length() == 5) {
            mobileNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
        } else {
            mobileNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
        }

        if (InputTextValidator.hasText(cardNumber) && cardNumber.getText().toString().length() == 4) {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));

        } else {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
        }

        return InputTextValidator.hasText(cardNumber) && InputTextValidator.hasText(mobileNumber)
                && mobileNumber.getText().toString().length() == 5 && cardNumber.getText().toString().length() == 4;
    }

    /**
     * Removes the last coupon field. A single-field last row is dropped entirely. A two-field row
     * is replaced by a half-width row holding only the first field's text, so any text in the
     * second field is lost.
     */
    private void deleteCoupon() {
        LinearLayout.MarginLayoutParams params = null;
        if (couponContainer.getChildCount() > 0) {
            LinearLayout linearLayout = (LinearLayout) couponContainer.getChildAt(couponContainer.getChildCount() - 1);
            if (linearLayout != null && linearLayout.getChildCount() == 1) {
                couponContainer.removeView(linearLayout);
            } else {
                CouponEditText editText = (CouponEditText) linearLayout.getChildAt(0);
                couponContainer.removeView(linearLayout);
                params = new LinearLayout.LayoutParams(couponContainer.getWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, Util.convertDpToPixel(10, context), 0, 0);
                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setLayoutParams(params);
                // The count is taken after removal: with rows [2,2] it is 2, the rebuilt field
                // gets id 3, and the total becomes 3.
                addChild(linearLayout1, getCount() + 1, editText.getText().toString());
                couponContainer.addView(linearLayout1);
            }

        }
        couponContainer.invalidate();

        counterTextView.setText("" + getCount());

    }

    /**
     * Derives the number of fields from the row layout. With one row it returns that row's child
     * count; with more rows, each row before the last counts as 2 plus the last row's children.
     * For rows [2,2,1] that is 2*2+1 = 5, and with no rows it is 0.
     */
    private int getCount() {
        int count = 0;
        if (couponContainer.getChildCount() == 1) {
            count = ((LinearLayout) couponContainer.getChildAt(couponContainer.getChildCount() - 1)).getChildCount();

        } else if (couponContainer.getChildCount() > 1) {
            count = ((couponContainer.getChildCount() - 1) * 2) + ((LinearLayout) couponContainer.getChildAt(couponContainer.getChildCount() - 1)).getChildCount();
        }
        return count;
    }

    /**
     * Returns a new list, empty when nothing is entered, with the text of every non-empty field in
     * row order, and gives each empty field the invalid background.
     */
    private ArrayList<String> getCouponCode() {
        ArrayList<String> codeList = new ArrayList<>();
        if (couponContainer.getChildCount() > 0) {
            for (int i = 0; i < couponContainer.getChildCount(); i++) {
                LinearLayout linearLayout1 = (LinearLayout) couponContainer.getChildAt(i);
                if (linearLayout1 != null) {
                    for (int j = 0; j < linearLayout1.getChildCount(); j++) {
                        CouponEditText couponEditText = (CouponEditText) linearLayout1.getChildAt(j);
                        if (!TextUtils.isEmpty(couponEditText.getText().toString())) {
                            // Text is upper-cased here because setAllCaps only changes how the
                            // text is displayed and the input-type flag only hints the keyboard,
                            // so the stored text can still hold lowercase letters.
                            codeList.add(couponEditText.getText().toString().toUpperCase());
                        } else {
                            couponEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
                        }

                    }
                }
            }
        }
        return codeList;
    }


    /**
     * Retry from the error view resubmits whatever codes are filled, as long as there is at least
     * one. It skips the count and card or mobile checks that the redeem button applies.
     */
    @Override
    public void onRefereshClick() {
        ArrayList<String> codeList = getCouponCode();
        if (codeList != null && codeList.size() > 0) {
            redeemCoupon(codeList);
        }
    }

    /**
     * Touching the card or mobile field clears its invalid background; returning false lets the
     * EditText still take focus and place the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText snack = (EditText) v;
        snack.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));

        return false;
    }
}
