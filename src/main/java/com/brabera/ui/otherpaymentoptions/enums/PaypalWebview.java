/*
 * Runs a PayPal payment inside a WebView. onCreate reads the booking data from the intent, init
 * finds the views, initHeader wires the back button, and postRequestInWebView enables JavaScript
 * and POSTs to the given URL. The WebViewClient checks each finished page for a "paypalmobresp"
 * URL and reads its result query parameter. On that result it either shows a failure dialog or
 * builds the ticket and closes. The toolbar back button and the system back key both open the same
 * confirmation dialog instead of leaving directly.
 */
package com.brabera.ui.otherpaymentoptions.enums;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

public class PaypalWebview extends PCBaseActivity {

    Activity context = this;
    private ProgressDialog dialog;
    WebView webView;
    RelativeLayout rlInternetLayout;
    CommonToolBar1 header;
    /**
     * Stays an empty string when the intent data has no payment type, and is passed to every
     * confirmation and failure dialog.
     */
    private String paymentType = "";
    private String title = "";
    String bookType = "";
    PaymentIntentData paymentIntentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_webview);
        NotifyVisitorEvent.showInAppNoti(context);

        if (getIntent().getStringExtra("booktype") != null) {

            bookType = getIntent().getStringExtra("booktype");
        }
        // The parcelable extra must be present, because it is dereferenced right after with no
        // null check.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (!(paymentIntentData.getPaymentType() == null || TextUtils.isEmpty(paymentIntentData.getPaymentType()))) {
            paymentType = paymentIntentData.getPaymentType();
        }

        if (paymentIntentData.getTitle() != null) {
            title = paymentIntentData.getTitle();
        }
        // init must run before postRequestInWebView, which uses the webView that init looks up.
        init();
        initHeader();
        postRequestInWebView(getIntent().getStringExtra("URL"));
    }

    private void initHeader() {
        header = new CommonToolBar1(this);
        header.title = (PCTextView) findViewById(R.id.title);
        header.btnBack = (ImageView) findViewById(R.id.btnBack);
        Util.applyLetterSpacing(header.title, title, PCConstants.LETTER_SPACING);
        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the same call as onBackPressed, so both exits ask for confirmation with
                // the cinema, transaction, payment type and booking IDs.
                Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
            }
        });
    }

    public void init() {
        rlInternetLayout = (RelativeLayout) findViewById(R.id.erroLayout);

        webView = (WebView) findViewById(R.id.webView);
    }

    void postWebView(String url) {

        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Pvrlog.write("==on url override==", url);
                // Returning false lets the WebView load the response URL itself, so onPageFinished
                // later sees that URL and can parse the result.
                if (url.contains("paypalmobresp")) {
                    return false;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Pvrlog.write("==on page finish==", url);
                try {
                    if (url.contains("paypalmobresp")) {
                        Pvrlog.write("==host match=true=", url);
                        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                        // getValue returns null when result is absent. The equalsIgnoreCase call
                        // then throws, and the catch below absorbs the error, so the page stays as
                        // it is. Values other than fail or success also do nothing.
                        String paymentstatus = sanitizer.getValue("result");
                        if (paymentstatus.equalsIgnoreCase("fail")) {
                            UrlQuerySanitizer sanitizer1 = new UrlQuerySanitizer(url);
                            Util.hitdata(paymentIntentData, context);
                            String msg = sanitizer1.getValue("errorStatus");
                            // Turns the encoded message into readable text:
                            // "Card_declined+by+bank" becomes "Card declined by bank". The second
                            // plus replacement finds nothing left after the first.
                            String somevalue = msg.replace("+", " ").replace("_", " ")
                                    .replaceAll("\\+", " ");

                            DialogClass.taskClearDialog(context, somevalue,
                                    getString(R.string.ok),paymentIntentData.getCinemaID(),paymentIntentData.getTransactionID(),paymentType,paymentIntentData.getBookingID());
                        } else if (paymentstatus.equalsIgnoreCase("success")) {
                            // Ticket building receives the book type read from the intent, and
                            // then this activity finishes.
                            TicketView.makeTicket(paymentIntentData, context,bookType);
                            finish();
                        }

                    } else {
                        Pvrlog.write("==host match=false=", "");
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });
        // Sends a POST with no body to the URL from the intent's URL extra.
        webView.postUrl(url, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void postRequestInWebView(final String url) {
        // JavaScript is switched on before postWebView starts the load, so the first page already
        // runs with it.
        webView.getSettings().setJavaScriptEnabled(true);

        postWebView(url);
    }


    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour, so the activity is not closed directly and the
        // dialog decides what happens next.
        Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
    }
}
