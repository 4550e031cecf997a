/*
 * Shows a searchable list of cinemas for the city stored in preferences, ordered by whatever the
 * server returns for the device's rounded coordinates. Creating the view resolves location
 * permission and position first; every path then ends in getTheaterList, which posts the query and
 * hands a successful result to updateAdapter, which refills the static theaterList behind a fresh
 * TheatersAdapter. Typing filters the loaded rows locally, while the keyboard search action asks
 * the server again with searchtxt. Returning from city selection, a refresh tap, a permission
 * answer or the isTheaterRefresh flag each trigger a new fetch. Row callbacks open the detail
 * screen, a maps app, or send a like, asking the user to log in first when needed.
 */
package com.brabera.ui.theatres.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.welmetix.welmetix.WelmeTixApi;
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
import com.brabera.ui.location.activity.PCSelectCityActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the adapter's row listener, the search field's editor listener, the clear button's
 * click listener and the refresh target passed to the error handlers.
 */
public class PCAllTheatresFragment extends Fragment implements View.OnClickListener, ViewRefreshListener,
        TheatersAdapter.RecycleViewItemClickListener, TextView.OnEditorActionListener {
    /**
     * Static, so every instance shares it; initViews replaces it with a new empty list each time a
     * view is created, and updateAdapter refills it in place.
     */
    public static ArrayList<C> theaterList;
    /**
     * Unfiltered copy of the last successful fetch made without a search term; null until one
     * arrives, and used to restore the list when the search field is emptied.
     */
    List<C> allTheatres;
    RelativeLayout contentLayout;
    View LogoView;
    LinearLayout llShimmer;
    PCTextView tvFirst_text, tvSecond_text, noDataFound;
    ShimmerFrameLayout SF_Top, SF_Top_text, SF_center, SF_Bottom_text, SF_Bottom;
    private ImageView clearBtn;
    private RelativeLayout rlInternetLayout;
    private RecyclerView recyclerView;
    private TheatersAdapter adapter;
    private EditText searchPcTextView;
    private ImageView searchIcon;
    private ProgressDialog dialog;
    private PCHeaderView header;
    Activity context;
    LocationChecker locationChecker;
    boolean isLikedClicked;
    String cinemaIDLike;
    int positionLiked;
    /**
     * 0.0 in either coordinate means no position yet, and getTheaterList then sends both as empty
     * strings.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Must match the case 900 in onRequestPermissionsResult, which is where the fragment-level
     * requestPermissions result comes back.
     */
    int permsRequestCode = 900;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned again because the fragment can be attached to a new activity between onCreate
        // and onCreateView.
        context = getActivity();
        View view;

        view = inflater.inflate(R.layout.activity_all_theatres, null);
        GoogleAnalyitics.setGoogleAnalyticsScreen(context, GoogleAnalyitics.Cinema_List_Screen);
        NotifyVisitorEvent.showInAppNoti(context);

        ShimmerViewFindID(view);


        // initViews must run before setSearchFilter, which attaches to searchPcTextView, and
        // getLocation comes last because it may start a fetch that writes to these views.
        initViews(view);
        setSearchFilter();
        getLocation();
        return view;
    }


    public void ShimmerViewFindID(View view) {
        llShimmer = (LinearLayout) view.findViewById(R.id.llShimmer);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl);

        LogoView = view.findViewById(R.id.LogoView);
        tvSecond_text = (PCTextView) view.findViewById(R.id.tvSecond_text);
        tvFirst_text = (PCTextView) view.findViewById(R.id.tvFirst_text);

        SF_Top = (ShimmerFrameLayout) view.findViewById(R.id.SF_Top);
        SF_Top_text = (ShimmerFrameLayout) view.findViewById(R.id.SF_Top_text);
        SF_center = (ShimmerFrameLayout) view.findViewById(R.id.SF_center);
        SF_Bottom_text = (ShimmerFrameLayout) view.findViewById(R.id.SF_Bottom_text);
        SF_Bottom = (ShimmerFrameLayout) view.findViewById(R.id.SF_Bottom);


        Util.getData(tvSecond_text, null);
        Util.getData(tvFirst_text, tvSecond_text);
    }

    /**
     * set filter to search edit text
     */
    private void setSearchFilter() {

        // Two search modes exist: this watcher filters only the rows already loaded, while
        // onEditorAction sends the text to the server.
        searchPcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                // adapter is null until the first successful fetch, so text typed before then
                // filters nothing.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // An empty field rebuilds the adapter from allTheatres, so rows dropped by a
                // server-side search come back without another request.
                if (s.toString().length() == 0) {
                    updateAdapter(allTheatres);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the field also fires the watcher above, which hides clearBtn and restores the
        // full list.
        searchPcTextView.setText("");
        searchPcTextView.setHint(getResources().getString(R.string.search_fav_));
        // The flag is cleared right after the request starts, so one set flag yields one refetch.
        if (PCApplication.isTheaterRefresh) {
            getTheatresDataFromApi("",false);
            PCApplication.isTheaterRefresh = false;
        }
    }

    private void initViews(View view) {
        rlInternetLayout = (RelativeLayout) view.findViewById(R.id.networkError);
        recyclerView = (RecyclerView) view.findViewById(R.id.allTheatresRecyclerView);
        searchPcTextView = (EditText) view.findViewById(R.id.searchTextView);
        searchIcon = (ImageView) view.findViewById(R.id.searchIcon);
        clearBtn = (ImageView) view.findViewById(R.id.clearBtn);
        noDataFound = (PCTextView) view.findViewById(R.id.no_data_found);
        searchPcTextView.setHint(getResources().getString(R.string.search_fav_));
        theaterList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // adapter is still null on first creation; updateAdapter installs a real one once data
        // arrives.
        recyclerView.setAdapter(adapter);
        searchPcTextView.setOnEditorActionListener(this);
        clearBtn.setOnClickListener(this);

    }

    /**
     * @return get city name from shared prferences
     */
    private String getCityName() {
        SharePreference sharePreference = new SharePreference(context);
        return sharePreference.getString("selectedCityName");

    }

    /**
     * @return get city id
     */
    private String getCityId() {
        SharePreference sharePreference = new SharePreference(context);
        return sharePreference.getString("selectedCityId");

    }

    /**
     * Rounds each coordinate to at most two decimals before storing it, e.g. 12.9716 is formatted
     * as "12.97" and parsed back to 12.97. The US symbols keep a dot as the separator so
     * parseDouble accepts the text under any locale. If formatting or the push throws, the
     * coordinates keep their previous values, and the fetch still runs.
     */
    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double lat, double lon, Location location) {
            try {
                NumberFormat formatter = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                latitude = Double.parseDouble(formatter.format(lat));
                longitude = Double.parseDouble(formatter.format(lon));
                CleverTapAPIClass.Locationpush(context, location);
            } catch (Exception e) {
            }
            getTheatresDataFromApi("",false);
        }
    };


    /**
     * With GPS on and permission held, the fetch happens later through onLocationUpdate; with GPS
     * off and permission held, it fetches at once without fresh coordinates. If permission is
     * missing in either case, nothing is fetched until onRequestPermissionsResult runs.
     */
    private void getLocation() {
        locationChecker = new LocationChecker(context, onLocationUpdate);
        if (locationChecker.isGPSTrackerEnable()) {
            System.out.println("checkSelfPermission(context---->" + ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION));
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permsRequestCode);
            } else {
                locationChecker.getLocation();
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permsRequestCode);
            } else {
                getTheatresDataFromApi("",false);

            }

        }
    }

    /**
     * When b is true, the shimmer is not shown and the list stays visible. searchTerm is sent as
     * searchtxt, and carried to the retry after a token refresh.
     */
    void getTheaterList(String searchTerm, boolean b) {

        // When b is false, the shimmer placeholder replaces the content until a response or error
        // arrives.
        if (!b) {
            llShimmer.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }


        String url = PCApi.ALL_THEATRES;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

        // Both coordinates must be non-zero to be sent; a position with exactly 0.0 in either one
        // is treated as unknown and both go out blank.
        if (latitude != 0.0 && longitude != 0.0) {
            params.put("lat", String.valueOf(latitude));
            params.put("lng", String.valueOf(longitude));

        } else {
            params.put("lat", "");
            params.put("lng", "");

        }
        String user_id = PCApplication.getPreference().getString("user_id");
        // Reads the city from PCApplication's shared preference rather than through getCityId.
        String cityId = PCApplication.getPreference().getString("selectedCityId");
        params.put("userid", user_id);
        params.put("city", cityId);
        params.put("searchtxt", searchTerm);


        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int what) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                // The result is shown in recyclerView; contentLayout stays hidden after every
                // response.
                DialogClass.Shimmer(llShimmer);
                rlInternetLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);


                try {
                    Gson gson = new Gson();
                    Theatre theaterData = gson.fromJson(response, Theatre.class);
                    // Both checks must pass: a "success" status in any letter case with a code
                    // other than SUCCESS_CODE still goes to the error handler.
                    if (theaterData.getStatus().equalsIgnoreCase("Success") && theaterData.getCode() == PCConstants.SUCCESS_CODE) {
                        Data data = theaterData.getData();
                        // A successful but empty result leaves the adapter and theaterList
                        // unchanged, so the previous rows remain on screen.
                        if (data != null && data.getC() != null && data.getC().size() > 0) {
                            updateAdapter(data.getC());
                            // A separate copy of an unsearched load is kept, so later clear calls
                            // on theaterList never empty the unfiltered list used to reset the search.
                            if (searchTerm.trim().isEmpty()) {
                                allTheatres = new ArrayList<C>();
                                allTheatres.addAll(data.getC());
                            }
                        }
                    } else {
                        PCApiErrorHandler.handleErrorMessage(theaterData.getCode(), theaterData.getMessage(), context, dialog, rlInternetLayout, PCAllTheatresFragment.this, null, llShimmer);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError volleyError, int requestCode) {
                // Only 401 or 403 responses trigger a token refresh; after a good refresh the same
                // searchTerm and b are retried, so a failed search retries as a search.
                if (volleyError.networkResponse != null && (volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || volleyError.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean status) {
                            if (status) {
                                DialogClass.Shimmer(llShimmer);
                                getTheatresDataFromApi(searchTerm, b);
                            } else {
                                ErrorViewHandler.serverErrorDialog(volleyError, rlInternetLayout, context, null, PCAllTheatresFragment.this, dialog, llShimmer);
                            }
                        }
                    }, context);


                } else {
                    ErrorViewHandler.serverErrorDialog(volleyError, rlInternetLayout, context, null, PCAllTheatresFragment.this, dialog, llShimmer);

                }
                // Runs straight after the branch above, without waiting for the token callback, so
                // the shimmer is dismissed and the content hidden even while a retry is pending.
                DialogClass.Shimmer(llShimmer);
                contentLayout.setVisibility(View.GONE);

            }
        }, url, params, 1, "gettheater", dialog, llShimmer, null);
    }

    private void getTheatresDataFromApi(String searchTerm, boolean b) {
        getTheaterList(searchTerm, b);
    }

    /**
     * @param list update theater adapter
     */
    private void updateAdapter(List<C> list) {

        try {
            // A new adapter is built on every update, replacing any filter state held by the
            // previous one.
            adapter = new TheatersAdapter(context, theaterList, theaterList, PCAllTheatresFragment.this, recyclerView, noDataFound, latitude, longitude);
            theaterList.clear();
            theaterList.addAll(list);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            FlurryUtil.onError("exception", "update Theater adapter", e);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLocation:
            case R.id.locationBtn:
                startNewActivity();
                break;
            // clearBtn is the only view in this file given this listener; emptying the text lets
            // the watcher restore the full list.
            case R.id.clearBtn:
                searchPcTextView.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * start a new activity for select city
     */
    private void startNewActivity() {
        Intent intent = new Intent(context, PCSelectCityActivity.class);
        intent.putExtra("isFrom", 1);
        intent.putExtra("isCalledFromTheatres", true);
        intent.putExtra("changelocation", true);
        intent.putExtra("title", getResources().getString(R.string.change_location));
        // Request code 3 is the one onActivityResult checks to reload after a city change.
        startActivityForResult(intent, 3);

    }

    /**
     * method to hide key boadr
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the keyboard opened for that field is the one
        // closed.
        imm.hideSoftInputFromWindow(searchPcTextView.getWindowToken(), 0);
    }

    @Override
    public void onRefereshClick() {
        try {
            // Empties the shared list before refetching, and keeps the current search text so a
            // retry repeats the same server search.
            theaterList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getTheatresDataFromApi(searchPcTextView.getText().toString(),false);
        } catch (Exception e) {
            FlurryUtil.onError("exception", "update Theater adapter", e);
        }
    }

    /**
     * move the theatre detail activity
     *
     * @param cinemaInfo
     */
    @Override
    public void onItemClick(C cinemaInfo) {
        // Coordinates are passed as strings, so an unknown position arrives as "0.0".
        Intent intent = new Intent(
                context, PCTheatreDetailActivity.class);
        intent.putExtra("cinemaID", cinemaInfo.getCId());
        intent.putExtra("cinemaName", cinemaInfo.getN());
        intent.putExtra("lat", String.valueOf(latitude));
        intent.putExtra("lng", String.valueOf(longitude));
        //firebase impression
        Bundle bundle = new Bundle();
        bundle.putString("cinemaID", cinemaInfo.getCId());
        bundle.putString("cinemaName", cinemaInfo.getN());
        FirebaseEvent.hitEvent(context, "ALL_THEATRE_SELECT", bundle);
        startActivity(intent);

    }


    @Override
    public void onDistanceClick(C cinemaInfo) {
        // Falls back to a geo URI pinned on the cinema, e.g. lat "19.07" and long "72.87" give
        // "geo:19.07,72.87?q=19.07,72.87"; it is only used after the null check below.
        String map = "geo:" + (cinemaInfo.getLat() + "," + cinemaInfo.getLong() + "?q=" + cinemaInfo.getLat() + "," + cinemaInfo.getLong());
        if (cinemaInfo.getLat() != null && cinemaInfo.getLong() != null) {
            // With GPS on, a directions URL from the stored rounded position to the cinema
            // replaces the pin.
            if (locationChecker != null && locationChecker.isGPSTrackerEnable()) {
                map = "http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + cinemaInfo.getLat() + "," + cinemaInfo.getLong();
            }
            Uri uri = Uri.parse(map);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // Limits the intent to the Google Maps app; if it is not installed, startActivity
            // throws and the alert below is shown. Nothing happens when either cinema coordinate
            // is null.
            intent.setPackage("com.google.android.apps.maps");
            try {
                startActivity(intent);

            } catch (Exception e) {
                DialogClass.alertDialog(context, "Unable to open Google Maps Application");
            }

        }

    }

    @Override
    public void onLikeClick(String cinemaId, boolean isLike, int position) {
        // A logged-in user's like is sent at once, with the boolean sent as the text "true" or
        // "false".
        if (PCApplication.getPreference().getBoolean("is_login")) {
            isLikedClicked = false;
            theatreLike(cinemaId, isLike + "");
        } else {
            new PCOkCancelDialog(context, getString(R.string.contnue_with_login), context.getString(R.string.okl), context.getString(R.string.cancel), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                    // A guest who confirms has the cinema id and row position stored in fields
                    // before the login screen opens; cancelling stores nothing.
                    isLikedClicked = true;
                    cinemaIDLike = cinemaId;
                    positionLiked = position;
                    Intent intent = new Intent(context, PCLoginActivity.class);
                    intent.putExtra("activity_name", "theatreActivity");
                    startActivity(intent);
                }
            }, new OnNegativeButtonClick() {
                @Override
                public void onPressed() {
                }
            }).show();
        }

    }


    private void theatreLike(String cinemaId, String isLike) {
        CommonLike.updateLikeDislike(context, cinemaId, Type.THEATER.value, isLike);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME search action is consumed; other actions return false so the system handles
        // them.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                hideKeyBoard();
                String searchText = v.getText().toString();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Sends the typed text to the server, unlike the watcher, which filters locally;
                // the result replaces the rows and allTheatres is not overwritten, since the term
                // is not blank.
                getTheatresDataFromApi(searchText,false);
                handled = true;
            } catch (Exception e) {
                FlurryUtil.onError("exception", "update Theater adapter", e);
            }
        }
        return handled;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker started with request code 3 reloads the
        // list.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            try {
                // Sets a single space, which the watcher treats as non-empty, so clearBtn shows
                // and the local filter runs instead of the full-list reset.
                searchPcTextView.setText(" ");
                searchPcTextView.setHint(getResources().getString(R.string.search_fav_));
                Pvrlog.write("==Theater list=onactvity=", theaterList.toString());
                theaterList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Sets the application-wide flag, so the landing screen also refreshes for the new
                // city.
                PCApplication.isLandingRefresh = true;
                // Re-runs the permission and location flow, which ends in a fresh fetch for the
                // newly stored city.
                getLocation();
            } catch (Exception e) {
                e.printStackTrace();
                FlurryUtil.onError("exception", "update Theater adapter", e);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 900: {
                // Exactly one granted result is required; after fetchGeofence runs, getLocation is
                // called again, and now that permission is held it either reads the position or
                // fetches directly.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    WelmeTixApi.getInstance(context).fetchGeofence();
                    getLocation();
                } else {
                    // an interrupted request delivers no results
                    System.out.println("WelmeTixApi--->" + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : ""));
                    // A denial still loads the list, with lat and lng sent blank unless a position
                    // was stored earlier.
                    getTheatresDataFromApi("",false);
                }
                break;
            }
        }
    }
}
