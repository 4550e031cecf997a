/*
 * Shows one in-theatre ticket for the transaction id passed in the launching intent. After the
 * views are built, a Volley GET fetches the ticket; on success the returned DataIntheatre is kept
 * in ticket, copied into a Data object and rendered by TicketContent into ticketContainer. The
 * response's fb flag, parsed as a boolean, sets both the bottom button's label and bookFood, which
 * decides whether a tap opens GrabABiteActivity with payment details from the stored ticket or
 * just closes the screen. Until a response succeeds, ticket stays null and bookFood false, so the
 * button only finishes the activity.
 */
package com.brabera.ui.intheatrescreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.brabera.R;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.GetSessionToken;
import com.brabera.networks.PCNetwork;
import com.brabera.networks.PCNetworkRequest;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.intheatrescreen.dao.DataIntheatre;
import com.brabera.ui.intheatrescreen.dao.InTheatreScrrenResponse;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.tickets.TicketContent;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

public class PcInTheatreScreenActivity extends Activity {

    /**
     * Lets the anonymous listeners pass the activity where plain this would mean the listener
     * object.
     */
    Activity context = this;
    private LinearLayout ticketContainer;
    private PCTextView namePcTextView;
    private PCTextView messagePcTextView;
    RelativeLayout errorLayout, container;
    ImageView closeBtn;
    PCTextView btnContinue;
    private PCTextView bId, bDate;
    private PCTextView fbId, fbDate;
    private boolean bookFood;
    private LinearLayout fbbookingIdLayout;
    ProgressDialog dialog;
    /**
     * Null until a successful response arrives; orderSnacks checks it before reading any value.
     */
    private DataIntheatre ticket = null;
    String transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws, so the order
        // here matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);/*hides the title bar*/
        // Portrait is locked only below API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_in_thetres);
        NotifyVisitorEvent.showInAppNoti(context);
        initView();
        if (getIntent().hasExtra("notificationID")) {
            Util.cancelNotification(this, getIntent().getIntExtra("notificationID", -1));
        }
        // Without this extra no request is sent, so no ticket is rendered and container visibility
        // is never changed by this class.
        if (getIntent().hasExtra("transactionId")) {
            transactionId = getIntent().getStringExtra("transactionId");
            getDataFromApi(transactionId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
    }

    private void getDataFromApi(String transactionId) {
        // Both the success and the error listener dismiss this dialog.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String url = PCApi.IN_THEATRE + transactionId;
        PCNetworkRequest request = new PCNetworkRequest<>(Request.Method.GET,
                url,
                InTheatreScrrenResponse.class,
                Header.getHeaders(context),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object object) {
                        DialogClass.dismissDialog(dialog);
                        InTheatreScrrenResponse response = (InTheatreScrrenResponse) object;
                        // The response is used only when the status text matches
                        // case-insensitively and the code equals SUCCESS_CODE; any other response
                        // leaves the screen unchanged apart from the dismissed dialog.
                        if (response.getStatus().equalsIgnoreCase("Success")) {
                            if (response.getCode() == PCConstants.SUCCESS_CODE) {
                                ticket = response.getData();
                                // parseBoolean is true only for "true" in any case, so "True"
                                // gives the order-snacks label, while "yes" or null gives OK.
                                if (ticket.getFb() != null && Boolean.parseBoolean(ticket.getFb())) {
                                    Util.applyLetterSpacing(btnContinue, getResources().getString(R.string.order_snacks), PCConstants.LETTER_SPACING);
                                } else {
                                    Util.applyLetterSpacing(btnContinue, getResources().getString(R.string.ok), PCConstants.LETTER_SPACING);
                                }
                                // Parsed from the same value as the label above, so the button's
                                // text and its click action always agree.
                                bookFood = Boolean.parseBoolean(ticket.getFb());
                                namePcTextView.setText(ticket.getMt());
                                messagePcTextView.setText(ticket.getCt());
                                // Ticket values are copied positionally into the Data type that
                                // TicketContent renders; the trailing empty strings and zeros fill
                                // slots this response does not supply.
                                Data data = new Data(ticket.getLngt(), ticket.getLtd(), ticket.getFs(), ticket.getTim(), ticket.getFc(), ticket.getM(), ticket.getLg(), ticket.getSt(), ticket.getMoviePoster(), ticket.getCen(),
                                        ticket.getFmt(), ticket.getC(), ticket.getT(), ticket.getAudi(), ticket.getSeats(), ticket.getF(), ticket.getIt(), ticket.getCa(), ticket.getFt(), ticket.getQr(), ticket.getQrc(), ticket.getBi(),
                                        ticket.getBd(), ticket.getG(), "", ticket.getBio(), ticket.getTu(), ticket.getMs(), ticket.getFms(), ticket.getFb(), ticket.getFbi(), ticket.getFbd(),ticket.getMd(),ticket.getCid(),
                                        0, ticket.getBt(),0,"","");
                                data.setPe(ticket.getPe());
                                setFutureTicket(data);

                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogClass.dismissDialog(dialog);
                // Timeouts and lost connections arrive with no networkResponse, so for them only
                // the dialog is dismissed.
                if (error.networkResponse != null) {
                    int errorCode = error.networkResponse.statusCode;
                    if (errorCode == PCConstants.HTTP_SC_UNAUTHORIZED || errorCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // The token refresh callback does not send this request again; a
                        // successful refresh only dismisses the dialog.
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSuccess) {
                                if (isSuccess) {
                                    DialogClass.dismissDialog(dialog);
                                }
                            }
                        }, context);
                    }

                }

            }
        }, null);
        // A 60,000 ms timeout with one retry; with the default backoff multiplier of 1, Volley
        // grows the timeout by itself, so the retry waits up to 120,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        PCNetwork.getInstance().getRequestQueue().add(request);
    }

    private void initView() {


        ticketContainer = (LinearLayout) findViewById(R.id.ticketContainer);
        namePcTextView = (PCTextView) findViewById(R.id.nameTextView);
        messagePcTextView = (PCTextView) findViewById(R.id.messageTextView);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        container = (RelativeLayout) findViewById(R.id.container);
        btnContinue = (PCTextView) findViewById(R.id.btnContinue);
        // Starts as OK to match bookFood's initial false, so a tap before any response just closes
        // the screen.
        Util.applyLetterSpacing(btnContinue, getResources().getString(R.string.ok), PCConstants.LETTER_SPACING);
        bId = (PCTextView) findViewById(R.id.bookingId);
        bDate = (PCTextView) findViewById(R.id.bookingDate);
        fbId = (PCTextView) findViewById(R.id.fbbookingId);
        fbDate = (PCTextView) findViewById(R.id.fbbookingDate);
        fbbookingIdLayout = (LinearLayout) findViewById(R.id.fbbookingIdLayout);


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookFood) {
                    orderSnacks();
                } else {
                    finish();
                }
            }
        });
    }

    private void orderSnacks() {
        if (ticket != null) {
            Intent fbintent = new Intent(this, GrabABiteActivity.class);
            PaymentIntentData paymentIntentData = new PaymentIntentData();
            // Tells GrabABiteActivity which flow opened it.
            fbintent.putExtra("from", "pcOrdrsnc");

            paymentIntentData.setCinemaID(ticket.getCid());
            paymentIntentData.setBookingID(ticket.getBio());
            paymentIntentData.setPaymentType("inTheatre");
            paymentIntentData.setDate(ticket.getMd());
            paymentIntentData.setSessionActive(true);
            fbintent.putExtra("ticket_booking_details", paymentIntentData);

            startActivity(fbintent);
            // Finishing here means pressing back in the food flow does not return to this screen.
            finish();
        }
    }

    /**
     * The parameter ticket is the rendered Data copy and shadows the DataIntheatre field of the
     * same name inside this method.
     */
    public void setFutureTicket(Data ticket) {
        // is_only_fd is forced to "0" before TicketContent builds the view.
        ticket.setIs_only_fd("0");
        View view = TicketContent.getTicket(null, null, 0, PcInTheatreScreenActivity.this, ticket, true, false, "",
                "",0.0,0.0,0);
        // Each call appends another ticket view; getDataFromApi is called once, from onCreate.
        ticketContainer.addView(view);
        container.setVisibility(View.VISIBLE);
        bId.setText(ticket.getBi());
        bDate.setText(ticket.getBd());
        // The food booking id and date are filled, and their layout shown, only when fb does not
        // parse as true; when it does, the layout is hidden.
        if (!Boolean.parseBoolean(ticket.getFb())) {
            fbId.setText(ticket.getFbi());
            fbDate.setText(ticket.getFbd());
        }
        fbbookingIdLayout.setVisibility(Boolean.parseBoolean(ticket.getFb()) ? View.GONE : View.VISIBLE);
    }
}
