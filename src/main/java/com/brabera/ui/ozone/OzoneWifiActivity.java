/*
 * Checks whether the phone is on a hotspot by POSTing to OZONE_CHECK_NETWORK and parsing the XML
 * answer with Simple XML's Persister into a Cornetto. Both the success and the error callback end
 * in showState, which shows the number field and connect button only when a login page URL came
 * back. connect depends on that: the button is visible only while cornetto is non-null with a
 * non-empty InitURL, and it hands that URL, a login form body and the check URL to the web-view
 * screen.
 */
package com.brabera.ui.ozone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import org.simpleframework.xml.core.Persister;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Free Wi-Fi: asks the Ozone network whether the phone is on one of its hotspots (a Cornetto with
 * the hotspot's login page and the phone's MAC). On a hotspot the user signs in with the mobile
 * number in OzoneWebView, which then polls the same service until the connection is up.
 */
public class OzoneWifiActivity extends PCBaseActivity {
    private PCTextView tvStatus;
    private PCTextView btnConnect;
    private EditText mobileEditText;
    /**
     * Replaced on every check result; null means a failed request, an unparsable answer or no
     * hotspot.
     */
    private Cornetto cornetto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ozone_wifi);
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolBar.title, "FREE WIFI", PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(v -> finish());
        tvStatus = findViewById(R.id.tvStatus);
        mobileEditText = findViewById(R.id.mobileEditText);
        // Prefilled with the stored number; the user can edit it before connecting.
        mobileEditText.setText(PCApplication.getPreference().getString("user_number"));
        btnConnect = findViewById(R.id.btnConnect);
        btnConnect.setOnClickListener(v -> connect());
        // No progress dialog is used; tvStatus shows the searching text until showState replaces
        // it.
        checkNetwork();
    }

    private void checkNetwork() {
        tvStatus.setText("Looking for the Ozone Wi-Fi network...");
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
            }

            @Override
            public void requestCompleted(String response, int requestType) {
                try {
                    // Trimmed so leading or trailing whitespace does not break XML parsing. With
                    // strict set to false, Simple XML skips elements and attributes that have no
                    // matching field instead of failing.
                    cornetto = new Persister().read(Cornetto.class, response.trim(), false);
                } catch (Exception e) {
                    // A parse failure is logged and then treated the same as not being on a
                    // hotspot.
                    Pvrlog.write("==ozone check==", e.toString());
                    cornetto = null;
                }
                showState();
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                // A network error also counts as not on a hotspot, so the user gets the connect
                // instructions instead of an error.
                cornetto = null;
                showState();
            }
        }, PCApi.OZONE_CHECK_NETWORK, new ConcurrentHashMap<>(), 3, VolleyHelper.ozone_check_nework, null);
    }

    private void showState() {
        // Only InitURL is checked; Mac is not needed to show the sign-in views.
        boolean onHotspot = cornetto != null && !TextUtils.isEmpty(cornetto.InitURL);
        tvStatus.setText(onHotspot ? "You are at an Ozone Wi-Fi hotspot. Sign in with your mobile number."
                : "Connect your phone to the Ozone Wi-Fi network at the cinema, then open this page again.");
        mobileEditText.setVisibility(onHotspot ? View.VISIBLE : View.GONE);
        btnConnect.setVisibility(onHotspot ? View.VISIBLE : View.GONE);
    }

    private void connect() {
        String mobile = mobileEditText.getText().toString().trim();
        // The trimmed text must be exactly 10 characters, all digits: a 9-digit entry or one with
        // a '+' prefix gets the alert and nothing starts.
        if (mobile.length() != 10 || !TextUtils.isDigitsOnly(mobile)) {
            DialogClass.alertDialog(this, getString(R.string.error_msg_mobile));
            return;
        }
        Intent intent = new Intent(this, OzoneWebView.class);
        intent.putExtra("url", cornetto.InitURL);
        // The mobile value is digits-only after the check above, so it needs no escaping in this
        // form body.
        intent.putExtra("data", "username=" + mobile + "&usermac=" + cornetto.Mac);
        // The same check URL is passed on, so the next screen can ask the service again until the
        // connection is up.
        intent.putExtra("surl", PCApi.OZONE_CHECK_NETWORK);
        intent.putExtra("mobi", mobile);
        intent.putExtra("macp", cornetto.Mac);
        startActivity(intent);
    }
}
