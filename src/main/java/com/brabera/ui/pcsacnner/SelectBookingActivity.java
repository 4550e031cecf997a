/*
 * Landing screen for a cinema's scanned code: it reads the booking details from the intent, and
 * its two buttons either hand the cinema id, name and any "type" extra to the theatre detail
 * screen or fetch the cinema's food outlets. The outlet fetch posts the cinema code and the stored
 * user id, dismisses its progress dialog on reply and parses the "output" array into Output
 * objects. openOutlets then chooses the outlet list or the food screen by how many came back. The
 * same fetch runs again when an error view asks for a refresh, and every path relies on
 * paymentIntentData read in onCreate.
 */
package com.brabera.ui.pcsacnner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.pcsacnner.pojoscanner.Output;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opened by a cinema's QR code (scan or /booking/C[?type=] link): the user books tickets at that
 * cinema (its show times, narrowed by the code's type) or orders food there, from the outlet list
 * when the cinema has more than one outlet.
 */
public class SelectBookingActivity extends PCBaseActivity implements View.OnClickListener, ViewRefreshListener {
    /**
     * Parcelable read from the "ticket_booking_details" extra in onCreate; its cinema id keys both
     * the show-time screen and the outlet request, and it is forwarded as a whole under the same
     * key in openOutlets.
     */
    private PaymentIntentData paymentIntentData;
    /**
     * Error area passed to both error handlers together with this activity as the
     * ViewRefreshListener, whose onRefereshClick repeats the outlet request.
     */
    private RelativeLayout errorLayout;
    /**
     * Progress dialog of the current outlet request; getOutlets replaces it on every call, and the
     * reply handlers dismiss it or pass it on to the error handlers.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_booking);
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolBar.title, "WELCOME", PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(this);
        errorLayout = findViewById(R.id.erroLayout);
        PCTextView bookTicket = findViewById(R.id.btnBookTicket);
        PCTextView orderFood = findViewById(R.id.btnOrderFood);
        bookTicket.setOnClickListener(this);
        orderFood.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnBookTicket:
                Intent intent = new Intent(this, PCTheatreDetailActivity.class);
                intent.putExtra("cinemaID", paymentIntentData.getCinemaID());
                intent.putExtra("cinemaName", paymentIntentData.getName());
                // "fromselect" is always sent as true from this screen.
                intent.putExtra("fromselect", true);
                // The type is copied only when the opening intent holds it, so the detail screen
                // sees no "type" extra at all, not a null one, when the code carried no type.
                if (getIntent().hasExtra("type")) {
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                }
                startActivity(intent);
                break;
            case R.id.btnOrderFood:
                getOutlets();
                break;
        }
    }

    /** Asks for the cinema's food outlets, then opens the only one or the outlet list. */
    private void getOutlets() {
        // Made before the request so that all three callbacks can reach it through the field.
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("ccode", paymentIntentData.getCinemaID());
        // The user id comes from stored preferences, not from the booking details.
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
            }

            @Override
            public void requestCompleted(String response, int requestType) {
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject json = new JSONObject(response);
                    // Both checks must pass: result equal to "success" in any letter case and code
                    // equal to SUCCESS_CODE. Otherwise code and msg go to the error handler; a
                    // missing key throws JSONException, which the catch below turns into the
                    // generic alert.
                    if (json.getString("result").equalsIgnoreCase("success") && json.getInt("code") == PCConstants.SUCCESS_CODE) {
                        // The TypeToken keeps the List<Output> element type, which a plain class
                        // literal would lose; Gson fills each element's fout and foutimg.
                        List<Output> outlets = new Gson().fromJson(json.getJSONArray("output").toString(),
                                new TypeToken<List<Output>>() { }.getType());
                        openOutlets(outlets);
                    } else {
                        PCApiErrorHandler.handleErrorMessage(json.getInt("code"), json.getString("msg"), SelectBookingActivity.this,
                                dialog, errorLayout, SelectBookingActivity.this, "");
                    }
                } catch (Exception e) {
                    Pvrlog.write("==outlets==", e.toString());
                    DialogClass.alertDialog(SelectBookingActivity.this, getString(R.string.something_wrong));
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                // Network or server failure: the handler gets the dialog to close, the error area
                // and this activity for the retry callback.
                ErrorViewHandler.serverErrorDialog(error, errorLayout, SelectBookingActivity.this, null, SelectBookingActivity.this, dialog);
            }
        }, PCApi.GETOUTLET, params, 1, "getoutlet", dialog);
    }

    private void openOutlets(List<Output> outlets) {
        Intent intent;
        // Example: two outlets are posted to EventBus and Outlets_Activity opens; one outlet, or
        // an empty list, goes straight to the food screen.
        if (outlets.size() > 1) {
            // A sticky post stays held by EventBus after posting, so the outlet screen can still
            // receive the list when it subscribes after it starts.
            EventBus.getDefault().postSticky(outlets);
            intent = new Intent(this, Outlets_Activity.class);
        } else {
            // Static application flag set before the food screen opens; SEAT and AUDI go out as
            // empty strings.
            PCApplication.FromScan = "scan";
            intent = new Intent(this, GrabABiteActivity.class);
            intent.putExtra("from", "pscan");
            intent.putExtra("SEAT", "");
            intent.putExtra("AUDI", "");
        }
        // Both branches forward the booking details under the key onCreate read them from.
        intent.putExtra("ticket_booking_details", paymentIntentData);
        startActivity(intent);
    }

    @Override
    public void onRefereshClick() {
        // A retry runs the whole outlet request again, with a new progress dialog.
        getOutlets();
    }
}
