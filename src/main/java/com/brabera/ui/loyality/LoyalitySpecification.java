/*
 * Shows the loyalty order summary for one booking and carries the user on to payment, then checks
 * the payment result. onCreate reads a PaymentIntentData from the "ticket_booking_details" extra
 * and either sends a logged-out user to the login screen or loads the summary through summaryData.
 * The summary response fills the views, writes amount, booking id and type back into
 * paymentIntentData, and stores the payment preference that decides what the Pay button does.
 * Payment screens report back through onActivityResult, which calls getStatus; getStatus then
 * either builds the ticket and finishes, or shows a transaction-failed dialog.
 */
package com.brabera.ui.loyality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welmetix.welmetix.WelmeTixApi;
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
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.giftcard.dao.GiftCardPurcahseDetails;
import com.brabera.ui.giftcard.dao.Pp;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.otherpaymentoptions.PCOtherPaymentOptionsActivity;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewRefreshListener lets error views call back into onRefereshClick; this activity passes itself
 * as that listener to the error handlers, so a retry from an error screen reloads the summary.
 */
public class LoyalitySpecification extends PCBaseActivity implements ViewRefreshListener {
    /**
     * Holds the activity so anonymous listeners and callbacks can reach it, since `this` inside
     * them is the listener object.
     */
    Activity context = this;
    /**
     * Stays null unless onCreate finds the extra; the click handlers, summary callback and
     * getStatus all dereference it, so they depend on that extra having been present.
     */
    PaymentIntentData paymentIntentData= null;
    String booking_id= null;
    /**
     * Keeps the incoming payment type, or "" when the extra has none; the back-confirm and failure
     * dialogs receive this value, while the type inside paymentIntentData is overwritten with
     * "LOYALTY".
     */
    private String paymentType = "";
    CommonToolBar1 toolBar;
    private RelativeLayout erroLayout;
    private String currency;
    PCTextView tvInfo,mobileNumber,mobileNumberData,delieveryCharges,delieveryChargesData,tvTotal,tvTotalData,recipient,name,tv_mob,message,messageData,deliever,address,city,pincode;
    GiftCardPurcahseDetails giftCardPurchaseResponse;
    /**
     * One progress dialog field shared by summaryData and getStatus; each call replaces it, so
     * every later dismiss acts on the most recent dialog.
     */
    private ProgressDialog dialog;
    PCTextView btnPay ;
    private LinearLayout otherPaymentOption;
    /**
     * Null until a successful summary response; a non-empty id here turns the Pay button into
     * quick pay.
     */
    Pp paymentPreference;
    /**
     * Sent both as the "booktype" extra to payment screens and as the "booktype" request parameter
     * in getStatus.
     */
    String booktype = "LOYALTY";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyality_specification);
        NotifyVisitorEvent.showInAppNoti(context);
        currency = getResources().getString(R.string.currency);
        initHeader();
        initViews();
        // Without this extra nothing is loaded and paymentIntentData stays null.
        if(getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            booking_id = paymentIntentData.getBookingID();

            // A logged-out user is sent to login with the same booking extra and an
            // "activity_name" marker; no summary request is made on this path.
            if (!PCApplication.getPreference().getBoolean("is_login")) {
                Intent intent = new Intent(context, PCLoginActivity.class);
                intent.putExtra("ticket_booking_details", paymentIntentData);
                intent.putExtra("activity_name","loyalityspecificationactivity");
                startActivity(intent);
            } else {
                getDataFromApi();
            }
            if(paymentIntentData.getPaymentType() != null) {
                paymentType = paymentIntentData.getPaymentType();
            }
            Pvrlog.write("==payment type=loyal="+"spec", "" + paymentType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads using the stored booking_id; the new intent's extras are not read, so the
        // booking stays the one from onCreate.
        getDataFromApi();
    }

    void initHeader() {
        toolBar = new CommonToolBar1(context);
        toolBar.title = (PCTextView) findViewById(R.id.title);
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBack);
        Util.applyLetterSpacing(toolBar.title, getResources().getString(R.string.gift_card_header_order_summary),PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not finish directly; it hands the payment type and booking id to
                // Util.confirmDialog.
                Util.confirmDialog(context, "", "", paymentType, booking_id);
            }
        });

    }

    private void initViews() {
        erroLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        mobileNumber= (PCTextView) findViewById(R.id.mobileNumber);
        mobileNumberData= (PCTextView) findViewById(R.id.mobileNumberData);
        delieveryCharges= (PCTextView) findViewById(R.id.delieveryCharges);
        delieveryChargesData= (PCTextView) findViewById(R.id.delieveryChargesData);
        tvInfo= (PCTextView) findViewById(R.id.tvInfo);
        tvTotal= (PCTextView) findViewById(R.id.tvTotal);
        tvTotalData= (PCTextView) findViewById(R.id.tvTotalData);
        btnPay = (PCTextView) findViewById(R.id.btnPay);
        Util.applyLetterSpacing(btnPay, getResources().getString(R.string.pay), PCConstants.LETTER_SPACING);
        otherPaymentOption = (LinearLayout) findViewById(R.id.includeOtherPaymentOption);
        recipient= (PCTextView) findViewById(R.id.recipient);
        name= (PCTextView) findViewById(R.id.tv_name);
        tv_mob= (PCTextView) findViewById(R.id.tv_mob);
        message= (PCTextView) findViewById(R.id.message);
        messageData= (PCTextView) findViewById(R.id.messageData);
        deliever= (PCTextView) findViewById(R.id.deliever);
        address= (PCTextView) findViewById(R.id.address);
        city= (PCTextView) findViewById(R.id.city);
        pincode= (PCTextView) findViewById(R.id.pincode);
        // Opens the full list of payment options for the same booking, tagged with booktype and
        // the "activity_name" marker.
        otherPaymentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PCOtherPaymentOptionsActivity.class);
                intent.putExtra("ticket_booking_details", paymentIntentData);
                paymentIntentData.setPaymentType("LOYALTY");
                intent.putExtra("booktype", booktype);
                intent.putExtra("ticket_booking_details", paymentIntentData);
                intent.putExtra("activity_name","loyalityspecificationactivity");
                startActivity(intent);
            }
        });
        // With a stored preference whose id is non-empty, pays straight away through
        // Util.selectPaymentOptions using that id; with a null preference or an id of "", it opens
        // the payment options screen instead.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(paymentPreference !=null && paymentPreference.getId() != null && !paymentPreference.getId().equals("")) {
                    paymentIntentData.setTitle(paymentPreference.getName());
                    eventclevertap(CleverTapAPIClass.Paymentselect, paymentPreference.getName());
                    paymentIntentData.setPaymentType("LOYALTY");
                    Util.selectPaymentOptions(LoyalitySpecification.this, paymentPreference.getId(), paymentIntentData, booktype, false, "","", null);
                } else{
                    Intent intent = new Intent(context, PCOtherPaymentOptionsActivity.class);
                    intent.putExtra("ticket_booking_details", paymentIntentData);
                    intent.putExtra("booktype", booktype);
                    paymentIntentData.setPaymentType("LOYALTY");
                    intent.putExtra("activity_name","loyalityspecificationactivity");
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Sends one analytics event whose map holds only the payment name; any exception is swallowed
     * so tracking cannot interrupt the payment flow.
     */
    public void eventclevertap(String e,String name) {
        try {
            HashMap<String, Object> epar = new HashMap<>();
            epar.put(CleverTapAPIClass.Name,name);
            CleverTapAPIClass.pushEvent(context, epar, e);
        } catch (Exception e1) {}
    }

    /**
     * Posts the booking id to the loyalty ticket-detail endpoint with the request tag
     * "purchasedetail" and fills the summary from the response.
     */
    void summaryData() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String url = PCApi.LOYALITY_TICKETDETAIL;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // ConcurrentHashMap rejects null values, so a null booking_id throws here before any
        // request is sent.
        params.put("bookingid", booking_id);

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    giftCardPurchaseResponse = gson.fromJson(response, GiftCardPurcahseDetails.class);
                    // Success needs status "Success" in any letter case and a code equal to
                    // SUCCESS_CODE; anything else goes to PCApiErrorHandler with the server code
                    // and message.
                    if (giftCardPurchaseResponse.getStatus().equalsIgnoreCase("Success") && giftCardPurchaseResponse.getCode().intValue() == PCConstants.SUCCESS_CODE) {
                        if (giftCardPurchaseResponse != null) {
                            paymentPreference = giftCardPurchaseResponse.getData().getPp();
                            // With a preference, the options row is shown and the button reads
                            // quick pay; without one, the row is hidden and the button reads pay,
                            // since the button itself then opens the options screen.
                            if(paymentPreference != null && paymentPreference.id != null && !paymentPreference.id.equals("")) {
                                otherPaymentOption.setVisibility(View.VISIBLE);
                                Util.applyLetterSpacing(btnPay, context.getString(R.string.quick_pay), PCConstants.LETTER_SPACING);
                            } else {
                                otherPaymentOption.setVisibility(View.GONE);
                                Util.applyLetterSpacing(btnPay, context.getString(R.string.pay),PCConstants.LETTER_SPACING);
                            }
                            String userName = PCApplication.getPreference().getString("user_name");
                            String userNumber = PCApplication.getPreference().getString("user_number");
                            tvInfo.setText(giftCardPurchaseResponse.getData().getM());
                            mobileNumberData.setText(userNumber);
                            delieveryChargesData.setText(giftCardPurchaseResponse.getData().ft);
                            // The same getA() value feeds both the amount carried into payment and
                            // the total text, so the screen and the payment agree.
                            paymentIntentData.setAmount(giftCardPurchaseResponse.getData().getA());
                            paymentIntentData.setBookingID(booking_id);
                            paymentIntentData.setPaymentType("LOYALTY");
                            tvTotalData.setText(giftCardPurchaseResponse.getData().getA());
                            name.setText(userName);
                            tv_mob.setText(userNumber);
                        }

                    } else {
                        Integer code = giftCardPurchaseResponse.getCode();
                        String message = giftCardPurchaseResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, LoyalitySpecification.this, dialog, erroLayout, LoyalitySpecification.this, "LOYALTY");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestCode) {
                // Only a response with status 401 or 403 triggers the token refresh; a missing
                // network response or any other status goes straight to the server error dialog.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // Refresh the session token and retry, or show the server error
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSuccess) {
                                if (isSuccess) {
                                    // The old dialog is dismissed first because the retry opens a
                                    // new one and overwrites the field.
                                    DialogClass.dismissDialog(dialog);
                                    getDataFromApi();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, LoyalitySpecification.this, dialog);
                                }

                            }
                        }, context);

                    } else {
                        ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, LoyalitySpecification.this, dialog);
                    }
                } else {
                    ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, LoyalitySpecification.this, dialog);
                }
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, params, 1, "purchasedetail", dialog);
    }

    /**
     * Single reload entry used by onCreate, onNewIntent, the token retry and the refresh callback.
     */
    private void getDataFromApi() {
        summaryData();
    }
    @Override
    public void onRefereshClick() {
        getDataFromApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 300 is decided by resultCode and acts only when data is non-null: RESULT_OK
     * asks the paydone endpoint for status, RESULT_CANCELED records a failure event and shows the
     * failure dialog, and other result codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 300) {
            if (data != null) {
                Bundle receiverData = data.getExtras();
                int statuscode = resultCode;
                if(statuscode == Activity.RESULT_OK) {
                    getStatus(null, 0);
                } else if(statuscode == Activity.RESULT_CANCELED) {
                    WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                    DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                }
            }
        } else {
            // Any other request code forwards the returned extras as JSON to the status-check
            // endpoint.
            try {
                Bundle bundle;
                bundle = data.getExtras();
                JSONObject transactionjson = new JSONObject();
                try {
                    // Copy the result extras with lower-camel-case keys
                    for (String key : bundle.keySet())
                    {
                        // For example, key "Status" becomes "status". Non-string extras give null
                        // from getString, and JSONObject.put with null removes the key, so such
                        // extras are dropped; an empty key throws and falls to the outer catch.
                        transactionjson.put(Character.toString(key.charAt(0)).toLowerCase() + key.substring(1), bundle.getString(key));
                    }
                    JSONObject jsonObject = new JSONObject ();
                    jsonObject.put("details", transactionjson);
                    getStatus(jsonObject, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // A null data or bundle also ends up here and backs out of the screen.
                onBackPressed();
            }
        }
    }

    /**
     * status 1 posts the given JSON as "data" to CHECK_STATUS; any other status posts to a PCApi
     * base URL with "paydone" appended and no "data" parameter. Both add the user id, booktype,
     * booking id and transaction id.
     */
    void getStatus(JSONObject data, int status) {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String url;
        if(status == 1) {
            url = PCApi.CHECK_STATUS;
            params.put("data", data.toString());
        } else {
            url = PCApi.phonepe_checksum+"paydone";
        }

        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("booktype", booktype);
        params.put("bookingid", paymentIntentData.getBookingID());
        // Guarded because ConcurrentHashMap would throw on a null transaction id; the user id and
        // booking id above have no such guard.
        if(paymentIntentData.getTransactionID() != null)
            params.put("transid", paymentIntentData.getTransactionID());
        VolleyHelper.postRequestVolley(LoyalitySpecification.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(dialog);
                    LoyalityPromoModel loyalittr;
                    Gson gson = new Gson();
                    // The response is parsed twice: Gson reads result and code, and a JSONObject
                    // reads output.p.
                    loyalittr = gson.fromJson(response, LoyalityPromoModel.class);
                    JSONObject jsonObject = new JSONObject(response);
                    if (loyalittr.result.equalsIgnoreCase("Success") && loyalittr.code == PCConstants.SUCCESS_CODE) {
                        String paymentStatus = jsonObject.getJSONObject("output").getString("p");
                        // Any value of "p" other than "false" in any letter case counts as paid,
                        // so "true" or "1" both build the ticket and close this screen. A missing
                        // "output" or "p" throws and shows the generic dialog.
                        if(!paymentStatus.equalsIgnoreCase("false")) {
                            TicketView.makeTicket(paymentIntentData, context, booktype);
                            LoyalitySpecification.this.finish();
                        } else {
                            WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                            // The dialog receives the stored paymentType field, not the "LOYALTY"
                            // type set inside paymentIntentData.
                            DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                        }
                    } else {
                        WelmeTixApi.getInstance(context).event("Trnsc_FLD", null, "7", "1");
                        DialogClass.sessionCancelDialog(context, "Transaction Failed", context.getResources().getString(R.string.ok), "", paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            // On a network error the dialog is dismissed and a message is shown. Pressing OK runs
            // the same status check again.
            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
                new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                    @Override
                    public void onPressed() {
                        getStatus(data, status);
                    }
                }).show();
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, params, 1, "getStatus", dialog);
    }
}
