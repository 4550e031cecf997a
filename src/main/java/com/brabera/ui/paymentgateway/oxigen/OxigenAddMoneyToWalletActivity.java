/*
 * Posts a form with the merchant id from OxigenConfig, the number, the amount to add and the
 * booking id to Oxigen's load-wallet page in a WebView, and watches the page's navigations. A
 * navigation to an address containing "oximobresp" is kept from loading and read for its result,
 * which either closes the screen or shows the page's error.
 */
package com.brabera.ui.paymentgateway.oxigen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.paymentgateway.oxigen.config.OxigenConfig;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import org.apache.http.util.EncodingUtils;

/**
 * Adds the missing amount ("oxigen_amount") to the Oxigen wallet on Oxigen's load-wallet page
 * (OxigenConfig). The page answers on an oximobresp address: success goes back to the wallet
 * payment, fail shows errorStatus.
 */
public class OxigenAddMoneyToWalletActivity extends PCBaseActivity {
    Activity context = this;
    PaymentIntentData paymentIntentData;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_desk);
        // Only the booking id is read from the booking; the number and amount come from their own
        // extras.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolBar.title, getString(R.string.oxigen).toUpperCase(), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        OxigenConfig config = new OxigenConfig(this);
        // Built from plain concatenation, so a value containing '&' or '=' would add or split
        // fields. For example, mid M1, mobile 9876543210, amount 150 and booking B7 give
        // "mid=M1&mobile=9876543210&amount=150&orderid=B7".
        String form = "mid=" + config.getMid()
                + "&mobile=" + getIntent().getStringExtra("mobile_no")
                + "&amount=" + getIntent().getStringExtra("oxigen_amount")
                + "&orderid=" + paymentIntentData.getBookingID();
        WebView webView = (WebView) findViewById(R.id.webView);
        // The load-wallet page depends on JavaScript being enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the answer address, since only its
                // query is needed.
                if (url.contains("oximobresp")) {
                    onWalletAnswer(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        Pvrlog.write("==oxigen add money==", config.getUrl());
        webView.postUrl(config.getUrl(), EncodingUtils.getBytes(form, "BASE64"));
    }

    void onWalletAnswer(String url) {
        // A missing "result" gives null, which fails the equalsIgnoreCase test and shows
        // errorStatus (possibly null).
        UrlQuerySanitizer answer = new UrlQuerySanitizer(url);
        if ("success".equalsIgnoreCase(answer.getValue("result"))) {
            // Closing this screen leaves the activity below to carry on with the payment.
            finish();
        } else {
            PaymentGateWayErrorDialog.showError(context, answer.getValue("errorStatus"));
        }
    }
}
