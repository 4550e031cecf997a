/*
 * Shows either a fixed terms page or cinema information fetched from the server, reusing the
 * WebView layout of the terms screen. The Type extra decides: "0" loads the default page directly,
 * and anything else requests HTML for the cinemaid extra and renders the reply. A progress dialog
 * covers the request and is dismissed on success and on error. On error, an OK dialog sends the
 * user back. The back and cross buttons both finish the activity.
 */
package com.brabera.ui.loyality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.customeview.PCOkDialog;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;

import java.util.concurrent.ConcurrentHashMap;

public class TermsOfUseActivity extends PCBaseActivity {
    private WebView wv_faq;
    private ImageView btnBack, cross;
    private TextView title;
    private String termsurl = "https://www.cinema.example/static/loyalty/privacy.html";
    /**
     * Stays empty unless the information path reads the cinemaid extra.
     */
    String cinemaId = "";
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        NotifyVisitorEvent.showInAppNoti(this);
        wv_faq = (WebView) findViewById(R.id.wv_faq);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        cross = (ImageView) findViewById(R.id.cross);
        title = (TextView) findViewById(R.id.title);

        // The intent must carry extras with a Type string. A missing bundle or key throws before
        // the button listeners are attached.
        if (getIntent().getExtras().getString("Type").equalsIgnoreCase("0")) {
            title.setText("TERMS OF USE");

            cross.setVisibility(View.GONE);
            wv_faq.loadUrl(termsurl);
        } else {
            title.setText("CINEMA INFORMATION");
            cross.setVisibility(View.VISIBLE);
            cinemaId = getIntent().getExtras().getString("cinemaid");
            // The cross is shown only in this mode. If cinemaid is null, string concatenation puts
            // the text null into the URL.
            paytmInit(this, cinemaId);
        }


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds the URL by appending the id to PCApi.CINEMA_D and sends it through
     * VolleyHelper.postRequestVolley with an empty parameter map. The reply is handled in the
     * callbacks below. The progress dialog is created before the call and is also handed to the
     * helper.
     */
    void paytmInit(Activity activity, String cinemaId) {
        String url = PCApi.CINEMA_D + cinemaId;

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        dialog = DialogClass.getProgressDialog(TermsOfUseActivity.this, "", "Please Wait...");
        VolleyHelper.postRequestVolley(activity, new VolleyInterface() {
            @Override
            public void requestStarted(int volleyNumber) {

            }

            @Override
            public void requestCompleted(String result, int volleyNumber) {
                Pvrlog.write("==paytm=init==", result);
                DialogClass.dismissDialog(dialog);

                // The reply body is rendered as a full HTML page. With a null base URL, relative
                // links and resources inside it have no base to resolve against.
                wv_faq.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);

            }

            @Override
            public void requestEndedWithError(VolleyError error, int volleyNumber) {
                DialogClass.dismissDialog(dialog);
                // The activity passed in is this screen, so the strings, the dialog and the OK
                // action all act on it. Pressing OK calls onBackPressed there.
                String title = activity.getString(R.string.something_wrong);
                String okButtonTitle = activity.getResources().getString(R.string.ok);

                OnPositiveButtonClick okButtonClick = new OnPositiveButtonClick() {
                    @Override
                    public void onPressed() {
                        activity.onBackPressed();
                    }
                };
                PCOkDialog pcOkDialog = new PCOkDialog(activity, title, okButtonTitle, okButtonClick);
                pcOkDialog.show();
            }
        }, url, params, 1, "text", dialog);
    }




}
