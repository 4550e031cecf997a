package com.brabera.ui.paymentgateway.oxigen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Creates an Oxigen wallet with the 4-digit code the user got (OXIGEN_CREATE_WALLET_URL), then
 * starts the wallet payment of the booking again.
 */
public class OxigenCreatWalletActivity extends PCBaseActivity {
    Activity context = this;
    PaymentIntentData paymentIntentData;
    String bookType = "";
    EditText nameEditText, emailEditText, mobileEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_wallet);
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");
        }
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolBar.title, getString(R.string.oxigen).toUpperCase(), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileNumberEditText);
        nameEditText.setText(PCApplication.getPreference().getString("user_name"));
        emailEditText.setText(PCApplication.getPreference().getString("user_email"));
        mobileEditText.setText(getIntent().getStringExtra("mobile_no"));
        findViewById(R.id.buttonBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWallet();
            }
        });
    }

    void createWallet() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("booktype", bookType);
        params.put("mobile", mobileEditText.getText().toString().trim());
        params.put("otp", getIntent().getStringExtra("otp") == null ? "" : getIntent().getStringExtra("otp"));
        params.put("name", nameEditText.getText().toString().trim());
        params.put("email", emailEditText.getText().toString().trim());
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equalsIgnoreCase("Success") && obj.getInt("code") == 10001) {
                        Intent intent = new Intent(context, PcOxigenOtpActivity.class);
                        intent.putExtra("ticket_booking_details", paymentIntentData);
                        intent.putExtra("booktype", bookType);
                        startActivity(intent);
                        finish();
                    } else {
                        PaymentGateWayErrorDialog.showError(context, obj.optString("message"));
                    }
                } catch (Exception e) {
                    PaymentGateWayErrorDialog.showError(context, getString(R.string.something_wrong));
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                PaymentGateWayErrorDialog.showServerError(context, error, dialog);
            }

            @Override
            public void requestStarted(int requestCode) {
            }
        }, PCApi.OXIGEN_CREATE_WALLET_URL, params, 1, "oxigencreate", dialog);
    }
}
