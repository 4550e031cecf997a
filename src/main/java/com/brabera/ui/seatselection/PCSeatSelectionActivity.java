/*
 * Runs the seat-picking screen for one cinema show: it requests the seat layout, draws it as rows
 * of seat cells beside a row-label column, mirrors it in a popup mini-map, and tracks the seats
 * the user picks, their count and their total price. Seat clicks go through setClick, or a
 * wheelchair confirmation dialog, into addSelectedSeats and removeSelectedSeats, which keep
 * several selection lists in the same index order and call calculatePrice after each change. The
 * Continue button leads, sometimes through a confirmation dialog, to initTrans. Its success sets
 * transactionId and a session timer, then calls ClickData, which sends the reservation through
 * bookSeat and opens the food or ticket screen. The layout response must arrive first, because
 * priceMap and noOfRows_small come from it, and choosing another show tab clears the selection and
 * loads that show's layout.
 */
package com.brabera.ui.seatselection;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.brabera.sessiontimer.PCTimerBroadCast;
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
import com.brabera.ui.sfmc.SFMCEvents;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.ui.tickets.TicketSpecification;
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

/**
 * Implementing ViewRefreshListener lets the error view call onRefereshClick, which clears the
 * couple-seat notice flag and requests the seat layout again for the current show.
 */
public class PCSeatSelectionActivity extends PCBaseActivity implements ViewRefreshListener {
    public static final String TAG = "PCSeatSelectionAcitvity";
    /**
     * The plain views are the full seat grid and its row-label column, filled by drowColum and
     * addRowName. The _small views belong to the mini-map popup and are looked up again on every
     * ShowSeats call, because each call inflates a new popup view.
     */
    LinearLayout llSeatLayout, llRowname, llSeatLayout_small, llRowname_small, llOffer_remove;
    ScrollView outerScroll;
    HorizontalScrollView llHorizontalScroll;
    /**
     * Holds the same row list that drowColum drew, assigned after each layout load. Selection code
     * writes seat states into it by row and column index, so the mini-map redrawn by ShowSeats
     * shows the current picks.
     */
    private List<Row> noOfRows_small;
    /**
     * Static, so it is shared with other screens; onResume restarts this activity with its
     * original intent whenever the value is nonzero and sets it back to 0.
     */
    public static int countvVal = 0;
    /**
     * Price code of the seat most recently added in addSelectedSeats; Clevertaphit uses it as the
     * key into priceMap to report the seat format.
     */
    String Key_data = "";
    /**
     * Filled from each layout response and keyed by a seat's c value; addSelectedSeats and
     * calculatePrice both look up prices here, so it must be loaded before any seat is added.
     */
    Map<String, Price> priceMap;
    private String paymentType;
    /**
     * popupView is the mini-map content and move_view its position marker; the scroll listener
     * added in getSeat moves the marker, and posX/posY keep its last position so a rebuilt popup
     * can restore it.
     */
    private View popupView;
    private View move_view;
    private PopupWindow show_seat;
    int posX = 0, posY = 0;
    /**
     * flag_count becomes 1 once a touch-up has closed the mini-map, after which ShowSeats puts the
     * marker back at the origin before applying any saved position. toast_count is only declared
     * here.
     */
    int flag_count = 0, toast_count = 0;
    /**
     * hc_count and ca_count count selected wheelchair (st 1) and companion (st 2) seats. hc_count1
     * and ca_count1 start as the number of free seats of those types seen while drawing, and
     * change in the opposite direction on select and deselect. coupol_seat makes the
     * couple-recliner notice appear once.
     */
    int coupol_seat = 0, hc_count1 = 0, ca_count1 = 0, hc_count = 0, ca_count = 0;
    /**
     * Message from the layout response's bm field, shown whenever the buddy-seat rules block a
     * selection.
     */
    String messahe_text = "";

    ArrayList<ShowDao> shows;
    String showID, cinemaName, cinemaID, showtime;
    /**
     * Index into shows for the show being viewed; the intent default of -1 would make every
     * shows.get(currentShowIndex) call throw, so callers must pass a valid index.
     */
    int currentShowIndex;
    String et_text = "";
    String mname = "";
    TextView txtSelectedSeat, seatCounter;

    TextView txtSelectedPrice;
    /**
     * selectedSeats (the reservation payload), noOfSeatsSelected (tag data used for display and
     * price) and selectedSeatsdbox are appended together and trimmed together at the same index,
     * so they stay in the same order. selectedSeats1 is appended at the same time and is walked by
     * removeHC.
     */
    ArrayList<Seat> selectedSeats = new ArrayList<>();
    ArrayList<SeatHC> selectedSeats1 = new ArrayList<>();
    ArrayList<SeatHC> selectedSeatsdbox = new ArrayList<>();
    ArrayList<SeatTagData> noOfSeatsSelected = new ArrayList<>();
    boolean select_buddy = false;
    /**
     * hc_seat decides whether a companion seat may be taken without a matching wheelchair pick.
     * hc_seat1 and flag_hc1 record that the drawn layout contains a free wheelchair seat. flag_hc
     * is true only while removeHC is clearing linked seats.
     */
    boolean hc_seat = false, hc_seat1 = false;
    boolean ca_seat = false, flag_hc = false, flag_hc1 = false;
    /**
     * Total of the current selection as last worked out by calculatePrice; the add-to-cart
     * analytics, the booking event and the per-seat amount in Clevertaphit all read it.
     */
    double price_val = 0.0;
    ProgressDialog progressDialog;
    PCTextView tvOffer, tvRemove, disabled_view, companion_view, buddy_view, btitem, tvSocial_distanc;
    PCTextView Previous_selected;
    RelativeLayout errorLayout, houseFullView;
    String transactionId;
    /**
     * Both are created only after initTrans succeeds; onResume registers the receiver again when
     * both exist, and onPause unregisters it.
     */
    PCTimerBroadCast pcTimerBroadCast;
    IntentFilter filter;
    PCTextView txtSeletedArea;
    HorizontalScrollView session_scrool;
    PCTextView textShowStatus1, textShowStatus2, textShowStatus3, textTime1, textTime2, textTime3, btnContinue, etText, hc_message;
    LinearLayout llshowTab1;
    /**
     * bm and tm take the cancellation texts from the layout response; color1 to color3 hold the
     * show colour codes that initShowsHeader uses to restore unselected tabs.
     */
    String bm = "", tm = "", color1, color2, color3, datecinema = "";
    Activity currentContext;
    /**
     * Seat names passed in by the caller; occupied seats whose name is in this list are drawn with
     * the green or previous-selected icons, and a non-empty list shows the matching legend.
     */
    ArrayList<String> seats_n;
    Integer screenId;
    /**
     * is_bundle comes from the intent and is_bundle_ba from the chosen show; getSeat asks for the
     * bundle layout only when both are true.
     */
    boolean is_bundle = false;
    boolean is_bundle_ba = false;
    int seat_size=0;
    boolean ismembers=false;
    CardView cancel_message;

    ImageButton shadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_selection);
        currentContext = this;
        NotifyVisitorEvent.showInAppNoti(this);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Seat_Selection_Screen);
        // The extra is read only while the applyuseroffer preference is false; getSeat and the
        // remove-offer dialog write that preference, so once the offer is declined later launches
        // start without it.
        if(getIntent().hasExtra("is_bundle")) {
            if (!PCApplication.getPreference().getBoolean("applyuseroffer"))
                is_bundle = getIntent().getBooleanExtra("is_bundle", is_bundle);
        }

        if(getIntent().hasExtra("ismembers")){
            ismembers=true;
        }

        // The index, cinema, show list and optional seat list must all be present before the
        // show-specific fields below are read from shows.
        currentShowIndex = getIntent().getIntExtra("currentShowIndex", -1);
        cinemaID = getIntent().getStringExtra("cinemaID");
        cinemaName = getIntent().getStringExtra("cinemaName");
        shows = getIntent().getParcelableArrayListExtra("showList");
        seats_n = getIntent().getStringArrayListExtra("seatList");
        if (getIntent().getStringExtra("mname") != null)
            mname = getIntent().getStringExtra("mname");
        paymentType = getIntent().getStringExtra("paymentType");
        if(getIntent().hasExtra("seat_size"))
            seat_size= getIntent().getIntExtra("seat_size", 0);
        // Show id, screen number, bundle flag and end-time text are copied into fields because tab
        // clicks later replace them with another show's values.
        showID = shows.get(currentShowIndex).getShowId();
        screenId = shows.get(currentShowIndex).getSn();
        is_bundle_ba = shows.get(currentShowIndex).isBa();
        et_text = shows.get(currentShowIndex).getEt();
        // Timer durations are zeroed so values from an earlier transaction do not carry over;
        // initTrans sets them again from its response.
        PCConstants.ET = 0;
        PCConstants.AT = 0;
        // init must run first because initHeader, getSeatLayout and createShows all write into
        // views it looks up; the layout request is asynchronous, so the grid is filled later in
        // its callback.
        init();
        initHeader();
        getSeatLayout(cinemaID, showID, screenId);
        PCLog.i(TAG, "start activity");
        createShows(shows);

        // Continue stays inactive until calculatePrice finds at least one selected seat and makes
        // it clickable.
        btnContinue.setClickable(false);
        if (et_text != null && !et_text.equalsIgnoreCase("")) {
            etText.setVisibility(View.VISIBLE);
            etText.setText("Show end time approx " + et_text);
        }


        // Payload for the seat-page visit event; showtime stored here is later used for the
        // booking event label and the show date in Clevertaphit.
        JSONObject obj = new JSONObject();
        try {
            obj.put("movie name", PCShowSelectionActivity.mname);
            obj.put("cinema name", cinemaName);
            obj.put("show time", shows.get(currentShowIndex).getShowTime());
            obj.put("show date", ShowSelectionLayout.mdate);
            showtime = shows.get(currentShowIndex).getShowTime();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NotifyVisitorEvent.hit(this, NotifyVisitorEvent.visitSeatPage, obj);
        // The offer banner and remove link replace the seat-count text, so exactly one of the two
        // areas is visible.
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

    private void init() {
        tvSocial_distanc = findViewById(R.id.tvSocial_distanc);
        llshowTab1 = findViewById(R.id.llshowTab1);
        etText = findViewById(R.id.etText);
        hc_message = findViewById(R.id.hc_message);
        disabled_view = findViewById(R.id.disabled_view);
        companion_view = findViewById(R.id.companion_view);
        buddy_view = findViewById(R.id.buddy);
        txtSeletedArea = findViewById(R.id.txtArea);
        errorLayout = findViewById(R.id.erroLayout);
        houseFullView = findViewById(R.id.houseFullView);
        txtSelectedSeat = findViewById(R.id.txtSelectedSeat);
        txtSelectedPrice = findViewById(R.id.txtSelectedPrice);
        txtSelectedPrice.setVisibility(View.GONE);
        seatCounter = findViewById(R.id.seatCounter);
        llSeatLayout = findViewById(R.id.llSeatlayout);
        llRowname = findViewById(R.id.llRowName);
        outerScroll = findViewById(R.id.outerScroll);
        llHorizontalScroll = findViewById(R.id.llHorizontalScroll);
        session_scrool = findViewById(R.id.rl);
        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setClickable(false);
        btitem = findViewById(R.id.btitem);
        Previous_selected = findViewById(R.id.Previous_selected);
        // The previous-selection legend appears only when the caller passed a non-empty seat list.
        if (seats_n != null && seats_n.size() > 0) {
            Previous_selected.setVisibility(View.VISIBLE);
        }



        cancel_message=findViewById(R.id.cancel_message);
        // Opens the cancellation terms popup, built with PCTimer.context, which getSeat points at
        // this activity once a layout has loaded.
        cancel_message.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                GoogleAnalyitics.setGAEventName(currentContext, "Now with Cancellation", "Now with Cancellation", mname);
                PopupWindow pop = customToolTip(PCTimer.context);
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                pop.showAsDropDown(v);
            }
        });
        // Any touch other than a release (press or move) builds and shows the mini-map if it is
        // not already open; a release closes it and sets flag_count. Returning false leaves the
        // event for the scroll view, so scrolling still works.
        outerScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP){
                    if (show_seat!=null){
                        if (show_seat.isShowing()){
                            show_seat.dismiss();
                            flag_count=1;
                        }
                    }
                }else{
                    if (show_seat!=null){
                        if (!show_seat.isShowing()){
                            ShowSeats();
                        }
                    }else{
                        ShowSeats();
                    }
                }
                return false;
            }
        });
        // Same mini-map handling as the vertical scroll view, so touches on the horizontal
        // scroller also open and close the popup.
        llHorizontalScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP){
                    if (show_seat!=null){
                        if (show_seat.isShowing()){
                            show_seat.dismiss();
                            flag_count=1;
                        }
                    }
                }else{
                    if (show_seat!=null){
                        if (!show_seat.isShowing()){
                            ShowSeats();
                        }
                    }else{
                        ShowSeats();
                    }
                }
                return false;
            }
        });
        tvOffer = findViewById(R.id.tvOffer);
        tvRemove = findViewById(R.id.tvRemove);
        llOffer_remove = findViewById(R.id.llOffer_remove);
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemoveDialog(PCSeatSelectionActivity.this);
            }
        });


        // Requires a network connection and at least one selected seat before starting the booking
        // path; otherwise it shows the connectivity handler or an alert.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VolleyHelper.isConnected(currentContext)) {
                    if (selectedSeats.size() > 0) {
                        seatchangecondition();

                    } else {
                        DialogClass.alertDialog(PCSeatSelectionActivity.this,"Please select at least one seat\n");

                    }
                } else {
                    VolleyHelper.buttonClicked(PCTimer.context, null);
                }
            }
        });
    }

    /**
     * Any picked seat with st 4 triggers a confirmation dialog first; otherwise the transaction
     * starts at once.
     */
    public void seatchangecondition(){
        if (is_dbox()){
            dboxClicked();

        }else{
            apihit();
        }
    }

    /**
     * Scans every selected entry and returns true if any has st 4; an empty selection returns
     * false.
     */
    public boolean is_dbox(){
        boolean is_dbox = false;
        for (int i = 0; i <selectedSeatsdbox.size() ; i++) {
            if (selectedSeatsdbox.get(i).getSt()==4) {
                is_dbox = true;
            }
        }
        return is_dbox;
    }


    /******
     * Api hit
     *********/
    public void apihit() {
        // initTrans is asynchronous, so the analytics below are sent straight away with the
        // current price_val and seat count, not after the transaction succeeds; errors building
        // the JSON are ignored.
        initTrans(cinemaID, showID, screenId);
        GoogleAnalyitics.setGAEventName(currentContext, "Book Step 3", "Pay - After Seat Selected", "Pay");
        FaceBookEvent.logAddedToCartEvent(PCTimer.context, cinemaName, showID, "TICKET", "INR", price_val);
        try {
            JSONObject fbjson = new JSONObject();
            fbjson.put("id", showID);
            fbjson.put("name", cinemaName);
            fbjson.put("currency", "INR");
            fbjson.put("category", "TICKET");
            fbjson.put("qty", selectedSeats.size());
            fbjson.put("price", price_val);
            GoogleAnalyitics.setGAFEventName(PCTimer.context, "", fbjson, "addToCart");
        } catch (Exception e) {

        }

    }
    /**********
     * popingdialog box change
     ********/
    private void dboxClicked() {
        // Built on PCTimer.context. The button labelled Change Seat only closes the dialog and
        // keeps the selection; the one labelled Confirm Seat starts the transaction through
        // apihit.
        final Dialog alertDialog = new Dialog(PCTimer.context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setTitle("");
        // set the custom dialog components - text, image and button
        TextView Message = (PCTextView) alertDialog.findViewById(R.id.message);
        PCTextView btndelete = (PCTextView) alertDialog.findViewById(R.id.delete);
        String textmessage = getResources().getString(R.string.dbox_dialog);
        Message.setText(textmessage);
        btndelete.setAllCaps(true);
        btndelete.setText("Change Seat");
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        PCTextView btncancel = (PCTextView) alertDialog.findViewById(R.id.cancel);
        btncancel.setText("Confirm Seat");
        btncancel.setAllCaps(true);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apihit();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /********************************************************
     * API Call - Start a transaction for the selected show
     *************************************************/
    void initTrans(final String cinemaID, final String showId, final Integer screenId) {
        // cdate is the default toString of the current Date, and screenid is the show's screen
        // number converted to text.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("screenid", String.valueOf(screenId));
        params.put("cdate", String.valueOf(Calendar.getInstance().getTime()));
        try {
            // During a show change, the booking_id from the stored JSON is sent as oldBookingId; a
            // parse failure or missing key is only printed, and the request goes on without it.
            if (!TextUtils.isEmpty(PCApplication.ShowChange)) {
                JSONObject showChange = new JSONObject(PCApplication.ShowChange);
                if (!TextUtils.isEmpty(showChange.getString("booking_id"))) {
                    params.put("oldBookingId", showChange.getString("booking_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ismembers) {
            params.put("isMembersDay", "YES");
        } else {
            params.put("isMembersDay", "NO");
        }
        // Endpoint is INIT_TRANS followed by cinema id, a slash and show id; the progress dialog
        // is handed to the Volley helper along with the request.
        String url = PCApi.INIT_TRANS + cinemaID + "/" + showId;
        progressDialog = DialogClass.getProgressDialog(currentContext, "", "Please wait..");
        Pvrlog.write("==seat url==", url);

        VolleyHelper.postRequestVolley(PCSeatSelectionActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String data, int requestCode) {
                Pvrlog.write("==seat response==", data);
                try {
                    JSONObject result = new JSONObject(data);
                    // Success needs both the numeric code and a result text of Success, compared
                    // without case; anything else goes to the shared API error handler.
                    if (result.optInt("code") == PCConstants.SUCCESS_CODE && result.getString("result").equalsIgnoreCase("Success")) {
                        transactionId = result.getJSONObject("output").getString("transid");
                        // Response et and at are minutes. AT becomes (et - at) minutes and ET
                        // becomes at minutes, both in milliseconds; for example et 10 and at 8
                        // give AT = 120000 and ET = 480000.
                        PCConstants.AT = result.getJSONObject("output").getInt("et") * 60 * 1000
                                - result.getJSONObject("output").getInt("at") * 60 * 1000;
                        PCConstants.ET = result.getJSONObject("output").getInt("at") * 60 * 1000;
                        // Any running counter and timer are stopped and the counter reset before a
                        // new timer starts, so only the timer for this transactionId is running.
                        ErrorViewHandler.stopCounter();
                        PCTimer.stopTimer();
                        PCConstants.timerCounter = 0;
                        PCTimer.startTimer(PCConstants.ET, PCConstants.AT, cinemaID, transactionId, paymentType, null, false);
                        pcTimerBroadCast = new PCTimerBroadCast(errorLayout, PCSeatSelectionActivity.this, cinemaID,
                                transactionId, paymentType, null);
                        filter = new IntentFilter("com.brabera.TimerBroadCast");
                        // The receiver created from the new transaction is registered here;
                        // onPause and onResume then unregister and register it again as the screen
                        // leaves and returns.
                        registerReceiver(pcTimerBroadCast, filter);

                        Bundle trans_clik = new Bundle();
                        trans_clik.putString("cinemacode", cinemaID);
                        trans_clik.putString("transid", transactionId);
                        trans_clik.putString("showid", showID);
                        FirebaseEvent.hitEvent(PCSeatSelectionActivity.this, FirebaseEvent.SEAT_LAY, trans_clik);
                        // The reservation starts only from this success path, because ClickData
                        // needs the transactionId set just above.
                        ClickData();
                    } else {
                        Integer code = result.optInt("code");
                        String msg = result.getString("msg");
                        PCApiErrorHandler.handleErrorMessage(code, msg, currentContext, progressDialog, errorLayout, PCSeatSelectionActivity.this, paymentType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PCOkDialog okDialog = new PCOkDialog(currentContext, currentContext.getString(R.string.something_wrong), currentContext.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    okDialog.show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                /*--------------------handling server error-------------------------*/
                NetworkResponse errorResponse = error.networkResponse;
                // On 401 or 403 it asks AuthUtil for a fresh token; if one is made, the progress
                // dialog is closed and initTrans runs again with the same arguments, otherwise the
                // server error dialog is shown. Other errors go straight to that dialog.
                if (errorResponse != null && (errorResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || errorResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenGenrated) {
                            if (isTokenGenrated) {
                                DialogClass.dismissDialog(progressDialog);
                                initTrans(cinemaID, showId, screenId);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, currentContext, null, PCSeatSelectionActivity.this, progressDialog);
                            }
                        }
                    }, currentContext);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, currentContext, null, PCSeatSelectionActivity.this, progressDialog);
                }
            }
        }, url, params, Request.Method.POST, "init_trans", progressDialog);
    }

    /********
     * Logs the selected seats and sends the reserve request
     ********/
    public void ClickData() {
        // Integer.parseInt throws for a non-numeric showID; the catch at the end only prints it,
        // so in that case no reservation request is sent.
        try {
            SelectedSeats seats = new SelectedSeats();
            seats.setSeats(selectedSeats);
            seats.setCinemaId(cinemaID);
            seats.setTransactionId(transactionId);
            seats.setSessionId(Integer.parseInt(showID));

            // The Flurry event gets the live selectedSeats list as one of its values.
            Map flurryParams = new HashMap<>();
            flurryParams.put("cinemaID", cinemaID);
            flurryParams.put("cinemaName", cinemaName);
            flurryParams.put("select_seats", selectedSeats);
            FlurryAgent.logEvent("view_seat_layout", flurryParams);

            Bundle seat_clik = new Bundle();
            seat_clik.putString("cinemacode", cinemaID);
            seat_clik.putString("transid", transactionId);
            // Booking ids are joined with commas and no leading comma, so seats with ids A1 and A2
            // give "A1,A2".
            String seatBookingIds = "";
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (i == 0) {
                    seatBookingIds = seatBookingIds + selectedSeats.get(i).getSeatBookingId();
                } else {
                    seatBookingIds = seatBookingIds + "," + selectedSeats.get(i).getSeatBookingId();
                }
            }
            seat_clik.putString("seatBookingId", seatBookingIds);
            FirebaseEvent.hitEvent(this, FirebaseEvent.SEAT_SEL, seat_clik);

            // The payload goes to bookSeat as a Gson JSON string, and bookSeat parses it back into
            // SelectedSeats.
            String reqData = new Gson().toJson(seats);
            bookSeatRequest(reqData);
            PCLog.i(TAG, "=====" + reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******** using navigate remove offer layout *****************/
    public void RemoveDialog(Context context) {
        // Yes clears both bundle flags, swaps the offer banner for the seat-count text, sets
        // applyuseroffer and reloads the layout; since is_bundle is now false, getSeat requests it
        // with bundle=false.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_offer_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView tv_go_back = dialog.findViewById(R.id.tvGoBack);
        PCTextView tvYesRemove = dialog.findViewById(R.id.tvYesRemove);

        tvYesRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                is_bundle = false;
                is_bundle_ba = false;
                tvOffer.setVisibility(View.GONE);
                tvRemove.setVisibility(View.GONE);
                llOffer_remove.setVisibility(View.GONE);
                btitem.setVisibility(View.VISIBLE);
                PCApplication.getPreference().putBoolean("applyuseroffer", true);
                getSeatLayout(cinemaID, showID, screenId);
            }
        });
        tv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets up the title bar: back finishes the screen, location and search are hidden, and the
     * snapshot button captures the seat grid.
     */
    private void initHeader() {
        ImageButton btnBack = findViewById(R.id.navigationBtn);
        shadow=findViewById(R.id.shadow);
        ImageButton btnLocation = findViewById(R.id.locationBtn);
        ImageButton btnSearch = findViewById(R.id.searchBtn);
        ImageButton btnSnapShot=findViewById(R.id.btnSnapShot);

        PCTextView tvTitle = findViewById(R.id.title);
        TextView tvSubTitle = findViewById(R.id.subTitle);

        btnSnapShot.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnLocation.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        btnBack.setImageResource(R.drawable.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PCSeatSelectionActivity.this.finish();

            }
        });
        Util.applyLetterSpacing(tvTitle, mname,
                PCConstants.LETTER_SPACING);
        tvSubTitle.setText(cinemaName);
        shadow.setVisibility(View.GONE);

        btnSnapShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full content size of the scroll view's child is used, so the capture
                // includes the parts of the grid scrolled out of sight.
                Bitmap bitmap=getBitmapFromView(outerScroll,outerScroll.getChildAt(0).getHeight(),outerScroll.getChildAt(0).getWidth());
                shareDialog(PCSeatSelectionActivity.this,bitmap);
            }
        });
    }

    /**
     * Draws the view's background, or plain white when it has none, then the view itself, onto a
     * new ARGB bitmap of the given size; Bitmap.createBitmap throws if either size is zero.
     */
    private Bitmap getBitmapFromView(@NonNull View v, int height, int width) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable =v.getBackground();
        if (bgDrawable!=null) {
            bgDrawable.draw(c);
        }   else{
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }

    /**
     * Shows movie, cinema, show time and the captured grid in a dialog; the static movie name,
     * image and date come from the show selection screen.
     */
    private void shareDialog(Context context, Bitmap bitmap) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_dialogue);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ImageView imgMovie=dialog.findViewById(R.id.imgMovie);
        ImageView ivClose=dialog.findViewById(R.id.ivClose);
        ImageView ivShareImg=dialog.findViewById(R.id.ivShareImg);
        PCTextView tvShareImg=dialog.findViewById(R.id.tvShareImg);
        PCTextView tvMovieName=dialog.findViewById(R.id.tvMovieName);
        PCTextView tvTheatre=dialog.findViewById(R.id.tvTheatre);
        PCTextView tvTime=dialog.findViewById(R.id.tvTime);
        ConstraintLayout screenLayout=dialog.findViewById(R.id.screenLayout);


        tvMovieName.setText(PCShowSelectionActivity.mname);
        tvTheatre.setText(cinemaName);
        tvTime.setText(shows.get(currentShowIndex).getShowTime()+", "+ ShowSelectionLayout.mdate);
        ImageLoader.getInstance().displayImage(PCShowSelectionActivity.mImage, imgMovie, PCApplication.landingRectangleImageOption);
        ivShareImg.setImageBitmap(bitmap);


        tvShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share button, close icon and poster are hidden before screenLayout is
                // captured, so they do not appear in the shared image; the dialog is then closed.
                view.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
                imgMovie.setVisibility(View.GONE);
                Bitmap bitmap1=getBitmapFromView(screenLayout,screenLayout.getHeight(),screenLayout.getWidth());
                share(bitmap1);
                dialog.dismiss();
            }
        });


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Saves the bitmap to the device image store with the title Seat, then hands the returned
     * content URI to a system share chooser as an image stream.
     */
    private void share(Bitmap bitmap){
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Seat", null));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Star App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent,"hello"));
    }


    /**
     * Builds a full-screen, focusable popup from the seat-toast layout; a tap anywhere on it or on
     * the cross closes it, and the terms link opens PrivacyActivity with isFrom 2 before closing.
     */
    public PopupWindow customToolTip(Context context) {
        final  PopupWindow popup = new PopupWindow(context);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent2));
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        final View contentView = layoutInflater.inflate( R.layout.custom_seat_toast, null, false);
        PCTextView tv=contentView.findViewById( R.id.text );
        PCTextView cross=contentView.findViewById( R.id.cross );
        PCTextView close=contentView.findViewById( R.id.close );
        PCTextView teams_text=contentView.findViewById( R.id.terms_text );
        Util.setSpanableUnderLine("View Terms & Conditions",context,teams_text);
        popup.setFocusable(true);
        contentView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        } );
        teams_text.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent(getApplicationContext(), PrivacyActivity.class);
                about.putExtra("isFrom", 2);
                startActivity(about);
                popup.dismiss();
            }
        } );
        cross.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        } );
        cross.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        } );
        popup.setWidth( ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight( ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setContentView(contentView);
        return popup;

    }

    /**
     * Shows the custom seat-toast layout as a long toast at the bottom right with fixed offsets;
     * tapping its terms link opens PrivacyActivity and cancels the toast.
     */
    public void makeToast(View v, String text) {
        v.getRight();
        v.getTop();
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate( R.layout.custom_seat_toast, (ViewGroup) this.findViewById( R.id.toast_layout_root ) );
        layout.setBackgroundResource( R.drawable.ic_bgtool );
        PCTextView tv = layout.findViewById( R.id.text );
        PCTextView teams = layout.findViewById( R.id.terms_text );
        Util.setSpanableUnderLine( "View Terms & Conditions", PCTimer.context, teams );
        Toast toast = new Toast(getApplicationContext());
        for (int i = 0; i < 100; i++) {
            toast.setGravity( Gravity.BOTTOM | Gravity.RIGHT, 15, 400 );
            toast.setDuration( Toast.LENGTH_LONG );
            toast.setView( layout );
            toast.show();
        }
        teams.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent( getApplicationContext(), PrivacyActivity.class );
                about.putExtra( "isFrom", 2 );
                startActivity( about );
                toast.cancel();
            }
        } );
    }
    /**
     * Plain long toast shown 200 px above the bottom, centred horizontally.
     */
    public void startToast(String msg) {

        final Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }


    /**
     * Fills up to three fixed tabs with shows starting at currentShowIndex; for example, 5 shows
     * with index 3 leave remainingSize 2, so two tabs are shown and the third is hidden.
     */
    private void initShowsHeader(ArrayList<ShowDao> shows) {
        try {

            textShowStatus1 = findViewById(R.id.textShowStatus1);
            textShowStatus2 = findViewById(R.id.textShowStatus2);
            textShowStatus3 = findViewById(R.id.textShowStatus3);
            textTime3 = findViewById(R.id.textTime3);
            textTime2 = findViewById(R.id.textTime2);
            textTime1 = findViewById(R.id.textTime1);

            LinearLayout llTabLayout1 = findViewById(R.id.firstTab);
            LinearLayout llTabLayout2 = findViewById(R.id.secondTab);
            LinearLayout llTabLayout3 = findViewById(R.id.thirdTab);

            // When remainingSize is 0 or less, no branch runs and the tabs keep no show tag.
            int remainingSize = shows.size() - currentShowIndex;
            if (remainingSize == 1) {
                llTabLayout1.setVisibility(View.VISIBLE);
                llTabLayout1.setTag(shows.get(currentShowIndex));

                llTabLayout2.setVisibility(View.GONE);
                llTabLayout3.setVisibility(View.GONE);
                llTabLayout1.setBackgroundColor(Color.parseColor("#2F2F2F"));
                color1 = shows.get(currentShowIndex).getColorCode();
                ShowClickHandler.changeColor(textShowStatus1, textTime1, llTabLayout1, shows.get(currentShowIndex));
            } else if (remainingSize == 2) {
                llTabLayout1.setVisibility(View.VISIBLE);
                llTabLayout1.setTag(shows.get(currentShowIndex));
                color1 = shows.get(currentShowIndex).getColorCode();
                llTabLayout2.setVisibility(View.VISIBLE);
                llTabLayout2.setTag(shows.get(currentShowIndex + 1));
                color2 = shows.get(currentShowIndex + 1).getColorCode();
                llTabLayout3.setVisibility(View.GONE);
                ShowClickHandler.changeColor(textShowStatus1, textTime1, llTabLayout1, shows.get(currentShowIndex));
                ShowClickHandler.changeColor(textShowStatus2, textTime2, llTabLayout2, shows.get(currentShowIndex + 1));
            } else if (remainingSize >= 3) {

                ShowClickHandler.changeColor(textShowStatus1, textTime1, llTabLayout1, shows.get(currentShowIndex));
                ShowClickHandler.changeColor(textShowStatus2, textTime2, llTabLayout2, shows.get(currentShowIndex + 1));
                ShowClickHandler.changeColor(textShowStatus3, textTime3, llTabLayout3, shows.get(currentShowIndex + 2));
                llTabLayout1.setVisibility(View.VISIBLE);
                llTabLayout1.setTag(shows.get(currentShowIndex));
                llTabLayout2.setVisibility(View.VISIBLE);
                llTabLayout2.setTag(shows.get(currentShowIndex + 1));
                llTabLayout3.setVisibility(View.VISIBLE);
                llTabLayout3.setTag(shows.get(currentShowIndex + 2));

                color1 = shows.get(currentShowIndex).getColorCode();

                color2 = shows.get(currentShowIndex + 1).getColorCode();

                color3 = shows.get(currentShowIndex + 2).getColorCode();
            }
            ShowClickHandler.changeHover(textShowStatus1, textTime1, llTabLayout1);
            // Each tab click resets the other two tabs to their stored colours, highlights itself,
            // copies the show stored in its tag into the current-show fields, reloads the layout
            // and shows or hides the end-time line.
            llTabLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowClickHandler.previousTextColor(textShowStatus2, textTime2, color2, llTabLayout2);
                    ShowClickHandler.previousTextColor(textShowStatus3, textTime3, color3, llTabLayout3);
                    ShowClickHandler.changeHover(textShowStatus1, textTime1, llTabLayout1);

                    ShowDao selected = (ShowDao) llTabLayout1.getTag();

                    showID = selected.getShowId();
                    screenId = selected.getSn();
                    is_bundle_ba = selected.isBa();
                    et_text = selected.getEt();


                    getSeatLayout(cinemaID, showID, screenId);
                    if (et_text != null && !et_text.equalsIgnoreCase("")) {
                        etText.setVisibility(View.VISIBLE);
                        etText.setText("Show end time approx " + et_text);
                    } else {
                        etText.setVisibility(View.GONE);
                    }
                }
            });

            llTabLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShowClickHandler.previousTextColor(textShowStatus1, textTime1, color1, llTabLayout1);
                    ShowClickHandler.previousTextColor(textShowStatus3, textTime3, color3, llTabLayout3);
                    ShowClickHandler.changeHover(textShowStatus2, textTime2, llTabLayout2);

                    ShowDao selected = (ShowDao) llTabLayout2.getTag();

                    showID = selected.getShowId();
                    screenId = selected.getSn();
                    et_text = selected.getEt();
                    is_bundle_ba = selected.isBa();
                    getSeatLayout(cinemaID, showID, screenId);

                    if (et_text != null && !et_text.equalsIgnoreCase("")) {
                        etText.setVisibility(View.VISIBLE);
                        etText.setText("Show end time approx " + et_text);
                    } else {
                        etText.setVisibility(View.GONE);
                    }
                }
            });
            llTabLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShowClickHandler.previousTextColor(textShowStatus1, textTime1, color1, llTabLayout1);
                    ShowClickHandler.previousTextColor(textShowStatus2, textTime2, color2, llTabLayout2);
                    ShowClickHandler.changeHover(textShowStatus3, textTime3, llTabLayout3);


                    ShowDao selected = (ShowDao) llTabLayout3.getTag();

                    showID = selected.getShowId();
                    screenId = selected.getSn();
                    et_text = selected.getEt();
                    is_bundle_ba = selected.isBa();
                    getSeatLayout(cinemaID, showID, screenId);

                    if (et_text != null && !et_text.equalsIgnoreCase("")) {
                        etText.setVisibility(View.VISIBLE);
                        etText.setText("Show end time approx " + et_text);

                    } else {
                        etText.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /********************************************************
     * API Call - To Get seat layout for selected cinema and show
     *************************************************/
    void getSeat(String cinemaID, final String id, final Integer screenId) {
        // The bundle flag and the applyuseroffer preference are set together, so the preference
        // records whether the offer layout was requested this time.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("screenid", String.valueOf(screenId));
        params.put("cdate", String.valueOf(Calendar.getInstance().getTime()));
        if(is_bundle_ba && is_bundle){
            params.put("bundle", "true");
            PCApplication.getPreference().putBoolean("applyuseroffer",false);
        }else {
            params.put("bundle", "false");
            PCApplication.getPreference().putBoolean("applyuseroffer",true);
        }
        String url = PCApi.GET_SEAT_LAYOUT + cinemaID + "/" + id;
        // The grid and every selection list and counter are cleared before the request, so
        // switching shows never keeps seats picked for another show.
        llRowname.removeAllViews();
        llSeatLayout.removeAllViews();

        // The pay button shows only the currency until calculatePrice adds a total.
        btnContinue.setText("PAY " + getString(R.string.default_currency));
        btitem.setText("");
        // The icon font is applied to the selected-seat text so the special characters
        // calculatePrice puts before wheelchair and companion seats render from it.
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "Flaticon.ttf");

        txtSelectedSeat.setText("No Seats Selected");
        txtSelectedSeat.setTypeface(iconFont);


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
        progressDialog = DialogClass.getProgressDialog(currentContext, "", "Please wait..");
        Pvrlog.write("==seat url==", url);

        VolleyHelper.postRequestVolley(PCSeatSelectionActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String data, int requestCode) {
                String response = data;
                Pvrlog.write("==seat response==", response);
                Gson gson = new Gson();
                boolean isJsonInvalid;
                // The first parse only tests the JSON; a syntax or state error shows the generic
                // dialog, and only valid text is parsed again below.
                try {
                    gson.fromJson(response, SeatLayout.class);
                    isJsonInvalid = false;
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    isJsonInvalid = true;
                }
                if (isJsonInvalid) {
                    PCOkDialog okDialog = new PCOkDialog(currentContext, currentContext.getString(R.string.something_wrong), currentContext.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    okDialog.show();
                } else {
                    try {
                        SeatLayout seatLayout = gson.fromJson(response, SeatLayout.class);

                        // Success needs a Success status, compared without case, plus the success
                        // code; other responses go to the shared error handler.
                        if (seatLayout.getStatus().equalsIgnoreCase("Success") && seatLayout.getCode() == PCConstants.SUCCESS_CODE) {
                            // The cancellation card is shown only when the layout allows it and no
                            // show change is in progress.
                            if (seatLayout.getData().getCa_a() && TextUtils.isEmpty(PCApplication.ShowChange)) {
                                cancel_message.setVisibility( View.VISIBLE );
                                bm = seatLayout.getData().getCa_bm();
                                tm = seatLayout.getData().getCa_tm();
                            }else{
                                cancel_message.setVisibility( View.GONE );
                            }
                            /******  visible invisible the Social Distanceing message using seat layout response **************/
                            if (seatLayout.getData().isSde()){
                                tvSocial_distanc.setVisibility( View.VISIBLE );
                            }else{
                                tvSocial_distanc.setVisibility( View.GONE );
                            }
                            // Selection lists are cleared again here, just before new seats
                            // (including any preselected ones) are added while drawing.
                            selectedSeats.clear();
                            selectedSeats1.clear();
                            selectedSeatsdbox.clear();
                            messahe_text = seatLayout.getData().getBm();

                            List<Row> noOfRows = seatLayout.getData().getRows();

                            if (seatLayout.getData().getHcm().equalsIgnoreCase("")) {
                                hc_message.setVisibility(View.GONE);
                            } else {
                                hc_message.setVisibility(View.VISIBLE);
                                hc_message.setText(seatLayout.getData().getHcm());
                            }

                            if (seatLayout.getData().getHc()) {
                                disabled_view.setVisibility(View.VISIBLE);
                                companion_view.setVisibility(View.VISIBLE);
                            } else {
                                disabled_view.setVisibility(View.GONE);
                                companion_view.setVisibility(View.GONE);
                            }
                            if (seatLayout.getData().getBu()) {
                                buddy_view.setVisibility(View.VISIBLE);
                            } else {
                                buddy_view.setVisibility(View.GONE);
                            }
                            // Later dialogs and the cancellation tooltip are built on
                            // PCTimer.context, so it is pointed at this activity here.
                            PCTimer.context = PCSeatSelectionActivity.this;
                            // A transaction id already carried by the layout response replaces the
                            // current one and is reported as a layout event.
                            if (seatLayout.getData().getTransId() != null) {

                                transactionId = seatLayout.getData().getTransId();

                                Bundle trans_clik = new Bundle();
                                trans_clik.putString("cinemacode", cinemaID);
                                trans_clik.putString("transid", transactionId);
                                trans_clik.putString("showid", showID);
                                FirebaseEvent.hitEvent(PCSeatSelectionActivity.this, FirebaseEvent.SEAT_LAY, trans_clik);
                            }

                            // Must be set before drowColum, because seats with state 3 are added,
                            // and priced, while they are drawn.
                            priceMap = seatLayout.getData().getPriceList();

                            if (noOfRows.size() > 0) {
                                drowColum(noOfRows, llSeatLayout);
                                // The mini-map list is the same object as the drawn rows, so
                                // writing seat states through it also changes the row data.
                                noOfRows_small = noOfRows;
                                // Posted so it runs after layout: it scrolls to the bottom and
                                // horizontally to (left + right) / 2, for example 540 for a
                                // scroller from 0 to 1080, then adds a scroll listener that moves
                                // the mini-map marker.
                                outerScroll.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int left = llHorizontalScroll.getLeft();
                                        int right = llHorizontalScroll.getRight();
                                        outerScroll.scrollTo(0, outerScroll.getBottom());
                                        llHorizontalScroll.scrollTo((left + right) / 2, 0);
                                        outerScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                                            @Override
                                            public void onScrollChanged() {
                                                outerScroll.getScrollX();
                                                int scrollY = outerScroll.getScrollY();
                                                int scrollH = llHorizontalScroll.getScrollX();
                                                llHorizontalScroll.getScrollY();
                                                // keep the mini-map marker in step with the scrolled seat layout
                                                if (move_view != null) {
                                                    // The marker follows the horizontal scroll only
                                                    // while it would stay inside the popup: with a 300
                                                    // px popup and a 60 px marker, scrollH 100 moves it
                                                    // to 100, but scrollH 250 leaves it where it was.
                                                    if (scrollH < popupView.getWidth() - move_view.getWidth()) {
                                                        move_view.setX(scrollH);
                                                        posX = scrollH;
                                                    } else if (scrollH == 0) {
                                                        move_view.setX(-move_view.getWidth());
                                                        posX = -move_view.getWidth();
                                                    }
                                                    if (scrollY < popupView.getHeight() - move_view.getHeight()) {
                                                        move_view.setY(scrollY);
                                                        posY = scrollY;
                                                    } else if (scrollY == 0) {
                                                        move_view.setX(-move_view.getHeight());
                                                        posY = -move_view.getHeight();
                                                    }
                                                }

                                            }
                                        });
                                    }
                                });
                            }
                            // A non-empty terms text from the layout is shown in the accept dialog
                            // each time a layout loads.
                            if (seatLayout.getData().getTnc() != null && !seatLayout.getData().getTnc().equalsIgnoreCase("")) {
                                showATDialog(currentContext, seatLayout.getData().getTnc());
                            }
                        } else {
                            Integer code = seatLayout.getCode();
                            String msg = seatLayout.getMessage();
                            PCApiErrorHandler.handleErrorMessage(code, msg, currentContext, progressDialog, errorLayout, PCSeatSelectionActivity.this, paymentType);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                /*--------------------handling server error-------------------------*/
                NetworkResponse errorResponse = error.networkResponse;
                // Same token-refresh handling as initTrans, but the retry reloads the layout
                // through getSeatLayout with the same ids.
                if (errorResponse != null && (errorResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || errorResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenGenrated) {
                            if (isTokenGenrated) {
                                DialogClass.dismissDialog(progressDialog);
                                getSeatLayout(cinemaID, id, screenId);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, currentContext, null, PCSeatSelectionActivity.this, progressDialog);
                            }
                        }
                    }, currentContext);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, currentContext, null, PCSeatSelectionActivity.this, progressDialog);
                }
            }
        }, url, params, Request.Method.POST, "getseat", progressDialog);

    }

    /**
     * The only entry point for layout requests in this activity; all callers go through here into
     * getSeat.
     */
    private void getSeatLayout(String cinemaID, String showID, Integer screenId) {
        getSeat(cinemaID, showID, screenId);
    }

    /************************************************************/

    private void drowColumSmall(List<Row> cinemaSeatsArr, LinearLayout linearLayout) {
        // Mini-map version of drowColum: rows with seats become strips of small cells, and rows
        // without seats become 10 dp bands in the row's colour; it closes the progress dialog when
        // done.
        linearLayout.removeAllViews();
        String selected_Area = "";
        for (int i = 0; i < cinemaSeatsArr.size(); i++) {

            Row data = cinemaSeatsArr.get(i);
            List<S> sData = data.getS();

            if (sData.size() > 0) {
                LinearLayout innerlLinearLayout = new LinearLayout(currentContext);
                innerlLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                innerlLinearLayout.setLayoutParams(lllp);
                linearLayout.addView(innerlLinearLayout);
                drowRowSmall(innerlLinearLayout, sData, selected_Area);
            } else {

                selected_Area = data.getN();
                RelativeLayout rl = new RelativeLayout(currentContext);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        Util.convertDpToPixel(10,currentContext));

                rl.setLayoutParams(lp1);
                if (data.getC() != null) {
                    String color=data.getC();
                    // The colour is accepted with or without a leading hash, so "FF0000" is parsed
                    // as "#FF0000".
                    if (color.contains("#"))
                        rl.setBackgroundColor(Color.parseColor(color));
                    else
                        rl.setBackgroundColor(Color.parseColor("#"+color));
                }

                LinearLayout node = new LinearLayout(currentContext);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
                node.setGravity(Gravity.CENTER_VERTICAL);
                node.setOrientation(LinearLayout.HORIZONTAL);
                node.setLayoutParams(lp2);
                Util.convertDpToPixel(1,currentContext);

                rl.addView(node);

                linearLayout.addView(rl);
            }
        }

        if (progressDialog != null) {
            DialogClass.dismissDialog(progressDialog);
        }
    }

    /**
     * Each cell is a 10 by 10 pixel button with a 1 dp margin. Cells with a booking id are
     * coloured by seat state (1 fill, 3 blue, 2 red, other transparent); cells without one are
     * transparent spacers, so columns line up with the full grid.
     */
    private void drowRowSmall(LinearLayout linearLayout, List<S> cinemaLstArr, String area) {

        for (int i = 0; i < cinemaLstArr.size(); i++) {
            S data = cinemaLstArr.get(i);

            if (data.getB() != null && !data.getB().equals("")) {
                ImageButton btn = new ImageButton(currentContext);
                btn.setBackgroundColor(Color.WHITE);
                LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(10, 10);
                int px =Util.convertDpToPixel(1,this);

                params.setMargins(px, px, px, px);
                btn.setLayoutParams(params);
                if (data.getS() == 1) {
                    btn.setImageResource(R.drawable.ic_fill);
                } else if (data.getS() == 3) {
                    btn.setBackgroundColor(getResources().getColor(R.color.spi_blue));

                } else if (data.getS() == 2) {
                    btn.setImageResource(R.drawable.ic_fill_red);
                } else {
                    btn.setBackgroundColor(Color.TRANSPARENT);
                }

                linearLayout.addView(btn);
            } else {
                ImageButton btn = new ImageButton(currentContext);
                LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(10, 10);
                btn.setLayoutParams(params);
                int px = Util.convertDpToPixel(1,this);

                params.setMargins(px, px, px, px);
                btn.setBackgroundColor(Color.TRANSPARENT);
                linearLayout.addView(btn);
            }
        }
    }

    /**
     * Adds a 20 dp row label to the mini-map column; the empty variant keeps the column aligned
     * with header bands.
     */
    private void addRowNameSmall(String rowName, boolean isEmpty) {

        if (isEmpty) {
            TextView rowNameView = new TextView(currentContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Util.convertDpToPixel(20,currentContext));
            rowNameView.setGravity(Gravity.CENTER);

            rowNameView.setLayoutParams(params);
            llRowname_small.addView(rowNameView);
        } else {
            TextView rowNameView = new TextView(currentContext);
            rowNameView.setTextSize(14f);
            rowNameView.setTextColor(Color.parseColor("#767373"));
            FontClass.sethelveticaNeueBold(rowNameView);

            LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Util.convertDpToPixel(20,currentContext));

            int px = Util.convertDpToPixel(1,currentContext);
            rowNameView.setGravity(Gravity.CENTER);

            params.setMargins(0, px, 0, px);
            rowNameView.setLayoutParams(params);
            rowNameView.setText(rowName);
            llRowname_small.addView(rowNameView);
        }
    }

    /**
     * For every row with seats it adds a row label and a horizontal strip drawn by drowRow with
     * the row index. A row without seats becomes a 25 dp area header with arrows and the area
     * name, plus a blank label. The progress dialog is closed at the end.
     */
    private void drowColum(List<Row> cinemaSeatsArr, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        // Each header row updates selected_Area, so every seat drawn after it is tagged with that
        // area; seats before the first header get an empty area.
        String selected_Area = "";
        for (int i = 0; i < cinemaSeatsArr.size(); i++) {

            Row data = cinemaSeatsArr.get(i);
            List<S> sData = data.getS();

            if (sData.size() > 0) {
                // Every grid row adds exactly one label, so the label column and the seat grid
                // keep the same number of rows.
                addRowName(data.getN(), false);
                LinearLayout innerlLinearLayout = new LinearLayout(currentContext);
                innerlLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                innerlLinearLayout.setLayoutParams(lllp);
                linearLayout.addView(innerlLinearLayout);
                drowRow(innerlLinearLayout, sData, selected_Area, i);
            } else {

                addRowName("", true);
                selected_Area = data.getN();
                RelativeLayout rl = new RelativeLayout(currentContext);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        Util.convertDpToPixel(25,currentContext));

                rl.setLayoutParams(lp1);
                if (data.getC() != null) {
                    String color=data.getC();
                    if (color.contains("#"))
                        rl.setBackgroundColor(Color.parseColor(color));
                    else
                        rl.setBackgroundColor(Color.parseColor("#"+color));
                }

                LinearLayout node = new LinearLayout(currentContext);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
                node.setGravity(Gravity.CENTER_VERTICAL);
                node.setOrientation(LinearLayout.HORIZONTAL);
                node.setLayoutParams(lp2);
                int px =Util.convertDpToPixel(2,currentContext);

                ImageButton n1 = new ImageButton(currentContext);
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                n1.setLayoutParams(pp);
                n1.setPadding(px, 0, px, 0);
                n1.setBackgroundColor(Color.TRANSPARENT);
                n1.setImageResource(R.drawable.down_arrow);

                node.addView(n1);

                TextView n = new TextView(currentContext);
                n.setLayoutParams(pp);
                n.setGravity(Gravity.CENTER);
                n.setText(data.getN());
                n.setPadding(px, 0, px, 0);
                n.setTextAppearance(PCSeatSelectionActivity.this, R.style.H18Style);
                node.addView(n);

                ImageButton n2 = new ImageButton(currentContext);
                n2.setLayoutParams(pp);
                n2.setPadding(px, 0, px, 0);
                n2.setImageResource(R.drawable.down_arrow);
                n2.setBackgroundColor(Color.TRANSPARENT);

                node.addView(n2);

                rl.addView(node);
                linearLayout.addView(rl);
            }
        }

        if (progressDialog != null) {
            DialogClass.dismissDialog(progressDialog);
        }
    }

    /**
     * Each cell with a booking id becomes a 20 dp text view with a 4 dp margin, styled by its
     * state s and type st and tagged for setClick; cells without one become transparent 20 dp
     * spacers.
     */
    private void drowRow(LinearLayout linearLayout, List<S> cinemaLstArr, String area, int pos) {

        for (int i = 0; i < cinemaLstArr.size(); i++) {
            S data = cinemaLstArr.get(i);

            if (data.getB() != null && !data.getB().equals("")) {

                final TextView seatView = new TextView(currentContext);
                seatView.setBackgroundColor(Color.TRANSPARENT);
                seatView.setGravity(Gravity.CENTER);
                seatView.setTextSize(10.0f);
                // The id is the column index, so ids repeat from row to row.
                seatView.setId(i);
                final LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(Util.convertDpToPixel(20,currentContext),
                       Util.convertDpToPixel(20,currentContext));

                int px = Util.convertDpToPixel(4,currentContext);

                params.setMargins(px, px, px, px);
                seatView.setLayoutParams(params);
                // State 1 seats are counted while drawing: each free wheelchair seat adds to
                // hc_count1 and sets the free-wheelchair flags, and each free companion seat adds
                // to ca_count1.
                if (data.getS() == 1) {
                    if (data.getSt() == 1) {
                        hc_count1++;
                        hc_seat = false;
                        hc_seat1 = true;
                        flag_hc1 = true;
                        seatView.setText("");
                        seatView.setBackgroundResource(R.drawable.ic_hcseat);// wheelchair

                    } else if (data.getSt() == 2) {
                        ca_count1++;

                        seatView.setText("");
                        seatView.setBackgroundResource(R.drawable.ic_camp);// companion

                    }
                    else if (data.getSt() == 3) {
                        seatView.setText("");
                        seatView.setBackgroundResource(R.drawable.buddy);// Buddy

                    }
                    else {

                        seatView.setBackgroundResource(R.drawable.ic_fill);
                        String str = data.getSn();
                        // Everything but digits and dots is removed from the seat name, so "A12"
                        // shows as "12".
                        str = str.replaceAll("[^\\d.]", "");
                        seatView.setText(str);// Default
                    }

                    seatView.setTextColor(getResources().getColor(R.color.black));

                } else if (data.getS() == 3) {

                    seatView.setTextColor(getResources().getColor(R.color.white));
                    SeatTagData seatTagData = new SeatTagData();
                    seatTagData.setB(data.getB());
                    seatTagData.setC(data.getC());
                    seatTagData.setS(data.getS());
                    seatTagData.setSn(data.getSn());
                    seatTagData.setSt(data.getSt());
                    seatTagData.setArea(area);
                    addSelectedSeats(seatTagData, seatView, pos, i);
                    seatView.setBackgroundResource(R.drawable.ic_selected);
                } else if (data.getS() == 2) {
                    // Occupied seats whose names appear in the caller's seat list get the green or
                    // previous-selected icons. An occupied wheelchair seat sets hc_seat only if no
                    // free wheelchair seat has been drawn yet in this layout.
                    if (seats_n != null && seats_n.size() > 0 && seats_n.contains(data.getSn())) {
                        if (data.getSt() == 1) {
                            if (!hc_seat1) {
                                hc_seat = true;
                            }

                            seatView.setBackgroundResource(R.drawable.ic_hco_green);// wheelchair occ

                        } else if (data.getSt() == 2) {


                            seatView.setBackgroundResource(R.drawable.ic_cao_green);// companion occ
                        } else {
                            seatView.setTextColor(getResources().getColor(R.color.black));
                            seatView.setBackgroundResource(R.drawable.ic_previous_selected);// Occupied

                        }
                    } else {
                        if (data.getSt() == 1) {
                            if (!hc_seat1) {
                                hc_seat = true;
                            }
                            seatView.setBackgroundResource(R.drawable.ic_hco);// wheelchair occ

                        } else if (data.getSt() == 2) {
                            seatView.setBackgroundResource(R.drawable.ic_cao);// companion occ
                        } else {
                            seatView.setTextColor(getResources().getColor(R.color.black));
                            seatView.setBackgroundResource(R.drawable.ic_fill_red);// Occupied

                        }
                    }
                } else if (data.getS() == 4) {
                    seatView.setBackgroundResource(R.drawable.ic_social_distancing);  // Social Distance

                } else {
                    seatView.setBackgroundColor(Color.TRANSPARENT);// Space
                }

                // The tag carries every field setClick and the dialogs read; it is set on all
                // bookable cells, but setClick acts only on states 1 and 3.
                SeatTagData seatTagData = new SeatTagData();
                seatTagData.setB(data.getB());
                seatTagData.setC(data.getC());
                seatTagData.setS(data.getS());
                seatTagData.setSn(data.getSn());
                seatTagData.setArea(area);
                seatTagData.setHc(data.getHc());
                seatTagData.setBu(data.getBu());
                seatTagData.setSt(data.getSt());
                seatTagData.setCos(data.getCos());
                seatView.setTag(seatTagData);// seat data is saved so that it can be accessed later


                setClick(seatView, pos, i, "1");

                linearLayout.addView(seatView);
            } else {
                final TextView seatView = new TextView(currentContext);
                final LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(Util.convertDpToPixel(20,currentContext),
                        Util.convertDpToPixel(20,currentContext));

                seatView.setLayoutParams(params);

                int px = Util.convertDpToPixel(2,currentContext);

                params.setMargins(px, px, px, px);
                seatView.setBackgroundColor(Color.TRANSPARENT);

                linearLayout.addView(seatView);
            }

        }
    }

    /**
     * Labels are 20 dp high. A named label has 4 dp margins top and bottom, like a seat cell, so
     * 20 + 8 = 28 dp per label matches 20 + 8 = 28 dp per cell row.
     */
    private void addRowName(String rowName, boolean isEmpty) {

        if (isEmpty) {
            TextView rowNameView = new TextView(currentContext);
            rowNameView.setTextSize(14f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Util.convertDpToPixel(20,currentContext));
            rowNameView.setGravity(Gravity.CENTER);
            int px = Util.convertDpToPixel(2,currentContext);

            params.setMargins(0, Util.convertDpToPixel(2,currentContext), 0, px);
            rowNameView.setLayoutParams(params);
            llRowname.addView(rowNameView);
        } else {
            TextView rowNameView = new TextView(currentContext);
            rowNameView.setTextSize(14f);
            rowNameView.setTextColor(Color.parseColor("#767373"));
            FontClass.sethelveticaNeueBold(rowNameView);

            LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Util.convertDpToPixel(20,currentContext));

            int px = Util.convertDpToPixel(4,currentContext);
            rowNameView.setGravity(Gravity.CENTER);

            params.setMargins(0, Util.convertDpToPixel(4,currentContext), 0, px);
            rowNameView.setLayoutParams(params);
            rowNameView.setText(rowName);
            llRowname.addView(rowNameView);
        }
    }

    /**
     * A state 1 seat goes through the select rules and a state 3 seat through the deselect rules;
     * other states do nothing.
     */
    private void setClick(final TextView seatView, final int rpos, final int cpos, final String type) {
        seatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SeatTagData seatTagData = (SeatTagData) seatView.getTag();
                    if (seatTagData != null) {
                        if (seatTagData.getS() == 1) {
                            // Free wheelchair seats are picked only through the confirmation
                            // dialog in buttonClicked, which adds the seat when confirmed.
                            if (seatTagData.getSt() == 1) { // hc find
                                buttonClicked(PCTimer.context, seatView, rpos, cpos);
                            } else {

                                // For a companion click, hc_seat becomes true when more companion
                                // than wheelchair seats are free; for example 4 free companion and
                                // 2 free wheelchair seats let a companion be picked on its own.
                                if (seatTagData.getSt() == 2) {
                                    if (ca_count1 > hc_count1) {
                                        hc_seat = true;
                                    } else {
                                        hc_seat = false;
                                    }
                                }

                                // Otherwise a companion seat needs an unmatched selected
                                // wheelchair seat: with hc_count 1, ca_count 0 it is allowed, with
                                // hc_count 1, ca_count 1 it is refused.
                                if (seatTagData.getSt() == 2 && !hc_seat) {
                                    if (ca_count >= hc_count) {
                                        DialogClass.alertDialog(currentContext, "Companion seat is only available with a wheelchair seat.");
                                        return;
                                    }
                                }
                                // After the companion check, hc_seat is cleared whenever the
                                // layout had a free wheelchair seat, so the next companion click
                                // recomputes it.
                                if (flag_hc1) {
                                    hc_seat = false;
                                }
                                /*********
                                 * couple recliner seats show a one-time notice
                                 ************/
                                if (seatTagData.getCos()) {
                                    if (coupol_seat == 0) {
                                        coupol_seat = 1;
                                        DialogClass.alertDialog(currentContext, "These are couple recliners.");

                                    }
                                }
                                // A selected buddy seat blocks any further pick, and a buddy seat
                                // cannot join an existing selection, so a buddy seat can only be
                                // picked as the sole seat.
                                if (select_buddy) {
                                    DialogClass.alertDialog(currentContext, messahe_text);
                                } else {
                                    // Up to ten seats: with 9 selected the click adds a tenth, and
                                    // with 10 selected the max-seat message is shown.
                                    if (selectedSeats.size() < 10) {
                                        if (select_buddy && seatTagData.getBu()) {
                                            DialogClass.alertDialog(currentContext, messahe_text);
                                        } else if (selectedSeats.size() > 0 && seatTagData.getBu()) {
                                            DialogClass.alertDialog(currentContext, messahe_text);
                                        } else {
                                            // The tag and the mini-map row data are marked state 3
                                            // before the icon changes and the seat enters the
                                            // selection lists.
                                            seatTagData.setS(3);
                                            if (noOfRows_small.size() > 0) {
                                                noOfRows_small.get(rpos).getS().get(cpos).setS(3);
                                            }
                                            if (seatTagData.getSt() == 1) {
                                                seatView.setText("");
                                                seatView.setBackgroundResource(R.drawable.ic_hcseaty);// wheelchair
                                            } else if (seatTagData.getSt() == 2) {
                                                seatView.setText("");
                                                seatView.setBackgroundResource(R.drawable.ic_campy);// companion
                                            } else if (seatTagData.getSt() == 3) {
                                                seatView.setText("");
                                                seatView.setBackgroundResource(R.drawable.buddyw);// buddy
                                            } else {
                                                seatView.setBackgroundResource(R.drawable.ic_selected);
                                                seatView.setTextColor(getResources().getColor(R.color.white));
                                            }

                                            addSelectedSeats(seatTagData, seatView, rpos, cpos);
                                        }
                                    } else {
                                        DialogClass.alertDialog(currentContext, getString(R.string.max_seat_msz));
                                    }
                                }
                            }
                        } else if (seatTagData.getS() == 3) {

                            // Deselecting a wheelchair seat outside removeHC opens that dialog,
                            // which also releases the linked wheelchair and companion picks;
                            // flag_hc lets removeHC's own loop take the plain path.
                            if (seatTagData.getSt() == 1 && !flag_hc) {
                                removeHC(PCTimer.context, seatView, rpos, cpos);
                                return;
                            }
                            // Plain deselect: the seat returns to state 1, its type flag is
                            // cleared, its free icon is restored, the mini-map row data is reset
                            // and it leaves the selection lists.
                            seatTagData.setS(1);

                            if (seatTagData.getSt() == 1) {
                                hc_seat = false;
                            } else if (seatTagData.getSt() == 2) {
                                ca_seat = false;
                            } else if (seatTagData.getSt() == 3) {
                                select_buddy = false;
                            }

                            if (seatTagData.getSt() == 1) {
                                seatView.setText("");
                                seatView.setBackgroundResource(R.drawable.ic_hcseat);// wheelchair
                            } else if (seatTagData.getSt() == 2) {
                                seatView.setText("");
                                seatView.setBackgroundResource(R.drawable.ic_camp);// companion
                            } else if (seatTagData.getSt() == 3) {
                                seatView.setText("");
                                seatView.setBackgroundResource(R.drawable.buddy);// buddy
                            } else {
                                seatView.setBackgroundResource(R.drawable.ic_fill);
                                seatView.setTextColor(getResources().getColor(R.color.black));
                            }
                            if (noOfRows_small.size() > 0) {
                                noOfRows_small.get(rpos).getS().get(cpos).setS(1);
                            }
                            removeSelectedSeats(seatTagData);



                        }
                    }
                } catch (Exception e) {
                    // Any failure during a click, such as a price lookup, is only logged and the
                    // click is otherwise dropped.
                    PCLog.i(TAG, "=== " + e.getMessage());
                }
            }
        });
    }

    /**
     * Updates the per-type counters, records the price key, then appends the seat to every
     * selection list and recalculates; a seat whose c is missing from priceMap throws at
     * getPriceCode, before any list is appended.
     */
    private void addSelectedSeats(SeatTagData seatTagData, TextView seatView, int pos, int i) {

        if (seatTagData.getSt() == 1) {
            hc_seat = true;
            hc_count++;
            hc_count1--;


        } else if (seatTagData.getSt() == 2) {
            ca_seat = true;
            ca_count++;
            ca_count1--;


        } else if (seatTagData.getSt() == 3) {
            select_buddy = true;

        }

        try {
            Key_data = seatTagData.getC();

        } catch (Exception e) {

        }

        Seat seat = new Seat();
        SeatHC hc =new SeatHC();
        seat.setSeatBookingId(seatTagData.getB());
        Price price = priceMap.get(seatTagData.getC());
        seat.setPriceCode(price.getPriceCode());

        // The three lists are appended together, so index i refers to the same seat in each;
        // removeSelectedSeats relies on this.
        noOfSeatsSelected.add(seatTagData);
        selectedSeats.add(seat);

        // The row and column indexes and the view are stored so removeHC can reset the view and
        // the mini-map row data later.
        hc.setNum1(pos);
        hc.setNum2(i);
        hc.setSeatView(seatView);
        hc.setSt(seatTagData.getSt());
        hc.setPriceCode(price.getPriceCode());
        hc.setSeatBookingId(seatTagData.getB());
        selectedSeats1.add(hc);
        selectedSeatsdbox.add(hc);
        calculatePrice();

    }

    /**
     * Finds the first selected seat with the same booking id and removes that index from the three
     * parallel lists, undoing the counter changes for wheelchair and companion types; if no seat
     * matches, nothing is removed but the totals are still recalculated.
     */
    private void removeSelectedSeats(SeatTagData tagdata) {
        for (int i = 0; i < selectedSeats.size(); i++) {
            if (tagdata.getB().equals(selectedSeats.get(i).getSeatBookingId())) {
                if (tagdata.getSt() == 1) {
                    hc_count--;
                    hc_count1++;
                } else if (tagdata.getSt() == 2) {
                    ca_count--;
                    ca_count1++;
                }

                noOfSeatsSelected.remove(i);
                selectedSeats.remove(i);
                selectedSeatsdbox.remove(i);
                break;
            }
        }

        if (noOfSeatsSelected.size() == 0) {
            txtSelectedSeat.setText("No Seats Selected");

        }

        calculatePrice();
    }

    @Override
    public void onBackPressed() {
        // The session timer stops before the screen closes; the exit event is then sent with movie
        // and cinema names.
        ErrorViewHandler.stopCounter();
        PCTimer.stopTimer();
        this.finish();
        JSONObject object = new JSONObject();
        try {
            object.put("Movie Name", PCShowSelectionActivity.mname);
            object.put("theater name", cinemaName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WelmeTixApi.getInstance(getApplicationContext()).event(
                "SeatSL_FnB_NP5", object, "7", "2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timed Flurry event that onResume starts with logEvent(..., true).
        FlurryAgent.logEvent("view_seat_layout",false);
    }

    /*************************************************************
     *
     * Reserve Seat Api call
     ****************************************************************/

    void bookSeat(final String reqData) {
        // The JSON string from ClickData is parsed back for the transaction, cinema and session
        // ids, while the seat array is taken from the live selectedSeats list.
        SelectedSeats sData = new Gson().fromJson(reqData, SelectedSeats.class);
        Pvrlog.write("==reserv json=", sData.getTransactionId());

        JSONObject myObj = new JSONObject();
        JSONObject innerObj = new JSONObject();
        try {
            innerObj.put("transid", sData.getTransactionId());
            innerObj.put("cinemacode", sData.getCinemaId());
            innerObj.put("sessionid", sData.getSessionId());
            Gson gson = new Gson();
            JSONArray array = new JSONArray(gson.toJson(selectedSeats));
            Pvrlog.write("==seats==", gson.toJson(selectedSeats));
            Pvrlog.write("==seats=sel=", gson.toJson(sData.getSeats()).toString());
            innerObj.put("seats", array);
            myObj.put("reserve", innerObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reserve object goes as one JSON text field named reserve, and qr=YES is added when
        // the app was opened from a scan.
        ConcurrentHashMap<String, String> jsonObjectParams = new ConcurrentHashMap<>();
        jsonObjectParams.put("reserve", innerObj.toString());
        if(!TextUtils.isEmpty( PCApplication.FromScan ))
            jsonObjectParams.put("qr","YES");

        Pvrlog.write("PARAMS is::", jsonObjectParams.toString().replace("\\", ""));
        Pvrlog.write("JSON PARAMS is::", myObj.toString().replace("\\", ""));

        VolleyHelper.postRequestVolley(PCSeatSelectionActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String data, int requestCode) {
                try {
                    if (progressDialog != null) {
                        DialogClass.dismissDialog(progressDialog);
                    }
                    Gson gson = new Gson();
                    ReserveSeatResponse response = gson.fromJson(data, ReserveSeatResponse.class);
                    // If the response marks food available (Fc true), the food screen opens with
                    // the food price and is_food is stored true; when Fc is false or missing, the
                    // ticket screen opens and is_food is stored false.
                    if (response.getStatus().equalsIgnoreCase("Success")) {
                        Intent intent = null;
                        if (response.getData().getFc() != null && response.getData().getFc()) {
                            PCApplication.getPreference().putBoolean("is_food", true);
                            intent = new Intent(currentContext, GrabABiteActivity.class);
                            intent.putExtra("from", "pcSeat");
                            intent.putExtra("fnbPrice", response.getData().getFnbPrice());
                        } else {
                            PCApplication.getPreference().putBoolean("is_food", false);
                            intent = new Intent(currentContext, TicketSpecification.class);
                        }

                        try {
                            Bundle bunFi = new Bundle();
                            bunFi.putString("name", "Show Time : " + showtime + " - " + txtSelectedSeat.getText().toString());
                            FirebaseEvent.hitEvent(PCTimer.context, "Book_Step_2_Seatlayout", bunFi);
                        } catch (Exception e) {

                        }

                        // Clevertaphit catches its own exceptions, so a failure there does not
                        // stop the navigation below.
                        Clevertaphit(sData, response);

                        PCApplication.Donation="";
                        PaymentIntentData ticketBookingDetails = new PaymentIntentData();
                        // The not-food flag is set only when Fc is present and false; a missing Fc
                        // leaves it unset even though the ticket screen is opened.
                        if (response.getData().getFc() != null && !response.getData().getFc()) {
                            ticketBookingDetails.setIsnotFood(true);
                        }
                        ticketBookingDetails.setCinemaID(cinemaID);
                        ticketBookingDetails.setShowID(showID);
                        ticketBookingDetails.setName(cinemaName);
                        ticketBookingDetails.setTransactionID(transactionId);
                        ticketBookingDetails.setDate(ShowSelectionLayout.mdate);
                        ticketBookingDetails.setBookingID("" + response.getData().getBookingId());
                        ticketBookingDetails.setPaymentType(paymentType);
                        ticketBookingDetails.setSessionActive(true);
                        SFMCEvents.MovieBooking(PCSeatSelectionActivity.this, PCConstants.movieIdNew, String.valueOf(price_val), paymentType, selectedSeats.size());

                        if(selectedSeats!=null)
                            ticketBookingDetails.setSelectedSeats(selectedSeats.size());

                        // The next screen receives all booking data in one PaymentIntentData
                        // extra.
                        intent.putExtra("ticket_booking_details", ticketBookingDetails);
                        intent.putExtra("activity_name", "soundlikeplan");
                        PCSeatSelectionActivity.this.startActivity(intent);
                    } else {
                        // A non-success status closes the progress dialog and passes the code and
                        // message to the shared error handler.
                        DialogClass.dismissDialog(progressDialog);
                        Integer code = response.getCode();
                        String msg = response.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, msg, currentContext, progressDialog, errorLayout, PCSeatSelectionActivity.this, paymentType);
                    }
                } catch (Exception e) {
                    // Missing data, a parse failure or a null status ends here and shows the
                    // generic error dialog.
                    e.printStackTrace();
                    String msg = PCTimer.context.getString(R.string.something_wrong);
                    String btn = PCTimer.context.getResources().getString(R.string.ok);
                    OnPositiveButtonClick listener = new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    };
                    PCOkDialog pcOkDialog = new PCOkDialog(PCSeatSelectionActivity.this, msg, btn, listener);
                    pcOkDialog.show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                /*--------------------handling server error-------------------------*/
                NetworkResponse errorResponse = error.networkResponse;
                // On 401 or 403 a new token triggers one more reservation with the same payload;
                // otherwise the server error dialog is shown.
                if (errorResponse != null && (errorResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || errorResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isTokenGenrated) {
                            if (isTokenGenrated) {
                                DialogClass.dismissDialog(progressDialog);
                                bookSeatRequest(reqData);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, currentContext, null, PCSeatSelectionActivity.this, progressDialog);
                            }
                        }
                    }, currentContext);
                } else {
                    DialogClass.dismissDialog(progressDialog);
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, currentContext, null, PCSeatSelectionActivity.this, progressDialog);
                }
            }
        }, PCApi.RESERVE_SEAT, jsonObjectParams, Request.Method.POST, "reserve", progressDialog);
    }

    /**
     * Single wrapper used both for the first reservation and for the retry after a token refresh.
     */
    private void bookSeatRequest(String data) {
        bookSeat(data);
    }

    /********************************************************
     * Function - Calculate total price for seats selected by  user
     *************************************************/
    private void calculatePrice() {
        txtSelectedSeat.setText("");
        if (noOfSeatsSelected.size() > 0) {
            btnContinue.setClickable(true);
            btnContinue.setTextColor(Color.parseColor("#ffffff"));
            btnContinue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_bright, 0);

            txtSelectedSeat.setText("");
            // Singular or plural label, for example "1 Seat Selected" and "3 Seats Selected".
            if (noOfSeatsSelected.size() == 1) {
                btitem.setText(noOfSeatsSelected.size() + " " + "Seat Selected");
            } else {
                btitem.setText(noOfSeatsSelected.size() + " " + "Seats Selected");
            }
        } else {
            btnContinue.setClickable(false);
            btnContinue.setTextColor(Color.parseColor("#80ffffff"));
            btnContinue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right, 0);
            txtSelectedSeat.setText("No Seats Selected");
            btitem.setText("");
        }

        float total = 0;
        List<Spannable> allSpannables = new ArrayList<>();

        BigDecimal totalPrice = new BigDecimal(0);
        // Seats are joined with commas, the first without one, and wheelchair and companion seats
        // get a glyph and a purple colour; for seats A1 then A2 the text is "A1,A2".
        for (int a = 0; a < noOfSeatsSelected.size(); a++) {

            try {
                SeatTagData data = noOfSeatsSelected.get(a);
                Price price = priceMap.get(data.getC());
                Spannable spanSeatNumber;
                if (data.getSt() == 1) {
                    String wheelSpan;
                    if (txtSelectedSeat.getText().toString().equalsIgnoreCase("")) {
                        wheelSpan = "\uf101" + " " + data.getSn();
                    } else {
                        wheelSpan = "," + "\uf101" + " " + data.getSn();
                    }
                    spanSeatNumber = new SpannableString(wheelSpan);
                    spanSeatNumber.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")), 0, wheelSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSelectedSeat.append(spanSeatNumber);

                } else if (data.getSt() == 2) {
                    String wheelSpan;
                    if (txtSelectedSeat.getText().toString().equalsIgnoreCase("")) {
                        wheelSpan = "\uf102" + " " + data.getSn();
                    } else {
                        wheelSpan = "," + "\uf102" + " " + data.getSn();
                    }
                    spanSeatNumber = new SpannableString(wheelSpan);
                    spanSeatNumber.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")), 0, wheelSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSelectedSeat.append(spanSeatNumber);

                } else {
                    String normalSpan;
                    if (txtSelectedSeat.getText().toString().equalsIgnoreCase("")) {
                        normalSpan = data.getSn();
                    } else {
                        normalSpan = "," + data.getSn();
                    }
                    spanSeatNumber = new SpannableString(normalSpan);
                    spanSeatNumber.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, normalSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSelectedSeat.append(spanSeatNumber);

                }
                allSpannables.add(spanSeatNumber);
                // The area text ends up showing the price description of the last seat in the
                // list.
                txtSeletedArea.setText(price.getDescription());
                // Each price is added as a BigDecimal built from the running float's text, for
                // example 0 + "250.00" = 250, then 250 + "180.50" = 430.5; a seat that throws is
                // only logged and the loop continues.
                totalPrice = new BigDecimal(String.valueOf(total)).add(new BigDecimal(price.getPrice()));
                total = totalPrice.floatValue();
            } catch (Exception e) {
                PCLog.i(TAG, "==" + e.getMessage());
            }
        }

        // The total is formatted by Util.removeTrailingZeroFormater before it goes on the pay
        // button.
        btnContinue.setText("PAY " + getString(R.string.currency) + " " + Util.removeTrailingZeroFormater(totalPrice.floatValue()));

        seatCounter.setText(Integer.toString(allSpannables.size()));
        price_val = totalPrice.floatValue();
    }

    /**
     * Whole values print without decimals and others as Float text, for example 250.0 becomes
     * "250" and 250.5 stays "250.5".
     */
    private String convertShowPrice(float showPrice) {
        return showPrice == Math.floor(showPrice)
                ? Integer.toString((int) showPrice)
                : Float.toString(showPrice);
    }

    /*******
     * if seat Is not available then user click referesh button
     *****************/
    @Override
    public void onRefereshClick() {
        // Clears the couple-recliner flag so its notice can show again, then reloads the layout of
        // the current show.
        coupol_seat = 0;
        getSeatLayout(cinemaID, showID, screenId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches re-register the timer receiver once a transaction exists and point
        // PCTimer.context here; when countvVal is nonzero it is reset and the activity restarts
        // with its original intent.
        if (countvVal == 0) {
            if (pcTimerBroadCast != null && filter != null) {
                PCTimer.context = this;
                registerReceiver(pcTimerBroadCast, filter);
            }
            FlurryAgent.onPageView();//calling flurry onPageView() method of display screen.
            FlurryAgent.logEvent("view_seat_layout",true);
        } else {
            countvVal = 0;
            if (pcTimerBroadCast != null && filter != null) {
                PCTimer.context = this;
                registerReceiver(pcTimerBroadCast, filter);
            }
            FlurryAgent.onPageView();//calling flurry onPageView() method of display screen.
            FlurryAgent.logEvent("view_seat_layout",true);
            this.finish();
            this.startActivity(getIntent());
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregisters the receiver whenever it exists; onResume registers it again on return.
        if (pcTimerBroadCast != null) {
            unregisterReceiver(pcTimerBroadCast);
        }
    }

    /**
     * Each call inflates a new mini-map popup and redraws it from noOfRows_small. The marker goes
     * to the origin when flag_count is 1, and a positive saved position is then restored. Drawing
     * errors, such as no layout loaded yet, are ignored, and the popup is still shown at fixed
     * offsets.
     */
    private void ShowSeats() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.seat_layout_small, (ViewGroup) findViewById(R.id.small_seat));
        move_view = popupView.findViewById(R.id.move_view);
        if (flag_count == 1){
            move_view.setX(0f);
            move_view.setY(0f);
        }
        llSeatLayout_small = popupView.findViewById(R.id.llSeatlayout);
        llRowname_small = popupView.findViewById(R.id.llRowName);

        llRowname_small.removeAllViews();
        llSeatLayout_small.removeAllViews();
        if (posX > 0 || posY > 0) {
            move_view.setX(posX);
            move_view.setY(posY);
        }

        try {

            drowColumSmall(noOfRows_small, llSeatLayout_small);
        } catch (Exception e) {

        }
        show_seat = new PopupWindow();
        show_seat.setContentView(popupView);
        show_seat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        show_seat.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        show_seat.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, 50, 410);
        show_seat.update();

    }

    /******
     * Show time tabs for the selected cinema
     ****************************/
    void createShows(ArrayList<ShowDao> shows) {
        // Adds one tab per show whose status is not 0, highlights and scrolls to the tab at
        // currentShowIndex, and remembers each tab's time text as showtime for when it is clicked.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        llshowTab1.removeAllViews();
        final ArrayList<View> viewListForDates = new ArrayList<>();
        for (int i = 0; i < shows.size(); i++) {
            if (shows.get(i).getStatus() != 0) {
                View showView = (View) inflater.inflate(R.layout.show_tab,
                        null);
                LinearLayout firstTab = (LinearLayout) showView.findViewById(R.id.firstTab);
                PCTextView textShowStatus = (PCTextView) showView.findViewById(R.id.textShowStatus);
                PCTextView textTime = (PCTextView) showView.findViewById(R.id.textTime);
                ShowClickHandler.changeColor(textShowStatus, textTime, firstTab, shows.get(i));
                showView.setTag(shows.get(i));
                if (i == currentShowIndex) {
                    ShowClickHandler.changeHover(textShowStatus, textTime, firstTab);
                    focusOnView(showView);
                }

                llshowTab1.addView(showView);
                viewListForDates.add(showView);
                String showtimeNew = "";
                try {
                    showtimeNew = textTime.getText().toString();
                }catch (Exception e){

                }
                final String finalData = showtimeNew;
                showView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showtime = finalData;
                        v.getParent().requestChildFocus(v, v);
                        ShowDao selected = (ShowDao) v.getTag();
                        // A status 3 show shows the house-full overlay and highlights its tab but
                        // loads nothing; the empty click listener makes the overlay consume taps,
                        // so the grid underneath cannot be used.
                        if (selected.getStatus() == 3) {
                            houseFullView.setVisibility(View.VISIBLE);
                            houseFullView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            focusOnView(v);
                            for (View view : viewListForDates) {
                                LinearLayout firstT = (LinearLayout) view.findViewById(R.id.firstTab);
                                ShowClickHandler.previousTextColor((PCTextView) view.findViewById(R.id.textShowStatus), (PCTextView) view.findViewById(R.id.textTime), ((ShowDao) view.getTag()).getColorCode(), firstT);
                            }
                            LinearLayout firstTabSelected = (LinearLayout) v.findViewById(R.id.firstTab);
                            ShowClickHandler.changeHover((PCTextView) v.findViewById(R.id.textShowStatus), (PCTextView) v.findViewById(R.id.textTime), firstTabSelected);

                        } else {

                            // For other shows the overlay is hidden, every tab is reset then this
                            // one highlighted, and the current-show fields, the offer banner and
                            // the layout are switched to the chosen show.
                            houseFullView.setVisibility(View.GONE);
                            focusOnView(v);
                            for (View view : viewListForDates) {
                                LinearLayout firstT = (LinearLayout) view.findViewById(R.id.firstTab);
                                ShowClickHandler.previousTextColor((PCTextView) view.findViewById(R.id.textShowStatus), (PCTextView) view.findViewById(R.id.textTime), ((ShowDao) view.getTag()).getColorCode(), firstT);
                            }
                            LinearLayout firstTabSelected = (LinearLayout) v.findViewById(R.id.firstTab);
                            ShowClickHandler.changeHover((PCTextView) v.findViewById(R.id.textShowStatus), (PCTextView) v.findViewById(R.id.textTime), firstTabSelected);

                            showID = selected.getShowId();
                            screenId = selected.getSn();
                            et_text = selected.getEt();
                            Bundling(selected.isBa());
                            is_bundle_ba = selected.isBa();
                            getSeatLayout(cinemaID, showID, screenId);

                            if (et_text != null && !et_text.equalsIgnoreCase("")) {
                                etText.setVisibility(View.VISIBLE);
                                etText.setText("Show end time approx " + et_text);
                            } else {
                                etText.setVisibility(View.GONE);
                            }

                        }
                    }

                });

            }
        }
    }

    /**
     * Posted so the tab has been measured; it scrolls so the tab is centred, for example left
     * 1200, right 1400 and width 1000 give (1200 + 1400 - 1000) / 2 = 800.
     */
    private final void focusOnView(final View v) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int left = v.getLeft();
                int rights = v.getRight();
                int width = session_scrool.getWidth();
                int left_scroll = (left + rights - width) / 2;
                session_scrool.smoothScrollTo(left_scroll, 0);
            }
        });
    }

    /**
     * Confirmation for a wheelchair pick, worded by seat type. Change Seat just closes it; Confirm
     * Seat sets hc_seat and then applies the same couple, buddy and ten-seat rules as setClick
     * before adding the seat. The dialog closes in every case.
     */
    private void buttonClicked(Activity activity, final TextView ivTickets, final int rpos, final int cpos) {
        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.ticket_cancel);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setTitle("");
        // set the custom dialog components - text, image and button
        final SeatTagData seatTagData = (SeatTagData) ivTickets.getTag();
        TextView Message = (PCTextView) alertDialog.findViewById(R.id.message);
        PCTextView tv=alertDialog.findViewById( R.id.titleText);
        ImageView imageView=alertDialog.findViewById( R.id.icon );
        imageView.setVisibility( View.VISIBLE);
        PCTextView btnno = (PCTextView) alertDialog.findViewById(R.id.no);
        if (seatTagData.getSt() == 1) {
            tv.setText("Are you sure you want to book both companion and cinema seat accessible by wheelchair?");
            Message.setText("You have selected a cinema seat accessible by wheelchair and companion seat; please confirm that you require both.");
            tv.setCompoundDrawablesWithIntrinsicBounds( 0,0,0,0);
            imageView.setImageResource( R.drawable.hc_icon );
        } else {
            tv.setText("Are you sure you want to book a Companion seat?");
            Message.setText("You have selected a Wheelchair Companion Seat. You may be requested to move to accommodate.");
            tv.setCompoundDrawablesWithIntrinsicBounds( 0,0,0,0);
            imageView.setImageResource( R.drawable.ic_caf );
        }
        btnno.setText("Change Seat");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        PCTextView btnyes = (PCTextView) alertDialog.findViewById(R.id.yes);
        btnyes.setText("Confirm Seat");
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hc_seat = true;

                if (seatTagData.getCos()) {
                    if (coupol_seat == 0) {
                        coupol_seat = 1;
                        DialogClass.alertDialog(currentContext, "These are couple recliners.");

                    }
                }
                if (select_buddy) {
                    DialogClass.alertDialog(currentContext, messahe_text);
                } else {
                    if (selectedSeats.size() < 10) {
                        if (select_buddy && seatTagData.getBu()) {
                            DialogClass.alertDialog(currentContext, messahe_text);
                        } else if (selectedSeats.size() > 0 && seatTagData.getBu()) {
                            DialogClass.alertDialog(currentContext, messahe_text);
                        } else {
                            seatTagData.setS(3);
                            if (noOfRows_small.size() > 0) {
                                noOfRows_small.get(rpos).getS().get(cpos).setS(3);
                            }
                            if (seatTagData.getSt() == 1) {
                                ivTickets.setText("");
                                ivTickets.setBackgroundResource(R.drawable.ic_hcseaty);// wheelchair
                            } else if (seatTagData.getSt() == 2) {
                                ivTickets.setText("");
                                ivTickets.setBackgroundResource(R.drawable.ic_campy);// companion
                            } else if (seatTagData.getSt() == 3) {
                                ivTickets.setText("");
                                ivTickets.setBackgroundResource(R.drawable.buddyw);// buddy
                            } else {
                                ivTickets.setBackgroundResource(R.drawable.ic_selected);
                                ivTickets.setTextColor(getResources().getColor(R.color.white));
                            }

                            addSelectedSeats(seatTagData, ivTickets, rpos, cpos);
                        }

                    } else {
                        DialogClass.alertDialog(currentContext, getString(R.string.max_seat_msz));
                    }
                }
                alertDialog.dismiss();


            }
        });

        alertDialog.show();

    }

    /**
     * Confirmation before releasing a wheelchair seat. Yes deselects it, then walks selectedSeats1
     * and releases every wheelchair and companion entry, resetting view, tag and mini-map cell;
     * entries already removed find no match in removeSelectedSeats and leave the lists as they
     * are.
     */
    private void removeHC(Activity activity, final TextView ivTickets, final int rpos, final int cpos) {
        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.ticket_cancel);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setTitle("");
        // set the custom dialog components - text, image and button
        final SeatTagData seatTagData = (SeatTagData) ivTickets.getTag();
        TextView Message = (PCTextView) alertDialog.findViewById(R.id.message);
        PCTextView tv=alertDialog.findViewById( R.id.titleText);
        ImageView imageView=alertDialog.findViewById( R.id.icon );
        imageView.setVisibility( View.VISIBLE);
        PCTextView btnno = (PCTextView) alertDialog.findViewById(R.id.no);
        String textmessage = "Are you sure you want to remove a Wheelchair and Companion seat?";
        tv.setText( textmessage );
        String Remove_hc="If you will remove wheelchair then corresponding Companion seat will be remove also.";
        Message.setText(Remove_hc);
        tv.setCompoundDrawablesWithIntrinsicBounds( 0,0,0,0);
        imageView.setImageResource( R.drawable.hc_icon );
        btnno.setText("NO");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        PCTextView btnyes = (PCTextView) alertDialog.findViewById(R.id.yes);
        btnyes.setText("YES");
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                seatTagData.setS(1);

                if (seatTagData.getSt() == 1) {
                    hc_seat = false;
                } else if (seatTagData.getSt() == 2) {
                    ca_seat = false;
                } else if (seatTagData.getSt() == 3) {
                    select_buddy = false;
                }

                if (seatTagData.getSt() == 1) {
                    ivTickets.setText("");
                    ivTickets.setBackgroundResource(R.drawable.ic_hcseat);// wheelchair
                } else if (seatTagData.getSt() == 2) {
                    ivTickets.setText("");
                    ivTickets.setBackgroundResource(R.drawable.ic_camp);// companion
                } else if (seatTagData.getSt() == 3) {
                    ivTickets.setText("");
                    ivTickets.setBackgroundResource(R.drawable.buddy);// buddy
                } else {
                    ivTickets.setBackgroundResource(R.drawable.ic_fill);
                    ivTickets.setTextColor(getResources().getColor(R.color.black));
                }
                if (noOfRows_small.size() > 0) {
                    noOfRows_small.get(rpos).getS().get(cpos).setS(1);
                }
                removeSelectedSeats(seatTagData);
                for (int i=0;i<selectedSeats1.size();i++){
                    // flag_hc stays true during the loop and is cleared afterwards, so only clicks
                    // made outside this dialog route wheelchair deselects back here.
                    flag_hc=true;
                    if (selectedSeats1.get(i).getSt() == 1 || selectedSeats1.get(i).getSt() == 2){
                        SeatTagData dta=(SeatTagData)selectedSeats1.get(i).getSeatView().getTag();
                        dta.setS( 1 );

                            if (dta.getSt() == 1) {
                                hc_seat = false;
                            } else if (dta.getSt() == 2) {
                                ca_seat = false;
                            } else if (dta.getSt() == 3) {
                                select_buddy = false;
                            }

                            if (dta.getSt() == 1) {
                                selectedSeats1.get(i).getSeatView().setText("");
                                selectedSeats1.get(i).getSeatView().setBackgroundResource(R.drawable.ic_hcseat);// wheelchair
                            } else if (dta.getSt() == 2) {
                                selectedSeats1.get(i).getSeatView().setText("");
                                selectedSeats1.get(i).getSeatView().setBackgroundResource(R.drawable.ic_camp);// companion
                            } else if (dta.getSt() == 3) {
                                selectedSeats1.get(i).getSeatView().setText("");
                                selectedSeats1.get(i).getSeatView().setBackgroundResource(R.drawable.buddy);// buddy
                            } else {
                                selectedSeats1.get(i).getSeatView().setBackgroundResource( R.drawable.ic_fill );
                                selectedSeats1.get(i).getSeatView().setTextColor(getResources().getColor(R.color.black));
                            }
                            if (noOfRows_small.size() > 0) {
                                noOfRows_small.get(selectedSeats1.get(i).getNum1()).getS().get(selectedSeats1.get(i).getNum2()).setS(1);
                            }
                            removeSelectedSeats( dta );



                    }
                }
                flag_hc=false;

                alertDialog.dismiss();


            }
        });

        alertDialog.show();

    }


    /**
     * The offer banner is shown only when the screen has the offer and the chosen show supports
     * it; otherwise the seat-count text is shown.
     */
    public void Bundling(boolean bundle) {
        if (is_bundle && bundle) {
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
     * Shows the layout's terms text with each '|' turned into a line break, for example "a|b"
     * becomes two lines; both the cross and Accept just close the dialog.
     */
    public void showATDialog(Context context, String data) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.atinfo_dialoge);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView Message = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView cs = (PCTextView) dialog.findViewById(R.id.cross);
        PCTextView btnAccept = (PCTextView) dialog.findViewById(R.id.close);
        ImageView img_logo = (ImageView) dialog.findViewById(R.id.logot);
        btnAccept.setText("ACCEPT");
        img_logo.setVisibility(View.GONE);
        cs.setText( R.string.tnc_seat );
        Message.setText(data.replaceAll("\\|", "\n"));

        cs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the seat-details analytics event from the booking response and screen state; any
     * exception, such as a date that fails to parse or a price key missing from priceMap, is
     * printed and the event is skipped.
     */
    public void Clevertaphit(SelectedSeats sData,ReserveSeatResponse response){


        try {
        PCApplication.mname=mname;
        PCApplication.murl="https://www.movies.example/moviesessions/"+ PCApplication.getPreference().getString("selectedCityName")+"/"+mname.replaceAll(" ","-")+"/"+PCShowSelectionActivity.movieId;
        PCApplication.mid=PCShowSelectionActivity.movieId;
        HashMap<String, Object> prodViewAction =
                new HashMap<String, Object>();

        SharePreference preference = new SharePreference(this);
        prodViewAction.put(CleverTapAPIClass.LOCATION_CITY,preference.getString( "selectedCityName" ));
        if (!TextUtils.isEmpty(PCShowSelectionActivity.movieId)){
            prodViewAction.put(CleverTapAPIClass.MOVIE_ID,PCShowSelectionActivity.movieId);
            prodViewAction.put(CleverTapAPIClass.URL,"https://www.movies.example/moviesessions/"+ PCApplication.getPreference().getString("selectedCityName")+"/"+ mname.replaceAll(" ","-")+"/"+PCShowSelectionActivity.movieId);
        }else {
            prodViewAction.put(CleverTapAPIClass.MOVIE_ID,"");
            prodViewAction.put(CleverTapAPIClass.URL, "");
        }
        prodViewAction.put(CleverTapAPIClass.MOVIE, mname);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
            // The show date and time text is converted to the day-before-month pattern and then
            // parsed back with that same pattern, so the Date is built consistently.
            Date d1=formatter.parse(Util.GetDate("yyyy-MM-dd hh:mm aa","yyyy/dd/MM HH:mm:ss",PCShowSelectionActivity.date_time+" "+showtime));

        if (PCShowSelectionActivity.date_time!=null){
            prodViewAction.put(CleverTapAPIClass.MOVIE_DATE_time,d1);
        }else {
            prodViewAction.put(CleverTapAPIClass.MOVIE_DATE_time, d1);
        }
        // Uses the price code of the last seat added to report the seat format.
        Price price= priceMap.get(Key_data);
            prodViewAction.put(CleverTapAPIClass.MOVIE_SHOW_TIME,d1);
            prodViewAction.put(CleverTapAPIClass.SEAT_FORMAT, price.getDescription());
            if (!TextUtils.isEmpty(PCApplication.mimage)) {
                prodViewAction.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
                prodViewAction.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);
            }

            prodViewAction.put(CleverTapAPIClass.SCREEN_ID, screenId);
        prodViewAction.put(CleverTapAPIClass.SESSION_ID, sData.getSessionId());
        prodViewAction.put(CleverTapAPIClass.CINEMA, cinemaName);
        prodViewAction.put(CleverTapAPIClass.CINEMA_CODE, cinemaID);
        prodViewAction.put(CleverTapAPIClass.SEAT_AVAILABILITY, shows.get(currentShowIndex).getAs());
        prodViewAction.put(CleverTapAPIClass.NUMBER_OF_SEATS, selectedSeats.size());
            // The per-seat amount is the total divided by the number of selected seats, for
            // example 430.5 over 2 seats gives 215.25.
            prodViewAction.put(CleverTapAPIClass.PER_SEAT_AMOUNT, price_val/selectedSeats.size());
            prodViewAction.put(CleverTapAPIClass.TICKET_AMOUNT, price_val);
        prodViewAction.put(CleverTapAPIClass.BOOKING_ID, response.getData().getBookingId());
        prodViewAction.put(CleverTapAPIClass.TRANSACTION_ID, transactionId);
        CleverTapAPIClass.pushEvent(PCSeatSelectionActivity.this, prodViewAction,CleverTapAPIClass.SEATDETAILS);
        } catch (Exception e) {
            e.printStackTrace();
    }
}

}
