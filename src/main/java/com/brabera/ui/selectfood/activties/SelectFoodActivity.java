/*
 * Shows a cinema's food menu, lets the user pick quantities, keeps a running total and submits the
 * order, then opens the next booking screen. onCreate reads the booking parcel, getFoodByCinema
 * loads the menu into FoodListAdapter, and each count change adjusts the total, which is held only
 * as text in tvTotalPriceValue. On Continue the chosen items go to saveOrderFnB or to setFoodApi,
 * depending on fnb and paymentType, and both encode the items as a '#'-joined, '|'-separated
 * string looked up in allDetailList. The parsed save reply is kept in data and res, which
 * moveToInSeatDining and moveToSLAP read to fill the next screen's PaymentIntentData.
 */
package com.brabera.ui.selectfood.activties;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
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
import com.brabera.sessiontimer.PCTimer;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.inseatdining.PcChooseServiceActivity;
import com.brabera.ui.ordersnacks.dao.SaveOrder;
import com.brabera.ui.selectfood.adapters.FoodListAdapter;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.selectfood.dao.FoodDao;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.dao.SaveFoodItem;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.ui.tickets.dao.DataApiResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles clicks for the back button and Continue itself, and passes itself to the error handlers;
 * its onRefereshClick reloads the menu.
 */
public class SelectFoodActivity extends PCBaseActivity implements View.OnClickListener, ViewRefreshListener {
    /**
     * Menu items from the last loaded reply; both save methods look up getH(), getDp() and ho here
     * by matching each selected food's id against getId().
     */
    List<FoodItemDao> allDetailList;
    private String cinemaID;
    private String showID;
    /**
     * Parsed reply of the last save call; moveToInSeatDining and moveToSLAP read booking and
     * transaction ids from it.
     */
    DataApiResponse data;
    Activity context = SelectFoodActivity.this;
    CommonToolBar1 toolBar;
    private TextView tvInfo;
    /**
     * transactionId, fnb and bid stay "" unless the booking parcel supplies a value; fnb is
     * compared with PCConstants.FNB to pick the F&B flow and is set to it after a successful
     * saveOrderFnB.
     */
    private String transactionId = "";
    private String fnb = "";
    private String bid = "";
    RecyclerView recyclerView;
    FoodListAdapter adapter;
    PCTextView tvTotalPriceValue;
    private PCTextView btnContinue;
    /**
     * Booking parcel from the launching intent; it stays null when the extra is absent, and
     * moveToSLAP replaces it with a fresh object from getPaymentIntentData.
     */
    PaymentIntentData paymentIntentData = null;
    RelativeLayout mszLayout;
    /**
     * Carries the cinema, transaction and session ids set in onCreate, plus the selected foods
     * that onClick refreshes from the adapter.
     */
    private SaveFoodItem saveFoodItem = new SaveFoodItem();
    private String date = "";

    private String paymentType = "";
    private int selectedSeats;
    RelativeLayout errorLayout;
    private ProgressDialog dialog;
    /**
     * Scratch copy of the displayed total, taken at each count change; the text in
     * tvTotalPriceValue is the running total.
     */
    String totalPrice = "";
    /**
     * Taken from the menu reply's getIns(); decides whether a successful save opens
     * PcChooseServiceActivity or TicketSpecification.
     */
    private boolean isInSeatDining;
    List<AllSelected> allSelected = new ArrayList<>();
    /**
     * Created in onCreate only for some flows; onResume and onPause touch it only when it is
     * non-null.
     */
    PCTimerBroadCast pcTimerBroadCast;
    private PCTextView tvTotalPriceText;
    private String currency;
    /**
     * Raw body of the last successful saveOrderFnB reply, empty until then; it is forwarded as an
     * extra to the next screen.
     */
    String res = "";

    /**
     * Initialize activity
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_food);

        NotifyVisitorEvent.showInAppNoti(context);

        // Each optional value is copied only when the parcel has it, so the "" defaults of the
        // string fields survive a missing one.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = (PaymentIntentData) getIntent().getParcelableExtra("ticket_booking_details");
            cinemaID = paymentIntentData.getCinemaID();
            if (paymentIntentData.getShowID() != null)
                showID = paymentIntentData.getShowID();
            if (paymentIntentData.getTransactionID() != null)
                transactionId = paymentIntentData.getTransactionID();
            if (paymentIntentData.getDate() != null)
                date = paymentIntentData.getDate();
            if (paymentIntentData.getFnb() != null)
                fnb = paymentIntentData.getFnb();
            if (paymentIntentData.getPaymentType() != null)
                paymentType = paymentIntentData.getPaymentType();
            // A seat count of zero is treated as not given, and the field keeps its default of
            // zero.
            if (paymentIntentData.getSelectedSeats() != 0)
                selectedSeats = paymentIntentData.getSelectedSeats();
            if (paymentIntentData.getBookingID() != null)
                bid = paymentIntentData.getBookingID();
            Pvrlog.write("==bid=intent=", bid);
            saveFoodItem.setCinemaId(cinemaID);
            saveFoodItem.setTransactionId(transactionId);
            // showID must be numeric text at this point, because Integer.valueOf throws
            // NumberFormatException on anything else.
            if (showID != null && !TextUtils.isEmpty(showID)) {
                saveFoodItem.setSessionId(Integer.valueOf(showID));
            }
            // The session timer receiver is built only outside the F&B flow and only when the
            // payment type is not chooseMovie, myBookings or inTheatre.
            if (!fnb.equals(PCConstants.FNB) && !paymentType.equals("chooseMovie") && !paymentType.equals("myBookings") && !paymentType.equals("inTheatre")) {
                // errorLayout is looked up here already because PCTimerBroadCast needs it, and
                // initFields has not run yet.
                errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
                pcTimerBroadCast = new PCTimerBroadCast(errorLayout, context, cinemaID, transactionId, paymentIntentData.getPaymentType(), paymentIntentData.getBookingID());
            }
        }

        // Order matters: currency must be read before initData writes it into tvTotalPriceText,
        // and initFields must come before initData and registerClickListeners. The menu request
        // goes last because its callback fills those views.
        currency = getResources().getString(R.string.currency);
        initFields();
        initData();
        registerClickListeners();
        getDataFromApi(true);
    }

    /**
     * Posts the cinema code and user id to the menu endpoint and fills the screen from the reply.
     * A progress dialog is shown only when isFirstTime is true, so a refresh from onRefereshClick
     * loads silently. A retry after a token refresh keeps the same flag.
     */
    private void getFoodByCinema(boolean isFirstTime) {
        if (isFirstTime)
            dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String getfoodUrl = PCApi.SELECT_FOOD_URL;
        Pvrlog.write("==url=get movie=", getfoodUrl);
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        map.put("ccode", cinemaID);
        String userID = PCApplication.getPreference().getString("user_id");
        map.put("userid", userID);
        // qr=YES is added whenever PCApplication.FromScan is non-empty; saveOrderFnB and
        // setFoodApi add the same flag.
        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            map.put("qr", "YES");
        }
        VolleyHelper.postRequestVolley(getBaseContext(), new VolleyInterface() {

            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String res, int requestId) {
                try {
                    Pvrlog.write("get food by cinema  res", res.toString());

                    // The progress dialog is dismissed before parsing, so it is already closed
                    // when any later failure is reported.
                    DialogClass.dismissDialog(dialog);

                    FoodDao foodDao = new Gson().fromJson(res.toString(), FoodDao.class);

                    // Success needs both a case-insensitive "Success" status and the SUCCESS_CODE
                    // code; anything else goes to PCApiErrorHandler with the reply's code and
                    // message.
                    if (foodDao.getStatus().equalsIgnoreCase("Success") && foodDao.getCode() == PCConstants.SUCCESS_CODE) {

                        // A non-empty getC() is rendered as HTML into tvInfo and its layout is
                        // shown; a null or empty value hides the layout.
                        if (foodDao.getData().getC() != null && !foodDao.getData().getC().equals("")) {

                            Spanned spanned = Html.fromHtml(foodDao.getData().getC()); // returns Spanned

                            tvInfo.setText(spanned);

                            mszLayout.setVisibility(View.VISIBLE);
                        } else {
                            mszLayout.setVisibility(View.GONE);

                        }
                        // This flag is read later by moveToNext and by onClick when routing the
                        // order.
                        isInSeatDining = foodDao.getData().getIns();

                        List<FoodItemDao> list = foodDao.getData().getR();

                        // A null item list leaves any adapter that is already in place untouched.
                        if (list != null) {

                            updateAdapter(list);
                        }

                    } else {
                        Integer responseCode = foodDao.getCode();
                        String message = foodDao.getMessage();
                        PCApiErrorHandler.handleErrorMessage(responseCode, message, context, dialog, errorLayout, SelectFoodActivity.this, paymentType);
                    }

                } catch (Exception e) {

                    // Any failure while parsing or reading the reply, such as malformed JSON or a
                    // missing field, ends in a generic error dialog whose OK button does nothing.
                    e.printStackTrace();

                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources()
                            .getString(R.string.ok), new OnPositiveButtonClick() {

                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestId) {
                Pvrlog.write("get food by cinema err", error.toString());

                // Only HTTP 401 or 403 responses trigger a token refresh followed by a retry;
                // other statuses, a failed refresh and errors with no network response all go to
                // serverErrorDialog.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean tokenUpdated) {

                                if (tokenUpdated) {

                                    DialogClass.dismissDialog(dialog);

                                    // The retry goes through getDataFromApi with the original
                                    // flag, so a first load opens a new progress dialog.
                                    getDataFromApi(isFirstTime);

                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);
                                }
                            }
                        }, context);
                    } else {
                        ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);

                    }
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);

                }
            }
        }, getfoodUrl, map, Request.Method.POST, "", dialog);
    }

    /**
     * Single entry point for loading the menu, used by onCreate, onRefereshClick and the auth
     * retry.
     */
    private void getDataFromApi(boolean isFirstTime) {
        getFoodByCinema(isFirstTime);
    }

    /**
     * Replaces any previous adapter with one built from the new list and saveFoodItem's current
     * foods; the adapter reports each add or remove through onChange.
     */
    private void updateAdapter(List<FoodItemDao> list) {
        allDetailList = list;

        adapter = new FoodListAdapter(saveFoodItem.getFood(), context, new FoodListAdapter.OnCountChangeListener() {
            @Override
            public void onChange(String foodItemId, String price, int actionType) {

                // Each change parses the displayed text back into a number, so the text must be
                // something BigDecimal accepts; initData seeds it with "0".
                totalPrice = tvTotalPriceValue.getText().toString();

                if (FoodItemStatus.ADD_ITEM.status == actionType) {

                    try {
                        for (int i = 0; i < allSelected.size(); i++) {

                            if (allSelected.get(i).equals(String.valueOf(foodItemId))) {

                                int countt = allSelected.get(i).count;
                                allSelected.get(i).count = countt;
                            } else {

                                AllSelected allSelected = new AllSelected(foodItemId, 1, price);
                                SelectFoodActivity.this.allSelected.add(allSelected);

                            }
                        }

                        // BigDecimal keeps the addition exact. For example, a total of "0" plus a
                        // price of "120.5" gives 120.5, which is then formatted through a float by
                        // Util.removeTrailingZeroFormater.
                        BigDecimal totalPriceBD = new BigDecimal(totalPrice);
                        BigDecimal priceBD = new BigDecimal(price);
                        BigDecimal amountBD = totalPriceBD.add(priceBD);

                        tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(amountBD.floatValue()));
                    } catch (NumberFormatException e) {
                        // If the total or the price is not a plain number, the displayed total
                        // stays as it was and the error is only logged.
                        PCLog.e("FoolListPage", e.getMessage());
                    }
                } else if (FoodItemStatus.REMOVE_ITEM.status == actionType) {

                    try {
                        for (int i = 0; i < allSelected.size(); i++) {

                            if (allSelected.get(i).equals(String.valueOf(foodItemId))) {

                                int countt = allSelected.get(i).count;
                                allSelected.get(i).count = countt;
                            }
                        }

                        BigDecimal totalPriceBD = new BigDecimal(totalPrice);
                        BigDecimal priceBD = new BigDecimal(price);
                        // Each remove subtracts one unit price, mirroring the add branch above.
                        BigDecimal amountBD = totalPriceBD.subtract(priceBD);

                        tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(amountBD.floatValue()));
                    } catch (NumberFormatException e) {
                        PCLog.e("FoolListPage", e.getMessage());
                    }
                }
            }


        }, allDetailList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Initialize all fields
     */
    private void initFields() {
        // initFields must run before initData and registerClickListeners, which use these views.
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        toolBar = new CommonToolBar1(context);
        mszLayout = (RelativeLayout) findViewById(R.id.mszLayout);
        toolBar.title = (PCTextView) findViewById(R.id.title);
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBack);
        recyclerView = findViewById(R.id.listView);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvTotalPriceValue = (PCTextView) findViewById(R.id.tvTotalPriceValue);
        btnContinue = (PCTextView) findViewById(R.id.btnContinue);

        // The Continue label is written from the string resource with letter spacing, replacing
        // any text set in the layout.
        Util.applyLetterSpacing(btnContinue, getResources().getString(R.string.cantinue), PCConstants.LETTER_SPACING);
        tvTotalPriceText = (PCTextView) findViewById(R.id.tvTotalPriceText);
    }

    /**
     * Register listener to views
     */
    private void registerClickListeners() {
        toolBar.btnBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    /**
     * Set text to views
     */
    private void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        // The total starts at "0", so the first onChange has a number to parse.
        tvTotalPriceValue.setText("0");
        // The currency symbol is shown as a separate prefix, which keeps tvTotalPriceValue purely
        // numeric for BigDecimal.
        tvTotalPriceText.setText(currency + " ");
        Util.applyLetterSpacing(toolBar.title, context.getResources().getString(R.string.select_food_header_txt), PCConstants.LETTER_SPACING);
    }

    /**
     * Calls whenever any views click
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnContinue:

                // Before routing, the selection is rebuilt from the adapter, keeping only foods
                // whose getC() is not the string "0". With no adapter yet, saveFoodItem keeps the
                // foods it already had.
                if (adapter != null) {
                    ArrayList<Food> foods = (ArrayList<Food>) adapter.getList();
                    ArrayList<Food> foods1 = new ArrayList<>();
                    for (int i = 0; i < foods.size(); i++) {
                        if (!foods.get(i).getC().equals("0")) {
                            foods1.add(foods.get(i));
                        }
                    }
                    saveFoodItem.setFood(foods1);
                }
                // The F&B flow needs at least one item and goes through saveOrderFnB; otherwise an
                // alert is shown.
                if (fnb.equals(PCConstants.FNB)) {
                    if (saveFoodItem.getFood().size() > 0)
                        saveOrderFnBAndInSeatDining(true, isInSeatDining);
                    else {
                        DialogClass.alertDialog(context, context.getResources().getString(R.string.food_error));
                    }
                } else if ((paymentType.equals("chooseMovie")) || (paymentType.equals("myBookings")) || (paymentType.equals("inTheatre"))) {
                    if (saveFoodItem.getFood().size() > 0) {
                        saveOrderFnBAndInSeatDining(true, isInSeatDining);

                    } else {
                        DialogClass.alertDialog(context, context.getResources().getString(R.string.food_error));
                    }
                } else {
                    // Any other payment type may skip food entirely and go straight to moveToSLAP;
                    // a non-empty selection is saved through setDataToApi.
                    if (saveFoodItem.getFood().size() <= 0) {
                        moveToSLAP();
                    } else {
                        setDataToApi();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submits the selection as a standalone food order with cinemacode, userid, fb_totalprice,
     * fb_itemStrDescription and cbookid, plus infosys, qr and pickupdate when available. The
     * booking id goes into the SaveOrder only when isInSeatDining is true. On success it stores
     * the reply in data and res, switches the screen into F&B mode and routes by isInSeatDining.
     */
    void saveOrderFnB(boolean isFirstTime, final boolean isInSeatDining) {

        if (isFirstTime)
            dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        SaveOrder saveTicket = new SaveOrder();
        saveTicket.setCinemaId(cinemaID);
        saveTicket.setFood(saveFoodItem.getFood());
        if (isInSeatDining) {
            saveTicket.setBookingId(bid);
        }
        saveTicket.setDate(date);

        final Gson ticke = new Gson();
        ticke.toJson(saveTicket);
        String url = PCApi.SAVE_FOOD;

        ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<String, String>();
        String userID = PCApplication.getPreference().getString("user_id");

        String foodJson = ticke.toJson(saveFoodItem.getFood());

        Pvrlog.write1("==item save food==", foodJson);
        Pvrlog.write1("==item all detail list==", allDetailList.toString());
        Pvrlog.write1("==item all selected list==", allSelected.toString());

        // The Firebase bundle carries the unscaled item string and the displayed total, while the
        // request carries the scaled item string.
        final Bundle bundle = new Bundle();
        bundle.putString("cinemacode", cinemaID);
        bundle.putString("transid", transactionId);

        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            concurrentHashMap.put("qr", "YES");
        }
        String itemstr1 = "", newItemstr1 = "";
        // Each selected food is compared with every menu item by id text. A selected id missing
        // from the menu is left out, and an id listed twice in the menu is written twice.
        for (int i = 0; i < saveFoodItem.getFood().size(); i++) {

            for (int j = 0; j < allDetailList.size(); j++) {

                if (saveFoodItem.getFood().get(i).getId().equals(String.valueOf(allDetailList.get(j).getId()))) {

                    // price in the smallest currency unit, followed by the item's ho value
                    newItemstr1 = newItemstr1 + "#" + allDetailList.get(j).getH() + "|" + allDetailList.get(j).getId() + "|" +
                            saveFoodItem.getFood().get(i).getC() + "|" +
                            String.valueOf(Float.parseFloat(allDetailList.get(j).getDp()) * (float) 100).replaceAll("\\.?0*$", "") + "|" + allDetailList.get(j).ho;
                    // Entries are getH()|getId()|getC()|price|ho. The scaled price multiplies
                    // getDp() by 100 as a float, and the regex strips a trailing ".0", so "120.5"
                    // becomes 12050.0 and then "12050". Stripping the leading "#" after the first
                    // entry leaves the entries joined by "#" with none in front.
                    if (newItemstr1.startsWith("#"))
                        newItemstr1 = newItemstr1.substring(1);
                    Pvrlog.write1("==item desc", newItemstr1);

                    // Unscaled variant for the analytics bundle: a getDp() of "120" prints as
                    // "120.0" and is trimmed to "120".
                    itemstr1 = itemstr1 + "#" + allDetailList.get(j).getH() + "|" + allDetailList.get(j).getId() + "|" +
                            saveFoodItem.getFood().get(i).getC() + "|" +
                            String.valueOf(Float.parseFloat(allDetailList.get(j).getDp())).replaceAll("\\.?0*$", "");
                    if (itemstr1.startsWith("#"))
                        itemstr1 = itemstr1.substring(1);

                }
            }
        }


        bundle.putString("itemdesc", itemstr1);
        bundle.putString("total", tvTotalPriceValue.getText().toString());
        Pvrlog.write1("==new item desc", newItemstr1);

        Pvrlog.write1("==item desc", newItemstr1);


        concurrentHashMap.put("cinemacode", cinemaID);
        concurrentHashMap.put("userid", userID);
        // The displayed total is parsed as a decimal number. It is then scaled to
        // the smallest currency unit, so "240" is sent as "24000".
        int total = new BigDecimal(tvTotalPriceValue.getText().toString()).multiply(BigDecimal.valueOf(100)).intValue();
        // intValue drops anything beyond two decimals, so "12.345" becomes 1234.5 and is sent as
        // "1234". A non-numeric total would throw NumberFormatException here, before any request
        // is sent.
        concurrentHashMap.put("fb_totalprice", String.valueOf(total));
        concurrentHashMap.put("fb_itemStrDescription", newItemstr1);
        // cbookid is the booking id from the parcel, or "" when none was given.
        concurrentHashMap.put("cbookid", bid);

        if (!TextUtils.isEmpty(PCApplication.InfyId))
            concurrentHashMap.put("infosys", PCApplication.InfyId);

        // Both formats use the device's default locale, so the month name in pickupdate follows
        // that locale.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");

        Pvrlog.write("==date==", date);
        // An empty or malformed date throws ParseException, and the request then goes out without
        // pickupdate.
        try {
            Date dateObject = inputFormat.parse(date);
            String outputText = outputFormat.format(dateObject);
            Pvrlog.write("Changed date", "" + outputText);
            concurrentHashMap.put("pickupdate", outputText);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(getBaseContext(), new VolleyInterface() {

            @Override
            public void requestStarted(int requestId) {
            }

            @Override
            public void requestCompleted(String res, int requestId) {
                try {
                    DialogClass.dismissDialog(dialog);

                    Gson gson = new Gson();
                    // res is stored before parsing so moveToSLAP and moveToInSeatDining can
                    // forward the raw reply.
                    SelectFoodActivity.this.res = res;
                    data = gson.fromJson(res, DataApiResponse.class);
                    // Only the status is checked here, whereas the menu reply also checks the
                    // code.
                    if (data.getStatus().equalsIgnoreCase("Success")) {

                        FirebaseEvent.hitEvent(context, FirebaseEvent.FNB_SEL, bundle);

                        Pvrlog.write("==bi==", data.data.getBi());
                        paymentIntentData.setBookingID(data.data.getBi());
                        paymentIntentData.setTransactionID(data.data.getTid());

                        // After a successful order the screen switches to F&B mode. The
                        // transaction id becomes getPktransid(), showID is cleared so
                        // getPaymentIntentData omits it, and the new fnb value makes onBackPressed
                        // simply finish.
                        transactionId = data.getData().getPktransid();

                        showID = "";
                        fnb = PCConstants.FNB;
                        Pvrlog.write("isInSeatDining", String.valueOf(isInSeatDining));
                        if (isInSeatDining) {
                            moveToNext();
                        } else {
                            moveToSLAP();
                        }

                    } else {
                        Integer responseCode = data.getCode();
                        String message = data.getMessage();
                        PCApiErrorHandler.handleErrorMessage(responseCode, message, context, dialog, errorLayout, SelectFoodActivity.this, paymentType);
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources()
                            .getString(R.string.ok), new OnPositiveButtonClick() {

                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestId) {
                Pvrlog.write(" err", error.toString());

                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // After a refreshed token the whole order is rebuilt and resent through
                        // saveOrderFnBAndInSeatDining, which logs the Flurry event again.
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean tokenUpdated) {

                                if (tokenUpdated) {

                                    DialogClass.dismissDialog(dialog);

                                    saveOrderFnBAndInSeatDining(isFirstTime, isInSeatDining);

                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);
                                }
                            }
                        }, context);
                    } else {
                        ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);

                    }
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);

                }
            }
        }, url, concurrentHashMap, Request.Method.POST, "", dialog);
    }

    /**
     * Logs the analytics event before every order attempt, including retries after a token
     * refresh.
     */
    private void saveOrderFnBAndInSeatDining(boolean isFirstTime, boolean isInSeatDining) {
        FlurryAgent.logEvent("food_from_order_snacks");
        saveOrderFnB(isFirstTime, isInSeatDining);
    }

    /**
     * Reloads the menu without a progress dialog.
     */
    @Override
    public void onRefereshClick() {
        getDataFromApi(false);
    }

    /**
     * Saves the selection against an existing transaction. transid and cinemacode come from
     * saveFoodItem, which onCreate filled from the parcel, and foods carries the scaled item
     * string. It always opens a progress dialog, and on success it calls moveToNext without
     * updating res.
     */
    void setFoodApi() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        final Gson seatGson = new Gson();

        Pvrlog.write("==json==", seatGson.toJson(saveFoodItem));

        String userID = PCApplication.getPreference().getString("user_id");

        String url = PCApi.SAVE_SELECTED__FOOD_URL;


        ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<String, String>();

        concurrentHashMap.put("transid", saveFoodItem.getTransactionId());
        concurrentHashMap.put("cinemacode", saveFoodItem.getCinemaId());
        concurrentHashMap.put("userid", userID);

        if (!TextUtils.isEmpty(PCApplication.InfyId))
            concurrentHashMap.put("infosys", PCApplication.InfyId);

        String newItemstr1 = "", itemstr1 = "";
        final Bundle bundle = new Bundle();
        bundle.putString("cinemacode", cinemaID);
        bundle.putString("transid", transactionId);
        // Uses the same matching and encoding as saveOrderFnB; for example, two selected foods
        // give "h|id|c|price|ho#h|id|c|price|ho".
        for (int i = 0; i < saveFoodItem.getFood().size(); i++) {

            for (int j = 0; j < allDetailList.size(); j++) {
                if (saveFoodItem.getFood().get(i).getId().equals(String.valueOf(allDetailList.get(j).getId()))) {

                    newItemstr1 = newItemstr1 + "#" + allDetailList.get(j).getH() + "|" + allDetailList.get(j).getId() + "|" +
                            saveFoodItem.getFood().get(i).getC() + "|" +
                            String.valueOf(Float.parseFloat(allDetailList.get(j).getDp()) * (float) 100).replaceAll("\\.?0*$", "") +
                            "|" + allDetailList.get(j).ho;
                    if (newItemstr1.startsWith("#"))
                        newItemstr1 = newItemstr1.substring(1);
                    Pvrlog.write1("==item desc", newItemstr1);

                    itemstr1 = itemstr1 + "#" + allDetailList.get(j).getH() + "|" + allDetailList.get(j).getId() + "|" +
                            saveFoodItem.getFood().get(i).getC() + "|" +
                            String.valueOf(Float.parseFloat(allDetailList.get(j).getDp())).replaceAll("\\.?0*$", "");
                    if (itemstr1.startsWith("#"))
                        itemstr1 = itemstr1.substring(1);
                }
            }
        }
        Pvrlog.write("==item desc", newItemstr1);
        concurrentHashMap.put("foods", newItemstr1);
        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            concurrentHashMap.put("qr", "YES");
        }

        bundle.putString("itemdesc", itemstr1);
        bundle.putString("total", tvTotalPriceValue.getText().toString());

        VolleyHelper.postRequestVolley(SelectFoodActivity.this, new VolleyInterface() {

            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String res, int requestId) {
                try {
                    DialogClass.dismissDialog(dialog);

                    data = seatGson.fromJson(res, DataApiResponse.class);
                    // A non-success reply still replaces data, and its code and message go to
                    // PCApiErrorHandler.
                    if (data.getStatus().equalsIgnoreCase("Success")) {

                        FirebaseEvent.hitEvent(SelectFoodActivity.this, FirebaseEvent.FNB_SEL, bundle);

                        moveToNext();
                        Pvrlog.write("==jas=res", res);

                    } else {
                        DialogClass.dismissDialog(dialog);

                        Integer responseCode = data.getCode();
                        String message = data.getMessage();
                        PCApiErrorHandler.handleErrorMessage(responseCode, message, context, dialog, errorLayout, SelectFoodActivity.this, paymentType);
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources()
                            .getString(R.string.ok), new OnPositiveButtonClick() {

                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestId) {
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean tokenUpdated) {

                                if (tokenUpdated) {

                                    DialogClass.dismissDialog(dialog);

                                    // The retry goes through setDataToApi, so a fresh progress
                                    // dialog opens and the order_food event is logged again.
                                    setDataToApi();

                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);
                                }
                            }
                        }, context);
                    } else {
                        ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);

                    }
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, SelectFoodActivity.this, dialog);

                }
            }
        }, url, concurrentHashMap, Request.Method.POST, "save_selected_food", dialog);
    }

    /**
     * Logs the order_food event and then saves the selection.
     */
    private void setDataToApi() {
        FlurryAgent.logEvent("order_food");
        setFoodApi();
    }

    /**
     * Builds a fresh parcel, copying only non-null, non-empty values, and always marks the session
     * active. The booking id is never set here, and callers add it afterwards.
     */
    private PaymentIntentData getPaymentIntentData() {
        PaymentIntentData paymentIntentData = new PaymentIntentData();
        if (cinemaID != null && !TextUtils.isEmpty(cinemaID))
            paymentIntentData.setCinemaID(cinemaID);
        if (showID != null && !TextUtils.isEmpty(showID))
            paymentIntentData.setShowID(showID);
        if (transactionId != null && !TextUtils.isEmpty(transactionId))
            paymentIntentData.setTransactionID(transactionId);
        if (paymentType != null && !TextUtils.isEmpty(paymentType))
            paymentIntentData.setPaymentType(paymentType);
        if (selectedSeats != 0)
            paymentIntentData.setSelectedSeats(selectedSeats);

        paymentIntentData.setSessionActive(true);
        if (fnb != null && !TextUtils.isEmpty(fnb))
            paymentIntentData.setFnb(fnb);
        return paymentIntentData;
    }

    /**
     * Opens PcChooseServiceActivity with the raw reply and ids taken from data, so it needs a
     * successful save reply first. The giftcard, ordersnacks, chooseMovie, myBookings and
     * inTheatre types read getBi() and getTid(), and any other type reads the ids from payVO.
     */
    void moveToInSeatDining() {
        PaymentIntentData paymentIntentData = getPaymentIntentData();
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            Pvrlog.write("==bi==", data.data.getBi());
            paymentIntentData.setBookingID(data.data.getBi());
            paymentIntentData.setTransactionID(data.data.getTid());

        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") || paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            Pvrlog.write("==bi==", data.data.getBi());
            paymentIntentData.setBookingID(data.data.getBi());
            paymentIntentData.setTransactionID(data.data.getTid());
        } else {
            Pvrlog.write("==bi==", data.data.payVO.bookingid);
            Pvrlog.write("==trans==", data.data.payVO.transid);
            paymentIntentData.setBookingID(data.data.payVO.bookingid);
            paymentIntentData.setTransactionID(data.data.payVO.transid);

        }

        Intent intent = new Intent(context, PcChooseServiceActivity.class);

        intent.putExtra("res", res);
        intent.putExtra("ticket_booking_details", paymentIntentData);
        intent.putExtra("activity_name", "inSeatDining");
        startActivity(intent);


    }

    /**
     * Routes on the field set from the menu reply's getIns().
     */
    void moveToNext() {
        if (isInSeatDining) {
            moveToInSeatDining();
        } else {
            moveToSLAP();
        }
    }

    /**
     * Opens TicketSpecification with a parcel rebuilt from the current fields. When reached from
     * onClick with no food selected, no save has run and res is still empty.
     */
    private void moveToSLAP() {
        Pvrlog.write("==from slap", "res==" + res);
        paymentIntentData = getPaymentIntentData();

        Intent intent = new Intent(context, TicketSpecification.class);
        intent.putExtra("ticket_booking_details", paymentIntentData);
        intent.putExtra("activity_name", "soundlikeplan");
        intent.putExtra("sounds_like_a_plan", res);
        intent.putExtra("fromseatlayout", false);
        intent.putExtra("hitapi", false);

        // The giftcard type takes both ids from getBi() and getTid(), for the parcel and for the
        // extras alike.
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            Pvrlog.write("==bi==", data.data.getBi());
            paymentIntentData.setBookingID(data.data.getBi());
            paymentIntentData.setTransactionID(data.data.getTid());
            intent.putExtra("bookingid", data.data.getBi());
            intent.putExtra("transid", data.data.getTid());
        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") || paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            Pvrlog.write("==bi==", data.data.getBi());
            Pvrlog.write("==bi==", bid);
            Pvrlog.write("==trans==", transactionId);
            // For these types a null bid falls back to payVO.bookingid. The parcel carries bid,
            // while the bookingid extra carries getBi().
            if (bid == null)
                bid = data.data.payVO.bookingid;
            paymentIntentData.setBookingID(bid);
            paymentIntentData.setTransactionID(data.data.getTid());
            intent.putExtra("bookingid", data.data.getBi());
            intent.putExtra("transid", data.data.getTid());
        } else {
            Pvrlog.write("==bi==", bid);
            Pvrlog.write("==trans==", transactionId);
            // For any other type the screen's own ids are kept, unless bid is null or the text
            // "null". In that case payVO.bookingid is used, or data.bookingid when that is null,
            // and cinemacode is sent as well.
            if (bid == null || bid.equalsIgnoreCase("null")) {
                if (data.data.payVO.bookingid != null)
                    bid = data.data.payVO.bookingid;
                else
                    bid = data.data.bookingid;
            }
            paymentIntentData.setBookingID(bid);
            paymentIntentData.setTransactionID(transactionId);
            intent.putExtra("bookingid", bid);
            intent.putExtra("transid", transactionId);
            intent.putExtra("cinemacode", cinemaID);
        }
        startActivity(intent);


    }

    @Override
    public void onBackPressed() {
        // Outside the F&B flow and the chooseMovie and myBookings types, leaving asks for
        // confirmation through Util.confirmDialog with the booking ids; inTheatre also gets this
        // confirmation.
        if (!fnb.equals(PCConstants.FNB) && !paymentType.equals("chooseMovie") && !paymentType.equals("myBookings")) {
            Util.confirmDialog(context, cinemaID, transactionId, paymentType, bid);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PCTimer.context is a static field pointed at this screen each time it resumes.
        PCTimer.context = this;
        IntentFilter intentFilter = new IntentFilter("com.brabera.TimerBroadCast");
        // The receiver is assigned only in onCreate, and registration and unregistration share the
        // same null check, so every register here has a matching unregister in onPause.
        if (pcTimerBroadCast != null)
            registerReceiver(pcTimerBroadCast, intentFilter);
        FlurryAgent.onPageView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pcTimerBroadCast != null) {
            unregisterReceiver(pcTimerBroadCast);
        }
    }

    /**
     * Holds a food id, a count and a unit price; entries are kept in allSelected, which
     * saveOrderFnB writes to the log.
     */
    public class AllSelected {

        public String id;
        public int count;
        public String price;

        public AllSelected(String id, int count, String price) {
            this.id = id;
            this.count = count;
            this.price = price;
        }
    }
}
