/*
 * Opens the quiz by greeting the user with the name stored in preferences and offering two
 * actions. Start logs analytics events and opens PCTakeQuizMovies on top of this screen; the cross
 * clears the task and returns to the landing screen.
 */
package com.brabera.ui.privilegequiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.util.FirebaseEvent;

public class PCStartQuizActivity extends PCBaseActivity implements View.OnClickListener {
    private PCTextView pcTextView, userPcTextView;
    private ImageView crossImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen under the class's full name before the layout is set.
        GoogleAnalyitics.setGoogleAnalyticsScreen(PCStartQuizActivity.this, getClass().getName());
        setContentView(R.layout.activity_start_quiz);
        bind();
    }

    private void bind() {
        userPcTextView = findViewById(R.id.user_name_pctxt);
        pcTextView = findViewById(R.id.start_button);
        crossImageView = findViewById(R.id.cross_img);
        String user_name = PCApplication.getPreference().getString("user_name");
        // The greeting is "Hey " plus the stored user_name, followed by a string resource.
        userPcTextView.setText("Hey "+user_name + ", " + getResources().getString(R.string.child_little));
        crossImageView.setOnClickListener(this);
        pcTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_button:
                // Each start tap logs three events: one to Google Analytics and two Firebase
                // events with empty bundles.
                GoogleAnalyitics.setGAEventName(PCStartQuizActivity.this, "Previlege Card Quiz", "Take the Quiz", "Take the Quiz button");
                Bundle bundle_cleverTap = new Bundle();
                FirebaseEvent.hitEvent(this, FirebaseEvent.START_QUIZ, bundle_cleverTap);
                FirebaseEvent.hitEvent(this, "Take_the_Quiz", new Bundle());
                // Started without flags, so going back from the movie step returns here.
                startActivity(new Intent(PCStartQuizActivity.this, PCTakeQuizMovies.class));
                break;
            case R.id.cross_img:
                Intent intent;
                intent = new Intent(PCStartQuizActivity.this, PCLandingActivity.class);
                // Uses the same clearing flags as the other quiz screens, so the landing screen
                // becomes the task root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }
}
