/*
 * Screen that takes a card number for an offer payment and asks the server for a payment token
 * before opening PGInitiateActivity. onCreate copies the booking type, booking id, amount, payment
 * type, title and terms from the launching Intent into fields, then builds the toolbar and views
 * from them. The Pay button and the error view's refresh both run validateInputFields and, if it
 * passes, post the booking data to the server. A success response is carried on to
 * PGInitiateActivity. An unauthorized or forbidden status refreshes the auth token and posts
 * again, and other failures go to the shared error handlers.
 */
package com.brabera.ui.offers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.paymentgateway.dao.BillDeskToken;
import com.brabera.ui.paytmpg.PGInitiateActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

public class PCKotakOfferActivity extends PCBaseActivity implements ViewRefreshListener{
    private PCTextView btnPay, amount, dataTextView, cardNumberValidationMessage,text;
    private EditText cardNumber;
    /**
     * Holds the activity itself so the anonymous callbacks can use it as a Context and cast it to
     * ViewRefreshListener.
     */
    Activity context = this;
    private PaymentIntentData paymentIntentData;
    /**
     * These strings start as "" and are only replaced by non-null extras. They are never null when
     * put into the ConcurrentHashMap request body, which rejects null values.
     */
    private String bookingId = "";
    private String payableAmount = "";
    private String paymentType = "";
    RelativeLayout errorLayout;
    ProgressDialog progressDialog;
    String title="";
    String tc="";
    String bookType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pckotak_offer);
        NotifyVisitorEvent.showInAppNoti(context);

        // booktype is optional. When it is absent, bookType stays "" and is still sent to the
        // server and forwarded.
        if (getIntent().getStringExtra("booktype") != null){
            bookType = getIntent().getStringExtra("booktype");
        }
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            if (paymentIntentData.getBookingID() != null)
                bookingId = paymentIntentData.getBookingID();
            if (paymentIntentData.getAmount() != null)
                payableAmount = paymentIntentData.getAmount();
            if (paymentIntentData.getPaymentType() != null)
                paymentType = paymentIntentData.getPaymentType();
            if (paymentIntentData.getTitle() != null)
            {
                title=paymentIntentData.getTitle().toUpperCase();
            }
            if (paymentIntentData.getTc() != null)
            {
                tc=paymentIntentData.getTc();
            }
        }
        // The header and views read title, tc and payableAmount, so they must be built after the
        // extras are copied.
        initHeader();
        initViews();
    }

    private void initHeader() {
        CommonToolBar1 commonToolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(commonToolBar.title,title,  PCConstants.LETTER_SPACING);
        commonToolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initViews() {
        btnPay = findViewById(R.id.btnPay);
        amount = findViewById(R.id.amount);
        amount.setText(payableAmount);
        dataTextView=findViewById(R.id.dataTextView);
        // tc is rendered as HTML, and LinkMovementMethod makes links inside it tappable. An empty
        // tc leaves the view blank.
        dataTextView.setText(Html.fromHtml(tc));
        dataTextView.setMovementMethod(LinkMovementMethod.getInstance());
        cardNumber = findViewById(R.id.cardNumber);
        cardNumberValidationMessage = findViewById(R.id.cardNumberValidationMessage);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        Util.applyLetterSpacing(btnPay, getResources().getString(R.string.pay), PCConstants.LETTER_SPACING);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputFields()) {
                    getResponseData();
                }
            }
        });
        text=findViewById(R.id.text);

        // getBoolean returns false for a missing ca_a, so the ca_t text is applied unless the flag
        // is present and true.
        if(!getIntent().getExtras().getBoolean("ca_a")){
            text.setText(getIntent().getExtras().getString("ca_t"));
        }
    }

    /**
     * Styles the card field and its message, then reports whether the input may be submitted. The
     * second check runs after the first and overwrites its background and message, so the visible
     * state comes from validateSixteenDigitsCard. Failing input that is blank after trimming shows
     * the required message, and other failing input shows the invalid message. The returned value
     * is computed separately, from hasText and validateCard.
     */
    private boolean validateInputFields() {

        if (!InputTextValidator.hasText(cardNumber)) {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            cardNumberValidationMessage.setText(getString(R.string.card_number_msg_required));
        } else {

            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            cardNumberValidationMessage.setText(getString(R.string.card_number_msg));
        }

        if (!InputTextValidator.validateSixteenDigitsCard(cardNumber)) {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            if (cardNumber.getText().toString().trim().isEmpty()) {
                cardNumberValidationMessage.setText(getString(R.string.card_number_msg_required));
            } else {
                cardNumberValidationMessage.setText(getString(R.string.card_number_msg_invalid));
            }
        } else {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            cardNumberValidationMessage.setText(getString(R.string.card_number_msg));
        }

        return InputTextValidator.hasText(cardNumber) && InputTextValidator.validateCard(cardNumber);
    }
    void hitKotakApi()
    {
        // Each call creates a new progress dialog and stores it in the field that the callbacks
        // below dismiss or pass to the error handlers.
        progressDialog = DialogClass.getProgressDialog(this, "", "Please wait..");
        ConcurrentHashMap<String, String> postDataParams = new ConcurrentHashMap<>();
        postDataParams.put("userid",PCApplication.getPreference().getString("user_id"));
        // transid falls back to "" when there is no intent data or no transaction id, because a
        // null value would throw from ConcurrentHashMap.put.
        postDataParams.put("transid",paymentIntentData != null && paymentIntentData.getTransactionID() != null ? paymentIntentData.getTransactionID() : "");
        postDataParams.put("bookingid",bookingId);
        postDataParams.put("cardNo",cardNumber.getText().toString());
        postDataParams.put("booktype",bookType);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                // Dismissed before parsing, so the dialog closes alike on success, on a server
                // error code and on a parse failure.
                DialogClass.dismissDialog(progressDialog);
                try {
                    BillDeskToken billDeskToken = new Gson().fromJson(response, BillDeskToken.class);
                    // The status text must equal "Success" in any case and the numeric code must
                    // match. Otherwise the code and message go to PCApiErrorHandler.
                    if (billDeskToken.getStatus().equalsIgnoreCase("Success") && billDeskToken.getCode() == PCConstants.SUCCESS_CODE) {
                        Intent intent = new Intent(context, PGInitiateActivity.class);
                        // The next screen gets the original booking data, the whole parsed token
                        // response, the booking type, and the type and Cnumber taken from the
                        // response data.
                        intent.putExtra("ticket_booking_details",paymentIntentData);
                        intent.putExtra("kotak_saturday_details",billDeskToken);
                        intent.putExtra("booktype",bookType);
                        intent.putExtra("booktype",bookType);
                        intent.putExtra("payment_type",billDeskToken.getData().getType());
                        intent.putExtra("Cnumber",billDeskToken.getData().getCnumber());

                        startActivity(intent);

                    } else {
                        PCApiErrorHandler.handleErrorMessage(billDeskToken.getCode(), billDeskToken.getMessage(), context, progressDialog, errorLayout, (ViewRefreshListener) context, paymentIntentData.getPaymentType());

                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the response, such as malformed JSON,
                    // ends here with a generic message dialog whose OK does nothing more.
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }

            }
            @Override
            public void requestEndedWithError(final VolleyError error, int requestCode) {
                // Only an unauthorized or forbidden status, per the PCConstants codes, triggers a
                // token refresh. A missing networkResponse, as with a timeout or lost connection,
                // goes to the generic server error.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSessionTokenGenrated) {
                            if (isSessionTokenGenrated) {
                                // After a new token, the request is posted again without
                                // re-running validation, using whatever the card field then holds.
                                getResponseData();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCKotakOfferActivity.this, progressDialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCKotakOfferActivity.this, progressDialog);
                }
            }
        }, PCApi.KOTAK_SATURDAY, postDataParams,
                1, "kotak", progressDialog);

    }

    /**
     * Single entry point for the Pay button, the refresh callback and the token retry.
     */
    private void getResponseData () {
        hitKotakApi();
    }

    /**
     * Called through ViewRefreshListener, which this activity passes to the error handlers. Like
     * the Pay button, it validates again before posting.
     */
    @Override
    public void onRefereshClick() {
        if (validateInputFields()) {
            getResponseData();
        }
    }
}
