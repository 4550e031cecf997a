/*
 * Loyalty enrollment form: on creation it fetches the user's profile from the user-info endpoint
 * and prefills name, mobile, email, gender, date of birth and photo. On submit it validates the
 * fields and then runs two requests in sequence. The first posts the form to the loyalty-form
 * endpoint, and only a Success result with the success code chains into the second, which posts
 * the enrollment with user and device ids to the free-loyalty endpoint. When that succeeds, the
 * entered details and loyalty status are saved to preferences, the quiz screen starts and this
 * activity finishes. The dialog field is shared by all three requests and replaced whenever one
 * starts.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Deprecation warnings are suppressed because the class relies on showDialog/onCreateDialog for
 * the date picker, on ProgressDialog and on Resources.getColor(int).
 */
@SuppressWarnings("deprecation")
public class Enrollment_NumberChange extends AppCompatActivity implements PhotoUtils.OnImageSelectListener, ViewRefreshListener, View.OnClickListener {


    boolean check = true;

    private EditText fNameEditText;

    private EditText lNameEditText;

    private EditText mobileNo;

    private EditText emailEditText;

    private EditText dobEditText;

    /**
     * Network-error layout, handed to PhotoUtils and to both error handlers so they can show
     * connectivity problems in this screen.
     */
    private RelativeLayout rlInternetLayout;

    private LinearLayout dobLinearLayout;

    private SelectableRoundedImageView userImage;

    private PhotoUtils photoUtils;

    /**
     * Progress dialog of whichever request was started last; each request method replaces it and
     * passes it to VolleyHelper.
     */
    private ProgressDialog dialog;

    /**
     * mYear, mMonth and mDay are set to today in init and used as the date picker's starting date;
     * mMonth is zero-based as Calendar returns it.
     */
    private int mYear;

    private int mMonth;

    private int mDay;

    /**
     * Slash-separated birth date sent as the dob parameter, for example 5/3/2000; set by showDate
     * from the picker or by updateUI from the profile, and still null if neither ran.
     */
    private String dob;

    private PCTextView tvEnroll;

    /**
     * Gender field, filled from the gender string array or set to Male or Female by updateUI; its
     * text is posted as-is.
     */
    private AutoCompleteDropDown actv;

    private ImageView imageView;

    private PCTextView termandcondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, getClass().getName());
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.PrivilegeEnrollForm);
        // The Calendar instance created here is not kept; init takes its own instance to seed the
        // picker date.
        Calendar.getInstance();
        init();
    }

    /**
     * Initiate image upload
     */
    private void uploadPhoto() {
        try {
            // A new PhotoUtils is built on every tap, and onActivityResult forwards results only
            // to the most recent one. Any exception while opening the picker is caught and
            // ignored, so the tap then does nothing.
            photoUtils = new PhotoUtils(this, this, rlInternetLayout, this);
            photoUtils.selectImage(Enrollment_NumberChange.this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only if uploadPhoto has run; otherwise photoUtils is null and
        // the result is ignored.
        if (photoUtils != null)
            photoUtils.onActivityResult(requestCode, resultCode, data, Enrollment_NumberChange.this, userImage);
    }

    @Override
    public void onImageSelect(Bitmap bitmap, File bmpFile) {
        // Only the bitmap is shown; the file is not kept or uploaded by this activity.
        userImage.setImageBitmap(bitmap);
    }

    /**
     * Step one of submission, called only after validateInputFields passes. The form is posted to
     * LOYALITY_FORM with the progress dialog handed to VolleyHelper.
     */
    void postData(){
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        ConcurrentHashMap<String, String> postData = new ConcurrentHashMap<>();
        postData.put("fname", fNameEditText.getText().toString());
        postData.put("lname",lNameEditText.getText().toString());
        postData.put("mobile",mobileNo.getText().toString());
        postData.put("email", emailEditText.getText().toString());
        // dob can be null here if the user never picked a date and the profile had none, even
        // though the visible date text passed validation.
        postData.put("dob", dob);
        postData.put("gender", actv.getText().toString());
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String result, int requestCode) {
                try {
                    Pvrlog.write("==loyal=form=", result);
                    Gson gson = new Gson();
                    JoinNow joinNow = gson.fromJson(result, JoinNow.class);
                    // Both the Success result string and the success code are needed to continue;
                    // anything else shows the generic error. A response that Gson cannot map, or a
                    // null result field, throws and falls to the catch below.
                    if (joinNow.result.equalsIgnoreCase("Success") && joinNow.code == PCConstants.SUCCESS_CODE) {
                        dialog.dismiss();


                    // The second request starts its own progress dialog, which overwrites the
                    // dialog field just dismissed.
                    postDataEnroll();
                    } else {
                        DialogClass.dismissDialog(dialog);
                        DialogClass.alertDialog(Enrollment_NumberChange.this, getString(R.string.something_wrong));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogClass.dismissDialog(dialog);
                    new PCOkDialog(
                            Enrollment_NumberChange.this,
                            getString(R.string.something_wrong),
                            getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {

            }

        }, PCApi.LOYALITY_FORM, postData, 1,"loyality_form", dialog);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the id that onClick passes to showDialog for the date field. Activity creates
        // this dialog once and reuses it on later showDialog calls, so the starting date is fixed
        // when it is first built.
        if (id == 999) {
            Calendar minDate = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, mYear, mMonth, mDay);
            DatePicker datePicker = dialog.getDatePicker();
            // The maximum date is set to the current time so a future birth date cannot be chosen.
            datePicker.setMaxDate(minDate.getTime().getTime());
            return dialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            // DatePicker months are zero-based, so one is added before formatting; picking 5 March
            // 2000 arrives as (2000, 2, 5) and is passed on as (2000, 3, 5).
            showDate(year, month + 1, day);
        }
    };

    /**
     * Two formats are kept apart: the field shows Util.changeFormat of day-month-year text, and
     * dob gets the unpadded day/month/year string. For (2000, 3, 5) the input is "5-3-2000" and
     * dob becomes "5/3/2000".
     */
    private void showDate(int year, int month, int day) {
        dobEditText.setText(Util.changeFormat(new StringBuilder().append(day)
                .append("-").append(month).append("-").append(year).toString()));
        dob=new StringBuilder().append(day)
                .append("/").append(month).append("/").append(year).toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEnroll:
                // Analytics and Firebase events fire only after validation passes, and then the
                // two-step submission starts with postData.
                if (validateInputFields()) {
                    GoogleAnalyitics.setGAEventName(this, "Previlege Card"

                            , "Privilege" + " Submit Button", getClass().getName());
                    Bundle boundle = new Bundle();
                    FirebaseEvent.hitEvent(
                            Enrollment_NumberChange.this, FirebaseEvent.JOIN_NOW,
                            boundle);

                    postData();
                }
                break;
            case R.id.dob_et:
                showDialog(999);
                break;
            case R.id.imgUserImage:
                uploadPhoto();
                break;

            case R.id.cross_img:
              // The close image finishes the activity without submitting anything.
              this.finish();
                break;

        }
    }

    /**
     * init wires every view and listener, seeds the picker date with today, and starts the profile
     * request. The gender adapter is set up after getPrefrence is called.
     */
    private void init() {
        termandcondition=(PCTextView)findViewById(R.id.termandcondition);
        spannable();
        userImage = (SelectableRoundedImageView) findViewById(R.id.imgUserImage);
        userImage.setOnClickListener(this);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.networkError);
        dobLinearLayout = (LinearLayout) findViewById(R.id.liner_layout_dob);
        dobLinearLayout.setOnClickListener(this);
        fNameEditText = (EditText) findViewById(R.id.f_name_et);
        // The same filter is applied to the first and last name fields to drop blocked symbol
        // characters as they are typed.
        fNameEditText.setFilters(new InputFilter[]{filter});
        lNameEditText = (EditText) findViewById(R.id.l_name_et);
        lNameEditText.setFilters(new InputFilter[]{filter});
        mobileNo= (EditText) findViewById(R.id.mobile_no_et);
        tvEnroll=(PCTextView)findViewById(R.id.tvEnroll);
        tvEnroll.setOnClickListener(this);
        emailEditText = (EditText) findViewById(R.id.email_et);
        dobEditText = (EditText) findViewById(R.id.dob_et);
        dobEditText.setOnClickListener(this);
        imageView=(ImageView) findViewById(R.id.cross_img) ;
        imageView.setOnClickListener(this);
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        getPrefrence();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text,
                getResources().getStringArray(R.array.gender));
        actv = (AutoCompleteDropDown) findViewById(R.id.gender_autodrop);
        // A threshold of 1 makes suggestions appear after the first character is typed.
        actv.setThreshold(1);//will start working from first character
        actv.setAdapter(adapter);

    }

    /**
     * Fields are checked in a fixed order, and only the first failure is reported: first name,
     * last name, mobile, gender, email presence, email format, date text, then age. Most branches
     * clear any old gender error so that only the current field shows one. An empty mobile number
     * is rejected without setting a field error.
     */
    public boolean validateInputFields() {
        if (!InputTextValidator.hasText(fNameEditText)) {
            fNameEditText.setFocusable(true);
            fNameEditText.setError("First Name is Required");
            actv.setError(null);
            return false;
        }
        else if (!InputTextValidator.hasText(lNameEditText)) {
            lNameEditText.setFocusable(true);
            lNameEditText.setError("Last Name is Required");
            lNameEditText.setFocusable(true);
            actv.setError(null);
            return false;
        }
        else if (!InputTextValidator.hasText(mobileNo)) {
            return false;
        }

        else if (TextUtils.isEmpty(actv.getText().toString())){
            actv.setFocusable(true);
            actv.setError("Gender is Required");
            return false;
        }

        else if (!InputTextValidator.hasText(emailEditText)) {
            emailEditText.setFocusable(true);
            emailEditText.setError("Email is Required");
            actv.setError(null);
            return false;
        }
        else if(!InputTextValidator.validateEmail(emailEditText)){
            emailEditText.setFocusable(true);
            emailEditText.setError(getResources().getString(R.string.email_msg_invalid));
            actv.setError(null);
            return false;

        }
        else if (dobEditText.getText().toString().equals("")) {
            dobEditText.setFocusable(true);
            dobEditText.setError("DOB is Required");
            actv.setError(null);
            return false;
        }

        // The age check parses the shown date text with the pattern dd MMM, yyyy. If the text does
        // not match, Data returns 0, which is below 13, so the form is rejected with the age
        // dialog.
        int check =Data(   (dobEditText.getText().toString()));
        if(check<13)
        {
            new PCOkDialog(Enrollment_NumberChange.this,
                    "Minimum 13 years of age required for enrolling this functionality.",
                    getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {

                }
            }).show();

            return false;
        }
        return true;
    }

    @Override
    public void onRefereshClick() {

    }

    /**
     * Step two of submission, reached only from postData's success branch. It sends the profile
     * fields together with the stored user id and the device id taken from the request headers.
     */
    void postDataEnroll(){
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        ConcurrentHashMap<String, String> postData = new ConcurrentHashMap<>();
        postData.put("userid", PCApplication.getPreference().getString("user_id"));
        postData.put("av", "15.4");
        postData.put("pt", "ANDROID");
        postData.put("isSpi", "YES");
        postData.put("did", (String) Header.getHeaders(this).get("deviceid"));
        postData.put("fname", fNameEditText.getText().toString());
        postData.put("lname",lNameEditText.getText().toString());
        postData.put("email", emailEditText.getText().toString());
        postData.put("gender", actv.getText().toString());
        postData.put("dob", dob);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String result, int requestCode) {
                // This first try block only logs the raw response; parsing and the success check
                // happen in the second block below.
                try {
                    Pvrlog.write("==loyal=form=", result);

                }  catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(Enrollment_NumberChange.this, getString(R.string.something_wrong),
                            getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == PCConstants.SUCCESS_CODE) {
                        // optBoolean yields false when the ls key is missing, so the stored status
                        // string is either "true" or "false".
                        PCApplication.getPreference().putString("loyality_status", "" + jsonObject.optBoolean("ls"));
                        DialogClass.dismissDialog(dialog);

                        PCApplication.getPreference().putString("user_name",fNameEditText.getText().toString(  )+" "+ lNameEditText.getText().toString(  ));
                        PCApplication.getPreference().putString("user_email", emailEditText.getText().toString());
                        // Gender is stored in lower case, while the dob preference gets the
                        // displayed date text rather than the slash-separated form that was
                        // posted.
                        PCApplication.getPreference().putString("user_gender", actv.getText().toString().toLowerCase());
                        PCApplication.getPreference().putString("dob",dobEditText.getText().toString());

                        Intent intent1 =new Intent(Enrollment_NumberChange.this, PCStartQuizActivity.class);
                        // The quiz screen gets "ticket" as its from extra. Calling finish
                        // afterwards removes this form from the back stack.
                        intent1.putExtra("from","ticket");
                        Enrollment_NumberChange.this.startActivity(intent1);
                        Enrollment_NumberChange.this.finish();


                    } else {
                        DialogClass.dismissDialog(dialog);
                        // The server's msg text is shown as-is; optString yields an empty string
                        // when msg is absent.
                        new PCOkDialog(Enrollment_NumberChange.this, jsonObject.optString("msg"),
                                getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        }).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    DialogClass.dismissDialog(dialog);
                    DialogClass.alertDialog(Enrollment_NumberChange.this, getString(R.string.something_wrong));
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {

            }


        }, PCApi.FREE_LOYALITY_API, postData, 1,"free_loyality_form", dialog);

    }

    private void spannable() {
        SpannableString ss = new SpannableString(getResources().getString(R.string.privilage_line));
        ClickableSpan spiCinemaPc = new ClickableSpan() {  //Opens the terms and conditions screen
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Enrollment_NumberChange.this, TermsAndConditionActivity.class);
                startActivity(intent);
            }
        };
        // Only the text from offset 33 to the end of the privilege line is made clickable, gray
        // and underlined, and a tap opens the terms screen. The resource text must be longer than
        // 33 characters, or setSpan throws.
        ss.setSpan(spiCinemaPc, 33, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_)), 33, ss.length(), 33);
        ss.setSpan(new UnderlineSpan(), 33, ss.length(), 0);
        termandcondition.setText(ss);
        // LinkMovementMethod is needed for taps on the ClickableSpan to reach its onClick.
        termandcondition.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fetches the user's profile for the stored user id and selected city and, on success,
     * prefills the form through updateUI. If the call fails with unauthorized or forbidden, the
     * session token is refreshed and this method calls itself again. Any other failure goes to the
     * server error dialog.
     */
    void getPrefrence() {
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        ConcurrentHashMap<String, String> postData = new ConcurrentHashMap<>();
        postData.put("userid", PCApplication.getPreference().getString("user_id"));
        postData.put("city", PCApplication.getPreference().getString("selectedCityId"));
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String result, int requestCode) {
                // The dialog is dismissed first so it closes on every completed response,
                // including parse failures.
                DialogClass.dismissDialog(dialog);
                try {
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                    if (userInfo.getStatus().equalsIgnoreCase("Success") && userInfo.getCode() == PCConstants.SUCCESS_CODE) {
                        // A successful response without data leaves the form empty for manual
                        // entry.
                        if (userInfo.getData() != null) {
                            updateUI(userInfo.getData());
                        }
                    } else {
                        PCApiErrorHandler.handleErrorMessage(userInfo.getCode()
                                , userInfo.getMessage(), Enrollment_NumberChange.this, dialog, rlInternetLayout,  Enrollment_NumberChange.this,null );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(
                            Enrollment_NumberChange.this,
                            getString(R.string.something_wrong),
                            getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }


            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSessionTokenValid) {
                            if (isSessionTokenValid) {
                                DialogClass.dismissDialog(dialog);
                                // Retrying only after a valid token avoids a loop. When the
                                // refresh fails, the error dialog is shown instead of another
                                // request.
                                getPrefrence();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, Enrollment_NumberChange.this, null, Enrollment_NumberChange.this, dialog);
                            }
                        }
                    }, Enrollment_NumberChange.this);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, Enrollment_NumberChange.this, null, Enrollment_NumberChange.this, dialog);
                }
            }
        }, PCApi.USER_INFO, postData, 1,"getprefrence", dialog);

    }

    /**
     * Each profile field is applied only when present and non-empty. Date of birth and gender also
     * skip the literal text "null".
     */
    private void updateUI(Data userInfo) {

        if (userInfo.getDob() != null && (!userInfo.getDob().equalsIgnoreCase(""))
                && (!userInfo.getDob().equalsIgnoreCase("null"))) {
            dobEditText.setText(userInfo.getDob());
            // The server date is expected as dd MMM, yyyy, the same pattern the age check parses,
            // and is converted to dd/MM/yyyy for the dob parameter.
            dob= Util.GetDate("dd MMM, yyyy","dd/MM/yyyy",dob = userInfo.getDob());

        }
        if (userInfo.getG() != null
                && (!userInfo.getG().equalsIgnoreCase(""))
                && (!userInfo.getG().equalsIgnoreCase("null"))) {
            // Only male and female, in any case, are mapped onto the dropdown; any other value
            // leaves the gender field unchanged.
            if (userInfo.getG().equalsIgnoreCase("male")) {
                actv.setText("Male");
            } else if (userInfo.getG().equalsIgnoreCase("female")) {
                actv.setText("Female");
            }
        }


        if (userInfo.getIm() != null && !TextUtils.isEmpty(userInfo.getIm())) {
            // The image address is saved to preferences before Glide loads it into the round photo
            // view with a center crop and a cross-fade.
            PCApplication.getPreference().putString("user_image", userInfo.getIm());
            if (userInfo.getIm() != null && !userInfo.getIm().equals("")) {
                Glide.with(getApplicationContext())
                        .load(userInfo.getIm())
                        .centerCrop()
                        .crossFade()
                        .into(userImage);
            }
        }
        if (userInfo.getUn() != null && !TextUtils.isEmpty(userInfo.getUn())) {
         String un = userInfo.getUn();
         // The name is split on runs of whitespace. The first token always becomes the first name,
         // and a second token fills the last name only when there are exactly two. A three-word
         // name fills just the first name.
         String  arr[] = un.split("\\s+");
            fNameEditText.setText(""+arr[0]);
        if (arr.length == 2)
            lNameEditText.setText(""+arr[1]);
        } if (userInfo.getEm() != null && !TextUtils.isEmpty(userInfo.getEm())) {
            emailEditText.setText(userInfo.getEm());
        } if (userInfo.getPh() != null && !TextUtils.isEmpty(userInfo.getPh())) {
            mobileNo.setText(userInfo.getPh());
        }
    }

    /**
     * The filter tests whether the whole inserted text appears inside blockCharacterSet. A single
     * typed # is dropped by returning an empty string. Longer pasted text passes unless it is
     * itself a run of that set, such as ^|. Returning null keeps the input unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
    private String blockCharacterSet = "~#^|$%&*!";


    /**
     * Gives the whole years from the given dd MMM, yyyy date to today, or 0 when the text is empty
     * or either parse fails. Today is formatted and parsed again with the same pattern so its time
     * of day is dropped before comparing.
     */
    public int Data(String Birthdata){

        if (!TextUtils.isEmpty(Birthdata)) {
            Calendar calendar = Calendar.getInstance();
            String dateString = new SimpleDateFormat("dd MMM, yyyy").format(calendar.getTime());
            DateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = dateFormat.parse(dateString);
                 date2 = dateFormat.parse(Birthdata);
            } catch (Exception e) {
                e.printStackTrace();
            }
           if(date1!=null&&date2!=null){

               int diff = getDiffYears(date2,date1);
               return diff;
           }
        }
        return 0;
    }

    /**
     * Subtracts calendar years, then takes one off if the later date's month and day come before
     * the first date's. For 15 Jun 2010 to 10 Jun 2023 the year difference is 13; the months are
     * equal and 15 is after 10, so the result is 12.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        // Locale.US only sets the calendar system used for the year, month and day fields; the
        // dates come in already parsed.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }


}
