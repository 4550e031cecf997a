/*
 * Lets the user pay for a booking with a gift card. onCreate copies the booking details and extras
 * from the launching intent into fields, then builds the toolbar, the views and the Apply handler.
 * Tapping Apply validates the card number and PIN, gets a reCAPTCHA token through SafetyNet and
 * checks it in handleSiteVerify; only a confirmed check reaches makePaymetviaGiftCard. That method
 * posts the redeem request through VolleyHelper and, on success, passes the booking to
 * TicketView.printTickets. The request reads shared fields (bookType, paymentIntentData,
 * paymentOptionMode), so onCreate must fill them before any payment runs.
 */
package com.brabera.ui.giftcard.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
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
import com.brabera.networks.utilites.Header;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.giftcard.dao.RedeemResponse;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.DialogClass;
import com.brabera.util.InputTextValidator;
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
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds the booking being paid for and the state of the gift card form for the life of one redeem
 * screen.
 */
public class GiftCardRedeemActivity extends PCBaseActivity {


    /**
     * Kept as a field so the anonymous listeners and callbacks below can reach the activity
     * without qualifying this.
     */
    Activity context = this;
    private EditText cardNumber;
    private PCTextView cardNumberValidationMessage;
    private EditText cardPin;
    private PCTextView cardPinValidationMessage;
    private PCTextView tvInfo;
    /**
     * Stays null when the intent has no ticket_booking_details extra; initHeader and the payment
     * request both read it without a null check.
     */
    PaymentIntentData paymentIntentData = null;
    private PCTextView paymentAmountTextView;
    private PCTextView btnApply;
    PCTimerBroadCast pcTimerBroadCast;
    RelativeLayout errorLayout;
    /**
     * Stays empty unless the booking's fnb value equals PCConstants.FNB.
     */
    private String fnb = "";
    private String tc = "";
    private String paymentType = "";
    private PCTextView text;
    private PCTextView dataTextView;
    /**
     * Shown after the payable-amount label; stays empty when the booking carries no amount.
     */
    private String payableAmount = "";

    /**
     * Read again from the intent before every request, so the value taken in onCreate is always
     * replaced.
     */
    String paymentOptionMode;
    /**
     * isPartial takes the response's p flag on a successful redeem and is passed on to
     * TicketView.printTickets.
     */
    Boolean isPartial = false, isHit=true;
    String bookType = "";
    /**
     * Prefills the card number field in initViews.
     */
    String cardNumberExtra="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_redeem);
        NotifyVisitorEvent.showInAppNoti(context);
        // Each extra is checked for null first, so the matching field keeps its empty default when
        // the extra is absent.
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");
        }
        if (getIntent().getStringExtra("c") != null) {
            // Only the text before the first dash is kept. For example "1234-ABCD" gives "1234"; a
            // value without a dash is kept whole.
            cardNumberExtra = getIntent().getStringExtra("c").split("-")[0];
        }
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            paymentOptionMode = getIntent().getStringExtra("payment_mode");
            errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
            // A booking whose fnb value matches PCConstants.FNB only records it. Any other booking
            // starts a PCTimerBroadCast bound to the error layout, using the cinema, transaction,
            // payment type and booking ids.
            if (paymentIntentData.getFnb() != null && paymentIntentData.getFnb().equals(PCConstants.FNB))
                fnb = paymentIntentData.getFnb();
            else
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, this, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentIntentData.getPaymentType(), paymentIntentData.getBookingID());
            if (paymentIntentData.getPaymentType() != null)
                paymentType = paymentIntentData.getPaymentType();
            if (paymentIntentData.getAmount() != null)
                payableAmount = paymentIntentData.getAmount();
            if (paymentIntentData.getTc() != null)
                tc = paymentIntentData.getTc();

        }
        // The order matters: initViews needs tc and payableAmount set above, and postData attaches
        // its listener to btnApply, which initViews looks up.
        initHeader();
        initViews();
        postData();

    }

    /**
     * Wires Apply to the verification chain. Nothing is sent unless both fields pass
     * validateInputFields, and the raw field text is passed to hitcap.
     */
    private void postData() {
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateInputFields()){
                   String cardNumberString=cardNumber.getText().toString();
                   String cardPinString=cardPin.getText().toString();
                   hitcap(cardNumberString,cardPinString);
                }
            }
        });

    }

    private void initHeader() {

        CommonToolBar2 commonToolBar2 = new CommonToolBar2(this);
        commonToolBar2.subTitle.setVisibility(View.GONE);
        // Reads the title from paymentIntentData, so this line depends on the
        // ticket_booking_details extra having been present.
        Util.applyLetterSpacing(commonToolBar2.title, paymentIntentData.getTitle().toUpperCase(), PCConstants.LETTER_SPACING);
        // Sets the Skip text on the subtitle, which the line above has already hidden.
        Util.applyLetterSpacing(commonToolBar2.subTitle, context.getString(R.string.skip), PCConstants.LETTER_SPACING);
        commonToolBar2.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        text=(PCTextView)findViewById(R.id.text);
        dataTextView = (PCTextView) findViewById(R.id.dataTextView);
        // The terms text is parsed as HTML, and LinkMovementMethod makes any links in it tappable.
        dataTextView.setText(Html.fromHtml(tc));
        dataTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tvInfo = (PCTextView) findViewById(R.id.tvInfo);
        cardNumber = (EditText) findViewById(R.id.cardNumber);
        cardNumber.setText(cardNumberExtra);
        cardPin = (EditText) findViewById(R.id.cardPin);
        cardNumberValidationMessage = (PCTextView) findViewById(R.id.cardNumberValidationMessage);
        cardPinValidationMessage = (PCTextView) findViewById(R.id.cardPinValidationMessage);
        btnApply = (PCTextView) findViewById(R.id.btnApply);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        paymentAmountTextView = (PCTextView) findViewById(R.id.paymentAmountTextView);
        // The amount string is appended as is, with no formatting.
        paymentAmountTextView.setText(context.getString(R.string.payable_amnt)+payableAmount);

        Util.applyLetterSpacing(btnApply, getResources().getString(R.string.redeem_apply), PCConstants.LETTER_SPACING);
        // Bundle.getBoolean gives false when ca_a is missing, so the text view then takes ca_t,
        // which is null if that extra is also absent.
        if (!getIntent().getExtras().getBoolean("ca_a")) {
            text.setText(getIntent().getExtras().getString("ca_t"));
        }


    }

    /**
     * Reads the stream line by line and ends every line with "\n", so two lines "a" and "b" give
     * "a\nb\n". An IOException keeps the text read so far, and the stream is closed in every case.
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


    /**
     * Builds the redeem form and posts it. A 401 or 403 refreshes the session token and repeats
     * the whole request through makePayment with the same card and PIN.
     */
    void makePaymetviaGiftCard(String cardnum,String pin){
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        // ConcurrentHashMap refuses null values. If payment_mode, the user id or a booking id is
        // null, put throws, and the catch below closes the progress dialog and shows the generic
        // error without sending anything.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        String user_id = PCApplication.getPreference().getString("user_id");
        paymentOptionMode = getIntent().getStringExtra("payment_mode");
            try {
                map.put("booktype", bookType);
                map.put("userid", user_id);
                // LOYALTY and GIFTCARD bookings, matched without regard to case, send an empty
                // transid; every other type sends the booking's transaction id.
                if (bookType.equalsIgnoreCase("LOYALTY"))
                    map.put("transid", "");
                else if (bookType.equalsIgnoreCase("GIFTCARD"))
                    map.put("transid", "");
                else
                    map.put("transid", paymentIntentData.getTransactionID());
                map.put("bookingid", paymentIntentData.getBookingID());
                map.put("gccardnum",cardnum);
                map.put("gcpinnum", pin);
                map.put("type", paymentOptionMode);

                // The card PIN is kept out of the log
                ConcurrentHashMap<String, String> logMap = new ConcurrentHashMap<>(map);
                logMap.remove("gcpinnum");
                Pvrlog.write("==gift redeem=",logMap.toString());

            } catch (Exception e) {
                e.printStackTrace();
                DialogClass.dismissDialog(dialog);
                DialogClass.alertDialog(context, context.getString(R.string.something_wrong));
                return;
            }
            VolleyHelper.postRequestVolley(context, new VolleyInterface() {
                @Override
                public void requestCompleted(String response, int requestId) {
                    try {
                        Pvrlog.write("==gift redeem res=",response);
                        DialogClass.dismissDialog(dialog);
                        Gson gson = new Gson();
                        RedeemResponse redeemResponse = gson.fromJson(response, RedeemResponse.class);
                        // Both the status text ("Success", any case) and the numeric code must
                        // match; either one alone is treated as a failure and shows the server's
                        // message.
                        if (redeemResponse.getStatus().equalsIgnoreCase("Success") && redeemResponse.getCode() == PCConstants.SUCCESS_CODE) {
                            // The p flag from the response data decides whether printTickets
                            // treats the payment as partial.
                            isPartial = redeemResponse.getData().getP();

                            TicketView.printTickets(context, isPartial, paymentIntentData, bookType);
                        }else
                            PaymentGateWayErrorDialog.showError(GiftCardRedeemActivity.this.context,redeemResponse.getMessage());

                    } catch (Exception e) {
                        e.printStackTrace();
                        new PCOkDialog(context,context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok),new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }

                }

                @Override
                public void requestEndedWithError(VolleyError error, int requestId) {

                    Pvrlog.write("==gift redeem error=",error.toString());
                    // Only 401 and 403 responses with a network response attached try a token
                    // refresh; timeouts and other statuses go straight to the server error dialog.
                    if (error.networkResponse != null
                            && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                            AuthUtil.getAuthToken(new GetSessionToken() {
                                @Override
                                public void onSessionTokenUpdate(boolean status) {
                                    if (status) {
                                        // The old progress dialog is closed before the retry
                                        // because makePaymetviaGiftCard opens a new one.
                                        DialogClass.dismissDialog(dialog);
                                        makePayment(cardnum,pin);
                                    } else
                                        PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                                }
                            }, context);
                    } else {
                        PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                    }
                }
                @Override
                public void requestStarted(int requestId) {
                }
            }, PCApi.REDEEM_PAYMENT_URL, map, 1, "giftcardpayment", dialog);

    }
    /**
     * The single entry point into the redeem request, used both after a passed reCAPTCHA check and
     * after a token refresh.
     */
    private void makePayment(String cardNo, String pin) {
        makePaymetviaGiftCard(cardNo,pin);
    }

    /**
     * Runs every check without stopping early, so both fields show their own message in one pass.
     * The later pattern checks overwrite the messages set by the presence checks.
     */
    private boolean validateInputFields() {
        if (!InputTextValidator.hasText(cardNumber)) {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            cardNumberValidationMessage.setText(getString(R.string.card_number_msg_required));
        } else {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            cardNumberValidationMessage.setText(getString(R.string.card_number_msg));
        }
        if (!InputTextValidator.hasText(cardPin)) {
            cardPin.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            cardPinValidationMessage.setText(getString(R.string.card_pin_msg_required));
        } else {
            cardPin.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            cardPinValidationMessage.setText(getString(R.string.card_pin_msg));
        }
       // A PIN that fails the pattern check gets the required message if it is blank after
       // trimming and the invalid message otherwise; for example, three spaces count as blank
       // here.
       if (!InputTextValidator.validatePin(cardPin)) {
            cardPin.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
           if (cardPin.getText().toString().trim().isEmpty()) {
               cardPinValidationMessage.setText(getString(R.string.card_pin_msg_required));
           }else{
               cardPinValidationMessage.setText(getString(R.string.card_pin_msg_invalid));
            }
        } else {
           cardPin.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
           cardPinValidationMessage.setText(getString(R.string.card_pin_msg));
       }
       // Same rule for the card number: blank after trimming means the required message, anything
       // else that fails means the invalid message.
       if (!InputTextValidator.validateCard(cardNumber)) {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            if (cardNumber.getText().toString().trim().isEmpty()) {
                cardNumberValidationMessage.setText(getString(R.string.card_number_msg_required));
            }else{
                cardNumberValidationMessage.setText(getString(R.string.card_number_msg_invalid));
            }
        } else {
            cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
           cardNumberValidationMessage.setText(getString(R.string.card_number_msg));
       }

      // Calls the validators again instead of keeping their earlier results; the form counts as
      // valid only when all four pass.
      return (InputTextValidator.hasText(cardNumber) && InputTextValidator.hasText(cardPin) && InputTextValidator.validateCard(cardNumber) && InputTextValidator.validatePin(cardPin));
    }

    /**
     * Sends the same redeem form as makePaymetviaGiftCard through the blocking Apache HttpClient
     * on a background thread, with extra app and device fields added.
     */
    class LongOperation extends AsyncTask<String, Void, String> {
        HttpResponse response;
        String responseText;
        ProgressDialog dialog;

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
            String user_id = PCApplication.getPreference().getString("user_id");
            paymentOptionMode = getIntent().getStringExtra("payment_mode");
            String serverUrl = PCApi.REDEEM_PAYMENT_URL;

        HttpEntityEnclosingRequestBase post = new HttpPost(serverUrl);
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            Pvrlog.write("==booktype=", bookType);

            nameValuePairs.add(new BasicNameValuePair("av", "15.4"));
            nameValuePairs.add(new BasicNameValuePair("platform", "android"));
            nameValuePairs.add(new BasicNameValuePair("pt", "ANDROID"));
            nameValuePairs.add(new BasicNameValuePair("did", (String) Header.getHeaders(context).get("deviceid")));
            nameValuePairs.add(new BasicNameValuePair("deviceid", (String) Header.getHeaders(context).get("deviceid")));
            nameValuePairs.add(new BasicNameValuePair("isSpi", "YES"));
            nameValuePairs.add(new BasicNameValuePair("booktype", bookType));
            nameValuePairs.add(new BasicNameValuePair("userid", user_id));
            if (bookType.equalsIgnoreCase("GIFTCARD"))
                nameValuePairs.add(new BasicNameValuePair("transid", ""));
            else if (bookType.equalsIgnoreCase("LOYALTY"))
                nameValuePairs.add(new BasicNameValuePair("transid", ""));
            else
                nameValuePairs.add(new BasicNameValuePair("transid", paymentIntentData.getTransactionID()));
            nameValuePairs.add(new BasicNameValuePair("bookingid", paymentIntentData.getBookingID()));
            nameValuePairs.add(new BasicNameValuePair("gccardnum", params[0]));
            nameValuePairs.add(new BasicNameValuePair("gcpinnum", params[1]));
            nameValuePairs.add(new BasicNameValuePair("type", paymentOptionMode));

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = client.execute(post);
            // The body is read before logging; if execute throws, responseText stays null and is
            // what gets returned.
            responseText = convertStreamToString(response.getEntity().getContent());
            Pvrlog.write("==resp",response.toString());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseText;
    }

    @Override
    protected void onPreExecute() {
        // Clears isHit before the background work starts.
        isHit=false;
    }

    @Override
    protected void onPostExecute(String resposne) {
        Pvrlog.write("==post res",resposne);
        DialogClass.dismissDialog(dialog);
        Gson gson = new Gson();
        // Parses the body the same way as the Volley path and applies the same Success-and-code
        // rule before printing tickets.
        RedeemResponse redeemResponse = gson.fromJson(resposne, RedeemResponse.class);
        if (redeemResponse.getStatus().equalsIgnoreCase("Success") && redeemResponse.getCode() == PCConstants.SUCCESS_CODE) {
            isPartial = redeemResponse.getData().getP();

            TicketView.printTickets(context, isPartial, paymentIntentData, bookType);
        }else
            PaymentGateWayErrorDialog.showError(GiftCardRedeemActivity.this.context,redeemResponse.getMessage());


    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }
}


    // Sends a redeem request with fixed card data
    class Post implements Runnable
    {
        public void run(){
            HttpClient httpClient = new DefaultHttpClient();
            String user_id = PCApplication.getPreference().getString("user_id");
            paymentOptionMode = getIntent().getStringExtra("payment_mode");
            String s = PCApi.REDEEM_PAYMENT_URL;
            HttpEntityEnclosingRequestBase postRequest = new HttpPost(s);
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                Pvrlog.write("==booktype=", bookType);

                nameValuePairs.add(new BasicNameValuePair("av", "15.4"));
                nameValuePairs.add(new BasicNameValuePair("platform", "android"));
                nameValuePairs.add(new BasicNameValuePair("pt", "ANDROID"));
                nameValuePairs.add(new BasicNameValuePair("isSpi", "YES"));
                nameValuePairs.add(new BasicNameValuePair("did", (String) Header.getHeaders(context).get("deviceid")));
                nameValuePairs.add(new BasicNameValuePair("deviceid", (String) Header.getHeaders(context).get("deviceid")));
                nameValuePairs.add(new BasicNameValuePair("booktype", bookType));
                nameValuePairs.add(new BasicNameValuePair("userid", user_id));
                if (bookType.equalsIgnoreCase("GIFTCARD"))
                    nameValuePairs.add(new BasicNameValuePair("transid", ""));
                else if (bookType.equalsIgnoreCase("LOYALTY"))
                    nameValuePairs.add(new BasicNameValuePair("transid", ""));
                else
                    nameValuePairs.add(new BasicNameValuePair("transid", paymentIntentData.getTransactionID()));
                nameValuePairs.add(new BasicNameValuePair("bookingid", paymentIntentData.getBookingID()));
                nameValuePairs.add(new BasicNameValuePair("gccardnum", "GIFT_CARD_NUMBER_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("gcpinnum", "GIFT_CARD_PIN_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("type", paymentOptionMode));

                postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(postRequest);
                String responseText = convertStreamToString(response.getEntity().getContent());
                Pvrlog.write("==resp",response.toString());
                Pvrlog.write("==ss",responseText.toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
   /**
    * Asks SafetyNet for a reCAPTCHA token. Card number and PIN are copied to final locals so the
    * success listener can hand them on to handleSiteVerify.
    */
   public void hitcap(String cnum,String pin) {
	   final String cardNo=cnum;
	   final String spin=pin;
        SafetyNet.getClient(GiftCardRedeemActivity.this)
                .verifyWithRecaptcha("RECAPTCHA_SITE_KEY_PLACEHOLDER")
                .addOnSuccessListener(this,
                        new OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>() {
                            @Override
                            public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response) {
                                String userResponseToken = response.getTokenResult();
                                // An empty token ends the flow quietly, with no dialog and no
                                // request.
                                if (!userResponseToken.isEmpty()) {
                                    handleSiteVerify(userResponseToken,cardNo,spin);
                                }
                            }
                        })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Any failure, whether it comes from the reCAPTCHA service or elsewhere,
                        // shows the same generic OK dialog.
                        new PCOkDialog(context,context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok),new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                        if (e instanceof ApiException) {
                            // An error occurred when communicating with the reCAPTCHA service
                            ApiException apiException = (ApiException) e;
                        }
                    }
                });
    }

    /**
     * Posts the token to Google's reCAPTCHA verification endpoint and starts the payment only when
     * the reply reports success.
     */
    protected void handleSiteVerify(String responseToken,String cnum,String pin){

        // Uses a ConcurrentHashMap like the redeem request, so a null token would throw here
        // instead of being sent.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("secret", "RECAPTCHA_SECRET_KEY_PLACEHOLDER");
        map.put("response",responseToken);
        VolleyHelper.postRequestVolley(GiftCardRedeemActivity.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestId) {
                // An empty reply is ignored, and so is a request error (see the empty error
                // callback below); in both cases the user gets no message and no payment starts.
                if (!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // The success value is turned into a string and compared to "true" without
                        // regard to case, so a JSON boolean true and a string "TRUE" both pass.
                        String success=jsonObject.get("success").toString();
                        if (success.equalsIgnoreCase("true")){
                            makePayment(cnum,pin);
                        } else {
                            new PCOkDialog(context,context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok),new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new PCOkDialog(context,context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok),new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestId) {

            }

            @Override
            public void requestStarted(int requestId) {
            }

        }, "https://www.google.com/recaptcha/api/siteverify", map, 1, "", null);
    }

}
