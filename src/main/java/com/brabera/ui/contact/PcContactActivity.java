/*
 * Shows a contact-us form where the user enters a phone number, an email and a comment and picks a
 * category, then posts these to the contact endpoint. onCreate builds the toolbar and views, then
 * fills email and phone from stored preferences. A submit click runs validateInputFields, copies
 * the form into a ContactDetail with getUserDetail and sends it through sendUserFeedback and
 * sendFeedback. The request callbacks parse the reply with Gson and show a PCOkDialog, refresh the
 * session token on 401/403, or hand other errors to ErrorViewHandler with this activity as the
 * refresh listener. The progressDialog field is shared between the request and its callbacks.
 */
package com.brabera.ui.contact;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.contact.dao.ContactDetail;
import com.brabera.ui.contact.dao.ContactUsResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The activity is its own click, radio-change, refresh, touch and text listener, so the views
 * wired in initView call straight back into the methods below.
 */
public class PcContactActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewRefreshListener, View.OnTouchListener, TextWatcher {
    private RadioGroup radioGroup;
    private PCTextView commentValidationMessage, emailValidationMessage, mobileValidationMessage;
    private EditText commentEditText, phoneEditText, emailEditText;
    RelativeLayout rlInternetLayout;
    /**
     * Created anew by every sendFeedback call and dismissed from the request callbacks, so the
     * field always refers to the most recent request's dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        NotifyVisitorEvent.showInAppNoti(this);
        initHeader();
        initView();
        // Stored values are copied in only when present and non-empty, so an empty preference
        // leaves the field's layout default in place.
        String email = PCApplication.getPreference().getString("user_email");
        if (email != null && !TextUtils.isEmpty(email))
            emailEditText.setText(email);

        String number = PCApplication.getPreference().getString("user_number");
        if (number != null && !TextUtils.isEmpty(number))
            phoneEditText.setText(number);
    }

    private void initHeader() {
        final CommonToolBar1 commonToolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(commonToolBar.title, getString(R.string.contact_us), PCConstants.LETTER_SPACING);
        // The toolbar's back button just closes this screen, with no confirmation for unsent
        // input.
        commonToolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        emailValidationMessage = (PCTextView) findViewById(R.id.emailValidationMessage);
        mobileValidationMessage = (PCTextView) findViewById(R.id.mobileValidationMessage);
        commentValidationMessage = (PCTextView) findViewById(R.id.commentValidationMessage);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.networkError);
        commentEditText = (EditText) findViewById(R.id.commentEditText);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The listener is registered before the default check, so onCheckedChanged runs for
        // "feedback" right away and gives it the black text and tick mark from the start.
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.check(R.id.feedback);
        PCTextView submitBtn = (PCTextView) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        Util.applyLetterSpacing(submitBtn, getResources().getString(R.string.submit), PCConstants.LETTER_SPACING);
        // Touching comment or email goes to onTouch below, which puts back the normal background
        // after a failed validation marked the field red.
        commentEditText.setOnTouchListener(this);
        emailEditText.setOnTouchListener(this);
        phoneEditText.addTextChangedListener(this);
        // Phone gets its own touch handler with the same reset, and returning false lets the
        // EditText still take focus and place the cursor.
        phoneEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                phoneEditText.setBackgroundResource(R.drawable.edittext_default_selector);
                return false;
            }
        });

        commentEditText.addTextChangedListener(mTextEditorWatcher);
    }

    /**
     * Live counter against a 500-character limit: after 120 typed characters, for example, the
     * message reads "380" followed by the characters_left text.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            int textLength = s.length();
            int maxLength = 500;
            commentValidationMessage.setText((maxLength - textLength) + " " + getString(R.string.characters_left));
        }
    };

    @Override
    public void onClick(View view) {
        // Nothing is sent unless every validator passes; the field highlighting is updated either
        // way.
        if (validateInputFields()) {
            ContactDetail userDetail = getUserDetail();
            if (userDetail != null)
                sendUserFeedback(userDetail);
        }
    }


    /**
     * Each field is checked twice, first for presence and then for format, and the second check
     * overwrites the background and message set by the first, so the final look follows the format
     * check. All six checks run every time, so every bad field is marked at once instead of
     * stopping at the first.
     */
    @TargetApi(16)
    private boolean validateInputFields() {
        if (!InputTextValidator.hasText(phoneEditText)) {
            phoneEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            mobileValidationMessage.setText(getString(R.string.mobile_msg_required));
        } else {
            phoneEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            mobileValidationMessage.setText(getString(R.string.number_safe));
        }

        if (!InputTextValidator.validatePhone(phoneEditText)) {
            phoneEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            // A blank or whitespace-only entry shows the "required" text, while any other rejected
            // value shows the "invalid" text.
            if (phoneEditText.getText().toString().trim().isEmpty())
                mobileValidationMessage.setText(getString(R.string.mobile_msg_required));
            else
                mobileValidationMessage.setText(getString(R.string.mobile_msg_invalid));
        } else {
            phoneEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            mobileValidationMessage.setText(getString(R.string.number_safe));
        }

        if (!InputTextValidator.hasText(emailEditText)) {
            emailEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            emailValidationMessage.setText(getString(R.string.email_msg_required));
        } else {
            emailEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            emailValidationMessage.setText(getString(R.string.email_msg));
        }

        if (!InputTextValidator.validateEmail(emailEditText)) {
            emailEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            if (emailEditText.getText().toString().trim().isEmpty())
                emailValidationMessage.setText(getString(R.string.email_msg_required));
            else
                emailValidationMessage.setText(getString(R.string.email_msg_invalid));
        } else {
            emailEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            emailValidationMessage.setText(getString(R.string.email_msg));
        }

        if (!InputTextValidator.hasText(commentEditText)) {
            commentEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            commentValidationMessage.setText(getString(R.string.comment_msg_required));
        } else {
            // No message is set when the comment is present, so the character counter text stays
            // visible.
            commentEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
        }

        if (!InputTextValidator.validateComment(commentEditText)) {
            commentEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            // On a failed comment check the counter is replaced by the comment_msg text until the
            // next edit writes the counter back.
            commentValidationMessage.setText(getString(R.string.comment_msg));
        } else {
            commentEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
        }

        // The validators are run again here to form the result, rather than reusing the outcomes
        // of the checks above.
        return InputTextValidator.hasText(phoneEditText) && InputTextValidator.validatePhone(phoneEditText) && InputTextValidator.hasText(emailEditText) && InputTextValidator.validateEmail(emailEditText) && InputTextValidator.hasText(commentEditText) && InputTextValidator.validateComment(commentEditText);
    }

    private ContactDetail getUserDetail() {
        ContactDetail contactDetail = new ContactDetail();
        contactDetail.setComments(commentEditText.getText().toString());
        contactDetail.setPhoneNumber(phoneEditText.getText().toString());
        contactDetail.setEmailId(emailEditText.getText().toString());
        // Any checked id other than advertising or bulkBooking, including the default feedback
        // button, is sent as "feedback".
        String selectedOption = "feedback";
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.advertising:
                selectedOption = "advertising/corporate";
                break;
            case R.id.bulkBooking:
                selectedOption = "Bulk Booking";
                break;
        }
        contactDetail.setContactOption(selectedOption);
        return contactDetail;
    }

    void sendFeedback(final ContactDetail contactDetail) {
        // The dialog is created before the request and passed to VolleyHelper as well, so both the
        // helper and the callbacks can reach it.
        progressDialog = DialogClass.getProgressDialog(this, "", "Please wait..");
        // Each value becomes one POST parameter under the key the endpoint reads: comment, ctype,
        // email and mobile.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("comment", contactDetail.getComments());
        params.put("ctype", contactDetail.getContactOption());
        params.put("email", contactDetail.getEmailId());
        params.put("mobile", contactDetail.getPhoneNumber());

        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int what) {

            }

            @Override
            public void requestCompleted(String resultObject, int what) {
                // Dismissed before parsing, so the spinner goes away whether the reply is a
                // success, a failure message or unreadable.
                DialogClass.dismissDialog(progressDialog);
                try {
                    ContactUsResponse contactUsResponse = new Gson().fromJson(resultObject, ContactUsResponse.class);
                    if (contactUsResponse != null) {
                        // The result string is compared case-insensitively, so "SUCCESS" counts
                        // too; if result is null the exception is caught below and the generic
                        // error dialog shows.
                        if (contactUsResponse.result.equalsIgnoreCase("Success")) {

                            OnPositiveButtonClick positiveButtonClick = new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                    // Pressing OK closes this screen and starts a fresh copy of
                                    // it, which gives an empty form with email and phone filled
                                    // again from preferences.
                                    finish();
                                    Intent i = new Intent(PcContactActivity.this, PcContactActivity.class);
                                    startActivity(i);

                                }
                            };
                            new PCOkDialog(PcContactActivity.this, getString(R.string.submitted_successfully), getResources().getString(R.string.ok), positiveButtonClick).show();
                        } else
                            new PCOkDialog(PcContactActivity.this, contactUsResponse.getMessage(),
                                    getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                }
                            }).show();

                    }
                } catch (Exception e) {
                    // Any exception while parsing or building the dialogs ends here and shows the
                    // something_wrong message instead of crashing.
                    e.printStackTrace();

                    new PCOkDialog(PcContactActivity.this, getString(R.string.something_wrong),
                            getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }

            }

            @Override
            public void requestEndedWithError(final VolleyError error, int what) {
                // On 401/403 refresh the session token and retry once it is renewed
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    // On 401 or 403 the session token is renewed first, and the same ContactDetail
                    // is sent again only if the renewal succeeds.
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenUpdated) {
                            if (isTokenUpdated) {
                                // The old dialog is dismissed before resending because
                                // sendFeedback creates a new one and replaces the field.
                                DialogClass.dismissDialog(progressDialog);
                                sendUserFeedback(contactDetail);
                            } else
                                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, PcContactActivity.this, null, PcContactActivity.this, progressDialog);
                        }
                    }, PcContactActivity.this);
                } else
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, PcContactActivity.this, null, PcContactActivity.this, progressDialog);
            }
        }, PCApi.CONTACT_US, params, 1, "feedback", progressDialog);
    }

    /**
     * Single entry point used by submit, token renewal and refresh, all of which send through
     * sendFeedback.
     */
    private void sendUserFeedback(final ContactDetail contactDetail) {
        sendFeedback(contactDetail);
    }

    /**
     * Restyles every button on each change: the checked one gets black text and a tick drawable at
     * its end, the rest gray with no drawable. Every child of the group must be a RadioButton, or
     * the cast throws.
     */
    @TargetApi(17)
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton view = (RadioButton) group.getChildAt(i);
            if (view.getId() == id) {
                view.setTextColor(getResources().getColor(R.color.black));
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.tick), null);
            } else {
                view.setTextColor(getResources().getColor(R.color.pvr_light_gray));
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Called through the error view's retry: rebuilds the ContactDetail from the current form and
     * resends it without running validation again.
     */
    @Override
    public void onRefereshClick() {
        ContactDetail userDetail = getUserDetail();
        if (userDetail != null)
            sendUserFeedback(userDetail);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Shared handler for the comment and email fields, so the view passed in must be an EditText;
     * returning false keeps normal touch handling.
     */
    @TargetApi(16)
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        EditText editText = ((EditText) view);
        editText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view to the analytics agent every time the screen comes to the foreground,
        // including on return from other screens.
        FlurryAgent.onPageView();
    }
}
