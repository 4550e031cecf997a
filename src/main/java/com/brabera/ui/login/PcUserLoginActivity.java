/*
 * Runs a phone-number sign-in screen that signs a user in with a one-time code and can also
 * register a new user. The number is checked by validateMobile and sent by sendOtpN; when the
 * OtpReceiveListener callback onOtpReceived fires, the OTP entry is shown and sign-in is enabled.
 * The code is either typed or read from an SMS: a receiver registered in onStart launches the
 * consent intent, onActivityResult gets the message, and getOtpFromMessage fills the field and
 * submits. Submission goes through signInButtonClick, which either registers or verifies depending
 * on registerMode. When booking data arrives in the intent, a session timer receiver is registered
 * between onResume and onPause.
 */
package com.brabera.ui.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.kevinschildhorn.otpview.OTPView;
import com.scottyab.rootbeer.RootBeer;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.OtpReceiveListener;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.sessiontimer.PCTimer;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.login.dao.RegisterUser;
import com.brabera.ui.login.dao.UserLogin;
import com.brabera.ui.login.utilites.ApiCall;
import com.brabera.ui.login.utilites.SmsBroadcastReceiver;
import com.brabera.util.FontClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PcUserLoginActivity extends  PCBaseActivity implements OtpReceiveListener, View.OnClickListener, View.OnTouchListener, ViewRefreshListener, OnPositiveButtonClick, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code used when the SMS receiver launches the consent screen; onActivityResult
     * matches it to read the SMS text.
     */
    private static final int REQ_USER_CONSENT = 200;
    /**
     * Created in registerBroadcastReceiver on every onStart and unregistered in onStop, so the two
     * calls must stay paired.
     */
    SmsBroadcastReceiver smsBroadcastReceiver;
    private RelativeLayout errorLayout;
    private LinearLayout nameEmailView, otpLayout;
    private EditText phonelIdEditText, nameEditText, emailEditText, passwordEditText;
    private ImageView showPasswordButton;
    private PCTextView signInButton, registerBtn, text;
    private PCTextView phoneValidationMessage, nameValidationMessage, emailValidationMessage, passwordValidationMessage, otpValidationMessage;
    /**
     * Holds the "message" intent extra as a string. Only a case-insensitive "true" turns on the
     * registration path; any other value, including the default "false", means login.
     */
    private String registerMode = "false";
    /**
     * Stays null unless the intent carries "ticket_booking_details". It is passed to every ApiCall
     * request and to the forgot-password screen.
     */
    private PaymentIntentData paymentIntentData = null;
    /**
     * Only created when booking data is present. onResume and onPause both check it for null
     * before registering or unregistering it.
     */
    private PCTimerBroadCast pcTimerBroadCast;
    private OTPView otpEditText;
    private PCTextView sendOtp;
    String activityName = "";
    TextView forgotPassword, loginWithotp;
    RelativeLayout mobile_box, passwordLayout;
    private PCOkDialog alertDailog;
    /**
     * Must equal the 205 case in onRequestPermissionsResult, or the grant result is never acted
     * on.
     */
    int permsRequestCode = 205;
    private SubscriptionManager subscriptionManager;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the phone-number hint picker started in showHint. onActivityResult uses it
     * to read the chosen Credential.
     */
    private static final int RC_HINT = 2000;

    public static boolean isMultiSimEnabled = false;

    /**
     * These static lists are shared across all instances of the activity. numbers is recreated
     * empty in each onCreate.
     */
    public static List<SubscriptionInfo> subInfoList;

    public static ArrayList<String> numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Login_With_OTP_Screen);
        setContentView(R.layout.activty_user_login);
        // The extra is read before initView, because initView uses registerMode to choose which
        // button is visible.
        if (getIntent().hasExtra("message"))
            registerMode = this.getIntent().getStringExtra("message");
        RootBeer rootBeer = new RootBeer(this);

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle.
        // Connection errors are reported to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        NotifyVisitorEvent.showInAppNoti(this);
        initHeader();
        initView();

        // The timer receiver gets the error layout and the booking's cinema, transaction, payment
        // type and booking IDs from the parcel. It is only built when the parcel is non-null.
        if (getIntent().hasExtra("ticket_booking_details")) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            if (paymentIntentData != null) {
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, this, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentIntentData.getPaymentType(), paymentIntentData.getBookingID());
            }
        }
        if (getIntent().hasExtra("activity_name")) {
            activityName = getIntent().getStringExtra("activity_name");
        }
        // A "type" of "otp" simulates a tap on the login-with-OTP link, which hides the password
        // controls. This needs initView to have run first so loginWithotp is set.
        if (getIntent().hasExtra("type")) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("otp")) {
                loginWithotp.performClick();
            }
        }

        numbers = new ArrayList<>();

        // Starts listening for an SMS before any code is requested, so a message that arrives soon
        // after the send can still be caught.
        startSmsUserConsent();

        // Prefills the phone field and moves the cursor to the end. For example, a 10-digit extra
        // gives setSelection(10). Empty or missing extras leave the field unchanged.
        if (getIntent().hasExtra("phone_number")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("phone_number"))) {
                phonelIdEditText.setText(getIntent().getStringExtra("phone_number"));
                int len = getIntent().getStringExtra("phone_number").length();
                phonelIdEditText.setSelection(len);
            }
        }
    }

    /**
     * Sets the shared toolbar's title with letter spacing. Its back button finishes the activity
     * without returning any result.
     */
    private void initHeader() {
        CommonToolBar1 comHead = new CommonToolBar1(this);

        Util.applyLetterSpacing(comHead.title, getResources().getString(R.string.signin), PCConstants.LETTER_SPACING);
        comHead.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks for both SMS permissions in one dialog; the order here sets the indexes read in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions( this,
                new String[]{
                        Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS},
                permsRequestCode);
    }

    /**
     * Returns true only when both READ_SMS and RECEIVE_SMS are granted. A single missing grant
     * gives false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_SMS);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When both SMS permissions are granted, the password controls are hidden. This is the same UI
     * change as the loginWithotp click.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 205:
                if (grantResults.length > 0) {
                    // Index 0 is READ_SMS and index 1 is RECEIVE_SMS, matching the array order in
                    // requestPermission.
                    boolean readSmsGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean receiveSmsGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (readSmsGranted && receiveSmsGranted) {

                        passwordLayout.setVisibility(View.GONE);
                        forgotPassword.setVisibility(View.GONE);
                        loginWithotp.setVisibility(View.GONE);
                        passwordValidationMessage.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Called from the OK button of the dialog shown in onOtpReceived. alertDailog is set before
     * that dialog can be shown.
     */
    @Override
    public void onPressed() {
        alertDailog.dismiss();
    }

    /**
     * Finds the views, wires the click, focus and text listeners, and sets the initial button
     * visibility from registerMode. onCreate calls it once, before anything that touches these
     * fields.
     */
    private void initView() {
        nameEmailView = findViewById(R.id.nameEmailView);
        registerBtn = findViewById(R.id.registerBtn);
        text = findViewById(R.id.text);
        nameValidationMessage = findViewById(R.id.nameValidationMessage);

        passwordValidationMessage = findViewById(R.id.passwordValidationMessage);
        phoneValidationMessage = findViewById(R.id.phoneValidationMessage);
        phonelIdEditText = findViewById(R.id.phonelIdEditText);
        nameEditText = findViewById(R.id.nameEditText);
        emailEditText = findViewById(R.id.emailAddressEditText);
        mobile_box = findViewById(R.id.mobile_box);
        otpLayout = findViewById(R.id.otpLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        otpEditText = findViewById(R.id.otpEditText);
        otpValidationMessage = findViewById(R.id.otpValidationMessage);
        PCTextView resendOTP = findViewById(R.id.resendOTP);
        sendOtp = findViewById(R.id.sendOtp);
        passwordValidationMessage = findViewById(R.id.passwordValidationMessage);
        phoneValidationMessage = findViewById(R.id.phoneValidationMessage);
        phonelIdEditText = findViewById(R.id.phonelIdEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        errorLayout = findViewById(R.id.erroLayout);
        emailValidationMessage = findViewById(R.id.emailValidationMessage);
        showPasswordButton = findViewById(R.id.showPasswordBtn);
        signInButton = findViewById(R.id.signInBtn);
        showPasswordButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        passwordEditText.setOnTouchListener(this);
        // The tag records whether the password is shown. It starts as "eye_close" (masked), and
        // the showPasswordBtn case in onClick reads it.
        showPasswordButton.setTag("eye_close");
        forgotPassword = findViewById(R.id.forgotPassword);
        loginWithotp = findViewById(R.id.loginWithotp);

        passwordEditText.setTextColor(getResources().getColor(R.color.h11color));
        loginWithotp.setTextColor(getResources().getColor(R.color.h11color));
        // Underlines the whole link text by spanning from 0 to the string's length.
        String underlinehtml = getString(R.string.forgotPassword);
        SpannableString content = new SpannableString(underlinehtml);
        content.setSpan(new UnderlineSpan(), 0, underlinehtml.length(), 0);
        forgotPassword.setText(content);
        forgotPassword.setOnClickListener(this);

        sendOtp.setOnClickListener(this);

        Util.applyLetterSpacing(sendOtp, "SEND OTP", PCConstants.LETTER_SPACING);


        String underlinehtml1 = getString(R.string.loginWithOtp);
        SpannableString content1 = new SpannableString(underlinehtml1);
        content1.setSpan(new UnderlineSpan(), 0, underlinehtml1.length(), 0);
        loginWithotp.setText(content1);
        loginWithotp.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

        FontClass.sethelveticaNeueRegular(passwordEditText);

        // Restarts SMS consent before sending again, so the new code's message can be caught. It
        // also clears the old code from the OTP boxes.
        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSmsUserConsent();
                otpEditText.setText("");
                sendOtpN();
            }
        });
        // Sets a yellow background when the OTP view gains focus or when it has a value. The
        // default background is only restored when focus is lost with an empty phone field.
        otpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!otpEditText.getStringFromFields().toString().isEmpty()) {
                    otpValidationMessage.setText("");
                    otpEditText.setBackgroundResource(R.drawable.select_yellow_white);
                }
                if (hasFocus == true) {
                    otpValidationMessage.setText("");

                    otpEditText.setBackgroundResource(R.drawable.select_yellow_white);
                } else {

                    if (!phonelIdEditText.getText().toString().isEmpty()) {
                        otpValidationMessage.setText("");

                        otpEditText.setBackgroundResource(R.drawable.select_yellow_white);
                    } else {
                        otpEditText.setBackgroundResource(R.drawable.edittext_default_selector);
                    }
                }
            }
        });

        // Clears the phone error message and shows a yellow box while the field is focused or not
        // empty. The box returns to the default background only when focus leaves an empty field.
        phonelIdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!phonelIdEditText.getText().toString().isEmpty()) {
                    phoneValidationMessage.setText("");
                    mobile_box.setBackgroundResource(R.drawable.select_yellow_white);
                }
                if (hasFocus == true) {

                    phoneValidationMessage.setText("");
                    mobile_box.setBackgroundResource(R.drawable.select_yellow_white);
                } else {

                    if (!phonelIdEditText.getText().toString().isEmpty()) {
                        phoneValidationMessage.setText("");

                        mobile_box.setBackgroundResource(R.drawable.select_yellow_white);
                    } else {
                        mobile_box.setBackgroundResource(R.drawable.edittext_default_selector);
                    }
                }
            }
        });

        signInButton.setClickable(true);

        // Registration mode shows only the register button. Sign-in appears later, after the
        // registerBtn click in onClick passes the OTP check.
        if (registerMode.equalsIgnoreCase("true")) {
            registerBtn.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.GONE);
        } else {
            signInButton.setClickable(true);


            registerBtn.setVisibility(View.GONE);
            signInButton.setVisibility(View.VISIBLE);

        }
        // Typing in the name field clears its error straight away; the message is only set again
        // by validateInputFields.
        nameEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameValidationMessage.setText("");

            }
        });
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    nameValidationMessage.setText("");

                } else {
                    if (!nameEditText.getText().toString().isEmpty()) {
                        nameValidationMessage.setText("");

                    }
                }
            }
        });
        emailEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailValidationMessage.setText("");

            }
        });
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emailValidationMessage.setText("");

                } else {
                    if (!emailEditText.getText().toString().isEmpty()) {
                        emailValidationMessage.setText("");

                    }
                }
            }
        });

    }

    /**
     * Shared submit path for the sign-in button, the refresh callback and automatic SMS fill. The
     * OTP check runs first. In registration mode the name and email must also be valid before
     * registerUser; otherwise the number and code go to validateOtp.
     */
    public void signInButtonClick() {

        if (validateInputOTP()) {
            System.out.println("nu---->" + registerMode);
            if (registerMode != null && registerMode.equalsIgnoreCase("true")) {
                if (validateInputFields()) {
                    registerUser();
                }
            } else {
                validateOtp();
            }

        }
    }

    /**
     * Builds a registration request from the trimmed name, email and phone plus the entered OTP.
     * User ID, city, date of birth and gender are sent as empty strings. The request is sent with
     * the "registerEmail" mode and this activity as the listener.
     */
    private void registerUser() {
        RegisterUser regiserUser = new RegisterUser();
        regiserUser.setUser_name(nameEditText.getText().toString().trim());
        regiserUser.setEmail(emailEditText.getText().toString().trim());
        regiserUser.setUser_id("");
        regiserUser.setCity("");
        regiserUser.setDob("");
        regiserUser.setGender("");
        regiserUser.setOtp(otpEditText.getStringFromFields());
        regiserUser.setMobile_no(phonelIdEditText.getText().toString().trim());
        ApiCall.registerUser(this, null, null, regiserUser, "registerEmail", paymentIntentData, activityName, errorLayout, this);
        System.out.println("registerUser------");
    }

    /**
     * The login OTP is paired with the number in the phone field. The "phone_number" extra
     * prefills it when login sent the OTP; otherwise it is the number sendOtpN used.
     */
    private void validateOtp() {
        UserLogin userLogin = new UserLogin();
        userLogin.setMobile_no(phonelIdEditText.getText().toString().trim());
        userLogin.setOtp(otpEditText.getStringFromFields());
        ApiCall.registerUser(this, null, userLogin, null, "pvr", paymentIntentData, activityName, errorLayout, this);

    }


    /**
     * Fails, with a toast, only when the OTP view's combined field string contains "null". Every
     * other value, including a short code, passes the check.
     */
    private boolean validateInputOTP() {
        boolean valid = true;
        System.out.println("otpEditText---" + otpEditText.getStringFromFields());
        if (otpEditText.getStringFromFields().contains("null")) {
            Toast.makeText(this, getString(R.string.otp_msg_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        return valid;
    }


    /**
     * Sends nothing when the number fails validateMobile. Otherwise it sends the trimmed number
     * with otp_required "true", the same ApiCall path as verification but without a code.
     */
    private void sendOtpN() {

        if (validateMobile()) {
            UserLogin userLogin = new UserLogin();
            phoneValidationMessage.setText("");
            userLogin.setMobile_no(phonelIdEditText.getText().toString().trim());
            userLogin.setOtp_required("true");
            ApiCall.registerUser(this, null, userLogin, null, "pvr", paymentIntentData, activityName, errorLayout, this);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.showPasswordBtn:
                // Toggles masking. Setting a transformation method re-renders the text, so the
                // cursor is moved back to the end, but only when there is text to select.
                if (showPasswordButton.getTag().equals("eye_open")) {
                    showPasswordButton.setTag("eye_close");
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

                    if (passwordEditText.getText().length() > 0) {
                        passwordEditText.setSelection(passwordEditText.getText().length());
                    }
                } else {

                    passwordEditText.setTransformationMethod(null);
                    showPasswordButton.setTag("eye_open");

                    if (passwordEditText.getText().length() > 0) {
                        passwordEditText.setSelection(passwordEditText.getText().length());
                    }
                }
                break;

            case R.id.sendOtp:
                sendOtpN();
                break;
            case R.id.signInBtn:
                signInButtonClick();
                break;


            // In registration mode, the first tap with a passing OTP check reveals the name and
            // email fields and the sign-in button, and hides itself. The actual registration
            // request is sent later from signInButtonClick.
            case R.id.registerBtn:

                if (validateInputOTP()) {
                    registerBtn.setVisibility(View.GONE);

                    nameEmailView.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    signInButton.setVisibility(View.VISIBLE);

                }
                break;
            // Forwards the booking data and caller name so the forgot-password screen can carry on
            // the same flow.
            case R.id.forgotPassword:
                Intent forgotIntent = new Intent(PcUserLoginActivity.this, PCForgotPasswordActivity.class);
                forgotIntent.putExtra("ticket_booking_details", paymentIntentData);
                forgotIntent.putExtra("activity_name", activityName);
                startActivity(forgotIntent);
                break;
            case R.id.loginWithotp:

                passwordLayout.setVisibility(View.GONE);
                forgotPassword.setVisibility(View.GONE);
                loginWithotp.setVisibility(View.GONE);
                passwordValidationMessage.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Checks every field before returning, so all errors appear at once. For example, an empty
     * name and a malformed email set both messages. The return value repeats the same four checks
     * and is true only when all pass.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean validateInputFields() {

        if (!InputTextValidator.hasText(nameEditText)) {
            nameValidationMessage.setText(getString(R.string.name_msg_required));

        } else {
            if (!InputTextValidator.checkFullName(nameEditText)) {
                nameValidationMessage.setText("Your last name is required");
            }
        }

        if (!InputTextValidator.hasText(emailEditText)) {
            emailValidationMessage.setText(getString(R.string.email_msg_required));
        }

        // An empty email fails both the hasText and the validateEmail checks. The branch inside
        // sets the "required" message again instead of "invalid".
        if (!InputTextValidator.validateEmail(emailEditText)) {
            if (emailEditText.getText().toString().trim().isEmpty()) {
                emailValidationMessage.setText(getString(R.string.email_msg_required));
            } else {
                emailValidationMessage.setText(getString(R.string.email_msg_invalid));
            }

        }


        return InputTextValidator.hasText(nameEditText) && InputTextValidator.checkFullName(nameEditText) && InputTextValidator.hasText(emailEditText) && InputTextValidator.validateEmail(emailEditText);
    }


    /**
     * Turns the phone box red and sets the required or invalid message. It returns true only when
     * the field has text and passes validateNumber.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean validateMobile() {

        if (!InputTextValidator.hasText(phonelIdEditText)) {
            mobile_box.setBackgroundResource(R.drawable.select_red_white);
            phoneValidationMessage.setText(getString(R.string.mobile_msg_required));
        }

        if (!InputTextValidator.validateNumber(phonelIdEditText)) {
            mobile_box.setBackgroundResource(R.drawable.select_red_white);
            if (phonelIdEditText.getText().toString().trim().isEmpty()) {
                phoneValidationMessage.setText(getString(R.string.mobile_msg_required));
            } else {

                phoneValidationMessage.setText(getString(R.string.mobile_msg_invalid));

            }

        }
        return InputTextValidator.hasText(phonelIdEditText) && InputTextValidator.validateNumber(phonelIdEditText);
    }

    /**
     * Password login: builds a UserLogin with a password instead of an OTP and sends it the same
     * way as the OTP requests.
     */
    private void signIn(String mobileNo, String password) {

        UserLogin userLogin = new UserLogin();
        userLogin.setPassword(password);
        userLogin.setMobile_no(mobileNo);
        ApiCall.registerUser(this, null, userLogin, null, "pvr", paymentIntentData, activityName, errorLayout, this);
    }


    /**
     * Resets the touched field's background. It returns false so the EditText still handles the
     * touch (focus, cursor, keyboard).
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouch(View view, MotionEvent event) {
        EditText editText = (EditText) view;
        editText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points PCTimer at this activity and listens for the timer broadcast only while the
        // screen is in the foreground.
        if(pcTimerBroadCast != null){
            PCTimer.context = this;
            IntentFilter pcTimerIntent = new IntentFilter("com.brabera.TimerBroadCast");
            registerReceiver(pcTimerBroadCast, pcTimerIntent);
        }

        //Flurry
        FlurryAgent.onPageView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(pcTimerBroadCast != null){
            unregisterReceiver(pcTimerBroadCast);
        }
    }

    /**
     * The retry action from the refresh listener repeats the whole submit, including validation.
     */
    @Override
    public void onRefereshClick() {
        signInButtonClick();
    }




    /**
     * Runs when the listener reports that an OTP was sent. It shows the OTP boxes, locks the phone
     * field so the number can't change after the send, and turns the button into sign-in. A
     * message containing "User" is also shown in an OK dialog.
     */
    @Override
    public void onOtpReceived(String otp) {

        signInButton.setClickable(true);

        sendOtp.setClickable(false);

        sendOtp.setVisibility(View.GONE);
        signInButton.setBackgroundColor(getResources().getColor(R.color.spi_blue));


        otpLayout.setVisibility(View.VISIBLE);
        phonelIdEditText.setFocusable(false);
        Util.applyLetterSpacing(signInButton, getString(R.string.singin_text), PCConstants.LETTER_SPACING);
        signInButton.setTag(getResources().getString(R.string.singin_text));
        if (otp.contains("User")) {
            alertDailog = new PCOkDialog(this, otp, getString(R.string.ok), this);
            alertDailog.show();
        }
    }

    /**
     * A null sender lets the consent API accept a matching SMS from any sender. The success and
     * failure listeners only log, so a failure here just means no automatic fill.
     */
    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        Task<Void> task = client.startSmsUserConsent(null);

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Pvrlog.write("otp============", "On Success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Pvrlog.write("otp============", "On OnFailure");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_USER_CONSENT) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                //That gives all message to us.
                // We need to get the code from inside with regex
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                getOtpFromMessage(message);
            }
        }  else if (requestCode == RC_HINT && resultCode == RESULT_OK) {
            // Obtain the phone number from the result
            if (data != null) {
                // The hint picker returns the chosen phone number as the credential ID. IDs of
                // four characters or fewer are ignored. A "+91" prefix is dropped by substring(3),
                // so "+911234567890" becomes "1234567890". Any exception while reading it is
                // swallowed and the field is left unchanged.
                Credential credentials = data.getParcelableExtra(Credential.EXTRA_KEY);
                try {
                    if(!TextUtils.isEmpty(credentials.getId()) && credentials.getId().length()>4) {

                        if(credentials.getId().startsWith("+91")) {
                            String result = credentials.getId().substring(3,credentials.getId().length());
                            phonelIdEditText.setText("" + result);
                        }else {
                            phonelIdEditText.setText("" + credentials.getId());
                        }

                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Takes the first six-digit run as the code and submits at once through signInButtonClick. For
     * example, "Your code is 482913." fills 482913. A message with no six-digit run does nothing.
     */
    private void getOtpFromMessage(String message) {
        // This will match any 6 digit number in the message
        Pattern pattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otpEditText.setText(matcher.group(0));
            signInButtonClick();
        }
    }

    /**
     * When an SMS is retrieved, the receiver hands back the consent intent. Starting it for a
     * result with REQ_USER_CONSENT brings the approved message into onActivityResult.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();

        smsBroadcastReceiver.smsBroadcastReceiverListener =
                new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, REQ_USER_CONSENT);
                    }

                    @Override
                    public void onFailure() {
                    }
                };

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(smsBroadcastReceiver, intentFilter);
    }

    /**
     * The SMS receiver lives from onStart to onStop; onStop unregisters the instance created here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }


    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsBroadcastReceiver);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Opens the system phone-number picker with a cancel button. The chosen number comes back
     * through onActivityResult under RC_HINT, and a failure to start the picker is ignored.
     */
    private void showHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setPrompt(CredentialPickerConfig.Prompt.SIGN_IN)
                        .setShowCancelButton(true)
                        .build())
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                mGoogleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RC_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
        }
    }
}
