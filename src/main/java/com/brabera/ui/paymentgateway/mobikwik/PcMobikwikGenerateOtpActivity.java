/*
 * Runs a two-step screen with one button: first it sends an OTP to a ten-digit number, then it
 * shows the OTP field and pays the booking from the wallet with that OTP. The answer's statuscode
 * picks the next step: make the ticket, add money, create a wallet, or show a refusal or error.
 * The booking, number and OTP are static, so a later instance started with only "should_pay" and
 * "booktype" reuses them and asks for payment at once. Back always goes through a confirm dialog
 * that carries the booking's cinema, transaction and booking ids.
 */
package com.brabera.ui.paymentgateway.mobikwik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.paymentgateway.dao.mobikwik.MobikwikWalletStatusData;
import com.brabera.ui.paymentgateway.dao.mobikwik.MobikwikWalletStatusResponse;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * MobiKwik wallet payment: the wallet's mobile number gets an OTP (MOBIKWIK_RECEIVE_OTP_URL), and
 * with it the booking is paid from the wallet (MOBIKWIK_QUERY_WALLET_URL). A low balance leads to
 * adding money, a number without a wallet to creating one. Back from adding money ("should_pay")
 * the payment is asked again with the same number and OTP.
 */
public class PcMobikwikGenerateOtpActivity extends PCBaseActivity {
    /**
     * Used as the Context of dialogs, requests and intents in the anonymous callbacks.
     */
    Activity context = this;
    /**
     * Static: adding money comes back here with only "should_pay" and "booktype".
     */
    static PaymentIntentData paymentIntentData;
    /**
     * Static so they outlive this instance. mobile is set only by a valid sendOtp and otp only by
     * a pay tap, so the "should_pay" relaunch sends the values of the earlier screen.
     */
    static String mobile = "", otp = "";
    /**
     * Not static, so a relaunch must pass "booktype" again or the requests send "".
     */
    String bookType = "";
    EditText mobileEditText, otpEditText;
    RelativeLayout otpLayout;
    PCTextView payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen_otp);
        // Without the extra, the static booking of the earlier instance stays in place. A first
        // launch without it makes the next lines throw.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        }
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");
        }
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolBar.title, paymentIntentData.getTitle() != null ? paymentIntentData.getTitle().toUpperCase() : "", PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mobileEditText = (EditText) findViewById(R.id.mobileNumberEditText);
        otpEditText = (EditText) findViewById(R.id.otpEditText);
        otpLayout = (RelativeLayout) findViewById(R.id.otpLayout);
        payButton = (PCTextView) findViewById(R.id.buttonBottom);
        ((PCTextView) findViewById(R.id.paymentAmountTextView)).setText(getString(R.string.payable_amnt) + paymentIntentData.getAmount());
        mobileEditText.setText(PCApplication.getPreference().getString("user_number"));
        // The button starts as "send OTP"; its label, like the OTP field's visibility, shows which
        // step a tap performs.
        Util.applyLetterSpacing(payButton, getString(R.string.send_otp), PCConstants.LETTER_SPACING);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden OTP field means no OTP has been sent yet. Once it is visible, an
                // empty OTP only marks the field as invalid, and anything else is stored and used
                // to pay.
                if (otpLayout.getVisibility() != View.VISIBLE) {
                    sendOtp();
                } else if (otpEditText.getText().toString().trim().isEmpty()) {
                    otpEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                } else {
                    otp = otpEditText.getText().toString().trim();
                    payFromWallet();
                }
            }
        });
        findViewById(R.id.resendOtpTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending sends again whatever number is in the field now, and replaces the
                // static mobile if it is valid.
                sendOtp();
            }
        });
        // Runs after the views are ready, because the pay callback may show dialogs on this
        // screen.
        if (getIntent().getBooleanExtra("should_pay", false)) {
            payFromWallet();
        }
    }

    /**
     * Builds the parameters both requests share. For booktype "GIFTCARD" or "LOYALTY" (in any
     * case) transid and cinemacode are sent as "", whatever the booking holds; otherwise a null id
     * is also sent as "". The map rejects null values, so the id and user checks matter here.
     */
    private ConcurrentHashMap<String, String> bookingParams() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("bookingid", paymentIntentData.getBookingID());
        boolean noTransaction = bookType.equalsIgnoreCase("GIFTCARD") || bookType.equalsIgnoreCase("LOYALTY");
        params.put("transid", noTransaction || paymentIntentData.getTransactionID() == null ? "" : paymentIntentData.getTransactionID());
        params.put("cinemacode", noTransaction || paymentIntentData.getCinemaID() == null ? "" : paymentIntentData.getCinemaID());
        params.put("booktype", bookType);
        params.put("mobile", mobile);
        return params;
    }

    /**
     * Only a trimmed length of exactly 10 is accepted: " 9876543210 " passes, while "98765 43210"
     * (11 characters) only marks the field as invalid and sends nothing.
     */
    void sendOtp() {
        String number = mobileEditText.getText().toString().trim();
        if (number.length() != 10) {
            mobileEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
            return;
        }
        // Stored before the request, so bookingParams() below already sends the new number.
        mobile = number;
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equalsIgnoreCase("Success") && obj.getInt("code") == PCConstants.SUCCESS_CODE) {
                        // Only after a success answer does the OTP field appear, which switches
                        // the button to paying.
                        otpLayout.setVisibility(View.VISIBLE);
                        Util.applyLetterSpacing(payButton, getString(R.string.pay), PCConstants.LETTER_SPACING);
                    } else {
                        PaymentGateWayErrorDialog.showError(context, obj.optString("message"));
                    }
                } catch (Exception e) {
                    PaymentGateWayErrorDialog.showError(context, getString(R.string.something_wrong));
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                PaymentGateWayErrorDialog.showServerError(context, error, dialog);
            }

            @Override
            public void requestStarted(int requestCode) {
            }
        }, PCApi.MOBIKWIK_RECEIVE_OTP_URL, bookingParams(), 1, "mobikwikotp", dialog);
    }

    /**
     * Pays the booking from the wallet with the OTP: statuscode 0 is the wallet's answer, 33 a low
     * balance (add money), 159 no wallet for the number (create one), 164 a refusal.
     */
    void payFromWallet() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // Same booking parameters as the OTP request, plus the OTP that was entered or kept in the
        // static field.
        ConcurrentHashMap<String, String> params = bookingParams();
        params.put("otp", otp);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                MobikwikWalletStatusResponse res;
                // Malformed JSON is turned into null so it takes the same generic-error path as a
                // missing status or code.
                try {
                    res = new Gson().fromJson(response, MobikwikWalletStatusResponse.class);
                } catch (Exception e) {
                    res = null;
                }
                if (res == null || res.getStatus() == null || res.getCode() == null) {
                    PaymentGateWayErrorDialog.showError(context, getString(R.string.something_wrong));
                    return;
                }
                // The outer envelope must report success before the wallet's own statuscode is
                // looked at; otherwise its message is shown.
                if (!res.getStatus().equalsIgnoreCase("Success") || res.getCode().intValue() != PCConstants.SUCCESS_CODE) {
                    PaymentGateWayErrorDialog.showError(context, res.getMessage());
                    return;
                }
                MobikwikWalletStatusData data = res.getData();
                if (data == null || data.getStatuscode() == null) {
                    PaymentGateWayErrorDialog.showError(context, getString(R.string.something_wrong));
                    return;
                }
                // Statuscode "0" counts only together with status "SUCCESS"; "0" with any other
                // status falls to the last branch.
                if (data.getStatuscode().equals("0") && "SUCCESS".equalsIgnoreCase(data.getStatus())) {
                    TicketView.makeTicket(paymentIntentData, context, bookType);
                    finish();
                } else if (data.getStatuscode().equals("33")) {
                    // Low balance: go to adding money with the same OTP, number and booking
                    // amount.
                    PaymentGateWayErrorDialog.openValidationURL(context, otp, paymentIntentData.getAmount(), paymentIntentData, mobile);
                } else if (data.getStatuscode().equals("159")) {
                    // The extras use the keys MobikwikCreatWalletActivity reads, so the form opens
                    // on the same number with the OTP already sent.
                    Intent intent = new Intent(context, MobikwikCreatWalletActivity.class);
                    intent.putExtra("ticket_booking_details", paymentIntentData);
                    intent.putExtra("booktype", bookType);
                    intent.putExtra("otp", otp);
                    intent.putExtra("mobile_no", mobile);
                    // The create-wallet screen opens through this dialog with the answer's
                    // description, not directly.
                    DialogClass.mobikwikAlertDialog(context, data.getStatusdescription(), intent);
                } else if (data.getStatuscode().equals("164")) {
                    DialogClass.mobikwikAlertDialogDesc(context, data.getStatusdescription());
                } else {
                    // Any other statuscode: hitdata gets the booking before the description is
                    // shown.
                    Util.hitdata(paymentIntentData, context);
                    PaymentGateWayErrorDialog.showError(context, data.getStatusdescription());
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                PaymentGateWayErrorDialog.showServerError(context, error, dialog);
            }

            @Override
            public void requestStarted(int requestCode) {
            }
        }, PCApi.MOBIKWIK_QUERY_WALLET_URL, params, 1, "walletquery", dialog);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the confirm dialog gets the ids it needs for the
        // booking.
        Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), bookType, paymentIntentData.getBookingID());
    }
}
