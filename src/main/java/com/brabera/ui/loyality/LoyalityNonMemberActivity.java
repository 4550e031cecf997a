/*
 * Landing screen for users who are not loyalty members. On creation it records an analytics screen
 * view, shows any pending in-app notification, sends a tracking event and keeps an optional caller
 * tag from the "activity_name" extra. The enroll button routes by login state: logged-out users go
 * to login, logged-in users with no stored loyalty status go to enrollment, and the rest go to the
 * landing screen's loyalty tab. The header back icon either restarts the landing screen as a fresh
 * task or just closes this screen, depending on the "from" extra.
 */
package com.brabera.ui.loyality;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.util.NotifyVisitorEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoyalityNonMemberActivity extends PCBaseActivity implements View.OnClickListener {
    LinearLayout ivBack;
    Activity context = this;
    String activityName = "";
    String ls = "";
    ImageView btnBack;
    RelativeLayout rlNotLoginLayoutl;
    ScrollView scroll;

    PCTextView tvTerms, tvEnroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyality_non_member);
        GoogleAnalyitics.setGoogleAnalyticsScreen(LoyalityNonMemberActivity.this, GoogleAnalyitics.NonLoyality_Member_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
        JSONObject obj = new JSONObject();
        try {
            obj.put("member", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
       WelmeTixApi.getInstance(context).event("PrivilegePageNP", null,"7","2");
        if (getIntent().hasExtra("activity_name")) {
            activityName = getIntent().getStringExtra("activity_name");
        }
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without extras the screen simply closes. With extras but no "from" value,
                // getString returns null, the comparison below throws, and the catch closes the
                // screen.
                if (getIntent().getExtras() != null) {
                    String from = getIntent().getExtras().getString("from");
                    try {
                        if (from.equalsIgnoreCase("ticket") || from.equalsIgnoreCase("login")) {

                            Intent i = new Intent(LoyalityNonMemberActivity.this, PCLandingActivity.class);
                            // Clearing the task makes the landing screen the only activity on the
                            // back stack, so pressing back there leaves the app instead of
                            // returning to the ticket or login flow.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        }
                    } catch (Exception e) {
                        finish();
                    }
                } else {

                    finish();
                }
            }
        });
        rlNotLoginLayoutl = (RelativeLayout) findViewById(R.id.notLoginLayout);
        scroll = (ScrollView) findViewById(R.id.scroll);
        init();
    }


    /**
     * Shared handler for the terms link, the secondary back view and the enroll button, all
     * registered in init().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTerms:
                Intent i = new Intent(LoyalityNonMemberActivity.this, TermsAndConditionActivity.class);
                startActivity(i);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvEnroll:


                    Intent intent;
                    GoogleAnalyitics.setGAEventName(context, "Previlege Card", "Join Acme Privilege", this.getClass().getName());
                    // The "activity_name" extra passes this screen's tag on to the next screen,
                    // for both the login and the enrollment route.
                    if (!PCApplication.getPreference().getBoolean("is_login")) {
                        intent = new Intent(context, PCLoginActivity.class);
                        intent.putExtra("activity_name", "loyalitynonmemberactivity");
                        startActivity(intent);
                    } else {

                        ls = PCApplication.getPreference().getString("loyality_status");
                        if (ls.equalsIgnoreCase("") || ls == null) {
                            intent = new Intent(context, EnrollmentActivity.class);
                            intent.putExtra("activity_name", "loyalitynonmemberactivity");
                        } else {
                            intent = new Intent(context, PCLandingActivity.class);
                            intent.putExtra("Tab_For", "Loyality");
                            // finish() only marks this screen for closing, so the startActivity
                            // call below still runs and the landing screen replaces this one.
                            finish();
                        }

                        startActivity(intent);
                    }

                break;
        }
    }

    /**
     * Back always closes this screen directly, without the landing-screen restart used by the
     * header icon.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void init() {
        context = this;

        tvTerms = (PCTextView) findViewById(R.id.tvTerms);
        tvEnroll = (PCTextView) findViewById(R.id.tvEnroll);
        ivBack = (LinearLayout) findViewById(R.id.ivBack);
        tvTerms.setOnClickListener(this);
        tvEnroll.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }
}
