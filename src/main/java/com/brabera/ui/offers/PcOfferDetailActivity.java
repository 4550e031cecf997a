/*
 * Shows the detail page for one offer. It takes an offer id and header title from a deep-link URI
 * or from intent extras, and closes itself when no id is found. It then posts the id to the
 * offer-detail endpoint through VolleyHelper. A successful response is parsed with Gson and passed
 * to updateUI, which fills an image pager, an HTML WebView and three optional text rows. A failure
 * shows an error layout or an OK dialog, and an unauthorized or forbidden status first refreshes
 * the session token and repeats the request. The Book Now button opens either a private-screening
 * screen or a movie list, and onRefereshClick reruns the request from the error view.
 */
package com.brabera.ui.offers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CustomViewPager;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.MoviesForYouActivity;
import com.brabera.ui.landing.Private_Screening;
import com.brabera.ui.offers.dao.Datum;
import com.brabera.ui.offers.dao.OfferDetailResponse;
import com.brabera.ui.showbookingdetail.adapters.OfferDetailsViewAdapter;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.relex.circleindicator.CircleIndicator;

public class PcOfferDetailActivity extends PCBaseActivity implements ViewRefreshListener {
    RelativeLayout errorLayout;
    RelativeLayout customeErrorLayout;
    TextView txt_view;
    /**
     * Lets the anonymous callbacks below pass the activity to dialogs and helpers without
     * qualifying PcOfferDetailActivity.this.
     */
    Activity context = this;
    /**
     * Required: onCreate finishes the activity when this stays null, so every later method can
     * assume it is set.
     */
    private String offerId;
    PCTextView val1, val2, val3;
    PCTextView tvMovieTitle;
    PCTextView book_now;
    private WebView webview;
    CircleIndicator defaultIndicator;
    private LinearLayout lview1, lview2, lview3;
    /**
     * Starts empty so that initView can call toUpperCase on it even when neither the URI nor the
     * extras supply a title.
     */
    private String title = "";
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    CustomViewPager viewPager;
    public static AppBarLayout appBarLayout;
    Toolbar mToolbar;
    ImageView btnBack;

    /**
     * A new dialog is created by each offerDetail call, and the callbacks and error handlers
     * dismiss it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Offer_Detail_Screen);

        setContentView(R.layout.activity_offer_detail);

        NotifyVisitorEvent.showInAppNoti(context);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            // Deep link: offer id and title are the 4th and 5th path segments
            String scheme = data.getAuthority();
            String path = data.getPath();
            // Example: the path "/a/b/123/Summer" splits into ["", "a", "b", "123", "Summer"]
            // because of the leading slash, so index 3 is "123" and index 4 is "Summer".
            String split[] = path.split("/");
            if (split.length > 3)
                offerId = split[3];
            if (split.length > 4)
                title = split[4];
        }
        // Extras are read after the URI, so an "offerId" extra or a non-null "title_header" extra
        // overrides the values parsed from the link.
        if (getIntent().hasExtra("offerId")) {
            offerId = getIntent().getStringExtra("offerId");
        }
        if (getIntent().getStringExtra("title_header") != null) {
            title = getIntent().getStringExtra("title_header");
        }
        // Clears the notification that opened this screen, using the id carried in the extra.
        if (getIntent().hasExtra("notificationID"))
            Util.cancelNotification(PcOfferDetailActivity.this, getIntent().getIntExtra("notificationID", -1));
        // finish alone does not end onCreate, so the return keeps initView and the request from
        // running without an id.
        if (offerId == null) {
            finish();
            return;
        }
        // initView must run before the request because the response callbacks write into the views
        // it looks up.
        initView();
        getOfferDetailFromAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The true flag starts a timed Flurry event, and the next call logs the same event name
        // with the offer id attached.
        FlurryAgent.logEvent("OFFER_DETAILS",true);
        Map<String, String> articleParams = new HashMap<String, String>();

        articleParams.put("offerid", offerId);
        FlurryAgent.logEvent("OFFER_DETAILS",articleParams);
    }

    /**
     * Builds the one-entry map {"id": offerId}, shows a progress dialog and posts the map to
     * PCApi.OFFER_DETAIL; the result arrives on one of the callbacks below. ConcurrentHashMap
     * rejects null values, and offerId is never null here because onCreate returns early
     * otherwise.
     */
    void offerDetail() {

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("id", offerId);
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        VolleyInterface volleyInterface = new VolleyInterface() {
            @Override
            public void requestStarted(int requestID) {
            }

            @Override
            public void requestCompleted(String response, int requestID) {
                DialogClass.dismissDialog(dialog);
                try {
                    OfferDetailResponse offerResponse = new Gson().fromJson(response, OfferDetailResponse.class);
                    // Both the status text ("Success", ignoring case) and the numeric code must
                    // match. Malformed JSON, or a null response, status or code, throws and ends
                    // in the catch, which shows the generic OK dialog.
                    if (offerResponse.getStatus().equalsIgnoreCase("Success") && offerResponse.getCode().intValue() == PCConstants.SUCCESS_CODE) {

                        Datum offerdata = offerResponse.getData();
                        updateUI(offerdata);
                        // Hides the error overlay, which an earlier failed attempt may have left
                        // visible.
                        customeErrorLayout.setVisibility(View.GONE);

                    } else {
                        customeErrorLayout.setVisibility(View.VISIBLE);
                        // The shared handler gets the server code, the no-data message and this
                        // activity as the refresh listener.
                        Integer code = offerResponse.getCode().intValue();
                        PCApiErrorHandler.handleErrorMessage(code, context.getString(R.string.nodata), context, dialog, errorLayout, PcOfferDetailActivity.this, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PCOkDialog pcOkDialog = new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    pcOkDialog.show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestID) {
                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout or with no connectivity, so those failures skip the token branch and go
                // straight to the generic error view.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    if (response.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || response.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // Refresh the session token and retry on success
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean success) {
                                if (success) {
                                    // Dismissing the old dialog before getOfferDetailFromAPI
                                    // creates a new one leaves only one progress dialog on screen.
                                    DialogClass.dismissDialog(dialog);
                                    getOfferDetailFromAPI();
                                } else {
                                    customeErrorLayout.setVisibility(View.VISIBLE);
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PcOfferDetailActivity.this, null, PcOfferDetailActivity.this, dialog);
                                }
                            }
                        },context);
                        // Returning here keeps the generic error view below from appearing while
                        // the token refresh is still pending.
                        return;
                    }
                }
                customeErrorLayout.setVisibility(View.VISIBLE);
                ErrorViewHandler.serverErrorDialog(error, errorLayout, PcOfferDetailActivity.this, null, PcOfferDetailActivity.this, dialog);
            }
        };
        VolleyHelper.postRequestVolley(PcOfferDetailActivity.this, volleyInterface, PCApi.OFFER_DETAIL, params, 1, "offer", dialog);
    }

    /**
     * The single entry point for loading and reloading, used by onCreate, the token-refresh retry
     * and onRefereshClick.
     */
    private void getOfferDetailFromAPI() {
        offerDetail();
    }

    private void updateUI(Datum offerdata) {

        setImage(offerdata);
        // JavaScript is enabled before loading because the offer description is inserted as raw
        // HTML.
        webview.getSettings().setJavaScriptEnabled(true);
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "base64";
        // The description goes unescaped into a justified body; String.format turns a null
        // description into the text "null".
        String ta = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", offerdata.getD());
        // The markup is Base64-encoded and loaded with encoding "base64", so loadData does not
        // read characters such as '#' or '%' in it as URL syntax.
        String text = Base64.encodeToString(ta.getBytes(), Base64.DEFAULT);
        webview.loadData(text, mimeType, encoding);
        // A row is shown only when its field is non-null, non-empty and not the literal string
        // "null"; otherwise the whole row is hidden. Example: a validto of "null" hides lview3
        // instead of showing "Valid Till null".
        if (offerdata.getT() != null && !offerdata.getT().equalsIgnoreCase("") && !offerdata.getT().equalsIgnoreCase("null")) {
            val1.setText(offerdata.getT());
            lview1.setVisibility(View.VISIBLE);
        } else
            lview1.setVisibility(View.GONE);
        if (offerdata.getValidto() != null && !offerdata.getValidto().equalsIgnoreCase("") && !offerdata.getValidto().equalsIgnoreCase("null")) {
            lview3.setVisibility(View.VISIBLE);
            val3.setText("Valid Till " + offerdata.getValidto());
        } else
            lview3.setVisibility(View.GONE);
        if (offerdata.getL() != null && !offerdata.getL().equalsIgnoreCase("") && !offerdata.getL().equalsIgnoreCase("null")) {
            val2.setText(offerdata.getL());
            lview2.setVisibility(View.VISIBLE);
        } else
            lview2.setVisibility(View.GONE);
    }

    /**
     * Builds a pager that holds exactly one image, the i2 URL, and binds the circle indicator to
     * it. Each load replaces the previous adapter with a new one.
     */
    private void setImage(Datum offerdata) {
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(offerdata.getI2());
        OfferDetailsViewAdapter adapter = new OfferDetailsViewAdapter(context, imageUrl);
        viewPager.setAdapter(adapter);
        defaultIndicator.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the same event name again, this time with the flag set to false.
        FlurryAgent.logEvent("OFFER_DETAILS",false);
    }

    private void initView() {
        val1 = (PCTextView) findViewById(R.id.val1);
        val2 = (PCTextView) findViewById(R.id.val2);
        val3 = (PCTextView) findViewById(R.id.val3);

        lview1 = (LinearLayout) findViewById(R.id.lview1);
        lview2 = (LinearLayout) findViewById(R.id.lview2);
        lview3 = (LinearLayout) findViewById(R.id.lview3);

        book_now = (PCTextView) findViewById(R.id.book_now);
        txt_view = (TextView) findViewById(R.id.txt_view);
        tvMovieTitle = (PCTextView) findViewById(R.id.title);
        // The header shows the title resolved in onCreate, upper-cased and letter-spaced.
        Util.applyLetterSpacing(tvMovieTitle, title.toUpperCase(), PCConstants.LETTER_SPACING);
        tvMovieTitle.setSelected(true);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        customeErrorLayout = (RelativeLayout) findViewById(R.id.customeErrorLayout);
        defaultIndicator = (CircleIndicator) findViewById(R.id.indicator_default);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Removes the toolbar's default content insets so that custom content starts at its edge.
        mToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mToolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.transparent1));
        webview = (WebView) findViewById(R.id.webview);

        book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyitics.setGAEventName(context, "Offers", "Book Now Button", title);

                // Opens Private_Screening only when the stored "ps" preference equals "true"
                // (ignoring case) and the first row's text equals a fixed private-screening label.
                // Any other case, including an empty val1, opens MoviesForYouActivity.
                if (!TextUtils.isEmpty(PCApplication.getPreference().getString("ps")) && PCApplication.getPreference().getString("ps").equalsIgnoreCase("true")
                        && (!TextUtils.isEmpty(val1.getText().toString()) && val1.getText().toString().equalsIgnoreCase("Private Screening at PVR"))) {
                    Intent intent = new Intent(PcOfferDetailActivity.this, Private_Screening.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(PcOfferDetailActivity.this, MoviesForYouActivity.class);
                    // Puts "landingActivity" in the "activity_name" extra for the target screen.
                    intent.putExtra("activity_name", "landingActivity");
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * This activity is passed to the error handlers as their listener, so a retry from the error
     * view reissues the request here.
     */
    @Override
    public void onRefereshClick() {
        getOfferDetailFromAPI();
    }
}
