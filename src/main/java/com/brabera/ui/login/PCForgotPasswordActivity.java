/*
 * Runs a two-step password recovery screen: the user enters a mobile number to request a one-time
 * code, then enters that code with a new password to reset and be logged in. View tags hold the
 * screen's state. The check image's tag decides whether the code and password rows are shown, and
 * the send button's tag decides whether a click requests a code or submits the reset. Both
 * requests are form posts through VolleyHelper. An unauthorized or forbidden status refreshes the
 * auth token and repeats the request, and a successful reset stores the returned profile in app
 * preferences and routes onward. SMS User Consent fills the code field: consent starts at creation
 * and on resend, a receiver registered in onStart launches the consent screen, and
 * onActivityResult extracts six digits.
 */
package com.brabera.ui.login;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.sessiontimer.PCTimer;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.location.activity.PCLocationEnableActivity;
import com.brabera.ui.login.dao.ForgotPassword;
import com.brabera.ui.login.dao.ResetPassword;
import com.brabera.ui.login.dao.SocialResponse;
import com.brabera.ui.login.utilites.ActivityCallBack;
import com.brabera.ui.login.utilites.SmsBroadcastReceiver;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.FontClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, touch, text-change, refresh and dialog-button listener, so one instance
 * receives the callbacks of every view wired in initView and of each dialog or error handler that
 * is given this.
 */
public class PCForgotPasswordActivity extends PCBaseActivity implements View.OnClickListener, ViewRefreshListener,
        View.OnTouchListener, TextWatcher, OnPositiveButtonClick {
    /**
     * Holds only the code-sent dialog built in the resend case; onPressed dismisses it, so it has
     * to be set by the time this activity's onPressed fires.
     */
    PCOkDialog alertDailog;
    private EditText emailAddressEditText;
    private EditText mobileEditText;
    EditText otpEditText;
    private EditText newPasswordEditText;
    LinearLayout mobileBox;
    private PCTextView emailValidationMessage, mobileValidationMessage, passwordValidationMessage, otpValidationMessage;
    private ImageView showPasswordBtn, checkUncheckImageview;
    /**
     * Reassigned by every request; each request's callbacks dismiss or hand on whichever dialog
     * the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    RelativeLayout passwordView, otpLayout, passwordLayout;
    /**
     * Both fields are bound to the same erroLayout view in initView; errorLayout goes to the
     * session timer and rlInternetLayout to the error handlers.
     */
    RelativeLayout rlInternetLayout, errorLayout;
    private PCTextView sendOTP;
    /**
     * Created only when booking data is in the intent; onResume and onPause register and
     * unregister it only when it is non-null.
     */
    PCTimerBroadCast pcTimerBroadCast;
    /**
     * Booking context forwarded to the next screen after a successful reset; stays null when the
     * intent has no ticket_booking_details extra.
     */
    PaymentIntentData paymentIntentData = null;
    /**
     * Forwarded with the booking data when choosing the next screen; empty when the intent has no
     * activity_name extra.
     */
    String activityName = "";
    /**
     * Request code for the SMS consent screen; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int REQ_USER_CONSENT = 200;
    /**
     * Recreated on every onStart and unregistered in onStop.
     */
    SmsBroadcastReceiver smsBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Forget_Password_Screen);
        setContentView(R.layout.activity_forgot_password);
        NotifyVisitorEvent.showInAppNoti(this);
        initHeader();
        initView();
        // Booking data must be read before the timer receiver is built, because the receiver's
        // cinema, transaction, payment type and booking IDs all come from it.
        if (getIntent().hasExtra("ticket_booking_details")) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        }
        if (paymentIntentData != null)
            pcTimerBroadCast = new PCTimerBroadCast(errorLayout, this, paymentIntentData.getCinemaID(),
                    paymentIntentData.getTransactionID(), paymentIntentData.getPaymentType(),
                    paymentIntentData.getBookingID());
        if (getIntent().hasExtra("activity_name"))
            activityName = getIntent().getStringExtra("activity_name");
        // Starts watching for a code SMS as soon as the screen opens; the resend action starts it
        // again.
        startSmsUserConsent();

    }

    private void initHeader() {
        CommonToolBar1 toolbar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolbar.title, getResources().getString(R.string.forgotPasswordHeader), 0);
        // The toolbar's back arrow simply closes this screen.
        toolbar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        passwordView = (RelativeLayout) findViewById(R.id.passwordView);
        mobileBox = (LinearLayout) findViewById(R.id.mobileBox);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        TextView resentOtp = (TextView) findViewById(R.id.resendOTP);
        PCTextView name = (PCTextView) findViewById(R.id.nameValidationMessage);
        emailValidationMessage = (PCTextView) findViewById(R.id.emailValidationMessage);
        mobileValidationMessage = (PCTextView) findViewById(R.id.mobileValidationMessage);
        passwordValidationMessage = (PCTextView) findViewById(R.id.forgotPasswordMessage);
        otpValidationMessage = (PCTextView) findViewById(R.id.otpValidationMessage);
        PCTextView policy = (PCTextView) findViewById(R.id.forgotPasswordMessage);
        PCTextView alreadyHaveCode = (PCTextView) findViewById(R.id.alreadyHaveOTP);
        sendOTP = (PCTextView) findViewById(R.id.sendOTP);
        Util.applyLetterSpacing(sendOTP, getResources().getString(R.string.sendOTP), 0);
        // The tag, not the visible text, records which action the button performs; it starts on
        // the code-request action.
        sendOTP.setTag(getResources().getString(R.string.sendOTP));
        emailAddressEditText = (EditText) findViewById(R.id.emailAddressEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        otpEditText = (EditText) findViewById(R.id.otpEditText);
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        showPasswordBtn = (ImageView) findViewById(R.id.showPasswordBtn);
        checkUncheckImageview = (ImageView) findViewById(R.id.checkUncheckImageview);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        passwordLayout = (RelativeLayout) findViewById(R.id.passwordLayout);
        otpLayout = (RelativeLayout) findViewById(R.id.otpLayout);
        // Tags hold toggle state: eye_close means the password is masked, and uncheck means the
        // code and password rows are hidden.
        showPasswordBtn.setTag("eye_close");
        checkUncheckImageview.setTag("uncheck");
        sendOTP.setOnClickListener(this);
        showPasswordBtn.setOnClickListener(this);
        checkUncheckImageview.setOnClickListener(this);
        alreadyHaveCode.setOnClickListener(this);
        otpEditText.setOnClickListener(this);
        // Edits to the mobile field reach the TextWatcher methods at the end of this class.
        mobileEditText.addTextChangedListener(this);

        // Underlines the whole resend label, from index 0 to the string's length.
        String string = getString(R.string.resendOTP);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        resentOtp.setText(spannableString);
        resentOtp.setOnClickListener(this);

        FontClass.sethelveticaNeueRegular(emailAddressEditText);
        FontClass.sethelveticaNeueRegular(mobileEditText);
        FontClass.sethelveticaNeueRegular(otpEditText);
        FontClass.sethelveticaNeueRegular(newPasswordEditText);

        // Focus styling: gaining focus clears the error and highlights the box. Losing focus keeps
        // the highlight only when text is present and otherwise falls back to the default look.
        // The mobile field styles its surrounding mobileBox rather than itself.
        mobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mobileValidationMessage.setText("");
                    mobileBox.setBackgroundResource(R.drawable.select_yellow_white);
                } else {
                    if (!mobileEditText.getText().toString().isEmpty()) {
                        mobileValidationMessage.setText("");
                        mobileBox.setBackgroundResource(R.drawable.select_yellow_white);
                    } else {
                        mobileBox.setBackgroundResource(R.drawable.edittext_default_selector);
                    }
                }
            }
        });

        // Same focus rules as the mobile field, but the code field styles its own background.
        otpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    otpValidationMessage.setText("");
                    otpEditText.setBackgroundResource(R.drawable.select_yellow_white);
                } else {
                    if (!otpEditText.getText().toString().isEmpty()) {
                        otpValidationMessage.setText("");
                        otpEditText.setBackgroundResource(R.drawable.select_yellow_white);
                    } else {
                        otpEditText.setBackgroundResource(R.drawable.edittext_default_selector);
                    }
                }
            }
        });

        // Same focus rules; the password field's highlight and default look are applied to its
        // passwordView container.
        newPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordValidationMessage.setText("");
                    passwordView.setBackgroundResource(R.drawable.select_yellow_white);
                } else {
                    if (!newPasswordEditText.getText().toString().isEmpty()) {
                        passwordValidationMessage.setText("");
                        passwordView.setBackgroundResource(R.drawable.select_yellow_white);
                    } else {
                        passwordView.setBackgroundResource(R.drawable.edittext_default_selector);
                    }
                }
            }
        });


    }


    /**
     * Dispatches by view id. The two toggle cases and the code-request path all rewrite the same
     * tags, and those tags decide what the send button does next.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The already-have-code label flips the same state as the check image. For example,
            // from uncheck it shows the code and password rows, swaps in the checked image and
            // relabels the send button with singin_text.
            case R.id.alreadyHaveOTP:
                if (checkUncheckImageview.getTag().equals("check")) {
                    otpLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                    checkUncheckImageview.setImageResource(R.drawable.uncheck_otp);
                    Util.applyLetterSpacing(sendOTP, getString(R.string.sendOTP), 0);
                    sendOTP.setTag(getResources().getString(R.string.sendOTP));
                    checkUncheckImageview.setTag("uncheck");
                } else {
                    otpLayout.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    checkUncheckImageview.setImageResource(R.drawable.check_otp);
                    // Unlike the check-image case below, this relabel applies
                    // PCConstants.LETTER_SPACING instead of 0.
                    Util.applyLetterSpacing(sendOTP, getString(R.string.singin_text), PCConstants.LETTER_SPACING);
                    sendOTP.setTag(getResources().getString(R.string.singin_text));
                    checkUncheckImageview.setTag("check");
                }
                break;

            case R.id.checkUncheckImageview:
                if (checkUncheckImageview.getTag().equals("check")) {
                    otpLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                    checkUncheckImageview.setImageResource(R.drawable.uncheck_otp);
                    Util.applyLetterSpacing(sendOTP, getString(R.string.sendOTP), 0);
                    sendOTP.setTag(getResources().getString(R.string.sendOTP));
                    checkUncheckImageview.setTag("uncheck");
                } else {
                    otpLayout.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    checkUncheckImageview.setImageResource(R.drawable.check_otp);
                    Util.applyLetterSpacing(sendOTP, getString(R.string.singin_text), 0);
                    sendOTP.setTag(getResources().getString(R.string.singin_text));
                    checkUncheckImageview.setTag("check");
                }
                break;

            // Resend validates only the mobile number, fires the code request and restarts SMS
            // consent. It then shows the code-sent dialog right away, before the request's
            // response arrives.
            case R.id.resendOTP:
                if (validateInputFieldsForgotPassword()) {
                    ForgotPassword detail = getUserDetail();
                    if (detail != null) {
                        forgotPassword(detail);
                    }
                    startSmsUserConsent();
                    alertDailog = new PCOkDialog(this, getResources().getString(R.string.otp_sent),
                            getResources().getString(R.string.ok), this);
                    alertDailog.show();

                }
                break;

            case R.id.sendOTP: {
                // Submits the reset when the button's tag equals the sign_in_text string; any
                // other tag requests a code instead.
                if (sendOTP.getTag().toString().equalsIgnoreCase(getString(R.string.sign_in_text))) {
                    if (validateInputFieldsResetPassword()) {
                        ResetPassword detail = getUserNewDetail();
                        if (detail != null) {
                            resetPassword(detail);
                        }
                    }
                } else {
                    if (validateInputFieldsForgotPassword()) {
                        ForgotPassword detail = getUserDetail();
                        if (detail != null) {
                            forgotPassword(detail);
                        }
                    }
                }
                break;
            }

            // eye_open means the password is shown as plain text; each tap flips both the masking
            // and the tag.
            case R.id.showPasswordBtn: {
                if (showPasswordBtn.getTag().equals("eye_open")) {
                    showPasswordBtn.setTag("eye_close");
                    newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    if (newPasswordEditText.getText().length() > 0) {
                        // Puts the cursor back at the end of the text after the transformation
                        // change; an empty field is skipped because there is nothing to move past.
                        newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                    }
                } else {
                    // A null transformation shows the characters as typed.
                    newPasswordEditText.setTransformationMethod(null);
                    showPasswordBtn.setTag("eye_open");
                    if (newPasswordEditText.getText().length() > 0) {
                        newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                    }
                }
            }
            break;
        }
    }

    /**
     * Runs every check without stopping at the first failure, so all bad fields turn red with
     * messages at once, and then recomputes the same checks for the result. An empty field gets
     * the required message. A non-empty but rejected phone gets the invalid message; for example,
     * a mobile that validatePhone rejects shows mobile_msg_invalid.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean validateInputFieldsResetPassword() {
        if (!InputTextValidator.hasText(mobileEditText)) {
            mobileBox.setBackgroundResource(R.drawable.select_red_white);
            mobileValidationMessage.setText(getString(R.string.mobile_msg_required));
        }
        if (!InputTextValidator.hasText(otpEditText)) {
            otpEditText.setBackgroundResource(R.drawable.select_red_white);
            otpValidationMessage.setText(getString(R.string.otp_msg_required));
        }
        if (!InputTextValidator.hasText(newPasswordEditText)) {
            passwordView.setBackgroundResource(R.drawable.select_red_white);
            passwordValidationMessage.setText(getString(R.string.password_msg_required));
        }
        // The trim check picks the wording: a blank or spaces-only password gets the required
        // text, and anything else gets the invalid text.
        if (!InputTextValidator.validatePassword(newPasswordEditText)) {
            passwordView.setBackgroundResource(R.drawable.select_red_white);
            if (newPasswordEditText.getText().toString().trim().isEmpty()) {
                passwordValidationMessage.setText(getString(R.string.password_msg_required));
            } else {
                passwordValidationMessage.setText(getString(R.string.password_msg_invalid));
            }
        }
        if (!InputTextValidator.validatePhone(mobileEditText)) {
            mobileBox.setBackgroundResource(R.drawable.select_red_white);
            if (mobileEditText.getText().toString().trim().isEmpty()) {
                mobileValidationMessage.setText(getString(R.string.mobile_msg_required));
            } else {
                mobileValidationMessage.setText(getString(R.string.mobile_msg_invalid));
            }
        }
        // The result repeats the checks instead of tracking flags, so it is true only when all
        // five pass; the email field takes no part.
        return InputTextValidator
                .hasText(mobileEditText) && InputTextValidator.hasText(otpEditText) && InputTextValidator.hasText(
                newPasswordEditText) && InputTextValidator.validatePassword(
                newPasswordEditText) && InputTextValidator.validatePhone(mobileEditText);
    }

    /**
     * Only the mobile number is checked before a code request, using the same marking rules as the
     * reset validation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean validateInputFieldsForgotPassword() {
        if (!InputTextValidator.hasText(mobileEditText)) {
            mobileBox.setBackgroundResource(R.drawable.select_red_white);
            mobileValidationMessage.setText(getString(R.string.mobile_msg_required));
        }
        if (!InputTextValidator.validatePhone(mobileEditText)) {
            mobileBox.setBackgroundResource(R.drawable.select_red_white);
            if (mobileEditText.getText().toString().trim().isEmpty()) {
                mobileValidationMessage.setText(getString(R.string.mobile_msg_required));
            } else {
                mobileValidationMessage.setText(getString(R.string.mobile_msg_invalid));
            }
        }
        return InputTextValidator.hasText(mobileEditText) && InputTextValidator.validatePhone(
                mobileEditText);
    }

    /**
     * The email is trimmed but the mobile is sent as typed. The email may be empty, since no
     * validation here looks at it.
     */
    private ForgotPassword getUserDetail() {
        ForgotPassword detail = new ForgotPassword();
        detail.setEmail(emailAddressEditText.getText().toString().trim());
        detail.setMobile_no(mobileEditText.getText().toString());
        return detail;
    }

    /**
     * Carries all four inputs for the reset; the code goes out as typed while the password and
     * email are trimmed.
     */
    private ResetPassword getUserNewDetail() {
        ResetPassword detail = new ResetPassword();
        detail.setEmail(emailAddressEditText.getText().toString().trim());
        detail.setMobile_no(mobileEditText.getText().toString());
        detail.setOtp(otpEditText.getText().toString());
        detail.setPassword(newPasswordEditText.getText().toString().trim());
        return detail;
    }

    /**
     * Posts the email and mobile as form fields to the forgot-password endpoint. On a Success
     * status the screen switches to the reset step: the code and password rows appear, the check
     * image and tags move to the checked state, and focus jumps to the code field. Any other
     * status goes to PCApiErrorHandler with the server's code and message. A body that cannot be
     * parsed, or one with no status, ends in the something-wrong dialog through the catch.
     */
    private void forgetPass(final ForgotPassword detail) {
        Gson gson = new Gson();
        // Shown before the request is posted and dismissed first thing in requestCompleted.
        progressDialog = DialogClass.getProgressDialog(this, "", "Please wait..");
        String params = gson.toJson(detail);
        // The request sends this map, keyed email and mobile.
        ConcurrentHashMap<String, String> params1 = new ConcurrentHashMap<String, String>();
        params1.put("email", detail.getEmail());
        params1.put("mobile", detail.getMobile_no());
        VolleyHelper.postRequestVolley(getBaseContext(), new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                try {
                    Pvrlog.write("forget pass res", response.toString());
                    // Dismissed before parsing, so a parse failure still clears the spinner.
                    DialogClass.dismissDialog(progressDialog);
                    Gson gson = new Gson();
                    SocialResponse socialResponse = gson.fromJson(response, SocialResponse.class);
                    if (socialResponse.getStatus().equalsIgnoreCase("Success")) {
                        otpLayout.setVisibility(View.VISIBLE);
                        passwordLayout.setVisibility(View.VISIBLE);
                        checkUncheckImageview.setImageResource(R.drawable.check_otp);
                        Util.applyLetterSpacing(sendOTP, getString(R.string.singin_text), 0);
                        sendOTP.setTag(getResources().getString(R.string.singin_text));
                        checkUncheckImageview.setTag("check");
                        otpEditText.requestFocus();
                    } else {
                        Integer msg = socialResponse.getCode();
                        String errorMessage = socialResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(msg, errorMessage,
                                PCForgotPasswordActivity.this, progressDialog, rlInternetLayout,
                                PCForgotPasswordActivity.this, null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PCForgotPasswordActivity.this, getString(R.string.something_wrong),
                            getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestId) {
                Pvrlog.write("forget pass err", error.toString());
                // On an unauthorized or forbidden status the auth token is refreshed and the same
                // request is repeated with the same detail. If the refresh fails, the server error
                // view is shown instead.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED ||
                        error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    final VolleyError err = error;
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                forgotPassword(detail);
                            } else {
                                ErrorViewHandler.serverErrorDialog(err, rlInternetLayout,
                                        PCForgotPasswordActivity.this, null, PCForgotPasswordActivity.this, progressDialog);
                            }
                        }
                    }, PCForgotPasswordActivity.this);
                } else {
                    // Any other failure, including one that has no network response, goes straight
                    // to the server error view.
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout,
                            PCForgotPasswordActivity.this, null, PCForgotPasswordActivity.this, progressDialog);
                }

            }
        }, PCApi.FORGOTPASSWORD, params1, 1, "", progressDialog);

    }

    /**
     * Entry point used by the click handlers, the refresh handler and the token-refresh retry.
     */
    private void forgotPassword(final ForgotPassword detail) {
        forgetPass(detail);
    }

    /**
     * Posts the email, mobile, password and the code (under the key authcode) to the reset
     * endpoint. On success it treats the user as logged in and leaves this screen.
     */
    void reset(final ResetPassword details) {
        Gson gson = new Gson();
        progressDialog = DialogClass.getProgressDialog(this, "", "Please wait..");
        String params = gson.toJson(details);
        ConcurrentHashMap<String, String> params1 = new ConcurrentHashMap<String, String>();
        params1.put("email", details.getEmail());
        params1.put("mobile", details.getMobile_no());
        params1.put("password", details.getPassword());
        params1.put("authcode", details.getOtp());

        VolleyHelper.postRequestVolley(PCForgotPasswordActivity.this, new VolleyInterface() {

            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String responce, int requestId) {
                // Dismissed before parsing, so every outcome below starts with the spinner gone.
                DialogClass.dismissDialog(progressDialog);
                Gson gson = new Gson();
                SocialResponse response1 = null;
                boolean flag = false;
                // This first parse only decides whether the body is valid JSON for SocialResponse;
                // the second parse below produces the object that is actually used.
                try {
                    response1 = gson.fromJson(responce, SocialResponse.class);
                } catch (IllegalStateException ex) {
                    flag = true;
                } catch (JsonSyntaxException exception) {
                    flag = true;
                }
                if (flag) {
                    new PCOkDialog(PCForgotPasswordActivity.this, getString(R.string.something_wrong),
                            getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                } else {
                    try {
                        SocialResponse socialResponse = gson.fromJson(responce, SocialResponse.class);
                        // Success logs the user in locally: it fires the login analytics event,
                        // writes the returned profile fields into app preferences and then routes
                        // to the next screen.
                        if (socialResponse.getStatus().equalsIgnoreCase("Success")) {

                            Bundle bundle=new Bundle();
                            bundle.putString("method","Forgot Password");
                            FirebaseEvent.hitEvent(PCForgotPasswordActivity.this,"login", bundle);
                            PCApplication.getPreference().putBoolean("is_login", true);
                            PCApplication.getPreference().putString("user_image", socialResponse.getData().getIm());
                            PCApplication.getPreference().putBoolean("is_login", true);
                            PCApplication.getPreference().putString("user_image", socialResponse.getData().getIm());
                            PCApplication.getPreference().putString("user_email", socialResponse.getData().getEm());
                            PCApplication.getPreference().putString("user_number", socialResponse.getData().getPh());
                            PCApplication.getPreference().putString("user_name", socialResponse.getData().getUn());
                            PCApplication.getPreference().putString("session_id", socialResponse.getData().getSid());
                            PCApplication.getPreference().putString("user_id", socialResponse.getData().getId());
                            PCApplication.getPreference().putBoolean("corporate_user", socialResponse.getData().isCorporateuser());

                            PCApplication.getPreference().putString("dob", socialResponse.getData().getDob());
                            PCApplication.getPreference().putString("gender", socialResponse.getData().getGender());
                            PCApplication.getPreference().putString("loyality_status", socialResponse.getData().getLoyaltyStatus());
                            PCApplication.getPreference().putString("preflang", socialResponse.getData().getPreflang());
                            // WhatsApp opt-in is true only for the text true in any letter case.
                            // For example, TRUE gives true, while yes or an empty value gives
                            // false.
                            if (!TextUtils.isEmpty(socialResponse.getData().getWopt()) && socialResponse.getData().getWopt().equalsIgnoreCase("true")) {
                                PCApplication.getPreference().putBoolean("is_whatsapp", true);
                            } else {
                                PCApplication.getPreference().putBoolean("is_whatsapp", false);
                            }

                            // The response's city is copied only when the stored city id is empty
                            // or no city name is stored, so a city already chosen on the device is
                            // kept.
                            if (PCApplication.getPreference().getString("selectedCityId").equals("") || PCApplication.getPreference().getString("selectedCityName") == null) {
                                PCApplication.getPreference().putString("selectedCityId", socialResponse.getData().getCid());
                                PCApplication.getPreference().putString("selectedCityName", socialResponse.getData().getCn());
                            }

                            // With a city id stored, ActivityCallBack picks the next screen from
                            // the booking data and caller name. Without one, the location screen
                            // opens with both forwarded and this screen closes.
                            if (PCApplication.getPreference().getString("selectedCityId") != null && !TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId"))) {
                                ActivityCallBack.startActivityName(PCForgotPasswordActivity.this, paymentIntentData, activityName);
                            } else {
                                Intent intent = new Intent(PCForgotPasswordActivity.this, PCLocationEnableActivity.class);
                                intent.putExtra("ticket_booking_details", paymentIntentData);
                                intent.putExtra("activity_name", activityName);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // A non-success reply hands the server's code and message to the
                            // shared error handler with no views or listeners attached.
                            Integer msg = socialResponse.getCode();
                            String errorMessage = socialResponse.getMessage();
                            PCApiErrorHandler.handleErrorMessage(msg, errorMessage,
                                    PCForgotPasswordActivity.this, progressDialog, null, null, null);

                        }
                    } catch (Exception exception) {
                        // A failure at this stage only prints the stack trace; no dialog is shown.
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestId) {
                // Same refresh-and-retry rule as the code request, repeating the reset with the
                // same details.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED ||
                        error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    final VolleyError err = error;
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                resetPassword(details);
                            } else {
                                ErrorViewHandler.serverErrorDialog(err, rlInternetLayout,
                                        PCForgotPasswordActivity.this, null, PCForgotPasswordActivity.this, progressDialog);
                            }
                        }
                    }, PCForgotPasswordActivity.this);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout,
                            PCForgotPasswordActivity.this, null, PCForgotPasswordActivity.this, progressDialog);
                }

            }
        }, PCApi.RESETPASSWORD, params1, 1, "", progressDialog);

    }

    /**
     * Entry point used by the click handlers, the refresh handler and the token-refresh retry.
     */
    private void resetPassword(final ResetPassword detail) {
        reset(detail);
    }

    /**
     * Retry entry for the error view. It repeats whichever request matches the send button, judged
     * here by the button's visible text rather than its tag.
     */
    @Override
    public void onRefereshClick() {
        if (sendOTP.getText().toString().equalsIgnoreCase(getString(R.string.sign_in_text))) {

            if (validateInputFieldsResetPassword()) {
                ResetPassword detail = getUserNewDetail();
                if (detail != null) {
                    resetPassword(detail);
                }
            }
        } else {
            if (validateInputFieldsForgotPassword()) {
                ForgotPassword detail = getUserDetail();
                if (detail != null) {
                    forgotPassword(detail);
                }
            }
        }
    }

    /**
     * Resets a touched field to its default background and returns false, so the touch still
     * reaches the field's normal handling, such as focusing and cursor placement.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouch(View view, MotionEvent event) {
        ((EditText) view).setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
        return false;

    }

    /**
     * Button callback for the code-sent dialog built in the resend case; it closes that dialog.
     */
    @Override
    public void onPressed() {
        alertDailog.dismiss();

    }

    /**
     * Points PCTimer at this activity and listens for the timer broadcast only while the screen is
     * in the foreground. It is paired with the unregister in onPause under the same null check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pcTimerBroadCast != null) {
            PCTimer.context = PCForgotPasswordActivity.this;
            IntentFilter iff = new IntentFilter("com.brabera.TimerBroadCast");
            registerReceiver(pcTimerBroadCast, iff);
        }
        FlurryAgent.onPageView();
    }

    /**
     * Registers a fresh SMS receiver on each start; onStop unregisters it, so the two calls must
     * stay paired.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerBroadcastReceiver();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pcTimerBroadCast != null) {
            unregisterReceiver(pcTimerBroadCast);
        }
    }

    /**
     * Releases the receiver created by the matching onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsBroadcastReceiver);
    }


    /**
     * Asks Play services to watch for an incoming SMS for consent; the listeners only log whether
     * that start request succeeded. The message itself arrives through the receiver registered in
     * onStart.
     */
    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // No sender filter: any sender's message can be offered for consent
        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Pvrlog.write("otp============", "On Success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Pvrlog.write("otp============", "On OnFailure");
            }
        });
    }

    /**
     * Only an approved consent, with RESULT_OK and data present, yields the message text; a denied
     * or cancelled consent leaves the code field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_USER_CONSENT) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                // Pull the six-digit code out of the consented SMS text
                getOtpFromMessage(message);
            }
        }
    }

    /**
     * Takes the first run of six consecutive digits anywhere in the text, because the empty
     * alternative lets a match begin at any position. For example, a message containing 4829137
     * fills 482913. When there is no match, the field keeps its current text.
     */
    private void getOtpFromMessage(String message) {
        Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            otpEditText.setText(matcher.group(0));
        }
    }

    /**
     * The listener's onSuccess receives the consent intent and starts it with REQ_USER_CONSENT,
     * and the result comes back through onActivityResult. Registering with
     * SmsRetriever.SEND_PERMISSION means the broadcast is accepted only from senders that hold
     * that permission.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();
        smsBroadcastReceiver.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {

            }
        };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }

    /**
     * No per-keystroke reaction: the mobile field's error styling is cleared by its focus listener
     * instead.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
