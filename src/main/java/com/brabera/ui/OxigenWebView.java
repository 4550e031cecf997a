/*
 * Shows an Oxigen payment page in a WebView and turns the page's final redirect into a booking
 * outcome. onCreate reads the booking type and the required PaymentIntentData extra. getToken,
 * loadUrl, postData and postRequestInWebView then pass the url extra down to postWebView, which
 * enables JavaScript, installs the WebViewClient and loads the page. When a loaded URL carries
 * oximobresp, its result parameter decides between a failure dialog and pay(), which confirms the
 * payment with the server. The server reply either opens a fresh instance of this activity on a
 * new URL with the same extras, or builds the ticket; back navigation always goes through a
 * confirmation dialog.
 */
package com.brabera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.paymentgateway.dao.BillDeskToken;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenVerifyResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

public class OxigenWebView extends PCBaseActivity implements ViewRefreshListener {
    /**
     * Activity alias of this instance, handed to dialogs, ticket building and the Volley callback
     * from inner classes.
     */
    Activity context = this;
    WebView webView;
    RelativeLayout rlInternetLayout;
    private String paymentType = "";
    private String title = "";
    CommonToolBar1 header;
    /**
     * Booking details from the ticket_booking_details extra; the IDs in it feed every dialog, the
     * pay() form and the ticket.
     */
    PaymentIntentData paymentIntentData;
    /**
     * Booking category from the booktype extra; GIFTCARD and LOYALTY make pay() send an empty
     * transid.
     */
    String bookType = "";
    private ProgressDialog dialog;
    BillDeskToken billDeskData = null;
    /**
     * Payment page address, filled from the url extra by loadUrl; it stays empty when that extra
     * is absent.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_desk);
        NotifyVisitorEvent.showInAppNoti(context);
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");

        }
        // getParcelableExtra returns null when the extra is missing, and the next line would then
        // throw a NullPointerException, so the caller must always supply it.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        // A null or empty payment type leaves paymentType as the empty string it started with.
        if (paymentIntentData.getPaymentType() != null && !TextUtils.isEmpty(paymentIntentData.getPaymentType()))
            paymentType = paymentIntentData.getPaymentType();
        if (paymentIntentData.getTitle() != null)
            title = paymentIntentData.getTitle();
        String PaymentType = getIntent().getStringExtra("payment_type");
        // init must run before getToken, because the load path calls methods on the webView field
        // that init assigns.
        init();
        initHeader();

        // Both branches start the page load; the branch only decides whether the
        // kotak_saturday_details parcel is also kept in billDeskData, and that happens after the
        // load has begun.
        if (getIntent().getParcelableExtra("kotak_saturday_details") != null) {
            getToken();
            billDeskData = getIntent().getParcelableExtra("kotak_saturday_details");
        } else {
            getToken();
        }

    }

    private void initHeader() {
        header = new CommonToolBar1(this);
        header.title = findViewById(R.id.title);
        header.btnBack = (ImageView) findViewById(R.id.btnBack);
        // The toolbar shows the payment title in upper case with the app's letter spacing, e.g.
        // Wallet becomes WALLET.
        Util.applyLetterSpacing(header.title, title.toUpperCase(), PCConstants.LETTER_SPACING);
        // The toolbar back arrow does not finish the activity; like onBackPressed it opens the
        // confirmation dialog with the cinema, transaction, payment type and booking IDs.
        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Re-reads the url extra on every call, so a refresh reloads the same page the intent started
     * with.
     */
    void loadUrl() {
        if (getIntent().getStringExtra("url") != null)
            url = getIntent().getStringExtra("url");

        postData(url);
    }

    private void getToken() {
        loadUrl();
    }

    public void init() {
        rlInternetLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void onRefereshClick() {
        // A retry from the refresh listener restarts the whole load path from the intent's url.
        getToken();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (paymentIntentData.getPaymentType() != null && !TextUtils.isEmpty(paymentIntentData.getPaymentType())) {
            String paymentType = paymentIntentData.getPaymentType();
        }
    }

    private void postData(String url) {
        postRequestInWebView(url);
    }

    /*
     * webview
     */
    void postWebView(final String url) {
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // A new WebViewClient is set on every call, so a refresh replaces the handlers rather than
        // adding more.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Pvrlog.write("==on url override==", url);
                // Returning false keeps the response URL loading inside this WebView, which is
                // what lets onPageFinished below see it and read its parameters.
                if (url.contains("oximobresp")) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Runs for every finished page; only URLs containing oximobresp are treated as the
            // gateway's response.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Pvrlog.write("==on page finish==", url);
                try {
                    if (url.contains("oximobresp")) {
                        Pvrlog.write("==host match=true=", url);
                        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                        // getValue returns null when result is absent; equalsIgnoreCase then
                        // throws and the catch only prints the trace, so no dialog or payment call
                        // follows. A result other than fail or success is also ignored.
                        String statuks = sanitizer.getValue("result");
                        if (statuks.equalsIgnoreCase("fail")) {
                            String msg = new UrlQuerySanitizer(url).getValue("errorStatus");
                            // Plus signs in the message become spaces, e.g. Payment+declined reads
                            // as Payment declined.
                            msg = msg.replaceAll("\\+", " ");
                            DialogClass.taskClearDialog(context, msg, getString(R.string.ok), paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        } else if (statuks.equalsIgnoreCase("success")) {
                            // A successful page result is not final here: pay() still has to
                            // confirm the payment with the server before a ticket is made.
                            pay();

                        }
                    } else {
                        Pvrlog.write("==host match=false=", "");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }


        });


        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void postRequestInWebView(final String url) {
        // JavaScript is enabled before the page loads so the gateway's scripts run from the first
        // request.
        webView.getSettings().setJavaScriptEnabled(true);

        postWebView(url);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the system back key only opens the confirmation dialog and
        // leaves closing the screen to that dialog.
        Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
    }

    class MyJavaScriptInterface {

        private Context ctx;
        private String status;


        /**
         * Handles the payment result reported by the web page.
         */
        @JavascriptInterface
        public void showResponse( String response, final String bookingId , final String transactionId,  final String AuthStatus, final String reference, final String ErrorDescription) {
            // Methods marked @JavascriptInterface are invoked on a WebView background thread, so
            // the dialog and finish() are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact, case-sensitive string FAILED counts as failure; any other
                    // AuthStatus, even failed in lower case, builds the ticket. A null AuthStatus
                    // throws inside the Runnable.
                    if(AuthStatus.equals("FAILED"))
                    {
                        Util.hitdata(paymentIntentData, context);
                        DialogClass.taskClearDialog(context, ErrorDescription,
                                getString(R.string.ok), paymentIntentData.getBookingID(), paymentIntentData.getTransactionID(), paymentType, bookingId);
                    }else {

                        TicketView.makeTicket(paymentIntentData, context, bookType);
                        finish();

                    }

                }
            });
        }

    }

    void pay() {
        // ConcurrentHashMap rejects null values, so each put below throws a NullPointerException
        // if its value is null, for example when the otp or mobile extra is missing.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String user_id = PCApplication.getPreference().getString("user_id");
        params.put("booktype", bookType);
        params.put("userid", user_id);
        // GIFTCARD and LOYALTY bookings send an empty transid; every other type sends the
        // transaction ID from the booking details.
        if (bookType.equalsIgnoreCase("GIFTCARD")) {
            params.put("transid", "");
        }else if (bookType.equalsIgnoreCase("LOYALTY")) {
            params.put("transid", "");
        }else {
            params.put("transid", paymentIntentData.getTransactionID());
        }
       String otp= getIntent().getStringExtra("otp");
        String  mobile= getIntent().getStringExtra("mobile");
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("mobile", mobile);
        params.put("otp", otp);


        VolleyInterface iface = new VolleyInterface() {
            public void requestCompleted(String result, int id) {
                Pvrlog.write("==req==", result);
                // The reply is parsed into OxigenVerifyResponse and used at once without a null
                // check, so it must be a JSON object of that shape.
                OxigenVerifyResponse response= new Gson().fromJson(result,OxigenVerifyResponse.class);
                response.getData();
                // Only a Success status together with PCConstants.SUCCESS_CODE leads anywhere; any
                // other reply ends the callback with nothing shown.
                if(response.getStatus()!=null && response.getStatus().equalsIgnoreCase("Success") && response.getCode()==PCConstants.SUCCESS_CODE){
                    // Response code 100 sends the user on to loadurl: a new instance of this
                    // activity opens there with the same booking type, otp, mobile and booking
                    // details, and this one finishes. Any other code builds the ticket directly.
                    if(response.getData().getResponseCode().equals("100")){
                        Intent intent=new Intent(OxigenWebView.this,OxigenWebView.class);
                        intent.putExtra("url",response.getData().loadurl);
                        intent.putExtra("booktype", bookType);
                        intent.putExtra("otp", getIntent().getStringExtra("otp"));
                        intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                        intent.putExtra("ticket_booking_details", paymentIntentData);
                        startActivity(intent);
                        finish();
                    }else {
                        TicketView.makeTicket(paymentIntentData, context, bookType);
                        finish();
                    }



                }


            }


            public void requestStarted(int id) {

            }

            public void requestEndedWithError(VolleyError error, int id) {

            }


        };
        // iface above handles the reply; its requestStarted and requestEndedWithError do nothing,
        // so a network error leaves the page as it is.
        VolleyHelper.postRequestVolley(this, iface, PCApi.OXIGEN_PAY, params, 1, "oxigen_pay", dialog);
    }
}
