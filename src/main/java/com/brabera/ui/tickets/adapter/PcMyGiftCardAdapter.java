/*
 * List adapter for the user's sent gift cards. getView fills a recycled row with the recipient,
 * amount, card id and date, and wires its resend button to getTheaterList. That method posts the
 * user id and the card id, with type "GIFTCARD", to the resend confirmation endpoint under a
 * progress dialog kept in the shared dialog field. A 401 or 403 reply triggers a session token
 * refresh and a retry of the same call. Other failures go to the error helpers, but only when
 * MyTicketActivity.errorLayout is set.
 */
package com.brabera.ui.tickets.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.theatres.dao.Data;
import com.brabera.ui.theatres.dao.Theatre;
import com.brabera.ui.tickets.MyTicketActivity;
import com.brabera.ui.tickets.dao.giftCardDao.Gc;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PcMyGiftCardAdapter extends ArrayAdapter<Gc> {

    private ArrayList<Gc> resultList;
    FragmentActivity context;
    String currency;
    private ProgressDialog dialog;
    public PcMyGiftCardAdapter(Context context, ArrayList<Gc> resultlist) {
        super(context, R.layout.my_giftcard_item, resultlist);
        // The given context is cast, so it must be a FragmentActivity or construction throws
        // ClassCastException. Its inflater is used in getView.
        this.context = (FragmentActivity) context;
        this.resultList=resultlist;
        // The currency prefix is read once and reused for every row's amount.
        this.currency=this.context.getResources().getString(R.string.currency);

    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        if (resultList != null) {
            return resultList.size();
        }

        return 0;
    }

    @Override
    public Gc getItem(int position) {
        // There is no bounds check here; positions come from getCount.
        return resultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when there is none to recycle. A recycled row reuses the
        // ViewHolder stored in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.my_giftcard_item, null);
            holder = new ViewHolder();
            holder.tvGift = (PCTextView) convertView.findViewById(R.id.tvGift);
            holder.tvValue = (PCTextView) convertView.findViewById(R.id.tvValue);
            holder.tvDate = (PCTextView) convertView.findViewById(R.id.tvDate);
            holder.tvgiftid = (PCTextView) convertView.findViewById(R.id.tvgiftid);
            holder.llResend= (LinearLayout) convertView.findViewById(R.id.llResend);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final Gc data = resultList.get(position);
        // Each guarded setter below skips a null field. In that case a recycled row keeps the text
        // it showed for its earlier item.
        if (data != null) {
            // The recipient is wrapped in b tags and rendered through Html.fromHtml, so it appears
            // in bold.
            String sourceString = "Gifted to <b>" + data.getR() + "</b>" ;
            holder.tvGift.setText(Html.fromHtml(sourceString));
            if (data.getTa()!=null) {
                // Removes "Rs. " and puts the currency string in front. For example, "Rs. 500"
                // becomes the currency text followed by "500".
                String value =currency+data.getTa().replaceAll("Rs. ", "");
                holder.tvValue.setText(value);
            }
            if (data.getId()!=null) {
                holder.tvgiftid.setText(data.getId());
            }
            // The presence of getD decides whether the date line is set, but the text shown joins
            // getDn and getTn with a bullet between them.
            if (data.getD()!=null) {
                String date =data.getDn()+" \u2022 "+data.getTn();
                holder.tvDate.setText(date);
            }

        }
        // The listener is replaced on every bind, so a recycled row resends for the item now at
        // this position.
        holder.llResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the "ID: " label, so "ID: 123" is sent as the booking id "123".
                getTheaterList(data.getId().replaceAll("ID: ",""));
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        PCTextView tvGift,tvgiftid, tvDate, tvValue;
        LinearLayout llResend;
    }

    /**
     * Posts a resend request for one gift card. The progress dialog goes into the shared field, so
     * a later call replaces the dialog that earlier callbacks will dismiss.
     */
    void getTheaterList(final String bookingid) {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        String userid = PCApplication.getPreference().getString("user_id");
        PCApplication.getPreference().getString("selectedCityId");
        params.put("userid",userid);
        params.put("bookingid", bookingid);
        params.put("type", "GIFTCARD");
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int reqcode) {
            }

            @Override
            public void requestCompleted(String response, int reqcode) {
                // The dialog is closed before parsing, so it goes away even if parsing throws.
                DialogClass.dismissDialog(dialog);
                try {
                    Gson gson = new Gson();
                    Theatre responseObj = gson.fromJson(response, Theatre.class);
                    if((responseObj.getStatus().equalsIgnoreCase("Success") && (responseObj.getCode()==PCConstants.SUCCESS_CODE))){
                        Data responseData = responseObj.getData();
                        if(responseData!= null && responseData.getC() != null){
                            responseData.getC().size();

                        }

                    } else if(MyTicketActivity.errorLayout!= null){
                        // Unsuccessful replies are passed to PCApiErrorHandler only when
                        // MyTicketActivity.errorLayout is non-null; otherwise nothing is shown.
                        PCApiErrorHandler.handleErrorMessage(responseObj.getCode(),responseObj.getMessage(), context, dialog, MyTicketActivity.errorLayout, null, null);
                    }
                } catch (Exception e) {
                    // A reply that Gson cannot map, or one with a null status, lands here and
                    // shows the generic error dialog.
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok) , new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int reqcode) {
                // Unauthorized: refresh the session token and retry
                if(error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    // The token refresh callback decides between retrying the request and showing
                    // an error view.
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean status) {
                            if(status) {
                                // The current dialog is closed first because the retry creates a
                                // new one and overwrites the field; without this step the old
                                // dialog would stay on screen.
                                DialogClass.dismissDialog(dialog);
                                getTheaterList(bookingid);
                            } else {
                                // A failed refresh shows the original unauthorized or forbidden
                                // error, again only when errorLayout is set.
                                if(MyTicketActivity.errorLayout!=null) {
                                    ErrorViewHandler.serverErrorDialog(error, MyTicketActivity.errorLayout, context, null, null, dialog);
                                }
                            }
                        }
                    },context);
                }else {
                    // All other errors, including ones with no network response, go straight to
                    // the server error view.
                    if (MyTicketActivity.errorLayout != null) {
                        ErrorViewHandler.serverErrorDialog(error, MyTicketActivity.errorLayout, context, null, null, dialog);
                    }
                }
            }

        }, PCApi.RESEND_CONFIRM, params, 1, "resendconfirm", dialog);
    }
}
