/*
 * Collects a name, email, mobile number and, in some flows, a password, then registers or signs
 * the user in through ApiCall.registerUser, with an optional one-time-password step. onCreate
 * reads the intent extras (login type, prefilled social data, booking details, whether a password
 * is needed) and sets the header title, the button label and which fields are shown. Each button
 * press goes through registerButtonClick, which runs validateInputFields before choosing
 * registerUser, signIn or validateOtp; onOtpReceived retags the button so that later presses can
 * take the OTP route. Google Play services supply the SMS user-consent flow and the credential
 * hint pickers, and Truecaller callbacks also fill in fields; all of their results come back
 * through onActivityResult or the callback methods. The SMS receiver is registered in onStart and
 * removed in onStop, and the booking-timer receiver is registered in onResume and removed in
 * onPause.
 */
package com.brabera.ui.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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
import com.brabera.ui.login.dao.Data;
import com.brabera.ui.login.dao.RegisterUser;
import com.brabera.ui.login.dao.UserLogin;
import com.brabera.ui.login.utilites.ApiCall;
import com.brabera.ui.login.utilites.SmsBroadcastReceiver;
import com.brabera.util.DialogClass;
import com.brabera.util.FontClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueButton;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own listener for OTP results, touches, phone-field text changes, retry clicks,
 * dialog confirmation, Truecaller profile callbacks, clicks on btnStart and Google API connection
 * failures, so these callbacks are the interface methods implemented further down.
 */
public class PcRegistrationActivity extends PCBaseActivity implements OtpReceiveListener, View.OnTouchListener, TextWatcher, ViewRefreshListener, OnPositiveButtonClick, ITrueCallback, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    PCTextView registerButton;
    private EditText nameEditText, emailEditText, phoneEditText, passwordEditText;
    LinearLayout otpLayout;
    private EditText otpEditText;
    RelativeLayout errorLayout;
    private ImageView showPasswordButton;
    private PCTextView nameValidationMessage, emailValidationMessage, mobileValidationMessage, passwordValidationMessage, otpValidationMessage, sendOtp;
    PCOkDialog alertDailog;

    private LinearLayout otp_req_view;


    LinearLayout passwordLayout;
    /**
     * shouldPwdFieldVisible comes from the intent and chooses whether validateInputFields also
     * checks the password. shouldPasswordValidate decides whether registerUser sends the typed
     * password or asks for an OTP instead.
     */
    boolean shouldPwdFieldVisible, isFirstTime, shouldPasswordValidate;


    RadioButton password_btn, otp_btn;

    /**
     * Holds the booking details when the intent carries them. It is passed unchanged to every
     * ApiCall.registerUser call, and when it is non-null onCreate builds pcTimerBroadCast from it.
     */
    PaymentIntentData paymentIntentData = null;
    Data data;
    /**
     * Defaults to empty when the intent has no activity_name extra, and is passed through to
     * ApiCall.registerUser.
     */
    String activityName = "";

    /**
     * Built only when booking details are present. It stays null otherwise, which is why onResume
     * and onPause check it before registering or unregistering it.
     */
    PCTimerBroadCast pcTimerBroadCast;

    private RelativeLayout mobile_box, btnStart;

    CommonToolBar1 header;
    TextView tvInfo, topMessagelayout;

    /**
     * Auto-managed client with the Credentials API, shared by showHintEmail and showHint to build
     * the hint-picker intents.
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * RC_HINT marks the phone-number picker and RC_HINT_EMAIL marks the email picker;
     * onActivityResult tells the two results apart by these codes.
     */
    private static final int RC_HINT = 2000;
    private static final int RC_HINT_EMAIL = 1000;

    /**
     * Created only when the TrueButton reports itself usable, so it can stay null; onResume and
     * onActivityResult check it before use.
     */
    private TrueClient mTrueClient;
    boolean usable=false;
    /**
     * Replaced with a freshly generated nonce on every onResume while a Truecaller client exists.
     */
    private String mTruecallerRequestNonce;

    /**
     * Request code for the SMS consent screen started by the broadcast listener; its result is
     * handled in the last branch of onActivityResult.
     */
    private static final int REQ_USER_CONSENT = 200;
    SmsBroadcastReceiver smsBroadcastReceiver;
    private RelativeLayout passwordView, otpView;

    private ScrollView scroll;
    /**
     * Must match the check in onRequestPermissionsResult so that only this permission request is
     * handled there.
     */
    int permsRequestCode=205;
    /**
     * Starts as an empty string, so the equals calls in onCreate and registerUser have a value to
     * work on when no loginType extra is passed.
     */
    String loginType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Registration_Screen);
        setContentView(R.layout.activity_registration);

        // finish() only schedules the activity to close, so the rest of onCreate still runs and
        // the views are still set up on a rooted device.
        RootBeer rootBeer = new RootBeer(this);
        if (rootBeer.isRooted()) {
            finish();
        }


        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends connection failures to onConnectionFailed. The client must exist before onStart
        // calls showHintEmail.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        NotifyVisitorEvent.showInAppNoti(this);
        // Both initializers must run before the intent handling below, because that code writes to
        // header.title, the input fields and btnStart.
        initHeader();
        initViews();

        isFirstTime = true;
        if (getIntent().hasExtra("loginType"))
            loginType = getIntent().getStringExtra("loginType");
        if (getIntent().hasExtra("social_information"))
            data = getIntent().getParcelableExtra("social_information");
        // When booking details are present, the timer receiver is built with the cinema,
        // transaction, payment type and booking ids taken from them.
        if (getIntent().hasExtra("ticket_booking_details")) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            if (paymentIntentData != null)
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, this, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(),
                        paymentIntentData.getPaymentType(), paymentIntentData.getBookingID());
        }
        if (getIntent().hasExtra("activity_name"))
            activityName = getIntent().getStringExtra("activity_name");
        if (getIntent().hasExtra("should_password_visible")) {
            shouldPwdFieldVisible = getIntent().getBooleanExtra("should_password_visible", false);
        }

        // The SDK button itself stays hidden and is used only to check whether Truecaller is
        // usable; the custom btnStart view is shown to the user instead.
        TrueButton trueButton = findViewById(R.id.com_truecaller_android_sdk_truebutton);
        usable = trueButton.isUsable();
        trueButton.setVisibility(View.GONE);

        if (usable) {
            mTrueClient = new TrueClient(this, this);
            mTrueClient.setReqNonce("12345678Min");


            trueButton.setTrueClient(mTrueClient);
            btnStart.setVisibility(View.VISIBLE);
        } else {
            btnStart.setVisibility(View.GONE);
        }

        // This unconditional hide overrides the choice made just above. btnStart therefore ends up
        // visible only if the guest branch or the fallback login-type branch below shows it again,
        // and even then only when usable is true.
        btnStart.setVisibility(View.GONE);

        btnStart.setOnClickListener(this);

        // Without a password field the form works by OTP. The header title and button label depend
        // on loginType; for example, "fb" sets the facebook_login title and the continue_text
        // label.
        if (!shouldPwdFieldVisible) {
            passwordLayout.setVisibility(View.GONE);
            passwordValidationMessage.setVisibility(View.GONE);
            shouldPasswordValidate = false;
            if (loginType != null) {
                if (loginType.equals("gplus")) {
                    topMessagelayout.setVisibility(View.VISIBLE);
                    btnStart.setVisibility(View.GONE);

                    Util.applyLetterSpacing(header.title, getResources().getString(R.string.google_plus_login), PCConstants.LETTER_SPACING);
                    Util.applyLetterSpacing(registerButton, getString(R.string.continue_text), PCConstants.LETTER_SPACING);
                } else if (loginType.equals("fb")) {
                    btnStart.setVisibility(View.GONE);
                    Util.applyLetterSpacing(header.title, getResources().getString(R.string.facebook_login), PCConstants.LETTER_SPACING);
                    Util.applyLetterSpacing(registerButton, getString(R.string.continue_text), PCConstants.LETTER_SPACING);

                } else if (loginType.equals("TC")) {
                    btnStart.setVisibility(View.GONE);
                    Util.applyLetterSpacing(header.title, getResources().getString(R.string.truecall), PCConstants.LETTER_SPACING);
                    Util.applyLetterSpacing(registerButton, getString(R.string.continue_text), PCConstants.LETTER_SPACING);

                }

                else if (loginType.equals("guest")) {
                    if (usable) {
                        btnStart.setVisibility(View.VISIBLE);
                    }

                    topMessagelayout.setVisibility(View.GONE);
                    Util.applyLetterSpacing(header.title, getResources().getString(R.string.guest_register), PCConstants.LETTER_SPACING);
                    Util.applyLetterSpacing(registerButton, getString(R.string.cantinue), PCConstants.LETTER_SPACING);

                }
                else {
                    if (usable) {
                        btnStart.setVisibility(View.VISIBLE);
                    }

                    topMessagelayout.setVisibility(View.GONE);
                }
                // Prefills email, name and phone from the social profile when one came with the
                // intent; a NullPointerException raised while reading it is caught and only
                // printed.
                if (data != null) {
                    try {
                        emailEditText.setText(data.getEm());
                        nameEditText.setText(data.getUn());
                        phoneEditText.setText(data.getPh());
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                // Runs after every loginType branch, so it replaces the label chosen there; the
                // guest branch's cantinue label is overwritten with continue_text.
                Util.applyLetterSpacing(registerButton, getString(R.string.continue_text), PCConstants.LETTER_SPACING);
            }
            else {
                topMessagelayout.setVisibility(View.GONE);
                Util.applyLetterSpacing(header.title, getResources().getString(R.string.guest_register), PCConstants.LETTER_SPACING);
                Util.applyLetterSpacing(registerButton, getString(R.string.continue_text), PCConstants.LETTER_SPACING);

            }
        }
        else {
            // The password flow always validates the password and uses the register string for
            // both the button and the title.
            topMessagelayout.setVisibility(View.GONE);
            shouldPasswordValidate = true;
            Util.applyLetterSpacing(registerButton, getResources().getString(R.string.register), PCConstants.LETTER_SPACING);
            Util.applyLetterSpacing(header.title,getResources().getString(R.string.register),PCConstants.LETTER_SPACING);
        }

        // When the header title equals this fixed spaced string, the separate send-OTP button is
        // shown and the register button is disabled and grayed. It stays that way until
        // onOtpReceived enables it again.
        if (header.title.getText().toString().equalsIgnoreCase("G\u00A0U\u00A0E\u00A0S\u00A0T\u00A0 \u00A0L\u00A0O\u00A0G\u00A0I\u00A0N")) {
            sendOtp.setVisibility(View.VISIBLE);
            registerButton.setEnabled(false);
            registerButton.setBackgroundColor(getResources().getColor(R.color.gray_1));
        } else {
            sendOtp.setVisibility(View.GONE);
            registerButton.setEnabled(true);
            registerButton.setBackgroundColor(getResources().getColor(R.color.spi_blue));
        }

        // Starts listening for a one-time-code SMS as soon as the form opens, so a code sent by
        // the first request can be captured.
        startSmsUserConsent();
    }

    private void requestPermission() {

        // Requests both SMS permissions in one dialog, under permsRequestCode.
        ActivityCompat.requestPermissions(PcRegistrationActivity.this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, permsRequestCode);

    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_SMS);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS);


        // Returns true only when both READ_SMS and RECEIVE_SMS have been granted.
        return ((result == PackageManager.PERMISSION_GRANTED)&&(result1==PackageManager.PERMISSION_GRANTED));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults follows the order in which the permissions were requested: index 0 is
        // READ_SMS and index 1 is RECEIVE_SMS.
        if (requestCode == permsRequestCode) {

                if (grantResults.length > 0) {
                    boolean SMS = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean ReceiveSMS = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                }

        }
    }

    protected void onStart() {
        super.onStart();
        // Runs on every start, so the SMS receiver is registered again and the email hint picker
        // is shown again each time the screen becomes visible.
        registerBroadcastReceiver();
        showHintEmail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration done in onStart.
        unregisterReceiver(smsBroadcastReceiver);
    }

    /**
     * initHeder.
     */
    private void initHeader() {
        header = new CommonToolBar1(this);
        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Chooses one of three paths. If the button's tag equals the sign_in_text string, it either
     * signs in with phone and password or checks the OTP; otherwise it registers the user. Because
     * of && short-circuiting, validateInputOTP runs only after validateInputFields passes, so a
     * missing OTP is flagged only once the other fields are valid.
     */
    public void registerButtonClick() {
        GoogleAnalyitics.setGAEventName(this, "Register", "Register form button",
                "Register Form");
        if (registerButton.getTag() != null && registerButton.getTag().equals(getResources().getString(R.string.sign_in_text))) {
            // The password path applies only while the password layout is visible and the header
            // title matches this fixed spaced string; the phone number is sent as the login name.
            if (passwordLayout.getVisibility() == View.VISIBLE && header.title.getText().toString().equalsIgnoreCase("G\u00A0U\u00A0E\u00A0S\u00A0T   L O G I N")) {
                if (validateInputFields())
                    signIn(phoneEditText.getText().toString(), passwordEditText.getText().toString());
            } else if (validateInputFields() && validateInputOTP())  // selected otp
                validateOtp();

        } else if (validateInputFields()) {
            // A first press without the sign-in tag sends the full registration request.
            registerUser();
        }
    }

    /**
     * @desc Initialize all the views present on screen.
     */
    private void initViews() {

        sendOtp = findViewById(R.id.sendOtp);
        passwordView = (RelativeLayout) findViewById(R.id.passwordView);
        otpView = (RelativeLayout) findViewById(R.id.otpView);

        scroll = (ScrollView) findViewById(R.id.scroll);
        mobile_box = (RelativeLayout) findViewById(R.id.mobile_box);
        password_btn = (RadioButton) findViewById(R.id.password);
        otp_btn = (RadioButton) findViewById(R.id.otp);
        btnStart = (RelativeLayout) findViewById(R.id.btnStart);
        passwordLayout = (LinearLayout) findViewById(R.id.passwordLayout);
        // topMessagelayout and tvInfo both point to the same tvInfo view, so a visibility change
        // made through either one affects the same view.
        topMessagelayout = (TextView) findViewById(R.id.tvInfo);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
        nameValidationMessage = (PCTextView) findViewById(R.id.nameValidationMessage);
        emailValidationMessage = (PCTextView) findViewById(R.id.emailValidationMessage);
        mobileValidationMessage = (PCTextView) findViewById(R.id.mobileValidationMessage);
        passwordValidationMessage = (PCTextView) findViewById(R.id.passwordValidationMessage);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        emailEditText = (EditText) findViewById(R.id.emailAddressEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
       showPasswordButton = (ImageView) findViewById(R.id.showPasswordBtn);
       phoneEditText = (EditText) findViewById(R.id.mobileEditText);
       registerButton = (PCTextView) findViewById(R.id.registerBtn);
        otpLayout = (LinearLayout) findViewById(R.id.otpLayout);
        otp_req_view = (LinearLayout) findViewById(R.id.otp_req_view);
        otpEditText = (EditText) findViewById(R.id.otpEditText);
       otpValidationMessage = (PCTextView) findViewById(R.id.otpValidationMessage);

        PCTextView resendOTPtextView = findViewById(R.id.resendOTP);
        resendOTPtextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The consent listener is restarted before the new OTP is requested, so the resent
                // SMS can also be captured.
                startSmsUserConsent();

                sendOtp();
            }
        });


        // Every field's focus listener follows the same rule: gaining focus, or losing it with
        // text present, clears the error message and sets the yellow background; losing focus
        // while empty restores the default background.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    nameValidationMessage.setText("");
                    nameEditText.setBackgroundResource(R.drawable.select_yellow_white);
                } else if (!nameEditText.getText().toString().isEmpty()) {
                    nameValidationMessage.setText("");
                    nameEditText.setBackgroundResource(R.drawable.select_yellow_white);

                } else {
                    nameEditText.setBackgroundResource(R.drawable.edittext_default_selector);
                }
            }
        });
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emailValidationMessage.setText("");
                    emailEditText.setBackgroundResource(R.drawable.select_yellow_white);

                } else if (!emailEditText.getText().toString().isEmpty()) {
                    emailValidationMessage.setText("");
                    emailEditText.setBackgroundResource(R.drawable.select_yellow_white);

                } else {
                    emailEditText.setBackgroundResource(R.drawable.edittext_default_selector);
                }
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mobileValidationMessage.setText("");
                    // The phone number uses its surrounding mobile_box for the highlight, and
                    // every time the field gains focus the phone-number hint picker opens.
                    mobile_box.setBackgroundResource(R.drawable.select_yellow_white);
                    showHint();

                } else if (!phoneEditText.getText().toString().isEmpty()) {
                    mobileValidationMessage.setText("");
                    mobile_box.setBackgroundResource(R.drawable.select_yellow_white);

                } else {
                    mobile_box.setBackgroundResource(R.drawable.edittext_default_selector);
                }
            }
        });
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    passwordValidationMessage.setText("");
                    passwordView.setBackgroundResource(R.drawable.select_yellow_white);
                } else if (!passwordEditText.getText().toString().isEmpty()) {
                    passwordValidationMessage.setText("");
                    passwordView.setBackgroundResource(R.drawable.select_yellow_white);
                } else {
                    passwordView.setBackgroundResource(R.drawable.edittext_default_selector);
                }
            }
        });
        otpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    otpValidationMessage.setText("");
                    otpEditText.setBackgroundResource(R.drawable.select_yellow_white);
                } else if (!otpEditText.getText().toString().isEmpty()) {
                    otpValidationMessage.setText("");
                    otpEditText.setBackgroundResource(R.drawable.select_yellow_white);
                } else {
                    otpEditText.setBackgroundResource(R.drawable.edittext_default_selector);
                }
            }
        });
        // Both the register button and the send-OTP button hide the keyboard and go through
        // registerButtonClick; neither calls sendOtp() directly.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PcRegistrationActivity.this.hideSoftKeyboard();
                PcRegistrationActivity.this.registerButtonClick();
            }
        });

        sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PcRegistrationActivity.this.hideSoftKeyboard();
                PcRegistrationActivity.this.registerButtonClick();
            }
        });

        // The tag records the current state: "eye_open" means the password is shown. A click swaps
        // the transformation and the tag, and moves the cursor to the end of any text.
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (showPasswordButton.getTag().equals("eye_open")) {
                    showPasswordButton.setTag("eye_close");
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    if(passwordEditText.getText().length() > 0)
                        passwordEditText.setSelection(passwordEditText.getText().length());

                } else {
                    passwordEditText.setTransformationMethod(null);
                    showPasswordButton.setTag("eye_open");
                    if(passwordEditText.getText().length() > 0)
                        passwordEditText.setSelection(passwordEditText.getText().length());
                }
            }
        });
        // Only the phone field gets this activity as its TextWatcher, and the three watcher
        // methods do nothing.
        phoneEditText.addTextChangedListener(this);

        // Starting with "eye_close" means the first click takes the else branch and shows the
        // password text.
        showPasswordButton.setTag("eye_close");
        FontClass.sethelveticaNeueRegular(nameEditText);
        FontClass.sethelveticaNeueRegular(emailEditText);
        FontClass.sethelveticaNeueRegular(passwordEditText);
        FontClass.sethelveticaNeueRegular(phoneEditText);
        FontClass.sethelveticaNeueRegular(otpEditText);
    }

    /**
     * Perform sign in.
     */
    private void signIn(String userName, String pwd) {
        UserLogin userLogin = new UserLogin();
        userLogin.setPassword(pwd);
        userLogin.setMobile_no(userName);
        ApiCall.registerUser(this, null, userLogin, null, "pvr", paymentIntentData, activityName, errorLayout, this);
    }

    /**
     * Validate otp.
     */
    private void validateOtp() {
        RegisterUser registerUser = this.getUserDetail();
        if (registerUser != null) {
            registerUser.setUser_name("OTPV");
            registerUser.setOtp(otpEditText.getText().toString());
            ApiCall.registerUser(this, null, null, registerUser, "registerEmail", paymentIntentData, activityName, errorLayout, this);
        }
    }

    /**
     * Hide keyboard when user presses the register button.
     */
    public void hideSoftKeyboard() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Send OTP.
     */
    private void  sendOtp() {
        // The OTP field is cleared first. As a result, onOtpReceived shows its dialog only if a
        // code has been typed or filled in before the response arrives.
        otpEditText.setText("");
        if (validateInputFields()) {

            RegisterUser registerUser = this.getUserDetail();
            if (registerUser != null) {
                // Marks this as an OTP request: otp_required is set to "true" and the user name is
                // replaced by the "OTP" marker.
                registerUser.setOtp_required("true");
                registerUser.setUser_name("OTP");
                ApiCall.registerUser(this, null, null, registerUser, "registerEmail", paymentIntentData, activityName, errorLayout, this);
            }

        }
    }

    /**
     * Get user Object.
     */
    private RegisterUser getUserDetail() {
        // Name and email are trimmed, but the mobile number is sent exactly as typed.
        RegisterUser registerUser = new RegisterUser();
        registerUser.setUser_name(nameEditText.getText().toString().trim());
        registerUser.setEmail(emailEditText.getText().toString().trim());
        registerUser.setMobile_no(phoneEditText.getText().toString());
        return registerUser;
    }

    /**
     * Validate User Input.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean validateInputFields() {

        if (!InputTextValidator.hasText(nameEditText)) {
            nameEditText.setBackgroundResource(R.drawable.select_red_white);
            nameValidationMessage.setText(getString(R.string.name_msg_required));
        }else if (!InputTextValidator.checkFullName((nameEditText))) {
            nameEditText.setBackgroundResource(R.drawable.select_red_white);
            nameValidationMessage.setText("Your last name is required");
        }
        if (!InputTextValidator.hasText(emailEditText)) {
            emailEditText.setBackgroundResource(R.drawable.select_red_white);
            emailValidationMessage.setText(getString(R.string.email_msg_required));
        }
        // This block can run after the hasText block and overwrite its message. An empty email
        // gets the required message again, because its trimmed text is empty, while a non-empty
        // bad email gets the invalid message.
        if (!InputTextValidator.validateEmail(emailEditText)) {
            emailEditText.setBackgroundResource(R.drawable.select_red_white);
            if (emailEditText.getText().toString().trim().isEmpty())
                emailValidationMessage.setText(getString(R.string.email_msg_required));
            else
                emailValidationMessage.setText(getString(R.string.email_msg_invalid));
        }
        if (!InputTextValidator.hasText(phoneEditText)) {
            mobile_box.setBackgroundResource(R.drawable.select_red_white);
            mobileValidationMessage.setText(getString(R.string.mobile_msg_required));
        }
        if (!InputTextValidator.validatePhone(phoneEditText)) {
            mobile_box.setBackgroundResource(R.drawable.select_red_white);
            if (phoneEditText.getText().toString().isEmpty())
                mobileValidationMessage.setText(getString(R.string.mobile_msg_required));
            else
                mobileValidationMessage.setText(getString(R.string.mobile_msg_invalid));
        }

        // The password is checked only in the password flow, using the same required-then-invalid
        // message order as the email.
        if (shouldPwdFieldVisible) {
            if (!InputTextValidator.hasText(passwordEditText)) {
                passwordView.setBackgroundResource(R.drawable.select_red_white);
                passwordValidationMessage.setText(getString(R.string.password_msg_required));
            }
            if (!InputTextValidator.validatePassword(passwordEditText)) {
                passwordView.setBackgroundResource(R.drawable.select_red_white);
                if (passwordEditText.getText().toString().trim().isEmpty())
                    passwordValidationMessage.setText(getString(R.string.password_msg_required));
                else
                    passwordValidationMessage.setText(getString(R.string.password_msg_invalid));
            }
        }

        // The final result repeats the earlier checks; the password checks are added only when the
        // password field is visible.
        if (!shouldPwdFieldVisible) {
            if (InputTextValidator.hasText(nameEditText) && InputTextValidator.checkFullName(nameEditText) && InputTextValidator.hasText(emailEditText) && InputTextValidator.hasText(phoneEditText) &&
                    InputTextValidator.validateEmail(emailEditText) && InputTextValidator.validatePhone(phoneEditText)) {

                return true;
            }
        } else {
            if (InputTextValidator.hasText(nameEditText) && InputTextValidator.checkFullName(nameEditText) && InputTextValidator.hasText(emailEditText) && InputTextValidator.hasText(passwordEditText) &&
                    InputTextValidator.hasText(phoneEditText) && InputTextValidator.validateEmail(emailEditText) && InputTextValidator.validatePhone(phoneEditText) && InputTextValidator.validatePassword(passwordEditText)) {

                return true;
            }
        }

        return false;
    }

    /**
     * @return true if OTP is valid, else false.
     */
    private boolean validateInputOTP() {
        // Only checks that some code has been entered; its length and format are not checked here.
        if (!InputTextValidator.hasText(otpEditText)) {
            otpEditText.setBackgroundResource(R.drawable.select_red_white);
            otpValidationMessage.setText(getString(R.string.otp_msg_required));
        }

        return InputTextValidator.hasText(otpEditText) ? true : false;
    }

    private void registerUser() {

        RegisterUser registerUser = new RegisterUser();
        registerUser.setUser_name(nameEditText.getText().toString().trim());
        registerUser.setEmail(emailEditText.getText().toString().trim());


        // Uses the social profile's id when one was passed in; otherwise the user id is sent as an
        // empty string.
        if (data != null && data.getId() != null)
            registerUser.setUser_id(data.getId());
        else
            registerUser.setUser_id("");

        // Either sends the trimmed password or, in the OTP flow, sends an empty password and sets
        // otp_required to "true".
        if (shouldPasswordValidate)
            registerUser.setPassword(passwordEditText.getText().toString().trim());
        else {

            registerUser.setOtp_required("true");
            registerUser.setPassword("");
        }



        registerUser.setCity("");
        registerUser.setDob("");
        registerUser.setGender("");
        // For the gplus, fb and TC login types, the profile picture, social type and social id are
        // copied straight from the intent extras.
        if (loginType != null) {
            if (loginType.equals("gplus")) {
                registerUser.profile_pic = getIntent().getStringExtra("profile_pic");
                registerUser.social_type = getIntent().getStringExtra("social_type");
                registerUser.socialid = getIntent().getStringExtra("socialid");
            }

            if (loginType.equals("fb")) {
                registerUser.profile_pic = getIntent().getStringExtra("profile_pic");
                registerUser.social_type = getIntent().getStringExtra("social_type");
                registerUser.socialid = getIntent().getStringExtra("socialid");
            }
            if (loginType.equals("TC")) {
                registerUser.profile_pic = getIntent().getStringExtra("profile_pic");
                registerUser.social_type = getIntent().getStringExtra("social_type");
                registerUser.socialid = getIntent().getStringExtra("socialid");
            }
        }


        registerUser.setMobile_no(phoneEditText.getText().toString());
        // A guest registration locks name, phone and email against editing and uses the "guest"
        // route; every other login type uses "registerEmail".
        if (loginType.equalsIgnoreCase("guest")) {
            nameEditText.setFocusable(false);
            phoneEditText.setFocusable(false);
            emailEditText.setFocusable(false);
            hideSoftKeyBoard();

            ApiCall.registerUser(this, null, null, registerUser, "guest", paymentIntentData, activityName, errorLayout, this);
        } else
            ApiCall.registerUser(this, null, null, registerUser, "registerEmail", paymentIntentData, activityName, errorLayout, this);


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouch(View v, MotionEvent event) {
        EditText et = (EditText) v;
        // Returning false lets the touch event continue to the view's normal handling.
        return false;
    }



    protected void onResume() {
        super.onResume();
        // Generates a new Truecaller request nonce every time the activity resumes.
        if (mTrueClient != null) {
            mTruecallerRequestNonce = mTrueClient.generateRequestNonce();
        }
        if (pcTimerBroadCast != null) {
            // PCTimer.context is set to this activity before the timer receiver is registered for
            // the com.brabera.TimerBroadCast action.
            PCTimer.context = this;
            IntentFilter intent = new IntentFilter("com.brabera.TimerBroadCast");
            registerReceiver(pcTimerBroadCast, intent);
        }
        FlurryAgent.onPageView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the timer receiver only when onResume registered it, since both use the same
        // null check.
        if (pcTimerBroadCast != null)
            unregisterReceiver(pcTimerBroadCast);
    }

    @Override
    public void onRefereshClick() {
        // A retry runs the same path as pressing the register button.
        registerButtonClick();
    }

    @Override
    public void onPressed() {
        // alertDailog is created only in onOtpReceived, which also registers this activity as the
        // dialog's OK listener.
        alertDailog.dismiss();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Handles the OTP response. Both branches enable the register button, lock the email and phone
     * fields, show the OTP field and tag the button with the singin_text string, which
     * registerButtonClick compares against the sign_in_text string.
     */
    @Override
    public void onOtpReceived(String otp) {
        sendOtp.setVisibility(View.GONE);
        registerButton.setEnabled(true);
        registerButton.setBackgroundColor(getResources().getColor(R.color.spi_blue));
        // The "CALL" value keeps the cantinue label and shows no dialog. Any other value switches
        // the label to singin_text and shows that value in a dialog if the OTP field already holds
        // text.
        if (otp.equalsIgnoreCase("CALL")) {
            emailEditText.setFocusable(false);
            phoneEditText.setFocusable(false);
            Util.applyLetterSpacing(registerButton, getString(R.string.cantinue), PCConstants.LETTER_SPACING);
            registerButton.setTag(getResources().getString(R.string.singin_text));

            otpLayout.setVisibility(View.VISIBLE);

        } else {
            otpLayout.setVisibility(View.VISIBLE);
            emailEditText.setFocusable(false);
            phoneEditText.setFocusable(false);
            Util.applyLetterSpacing(registerButton, getString(R.string.singin_text), PCConstants.LETTER_SPACING);
            registerButton.setTag(getResources().getString(R.string.singin_text));
            if (!otpEditText.getText().toString().isEmpty()) {
                alertDailog = new PCOkDialog(this, otp, getString(R.string.ok), this);
                alertDailog.show();
            }
        }
    }

    /**
     * Hides the keyboard using the phone field's window token, so it works whichever view has
     * focus; registerUser calls it in the guest flow.
     */
    private void hideSoftKeyBoard() {
        View view = getCurrentFocus();
        if (phoneEditText != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        }
    }

    //truecaller
    /*------------------------------------------------------------------------

      Fill the form with the name, phone number and email shared by Truecaller

    ------------------------------------------------------------------------*/
    public void onSuccesProfileShared(@NonNull final TrueProfile trueProfile) {

        String fname = trueProfile.firstName;
        String lname = trueProfile.lastName;
        // The name is the first and last name joined by one space; a missing part ends up in the
        // text as "null".
        String fullname = fname + " " + lname;

        nameEditText.setText(fullname);
        /**
         * Drop the country code and keep only the digits of the phone number.
         */
        if (trueProfile.phoneNumber != null) {
            // When the number contains '+', the first three characters are dropped and everything
            // that is not a digit is removed. For example, "+91 12345 67890" becomes " 12345
            // 67890" and then "1234567890".
            if (trueProfile.phoneNumber.contains("+")){
               String str= trueProfile.phoneNumber.substring(3).replaceAll("\\s+","");
                phoneEditText.setText(trueProfile.phoneNumber.substring(3).replaceAll("\\D+",""));
            }else
                phoneEditText.setText(trueProfile.phoneNumber.replaceAll("\\D+",""));

        }
        if (trueProfile.email != null) {

            emailEditText.setText(trueProfile.email);

        }



    }

    /*------------------------------------------------------------------------

        Show an alert for error type 10

    ------------------------------------------------------------------------*/
    public void onFailureProfileShared(@NonNull final TrueError trueError) {

        // Only error type 10 shows an alert; every other error type is ignored here.
        if (trueError.getErrorType() == 10) {
            DialogClass.alertDialog(PcRegistrationActivity.this, "Failed to get your information from Truecaller.");

        }
    }




    @Override
    public void onClick(View v) {
        // btnStart starts the Truecaller profile request; the result comes back through
        // onActivityResult and then the profile callbacks.
        if (v.getId() == R.id.btnStart)
            mTrueClient.getTruecallerUserProfile(PcRegistrationActivity.this);
    }







    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    private void startSmsUserConsent() {


        // Listens for the next incoming SMS; when one arrives the SmsBroadcastReceiver gets a
        // consent intent, and the listener set up in registerBroadcastReceiver starts it. The
        // success and failure callbacks here only write a log entry.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // No sender phone number is given, so messages from any sender are accepted
        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Pvrlog.write("otp============", "On Success");

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Pvrlog.write("otp============", "On OnFailure");
            }
        });
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // For the email picker, a chosen credential fills the email and name only when its id is
        // longer than four characters. Focusing the phone field afterwards opens the phone hint
        // picker through its focus listener.
        if (requestCode == RC_HINT_EMAIL) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);

                try {
                    if (!TextUtils.isEmpty(credential.getId()) && credential.getId().length() > 4) {

                        emailEditText.setText(credential.getId());
                        nameEditText.setText(credential.getName());

                        phoneEditText.requestFocus();
                    }
                } catch (Exception e) {

                }

            }

        }
        else if (requestCode == RC_HINT) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);


                try {
                    if (!TextUtils.isEmpty(credential.getId()) && credential.getId().length() > 4) {
                        // A "+91" prefix is removed. For example, "+911234567890" becomes
                        // "1234567890"; any other id is copied as it is.
                        if (credential.getId().startsWith("+91")) {
                            phoneEditText.setText("" + (credential.getId().substring(3, (credential.getId().length()))));


                        } else {
                            phoneEditText.setText("" + credential.getId());

                        }
                    }
                } catch (Exception e) {

                }

            }

        } else {
            // Truecaller gets the result first; if its client handles it, the method returns
            // before the consent check and before super.onActivityResult.
            if (data != null) {
                    if (mTrueClient != null && mTrueClient.onActivityResult(requestCode,resultCode,data)) {
                        return;
                    }
            }
            if (requestCode == REQ_USER_CONSENT) {
                // Only an accepted consent screen with data carries the SMS text.
                if ((resultCode == RESULT_OK) && (data != null)) {
                    // The whole message is returned; the code is taken out of it with a regex
                    String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);

                    getOtpFromMessage(message);

                }
            }
        }


        // Reached by every path except a result that Truecaller handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getOtpFromMessage(String message) {
        // This will match any 6 digit number in the message
        Pattern pattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otpEditText.setText(matcher.group(0));

            // A captured code is submitted at once if all form fields and the OTP pass validation,
            // with no button press needed.
            if (validateInputFields() && validateInputOTP())  // selected otp
                validateOtp();
        }
    }

    private void registerBroadcastReceiver() {
        // A new receiver is created on every onStart, and onStop unregisters the current one.
        smsBroadcastReceiver = new SmsBroadcastReceiver();

        smsBroadcastReceiver.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
            @Override
            public void onSuccess(Intent intent) {
                ComponentName component = intent.resolveActivity(getPackageManager());
                // The consent intent is started only if it resolves to the Google Play services
                // package and carries neither URI read nor URI write grant flags.
                if (component != null
                        && GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE.equals(component.getPackageName())
                        && (intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) == 0) {
                    startActivityForResult(intent, REQ_USER_CONSENT);
                }
            }

            @Override
            public void onFailure() {

            }
        };

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registering with SmsRetriever.SEND_PERMISSION means only senders holding that permission
        // can deliver SMS_RETRIEVED_ACTION to this receiver.
        registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }




    private void showHintEmail() {


        // Asks the picker to offer email addresses only, with a cancel button; the choice returns
        // under RC_HINT_EMAIL.
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setPrompt(3)
                        .setShowCancelButton(true)
                        .build())
                .setPhoneNumberIdentifierSupported(false)
                .setEmailAddressIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(

                mGoogleApiClient, hintRequest);
        // If the picker intent cannot be sent, the exception is ignored and the form stays empty.
        try {
            startIntentSenderForResult(intent.getIntentSender(), RC_HINT_EMAIL, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
        }
    }

     private void showHint() {


        // Asks the picker to offer phone numbers only; the choice returns under RC_HINT, where a
        // "+91" prefix is removed.
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowCancelButton(true)
                        .build())
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(

                mGoogleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), RC_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
        }
    }




}
