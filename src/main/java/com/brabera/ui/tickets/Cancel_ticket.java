/*
 * Screen of options for one booked ticket. It shows a feedback dialog on arrival, uses a star
 * rating to drive a coloured face icon, and opens snack ordering, a seat-change prompt or hidden
 * panels from its option rows. The booking arrives as a sticky EventBus event after onCreate
 * registers, and is held in the data field that the click handlers and network callbacks read. The
 * three network methods follow one pattern: show a progress dialog, POST the booking id and stored
 * user id, check "result" in the JSON reply, then either log analytics and navigate or hand the
 * code and message to PCApiErrorHandler.
 */
package com.brabera.ui.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.customeview.SimpleRatingBar;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.landing.MoviesForYouActivity;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Activity that works on the booking held in data. Most actions need that booking, so they depend
 * on the sticky Data event having been posted before or soon after this screen opens.
 */
public class Cancel_ticket extends AppCompatActivity {
    PCTextView tvSelectedSeat ;
    LinearLayout llSelected, llLayout1, llLayout2, llCancelGone, llLayout4;
    ImageView btnBack, ivAngryDelivery;
    PCTextView title;
    /**
     * Booking received through OnDeatil. It is null until a Data event is delivered, which is why
     * llLayout1's handler checks it before building its intent.
     */
    Data data;
    SimpleRatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_ticket);
        // OnDeatil is subscribed as sticky, so registering here also delivers the last posted Data
        // event. This lets data be filled even when the event was posted before this activity
        // existed.
        EventBus.getDefault().register(this);
        llCancelGone=findViewById(R.id.llCancelGone);
        llLayout1=findViewById(R.id.llLayout1);
        llLayout2=findViewById(R.id.llLayout2);
        llLayout4=findViewById(R.id.llLayout4);
        llSelected=findViewById(R.id.llSelected);
        title=findViewById(R.id.title);
        tvSelectedSeat=findViewById(R.id.tvSelectedSeat);
        btnBack=findViewById(R.id.btnBack);
        ratingBar=findViewById(R.id.ratingBar);
        ivAngryDelivery = (ImageView) findViewById(R.id.ivAngryDelivery);
        // Colours used while a star is being pressed
        ratingBar.setPressedStarBackgroundColor(ContextCompat.getColor(this,R.color.rating0));
        ratingBar.setPressedFillColor(ContextCompat.getColor(this,R.color.rating0));
        // The fromUser flag is ignored, so programmatic rating changes also recolour the stars and
        // swap the face icon.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                setCurrentRating(rating, Cancel_ticket.this);
            }
        });
        title.setText("CANCEL TICKETS");
        // Runs on every onCreate, so the feedback dialog appears again whenever the activity is
        // recreated.
        showExclusiveDialog(this);
        llLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yellow gradient marks the tapped row. The same row also reveals
                // llCancelGone, which the layout keeps hidden until then.
                llLayout4.setBackground(getResources().getDrawable(R.drawable.gradient_cancel_ticket_yellow));
                llCancelGone.setVisibility(View.VISIBLE);
            }
        });
        if (getIntent() != null && getIntent().hasExtra("snacks")) {
            boolean is_order_once = getIntent().getBooleanExtra("snacks", true);
        }
        llLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a delivered booking the tap does nothing, rather than failing on data's
                // getters.
                if (data != null) {
                    Intent intent = new Intent(Cancel_ticket.this, GrabABiteActivity.class);
                    // Copies booking fields into the PaymentIntentData that GrabABiteActivity
                    // receives: getCc() as cinema id, getBi() as booking id, getC() as name and
                    // getMd() as date. The payment type is "myBookings" and the session is marked
                    // active.
                    PaymentIntentData paymentIntentData = new PaymentIntentData();
                    intent.putExtra("from", "pcOrdrsnc");
                    paymentIntentData.setCinemaID(data.getCc());
                    paymentIntentData.setBookingID(data.getBi());
                    paymentIntentData.setPaymentType("myBookings");
                    paymentIntentData.setName(data.getC());
                    paymentIntentData.setDate(data.getMd());
                    paymentIntentData.setSessionActive(true);
                    intent.putExtra("ticket_booking_details", paymentIntentData);
                    // The seat count travels as a string, so 3 seats are sent as "3".
                    intent.putExtra("SEATS", String.valueOf(data.getNoSeats()));
                    startActivity(intent);
                }
            }
        });
        llLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLayout2.setBackground(getResources().getDrawable(R.drawable.gradient_cancel_ticket_yellow));
                // The dialog's close button, not this tap, sends the seat-change request.
                showATDialog(Cancel_ticket.this);
            }
        });
        tvSelectedSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelected.setVisibility(View.VISIBLE);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Delivered on the main thread, so the write to data never races with the click handlers that
     * read it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnDeatil(Data data) {
        try {
            this.data = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds the rating to a whole star count and picks a fill colour and a face for it. Faces run
     * angry for 0 and 1, sad for 2, neutral for 3, happy for 4 and laugh for 5. For example 2.5
     * rounds up to 3 (neutral) and 2.4 rounds down to 2 (sad). Any value outside 0–5 falls to
     * default and leaves the current look unchanged.
     */
    private void setCurrentRating(float rating, Cancel_ticket cancelTicketActivity) {
        if (cancelTicketActivity != null) {
            switch (Math.round(rating)) {
                case 0:
                    ratingBar.setFillColor(ContextCompat.getColor(cancelTicketActivity,R.color.rating0));
                    this.ivAngryDelivery.setImageDrawable(getResources().getDrawable(R.drawable.ic_angry));
                    // SRC_IN keeps the icon's shape but paints it entirely in the rating colour,
                    // so the face and the stars always match.
                    this.ivAngryDelivery.setColorFilter(getResources().getColor(R.color.rating0), PorterDuff.Mode.SRC_IN);
                    return;
                case 1:
                    ratingBar.setFillColor(ContextCompat.getColor(cancelTicketActivity,R.color.rating1));
                    this.ivAngryDelivery.setImageDrawable(getResources().getDrawable(R.drawable.ic_angry));
                    this.ivAngryDelivery.setColorFilter(getResources().getColor(R.color.rating1), PorterDuff.Mode.SRC_IN);
                    return;
                case 2:
                    ratingBar.setFillColor(ContextCompat.getColor(cancelTicketActivity,R.color.rating2));
                    this.ivAngryDelivery.setImageDrawable(getResources().getDrawable(R.drawable.ic_sad));
                    this.ivAngryDelivery.setColorFilter(getResources().getColor(R.color.rating2), PorterDuff.Mode.SRC_IN);
                    return;
                case 3:
                    ratingBar.setFillColor(ContextCompat.getColor(cancelTicketActivity,R.color.rating3));
                    this.ivAngryDelivery.setImageDrawable(getResources().getDrawable(R.drawable.ic_neutral));
                    this.ivAngryDelivery.setColorFilter(getResources().getColor(R.color.rating3), PorterDuff.Mode.SRC_IN);
                    return;
                case 4:
                    ratingBar.setFillColor(ContextCompat.getColor(cancelTicketActivity,R.color.rating4));
                    this.ivAngryDelivery.setImageDrawable(getResources().getDrawable(R.drawable.ic_happy));
                    this.ivAngryDelivery.setColorFilter(getResources().getColor(R.color.rating4), PorterDuff.Mode.SRC_IN);
                    return;
                case 5:
                    ratingBar.setFillColor(ContextCompat.getColor(cancelTicketActivity,R.color.rating5));
                    this.ivAngryDelivery.setImageDrawable(getResources().getDrawable(R.drawable.ic_laugh));
                    this.ivAngryDelivery.setColorFilter(getResources().getColor(R.color.rating5), PorterDuff.Mode.SRC_IN);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * DrawableCompat.setTint applies the tint on older API levels too, where Drawable.setTint is
     * not available.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color) {
        DrawableCompat.setTint(drawable, color);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the register call in onCreate, so no events reach this activity once it is no
        // longer visible.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a cancellation for BookingId. On a "success" reply it logs a Firebase cancel event,
     * parses "output" into a Data and sends a refund analytics event. context must be an Activity,
     * because the error and dialog paths cast it.
     */
    public void cancelBooking(Context context, String BookingId) {
        String url = PCApi.CANCEL_BOOKING;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        // ConcurrentHashMap rejects null values, so a null BookingId or a missing "user_id"
        // preference throws NullPointerException here, before any request is made.
        params.put("bookingid", BookingId);
        params.put("userid", PCApplication.getPreference().getString("user_id"));

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String responseString, int requestType) {
                Data data = null;
                try {
                    Gson gson = new Gson();
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // reply is malformed and the catch below runs.
                    DialogClass.dismissDialog(dialog);
                    JSONObject responseJson = new JSONObject(responseString);
                    // The match ignores case, so "Success" and "SUCCESS" both count. Any other
                    // value is treated as an API error using the reply's "code" and "msg".
                    if (responseJson.getString("result").equalsIgnoreCase("success")) {
                        Bundle params = new Bundle();
                        FirebaseEvent.hitEvent(context, FirebaseEvent.CANCEL_TICKET, params);
                        data = gson.fromJson(responseJson.getString("output"), Data.class);
                    } else {
                        PCApiErrorHandler.handleErrorMessage(responseJson.getInt("code"), responseJson.getString("msg"), (Activity) context, null, null, null, "");
                        return;
                    }
                } catch (Exception e) {
                    // A missing key, non-JSON text or a Gson failure lands here. The user sees a
                    // generic message, and the return skips the analytics block.
                    e.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                    return;
                }
                try {
                    // Runs only after a successful parse, so data is the reply's parsed output and
                    // not the activity's field.
                    JSONObject obj1 = new JSONObject();
                    obj1.put("id", BookingId);
                    obj1.put("currency", "INR");
                    obj1.put("category", "TICKET");
                    // replaceAll takes a regex, so the dot in "Rs." matches any character. "Rs.
                    // 250" becomes " 250", which trim turns into "250".
                    obj1.put("price", data.getCa_r().replaceAll("Rs.","").trim());
                    GoogleAnalyitics.setGAFEventName((Activity) context, "", obj1, "refund");
                } catch (Exception e) {/*NO OP*/}

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                // A transport error only closes the progress dialog. No message is shown and
                // nothing else changes.
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestType) {

            }
        }, url, params, Request.Method.POST, "cancelBook", null);
    }

    /**
     * Posts the same bookingid and userid parameters to the seat-change endpoint. The reply
     * handling is the same as cancelBooking's, including the Firebase event, the refund analytics
     * and the "cancelBook" tag.
     */
    public void seatchange(Context context, String BookingId) {
        String url = PCApi.MSESSION_SEATCHANGE;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        params.put("bookingid", BookingId);
        params.put("userid", PCApplication.getPreference().getString("user_id"));

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String responseString, int requestType) {
                Data data = null;
                try {
                    Gson gson = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject responseJson = new JSONObject(responseString);
                    if (responseJson.getString("result").equalsIgnoreCase("success")) {
                        Bundle params = new Bundle();
                        FirebaseEvent.hitEvent(context, FirebaseEvent.CANCEL_TICKET, params);
                        data = gson.fromJson(responseJson.getString("output"), Data.class);
                    } else {
                        PCApiErrorHandler.handleErrorMessage(responseJson.getInt("code"), responseJson.getString("msg"), (Activity) context, null, null, null, "");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                    return;
                }
                try {
                    JSONObject obj1 = new JSONObject();
                    obj1.put("id", BookingId);
                    obj1.put("currency", "INR");
                    obj1.put("category", "TICKET");
                    obj1.put("price", data.getCa_r().replaceAll("Rs.","").trim());
                    GoogleAnalyitics.setGAFEventName((Activity) context, "", obj1, "refund");
                } catch (Exception e) {/*NO OP*/}

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestType) {

            }
        }, url, params, Request.Method.POST, "cancelBook", null);
    }

    /**
     * Sends the booking id under "oldBookingid" rather than "bookingid". A "success" reply leads
     * to saveCityInSharePreferences, which reads the data field, so a booking must already have
     * been delivered.
     */
    public void Reshedule_Check(Context context, String BookingId) {
        String url = PCApi.RESHEDULE_CHECK;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        params.put("oldBookingid", BookingId);
        params.put("userid", PCApplication.getPreference().getString("user_id"));

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String responseString, int requestType) {
                try {
                    DialogClass.dismissDialog(dialog);
                    JSONObject responseJson = new JSONObject(responseString);
                    if (responseJson.getString("result").equalsIgnoreCase("success")) {
                        saveCityInSharePreferences();

                    } else {
                        // Unlike the other two methods, this branch has no early return, but
                        // nothing follows it, so the outcome is the same.
                        PCApiErrorHandler.handleErrorMessage(responseJson.getInt("code"), responseJson.getString("msg"), (Activity) context, null, null, null, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestType) {

            }
        }, url, params, Request.Method.POST, "cancelBook", null);
    }

    /**
     * Writes the value of data.getCityName() under both "selectedCityId" and "selectedCityName"
     * and sets "locationChange" to true. It then opens MoviesForYouActivity with "from" set to
     * "cancelticket".
     */
    private void saveCityInSharePreferences() {
        SharePreference preference = new SharePreference(this);
        preference.putString("selectedCityId", data.getCityName());
        preference.putString("selectedCityName", data.getCityName());
        preference.putBoolean("locationChange", true);
        try {
            // Builds a JSON string with the getBi() value as "booking_id" and the text "show
            // change", and stores it in the static PCApplication.ShowChange. Other screens can
            // read it after navigation. A JSON failure is only logged and navigation still
            // happens.
            JSONObject data1 = new JSONObject();
            data1.put("booking_id", data.getBi());
            data1.put("text", "show change");
            PCApplication.ShowChange=data1.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, MoviesForYouActivity.class);
        intent.putExtra("from", "cancelticket");
        startActivity(intent);

    }

    /**
     * Confirmation dialog whose message is data.getCa_msg(). The view with id "no" is labelled NO
     * and only closes the dialog. The view with id "yes" closes it and calls cancelBooking with
     * data.getBi().
     */
    public void buttonClicked(final Activity context, final Data data, final String t_type) {
        final Dialog dialog;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // for hiding default title
        dialog.setContentView(R.layout.ticket_cancel);
        // The transparent window background lets the ticket_cancel layout's own shape show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        PCTextView title = (PCTextView) dialog.findViewById(R.id.message); //textView on above dialog view
        PCTextView btnYes = (PCTextView) dialog.findViewById(R.id.no);
        title.setText(data.getCa_msg());
        btnYes.setText("NO");
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PCTextView btnNo = (PCTextView) dialog.findViewById(R.id.yes); //button on above dialog view
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (t_type.equalsIgnoreCase("t")) {
                    cancelBooking(context, data.getBi());
                } else {
                    cancelBooking(context, data.getBi());
                }
            }
        });
        dialog.show();
    }

    /**
     * Prompt for a seat change. The cross only closes it, while the close button closes it and
     * sends seatchange for the booking in the data field.
     */
    public void showATDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout_show);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView cross = (PCTextView) dialog.findViewById(R.id.cross);
        PCTextView message = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView close = (PCTextView) dialog.findViewById(R.id.close);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                seatchange(Cancel_ticket.this, data.getBi());
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the feedback layout with no listeners attached here, so it is dismissed through the
     * Dialog's default back-key cancel.
     */
    public void showExclusiveDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // for hiding default title
        dialog.setContentView(R.layout.feedback_forall_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
}
