/*
 * Collects a gift card recipient and posts the order. onCreate reads the card type, combo id and
 * chosen card lines from the Intent, then showOrder draws the lines and total. The button runs
 * validateInputFields and then placeOrder, which posts the fields through VolleyHelper. On a
 * success reply, placeOrder opens GiftCardOrderSummaryActivity with the order id, amount and raw
 * reply. A failed request routes through the error handlers, whose retry comes back through
 * onRefereshClick.
 */
package com.brabera.ui.giftcard.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.giftcard.dao.GiftCards;
import com.brabera.ui.giftcard.dao.SaveGiftCardCount;
import com.brabera.ui.giftcard.response.GiftCardRequest;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.InputTextValidator;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes a gift card order: shows the chosen cards (extra gift_card_details) of the card type in
 * extra key (ECARD, PCARD or SCARD, a festival combo pkGiftId), asks for the recipient and, for
 * cards sent by post, the delivery address, saves the order and opens its summary.
 */
public class GiftCardPlaceOrderActivity extends PCBaseActivity implements ViewRefreshListener {

    /**
     * Alias for this activity, used inside the anonymous callbacks.
     */
    Activity context = this;
    /**
     * Starts empty rather than null, so the equalsIgnoreCase check and the params map never meet
     * null when the extra is absent.
     */
    private String cardType = "";
    /**
     * Sent as an empty string when the order is not a festival combo.
     */
    private String pkGiftId = "";
    /**
     * Must be supplied by the caller; showOrder and placeOrder read it without a null check.
     */
    private SaveGiftCardCount giftCards;
    private EditText etName, etMobile, etEmail, etMessage, etAddress, etPincode;
    private PCTextView nameValidationMessage, mobileValidationMessage, emailValidationMessage, btnPlaceOrder;
    private RelativeLayout erroLayout;
    /**
     * Created in placeOrder and handed to VolleyHelper and the error handlers, which share the job
     * of dismissing it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_place_order);
        if (getIntent().getStringExtra("key") != null)
            cardType = getIntent().getStringExtra("key");
        if (getIntent().getStringExtra("pkGiftId") != null)
            pkGiftId = getIntent().getStringExtra("pkGiftId");
        // The extra must hold a SaveGiftCardCount, or the cast throws ClassCastException.
        giftCards = (SaveGiftCardCount) getIntent().getSerializableExtra("gift_card_details");

        CommonToolBar1 toolBar = new CommonToolBar1(context);
        Util.applyLetterSpacing(toolBar.title, getString(R.string.gift_card_header_), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        erroLayout = findViewById(R.id.erroLayout);
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etMessage = findViewById(R.id.etMessage);
        etAddress = findViewById(R.id.etAddress);
        etPincode = findViewById(R.id.etPincode);
        nameValidationMessage = findViewById(R.id.nameValidationMessage);
        mobileValidationMessage = findViewById(R.id.mobileValidationMessage);
        emailValidationMessage = findViewById(R.id.emailValidationMessage);
        // Cards sent by post need a delivery address; e-gift cards go to the e-mail and mobile.
        findViewById(R.id.llAddress).setVisibility(cardType.equalsIgnoreCase("ECARD") ? View.GONE : View.VISIBLE);
        // Runs before the button is wired, so the total is shown before an order can be placed.
        showOrder();
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
        Util.applyLetterSpacing(btnPlaceOrder, getString(R.string.cantinue), PCConstants.LETTER_SPACING);
        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks must pass before anything is sent; a failed check only updates the
                // field messages.
                if (validateInputFields())
                    placeOrder();
            }
        });
    }

    /**
     * One row per card line: "500 x 2" and its amount, then the order total.
     */
    private void showOrder() {
        LinearLayout llOrder = findViewById(R.id.llOrder);
        String currency = getString(R.string.currency);
        double total = 0;
        for (GiftCards card : giftCards.getGift_cards()) {
            View row = LayoutInflater.from(this).inflate(R.layout.layout_gift_total_row, llOrder, false);
            // Everything from the first 'x' in d is dropped before parsing, then multiplied by the
            // count. For example, d "500" and c "3" give 1500. A non-numeric d or c throws
            // NumberFormatException while the screen is created.
            double amount = Double.parseDouble(card.getD().replaceAll("x.*", "")) * Double.parseDouble(card.getC());
            ((PCTextView) row.findViewById(R.id.tvText)).setText(card.getD() + " x " + card.getC());
            ((PCTextView) row.findViewById(R.id.tvTextVal)).setText(currency + Util.removeTrailingZeroFormater((float) amount));
            llOrder.addView(row);
            // Summed in double and cast to float only for display.
            total += amount;
        }
        ((PCTextView) findViewById(R.id.tvTotalPriceValue)).setText(currency + Util.removeTrailingZeroFormater((float) total));
    }

    /**
     * The recipient's name, mobile and e-mail must be filled and valid; each field shows its own
     * message.
     */
    private boolean validateInputFields() {
        // Every check runs even after one fails, so one tap shows messages for all three fields
        // and clears them from those now valid.
        boolean valid = true;
        if (!InputTextValidator.hasText(etName)) {
            etName.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            nameValidationMessage.setText(getString(R.string.name_msg_required));
            valid = false;
        } else {
            etName.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            nameValidationMessage.setText("");
        }
        if (!InputTextValidator.validatePhone(etMobile)) {
            etMobile.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            // An empty field shows the required message; a filled but malformed number shows the
            // invalid one.
            mobileValidationMessage.setText(getString(InputTextValidator.hasText(etMobile) ? R.string.mobile_msg_invalid : R.string.mobile_msg_required));
            valid = false;
        } else {
            etMobile.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            mobileValidationMessage.setText("");
        }
        if (!InputTextValidator.validateEmail(etEmail)) {
            etEmail.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
            emailValidationMessage.setText(getString(InputTextValidator.hasText(etEmail) ? R.string.email_msg_invalid : R.string.email_msg_required));
            valid = false;
        } else {
            etEmail.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
            emailValidationMessage.setText("");
        }
        return valid;
    }

    /**
     * Saves the order (SAVE_GIFTCARD); the server checks the cards, amounts and address and
     * answers the order id, which the summary loads.
     */
    private void placeOrder() {
        // A logged-out user is sent to login and nothing is posted; the order goes out only when
        // the button is tapped again.
        if (!PCApplication.getPreference().getBoolean("is_login")) {
            startActivity(new Intent(context, PCLoginActivity.class));
            return;
        }
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // ConcurrentHashMap throws NullPointerException on a null value, so every value put here
        // must be non-null.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("type", cardType);
        params.put("pkGiftId", pkGiftId);
        // The card lines go as one JSON array of GiftCards objects; Gson leaves out a null alias
        // by default.
        params.put("cards", new Gson().toJson(giftCards.getGift_cards()));
        params.put("name", etName.getText().toString().trim());
        params.put("mobile", etMobile.getText().toString().trim());
        params.put("email", etEmail.getText().toString().trim());
        params.put("message", etMessage.getText().toString().trim());
        // Sent even for ECARD orders, where the address block is hidden and these are normally
        // empty.
        params.put("address", etAddress.getText().toString().trim());
        params.put("pincode", etPincode.getText().toString().trim());
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                // Dismissed before parsing, so the dialog closes even if the reply cannot be read.
                DialogClass.dismissDialog(dialog);
                Pvrlog.write("==gift card order==", response);
                GiftCardRequest order = new Gson().fromJson(response, GiftCardRequest.class);
                // Both conditions are needed: a "Success" status in any letter case and the app's
                // success code; anything else goes to the API error handler with this screen as
                // the retry listener.
                if ("Success".equalsIgnoreCase(order.status) && order.code == PCConstants.SUCCESS_CODE) {
                    // Stored app-wide so later gift card screens can reach the order id.
                    PCApplication.GiftId = order.data.getId();
                    PaymentIntentData paymentIntentData = new PaymentIntentData();
                    paymentIntentData.setBookingID(order.data.getId());
                    // The amount comes from the server reply, not from the total computed in
                    // showOrder.
                    paymentIntentData.setAmount(order.data.getTa());
                    paymentIntentData.setPaymentType("giftcard");
                    Intent intent = new Intent(context, GiftCardOrderSummaryActivity.class);
                    intent.putExtra("ticket_booking_details", paymentIntentData);
                    // The raw reply goes along as well, for the summary to parse itself.
                    intent.putExtra("gift_purchase_summary", response);
                    // This screen is not finished, so going back from the summary returns to the
                    // filled form.
                    startActivity(intent);
                } else {
                    PCApiErrorHandler.handleErrorMessage(order.code, order.message, context, dialog, erroLayout, GiftCardPlaceOrderActivity.this, "giftcard");
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // Network or server failures show the error view; its refresh calls
                // onRefereshClick.
                ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, GiftCardPlaceOrderActivity.this, dialog);
            }
        }, PCApi.SAVE_GIFTCARD, params, 1, "savegiftcard", dialog);
    }

    @Override
    public void onRefereshClick() {
        // Retries with whatever the fields hold now and skips validateInputFields.
        placeOrder();
    }
}
