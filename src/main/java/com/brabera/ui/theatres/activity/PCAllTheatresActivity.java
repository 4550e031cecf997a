/*
 * Lists the theatres of the selected city from the server and lets the user search, like, open a
 * theatre or get map directions. onCreate stores any city found in a deep link, finds the views,
 * attaches the search watcher and calls getLocation, which loads either at once or after a
 * location fix rounded to two decimals. getTheaterList posts coordinates, user, city and search
 * text, then rebuilds the adapter through updateAdapter; every unsearched, non-empty result is
 * also copied into tt. Typing filters the current adapter locally and an empty box restores tt,
 * while the keyboard search action queries the server. A like from a logged-out user is parked in
 * isLikedClicked, cinemaIDLike and positionLiked and sent in onNewIntent after login; picking a
 * new city (request code 3) resets the lists and reloads.
 */
package com.brabera.ui.theatres.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCHeaderView;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.flurry.FlurryUtil;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.location.activity.PCSelectCityActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.theatres.adapter.TheatersAdapter;
import com.brabera.ui.theatres.dao.C;
import com.brabera.ui.theatres.dao.Data;
import com.brabera.ui.theatres.dao.Theatre;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Activity to show all theatres on a page and to search a theatre with its name
 */

public class PCAllTheatresActivity extends PCBaseActivity implements View.OnClickListener,
        ViewRefreshListener, TheatersAdapter.RecycleViewItemClickListener, TextView.OnEditorActionListener {

    //--------------------------------------------------------------------------------------------//
    //                                UI COMPONENT IN ACTIVITY                                   //
    //--------------------------------------------------------------------------------------------//
    private ImageView clearBtn;
    private RecyclerView recyclerView;
    private EditText searchPcTextView;
    private ImageView searchIcon;
    private RelativeLayout rlInternetLayout;
    /**
     * The list object handed to every adapter; updateAdapter clears and refills this same
     * instance, so the activity and the adapter share one list.
     */
    private ArrayList<C> theaterList;
    /**
     * Replaced by a new instance on every updateAdapter call, which also discards any filter state
     * the previous adapter held; null only until the first such call.
     */
    private TheatersAdapter adapter;

    /**
     * 0.0 means no fix yet; if either value is 0.0 the request sends empty lat and lng.
     */
    private double latitude = 0.0, longitude = 0.0;
    LinearLayout llLocation, llnotification;
    private ProgressDialog dialog;

    LocationChecker locationChecker;
    View View_;
    private PCHeaderView header;
    /**
     * Set only when a logged-out user confirms the login dialog for a like, and cleared once
     * onNewIntent has sent that like.
     */
    boolean isLikedClicked;
    String cinemaIDLike;
    /**
     * Index into theaterList at the moment of the tap, used later to mark that row liked.
     */
    int positionLiked;
    /**
     * Copy of the last non-empty server result for the selected city, used to restore the full list when the search box
     * is emptied.
     */
    List<C> tt;
    PCTextView noDataFound;
    View LogoView;
    PCTextView tvSecond_text, tvFirst_text;
    ShimmerFrameLayout SF_Top, SF_Top_text, SF_center, SF_Bottom_text, SF_Bottom;
    LinearLayout llShimmer;
    RelativeLayout rl;
    Activity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_theatres);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Cinema_List_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
        Uri uri;
        Intent intent = getIntent();
        intent.getAction();
        uri = intent.getData();
        // Deep link path, e.g. "/theatres/chennai", splits to ["", "theatres", "chennai"], so
        // index 2 is the second segment. A path with fewer segments is ignored.
        if (uri != null) {
            String path = uri.getPath();
            String[] separated = path.split("/");
            if (separated.length > 2) {
                // The one path segment is written under both the city name and the city id keys,
                // so the header subtitle and the request's city parameter both come from it.
                PCApplication.getPreference().putString("selectedCityName", separated[2]);
                PCApplication.getPreference().putString("selectedCityId", separated[2]);
            }
        }
        // Order matters: setSearchFilter needs the EditText found in initViews, and getLocation
        // may start a load whose callbacks use the views found by the three init calls.
        initHeader();
        ShimmerViewFindID();
        initViews();
        setSearchFilter();
        getLocation();
    }

    public void ShimmerViewFindID() {
        llShimmer = findViewById(R.id.llShimmer);
        rl = findViewById(R.id.rl);
        LogoView = findViewById(R.id.LogoView);
        tvSecond_text = findViewById(R.id.tvSecond_text);
        tvFirst_text = findViewById(R.id.tvFirst_text);
        SF_Top = findViewById(R.id.SF_Top);
        SF_Top_text = findViewById(R.id.SF_Top_text);
        SF_center = findViewById(R.id.SF_center);
        SF_Bottom_text = findViewById(R.id.SF_Bottom_text);
        SF_Bottom = findViewById(R.id.SF_Bottom);
        Util.getData(tvSecond_text, null);
        Util.getData(tvFirst_text, tvSecond_text);
    }


    //  method to filter data from list
    private void setSearchFilter() {

        searchPcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                // Before the first updateAdapter the adapter is null, so typing then only toggles
                // the clear button.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // An empty box rebuilds the list from tt. If tt is still null, addAll throws
                // inside updateAdapter, which reports it to FlurryUtil after theaterList has
                // already been cleared.
                if (s.toString().length() == 0) {
                    updateAdapter(tt);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Setting the text fires the search watcher, so every resume also rebuilds the list from
        // tt and drops any earlier search.
        searchPcTextView.setText("");
        searchPcTextView.setHint(getResources().getString(R.string.search_fav_));

        // A shared flag forces a fresh unsearched load here; it is reset at once so later resumes
        // do not reload.
        if (PCApplication.isTheaterRefresh) {
            getTheatresDataFromApi("", false);
            PCApplication.isTheaterRefresh = false;
        }
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("ALL_THEATRE", true);
    }

    //  method to initialize header view
    private void initHeader() {
        llLocation = findViewById(R.id.llLocation);
        View_ = findViewById(R.id.View_);
        llnotification = findViewById(R.id.llnotification);
        llnotification.setVisibility(View.GONE);
        View_.setVisibility(View.VISIBLE);
        header = new PCHeaderView(PCAllTheatresActivity.this);
        Util.applyLetterSpacing(header.headerTitle, getString(R.string.all_theatres), PCConstants.LETTER_SPACING);
        header.headerSubtitle.setText(getCityName());
        header.headerSubtitle.setSelected(true);
        header.searchButton.setVisibility(View.GONE);
        header.navigationButton.setImageResource(R.drawable.back);
        header.locationButton.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        header.navigationButton.setOnClickListener(this);
    }

    //  method to init views like recycler view ,searchView
    private void initViews() {
        rlInternetLayout = findViewById(R.id.networkError);
        recyclerView = findViewById(R.id.allTheatresRecyclerView);
        searchPcTextView = findViewById(R.id.searchTextView);
        searchIcon = findViewById(R.id.searchIcon);
        clearBtn = findViewById(R.id.clearBtn);
        noDataFound = findViewById(R.id.no_data_found);
        searchPcTextView.setHint(getResources().getString(R.string.search_fav_));
        theaterList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // adapter is still null at this point; a real adapter is attached later by updateAdapter.
        recyclerView.setAdapter(adapter);
        searchPcTextView.setOnEditorActionListener(this);
        clearBtn.setOnClickListener(this);
    }


    //  method to get city name from preference
    private String getCityName() {
        SharePreference sharePreferenceUtil = new SharePreference(this);
        return sharePreferenceUtil.getString("selectedCityName");
    }

    //  method to get city id from preference
    private String getCityId() {
        SharePreference sharePreferenceUtil = new SharePreference(this);
        return sharePreferenceUtil.getString("selectedCityId");
    }

    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double latitude, double longitude, Location location) {
            try {
                // The ".##" pattern with US symbols keeps at most two decimals and always uses a
                // dot, so parseDouble can read the result on any device locale. For example,
                // 13.08268 becomes "13.08", then 13.08.
                DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                PCAllTheatresActivity.this.latitude = Double.parseDouble(df.format(latitude));
                PCAllTheatresActivity.this.longitude = Double.parseDouble(df.format(longitude));
                CleverTapAPIClass.Locationpush(context, location);
            } catch (Exception ignored) {
            }
            // Runs even if formatting failed, in which case the request goes out with whatever
            // coordinates were stored before, possibly 0.0.
            getTheatresDataFromApi("", false);
        }
    };

    private void getLocation() {
        locationChecker = new LocationChecker(this, onLocationUpdate);
        // With GPS off, the load happens at once without coordinates; otherwise it waits for
        // onLocationUpdate.
        if (locationChecker.isGPSTrackerEnable()) {
            locationChecker.getLocation();
        } else {
            getTheatresDataFromApi("", false);
        }
    }

    void getTheaterList(final String searchTerm, final boolean likeClick) {
        // A normal load covers the list with the shimmer and hides rl, while a like-triggered
        // reload keeps the list on screen.
        if (!likeClick) {
            llShimmer.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(PCAllTheatresActivity.this, R.anim.fade_in);
            LogoView.startAnimation(anim);
        }
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        if (latitude != 0.0 && longitude != 0.0) {
            param.put("lat", String.valueOf(latitude));
            param.put("lng", String.valueOf(longitude));
        } else {
            param.put("lat", "");
            param.put("lng", "");
        }
        String iserId = PCApplication.getPreference().getString("user_id");
        String cityId = PCApplication.getPreference().getString("selectedCityId");
        param.put("userid", iserId);
        param.put("city", cityId);
        param.put("searchtxt", searchTerm);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.Shimmer(llShimmer);
                rlInternetLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                rl.setVisibility(View.VISIBLE);
                try {
                    Gson gson = new Gson();
                    Theatre theatre = gson.fromJson(response, Theatre.class);
                    // Both the status text (case-insensitive "Success") and the numeric code must
                    // match; anything else goes to PCApiErrorHandler.
                    if (theatre.getStatus().equalsIgnoreCase("Success") && theatre.getCode() == PCConstants.SUCCESS_CODE) {
                        Data data = theatre.getData();
                        // A successful reply with a null or empty list leaves both the shown list
                        // and tt as they were.
                        if (data != null && data.getC() != null) {
                            if (data.getC().size() > 0) {
                                updateAdapter(data.getC());
                                // tt gets its own copy of an unsearched load, so later changes to
                                // theaterList and searched loads do not affect it.
                                if (searchTerm.trim().isEmpty()) {
                                    tt = new ArrayList<>();
                                    tt.addAll(data.getC());
                                }
                            }
                        }
                    } else {
                        Integer code = theatre.getCode();
                        String message = theatre.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, PCAllTheatresActivity.this,
                                dialog, rlInternetLayout, PCAllTheatresActivity.this, null, llShimmer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong),
                            context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError volleyError, int requestCode) {

                // With no networkResponse (no HTTP status, e.g. a timeout or no connectivity),
                // only the server error view is shown and no token refresh is tried.
                if (volleyError.networkResponse != null) {
                    int statusCode = volleyError.networkResponse.statusCode;
                    // refresh the session token and retry on unauthorized / forbidden
                    if (statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSuccess) {
                                if (isSuccess) {
                                    DialogClass.Shimmer(llShimmer);
                                    // The retry reuses the original search text and likeClick
                                    // flag, so it repeats exactly the request that was refused.
                                    getTheatresDataFromApi(searchTerm, likeClick);
                                } else {
                                    ErrorViewHandler.serverErrorDialog(volleyError, rlInternetLayout,
                                            context, null, PCAllTheatresActivity.this, dialog, llShimmer);
                                }
                            }
                        }, PCAllTheatresActivity.this.context);
                    } else {
                        ErrorViewHandler.serverErrorDialog(volleyError, rlInternetLayout,
                                context, null, PCAllTheatresActivity.this, dialog, llShimmer);
                    }
                } else {
                    ErrorViewHandler.serverErrorDialog(volleyError, rlInternetLayout,
                            context, null, PCAllTheatresActivity.this, dialog, llShimmer);
                }
                // Runs on every error path right away, without waiting for the token refresh
                // callback, so rl is shown again even while a retry is pending.
                DialogClass.Shimmer(llShimmer);
                rl.setVisibility(View.VISIBLE);
            }
        }, PCApi.ALL_THEATRES, param, 1, "gettheater", dialog, llShimmer, rl);
    }


    private void getTheatresDataFromApi(String searchTerm, boolean likeClick) {
        getTheaterList(searchTerm, likeClick);
    }

    /**
     * The new adapter receives theaterList twice and is built before the list is refilled; because
     * it holds the same list object, the clear and addAll below are what it displays. Callers pass
     * tt or server data, never theaterList itself, which clear would otherwise empty first.
     */
    private void updateAdapter(List<C> data) {
        try {
            adapter = new TheatersAdapter(this, theaterList, theaterList, this, recyclerView, noDataFound, latitude, longitude);
            theaterList.clear();
            theaterList.addAll(data);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            FlurryUtil.onError("exception", "update Theater adapter", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.locationBtn:
            case R.id.llLocation:
                startNewActivity();
                break;
            case R.id.navigationBtn:
                finish();
                break;
            case R.id.clearBtn:
                searchPcTextView.setText("");
                break;
            // Opens login tagged "theatreActivity" and finishes this screen rather than waiting
            // for a result.
            case R.id.btnLogin:
                Intent intent = new Intent(context, PCLoginActivity.class);
                intent.putExtra("activity_name", "theatreActivity");
                startActivity(intent);
                finish();
                break;
        }
    }

    //  method to start location activity to set new set new location and to get lat long of that location
    private void startNewActivity() {
        Intent locationIntent = new Intent(this, PCSelectCityActivity.class);
        locationIntent.putExtra("isFrom", 1);
        locationIntent.putExtra("isCalledFromTheatres", true);
        locationIntent.putExtra("changelocation", true);
        locationIntent.putExtra("title", getResources().getString(R.string.change_location));
        // Request code 3 is the value onActivityResult checks to apply a city change.
        this.startActivityForResult(locationIntent, 3);
    }

    //  method to hide keyboard
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.searchPcTextView.getWindowToken(), 0);
    }

    @Override
    public void onRefereshClick() {
        try {
            theaterList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            getTheatresDataFromApi(searchPcTextView.getText().toString(), false);
        } catch (Exception e) {
            FlurryUtil.onError("exception", "update Theater adapter", e);
        }
    }

    @Override
    public void onItemClick(C movieData) {

        Intent intent = new Intent(this, PCTheatreDetailActivity.class);
        intent.putExtra("cinemaID", movieData.getCId());
        intent.putExtra("cinemaName", movieData.getN());
        // Sends the two-decimal coordinates as text, "0.0" when no fix was stored.
        intent.putExtra("lat", String.valueOf(latitude));
        intent.putExtra("lng", String.valueOf(longitude));

        Bundle bundle = new Bundle();
        bundle.putString("cinemaID", movieData.getCId());
        bundle.putString("cinemaName", movieData.getN());
        FirebaseEvent.hitEvent(this, "ALL_THEATRE_SELECT", bundle);
        startActivity(intent);
    }

    @Override
    public void onDistanceClick(C cinemaInfo) {

        // Without both coordinates of the theatre there is nothing to navigate to, so the tap is
        // ignored.
        if (cinemaInfo.getLat() == null || cinemaInfo.getLong() == null)
            return;

        Uri gmmIntentUri = null;
        // With GPS on, a directions URL runs from the current position to the theatre; otherwise a
        // geo: URI both centres on and searches for the theatre's coordinates.
        if (locationChecker != null && locationChecker.isGPSTrackerEnable()) {
            String sourceLatitude = String.valueOf(locationChecker.getLocation().getLatitude());
            String sourceLongitude = String.valueOf(locationChecker.getLocation().getLongitude());
            gmmIntentUri = Uri.parse("http://maps.google.com/maps?" + "saddr=" + sourceLatitude + "," + sourceLongitude + "&daddr=" + cinemaInfo.getLat() + "," + cinemaInfo.getLong());
        } else {
            gmmIntentUri = Uri.parse("geo:" + cinemaInfo.getLat() + "," + cinemaInfo.getLong() + "?q=" + cinemaInfo.getLat() + "," + cinemaInfo.getLong());
        }
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limiting the intent to the Google Maps app means startActivity throws when the app is
        // missing, which the catch turns into an alert.
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            startActivity(mapIntent);
        } catch (Exception e) {
            DialogClass.alertDialog(this, "Unable to open Google Maps Application");
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // complete a like that was postponed until the user logged in
        if (PCApplication.getPreference().getBoolean("is_login") && isLikedClicked) {
            if (cinemaIDLike != null && !cinemaIDLike.equals("")) {
                try {

                    theatreLike(cinemaIDLike, "true");
                    theaterList.get(positionLiked).setL("true");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    isLikedClicked = false;
                    cinemaIDLike = "";
                } catch (Exception e) {
                    FlurryUtil.onError("exception", "update Theater adapter", e);
                }
            }
        }
    }

    @Override
    public void onLikeClick(final String cinemaId, final boolean like, final int position) {
        if (PCApplication.getPreference().getBoolean("is_login")) {
            isLikedClicked = false;
            // Logged-in users like at once; the boolean becomes the string "true" or "false".
            theatreLike(cinemaId, like + "");
        } else {
            PCOkCancelDialog dialogClass = null;
            dialogClass = new PCOkCancelDialog(context, getString(R.string.contnue_with_login),
                    context.getString(R.string.okl), context.getString(R.string.cancel),
                    new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                            // Parks the like until login, where onNewIntent picks it up;
                            // cancelling the dialog parks nothing.
                            isLikedClicked = true;
                            cinemaIDLike = cinemaId;
                            positionLiked = position;
                            Intent intent = new Intent(PCAllTheatresActivity.this, PCLoginActivity.class);
                            intent.putExtra("activity_name", "theatreActivity");
                            startActivity(intent);
                        }
                    }, new OnNegativeButtonClick() {
                @Override
                public void onPressed() {
                }
            });

            dialogClass.show();
        }
    }

    private void theatreLike(String cinemaIDLike, String s) {
        // Sends the theatre id, the THEATER type value and the "true"/"false" string to
        // CommonLike; the list row itself is not changed here.
        CommonLike.updateLikeDislike(this, cinemaIDLike, Type.THEATER.value, s);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled and queries the server with the typed text;
        // other actions return false so the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                hideKeyBoard();
                String query = textView.getText().toString();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getTheatresDataFromApi(query, false);
                return true;
            } catch (Exception e) {
                FlurryUtil.onError("exception", "update Theater adapter", e);
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a city change from startNewActivity gets here.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            try {
                header.headerSubtitle.setText(getCityName());
                // A single space rather than an empty string, so the watcher does not restore tt
                // here; it shows the clear button and filters the current adapter by " ".
                searchPcTextView.setText(" ");
                searchPcTextView.setHint(getResources().getString(R.string.search_fav_));
                Pvrlog.write("==Theater list=onactvity=", theaterList.toString());
                theaterList.clear();
                // tt becomes an empty list instead of null, so the empty-box restore before the
                // new load returns shows an empty list rather than throwing.
                tt = new ArrayList<>();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                PCApplication.isLandingRefresh = true;
                // Reloads via a fresh LocationChecker, so the new city is fetched with new
                // coordinates when GPS is on. onResume runs after this and empties the search box
                // again.
                getLocation();
            } catch (Exception e) {
                FlurryUtil.onError("exception", "update Theater adapter", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the same event name as onResume, here with the timed flag set to false.
        FlurryAgent.logEvent("ALL_THEATRE", false);

    }
}
