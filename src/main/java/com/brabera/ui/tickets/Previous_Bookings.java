/*
 * Screen that lists the user's past bookings. onCreate binds the views and calls getMandF. That
 * call posts the user id, city and device details, with past set to "Yes", through VolleyHelper
 * while a progress dialog shows. A successful reply is parsed with Gson into MyticketResponse and
 * passed to createDataModel, which copies each entry into a Data row and fills the list view
 * through PCMyTicketAdapter. The errorMessage view is shown when the reply is unsuccessful or when
 * no rows are left.
 */
package com.brabera.ui.tickets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCLoadMoreListView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.tickets.adapter.PCMyTicketAdapter;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.MyTicketData;
import com.brabera.ui.tickets.dao.MyticketResponse;
import com.brabera.ui.tickets.dao.P;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class Previous_Bookings extends AppCompatActivity{

    /**
     * Same object as this, used wherever the dialog, header and request helpers take a context.
     */
    Activity context=this;
    ImageView btnBack;
    PCTextView errorMessage;
    /**
     * Cleared and refilled on every createDataModel call, then handed to the adapter.
     */
    public ArrayList<Data> ticketpastList=new ArrayList<>();
    private PCLoadMoreListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_bookings);
        listView = findViewById(R.id.ticketlistView);
        btnBack=(ImageView)findViewById(R.id.btnBack);
        errorMessage=(PCTextView)findViewById(R.id.errorMessage);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list is requested once per onCreate.
        getMandF();
    }

    public void getMandF()
    {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        final String URL = PCApi.MY_TICKET_URL_NEW;
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        Pvrlog.write("==url==", URL);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("past","Yes");
        params.put("av", "15.4");
        params.put("platform", "android");
        params.put("pt","ANDROID");
        // The "did" and "deviceid" parameters carry the same device id, read from
        // Header.getHeaders. The user id and city name come from the app preferences.
        params.put("did", Header.getHeaders(context).get("deviceid"));
        params.put("deviceid", Header.getHeaders(context).get("deviceid"));
        params.put("city", PCApplication.preference.getString("selectedCityName"));
        Pvrlog.write("PARAMS is::", params.toString());
        // The same dialog is passed to the helper and dismissed in both the completion and the
        // error callback, so it closes whether or not the request succeeds.
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int reqcode) {
            }

            @Override
            public void requestCompleted(String response, int reqcode) {
                DialogClass.dismissDialog(dialog);
                Pvrlog.write("==response123=", response);
                try {
                    Gson gson = new Gson();
                    MyticketResponse myticketResponse = gson.fromJson(response, MyticketResponse.class);
                    // Both checks must pass: status "Success" in any case, and code equal to
                    // PCConstants.SUCCESS_CODE. A null status, or a reply that Gson maps to null,
                    // throws and reaches the catch below.
                    if ((myticketResponse.getStatus().equalsIgnoreCase("Success") && (myticketResponse.getCode() == PCConstants.SUCCESS_CODE))) {
                        errorMessage.setVisibility(View.GONE);
                        MyTicketData myticketData = myticketResponse.getData();
                        createDataModel(myticketData);

                    } else {
                        errorMessage.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Any exception from parsing or from createDataModel shows a generic
                    // "something wrong" dialog. A failure while showing that dialog is only
                    // logged.
                    try {
                        e.printStackTrace();
                        new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok) , new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        }).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }

            @Override
            public void requestEndedWithError(final VolleyError error, int reqcode) {
                // On a network error only the dialog is closed. The list and the error text keep
                // whatever state they had before.
                DialogClass.dismissDialog(dialog);

            }
        }, URL, params, 1, "myTicket", dialog);
    }

    /**
     * Copies each P entry field by field into a Data model tagged "pastTicket". The seats and audi
     * setters are skipped when those values are null.
     */
    public void createDataModel(MyTicketData myTicketData)
    {
        // Clearing first keeps a repeated response from appending duplicate rows.
        ticketpastList.clear();
        for (int i=0;i<myTicketData.getP().size();i++)
        {
            P details=myTicketData.getP().get(i);
            Data model=new Data();
            model.setTicketType("pastTicket");
            model.setC(details.getC());
            if(details.getSeats()!=null)
            model.setSeats(details.getSeats());
            model.setT(details.getT());
            if(details.getAudi()!=null)
            model.setAudi(details.getAudi());
            model.setFt(details.getFt());
            model.setM(details.getM());
            model.setBd(details.getBd());
            model.setBi(details.getBi());
            model.setMd(details.getMd());
            model.setMc(details.getMc());
            model.setLg(details.getLg());
            model.setCen(details.getCen());
            model.setFmt(details.getFmt());
            model.setMoviePoster(details.getIm());
            // The check below keeps a booking only when this flag is exactly "false". "False" or
            // "true" drops the booking, and a null flag throws into the caller's catch.
            model.setIs_only_fd(details.getIsOnlyFd());
            model.setFc(details.getFc());
            model.setMn(details.getMn());
            model.setFl(details.getFl());
            model.setPe(details.getPe());
            model.setF(details.getF());
            model.setCa_d(details.getCa_d());
            model.setCvpv(details.getCvpv());
            model.setCvpvt(details.getCvpvt());
            model.setSto(details.getSto());
            model.setResch(details.getResch());
            // Food-only bookings are not listed
            if(details.getIsOnlyFd().equals("false"))
            ticketpastList.add(model);

        }



        // An empty result shows the error text instead of building an adapter. This includes the
        // case where every entry was filtered out. An adapter set by an earlier load is left in
        // place.
        if(ticketpastList.size()>0) {
            errorMessage.setVisibility(View.GONE);
            // A new adapter is built on each load over the shared ticketpastList.
            PCMyTicketAdapter upcomingTicketAdapter = new PCMyTicketAdapter(this, ticketpastList ,null,null,false,false,false);
            listView.setAdapter(upcomingTicketAdapter);
        }
        else
        {
            errorMessage.setVisibility(View.VISIBLE);
        }

    }
}
