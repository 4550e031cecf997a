/*
 * Shows the food cart and a horizontal strip of recommended items for a booking, then saves the
 * food order and opens the next step of the booking flow. Order state is shared through static
 * members of GrabABiteActivity: saveFoodItem holds the ordered foods, foodMainlList is the
 * catalogue each food is matched against by id, and allSelected, count, its total view and its
 * continue button are updated from here so both screens show the same total. onCreate reads the
 * booking parcel and extras, draws the cart and requests recommendations, and count changes from
 * either adapter adjust the displayed total and redraw the cart. The continue button drops zero
 * counts and then does one of three things: it hands off to the cinechef screen, saves through
 * SAVE_FOOD or SAVE_SELECTED__FOOD_URL, or skips saving. A successful save keeps the response in
 * data and res, and the navigation methods read booking and transaction ids from there.
 */
package com.brabera.ui.selectfood.activties;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.NestedListView;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.LinearLayoutManager;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.cinechef.PCChinechefActivity;
import com.brabera.ui.inseatdining.PcChooseServiceActivity;
import com.brabera.ui.ordersnacks.dao.SaveOrder;
import com.brabera.ui.selectfood.adapters.AllGrabBiteAdapter;
import com.brabera.ui.selectfood.adapters.RecommendBiteListAdapterAll;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.selectfood.dao.FoodDao;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.ui.tickets.dao.DataApiResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RecommendPage extends AppCompatActivity implements ViewRefreshListener {
    private CommonToolBar1 toolBar;
    String show_time = "";
    private NestedListView listView;
    /**
     * The activity itself, used for dialogs, resources and intents, including from inside the
     * anonymous callbacks.
     */
    private Activity context = this;
    /**
     * The parcel from the "ticket_booking_details" extra; stays null when that extra is absent.
     * saveOrderFnB writes returned ids into it, and moveToSLAP replaces it with a freshly built
     * parcel.
     */
    private PaymentIntentData paymentIntentData = null;
    private PCTextView btnContinue;
    private String bookingInfo;
    private String ticketInfo;
    private RelativeLayout errorLayout;
    private ProgressDialog dialog;
    /**
     * Rows for the cart list; setListview replaces this list on every call.
     */
    public List<GrabABiteActivity.GrabData> listGrab = null;
    private PCTextView tvTotalPriceValue;
    private boolean isInSeatDining;
    private RecyclerView recommendView;
    private List<FoodItemDao> rec_allDetailList;
    /**
     * These string fields default to empty so comparisons such as paymentType.equals(...) and
     * from.equalsIgnoreCase(...) still work when the intent or parcel leaves them out.
     */
    String showID = "";
    String transactionId = "";
    private String cinemaId;
    String date = "";
    String fnb = "";
    String paymentType = "";
    /**
     * Stays 0 when the parcel reports no seats; getPaymentIntentData skips a 0 value.
     */
    int selectedSeats;
    String bid = "";
    /**
     * The last parsed save response, assigned by both save requests whatever their status; it
     * stays null until a save request returns and parses.
     */
    DataApiResponse data;
    String from = "";
    String seat = "";
    String audi = "";
    /**
     * Raw body of the last SAVE_FOOD response, passed on as the "res" and "sounds_like_a_plan"
     * extras; empty until that request completes.
     */
    String res = "";
   /**
    * Created only when recommendations arrive, so the cart callback checks it for null.
    */
   RecommendBiteListAdapterAll rec_adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_page);
        // Has to run before the intent is read, because the total view is looked up there and
        // setListview already draws the cart from GrabABiteActivity's shared order.
        initFields();
        // Without this parcel, cinemaId and paymentIntentData stay null, isInSeatDining stays
        // false and the total view keeps its layout text.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            cinemaId = paymentIntentData.getCinemaID();
            // Bundle.getBoolean returns false when "inseat" is absent.
            isInSeatDining = getIntent().getExtras().getBoolean("inseat");
            Pvrlog.write("pc choose=bookid", paymentIntentData.getAmount());
            Pvrlog.write("pc choose=tid", String.valueOf(isInSeatDining));
            // The displayed total starts at the parcel's amount, and the count callbacks then add
            // or subtract item prices from this text.
            tvTotalPriceValue.setText(paymentIntentData.getAmount());
            // Each optional value is copied only when present, so the field keeps its empty
            // default (or 0 for seats) otherwise.
            if (paymentIntentData.getShowID() != null) {
                showID = paymentIntentData.getShowID();
            }
            if (paymentIntentData.getTransactionID() != null) {
                transactionId = paymentIntentData.getTransactionID();
            }
            if (paymentIntentData.getDate() != null) {
                date = paymentIntentData.getDate();
            }
            if (paymentIntentData.getFnb() != null) {
                fnb = paymentIntentData.getFnb();
            }
            if (paymentIntentData.getPaymentType() != null) {
                paymentType = paymentIntentData.getPaymentType();
            }
            if (paymentIntentData.getSelectedSeats() != 0) {
                selectedSeats = paymentIntentData.getSelectedSeats();
            }
            if (paymentIntentData.getBookingID() != null) {
                bid = paymentIntentData.getBookingID();
            }
            Pvrlog.write("==bid=intent=", fnb + paymentType);

        }

        // Optional extras; "from" later chooses the save request's type parameter, and seat and
        // audi are sent as given.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        if (getIntent().hasExtra("show")) {
            show_time = getIntent().getStringExtra("show");
        }
        if (getIntent().getStringExtra("seat") != null) {
            seat = getIntent().getStringExtra("seat");
        }
        if (getIntent().getStringExtra("audi") != null) {
            audi = getIntent().getStringExtra("audi");
        }

        // Runs last because the request sends cinemaId and show_time, which are set just above.
        getRecomendData();

    }

    private void initFields() {
        // The toolbar helper is filled in by hand with this layout's title and back views; back
        // simply finishes the activity.
        toolBar = new CommonToolBar1(context);
        listView = (NestedListView) findViewById(R.id.cartList);
        errorLayout =  findViewById(R.id.erroLayout);
        btnContinue = (PCTextView) findViewById(R.id.btnContinue);

        recommendView =  findViewById(R.id.recommendList);
        // Recommendations scroll horizontally, using the app's own LinearLayoutManager.
        recommendView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tvTotalPriceValue = (PCTextView) findViewById(R.id.tvTotalPriceValue);
        toolBar.title = (PCTextView) findViewById(R.id.title);
        toolBar.title.setText("CART");
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBack);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Draws the cart once at startup; it expects GrabABiteActivity.saveFoodItem and
        // foodMainlList to be populated already.
        setListview();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnClick();
            }
        });
    }

    /**
     * Drops shared counter entries whose getC() is "0" and stores the rest as the order's food,
     * then routes. Cinechef goes to addSeat without saving. Otherwise, the F&B flag or payment
     * types "chooseMovie", "myBookings" and "inTheatre" save through SAVE_FOOD and need at least
     * one item, showing the food_error alert when none remain. Any other flow skips saving when
     * empty and goes to moveToSLAP, or saves through setFoodApi.
     */
    void btnClick() {
        // The route reads the "from" extra straight from the intent bundle, not the from field set
        // in onCreate.
        if (getIntent().getExtras().getString("from").equalsIgnoreCase("cinechef")) {
            ArrayList<Food> arrayList1 = (ArrayList<Food>) GrabABiteActivity.foodCounterList;
            ArrayList<Food> arrayList = new ArrayList<>();
            for (int i = 0; i < arrayList1.size(); i++) {
                // Example: counter entries with getC() "2", "0" and "1" leave two entries in the
                // order.
                if (!arrayList1.get(i).getC().equals("0")) {
                    arrayList.add(arrayList1.get(i));
                }
            }
            // Replaces the shared order's food list, so every request built after this reads the
            // filtered list.
            GrabABiteActivity.saveFoodItem.setFood(arrayList);
            addSeat();
        } else {
            ArrayList<Food> arrayList1 = (ArrayList<Food>) GrabABiteActivity.foodCounterList;
            ArrayList<Food> arrayList = new ArrayList<>();
            for (int i = 0; i < arrayList1.size(); i++) {
                if (!arrayList1.get(i).getC().equals("0")) {
                    arrayList.add(arrayList1.get(i));
                }
            }
            GrabABiteActivity.saveFoodItem.setFood(arrayList);

            // The fnb check comes first, so an F&B order always takes the SAVE_FOOD path whatever
            // its payment type.
            if (fnb.equals(PCConstants.FNB)) {

                if (GrabABiteActivity.saveFoodItem.getFood().size() > 0) {
                    saveOrderFnBAndInSeatDining(true, isInSeatDining);
                } else {
                    DialogClass.alertDialog(context,
                            context.getResources().getString(R.string.food_error));
                }
            } else if (paymentType.equals("chooseMovie") ||
                    paymentType.equals("myBookings") ||
                    paymentType.equals("inTheatre")) {

                if (GrabABiteActivity.saveFoodItem.getFood().size() > 0) {
                    saveOrderFnBAndInSeatDining(true, isInSeatDining);
                } else {
                    DialogClass.alertDialog(context,
                            context.getResources().getString(R.string.food_error));
                }
            } else if (GrabABiteActivity.saveFoodItem.getFood().size() <= 0) {
                moveToSLAP();
            } else {
                setDataToApi();
            }
        }
    }

    /**
     * Logs the order event and then posts; a token-refresh retry calls this again, so the event is
     * logged once per attempt.
     */
    private void setDataToApi() {
        FlurryAgent.logEvent("order_food");
        setFoodApi();

    }

    void setFoodApi() {
        // Reassigns the dialog field; the response and error paths dismiss this dialog.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        final Gson gson = new Gson();
        Pvrlog.write("==json==", gson.toJson(GrabABiteActivity.saveFoodItem));
        String userId = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // transid and cinemacode come from the shared SaveOrder, while the analytics bundle below
        // uses this activity's own cinemaId and transactionId.
        params.put("transid", GrabABiteActivity.saveFoodItem.getTransactionId());
        params.put("cinemacode", GrabABiteActivity.saveFoodItem.getCinemaId());
        params.put("userid", userId);
        final Bundle bun = new Bundle();   bun.putString("cinemacode", cinemaId);
        bun.putString("transid", transactionId);

        // infosys is added only when PCApplication.InfyId is non-empty, and qr="YES" only when
        // FromScan is non-empty.
        if (!TextUtils.isEmpty(PCApplication.InfyId)) {
            params.put("infosys", PCApplication.InfyId);
        }
        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            params.put("qr", "YES");
        }
        String amount = "";
        String item = "";
        // Matches each ordered food with catalogue entries in foodMainlList by id, compared as
        // text, and builds two strings from them. Each "amount" entry is getH|id|getC|getDp×100|ho
        // and goes to the request; each "item" entry is getH|id|getC|getDp and goes to analytics.
        // Entries are joined by "#", and a catalogue id that matches twice yields two entries.
        for (int i = 0; i < GrabABiteActivity.saveFoodItem.getFood().size(); i++) {
            for (int j = 0; j < GrabABiteActivity.foodMainlList.size(); j++) {
                if (GrabABiteActivity.saveFoodItem.getFood().get(i).getId().equals(String.valueOf(GrabABiteActivity.foodMainlList.get(j).getId()))) {
                    // flag is true only while amount is still empty, i.e. for the first match; the
                    // leading "#" just added is then cut from both strings. Example: two matches
                    // give "e1#e2", not "#e1#e2".
                    boolean flag = amount.equalsIgnoreCase("");
                    // Price text example: getDp "12.5" becomes 12.5f×100 = 1250.0, String
                    // "1250.0", and the regex strips the trailing ".0" to give "1250". A
                    // non-numeric getDp throws NumberFormatException here, outside any try.
                    amount = amount + "#" + GrabABiteActivity.foodMainlList.get(j).getH() + "|" + GrabABiteActivity.foodMainlList.get(j).getId() + "|" + GrabABiteActivity.saveFoodItem.getFood().get(i).getC()
                            + "|" + String.valueOf(Float.parseFloat(GrabABiteActivity.foodMainlList.get(j).getDp()) * 100).toString().replaceAll("\\.?0*$", "") + "|" + GrabABiteActivity.foodMainlList.get(j).ho;
                    if (flag)
                        amount = amount.substring(1);
                    Pvrlog.write1("==item desc", amount);

                    // Same entry without the ho field and with the unscaled price: "12.5" stays
                    // "12.5", and "10" (10.0f) becomes "10".
                    item = item + "#" + GrabABiteActivity.foodMainlList.get(j).getH() + "|" + GrabABiteActivity.foodMainlList.get(j).getId() + "|" + GrabABiteActivity.saveFoodItem.getFood().get(i).getC()
                            + "|" + String.valueOf(Float.parseFloat(GrabABiteActivity.foodMainlList.get(j).getDp())).toString().replaceAll("\\.?0*$", "");
                    if (flag)
                        item = item.substring(1);
                }
            }
        }
        Pvrlog.write("==item desc", amount);
        params.put("foods", amount);
        bun.putString("itemdesc", item);
        bun.putString("total", tvTotalPriceValue.getText().toString());
        // Posted with the tag "save_selected_food"; the progress dialog is handed to the helper as
        // well.
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestType) {

                try {
                    DialogClass.dismissDialog(dialog);
                    // The parsed response is kept in data so moveToInSeatDining and moveToSLAP can
                    // read the returned ids.
                    data = gson.fromJson(response, DataApiResponse.class);
                    // Only status "Success", in any case, advances; any other status goes to the
                    // shared API error handler along with paymentType.
                    if (data.getStatus().equalsIgnoreCase("Success")) {

                            FirebaseEvent.hitEvent(RecommendPage.this, FirebaseEvent.FNB_SEL, bun);
                            moveToNext();

                            Pvrlog.write("==jas=res", response.toString());
                    } else {
                        DialogClass.dismissDialog(dialog);
                        PCApiErrorHandler.handleErrorMessage(data.getCode(), data.getMessage(), context,
                                dialog, errorLayout, RecommendPage.this, paymentType);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or navigating, including a null status, ends in
                    // a generic dialog whose OK button does nothing.
                    e.printStackTrace();
                    new PCOkDialog(RecommendPage.this, RecommendPage.this.getString(R.string.something_wrong), RecommendPage.this.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }

            }

            @Override
            public void requestStarted(int requestType) {

            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestType) {
                // A 401 or 403 triggers a token refresh. On success the dialog is dismissed and
                // the whole request is rebuilt through setDataToApi; on failure the server error
                // view is shown.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean success) {
                            if (success) {
                                DialogClass.dismissDialog(dialog);
                                setDataToApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, RecommendPage.this, dialog);
                            }
                        }
                    }, context);

                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, RecommendPage.this, dialog);
                }
            }
        }, PCApi.SAVE_SELECTED__FOOD_URL, params, Request.Method.POST, "save_selected_food", dialog);
    }


    /**
     * Routes after a successful save: in-seat dining goes to the service chooser, everything else
     * to the ticket summary.
     */
    void moveToNext() {
        if (isInSeatDining) {
            moveToInSeatDining();
        } else {
            moveToSLAP();
        }
    }

    /**
     * Expects data to hold a successful save response. "giftcard" and the four snack and movie
     * types read getBi and getTid, and any other payment type reads payVO's bookingid and transid.
     * The on-screen total becomes the amount, and the raw save response goes along as "res".
     */
    void moveToInSeatDining() {
        // A fresh parcel built from the current fields; it shadows the field of the same name, and
        // its booking id is set only below.
        PaymentIntentData paymentIntentData = getPaymentIntentData();
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            Pvrlog.write("==bi==", data.getData().getBi());

            paymentIntentData.setBookingID(data.getData().getBi());
            paymentIntentData.setTransactionID(data.getData().getTid());

        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") ||
                paymentIntentData.getPaymentType().equals("chooseMovie") ||
                paymentIntentData.getPaymentType().equals("myBookings") ||
                paymentIntentData.getPaymentType().equals("inTheatre")) {

            Pvrlog.write("==bi==", data.getData().getBi());
            paymentIntentData.setBookingID(data.getData().getBi());
            paymentIntentData.setTransactionID(data.getData().getTid());

        } else {

            Pvrlog.write("==bi==", data.getData().payVO.bookingid);
            Pvrlog.write("==trans==", data.getData().payVO.transid);

            paymentIntentData.setBookingID(data.getData().payVO.bookingid);
            paymentIntentData.setTransactionID(data.getData().payVO.transid);
        }

        // Overwrites the amount with the total currently shown, which includes any edits made on
        // this screen.
        paymentIntentData.setAmount(tvTotalPriceValue.getText().toString());
        Intent i = new Intent(context, PcChooseServiceActivity.class);
        i.putExtra("res", res);
        i.putExtra("ticket_booking_details", paymentIntentData);
        i.putExtra("activity_name", "inSeatDining");
        startActivity(i);
    }

    private void saveOrderFnBAndInSeatDining(boolean isFirstTime, boolean isInSeatDining) {

        // The event is logged before each attempt, including the retry after a token refresh.
        FlurryAgent.logEvent("food_from_order_snacks");
        saveOrderFnB(isFirstTime, isInSeatDining);
    }

    void saveOrderFnB(boolean isFirstTime, final boolean isInSeatDining) {
        // isFirstTime decides whether a new progress dialog is opened; the retry passes the same
        // value it received.
        if (isFirstTime) {
            dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        }
        SaveOrder saveFoodItem = new SaveOrder();
        saveFoodItem.setCinemaId(cinemaId);
        saveFoodItem.setFood(GrabABiteActivity.saveFoodItem.getFood());
        // The booking id goes on the local SaveOrder only for in-seat dining; the request below
        // sends bid as cbookid in every case.
        if (isInSeatDining) {
            saveFoodItem.setBookingId(bid);
        }
        saveFoodItem.setDate(date);
        Gson gson = new Gson();
        gson.toJson(saveFoodItem);

        String url = PCApi.SAVE_FOOD;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        String userId = PCApplication.getPreference().getString("user_id");
        Pvrlog.write1("==item save food==", gson.toJson(GrabABiteActivity.saveFoodItem.getFood()));
        Pvrlog.write1("==item all detail list==", GrabABiteActivity.allDetailList.toString());
        Pvrlog.write1("==item all selected list==", GrabABiteActivity.allSelected.toString());

        // Analytics bundle for the FNB_SEL event; it receives the item string built below and the
        // displayed total.
        final Bundle cat_bun = new Bundle();
        cat_bun.putString("cinemacode", cinemaId);
        cat_bun.putString("transid", transactionId);

        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            params.put("qr", "YES");
        }
        // Same matching and encoding as in setFoodApi; amount is sent as fb_itemStrDescription,
        // and item goes only into the analytics bundle.
        String item = "";
        String amount = "";
        for (int i = 0; i < GrabABiteActivity.saveFoodItem.getFood().size(); i++) {
            for (int j = 0; j < GrabABiteActivity.foodMainlList.size(); j++) {
                if (GrabABiteActivity.saveFoodItem.getFood().get(i).getId().equals(String.valueOf(GrabABiteActivity.foodMainlList.get(j).getId()))) {
                    boolean flag = amount.equalsIgnoreCase("");
                    amount = amount + "#" + GrabABiteActivity.foodMainlList.get(j).getH() + "|" + GrabABiteActivity.foodMainlList.get(j).getId() + "|" + GrabABiteActivity.saveFoodItem.getFood().get(i).getC()
                            + "|" + String.valueOf(Float.parseFloat(GrabABiteActivity.foodMainlList.get(j).getDp()) * 100).toString().replaceAll("\\.?0*$", "") + "|" + GrabABiteActivity.foodMainlList.get(j).ho;
                    if (flag)
                        amount = amount.substring(1);
                    Pvrlog.write1("==item desc", amount);
                    item = item + "#" + GrabABiteActivity.foodMainlList.get(j).getH() + "|" + GrabABiteActivity.foodMainlList.get(j).getId() + "|" + GrabABiteActivity.saveFoodItem.getFood().get(i).getC()
                            + "|" + String.valueOf(Float.parseFloat(GrabABiteActivity.foodMainlList.get(j).getDp())).toString().replaceAll("\\.?0*$", "");
                    if (flag)
                        item = item.substring(1);
                }
            }
        }
        cat_bun.putString("itemdesc", item);
        cat_bun.putString("total", tvTotalPriceValue.getText().toString());

        Pvrlog.write1("==new item desc", amount);
        Pvrlog.write1("==item desc", amount);
        params.put("cinemacode", cinemaId);
        params.put("userid", userId);
        // The displayed total is sent scaled by 100. For example, "150" is sent as "15000".
        // A fractional total such as "150.5" is sent as "15050".
        params.put("fb_totalprice", String.valueOf(new BigDecimal(tvTotalPriceValue.getText().toString()).movePointRight(2).intValue()));
        params.put("fb_itemStrDescription", amount);
        // bid comes from the parcel's booking id and stays "" when none was given.
        params.put("cbookid", bid);

        // Maps "from" to the request type: "scan" gives "AUDI", "cinechef" gives "CINECHEF",
        // anything else gives "". The comparison ignores case, so "SCAN" also gives "AUDI".
        if (from.equalsIgnoreCase("scan")) {
            params.put("type", "AUDI");
        } else if (from.equalsIgnoreCase("cinechef")) {
            params.put("type", "CINECHEF");
        } else {
            params.put("type", "");
        }
        // audi and seat are "" when their extras were absent.
        params.put("audi", audi);
        params.put("seat", seat);

        if (!TextUtils.isEmpty(PCApplication.InfyId)) {
            params.put("infosys", PCApplication.InfyId);
        }
        // date is expected as yyyy-MM-dd and is re-sent as pickupdate in the "MMM dd, yyyy"
        // pattern; the month abbreviation follows the device's default locale.
        final DateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        final DateFormat dtOut = new SimpleDateFormat("MMM dd, yyyy");
        Pvrlog.write("==date==", date);
        // An empty date is replaced by today's date in yyyy-MM-dd and kept in the field, so a
        // retry sends the same day.
        if (date.equalsIgnoreCase("") || date == null) {
            date = dt.format(Calendar.getInstance().getTime());
        }
        Date d = null;
        // If parsing fails, pickupdate is left out and the request is still sent.
        try {
            d = dt.parse(date);
            Pvrlog.write("Changed date", dtOut.format(d) + "");
            params.put("pickupdate", dtOut.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Sent with the application context and an empty tag, unlike setFoodApi.
        VolleyHelper.postRequestVolley(getBaseContext(), new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestType) {

                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();

                    // The raw body is kept for the next screens before parsing, even when the
                    // status turns out not to be a success.
                    res = response;
                    data = gson.fromJson(response, DataApiResponse.class);
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        FirebaseEvent.hitEvent(context, FirebaseEvent.FNB_SEL, cat_bun);
                        Pvrlog.write("==bi==", data.getData().getBi());
                        // Returned ids are written into the parcel received from the intent;
                        // moveToSLAP replaces that parcel and reads ids from data and bid instead.
                        paymentIntentData.setBookingID(data.getData().getBi());
                        paymentIntentData.setTransactionID(data.getData().getTid());
                        // transactionId takes getPktransid; getPaymentIntentData copies it into
                        // the next parcel, and moveToSLAP's last branch sends it as "transid".
                        transactionId = data.getData().getPktransid();
                        // Clearing showID keeps the show id out of later parcels, and fnb is
                        // forced to the F&B flag so they carry it.
                        showID = "";
                        fnb = PCConstants.FNB;
                        Pvrlog.write("isInSeatDining", String.valueOf(isInSeatDining));
                        // The final parameter captured by this callback picks the route;
                        // moveToNext checks the isInSeatDining field, and every call from this
                        // class passes that field's value, so both agree.
                        if (isInSeatDining) {
                            moveToNext();

                        } else {
                            moveToSLAP();
                        }
                    } else {
                        PCApiErrorHandler.handleErrorMessage(data.getCode(), data.getMessage(), context, dialog,
                                errorLayout, RecommendPage.this, paymentType);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(RecommendPage.this, RecommendPage.this.getString(R.string.something_wrong), RecommendPage.this.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestStarted(int requestType) {

            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestType) {
                Pvrlog.write(" err", error.toString());
                // Same 401/403 refresh as setFoodApi; the retry rebuilds the whole request,
                // opening a new dialog only when isFirstTime is true.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean success) {
                            if (success) {
                                DialogClass.dismissDialog(dialog);
                                saveOrderFnBAndInSeatDining(isFirstTime, isInSeatDining);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, RecommendPage.this, dialog);
                            }
                        }
                    }, context);

                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, RecommendPage.this, dialog);
                }
            }
        }, url, params, Request.Method.POST, "", dialog);
    }

    /**
     * Builds a new parcel from the fields. Strings are copied only when non-empty and seats only
     * when non-zero, so missing values keep the parcel's defaults. Name and date come from the
     * intent's parcel, not from the date field. The session flag is always set true, and booking
     * id and amount are left for callers to set.
     */
    private PaymentIntentData getPaymentIntentData() {
        PaymentIntentData paymentData = new PaymentIntentData();
        if (cinemaId != null && !TextUtils.isEmpty(cinemaId))
            paymentData.setCinemaID(cinemaId);
        paymentData.setName(paymentIntentData.getName());
        paymentData.setDate(paymentIntentData.getDate());

        if (showID != null && !TextUtils.isEmpty(showID))
            paymentData.setShowID(showID);

        if (transactionId != null && !TextUtils.isEmpty(transactionId))
            paymentData.setTransactionID(transactionId);

        if (paymentType != null && !TextUtils.isEmpty(paymentType))
            paymentData.setPaymentType(paymentType);

        if (selectedSeats != 0)
            paymentData.setSelectedSeats(selectedSeats);
        paymentData.setSessionActive(true);

        if (fnb != null && !TextUtils.isEmpty(fnb))
            paymentData.setFnb(fnb);
        return paymentData;
    }

    private void moveToSLAP() {
        Pvrlog.write("==from slap", "res==" + res);
        // Replaces the field, so from here on the ids saveOrderFnB wrote into the intent's parcel
        // are no longer used.
        paymentIntentData = getPaymentIntentData();
        Intent i = new Intent(context, TicketSpecification.class);
        i.putExtra("ticket_booking_details", paymentIntentData);
        // Fixed extras: activity_name "soundlikeplan", the raw save response, and fromseatlayout
        // and hitapi both false.
        i.putExtra("activity_name", "soundlikeplan");
        i.putExtra("sounds_like_a_plan", res);
        i.putExtra("fromseatlayout", false);
        i.putExtra("hitapi", false);
        // Which response field supplies the booking and transaction ids depends on the payment
        // type. The first two branches read `data` and are taken only when a save response exists.
        if (data != null && paymentType.equals("giftcard")) {
            Pvrlog.write("==bi==", data.getData().getBi());
            paymentIntentData.setBookingID(data.getData().getBi());
            paymentIntentData.setTransactionID(data.getData().getTid());
            i.putExtra("bookingid", data.getData().getBi());
            i.putExtra("transid", data.getData().getTid());
        } else if (data != null && (paymentType.equals("ordersnacks") ||
                paymentType.equals("chooseMovie") ||
                paymentType.equals("myBookings") ||
                paymentType.equals("inTheatre"))) {
            Pvrlog.write("==bi==", data.getData().getBi());
            Pvrlog.write("==bi==", bid);
            Pvrlog.write("==trans==", transactionId);
            // For these types the parcel keeps bid when it is set, while the bookingid extra still
            // comes from getBi, so the two values can differ.
            if (bid == null)
                bid = data.getData().payVO.bookingid;

            paymentIntentData.setBookingID(bid);
            paymentIntentData.setTransactionID(data.getData().getTid());
            i.putExtra("bookingid", data.getData().getBi());
            i.putExtra("transid", data.getData().getTid());
        } else {
            Pvrlog.write("==bi==", bid);
            Pvrlog.write("==trans==", transactionId);
            // The text "null" counts as a missing id. The fallback order is payVO.bookingid, then
            // data's own bookingid.
            if (bid == null || bid.equalsIgnoreCase("null")) {
                if (data.getData().payVO.bookingid != null) {
                    bid = data.getData().payVO.bookingid;
                } else {
                    bid = data.getData().bookingid;
                }
            }
            paymentIntentData.setBookingID(bid);
            paymentIntentData.setTransactionID(transactionId);
            i.putExtra("bookingid", bid);
            i.putExtra("transid", transactionId);
            // cinemacode is sent only on this branch.
            i.putExtra("cinemacode", cinemaId);
        }
        startActivity(i);
    }


    /**
     * Rebuilds listGrab from the shared order. Each ordered food with a count above zero that
     * matches a catalogue id becomes one GrabData row, with its price trimmed of trailing zeros. A
     * new adapter replaces the old one on each call, and the count callback calls setListview
     * again, so every change redraws the list from the shared state.
     */
    public void setListview() {
        listGrab = new ArrayList<GrabABiteActivity.GrabData>();
        String item = "";
        for (int i = 0; i < GrabABiteActivity.saveFoodItem.getFood().size(); i++) {
            for (int j = 0; j < GrabABiteActivity.foodMainlList.size(); j++) {
                // getC must parse as an integer; entries with "0" get no row.
                if (GrabABiteActivity.saveFoodItem.getFood().get(i).getId().equals(String.valueOf(GrabABiteActivity.foodMainlList.get(j).getId())) &&
                        Integer.parseInt(GrabABiteActivity.saveFoodItem.getFood().get(i).getC()) > 0) {
                    {

                        item = item + "#" + GrabABiteActivity.foodMainlList.get(j).getH() + "|" + GrabABiteActivity.foodMainlList.get(j).getId() + "|" + GrabABiteActivity.saveFoodItem.getFood().get(i).getC()
                                + "|" + String.valueOf(Float.parseFloat(GrabABiteActivity.foodMainlList.get(j).getDp()) * 100).toString().replaceAll("\\.?0*$", "") + "|" + GrabABiteActivity.foodMainlList.get(j).ho;
                        GrabABiteActivity.GrabData gid = new GrabABiteActivity.GrabData(GrabABiteActivity.foodMainlList.get(j).getH(), GrabABiteActivity.foodMainlList.get(j).getId(), GrabABiteActivity.foodMainlList.get(j).ho,
                                GrabABiteActivity.saveFoodItem.getFood().get(i).getC(), String.valueOf(Float.parseFloat(GrabABiteActivity.foodMainlList.get(j).getDp())).toString().replaceAll("\\.?0*$", "")
                                , GrabABiteActivity.foodMainlList.get(j).isVeg());
                        listGrab.add(gid);
                    }
                }
            }
        }
        Pvrlog.write1("==item desc", item);
        AllGrabBiteAdapter adapter = new AllGrabBiteAdapter(context, listGrab, new AllGrabBiteAdapter.OnCountChangeListener() {
            @Override
            public void onChange(String id, String price, int status, int position) {
                // Adds or subtracts one unit's price from the displayed total using BigDecimal on
                // the current text. The result is mirrored into GrabABiteActivity's total view and
                // its continue button, prefixed with its currency. Example: total "150" and price
                // "30.5" on add gives 180.5, formatted through removeTrailingZeroFormater from the
                // float value.
                BigDecimal totalPrice = null;

                String tot = tvTotalPriceValue.getText().toString();
                if (FoodItemStatus.ADD_ITEM.status == status) {
                    {

                        try {
                            {

                                boolean found = false;
                                for (int i = 0; i < GrabABiteActivity.allSelected.size(); i++) {
                                    if (GrabABiteActivity.allSelected.get(i).equals(String.valueOf(id))) {
                                        GrabABiteActivity.allSelected.get(i).count = GrabABiteActivity.allSelected.get(i).count;
                                        found = true;
                                    }
                                }
                                // An id not yet in allSelected is added with count 1 and the given
                                // price.
                                if (!found)
                                    GrabABiteActivity.allSelected.add(new GrabABiteActivity.AllSelected(id, 1, price));
                                // The shared count and selection list change before the prices are
                                // parsed, so a NumberFormatException from the total leaves those
                                // changes in place but all displayed totals unchanged.
                                GrabABiteActivity.count += 1;
                                totalPrice = new BigDecimal(tot).add(new BigDecimal(price));

                                tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                                GrabABiteActivity.tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                                PCLog.e("FoolListPage", Util.removeTrailingZeroFormater(totalPrice.floatValue()) + price);
                                GrabABiteActivity.btnContinue.setText(GrabABiteActivity.currency + Util.removeTrailingZeroFormater(totalPrice.floatValue()));

                            }

                        } catch (NumberFormatException ne) {
                            PCLog.e("FoolListPage", ne.getMessage());
                        }
                    }
                } else if (FoodItemStatus.REMOVE_ITEM.status == status) {
                    try {
                        {
                            for (int i = 0; i < GrabABiteActivity.allSelected.size(); i++) {
                                if (GrabABiteActivity.allSelected.get(i).equals(String.valueOf(id))) {
                                    GrabABiteActivity.allSelected.get(i).count = GrabABiteActivity.allSelected.get(i).count;
                                    GrabABiteActivity.count = --GrabABiteActivity.count;
                                }
                            }
                            totalPrice = new BigDecimal(tot).subtract(new BigDecimal(price));
                            if ((GrabABiteActivity.count > 0)) {
                                {
                                    GrabABiteActivity.count = --GrabABiteActivity.count;
                                }
                            }
                            tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                            GrabABiteActivity.tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                            GrabABiteActivity.btnContinue.setText(GrabABiteActivity.currency + Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                        }
                    } catch (NumberFormatException ne) {
                        PCLog.e("FoolListPage", ne.getMessage());

                    }
                }
                // The recommendation cards were given the shared order's food list, so they are
                // redrawn after a cart change; the null check covers changes made before
                // recommendations load.
                if (rec_adapter != null) {
                    rec_adapter.notifyDataSetChanged();
                }
                // Rebuilds the cart rows straight after the change, whichever status arrived.
                setListview();
            }
        });

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for recommendations for this cinema, user and show time, sending the current
     * order in the same "#"-joined encoding the save requests use for fb_itemStrDescription. Cards
     * appear only when the status is "Success", the code equals SUCCESS_CODE, getRa() is "true"
     * and getR() is non-null; in any other case the strip stays empty and no message is shown.
     */
    private void getRecomendData() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String url = PCApi.GET_RECOMMENDATION_FOOD;
        Pvrlog.write("==url=get movie=", url);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("ccode", cinemaId);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("showtime", show_time);

        // Unlike setListview, entries with count "0" are included in this string.
        String item = "";
        for (int i = 0; i < GrabABiteActivity.saveFoodItem.getFood().size(); i++) {
            for (int j = 0; j < GrabABiteActivity.foodMainlList.size(); j++) {
                if (GrabABiteActivity.saveFoodItem.getFood().get(i).getId().equals(String.valueOf(GrabABiteActivity.foodMainlList.get(j).getId()))) {
                    boolean flag = item.equalsIgnoreCase("");
                    item = item + "#" + GrabABiteActivity.foodMainlList.get(j).getH() + "|" + GrabABiteActivity.foodMainlList.get(j).getId() + "|" + GrabABiteActivity.saveFoodItem.getFood().get(i).getC()
                            + "|" + String.valueOf(Float.parseFloat(GrabABiteActivity.foodMainlList.get(j).getDp()) * 100).toString().replaceAll("\\.?0*$", "") + "|" + GrabABiteActivity.foodMainlList.get(j).ho;
                    if (flag)
                        item = item.substring(1);
                    Pvrlog.write1("==item desc", item);
                }
            }
        }
        params.put("fb_itemStrDescription", item);
        VolleyHelper.postRequestVolley(getBaseContext(), new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestType) {
                // The dialog is dismissed before parsing, so it closes even when the parse fails.
                DialogClass.dismissDialog(dialog);
                try {
                    // A new list for each response, so a repeated call does not append to earlier
                    // cards.
                    rec_allDetailList = new ArrayList<>();
                    Pvrlog.write("get food by cinema  res", response.toString());
                    FoodDao foodDao = new Gson().fromJson(response, FoodDao.class);

                    if (foodDao.getStatus().equalsIgnoreCase("Success") && foodDao.getCode() == PCConstants.SUCCESS_CODE) {

                        List<FoodItemDao> listAll = foodDao.getData().getR();
                        String ra = foodDao.getData().getRa();
                        if (ra.equalsIgnoreCase("true")) {

                            if (listAll != null) {
                                rec_allDetailList.addAll(listAll);
                                // The adapter gets the shared order's food list, and
                                // rec_allDetailList twice as its two item lists.
                                rec_adapter = new RecommendBiteListAdapterAll(GrabABiteActivity.saveFoodItem.getFood(),context, new RecommendBiteListAdapterAll.OnCountChangeListener() {
                                    @Override
                                    public void onChange(String id, String price, int status) {
                                        BigDecimal totalPrice = null;

                                        String tot = tvTotalPriceValue.getText().toString();
                                        if (FoodItemStatus.ADD_ITEM.status == status) {
                                            {

                                                try {
                                                    {

                                                        boolean found = false;
                                                        for (int i = 0; i < GrabABiteActivity.allSelected.size(); i++) {
                                                            if (GrabABiteActivity.allSelected.get(i).equals(String.valueOf(id))) {
                                                                GrabABiteActivity.allSelected.get(i).count = GrabABiteActivity.allSelected.get(i).count;
                                                                found = true;
                                                            }
                                                        }
                                                        if (!found)
                                                            GrabABiteActivity.allSelected.add(new GrabABiteActivity.AllSelected(id, 1, price));
                                                        GrabABiteActivity.count += 1;
                                                        totalPrice = new BigDecimal(tot).add(new BigDecimal(price));

                                                        tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                                                        GrabABiteActivity.tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                                                        GrabABiteActivity.btnContinue.setText(GrabABiteActivity.currency + Util.removeTrailingZeroFormater(totalPrice.floatValue()));

                                                    }

                                                } catch (NumberFormatException ne) {
                                                    PCLog.e("FoolListPage", ne.getMessage());
                                                }
                                            }
                                            setListview();
                                        } else if (FoodItemStatus.REMOVE_ITEM.status == status) {
                                            try {
                                                {
                                                    for (int i = 0; i < GrabABiteActivity.allSelected.size(); i++) {
                                                        if (GrabABiteActivity.allSelected.get(i).equals(String.valueOf(id))) {
                                                            GrabABiteActivity.allSelected.get(i).count = GrabABiteActivity.allSelected.get(i).count;
                                                            GrabABiteActivity.count = --GrabABiteActivity.count;
                                                        }
                                                    }
                                                    totalPrice = new BigDecimal(tot).subtract(new BigDecimal(price));
                                                    if ((GrabABiteActivity.count > 0)) {
                                                        {
                                                            GrabABiteActivity.count = --GrabABiteActivity.count;
                                                        }
                                                    }
                                                    GrabABiteActivity.tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                                                    tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                                                    GrabABiteActivity.btnContinue.setText(GrabABiteActivity.currency + Util.removeTrailingZeroFormater(totalPrice.floatValue()));
                                                }
                                            } catch (NumberFormatException ne) {
                                                PCLog.e("FoolListPage", ne.getMessage());

                                            }
                                            setListview();
                                        }
                                    }

                                }, rec_allDetailList, rec_allDetailList);
                                recommendView.setAdapter(rec_adapter);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, including a null status or a null getRa() value, shows the
                    // generic dialog and leaves the strip empty.
                    e.printStackTrace();
                    new PCOkDialog(RecommendPage.this, RecommendPage.this.getString(R.string.something_wrong), RecommendPage.this.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }

            }

            @Override
            public void requestStarted(int requestType) {

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                // Failures only log and dismiss the dialog; this request has no token refresh or
                // retry, and the cart stays usable.
                Pvrlog.write("get food by cinema err", error.toString());
                DialogClass.dismissDialog(dialog);

            }
        }, url, params, Request.Method.POST, "", dialog);

    }

    /**
     * The body is empty, so a refresh request through ViewRefreshListener does nothing on this
     * screen.
     */
    @Override
    public void onRefereshClick() {

    }

    /**
     * Opens the cinechef flow with the current selection and in-seat flag. Booking and transaction
     * ids are copied only when a save response exists.
     */
    void addSeat() {

        // Starts from the current fields; setFnb here copies fnb even when it is empty, which
        // getPaymentIntentData skips.
        PaymentIntentData paymentIntentData1 = getPaymentIntentData();
        paymentIntentData1.setFnb(fnb);
        if (data != null && paymentType.equals("giftcard")) {
            Pvrlog.write("==bi==", data.getData().getBi());
            paymentIntentData1.setBookingID(data.getData().getBi());
            paymentIntentData1.setTransactionID(data.getData().getTid());
        } else if (paymentType.equals("ordersnacks") ||
                paymentType.equals("chooseMovie") ||
                paymentType.equals("myBookings") ||
                paymentType.equals("inTheatre"))
        {
            // Each id is copied only when a save response exists; otherwise the parcel has no
            // booking id and keeps the transaction id taken from the fields.
            if (data != null)
                paymentIntentData1.setBookingID(data.getData().getBi());
            if (data != null)
                paymentIntentData1.setTransactionID(data.getData().getTid());
        }

        // The amount is the total shown now, including edits made on this screen.
        paymentIntentData1.setAmount(tvTotalPriceValue.getText().toString());
        Intent i = new Intent(context, PCChinechefActivity.class);
        i.putExtra("res", res);
        // The in-seat flag goes on under "inseat", the key onCreate reads, with the raw save
        // response as "res".
        i.putExtra("inseat",  isInSeatDining);
        i.putExtra("ticket_booking_details", paymentIntentData1);
        i.putExtra("activity_name", "inSeatDining");
        startActivity(i);
    }
}
