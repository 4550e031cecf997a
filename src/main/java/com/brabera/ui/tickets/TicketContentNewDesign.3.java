package com.brabera.ui.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class TicketContentNewDesign {

    public static void showATDialog(Context mContext, String bi, final PCTextView t, final PCTextView m)
    {
        final PCTextView finalT = t;
        final PCTextView finalM = m;
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.atinfo_dialoge);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        PCTextView message     = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView opt_cancel    = (PCTextView) dialog.findViewById(R.id.cross);
        PCTextView close     = (PCTextView) dialog.findViewById(R.id.close);
        PCTextView mtitle     = (PCTextView) dialog.findViewById(R.id.mtitle);
        PCTextView pformation = (PCTextView) dialog.findViewById(R.id.text);
        pformation.setVisibility(View.VISIBLE);
        final PCTextView know_more = (PCTextView) dialog.findViewById(R.id.knowmore1);
        ImageView logot =(ImageView) dialog.findViewById(R.id.logot);
        logot.setVisibility(View.GONE);
        mtitle.setVisibility(View.VISIBLE);
        know_more.setTextColor(Color.BLACK);
        // optOutP writes this exact title on a successful opt-out. Matching it hides the button so
        // a user who has already opted out is not offered it again.
        if(t.getText().toString().contains("SORRY TO SEE YOU GO"))
        know_more.setVisibility(View.GONE);
        else
            know_more.setVisibility(View.VISIBLE);
        PCTextView benifitMessage = (PCTextView) dialog.findViewById(R.id.benifit);
        benifitMessage.setVisibility(View.VISIBLE);
        // Cleared first so the later append leaves only the bullet text.
        message.setText("");
        mtitle.setText("An exclusive loyalty program that celebrates your love for movies.");
        final Context finalMContext1 = mContext;
        final String finalBi1 = bi;
        know_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false marks this as an opt-out. optOutP updates t, m and this button only for
                // false.
                optOutP(finalMContext1, finalBi1, false,finalT,finalM,know_more);
                dialog.dismiss();
            }
        });
         message.append(mContext.getResources().getString(R.string.text_with_bullet));
        opt_cancel.setText("Welcome to PVR Privilege!");
        opt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    public static void showChildDialog(Context mContext)
    {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.child_info_popup);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        PCTextView close     = (PCTextView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Posts the privilege change for a booking. type is sent as the string "true" or "false" under
     * "pr". The mobile number comes from the stored preference "user_number".
     */
    public static void optOutP(final Context context,String bookingId, final boolean type, final PCTextView t, final PCTextView m, final PCTextView opt_out)
    {
        String url = PCApi.RESET_PRIVILEGE;
        final Context finalContext=context;
        final ConcurrentHashMap<String,String> map = new ConcurrentHashMap<>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(finalContext, "", "Please Wait...");
        map.put("bookingid", bookingId);
        map.put("pr",String.valueOf(type));
        map.put("mobile", PCApplication.getPreference().getString("user_number"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {

            @Override
            public void requestCompleted(String response,int responseCode) {
                try {
                    Gson gson = new Gson();
                    // Dismissed before parsing, so the progress dialog closes on success, on a
                    // server error and on a parse failure.
                    DialogClass.dismissDialog(dialog);
                    JSONObject object = new JSONObject(response);
                    if (object.getString("result").equalsIgnoreCase("success"))
                    {
                        // On success with type true, nothing in the UI changes.
                        if(!type)
                        {
                            Data Ticket_Details = gson.fromJson(object.getString("output"), Data.class);
                            t.setText("SORRY TO SEE YOU GO!");
                            m.setText("You have now successfully opted out of PVR Privilege.");
                            opt_out.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // handleErrorMessage receives the context cast to Activity. A context that
                        // is not an Activity throws here and ends up in the generic error dialog
                        // below.
                        PCApiErrorHandler.handleErrorMessage(object.getInt("code"), object.getString("msg"), (Activity) finalContext,null,null,null,"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog((Activity)finalContext, finalContext.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestStarted(int responseCode) {
            }

            @Override
            public void requestEndedWithError(VolleyError error,int responseCode) {
                // A network error only closes the progress dialog; the user sees no message.
                DialogClass.dismissDialog(dialog);
            }
        }, url, map, Request.Method.POST,"cancelBook",null);
    }
    /**
     * Shows the choice between cancelling the whole booking and a number of seats. Totalseats
     * bounds the seat counter through check(). Any exception during setup is only printed, and
     * then no dialog is shown.
     */
    public static void OPenDialogCancel(final Activity context, final int Totalseats, final Data Ticket_Details, final String t_type, final ImageView QrCode, final LinearLayout Bookagain, final LinearLayout CancellinearLayout, final LinearLayout CustomizeBooking,final PCTextView CancelAdultTicketText,final PCTextView CancelAdultTicketPrice,final LinearLayout oneLayout, final LinearLayout twoLayout, final LinearLayout threeLayout, final ImageView qrImage, final PCTextView CvpCancel)
    {
        try {
            final Dialog dialogQR = new Dialog(context);
            dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back or an outside tap does not close it. Only Cancel or a valid
            // Continue does.
            dialogQR.setCancelable(false);
            dialogQR.setContentView(R.layout.partial_layout);
            dialogQR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogQR.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            dialogQR.getWindow().setGravity(Gravity.CENTER);
            dialogQR.setTitle("");
            final RadioButton rbEntire_Booking = (RadioButton) dialogQR.findViewById(R.id.rbEntire_Booking);
            final RadioButton rbSelected = (RadioButton) dialogQR.findViewById(R.id.rbSelected);
            final PCTextView tvCounter_Adult = (PCTextView) dialogQR.findViewById(R.id.tvCounter_Adult);
            final PCTextView tvAdultText = (PCTextView) dialogQR.findViewById(R.id.tvAdultText);
            final PCTextView tvCancel = (PCTextView) dialogQR.findViewById(R.id.tvCancel);
            final PCTextView tvContinue = (PCTextView) dialogQR.findViewById(R.id.tvContinue);
            final PCTextView minus_Adult = (PCTextView) dialogQR.findViewById(R.id.minus_Adult);
            final PCTextView plus_Adult = (PCTextView) dialogQR.findViewById(R.id.plus_Adult);
            tvCounter_Adult.setText("0");
            tvAdultText.setTextColor(context.getResources().getColor(R.color.gray_));
            tvCounter_Adult.setTextColor(context.getResources().getColor(R.color.gray_));
            minus_Adult.setBackground(context.getResources().getDrawable(R.drawable.ic_minus_grey));
            plus_Adult.setBackground(context.getResources().getDrawable(R.drawable.ic_add_grey));
            // Initial state is entire booking with count 0 and greyed seat controls. Continue
            // stays enabled because entire booking needs no count.
            rbEntire_Booking.setChecked(true);

            // Resets the count to 0 and re-enables Continue. An earlier seat count is never
            // carried into an entire-booking cancel.
            rbEntire_Booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rbSelected.setChecked(false);
                    rbEntire_Booking.setChecked(true);
                    tvCounter_Adult.setText("0");
                    tvContinue.setEnabled(true);
                    tvContinue.setTextColor(context.getResources().getColor(R.color.white));
                    tvAdultText.setTextColor(context.getResources().getColor(R.color.gray_));
                    tvCounter_Adult.setTextColor(context.getResources().getColor(R.color.gray_));
                    minus_Adult.setBackground(context.getResources().getDrawable(R.drawable.ic_minus_grey));
                    plus_Adult.setBackground(context.getResources().getDrawable(R.drawable.ic_add_grey));
                }
            });

            minus_Adult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plus and minus are ignored unless "selected seats" is chosen, so the grey
                    // controls in entire-booking mode do nothing.
                    if(rbSelected.isChecked())
                    {
                        if(check(tvCounter_Adult,Totalseats,true)>0)
                        {
                            changecolor(tvContinue,true,context);
                        }
                        else
                        {
                            changecolor(tvContinue,false,context);
                        }
                    }
                }
            });
            plus_Adult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(rbSelected.isChecked())
                    {
                        if(check(tvCounter_Adult,Totalseats,false)>0)
                        {
                            changecolor(tvContinue,true,context);
                        }
                        else
                        {
                            changecolor(tvContinue,false,context);
                        }
                    }
                }
            });

            // Continue starts disabled here because the counter is 0 whenever this radio is
            // picked: it starts at 0 and is reset by the entire-booking radio. Only a plus press
            // can enable Continue again.
            rbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rbEntire_Booking.setChecked(false);
                    rbSelected.setChecked(true);
                    tvContinue.setEnabled(false);
                    tvContinue.setTextColor(context.getResources().getColor(R.color.gray_));
                    tvAdultText.setTextColor(context.getResources().getColor(R.color.black_color_data));
                    tvCounter_Adult.setTextColor(context.getResources().getColor(R.color.black_color_data));
                    minus_Adult.setBackground(context.getResources().getDrawable(R.drawable.ic_minus));
                    plus_Adult.setBackground(context.getResources().getDrawable(R.drawable.ic_add));
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogQR.dismiss();
                }
            });

            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entire booking needs no count. Selected seats need a count of at least 1.
                    // This check repeats the one behind the enabled state, so Continue does
                    // nothing while the count is 0.
                    if(rbEntire_Booking.isChecked() || ( rbSelected.isChecked() && Integer.parseInt(tvCounter_Adult.getText().toString())>0))
                    {
                        if (rbEntire_Booking.isChecked()) {
                            buttonClicked(context, Ticket_Details, t_type, QrCode, Bookagain, CancellinearLayout, CustomizeBooking, CancelAdultTicketText, CancelAdultTicketPrice, oneLayout, twoLayout, threeLayout, qrImage, CvpCancel);
                        } else if (Integer.parseInt(tvCounter_Adult.getText().toString()) > 0) {
                            // The count goes on as the counter's text, not as a number.
                            buttonClickedpartial(context, Ticket_Details, t_type, QrCode, Bookagain, CancellinearLayout, CustomizeBooking,CancelAdultTicketText, CancelAdultTicketPrice,oneLayout,twoLayout,threeLayout,qrImage,tvCounter_Adult.getText().toString());
                        }
                        // The dialog closes only after a confirmation dialog has been opened. An
                        // invalid choice leaves it open.
                        dialogQR.dismiss();
                    }
                }
            });
            dialogQR.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text colour and the enabled state in step: white means enabled, grey means
     * disabled.
     */
    public static void changecolor(PCTextView button,boolean select,Activity context)
    {
        if(select)
        {
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setEnabled(true);
        }
        else
        {
            button.setTextColor(context.getResources().getColor(R.color.gray_));
            button.setEnabled(false);
        }
    }
    /**
     * Reads the counter, steps it once and returns the resulting count. Minus stops at 0 and plus
     * stops at limit - 1, so with limit 4 the count runs 0..3. A press at either bound leaves the
     * text alone and returns the unchanged value. With a limit of 1 or less, plus never moves off
     * 0. Non-numeric counter text makes parseInt throw.
     */
    public static int check(PCTextView counter ,int limit,boolean minus)
    {
        int cnt=Integer.parseInt(counter.getText().toString());
        if(minus)
        {
            if(cnt>0)
            {
                counter.setText(String.valueOf(--cnt));
            }
        }
        else
        {
            // at most limit - 1 seats can be cancelled partially
            if(cnt<limit-1)
            {
                counter.setText(String.valueOf(++cnt));
            }
        }
        return cnt;
    }
    /**
     * Confirms a whole-booking cancel with the booking's cancel message. Nothing is sent until YES
     * is pressed.
     */
    public static void buttonClicked(final Activity context,final Data Ticket_Details, final String t_type, final ImageView QrCode, final LinearLayout Bookagain, final LinearLayout CancellinearLayout, final LinearLayout CustomizeBooking,final PCTextView CancelAdultTicketText,final PCTextView CancelAdultTicketPrice,final LinearLayout oneLayout, final LinearLayout twoLayout, final LinearLayout threeLayout, final ImageView qrImage, final PCTextView CvpCancel)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        TextView message = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView no = (PCTextView) dialog.findViewById(R.id.no);
        message.setText(Ticket_Details.getCa_msg());
        no.setText("NO");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PCTextView yes = (PCTextView) dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the request starts, so the progress dialog from cancelBooking is
                // not hidden behind it.
                dialog.dismiss();
                if (t_type.equalsIgnoreCase("t")) {
                    cancelBooking(context, Ticket_Details.getBi(), QrCode, Bookagain, CancellinearLayout, CustomizeBooking, CancelAdultTicketText, CancelAdultTicketPrice,oneLayout,twoLayout,threeLayout,qrImage,CvpCancel,false);

                } else {
                    cancelBooking(context, Ticket_Details.getBi(), QrCode, Bookagain, CancellinearLayout, CustomizeBooking, CancelAdultTicketText, CancelAdultTicketPrice,oneLayout,twoLayout,threeLayout,qrImage,CvpCancel,false);
                }
            }
        });

        dialog.show();
    }

    /**
     * Same confirmation as buttonClicked, but YES hands seatcount on to cancelBookingpartial.
     */
    public static void buttonClickedpartial(final Activity context,final Data Ticket_Details, final String t_type, final ImageView QrCode, final LinearLayout Bookagain, final LinearLayout CancellinearLayout, final LinearLayout CustomizeBooking,final PCTextView CancelAdultTicketText,final PCTextView CancelAdultTicketPrice,final LinearLayout oneLayout, final LinearLayout twoLayout, final LinearLayout threeLayout, final ImageView qrImage,final String seatcount)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        TextView message = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView no = (PCTextView) dialog.findViewById(R.id.no);
        message.setText(Ticket_Details.getCa_msg());
        no.setText("NO");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PCTextView yes = (PCTextView) dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelBookingpartial(context, Ticket_Details.getBi(), QrCode, Bookagain, CancellinearLayout, CustomizeBooking, CancelAdultTicketText, CancelAdultTicketPrice,oneLayout,twoLayout,threeLayout,qrImage,seatcount);
            }
        });

        dialog.show();
    }
    /**
     * Cancels the booking on the server and, on success, turns the ticket view into its refunded
     * state. "isVo" is sent only when isVo is true; otherwise the key is absent.
     */
    public static void cancelBooking(final Context context, final String BookId, final ImageView QrCode, final LinearLayout Bookagain, final LinearLayout CancellinearLayout, final LinearLayout CustomizeBooking,final PCTextView CancelAdultTicketText,final PCTextView CancelAdultTicketPrice,final LinearLayout oneLayout, final LinearLayout twoLayout, final LinearLayout threeLayout, final ImageView qrImage,final PCTextView CvpCancel ,boolean isVo) {
        String url = PCApi.CANCEL_BOOKING;
        final Context finalContext=context;
        final ConcurrentHashMap<String,String> map = new ConcurrentHashMap<>();
       final ProgressDialog dialog = DialogClass.getProgressDialog(finalContext, "", "Please Wait...");

        if (isVo)
        {
            map.put("isVo", "YES");
        }
        map.put("bookingid", BookId);
        map.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {

            @Override
            public void requestCompleted(String response,int responseCode) {
                Data Ticket_Details;
                try {
                    Gson gson = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject object = new JSONObject(response);
                    if (object.getString("result").equalsIgnoreCase("success"))
                    {
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, FirebaseEvent.CANCEL_TICKET, bundle);

                        // Static flag read elsewhere in TicketActivity. It is set only after the
                        // server reports success.
                        TicketActivity.canceldone = true;
                        if (TicketActivity.CVLocation != null)
                            TicketActivity.CVLocation.setVisibility(View.GONE);
                        Ticket_Details = gson.fromJson(object.getString("output"), Data.class);
                        QrCode.setVisibility(View.VISIBLE);
                        Bookagain.setVisibility(View.VISIBLE);
                        CancellinearLayout.setVisibility(View.GONE);
                        CustomizeBooking.setVisibility(View.GONE);
                        CancelAdultTicketPrice.setTextColor(context.getResources().getColor(R.color.pvr_green));
                        CancelAdultTicketPrice.setVisibility(View.VISIBLE);
                        // The refund amount arrives with an "Rs." prefix, which is stripped before
                        // the rupee sign is added. For example, "Rs. 250" is shown as "₹ 250
                        // refunded". replaceAll takes a regex, so the dot matches any single
                        // character.
                        CancelAdultTicketPrice.setText("₹ " + Ticket_Details.getCa_r().replaceAll("Rs.", "").trim() + " refunded");
                        // A non-empty voucher message replaces the refund text. The same override
                        // is applied to CvpCancel below.
                        if (!TextUtils.isEmpty(Ticket_Details.getVoucherMsg()))
                            CancelAdultTicketPrice.setText(Ticket_Details.getVoucherMsg());
                        CvpCancel.setTextColor(context.getResources().getColor(R.color.pvr_green));
                        CvpCancel.setVisibility(View.VISIBLE);
                        CvpCancel.setText("₹ " + Ticket_Details.getCa_r().replaceAll("Rs.", "").trim() + " refunded");
                        if (!TextUtils.isEmpty(Ticket_Details.getVoucherMsg()))
                            CvpCancel.setText(Ticket_Details.getVoucherMsg());
                        oneLayout.setVisibility(View.GONE);
                        twoLayout.setVisibility(View.GONE);
                        threeLayout.setVisibility(View.GONE);
                        qrImage.setVisibility(View.GONE);
                    }
                    else
                    {
                        PCApiErrorHandler.handleErrorMessage(object.getInt("code"), object.getString("msg"), (Activity) finalContext,null,null,null,"");
                        // Both failure paths return. That keeps the analytics block below from
                        // running and is what leaves Ticket_Details definitely assigned there.
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new com.brabera.customeview.PCOkDialog((Activity)finalContext, finalContext.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                    return;
                }

                // Refund analytics run only after a successful cancel. Their failures are
                // swallowed so they cannot disturb the refunded UI already shown.
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", BookId);
                    jsonObject.put("currency", "INR");
                    jsonObject.put("category", "TICKET");
                    // Sends the same stripped amount string as the one shown on screen, e.g.
                    // "250".
                    jsonObject.put("price", Ticket_Details.getCa_r().replaceAll("Rs.", "").trim() );
                    GoogleAnalyitics.setGAFEventName((Activity)context,"",jsonObject,"refund");
                }
                catch (Exception d)
                {

                }
            }

            @Override
            public void requestStarted(int responseCode) {
            }

            @Override
            public void requestEndedWithError(VolleyError error,int responseCode) {
                // Mirrors the success path: the progress dialog is closed, and nothing else
                // changes on a network error.
                DialogClass.dismissDialog(dialog);
            }
        }, url, map, Request.Method.POST,"cancelBook",null);
    }


}
