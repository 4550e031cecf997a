/*
 * Takes a phone number and an OTP and pays a booking from an Oxigen wallet. The bottom button's
 * tag holds the phase: a send press posts checkBalance, whose success shows the OTP field and
 * retags the button for paying. A pay press sends a 6-digit OTP to the pay endpoint on a
 * background LongOperation, or hands a 4-digit code to wallet creation, and the pay reply opens a
 * web view or issues the ticket. Separate Volley calls form an OTP request and a login, balance
 * and payment chain sharing mPhoneNumber, mOTP and oxigenAuthToken; on 401 or 403 each refreshes
 * the auth token and reruns itself.
 */
package com.brabera.ui.paymentgateway.oxigen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.networks.PCNetwork;
import com.brabera.networks.PCNetworkRequest;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.OxigenWebView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenLoginData;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenLoginPostParams;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenLoginResponse;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenPaymentData;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenPaymentParams;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenPaymentResponse;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenPostParams;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenSendOTPData;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenSendOTPResponse;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenVerifyResponse;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenWalletBalanceData;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenWalletBalanceResponse;
import com.brabera.ui.paymentgateway.oxigen.enums.ResponseCode;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity registers itself as the phone field's text watcher, whose three callbacks do
 * nothing, and its onTouch resets whichever EditText it is attached to back to the default
 * background.
 */
public class PcOxigenOtpActivity extends PCBaseActivity implements View.OnTouchListener, TextWatcher {
    PCTextView amountPcTextView;
    EditText phoneEditText, otpEditText;

    PCTextView proceedBtn;
    RelativeLayout otpLayout;
    TextView resendOtpTextView;
    /**
     * Alias of the activity, used as the Context inside anonymous listeners and LongOperation,
     * where this would name the inner object instead.
     */
    Activity context = this;
    /**
     * Set to true only by onNewIntent and never reset; once true, a valid 6-digit OTP no longer
     * starts the pay request.
     */
    boolean shouldPay = false;

    /**
     * mPhoneNumber starts as the saved user number and is replaced by the field's text whenever a
     * 10-character number passes the check. mOTP keeps the last OTP accepted by the button, and
     * both feed the request bodies below.
     */
    String mPhoneNumber, mEmail, mOTP;

    /**
     * Stays empty unless the booking data carries a payment type; it is only passed to the cancel
     * confirmation.
     */
    private String paymentType = "";
    /**
     * Filled from a successful login reply and sent with the payment request; null until then.
     */
    private String oxigenAuthToken = null;

    /**
     * Booking details from the launching intent, forwarded unchanged to every next screen and read
     * for booking id, transaction id and amount.
     */
    PaymentIntentData paymentIntentData;
    /**
     * Empty unless the intent supplies booktype. GIFTCARD and LOYALTY, in any case, make the
     * requests send an empty transid.
     */
    String bookType = "";
    /**
     * onActivityResult here tests only the result code, never this request code.
     */
    public static final int WALLET_REQUEST = 1;
    int counter=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen_otp);
        NotifyVisitorEvent.showInAppNoti(context);

        if (getIntent().getStringExtra("booktype") != null)
            bookType = getIntent().getStringExtra("booktype");

        // The launching intent must carry ticket_booking_details, because the value is
        // dereferenced on the next line and in most handlers.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");

        if (paymentIntentData.getPaymentType() != null)
            paymentType = paymentIntentData.getPaymentType();

        // Both setup steps run after paymentIntentData is loaded, since the back handler and the
        // amount label read it.
        initHeader();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent itself is not read. Arriving here marks the payment as under way and
        // locks the phone, OTP and resend controls so the same OTP cannot be submitted again.
        super.onNewIntent(intent);
        Pvrlog.write("==on new intent", "");
        shouldPay = true;
        Pvrlog.write("==should pay in new intent", shouldPay + "");

        phoneEditText.setEnabled(false);
        phoneEditText.setFocusable(false);
        otpEditText.setEnabled(false);
        otpEditText.setFocusable(false);
        resendOtpTextView.setEnabled(false);
        resendOtpTextView.setFocusable(false);

    }

    private void initHeader() {
        CommonToolBar1 commonToolbar1 = new CommonToolBar1(this);
        Util.applyLetterSpacing(commonToolbar1.title, getString(R.string.oxigen).toUpperCase(), PCConstants.LETTER_SPACING);
        commonToolbar1.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow goes through the same cancel confirmation as
                // onBackPressed, with cinema id, transaction id, payment type and booking id.
                Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
            }
        });
    }

    private void initView() {
        // The phone field is pre-filled from the saved user number, and the email is kept for the
        // payment request body.
        mPhoneNumber = PCApplication.getPreference().getString("user_number");
        mEmail = PCApplication.getPreference().getString("user_email");
        phoneEditText = (EditText) findViewById(R.id.mobileNumberEditText);
        proceedBtn = (PCTextView) findViewById(R.id.buttonBottom);
        otpLayout = (RelativeLayout) findViewById(R.id.otpLayout);
        resendOtpTextView = (TextView) findViewById(R.id.resendOtpTextView);

        Util.applyLetterSpacing(proceedBtn, context.getString(R.string.send_otp), PCConstants.LETTER_SPACING);
        otpEditText = (EditText) findViewById(R.id.otpEditText);

        phoneEditText.setText(mPhoneNumber);
        // Puts the cursor after the pre-filled number.
        if (phoneEditText.getText().length() > 0)
            phoneEditText.setSelection(phoneEditText.getText().toString().length());

        proceedBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tempMobile = phoneEditText.getText().toString();
                // The tag selects the phase and must be a non-null String. Any tag other than the
                // send-OTP one, including the pay tag set after checkBalance, is treated as a pay
                // press.
                String buttonTag = ((String) proceedBtn.getTag()).toString();
                if (buttonTag.equals(getString(R.string.send_otp_button))) {
                    // The number must be exactly 10 characters. For example, "98765" only marks
                    // the field invalid and sends nothing.
                    if (tempMobile == null || tempMobile.length() != 10) {
                        phoneEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                    } else {
                        mPhoneNumber = tempMobile;
                        // verifyOxigenWallet just forwards to checkBalance; the field background
                        // is reset after the request is queued.
                        verifyOxigenWallet();
                        phoneEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                    }
                } else {
                    String tempOtp = otpEditText.getText().toString();
                    // An OTP of length 6 goes to payment and length 4 goes to wallet creation. Any
                    // other length, including empty, marks the OTP field invalid.
                    if (tempOtp == null || TextUtils.isEmpty(tempOtp) || tempOtp.length() != 6) {
                        // a 4 digit code leads to wallet creation
                        if(tempOtp==null || TextUtils.isEmpty(tempOtp) || tempOtp.length() != 4){
                            otpEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));}
                        else {
                            otpEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                            mOTP = tempOtp;
                            // gotoWalletActivity also finishes this screen.
                            gotoWalletActivity(mOTP);
                        }
                    } else {
                        otpEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                        mOTP = tempOtp;
                        Pvrlog.write("==should pay",shouldPay+"");
                        Pvrlog.write("==buttonTag pay",buttonTag+"");
                        // After onNewIntent has set shouldPay, a pay press does nothing. Otherwise
                        // the button stays disabled until onPostExecute re-enables it, so a second
                        // tap cannot start another post while one is running.
                        if(!shouldPay) {
                            LongOperation lg=new LongOperation();
                            proceedBtn.setEnabled(false);
                            lg.execute(tempOtp);
                        }
                        Pvrlog.write("==cc",counter+"");

                    }
                }
            }
        });

        // Resend repeats the check-balance request with the current field text, under the same
        // 10-character rule; a success shows the masked OTP notice again.
        resendOtpTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tempMobile = phoneEditText.getText().toString();
                if (tempMobile == null || tempMobile.length() != 10) {
                    phoneEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                } else {
                    mPhoneNumber = tempMobile;
                    checkBalance();
                }

            }
        });

        // Touching the OTP field clears any invalid marking. Returning false leaves focus and
        // keyboard handling to the field itself.
        otpEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                otpEditText.setBackgroundResource(R.drawable.edittext_default_selector);
                return false;
            }
        });

        phoneEditText.addTextChangedListener(this);

        // Same reset for the phone field, again returning false so the touch still reaches the
        // EditText.
        phoneEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                phoneEditText.setBackgroundResource(R.drawable.edittext_default_selector);
                return false;
            }
        });

        amountPcTextView = (PCTextView) findViewById(R.id.paymentAmountTextView);
        // The label is the payable-amount string followed directly by the raw amount text from the
        // booking data.
        amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt) + paymentIntentData.getAmount());

    }

    /**
     * Passes the phone number, the 4-digit code and the booking data to the wallet-creation
     * screen, then finishes this one so that back from there does not return here. The number is
     * sent under both mobile_no and mobile.
     */
    void gotoWalletActivity(String otp){
        Pvrlog.write("create=wall","wal");
        Intent intent = new Intent(context, OxigenCreatWalletActivity.class);
        intent.putExtra("ticket_booking_details", paymentIntentData);
        intent.putExtra("booktype", bookType);

        intent.putExtra("activity_name","soundlikeplan");
        intent.putExtra("mobile_no", mPhoneNumber);
        intent.putExtra("mobile", mPhoneNumber);
        intent.putExtra("otp", otp);
        startActivity(intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reads the stream line by line and appends a newline after each line, so a body "abc" becomes
     * "abc\n". A read error is printed and whatever was read so far is returned. The stream is
     * closed in every case.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    @TargetApi(16)
    public boolean onTouch(View v, MotionEvent event) {
        ((EditText) v).setBackgroundResource(R.drawable.edittext_default_selector);
        // The cast assumes the view is an EditText; returning false lets the view handle the touch
        // as usual.
        return false;
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back never closes the screen directly; it only opens the cancel
        // confirmation.
        Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());

    }

    /**
     * Posts booking id, user id, phone number, transaction id and book type to the check-balance
     * endpoint through VolleyHelper. In a successful reply, response code "16" or "0" both reveal
     * the OTP field, retag the button for paying and show where the OTP went. Any other code in a
     * successful reply changes nothing on screen.
     */
    void checkBalance() {
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String userId = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("userid", userId);
        params.put("mobile", mPhoneNumber);
        // Gift card and loyalty bookings send an empty transid; every other book type sends the
        // booking's transaction id.
        if (bookType.equalsIgnoreCase("GIFTCARD"))
            params.put("transid", "");
        else if (bookType.equalsIgnoreCase("LOYALTY"))
            params.put("transid", "");
        else
            params.put("transid", paymentIntentData.getTransactionID());
        params.put("booktype", bookType);

        VolleyInterface listener = new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                progressDialog.dismiss();
                Pvrlog.write("==oxigen res==", response);
                Gson gson = new Gson();
                OxigenVerifyResponse oxigenVerifyResponse = gson.fromJson(response, OxigenVerifyResponse.class);
                oxigenVerifyResponse.getData();
                // Unlike the other handlers, this one checks status for null before comparing it.
                if (oxigenVerifyResponse.getStatus() != null && oxigenVerifyResponse.getStatus().equalsIgnoreCase("Success") && oxigenVerifyResponse.getCode() == PCConstants.SUCCESS_CODE) {
                    if (oxigenVerifyResponse.getData().getResponseCode().equals("16")){
                        otpLayout.setVisibility(View.VISIBLE);
                        proceedBtn.setTag(getString(R.string.pay_button_tag));
                        Util.applyLetterSpacing(proceedBtn, context.getString(R.string.pay), PCConstants.LETTER_SPACING);

                        String receivedMobileNumber = phoneEditText.getText().toString();
                        if (receivedMobileNumber != null && receivedMobileNumber.length() > 9) {
                            // Only the last three digits are shown: for "9876543210", substring(7,
                            // 10) gives "210", so the text ends " xxxxxxx210". The length check
                            // above keeps the start index at zero or more.
                            String otpSentToMobile = getString(R.string.message_sent_to_txt) + " xxxxxxx" + receivedMobileNumber.substring(receivedMobileNumber.length() - 3, receivedMobileNumber.length());

                            PaymentGateWayErrorDialog.showError(context, otpSentToMobile);
                        }

                    }

                else if(oxigenVerifyResponse.getData().getResponseCode().equals("0")) {
                        otpLayout.setVisibility(View.VISIBLE);
                        proceedBtn.setTag(getString(R.string.pay_button_tag));
                        Util.applyLetterSpacing(proceedBtn, context.getString(R.string.pay), PCConstants.LETTER_SPACING);

                        String receivedMobileNumber = phoneEditText.getText().toString();
                        if (receivedMobileNumber != null && receivedMobileNumber.length() > 9) {
                            String otpSentToMobile = getString(R.string.message_sent_to_txt) + " xxxxxxx" + receivedMobileNumber.substring(receivedMobileNumber.length() - 3, receivedMobileNumber.length());

                            PaymentGateWayErrorDialog.showError(context, otpSentToMobile);
                        }
                    }
                }

                else {
                    PaymentGateWayErrorDialog.showError(context, oxigenVerifyResponse.getMessage());
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestId) {
                NetworkResponse errorResponse;
                errorResponse = error.networkResponse;
                if (errorResponse != null) {
                    final int status = errorResponse.statusCode;
                    // On 401 or 403 the auth token is refreshed, and if that succeeds the whole
                    // check runs again through verifyOxigenWallet with a new progress dialog. Any
                    // other status, or no HTTP response at all, shows a server error with this
                    // dialog.
                    if (status == PCConstants.HTTP_SC_UNAUTHORIZED || status == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSessionUpdated) {

                                if (isSessionUpdated) {
                                    progressDialog.dismiss();
                                    verifyOxigenWallet();
                                } else {
                                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                                }

                            }
                        }, context);
                    } else
                        PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                } else
                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
            }
        };
        // The same progress dialog is handed to the helper and is also dismissed by the listener
        // on a reply.
        VolleyHelper.postRequestVolley(this, listener, PCApi.OXIGEN_CHECKBALANCE, params, 1, "checkbalance", progressDialog);
    }

    /**
     * Entry point for the send-OTP press and for checkBalance's token retry; the resend link calls
     * checkBalance directly.
     */
    private void verifyOxigenWallet() {
        checkBalance();
    }

    /**
     * Posts the phone number and booking id as JSON to the OTP endpoint. A successful reply whose
     * data code equals ResponseCode.SUCCESS sets up the pay phase the same way checkBalance does.
     * A successful reply with any other code changes nothing on screen.
     */
    private void generateOTP() {
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        OxigenPostParams oxigenPostParams = new OxigenPostParams(mPhoneNumber, paymentIntentData.getBookingID());
        String postBody = new Gson().toJson(oxigenPostParams);
        final String URL_TO_LOGIN_TO_OXIGEN = PCApi.OXIGEN_REQUEST_OTP_URL;
        final Request request = new PCNetworkRequest<OxigenSendOTPResponse>(Request.Method.POST, URL_TO_LOGIN_TO_OXIGEN, postBody, OxigenSendOTPResponse.class, Header.getHeaders(context),
                new Response.Listener<OxigenSendOTPResponse>() {
                    @Override
                    public void onResponse(OxigenSendOTPResponse response) {
                        progressDialog.dismiss();
                        // The data is read before the status check, but it is only used inside the
                        // success branch.
                        OxigenSendOTPData oxigenSendOTPData = response.getData();
                        if (response.getStatus().equalsIgnoreCase("Success") && response.getCode() == PCConstants.SUCCESS_CODE) {
                            if (oxigenSendOTPData.getResponseCode().equalsIgnoreCase(ResponseCode.SUCCESS.code)) {
                                otpLayout.setVisibility(View.VISIBLE);
                                proceedBtn.setTag(getString(R.string.pay_button_tag));
                                Util.applyLetterSpacing(proceedBtn, context.getString(R.string.pay), PCConstants.LETTER_SPACING);

                                String receivedMobileNumber = phoneEditText.getText().toString();
                                if (receivedMobileNumber != null && receivedMobileNumber.length() > 9) {
                                    String otpSentToMobile = getString(R.string.message_sent_to_txt) + " xxxxxxx" + receivedMobileNumber.substring(receivedMobileNumber.length() - 3, receivedMobileNumber.length());

                                    PaymentGateWayErrorDialog.showError(context, otpSentToMobile);
                                }
                            }
                        } else {
                            PaymentGateWayErrorDialog.showError(context, response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                NetworkResponse networkResponse;
                networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    final int status = networkResponse.statusCode;
                    if (status == PCConstants.HTTP_SC_UNAUTHORIZED || status == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSessionUpdated) {

                                if (isSessionUpdated) {
                                    progressDialog.dismiss();
                                    // Each successful token refresh starts the whole call again,
                                    // building a new request and a new progress dialog.
                                    generateOTP();
                                } else {
                                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                                }

                            }
                        }, context);
                    } else
                        PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                } else
                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);

            }
        }, null);
        // Volley's DefaultRetryPolicy takes the timeout, the retry count and the backoff
        // multiplier. Here that is 60 000 ms with one retry, and a multiplier of 1 makes the
        // retry's timeout 60 000 + 60 000 × 1 = 120 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1));
        PCNetwork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Sends phone, OTP and booking id to the login endpoint. A successful reply with
     * ResponseCode.SUCCESS keeps the returned auth token and moves on to the balance check. Any
     * other data code in a successful reply is reported as an OTP mismatch.
     */
    private void loginToOxigen() {
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        OxigenLoginPostParams oxigenPostParams = new OxigenLoginPostParams(mPhoneNumber, mOTP, paymentIntentData.getBookingID());
        String postBody = new Gson().toJson(oxigenPostParams);
        final String URL_TO_LOGIN_TO_OXIGEN = PCApi.OXIGEN_LOGIN_URL;
        final Request request = new PCNetworkRequest<OxigenLoginResponse>(Request.Method.POST, URL_TO_LOGIN_TO_OXIGEN, postBody, OxigenLoginResponse.class, Header.getHeaders(context),
                new Response.Listener<OxigenLoginResponse>() {
                    @Override
                    public void onResponse(OxigenLoginResponse response) {
                        progressDialog.dismiss();
                        OxigenLoginData oxigenLoginData = response.getData();
                        if (response.getStatus().equalsIgnoreCase("Success") && response.getCode() == PCConstants.SUCCESS_CODE) {
                            if (oxigenLoginData.getResponseCode().equalsIgnoreCase(ResponseCode.SUCCESS.code)) {
                                // The token must be stored before the balance check, because the
                                // payment that check may trigger sends oxigenAuthToken.
                                oxigenAuthToken = oxigenLoginData.getAuthToken();
                                checkOxigenWalletBalance();
                            } else {
                                PaymentGateWayErrorDialog.showError(context, getString(R.string.otp_mismatch));
                            }
                        } else {
                            PaymentGateWayErrorDialog.showError(context, response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                NetworkResponse networkResponse;
                networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    final int status = networkResponse.statusCode;
                    if (status == PCConstants.HTTP_SC_UNAUTHORIZED || status == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSessionUpdated) {

                                if (isSessionUpdated) {
                                    progressDialog.dismiss();
                                    loginToOxigen();
                                } else {
                                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                                }

                            }
                        }, context);
                    } else
                        PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                } else
                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);

            }
        }, null);
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1));
        PCNetwork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts the same phone, OTP and booking body as login to the wallet-balance endpoint. It
     * parses both the balance and the booking amount as doubles and either pays at once or offers
     * to top up the shortfall.
     */
    private void checkOxigenWalletBalance() {
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        OxigenLoginPostParams oxigenPostParams = new OxigenLoginPostParams(mPhoneNumber, mOTP, paymentIntentData.getBookingID());
        String postBody = new Gson().toJson(oxigenPostParams);
        final String URL_TO_LOGIN_TO_OXIGEN = PCApi.OXIGEN_WALLET_BALANCE_URL;
        final Request request = new PCNetworkRequest<OxigenWalletBalanceResponse>(Request.Method.POST, URL_TO_LOGIN_TO_OXIGEN, postBody, OxigenWalletBalanceResponse.class, Header.getHeaders(context),
                new Response.Listener<OxigenWalletBalanceResponse>() {
                    @Override
                    public void onResponse(OxigenWalletBalanceResponse response) {
                        progressDialog.dismiss();
                        OxigenWalletBalanceData oxigenWalletBalanceData = response.getData();
                        if (response.getStatus().equalsIgnoreCase("Success") && response.getCode() == PCConstants.SUCCESS_CODE) {
                            if (oxigenWalletBalanceData.getResponseCode().equalsIgnoreCase(ResponseCode.SUCCESS.code)) {
                                // A missing or empty balance is reported with the reply's response
                                // message instead of being parsed; a non-numeric value would make
                                // parseDouble throw.
                                if (oxigenWalletBalanceData.getBalance() != null && !oxigenWalletBalanceData.getBalance().equals("")) {
                                    double oxigenAmount = Double.parseDouble(oxigenWalletBalanceData.getBalance());
                                    final double purchaseAmount = Double.parseDouble(paymentIntentData.getAmount());
                                    // An equal balance is enough, so 250.00 against 250 pays
                                    // directly.
                                    if (oxigenAmount >= purchaseAmount) {
                                        makePaymentViaOxigenWallet();
                                    } else {
                                        final double finalOxigenAmount = oxigenAmount;
                                        Dialog dialog = new PCOkDialog(context, context.getString(R.string.you_have_insufficient_balance), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                            @Override
                                            public void onPressed() {
                                                // The shortfall is raised to at least 1. A balance
                                                // of 249.50 on 250 gives 0.5, which is shown as 1,
                                                // while 100 on 250 gives 150.
                                                double showValue = purchaseAmount - finalOxigenAmount;
                                                double finalShowAmountValue;

                                                if (showValue < 1) {
                                                    finalShowAmountValue = 1;
                                                } else {
                                                    finalShowAmountValue = showValue;
                                                }
                                                Intent intent = new Intent(context, OxigenAddMoneyToWalletActivity.class);
                                                intent.putExtra("ticket_booking_details", paymentIntentData);
                                                intent.putExtra("booktype", bookType);
                                                intent.putExtra("mobile_no", mPhoneNumber);
                                                // The double is narrowed to float before
                                                // Util.formatAmountCurrency formats it for the
                                                // add-money screen.
                                                intent.putExtra("oxigen_amount", Util.formatAmountCurrency(new Float(finalShowAmountValue).floatValue()));
                                                // This activity is not finished, so it stays under
                                                // the add-money screen.
                                                startActivity(intent);
                                            }
                                        });
                                        // The dialog cannot be dismissed by back or an outside
                                        // tap, so leaving it means pressing OK, which opens the
                                        // add-money screen.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                } else {
                                    PaymentGateWayErrorDialog.showError(context, oxigenWalletBalanceData.getResponseMessage());
                                }
                            } else {
                                PaymentGateWayErrorDialog.showError(context, oxigenWalletBalanceData.getResponseMessage());
                            }
                        } else {
                            PaymentGateWayErrorDialog.showError(context, response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                NetworkResponse networkResponse;
                networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    final int status = networkResponse.statusCode;
                    if (status == PCConstants.HTTP_SC_UNAUTHORIZED || status == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSessionUpdated) {
                                if (isSessionUpdated) {
                                    progressDialog.dismiss();
                                    checkOxigenWalletBalance();
                                } else {
                                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                                }

                            }
                        }, context);
                    } else
                        PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                } else
                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);

            }
        }, null);
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1));
        PCNetwork.getInstance().getRequestQueue().add(request);
    }

    private void makePaymentViaOxigenWallet() {
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // The phone number is prefixed with the country_code string. The auth token comes from
        // login and is null if no login reply has been stored.
        OxigenPaymentParams oxigenPostParams = new OxigenPaymentParams(getString(R.string.country_code) + mPhoneNumber, mEmail, paymentIntentData.getBookingID(), paymentIntentData.getAmount(), context.getString(R.string.oxigen_platform), oxigenAuthToken);
        String postBody = new Gson().toJson(oxigenPostParams);
        final String URL_TO_LOGIN_TO_OXIGEN = PCApi.OXIGEN_MAKE_PAYMENT_URL;
        final Request request = new PCNetworkRequest<OxigenPaymentResponse>(Request.Method.POST, URL_TO_LOGIN_TO_OXIGEN, postBody, OxigenPaymentResponse.class, Header.getHeaders(context),
                new Response.Listener<OxigenPaymentResponse>() {
                    @Override
                    public void onResponse(OxigenPaymentResponse response) {
                        progressDialog.dismiss();
                        OxigenPaymentData oxigenPaymentData = response.getData();
                        if (response.getStatus().equalsIgnoreCase("Success") && response.getCode() == PCConstants.SUCCESS_CODE) {
                            if (oxigenPaymentData.getResponseCode().equalsIgnoreCase(ResponseCode.SUCCESS.code)) {
                                // A ticket is made and the screen finished only when the data code
                                // is SUCCESS and the booking data is present.
                                if (paymentIntentData != null) {
                                    if (oxigenPaymentData.getResponseCode().equalsIgnoreCase(ResponseCode.SUCCESS.code)) {
                                        TicketView.makeTicket(paymentIntentData, context, bookType);
                                       finish();
                                    }
                                }
                            } else {
                                // On a declined payment, Util.hitdata is called with the booking
                                // data before the decline message is shown.
                                Util.hitdata(paymentIntentData,context);
                                PaymentGateWayErrorDialog.showError(context, oxigenPaymentData.getResponseMessage());
                            }
                        } else {
                            PaymentGateWayErrorDialog.showError(context, response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                NetworkResponse networkResponse;
                networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    final int status = networkResponse.statusCode;
                    if (status == PCConstants.HTTP_SC_UNAUTHORIZED || status == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSessionUpdated) {
                                if (isSessionUpdated) {
                                    progressDialog.dismiss();
                                    makePaymentViaOxigenWallet();
                                } else {
                                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                                }

                            }
                        }, context);
                    } else
                        PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);
                } else
                    PaymentGateWayErrorDialog.showServerError(context, error, progressDialog);

            }
        }, null);
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1));
        PCNetwork.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            generateOTP();
        }
    }

    /**
     * Sends the pay request as a URL-encoded form post with Apache HttpClient on a worker thread,
     * then handles the reply on the main thread the same way OtpResponseCallback does. fotp keeps
     * the OTP so onPostExecute can pass it to the web view.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        String fotp="";
        String responseBody;
        HttpResponse response;
        @Override
        protected void onPreExecute() {// Before Background Operation
        }

        @Override
        protected String doInBackground(String... params) {
            //connect with server
            HttpClient myClient;
            int androidVersion = Build.VERSION.SDK_INT;

            // From API 28 the client comes from HttpClientBuilder; below that it is a
            // DefaultHttpClient.
            if (androidVersion >= 28) {
                HttpClientBuilder builder = HttpClientBuilder.create();
                myClient = builder.build();
            } else {
                myClient = new DefaultHttpClient();
            }
            fotp=params[0];
            String URL = PCApi.OXIGEN_PAY;
            HttpPost myConnection = new HttpPost(URL);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                String userId = PCApplication.getPreference().getString("user_id");
                Pvrlog.write("==booktype=", bookType);
                // The av, platform, pt and isSpi values are constants, while did and deviceid both
                // carry the deviceid value from Header.getHeaders.
                nameValuePairs.add(new BasicNameValuePair("av", "15.4"));
                nameValuePairs.add(new BasicNameValuePair("platform", "android"));
                nameValuePairs.add(new BasicNameValuePair("pt", "ANDROID"));
                nameValuePairs.add(new BasicNameValuePair("did", Header.getHeaders(context).get("deviceid")));
                nameValuePairs.add(new BasicNameValuePair("deviceid", Header.getHeaders(context).get("deviceid")));
                nameValuePairs.add(new BasicNameValuePair("isSpi", "YES"));
                nameValuePairs.add(new BasicNameValuePair("booktype", bookType));
                nameValuePairs.add(new BasicNameValuePair("userid", userId));
                // Same transid rule as checkBalance: empty for gift card and loyalty bookings.
                if (bookType.equalsIgnoreCase("GIFTCARD"))
                    nameValuePairs.add(new BasicNameValuePair("transid", ""));
                else if (bookType.equalsIgnoreCase("LOYALTY"))
                    nameValuePairs.add(new BasicNameValuePair("transid", ""));
                else
                    nameValuePairs.add(new BasicNameValuePair("transid", paymentIntentData.getTransactionID()));
                nameValuePairs.add(new BasicNameValuePair("bookingid", paymentIntentData.getBookingID()));
                nameValuePairs.add(new BasicNameValuePair("mobile", mPhoneNumber));
                nameValuePairs.add(new BasicNameValuePair("otp", params[0]));
                myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // execute blocks this worker thread until the reply arrives.
                response = myClient.execute(myConnection);
                // If any step throws, the exception is only printed and responseBody stays null.
                responseBody = convertStreamToString(response.getEntity().getContent());
                Pvrlog.write("==resp",response.toString());
            } catch (ClientProtocolException ex) {
                ex.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return responseBody;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            Pvrlog.write("==post res", result);
            // Re-enables the button that was disabled before execute, whatever the outcome.
            proceedBtn.setEnabled(true);
            Gson gson = new Gson();
            // fromJson yields null when responseBody was never set, which sends control to the
            // first branch.
            OxigenVerifyResponse verifyResponse = gson.fromJson(result, OxigenVerifyResponse.class);
            // A post that failed (no reply) is reported like the file's other failed requests.
            if (verifyResponse == null) {
                PaymentGateWayErrorDialog.showServerError(context, null, null);
            } else if (verifyResponse.getStatus().equalsIgnoreCase("Success") && verifyResponse.getCode() == PCConstants.SUCCESS_CODE) {
                // Code "100" continues in the web view at loadurl with the OTP, phone number and
                // booking data. Any other code in a successful reply issues the ticket and closes
                // this screen.
                if (verifyResponse.getData().getResponseCode().equals("100")) {
                    Intent intent = new Intent(PcOxigenOtpActivity.this, OxigenWebView.class);
                    intent.putExtra("url", verifyResponse.getData().loadurl);
                    intent.putExtra("otp", fotp);
                    intent.putExtra("mobile", mPhoneNumber);
                    intent.putExtra("booktype", bookType);
                    intent.putExtra("ticket_booking_details", paymentIntentData);
                    // This activity is not finished here, so it stays open behind the web view.
                    startActivity(intent);
                } else {
                    TicketView.makeTicket(paymentIntentData, context, bookType);
                    finish();
                }
            } else {
                PaymentGateWayErrorDialog.showError(context, verifyResponse.getMessage());
                Pvrlog.write("==vollerror", verifyResponse.getMessage()+"");
            }
        }
    }

}
