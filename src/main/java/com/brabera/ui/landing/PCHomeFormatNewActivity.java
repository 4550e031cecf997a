/*
 * Shows the cinemas for one format, taken from the type_format intent extra, as a two-column grid,
 * plus an auto-scrolling banner slider in a separate container. onCreate binds the views, starts
 * the load and builds the header. getMoviesForUNowShowingHit posts the format and selected city,
 * then passes the cinema items to updateAdapter and the banners to setImage. Loads start from
 * three places: first open and the error view's refresh callback show a shimmer placeholder first,
 * while pull-to-refresh keeps the current grid visible. An unauthorised or forbidden reply
 * refreshes the session token and repeats the same call.
 */
package com.brabera.ui.landing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.AutoScrollViewPager;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCHeaderView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.landing.dao.BannerModel;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.landing.dao.LandingData;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PCHomeFormatNewActivity extends AppCompatActivity implements ViewRefreshListener,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Held as an Activity so the anonymous Volley, dialog and transformer callbacks can use it to
     * inflate views, read strings and convert dp.
     */
    private Activity context = this;
    /**
     * Working copy refilled on each successful load; updateAdapter clears it first, so repeated
     * loads replace items instead of stacking them.
     */
    private List<Datum> landingDataList = new ArrayList<>();
    LinearLayout llnotification;
    private ProgressDialog dialog;
    LinearLayout itemLayout,llLocation;
   /**
    * Container for the banner slider; it is emptied before each rebuild and hidden when the reply
    * carries no banner list.
    */
   LinearLayout itemLayout1;

    private PCHeaderView header;

    RelativeLayout rlInternetLayout;
    NestedScrollView landingListView;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Format code that sets the header title and is sent as the type parameter on every load.
     */
    String format="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pchome_format_new);

        landingListView = (NestedScrollView) findViewById(R.id.landingListView);
        rlInternetLayout = (RelativeLayout) findViewById(R.id.networkError);
        itemLayout = (LinearLayout) findViewById(R.id.llLayout);
        llShimmer = (LinearLayout) findViewById(R.id.llShimmer);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        itemLayout1 = (LinearLayout) findViewById(R.id.llLayout1);
        llnotification= (LinearLayout) findViewById(R.id.llnotification);
        llLocation= (LinearLayout) findViewById(R.id.llLocation);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load is started before the header is built; initHeaders only touches views
        // already bound above, so the order does not matter to it.
        format=getIntent().getStringExtra("type_format");
        getMoviesForUNowShowingHit(true,format);
        initHeaders();
    }

    private void initHeaders() {
        header = new PCHeaderView(this);
        // The code PXL is shown as P[XL]; any other format code becomes the title unchanged.
        if(format.equalsIgnoreCase("PXL"))
            header.headerTitle.setText("P[XL]");
        else
            header.headerTitle.setText(format);
        header.poweredBy.setVisibility(View.GONE);
        header.searchButton.setVisibility(View.GONE);
        // This screen shows neither the notification nor the location controls.
        llnotification.setVisibility(View.GONE);
        llLocation.setVisibility(View.GONE);
        header.navigationButton.setImageResource(R.drawable.back_btn);
        // The navigation button is repurposed as a back button that closes this screen.
        header.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    /**
     * Rebuilds every row in itemLayout from model. Any exception thrown while the rows are built
     * is caught and dropped, so the rows added so far stay on screen.
     */
    private void updateAdapter(List<Datum> model, List<Datum> ccp_Model) {
        try {
            // Stops the pull-to-refresh spinner here as well, because the grid is drawn from a
            // reply.
            swipeRefreshLayout.setRefreshing(false);
            landingDataList.clear();
            landingDataList.addAll(model);
            // Old rows are removed so a reload redraws the grid from scratch.
            itemLayout.removeAllViews();
            // Two items per row; an odd last item is drawn as a large single card
            for (int i = 0; i < landingDataList.size(); i++) {
                // Each pass consumes two items, because i is also incremented inside the loop.
                // With 5 items the rows are (0,1), (2,3) and then item 4 alone as a large card.
                // With 4 items every row holds two small cards.
                Datum movieModel = landingDataList.get(i);
                LinearLayout itemLayoutRow = new LinearLayout(this);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
                // A weight sum of 2 lets each small card take half of the row width.
                itemLayoutRow.setWeightSum(2);
                itemLayoutRow.setLayoutParams(linearLayoutParams);
                itemLayout.addView(itemLayoutRow);
                // The margins are set on the params object the row already holds, giving each
                // normal row a 20dp top gap.
                linearLayoutParams.setMargins(0, Util.convertDpToPixel(20, this), 0, 0);
                // Only the last item of an odd-length list matches here. It gets a 10dp top and
                // 6dp bottom margin and is drawn large, with the item's own type as the third
                // argument.
                if (landingDataList.size() % 2 != 0 && i == landingDataList.size() - 1) {
                    linearLayoutParams.setMargins(0, Util.convertDpToPixel(10, this), 0, Util.convertDpToPixel(6, this));
                    ItemDraw.setLargeSingleFormat(itemLayoutRow, movieModel,
                            movieModel.getType(), this,movieModel.getMty(),format);
                } else {
                    // The third argument is 0 for the first card of a row and 1 for the second.
                    ItemDraw.setSmallSingleFormat(itemLayoutRow, movieModel,
                            0, this, movieModel.getMty(),format);
                }
                // Moves to the row's partner item; the loop header then advances past it.
                i++;
                // Stops the index from running off the end. After a large single card i already
                // equals the size, so no second card is drawn.
                if (landingDataList.size() > i) {
                    Datum movieModel2 = landingDataList.get(i);
                    ItemDraw.setSmallSingleFormat(itemLayoutRow, movieModel2,
                            1, this, movieModel2.getMty(),format);

                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shimmer placeholder shown during a first-time load and also handed to VolleyHelper and the
     * error handlers.
     */
    LinearLayout llShimmer;

    /**
     * isFirstTime is true for first open and for the error view's refresh, and false for
     * pull-to-refresh; it controls the shimmer and whether an error dialog is shown.
     */
    private void getMoviesForUNowShowingHit(final boolean isFirstTime, String movieTypeFormat) {
        landingListView.setVisibility(View.VISIBLE);
        if (isFirstTime) {
            // A first-time load hides the grid behind the shimmer; a pull-to-refresh leaves the
            // current grid visible.
            landingListView.setVisibility(View.GONE);
            llShimmer.setVisibility(View.VISIBLE);
        }
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // With an empty or null format no request is sent and nothing below runs.
        if (!TextUtils.isEmpty(movieTypeFormat)) {
            params.put("type", movieTypeFormat);
            // The city comes from the selectedCityId preference through getCityId.
            params.put("city", getCityId());

            VolleyHelper.postRequestVolley(context, new VolleyInterface() {
                @Override
                public void requestStarted(int methodType) {

                }

                @Override
                public void requestCompleted(String result, int method_type) {
                    Pvrlog.write("movies 4 u res", result.toString());

                    Gson gson = new Gson();
                    boolean isError = false;
                    LandingData model;
                    try {
                        // This parse only decides whether the reply is valid LandingData JSON; the
                        // success branch parses it again.
                        model = gson.fromJson(result, LandingData.class);
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        isError = true;
                    }
                    if (isError) {
                        // A malformed reply shows a something-went-wrong dialog whose OK handler
                        // is empty.
                        final PCOkDialog dialog = new PCOkDialog(context, context.getString(R.string.something_wrong),
                                context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        });
                        dialog.show();
                    } else {

                        try {
                            LandingData model1 = gson.fromJson(result, LandingData.class);
                            // A well-formed reply clears and hides any network error view left by
                            // an earlier failure.
                            rlInternetLayout.removeAllViews();
                            rlInternetLayout.setVisibility(View.GONE);

                            // Both the status text (case-insensitive) and the numeric code must
                            // match for the reply to count as a success.
                            if (model1.getStatus().equalsIgnoreCase("Success") && model1.getCode() == PCConstants.SUCCESS_CODE) {

                                // If cinemas or its item list is null, the grid keeps its previous
                                // rows.
                                if (model1.getOutput().getCinemas() != null) {
                                    List<Datum> landingData = model1.getOutput().getCinemas().getM();
                                    if (landingData != null) {
                                        updateAdapter(landingData, model1.getOutput().getCp());
                                    }
                                }
                                if(model1.getOutput().getBanner()!=null) {
                                    List<BannerModel> landingCampion = model1.getOutput().getBanner();
                                    // An empty banner list leaves the previous slider in place;
                                    // only a null list hides the container.
                                    if (landingCampion.size() > 0) {
                                        itemLayout1.removeAllViews();
                                        // The slider layout is inflated without a parent and then
                                        // wrapped in a row with 10dp top and 6dp bottom margins.
                                        View view = context.getLayoutInflater().inflate(R.layout.campaien_slider, null, false);
                                        RelativeLayout rlNoupdate = (RelativeLayout) view.findViewById(R.id.banner_slider);
                                        AutoScrollViewPager viewPager = (AutoScrollViewPager) view.findViewById(R.id.pager);
                                        setImage(landingCampion, viewPager);
                                        LinearLayout itemLayoutRow = new LinearLayout(context);
                                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        itemLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
                                        itemLayoutRow.setWeightSum(2);
                                        linearLayoutParams.setMargins(0, Util.convertDpToPixel(10, context), 0, Util.convertDpToPixel(6, context));

                                        itemLayoutRow.setLayoutParams(linearLayoutParams);

                                        itemLayout1.addView(itemLayoutRow);

                                        itemLayoutRow.addView(view);
                                    }
                                }else
                                {
                                    itemLayout1.setVisibility(View.GONE);
                                }
                            } else {
                                // On a failure reply, the server's code and message go to
                                // PCApiErrorHandler along with this screen's views, so it can show
                                // the error.
                                Integer errorCode = model1.getCode();
                                String msg = model1.getMessage();
                                PCApiErrorHandler.handleErrorMessage(errorCode, msg,
                                        PCHomeFormatNewActivity.this, dialog, rlInternetLayout,
                                        PCHomeFormatNewActivity.this, null, llShimmer);
                            }
                        } catch (Exception e) {
                            // Any exception in this branch is printed and otherwise ignored, for
                            // example a null output object.
                            e.printStackTrace();
                        }
                    }
                    // Runs after every reply, whether malformed, failed or successful: it stops
                    // the spinner, calls DialogClass.Shimmer on the placeholder and shows the grid
                    // again.
                    swipeRefreshLayout.setRefreshing(false);
                    DialogClass.Shimmer(llShimmer);
                    landingListView.setVisibility(View.VISIBLE);


                }

                @Override
                public void requestEndedWithError(VolleyError error, int requestType) {
                    Pvrlog.write("movies 4 u erroe", error.toString());
                    swipeRefreshLayout.setRefreshing(false);
                    if (error.networkResponse != null) {
                        // Only statuses equal to the unauthorised or forbidden constants trigger a
                        // token refresh; any other status falls through to the generic handling.
                        if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                            AuthUtil.getAuthToken(new GetSessionToken() {
                                @Override
                                public void onSessionTokenUpdate(boolean isSuccess) {
                                    if (isSuccess) {
                                        DialogClass.Shimmer(llShimmer);
                                        // The retry reuses the same isFirstTime and format, so a
                                        // first-time load that fails again can still show its
                                        // error dialog.
                                        getMoviesForUNowShowingHit(isFirstTime,movieTypeFormat);
                                    } else {
                                        // If the token cannot be refreshed, the original error is
                                        // shown through the server error dialog.
                                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout,
                                                PCHomeFormatNewActivity.this, null, PCHomeFormatNewActivity.this,
                                                dialog, llShimmer);
                                    }
                                }
                            }, PCHomeFormatNewActivity.this);
                            // Returns while the token refresh is still pending, so the generic
                            // error handling below does not also run for this response.
                            DialogClass.Shimmer(llShimmer);
                            landingListView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    // Failures during pull-to-refresh show no dialog; they only stop the spinner
                    // and restore the grid.
                    if (isFirstTime) {
                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, PCHomeFormatNewActivity.this,
                                null, PCHomeFormatNewActivity.this, dialog, llShimmer);
                    }
                    DialogClass.Shimmer(llShimmer);
                    landingListView.setVisibility(View.VISIBLE);
                }
            }, PCApi.MOVIE_FORMAT, params, 5, "", dialog, llShimmer, landingListView);
        }
    }

    /**
     * Sets up the banner pager. Auto-scroll pauses when the user touches it, and with several
     * banners the side padding lets neighbouring pages peek in.
     */
    private void setImage(final List<BannerModel> bannerModelList, final AutoScrollViewPager viewPager) {
        viewPager.startAutoScroll();

        viewPager.setStopScrollWhenTouch(true);
        viewPager.setClipToPadding(false);


        // With one banner there is no padding and no margin, so that banner fills the width.
        if (bannerModelList.size() > 1) {
            viewPager.setPadding(Util.convertDpToPixel(30, context), 0, Util.convertDpToPixel(30, context), 0);
            // setPageMargin takes pixels, so this gap is 20px, unlike the dp-converted padding.
            viewPager.setPageMargin(20);
        }

        final LandingOfferSliderAdapter adapter = new LandingOfferSliderAdapter(PCHomeFormatNewActivity.this, bannerModelList);
        viewPager.setAdapter(adapter);
        // Every page being transformed gets the same shift, chosen by the current item rather than
        // by each page's position. With 3 banners, showing item 0 shifts all pages 15dp left, item
        // 2 shifts them 15dp right, and item 1 leaves them in place.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                if (viewPager.getCurrentItem() == 0) {
                    // A lone banner is never shifted, because it has no padding to balance.
                    if (bannerModelList.size() == 1) {
                        page.setTranslationX(0);
                    } else {
                        page.setTranslationX(-Util.convertDpToPixel(15, context));
                    }
                } else if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    page.setTranslationX(Util.convertDpToPixel(15, context));
                } else {
                    page.setTranslationX(0);
                }
            }
        });
    }

    /**
     * Retry from the error view reloads with the shimmer, as on first open.
     */
    @Override
    public void onRefereshClick() {
        getMoviesForUNowShowingHit(true,format);
    }

    /**
     * Returns the stored selectedCityId preference as it is, which is sent as the city parameter.
     */
    private String getCityId() {
        String selectedCityId = PCApplication.getPreference().getString("selectedCityId");
        return selectedCityId;
    }

    /**
     * Pull-to-refresh reloads without hiding the grid and without an error dialog on failure.
     */
    @Override
    public void onRefresh() {
        getMoviesForUNowShowingHit(false,format);
    }
}
