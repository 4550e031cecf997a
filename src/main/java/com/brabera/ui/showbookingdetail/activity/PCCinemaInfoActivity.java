/*
 * Shows details for one cinema, identified by the "cinemaid" extra: name, address, distance,
 * managers, air quality, accessible seating and child facilities. onCreate binds views and calls
 * getLocation, which either waits for a location fix or goes straight to getCinemaDetails; the
 * fix, rounded to two decimals, is kept in lat and lng and sent with the request. A successful
 * response is stored in data and drawn by updateUI, while 401 or 403 errors refresh the auth token
 * and retry the request. Tapping the address opens Google Maps with directions from the stored
 * position, or a plain pin when GPS is off.
 */
package com.brabera.ui.showbookingdetail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.showbookingdetail.dao.CinemaDetails;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.LocationChecker;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PCCinemaInfoActivity extends PCBaseActivity implements ViewRefreshListener {

    private ImageView btnBack, cross;
    private PCTextView cinemaName, cinemaAdd, cinemaDis;
    private PCTextView hcText, caText, textbox1, textbox2, olaText;
    /**
     * Rounded device position; stays 0.0 and is sent as "0.0" until a fix arrives.
     */
    double lat = 0.0, lng = 0.0;
    LocationChecker locationChecker;
    LinearLayout managerView, child_info;
    RelativeLayout erroLayout, hcView, caView;
    String cinemaid = "";
    Activity context = this;
    ProgressDialog progressDialog;
    /**
     * Data from the last successful response; null until then, which keeps the address tap inert.
     */
    CinemaDetails.Data data = null;
    CardView cinemaTop, childPage, meaView, airQua;
    /**
     * Each location update rounds the coordinates, fetches the cinema details with them and
     * forwards the raw Location to CleverTap.
     */
    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double _locationLatitude, double _locationLongitude, Location location) {
            // Locale.ROOT keeps '.' as the decimal separator so parseDouble can read the text
            // back; for example 12.97163 formats as "12.97" and becomes 12.97, and 0.5 formats as
            // ".5", which parseDouble also accepts.
            NumberFormat formatter = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            lat = Double.parseDouble(formatter.format(_locationLatitude));
            lng = Double.parseDouble(formatter.format(_locationLongitude));
            getCinemaDetails();
            CleverTapAPIClass.Locationpush(context,location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pccinema_info);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Cinema_Info_Screen);
        // The launching intent must carry extras; the cinema id taken from them goes into both the
        // request URL and the request body.
        cinemaid = getIntent().getExtras().getString("cinemaid");
        initViews();
    }

    /**
     * With GPS enabled the request waits for the location callback; otherwise it is sent at once
     * with the 0.0 coordinates.
     */
    private void getLocation() {
        locationChecker = new LocationChecker(this, onLocationUpdate);
        if (locationChecker.isGPSTrackerEnable()) {
            locationChecker.getLocation();
        } else {
            getCinemaDetails();
        }
    }

    void initViews() {
        managerView = findViewById(R.id.managerView);
        child_info = findViewById(R.id.child_info);
        erroLayout = findViewById(R.id.erroLayout);
        cinemaTop = findViewById(R.id.cinemaTop);
        childPage = findViewById(R.id.childPage);
        meaView = findViewById(R.id.meaView);
        airQua = findViewById(R.id.airQua);

        hcView = findViewById(R.id.hcView);
        caView = findViewById(R.id.caView);
        cinemaName = findViewById(R.id.cinemaName);
        cinemaDis = findViewById(R.id.cinemaDis);
        cinemaAdd = findViewById(R.id.cinemaAdd);
        hcText = findViewById(R.id.hcText);
        caText = findViewById(R.id.caText);
        textbox1 = findViewById(R.id.textbox1);
        textbox2 = findViewById(R.id.textbox2);
        olaText = findViewById(R.id.olaText);
        btnBack = findViewById(R.id.btnBack);
        cross = findViewById(R.id.cross);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        child_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildDialog(context);
            }
        });

        cinemaAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation needs both cinema coordinates from a loaded response; otherwise the
                // tap does nothing.
                if (data != null && data.getLat() != null && data.getLng() != null) {
                    Uri gmmIntentUri;
                    // With GPS on, a directions URL runs from the rounded device position, e.g.
                    // saddr=12.97,77.59&daddr=13.01,77.62; with GPS off, a geo URI both centres on
                    // and searches for the cinema's coordinates.
                    if (locationChecker != null && locationChecker.isGPSTrackerEnable()) {
                        gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr=" + lat +"," + lng + "&daddr=" + data.getLat() + "," + data.getLng());
                    } else {
                        gmmIntentUri = Uri.parse("geo:" + data.getLat() + "," + data.getLng() + "?q=" + data.getLat() + "," + data.getLng());
                    }
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Limiting the intent to the Maps package makes startActivity throw when that
                    // app is missing, and the catch turns that into an alert.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (Exception e) {
                        DialogClass.alertDialog(PCCinemaInfoActivity.this, "Unable to open Google Maps Application");
                    }
                }
            }
        });

        getLocation();
    }

    @Override
    public void onRefereshClick() {

    }

    /**
     * Shows a progress dialog and posts the cinema id with the current lat and lng; the id is also
     * appended to the CINEMA_DETAILS URL. It runs from the location callback, directly when GPS is
     * off, and again after a token refresh.
     */
    void getCinemaDetails() {
        progressDialog = DialogClass.getProgressDialog(this, "", "Please wait..");

        ConcurrentHashMap<String, String> bookingRequest = new ConcurrentHashMap<>();
        bookingRequest.put("id", cinemaid);
        bookingRequest.put("lat", String.valueOf(lat));
        bookingRequest.put("lng",String.valueOf(lng));

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int apiID) {
            }

            @Override
            public void requestCompleted(String response, int apiID) {
                // The dialog is dismissed before parsing so it closes on both the success and the
                // failure paths.
                DialogClass.dismissDialog(progressDialog);
                try {
                    Gson gson = new Gson();
                    CinemaDetails cineDetails = gson.fromJson(response, CinemaDetails.class);
                    // Success needs both a case-insensitive "Success" status and the SUCCESS_CODE
                    // code; any other reply shows the server's own message.
                    if (cineDetails.getStatus().equalsIgnoreCase("Success") && cineDetails.getCode() == PCConstants.SUCCESS_CODE) {
                        data = cineDetails.getData();
                        updateUI(cineDetails);
                    } else {
                        new PCOkDialog(context, cineDetails.getMessage(), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();

                    }
                } catch (Exception e) {
                    // Parse or field errors, such as a body Gson cannot map, end in the generic
                    // something-wrong dialog.
                    e.printStackTrace();

                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, final int apiID) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int code = networkResponse.statusCode;
                    // Unauthorised or forbidden responses trigger a token refresh; if it succeeds,
                    // the whole request runs again, including a new progress dialog.
                    if (code == PCConstants.HTTP_SC_UNAUTHORIZED || code == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenupdate) {
                                if (isTokenupdate) {
                                    getCinemaDetails();
                                } else
                                    ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, PCCinemaInfoActivity.this, progressDialog);
                            }
                        }, context);
                        // Returning here keeps the generic error dialog from showing while the
                        // refresh is pending.
                        return;
                    }
                }
                // Other HTTP errors, and errors with no network response at all, go to the shared
                // server-error handler.
                ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, PCCinemaInfoActivity.this, progressDialog);
            }
        }, PCApi.CINEMA_DETAILS + cinemaid, bookingRequest, 1, "cinema", progressDialog);



    }

    /**
     * Fills the views from the response passed in, reading its data from the argument rather than
     * from the data field.
     */
    void updateUI(CinemaDetails cinemaDetails) {
        CinemaDetails.Data data = cinemaDetails.getData();
        // An empty or null distance hides the distance view instead of showing blank text.
        if (!TextUtils.isEmpty(data.getDis())) {
            cinemaDis.setText(data.getDis());
        } else {
            cinemaDis.setVisibility(View.GONE);
        }
        cinemaAdd.setText(data.getAdd());
        cinemaName.setText(data.getCn());
        createManagerView(data.getPi());

        olaText.setText("You can now book OLA Cabs for " + data.getCn() + ".");

        // The air-quality card shows only when an indoor reading is present; the outdoor value is
        // shown as it comes.
        if (data.getAQI_IN() != null && !data.getAQI_IN().equalsIgnoreCase("")) {
            airQua.setVisibility(View.VISIBLE);
            textbox1.setText(data.getAQI_IN());
            textbox2.setText(data.getAQI_OUT());
        } else {
            airQua.setVisibility(View.GONE);
        }

        // The wheelchair, companion-seat and meaView cards follow this flag.
        if (data.getHc()) {
            hcView.setVisibility(View.VISIBLE);
            caView.setVisibility(View.VISIBLE);
            meaView.setVisibility(View.VISIBLE);

            // For example csc 4 and hsc 2 give "4 Companion Seats" and "2 Wheelchair Seats".
            caText.setText(data.getCsc() + " Companion Seats");
            hcText.setText(data.getHsc() + " Wheelchair Seats");

        } else {
            hcView.setVisibility(View.GONE);
            caView.setVisibility(View.GONE);
            meaView.setVisibility(View.GONE);

        }

        // The child-facilities card follows the chf flag; its info dialog is opened from
        // child_info.
        if (data.getChf()) {
            childPage.setVisibility(View.VISIBLE);
        } else {
            childPage.setVisibility(View.GONE);

        }


    }

    /**
     * Opens an untitled dialog with the child-information layout, full width and centred; in code,
     * only its close view dismisses it.
     */
    public void showChildDialog(Context cont) {
        final Dialog dialog = new Dialog(cont);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.child_info_popup);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the manager list from scratch; clearing first keeps repeated responses from
     * stacking duplicate rows.
     */
    void createManagerView(List<CinemaDetails.PIData> managerDetail) {
        managerView.removeAllViews();
        for (int i = 0; i < managerDetail.size(); i++) {

            CinemaDetails.PIData PiData = managerDetail.get(i);
            View layoutView = LayoutInflater.from(context).inflate(R.layout.person_list, null);
            // Each row is tagged with its PIData so the object can be read back from the view.
            layoutView.setTag(PiData);
            PCTextView dg = layoutView.findViewById(R.id.dg);
            PCTextView name = layoutView.findViewById(R.id.name);
            View viewLine = layoutView.findViewById(R.id.viewLine);
            managerView.addView(layoutView);
            // Only the last row hides its divider: with three managers the first two keep their
            // lines, and an empty list adds no rows at all.
            if (i == (managerDetail.size() - 1)) {
                viewLine.setVisibility(View.GONE);
            }

            ImageView img = layoutView.findViewById(R.id.icon);

            dg.setText(PiData.getDg());
            name.setText(PiData.getNm());

        }

    }
}
