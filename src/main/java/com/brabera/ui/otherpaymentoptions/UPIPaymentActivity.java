/*
 * Takes a UPI virtual payment address (VPA) and starts payment for the booking described by the
 * PaymentIntentData in the launching Intent. onCreate reads the extras, builds the toolbar and
 * views, and wires the apply button. A valid VPA posts the booking to the HMAC endpoint, and the
 * reply's token, amount, merchant id, currency and URL go to PGPaytmWebview. sendToken and
 * getStatus form a collect-and-poll path: once the token request succeeds, the ring spins, the
 * first poll runs after 5 seconds, and polling repeats every 10 seconds until PAID, failure or 18
 * pending replies. On an unauthorized or forbidden status, addMoneyInWallet and sendToken refresh
 * the auth token and repeat themselves, while getStatus reports failure instead.
 */
package com.brabera.ui.otherpaymentoptions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar2;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.ui.paytmpg.BankCodeResponse;
import com.brabera.ui.paytmpg.PGPaytmWebview;
import com.brabera.util.DialogClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UPIPaymentActivity extends PCBaseActivity {
    /**
     * This activity as a Context, for use inside the anonymous callbacks where this refers to the
     * callback.
     */
    Activity context = UPIPaymentActivity.this;
    /**
     * Progress ring for the collect flow: sendToken starts it spinning, getStatus stops it before
     * each poll and restarts it only while the status is PENDING.
     */
    CircleProgressView mCircleView;
    /**
     * Filled from the HMAC reply in addMoneyInWallet and read by encryptAndPost, so the web view
     * must only be opened after a successful reply; redirecturl is forwarded under the key
     * checksum.
     */
    String redirecturl, hmackey, currency, amount, mid;
    private PCTextView dataTextView, tvInfo, vpaValidationMessage, btnApply, paymentAmountTextView;
    private EditText vpaNumber;
    /**
     * Number of PENDING poll replies so far; getStatus gives up when it reaches 18. It is never
     * reset, so a second polling run in the same activity continues from the old value.
     */
    int count = 0;
    RelativeLayout errorLayout;
    /**
     * Stays null unless the ticket_booking_details extra is present, yet initHeader and all three
     * request methods dereference it, so the activity needs that extra.
     */
    PaymentIntentData paymentIntentData = null;
    String paymentOptionMode ;
    /**
     * Empty-string defaults mean a missing value shows as nothing in the amount label rather than
     * as null.
     */
    private String fnb = "",tc ="", paymentType ="",payableAmount ="";
    /**
     * Session timer, created only for bookings that are not food-and-beverage.
     */
    PCTimerBroadCast pcTimerBroadCast;
    /**
     * Booking kind from the booktype extra; GIFTCARD and LOYALTY make every request send an empty
     * transid.
     */
    String bookType = "";
String type ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upipayment);
        NotifyVisitorEvent.showInAppNoti(context);
        // The null checks keep the empty defaults when an extra is absent, so later
        // equalsIgnoreCase calls on bookType never run on null.
        if(getIntent().getStringExtra("booktype")!=null){
            bookType = getIntent().getStringExtra("booktype");
        }
        if (getIntent().getStringExtra("payment_type")!=null){
            type = getIntent().getStringExtra("payment_type");
        }
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            paymentOptionMode = getIntent().getStringExtra("payment_mode");
            // Only an fnb value equal to PCConstants.FNB skips the timer; a null or different
            // value creates a PCTimerBroadCast tied to the error layout and the booking's cinema,
            // transaction, payment type and booking ids.
            if (null != paymentIntentData.getFnb() && paymentIntentData.getFnb().equals(PCConstants.FNB)) {
                fnb = paymentIntentData.getFnb();
            } else {
                errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, this,
                        paymentIntentData.getCinemaID(),
                        paymentIntentData.getTransactionID(), paymentIntentData.getPaymentType(), paymentIntentData.getBookingID());
            }
            if (paymentIntentData.getPaymentType() != null) {
                paymentType = paymentIntentData.getPaymentType();
            }
            if (paymentIntentData.getAmount() != null) {
                payableAmount = paymentIntentData.getAmount();
            }
            if (paymentIntentData.getTc() != null) {
                tc = paymentIntentData.getTc();
            }

        }
        // Order matters: initHeader reads the booking title, initViews needs payableAmount already
        // set and creates btnApply, postData attaches to btnApply, and the ca_t text needs
        // dataTextView from initViews.
        initHeader();
        initViews();
        postData();
        // The caption replaces the data text only when the extra holds non-empty text.
        if (getIntent().hasExtra("ca_t") && !TextUtils.isEmpty(getIntent().getStringExtra("ca_t"))) {
            dataTextView.setText(getIntent().getStringExtra("ca_t"));
        }
    }

    /**
     * Sends nothing itself: it attaches the click handler that validates the VPA field and then
     * starts the HMAC request.
     */
    private void postData() {
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputFields()) {
                    String vpa = vpaNumber.getText().toString();
                    // The VPA is not part of this request; encryptAndPost reads vpaNumber again
                    // when it builds the gateway Intent.
                    addMoneyInWallet();
                }
            }
        });
    }

    /**
     * Posts the user and booking ids with ptype UPI and unpaid false to the HMAC endpoint. On
     * success it stores the gateway fields and opens the web view; on any other status it shows
     * the server message in an OK dialog. The progress dialog is created first and passed to
     * VolleyHelper and the error handlers so each path can close it.
     */
    void addMoneyInWallet() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String userId = PCApplication.getPreference().getString("user_id");
        // ConcurrentHashMap rejects null keys and values, so the user id, transaction id and
        // booking id must be non-null or the put throws NullPointerException.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", userId);
        // Gift card and loyalty purchases send an empty transaction id; every other book type,
        // including the empty default, sends the booking's own transaction id.
        if (bookType.equalsIgnoreCase("GIFTCARD")) {
            params.put("transid", "");
        } else if (bookType.equalsIgnoreCase("LOYALTY")) {
            params.put("transid", "");
        } else {
            params.put("transid", paymentIntentData.getTransactionID());
        }
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("booktype", bookType);
        params.put("ptype", "UPI");
        params.put("unpaid", "false");
        // The qr flag is added only when PCApplication.FromScan holds text; otherwise the key is
        // omitted.
        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            params.put("qr", "YES");
        }
        VolleyHelper.postRequestVolley(UPIPaymentActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int apiCode) {
            }

            @Override
            public void requestCompleted(String response, int apiCode) {
                // Dismissed before parsing so the spinner closes on every reply, including one
                // that throws during parsing.
                DialogClass.dismissDialog(dialog);
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    BankCodeResponse bankCodeResponse = gson.fromJson(response, BankCodeResponse.class);
                    if (bankCodeResponse.getStatus().equalsIgnoreCase("Success")) {
                        redirecturl = bankCodeResponse.getData().getCallingurl();
                        hmackey = bankCodeResponse.getData().getHmackey();
                        currency = bankCodeResponse.getData().getCurrency();
                        amount = bankCodeResponse.getData().getAmount();
                        // The server's amount replaces the one in paymentIntentData, so the
                        // booking passed to the web view carries the amount returned by the
                        // server.
                        paymentIntentData.setAmount(amount);
                        mid = bankCodeResponse.getData().getMid();
                        // All five gateway fields above must be assigned before this call, since
                        // encryptAndPost reads them.
                        addMoneyToWallet();
                    } else {
                        new PCOkDialog(context, bankCodeResponse.getMessage(), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception, such as a reply with no data object or a null status, ends
                    // with the generic something-wrong dialog.
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int apiCode) {
                // For an unauthorized or forbidden status, the token is refreshed. On success the
                // old dialog is closed and the whole request is repeated with a new one. If the
                // refresh fails, or the error is of any other kind, showServerError receives the
                // current dialog.
                if (null != error.networkResponse && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean status) {
                            if (status) {
                                DialogClass.dismissDialog(dialog);
                                addMoneyInWallet();
                            } else {
                                PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                            }
                        }
                    }, context);

                } else {
                    PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                }
            }
        }, PCApi.PAYTMPG_HMAC, params, 1, "paytmpg", dialog);
    }


    /**
     * Only delegates to encryptAndPost.
     */
    private void addMoneyToWallet() {
        encryptAndPost();

    }

    /**
     * No encryption happens here. It opens PGPaytmWebview with the HMAC reply's token, amount,
     * mid, currency and URL (as checksum), the typed VPA as payerAccount, channel collect, type
     * UPI, the book type and the booking. This activity stays beneath it.
     */
    private void encryptAndPost() {

        Intent intent = new Intent(context, PGPaytmWebview.class);
        intent.putExtra("token", hmackey);
        intent.putExtra("amount", amount);
        intent.putExtra("mid", mid);
        intent.putExtra("currency", currency);
        intent.putExtra("channelCode", "collect");
        intent.putExtra("paymenttype", "UPI");
        intent.putExtra("checksum", redirecturl);
        intent.putExtra("payerAccount", vpaNumber.getText().toString());
        intent.putExtra("booktype", bookType);
        intent.putExtra("ticket_booking_details", paymentIntentData);
        startActivity(intent);
    }

    /**
     * Only checks that the VPA field has text; its format is not checked. The background and
     * helper message are set on both outcomes, so a corrected field loses its error styling on the
     * next tap.
     */
    private boolean validateInputFields() {
        boolean isValid = true;
        if (!InputTextValidator.hasText(vpaNumber)) {
            vpaNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            vpaValidationMessage.setText("VPA is required");
            isValid = false;
        } else {
            vpaNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            vpaValidationMessage.setText("We promise to keep your VPA safe");
        }
        if (!InputTextValidator.hasText(vpaNumber)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * The title is the booking's title in upper case, so a null title throws here. The subtitle
     * gets text but stays hidden, and back only finishes this screen.
     */
    private void initHeader() {
        CommonToolBar2 view = new CommonToolBar2(this);
        view.subTitle.setVisibility(View.GONE);
        Util.applyLetterSpacing(view.title, paymentIntentData.getTitle().toUpperCase(), PCConstants.LETTER_SPACING);
        Util.applyLetterSpacing(view.subTitle, context.getString(R.string.skip), PCConstants.LETTER_SPACING);
        view.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mCircleView = (CircleProgressView) findViewById(R.id.circleView);
        // The ring runs from 0 to 100 and animates to 10 as a first sign of progress, showing
        // Waiting... while it spins.
        mCircleView.setMaxValue(100F);
        mCircleView.setValue(0);
        mCircleView.setValueAnimated(10);
        mCircleView.setUnit("%");
        mCircleView.setShowTextWhileSpinning(true);
        mCircleView.setText("Waiting...");
        dataTextView = (PCTextView) findViewById(R.id.dataTextView);
        tvInfo = (PCTextView) findViewById(R.id.tvInfo);
        vpaNumber = (EditText) findViewById(R.id.vpaNumber);
        vpaValidationMessage = (PCTextView) findViewById(R.id.vpaValidationMessage);
        btnApply = (PCTextView) findViewById(R.id.btnApply);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        paymentAmountTextView = findViewById(R.id.paymentAmountTextView);
        // The amount is appended directly to the label string, so an absent amount leaves only the
        // label.
        paymentAmountTextView.setText(context.getString(R.string.payable_amnt)+payableAmount);

        Util.applyLetterSpacing(btnApply, this.getResources().getString(R.string.redeem_apply), PCConstants.LETTER_SPACING);

    }

    /**
     * Sends the VPA with the user and booking ids to the UPI send-token endpoint. On a success
     * reply it shows the returned output text, locks the VPA field, spins the ring and schedules
     * the first status poll 5 seconds later.
     */
    void sendToken(String vpa) {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        // Unlike addMoneyInWallet, a failure while filling params, such as a null id rejected by
        // ConcurrentHashMap, is only printed, and the request is still sent with the entries added
        // so far.
        try {
            params.put("booktype", bookType);
            params.put("userid", userId);
            if (bookType.equalsIgnoreCase("LOYALTY")) {
                params.put("transid", "");
            } else if (bookType.equalsIgnoreCase("GIFTCARD")) {
                params.put("transid", "");
            } else {
                params.put("transid", paymentIntentData.getTransactionID());
            }
            params.put("bookingid", paymentIntentData.getBookingID());
            params.put("cust_vpa", vpa);
            Pvrlog.write("==gift redeem=", params.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        VolleyHelper.postRequestVolley(UPIPaymentActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int apiCode) {

            }

            @Override
            public void requestCompleted(String response, int apiCode) {
                try {
                    Pvrlog.write("==gift redeem res=", response);
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    JSONObject responseData = new JSONObject(response);
                    // Success needs both result equal to Success, ignoring case, and code equal to
                    // PCConstants.SUCCESS_CODE; here output is read as plain text.
                    if (responseData.getString("result").equalsIgnoreCase("Success") && responseData.getInt("code") == PCConstants.SUCCESS_CODE) {
                        dataTextView.setText(responseData.getString("output"));
                        vpaNumber.setEnabled(false);
                        mCircleView.spin();
                        // A no-argument Handler posts to the calling thread's Looper, so getStatus
                        // runs on that thread after 5000 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getStatus();
                            }
                        }, 5000);
                    } else {
                        // A non-success reply shows the server's msg field; the field stays
                        // editable and no polling starts.
                        PaymentGateWayErrorDialog.showError(context,responseData.getString("msg"));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();

                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int apiCode) {
                Pvrlog.write("==gift redeem error=", error.toString());
                if (null != error.networkResponse && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean status) {
                            if (status) {
                                DialogClass.dismissDialog(dialog);
                                // The retry resends the same captured VPA with a fresh progress
                                // dialog, after the old one has been dismissed.
                                sendToken(vpa);
                            } else {
                                PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                            }
                        }
                    }, context);

                } else {
                    PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                }
            }
        }, PCApi.UPI_SEND_TOKEN, params, 1, "sendToken", dialog);
    }

    /**
     * Polls the UPI status endpoint for the booking. The output object's p field decides the
     * outcome: PAID builds the ticket and closes this screen, and PENDING schedules another poll.
     * Any other value, a non-success reply, a parse error or any network error records a failure
     * event and shows the transaction-failed cancel dialog. Each poll creates its own progress
     * dialog, and only the PAID path dismisses it here.
     */
    void getStatus() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // Spinning stops before every poll and resumes only on a PENDING reply, so the ring is
        // still once a final outcome arrives.
        mCircleView.stopSpinning();
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        try {
            params.put("booktype", bookType);
            params.put("userid", userId);
            if (bookType.equalsIgnoreCase("LOYALTY")) {
                params.put("transid", "");
            } else if (bookType.equalsIgnoreCase("GIFTCARD")) {
                params.put("transid", "");
            } else {
                params.put("transid", paymentIntentData.getTransactionID());
            }
            params.put("bookingid", paymentIntentData.getBookingID());
            Pvrlog.write("==gift redeem=", params.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        VolleyHelper.postRequestVolley(UPIPaymentActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int apiCode) {

            }

            @Override
            public void requestCompleted(String response, int apiCode) {
                try {
                    Pvrlog.write("==gift redeem res=", response);
                    Gson gson = new Gson();
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.getString("result").equalsIgnoreCase("Success") && responseData.getInt("code") == PCConstants.SUCCESS_CODE) {
                        // Unlike the send-token reply, output here is a JSON object, and a missing
                        // p key throws into the failure path below.
                        JSONObject jsonObject = responseData.getJSONObject("output");
                        if (jsonObject.getString("p").equalsIgnoreCase("PAID")) {
                            DialogClass.dismissDialog(dialog);
                            TicketView.makeTicket(paymentIntentData, context, bookType);
                            finish();
                        } else if (jsonObject.getString("p").equalsIgnoreCase("PENDING")) {
                            mCircleView.spin();
                            // Worked example: the first poll runs 5 s after send-token with count
                            // 0, and each PENDING reply increments count and waits 10 s. The poll
                            // that finds count already at 18 is the 19th, at 5 + 18 × 10 = 185 s,
                            // and it fails the transaction instead of rescheduling.
                            if (count == 18) {
                                WelmeTixApi welmeTixApi = WelmeTixApi.getInstance(context);
                                welmeTixApi.event("Trnsc_FLD", null, "7","1");
                                DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                            } else {
                                count++;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getStatus();
                                    }
                                }, 10000);
                            }
                        } else {
                            // Only an unrecognised status calls Util.hitdata with the booking
                            // before recording the failure.
                            Util.hitdata(paymentIntentData, context);
                            WelmeTixApi welmeTixApi = WelmeTixApi.getInstance(context);
                            welmeTixApi.event("Trnsc_FLD", null, "7","1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        }
                    } else {
                        WelmeTixApi welmeTixApi = WelmeTixApi.getInstance(context);
                        welmeTixApi.event("Trnsc_FLD", null, "7","1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    WelmeTixApi welmeTixApi = WelmeTixApi.getInstance(context);
                    welmeTixApi.event("Trnsc_FLD", null, "7","1");
                    DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());

                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int apiCode) {
                Pvrlog.write("==gift redeem error=", error.toString());
                if (null != error.networkResponse && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    // Unlike the other two requests, an unauthorized or forbidden status is not
                    // retried: once the token refresh returns, the failure event and cancel dialog
                    // follow whatever the refresh status.
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean status) {
                            WelmeTixApi welmeTixApi = WelmeTixApi.getInstance(context);
                            welmeTixApi.event("Trnsc_FLD", null, "7","1");
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        }
                    }, context);
                } else {
                    WelmeTixApi welmeTixApi = WelmeTixApi.getInstance(context);
                    welmeTixApi.event("Trnsc_FLD", null, "7","1");
                    DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                }
            }
        }, PCApi.UPI_STATUS, params, 1, "sendToken", dialog);
    }
}
