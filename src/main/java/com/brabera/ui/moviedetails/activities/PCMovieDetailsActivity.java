/*
 * Shows one movie's details and lets the user book, prebook, share, watch trailers or set an
 * alert. onCreate resolves the movie's identity from a deep-link path, then from intent extras. It
 * does so before initView, because initView reads the resulting flags. getMovie posts a detail
 * request, parses the reply with Gson and fills the header, format badges, language rows, tags,
 * plot and like state; when the reply carries an extended response, datamoviebuff appends cast,
 * crew, video, poster, technical, track, trivia and news sections to llMovieBuff. A second
 * request, getSingleAlertMovies, fills the alert fields that the alert button forwards. onResume
 * repaints the alert and wishlist look each time the screen returns.
 */
package com.brabera.ui.moviedetails.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCLikeView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.Private_Screening_Movie_lib;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.moviealert.getdao.SingleMovieAlert;
import com.brabera.ui.moviedetails.SocialData.Twitter;
import com.brabera.ui.moviedetails.TextViewWithImages;
import com.brabera.ui.moviedetails.dao.MovieDetail;
import com.brabera.ui.moviedetails.dao.MovieDetailResponse;
import com.brabera.ui.moviedetails.moviebuffpojo.CastItem;
import com.brabera.ui.moviedetails.moviebuffpojo.NewsItem;
import com.brabera.ui.moviedetails.moviebuffpojo.Response;
import com.brabera.ui.moviedetails.moviebuffpojo.RolesItem;
import com.brabera.ui.moviedetails.moviebuffpojo.TechDetailsItem;
import com.brabera.ui.moviedetails.moviebuffpojo.TracksItem;
import com.brabera.ui.moviedetails.moviebuffpojo.Video;
import com.brabera.ui.prebooking.PCPreBookActivity;
import com.brabera.ui.sfmc.SFMCEvents;
import com.brabera.ui.showbookingdetail.activity.MovieTrailerActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.showbookingdetail.adapters.ViewPagerAdapter;
import com.brabera.ui.showbookingdetail.enums.MovieType;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;
import com.brabera.util.log.PCLog;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

/**
 * Implements ViewRefreshListener so an error view can call onRefereshClick to rerun the detail
 * request. Implements OnClickListener so the offer row and the alert row share one onClick that
 * switches on the view id.
 */
public class PCMovieDetailsActivity extends PCBaseActivity implements ViewRefreshListener, OnClickListener {

    ImageView imgShare;
    ImageView imgPlayIcon;
    private PCTextView tvMovie;
    private PCTextView tagDataTv;
    ImageView btnBack;
    RelativeLayout errorLayout;
    private ImageView bannerImageView;
    private PCTextView movieDetailsTv;
    private PCTextView durationTextTv;
    private PCTextView ratingTextTv;
    private PCTextView releasingDateTv;
    LinearLayout languageLayout;
    /**
     * Scratch builder reused three times in the detail callback: for the icon labels, once before
     * the language rows, and for the tags. Each use replaces it with a new instance, so no text
     * carries over between them.
     */
    private StringBuilder stringBuilder;
    private PCTextView movieViewTv;
    private PCTextView castDataPcTextView;
    private PCTextView bookpcPcTextView;
    private ImageView tvBookView;
    private PCTextView cast;
    PCTextView release_date;
    private PCTextView direct;
    private PCTextView director_data;
    private PCTextView langTv;

    CircleIndicator defaultIndicator;
    Timer timer;
    /**
     * Index of the next pager item RemindTask moves to. It starts at 1, so the first tick targets
     * the second item unless the pager has fewer items, in which case it wraps to 0.
     */
    int page = 1;
    ViewPager viewPager;
    ProgressDialog dialog;
    /**
     * The activity itself, used for dialogs, inflation, preferences and activity starts
     * throughout, including inside anonymous listeners where this would mean the listener.
     */
    Activity context = PCMovieDetailsActivity.this;

    /**
     * Filled by updateUIItems from the detail data. shareURL is read by the share button, which
     * treats null as empty and substitutes the selected city name for the CITYNAME token.
     */
    String shareMessage;
    String shareURL;


    private View view;
    Toolbar mToolbar;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    RelativeLayout rlTrailer;
    RelativeLayout trailerHintLayout;
    /**
     * Static, so every instance of this activity writes the same field, and the most recent
     * initView wins. The detail callbacks show it on success and hide it whenever the error layout
     * is shown.
     */
    public static AppBarLayout appBarLayout;
    LinearLayout llMovieBuff;

    RelativeLayout customeErrorLayout;
    ImageView trailerPlayIcon;
    ImageView img3DIcon;
    ImageView imgImax;
    private ImageView audioIImageView;
    private ImageView audioImageView;
    private ImageView ccIImageView;
    private ImageView subITitleImageView;
    ImageView imgDolbyIcon;
    ImageView fourDx;
    private RelativeLayout audioLayout;
    private RelativeLayout subtitleLayout;
    private RelativeLayout ccLayout;
    /**
     * Set by datamoviebuff from the detail data. Every addview* builder and Filming read it, so
     * datamoviebuff must assign it before any of them runs.
     */
    Response response;
    /**
     * Assigned in the detail callback. Until a reply parses it stays null, and clevetaphit then
     * does nothing when btnBook is tapped.
     */
    MovieDetailResponse movieDetailResponse;
    PCTextView titleOther;
    PCTextView tvMovieTitle;
    PCTextView tvMovieGenre;
    PCTextView tvPlotData;
    ImageView btnBackOther;
    LinearLayout llClickOffer;
    PCTextView tvCertificate;
    PCTextView btnBook;
    /**
     * Pixel sizes computed once by getdimension in onCreate, before any tile is built. castwidth
     * and castheight size cast and crew tiles; videowidth and videoheight size video and poster
     * tiles.
     */
    int width, height, videowidth, videoheight, castwidth, castheight;
    PCTextView tvPlot;
    PCTextView tvunlock;
    PCTextView txt_release_date;
    PCTextView tvDirectorData;
    LinearLayout llSocialTwitter;
    LinearLayout llWishlist;
    LinearLayout lloffer;
    ImageView ivWishlist;
    PCTextView tvDirector;
    PCLikeView tvUserLiked;
    PCTextView tvLength;
    PCTextView txtPromotion;
    PCTextView tvMonthto;
    /**
     * Used as the mid request parameter, as the mcode of the alert lookup, as the preference key
     * whose boolean marks an added alert, and as the id sent with like updates.
     */
    private String masterMovieId;
    ImageView alertImage;
    String id_movie = "";
    /**
     * movieName is shown in the titles, sent with analytics, and forwarded to the booking screens.
     * language is appended to mid for normal requests and forwarded with every booking intent.
     */
    String language, movieName, movieId;
    /**
     * Controls btnBook visibility in initView and, together with isTrailerNotification, what the
     * back button does.
     */
    boolean isMovieDetail;
    /**
     * True only from the isComingSoon extra. When true, it shows the alert and wishlist rows,
     * hides the certificate, and makes the detail request use type UP with the bare master id.
     */
    private boolean isFromCommingSoon;
    PCTextView tvofferText;
    PCTextView tvSetAlert;
    LinearLayout tvSetAlertLay;
    /**
     * Set only from a deep link of seven or more path elements. The same path value is also
     * written to both the selectedCityName and selectedCityId preferences.
     */
    String cityId;
    PCTextView tvAlertHeader;
    /**
     * Filled from the MTY extra. A value of PM, in any case, replaces movieId with the PRE extra,
     * labels the button PREBOOK, keeps it visible for coming-soon movies, sends type UP, and
     * routes the button to PCPreBookActivity.
     */
    String mty = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Identity and flag fields are all resolved first, then initView
        // reads isFromCommingSoon, isTrailerNotification and isMovieDetail, and only after that is
        // the request sent.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_movie_details);
        GoogleAnalyitics.setGoogleAnalyticsScreen(context, GoogleAnalyitics.Movie_Detail_Screen);
        // Runs before any tile can be built, because datachild and the section builders size their
        // views from the fields it computes.
        getdimension();

        // Clears the shared movie fields that clevetaphit fills when the user books. A previous
        // screen's values therefore cannot leak into this one.
        PCApplication.mname = "";
        PCApplication.murl = "";
        PCApplication.mimage = "";
        PCApplication.mimage_h = "";
        PCApplication.mid = "";
        NotifyVisitorEvent.showInAppNoti(context);
        Intent appLinkIntent = getIntent();
        appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        // A deep link carries its values in the URL path. getPath() starts with '/', so element 0
        // of the split is empty and the values begin at index 1. A six-element path holds the
        // movie id at 2, the slug at 3 and the detail flag at 4. A path of seven or more elements
        // is read with a city id at 2 and everything else one place to the right. Other lengths
        // are not read.
        if (appLinkData != null) {
            String url = appLinkData.getPath();

            String[] path = url.split("/");
            System.out.println("PAth-->" + path.length + url);
            if (path.length == 6) {
                movieId = path[2];
                movieName = path[3].replaceAll("-", " ");
                masterMovieId = path[2];
                isMovieDetail = Boolean.parseBoolean(path[4]);
                language = "";
                isFromCommingSoon = false;

            } else if (path.length >= 7) {
                cityId = path[2];
                PCApplication.getPreference().putString("selectedCityName", path[2]);
                PCApplication.getPreference().putString("selectedCityId", path[2]);

                movieId = path[3];
                movieName = path[4].replaceAll("-", " ");
                masterMovieId = path[3];
                isMovieDetail = Boolean.parseBoolean(path[5]);
                language = "";
                isFromCommingSoon = false;
            }

        }
        // Extras are read after the deep link, so when both exist the extras win. masterMovieId,
        // language and isComingSoon are taken from the extras as they are, and may be null if
        // absent.
        if (getIntent().getStringExtra("movieId") != null) {
            movieId = getIntent().getStringExtra("movieId");
            movieName = getIntent().getStringExtra("movieName");
            masterMovieId = getIntent().getStringExtra("masterMovieId");
            isMovieDetail = getIntent().getBooleanExtra("isMovieDetail", false);
            language = getIntent().getStringExtra("language");
            isFromCommingSoon = getIntent().getBooleanExtra("isComingSoon", false);
            if (getIntent().getStringExtra("fromScreen") != null) {
                from = getIntent().getStringExtra("fromScreen");
            }

        }

        // Read after the movieId extra, so for PM the PRE extra overrides any movieId set above,
        // while masterMovieId keeps its earlier value.
        if (getIntent().getStringExtra("MTY") != null) {
            mty = getIntent().getStringExtra("MTY");
            if (mty.equalsIgnoreCase("PM")) {
                movieId = getIntent().getStringExtra("PRE");
            }
        }

        // isMovieDetail becomes the inverse of the isMovieDetail string extra. parseBoolean gives
        // true only for the text true in any case, so the text true makes it false, and an absent
        // or other value makes it true.
        if (getIntent().hasExtra("is_trailer")) {
            isTrailerNotification = getIntent().getBooleanExtra("is_trailer", true);
            isMovieDetail = !Boolean.parseBoolean(getIntent().getStringExtra("isMovieDetail"));
        }

        // Dismisses the notification that opened this screen. When the extra holds no int, the id
        // falls back to -1.
        if (getIntent().hasExtra("notificationID")) {
            int notificationID = getIntent().getIntExtra("notificationID", -1);
            Util.cancelNotification(PCMovieDetailsActivity.this, notificationID);
        }

        // Must follow all the flag assignments above: initView reads isFromCommingSoon,
        // isTrailerNotification and isMovieDetail to set initial visibility.
        initView();

        // Only starts the request; the views it fills are populated later in the callback.
        // Listeners bound after this line are therefore in place before any reply can arrive on
        // the main thread.
        movieDetailFromAPI();

        allClickListener();
        if (getIntent().hasExtra("allCinemaCode")) {
            alertCinemaCode = getIntent().getStringExtra("allCinemaCode");
        }


        // Button label priority: a non-empty buffid gives PROCEED TO BOOK, otherwise PM gives
        // PREBOOK, otherwise BOOK.
        if (getIntent().hasExtra("buffid") && !TextUtils.isEmpty(getIntent().getStringExtra("buffid"))) {
            bookpcPcTextView.setText("PROCEED TO BOOK");
        } else {
            if (mty.equalsIgnoreCase("PM")) {
                bookpcPcTextView.setText("PREBOOK");
            } else {
                bookpcPcTextView.setText("BOOK");
            }

        }
        // A coming-soon movie hides the book button unless it is a PM entry. A PM entry keeps it
        // visible with the PREBOOK label.
        if (isFromCommingSoon) {
            if (!mty.equalsIgnoreCase("PM"))
                bookpcPcTextView.setVisibility(View.GONE);
        }
        // The wishlist row appears only for coming-soon movies. Its icon is painted in onResume.
        if (isFromCommingSoon) {
            llWishlist.setVisibility(View.VISIBLE);
        } else {
            llWishlist.setVisibility(View.GONE);
        }
        // Logged once per creation with the master id and name. onResume logs the same event name
        // again on every resume.
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("movieID", masterMovieId);
        articleParams.put("movieName", movieName);
        FlurryAgent.logEvent("movie_information", articleParams);
    }

    /**
     * Looks up every view this activity uses and binds the listeners that need no detail data. It
     * must run after the flags in onCreate are set, and before getMovie's callback touches any of
     * the fields.
     */
    private void initView() {

        llMovieBuff = findViewById(R.id.llMovieBuff);
        audioIImageView = findViewById(R.id.audio_imge_i);
        ccIImageView = findViewById(R.id.cc_imge_i);
        subITitleImageView = findViewById(R.id.subtitle_imge_i);
        audioLayout = findViewById(R.id.audio_layout);
        subtitleLayout = findViewById(R.id.subtitle_layout);
        ccLayout = findViewById(R.id.cc_layout);
        languageLayout = findViewById(R.id.language_ll);
        audioImageView = findViewById(R.id.audio_icon);
        view = findViewById(R.id.view);
        bannerImageView = findViewById(R.id.banner_imageVw);
        bookpcPcTextView = findViewById(R.id.book_pc_text);
        tvBookView = findViewById(R.id.tvBook_img);
        tvMovie = findViewById(R.id.tvMovie);
        tagDataTv = findViewById(R.id.tag_data);
        lloffer = findViewById(R.id.lloffer);
        tvofferText = findViewById(R.id.tvofferText);
        tvSetAlert = findViewById(R.id.tvSetAlert);
        alertImage = findViewById(R.id.alertImage);
        tvSetAlertLay = findViewById(R.id.tvSetAlertLay);
        tvAlertHeader = findViewById(R.id.tvAlertHeader);
        LinearLayout llAlert = findViewById(R.id.setMovieAlert);
        // Visibility depends on isFromCommingSoon, which onCreate sets before calling here. The
        // alert row is then only reachable for coming-soon movies.
        if (isFromCommingSoon) {
            llAlert.setVisibility(View.VISIBLE);
        } else {
            llAlert.setVisibility(View.GONE);
        }
        llClickOffer = findViewById(R.id.llClickOffer);
        tvunlock = findViewById(R.id.tvunlock);
        // Routes taps to this activity's onClick, which opens the exclusive-offer dialog for this
        // id.
        llClickOffer.setOnClickListener(this);
        tvunlock.setText(context.getString(R.string.more_text));
        durationTextTv = findViewById(R.id.duration_textVw);
        ratingTextTv = findViewById(R.id.rating_textVw);
        releasingDateTv = findViewById(R.id.releasing_textVw);
        movieDetailsTv = findViewById(R.id.movie_description_TextVw);
        movieViewTv = findViewById(R.id.movie_view_textVw);
        castDataPcTextView = findViewById(R.id.cast_data);
        cast = findViewById(R.id.cast);
        direct = findViewById(R.id.direct);
        director_data = findViewById(R.id.director_data);
        errorLayout = findViewById(R.id.erroLayout);
        rlTrailer = findViewById(R.id.rlTrailer);
        defaultIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mToolbar);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.header_collapsed_color));
        img3DIcon = findViewById(R.id.img3DIcon);
        imgImax = findViewById(R.id.imgImax);
        imgDolbyIcon = findViewById(R.id.imgDolbyIcon);
        fourDx = findViewById(R.id.fourDx);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        // shareURL is null until updateUIItems runs, so it is replaced with empty text first. Any
        // exception is only printed, for example the one String.replace throws when the city name
        // preference is null. For example, a share URL containing CITYNAME with the city Pune
        // becomes the same URL containing Pune.
        imgShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareURL == null) {
                    shareURL = "";
                }
                try {
                    String shareurlTemp = shareURL.replace("CITYNAME", PCApplication.getPreference().getString("selectedCityName"));
                    FlurryAgent.logEvent("movie_share");
                    Util.onShareClick(PCMovieDetailsActivity.this, getResources().getString(R.string.share_subject), "\r\n" + shareurlTemp, getString(R.string.movie_share_mszs));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // All three format rows open the same dialog. The type string passed here (audio, cc or
        // subtitle) picks its title, message, icon and link row.
        audioLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showATDialog(context, "audio");
            }
        });
        ccLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showATDialog(context, "cc");
            }
        });
        subtitleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showATDialog(context, "subtitle");
            }
        });

        tvUserLiked = findViewById(R.id.pclikeview);
        tvLength = findViewById(R.id.tvLength);
        tvCertificate = findViewById(R.id.tvCertificate);
        // The && binds before ||. So the certificate is hidden for coming-soon movies, or for
        // trailer notifications whose isMovieDetail is false.
        if (isFromCommingSoon || isTrailerNotification && !isMovieDetail) {
            tvCertificate.setVisibility(View.GONE);
        }

        tvMovieTitle = findViewById(R.id.title);
        // The selected state lets a marquee-ellipsized TextView scroll its text. titleOther below
        // does the same.
        tvMovieTitle.setSelected(true);
        tvMovieGenre = findViewById(R.id.subTitle);
        btnBackOther = findViewById(R.id.btnBackOther);

        tvDirector = findViewById(R.id.director);
        tvDirectorData = findViewById(R.id.directorData);
        tvPlot = findViewById(R.id.plot);
        tvPlotData = findViewById(R.id.plotData);

        titleOther = findViewById(R.id.titleOther);
        titleOther.setText(movieName);
        titleOther.setSelected(true);
        imgPlayIcon = findViewById(R.id.imgPlayIcon);

        trailerPlayIcon = findViewById(R.id.trailerPlayIcon);
        btnBook = findViewById(R.id.btnBook);
        Util.applyLetterSpacing(btnBook, getResources().getString(R.string.book), PCConstants.LETTER_SPACING);
        customeErrorLayout = findViewById(R.id.customeErrorLayout);

        // The book button exists only in detail mode. Its tap records an event, opens show
        // selection and closes this screen.
        if (isMovieDetail) {
            btnBook.setVisibility(View.VISIBLE);
        } else {
            btnBook.setVisibility(View.GONE);
        }
        trailerHintLayout = findViewById(R.id.trailerHintLayout);
        // Shown only for trailer notifications. Tapping rlTrailer, a successful trailer result, or
        // the first back press hides it again.
        if (isTrailerNotification) {
            trailerHintLayout.setVisibility(View.VISIBLE);
        }
        txtPromotion = findViewById(R.id.txtPromotion);
        txt_release_date = findViewById(R.id.txt_release_date);
        release_date = findViewById(R.id.release_date);
        llWishlist = findViewById(R.id.llWishlist);
        ivWishlist = findViewById(R.id.ivWishlist);
        tvMonthto = findViewById(R.id.tvMonthto);
        llSocialTwitter = findViewById(R.id.llSocialTwitter);
    }

    /**
     * Single entry point for loading details, called from onCreate, from onRefereshClick, and
     * after a refreshed auth token.
     */
    private void movieDetailFromAPI() {
        getMovie();

    }

    private void getMovie() {
        // The default endpoint. A non-empty buffid switches it to the library endpoint further
        // down.
        String url = PCApi.MOVIE_DETAIL;
        Pvrlog.write("==url=get movie=", url);
        // Clears error views from an earlier failure, so a retry does not stack them.
        errorLayout.removeAllViews();
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // A new progress dialog is created for each request and stored in the field. It is
        // dismissed on the success path, handed to the error handlers otherwise, and also passed
        // to the alert lookup.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String city = PCApplication.getPreference().getString("selectedCityId");
        String userid = PCApplication.getPreference().getString("user_id");
        SFMCEvents.MovieDetail(this, movieId);
        // A non-empty Selected_city extra takes precedence over the stored selectedCityId.
        if (getIntent().hasExtra("Selected_city") && !TextUtils.isEmpty(getIntent().getStringExtra("Selected_city"))) {
            params.put("city", getIntent().getStringExtra("Selected_city"));
        } else
            params.put("city", city);
        params.put("userid", userid);

        // Coming-soon and PM requests send type UP with the bare master id. Others send an empty
        // type and the master id joined to the language, e.g. master id 123 with language HINDI
        // gives 123-HINDI, and a deep link's empty language gives 123-.
        if (isFromCommingSoon || mty.equalsIgnoreCase("PM")) {
            params.put("type", "UP");
            params.put("mid", masterMovieId);
        } else {
            params.put("type", "");
            params.put("mid", masterMovieId + "-" + language);
        }

        // Runs after the branch above, so for library requests it overwrites mid with the bare
        // master id and switches the endpoint. The type chosen above is still sent.
        if (getIntent().hasExtra("buffid") && !TextUtils.isEmpty(getIntent().getStringExtra("buffid"))) {
            url = PCApi.MOVIE_DETAIL_LIBRARY;
            params.put("buffid", getIntent().getStringExtra("buffid"));
            params.put("mid", masterMovieId);
        }
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int flag) {
            }

            @Override
            public void requestCompleted(String response, int flag) {

                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                Pvrlog.write("get movies  res", response.toString());
                // The first parse only detects malformed JSON. On failure an OK dialog is shown
                // and the screen is left as it was.
                boolean isParsingError = false;
                try {
                    movieDetailResponse = gson.fromJson(response, MovieDetailResponse.class);
                } catch (Exception e) {
                    isParsingError = true;
                    e.printStackTrace();
                }
                if (isParsingError) {
                    new PCOkDialog(context, getString(R.string.something_wrong), getResources().getString(R.string.ok), new OnPositiveButtonClick() {

                        @Override
                        public void onPressed() {
                        }

                    }).show();


                } else {
                    try {
                        appBarLayout.setVisibility(View.VISIBLE);
                        customeErrorLayout.setVisibility(View.GONE);
                        // Parses the same text again. The alert lookup is fired before the status
                        // check, so it runs for any reply that parses, successful or not.
                        movieDetailResponse = gson.fromJson(response, MovieDetailResponse.class);

                        getSingleAlertMovies();

                        // Success needs both the status text Success, in any case, and the success
                        // code. Anything else takes the error branch at the end.
                        if (movieDetailResponse.getStatus().equalsIgnoreCase("Success") && movieDetailResponse.getCode() == PCConstants.SUCCESS_CODE) {
                            // Each recognised icon code reveals its badge. The DR code matches but
                            // reveals nothing, and unknown codes are ignored.
                            if (movieDetailResponse.getData().getIcons() != null) {
                                for (String icons : movieDetailResponse.getData().getIcons()) {
                                    if (icons.equalsIgnoreCase(MovieType.D3.movieType)) {
                                        img3DIcon.setVisibility(View.VISIBLE);
                                    } else if (icons.equalsIgnoreCase(MovieType.DR.movieType)) {
                                        // nothing to do for the DR icon
                                    } else if (icons.equalsIgnoreCase(MovieType.IMAX.movieType)) {
                                        imgImax.setVisibility(View.VISIBLE);
                                    } else if (icons.equalsIgnoreCase(MovieType.DATMOS.movieType)) {
                                        imgDolbyIcon.setVisibility(View.VISIBLE);
                                    } else if (icons.equalsIgnoreCase(MovieType.FOUR_DX.movieType)) {
                                        fourDx.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // A third parse of the same reply. Most text fields below read from
                            // response1, while updateUIItems and datamoviebuff read
                            // movieDetailResponse; both hold the same content.
                            MovieDetailResponse response1 = gson.fromJson(response.toString(), MovieDetailResponse.class);

                            boolean is_advance = isFromCommingSoon;

                            // Both branches here leave the cast and director rows hidden. Their
                            // final visibility is decided after updateUIItems, depending on
                            // whether an extended response is present.
                            if (response1.getData().getCa() != null && !response1.getData().getCa().equalsIgnoreCase("")) {
                                castDataPcTextView.setText(response1.getData().getCa());
                                cast.setVisibility(View.GONE);
                                castDataPcTextView.setVisibility(View.GONE);
                            } else {
                                cast.setVisibility(View.GONE);
                                castDataPcTextView.setVisibility(View.GONE);
                            }

                            if (response1.getData().getD() != null && !response1.getData().getD().equalsIgnoreCase("")) {
                                director_data.setText(response1.getData().getD());
                                director_data.setVisibility(View.GONE);
                                direct.setVisibility(View.GONE);
                            } else {
                                director_data.setVisibility(View.GONE);
                                direct.setVisibility(View.GONE);
                            }

                            // Maps known icon codes to display labels, passes other codes through
                            // unchanged, and joins them with a bullet. For example D3, IMAX, D2
                            // becomes 3D • IMAX • 2D, and an unknown code XX stays XX.
                            stringBuilder = new StringBuilder();
                            for (int i = 0; response1.getData().getIcons() != null && i < response1.getData().getIcons().size(); i++) {
                                String data;
                                if (response1.getData().getIcons().get(i).equalsIgnoreCase("D3")) {
                                    data = "3D";
                                } else if (response1.getData().getIcons().get(i).equalsIgnoreCase("DATMOS")) {
                                    data = "ATMOS";
                                } else if (response1.getData().getIcons().get(i).equalsIgnoreCase("IMAX")) {
                                    data = "IMAX";
                                } else if (response1.getData().getIcons().get(i).equalsIgnoreCase("D4")) {
                                    data = "4Dx";
                                } else if (response1.getData().getIcons().get(i).equalsIgnoreCase("D2")) {
                                    data = "2D";
                                } else
                                    data = response1.getData().getIcons().get(i);
                                if (i == 0) {
                                    stringBuilder.append(data);
                                } else {
                                    stringBuilder.append(" " + "\u2022" + " " + data);
                                }
                            }
                            movieViewTv.setText(stringBuilder);

                            stringBuilder = new StringBuilder();
                            // Each entry becomes one inflated row. An entry containing commas is
                            // split. The parts CC, AD and RST (trimmed, any case) turn on their
                            // icon in the row and also reveal the matching dialog trigger on
                            // screen. Any other part becomes the row text, so the last such part
                            // wins. For example, Hindi, CC shows Hindi with the CC icon and
                            // reveals ccLayout.
                            List<String> stringList = new ArrayList<>(response1.getData().getMultiLangs());


                            if (stringList.size() > 0) {
                                for (int i = 0; i < stringList.size(); i++) {
                                    View view = LayoutInflater.from(context).inflate(R.layout.multi_language_layout, languageLayout, false);
                                    PCTextView languageText = view.findViewById(R.id.lang_textVw);
                                    ImageView imgAd = view.findViewById(R.id.image_ad);
                                    ImageView imgCc = view.findViewById(R.id.image_cc);
                                    ImageView imgRst = view.findViewById(R.id.image_rst);
                                    PCTextView comma = view.findViewById(R.id.comma_txvw);
                                    imgAd.setVisibility(View.GONE);
                                    imgCc.setVisibility(View.GONE);
                                    imgRst.setVisibility(View.GONE);
                                    if (stringList.get(i).contains(",")) {
                                        List<String> list = new ArrayList<>(Arrays.asList(stringList.get(i).split(",")));
                                        for (int j = 0; j < list.size(); j++) {
                                            if (list.get(j).trim().equalsIgnoreCase("CC")) {
                                                imgCc.setVisibility(View.VISIBLE);
                                                ccLayout.setVisibility(View.VISIBLE);
                                            } else if (list.get(j).trim().equalsIgnoreCase("AD")) {
                                                imgAd.setVisibility(View.VISIBLE);
                                                audioLayout.setVisibility(View.VISIBLE);
                                            } else if (list.get(j).trim().equalsIgnoreCase("RST")) {
                                                imgRst.setVisibility(View.VISIBLE);
                                                subtitleLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                languageText.setText(list.get(j));
                                            }
                                        }
                                    } else {

                                        languageText.setText(stringList.get(i));

                                    }
                                    // Only the final row hides its trailing separator, so n rows
                                    // show n-1 separators.
                                    if (stringList.size() - 1 == i) {
                                        comma.setVisibility(View.GONE);
                                    }


                                    languageLayout.addView(view);
                                }
                            }

                            // Tags are split on commas without trimming and joined with a bullet.
                            // For example, Drama, Thriller becomes Drama • followed by a space and
                            // Thriller, keeping the original space after the comma.
                            stringBuilder = new StringBuilder();
                            if (response1.getData().getTag() != null) {
                                String ss = response1.getData().getTag();
                                String[] items = ss.split(",");
                                for (int i = 0; i < items.length; i++) {
                                    if (i == 0) {
                                        stringBuilder.append(items[i]);
                                    } else {
                                        stringBuilder.append(" " + "\u2022" + " " + items[i]);
                                    }
                                }
                                tagDataTv.setText(stringBuilder);
                            }
                            tvDirector.setText(getString(R.string.director));
                            tvDirectorData.setText(response1.getData().getD());
                            // The offer row is only evaluated when the movie has an id and a
                            // stored useroffer exists. Offer itself decides whether lloffer
                            // becomes visible.
                            if (!TextUtils.isEmpty(response1.getData().getId()) && !TextUtils.isEmpty(PCApplication.getPreference().getString("useroffer")))
                                Offer(response1.getData().getId());

                            tvPlot.setText(getString(R.string.plot));
                            tvPlotData.setText(response1.getData().getP());
                            // Runs before the extended sections, so likes, trailer URL,
                            // certificate and release countdown are set even if datamoviebuff
                            // stops early.
                            updateUIItems(movieDetailResponse.getData());
                            // With an extended response, the sections built by datamoviebuff
                            // replace the plain cast and director rows, which stay hidden. Without
                            // one, each plain row is shown only when its text is non-empty.
                            if (movieDetailResponse.getData().getResponse() != null) {
                                datamoviebuff();
                            } else {
                                if (response1.getData().getCa() != null && !response1.getData().getCa().equalsIgnoreCase("")) {
                                    castDataPcTextView.setText(response1.getData().getCa());
                                    cast.setVisibility(View.VISIBLE);
                                    castDataPcTextView.setVisibility(View.VISIBLE);
                                } else {
                                    cast.setVisibility(View.GONE);
                                    castDataPcTextView.setVisibility(View.GONE);
                                }

                                if (response1.getData().getD() != null && !response1.getData().getD().equalsIgnoreCase("")) {
                                    director_data.setText(response1.getData().getD());
                                    director_data.setVisibility(View.VISIBLE);
                                    direct.setVisibility(View.VISIBLE);
                                } else {
                                    director_data.setVisibility(View.GONE);
                                    direct.setVisibility(View.GONE);
                                }
                            }

                            // The success path dismisses the dialog itself. The error paths pass
                            // it to the handler.
                            if (dialog != null) {
                                DialogClass.dismissDialog(dialog);
                            }
                        } else {
                            // A parsed but unsuccessful reply swaps the app bar for the error
                            // layout. The handler receives the server code and message together
                            // with this activity as the refresh listener.
                            appBarLayout.setVisibility(View.GONE);
                            customeErrorLayout.setVisibility(View.VISIBLE);
                            Integer code = movieDetailResponse.getCode();
                            String message = movieDetailResponse.getMessage();
                            PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, errorLayout, PCMovieDetailsActivity.this, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void requestEndedWithError(VolleyError error, int flag) {
                Pvrlog.write("get movies err", error.toString());
                if (error.networkResponse != null) {

                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean status) {
                                if (status) {
                                    // Dismissed before the retry because movieDetailFromAPI
                                    // creates a new dialog and overwrites the field.
                                    DialogClass.dismissDialog(dialog);
                                    movieDetailFromAPI();
                                } else {
                                    customeErrorLayout.setVisibility(View.VISIBLE);
                                    appBarLayout.setVisibility(View.GONE);
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCMovieDetailsActivity.this, dialog);
                                }
                            }
                        }, context);
                    } else {
                        customeErrorLayout.setVisibility(View.VISIBLE);
                        appBarLayout.setVisibility(View.GONE);
                        ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCMovieDetailsActivity.this, dialog);
                    }


                } else {
                    customeErrorLayout.setVisibility(View.VISIBLE);
                    appBarLayout.setVisibility(View.GONE);
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCMovieDetailsActivity.this, dialog);
                }
            }
        }, url, params, 5, "", dialog);
    }

    /**
     * Reads the stored useroffer JSON and copies output.ty into the offer text. It then takes the
     * last element of the comma-separated output.mc list that starts with N, and shows lloffer
     * only when that element equals the given id. For example, mc N101,X5,N205 selects N205: an id
     * N205 shows the row and N101 does not. Elements are not trimmed, so one with a leading space
     * never matches. Parse errors are printed and leave the row as it was.
     */
    public void Offer(String offer) {
        String userOffer = PCApplication.getPreference().getString("useroffer");
        String exclusive = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(userOffer);
            System.out.println("jsonObject1=======" + jsonObject);

            tvofferText.setText(jsonObject.getJSONObject("output").getString("ty"));
            List<String> stringList = Arrays.asList(jsonObject.getJSONObject("output").getString("mc").split(","));
            for (int i = 0; i < stringList.size(); i++) {
                if (stringList.get(i).contains("N")) {
                    if (stringList.get(i).startsWith("N")) {

                        exclusive = stringList.get(i);
                    }
                }
            }

            if (offer.equals(exclusive)) {
                lloffer.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These three are filled by getSingleAlertMovies when an alert already exists, and are
     * forwarded to AlertTheaterSelection. An empty cinema code means no existing alert.
     */
    private String alertMovie_cinemaCode = "";
    private String alertMovie_city = "";
    private String alertMovie_movieCode = "";
    boolean isTrailerNotification = false;
    String alertCinemaCode = null;

    /**
     * Binds the listeners for back, trailer play, booking and the hint overlay. The play buttons
     * read videoUrl at tap time, so taps before the detail reply arrives do nothing.
     */
    private void allClickListener() {
        btnBack.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the trailer screen with the movie's id, name and language. Nothing happens until
        // updateUIItems has stored a non-empty videoUrl.
        imgPlayIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
                    Intent intent = new Intent(context, MovieTrailerActivity.class);
                    intent.putExtra("youtube_url", videoUrl);
                    intent.putExtra("id", masterMovieId);
                    intent.putExtra("name", movieName);
                    intent.putExtra("language", language);
                    startActivity(intent);
                }
            }
        });
        // Sends analytics, then routes by case. A non-empty buffid opens the private screening
        // library with the du, st, et and Selected_city extras. A PM entry opens prebooking. Any
        // other case opens show selection, forwarding movieformat when present.
        bookpcPcTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyitics.setGAEventName(context, "Synopsis Banner Click", movieName, context.getClass().getName());
                Bundle bundle = new Bundle();
                bundle.putString("id", movieId);
                bundle.putString("name", movieName);
                FirebaseEvent.hitEvent(context, FirebaseEvent.Mov_Sel, bundle);

                if (getIntent().hasExtra("buffid") && !TextUtils.isEmpty(getIntent().getStringExtra("buffid"))) {
                    Intent intent = new Intent(context, Private_Screening_Movie_lib.class);
                    intent.putExtra("movieName", movieName);
                    intent.putExtra("du", getIntent().getStringExtra("du"));
                    intent.putExtra("st", getIntent().getStringExtra("st"));
                    intent.putExtra("et", getIntent().getStringExtra("et"));
                    intent.putExtra("Selected_city", getIntent().getStringExtra("Selected_city"));
                    context.startActivity(intent);
                } else {
                    if (mty.equalsIgnoreCase("PM")) {

                        Intent intent = new Intent(context, PCPreBookActivity.class);
                        intent.putExtra("movieId", movieId);
                        intent.putExtra("movieName", movieName);
                        intent.putExtra("language", language);
                        context.startActivity(intent);
                        GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 1 - Prebook button Click", movieName);
                    } else {
                        Intent intent = new Intent(context, PCShowSelectionActivity.class);
                        intent.putExtra("movieId", movieId);
                        intent.putExtra("masterMovieId", masterMovieId);
                        intent.putExtra("language", language);
                        intent.putExtra("movieName", movieName);
                        if (getIntent().hasExtra("movieformat") && !TextUtils.isEmpty(getIntent().getStringExtra("movieformat"))) {
                            intent.putExtra("movieformat", getIntent().getStringExtra("movieformat"));
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Uses request code 1, which onActivityResult checks to hide the trailer hint after a
        // successful return.
        trailerPlayIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
                    Intent intent = new Intent(context, MovieTrailerActivity.class);
                    intent.putExtra("youtube_url", videoUrl);
                    startActivityForResult(intent, 1);
                }
            }
        });


        // Records the booking event first, which needs a parsed detail response. It then opens
        // show selection with this movie's ids and closes this screen, so back does not return
        // here.
        btnBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                clevetaphit(movieDetailResponse);
                Intent intent = new Intent(PCMovieDetailsActivity.this, PCShowSelectionActivity.class);
                intent.putExtra("movieId", movieId);
                intent.putExtra("movieName", movieName);
                intent.putExtra("masterMovieId", masterMovieId);
                intent.putExtra("language", language);
                if (getIntent().hasExtra("movieformat") && !TextUtils.isEmpty(getIntent().getStringExtra("movieformat"))) {
                    intent.putExtra("movieformat", getIntent().getStringExtra("movieformat"));
                }
                startActivity(intent);
                finish();
            }
        });

        btnBackOther.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                PCMovieDetailsActivity.this.finish();
            }
        });

        // Tapping the trailer area only dismisses the hint overlay; playback is started by the
        // play icons.
        rlTrailer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                trailerHintLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the trailer launched with request code 1 and ending with RESULT_OK clears the hint.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            trailerHintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (trailerHintLayout.getVisibility() == View.VISIBLE) {
            trailerHintLayout.setVisibility(View.GONE);
        } else if (isTrailerNotification && isMovieDetail) {
            Intent intent = new Intent(context, PCShowSelectionActivity.class);
            intent.putExtra("movieId", movieId);
            intent.putExtra("masterMovieId", masterMovieId);
            intent.putExtra("language", language);
            intent.putExtra("movieName", movieName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent().hasExtra("movieformat") && !TextUtils.isEmpty(getIntent().getStringExtra("movieformat"))) {
                intent.putExtra("movieformat", getIntent().getStringExtra("movieformat"));
            }
            context.startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Auto-advances the banner pager. pagerItemSize is the wrap-around bound given when the timer
     * was scheduled.
     */
    class RemindTask extends TimerTask {

        int pagerItemSize;

        RemindTask(int pagerItemSize) {
            this.pagerItemSize = pagerItemSize;
        }

        @Override
        public void run() {

            // The TimerTask runs on a separate thread, so the pager is moved on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Wraps before moving, then post-increments. With one item: page 1 resets to
                    // 0, item 0 is shown and page becomes 1, so every tick shows item 0. With
                    // three items the sequence is 1, 2, 0, 1, and so on.
                    if (page >= pagerItemSize) {
                        page = 0;
                    }
                    viewPager.setCurrentItem(page++);
                }
            });

        }
    }

    /**
     * Both the first delay and the period are seconds * 1000 ms. Each call cancels the previous
     * Timer, starts a new one and replaces the field.
     */
    public void pageSwitcher(int seconds, int pagerItemSize) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Fixed-rate scheduling tries to keep the start times evenly spaced, so runs delayed by a
        // busy thread can follow each other closely.
        timer.scheduleAtFixedRate(new RemindTask(pagerItemSize), seconds * 1000,
                seconds * 1000);
    }

    /**
     * Set in updateUIItems from the detail data and read by both play buttons. The play icon is
     * revealed only when the value contains v= or list=.
     */
    String videoUrl;

    /**
     * Fills the header and like view from one detail object. Any exception is logged with its
     * message, and the steps after the failing one are skipped.
     */
    private void updateUIItems(MovieDetail movieDetail) {
        try {
            shareMessage = movieDetail.getSm();
            shareURL = movieDetail.getSu();
            if (movieDetail.getGenre() != null && !movieDetail.getGenre().equals("")) {
                Util.applyLetterSpacing(tvMovieGenre, movieDetail.getGenre(), PCConstants.LETTER_SPACING);
                tvMovieGenre.setVisibility(View.VISIBLE);
            } else {
                tvMovieGenre.setVisibility(View.GONE);
            }

            // The pager always gets exactly one image, so the indicator is hidden and the
            // auto-advance keeps showing item 0. videoUrl is assigned further down, so the adapter
            // gets the value from any earlier call, which is null on the first one.
            ArrayList<String> stringArrayList = new ArrayList<String>();
            stringArrayList.add(movieDetail.getMih());
            ViewPagerAdapter adapter = new ViewPagerAdapter(context, stringArrayList, videoUrl);
            if (stringArrayList.size() <= 1) {
                defaultIndicator.setVisibility(View.GONE);
            }
            viewPager.setAdapter(adapter);
            defaultIndicator.setViewPager(viewPager);
            pageSwitcher(PCConstants.VIEW_PAGER_ROTATE_TIMING, stringArrayList.size());
            if (movieDetail.getIl() != null) {
                tvUserLiked.setUserLiked(movieDetail.getIl());
            }
            if (movieDetail.getLc() != null) {
                tvUserLiked.setLikeCount(movieDetail.getLc());
            }
            videoUrl = movieDetail.getT();
            // The play icon needs a non-empty URL containing a v= or list= parameter. Other URLs
            // leave it hidden, although the stored value is still used by the buttons.
            if (videoUrl != null && !TextUtils.isEmpty(videoUrl)
                    && (videoUrl.contains("v=") || videoUrl.contains("list="))) {
                imgPlayIcon.setVisibility(View.VISIBLE);
            } else {
                imgPlayIcon.setVisibility(View.GONE);
            }

            String duration = "";
            if (movieDetail.getL() != null)
                duration = movieDetail.getL();
            tvLength.setText(duration);

            String cetificate = "";
            if (movieDetail.getC() != null)
                cetificate = movieDetail.getC();

            tvCertificate.setText(cetificate);
            Util.applyLetterSpacing(tvMovieTitle, movieName, PCConstants.LETTER_SPACING);
            tvMovie.setText(movieName);
            titleOther.setText(movieName);
            durationTextTv.setText(movieDetail.getL());
            // Parentheses are stripped for display, so '(UA)' shows 'UA'. A null certificate
            // shows as empty.
            ratingTextTv.setText(cetificate.replaceAll("\\(", "").replaceAll("\\)", ""));

            if (!TextUtils.isEmpty(movieDetail.getRtt())) {
                tvMonthto.setText(movieDetail.getRtt());
                tvMonthto.setVisibility(View.VISIBLE);
            } else {
                tvMonthto.setVisibility(View.GONE);
            }

            if (PCApplication.getPreference().getBoolean("is_login") && !movieDetail.getUl()) {
                PCApplication.getPreference().getBoolean(masterMovieId);
            }


            // Both are plain copies from the detail data. IswishList replaces its default of true.
            id_movie = movieDetail.getId();
            IswishList = movieDetail.getUl();

            // The rating is compared after the same parenthesis stripping as the display, so (A)
            // and A, in any case, both turn the text yellow.
            if (cetificate.replaceAll("\\(", "").replaceAll("\\)", "").equalsIgnoreCase("A")) {
                ratingTextTv.setTextColor(getResources().getColor(R.color.yellow));
            }

            releasingDateTv.setText(movieDetail.getRt());
            // Reads back the text just set, so the countdown parses exactly what is displayed. An
            // empty date makes the parse fail and leaves the alert header unchanged.
            leftDays(releasingDateTv.getText().toString());
            movieDetailsTv.setText(movieDetail.getP());
            // Long plots are collapsed to five lines with a Read More toggle. Shorter ones are
            // shown as they are.
            if (movieDetailsTv.getLineCount() > 5) {
                Util.makeTextViewResizable(movieDetailsTv, 5, "Read More", true);
            }

            // A like tap flags the landing, show selection and coming-soon screens for refresh. It
            // moves the count by plus or minus one based on the heart's state after the tap, then
            // sends the new state as text for the master id.
            tvUserLiked.setLikeClickListener(new PCLikeView.OnLikeClickListener() {
                @Override
                public void onLikeClick(Datum movieClick, boolean isChecked) {
                    PCApplication.isLandingRefresh = true;
                    PCApplication.isShowSelectionReferesh = true;
                    PCApplication.isComingSoonRefresh = true;
                    if (tvUserLiked.isHeartChecked()) {
                        tvUserLiked.getLikeCount().setText(Util.getLikes(tvUserLiked, 1));
                    } else {
                        tvUserLiked.getLikeCount().setText(Util.getLikes(tvUserLiked, -1));
                    }
                    CommonLike.updateLikeDislike(context, masterMovieId, Type.MOVIE.value, "" + isChecked);
                }
            });
        } catch (Exception e) {
            PCLog.e(" Show selection", e.getMessage());
        }
    }

    /**
     * Parses the release date with the pattern MMM dd, yyy in the default locale, then shows the
     * whole days between now and then in the alert header. toDays truncates, so a target 10.7 days
     * ahead shows Releasing in 10 days, and 1.5 days ahead shows 1 day.
     */
    private void leftDays(String rt) {
        Calendar today = Calendar.getInstance();
        long longDayDays;
        int intDays;

        Calendar targetCal = Calendar.getInstance();
        Date targetDate;
        SimpleDateFormat spf = new SimpleDateFormat("MMM dd, yyy");
        try {
            targetDate = spf.parse(rt);
            targetCal.setTime(targetDate);
            long diff = targetCal.getTimeInMillis() - today.getTimeInMillis(); //result in millis
            longDayDays = TimeUnit.MILLISECONDS.toDays(diff);
            String dayCountText = String.valueOf(longDayDays);
            intDays = Integer.parseInt(dayCountText);
            String daysLeft;
            // Plural only above one. A count of 1 or 0 gets the singular unit.
            if (intDays > 1) {
                daysLeft = dayCountText + " days";
            } else {
                daysLeft = dayCountText + " day";
            }
            // A release moment already passed gets a minus sign prepended to the built text.
            if (targetCal.before(today)) {
                daysLeft = "-" + daysLeft;
            }
            System.out.println("Days Left: " + daysLeft);
            // Only ParseException is caught, so a date text that does not match the pattern leaves
            // the header with its layout text.
            tvAlertHeader.setText("Releasing in " + daysLeft);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefereshClick() {
        movieDetailFromAPI();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llClickOffer:
                showExclusiveDialog(PCMovieDetailsActivity.this);
                break;
            case R.id.tvSetAlertLay:
                Intent intent = new Intent(context, AlertTheaterSelection.class);
                intent.putExtra("masterMovieId", masterMovieId);
                if (getIntent().hasExtra("movieformat") && !TextUtils.isEmpty(getIntent().getStringExtra("movieformat"))) {
                    intent.putExtra("movieformat", getIntent().getStringExtra("movieformat"));
                }
                // With an existing alert, its cinema and movie codes and isAddedAlert are sent.
                // The city is always sent, and allCinemaCode repeats the cinema code, which is
                // empty when no alert exists.
                if (!alertMovie_cinemaCode.equals("")) {
                    intent.putExtra("alertMovie_cinemaCode", alertMovie_cinemaCode);
                    intent.putExtra("alertMovie_movieCode", alertMovie_movieCode);
                    intent.putExtra("isAddedAlert", true);
                }
                intent.putExtra("alertMovie_city", alertMovie_city);
                intent.putExtra("allCinemaCode", alertMovie_cinemaCode);

                context.startActivity(intent);


                break;
        }
    }

    /**
     * Builds the exclusive-offer dialog from the stored useroffer JSON. It fills the days-left
     * line, the title, the validity date, an optional image, one bullet row per term, and a
     * book-now action. Any exception is printed and the dialog is still shown with whatever was
     * filled before it.
     */
    public void showExclusiveDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_exclusive_popup);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        LinearLayout mCon = (LinearLayout) dialog.findViewById(R.id.llCon);
        PCTextView cross = (PCTextView) dialog.findViewById(R.id.cross);
        PCTextView mtitle = (PCTextView) dialog.findViewById(R.id.mtitle);
        PCTextView msubtitle = (PCTextView) dialog.findViewById(R.id.msubtitle);
        ImageView imageview = (ImageView) dialog.findViewById(R.id.ivImage);
        try {
            String userOffer = PCApplication.getPreference().getString("useroffer");
            JSONObject jsonObject = new JSONObject(userOffer);

            SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
            Date date1 = myFormat.parse(jsonObject.getJSONObject("output").getString("end"));
            Date date2 = myFormat.parse(jsonObject.getJSONObject("output").getString("cd"));
            long diff = date1.getTime() - date2.getTime();
            // A day is 24*60*60*1000 = 86,400,000 ms, and the division truncates. An end date five
            // days after the current date gives 5 and the text Only 5 days left; the same day or
            // the next day both read Only 1 day left; a negative value keeps the layout's text.
            int datediff = (int) (diff / (24 * 60 * 60 * 1000));

            if (datediff > 1) {
                cross.setText("Only " + datediff + " days left for this offer!");
            } else if (datediff == 1 || datediff == 0) {
                cross.setText("Only 1 day left for this offer!");
            }

            mtitle.setText(jsonObject.getJSONObject("output").getString("ty"));
            msubtitle.setText("Hurry: valid only till " + ItemDraw.GetDate("dd MM yyyy", "MMM dd", jsonObject.getJSONObject("output").getString("end")));
            if (!TextUtils.isEmpty(jsonObject.getJSONObject("output").getString("i"))) {
                ImageLoader.getInstance().displayImage(jsonObject.getJSONObject("output").getString("i"), imageview, PCApplication.landingSquareImageOption);
                imageview.setVisibility(View.VISIBLE);
            }
            mtitle.setVisibility(View.VISIBLE);
            // The separator is escaped because a bare | in a regex means alternation and would
            // split between every character.
            List<String> stringList = Arrays.asList(jsonObject.getJSONObject("output").getString("tc").split("\\|"));

            for (int i = 0; i < stringList.size(); i++) {
                View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.dynamic_bullet_row, mCon, false);
                PCTextView tvMessage = view.findViewById(R.id.tvMessage);
                tvMessage.setText(stringList.get(i));
                mCon.addView(view);
            }
            String exclusiveMovies = "";
            // Same rule as Offer: the last element of output.mc that starts with N is the movie
            // the book-now button opens.
            List<String> stringList2 = Arrays.asList(jsonObject.getJSONObject("output").getString("mc").split(","));
            for (int i = 0; i < stringList2.size(); i++) {
                if (stringList2.get(i).contains("N")) {
                    if (stringList2.get(i).startsWith("N")) {

                        exclusiveMovies = stringList2.get(i);
                    }
                }
            }

            LinearLayout bookNow = (LinearLayout) dialog.findViewById(R.id.llbook_now);
            // Copied into a final local so the anonymous listener can capture it.
            final String finalMovieId = exclusiveMovies;
            bookNow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no N-prefixed code the button only closes the dialog. Otherwise show
                    // selection opens for that code, with empty language and name.
                    if (!TextUtils.isEmpty(finalMovieId)) {
                        Intent intent = new Intent(PCMovieDetailsActivity.this, PCShowSelectionActivity.class);
                        intent.putExtra("movieId", finalMovieId);
                        intent.putExtra("masterMovieId", finalMovieId);
                        intent.putExtra("language", "");
                        intent.putExtra("movieName", "");
                        if (getIntent().hasExtra("movieformat") && !TextUtils.isEmpty(getIntent().getStringExtra("movieformat"))) {
                            intent.putExtra("movieformat", getIntent().getStringExtra("movieformat"));
                        }
                        PCMovieDetailsActivity.this.context.startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            cross.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Defaults to true and is overwritten from the detail data in updateUIItems.
     */
    boolean IswishList = true;
    /**
     * Set from the fromScreen extra. The value MovieAlertAdapter makes onResume always draw the
     * alert as added.
     */
    String from = "";

    @Override
    protected void onResume() {
        super.onResume();

        if (from.equalsIgnoreCase("MovieAlertAdapter") || PCApplication.getPreference().getBoolean(masterMovieId)) {
            ivWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wishlist_yellow));
            ivWishlist.setColorFilter(ContextCompat.getColor(context, R.color.spi_blue), PorterDuff.Mode.SRC_IN);
            tvSetAlert.setText("ALERT ADDED");
            tvSetAlertLay.setOnClickListener(this);
            alertImage.setBackground(getResources().getDrawable(R.drawable.ic_done));
        } else {
            ivWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wishlist_white));
            ivWishlist.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            tvSetAlertLay.setOnClickListener(this);
            tvSetAlert.setText("Set Alert");
            alertImage.setBackground(getResources().getDrawable(R.drawable.ic_black_notify));
        }
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("movie_information", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.logEvent("movie_information", false);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Shows the explanation dialog for one accessibility format. cc and subtitle show the message
     * text and hide the link row. audio shows the image-capable body and keeps the link row. Any
     * other type leaves the layout's defaults. view here is the activity field found in initView,
     * so its visibility change affects the screen, not the dialog.
     */
    public void showATDialog(final Context context, String type) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.movie_details_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextViewWithImages tvBody = (TextViewWithImages) dialog.findViewById(R.id.with_text);
        ImageView imgLang = (ImageView) dialog.findViewById(R.id.icon_imagevw);
        PCTextView tvmessage = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView tvtitle = (PCTextView) dialog.findViewById(R.id.title);
        PCTextView tvlink_here = (PCTextView) dialog.findViewById(R.id.close);
        LinearLayout llLink = (LinearLayout) dialog.findViewById(R.id.link_ll);
        ImageView imgclose = (ImageView) dialog.findViewById(R.id.cross_imgv);
        if (type.equalsIgnoreCase("cc")) {
            // The typeface is loaded from the app's assets by file name. If the asset is missing,
            // this throws before the dialog is shown.
            tvBody.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "helvetica_neu_reg.ttf"));
            tvmessage.setVisibility(View.VISIBLE);
            tvBody.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            tvmessage.setText(getResources().getString(R.string.cc_message));
            tvtitle.setText("Closed Captioning");
            llLink.setVisibility(View.GONE);
            imgLang.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_icon_cc));
        } else if (type.equalsIgnoreCase("audio")) {
            tvmessage.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            tvBody.setVisibility(View.VISIBLE);
            // The audio message is set on tvmessage even though that view is hidden in this
            // branch; the visible content is tvBody from the layout.
            tvmessage.setText(getResources().getString(R.string.audio_message));
            tvtitle.setText("Audio Description");
            imgLang.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_icon));
        } else if (type.equalsIgnoreCase("subtitle")) {
            tvmessage.setText(getResources().getString(R.string.subtitle_message));
            tvtitle.setText("Subtitles");
            llLink.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            tvmessage.setVisibility(View.VISIBLE);
            tvBody.setVisibility(View.GONE);
            imgLang.setImageDrawable(getResources().getDrawable(R.drawable.ic_subtitle));
        }
        tvlink_here.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The link row opens a store page with ACTION_VIEW; only the audio type leaves the row
        // visible.
        llLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.xlcinema.android")));
            }
        });
        imgclose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds the social strip from scratch, one row per item. A non-null media list must hold at
     * least one element, since element 0 is read directly. The date is reformatted from the E MMM
     * dd HH:mm:ss Z yyyy form to MMM dd, and a profile image is loaded only when its URL is
     * non-empty.
     */
    public void addtwitter(List<Twitter> twitter) {
        llSocialTwitter.removeAllViews();
        llSocialTwitter.setVisibility(View.VISIBLE);
        for (int i = 0; i < twitter.size(); i++) {
            View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.social_layout, llSocialTwitter, false);
            SelectableRoundedImageView ivCelebImage = view.findViewById(R.id.IvImage);
            ImageView ivSocialIc = view.findViewById(R.id.socialIV);
            PCTextView tvCelebname = view.findViewById(R.id.tvCelebname);
            PCTextView tvUserName = view.findViewById(R.id.tvDate);
            ImageView imageScreen = view.findViewById(R.id.imageScreen);
            PCTextView tvTweet = view.findViewById(R.id.tvTweet);
            PCTextView tvLike = view.findViewById(R.id.tvLike);
            PCTextView tvTextData = view.findViewById(R.id.tvTextData);

            if (twitter.get(i).getMediaUrl() != null && !TextUtils.isEmpty(twitter.get(i).getMediaUrl().get(0).getMediaUrlHttps())) {
                ImageLoader.getInstance().displayImage(twitter.get(i).getMediaUrl().get(0).getMediaUrlHttps(), imageScreen,
                        PCApplication.landingRectangleImageOption);
            }
            tvCelebname.setText(twitter.get(i).getName());
            tvTextData.setText(twitter.get(i).getTweet());
            tvTweet.setText(twitter.get(i).getRetweets());
            tvLike.setText(twitter.get(i).getLikes());
            tvUserName.setText(twitter.get(i).getUsername() + " \u2022 " + Util.GetDate("E MMM dd HH:mm:ss Z yyyy", "MMM dd", twitter.get(i).getDateTime()));
            if (!TextUtils.isEmpty(twitter.get(i).getProfileImg()))
                Glide.with(getApplicationContext()).load(twitter.get(i).getProfileImg()).centerCrop().crossFade().into(ivCelebImage);
            llSocialTwitter.addView(view);
        }
    }

    /**
     * Does nothing for null. Otherwise it fills the shared movie fields, which onCreate clears,
     * and pushes a booking event. Any exception is swallowed, so a failure part-way, such as a
     * null genre, can leave the fields set without the event being sent.
     */
    public void clevetaphit(MovieDetailResponse binding) {
        if (binding != null) {
            try {
                PCApplication.mname = movieName;
                // The session URL joins the selected city name, the movie name with spaces turned
                // into hyphens, and the movie id. The same URL is rebuilt below for the event.
                PCApplication.murl = "https://www.tickets.example/moviesessions/" + PCApplication.getPreference().getString("selectedCityName") + "/" + movieName.replaceAll(" ", "-") + "/" + movieId;
                PCApplication.mimage = binding.getData().getMiv();
                PCApplication.mimage_h = binding.getData().getMih();
                PCApplication.mid = movieId;
                HashMap<String, Object> eventProperties = new HashMap<>();
                SharePreference preference = new SharePreference(this);
                eventProperties.put(CleverTapAPIClass.LOCATION_CITY, preference.getString("selectedCityName"));
                eventProperties.put(CleverTapAPIClass.MOVIE_ID, movieId);
                eventProperties.put(CleverTapAPIClass.MOVIE, movieName);
                eventProperties.put(CleverTapAPIClass.LANGUAGE, binding.getData().getLng());
                eventProperties.put(CleverTapAPIClass.MOVIE_CENSOR, binding.getData().getC());
                // The genre text has ", " collapsed to ",", and the characters [, . and ] removed.
                // For example, [Action, Drama] becomes Action,Drama.
                eventProperties.put(CleverTapAPIClass.MOVIE_GENRE, binding.getData().getGenre().toString().replace(", ", ",").replaceAll("[\\[.\\]]", ""));
                eventProperties.put(CleverTapAPIClass.MOVIE_IMAGE, binding.getData().getMiv());
                eventProperties.put(CleverTapAPIClass.MOVIE_IMAGE_H, binding.getData().getMih());
                eventProperties.put(CleverTapAPIClass.MOVIE_DESCRIPTION, binding.getData().getP());
                eventProperties.put(CleverTapAPIClass.URL, "https://www.tickets.example/moviesessions/" + PCApplication.getPreference().getString("selectedCityName") + "/" + movieName.replaceAll(" ", "-") + "/" + movieId);
                CleverTapAPIClass.pushEvent(PCMovieDetailsActivity.this, eventProperties, CleverTapAPIClass.BOOKTICKETS);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Static variant that needs no activity state: it sends only the movie name and the platform.
     * Any exception is swallowed.
     */
    public static void clevetaphit(Context context, String MOVIE_NAME) {
        try {
            HashMap<String, Object> eventProperties = new HashMap<>();
            eventProperties.put(CleverTapAPIClass.MOVIE, MOVIE_NAME);
            eventProperties.put(CleverTapAPIClass.DEVICE, "Android");
            CleverTapAPIClass.pushEvent(context, eventProperties, CleverTapAPIClass.Add_to_Watchlist);
        } catch (Exception ignored) {

        }

    }

    /**
     * Derives tile sizes from the screen width with truncating integer math. On a 1080 px wide
     * screen, cast tiles are 324×324 and video tiles 486×345 (1080*32/100 = 345.6, truncated).
     */
    public void getdimension() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.widthPixels;
        castwidth = (width * 30) / 100;
        castheight = (width * 30) / 100;
        videowidth = (width * 45) / 100;
        videoheight = (width * 32) / 100;

    }

    /**
     * Stores the extended response in the field, then appends sections in call order, so this
     * order is the on-screen order. The track list feeds two sections, music clips before the
     * technical details and the track list after them. Fun stuff always runs and checks its own
     * inputs. An exception, such as a null list, stops all later sections.
     */
    public void datamoviebuff() {
        try {
            response = movieDetailResponse.getData().getResponse();
            if (response.getCast().size() > 0) {
                addviewdynamicast();
            }
            if (response.getCrew().size() > 0) {
                addviewdynamicrew();
            }
            if (response.getVideos().size() > 0) {
                addviewdynamicvideo();
            }
            if (response.getTracks().size() > 0) {
                addviewdynamic_musicclip();
            }
            if (response.getPosters().size() > 0) {
                addviewdynamic_poster();
            }
            if (response.getTechDetails().size() > 0) {
                addviewdynamitech();
            }
            if (response.getTracks().size() > 0) {
                addviewdynamic_track();
            }
            addviewdynamic_fun();
            if (response.getNews().size() > 0) {
                News();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends Actor and Actress entries (any case) to the main row and everything else, including an
     * empty role, to a support row hidden behind the show-more tile. Only the main list is sorted,
     * by role ignoring case. Collections.sort is stable, so actors come before actresses and each
     * group keeps its server order.
     */
    public void addviewdynamicast() {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_main_layout, llMovieBuff, false);
        LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
        LinearLayout supportLayout = view.findViewById(R.id.llInsidehorizontal_support);
        LinearLayout showmore = view.findViewById(R.id.llshow_more);
        TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
        PCTextView tvShowmore = view.findViewById(R.id.tvshow_more);
        tvmainheader.setText("Cast");
        List<CastItem> castItem = new ArrayList<>();
        List<CastItem> castItem_support = new ArrayList<>();
        for (int i = 0; i < response.getCast().size(); i++) {
            if (!TextUtils.isEmpty(response.getCast().get(i).getRole()) && (response.getCast().get(i).getRole().equalsIgnoreCase("Actress") || response.getCast().get(i).getRole().equalsIgnoreCase("Actor"))) {
                castItem.add(response.getCast().get(i));
            } else {
                castItem_support.add(response.getCast().get(i));

            }
        }
        Collections.sort(castItem, new Comparator<CastItem>() {
            @Override
            public int compare(CastItem s1, CastItem s2) {
                // ascending order of role
                return s1.getRole().compareToIgnoreCase(s2.getRole());
            }
        });
        for (int i = 0; i < castItem.size(); i++) {
            insideHorizontalLayout.addView(datachild(insideHorizontalLayout, castItem.get(i).getName(), castItem.get(i).getPoster(), castItem.get(i).getCharacter(), "", true, castwidth, castheight, i));
        }
        final PCTextView tvshow_more = tvShowmore;
        for (int i = 0; i < castItem_support.size(); i++) {
            supportLayout.addView(datachild(supportLayout, castItem_support.get(i).getName(), castItem_support.get(i).getPoster(), castItem_support.get(i).getCharacter(), "", true, castwidth, castheight, i));
        }
        // The show-more tile takes a cast tile's size plus a 16dp right margin, so it lines up
        // with the tiles beside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(castwidth, castheight);
        params.rightMargin = Util.convertDpToPixel(16, context);
        showmore.setLayoutParams(params);
        if (castItem_support.size() > 0)
            showmore.setVisibility(View.VISIBLE);
        else
            showmore.setVisibility(View.GONE);
        showmore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label text itself is the toggle state. Matching the show-more string reveals
                // the support row and switches to show-less, and any other text hides the row
                // again.
                if (tvshow_more.getText().toString().equalsIgnoreCase(getResources().getString(R.string.show_nmore))) {
                    tvshow_more.setText(getResources().getString(R.string.show_nless));
                    supportLayout.setVisibility(View.VISIBLE);

                } else {
                    tvshow_more.setText(getResources().getString(R.string.show_nmore));
                    supportLayout.setVisibility(View.GONE);
                }
            }
        });
        llMovieBuff.addView(view);
    }

    /**
     * Flattens the roles of all crew members. Director roles (any case) go to the main row, the
     * rest to the show-more row, in server order. Tiles show the role in the caption slot. The
     * bottom divider is revealed on this section.
     */
    public void addviewdynamicrew() {
        List<RolesItem> rolesItems = new ArrayList<>();
        List<RolesItem> castItem = new ArrayList<>();
        List<RolesItem> castItem_support = new ArrayList<>();
        for (int i = 0; i < response.getCrew().size(); i++) {
            rolesItems.addAll(response.getCrew().get(i).getRoles());
        }
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_main_layout, llMovieBuff, false);
        LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
        TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
        LinearLayout supportLayout = view.findViewById(R.id.llInsidehorizontal_support);
        LinearLayout showmore = view.findViewById(R.id.llshow_more);
        PCTextView tvShowmore = view.findViewById(R.id.tvshow_more);
        View Bottomview = view.findViewById(R.id.ViewBottom);
        tvmainheader.setText("Crew");
        for (int i = 0; i < rolesItems.size(); i++) {
            if (!TextUtils.isEmpty(rolesItems.get(i).getRole()) && rolesItems.get(i).getRole().equalsIgnoreCase("Director")) {
                castItem.add(rolesItems.get(i));
            } else {
                castItem_support.add(rolesItems.get(i));

            }
        }

        for (int i = 0; i < castItem.size(); i++) {
            insideHorizontalLayout.addView(datachild(insideHorizontalLayout, castItem.get(i).getName(), castItem.get(i).getPoster(), castItem.get(i).getRole(), "", true, castwidth, castheight, i));
        }
        final PCTextView tvshow_more = tvShowmore;
        for (int i = 0; i < castItem_support.size(); i++) {
            supportLayout.addView(datachild(supportLayout, castItem_support.get(i).getName(), castItem_support.get(i).getPoster(), castItem_support.get(i).getRole(), "", true, castwidth, castheight, i));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(castwidth, castheight);
        params.rightMargin = Util.convertDpToPixel(16, context);
        showmore.setLayoutParams(params);
        if (castItem_support.size() > 0)
            showmore.setVisibility(View.VISIBLE);
        else
            showmore.setVisibility(View.GONE);
        showmore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tvshow_more.getText().toString().equalsIgnoreCase(getResources().getString(R.string.show_nmore))) {
                    tvshow_more.setText(getResources().getString(R.string.show_nless));
                    supportLayout.setVisibility(View.VISIBLE);

                } else {
                    tvshow_more.setText(getResources().getString(R.string.show_nmore));
                    supportLayout.setVisibility(View.GONE);
                }
            }
        });
        llMovieBuff.addView(view);
        Bottomview.setVisibility(View.VISIBLE);
    }


    /**
     * Each video becomes a tile with caption, thumbnail and URL. Passing the URL makes datachild
     * add the play icon and the tap-to-play action.
     */
    public void addviewdynamicvideo() {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_main_layout, llMovieBuff, false);
        LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
        TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
        tvmainheader.setText("Trailers & Videos");
        for (int i = 0; i < response.getVideos().size(); i++) {
            insideHorizontalLayout.addView(datachild(insideHorizontalLayout, response.getVideos().get(i).getCaption(), response.getVideos().get(i).getThumbnail(), "", response.getVideos().get(i).getUrl(), true, videowidth, videoheight, i));
        }
        llMovieBuff.addView(view);
    }

    /**
     * Only tracks that carry a video become clips. The section is still added when none do, as
     * long as the track list is non-empty.
     */
    public void addviewdynamic_musicclip() {
        List<Video> video = new ArrayList<>();

        for (int i = 0; i < response.getTracks().size(); i++) {
            if (response.getTracks().get(i).getVideo() != null) {
                video.add(response.getTracks().get(i).getVideo());
            }
        }
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_main_layout, llMovieBuff, false);
        LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
        TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
        tvmainheader.setText("Music Clips");

        for (int i = 0; i < video.size(); i++) {
            insideHorizontalLayout.addView(datachild(insideHorizontalLayout, video.get(i).getCaption(), video.get(i).getThumbnail(), "", video.get(i).getUrl(), true, videowidth, videoheight, i));
        }
        llMovieBuff.addView(view);
    }

    /**
     * Builds one tile. The first tile gets a 16dp left margin as well as the 16dp right margin
     * that all tiles get. A protocol-relative image path starting with // gains the https: scheme.
     * Video tiles load at 320×180 with the movie placeholder; others load at 466×466 with the
     * person placeholder. An empty image URL shows the placeholder directly. A non-empty videourl
     * adds the play icon, hides the caption line, grays the name, and opens the trailer on tap.
     */
    public View datachild(LinearLayout lnr, String name, String Url, String char_role, final String videourl, boolean first, int width, int heitht, int pos) {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_cast, lnr, false);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (pos == 0) {
            p.setMargins(Util.convertDpToPixel(16, this), 0, Util.convertDpToPixel(16, this), 0);
        } else
            p.setMargins(Util.convertDpToPixel(0, this), 0, Util.convertDpToPixel(16, this), 0);

        view.setLayoutParams(p);

        TextView tvname = view.findViewById(R.id.tvName);
        ImageView ivimage = view.findViewById(R.id.ivImage);
        ImageView ivplay = view.findViewById(R.id.ivPlay);
        PCTextView tvm_char_role = view.findViewById(R.id.tvCharacterName);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, heitht);
        ivimage.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(Url)) {
            if (!Url.contains("https") || !Url.contains("http")) {
                Url = "https:" + Url;
            }
            if (!TextUtils.isEmpty(videourl)) {
                Picasso.with(this).load(Url).error(getResources().getDrawable(R.drawable.placeholde_movie)).
                        placeholder(getResources().getDrawable(R.drawable.placeholde_movie)).resize(320, 180).into(ivimage);
            } else
                Picasso.with(this).load(Url).error(getResources().getDrawable(R.drawable.ic_user_imagebuff)).
                        placeholder(getResources().getDrawable(R.drawable.ic_user_imagebuff)).
                        resize(466, 466).into(ivimage);
        } else {
            if (!TextUtils.isEmpty(videourl)) {
                ivimage.setImageDrawable(this.getResources().getDrawable(R.drawable.placeholde_movie));
            } else
                ivimage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_user_imagebuff));
        }
        // Empty name or caption text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(name)) {
            tvname.setText(name);
        }
        if (!TextUtils.isEmpty(char_role)) {
            tvm_char_role.setText(char_role);
        }
        if (!TextUtils.isEmpty(videourl)) {
            ivplay.setVisibility(View.VISIBLE);
            tvm_char_role.setVisibility(View.GONE);
            tvname.setTextColor(getResources().getColor(R.color.spi_gray));
            ivimage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(PCMovieDetailsActivity.this, MovieTrailerActivity.class);
                    intent.putExtra("youtube_url", videourl);
                    intent.putExtra("id", "");
                    intent.putExtra("name", "");
                    intent.putExtra("language", "");
                    startActivity(intent);

                }
            });
        }
        return view;
    }

    /**
     * Each poster is turned into text with String.valueOf and shown at video-tile size. The bottom
     * divider is revealed on this section.
     */
    public void addviewdynamic_poster() {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_main_layout, llMovieBuff, false);
        LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
        TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
        View Bottomview = view.findViewById(R.id.ViewBottom);
        tvmainheader.setText("Posters");
        for (int i = 0; i < response.getPosters().size(); i++) {
            insideHorizontalLayout.addView(datachild_poster(insideHorizontalLayout, String.valueOf(response.getPosters().get(i)), videowidth, videoheight, i));
        }
        Bottomview.setVisibility(View.VISIBLE);
        llMovieBuff.addView(view);
    }

    /**
     * Image-only tile: the name, play icon and caption are hidden. It uses the same margin and
     * https: prefix rules as datachild, and the movie placeholder on error or empty URL.
     */
    public View datachild_poster(LinearLayout lnr, String Url, int width, int height, int pos) {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_cast, lnr, false);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (pos == 0) {
            p.setMargins(Util.convertDpToPixel(16, this), 0, Util.convertDpToPixel(16, this), 0);
        } else
            p.setMargins(Util.convertDpToPixel(0, this), 0, Util.convertDpToPixel(16, this), 0);
        view.setLayoutParams(p);
        final TextView tvname = view.findViewById(R.id.tvName);
        ImageView ivimage = view.findViewById(R.id.ivImage);
        ImageView ivplay = view.findViewById(R.id.ivPlay);
        PCTextView tvm_char_role = view.findViewById(R.id.tvCharacterName);
        tvname.setVisibility(View.GONE);
        ivplay.setVisibility(View.GONE);
        tvm_char_role.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        ivimage.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(Url)) {
            if (!Url.contains("https") || !Url.contains("http")) {
                Url = "https:" + Url;
            }
            Picasso.with(this).load(Url).error(getResources().getDrawable(R.drawable.placeholde_movie)).
                    placeholder(getResources().getDrawable(R.drawable.placeholde_movie)).resize(320, 180).into(ivimage);
        } else {
            ivimage.setImageDrawable(this.getResources().getDrawable(R.drawable.placeholde_movie));
        }
        return view;
    }

    /**
     * One row per technical item: the item name with a colon, and its values joined by commas. For
     * example, Color and Dolby become Color, Dolby.
     */
    public void addviewdynamitech() {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.layout_moviebuff_techmain, llMovieBuff, false);
        LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
        TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
        tvmainheader.setText("Technical Details");

        for (int i = 0; i < response.getTechDetails().size(); i++) {
            TechDetailsItem techdetail = response.getTechDetails().get(i);
            View view1 = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.layout_moviebuff_tech_detail, insideHorizontalLayout, false);
            TextView tvname = view1.findViewById(R.id.tvName);
            TextView tvtitle = view1.findViewById(R.id.tvTitleName);

            StringBuilder stringBuilderTech = new StringBuilder();
            tvname.setText(techdetail.getName() + ":");
            for (int j = 0; j < techdetail.getData().size(); j++) {
                // The first check tests whether the builder is still empty. An empty first value
                // therefore leaves it empty, and the next value is appended without a leading
                // comma.
                if (TextUtils.isEmpty(stringBuilderTech)) {
                    stringBuilderTech.append(techdetail.getData().get(j));
                } else
                    stringBuilderTech.append(", " + techdetail.getData().get(j));

            }
            if (!TextUtils.isEmpty(stringBuilderTech)) {
                tvtitle.setText(stringBuilderTech);
            }
            // only rows with data are shown
            if (!TextUtils.isEmpty(stringBuilderTech)) {
                insideHorizontalLayout.addView(view1);
            }
        }
        llMovieBuff.addView(view);
    }

    /**
     * One row per track: the track name plus the names grouped under the music director, lyricist
     * and playback singer roles (any case). Other roles are ignored, and the divider under the
     * last row is hidden.
     */
    public void addviewdynamic_track() {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.layout_moviebuff_techmain, llMovieBuff, false);
        LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
        TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
        tvmainheader.setText("Tracklist");
        for (int i = 0; i < response.getTracks().size(); i++) {
            TracksItem tracksItem = response.getTracks().get(i);
            View view1 = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_track, insideHorizontalLayout, false);
            TextView tvTrack = view1.findViewById(R.id.tvTrack);
            PCTextView tvMusic_Director = view1.findViewById(R.id.tvMusic_Director);
            PCTextView tvLyricist = view1.findViewById(R.id.tvLyricist);
            PCTextView tvPlayback_Singer = view1.findViewById(R.id.tvPlayback_Singer);
            View ViewBelow = view1.findViewById(R.id.Viewbelow);
            if (i == response.getTracks().size() - 1) {
                ViewBelow.setVisibility(View.GONE);
            }
            tvTrack.setText(tracksItem.getName());

            StringBuilder stringBuilderMusicDirector = new StringBuilder();
            StringBuilder stringBuilderLyricist = new StringBuilder();
            StringBuilder stringBuilderPlayback_Singer = new StringBuilder();

            for (int j = 0; j < tracksItem.getRoles().size(); j++) {
                if (tracksItem.getRoles().get(j).getRole().equalsIgnoreCase("Music Director")) {
                    if (TextUtils.isEmpty(stringBuilderMusicDirector)) {
                        stringBuilderMusicDirector.append(tracksItem.getRoles().get(j).getName());
                    } else
                        stringBuilderMusicDirector.append(", " + tracksItem.getRoles().get(j).getName());
                } else if (tracksItem.getRoles().get(j).getRole().equalsIgnoreCase("Lyricist")) {
                    if (TextUtils.isEmpty(stringBuilderLyricist)) {
                        stringBuilderLyricist.append(tracksItem.getRoles().get(j).getName());
                    } else
                        stringBuilderLyricist.append(", " + tracksItem.getRoles().get(j).getName());
                } else if (tracksItem.getRoles().get(j).getRole().equalsIgnoreCase("Playback Singer")) {
                    if (TextUtils.isEmpty(stringBuilderPlayback_Singer)) {
                        stringBuilderPlayback_Singer.append(tracksItem.getRoles().get(j).getName());
                    } else
                        stringBuilderPlayback_Singer.append(", " + tracksItem.getRoles().get(j).getName());
                }
                // These blocks sit inside the role loop, so the texts are rebuilt after each role
                // and end up holding every name. The gray span covers a fixed count of characters,
                // 15, 9 and 16, so changing a label resource changes how much of the text is gray.
                if (!TextUtils.isEmpty(stringBuilderMusicDirector)) {
                    Spannable str2 = new SpannableString(getResources().getString(R.string.music_director) + " " + stringBuilderMusicDirector);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spi_gray)), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvMusic_Director.setVisibility(View.VISIBLE);
                    tvMusic_Director.setText(str2);
                }
                if (!TextUtils.isEmpty(stringBuilderLyricist)) {
                    Spannable str2 = new SpannableString(getResources().getString(R.string.lyricist) + " " + stringBuilderLyricist);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spi_gray)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLyricist.setVisibility(View.VISIBLE);
                    tvLyricist.setText(str2);
                }
                if (!TextUtils.isEmpty(stringBuilderPlayback_Singer)) {
                    Spannable str2 = new SpannableString(getResources().getString(R.string.playback_singer) + " " + stringBuilderPlayback_Singer);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spi_gray)), 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPlayback_Singer.setVisibility(View.VISIBLE);
                    tvPlayback_Singer.setText(str2);
                }
            }
            insideHorizontalLayout.addView(view1);
        }
        llMovieBuff.addView(view);
    }

    public void addviewdynamic_fun() {
        // The section appears only if there are taglines, filming locations or trivia, or a
        // non-empty filming start date. Its rows follow that order.
        if (response.getTaglines().size() > 0 || response.getFilmingLocations().size() > 0 || response.getTrivia().size() > 0 || !TextUtils.isEmpty(response.getFilmingStartDate())) {
            View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.layout_moviebuff_techmain, llMovieBuff, false);
            LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
            TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
            tvmainheader.setText("Fun Stuff");
            if (response.getTaglines().size() > 0)
                insideHorizontalLayout.addView(tagline(insideHorizontalLayout, response.getTaglines(), "Taglines:"));
            if (response.getFilmingLocations().size() > 0)
                insideHorizontalLayout.addView(Filming(insideHorizontalLayout));
            if (response.getTrivia().size() > 0)
                insideHorizontalLayout.addView(tagline(insideHorizontalLayout, response.getTrivia(), "Trivia:"));
            if (!TextUtils.isEmpty(response.getFilmingStartDate())) {
                View view1 = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.layout_moviebuff_tech_detail, insideHorizontalLayout, false);
                TextView tvname = view1.findViewById(R.id.tvName);
                TextView tvtitle = view1.findViewById(R.id.tvTitleName);
                tvname.setText("Filming Start Date:");
                // The start date is reformatted from yyyy-MM-dd to dd MMM yyyy.
                tvtitle.setText(Util.GetDate("yyyy-MM-dd", "dd MMM yyyy", response.getFilmingStartDate()));
                insideHorizontalLayout.addView(view1);
            }
            llMovieBuff.addView(view);
        }

    }

    /**
     * Builds a labelled row whose text is the list joined with commas. The same first-element rule
     * as the technical rows applies.
     */
    public View tagline(LinearLayout lnr, List<String> stringList, String taglines) {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.layout_moviebuff_tech_detail, lnr, false);
        TextView tvname = view.findViewById(R.id.tvName);
        TextView tvtitle = view.findViewById(R.id.tvTitleName);

        StringBuilder stringBuilderTech = new StringBuilder();
        tvname.setText(taglines);
        for (int i = 0; i < stringList.size(); i++) {
            if (TextUtils.isEmpty(stringBuilderTech)) {
                stringBuilderTech.append(stringList.get(i));
            } else
                stringBuilderTech.append(", " + stringList.get(i));

        }
        if (!TextUtils.isEmpty(stringBuilderTech)) {
            tvtitle.setText(stringBuilderTech);
        }
        return view;
    }

    /**
     * Joins the text of every filming location with commas, under a fixed label.
     */
    public View Filming(LinearLayout lnr) {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.layout_moviebuff_tech_detail, lnr, false);
        TextView tvname = view.findViewById(R.id.tvName);
        TextView tvtitle = view.findViewById(R.id.tvTitleName);

        StringBuilder stringBuilderTech = new StringBuilder();
        tvname.setText("Filming Locations:");
        for (int i = 0; i < response.getFilmingLocations().size(); i++) {
            if (TextUtils.isEmpty(stringBuilderTech)) {
                stringBuilderTech.append(response.getFilmingLocations().get(i).getText());
            } else
                stringBuilderTech.append(", " + response.getFilmingLocations().get(i).getText());

        }
        if (!TextUtils.isEmpty(stringBuilderTech)) {
            tvtitle.setText(stringBuilderTech);
        }
        return view;
    }

    /**
     * One row per news item: the re-decoded summary, then the reformatted date followed by , by
     * and the writer. The divider under the last row and the section's bottom divider are both
     * hidden.
     */
    public void News() {
        View view = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.layout_moviebuff_techmain, llMovieBuff, false);
        LinearLayout insideHorizontalLayout = view.findViewById(R.id.llInsidehorizontal);
        TextView tvmainheader = view.findViewById(R.id.tvHeaderText);
        View Bottomview = view.findViewById(R.id.ViewBottom);
        Bottomview.setVisibility(View.GONE);
        tvmainheader.setText("Buzz");
        for (int i = 0; i < response.getNews().size(); i++) {
            NewsItem newsItem = response.getNews().get(i);
            View view1 = LayoutInflater.from(PCMovieDetailsActivity.this).inflate(R.layout.movie_buff_news, insideHorizontalLayout, false);
            TextView tvName = view1.findViewById(R.id.tvName);
            TextView tvCharacterName = view1.findViewById(R.id.tvCharacterName);
            View ViewBelow = view1.findViewById(R.id.Viewbelow);
            if (i == response.getNews().size() - 1) {
                ViewBelow.setVisibility(View.GONE);
            }
            tvName.setText(convertUTF8ToString(newsItem.getSummary()));

            tvCharacterName.setText(Util.GetDate("yyyy-MM-dd", "dd MMM yyyy", newsItem.getDate()) + ", by " + newsItem.getWriter());
            insideHorizontalLayout.addView(view1);
        }
        llMovieBuff.addView(view);
    }

    /**
     * Turns each character into one ISO-8859-1 byte and decodes those bytes as UTF-8. This repairs
     * text whose UTF-8 bytes were read as Latin-1, so Ã© becomes é. The input must not be null,
     * since only the encoding exception is caught and returns empty text.
     */
    public static String convertUTF8ToString(String s) {
        String out = "";
        try {
            out = new String(s.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return out;
    }


    // api for single alert movies
    private void getSingleAlertMovies() {
        // Looks up an existing alert for this movie, taking the city from selectedCityId. Only
        // a success with code 10001 and a non-null output fills
        // the alert fields. Errors are only logged, which leaves the empty defaults in place.
        String url = PCApi.GET_SINGLE_ALERT_MOVIE;
        Pvrlog.write("==url=get single movie alert=", url);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String selectedCityID = PCApplication.getPreference().getString("selectedCityId");
        String userId = PCApplication.getPreference().getString("user_id");
        params.put("city", selectedCityID);
        params.put("userid", userId);
        // The lookup is keyed by master id, while the city and user come from the stored
        // preferences, not from the Selected_city extra the detail request may use.
        params.put("mcode", masterMovieId);

        // Passes the detail request's current progress dialog, since this call is made from inside
        // that request's callback.
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int flag) {
            }

            @Override
            public void requestCompleted(String response, int flag) {
                Pvrlog.write("get single movie alert  res", response.toString());
                try {
                    Gson gson = new Gson();
                    SingleMovieAlert movieAlert = gson.fromJson(response, SingleMovieAlert.class);

                    // Success here is read from the result field, not a status field. Both it and
                    // the code must match before output is read.
                    if (movieAlert.getResult().equalsIgnoreCase("Success") && movieAlert.getCode() == PCConstants.SUCCESS_CODE) {

                        if (movieAlert.getOutput() != null) {
                            alertMovie_cinemaCode = movieAlert.getOutput().getCinemaCodes();
                            alertMovie_movieCode = movieAlert.getOutput().getMovieCode();
                            alertMovie_city = movieAlert.getOutput().getCity();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int flag) {
                // Errors are only logged, with the same tag as detail request errors, so the alert
                // fields keep their empty defaults.
                Pvrlog.write("get movies err", error.toString());
            }
        }, url, params, 5, "", dialog);
    }
}
