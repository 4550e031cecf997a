/*
 * Shows the seat map of one show for a booking that is being partly cancelled or changed, and lets
 * the user pick which already booked seats to release. getSeat fetches the layout, resets every
 * selection list and counter, and draws the grid through drowColum and drowRow. Only status-2
 * cells whose names appear in the seatList extra get a click listener, and picks flow through
 * setClick, buttonClicked and addSelectedSeats into calculatePrice. bt_view hands the picked names
 * to the cancellation screen for a result, while btnContinue runs initTrans, ClickData and
 * bookSeat to reserve seats and open the food or ticket screen.
 */
package com.brabera.ui.seatselection;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.sessiontimer.PCTimer;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.facebook.FaceBookEvent;
import com.brabera.ui.seatselection.dao.Price;
import com.brabera.ui.seatselection.dao.Row;
import com.brabera.ui.seatselection.dao.S;
import com.brabera.ui.seatselection.dao.Seat;
import com.brabera.ui.seatselection.dao.SeatHC;
import com.brabera.ui.seatselection.dao.SeatLayout;
import com.brabera.ui.seatselection.dao.SeatTagData;
import com.brabera.ui.seatselection.dao.SelectedSeats;
import com.brabera.ui.seatselection.dao.reserveseatresponse.ReserveSeatResponse;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.ui.tickets.TicketSpecification_Cancellation;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.FontClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatSelectionForCancellation extends PCBaseActivity implements ViewRefreshListener {

    /**
     * Log tag passed to PCLog; its text differs from the class name, so search log output for this
     * string rather than the class.
     */
    public static final String TAG = "PCSeatSelectionAcitvity";
    /**
     * Layout inflated by ShowSeats for the mini-map; the scroll listener set in getSeat reads its
     * width and height to decide how far the marker may move.
     */
    private View popupView;
    /**
     * Mini-map popup; both scroll views' touch listeners open it on any non-UP touch event when it
     * is not showing and dismiss it on ACTION_UP.
     */
    private PopupWindow show_seat;
   public static int countvVal=0;


    /**
     * currentShowIndex points into shows. flag_count turns 1 once the mini-map has been dismissed,
     * so the next ShowSeats first puts the marker at 0,0. coupol_seat goes from 0 to 1 after the
     * couple-recliner alert so it shows once per load cycle. hc_count1 and ca_count1 start at 0,
     * drop on each add and rise on each removal, so they always equal minus hc_count and minus
     * ca_count.
     */
    int currentShowIndex, flag_count = 0, toast_count = 0, coupol_seat = 0, hc_count1 = 0, ca_count1 = 0;
    /**
     * Number of currently picked wheelchair (st 1) and companion (st 2) seats; the companion rule
     * in setClick compares them so companions never outnumber wheelchair seats.
     */
    int hc_count = 0, ca_count = 0;
    /**
     * seatCounter shows how many seat names calculatePrice listed; txtSelectedPrice is hidden in
     * init and the total is shown on the PAY button instead.
     */
    TextView seatCounter, txtSelectedPrice;
    RelativeLayout errorLayout;
    RelativeLayout houseFullView;
    /**
     * Comma-separated names of the picked seats, rebuilt by calculatePrice; bt_view sends this
     * exact text as the cancelSeats extra.
     */
    TextView txtSelectedSeat;
    PCTextView disabled_view, bt_view, tvSocial_distanc;
    PCTextView companion_view, Previous_selected;
    PCTextView buddy_view;
    PCTextView textShowStatus1, textShowStatus2, textShowStatus3, textTime1, textTime2, textTime3;
    /**
     * llSeatLayout holds the seat rows; llRowname is the parallel column of row labels that
     * drowColum keeps aligned with it.
     */
    LinearLayout llSeatLayout, llshowTab1;
    PCTextView etText, hc_message,tvOffer,tvRemove;
    /**
     * The _small views live inside the mini-map popup and are looked up again each time ShowSeats
     * inflates it.
     */
    LinearLayout llSeatLayout_small, llOffer_remove;
    LinearLayout llRowname, llRowname_small;

    /* Information Of Seats Data For Selected Seats  */
    String cinemaID, cinemaName, showID, transactionId, showtime, datecinema = "", et_text = "", bm = "", tm = "";
    /**
     * mname defaults to an empty string when the mname extra is absent; color1 to color3 hold the
     * colour codes of the three header tabs so previousTextColor can restore an unselected tab.
     */
    String mname = "",color1,color2,color3;
    /**
     * The layout's bm text, shown as the alert whenever a buddy-seat rule blocks a pick.
     */
    String messahe_text = "";

    /**
     * Banner shown when the layout data has ca_a set and no show change is pending; tapping it
     * opens the customToolTip popup.
     */
    CardView cancel_message;

    /**
     * shows is the show list from the showList extra; seats_n holds the seat names of the existing
     * booking, and only those seats become clickable.
     */
    ArrayList<ShowDao> shows;
    ArrayList<String> seats_n;
    /**
     * Screen number taken from the show's getSn and sent as the screenid request parameter.
     */
    Integer screenId;

    Activity currentContext;
    /**
     * btnContinue starts the reserve flow, bt_view starts the cancellation hand-off, and btitem
     * shows the "N Seat(s) Selected" text.
     */
    PCTextView btnContinue, txtSeletedArea,btitem;
    /**
     * Each request creates a fresh progress dialog and stores it here; drowColum and the response
     * handlers dismiss whichever one is current.
     */
    ProgressDialog progressDialog;
    /**
     * Horizontal strip of show tabs built by createShows; focusOnView scrolls it to centre a tab.
     */
    HorizontalScrollView session_scrool;

    /**
     * is_bundle comes from the intent, is_bundle_ba from the current show, and the bundle
     * parameter is sent as true only when both hold. select_buddy stays true while a buddy seat
     * (st 3) is picked and then blocks any further pick.
     */
    boolean select_buddy = false, hc_seat = false, hc_seat1 = false, ca_seat = false, flag_hc = false, flag_hc1 = false,is_bundle=false,is_bundle_ba=false;
    /**
     * Sum of the picked seats' prices as set by calculatePrice; analytics in apihit and
     * Clevertaphit read it.
     */
    double price_val = 0.0;

    private String paymentType;
    /**
     * Last mini-map marker position saved by the scroll listener; ShowSeats restores it when
     * either coordinate is positive.
     */
    int posX = 0, posY = 0;

    /**
     * Marker view inside the mini-map that follows the visible part of the seat map.
     */
    private View move_view;
    /**
     * Prices from the layout response keyed by a seat's c code; addSelectedSeats and
     * calculatePrice look prices up through it.
     */
    Map<String, Price> priceMap;


    /**
     * Header shadow button, hidden by initHeader.
     */
    ImageButton shadow;

    /* Seat Selected and Their Data Defined */

    ArrayList<Seat> selectedSeats = new ArrayList<>();
    /**
     * SeatHC entries record row index, cell index and view of each pick, so removeHC can find and
     * reset the views of picked wheelchair and companion seats.
     */
    ArrayList<SeatHC> selectedSeats1 = new ArrayList<>();
    /**
     * Holds the same SeatHC objects as selectedSeats1; is_dbox scans it for st 4 seats before the
     * reserve flow starts.
     */
    ArrayList<SeatHC> selectedSeatsdbox = new ArrayList<>();
    /**
     * Tag data of the picks in pick order, at the same index as selectedSeats; calculatePrice
     * builds the names and total from it.
     */
    ArrayList<SeatTagData> noOfSeatsSelected = new ArrayList<>();
    /**
     * Same list object as the drawn rows; setClick, buttonClicked and removeHC update cell states
     * in it so a redrawn mini-map shows the current picks.
     */
    private List<Row> noOfRows_small;

    /* Scroll View For Layout Screen */
    ScrollView outerScroll;
    /**
     * Inner horizontal scroll of the seat map; its scrollX drives the marker's x position.
     */
    HorizontalScrollView llHorizontalScroll;

    int seat_size=0;
    /**
     * c code of the most recently picked seat; Clevertaphit uses it to look up the seat format
     * description.
     */
    String Key_data = "";


    /**
     * Reads the extras, prepares views, starts the layout request and builds the show tabs; the
     * layout request is asynchronous, so every view it touches must already be bound by init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seat_selection_for_cancellation);

        currentContext = this;
        NotifyVisitorEvent.showInAppNoti(SeatSelectionForCancellation.this);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Seat_Selection_Screen);
        /* Get Data What They Sent From Alternate Screen.     */

        if (getIntent().hasExtra("is_bundle")) {
            // The is_bundle extra is honoured only while the applyuseroffer preference is false;
            // getSeat and RemoveDialog set that preference to true whenever the bundle offer is
            // not applied.
            if (!PCApplication.getPreference().getBoolean("applyuseroffer"))
                is_bundle = getIntent().getBooleanExtra("is_bundle",is_bundle);
        }
        // Defaults to -1, and shows.get(-1) throws, so the caller must always pass a valid index
        // together with showList.
        currentShowIndex = getIntent().getIntExtra("currentShowIndex", -1);
        cinemaID = getIntent().getStringExtra("cinemaID");
        cinemaName = getIntent().getStringExtra("cinemaName");
        shows = getIntent().getParcelableArrayListExtra("showList");
        // Names of the seats in the booking being changed; an empty or absent list leaves every
        // seat unclickable.
        seats_n = getIntent().getStringArrayListExtra("seatList");
        if (getIntent().getStringExtra("mname") != null)
            mname = getIntent().getStringExtra("mname");
        paymentType = getIntent().getStringExtra("paymentType");

        if (getIntent().hasExtra("seat_size")) {
            seat_size = getIntent().getIntExtra("seat_size",0);
        }

        // showID, screenId, bundle flag and end time all come from the show at currentShowIndex;
        // tab clicks later replace them.
        showID = shows.get(currentShowIndex).getShowId();
        screenId = shows.get(currentShowIndex).getSn();

        is_bundle_ba= shows.get(currentShowIndex).isBa();

        et_text = shows.get(currentShowIndex).getEt();

        System.out.println("shows.get(" + shows.get(currentShowIndex).getSn() + "hhgg"+shows.get(currentShowIndex).toString());
        // Clears the session timing values; initTrans sets them again from the server before the
        // timer starts.
        PCConstants.ET = 0;
        PCConstants.AT = 0;
        // init binds the views that getSeat writes to, and initHeader reads mname and cinemaName
        // set above, so both must run before the layout request.
        init();
        initHeader();
        getSeatLayout(cinemaID, showID, screenId);
        PCLog.i(TAG, "start activity");

        /* Create Show Header Layout For Movie */
        createShows(shows);
        // Kept unclickable until calculatePrice sees at least one pick.
        btnContinue.setClickable(false);


        // The approximate end time is shown only when the show carries a non-empty et value.
        if (et_text != null && !et_text.equalsIgnoreCase("")) {
            etText.setVisibility(View.VISIBLE);
            etText.setText("Show end time approx " + et_text);
        }
        // Page-visit payload; it uses the static movie name from PCShowSelectionActivity rather
        // than the mname extra.
        JSONObject js = new JSONObject();
        try {
            js.put("movie name", PCShowSelectionActivity.mname);
            js.put("cinema name", cinemaName);
            js.put("show time", shows.get(currentShowIndex).getShowTime());
            js.put("show date", ShowSelectionLayout.mdate);
            // showtime is later read by bookSeat and Clevertaphit; tab clicks in createShows
            // replace it with the tapped tab's time text.
            showtime = shows.get(currentShowIndex).getShowTime();
            System.out.println("Showdate" + js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NotifyVisitorEvent.hit(SeatSelectionForCancellation.this, NotifyVisitorEvent.visitSeatPage, js);

        // With the bundle offer active the offer label and remove link replace the selected-count
        // text; otherwise the count text is shown.
        if (is_bundle) {
            tvOffer.setVisibility(View.VISIBLE);
            tvRemove.setVisibility(View.VISIBLE);
            llOffer_remove.setVisibility(View.VISIBLE);
            btitem.setVisibility(View.GONE);
        } else {
            tvOffer.setVisibility(View.GONE);
            tvRemove.setVisibility(View.GONE);
            llOffer_remove.setVisibility(View.GONE);
            btitem.setVisibility(View.VISIBLE);
        }

    }


    /* Initializing Layout */
    private void init() {

        /* Initialing View                                */

        bt_view = (PCTextView) findViewById(R.id.bt_view);
        tvSocial_distanc = (PCTextView) findViewById(R.id.tvSocial_distanc);
        llshowTab1 = (LinearLayout) findViewById(R.id.llshowTab1);

        etText = (PCTextView) findViewById(R.id.etText);

        /* Message Handicap,Disable,Companion */

        hc_message = (PCTextView) findViewById(R.id.hc_message);
        disabled_view = (PCTextView) findViewById(R.id.disabled_view);
        companion_view = (PCTextView) findViewById(R.id.companion_view);
        buddy_view = (PCTextView) findViewById(R.id.buddy);

        /* For Show Rate & Seat counter view */
        txtSeletedArea = (PCTextView) findViewById(R.id.txtArea);


        // Initializing the View
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        houseFullView = (RelativeLayout) findViewById(R.id.houseFullView);
        txtSelectedSeat = (TextView) findViewById(R.id.txtSelectedSeat);
        txtSelectedPrice = (TextView) findViewById(R.id.txtSelectedPrice);
        // The total is shown on the PAY button, so the separate price text stays hidden.
        txtSelectedPrice.setVisibility(View.GONE);
        seatCounter = (TextView) findViewById(R.id.seatCounter);
        llSeatLayout = (LinearLayout) findViewById(R.id.llSeatlayout);
        llRowname = (LinearLayout) findViewById(R.id.llRowName);
        outerScroll = (ScrollView) findViewById(R.id.outerScroll);
        llHorizontalScroll = (HorizontalScrollView) findViewById(R.id.llHorizontalScroll);
        session_scrool = (HorizontalScrollView) findViewById(R.id.rl);
        btnContinue = (PCTextView) findViewById(R.id.btnContinue);
        // calculatePrice is the only place that makes the button clickable again.
        btnContinue.setClickable(false);
        btitem = (PCTextView) findViewById(R.id.btitem);
        Previous_selected = (PCTextView) findViewById(R.id.Previous_selected);
        // The previously-selected legend only makes sense when a booking's seats were passed in.
        if (seats_n != null && seats_n.size() > 0) {
            Previous_selected.setVisibility(View.VISIBLE);
        }


        cancel_message = (CardView) findViewById(R.id.cancel_message);
        // Opens the cancellation info popup built by customToolTip and records the tap as an
        // analytics event with the movie name.
        cancel_message.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                GoogleAnalyitics.setGAEventName(SeatSelectionForCancellation.this.currentContext,"Now with Cancellation",
                        "Now with Cancellation", mname);

                // Uses PCTimer.context, which getSeat points at this activity after a successful
                // layout load.
                PopupWindow statusPopUpWindow = customToolTip(PCTimer.context);
                statusPopUpWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                statusPopUpWindow.showAsDropDown(v);
            }
        });


        // Returning false lets the scroll view keep scrolling; the mini-map is opened by down and
        // move events and closed on lift, with flag_count recording that it was closed.
        outerScroll.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("Action" + event.getAction());
                if (event.getAction() == event.ACTION_UP) {
                    if (show_seat != null && show_seat.isShowing()) {
                        show_seat.dismiss();
                        flag_count = 1;
                    }
                } else {
                    if (show_seat != null && show_seat.isShowing()) {
                    } else {
                        ShowSeats();
                    }
                }
                return false;
            }
        });

         // Same show-on-touch, hide-on-lift handling for the inner horizontal scroll, since it
         // receives the sideways drags.
         llHorizontalScroll.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("Action1-" + event.getAction());
                if (event.getAction() == event.ACTION_UP) {
                    if (show_seat != null && show_seat.isShowing()) {
                        show_seat.dismiss();
                        flag_count = 1;
                    }
                } else {
                    if (show_seat != null && show_seat.isShowing()) {
                    } else {
                        ShowSeats();
                    }
                }
                return false;
            }
        });



        tvOffer=(PCTextView) findViewById(R.id.tvOffer);
        tvRemove=(PCTextView) findViewById(R.id.tvRemove);
        llOffer_remove=(LinearLayout) findViewById(R.id.llOffer_remove);



        // Asks for confirmation before dropping the bundle offer.
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    RemoveDialog(SeatSelectionForCancellation.this);
            }
        });




        // Needs a connection and at least one pick; without a connection
        // VolleyHelper.buttonClicked handles the prompt.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VolleyHelper.isConnected(SeatSelectionForCancellation.this.currentContext)) {
                    if (selectedSeats.size() > 0) {
                        seatchangecondition();

                    } else {
                        DialogClass.alertDialog(SeatSelectionForCancellation.this,
                                "Please select at least one seat" + "\n");
                    }
                } else {
                    VolleyHelper.buttonClicked(PCTimer.context, null);
                }
            }
        });

        // Passes the displayed seat names, not the Seat objects, to the cancellation screen; with
        // no picks only an alert is shown.
        bt_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedSeats.size() > 0) {
                    DataSend(txtSelectedSeat.getText().toString());
                } else {
                    DialogClass.alertDialog(SeatSelectionForCancellation.this,
                            "Please select at least one seat" + "\n");
                }

            }
        });
    }


    /**
     * Decides whether the st 4 confirmation dialog must come before the reserve flow; with no st 4
     * pick the flow starts at once.
     */
    public void seatchangecondition() {

        if (is_dbox()) {
            dboxClicked();
        } else {
            apihit();
        }

    }

    /**
     * Returns true if any picked seat in selectedSeatsdbox has st 4; an empty list gives false.
     */
    public boolean is_dbox() {
        boolean b = false;
        for (int i = 0; i < selectedSeatsdbox.size(); i++) {
            if (selectedSeatsdbox.get(i).getSt() == 4) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Starts initTrans, which runs asynchronously, then sends add-to-cart analytics with price_val
     * straight away, so the events are sent whatever the server later answers.
     */
    public void apihit() {
        initTrans(cinemaID, showID, screenId);
        GoogleAnalyitics.setGAEventName(currentContext, "Book Step 3", "Pay - After Seat Selected", "Pay");

        FaceBookEvent.logAddedToCartEvent(PCTimer.context,
                cinemaName, showID, "TICKET",
                "INR", price_val);


        try {
            JSONObject obj = new JSONObject();
            obj.put("id", showID);
            obj.put("name", cinemaName);
            obj.put("currency", "INR");
            obj.put("category", "TICKET");
            obj.put("qty", selectedSeats.size());
            obj.put("price", price_val);

            // Any JSON or analytics failure here is swallowed and does not affect the transaction
            // request.
            GoogleAnalyitics.setGAFEventName(PCTimer.context, "", obj, "addToCart");
        } catch (Exception e) {

        }
    }

    /**
     * Confirmation for st 4 seats reusing the delete/cancel dialog layout: "Change Seat" only
     * closes it and keeps the picks, "Confirm Seat" runs apihit.
     */
    private void dboxClicked() {
        final Dialog dialog = new Dialog(PCTimer.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        TextView msgText = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView delete = (PCTextView) dialog.findViewById(R.id.delete);
        msgText.setText(getResources().getString(R.string.dbox_dialog));
        delete.setAllCaps(true);
        delete.setText("Change Seat");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        PCTextView cancel = (PCTextView) dialog.findViewById(R.id.cancel);
        cancel.setText("Confirm Seat");
        cancel.setAllCaps(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apihit();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Opens a server transaction for the show with the screen id, the current time as text and,
     * during a show change, the old booking id; on success it starts the session timer and moves
     * on to ClickData.
     */
    void initTrans(String cinemaID, String currentShowId, Integer currentScreenId) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("screenid", String.valueOf(currentScreenId));
        params.put("cdate", String.valueOf(Calendar.getInstance().getTime()));
        try {
            // oldBookingId is added only when PCApplication.ShowChange holds JSON with a non-empty
            // booking_id; a parse failure just leaves it out.
            if (!TextUtils.isEmpty(PCApplication.ShowChange)) {
                JSONObject sb = new JSONObject(PCApplication.ShowChange);
                if (!TextUtils.isEmpty(sb.getString("booking_id"))) {
                    params.put("oldBookingId", sb.getString("booking_id"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PCApi.INIT_TRANS + cinemaID + "/" + currentShowId;
        progressDialog = DialogClass.getProgressDialog(SeatSelectionForCancellation.this.currentContext, "",
                "Please wait..");
        Pvrlog.write("==seat url==", url);
        VolleyHelper.postRequestVolley(SeatSelectionForCancellation.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int code) {
                Pvrlog.write("==seat response==", response);
                try {
                    JSONObject jsnobj = new JSONObject(response);
                    // Success needs both the success code and a result of "Success"; anything else
                    // goes to PCApiErrorHandler with the server's code and msg.
                    if (jsnobj.optInt("code") == PCConstants.SUCCESS_CODE && jsnobj.getString("result").equalsIgnoreCase("Success")) {
                        transactionId = jsnobj.getJSONObject("output").getString("transid");

                        // Server values are minutes converted to milliseconds: AT is the gap
                        // between et and at, ET is at. For et 10 and at 8, AT is 2 × 60000 =
                        // 120000 and ET is 480000.
                        PCConstants.AT = jsnobj.getJSONObject("output").getInt("et") * 60 * 1000
                                - jsnobj.getJSONObject("output").getInt("at") * 60 * 1000;

                        PCConstants.ET = jsnobj.getJSONObject("output").getInt("at") * 60 * 1000;

                        // Stops the running counter and timer and zeroes timerCounter before
                        // starting the new one, so only one session timer runs for this
                        // transaction.
                        ErrorViewHandler.stopCounter();
                        PCTimer.stopTimer();
                        PCConstants.timerCounter = 0;
                        PCTimer.startTimer(PCConstants.ET, PCConstants.AT, cinemaID, transactionId, paymentType, null, false);
                        Bundle bdl = new Bundle();
                        bdl.putString("cinemacode", cinemaID);
                        bdl.putString("transid", transactionId);
                        bdl.putString("showid", showID);
                        FirebaseEvent.hitEvent(SeatSelectionForCancellation.this, FirebaseEvent.SEAT_LAY, bdl);

                        // The reserve request needs transactionId, which is only known at this
                        // point.
                        SeatSelectionForCancellation.this.ClickData();

                    } else {
                        Integer code1 = jsnobj.optInt("code");
                        String msg = jsnobj.getString("msg");
                        PCApiErrorHandler.handleErrorMessage(code1, msg, SeatSelectionForCancellation.this.currentContext, progressDialog, errorLayout, SeatSelectionForCancellation.this, paymentType);
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete response only shows the generic error dialog; the
                    // OK button does nothing further.
                    e.printStackTrace();
                    new PCOkDialog(SeatSelectionForCancellation.this.currentContext, getString(R.string.something_wrong), SeatSelectionForCancellation.this.currentContext.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }


            }

            @Override
            public void requestEndedWithError(final VolleyError volleyError, int requestCode) {
                // On 401 or 403 the auth token is refreshed and, on success, initTrans runs again
                // with the same arguments after dismissing the current dialog, since the retry
                // creates its own.
                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED
                            || volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSuccess) {
                                if (isSuccess) {
                                    DialogClass.dismissDialog(progressDialog);
                                    initTrans(cinemaID, currentShowId, currentScreenId);
                                } else {
                                    ErrorViewHandler.serverErrorDialog(volleyError, errorLayout, currentContext,
                                            null, SeatSelectionForCancellation.this, progressDialog);
                                }
                            }
                        }, currentContext);

                    } else
                        ErrorViewHandler.serverErrorDialog(volleyError,
                                errorLayout, currentContext, null, SeatSelectionForCancellation.this,
                                progressDialog);
                } else {
                    // No network response, for example a timeout or no connection, goes straight
                    // to the server error view.
                    ErrorViewHandler.serverErrorDialog(volleyError,
                            errorLayout, currentContext, null, SeatSelectionForCancellation.this,
                            progressDialog);
                }
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, params, 1, "init_trans",
                progressDialog);
    }

    /**
     * Packs the picks, cinema, transaction and session into SelectedSeats, logs analytics and
     * sends the reserve request as JSON.
     */
    public void ClickData() {

        try {
            SelectedSeats selectedSeats1 = new SelectedSeats();
            selectedSeats1.setSeats(selectedSeats);
            selectedSeats1.setCinemaId(cinemaID);
            selectedSeats1.setTransactionId(transactionId);
            // showID must be numeric; otherwise parseInt throws, the catch below prints it, and no
            // reserve request is sent.
            selectedSeats1.setSessionId(Integer.parseInt(showID));

            // Flurry event
            Map params = new HashMap<>();
            params.put("cinemaID", cinemaID);
            params.put("cinemaName", cinemaName);
            params.put("select_seats", selectedSeats);
            FlurryAgent.logEvent("view_seat_layout", params);

            Bundle bdl = new Bundle();
            bdl.putString("cinemacode", cinemaID);
            bdl.putString("transid", transactionId);

            // Joins booking ids with commas and no leading comma: picks B1 and B2 give "B1,B2".
            String seatbookingIds = "";
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (i == 0) {
                    seatbookingIds = seatbookingIds + selectedSeats.get(i).getSeatBookingId();
                } else {
                    seatbookingIds = seatbookingIds + "," + selectedSeats.get(i).getSeatBookingId();
                }
            }
            bdl.putString("seatBookingId", seatbookingIds);
            FirebaseEvent.hitEvent(SeatSelectionForCancellation.this, FirebaseEvent.SEAT_SEL, bdl);


            // The serialized object goes to bookSeatRequest, and bookSeat parses it back to read
            // transaction, cinema and session.
            Gson gson = new Gson();
            String jsonObject = gson.toJson(selectedSeats1);
            bookSeatRequest(jsonObject);
            PCLog.i(TAG, "=====" + jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * "Yes" drops the bundle offer for this screen and reloads the layout, so getSeat sends bundle
     * false; "Go back" only closes the dialog.
     */
    public void RemoveDialog(final Context con) {


        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_offer_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        PCTextView tvGoBack = dialog.findViewById(R.id.tvGoBack);
        PCTextView tvYesRemove = dialog.findViewById(R.id.tvYesRemove);


        tvYesRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                is_bundle=false;
                is_bundle_ba=false;

                tvOffer.setVisibility(View.GONE);
                tvRemove.setVisibility(View.GONE);
                llOffer_remove.setVisibility(View.GONE);
                btitem.setVisibility(View.VISIBLE);

                // With this preference true, later launches ignore the is_bundle extra in
                // onCreate.
                PCApplication.getPreference().putBoolean("applyuseroffer",true);

                getSeatLayout(cinemaID, showID, screenId);
            }
        });


        tvGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();


    }


    /* Header Section Of this Screen */

    private void initHeader() {
        ImageButton menuButton = (ImageButton) findViewById(R.id.navigationBtn);
        shadow = (ImageButton) findViewById(R.id.shadow);
        ImageButton locationButton = (ImageButton) findViewById(R.id.locationBtn);
        ImageButton searchButton = (ImageButton) findViewById(R.id.searchBtn);
        PCTextView title = (PCTextView) findViewById(R.id.title);
        TextView subTitle = (TextView) findViewById(R.id.subTitle);

        menuButton.setVisibility(View.VISIBLE);
        locationButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        menuButton.setImageResource(R.drawable.back);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });

        // The header title is the mname extra with the shared letter spacing; the subtitle is the
        // cinema name.
        Util.applyLetterSpacing(title, mname, PCConstants.LETTER_SPACING);
        subTitle.setText(cinemaName);
        shadow.setVisibility(View.GONE);


    }

    /**
     * Builds a full-screen, focusable popup from custom_seat_toast; tapping the layout or the
     * cross closes it, and the terms link opens PrivacyActivity with isFrom 2 before closing it.
     */
    public  PopupWindow  customToolTip(Context contx) {

        PopupWindow popupWindow = new PopupWindow(contx);
        popupWindow.setBackgroundDrawable(contx.getResources().getDrawable(R.color.transparent2));
        LayoutInflater inflater = (LayoutInflater) contx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_seat_toast, null);

        PCTextView text = (PCTextView) layout.findViewById(R.id.text);
        PCTextView cross = (PCTextView) layout.findViewById(R.id.cross);
        PCTextView close = (PCTextView) layout.findViewById(R.id.close);
        PCTextView terms_text = (PCTextView) layout.findViewById(R.id.terms_text);
        Util.setSpanableUnderLine("View Terms & Conditions", contx, terms_text);


        // Focusable so back presses and outside touches go to the popup rather than the seat map.
        popupWindow.setFocusable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        terms_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(layout);

        return popupWindow;
    }


    public void makeToast(View view, String message) {
        LayoutInflater inflater = getLayoutInflater();
        final int right_scroll = view.getRight();
        final int top_scroll = view.getTop();
        View layout2 = inflater.inflate(R.layout.custom_seat_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        layout2.setBackgroundResource(R.drawable.ic_bgtool);
        PCTextView text = (PCTextView) layout2.findViewById(R.id.text);
        PCTextView terms_text = (PCTextView) layout2.findViewById(R.id.terms_text);

        Util.setSpanableUnderLine("View Terms & Conditions", PCTimer.context, terms_text);
        Toast toast = new Toast(getApplicationContext());
        for (int i = 0; i < 100; i++) {
            toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 15, 400);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout2);
            toast.show();
        }


        terms_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                startActivity(intent);
                toast.cancel();
            }

        });


    }

    /**
     * Long toast centred horizontally and raised 200 px from the bottom so it sits above the
     * bottom bar.
     */
    public void startToast(String str) {
        Toast tos = Toast.makeText(this, str, Toast.LENGTH_LONG);
        tos.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        tos.show();
    }


    /* Create Header Layout For Three Shows Timeing */
    private void initShowsHeader(ArrayList<ShowDao> shows) {
        try {
            textShowStatus1 = (PCTextView) findViewById(R.id.textShowStatus1);
            textShowStatus2 = (PCTextView) findViewById(R.id.textShowStatus2);
            textShowStatus3 = (PCTextView) findViewById(R.id.textShowStatus3);
            textTime3 = (PCTextView) findViewById(R.id.textTime3);
            textTime2 = (PCTextView) findViewById(R.id.textTime2);
            textTime1 = (PCTextView) findViewById(R.id.textTime1);


            LinearLayout firstTab = (LinearLayout) findViewById(R.id.firstTab);
            LinearLayout secondTab = (LinearLayout) findViewById(R.id.secondTab);
            LinearLayout thirdTab = (LinearLayout) findViewById(R.id.thirdTab);

            // Number of shows from the current one to the end of the list, capped at three tabs:
            // with 5 shows and index 3 the count is 2, so tabs show shows 3 and 4 and the third
            // tab is hidden.
            int count = shows.size() - currentShowIndex;

            if (count == 1) {
                firstTab.setVisibility(View.VISIBLE);
                firstTab.setTag(shows.get(currentShowIndex));
                secondTab.setVisibility(View.GONE);
                thirdTab.setVisibility(View.GONE);
                firstTab.setBackgroundColor(Color.parseColor("#2F2F2F"));
                color1 = shows.get(currentShowIndex).getColorCode();
                ShowClickHandler.changeColor(textShowStatus1, textTime1, firstTab, shows.get(currentShowIndex));
            } else if (count == 2) {
                firstTab.setVisibility(View.VISIBLE);
                firstTab.setTag(shows.get(currentShowIndex));
                color1 = shows.get(currentShowIndex).getColorCode();

                secondTab.setVisibility(View.VISIBLE);
                secondTab.setTag(shows.get(currentShowIndex + 1));
                color2 = shows.get(currentShowIndex + 1).getColorCode();

                thirdTab.setVisibility(View.GONE);
                ShowClickHandler.changeColor(textShowStatus1, textTime1, firstTab, shows.get(currentShowIndex));
                ShowClickHandler.changeColor(textShowStatus2, textTime2, secondTab, shows.get(currentShowIndex + 1));
            } else if (count >= 3) {

                ShowClickHandler.changeColor(textShowStatus1, textTime1, firstTab, shows.get(currentShowIndex));
                ShowClickHandler.changeColor(textShowStatus2, textTime2, secondTab, shows.get(currentShowIndex + 1));
                ShowClickHandler.changeColor(textShowStatus3, textTime3, thirdTab, shows.get(currentShowIndex + 2));


                firstTab.setVisibility(View.VISIBLE);
                firstTab.setTag(shows.get(currentShowIndex));

                secondTab.setVisibility(View.VISIBLE);
                secondTab.setTag(shows.get(currentShowIndex + 1));

                thirdTab.setVisibility(View.VISIBLE);
                thirdTab.setTag(shows.get(currentShowIndex + 2));

                color1 = shows.get(currentShowIndex).getColorCode();
                color2 = shows.get(currentShowIndex + 1).getColorCode();
                color3 = shows.get(currentShowIndex + 2).getColorCode();
            }

            // The first tab always holds the current show, so it starts highlighted.
            ShowClickHandler.changeHover(textShowStatus1, textTime1, firstTab);
            // A tab click restores the other tabs' colours, highlights this one, takes the show
            // from the tab's tag and reloads the layout, which clears every pick.
            firstTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowClickHandler.previousTextColor(textShowStatus2, textTime2, color2, secondTab);
                    ShowClickHandler.previousTextColor(textShowStatus3, textTime3, color3, thirdTab);
                    ShowClickHandler.changeHover(textShowStatus1, textTime1, firstTab);

                    ShowDao showDao = (ShowDao) firstTab.getTag();

                    showID = showDao.getShowId();
                    screenId = showDao.getSn();
                    is_bundle_ba= showDao.isBa();
                     et_text = showDao.getEt();
                    getSeatLayout(cinemaID, showID, screenId);
                    if (et_text != null && !et_text.equalsIgnoreCase("")) {
                        etText.setVisibility(View.VISIBLE);
                        etText.setText("Show end time approx " + et_text);
                    }




                }
            });


            // Same switch as the first tab, for the show after the current one.
            secondTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowClickHandler.previousTextColor(textShowStatus1, textTime1, color1, firstTab);
                    ShowClickHandler.previousTextColor(textShowStatus3, textTime3, color3, thirdTab);
                    ShowClickHandler.changeHover(textShowStatus2, textTime2, secondTab);

                    ShowDao showDao = (ShowDao) secondTab.getTag();

                    showID = showDao.getShowId();
                    screenId = showDao.getSn();
                     et_text = showDao.getEt();
                    is_bundle_ba= showDao.isBa();
                    getSeatLayout(cinemaID, showID, screenId);
                    if (et_text != null && !et_text.equalsIgnoreCase("")) {
                        etText.setVisibility(View.VISIBLE);
                        etText.setText("Show end time approx " + et_text);
                    }

                }
            });

            // Same switch as the first tab, for the second show after the current one.
            thirdTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowClickHandler.previousTextColor(textShowStatus1, textTime1, color1, firstTab);
                    ShowClickHandler.previousTextColor(textShowStatus2, textTime2, color2, secondTab);
                    ShowClickHandler.changeHover(textShowStatus3, textTime3, thirdTab);

                    ShowDao showDao = (ShowDao) thirdTab.getTag();

                    showID = showDao.getShowId();
                    screenId = showDao.getSn();
                     et_text = showDao.getEt();
                    is_bundle_ba= showDao.isBa();
                    getSeatLayout(cinemaID, showID, screenId);

                    if (et_text != null && !et_text.equalsIgnoreCase("")) {
                        etText.setVisibility(View.VISIBLE);
                        etText.setText("Show end time approx " + et_text);
                    }

                }
            });


        } catch (Exception e) {
            // A missing tab view or a short show list throws inside this try and is only printed,
            // leaving the header partly set up.
            e.printStackTrace();
        }


    }



    /* GetSeatLayout Volly Api Calling*/
    void getSeat(String cinemaID, String currentShowId, Integer currentScreenId) {
        // Each load sends the screen id and the current time as text.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("screenid", String.valueOf(currentScreenId));
        params.put("cdate", String.valueOf(Calendar.getInstance().getTime()));

        // The bundle is requested only when the show allows it and the screen was opened with it;
        // the preference is set to match, false when the bundle is applied and true otherwise.
        if (is_bundle_ba && is_bundle) {
            params.put("bundle","true");
            PCApplication.getPreference().putBoolean("applyuseroffer",false);
        } else {
            params.put("bundle","false");
            PCApplication.getPreference().putBoolean("applyuseroffer",true);
        }

        String url = PCApi.GET_SEAT_LAYOUT + cinemaID + "/" + currentShowId;
        // Old views, button text and every selection list and counter are reset before the
        // request, so a reload or show switch always starts with no picks.
        llRowname.removeAllViews();
        llSeatLayout.removeAllViews();
        btnContinue.setText("PAY " + this.getString(R.string.default_currency));
        btitem.setText("");
        // Flaticon font lets the glyph characters that calculatePrice puts before wheelchair and
        // companion seats render as icons.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "Flaticon.ttf");
        txtSelectedSeat.setText("No Seats Selected");
        txtSelectedSeat.setTypeface(tf);
        seatCounter.setText("0");

        selectedSeats.clear();
        selectedSeats1.clear();
        noOfSeatsSelected.clear();
        selectedSeatsdbox.clear();
        select_buddy = false;
        hc_count = 0;
        ca_count = 0;
        hc_count1 = 0;
        ca_count1 = 0;

         progressDialog = DialogClass.getProgressDialog(SeatSelectionForCancellation.this.currentContext, "",
                "Please wait..");
        Pvrlog.write("==seat url==", url);
        VolleyHelper.postRequestVolley(SeatSelectionForCancellation.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int code) {
                Pvrlog.write("==seat response==", response);
                Gson gson = new Gson();
                boolean exception = false;
                try {
                    // First parse only detects malformed JSON so a bad body shows the error
                    // dialog; the real parse happens below.
                    gson.fromJson(response, SeatLayout.class);

                } catch (IllegalStateException | JsonSyntaxException exception1) {
                    exception = true;
                }

                if (exception) {
                    new PCOkDialog(SeatSelectionForCancellation.this.currentContext, getString(R.string.something_wrong), SeatSelectionForCancellation.this.currentContext.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                } else {


                    try {


                        SeatLayout seatLayout = gson.fromJson(response, SeatLayout.class);
                        // Success needs both status "Success" and the success code; otherwise
                        // PCApiErrorHandler gets the response's code and message.
                        if (seatLayout.getStatus().equalsIgnoreCase("Success") && seatLayout.getCode() == PCConstants.SUCCESS_CODE) {

                            // The cancellation banner and its texts apply only when ca_a is set
                            // and no show change is pending.
                            if (seatLayout.getData().getCa_a()&&TextUtils.isEmpty(PCApplication.ShowChange)) {
                                cancel_message.setVisibility(View.VISIBLE);
                                bm = seatLayout.getData().getCa_bm();
                                tm = seatLayout.getData().getCa_tm();


                            } else {
                                cancel_message.setVisibility(View.GONE);
                            }

                            if (seatLayout.getData().isSde()) {
                                tvSocial_distanc.setVisibility(View.GONE);
                            } else {
                                tvSocial_distanc.setVisibility(View.GONE);
                            }

                            selectedSeats.clear();
                            selectedSeats1.clear();
                            selectedSeatsdbox.clear();
                            // This text is later shown whenever a buddy-seat rule blocks a pick.
                            messahe_text = seatLayout.getData().getBm();


                            List<Row> noOfRows = seatLayout.getData().getRows();
                            System.out.println("seatLayout.getData().getHc()-->"+seatLayout.getData().getHc());
                            // An empty hcm string hides the message; any other text is shown as
                            // is.
                            if (seatLayout.getData().getHcm().equalsIgnoreCase("")) {
                                hc_message.setVisibility(View.GONE);
                            } else {
                                hc_message.setVisibility(View.VISIBLE);
                                hc_message.setText(seatLayout.getData().getHcm());
                            }


                            if (seatLayout.getData().getHc()) {
                                disabled_view.setVisibility(View.GONE);
                                companion_view.setVisibility(View.GONE);
                            }
                            else {
                                disabled_view.setVisibility(View.GONE);
                                companion_view.setVisibility(View.GONE);
                            }

                            if (seatLayout.getData().getBu()) {
                                buddy_view.setVisibility(View.GONE);
                            } else {
                                buddy_view.setVisibility(View.GONE);
                            }
                            // Dialogs such as buttonClicked and the banner popup use
                            // PCTimer.context, so it is pointed at this activity here.
                            PCTimer.context = SeatSelectionForCancellation.this;
                            System.out.println("SeatSelectionForCancellation===========" + seatLayout.getData().getEt());
                            System.out.println("SeatSelectionForCancellation===========" + seatLayout.getData().getAt());

                            // A transaction id in the layout is kept and reported, and initTrans
                            // later replaces it with its own.
                            if (seatLayout.getData().getTransId() != null) {
                                transactionId = seatLayout.getData().getTransId();

                                Bundle bdl = new Bundle();
                                bdl.putString("cinemacode", cinemaID);
                                bdl.putString("transid", transactionId);
                                bdl.putString("showid", showID);
                                FirebaseEvent.hitEvent(SeatSelectionForCancellation.this, FirebaseEvent.SEAT_LAY, bdl);

                            }

                            // Must be set before drowColum, because pre-selected status-3 cells
                            // are added through addSelectedSeats, which looks their price up here.
                            priceMap = seatLayout.getData().getPriceList();
                            if (noOfRows.size() > 0) {
                                drowColum(noOfRows, llSeatLayout);
                                // Stores the same list object, not a copy, so state changes made
                                // on picks are seen by the mini-map.
                                noOfRows_small = noOfRows;
                                // Posted so scrolling runs after the grid is measured: vertical
                                // scroll goes to the bottom and horizontal to the midpoint of the
                                // scroll's edges, e.g. left 0 and right 1080 give 540.
                                outerScroll.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final int leftEdge = llHorizontalScroll.getLeft();
                                        final int rightEdge = llHorizontalScroll.getRight();

                                        outerScroll.scrollTo(0, outerScroll.getBottom());
                                        llHorizontalScroll.scrollTo((leftEdge + rightEdge) / 2, 0);
                                        // Move the mini-map marker along with the seat layout scroll
                                        outerScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                                            @Override
                                            public void onScrollChanged() {
                                                int  scrollX = outerScroll.getScrollX();
                                                int scrollY =  outerScroll.getScrollY();
                                                int  scrollX1 = llHorizontalScroll.getScrollX();
                                                int  scrollY1 = llHorizontalScroll.getScrollY();
                                                if (move_view != null) {
                                                    System.out.println(popupView.getWidth() + "<ejej>" + popupView.getHeight()+"scrollHeight"+scrollX1+"scrollX"+scrollX+"scrollY"+scrollY+"scrollY1"+scrollY1);
                                                    // The marker follows the scroll only while it still
                                                    // fits: with a 300 px popup and a 60 px marker,
                                                    // scrollX1 200 moves it to 200, while 260 leaves it
                                                    // where it was.
                                                    if (scrollX1 < popupView.getWidth() - move_view.getWidth()) {
                                                        move_view.setX(scrollX1);
                                                        posX = scrollX1;
                                                    } else if(scrollX1==0){
                                                        move_view.setX(-move_view.getWidth());
                                                        posX = -move_view.getWidth();
                                                    }
                                                    // Same bound vertically, using outerScroll's scrollY
                                                    // against the popup height minus marker height.
                                                    if (scrollY < popupView.getHeight() - move_view.getHeight()) {
                                                        move_view.setY(scrollY);
                                                        posY = scrollY;
                                                    } else if(scrollY==0){
                                                        move_view.setY(-move_view.getHeight());
                                                        posY = -move_view.getHeight();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });

                            }

                            // Terms text from the layout is shown in a dialog whenever it is
                            // non-empty.
                            if (seatLayout.getData().getTnc() != null && !seatLayout.getData().getTnc().equalsIgnoreCase("")) {
                                showATDialog(currentContext, seatLayout.getData().getTnc());
                            }
                        } else {

                            Integer code1 = seatLayout.getCode();
                            String msg = seatLayout.getMessage();
                            PCApiErrorHandler.handleErrorMessage(code1, msg, SeatSelectionForCancellation.this.currentContext, progressDialog, errorLayout, SeatSelectionForCancellation.this, paymentType);
                        }
                    } catch (Exception e) {
                        // Any exception while handling the layout, such as a missing field, is
                        // only printed and leaves whatever was drawn so far.
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void requestEndedWithError(final VolleyError volleyError, int requestCode) {
                // On 401 or 403 the token is refreshed and the layout reloaded with the original
                // arguments, which clears the picks again.
                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED
                            || volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSuccess) {
                                if (isSuccess) {
                                    DialogClass.dismissDialog(progressDialog);
                                    getSeatLayout(cinemaID, currentShowId, currentScreenId);
                                } else {
                                    ErrorViewHandler.serverErrorDialog(volleyError, errorLayout, currentContext,
                                            null, SeatSelectionForCancellation.this, progressDialog);
                                }
                            }
                        }, currentContext);

                    } else
                        ErrorViewHandler.serverErrorDialog(volleyError,
                                errorLayout, currentContext, null, SeatSelectionForCancellation.this,
                                progressDialog);
                } else {
                    ErrorViewHandler.serverErrorDialog(volleyError,
                            errorLayout, currentContext, null, SeatSelectionForCancellation.this,
                            progressDialog);
                }

            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, url, params, 1, "getseat",
                progressDialog);

    }

    /* GetSeatLayout Method */
    private void getSeatLayout(String cinemaID, String showID, Integer screenId) {
        // Every layout load, from onCreate, tabs, refresh or offer removal, goes through getSeat.
        getSeat(cinemaID, showID, screenId);
    }

    /* Coding For Layout Drowing Screen */

    private void drowColumSmall(List<Row> rows, LinearLayout llMainSeat) {

        // Clears the popup grid so each ShowSeats call draws from the current row states.
        llMainSeat.removeAllViews();

        // Area name of the most recent header row, a row that has no cells.
        String numKey = "";
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            List<S> cellsRow = row.getS();
            // Rows with cells become a line of mini squares; rows without cells are area headers
            // drawn as a 10dp strip.
            if (cellsRow.size() > 0) {
                LinearLayout llRow = new LinearLayout(currentContext);
                llRow.setOrientation(LinearLayout.HORIZONTAL);
                llRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                llMainSeat.addView(llRow);
                drowRowSmall(llRow, cellsRow, numKey);
            } else {

                numKey = row.getN();

                RelativeLayout rl = new RelativeLayout(currentContext);
                rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        Util.convertDpToPixel(10, currentContext)));

                // The row colour is accepted with or without a leading '#': "FF0000" becomes
                // "#FF0000".
                if (row.getC() != null)
                    rl.setBackgroundColor(Color.parseColor((row.getC().contains("#")) ? row.getC() : "#"
                            + row.getC()));

                LinearLayout llRowName = new LinearLayout(currentContext);
                RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rowParam.addRule(RelativeLayout.CENTER_IN_PARENT);

                llRowName.setGravity(Gravity.CENTER_VERTICAL);
                llRowName.setOrientation(LinearLayout.HORIZONTAL);
                llRowName.setLayoutParams(rowParam);

                @SuppressWarnings("unused")
                int marg = Util.convertDpToPixel(1, currentContext);

                rl.addView(llRowName);
                llMainSeat.addView(rl);
            }
        }
        // Drawing is synchronous, so the progress dialog can be closed once the rows are built.
        if (progressDialog != null) {
            DialogClass.dismissDialog(progressDialog);
        }
    }




    /**
     * Draws one mini-map row: cells with a booking id become 10 × 10 px squares, blue for status 3
     * and the red fill for every other status, while cells without an id become transparent
     * spacers so the columns stay aligned.
     */
    private void drowRowSmall(LinearLayout llRow, List<S> cellsRow, String numKey) {

        for (int i = 0; i < cellsRow.size(); i++) {

            S cell = cellsRow.get(i);

            if (cell.getB() != null && !cell.getB().equals("")) {
                ImageButton button = new ImageButton(currentContext);
                button.setBackgroundColor(Color.WHITE);
                LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                int marg = Util.convertDpToPixel(1, currentContext);
                params.setMargins(marg, marg, marg, marg);
                button.setLayoutParams(params);

                if (cell.getS() == 1)
                {
                    button.setImageResource(R.drawable.ic_fill_red);
                } else if (cell.getS() == 3) {
                    button.setBackgroundColor(getResources().getColor(R.color.spi_blue));
                    System.out.println("allsizez1111-" + Util.convertDpToPixel(20, currentContext));
                } else if (cell.getS() == 2) {
                    button.setImageResource(R.drawable.ic_fill_red);
                } else {
                    button.setImageResource(R.drawable.ic_fill_red);
                }

                llRow.addView(button);
            } else {
                View markView = new ImageButton(currentContext);
                LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                markView.setLayoutParams(params);
                int marg = Util.convertDpToPixel(1, currentContext);
                params.setMargins(marg, marg, marg, marg);
                markView.setBackgroundColor(Color.TRANSPARENT);
                llRow.addView(markView);
            }
        }

    }

    private void addRowNameSmall(String numKey, boolean isSpace) {
        if (isSpace) {
            TextView txt = new TextView(currentContext);
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Util.convertDpToPixel(20, currentContext));
            txt.setGravity(Gravity.CENTER);
            txt.setLayoutParams(params);
            llRowname_small.addView(txt);
        } else {
            TextView txt = new TextView(currentContext);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            txt.setTextColor(Color.parseColor("#767373"));
            FontClass.sethelveticaNeueBold(txt);
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Util.convertDpToPixel(20, currentContext));
            int marg = Util.convertDpToPixel(1, currentContext);
            txt.setGravity(Gravity.CENTER);
            params.setMargins(0, marg, 0, marg);
            txt.setLayoutParams(params);
            txt.setText(numKey);
            llRowname_small.addView(txt);
        }
    }


    /**
     * Draws the main grid: each row with cells gets a name label and a seat row, each header row
     * gets a blank label and a 25dp strip showing the area name between two arrows. The row index
     * passed on matches noOfRows_small, because it is the same list.
     */
    private void drowColum(List<Row> rows, LinearLayout llMainSeat) {

        llMainSeat.removeAllViews();
        int margin;
        String numKey = "";
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            List<S> cellsRow = row.getS();
            System.out.println("fhjfhjfh-->" + row.getN());
            if (cellsRow.size() > 0) {
                // A label per seat row and a blank label per header keep llRowname aligned with
                // the grid.
                addRowName(row.getN(), false);

                LinearLayout llRow = new LinearLayout(currentContext);
                llRow.setOrientation(LinearLayout.HORIZONTAL);
                llRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                llMainSeat.addView(llRow);
                drowRow(llRow, cellsRow, numKey, i);
            } else {

                addRowName("", true);
                // Area name stored in each later seat's tag until the next header row.
                numKey = row.getN();
                RelativeLayout rl = new RelativeLayout(currentContext);
                rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Util.convertDpToPixel(25, currentContext)));

                // Same optional '#' handling as the mini-map: "FF0000" becomes "#FF0000".
                if (row.getC() != null)
                    rl.setBackgroundColor(Color.parseColor((row.getC().contains("#")) ? row.getC() : "#"
                            + row.getC()));

                LinearLayout llRowName = new LinearLayout(currentContext);
                RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rowParam.addRule(RelativeLayout.CENTER_IN_PARENT);

                llRowName.setGravity(Gravity.CENTER_VERTICAL);
                llRowName.setOrientation(LinearLayout.HORIZONTAL);
                llRowName.setLayoutParams(rowParam);

                margin = Util.convertDpToPixel(2, currentContext);
                ImageButton imgView = new ImageButton(currentContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imgView.setLayoutParams(params);
                imgView.setPadding(margin, 0, margin, 0);
                imgView.setBackgroundColor(Color.TRANSPARENT);
                imgView.setImageResource(R.drawable.down_arrow);
                llRowName.addView(imgView);


                TextView txtRowName = new TextView(currentContext);
                txtRowName.setLayoutParams(params);
                txtRowName.setGravity(Gravity.CENTER);
                txtRowName.setText(row.getN());
                txtRowName.setPadding(margin, 0, margin, 0);
                txtRowName.setTextAppearance(this, R.style.H18Style);
                llRowName.addView(txtRowName);

                ImageButton img1 = new ImageButton(currentContext);
                img1.setLayoutParams(params);
                img1.setPadding(margin, 0, margin, 0);
                img1.setImageResource(R.drawable.down_arrow);
                img1.setBackgroundColor(Color.TRANSPARENT);
                llRowName.addView(img1);

                rl.addView(llRowName);
                llMainSeat.addView(rl);
                System.out.println("currentContext====================" + row.getN());
            }
        }
        // The layout request's progress dialog closes once the grid is built.
        if (progressDialog != null) {
            DialogClass.dismissDialog(progressDialog);
        }
    }

    /**
     * Draws one seat row as 20dp cells with a 4dp margin. Status 1 and any status other than 2 or
     * 3 are drawn as booked; status 3 is added to the picks as soon as it is drawn; status 2 is
     * clickable only when its name is in seats_n. The view id is the cell index, and count is the
     * row index handed on for the mini-map.
     */
    private void drowRow(LinearLayout llRow, List<S> cellsRow, String numKey, int count) {

        int margin;
        for (int i = 0; i < cellsRow.size(); i++) {

            S cell = cellsRow.get(i);

            if (cell.getB() != null && !cell.getB().equals("")) {
                TextView button = new TextView(currentContext);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(10);
                button.setId(i);

                LayoutParams params = new LinearLayout.LayoutParams(Util.convertDpToPixel(20, currentContext),
                        Util.convertDpToPixel(20, currentContext));
                margin = Util.convertDpToPixel(4, currentContext);
                params.setMargins(margin, margin, margin, margin);
                button.setLayoutParams(params);

                if (cell.getS() == 1)
                {
                    System.out.println("Handicaped1-" + cell.getHc());
                    button.setText("");
                    button.setTextColor(getResources().getColor(R.color.white));
                    button.setBackgroundResource(R.drawable.ic_fill_red);
                } else if (cell.getS() == 3) {
                    button.setTextColor(getResources().getColor(R.color.black));
                    SeatTagData tagData = new SeatTagData();
                    tagData.setB(cell.getB());
                    tagData.setC(cell.getC());
                    tagData.setS(cell.getS());
                    tagData.setSn(cell.getSn());
                    tagData.setSt(cell.getSt());
                    tagData.setArea(numKey);
                    // The seat is put into the selection lists immediately, so the PAY button and
                    // counts include it as soon as the layout is drawn.
                    addSelectedSeats(tagData, button, count, i);
                    button.setBackgroundResource(R.drawable.ic_selected);
                } else if (cell.getS() == 2) {
                    // Only the seats of the existing booking can be picked for cancellation
                    if (seats_n != null && seats_n.size() > 0 && seats_n.contains(cell.getSn())) {

                        // Booked wheelchair seats (st 1) also set hc_seat, which the companion
                        // rule reads.
                        if (cell.getSt() == 1) {
                            if (!hc_seat1) hc_seat = true;
                            button.setBackgroundResource(R.drawable.ic_hco_green);
                        }
                        else if (cell.getSt() == 2) {
                            button.setBackgroundResource(R.drawable.ic_cao_green);
                        } else {
                            // The label keeps only digits and dots from the seat name: "A12" shows
                            // "12".
                            button.setText(cell.getSn().replaceAll("[^\\d.]", ""));
                            button.setTextColor(getResources().getColor(R.color.black));

                            button.setBackgroundResource(R.drawable.ic_previous_selected);
                        }

                        // The tag carries all that setClick needs: booking id, price code, status,
                        // name, area and the wheelchair, buddy, type and couple flags.
                        SeatTagData tagData = new SeatTagData();
                        tagData.setB(cell.getB());
                        tagData.setC(cell.getC());
                        tagData.setS(cell.getS());
                        tagData.setSn(cell.getSn());
                        tagData.setArea(numKey);
                        tagData.setHc(cell.getHc());
                        tagData.setBu(cell.getBu());
                        tagData.setSt(cell.getSt());
                        tagData.setCos(cell.getCos());


                        button.setTag(tagData);
                        // Row and cell indices let the click handler update the matching cell in
                        // noOfRows_small.
                        setClick(button, count, i, "1");
                    } else {

                        // Status-2 seats that are not part of this booking look booked and get no
                        // listener.
                        button.setTextColor(getResources().getColor(R.color.white));
                        button.setBackgroundResource(R.drawable.ic_fill_red);
                    }

                } else {

                    button.setTextColor(getResources().getColor(R.color.white));
                    button.setBackgroundResource(R.drawable.ic_fill_red);
                }

                llRow.addView(button);
            } else {
                // Empty cells get a transparent 20dp spacer so the seat columns line up.
                View markView = new TextView(currentContext);
                LayoutParams params = new LinearLayout.LayoutParams(Util.convertDpToPixel(20, currentContext),
                        Util.convertDpToPixel(20, currentContext));
                markView.setLayoutParams(params);
                margin = Util.convertDpToPixel(2, currentContext);
                params.setMargins(margin, margin, margin, margin);
                markView.setBackgroundColor(Color.TRANSPARENT);
                llRow.addView(markView);
            }
        }
    }

    /**
     * Seat-row labels use the seats' 20dp height and 4dp top and bottom margins, 28dp in all per
     * row, so each label lines up with its seat row.
     */
    private void addRowName(String numKey, boolean isSpace) {
        if (isSpace) {
            TextView txt = new TextView(currentContext);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Util.convertDpToPixel(20, currentContext));
            txt.setGravity(Gravity.CENTER);
            int marg = Util.convertDpToPixel(2, currentContext);
            params.setMargins(0, Util.convertDpToPixel(2, currentContext), 0, marg);
            txt.setLayoutParams(params);
            llRowname.addView(txt);
        } else {
            TextView txt = new TextView(currentContext);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            txt.setTextColor(Color.parseColor("#767373"));
            FontClass.sethelveticaNeueBold(txt);
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Util.convertDpToPixel(20, currentContext));
            int marg = Util.convertDpToPixel(4, currentContext);
            txt.setGravity(Gravity.CENTER);
            params.setMargins(0, Util.convertDpToPixel(4, currentContext), 0, marg);
            txt.setLayoutParams(params);

            txt.setText(numKey);
            llRowname.addView(txt);
        }
    }

    /**
     * Click handler for seats of the booking. A status-2 tap picks the seat subject to the
     * keep-one, companion, buddy, couple and ten-seat rules; a status-3 tap releases it, and
     * wheelchair seats release through removeHC.
     */
    private void setClick(final TextView seatView, final int num1, final int num2, final String flag) {
        seatView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                /* OnClick handle */

                try {
                    // The tag is read at click time, so state changes made by other handlers on
                    // the same tag are seen here.
                    SeatTagData tag = (SeatTagData) seatView.getTag();
                    if (tag != null) {
                        if (tag.getS() == 2)// available seat
                        {
                            if (tag.getSt() == 1)// wheelchair seat
                            {
                                // A wheelchair pick is refused once the picks reach the booking
                                // size minus one; with 4 booked seats and 3 picked, 3 ≤ 3 refuses
                                // it. Otherwise buttonClicked asks for confirmation first.
                                if (seats_n.size() == 0 || (seats_n.size() - 1) <= selectedSeats.size()) {
                                    String message = getResources().getString(R.string.message_partialcancel);
                                    DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, message);
                                } else {
                                    buttonClicked(PCTimer.context, seatView, num1, num2);
                                }

                            } else// not a wheelchair seat
                            {
                                // At least one seat of the booking has to stay unselected
                                if (seats_n.size() == 0 || (seats_n.size() - 1) == selectedSeats.size()) {
                                    // Example: with 3 booked seats and 2 picked, 2 == 2, so the
                                    // third seat cannot be picked and this message appears.
                                    String message = getResources().getString(R.string.message_partialcancel);
                                    DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, message);

                                } else {
                                    // For a companion, hc_seat becomes true only when fewer
                                    // companions than wheelchair seats are picked, since ca_count1
                                    // > hc_count1 means ca_count < hc_count.
                                    if (tag.getSt() == 2) {

                                        if (ca_count1 > hc_count1) {
                                            hc_seat = true;
                                        } else {
                                            hc_seat = false;
                                        }
                                    }

                                    System.out.println("Handicaped--->" + hc_seat + ca_count + "--" + hc_count + "-" + ca_count1 + "---" + hc_count1);

                                    // One wheelchair and no companion picked: hc_count1 −1,
                                    // ca_count1 0, 0 > −1, so the companion is allowed. A second
                                    // companion gives −1 > −1 false and 1 ≥ 1, so it is refused.
                                    if (tag.getSt() == 2 && !hc_seat && ca_count >= hc_count) {
                                        DialogClass.alertDialog(
                                                SeatSelectionForCancellation.this.currentContext,
                                                "Companion seat is only available with a wheelchair seat.");
                                    } else {
                                        if (flag_hc1) hc_seat = false;

                                        // The couple-recliner notice appears only on the first
                                        // such pick until onRefereshClick resets coupol_seat.
                                        if (tag.getCos() && coupol_seat == 0) {
                                            coupol_seat = 1;
                                            DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, "These are couple recliners.");
                                        }

                                        // Once a buddy seat is picked, every further pick only
                                        // shows the buddy message.
                                        if (select_buddy) {
                                            DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, messahe_text);
                                        } else {
                                            // At most ten seats; a buddy seat can only be the
                                            // first pick.
                                            if (selectedSeats.size() < 10) {
                                                if (select_buddy && tag.getBu())
                                                    DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, messahe_text);
                                                else if (selectedSeats.size() > 0 && tag.getBu())
                                                    DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, messahe_text);

                                                else {
                                                    // Marks the seat selected both in the tag and in the
                                                    // mini-map rows so both views stay in sync.
                                                    tag.setS(3);

                                                    if (noOfRows_small.size() > 0)
                                                        noOfRows_small.get(num1).getS().get(num2).setS(3);

                                                    // Icon by seat type: wheelchair, companion, buddy or
                                                    // the plain selected style.
                                                    if (tag.getSt() == 1) {
                                                        seatView.setText("");
                                                        seatView.setBackgroundResource(R.drawable.ic_hcseaty);
                                                    } else if (tag.getSt() == 2) {
                                                        seatView.setText("");

                                                        seatView.setBackgroundResource(R.drawable.ic_campy);
                                                    } else if (tag.getSt() == 3) {
                                                        seatView.setText("");
                                                        seatView.setBackgroundResource(R.drawable.buddyw);
                                                    } else {
                                                        seatView.setBackgroundResource(R.drawable.ic_selected);
                                                        seatView.setTextColor(getResources().getColor(R.color.black));
                                                    }
                                                    addSelectedSeats(tag, seatView, num1, num2);
                                                }
                                            } else {
                                                DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, getString(R.string.max_seat_msz));
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (tag.getS() == 3) { // already selected seat
                            // A wheelchair seat goes through removeHC, which also releases the
                            // companions; flag_hc is true only while removeHC runs, so taps then
                            // take the direct path below.
                            if (tag.getSt() == 1 && !flag_hc) {
                                removeHC(PCTimer.context, seatView, num1, num2);

                            } else {
                                // Direct release: back to status 2, the matching type flag
                                // cleared, and the booked-seat icon redrawn.
                                tag.setS(2);
                                if (tag.getSt() == 1)
                                    hc_seat = false;
                                else if (tag.getSt() == 2)
                                    ca_seat = false;
                                else if (tag.getSt() == 3)
                                    select_buddy = false;
                                if (tag.getSt() == 1) {
                                    if (!hc_seat1) hc_seat = true;
                                    seatView.setBackgroundResource(R.drawable.ic_hco_green);
                                } else if (tag.getSt() == 2) {

                                    seatView.setBackgroundResource(R.drawable.ic_cao_green);
                                } else {

                                    seatView.setTextColor(getResources().getColor(R.color.black));
                                    seatView.setBackgroundResource(R.drawable.ic_previous_selected);
                                }
                                if (noOfRows_small.size() > 0)// keep the mini map in sync
                                    noOfRows_small.get(num1).getS().get(num2).setS(2);
                                // Drops the seat from the selection lists and recalculates the
                                // totals.
                                removeSelectedSeats(tag);

                            }

                        } else if (tag.getS() == 4) { // social distancing seat
                            // Tags with status 4 only get the social-distancing message and stay
                            // unchanged.
                            DialogClass.alertDialog(
                                    SeatSelectionForCancellation.this.currentContext,
                                    getString(R.string.social_message));
                        }
                    }

                } catch (Exception e) {
                    // Any failure, such as a missing price, is only logged and the tap has no
                    // further effect.
                    PCLog.i(TAG, "=== " + e.getMessage());
                }

            }


        });


    }

    /* Set the ArrayList Data to Add for Selected Seat */
    private void addSelectedSeats(SeatTagData tagData, final TextView seatView, int i, int j) {
        // Wheelchair and companion counters move in pairs, one up and its negative twin down.
        if (tagData.getSt() == 1) {
            hc_seat = true;
            hc_count++;
            hc_count1--;
        } else if (tagData.getSt() == 2) {
            ca_seat = true;
            ca_count++;
            ca_count1--;
        } else if (tagData.getSt() == 3) select_buddy = true;
        try {
            // Kept for Clevertaphit's seat-format lookup.
            Key_data = tagData.getC();
        } catch (Exception e) {

        }
        Seat seat = new Seat();
        SeatHC seat1 = new SeatHC();
        seat.setSeatBookingId(tagData.getB());

        // A c code missing from priceMap throws on getPriceCode before anything is appended, so
        // the selection lists stay in step.
        Price prices = this.priceMap.get(tagData.getC());
        seat.setPriceCode(prices.getPriceCode());
        // noOfSeatsSelected and selectedSeats are appended together, so index i refers to the same
        // pick in both.
        noOfSeatsSelected.add(tagData);
        selectedSeats.add(seat);
        /* Keep the seat's position and view for later removal of wheelchair/companion seats */
        seat1.setNum1(i);
        seat1.setNum2(j);
        seat1.setSeatView(seatView);

        seat1.setSt(tagData.getSt());
        seat1.setPriceCode(prices.getPriceCode());
        seat1.setSeatBookingId(tagData.getB());
        // The same SeatHC object goes into both lists.
        selectedSeats1.add(seat1);
        selectedSeatsdbox.add(seat1);
        // Refreshes the names, count, PAY text and button state.
        calculatePrice();
    }

    /* Remove the selected seats */

    private void removeSelectedSeats(final SeatTagData tag) {
        // Finds the first pick with the tag's booking id and removes that index from
        // noOfSeatsSelected, selectedSeats and selectedSeatsdbox; with no match nothing is
        // removed, but totals are still recalculated.
        for (int i = 0; i < selectedSeats.size(); i++) {
            if (tag.getB().equals(selectedSeats.get(i).getSeatBookingId())) {
                if (tag.getSt() == 1) {
                    hc_count--;
                    hc_count1++;
                } else if (tag.getSt() == 2) {
                    ca_count--;
                    ca_count1++;
                }

                noOfSeatsSelected.remove(i);
                selectedSeats.remove(i);
                selectedSeatsdbox.remove(i);
                break;
            }
        }
        /* To set All Seats Are Deselected */
        if (noOfSeatsSelected.size() == 0)
            txtSelectedSeat.setText("No Seats Selected");
        // Recalculated even when nothing was removed, so the display always matches the lists.
        calculatePrice();
    }

    /**
     * Back stops the session counter and timer before finishing, then sends an event with the
     * movie and cinema names.
     */
    @Override
    public void onBackPressed() {
        ErrorViewHandler.stopCounter();
        PCTimer.stopTimer();
        finish();

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("Movie Name", PCShowSelectionActivity.mname);
            jsObj.put("theater name", cinemaName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        WelmeTixApi.getInstance(getApplicationContext()).event("SeatSL_FnB_NP5", jsObj, "7", "2");
    }

    /**
     * Logs the view_seat_layout event again, untimed, when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.logEvent("view_seat_layout", false);
    }

    /* Reserve the selected seats */

    void bookSeat(String jsonObject) {
        Gson gson = new Gson();
        // Transaction, cinema and session come from the parsed JSON, while the seats array comes
        // from the current selectedSeats list.
        SelectedSeats selectedSeats123 = gson.fromJson(jsonObject, SelectedSeats.class);

        Pvrlog.write("==reserv json=", selectedSeats123.getTransactionId());

        JSONObject params = new JSONObject();
        JSONObject jObjct = new JSONObject();
        try {
            jObjct.put("transid", selectedSeats123.getTransactionId());
            jObjct.put("cinemacode", selectedSeats123.getCinemaId());
            jObjct.put("sessionid",
                    selectedSeats123.getSessionId());
            Gson gsn = new Gson();
            JSONArray jsonAray = new JSONArray(gsn.toJson(selectedSeats));
            Pvrlog.write("==seats==", gsn.toJson(selectedSeats) + "");
            Pvrlog.write("==seats=sel=", gsn.toJson(selectedSeats123.getSeats()).toString());
            jObjct.put("seats", jsonAray);
            // params is only written to the log; the request body is hashMap, whose reserve value
            // is the same JSON as text.
            params.put("reserve", jObjct);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<>();
        hashMap.put("reserve", jObjct.toString());

        // Adds qr YES when the booking came from a scan, as marked by PCApplication.FromScan.
        if (!TextUtils.isEmpty(PCApplication.FromScan)) {
            hashMap.put("qr", "YES");

        }
        Pvrlog.write("PARAMS is::", hashMap.toString().replace("\\", ""));
        Pvrlog.write("JSON PARAMS is::", params.toString().replace("\\", ""));

        VolleyHelper.postRequestVolley(SeatSelectionForCancellation.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int code) {
                try {
                    // The dialog is closed before the response is parsed, so a parse failure still
                    // leaves the screen usable.
                    if (progressDialog != null) {
                        DialogClass.dismissDialog(progressDialog);
                    }
                    Gson gson1 = new Gson();
                    ReserveSeatResponse customResponce = gson1.fromJson(response, ReserveSeatResponse.class);
                    // On success, fc true leads to the food screen with the food price, otherwise
                    // straight to the ticket summary, and the is_food preference records which
                    // one.
                    if (customResponce.getStatus().equalsIgnoreCase("Success")) {
                        Intent intent;
                        if (customResponce.getData().getFc() != null && customResponce.getData().getFc()) {
                            PCApplication.getPreference().putBoolean("is_food", true);
                            intent = new Intent(SeatSelectionForCancellation.this.currentContext, GrabABiteActivity.class);
                            intent.putExtra("from", "pcSeat");
                            intent.putExtra("fnbPrice", customResponce.getData().getFnbPrice());
                        } else {
                            PCApplication.getPreference().putBoolean("is_food", false);
                            intent = new Intent(SeatSelectionForCancellation.this.currentContext, TicketSpecification.class);
                        }
                        try {
                            Bundle bdl = new Bundle();
                            bdl.putString("name", "Show Time : " + showtime + " - " + txtSelectedSeat.getText().toString());
                            FirebaseEvent.hitEvent(PCTimer.context, "Book_Step_2_Seatlayout", bdl);
                        } catch (Exception e) {
                            //  ignore
                        }

                        Clevertaphit(selectedSeats123, customResponce);


                        System.out.println("CinemaName"+cinemaName+"jhfkr"+ ShowSelectionLayout.mdate);

                        PCApplication.Donation = "";
                        PaymentIntentData tickInfo = new PaymentIntentData();
                        // setIsnotFood is set only when fc is explicitly false; a null fc leaves
                        // the default.
                        if (customResponce.getData().getFc() != null && customResponce.getData().getFc() == false)
                            tickInfo.setIsnotFood(true);
                        tickInfo.setCinemaID(cinemaID);
                        tickInfo.setShowID(showID);
                        tickInfo.setName(cinemaName);
                        tickInfo.setTransactionID(transactionId);
                        tickInfo.setDate(ShowSelectionLayout.mdate);

                        // The booking id is turned into text by concatenation, so a null id
                        // becomes "null".
                        tickInfo.setBookingID(customResponce.getData().getBookingId() + "");
                        tickInfo.setPaymentType(paymentType);
                        tickInfo.setSessionActive(true);

                        if (selectedSeats != null) {
                            tickInfo.setSelectedSeats(selectedSeats.size());
                        }

                        intent.putExtra("ticket_booking_details", tickInfo);
                        intent.putExtra("activity_name", "soundlikeplan");
                        startActivity(intent);
                    } else {
                        DialogClass.dismissDialog(progressDialog);
                        Integer code1 = customResponce.getCode();
                        String msg = customResponce.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code1, msg, SeatSelectionForCancellation.this.currentContext, progressDialog, errorLayout, SeatSelectionForCancellation.this, paymentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();


                    new PCOkDialog(SeatSelectionForCancellation.this, PCTimer.context.getString(R.string.something_wrong), PCTimer.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();

                }


            }

            @Override
            public void requestEndedWithError(final VolleyError volleyError, int requestCode) {
                // On 401 or 403 the token is refreshed and the same JSON, with the same
                // transaction id, is sent again.
                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED
                            || volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSuccess) {
                                if (isSuccess) {
                                    DialogClass.dismissDialog(progressDialog);
                                    bookSeatRequest(jsonObject);
                                } else {
                                    ErrorViewHandler.serverErrorDialog(volleyError, errorLayout, currentContext,
                                            null, SeatSelectionForCancellation.this, progressDialog);
                                }
                            }
                        }, currentContext);

                    } else {
                        DialogClass.dismissDialog(progressDialog);
                        ErrorViewHandler.serverErrorDialog(volleyError,
                                errorLayout, currentContext, null, SeatSelectionForCancellation.this,
                                progressDialog);
                    }
                } else {
                    DialogClass.dismissDialog(progressDialog);
                    ErrorViewHandler.serverErrorDialog(volleyError,
                            errorLayout, currentContext, null, SeatSelectionForCancellation.this,
                            progressDialog);
                }
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, PCApi.RESERVE_SEAT, hashMap, 1, "reserve", progressDialog);
    }

    /**
     * All reserve requests, including token-refresh retries, go through this method.
     */
    private void bookSeatRequest(String jsonObject) {
        bookSeat(jsonObject);
    }

    /* Calculate Area Rate and showing the details */

    private void calculatePrice() {
        // Text is rebuilt from scratch on each call, in pick order.
        txtSelectedSeat.setText("");
        // With picks the PAY button is clickable, white and uses the bright arrow; with none it is
        // half-transparent white (#80ffffff) and unclickable.
        if (noOfSeatsSelected.size() > 0) {
            btnContinue.setClickable(true);
            btnContinue.setTextColor(Color.parseColor("#ffffff"));
            btnContinue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_bright, 0);
            txtSelectedSeat.setText("");
            // Singular for one seat: "1 Seat Selected", else "3 Seats Selected".
            if (noOfSeatsSelected.size() == 1)
                btitem.setText(noOfSeatsSelected.size() + " Seat Selected");
            else
                btitem.setText(noOfSeatsSelected.size() + " Seats Selected");

        } else {
            btnContinue.setClickable(false);
            btnContinue.setTextColor(Color.parseColor("#80ffffff"));
            btnContinue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right, 0);
            txtSelectedSeat.setText("No Seats Selected");
            btitem.setText("");
        }

        // seatList gets one span per listed seat, and its size becomes the counter.
        List<Spannable> seatList = new ArrayList<>();
        float sum = 0f;
        SpannableString sp = null;
        // The total is added as BigDecimal from the text of the running float: prices 150.00 and
        // 200.50 give 150.0, then 350.5.
        BigDecimal totalPrice = new BigDecimal(0);
        for (int i = 0; i < noOfSeatsSelected.size(); i++) {
            try {
                SeatTagData tag = noOfSeatsSelected.get(i);

                Price prices = priceMap.get(tag.getC());
                // Wheelchair and companion seats get a Flaticon glyph before the name in purple
                // #800080, other seats plain in #333333; a comma goes before every name except
                // when the text is still empty.
                if (tag.getSt() == 1) {

                    if (txtSelectedSeat.getText().toString().equalsIgnoreCase("")) {
                        String text = "\uf101 " + tag.getSn();
                        sp = new SpannableString(text);
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtSelectedSeat.append(sp);
                    } else {
                        String text = ",\uf101 " + tag.getSn();
                        sp = new SpannableString(text);
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtSelectedSeat.append(sp);
                    }
                } else if (tag.getSt() == 2) {
                    if (txtSelectedSeat.getText().toString().equalsIgnoreCase("")) {
                        String text = "\uf102 " + tag.getSn();
                        sp = new SpannableString(text);
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtSelectedSeat.append(sp);
                    } else {
                        String text = ",\uf102 " + tag.getSn();
                        sp = new SpannableString(text);
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtSelectedSeat.append(sp);

                    }
                } else {
                    if (txtSelectedSeat.getText().toString().equalsIgnoreCase("")) {
                        String text = tag.getSn();
                        sp = new SpannableString(text);
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtSelectedSeat.append(sp);
                    } else {
                        String text = "," + tag.getSn();
                        sp = new SpannableString(text);
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtSelectedSeat.append(sp);
                    }
                }
                seatList.add(sp);
                // The area label ends up showing the description of the last listed seat's price.
                txtSeletedArea.setText(prices.getDescription());
                // If the price is missing, the exception is thrown one line earlier, so that seat
                // is listed and counted but not priced.
                totalPrice = new BigDecimal(String.valueOf(sum)).add(new BigDecimal(prices.getPrice()));
                sum = totalPrice.floatValue();
            } catch (Exception e) {
                PCLog.i(TAG, "==" + e.getMessage());
            }

        }


        // With no picks the total is 0; the number is formatted by
        // Util.removeTrailingZeroFormater.
        btnContinue.setText("PAY " + getString(R.string.currency) + " " + Util.removeTrailingZeroFormater(totalPrice.floatValue()));
        seatCounter.setText(Integer.toString(seatList.size()));
        // price_val takes the float value of the total, which the analytics calls read.
        price_val = totalPrice.floatValue();
    }

    /**
     * Whole amounts drop the decimals and others keep them: 150.0 gives "150", 150.5 gives
     * "150.5".
     */
    private String convertShowPrice(float f) {
        float payableAmount = f;
        if (payableAmount == Math.floor(payableAmount)) {
            // Integer
            return Integer.toString((int) payableAmount);
        } else {
            // Float
            return Float.toString(payableAmount);
        }
    }

    /**
     * Refresh lets the couple-recliner notice appear again and reloads the layout, clearing all
     * picks.
     */
    @Override
    public void onRefereshClick() {
        coupol_seat = 0;
        getSeatLayout(cinemaID, showID, screenId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /* Show the small seat layout popup */
    private void ShowSeats() {


        final LayoutInflater layoutInflater =

                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new popup view, marker and popup window are created on every call.
        popupView = layoutInflater
                .inflate(R.layout.seat_layout_small, (ViewGroup) findViewById(R.id.small_seat));
        move_view = popupView.findViewById(R.id.move_view);

        // After the mini-map has been dismissed once, the marker starts at the top-left, unless a
        // saved position below overrides it.
        if (flag_count == 1) {
            move_view.setX(0.0F);
            move_view.setY(0.0F);
        }

        llSeatLayout_small = (LinearLayout) popupView.findViewById(R.id.llSeatlayout);
        llRowname_small = (LinearLayout) popupView.findViewById(R.id.llRowName);


        llRowname_small.removeAllViews();
        llSeatLayout_small.removeAllViews();
        System.out.println(posX + "<ejej>" + posY);
        // A saved position is applied only when posX or posY is positive.
        if (posX > 0 || posY > 0) {
            move_view.setX(posX);
            move_view.setY(posY);
        }
        try {
            // Redraws from noOfRows_small so current picks show in blue; before any layout has
            // loaded the list is null, the exception is ignored and the popup stays empty.
            drowColumSmall(noOfRows_small, llSeatLayout_small);
        } catch (Exception e) {

        }


        show_seat = new PopupWindow();
        show_seat.setContentView(popupView);
        show_seat.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        show_seat.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        // Placed at a fixed 50, 410 px offset from the top-left of the window.
        show_seat.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, 50, 410);
        show_seat.update();


    }


    /* Create Shows Layout */
    void createShows(ArrayList<ShowDao> shows) {

        System.out.println("ShowsSize-->" + shows.size());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llshowTab1.removeAllViews();
        final ArrayList<View> viewList = new ArrayList<View>();
        // Each show with status other than 0 gets a tab; the tab at currentShowIndex is
        // highlighted and scrolled into view.
        for (int i = 0; i < shows.size(); i++) {
            if (shows.get(i).getStatus() != 0) {
                View view = inflater.inflate(R.layout.show_tab, null);
                final LinearLayout firstTab = (LinearLayout) view.findViewById(R.id.firstTab);
                PCTextView textShowStatus = (PCTextView) view.findViewById(R.id.textShowStatus);
                PCTextView textTime = (PCTextView) view.findViewById(R.id.textTime);
                ShowClickHandler.changeColor(textShowStatus, textTime, firstTab, shows.get(i));
                view.setTag(shows.get(i));

                if (i == currentShowIndex) {
                    ShowClickHandler.changeHover(textShowStatus, textTime, firstTab);
                    focusOnView(view);
                }
                llshowTab1.addView(view);

                viewList.add(view);

                // The tab's time text is captured so a tap can set showtime for the later
                // analytics.
                String timing = "";
                try {
                    timing = textTime.getText().toString();
                } catch (Exception e) {
                    //ignore
                }

                final String finalData = timing;

                // A tap on a status-3 show only shows the house-full overlay and highlights the
                // tab; any other status hides the overlay, switches show, updates the offer views
                // and reloads the layout.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        showtime = finalData;
                        // Asks the parent to give focus to the tapped tab.
                        view1.getParent().requestChildFocus(view1, view1);

                        ShowDao shows = (ShowDao) view1.getTag();
                        if (shows.getStatus() != 3) {
                            houseFullView.setVisibility(View.GONE);

                            focusOnView(view1);

                            for (View v : viewList) {
                                LinearLayout firstTab = (LinearLayout) v.findViewById(R.id.firstTab);
                                PCTextView textShowStatus = (PCTextView) v.findViewById(R.id.textShowStatus);
                                PCTextView textTime = (PCTextView) v.findViewById(R.id.textTime);
                                ShowDao showDao = (ShowDao) v.getTag();
                                ShowClickHandler.previousTextColor(textShowStatus, textTime, showDao.getColorCode(), firstTab);
                            }

                            LinearLayout firstTab1 = (LinearLayout) view1.findViewById(R.id.firstTab);
                            PCTextView textShowStatus1 = (PCTextView) view1.findViewById(R.id.textShowStatus);
                            PCTextView textTime1 = (PCTextView) view1.findViewById(R.id.textTime);
                            ShowClickHandler.changeHover(textShowStatus1, textTime1, firstTab1);

                            showID = shows.getShowId();
                            screenId = shows.getSn();
                             et_text = shows.getEt();
                            // Bundling gets the show's flag directly, so its result does not
                            // depend on is_bundle_ba being updated first.
                            Bundling(shows.isBa());
                            is_bundle_ba= shows.isBa();

                            getSeatLayout(cinemaID, showID, screenId);

                            if (et_text != null && !et_text.equalsIgnoreCase("")) {
                                etText.setVisibility(View.VISIBLE);
                                etText.setText("Show end time approx " + et_text);
                            }
                        } else {
                            houseFullView.setVisibility(View.VISIBLE);

                            // An empty listener makes the overlay clickable, so taps stop there
                            // instead of reaching the seat map.
                            houseFullView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            focusOnView(view1);
                            for (View v : viewList) {
                                LinearLayout firstTab = (LinearLayout) v.findViewById(R.id.firstTab);
                                PCTextView textShowStatus = (PCTextView) v.findViewById(R.id.textShowStatus);
                                PCTextView textTime = (PCTextView) v.findViewById(R.id.textTime);
                                ShowDao showDao = (ShowDao) v.getTag();
                                ShowClickHandler.previousTextColor(textShowStatus, textTime, showDao.getColorCode(), firstTab);
                            }

                            LinearLayout firstTab1 = (LinearLayout) view1.findViewById(R.id.firstTab);
                            PCTextView textShowStatus1 = (PCTextView) view1.findViewById(R.id.textShowStatus);
                            PCTextView textTime1 = (PCTextView) view1.findViewById(R.id.textTime);
                            ShowClickHandler.changeHover(textShowStatus1, textTime1, firstTab1);
                        }

                    }
                });
            }

        }

    }


    /**
     * Posted so the tab has its final position; (left + right − width) / 2 centres it. A tab at
     * 900 to 1100 in a 1000 px strip scrolls to 500, placing its centre mid-strip.
     */
    private final void focusOnView(final View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final int left = view.getLeft();
                final int right = view.getRight();

                final int scrollViewWidth = session_scrool.getWidth();

                int scrollPosition = (left + right - scrollViewWidth) / 2;

                session_scrool.smoothScrollTo(scrollPosition, 0);
            }
        });
    }


    /**
     * Confirmation for a wheelchair pick (companion text for any other type); "Change Seat" closes
     * it, while "Confirm Seat" applies the couple, buddy and ten-seat rules as setClick does and
     * then marks and records the seat.
     */
    private void buttonClicked(Activity activity, final TextView button, final int num1, final int num2) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.ticket_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        final SeatTagData tag = (SeatTagData) button.getTag();
        TextView msgText = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView title = (PCTextView) dialog.findViewById(R.id.titleText);
        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setVisibility(View.VISIBLE);

        PCTextView cancel = (PCTextView) dialog.findViewById(R.id.no);

        if (tag.getSt() == 1) {
            title.setText("Are you sure you want to book a Wheelchair-friendly seat?");
            msgText.setText("Please do not book it if you are not on a wheelchair. You may be requested to move to accommodate.");
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            icon.setImageResource(R.drawable.hc_icon);
        } else {
            title.setText("Are you sure you want to book a Companion seat?");
            msgText.setText("You have selected a Wheelchair Companion Seat. You may be requested to move to accommodate.");
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            icon.setImageResource(R.drawable.ic_caf);
        }
        cancel.setText("Change Seat");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        PCTextView ok = (PCTextView) dialog.findViewById(R.id.yes);
        ok.setText("Confirm Seat");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // hc_seat is set before the checks, so it stays true even if a rule below refuses
                // the pick.
                hc_seat = true;
                if (tag.getCos() && coupol_seat == 0) {
                    coupol_seat = 1;
                    DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, "These are couple recliners.");
                }
                if (select_buddy) {
                    DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, messahe_text);
                } else {
                    if (selectedSeats.size() < 10) {
                        if (select_buddy && tag.getBu()) {
                            DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, messahe_text);
                        } else if (selectedSeats.size() > 0 && tag.getBu()) {
                            DialogClass.alertDialog(SeatSelectionForCancellation.this.currentContext, messahe_text);

                        } else {
                            // Same dual update as in setClick: tag and mini-map cell both become
                            // status 3.
                            tag.setS(3);
                            if (noOfRows_small.size() > 0)
                                noOfRows_small.get(num1).getS().get(num2).setS(3);
                            if (tag.getSt() == 1) {
                                button.setText("");
                                button.setBackgroundResource(R.drawable.ic_hcseaty);
                            } else if (tag.getSt() == 2) {
                                button.setText("");
                                button.setBackgroundResource(R.drawable.ic_campy);
                            } else if (tag.getSt() == 3) {
                                button.setText("");
                                button.setBackgroundResource(R.drawable.buddyw);
                            } else {
                                button.setBackgroundResource(R.drawable.ic_selected);
                                button.setTextColor(getResources().getColor(R.color.white));
                            }
                            addSelectedSeats(tag, button, num1, num2);

                        }
                    } else {
                        DialogClass.alertDialog(
                                SeatSelectionForCancellation.this.currentContext,
                                getString(R.string.max_seat_msz));
                    }
                }
                // The dialog closes whether or not the pick went through.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation for releasing a wheelchair seat: "NO" closes it; "YES" releases the tapped seat
     * and then every picked wheelchair and companion seat recorded in selectedSeats1.
     */
    private void removeHC(Activity activity, final TextView button, final int num1, final int num2) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.ticket_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");

        final SeatTagData tag = (SeatTagData) button.getTag();
        TextView msgText = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView title = (PCTextView) dialog.findViewById(R.id.titleText);
        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setVisibility(View.VISIBLE);
        PCTextView cancel = (PCTextView) dialog.findViewById(R.id.no);

        title.setText("Are you sure you want to remove a Wheelchair and Companion seat?");
        msgText.setText("If you will remove wheelchair then corresponding Companion seat will be remove also.");
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        icon.setImageResource(R.drawable.hc_icon);
        cancel.setText("NO");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        PCTextView ok = (PCTextView) dialog.findViewById(R.id.yes);
        ok.setText("YES");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmed wheelchair seat is set back to state 2 and drawn with the
                // booked-seat icons.
                tag.setS(2);
                System.out.println("Handicaped" + tag.getHc());
                if (tag.getSt() == 1) hc_seat = false;
                else if (tag.getSt() == 2) ca_seat = false;
                else if (tag.getSt() == 3) select_buddy = false;

                if (tag.getSt() == 1) {
                    button.setText("");
                    button.setBackgroundResource(R.drawable.ic_hco_green);
                } else if (tag.getSt() == 2) {
                    button.setText("");

                    button.setBackgroundResource(R.drawable.ic_cao_green);
                } else if (tag.getSt() == 3) {
                    button.setText("");
                    button.setBackgroundResource(R.drawable.buddy);
                } else {
                    button.setBackgroundResource(R.drawable.ic_fill);
                    button.setTextColor(getResources().getColor(R.color.black));
                }

                // Keeps the mini-map cell in step with the released seat, as setClick does.
                if (noOfRows_small.size() > 0)// keep the mini map in sync
                    noOfRows_small.get(num1).getS().get(num2).setS(2);
                removeSelectedSeats(tag);

                // Also release every wheelchair and companion seat picked so far
                for (int i = 0; i < selectedSeats1.size(); i++) {
                    System.out.println("selectedSeats1--->" + selectedSeats1.get(i).getSt());
                    // flag_hc is true while the loop runs and reset after it.
                    flag_hc = true;
                    if (selectedSeats1.get(i).getSt() == 1 || selectedSeats1.get(i).getSt() == 2) {
                        // The tag is read back from the stored view, since selectedSeats1 holds
                        // the view, not the tag.
                        SeatTagData tag = (SeatTagData) selectedSeats1.get(i).getSeatView().getTag();
                        tag.setS(2);
                        System.out.println("Handicaped" + tag.getHc());
                        if (tag.getSt() == 1) hc_seat = false;
                        else if (tag.getSt() == 2) ca_seat = false;
                        else if (tag.getSt() == 3) select_buddy = false;

                        if (tag.getSt() == 1) {
                            selectedSeats1.get(i).getSeatView().setText("");
                            selectedSeats1.get(i).getSeatView().setBackgroundResource(R.drawable.ic_hco_green);
                        } else if (tag.getSt() == 2) {
                            selectedSeats1.get(i).getSeatView().setText("");
                            selectedSeats1.get(i).getSeatView().setBackgroundResource(R.drawable.ic_cao_green);
                        } else if (tag.getSt() == 3) {
                            selectedSeats1.get(i).getSeatView().setText("");
                            selectedSeats1.get(i).getSeatView().setBackgroundResource(R.drawable.buddy);
                        } else {

                            selectedSeats1.get(i).getSeatView().setBackgroundResource(R.drawable.ic_fill);
                            selectedSeats1.get(i).getSeatView().setTextColor(getResources().getColor(R.color.black));
                        }

                        // Uses the row and cell indices saved by addSelectedSeats to reset the
                        // matching mini-map cell.
                        if (noOfRows_small.size() > 0)// keep the mini map in sync
                            noOfRows_small.get(selectedSeats1.get(i).getNum1()).getS().get(selectedSeats1.get(i).getNum2()).setS(2);
                        removeSelectedSeats(tag);
                    }
                }
                flag_hc = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Offer label and remove link are shown only when the screen was opened with the bundle and
     * the show allows it; otherwise the selected-count text is shown.
     */
    public void Bundling(boolean val) {
        if (is_bundle&&val) {
            tvOffer.setVisibility(View.VISIBLE);
            tvRemove.setVisibility(View.VISIBLE);
            llOffer_remove.setVisibility(View.VISIBLE);
            btitem.setVisibility(View.GONE);
        } else {
            tvOffer.setVisibility(View.GONE);
            tvRemove.setVisibility(View.GONE);
            llOffer_remove.setVisibility(View.GONE);
            btitem.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the layout's terms text with each '|' turned into a line break, "A|B" becoming two
     * lines; both buttons only close the dialog.
     */
    public void showATDialog(final Context con, String msgText) {


        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.atinfo_dialoge);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView msg = (PCTextView) dialog.findViewById(R.id.message);

        PCTextView cross = (PCTextView) dialog.findViewById(R.id.cross);
        msg.setText(msgText.replaceAll("\\|", "\n"));
        PCTextView close = (PCTextView) dialog.findViewById(R.id.close);
        ImageView logot = (ImageView) dialog.findViewById(R.id.logot);
        close.setText("ACCEPT");
        logot.setVisibility(View.GONE);
        cross.setText("T&C");
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }


    /**
     * Sends seat-detail analytics after a reservation succeeds; any failure, such as an
     * unparseable date or missing price, is printed and the event is skipped.
     */
    public void Clevertaphit(SelectedSeats seats, ReserveSeatResponse customResponce) {
        try {
            PCApplication.mname = mname;
            // The session page address is built from the city, the movie name with spaces as
            // hyphens ("The Movie" becomes "The-Movie") and the movie id.
            PCApplication.murl = "https://www.movies.example/moviesessions/" + PCApplication.getPreference().getString("selectedCityName") + "/" + mname.replaceAll(" ", "-") + "/" + PCShowSelectionActivity.movieId;
            PCApplication.mid = PCShowSelectionActivity.movieId;
            HashMap<String, Object> chargeDetails =
                    new HashMap<String, Object>();

            SharePreference sharePreference = new SharePreference(this);
            chargeDetails.put(CleverTapAPIClass.LOCATION_CITY, sharePreference.getString("selectedCityName"));
            if (!TextUtils.isEmpty(PCShowSelectionActivity.movieId)) {
                chargeDetails.put(CleverTapAPIClass.MOVIE_ID, PCShowSelectionActivity.movieId);
                chargeDetails.put(CleverTapAPIClass.URL, "https://www.movies.example/moviesessions/" + PCApplication.getPreference().getString("selectedCityName") + "/" + mname.replaceAll(" ", "-") + "/" + PCShowSelectionActivity.movieId);

            } else {
                chargeDetails.put(CleverTapAPIClass.MOVIE_ID, "");
                chargeDetails.put(CleverTapAPIClass.URL, "");
            }

            chargeDetails.put(CleverTapAPIClass.MOVIE, mname);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
            // The show date and time text is converted with Util.GetDate between the two patterns
            // and then parsed with the target pattern.
            Date date = dateFormat.parse(Util.GetDate("yyyy-MM-dd hh:mm aa", "yyyy/dd/MM HH:mm:ss", PCShowSelectionActivity.date_time + " " + showtime));
            if (PCShowSelectionActivity.date_time != null) {

                chargeDetails.put(CleverTapAPIClass.MOVIE_DATE_time, date);
            } else {
                chargeDetails.put(CleverTapAPIClass.MOVIE_DATE_time, date);
            }

            // Uses the price of the last picked seat's code for the seat-format field.
            Price prices = priceMap.get(Key_data);
            chargeDetails.put(CleverTapAPIClass.MOVIE_SHOW_TIME, date);
            chargeDetails.put(CleverTapAPIClass.SEAT_FORMAT, prices.getDescription());
            if (!TextUtils.isEmpty(PCApplication.mimage)) {
                chargeDetails.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
                chargeDetails.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);
            }
            chargeDetails.put(CleverTapAPIClass.SCREEN_ID, screenId);
            chargeDetails.put(CleverTapAPIClass.SESSION_ID, seats.getSessionId());
            chargeDetails.put(CleverTapAPIClass.CINEMA, cinemaName);
            chargeDetails.put(CleverTapAPIClass.CINEMA_CODE, cinemaID);
            chargeDetails.put(CleverTapAPIClass.SEAT_AVAILABILITY, shows.get(currentShowIndex).getAs());
            chargeDetails.put(CleverTapAPIClass.NUMBER_OF_SEATS, selectedSeats.size());
            // Per-seat amount is the total divided by the number of picks: 350.5 over 2 seats
            // gives 175.25.
            chargeDetails.put(CleverTapAPIClass.PER_SEAT_AMOUNT, price_val / selectedSeats.size());
            chargeDetails.put(CleverTapAPIClass.TICKET_AMOUNT, price_val);
            chargeDetails.put(CleverTapAPIClass.BOOKING_ID, customResponce.getData().getBookingId());
            chargeDetails.put(CleverTapAPIClass.TRANSACTION_ID, transactionId);
            CleverTapAPIClass.pushEvent(SeatSelectionForCancellation.this, chargeDetails, CleverTapAPIClass.SEATDETAILS);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Request code 2005 is the one DataSend uses; when the cancellation screen returns OK, this
     * screen also returns OK and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2005) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Opens the cancellation screen with cinema, show, date, payment type and pick count, the old
     * booking id when a show change is pending, and the picked seat names as cancelSeats, waiting
     * for a result under code 2005.
     */
    void DataSend(String cancelSeats) {
        Intent intent = new Intent(SeatSelectionForCancellation.this.currentContext, TicketSpecification_Cancellation.class);
        PaymentIntentData tickInfo = new PaymentIntentData();
        tickInfo.setCinemaID(cinemaID);
        tickInfo.setShowID(showID);
        tickInfo.setName(cinemaName);
        tickInfo.setDate(ShowSelectionLayout.mdate);
        // booking_id is taken from PCApplication.ShowChange only when it is present and non-empty;
        // a parse failure leaves the booking id unset.
        try {
            if (!TextUtils.isEmpty(PCApplication.ShowChange)) {
                JSONObject sb = new JSONObject(PCApplication.ShowChange);
                if (!TextUtils.isEmpty(sb.getString("booking_id"))) {
                    tickInfo.setBookingID(sb.getString("booking_id") + "");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tickInfo.setPaymentType(paymentType);
        tickInfo.setSessionActive(true);

        if (selectedSeats != null) {
            tickInfo.setSelectedSeats(selectedSeats.size());
        }

        intent.putExtra("ticket_booking_details", tickInfo);
        intent.putExtra("activity_name", "soundlikeplan");
        intent.putExtra("cancelSeats", cancelSeats);
        startActivityForResult(intent,2005);
    }


}
