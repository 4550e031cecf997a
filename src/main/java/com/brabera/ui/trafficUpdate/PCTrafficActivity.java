/*
 * Asks where the user will start from, prefilled with the last saved address, and stores the
 * address in the shared preferences when Save is pressed. Save also turns the text into
 * coordinates with the platform geocoder. Back closes the screen without setting any result, so
 * the caller only sees RESULT_OK after a real save.
 */
package com.brabera.ui.trafficUpdate;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.List;
import java.util.Locale;

/**
 * The place the user leaves from for the cinema (extra cinema_name): the address is saved for the
 * ticket's traffic card, with its coordinates when the geocoder finds it; RESULT_OK tells the
 * ticket screen to show it.
 */
public class PCTrafficActivity extends PCBaseActivity {
    private EditText addressEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pctraffic);
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolBar.title, "YOUR LOCATION", PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(v -> finish());
        PCTextView cinemaName = findViewById(R.id.tvCinemaName);
        cinemaName.setText("Where will you leave for " + getIntent().getStringExtra("cinema_name") + " from?");
        addressEditText = findViewById(R.id.addressEditText);
        addressEditText.setText(PCApplication.getPreference().getString(PCConstants.SharedPreference.SAVED_ADDRESS));
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    private void save() {
        // Trimming first means an address of only spaces counts as empty and is rejected with an
        // alert before anything is stored.
        String address = addressEditText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            DialogClass.alertDialog(this, "Please enter your address");
            return;
        }
        // Both coordinates are blanked before the lookup, so a failed or empty lookup leaves empty
        // strings rather than the previous address's coordinates.
        PCApplication.getPreference().putString(PCConstants.SharedPreference.SAVED_LATITUDE, "");
        PCApplication.getPreference().putString(PCConstants.SharedPreference.SAVED_LONGITUDE, "");
        try {
            // Asks for one match only; any lookup failure, such as the IOException
            // getFromLocationName can throw, is caught below and logged, and the save still goes
            // on.
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocationName(address, 1);
            if (found != null && !found.isEmpty()) {
                PCApplication.getPreference().putString(PCConstants.SharedPreference.SAVED_LATITUDE, String.valueOf(found.get(0).getLatitude()));
                PCApplication.getPreference().putString(PCConstants.SharedPreference.SAVED_LONGITUDE, String.valueOf(found.get(0).getLongitude()));
            }
        } catch (Exception e) {
            Pvrlog.write("==geocoder==", e.toString());
        }
        // The address is stored and RESULT_OK set whether or not coordinates were found, so every
        // non-empty save returns a result to the caller.
        PCApplication.getPreference().putString(PCConstants.SharedPreference.SAVED_ADDRESS, address);
        setResult(RESULT_OK);
        finish();
    }
}
