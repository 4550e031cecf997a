/*
 * Shows the movies for the selected city as a scrolling grid with one highlighted recommended
 * movie, plus a notification badge, header location and search buttons, and a floating menu for
 * check-in, snacks and the loyalty card. onCreate binds the views in a fixed order and then posts
 * the movie request. Its response is parsed with Gson and drawn by updateAdapter (the grid) and
 * Recomm (the highlight). Static flags on PCApplication link the lifecycle methods: onTrimMemory
 * can drop the rows while the screen is hidden and set isLandingRefresh, and onResume then
 * reloads. Every request handles a 401 or 403 by renewing the session token through AuthUtil and
 * retrying after a successful renewal.
 */
package com.brabera.ui.landing;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.interfaces.NotificationCountInterface;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCHeaderView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.facebook.SelectCinemaActivity;
import com.brabera.ui.genre.Genre;
import com.brabera.ui.inseatdining.PcChooseMovieActivity;
import com.brabera.ui.inseatdining.daoChooseMovie.C;
import com.brabera.ui.inseatdining.daoChooseMovie.FutureTicketResponse;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.landing.dao.LandingData;
import com.brabera.ui.landing.fab.FloatingActionButton;
import com.brabera.ui.landing.fab.FloatingActionMenu;
import com.brabera.ui.location.activity.PCSelectCityActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.ordersnacks.PcOrderSnacksActivity;
import com.brabera.ui.search.PcAllSearchActivity;
import com.brabera.ui.tickets.TicketActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the click listener for the header and floating buttons, as the swipe-to-refresh
 * listener, and as the ViewRefreshListener passed to the error handlers. onRefresh reloads
 * quietly, while onRefereshClick reloads with the shimmer placeholder.
 */
public class MoviesForYouActivity extends PCBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, ViewRefreshListener {
    public static final String TAG = "PCLandingAdapter";
    private DrawerLayout navigationDrawer;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ListView navItemListView;
    private ImageButton navigationBtn;
    RelativeLayout rlInternetLayout, rlFloatingActionButton,
            rlFloatingActionButtonBackground;
    private RelativeLayout versionLayout;
    /**
     * Null until hitFutureTicketDetails creates a progress dialog. The genre and movie requests
     * pass whatever it holds at that moment.
     */
    private ProgressDialog dialog;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton scan_code,fbCheckInFloatBtn,myticketFloatBtn,orderSnacksFloatBtn;
    private FloatingActionButton loyalityBtn;

    private ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5;
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, notify,ivRecomm;
    /**
     * Holds the movies currently drawn in itemLayout. updateAdapter clears and refills it, and the
     * error paths and onTrimMemory empty it together with the rows.
     */
    private List<Datum> landingDataList;
    private List<Datum> landingDataList1;
    int back_flag = 0;
    private Activity context = this;
    private PCHeaderView header;
    String ls = "";
    private PCTextView tvRecomm,tvBook,tvGenre,tvMovie,tvCensorLang;
    private LinearLayout llRecomm;
    RelativeLayout recomndLayout;

    /**
     * Static, so it refers to the view of the most recently created instance of this screen.
     */
    public static RelativeLayout llContainer;
    LinearLayout itemLayout,llLocation,llShimmer;
    public static int currentPage;
    /**
     * Static like llContainer. It is reassigned in every initAllViews call.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
    private TextView counter;
    PCTextView tvLoginStatus;
    ImageView loyal_image_view;
    /**
     * Written from the background download thread in the loyalty card branch of the menu toggle.
     */
    Bitmap bm;
    FrameLayout frame;
    ScrollView landingListView;
    ShimmerFrameLayout SF_Top,SF_Top_text, SF_center, SF_Bottom_text, SF_Bottom;
    View LogoView;
    PCTextView tvSecond_text, tvFirst_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_for_you);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Movie_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
        // Cleared because onCreate already starts its own first load, so the onResume that follows
        // creation does not fetch a second time.
        PCApplication.isLandingRefresh = false;
        // Resets the static purchased id on TicketActivity. onNewIntent resets it too.
        TicketActivity.loyality_purchased_id = "";
        // The order matters. initAllViews must run before initHeaders, which attaches a listener
        // to llLocation. It must also run before registerClickListeners, which needs
        // swipeRefreshLayout. initData must create the lists before any response reaches
        // updateAdapter.
        ShimmerViewFindID();
        initAllViews();
        initData();
        initHeaders();
        registerClickListeners();

        Bundle params = new Bundle();
        params.putString("item_category", "MovieList");
        FirebaseEvent.hitEvent(MoviesForYouActivity.this, "view_item_list", params);

        // Badge text is capped: a count of 150 shows "99+" and 42 shows "42". A count of 0 or less
        // hides the badge. onResume repeats this so the badge stays current.
        WelmeTixApi.getInstance(MoviesForYouActivity.this).getNotificationCount(new NotificationCountInterface() {
            @Override
            public void getCount(int count) {
                if (count > 99) {
                    counter.setText("99+");
                } else {
                    counter.setText(String.valueOf(count));
                }
                if (count > 0) {
                    counter.setVisibility(View.VISIBLE);
                } else {
                    counter.setVisibility(View.GONE);
                }
            }
        });

        notify.setVisibility(View.VISIBLE);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WelmeTixApi.getInstance(MoviesForYouActivity.this).showNotifications(0);
            }
        });



        // Cancels the system notification that opened this screen. The -1 default is used only if
        // the extra exists but is not an int.
        if (getIntent().hasExtra("notificationID"))
            Util.cancelNotification(MoviesForYouActivity.this, getIntent().getIntExtra("notificationID", -1));
        // A first-time load: the list is hidden behind the shimmer placeholder until a response or
        // error arrives.
        getMovieFormatFromApi(true);

       String gCMToken= PCApplication.getPreference().getString("gcm_token");
        if (gCMToken != null) {
            gCMToken.equals("");
        }
    }

    /**
     * Requests genres only while PCApplication.allGenre is null. A successful response fills it,
     * so later calls do nothing for the rest of the process.
     */
    public void getAllGenre() {
        if (PCApplication.allGenre==null) {
            getAllGenreFromApi();
        }
    }

    /**
     * Binds the shimmer placeholder views that getMoviesForUNowShowingHit shows in place of the
     * list during a first-time load.
     */
    public void ShimmerViewFindID() {

        llShimmer = (LinearLayout) findViewById(R.id.llShimmer);
        landingListView = (ScrollView) findViewById(R.id.landingListView);
        LogoView = (View) findViewById(R.id.LogoView);
        tvSecond_text = (PCTextView) findViewById(R.id.tvSecond_text);
        tvFirst_text = (PCTextView) findViewById(R.id.tvFirst_text);
        SF_Top = (ShimmerFrameLayout) findViewById(R.id.SF_Top);
        SF_Top_text = (ShimmerFrameLayout) findViewById(R.id.SF_Top_text);
        SF_center = (ShimmerFrameLayout) findViewById(R.id.SF_center);
        SF_Bottom_text = (ShimmerFrameLayout) findViewById(R.id.SF_Bottom_text);
        SF_Bottom = (ShimmerFrameLayout) findViewById(R.id.SF_Bottom);

        Util.getData(tvSecond_text, null);
        Util.getData(tvFirst_text, tvSecond_text);
    }

    /**
     * Posts an empty parameter map to the genre endpoint. Only a response whose status is
     * "Success" (any case) and whose code equals SUCCESS_CODE is stored, in the process-wide
     * PCApplication.allGenre.
     */
    void getGenre(){

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();

        VolleyHelper.postRequestVolley(MoviesForYouActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int responseCode) {
            }
            @Override
            public void requestCompleted(String response, int responseCode) {
                // Gson returns null for an empty body, which the null check skips quietly. A
                // missing status or code throws inside the try and shows the "something wrong"
                // dialog.
                try {
                    Gson gson = new Gson();
                    Genre genre = gson.fromJson(response, Genre.class);
                    if (genre != null) {
                        if (genre.getStatus().equalsIgnoreCase("Success")
                                && genre.getCode().intValue() == PCConstants.SUCCESS_CODE) {
                            PCApplication.allGenre = genre.getData();
                            PCLog.e("PVR Genre Fetched====>", String.valueOf(PCApplication.allGenre.toString()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PCOkDialog dialog = new PCOkDialog(MoviesForYouActivity.this.context, MoviesForYouActivity.this.context.getString(R.string.something_wrong), MoviesForYouActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int responseCode) {
                // Errors without a network response, such as timeouts, and any status other than
                // 401 or 403, end here with nothing shown to the user.
                if (error.networkResponse != null) {
                    // A 401 or 403 refreshes the session token and, when it is renewed, requests
                    // the genres again.
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED ||
                            error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean receivedToken) {
                                if (receivedToken) {
                                    getAllGenreFromApi();
                                }
                            }
                        }, MoviesForYouActivity.this.context);
                    }
                }

            }
        }, PCApi.FETCH_ALL_GENRE_URL, params, 1, "getgenre", dialog);

    }

    public void getAllGenreFromApi(){
        getGenre();
    }
    /**
     * Runs after onCreate and after every return to this screen. It refreshes the badge and the
     * city subtitle, and reloads the movies only when isLandingRefresh was set while the screen
     * was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("MFY_movie_select", true);

        WelmeTixApi.getInstance(MoviesForYouActivity.this).getNotificationCount(new NotificationCountInterface() {
            @Override
            public void getCount(int count) {
                if (count > 99) {
                    counter.setText("99+");
                } else {
                    counter.setText(String.valueOf(count));
                }
                if (count > 0) {
                    counter.setVisibility(View.VISIBLE);
                } else {
                    counter.setVisibility(View.GONE);
                }
            }
        });

        PCApplication.getPreference().getString("is_LY");
        // The subtitle is left unchanged when no city name is stored.
        if (!TextUtils.isEmpty(getCityName())) {
            header.headerSubtitle.setText(getCityName());
        }
        if (PCApplication.isLandingRefresh) {
            // Resets the location-change flag, because the reload below already reflects the
            // current city.
            new SharePreference(context).putBoolean("locationChange", false);
            if (itemLayout != null)
                itemLayout.removeAllViews();
            getMovieFormatFromApi(true);
        }
        // Replaces both lists with new empty ones. The drawn rows are not affected, and the next
        // updateAdapter refills the list from the response.
        initData();

        // Cleared after it is handled so the next resume does not reload again. isUIVisible stays
        // true until onPause and is read by onTrimMemory.
        PCApplication.isLandingRefresh = false;
        PCApplication.isUIVisible = true;
    }

    /**
     * Reads the flag that onResume sets back to false whenever it reloads.
     */
    private boolean isLocationChanged() {
        return new SharePreference(MoviesForYouActivity.this).getBoolean("locationChange");

    }
    private void initHeaders() {
        header = new PCHeaderView(this);
        Util.applyLetterSpacing(header.headerTitle, getResources().getString(R.string.movies_for_you), PCConstants.LETTER_SPACING);

        // The city picker opens unless this screen was launched with the extra "from" equal to
        // "cancelticket" (case-insensitive). llLocation below applies the same check.
        header.locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(getIntent() != null && getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("cancelticket")))
                    startNewActivity();
            }
        });
        header.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PcAllSearchActivity.class);
                startActivity(intent);
            }
        });
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(getIntent() != null && getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("cancelticket")))
                    startNewActivity();
            }
        });

        header.headerSubtitle.setSelected(true);
        // The back arrow finishes the activity through onClick, which matches the view id
        // R.id.navigationBtn.
        header.navigationButton.setImageResource(R.drawable.back_btn);
        header.navigationButton.setOnClickListener(this);
    }

    /**
     * A pull-to-refresh gesture calls onRefresh, which reloads without hiding the current list.
     */
    private void registerClickListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Opened for a result. onActivityResult reloads the movies only when the picker returns
     * RESULT_OK.
     */
    private void startNewActivity() {
        Intent intent = new Intent(MoviesForYouActivity.this, PCSelectCityActivity.class);
        intent.putExtra("isFrom", 1);
        intent.putExtra("changelocation", true);
        intent.putExtra("title",getResources().getString(R.string.change_location));
        startActivityForResult(intent, PCConstants.CHANGE_LOCATION_REQUEST);
    }


    private void initAllViews() {
        recomndLayout = (RelativeLayout) findViewById(R.id.recomndLayout);
        tvCensorLang = (PCTextView) findViewById(R.id.tvCensorLang);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        tvRecomm = (PCTextView) findViewById(R.id.tvRecomm);
        counter = (TextView) findViewById(R.id.counter);
        tvMovie = (PCTextView) findViewById(R.id.tvMovie);
        tvGenre = (PCTextView) findViewById(R.id.tvGenre);
        tvBook = (PCTextView) findViewById(R.id.tvBook);
        ivRecomm = (ImageView) findViewById(R.id.ivRecomm);
        llRecomm = (LinearLayout) findViewById(R.id.llRecomm);
        Pvrlog.write("==ls==", PCApplication.getPreference().getString("loyality_status"));
        notify = (ImageView) findViewById(R.id.notify);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.networkError);
        rlFloatingActionButton = (RelativeLayout) findViewById(R.id.rlFloatingActionButton);
        // Bound to the same id as rlFloatingActionButton, so both fields refer to one view.
        // Listeners and clickability set through either field apply to that single view.
        rlFloatingActionButtonBackground = (RelativeLayout) findViewById(R.id.rlFloatingActionButton);
        versionLayout = (RelativeLayout) findViewById(R.id.versionLayout);
        versionLayout.setClickable(true);
        progressBar1 = (ProgressBar) findViewById(R.id.ProgressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.ProgressBar2);
        progressBar3 = (ProgressBar) findViewById(R.id.ProgressBar3);
        progressBar4 = (ProgressBar) findViewById(R.id.ProgressBar4);
        progressBar5 = (ProgressBar) findViewById(R.id.ProgressBar5);

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv6 = (ImageView) findViewById(R.id.iv6);

        Pvrlog.write("==ls==", PCApplication.getPreference().getString("loyality_status"));
        PCApplication.getPreference().getString("is_HL");
        PCApplication.getPreference().getString("is_LY");


        llContainer = (RelativeLayout) findViewById(R.id.llContainer);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        fbCheckInFloatBtn = (FloatingActionButton) findViewById(R.id.fbCheckInFloatingBtn);
        myticketFloatBtn = (FloatingActionButton) findViewById(R.id.myTicketsFloatingBtn);
        loyalityBtn = (FloatingActionButton) findViewById(R.id.loyalityBtn);
        orderSnacksFloatBtn = (FloatingActionButton) findViewById(R.id.orderSnacksFloatingBtn);
        scan_code = (FloatingActionButton) findViewById(R.id.scan_code);
        itemLayout = (LinearLayout) findViewById(R.id.llLayout);
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.floatingActionMenu);
        floatingActionMenu.setIconAnimated(false);

        // Registered but not clickable yet. The menu toggle listener switches clickability on when
        // the menu opens and off when it closes.
        rlFloatingActionButtonBackground.setOnClickListener(this);
        rlFloatingActionButtonBackground.setClickable(false);

        fbCheckInFloatBtn.setOnClickListener(this);
        myticketFloatBtn.setOnClickListener(this);
        orderSnacksFloatBtn.setOnClickListener(this);
        scan_code.setOnClickListener(this);
        loyalityBtn.setOnClickListener(this);
        floatingActionMenu.setClosedOnTouchOutside(true);


        loyal_image_view = (ImageView) findViewById(R.id.loyality_image);

        frame = (FrameLayout) findViewById(R.id.frame);

        // Only "false" (any case) hides the snacks button. An empty string or any other value
        // shows it.
        String is_hf = PCApplication.getPreference().getString("is_hf");
        if (is_hf.equalsIgnoreCase("false")) {
            orderSnacksFloatBtn.setVisibility(View.GONE);
        } else {
            orderSnacksFloatBtn.setVisibility(View.VISIBLE);
        }
        // Each time the menu opens, this decides between the loyalty card frame and the loyalty
        // button from the stored flags. With is_LY "true" and a non-empty loyality_status, the
        // card is shown. With is_LY "true" and an empty status, the button is shown. In every
        // other case both are hidden.
        floatingActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // Reads the menu's current state rather than the opened argument.
                if (floatingActionMenu.isOpened()) {

                    String user_number = PCApplication.getPreference().getString("user_number");
                    String ly = PCApplication.getPreference().getString("is_LY");
                    Pvrlog.write("==ls123==", ly);
                        if (ly.equalsIgnoreCase("true")) {
                            String loyalityStatus = PCApplication.getPreference().getString("loyality_status");
                            Pvrlog.write("==ls==", loyalityStatus);
                            if (!loyalityStatus.equalsIgnoreCase("")) {
                                frame.setVisibility(View.VISIBLE);

                                // The loyalty card image is cached as Base64; load and cache it once
                                String bitmap = PCApplication.getPreference().getBitmap("user_card");

                                // An empty cached value means the card has never been downloaded.
                                // It takes the network branch, and every later open decodes the
                                // stored string instead.
                                if (bitmap.equalsIgnoreCase("")) {

                                    try {
                                        // A malformed URL throws here. The outer empty catch then
                                        // skips both the download thread and the Picasso load,
                                        // leaving the view empty.
                                        URL url = new URL(PCApi.LOYALITY_IMAGE + user_number);
                                        // The thread and Picasso fetch the same URL independently.
                                        // The thread only fills the Base64 cache for later
                                        // openings, while Picasso draws the card this time with
                                        // the loading drawable as placeholder and error image.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // Runs off the main thread and writes the shared bm
                                                    // field. Any failure while opening, decoding or
                                                    // encoding is printed and leaves the cache empty, so
                                                    // the next opening downloads again.
                                                    bm = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                    String encodeImage = encodeTobase64(bm);
                                                    PCApplication.getPreference().putString("user_card", encodeImage);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                         Picasso.with(context).load(PCApi.LOYALITY_IMAGE + user_number).
                                                 error(getResources().getDrawable(R.drawable.loading_loyality))
                                                 .placeholder(getResources().getDrawable(R.drawable.loading_loyality)).into(loyal_image_view);
                                    } catch (Exception e) {
                                    }

                                } else {
                                    Bitmap bitmap1 = decodeBase64(bitmap);
                                    loyal_image_view.setImageBitmap(bitmap1);

                                }

                            }
                            // With an empty loyalty status the frame stays hidden and the loyalty
                            // button is offered instead.
                            if (loyalityStatus.equalsIgnoreCase("")) {
                                frame.setVisibility(View.GONE);
                                loyalityBtn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            frame.setVisibility(View.GONE);
                            loyalityBtn.setVisibility(View.GONE);
                        }


                    // An open menu makes the backdrop transparent and clickable.
                    rlFloatingActionButton.setBackgroundResource(R.color.transparent);
                    rlFloatingActionButton.setClickable(true);


                } else {
                    // On close the backdrop turns translucent and loses its listener and
                    // clickability. The card bitmap is dropped and the frame hidden, so the next
                    // opening decides again from the stored flags.
                    rlFloatingActionButton.setBackgroundResource(R.color.translucent);
                    rlFloatingActionButton.setOnClickListener(null);
                    rlFloatingActionButton.setClickable(false);
                    loyal_image_view.setImageBitmap(null);
                    frame.setVisibility(View.GONE);


                }
            }
        });


        // Only a "fb" login (any case) shows the check-in button. Null, empty, "gplus" and any
        // other value hide it.
        String loginType = PCApplication.getPreference().getString("loginType");
        if (loginType == null || TextUtils.isEmpty(loginType)) {
            fbCheckInFloatBtn.setVisibility(View.GONE);
        } else if (loginType.equalsIgnoreCase("fb") || loginType.equalsIgnoreCase("gplus")) {
            if (loginType.equalsIgnoreCase("gplus")) {
                fbCheckInFloatBtn.setVisibility(View.GONE);
            } else {
                fbCheckInFloatBtn.setVisibility(View.VISIBLE);
                // Appends "Facebook" to the button's current label. initAllViews runs once per
                // onCreate, so the text is appended once per instance.
                fbCheckInFloatBtn.setLabelText(fbCheckInFloatBtn.getLabelText() + "Facebook");
            }
        } else {
            fbCheckInFloatBtn.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as hidden so onTrimMemory may drop the rows while it is in the
        // background.
        PCApplication.isUIVisible = false;

    }

    private void initData() {
        landingDataList = new ArrayList<>();
        landingDataList1 = new ArrayList<>();

    }

    /**
     * Posts the city id, user id and upbooking "false" to the movies endpoint. A first-time load
     * hides the list behind the shimmer and fades in the logo, while a refresh keeps the current
     * list visible.
     */
    private void getMoviesForUNowShowingHit(final boolean isFirstTime) {

        landingListView.setVisibility(View.VISIBLE);
        if (isFirstTime) {
            landingListView.setVisibility(View.GONE);
            llShimmer.setVisibility(View.VISIBLE);

            final Animation fadein = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            LogoView.startAnimation(fadein);

        }
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        String user_id = PCApplication.getPreference().getString("user_id");
        params.put("city", getCityId());
        params.put("userid", user_id);
        params.put("upbooking", "false");
        VolleyHelper.postRequestVolley(MoviesForYouActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int responseCode) {

            }

            @Override
            public void requestCompleted(String response, int responseCode) {

                Pvrlog.write("movies 4 u res", response.toString());
                // The body is parsed once here only to detect malformed JSON, which shows the
                // "something wrong" dialog. It is then parsed again for use.
                boolean error = false;
                Gson gson = new Gson();
                try {
                    // An empty body parses to null without throwing. It passes this check, and the
                    // resulting NullPointerException at getStatus is caught below and only
                    // printed.
                    gson.fromJson(response, LandingData.class);
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    error = true;
                }
                if (error) {
                    PCOkDialog dialog = new PCOkDialog(MoviesForYouActivity.this.context, MoviesForYouActivity.this.context.getString(R.string.something_wrong), MoviesForYouActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    dialog.show();

                } else {
                    try {
                        LandingData landingData = gson.fromJson(response, LandingData.class);
                        // Removes any error view that an earlier failed request placed into
                        // rlInternetLayout.
                        rlInternetLayout.removeAllViews();
                        if (landingData.getStatus().equalsIgnoreCase("Success")
                                && landingData.getCode().intValue() == PCConstants.SUCCESS_CODE) {

                            floatingActionMenu.setVisibility(View.VISIBLE);
                            // The version banner is shown when Util.compareVersion returns true
                            // for the server's minversion. No code in this class hides it again.
                            if (Util.compareVersion(MoviesForYouActivity.this, landingData.getMinversion())) {
                                versionLayout.setVisibility(View.VISIBLE);
                            }
                            List<Datum> datumList = landingData.getOutput().getMv();
                            // A null or empty movie list leaves the previously drawn rows in
                            // place.
                            if (datumList != null && datumList.size() > 0) {
                                updateAdapter(datumList);
                            }

                            // The recommended movie is optional. Without one, the whole
                            // recommendation block is hidden.
                            Datum recomandedMovie = landingData.getOutput().getRm();
                            if (recomandedMovie != null) {
                                Recomm(recomandedMovie);
                                recomndLayout.setVisibility(View.VISIBLE);
                            } else {
                                recomndLayout.setVisibility(View.GONE);

                            }

                        } else {
                            // Server-reported failures hide the floating menu and pass the code
                            // and message to PCApiErrorHandler, together with this activity as the
                            // retry listener.
                            floatingActionMenu.setVisibility(View.GONE);
                            Integer errorCode = landingData.getCode();
                            String errorMessage = landingData.getMessage();
                            PCApiErrorHandler.handleErrorMessage(errorCode, errorMessage, MoviesForYouActivity.this, dialog, rlInternetLayout, MoviesForYouActivity.this, null,llShimmer);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every completed response, including the malformed one: it stops the
                // refresh spinner, passes the placeholder to DialogClass.Shimmer and shows the
                // list.
                swipeRefreshLayout.setRefreshing(false);

                DialogClass.Shimmer(llShimmer);
                landingListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void requestEndedWithError(VolleyError error, int responseCode) {
                Pvrlog.write("movies 4 u erroe", error.toString());

                // The spinner is stopped first, so a pending token renewal does not leave it
                // spinning.
                swipeRefreshLayout.setRefreshing(false);

                final VolleyError volleyError = error;
                if ((error.networkResponse != null) &&
                        (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {

                    // On a renewed token the load is retried with the same isFirstTime value. If
                    // renewal fails, the menu is hidden and the server error view is shown.
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean receivedToken) {
                            if (receivedToken) {
                                DialogClass.Shimmer(llShimmer);
                                getMovieFormatFromApi(isFirstTime);
                            } else {
                                floatingActionMenu.setVisibility(View.GONE);
                                ErrorViewHandler.serverErrorDialog(volleyError, rlInternetLayout, MoviesForYouActivity.this, null, MoviesForYouActivity.this, dialog, llShimmer);
                            }
                        }
                    }, context);
                    DialogClass.Shimmer(llShimmer);
                    landingListView.setVisibility(View.VISIBLE);
                } else {
                    // Only a first-time load shows an error view. A failed pull-to-refresh keeps
                    // the existing rows and shows nothing.
                    if (isFirstTime) {
                        floatingActionMenu.setVisibility(View.GONE);
                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, MoviesForYouActivity.this, null, MoviesForYouActivity.this, dialog, llShimmer);
                    }
                    DialogClass.Shimmer(llShimmer);
                    landingListView.setVisibility(View.VISIBLE);
                }

            }
        }, PCApi.MOVIE_FOR_YOU_URL, params, 5, "", dialog, llShimmer, landingListView);
    }


    private void getMovieFormatFromApi(boolean isFirstTime) {
        getMoviesForUNowShowingHit(isFirstTime);
    }

    /**
     * The city id comes from PCApplication's preference object, while getCityName reads through a
     * new SharePreference instance.
     */
    private String getCityId() {
        return PCApplication.getPreference().getString("selectedCityId");
    }

    private String getCityName() {
        return new SharePreference(MoviesForYouActivity.this).getString("selectedCityName");
    }

    /**
     * Rebuilds the whole grid: each row is a horizontal LinearLayout holding two small cells. When
     * the count is odd, the last movie gets a row of its own in the large format.
     */
    private void updateAdapter(List<Datum> datums) {
        try {
            swipeRefreshLayout.setRefreshing(false);
            landingDataList.clear();
            landingDataList1.clear();
            landingDataList.addAll(datums);
            itemLayout.removeAllViews();

            // Two movies per row; an odd last movie gets the large single format
            int i = 0;
            // i advances twice per pass, once by ++i below and once by the loop. With five movies
            // the rows are [0,1], [2,3] and [4 large]. With four they are [0,1] and [2,3], and a
            // single movie gets only the large row.
            for (i = 0; i < landingDataList.size(); i++) {
                Datum datum = landingDataList.get(i);

                LinearLayout itemLayoutTwoItems = new LinearLayout(this);
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayoutTwoItems.setOrientation(LinearLayout.HORIZONTAL);
                itemLayoutTwoItems.setWeightSum(2);
                itemLayoutTwoItems.setLayoutParams(lp);
                itemLayout.addView(itemLayoutTwoItems);
                // lp is the same object given to the row, so margins set after addView still take
                // effect when the row is laid out. Rows get 20dp on top, and the odd last row gets
                // 10dp on top and 6dp below.
                lp.setMargins(0, Util.convertDpToPixel(20, context), 0, 0);


                // The large format applies only to the last index of an odd-sized list. Every
                // other movie at an even index starts a pair as cell 0.
                if (landingDataList.size() % 2 != 0 &&
                        i == landingDataList.size() - 1) {
                    lp.setMargins(0, Util.convertDpToPixel(10, context), 0, Util.convertDpToPixel(6, context));
                    ItemDraw.setLargeSingleFormat(itemLayoutTwoItems, datum, datum.getType(), this, datum.getMty(), "");
                } else {
                    ItemDraw.setSmallSingleFormat(itemLayoutTwoItems, datum, 0, context, datum.getMty(), "");
                }



                // Fills cell 1 of the row with the next movie if one exists. This is also the step
                // that makes the loop skip the movie it just placed.
                if (landingDataList.size() > ++i) {
                    datum = landingDataList.get(i);
                    ItemDraw.setSmallSingleFormat(itemLayoutTwoItems, datum, 1, context, datum.getMty(), "");
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Fills the recommendation block. Both tappable views carry the Datum as their tag, which the
     * ItemDraw click helpers receive together with the movie type.
     */
    public void Recomm(Datum item) {
        llRecomm.setVisibility(View.VISIBLE);
        ivRecomm.setTag(item);
        tvBook.setTag(item);

        ItemDraw.AddCensor(item, tvCensorLang, this);


        // Movie type "PM" (any case) shows PREBOOK; any other type shows BOOK.
        if (item.getMty().equalsIgnoreCase("PM")) {
            Util.applyLetterSpacing(tvBook, "PREBOOK", PCConstants.LETTER_SPACING);
        } else {
            Util.applyLetterSpacing(tvBook, "BOOK", PCConstants.LETTER_SPACING);
        }
        ItemDraw.setMovieClickLitneNew(tvBook, this, item.getMty(), "");
        ItemDraw.setMovieClickLitner(ivRecomm, this, "");
        tvMovie.setText(item.getName());
        String genreName = "";
        // Joins genres with a spaced bullet and no trailing separator: ["Drama", "Action"] gives
        // "Drama • Action", and an empty list gives an empty line.
        for (int i = 0; i < item.getGrs().size(); i++) {
            if (i == item.getGrs().size() - 1) {
                genreName += item.getGrs().get(i);
            } else {
                genreName += item.getGrs().get(i) + " \u2022 ";
            }
        }
        // A missing or empty recommendation title falls back to "TRENDING".
        if (!TextUtils.isEmpty(item.getRtt())) {
            tvRecomm.setText(item.getRtt());
        } else {
            tvRecomm.setText("TRENDING");
        }
        tvGenre.setText(genreName);


        ImageLoader.getInstance().displayImage(item.getMih(), ivRecomm, PCApplication.landingSquareImageOption);
        llRecomm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The header navigation button, and the floating menu's check-in and order-snacks buttons.
        // The other registered views reach this method without effect.
        switch (v.getId()) {

            case R.id.navigationBtn:
                finish();
                break;

            case R.id.fbCheckInFloatingBtn:
                share();
                break;

            case R.id.orderSnacksFloatingBtn:
                checkUserLoginStatus();
                break;

        }
    }


    /**
     * Closes the drawer and asks for logout confirmation through buttonClicked.
     */
    private void SignIN() {
        navigationDrawer.closeDrawer(Gravity.START);
        buttonClicked();
    }

    private void SignUp() {
        // When the login status view's tag equals the sign-in string, the stored sign-in
        // preferences are cleared. Otherwise it behaves like SignIN.
        if (tvLoginStatus.getTag() != null && tvLoginStatus.getTag().equals(getResources().getString(R.string.singin_text))) {
            com.brabera.ui.landing.utilities.Util.clearPreferencesSign(MoviesForYouActivity.this);
        } else {
            navigationDrawer.closeDrawer(Gravity.START);
            buttonClicked();
        }
    }

    /**
     * Ordering snacks first needs a logged-in user. Otherwise the login screen opens with
     * activity_name "landingActivity".
     */
    private void checkUserLoginStatus() {
        if (PCApplication.getPreference().getBoolean("is_login")) {
            getFutureTicketDataFromApi();
        } else {
            Intent intent = new Intent(this, PCLoginActivity.class);
            intent.putExtra("activity_name", "landingActivity");
            startActivity(intent);
        }
    }

    /**
     * Same login gate as checkUserLoginStatus, but it opens the snacks screen directly with TYPE
     * "CINECHEF".
     */
    private void checkUserLoginStatusCine() {
        if (PCApplication.getPreference().getBoolean("is_login")) {
            Intent intent = new Intent(context, PcOrderSnacksActivity.class);
            intent.putExtra("activity_name", "landingActivity");
            intent.putExtra("TYPE","CINECHEF");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PCLoginActivity.class);
            intent.putExtra("activity_name", "landingActivity");
            startActivity(intent);
        }
    }

    /**
     * Looks up the user's upcoming tickets to choose the snack flow. A successful response with
     * data opens the movie chooser, and a "Success" status with code 11001 opens snacks directly.
     * Any other response only dismisses the progress dialog.
     */
    void hitFutureTicketDetails() {
        dialog = DialogClass.getProgressDialog(this,
                "", "Please Wait...");

        String user_id = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("userid", user_id);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int responseCode) {
            }

            @Override
            public void requestCompleted(String response, int responseCode) {

                DialogClass.dismissDialog(dialog);
                // Hides any network error view before the result is handled.
                rlInternetLayout.setVisibility(View.GONE);
                try {
                    FutureTicketResponse futureTicketResponse = new Gson().fromJson(response, FutureTicketResponse.class);
                    if (futureTicketResponse.getStatus().equalsIgnoreCase("Success") &&
                            futureTicketResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        if (futureTicketResponse.getData() != null) {
                            openNextActivity(futureTicketResponse.getData().getC());
                        }
                    } else if (futureTicketResponse.getStatus().equalsIgnoreCase("Success") &&
                            futureTicketResponse.getCode() == 11001) {
                        openOrderandSnacks();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    PCOkDialog dialog = new PCOkDialog(MoviesForYouActivity.this.context, MoviesForYouActivity.this.context.getString(R.string.something_wrong), MoviesForYouActivity.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int responseCode) {
                final VolleyError volleyError = error;
                // A 401 or 403 renews the token, then dismisses the dialog and asks again. A
                // failed renewal, like any other error below, hides the menu, empties the movie
                // rows and shows the server error view.
                if ((error.networkResponse != null) &&
                        (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {

                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean receivedToken) {
                            if (receivedToken) {
                                DialogClass.dismissDialog(dialog);
                                getFutureTicketDataFromApi();
                            } else {
                                floatingActionMenu.setVisibility(View.GONE);
                                landingDataList.clear();

                                itemLayout.removeAllViews();
                                ErrorViewHandler.serverErrorDialog(volleyError, rlInternetLayout, MoviesForYouActivity.this, null, MoviesForYouActivity.this, dialog);
                            }
                        }
                    }, MoviesForYouActivity.this);

                } else {
                    floatingActionMenu.setVisibility(View.GONE);
                    landingDataList.clear();

                    itemLayout.removeAllViews();
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, MoviesForYouActivity.this, null, MoviesForYouActivity.this, dialog);
                }
            }
        }, PCApi.TICKETS_FOR_FOOD, params, 1, "ticketforfood", dialog);

    }

    private void getFutureTicketDataFromApi() {
        hitFutureTicketDetails();
    }

    /**
     * Opens the snack screen with an empty TYPE, unlike the "CINECHEF" type used by
     * checkUserLoginStatusCine.
     */
    private void openOrderandSnacks() {
        Pvrlog.write("open order and snack", "");
        Intent intent = new Intent(MoviesForYouActivity.this, PcOrderSnacksActivity.class);
        intent.putExtra("activity_name", "landingActivity");
        intent.putExtra("TYPE","");
        startActivity(intent);
    }

    /**
     * Gson builds List fields as ArrayList, so the cast holds for a parsed response. An empty list
     * skips the chooser and goes straight to snacks.
     */
    private void openNextActivity(List<C> chooseMovieData) {
        if (chooseMovieData.size() > 0) {
            Pvrlog.write("open next activity", "");
            Intent intent = new Intent(MoviesForYouActivity.this, PcChooseMovieActivity.class);
            intent.putParcelableArrayListExtra("chooseMovieData", (ArrayList<? extends Parcelable>) chooseMovieData);
            intent.putExtra("activity_name", "landingActivity");
            startActivity(intent);
        } else {
            openOrderandSnacks();
        }
    }

    /**
     * The check-in button opens the cinema selection screen.
     */
    private void share() {
        Intent intent = new Intent(this, SelectCinemaActivity.class);
        startActivity(intent);


    }


    @Override
    public void onRefresh() {
        // Refresh mode: the list stays visible and ordinary failures keep the current rows.
        getMovieFormatFromApi(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onRefereshClick() {

        // Retry from an error view reloads in first-time mode, with the shimmer placeholder and
        // error reporting.
        getMovieFormatFromApi(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed city change clears the rows before reloading, so rows for the old city never
        // stay under the new subtitle.
        if (requestCode == PCConstants.CHANGE_LOCATION_REQUEST && resultCode == RESULT_OK) {
            itemLayout.removeAllViews();
            getMovieFormatFromApi(true);
        }

        // A request code of 0 shows the returned intent's text as a toast.
        if (requestCode == 0) {
            Toast.makeText(context, data.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the same event name that onResume logs, here with the timed flag false.
        FlurryAgent.logEvent("MFY_movie_select", false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Pvrlog.write("==on new intent==", "new intent");
        TicketActivity.loyality_purchased_id = "";
        if (intent.hasExtra("notificationID"))
            Util.cancelNotification(MoviesForYouActivity.this, intent.getIntExtra("notificationID", -1));
        PCApplication.getPreference().getString("is_HL");
        PCApplication.getPreference().getString("is_LY");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_MODERATE:
                // Rows are dropped only while the screen is hidden, between onPause and onResume.
                // isLandingRefresh then makes the next onResume reload them.
                if (!PCApplication.isUIVisible) {
                    landingDataList.clear();
                    itemLayout.removeAllViews();
                    PCApplication.isLandingRefresh = true;
                }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Logout confirmation. The view with id delete is labelled NO and only dismisses the dialog,
     * while the view with id cancel is labelled YES and logs out through the landing utilities.
     */
    public void buttonClicked() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");

        PCTextView dialogTitle = (PCTextView) dialog.findViewById(R.id.title);

        PCTextView dialogText = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView dialogDelete = (PCTextView) dialog.findViewById(R.id.delete);
        dialogText.setText("Are you sure you want to log out?");
        dialogDelete.setText("NO");

        dialogDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                dialog.dismiss();


            }
        });

        PCTextView dialogAccept = (PCTextView) dialog.findViewById(R.id.cancel);
        dialogAccept.setText("YES");
        dialogAccept.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                dialog.dismiss();

                com.brabera.ui.landing.utilities.Util.logout(MoviesForYouActivity.this);
            }
        });

        dialog.show();
    }



    /**
     * The dialog is built on the given context, while its strings come from this activity's
     * resources. Both the cross and the close view only dismiss it.
     */
    public void showATDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.atinfo_dialoge);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView dialogText = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView dialogcross = (PCTextView) dialog.findViewById(R.id.cross);
        PCTextView dialogclose = (PCTextView) dialog.findViewById(R.id.close);
        PCTextView benifit = (PCTextView) dialog.findViewById(R.id.benifit);
        PCTextView text = (PCTextView) dialog.findViewById(R.id.text);
        text.setVisibility(View.GONE);
        ImageView logot = (ImageView) dialog.findViewById(R.id.logot);
        logot.setVisibility(View.GONE);
        PCTextView title = (PCTextView) dialog.findViewById(R.id.mtitle);
        title.setVisibility(View.VISIBLE);
        benifit.setVisibility(View.VISIBLE);
        dialogText.setText("");
        // The bold span covers the whole phrase. The message reads: bullet, " Get a welcome
        // voucher for ", the bold phrase, then the text_with_bullet string.
        SpannableString subString = new SpannableString("Free Large Popcorn ");
        subString.setSpan(new StyleSpan(Typeface.BOLD), 0, subString.length(), 0);
        dialogText.append(getResources().getString(R.string.bullet));
        dialogText.append(" Get a welcome voucher for ");
        dialogText.append(subString);
        dialogText.append(getResources().getString(R.string.text_with_bullet));

        dialogcross.setText("Limited Period Offer!");
        dialogcross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialogclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
