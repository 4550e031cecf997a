/*
 * Shows a profile form prefilled from the "userData" bundle extra and posts the edited name,
 * phone, email, gender, marital status, birth and anniversary dates to the profile endpoint; a
 * photo can also be picked for the on-screen preview. onCreate stores the bundle and calls bind,
 * which wires views and listeners and then calls setData to fill them. Both date fields share one
 * date picker dialog. The check flag records which field opened it, and showDate writes both the
 * display text and the dob or anni value that is sent. On submit, validateInputFields gates
 * editProfile, whose response is saved to preferences, pushed to the CleverTap profile and
 * returned to the caller as an OK result before the activity finishes.
 */
package com.brabera.ui.preferences;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.joooonho.SelectableRoundedImageView;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.loyality.EnrollmentActivity;
import com.brabera.util.AutoCompleteDropDown;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.PCApi;
import com.brabera.util.PhotoUtils;
import com.brabera.util.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * User Profile page
 */
public class EditProfileActivity extends PCBaseActivity implements PhotoUtils.OnImageSelectListener, ViewRefreshListener, View.OnClickListener {
    PCTextView submitPcTextView, title;
    ImageView backImageView;
    EditText userNameEditText, phoneEditText, emailEditText, dobEditText, anniEditText;
    AutoCompleteDropDown genderAutoCompleteDropDown, statusAutoCompleteDropDown;
    LinearLayout linerLayoutDob, anniLinearLayout;
    /**
     * These hold the last picked date as "d-M-yyyy" without zero padding. They are sent as dob and
     * doa, start from the pre-filled dates, and otherwise stay empty until the picker is used.
     */
    String dob = "", anni = "";
    RelativeLayout userImageRelativeLayout, rlInternetLayout;
    PhotoUtils photoUtils;
    Context context;
    ProgressDialog dialog;
    SelectableRoundedImageView userSelectableRoundedImageView;
    /**
     * Starting year, month (0-based) and day of the date picker, set to today in bind and read
     * only when onCreateDialog builds the dialog.
     */
    int mYear, mMonth, mDay;
    /**
     * Characters the name filter rejects; the filter tests whether the inserted text as a whole
     * appears inside this string.
     */
    private String blockCharacterSet = "~#^|$%&*!";
    /**
     * False when the birth date field opened the picker, true for the anniversary field; showDate
     * reads it to choose which field and value to fill.
     */
    boolean check = false;
    Bundle bundle;
    /**
     * Must match the literal 202 in the case label of onRequestPermissionsResult.
     */
    int permsRequestCode = 202;

    /**
     * Returning "" drops the inserted text and null keeps it. A single typed "$" is a substring of
     * the block set, so it is dropped; the test is on the whole inserted text at once, not
     * character by character.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        context = this;
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Profile_Edit_Screen);
        // The bundle must be stored before bind runs, because setData reads every prefilled value
        // from it.
        if (getIntent().getBundleExtra("userData") != null) {


            bundle = getIntent().getBundleExtra("userData");


        }
        bind();

    }

    void bind() {

        title = (PCTextView) findViewById(R.id.title);

        backImageView = (ImageView) findViewById(R.id.btnBack);
        linerLayoutDob = (LinearLayout) findViewById(R.id.liner_layout_dob);
        anniLinearLayout = (LinearLayout) findViewById(R.id.liner_layout_anni);

        userNameEditText = (EditText) findViewById(R.id.user_ed_name);
        phoneEditText = (EditText) findViewById(R.id.user_ed_phone);
        emailEditText = (EditText) findViewById(R.id.user_ed_email);
        genderAutoCompleteDropDown = (AutoCompleteDropDown) findViewById(R.id.gender_autodrop);
        statusAutoCompleteDropDown = (AutoCompleteDropDown) findViewById(R.id.user_ed_status);
        dobEditText = (EditText) findViewById(R.id.dob_et);
        anniEditText = (EditText) findViewById(R.id.user_ed_anni);
        userSelectableRoundedImageView = (SelectableRoundedImageView) findViewById(R.id.user_imgvw);
        userImageRelativeLayout = (RelativeLayout) findViewById(R.id.user_img_rl);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.networkError);
        submitPcTextView = (PCTextView) findViewById(R.id.submit_btn);

        submitPcTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        userSelectableRoundedImageView.setOnClickListener(this);
        // Only the name field gets the character filter.
        userNameEditText.setFilters(new InputFilter[]{filter});
        dobEditText.setOnClickListener(this);
        anniEditText.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        title.setText("Edit Profile");
        title.setAllCaps(true);

        ArrayAdapter<String> genderAdapter, statusAdapter;

        // get current date
        final Calendar c = Calendar.getInstance();
        // These are read only when the shared picker dialog is first built.
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day


        /*
         * Gender*/

        genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, getResources().getStringArray(R.array.gender));


        // Threshold 1 lets suggestions appear after a single typed character.
        genderAutoCompleteDropDown.setThreshold(1);
        // Clears the required-field error as soon as the gender text changes.
        genderAutoCompleteDropDown.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                genderAutoCompleteDropDown.setError(null);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*
         * Status*/

        statusAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, getResources().getStringArray(R.array.marital_status));

        statusAutoCompleteDropDown.setThreshold(1);
        // Any change to the status text, including the prefill in setData and a dropdown pick,
        // empties the anniversary field and anni. It then enables that field unless the new text
        // is Unmarried, compared ignoring case. Because of this, setData must set the status
        // before the anniversary, or the prefilled date would be wiped.
        statusAutoCompleteDropDown.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                statusAutoCompleteDropDown.setError(null);

                anniEditText.setError(null);

                anniEditText.setText("");
                anni = "";

                System.out.println("CharSequence=======" + s.toString());

                if (s.toString().equalsIgnoreCase("Unmarried")) {

                    anniEditText.setClickable(false);

                    anniEditText.setEnabled(false);
                } else {


                    anniEditText.setClickable(true);

                    anniEditText.setEnabled(true);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after the watchers are attached, so prefilling the status fires the status watcher
        // once.
        setData();

        // The adapters are attached only after the prefilled text is in place.
        genderAutoCompleteDropDown.setAdapter(genderAdapter);
        statusAutoCompleteDropDown.setAdapter(statusAdapter);


        // When no status was prefilled, the watcher never fired, so the anniversary field is
        // disabled here; an Unmarried prefill is also covered.
        if (TextUtils.isEmpty(statusAutoCompleteDropDown.getText().toString()) || statusAutoCompleteDropDown.getText().toString().equalsIgnoreCase("Unmarried")) {

            anniEditText.setClickable(false);

            anniEditText.setEnabled(false);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, putting the error on that
     * field and clearing stale dropdown errors. The order is: name present, full name, phone
     * present, gender, status, email present and valid, birth date, anniversary only when the
     * status is Married, then an age of at least 13 computed from the birth date text.
     */
    public boolean validateInputFields() {

        if (!InputTextValidator.hasText(userNameEditText)) {
            userNameEditText.setFocusable(true);
            userNameEditText.setError("Name is Required");
            genderAutoCompleteDropDown.setError(null);
            statusAutoCompleteDropDown.setError(null);
            return false;
        } else if (!InputTextValidator.checkFullName(userNameEditText)) {
            userNameEditText.setFocusable(true);
            userNameEditText.setError("Your last name is required");
            genderAutoCompleteDropDown.setError(null);
            statusAutoCompleteDropDown.setError(null);
            return false;
        }

        // An empty phone stops submission here without setting any error text on the field.
        if (!InputTextValidator.hasText(phoneEditText)) {
            return false;
        } else if (TextUtils.isEmpty(genderAutoCompleteDropDown.getText().toString())) {
            genderAutoCompleteDropDown.setFocusable(true);
            genderAutoCompleteDropDown.setError("Gender is Required");
            statusAutoCompleteDropDown.setError(null);
            return false;
        } else if (TextUtils.isEmpty(statusAutoCompleteDropDown.getText().toString())) {
            statusAutoCompleteDropDown.setFocusable(true);
            statusAutoCompleteDropDown.setError("Marital Status is Required");
            genderAutoCompleteDropDown.setError(null);
            return false;
        }

        if (!InputTextValidator.hasText(emailEditText)) {
            emailEditText.setFocusable(true);
            emailEditText.setError("Email is Required");
            genderAutoCompleteDropDown.setError(null);
            statusAutoCompleteDropDown.setError(null);
            return false;
        } else if (!InputTextValidator.validateEmail(emailEditText)) {
            emailEditText.setFocusable(true);
            emailEditText.setError(getResources().getString(R.string.email_msg_invalid));
            genderAutoCompleteDropDown.setError(null);
            statusAutoCompleteDropDown.setError(null);
            return false;
        }

        if (dobEditText.getText().toString().equals("")) {
            dobEditText.setFocusable(true);
            dobEditText.setError("DOB is Required");
            genderAutoCompleteDropDown.setError(null);
            statusAutoCompleteDropDown.setError(null);
            return false;
        } else if (!TextUtils.isEmpty(statusAutoCompleteDropDown.getText().toString()) && statusAutoCompleteDropDown.getText().toString().equalsIgnoreCase("Married") && anniEditText.getText().toString().equals("")) {
            anniEditText.setFocusable(true);
            anniEditText.setError("Anniversary Date is Required");
            genderAutoCompleteDropDown.setError(null);
            statusAutoCompleteDropDown.setError(null);
            return false;
        }

        // Data returns 0 when the birth text does not parse, so that case also shows this dialog.
        if (Data(dobEditText.getText().toString()) < 13) {


            PCOkDialog pcOkDialog = new PCOkDialog(this, "Minimum 13 years of age required for enrolling this functionality.", getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {


                }
            });
            pcOkDialog.show();
            return false;
        }

        return true;

    }

    @Override
    public void onClick(View v) {

        // The check flag must be set before showDialog, because the shared picker's callback reads
        // it when a date is chosen.
        switch (v.getId()) {
            case R.id.dob_et:
                check = false;
                // showDialog builds the dialog through onCreateDialog on first use and shows the
                // same instance afterwards, so both date fields share one picker.
                showDialog(999);

                break;

            case R.id.user_ed_anni:
                check = true;
                showDialog(999);

                break;
            case R.id.submit_btn:
                if (validateInputFields()) {
                    editProfile();

                }
                break;
            case R.id.btnBack:
                finish();
                break;

            // The picker starts only once all three permissions are held; otherwise they are
            // requested, and onRequestPermissionsResult starts it after approval.
            case R.id.user_imgvw:
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    uploadPhoto();
                }
                break;
        }
    }

    // Requesting permission
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, permsRequestCode);
    }

    private boolean checkPermission() {
        // All three must be granted; a single denial makes the result false.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // grantResults follows the order of the request array: camera, read storage, write
        // storage. If any is denied, nothing further happens and the user must tap the photo
        // again.
        switch (requestCode) {
            case 202:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted && readAccepted && writeAccepted) {

                        uploadPhoto();
                    }
                }
                break;
        }
    }

    /**
     * A new PhotoUtils is made for each selection and kept in the field so onActivityResult can
     * pass the camera or gallery result to it.
     */
    private void uploadPhoto() {
        photoUtils = new PhotoUtils(this, this, rlInternetLayout, this);
        photoUtils.selectImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the photo picker has been started once; until then, results are ignored.
        if (photoUtils != null) {
            photoUtils.onActivityResult(requestCode, resultCode, data, this, userSelectableRoundedImageView);
        }
    }


    @Override
    public void onImageSelect(Bitmap bitmp, File file) {
        userSelectableRoundedImageView.setImageBitmap(bitmp);
    }


    @Override
    public void onRefereshClick() {

    }

    /**
     * Formats today as "dd MMM, yyyy" and parses it back, which drops the time of day. It then
     * parses str with the same pattern and passes both dates to EnrollmentActivity.getDiffYears.
     * Returns 0 when str is empty or either parse fails. Month abbreviations are read in the
     * device's default locale.
     */
    public int Data(String str) {
        int age = 0;
        if (!TextUtils.isEmpty(str)) {
            Date date1, date;
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd MMM, yyyy");
            String formattedDate = df.format(calendar.getTime());
            DateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
            date1 = null;
            date = null;
            try {
                date1 = dateFormat.parse(formattedDate);
                date = dateFormat.parse(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (date1 != null && date != null) {
                age = EnrollmentActivity.getDiffYears(date, date1);
            }
        }

        return age;
    }

    /**
     * Builds the form body from the fields and posts it through VolleyHelper together with the
     * progress dialog. Dates are sent in the d-M-yyyy form held in dob and anni rather than the
     * displayed text. Those two fields default to "" because ConcurrentHashMap rejects null
     * values.
     */
    void editProfile() {
        dialog = DialogClass.getProgressDialog(EditProfileActivity.this, "", "Please Wait...");
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("name", userNameEditText.getText().toString());
        // The user id comes from stored preferences, not from the form.
        map.put("userid", PCApplication.getPreference().getString("user_id"));
        map.put("mobile", phoneEditText.getText().toString());
        map.put("email", emailEditText.getText().toString());
        map.put("dob", dob);
        map.put("doa", anni);
        map.put("gender", genderAutoCompleteDropDown.getText().toString());
        map.put("mstatus", statusAutoCompleteDropDown.getText().toString());
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            // A blank or unparseable response leaves jsonObject null, so the activity stays open
            // and only the progress dialog is dismissed. A response without an "output" object
            // makes getJSONObject throw, which lands in the catch and shows the generic error
            // dialog.
            @Override
            public void requestCompleted(String response, int requestCode) {
                JSONObject jsonObject = null;

                try {

                    Pvrlog.write("==loyal=form=", response);
                    // parse it to JSONObject handling malformed cases
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            jsonObject = new org.json.JSONObject(response);
                            String json = jsonObject.toString();

                        } catch (Throwable t) {
                            new StringBuilder().append("Could not parse malformed JSON: \"").append(response).append("\"");
                        }

                        if (jsonObject != null) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("output");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // AddCleverTap catches its own exceptions, so a failure there does not
                            // stop the result from being returned.
                            AddCleverTap(jsonObject1);
                            // Each server key maps to the bundle key that setData reads (un to
                            // name, ph to phone, gd to gender, ms to status, em to email, im to
                            // image), with "" when the key is missing. Only the name, birth date,
                            // gender and email are also written to preferences.
                            if (jsonObject1.has("un")) {

                                bundle.putString("name", jsonObject1.optString("un"));

                                PCApplication.getPreference().putString("user_name", jsonObject1.optString("un"));
                            } else {

                                bundle.putString("name", "");
                            }
                            if (jsonObject1.has("ph")) {

                                bundle.putString("phone", jsonObject1.optString("ph"));

                            } else {

                                bundle.putString("phone", "");
                            }
                            if (jsonObject1.has("dob")) {

                                bundle.putString("dob", jsonObject1.optString("dob"));

                                PCApplication.getPreference().putString("dob", jsonObject1.optString("dob"));
                            } else {

                                bundle.putString("dob", "");
                            }
                            if (jsonObject1.has("doa")) {

                                bundle.putString("doa", jsonObject1.optString("doa"));

                            } else {

                                bundle.putString("doa", "");
                            }
                            if (jsonObject1.has("gd")) {

                                bundle.putString("gender", jsonObject1.optString("gd") );

                                PCApplication.getPreference().putString("user_gender", jsonObject1.optString("gd"));
                            } else {

                                bundle.putString("gender", "");
                            }
                            if (jsonObject1.has("ms")) {

                                bundle.putString("status", jsonObject1.optString("ms"));

                            } else {

                                bundle.putString("status", "");
                            }
                            if (jsonObject1.has("em")) {

                                bundle.putString("email", jsonObject1.optString("em"));

                                PCApplication.getPreference().putString("user_email", jsonObject1.optString("em"));
                            } else {

                                bundle.putString("email", "");
                            }
                            if (jsonObject1.has("im")) {

                                bundle.putString("image", jsonObject1.optString("im"));

                            } else {

                                bundle.putString("image", "");
                            }
                            // cd is copied from the incoming bundle rather than from the response.
                            bundle.putString("cd", EditProfileActivity.this.bundle.getString("cd"));

                            intent.putExtra("data", bundle);
                            // The caller receives the updated values under the "data" extra with
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    PCOkDialog pcOkDialog = new PCOkDialog(EditProfileActivity.this, getString(R.string.something_wrong), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    pcOkDialog.show();

                }

                // Reached after both the success path and the caught-exception path, so the
                // progress dialog is dismissed either way.
                if (dialog != null) {

                    dialog.dismiss();
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {

            }
        }, PCApi.EditProfile, map, Request.Method.POST, "edit_profile", dialog);


    }

    /**
     * Each field is filled only when the bundle value is non-empty and not the literal text
     * "null". The status is set before the anniversary because the status watcher clears the
     * anniversary. doa is used only when the status is Married, and both dates are also converted
     * into the d-M-yyyy form sent on submit.
     */
    private void setData() {


        if (!TextUtils.isEmpty(bundle.getString("name")) && !bundle.getString("name").equalsIgnoreCase("null")) {
            userNameEditText.setText(bundle.getString("name"));

        }
        if (!TextUtils.isEmpty(bundle.getString("phone")) && !bundle.getString("phone").equalsIgnoreCase("null")) {
            phoneEditText.setText(bundle.getString("phone"));

        }
        if (!TextUtils.isEmpty(bundle.getString("email")) && !bundle.getString("email").equalsIgnoreCase("null")) {
            emailEditText.setText(bundle.getString("email"));

        }

        if (!TextUtils.isEmpty(bundle.getString("gender")) && !bundle.getString("gender").equalsIgnoreCase("null")) {

            genderAutoCompleteDropDown.setText(bundle.getString("gender"));
        }
        if (!TextUtils.isEmpty(bundle.getString("status")) && !bundle.getString("status").equalsIgnoreCase("null")) {
            statusAutoCompleteDropDown.setText(bundle.getString("status"));
        }
        if (!TextUtils.isEmpty(bundle.getString("doa")) && !bundle.getString("doa").equalsIgnoreCase("null") && !TextUtils.isEmpty(bundle.getString("status")) && !bundle.getString("status").equalsIgnoreCase("null") && bundle.getString("status").equalsIgnoreCase("Married")) {
            anniEditText.setText(bundle.getString("doa"));
            anni = toPickerFormat(bundle.getString("doa"));

        }else{

            anniEditText.setText("");
        }
        if (!TextUtils.isEmpty(bundle.getString("dob")) && !bundle.getString("dob").equalsIgnoreCase("null")) {
            dobEditText.setText(bundle.getString("dob"));
            dob = toPickerFormat(bundle.getString("dob"));

        }
        if (!TextUtils.isEmpty(bundle.getString("image")) && !bundle.getString("image").equalsIgnoreCase("null")) {

            // Picasso shows the default user image while loading and when the URL fails.
            Picasso.with(context)
                    .load(bundle.getString("image"))
                    .error(getResources().getDrawable(R.drawable.user_png_img))
                    .placeholder(getResources().getDrawable(R.drawable.user_png_img))

                    .into(userSelectableRoundedImageView);

        }

    }

    /**
     * Turns "dd MMM, yyyy" text into the unpadded "d-M-yyyy" form that showDate produces; for
     * example, day 05 of March becomes 5-3 followed by the year. Unparseable text gives "", which
     * matches the empty initial value.
     */
    private String toPickerFormat(String text) {
        try {
            return new SimpleDateFormat("d-M-yyyy").format(new SimpleDateFormat("dd MMM, yyyy").parse(text));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only id 999 is handled. The maximum date is the moment the dialog is first built, so future
     * dates cannot be picked.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                // set date picker as current date
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        myDateListener, mYear, mMonth, mDay);

                datePickerDialog.getDatePicker().setMaxDate(c.getTime().getTime());

                return datePickerDialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            // DatePicker months are 0-based, so January arrives as 0 and is stored as 1.
            showDate(year, month + 1, day);
        }
    };

    /**
     * The display text comes from Util.changeFormat, while the raw d-M-yyyy string goes into dob
     * or anni for the request. Data later parses the displayed birth text with "dd MMM, yyyy".
     * Choosing a date also clears that field's required error.
     */
    private void showDate(int year, int month, int day) {
        if (!check) {
            dobEditText.setText(Util.changeFormat(day + "-" + month + "-" + year));
            dob = (day + "-" + month + "-" + year);
            dobEditText.setError(null);
        } else {
            anniEditText.setText(Util.changeFormat(day + "-" + month + "-" + year));
            anni = (day + "-" + month + "-" + year);
            anniEditText.setError(null);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Maps the response output to a CleverTap profile map and pushes it. The name is split at the
     * first space only, so "A B C" gives first name A and last name "B C". Gender and marital
     * status are added only for Male or Female and for Married or Unmarried. Any exception skips
     * the push and is only printed.
     */
    public void AddCleverTap(JSONObject jsonObject) {

        try {
            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();

            String[] separated = jsonObject.optString("un").split(" ", 2);


            profileUpdate.put(CleverTapAPIClass.NAME, separated[0]);    // String
            profileUpdate.put(CleverTapAPIClass.LAST_NAME, separated[1]);    // String
            profileUpdate.put("Name", jsonObject.optString("un"));    // String
            profileUpdate.put("Identity", jsonObject.optString("ph"));      // String or number
            profileUpdate.put("Email", jsonObject.optString("em"));      // Email address of the user
            // Phone gets the +91 prefix, while Identity keeps the bare number.
            profileUpdate.put("Phone", "+91" + jsonObject.optString("ph"));   // Phone (with the country code, starting with +)
            if (!TextUtils.isEmpty(jsonObject.optString("gd")) && jsonObject.optString("gd").equalsIgnoreCase("Male")) {

                profileUpdate.put("Gender", "M");

            } else if (!TextUtils.isEmpty(jsonObject.optString("gd")) && jsonObject.optString("gd").equalsIgnoreCase("Female")) {
                profileUpdate.put("Gender", "F");
            }
            if (!TextUtils.isEmpty(jsonObject.optString("ms")) && jsonObject.optString("ms").equalsIgnoreCase("Married")) {

                profileUpdate.put("Married", "Y");
            } else if (!TextUtils.isEmpty(jsonObject.optString("ms")) && jsonObject.optString("ms").equalsIgnoreCase("Unmarried")) {

                profileUpdate.put("Married", "N");
            }


            if (!TextUtils.isEmpty(jsonObject.optString("dob"))) {

                // DOB is sent as a Date parsed from the "dd MMM, yyyy" text; a parse failure ends
                // the method before the push.
                profileUpdate.put("DOB", new SimpleDateFormat("dd MMM, yyyy").parse(jsonObject.optString("dob")));        // Date of Birth
            }

            profileUpdate.put("Photo", jsonObject.optString("im"));     // URL to the Image

            CleverTapAPIClass.pushProfile(context, profileUpdate);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
