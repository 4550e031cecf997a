/*
 * Shows a web page in a WebView under a title. Intent extras choose the page, and a back button
 * closes the screen.
 */
package com.brabera.ui.loyality;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.NotifyVisitorEvent;

public class TermsAndConditionActivity extends PCBaseActivity {
    private WebView wv_faq;
    private ImageView btnBack;
    private TextView title;
    /**
     * Default page, kept when none of the extras checked below matches.
     */
    private String termsurl = "https://www.cinema.example/static/loyalty/tnc.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        NotifyVisitorEvent.showInAppNoti(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("TERMS AND CONDITIONS");

        // Extras are checked in order, and the first match wins. A non-empty infylink replaces
        // only the page and keeps the terms title. Otherwise the mere presence of carelink, then
        // of merchandise, sets both title and page, whatever the extra's value. An empty infylink
        // plus carelink falls through to carelink.
        if (getIntent().hasExtra("infylink") && !TextUtils.isEmpty(getIntent().getStringExtra("infylink"))) {
            termsurl = getIntent().getStringExtra("infylink");


        } else if (getIntent().hasExtra("carelink")) {
            title.setText("CINEMA CARES");
            termsurl = "https://www.cinema.example/static/care/";
        } else if (getIntent().hasExtra("merchandise")) {
            title.setText("merchandise".toUpperCase());
            termsurl = "http://merch.example/";
        }
        wv_faq = (WebView) findViewById(R.id.wv_faq);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        // JavaScript is switched on before loadUrl, so scripts on the first page run.
        wv_faq.getSettings().setJavaScriptEnabled(true);
        wv_faq.loadUrl(termsurl);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
