/*
 * Lists the user's upcoming movie tickets so one can be picked for an in-seat food order. Tickets
 * come from the "chooseMovieData" intent extra when present, otherwise from a POST to the
 * tickets-for-food endpoint whose Gson-parsed result is appended to movieTicketList and shown
 * through MovieTicketAdapter. The adapter's static selectedItem holds the chosen row and is reset
 * on every resume. Order Snacks copies the selected ticket's cinema id, booking id and date into a
 * PaymentIntentData for GrabABiteActivity; with nothing selected, a yes/no dialog offers
 * PcOrderSnacksActivity instead. A 401 or 403 reply refreshes the auth token and repeats the
 * request.
 */
package com.brabera.ui.inseatdining;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.inseatdining.adapter.MovieTicketAdapter;
import com.brabera.ui.inseatdining.daoChooseMovie.C;
import com.brabera.ui.inseatdining.daoChooseMovie.FutureTicketResponse;
import com.brabera.ui.login.utilites.ActivityCallBack;
import com.brabera.ui.ordersnacks.PcOrderSnacksActivity;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PcChooseMovieActivity extends PCBaseActivity implements View.OnClickListener, ViewRefreshListener {
    private RecyclerView movieTicketRecyclerView;
    private PCTextView orderSnacksBtn;
    private CommonToolBar1 toolBar;
    private RelativeLayout errorLayout;
    private TextView tvInfo;
    private MovieTicketAdapter adapter;
    private ArrayList<C> movieTicketList;
    private LinearLayout topLinearLayout;
    private ProgressDialog dialog;
    /**
     * Screen to open on back press; stays empty when the intent has no "activity_name", and then
     * back behaves normally.
     */
    String activityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_movie);
        NotifyVisitorEvent.showInAppNoti(this);
        initHeader();
        // initViews must run before the intent checks below, because it creates movieTicketList
        // and sets up the RecyclerView that setAdapter fills.
        initViews();
        if (getIntent().hasExtra("activity_name")) {
            activityName = getIntent().getStringExtra("activity_name");
        }
        // Passed-in tickets replace the empty list made in initViews and no request is sent; only
        // a missing extra triggers the server call.
        if (getIntent().getParcelableArrayListExtra("chooseMovieData") != null) {
            movieTicketList = getIntent().getParcelableArrayListExtra("chooseMovieData");
            setAdapter();
        } else {
            getDataFromApi();
        }
    }

    /**
     * Posts the stored user_id as "userid" with request id 1 and tag "ticketforfood"; the progress
     * dialog made here is handed to VolleyHelper and dismissed on success, on token-refresh
     * success, or by the error handler.
     */
    void hitFutureTicketDetails() {
        dialog = DialogClass.getProgressDialog(PcChooseMovieActivity.this, "", "Please Wait...");
        String user_id = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", user_id);
        VolleyHelper.postRequestVolley(PcChooseMovieActivity.this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                // The dialog is dismissed and the error layout hidden on any reply, even one whose
                // status is not a success.
                DialogClass.dismissDialog(dialog);
                errorLayout.setVisibility(View.GONE);
                try {
                    FutureTicketResponse futureTicketResponse = new Gson().fromJson(response, FutureTicketResponse.class);
                    // Tickets are added only when the status is "Success" (any case) and the code
                    // equals SUCCESS_CODE; any other reply leaves the list as it was with no
                    // message.
                    if (futureTicketResponse.getStatus().equalsIgnoreCase("Success") && futureTicketResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        // An empty ticket list is skipped, so the top layout stays in its initial
                        // state; a null status or null ticket list throws inside the try and ends
                        // in the generic error dialog below.
                        if (futureTicketResponse.getData() != null && futureTicketResponse.getData().getC().size() > 0) {
                            updateAdapter(futureTicketResponse.getData().getC());
                        }

                    }
                } catch (Exception e11) {
                    e11.printStackTrace();
                    // Parse failures land here and show a one-button error dialog whose OK only
                    // closes it.
                    new PCOkDialog(PcChooseMovieActivity.this, getString(R.string.something_wrong), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestId) {
                // Errors without an HTTP response, such as timeouts or no connection, skip the
                // token refresh and go straight to the generic handler at the end.
                if (error.networkResponse != null) {
                    int status = error.networkResponse.statusCode;
                    // Session expired: refresh the auth token and retry
                    if (status == PCConstants.HTTP_SC_UNAUTHORIZED || status == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSuccess) {

                                if (isSuccess) {
                                    // The old dialog is closed before retrying because the retry
                                    // assigns a new dialog to the same field, which would leave
                                    // the first one showing.
                                    DialogClass.dismissDialog(dialog);
                                    getDataFromApi();
                                } else {

                                    // A failed token refresh is reported the same way as any other
                                    // server error.
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PcChooseMovieActivity.this, null, PcChooseMovieActivity.this, dialog);
                                }
                            }
                        }, PcChooseMovieActivity.this);
                        // Returning here keeps the generic error dialog from appearing while the
                        // token refresh is still running.
                        return;
                    }
                }

                ErrorViewHandler.serverErrorDialog(error, errorLayout, PcChooseMovieActivity.this, null, PcChooseMovieActivity.this, dialog);
            }
        }, PCApi.TICKETS_FOR_FOOD, params, 1, "ticketforfood", dialog);
    }

    private void getDataFromApi() {
        hitFutureTicketDetails();
    }

    /**
     * Adds the new tickets after any already in movieTicketList without clearing it, then rebuilds
     * the adapter.
     */
    private void updateAdapter(List<C> movieTicketResponseData1) {
        for (int i = 0; i < movieTicketResponseData1.size(); i++) {
            C movieTicketResponseData = movieTicketResponseData1.get(i);
            movieTicketList.add(movieTicketResponseData);
        }
        setAdapter();
    }

    /**
     * Each call makes a new adapter over the same movieTicketList object, so the adapter reads the
     * activity's list directly; making the top layout visible shows the list area.
     */
    private void setAdapter() {
        topLinearLayout.setVisibility(View.VISIBLE);
        adapter = new MovieTicketAdapter(this, movieTicketList);
        movieTicketRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.logEvent("CHOOSE_MOVIE", true);
        // selectedItem is static on MovieTicketAdapter, so it is reset to -1 on return from the
        // food screens; the user must tap a ticket again before Order Snacks will go ahead.
        if (movieTicketList != null && movieTicketList.size() > 0) {
            if (adapter != null) {
                MovieTicketAdapter.selectedItem = -1;
                adapter.notifyDataSetChanged();
            }
        }

    }

    void initHeader() {
        toolBar = new CommonToolBar1(this);
        toolBar.title = (PCTextView) findViewById(R.id.title);
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBack);
        Util.applyLetterSpacing(toolBar.title, getResources().getString(R.string.choose_movie), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(this);
    }

    void initViews() {
        topLinearLayout = (LinearLayout) findViewById(R.id.line);
        tvInfo = findViewById(R.id.tvInfo);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        movieTicketRecyclerView = (RecyclerView) findViewById(R.id.movieTicketRecyclerView);
        movieTicketRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        movieTicketList = new ArrayList<>();
        orderSnacksBtn = (PCTextView) findViewById(R.id.btnOrderSnacks);
        Util.applyLetterSpacing(orderSnacksBtn, this.getResources().getString(R.string.order_snacks), PCConstants.LETTER_SPACING);
        orderSnacksBtn.setOnClickListener(this);
        tvInfo.setText(Html.fromHtml("<b>TAP</b> TICKET TO <b>ADD FOOD</b>"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack: {
                finish();
                break;
            }
            case R.id.btnOrderSnacks: {
                orderSnacks();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a caller screen named, back starts that screen through ActivityCallBack with an
        // empty PaymentIntentData instead of just closing this one.
        if (!(activityName.equalsIgnoreCase(""))) {
            ActivityCallBack.startActivityName(PcChooseMovieActivity.this, new PaymentIntentData(), activityName);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * selectedItem -1 means no ticket is chosen; for example, with selection 2 the third ticket's
     * getCid, getBio and getMd become the cinema id, booking id and date passed on.
     */
    private void orderSnacks() {
        if (adapter != null && adapter.getSelectedItem() != -1) {
            Intent grabByeIntent = new Intent(this, GrabABiteActivity.class);
            PaymentIntentData paymentIntentData = new PaymentIntentData();
            // Fixed "from" value passed alongside the booking details to GrabABiteActivity.
            grabByeIntent.putExtra("from", "pcOrdrsnc");
            paymentIntentData.setCinemaID(movieTicketList.get(adapter.getSelectedItem()).getCid());
            paymentIntentData.setBookingID(movieTicketList.get(adapter.getSelectedItem()).getBio());
            paymentIntentData.setPaymentType("chooseMovie");
            paymentIntentData.setDate(movieTicketList.get(adapter.getSelectedItem()).getMd());
            // The booking is marked session-active and the payment type set to "chooseMovie"
            // before the data object is attached to the intent.
            paymentIntentData.setSessionActive(true);
            grabByeIntent.putExtra("ticket_booking_details", paymentIntentData);
            startActivity(grabByeIntent);
        } else {
            showAlert();
        }
    }

    /**
     * Shown when no ticket is selected: Yes opens the general snacks screen, No only closes the
     * dialog.
     */
    private void showAlert() {

        new PCOkCancelDialog(PcChooseMovieActivity.this, getString(R.string.fnb_error_msg),
                getString(R.string.yes), getString(R.string.no),
                new OnPositiveButtonClick() {
                    @Override
                    public void onPressed() {
                        openOrderAndSnackActivity();
                    }
                }, new OnNegativeButtonClick() {
            @Override
            public void onPressed() {

            }
        }).show();

    }


    private void openOrderAndSnackActivity() {
        Intent orderIntent = new Intent(this, PcOrderSnacksActivity.class);
        // Passes an empty TYPE value to PcOrderSnacksActivity.
        orderIntent.putExtra("TYPE", "");
        startActivity(orderIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.logEvent("CHOOSE_MOVIE", false);
    }

    /**
     * Retry from the error view repeats the same request; returned tickets are added to the
     * current list.
     */
    @Override
    public void onRefereshClick() {
        getDataFromApi();
    }
}
