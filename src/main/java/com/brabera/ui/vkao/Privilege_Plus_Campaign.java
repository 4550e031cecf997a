/*
 * Shows a fixed promotional page for a debit card and loads one image for it from the server. In
 * onCreate, two WebViews are filled with inline HTML, and the NVMain scroll container is shown 800
 * ms later. A POST request then sends cid "16" to PCApi.VKAO_URL, and its callback loads the
 * returned image into ivImage. The dialog field is shared: GetData creates it, hands it to
 * VolleyHelper, and both callback paths dismiss it. Views must be bound before GetData runs,
 * because the callback writes to ivImage.
 */
package com.brabera.ui.vkao;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.squareup.picasso.Picasso;

import java.util.concurrent.ConcurrentHashMap;

public class Privilege_Plus_Campaign extends AppCompatActivity {

    /**
     * WVviewUpper holds the heading and the introduction, and WVview holds the remaining feature
     * lists; both are filled once, in onCreate.
     */
    WebView WVview,WVviewUpper;
    ImageView ivImage;
    NestedScrollView NVMain;
    /**
     * Created in GetData and dismissed in both the success and error callbacks.
     */
    ProgressDialog dialog;
    PCTextView Apply_Now;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege__plus__campaign);

        WVview=(WebView)findViewById(R.id.WVview);
        WVviewUpper=(WebView)findViewById(R.id.WVviewUpper);
        NVMain=(NestedScrollView)findViewById(R.id.NVMain);
        ivImage=(ImageView) findViewById(R.id.ivImage);
        Apply_Now=(PCTextView) findViewById(R.id.Apply_Now);



        // The page is inline HTML with a null base URL and a null history URL, rendered as
        // text/html in UTF-8. All styling comes from the embedded stylesheet on the container
        // class, so a style change must be made in both HTML strings.
        WVview.loadDataWithBaseURL(null, "<html lang=\"en\" dir=\"ltr\">\n" +
                "<head>\n" +
                "<title>Kotak PVR Debit Card</title>\n" +
                "<style>\n" +
                "    .container{width: 100%;}\n" +
                "    .container h1.m-head{font-size: 16px; color:#2f2f2f; line-height: 1.5; font-weight: bold; letter-spacing: normal; border-bottom: 1px solid #e6e6e6; padding-bottom: 10px;}\n" +
                "    .container p{font-size: 12px; color:#2f2f2f; line-height: 1.5; letter-spacing: normal; padding: 10px 0; margin: 0;}\n" +
                "    .container p span{font-weight: bold; font-size: 14px;}\n" +
                "    .container ul{list-style: disc; margin: 0; padding:0 15px;}\n" +
                "    .container ul li{font-size: 12px; color:#2f2f2f; line-height: 1.5; letter-spacing: normal;}\n" +
                "\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"container\">\n" +
                "<p><span>Other Features:</span></p>\n" +
                "<ul>\n" +
                "    <li>Daily Purchasing Limit: Rs. 3,00,000</li>\n" +
                "    <li>\n" +
                "        Daily ATM Withdrawal Limit : Rs. 40000\n" +
                "    </li>\n" +
                "</ul>\n" +
                "<p><span>Insurance Offered:</span></p>\n" +
                "<ul>\n" +
                "    <li>Personal Accidental Death Cover of up to INR 35 lacs</li>\n" +
                "    <li>\n" +
                "        Lost Card Liability: Rs. 3,50,000\n" +
                "    </li>\n" +
                "    <li>\n" +
                "        Purchase Protection Limit: Rs. 1,00,000\n" +
                "    </li>\n" +
                "    <li>\n" +
                "        Lost Baggage Insurance: Rs. 1,00,000\n" +
                "    </li>\n" +
                "    <li>\n" +
                "        Air Accident Insurance: Rs. 50,00,000\n" +
                "    </li>\n" +
                "</ul>\n" +
                "<p><span>Savings with everyday Special offers on leading brands like BigBasket, Swiggy, Goibibo and more.</span> </p>\n" +
                "<p><span>24 hours VISA Global Customer Assistance Services (GCAS) for:</span></p>\n" +
                "<ul>\n" +
                "    <li>Lost / Stolen Card Reporting</li>\n" +
                "    <li>\n" +
                "        Emergency Card Replacement\n" +
                "    </li>\n" +
                "</ul>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>", "text/html", "UTF-8", null);

        // Upper block: heading, introduction and reward-point rules; it uses the same stylesheet
        // as the string above.
        WVviewUpper.loadDataWithBaseURL(null, "<html lang=\"en\" dir=\"ltr\">\n" +
                "<head>\n" +
                "<title>Kotak PVR Debit Card</title>\n" +
                "<style>\n" +
                "    .container{width: 100%;}\n" +
                "    .container h1.m-head{font-size: 16px; color:#2f2f2f; line-height: 1.5; font-weight: bold; letter-spacing: normal; border-bottom: 1px solid #e6e6e6; padding-bottom: 10px;}\n" +
                "    .container p{font-size: 12px; color:#2f2f2f; line-height: 1.5; letter-spacing: normal; padding: 10px 0; margin: 0;}\n" +
                "    .container p span{font-weight: bold; font-size: 14px;}\n" +
                "    .container ul{list-style: disc; margin: 0; padding:0 15px;}\n" +
                "    .container ul li{font-size: 12px; color:#2f2f2f; line-height: 1.5; letter-spacing: normal;}\n" +
                "\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"container\">\n" +
                "<h1 class=\"m-head\">Kotak PVR Debit Card</h1>\n" +
                "<p>Enter the world of entertainment and experience the everlasting spell of the big screen with the all-new Kotak PVR Debit Card. A card curated for you to witness your favourite flicks seamlessly. Kotak PVR Debit Card comes with a host of exclusive privileges where you earn reward points on every transaction & can redeem the same at PVR for food & beverages or movie tickets. Earn 18* or more complimentary movie tickets a year on using this card.</p>\n" +
                "<p><span>Features of this card:</span></p>\n" +
                "<ul>\n" +
                "<li>Earn on each purchase transaction done through this Debit Card:</br?>\n" +
                "    a) 10 reward points per Rs 100 spent on PVR transactions.</br>\n" +
                "    b) 0.5 reward points per Rs 100 spent on Non PVR transactions.</br>\n" +
                "    c) Reward point is equivalent to Rs 1.</li>\n" +
                "<li>\n" +
                "    Redeem all these reward points at PVR on movie tickets and food & beverages. These reward points are also valid for PVR bookings done via BMS/PAYTM.\n" +
                "</li>\n" +
                "<li>\n" +
                "    Voucher worth Rs 100 with this card as welcome gift which is valid on PVR Food & Beverages.\n" +
                "</li>\n" +
                "<li>\n" +
                "    Personal Accidental Death Cover of up to INR 35 lakhs.\n" +
                "</li>\n" +
                "\n" +
                "</ul>\n" +
                "<p><span>How? For example, if you spend:</span></p>\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "</body>\n" +
                "</html>", "text/html", "UTF-8", null);

        // Handler() binds to the Looper of the calling thread, which is the main thread in
        // onCreate, so the Runnable may touch NVMain directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NVMain.setVisibility(View.VISIBLE);
            }
        }, 800);
        // Called after every findViewById, because the response callback writes into ivImage.
        GetData();



        // The Apply_Now text view acts as a button that always opens one fixed apply page.
        Apply_Now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("https://www.kotak.com/en/personal-banking/cards/debit-cards/apply-now.html");
            }
        });
    }

    /**
     * Wraps the URL in an ACTION_VIEW intent. If no installed app can handle it, the
     * ActivityNotFoundException is only logged and the user sees nothing.
     */
    void openBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch(ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds the request and fires it; the result arrives asynchronously in mResultCallback. The
     * progress dialog is created here and passed to VolleyHelper along with the callback.
     */
    public void GetData() {
        dialog = DialogClass.getProgressDialog(Privilege_Plus_Campaign.this, "", "Please Wait...");
        // ConcurrentHashMap rejects null keys and values, so every value put here must be
        // non-null.
        ConcurrentHashMap<String, String> postParams = new ConcurrentHashMap<String, String>();
        // The id is fixed here, unlike VkaoActivity, which reads it from the intent.
        postParams.put("cid", "16");
        final int postDataInt = 1;
        final String postTag = "vkao";
        VolleyInterface mResultCallback = new VolleyInterface() {

            @Override
            public void requestCompleted(String result, int responseCode) {
                try {

                    // Dismissed before parsing, so the dialog closes even when the code below
                    // throws.
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, so result "" leads to a
                    // NullPointerException on getCode, which the catch below turns into the error
                    // dialog.
                    VkaoModel vkaoModel = gson.fromJson(result, VkaoModel.class);
                    // Any other response code is ignored silently, and ivImage keeps whatever the
                    // layout gave it.
                    if (vkaoModel.getCode() == PCConstants.SUCCESS_CODE) {

                        if (vkaoModel.getOutput() != null) {

                            // When getI() returns a non-empty string, Picasso loads it with the
                            // placeholder shown until the load finishes. A null or empty value
                            // sets the same default drawable directly.
                            if (vkaoModel.getOutput().getI() != null && !vkaoModel.getOutput().getI().isEmpty()) {
                                Picasso.with(Privilege_Plus_Campaign.this).
                                        load(vkaoModel.getOutput().getI()).
                                        placeholder(R.drawable.rectangle_default).
                                        into(ivImage);
                            }else {
                                ivImage.setImageResource(R.drawable.rectangle_default);

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from updating views ends here and shows a
                    // "something wrong" dialog whose OK handler is empty.
                    e.printStackTrace();
                    PCOkDialog pcOkDialog = new PCOkDialog(Privilege_Plus_Campaign.this,getString(R.string.something_wrong), getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                }
                            }
                    );
                    pcOkDialog.show();
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int responseCode) {
                // On a network or HTTP error only the dialog is closed; no message is shown and
                // the image stays unchanged.
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int responseCode) {

            }
        };

        // The shared dialog is passed to the helper as well, together with postDataInt 1 and the
        // tag "vkao".
        VolleyHelper.postRequestVolley(Privilege_Plus_Campaign.this,mResultCallback, PCApi.VKAO_URL, postParams, postDataInt, postTag,dialog);
    }



}
