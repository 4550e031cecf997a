/*
 * Shows the movie list for one cinema format. The format comes from the "type_format" intent extra
 * and picks both the banner image and the header title. onCreate resolves the format into the
 * shared format field, then starts the first request. When the JSON response arrives,
 * updateAdapter rebuilds the two-column grid. An auth failure refreshes the token and repeats the
 * same call, and a swipe-to-refresh or the refresh callback repeats it too, always with the stored
 * format.
 */
package com.brabera.ui.landing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCHeaderView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.landing.dao.LandingData;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own error-view refresh listener and swipe listener, so both reload paths end in
 * getMoviesForUNowShowingHit with the current format.
 */
public class PCHomeFormat extends AppCompatActivity implements ViewRefreshListener, SwipeRefreshLayout.OnRefreshListener {
    ImageView ivRecomm;
    NestedScrollView landingListView;
    LinearLayout itemLayout, llShimmer,llnotification, llLocation;
    private PCHeaderView header;
    private Activity context = this;
    /**
     * Holds a copy of the last successful item list; updateAdapter clears and refills it on each
     * response instead of keeping the caller's list.
     */
    private List<Datum> landingDataList = new ArrayList<Datum>();
    RelativeLayout rlInternetLayout;
    private ProgressDialog dialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts empty and is set once in onCreate; initHeaders, every request and each ItemDraw call
     * read it afterwards.
     */
    String format="";
    /**
     * Finds the views before anything else, because the format branch writes to ivRecomm and the
     * request toggles the list and shimmer views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pchome_format);
        landingListView = findViewById(R.id.landingListView);
        rlInternetLayout = findViewById(R.id.networkError);
        itemLayout = findViewById(R.id.llLayout);
        llShimmer =  findViewById(R.id.llShimmer);
        swipeRefreshLayout =  findViewById(R.id.swipeRefreshLayout);
        ivRecomm = findViewById(R.id.ivRecomm);
        llnotification = findViewById(R.id.llnotification);
        llLocation = findViewById(R.id.llLocation);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Only the PXL check is case-sensitive. A lowercase "pxl" fails it and falls through the
        // other checks to the final branch, which hides the banner and keeps "pxl" as given. The
        // named branches from IMAX to LUXE store a fixed uppercase value, so "imax" is sent as
        // "IMAX".
        if (getIntent().getStringExtra("type_format").equals("PXL")) {
            ivRecomm.setImageResource(R.drawable.pxl_image);
            format="PXL";
        }
        else if (getIntent().getStringExtra("type_format").equalsIgnoreCase("IMAX")) {
            ivRecomm.setImageResource(R.drawable.imax_app_home);
            format="IMAX";
        } else if (getIntent().getStringExtra("type_format").equalsIgnoreCase("4DX")) {
            ivRecomm.setImageResource(R.drawable.dx_app_home);
            format="4DX";
        } else if (getIntent().getStringExtra("type_format").equalsIgnoreCase("PLAYHOUSE")) {
            ivRecomm.setImageResource(R.drawable.playhouse_app_home);
            format="PLAYHOUSE";
        }else if (getIntent().getStringExtra("type_format").equalsIgnoreCase("GOLD")) {
            ivRecomm.setImageResource(R.drawable.gold_app_home);
            format="GOLD";
        }else if (getIntent().getStringExtra("type_format").equalsIgnoreCase("ONYX")) {
            ivRecomm.setImageResource(R.drawable.onyx_app_home);
            format="ONYX";
        }else if (getIntent().getStringExtra("type_format").equalsIgnoreCase("LUXE")) {
            ivRecomm.setImageResource(R.drawable.luxe_banner);
            format="LUXE";
        }else if (getIntent().getStringExtra("type_format").equalsIgnoreCase("sapphire")) {
            ivRecomm.setImageResource(R.drawable.sapphire);
            format=getIntent().getStringExtra("type_format");
        }else if (getIntent().getStringExtra("type_format").equalsIgnoreCase("dit")) {
            ivRecomm.setImageResource(R.drawable.dit_app_home);
            format=getIntent().getStringExtra("type_format");
        }else {
            // An unknown format still loads data with its raw name; only the banner is hidden.
            ivRecomm.setVisibility(View.GONE);
            format=getIntent().getStringExtra("type_format");
        }
        // Passes true so the shimmer placeholder replaces the list until the first response or
        // error arrives.
        getMoviesForUNowShowingHit(true,format);
        // Runs after the format is resolved, because the header title is taken from the format
        // field.
        initHeaders();
    }


    private void initHeaders() {
        header = new PCHeaderView(this);
        // The PXL format is shown with brackets as "P[XL]"; every other format is shown as stored.
        if (format.equalsIgnoreCase("PXL"))
            header.headerTitle.setText("P[XL]");
        else
            header.headerTitle.setText(format);
        header.poweredBy.setVisibility(View.GONE);
        header.searchButton.setVisibility(View.GONE);
        llnotification.setVisibility(View.GONE);
        llLocation.setVisibility(View.GONE);
        header.navigationButton.setImageResource(R.drawable.back_btn);
        header.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds one horizontal row per pair of items. For five items the rows are (0,1), (2,3) and a
     * large row for item 4. The second list argument is not read here.
     */
    private void updateAdapter(final List<Datum> landingListData, List<Datum> short_name) {
        try {
            swipeRefreshLayout.setRefreshing(false);
            landingDataList.clear();
            landingDataList.addAll(landingListData);
            itemLayout.removeAllViews();
            // Items are laid out two per row; an odd last item gets a large single row
            for (int position = 0; position < landingDataList.size(); ++position) {
                Datum data = landingDataList.get(position);
                LinearLayout insideLayout1 = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                insideLayout1.setOrientation(LinearLayout.HORIZONTAL);
                insideLayout1.setWeightSum(2f);
                insideLayout1.setLayoutParams(layoutParams);
                itemLayout.addView(insideLayout1);
                // The margin is changed after the params were attached to the row. Because the row
                // holds this same params object, the new margin applies when the row is laid out.
                layoutParams.setMargins(0, Util.convertDpToPixel(20, this), 0, 0);
                // Only the last item of an odd-sized list takes the large layout, with 10dp top
                // and 6dp bottom margins in place of the 20dp top margin.
                if (landingDataList.size() % 2 != 0 && position == landingDataList.size() - 1) {
                    layoutParams.setMargins(0, Util.convertDpToPixel(10, this), 0, Util.convertDpToPixel(6, this));
                    ItemDraw.setLargeSingleFormat(insideLayout1, data, data.getType(), this,data.getMty(),format);
                } else {
                    ItemDraw.setSmallSingleFormat(insideLayout1, data, 0, this,data.getMty(),format);
                }
                // Together with the loop's ++position, this advances two items per row. The bound
                // check below leaves the right cell empty only when no partner item exists.
                position = position + 1;
                if (landingDataList.size() > position)
                    ItemDraw.setSmallSingleFormat(insideLayout1, landingDataList.get(position), 1, this,landingDataList.get(position).getMty(),format);
            }
        } catch (Exception ex) {
        }
    }
    /**
     * Set isFirstTime for full reloads: it swaps the list for the shimmer, and on non-auth errors
     * it is the only case that shows a server error view. Swipe refresh passes false, so those
     * failures only stop the spinner.
     */
    private void getMoviesForUNowShowingHit(final boolean isFirstTime,final String type) {
        landingListView.setVisibility(View.VISIBLE);
        if (isFirstTime)
        {
            landingListView.setVisibility(View.GONE);
            llShimmer.setVisibility(View.VISIBLE);
        }
        // The "userid" key is put twice with the same value; the second put has no effect on the
        // map.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        params.put("city", getCityId());
        params.put("userid", userId);
        // The request asks for upcoming bookings only if all three hold: the api_call2 preference
        // is "1", a booking index is stored, and the user is logged in. Otherwise the app-wide
        // cached movie list is cleared as well.
        if (PCApplication.getPreference().getString("api_call2").equals("1")
                        && !TextUtils.isEmpty(PCApplication.getPreference().getString("booking_first_index"))
                        && PCApplication.getPreference().getBoolean("is_login")) {
            params.put("upbooking", "true");
        } else {
            PCApplication.movieList_Datum = null;
            params.put("upbooking", "false");
        }
        params.put("userid", userId);
        // With an empty format the request carries no type, so the server gets only city, user and
        // booking flags.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        VolleyInterface postReqInterface = new VolleyInterface() {
            @Override
            public void requestStarted(int reqId) {
            }
            @Override
            public void requestCompleted(String response, int reqId) {
                Pvrlog.write("movies 4 u res",response.toString());
                LandingData landingData = null;
                boolean isError = false;
                Gson gson = new Gson();
                // A parse failure here only shows a generic dialog. The code still falls through
                // to the shared cleanup below, so the shimmer is hidden and the list reappears.
                try {
                    landingData = gson.fromJson(response, LandingData.class);
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    isError = true;
                }
                if (isError) {
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                } else {
                    try {
                        landingData = gson.fromJson(response, LandingData.class);
                        rlInternetLayout.removeAllViews();
                        rlInternetLayout.setVisibility(View.GONE);
                        // The response counts as a success only when the status text matches
                        // "Success" ignoring case and the code equals the success constant. A
                        // successful response with a null item list leaves the previous grid in
                        // place.
                        if (landingData.getStatus().equalsIgnoreCase("Success")
                                && landingData.getCode() == PCConstants.SUCCESS_CODE) {
                            final List<Datum> movies_for_u = landingData.getOutput().getMv();
                            if (movies_for_u != null) {
                                updateAdapter(movies_for_u, landingData.getOutput().getCp());
                            }
                        } else {
                            // On any other status, the server's code and message go to the shared
                            // API error handler, which is given the network-error layout and the
                            // shimmer.
                            Integer statusCode = landingData.getCode();
                            String description_public = landingData.getMessage();
                            PCApiErrorHandler.handleErrorMessage(statusCode, description_public, PCHomeFormat.this,
                                    dialog, rlInternetLayout, PCHomeFormat.this, null		, llShimmer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs after success, parse failure and server errors alike, so the spinner
                // and shimmer never stay up after a response.
                swipeRefreshLayout.setRefreshing(false);
                DialogClass.Shimmer(llShimmer);
                landingListView.setVisibility(View.VISIBLE);

            }
            @Override
            public void requestEndedWithError(final VolleyError error, int reqId) {
                Pvrlog.write("movies 4 u erroe",error.toString());
                swipeRefreshLayout.setRefreshing(false);
                // Only HTTP 401 and 403 take the token path. Other codes, and failures without a
                // network response such as timeouts, go to the else branch.
                if (error.networkResponse != null
                        && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    // Refresh the session token, then retry the request
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean update) {
                            // Retries with the original isFirstTime and type, so a refreshed token
                            // repeats exactly the request that failed.
                            if (update) {
                                DialogClass.Shimmer(llShimmer);
                                getMoviesForUNowShowingHit(isFirstTime,type);
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, PCHomeFormat.this,
                                        null, PCHomeFormat.this, dialog,llShimmer);
                            }
                        }
                    }, context);
                    // The shimmer is hidden and the list shown right away, before the token
                    // callback runs. A retry is then made without a fresh first-time placeholder
                    // already in view.
                    DialogClass.Shimmer(llShimmer);
                    landingListView.setVisibility(View.VISIBLE);
                } else {
                    if (isFirstTime)
                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, PCHomeFormat.this, null, PCHomeFormat.this, dialog,llShimmer);
                    DialogClass.Shimmer(llShimmer);
                    landingListView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Sends the parameters as a POST through the shared Volley helper. The callback above
        // handles both outcomes, and the helper also receives the shimmer and list views.
        VolleyHelper.postRequestVolley(context, postReqInterface, PCApi.MOVIE_FOR_YOU_URL,
                params, 5, "", dialog,llShimmer,landingListView);
    }


    /**
     * Called by the error view's refresh action; it reloads as a first load, with the shimmer and
     * error views shown on failure.
     */
    @Override
    public void onRefereshClick() {
        getMoviesForUNowShowingHit(true,format);
    }
    private String getCityId() {
        return PCApplication.getPreference().getString("selectedCityId");
    }

    /**
     * Called on swipe-down. It passes false, so the list stays visible while loading and non-auth
     * errors only stop the spinner.
     */
    @Override
    public void onRefresh() {
        getMoviesForUNowShowingHit(false,format);
    }
}
