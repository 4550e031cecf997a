/*
 * Form that collects a loyalty applicant's first and last name, gender and date of birth, then
 * posts them with the stored mobile number and email to the loyalty form endpoint. Names are
 * prefilled from the stored user name, and the date of birth comes from three spinners whose
 * listeners turn selected positions into the date, month and year fields. The done button runs
 * validateInputFields() first and only calls postData() when it passes. On a successful response
 * the specification screen opens, receiving the booking data this screen got in its own intent.
 */
package com.brabera.ui.loyality;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.InputTextValidator;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LoyalityPersonalDetail extends PCBaseActivity implements View.OnTouchListener, TextWatcher {

    ImageView btnBack;
    Button done;
    EditText num_EditText;
    EditText l_nameEditText;
    EditText f_nameEditText;
    EditText email_EditText;
    PCTextView l_nameValidationMessage;
    PCTextView f_nameValidationMessage;
    PCTextView mobileValidationMessage;
    private RadioButton radioMale, radioFemale;
    PCTextView emailValidationMessage;
    AppCompatSpinner spinner_date, spinner_month, spinner_year;
    /**
     * Zero-padded two-digit day and month strings built from spinner positions, e.g. position 7
     * gives "07".
     */
    String date, month;
    /**
     * Selected spinner positions for day and month, where 0 is the placeholder, and the chosen
     * year value itself; validation treats 0 in any of them as not selected.
     */
    int datepos, monthpos, year;
    /**
     * Stored user name split on single spaces; stays null when no name is stored, and init() then
     * leaves the name fields empty.
     */
    private String[] username;
    private String paymentType = "";
    /**
     * Booking data received from the caller, passed on to the specification screen after a
     * successful submit; null when the caller sent none.
     */
    PaymentIntentData paymentIntentData = null;

    /**
     * Year spinner entries: index 0 is the "YY" placeholder and index p holds year 1899 + p, so
     * the year listener reads the value back from this list.
     */
    List<String> lyear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyality_personal_detail);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);

        if (!PCApplication.getPreference().getString("user_name").isEmpty()) {
            username = PCApplication.getPreference().getString("user_name").split(" ");
        }
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            if (paymentIntentData.getPaymentType() != null) {
                paymentType = paymentIntentData.getPaymentType();
                Pvrlog.write("==payment type==", paymentType);

            }
        }
        // init() must run before setSpinner() because setSpinner() installs adapters on the
        // spinner views that init() looks up.
        init();
        setSpinner();
    }

    void init() {

        done = (Button) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputFields()) {
                    Pvrlog.write("==validate==", "true");
                    postData();
                }
            }
        });
        num_EditText = (EditText) findViewById(R.id.num_EditText);
        l_nameEditText = (EditText) findViewById(R.id.l_nameEditText);
        f_nameEditText = (EditText) findViewById(R.id.f_nameEditText);
        email_EditText = (EditText) findViewById(R.id.email_EditText);
        l_nameValidationMessage = (PCTextView) findViewById(R.id.l_nameValidationMessage);
        f_nameValidationMessage = (PCTextView) findViewById(R.id.f_nameValidationMessage);
        mobileValidationMessage = (PCTextView) findViewById(R.id.mobileValidationMessage);
        emailValidationMessage = (PCTextView) findViewById(R.id.emailValidationMessage);
        spinner_date = (AppCompatSpinner) findViewById(R.id.spinner_date);
        spinner_month = (AppCompatSpinner) findViewById(R.id.spinner_month);
        spinner_year = (AppCompatSpinner) findViewById(R.id.spinner_year);

        email_EditText.setOnTouchListener(this);
        num_EditText.addTextChangedListener(this);

        // The first token fills the first name and all remaining tokens are joined with no
        // separator into the last name, so a stored name "A B C" gives "A" and "BC".
        if (username != null) {
            f_nameEditText.setText(username[0]);
            String last_name = "";
            for (int i = 1; i < username.length; i++) {
                last_name = last_name + username[i];
            }
            l_nameEditText.setText(last_name);
        }
        // Touching the mobile field clears any invalid-input background; returning false lets the
        // normal touch handling such as focus and cursor placement go ahead.
        num_EditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                num_EditText.setBackgroundResource(R.drawable.edittext_default_selector);
                return false;
            }
        });

        spinner_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position maps straight to the day number because index 0 holds the "DD"
                // placeholder: position 9 gives "09" and position 23 gives "23"; the placeholder
                // gives "00", which validation rejects through datepos.
                datepos = i;
                date = "";
                if (datepos < 10) {
                    date = "0" + i;
                } else {
                    date += i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping as the day spinner: position 3 gives "03", and the "MM" placeholder
                // at position 0 is rejected through monthpos.
                monthpos = i;
                month = "";
                if (monthpos < 10) {
                    month = "0" + i;
                } else {
                    month += i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is the "YY" placeholder and would not parse as a number, so only real
                // entries update year, e.g. position 1 gives 1900.
                if (position > 0) {
                    year = Integer.parseInt(lyear.get(position));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }

    /**
     * Registered on the email field; it resets the background to the default selector and returns
     * false so the touch still reaches the field.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((EditText) v).setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds the form body and posts it; mobile and email come from stored preferences rather than
     * from the screen's edit fields, so only names, gender and date of birth reflect what the user
     * typed here.
     */
    void postData() {
        ConcurrentHashMap<String, String> postdat = new ConcurrentHashMap<String, String>();

        postdat.put("fname", f_nameEditText.getText().toString());
        postdat.put("lname", l_nameEditText.getText().toString());
        postdat.put("mobile", PCApplication.getPreference().getString("user_number"));
        postdat.put("email", PCApplication.getPreference().getString("user_email"));
        // Gender is left out of the body when neither radio button is checked.
        if (radioMale.isChecked()) {
            postdat.put("gender", "male");
        } else if (radioFemale.isChecked()) {
            postdat.put("gender", "female");
        }
        // Date of birth is sent as day/month/year, e.g. day position 5 and month position 3 give
        // "05/03/" followed by the four-digit year.
        postdat.put("dob", date + "/" + month + "/" + year);
        VolleyHelper.postRequestVolley(LoyalityPersonalDetail.this, new VolleyInterface() {
            @Override
            public void requestStarted(int id) {

            }

            @Override
            public void requestCompleted(String response, int id) {
                try {
                    Pvrlog.write("==loyal=form=", response);
                    Gson gson = new Gson();
                    // Parsing or reading the response can throw, for example on malformed JSON or
                    // a missing result field, and every such failure lands in the catch below.
                    JoinNow result = gson.fromJson(response, JoinNow.class);
                    // Both the case-insensitive "Success" text and the success code must match;
                    // any other response leaves the user on this screen with no message.
                    if (result.result.equalsIgnoreCase("Success") && result.code == PCConstants.SUCCESS_CODE) {
                        Intent intent = new Intent(LoyalityPersonalDetail.this, LoyalitySpecification.class);
                        intent.putExtra("ticket_booking_details", paymentIntentData);
                        intent.putExtra("activity_name", "loyalitynonmemberactivity");
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = getString(R.string.something_wrong);
                    String ok = getResources().getString(R.string.ok);

                    OnPositiveButtonClick onPositiveButtonClick = new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    };

                    // The dialog's button handler is empty, so dismissing it just returns to the
                    // form for another try.
                    PCOkDialog okDialog = new PCOkDialog(LoyalityPersonalDetail.this, message, ok, onPositiveButtonClick);
                    okDialog.show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int id) {

            }
        }, PCApi.LOYALITY_FORM, postdat, 1, "loyality_form", null);
    }

    /**
     * Each list starts with a placeholder so that spinner position equals the day or month number;
     * years run from 1900 up to the current calendar year.
     */
    void setSpinner() {
        List<String> days = new ArrayList<>();
        days.add("DD");
        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                days.add("0" + i);
            } else {
                days.add(i + "");
            }
        }
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, days);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_date.setAdapter(myAdapter);
        List<String> days1 = new ArrayList<>();
        days1.add("MM");
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                days1.add("0" + i);
            } else {
                days1.add(i + "");
            }
        }
        ArrayAdapter<String> myAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_text, days1);
        myAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_month.setAdapter(myAdapter1);
        lyear = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        lyear.add("YY");
        for (int i = 1900; i <= currentYear; i++) {
            lyear.add(i + "");
        }
        ArrayAdapter<String> myAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_text, lyear);
        myAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_year.setAdapter(myAdapter2);
    }

    /**
     * Checks fields in screen order and stops at the first failure, marking only that field as
     * invalid; fields already passed are reset to the default background, and spinner failures
     * show no message text.
     */
    private boolean validateInputFields() {
        if (!InputTextValidator.hasText(f_nameEditText)) {
            f_nameEditText.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edit_text_invalid_input_selector));
            f_nameValidationMessage.setText("First Name is Required");
            return false;
        }
        f_nameEditText.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edittext_default_selector));
        f_nameValidationMessage.setText("");

        if (!InputTextValidator.hasText(l_nameEditText)) {
            l_nameEditText.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edit_text_invalid_input_selector));
            l_nameValidationMessage.setText("Last Name is Required");
            return false;
        }
        l_nameEditText.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edittext_default_selector));
        l_nameValidationMessage.setText("");
        if (datepos == 0) {
            spinner_date.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edit_text_invalid_input_selector));
            return false;
        }
        spinner_date.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edittext_default_selector));
        if (monthpos == 0) {
            spinner_month.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edit_text_invalid_input_selector));
            return false;
        }
        spinner_month.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edittext_default_selector));
        if (year == 0) {
            spinner_year.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edit_text_invalid_input_selector));
            return false;
        }
        spinner_year.setBackground(ContextCompat.getDrawable(LoyalityPersonalDetail.this, R.drawable.edittext_default_selector));
        // Age counts calendar years only, ignoring day and month, so anyone born in the year
        // thirteen years back passes even if the birthday has not come yet.
        int age = Calendar.getInstance().get(Calendar.YEAR) - year;
        if (age < 13) {
            Toast.makeText(LoyalityPersonalDetail.this, "Age is not eligible ", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
