/*
 * Runs a wallet checkout screen for one booking in one of two modes, chosen once in onCreate from
 * the title in the incoming payment data. When the title equals "epaylater" (ignoring case), it
 * requests an OTP and completes the payment with the entered OTP through ePayDone. Otherwise it
 * fetches the wallet balance, verifies an OTP while the server still reports a state, and then
 * either withdraws the amount through makePayment or opens a web view to add money. Every server
 * call is a Volley POST whose callbacks share the progressDialog1 field, and each reply is parsed
 * first into a model for result, msg and code, then as raw JSON for its output object. A
 * successful payment hands off to the ticket step and closes the screen; a refused one reports the
 * message and leaves the screen open.
 */
package com.brabera.ui.paymentgateway.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.models.PaytmHmacModel;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.PaytmWebView;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The activity passes itself as the listener to PCApiErrorHandler together with erroLayout, and it
 * answers that listener through onRefereshClick.
 */
public class PaytmBalanceActivity extends PCBaseActivity implements ViewRefreshListener {
    //====layout===
    CommonToolBar1 header;
    EditText et_otp;
    Button submit,resendOtp,add_pay;
    /**
     * Holds this activity under the name used by every request, dialog, toast and intent below.
     */
    Activity context = PaytmBalanceActivity.this;
    /**
     * Set in each requestStarted and dismissed in the matching completion or error callback. It is
     * also passed into postRequestVolley, and at that moment it still holds the previous dialog or
     * null, because requestStarted has not run yet.
     */
    ProgressDialog progressDialog1;
    TextView msg,balance,insuficient;
    PaymentIntentData paymentIntentData;
    /**
     * Stays "" when the payment data carries no type. It is forwarded to the add-money web view
     * and to PCApiErrorHandler.
     */
    private String paymentType = "";
    /**
     * Selects the mode everywhere below. A missing title leaves it "", which selects the balance
     * mode.
     */
    private String title = "";

    /**
     * bookType stays "" without the "booktype" extra. state_text stays "" until getBalance reads a
     * "state" from the server, and OtpVerify sends it back.
     */
    String bookType = "",state_text="";
    RelativeLayout balanceView,erroLayout,otp_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_balance);
        et_otp = (EditText) findViewById(R.id.et_otp);
        submit = (Button) findViewById(R.id.sub_btn);
        resendOtp = (Button) findViewById(R.id.resendOTP);
        add_pay = (Button) findViewById(R.id.add_pay);
        balance = (TextView) findViewById(R.id.balance);
        msg = (TextView) findViewById(R.id.msg);
        insuficient = (TextView) findViewById(R.id.insuficient);
        otp_view = (RelativeLayout) findViewById(R.id.otp_view);
        balanceView = (RelativeLayout) findViewById(R.id.balanceView);
        erroLayout = (RelativeLayout) findViewById(R.id.erroLayout);

        NotifyVisitorEvent.showInAppNoti(context);
        ////////data from ticket intent
        if (getIntent().getStringExtra("booktype") != null)
            bookType = getIntent().getStringExtra("booktype");

        // Required extra: every method below dereferences paymentIntentData without a null check.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");

        // TextUtils.isEmpty already treats null as empty, so both a null and an empty type keep
        // the "" default.
        if (paymentIntentData.getPaymentType() != null && !TextUtils.isEmpty(paymentIntentData.getPaymentType())) {
            paymentType = paymentIntentData.getPaymentType();
        }
        if (paymentIntentData.getTitle() != null)
            title = paymentIntentData.getTitle();
        initHeader();
        // In epaylater mode the add_pay click handler does nothing, so that payment goes only
        // through the OTP submit button and ePayDone. The label change here is the only effect on
        // that button.
        if(title.equalsIgnoreCase("epaylater")){
            add_pay.setText("PAY NOW");
            getEpayOTP();
        }else{
            getBalance();
        }



        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is refused with a toast. The text is not trimmed,
                // so a field holding only spaces is sent as the OTP.
                if(!et_otp.getText().toString().isEmpty()){
                    if(title.equalsIgnoreCase("epaylater")){
                        ePayDone(et_otp.getText().toString());
                    }else{
                        OtpVerify(et_otp.getText().toString());
                    }

                }else {
                    Toast.makeText(context,"Please enter OTP!",Toast.LENGTH_SHORT).show();
                }

            }
        });
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In epaylater mode a resend is simply a new getEpayOTP call, the same request
                // made on start. The other mode uses the dedicated resend endpoint.
                if(title.equalsIgnoreCase("epaylater")){
                    getEpayOTP();
                }else{
                    ResendOtp();
                }                    }
        });
        add_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!title.equalsIgnoreCase("epaylater")){
                    // The label is set by getBalance: "PAY NOW" when the balance covers the
                    // amount, otherwise "ADD MONEY". Any other label opens the web view with the
                    // same booking data, type and booktype.
                    if(add_pay.getText().toString().equalsIgnoreCase("PAY NOW")){
                        makePayment();
                    }else{
                        Intent intent = new Intent(context, PaytmWebView.class);
                        intent.putExtra("ticket_booking_details", paymentIntentData);
                        intent.putExtra("activity_name", "soundlikeplan");
                        intent.putExtra("payment_type", paymentType);
                        intent.putExtra("booktype", bookType);
                        context.startActivity(intent);
                    }

                }

            }
        });
        // The amount is shown as the raw string from the payment data, with no formatting.
        msg.setText("PAYABLE AMOUNT Rs. "+paymentIntentData.getAmount());

    }

    /**
     * Builds the toolbar by binding its title and back views from this layout. The title is
     * uppercased and letter-spaced, and the back arrow closes the screen.
     */
    private void initHeader() {
        header = new CommonToolBar1(PaytmBalanceActivity.this);
        header.title = (PCTextView) findViewById(R.id.title);
        header.btnBack = (ImageView) findViewById(R.id.btnBack);

        // Uses the title as it stands after onCreate, so a missing title shows as an empty header.
        Util.applyLetterSpacing(header.title, title.toUpperCase(), PCConstants.LETTER_SPACING);

        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaytmBalanceActivity.this.finish();

            }
        });
    }



    /**
     * The system back key closes the screen directly, the same as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {


        finish();
    }

    /**
     * Asks the server to send an OTP for this user, booking and booktype. On success it reveals
     * the OTP entry and shows the server message; on a refusal it shows only the message. The
     * balance view is never touched in this mode.
     */
    public void getEpayOTP(){
        ConcurrentHashMap<String, String> concurrentHashMap = null;
        String url = null;
        try {
            url = PCApi.EPAY_OTP;
            concurrentHashMap = new ConcurrentHashMap<>();

            concurrentHashMap.put("userid", PCApplication.getPreference().getString("user_id"));
            concurrentHashMap.put("bookingid", paymentIntentData.getBookingID());
            concurrentHashMap.put("booktype", bookType);



        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts with the type argument 1 and the tag "epayotp". The balance, resend, verify,
        // payment and ePayDone calls all reuse 1 and the tag "paytminit".
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
                progressDialog1 = DialogClass.getProgressDialog(context, "", "Please wait..");


            }

            @Override
            public void requestCompleted(String response, int requestType) {

                // The dialog is dismissed before parsing, so it closes whether the reply parses or
                // throws.
                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }
                try {
                    Pvrlog.write("==paytm=init==", response);
                    Gson gson = new Gson();
                    PaytmHmacModel chechsumHashVal = gson.fromJson(response, PaytmHmacModel.class);
                    // If the reply has no result field, Gson leaves it null and equalsIgnoreCase
                    // throws, so the catch below shows the generic error. The same holds in every
                    // callback here.
                    if (chechsumHashVal.result.equalsIgnoreCase("success")) {

                        otp_view.setVisibility(View.VISIBLE);

                        // The OK button only closes the dialog; the OTP view was already made
                        // visible before it is shown.
                        new PCOkDialog(PaytmBalanceActivity.this, chechsumHashVal.msg, context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {

                            @Override
                            public void onPressed() {
                            }

                        }).show();




                    } else {

                        new PCOkDialog(PaytmBalanceActivity.this, chechsumHashVal.msg, context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {

                            @Override
                            public void onPressed() {
                            }

                        }).show();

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
            public void requestEndedWithError(VolleyError error, int requestCode) {
                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }

            }
        }, url, concurrentHashMap, 1, "epayotp", progressDialog1);
    }
    /**
     * Fetches the wallet state for this user and booking. The reply either switches the screen to
     * OTP entry or shows the balance and picks the add_pay label by comparing that balance with
     * the payable amount.
     */
    public void getBalance(){
        ConcurrentHashMap<String, String> concurrentHashMap = null;
        String url = null;
        try {
            url = PCApi.paytmPay + "paytm/balance";
            concurrentHashMap = new ConcurrentHashMap<>();

            concurrentHashMap.put("userid", PCApplication.getPreference().getString("user_id"));
            concurrentHashMap.put("bookingid", paymentIntentData.getBookingID());



        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
                progressDialog1 = DialogClass.getProgressDialog(context, "", "Please wait..");


            }

            @Override
            public void requestCompleted(String response, int requestType) {

                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }
                try {
                    Pvrlog.write("==paytm=init==", response);
                    Gson gson = new Gson();
                    PaytmHmacModel chechsumHashVal = gson.fromJson(response, PaytmHmacModel.class);
                    if (chechsumHashVal.result.equalsIgnoreCase("success")) {

                        // Reads the output object from the raw JSON. If output is missing,
                        // getJSONObject throws and the catch shows the generic error.
                        JSONObject root = new JSONObject(response);
                        // a "state" in the output means the wallet still needs OTP verification
                        if(root.getJSONObject("output").has("state")){
                            // Stored so that a later OtpVerify can send the same state back with
                            // the OTP.
                            state_text = root.getJSONObject("output").getString("state");
                            otp_view.setVisibility(View.VISIBLE);
                            balanceView.setVisibility(View.GONE);

                        }else{
                            otp_view.setVisibility(View.GONE);
                            balanceView.setVisibility(View.VISIBLE);
                            // The value under "b" is displayed as text exactly as received, and
                            // the next line compares it as a number.
                            balance.setText(root.getJSONObject("output").getString("b"));
                            // Both strings go through Double.parseDouble, so a non-numeric value
                            // throws and shows the generic error. Example: amount "250" with "b"
                            // "300" gives 250 <= 300, so PAY NOW; with "b" "200" the test fails,
                            // giving ADD MONEY and the insufficient notice. Equal values count as
                            // enough.
                            if(Double.parseDouble(paymentIntentData.getAmount()) <= Double.parseDouble(root.getJSONObject("output").getString("b"))){
                                add_pay.setText("PAY NOW");
                                insuficient.setVisibility(View.GONE);
                            }else{
                                add_pay.setText("ADD MONEY");
                                insuficient.setVisibility(View.VISIBLE);
                            }
                        }


                    } else {

                        // A non-success result shows the generic text here, not the server's msg
                        // as the other calls do.
                        new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {

                            @Override
                            public void onPressed() {
                            }

                        }).show();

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
            public void requestEndedWithError(VolleyError error, int requestCode) {
                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }

            }
        }, url, concurrentHashMap, 1, "paytminit", progressDialog1);
    }
    /**
     * Sends the stored mobile number and email with the booking id, and no user id. Whatever the
     * result, a reply that parses changes nothing on screen.
     */
    public void ResendOtp() {
        ConcurrentHashMap<String, String> concurrentHashMap = null;
        String url = null;
        try {
            url = PCApi.paytmPay + "paytm/resend";
            concurrentHashMap = new ConcurrentHashMap<>();

            concurrentHashMap.put("mobile", PCApplication.getPreference().getString("user_number"));
            concurrentHashMap.put("email", PCApplication.getPreference().getString("user_email"));
            concurrentHashMap.put("bookingid", paymentIntentData.getBookingID());



        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
                progressDialog1 = DialogClass.getProgressDialog(context, "", "Please wait..");


            }

            @Override
            public void requestCompleted(String response, int requestType) {

                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }
                try {
                    Pvrlog.write("==paytm=init==", response);
                    Gson gson = new Gson();
                    PaytmHmacModel chechsumHashVal = gson.fromJson(response, PaytmHmacModel.class);
                    // result is only checked here; a malformed response falls through to the error dialog
                    chechsumHashVal.result.equalsIgnoreCase("success");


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
            public void requestEndedWithError(VolleyError error, int requestCode) {
                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }

            }
        }, url, concurrentHashMap, 1, "paytminit", progressDialog1);
    }
    /**
     * Sends the entered OTP with the user id, booking id and the state saved by getBalance. The
     * state is "" if getBalance never reported one. A refusal shows the server's msg through
     * PaymentGateWayErrorDialog.
     */
    public void OtpVerify(String otp) {
        ConcurrentHashMap<String, String> concurrentHashMap = null;
        String url = null;
        try {
            url = PCApi.paytmPay + "paytm/otpvalidate";
            concurrentHashMap = new ConcurrentHashMap<>();

            concurrentHashMap.put("otp", otp);
            concurrentHashMap.put("userid", PCApplication.getPreference().getString("user_id"));
            concurrentHashMap.put("state", state_text);
            concurrentHashMap.put("bookingid", paymentIntentData.getBookingID());



        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
                progressDialog1 = DialogClass.getProgressDialog(context, "", "Please wait..");


            }

            @Override
            public void requestCompleted(String response, int requestType) {

                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }
                try {
                    Pvrlog.write("==paytm=init==", response);
                    Gson gson = new Gson();
                    PaytmHmacModel chechsumHashVal = gson.fromJson(response, PaytmHmacModel.class);
                    if (chechsumHashVal.result.equalsIgnoreCase("success")) {

                        // getBalance runs asynchronously, so the two visibility changes below take
                        // effect first. Its reply then sets the views again, and if the server
                        // still reports a state, the OTP view comes back.
                        getBalance();

                        otp_view.setVisibility(View.GONE);
                        balanceView.setVisibility(View.VISIBLE);


                    } else {

                        PaymentGateWayErrorDialog.showError(context, chechsumHashVal.msg);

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
            public void requestEndedWithError(VolleyError error, int requestCode) {
                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }

            }
        }, url, concurrentHashMap, 1, "paytminit", progressDialog1);
    }

    /**
     * Asks the server to withdraw the booking amount from the wallet. A success whose "p" is
     * "true" moves on to the ticket; a success with any other "p" records the data through
     * Util.hitdata and shows the message. A non-success result goes to PCApiErrorHandler.
     */
    public void makePayment() {
        ConcurrentHashMap<String, String> concurrentHashMap = null;
        String url = null;
        try {
            url = PCApi.paytmPay + "paytm/withdraw";
            concurrentHashMap = new ConcurrentHashMap<>();

            concurrentHashMap.put("userid", PCApplication.getPreference().getString("user_id"));
            // The transaction id is added only when present, because ConcurrentHashMap throws on
            // null values.
            if (paymentIntentData.getTransactionID() !=null) {
                concurrentHashMap.put("transid", paymentIntentData.getTransactionID());

            }

            concurrentHashMap.put("bookingid", paymentIntentData.getBookingID());
            concurrentHashMap.put("booktype", bookType);

            // String.valueOf(false) sends the literal text "false".
            concurrentHashMap.put("unpaid",String.valueOf(false));



        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
                progressDialog1 = DialogClass.getProgressDialog(context, "", "Please wait..");


            }

            @Override
            public void requestCompleted(String response, int requestType) {

                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }
                try {
                    Pvrlog.write("==paytm=init==", response);
                    Gson gson = new Gson();
                    PaytmHmacModel chechsumHashVal = gson.fromJson(response, PaytmHmacModel.class);
                    if (chechsumHashVal.result.equalsIgnoreCase("success")) {

                        JSONObject root = new JSONObject(response);
                        // "p" tells whether the payment went through
                        if(root.getJSONObject("output").getString("p").equalsIgnoreCase("true")){
                            // The screen is closed only after makeTicket has been handed the
                            // payment data and this activity.
                            TicketView.makeTicket(paymentIntentData, PaytmBalanceActivity.this, bookType);
                            finish();

                        }else{
                            Util.hitdata(paymentIntentData,PaytmBalanceActivity.this);
                            PaymentGateWayErrorDialog.showError(context,chechsumHashVal.msg);
                        }


                    } else {

                        // code is read as an Integer and may be null when the reply omits it. It
                        // is passed on unchanged.
                        Integer errorCode = chechsumHashVal.code;
                        String errorMessage = chechsumHashVal.msg;
                        // The handler receives progressDialog1, which was already dismissed above,
                        // plus erroLayout and this activity as its refresh listener.
                        PCApiErrorHandler.handleErrorMessage(errorCode, errorMessage, context, progressDialog1, erroLayout,
                                PaytmBalanceActivity.this,paymentType);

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
            public void requestEndedWithError(VolleyError error, int requestCode) {
                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }

            }
        }, url, concurrentHashMap, 1, "paytminit", progressDialog1);
    }
    /**
     * Completes the epaylater payment. It builds the same request as makePayment against the
     * EPAY_DONE address, plus the entered OTP, and handles the reply in exactly the same way.
     */
    public void ePayDone(String otp) {
        ConcurrentHashMap<String, String> concurrentHashMap = null;
        String url = null;
        try {
            url = PCApi.EPAY_DONE;
            concurrentHashMap = new ConcurrentHashMap<>();

            concurrentHashMap.put("userid", PCApplication.getPreference().getString("user_id"));
            // Added only when present, for the same ConcurrentHashMap null rule as in makePayment.
            if (paymentIntentData.getTransactionID() !=null) {
                concurrentHashMap.put("transid", paymentIntentData.getTransactionID());

            }

            concurrentHashMap.put("bookingid", paymentIntentData.getBookingID());
            concurrentHashMap.put("booktype", bookType);
            concurrentHashMap.put("otp",otp);
            concurrentHashMap.put("unpaid",String.valueOf(false));



        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
                progressDialog1 = DialogClass.getProgressDialog(context, "", "Please wait..");


            }

            @Override
            public void requestCompleted(String response, int requestType) {

                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }
                try {
                    Pvrlog.write("==paytm=init==", response);
                    Gson gson = new Gson();
                    PaytmHmacModel chechsumHashVal = gson.fromJson(response, PaytmHmacModel.class);
                    if (chechsumHashVal.result.equalsIgnoreCase("success")) {

                        JSONObject root = new JSONObject(response);
                        // Android's org.json getString converts non-string values to text, so a
                        // JSON boolean true also passes this case-insensitive test.
                        if(root.getJSONObject("output").getString("p").equalsIgnoreCase("true")){
                            TicketView.makeTicket(paymentIntentData, PaytmBalanceActivity.this, bookType);
                            finish();

                        }else{
                            // Util.hitdata runs before the error dialog appears, with the same
                            // payment data and activity as the ticket step.
                            Util.hitdata(paymentIntentData,PaytmBalanceActivity.this);
                            PaymentGateWayErrorDialog.showError(context,chechsumHashVal.msg);
                        }


                    } else {

                        Integer errorCode = chechsumHashVal.code;
                        String errorMessage = chechsumHashVal.msg;
                        PCApiErrorHandler.handleErrorMessage(errorCode, errorMessage, context, progressDialog1, erroLayout,
                                PaytmBalanceActivity.this,paymentType);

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
            public void requestEndedWithError(VolleyError error, int requestCode) {
                if (progressDialog1 != null) {
                    DialogClass.dismissDialog(progressDialog1);
                }

            }
        }, url, concurrentHashMap, 1, "paytminit", progressDialog1);
    }


    /**
     * A retry from the error layout calls ePayDone with the entered OTP for epaylater, and
     * makePayment otherwise.
     */
    @Override
    public void onRefereshClick() {
        // The retry reads whatever is currently in et_otp, without the empty-field check that the
        // submit button applies.
        if(title.equalsIgnoreCase("epaylater")){
            ePayDone(et_otp.getText().toString());
        }else{
            makePayment();
        }
    }
}
