/*
 * Builds an URL-encoded payment form from the intent extras and the booking, posts it to the
 * address passed as "checksum", and watches the page's navigations. A navigation to an address
 * containing "paytmmobresp" is kept from loading; a success result makes the ticket, and anything
 * else records the failure and shows a dialog that ends the booking. A saved card takes precedence
 * over a new card number, while channelCode and payerAccount are added on their own whenever
 * present.
 */
package com.brabera.ui.paytmpg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

/**
 * Paytm PG payment page: posts the payment form (token, mid, amount and the card, saved card,
 * bank or UPI account) to the callingurl handed over as "checksum", and watches the page for the
 * paytmmobresp answer: result=success makes the ticket, result=fail shows errorStatus.
 */
public class PGPaytmWebview extends PCBaseActivity {
    Activity context = this;
    WebView webView;
    PaymentIntentData paymentIntentData;
    String bookType = "";
    /**
     * The booking's payment type, passed to both cancel dialogs; "" when the booking has none.
     */
    private String paymentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_desk);
        NotifyVisitorEvent.showInAppNoti(context);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Payment_Screen);
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");
        }
        // No null check: the booking must be present, or the next line throws.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (paymentIntentData.getPaymentType() != null) {
            paymentType = paymentIntentData.getPaymentType();
        }
        CommonToolBar1 header = new CommonToolBar1(this);
        Util.applyLetterSpacing(header.title, paymentIntentData.getTitle() != null ? paymentIntentData.getTitle().toUpperCase() : "", PCConstants.LETTER_SPACING);
        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        // The "checksum" extra is used as the address the form is posted to.
        postRequestInWebView(getIntent().getStringExtra("checksum"), formData());
    }

    /**
     * The form of the payment page; the payment instrument depends on what the caller handed over.
     */
    String formData() {
        String mode = extra("paymenttype");
        // Every value goes through encode(), and a missing extra becomes "". For example, amount
        // "150.00" and currency "INR" give "&amount=150.00&currency=INR".
        String form = "mid=" + encode(extra("mid"))
                + "&orderId=" + encode(paymentIntentData.getBookingID())
                + "&txnToken=" + encode(extra("token"))
                + "&amount=" + encode(extra("amount"))
                + "&currency=" + encode(extra("currency"))
                + "&paymentMode=" + encode(mode);
        // A saved card wins even if a card number is also present. Id "123" and CVV "456" give
        // "123||456|", sent as "123%7C%7C456%7C".
        if (!TextUtils.isEmpty(extra("saveCardId"))) {
            form += "&cardInfo=" + encode(extra("saveCardId") + "||" + extra("cvv") + "|");
        } else if (!TextUtils.isEmpty(extra("ccnumber"))) {
            // A new card is sent as "|number|cvv|MMYY": number 4111111111111111, CVV 123, month 09
            // and year 27 give "|4111111111111111|123|0927". saveInstrument is added only on this
            // branch.
            form += "&cardInfo=" + encode("|" + extra("ccnumber") + "|" + extra("cvv") + "|" + extra("expmonth") + extra("expyear"))
                    + "&saveInstrument=" + encode(extra("saveCard"));
        }
        // channelCode and payerAccount are not exclusive; each is added whenever its extra is
        // non-empty.
        if (!TextUtils.isEmpty(extra("channelCode"))) {
            form += "&channelCode=" + encode(extra("channelCode"));
        }
        if (!TextUtils.isEmpty(extra("payerAccount"))) {
            form += "&payerAccount=" + encode(extra("payerAccount"));
        }
        return form;
    }

    /**
     * Turns a missing extra into "", so the form always has every fixed field and
     * TextUtils.isEmpty treats absent and blank the same way.
     */
    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported on Android, so the fallback to the raw value is not
            // expected to run.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void postRequestInWebView(String url, String form) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the answer address; its query
                // alone decides the outcome.
                if (url.contains("paytmmobresp")) {
                    onPaymentAnswer(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The form carries card data, so only the page address is logged.
        Pvrlog.write("==pg calling url==", url);
        webView.postUrl(url, EncodingUtils.getBytes(form, "BASE64"));
    }

    /**
     * The answer of the payment page: result=success makes the ticket, anything else is a failed
     * payment that ends the booking.
     */
    void onPaymentAnswer(String url) {
        UrlQuerySanitizer answer = new UrlQuerySanitizer(url);
        // A missing "result" gives null and counts as a failure.
        if ("success".equalsIgnoreCase(answer.getValue("result"))) {
            TicketView.makeTicket(paymentIntentData, context, bookType);
            finish();
        } else {
            Util.hitdata(paymentIntentData, context);
            String msg = answer.getValue("errorStatus");
            // Underscores in errorStatus become spaces, e.g. "A_B_C" shows as "A B C"; without
            // errorStatus the generic error text is shown.
            DialogClass.taskClearDialog(context, msg == null ? getString(R.string.error_message) : msg.replaceAll("_", " "),
                    getString(R.string.ok), paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the confirm dialog gets the booking ids and the payment
        // type.
        Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
    }
}
