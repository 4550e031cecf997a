/*
 * Loads the home tab through one request path. onViewCreated and onRefereshClick, the retry
 * callback handed to the error views, call getMoviesForUNowShowingHit with a progress dialog,
 * while pull to refresh calls it without one. A good reply fills the banner pager, rebuilds the
 * movie rows by hand in itemLayout and calls onMoviesLoaded; other replies go to
 * PCApiErrorHandler. A signed-in user also gets a separate offer request whose listener receives
 * this fragment.
 */
package com.brabera.ui.landing.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.landing.LandingOfferSliderAdapter;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.landing.dao.BannerModel;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.landing.dao.LandingData;
import com.brabera.ui.landing.dao.Output;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home tab: the now-showing movies of the saved city, two per row with a large card for an odd
 * last one, the city's promotion banners above them and, for a signed-in user, the exclusive
 * offer. Pull to refresh reloads the list. swipeRefreshLayout is static so that VolleyHelper can
 * stop the spinner when there is no network.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ViewRefreshListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use checks for null because a
     * reply can arrive after the view is gone.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Raw reply of the user offer request; the offer listener fills it, lloffer and tvofferText.
     */
    String OPenDialogResponse = "";
    View lloffer;
    PCTextView tvofferText;
    Activity context;
    LinearLayout itemLayout;
    ViewPager bannerPager;
    RelativeLayout rlInternetLayout;
    ProgressDialog dialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Captured once here and used afterward for every dialog, request and built view.
        context = getActivity();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        lloffer = view.findViewById(R.id.lloffer);
        tvofferText = view.findViewById(R.id.tvofferText);
        itemLayout = view.findViewById(R.id.llLayout);
        bannerPager = view.findViewById(R.id.bannerPager);
        rlInternetLayout = view.findViewById(R.id.networkError);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMoviesForUNowShowingHit(true);
        if (PCApplication.getPreference().getBoolean("is_login")) {
            getUserOffer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference so the old layout is not kept alive, and late replies then
        // skip setRefreshing.
        swipeRefreshLayout = null;
    }

    /**
     * Request parameters of the now-showing list. upbooking is "true" only for a signed-in user
     * with a known upcoming booking.
     */
    ConcurrentHashMap<String, String> movieParams() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("city", PCApplication.getPreference().getString("selectedCityId"));
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        // All three conditions must hold: api_call2 equal to 1, a stored booking_first_index, and
        // is_login true. For example, a signed-in user whose api_call2 is 0 gets upbooking false.
        if (PCApplication.getPreference().getString("api_call2").equals("1")
                && !TextUtils.isEmpty(PCApplication.getPreference().getString("booking_first_index"))
                && PCApplication.getPreference().getBoolean("is_login")) {
            params.put("upbooking", "true");
        } else {
            // Building the parameters also clears the shared PCApplication.movieList_Datum
            // whenever upbooking is false.
            PCApplication.movieList_Datum = null;
            params.put("upbooking", "false");
        }
        return params;
    }

    /**
     * Called with the output of every successful load.
     */
    void onMoviesLoaded(Output output) {
    }

    void getMoviesForUNowShowingHit(final boolean isFirstTime) {
        if (isFirstTime) {
            // Only a first or retried load opens a progress dialog, while refreshes rely on the
            // swipe spinner.
            dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        }
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                Pvrlog.write("home movies res", response);
                // The dialog and spinner stop before the isAdded check, so they never stay up
                // after the fragment leaves.
                DialogClass.dismissDialog(dialog);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A reply that arrives after the fragment is detached is dropped, because the view
                // updates and getString need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                try {
                    // A null or malformed reply, or a missing status, throws here or below and
                    // ends in the generic error alert.
                    LandingData landingData = new Gson().fromJson(response, LandingData.class);
                    // Clears any earlier error or no-data view first, so a good reply hides it.
                    rlInternetLayout.removeAllViews();
                    rlInternetLayout.setVisibility(View.GONE);
                    if (landingData.getStatus().equalsIgnoreCase("Success") && landingData.getCode() == PCConstants.SUCCESS_CODE) {
                        Output output = landingData.getOutput();
                        showBanners(output.getBanner());
                        // Banners are shown first and movies second, and updateAdapter may refill
                        // rlInternetLayout with the no-data view.
                        updateAdapter(output.getMv());
                        onMoviesLoaded(output);
                    } else {
                        // Removes old rows so the error handler's view is not shown beside stale
                        // movies.
                        itemLayout.removeAllViews();
                        PCApiErrorHandler.handleErrorMessage(landingData.getCode(), landingData.getMessage(), context,
                                dialog, rlInternetLayout, HomeFragment.this, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogClass.alertDialog(context, context.getString(R.string.something_wrong));
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                DialogClass.dismissDialog(dialog);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A failed pull to refresh keeps the list on screen.
                if (isFirstTime && isAdded()) {
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, HomeFragment.this, dialog);
                }
            }
        }, PCApi.MOVIE_FOR_YOU_URL, movieParams(), 5, "", dialog);
    }

    private void showBanners(List<BannerModel> banners) {
        // An absent or empty banner list hides the pager rather than showing an empty slider.
        if (banners != null && banners.size() > 0) {
            bannerPager.setAdapter(new LandingOfferSliderAdapter(context, banners));
            bannerPager.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    /**
     * Two movies per row; with an odd count the last one gets the large card. An empty list shows
     * the no-data view.
     */
    private void updateAdapter(List<Datum> movies) {
        // Rows are rebuilt from scratch each time, so a refresh never stacks duplicates.
        itemLayout.removeAllViews();
        if (movies == null || movies.isEmpty()) {
            ErrorViewHandler.noDataFoundView(rlInternetLayout, context, getString(R.string.nodata));
            return;
        }
        // Steps by two, and each pass builds one row for movies i and i+1, or for i alone when it
        // is last. With five movies, the rows hold 0-1, 2-3, and then 4 alone in the large card.
        for (int i = 0; i < movies.size(); i += 2) {
            LinearLayout row = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, Util.convertDpToPixel(20, context), 0, 0);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setWeightSum(2);
            row.setLayoutParams(lp);
            itemLayout.addView(row);
            Datum datum = movies.get(i);
            // True only for an odd count, because with an even count i never reaches the last
            // index; with four movies, i takes 0 and 2 but the last index is 3.
            if (i == movies.size() - 1) {
                ItemDraw.setLargeSingleFormat(row, datum, datum.getType(), context, "", "");
            } else {
                ItemDraw.setSmallSingleFormat(row, datum, 0, context, "", "");
                // Reading i+1 stays in range because this branch runs only when i is not the last
                // index.
                ItemDraw.setSmallSingleFormat(row, movies.get(i + 1), 1, context, "", "");
            }
        }
    }

    VolleyInterface offerListener() {
        // Hands the listener a link back to this fragment, which it needs to reach the offer
        // fields.
        HomeFragmentOfferListener listener = new HomeFragmentOfferListener();
        listener.homeFragment = this;
        return listener;
    }

    /**
     * Asks for the user's exclusive offer; the listener shows it and keeps it for the movie
     * details screen.
     */
    private void getUserOffer() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("city", PCApplication.getPreference().getString("selectedCityId"));
        // Passes null for the dialog, so no progress dialog is tied to the offer request.
        VolleyHelper.postRequestVolley(context, offerListener(), PCApi.USEOFFER, params, 1, "useroffer", null);
    }

    @Override
    public void onRefresh() {
        getMoviesForUNowShowingHit(false);
    }

    @Override
    public void onRefereshClick() {
        // A retry from an error view is treated as a first load, so the dialog opens and a later
        // failure shows the error view again.
        getMoviesForUNowShowingHit(true);
    }
}
