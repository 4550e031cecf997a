/*
 * Shows the confirmation or detail screen for a ticket, food order, prebooking, gift card or
 * loyalty purchase, driven by the PaymentIntentData parcel and the booktype extra of the launching
 * intent. onCreate reads those, binds views and listeners, then getDataFromApi either polls the
 * food-order status or calls printTicket, whose server response is rendered through
 * TicketContentNewDesign and also drives analytics, loyalty panels and traffic hints. Fields such
 * as data, data1, expandCheck, lat/lon and origin/destination are shared between the network
 * callbacks and the click listeners, so most listeners only work once a response has arrived. A
 * location fix and the Directions web service feed trafficUpdate and DownloadTask, which pick the
 * leave-now message, and show data handed back by the ticket view is written to the device
 * calendar once calendar permissions are granted.
 */
package com.brabera.ui.tickets;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCButton;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.networks.utilites.Header;
import com.brabera.sessiontimer.PCTimer;
import com.brabera.ui.facebook.FaceBookEvent;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.loyality.LoyalityNonMemberActivity;
import com.brabera.ui.sfmc.SFMCEvents;
import com.brabera.ui.share.PcTicketShareActivity;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.ui.tickets.adapter.PCMyTicketAdapter;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.DataApiResponse;
import com.brabera.ui.trafficUpdate.PCTrafficActivity;
import com.brabera.util.AppRater;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the toolbar back button, ViewRefreshListener so the error
 * view's retry reruns getDataFromApi, and TicketContentNewDesign.SendCalendarData so the rendered
 * ticket can hand back show data for the calendar.
 */
public class TicketActivity extends AppCompatActivity implements View.OnClickListener, ViewRefreshListener, TicketContentNewDesign.SendCalendarData {


    private CommonToolBar1 toolBar1;
    private ScrollView scrollView;
    private ImageView backImageView, next, prev;
    RelativeLayout headerLayout;
    private RelativeLayout rlInternetLayout;
    private LinearLayout ticketContainer;
    PCTextView titlePcTextView, topText;
    PCTextView beforeTwoHourMessage;
    PCTextView addressSavedTextView;
    PCTextView addressSavedCinemaTextView;
    PCTextView donePcTextView, btnDone;
    /**
     * Static, so one value is shared by every instance of this screen; when true, showMFY sends
     * the user to MyTicketActivity whatever the payment type.
     */
    static boolean canceldone;
    /**
     * Parsed printTicket response; stays null until that call returns, and the map link, location
     * links and share row read it, so they only work after a response.
     */
    DataApiResponse data;
    PCTextView changeLocation;
    private String transactionId;

    /**
     * Static; holds this booking id from the moment LoyalityNonMemberActivity is opened from the
     * know-more link, so that screen can read it.
     */
    public static String loyality_purchased_id = "";
    /**
     * Becomes 1 after a successful opt-out in optOutP; showATDialog then hides its opt-out link.
     */
    int prev_count = 0;


    PCTextView titlePCTextView, user_name;
    /**
     * Static card for the location section; hidden when a response marks the booking as
     * RESCHEDULED.
     */
    static CardView CVLocation;
    PCTextView genrePcTextView, tv_earned, tv_intro, tv_inf, knowmore;
    TextView num_vou, pt;

    PCButton btn_profile;
    /**
     * Request code for both PCTrafficActivity launches; onActivityResult matches on it to refresh
     * the saved-address panel.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    private String bookingid;
    CardView addLOcationView;
    private RelativeLayout genreLayout;
    private LinearLayout llScrollGenreParent;
    ResponsiveScrollView hsvGenre;
    LinearLayout shareLinearLayout, share_new, llsafety;

    LinearLayout ll_loyality_header;
    RelativeLayout non_paid_member, paid_member;


    /**
     * trafficRelativeLayout is the traffic-hint panel, afterTwoHourLayout the add-location panel
     * and savedLocation the saved-address panel; trafficUpdate, DownloadTask and onActivityResult
     * switch between them.
     */
    RelativeLayout trafficRelativeLayout, afterTwoHourLayout, savedLocation;
    /**
     * Same object as this, kept as an Activity for the helpers and anonymous listeners that need
     * one.
     */
    Activity context = this;
    String cinemaID;
    /**
     * Parcel from the launching intent; onCreate dereferences it at once, so the intent must carry
     * ticket_booking_details.
     */
    PaymentIntentData paymentIntentData = null;
    /**
     * Food-order data from the latest foodStatus response; the text-share row falls back to it
     * when data is null.
     */
    private Data data1;
    /**
     * Copied from the response's ls flag in the non-member branch of printTicket.
     */
    boolean ls_l = false;
    /**
     * Loyalty status text read from the loyality_status preference on each ticket response; an
     * empty value selects the non-paid panel.
     */
    String ls = "";
    /**
     * true means the ticket card is collapsed and the next tap on llClickExpand expands it; shared
     * by the ticket view and the food view.
     */
    boolean expandCheck = true;

    SelectableRoundedImageView vkaao_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);

        NotifyVisitorEvent.showInAppNoti(context);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Ticket_Confirmation_Screen);
        // The parcel must be read before initFields and initData, which branch on its payment
        // type, FNB flag and transaction id.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        transactionId = paymentIntentData.getTransactionID();
        bookingid = paymentIntentData.getBookingID();

        cinemaID = paymentIntentData.getCinemaID();
        // A parcel name of current_food sets currentFood, which is passed to
        // TicketContentNewDesign.getTicket for both ticket and food renders.
        if (!TextUtils.isEmpty(paymentIntentData.getName()) && paymentIntentData.getName().equalsIgnoreCase("current_food"))
            currentFood = true;
        // initFields also fills booktype from the intent; the PREBOOK check at the end of onCreate
        // and every response handler depend on that.
        initFields();

        initData();
        allClickListeners();
        // The request starts before getLocation, so lat and lon may still be 0.0 when the response
        // arrives; printTicket then falls back to the stored lat and lng preferences.
        getDataFromApi();
        PCTimer.stopTimer();
        getLocation();
        // The text-share row is hidden for prebookings; booktype must be non-null here, since
        // equalsIgnoreCase is called on it.
        if (booktype.equalsIgnoreCase("PREBOOK")) {
            share_new.setVisibility(View.GONE);
        }
    }


    private void initFields() {
        llsafety = (LinearLayout) findViewById(R.id.llsafety);
        headerLayout = (RelativeLayout) findViewById(R.id.header_relative_ll);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        PCApplication.getPreference().putBoolean("address_status", true);
        vkaao_banner = (SelectableRoundedImageView) findViewById(R.id.vkaao_banner);
        CVLocation = (CardView) findViewById(R.id.CVLocation);
        trafficRelativeLayout = (RelativeLayout) findViewById(R.id.befoe_two_hors);
        changeLocation = (PCTextView) findViewById(R.id.change_location_txt);
        titlePcTextView = (PCTextView) findViewById(R.id.title_textvw);
        addressSavedTextView = (PCTextView) findViewById(R.id.address_saved_text);
        addressSavedCinemaTextView = (PCTextView) findViewById(R.id.address_saved_cinema_address);
        beforeTwoHourMessage = (PCTextView) findViewById(R.id.message_textvw);
        afterTwoHourLayout = (RelativeLayout) findViewById(R.id.after_two_hors);
        savedLocation = (RelativeLayout) findViewById(R.id.location_saved_ll);
        shareLinearLayout = (LinearLayout) findViewById(R.id.share_ll);
        share_new = (LinearLayout) findViewById(R.id.share_new);
        donePcTextView = (PCTextView) findViewById(R.id.done_booking_txtvw);
        topText = (PCTextView) findViewById(R.id.topText);
        btnDone = (PCTextView) findViewById(R.id.btnBookCap);
        Util.applyLetterSpacing(btnDone, context.getString(R.string.book_cab), PCConstants.LETTER_SPACING);
        // The book-cab button and the back arrow both leave through showMFY, the same route as the
        // system back key and the toolbar back button.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMFY();
            }
        });
        // Done restarts PCLandingActivity in a new task, dropping the current back stack instead
        // of returning to it.
        donePcTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TicketActivity.this, PCLandingActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        ll_loyality_header = (LinearLayout) findViewById(R.id.ll_loyality_header);
        addLOcationView = (CardView) findViewById(R.id.add_location_btn_card);
        titlePCTextView = (PCTextView) findViewById(R.id.title_pc_text);
        non_paid_member = (RelativeLayout) findViewById(R.id.non_paid_member);
        paid_member = (RelativeLayout) findViewById(R.id.paid_member);
        backImageView = (ImageView) findViewById(R.id.back_arrow);
        ticketContainer = (LinearLayout) findViewById(R.id.ticketContainer);
        toolBar1 = new CommonToolBar1(context);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.networkError);
        llScrollGenreParent = (LinearLayout) findViewById(R.id.llScrollGenreParent);
        hsvGenre = (ResponsiveScrollView) findViewById(R.id.hsvGenre);
        next = (ImageView) findViewById(R.id.next);
        prev = (ImageView) findViewById(R.id.prev);
        genreLayout = (RelativeLayout) findViewById(R.id.genreLayout);
        genrePcTextView = (PCTextView) findViewById(R.id.genreText);
        tv_earned = (PCTextView) findViewById(R.id.tv_earned);

        user_name = (PCTextView) findViewById(R.id.user_name);
        num_vou = (TextView) findViewById(R.id.num_vou);
        pt = (TextView) findViewById(R.id.pt);
        tv_intro = (PCTextView) findViewById(R.id.tv_intro);
        tv_inf = (PCTextView) findViewById(R.id.tv_inf);
        knowmore = (PCTextView) findViewById(R.id.knowmore);
        // With a non-empty transaction id only Done is offered and the back arrow is hidden; in
        // every other case the back arrow is shown and Done is hidden, since the PREBOOK branch is
        // only reached when the transaction id is empty.
        if (transactionId != null && !transactionId.equalsIgnoreCase("")) {
            backImageView.setVisibility(View.GONE);
            donePcTextView.setVisibility(View.VISIBLE);
        } else if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
            if (transactionId != null && !transactionId.equalsIgnoreCase("")) {
                donePcTextView.setVisibility(View.VISIBLE);
            } else {
                donePcTextView.setVisibility(View.GONE);
            }
            backImageView.setVisibility(View.VISIBLE);
        } else {
            donePcTextView.setVisibility(View.GONE);
            backImageView.setVisibility(View.VISIBLE);
        }

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMFY();
            }
        });

        // The link's current text decides the action: optOutP sets it to a padded Enroll Again
        // after an opt-out and the trim here lets it match, so re-enrolment calls optOutP with
        // true; otherwise the ls preference chooses between the membership dialog and
        // LoyalityNonMemberActivity.
        knowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (knowmore.getText().toString().trim().equalsIgnoreCase("Enroll Again")) {
                    optOutP(context, bookingid, true);

                } else {
                    if (PCApplication.getPreference().getBoolean("ls")) {
                        showATDialog(context, bookingid);
                    } else {
                        Intent i = new Intent(TicketActivity.this, LoyalityNonMemberActivity.class);
                        i.putExtra("from", "ticket");
                        loyality_purchased_id = bookingid;
                        startActivity(i);
                    }
                }
            }
        });
        btn_profile = (PCButton) findViewById(R.id.btn_profile);
        btn_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the landing screen on its loyalty tab through the Tab_For extra, without
                // clearing the stack.
                Intent broadCastIntent = new Intent(TicketActivity.this, com.brabera.ui.landing.PCLandingActivity.class);
                broadCastIntent.putExtra("Tab_For", "Loyality");
                startActivity(broadCastIntent);

            }
        });
        trafficRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a geo URI centred on the current fix with the cinema's coordinates as the
                // query and pins it to the Google Maps package; if that app is missing
                // startActivity throws and an alert is shown. data must already hold a response.
                if (data.data.getLngt() != null && data.data.getLtd() != null) {
                    Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lon + "?q=" + data.data.getLtd() + "," + data.data.getLngt());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        context.startActivity(mapIntent);
                    } catch (Exception e) {
                        DialogClass.alertDialog(context, "Unable to open Google Maps Application");
                    }

                }
            }
        });

        // booktype comes from the intent extra, not the parcel; printTicket reads the same extra
        // again on each call.
        booktype = getIntent().getStringExtra("booktype");
        Pvrlog.write("==booktype==", booktype);
        // Both location links open PCTrafficActivity for a result with the cinema name;
        // onActivityResult then swaps between the saved-address and add-location panels.
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                FirebaseEvent.hitEvent(context, FirebaseEvent.CHANGE_LOCATION, bundle);
                Intent intent = new Intent(context, PCTrafficActivity.class);
                intent.putExtra("cinema_name", data.data.getC());
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
            }
        });
        addLOcationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                FirebaseEvent.hitEvent(context, FirebaseEvent.ADD_LOCATION, bundle);
                Intent intent = new Intent(context, PCTrafficActivity.class);
                intent.putExtra("cinema_name", data.data.getC());
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
            }
        });

        // The share row sends the booking to e-mail addresses and mobile numbers through the server.
        shareLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PcTicketShareActivity.class);
                intent.putExtra("bookingId", bookingid);
                startActivity(intent);
            }
        });
        // Shares the ticket link and movie text from the printTicket response, or from the
        // food-order response when no ticket response exists; nothing happens while neither has
        // arrived.
        share_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    Pvrlog.write("==share data==tu", data.getData().getTu() + "==ms==" + data.getData().getMs());
                    Util.onShareClick(context, "", "\n" + data.getData().getTu(), data.getData().getMs());
                    FlurryAgent.logEvent("ticket_share");
                    SFMCEvents.MovieTicketSharing(TicketActivity.this, "ticket_share", data.getData().getMs());
                } else if (data1 != null) {
                    Pvrlog.write("==share data==tu", data1.getTu() + "==ms==" + data1.getMs());
                    Util.onShareClick(context, "", "\n" + data1.getTu(), data1.getMs());
                    FlurryAgent.logEvent("ticket_share");
                    SFMCEvents.MovieTicketSharing(TicketActivity.this, "ticket_share", data1.getMs());
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (PCApplication.getPreference().getString("saved_address") != null && PCApplication.getPreference().getString("saved_address") != "") {
                    afterTwoHourLayout.setVisibility(View.GONE);
                    savedLocation.setVisibility(View.VISIBLE);
                    addressSavedTextView.setText(PCApplication.getPreference().getString("saved_address"));
                } else {
                    savedLocation.setVisibility(View.GONE);
                    afterTwoHourLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Decides where leaving the screen goes, tested in this order: a cancellation or a myBookings
     * entry returns to MyTicketActivity after resetting the adapter's selected item to -1;
     * inTheatre restarts the landing screen in a new task; an empty transaction id just finishes;
     * a completed payment goes to the landing screen, as a new task for PREBOOK and by clearing
     * the activities above it otherwise.
     */
    private void showMFY() {
        if (canceldone || paymentIntentData.getPaymentType().equals("myBookings")) {
            PCMyTicketAdapter.selectedItem = -1;
            Intent intent = new Intent(this, MyTicketActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (paymentIntentData.getPaymentType().equals("inTheatre")) {
            Intent i = new Intent(this, PCLandingActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if (TextUtils.isEmpty(transactionId)) {
            finish();
        } else {
            if (paymentIntentData.getPaymentType().equalsIgnoreCase("PREBOOK")) {
                Intent i = new Intent(this, PCLandingActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                Intent intent = new Intent(this, PCLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        }

    }

    /**
     * Picks the toolbar title and heading: FNB orders use the order strings and all others the
     * ticket strings, and within each a non-empty transaction id selects the confirmation wording
     * while a missing one selects the detail wording.
     */
    private void initData() {
        if (paymentIntentData.getFnb() != null && paymentIntentData.getFnb().equals(PCConstants.FNB)) {
            Util.applyLetterSpacing(toolBar1.title, context.getString(R.string.your_order), PCConstants.LETTER_SPACING);
            if (transactionId != null && !transactionId.equalsIgnoreCase("")) {
                titlePCTextView.setText(context.getString(R.string.your_order));
            } else {
                titlePCTextView.setText(context.getString(R.string.your_order_detail));

            }
        } else {
            Util.applyLetterSpacing(toolBar1.title, context.getString(R.string.ticket_booked_header), PCConstants.LETTER_SPACING);
            if (transactionId != null && !transactionId.equalsIgnoreCase("")) {
                titlePCTextView.setText(context.getString(R.string.ticket_booked_header));
            } else {
                titlePCTextView.setText(context.getString(R.string.your_ticket_detail));

            }
        }

    }


    @Override
    public void onBackPressed() {
        showMFY();
    }

    /**
     * The genre strip's end-of-scroll callback swaps arrow drawables: once scrollPosition passes
     * totalContent the next arrow turns light and prev dark, otherwise the reverse.
     */
    private void allClickListeners() {
        // Routes the toolbar back button to onClick below, which calls showMFY.
        toolBar1.btnBack.setOnClickListener(TicketActivity.this);
        hsvGenre.setOnEndScrollListener(new ResponsiveScrollView.OnEndScrollListener() {
            @Override
            public void onEndScroll(int scrollPosition, int totalContent) {
                if (scrollPosition > totalContent) {
                    next.setImageResource(R.drawable.next_light);
                    prev.setImageResource(R.drawable.pre_dark);
                } else {
                    prev.setImageResource(R.drawable.pre_light);
                    next.setImageResource(R.drawable.next_dark);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                showMFY();
                break;
        }

    }

    /**
     * Progress dialog of the latest printTicket call; the token-refresh path dismisses it before
     * getDataFromApi opens a new one.
     */
    private ProgressDialog dialog;


    /**
     * Chooses the endpoint from booktype. LOYALTY uses the loyalty purchase call. PREBOOK,
     * GIFTCARD (with empty transaction and cinema ids), a present transaction id, or neither select
     * the other ticket calls. The no-transaction case is treated as a past-booking lookup.
     */
    void printTicket() {
        // Clears any error view left by an earlier failure before the retry starts.
        rlInternetLayout.removeAllViews();
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // ConcurrentHashMap rejects null values, so bookingid, the stored user_id and booktype
        // must all be non-null or these put calls throw NullPointerException.
        ConcurrentHashMap<String, String> queryParams = new ConcurrentHashMap<>();
        String user_id = PCApplication.getPreference().getString("user_id");
        queryParams.put("bookingid", bookingid);
        queryParams.put("userid", user_id);
        String booktype = getIntent().getStringExtra("booktype");
        Pvrlog.write("==booktype==", booktype);
        queryParams.put("booktype", booktype);
        String url = "";
        // GIFTCARD sends empty transactionId and cinemaId; the cinemaId is replaced further down
        // when the parcel carries a non-empty one.
        if (booktype.equalsIgnoreCase("GIFTCARD")) {
            queryParams.put("transactionId", "");
            queryParams.put("cinemaId", "");

        }
        // The loyalty purchase response is only logged; the ticket view, analytics and loyalty
        // panels are built only in the other branch.
        if (booktype.equalsIgnoreCase("LOYALTY")) {
            Gson gson = new Gson();
            String request = gson.toJson(queryParams);
            url = PCApi.LOYALITY_PURCHASED_URL;
            VolleyHelper.postRequestVolley(this, new VolleyInterface() {
                @Override
                public void requestStarted(int requestCode) {
                }

                @Override
                public void requestCompleted(String response, int requestCode) {
                    DialogClass.dismissDialog(dialog);
                    PCTimer.stopTimer();
                    new Gson();
                    try {
                        // Exceptions from AppRater are ignored so the rest of the handler still
                        // runs.
                        AppRater.app_launched(context);
                    } catch (Exception ex) {
                    }
                    Pvrlog.write("==loaylity purchased res==", response);
                }

                @Override
                public void requestEndedWithError(VolleyError error, int requestCode) {
                    PCTimer.stopTimer();
                    if (error.networkResponse != null) {
                        int statusCode;
                        statusCode = error.networkResponse.statusCode;
                        // On an unauthorized or forbidden status a new auth token is fetched;
                        // success reruns getDataFromApi from the start and failure shows the
                        // shared error view. The return stops the generic error dialog below from
                        // also showing.
                        if (statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                            AuthUtil.getAuthToken(new GetSessionToken() {
                                @Override
                                public void onSessionTokenUpdate(boolean success) {
                                    if (success) {
                                        DialogClass.dismissDialog(dialog);
                                        getDataFromApi();
                                    } else {
                                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, TicketActivity.this, dialog);
                                    }
                                }
                            }, context);
                            return;
                        }
                    }

                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, TicketActivity.this, dialog);
                }
            }, url, queryParams, 1, "loyalityticket", dialog);
        } else {
            // cinemaId is sent when known; otherwise only GIFTCARD posts its empty one.
            if (cinemaID != null && !cinemaID.equalsIgnoreCase("")) {
                queryParams.put("cinemaId", cinemaID);
            }
            Gson gson = new Gson();
            String request = gson.toJson(queryParams);
            // Prebookings post to PRE_TKT_BOOKED and repeat the booking id as transPreBookingId;
            // exceptions from the analytics call are ignored.
            if (booktype.equalsIgnoreCase("PREBOOK")) {
                url = PCApi.PRE_TKT_BOOKED;
                queryParams.put("transPreBookingId", bookingid);

                try {
                    GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 8 - Transaction Process", paymentIntentData.getAmount());
                } catch (Exception ex) {
                }
            } else if (booktype.equalsIgnoreCase("GIFTCARD")) {
                url = PCApi.TICKET_BOOKING_URL;
            } else if (transactionId != null && !transactionId.equalsIgnoreCase("")) {
                url = PCApi.TICKET_BOOKING_URL;
                queryParams.put("transactionId", transactionId);

                if (!TextUtils.isEmpty(PCApplication.InfyId) && paymentIntentData != null && !paymentIntentData.isIsnotFood()) {
                    queryParams.put("infosys", PCApplication.InfyId);
                }

                if (!TextUtils.isEmpty(PCApplication.FromScan)) {
                    queryParams.put("qr", "YES");
                }
            } else {
                // from_history suppresses the purchase analytics further down, and currentTicket
                // tells the ticket view to render a past ticket.
                url = PCApi.TICKET_BOOKING_SINGLE_URL;
                queryParams.put("bookingid", bookingid);
                from_history = true;
                currentTicket = "past_ticket";
            }
            VolleyHelper.postRequestVolley(this, new VolleyInterface() {
                @Override
                public void requestStarted(int requestCode) {
                }

                @Override
                public void requestCompleted(String response, int requestCode) {
                    // The dialog is dismissed and the timer stopped first, so the screen stays
                    // usable even if parsing below fails.
                    DialogClass.dismissDialog(dialog);
                    PCTimer.stopTimer();
                    try {
                        Gson gson = new Gson();
                        // data is assigned before the status check, so listeners see the parsed
                        // response even when the server reports a failure.
                        data = gson.fromJson(response, DataApiResponse.class);
                        Pvrlog.write("==ticket booked=res", gson.toJson(data));
                        if (data.getStatus().equalsIgnoreCase("Success") && data.getCode() == PCConstants.SUCCESS_CODE) {
                            Map<String, String> event = new HashMap<>();
                            event.put("transactionID", transactionId);
                            event.put("cinemaID", cinemaID);
                            FlurryAgent.logEvent("booking_successful", event);
                            JSONObject jsonObject = new JSONObject(response);
                            // A stored status of check triggers an automatic re-enrolment through
                            // optOutP with true.
                            if (PCApplication.getPreference().getString("status") != null && PCApplication.getPreference().getString("status") != "" && PCApplication.getPreference().getString("status").equalsIgnoreCase("check")) {
                                optOutP(context, bookingid, true);
                            }
                            // Clears the booking-flow preferences (the api_call flags, first
                            // index, loyalty points and offer) after a successful response.
                            PCApplication.getPreference().putString("api_call", "0");
                            PCApplication.getPreference().putString("api_call2", "0");

                            PCApplication.getPreference().putString("booking_first_index", "");
                            PCApplication.getPreference().putString("loyality_point", "");
                            PCApplication.getPreference().putString("useroffer", "");
                            // An output.food array that is present but empty sends an event; a
                            // missing food key sends nothing.
                            if (jsonObject.getJSONObject("output").has("food")) {
                                if (jsonObject.getJSONObject("output").getJSONArray("food").length() == 0) {
                                    WelmeTixApi.getInstance(context).event("PURCHS_N_FnB", null,"7","1");
                                }
                            }

                            // Skipped when transactionId is null; passes the fare lines, selected
                            // seats, PCConstants.movieIdNew, payment title, amount and food list.
                            if (transactionId != null) {
                                SFMCEvents.ConfirmationOrder(TicketActivity.this, paymentIntentData.getBookingID(), data.getData().getF(), paymentIntentData.getSelectedSeats(), PCConstants.movieIdNew, paymentIntentData.getTitle(), data.getData().getAmount(), data.getData().getFood());
                            }

                            // AUDI, CINECHEF and WITHBOOK bookings with at least one vs entry, or
                            // an FNB parcel without a transaction id, also fetch the food-order
                            // status; that asynchronous call later clears ticketContainer and
                            // replaces the ticket view added below with the food view.
                            if (data.getData().getTyp() != null && (data.getData().getTyp().equalsIgnoreCase("AUDI") || data.getData().getTyp().equalsIgnoreCase("CINECHEF") || data.getData().getTyp().equalsIgnoreCase("WITHBOOK"))) {

                                if (data.getData().getVs().size() > 0) {
                                    foodStatus(context, data.getData().getBi());
                                }
                            } else if (paymentIntentData.getFnb() != null && paymentIntentData.getFnb().equals(PCConstants.FNB) && transactionId == null) {
                                foodStatus(context, data.getData().getBi());
                            }


                            // A ca_d of true hides the share row that opens PcTicketShareActivity;
                            // any other value leaves it visible.
                            if ((data.getData().getCa_d() != null && !data.getData().getCa_d().equalsIgnoreCase(""))) {
                                if ((data.getData().getCa_d().equalsIgnoreCase("true"))) {
                                    shareLinearLayout.setVisibility(View.GONE);
                                }

                            }


                            headerLayout.setVisibility(View.VISIBLE);
                            // Builds the ticket card; the literal t marks a ticket render, where
                            // foodStatus passes F.
                            final View dvView = TicketContentNewDesign.getTicket(null, null, 0, context, data.getData(), false, false, booktype, "t", currentTicket, currentFood, paymentIntentData.isPastbooking(), transactionId);
                            ticketContainer.addView(dvView);
                            // RESCHEDULED bookings hide the location card.
                            if (!TextUtils.isEmpty(data.getData().getResch())) {
                                if (data.getData().getResch().equalsIgnoreCase("RESCHEDULED")) {
                                    CVLocation.setVisibility(View.GONE);
                                }
                            }

                            // A non-empty vban URL shows the banner image and makes a tap open
                            // PrivacyActivity.
                            if (!TextUtils.isEmpty(data.getData().getVban())) {
                                vkaao_banner.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(data.getData().getVban(), vkaao_banner, PCApplication.landingSquareImageOption);
                                vkaao_banner.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context, PrivacyActivity.class);
                                        i.putExtra("isFrom", 600);
                                        i.putExtra("url", "https://www.partner.example/");
                                        context.startActivity(i);
                                    }
                                });
                            }

                            // Both cab links open PrivacyActivity with the same isFrom value.
                            dvView.findViewById(R.id.bookOLA).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i;
                                    i = new Intent(context, PrivacyActivity.class);
                                    i.putExtra("isFrom", 102);
                                    context.startActivity(i);
                                }
                            });
                            dvView.findViewById(R.id.only_bookOLA).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i;
                                    i = new Intent(context, PrivacyActivity.class);
                                    i.putExtra("isFrom", 102);
                                    context.startActivity(i);
                                }
                            });
                            // When isCv is set the card starts expanded, so expandCheck becomes
                            // false and the next tap collapses it; any exception here only skips
                            // the expansion.
                            try {
                                if (data.getData().isCv()) {

                                    if (data.getData().getF().size() > 1) {
                                        // being_human_ll follows whether the last fare line's name
                                        // contains Being, and is only touched when there are at
                                        // least two fare lines.
                                        if (data.getData().getF().get(data.getData().getF().size() - 1).getN().contains("Being")) {
                                            dvView.findViewById(R.id.being_human_ll).setVisibility(View.VISIBLE);
                                        } else {
                                            dvView.findViewById(R.id.being_human_ll).setVisibility(View.GONE);
                                        }
                                    }
                                    dvView.findViewById(R.id.llTicket).setVisibility(View.VISIBLE);
                                    dvView.findViewById(R.id.details).setVisibility(View.INVISIBLE);
                                    dvView.findViewById(R.id.IVDown).setRotation(180);
                                    expandCheck = false;
                                    dvView.findViewById(R.id.order_id).setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Toggles the card: expanding shows llTicket and order_id, hides
                            // details and rotates the arrow to 180 degrees; collapsing does the
                            // opposite. On collapse the Being row is set the other way round, so
                            // with a Being line it is shown only while expanded.
                            dvView.findViewById(R.id.llClickExpand).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (expandCheck) {
                                        if (data.getData().getF().size() > 1) {
                                            if (data.getData().getF().get(data.getData().getF().size() - 1).getN().contains("Being")) {
                                                dvView.findViewById(R.id.being_human_ll).setVisibility(View.VISIBLE);
                                            } else {
                                                dvView.findViewById(R.id.being_human_ll).setVisibility(View.GONE);
                                            }
                                        }
                                        dvView.findViewById(R.id.llTicket).setVisibility(View.VISIBLE);
                                        dvView.findViewById(R.id.details).setVisibility(View.INVISIBLE);
                                        dvView.findViewById(R.id.IVDown).setRotation(180);
                                        if (!booktype.equalsIgnoreCase("FOOD")) {
                                            // Scrolls after layout so the newly shown ticket body
                                            // comes into view, to 1000 pixels below the scroll
                                            // view's own top position; skipped for FOOD.
                                            scrollView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrollView.scrollTo(0, (int) scrollView.getY() + 1000);
                                                }
                                            });
                                        }
                                        expandCheck = false;
                                        dvView.findViewById(R.id.order_id).setVisibility(View.VISIBLE);

                                    } else {
                                        dvView.findViewById(R.id.llTicket).setVisibility(View.GONE);
                                        dvView.findViewById(R.id.details).setVisibility(View.VISIBLE);
                                        dvView.findViewById(R.id.IVDown).setRotation(360);
                                        expandCheck = true;
                                        dvView.findViewById(R.id.order_id).setVisibility(View.GONE);
                                        if (data.getData().getF().size() > 1) {
                                            if (data.getData().getF().get(data.getData().getF().size() - 1).getN().contains("Being")) {
                                                dvView.findViewById(R.id.being_human_ll).setVisibility(View.GONE);
                                            } else {
                                                dvView.findViewById(R.id.being_human_ll).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            });


                            if (!booktype.equalsIgnoreCase("PREBOOK")) {
                                // origin is the latest fix, or 0,0 if none has arrived;
                                // destination is parsed from the cinema's ltd and lngt strings,
                                // and a parse failure leaves it unchanged.
                                origin = new LatLng(lat, lon);

                                try {
                                    destination = new LatLng(Double.parseDouble(data.data.getLtd()), Double.parseDouble(data.data.getLngt()));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }


                            // Traffic hints apply only to BOOKING with ca_d false. With no fix
                            // yet, the stored lat and lng preferences replace the 0,0 origin;
                            // trafficUpdate then runs only when both points have non-zero
                            // coordinates, so a null destination means no hint.
                            if (booktype.equalsIgnoreCase("BOOKING") && !TextUtils.isEmpty(data.getData().getCa_d()) && data.getData().getCa_d().equalsIgnoreCase("false")) {
                                if (origin != null && origin.latitude == 0.0 && origin.longitude == 0.0 && PCApplication.getPreference().getString("lat") != null && PCApplication.getPreference().getString("lng") != "") {
                                    try {
                                        LatLng latLng = new LatLng(Double.valueOf(PCApplication.getPreference().getString("lat")), Double.valueOf(PCApplication.getPreference().getString("lng")));
                                        origin = latLng;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                if (!booktype.equalsIgnoreCase("PREBOOK") && origin.latitude != 0.0 && origin.longitude != 0.0 && destination != null && destination.latitude != 0.0 && destination.longitude != 0.0)
                                    trafficUpdate(data.getData().getTim(), origin, destination, context, trafficRelativeLayout, beforeTwoHourMessage, titlePcTextView, afterTwoHourLayout, savedLocation, addressSavedTextView, addressSavedCinemaTextView, data.data.getC());
                            }

                            ls = PCApplication.getPreference().getString("loyality_status");
                            String isLoyalty = PCApplication.getPreference().getString("is_LY");
                            Pvrlog.write("==ls==", ls + "<--new-->" + isLoyalty + "kkk-->" + data.getData().tv + "jgjgj-->" + data.getData().tp);
                            Pvrlog.write("==booktype==", booktype);

                            // Payment_success is sent for every successful response, history
                            // lookups included.
                            JSONObject eventJson = new JSONObject();
                            eventJson.put("Customer name", "");
                            eventJson.put("Purchase amount", paymentIntentData.getAmount());
                            WelmeTixApi.getInstance(context).event("Payment_success", eventJson, "7", "1");


                            // Loyalty panels are only used for BOOKING and FOOD; any other
                            // booktype hides the header.
                            if (!booktype.equalsIgnoreCase("BOOKING") && !booktype.equalsIgnoreCase("FOOD")) {
                                ll_loyality_header.setVisibility(View.GONE);
                            } else {
                                if (data.getData().tv == null && data.getData().tp == null && (data.getData().pe == null || data.getData().pe.equalsIgnoreCase("") || data.getData().pe.equalsIgnoreCase("null"))) {
                                    ll_loyality_header.setVisibility(View.GONE);
                                } else {
                                    ll_loyality_header.setVisibility(View.VISIBLE);
                                }

                                // With is_LY true, a non-empty ls shows the paid-member panel and
                                // an empty one hides both member panels; the block below then sets
                                // the member panels again from ls.
                                if (isLoyalty.equalsIgnoreCase("true")) {
                                    if (!ls.equalsIgnoreCase("") && ls != null) {
                                        paid_member.setVisibility(View.VISIBLE);
                                        non_paid_member.setVisibility(View.GONE);
                                        ll_loyality_header.setVisibility(View.GONE);
                                    } else if (ls.equalsIgnoreCase("") || ls == null) {
                                        non_paid_member.setVisibility(View.GONE);
                                        paid_member.setVisibility(View.GONE);
                                        ll_loyality_header.setVisibility(View.GONE);
                                    }

                                } else {
                                    ll_loyality_header.setVisibility(View.GONE);
                                }

                                // Paid members see the pe name; otherwise the non-paid panel shows
                                // the free-membership text when the ls preference is true, and the
                                // no-points text without tv_inf when it is not.
                                if (!ls.equalsIgnoreCase("") && ls != null) {
                                    paid_member.setVisibility(View.VISIBLE);
                                    non_paid_member.setVisibility(View.GONE);
                                    String user = PCApplication.getPreference().getString("user_name");
                                    user_name.setText(data.getData().pe);

                                } else if (ls.equalsIgnoreCase("") || ls != null) {
                                    paid_member.setVisibility(View.GONE);
                                    non_paid_member.setVisibility(View.VISIBLE);


                                    ls_l = data.getData().getLs();
                                    if (PCApplication.getPreference().getBoolean("ls")) {
                                        tv_intro.setText(Html.fromHtml("<font color=#ffffff>You now have membership to Cinema Rewards worth </font> <font color=#FFCB05>INR 300</font> <font color=#ffffff> for </font> <font color=#FFCB05>Free.</font>"));
                                    } else {
                                        tv_intro.setText("You haven’t earned any points on this transaction.");
                                        tv_inf.setVisibility(View.GONE);

                                    }
                                }
                            }


                            // FOOD orders log a purchase whose quantity is the food count and
                            // whose item name is the first fare line, or a fixed label when there
                            // are none. These parseDouble calls have no local guard, so a
                            // non-numeric amount, tax or conv ends in the outer catch and its
                            // error dialog.
                            if (booktype.equalsIgnoreCase("FOOD")) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("coupon", "");
                                bundle1.putString("currency", "INR");
                                bundle1.putDouble("value", Double.parseDouble(data.getData().getAmount()));
                                bundle1.putDouble("tax", Double.parseDouble(data.getData().tax));
                                bundle1.putDouble("shipping", Double.parseDouble(data.getData().conv));
                                bundle1.putString("transaction_id", bookingid);
                                bundle1.putString("item_brand", "ACME");
                                bundle1.putString("item_id", bookingid);
                                if (data.getData().getF().size() > 0) {
                                    bundle1.putString("item_name", data.getData().getF().get(0).getN());
                                } else {
                                    bundle1.putString("item_name", "FOOD & BEVERAGES");
                                }
                                bundle1.putString("discount", data.getData().getDiscount() + "");
                                bundle1.putString("affiliation", booktype);
                                bundle1.putString("item_category", data.getData().getC());
                                bundle1.putString("item_variant", data.getData().getBd());//Movie Start time
                                bundle1.putDouble("price", Double.parseDouble(data.getData().getAmount()));     //TotalAmount
                                bundle1.putInt("quantity", data.getData().getFc());//Food Count

                                FirebaseEvent.hitEvent(context, "purchase", bundle1);
                                genrePcTextView.setVisibility(View.GONE);
                                genreLayout.setVisibility(View.GONE);

                            } else if (!from_history)
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("coupon", "");
                                    bundle.putString("currency", "INR");
                                    bundle.putDouble("value", Double.parseDouble(data.getData().getAmount()));
                                    bundle.putString("tax", data.getData().tax);
                                    bundle.putString("shipping", data.getData().conv);
                                    bundle.putString("transaction_id", bookingid);
                                    bundle.putString("item_brand", "ACME");
                                    bundle.putString("item_id", bookingid);
                                    bundle.putString("item_name", data.getData().getM());
                                    bundle.putString("discount", data.getData().getDiscount() + "");
                                    bundle.putString("affiliation", booktype);
                                    bundle.putString("item_category", data.getData().getC());
                                    bundle.putString("item_variant", data.getData().getBd());//Movie Start time
                                    bundle.putDouble("price", Double.parseDouble(data.getData().getAmount()));     //TotalAmount
                                    // Quantity is the number of seats in the response.
                                    bundle.putInt("quantity", data.getData().getSeat().size());

                                    FirebaseEvent.hitEvent(context, "purchase", bundle);

                                    //PAYMENT STEP
                                    Bundle bundle1 = new Bundle();
                                    if (!TextUtils.isEmpty(paymentIntentData.getTitle()))
                                        bundle1.putString("payment_type", paymentIntentData.getTitle());
                                    bundle1.putString("coupon", "");
                                    bundle1.putString("currency", "INR");
                                    bundle1.putDouble("tax", Double.parseDouble(data.getData().tax));
                                    bundle1.putDouble("shipping", Double.parseDouble(data.getData().conv));
                                    bundle1.putString("transaction_id", bookingid);
                                    bundle1.putDouble("value", Double.parseDouble(data.getData().getAmount()));     //TotalAmount
                                    bundle1.putDouble("price", Double.parseDouble(data.getData().getAmount()));
                                    bundle1.putDouble("totalAmount", Double.parseDouble(data.getData().getAmount()));     //TotalAmount

                                    FirebaseEvent.hitEvent(context, "Book_Step_4_Payment", bundle1);
                                    // The amount here comes from the parcel, not the response,
                                    // converted to BigDecimal through a double.
                                    FaceBookEvent.logPurchaseEvent(context, paymentIntentData.getName(), paymentIntentData.getBookingID(), "TICKET", Currency.getInstance("INR"), BigDecimal.valueOf(Double.parseDouble(paymentIntentData.getAmount())));

                                    CleverTapHit(context, data.getData(), transactionId);

                                } catch (Exception ex) {

                                }


                            // getT is parsed with dd-MMM-yyyy hh:mm a; on failure myfinalDate
                            // stays null and the geofence call below throws inside its own try and
                            // is skipped. df2 reduces the show time to MM-dd HH:mm for that call.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                            SimpleDateFormat df2 = new SimpleDateFormat("MM-dd HH:mm");
                            String date = data.getData().getT();
                            Date myfinalDate = null;
                            try {
                                myfinalDate = df.parse(date);
                            } catch (Exception ex) {

                            }
                            // The booked-event analytics and the geofence call run only when
                            // transactionId is not null.
                            if (transactionId != null) {

                                JSONObject bookedEventJson = new JSONObject();

                                try {
                                    bookedEventJson.put("Purchase amount", data.getData().getAmount());
                                    bookedEventJson.put("audi", data.getData().getAudi());
                                    bookedEventJson.put("start time", data.getData().getBd());
                                    bookedEventJson.put("theatre name", data.getData().getC());
                                    bookedEventJson.put("Movie Name", data.getData().getM());
                                    bookedEventJson.put("no of seats", data.getData().getSeats());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    JSONObject purchase_en=new JSONObject();
                                    purchase_en.put("id",paymentIntentData.getBookingID());
                                    purchase_en.put("name",data.getData().getM());
                                    purchase_en.put("currency","INR");
                                    purchase_en.put("category", "TICKET");
                                    purchase_en.put("price",paymentIntentData.getAmount());
                                    // tax is reported as tax plus convenience fee, and qty as the
                                    // number of comma-separated seats, so A1,A2,A3 gives 3.
                                    purchase_en.put("tax",Double.parseDouble(data.getData().tax)+Double.parseDouble(data.getData().conv));
                                    purchase_en.put("qty",Arrays.asList(data.getData().getSeats().split(",")).size());
                                    GoogleAnalyitics.setGAFEventName(context,"",purchase_en,"purchase");
                                }catch (Exception e){}

                                NotifyVisitorEvent.hit(TicketActivity.this, NotifyVisitorEvent.visitBookingSuccessPage, bookedEventJson);
                                WelmeTixApi.getInstance(getApplicationContext()).event("PurchasedAtSeatSL_FnB_NP5", bookedEventJson,"7","1");
                                WelmeTixApi.getInstance(getApplicationContext()).event("Ticket_Bkd", bookedEventJson,"7","1");

                                try {
                                    // Passes the show time as MM-dd HH:mm together with 5 to
                                    // WelmeTixApi; any failure is ignored.
                                    WelmeTixApi.getInstance(TicketActivity.this).stopGeofencePushforDateTime(df2.format(myfinalDate), 5);
                                } catch (Exception ex) {

                                }

                            }

                        } else {
                            // A non-success response shows the server message, and OK restarts the
                            // landing screen in a new task.
                            new PCOkDialog(TicketActivity.this, data.getMessage(), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                    Intent i = new Intent(TicketActivity.this, PCLandingActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            }).show();
                        }
                        // The safety banner follows the Pvr_tc preference being ON, but food-only
                        // orders and FOOD bookings always hide it; these lines run after both
                        // success and failure responses.
                        if (!TextUtils.isEmpty(PCApplication.getPreference().getString("Pvr_tc")) && PCApplication.getPreference().getString("Pvr_tc").equalsIgnoreCase("ON"))
                            llsafety.setVisibility(View.VISIBLE);
                        else
                            llsafety.setVisibility(View.GONE);

                        //In place F&B Hide exclusive safety banner
                        if (data.getData().getIs_only_fd() != null && data.getData().getIs_only_fd().equals("true") || booktype.equalsIgnoreCase("FOOD"))
                            llsafety.setVisibility(View.GONE);

                    } catch (Exception e) {
                        // Any parse or view error in the handling above lands here and shows the
                        // generic something-wrong dialog; views already added stay on screen.
                        e.printStackTrace();
                        new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }

                }

                @Override
                public void requestEndedWithError(VolleyError error, int requestCode) {
                    PCTimer.stopTimer();

                    // Mirrors the loyalty branch: a refreshed token reruns getDataFromApi,
                    // otherwise the shared error view is shown.
                    if (error.networkResponse != null) {
                        int statusCode;
                        statusCode = error.networkResponse.statusCode;
                        if (statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                            AuthUtil.getAuthToken(new GetSessionToken() {
                                @Override
                                public void onSessionTokenUpdate(boolean success) {
                                    if (success) {
                                        DialogClass.dismissDialog(dialog);
                                        getDataFromApi();
                                    } else {
                                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, TicketActivity.this, dialog);
                                    }
                                }
                            }, context);
                            return;
                        }
                    }

                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, TicketActivity.this, dialog);
                }
            }, url, queryParams, 1, "bookticket", dialog);
        }
    }

    /**
     * Entry point for the first load and for retries from onRefereshClick and the token refresh.
     * An FNB parcel with a null transaction id is treated as a past food order and shown through
     * foodStatus with currentTicket past_food; everything else goes through printTicket.
     */
    private void getDataFromApi() {
        if (paymentIntentData.getFnb() != null && paymentIntentData.getFnb().equals(PCConstants.FNB) && transactionId == null) {
            currentTicket = "past_food";
            foodStatus(context, bookingid);
        } else
            printTicket();
    }

    /**
     * Set on each ticket response and read by the traffic hint; origin falls back to stored
     * coordinates when no fix has arrived.
     */
    LatLng origin, destination;

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
    }

    @Override
    public void onRefereshClick() {
        getDataFromApi();
    }

    /**
     * Passed to getTicket to select how the card renders: past_ticket or past_food for history
     * lookups, empty otherwise.
     */
    private String currentTicket = "";
    private boolean currentFood = false;
    /**
     * Set by the single-booking lookup; suppresses the purchase analytics in printTicket.
     */
    boolean from_history = false;


    /**
     * Fetches the food order for bookid and redraws ticketContainer with it, replacing whatever
     * was there. While the response's pf flag is set it schedules itself again after 30 seconds;
     * on a network error it retries after 15 seconds on a background thread for as long as errors
     * come back. A non-success result leaves the screen as it was and schedules nothing further.
     */
    public void foodStatus(final Context context, final String bookingid) {
        String url = PCApi.FOODSTATUS;
        ConcurrentHashMap<String, String> queryParams = new ConcurrentHashMap<>();
        queryParams.put("bookid", bookingid);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {


                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        final Data data = gson.fromJson(jsonObject.getString("output"), Data.class);
                        // Kept in data1 so the text-share row can use it when no ticket response
                        // exists.
                        data1 = data;
                        ticketContainer.removeAllViews();

                        headerLayout.setVisibility(View.VISIBLE);
                        // F in place of t tells getTicket this is a food render.
                        final View dvView = TicketContentNewDesign.getTicket(null, null, 0, context, data, false, false, booktype, "F", currentTicket, currentFood, paymentIntentData.isPastbooking(), transactionId);
                        ticketContainer.addView(dvView);
                        try {
                            if (data.isCv()) {
                                if (data.getF().size() > 1) {
                                    if (data.getF().get(data.getF().size() - 1).getN().contains("Being")) {
                                        dvView.findViewById(R.id.being_human_ll).setVisibility(View.VISIBLE);
                                    } else {
                                        dvView.findViewById(R.id.being_human_ll).setVisibility(View.GONE);
                                    }
                                }
                                dvView.findViewById(R.id.llTicket).setVisibility(View.VISIBLE);
                                dvView.findViewById(R.id.details).setVisibility(View.INVISIBLE);
                                dvView.findViewById(R.id.IVDown).setRotation(180);
                                expandCheck = false;
                                dvView.findViewById(R.id.order_id).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dvView.findViewById(R.id.llClickExpand).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (expandCheck) {
                                    if (data.getF().size() > 1) {
                                        if (data.getF().get(data.getF().size() - 1).getN().contains("Being")) {
                                            dvView.findViewById(R.id.being_human_ll).setVisibility(View.VISIBLE);
                                        } else {
                                            dvView.findViewById(R.id.being_human_ll).setVisibility(View.GONE);
                                        }
                                    }
                                    if (!booktype.equalsIgnoreCase("FOOD")) {
                                        scrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollView.scrollTo(0, (int) scrollView.getY() + 1000);
                                            }
                                        });
                                    }
                                    dvView.findViewById(R.id.llTicket).setVisibility(View.VISIBLE);
                                    dvView.findViewById(R.id.details).setVisibility(View.INVISIBLE);
                                    dvView.findViewById(R.id.IVDown).setRotation(180);
                                    expandCheck = false;
                                    dvView.findViewById(R.id.order_id).setVisibility(View.VISIBLE);
                                } else {
                                    dvView.findViewById(R.id.llTicket).setVisibility(View.GONE);
                                    dvView.findViewById(R.id.details).setVisibility(View.VISIBLE);
                                    dvView.findViewById(R.id.IVDown).setRotation(360);
                                    expandCheck = true;
                                    dvView.findViewById(R.id.order_id).setVisibility(View.GONE);
                                    if (data.getF().size() > 1) {
                                        if (data.getF().get(data.getF().size() - 1).getN().contains("Being")) {
                                            dvView.findViewById(R.id.being_human_ll).setVisibility(View.GONE);
                                        } else {
                                            dvView.findViewById(R.id.being_human_ll).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                        // Each pending response schedules one more call through a new Timer, so
                        // the view refreshes until pf clears or a request fails to return success.
                        if (data.getPf()) {
                            // keep polling the food order status while it is pending
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    foodStatus(context, bookingid);
                                }
                            }, 30000);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Sleeps on its own thread, not the UI thread, before posting the
                            // request again.
                            Thread.sleep(15000);
                            foodStatus(context, bookingid);
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }
        }, url, queryParams, 1, "changeShow", null);
    }


    /**
     * Static, so any Activity context can call it; it cancels the booking for the stored user id.
     * On success it logs cancel and refund events and opens MyTicketActivity; a server failure
     * goes to PCApiErrorHandler with the response's code and msg; a network error only dismisses
     * the progress dialog.
     */
    public static void cancelBooking(final Context context, final String bookingid) {
        String url = PCApi.CANCEL_BOOKING;
        ConcurrentHashMap<String, String> queryParams = new ConcurrentHashMap<>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        queryParams.put("bookingid", bookingid);
        queryParams.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    Gson gsonData = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        Bundle bundle1 = new Bundle();
                        FirebaseEvent.hitEvent(context, FirebaseEvent.CANCEL_TICKET, bundle1);


                        final Data data = gsonData.fromJson(jsonObject.getString("output"), Data.class);

                        try {
                            JSONObject refund_en=new JSONObject();
                            refund_en.put("id",bookingid);
                            refund_en.put("currency","INR");
                            refund_en.put("category", "TICKET");
                            // The refund price is ca_r without its Rs. prefix; replaceAll takes a
                            // regex, so the dot matches any one character, and Rs.250 becomes 250.
                            refund_en.put("price",data.getCa_r().replaceAll("Rs.","").trim());
                            GoogleAnalyitics.setGAFEventName((Activity) context,"",refund_en,"refund");
                        }catch (Exception e){}

                        // Opens the ticket list after a successful cancellation, with
                        // activity_name set to landingActivity.
                        Intent intent = new Intent(context, MyTicketActivity.class);
                        intent.putExtra("activity_name", "landingActivity");
                        context.startActivity(intent);
                    } else {
                        PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.getString("msg"), (Activity) context, null, null, null, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }
        }, url, queryParams, 1, "cancelBook", null);
    }

    /**
     * Shows the Cinema Rewards welcome dialog with its benefit text; the opt-out link is hidden
     * once prev_count is 1, and every control in the dialog only dismisses it.
     */
    public void showATDialog(final Context context, final String bookingid) {
        final Dialog dialog1 = new Dialog(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.atinfo_dialoge);
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().setGravity(Gravity.CENTER);
        final PCTextView message = (PCTextView) dialog1.findViewById(R.id.message);
        PCTextView cross = (PCTextView) dialog1.findViewById(R.id.cross);
        PCTextView close = (PCTextView) dialog1.findViewById(R.id.close);
        final PCTextView benefit = (PCTextView) dialog1.findViewById(R.id.benifit);
        benefit.setVisibility(View.VISIBLE);
        final PCTextView mtitle = (PCTextView) dialog1.findViewById(R.id.mtitle);
        PCTextView knowmore1 = (PCTextView) dialog1.findViewById(R.id.knowmore1);
        knowmore1.setTextColor(Color.BLACK);
        knowmore1.setVisibility(View.VISIBLE);

        final PCTextView tv_inf1 = (PCTextView) dialog1.findViewById(R.id.text);
        tv_inf1.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) dialog1.findViewById(R.id.logot);
        if (prev_count == 1) {
            knowmore1.setVisibility(View.GONE);
        } else {
            knowmore1.setVisibility(View.VISIBLE);
        }
        // The opt-out text is set whatever prev_count is; only its visibility changes.
        Util.setSpanableUnderLine("Click here to opt out of Cinema Rewards", context, knowmore1);

        mtitle.setText("You’ve just unlocked membership of Cinema Rewards worth INR 300 for Free.");
        img.setVisibility(View.GONE);
        mtitle.setVisibility(View.VISIBLE);
        message.setText("");
        // The bold span covers the whole SpannableString, so only the popcorn phrase is bold
        // within the message.
        SpannableString ss1 = new SpannableString("Free Large Popcorn ");
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, ss1.length(), 0);

        message.append(getResources().getString(R.string.bullet));
        message.append(" Get a welcome voucher for ");
        message.append(ss1);
        message.append(getResources().getString(R.string.text_with_bullet));

        cross.setText("Welcome to Cinema Rewards!");
        close.setText("Close");
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

            }
        });
        knowmore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }


    /**
     * Posts the booking id, pr and the stored mobile number to RESET_PRIVILEGE; b false opts out
     * and b true enrols, which is how both the Enroll Again link and the status=check path use it.
     * Success updates the non-member panel texts, a server failure goes to PCApiErrorHandler, and
     * a network error only dismisses the progress dialog.
     */
    public void optOutP(final Context context, final String bookingid, final boolean b) {
        String url = PCApi.RESET_PRIVILEGE;
        ConcurrentHashMap<String, String> queryParams = new ConcurrentHashMap<>();

        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        queryParams.put("bookingid", bookingid);
        queryParams.put("pr", String.valueOf(b));
        queryParams.put("mobile", PCApplication.getPreference().getString("user_number"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    Gson gsonData = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        if (!b) {
                            // prev_count 1 hides the opt-out link in later showATDialog calls, and
                            // the padded Enroll Again text is what the knowmore listener matches
                            // after trimming.
                            prev_count = 1;
                            final Data data = gsonData.fromJson(jsonObject.getString("output"), Data.class);
                            tv_inf.setText("SORRY TO SEE YOU GO!");
                            knowmore.setText("     Enroll Again     ");
                            knowmore.setVisibility(View.VISIBLE);
                            tv_intro.setText("You have now\nsuccessfully opted out\nof Cinema Rewards.");

                        } else {
                            // Re-enrolment restores the free-membership text and the Know More
                            // label, which sends the next tap down the non-enrol path.
                            tv_intro.setText(Html.fromHtml("<font color=#ffffff>You now have membership to Cinema Rewards worth </font> <font color=#FFCB05>INR 300</font> <font color=#ffffff> for </font> <font color=#FFCB05>Free.</font>"));
                            tv_inf.setText("Congratulations!");
                            knowmore.setText("     Know More     ");

                        }

                    } else {
                        PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.getString("msg"), (Activity) context, null, null, null, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }
        }, url, queryParams, 1, "cancelBook", null);

    }

    /**
     * Profile values kept between postDataEnroll calls; each is only overwritten when its
     * preference is non-empty, so earlier values otherwise stay.
     */
    String userName = "";
    String fName = "";
    String lName = "";
    String dob = "";
    String gender = "";
    String email = "";

    /**
     * Sends the stored profile to FREE_LOYALITY_API and, on a success code, stores the response's
     * ls flag as the text true or false in loyality_status, which printTicket later reads as ls. A
     * failure code shows msg as a toast.
     */
    public void postDataEnroll() {
        ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> bookMyTicketParams;
        String url = PCApi.FREE_LOYALITY_API;

        bookMyTicketParams = new ConcurrentHashMap<>();
        bookMyTicketParams.put("userid", PCApplication.getPreference().getString("user_id"));
        bookMyTicketParams.put("av", "15.4");
        bookMyTicketParams.put("pt", "ANDROID");
        bookMyTicketParams.put("isSpi", "YES");
        // The device id is taken from the deviceid header value, cast to String.
        bookMyTicketParams.put("did", (String) Header.getHeaders(context).get("deviceid"));

        if (PCApplication.getPreference().getString("user_name") != null && PCApplication.getPreference().getString("user_name") != "") {
            userName = PCApplication.getPreference().getString("user_name");
            if (userName != null && !TextUtils.isEmpty(userName)) {
                // Splits the name on runs of whitespace: two words fill first and last name, while
                // one word or three or more fill only the first name and leave lName as it was.
                String fullName[] = userName.split("\\s+");
                String firstName = fullName[0];
                fName = firstName;
                if (fullName.length == 2) {
                    String lastName = fullName[1];
                    lName = lastName;
                }
            }

        }
        if (PCApplication.getPreference().getString("user_email") != null && PCApplication.getPreference().getString("user_email") != "") {
            email = PCApplication.getPreference().getString("user_email");
        }
        if (PCApplication.getPreference().getString("user_gender") != null && PCApplication.getPreference().getString("user_gender") != "") {
            gender = PCApplication.getPreference().getString("user_gender");
        }
        if (PCApplication.getPreference().getString("dob") != null && PCApplication.getPreference().getString("dob") != "") {
            dob = PCApplication.getPreference().getString("dob");
        }
        bookMyTicketParams.put("fname", fName);
        bookMyTicketParams.put("lname", lName);
        bookMyTicketParams.put("email", email);
        bookMyTicketParams.put("gender", gender);
        bookMyTicketParams.put("dob", dob);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    Pvrlog.write("==loyal=form=", response);
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == PCConstants.SUCCESS_CODE) {
                        PCApplication.getPreference().putString("loyality_status", String.valueOf(jsonObject.optBoolean("ls")));

                    } else {
                        Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        DialogClass.dismissDialog(dialog);

                    }
                    // The dialog is dismissed on both outcomes; a JSON error is swallowed and
                    // leaves it showing.
                    DialogClass.dismissDialog(dialog);
                } catch (Throwable tx) {
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {

            }
        }, url, bookMyTicketParams, 1, "free_loyality_form", dialog);
    }


    /**
     * Starts a fix only when GPS is enabled; otherwise lat and lon stay 0.0 and printTicket falls
     * back to the stored coordinates.
     */
    private void getLocation() {
        locationChecker = new LocationChecker(this, onLocationUpdate);
        if (locationChecker.isGPSTrackerEnable()) {
            locationChecker.getLocation();
        }
    }

    LocationChecker locationChecker;
    /**
     * Default empty, replaced in initFields by the booktype extra, which may be null if the intent
     * lacks it.
     */
    String booktype = "";
    /**
     * Each fix updates lat and lon, read by the map link and by the next ticket response, and is
     * passed to CleverTapAPIClass.Locationpush.
     */
    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double latitude, double longitude, Location location) {
            lat = latitude;
            lon = longitude;
            CleverTapAPIClass.Locationpush(context, location);
        }
    };

    /**
     * 0.0 means no fix yet; the traffic code treats a zero coordinate as missing.
     */
    double lat = 0.0;
    double lon = 0.0;

    /**
     * Parses time as yyyy-MM-dd HH:mm:ss in the US locale and acts only for a show still in the
     * future. Within 120 minutes it asks the Directions service for the travel time, passing the
     * minutes left; beyond that it shows the saved-address panel or, when nothing is saved, the
     * add-location panel. Example: a show 95 minutes away calls getDirectionsUrl with min 95, one
     * three hours away takes the panel branch.
     */
    public static void trafficUpdate(final String time, LatLng origin, LatLng destination, Context context, RelativeLayout trafficRelativeLayout, PCTextView beforeTwoHourMessage, PCTextView titlePcTextView, RelativeLayout afterTwoHourLayout, RelativeLayout savedLocation, PCTextView addressSavedTextView, PCTextView addressSavedCinemaTextView, String cinema_name) {
        Date currentDate = Calendar.getInstance().getTime();
        DateFormat formatter;
        Date movieDate = null;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        try {
            movieDate = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Past shows and unparsable times leave every traffic panel unchanged.
        if (movieDate != null && movieDate.getTime() > currentDate.getTime()) {
            Long diff = movieDate.getTime() - currentDate.getTime();
            long days = diff / (24 * 60 * 60 * 1000);
            // Minutes are truncated, so 119 minutes and 59 seconds counts as 119.
            long min = TimeUnit.MILLISECONDS.toMinutes(diff);
            // Any show up to 120 minutes away makes the same directions call with min; the two
            // branches differ only in their range.
            if (min <= 120 && min >= 60) {
                getDirectionsUrl(origin, destination, context, beforeTwoHourMessage, titlePcTextView, trafficRelativeLayout, afterTwoHourLayout, savedLocation, min);
            } else if (min < 60) {
                getDirectionsUrl(origin, destination, context, beforeTwoHourMessage, titlePcTextView, trafficRelativeLayout, afterTwoHourLayout, savedLocation, min);
            } else {

                // Beyond two hours no directions call is made; the cinema name is shown in either
                // panel.
                if (PCApplication.getPreference().getString("saved_address") != null && PCApplication.getPreference().getString("saved_address") != "") {
                    savedLocation.setVisibility(View.VISIBLE);
                    addressSavedTextView.setText(PCApplication.getPreference().getString("saved_address"));
                    addressSavedCinemaTextView.setText(cinema_name);
                } else {
                    afterTwoHourLayout.setVisibility(View.VISIBLE);
                    addressSavedCinemaTextView.setText(cinema_name);
                }
            }
        }
    }

    /**
     * Builds a Directions JSON request from origin and destination, the direction_api base and the
     * google_maps_key_new resource, then fetches it off the main thread through DownloadTask,
     * which updates the passed views.
     */
    public static void getDirectionsUrl(LatLng origin, LatLng dest, Context context, PCTextView message, PCTextView
            title, RelativeLayout top, RelativeLayout afterTwoHourLayout, RelativeLayout savedLocation, long min) {


        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor enabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";
        // Building the url to the web service
        String url = context.getResources().getString(R.string.direction_api) + output + "?" + parameters + "&key=" + context.getResources().getString(R.string.google_maps_key_new);
        new DownloadTask(message, title, top, afterTwoHourLayout, savedLocation, min).execute(url);
    }

    @SuppressLint("LongLogTag")
    private static String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            e.toString();
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }


    @Override
    public void Data(Data data, long milis) {
        try {
            if (transactionId != null && !transactionId.equalsIgnoreCase("")) {
                checkdata = data;
                mili = milis;
                calendarpermission(data, milis);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only matched in onRequestPermissionsResult to recognise the calendar request.
     */
    public final int REQUEST_CODE_CALENDAR = 621;
    Data checkdata;
    long mili;

    /**
     * Requests WRITE_CALENDAR and READ_CALENDAR if either is missing. Otherwise the event is written
     * immediately.
     */
    public void calendarpermission(Data data, long start_dates) {
        if (!hasPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, REQUEST_CODE_CALENDAR);
        } else {
            adddatatocalendar(data, start_dates);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CALENDAR) {
            if (hasPermissions(this, permissions)) {
                adddatatocalendar(checkdata, mili);
            }
        }
    }

    /**
     * Below Android M permissions are granted at install time, so it returns true; otherwise every
     * listed permission must be granted, and an empty array also gives true.
     */
    public boolean hasPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the id of the first calendar whose access level is at least contributor, or -1 when
     * the query yields no row or no cursor.
     */
    private long getWritableCalendarId(ContentResolver cr) {
        long calendarId = -1;
        Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?", new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        return calendarId;
    }

    /**
     * Needs non-null data and a positive start time; inserts an event titled with the movie and
     * described with the cinema in the default time zone, then two alert reminders tied to the new
     * event, whose id is the last path segment of the insert URI. Any failure, such as a null URI,
     * is caught and printed.
     */
    public void adddatatocalendar(Data data, long start_date) {


        if (data != null && start_date > 0) {
            try {
                // the calendar event lasts 190 minutes
                long start_date2 = start_date + (190 * 60 * 1000);
                ContentResolver cr = getContentResolver();
                ContentValues values = new ContentValues();
                // DTSTART and DTEND are epoch milliseconds.
                values.put(CalendarContract.Events.DTSTART, start_date);
                values.put(CalendarContract.Events.DTEND, start_date2);
                values.put(CalendarContract.Events.TITLE, data.getM());
                values.put(CalendarContract.Events.DESCRIPTION, data.getC());
                values.put(CalendarContract.Events.CALENDAR_ID, getWritableCalendarId(cr));
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                long eventID = Long.parseLong(uri.getLastPathSegment());
                // reminder two hours before the show
                ContentValues reminders = new ContentValues();
                reminders.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                reminders.put(CalendarContract.Reminders.MINUTES, 120);
                // reminder half an hour before the show
                ContentValues reminders2 = new ContentValues();
                reminders2.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
                reminders2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                reminders2.put(CalendarContract.Reminders.MINUTES, 30);
                Uri uri1 = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
                long eventID1 = Long.parseLong(uri1.getLastPathSegment());
                Uri uri2 = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders2);
                long eventID2 = Long.parseLong(uri2.getLastPathSegment());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives ticket, food and tax amounts from the fare lines by name and pushes them with show,
     * seat and payment details as one PAYMENT_DETAILS event. Example: Tickets Rs.500 and Taxes &
     * Fees 60 give TICKET_AMOUNT 500 and TOTAL_TICKET_AMOUNT 560. Any exception, such as an
     * unparsable fare value or show time, drops the whole event.
     */
    public void CleverTapHit(Context context, Data data, String transactionId) {
        try {
            Double amount = 0.0;
            Double foodPrice = 0.0;
            Double tax = 0.0;
            if (data != null) {
                for (int i = 0; i < data.getF().size(); i++) {
                    if (data.getF().get(i).getN().equalsIgnoreCase("Tickets")) {
                        // Rs. is removed by regex before parsing, so Rs.500 becomes 500; a later
                        // row with the same name overwrites an earlier one.
                        amount = Double.valueOf(data.getF().get(i).getV().replaceAll("Rs.", ""));
                    }
                    if (data.getF().get(i).getN().equalsIgnoreCase("Food & Beverages")) {
                        foodPrice = Double.valueOf(data.getF().get(i).getV().replaceAll("Rs.", ""));
                    }
                    if (data.getF().get(i).getN().contains("Taxes & Fees")) {
                        try {
                            // Tax is parsed without removing Rs., so a prefixed value fails, is
                            // ignored, and leaves tax at 0.
                            tax = Double.parseDouble(data.getF().get(i).getV());
                        } catch (Exception ex) {
                        }
                    }


                }

                HashMap<String, Object> prodViewAction = new HashMap<String, Object>();
                SharePreference pref = new SharePreference(context);

                prodViewAction.put(CleverTapAPIClass.LOCATION_CITY, pref.getString("selectedCityName"));
                if (!TextUtils.isEmpty(PCApplication.mname))
                    prodViewAction.put(CleverTapAPIClass.MOVIE, PCApplication.mname);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
                // The show time is converted to yyyy/dd/MM HH:mm:ss by Util.GetDate and parsed
                // back with the same pattern, giving one Date for both date fields.
                Date date = sdf.parse(Util.GetDate("yyyy-MM-dd HH:mm:ss", "yyyy/dd/MM HH:mm:ss", data.getTim()));

                if (!TextUtils.isEmpty(PCApplication.mimage)) {
                    prodViewAction.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
                    prodViewAction.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);
                }
                prodViewAction.put(CleverTapAPIClass.MOVIE_DATE_time, date);
                prodViewAction.put(CleverTapAPIClass.MOVIE_SHOW_TIME, date);
                prodViewAction.put(CleverTapAPIClass.CINEMA, data.getC());
                prodViewAction.put(CleverTapAPIClass.NUMBER_OF_SEATS, data.getSeat().size());
                prodViewAction.put(CleverTapAPIClass.TAXES, tax);
                prodViewAction.put(CleverTapAPIClass.PAYMENT_MODE, paymentIntentData.getTitle());
                prodViewAction.put(CleverTapAPIClass.TICKET_AMOUNT, amount);
                prodViewAction.put(CleverTapAPIClass.TOTAL_TICKET_AMOUNT, amount + tax);
                // The total billing amount is sent as text, ft with Rs. removed, while the other
                // amounts are numbers.
                prodViewAction.put(CleverTapAPIClass.TOTAL_BILLING_AMOUNT, data.getFt().replaceAll("Rs.", ""));
                prodViewAction.put(CleverTapAPIClass.FNB_AMOUNT, foodPrice);
                prodViewAction.put(CleverTapAPIClass.BOOKING_ID, data.getBi());
                prodViewAction.put(CleverTapAPIClass.TRANSACTION_ID, transactionId);

                CleverTapAPIClass.pushEvent(context, prodViewAction, CleverTapAPIClass.PAYMENT_DETAILS);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the directions JSON in the background and, on the main thread, turns the first
     * route's first leg duration into a travel estimate that picks the Hurry Up or Leave Now
     * message.
     */
    private static class DownloadTask extends AsyncTask<String, Void, String> {
        PCTextView title, message;
        RelativeLayout top;
        RelativeLayout afterTwoHourLayout;
        RelativeLayout savedLocation;
        /**
         * Minutes left until the show, as computed by trafficUpdate.
         */
        long min;

        public DownloadTask(PCTextView message, PCTextView title, RelativeLayout top, RelativeLayout afterTwoHourLayout, RelativeLayout savedLocation, long min) {
            this.title = title;
            this.message = message;
            this.top = top;
            this.afterTwoHourLayout = afterTwoHourLayout;
            this.savedLocation = savedLocation;
            this.min = min;
        }


        @Override
        protected String doInBackground(String... url) {
            // For storing data from web service
            String data = "";
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jsonObject = new JSONObject(result);

                // Only the first route and its first leg are used; an empty routes array throws
                // and is caught below.
                JSONArray array = jsonObject.getJSONArray("routes");
                JSONObject routes = array.getJSONObject(0);
                JSONArray legs = routes.getJSONArray("legs");
                JSONObject steps = legs.getJSONObject(0);
                JSONObject distance = steps.getJSONObject("duration");
                // duration.value is in seconds; only the remainder below one hour is kept, then
                // turned into whole minutes and padded by 20. Example: 1500 s gives 25 minutes, so
                // minutes is 45; 4500 s keeps 900 s, giving 35.
                int time = (distance.optInt("value")) % 3600;
                int minutes;
                int trafficTime = time / 60;
                // travel time plus a 20 minute buffer
                minutes = trafficTime + 20;


                // Each branch hides the add-location and saved-address panels and shows the
                // traffic panel. Example: min 90 with an estimate of 45 shows Leave Now with 45;
                // min 30 with 45 lowers minutes to 30, so the message never exceeds the time left
                // before the show.
                if (min <= 120 && minutes >= 120) {
                    afterTwoHourLayout.setVisibility(View.GONE);
                    savedLocation.setVisibility(View.GONE);
                    top.setVisibility(View.VISIBLE);
                    title.setText("Hurry Up!");
                    message.setText("It will take you " + min + " minutes to reach.");
                } else if (min <= 120 && minutes < 120) {
                    if (min < minutes)
                        minutes = (int) min;
                    afterTwoHourLayout.setVisibility(View.GONE);
                    savedLocation.setVisibility(View.GONE);
                    top.setVisibility(View.VISIBLE);
                    title.setText("Leave Now!");
                    message.setText("It will take you " + minutes + " minutes to reach.");

                } else if (min <= 60 && minutes >= 60) {
                    // Same messages as above for shows up to 60 minutes away; Hurry Up quotes the
                    // minutes left before the show rather than the estimate.
                    afterTwoHourLayout.setVisibility(View.GONE);
                    savedLocation.setVisibility(View.GONE);
                    top.setVisibility(View.VISIBLE);
                    title.setText("Hurry Up!");
                    message.setText("It will take you " + min + " minutes to reach.");
                } else if (min <= 60 && minutes < 60) {
                    if (min < minutes)
                        minutes = (int) min;
                    afterTwoHourLayout.setVisibility(View.GONE);
                    savedLocation.setVisibility(View.GONE);
                    top.setVisibility(View.VISIBLE);
                    title.setText("Leave Now!");
                    message.setText("It will take you " + minutes + " minutes to reach.");
                }

            } catch (Throwable t) {
            }
        }
    }
}
