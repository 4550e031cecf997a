/*
 * Collects a private screening request and posts it through VolleyHelper. onCreate prefills the
 * contact fields from stored preferences and wires the submit button. submit checks the fields in
 * order, stops at the first blank one, and otherwise sends the trimmed values with the user id and
 * the city from getCity. The reply appears in an OK dialog, and the screen closes only after a
 * success. Subclasses reuse the form and change the city by overriding getCity.
 */
package com.brabera.ui.landing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Request form for a private screening: contact details, the movie, date, start time and number
 * of guests, sent to the screening booking endpoint for the selected city. The user's name,
 * number and e-mail are filled in from the profile.
 */
public class Private_Screening extends PCBaseActivity {
    /**
     * The activity itself, used as the context for dialogs and the request.
     */
    Activity context = this;
    EditText etName, etMobile, etEmail, etMovie, etDate, etTime, etGuests;
    PCTextView tvInfo;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_screening);
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        toolBar.title.setText("PRIVATE SCREENING");
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etMovie = findViewById(R.id.etMovie);
        etDate = findViewById(R.id.etDate);
        etTime = findViewById(R.id.etTime);
        etGuests = findViewById(R.id.etGuests);
        tvInfo = findViewById(R.id.tvInfo);
        // Prefilled values can be edited before submitting, and they are sent as typed rather than
        // reread from preferences.
        etName.setText(PCApplication.getPreference().getString("user_name"));
        etMobile.setText(PCApplication.getPreference().getString("user_number"));
        etEmail.setText(PCApplication.getPreference().getString("user_email"));
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * City sent with the request: the selected city.
     */
    String getCity() {
        return PCApplication.getPreference().getString("selectedCityName");
    }

    void submit() {
        // Order matters: the first blank field in this array gets the error and focus, so the user
        // fixes fields from top to bottom.
        EditText[] fields = {etName, etMobile, etEmail, etMovie, etDate, etTime, etGuests};
        for (EditText field : fields) {
            // Trimming first means a field holding only spaces counts as blank.
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError("Required");
                field.requestFocus();
                return;
            }
        }
        // The progress dialog opens here and is passed to the request, and both response callbacks
        // dismiss it.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("name", etName.getText().toString().trim());
        params.put("mobile", etMobile.getText().toString().trim());
        params.put("email", etEmail.getText().toString().trim());
        // Goes through getCity so that a subclass can send a different city without touching the
        // rest of the form.
        params.put("city", getCity());
        params.put("movie", etMovie.getText().toString().trim());
        params.put("date", etDate.getText().toString().trim());
        params.put("time", etTime.getText().toString().trim());
        params.put("guests", etGuests.getText().toString().trim());
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success needs result equal to success in any case, and code equal to
                    // SUCCESS_CODE. optString and optInt return defaults instead of throwing when
                    // keys are missing.
                    final boolean saved = jsonObject.optString("result").equalsIgnoreCase("success")
                            && jsonObject.optInt("code") == PCConstants.SUCCESS_CODE;
                    // The server's msg is shown either way. Only after a success does pressing OK
                    // also close the form, so after a failure the entered data stays.
                    new PCOkDialog(context, jsonObject.optString("msg"), getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                            if (saved) {
                                finish();
                            }
                        }
                    }).show();
                } catch (Exception e) {
                    // A reply that is not valid JSON lands here and shows the generic error.
                    e.printStackTrace();
                    DialogClass.alertDialog(context, getString(R.string.something_wrong));
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
                DialogClass.alertDialog(context, getString(R.string.something_wrong));
            }
        }, PCApi.PRIVATE_SCREEN, params, 1, "privatescreen", dialog);
    }
}
