/*
 * Shows the confirmation screen after a gift card or loyalty purchase. onCreate binds the views,
 * reads the booking type and a PaymentIntentData parcelable from the intent, and then posts a
 * request through VolleyHelper whose endpoint and parameters depend on that type. The success
 * callback parses the JSON with Gson into GiftCardPurcahseDetails, logs purchase analytics and,
 * for GIFTCARD, fills the recipient, amount, discount and fee rows before revealing the scroll
 * view. Failures go to PCApiErrorHandler or ErrorViewHandler, with a token refresh and retry on
 * 401 or 403, and the activity itself serves as the retry listener. A tap on the expand row
 * toggles the detail block, and the back paths bring up the landing screen.
 */
package com.brabera.ui.giftcard.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.welmetix.welmetix.WelmeTixApi;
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
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.giftcard.dao.GiftCardPurcahseDetails;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.tickets.TicketActivity;
import com.brabera.ui.tickets.dao.F;
import com.brabera.util.AppRater;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ViewRefreshListener so that error views can call onRefereshClick to repeat the
 * request, and View.OnClickListener for the share and expand rows registered in initViews.
 */
public class GiftCardYourCardActivity extends PCBaseActivity implements ViewRefreshListener, View.OnClickListener {

    Activity context = this;
    CommonToolBar1 toolBar;
    private RelativeLayout erroLayout;
    private ProgressDialog dialog;
    PCTextView tvOrderid, tvName, tvMobile, tvEmail, tvAddress, tvTitle, tvText, tvTextVal, tvText_Discount, tvTextVal_Discount, tvMessage, tvDetail;
    PCTextView tvTOtalAmount, tvTOtalAmountCUt;
    private String currency;
    GiftCardPurcahseDetails yourCardDaoResponse;
    LinearLayout share_ll;
    LinearLayout llClickExpand, llBottom, llTotal;
    PCTextView IVDown;
    /**
     * Stays null unless the intent carries the parcelable, and is sent as gcorderid or bookingid
     * depending on bookType.
     */
    String booking_id = null;
    ScrollView Scroll;
    PaymentIntentData paymentIntentData = null;
    RelativeLayout rlDelivery, rlDiscount;
    /**
     * Defaults to empty so the equalsIgnoreCase checks are safe when the extra is missing; in that
     * case neither the LOYALTY nor the GIFTCARD branch matches.
     */
    String bookType = "";
    /**
     * False means the detail block is collapsed, so the first tap on llClickExpand expands it.
     */
    boolean click = false;
    /**
     * Formats with grouping and exactly two decimals, so 1234.5 becomes "1,234.50"; the integer
     * part uses only optional digits, so 0.5 becomes ".50".
     */
    DecimalFormat df = new DecimalFormat("#,###.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_your_order);
        NotifyVisitorEvent.showInAppNoti(context);
        currency = getResources().getString(R.string.currency);
        initViews();
        initHeader();
        if (getIntent().getStringExtra("booktype") != null)
            bookType = getIntent().getStringExtra("booktype");
        // The parcelable supplies the booking id used by the request and the title used for the
        // analytics event.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            booking_id = paymentIntentData.getBookingID();
        }
        // For loyalty purchases, an event carrying only the user name is sent here, before the
        // request and regardless of its result.
        if (bookType.equalsIgnoreCase("LOYALTY")){
            JSONObject jsonObject = new JSONObject();
            try {
                PCApplication.getPreference().getString("user_number");
                PCApplication.getPreference().getString("user_email");
                jsonObject.put("Customer name", PCApplication.getPreference().getString("user_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WelmeTixApi.getInstance(getApplicationContext()).event("PurchasedAtPrivilegePageNP",jsonObject, "7", "1");
        }
        // Has to come after bookType and booking_id are read, because hitCardApi picks the
        // endpoint and parameters from them, and after initViews, because the callback writes to
        // the bound views.
        getDataFromApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged as a timed event on each resume; onDestroy logs the same name with the timed flag
        // false.
        FlurryAgent.logEvent("YOUR_GIFT_CARD", true);
    }

    private void initHeader() {
        toolBar = new CommonToolBar1(context);
        toolBar.title = (PCTextView) findViewById(R.id.title);
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBack);
        Util.applyLetterSpacing(toolBar.title, getResources().getString(R.string.gift_card_your_card_header), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //redirect to home page
                Intent intent = new Intent(context, PCLandingActivity.class);
                //clear all the top activity.. bring home section on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing this screen after starting the landing activity keeps it off the back
                // stack.
                finish();
            }
        });
    }

    private void initViews() {
        erroLayout = (RelativeLayout) findViewById(R.id.erroLayout);

        share_ll = (LinearLayout) findViewById(R.id.share_ll);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llTotal = (LinearLayout) findViewById(R.id.llTotal);
        llClickExpand = (LinearLayout) findViewById(R.id.llClickExpand);
        Scroll = (ScrollView) findViewById(R.id.Scroll);
        // Stays hidden until a successful response has filled the views, so a failed load never
        // shows empty fields.
        Scroll.setVisibility(View.GONE);
        share_ll.setOnClickListener(this);
        llClickExpand.setOnClickListener(this);
        IVDown = (PCTextView) findViewById(R.id.IVDown);
        tvDetail = (PCTextView) findViewById(R.id.tvDetail);

        tvText = (PCTextView) findViewById(R.id.tvText);
        tvText_Discount = (PCTextView) findViewById(R.id.tvText_Discount);
        tvTextVal_Discount = (PCTextView) findViewById(R.id.tvTextVal_Discount);
        tvTextVal = (PCTextView) findViewById(R.id.tvTextVal);
        tvTitle = (PCTextView) findViewById(R.id.tvTitle);

        tvTOtalAmount = (PCTextView) findViewById(R.id.tvTOtalAmount);
        tvTOtalAmountCUt = (PCTextView) findViewById(R.id.tvTOtalAmountCUt);
        tvMessage = (PCTextView) findViewById(R.id.tvMessage);
        tvName = (PCTextView) findViewById(R.id.tvName);
        tvMobile = (PCTextView) findViewById(R.id.tvMobile);
        tvEmail = (PCTextView) findViewById(R.id.tvEmail);
        tvAddress = (PCTextView) findViewById(R.id.tvAddress);
        tvOrderid = (PCTextView) findViewById(R.id.tvOrderid);
        rlDelivery = (RelativeLayout) findViewById(R.id.rlDelivery);
        rlDiscount = (RelativeLayout) findViewById(R.id.rlDiscount);
    }

    /*call the your card api*/
    void hitCardApi() {
        System.out.println("Called thsi---1");
        // ConcurrentHashMap rejects null keys and values, so booking_id must have come from the
        // parcelable extra; otherwise put throws before any request is sent.
        ConcurrentHashMap<String, String> keyValue = new ConcurrentHashMap<>();
        String Apilink = "";
        // LOYALTY posts bookingid plus the loyalty id held statically in TicketActivity, and
        // GIFTCARD posts gcorderid. Any other type leaves Apilink empty and sends only the
        // optional infosys key.
        if (bookType.equalsIgnoreCase("LOYALTY")) {
            Apilink = PCApi.LOYALITY_PURCHASED_URL;
            keyValue.put("bookingid", booking_id);
            keyValue.put("lp", TicketActivity.loyality_purchased_id);
        } else if (bookType.equalsIgnoreCase("GIFTCARD")) {
            Apilink = PCApi.YOUR_CARD;
            keyValue.put("gcorderid", booking_id);
        }
        // The infosys parameter is added only when an id is present and the flag is set.
        if (!TextUtils.isEmpty(PCApplication.InfyId) && PCApplication.Infybool)
            keyValue.put("infosys", PCApplication.InfyId);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int responseCode) {
                try {
                    dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
                    DialogClass.dismissDialog(dialog);
                    String json = response;
                    Gson gson = new Gson();
                    yourCardDaoResponse = gson.fromJson(json, GiftCardPurcahseDetails.class);
                    //check for response status try to parse
                    if (yourCardDaoResponse.getStatus().equalsIgnoreCase("Success") && yourCardDaoResponse.getCode().intValue() == PCConstants.SUCCESS_CODE) {
                        if (yourCardDaoResponse != null) {
                            try {
                                // Wrapped in its own catch so that a missing paymentIntentData or
                                // title skips only this event and not the screen update.
                                GoogleAnalyitics.setGAEventName(context,
                                        "Gift Card",
                                        "Make Payment",
                                        paymentIntentData.getTitle());
                            } catch (Exception e) {

                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("coupon", bookType);
                            bundle.putString("currency", "INR");
                            // A non-numeric amount throws NumberFormatException here, which lands
                            // in the outer catch and shows the "something wrong" dialog instead of
                            // the card.
                            double total_value = Double.parseDouble(yourCardDaoResponse.getData().getA());
                            bundle.putDouble("value", total_value);
                            double tax = 0.0;
                            bundle.putDouble("tax", tax);
                            bundle.putDouble("shipping", 0.0);
                            bundle.putString("transaction_id", booking_id);
                            bundle.putString("item_brand", "SPI");
                            bundle.putString("item_id", booking_id);
                            bundle.putString("item_name", "");
                            bundle.putString("discount", "");
                            bundle.putString("affiliation", bookType);
                            bundle.putString("item_category", "");
                            bundle.putString("item_variant", "");
                            bundle.putString("price", yourCardDaoResponse.getData().getA());
                            bundle.putInt("quantity", 1);
                            // Sends a purchase event with the amount as both value and price, the
                            // booking id as transaction and item id, and bookType as coupon and
                            // affiliation.
                            FirebaseEvent.hitEvent(context,"purchase",bundle);
                            try {
                                // Exceptions from the rating prompt are ignored so that they
                                // cannot stop the card details from being shown.
                                AppRater.app_launched(context);
                            } catch (Exception e) {

                            }
                            if (bookType.equalsIgnoreCase("LOYALTY")) {
                            }
                            if (bookType.equalsIgnoreCase("GIFTCARD")) {
                                // Only the PCARD and SCARD channels show an address, built as
                                // "da,p"; for other channels the address line is hidden.
                                if (yourCardDaoResponse.getData().getch().equalsIgnoreCase("PCARD") ||
                                        yourCardDaoResponse.getData().getch().equalsIgnoreCase("SCARD")) {
                                    tvAddress.setVisibility(View.VISIBLE);
                                    tvAddress.setText(yourCardDaoResponse.getData().getDa()
                                            + "," + yourCardDaoResponse.getData().getP());
                                } else {
                                    tvAddress.setVisibility(View.GONE);
                                }
                                tvTitle.setText(yourCardDaoResponse.getData().getTitle());
                                // An empty personal message hides its view rather than leaving a
                                // blank line.
                                if (!TextUtils.isEmpty(yourCardDaoResponse.getData().getPm())) {
                                    tvMessage.setText(yourCardDaoResponse.getData().getPm());

                                } else {
                                    tvMessage.setVisibility(View.GONE);
                                }

                                tvName.setText(yourCardDaoResponse.getData().getRnm());
                                tvEmail.setText(yourCardDaoResponse.getData().getRem());
                                // The mobile number is always prefixed with the +91 country code.
                                tvMobile.setText("+91" + yourCardDaoResponse.getData().getRm());
                                tvOrderid.setText("Order ID: " + yourCardDaoResponse.getData().getOid());
                                // The paid amount is parsed from the same string the analytics
                                // bundle used and is shown with the currency resource and df.
                                double Amount = Double.valueOf(yourCardDaoResponse.getData().getA());
                                tvTOtalAmount.setText(currency + df.format(Amount));
                                try {
                                    // The discount block has its own catch, so a malformed
                                    // discount value skips the discount rows while adddata and the
                                    // reveal below still run.
                                    if (!TextUtils.isEmpty(yourCardDaoResponse.getData().getDis())) {
                                        tvTOtalAmountCUt.setVisibility(View.GONE);
                                        double Discount = Double.valueOf(yourCardDaoResponse.getData().getDis());
                                        // original price before the discount, shown struck through
                                        tvTOtalAmountCUt.setText("₹" + df.format(Discount + Amount));
                                        // ORs the strike-through and anti-alias flags into the
                                        // existing paint flags, so the flags already set are kept.
                                        tvTOtalAmountCUt.setPaintFlags(tvTOtalAmountCUt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                        int discount_per = (int) Discount * 100 / ((int) Discount + (int) Amount);
                                        if (!TextUtils.isEmpty(yourCardDaoResponse.getData().getDm())) {
                                            tvText_Discount.setText(yourCardDaoResponse.getData().getDm());
                                        }
                                        // For a discount of 100 this shows "-₹100.00", and the row
                                        // takes the orange colour along with its label.
                                        tvTextVal_Discount.setText("-₹" + df.format(Discount));
                                        tvText_Discount.setTextColor(getResources().getColor(R.color.orange_));
                                        tvTextVal_Discount.setTextColor(getResources().getColor(R.color.orange_));
                                    }
                                } catch (Exception e) {

                                }
                                // Builds the fee breakdown rows and the delivery row from the
                                // response's list and delivery charge.
                                adddata(yourCardDaoResponse.getData().getF(), yourCardDaoResponse.getData().getDc());
                            }
                            // The content is revealed for both booking types; for LOYALTY it shows
                            // the layout without the fields filled in above.
                            Scroll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A parsed but unsuccessful response passes its code and message, together
                        // with this activity as the refresh listener, to the shared API error
                        // handler.
                        Integer errorCode = yourCardDaoResponse.getCode();
                        String message = yourCardDaoResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(errorCode, message, GiftCardYourCardActivity.this, dialog, erroLayout, GiftCardYourCardActivity.this, "giftcard");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from parsing or binding, such as a null field or a malformed
                    // number, ends here and shows a single OK dialog that does nothing when
                    // pressed.
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestCode) {
                //something when wrong.. take care of error
                if (error.networkResponse != null && (
                        error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean onSessionTokenUpdateStatus) {
                            if (onSessionTokenUpdateStatus) {
                                DialogClass.dismissDialog(dialog);
                                // After a successful token refresh the whole request is repeated
                                // with the new token; if the refresh fails, the same server error
                                // view as below is shown.
                                getDataFromApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error,
                                        erroLayout,
                                        context,
                                        null,
                                        GiftCardYourCardActivity.this,
                                        dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error,
                            erroLayout,
                            context,
                            null,
                            GiftCardYourCardActivity.this,
                            dialog);
                }
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, Apilink, keyValue, 1, "gift", dialog);
    }

    /*loads the card details from the api*/
    private void getDataFromApi() {
        hitCardApi();
    }

    @Override
    public void onRefereshClick() {
        // Called by the error view's retry action, and re-runs the same request with the current
        // bookType and booking_id.
        getDataFromApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the timed event logged in onResume, using the same event name.
        FlurryAgent.logEvent("YOUR_GIFT_CARD", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_ll:
                //redirect to home page
                Intent intent = new Intent(context, PCLandingActivity.class);
                //clear all the top activity.. bring home section on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.llClickExpand:
                // Collapses the block: the summary text shows again, the arrow resets, and every
                // detail row is hidden.
                if (click) {
                    tvDetail.setVisibility(View.VISIBLE);
                    IVDown.setRotation(360);
                    llTotal.setVisibility(View.GONE);
                    rlDelivery.setVisibility(View.GONE);
                    rlDiscount.setVisibility(View.GONE);
                    tvOrderid.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    click = false;
                } else {
                    // Expands the block. INVISIBLE keeps the summary's space in the layout so the
                    // row does not shift.
                    tvDetail.setVisibility(View.INVISIBLE);
                    IVDown.setRotation(180);
                    llTotal.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    // The delivery row is shown only if adddata put a delivery value into the
                    // field tvTextVal, which happens only when the response had a delivery charge.
                    if (!TextUtils.isEmpty(tvTextVal.getText().toString())) {
                        rlDelivery.setVisibility(View.VISIBLE);
                    }
                    tvOrderid.setVisibility(View.VISIBLE);
                    // The discount row is shown only when the loaded response carries a discount
                    // value, which mirrors the check used when filling it.
                    if (!TextUtils.isEmpty(yourCardDaoResponse.getData().getDis()))
                        rlDiscount.setVisibility(View.VISIBLE);
                    click = true;
                }
                break;

        }
    }

    /**
     * Fills llTotal with one inflated row per fee entry and then sets or hides the delivery row,
     * based on whether val_dlv is empty.
     */
    public void adddata(List<F> list, String val_dlv) {
        // Clearing first stops a reload through onRefereshClick from adding the rows a second
        // time.
        llTotal.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View gv = LayoutInflater.from(this).inflate(R.layout.layout_gift_total_row, llTotal, false);
            // These locals shadow the fields of the same name and point into each inflated row;
            // after the loop the names refer to the fields again.
            PCTextView tvText = (PCTextView) gv.findViewById(R.id.tvText);
            PCTextView tvTextVal = (PCTextView) gv.findViewById(R.id.tvTextVal);
            // Each row label is the entry name prefixed with the currency string, and the value is
            // the parsed number formatted with df, so 50 becomes currency plus "50.00".
            tvText.setText(currency + list.get(i).getN());
            double v = Double.valueOf(list.get(i).getV());
            tvTextVal.setText(currency + df.format(v));
            llTotal.addView(gv);
        }
        // These are the field views in rlDelivery, not the row locals from the loop.
        if (!TextUtils.isEmpty(val_dlv)) {
            tvText.setText(getString(R.string.Delivery_data));
            // Removes the "Rs. " prefix so that the currency string is not shown twice, turning
            // "Rs. 50" into currency plus "50"; the rest of the text is not reformatted.
            val_dlv = val_dlv.replaceAll("Rs. ", "");
            tvTextVal.setText(currency + val_dlv);
        } else {
            // With no delivery charge the row is hidden here, and the expand handler will not show
            // it either, because tvTextVal stays empty.
            rlDelivery.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        //redirect to home page
        Intent intent = new Intent(this, PCLandingActivity.class);
        //clear all the top activity.. bring home section on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // super.onBackPressed is not called, so back does not finish this activity on its own; it
        // brings the landing screen to the top with CLEAR_TOP.
        startActivity(intent);
    }
}
