/*
 * Shows the loyalty FAQ page by loading a fixed web address into a WebView. A back image finishes
 * the activity and returns to the previous screen.
 */
package com.brabera.ui.loyality;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.NotifyVisitorEvent;

public class FaqActivity extends PCBaseActivity {
    private WebView wv_faq;
    private ImageView btnBack;
    private String faqurl="https://www.cinema.example/static/loyalty/faq.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // The in-app notification helper is called before the layout's views are looked up.
        NotifyVisitorEvent.showInAppNoti(this);
        wv_faq = (WebView) findViewById(R.id.wv_faq);
        btnBack= (ImageView) findViewById(R.id.btnBack);
        // The page is loaded as soon as the activity is created; nothing is cached or passed in by
        // the caller.
        wv_faq.loadUrl(faqurl);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqActivity.this.finish();
            }
        });
    }
}
