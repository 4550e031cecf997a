/*
 * Holds no state of its own; its only stored effect is the string preference under IS_ONBOARDING.
 * Finishing right after login starts means Back from login does not return here.
 */
package com.brabera.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.util.PCConstants;

/**
 * First-start introduction, opened by the splash while is_onboarding is not "done". Getting
 * started marks onboarding done, so later starts go straight to login, and opens login.
 */
public class OnBoardingActivity extends PCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        PCTextView getStarted = findViewById(R.id.getStarted);
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before navigating, so the flag is already stored when login opens.
                PCApplication.getPreference().putString(PCConstants.SharedPreference.IS_ONBOARDING, "done");
                startActivity(new Intent(OnBoardingActivity.this, PCLoginActivity.class));
                // Removes this screen from the back stack.
                finish();
            }
        });
    }
}
