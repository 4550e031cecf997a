/*
 * Shows one campaign's detail screen: a header image pager, a strip of bookable dates and the list
 * of movies for the chosen date. The campaign id and title come from a deep link or from intent
 * extras, and the city id comes from saved preferences. When GPS is enabled, the first fetch waits
 * for a location fix; otherwise it starts at once with coordinates 0.0. Each fetch goes through
 * hitCampaign. Only a first load rebuilds the pager and date strip, while a date tap reloads just
 * the movie list. Failed responses swap the app bar for an error layout, and 401/403 errors renew
 * the session token and then reload.
 */
package com.brabera.ui.campaigndetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.campaigndetail.dao.Bd;
import com.brabera.ui.campaigndetail.dao.CampaignDetailResponse;
import com.brabera.ui.campaigndetail.dao.Data;
import com.brabera.ui.showbookingdetail.adapters.ShowSelectionAdapter;
import com.brabera.ui.theatres.dao.showDao.M;
import com.brabera.ui.theatres.view.MovieDetailViewGenerator;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import me.relex.circleindicator.CircleIndicator;

/**
 * Activity for the campaign detail screen, and the ViewRefreshListener that lets the error view
 * trigger a full reload through onRefereshClick.
 */
public class PCCampaignDetailActivity extends PCBaseActivity implements ViewRefreshListener {

    private AppBarLayout appBarLayout;
    private LinearLayout llScrollParent;
    private RelativeLayout rlInternetLayout;
    private ViewPager viewPager;
    private CircleIndicator defaultIndicator;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView btnBack;
    private PCTextView titlePcTextView;
    private ProgressDialog dialog;
    private ShowSelectionAdapter adapter;
    private String movieId;
    private String cityId;
    /**
     * Static, so the title is shared by every instance of this activity; onCreate sets it before
     * intiView reads it for both header text views.
     */
    public static String title;
    /**
     * Next pager index for the auto-rotate task. It starts at 1, but with one item the first tick
     * wraps it to 0 before use.
     */
    private int page = 1;
    /**
     * Auto-rotate timer; pageSwitcher replaces it and onDestroy cancels it, so at most one is
     * running through these paths.
     */
    private Timer timer;
    LinearLayout campaignDetail;
    PCTextView titleOther;
    ImageView btnBackOther;
    RelativeLayout customeErrorLayout;
    /**
     * Held as a field so anonymous listeners and callbacks can pass the activity where a Context
     * or Activity is expected.
     */
    private Activity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_detail);
        NotifyVisitorEvent.showInAppNoti(context);
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri deeplinkuri = intent.getData();
        if (deeplinkuri != null) {
            String host = deeplinkuri.getAuthority();
            String path = deeplinkuri.getPath();
            // The path keeps its leading slash, so element 0 is empty. For "/campaign/42/Summer"
            // the split gives ["", "campaign", "42", "Summer"], making the id "42" and the title
            // "Summer". The path needs at least three segments for indexes 2 and 3 to exist.
            String[] pathdata = path.split("/");
            movieId = pathdata[2];
            title = pathdata[3];

        }
        // A "movieId" extra overrides any values read from the deep link; the title then comes
        // from "title_header" and may be null.
        if(getIntent().getStringExtra("movieId")!=null){
            movieId = getIntent().getStringExtra("movieId");
            title = getIntent().getStringExtra("title_header");
        }
        // Clears the notification that opened this screen; -1 is only the fallback when the extra
        // cannot be read as an int.
        if (getIntent().hasExtra("notificationID")) {
            int notificationID = getIntent().getIntExtra("notificationID", -1);
            Util.cancelNotification(this, notificationID);
        }
        // The city must be read before getLocation, because every request built in hitCampaign
        // sends it.
        cityId = getCityId();
        intiView();
        allClickListener();
        // Starts the first data load, either directly or after a location fix, so the views and
        // listeners above must already be bound.
        getLocation();
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("campaignId", movieId);
        articleParams.put("campaignName", title);
        // The analytics event carries the campaign id and title resolved above, either of which
        // can be null.
        FlurryAgent.logEvent("MFY_campaign_select", articleParams);
    }

    /**
     * Binds every view used later; the error layout, app bar and list container must be set before
     * any response callback touches them.
     */
    private void intiView() {
        titlePcTextView = (PCTextView) findViewById(R.id.title);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        defaultIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Removes the toolbar's default start and end insets so the custom back button and title
        // sit flush with its edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mToolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.header_collapsed_color));
        campaignDetail = (LinearLayout) findViewById(R.id.campaignDetail);
        llScrollParent = (LinearLayout) findViewById(R.id.llScrollParent);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        titleOther = (PCTextView) findViewById(R.id.titleOther);
        customeErrorLayout = (RelativeLayout) findViewById(R.id.customeErrorLayout);
        btnBackOther = (ImageView) findViewById(R.id.btnBackOther);
        // With no title from the link or extras, both header text views keep their layout
        // defaults.
        if (title != null && !TextUtils.isEmpty(title)) {
            Util.applyLetterSpacing(titlePcTextView, PCCampaignDetailActivity.title, PCConstants.LETTER_SPACING);
            titleOther.setText(PCCampaignDetailActivity.title);

        }
    }

    /**
     * Both back buttons close the screen; one sits in the normal header and the other in the error
     * header shown when the app bar is hidden.
     */
    private void allClickListener() {
        btnBackOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


    }

    /**
     * Returns the city saved under "selectedCityId"; whatever the preference helper yields for a
     * missing key is sent as the "city" parameter.
     */
    private String getCityId() {
        SharePreference preference = new SharePreference(this);
        return preference.getString("selectedCityId");
    }

    /**
     * Schedules a repeating page flip. The first flip and each later one come every seconds * 1000
     * ms, so 3 gives 3000 ms. Any earlier timer is cancelled first.
     */
    public void pageSwitcher(int seconds, int size) {
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(size), seconds * 1000, seconds * 1000);
    }

    /**
     * Coordinates sent with every request; they stay 0.0 when GPS is off or no fix has arrived
     * yet.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    private void getLocation() {

        LocationChecker lcheck = new LocationChecker(context, onLocationUpdate);
        boolean isGpsEnable = lcheck.isGPSTrackerEnable();

        // With GPS on, the fetch is deferred to onLocationUpdate; with it off, the screen loads
        // right away without coordinates.
        if (isGpsEnable)
            lcheck.getLocation();
        else getCampaignDetailsFromAPI("", true);
    }

    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double lat, double lng, Location loc) {
            // The US symbols force a '.' decimal separator, so Double.parseDouble can read the
            // result in any default locale. The pattern keeps at most two decimals, so 12.34567
            // becomes "12.35" and then 12.35.
            DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
            latitude = Double.parseDouble(df.format(lat));
            longitude = Double.parseDouble(df.format(lng));
            // The first fetch for the GPS path starts only after both coordinates have been
            // rounded and stored.
            getCampaignDetailsFromAPI("", true);
            CleverTapAPIClass.Locationpush(context, loc);


        }
    };

    /**
     * Posts the campaign-detail request and routes the response. An empty date with isFirst true
     * is a full load; a date string with isFirst false, from a date tap, only refreshes the movie
     * list.
     */
    void hitCampaign(final String date, final boolean isFirst) {
        // A new progress dialog is built for every call and assigned to the shared field, which
        // the success and error paths later dismiss.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("city", cityId);
        params.put("cid", movieId);
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        // The date is empty on first load and refresh; a date tap passes that entry's getDt()
        // value.
        params.put("date", date);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyInterface postRequest = new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int code) {
                try {
                    // Each response first restores the normal layout, so a success after an
                    // earlier error hides the error view again.
                    appBarLayout.setVisibility(View.VISIBLE);
                    customeErrorLayout.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    CampaignDetailResponse campaignDetailResponse = gson.fromJson(response, CampaignDetailResponse.class);
                    // Success needs both the "Success" status (any case) and the SUCCESS_CODE
                    // code; every other combination goes to the shared error handler with the
                    // server's code and message.
                    if (campaignDetailResponse.getStatus().equalsIgnoreCase("Success")) {
                        if (campaignDetailResponse.getCode() == PCConstants.SUCCESS_CODE) {
                            // The header pager and date strip are built only on a first load, so
                            // tapping a date keeps the current selection highlight intact.
                            if (isFirst) {
                                setViewPager(campaignDetailResponse.getData());
                            }
                            if (campaignDetailResponse.getData().getBd()
                                    != null && isFirst) {
                                createDateView((ArrayList<Bd>) campaignDetailResponse.getData().getBd());
                            }
                            // A null or empty movie list counts as an error even when status and
                            // code are successful, so the user sees the error layout instead of an
                            // empty screen.
                            if (campaignDetailResponse.getData().getM()
                                    != null && campaignDetailResponse.getData().getM().size() > 0)
                                updateUi(campaignDetailResponse.getData().getM());
                            else {
                                customeErrorLayout.setVisibility(View.VISIBLE);
                                appBarLayout.setVisibility(View.GONE);
                                PCApiErrorHandler.handleErrorMessage(campaignDetailResponse.getCode(), campaignDetailResponse.getMessage(), context, dialog, rlInternetLayout, PCCampaignDetailActivity.this, "showselection");
                            }

                        } else {
                            customeErrorLayout.setVisibility(View.VISIBLE);
                            appBarLayout.setVisibility(View.GONE);
                            PCApiErrorHandler.handleErrorMessage(campaignDetailResponse.getCode(), campaignDetailResponse.getMessage(), context, dialog, rlInternetLayout, PCCampaignDetailActivity.this, "showselection");
                        }
                    } else {
                        customeErrorLayout.setVisibility(View.VISIBLE);
                        appBarLayout.setVisibility(View.GONE);
                        PCApiErrorHandler.handleErrorMessage(campaignDetailResponse.getCode(), campaignDetailResponse.getMessage(), context, dialog, rlInternetLayout, PCCampaignDetailActivity.this, "showselection");
                    }

                } catch (Exception e) {
                    // Any exception in parsing or view building, such as a null status, ends here
                    // and shows a generic message with an OK button that does nothing.
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong),
                            context.getResources().getString(
                                    R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                }
                            }).show();

                }
            }


            @Override
            public void requestEndedWithError(final VolleyError error, int code) {
                // 401 / 403: refresh the session token and retry once it is renewed
                if (error.networkResponse != null&&(error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isComplete) {
                            // After a successful token renewal the request is repeated as a first
                            // load with an empty date, even if it came from a date tap.
                            if (isComplete) {
                                DialogClass.dismissDialog(dialog);
                                getCampaignDetailsFromAPI("", true);
                            } else {

                                // If the token cannot be renewed, the server error is shown the
                                // same way as any other failed request.
                                customeErrorLayout.setVisibility(View.VISIBLE);
                                appBarLayout.setVisibility(View.GONE);
                                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCCampaignDetailActivity.this, dialog);
                            }
                        }
                    }, context);

                }else{
                    customeErrorLayout.setVisibility(View.VISIBLE);
                    appBarLayout.setVisibility(View.GONE);
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCCampaignDetailActivity.this, dialog);
                }
            }

            @Override
            public void requestStarted(int code) {

            }

        };
        // The trailing dialog argument lets the Volley helper use the same progress dialog this
        // method just created.
        VolleyHelper.postRequestVolley(this, postRequest, PCApi.CAMPAIGN_DETAIL, params, 1, "campaigndetail", dialog);
    }

    /**
     * Single entry point used by the initial load, the retry after token renewal, refresh and date
     * taps.
     */
    private void getCampaignDetailsFromAPI(String date, boolean
            isFirst) {
        hitCampaign(date, isFirst);
    }

    private void updateUi(List<M> movies) {
        // Old movie rows are cleared first, so a date change replaces the list rather than
        // appending to it.
        campaignDetail.removeAllViews();
        MovieDetailViewGenerator.createMovieLayout(null, null, movies, campaignDetail, context);
        DialogClass.dismissDialog(dialog);


    }

    /**
     * Builds one tappable circle per booking date. The first circle starts selected, to match the
     * first load, which sent an empty date.
     */
    public void createDateView(ArrayList<Bd> showDates) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // True only for the first entry, so just one circle starts with the selected style.
        boolean d = true;
        llScrollParent.removeAllViews();
        final ArrayList<View> viewListForDates = new ArrayList<View>();
        for (final Bd showDate : showDates) {
            final View dateView = inflater.inflate(R.layout.bookshow_days_item, null);
            dateView.setTag(showDate);
            LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            final PCTextView showDatePCTextView = (PCTextView) dateView.findViewById(R.id.tvShowDate);
            final PCTextView showDayPCTextView = (PCTextView) dateView.findViewById(R.id.tvShowDay);

            if (d) {
                d = false;
                dateView.setBackgroundResource(R.drawable.show_selection_date_black_circle);
                showDatePCTextView.setTextColor(Color.parseColor("#ffffff"));
                showDayPCTextView.setTextColor(Color.parseColor("#ffffff"));

            } else {
                dateView.setBackgroundResource(R.drawable.show_selection_date_white_circle);
                showDatePCTextView.setTextColor(Color.parseColor("#95e0ff"));
                showDayPCTextView.setTextColor(Color.parseColor("#95e0ff"));

            }
            dateView.setLayoutParams(buttonParam);
            // Null date or weekday fields show as empty text rather than failing; the weekday is
            // upper-cased.
            showDatePCTextView.setText(showDate.getD() != null ? showDate.getD() : "");
            showDayPCTextView.setText(showDate.getW() != null ? showDate.getW().toUpperCase() : "");
            llScrollParent.addView(dateView);
            viewListForDates.add(dateView);

            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks the strip's parent to treat the tapped circle as its focused child,
                    // keeping it in view.
                    view.getParent().requestChildFocus(view, view);
                    // Resets every circle in this build to the unselected style before marking the
                    // tapped one, so only one stays highlighted.
                    for (View dateView : viewListForDates) {
                        dateView.setBackgroundResource(R.drawable.show_selection_date_white_circle);
                        PCTextView showDatePCTextViewer = (PCTextView) dateView.findViewById(R.id.tvShowDate);
                        PCTextView showDayPCTextViewr = (PCTextView) dateView.findViewById(R.id.tvShowDay);
                        showDatePCTextViewer.setTextColor(Color.parseColor("#95e0ff"));
                        showDayPCTextViewr.setTextColor(Color.parseColor("#95e0ff"));

                    }

                    // The Bd entry was stored as the view's tag when the circle was built, so the
                    // listener reads the tapped date from the view itself.
                    Bd showDate = (Bd) view.getTag();
                    view.setBackgroundResource(R.drawable.show_selection_date_black_circle);

                    final PCTextView showDatePCTextViewer = (PCTextView) view.findViewById(R.id.tvShowDate);

                    final PCTextView showDayPCTextViewr = (PCTextView) view.findViewById(R.id.tvShowDay);
                    showDatePCTextViewer.setTextColor(Color.parseColor("#ffffff"));
                    showDayPCTextViewr.setTextColor(Color.parseColor("#ffffff"));
                    // isFirst is false, so only the movie list reloads for the chosen date.
                    getCampaignDetailsFromAPI(showDate.getDt(), false);

                }
            });
        }
        DialogClass.dismissDialog(dialog);
    }

    /**
     * The header has only one image, given as a single URL string, so the pager always holds one
     * page and the rotate timer is started with size 1.
     */
    private void setViewPager(Data showSelection) {
        try {
            if (showSelection.getI() != null) {
                ViewPagerAdapter adapter = new ViewPagerAdapter(context, showSelection.getI());

                // An empty URL hides the dot indicator; the pager still gets its single page,
                // which then shows no image.
                if (showSelection.getI().equals("") || showSelection.getI() == null)
                    defaultIndicator.setVisibility(View.GONE);
                viewPager.setAdapter(adapter);
                defaultIndicator.setViewPager(viewPager);
                // With size 1, each timer tick keeps the pager on page 0.
                pageSwitcher(PCConstants.VIEW_PAGER_ROTATE_TIMING, 1);
                DialogClass.dismissDialog(dialog);
            }
        } catch (Exception e) {
            DialogClass.dismissDialog(dialog);
            PCLog.e(" Campaign detail", e.getMessage());
        }
    }

    /**
     * Runs on the Timer's background thread, so the pager change is posted to the UI thread, which
     * owns the view. Indexes wrap to 0 once they reach imageSize.
     */
    class RemindTask extends TimerTask {
        int imageSize;

        RemindTask(int size) {

            imageSize = size;
        }

        @Override
        public void run() {


            runOnUiThread(new Runnable() {
                public void run() {
                    // With imageSize 1, page is 1 on the first tick, wraps to 0 and is shown, then
                    // becomes 1 again; every tick repeats this.
                    if (page >= imageSize) {
                        page = 0;
                    }

                    viewPager.setCurrentItem(page++);
                }
            });

        }

    }

    /**
     * Pager adapter backed by one image URL; instantiateItem and destroyItem cast the page to
     * LinearLayout, so the item layout's root must be one.
     */
    class ViewPagerAdapter extends PagerAdapter {

        LayoutInflater inflater;
        String imageList;
        int imageListCount = 0;
        Context context;

        public ViewPagerAdapter(Activity context, String imageList) {
            this.context = context;
            this.imageList = imageList;
            // Both branches give a count of 1, so the pager always has exactly one page, even for
            // an empty URL.
            if (imageList.equals(""))
                imageListCount = 1;
            else
                imageListCount = 1;
        }

        @Override
        public int getCount() {
            return imageListCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.show_selection_viewpager_item, container, false);
            ImageView imgView = (ImageView) itemView.findViewById(R.id.image);

            // An empty URL skips loading, leaving the page's image view in its layout state.
            if (!imageList.equals(""))

                ImageLoader.getInstance().displayImage(
                        imageList, imgView,
                        PCApplication.landingSquareImageOption);

            ((ViewPager) container).addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }

    }

    /**
     * Called from the error view; reloads as a first load, rebuilding the pager and date strip.
     */
    @Override
    public void onRefereshClick() {
        getCampaignDetailsFromAPI("", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        // Starts the event as a timed event each time the screen comes to the front.
        FlurryAgent.logEvent("MFY_campaign_select", true);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the same event name as untimed; cancelling the timer stops further rotate ticks
        // from posting to a destroyed activity.
        FlurryAgent.logEvent("MFY_campaign_select", false);
        if (timer != null) timer.cancel();

    }
}
