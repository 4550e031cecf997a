/*
 * Loads C items from the ALL_THEATRES request, shows them through PcTheaterListAdapter with a
 * search-box filter, and opens FacebookCheckInActivity for the one the user picks. onCreate builds
 * the header and the list, then asks LocationChecker for a position. The OnLocationUpdate callback
 * rounds the coordinates and fetches; when GPS is off, the fetch runs at once instead. A
 * successful response refills theaterList in place and applies the typed filter again.
 * Unauthorized or forbidden replies get a new auth token and repeat the request, while other
 * failures go to the shared error handlers, which are given this activity as the
 * ViewRefreshListener for reloading.
 */
package com.brabera.ui.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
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
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.theatres.dao.C;
import com.brabera.ui.theatres.dao.Data;
import com.brabera.ui.theatres.dao.M;
import com.brabera.ui.theatres.dao.Theatre;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.LocationChecker;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class SelectCinemaActivity extends PCBaseActivity implements PcTheaterListAdapter.TheaterClick, ViewRefreshListener {

    /**
     * The same list object is handed to the adapter, so updateAdapter changes it in place rather
     * than replacing it.
     */
    private ArrayList<C> theaterList = new ArrayList<>();

    EditText searchPcTextView;
    private PcTheaterListAdapter theaterAdapter;

    private RelativeLayout rlInternetLayout;
    private PCHeaderView header;
    ListView cinemaList;
    private static String defaultLocationId = "100510213402466";
    private ProgressDialog dialog;
    /**
     * Zero means no position yet; getTheaterList then sends empty lat and lng.
     */
    private double latitude = 0.0, longitude = 0.0;
    private ImageView clearBtn;
    Activity context = this;
    PCTextView noDataFound, txtTitle;
    ImageView btnBack;
    String cinemaName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHeader and init must run before getLocation, since the location callback ends in
        // updateAdapter, which uses theaterAdapter and searchPcTextView; allClickListeners also
        // needs the views found in init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cinema);
        initHeader();
        init();
        getLocation();
        allClickListeners();
    }

    private void initHeader() {
        txtTitle = (PCTextView) findViewById(R.id.title);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        Util.applyLetterSpacing(txtTitle, getString(R.string.facebook_check_in), PCConstants.LETTER_SPACING);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void init() {
        noDataFound = (PCTextView) findViewById(R.id.no_data_found);
        cinemaList = (ListView) findViewById(R.id.theaterList);
        // The adapter receives noDataFound so its filter can show or hide it.
        theaterAdapter = new PcTheaterListAdapter(this, R.layout.select_city_item, theaterList, this, noDataFound);
        cinemaList.setAdapter(theaterAdapter);

        searchPcTextView = (EditText) findViewById(R.id.searchTextView);
        clearBtn = (ImageView) findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the TextWatcher, which filters with "" and so lists
                // every item again.
                searchPcTextView.setText("");
            }
        });
        cinemaList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchPcTextView.getWindowToken(), 0);
                // Returning false leaves the touch to the ListView, so scrolling and row clicks
                // still work after the keyboard is hidden.
                return false;
            }
        });
    }

    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double latitude, double longitude, Location location) {
            // Rounds to two decimals: 12.34567 formats as "12.35" and parses back to 12.35.
            // Locale.US fixes the decimal separator as a point, so parseDouble never meets a comma
            // in other locales.
            SelectCinemaActivity.this.latitude = Double.parseDouble(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(latitude));
            SelectCinemaActivity.this.longitude = Double.parseDouble(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(longitude));
            // Each location update starts a new request.
            getTheatresDataFromApi();
            CleverTapAPIClass.Locationpush(context, location);
        }
    };
    private ArrayList<M> moviList = new ArrayList<>();

    @Override
    public void onItemClick(C item) {
        // putParcelableArrayListExtra needs an ArrayList, so the cast requires getM() to return
        // one.
        moviList = (ArrayList<M>) item.getM();
        cinemaName = item.getN();
        Intent intent = new Intent(this, FacebookCheckInActivity.class);
        intent.putParcelableArrayListExtra("cinemalist", moviList);
        intent.putExtra("cinemaName", cinemaName);
        startActivity(intent);
    }

    void getTheaterList() {
        // A new progress dialog is created on every call, so a retry dismisses the previous one
        // before calling again.
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        ConcurrentHashMap<String, String> parm = new ConcurrentHashMap<>();
        // Both coordinates must be non-zero; if either is zero, both are sent as empty strings.
        if (latitude != 0.0 && longitude != 0.0) {
            parm.put("lat", String.valueOf(latitude));
            parm.put("lng", String.valueOf(longitude));
        }
        else {
            parm.put("lat", "");
            parm.put("lng", "");
        }

        // user_id and selectedCityId are read from the app's preference store and sent as userid
        // and city.
        String userID = PCApplication.getPreference().getString("user_id");
        String cityID = PCApplication.getPreference().getString("selectedCityId");

        parm.put("userid", userID);
        parm.put("city", cityID);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int reqId) {

            }

            @Override
            public void requestCompleted(String response, int reqId) {
                DialogClass.dismissDialog(dialog);
                Gson gson = new Gson();
                try {
                    Theatre theatre = gson.fromJson(response, Theatre.class);
                    // Success needs the status "Success", in any letter case, together with the
                    // success code; a successful reply with no items leaves the list as it was.
                    if (theatre.getStatus().equalsIgnoreCase("Success")
                            && theatre.getCode() == PCConstants.SUCCESS_CODE) {
                        Data theatreData = theatre.getData();
                        if (theatreData != null && theatreData.getC() != null && theatreData.getC().size() > 0) {
                            updateAdapter(theatreData.getC());
                        }
                    }
                    else {
                        Integer code = theatre.getCode();
                        String message = theatre.getMessage();
                        // Other error codes and their messages go to PCApiErrorHandler, with this
                        // activity as the refresh listener.
                        PCApiErrorHandler.handleErrorMessage(code, message, SelectCinemaActivity.this, dialog, rlInternetLayout, SelectCinemaActivity.this, null);
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int reqId) {
                NetworkResponse networkResponse = error.networkResponse;
                // A null networkResponse, as when no response arrived, skips the token path and
                // goes straight to the error dialog.
                if (networkResponse != null && (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess) {
                                // The dialog is dismissed first because the retry creates a new
                                // one.
                                DialogClass.dismissDialog(dialog);
                                getTheatresDataFromApi();
                            }
                            else {
                                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, SelectCinemaActivity.this, dialog);
                            }
                        }
                    }, context);
                }
                else {
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, SelectCinemaActivity.this, dialog);
                }
            }
        }, PCApi.ALL_THEATRES, parm, 1, "gettheater", dialog);
    }

    /**
     * Both the location path and every retry reach the request through here.
     */
    private void getTheatresDataFromApi() {
        getTheaterList();
    }

    private String getCityId() {
        SharePreference sharePreference = new SharePreference(this);
        return sharePreference.getString("selectedCityId");
    }

    /**
     * Called through the ViewRefreshListener handed to the error handlers, and reloads the list.
     */
    @Override
    public void onRefereshClick() {
        getTheatresDataFromApi();
    }

    private void updateAdapter(List<C> items) {
        // Updated in place so the adapter, which holds this same list, sees the change. The typed
        // filter is run again, as the adapter shows the list of its last filter.
        theaterList.clear();
        theaterList.addAll(items);
        theaterAdapter.notifyDataSetChanged();
        theaterAdapter.getFilter().filter(searchPcTextView.getText().toString().trim());
    }

    private void getLocation() {
        LocationChecker locationChecker = new LocationChecker(context, onLocationUpdate);
        // With GPS off, the list loads at once with empty coordinates.
        if (locationChecker.isGPSTrackerEnable()) {
            locationChecker.getLocation();
        }
        else {
            getTheatresDataFromApi();
        }
    }

    /**
     * all ClickListeners are defined here
     */
    private void allClickListeners() {
        searchPcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // INVISIBLE hides the clear button while keeping its space in the layout.
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
                else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                // Leading and trailing spaces are dropped, so "  abc " filters as "abc"; each
                // keystroke starts a new filter run.
                String text = s.toString().trim();
                theaterAdapter.getFilter().filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Asks the keyboard to open for the search field once the listeners are set.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchPcTextView, InputMethodManager.SHOW_IMPLICIT);
    }
}
