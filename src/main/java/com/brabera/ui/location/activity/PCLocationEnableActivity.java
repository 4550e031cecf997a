/*
 * Asks the user to enable location before moving on to city selection. Tapping enable checks that
 * GPS is on, then requests fine-location permission if needed, and finally opens
 * PCSelectCityActivity with isFrom 1. The results of the GPS settings prompt and of the permission
 * request both resume this same path. "No thanks" opens the same screen with isFrom 2, and both
 * navigations close this activity. Booking data and the caller's activity name from the incoming
 * intent are passed through to the next screen.
 */
package com.brabera.ui.location.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.R;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

public class PCLocationEnableActivity extends PCBaseActivity implements View.OnClickListener {

    CommonToolBar1 header;
    PCTextView enableLocationButton;
    private TextView noThanksTextView;
    /**
     * Kept as null and an empty string when the extras are absent, and forwarded as they are.
     */
    PaymentIntentData paymentIntentData = null;
    String activityName = "";
    /**
     * Compared in onRequestPermissionsResult so that only this screen's own request leads on to
     * navigation.
     */
    int permsRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pclocation_enable);
        // Analytics and in-app notifications are triggered once per creation, not on each resume.
        GoogleAnalyitics.setGoogleAnalyticsScreen(this,GoogleAnalyitics.Location_Enable_Screen);
        NotifyVisitorEvent.showInAppNoti(this);
        if (getIntent().hasExtra("ticket_booking_details")) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        }
        if (getIntent().hasExtra("activity_name")) {
            activityName = getIntent().getStringExtra("activity_name");
        }
        initViews();
    }

    private void initViews(){
        header=new CommonToolBar1(this);
        // The toolbar title and the button both show the enable_location string with the same
        // letter spacing.
        Util.applyLetterSpacing(header.title, getResources().getString(R.string.enable_location), PCConstants.LETTER_SPACING);
        enableLocationButton=(PCTextView)findViewById(R.id.enableLocationButton);
        Util.applyLetterSpacing(enableLocationButton, getResources().getString(R.string.enable_location), PCConstants.LETTER_SPACING);
        noThanksTextView = (TextView)findViewById(R.id.noThanksTextView);
        enableLocationButton.setOnClickListener(this);
        noThanksTextView.setOnClickListener(this);
        header.btnBack.setOnClickListener(this);
    }

    /**
     * Overload of startActivity that builds the city-selection intent; finish() removes this
     * screen, so back from city selection does not return here.
     */
    private void startActivity(int isFrom){
        Intent goToLocation = new Intent(this, PCSelectCityActivity.class);
        goToLocation.putExtra("ticket_booking_details", paymentIntentData);
        goToLocation.putExtra("activity_name", activityName);
        goToLocation.putExtra("title", getResources().getString(R.string.select_city));
        goToLocation.putExtra("isFrom",isFrom);
        goToLocation.putExtra("changelocation",false);
        goToLocation.putExtras(goToLocation);
        startActivity(goToLocation);
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enableLocationButton:
                // When GPS is off, the settings alert is shown instead; onActivityResult then
                // repeats this check when a result with ENABLE_GPS_LOCATION_REQUEST arrives.
                LocationChecker locationChecker = new LocationChecker(this,null);
                if(locationChecker.isGPSTrackerEnable()){
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permsRequestCode);
                    }else{
                        startActivity(1);
                    }
                }else {
                    locationChecker.showSettingsAlert();
                }
                break;
            case R.id.noThanksTextView:
                startActivity(2);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If GPS is still off after returning, nothing happens and the user stays on this screen.
        if (requestCode == PCConstants.ENABLE_GPS_LOCATION_REQUEST) {
            LocationChecker locationChecker = new LocationChecker(this,null);
            if (locationChecker.isGPSTrackerEnable()){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permsRequestCode);
                }else{
                    startActivity(1);
                }
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Navigation proceeds only when exactly one result comes back granted; a denial or an
        // empty result array leaves the user here.
        if (permsRequestCode == this.permsRequestCode && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Geofence fetching starts only after permission is granted, before city selection
            // opens.
            WelmeTixApi.getInstance(this).fetchGeofence();
            startActivity(1);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A page view is logged on every resume, including returns from the settings screen.
        FlurryAgent.onPageView();
    }


    /**
     * Back simply closes the screen, like the toolbar back button, without opening city selection.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
