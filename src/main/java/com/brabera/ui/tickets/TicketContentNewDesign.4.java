package com.brabera.ui.tickets;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.landing.MoviesForYouActivity;
import com.brabera.ui.loyality.TermsAndConditionActivity;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.seatselection.SeatSelectionForCancellation;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.FeedbackDao;
import com.brabera.ui.tickets.pojo.Seatchangepojo;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.SharePreference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for ticket actions: partial cancellation, feedback, show change and seat change.
 * Each one shows a progress dialog, posts through VolleyHelper, and dismisses the dialog on both
 * success and error.
 */
public class TicketContentNewDesign  {


    /**
     * Partially cancels the given seats of booking bid and, on success, relaunches the current
     * activity so it reloads the booking.
     */
    public static void cancelBookingpartial(final Activity context, final String bid, final ImageView download,
                                           final LinearLayout ll_code, final LinearLayout msg1, final LinearLayout msg,
                                           final PCTextView code, final PCTextView check,final LinearLayout ll_check,
                                            final LinearLayout ll_cancel,final LinearLayout ll_feedback,final ImageView refreshImg,String seat) {

        final String url = PCApi.Partical_CANCEL_BOOKING;

        final ConcurrentHashMap<String, String> headerParams = new ConcurrentHashMap<>();

        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // ConcurrentHashMap throws NullPointerException on a null value, so bid, seat and the
        // stored user_id must all be non-null before the request is built.
        headerParams.put("bookingid", bid);
        headerParams.put("cancelSeats", seat);
        headerParams.put("userid", PCApplication.getPreference().getString("user_id"));

        VolleyInterface listener = new VolleyInterface() {
            @Override
            public void requestCompleted(String data, int code) {
                try {
                    Gson gson = new Gson();
                    DialogClass.dismissDialog(progressDialog);
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws when "result" or, below, "code" or "msg" is missing; the
                    // catch then shows the generic error dialog.
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        // Restart the screen so it shows the updated booking
                        TicketActivity.canceldone=true;
                        context.finish();
                        // Zero enter and exit animations make the finish and relaunch of the same
                        // intent look like an in-place refresh.
                        context.overridePendingTransition(0, 0);
                        context.startActivity(context.getIntent());
                        context.overridePendingTransition(0, 0);

                    } else {

                        PCApiErrorHandler.handleErrorMessage(
                                Integer.valueOf(jsonObject.getInt("code")),
                                jsonObject.getString("msg"),context, null,null, null,"");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong),
                            context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int errorcode) {
                DialogClass.dismissDialog(progressDialog);
            }

            @Override
            public void requestStarted(int code) {

            }
        };
        VolleyHelper.postRequestVolley(context, listener, url, headerParams, Request.Method.POST, "cancelBook", null);
    }


    /**
     * Tints all five given icons with the single colour s1.
     */
    public static void ChangeTintColorDel( ImageView ivAngryFood, ImageView ivSadFood,
                                           ImageView ivNeutralFood, ImageView ivHappyFood,
                                           ImageView ivLaughFood,int s1 ) {
        ivAngryFood.setColorFilter(s1);
        ivSadFood.setColorFilter(s1);
        ivNeutralFood.setColorFilter(s1);
        ivHappyFood.setColorFilter(s1);
        ivLaughFood.setColorFilter(s1);
    }


    /**
     * Tints all five given icons with the single colour s1.
     */
    public static void ChangeTintColorFood( ImageView ivAngryDelivery, ImageView ivSadDelivery,
                                            ImageView ivNeutralDelivery, ImageView ivHappyDelivery,
                                            ImageView ivLaughDelivery,int s1) {
        ivAngryDelivery.setColorFilter(s1);
        ivSadDelivery.setColorFilter(s1);
        ivNeutralDelivery.setColorFilter(s1);
        ivHappyDelivery.setColorFilter(s1);
        ivLaughDelivery.setColorFilter(s1);
    }

    /**
     * Posts the food rating qa, the service rating and the comment for transaction pktransid, then
     * locks the rating icons to the ratings the server returns.
     */
    static void FeedbackApi(final String s,int qa, int service,
                            final String pktransid, final ImageView ivAngryDelivery, final ImageView ivSadDelivery, final ImageView ivNeutralDelivery,
                            final ImageView ivHappyDelivery, final ImageView ivLaughDelivery, final ImageView ivAngryFood, final ImageView ivSadFood,
                            final ImageView ivNeutralFood, final ImageView ivHappyFood, final ImageView ivLaughFood, final PCTextView commentsTv,
                            final LinearLayout commentLL, final PCTextView thanksTV, final ImageView checkIV, final PCTextView ticketsubCommentsTv, String ccode,
                            final PCTextView ticketcommentpage,Context context) {
        final String url = PCApi.FEEDBACK_API;
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        String userId = PCApplication.getPreference().getString("user_id");
        String userNum = PCApplication.getPreference().getString("user_number");
        String name = PCApplication.getPreference().getString("user_name");

        ConcurrentHashMap<String, String> headerParams = new ConcurrentHashMap<>();
        headerParams.put("pktransid", pktransid);
        headerParams.put("userid", userId);
        headerParams.put("qa", String.valueOf(qa));
        headerParams.put("service", String.valueOf(service));
        headerParams.put("comments", s);
        headerParams.put("mob", userNum);
        headerParams.put("name", name);
        // ConcurrentHashMap rejects null values, so a missing ccode is sent as an empty string
        // instead of making put throw NullPointerException.
        if (ccode != null) {
            headerParams.put("ccode", ccode);
        } else {
            headerParams.put("ccode", "");
        }


        // The highlight colour is resolved once on the calling thread and captured by the
        // listener.
        final int s1 = context.getResources().getColor(R.color.yellow);
        VolleyInterface listener = new VolleyInterface() {
            @Override
            public void requestCompleted(String data, int code) {
                DialogClass.dismissDialog(progressDialog);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Gson gson = new Gson();

                    // If parsing failed, jsonObject is still null here, and the resulting
                    // exception is caught below, which shows the generic error dialog.
                    if (jsonObject.optString("result").equalsIgnoreCase("success")) {

                        FeedbackDao feedbackD = gson.fromJson(data,FeedbackDao.class);
                        if (!TextUtils.isEmpty(feedbackD.getFeed().getQa())){
                            // Ratings "1" to "5" map to angry, sad, neutral, happy and laugh; only
                            // the chosen icon is tinted, and any other value tints none.
                            if (feedbackD.getFeed().getQa().equals("1")){
                                ivAngryFood.setColorFilter(s1);
                            }
                            else if (feedbackD.getFeed().getQa().equals("2")){
                                ivSadFood.setColorFilter(s1);
                            }else if (feedbackD.getFeed().getQa().equals("3")){
                                ivNeutralFood.setColorFilter(s1);
                            }else if (feedbackD.getFeed().getQa().equals("4")){
                                ivHappyFood.setColorFilter(s1);

                            }else if (feedbackD.getFeed().getQa().equals("5")){
                                ivLaughFood.setColorFilter(s1);
                            }
                        }

                        if (!TextUtils.isEmpty(feedbackD.getFeed().getDs())){
                            if (feedbackD.getFeed().getDs().equals("1")){
                                ivAngryDelivery.setColorFilter(s1);
                            }
                            else if (feedbackD.getFeed().getDs().equals("2")){
                                ivSadDelivery.setColorFilter(s1);
                            }else if (feedbackD.getFeed().getDs().equals("3")){
                                ivNeutralDelivery.setColorFilter(s1);
                            }else if (feedbackD.getFeed().getDs().equals("4")){
                                ivHappyDelivery.setColorFilter(s1);

                            }else if (feedbackD.getFeed().getDs().equals("5")){
                                ivLaughDelivery.setColorFilter(s1);
                            }
                        }
                        if (!TextUtils.isEmpty(feedbackD.getFeed().getCm())){
                            commentsTv.setVisibility(View.VISIBLE);
                            commentsTv.setText(feedbackD.getFeed().getCm());
                        }else {
                            commentsTv.setVisibility(View.GONE);
                        }

                        // All rating icons are made unclickable and the comment box hidden, so the
                        // user cannot rate the same transaction again from this view.
                        ivAngryDelivery.setClickable(false);
                        ivSadDelivery.setClickable(false);
                        ivNeutralDelivery.setClickable(false);
                        ivHappyDelivery.setClickable(false);
                        ivLaughDelivery.setClickable(false);
                        ivAngryFood.setClickable(false);
                        ivSadFood.setClickable(false);
                        ivNeutralFood.setClickable(false);
                        ivHappyFood.setClickable(false);
                        ivLaughFood.setClickable(false);
                        commentLL.setVisibility(View.GONE);

                        thanksTV.setText(context.getString(R.string.thanks_for_comment));
                        checkIV.setVisibility(View.VISIBLE);
                        ticketsubCommentsTv.setVisibility(View.VISIBLE);

                    } else {

                        new PCOkDialog((Activity) context,
                                context.getString(R.string.something_wrong),
                                context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        }).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    new PCOkDialog((Activity) context,
                            context.getString(R.string.something_wrong),
                            context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int errorcode) {
                DialogClass.dismissDialog(progressDialog);
            }

            @Override
            public void requestStarted(int code) {

            }
        };
        VolleyHelper.postRequestVolley(context, listener, url, headerParams, Request.Method.POST, "feedback_api", progressDialog);
    }




    /**
     * Asks for confirmation before a show change; confirming runs the server check for booking
     * bid.
     */
    public static void showATDialog(Context context, String bid, Data data) {

        final Dialog var = new Dialog(context);
        var.requestWindowFeature(Window.FEATURE_NO_TITLE);
        var.setContentView(R.layout.dialog_layout_show);
        var.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        var.getWindow().setGravity(Gravity.CENTER);

        PCTextView tvViewTnc = var.findViewById(R.id.tvViewTnc);
        PCTextView cancel = var.findViewById(R.id.cross);
        PCTextView message = var.findViewById(R.id.message);
        PCTextView ok = var.findViewById(R.id.close);
        message.setText(context.getResources().getString(R.string.show_change_proceed));
        cancel.setText("CHANGE SHOW");
        tvViewTnc.setOnClickListener(v -> {
            Intent intent = new Intent(context, TermsAndConditionActivity.class);
            // The terms screen reads the page address from the "infylink" extra.
            intent.putExtra("infylink", "https://www.tickets.example/static/show-change-tnc.html");
            context.startActivity(intent);
        });
        cancel.setOnClickListener(v -> var.dismiss());
        // The dialog is dismissed before the check starts so it does not stay over the progress
        // dialog.
        ok.setOnClickListener(v -> {
            var.dismiss();
            Reshedule_Check(context,bid,data);
        });

        var.show();
    }



    /**
     * Checks with the server whether the booking identified by bookingid can move to another show
     * before any navigation happens.
     */
    public static void Reshedule_Check(final Context context, final String bookingid, final Data data) {
        final String url = PCApi.RESHEDULE_CHECK;

        final ConcurrentHashMap<String, String> headerParams = new ConcurrentHashMap<>();

        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        headerParams.put("oldBookingid", bookingid);
        headerParams.put("userid", PCApplication.getPreference().getString("user_id"));

        VolleyInterface listener = new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int code) {
                try {

                    DialogClass.dismissDialog(progressDialog);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {

                        // On success this saves the booking's city and opens movie selection for
                        // the same movie.
                        saveCityInSharePreferences(context,data);

                    } else {

                        // The error path casts context to Activity, so callers must pass an
                        // Activity.
                        PCApiErrorHandler.handleErrorMessage(
                                Integer.valueOf(jsonObject.getInt("code")),
                                jsonObject.getString("msg"), (Activity) context, null,null, null,"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong),
                            context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int errorcode) {
                DialogClass.dismissDialog(progressDialog);
            }

            @Override
            public void requestStarted(int code) {

            }
        };
        VolleyHelper.postRequestVolley(context, listener, url, headerParams, Request.Method.POST, "cancelBook", null);
    }

    private static void saveCityInSharePreferences(Context context, Data data) {
        SharePreference sharePreference = new SharePreference(context);
        sharePreference.putString("selectedCityId",data.getCityName());
        sharePreference.putString("selectedCityName",data.getCityName());
        sharePreference.putBoolean("locationChange", true);
        try {
            JSONObject showchange = new JSONObject();
            showchange.put("booking_id",data.getBi());
            showchange.put("text","show change");
            // ShowChange is a process-wide JSON marker, for example
            // {"booking_id":"B1","text":"show change"}, set before navigating so the next flow can
            // see that this is a show change.
            PCApplication.ShowChange=showchange.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        Intent intent = new Intent(context, MoviesForYouActivity.class);
        intent.putExtra("from", "cancelticket");
        intent.putExtra("movieId", data.getMc());
        intent.putExtra("masterMovieId", data.getMc());
        intent.putExtra("movieName", data.getM());
        intent.putExtra("language","");
        // data.getSeat() must be non-null; its size is passed so the new booking can keep the same
        // seat count.
        intent.putExtra("seat_size",data.getSeat().size());
        context.startActivity(intent);
    }
    /**
     * Asks for confirmation before a seat change; confirming always calls seatchange with seat set
     * to true.
     */
    public static void showATDialog1(Context context, String bid, Data data, Activity activity) {
        final Dialog var = new Dialog(context);
        var.requestWindowFeature(Window.FEATURE_NO_TITLE);
        var.setContentView(R.layout.dialog_layout_show);
        var.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        var.getWindow().setGravity(Gravity.CENTER);

        PCTextView cancel = var.findViewById(R.id.cross);
        PCTextView message1 = var.findViewById(R.id.message);
        PCTextView ok1 = var.findViewById(R.id.close);
        PCTextView tvViewTnc = var.findViewById(R.id.tvViewTnc);

        tvViewTnc.setOnClickListener(v -> {
            Intent intent = new Intent(context, TermsAndConditionActivity.class);
            intent.putExtra("infylink", "https://www.tickets.example/static/seat-change-tnc.html");
            context.startActivity(intent);
        });

        message1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        cancel.setOnClickListener(v -> var.dismiss());
        ok1.setOnClickListener(v -> {
            var.dismiss();
                seatchange(context, bid, data,true,activity);

        });

        var.show();
    }
    /**
     * seat true posts to the seat change endpoint and opens PCSeatSelectionActivity; false posts
     * to the partial cancellation endpoint and opens SeatSelectionForCancellation for a result.
     */
    public static void seatchange(final Context context, final String bookingid, final Data data, boolean seat, Activity activity) {
        String url;
        if (seat==true) {
            url = PCApi.MSESSION_SEATCHANGE;
        }
        else {
            url=PCApi.MSESSION_PARTIALCANCELLATION;
        }
        final ConcurrentHashMap<String, String> headerParams = new ConcurrentHashMap<>();

        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        headerParams.put("bookingid", bookingid);
        headerParams.put("userid", PCApplication.getPreference().getString("user_id"));

        VolleyInterface listener = new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int code) {
                try {
                    Gson gson=new Gson();
                    DialogClass.dismissDialog(progressDialog);
                    JSONObject jsonObject = new JSONObject(response);
                    Seatchangepojo stp=gson.fromJson(response, Seatchangepojo.class);
                    // Only code 10001 counts as success here; any other code goes to the error
                    // handler with the raw code and msg from the response.
                    if (stp.getCode()==10001) {
                        try {
                            JSONObject seatchange = new JSONObject();
                            seatchange.put("booking_id",bookingid);
                            seatchange.put("text","seat change");
                            // Same marker shape as the show change, with text "seat change" and
                            // the booking id passed in.
                            PCApplication.ShowChange=seatchange.toString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Raw list holding exactly one element, the show from the response, so
                        // currentShowIndex 0 below always points at it; the element must be
                        // Parcelable for putParcelableArrayListExtra.
                        ArrayList showlist_dao = new ArrayList<>();
                        ArrayList<String> seats = new ArrayList<String>();
                        for(int i=0;i<data.getSeat().size();i++)
                        {
                            // Seat names are trimmed before being handed to the selection screen.
                            seats.add(data.getSeat().get(i).getN().trim());
                        }
                        showlist_dao.add(stp.getOutput().getSh());


                        // When the response carries no show, the ShowChange marker above is still
                        // set but no screen is opened.
                        if (stp.getOutput().getSh()!=null) {
                            Intent intent;
                            if (seat) {
                                intent = new Intent(context, PCSeatSelectionActivity.class);
                            } else {
                                intent = new Intent(context, SeatSelectionForCancellation.class);
                            }
                            intent.putExtra("currentShowIndex", 0);
                            intent.putExtra("cinemaID", stp.getOutput().getCid());
                            intent.putExtra("cinemaName", stp.getOutput().getCn());
                            intent.putExtra("mname", data.getM());
                            intent.putParcelableArrayListExtra("showList", showlist_dao);
                            intent.putStringArrayListExtra("seatList", seats);
                            intent.putExtra("paymentType", "theatre");
                            intent.putExtra("is_bundle", "false");
                            // Partial cancellation reports its outcome back to the calling activity
                            if (seat) {
                                context.startActivity(intent);
                            } else {
                                // Request code 2004 identifies this result in the calling
                                // activity's onActivityResult; activity is read only on this
                                // branch, so it may be null when seat is true.
                                activity.startActivityForResult(intent, 2004);
                            }
                        }

                    } else {

                        PCApiErrorHandler.handleErrorMessage(
                                Integer.valueOf(jsonObject.getInt("code")),
                                jsonObject.getString("msg"), (Activity) context, null,null, null,"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog((Activity) context, context.getString(R.string.something_wrong),
                            context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int errorcode) {
                DialogClass.dismissDialog(progressDialog);
            }

            @Override
            public void requestStarted(int code) {

            }
        };
        // Volley's Request.Method.POST is 1, so this is a POST like the other calls.
        VolleyHelper.postRequestVolley(context, listener, url, headerParams, 1, "seatchange", null);
    }

/**
 * Callback that receives a booking's Data together with a time in milliseconds.
 */
public interface SendCalendarData{
        void Data(Data data,long millis );
}


}
