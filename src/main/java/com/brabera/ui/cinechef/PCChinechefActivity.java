/*
 * Shows the seat layouts for a cinema's auditoriums and submits a food order with the chosen seat,
 * then opens the ticket summary screen. onCreate reads the booking details from the intent, and
 * initFields fetches the layout with getSeat, which builds one AudiFragment tab per auditorium.
 * The continue button calls saveOrderFnB, which posts the cart from GrabABiteActivity's static
 * lists together with the static selectedSeats and audi. On success, moveToSLAP builds a fresh
 * PaymentIntentData and starts TicketSpecification. Both requests share the progressDialog field
 * and re-run themselves after a successful token refresh on HTTP 401 or 403.
 */
package com.brabera.ui.cinechef;

import static com.android.volley.Request.Method.POST;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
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
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.cinechef.dao.CCSeatLayout;
import com.brabera.ui.ordersnacks.dao.SaveOrder;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.ui.tickets.dao.DataApiResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds the intent's booking data as plain string fields, which start as empty strings so later
 * checks need no null guard for values the intent leaves unset. The public statics selectedSeats,
 * audi, errorLayout, btnContinue and audiName are static, so they outlive an instance. This class
 * never assigns selectedSeats or audi, only reads them when building the order.
 */
public class PCChinechefActivity extends PCBaseActivity implements ViewRefreshListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PagerAdapter adapter;
    ProgressDialog progressDialog;
    public static String selectedSeats = "";
    public static String audi = "";
    Activity context = this;
    public static RelativeLayout errorLayout;
    public static PCTextView btnContinue, audiName;
    private PaymentIntentData paymentIntentData = null;
    DataApiResponse data;
    private String cinemaId;
    private boolean isInSeatDining;
    private String ti, bi;
    String showID = "";
    String transactionId = "";
    String date = "";
    String fnb = "";
    String paymentType = "";
    String bid = "";
    /**
     * Raw body of the last save-food response, forwarded to TicketSpecification as the
     * "sounds_like_a_plan" extra.
     */
    String res="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcchinechef);

        initHeader();
        // Without the "ticket_booking_details" extra, paymentIntentData stays null and cinemaId
        // stays null, so getSeat falls back to the literal cinema id.
        if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            cinemaId = paymentIntentData.getCinemaID();
            isInSeatDining = getIntent().getExtras().getBoolean("inseat");
            Pvrlog.write("pc choose=bookid", paymentIntentData.getAmount());
            Pvrlog.write("pc choose=tid", String.valueOf(isInSeatDining));
            // Each value is copied only when non-null, so a missing value keeps the empty-string
            // default.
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
            // The booking id is taken only when the seat count is non-zero; otherwise bid stays ""
            // and is sent that way as cbookid.
            if (paymentIntentData.getSelectedSeats() != 0) {
                if (paymentIntentData.getBookingID() != null)
                    bid = paymentIntentData.getBookingID();
            }
            Pvrlog.write("==bid=intent=", fnb + paymentType);
        }
        initFields();
    }

    private void initHeader() {
        CommonToolBar1 commonToolBar = new CommonToolBar1(this);
        // Sets the toolbar title with the app's letter spacing; the back button just finishes this
        // screen.
        Util.applyLetterSpacing(commonToolBar.title, "SELECT SEAT", PCConstants.LETTER_SPACING);
        commonToolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Looks up the views before getSeat runs, because the response handler uses viewPager and
     * tabLayout and the error handlers use errorLayout.
     */
    private void initFields() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        btnContinue = findViewById(R.id.btnContinue);
        audiName = findViewById(R.id.audiName);
        // The cinemaId from the intent is appended to the seat-layout URL. The literal is used
        // only when the intent carries no cinema id.
        getSeat(cinemaId != null ? cinemaId : "SAHR");
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue does nothing until a seat has been chosen, meaning selectedSeats is
                // non-empty.
                if(!selectedSeats.equalsIgnoreCase("")){
                    saveOrderFnB(true,isInSeatDining);
                }

            }
        });


    }

    /**
     * Adds one AudiFragment per auditorium entry, in response order, titled by the entry's getSn
     * value and given its list index. A new adapter replaces any earlier one on each call.
     */
    private void setupViewPager(ViewPager viewPager, List<CCSeatLayout.SeatData> seatData) {
        adapter = new PagerAdapter(getSupportFragmentManager());
        List<String> tabList = new ArrayList<>();
        for (int i = 0; i < seatData.size(); i++) {
            adapter.addFragment(new AudiFragment(this, seatData.get(i), i), seatData.get(i).getSn());
        }
        viewPager.setAdapter(adapter);

    }


    /**
     * Keeps fragments and their titles in two parallel lists, so index i of each list belongs to
     * the same page; addFragment must always add to both.
     */
    public static class PagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Returning POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
         * reports a data change, instead of reusing existing pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onRefereshClick() {
    }

    /**
     * Posts to the layout URL formed by appending the cinema id, with one empty "screenid"
     * parameter. A new progress dialog is stored in the shared field on each call.
     */
    void getSeat(String cinemaID) {

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();

        params.put("screenid", "");
        String test = PCApi.GET_CCSEAT_LAYOUT + cinemaID;
        progressDialog = DialogClass.getProgressDialog(context, "", "Please wait..");
        Pvrlog.write("==seat url==", test);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            public void requestStarted(int requestCode) {
            }

            public void requestEndedWithError(final VolleyError error, int requestCode) {
                // On 401 or 403 a new session token is requested. If one is generated, the old
                // dialog is dismissed and getSeat runs again from the start; otherwise, and for
                // any other error, the shared server error view is shown.
                if (error.networkResponse != null && (error.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED || error.networkResponse.statusCode == HttpsURLConnection.HTTP_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenGenerated) {
                            if (isTokenGenerated) {
                                DialogClass.dismissDialog(progressDialog);
                                getSeat(cinemaID);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCChinechefActivity.this, progressDialog);
                            }
                        }
                    }, context);

                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCChinechefActivity.this, progressDialog);
                }
            }

            public void requestCompleted(String response, int requestCode) {
                Pvrlog.write("==seat response==", response);
                DialogClass.dismissDialog(progressDialog);
                boolean hasError = false;
                Gson gson = new Gson();
                // The first parse only tests whether the body is valid JSON for CCSeatLayout; its
                // result is discarded, and a syntax or state exception switches to the generic
                // "something wrong" dialog.
                try {
                    CCSeatLayout errorResponse = gson.fromJson(response, CCSeatLayout.class);

                } catch (IllegalStateException | JsonSyntaxException exception) {
                    hasError = true;
                }
                if (hasError) {
                    PCOkDialog dialog = new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    dialog.show();
                } else {
                    try {
                        //It is a valid JSON
                        CCSeatLayout adProp = gson.fromJson(response, CCSeatLayout.class);
                        // Tabs are built only when the status equals "Success", ignoring case, and
                        // the code equals SUCCESS_CODE; any other pair goes to PCApiErrorHandler
                        // with the server's code and message.
                        if (adProp.getStatus().equalsIgnoreCase("Success") && adProp.getCode() == PCConstants.SUCCESS_CODE) {
                            setupViewPager(viewPager, adProp.getData().getAudi());
                            // setupWithViewPager must follow setAdapter so the tabs take their
                            // titles from getPageTitle.
                            tabLayout.setupWithViewPager(viewPager);
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        } else {
                            // error api response handler..
                            Integer code = adProp.getCode();
                            String message = adProp.getMessage();
                            PCApiErrorHandler.handleErrorMessage(code, message, context, progressDialog, errorLayout, PCChinechefActivity.this, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }


            }
        }, test, params, POST, "getseat", progressDialog);
    }

    /**
     * The isInSeatDining parameter shadows the field of the same name. The continue button passes
     * the field, read from the "inseat" extra, so the SaveOrder of an in-seat order carries the
     * booking id.
     */
    void saveOrderFnB(final boolean isFirstTime, final boolean isInSeatDining) {
        progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // The order carries the cinema id, the cart from GrabABiteActivity.saveFoodItem and the
        // booking date, plus the booking id only for in-seat dining.
        SaveOrder saveOrder = new SaveOrder();
        saveOrder.setCinemaId(cinemaId);
        saveOrder.setFood(GrabABiteActivity.saveFoodItem.getFood());
        if (isInSeatDining)
            saveOrder.setBookingId(bid);
        saveOrder.setDate(date);
        Gson gson = new Gson();
        gson.toJson(saveOrder);
        String TestUrl = PCApi.SAVE_FOOD;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        final String usersID = PCApplication.getPreference().getString("user_id");
        Pvrlog.write1("==item save food==", gson.toJson(GrabABiteActivity.saveFoodItem.getFood()));
        Pvrlog.write1("==item all detail list==", GrabABiteActivity.allDetailList.toString());
        Pvrlog.write1("==item all selected list==", GrabABiteActivity.allSelected.toString());

        // Marks the request as coming from a QR scan whenever PCApplication.FromScan is non-empty.
        if (!TextUtils.isEmpty(PCApplication.FromScan))
            params.put("qr", "YES");

        // Analytics payload, sent as the FNB_SEL event only after a successful save.
        Bundle bundle = new Bundle();
        bundle.putString("cinemacode", cinemaId);
        bundle.putString("transid", transactionId);


        Pvrlog.write1("==text desc", String.valueOf(GrabABiteActivity.saveFoodItem.getFood().size()));
        String textDesc = "";
        String price = "";
        // Matches each cart item to detail entries whose id, as a string, equals the item's id.
        // Every match appends one '#'-separated segment to both strings, so duplicate detail ids
        // give duplicate segments.
        for (int i = 0; i < GrabABiteActivity.saveFoodItem.getFood().size(); i++) {
            for (int j = 0; j < GrabABiteActivity.allDetailList.size(); j++) {
                if ((((Food) GrabABiteActivity.saveFoodItem.getFood().get(i)).getId()).equals(String.valueOf(GrabABiteActivity.allDetailList.get(j).getId()))) {
                    boolean check = false;
                    if (textDesc.equalsIgnoreCase("")) {
                        check = true;
                    }
                    // Segment is h|id|count|price-in-hundredths|ho. The price is dp times 100 with
                    // a trailing ".0" or trailing zeros after the point removed: dp "150.5"
                    // becomes 15050.0 and then "15050", and dp "2" becomes 200.0 and then "200".
                    textDesc += "#" + GrabABiteActivity.allDetailList.get(j).getH() + "|" + GrabABiteActivity.allDetailList.get(j).getId() + "|" + ((Food) GrabABiteActivity.saveFoodItem.getFood().get(i)).getC() + "|" + String.valueOf(Float.parseFloat(GrabABiteActivity.allDetailList.get(j).getDp()) * 100).toString().replaceAll("\\.?0*$", "") + "|" + GrabABiteActivity.allDetailList.get(j).ho;
                    // check is true only for the first match, when textDesc was still empty, so
                    // just the leading '#' is cut and later segments keep theirs as separators.
                    if (check)
                        textDesc = textDesc.substring(1);
                    Pvrlog.write1("==item desc", textDesc);

                    // Same segment for analytics, minus the ho part, with the plain price: dp
                    // "150.5" gives "150.5" and dp "2" gives "2.0", trimmed to "2".
                    price += "#" + GrabABiteActivity.allDetailList.get(j).getH() + "|" + GrabABiteActivity.allDetailList.get(j).getId() + "|" + ((Food) GrabABiteActivity.saveFoodItem.getFood().get(i)).getC() + "|" + String.valueOf(Float.parseFloat(GrabABiteActivity.allDetailList.get(j).getDp())).toString().replaceAll("\\.?0*$", "");
                    if (check)
                        price = price.substring(1);
                }
            }
        }

        bundle.putString("itemdesc", price);
        bundle.putString("total", paymentIntentData.getAmount());
        Pvrlog.write1("==new item desc", textDesc);
        Pvrlog.write1("==item desc", textDesc);
        params.put("cinemacode", cinemaId);
        params.put("userid", usersID);
        // The total is sent in hundredths: an amount of "450" becomes "45000". The amount must
        // parse as a whole number.
        params.put("fb_totalprice", String.valueOf(Integer.parseInt(paymentIntentData.getAmount()) * 100));
        params.put("fb_itemStrDescription", textDesc);
        if (AudiFragment.suggest_Text != null)
            params.put("suggest", AudiFragment.suggest_Text.getText().toString());
        // cbookid is always sent, as an empty string when no booking id was taken from the intent.
        params.put("cbookid", bid);
        // The "type" field is set to "CINECHEF" only when the intent data has no booking id.
        if(paymentIntentData==null||paymentIntentData.getBookingID()==null)
        params.put("type", "CINECHEF");
        params.put("audi",audi);
        params.put("seat",selectedSeats);

        if (!TextUtils.isEmpty(PCApplication.InfyId))
            params.put("infosys", PCApplication.InfyId);


        // The date is parsed as yyyy-MM-dd and resent as pickupdate in the "MMM dd, yyyy" form. An
        // empty date becomes today's date, and a parse failure only skips pickupdate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");


        Pvrlog.write("==date==", date);
        if (date.equalsIgnoreCase("") || date == null) {
            date = sdf.format(Calendar.getInstance().getTime());
        }
        Date test = null;
        try {
            test = sdf.parse(date);
            Pvrlog.write("Changed date", "" + formatter.format(test));
            params.put("pickupdate", "" + formatter.format(test));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The request goes out with the application context, while dialogs in the callbacks use
        // the activity field context.
        VolleyHelper.postRequestVolley(getBaseContext(), new VolleyInterface() {
            public void requestStarted(int requestCode) {
            }

            public void requestEndedWithError(final VolleyError error, int requestCode) {
                Pvrlog.write(" err", error.toString());
                // Same token-refresh retry as getSeat: on success the whole order is rebuilt and
                // posted again with the same flags.
                if (error.networkResponse != null && (error.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED || error.networkResponse.statusCode == HttpsURLConnection.HTTP_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenGenerated) {
                            if (isTokenGenerated) {
                                DialogClass.dismissDialog(progressDialog);
                                saveOrderFnB(isFirstTime, isInSeatDining);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCChinechefActivity.this, progressDialog);
                            }
                        }
                    }, context);

                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCChinechefActivity.this, progressDialog);
                }
            }

            public void requestCompleted(String response, int requestCode) {
                try {
                    DialogClass.dismissDialog(progressDialog);
                    Gson gson = new Gson();
                    // The raw body is kept before parsing so moveToSLAP can forward it even though
                    // parsing may still fail later.
                    res = response;
                    data = gson.fromJson(response, DataApiResponse.class);
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        FirebaseEvent.hitEvent(context, FirebaseEvent.FNB_SEL, bundle);
                        Pvrlog.write("==bi==", data.data.getBi());
                        // These ids go onto the intent's PaymentIntentData, but moveToSLAP
                        // replaces that object first and sets the booking id again per payment
                        // type.
                        paymentIntentData.setBookingID(data.data.getBi());
                        paymentIntentData.setTransactionID(data.data.getTid());

                        // Updates the fields that getPaymentIntentData copies: the transaction id
                        // becomes pktransid, the cleared showID is skipped as empty, and fnb is
                        // marked as a food order.
                        transactionId = data.getData().getPktransid();
                        showID = "";
                        fnb = PCConstants.FNB;
                        Pvrlog.write("isInSeatDining", String.valueOf(isInSeatDining));

                        moveToSLAP();
                    } else {
                        // error api response handler..
                        Integer code = data.getCode();
                        String message = data.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, context, progressDialog, errorLayout, PCChinechefActivity.this, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PCOkDialog dialog = new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    dialog.show();

                }
            }
        }, TestUrl, params, POST, "", progressDialog);


    }

    private void moveToSLAP() {
        // Must run before the branches below, which read the payment type from the rebuilt object,
        // not from the intent's original.
        paymentIntentData = PCChinechefActivity.this.getPaymentIntentData();
        Intent intentBooking = new Intent(context, TicketSpecification.class);
        intentBooking.putExtra("ticket_booking_details", paymentIntentData);
        intentBooking.putExtra("from", "cinechef");
        intentBooking.putExtra("activity_name", "soundlikeplan");
        intentBooking.putExtra("sounds_like_a_plan", res);
        intentBooking.putExtra("fromseatlayout", false);
        intentBooking.putExtra("hitapi", false);
        // Gift card and the four listed flows take the booking and transaction ids straight from
        // the response's bi and tid. All other types keep the stored bid and pktransid and also
        // pass the cinema code.
        if (paymentIntentData.getPaymentType().equals("giftcard")) {
            Pvrlog.write("==bi==", data.data.getBi());
            paymentIntentData.setBookingID(data.data.getBi());
            paymentIntentData.setTransactionID(data.data.getTid());

            intentBooking.putExtra("bookingid", data.data.getBi());
            intentBooking.putExtra("transid", data.data.getTid());
        } else if (paymentIntentData.getPaymentType().equals("ordersnacks") || paymentIntentData.getPaymentType().equals("chooseMovie") ||
                paymentIntentData.getPaymentType().equals("myBookings") || paymentIntentData.getPaymentType().equals("inTheatre")) {
            Pvrlog.write("==bi==", data.data.getBi());
            Pvrlog.write("==bi==", bid);
            Pvrlog.write("==trans==", transactionId);
            // bid only falls back to payVO.bookingid when null; otherwise the id from onCreate,
            // possibly "", stays the booking id.
            if (bid == null)
                bid = data.data.payVO.bookingid;
            paymentIntentData.setBookingID(bid);
            paymentIntentData.setTransactionID(data.data.getTid());

            intentBooking.putExtra("bookingid", data.data.getBi());
            intentBooking.putExtra("transid", data.data.getTid());
        } else {
            Pvrlog.write("==bi==", bid);
            Pvrlog.write("==trans==", transactionId);
            // Both null and the literal text "null" count as missing. The fallback is
            // payVO.bookingid first, then the top-level bookingid.
            if (bid == null || bid.equalsIgnoreCase("null")) {
                if (data.data.payVO.bookingid != null) {
                    bid = data.data.payVO.bookingid;
                } else {
                    bid = data.data.bookingid;
                }
            }
            paymentIntentData.setBookingID(bid);
            paymentIntentData.setTransactionID(transactionId);

            intentBooking.putExtra("bookingid", bid);
            intentBooking.putExtra("transid", transactionId);
            intentBooking.putExtra("cinemacode", cinemaId);
        }
        startActivity(intentBooking);
    }


    /**
     * Builds a new object from this screen's fields. Empty strings are skipped, so a cleared
     * showID leaves the show id unset. Name and date come from the intent's original object, which
     * therefore must not be null here.
     */
    private PaymentIntentData getPaymentIntentData() {
        PaymentIntentData paymentIntentData = new PaymentIntentData();
        if (cinemaId != null && !TextUtils.isEmpty(cinemaId))
            paymentIntentData.setCinemaID(cinemaId);
        paymentIntentData.setName(PCChinechefActivity.this.paymentIntentData.getName());
        paymentIntentData.setDate(PCChinechefActivity.this.paymentIntentData.getDate());
        if (showID != null && !TextUtils.isEmpty(showID))
            paymentIntentData.setShowID(showID);
        if (transactionId != null && !TextUtils.isEmpty(transactionId))
            paymentIntentData.setTransactionID(transactionId);
        if (paymentType != null && !TextUtils.isEmpty(paymentType))
            paymentIntentData.setPaymentType(paymentType);
        if (fnb != null && !TextUtils.isEmpty(fnb))
            paymentIntentData.setFnb(fnb);

        return paymentIntentData;
    }

}
