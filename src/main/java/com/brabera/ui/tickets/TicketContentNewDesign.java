/*
 * Builds the card for one booking, inflates it and wires the actions a user can take from it:
 * rating food and delivery, changing seats or show, cancelling all or some seats, ordering snacks,
 * and opting out of the loyalty scheme. getTicket reads the booking Data, the status and type
 * strings and a few stored preferences. It sets the visibility and text of each block through a
 * long run of checks in which later checks overwrite earlier ones, so the final state comes from
 * the last check that touches a view. Seat rows come from addSeatLayout and price rows from
 * ADD_MONEYVIEW. Most action handlers open a confirmation dialog, then post a request through
 * VolleyHelper and show a progress dialog until it finishes. The response handlers change views
 * that getTicket created and passed down, so those views stay tied to the card the user tapped.
 */
package com.brabera.ui.tickets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.MovieTicketSelectListener;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.F;
import com.brabera.ui.tickets.dao.Feed;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import android.annotation.SuppressLint;
import java.text.Format;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.customeview.PCOkDialog;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;
import android.view.WindowManager;
import com.brabera.ui.landing.MoviesForYouActivity;
import com.brabera.ui.loyality.TermsAndConditionActivity;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.seatselection.SeatSelectionForCancellation;
import com.brabera.ui.tickets.dao.FeedbackDao;
import com.brabera.ui.tickets.pojo.Seatchangepojo;
import java.util.ArrayList;
import org.json.JSONException;

/**
 * Has only static members, so it keeps no state per ticket. inflateView and transactionId_data are
 * overwritten by every getTicket call and describe only the card built last. Listeners made inside
 * getTicket capture their own local views and Data, so each card keeps working after the static
 * fields move on to a newer card.
 */
public class TicketContentNewDesign {

    /**
     * getTicket casts its Context to this interface for bookings whose status is not FOOD and
     * whose getTim() parses. The cast sits inside a try that catches Exception, so a context that
     * does not implement it only logs a stack trace and gets no callback.
     */
    public interface SendCalendarData {
        /**
         * Receives the booking together with its getTim() value as epoch milliseconds. getTicket
         * only calls it when that value is above zero.
         */
        void Data(Data data, long millis);
    }

    /**
     * The card inflated by the most recent getTicket call, which is also its return value. A
     * second call replaces it, so code that keeps this reference sees only the newest card.
     */
    public static View inflateView;
    /**
     * Copied from the argument of the same name on each getTicket call. The parameter shadows it,
     * so the copy has to be written through the class name.
     */
    static String transactionId_data;
    /**
     * Both typefaces load from the application assets the first time the class is used, so
     * PCApplication.getAppContext() must already return a context then. A missing asset fails
     * class initialisation. ADD_MONEYVIEW uses this medium face for the savings text after rows
     * that are not discounts.
     */
    static Typeface fontHelveticaNeuMedium = Typeface.createFromAsset(PCApplication.getAppContext().getAssets(),
            "helvetica_neu_medium.ttf");
    /**
     * The regular face that ADD_MONEYVIEW gives the savings text whenever it writes a discount
     * amount into it.
     */
    static Typeface fontHelveticaNeu = Typeface.createFromAsset(PCApplication.getAppContext().getAssets(),
            "helvetica_neu.ttf");

    /**
     * Clears the flex container, then adds one inflated row per entry of data.getSeat(). Each row
     * shows the trimmed getN() text, and its icon is picked from getV(). The caller must pass a
     * non-null seat list, since the loop reads its size at once. For two seats the first row has
     * no comma and the second row shows one, so the seats read as a comma-separated list.
     */
    public static void addSeatLayout(FlexboxLayout mContainerFlexLayout, Context mContext, Data data) {
        // Clearing first keeps a second bind from duplicating rows. It also makes the child-count
        // test below true only for the first row added in this call.
        mContainerFlexLayout.removeAllViews();
        for (int i = 0; i < data.getSeat().size(); i++) {
            View flexLayout = LayoutInflater.from(mContext).inflate(R.layout.row_layout_seat, mContainerFlexLayout,
                    false);
            PCTextView tvComma = flexLayout.findViewById(R.id.tvComma);
            PCTextView tvIcon = flexLayout.findViewById(R.id.tvIcon);
            PCTextView tvSeat = flexLayout.findViewById(R.id.tvSeat);
            // getV() is compared without case. "1" selects the wheelchair drawable, "2" the
            // companion drawable, and any other value hides the icon. A null getV() throws
            // NullPointerException here.
            if (data.getSeat().get(i).getV().equalsIgnoreCase("1")) {
                tvIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_wheelchair));
                tvSeat.setText(data.getSeat().get(i).getN().trim());
            } else if (data.getSeat().get(i).getV().equalsIgnoreCase("2")) {
                tvIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_icon_companion));
                tvSeat.setText(data.getSeat().get(i).getN().trim());
            } else {
                tvIcon.setVisibility(View.GONE);
                tvSeat.setText(data.getSeat().get(i).getN().trim());
            }
            // The container is still empty only while the first row is built, so only that row
            // loses its leading comma.
            if (mContainerFlexLayout.getChildCount() == 0) {
                tvComma.setVisibility(View.GONE);
            }
            mContainerFlexLayout.addView(flexLayout);
        }
    }

    /**
     * Builds the booking card from data and returns it. context must be an Activity and must not
     * be null. status chooses the main layout: the code looks for "PREBOOK", "BOOKING" and "FOOD".
     * ticket_type "t" lets the cancel block depend on type being "past_ticket", and type
     * "past_food" switches food orders to their summary text. isGRAA hides the customise, cancel
     * and second booking blocks. isSubscriptionAllowed controls the order-again button.
     */
    public static View getTicket(final PCTextView tab, MovieTicketSelectListener movieTicketListener,
                                 int bookingPosition, final Context context, final Data data, boolean isPast,
                                 boolean isFavMovie, final String status, final String ticket_type, String type,
                                 boolean isSubscriptionAllowed, boolean isGRAA, final String transactionId_data) {
        // The cast throws ClassCastException when the context is not an Activity. The Activity is
        // needed later by the seat-change flow, which may start an activity for a result.
        final Activity activity = (Activity) context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent gives a detached view with no parent layout params. The
        // caller is expected to attach the returned view itself.
        inflateView = layoutInflater.inflate(R.layout.new_layout_booking, null);
        // The parameter has the same name as the static field, so the field has to be written
        // through the class name. Without the prefix the assignment would target the parameter and
        // change nothing.
        TicketContentNewDesign.transactionId_data = transactionId_data;
        // Used for every formatted money amount on the card. The pattern has no required integer
        // digit, so 1234.5 becomes "1,234.50" and 0.5 becomes ".50". That is why values not above
        // zero are shown raw further down.
        DecimalFormat format = new DecimalFormat("#,###.00");
        // This layout with id llTicket receives the price rows built by ADD_MONEYVIEW.
        final LinearLayout llCvpTotal = (LinearLayout) inflateView.findViewById(R.id.llTicket);
        // Rating icons are tinted yellow when chosen and gray when not. Both colours are read once
        // here and captured by the click listeners below.
        final int yellow = context.getResources().getColor(R.color.yellow);
        final int gray = context.getResources().getColor(R.color.gray_n);
        LinearLayout llSafety = (LinearLayout) inflateView.findViewById(R.id.llsafety);
        ImageView qr_top = (ImageView) inflateView.findViewById(R.id.qr_top);
        final PCTextView tvInsideToolbarHome = inflateView.findViewById(R.id.tvPartnerView);
        final PCTextView commentTxt = (PCTextView) inflateView.findViewById(R.id.comment_txtvw);
        final PCTextView hintText = (PCTextView) inflateView.findViewById(R.id.below_header_food_txt);
        final PCTextView text = (PCTextView) inflateView.findViewById(R.id.header_food);
        final ImageView check_img = (ImageView) inflateView.findViewById(R.id.check_img);
        LinearLayout selectDateView = (LinearLayout) inflateView.findViewById(R.id.selectDateView);
        LinearLayout selectCinemaView = (LinearLayout) inflateView.findViewById(R.id.selectCinemaView);
        LinearLayout seatInCinema = (LinearLayout) inflateView.findViewById(R.id.audi_seat_ll);
        LinearLayout selectSlotView = (LinearLayout) inflateView.findViewById(R.id.selectSlotView);
        final View gifLayout = inflateView.findViewById(R.id.food_feddack_layout);
        TextView selectedSlot = (PCTextView) inflateView.findViewById(R.id.selectedSlot);
        TextView selectDates = (PCTextView) inflateView.findViewById(R.id.selectDates);
        TextView selectCinemas = (PCTextView) inflateView.findViewById(R.id.selectCinemas);
        LinearLayout comment_ll = (LinearLayout) inflateView.findViewById(R.id.comment_ll);
        LinearLayout orderAgainFoodLayout = (LinearLayout) inflateView.findViewById(R.id.food_again_ll);
        PCTextView orderFoodAgainButton = (PCTextView) inflateView.findViewById(R.id.book_food_again);
        PCTextView bookAgainButton = (PCTextView) inflateView.findViewById(R.id.book_again);
        LinearLayout bookAgainLayout = (LinearLayout) inflateView.findViewById(R.id.book_again_ll);
        ImageView bookAgainImageView = (ImageView) inflateView.findViewById(R.id.book_again_img);
        PCTextView seatTV = (PCTextView) inflateView.findViewById(R.id.seats_txt);
        PCTextView refundAmt = (PCTextView) inflateView.findViewById(R.id.refundAmt);
        LinearLayout offerLayout = (LinearLayout) inflateView.findViewById(R.id.offer_ll);
        TextView first_data = (PCTextView) inflateView.findViewById(R.id.first_data);
        TextView secondData = (PCTextView) inflateView.findViewById(R.id.second_data);
        TextView thirdData = (PCTextView) inflateView.findViewById(R.id.third_data);
        TextView movieNameTV = (PCTextView) inflateView.findViewById(R.id.movie_name);
        PCTextView cen_lan_textview = (PCTextView) inflateView.findViewById(R.id.language_txt_tv);
        PCTextView time_movie_tv = (PCTextView) inflateView.findViewById(R.id.time_movie_tv);
        LinearLayout view_order = (LinearLayout) inflateView.findViewById(R.id.view_order_view);
        FlexboxLayout seat_container = (FlexboxLayout) inflateView.findViewById(R.id.seat_container);
        PCTextView cinemaDetailsTextView = (PCTextView) inflateView.findViewById(R.id.cinema_details);
        TextView audi_details_textView = (PCTextView) inflateView.findViewById(R.id.audi_type);
        LinearLayout total_ll = (LinearLayout) inflateView.findViewById(R.id.total_items_ll);
        LinearLayout add_snacks_ll = (LinearLayout) inflateView.findViewById(R.id.add_snacks_ll);
        LinearLayout qr_code_ll = (LinearLayout) inflateView.findViewById(R.id.qr_code_ll);
        PCTextView totalPrice = (PCTextView) inflateView.findViewById(R.id.tvTOtalAmountCUt);
        LinearLayout orderId = (LinearLayout) inflateView.findViewById(R.id.ola_book_ll);
        ImageView qr_img = (ImageView) inflateView.findViewById(R.id.qr_img_vw);
        PCTextView qrText = (PCTextView) inflateView.findViewById(R.id.qr_text);
        LinearLayout seat_ll = (LinearLayout) inflateView.findViewById(R.id.seat_ll);
        LinearLayout bookOLA = (LinearLayout) inflateView.findViewById(R.id.bookOLA);
        PCTextView cancelTicket = (PCTextView) inflateView.findViewById(R.id.cancel_ticket);
        ImageView audiImg = (ImageView) inflateView.findViewById(R.id.audi_above);
        LinearLayout cancelView = (LinearLayout) inflateView.findViewById(R.id.cancel_ll);
        ImageView cancelImg = (ImageView) inflateView.findViewById(R.id.cancel_img);
        LinearLayout movie_details_ll = (LinearLayout) inflateView.findViewById(R.id.food_movie_details_ll);
        LinearLayout seat_line_below = (LinearLayout) inflateView.findViewById(R.id.seat_line_below);
        ImageView movie_img = (ImageView) inflateView.findViewById(R.id.movie_img);
        RelativeLayout banner_bottom = (RelativeLayout) inflateView.findViewById(R.id.being_human_ll);
        PCTextView tvNameTextView = inflateView.findViewById(R.id.tvNameText);
        PCTextView tvPriceTextView = inflateView.findViewById(R.id.tvPriceText);
        ImageView tvbottomlinewhite = inflateView.findViewById(R.id.prebook_img);
        ImageView tvbottomline = inflateView.findViewById(R.id.prebook_img1);
        PCTextView booked_oder_food = (PCTextView) inflateView.findViewById(R.id.movie_name_food);
        TextView showTimeTextView = (PCTextView) inflateView.findViewById(R.id.food_time_ticket);
        TextView food_cineamTV = (PCTextView) inflateView.findViewById(R.id.food_cinema);
        TextView selectedDate = (PCTextView) inflateView.findViewById(R.id.selectedD);
        TextView selectedCinema = (PCTextView) inflateView.findViewById(R.id.selectedC);
        PCTextView tvExtraAmt = (PCTextView) inflateView.findViewById(R.id.tvVouchertxt);
        PCTextView tvStatus3 = (PCTextView) inflateView.findViewById(R.id.text3);
        TextView tvStatus1 = (PCTextView) inflateView.findViewById(R.id.text1);
        TextView tvStatus2 = (PCTextView) inflateView.findViewById(R.id.text2);
        TextView tvStatus4 = (PCTextView) inflateView.findViewById(R.id.text4);
        View imageview_red1 = inflateView.findViewById(R.id.view1);
        View imageview_red2 = inflateView.findViewById(R.id.view2);
        RelativeLayout banner_top = (RelativeLayout) inflateView.findViewById(R.id.banner_top);
        LinearLayout only_ola_book_ll = (LinearLayout) inflateView.findViewById(R.id.only_ola_book_ll);
        View imageview_red3 = inflateView.findViewById(R.id.view3);
        ImageView call = (ImageView) inflateView.findViewById(R.id.image1);
        ImageView pos = (ImageView) inflateView.findViewById(R.id.image2);
        ImageView sms = (ImageView) inflateView.findViewById(R.id.image3);
        ImageView recepit = (ImageView) inflateView.findViewById(R.id.image4);
        final EditText etComment = (EditText) inflateView.findViewById(R.id.etComment);
        PCTextView tvSubmitFeedback = (PCTextView) inflateView.findViewById(R.id.tvSubmitFeedback);
        ImageView ivAngryDelivery = (ImageView) inflateView.findViewById(R.id.ivAngryDelivery);
        ImageView ivSadDelivery = (ImageView) inflateView.findViewById(R.id.ivSadDelivery);
        ImageView ivNeutralDelivery = (ImageView) inflateView.findViewById(R.id.ivNeutralDelivery);
        ImageView ivHappyDelivery = (ImageView) inflateView.findViewById(R.id.ivHappyDelivery);
        ImageView ivLaughDelivery = (ImageView) inflateView.findViewById(R.id.ivLaughDelivery);
        ImageView ivAngryFood = (ImageView) inflateView.findViewById(R.id.ivAngryFood);
        ImageView ivSadFood = (ImageView) inflateView.findViewById(R.id.ivSadFood);
        ImageView ivNeutralFood = (ImageView) inflateView.findViewById(R.id.ivNeutralFood);
        ImageView ivHappyFood = (ImageView) inflateView.findViewById(R.id.ivHappyFood);
        ImageView ivLaughFood = (ImageView) inflateView.findViewById(R.id.ivLaughFood);
        LinearLayout llCustomize = (LinearLayout) inflateView.findViewById(R.id.llCustomize);
        ConstraintLayout clLayout = (ConstraintLayout) inflateView.findViewById(R.id.CLLayout1);
        ConstraintLayout clCvpTotal = (ConstraintLayout) inflateView.findViewById(R.id.CLcvptotal);
        TextView tvTotalAmountCvp = (PCTextView) inflateView.findViewById(R.id.tvTOtalAmount_cvp);
        PCTextView refundAmtCvp = (PCTextView) inflateView.findViewById(R.id.refundAmt_cvp);
        TextView tvOffer_Member = (PCTextView) inflateView.findViewById(R.id.tvOffer_Member);
        LinearLayout llmemberday = (LinearLayout) inflateView.findViewById(R.id.llmemberday);
        // isCv() picks which of the two total blocks the card shows. Exactly one of them is
        // visible after this step.
        if (data.isCv()) {
            clCvpTotal.setVisibility(View.VISIBLE);
            clLayout.setVisibility(View.GONE);
        } else {
            clCvpTotal.setVisibility(View.GONE);
            clLayout.setVisibility(View.VISIBLE);
        }
        // The member-day row is only ever turned on here. When getMdt() is empty it keeps the
        // visibility it has in the layout.
        if (!TextUtils.isEmpty(data.getMdt())) {
            llmemberday.setVisibility(View.VISIBLE);
            tvOffer_Member.setText(data.getMdt());
        }
        // One rating holder per card, captured by the rating and submit listeners below. Zero in
        // qa or service means the user has not picked a rating on that row.
        FeedbackModel feedbackmodel = new FeedbackModel();
        feedbackmodel.setQa(0);
        feedbackmodel.setService(0);
        // The partner label is shown only for a non-empty getSto() that differs, ignoring case,
        // from the literal it is compared with here. A null or empty value hides it.
        if (data.getSto() != null && !(data.getSto().equalsIgnoreCase("")) && !data.getSto().equalsIgnoreCase("PVR")) {
            tvInsideToolbarHome.setVisibility(View.VISIBLE);
        } else {
            tvInsideToolbarHome.setVisibility(View.GONE);

        }
        // Submits when the user has picked at least one rating or typed any text. The check reads
        // the untrimmed text, while the request sends the trimmed text. On success FeedbackApi
        // locks the rating icons and shows the thanks state.
        tvSubmitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackmodel.getQa() > 0 || feedbackmodel.getService() > 0 || !TextUtils.isEmpty(etComment.getText().toString())) {
                    // hintText is passed in two parameter slots. FeedbackApi makes it visible on
                    // success.
                    FeedbackApi(etComment.getText().toString().trim(), feedbackmodel.getQa(), feedbackmodel.getService(), data.getBi(),
                            ivAngryDelivery, ivSadDelivery, ivNeutralDelivery, ivHappyDelivery, ivLaughDelivery, ivAngryFood, ivSadFood, ivNeutralFood, ivHappyFood, ivLaughFood,
                            commentTxt, comment_ll, text, check_img, hintText, data.getCc(), hintText, context);
                }
            }
        });
        // The delivery row sets service to 1 through 5, from angry to laugh. Each tap first tints
        // all five delivery icons gray, then tints the tapped one yellow, so only one icon looks
        // selected.
        ivAngryDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setService(1);
                // ChangeTintColorDel and ChangeTintColorFood have the same body, and each tints
                // all five icons it is given. Here the delivery icons are passed.
                ChangeTintColorDel(ivAngryDelivery, ivSadDelivery, ivNeutralDelivery, ivHappyDelivery, ivLaughDelivery, gray);
                ivAngryDelivery.setColorFilter(yellow);
            }
        });
        ivSadDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setService(2);
                ChangeTintColorDel(ivAngryDelivery, ivSadDelivery, ivNeutralDelivery, ivHappyDelivery, ivLaughDelivery, gray);
                ivSadDelivery.setColorFilter(yellow);
            }
        });
        ivNeutralDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setService(3);
                ChangeTintColorDel(ivAngryDelivery, ivSadDelivery, ivNeutralDelivery, ivHappyDelivery, ivLaughDelivery, gray);
                ivNeutralDelivery.setColorFilter(yellow);
            }
        });
        ivHappyDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setService(4);
                ChangeTintColorDel(ivAngryDelivery, ivSadDelivery, ivNeutralDelivery, ivHappyDelivery, ivLaughDelivery, gray);
                ivHappyDelivery.setColorFilter(yellow);
            }
        });
        ivLaughDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setService(5);
                ChangeTintColorDel(ivAngryDelivery, ivSadDelivery, ivNeutralDelivery, ivHappyDelivery, ivLaughDelivery, gray);
                ivLaughDelivery.setColorFilter(yellow);
            }
        });
        // The food row stores its 1 to 5 choice in qa, the same way the delivery row stores
        // service.
        ivAngryFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setQa(1);
                ChangeTintColorFood(ivAngryFood, ivSadFood, ivNeutralFood, ivHappyFood, ivLaughFood, gray);
                ivAngryFood.setColorFilter(yellow);
            }
        });
        ivSadFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setQa(2);
                ChangeTintColorFood(ivAngryFood, ivSadFood, ivNeutralFood, ivHappyFood, ivLaughFood, gray);
                ivSadFood.setColorFilter(yellow);
            }
        });
        ivNeutralFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setQa(3);
                ChangeTintColorFood(ivAngryFood, ivSadFood, ivNeutralFood, ivHappyFood, ivLaughFood, gray);
                ivNeutralFood.setColorFilter(yellow);
            }
        });
        ivHappyFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setQa(4);
                ChangeTintColorFood(ivAngryFood, ivSadFood, ivNeutralFood, ivHappyFood, ivLaughFood, gray);
                ivHappyFood.setColorFilter(yellow);
            }
        });
        ivLaughFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackmodel.setQa(5);
                ChangeTintColorFood(ivAngryFood, ivSadFood, ivNeutralFood, ivHappyFood, ivLaughFood, gray);
                ivLaughFood.setColorFilter(yellow);
            }
        });
        RelativeLayout rlSeatchange = (RelativeLayout) inflateView.findViewById(R.id.rlSeatchange);
        RelativeLayout rlShowchange = (RelativeLayout) inflateView.findViewById(R.id.rlShowchange);
        // Seat change asks for confirmation first. Its OK button calls seatchange with seat set to
        // true, and seatchange needs the Activity captured above.
        rlSeatchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showATDialog1(context, data.getBi(), data, activity);
            }
        });
        // This calls the showATDialog overload that takes Data. Confirming it runs Reshedule_Check
        // for this booking.
        rlShowchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showATDialog(context, data.getBi(), data);
            }
        });
        ImageView info_ptivilege = (ImageView) inflateView.findViewById(R.id.info_ptivilege);
        LinearLayout seat_line_above = (LinearLayout) inflateView.findViewById(R.id.seat_line_above);
        PCTextView cen_lan_textview1 = (PCTextView) inflateView.findViewById(R.id.cen_lan_textview);
        TextView item_ordered_txtvw = (PCTextView) inflateView.findViewById(R.id.item_ordered_txtvw);
        final ImageView privilege_ll_top_image = (ImageView) inflateView.findViewById(R.id.privilege_ll_top_image);
        LinearLayout privilege_ll = (LinearLayout) inflateView.findViewById(R.id.privilege_ll);
        PCTextView service_txt_tv = (PCTextView) inflateView.findViewById(R.id.service_txt_tv);
        ConstraintLayout rlPrivilegePoint = (ConstraintLayout) inflateView.findViewById(R.id.rlPrivilegePoint);
        TextView tvPoints = (PCTextView) inflateView.findViewById(R.id.tvPoints);
        LinearLayout whiteLineView = (LinearLayout) inflateView.findViewById(R.id.order_snack_total_below);
        PCTextView tvPoints_details = (PCTextView) inflateView.findViewById(R.id.tvPoints_details);
        PCTextView congo_tv = (PCTextView) inflateView.findViewById(R.id.congo_tv);
        PCTextView privilege_message = (PCTextView) inflateView.findViewById(R.id.privilege_message);

        // Both values are compared below with equalsIgnoreCase, so getString must return a
        // non-null string for these keys or getTicket throws.
        SharePreference prefs = PCApplication.getPreference();
        final String loyalityStatus = prefs.getString("loyality_status");
        SharePreference prefsIF = PCApplication.getPreference();
        String isLY = prefsIF.getString("is_LY");
        TextView time_text = (PCTextView) inflateView.findViewById(R.id.time_text);
        TextView order_id = (PCTextView) inflateView.findViewById(R.id.order_id);
        PCTextView tvTOtalAmount = (PCTextView) inflateView.findViewById(R.id.tvTOtalAmount);
        ImageView info_child = (ImageView) inflateView.findViewById(R.id.info_child);
        LinearLayout llCVSecond = (LinearLayout) inflateView.findViewById(R.id.llCVSecond);
        // For non-FOOD cards the show time is parsed with pattern yyyy-MM-dd HH:mm:ss in the
        // device default time zone and handed to the context's SendCalendarData. A parse failure
        // or a context that lacks the interface is logged and skipped, and the rest of the card is
        // still built.
        if (!status.equalsIgnoreCase("FOOD")) {
            try {
                if (!TextUtils.isEmpty(data.getTim())) {
                    String myDate = data.getTim();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = sdf.parse(myDate);
                    long millis = date1.getTime();
                    // Zero or negative milliseconds mean a time at or before the epoch, and no
                    // callback is made for them.
                    if (millis > 0) {
                        ((SendCalendarData) context).Data(data, millis);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A prebook card has no poster. Its header text aligns left, and the square image from
        // getIm() is shown in place of the top banner.
        if (status.equalsIgnoreCase("PREBOOK")) {
            movieNameTV.setGravity(Gravity.LEFT);
            cen_lan_textview.setGravity(Gravity.LEFT);
            time_movie_tv.setGravity(Gravity.LEFT);
            movie_img.setVisibility(View.GONE);
            // The singular or plural labels come from counting list parts. getCc() is split on
            // commas with any whitespace around them, and getMd() on "#". For example, "A, B"
            // gives two cinemas and "Selected cinemas". A value with no separator, including an
            // empty string, gives one part and the singular label. Both values must be non-null.
            List<String> cinemaList = Arrays.asList(data.getCc().split("\\s*,\\s*"));
            List<String> mdlist = Arrays.asList(data.getMd().split("\\s*#\\s*"));
            if (cinemaList.size() == 1) {
                selectedCinema.setText("Selected cinema");
            } else {
                selectedCinema.setText("Selected cinemas");
            }
            if (mdlist.size() == 1) {
                selectedDate.setText("Selected date");
            } else {
                selectedDate.setText("Selected dates");
            }
            tvbottomlinewhite.setVisibility(View.VISIBLE);
            banner_top.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(data.getIm(), tvbottomlinewhite, PCApplication.landingSquareImageOption);
            tvbottomline.setVisibility(View.VISIBLE);
            cen_lan_textview.setText(data.getRd());

        } else {
            movieNameTV.setGravity(Gravity.CENTER);
            cen_lan_textview.setGravity(Gravity.CENTER);
            time_movie_tv.setGravity(Gravity.CENTER);
            tvbottomlinewhite.setVisibility(View.GONE);
            tvbottomline.setVisibility(View.GONE);
            movie_img.setVisibility(View.VISIBLE);
            banner_top.setVisibility(View.VISIBLE);
        }
        // The order-again block shows only when subscriptions are allowed and getCc() is not null
        // and passes the comparison below. In every other case it is hidden.
        if (isSubscriptionAllowed) {
            if (data.getCc() != null) {
                if (data.getCc() != "") {
                    orderAgainFoodLayout.setVisibility(View.VISIBLE);
                } else {
                    orderAgainFoodLayout.setVisibility(View.GONE);
                }
            } else {
                orderAgainFoodLayout.setVisibility(View.GONE);
            }
        } else {
            orderAgainFoodLayout.setVisibility(View.GONE);
        }
        // Book again opens the landing screen with NEW_TASK and CLEAR_TOP. If that screen is
        // already in the task, the activities above it are closed.
        bookAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PCLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        // With a structured seat list the flex rows are built but left hidden, and the branches
        // for getTyp() and FOOD status decide later whether to show them. Without that list, the
        // plain getSeats() text is shown instead.
        if (data.getSeat() != null && data.getSeat().size() > 0) {
            seatTV.setVisibility(View.GONE);
            addSeatLayout(seat_container, context, data);
            seat_container.setVisibility(View.GONE);
        } else {
            seatTV.setVisibility(View.VISIBLE);
            seatTV.setText(data.getSeats());
        }
        // Order food again builds the same intent as the add-snacks block below. The intent has
        // "from" set to "pcOrdrsnc", a PaymentIntentData filled from the booking with payment type
        // "myBookings" and an active session, and the seat count from getNoSeats() as a string.
        orderFoodAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, GrabABiteActivity.class);
                PaymentIntentData paymentIntentData = new PaymentIntentData();
                mIntent.putExtra("from", "pcOrdrsnc");
                paymentIntentData.setCinemaID(data.getCc());
                paymentIntentData.setBookingID(data.getBi());
                paymentIntentData.setPaymentType("myBookings");
                paymentIntentData.setName(data.getC());
                paymentIntentData.setDate(data.getMd());
                paymentIntentData.setSessionActive(true);
                mIntent.putExtra("ticket_booking_details", paymentIntentData);
                mIntent.putExtra("SEATS", String.valueOf(data.getNoSeats()));
                context.startActivity(mIntent);
            }
        });
        info_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChildDialog(context);
            }
        });
        // The label reads Partially_Cancel only when partial cancellation is allowed and the
        // booking has more than one seat. A single-seat booking gets the normal cancel label.
        // getSeat() must be non-null when partial cancellation is allowed.
        if (data.isPartialCancellationAllowed()) {
            if (data.getSeat().size() == 1) {
                String txt = context.getResources().getString(R.string.cancel_ticket_small);
                cancelTicket.setText(txt);
            } else {
                String txt = context.getResources().getString(R.string.Partially_Cancel);
                cancelTicket.setText(txt);
            }
        } else {
            String txt = context.getResources().getString(R.string.cancel_ticket_small);
            cancelTicket.setText(txt);
        }
        // The same test as the label decides the flow. Several seats with partial cancellation
        // allowed open the entire-or-selected dialog. Anything else goes straight to the
        // confirmation dialog. Both paths get the card views that change once the cancellation
        // succeeds.
        cancelTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getSeat().size() > 1 && data.isPartialCancellationAllowed()) {
                    OPenDialogCancel((Activity) context, data.getSeat().size(), data, ticket_type,
                            cancelImg, bookAgainLayout, cancelView, llCustomize, tvTOtalAmount, refundAmt,
                            only_ola_book_ll, orderId, qr_code_ll, audiImg, refundAmtCvp);
                } else {
                    buttonClicked((Activity) context, data, ticket_type, cancelImg, bookAgainLayout,
                            cancelView, llCustomize, tvTOtalAmount, refundAmt, only_ola_book_ll, orderId, qr_code_ll, audiImg, refundAmtCvp);
                }
            }
        });
        // Add snacks opens the same snack screen with the same extras as order food again above.
        add_snacks_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, GrabABiteActivity.class);
                PaymentIntentData paymentIntentData = new PaymentIntentData();
                mIntent.putExtra("from", "pcOrdrsnc");
                paymentIntentData.setCinemaID(data.getCc());
                paymentIntentData.setBookingID(data.getBi());
                paymentIntentData.setPaymentType("myBookings");
                paymentIntentData.setName(data.getC());
                paymentIntentData.setDate(data.getMd());
                paymentIntentData.setSessionActive(true);
                mIntent.putExtra("ticket_booking_details", paymentIntentData);
                mIntent.putExtra("SEATS", String.valueOf(data.getNoSeats()));
                context.startActivity(mIntent);

            }
        });
        // This calls the four-argument showATDialog. It passes congo_tv and privilege_message
        // because optOutP rewrites those two views after a successful opt-out.
        info_ptivilege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showATDialog(context, data.getBi(), congo_tv, privilege_message);
            }
        });
        // A getCa_d() of "true" means the booking was cancelled, so the stamp and refund line are
        // shown. The regex "Rs." matches "Rs" followed by any character, so "Rs.250" and "Rs 250"
        // both become "250". The result is "₹ 250 refunded". A non-empty getVoucherMsg() replaces
        // that text.
        if (data.getCa_d() != null) {
            if (!data.getCa_d().equalsIgnoreCase("") && data.getCa_d().equalsIgnoreCase("true")) {
                cancelImg.setVisibility(View.VISIBLE);
                refundAmt.setVisibility(View.VISIBLE);
                // getCa_r() must be non-null whenever getCa_d() is "true", or this line throws.
                refundAmt.setText("\u20B9 " + data.getCa_r().replaceAll("Rs.", "").trim() + " refunded");
                if (!TextUtils.isEmpty(data.getVoucherMsg())) {
                    refundAmt.setText(data.getVoucherMsg());
                }
                refundAmt.setTextColor(context.getResources().getColor(R.color.pvr_green));
            } else {
                cancelImg.setVisibility(View.GONE);
                refundAmt.setVisibility(View.GONE);
            }
        } else {
            cancelImg.setVisibility(View.GONE);
            refundAmt.setVisibility(View.GONE);
        }
        // A RESCHEDULED booking swaps the stamp image and hides every action and code block. The
        // same check runs twice more further down, because the code between can show some of these
        // views again.
        if (!TextUtils.isEmpty(data.getResch()) && data.getResch().equalsIgnoreCase("RESCHEDULED")) {
            cancelImg.setVisibility(View.VISIBLE);
            cancelImg.setImageResource(R.drawable.modified);
            cancelView.setVisibility(View.GONE);
            llCustomize.setVisibility(View.GONE);
            only_ola_book_ll.setVisibility(View.GONE);
            orderId.setVisibility(View.GONE);
            qr_code_ll.setVisibility(View.GONE);
            audiImg.setVisibility(View.GONE);
        }
        // The crossed-out price starts as getIt() without its "Rs" prefix. For example, "Rs.500"
        // becomes "₹ 500.00". A non-numeric value throws NumberFormatException, and nothing in
        // getTicket catches it.
        if (data.getIt() != null && !data.getIt().equals("")) {
            if (!data.isCv()) {
                totalPrice.setVisibility(View.VISIBLE);
            }
            String string_a = data.getIt().replaceAll("Rs.", "").trim();
            double a = Double.parseDouble(string_a);

            totalPrice.setText("\u20B9 " + format.format(a));
            totalPrice.setPaintFlags(totalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // With a positive getBnd() the crossed-out price becomes getBnd() plus getIt(). For
            // example, 100 and "Rs.500" give "₹ 600.00". The next block may overwrite this again.
            if (!TextUtils.isEmpty(data.getBnd()) && Double.parseDouble(data.getBnd()) > 0) {
                if (!data.isCv()) {
                    totalPrice.setVisibility(View.VISIBLE);
                }
                String bnd = data.getBnd();
                double b = Double.parseDouble(bnd);
                double price = Double.parseDouble(data.getIt().replaceAll("Rs.", "").trim());
                double offer = b + price;
                totalPrice.setText("\u20B9 " + format.format(offer));
                totalPrice.setPaintFlags(totalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        } else {
            totalPrice.setVisibility(View.GONE);
        }
        // A positive getBnd() also shows the offer panel with its three getBvt texts. The
        // crossed-out price is reset to getBnd() plus getFt(), and that value is the one left on
        // screen. For example, getBnd() "50" and getFt() "Rs.450" give "₹ 500.00".
        if (!TextUtils.isEmpty(data.getBnd()) && Double.parseDouble(data.getBnd()) > 0) {
            if (!data.isCv()) {
                totalPrice.setVisibility(View.VISIBLE);
            }
            offerLayout.setVisibility(View.VISIBLE);
            first_data.setText(data.getBvt1());
            secondData.setText(data.getBvt2());
            thirdData.setText(data.getBvt3());

            double total_price = Double.parseDouble(data.getBnd());
            // Two patterns are removed in turn, so both "Rs.450" and a value with only "Rs" before
            // it are reduced to digits before parsing.
            String string = data.getFt().replaceAll("Rs.", "");
            double p2 = Double.parseDouble(string.replaceAll("Rs", ""));

            p2 = total_price + p2;

            totalPrice.setText("\u20B9 " + format.format(p2));
            totalPrice.setPaintFlags(totalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            offerLayout.setVisibility(View.GONE);
        }
        // Loyalty display. When the stored status is "check", the privilege panel shows and the
        // points row hides. Otherwise the top privilege image shows. The points row shows only
        // with a non-empty loyalty status, a non-empty getPe() and PCConstants.ProfileLoyalty not
        // "false". The blocks that follow repeat these rules, so their result is the one that
        // stays.
        if (isLY.equalsIgnoreCase("true") && !loyalityStatus.equalsIgnoreCase("")) {
            if (PCApplication.getPreference().getString("status").equalsIgnoreCase("check")) {
                privilege_ll.setVisibility(View.VISIBLE);
                privilege_ll_top_image.setVisibility(View.GONE);
                rlPrivilegePoint.setVisibility(View.GONE);
                seat_line_above.setVisibility(View.GONE);
            } else {
                privilege_ll.setVisibility(View.GONE);
                privilege_ll_top_image.setVisibility(View.VISIBLE);
                if (data.getPe() != null && !data.getPe().equalsIgnoreCase("")) {
                    if (PCConstants.ProfileLoyalty.equals("false")) {
                        rlPrivilegePoint.setVisibility(View.GONE);
                    } else {
                        rlPrivilegePoint.setVisibility(View.VISIBLE);
                    }
                }
                seat_line_above.setVisibility(View.GONE);
            }
        } else if (loyalityStatus.equalsIgnoreCase("")) {
            if (PCApplication.getPreference().getString("status").equalsIgnoreCase("check")) {
                privilege_ll.setVisibility(View.VISIBLE);
                privilege_ll_top_image.setVisibility(View.GONE);
                rlPrivilegePoint.setVisibility(View.GONE);
                seat_line_above.setVisibility(View.GONE);
            } else {
                privilege_ll.setVisibility(View.GONE);
                privilege_ll_top_image.setVisibility(View.VISIBLE);
                rlPrivilegePoint.setVisibility(View.GONE);
                seat_line_above.setVisibility(View.GONE);
            }
            rlPrivilegePoint.setVisibility(View.GONE);
        } else {
            if (PCApplication.getPreference().getString("status").equalsIgnoreCase("check")) {
                privilege_ll.setVisibility(View.VISIBLE);
                privilege_ll_top_image.setVisibility(View.GONE);
                rlPrivilegePoint.setVisibility(View.GONE);
                seat_line_above.setVisibility(View.GONE);
            } else {
                privilege_ll.setVisibility(View.GONE);
                privilege_ll_top_image.setVisibility(View.VISIBLE);
                rlPrivilegePoint.setVisibility(View.GONE);
                seat_line_above.setVisibility(View.GONE);
            }
        }
        // A non-empty loyalty status is checked here again, whatever is_LY holds. That makes the
        // points-row rule above hold even when is_LY is not "true".
        if (!loyalityStatus.equalsIgnoreCase("")) {
            if (PCApplication.getPreference().getString("status").equalsIgnoreCase("check")) {
                privilege_ll.setVisibility(View.VISIBLE);
                privilege_ll_top_image.setVisibility(View.GONE);
                rlPrivilegePoint.setVisibility(View.GONE);
                seat_line_above.setVisibility(View.GONE);
            } else {
                privilege_ll.setVisibility(View.GONE);
                privilege_ll_top_image.setVisibility(View.VISIBLE);
                if (data.getPe() != null && !data.getPe().equalsIgnoreCase("")) {
                    if (PCConstants.ProfileLoyalty.equals("false")) {
                        rlPrivilegePoint.setVisibility(View.GONE);
                    } else {
                        rlPrivilegePoint.setVisibility(View.VISIBLE);
                    }
                }
                seat_line_above.setVisibility(View.GONE);
            }
        }
        // The points text is filled in whenever a loyalty status exists, even when the row itself
        // stays hidden.
        if (!loyalityStatus.equalsIgnoreCase("")) {
            tvPoints.setText("You will earn " + data.pe + " PVR Privilege Points");
        } else if (loyalityStatus.equalsIgnoreCase("")) {
            if (PCApplication.getPreference().getString("status").equalsIgnoreCase("check")) {
                privilege_ll.setVisibility(View.VISIBLE);
                privilege_ll_top_image.setVisibility(View.GONE);
                rlPrivilegePoint.setVisibility(View.GONE);
                seat_line_above.setVisibility(View.GONE);
            } else {
                privilege_ll.setVisibility(View.GONE);
                privilege_ll_top_image.setVisibility(View.VISIBLE);
                rlPrivilegePoint.setVisibility(View.GONE);
                seat_line_above.setVisibility(View.GONE);
            }
            rlPrivilegePoint.setVisibility(View.GONE);
        }
        // The "status" preference is cleared after its last read in this call. The "check" state
        // therefore affects only the card being built, and the next card is built without it.
        if (PCApplication.getPreference().getString("status") != null && PCApplication.getPreference().getString("status") != "") {
            PCApplication.getPreference().putString("status", "");
        }
        RelativeLayout orderStatus = (RelativeLayout) inflateView.findViewById(R.id.orderstatus);
        List<F> f = data.getF();
        String total = data.getFt();
        boolean isCV = data.isCv();
        // The savings text is written into refundAmt, passed as discount_value. refundAmt is newly
        // inflated and has no tag yet, so the running total ADD_MONEYVIEW keeps in that tag starts
        // empty. isCV picks between the two row styles. When the booking is cancelled, the next
        // block replaces this text with the refund line.
        ADD_MONEYVIEW(f, context, llCvpTotal, tvNameTextView, tvPriceTextView, banner_bottom, format, status, totalPrice, total, refundAmt, isCV);
        // On a cancelled booking this repeats the refund line, because ADD_MONEYVIEW may have just
        // written savings text into refundAmt.
        if (data.getCa_d() != null && !data.getCa_d().equalsIgnoreCase("") && data.getCa_d().equalsIgnoreCase("true")) {
            cancelImg.setVisibility(View.VISIBLE);
            refundAmt.setVisibility(View.VISIBLE);
            refundAmt.setText("\u20B9 " + data.getCa_r().replaceAll("Rs.", "").trim() + " refunded");
            if (!TextUtils.isEmpty(data.getVoucherMsg())) {
                refundAmt.setText(data.getVoucherMsg());
            }
            refundAmt.setTextColor(context.getResources().getColor(R.color.pvr_green));
        } else {
            cancelImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getResch()) && data.getResch().equalsIgnoreCase("RESCHEDULED")) {
            cancelImg.setVisibility(View.VISIBLE);
            cancelImg.setImageResource(R.drawable.modified);
            cancelView.setVisibility(View.GONE);
            llCustomize.setVisibility(View.GONE);
            only_ola_book_ll.setVisibility(View.GONE);
            orderId.setVisibility(View.GONE);
            qr_code_ll.setVisibility(View.GONE);
            audiImg.setVisibility(View.GONE);
        }
        // getBio() is shown as is, so a null value appears as the text "null".
        order_id.setText("Order ID: " + data.getBio());
        // A prebook card lists its chosen dates and cinemas. "#" in getMd() becomes " • ". In
        // getC() tabs are removed and each "#" becomes "• ". The order ID is hidden because the
        // card has no single order yet.
        if (status.equalsIgnoreCase("PREBOOK")) {
            selectSlotView.setVisibility(View.VISIBLE);
            seatInCinema.setVisibility(View.GONE);
            selectCinemaView.setVisibility(View.VISIBLE);
            selectDates.setText(data.getMd().replaceAll("#", " \u2022 "));
            selectCinemas.setText(data.getC().replaceAll("\\t", "").replaceAll("#", "\u2022 "));
            selectedSlot.setText(data.getT());
            orderId.setVisibility(View.GONE);
        } else {
            seatInCinema.setVisibility(View.VISIBLE);
            selectCinemaView.setVisibility(View.GONE);
            selectSlotView.setVisibility(View.GONE);
            orderId.setVisibility(View.VISIBLE);
        }
        // getFt() without its "Rs" prefix is the paid total shown in both total blocks. Positive
        // values are formatted, for example 1250 becomes "₹ 1,250.00". A zero or negative value is
        // shown as stripped, so 0 appears as "₹ 0" and not as "₹ .00".
        if (Double.parseDouble(data.getFt().replaceAll("Rs.", "").replaceAll("Rs", "")) > 0) {
            String string = data.getFt().replaceAll("Rs.", "").replaceAll("Rs", "");
            double a = Double.parseDouble(string);
            tvTOtalAmount.setText("\u20B9 " + format.format(a));
            tvTotalAmountCvp.setText("\u20B9 " + format.format(Double.parseDouble(data.getFt().replaceAll("Rs.", "").replaceAll("Rs", ""))));
        } else {
            tvTOtalAmount.setText("\u20B9 " + data.getFt().replaceAll("Rs.", "").replaceAll("Rs", ""));
            tvTotalAmountCvp.setText("\u20B9 " + data.getFt().replaceAll("Rs.", "").replaceAll("Rs", ""));
        }

        // For ticket_type "t" the cancel block shows only when type is "past_ticket" and getCa_a()
        // is true. Other ticket types keep whatever visibility it already had.
        if (ticket_type.equalsIgnoreCase("t")) {
            if (type.equalsIgnoreCase("past_ticket") && data.getCa_a()) {
                cancelView.setVisibility(View.VISIBLE);
            } else {
                cancelView.setVisibility(View.GONE);
            }
        }

        if (data.isShowChangeAllowed()) {
            rlShowchange.setVisibility(View.VISIBLE);
        } else {
            rlShowchange.setVisibility(View.GONE);
        }
        if (data.isSeatChangeAllowed()) {
            rlSeatchange.setVisibility(View.VISIBLE);
        } else {
            rlSeatchange.setVisibility(View.GONE);
        }
        // The customise row shows when at least one change option is allowed and isGRAA is false.
        if (!isGRAA && (rlSeatchange.getVisibility() == View.VISIBLE || rlShowchange.getVisibility() == View.VISIBLE)) {
            llCustomize.setVisibility(View.VISIBLE);
        } else {
            llCustomize.setVisibility(View.GONE);
        }
        // AUDI, CINECHEF and WITHBOOK bookings have food delivered. With exactly four getVs()
        // steps the card swaps the seat and total rows for the order-tracking strip. getVs() must
        // be non-null here.
        if (data.getTyp() != null && (data.getTyp().equalsIgnoreCase("AUDI") || data.getTyp().equalsIgnoreCase("CINECHEF") || data.getTyp().equalsIgnoreCase("WITHBOOK"))) {
            if (data.getVs().size() > 0 && data.getVs().size() == 4) {
                seat_container.setVisibility(View.VISIBLE);
                cen_lan_textview1.setVisibility(View.VISIBLE);
                time_movie_tv.setVisibility(View.GONE);
                seat_ll.setVisibility(View.GONE);
                seat_line_below.setVisibility(View.GONE);
                total_ll.setVisibility(View.GONE);
                whiteLineView.setVisibility(View.GONE);
                orderId.setVisibility(View.GONE);
                only_ola_book_ll.setVisibility(View.GONE);

                // Parentheses are removed before comparing, so "(A)" matches "A". Only that value
                // gets the highlighted colour in front of the language and format.
                String cinema = data.getCen().replaceAll("\\(", "").replaceAll("\\)", "");
                if (cinema.equalsIgnoreCase("A")) {
                    cen_lan_textview1.setText(Html.fromHtml("<font color='#FFCB07'>" + data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + "</font> \u2022 " + data.getLg() + " \u2022 " + data.getFmt()), TextView.BufferType.SPANNABLE);
                }
                // The tracker shows only when getFs() is set and does not contain the
                // counter-pickup phrase. For counter pickup, the strip keeps its layout default.
                if (data.getFs() != null && data.getFs() != "" && !data.getFs().contains("pickup myself from counter")) {
                    orderStatus.setVisibility(View.VISIBLE);
                    if (data.getDt() != null && data.getDt() != "") {
                        time_text.setText(data.getDt());
                    }
                    // Steps 0 to 3 map to the call, pos, sms and recepit icons. A step whose
                    // getAc() is true gets the check background and tick, and one that is false
                    // gets an empty marker. The three connector views before steps 1 to 3 take the
                    // first colour when that step is done and the second colour when it is not.
                    if (data.getVs().get(0).getAc()) {
                        call.setBackgroundResource(R.drawable.check_bg);
                        call.setImageResource(R.drawable.checked);
                    } else {
                        call.setBackgroundResource(R.drawable.noval);
                        call.setImageResource(0);
                    }
                    if (data.getVs().get(1).getAc()) {
                        pos.setBackgroundResource(R.drawable.check_bg);
                        pos.setImageResource(R.drawable.checked);
                        int color = Color.parseColor("#76bf43");
                        imageview_red1.setBackgroundColor(color);
                    } else {
                        pos.setBackgroundResource(R.drawable.noval);
                        pos.setImageResource(0);
                        int color = Color.parseColor("#d8d8d8");
                        imageview_red1.setBackgroundColor(color);
                    }
                    if (data.getVs().get(2).getAc()) {
                        sms.setBackgroundResource(R.drawable.check_bg);
                        sms.setImageResource(R.drawable.checked);
                        int color = Color.parseColor("#76bf43");
                        imageview_red2.setBackgroundColor(color);
                    } else {
                        sms.setBackgroundResource(R.drawable.noval);
                        sms.setImageResource(0);
                        int color = Color.parseColor("#d8d8d8");
                        imageview_red2.setBackgroundColor(color);
                    }
                    // When the final step is done, the feedback area is shown. A getFst() of 1
                    // means feedback was already given, so all ten icons stop taking taps and the
                    // stored answers are drawn. Any other value shows an empty comment form.
                    if (data.getVs().get(3).getAc()) {
                        recepit.setBackgroundResource(R.drawable.check_bg);
                        recepit.setImageResource(R.drawable.checked);
                        int color = Color.parseColor("#76bf43");
                        imageview_red3.setBackgroundColor(color);
                        if (data.getFst() == 1) {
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
                            comment_ll.setVisibility(View.GONE);
                            text.setText(context.getString(R.string.thanks_for_comment));
                            check_img.setVisibility(View.VISIBLE);
                            hintText.setVisibility(View.VISIBLE);
                            if (data.getFeed() != null) {
                                final Feed feed = data.getFeed();
                                if (!TextUtils.isEmpty(feed.getQa())) {
                                    // Feed values "1" to "5" tint the matching food icon from
                                    // angry to laugh. Any other value leaves all five gray.
                                    if (feed.getQa().equals("1")) {
                                        ivAngryFood.setColorFilter(yellow);
                                    } else if (feed.getQa().equals("2")) {
                                        ivSadFood.setColorFilter(yellow);

                                    } else if (feed.getQa().equals("3")) {
                                        ivNeutralFood.setColorFilter(yellow);

                                    } else if (feed.getQa().equals("4")) {
                                        ivHappyFood.setColorFilter(yellow);

                                    } else if (feed.getQa().equals("5")) {
                                        ivLaughFood.setColorFilter(yellow);

                                    }
                                }
                                // The delivery rating uses the same "1" to "5" mapping on the
                                // delivery icons.
                                if (!TextUtils.isEmpty(feed.getDs())) {
                                    if (feed.getDs().equals("1")) {
                                        ivAngryDelivery.setColorFilter(yellow);

                                    } else if (feed.getDs().equals("2")) {
                                        ivSadDelivery.setColorFilter(yellow);

                                    } else if (feed.getDs().equals("3")) {
                                        ivNeutralDelivery.setColorFilter(yellow);

                                    } else if (feed.getDs().equals("4")) {
                                        ivHappyDelivery.setColorFilter(yellow);

                                    } else if (feed.getDs().equals("5")) {
                                        ivLaughDelivery.setColorFilter(yellow);

                                    }
                                }

                                if (!TextUtils.isEmpty(feed.getCm())) {
                                    commentTxt.setVisibility(View.VISIBLE);
                                    commentTxt.setText(feed.getCm());
                                } else {
                                    commentTxt.setVisibility(View.GONE);

                                }
                            }
                        } else {
                            commentTxt.setVisibility(View.GONE);
                            comment_ll.setVisibility(View.VISIBLE);
                            check_img.setVisibility(View.GONE);
                            hintText.setVisibility(View.GONE);
                        }
                        gifLayout.setVisibility(View.VISIBLE);
                    } else {
                        recepit.setBackgroundResource(R.drawable.noval);
                        recepit.setImageResource(0);
                        int color = Color.parseColor("#d8d8d8");
                        imageview_red3.setBackgroundColor(color);
                    }
                }
            } else {
                // Food-with-booking cards without a four-step tracker show the seats and the snack
                // total. A WITHFOOD type hides the time line.
                seat_container.setVisibility(View.VISIBLE);
                cen_lan_textview1.setVisibility(View.GONE);
                orderStatus.setVisibility(View.GONE);
                total_ll.setVisibility(View.VISIBLE);
                whiteLineView.setVisibility(View.GONE);
                seat_ll.setVisibility(View.GONE);
                seat_line_below.setVisibility(View.GONE);
                if (data.getTyp() != null) {
                    if (data.getTyp().equalsIgnoreCase("WITHFOOD")) {
                        time_movie_tv.setVisibility(View.GONE);
                    } else {
                        time_movie_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    time_movie_tv.setVisibility(View.VISIBLE);
                }
                // A getFa() of "true" shows the order ID and hides the second booking block. The
                // order ID is not shown for prebooks.
                if (!TextUtils.isEmpty(data.getFa()) && data.getFa().equalsIgnoreCase("true")) {
                    if (!status.equalsIgnoreCase("PREBOOK")) {
                        orderId.setVisibility(View.VISIBLE);
                    }
                    only_ola_book_ll.setVisibility(View.GONE);
                } else {
                    // Otherwise the stored is_food flag decides. When it is false, a cancelled
                    // booking shows book-again only if getBt() is "true", and the second booking
                    // block is shown unless isGRAA is set or the card is a prebook.
                    SharePreference prefs_food = PCApplication.getPreference();
                    boolean is_laughit_food = prefs_food.getBoolean("is_food");
                    if (!is_laughit_food) {
                        orderId.setVisibility(View.GONE);
                        if (data.getCa_d() != null && !data.getCa_d().equalsIgnoreCase("") && data.getCa_d().equalsIgnoreCase("true")) {
                            if (!TextUtils.isEmpty(data.getBt()) && data.getBt().equalsIgnoreCase("true")) {
                                bookAgainImageView.setVisibility(View.VISIBLE);
                                bookAgainLayout.setVisibility(View.VISIBLE);
                            } else {
                                bookAgainImageView.setVisibility(View.GONE);
                                bookAgainLayout.setVisibility(View.GONE);
                            }
                            seat_line_below.setVisibility(View.GONE);
                            only_ola_book_ll.setVisibility(View.GONE);
                        } else {
                            bookAgainImageView.setVisibility(View.GONE);
                        }
                        if (!isGRAA && !status.equalsIgnoreCase("PREBOOK")) {
                            only_ola_book_ll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!status.equalsIgnoreCase("PREBOOK")) {
                            orderId.setVisibility(View.VISIBLE);
                        }
                        only_ola_book_ll.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Cards without a food type hide the tracker and totals and show the seat row. The
            // seat row and the line under it show only when the card is not a prebook.
            seat_container.setVisibility(View.VISIBLE);
            cen_lan_textview1.setVisibility(View.GONE);
            orderStatus.setVisibility(View.GONE);
            total_ll.setVisibility(View.GONE);
            whiteLineView.setVisibility(View.GONE);
            if (data.getTyp() != null) {
                if (data.getTyp().equalsIgnoreCase("WITHFOOD")) {
                    time_movie_tv.setVisibility(View.GONE);
                } else {
                    time_movie_tv.setVisibility(View.VISIBLE);
                }
            } else {
                time_movie_tv.setVisibility(View.VISIBLE);
            }
            if (!status.equalsIgnoreCase("PREBOOK")) {
                seat_ll.setVisibility(View.VISIBLE);
                seat_line_below.setVisibility(View.VISIBLE);
            }
        }
        // For BOOKING cards the getFa() and is_food logic runs again whatever the type is, then
        // the poster is loaded. Within this branch status is BOOKING, so the nested PREBOOK checks
        // always pass.
        if (status.equalsIgnoreCase("BOOKING")) {
            if (!TextUtils.isEmpty(data.getFa()) && data.getFa().equalsIgnoreCase("true")) {
                if (!status.equalsIgnoreCase("PREBOOK")) {
                    orderId.setVisibility(View.VISIBLE);
                }
                only_ola_book_ll.setVisibility(View.GONE);
            } else if (PCApplication.getPreference().getBoolean("is_food")) {
                if (!status.equalsIgnoreCase("PREBOOK")) {
                    orderId.setVisibility(View.VISIBLE);
                }
                only_ola_book_ll.setVisibility(View.GONE);
            } else {
                orderId.setVisibility(View.GONE);
                if (data.getCa_d() != null && !data.getCa_d().equalsIgnoreCase("") && data.getCa_d().equalsIgnoreCase("true")) {
                    if (!TextUtils.isEmpty(data.getBt()) && data.getBt().equalsIgnoreCase("true")) {
                        bookAgainImageView.setVisibility(View.VISIBLE);
                        bookAgainLayout.setVisibility(View.VISIBLE);
                    } else {
                        bookAgainImageView.setVisibility(View.GONE);
                        bookAgainLayout.setVisibility(View.GONE);
                    }
                    seat_line_below.setVisibility(View.GONE);
                    only_ola_book_ll.setVisibility(View.GONE);
                }
                if (!isGRAA && !status.equalsIgnoreCase("PREBOOK")) {
                    only_ola_book_ll.setVisibility(View.VISIBLE);
                }
            }

            if (status.equalsIgnoreCase("PREBOOK")) {
                banner_top.setVisibility(View.GONE);
            } else {
                banner_top.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(data.getMoviePoster(), movie_img, PCApplication.landingRectangleImageOption);
        } else if (status.equalsIgnoreCase("FOOD")) {
            orderId.setVisibility(View.GONE);
            seat_line_above.setVisibility(View.GONE);
            seat_ll.setVisibility(View.GONE);
            seat_line_below.setVisibility(View.GONE);
            total_ll.setVisibility(View.GONE);
            seat_container.setVisibility(View.VISIBLE);
            only_ola_book_ll.setVisibility(View.GONE);
            whiteLineView.setVisibility(View.GONE);
            banner_top.setVisibility(View.GONE);
            cen_lan_textview1.setVisibility(View.GONE);
            if (data.getVs().size() > 0 && data.getVs().size() == 4 && data.getFs() != null && data.getFs() != "" && !data.getFs().contains("pickup myself from counter")) {
                orderStatus.setVisibility(View.VISIBLE);
                if (data.getDt() != null && data.getDt() != "") {
                    time_text.setText(data.getDt());
                }
                if (data.getVs().get(0).getAc()) {
                    call.setBackgroundResource(R.drawable.check_bg);
                    call.setImageResource(R.drawable.checked);

                } else {
                    call.setBackgroundResource(R.drawable.noval);
                    call.setImageResource(0);

                }
                if (data.getVs().get(1).getAc()) {
                    pos.setBackgroundResource(R.drawable.check_bg);
                    pos.setImageResource(R.drawable.checked);
                    int color = Color.parseColor("#76bf43");
                    imageview_red1.setBackgroundColor(color);

                } else {
                    pos.setBackgroundResource(R.drawable.noval);
                    pos.setImageResource(0);
                    int color = Color.parseColor("#d8d8d8");
                    imageview_red1.setBackgroundColor(color);

                }
                if (data.getVs().get(2).getAc()) {
                    sms.setBackgroundResource(R.drawable.check_bg);
                    sms.setImageResource(R.drawable.checked);
                    int color = Color.parseColor("#76bf43");
                    imageview_red2.setBackgroundColor(color);

                } else {
                    sms.setBackgroundResource(R.drawable.noval);
                    sms.setImageResource(0);
                    int color = Color.parseColor("#d8d8d8");
                    imageview_red2.setBackgroundColor(color);

                }
                if (data.getVs().get(3).getAc()) {
                    recepit.setBackgroundResource(R.drawable.check_bg);
                    recepit.setImageResource(R.drawable.checked);
                    int color = Color.parseColor("#76bf43");
                    imageview_red3.setBackgroundColor(color);
                    if (data.getFst() == 1) {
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
                        comment_ll.setVisibility(View.GONE);
                        text.setText(context.getString(R.string.thanks_for_comment));
                        check_img.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        if (data.getFeed() != null) {
                            final Feed feed = data.getFeed();
                            if (!TextUtils.isEmpty(feed.getQa())) {
                                if (feed.getQa().equals("1")) {
                                    ivAngryFood.setColorFilter(yellow);
                                } else if (feed.getQa().equals("2")) {
                                    ivSadFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("3")) {
                                    ivNeutralFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("4")) {
                                    ivHappyFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("5")) {
                                    ivLaughFood.setColorFilter(yellow);

                                }
                            }
                            if (!TextUtils.isEmpty(feed.getDs())) {
                                if (feed.getDs().equals("1")) {
                                    ivAngryDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("2")) {
                                    ivSadDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("3")) {
                                    ivNeutralDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("4")) {
                                    ivHappyDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("5")) {
                                    ivLaughDelivery.setColorFilter(yellow);

                                }
                            }

                            if (!TextUtils.isEmpty(feed.getCm())) {
                                commentTxt.setVisibility(View.VISIBLE);
                                commentTxt.setText(feed.getCm());
                            } else {
                                commentTxt.setVisibility(View.GONE);

                            }

                        }

                    } else {
                        commentTxt.setVisibility(View.GONE);
                        comment_ll.setVisibility(View.VISIBLE);
                        check_img.setVisibility(View.GONE);
                        hintText.setVisibility(View.GONE);
                    }
                    gifLayout.setVisibility(View.VISIBLE);
                } else {
                    recepit.setBackgroundResource(R.drawable.noval);
                    recepit.setImageResource(0);
                    int color = Color.parseColor("#d8d8d8");
                    imageview_red3.setBackgroundColor(color);
                }
            }
        }
        // A food-only order replaces the cinema details with the food panel, which shows getMn(),
        // "getMd() • getT()" and getC(). The cancel and QR blocks are hidden because a food order
        // has no ticket to cancel or scan.
        if (data.getIs_only_fd() != null && data.getIs_only_fd().equals("true")) {
            if (data.getCa_d() != null && data.getCa_d().equalsIgnoreCase("true")) {
                qr_code_ll.setVisibility(View.GONE);
            }
            if (data.getSeats() != null && !TextUtils.isEmpty(data.getSeats())
                    && data.getTyp().equalsIgnoreCase("AUDI") && data.getTyp().equalsIgnoreCase("CINECHEF")) {
                data.getTyp().equalsIgnoreCase("WITHBOOK");
            }
            cinemaDetailsTextView.setVisibility(View.GONE);
            audiImg.setVisibility(View.GONE);
            movie_details_ll.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getMn())) {
                booked_oder_food.setText(data.getMn());
            } else {
                booked_oder_food.setVisibility(View.GONE);
            }
            showTimeTextView.setText(data.getMd() + " \u2022 " + data.getT());
            food_cineamTV.setText(data.getC());
            cancelView.setVisibility(View.GONE);
            qr_code_ll.setVisibility(View.GONE);
        } else {
            movie_details_ll.setVisibility(View.GONE);
            // Outside food-only orders, the audi image shows only while getCa_a() is false.
            if (data.getCa_a()) {
                audiImg.setVisibility(View.GONE);
            } else {
                audiImg.setVisibility(View.VISIBLE);
            }
            // The QR block is handled only when getQr() is non-empty. If getCa_d() is null, the
            // pending comparison throws and the empty catch skips to the image load, leaving the
            // QR block unchanged.
            if (data.getQr() != null && !TextUtils.isEmpty(data.getQr())) {
                if (data.getQrc() != null) {
                    qrText.setText(data.getQrc());
                }
                try {
                    if (data.getCa_d() != null && data.getCa_d().equalsIgnoreCase("true")) {
                        qr_code_ll.setVisibility(View.GONE);
                        cancelView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.getBt()) && data.getBt().equalsIgnoreCase("true")) {
                            bookAgainImageView.setVisibility(View.VISIBLE);
                            bookAgainLayout.setVisibility(View.VISIBLE);
                        } else {
                            bookAgainImageView.setVisibility(View.GONE);
                            bookAgainLayout.setVisibility(View.GONE);
                        }
                        cancelImg.setVisibility(View.VISIBLE);
                        refundAmt.setVisibility(View.VISIBLE);
                        // In this branch the raw getCa_r() is shown with " refunded", without the
                        // rupee prefix or prefix stripping used elsewhere.
                        refundAmt.setText(data.getCa_r() + " refunded");
                        if (!TextUtils.isEmpty(data.getVoucherMsg())) {
                            refundAmt.setText(data.getVoucherMsg());
                        }
                        refundAmt.setTextColor(context.getResources().getColor(R.color.pvr_green));
                    } else if (data.getCa_d().equalsIgnoreCase("pending")) {
                        qr_code_ll.setVisibility(View.GONE);
                        // hides the QR block again after a minute
                        Thread birthdayWisherThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(1 * 60000);
                                    qr_code_ll.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }
                            }
                        };
                        birthdayWisherThread.start();
                    } else {
                        qr_code_ll.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                // The QR image loads in every one of the branches above, even when its block is
                // hidden.
                ImageLoader.getInstance().displayImage(data.getQr(), qr_img, PCApplication.landingSquareImageOption);
            }
            // The cinema details text is getC(), or getMn() when getC() is null. Prebooks hide it.
            if (status.equalsIgnoreCase("PREBOOK")) {
                cinemaDetailsTextView.setVisibility(View.GONE);
            } else {
                if (data.getC() == null) {
                    cinemaDetailsTextView.setText(data.getMn());
                } else {
                    cinemaDetailsTextView.setText(data.getC());
                }
            }
            // This runs after the QR block above, so its choice is the one that remains for orders
            // that are not food-only. Cancelled bookings hide the code. Other non-prebook cards
            // show the code and audi image. Prebooks show the date picker.
            if (data.getCa_d() != null && !data.getCa_d().equalsIgnoreCase("") && data.getCa_d().equalsIgnoreCase("true")) {
                qr_code_ll.setVisibility(View.GONE);
                audiImg.setVisibility(View.GONE);
            } else if (!status.equalsIgnoreCase("PREBOOK")) {
                selectDateView.setVisibility(View.GONE);
                qr_code_ll.setVisibility(View.VISIBLE);
                audiImg.setVisibility(View.VISIBLE);
            } else {
                qr_code_ll.setVisibility(View.GONE);
                selectDateView.setVisibility(View.VISIBLE);
            }
        }
        // Tapping the code opens it in its own screen, with getQr() passed as the qrcode_url
        // extra.
        qr_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TicketQRCodeActivity.class);
                intent.putExtra("qrcode_url", data.getQr());
                context.startActivity(intent);
            }
        });

        // A null getIs_only_fd() counts as not food-only here.
        if ((data.getIs_only_fd() != null && data.getIs_only_fd().equalsIgnoreCase("true")) || status.equalsIgnoreCase("FOOD")) {
            // Food orders never show a QR block. Every branch below hides it again, including the
            // delayed pending branch.
            qr_code_ll.setVisibility(View.GONE);
            try {
                if (data.getCa_d() != null && data.getCa_d().equalsIgnoreCase("true")) {
                    qr_code_ll.setVisibility(View.GONE);
                } else if (data.getCa_d().equalsIgnoreCase("pending")) {
                    qr_code_ll.setVisibility(View.GONE);
                    final LinearLayout layout = qr_code_ll;
                    Thread birthdayWisherThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(1 * 60000);
                                layout.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                        }
                    };
                    birthdayWisherThread.start();
                } else {
                    qr_code_ll.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
        // Title and subtitle. With tracker steps, a past_food FOOD entry or a WITHBOOK type, the
        // title reads "<getFc()> food items ordered", for example "3 food items ordered", and the
        // subtitle is getFs(). Otherwise the title is getM() and the subtitle is the cinema,
        // language and format line. The && checks bind tighter than ||, so a WITHBOOK type is
        // enough on its own.
        if (data.getTyp() != null && (data.getTyp().equalsIgnoreCase("AUDI") || data.getTyp().equalsIgnoreCase("CINECHEF") || data.getTyp().equalsIgnoreCase("WITHBOOK"))) {
            if (data.getM() != null) {
                if (data.getVs().size() > 0) {
                    movieNameTV.setText(data.getFc() + " food items ordered");
                } else if (!type.equalsIgnoreCase("") && status.equalsIgnoreCase("food") && type.equalsIgnoreCase("past_food")
                        || data.getTyp().equalsIgnoreCase("WITHBOOK")) {
                    movieNameTV.setText(data.getFc() + " food items ordered");
                } else {
                    movieNameTV.setText(data.getM());
                }
            }
            if (data.getVs().size() > 0) {
                cen_lan_textview.setText(data.getFs());
            } else if (!type.equalsIgnoreCase("") && status.equalsIgnoreCase("food") && type.equalsIgnoreCase("past_food")
                    || data.getTyp().equalsIgnoreCase("WITHBOOK")) {
                cen_lan_textview.setText(data.getFs());
            } else if (!TextUtils.isEmpty(data.getLg())) {
                // On prebooks the cinema line goes into the time view, because the subtitle view
                // holds getRd() on those cards.
                String cinema = data.getCen().replaceAll("\\(", "").replaceAll("\\)", "");
                if (cinema.equalsIgnoreCase("A")) {
                    String cinemadata = "<font color='#FFCB07'>" + data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + "</font> \u2022 " + data.getLg() + " \u2022 " + data.getFmt();
                    if (status.equalsIgnoreCase("PREBOOK")) {
                        time_movie_tv.setText(Html.fromHtml(cinemadata), TextView.BufferType.SPANNABLE);
                    } else {
                        cen_lan_textview.setText(Html.fromHtml(cinemadata), TextView.BufferType.SPANNABLE);
                    }
                } else if (status.equalsIgnoreCase("PREBOOK")) {
                    time_movie_tv.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());
                } else {
                    cen_lan_textview.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());
                }
            } else {
                cen_lan_textview.setVisibility(View.GONE);
            }
        } else {
            if (data.getM() != null) {
                if (data.getVs().size() > 0) {
                    String totalitemordered = data.getFc() + " food items ordered";
                    movieNameTV.setText(totalitemordered);
                } else if (!type.equalsIgnoreCase("") && status.equalsIgnoreCase("food") && type.equalsIgnoreCase("past_food")
                        || data.getTyp().equalsIgnoreCase("WITHBOOK")) {
                    movieNameTV.setText(data.getFc() + " food items ordered");
                } else {
                    movieNameTV.setText(data.getM());
                }
            }
            if (data.getVs().size() > 0) {
                cen_lan_textview.setText(data.getFs());
            } else if (type.equalsIgnoreCase("") || !status.equalsIgnoreCase("food") || !type.equalsIgnoreCase("past_food")) {
                if (!TextUtils.isEmpty(data.getLg())) {
                    String cinema = data.getCen().replaceAll("\\(", "").replaceAll("\\)", "");
                    if (cinema.equalsIgnoreCase("A")) {
                        String cinemadata = "<font color='#FFCB07'>" + data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + "</font> \u2022 " + data.getLg() + " \u2022 " + data.getFmt();
                        if (status.equalsIgnoreCase("PREBOOK")) {
                            time_movie_tv.setText(Html.fromHtml(cinemadata), TextView.BufferType.SPANNABLE);
                        } else {
                            cen_lan_textview.setText(Html.fromHtml(cinemadata), TextView.BufferType.SPANNABLE);
                        }
                    } else if (status.equalsIgnoreCase("PREBOOK")) {
                        time_movie_tv.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());
                    } else {
                        cen_lan_textview.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());
                    }
                } else {
                    cen_lan_textview.setVisibility(View.GONE);
                }
            } else {
                cen_lan_textview.setText(data.getFs());
            }

            // With a non-zero getFc() the snack row reads, for example, "2 snacks ordered",
            // followed by getFs() when present. A zero count hides the total rows.
            if (data.getFc() != 0) {
                String snakcksOrderd = data.getFc() + " snacks ordered";
                item_ordered_txtvw.setText(snakcksOrderd);
                if (data.getFs() != null && data.getFs() != "") {
                    String serviceFilter = data.getFs();
                    service_txt_tv.setText(serviceFilter);
                    service_txt_tv.setVisibility(View.VISIBLE);
                } else {
                    service_txt_tv.setVisibility(View.GONE);
                }
            } else {
                total_ll.setVisibility(View.GONE);
                whiteLineView.setVisibility(View.GONE);
            }
            // The audi line gets " • getSt()" appended only for cards without tracker steps that
            // are not past food orders. For example, "Audi 2" and "Gold" give "Audi 2 • Gold".
            if (data.getAudi() != null && data.getSeats() != null && !data.getSeats().equalsIgnoreCase("")) {
                if (data.getVs().size() > 0) {
                    String audiAndLang = data.getAudi();
                    audi_details_textView.setText(audiAndLang);
                } else if (!type.equalsIgnoreCase("") && status.equalsIgnoreCase("food") && type.equalsIgnoreCase("past_food")) {
                    audi_details_textView.setText(data.getAudi());
                } else if (!TextUtils.isEmpty(data.getSt())) {
                    String audiAndLang = data.getAudi() + " \u2022 " + data.getSt();
                    audi_details_textView.setText(audiAndLang);
                } else {
                    String audiAndLang = data.getAudi();
                    audi_details_textView.setText(audiAndLang);
                }
            }
        }
        // This repeats the audi text for every type. An empty getAudi() means the card has no
        // screen details, so the seat, audi, QR and top-code views are hidden.
        if (data.getAudi() != null && !TextUtils.isEmpty(data.getAudi())) {
            if (data.getVs().size() > 0) {
                audi_details_textView.setText(data.getAudi());
            } else if (!type.equalsIgnoreCase("") && status.equalsIgnoreCase("food") && type.equalsIgnoreCase("past_food")) {
                audi_details_textView.setText(data.getAudi());
            } else if (!TextUtils.isEmpty(data.getSt())) {
                String audiAndLang = data.getAudi() + " \u2022 " + data.getSt();
                audi_details_textView.setText(audiAndLang);
            } else {
                String audiAndLang = data.getAudi();
                audi_details_textView.setText(audiAndLang);
            }
        } else {
            seatInCinema.setVisibility(View.GONE);
            audiImg.setVisibility(View.GONE);
            qr_code_ll.setVisibility(View.GONE);
            qr_top.setVisibility(View.GONE);
        }
        // The time line reads "getMd() • getT()". A prebook card instead keeps the time view
        // visible and puts getRd() in the subtitle.
        if (data.getT() != null) {
            if (status.equalsIgnoreCase("PREBOOK")) {
                time_movie_tv.setVisibility(View.VISIBLE);
                cen_lan_textview.setText(data.getRd());
            } else {
                time_movie_tv.setText(data.getMd() + " \u2022 " + data.getT());
            }
        }
        // Past food entries and WITHBOOK types hide the time line. The privilege image stays only
        // when tracker steps exist. If the past_food clause is false, getTyp() is called and must
        // be non-null.
        if (!type.equalsIgnoreCase("") && status.equalsIgnoreCase("food") && type.equalsIgnoreCase("past_food")
                || data.getTyp().equalsIgnoreCase("WITHBOOK")) {
            time_movie_tv.setVisibility(View.GONE);
            if (data.getVs().size() > 0) {
                privilege_ll_top_image.setVisibility(View.VISIBLE);
            } else {
                privilege_ll_top_image.setVisibility(View.GONE);
            }
        }
        // This is the last reschedule pass, so a RESCHEDULED card ends with its action and code
        // blocks hidden. When getCa_r() is present it also shows the refund line, in the same
        // format as a cancellation.
        if (!TextUtils.isEmpty(data.getResch()) && data.getResch().equalsIgnoreCase("RESCHEDULED")) {
            cancelView.setVisibility(View.GONE);
            llCustomize.setVisibility(View.GONE);
            only_ola_book_ll.setVisibility(View.GONE);
            orderId.setVisibility(View.GONE);
            qr_code_ll.setVisibility(View.GONE);
            audiImg.setVisibility(View.GONE);

            try {
                if (!TextUtils.isEmpty(data.getCa_r())) {
                    refundAmt.setVisibility(View.VISIBLE);
                    refundAmt.setText("\u20B9 " + data.getCa_r().replaceAll("Rs.", "").trim() + " refunded");
                    if (!TextUtils.isEmpty(data.getVoucherMsg())) {
                        refundAmt.setText(data.getVoucherMsg());
                    }
                    refundAmt.setTextColor(context.getResources().getColor(R.color.pvr_green));
                }
            } catch (Exception e) {
            }
        }
        // A getPart() of "PARTIAL" shows the refund line for the seats already cancelled, while
        // the rest of the card stays active.
        if (!TextUtils.isEmpty(data.getPart()) && data.getPart().equalsIgnoreCase("PARTIAL")) {
            try {
                if (!TextUtils.isEmpty(data.getCa_r())) {
                    refundAmt.setVisibility(View.VISIBLE);
                    refundAmt.setText("\u20B9 " + data.getCa_r().replaceAll("Rs.", "").trim() + " refunded");
                    if (!TextUtils.isEmpty(data.getVoucherMsg())) {
                        refundAmt.setText(data.getVoucherMsg());
                    }
                    refundAmt.setTextColor(context.getResources().getColor(R.color.pvr_green));
                }
            } catch (Exception e) {
            }
        }
        // isGRAA wins over every earlier check that showed the cancel block.
        if (isGRAA) {
            cancelView.setVisibility(View.GONE);
        }
        // A food-only order without an audi uses a plain header of getM(), getC() and getMd(), and
        // hides the food panel shown earlier.
        if (data.getIs_only_fd() != null && data.getIs_only_fd().equals("true")) {
            if (TextUtils.isEmpty(data.getAudi())) {
                movie_details_ll.setVisibility(View.GONE);
                seatInCinema.setVisibility(View.GONE);
                movieNameTV.setText(data.getM());
                cen_lan_textview.setText(data.getC());
                time_movie_tv.setVisibility(View.VISIBLE);
                privilege_ll_top_image.setVisibility(View.GONE);
                time_movie_tv.setText(data.getMd());
            }
        } else if (status.equalsIgnoreCase("FOOD") && TextUtils.isEmpty(data.getAudi())) {
            movie_details_ll.setVisibility(View.GONE);
            seatInCinema.setVisibility(View.GONE);
            movieNameTV.setText(data.getM());
            cen_lan_textview.setText(data.getC());
            time_movie_tv.setVisibility(View.VISIBLE);
            privilege_ll_top_image.setVisibility(View.GONE);
            time_movie_tv.setText(Util.GetDate("MMM dd, yyyy", "EEEE, MMM dd", data.getFs()));
            cinemaDetailsTextView.setVisibility(View.GONE);
            qr_top.setVisibility(View.GONE);
        }
        // getExtraAmt() is divided by 100 before display. For example, "2500" becomes 25.0, and
        // concatenating the double shows "₹25.0". A non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(data.getExtraAmt()) && !TextUtils.isEmpty(data.getExtraAmtMsg())) {
            String refoundable = data.getExtraAmt();
            double price = Double.parseDouble(refoundable) / 100;
            tvExtraAmt.setText(data.getExtraAmtMsg() + " \u20B9" + price);

        } else {
            tvExtraAmt.setVisibility(View.GONE);
        }

        // Food orders with any tracker steps show the status strip along with each step's getTxt()
        // label. Exactly three steps use the three-slot layout below. Any other count reads
        // indexes 0 to 3, so it needs at least four entries or the call throws
        // IndexOutOfBoundsException.
        if (((data.getIs_only_fd() != null && data.getIs_only_fd().equals("true")) || status.equalsIgnoreCase("FOOD"))
                && data.getVs().size() > 0) {
            orderStatus.setVisibility(View.VISIBLE);
            if (data.getDt() != null && data.getDt() != "") {
                time_text.setText(data.getDt());
            }
            if (data.getVs().size() != 3) {
                if (data.getVs().get(0).getAc()) {
                    call.setBackgroundResource(R.drawable.check_bg);
                    call.setImageResource(R.drawable.checked);
                    tvStatus1.setText(data.getVs().get(0).getTxt());
                } else {
                    call.setBackgroundResource(R.drawable.noval);
                    call.setImageResource(0);
                    tvStatus1.setText(data.getVs().get(0).getTxt());
                }
                if (data.getVs().get(1).getAc()) {
                    pos.setBackgroundResource(R.drawable.check_bg);
                    pos.setImageResource(R.drawable.checked);
                    int color = Color.parseColor("#76bf43");
                    imageview_red1.setBackgroundColor(color);
                    tvStatus2.setText(data.getVs().get(1).getTxt());
                } else {
                    pos.setBackgroundResource(R.drawable.noval);
                    pos.setImageResource(0);
                    int color = Color.parseColor("#d8d8d8");
                    imageview_red1.setBackgroundColor(color);
                    tvStatus2.setText(data.getVs().get(1).getTxt());
                }
                if (data.getVs().get(2).getAc()) {
                    sms.setBackgroundResource(R.drawable.check_bg);
                    sms.setImageResource(R.drawable.checked);
                    int color = Color.parseColor("#76bf43");
                    imageview_red2.setBackgroundColor(color);
                    tvStatus3.setText(data.getVs().get(2).getTxt());
                } else {
                    sms.setBackgroundResource(R.drawable.noval);
                    sms.setImageResource(0);
                    int color = Color.parseColor("#d8d8d8");
                    imageview_red2.setBackgroundColor(color);
                    tvStatus3.setText(data.getVs().get(2).getTxt());

                }
                if (data.getVs().get(3).getAc()) {
                    recepit.setBackgroundResource(R.drawable.check_bg);
                    recepit.setImageResource(R.drawable.checked);
                    int color = Color.parseColor("#76bf43");
                    imageview_red3.setBackgroundColor(color);
                    tvStatus4.setText(data.getVs().get(3).getTxt());

                    if (data.getFst() == 1) {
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
                        comment_ll.setVisibility(View.GONE);
                        text.setText(context.getString(R.string.thanks_for_comment));
                        check_img.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        if (data.getFeed() != null) {
                            final Feed feed = data.getFeed();
                            if (!TextUtils.isEmpty(feed.getQa())) {
                                if (feed.getQa().equals("1")) {
                                    ivAngryFood.setColorFilter(yellow);
                                } else if (feed.getQa().equals("2")) {
                                    ivSadFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("3")) {
                                    ivNeutralFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("4")) {
                                    ivHappyFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("5")) {
                                    ivLaughFood.setColorFilter(yellow);

                                }
                            }
                            if (!TextUtils.isEmpty(feed.getDs())) {
                                if (feed.getDs().equals("1")) {
                                    ivAngryDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("2")) {
                                    ivSadDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("3")) {
                                    ivNeutralDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("4")) {
                                    ivHappyDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("5")) {
                                    ivLaughDelivery.setColorFilter(yellow);

                                }
                            }

                            if (!TextUtils.isEmpty(feed.getCm())) {
                                commentTxt.setVisibility(View.VISIBLE);
                                commentTxt.setText(feed.getCm());
                            } else {
                                commentTxt.setVisibility(View.GONE);

                            }
                        }
                    } else {
                        commentTxt.setVisibility(View.GONE);
                        comment_ll.setVisibility(View.VISIBLE);
                        check_img.setVisibility(View.GONE);
                        hintText.setVisibility(View.GONE);
                    }
                    gifLayout.setVisibility(View.VISIBLE);
                } else {
                    recepit.setBackgroundResource(R.drawable.noval);
                    recepit.setImageResource(0);
                    int color = Color.parseColor("#d8d8d8");
                    imageview_red3.setBackgroundColor(color);
                    tvStatus4.setText(data.getVs().get(3).getTxt());

                }
            } else {
                // three steps only: the third slot is hidden and the last step uses the fourth one
                tvStatus3.setVisibility(View.GONE);
                sms.setVisibility(View.GONE);
                imageview_red2.setVisibility(View.GONE);

                if (data.getVs().get(0).getAc()) {
                    call.setBackgroundResource(R.drawable.check_bg);
                    call.setImageResource(R.drawable.checked);
                    tvStatus1.setText(data.getVs().get(0).getTxt());
                } else {
                    call.setBackgroundResource(R.drawable.noval);
                    call.setImageResource(0);
                    tvStatus1.setText(data.getVs().get(0).getTxt());
                }
                if (data.getVs().get(1).getAc()) {
                    pos.setBackgroundResource(R.drawable.check_bg);
                    pos.setImageResource(R.drawable.checked);
                    int color = Color.parseColor("#76bf43");
                    imageview_red1.setBackgroundColor(color);
                    tvStatus2.setText(data.getVs().get(1).getTxt());
                } else {
                    pos.setBackgroundResource(R.drawable.noval);
                    pos.setImageResource(0);
                    int color = Color.parseColor("#d8d8d8");
                    imageview_red1.setBackgroundColor(color);
                    tvStatus2.setText(data.getVs().get(1).getTxt());
                }
                // Third step drives the last icon, its connector and the fourth label, which is
                // why the third slot was hidden above.
                if (data.getVs().get(2).getAc()) {
                    recepit.setBackgroundResource(R.drawable.check_bg);
                    recepit.setImageResource(R.drawable.checked);
                    int color = Color.parseColor("#76bf43");
                    imageview_red3.setBackgroundColor(color);
                    tvStatus4.setText(data.getVs().get(2).getTxt());
                    if (data.getFst() == 1) {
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
                        comment_ll.setVisibility(View.GONE);
                        text.setText(context.getString(R.string.thanks_for_comment));
                        check_img.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        if (data.getFeed() != null) {
                            final Feed feed = data.getFeed();
                            if (!TextUtils.isEmpty(feed.getQa())) {
                                if (feed.getQa().equals("1")) {
                                    ivAngryFood.setColorFilter(yellow);
                                } else if (feed.getQa().equals("2")) {
                                    ivSadFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("3")) {
                                    ivNeutralFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("4")) {
                                    ivHappyFood.setColorFilter(yellow);

                                } else if (feed.getQa().equals("5")) {
                                    ivLaughFood.setColorFilter(yellow);

                                }
                            }
                            if (!TextUtils.isEmpty(feed.getDs())) {
                                if (feed.getDs().equals("1")) {
                                    ivAngryDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("2")) {
                                    ivSadDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("3")) {
                                    ivNeutralDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("4")) {
                                    ivHappyDelivery.setColorFilter(yellow);

                                } else if (feed.getDs().equals("5")) {
                                    ivLaughDelivery.setColorFilter(yellow);

                                }
                            }

                            if (!TextUtils.isEmpty(feed.getCm())) {
                                commentTxt.setVisibility(View.VISIBLE);
                                commentTxt.setText(feed.getCm());
                            } else {
                                commentTxt.setVisibility(View.GONE);

                            }
                        }
                    } else {
                        commentTxt.setVisibility(View.GONE);
                        comment_ll.setVisibility(View.VISIBLE);
                        check_img.setVisibility(View.GONE);
                        hintText.setVisibility(View.GONE);
                    }
                    gifLayout.setVisibility(View.VISIBLE);
                } else {
                    recepit.setBackgroundResource(R.drawable.noval);
                    recepit.setImageResource(0);
                    int color = Color.parseColor("#d8d8d8");
                    imageview_red3.setBackgroundColor(color);
                    tvStatus4.setText(data.getVs().get(2).getTxt());
                }
            }
        }
        // The copy of the refund line in the other total block takes the visibility and colour of
        // refundAmt. Its text is left as it is.
        try {
            if (refundAmt.getVisibility() == View.VISIBLE) {
                refundAmtCvp.setVisibility(View.VISIBLE);
                refundAmtCvp.setTextColor(refundAmt.getCurrentTextColor());
                if (!TextUtils.isEmpty(refundAmtCvp.getText())) {
                    refundAmtCvp.setText(refundAmtCvp.getText().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Food orders show the safety panel only when the stored flag read here equals "ON",
        // ignoring case. Other cards keep the layout default.
        if ((data.getIs_only_fd() != null && data.getIs_only_fd().equals("true")) || status.equalsIgnoreCase("FOOD")) {
            if (!TextUtils.isEmpty(PCApplication.getPreference().getString("Pvr_tc"))
                    && PCApplication.getPreference().getString("Pvr_tc").equalsIgnoreCase("ON")) {
                llSafety.setVisibility(View.VISIBLE);
            } else {
                llSafety.setVisibility(View.GONE);
            }
        }

        // The returned view is the same object stored in inflateView.
        return inflateView;
    }


    // Price breakdown: builds an order's price rows as nested rows and keeps one shared "You just
    // saved" banner in step with the discounts it meets along the way.
    // Fills llMoneyContents with the price rows of an order and updates the "You just saved" text.
    @SuppressLint("WrongConstant")
    public static void ADD_MONEYVIEW(List<F> purchaseItemList, Context context, LinearLayout llMoneyContents, PCTextView pcTextView_footer_location, PCTextView pcTextView_footer_money, RelativeLayout rlFooter, DecimalFormat decimalFormat, String mString_fromselected, PCTextView promoDesc_text, String address, final PCTextView discount_value,final boolean showOffer) {
        // Clearing first lets the same container be rebuilt. The running savings total lives in
        // discount_value's tag as a string. Only the child rows for Discount_FnB and Ticket
        // Discount write to it; the other discount paths only read it. Example: with no tag, a 40
        // child gives 0 in totalSaved, so the else branch stores "40" and shows ₹40. A 60 child
        // then adds up to 100.0, stores "100.0" and shows ₹100, because "#.##" drops the trailing
        // zeros.
        llMoneyContents.removeAllViews();
        Format formatter = new DecimalFormat("#.##");
        Double discVal = 0.0;
        // showOffer false uses the compact row layouts with child lines. true uses the richer
        // layouts with count badges, crossed-out prices and a nested child list, and shows the
        // savings text in the orange colour.
        if(!showOffer) {
            for (int i = 0; i < purchaseItemList.size(); i++) {
                View addView = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food_ticket, llMoneyContents, false);
                LinearLayout mPurchaseItem = (LinearLayout) addView.findViewById(R.id.llChild);
                //Discount
                if (purchaseItemList.get(i).getN().equalsIgnoreCase("Discount")) {
                    discount_value.setVisibility(View.VISIBLE);
                    discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                    discount_value.setTextSize(12);
                    discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");
                    discount_value.setTypeface(fontHelveticaNeu);
                    try {
                        Double totalSaved = discVal;
                        if (discount_value.getTag() != null)
                            totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getV());

                        discount_value.setVisibility(View.VISIBLE);
                        discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                        discount_value.setTextSize(12);
                        if (totalSaved > 0) {
                            discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                        }
                        else
                            discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");

                        discount_value.setTypeface(fontHelveticaNeu);

                    } catch (Exception e) {
                        e.printStackTrace();
                        discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");
                    }


                } else {
                    // Every non-discount row resets the savings text to the medium face, so its
                    // final face depends on the last row that changes it.
                    discount_value.setTypeface(fontHelveticaNeuMedium);
                }
                // For ticket cards, a getN() that contains "Discount" is matched with case counted
                // and gets one child line of its own. The getIt() list of every row is then added
                // as child lines, so getIt() must be non-null for each entry.
                if (mString_fromselected.equalsIgnoreCase("BOOKING") || mString_fromselected.equalsIgnoreCase("PREBOOK")) {
                    if (purchaseItemList.get(i).getN().contains("Discount")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        PCTextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV());
                        mPurchaseItem.addView(addView1);
                    }

                    for (int j = 0; j < purchaseItemList.get(i).getIt().size(); j++) {
                        // inner items of this entry
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        PCTextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        PCTextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvPriceTextcut);

                        // Child discounts get fixed labels and add their getV() to the running
                        // total in the tag, so several discount lines add up in the savings text.
                        if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {
                            pctvNameText.setText("F&B Discount");

                            try {
                                Double totalSaved = discVal;
                                if (discount_value.getTag() != null)
                                    totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getIt().get(j).getV());

                                discount_value.setVisibility(View.VISIBLE);
                                discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                                discount_value.setTextSize(12);
                                if (totalSaved > 0) {
                                    discount_value.setTag("" + totalSaved);
                                    discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                                } else {
                                    discount_value.setTag(purchaseItemList.get(i).getIt().get(j).getV());
                                    discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getIt().get(j).getV() + " on this order!");
                                }
                                discount_value.setTypeface(fontHelveticaNeu);

                            } catch (Exception e) {
                                discount_value.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        } else if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Ticket Discount")) {
                            pctvNameText.setText("Ticket Discount");

                            try {
                                Double totalSaved = discVal;
                                if (discount_value.getTag() != null)
                                    totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getIt().get(j).getV());

                                discount_value.setVisibility(View.VISIBLE);
                                discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                                discount_value.setTextSize(12);
                                if (totalSaved > 0) {
                                    discount_value.setTag("" + totalSaved);
                                    discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                                } else {
                                    discount_value.setTag(purchaseItemList.get(i).getIt().get(j).getV());
                                    discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getIt().get(j).getV() + " on this order!");
                                }
                                discount_value.setTypeface(fontHelveticaNeu);

                            } catch (Exception e) {
                                discount_value.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        } else {
                            pctvNameText.setText(purchaseItemList.get(i).getIt().get(j).getN());
                        }
                        // The crossed-out price on each child line comes from the parent entry's
                        // getCp(), so every child of that entry shows the same value.
                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(purchaseItemList.get(i).getCp());
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        // Positive values are formatted with the caller's pattern. Zero or
                        // negative values stay raw. A "Previous Booking Amount" line gets a minus
                        // sign in front, so 150 shows as "-150.00".
                        if (Double.parseDouble(purchaseItemList.get(i).getIt().get(j).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getIt().get(j).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getIt().get(j).getV() + "");

                        if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Previous Booking Amount") && pctvPriceText != null && !TextUtils.isEmpty(pctvPriceText.getText().toString())) {
                            pctvPriceText.setText("-" + pctvPriceText.getText().toString());
                        }
                        mPurchaseItem.addView(addView1);
                    }
                    // A "Food vouchers" entry, matched ignoring case, also gets a line of its own
                    // with the parent getCp() crossed out.
                    if (purchaseItemList.get(i).getN().equalsIgnoreCase("Food vouchers")) {

                        //FoodVoucher
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvPriceTextcut);

                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(purchaseItemList.get(i).getCp());
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }

                        pctvNameText.setText(purchaseItemList.get(i).getN());

                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0)
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        mPurchaseItem.addView(addView1);

                    }
                    // An entry whose getN() contains "Being" becomes a donation line with a fixed
                    // label. The footer views get its getN() and getV() but are hidden.
                    if (purchaseItemList.get(i).getN().contains("Being")) {

                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        pctvNameText.setText("Donation to Banyan");

                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0)
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        mPurchaseItem.addView(addView1);

                        pcTextView_footer_location.setVisibility(View.GONE);
                        pcTextView_footer_money.setVisibility(View.GONE);
                        pcTextView_footer_location.setText(purchaseItemList.get(i).getN());
                        pcTextView_footer_money.setText(purchaseItemList.get(i).getV());
                    }
                } else if (mString_fromselected.equalsIgnoreCase("FOOD")) {
                    if (!purchaseItemList.get(i).getN().equalsIgnoreCase("Discount_FnB")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV());
                        mPurchaseItem.addView(addView1);
                    } else {
                        try {
                            Double totalSaved = discVal;
                            if (discount_value.getTag() != null)
                                totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getV());

                            discount_value.setVisibility(View.VISIBLE);
                            discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                            discount_value.setTextSize(12);
                            if (totalSaved > 0) {
                                discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                            }
                            else
                                discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");

                            discount_value.setTypeface(fontHelveticaNeu);

                        } catch (Exception e) {
                            discount_value.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }
                // The outer row is attached only after all its child lines are added to it.
                llMoneyContents.addView(addView);
            }
        }else{
            // The offer layout handles each entry through one else-if chain, so an entry gets a
            // single kind of row. The order is: names containing "Discount", then "Total", then
            // "Food vouchers", then "Being", then every other entry as an item row with its own
            // child list.
            for (int i = 0; i < purchaseItemList.size(); i++) {
                View addView = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food_ticket_, llMoneyContents, false);
                LinearLayout mPurchaseItem = (LinearLayout) addView.findViewById(R.id.llChild);
                //Discount
                if (purchaseItemList.get(i).getN().equalsIgnoreCase("Discount")) {
                    discount_value.setVisibility(View.VISIBLE);
                    discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                    discount_value.setTextSize(12);
                    discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");
                    discount_value.setTypeface(fontHelveticaNeu);
                    try {
                        Double totalSaved = discVal;
                        if (discount_value.getTag() != null)
                            totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getV());

                        discount_value.setVisibility(View.VISIBLE);
                        discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                        discount_value.setTextSize(12);
                        if (totalSaved > 0) {
                            discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                        }
                        else
                            discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");

                        discount_value.setTypeface(fontHelveticaNeu);

                    } catch (Exception e) {
                        e.printStackTrace();
                        discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");
                    }


                } else {
                    discount_value.setTypeface(fontHelveticaNeuMedium);
                }
                if (mString_fromselected.equalsIgnoreCase("BOOKING") || mString_fromselected.equalsIgnoreCase("PREBOOK")) {
                    if (purchaseItemList.get(i).getN().contains("Discount")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV());
                        mPurchaseItem.addView(addView1);
                    }

                    else if (purchaseItemList.get(i).getN().contains("Total")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        PCTextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        PCTextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvMoneyCut);

                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        // This whole loop runs only when showOffer is true, so the check always
                        // passes and the crossed-out price always takes the red colour.
                        if(showOffer)
                            pctvPriceTextcut.setTextColor(context.getResources().getColor(R.color.red_color_loc));

                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(purchaseItemList.get(i).getCp());
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        mPurchaseItem.addView(addView1);
                    }else if (purchaseItemList.get(i).getN().equalsIgnoreCase("Food vouchers")) {
                        //FoodVoucher
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvMoneyCut);
                        TextView tvCount = (PCTextView) addView1.findViewById(R.id.tvCount);
                        View rlCount = (RelativeLayout) addView1.findViewById(R.id.rlCount);

                        if(showOffer)
                            pctvPriceTextcut.setTextColor(context.getResources().getColor(R.color.red_color_loc));

                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(purchaseItemList.get(i).getCp());
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }

                        // The count badge shows only for a positive getC().
                        if (purchaseItemList.get(i).getC() > 0) {
                            tvCount.setText(purchaseItemList.get(i).getC() + "");
                            rlCount.setVisibility(View.VISIBLE);
                        } else {
                            rlCount.setVisibility(View.GONE);
                        }

                        pctvNameText.setText(purchaseItemList.get(i).getN());

                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0)
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        mPurchaseItem.addView(addView1);

                    }
                    else if (purchaseItemList.get(i).getN().contains("Being")) {

                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        pctvNameText.setText("Donation to Being Human");

                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0)
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        mPurchaseItem.addView(addView1);

                        pcTextView_footer_location.setVisibility(View.GONE);
                        pcTextView_footer_money.setVisibility(View.GONE);
                        pcTextView_footer_location.setText(purchaseItemList.get(i).getN());
                        pcTextView_footer_money.setText(purchaseItemList.get(i).getV());
                    }
                    else {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        TextView tvCount = (PCTextView) addView1.findViewById(R.id.tvCount);
                        PCTextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvMoneyCut);
                        View rlCount = (RelativeLayout) addView1.findViewById(R.id.rlCount);
                        LinearLayout mItemsChildLL = (LinearLayout) addView1.findViewById(R.id.llChild);
                        mItemsChildLL.setVisibility(View.VISIBLE);
                        if (purchaseItemList.get(i).getC() > 0) {
                            tvCount.setText(purchaseItemList.get(i).getC() + "");
                            rlCount.setVisibility(View.VISIBLE);
                        } else {
                            rlCount.setVisibility(View.GONE);
                        }
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        // Item rows remove the "Rs" prefix before parsing, both from getV() and
                        // from getCp(). The crossed-out getCp() is formatted like the price. A
                        // value that is not a number after stripping throws out of the whole
                        // method.
                        if (Double.parseDouble(purchaseItemList.get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV().replaceAll("Rs.", "").trim())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV().replaceAll("Rs.", "").trim() + "");

                        if (purchaseItemList.get(i).getN().equalsIgnoreCase("Previous Booking Amount") && pctvPriceText != null && !TextUtils.isEmpty(pctvPriceText.getText().toString())) {
                            pctvPriceText.setText("-" + pctvPriceText.getText().toString());
                        }
                        if(showOffer)
                            pctvPriceTextcut.setTextColor(context.getResources().getColor(R.color.red_color_loc));

                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getCp().replaceAll("Rs.","").trim())));
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }else{
                            pctvPriceTextcut.setVisibility(View.GONE);
                        }
                        for (int j = 0; j < purchaseItemList.get(i).getIt().size(); j++) {
                            // inner items of this entry
                            View addView2 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mItemsChildLL, false);
                            PCTextView pctvNameText1 = (PCTextView) addView2.findViewById(R.id.tvNameText);
                            PCTextView pctvPriceText1 = (PCTextView) addView2.findViewById(R.id.tvPriceText);
                            PCTextView pctvPriceTextcut1 = (PCTextView) addView2.findViewById(R.id.tvPriceTextcut);

                            if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {
                                pctvNameText1.setText("F&B Discount");

                                try {
                                    Double totalSaved = discVal;
                                    if (discount_value.getTag() != null)
                                        totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getIt().get(j).getV());

                                    discount_value.setVisibility(View.VISIBLE);
                                    discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                                    discount_value.setTextSize(12);
                                    if (totalSaved > 0) {
                                        discount_value.setTag("" + totalSaved);
                                        discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                                    } else {
                                        discount_value.setTag(purchaseItemList.get(i).getIt().get(j).getV());
                                        discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getIt().get(j).getV() + " on this order!");
                                    }
                                    discount_value.setTypeface(fontHelveticaNeu);

                                } catch (Exception e) {
                                    discount_value.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            } else if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Ticket Discount")) {
                                pctvNameText1.setText("Ticket Discount");

                                try {
                                    Double totalSaved = discVal;
                                    if (discount_value.getTag() != null)
                                        totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getIt().get(j).getV());

                                    discount_value.setVisibility(View.VISIBLE);
                                    discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                                    discount_value.setTextSize(12);
                                    if (totalSaved > 0) {
                                        discount_value.setTag("" + totalSaved);
                                        discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                                    } else {
                                        discount_value.setTag(purchaseItemList.get(i).getIt().get(j).getV());
                                        discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getIt().get(j).getV() + " on this order!");
                                    }
                                    discount_value.setTypeface(fontHelveticaNeu);

                                } catch (Exception e) {
                                    discount_value.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            } else {
                                pctvNameText1.setText(purchaseItemList.get(i).getIt().get(j).getN());
                            }
                            if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                                pctvPriceTextcut1.setVisibility(View.VISIBLE);
                                pctvPriceTextcut1.setText(purchaseItemList.get(i).getCp());
                                pctvPriceTextcut1.setPaintFlags(pctvPriceTextcut1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            }
                            if (Double.parseDouble(purchaseItemList.get(i).getIt().get(j).getV()) > 0) {
                                pctvPriceText1.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getIt().get(j).getV())));
                            } else
                                pctvPriceText1.setText(purchaseItemList.get(i).getIt().get(j).getV() + "");

                            if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Previous Booking Amount") && pctvPriceText1 != null && !TextUtils.isEmpty(pctvPriceText1.getText().toString())) {
                                pctvPriceText1.setText("-" + pctvPriceText1.getText().toString());
                            }

                            // In offer mode, the children of the "Tickets" entry show only their
                            // names, with both price views hidden.
                            if(showOffer && purchaseItemList.get(i).getN().equalsIgnoreCase("Tickets")){
                                pctvPriceText1.setVisibility(View.GONE);
                                pctvPriceTextcut1.setVisibility(View.GONE);
                            }

                            mItemsChildLL.addView(addView2);
                        }
                        mPurchaseItem.addView(addView1);
                    }
                } else if (mString_fromselected.equalsIgnoreCase("FOOD")) {
                    if (!purchaseItemList.get(i).getN().equalsIgnoreCase("Discount_FnB")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV());
                        mPurchaseItem.addView(addView1);
                    } else {
                        try {
                            Double totalSaved = discVal;
                            if (discount_value.getTag() != null)
                                totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getV());

                            discount_value.setVisibility(View.VISIBLE);
                            discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                            discount_value.setTextSize(12);
                            if (totalSaved > 0) {
                                discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                            }
                            else
                                discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");

                            discount_value.setTypeface(fontHelveticaNeu);

                        } catch (Exception e) {
                            discount_value.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }
                llMoneyContents.addView(addView);
            }

        }
    }


    /**
     * Shows the loyalty information dialog. Its know-more button calls optOutP with type false for
     * booking bi, then closes the dialog. The button is hidden once t already contains the opt-out
     * text, so a user who has opted out is not offered it again.
     */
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
        if(t.getText().toString().contains("SORRY TO SEE YOU GO"))
        know_more.setVisibility(View.GONE);
        else
            know_more.setVisibility(View.VISIBLE);
        PCTextView benifitMessage = (PCTextView) dialog.findViewById(R.id.benifit);
        benifitMessage.setVisibility(View.VISIBLE);
        // The message is cleared and then has the bullet list appended. Without the reset, append
        // would add to the text the layout starts with.
        message.setText("");
        mtitle.setText("An exclusive loyalty program that celebrates your love for movies.");
        final Context finalMContext1 = mContext;
        final String finalBi1 = bi;
        know_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optOutP(finalMContext1, finalBi1, false,finalT,finalM,know_more);
                dialog.dismiss();
            }
        });
         message.append(mContext.getResources().getString(R.string.text_with_bullet));
        // The view with id cross holds the dialog's welcome title. Tapping it closes the dialog,
        // just like close.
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



    /**
     * Shows the child-ticket information popup, with a close button that dismisses it.
     */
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
     * Posts bookingid, pr (the type flag as "true" or "false") and the stored mobile number to the
     * privilege reset endpoint. Only a success with type false rewrites t and m to the opt-out
     * text and hides opt_out. A failure result goes to PCApiErrorHandler and a malformed response
     * shows an OK dialog. Both paths cast context to Activity.
     */
    public static void optOutP(final Context context,String bookingId, final boolean type, final PCTextView t, final PCTextView m, final PCTextView opt_out)
    {
        String url = PCApi.RESET_PRIVILEGE;
        final Context finalContext=context;
        final ConcurrentHashMap<String,String> map = new ConcurrentHashMap<>();
        // The progress dialog opens before the request and is dismissed in both the success and
        // error callbacks, so every outcome closes it.
        final ProgressDialog dialog = DialogClass.getProgressDialog(finalContext, "", "Please Wait...");
        map.put("bookingid", bookingId);
        map.put("pr",String.valueOf(type));
        map.put("mobile", PCApplication.getPreference().getString("user_number"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {

            @Override
            public void requestCompleted(String response,int responseCode) {
                try {
                    Gson gson = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject object = new JSONObject(response);
                    if (object.getString("result").equalsIgnoreCase("success"))
                    {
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
                DialogClass.dismissDialog(dialog);
            }
        }, url, map, Request.Method.POST,"cancelBook",null);
    }
    /**
     * Shows a full-screen dialog that cannot be cancelled, with a choice between cancelling the
     * entire booking and cancelling a number of seats. The seat counter starts at "0" with gray
     * controls until the selected-seats option is picked. Continue then leads to buttonClicked or
     * buttonClickedpartial with the card views to update. Any exception while building the dialog
     * is only printed, and nothing is shown.
     */
    public static void OPenDialogCancel(final Activity context, final int Totalseats, final Data Ticket_Details, final String t_type, final ImageView QrCode, final LinearLayout Bookagain, final LinearLayout CancellinearLayout, final LinearLayout CustomizeBooking,final PCTextView CancelAdultTicketText,final PCTextView CancelAdultTicketPrice,final LinearLayout oneLayout, final LinearLayout twoLayout, final LinearLayout threeLayout, final ImageView qrImage, final PCTextView CvpCancel)
    {
        try {
            final Dialog dialogQR = new Dialog(context);
            dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
            rbEntire_Booking.setChecked(true);

            // Both radio buttons are set on each click, so exactly one stays checked. Going back
            // to entire booking resets the counter to 0 and turns Continue back on.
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

            // Minus and plus do nothing until selected seats is checked. check() moves the counter
            // within its range, and Continue is enabled only while the count is above zero.
            minus_Adult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

            // Choosing selected seats turns Continue off until the counter rises above zero. The
            // counter keeps its value and is not reset here.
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

            // Continue acts only for entire booking or for a positive seat count. The counter text
            // is passed on as the number of seats to cancel. The dialog stays open when neither
            // case holds.
            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(rbEntire_Booking.isChecked() || ( rbSelected.isChecked() && Integer.parseInt(tvCounter_Adult.getText().toString())>0))
                    {
                        if (rbEntire_Booking.isChecked()) {
                            buttonClicked(context, Ticket_Details, t_type, QrCode, Bookagain, CancellinearLayout, CustomizeBooking, CancelAdultTicketText, CancelAdultTicketPrice, oneLayout, twoLayout, threeLayout, qrImage, CvpCancel);
                        } else if (Integer.parseInt(tvCounter_Adult.getText().toString()) > 0) {
                            buttonClickedpartial(context, Ticket_Details, t_type, QrCode, Bookagain, CancellinearLayout, CustomizeBooking,CancelAdultTicketText, CancelAdultTicketPrice,oneLayout,twoLayout,threeLayout,qrImage,tvCounter_Adult.getText().toString());
                        }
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
     * Enables the button with white text or disables it with gray text, so how it looks always
     * matches whether it can be tapped.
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
     * Moves the counter down or up by one and returns the value it ends with. The counter stays
     * between 0 and limit - 1. With limit 3, plus from 2 leaves 2, and minus from 0 leaves 0. The
     * counter text must hold an integer.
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
     * Shows the booking's getCa_msg() in a confirmation dialog. Yes closes it and calls
     * cancelBooking with isVo false for getBi(). The view parameters are passed on unchanged so
     * the response can update the card.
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
     * Same confirmation as buttonClicked, but yes calls cancelBookingpartial with the chosen seat
     * count.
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
     * Posts bookingid, userid and, when isVo is set, isVo "YES". On success it logs a firebase
     * event, sets TicketActivity.canceldone, hides TicketActivity.CVLocation when set, and updates
     * the card. The stamp (QrCode) and book-again block show, and both refund views show "₹
     * <getCa_r()> refunded" or the voucher message. The cancel, customise, three info blocks and
     * qrImage are hidden. Failure results and parse errors return early, so no refund analytics is
     * sent.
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
                        CancelAdultTicketPrice.setText("₹ " + Ticket_Details.getCa_r().replaceAll("Rs.", "").trim() + " refunded");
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

                // A refund analytics event with id, INR, TICKET and the stripped refund amount is
                // sent only after a successful cancellation. Any exception here is ignored.
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", BookId);
                    jsonObject.put("currency", "INR");
                    jsonObject.put("category", "TICKET");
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
                DialogClass.dismissDialog(dialog);
            }
        }, url, map, Request.Method.POST,"cancelBook",null);
    }



    // Ticket actions: partial cancellation, feedback, show change and seat change. Each one shows a
    // progress dialog, posts through VolleyHelper, and dismisses the dialog on both success and error.

    public static void cancelBookingpartial(final Activity context, final String bid, final ImageView download,
                                           final LinearLayout ll_code, final LinearLayout msg1, final LinearLayout msg,
                                           final PCTextView code, final PCTextView check,final LinearLayout ll_check,
                                            final LinearLayout ll_cancel,final LinearLayout ll_feedback,final ImageView refreshImg,String seat) {

        // Posts bookingid, cancelSeats (the count from the dialog) and userid. On success it sets
        // TicketActivity.canceldone, then finishes and restarts the same Activity with its own
        // intent and no transition animation. The screen is rebuilt from fresh data and the card
        // views are not edited.
        final String url = PCApi.Partical_CANCEL_BOOKING;

        final ConcurrentHashMap<String, String> headerParams = new ConcurrentHashMap<>();

        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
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
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        // Restart the screen so it shows the updated booking
                        TicketActivity.canceldone=true;
                        context.finish();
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
     * Tints all five given icons with s1. getTicket passes gray here before tinting the chosen
     * icon yellow.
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
     * Same body as ChangeTintColorDel. getTicket passes the food icons here.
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
     * Posts pktransid, userid, qa, service, comments, mob, name and ccode, sending ccode as ""
     * when it is null. On success it draws the ratings returned in the response, shows the
     * returned comment, locks all ten icons, hides the comment form and shows the thanks state.
     * Unlike the other posts here, the progress dialog is also handed to VolleyHelper.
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
        if (ccode != null) {
            headerParams.put("ccode", ccode);
        } else {
            headerParams.put("ccode", "");
        }


        // The yellow colour is read before the request so the callback does not need resources of
        // its own.
        final int s1 = context.getResources().getColor(R.color.yellow);
        VolleyInterface listener = new VolleyInterface() {
            @Override
            public void requestCompleted(String data, int code) {
                DialogClass.dismissDialog(progressDialog);

                // If the response is not JSON, jsonObject stays null. The next block then throws,
                // and its catch shows the error dialog.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Gson gson = new Gson();

                    if (jsonObject.optString("result").equalsIgnoreCase("success")) {

                        // The whole body is parsed again as FeedbackDao. getFeed() must be
                        // present, or the catch below shows the error dialog. The tints here add
                        // to the yellow the user's own taps already applied.
                        FeedbackDao feedbackD = gson.fromJson(data,FeedbackDao.class);
                        if (!TextUtils.isEmpty(feedbackD.getFeed().getQa())){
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
     * Asks for confirmation before a show change. The terms button opens a fixed page in
     * TermsAndConditionActivity, and OK closes the dialog and calls Reshedule_Check for bid.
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
            intent.putExtra("infylink", "https://www.tickets.example/static/show-change-tnc.html");
            context.startActivity(intent);
        });
        cancel.setOnClickListener(v -> var.dismiss());
        ok.setOnClickListener(v -> {
            var.dismiss();
            Reshedule_Check(context,bid,data);
        });

        var.show();
    }



    /**
     * Posts oldBookingid and userid to check that the booking can be changed. On success
     * saveCityInSharePreferences stores the city and opens the movie list. A failure result goes
     * to PCApiErrorHandler, which needs context to be an Activity.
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

                        saveCityInSharePreferences(context,data);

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
        VolleyHelper.postRequestVolley(context, listener, url, headerParams, Request.Method.POST, "cancelBook", null);
    }

    /**
     * Stores getCityName() under both the city id and city name keys and sets locationChange to
     * true. It then records in PCApplication.ShowChange a JSON object with booking_id and the text
     * "show change", and starts MoviesForYouActivity. The intent carries getMc() as both movie ids
     * and the seat count, so getSeat() must be non-null.
     */
    private static void saveCityInSharePreferences(Context context, Data data) {
        SharePreference sharePreference = new SharePreference(context);
        sharePreference.putString("selectedCityId",data.getCityName());
        sharePreference.putString("selectedCityName",data.getCityName());
        sharePreference.putBoolean("locationChange", true);
        try {
            JSONObject showchange = new JSONObject();
            showchange.put("booking_id",data.getBi());
            showchange.put("text","show change");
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
        intent.putExtra("seat_size",data.getSeat().size());
        context.startActivity(intent);
    }
    /**
     * Asks for confirmation before a seat change. The terms button opens a fixed page, and OK
     * closes the dialog and calls seatchange with seat true.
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
     * seat chooses the endpoint and the next screen. true leads to the seat-change request and
     * PCSeatSelectionActivity. false leads to the partial-cancellation request and
     * SeatSelectionForCancellation, started for a result from activity. Both post bookingid and
     * userid.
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
                    // Success is decided by the parsed Seatchangepojo code matching
                    // PCConstants.SUCCESS_CODE, while the error branch reads code and msg from the
                    // raw JSON.
                    Seatchangepojo stp=gson.fromJson(response, Seatchangepojo.class);
                    if (stp.getCode()==PCConstants.SUCCESS_CODE) {
                        try {
                            JSONObject seatchange = new JSONObject();
                            seatchange.put("booking_id",bookingid);
                            seatchange.put("text","seat change");
                            PCApplication.ShowChange=seatchange.toString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The booked seat names are collected trimmed for the selection screen.
                        // The show list holds a single getSh() entry opened at index 0. The intent
                        // is built only when that entry is non-null.
                        ArrayList showlist_dao = new ArrayList<>();
                        ArrayList<String> seats = new ArrayList<String>();
                        for(int i=0;i<data.getSeat().size();i++)
                        {
                            seats.add(data.getSeat().get(i).getN().trim());
                        }
                        showlist_dao.add(stp.getOutput().getSh());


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
        // 1 is the value of Volley's Request.Method.POST, so this is a POST like the other
        // requests here.
        VolleyHelper.postRequestVolley(context, listener, url, headerParams, 1, "seatchange", null);
    }
}
