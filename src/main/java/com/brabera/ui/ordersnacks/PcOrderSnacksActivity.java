/*
 * Fetches the cinemas of the stored city with a POST through VolleyHelper and parses the answer
 * with Gson into a Theatre. It flattens each food-serving cinema and its child cinemas into the
 * cinemas list, then shows their names in a ListView built in the same order, so a row position
 * indexes that list directly. A tap packs the picked cinema into a PaymentIntentData and opens
 * GrabABiteActivity. Failed answers go to PCApiErrorHandler or ErrorViewHandler with this activity
 * as the ViewRefreshListener, and a retry runs the same fetch again.
 */
package com.brabera.ui.ordersnacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.login.utilites.ActivityCallBack;
import com.brabera.ui.ordersnacks.dao.Child;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.theatres.dao.C;
import com.brabera.ui.theatres.dao.Theatre;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Order snacks without a ticket: lists the cinemas of the selected city that serve food (with
 * their child cinemas) and opens the food menu of the one picked. TYPE "CINECHEF" orders for
 * in-seat delivery (CineChef), any other value for pick-up.
 */
public class PcOrderSnacksActivity extends PCBaseActivity implements ViewRefreshListener {
    /**
     * Parallel to the ListView rows: the names shown are built by walking this list, so index N
     * here is row N on screen, and both must change together.
     */
    private final List<Child> cinemas = new ArrayList<>();
    private ListView cinemaList;
    private RelativeLayout errorLayout;
    private ProgressDialog dialog;
    /**
     * Empty means back behaves normally; a non-empty name sends back to that named screen instead.
     */
    private String activityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_snacks);
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolBar.title, getString(R.string.order_snacks), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(v -> onBackPressed());
        // The default empty string is kept unless the caller sent the extra.
        if (getIntent().hasExtra("activity_name")) {
            activityName = getIntent().getStringExtra("activity_name");
        }
        errorLayout = findViewById(R.id.erroLayout);
        cinemaList = findViewById(R.id.cinemaList);
        // Valid only because the adapter's names were built from cinemas in the same order; the
        // two must never be rebuilt separately.
        cinemaList.setOnItemClickListener((parent, view, position, id) -> orderAt(cinemas.get(position)));
        // The list is loaded once on create; onRefereshClick is the only other caller.
        getCinemas();
    }

    private void getCinemas() {
        // Kept in a field so the success callback and both error handlers get the same dialog
        // instance.
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // Location is sent empty, so the request identifies cinemas only by the stored user id and
        // selected city id.
        params.put("lat", "");
        params.put("lng", "");
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("city", PCApplication.getPreference().getString("selectedCityId"));
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
            }

            @Override
            public void requestCompleted(String response, int requestType) {
                DialogClass.dismissDialog(dialog);
                Theatre theatre = new Gson().fromJson(response, Theatre.class);
                // Both the status text (case-insensitive "Success") and the numeric code must
                // match; either one failing goes to the error handler.
                if (theatre.getStatus().equalsIgnoreCase("Success") && theatre.getCode() == PCConstants.SUCCESS_CODE) {
                    // Cleared first so a refresh replaces the rows instead of appending
                    // duplicates.
                    cinemas.clear();
                    List<String> names = new ArrayList<>();
                    // Only cinemas flagged isFo are kept, each followed at once by its children,
                    // so parent A with children A1, A2 and a non-food cinema B gives rows A, A1,
                    // A2.
                    for (C cinema : theatre.getData().getC()) {
                        if (cinema.isFo()) {
                            cinemas.add(new Child(cinema.getCId(), cinema.getN()));
                            // Child entries are added under a food-serving parent with no check of
                            // their own, converted from the showDao type to this package's Child
                            // by id and name.
                            for (com.brabera.ui.theatres.dao.showDao.Child child : cinema.getChilds()) {
                                cinemas.add(new Child(child.getChildCinemaId(), child.getChildCinemaName()));
                            }
                        }
                    }
                    for (Child cinema : cinemas) {
                        names.add(cinema.getCcn());
                    }
                    // A fresh adapter is set on every load, replacing the previous rows.
                    cinemaList.setAdapter(new ArrayAdapter<>(PcOrderSnacksActivity.this, android.R.layout.simple_list_item_1, names));
                } else {
                    // This activity is passed both as the context and as the refresh listener, so
                    // the error view's retry calls onRefereshClick.
                    PCApiErrorHandler.handleErrorMessage(theatre.getCode(), theatre.getMessage(), PcOrderSnacksActivity.this,
                            dialog, errorLayout, PcOrderSnacksActivity.this, "");
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                // Transport failures take this path; the same errorLayout and refresh listener are
                // wired as for an unsuccessful answer.
                ErrorViewHandler.serverErrorDialog(error, errorLayout, PcOrderSnacksActivity.this, null, PcOrderSnacksActivity.this, dialog);
            }
        }, PCApi.ALL_THEATRES, params, 1, "ordersnacks", dialog);
    }

    /** The food menu of the cinema, as a food-only order. */
    private void orderAt(Child cinema) {
        // The cinema id and name are what the food menu receives; payment type ORDERSNACKS marks
        // the order as food-only, with no ticket.
        PaymentIntentData paymentIntentData = new PaymentIntentData();
        paymentIntentData.setCinemaID(cinema.getCcid());
        paymentIntentData.setName(cinema.getCcn());
        paymentIntentData.setPaymentType(PCConstants.PaymentType.ORDERSNACKS);
        paymentIntentData.setFnb(PCConstants.FNB);
        paymentIntentData.setSessionActive(true);
        Intent intent = new Intent(this, GrabABiteActivity.class);
        // The literal is the receiver, so a missing TYPE extra (null) is simply not equal and
        // gives "pcOrdrsnc".
        intent.putExtra("from", "CINECHEF".equalsIgnoreCase(getIntent().getStringExtra("TYPE")) ? "cinechef" : "pcOrdrsnc");
        intent.putExtra("ticket_booking_details", paymentIntentData);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A non-empty activityName starts that screen with an empty PaymentIntentData; super is
        // not called on that path.
        if (!activityName.equalsIgnoreCase("")) {
            ActivityCallBack.startActivityName(this, new PaymentIntentData(), activityName);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefereshClick() {
        getCinemas();
    }
}
