/*
 * Collects the details for a privilege-card enrollment, fills them in from the user's profile, and
 * submits them in two chained POST requests. On creation the screen builds one non-cancelable
 * progress dialog, wires up the form in init, and at once requests the profile; updateUI copies
 * the profile's fields into the inputs. The enroll button runs validateInputFields and then
 * postData. Only a success reply from that form endpoint triggers postDataEnroll, which on success
 * saves the entered details to preferences, opens the quiz screen and closes this one. The dob
 * field is shared state: the date picker or the profile sets it, and both requests send it.
 */
package com.brabera.ui.loyality;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.preferences.dao.Data;
import com.brabera.ui.preferences.dao.UserInfo;
import com.brabera.ui.privilegequiz.PCStartQuizActivity;
import com.brabera.util.AutoCompleteDropDown;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.InputTextValidator;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PhotoUtils;
import com.brabera.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class EnrollmentActivity extends AppCompatActivity implements PhotoUtils.OnImageSelectListener, ViewRefreshListener, View.OnClickListener {

    private PCTextView tvEnroll;
    private EditText fNameEditText, lNameEditText, emailEditText, mobileNo, dobEditText;
    private ImageView imageView;
    private LinearLayout dobLinearLayout;
    private SelectableRoundedImageView userImage;
    /**
     * Today's date, captured in init, used as the date picker's starting date; mMonth is
     * zero-based as Calendar.MONTH returns it, which is what DatePickerDialog expects.
     */
    private int mYear, mMonth, mDay;
    private PCTextView termandcondition;
    private RelativeLayout rlInternetLayout;
    private PhotoUtils photoUtils;
    private ProgressDialog dialog;

    /**
     * Date of birth as sent to the server, separate from the text shown in dobEditText; null until
     * the picker or a profile reply sets it.
     */
    private String dob;
    private AutoCompleteDropDown actv;
    boolean check = true;
    /**
     * Characters rejected by the name-field filter below.
     */
    private String blockCharacterSet = "~#^|$%&*!";

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker reports a zero-based month, so one is added: choosing 5 March 1990
            // arrives as monthOfYear 2 and calls showDate(1990, 3, 5).
            showDate(year, monthOfYear + 1, dayOfMonth);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment);
        // The single progress dialog shared by all three network requests; it must exist before
        // init runs, because init starts the profile request that shows it.
        dialog = new ProgressDialog(EnrollmentActivity.this, R.style.AppCompatAlertDialogStyle);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);

        GoogleAnalyitics.setGoogleAnalyticsScreen(EnrollmentActivity.this, getClass().getName());
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.PrivilegeEnrollForm);

        // Wires the views and starts the profile request.
        init();
    }

    private void uploadPhoto() {
        try {
            // PhotoUtils is only created here, when the photo is tapped; onActivityResult relies
            // on this and ignores results while it is still null. Any exception is swallowed, so a
            // failed tap shows nothing.
            photoUtils = new PhotoUtils(EnrollmentActivity.this, EnrollmentActivity.this, rlInternetLayout, this);
            photoUtils.selectImage(EnrollmentActivity.this);
        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils != null) {
            // The picked or captured photo result goes to PhotoUtils, which receives userImage as
            // its target.
            photoUtils.onActivityResult(requestCode, resultCode, data, EnrollmentActivity.this, userImage);
        }
    }

    @Override
    public void onImageSelect(Bitmap image, File selectedFile) {
        // Only the bitmap is shown; the file is not stored or uploaded by this screen.
        userImage.setImageBitmap(image);
    }


    void postData() {
        // The first enrollment step; the dialog stays up until the reply is handled.
        dialog.show();
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("fname", fNameEditText.getText().toString());
        map.put("lname", lNameEditText.getText().toString());
        map.put("mobile", mobileNo.getText().toString());
        map.put("email", emailEditText.getText().toString());
        // dob is null if no date was picked and the profile supplied none; validation checks the
        // displayed text, not this field.
        map.put("dob", dob);
        map.put("gender", actv.getText().toString());

        VolleyHelper.postRequestVolley(EnrollmentActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {


            }

            @Override
            public void requestCompleted(String result, int id) {
                try {
                    Pvrlog.write("==loyal=form=", result);
                    JoinNow enroll = new Gson().fromJson(result, JoinNow.class);

                    // The reply counts as success only when both the result text and the code
                    // match; anything else, including a reply Gson cannot map, ends with a generic
                    // error.
                    if (enroll.result.equalsIgnoreCase("Success") && enroll.code == PCConstants.SUCCESS_CODE) {

                        // The dialog is dismissed and then shown again straight away by
                        // postDataEnroll, so the second request starts only after this one
                        // succeeds.
                        dialog.dismiss();
                        postDataEnroll();

                    } else {
                        DialogClass.dismissDialog(dialog);
                        DialogClass.alertDialog(EnrollmentActivity.this, getString(R.string.something_wrong));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogClass.dismissDialog(dialog);
                    new PCOkDialog(EnrollmentActivity.this, getString(R.string.something_wrong), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
            }
        }, PCApi.LOYALITY_FORM, map, 1, "loyality_form", dialog);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the id that onClick passes to showDialog; the Activity keeps managed dialogs, so
        // this builder runs once per id.
        if (id == 999) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dateDlg = new DatePickerDialog(this, myDateListener, mYear, mMonth, mDay);
            // The maximum date is the moment the dialog is built, which stops a future birth date
            // from being picked.
            dateDlg.getDatePicker().setMaxDate(calendar.getTime().getTime());
            return dateDlg;
        }
        return null;
    }

    private void showDate(int year, int month, int day) {
        // Two forms are kept: the displayed text built from "day-month-year" through
        // Util.changeFormat, and dob as unpadded "day/month/year", e.g. "5/3/1990".
        dobEditText.setText(Util.changeFormat(day + "-" + month + "-" + year));
        dob = (day + "/" + month + "/" + year);
    }

    @Override
    public void onRefereshClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEnroll:
                // Tracking events fire only after every check passes, right before the first
                // request.
                if (validateInputFields()) {

                    GoogleAnalyitics.setGAEventName(EnrollmentActivity.this, "Previlege Card", "Privilege Submit Button", getClass().getName());
                    Bundle bundle = new Bundle();
                    FirebaseEvent.hitEvent(EnrollmentActivity.this, FirebaseEvent.JOIN_NOW, bundle);

                    postData();
                }
                break;

            case R.id.dob_et:
                showDialog(999);
                break;

            case R.id.cross_img:
                finish();
                break;

            case R.id.imgUserImage:
                uploadPhoto();
                break;

            default:
                break;
        }
    }

    private void init() {
        termandcondition = (PCTextView) findViewById(R.id.termandcondition);
        // Must run after termandcondition is found, since spannable writes to it.
        spannable();
        userImage = findViewById(R.id.imgUserImage);
        userImage.setOnClickListener(this);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.networkError);
        dobLinearLayout = (LinearLayout) findViewById(R.id.liner_layout_dob);
        dobLinearLayout.setOnClickListener(this);

        fNameEditText = (EditText) findViewById(R.id.f_name_et);
        fNameEditText.setFilters(new InputFilter[]{filter});
        lNameEditText = (EditText) findViewById(R.id.l_name_et);
        lNameEditText.setFilters(new InputFilter[]{filter});
        mobileNo = (EditText) findViewById(R.id.mobile_no_et);
        tvEnroll = (PCTextView) findViewById(R.id.tvEnroll);
        tvEnroll.setOnClickListener(this);
        emailEditText = (EditText) findViewById(R.id.email_et);
        dobEditText = (EditText) findViewById(R.id.dob_et);
        dobEditText.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.cross_img);
        imageView.setOnClickListener(this);

        // A fresh Calendar gives the picker's starting date; months are zero-based here.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Runs during onCreate, so the profile request starts as soon as the form is wired; its
        // reply may arrive before or after the user types.
        getPrefrence();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_text, getResources().getStringArray(R.array.gender));

        actv = (AutoCompleteDropDown) findViewById(R.id.gender_autodrop);
        // A threshold of 1 makes the gender suggestions appear after one typed character.
        actv.setThreshold(1);
        actv.setAdapter(adapter);
    }

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The whole inserted text is tested as a substring of the block set: typing "#"
            // returns "" and the character is dropped, while pasting "a#" is not a substring and
            // is kept. Returning null keeps the input as typed.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    public boolean validateInputFields() {

        // Checks run in a fixed order and stop at the first failure, so the user sees one error at
        // a time. Most branches clear the gender error so that it does not linger beside the new
        // one.
        if (!InputTextValidator.hasText(fNameEditText)) {
            fNameEditText.setFocusable(true);
            fNameEditText.setError("First Name is Required");
            actv.setError(null);
            return false;
        } else if (!InputTextValidator.hasText(lNameEditText)) {
            lNameEditText.setFocusable(true);
            lNameEditText.setError("Last Name is Required");
            lNameEditText.setFocusable(true);
            actv.setError(null);
            return false;
        } else if (!InputTextValidator.hasText(mobileNo)) {

            return false;
        } else if (TextUtils.isEmpty(actv.getText().toString())) {
            actv.setFocusable(true);
            actv.setError("Gender is Required");

            return false;
        } else if (!InputTextValidator.hasText(emailEditText)) {
            emailEditText.setFocusable(true);
            emailEditText.setError("Email is Required");
            actv.setError(null);
            return false;
        } else if (!InputTextValidator.validateEmail(emailEditText)) {
            emailEditText.setFocusable(true);
            emailEditText.setError(getResources().getString(R.string.email_msg_invalid));
            actv.setError(null);
            return false;
        } else if (dobEditText.getText().toString().equals("")) {
            dobEditText.setFocusable(true);
            dobEditText.setError("DOB is Required");
            actv.setError(null);
            return false;
        } else if (Data(dobEditText.getText().toString()) < 13) {
            new PCOkDialog(EnrollmentActivity.this, "Minimum 13 years of age required for enrolling this functionality.", getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                }
            }).show();
            return false;
        }
        return true;
    }


    void postDataEnroll() {
        dialog.show();
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // User id and device id come from stored preferences and headers; the other fixed values
        // are sent with every enrollment.
        map.put("userid", PCApplication.getPreference().getString("user_id"));
        map.put("av", "15.4");
        map.put("pt", "ANDROID");
        map.put("did", (String) Header.getHeaders(this).get("deviceid"));
        map.put("fname", fNameEditText.getText().toString());
        map.put("lname", lNameEditText.getText().toString());
        map.put("email", emailEditText.getText().toString());
        map.put("gender", actv.getText().toString());
        map.put("dob", dob);
        map.put("isSpi", "YES");
        VolleyHelper.postRequestVolley(EnrollmentActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {


            }

            @Override
            public void requestCompleted(String result, int id) {



                try {


                    // Only logs the reply; the parsing in the next block is kept separate so that
                    // a logging failure returns early with a generic dialog.
                    Pvrlog.write("==loyal=form=", result);


                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(EnrollmentActivity.this, getString(R.string.something_wrong), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                    return;
                }
                try {

                    JSONObject enroll = new JSONObject(result);
                    // Success is judged by the code alone; "ls" becomes the string "true" or
                    // "false", and optBoolean gives false when it is missing.
                    if (enroll.getInt("code") == PCConstants.SUCCESS_CODE) {
                        PCApplication.getPreference().putString("loyality_status", String.valueOf(enroll.optBoolean("ls")));
                        DialogClass.dismissDialog(dialog);
                        // The saved profile mirrors what was submitted: the full name joins both
                        // fields with a space, the gender is lower-cased, and dob is the displayed
                        // text, not the submitted dob value.
                        PCApplication.getPreference().putString("user_name", fNameEditText.getText().toString()+" "+lNameEditText.getText().toString());
                        PCApplication.getPreference().putString("user_email", emailEditText.getText().toString());
                        PCApplication.getPreference().putString("user_gender", actv.getText().toString().toLowerCase());
                        PCApplication.getPreference().putString("dob", dobEditText.getText().toString());
                        EnrollmentActivity.this.startActivity(new Intent(EnrollmentActivity.this, PCStartQuizActivity.class).putExtra("from", "ticket"));
                        // Finishing means Back from the quiz does not return to this form.
                        finish();

                    } else {
                        DialogClass.dismissDialog(dialog);
                        // The server's message is shown as is; optString gives an empty string
                        // when "msg" is absent.
                        new PCOkDialog(EnrollmentActivity.this, enroll.optString("msg"), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        }).show();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    DialogClass.dismissDialog(dialog);
                    DialogClass.alertDialog(EnrollmentActivity.this, getString(R.string.something_wrong));
                }


            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
            }
        }, PCApi.FREE_LOYALITY_API, map, 1, "free_loyality_form", dialog);

    }


    private void spannable() {
        // The clickable, coloured and underlined range runs from index 33 to the end of the string
        // resource, so the resource must be longer than 33 characters or setSpan throws.
        SpannableString ss1 = new SpannableString(getResources().getString(R.string.privilage_line));

        ss1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(EnrollmentActivity.this, TermsAndConditionActivity.class);
                startActivity(intent);

            }
        }, 33, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 33, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new UnderlineSpan(), 33, ss1.length(), 0);
        termandcondition.setText(ss1);
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        termandcondition.setMovementMethod(LinkMovementMethod.getInstance());


    }


    void getPrefrence() {
        dialog.show();
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

        // Profile lookup for the stored user and selected city; the dialog stays up until a reply
        // or error arrives.
        map.put("userid", PCApplication.getPreference().getString("user_id"));
        map.put("city", PCApplication.getPreference().getString("selectedCityId"));
        VolleyHelper.postRequestVolley(EnrollmentActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {


            }

            @Override
            public void requestCompleted(String result, int id) {
                DialogClass.dismissDialog(dialog);
                try {
                    UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
                    // updateUI runs only when both status and code signal success and data is
                    // present; other codes go to the shared API error handler.
                    if (userInfo.getStatus().equalsIgnoreCase("Success") && userInfo.getCode() == PCConstants.SUCCESS_CODE) {
                        if (userInfo.getData() != null) {
                            updateUI(userInfo.getData());
                        }
                    } else {
                        PCApiErrorHandler.handleErrorMessage(userInfo.getCode(), userInfo.getMessage(), EnrollmentActivity.this, dialog, rlInternetLayout, EnrollmentActivity.this, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(EnrollmentActivity.this, getString(R.string.something_wrong), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // An unauthorized or forbidden status triggers a token refresh; other errors and
                // responses without a network reply go straight to the server error dialog.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean status) {
                            if (status) {
                                // After a refreshed token, the dialog is dismissed and the whole
                                // lookup reruns, and getPrefrence shows the dialog again.
                                DialogClass.dismissDialog(dialog);
                                getPrefrence();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, EnrollmentActivity.this, null, EnrollmentActivity.this, dialog);
                            }
                        }

                    }, EnrollmentActivity.this);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, EnrollmentActivity.this, null, EnrollmentActivity.this, dialog);
                }

            }
        }, PCApi.USER_INFO, map, 1, "getprefrence", dialog);

    }

    private void updateUI(Data data) {
        // Server strings are ignored when null, empty or the literal "null". Every field below
        // follows this rule.
        if (data.getDob() != null && !data.getDob().equalsIgnoreCase("") && !data.getDob().equalsIgnoreCase("null")) {
            dobEditText.setText(data.getDob());
            // The inner assignment stores the raw server date in dob, which is then replaced by
            // the result of Util.GetDate called with the two pattern strings.
            dob = Util.GetDate("dd MMM, yyyy", "dd/MM/yyyy", dob = data.getDob());
        }
        if (data.getG() != null && !data.getG().equalsIgnoreCase("") && !data.getG().equalsIgnoreCase("null")) {
            // Only "male" and "female" in any case are mapped; any other value leaves the gender
            // field as it is.
            if (data.getG().equalsIgnoreCase("male")) {
                actv.setText("Male");
            } else if (data.getG().equalsIgnoreCase("female")) {
                actv.setText("Female");
            }
        }
        if (data.getIm() != null && !TextUtils.isEmpty(data.getIm())) {

            // The image URL is saved to preferences before it is loaded; Glide uses the
            // application context, so the load is not tied to this activity.
            PCApplication.getPreference().putString("user_image", data.getIm());

            if (data.getIm() != null && !data.getIm().equals("")) {
                Glide.with(getApplicationContext()).load(data.getIm()).centerCrop().crossFade().into(userImage);
            }

        }
        if (data.getUn() != null && !TextUtils.isEmpty(data.getUn())) {
            // The name is split on runs of whitespace: "First Last" fills both fields, "First"
            // fills only the first, and three or more parts set only the first name.
            String[] myData = data.getUn().split("\\s+");
            fNameEditText.setText("" + myData[0]);
            if (myData.length == 2)
                lNameEditText.setText("" + myData[1]);
        }


        if (data.getEm() != null && !TextUtils.isEmpty(data.getEm())) {
            emailEditText.setText(data.getEm());
        }
        if (data.getPh() != null && !TextUtils.isEmpty(data.getPh())) {
            mobileNo.setText(data.getPh());
        }
    }

    // Age in whole years for a date of birth in "dd MMM, yyyy" form; 0 if it can't be parsed
    public int Data(String dateOfBirth) {
        if (!TextUtils.isEmpty(dateOfBirth)) {
            Calendar today = Calendar.getInstance();
            // Today is formatted and then parsed back with the same pattern, which drops the time
            // of day so that only calendar dates are compared. Both formatters use the default
            // locale for month names.
            String curTime = new SimpleDateFormat("dd MMM, yyyy").format(today.getTime());

            Date toDate = null, fromDate = null;
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
            try {
                toDate = formatter.parse(curTime);
                fromDate = formatter.parse(dateOfBirth);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed parse leaves a date null and the method returns 0.
            if (toDate != null && fromDate != null) {
                return getDiffYears(fromDate, toDate);
            }
        }
        return 0;
    }

    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        // Starts from the difference in years and subtracts one if the birthday has not yet come
        // this year. For example, born 15 Aug 2010 with today 10 Aug 2023: 2023 - 2010 = 13, the
        // months are equal and day 15 > 10, so the result is 12 and the age check fails.
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        // Fields are read in the US locale's calendar; only year, month and day are compared.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }
}
