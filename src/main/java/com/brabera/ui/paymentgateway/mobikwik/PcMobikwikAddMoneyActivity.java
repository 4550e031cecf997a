/*
 * Collects either card details or a bank choice, registers an add-money or pay request with the
 * backend, then hands the result to a web-view screen that completes the payment. Once the form
 * checks pass, control runs from the bottom button to addMoneyInWallet, which posts the booking
 * data. A successful reply stores the checksum, merchant name and raw response, then starts
 * RetrieveEncKey to fetch a script and take a key from it. encryptAndPost then encodes the card
 * fields with that key and launches MobikwikWebview with everything gathered. The bank list is
 * loaded at startup into two parallel lists, which the list's click handler indexes.
 */
package com.brabera.ui.paymentgateway.mobikwik;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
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
import com.brabera.ui.MobikwikWebview;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.ui.paymentgateway.adapters.BankNameAdapter;
import com.brabera.ui.paymentgateway.dao.mobikwik.BankCodeResponse;
import com.brabera.ui.paymentgateway.dao.mobikwik.MobikwikAddMoneyResponse;
import com.brabera.ui.paymentgateway.mobikwik.config.MobikwikConfig;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.EncodingUtils;

public class PcMobikwikAddMoneyActivity extends PCBaseActivity {

    /**
     * Parallel lists filled from one pass over the server's map, so index i in bankName always
     * names the bank whose code is at index i in bankCode; both stay null until the bank request
     * succeeds.
     */
    ArrayList<String> bankCode, bankName;
    /**
     * The activity itself, kept as a field so anonymous listeners and the inner task can use it as
     * their context.
     */
    Activity context = PcMobikwikAddMoneyActivity.this;
    ListView listBank;
    LinearLayout llBankLayout;
    ImageView rightArrow;
    String merchantname = "";
    /**
     * An empty string means no bank has been chosen; the bottom button refuses to proceed in
     * net-banking mode while it is empty.
     */
    String selectedBankCode = "";
    PCTextView txtSelectedBank;
    /**
     * Chooses which branch the bottom button takes; set by initView from the intent and then
     * flipped by the two tab buttons.
     */
    boolean isNetBaking = false;
    Spinner expiryMonthSpin, expiryYearSpin;
    EditText cvv, ccnumber, nameEditText;
    Button cardTab, netBankingTab;
    /**
     * Copied from a successful add-money reply and forwarded unchanged to the web-view screen.
     */
    String checksum;
    private String phoneNumber, paymentType = "";
    String otp, userName, amountToAdd, bookType = "";
    /**
     * Snapshot of the card form taken when the bottom button is pressed; encryptAndPost reads
     * these later, after two network round trips.
     */
    String lCvv, lExpiryMonth, lExpiryYear, lCcnumber;
    LinearLayout tab, line1, line2;
    RelativeLayout cardContainer, selectedBankLayout;
    RadioButton radioCredit, radioDebit;
    RadioGroup cardSelectorTab;

    /**
     * Shared by RetrieveEncKey's onPreExecute and onPostExecute; the other progress dialogs in
     * this class are locals.
     */
    private ProgressDialog dialog;
    /**
     * Filled by RetrieveEncKey from the downloaded script and used as the key for encryptField.
     */
    public String encKey;
    WebView pgWebView;
    /**
     * Never shown; getResponseFromQuery only reads its settings to get the device's web-view user
     * agent.
     */
    WebView webview;
    WebSettings webSettings;
    /**
     * Today's date, captured once in onCreate; month is Calendar's zero-based value and is
     * compared with the expiry spinner position.
     */
    int year, month, day;
    /**
     * Text passed on as the payment type: credit card by default, changed by the radio buttons,
     * and replaced by the net-banking text when the net-banking flow starts.
     */
    String paymenttype;
    /**
     * Raw JSON body of the last successful add-money reply, forwarded as the "res" extra.
     */
    String response = "";
    PaymentIntentData paymentIntentData;
    /**
     * Remembers which flow started the request, so encryptAndPost knows whether to include encoded
     * card fields.
     */
    boolean isFromNet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobi_add_money);
        NotifyVisitorEvent.showInAppNoti(context);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Payment_Screen_CO);

        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");
        }

        // Required extra: its payment type is read with no null check, so the activity cannot
        // start without it.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");

        if (paymentIntentData.getPaymentType() != null) {
            paymentType = paymentIntentData.getPaymentType();
        }

        phoneNumber = getIntent().getStringExtra("mobile_no");
        otp = getIntent().getStringExtra("otp");

        // "addAmout" must hold a number, because parseDouble throws on null or non-numeric text;
        // the value is then normalised by Util.ceilAmount before it is shown and forwarded.
        amountToAdd = getIntent().getStringExtra("addAmout");
        System.out.println("amountToAdd-->" + amountToAdd);
        amountToAdd = Util.ceilAmount(Double.parseDouble(amountToAdd));
        System.out.println("amountToAdd1-->" + amountToAdd);

        // Creating a WebView here only gives access to its settings; the default user agent is
        // read from them later.
        webSettings = (webview = new WebView(context)).getSettings();
        paymenttype = getString(R.string.mobikwik_addmoney_payment_type_credit_card);

        initHeader();

        // initView must run before the bank request is sent, because the response handler writes
        // into listBank.
        initView();
        getBankOptionFromServer();

        // The expiry check in the bottom-button handler compares the card date with year and month
        // taken here, not with the time of the click.
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        System.out.println("Month-->" + month);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day == 31) {
            day = 1;
        }

    }

    /**
     * Titles the toolbar with the booking title in upper case and makes its back arrow close the
     * screen directly, unlike the hardware back key.
     */
    private void initHeader() {
        isNetBaking = false;
        CommonToolBar1 commonToolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(commonToolBar.title, paymentIntentData.getTitle().toUpperCase(), PCConstants.LETTER_SPACING);
        commonToolBar.btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The hardware back key does not finish the activity here; it passes the cinema,
        // transaction, payment type and booking ids to Util.confirmDialog.
        Util.confirmDialog(context, paymentIntentData.getCinemaID(), paymentIntentData.getTransactionID(), paymentType, paymentIntentData.getBookingID());
    }

    /**
     * Fetches the bank code-to-name map and binds the names to listBank. When the server answers
     * 401 or 403, the auth token is refreshed and the whole request runs again; any other failure
     * only closes the progress dialog, leaving the list empty.
     */
    private void getBankOptionFromServer() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        Request request = new PCNetworkRequest<>(Request.Method.GET, PCApi.BANK_OPTION_URL, BankCodeResponse.class, Header.getHeaders(context), new Response.Listener() {
            @Override
            public void onResponse(Object responseObject) {
                DialogClass.dismissDialog(dialog);
                BankCodeResponse response = (BankCodeResponse) responseObject;
                // Any status other than "Success" leaves bankCode and bankName null and the list
                // without an adapter.
                if (response.getStatus().equalsIgnoreCase("Success")) {
                    bankCode = new ArrayList<String>();
                    bankName = new ArrayList<String>();

                    // Codes and names are added in the same iteration, which keeps the two lists
                    // aligned by position.
                    for (Map.Entry<String, String> index : response.getData().entrySet()) {

                        bankCode.add(index.getKey());
                        bankName.add(index.getValue());

                    }

                    BankNameAdapter bankNameAdapter = new BankNameAdapter(bankName, context);
                    listBank.setAdapter(bankNameAdapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    if (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSessionUpdated) {
                                if (isSessionUpdated) {
                                    // The dialog is closed before the retry because the recursive
                                    // call opens its own progress dialog.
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
                } else {
                    DialogClass.dismissDialog(dialog);
                }
            }
        }, null);

        // Allows up to 60 seconds per attempt and one retry, with a backoff multiplier of 1.0 so
        // the timeout stays the same on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        PCNetwork.getInstance().getRequestQueue().add(request);
    }

    private void initView() {
        selectedBankLayout=(RelativeLayout)findViewById(R.id.selectedBankLayout);
        rightArrow = (ImageView) findViewById(R.id.rightArrow);
        listBank = (ListView) findViewById(R.id.listBank);
        llBankLayout = (LinearLayout) findViewById(R.id.llBankLayout);
        txtSelectedBank = (PCTextView) findViewById(R.id.txtSelectedBank);
        cardSelectorTab = (RadioGroup) findViewById(R.id.cardSelectorTab);
        tab = (LinearLayout) findViewById(R.id.tab);
        line2 = (LinearLayout) findViewById(R.id.line2);
        line1 = (LinearLayout) findViewById(R.id.line1);
        cardTab = (Button) findViewById(R.id.cardTab);
        cardTab.setSelected(true);
        netBankingTab = (Button) findViewById(R.id.netBankingTab);

        cvv = (EditText) findViewById(R.id.cvv);
        ccnumber = (EditText) findViewById(R.id.ccnumber);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        PCTextView buttonBottom = (PCTextView) findViewById(R.id.buttonBottom);
        cardContainer = (RelativeLayout) findViewById(R.id.cardContainer);

        // An empty OTP selects add-money mode: the card/net-banking tabs are hidden and the
        // "payment_type" extra fixes which form is shown. A non-empty OTP selects pay mode, in
        // which both tabs stay available. An OTP extra that is missing makes equalsIgnoreCase
        // throw.
        if (otp.equalsIgnoreCase("")) {

            tab.setVisibility(View.GONE);
            cardSelectorTab.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);

            Util.applyLetterSpacing(buttonBottom, context.getString(R.string.add_money_mobikwik), PCConstants.LETTER_SPACING);

            // In add-money mode the intent extras must contain "payment_type"; only a match with
            // the net-banking type shows the bank list, and every other value shows the card form.
            if (getIntent().getExtras().getString("payment_type").equalsIgnoreCase(PaymentType.PAYTM_NETBANKING.type)) {

                isNetBaking = true;
                cardContainer.setVisibility(View.GONE);
                llBankLayout.setVisibility(View.VISIBLE);
                cardSelectorTab.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(netBankingTab.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {

                isNetBaking = false;
                cardContainer.setVisibility(View.VISIBLE);
                llBankLayout.setVisibility(View.GONE);
                cardSelectorTab.setVisibility(View.VISIBLE);
            }

        } else {
            tab.setVisibility(View.VISIBLE);
            cardSelectorTab.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);

            Util.applyLetterSpacing(buttonBottom, context.getString(R.string.pay), PCConstants.LETTER_SPACING);
        }

        radioCredit = (RadioButton) findViewById(R.id.radioCredit);
        radioDebit = (RadioButton) findViewById(R.id.radioDebit);

        // Switching card type wipes the whole card form and resets both spinners to their
        // placeholder. These handlers use the spinners assigned further down, which is fine
        // because clicks can only arrive after initView has returned.
        radioDebit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPaymentTypeDebitCard();
                ccnumber.setText("");
                cvv.setText("");
                nameEditText.setText("");
                expiryMonthSpin.setSelection(0);
                expiryYearSpin.setSelection(0);
            }
        });
        radioCredit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPaymentTypeCreditCard();
                ccnumber.setText("");
                cvv.setText("");
                nameEditText.setText("");
                expiryMonthSpin.setSelection(0);
                expiryYearSpin.setSelection(0);
            }
        });

        PCTextView txtAmt = (PCTextView) findViewById(R.id.paymentAmountTextView);
        // Shows the amount after the Util.ceilAmount adjustment made in onCreate, so it is the
        // same value later sent to the web-view screen.
        txtAmt.setText(context.getResources().getString(R.string.payable_amnt) + amountToAdd);

        expiryYearSpin = (android.widget.Spinner) findViewById(R.id.expiryYearSpin);
        expiryMonthSpin = (android.widget.Spinner) findViewById(R.id.expiryMonthSpin);
        ArrayList<String> yearList = new ArrayList<String>();
        yearList.add("Expiry Year");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Position 0 holds the placeholder, followed by 26 years from the current year up to 25
        // years ahead; for a current year Y the list runs Y, Y+1 … Y+25.
        for (int ReadlistOfYears = thisYear; ReadlistOfYears <= thisYear + 25; ReadlistOfYears++) {
            yearList.add(Integer.toString(ReadlistOfYears));
            System.out.println("thisYear--->" + Integer.toString(ReadlistOfYears));
        }

        ArrayAdapter<String> spinnerArrayYearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearList);
        spinnerArrayYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiryYearSpin.setPrompt(getResources().getString(R.string.expiry_year));
        expiryYearSpin.setAdapter(spinnerArrayYearAdapter);

        // Because the placeholder sits at position 0, a spinner position equals the calendar month
        // number: January is 1 and December is 12.
        String monthString[] = {"Expiry Month", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, monthString);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiryMonthSpin.setPrompt(getResources().getString(R.string.expiry_month));
        expiryMonthSpin.setAdapter(spinnerArrayAdapter);

        selectedBankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the selected-bank row shows or hides the bank list and swaps the arrow
                // icon to match.
                if (listBank.getVisibility() == View.VISIBLE) {
                    listBank.setVisibility(View.GONE);
                    rightArrow.setImageResource(R.drawable.chevron);
                } else {
                    listBank.setVisibility(View.VISIBLE);
                    rightArrow.setImageResource(R.drawable.open);
                }

            }
        });

        buttonBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Net-banking mode needs only a chosen bank. Card mode checks, in order, the card
                // number, the name, the expiry month, the expiry year, the expiry date against
                // today, and the CVV. The first field that fails is highlighted and the handler
                // returns without sending anything.
                if (isNetBaking) {

                    if (!selectedBankCode.equalsIgnoreCase("")) {

                        addMoneyToWalletNetBanking();
                    } else {

                        PCOkDialog pcOkDialog = new PCOkDialog(context, "Please select your bank!", context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        });
                        pcOkDialog.show();
                    }

                } else {

                    lCvv = cvv.getText().toString();

                    // The month is stored as its spinner position, so "0" means the placeholder is
                    // still selected and "1" to "12" are real months.
                    lExpiryMonth = Integer.toString((expiryMonthSpin.getSelectedItemPosition()));
                    lExpiryYear = expiryYearSpin.getSelectedItem().toString();

                    lCcnumber = ccnumber.getText().toString();
                    userName = nameEditText.getText().toString();

                    // Card numbers with fewer than 12 or more than 16 characters are rejected; the
                    // content itself is not checked beyond its length.
                    if (lCcnumber.equals("") || (lCcnumber.length() < 12 || lCcnumber.length() > 16)) {
                        ccnumber.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else
                        ccnumber.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));

                    if (userName.equals("")) {
                        nameEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else
                        nameEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));

                    if (lExpiryMonth.equalsIgnoreCase("0")) {
                        expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else
                        expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));

                    // The year is read as spinner text, so the placeholder is detected by its
                    // label rather than its position.
                    if (lExpiryYear.equalsIgnoreCase("Expiry Year")) {
                        expiryYearSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else
                        expiryYearSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));

                    // month is zero-based, the spinner position is one-based
                    if (year == Integer.parseInt(lExpiryYear)) {

                        System.out.println("Month1-->" + lExpiryMonth + month);
                        // When the card expires this year, the chosen month must be later than
                        // Calendar's zero-based month. For example, in March month is 2: February
                        // (position 2) is rejected because 2 <= 2, and March (position 3) passes.
                        if (Integer.parseInt(lExpiryMonth) <= month) {
                            expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                            return;
                        } else {
                            nameEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                        }
                    }

                    try {
                        System.out.println("Month2-->" + lExpiryMonth + month);
                        if (Integer.parseInt(lExpiryMonth) < month && Integer.parseInt(lExpiryYear) < year) {
                            expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                            return;
                        } else {
                            expiryMonthSpin.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));
                        }
                    } catch (Exception e) {
                    }

                    // Only a minimum of three characters is enforced for the CVV.
                    if (lCvv.equals("") || (lCvv.length() < 3)) {
                        cvv.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_invalid_input_selector));
                        return;
                    } else
                        cvv.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_default_selector));

                    // Every card check passed and the l* fields now hold the snapshot that
                    // encryptAndPost will encode.
                    addMoneyToWallet();
                }
            }
        });
        listBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Uses the same position in both parallel lists to pick the code to send and the
                // name to display, then folds the list away.
                selectedBankCode = bankCode.get(position);
                txtSelectedBank.setText(bankName.get(position));
                listBank.setVisibility(View.GONE);
            }
        });

        // Switches the form back to card entry; selectedBankCode keeps any earlier choice and is
        // still forwarded later.
        cardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNetBaking = false;
                netBankingTab.setSelected(false);
                cardTab.setSelected(true);
                cardContainer.setVisibility(View.VISIBLE);
                llBankLayout.setVisibility(View.GONE);
                cardSelectorTab.setVisibility(View.VISIBLE);
            }
        });
        // Shows the bank list in place of the card form and closes the soft keyboard, since this
        // mode has no text fields.
        netBankingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNetBaking = true;
                netBankingTab.setSelected(true);
                cardTab.setSelected(false);
                cardContainer.setVisibility(View.GONE);
                llBankLayout.setVisibility(View.VISIBLE);

                cardSelectorTab.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(netBankingTab.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Opening a spinner hides the soft keyboard for this window; returning false lets the
        // spinner still handle the touch and open.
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

    }

    /**
     * Posts the user, transaction, booking, mobile, OTP and book type to the add-money endpoint. A
     * successful reply moves the flow on to key retrieval, and a 401 or 403 triggers a token
     * refresh and then a full resend with the same mode flag.
     */
    void addMoneyInWallet(final boolean isFrNetBanking) {
        isFromNet = isFrNetBanking;

        // For cards the payment type set earlier by the radio buttons or onCreate is kept; only
        // net banking replaces it here.
        if (isFrNetBanking) {
            paymenttype = getString(R.string.mobikwik_addmoney_payment_type_net_banking);
        }

        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String userID = PCApplication.getPreference().getString("user_id");
        final ConcurrentHashMap<String, String> userDetailParams = new ConcurrentHashMap<String, String>();
        userDetailParams.put("userid", userID);
        // Gift-card and loyalty bookings are sent with an empty transaction id; every other book
        // type sends the id from the intent data.
        if (bookType.equalsIgnoreCase("GIFTCARD"))
            userDetailParams.put("transid", "");
        else if (bookType.equalsIgnoreCase("LOYALTY"))
            userDetailParams.put("transid", "");
        else
            userDetailParams.put("transid", paymentIntentData.getTransactionID());
        userDetailParams.put("bookingid", paymentIntentData.getBookingID());
        userDetailParams.put("mobile", phoneNumber);
        userDetailParams.put("otp", otp);
        userDetailParams.put("booktype", bookType);

        final VolleyInterface addMoneyInWalletInterface = new VolleyInterface() {

            @Override
            public void requestStarted(int req) {
            }

            @Override
            public void requestEndedWithError(VolleyError error, int req) {

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // Only 401 and 403 lead to a token refresh; other HTTP errors, or errors
                    // without a response, go straight to the server-error dialog.
                    if (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSessionUpdated) {
                                if (isSessionUpdated) {
                                    DialogClass.dismissDialog(dialog);
                                    addMoneyInWallet(isFrNetBanking);
                                } else {
                                    PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                                }
                            }
                        }, context);
                    } else {
                        PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                    }
                } else {
                    PaymentGateWayErrorDialog.showServerError(context, error, dialog);
                }
            }

            @Override
            public void requestCompleted(String response, int req) {

                DialogClass.dismissDialog(dialog);
                Gson gson = new Gson();
                Pvrlog.write2("==add money to walet=res", response);
                MobikwikAddMoneyResponse mobiKwikAddMoneyResponse = gson.fromJson(response, MobikwikAddMoneyResponse.class);
                // Both the status text and the numeric code must match for the flow to continue;
                // otherwise the server's message is shown and nothing else happens.
                if (mobiKwikAddMoneyResponse.getStatus().equalsIgnoreCase("Success") && mobiKwikAddMoneyResponse.getCode() == PCConstants.SUCCESS_CODE) {
                    checksum = mobiKwikAddMoneyResponse.getData().checksum;
                    merchantname = mobiKwikAddMoneyResponse.getData().merchantname;
                    // The outer class is named because the response parameter of this callback
                    // hides the field.
                    PcMobikwikAddMoneyActivity.this.response = response;

                    // The key download runs on a background task, and the flow only continues to
                    // encryptAndPost once that task has finished.
                    RetrieveEncKey encKey = new RetrieveEncKey();
                    encKey.execute();
                } else {
                    PaymentGateWayErrorDialog.showError(context, mobiKwikAddMoneyResponse.getMessage());
                }
            }

        };

        // Request code 1 and the "addmoneyinwallet" tag go to VolleyHelper together with the
        // dialog.
        VolleyHelper.postRequestVolley(PcMobikwikAddMoneyActivity.this, addMoneyInWalletInterface, PCApi.MOBIKWIK_ADD_MONEY_URL, userDetailParams, 1, "addmoneyinwallet", dialog);

    }

    private void addMoneyToWallet() {
        addMoneyInWallet(false);
    }

    /**
     * Performs a blocking GET and returns the body with each line ending in "\n". A timeout or any
     * other I/O failure returns "". It is called from RetrieveEncKey.doInBackground, which keeps
     * the blocking work off the main thread.
     */
    public String getResponseFromQuery(String urlString) {
        StringBuilder sb = null;
        BufferedReader bufferReader;
        String respFromRequest = null;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();

            // Sends the device's web-view user agent, read from the hidden WebView created in
            // onCreate.
            conn.setRequestProperty("User-Agent", webSettings.getUserAgentString());
            // Connect and read timeouts are 20 seconds each.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setUseCaches(false);

            BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
            bufferReader = new BufferedReader(new InputStreamReader(in));
            sb = new StringBuilder();

            String data = null;
            while ((data = bufferReader.readLine()) != null) {
                sb.append(data + "\n");
            }
            in.close();
            respFromRequest = sb.toString();

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // An empty result makes getKey return null, which stops the payment flow quietly after
            // the dialog has been closed.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            conn.disconnect();
        }
        return respFromRequest;
    }

    private void addMoneyToWalletNetBanking() {
        addMoneyInWallet(true);
    }

    public void setPaymentTypeDebitCard() {
        paymenttype = getString(R.string.mobikwik_addmoney_payment_type_dedit_card);
    }

    public void setPaymentTypeCreditCard() {
        paymenttype = getString(R.string.mobikwik_addmoney_payment_type_credit_card);
    }

    /**
     * Builds the hand-off to MobikwikWebview from the state gathered so far: the raw add-money
     * reply, the amount, mobile, OTP, checksum, merchant name, book type and booking data.
     */
    private void encryptAndPost() {
        new MobikwikConfig(context);
        Intent intent = new Intent(context, MobikwikWebview.class);
        intent.putExtra("res", response);
        intent.putExtra("amount", amountToAdd);
        intent.putExtra("mobile", phoneNumber);
        intent.putExtra("otp", otp);

        // Card fields are included only for card payments, and each one is encoded with the key
        // fetched just before this call.
        if (!isFromNet) {
            intent.putExtra("cvv", encryptField(lCvv, encKey));
            intent.putExtra("ccnumber", encryptField(lCcnumber, encKey));
            intent.putExtra("expmonth", encryptField(lExpiryMonth, encKey));
            intent.putExtra("expyear", encryptField(lExpiryYear, encKey));
        }

        // Always sent; in card mode it is an empty string unless a bank was picked earlier on the
        // net-banking tab.
        intent.putExtra("bankname", selectedBankCode);
        intent.putExtra("paymenttype", paymenttype);
        intent.putExtra("checksum", checksum);
        intent.putExtra("merchantname", merchantname);
        intent.putExtra("booktype", bookType);
        intent.putExtra("ticket_booking_details", paymentIntentData);
        startActivity(intent);
    }

    /**
     * Adds each character's code to the code of the key character at the same position, cycling
     * through the key, and joins the sums with a comma after each one. A key shorter than the
     * input is reused from its start; an empty key makes the modulo throw.
     */
    public static String encryptField(String str, String key) {
        String tmp = "";
        for (int i = 0; i < str.length(); i++) {
            // For example, input "12" with key "ab" gives 49+97=146 and 50+98=148, so the result
            // is "146,148,".
            int t = (int) str.charAt(i) + (int) key.charAt(i % key.length());
            tmp = tmp + t + ",";
        }
        return tmp;
    }

    /**
     * Downloads a script on a background thread, takes the key from it, and on success calls
     * encryptAndPost on the main thread.
     */
    protected class RetrieveEncKey extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            Pvrlog.write2("==retrieve ency key==", "");
            // Stored in the shared dialog field so that onPostExecute can close it.
            dialog = ProgressDialog.show(context, "", "Processing your payment request...", true);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String res = null;
            String urlString;
            // Appending a random number gives each request a different URL.
            urlString = "https://api.zaakpay.com/zaakpay.js?random=" + Math.random();
            res = getResponseFromQuery(urlString);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // The dialog is closed before the key is checked, so a failure leaves the user on the
            // form with no message.
            if (dialog != null && dialog.isShowing()) {
                DialogClass.dismissDialog(dialog);
            }
            encKey = getKey(res);
            // A missing or unparsable script stops the flow here and nothing is forwarded.
            if (encKey == null) {
                return;
            }
            encryptAndPost();

        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        private String getKey(String zaakscript) {
            if (zaakscript != null && !zaakscript.isEmpty() && zaakscript.trim().startsWith("var key")) {
                String matchingString = "'";
                int contentStart = zaakscript.indexOf(matchingString) + matchingString.length();
                int contentLast = zaakscript.indexOf(matchingString, contentStart);
                return zaakscript.substring(contentStart, contentLast);
            }
            return null;
        }

    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void postRequestInWebView(String url, String post) {
        if (dialog == null)
            dialog = ProgressDialog.show(this, "", "Processing your payment request...", true);
        pgWebView = new WebView(this);
        WebSettings settings = pgWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        pgWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "ResponseViewer");
        setContentView(pgWebView);
        pgWebView.requestFocus(View.FOCUS_DOWN);
        pgWebView.postUrl(url, EncodingUtils.getBytes(post, "BASE64"));

        pgWebView.setWebChromeClient(new WebChromeClient() {
        });

        pgWebView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(14)
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                System.out.println(errorCode + "," + description + "," + failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogClass.dismissDialog(dialog);
            }
        });
    }

    class MyJavaScriptInterface {

        private Context ctx;
        private String status;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showResponse(final String status, final String orderId, final String orderAmount, final String msg) {

            if (status == null) return;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (status.equals("0")) {
                        setContentView(new View(context));
                        webview.destroy();
                        Intent otpPaymentIntent = new Intent(context, PcMobikwikGenerateOtpActivity.class);
                        otpPaymentIntent.putExtra("should_pay", true);
                        otpPaymentIntent.putExtra("booktype", bookType);
                        otpPaymentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(otpPaymentIntent);
                    } else {
                        PCOkDialog pcOkDialog = new PCOkDialog(context, msg, getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                                finish();
                            }
                        });
                        pcOkDialog.setCanceledOnTouchOutside(false);
                        pcOkDialog.setCancelable(false);
                        pcOkDialog.show();
                    }
                }
            });
        }
    }

}
