/*
 * Shows the signed-in user's bookings in three tabs (tickets, food orders, gift cards), fetched by
 * two POST requests that checkUserStatus starts once init has bound the views. The booking
 * response is parsed with Gson and kept in the static myticketResponse. validateUI then passes it
 * to createDataModel, which splits the entries into the static ticketArrayList and foodArrayList
 * and the instance past lists, and binds list adapters. The tab click handlers only read these
 * lists and the stored responses to choose which list, recommendation or error layout is visible.
 * The static methods foodStatus, cancelBooking and cancelBookingPartial rebuild the lists from
 * myticketResponse and rebind the static list views, so they need a successful fetch and an
 * initialised instance first.
 */
package com.brabera.ui.tickets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCLoadMoreListView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.networks.utilites.DecodeGzip;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.login.utilites.ActivityCallBack;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.prebooking.PCPreBookActivity;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.tickets.adapter.PCMyTicketAdapter;
import com.brabera.ui.tickets.adapter.PcMyGiftCardAdapter;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.MyTicketData;
import com.brabera.ui.tickets.dao.MyticketResponse;
import com.brabera.ui.tickets.dao.P;
import com.brabera.ui.tickets.dao.giftCardDao.Gc;
import com.brabera.ui.tickets.dao.giftCardDao.GiftCardResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MyTicketActivity extends PCBaseActivity implements ViewRefreshListener {
    static PCTextView foodBtn;
    /**
     * Current bookings whose is_only_fd is exactly "false"; static so the static cancel and status
     * methods and updateList1 can rebuild and return them without an instance. createDataModel
     * clears and refills it, and the ticket adapter wraps this same list object.
     */
    public static ArrayList<Data> ticketArrayList;
    /**
     * Food-only bookings: current ones first, then past ones appended by createDataModel;
     * foodStatus trims it back to current ones only before each poll.
     */
    public static ArrayList<Data> foodArrayList;
    /**
     * Counters reset to zero at the start of every createDataModel pass and incremented as each
     * entry is sorted into a list.
     */
    public static int currentTicketTotal, currentFoodTotal, preBookTotal, pastTicketTotal, pastFoodTotal;
    Typeface fontHelveticaNeuMedium, fontHelveticaNeu;
    PCTextView tvTitle, tvBook, rmMovieName, rmCensorLang, rmGenre, tvRecomm, ticket_number, btnMFY;
    ImageView btnBack, ivRecomm;
    public static PCTextView btnOrderSnacks;
    /**
     * 1 while the food tab is the chosen tab, 0 otherwise; the ticket and gift tabs and the back
     * paths reset it.
     */
    public static int food_click = 0;
    private PCLoadMoreListView giftCardlistview;
    LinearLayout llPreviousTicket, recomLinearLayout;
    View ticketView, foodView, giftView;
    private PCTextView giftCardBtn;
    private static PCLoadMoreListView listView, foodListView;
    /**
     * Assigned at construction, so it is this activity; used as the Context for intents, dialogs
     * and adapters.
     */
    Activity context = this;
    /**
     * Last booking response whose status was "Success" with the success code; set only in
     * getMandF, so it stays null until the first such response arrives.
     */
    public static MyticketResponse myticketResponse;
    /**
     * Taken from the "activity_name" extra; when it is empty, the back paths start the default
     * destination and clear the adapter selection.
     */
    String activityName = "";
    /**
     * Progress dialog created by getMandF and handed to the error handler elsewhere; it is null
     * until getMandF has run once.
     */
    private ProgressDialog dialog;
    /**
     * Static so cancelBooking and cancelBookingPartial can pass it to the error handler from a
     * static context.
     */
    public static RelativeLayout errorLayout;
    RelativeLayout rlNotLoginLayoutl, rlNewUserLayout;
    public RelativeLayout erroLayout1;
    ScrollView scrollView, scrollError, scrollNewUser;
    PCTextView signinMsz, btnLogin, userMsz;
    /**
     * Past non-food bookings; ticketpastList is passed to the ticket adapter next to the current
     * list.
     */
    public ArrayList<Data> foodpastList, ticketpastList;
    /**
     * Filled from gift card responses; its size also counts in the tab handlers and in validateUI
     * when deciding whether the user has any data at all.
     */
    private ArrayList<Gc> giftCardArrayList;
    /**
     * Last successful gift card response; the gift tab passes it to validateGiftCard, which does
     * nothing while it is still null.
     */
    public GiftCardResponse giftCardResponse1;
    private PCTextView ticketBtn;
    /**
     * Set only when validateUI binds a non-empty ticket list; onResume uses it to clear the row
     * selection.
     */
    private PCMyTicketAdapter myTicketAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init has to run before checkUserStatus, because checkUserStatus changes the visibility
        // of views that init looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket);
        NotifyVisitorEvent.showInAppNoti(this);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Booking_History_Screen);
        init();
        checkUserStatus();
        if (getIntent().hasExtra("activity_name")) {
            // Read after the fetches start; this is harmless because the requests are asynchronous
            // and activityName is only used on back navigation.
            activityName = getIntent().getStringExtra("activity_name");
        }

    }

    /**
     * Looks up every view, builds the two typefaces and wires all click and load-more listeners;
     * any method that touches a view depends on this having run first.
     */
    public void init() {

        // Both typefaces are loaded from assets; the tab handlers check them for null before
        // applying them, except in the all-empty gift tab branch.
        fontHelveticaNeuMedium = Typeface.createFromAsset(context.getAssets(), "helvetica_neu_medium.ttf");
        fontHelveticaNeu = Typeface.createFromAsset(context.getAssets(), "helvetica_neu.ttf");

        llPreviousTicket = findViewById(R.id.llPreviousTicket);
        recomLinearLayout = findViewById(R.id.recom_ll);
        ivRecomm = findViewById(R.id.ivRecomm);
        tvBook = findViewById(R.id.tvBook);
        rmMovieName = findViewById(R.id.tvMovie);
        rmCensorLang = findViewById(R.id.tvCensorLang);
        rmGenre = findViewById(R.id.tvGenre);
        tvRecomm = findViewById(R.id.tvRecomm);

        ticket_number = findViewById(R.id.ticket_number);
        // createDataModel calls clear on both past lists, so they must exist before the first
        // response is handled.
        foodpastList = new ArrayList<>();
        ticketpastList = new ArrayList<>();


        llPreviousTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, Previous_Bookings.class);
                context.startActivity(i);

            }
        });
        ticketView = findViewById(R.id.ticket_view);
        foodView = findViewById(R.id.food_view);
        giftView = findViewById(R.id.gift_card_view);

        // Replacing the static lists here means any later static call works on this instance's
        // lists, not on those of an earlier instance.
        ticketArrayList = new ArrayList<>();
        foodArrayList = new ArrayList<>();
        giftCardArrayList = new ArrayList<>();

        // Read once, for the greeting built further down.
        final String userName = PCApplication.getPreference().getString("user_name");
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        erroLayout1 = (RelativeLayout) findViewById(R.id.erroLayout1);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button behaves the same as onBackPressed: it resets the food tab flag
                // and then navigates.
                if (food_click == 1) {
                    food_click = 0;
                }
                // A caller name goes back to that screen; with no name, the selected ticket row is
                // cleared before starting the default destination.
                if (!activityName.equalsIgnoreCase("")) {
                    ActivityCallBack.startActivityName(MyTicketActivity.this, new PaymentIntentData(), activityName);
                } else {
                    PCMyTicketAdapter.selectedItem = -1;
                    ActivityCallBack.startActivityName(MyTicketActivity.this, new PaymentIntentData(), "");
                }

            }
        });
        tvTitle = findViewById(R.id.title);
        rlNewUserLayout = (RelativeLayout) findViewById(R.id.newUserLayout);
        rlNotLoginLayoutl = (RelativeLayout) findViewById(R.id.notLoginLayout);

        signinMsz = (PCTextView) findViewById(R.id.signinMsz);
        // The sign-in message and button belong to the not-logged-in layout that checkUserStatus
        // shows.
        signinMsz.setText(getResources().getString(R.string.sign_in_check_details_tickets));
        btnLogin = (PCTextView) findViewById(R.id.btnLogin);
        Util.applyLetterSpacing(btnLogin, getResources().getString(R.string.singin_text), PCConstants.LETTER_SPACING);
        scrollView = findViewById(R.id.scrollView);

        btnOrderSnacks = (PCTextView) findViewById(R.id.btnOrderSnacks);
        Util.applyLetterSpacing(btnOrderSnacks, context.getString(R.string.order_snaks).toUpperCase(), PCConstants.LETTER_SPACING);

        btnMFY = (PCTextView) findViewById(R.id.btnMFY);
        scrollError = findViewById(R.id.scrollError);
        scrollNewUser = findViewById(R.id.scrollNewUser);
        Util.applyLetterSpacing(btnMFY, getResources().getString(R.string.movies_for_u_text), PCConstants.LETTER_SPACING);

        // Reads the static myticketResponse directly, so it relies on a stored successful response
        // with a non-null datum.
        tvBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A datum with mty "PM" opens pre-booking with getMcc as movieId; any other value
                // opens show selection with getId as both movieId and masterMovieId.
                if (myticketResponse.getData().getDatum().getMty() != null
                        && myticketResponse.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                    Intent intent = new Intent(context, PCPreBookActivity.class);
                    intent.putExtra("movieId", myticketResponse.getData().getDatum().getMcc());
                    intent.putExtra("movieName", myticketResponse.getData().getDatum().getName());
                    intent.putExtra("language", myticketResponse.getData().getDatum().getLanguage());
                    context.startActivity(intent);
                } else {

                    Intent intent1 = new Intent(context, PCShowSelectionActivity.class);
                    intent1.putExtra("movieId", myticketResponse.getData().getDatum().getId());
                    intent1.putExtra("masterMovieId", myticketResponse.getData().getDatum().getId());
                    intent1.putExtra("language", myticketResponse.getData().getDatum().getLanguage());
                    intent1.putExtra("movieName", myticketResponse.getData().getDatum().getName());
                    context.startActivity(intent1);
                }


            }
        });
        // Opens movie details for the recommended movie and flags isComingSoon when mty equals
        // "PM", ignoring case; the raw mty is also passed as MTY.
        ivRecomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, PCMovieDetailsActivity.class);
                intent1.putExtra("movieId", myticketResponse.getData().getDatum().getId());
                intent1.putExtra("movieName", myticketResponse.getData().getDatum().getName());
                intent1.putExtra("masterMovieId", myticketResponse.getData().getDatum().getId());
                intent1.putExtra("language", myticketResponse.getData().getDatum().getLanguage());
                intent1.putExtra("isMovieDetail", true);

                if (myticketResponse.getData().getDatum().getMty() != null
                        && myticketResponse.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                    intent1.putExtra("isComingSoon", true);
                } else {
                    intent1.putExtra("isComingSoon", false);
                }
                intent1.putExtra("MTY", myticketResponse.getData().getDatum().getMty());


                context.startActivity(intent1);

            }
        });

        // Uses the same navigation as the back button.
        btnMFY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activityName.equalsIgnoreCase("")) {
                    ActivityCallBack.startActivityName(MyTicketActivity.this, new PaymentIntentData(), activityName);
                } else {
                    PCMyTicketAdapter.selectedItem = -1;
                    ActivityCallBack.startActivityName(MyTicketActivity.this, new PaymentIntentData(), "");
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PCLoginActivity.class);
                // Tells the login screen which activity opened it; onNewIntent re-runs
                // checkUserStatus if this instance receives a new intent afterwards.
                intent.putExtra("activity_name", "myTicketActivity");
                startActivity(intent);
            }
        });

        Util.applyLetterSpacing(tvTitle, context.getString(R.string.my_bookings), PCConstants.LETTER_SPACING);
        listView = (PCLoadMoreListView) findViewById(R.id.ticketlistView);
        foodListView = (PCLoadMoreListView) findViewById(R.id.foodlistView);
        giftCardlistview = (PCLoadMoreListView) findViewById(R.id.giftCardlistview);
        userMsz = (PCTextView) findViewById(R.id.userMsz);
        // The greeting joins the stored user name with a fixed message for users who have no
        // bookings yet.
        userMsz.setText("Hello " + userName + "!\n" + getResources().getString(R.string.my_ticket_msz));
        // Load-more requests complete immediately; all data comes in one response.
        listView.setOnLoadMoreListener(new PCLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listView.onLoadMoreComplete();
            }
        });

        foodListView.setOnLoadMoreListener(new PCLoadMoreListView.OnLoadMoreListener() {
            public void onLoadMore() {
                foodListView.onLoadMoreComplete();
            }
        });

        giftCardlistview.setOnLoadMoreListener(new PCLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                giftCardlistview.onLoadMoreComplete();
            }
        });

        ticketBtn = findViewById(R.id.ticketBtn);
        foodBtn = findViewById(R.id.foodBtn);
        giftCardBtn = findViewById(R.id.giftCardBtn);

        // Selects the ticket tab: it restyles the three buttons and shows only ticketView. Order
        // snacks is visible only when the ticket adapter has a selected row (selectedItem is not
        // -1).
        ticketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                food_click = 0;
                Changecolor(ticketBtn);
                Bundle event = new Bundle();
                FirebaseEvent.hitEvent(context, "my_bookings_Tickets", event);
                GoogleAnalyitics.setGAEventName(context, "My Bookings", "Tickets", "");
                ticketBtn.setSelected(true);
                ticketView.setVisibility(View.VISIBLE);
                foodView.setVisibility(View.GONE);
                giftView.setVisibility(View.GONE);
                if (fontHelveticaNeuMedium != null && fontHelveticaNeu != null) {
                    ticketBtn.setTypeface(fontHelveticaNeuMedium);
                    giftCardBtn.setTypeface(fontHelveticaNeu);
                    foodBtn.setTypeface(fontHelveticaNeu);
                }
                btnOrderSnacks.setVisibility((PCMyTicketAdapter.selectedItem == -1 ? View.GONE : View.VISIBLE));
                foodBtn.setSelected(false);
                giftCardBtn.setSelected(false);

                // With current tickets the list is shown and every error layout is hidden;
                // otherwise it chooses between the recommendation block and the no-data error.
                if (ticketArrayList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    foodListView.setVisibility(View.GONE);
                    giftCardlistview.setVisibility(View.GONE);
                    scrollError.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.GONE);

                } else {
                    // A null stored response means no successful fetch has arrived yet, so the
                    // no-data error is shown in errorLayout.
                    if (myticketResponse != null) {

                        if (myticketResponse.getStatus() != null && myticketResponse.getStatus().equalsIgnoreCase("Success") && myticketResponse.getCode() == PCConstants.SUCCESS_CODE) {


                            // PREBOOK is shown for an mty of "PM" and BOOK for any other value;
                            // the recommendation block is shown only when a datum exists.
                            if (myticketResponse.getData().getDatum() != null
                                    && myticketResponse.getData().getDatum().getMty() != null
                                    && myticketResponse.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                                tvBook.setText("PREBOOK");
                            } else {
                                tvBook.setText("BOOK");
                            }
                            recomLinearLayout.setVisibility(myticketResponse.getData().getDatum() != null ? View.VISIBLE : View.GONE);
                        }
                        scrollError.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        scrollError.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.VISIBLE);
                        PCApiErrorHandler.handleErrorMessage(11001, context.getString(R.string.nodata), context, dialog, errorLayout, MyTicketActivity.this, null);
                    }
                    erroLayout1.setVisibility(View.GONE);
                    // Either way the not-logged-in layout is hidden. When other tabs hold data,
                    // their lists are hidden; otherwise the new-user layouts are hidden.
                    if (foodArrayList.size() > 0 || giftCardArrayList.size() > 0) {
                        giftCardlistview.setVisibility(View.GONE);
                        foodListView.setVisibility(View.GONE);
                        rlNotLoginLayoutl.setVisibility(View.GONE);
                    } else {
                        rlNewUserLayout.setVisibility(View.GONE);
                        scrollNewUser.setVisibility(View.GONE);
                        rlNotLoginLayoutl.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Selects the food tab and sets food_click to 1; order snacks is always hidden here
        // because it applies to tickets only.
        foodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changecolor(foodBtn);
                ticketBtn.setSelected(false);
                GoogleAnalyitics.setGAEventName(context, "My Bookings", "Food", "");
                Bundle event = new Bundle();
                FirebaseEvent.hitEvent(context, "my_bookings_Food", event);
                food_click = 1;
                btnOrderSnacks.setVisibility(View.GONE);
                foodBtn.setSelected(true);
                giftCardBtn.setSelected(false);
                ticketView.setVisibility(View.GONE);
                foodView.setVisibility(View.VISIBLE);
                giftView.setVisibility(View.GONE);
                if (fontHelveticaNeuMedium != null && fontHelveticaNeu != null) {
                    ticketBtn.setTypeface(fontHelveticaNeu);
                    giftCardBtn.setTypeface(fontHelveticaNeu);
                    foodBtn.setTypeface(fontHelveticaNeuMedium);
                }

                // Three outcomes. With food entries the food list is shown. With no food but some
                // tickets or gift cards, erroLayout1 shows the no-data message. With nothing at
                // all, erroLayout1 shows the same message with no other list hidden. For example,
                // 2 tickets and 0 food entries take the middle branch.
                if (foodArrayList.size() > 0) {
                    listView.setVisibility(View.GONE);
                    recomLinearLayout.setVisibility(View.GONE);
                    foodListView.setVisibility(View.VISIBLE);
                    giftCardlistview.setVisibility(View.GONE);
                    scrollError.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.GONE);

                } else if (ticketArrayList.size() > 0 || giftCardArrayList.size() > 0) {
                    listView.setVisibility(View.GONE);
                    giftCardlistview.setVisibility(View.GONE);
                    scrollError.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.VISIBLE);
                    rlNotLoginLayoutl.setVisibility(View.GONE);
                    PCApiErrorHandler.handleErrorMessage(11001, context.getString(R.string.nodata), context, dialog, erroLayout1, MyTicketActivity.this, null);
                } else {
                    scrollError.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.VISIBLE);
                    PCApiErrorHandler.handleErrorMessage(11001, context.getString(R.string.nodata), context, dialog, erroLayout1, MyTicketActivity.this, null);
                }
            }
        });
        // Selects the gift tab. When all three lists are empty, the no-data error shows without
        // looking at the gift response; otherwise validateGiftCard(giftCardResponse1) chooses the
        // layout.
        giftCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changecolor(giftCardBtn);
                GoogleAnalyitics.setGAEventName(context, "My Bookings", "Gift Cards", "");
                Bundle event = new Bundle();
                FirebaseEvent.hitEvent(context, "my_bookings_Gift_Cards", event);
                food_click = 0;
                if (ticketArrayList.size() == 0 && giftCardArrayList.size() == 0 && foodArrayList.size() == 0) {
                    rlNewUserLayout.setVisibility(View.GONE);
                    scrollNewUser.setVisibility(View.GONE);
                    rlNotLoginLayoutl.setVisibility(View.GONE);
                    ticketBtn.setSelected(false);
                    foodBtn.setSelected(false);
                    ticketView.setVisibility(View.GONE);
                    foodView.setVisibility(View.GONE);
                    giftView.setVisibility(View.VISIBLE);
                    giftCardBtn.setSelected(true);

                    // Applied without the null check used in the other branches.
                    ticketBtn.setTypeface(fontHelveticaNeu);
                    giftCardBtn.setTypeface(fontHelveticaNeuMedium);
                    foodBtn.setTypeface(fontHelveticaNeu);
                    btnOrderSnacks.setVisibility(View.GONE);

                    scrollError.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    PCApiErrorHandler.handleErrorMessage(11001, context.getString(R.string.nodata), context, dialog, errorLayout, MyTicketActivity.this, null);
                } else {
                    ticketBtn.setSelected(false);
                    foodBtn.setSelected(false);
                    giftCardBtn.setSelected(true);

                    ticketView.setVisibility(View.GONE);
                    foodView.setVisibility(View.GONE);
                    giftView.setVisibility(View.VISIBLE);
                    validateGiftCard(giftCardResponse1);
                    btnOrderSnacks.setVisibility(View.GONE);
                    if (fontHelveticaNeuMedium != null && fontHelveticaNeu != null) {
                        ticketBtn.setTypeface(fontHelveticaNeu);
                        giftCardBtn.setTypeface(fontHelveticaNeuMedium);
                        foodBtn.setTypeface(fontHelveticaNeu);
                    }
                }


            }
        });


        // Only acts when a ticket row is selected; PCMyTicketAdapter.selectedItem is then used as
        // an index into ticketArrayList, so it must be within that list's current size.
        btnOrderSnacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PCMyTicketAdapter.selectedItem != -1) {
                    ticketArrayList.get(PCMyTicketAdapter.selectedItem).getNoSeats();
                    Intent intent = new Intent(MyTicketActivity.this, GrabABiteActivity.class);
                    PaymentIntentData paymentIntentData = new PaymentIntentData();
                    intent.putExtra("from", "pcOrdrsnc");
                    // Cinema id, booking id, name and date are copied from the selected booking;
                    // the seat count travels separately as a String extra.
                    paymentIntentData.setCinemaID(ticketArrayList.get(PCMyTicketAdapter.selectedItem).getCid());
                    paymentIntentData.setBookingID(ticketArrayList.get(PCMyTicketAdapter.selectedItem).getBio());
                    paymentIntentData.setPaymentType("myBookings");
                    paymentIntentData.setName(ticketArrayList.get(PCMyTicketAdapter.selectedItem).getC());
                    paymentIntentData.setDate(ticketArrayList.get(PCMyTicketAdapter.selectedItem).getMd());
                    paymentIntentData.setSessionActive(true);
                    intent.putExtra("ticket_booking_details", paymentIntentData);
                    intent.putExtra("SEATS", String.valueOf(ticketArrayList.get(PCMyTicketAdapter.selectedItem).getNoSeats()));


                    MyTicketActivity.this.startActivity(intent);

                }
            }
        });

    }

    /**
     * First resets all three tab labels to light blue and then colours the chosen one white; the
     * reset has to come first so that the chosen colour wins.
     */
    public void Changecolor(PCTextView btn) {

        giftCardBtn.setTextColor(getResources().getColor(R.color.spi_light_blue));
        ticketBtn.setTextColor(getResources().getColor(R.color.spi_light_blue));
        foodBtn.setTextColor(getResources().getColor(R.color.spi_light_blue));

        btn.setTextColor(getResources().getColor(R.color.white));

    }


    /**
     * Posts the booking-list request with a progress dialog shown. A response with status
     * "Success" and the success code is stored statically, fills the recommendation block if there
     * are no bookings, and goes through validateUI. Other responses change nothing but close the
     * dialog.
     */
    public void getMandF() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        String URL = PCApi.MY_TICKET_URL_NEW;
        // Created before the request so both callbacks can dismiss it.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        Pvrlog.write("==url==", URL);

        // The user id comes from preferences, "past" is sent as "No", and the device id header
        // value is sent under both "did" and "deviceid".
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("past", "No");
        params.put("av", "15.4");
        params.put("platform", "android");
        params.put("pt", "ANDROID");
        params.put("isSpi", "YES");
        params.put("did", (String) Header.getHeaders(context).get("deviceid"));
        params.put("deviceid", (String) Header.getHeaders(context).get("deviceid"));
        params.put("city", PCApplication.preference.getString("selectedCityName"));
        Pvrlog.write("PARAMS is::", params.toString());
        PCApplication.getInstance().getRequestQueue();
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {


                DialogClass.dismissDialog(dialog);
                Pvrlog.write("==response123=", response);


                try {

                    // Any parse failure or missing field that throws inside this try ends in the
                    // generic error dialog below, leaving the screen as it was.
                    MyticketResponse myticketResponse1 = new Gson().fromJson(response, MyticketResponse.class);

                    // Only a response with status "Success" (ignoring case) and code equal to
                    // PCConstants.SUCCESS_CODE replaces the stored response.
                    if (myticketResponse1.getStatus().equalsIgnoreCase("Success") && myticketResponse1.getCode() == PCConstants.SUCCESS_CODE) {

                        myticketResponse = myticketResponse1;

                        // The recommendation is filled only when the current list C and the past
                        // list P are both present and empty; if either is null or holds entries,
                        // the block is hidden. validateUI may show it again below.
                        if (myticketResponse.getData().getC() != null && myticketResponse.getData().getC().size() == 0
                                && myticketResponse.getData().getP() != null && myticketResponse.getData().getP().size() == 0) {
                            if (myticketResponse.getData().getDatum() != null) {
                                if (myticketResponse.getData().getDatum().getMty() != null
                                        && myticketResponse.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                                    tvBook.setText("PREBOOK");
                                } else {
                                    tvBook.setText("BOOK");
                                }

                                recomLinearLayout.setVisibility(View.VISIBLE);
                                rmMovieName.setText(myticketResponse.getData().getDatum().getName());
                                String grs = "";
                                // Joins the genres with " • " and no trailing separator: ["Drama",
                                // "Comedy"] gives "Drama • Comedy", one genre gives just that
                                // genre, and an empty list gives "".
                                for (int i = 0; i < myticketResponse.getData().getDatum().getGrs().size(); i++) {
                                    if (i == myticketResponse.getData().getDatum().getGrs().size() - 1) {
                                        grs += myticketResponse.getData().getDatum().getGrs().get(i);
                                    } else {
                                        grs += myticketResponse.getData().getDatum().getGrs().get(i) + " • ";
                                    }

                                }
                                // An empty or null rtt label falls back to "TRENDING".
                                if (!TextUtils.isEmpty(myticketResponse.getData().getDatum().getRtt())) {
                                    tvRecomm.setText(myticketResponse.getData().getDatum().getRtt());
                                } else {
                                    tvRecomm.setText("TRENDING");
                                }
                                rmGenre.setText(grs);

                                ItemDraw.AddCensor(myticketResponse.getData().getDatum(), rmCensorLang, context);

                                ImageLoader.getInstance().displayImage(myticketResponse.getData().getDatum().getMih(), ivRecomm, PCApplication.landingRectangleImageOption);

                            }
                        } else {
                            recomLinearLayout.setVisibility(View.GONE);
                        }

                        // Passes the same parsed object that was just stored, so validateUI sees
                        // exactly what the static field holds.
                        validateUI(myticketResponse1);
                    }


                } catch (Exception e) {
                    // Showing the dialog is itself wrapped, so an exception while building or
                    // showing it is only printed.
                    try {
                        e.printStackTrace();
                        new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok),
                                new OnPositiveButtonClick() {
                                    @Override
                                    public void onPressed() {

                                    }
                                }).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }


            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // On network failure the dialog is closed and the current layouts stay as they
                // were.
                DialogClass.dismissDialog(dialog);
            }
        }, URL, params, 1, "myTicket", dialog);

    }

    private void getMovieAndFoodDataFromApi() {
        getMandF();
    }


    /**
     * Rebuilds every list from one response. Current entries (C) are tagged "furtureticket" and
     * split on is_only_fd, prebook entries (Pb) go into tickets, and past entries (P) go to
     * ticketpastList or to the end of foodArrayList. For example, C with 2 tickets and 1 food
     * entry, Pb with 1 entry and P with 1 ticket and 1 food entry give 3 tickets, 2 food entries
     * and 1 past ticket.
     */
    public void createDataModel(MyTicketData data) {
        foodpastList.clear();
        ticketpastList.clear();
        ticketArrayList.clear();
        foodArrayList.clear();
        currentFoodTotal = 0;
        currentTicketTotal = 0;
        pastFoodTotal = 0;
        pastTicketTotal = 0;
        preBookTotal = 0;
        for (int i = 0; i < data.getC().size(); i++) {
            Data book = data.getC().get(i);
            book.setTicketType("furtureticket");
            book.setIsTitleVisible(true);
            // Only the exact string "false" counts as a ticket; any other value, including
            // "False", sends the entry to the food list, and a null value throws.
            if (book.getIs_only_fd().equals("false")) {
                ticketArrayList.add(book);
                currentTicketTotal = currentTicketTotal + 1;
            } else {
                foodArrayList.add(book);
                currentFoodTotal = currentFoodTotal + 1;


            }
        }
        // The number of current tickets, which is also the index the first prebook entry will
        // take.
        int ticketList = ticketArrayList.size();
        for (int i = 0; i < data.getPb().size(); i++) {
            // Prebook entries are copied field by field into a new Data instead of being used as
            // they arrive, and tagged "prebookticket" for the adapter.
            Data book = new Data();
            P avails = data.getPb().get(i);
            book.setTicketType("prebookticket");
            book.setC(avails.getC());
            // Seats and auditorium are copied only when present, so the Data defaults stay for
            // missing values.
            if (avails.getSeats() != null)
                book.setSeats(avails.getSeats());
            book.setT(avails.getT());
            if (avails.getAudi() != null)
                book.setAudi(avails.getAudi());
            book.setFt(avails.getFt());
            book.setM(avails.getM());
            book.setBd(avails.getBd());
            book.setBi(avails.getBi());
            book.setMd(avails.getMd());
            book.setMoviePoster(avails.getMoviePoster());
            book.setIs_only_fd(avails.getIsOnlyFd());
            book.setFc(avails.getFc());
            book.setMn(avails.getMn());
            book.setFl(avails.getFl());
            book.setPe(avails.getPe());
            book.setIm(avails.getIm());
            book.setPe(avails.getPe());
            book.setF(avails.getF());
            book.setSto(avails.getSto());

            // Prebook entries marked food-only are not added to any list.
            if (book.getIs_only_fd().equals("false")) {
                ticketArrayList.add(book);
                preBookTotal = preBookTotal + 1;

                // Index ticketList is fixed for the whole loop, so the title flag always lands on
                // the first prebook entry. With 2 current tickets that is index 2, which heads the
                // prebook section.
                ticketArrayList.get(ticketList).setIsTitleVisible(true);
            }
        }
        ticketArrayList.size();
        // The number of current food entries, which is also the index of the first past food entry
        // appended below.
        int foodList = foodArrayList.size();

        for (int i = 0; i < data.getP().size(); i++) {
            Data book = new Data();
            P avails = data.getP().get(i);
            book.setTicketType("pastTicket");
            book.setC(avails.getC());
            if (avails.getSeats() != null)
                book.setSeats(avails.getSeats());
            book.setT(avails.getT());
            if (avails.getAudi() != null)
                book.setAudi(avails.getAudi());
            book.setFt(avails.getFt());
            book.setM(avails.getM());
            book.setBd(avails.getBd());
            book.setBi(avails.getBi());
            book.setMd(avails.getMd());
            book.setMc(avails.getMc());
            book.setLg(avails.getLg());
            book.setCen(avails.getCen());
            book.setFmt(avails.getFmt());
            // Past entries take their poster from getIm, while prebook entries use getMoviePoster.
            book.setMoviePoster(avails.getIm());
            book.setIs_only_fd(avails.getIsOnlyFd());
            book.setFc(avails.getFc());
            book.setMn(avails.getMn());
            book.setFl(avails.getFl());
            book.setPe(avails.getPe());
            book.setF(avails.getF());
            book.setCa_d(avails.getCa_d());
            book.setCvpv(avails.getCvpv());
            book.setCvpvt(avails.getCvpvt());
            book.setSto(avails.getSto());
            book.setResch(avails.getResch());

            // Same rule as above: exactly "false" goes to the past tickets, and anything else
            // becomes a past food entry.
            if (avails.getIsOnlyFd().equals("false")) {
                ticketpastList.add(book);
            } else {
                pastFoodTotal = pastFoodTotal + 1;
                foodArrayList.add(book);
                // Marks the first past food entry, at index foodList, so a title separates the
                // past food orders from the current ones.
                foodArrayList.get(foodList).setIsTitleVisible(true);
            }
        }

    }


    /**
     * Reads the is_login preference. Signed-in users get the ticket list shown and both fetches
     * started; everyone else sees only the sign-in layout. It runs from onCreate, onNewIntent and
     * never from a response.
     */
    public void checkUserStatus() {
        boolean islogin = PCApplication.getPreference().getBoolean("is_login");
        if (islogin) {
            rlNotLoginLayoutl.setVisibility(View.GONE);
            rlNewUserLayout.setVisibility(View.GONE);
            scrollNewUser.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ticketBtn.setSelected(true);
            // The two requests run independently and their responses may arrive in either order;
            // only the booking response changes visibility, while the gift response just binds its
            // adapter.
            getMovieAndFoodDataFromApi();
            getGiftCardFromApi();
        } else {
            rlNotLoginLayoutl.setVisibility(View.VISIBLE);
            rlNewUserLayout.setVisibility(View.GONE);
            scrollNewUser.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the gift card history request without a progress dialog. A success with at least one
     * card replaces the list and binds a new adapter, but visibility is left to the gift tab. An
     * empty or failed response keeps whatever cards were already held.
     */
    void getGiftCardHistory() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        String URL = PCApi.GIFT_CARD_HISTORY;
        Pvrlog.write("==url==", URL);

        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("av", "15.4");
        params.put("platform", "android");
        params.put("pt", "ANDROID");
        params.put("isSpi", "YES");
        params.put("did", (String) Header.getHeaders(context).get("deviceid"));
        params.put("deviceid", (String) Header.getHeaders(context).get("deviceid"));
        Pvrlog.write("PARAMS is::", params.toString());

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {

                try {

                    GiftCardResponse giftCardResponse = new Gson().fromJson(response, GiftCardResponse.class);

                    if (giftCardResponse.getStatus().equalsIgnoreCase("Success") && giftCardResponse.getCode() == PCConstants.SUCCESS_CODE) {

                        giftCardResponse1 = giftCardResponse;
                        // A successful but empty response still replaces giftCardResponse1, so a
                        // later gift tab click shows the no-data error through validateGiftCard.
                        if (giftCardResponse.getData().getGc() != null && giftCardResponse.getData().getGc().size() > 0) {

                            giftCardArrayList.clear();
                            giftCardArrayList.addAll(giftCardResponse.getData().getGc());
                            PcMyGiftCardAdapter pcMyGiftCardAdapter = new PcMyGiftCardAdapter(context, giftCardArrayList);
                            giftCardlistview.setAdapter(pcMyGiftCardAdapter);
                        }


                    }


                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok),
                                new OnPositiveButtonClick() {
                                    @Override
                                    public void onPressed() {

                                    }
                                }).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }


            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
            }
        }, URL, params, 1, "giftcard", null);

    }

    private void getGiftCardFromApi() {
        getGiftCardHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a new intent reaches this existing instance, the login state is checked again so a
        // login made in the meantime starts the fetches.
        super.onNewIntent(intent);

        checkUserStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();// notify flurry for page view
        // Clears the ticket row selection whenever a ticket adapter exists, which then hides order
        // snacks. Without an adapter, visibility follows whatever selectedItem still holds.
        if (myTicketAdapter != null) {
            PCMyTicketAdapter.selectedItem = -1;
            myTicketAdapter.notifyDataSetChanged();

        }
        btnOrderSnacks.setVisibility((PCMyTicketAdapter.selectedItem == -1 ? View.GONE : View.VISIBLE));
    }


    @Override
    public void onRefereshClick() {
        ticketBtn.setSelected(true);
        getMovieAndFoodDataFromApi();
        getGiftCardFromApi();

    }


    /**
     * Reads the Volley cache entry stored under MY_TICKET_URL, unzips it when content-encoding is
     * gzip and otherwise decodes it as UTF-8, then runs validateUI. Any failure is only logged,
     * and a missing entry does nothing.
     */
    public void checkTicketCache(Cache cache) {
        Cache.Entry entryCache = cache.get(PCApi.MY_TICKET_URL);
        if (entryCache != null) {
            try {
                String data;
                String encoding = entryCache.responseHeaders.get("content-encoding");

                if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                    data = DecodeGzip.decodeGZip(entryCache.data);
                } else
                    data = new String(entryCache.data, "UTF-8");
                MyticketResponse myticketResponse = new Gson().fromJson(data, MyticketResponse.class);
                validateUI(myticketResponse);

            } catch (Exception e) {
                PCLog.w("PCMYTICKET", e.toString());
            }
        }
    }


    /**
     * Turns a booking response into layouts: createDataModel runs first, then the three list sizes
     * choose between the recommendation, the ticket list and an error. A null response is ignored,
     * and a failed one shows the new-user or error layout.
     */
    public void validateUI(MyticketResponse response) {

        if (response != null) {

            if (response.getStatus().equalsIgnoreCase("Success") && response.getCode() == PCConstants.SUCCESS_CODE) {

                createDataModel(response.getData());
                rlNewUserLayout.setVisibility(View.GONE);
                scrollNewUser.setVisibility(View.GONE);

                // No tickets, food or gift cards: every list and error is hidden, and the
                // recommendation plus the previous-bookings link take the screen.
                if (ticketArrayList.size() == 0 && giftCardArrayList.size() == 0 && foodArrayList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    foodListView.setVisibility(View.GONE);
                    giftCardlistview.setVisibility(View.GONE);
                    scrollError.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.GONE);

                    if (response.getStatus().equalsIgnoreCase("Success") && response.getCode() == PCConstants.SUCCESS_CODE) {

                        recomLinearLayout.setVisibility(response.getData().getDatum() != null ? View.VISIBLE : View.GONE);
                        if (response.getData().getDatum() != null && response.getData().getDatum().getMty() != null
                                && response.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                            tvBook.setText("PREBOOK");
                        } else {
                            tvBook.setText("BOOK");
                        }
                        llPreviousTicket.setVisibility(View.VISIBLE);

                    } else {

                        scrollError.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.VISIBLE);
                        PCApiErrorHandler.handleErrorMessage(11001, context.getString(R.string.nodata), context, dialog, errorLayout, MyTicketActivity.this, null);
                    }
                } else {

                    // Reached when food or gift cards exist but there are no current tickets; the
                    // recommendation block is filled in place of the ticket list when a datum
                    // exists.
                    if (ticketArrayList != null && ticketArrayList.size() == 0) {
                        System.out.println();

                        if (response.getData().getDatum() != null) {
                            if (response.getData().getDatum().getMty() != null
                                    && response.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                                tvBook.setText("PREBOOK");
                            } else {
                                tvBook.setText("BOOK");
                            }

                            recomLinearLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            rmMovieName.setText(response.getData().getDatum().getName());
                            String grs = "";
                            // Same genre join as in getMandF: items separated by " • ", with no
                            // separator after the last one.
                            for (int i = 0; i < response.getData().getDatum().getGrs().size(); i++) {
                                if (i == response.getData().getDatum().getGrs().size() - 1) {
                                    grs += response.getData().getDatum().getGrs().get(i);
                                } else {
                                    grs += response.getData().getDatum().getGrs().get(i) + " • ";
                                }

                            }
                            if (!TextUtils.isEmpty(response.getData().getDatum().getRtt())) {
                                tvRecomm.setText(response.getData().getDatum().getRtt());
                            } else {
                                tvRecomm.setText("TRENDING");
                            }
                            rmGenre.setText(grs);

                            ItemDraw.AddCensor(response.getData().getDatum(), rmCensorLang, context);

                            ImageLoader.getInstance().displayImage(response.getData().getDatum().getMih(), ivRecomm, PCApplication.landingRectangleImageOption);
                            llPreviousTicket.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (ticketArrayList != null && ticketArrayList.size() > 0) {

                            // Shows the number of ticket entries, prebook ones included, next to
                            // the list.
                            ticket_number.setText(MyTicketActivity.ticketArrayList.size() + "");
                            ticket_number.setVisibility(View.VISIBLE);
                            // The adapter receives btnOrderSnacks so that selecting a row can
                            // change its visibility, plus the past tickets for display next to the
                            // current ones.
                            myTicketAdapter = new PCMyTicketAdapter(context, ticketArrayList, btnOrderSnacks, ticketpastList, false);
                            listView.setAdapter(myTicketAdapter);
                            listView.setVisibility(View.VISIBLE);
                            scrollNewUser.setVisibility(View.GONE);
                            rlNewUserLayout.setVisibility(View.GONE);
                            scrollError.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            erroLayout1.setVisibility(View.GONE);
                            foodListView.setVisibility(View.GONE);
                            giftCardlistview.setVisibility(View.GONE);
                            recomLinearLayout.setVisibility(View.GONE);

                        } else {
                            listView.setVisibility(View.GONE);
                            scrollNewUser.setVisibility(View.GONE);
                            rlNewUserLayout.setVisibility(View.GONE);
                            foodListView.setVisibility(View.GONE);
                            giftCardlistview.setVisibility(View.GONE);

                            scrollError.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            PCApiErrorHandler.handleErrorMessage(response.getCode(), getResources().getString(R.string.nodata), context, dialog, errorLayout, MyTicketActivity.this, null);
                        }
                    }

                }

                // The food adapter is rebuilt on every successful response but kept hidden; the
                // food tab handler makes it visible.
                if (foodArrayList != null && foodArrayList.size() > 0) {
                    PCMyTicketAdapter myTicketAdapter = new PCMyTicketAdapter(context, foodArrayList, null, foodpastList, true);
                    foodListView.setAdapter(myTicketAdapter);
                    foodListView.setVisibility(View.GONE);
                }


            } else {
                // Failed response: with nothing held yet the new-user layout shows; otherwise the
                // error layout shows with the server's code.
                if (ticketArrayList.size() == 0 && giftCardArrayList.size() == 0 && foodArrayList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    foodListView.setVisibility(View.GONE);
                    giftCardlistview.setVisibility(View.GONE);
                    scrollError.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.GONE);
                    scrollNewUser.setVisibility(View.VISIBLE);
                    rlNewUserLayout.setVisibility(View.VISIBLE);
                } else {
                    scrollError.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    scrollNewUser.setVisibility(View.GONE);
                    rlNewUserLayout.setVisibility(View.GONE);
                    PCApiErrorHandler.handleErrorMessage(response.getCode(), getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);

                }

            }
        }

    }


    /**
     * Cache fallback for the booking list: it decodes the entry stored under MY_TICKET_URL like
     * checkTicketCache and feeds it to validateUI. Unlike that method, a missing or unreadable
     * entry shows the error layout with code 11002.
     */
    public void validateAfterServerResponse() {
        Cache cache = PCApplication.getInstance().getRequestQueue().getCache();
        int errorCode = 11002;
        Cache.Entry entry = cache.get(PCApi.MY_TICKET_URL);
        if (entry != null) {
            try {
                Pvrlog.write("==entry=ticket", entry.toString());
                String data;
                String encoding = entry.responseHeaders.get("content-encoding");
                if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                    data = DecodeGzip.decodeGZip(entry.data);
                } else
                    data = new String(entry.data, "UTF-8");
                Pvrlog.write("=ticket cache", data);
                MyticketResponse myticketResponse = new Gson().fromJson(data, MyticketResponse.class);
                validateUI(myticketResponse);
            } catch (UnsupportedEncodingException e) {
                scrollError.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                Pvrlog.write("=ticket cache3", e.getMessage());
                PCApiErrorHandler.handleErrorMessage(errorCode, getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);
            } catch (Exception e) {
                scrollError.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                PCApiErrorHandler.handleErrorMessage(errorCode, getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);
                Pvrlog.write("=ticket cache2", e.getMessage());
            }

        } else {
            scrollError.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            PCApiErrorHandler.handleErrorMessage(errorCode, getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);
        }

    }

    /**
     * Cache fallback for gift cards: it decodes the entry stored under GIFT_CARD_HISTORY and
     * passes it to validateGiftCard, reporting code 11002 through the error handler when the entry
     * is missing or cannot be read.
     */
    public void getGiftCardCache() {
        Pvrlog.write("=giftcard cache==", "cache");
        Cache cache = PCApplication.getInstance().getRequestQueue().getCache();
        int errorCode = 11002;
        Cache.Entry entry = cache.get(PCApi.GIFT_CARD_HISTORY);
        if (entry != null) {
            try {
                Pvrlog.write("==entry=gift", entry.toString());
                String data;
                String encoding = entry.responseHeaders.get("content-encoding");
                if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                    data = DecodeGzip.decodeGZip(entry.data);
                } else
                    data = new String(entry.data, "UTF-8");
                Pvrlog.write("==gift cache=", data);
                GiftCardResponse giftCardResponse = new Gson().fromJson(data, GiftCardResponse.class);
                validateGiftCard(giftCardResponse);
            } catch (UnsupportedEncodingException e) {
                PCApiErrorHandler.handleErrorMessage(errorCode, getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);
            } catch (Exception e) {
                PCApiErrorHandler.handleErrorMessage(errorCode, getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);
            }

        } else {
            PCApiErrorHandler.handleErrorMessage(errorCode, getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);
        }
    }


    /**
     * Chooses the gift tab layout from a response. A success with cards replaces the list and
     * shows only the gift list. A success without cards shows the no-data error. A failure shows
     * the new-user layout when nothing at all is held, and the error layout otherwise. A null
     * response changes nothing.
     */
    public void validateGiftCard(GiftCardResponse response) {

        if (response != null) {

            if (response.getStatus().equalsIgnoreCase("Success") && response.getCode() == PCConstants.SUCCESS_CODE) {
                scrollNewUser.setVisibility(View.GONE);
                rlNewUserLayout.setVisibility(View.GONE);
                if (response.getData().getGc() != null && response.getData().getGc().size() > 0) {
                    giftCardArrayList.clear();
                    giftCardArrayList.addAll(response.getData().getGc());
                    PcMyGiftCardAdapter pcMyGiftCardAdapter = new PcMyGiftCardAdapter(context, giftCardArrayList);
                    giftCardlistview.setAdapter(pcMyGiftCardAdapter);
                    giftCardlistview.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    foodListView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.GONE);
                    scrollError.setVisibility(View.GONE);
                    scrollNewUser.setVisibility(View.GONE);
                    rlNotLoginLayoutl.setVisibility(View.GONE);

                } else {
                    giftCardlistview.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    foodListView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    scrollError.setVisibility(View.VISIBLE);
                    PCApiErrorHandler.handleErrorMessage(11002, getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);
                }
            } else {

                // Same test as in validateUI: only an account with no tickets, food or gift cards
                // counts as a new user.
                if (ticketArrayList.size() == 0 && giftCardArrayList.size() == 0 && foodArrayList.size() == 0) {
                    scrollError.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.GONE);
                    rlNotLoginLayoutl.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    foodListView.setVisibility(View.GONE);
                    giftCardlistview.setVisibility(View.GONE);
                    scrollNewUser.setVisibility(View.VISIBLE);
                    rlNewUserLayout.setVisibility(View.VISIBLE);
                } else {

                    scrollError.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    erroLayout1.setVisibility(View.GONE);
                    rlNotLoginLayoutl.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    foodListView.setVisibility(View.GONE);
                    giftCardlistview.setVisibility(View.GONE);
                    scrollNewUser.setVisibility(View.GONE);
                    rlNewUserLayout.setVisibility(View.GONE);
                    scrollError.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    PCApiErrorHandler.handleErrorMessage(11002, getResources().getString(R.string.nodata), context, dialog, errorLayout, this, null);
                }

            }
        }
    }

    /**
     * Polls the status of a food order. It rebuilds foodArrayList from the current food-only
     * entries of the stored response, posts the booking id, merges the returned Data through
     * updateList and rebinds foodListView. It needs myticketResponse to be non-null; pos is only
     * handed on to the next poll.
     */
    public static void foodStatus(final Context context, final String BookId, final int pos) {
        String FOOD_STATUS = PCApi.FOODSTATUS;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        // Clearing and refilling here drops the past food entries that createDataModel appended,
        // so the refreshed list holds current food orders only.
        foodArrayList.clear();
        for (int i = 0; i < myticketResponse.getData().getC().size(); i++) {
            Data book = myticketResponse.getData().getC().get(i);
            book.setTicketType("furtureticket");
            book.setIsTitleVisible(true);
            if (!book.getIs_only_fd().equals("false")) {
                foodArrayList.add(book);
            }
        }
        params.put("bookid", BookId);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(response);
                    // Only a "result" of "success" (ignoring case) is handled; any other result
                    // ends the polling chain silently.
                    if (json.getString("result").equalsIgnoreCase("success")) {
                        final Data d = gson.fromJson(json.getString("output"), Data.class);
                        //refresh data list
                        if (foodArrayList.size() > 0) {
                            // updateList returns the same static foodArrayList after merging, so
                            // the new adapter wraps the shared list; past lists are passed as
                            // null.
                            PCMyTicketAdapter fooditems = new PCMyTicketAdapter(context, updateList(d), null, null, true);
                            foodListView.setAdapter(fooditems);
                        }
                        // Poll the food status again after 15 seconds while it is pending
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // Sleeping on a separate thread keeps the 15-second wait off
                                    // the main thread. An interrupt here silently ends the polling
                                    // chain. The next call runs on the main thread, as it rebuilds
                                    // the list the food adapter shows.
                                    Thread.sleep(15000);
                                    if (d.getPf()) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                foodStatus(context, d.getBi(), pos);
                                            }
                                        });

                                    }
                                } catch (Exception e) {
                                }

                            }
                        };

                        thread.start();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // On a network error the poll is retried after 15 seconds with the original
                // booking id, and keeps retrying every 15 seconds for as long as requests fail.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(15000);

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    foodStatus(context, BookId, pos);
                                }
                            });

                        } catch (Exception e) {
                        }

                    }
                };

                thread.start();
            }
        }, FOOD_STATUS, params, 1, "changeShow", null);
    }

    /**
     * Cancels a whole booking. It rebuilds ticketArrayList from the current non-food entries of
     * the stored response, posts the booking and user ids, and on success merges the returned Data
     * through updateList1 and rebinds listView. A refund analytics event follows. It needs
     * myticketResponse to be non-null.
     */
    public static void cancelBooking(final Context context, final String BookId) {
        String URL = PCApi.CANCEL_BOOKING;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // The rebuilt list holds current tickets only; prebook entries added by createDataModel
        // are not restored here.
        ticketArrayList.clear();
        for (int i = 0; i < myticketResponse.getData().getC().size(); i++) {
            Data book = myticketResponse.getData().getC().get(i);
            book.setTicketType("furtureticket");
            book.setIsTitleVisible(true);
            if (book.getIs_only_fd().equals("false")) {
                ticketArrayList.add(book);
            }
        }
        params.put("bookingid", BookId);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                Data d;
                try {

                    Gson gson = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject json = new JSONObject(response);
                    // A result other than "success" is passed to the error handler with the
                    // server's code and message, using the static errorLayout, and stops here.
                    if (!json.getString("result").equalsIgnoreCase("success")) {
                        PCApiErrorHandler.handleErrorMessage(json.getInt("code"), json.getString("msg"), (Activity) context, null, errorLayout, null, "");
                        return;
                    }

                    Bundle event1 = new Bundle();
                    FirebaseEvent.hitEvent(context, FirebaseEvent.CANCEL_TICKET, event1);
                    //refresh data list
                    d = gson.fromJson(json.getString("output"), Data.class);

                    if (ticketArrayList.size() > 0) {
                        PCMyTicketAdapter ticketadapter = new PCMyTicketAdapter(context, updateList1(d), btnOrderSnacks, null, false);
                        listView.setAdapter(ticketadapter);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                    // This return is what makes d usable below: the code after the try is reached
                    // only once d has been assigned.
                    return;
                }
                try {
                    JSONObject event_map = new JSONObject();
                    event_map.put("id", BookId);
                    event_map.put("currency", "INR");
                    event_map.put("category", "TICKET");
                    // The price comes from ca_r with "Rs." removed and trimmed: "Rs. 250" becomes
                    // "250". A failure in this block is ignored, so analytics never affects the
                    // cancellation.
                    event_map.put("price", d.getCa_r().replaceAll("Rs.", "").trim());
                    GoogleAnalyitics.setGAFEventName((Activity) context, "", event_map, "refund");

                } catch (Exception ex) {
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }
        }, URL, params, 1, "cancelBook", dialog);
    }

    /**
     * Same flow as cancelBooking, but it sends cancelSeats with the booking and user ids so that
     * only those seats are cancelled; the returned Data is merged the same way.
     */
    public static void cancelBookingPartial(final Context context, final String BookId, String cancelSeats) {
        String URL = PCApi.Partical_CANCEL_BOOKING;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        ticketArrayList.clear();

        for (int i = 0; i < myticketResponse.getData().getC().size(); i++) {
            Data book = myticketResponse.getData().getC().get(i);
            book.setTicketType("furtureticket");
            book.setIsTitleVisible(true);
            if (book.getIs_only_fd().equals("false")) {
                ticketArrayList.add(book);
            }
        }
        params.put("bookingid", BookId);
        params.put("cancelSeats", cancelSeats);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                Data d;
                try {

                    Gson gson = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject json = new JSONObject(response);
                    if (!json.getString("result").equalsIgnoreCase("success")) {
                        PCApiErrorHandler.handleErrorMessage(json.getInt("code"), json.getString("msg"), (Activity) context, null, errorLayout, null, "");
                        return;
                    }

                    Bundle event1 = new Bundle();
                    FirebaseEvent.hitEvent(context, FirebaseEvent.CANCEL_TICKET, event1);
                    d = gson.fromJson(json.getString("output"), Data.class);
                    if (ticketArrayList.size() > 0) {
                        PCMyTicketAdapter ticketadapter = new PCMyTicketAdapter(context, updateList1(d), btnOrderSnacks, null, false);
                        listView.setAdapter(ticketadapter);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                    return;
                }
                try {
                    JSONObject event_map = new JSONObject();
                    event_map.put("id", BookId);
                    event_map.put("currency", "INR");
                    event_map.put("category", "TICKET");
                    event_map.put("price", d.getCa_r().replaceAll("Rs.", "").trim());
                    GoogleAnalyitics.setGAFEventName((Activity) context, "", event_map, "refund");

                } catch (Exception ex) {
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
            }
        }, URL, params, 1, "cancelBook", dialog);
    }

    @Override
    public void onBackPressed() {
        // super is not called; navigation is handled by ActivityCallBack, as with the back button.
        if (food_click == 1) {
            food_click = 0;
        }
        if (!activityName.equalsIgnoreCase("")) {
            ActivityCallBack.startActivityName(MyTicketActivity.this, new PaymentIntentData(), activityName);
        } else {
            PCMyTicketAdapter.selectedItem = -1;
            ActivityCallBack.startActivityName(MyTicketActivity.this, new PaymentIntentData(), "");
        }


    }

    /**
     * Copies status fields (vs, dt, pf, sto) from d onto every food entry whose booking id matches
     * d's, ignoring case, and returns the shared list. A null booking id on a list entry throws; a
     * null id in d matches nothing.
     */
    public static ArrayList<Data> updateList(Data d) {

        for (int i = 0; i < foodArrayList.size(); i++) {
            if (foodArrayList.get(i).getBi().equalsIgnoreCase(d.getBi())) {

                foodArrayList.get(i).setVs(d.getVs());
                foodArrayList.get(i).setDt(d.getDt());
                foodArrayList.get(i).setPf(d.getPf());
                foodArrayList.get(i).setSto(d.getSto());
            }
        }
        return foodArrayList;
    }

    /**
     * Copies the cancellation-related fields (qr, ca_a, ca_d, ca_r, bt, fa, sto) from d onto every
     * ticket with the same booking id, ignoring case, and returns the shared ticketArrayList.
     */
    public static ArrayList<Data> updateList1(Data d) {
        for (int i = 0; i < ticketArrayList.size(); i++) {
            if (ticketArrayList.get(i).getBi().equalsIgnoreCase(d.getBi())) {
                ticketArrayList.get(i).setQr(d.getQr());
                ticketArrayList.get(i).setCa_a(d.getCa_a());
                ticketArrayList.get(i).setCa_d(d.getCa_d());
                ticketArrayList.get(i).setCa_r(d.getCa_r());
                ticketArrayList.get(i).setBt(d.getBt());
                ticketArrayList.get(i).setFa(d.getFa());
                ticketArrayList.get(i).setSto(d.getSto());
            }
        }
        return ticketArrayList;
    }


    /**
     * A Volley request that delivers the raw NetworkResponse and caches it with fixed lifetimes
     * whatever the server's cache headers say.
     */
    private class CacheRequest extends Request<NetworkResponse> {
        private final Response.Listener<NetworkResponse> mListener;
        private final Response.ErrorListener mErrorListener;

        public CacheRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            mErrorListener = errorListener;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // Starts from the entry the response headers produce, or from a blank entry when they
            // allow no caching, so the response is always cached.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }
            final long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed on background
            final long cacheExpired = 24 * 60 * 60 * 1000; // in 24 hours this cache entry expires completely
            // With now = T, softTtl becomes T + 180000 ms and ttl becomes T + 86400000 ms.
            long now = System.currentTimeMillis();
            final long softExpire = now + cacheHitButRefreshed;
            final long ttl = now + cacheExpired;
            // The body is stored as received, so a gzip body stays compressed; the cache readers
            // above check content-encoding for this reason.
            cacheEntry.data = response.data;
            cacheEntry.softTtl = softExpire;
            cacheEntry.ttl = ttl;
            String headerValue;
            // Date and Last-Modified are parsed only when present, for use in later conditional
            // requests.
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            headerValue = response.headers.get("Last-Modified");
            if (headerValue != null) {
                cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            cacheEntry.responseHeaders = response.headers;
            // The raw response is delivered together with the built entry, and deliverResponse
            // passes it to the listener unchanged.
            return Response.success(response, cacheEntry);

        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            mListener.onResponse(response);
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError volleyError) {
            return super.parseNetworkError(volleyError);
        }

        @Override
        public void deliverError(VolleyError error) {
            mErrorListener.onErrorResponse(error);
        }
    }


}
