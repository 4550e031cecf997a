/*
 * Collects comma-separated email addresses and mobile numbers for a booking, validates them, and
 * posts them to the share-ticket API. onCreate builds the toolbar and input views and reads the
 * booking id from the launching intent. A shared TextWatcher inserts commas into the phone field
 * as numbers are completed and re-validates email entries when a comma is typed. The share button
 * and the error view's retry both run validatePhoneAndEmail before shareTicket. Success shows a
 * dialog that closes the screen, a 14001 code lists rejected emails under the email field, and a
 * 401 or 403 refreshes the session token and resends the request.
 */
package com.brabera.ui.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.networks.PCNetwork;
import com.brabera.networks.PCNetworkRequest;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.share.dao.InvalidEmail;
import com.brabera.ui.share.dao.ShareResponse;
import com.brabera.ui.share.dao.ShareTicket;
import com.brabera.util.DialogClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.List;

public class PcTicketShareActivity extends PCBaseActivity implements View.OnTouchListener, ViewRefreshListener
{
    /**
     * Alias for this activity, used where dialogs, drawables and error handlers need a Context or
     * Activity from inside anonymous listeners.
     */
    Activity context = this;
    private EditText phoneEditText, emailEditText;
    private PCTextView emailMessage, phoneNumberMessage;
    /**
     * Replaced in onCreate by the intent's "bookingId" extra, which is null if the extra is
     * absent; shareTicket copies it into the request body as is.
     */
    private String bookingId = "";
    /**
     * Kept as a field so each dialog's own button callback can reach it and dismiss it; each new
     * alert overwrites the previous reference.
     */
    private PCOkDialog alertDailog;
    private RelativeLayout errorLayout;
    /**
     * Progress dialog opened by shareTicket and closed in the success handler, the token-refresh
     * path, or handed to the error handlers.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share);
        NotifyVisitorEvent.showInAppNoti(context);
        initHeader();
        initView();
        // bookingId is read after the views are wired, which is enough because it is only used
        // once a share request is built.
        bookingId = getIntent().getStringExtra("bookingId");
    }

    private void initHeader()
    {
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolBar.title, getString(R.string.share_ticket), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initView()
    {
        phoneEditText = findViewById(R.id.phoneEditText);
        emailEditText = findViewById(R.id.emailEditText);
        emailMessage = findViewById(R.id.emailMessage);
        phoneNumberMessage = findViewById(R.id.phoneNumberMessage);
        PCTextView shareBtn = findViewById(R.id.submitBtn);
        Util.applyLetterSpacing(shareBtn, getResources().getString(R.string.share), PCConstants.LETTER_SPACING);
        errorLayout = findViewById(R.id.errorLayout);

        shareBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (validatePhoneAndEmail())
                {
                    // Each count must be at most 10; the count methods also show the limit message
                    // when it is exceeded, so a failing check still gives feedback.
                    if ((getEmailsCount() < 11) && (getPhoneNumberCount() < 11))
                        shareTicket();
                }


            }
        });

        // The touch listener restores the default background, clearing the red invalid style as
        // soon as the user taps the field again.
        emailEditText.setOnTouchListener(this);
        emailEditText.addTextChangedListener(textWatcher);
        phoneEditText.addTextChangedListener(textWatcher);
        phoneEditText.setOnTouchListener(this);

    }

    /**
     * Counts entries split on commas; String.split drops trailing empty pieces, so "111,222,"
     * counts as 2, and empty text returns 0 without splitting.
     */
    private int getPhoneNumberCount()
    {
        if (!TextUtils.isEmpty(phoneEditText.getText()))
        {
            String numbers[] = phoneEditText.getText().toString().split(",");
            if (numbers.length > 10)
            {
                phoneEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
                phoneNumberMessage.setText("Mobile number cannot be more than 10");
            }
            return numbers.length;
        }
        return 0;
    }

    private int getEmailsCount()
    {
        if (!TextUtils.isEmpty(emailEditText.getText()))
        {
            String[] emails = emailEditText.getText().toString().split(",");
            if (emails.length > 10)
            {
                emailEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
                emailMessage.setText("Email address cannot be more than 10");
            }
            return emails.length;
        }
        return 0;
    }

    /**
     * Both fields empty raises an alert and marks both red; otherwise every non-empty field must
     * validate, so a valid email list with an invalid phone list still returns false.
     */
    private boolean validatePhoneAndEmail()
    {
        if (TextUtils.isEmpty(emailEditText.getText()) && TextUtils.isEmpty(phoneEditText.getText()))
        {
            phoneEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            emailEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            alertDailog = new PCOkDialog(context, "Email or mobile number required", context.getString(R.string.ok), new OnPositiveButtonClick()
            {
                @Override
                public void onPressed()
                {
                    alertDailog.dismiss();

                }
            });
            alertDailog.show();
            return false;
        } else if (!TextUtils.isEmpty(emailEditText.getText()))
        {
            // The phone field is optional here; it is validated only when it has text.
            return validateEmail() && (TextUtils.isEmpty(phoneEditText.getText()) || validatePhone());
        } else if (!TextUtils.isEmpty(phoneEditText.getText()))
        {

            return validatePhone();

        }
        return false;

    }

    /**
     * Builds the ShareTicket body from the booking id and the cleaned email and phone strings,
     * serialises it with Gson, and queues a POST with the app's headers on the shared Volley
     * queue.
     */
    private void shareTicket()
    {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ShareTicket shareTicket = new ShareTicket();
        shareTicket.setBooking_id(bookingId);
        shareTicket.setEmail(getEmails());
        shareTicket.setMobile_no(getMobileNumbers());

        String jsonBody = new Gson().toJson(shareTicket);
        PCNetworkRequest<ShareResponse> pcNetworkRequest = new PCNetworkRequest<ShareResponse>(com.android.volley.Request.Method.POST, PCApi.SHARE_TICKET, jsonBody, ShareResponse.class,
                Header.getHeaders(context),
                new com.android.volley.Response.Listener<ShareResponse>()
                {
                    @Override
                    public void onResponse(ShareResponse response)
                    {
                        DialogClass.dismissDialog(dialog);
                        // Both the status text (case-insensitive "Success") and the numeric code
                        // must match before the ticket counts as shared.
                        if (response.getStatus().equalsIgnoreCase("Success") && response.getCode() == PCConstants.SUCCESS_CODE)
                        {
                            alertDailog = new PCOkDialog(PcTicketShareActivity.this, getString(R.string.shared_successfully),
                                    context.getResources().getString(R.string.ok), new OnPositiveButtonClick()
                            {
                                @Override
                                public void onPressed()
                                {
                                    alertDailog.dismiss();
                                    // Finishing after the dismiss ends the share screen once the
                                    // user acknowledges success.
                                    finish();
                                }
                            });
                            alertDailog.show();

                        } else if (response.getCode() == 14001)
                        {
                            //Invalid Email
                            if (response.getData() != null)
                            {
                                List<InvalidEmail> invalidEmails = response.getData().getInvalidEmail();
                                if (invalidEmails.size() > 0)
                                {
                                    emailEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                                    String emailStr = "";
                                    // Builds one line per rejected email; a single entry gets no
                                    // newline, while with several each entry, including the last,
                                    // is followed by one, so ["a@x", "b@x"] gives "a@x\nb@x\n".
                                    for (int i = 0; i < invalidEmails.size(); i++)
                                    {
                                        emailStr += invalidEmails.get(i).getEmail();
                                        if (i == 0 && i == invalidEmails.size() - 1)
                                        {

                                        } else
                                        {
                                            emailStr += "\n";
                                        }
                                    }

                                    emailMessage.setText(emailStr);
                                }
                            }
                        } else
                        {
                            // Any other code is handed to the shared API error handler, which
                            // receives the progress dialog and error layout so it can update them.
                            PCApiErrorHandler.handleErrorMessage(response.getCode(), response.getMessage(), context, dialog, errorLayout, PcTicketShareActivity.this, null);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(final VolleyError volleyError)
            {
                // Only 401 and 403 responses trigger a token refresh; other failures, including
                // those without a network response, go straight to the server error dialog.
                if (volleyError.networkResponse != null && (volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN))
                {
                    AuthUtil.getAuthToken(new GetSessionToken()
                    {
                        @Override
                        public void onSessionTokenUpdate(boolean isSucces)
                        {
                            if (isSucces)
                            {
                                // The old progress dialog is closed before retrying, since
                                // shareTicket opens a new one.
                                DialogClass.dismissDialog(dialog);
                                shareTicket();
                            } else
                                ErrorViewHandler.serverErrorDialog(volleyError, errorLayout, PcTicketShareActivity.this, null, PcTicketShareActivity.this, dialog);
                        }
                    }, context);
                } else
                    ErrorViewHandler.serverErrorDialog(volleyError, errorLayout, PcTicketShareActivity.this, null, PcTicketShareActivity.this, dialog);
            }
        }, null);
        // Sixty-second socket timeout, one retry, and a backoff multiplier of 1.0 so the retry
        // uses the same timeout.
        pcNetworkRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        PCNetwork.getInstance().getRequestQueue().add(pcNetworkRequest);
    }

    /**
     * Returns the phone text with one trailing comma removed, so "9876543210," becomes
     * "9876543210"; text shorter than two characters yields an empty string.
     */
    private String getMobileNumbers()
    {
        String mobileNumbers = "";
        if (!TextUtils.isEmpty(phoneEditText.getText()))
        {
            if (phoneEditText.getText().toString().length() > 1)
            {
                String lastCharacter = "" + phoneEditText.getText().toString().charAt(phoneEditText.getText().length() - 1);
                if (lastCharacter.equalsIgnoreCase(","))
                    mobileNumbers = phoneEditText.getText().toString().substring(0, phoneEditText.getText().length() - 1);
                else
                    mobileNumbers = phoneEditText.getText().toString().substring(0, phoneEditText.getText().length());
            }
        }
        return mobileNumbers;
    }

    /**
     * Same trimming as getMobileNumbers, applied to the email field.
     */
    private String getEmails()
    {
        String email = "";
        if (!TextUtils.isEmpty(emailEditText.getText()))
        {
            if (emailEditText.getText().toString().length() > 1)
            {
                String lastCharacter = "" + emailEditText.getText().toString().charAt(emailEditText.getText().length() - 1);
                if (lastCharacter.equalsIgnoreCase(","))
                    email = emailEditText.getText().toString().substring(0, emailEditText.getText().length() - 1);
                else
                    email = emailEditText.getText().toString().substring(0, emailEditText.getText().length());
            }
        }
        return email;

    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        EditText editText = (EditText) v;
        editText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
        // Returning false leaves the touch event unconsumed, so the EditText still handles focus
        // and cursor placement.
        return false;
    }

    /**
     * Called only with the phone listener removed, since its setText calls would otherwise
     * re-enter onTextChanged.
     */
    private void addComma(CharSequence s)
    {

        String lastCharacter = "" + s.toString().charAt(s.length() - 1);
        // A comma typed at the end is removed rather than kept, because commas are added here once
        // a number is complete.
        if (lastCharacter.equalsIgnoreCase(","))
        {
            phoneEditText.setText(s.toString().substring(0, s.length() - 1));

            if (phoneEditText.getText().length() > 0)
                phoneEditText.setSelection(phoneEditText.getText().length());
        } else
        {
            // Looks at the last comma-separated entry to decide whether the number just typed is
            // complete.
            String mText[] = phoneEditText.getText().toString().split(",");
            if (mText != null && mText.length > 0)
            {
                String model = mText[mText.length - 1];
                // An 11-character entry counts as complete only when it starts with 0;
                // "09876543210" becomes "09876543210," with the cursor moved to the end.
                if (model.length() == 11)
                {
                    String firstNumber = "" + model.charAt(0);
                    if (firstNumber.equalsIgnoreCase("0"))
                    {
                        phoneEditText.setText(s + ",");
                        if (phoneEditText.getText().length() > 0)
                            phoneEditText.setSelection(phoneEditText.getText().length());

                        // Validating right after the comma marks a bad number red as soon as it is
                        // completed.
                        validatePhone();
                    }

                } else if (model.length() == 13)
                {
                    String firstCountryCode = "" + model.substring(0, 3);
                    if (firstCountryCode.equalsIgnoreCase("+91"))
                    {
                        phoneEditText.setText(s + ",");
                        if (phoneEditText.getText().length() > 0)
                            phoneEditText.setSelection(phoneEditText.getText().length());
                        validatePhone();
                    }
                } else if (model.length() == 10)
                {
                    String firstNumber = "" + model.charAt(0);
                    String firstCountryCode = "" + model.substring(0, 3);
                    if (!firstNumber.equalsIgnoreCase("0") && !firstCountryCode.equalsIgnoreCase("+91"))
                    {
                        phoneEditText.setText(s + ",");
                        if (phoneEditText.getText().length() > 0)
                            phoneEditText.setSelection(phoneEditText.getText().length());
                        validatePhone();
                    }
                }
            }
        }
    }

    /**
     * One watcher serves both fields; onTextChanged compares hash codes of each field's text with
     * s to tell which field changed.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (phoneEditText.getText().hashCode() == s.hashCode())
            {
                // Comma handling starts only from ten characters, the shortest form addComma
                // accepts as a complete number.
                if (s.length() > 9)
                {
                    // The listener is removed around addComma so its setText does not trigger this
                    // method again; it is re-added afterwards.
                    phoneEditText.removeTextChangedListener(textWatcher);
                    addComma(s);
                    phoneEditText.addTextChangedListener(textWatcher);
                }else if(s.length()==0)
                {
                    // Clearing the phone field puts its default hint message back in place of any
                    // earlier error.
                    phoneNumberMessage.setText(context.getString(R.string.error_msg_mobile));
                }
            } else if (emailEditText.getText().hashCode() == s.hashCode())
            {
                if (s.length() > 0)
                {
                    String lastCharacter = "" + s.charAt(s.length() - 1);
                    // Email entries are checked only when a comma ends the text, that is, when the
                    // user finishes an address.
                    if (lastCharacter.equalsIgnoreCase(","))
                        validateEmail();
                }else  if(s.length()==0)
                {
                    emailMessage.setText(context.getString(R.string.error_msg_email));
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    /**
     * Splits on commas and checks each entry in order, stopping at the first invalid one; earlier
     * valid entries reset the background, so only a failure leaves it red.
     */
    private boolean validateEmail()
    {
        String emails[] = emailEditText.getText().toString().split(",");
        for (int i = 0; i < emails.length; i++)
        {
            if (!InputTextValidator.validateEmail(emails[i]))
            {
                emailEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
                emailMessage.setText("Email address invalid");
                return false;
            } else
                emailEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));

        }
        return true;
    }

    /**
     * Same per-entry check as validateEmail, using the phone validator and the phone field's
     * message view.
     */
    private boolean validatePhone()
    {
        String phones[] = phoneEditText.getText().toString().split(",");
        for (int i = 0; i < phones.length; i++)
        {
            if (!InputTextValidator.validatePhoneNumber(phones[i]))
            {

                phoneEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
                phoneNumberMessage.setText("Mobile Number invalid");

                return false;
            } else
            {
                phoneEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            }
        }
        return true;
    }

    /**
     * Retry from the error view. Each non-empty list must validate here, as with the share button.
     */
    @Override
    public void onRefereshClick()
    {

        if (validatePhoneAndEmail())
        {
            shareTicket();
        }
    }
}
