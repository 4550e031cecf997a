/*
 * Loads the food service options offered for a cinema, shows them as expandable groups, and posts
 * the option the user picks before opening the ticket specification screen. onCreate reads the
 * booking details parcel from the launching intent, wires the views and listeners, then requests
 * the service list, whose response builds the adapter whose selection the Continue button sends in
 * a second request. Both requests share one progress dialog field and the error layout. Each
 * retries after a successful auth token refresh when the server answers with an unauthorized or
 * forbidden status. Back navigation cancels the session timer for the booking before the screen
 * closes.
 */
package com.brabera.ui.inseatdining;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.sessiontimer.SessionAPI;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.inseatdining.adapter.PcChooseServiceAdapter;
import com.brabera.ui.inseatdining.daoChooseService.ChooseServiceResponse;
import com.brabera.ui.inseatdining.daoChooseService.Data;
import com.brabera.ui.inseatdining.daoChooseService.L;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.ui.tickets.dao.DataApiResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements ViewRefreshListener so the error handlers, which receive this activity as a listener,
 * can call onRefereshClick to reload the service list.
 */
public class PcChooseServiceActivity extends PCBaseActivity implements ViewRefreshListener {

    /**
     * The activity itself, used as the Context for dialogs, requests and intents.
     */
    Activity                        context         =   this;
    CommonToolBar1                  toolBar;
    private ExpandableListView      listView;
    PcChooseServiceAdapter          adapter;
    PCTextView                      btnContinue;
    /**
     * Shared by both requests: each request overwrites it with a new progress dialog, and its
     * callbacks dismiss whatever the field holds when they run.
     */
    private ProgressDialog          dialog;
    /**
     * Copied from paymentIntentData in onCreate and forwarded by moveNext; they stay null when the
     * parcel extra is absent.
     */
    private String                  bookingId, cinemaId, transactionId;
    /**
     * Set only from the "ticket_booking_details" extra; getfoodService, chooseService and
     * onBackPressed read it without a null check, so that extra is expected on launch.
     */
    private PaymentIntentData       paymentIntentData   =   null;
    /**
     * Forwarded as the "res" extra by moveNext; this class never reassigns it.
     */
    String res="";
    /**
     * Handed to the error handlers as the place where load errors are shown.
     */
    RelativeLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service);
        NotifyVisitorEvent.showInAppNoti(context);
        // Header and views must be bound before setAllClickListeners and before any response
        // reaches updateAdapter, since both use listView and btnContinue.
        initHeader();
        initView();
        // The parcel carries the cinema, booking and transaction ids that every later request and
        // the next screen need.
        if(getIntent().getParcelableExtra("ticket_booking_details")!=null){
            paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            cinemaId = paymentIntentData.getCinemaID();
            bookingId = paymentIntentData.getBookingID();
            transactionId = paymentIntentData.getTransactionID();
            Pvrlog.write("pc choose=bookid", bookingId);
            Pvrlog.write("pc choose=tid", transactionId);
        }
        if(getIntent().getStringExtra("res")!=null) {
            if (!paymentIntentData.getPaymentType().equals("giftcard") && !paymentIntentData.getPaymentType().equals("ordersnacks") && !paymentIntentData.getPaymentType().equals("chooseMovie") && !paymentIntentData.getPaymentType().equals("myBookings")) {
                paymentIntentData.getPaymentType().equals("inTheatre");
            }
        }
        // Listeners are set before the first load, so pressing Continue before data arrives finds
        // a null adapter and shows the choose-service alert.
        setAllClickListeners();
        getDataFromApi();
    }

    /**
     * Posts the cinema code to the food service endpoint and parses the reply as a
     * ChooseServiceResponse. Success needs both the status text "Success" (any case) and the
     * success code. Any other reply goes to PCApiErrorHandler with its code and message. A
     * malformed body, or a missing status, throws inside the try and shows the generic error
     * dialog.
     */
    void getfoodService(){
        // Created before the post and also passed to the helper, which receives the same dialog
        // instance.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String url = PCApi.SAVE_FOOD_SERVICE;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("cinemacode",paymentIntentData.getCinemaID());
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestDataType) {
                // Dismissed first so the dialog closes on every path of a completed response,
                // including the exception path.
                DialogClass.dismissDialog(dialog);
                Gson gson = new Gson();
                try {
                    ChooseServiceResponse chooseServiceResponse  = gson.fromJson(response, ChooseServiceResponse.class);
                    if(chooseServiceResponse.getStatus().equalsIgnoreCase("Success") && chooseServiceResponse.getCode()==PCConstants.SUCCESS_CODE){
                        // A success reply without data leaves the current list as it is.
                        if(chooseServiceResponse.getData()!=null){
                            updateAdapter(chooseServiceResponse.getData());
                        }
                    }else{
                        Integer code = chooseServiceResponse.getCode();
                        String message = chooseServiceResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code,message,PcChooseServiceActivity.this,
                                dialog,errorLayout,PcChooseServiceActivity.this, paymentIntentData.getPaymentType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The OK handler does nothing further, so the user stays on this screen after
                    // a parse failure.
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestStarted(int requestDataType) {

            }


            @Override
            public void requestEndedWithError(final VolleyError error, int requestDataType) {
                // Only a reply with an HTTP status can be checked for auth failure; a failure
                // without a network response, such as a timeout, goes straight to the server error
                // dialog.
                if (error.networkResponse != null) {
                    int status = error.networkResponse.statusCode;
                    if(status ==PCConstants.HTTP_SC_UNAUTHORIZED || status == PCConstants.HTTP_SC_FORBIDDEN){
                        // refresh the auth token, then retry the request
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenUpdated) {
                                // On a refreshed token the whole list request reruns; the old
                                // dialog is dismissed first because getfoodService replaces the
                                // field with a new one.
                                if(isTokenUpdated){
                                    DialogClass.dismissDialog(dialog);
                                    getDataFromApi();
                                }else{
                                    ErrorViewHandler.serverErrorDialog(error,
                                            errorLayout,context,null,
                                            PcChooseServiceActivity.this,dialog);
                                }
                            }
                        },context);
                    }else{
                        ErrorViewHandler.serverErrorDialog(error,
                                errorLayout,context,null,PcChooseServiceActivity.this,dialog);
                    }
                }else{
                    ErrorViewHandler.serverErrorDialog(error,
                            errorLayout,context,null,PcChooseServiceActivity.this
                            ,dialog);
                }
            }
        }, url, params, 1, "savefoodservice",dialog);
    }

    /**
     * Single entry point shared by onCreate, the token retry and the refresh callback.
     */
    private void getDataFromApi() {
        getfoodService();
    }

    /**
     * Builds one group per non-null service block, in-seat first, each mapped by its title to its
     * options. Example: in-seat titled "A" with three options and no self block gives headers
     * ["A"] and map {"A": three options}. With both blocks present, the two titles map to their
     * own lists in that order. With neither block, the header list is empty and nothing is
     * expanded.
     */
    private void updateAdapter(Data data) {
        // build the service headers and their options for display
        HashMap<String, List<L>> listChild = new HashMap<String, List<L>>();
        List<L> listInseat = new ArrayList<L>();
        if(data.getInseat()!=null){
            listInseat.addAll(data.getInseat().getL());
        }
        List<L> listSelf = new ArrayList<L>();
        if(data.getSelf()!=null){
            listSelf.addAll(data.getSelf().getL());
        }
        List<String> listHeader = new ArrayList<String>();
        if(data.getInseat()!=null){
            listHeader.add(data.getInseat().getT());
        }
        if(data.getSelf()!=null){
            listHeader.add(data.getSelf().getT());
        }
        // The size > 0 check adds nothing beyond size == 1. With one header, the list is taken
        // from whichever block was non-null.
        if(listHeader.size() > 0 && listHeader.size() == 1){
            listChild.put(listHeader.get(0),data.getInseat()!=null ? listInseat : listSelf);
        }
        // Order matches listHeader: in-seat at index 0, self at index 1. If both blocks carry the
        // same title, the second put replaces the first entry in the map.
        if(listHeader.size() > 0 && listHeader.size() == 2){
            listChild.put(listHeader.get(0),listInseat);
            listChild.put(listHeader.get(1),listSelf);
        }
        adapter = new PcChooseServiceAdapter(this,listHeader,listChild);
        listView.setAdapter(adapter);
        // A fresh adapter has every group collapsed, so the row count equals the header count. At
        // most two headers exist, so these branches open every group.
        if(listView.getAdapter().getCount()>1){
            listView.expandGroup(0);
            listView.expandGroup(1);
        }else if(listView.getAdapter().getCount()==1){
            listView.expandGroup(0);
        }
    }

    /**
     * Binds the toolbar views, sets the spaced title and sends the back arrow through
     * onBackPressed.
     */
    void initHeader(){
        toolBar    =   new CommonToolBar1(context);
        toolBar.title   =   (PCTextView)findViewById(R.id.title);
        toolBar.btnBack =  (ImageView)findViewById(R.id.btnBack);
        Util.applyLetterSpacing(toolBar.title, getResources().getString(R.string.in_seat_dining_header), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed makes the toolbar arrow cancel the session as the
                // system back does.
                onBackPressed();
            }
        });
    }

    private void initView() {
        listView = (ExpandableListView)findViewById(R.id.expandableListView);
        btnContinue = (PCTextView)findViewById(R.id.btnContinue);
        Util.applyLetterSpacing(btnContinue, getResources().getString(R.string.cantinue), PCConstants.LETTER_SPACING);
        errorLayout = (RelativeLayout)findViewById(R.id.errorLayout);
    }

    private void setAllClickListeners() {
        // Picks the arrow icon from the expansion state at click time. Returning false lets the
        // list run its default expand or collapse afterwards.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                ((ImageView)view.findViewById(R.id.rightArrowInSeatDining)).setImageResource(listView.isGroupExpanded(i)?R.drawable.close_icon:R.drawable.open);
                return false;
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuing needs a loaded adapter and a non-empty selection; otherwise only the
                // alert appears and no request is sent.
                if(adapter != null && !TextUtils.isEmpty(adapter.getSelectedItem())){
                    saveServiceType(adapter.getSelectedItem());
                }else{
                    DialogClass.alertDialog(context,context.getResources().getString(R.string.choose_service_error));
                }
            }
        });
    }

    /**
     * Opens TicketSpecification only when the parcel was present. It passes the ids as separate
     * extras alongside the whole parcel and a fixed activity_name.
     */
    void moveNext(){
        Intent i =new Intent(context,TicketSpecification.class);
        if(paymentIntentData != null){
            i.putExtra("res", res);
            Pvrlog.write("==bi==", bookingId);
            Pvrlog.write("==ti==", transactionId);
            i.putExtra("bookingid", bookingId);
            i.putExtra("cinemacode", cinemaId);
            i.putExtra("transid", transactionId);
            i.putExtra("ticket_booking_details",paymentIntentData);
            i.putExtra("activity_name","soundlikeplan");
            startActivity(i);
        }
    }

    /**
     * Posts the chosen service type with ids chosen by payment type. "giftcard" sends GIFTCARD
     * with the booking id as transid. ordersnacks, chooseMovie, myBookings and inTheatre send FOOD
     * with the booking id as transid. Any other type sends BOOKING with the transaction id as
     * transid plus bookingid. Example: type "inTheatre", booking id B, service "S" gives booktype
     * FOOD, transid B, service_type S.
     */
    void chooseService(final String service_type){
        String url = PCApi.CHOOSE_SERVICE;
        // Replaces the shared dialog field, so the callbacks below dismiss this new dialog.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if(paymentIntentData.getPaymentType().equals("giftcard")){
            params.put("booktype","GIFTCARD");
            params.put("transid",paymentIntentData.getBookingID());
        }else if((paymentIntentData.getPaymentType().equals("ordersnacks")) || (paymentIntentData.getPaymentType().equals("chooseMovie")) || (paymentIntentData.getPaymentType().equals("myBookings")) || (paymentIntentData.getPaymentType().equals("inTheatre"))){
            params.put("booktype","FOOD");
            params.put("transid",paymentIntentData.getBookingID());
        }else{
            params.put("booktype","BOOKING");
            params.put("transid",paymentIntentData.getTransactionID());
            params.put("bookingid",paymentIntentData.getBookingID());
        }
        params.put("service_type",service_type);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestDataType) {
                DialogClass.dismissDialog(dialog);
                Gson gson = new Gson();
                try {
                    DataApiResponse chooseServiceResponse  = gson.fromJson(response, DataApiResponse.class);
                    // On success the next screen opens without finishing this activity, so
                    // navigating back returns here.
                    if(chooseServiceResponse.getStatus().equalsIgnoreCase("Success") && chooseServiceResponse.getCode()==PCConstants.SUCCESS_CODE){
                        moveNext();
                    }else{
                        Integer code = chooseServiceResponse.getCode();
                        String message = chooseServiceResponse.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code,message,PcChooseServiceActivity.this,
                                dialog,errorLayout,PcChooseServiceActivity.this, paymentIntentData.getPaymentType());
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
            public void requestStarted(int requestDataType) {

            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestDataType) {
                if (error.networkResponse != null) {
                    int status = error.networkResponse.statusCode;
                    if(status ==PCConstants.HTTP_SC_UNAUTHORIZED || status == PCConstants.HTTP_SC_FORBIDDEN){
                        // refresh the auth token, then retry the request
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenUpdated) {
                                // The retry resends the same service type through saveServiceType,
                                // after closing the dialog that chooseService will replace.
                                if(isTokenUpdated){
                                    DialogClass.dismissDialog(dialog);
                                    saveServiceType(service_type);
                                }else{
                                    ErrorViewHandler.serverErrorDialog(error,
                                            errorLayout,context,null,
                                            PcChooseServiceActivity.this,dialog);
                                }
                            }
                        },context);
                    }else{
                        ErrorViewHandler.serverErrorDialog(error,
                                errorLayout,context,null,PcChooseServiceActivity.this,dialog);
                    }
                }else{
                    ErrorViewHandler.serverErrorDialog(error,
                            errorLayout,context,null,PcChooseServiceActivity.this
                            ,dialog);
                }
            }
        }, url, params, 1, "choose_service",dialog);
    }

    /**
     * Kept as the single path by which the Continue button and the token retry submit a selection.
     */
    void saveServiceType(String service_type){
        chooseService(service_type);
    }

    @Override
    public void onRefereshClick() {
        // Called through ViewRefreshListener by the error handlers; it reloads the list and does
        // not resend a selection.
        getDataFromApi();
    }

    /* cancel the session timer before leaving */
    @Override
    public void onBackPressed() {
        // The ids are read from the parcel rather than the fields, and the cancel is issued before
        // the default handling closes the activity.
        SessionAPI.cancelSession(context,paymentIntentData.getCinemaID(),paymentIntentData.getTransactionID(),paymentIntentData.getBookingID());
        super.onBackPressed();
    }
}
