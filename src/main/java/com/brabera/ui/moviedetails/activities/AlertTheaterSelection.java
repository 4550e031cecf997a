/*
 * Loads the city's cinemas, shows them in a filterable list and posts the alert. Control runs from
 * onCreate to getTheatres, which builds the adapter once the list arrives, then to onItemClick for
 * each check change, and on Proceed to setAlert, which turns the picks into codes through
 * getCinemaCodes. The picks live in an insertion-ordered map keyed by cinema id. The static fields
 * are shared with the adapter and reset in onCreate, so a second live instance would share and
 * overwrite them.
 */
package com.brabera.ui.moviedetails.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.theatres.adapter.AlertTheatersAdapter;
import com.brabera.ui.theatres.dao.C;
import com.brabera.ui.theatres.dao.Theatre;
import com.brabera.ui.theatres.dao.showDao.Child;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sets a release alert for a coming movie: the user picks up to five cinemas of the city, or all
 * of them with chkToggle, and the alert is saved for those cinema codes ("" = every cinema). The
 * cinemas of an existing alert (allCinemaCode) start checked.
 */
public class AlertTheaterSelection extends PCBaseActivity implements AlertTheatersAdapter.RecycleViewItemClickListener, ViewRefreshListener {
    /**
     * Static and reassigned in every onCreate; when it is checked, getCinemaCodes sends "" and
     * Proceed accepts an empty selection.
     */
    public static CheckBox chkToggle;
    /**
     * Cinemas checked now; the adapter keeps its five-cinema limit against it.
     */
    public static int totalSelected;
    /**
     * Selection reports received so far; rows are pre-checked from allCinemaCode only while it
     * does not pass the number of pre-selected cinemas.
     */
    public static int value;

    /**
     * The activity itself, kept for the anonymous callbacks, where this would mean the listener
     * object.
     */
    Activity context = this;
    RecyclerView recyclerView;
    PCTextView noDataFound;
    Button btnProceed;
    RelativeLayout rlInternetLayout;
    AlertTheatersAdapter adapter;
    ProgressDialog dialog;
    /**
     * Read from the starting intent; sent as mcode, and also used as the preference key that marks
     * the alert as set.
     */
    String masterMovieId;
    /**
     * Checked cinemas keyed by getCId(); the LinkedHashMap keeps the codes in check order, and a
     * repeated check of the same cinema replaces its entry instead of duplicating it.
     */
    private final Map<String, C> selected = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_theater_selection);
        masterMovieId = getIntent().getStringExtra("masterMovieId");
        // Both statics are reset because they outlive an earlier screen; without this, the
        // five-cinema limit and the pre-check count would start from old values.
        totalSelected = 0;
        value = 0;
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        toolBar.title.setText("SET ALERT");
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rvTheatres);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noDataFound = findViewById(R.id.no_data_found);
        rlInternetLayout = findViewById(R.id.networkError);
        btnProceed = findViewById(R.id.btnProceed);
        chkToggle = findViewById(R.id.chkToggle);
        // A change in either direction drops every individual pick and makes the rows rebind
        // against the cleared state, so switching all-cinemas off starts from an empty selection.
        chkToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selected.clear();
                totalSelected = 0;
                // The adapter is null until the cinema list has arrived.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ((EditText) findViewById(R.id.searchTextView)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // The query is trimmed, so leading or trailing spaces do not change the match;
                    // the adapter's filter does the matching.
                    adapter.getFilter().filter(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed needs either all-cinemas or at least one pick; otherwise it shows a
                // message and sends nothing.
                if (!chkToggle.isChecked() && selected.isEmpty()) {
                    DialogClass.alertDialog(context, "Select at least one cinema.");
                } else {
                    setAlert();
                }
            }
        });
        getTheatres();
    }

    void getTheatres() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // Latitude and longitude go as empty strings; only the user and city carry values.
        params.put("lat", "");
        params.put("lng", "");
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("city", PCApplication.getPreference().getString("selectedCityId"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                try {
                    Theatre theatre = new Gson().fromJson(response, Theatre.class);
                    // The list is accepted only when status is Success in any letter case and code
                    // equals SUCCESS_CODE; a missing status or code throws inside the try and ends
                    // in the generic message.
                    if (theatre.getStatus().equalsIgnoreCase("Success") && theatre.getCode() == PCConstants.SUCCESS_CODE) {
                        // A copy of the server list; the same copy is passed as two adapter
                        // arguments.
                        ArrayList<C> cinemas = new ArrayList<>(theatre.getData().getC());
                        String cinemaCode = getIntent().getStringExtra("allCinemaCode");
                        // The number of pre-selected cinemas, e.g. "12,15,20" gives 3, while a
                        // missing or empty extra gives 0.
                        int preSelected = TextUtils.isEmpty(cinemaCode) ? 0 : cinemaCode.split(",").length;
                        adapter = new AlertTheatersAdapter(context, cinemas, cinemas, AlertTheaterSelection.this, recyclerView,
                                noDataFound, 0, 0, btnProceed, cinemaCode, preSelected);
                        recyclerView.setAdapter(adapter);
                        // An empty city list shows the no-data view instead of an empty list.
                        noDataFound.setVisibility(cinemas.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // Server-reported failures go to the shared handler with this screen as
                        // the refresh listener.
                        PCApiErrorHandler.handleErrorMessage(theatre.getCode(), theatre.getMessage(), context, dialog,
                                rlInternetLayout, AlertTheaterSelection.this, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogClass.alertDialog(context, getString(R.string.something_wrong));
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // A network failure shows the error view; this screen is passed as the refresh
                // listener, and its onRefereshClick reloads the list.
                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, AlertTheaterSelection.this, dialog);
            }
        }, PCApi.ALL_THEATRES, params, 1, "alltheater", dialog);
    }

    /**
     * Cinema codes of the selection: each cinema's child cinema ids, or its own id when it has
     * none.
     */
    String getCinemaCodes() {
        // A checked toggle overrides any individual picks.
        if (chkToggle.isChecked()) {
            return "";
        }
        ArrayList<String> codes = new ArrayList<>();
        for (C cinema : selected.values()) {
            // A cinema with children adds all child ids instead of its own id, e.g. a parent with
            // children 7 and 9, picked before a plain cinema 4, gives "7,9,4".
            if (cinema.getChilds() != null && !cinema.getChilds().isEmpty()) {
                for (Child child : cinema.getChilds()) {
                    codes.add(child.getChildCinemaId());
                }
            } else {
                codes.add(cinema.getCId());
            }
        }
        // No picks also give "", the same as all cinemas; the Proceed check allows that only while
        // the toggle is on.
        return TextUtils.join(",", codes);
    }

    void setAlert() {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("city", PCApplication.getPreference().getString("selectedCityId"));
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("mcode", masterMovieId);
        // Computed at send time from the current toggle and picks.
        params.put("cinemaCodes", getCinemaCodes());
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success needs result "success" in any case together with the success code;
                    // getString and getInt throw on a missing key, which lands in the catch.
                    if (jsonObject.getString("result").equalsIgnoreCase("success") && jsonObject.getInt("code") == PCConstants.SUCCESS_CODE) {
                        // The details screen shows "ALERT ADDED" for a movie stored as true.
                        PCApplication.getPreference().putBoolean(masterMovieId, true);
                        // The screen closes only after the user confirms the server's message.
                        new PCOkDialog(context, jsonObject.optString("msg"), getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                                finish();
                            }
                        }).show();
                    } else {
                        // Server-reported failures go through the same handler as the list
                        // request.
                        PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.optString("msg"), context, dialog,
                                rlInternetLayout, AlertTheaterSelection.this, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogClass.alertDialog(context, getString(R.string.something_wrong));
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // Unlike the list request, a network failure here shows only a generic message,
                // with no retry view.
                DialogClass.dismissDialog(dialog);
                DialogClass.alertDialog(context, getString(R.string.something_wrong));
            }
        }, PCApi.SET_MOVIE_ALERT, params, 1, "setalert", dialog);
    }

    @Override
    public void onItemClick(C theatreInfo, int position, boolean b, int totalSelected) {
        // Counts every report, unchecks as well as checks, so unchecking a pre-checked cinema also
        // advances the count.
        value++;
        // True adds or replaces the cinema, false removes it; removing an id that is not there
        // does nothing.
        if (b) {
            selected.put(theatreInfo.getCId(), theatreInfo);
        } else {
            selected.remove(theatreInfo.getCId());
        }
        // Qualified because the parameter of the same name shadows the field; the count comes from
        // the map, so repeated reports for one cinema cannot inflate it.
        AlertTheaterSelection.totalSelected = selected.size();
    }

    @Override
    public void onLikeClick(String cinemaId, boolean x, int position, String cinemaCode, C theatreInfo, String cinemaName) {
    }

    @Override
    public void onDistanceClick(C theatreInfo) {
    }

    @Override
    public void onRefereshClick() {
        getTheatres();
    }
}
