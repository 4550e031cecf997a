/*
 * Runs a Paytm payment inside a WebView. onCreate reads the booking type and the required
 * PaymentIntentData extra, then getToken calls hitCitrusPay, which asks the server for order
 * details and an hmackey. A success reply goes to postData, which builds a form body and posts it
 * to the returned calling URL through postRequestInWebView and postWebView. When a finished page
 * URL carries paytmmobresp, its result parameter either shows a failure dialog after Util.hitdata
 * or builds the ticket and finishes. Back navigation from the key or the toolbar arrow always goes
 * through a confirmation dialog.
 */
package com.brabera.ui;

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

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCOkDialog;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.models.PaytmHmacModel;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.paymentgateway.dao.BillDeskToken;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.EncodingUtils;

public class PaytmWebView extends PCBaseActivity implements ViewRefreshListener {
    Activity context = this;
    WebView webView;
    RelativeLayout rlInternetLayout;
    private String paymentType = "";
    private String title = "";
    CommonToolBar1 header;
    /**
     * Booking details from the ticket_booking_details extra; its IDs feed the hmac request, the
     * dialogs and the ticket.
     */
    PaymentIntentData paymentIntentData;
    /**
     * Booking category from the booktype extra; GIFTCARD and LOYALTY drop transid from the hmac
     * request.
     */
    String bookType = "";
    private ProgressDialog dialog;
    BillDeskToken billDeskData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_desk);
        NotifyVisitorEvent.showInAppNoti(context);
        // Records this screen in analytics as the payment screen.
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Payment_Screen);
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");

        }
        // A missing extra yields null here and the next line would throw, so the caller must
        // always supply ticket_booking_details.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (paymentIntentData.getPaymentType() != null && !TextUtils.isEmpty(paymentIntentData.getPaymentType()))
            paymentType = paymentIntentData.getPaymentType();
        if (paymentIntentData.getTitle() != null)
            title = paymentIntentData.getTitle();
        String PaymentType = getIntent().getStringExtra("payment_type");
        init();
        initHeader();

        // Both branches start the request; the branch only decides whether the
        // kotak_saturday_details parcel is also kept in billDeskData, after the request has been
        // started.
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
        // The toolbar shows the payment title in upper case with the app's letter spacing.
        Util.applyLetterSpacing(header.title, title.toUpperCase(), PCConstants.LETTER_SPACING);
        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow opens the same confirmation dialog as onBackPressed
                // instead of finishing.
                Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * paytm
     */
    void hitCitrusPay() {
        // url and params start null so they can be declared before the try and still be used after
        // the catch.
        String url = null;
        ConcurrentHashMap<String, String> params = null;
        try {
             // The endpoint is the paytmPay base with paytm/hmac appended.
             url = PCApi.paytmPay + "paytm/hmac";
             // ConcurrentHashMap rejects null values; a null value throws here, the catch prints
             // it, and the request below still goes out with the entries added before it.
             params = new ConcurrentHashMap<>();
            params.put("userid", PCApplication.getPreference().getString("user_id"));
            params.put("bookingid", paymentIntentData.getBookingID());
            params.put("booktype", bookType);
            // GIFTCARD and LOYALTY bookings leave transid out altogether rather than sending it
            // empty; other types send the booking's transaction ID.
            if (bookType.equalsIgnoreCase("GIFTCARD") || bookType.equalsIgnoreCase("LOYALTY")) {
            } else {
                params.put("transid", paymentIntentData.getTransactionID());
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

        VolleyInterface iface = new VolleyInterface() {
            public void requestCompleted(String result, int id) {
                try {
                    Pvrlog.write("==paytm=init==", result);
                    PaytmHmacModel model = new Gson().fromJson(result, PaytmHmacModel.class);
                    // Only result success continues to the WebView; any other result leaves the
                    // screen unchanged. A null result or unparseable JSON throws into the catch,
                    // which shows the something_wrong dialog whose OK button does nothing more.
                    if (model.result.equalsIgnoreCase("success")) {
                        postData(model);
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


            public void requestStarted(int id) {

            }

            public void requestEndedWithError(VolleyError error, int id) {

            }

        };
        VolleyHelper.postRequestVolley(context, iface, url, params, 1, "paytminit", dialog);
    }

    private void getToken() {
        // The refresh listener also comes here, so a retry fetches fresh details and posts the
        // form again.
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
            String paymentType = paymentIntentData.getPaymentType();
        }
    }

    private void postData(PaytmHmacModel model) {
        String urlParams = "";
        // Builds the body by appending one key=value pair per step; mid, bookingid, cust_id,
        // amount, industry_type and paytm_website are inserted as received, without encoding.
        String build1 = "REQUEST_TYPE=DEFAULT&MID=" + model.output.mid;
        // The booking ID is sent as ORDER_ID.
        String build2 = build1 + "&ORDER_ID=" + model.output.bookingid;
        String build3 = build2 + "&CUST_ID=" + model.output.cust_id;
        String build4 = build3 + "&TXN_AMOUNT=" + model.output.amount;
        String build5 = build4 + "&CHANNEL_ID=WEB";
        String build6 = build5 + "&INDUSTRY_TYPE_ID=" + model.output.industry_type;
        String build7 = build6 + "&WEBSITE=" + model.output.paytm_website;
        String hmac = "";
        try {
            Pvrlog.write("hmac ", model.output.hmackey);
            // hmackey is URL-encoded so characters such as + / = stay part of the value, e.g.
            // ab+c/= becomes ab%2Bc%2F%3D; if encoding throws, CHECKSUMHASH goes out empty.
            hmac = URLEncoder.encode(model.output.hmackey, "utf-8");
            Pvrlog.write("hmac encoded", hmac);

        } catch (Exception e) {
        }
        String build8 = build7 + "&CHECKSUMHASH=" + hmac;
        // Uri.encode escapes the callback URL so its own ?, & and = do not split the body into
        // extra fields.
        String build9 = build8 + "&CALLBACK_URL=" + Uri.encode(model.output.forwardurl);
        urlParams = build9;
        Pvrlog.write("==urlparam==", urlParams);

        // The form is posted to callingurl, the address the server returned, not to a fixed
        // endpoint.
        postRequestInWebView(model.output.callingurl, urlParams);
    }

    /*
     * webview
     */
    void postWebView(final String url, final String postfield) {
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Pvrlog.write("==on url override==", url);
                // Returning false keeps the response URL inside this WebView so onPageFinished can
                // read its parameters.
                if (url.contains("paytmmobresp")) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Runs for every finished page; only URLs containing paytmmobresp are treated as the
            // gateway's response.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Pvrlog.write("==on page finish==", url);
                try {
                    if (url.contains("paytmmobresp")) {
                        Pvrlog.write("==host match=true=", url);
                        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                        // A missing result parameter makes getValue return null; the comparison
                        // then throws and the catch only prints the trace. Values other than fail
                        // or success are ignored.
                        String statuks = sanitizer.getValue("result");
                        if (statuks.equalsIgnoreCase("fail")) {
                            // On failure Util.hitdata runs with the booking details before the
                            // dialog appears.
                            Util.hitdata(paymentIntentData, context);
                            String msg = new UrlQuerySanitizer(url).getValue("errorStatus");
                            // Underscores and plus signs become spaces, e.g. INSUFFICIENT_BALANCE
                            // and Txn+Failed read as INSUFFICIENT BALANCE and Txn Failed.
                            msg = msg.replaceAll("_", " ");
                            msg = msg.replaceAll("\\+", " ");
                            DialogClass.taskClearDialog(context, msg, getString(R.string.ok), paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        } else if (statuks.equalsIgnoreCase("success")) {

                            // Unlike the Oxigen flow, success needs no further server call: the
                            // ticket is built from the booking details and the activity closes.
                            TicketView.makeTicket(paymentIntentData, context, bookType);
                            finish();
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
        // The form string is turned into bytes and sent as the body of a POST to url; the client
        // set above then watches every page that follows.
        webView.postUrl(url, EncodingUtils.getBytes(postfield, "BASE64"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void postRequestInWebView(final String url, final String postfield) {
        // JavaScript is enabled before the POST so the gateway's scripts run on the first page.
        webView.getSettings().setJavaScriptEnabled(true);

        postWebView(url, postfield);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the system back key only opens the confirmation dialog.
        Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
    }

    class MyJavaScriptInterface {

        private Context ctx;
        private String status;

        /**
         * Handles the payment result reported by the web page.
         */
        @JavascriptInterface
        public void showResponse(String response, final String bookingId, final String transactionId, final String AuthStatus, final String reference, final String ErrorDescription) {
            // @JavascriptInterface methods run on a WebView background thread, so the UI work is
            // posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact, case-sensitive string FAILED counts as failure; any other
                    // AuthStatus builds the ticket and finishes, and a null AuthStatus throws
                    // inside the Runnable.
                    if (AuthStatus.equals("FAILED")) {
                        Util.hitdata(paymentIntentData, context);
                        DialogClass.taskClearDialog(context, ErrorDescription,
                                getString(R.string.ok), paymentIntentData.getBookingID(), paymentIntentData.getTransactionID(), paymentType, bookingId);
                    } else {
                        TicketView.makeTicket(paymentIntentData, context, bookType);
                        finish();
                    }

                }
            });
        }
    }


}
