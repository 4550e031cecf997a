/*
 * Runs a card or netbanking payment inside a WebView. onCreate reads the booking details, book
 * type, ctype and payment_type from the intent and maps payment_type onto a PaymentCategory.
 * getToken then posts the booking to the JusPay or the Citrus endpoint, chosen by ctype "JUS".
 * addMoney turns a successful response into a form-encoded string, which postWebView posts to the
 * returned calling URL (or, for JusPay, just loads that URL). The flow ends on a page URL
 * containing "payresp", whose result parameter decides between the ticket screen and a failure
 * dialog, and every back navigation goes through a confirmation dialog.
 */
package com.brabera.ui.paymentgateway.billdesk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.NetworkResponse;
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
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.ui.paymentgateway.dao.BillDeskToken;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.EncodingUtils;

/**
 * Implements ViewRefreshListener so the shared error views can call onRefereshClick to retry the
 * token request.
 */
public class BillDeskActivity extends PCBaseActivity implements ViewRefreshListener {
    Activity context = this;
    WebView webView;
    String bookType = "";
    private String paymentType = "";
    private String title = "";
    PaymentIntentData paymentIntentData;
    RelativeLayout rlInternetLayout;
    /**
     * Overwritten in onCreate with the payment_type extra, so it can be null afterwards; it drives
     * category and the AMEX branches in hitCitrusPay and addMoney.
     */
    String categoryCode="";
    ProgressDialog progressDialog;
    /**
     * A value equal to "JUS" in any case selects the JusPay path everywhere: the endpoint, the
     * intercepted response URL, and loadUrl instead of a POST.
     */
    String ctype="";
    /**
     * Defaults to Credit, which is kept when payment_type is missing; it holds the upper-case
     * strings from PaymentCategory, so addMoney compares it case-insensitively.
     */
    String category= PaymentCategory.Credit.category;
    private ProgressDialog dialog;
    CommonToolBar1 header;
    /**
     * Card details from the kotak_saturday_details extra; when non-null, addMoney takes the card
     * number and payment mode from here instead of from category.
     */
    BillDeskToken billDeskData=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_desk);
        NotifyVisitorEvent.showInAppNoti(context);
        // Shown while work is pending; it is dismissed on a request error and on every page finish
        // in the WebView.
        progressDialog = DialogClass.getProgressDialog(this, "", "Please wait..");
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");
        }
        // Replaced only when non-empty, so the confirm and clear dialogs receive "" rather than
        // null.
        if (paymentIntentData.getPaymentType() != null && !TextUtils.isEmpty(paymentIntentData.getPaymentType())) {
            paymentType = paymentIntentData.getPaymentType();
        }
        if (paymentIntentData.getTitle() != null) {
            title = paymentIntentData.getTitle();
        }
        ctype=getIntent().getExtras().getString("ctype");
        categoryCode=getIntent().getStringExtra("payment_type");
        // Example: a DEBIT_CARD code gives "DEBIT", CREDIT_CARD and AMEX both give "CREDIT", and
        // any other non-null code falls through to "NETBANKING".
        if(categoryCode!=null) {
            if (categoryCode.equalsIgnoreCase(PaymentType.DEBIT_CARD.type)) {
                category = PaymentCategory.Debit.category;
            } else if (categoryCode.equalsIgnoreCase(PaymentType.CREDIT_CARD.type)) {
                category = PaymentCategory.Credit.category;

            } else  if (categoryCode.equalsIgnoreCase(PaymentType.AMEX.type)) {
                category = PaymentCategory.Credit.category;
            }


            else  {
                category = PaymentCategory.Netbanking.category;
            }
        }



            // init binds rlInternetLayout and webView before getToken, so the error handlers and
            // addMoney find them set.
            init();
            initHeader();
        // Both branches start the same request; the Kotak branch also keeps the card details that
        // addMoney reads.
        if(getIntent().getParcelableExtra("kotak_saturday_details")!=null){
            getToken();
            billDeskData=getIntent().getParcelableExtra("kotak_saturday_details");

        }
        else{
            getToken();
        }
        }

    private void initHeader() {
        // add button listener
        header = new CommonToolBar1(this);
        header.title = ((PCTextView) findViewById(R.id.title));
        header.btnBack = ((ImageView) findViewById(R.id.btnBack));
        // The title from the booking details is shown upper-cased with the app's letter spacing.
        Util.applyLetterSpacing(header.title, title.toUpperCase(),
                PCConstants.LETTER_SPACING);
        // The toolbar back button opens the same confirmation as onBackPressed, passing the
        // cinema, transaction and booking ids and the payment type.
        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.confirmDialog(context, paymentIntentData.getCinemaID(),
                        paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * citrus hit
     */
   void hitCitrusPay(){
       // Starts empty and is set only inside the try, once ctype has been checked.
       String cUrl = "";
        ConcurrentHashMap<String, String> params=null;
       try{
           PCApplication.getPreference().getString("user_number");
           PCApplication.getPreference().getString("user_email");
           String userid= PCApplication.getPreference().getString("user_id");
           PCApplication.getPreference().getString("user_name");

           params=new ConcurrentHashMap<String, String>();
           params.put("userid",userid);
           params.put("orderAmount",paymentIntentData.getAmount());
           params.put("bookingid",paymentIntentData.getBookingID());
           params.put("currency","INR");
           // transid is sent as an empty string when the booking has no transaction id, so the key
           // is always present.
           if (paymentIntentData.getTransactionID() != null) {
               params.put("transid",paymentIntentData.getTransactionID());
           }
           else{
               params.put("transid","");
           }
           params.put("booktype",bookType);

           // For JusPay, unpaid is "false" and paymode is "Credit Card" only when categoryCode
           // matches the JUSCC code; every other code is sent as "Debit Card".
           if(ctype.equalsIgnoreCase("JUS")){
                cUrl = PCApi.JUSPAYCC;
               params.put("unpaid","false");
               if (categoryCode.equalsIgnoreCase(PaymentType.JUSCC.type)) {
                   params.put("paymode","Credit Card");

               }
               else{
                   params.put("paymode","Debit Card");
               }
           }
           else {
                cUrl = PCApi.citursPay;
           }


           Pvrlog.write("==citrus params",params.toString());
       }catch (Exception e){
           e.printStackTrace();
       }
       // POST with request id 1 and tag "citruspay"; the callbacks below handle the parsed result,
       // HTTP errors and a no-op start.
       VolleyHelper.postRequestVolley(this, new VolleyInterface() {
           @Override
           public void requestCompleted(String result, int requestId) {
               try {
                   Gson gson = new Gson();

                   // The body is parsed as BillDeskToken; status is compared case-insensitively
                   // with "Success".
                   BillDeskToken billDeskToken = gson.fromJson(result, BillDeskToken.class);
                   if (billDeskToken.getStatus().equalsIgnoreCase("Success")) {
                       // For AMEX the data type is forced to "credit" before addMoney builds the
                       // form.
                       if(categoryCode.equalsIgnoreCase(PaymentType.AMEX.type)){
                           billDeskToken.getData().setType("credit");
                       }
                       addMoney(billDeskToken);
                   } else {
                       // On a non-success status the code and message go to the shared handler,
                       // with this activity as refresh listener, so a retry comes back through
                       // onRefereshClick.
                       Integer code = billDeskToken.getCode();
                       String errorMessage = billDeskToken.getMessage();

                       PCApiErrorHandler.handleErrorMessage(code, errorMessage, context, progressDialog, rlInternetLayout, (ViewRefreshListener)context,paymentIntentData.getPaymentType());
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

               NetworkResponse response = error.networkResponse;
               DialogClass.dismissDialog(progressDialog);
               if(response != null) {

                   // 401 and 403 are treated as an expired session: AuthUtil refreshes the token
                   // and on success re-runs getToken, otherwise the server error dialog is shown;
                   // the return skips the generic dialog below.
                   if (response.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || response.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {

                       AuthUtil.getAuthToken(new GetSessionToken() {
                           @Override
                           public void onSessionTokenUpdate(boolean success) {
                               if (success) {
                                   getToken();
                               } else {

                                   ErrorViewHandler.serverErrorDialog(error,rlInternetLayout, context, null, (ViewRefreshListener) context,progressDialog);
                               }
                           }
                       }, context);

                       return;
                   }
               }
                   // Every other failure, including one with no network response, shows the server
                   // error dialog.
                   ErrorViewHandler.serverErrorDialog(error,rlInternetLayout, context, null, (ViewRefreshListener) context,progressDialog);
           }

           @Override
           public void requestStarted(int requestId) {

           }
       }, cUrl, params, 1, "citruspay", dialog);
    }
    /**
     * Both the first request in onCreate and every retry go through here.
     */
    private void getToken() {
        hitCitrusPay();

    }

    public void init() {
        rlInternetLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void onRefereshClick() {
        getToken();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (paymentIntentData.getPaymentType() != null && !TextUtils.isEmpty(paymentIntentData.getPaymentType())) {
            paymentIntentData.getPaymentType();
        }
    }

    private void addMoney(BillDeskToken billDeskToken) {

        System.out.println("CardType-->" + categoryCode + ( billDeskToken.getData().getType()));
        // matching javascript and html field name
        String userInfoToSend = "firstName=";

        userInfoToSend += "&lastName=";

        userInfoToSend += "&email="
                + Uri.encode(PCApplication.getPreference().getString("user_email"));

        userInfoToSend += "&addressStreet1=";

        userInfoToSend += "&addressState=";

        userInfoToSend += "&addressCountry=";

        userInfoToSend += "&addressZip=";

        // Phone number, currency, booking id and amount are appended without encoding; only email,
        // returnUrl and secSignature go through Uri.encode.
        userInfoToSend += "&phoneNumber="
                + PCApplication.getPreference().getString("user_number");
        userInfoToSend += "&currency="
                + billDeskToken.getData().currency;
        userInfoToSend +="&merchantTxnId="+ billDeskToken.getData().bookid;
        userInfoToSend +="&orderAmount="
                + billDeskToken.getData().amount;
        userInfoToSend +="&returnUrl="
                + Uri.encode(billDeskToken.getData().forwardurl);

        userInfoToSend +="&secSignature="
                + Uri.encode(billDeskToken.getData().hmackey);
        PCApplication.getPreference().getString("user_name");

        // Cardholder name, expiry and CVV are always sent empty.
        userInfoToSend += "&cardHolderName=";

        userInfoToSend += "&expiryMonth=";
        userInfoToSend += "&expiryYear=";
        userInfoToSend += "&cvvNumber=";

        // With Kotak card details, paymentMode is mapped from their type (debit, credit or
        // netbanking, any case); any other type adds no paymentMode field.
        if(billDeskData!=null) {
            userInfoToSend += "&cardNumber=" + billDeskData.getData().getCnumber();
            if (billDeskData.getData().getType().equalsIgnoreCase("debit")) {
                userInfoToSend += "&paymentMode=DEBIT_CARD";
            }
            else if(billDeskData.getData().getType().equalsIgnoreCase("credit")){
                userInfoToSend += "&paymentMode=CREDIT_CARD";
            }
            else if(billDeskData.getData().getType().equalsIgnoreCase("netbanking")){
                userInfoToSend += "&paymentMode=NET_BANKING";
            }
            // When categoryCode is "123", cardType is sent as AMEX; otherwise it is the raw type
            // from the card details, for example "debit".
            if(categoryCode.equalsIgnoreCase("123")){
                userInfoToSend += "&cardType=AMEX";
            }
            else{
                userInfoToSend += "&cardType=" + billDeskData.getData().getType();
            }
        }

        else{
            userInfoToSend += "&cardNumber=";
            Pvrlog.write("==category==",category.toString());
            // Example: an AMEX code maps category to "CREDIT"; if categoryCode is also "123" the
            // form gets paymentMode=CREDIT_CARD&cardType=AMEX, otherwise CREDIT_CARD for both.
            if(category.equalsIgnoreCase("credit")&&categoryCode.equalsIgnoreCase("123")){
                userInfoToSend += "&paymentMode=" + "CREDIT_CARD";
                userInfoToSend += "&cardType=" +"AMEX";
            }

           else if(category.equalsIgnoreCase("credit") ){
                userInfoToSend += "&paymentMode=" + "CREDIT_CARD";
                userInfoToSend += "&cardType=" + "CREDIT_CARD";
            }
            else if(category.equalsIgnoreCase("debit") ){
                userInfoToSend += "&paymentMode=" + "DEBIT_CARD";
                userInfoToSend += "&cardType=" + "DEBIT_CARD";
            }
            else if(category.equalsIgnoreCase("netbanking") ){
                userInfoToSend += "&paymentMode=" + "NET_BANKING";
                // Netbanking sends a cardType consisting of a single space.
                userInfoToSend += "&cardType=" + " ";
            }

        }

        // Indexed custom parameters: index 0 always marks the source as MOBILEAPP.
        userInfoToSend +="&customParams[0].name=Source";
        userInfoToSend +="&customParams[0].value=MOBILEAPP";

        // CinemaName carries GIFTCARD for gift card bookings, otherwise the cinema id
        userInfoToSend += "&customParams[1].name=CinemaName";

        if (bookType.equals("GIFTCARD")) {
            userInfoToSend += "&customParams[1].value=GIFTCARD";
        } else {
            userInfoToSend += "&customParams[1].value="+ paymentIntentData.getCinemaID();
        }

        // The form is sent to the callingurl returned by the token request.
        postRequestInWebView(billDeskToken.getData().getCallingurl(),
                userInfoToSend);
    }

    void postWebView(String url, String postdata) {

        // Both clients are replaced on each call, so only the latest handlers are active.
        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This method will let you know, which error occurred and its corresponding code.
                System.out.println(errorCode + "," + description + "," + failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returning true stops the WebView from loading the gateway's mobile response URL,
            // "juspaymobresp" for JusPay and "citrusmobresp" otherwise; all other URLs get the
            // default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Pvrlog.write("==on url override==", url);

                if(ctype.equalsIgnoreCase("JUS")){
                    {
                        if (url.contains("juspaymobresp")) {
                            return true;
                        }
                        else{
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                }
                else {
                    if (url.contains("citrusmobresp")) {
                        return true;
                    }
                    else{
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }

            // Runs for every loaded page; only a URL containing "payresp" decides the payment
            // outcome.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Pvrlog.write("==on page finish==", url);
                DialogClass.dismissDialog(progressDialog);
                try {
                    // The URL is parsed only to reject malformed ones; a MalformedURLException
                    // skips the result check entirely.
                    URL newUrl = new URL(url);
                    try {
                        if (url.contains("payresp")) {
                            Pvrlog.write("==host match=true=", url);
                            String result = new UrlQuerySanitizer(url).getValue("result");
                            // Result values other than "fail" or "success" leave the page as it
                            // is; a missing result throws and is caught by the inner catch.
                            if (result.equalsIgnoreCase("fail")) {
                                Util.hitdata(paymentIntentData, context);
                                String errorResult = new UrlQuerySanitizer(url).getValue("errorStatus");
                                // Each '+' and '_' becomes a space, so "Insufficient_Funds" is
                                // shown as "Insufficient Funds".
                                errorResult = errorResult.replace("+", " ").replace("_", " ")
                                        .replaceAll("\\+", " ");
                                DialogClass.taskClearDialog(context, errorResult, getString(R.string.ok),
                                        paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                            } else if (result.equalsIgnoreCase("success")) {
                                // On success the ticket is built, and finish removes this activity
                                // from the back stack.
                                TicketView.makeTicket(paymentIntentData, context,bookType);
                                finish();
                            }

                        } else {
                            Pvrlog.write("==host match=false=", "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

        });
        // JusPay loads the calling URL with a GET and ignores the form; the other path POSTs the
        // form string as the request body.
        if(ctype.equalsIgnoreCase("JUS")) {
            webView.loadUrl(url);

        }
        else{
            webView.postUrl(url,EncodingUtils.getBytes(postdata, "BASE64"));
        }

    }

    /**
     * JavaScript must be on for the gateway pages; the lint warning is suppressed for that reason.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void postRequestInWebView(String url, String postdata) {
        webView.getSettings().setJavaScriptEnabled(true);
        postWebView(url, postdata);

    }

    /**
     * Back never closes the page directly; it asks for confirmation with the same ids as the
     * toolbar button.
     */
    @Override
    public void onBackPressed() {
        Util.confirmDialog(context, paymentIntentData.getCinemaID(),
                paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
    }

    /**
     * Bridge for page script to report the outcome through showResponse.
     */
    class MyJavaScriptInterface {

        private Context ctx;
        private String status;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showResponse(final String status, final String bookingId,final String transactionId, final String AuthStatus,final String transactionRef,final String ErrorDescription ) {

            // JavascriptInterface methods are called on a WebView background thread, so dialogs
            // and finish are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only an exact, case-sensitive "FAILED" counts as failure; any other
                    // AuthStatus is treated as success and builds the ticket.
                    if (AuthStatus.equals("FAILED")) {
                        Util.hitdata(paymentIntentData, context);
                        DialogClass.taskClearDialog(context, ErrorDescription, getString(R.string.ok),
                                paymentIntentData.getBookingID(), paymentIntentData.getTransactionID(), paymentType, bookingId);
                    } else {
                        TicketView.makeTicket(paymentIntentData, context, bookType);
                        finish();
                    }
                }
            });
        }
    }
}
