/*
 * Presents the sign-in screen and funnels every login path (mobile number and password, Facebook,
 * Google, Truecaller, OTP hand-off and guest) into either a single ApiCall.registerUser call or a
 * follow-up screen, always forwarding the booking data and the calling screen's name. onCreate
 * lays out the views, reads the intent extras, builds the Google API client and registers the
 * Facebook callback; onStart then opens the phone-number hint picker. Results from the external
 * sign-in screens all return through onActivityResult, which routes them by request code.
 * Asynchronous Facebook and Google callbacks stage profile values in shared instance fields that
 * are read when the SocialLoginJson is built. When the booking data marks a session as active,
 * back and skip show a warning, and a timer broadcast receiver is registered between onResume and
 * onPause.
 */
package com.brabera.ui.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.scottyab.rootbeer.RootBeer;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.OtpReceiveListener;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.sessiontimer.PCTimer;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.location.activity.PCLocationEnableActivity;
import com.brabera.ui.login.dao.SocialLoginJson;
import com.brabera.ui.login.dao.UserLogin;
import com.brabera.ui.login.utilites.ActivityCallBack;
import com.brabera.ui.login.utilites.ApiCall;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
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

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User can
 * 1. Hit facebook and get user information
 * 2. Hit google plus account to get user information
 * 3. Simple Login using mobile number and password
 * 4. Navigate to register class if user is not yet registered
 */


public class PCLoginActivity extends PlusActivity implements View.OnClickListener, ViewRefreshListener, ITrueCallback, OtpReceiveListener {
    /**
     * Created in facebookLogin and given every activity result except the Google token recovery
     * code, so the Facebook SDK can call onSuccess, onCancel or onError.
     */
    CallbackManager callbackManager;
    /**
     * Permission request code; onRequestPermissionsResult calls singInToGoogle only for this code
     * with exactly one granted result.
     */
    int permsRequestCode = 201;
    private PCTextView phoneValidationMessage, passwordValidationMessage;
    private EditText passwordEditText, phonelIdEditText;
    private RelativeLayout btnStart;
    /**
     * Staged by the Facebook Graph callback and handleSignInResult and read when SocialLoginJson
     * is filled; socialUserNumber is never assigned in this class, so social logins send its
     * initial empty string as the mobile number.
     */
    private String socialName = "", socialEmail = "", socialID = "", socialUserNumber = "", socialProfileImage = "";
    /**
     * Set in onSuccess before the Graph request runs, so the asynchronous callback can put it into
     * the JSON as the access token.
     */
    String facebookSessionToken = "";
    /**
     * Used when GoogleAuthUtil throws UserRecoverableAuthException; a successful result with this
     * code re-runs RetrieveTokenTask with the staged email, name and id.
     */
    int AUTH_CODE_REQUEST_CODE = 88;
    LinearLayout registerWithEmailTextView, loginWithotp;
    TextView skipTextView, continueAsGuest;
    PCTextView forgotPassword;
    RelativeLayout errorLayout;
    /**
     * Created only when booking details arrive and the order is not the FNB type; it stays null
     * otherwise, and onResume and onPause check for null before registering or unregistering it.
     */
    PCTimerBroadCast pcTimerBroadCast;
    /**
     * Null unless the intent carries "ticket_booking_details"; passed unchanged to every next
     * screen and to registerUser.
     */
    PaymentIntentData paymentIntentData = null;
    /**
     * Name of the screen that opened login; the value "GrabABiteActivity" makes the OTP, guest and
     * register paths finish this activity after starting the next one.
     */
    String activityName = "";
    /**
     * Request code for the phone-number hint picker started in showHint.
     */
    private static final int RC_HINT = 2000;
    /**
     * Request code for the interactive Google sign-in intent started in GooglePlus.
     */
    private static final int RC_SIGN_IN = 9001;
    private Activity context = PCLoginActivity.this;
    private String paymentType = "";
    private ImageView showPasswordBtn;
    /**
     * True only when the Play services check returns SUCCESS; any other status, such as missing or
     * needing an update, gives false.
     */
    private boolean supportsGooglePlayServices() {
        return GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(this) ==
                ConnectionResult.SUCCESS;
    }

    /**
     * Created only when the Truecaller button reports itself usable; otherwise it stays null,
     * which is why onActivityResult and onResume check it first.
     */
    private TrueClient mTrueClient;
    /**
     * Regenerated from the client on every onResume.
     */
    private String mTruecallerRequestNonce;
    /**
     * Copied from the booking data in onCreate; when true, back and skip show warningAlert instead
     * of leaving.
     */
    public boolean isSessionActive = false;
    /**
     * Static, so the value is shared across instances; "logout" stops skip from setting
     * loadBanner, and the field is cleared on skip and in onStop.
     */
    public static String from = "";
    String bookType = "";
    boolean usable = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(context, GoogleAnalyitics.Login_Screen);
        setContentView(R.layout.activity_pclogin);

        RootBeer rootBeer = new RootBeer(context);
        NotifyVisitorEvent.showInAppNoti(context);
        // Must run before the extras are read, because errorLayout and continueAsGuest are used
        // below for the timer receiver and the guest option.
        initViews();
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        // Registers the Facebook callback before any button click can start a Facebook login.
        facebookLogin();

        if (getIntent().hasExtra("booktype"))
            bookType = getIntent().getStringExtra("booktype");
        if (getIntent().hasExtra("ticket_booking_details")) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            // A null fnb value counts as not FNB, so the timer receiver is created in that case
            // too.
            if (paymentIntentData.getFnb() == null || !paymentIntentData.getFnb().equals(PCConstants.FNB))
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, this, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentIntentData.getPaymentType(), paymentIntentData.getBookingID());
            // paymentType keeps its empty default unless the booking carries a non-empty type.
            if (paymentIntentData.getPaymentType() != null && !TextUtils.isEmpty(paymentIntentData.getPaymentType())) {
                paymentType = paymentIntentData.getPaymentType();
            }
            // An active booking session also reveals the guest option, which is hidden otherwise.
            if (paymentIntentData.isSessionActive()) {
                isSessionActive = true;
                continueAsGuest.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().hasExtra("activity_name")) {
            activityName = getIntent().getStringExtra("activity_name");
        }


        TrueButton trueButton = (TrueButton) findViewById(R.id.com_truecaller_android_sdk_truebutton);
        // Only usability decides whether a Truecaller client is created; the SDK button itself is
        // hidden on the next line in both branches.
        usable = trueButton.isUsable();
        trueButton.setVisibility(View.GONE);
        if (usable) {
            mTrueClient = new TrueClient(this, this);
            // The fixed nonce set here is replaced by generateRequestNonce in onResume.
            mTrueClient.setReqNonce("12345678Min");
            trueButton.setTrueClient(mTrueClient);
            btnStart.setVisibility(View.VISIBLE);

        } else {
            btnStart.setVisibility(View.GONE);
        }

        // The Truecaller start button stays hidden regardless of availability
        btnStart.setVisibility(View.GONE);
        // The listener stays attached, so the btnStart1 case in onClick calls mTrueClient
        // directly.
        btnStart.setOnClickListener(this);
    }


    /**
     * Initialize the values in component
     */
    private void initViews() {
        showPasswordBtn = (ImageView) findViewById(R.id.showPasswordBtn);
        passwordValidationMessage = (PCTextView) findViewById(R.id.passwordValidationMessage);
        phoneValidationMessage = (PCTextView) findViewById(R.id.phoneValidationMessage);
        phonelIdEditText = (EditText) findViewById(R.id.phonelIdEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        // The password starts masked, which matches the "eye_close" tag set on showPasswordBtn
        // below.
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        forgotPassword = (PCTextView) findViewById(R.id.forgotPassword);
        loginWithotp = (LinearLayout) findViewById(R.id.loginWithotp);
        btnStart = (RelativeLayout) findViewById(R.id.btnStart1);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        skipTextView = (TextView) findViewById(R.id.skipTextView);
        skipTextView.setOnClickListener(this);
        registerWithEmailTextView = (LinearLayout) findViewById(R.id.registerWithEmailTextView);
        continueAsGuest = (TextView) findViewById(R.id.continueAsGuest);
        registerWithEmailTextView.setOnClickListener(this);
        PCTextView allReadyAMemberTextView = (PCTextView) findViewById(R.id.allReadyAMemberTextView);
        continueAsGuest.setOnClickListener(this);
        allReadyAMemberTextView.setOnClickListener(this);
        // Spaces the letters of the sign-in label using the shared PCConstants spacing value.
        Util.applyLetterSpacing(allReadyAMemberTextView, getResources().getString(R.string.sign_in), PCConstants.LETTER_SPACING);

        // login using social network(facebook)
        RelativeLayout loginWithFacebookBtn = (RelativeLayout) findViewById(R.id.facebookButton);
        loginWithFacebookBtn.setOnClickListener(this);
        // login using social network(google plus)
        RelativeLayout loginWithGooglePlusBtn = (RelativeLayout) findViewById(R.id.googleButton);
        loginWithGooglePlusBtn.setOnClickListener(this);

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking data and caller name are forwarded so the reset flow can return to the
                // same destination.
                GoogleAnalyitics.setGAEventName(context, "Sign In", "Forgot Password", "Forgot Password Button Click");
                Intent i = new Intent(PCLoginActivity.this, PCForgotPasswordActivity.class);
                i.putExtra("ticket_booking_details", paymentIntentData);
                i.putExtra("activity_name", activityName);
                startActivity(i);
            }
        });
        loginWithotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyitics.setGAEventName(context, "Sign In", "Login with OTP", "Login with OTP Button Click");

                Intent i = new Intent(PCLoginActivity.this, PcUserLoginActivity.class);
                i.putExtra("ticket_booking_details", paymentIntentData);
                i.putExtra("activity_name", activityName);
                // The "type" extra selects OTP mode in PcUserLoginActivity; onOtpReceived sets the
                // same extra.
                i.putExtra("type", "otp");
                startActivity(i);
                if (activityName.equalsIgnoreCase("GrabABiteActivity")) {
                    PCLoginActivity.this.finish();
                }

            }
        });
        // The tag records the toggle state; "eye_open" means the text is shown in plain form.
        showPasswordBtn.setTag("eye_close");

        showPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between masked and plain text, then moves the cursor to the end
                // of the text; the length check skips setSelection when the field is empty.
                if (showPasswordBtn.getTag().equals("eye_open")) {
                    showPasswordBtn.setTag("eye_close");
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    if (passwordEditText.getText().length() > 0)
                        passwordEditText.setSelection(passwordEditText.getText().length());

                } else {
                    passwordEditText.setTransformationMethod(null);
                    showPasswordBtn.setTag("eye_open");
                    if (passwordEditText.getText().length() > 0)
                        passwordEditText.setSelection(passwordEditText.getText().length());
                }
            }
        });
        phonelIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the phone error at once, so a message from validateInputFields
                // disappears when the user starts typing.
                phoneValidationMessage.setText("");

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phonelIdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("hasFocus---" + hasFocus + "====" + phonelIdEditText.getText());
                // Net effect: the message is cleared on focus gain or when the field has text, so
                // it stays only when focus leaves an empty field.
                if (!phonelIdEditText.getText().toString().isEmpty()) {
                    phoneValidationMessage.setText("");
                }
                if (hasFocus) {
                    phoneValidationMessage.setText("");
                } else {
                    if (!phonelIdEditText.getText().toString().isEmpty()) {
                        phoneValidationMessage.setText("");
                    }
                }
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the password message is cleared only if the phone message is
                // non-empty; otherwise it keeps its current text.
                if (hasFocus) {
                    passwordValidationMessage.setText("");
                } else {
                    if (!phoneValidationMessage.getText().toString().isEmpty()) {
                        passwordValidationMessage.setText("");
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hint picker result: ids longer than 4 characters fill the phone field, and a leading
        // "+91" is dropped, e.g. "+911234567890" becomes "1234567890".
        if (requestCode == RC_HINT) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                // Any exception, such as missing data or credential, is swallowed so the rest of
                // the routing still runs.
                try {
                    if (!TextUtils.isEmpty(credential.getId()) && credential.getId().length() > 4) {
                        if (credential.getId().startsWith("+91")) {
                            phonelIdEditText.setText("" + credential.getId().substring(3, credential.getId().length()));
                        } else {
                            phonelIdEditText.setText("" + credential.getId());
                        }
                    }

                } catch (Exception e) {

                }
            }
        }

        // Truecaller looks at the result first; if it consumes it the method returns early and
        // skips the Google, Facebook and super handling.
        if (data != null) {
            // Important: Inform Truecaller Sdk about SSO intent result
            if (mTrueClient != null) {
                if (mTrueClient.onActivityResult(requestCode, resultCode, data)) {
                    return;
                }
            }
        }


        // handleSignInResult only registers on success; failures are only logged.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

        // Google token recovery; other results go to the Facebook callback manager
        if (requestCode == AUTH_CODE_REQUEST_CODE) {
            // Token retrieval is retried only after a successful recovery screen that returned
            // data.
            if (data != null && resultCode == RESULT_OK)
                new RetrieveTokenTask().execute(socialEmail, socialName, socialID);
        } else {
            // Every other request code with non-null data, RC_HINT and RC_SIGN_IN included, is
            // also passed to the Facebook callback manager.
            if (data != null)
                callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Provide facebook login
     */
    public void facebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        // WEB_ONLY makes the Facebook login run in a web dialog; the same behaviour is set again
        // in onClick before logging in.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY).registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        try {
                            AccessToken token = loginResult.getAccessToken();
                            facebookSessionToken = token.getToken();
                            // The Graph "me" request runs asynchronously, and registration happens
                            // only in its callback once the profile has arrived.
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject me, GraphResponse response) {
                                    if (me != null) {
                                        try {
                                            // Name and id are required: a missing key makes
                                            // getString throw JSONException, which is caught and
                                            // skips registration.
                                            socialName = me.getString("name");
                                            socialID = me.getString("id");
                                            PCApplication.getPreference().putString("facebook_user_id", socialID);
                                            if (me.has("gender")) {
                                                PCApplication.getPreference().putString("user_gender", me.getString("gender"));
                                            }
                                            // Email is optional; without it socialEmail keeps
                                            // whatever value it held before, an empty string on a
                                            // fresh screen.
                                            if (me.has("email"))
                                                socialEmail = me.getString("email");
                                            SocialLoginJson socialLoginJson = new SocialLoginJson();
                                            socialLoginJson.setSocialType("fb");
                                            socialLoginJson.setAccessToken(facebookSessionToken);
                                            socialLoginJson.setUserId(socialID);
                                            socialLoginJson.setUser_name(socialName);
                                            socialLoginJson.setEmail(socialEmail);
                                            socialLoginJson.setMobile_no(socialUserNumber);
                                            // The profile picture is built from the Facebook id by
                                            // createFacebookImageURL, not read from the Graph
                                            // response.
                                            socialLoginJson.setProfile_image(createFacebookImageURL(socialID));

                                            // The login type is stored before registerUser so it
                                            // is already in preferences when the server call
                                            // starts.
                                            PCApplication.getPreference().putString("loginType", "fb");
                                            ApiCall.registerUser(PCLoginActivity.this, socialLoginJson, null, null, "fb", paymentIntentData, activityName, errorLayout, PCLoginActivity.this);
                                        } catch (JSONException e) {
                                        }


                                    }
                                }
                            });

                            Bundle parameters = new Bundle();
                            // The requested fields must cover the keys read in onCompleted; gender
                            // and email are checked with has, while name and id are not.
                            parameters.putString("fields", "id,name,email,gender, birthday");
                            request.setParameters(parameters);
                            request.executeAsync();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Reinitialises the SDK and logs out so the next attempt starts without a
                        // cached Facebook session.
                        FacebookSdk.sdkInitialize(context.getApplicationContext());
                        LoginManager.getInstance().logOut();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        // Any Facebook error only shows a generic alert; the exception message is
                        // read but not shown.
                        DialogClass.alertDialog(PCLoginActivity.this, getString(R.string.problem_with_facebook_login_message));
                        String message = e.getMessage();

                    }
                });
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Receives connection failures from the auto-managed Google client configured in onCreate
        // and passes them to PlusActivity.
        super.onConnectionFailed(connectionResult);
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (mTrueClient != null) {
            // A new Truecaller request nonce is generated every time the screen resumes.
            mTruecallerRequestNonce = mTrueClient.generateRequestNonce();
        }

        try {
            // SDK init and app activation failures are only printed, so resuming continues.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this, getResources().getString(R.string.app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered only when a booking timer exists; the timer gets this activity as its
        // context, and onPause unregisters with the same null check.
        if (pcTimerBroadCast != null) {
            PCTimer.context = this;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.brabera.TimerBroadCast");
            registerReceiver(pcTimerBroadCast, filter);
        }
        FlurryAgent.onPageView();

    }

    @Override
    public void onSuccesProfileShared(@NonNull TrueProfile trueProfile) {
        // The display name is first and last name joined by a space.
        String userName = trueProfile.firstName + " " + trueProfile.lastName;
        String userNumber = trueProfile.phoneNumber;
        if (userNumber!=null&&userNumber.contains("+")) {
            userNumber = trueProfile.phoneNumber.substring(3);
            userNumber = userNumber.replaceAll("\\s+", "");
        }
        SocialLoginJson socialLoginJson = new SocialLoginJson();
        socialLoginJson.setSocialType("TC");
        socialLoginJson.setUser_name(userName);
        if (trueProfile.email != null)
            socialLoginJson.setEmail(trueProfile.email);
        else
            socialLoginJson.setEmail("");


        // Numbers with "+" lose their first three characters and then every non-digit, e.g. "+91
        // 12345 67890" becomes "1234567890"; other numbers only lose non-digits. The same digits
        // are sent as mobile number, access token and user id.
        if (trueProfile.phoneNumber.contains("+")) {
            userNumber = trueProfile.phoneNumber.substring(3);
            userNumber = userNumber.replaceAll("\\s+", "");
            userNumber = userNumber.replaceAll("\\D+", "");
            socialLoginJson.setMobile_no(trueProfile.phoneNumber.substring(3).replaceAll("\\D+", ""));
            socialLoginJson.setAccessToken(trueProfile.phoneNumber.substring(3).replaceAll("\\D+", ""));
            socialLoginJson.setUserId(trueProfile.phoneNumber.substring(3).replaceAll("\\D+", ""));

        } else {
            userNumber = trueProfile.phoneNumber.replaceAll("\\s+", "");
            userNumber = userNumber.replaceAll("\\D+", "");
            socialLoginJson.setMobile_no(trueProfile.phoneNumber.replaceAll("\\D+", ""));
            socialLoginJson.setAccessToken(trueProfile.phoneNumber.replaceAll("\\D+", ""));
            socialLoginJson.setUserId(trueProfile.phoneNumber.replaceAll("\\D+", ""));
        }

        // A missing avatar or email is sent as an empty string rather than null.
        if (trueProfile.avatarUrl != null) {
            socialLoginJson.setProfile_image(trueProfile.avatarUrl);
        } else
            socialLoginJson.setProfile_image("");

        PCApplication.getPreference().putString("loginType", "TC");
        ApiCall.registerUser(PCLoginActivity.this, socialLoginJson, null, null, "TC", paymentIntentData, activityName, errorLayout, PCLoginActivity.this);

    }

    @Override
    public void onFailureProfileShared(@NonNull TrueError trueError) {
        // Only error type 10 shows an alert; every other Truecaller failure is silent.
        if (trueError.getErrorType() == 10)
            DialogClass.alertDialog(PCLoginActivity.this, "Failed to get your information from Truecaller.");

    }

    /**
     * Handles clicks on the login screen buttons
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skipTextView:
                GoogleAnalyitics.setGAEventName(context, "Sign In", "Skip", "Skip Button Click");
                Bundle bundle1 = new Bundle();
                bundle1.putString("method", "Skip Button");
                FirebaseEvent.hitEvent(context, "login", bundle1);
                try {
                // With an active booking session skip behaves like back and only shows the
                // warning.
                if(isSessionActive){
                    warningAlert();
                } else {
                    // The banner is requested on skip unless login was opened after logout; from
                    // is then cleared so later skips request it again.
                    if (!from.equalsIgnoreCase("logout")){
                        PCApplication.loadBanner = true;
                    }
                    from = "";
                    // With no selected city stored, skip goes to location setup first; otherwise
                    // ActivityCallBack picks the destination from the booking data and caller
                    // name.
                    if (PCApplication.getPreference().getString("selectedCityId") == null || TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId"))) {
                        Intent intent = new Intent(PCLoginActivity.this, PCLocationEnableActivity.class);
                        intent.putExtra("activity_name", activityName);
                        startActivity(intent);
                    } else
                        ActivityCallBack.startActivityName(PCLoginActivity.this, paymentIntentData, activityName);
                }

                }catch (Exception e){
                }
                break;
            case R.id.facebookButton:
                GoogleAnalyitics.setGAEventName(context, "Sign In", "Facebook", "Facebook Button Click");
                // The network check runs before the Facebook login; the Google button starts
                // sign-in without it.
                if (!Util.isNetworkAvailable(context)) {
                    DialogClass.alertDialog(context, context.getResources().getString(R.string.network_error));
                } else {
                    // The requested permissions provide the email that the Graph request asks for.
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY).logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                }
                break;
            case R.id.googleButton:
                GoogleAnalyitics.setGAEventName(context, "Sign In", "Google", "Google Button Click");
                GooglePlus();
                break;
            case R.id.allReadyAMemberTextView:

                // Password login; validation and the server call happen in signInButtonClick.
                signInButtonClick();
                break;
            case R.id.continueAsGuest:
                GoogleAnalyitics.setGAEventName(context, "Sign In", "Login With Guest", "Login With Guest Click");
                Bundle bundle2 = new Bundle();
                bundle2.putString("method", "Login With Guest");
                FirebaseEvent.hitEvent(context, "login", bundle2);

                // The guest login type is stored before opening registration, which also gets it
                // as an extra with password entry hidden.
                PCApplication.getPreference().putString("loginType", "guest");
                Intent intent = new Intent(PCLoginActivity.this, PcRegistrationActivity.class);
                intent.putExtra("ticket_booking_details", paymentIntentData);
                intent.putExtra("loginType", "guest");
                intent.putExtra("activity_name", activityName);
                intent.putExtra("should_password_visible", false);
                startActivity(intent);
                if (activityName.equalsIgnoreCase("GrabABiteActivity")) {
                    PCLoginActivity.this.finish();
                }
                break;
            case R.id.btnStart1:
                GoogleAnalyitics.setGAEventName(context, "Sign In", "True-Caller", "True-Caller Button Click");

                // Asks the Truecaller SDK for the profile; the answer arrives in
                // onSuccesProfileShared or onFailureProfileShared.
                mTrueClient.getTruecallerUserProfile(this);

                break;
            case R.id.registerWithEmailTextView:
                GoogleAnalyitics.setGAEventName(context, "Sign In", "Don\u2019t have an account sign up", "Don\u2019t have an account sign up");
                Bundle bundle = new Bundle();
                bundle.putString("method", "Don’t have an account sign up");
                FirebaseEvent.hitEvent(context, "login", bundle);

                Intent intent1 = new Intent(PCLoginActivity.this, PcRegistrationActivity.class);
                PCApplication.getPreference().putString("loginType", "registerEmail");
                intent1.putExtra("ticket_booking_details", paymentIntentData);
                intent1.putExtra("activity_name", activityName);
                intent1.putExtra("loginType", "registerEmail");
                // Email registration opens the same registration screen as the guest path, but
                // with password entry visible.
                intent1.putExtra("should_password_visible", true);
                startActivity(intent1);
                if (activityName.equalsIgnoreCase("GrabABiteActivity")) {
                    PCLoginActivity.this.finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Signs in to Google once the requested permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Google sign-in starts only when exactly one result came back for this request code and
        // it was granted.
        if (requestCode == permsRequestCode && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            singInToGoogle();
        }
    }

    @Override
    public void onRefereshClick() {

    }

    /**
     * Handles an incoming OTP by preparing PcUserLoginActivity in OTP mode and opening it only
     * after the user confirms the dialog.
     */
    @Override
    public void onOtpReceived(String message) {
        System.out.println("message---" + activityName);
        GoogleAnalyitics.setGAEventName(context, "Sign In", "Login with OTP", "Login with OTP Button Click");
        Intent i = new Intent(PCLoginActivity.this, PcUserLoginActivity.class);
        i.putExtra("ticket_booking_details", paymentIntentData);
        i.putExtra("activity_name", activityName);
        i.putExtra("type", "otp");
        // The message is split at its first hyphen: the part before goes to the next screen and
        // the rest is the dialog text, e.g. "1234-Use this code" gives "1234" and "Use this code".
        // A message without a hyphen makes index 1 throw.
        i.putExtra("message", message.split("-", 2)[0]);
        // The typed number is forwarded only when it is non-blank after trimming, so the next
        // screen can prefill it.
        if (!TextUtils.isEmpty(phonelIdEditText.getText().toString().trim()))
            i.putExtra("phone_number", phonelIdEditText.getText().toString().trim());
        final Intent finalI = i;
        new PCOkDialog(this, message.split("-", 2)[1], getString(R.string.ok), new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                startActivity(finalI);
                if (activityName.equalsIgnoreCase("GrabABiteActivity")) {
                    PCLoginActivity.this.finish();
                }

            }
        }).show();
    }

    /**
     * facebook user image
     */
    public String createFacebookImageURL(String facebookID1) {
        // Builds the large Facebook Graph picture address for the given user id by concatenation;
        // no request is made here.
        return ("http://graph.facebook.com/" + facebookID1 + "/picture?type=large");
    }

    /**
     * google user image
     */
    public String creatPlusImageURL(String googlePID1) {
        // Builds a Google profile photo address with size 100 for the given id by concatenation.
        return ("https://plus.google.com/s2/photos/profile/" + googlePID1 + "?sz=100");
    }

    /**
     * Retrieves a Google OAuth token and registers the user with it
     */
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {
        String accountName;
        String personName;
        String id;

        @Override
        protected String doInBackground(String... data) {
            try {
                accountName = data[0];
                personName = data[1];
                // Writes the name into the shared socialName field, which onPostExecute reads when
                // building the JSON.
                socialName = personName;
                id = data[2];
                String scope = "oauth2:https://www.googleapis.com/auth/plus.login profile";

                return GoogleAuthUtil.getToken(getApplicationContext(), accountName, scope);
            } catch (UserRecoverableAuthException e1) {
                // A recoverable error launches the consent screen; onActivityResult runs the task
                // again when it returns with AUTH_CODE_REQUEST_CODE.
                startActivityForResult(e1.getIntent(), AUTH_CODE_REQUEST_CODE);
            } catch (Exception e2) {
            }
            // Recovery and all other failures return an empty token, which onPostExecute treats as
            // nothing to register.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only a non-empty token triggers registration; id, email and image are read from the
            // shared fields, not from this task's own fields.
            if (s != null && !s.equals("")) {
                try {
                    SocialLoginJson socialLoginJson = new SocialLoginJson();
                    socialLoginJson.setSocialType("gplus");
                    socialLoginJson.setAccessToken(s);
                    socialLoginJson.setUserId(socialID);
                    socialLoginJson.setUser_name(socialName);
                    socialLoginJson.setEmail(socialEmail);
                    socialLoginJson.setMobile_no(socialUserNumber);
                    socialLoginJson.setProfile_image(socialProfileImage);

                    PCApplication.getPreference().putString("loginType", "gplus");
                    ApiCall.registerUser(PCLoginActivity.this, socialLoginJson, null, null, "gplus", paymentIntentData, activityName, errorLayout, PCLoginActivity.this);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pcTimerBroadCast != null) {
            // Mirrors the registration in onResume, so the receiver is active only while the
            // screen is in the foreground.
            unregisterReceiver(pcTimerBroadCast);
        }

    }
    @Override
    public void onBackPressed() {
        // During an active booking session back does not leave; the user must confirm in
        // warningAlert.
        if (isSessionActive) {
            warningAlert();
        } else {
            finish();
        }

    }
    public void warningAlert() {
        // OK clears the stack back to the landing screen with the banner requested; Cancel does
        // nothing and keeps the user on this screen.
        new PCOkCancelDialog(this, getString(R.string.booking_not_complete), getString(R.string.ok), getString(R.string.cancel), new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                Intent intent = new Intent(context, PCLandingActivity.class);
                PCApplication.loadBanner = true;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, new OnNegativeButtonClick() {
            @Override
            public void onPressed() {

            }
        }).show();
    }
    /**
     * The first parameter is the mobile number; the request uses type "pvr" with a UserLogin and
     * no social JSON.
     */
    private void signIn(String userType, String userPassword) {
        UserLogin userLogin = new UserLogin();
        userLogin.setPassword(userPassword);
        userLogin.setMobile_no(userType);
        ApiCall.registerUser(PCLoginActivity.this, null, userLogin, null, "pvr", paymentIntentData, activityName, errorLayout, this);
    }

    /**
     * sign in button click
     */
    public void signInButtonClick() {
        if (validateInputFields()) {
            GoogleAnalyitics.setGAEventName(context, "Sign In", "Login With Password", "Login Button Click");
            // The password is trimmed before sending, while the phone number is sent as typed.
            signIn(phonelIdEditText.getText().toString(), passwordEditText.getText().toString().trim());
        }
    }

    /**
     * validation field
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean validateInputFields() {

        // Sets the phone message and returns true only when the phone field has text and passes
        // validateNumber; the password field is not checked here.
        if (!InputTextValidator.hasText(phonelIdEditText)) {
            phoneValidationMessage.setText(getString(R.string.mobile_msg_required));
        }
        if (!InputTextValidator.validateNumber(phonelIdEditText)) {
            // A failed number check on a blank field shows the required message, so the required
            // text is shown instead of the invalid text.
            if (phonelIdEditText.getText().toString().trim().isEmpty()) {
                phoneValidationMessage.setText(getString(R.string.mobile_msg_required));
            } else {
                phoneValidationMessage.setText(getString(R.string.mobile_msg_invalid));
            }

        }

        if (!InputTextValidator.hasText(phonelIdEditText) || !InputTextValidator.validateNumber(phonelIdEditText)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * this method is for google plus login
     */
    public void GooglePlus() {
        // A cached Google session is handled at once, otherwise a callback waits for the silent
        // result; in both cases the interactive sign-in intent is still started below, and its
        // result comes back as RC_SIGN_IN.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            Pvrlog.write("Got cached sign-in", "");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // Wait for the silent sign-in to finish
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On success, copies the account name, photo, email and id into the shared fields and
     * registers with the Google ID token as the access token. Failures are only logged, and any
     * exception, such as a null result, is swallowed.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            Pvrlog.write("handleSignInResult:", result.isSuccess() + "");
            Pvrlog.write("handleSignInResult:", result.getStatus().getStatusMessage() + "");
            Pvrlog.write("handleSignInResult:", result.getStatus() + "");
            if (result.isSuccess()) {
                // Signed in successfully; register the account with the server.
                GoogleSignInAccount acct = result.getSignInAccount();
                Pvrlog.write("display name: ", acct.getDisplayName() + "");
                socialName = acct.getDisplayName();
                String personName = acct.getDisplayName();
                String personGivenName = acct.getFamilyName();
                // Without a photo, socialProfileImage keeps its previous value.
                if (acct.getPhotoUrl() != null)
                    socialProfileImage = acct.getPhotoUrl().toString();
                socialEmail = acct.getEmail();
                socialID = acct.getId();
                String idToken = acct.getIdToken();

                SocialLoginJson socialLoginJson = new SocialLoginJson();
                socialLoginJson.setSocialType("gplus");
                socialLoginJson.setAccessToken(idToken);
                socialLoginJson.setUserId(socialID);
                socialLoginJson.setUser_name(socialName);
                socialLoginJson.setEmail(socialEmail);
                socialLoginJson.setMobile_no(socialUserNumber);
                socialLoginJson.setProfile_image(socialProfileImage);

                PCApplication.getPreference().putString("loginType", "gplus");
                ApiCall.registerUser(PCLoginActivity.this, socialLoginJson, null, null, "gplus", paymentIntentData, activityName, errorLayout, this);

            }
        } catch (Exception e) {
        }
    }

    private void signOut() {
        // Signs the Google client out; the result status is not checked.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The hint picker is requested on every start, including when the user returns to this
        // screen from another one.
        showHint();
    }

    private void showHint() {
        // Asks the credentials API for phone-number hints in a sign-in picker with a cancel
        // button; the choice returns to onActivityResult as RC_HINT.
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setPrompt(CredentialPickerConfig.Prompt.SIGN_IN)
                        .setShowCancelButton(true)
                        .build())
                .setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent mCredentialsPickerIntent =
                Auth.CredentialsApi.getHintPickerIntent(
                        mGoogleApiClient, hintRequest);
        // If the picker cannot be started the exception is ignored and the phone field stays
        // empty.
        try {
            startIntentSenderForResult(
                    mCredentialsPickerIntent.getIntentSender(), RC_HINT, null, 0, 0, 0);

        } catch (IntentSender.SendIntentException e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the static from value whenever the screen stops, so a "logout" origin applies
        // only to the current visit.
        from = "";
    }
}
