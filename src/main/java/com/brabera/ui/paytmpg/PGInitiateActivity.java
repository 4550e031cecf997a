/*
 * Collects card or net-banking input for a booking payment, checks it and posts it to the server.
 * The server replies with the hmac key, amount, mid, currency and calling url, which go with the
 * card fields to PGPaytmWebview. The payment_type extra picks the mode: 116 credit, 117 debit, 118
 * net banking, the bin flow when a binseries extra exists, or else a card number passed in. In the
 * bin flow a valid card first goes to a discount check, and only accepting its offer continues to
 * the payment post. View listeners write shared fields such as lCcnumber, lCvv, saveCardId and
 * selectedBankCode, and the request and intent builders read them.
 */
package com.brabera.ui.paytmpg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.networks.PCNetwork;
import com.brabera.networks.PCNetworkRequest;
import com.brabera.networks.utilites.Header;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.ui.paymentgateway.adapters.BankNameAdapter;
import com.brabera.ui.paymentgateway.mobikwik.config.MobikwikConfig;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.ui.paytmpg.model.Binseries;
import com.brabera.ui.tickets.dao.F;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PGInitiateActivity extends PCBaseActivity  {

    LinearLayout llAdd;
    ImageView rightArrow;
    Spinner expiryYearSpin,expiryMonthSpin;
    EditText cvv,ccnumber,nameEditText;
    /**
     * lCcnumber starts as an empty string because initView compares it with equalsIgnoreCase
     * before any extra is read. The other card strings stay null until the submit button fills
     * them.
     */
    String paymenttype, lCcnumber = "", lCvv, lExpiryMonth ,lExpiryYear,userName;
    RelativeLayout cardContainer,selectedBankLayout,rlAmount,rlBottom;
    String type;
    PCTextView paymentAmountTextView_Bin,tvSkip,tvMessage,tvTotal,tvMainbottom;
    /**
     * hmackey, redirecturl, currency, amount and mid are filled from a successful addMoneyInWallet
     * reply and read by encryptAndPost. saveCardId stays empty unless a saved-card CVV of three or
     * more characters is typed.
     */
    String hmackey,redirecturl,currency,amount,mid,saveCardId = "";
    PCTextView txtSelectedBank, amountPcTextView,tvKotak;
    ArrayList<String> bankCode;
    /**
     * month comes from Calendar.MONTH, so January is 0, while the expiry spinner numbers months 1
     * to 12. The same-year expiry check compares these two scales directly.
     */
    int year,month,day;
    /**
     * An empty string means no bank is chosen, and the net-banking submit refuses to post while it
     * is empty.
     */
    String selectedBankCode="";
    ArrayList<String> bankName;
    ListView listBank;
    private RelativeLayout erroLayout;
    /**
     * isBin turns on the discount flow. isBin_check records that its offer was accepted and
     * changes the offer flags sent by addMoneyInWallet. isNetBaking sends the submit button down
     * the bank path.
     */
    boolean isNetBaking = false,isBin=false,isBin_check=false;
    LinearLayout saveCardView,llBankLayout;
    CheckBox save_card,saved_card;
    /**
     * The saved-card CVV listeners set and clear isSavedCard. isKotak is set only in onCreate's
     * fallback branch, and it blocks saved-card rendering and the saveCard flag.
     */
    boolean isSavedCard = false,isKotak=false;
    private ProgressDialog dialog;
    /**
     * With this pattern 1234.5 prints as 1,234.50 and 0.5 prints as .50, since the integer part
     * has no required digit.
     */
    DecimalFormat df= new DecimalFormat("#,###.00");
    private String paymentType = "";
    PCTimerBroadCast pcTimerBroadCast;
    PaymentIntentData paymentIntentData;
    Activity context=PGInitiateActivity.this;
    private String phoneNumber;
    public String encKey;
    /**
     * bookType stays empty when no booktype extra arrives. GIFTCARD and LOYALTY make both posts
     * send an empty transid, and GIFTCARD also routes card-number edits to Giftcard.
     */
    String bookType="",otp,merchantname="",response = "";
/**
 * While this is false, encryptAndPost adds the card number, CVV, expiry and saveCard flag to the
 * web view intent.
 */
boolean isFromNet=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytmpg);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Payment_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
        // The extra is optional, and the null check keeps bookType an empty string so later
        // equalsIgnoreCase calls on it cannot throw.
        if (getIntent().getStringExtra("booktype")!=null){
            bookType=getIntent().getStringExtra("booktype");
        }
        // The parcelable is dereferenced on the next line and again in initHeader and initView, so
        // the caller must supply it.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (paymentIntentData.getPaymentType() != null) {
            paymentType = paymentIntentData.getPaymentType();
        }
        phoneNumber=getIntent().getStringExtra("mobile_no");
        otp=getIntent().getStringExtra("otp");
        // Only the presence of the binseries extra matters here; its value is not read.
        if (getIntent().hasExtra("binseries")){
            isBin = true;
        }
        // type selects the title suffix, CVV length, card watcher behaviour and the payment branch
        // below. A missing extra would throw at its first equalsIgnoreCase.
        type = getIntent().getExtras().getString("payment_type");
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // month is zero-based, so in May it holds 4.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        if (day==31){
            day = 1;
        }

        // initHeader and initView both read type and paymentIntentData, so the intent must be
        // parsed before these calls. initbin must run before the isBin branch below uses rlAmount
        // and paymentAmountTextView_Bin.
        initHeader();

        initView();

        initbin();

        // The session timer runs only when a payment type is set, and only for types other than
        // chooseMovie, myBookings and inTheatre.
        if (paymentIntentData != null && paymentIntentData.getPaymentType() != null && !paymentIntentData.getPaymentType().equals("chooseMovie") && !paymentIntentData.getPaymentType().equals("myBookings") && !paymentIntentData.getPaymentType().equals("inTheatre")) {
            pcTimerBroadCast = new PCTimerBroadCast(erroLayout, this,paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(),paymentIntentData.getPaymentType(),paymentIntentData.getBookingID());
        }

        // The numeric codes fix the ptype sent to the server and whether submit follows the bank
        // path. All three hide the save-card checkbox.
        if (type.equalsIgnoreCase("116")) {
            paymenttype = getString(R.string.mobikwik_addmoney_payment_type_credit_card);
            isNetBaking = false;
            save_card.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("117")) {
            paymenttype = getString(R.string.mobikwik_addmoney_payment_type_dedit_card);
            save_card.setVisibility(View.GONE);
            isNetBaking = false;
        } else if (type.equalsIgnoreCase("118")) {
            paymenttype = getString(R.string.mobikwik_addmoney_payment_type_net_banking);
            save_card.setVisibility(View.GONE);
            isNetBaking = true;
        } else if (isBin) {
            amountPcTextView.setVisibility(View.INVISIBLE);
            rlAmount.setVisibility(View.VISIBLE);
            paymentAmountTextView_Bin.setText("₹"+paymentIntentData.getAmount());
            paymenttype = getString(R.string.mobikwik_addmoney_payment_type_credit_card);
            isNetBaking = false;
            save_card.setVisibility(View.GONE);
        }else {
            isNetBaking = false;
            lCcnumber = getIntent().getExtras().getString("Cnumber");
            ccnumber.setText(lCcnumber);
            ccnumber.setEnabled(false);
            if (type.equalsIgnoreCase("DEBIT")) {
                isKotak=true;
                paymenttype = getString(R.string.mobikwik_addmoney_payment_type_dedit_card);
            } else {
                isKotak=true;
                paymenttype = getString(R.string.mobikwik_addmoney_payment_type_credit_card);
            }
        }
        // Only net banking needs the bank list, and its reply fills listBank through getBankList.
        if (type.equalsIgnoreCase("118")) {
            bankList();
        }
        // The card-number watcher is attached after the preset setText above, so a number handed
        // in through the intent does not pass through it.
        TextwatcherData();

        if(isBin){
            save_card.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar title is the payment title in upper case. DEBIT CARD or CREDIT CARD is appended
     * when type equals one of those words, in any case.
     */
    private void initHeader() {
        CommonToolBar1 commonToolBar = new CommonToolBar1(this);
        if (type.equalsIgnoreCase("DEBIT")) {
            Util.applyLetterSpacing(commonToolBar.title, paymentIntentData.getTitle().toUpperCase() + " DEBIT CARD", PCConstants.LETTER_SPACING);
        } else if (type.equalsIgnoreCase("CREDIT")) {
            Util.applyLetterSpacing(commonToolBar.title, paymentIntentData.getTitle().toUpperCase() + " CREDIT CARD", PCConstants.LETTER_SPACING);
        } else {
            Util.applyLetterSpacing(commonToolBar.title, paymentIntentData.getTitle().toUpperCase(), PCConstants.LETTER_SPACING);
        }
        commonToolBar.title.setSelected(true);

        commonToolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the bin-discount views; rlBottom is the summary panel that BinDiscountResponseListener
     * fills and shows.
     */
    void initbin(){
        paymentAmountTextView_Bin = (PCTextView) findViewById(R.id.paymentAmountTextView_Bin);
        rlAmount = (RelativeLayout) findViewById(R.id.rlAmount);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        tvSkip = (PCTextView) findViewById(R.id.tvSkip);
        tvMessage = (PCTextView) findViewById(R.id.tvMessage);
        tvTotal = (PCTextView) findViewById(R.id.tvTotal);
        tvMainbottom = (PCTextView) findViewById(R.id.tvMainbottom);
        llAdd = (LinearLayout) findViewById(R.id.llAdd);
        // An empty click listener makes the panel clickable, so taps on it are consumed rather
        // than reaching the form underneath.
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing isBin before posting makes addMoneyInWallet leave out foodbinOffer, so
                // the payment goes ahead without the discount.
                isBin = false;
                rlBottom.setVisibility(View.GONE);
                addMoneyInWallet();

            }
        });

        tvMainbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isBin stays set here, so the post carries foodbinOffer=YES.
                rlBottom.setVisibility(View.GONE);
                addMoneyInWallet();
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Rebuilds bankCode and bankName as parallel lists in the map's iteration order. A row's
     * position in listBank is the index into both, which the item click listener relies on. An
     * empty map gives an empty list.
     */
    void getBankList(Map<String, String> bankResponseMHashMap) {
        bankCode = new ArrayList<>();
        bankName = new ArrayList<>();
        for (Map.Entry m : bankResponseMHashMap.entrySet()) {
            bankCode.add((String) m.getKey());
            bankName.add((String) m.getValue());
        }
        BankNameAdapter bankNameAdapter = new BankNameAdapter(bankName, PGInitiateActivity.this);
        listBank.setAdapter(bankNameAdapter);
    }

    /**
     * On 401 or 403 it refreshes the auth token and calls itself again, opening a new progress
     * dialog. statusCode stays 0 when the error carries no network response, as with a timeout,
     * and then only the dialog is dismissed.
     */
    private void getBankOptionFromServer() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String bank_option_url = PCApi.BANK_OPTION_URL;
        PCNetworkRequest<com.brabera.ui.paymentgateway.dao.mobikwik.BankCodeResponse> pcNetworkRequest = new PCNetworkRequest<>(Request.Method.GET, bank_option_url, com.brabera.ui.paymentgateway.dao.mobikwik.BankCodeResponse.class, Header.getHeaders(context), new Response.Listener<com.brabera.ui.paymentgateway.dao.mobikwik.BankCodeResponse>() {
            @Override
            public void onResponse(com.brabera.ui.paymentgateway.dao.mobikwik.BankCodeResponse response) {
                DialogClass.dismissDialog(dialog);
                com.brabera.ui.paymentgateway.dao.mobikwik.BankCodeResponse bankCodeResponse = response;
                if (bankCodeResponse.getStatus().equalsIgnoreCase("Success")) {
                    bankCode = new ArrayList<>();
                    bankName = new ArrayList<>();
                    for (Map.Entry<String,String> m : bankCodeResponse.getData().entrySet()) {
                        bankCode.add(m.getKey());
                        bankName.add(m.getValue());
                    }
                    BankNameAdapter bankNameAdapter = new BankNameAdapter(bankName, PGInitiateActivity.this);
                    listBank.setAdapter(bankNameAdapter);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode=0;
                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                if (statusCode==PCConstants.HTTP_SC_UNAUTHORIZED||statusCode==PCConstants.HTTP_SC_FORBIDDEN){
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                getBankOptionFromServer();
                            } else {
                                DialogClass.dismissDialog(dialog);
                            }
                        }
                    }, context);

                } else {
                    DialogClass.dismissDialog(dialog);
                }
            }
        },null);
        // Each attempt gets a 60000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        pcNetworkRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        PCNetwork.getInstance().getRequestQueue().add(pcNetworkRequest);
    }

    private void initView() {
        erroLayout=(RelativeLayout)findViewById(R.id.erroLayout);
        selectedBankLayout = (RelativeLayout) findViewById(R.id.selectedBankLayout);
        rightArrow = (ImageView) findViewById(R.id.rightArrow);
        listBank = (ListView) findViewById(R.id.listBank);
        llBankLayout = (LinearLayout) findViewById(R.id.llBankLayout);
        saveCardView = (LinearLayout) findViewById(R.id.saveCardView);
        txtSelectedBank = (PCTextView) findViewById(R.id.txtSelectedBank);
        tvKotak = (PCTextView) findViewById(R.id.tvKotak);
        cvv = (EditText) findViewById(R.id.cvv);
        ccnumber = (EditText) findViewById(R.id.ccnumber);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        final PCTextView btn = (PCTextView) findViewById(R.id.buttonBottom);
        save_card = (CheckBox) findViewById(R.id.save_card);
        saved_card = (CheckBox) findViewById(R.id.saved_card);

        cardContainer = (RelativeLayout) findViewById(R.id.cardContainer);
        amountPcTextView = (PCTextView) findViewById(R.id.paymentAmountTextView);
        // The label is the payable_amnt string followed by the raw intent amount. A successful
        // addMoneyInWallet reply replaces it with the server amount.
        amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt)+ paymentIntentData.getAmount());
        expiryYearSpin = (Spinner) findViewById(R.id.expiryYearSpin);
        expiryMonthSpin = (Spinner) findViewById(R.id.expiryMonthSpin);

        // Type 116 allows four CVV characters and every other type three. Bin mode below widens
        // the limit to four again.
        if (type.equalsIgnoreCase("116")) {
            cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else if (type.equalsIgnoreCase("117")) {
            cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }else {
            cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }

        if (isBin){
            cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        }

        // Position 0 is a placeholder, followed by the current year and the next 25, so 27 items
        // in all. The submit check rejects the placeholder by its text.
        ArrayList<String> yearItems = new ArrayList<String>();
        Calendar calender1 = Calendar.getInstance();
        int currentYear = calender1.get(Calendar.YEAR);
        yearItems.add("Expiry Year");
        // Set year range for selection..
        for (int i = currentYear; i <= (currentYear + 25); i++) {
            yearItems.add(Integer.toString(i));
        }
        ArrayAdapter<String> years = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearItems);
        years.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiryYearSpin.setPrompt(getResources().getString(R.string.expiry_year));
        expiryYearSpin.setAdapter(years);

        // The placeholder at position 0 makes each month's position equal its number, January 1
        // through December 12. The submit handler turns that number into the two-digit month.
        String[] monthsItems = {"Expiry Month", "January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        ArrayAdapter<String> months = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, monthsItems);
        months.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiryMonthSpin.setPrompt(getResources().getString(R.string.expiry_month));
        expiryMonthSpin.setAdapter(months);
        if (!lCcnumber.equalsIgnoreCase("")) {
            ccnumber.setText(lCcnumber);
            ccnumber.setEnabled(false);
            save_card.setVisibility(View.GONE);
            saveCardView.setVisibility(View.GONE);
            saved_card.setVisibility(View.GONE);
        } else {
            ccnumber.setEnabled(true);
        }

        // Toggles the saved-card list and keeps the checkbox state matching its visibility.
        saved_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveCardView.getVisibility() == View.VISIBLE) {
                    saveCardView.setVisibility(View.GONE);
                    saved_card.setChecked(false);
                } else {
                    saveCardView.setVisibility(View.VISIBLE);
                    saved_card.setChecked(true);
                }
            }
        });

        // Tapping the selected-bank row opens or closes listBank and flips the arrow icon to
        // match.
        selectedBankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listBank.getVisibility() == View.VISIBLE) {
                    listBank.setVisibility(View.GONE);
                    rightArrow.setImageResource(R.drawable.chevron);
                } else {
                    listBank.setVisibility(View.VISIBLE);
                    rightArrow.setImageResource(R.drawable.open);
                }
            }
        });

        // Submit works in three ways: net banking needs a chosen bank, and a saved card needs its
        // CVV. Otherwise the new-card fields are checked in order, and the first invalid one is
        // marked and stops the handler.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // No return follows this block, so after a net-banking post control still reaches
                // the saved-card and card checks below.
                if (isNetBaking) {
                    if (!selectedBankCode.equalsIgnoreCase("")) {
                        addMoneyInWallet();
                    } else {
                        new PCOkDialog(context, "Please select your bank!", context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }
                }
                // The saved-card CVV watcher set lCvv and saveCardId when it made isSavedCard
                // true.
                if (isSavedCard) {
                    if (!lCvv.equalsIgnoreCase("")) {
                        addMoneyInWallet();
                    } else {
                        new PCOkDialog(context, "Please enter your save card cvv!", context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }
                } else {
                    lCvv = cvv.getText().toString();
                    // The spinner position becomes a two-digit month: 3 gives 03 and 11 gives 11.
                    // The placeholder at 0 gives 00, which is rejected below.
                    if (expiryMonthSpin.getSelectedItemPosition() < 10)
                        lExpiryMonth = "0" + Integer.toString(expiryMonthSpin.getSelectedItemPosition());
                    else
                        lExpiryMonth = Integer.toString(expiryMonthSpin.getSelectedItemPosition());
                    // This holds either the placeholder text or a year. The placeholder is
                    // rejected before any parseInt, so the parses below see digits.
                    lExpiryYear = expiryYearSpin.getSelectedItem().toString();
                    lCcnumber = ccnumber.getText().toString();
                    userName = nameEditText.getText().toString();

                    // Accepts 12 to 16 characters; the characters themselves are not checked here.
                    if (lCcnumber.equals("") || (lCcnumber.length() < 12 || lCcnumber.length() > 16)) {
                        ccnumber.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else {
                        ccnumber.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                    }

                    if (userName.equals("")) {
                        nameEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else {
                        nameEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                    }

                    if (lExpiryMonth.equalsIgnoreCase("00")) {
                        expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else {
                        expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                    }

                    if (lExpiryYear.equalsIgnoreCase("Expiry Year")) {
                        expiryYearSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else {
                        expiryYearSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                    }

                    // The same-year case compares a 1-based month with the zero-based current
                    // month. In May, month is 4, so April (4) is rejected and May (5) passes.
                    if (year == Integer.parseInt(lExpiryYear)) {
                        if (Integer.parseInt(lExpiryMonth) <= month) {
                            expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                            return;
                        } else {
                            nameEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                        }
                    }

                    try {
                        // This rejects only when both month and year are earlier than today's, and
                        // the try absorbs any parse failure.
                        if (Integer.parseInt(lExpiryMonth) < month && Integer.parseInt(lExpiryYear) < year) {
                            expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                            return;
                        } else {
                            expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                        }
                    } catch (Exception e) {

                    }


                    // The CVV needs at least three characters, and the input filter caps it at
                    // three or four.
                    if (lCvv.equals("") || lCvv.length() < 3) {
                        cvv.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else {
                        cvv.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                    }


                    // In bin mode the card goes to the discount check first. Payment follows only
                    // from that check's proceed dialog.
                    if (isBin) {
                        hideSoftKeyboard();
                        hitdataCreditcard_new();

                    } else {
                        addMoneyInWallet();
                    }

                }
            }
        });

        listBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both parallel lists that getBankList built.
                selectedBankCode = bankCode.get(position);
                txtSelectedBank.setText(bankName.get(position));
                listBank.setVisibility(View.GONE);
            }
        });

        // Touching a spinner hides the keyboard. Returning false lets the spinner still handle the
        // touch and open.
        expiryMonthSpin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                return false;
            }
        });

        expiryYearSpin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                return false;
            }
        });


        // The container choice made here stays. isNetBaking is set again by onCreate's type
        // switch, which runs after initView, so that value holds.
        if (getIntent().getExtras().getString("payment_type").equalsIgnoreCase(PaymentType.PAYTM_NETBANKING.type)) {
            isNetBaking = true;
            cardContainer.setVisibility(View.GONE);
            llBankLayout.setVisibility(View.VISIBLE);
        } else {
            isNetBaking = false;
            cardContainer.setVisibility(View.VISIBLE);
            llBankLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Posts the booking and card details to PAYTMPG_HMAC. On success the reply supplies the hmac
     * key, amount, mid, currency, calling url and saved cards, and the web view is launched at
     * once.
     */
    void addMoneyInWallet() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String userId = PCApplication.getPreference().getString("user_id");
        // ConcurrentHashMap throws NullPointerException on a null value. The user id, booking id,
        // paymenttype, lCcnumber, and the transaction id outside GIFTCARD and LOYALTY must
        // therefore be non-null.
        ConcurrentHashMap<String, String> postParamsMap = new ConcurrentHashMap<String, String>();
        postParamsMap.put("userid", userId);
        if (bookType.equalsIgnoreCase("GIFTCARD")) {
            postParamsMap.put("transid", "");
        } else if (bookType.equalsIgnoreCase("LOYALTY")) {
            postParamsMap.put("transid", "");
        }else
        {
            postParamsMap.put("transid", paymentIntentData.getTransactionID());

        }
        postParamsMap.put("bookingid", paymentIntentData.getBookingID());
        postParamsMap.put("booktype",bookType);
        postParamsMap.put("ptype", paymenttype);
        postParamsMap.put("unpaid", "false");
        postParamsMap.put("cardNo", lCcnumber);
        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            postParamsMap.put("qr", "YES");
        }
        // Both flags can be set at once. The isBin_check put then replaces foodbinOffer, so an
        // accepted offer sends binOffer=YES and foodbinOffer=NO.
        if (isBin) {
            postParamsMap.put("foodbinOffer", "YES");
        }
        if (isBin_check) {
            postParamsMap.put("binOffer", "YES");
            postParamsMap.put("foodbinOffer", "NO");
        }

        VolleyInterface bankResponseInterface = new VolleyInterface() {
            @Override
            public void requestStarted(int id) {

            }

            @Override
            public void requestCompleted(String resultString, int id) {
                DialogClass.dismissDialog(dialog);
                try {
                    DialogClass.dismissDialog(dialog);
                    // Gson maps the body to BankCodeResponse. The JSONObject parse after it sends
                    // any body that is not a JSON object to the catch, which shows the generic
                    // error.
                    BankCodeResponse bankCodeResponse = new Gson().fromJson(resultString, BankCodeResponse.class);
                    // throws when the response is not a JSON object
                    new JSONObject(resultString);
                    // The server amount replaces the one carried in paymentIntentData, so the
                    // label and the web view both use the server figure.
                    if (bankCodeResponse.getStatus().equalsIgnoreCase("Success")) {
                        redirecturl = bankCodeResponse.getData().getCallingurl();
                        hmackey = bankCodeResponse.getData().getHmackey();
                        currency = bankCodeResponse.getData().getCurrency();
                        amount = bankCodeResponse.getData().getAmount();
                        paymentIntentData.setAmount(amount);
                        amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt)+amount);
                        mid = bankCodeResponse.getData().getMid();

                            // Saved cards are rendered only when the list is non-empty and isKotak
                            // is false, and the saved_card toggle is hidden either way. A null
                            // list throws and ends in the generic error dialog.
                            if(bankCodeResponse.getData().getCardlist().size()>0) {
                                if (!isKotak)
                                {
                                    saved_card.setVisibility(View.GONE);
                                    createSaveCard(saveCardView, bankCodeResponse.getData().getCardlist());
                                }
                            }
                            else {
                                saved_card.setVisibility(View.GONE);
                            }
                            // Launches the web view straight away with the values just stored.
                            addMoneyToWallet();
                    } else {
                        new PCOkDialog(context, bankCodeResponse.getMessage(), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        }).show();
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
            public void requestEndedWithError(final VolleyError error, int id) {
                int statusCode = 0;
                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                // A 401 or 403 triggers a token refresh. On success the whole post repeats with a
                // new dialog; otherwise the shared server error dialog is shown.
                if (statusCode==PCConstants.HTTP_SC_UNAUTHORIZED||statusCode==PCConstants.HTTP_SC_FORBIDDEN){
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                addMoneyInWallet();
                            } else {
                                PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                            }
                        }
                    }, context);
                } else {
                    PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                }
            }
        };
        VolleyHelper.postRequestVolley(this, bankResponseInterface, PCApi.PAYTMPG_HMAC, postParamsMap, 1, "paytmpg", dialog);
    }

    /**
     * Posts an empty parameter map to BANK_LIST and hands a Success reply's code-to-name map to
     * getBankList. Auth failures retry the same way as in addMoneyInWallet.
     */
    void bankList() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> postParamsMap = new ConcurrentHashMap<String, String>();


        VolleyInterface bankResponseInterface = new VolleyInterface() {
            @Override
            public void requestStarted(int id) {

            }

            @Override
            public void requestCompleted(String resultString, int id) {
                DialogClass.dismissDialog(dialog);
                try {
                    DialogClass.dismissDialog(dialog);
                    BankListResponse bankListResponse = new Gson().fromJson(resultString, BankListResponse.class);
                    if (bankListResponse.getStatus().equalsIgnoreCase("Success")) {
                        Map<String,String> data = bankListResponse.getData();
                        getBankList(data);
                    } else {
                        new PCOkDialog(context, bankListResponse.getMessage(), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        }).show();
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
            public void requestEndedWithError(final VolleyError error, int id) {
                int statusCode = 0;
                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                if (statusCode==PCConstants.HTTP_SC_UNAUTHORIZED||statusCode==PCConstants.HTTP_SC_FORBIDDEN){
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                DialogClass.dismissDialog(dialog);
                                bankList();
                            } else {
                                PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                            }
                        }
                    }, context);
                } else {
                    PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                }
            }
        };
        VolleyHelper.postRequestVolley(this, bankResponseInterface, PCApi.BANK_LIST, postParamsMap, 1, "paytmpg", dialog);
    }

    private void addMoneyToWallet() {
        encryptAndPost();

    }

    /**
     * Carries the server values to PGPaytmWebview: the hmac key goes as token and the calling url
     * as checksum. channelCode is the chosen bank code, which is empty for card payments.
     */
    private void encryptAndPost() {

        MobikwikConfig mobikwikConfig = new MobikwikConfig(context);
        Intent paytmIntent = new Intent(context, PGPaytmWebview.class);
        paytmIntent.putExtra("token", hmackey);
        paytmIntent.putExtra("amount", amount);
        paytmIntent.putExtra("mid", mid);
        paytmIntent.putExtra("currency", currency);
        paytmIntent.putExtra("saveCardId", saveCardId);
        if(!isFromNet) {
            // saveCard is 1 only when the box is ticked, isKotak is false and no tvKotak message
            // is visible; otherwise it is 0.
            if (save_card.isChecked() && !isKotak && tvKotak.getVisibility() == View.GONE) {
                paytmIntent.putExtra("saveCard", "1");
            } else {
                paytmIntent.putExtra("saveCard", "0");
            }
            paytmIntent.putExtra("cvv", lCvv);
            paytmIntent.putExtra("ccnumber", lCcnumber);
            paytmIntent.putExtra("expmonth", lExpiryMonth);
            paytmIntent.putExtra("expyear", lExpiryYear);
        }
        paytmIntent.putExtra("channelCode", selectedBankCode);
        paytmIntent.putExtra("paymenttype", paymenttype);
        paytmIntent.putExtra("checksum", redirecturl);
        paytmIntent.putExtra("booktype", bookType);
        paytmIntent.putExtra("ticket_booking_details", paymentIntentData);
        startActivity(paytmIntent);
    }

    // Each character code is added to the cycling key character; the sums are comma separated.
    public static String encryptField(String str, String key) {
        // The sums are ints. Input characters with codes 65 and 66 and a one-character key of code
        // 1 give "66,67," with a trailing comma. An empty input returns an empty string, and an
        // empty key throws ArithmeticException from the modulo.
        String encryFiled = "";
        for (int i = 0; i < str.length(); i++) {
            encryFiled += ((str.charAt(i) + key.charAt(i % (key.length()))) + ",");
        }
        return encryFiled;
    }
    /**
     * Adds one row per saved card to saveCardLayout, each tagged with its card so the CVV watcher
     * can read the card id. The number shows as the first six digits, then xxxxxx, then the last
     * four.
     */
    void createSaveCard(LinearLayout saveCardLayout, List<BankCodeResponse.SaveCard> cardList){
        for(int i=0;i<cardList.size();i++){
            final BankCodeResponse.SaveCard card = cardList.get(i);
            final View cardView = LayoutInflater.from(context).inflate(R.layout.save_card_item,null);
            cardView.setTag(card);
            TextView cardNumberPcTextView = (PCTextView) cardView.findViewById(R.id.cardNo);
            final EditText cvvEditText = (EditText) cardView.findViewById(R.id.cvv);
            ImageView cardIcon = (ImageView) cardView.findViewById(R.id.icon);
            cardNumberPcTextView.setText(card.getCardDetails().getFirstSixDigit()+"xxxxxx"+card.getCardDetails().getLastFourDigit());
            Picasso.with(context).load(card.getIconUrl()).into(cardIcon);
            saveCardLayout.addView(cardView);
            // Losing focus wipes this row's CVV and the shared saved-card state. The selection
            // therefore belongs only to the row last typed in, not to a row the user has moved
            // away from.
            cvvEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus){
                        lCvv = "";
                        saveCardId = "";
                        cvvEditText.setText("");
                        isSavedCard = false;
                    }
                }
            });

            cvvEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // From the third character on, this card becomes the selection: 12 selects
                    // nothing, while 123 sets lCvv, saveCardId and isSavedCard. The focus
                    // listener's setText passes length 0 and leaves the cleared state alone.
                    if (charSequence.length()>2) {
                        BankCodeResponse.SaveCard tagCard = (BankCodeResponse.SaveCard) cardView.getTag();
                        lCvv = charSequence.toString();
                        saveCardId = tagCard.getCardDetails().getCardId();
                        isSavedCard = true;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }
    /**
     * Takes the first nine characters and looks for them in the comma-separated list. Every entry
     * is nine digits, so only a whole entry can match. Input shorter than nine characters throws
     * inside substring, and the method returns false.
     */
    public boolean Checkkotak(String binNum) {
        try {
            String TestCode = "436388131,436390141,436389151,416645144";
            String TempBinNum = binNum.substring(0, 9);
            if (TestCode.contains(TempBinNum)) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Applies the same test to the first six characters against six-digit entries, and shorter
     * input also returns false.
     */
    public boolean CheckkotakGift(String binNum) {
        try {
            String TestCode = "414767,416643,416644,416645,416646,434668,436388,436389,436390,527672,524253,543705,559344";
            String TempBinNum = binNum.substring(0, 6);
            if (TestCode.contains(TempBinNum)) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {

        }
        return false;
    }
    /**
     * Watches the card number. Gift-card bookings go to Giftcard. Otherwise a 16-character number
     * under type 116 whose prefix passes Checkkotak shows tvKotak and hides the save option.
     * Clearing the field changes nothing, so tvKotak keeps its last state.
     */
    public void TextwatcherData(){
        try {

            ccnumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s)){
                        if (bookType.equalsIgnoreCase("GIFTCARD"))
                        {
                            Giftcard(s);
                        }else if (type.equalsIgnoreCase("116") && s.toString().length() == 16 && Checkkotak(String.valueOf(s))) {
                            tvKotak.setVisibility(View.VISIBLE);
                            save_card.setVisibility(View.GONE);
                        } else {
                            tvKotak.setVisibility(View.GONE);
                            if (!isBin){
                                save_card.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            });

        }catch (Exception e){

        }
    }
    /**
     * tvKotak is shown only when isSd is true, type is 116, the number has 16 characters and its
     * prefix passes CheckkotakGift. Then isPv keeps the base amount with the getKpd text.
     * Otherwise the getCdm text shows with the full amount, falling back to the base amount when
     * the full amount is empty. Every other case restores the base amount and hides tvKotak.
     */
    public void Giftcard(Editable s){
        if (paymentIntentData.isSd()) {
            if (type.equalsIgnoreCase("116") && s.toString().length() == 16) {
                if (CheckkotakGift(String.valueOf(s))) {
                    tvKotak.setVisibility(View.VISIBLE);
                    save_card.setVisibility(View.GONE);
                    if (paymentIntentData.isPv()){
                        amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt) + paymentIntentData.getAmount());
                        tvKotak.setText(paymentIntentData.getKpd());
                    }else {
                        tvKotak.setText(paymentIntentData.getCdm());
                        if (!TextUtils.isEmpty(paymentIntentData.getFullamount())){
                            amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt) + paymentIntentData.getFullamount());
                        }else {
                            amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt) + paymentIntentData.getAmount());
                        }
                    }
                } else {
                    amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt) + paymentIntentData.getAmount());
                    tvKotak.setVisibility(View.GONE);
                    save_card.setVisibility(View.GONE);
                }
            }else {
                amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt) + paymentIntentData.getAmount());
                tvKotak.setVisibility(View.GONE);
                save_card.setVisibility(View.GONE);
            }
        } else {
            amountPcTextView.setText(context.getResources().getString(R.string.payable_amnt) + paymentIntentData.getAmount());
            tvKotak.setVisibility(View.GONE);
            save_card.setVisibility(View.GONE);
        }
    }

    /**
     * Asks PROMOCARD_DISCOUNT whether the card earns an offer, sending the same fields as
     * addMoneyInWallet but no offer flags. A dialog result shows the message with a proceed button
     * that sets isBin_check and starts the payment post. Any other result only shows the message,
     * and request errors just close the progress dialog.
     */
    void hitdataCreditcard_new() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String userId = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> postParamsMap = new ConcurrentHashMap<String, String>();
        postParamsMap.put("userid", userId);
        if (bookType.equalsIgnoreCase("GIFTCARD")) {
            postParamsMap.put("transid", "");
        } else if (bookType.equalsIgnoreCase("LOYALTY")) {
            postParamsMap.put("transid", "");
        }else {
            postParamsMap.put("transid", paymentIntentData.getTransactionID());
        }
        postParamsMap.put("bookingid", paymentIntentData.getBookingID());
        postParamsMap.put("booktype", bookType);
        postParamsMap.put("ptype", paymenttype);
        postParamsMap.put("unpaid", "false");
        postParamsMap.put("cardNo", lCcnumber);
        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            postParamsMap.put("qr", "YES");
        }

        VolleyInterface bankResponseInterface = new VolleyInterface() {
            @Override
            public void requestStarted(int id) {

            }

            @Override
            public void requestCompleted(String resultString, int id) {
                DialogClass.dismissDialog(dialog);
                try {

                    DialogClass.dismissDialog(dialog);
                    // Parse or display failures are caught and ignored, which leaves the form on
                    // screen with no message.
                    Binseries binseries = new Gson().fromJson(resultString, Binseries.class);

                    if (binseries.getResult().equalsIgnoreCase("dialog")) {
                        new PCOkDialog(context, binseries.getMsg(), context.getResources().getString(R.string.proceed), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                                isBin_check = true;
                                addMoneyInWallet();
                            }
                        }).show();
                    } else {
                        new PCOkDialog(context, binseries.getMsg(), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();

                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int id) {
                DialogClass.dismissDialog(dialog);
            }
        };
        VolleyHelper.postRequestVolley(this, bankResponseInterface, PCApi.PROMOCARD_DISCOUNT, postParamsMap, 1, "BIN_DISCOUNT", dialog);
    }
    /**
     * Replaces llAdd's rows with one row per F entry. Food vouchers get the orange layout with its
     * item list always shown. Other entries use the plain layout and hide their items for Tickets
     * and Food & Beverages.
     */
    public void ADD_MONEYVIEW(List<F> output) {
        llAdd.removeAllViews();
        for (int j = 0; j < output.size(); j++) {
            if (output.get(j).getN().equalsIgnoreCase("Food vouchers")) {
                View discountCard = LayoutInflater.from(this).inflate(R.layout.row_layout_movie_food_orange, llAdd,false);
                PCTextView tvNameText = (PCTextView) discountCard.findViewById(R.id.tvName);
                PCTextView tvCount = (PCTextView) discountCard.findViewById(R.id.tvCount);
                PCTextView tvPrice = (PCTextView) discountCard.findViewById(R.id.tvMoney);
                RelativeLayout rlCount = (RelativeLayout) discountCard.findViewById(R.id.rlCount);
                LinearLayout llchild = (LinearLayout) discountCard.findViewById(R.id.llChild);
                PCTextView tvMoneyCut = (PCTextView) discountCard.findViewById(R.id.tvMoneyCut);
                tvNameText.setTextColor(context.getResources().getColor(R.color.pvr_dark_black));
                tvPrice.setTextColor(context.getResources().getColor(R.color.pvr_dark_black));
                tvMoneyCut.setTextColor(context.getResources().getColor(R.color.gray_));
                // These second colour settings override the two above, so the name and price show
                // in seat_.
                tvNameText.setTextColor(getResources().getColor(R.color.seat_));
                tvPrice.setTextColor(getResources().getColor(R.color.seat_));
                if (!TextUtils.isEmpty(output.get(j).getCp())) {
                    tvMoneyCut.setVisibility(View.VISIBLE);
                    // getCp is the struck-through price: Rs. is stripped and the rest is
                    // formatted, so Rs. 300 shows as 300.00 crossed out. A non-numeric value
                    // throws NumberFormatException out to the caller.
                    tvMoneyCut.setText(df.format(Double.parseDouble(output.get(j).getCp().replaceAll("Rs.", "").trim())));
                    tvMoneyCut.setPaintFlags(tvMoneyCut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    tvMoneyCut.setVisibility(View.GONE);
                }
                llchild.setVisibility(View.VISIBLE);
                // The count badge appears only for a positive c.
                if (output.get(j).getC() > 0) {
                    tvCount.setText("" + output.get(j).getC());
                    rlCount.setVisibility(View.VISIBLE);
                } else {
                    rlCount.setVisibility(View.GONE);
                }
                rlCount.setBackground(getResources().getDrawable(R.drawable.circle_yellow_new));
                tvCount.setTextColor(getResources().getColor(R.color.white));
                tvNameText.setText(output.get(j).getN());
                // replaceAll takes a regex, so the dot in Rs. matches any character. Positive
                // values are formatted, so Rs. 1250 becomes 1,250.00, while zero or below shows
                // the stripped text as it is.
                if (Double.parseDouble(output.get(j).getV().replaceAll("Rs.", "").trim()) > 0) {
                    tvPrice.setText(df.format(Double.parseDouble(output.get(j).getV().replaceAll("Rs.", "").trim())));
                } else {
                    tvPrice.setText(output.get(j).getV().replaceAll("Rs.", "").trim());
                }
                for (int i = 0; i < output.get(j).getIt().size(); i++) {
                    View discountChildCard = LayoutInflater.from(this).inflate(R.layout.row_layout_child, llchild, false);
                    PCTextView tvNameText1 = (PCTextView) discountChildCard.findViewById(R.id.tvNameText);
                    PCTextView tvPrice1 = (PCTextView) discountChildCard.findViewById(R.id.tvPriceText);
                    tvNameText1.setText(output.get(j).getIt().get(i).getN());
                    if (Double.parseDouble(output.get(j).getIt().get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                        tvPrice1.setText(df.format(Double.parseDouble(output.get(j).getIt().get(i).getV().replaceAll("Rs.", "").trim())));
                    } else {
                        // Non-positive item values show the getV text unchanged, Rs. prefix
                        // included.
                        tvPrice1.setText("" + output.get(j).getIt().get(i).getV());
                    }
                    tvNameText1.setTextColor(context.getResources().getColor(R.color.gray_));
                    tvPrice1.setTextColor(context.getResources().getColor(R.color.gray_));
                    llchild.addView(discountChildCard);
                }
                llAdd.addView(discountCard);
            } else {

                View discountCard = LayoutInflater.from(this).inflate(R.layout.row_layout_movie_food, llAdd, false);
                PCTextView tvNameText = (PCTextView) discountCard.findViewById(R.id.tvName);

                PCTextView tvCount = (PCTextView) discountCard.findViewById(R.id.tvCount);
                PCTextView tvPrice = (PCTextView) discountCard.findViewById(R.id.tvMoney);
                PCTextView tvMoneyCut = (PCTextView) discountCard.findViewById(R.id.tvMoneyCut);
                RelativeLayout rlCount = (RelativeLayout) discountCard.findViewById(R.id.rlCount);
                LinearLayout llchild = (LinearLayout) discountCard.findViewById(R.id.llChild);
                tvNameText.setTextColor(context.getResources().getColor(R.color.pvr_dark_black));
                tvPrice.setTextColor(context.getResources().getColor(R.color.pvr_dark_black));

                // Tickets and Food & Beverages rows hide their item list; all other rows show it.
                if (!output.get(j).getN().equalsIgnoreCase("Tickets") && !output.get(j).getN().equalsIgnoreCase("Food & Beverages")) {
                    llchild.setVisibility(View.VISIBLE);
                } else {
                    llchild.setVisibility(View.GONE);
                }

                if (output.get(j).getC() > 0) {
                    tvCount.setText("" + output.get(j).getC());
                    rlCount.setVisibility(View.VISIBLE);
                } else {
                    rlCount.setVisibility(View.GONE);
                }
                tvNameText.setText(output.get(j).getN());
                if (Double.parseDouble(output.get(j).getV().replaceAll("Rs.", "").trim()) > 0) {
                    tvPrice.setText(df.format(Double.parseDouble(output.get(j).getV().replaceAll("Rs.", "").trim())));
                } else {
                    tvPrice.setText("" + output.get(j).getV().replaceAll("Rs.", "").trim());
                }
                // Previous Booking Amount is shown as a deduction, so 500.00 becomes -500.00.
                if (output.get(j).getN().equalsIgnoreCase("Previous Booking Amount")) {
                    if (!TextUtils.isEmpty(tvPrice.getText().toString())) {
                        tvPrice.setText("-" + tvPrice.getText().toString());
                    }
                }
                if (!TextUtils.isEmpty(output.get(j).getCp())) {
                    tvMoneyCut.setVisibility(View.VISIBLE);
                    tvMoneyCut.setText(df.format(Double.parseDouble(output.get(j).getCp().replaceAll("Rs.", "").trim())));
                    tvMoneyCut.setPaintFlags(tvMoneyCut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvMoneyCut.setTextColor(getResources().getColor(R.color.h2color));
                } else {
                    tvMoneyCut.setVisibility(View.GONE);
                }
                for (int i = 0; i < output.get(j).getIt().size(); i++) {
                    // Items named Discount_FnB are left out of the list.
                    if (!output.get(j).getIt().get(i).getN().equalsIgnoreCase("Discount_FnB")) {
                        View discountChildCard = LayoutInflater.from(this).inflate(R.layout.row_layout_child, llchild, false);
                        PCTextView tvNameText1 = (PCTextView) discountChildCard.findViewById(R.id.tvNameText);
                        PCTextView tvPrice1 = (PCTextView) discountChildCard.findViewById(R.id.tvPriceText);
                        tvNameText1.setText(output.get(j).getIt().get(i).getN());
                        if (Double.parseDouble(output.get(j).getIt().get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                            tvPrice1.setText(df.format(Double.parseDouble(output.get(j).getIt().get(i).getV().replaceAll("Rs.", "").trim())));
                        } else {
                            tvPrice1.setText("" + output.get(j).getIt().get(i).getV());
                        }
                        tvNameText1.setTextColor(context.getResources().getColor(R.color.gray_));
                        tvPrice1.setTextColor(context.getResources().getColor(R.color.gray_));
                        llchild.addView(discountChildCard);
                    }
                }
                llAdd.addView(discountCard);

            }
        }
    }
    /**
     * getCurrentFocus returns null when no view has focus, and the call then throws. The method is
     * called from the submit handler after the form has been edited.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 0);
    }
}
