/*
 * Lets the user apply a promo code or a voucher code, or finish an OTP-based payment, for a
 * booking passed in through the intent, and hands a successful result to TicketView.printTickets.
 * The "type" extra picks the mode: "promo" and "voucher" show the code panel, and any other value
 * shows the phone/OTP panel. Code submissions go through setDataToApi, which asks for confirmation
 * via openDialog when the code matches a promomap key, before usePromoCode posts it. The OTP flow
 * runs getOtpHyatt and then submitOtp, with hit_count recording which step the button is on. All
 * three requests share the dialog field and the same error handling: 401/403 refreshes the token
 * and replays the request, and other failures go to ErrorViewHandler.
 */
package com.brabera.ui.offers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.brabera.ui.offers.dao.MCouponResponse;
import com.brabera.ui.otherpaymentoptions.dao.Promomap;
import com.brabera.util.DialogClass;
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
 * Implements ViewRefreshListener so that onRefereshClick can rerun the current request from the
 * error layout.
 */
public class PCPromoCodeActivity extends PCBaseActivity implements ViewRefreshListener {

    /**
     * Activity reference used by helpers, dialogs and Volley callbacks; inside anonymous listeners
     * a bare this would mean the listener, so this field is used instead.
     */
    Activity context = this;

    private EditText promoCode,otpEditText,phonelIdEditText;
    private PCTextView promoCodeValidationMessage,phoneValidationMessage;
    private PCTextView otpValidationMessage;
    private PCTextView btnPay, amount, resendOTP;
    private PaymentIntentData paymentIntentData;
    /**
     * These three fields are filled from PaymentIntentData in onCreate and stay empty when the
     * extra or a getter returns null, so requests then send empty strings for them.
     */
    private String bookingId = "";
    private String payableAmount = "";
    private String paymentType = "";
    private RelativeLayout otpLayout;
    /**
     * Progress dialog shared by every request path: each path creates it just before posting, and
     * the callbacks and error handlers dismiss it, so each new request replaces the reference to
     * the previous one.
     */
    private ProgressDialog dialog;
    /**
     * Result of parsing the response's P field with Boolean.parseBoolean; it is passed on to
     * TicketView.printTickets.
     */
    private boolean payment;
    /**
     * OTP step marker: 0 until getOtpHyatt succeeds, then 1, which makes the pay button call
     * submitOtp instead of requesting another OTP.
     */
    int hit_count = 0;
    private PCTextView dataTextView;
    String title = "";
    String tc = "";
    String bookType = "";
    /**
     * Code-to-message pairs from the "Promomaplist" extra; a code found here must be confirmed
     * before it is applied. It can become null when the extra is missing, which setDataToApi
     * checks for.
     */
    List<Promomap> promomap = new ArrayList<>();
    LinearLayout promoView, hayattView;
    /**
     * HTML message of the promomap entry that checkpromo last matched; openDialog shows it.
     */
    String stringtex = "";
    private PCTextView text;

    RelativeLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcpromo_code);
        NotifyVisitorEvent.showInAppNoti(context);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Promo_Code_Screen);
        // booktype defaults to an empty string and is sent as-is with every request.
        if (getIntent().getStringExtra("booktype") != null)
            bookType = getIntent().getStringExtra("booktype");
        // Any exception while reading the list is swallowed and leaves the empty list, so no
        // confirmation is asked for.
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                promomap = b.getParcelableArrayList("Promomaplist");
            }
        } catch (Exception e) {
        }
        // The booking details supply the transaction id and booking id for every request, and also
        // the header title and the terms text.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            if (paymentIntentData.getBookingID() != null)
                bookingId = paymentIntentData.getBookingID();
            if (paymentIntentData.getAmount() != null)
                payableAmount = paymentIntentData.getAmount();
            if (paymentIntentData.getPaymentType() != null)
                paymentType = paymentIntentData.getPaymentType();
            if (paymentIntentData.getTitle() != null)
                title = paymentIntentData.getTitle().toUpperCase();
            if (paymentIntentData.getTc() != null)
                tc = paymentIntentData.getTc();
        }
        // The header and the views read title, tc and payableAmount, so they are built only after
        // the intent has been read.
        initHeader();
        initViews();
        // Only "promo" gets the promo hint; "voucher" and every other type get the voucher hint,
        // even though for OTP types the code field sits in the hidden panel.
        if (getIntent().getExtras().getString("type").equalsIgnoreCase("promo")) {
            promoCode.setHint("Enter Promo code");
        } else {
            promoCode.setHint("Enter Voucher code");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as PCTimer's static context on every resume, replacing whichever
        // screen set it before.
        PCTimer.context = PCPromoCodeActivity.this;
    }

    private void initHeader() {

        CommonToolBar1 toolBar1 = new CommonToolBar1(PCPromoCodeActivity.this);

        Util.applyLetterSpacing(toolBar1.title, title, PCConstants.LETTER_SPACING);

        toolBar1.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without sending anything.
                finish();
            }
        });
    }

    private void initViews() {

        promoView = (LinearLayout) findViewById(R.id.promoView);
        otpLayout = (RelativeLayout) findViewById(R.id.otpLayout);
        hayattView = (LinearLayout) findViewById(R.id.hayattView);

        dataTextView = (PCTextView) findViewById(R.id.dataTextView);
        // The terms arrive as HTML; LinkMovementMethod makes any links in them clickable.
        dataTextView.setText(Html.fromHtml(tc));
        dataTextView.setMovementMethod(LinkMovementMethod.getInstance());
        phoneValidationMessage = (PCTextView) findViewById(R.id.phoneValidationMessage);
        otpValidationMessage = (PCTextView) findViewById(R.id.otpValidationMessage);
        promoCodeValidationMessage = (PCTextView) findViewById(R.id.promoCodeValidationMessage);
        resendOTP = (PCTextView) findViewById(R.id.resendOTP);
        btnPay = (PCTextView) findViewById(R.id.btnPay);

        // Code types show the code panel with an apply label; every other type shows the OTP panel
        // and starts with a send-OTP label, which getOtpHyatt later changes to apply.
        if (getIntent().getExtras().getString("type").equalsIgnoreCase("promo") || getIntent().getExtras().getString("type").equalsIgnoreCase("voucher")) {
            promoView.setVisibility(View.VISIBLE);
            hayattView.setVisibility(View.GONE);
            Util.applyLetterSpacing(btnPay, getString(R.string.apply_name), PCConstants.LETTER_SPACING);
        } else {
            promoView.setVisibility(View.GONE);
            hayattView.setVisibility(View.VISIBLE);
            Util.applyLetterSpacing(btnPay, getString(R.string.send_otp), PCConstants.LETTER_SPACING);
        }
        amount = (PCTextView) findViewById(R.id.amount);
        promoCode = (EditText) findViewById(R.id.promoCode);
        phonelIdEditText  = (EditText) findViewById(R.id.phonelIdEditText);
        otpEditText = (EditText) findViewById(R.id.otpEditText);

        // The phone number comes from the stored "user_number" preference and the field is locked,
        // so validatePhone and both OTP requests use that stored value.
        phonelIdEditText.setText(PCApplication.getPreference().getString("user_number"));
        phonelIdEditText.setEnabled(false);
        amount = (PCTextView) findViewById(R.id.amount);
        amount.setText(payableAmount);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        Util.applyLetterSpacing(resendOTP, getString(R.string.resend_otp), PCConstants.LETTER_SPACING);
        // Dispatches by mode: code types validate and then submit, while the OTP type uses
        // hit_count to choose between requesting an OTP and submitting the entered one.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getExtras().getString("type").equalsIgnoreCase("promo") || getIntent().getExtras().getString("type").equalsIgnoreCase("voucher")) {
                    if (validateInputFields()) {
                        setDataToApi();
                    }
                } else {
                    if (hit_count == 0) {
                        if (validatePhone()){
                            getOtpHyatt();
                        }
                    } else {
                        if (validateInputOTP()) {
                            submitOtp();
                        }
                    }
                }
                // The keyboard is hidden after every tap, including taps where validation failed.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(btnPay.getWindowToken(), 0);
            }
        });
        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend skips validation and ignores hit_count; it requests a fresh OTP, and on
                // success hit_count is set to 1 again.
                getOtpHyatt();
            }
        });
        text = (PCTextView) findViewById(R.id.text);

        // The caption is replaced by the "ca_t" extra only when "ca_a" is false; a missing "ca_a"
        // reads as false through Bundle.getBoolean's default.
        if (!getIntent().getExtras().getBoolean("ca_a")) {
            text.setText(getIntent().getExtras().getString("ca_t"));
        }

    }

    /**
     * Runs two checks in turn on the code field, and each one restyles the field and its message.
     * The second check overwrites the first, so the final look follows validatePromoCode, while
     * the return value needs both checks to pass. Example: text that is present but fails
     * validatePromoCode first gets the default style, then the invalid style with
     * promo_code_msg_invalid, and false is returned.
     */
    @TargetApi(16)
    private boolean validateInputFields() {
        if (!InputTextValidator.hasText(promoCode)) {
            // setBackground exists from API 16; older devices fall back to the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                promoCode.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            } else {
                promoCode.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            }
            promoCodeValidationMessage.setText(getString(R.string.promo_code_msg_required));
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                promoCode.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            } else {
                promoCode.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            }
            promoCodeValidationMessage.setText(getString(R.string.promo_code_msg));
        }

        if (!InputTextValidator.validatePromoCode(promoCode)) {
            if (Build.VERSION.SDK_INT >= 16) {
                promoCode.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            } else {
                promoCode.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            }
            // Trimmed-empty input gets the required message instead of the invalid one, which
            // covers text made only of whitespace.
            if (promoCode.getText().toString().trim().isEmpty()) {
                promoCodeValidationMessage.setText(getString(R.string.promo_code_msg_required));
            } else {
                promoCodeValidationMessage.setText(getString(R.string.promo_code_msg_invalid));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                promoCode.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            } else {
                promoCode.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            }
            promoCodeValidationMessage.setText(getString(R.string.promo_code_msg));
        }
        return InputTextValidator.hasText(promoCode) && InputTextValidator.validatePromoCode(promoCode);


    }

    /**
     * Posts the entered code to the promo endpoint or the voucher endpoint, chosen by the type
     * extra. Callers must create dialog first, because it is passed to VolleyHelper and dismissed
     * in the callbacks. The code is upper-cased, which matches the comparison in checkpromo.
     */
    void usePromoCode() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();

        String url="";
        if(getIntent().getExtras().getString("type").equalsIgnoreCase("promo")){
            url=PCApi.PROMOCODE;
        }else {
            url=PCApi.VOUCHER_GRAMM;
        }

        // user_id comes from stored preferences and the transaction id from paymentIntentData, so
        // both must already be present.
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("bookingid", bookingId);
        params.put("promocode", promoCode.getText().toString().toUpperCase());
        params.put("booktype", bookType);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                // Dismissed before parsing so that the progress dialog closes on the success,
                // failure and exception branches alike.
                DialogClass.dismissDialog(dialog);
                try {
                    Gson gson = new Gson();
                    MCouponResponse mCouponResponse = gson.fromJson(response, MCouponResponse.class);
                    // Status is compared case-insensitively; a missing status throws inside the
                    // try and shows the generic error dialog.
                    if (mCouponResponse.getStatus().equalsIgnoreCase("Success")) {
                        if (mCouponResponse.getData().getP() != null) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case,
                            // and false for every other string. A null P skips printing, so the
                            // user stays on this screen with no message.
                            payment = Boolean.parseBoolean(mCouponResponse.getData().getP());
                            TicketView.printTickets(context, payment, paymentIntentData, bookType);
                        }

                    } else {
                        // The server's code and message go to PCApiErrorHandler along with the
                        // dialog and the error layout; a null code would throw into the catch
                        // below.
                        Integer errorcode = mCouponResponse.getCode().intValue();
                        String errorMessage = mCouponResponse.getMessage();

                        PCApiErrorHandler.handleErrorMessage(errorcode, errorMessage, context, dialog, errorLayout, PCPromoCodeActivity.this, paymentIntentData.getPaymentType());

                    }

                } catch (Exception e) {
                    // Parse or handling failures end in a generic message whose OK button does
                    // nothing beyond closing the dialog.
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestId) {
                // networkResponse is null when no HTTP response arrived, for example on a timeout,
                // and that case goes straight to the generic server error handling.
                if (error.networkResponse != null) {
                    // A 401 or 403 is treated as an expired session. A new token is fetched and,
                    // if one is generated, the whole submission is replayed through setDataToApi,
                    // which reruns the promomap check and can show the confirmation again.
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenGenerated) {
                                if (isTokenGenerated) {
                                    DialogClass.dismissDialog(dialog);
                                    setDataToApi();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PCPromoCodeActivity.this, null, PCPromoCodeActivity.this, dialog);
                                }
                            }
                        }, context);
                        // Returning here keeps the generic error dialog from also appearing while
                        // the token refresh is in progress.
                        return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, PCPromoCodeActivity.this, null, PCPromoCodeActivity.this, dialog);
            }
        }, url, params, 1, "promo", dialog);
    }

    /**
     * Sends the stored phone number and the entered OTP to HYATT_PAYMENT. Unlike usePromoCode, it
     * creates its own progress dialog. A success that carries a P value prints tickets the same
     * way the code flow does.
     */
    void submitOtp() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("bookingid", bookingId);
        params.put("mobile", phonelIdEditText.getText().toString());
        params.put("booktype", bookType);
        params.put("otp", otpEditText.getText().toString());
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                DialogClass.dismissDialog(dialog);
                try {
                    Gson gson = new Gson();
                    MCouponResponse mCouponResponse = gson.fromJson(response, MCouponResponse.class);
                    if (mCouponResponse.getStatus().equalsIgnoreCase("Success")) {
                        // The phone field is already disabled in initViews; disabling it again
                        // keeps it locked after a successful payment.
                        phonelIdEditText.setEnabled(false);
                        if (mCouponResponse.getData().getP() != null) {
                            payment = Boolean.parseBoolean(mCouponResponse.getData().getP());
                            TicketView.printTickets(context, payment, paymentIntentData, bookType);
                        }

                    } else {
                        Integer errorcode = mCouponResponse.getCode().intValue();
                        String errorMessage = mCouponResponse.getMessage();

                        PCApiErrorHandler.handleErrorMessage(errorcode, errorMessage, context, dialog, errorLayout, PCPromoCodeActivity.this, paymentIntentData.getPaymentType());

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
            public void requestEndedWithError(final VolleyError error, int requestId) {
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenGenerated) {
                                if (isTokenGenerated) {
                                    DialogClass.dismissDialog(dialog);
                                    // After a token refresh the OTP submission is replayed,
                                    // reading the same field values again.
                                    submitOtp();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PCPromoCodeActivity.this, null, PCPromoCodeActivity.this, dialog);
                                }
                            }
                        }, context);
                        return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, PCPromoCodeActivity.this, null, PCPromoCodeActivity.this, dialog);
            }
        }, PCApi.HYATT_PAYMENT, params, 1, "hyattpayment", dialog);
    }

    /**
     * Asks the server to send an OTP for this booking to the stored phone number. It serves both
     * the first request from the pay button and the resend link. On success it reveals the OTP
     * input and relabels the button to apply.
     */
    void getOtpHyatt() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("transid", paymentIntentData.getTransactionID());
        params.put("bookingid", bookingId);
        params.put("mobile", phonelIdEditText.getText().toString());
        params.put("booktype", bookType);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                DialogClass.dismissDialog(dialog);
                try {
                    Gson gson = new Gson();
                    MCouponResponse mCouponResponse = gson.fromJson(response, MCouponResponse.class);
                    if (mCouponResponse.getStatus().equalsIgnoreCase("Success")) {
                        phonelIdEditText.setEnabled(false);
                        otpLayout.setVisibility(View.VISIBLE);
                        Util.applyLetterSpacing(btnPay, getString(R.string.apply_name), PCConstants.LETTER_SPACING);
                        // From now on the pay button validates and submits the OTP instead of
                        // requesting another one.
                        hit_count = 1;
                    } else {
                        Integer errorcode = mCouponResponse.getCode().intValue();
                        String errorMessage = mCouponResponse.getMessage();

                        PCApiErrorHandler.handleErrorMessage(errorcode, errorMessage, context, dialog, errorLayout, PCPromoCodeActivity.this, paymentIntentData.getPaymentType());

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
            public void requestEndedWithError(final VolleyError error, int requestId) {
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenGenerated) {
                                if (isTokenGenerated) {
                                    DialogClass.dismissDialog(dialog);
                                    // Replaying after a token refresh requests a new OTP with the
                                    // same parameters.
                                    getOtpHyatt();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PCPromoCodeActivity.this, null, PCPromoCodeActivity.this, dialog);
                                }
                            }
                        }, context);
                        return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, PCPromoCodeActivity.this, null, PCPromoCodeActivity.this, dialog);
            }
        }, PCApi.HYATT_OTP, params, 1, "hyattotp", dialog);
    }


    /**
     * Entry point for applying a code. When the entered code matches a promomap key, the matched
     * message is shown through openDialog and nothing is sent until the user confirms. Otherwise
     * the progress dialog is created and usePromoCode runs at once. A null or empty list skips the
     * lookup.
     */
    void setDataToApi() {

        if (promomap != null && promomap.size() > 0) {
            if (checkpromo()) {
                // Logs the message that is about to be shown for confirmation.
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
     * Shows stringtex as HTML in a two-button dialog. The view with id delete is labelled with the
     * cancel string and only dismisses. The view with id cancel is labelled with the confirm
     * string; it dismisses, creates the progress dialog and calls usePromoCode, so a request is
     * sent only after confirmation.
     */
    public void openDialog() {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        final PCTextView messageView = (PCTextView) alertDialog.findViewById(R.id.message);
        final PCTextView deleteView = (PCTextView) alertDialog.findViewById(R.id.delete);
        final PCTextView cancelView = (PCTextView) alertDialog.findViewById(R.id.cancel);
        deleteView.setText(getResources().getString(R.string.cancel));
        cancelView.setText(getResources().getString(R.string.CONFIRM_));
        messageView.setText(Html.fromHtml(stringtex));
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
                usePromoCode();
            }
        });
        alertDialog.show();
    }

    /**
     * Scans for the first key equal to the upper-cased input. Example: "save10" becomes "SAVE10"
     * and matches a key "SAVE10", which stores that entry's value in stringtex and returns true,
     * while a key "Save10" would never match. With no match it returns false and leaves stringtex
     * at its previous value.
     */
    boolean checkpromo() {
        boolean isDataAdded = false;
        for (int i = 0; i < promomap.size(); i++) {
            if (promomap.get(i).getKey().equals(promoCode.getText().toString().toUpperCase())) {
                stringtex = promomap.get(i).getValue();
                isDataAdded = true;
                break;

            }
        }
        return isDataAdded;
    }

    /**
     * Follows the same two-pass pattern as validateInputFields, using validateNumber. Because the
     * field is filled from preferences and disabled, a failure here means the stored number is
     * missing or rejected, and the user cannot correct it on this screen.
     */
    private boolean validatePhone() {
        // Check for a valid mobile number.
        if (!InputTextValidator.hasText(phonelIdEditText)) {
            if (Build.VERSION.SDK_INT >= 16) {
                phonelIdEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            } else {
                phonelIdEditText.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            }
            phoneValidationMessage.setText(getString(R.string.mobile_msg_required));
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                phonelIdEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            } else {
                phonelIdEditText.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            }
            phoneValidationMessage.setText(getString(R.string.mobile_msg));
        }

        if (!InputTextValidator.validateNumber(phonelIdEditText)) {
            if (Build.VERSION.SDK_INT >= 16) {
                phonelIdEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            } else {
                phonelIdEditText.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            }
            if (phonelIdEditText.getText().toString().trim().isEmpty()) {
                phoneValidationMessage.setText(getString(R.string.mobile_msg_required));
            } else {
                phoneValidationMessage.setText(getString(R.string.mobile_msg_invalid));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                phonelIdEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            } else {
                phonelIdEditText.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            }
            phoneValidationMessage.setText(getString(R.string.mobile_msg));
        }
        return InputTextValidator.hasText(phonelIdEditText) && InputTextValidator.validateNumber(phonelIdEditText);
    }

    /**
     * Only checks that the OTP field has text; no length or format check is made here.
     */
    private boolean validateInputOTP() {
        if (!InputTextValidator.hasText(otpEditText)) {
            if (Build.VERSION.SDK_INT >= 16) {
                otpEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            } else {
                otpEditText.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            }
            otpValidationMessage.setText(getString(R.string.otp_msg_required));
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                otpEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            } else {
                otpEditText.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            }
            otpValidationMessage.setText(getString(R.string.otp_msg));
        }
        return InputTextValidator.hasText(otpEditText);
    }


    /**
     * Retry from the error layout reruns the promo/voucher submission, including the confirmation
     * check, or for the OTP type repeats the current OTP step.
     */
    @Override
    public void onRefereshClick() {
        if (getIntent().getExtras().getString("type").equalsIgnoreCase("promo") || getIntent().getExtras().getString("type").equalsIgnoreCase("voucher")) {
            setDataToApi();
        } else if (hit_count == 0) {
            getOtpHyatt();
        } else {
            submitOtp();
        }
    }
}
