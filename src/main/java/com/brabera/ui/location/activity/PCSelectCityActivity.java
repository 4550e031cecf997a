/*
 * Lets the user pick a city. On start it may take a GPS fix rounded to two decimals, posts it to
 * the city-list API and shows the returned cities in a searchable two-column grid. Tapping a city
 * either opens a bottom sheet of its sub-cities or posts the choice to the save-city API,
 * alongside a separate call that stores per-city feature flags. A successful save writes the city
 * into shared preferences, then either returns RESULT_OK or launches the screen named in the
 * intent, and finishes. Latitude, longitude, the progress dialog and the adapter lists are shared
 * fields read by the location callback, the network callbacks and the search watcher.
 */
package com.brabera.ui.location.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.location.adapter.CityAdapter;
import com.brabera.ui.location.dao.City;
import com.brabera.ui.location.dao.CityData;
import com.brabera.ui.location.dao.Data;
import com.brabera.ui.location.dao.ListCity;
import com.brabera.ui.location.dao.SaveCityResponse;
import com.brabera.ui.login.utilites.ActivityCallBack;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the city adapter's click listener, the retry target for error views, the
 * click handler for the enable-location text and the VolleyInterface for the city-list request
 * sent by getCitiesHit.
 */
public class PCSelectCityActivity extends PCBaseActivity implements CityAdapter.RecycleViewItemClickListener, ViewRefreshListener, View.OnClickListener, VolleyInterface {
    /**
     * Holds the list the adapter currently shows; updateAdapter replaces it with the list from
     * each successful response.
     */
    private ArrayList dataList;
    private CityAdapter cityAdapter;
    private RecyclerView selectCityRecyclerView;
    PCTextView noDataFound;
    private EditText searchPcTextView;
    RelativeLayout errorLayout;
    /**
     * Stays 0 unless the intent carries an isFrom extra; getUrl treats the value 1 like the
     * change-location title and adds coordinates.
     */
    private int isFrom = 0;
    /**
     * Held as an Activity so callbacks can call setResult and finish on it directly.
     */
    Activity context = this;
    /**
     * When true, a successful save returns RESULT_OK to the caller instead of launching the
     * activity named by activityName.
     */
    boolean changeLocation;
    private PCTextView enableLocationTextView;
    /**
     * A separate copy of the response list, so the adapter's search filter can always work from
     * the full set of cities.
     */
    private ArrayList otList;
    /**
     * Shared progress dialog: getCitiesHit replaces it, and the save-city and splash-text requests
     * receive whichever instance is current.
     */
    private ProgressDialog dialog;
    private String title;
    private boolean isCalledFromAllTheatres, isCalledFromFnb;
    private boolean isCalledFromMovieAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcselect_city);
        NotifyVisitorEvent.showInAppNoti(this.context);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Change_Location_Screen);
        // Each extra is read only when present, so absent extras leave the field defaults (0,
        // false, null or the empty string) in place.
        if (getIntent().hasExtra("ticket_booking_details"))
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (getIntent().hasExtra("title"))
            title = getIntent().getStringExtra("title");
        if (getIntent().hasExtra("isFrom"))
            isFrom = getIntent().getIntExtra("isFrom", -1);
        if (getIntent().hasExtra("changelocation"))
            changeLocation = getIntent().getBooleanExtra("changelocation", false);
        if (getIntent().hasExtra("activity_name"))
            activityName = getIntent().getStringExtra("activity_name");
        if (getIntent().hasExtra("isCalledFromTheatres"))
            isCalledFromAllTheatres = getIntent().getBooleanExtra("isCalledFromTheatres", false);
        if (getIntent().hasExtra("isCalledFromFnB"))
            isCalledFromFnb = getIntent().getBooleanExtra("isCalledFromFnB", false);
        if (getIntent().hasExtra("isCalledFromMovieAlert"))
            isCalledFromMovieAlert = getIntent().getBooleanExtra("isCalledFromMovieAlert", false);
        if (getIntent().hasExtra("alertCity"))
            alertCity = getIntent().getStringExtra("alertCity");
        // Order matters: initViews must run before allClickListeners and getLocation, because both
        // use views that initViews looks up.
        initHeader();
        initViews();
        allClickListeners();
        getLocation();
    }

    private CommonToolBar1 header;

    private void initHeader() {
        header = new CommonToolBar1(this);
        // Without a title extra the toolbar keeps whatever title CommonToolBar1 sets by default.
        if (title != null) {
            Util.applyLetterSpacing(header.title, title, PCConstants.LETTER_SPACING);
        }
        header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        noDataFound = findViewById(R.id.no_data_found);
        errorLayout = findViewById(R.id.erroLayout);
        searchPcTextView = findViewById(R.id.searchTextView);
        clearBtn = findViewById(R.id.clearBtn);

        // This second lookup replaces the first, so clearBtn ends up as the currentLoc view: that
        // view clears the search text and is the one the search watcher shows or hides.
        clearBtn = findViewById(R.id.currentLoc);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPcTextView.setText("");
            }
        });

        selectCityRecyclerView = findViewById(R.id.selectCityRecyclerView);
        // Two columns, scrolling vertically.
        GridLayoutManager recycleViewGridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        selectCityRecyclerView.setLayoutManager(recycleViewGridLayoutManager);
        selectCityRecyclerView.setHasFixedSize(true);
        enableLocationTextView = findViewById(R.id.enableLocationTextView);
        Util.applyLetterSpacing(enableLocationTextView, context.getString(R.string.enable_location), PCConstants.LETTER_SPACING);
        enableLocationTextView.setOnClickListener(this);
        dataList = new ArrayList();
        otList = new ArrayList();

        // When the screen is opened as the plain select-city picker, the enable-location prompt is
        // hidden from the start.
        if (title != null && title.equalsIgnoreCase(getResources().getString(R.string.select_city))) {
            enableLocationTextView.setVisibility(View.GONE);
        }

    }

    LocationChecker locationChecker;

    PaymentIntentData paymentIntentData = null;
    String activityName = "";
    String alertCity = "";

    /**
     * With GPS enabled and fine-location permission granted, the list is requested later from
     * onLocationUpdate; in every other case it is requested at once with the coordinates still at
     * 0.
     */
    private void getLocation() {
        locationChecker = new LocationChecker(context, onLocationUpdate);
        System.out.println("locationChecker.isGPSTrackerEnable()--" + locationChecker.isGPSTrackerEnable());
        if (locationChecker.isGPSTrackerEnable()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                locationChecker.getLocation();
            } else {
                getCitiesHit();
            }
        } else {
            getCitiesHit();
        }
        // The prompt is shown only while GPS is off; tapping it runs onClick, which either retries
        // the location or opens the settings alert.
        enableLocationTextView.setVisibility(locationChecker == null || !locationChecker.isGPSTrackerEnable() ? View.VISIBLE : View.GONE);

    }

    /**
     * Both stay 0 until a location update arrives; getUrl reads a 0 in either one as having no
     * fix.
     */
    private double latitude;
    private double longitude;

    /**
     * Returns the stored city id with a leading slash, ready to append to a URL path, e.g. a
     * stored "42" gives "/42"; an empty value is returned unchanged.
     */
    private String getCityId() {
        SharePreference sharePreference = new SharePreference(this);
        String cityId = sharePreference.getString("selectedCityId");
        if (!TextUtils.isEmpty(cityId)) {
            cityId = "/".concat(cityId);
        }
        return cityId;
    }


    private ImageView clearBtn;

    @Override
    public void onRefereshClick() {
        getCitiesHit();
    }

    @Override
    public void onClick(View v) {
        // Runs only for the enable-location text: with GPS on it repeats the location lookup,
        // otherwise it asks LocationChecker to show its settings alert.
        if (locationChecker != null && locationChecker.isGPSTrackerEnable()) {
            getLocation();
        } else {
            locationChecker.showSettingsAlert();
        }
    }

    /**
     * Builds the city-list path. Coordinates are added only for the change-location title or
     * isFrom 1, and only when both are non-zero: lat 12.97, lng 77.59 and stored id 42 give
     * ALL_CITIES + "/12.97/77.59/42".
     */
    private String getUrl() {
        if (title.equalsIgnoreCase(getString(R.string.change_location))) {
            if (latitude != 0 && longitude != 0) {
                return PCApi.ALL_CITIES + "/" + latitude + "/" + longitude + getCityId();
            } else {
                return PCApi.ALL_CITIES + getCityId();
            }
        } else {
            if (isFrom == 1) {
                if (latitude != 0 && longitude != 0) {
                    return PCApi.ALL_CITIES + "/" + latitude + "/" + longitude + getCityId();
                } else {
                    return PCApi.ALL_CITIES + getCityId();
                }
            } else {
                return PCApi.ALL_CITIES + getCityId();
            }
        }
    }

    /**
     * A new adapter is built on every response. dataList holds the list returned by data.getOt()
     * and otList a copy of it, so the search always runs over the whole list.
     */
    private void updateAdapter(Data data) {
        // Empties the previous response list object before the field is pointed at the new one.
        dataList.clear();
        dataList = data.getOt();
        otList = new ArrayList(data.getOt());
        cityAdapter = new CityAdapter(this, otList, dataList, dataList, this, noDataFound);
        selectCityRecyclerView.setAdapter(cityAdapter);
    }

    /**
     * Sends its own POST through a new Volley queue. The form body comes from getParams with fixed
     * values, not the latitude and longitude fields; the response and the error are only logged,
     * nothing reaches the UI.
     */
    public void getCitiesFromApi() {

        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String url = PCApi.ALL_CITIES;
        url.toString();
        try {
            JSONObject json = new JSONObject();
            json.put("lat", latitude);
            json.put("lng", longitude);
            json.put("notifyid", "");
            json.put("av", "5.1");
            json.put("pt", "android");
            json.put("userid", "");
            json.put("did", "fgdf");
            RequestQueue queue = Volley.newRequestQueue(this);
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String sdfg = jsonObject.toString();
                        Pvrlog.write("res", sdfg + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    String sdfg = error.toString();
                    Pvrlog.write("err", sdfg + "");
                }
            }) {
                // Volley form-encodes this map as the POST body, so these values are what the
                // server receives.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("av", "5.1");
                    map.put("pt", "android");
                    map.put("lat", "0");
                    map.put("lng", "0");
                    map.put("did", "dskfjb");
                    map.put("userid", "");
                    map.put("notifyid", "");
                    return map;

                }

            };
            queue.add(jsObjRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Main city-list request. Coordinates go as strings, so with no fix the server gets "0.0".
     * Request code 5 and this activity as listener route the reply to requestCompleted or
     * requestEndedWithError below.
     */
    private void getCitiesHit() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        params.put("userid", "");
        params.put("notifyid", "");
        VolleyHelper.postRequestVolley(
                getBaseContext(), PCSelectCityActivity.this, PCApi.ALL_CITIES, params, 5, "", dialog);

    }

    /**
     * A city with sub-cities opens the sub-city dialog; any other city is saved at once.
     */
    @Override
    public void onItemClick(City data) {
        // Sub-cities arrive as one comma-separated string; the literal text "null" counts as
        // having none, as does an empty string.
        if (!TextUtils.isEmpty(data.getSubcities()) && !data.getSubcities().equalsIgnoreCase("null"))
            showCityDialog(context, data);
        else
            setCityFromApi(data);
    }


    /**
     * Lists "ALL" followed by each sub-city as tappable rows. "ALL" saves the parent city; a
     * sub-city row saves a new City whose id and name are both the row text.
     */
    public void showCityDialog(Context context, City city) {
        // This local BottomSheetDialog hides the progress-dialog field of the same name, so
        // dismiss calls here close only the sheet.
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.NoBackgroundDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.city_dialoge);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        SharePreference sharePreference = new SharePreference(this);
        String cityId = sharePreference.getString("selectedCityId");
        LinearLayout subcities = dialog.findViewById(R.id.subCity);
        TextView cross = dialog.findViewById(R.id.cross);
        TextView latter = dialog.findViewById(R.id.latter);
        cross.setText(city.name);


        List<String> citylist = new ArrayList<>();
        citylist.add("ALL");
        // Splits on commas and trims spaces around them: "Pune, Nashik ,Nagpur" gives rows ALL,
        // Pune, Nashik, Nagpur.
        List<String> sdfg = Arrays.asList(city.getSubcities().split("\\s*,\\s*"));
        citylist.addAll(sdfg);
        subcities.removeAllViews();
        for (int i = 0; i < citylist.size(); i++) {
            View viewItem = LayoutInflater.from(this.context).inflate(R.layout.select_city_item, null);
            RelativeLayout select = viewItem.findViewById(R.id.rlSelectCity);
            PCTextView cityNamePcTextView = viewItem.findViewById(R.id.cityNameTextView);
            ImageView tickButton = viewItem.findViewById(R.id.tickButton);
            ImageView cityImg = viewItem.findViewById(R.id.cityImg);
            PCTextView headerNameTextView = viewItem.findViewById(R.id.headerNameTextView);
            cityImg.setVisibility(View.GONE);

            cityNamePcTextView.setText(citylist.get(i));
            subcities.addView(viewItem);
            // The row whose text matches the stored selectedCityId, ignoring case, is shown bold;
            // all other rows get the normal style.
            if (citylist.get(i).equalsIgnoreCase(cityId)) {
                cityNamePcTextView.setTypeface(null, Typeface.BOLD);
            } else {
                cityNamePcTextView.setTextAppearance(this.context, R.style.StyleLoginRegister);

            }
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cityNamePcTextView.getText().toString().equalsIgnoreCase("ALL")) {
                        // Rows with an empty id are ignored, so no save request goes out for them.
                        if (city.getId() != null && !TextUtils.isEmpty(city.getId())) {
                            setCityFromApi(city);
                        }
                    } else {
                        // a sub-city uses its name as its id
                        City cty = new City();
                        cty.setId(cityNamePcTextView.getText().toString());
                        cty.setName(cityNamePcTextView.getText().toString());


                        if (cty.getId() != null && !TextUtils.isEmpty(cty.getId())) {
                            setCityFromApi(cty);
                        }
                    }
                }
            });
        }

        // The title text and the second text view both only close the sheet without saving
        // anything.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        latter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double latitude, double longitude, Location location) {

            try {
                // The ".##" pattern with US symbols keeps at most two decimals and always uses '.'
                // as the separator, so parseDouble can read the result on any locale: 12.97163
                // becomes "12.97" and then 12.97.
                DecimalFormat format = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                PCSelectCityActivity.this.latitude = Double.parseDouble(format.format(latitude));
                PCSelectCityActivity.this.longitude = Double.parseDouble(format.format(longitude));
                CleverTapAPIClass.Locationpush(context, location);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Called outside the try, so the list is still requested even if rounding or the
            // location push throws; the coordinates then keep their earlier values.
            getCitiesHit();

        }
    };


    /**
     * Posts the chosen city id to the splash-text API under request code 1. On success it copies
     * several flags from the response into application preferences; network errors are ignored.
     */
    void getSplashText(String cityid) {

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("city", cityid);
        Pvrlog.write("==city==", cityid);

        VolleyInterface volleyHelper = new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                Gson gson = new Gson();
                // set when the response cannot be parsed
                boolean isParse = false;
                // This first parse only checks that the JSON is readable; the object is parsed
                // again below once that check passes.
                try {
                    gson.fromJson(response, com.brabera.ui.splash.dao.Response.class);
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    isParse = true;
                }
                if (isParse) {
                    new PCOkDialog(PCSelectCityActivity.this, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                } else {
                    try {
                        com.brabera.ui.splash.dao.Response splaashtextresponse = gson.fromJson(response, com.brabera.ui.splash.dao.Response.class);
                        // Flags are stored only when status is "Success" and the code equals
                        // SUCCESS_CODE. A null status or null data throws and lands in the catch
                        // below, so nothing is stored.
                        if (splaashtextresponse != null && splaashtextresponse.getStatus().equalsIgnoreCase("Success") && splaashtextresponse.getCode() == PCConstants.SUCCESS_CODE) {


                            PCApplication.getPreference().putString("is_ref", splaashtextresponse.getData().rf);
                            PCApplication.getPreference().putString("is_hm", splaashtextresponse.getData().hm);
                            PCApplication.getPreference().putString("is_hf", splaashtextresponse.getData().hf);
                            PCApplication.getPreference().putString("is_wf", splaashtextresponse.getData().wf);
                            PCApplication.getPreference().putString("is_HL", splaashtextresponse.getData().hl);
                            PCApplication.getPreference().putString("is_LY", splaashtextresponse.getData().ly);
                            PCApplication.getPreference().putString("subs_open", splaashtextresponse.getData().getLus());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {


            }

            @Override
            public void requestStarted(int requestCode) {

            }
        };
        VolleyHelper.postRequestVolley(
                PCSelectCityActivity.this,
                volleyHelper,
                PCApi.SPLASH_DYNAMIC_TEXT,
                params, 1, "splashtext", dialog);

    }

    /**
     * Saves the chosen city on the server. The splash-text request goes out first but runs on its
     * own; the save result alone decides whether the screen finishes.
     */
    private void setCityFromApi(City citydetails) {


        getSplashText(citydetails.getId());


        CityData cityData = new CityData();
        cityData.setCity_id(citydetails.getId());
        String jsonData = new Gson().toJson(cityData);
        String url = PCApi.SAVE_CITY;
        jsonData.toString();
        Pvrlog.write("==set city==", new Gson().toJson(citydetails));
        // The city's coordinates are stored only when lat is non-empty, and lng is copied
        // alongside it without its own check.
        if (!(citydetails.lat == null || citydetails.lat.equalsIgnoreCase(""))) {
            PCApplication.getPreference().putString("lat", citydetails.lat);
            PCApplication.getPreference().putString("lng", citydetails.lng);
        }

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // The user id is read from application preferences and sent with the city.
        String key = PCApplication.getPreference().getString("user_id");
        params.put("city", citydetails.getId());
        params.put("userid", key);

        VolleyInterface volleyHelper = new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {

                // The progress dialog is closed before parsing, so it is gone whether the response
                // parses or not.
                DialogClass.dismissDialog(dialog);

                Gson gson = new Gson();
                // set when the response cannot be parsed
                boolean isParse = false;
                try {
                    gson.fromJson(response, SaveCityResponse.class);
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    isParse = true;
                }
                if (isParse) {
                    new PCOkDialog(PCSelectCityActivity.this, getString(R.string.something_wrong), getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                } else {
                    try {
                        SaveCityResponse saveCityResponse = gson.fromJson(response, SaveCityResponse.class);

                        // A null status or code throws here and is only printed in the catch,
                        // leaving the screen open with no message.
                        if (saveCityResponse.getStatus().equalsIgnoreCase("Success")   && saveCityResponse.getCode() == PCConstants.SUCCESS_CODE) {

                            saveCityInSharePreferences(citydetails);
                            // changeLocation decides how the screen exits: a result for a caller
                            // waiting on it, or a start of the activity named by activityName,
                            // carrying the payment data.
                            if (changeLocation) {
                                context.setResult(RESULT_OK);
                            } else {
                                ActivityCallBack.startActivityName(context, paymentIntentData, activityName);
                            }
                            context.finish();

                        } else {

                            Integer code = saveCityResponse.getCode();
                            String message = saveCityResponse.getMessage();

                            // Non-success codes go to the shared error handler, which gets this
                            // activity as its retry listener.
                            PCApiErrorHandler.handleErrorMessage(code, message, context, dialog,
                                    errorLayout,
                                    PCSelectCityActivity.this, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {

                // Only 401 and 403 responses trigger a token refresh; other errors, and errors
                // with no network response, fall through to the generic error dialog.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean status) {
                                if (status) {
                                    DialogClass.dismissDialog(dialog);
                                    // After a new token the whole save is repeated, which also
                                    // sends the splash-text request again.
                                    setCityFromApi(citydetails);
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null

                                            , PCSelectCityActivity.this, dialog);

                                }
                            }
                        }, context);

                        // Returns here so the generic error dialog is not also shown while the
                        // token refresh is in progress.
                        return;
                    }

                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null
                        , PCSelectCityActivity.this, dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        };
        // Request code 12 and tag "setcity" go to VolleyHelper together with the shared progress
        // dialog.
        VolleyHelper.postRequestVolley(
                PCSelectCityActivity.this,
                volleyHelper,
                url,
                params, 12, "setcity", dialog);
    }

    private void saveCityInSharePreferences(City citydetails) {
        // A missing SET_PREFERENCE extra counts as true; only an explicit false sends the choice
        // to the temporary keys instead.
        if (getIntent().hasExtra("SET_PREFERENCE") ? getIntent().getBooleanExtra("SET_PREFERENCE", true) : true) {
            // Compared with getCityId, which returns the stored id with a leading slash.
            if (!citydetails.getId().equalsIgnoreCase(getCityId())) {
                SharePreference sharePreference = new SharePreference(context);
                sharePreference.putString("selectedCityId", citydetails.getId());
                sharePreference.putString("selectedCityName", citydetails.getName());

                // Screens opened from all-theatres or food-and-beverage get a locationChange flag
                // in preferences.
                if (isCalledFromAllTheatres || isCalledFromFnb)
                    sharePreference.putBoolean("locationChange", true);

            }
        } else {
            SharePreference sharePreference = new SharePreference(context);
            sharePreference.putString("tempSelectedCityName", citydetails.getName());
            sharePreference.putString("tempSelectedCityId", citydetails.getId());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the GPS settings request: if GPS is now on, the location lookup
        // runs again. The progress dialog is dismissed as soon as getLocation returns.
        if (requestCode == PCConstants.ENABLE_GPS_LOCATION_REQUEST) {
            ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Fetching your location...");
            if (locationChecker != null && locationChecker.isGPSTrackerEnable())
                getLocation();
            DialogClass.dismissDialog(dialog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
    }

    private void allClickListeners() {
        searchPcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear control is visible only while the search box has text.
                if (charSequence.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                // Surrounding spaces are trimmed before filtering. Nothing is filtered before the
                // first list response, since cityAdapter is still null until then.
                String text = charSequence.toString().trim();
                if (cityAdapter != null) {
                    cityAdapter.getFilter().filter(text);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Asks for the keyboard for the search box; with SHOW_IMPLICIT the system may decline.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchPcTextView, InputMethodManager.SHOW_IMPLICIT);

    }

    @Override
    public void requestCompleted(String response, int requestCode) {
        Pvrlog.write("==res=on activity==", response);
        try {
            if (dialog != null) {
                DialogClass.dismissDialog(dialog);
            }
            Gson gson = new Gson();
            ListCity listCity = gson.fromJson(response, ListCity.class);
            gson.toJson(listCity);
            if (listCity.getStatus().equalsIgnoreCase("Success") && listCity.getCode() == PCConstants.SUCCESS_CODE) {
                Data data = listCity.getData();
                if (data != null) {
                    updateAdapter(data);
                }
            } else {
                // The numeric code is narrowed to int and boxed for the shared error handler.
                PCApiErrorHandler.handleErrorMessage(Integer.valueOf((int) listCity.getCode()), listCity.getMessage(),
                        context, dialog, errorLayout, this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestEndedWithError(VolleyError error, int requestCode) {
        DialogClass.dismissDialog(dialog);
        if (error.networkResponse != null) {
            if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                AuthUtil.getAuthToken(new GetSessionToken() {
                    @Override
                    public void onSessionTokenUpdate(boolean status) {
                        if (status) {
                            // A refreshed token repeats the list request with the current
                            // coordinates.
                            getCitiesHit();
                        } else {
                            ErrorViewHandler.serverErrorDialog(error, errorLayout, PCSelectCityActivity.this, null
                                    , PCSelectCityActivity.this, dialog);

                        }
                    }
                }, context);

                return;
            }

        }
        // This activity is passed as the refresh listener, so the error view's retry goes to
        // onRefereshClick.
        ErrorViewHandler.serverErrorDialog(error, errorLayout, PCSelectCityActivity.this, null, this, dialog);

    }

    @Override
    public void requestStarted(int requestCode) {

    }
}
