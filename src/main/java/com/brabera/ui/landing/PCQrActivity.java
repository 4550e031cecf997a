/*
 * Shows a user's loyalty points, vouchers, name and a QR code image, all taken from intent extras.
 * When a qr_code extra is present but empty, getPoints fetches the loyalty profile for the stored
 * user and city and shows the QR from that reply instead. init fills the text fields after the QR
 * load has been started.
 */
package com.brabera.ui.landing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.sessiontimer.PCTimer;
import com.brabera.ui.loyality.LoyalityPointsModel;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PCQrActivity extends Activity {

    /**
     * Raw values from the points and vouchar extras, shown as text by init.
     */
    private String points, vouchars;
    private PCTextView pointsPcTextView, vochersPcTextView, TVusername;
    private ImageView ivImage, tvCross;
private String username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is locked only below API 26; on newer versions orientation is left unchanged
        // here.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_qr);
        // Without any extras, points, vouchars and username stay null.
        if (getIntent().getExtras() != null) {
            points = (String) getIntent().getExtras().get("points");
            vouchars = (String) getIntent().getExtras().get("vouchar");
             username=(String)getIntent().getExtras().get("userName");
        }

        ivImage = findViewById(R.id.ivImage);
        tvCross = findViewById(R.id.tvCross);
        tvCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only an existing but empty qr_code extra triggers the server fetch. The else branch also
        // runs when the extra is absent, passing whatever getStringExtra returns to the image
        // loader.
        if (getIntent().hasExtra("qr_code") && TextUtils.isEmpty(getIntent().getStringExtra("qr_code"))) {
            getPoints();
        } else {
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("qr_code"), ivImage,PCApplication.landingSquareImageOption);
        }
        init();
    }

    /**
     * Posts the stored user id and selected city to the loyalty profile endpoint and swaps the
     * returned QR image into ivImage.
     */
    void getPoints() {
        // The progress dialog is built on PCTimer.context rather than on this activity.
        final ProgressDialog dialog = DialogClass.getProgressDialog(PCTimer.context, "", "Please Wait...");

        ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<String, String>();
        String selectedCityId = PCApplication.getPreference().getString("selectedCityId");
        PCApplication.getPreference().getString("user_number");
        hashMap.put("userid", PCApplication.getPreference().getString("user_id"));
        hashMap.put("city", selectedCityId);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int method_type) {
            }

            @Override
            public void requestCompleted(String result, int method_type) {
                // The dialog is dismissed first, so it closes even when parsing fails below.
                DialogClass.dismissDialog(dialog);
                Gson gson = new Gson();
                LoyalityPointsModel model1;
                try {
                    model1 = gson.fromJson(result, LoyalityPointsModel.class);
                } catch (JsonParseException e) {
                    // An unparseable reply is ignored silently, leaving the image empty.
                    return;
                }
                // The QR is shown only when result equals Success, ignoring case, and output is
                // present.
                if (model1 != null && model1.result != null && model1.result.equalsIgnoreCase("Success")) {
                    if (model1.output != null) {

                        new ArrayList<>();
LoyalityPointsModel.Output output=model1.output;
                        String expiry=output.ex;
                        String qrCode=output.qr;


                        // Every 80x80 in the QR URL is changed to 180x180 before loading; a URL
                        // without that text loads unchanged.
                        ImageLoader.getInstance().displayImage(qrCode.replaceAll("80x80","180x180"), ivImage, PCApplication.landingSquareImageOption);
                    }
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                // On a network error the dialog is closed and nothing else is shown.
                DialogClass.dismissDialog(dialog);
            }
        }, PCApi.LOYALITY_PROFILE, hashMap,
                1,"loyality_profile", dialog);
    }
    /**
     * Concatenation with an empty string turns each value into text, so a missing extra appears as
     * the word null.
     */
    private void init() {
        pointsPcTextView = findViewById(R.id.points_txt);
        vochersPcTextView = findViewById(R.id.vouchers_txt_);
        TVusername = findViewById(R.id.TVusername);
        pointsPcTextView.setText("" + points);
        vochersPcTextView.setText("" + vouchars);
        TVusername.setText(""+username);
    }


}
