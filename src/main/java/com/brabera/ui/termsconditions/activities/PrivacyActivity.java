/*
 * Shows one web page in a WebView, chosen by the integer isFrom extra. init's switch maps each
 * known value to a title and a fixed URL, while 500 and 600 take the URL from the url extra.
 * onCreate reads the extras before init runs, so the switch sees the right value. The geolocation
 * prompt asks the user every time, and only for 600 a progress dialog tracks page loading. Two
 * buttons replace the page with other pages when touched.
 */
package com.brabera.ui.termsconditions.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.brabera.R;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

public class PrivacyActivity extends PCBaseActivity {
    /**
     * Stays 0 when there are no extras or no isFrom key, which the switch treats as the privacy
     * page.
     */
    int isFRom;
    private CommonToolBar1 header;
    WebView webView;
    /**
     * Starts empty. It is filled from the extra for 500 and 600, from the switch for other known
     * values, and later replaced by the touch listeners.
     */
    private String url = "";
    LinearLayout buttonLayout;
    Button onlineBooking, contestPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        NotifyVisitorEvent.showInAppNoti(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFRom = bundle.getInt("isFrom");
            // For 500 and 600 the switch below leaves url as set here, so the caller must supply
            // it; getString gives null when the key is missing.
            if (isFRom == 500) {
                url = bundle.getString("url");
            } else if (isFRom == 600) {
                url = bundle.getString("url");
            }
        }
        initHeader();
        init();
        allClickListeners();
    }

    private void initHeader() {
        header = new CommonToolBar1(this);
        // The title starts empty and gets its text from init once the switch has chosen it.
        header.title.setText("");
        header.title.setSelected(true);
        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        webView = (WebView) findViewById(R.id.webView);

        // JavaScript and DOM storage let script-driven pages run. Wide viewport with overview mode
        // fits the page width to the screen, and the zoom settings let the user scale it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog cannot be cancelled, so one of the two buttons must answer the
                // callback. The last argument, false, means the choice is not retained, so the
                // page asks again next time.
                new AlertDialog.Builder(PrivacyActivity.this)
                        .setMessage(origin + " wants to use your location.")
                        .setCancelable(false)
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        });
        String title = "";
        // Only 600 gets a WebViewClient; its progress dialog is dismissed when the page finishes
        // or a load error is reported.
        if (isFRom == 600) {
            final ProgressDialog dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    DialogClass.dismissDialog(dialog);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    DialogClass.dismissDialog(dialog);
                }
            });
        }

        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        onlineBooking = (Button) findViewById(R.id.onlineBooking);
        contestPromotion = (Button) findViewById(R.id.contestPromotion);
        // Online booking starts in the pressed state, though its page is not loaded until a touch.
        onlineBooking.setPressed(true);

        // Values not listed leave the title empty and url unchanged. For example, isFrom 3 gives
        // an empty title and loads the empty string.
        switch (isFRom) {
            case 400:
                title = getResources().getString(R.string.about);
                url = "http://cms.content-host.example/CMS/api/content/cinetxt/1";
                break;

            // 0, 1 and 2 are the positions sent by OptionsActivity's list.
            case 0:
                title = getResources().getString(R.string.privacy);
                url = "https://www.movie-site.example/privacypolicy";
                break;

            case 1:
                title = getResources().getString(R.string.terms_of_use);
                url = "https://www.movie-site.example/termsofuse";
                break;

            case 600:
                title = getResources().getString(R.string.vkaao_text);
                System.out.println("UrlData-->" + url);
                break;

            // The URL from the extra set in onCreate is kept; 100 uses the same title with a fixed
            // URL.
            case 500:
                title = getResources().getString(R.string.don_and_conditions);
                System.out.println("UrlData-->" + url);
                break;

            case 100:
                title = getResources().getString(R.string.don_and_conditions);
                url = "https://www.movie-site.example/termsandconditions";
                break;

            case 101:
                title = getResources().getString(R.string.insurance_conditions);
                url = "https://www.partner-site.example/static/insurance/tnc.html";
                break;

            case 102:
                url = "https://book.olacabs.com/?utm_source=YOUR_UTM_SOURCE&dsw=yes";
                title = "BOOK/CANCEL CAB";
                break;
            // 700 and 601 load the same page under the same title.
            case 700:
                title = getResources().getString(R.string.vkaao_prebook_conditions);
                url = "https://www.partner-site.example/static/vkaao.html";
                break;
            case 601:
                title = getResources().getString(R.string.vkaao_prebook_conditions);
                url = "https://www.partner-site.example/static/vkaao.html";
                break;
            case 2:
                title = getResources().getString(R.string.terms_and_conditions);
                url = "https://www.movie-site.example/termsandconditions";
                break;
        }

        Util.applyLetterSpacing(header.title, title, PCConstants.LETTER_SPACING);
        System.out.println("url--->" + url);
        // Passing true also clears cached files on disk, so the page is fetched again rather than
        // shown from an earlier visit.
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    /**
     * A touch listener runs for every event of a gesture, so one touch can call loadUrl more than
     * once. Returning true consumes the events, so these buttons receive no click events.
     */
    private void allClickListeners() {
        onlineBooking.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onlineBooking.setSelected(true);
                contestPromotion.setSelected(false);
                // Overwrites url, so the field holds the page last picked by a button rather than
                // the one chosen in onCreate.
                url = "https://www.partner-site.example/static/online_booking.html";
                webView.loadUrl(url);
                return true;
            }
        });

        contestPromotion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contestPromotion.setSelected(true);
                onlineBooking.setSelected(false);
                url = "https://www.partner-site.example/static/contest-promotion.html";
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view every time the screen returns to the foreground.
        FlurryAgent.onPageView();
    }
}
