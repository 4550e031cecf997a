/*
 * Builds and drives the booking card for a movie ticket or a food order, along with the dialogs
 * and network calls its buttons reach. getTicket inflates booking_new_design into the static
 * inflateView, shows or hides its sections from the flags and strings in a Data record, and wires
 * taps to snack ordering, sharing, cancellation, show change and seat change. Cancellation runs
 * OPenDialogCancel, then a confirmation from buttonClicked or buttonClickedpartial, then
 * cancelBooking or cancelBookingpartial, which POST through VolleyHelper and refresh
 * MyTicketActivity on success. Show change runs showATDialog, Reshedule_Check and
 * saveCityInSharePreferences, and seat change runs showATDialog1 and seatchange. Orders with
 * status steps are polled by foodStatus and addVs every 30 seconds while
 * MyTicketActivity.food_click is 1 and the order's pf flag holds; trafficUpdate, getDirectionsUrl
 * and DownloadTask turn a route duration into a leave-now message.
 */
package com.brabera.ui.tickets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.MovieTicketSelectListener;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.landing.MoviesForYouActivity;
import com.brabera.ui.loyality.LoyalityNonMemberActivity;
import com.brabera.ui.loyality.TermsAndConditionActivity;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.Food;
import com.brabera.ui.tickets.pojo.Seatchangepojo;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members and keeps no instance state. State that outlives one call sits in
 * inflateView and in the PCApplication statics (Bookid_contains, ShowChange, hocode, moviename)
 * that this class writes.
 */
public class TicketContent {
    /**
     * Set again on every getTicket call, so after several cards are built it points to the most
     * recent one. Each card that getTicket returned earlier is still its own view tree.
     */
    public static View inflateView;

    /**
     * Returns one fully wired card for the booking in data. Food-only orders (is_only_fd equal to
     * "true") get the food layout and the rest get the ticket layout, and later passes refine QR,
     * seat, privilege and status-tracker visibility. position is used only in log lines and passed
     * on to the poll chain. s goes to the cancel dialog. snaksfrom and the loyalty preference both
     * have equalsIgnoreCase called on them, so neither may be null. mContext must be an Activity
     * for the cancel flow to cast it.
     */
    public static View getTicket(final PCTextView tvHelp, MovieTicketSelectListener movieTicketSelectListener, final int position, final Context mContext, final Data data, boolean is_from_orders, boolean only_food, String snaksfrom, final String s, final double credits, double totalAmout, int totalSeat) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller attaches the card. The result is also stored in
        // the static inflateView and returned at the end.
        inflateView = inflater1.inflate(R.layout.booking_new_design, null);
        // An empty value takes the non-member branch of the privilege section further down. Any
        // other value leads to the member branches, which depend on data.getPe().
        String loyality_status = PCApplication.getPreference().getString("loyality_status");
        final ImageView cancel_img = (ImageView) inflateView.findViewById(R.id.cancel_img);
        final PCTextView text3 = (PCTextView) inflateView.findViewById(R.id.text3);
        final PCTextView text2 = (PCTextView) inflateView.findViewById(R.id.text2);
        final PCTextView text1 = (PCTextView) inflateView.findViewById(R.id.text1);
        final PCTextView text4 = (PCTextView) inflateView.findViewById(R.id.text4);

        final RelativeLayout linearLayoutDiscountPoint = (RelativeLayout) inflateView.findViewById(R.id.rldiscount_points);
        final PCTextView tvDiscountPoints = (PCTextView) inflateView.findViewById(R.id.ticket_discount_points);
        final ImageView ivdotted = (ImageView) inflateView.findViewById(R.id.discount_doted);
        final View linearLayoutDiscountPointFood = (RelativeLayout) inflateView.findViewById(R.id.rldiscount_points_food);
        final PCTextView tvDiscountPointsFood = (PCTextView) inflateView.findViewById(R.id.ticket_discount_points_food);
        final ImageView ivdottedfood = (ImageView) inflateView.findViewById(R.id.discount_doted_food);
        final View post_top_ll = (RelativeLayout) inflateView.findViewById(R.id.poster_top_ll);
        final View linearLayoutPoint = (RelativeLayout) inflateView.findViewById(R.id.privilege_points);
        final TextView tvName = (PCTextView) inflateView.findViewById(R.id.tvMovieName_);
        final PCTextView tvPrivilegePoints = (PCTextView) inflateView.findViewById(R.id.ticket_privilege_points);
        final PCTextView tvLang = (PCTextView) inflateView.findViewById(R.id.tvMovieLanguage);
        final TextView tvTime = (PCTextView) inflateView.findViewById(R.id.tvMovieTime);
        final TextView tvplate = (PCTextView) inflateView.findViewById(R.id.tvMoviePlace);
        final TextView audi = (PCTextView) inflateView.findViewById(R.id.tvAudi);
        final RelativeLayout seatchange = (RelativeLayout) inflateView.findViewById(R.id.rlSeatchange);
        final RelativeLayout showchange = (RelativeLayout) inflateView.findViewById(R.id.rlShowchange);
        final ImageView ImViewShow = (ImageView) inflateView.findViewById(R.id.ImViewShow);
        final View llShowchange = (LinearLayout) inflateView.findViewById(R.id.llShowchange);

        // The show-change and seat-change rows each follow their own allow flag. Right after,
        // ImViewShow and llShowchange are hidden whatever the flags say.
        if (data.isShowChangeAllowed()) {
            showchange.setVisibility(View.VISIBLE);

        } else {
            showchange.setVisibility(View.GONE);
        }
        if (data.isSeatChangeAllowed()) {
            seatchange.setVisibility(View.VISIBLE);
        } else {
            seatchange.setVisibility(View.GONE);
        }
        ImViewShow.setVisibility(View.GONE);
        llShowchange.setVisibility(View.GONE);

        final View ola_card = (CardView) inflateView.findViewById(R.id.book_ola);
        View ola_card_view = (CardView) inflateView.findViewById(R.id.book_ola_view);
        final RelativeLayout privilegePointsLayout = (RelativeLayout) inflateView.findViewById(R.id.privilege_points);
        final FlexboxLayout llSeat = (FlexboxLayout) inflateView.findViewById(R.id.llSeat);
        final ImageView qr_img_view = (ImageView) inflateView.findViewById(R.id.qr_img_view);
        final TextView tvQRCode = (PCTextView) inflateView.findViewById(R.id.qr_text);
        final View order_snack_card = (CardView) inflateView.findViewById(R.id.order_snack_card);
        final View relative_txt_share = (RelativeLayout) inflateView.findViewById(R.id.share_relative_txt);
        final View relative_txt_cancel = (RelativeLayout) inflateView.findViewById(R.id.cancel_relative_txt);
        final RelativeLayout orderstatus = (RelativeLayout) inflateView.findViewById(R.id.orderstatus);
        SelectableRoundedImageView movie_image = (SelectableRoundedImageView) inflateView.findViewById(R.id.ivMovieImage);
        final View view_make = (View) inflateView.findViewById(R.id.view1);
        final View view_packed = (View) inflateView.findViewById(R.id.view2);
        final View view_ready = (View) inflateView.findViewById(R.id.view3);
        final ImageView image_out = (ImageView) inflateView.findViewById(R.id.movie_img);
        final ImageView image_make = (ImageView) inflateView.findViewById(R.id.image1);
        final ImageView image_packed = (ImageView) inflateView.findViewById(R.id.image2);
        final ImageView image_ready = (ImageView) inflateView.findViewById(R.id.image3);
        final ImageView image_out_sub = (ImageView) inflateView.findViewById(R.id.image4);
        final TextView place_moviehall = (PCTextView) inflateView.findViewById(R.id.cinema_name);
        final TextView timeTextView = (PCTextView) inflateView.findViewById(R.id.time_text);
        final LinearLayout without_food_ll = (LinearLayout) inflateView.findViewById(R.id._without_food_ll);
        final View food_without_=(LinearLayout) inflateView.findViewById(R.id.food_without_below);
        final ImageView wpl = (ImageView) inflateView.findViewById(R.id.without_privilege_line);
        final View privilege_non_ll_food = (RelativeLayout) inflateView.findViewById(R.id.privilege_non_ll_food);
        final View perivilege_ll = (RelativeLayout) inflateView.findViewById(R.id.perivilege_ll);
        final PCTextView place_food = (PCTextView) inflateView.findViewById(R.id.food_cinema_place);
        final TextView item_food = (PCTextView) inflateView.findViewById(R.id.total_item_order);
        final TextView item_addrnode = (PCTextView) inflateView.findViewById(R.id.service_type);
        final TextView order_status_ = (PCTextView) inflateView.findViewById(R.id.order_item);
        final SelectableRoundedImageView ivMovieImagefood = (SelectableRoundedImageView) inflateView.findViewById(R.id.food_img);
        final PCTextView movie_name_food = (PCTextView) inflateView.findViewById(R.id.movie_name_food);
        final TextView moviedate = (PCTextView) inflateView.findViewById(R.id.movie_date_food);
        final TextView moviehallname = (PCTextView) inflateView.findViewById(R.id.cinema_name_food);
        final RelativeLayout perivilege_ll_food = (RelativeLayout) inflateView.findViewById(R.id.perivilege_ll);
        final PCTextView food_privilege_points = (PCTextView) inflateView.findViewById(R.id.food_privilege_points);
        final View food_ll = (LinearLayout) inflateView.findViewById(R.id.food_ll);
        final View ticket_ll = (LinearLayout) inflateView.findViewById(R.id.ticket_ll);
        final RelativeLayout food_movie_details_data = (RelativeLayout) inflateView.findViewById(R.id.food_movie_details_data);
        final View below_line_doted = (LinearLayout) inflateView.findViewById(R.id.below_line_doted);
        final View privilege_ll = (RelativeLayout) inflateView.findViewById(R.id.privilege_ll);
        final ImageView touch_img_1 = (ImageView) inflateView.findViewById(R.id.touch_img_1);
        // Opens the snack menu for this booking. The PaymentIntentData carries cinema id, booking
        // id, cinema name and movie date, with payment type "myBookings" and the session marked
        // active. The seat count goes as a String extra under "SEATS", and "from" is set to
        // "pcOrdrsnc".
        order_snack_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, GrabABiteActivity.class);
                PaymentIntentData paymentIntentData = new PaymentIntentData();
                i.putExtra("from", "pcOrdrsnc");
                paymentIntentData.setCinemaID(data.getCid());
                paymentIntentData.setBookingID(data.getBi());
                paymentIntentData.setPaymentType("myBookings");
                paymentIntentData.setName(data.getC());
                paymentIntentData.setDate(data.getMd());
                paymentIntentData.setSessionActive(true);
                i.putExtra("ticket_booking_details", paymentIntentData);
                i.putExtra("SEATS", String.valueOf(data.getNoSeats()));
                mContext.startActivity(i);
            }
        });
        // Both this row and privilege_ll open the loyalty sign-up screen. They are made visible
        // only in the branch where the stored loyalty status is empty.
        privilege_non_ll_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoyalityNonMemberActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Both cab-related cards open PrivacyActivity with isFrom 102. Their visibility is set
        // later in the method.
        ola_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyActivity.class);
                intent.putExtra("isFrom", 102);
                mContext.startActivity(intent);
            }
        });
        ola_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyActivity.class);
                intent.putExtra("isFrom", 102);
                mContext.startActivity(intent);
            }
        });
        // Seat change first asks for confirmation in showATDialog1; only its confirm button calls
        // the server.
        seatchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showATDialog1(mContext, data.getBi(), data);
            }
        });
        showchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The movie code and name are stored on PCApplication before the dialog opens, so
                // the screens reached through show change can read them.
                PCApplication.hocode = data.getMc();
                PCApplication.moviename = data.getM();
                showATDialog(mContext, data.getBi(), data);

            }
        });
        // The cancel row is shown only when the booking's ca_a flag is true.
        if (data.getCa_a()) {
            relative_txt_cancel.setVisibility(View.VISIBLE);
        } else {
            relative_txt_cancel.setVisibility(View.GONE);
        }
        relative_txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pvrlog.write("==share data==tu", "hhhh--->" + position);
                // Both branches call OPenDialogCancel with the seat count and the caller tag s,
                // and the dialog itself offers whole or partial cancellation. The cast to Activity
                // fails unless the card was built with an Activity context.
                if (data.getSeat().size() > 1 && data.isPartialCancellationAllowed()) {
                    OPenDialogCancel((Activity) mContext, data.getSeat().size(), s, data);
                } else {
                    OPenDialogCancel((Activity) mContext, data.getSeat().size(), s, data);
                }


            }
        });
        relative_txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pvrlog.write("==share data==tu", "hhhh--->" + position);

                // Shares the booking's tu link on a new line, with ms as the last argument and an
                // empty first text. The Flurry event is then logged.
                Util.onShareClick(mContext, "", "\n" + data.getTu(), data.getMs());
                FlurryAgent.logEvent("ticket_share");
            }
        });
        privilege_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoyalityNonMemberActivity.class);
                mContext.startActivity(intent);

            }
        });
        // Sets the address_status preference to true every time a card is built, whatever the
        // booking holds.
        PCApplication.getPreference().putBoolean("address_status", true);
        final ImageView cutBackground = (ImageView) inflateView.findViewById(R.id.cut_background_cvpv);
        final LinearLayout llCvpvMain = (LinearLayout) inflateView.findViewById(R.id.llCvpvMain);
        final PCTextView tvCvpvMsg = (PCTextView) inflateView.findViewById(R.id.cvpv_message);
        final LinearLayout llAddCvp = (LinearLayout) inflateView.findViewById(R.id.llAddCvpVoucher);
        // Prints at most two decimals and drops trailing zeros: 50.5 prints as "50.5" and 50.0 as
        // "50".
        final DecimalFormat df = new DecimalFormat("#.##");
        // Sum up the discounts of the order; the running total is kept in the view's tag
        if (data.getF().size() > 0) {
            // The running saving total lives in this view's tag. While the tag is null, a match
            // shows its own value and stores it; each later match adds its value to the stored
            // one. Example: Discount_FnB items worth 20 and then 30.5 first show ₹20 with tag
            // "20", then compute 50.5 and show ₹50.5.
            tvDiscountPointsFood.setTag(null);
            for (int i = 0; i < data.getF().size(); i++) {
                // The contains test is case-sensitive and matches any name holding "Discount".
                // This branch updates the saving text from the tag but does not write the tag.
                if (data.getF().get(i).getN().contains("Discount")) {
                    ivdottedfood.setVisibility(View.VISIBLE);
                    linearLayoutDiscountPointFood.setVisibility(View.VISIBLE);
                    tvDiscountPointsFood.setTextColor(mContext.getResources().getColor(R.color.white));
                    Double value = 0.0;
                    if (tvDiscountPointsFood.getTag() != null) {
                        value = Double.valueOf(tvDiscountPointsFood.getTag().toString()) + Double.valueOf(data.getF().get(i).getV());
                    }
                    if (value > 0.0) {
                        tvDiscountPointsFood.setText("You just saved \u20B9" + df.format(value) + " on this order!");
                    } else {
                        tvDiscountPointsFood.setText("You just saved \u20B9" + data.getF().get(i).getV() + " on this order!");
                    }

                } else if (data.getF().get(i).getN().equalsIgnoreCase("Discount_FnB")) {
                    // Double.valueOf throws on a value that is not numeric. The catch keeps the
                    // saving row as it was and goes on with the remaining entries.
                    try {
                        ivdottedfood.setVisibility(View.VISIBLE);
                        linearLayoutDiscountPointFood.setVisibility(View.VISIBLE);
                        tvDiscountPointsFood.setTextColor(mContext.getResources().getColor(R.color.white));


                        Double value = 0.0;
                        if (tvDiscountPointsFood.getTag() != null) {
                            value = Double.valueOf(tvDiscountPointsFood.getTag().toString()) + Double.valueOf(data.getF().get(i).getV());
                        }
                        if (value > 0.0) {
                            tvDiscountPointsFood.setTag(value + "");
                            tvDiscountPointsFood.setText("You just saved \u20B9" + df.format(value) + " on this order!");
                        } else {
                            tvDiscountPointsFood.setTag(data.getF().get(i).getV());
                            tvDiscountPointsFood.setText("You just saved \u20B9" + data.getF().get(i).getV() + " on this order!");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Items inside each food entry named Discount_FnB or Ticket Discount, compared
                // without case, add to the same tag total as the entries above.
                for (int j = 0; j < data.getF().get(i).getIt().size(); j++) {
                    if (data.getF().get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {
                        try {
                            ivdottedfood.setVisibility(View.VISIBLE);
                            linearLayoutDiscountPointFood.setVisibility(View.VISIBLE);
                            tvDiscountPointsFood.setTextColor(mContext.getResources().getColor(R.color.white));
                            Double value = 0.0;
                            if (tvDiscountPointsFood.getTag() != null) {
                                value = Double.valueOf(tvDiscountPointsFood.getTag().toString()) + Double.valueOf(data.getF().get(i).getIt().get(j).getV());
                            }
                            if (value > 0.0) {
                                tvDiscountPointsFood.setTag(value + "");
                                tvDiscountPointsFood.setText("You just saved \u20B9" + df.format(value) + " on this order!");
                            } else {
                                tvDiscountPointsFood.setTag(data.getF().get(i).getIt().get(j).getV());
                                tvDiscountPointsFood.setText("You just saved \u20B9" + data.getF().get(i).getIt().get(j).getV() + " on this order!");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (data.getF().get(i).getIt().get(j).getN().equalsIgnoreCase("Ticket Discount")) {
                        try {
                            ivdottedfood.setVisibility(View.VISIBLE);
                            linearLayoutDiscountPointFood.setVisibility(View.VISIBLE);
                            tvDiscountPointsFood.setTextColor(mContext.getResources().getColor(R.color.white));
                            Double value = 0.0;
                            if (tvDiscountPointsFood.getTag() != null) {
                                value = Double.valueOf(tvDiscountPointsFood.getTag().toString()) + Double.valueOf(data.getF().get(i).getIt().get(j).getV());
                            }
                            if (value > 0.0) {
                                tvDiscountPointsFood.setTag(value + "");
                                tvDiscountPointsFood.setText("You just saved \u20B9" + df.format(value) + " on this order!");
                            } else {
                                tvDiscountPointsFood.setTag(data.getF().get(i).getIt().get(j).getV());
                                tvDiscountPointsFood.setText("You just saved \u20B9" + data.getF().get(i).getIt().get(j).getV() + " on this order!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // With no food entries, the saving row and its dotted divider are hidden.
            ivdottedfood.setVisibility(View.GONE);
            linearLayoutDiscountPointFood.setVisibility(View.GONE);
        }

        // The four-step status tracker for AUDI or CINECHEF orders. Each step's ac flag switches
        // its circle between the check background with a tick and the noval background with no
        // image. The connector before step n+1 (view_make before step 2, view_packed before 3,
        // view_ready before 4) takes the active colour when that later step is reached and the
        // neutral colour otherwise.
        if (data.getTyp() != null && (data.getTyp().equalsIgnoreCase("AUDI") || data.getTyp().equalsIgnoreCase("CINECHEF")) && !data.getVs().isEmpty() && data.getVs().size() == 4) {

            if (data.getVs().get(0).getAc()) {
                image_make.setBackgroundResource(R.drawable.check_bg);
                image_make.setImageResource(R.drawable.checked);
            } else {
                image_make.setBackgroundResource(R.drawable.noval);
                image_make.setImageResource(0);
            }
            if (data.getVs().get(1).getAc()) {
                image_packed.setBackgroundResource(R.drawable.check_bg);
                image_packed.setImageResource(R.drawable.checked);
                view_make.setBackgroundColor(Color.parseColor("#76bf43"));
            } else {
                image_packed.setBackgroundResource(R.drawable.noval);
                image_packed.setImageResource(0);
                view_make.setBackgroundColor(Color.parseColor("#d8d8d8"));
            }
            if (data.getVs().get(2).getAc()) {
                image_ready.setBackgroundResource(R.drawable.check_bg);
                image_ready.setImageResource(R.drawable.checked);
                view_packed.setBackgroundColor(Color.parseColor("#76bf43"));
            } else {
                image_ready.setBackgroundResource(R.drawable.noval);
                image_ready.setImageResource(0);
                view_packed.setBackgroundColor(Color.parseColor("#d8d8d8"));
            }
            if (data.getVs().get(3).getAc()) {
                image_out_sub.setBackgroundResource(R.drawable.check_bg);
                image_out_sub.setImageResource(R.drawable.checked);
                view_ready.setBackgroundColor(Color.parseColor("#76bf43"));
            } else {
                image_out_sub.setBackgroundResource(R.drawable.noval);
                image_out_sub.setImageResource(0);
                view_ready.setBackgroundColor(Color.parseColor("#d8d8d8"));
            }


        }
        if (movieTicketSelectListener != null) {
            ola_card.setVisibility(View.GONE);

        } else {
            ola_card.setVisibility(View.GONE);
        }


        // Chooses one of three privilege layouts. An empty loyalty status shows the non-member
        // prompts. A member whose booking has no earned points (pe null or empty) has every points
        // row hidden. A member with points gets the earned-points rows and dotted line and no
        // prompts.
        if (loyality_status.equalsIgnoreCase("") || loyality_status.equalsIgnoreCase("")) {
            wpl.setVisibility(View.GONE);
            linearLayoutPoint.setVisibility(View.GONE);
            perivilege_ll.setVisibility(View.GONE);
            privilege_non_ll_food.setVisibility(View.VISIBLE);
            below_line_doted.setVisibility(View.GONE);
            privilege_ll.setVisibility(View.VISIBLE);
        } else if ((data.getPe() == null) || data.getPe().equalsIgnoreCase("")) {
            wpl.setVisibility(View.GONE);
            linearLayoutPoint.setVisibility(View.GONE);
            privilege_ll.setVisibility(View.GONE);
            perivilege_ll.setVisibility(View.GONE);
            privilege_non_ll_food.setVisibility(View.GONE);
            below_line_doted.setVisibility(View.GONE);
        } else {
            wpl.setVisibility(View.VISIBLE);
            perivilege_ll.setVisibility(View.VISIBLE);
            privilege_non_ll_food.setVisibility(View.GONE);
            linearLayoutPoint.setVisibility(View.VISIBLE);
            below_line_doted.setVisibility(View.VISIBLE);
            privilege_ll.setVisibility(View.GONE);
        }


        // Food-only order
        if (data.getIs_only_fd() != null && data.getIs_only_fd().equals("true")) {
            // In food-only mode food_ll takes the place of ticket_ll, and the poster header is
            // hidden at the end of this branch.
            food_ll.setVisibility(View.VISIBLE);
            ticket_ll.setVisibility(View.GONE);
            place_food.setVisibility(View.VISIBLE);
            touch_img_1.setVisibility(View.VISIBLE);
            food_without_.setVisibility(View.GONE);
            // Seat chips are drawn here only when the seat string is non-empty and the type is
            // neither AUDI nor CINECHEF; a null type counts as neither.
            if (data.getSeats() != null && !TextUtils.isEmpty(data.getSeats()) && (data.getTyp() == null || (!data.getTyp().equalsIgnoreCase("AUDI") && !data.getTyp().equalsIgnoreCase("CINECHEF")))) {
                addSeatLayout(llSeat, mContext, data);
            }
            // For example, an fc of 3 gives "3 items ordered".
            String food_text = data.getFc() + " items ordered";
            item_food.setText(food_text);
            // When both audi and seats are set, the service line reads fs, a colon, the audi, a
            // bullet and the seats, for example "Deliver: AUDI 3 • A1,A2". Otherwise a shorter
            // form is used, down to fs alone when neither field is set.
            if (!TextUtils.isEmpty(data.getAudi()) && !TextUtils.isEmpty(data.getSeats())) {
                item_addrnode.setText(data.getFs() + ": " + data.getAudi() + " \u2022 " + data.getSeats());
            } else if (!TextUtils.isEmpty(data.getAudi())) {
                item_addrnode.setText(data.getFs() + ": " + data.getSeats());

            } else if (!TextUtils.isEmpty(data.getSeats())) {
                item_addrnode.setText(data.getFs() + ": " + data.getAudi());
            } else {
                item_addrnode.setText(data.getFs());
            }


            // The tracker replaces the plain details only for orders with exactly four steps whose
            // fs does not contain the case-sensitive text "pickup myself from counter". Such
            // orders also get the delivery time dt in the time field. A four-step pickup order
            // leaves these layouts as inflated, and any other step count shows the plain details.
            if (!data.getVs().isEmpty() && data.getVs().size() == 4) {
                if (data.getFs() != null && data.getFs() != "" && !data.getFs().contains("pickup myself from counter")) {
                    without_food_ll.setVisibility(View.GONE);
                    orderstatus.setVisibility(View.VISIBLE);
                    food_movie_details_data.setVisibility(View.GONE);
                    if (data.getDt() != null && data.getDt() != "") {
                        timeTextView.setText(data.getDt());
                    }
                    if (data.getVs().get(0).getAc()) {
                        image_make.setBackgroundResource(R.drawable.check_bg);
                        image_make.setImageResource(R.drawable.checked);
                    } else {
                        image_make.setBackgroundResource(R.drawable.noval);
                        image_make.setImageResource(0);
                    }
                    if (data.getVs().get(1).getAc()) {
                        image_packed.setBackgroundResource(R.drawable.check_bg);
                        image_packed.setImageResource(R.drawable.checked);
                        view_make.setBackgroundColor(Color.parseColor("#76bf43"));
                    } else {
                        image_packed.setBackgroundResource(R.drawable.noval);
                        image_packed.setImageResource(0);
                        view_make.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    }
                    if (data.getVs().get(2).getAc()) {
                        image_ready.setBackgroundResource(R.drawable.check_bg);
                        image_ready.setImageResource(R.drawable.checked);
                        view_packed.setBackgroundColor(Color.parseColor("#76bf43"));
                    } else {
                        image_ready.setBackgroundResource(R.drawable.noval);
                        image_ready.setImageResource(0);
                        view_packed.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    }
                    if (data.getVs().get(3).getAc()) {
                        image_out_sub.setBackgroundResource(R.drawable.check_bg);
                        image_out_sub.setImageResource(R.drawable.checked);
                        view_ready.setBackgroundColor(Color.parseColor("#76bf43"));
                    } else {
                        image_out_sub.setBackgroundResource(R.drawable.noval);
                        image_out_sub.setImageResource(0);
                        view_ready.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    }
                }
            } else {
                without_food_ll.setVisibility(View.VISIBLE);
                orderstatus.setVisibility(View.GONE);
                food_movie_details_data.setVisibility(View.VISIBLE);

            }
            place_food.setText(data.getC());
            moviedate.setText(data.getMd() + " \u2022 " + data.getT());
            // The earned points are placed into the sentence as they are, with no check for a
            // missing value.
            food_privilege_points.setText("You earned " + data.getPe() + " points");
            food_privilege_points.setVisibility(View.VISIBLE);
            moviehallname.setText(data.getC());
            order_status_.setText(data.getFl());
            // The food card's movie name row is hidden when mn is empty.
            if (!TextUtils.isEmpty(data.getMn()))
                movie_name_food.setText(data.getMn());
            else movie_name_food.setVisibility(View.GONE);
            post_top_ll.setVisibility(View.GONE);
        } else {

            // On the ticket path the poster loads asynchronously through the shared ImageLoader
            // with the landing rectangle options. The snack card is shown only when fa parses as
            // true, and Boolean.parseBoolean reads null as false.
            ImageLoader.getInstance().displayImage(data.getIm(), movie_image, PCApplication.landingRectangleImageOption);
            tvPrivilegePoints.setText("You earned " + data.getPe() + " points");
            tvPrivilegePoints.setVisibility(View.VISIBLE);
            order_snack_card.setVisibility(Boolean.parseBoolean(data.getFa()) ? View.VISIBLE : View.GONE);

            post_top_ll.setVisibility(View.VISIBLE);
            food_ll.setVisibility(View.GONE);
            ticket_ll.setVisibility(View.VISIBLE);
            place_moviehall.setText(data.getC());
            place_food.setVisibility(View.GONE);
            tvplate.setText(data.getC());

            // The auditorium line adds the screen type after a bullet only when st is non-empty.
            if (!TextUtils.isEmpty(data.getSt())) {
                audi.setText(data.getAudi() + " \u2022 " + data.getSt());
            } else {
                audi.setText(data.getAudi());
            }

            if (data.getT() != null) {
                if (data.getMd() != null && data.getMd() != "") {
                    tvTime.setText(data.getMd() + " \u2022 " + data.getT());
                }
            } else {
                if (data.getMd() != null && data.getMd() != "") {
                    tvTime.setText(data.getMd() + " \u2022 " + data.getT());
                }
            }
            without_food_ll.setVisibility(View.VISIBLE);
            food_without_.setVisibility(View.VISIBLE);
            touch_img_1.setVisibility(View.GONE);
            if (data.getM() != null)
                tvName.setText(data.getM().trim());
            // The outer if has no braces, so the final else belongs to the lg check: with no
            // language the whole line is hidden. Brackets are stripped from the certificate, so
            // "(A)" becomes "A". Certificate A is drawn through Html.fromHtml with a font colour,
            // and other certificates are plain text. The line reads certificate • language •
            // format.
            if (!TextUtils.isEmpty(data.getLg()))
                if (data.getCen().replaceAll("\\(", "").replaceAll("\\)", "").equalsIgnoreCase("A")) {
                    tvLang.setText(Html.fromHtml("<font color='#FFCB07'>" + data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + "</font>" + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt()), TextView.BufferType.SPANNABLE);
                } else {
                    tvLang.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());
                }
            else {
                tvLang.setVisibility(View.GONE);
            }
            // The share row and the QR image are set up only when the booking has a QR URL. qrc,
            // when present, fills the code text under the image.
            if (data.getQr() != null && !TextUtils.isEmpty(data.getQr())) {
                relative_txt_share.setVisibility(View.VISIBLE);
                if (is_from_orders) {
                    relative_txt_share.setVisibility(View.VISIBLE);
                }
                if (data.getQrc() != null) {
                    tvQRCode.setText(data.getQrc());
                }
                String qr_img = data.getQr();
                try {
                    // When ca_d is "true" the QR is hidden, and when it is "pending" it is hidden
                    // and a background thread hides it again 60 seconds later. Any other value
                    // shows it. A null ca_d makes the second test throw; the catch swallows it and
                    // the image keeps its layout visibility.
                    if (data.getCa_d() != null && data.getCa_d().equalsIgnoreCase("true")) {
                        qr_img_view.setVisibility(View.GONE);
                    } else if (data.getCa_d().equalsIgnoreCase("pending")) {
                        qr_img_view.setVisibility(View.GONE);
                        Thread timerThread = new Thread() {
                            public void run() {
                                try {
                                    sleep(60000);
                                    qr_img_view.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }

                            }
                        };
                        timerThread.start();
                    } else {
                        qr_img_view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {

                }
                // The QR image is requested even when it was just hidden, so it is already loaded
                // if a later pass shows it.
                ImageLoader.getInstance().displayImage(qr_img, qr_img_view, PCApplication.landingSquareImageOption);
            }
        }

        // Tapping the QR opens it in TicketQRCodeActivity, given the same URL.
        qr_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TicketQRCodeActivity.class);
                intent.putExtra("qrcode_url", data.getQr());
                mContext.startActivity(intent);
            }
        });

        // Runs for every booking after the block above, so its result decides the final QR
        // visibility. Food-only orders and callers passing snaksfrom "FOOD" never show it, and the
        // rest follow the same ca_d rule as above.
        if ("true".equalsIgnoreCase(data.getIs_only_fd()) || snaksfrom.equalsIgnoreCase("FOOD")) {
            qr_img_view.setVisibility(View.GONE);
        } else {
            try {
                if (data.getCa_d() != null && data.getCa_d().equalsIgnoreCase("true")) {
                    qr_img_view.setVisibility(View.GONE);
                } else if (data.getCa_d().equalsIgnoreCase("pending")) {
                    qr_img_view.setVisibility(View.GONE);
                    Thread timerThread = new Thread() {
                        public void run() {
                            try {
                                sleep(60000);
                                qr_img_view.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }

                        }
                    };
                    timerThread.start();
                } else {
                    qr_img_view.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {

            }
        }
        // AUDI and CINECHEF bookings get the name and language line here, so food-only orders of
        // those types get them too. Other types draw seat chips when audi is non-null and seats is
        // non-empty. addSeatLayout clears the container first, so a food-only order that already
        // drew chips above gets no duplicates.
        if (data.getTyp() != null && (data.getTyp().equalsIgnoreCase("AUDI") || data.getTyp().equalsIgnoreCase("CINECHEF"))) {
            if (data.getM() != null)
                tvName.setText(data.getM().trim());
            if (!TextUtils.isEmpty(data.getLg()))
                if (data.getCen().replaceAll("\\(", "").replaceAll("\\)", "").equalsIgnoreCase("A")) {
                    tvLang.setText(Html.fromHtml("<font color='#FFCB07'>" + data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + "</font>" + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt()), TextView.BufferType.SPANNABLE);
                } else {
                    tvLang.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 " + data.getLg() + " \u2022 " + data.getFmt());
                }
            else {
                tvLang.setVisibility(View.GONE);
            }
        } else {
            if (data.getAudi() != null && data.getSeats() != null && !data.getSeats().equalsIgnoreCase("")) {
                addSeatLayout(llSeat, mContext, data);
            }
        }

        // A booking marked RESCHEDULED, compared without case, shows the modified badge in the
        // cancel image slot.
        if (!TextUtils.isEmpty(data.getResch()) && data.getResch().equalsIgnoreCase("RESCHEDULED")) {
            cancel_img.setVisibility(View.VISIBLE);
            cancel_img.setImageResource(R.drawable.modified);
        }

        if (movieTicketSelectListener != null && tvHelp != null)
            ola_card.setVisibility(View.GONE);
        // With only_food set, the snack card follows fa only when both a listener and a help text
        // view were passed; otherwise it is hidden.
        if (only_food) {
            if (movieTicketSelectListener != null && tvHelp != null) {
                if (!TextUtils.isEmpty(data.getFa()) && Boolean.parseBoolean(data.getFa()))
                    order_snack_card.setVisibility(View.VISIBLE);
                else order_snack_card.setVisibility(View.GONE);
                ola_card.setVisibility(View.GONE);
            } else {
                order_snack_card.setVisibility(View.GONE);
            }
        }
        if (is_from_orders) {
            ola_card.setVisibility(View.GONE);
        } else {
            if (movieTicketSelectListener != null && tvHelp != null)
                ola_card.setVisibility(View.GONE);
            else ola_card.setVisibility(View.GONE);
        }
        // The food card's movie name is settled once more here, for both layouts.
        if (TextUtils.isEmpty(data.getMn()))
            movie_name_food.setVisibility(View.GONE);
        else movie_name_food.setText(data.getMn());

        // Any status steps switch the card to the tracker view and may start polling. The locals
        // below are final copies of the views so that the delayed Runnable can capture them.
        if (data.getVs().size() > 0) {
            without_food_ll.setVisibility(View.GONE);
            orderstatus.setVisibility(View.VISIBLE);
            food_movie_details_data.setVisibility(View.VISIBLE);
            final PCTextView text_order_1 = text1;
            final PCTextView text_order_4 = text4;
            final PCTextView text_order_3 = text3;
            final PCTextView text_order_2 = text2;
            final ImageView image_ordered_1 = image_make;
            final ImageView image_ordered_2 = image_packed;
            final ImageView image_ordered_3 = image_ready;
            final ImageView image_ordered_4 = image_out_sub;
            final View view_ordered_1 = view_make;
            final View view_ordered_2 = view_packed;
            final View view_ordered_3 = view_ready;
            final LinearLayout relativeLayout_without = without_food_ll;
            final RelativeLayout relativeLayout_with = orderstatus;
            final RelativeLayout relativeLayout_food_details = food_movie_details_data;
            // Poll the food order status once per booking
            if (!PCApplication.Bookid_contains.contains(data.getBi())) {
                // Bookid_contains is one comma-joined string, and membership is a substring test
                // on it. An id found inside an id already recorded therefore counts as present,
                // and no chain starts for it.
                PCApplication.Bookid_contains = PCApplication.Bookid_contains + "," + data.getBi();
                // The Handler is bound to the calling thread's looper. The first poll runs 30
                // seconds later, and only when MyTicketActivity.food_click is 1 and the order's pf
                // flag is true. Any exception in the poll is swallowed and the chain stops.
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (MyTicketActivity.food_click == 1 && data.getPf())
                                foodStatus(mContext, data.getBi(), position, relativeLayout_without, relativeLayout_with, relativeLayout_food_details, text_order_1, text_order_2, text_order_3, text_order_4, view_ordered_1, view_ordered_2, view_ordered_3, image_ordered_1, image_ordered_2, image_ordered_3, image_ordered_4);

                        } catch (Exception e) {
                        }
                    }

                }, 30000);
            }
            // With three steps, the third slot (text3, image_ready and its connector view_packed)
            // is hidden, and the steps fill slots 1, 2 and 4. Example: ac flags true, true, false
            // give slot 1 ticked, slot 2 ticked with view_make in the active colour, and slot 4
            // empty with view_ready neutral. Any other count reads indexes 0 to 3, so it needs at
            // least four steps.
            if (data.getVs().size() == 3) {

                text_order_3.setVisibility(View.GONE);
                image_ready.setVisibility(View.GONE);
                view_packed.setVisibility(View.GONE);
                if (data.getVs().get(0).getAc()) {
                    image_make.setBackgroundResource(R.drawable.check_bg);
                    image_make.setImageResource(R.drawable.checked);
                    text_order_1.setText(data.getVs().get(0).getTxt());
                } else {
                    image_make.setBackgroundResource(R.drawable.noval);
                    image_make.setImageResource(0);
                    text_order_1.setText(data.getVs().get(0).getTxt());
                }
                if (data.getVs().get(1).getAc()) {
                    image_packed.setBackgroundResource(R.drawable.check_bg);
                    image_packed.setImageResource(R.drawable.checked);
                    view_make.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_2.setText(data.getVs().get(1).getTxt());
                } else {
                    image_packed.setBackgroundResource(R.drawable.noval);
                    image_packed.setImageResource(0);
                    view_make.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_2.setText(data.getVs().get(1).getTxt());
                }
                if (data.getVs().get(2).getAc()) {
                    image_out_sub.setBackgroundResource(R.drawable.check_bg);
                    image_out_sub.setImageResource(R.drawable.checked);
                    view_ready.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_4.setText(data.getVs().get(2).getTxt());
                } else {
                    image_out_sub.setBackgroundResource(R.drawable.noval);
                    image_out_sub.setImageResource(0);
                    view_ready.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_4.setText(data.getVs().get(2).getTxt());
                }
            } else {
                if (data.getVs().get(0).getAc()) {
                    image_make.setBackgroundResource(R.drawable.check_bg);
                    image_make.setImageResource(R.drawable.checked);
                    text_order_1.setText(data.getVs().get(0).getTxt());
                } else {
                    image_make.setBackgroundResource(R.drawable.noval);
                    image_make.setImageResource(0);
                    text_order_1.setText(data.getVs().get(0).getTxt());
                }
                if (data.getVs().get(1).getAc()) {
                    image_packed.setBackgroundResource(R.drawable.check_bg);
                    image_packed.setImageResource(R.drawable.checked);
                    view_make.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_2.setText(data.getVs().get(1).getTxt());
                } else {
                    image_packed.setBackgroundResource(R.drawable.noval);
                    image_packed.setImageResource(0);
                    view_make.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_2.setText(data.getVs().get(1).getTxt());
                }
                if (data.getVs().get(2).getAc()) {
                    image_ready.setBackgroundResource(R.drawable.check_bg);
                    image_ready.setImageResource(R.drawable.checked);
                    view_packed.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_3.setText(data.getVs().get(2).getTxt());
                } else {
                    image_ready.setBackgroundResource(R.drawable.noval);
                    image_ready.setImageResource(0);
                    view_packed.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_3.setText(data.getVs().get(2).getTxt());
                }
                if (data.getVs().get(3).getAc()) {
                    image_out_sub.setBackgroundResource(R.drawable.check_bg);
                    image_out_sub.setImageResource(R.drawable.checked);
                    view_ready.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_4.setText(data.getVs().get(3).getTxt());
                } else {
                    image_out_sub.setBackgroundResource(R.drawable.noval);
                    image_out_sub.setImageResource(0);
                    view_ready.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_4.setText(data.getVs().get(3).getTxt());
                }
            }
        }
        // A hidden snack card also hides both cab cards.
        if (order_snack_card.getVisibility() == View.GONE) {
            ola_card.setVisibility(View.GONE);
            ola_card_view.setVisibility(View.GONE);
        }
        // The value returned is the view that inflateView now holds.
        return inflateView;
    }

    /**
     * Sums dp times qt over every item, divides by 100 and prints the result with two fixed
     * decimals after "Rs. ". Example: items (15000, 2) and (5000, 1) give 35000, then 350.0, so
     * the text is "Rs. 350.00". An empty list prints "Rs. 0.00".
     */
    public static void getFDT(List<Food> foodNodeList, PCTextView percentage) {

        double totalPrice = 0.0;
        for (int j = 0; j < foodNodeList.size(); j++) {
            totalPrice = totalPrice + (foodNodeList.get(j).getDp() * foodNodeList.get(j).getQt());
        }
        DecimalFormat f = new DecimalFormat("#0.00");
        percentage.setText("Rs. " + f.format(((totalPrice / 100))));

    }

    /**
     * Asks to confirm a full cancellation using the booking's ca_msg text. Confirming dismisses
     * the dialog and, when s is "t" (any case), cancels through TicketActivity; otherwise it
     * cancels through MyTicketActivity. s must not be null.
     */
    public static void buttonClicked(final Activity mContext, final Data data, final String s) {


        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_cancel);
        // The transparent window background lets the layout's own shape show. The window wraps its
        // content and sits centred.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");

        TextView text = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView dialogButton = (PCTextView) dialog.findViewById(R.id.no);
        // if button is clicked, close the custom dialog
        text.setText(data.getCa_msg());
        dialogButton.setText("NO");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        PCTextView btOk = (PCTextView) dialog.findViewById(R.id.yes);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (s.equalsIgnoreCase("t")) {
                    TicketActivity.cancelBooking(mContext, data.getBi());
                    return;
                }
                MyTicketActivity.cancelBooking(mContext, data.getBi());
            }
        });

        dialog.show();

    }
    /**
     * Same confirmation as the full cancel, but confirming calls cancelBookingpartial. Seat is the
     * seat count taken from the partial-cancel counter, as a decimal string.
     */
    public static void buttonClickedpartial(final Activity mContext, final Data data, final String s, final String Seat) {


        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");

        TextView text = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView dialogButton = (PCTextView) dialog.findViewById(R.id.no);
        // if button is clicked, close the custom dialog
        text.setText(data.getCa_msg());
        dialogButton.setText("NO");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        PCTextView btOk = (PCTextView) dialog.findViewById(R.id.yes);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
               cancelBookingpartial(mContext, data.getBi(),Seat);
            }
        });
        dialog.show();

    }


    /**
     * Parses the showtime as "yyyy-MM-dd HH:mm:ss" in the US locale. If parsing fails or the show
     * has already started, nothing changes. Any show 120 minutes away or less requests directions;
     * both the 60 to 120 and the under-60 branches make the same call. Example: a show at 19:00
     * checked at 17:30 is 90 minutes away, so directions are fetched. Later shows fall to the
     * address prompt instead.
     */
    public static void trafficUpdate(final String showTimeFormood, final LatLng latLng, final LatLng movieLatLng, final Context mContext, RelativeLayout rlLeaveNow, PCTextView tvText, PCTextView tvTitle, RelativeLayout llPlace, RelativeLayout savedAddress, PCTextView savedAddressLine1, PCTextView defaultAddress, String address) {
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = form.parse(showTimeFormood);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null && date.getTime() > today.getTime()) {
            Long differenceMilliseconds = date.getTime() - today.getTime();
            long movieDay = differenceMilliseconds / (24 * 60 * 60 * 1000);
            long movieMinsFormat = TimeUnit.MILLISECONDS.toMinutes(differenceMilliseconds);
            if (movieMinsFormat <= 120 && movieMinsFormat >= 60) {
                getDirectionsUrl(latLng, movieLatLng, mContext, tvText, tvTitle, rlLeaveNow, llPlace, savedAddress, movieMinsFormat);

            } else if (movieMinsFormat < 60) {
                getDirectionsUrl(latLng, movieLatLng, mContext, tvText, tvTitle, rlLeaveNow, llPlace, savedAddress, movieMinsFormat);

            } else {
                // When a saved address exists, its row shows it. Otherwise the place row is shown.
                // In both cases the default line gets address.
                if (PCApplication.getPreference().getString("saved_address") != null && PCApplication.getPreference().getString("saved_address") != "") {
                    savedAddress.setVisibility(View.VISIBLE);
                    savedAddressLine1.setText(PCApplication.getPreference().getString("saved_address"));
                    defaultAddress.setText(address);
                } else {
                    llPlace.setVisibility(View.VISIBLE);
                    defaultAddress.setText(address);
                }


            }
        }
    }

    /**
     * Builds a Directions web service request and hands it to DownloadTask. The preference values
     * lat and lng are parsed with Double.valueOf, so they must hold numeric text whenever o has
     * non-zero coordinates.
     */
    public static void getDirectionsUrl(LatLng o, LatLng d, Context mContext, PCTextView tvText, PCTextView tvTitle, RelativeLayout rlLeaveNow, RelativeLayout llPlace, RelativeLayout savedAddres, long movieMinsFormat) {


        // Origin of route; a known origin is replaced by the saved location
        LatLng origin = o;
        if (o != null && o.latitude != 0 && o.longitude != 0) {
            origin = new LatLng(Double.valueOf(PCApplication.getPreference().getString("lat")), Double.valueOf(PCApplication.getPreference().getString("lng")));
        }
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + d.latitude + "," + d.longitude;

        // Sensor enabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = mContext.getResources().getString(R.string.direction_api) + output + "?" + parameters + "&key=" + mContext.getResources().getString(R.string.google_maps_key);

        // The request runs on the AsyncTask worker. The views passed in are updated in
        // onPostExecute on the main thread.
        DownloadTask downloadTask = new DownloadTask(tvText, tvTitle, rlLeaveNow, llPlace, savedAddres, movieMinsFormat);

        // Start downloading json data from Google Directions API
        downloadTask.execute(url);
    }

    /**
     * A method to download json data from url
     */
    @SuppressLint("LongLogTag")
    private static String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            e.toString();
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Carries the banner views and the minutes left before the show from getDirectionsUrl to the
     * response handler.
     */
    private static class DownloadTask extends AsyncTask<String, Void, String> {

        PCTextView messagePcTextView;
        PCTextView titlePcTextView;
        RelativeLayout relativeLayout;
        RelativeLayout savedRelativeLayout;
        RelativeLayout afterRelativeLayout;
        long movieMinutes;

        public DownloadTask(PCTextView tvText, PCTextView tvTitle, RelativeLayout rlLeaveNow, RelativeLayout llPlace, RelativeLayout savedAddres, long movieMinsFormat) {
            this.messagePcTextView = tvText;
            this.titlePcTextView = tvTitle;
            this.relativeLayout = rlLeaveNow;
            // The names are crossed: savedRelativeLayout holds the llPlace row and
            // afterRelativeLayout holds the saved-address row. Both are hidden when a banner is
            // shown.
            this.savedRelativeLayout = llPlace;
            this.afterRelativeLayout = savedAddres;
            this.movieMinutes = movieMinsFormat;
        }

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                e.toString();
            }
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        public void onPostExecute(String result) {
            JSONObject jsonObject=null;
            int totaldisatanceMinutes=0;
            super.onPostExecute(result);
            try {
                // Reads routes[0].legs[0].duration.value, in seconds, and converts it to whole
                // minutes with integer division: 1500 seconds becomes 25 minutes. A missing value
                // reads as 0 through optInt.
                jsonObject = new JSONObject(result);
                JSONArray routes = jsonObject.getJSONArray("routes");

                JSONObject route = routes.getJSONObject(0);

                JSONArray legs = route.getJSONArray("legs");

                JSONObject leg = legs.getJSONObject(0);

                JSONObject Duration = leg.getJSONObject("duration");
                totaldisatanceMinutes = Duration.optInt("value") / 60;
                // The first two branches cover every movieMinutes up to 120, and trafficUpdate
                // passes only values in that range. A trip of 120 minutes or more shows "Hurry
                // Up!" with the raw travel time, for example 130 minutes gives "It will take you
                // 130 minutes to reach."
                if(movieMinutes<=120  && totaldisatanceMinutes>=120) {
                    //hurry up
                    afterRelativeLayout.setVisibility(View.GONE);
                    savedRelativeLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    titlePcTextView.setText("Hurry Up!");
                    messagePcTextView.setText( "It will take you " + totaldisatanceMinutes + " minutes to reach.");
                }
                else if (movieMinutes<=120  && totaldisatanceMinutes<120) {
                    // leave now, with 20 minutes added to the travel time
                    afterRelativeLayout.setVisibility(View.GONE);
                    savedRelativeLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    // Example: a 25-minute route is reported as "It will take you 45 minutes to
                    // reach."
                    totaldisatanceMinutes=totaldisatanceMinutes+20;
                    titlePcTextView.setText("Leave Now!");
                    messagePcTextView.setText( "It will take you " + totaldisatanceMinutes + " minutes to reach.");
                }
                else if  (movieMinutes<=60  && totaldisatanceMinutes>=60){
                    //hurry up
                    afterRelativeLayout.setVisibility(View.GONE);
                    savedRelativeLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);                    titlePcTextView.setText("Hurry Up!");
                    messagePcTextView.setText("It will take you " + totaldisatanceMinutes + " minutes to reach.");
                }
                else if  (movieMinutes<=60  && totaldisatanceMinutes<60){
                    //leave now
                    afterRelativeLayout.setVisibility(View.GONE);

                    savedRelativeLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);                    titlePcTextView.setText("Leave Now!");
                    messagePcTextView.setText("It will take you " + totaldisatanceMinutes + " minutes to reach.");
                }
            } catch (Throwable t) {
                // malformed JSON: the layouts stay as they are
            }


        }


    }

    /**
     * Returns an unshown, focusable popup that fills the screen with custom_seat_toast; the caller
     * must show it. A tap anywhere on the content, or on the cross, dismisses it. The terms link
     * opens PrivacyActivity with isFrom 2 and then dismisses.
     */
    public static PopupWindow customToolTip(final Activity mContext) {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent1));

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.custom_seat_toast,
                null, false);
        PCTextView text = (PCTextView) inflatedView.findViewById(R.id.text);
        PCTextView cross = (PCTextView) inflatedView.findViewById(R.id.cross);
        PCTextView close = (PCTextView) inflatedView.findViewById(R.id.close);
        PCTextView terms = (PCTextView) inflatedView.findViewById(R.id.terms_text);
        // Applies an underline span to the "View Terms & Conditions" text through Util.
        Util.setSpanableUnderLine("View Terms & Conditions", mContext, terms);
        popupWindow.setFocusable(true);
        inflatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyActivity.class);
                intent.putExtra("isFrom", 2);
                mContext.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(inflatedView);
        return popupWindow;
    }

    /**
     * Appends the booking's seats to seatsText using the Flaticon.ttf icon font, loaded from
     * assets on each call. Seats with v "1" or "2" get an icon glyph from that font before the
     * name, a coloured span, and the accessibility message in messageText; other seats use a plain
     * dark span. The text already in the view decides the separator, so call it on an empty view.
     * Example: A1 plain then A2 with v "1" gives "A1", then ", " with the glyph and " A2". A plain
     * seat after that starts with a comma and no space.
     */
    public static void displaySeats(Data data, Context mContext, final PCTextView seatsText, PCTextView messageText) {


        seatsText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Flaticon.ttf"));
        for (int i = 0; i < data.getSeat().size(); i++) {
            if (data.getSeat().get(i).getV().equalsIgnoreCase("1")) {
                messageText.setText("This is a Wheelchair-friendly seat. You may be requested to move.");
                String seat = "";
                if (seatsText.getText().toString().equalsIgnoreCase("")) {
                    seat = "\uf101" + " " + data.getSeat().get(i).getN();
                } else {
                    seat = ", \uf101" + " " + data.getSeat().get(i).getN();
                }
                Spannable word = new SpannableString(seat);
                word.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")), 0, seat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                seatsText.append(word);
            } else if (data.getSeat().get(i).getV().equalsIgnoreCase("2")) {
                messageText.setText("This is a Wheelchair-friendly seat. You may be requested to move.");
                String seat = "";
                if (seatsText.getText().toString().equalsIgnoreCase("")) {
                    seat = "\uf102" + " " + data.getSeat().get(i).getN();
                } else {
                    seat = ", \uf102" + " " + data.getSeat().get(i).getN();
                }
                Spannable word = new SpannableString(seat);
                word.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")), 0, seat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                seatsText.append(word);
            } else {
                String seat = "";
                if (seatsText.getText().toString().equalsIgnoreCase("")) {
                    seat = data.getSeat().get(i).getN();
                } else {
                    seat = "," + data.getSeat().get(i).getN();
                }
                Spannable word = new SpannableString(seat);

                word.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, seat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                seatsText.append(word);
            }

        }
    }

    public static void addSeatLayout(FlexboxLayout llSeat, Context mContext, Data data) {

        // Clears earlier chips first, so calling this twice for one card never duplicates seats.
        llSeat.removeAllViews();

        for (int i = 0; i < data.getSeat().size(); i++) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.row_layout_seat, llSeat, false);
            PCTextView tvComma = (PCTextView) view.findViewById(R.id.tvComma);
            PCTextView icon = (PCTextView) view.findViewById(R.id.tvIcon);
            TextView seatTxt = (PCTextView) view.findViewById(R.id.tvSeat);
            // A v of "1" shows the wheelchair icon and "2" the companion icon; any other value
            // hides the icon. Seat names are trimmed. v must not be null.
            if (data.getSeat().get(i).getV().equalsIgnoreCase("1")) {
                icon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_wheelchair));
                seatTxt.setText(data.getSeat().get(i).getN().trim());
            } else if (data.getSeat().get(i).getV().equalsIgnoreCase("2")) {
                icon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_icon_companion));
                seatTxt.setText(data.getSeat().get(i).getN().trim());
            } else {
                icon.setVisibility(View.GONE);
                seatTxt.setText(data.getSeat().get(i).getN().trim());
            }

            // no separator before the first seat
            if(llSeat.getChildCount()==0){
                tvComma.setVisibility(View.GONE);
            }

            llSeat.addView(view);
        }

    }

    /**
     * Confirmation for cancelling the whole booking from the cancel options dialog. Confirming
     * calls this class's cancelBooking directly, with no voucher flag.
     */
    public static void buttonClicked(final Activity mContext, final Data data) {


        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");

        TextView text = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView dialogButton = (PCTextView) dialog.findViewById(R.id.no);
        // if button is clicked, close the custom dialog
        text.setText(data.getCa_msg());
        dialogButton.setText("NO");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        PCTextView btOk = (PCTextView) dialog.findViewById(R.id.yes);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                cancelBooking(mContext, data.getBi(), false);
            }
        });
        dialog.show();

    }

    /**
     * POSTs bookingid and userid, plus isVo "YES" for voucher cancellations, to the cancel
     * endpoint, with a progress dialog from DialogClass. When result is success it logs the
     * Firebase cancel event, refreshes the list and sends a refund analytics event. Other results
     * go to PCApiErrorHandler with the server's code and msg. A response that will not parse shows
     * the something_wrong dialog, and a network error only closes the progress dialog.
     */
    public static void cancelBooking(final Context mContext, final String bookingid, final boolean isVoucher) {
        final String url = PCApi.CANCEL_BOOKING;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(mContext, "", "Please Wait...");
        if (isVoucher) {
            params.put("isVo", "YES");
        }
        params.put("bookingid", bookingid);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(mContext, new VolleyInterface() {
            @Override
            public void requestStarted(int what) {

            }

            @Override
            public void requestCompleted(String response, int what) {

                try {
                    Gson gson = new Gson();

                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // response is malformed.
                    DialogClass.dismissDialog(dialog);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        Bundle firebaseBundle = new Bundle();
                        FirebaseEvent.hitEvent(mContext, FirebaseEvent.CANCEL_TICKET, firebaseBundle);

                        ((MyTicketActivity) mContext).onRefereshClick();
                        try {

                            JSONObject refundJsonObj = new JSONObject();
                            refundJsonObj.put("id", bookingid);
                            refundJsonObj.put("currency", "INR");
                            refundJsonObj.put("category", "TICKET");
                            // The refund price is output.ca_r with "Rs." removed through a regex,
                            // where the dot matches any character, and then trimmed: "Rs. 250.00"
                            // becomes "250.00". Any failure here skips only the analytics event.
                            refundJsonObj.put("price", jsonObject.getJSONObject("output").getString("ca_r").replaceAll("Rs.", "").trim());

                            GoogleAnalyitics.setGAFEventName((Activity) mContext, "", refundJsonObj, "refund");

                        } catch (Exception ex) {

                        }
                    } else {
                        PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.getString("msg"), (Activity) mContext, null, null,null,"");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new PCOkDialog((Activity) mContext,

                            mContext.getString(R.string.something_wrong),
                            mContext.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int what) {
                DialogClass.dismissDialog(dialog);
            }
        }, url, params, 1, "cancelBook", null);
    }

    /**
     * Same flow as cancelBooking, but it posts to the partial-cancel endpoint and sends
     * cancelSeats, the number of seats picked in OPenDialogCancel. context must be a
     * MyTicketActivity for the refresh after success.
     */
    public static void cancelBookingpartial(final Activity context, final String bookingid, String seat) {
        final String url = PCApi.Partical_CANCEL_BOOKING;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        params.put("bookingid", bookingid);
        params.put("cancelSeats", seat);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int what) {

            }

            @Override
            public void requestCompleted(String response, int what) {

                try {
                    Gson gson = new Gson();

                    DialogClass.dismissDialog(dialog);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        Bundle firebaseBundle = new Bundle();

                        FirebaseEvent.hitEvent(context, FirebaseEvent.CANCEL_TICKET, firebaseBundle);

                        ((MyTicketActivity) context).onRefereshClick();
                        try {

                            JSONObject refundJsonObj = new JSONObject();
                            refundJsonObj.put("id", bookingid);
                            refundJsonObj.put("currency", "INR");
                            refundJsonObj.put("category", "TICKET");
                            refundJsonObj.put("price", jsonObject.getJSONObject("output").getString("ca_r").replaceAll("Rs.", "").trim());

                            GoogleAnalyitics.setGAFEventName(context, "", refundJsonObj, "refund");

                        } catch (Exception ex) {

                        }
                    } else {
                        PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.getString("msg"), context, null, null,null,"");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new PCOkDialog(context,

                            context.getString(R.string.something_wrong),
                            context.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int what) {
                DialogClass.dismissDialog(dialog);
            }
        }, url, params, 1, "cancelBook", null);
    }

    /**
     * Confirmation for a show change. The cross button is relabelled "CHANGE SHOW" but only
     * dismisses. The close button dismisses and starts Reshedule_Check, and the terms text opens
     * TermsAndConditionActivity with an "infylink" extra.
     */
    public static void showATDialog(final Context mContext, String bookingid, final Data data) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout_show);
        dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        PCTextView tvViewTnc = (PCTextView) dialog.findViewById(R.id.tvViewTnc);
        PCTextView cross = (PCTextView) dialog.findViewById(R.id.cross);
        TextView message = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView close = (PCTextView) dialog.findViewById(R.id.close);

        cross.setText("CHANGE SHOW");
        tvViewTnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, TermsAndConditionActivity.class);
                intent.putExtra("infylink", "https://www.cinema.example/static/show-change-tnc.html");
                mContext.startActivity(intent);
            }
        });
        message.setText(mContext.getResources().getString(R.string.show_change_proceed));
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Reshedule_Check(mContext, bookingid, data);
            }
        });
        dialog.show();
    }


    /**
     * Asks the server whether the booking may be rescheduled by posting oldBookingid and userid.
     * On success the user moves on to choose a new show; other results go to PCApiErrorHandler.
     * The Activity casts need an Activity context.
     */
    public static void Reshedule_Check(final Context mContext, final String bookingid, final Data data) {
        final String url = PCApi.RESHEDULE_CHECK;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(mContext, "", "Please Wait...");
        params.put("oldBookingid", bookingid);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(mContext, new VolleyInterface() {
            @Override
            public void requestStarted(int what) {

            }

            @Override
            public void requestCompleted(String response, int what) {

                try {
                    DialogClass.dismissDialog(dialog);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        saveCityInSharePreferences(mContext, data);

                    } else {
                        PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.getString("msg"), (Activity) mContext, null, null,null,"");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new PCOkDialog((Activity) mContext,

                            mContext.getString(R.string.something_wrong),
                            mContext.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int what) {
                DialogClass.dismissDialog(dialog);
            }
        }, url, params, 1, "cancelBook", null);
    }

    /**
     * Before the movie screen opens, the booking's city name is stored as both selectedCityId and
     * selectedCityName, and locationChange is set. PCApplication.ShowChange gets a JSON object
     * with the booking id and the text "show change". The movie code fills both movieId and
     * masterMovieId, and seat_size is the seat count. A JSON failure is only logged, and the
     * screen still opens.
     */
    private static void saveCityInSharePreferences(Context mContext, final Data data) {

        SharePreference sharePreferences = new SharePreference(mContext);

        sharePreferences.putString("selectedCityId", data.getCityName());

        sharePreferences.putString("selectedCityName", data.getCityName());

        sharePreferences.putBoolean("locationChange", true);
        try {
            JSONObject object = new JSONObject();
            object.put("booking_id", data.getBi());
            object.put("text", "show change");
            PCApplication.ShowChange = object.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Intent i = new Intent(mContext, MoviesForYouActivity.class);
        i.putExtra("from", "cancelticket");
        i.putExtra("movieId", data.getMc());
        i.putExtra("masterMovieId", data.getMc());
        i.putExtra("movieName", data.getM());
        i.putExtra("language", "");
        i.putExtra("seat_size", data.getSeat().size());
        mContext.startActivity(i);
    }

    /**
     * Confirmation for a seat change, with the message centred. The cross button only dismisses,
     * and the close button dismisses and calls seatchange.
     */
    public static void showATDialog1(final Context mContext, String bookingid, final Data data) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout_show);
        dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        PCTextView tvViewTnc = (PCTextView) dialog.findViewById(R.id.tvViewTnc);
        final PCTextView cross = (PCTextView) dialog.findViewById(R.id.cross);
        final TextView message = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView close = (PCTextView) dialog.findViewById(R.id.close);

        tvViewTnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, TermsAndConditionActivity.class);
                intent.putExtra("infylink", "https://www.cinema.example/static/seat-change-tnc.html");
                mContext.startActivity(intent);
            }
        });
        message.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                seatchange(mContext, bookingid, data);
            }
        });
        dialog.show();
    }

    /**
     * Posts bookingid and userid to the seat-change session endpoint, and Gson maps the reply to
     * Seatchangepojo. When code equals PCConstants.SUCCESS_CODE, ShowChange records "seat change"
     * for the booking. Seat selection then opens on the single show in output.sh, with the current
     * trimmed seat names, provided sh is non-null. Other codes go to PCApiErrorHandler, and parse
     * failures show the something_wrong dialog.
     */
    public static void seatchange(final Context mContext, final String bookingid, final Data data) {
        final String url = PCApi.MSESSION_SEATCHANGE;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        final ProgressDialog dialog = DialogClass.getProgressDialog(mContext, "", "Please Wait...");
        params.put("bookingid", bookingid);
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(mContext, new VolleyInterface() {
            @Override
            public void requestStarted(int what) {

            }

            @Override
            public void requestCompleted(String response, int what) {

                try {
                    Gson gson = new Gson();
                    DialogClass.dismissDialog(dialog);
                    JSONObject jsonObject = new JSONObject(response);
                    Seatchangepojo pojo = gson.fromJson(response, Seatchangepojo.class);
                    if (pojo.getCode() == PCConstants.SUCCESS_CODE) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("booking_id", bookingid);
                            object.put("text", "seat change");
                            PCApplication.ShowChange = object.toString();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        ArrayList showsList = new ArrayList<>();
                        ArrayList<String> seatList = new ArrayList<>();
                        for (int i = 0; i < data.getSeat().size(); i++) {
                            seatList.add(data.getSeat().get(i).getN().trim());
                        }
                        showsList.add(pojo.getOutput().getSh());
                        System.out.println("showList=============" + showsList);
                        if (pojo.getOutput().getSh() != null) {
                            Intent intent = new Intent(mContext, PCSeatSelectionActivity.class);
                            intent.putExtra("currentShowIndex", 0);
                            intent.putExtra("cinemaID", pojo.getOutput().getCid());
                            intent.putExtra("cinemaName", pojo.getOutput().getCn());
                            intent.putExtra("mname", data.getM());
                            // putParcelableArrayListExtra expects Parcelable elements, so the type
                            // of output.sh must be Parcelable for this list to go through the
                            // Intent.
                            intent.putParcelableArrayListExtra("showList", showsList);
                            intent.putStringArrayListExtra("seatList", seatList);
                            intent.putExtra("paymentType", "theatre");
                            intent.putExtra("is_bundle", "false");
                            mContext.startActivity(intent);
                        }


                    } else {
                        PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.getString("msg"), (Activity) mContext, null, null,null,"");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new PCOkDialog((Activity) mContext,

                            mContext.getString(R.string.something_wrong),
                            mContext.getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {

                                }
                            }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int what) {

                DialogClass.dismissDialog(dialog);
            }
        }, url, params, 1, "seatchange", null);
    }

    /**
     * Full-screen dialog for choosing between cancelling the whole booking and cancelling some
     * seats; it cannot be dismissed with back or outside taps. It opens with the whole booking
     * selected and the counter at 0, with the stepper greyed out. size is the booking's seat count
     * and bounds the counter through check.
     */
    public static void OPenDialogCancel(final Activity mContext, int size, final String s, final Data data) {

        try {
            final Dialog dialogQR = new Dialog(mContext);
            dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogQR.setCancelable(false);
            dialogQR.setContentView(R.layout.partial_layout);
            dialogQR.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialogQR.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogQR.getWindow().setGravity(Gravity.CENTER);
            dialogQR.setTitle("");
            final RadioButton rbEntire_Booking = (RadioButton) dialogQR.findViewById(R.id.rbEntire_Booking);
            final RadioButton rbSelected = (RadioButton) dialogQR.findViewById(R.id.rbSelected);
            final PCTextView tvCounter_Adult = (PCTextView) dialogQR.findViewById(R.id.tvCounter_Adult);
            final View tvCancel = (PCTextView) dialogQR.findViewById(R.id.tvCancel);
            final PCTextView tvContinue = (PCTextView) dialogQR.findViewById(R.id.tvContinue);
            final PCTextView tvAdultText = (PCTextView) dialogQR.findViewById(R.id.tvAdultText);
            final PCTextView minusAdultRef = (PCTextView) dialogQR.findViewById(R.id.minus_Adult);
            final PCTextView plusAdultRef = (PCTextView) dialogQR.findViewById(R.id.plus_Adult);
            tvCounter_Adult.setText("0");
            tvAdultText.setTextColor(mContext.getResources().getColor(R.color.gray_));
            tvCounter_Adult.setTextColor(mContext.getResources().getColor(R.color.gray_));
            minusAdultRef.setBackground(mContext.getResources().getDrawable(R.drawable.ic_minus_grey));
            plusAdultRef.setBackground(mContext.getResources().getDrawable(R.drawable.ic_add_grey));
            rbEntire_Booking.setChecked(true);

            // Going back to the whole booking resets the counter to 0 and re-enables Continue, so
            // any count picked earlier is dropped.
            rbEntire_Booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    rbSelected.setChecked(false);
                    rbEntire_Booking.setChecked(true);
                    tvCounter_Adult.setText("0");
                    tvContinue.setEnabled(true);
                    tvContinue.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvAdultText.setTextColor(mContext.getResources().getColor(R.color.gray_));
                    tvCounter_Adult.setTextColor(mContext.getResources().getColor(R.color.gray_));
                    minusAdultRef.setBackground(mContext.getResources().getDrawable(R.drawable.ic_minus_grey));
                    plusAdultRef.setBackground(mContext.getResources().getDrawable(R.drawable.ic_add_grey));

                }
            });
            minusAdultRef.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The stepper changes the count only while the selected-seats option is
                    // checked. Continue is then enabled exactly when the new count is above 0.
                    if (rbSelected.isChecked()) {
                        int checking = check(tvCounter_Adult, size, true);
                        if (checking > 0) {
                            changecolor(tvContinue, true, mContext);
                        } else {
                            changecolor(tvContinue, false, mContext);
                        }
                    }

                }
            });
            plusAdultRef.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (rbSelected.isChecked()) {
                        int checking = check(tvCounter_Adult, size, false);
                        if (checking > 0) {
                            changecolor(tvContinue, true, mContext);
                        } else {
                            changecolor(tvContinue, false, mContext);
                        }
                    }

                }
            });

            // Choosing selected seats disables Continue and makes the stepper active. The counter
            // was already reset to 0, so at least one plus tap is needed.
            rbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    rbEntire_Booking.setChecked(false);
                    rbSelected.setChecked(true);
                    tvContinue.setEnabled(false);
                    tvContinue.setTextColor(mContext.getResources().getColor(R.color.gray_));
                    tvAdultText.setTextColor(mContext.getResources().getColor(R.color.black_color_data));
                    tvCounter_Adult.setTextColor(mContext.getResources().getColor(R.color.black_color_data));
                    minusAdultRef.setBackground(mContext.getResources().getDrawable(R.drawable.ic_minus));
                    plusAdultRef.setBackground(mContext.getResources().getDrawable(R.drawable.ic_add));

                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogQR.dismiss();
                }
            });

            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The counter text is set only by this dialog and check, so parseInt always
                    // reads a number. The whole booking goes to the two-argument buttonClicked,
                    // and a positive count goes to buttonClickedpartial. The options dialog closes
                    // only when one of these was started.
                    if (rbEntire_Booking.isChecked() || (rbSelected.isChecked() && (Integer.parseInt(tvCounter_Adult.getText().toString()) > 0))) {

                        if (rbEntire_Booking.isChecked()) {
                            buttonClicked(mContext, data);
                        } else {
                            if (Integer.parseInt(tvCounter_Adult.getText().toString()) > 0)
                                buttonClickedpartial(mContext, data, s, tvCounter_Adult.getText().toString());
                        }
                        dialogQR.dismiss();
                    }

                }
            });
            dialogQR.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continue is drawn white and enabled when b is true, and grey and disabled when it is false.
     */
    public static void changecolor(PCTextView tvContinue, boolean b, Activity mContext) {
        if (b) {
            tvContinue.setTextColor(mContext.getResources().getColor(R.color.white));
            tvContinue.setEnabled(true);
        } else {
            tvContinue.setTextColor(mContext.getResources().getColor(R.color.gray_));
            tvContinue.setEnabled(false);
        }
    }


    /**
     * Moves the counter by one and returns the resulting value. showtag true decrements and stops
     * at 0; false increments and stops at size minus 1. Example: with 4 seats the count goes 0, 1,
     * 2, 3 and stays at 3. With 1 seat it never leaves 0, so Continue stays disabled. The text
     * changes only when the count does.
     */
    public static int check(PCTextView tvCounter_Adult, int size, boolean showtag) {
        int available_count = Integer.parseInt(tvCounter_Adult.getText().toString());
        if (showtag) {
            if (available_count > 0) {
                available_count--;
                tvCounter_Adult.setText(available_count + "");
            }
        } else {
            if (available_count < size - 1) {
                available_count++;
                tvCounter_Adult.setText(available_count + "");
            }
        }
        return available_count;
    }

    /**
     * One poll of the food order status, posting bookid. A success reply's output is parsed into a
     * fresh Data object, and addVs redraws the tracker and schedules the next poll. A failed
     * request, unparseable reply or empty step list ends the chain silently.
     */
    public static void foodStatus(final Context context, final String bookingId, final int positon, final LinearLayout without_food_ll, final RelativeLayout orderstatus, final RelativeLayout food_movie_details_data, final PCTextView text_order_1, final PCTextView text_order_2, final PCTextView text_order_3, final PCTextView text_order_4, final View view_make, final View view_packed, final View view_ready, final ImageView image_make, final ImageView image_packed, final ImageView image_ready, final ImageView image_out_sub) {

        final String url = PCApi.FOODSTATUS;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("bookid", bookingId);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int what) {

            }

            @Override
            public void requestCompleted(String response, int what) {
                Data data;
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                        data = gson.fromJson(jsonObject.getString("output"), Data.class);

                        if (data.getVs() != null && data.getVs().size() > 0) {
                            addVs(context, positon, data, without_food_ll, orderstatus, food_movie_details_data, text_order_1, text_order_2, text_order_3, text_order_4, view_make, view_packed, view_ready, image_make, image_packed, image_ready, image_out_sub);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int what) {

            }
        }, url, params, 1, "FOODSTATUS", null);
    }

    /**
     * Redraws the tracker views captured by getTicket from freshly polled steps, with the same
     * slot mapping as getTicket: three steps use slots 1, 2 and 4, and otherwise four steps are
     * read. It schedules the next poll on a new Handler 30 seconds out, which runs only while
     * MyTicketActivity.food_click is 1 and this response's pf flag is true.
     */
    public static void addVs(final Context context, final int position, final Data data, final LinearLayout without_food_ll, final RelativeLayout orderstatus, final RelativeLayout food_movie_details_data, final PCTextView text_order_1, final PCTextView text_order_2, final PCTextView text_order_3, final PCTextView text_order_4, final View view_make, final View view_packed, final View view_ready, final ImageView image_make, final ImageView image_packed, final ImageView image_ready, final ImageView image_out_sub) {

        if (data.getVs().size() > 0) {
            without_food_ll.setVisibility(View.GONE);
            orderstatus.setVisibility(View.VISIBLE);
            food_movie_details_data.setVisibility(View.VISIBLE);
            // Poll the food order status again in 30 seconds
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (MyTicketActivity.food_click == 1 && data.getPf())
                            foodStatus(context, data.getBi(), position, without_food_ll, orderstatus, food_movie_details_data, text_order_1, text_order_2, text_order_3, text_order_4, view_make, view_packed, view_ready, image_make, image_packed, image_ready, image_out_sub);

                    } catch (Exception e) {
                    }
                }

            }, 30000);
            if (data.getVs().size() == 3) {

                text_order_3.setVisibility(View.GONE);
                image_ready.setVisibility(View.GONE);
                view_packed.setVisibility(View.GONE);
                if (data.getVs().get(0).getAc()) {
                    image_make.setBackgroundResource(R.drawable.check_bg);
                    image_make.setImageResource(R.drawable.checked);
                    text_order_1.setText(data.getVs().get(0).getTxt());
                } else {
                    image_make.setBackgroundResource(R.drawable.noval);
                    image_make.setImageResource(0);
                    text_order_1.setText(data.getVs().get(0).getTxt());
                }
                if (data.getVs().get(1).getAc()) {
                    image_packed.setBackgroundResource(R.drawable.check_bg);
                    image_packed.setImageResource(R.drawable.checked);
                    view_make.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_2.setText(data.getVs().get(1).getTxt());
                } else {
                    image_packed.setBackgroundResource(R.drawable.noval);
                    image_packed.setImageResource(0);
                    view_make.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_2.setText(data.getVs().get(1).getTxt());
                }
                if (data.getVs().get(2).getAc()) {
                    image_out_sub.setBackgroundResource(R.drawable.check_bg);
                    image_out_sub.setImageResource(R.drawable.checked);
                    view_ready.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_4.setText(data.getVs().get(2).getTxt());
                } else {
                    image_out_sub.setBackgroundResource(R.drawable.noval);
                    image_out_sub.setImageResource(0);
                    view_ready.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_4.setText(data.getVs().get(2).getTxt());
                }
            } else {
                if (data.getVs().get(0).getAc()) {
                    image_make.setBackgroundResource(R.drawable.check_bg);
                    image_make.setImageResource(R.drawable.checked);
                    text_order_1.setText(data.getVs().get(0).getTxt());
                } else {
                    image_make.setBackgroundResource(R.drawable.noval);
                    image_make.setImageResource(0);
                    text_order_1.setText(data.getVs().get(0).getTxt());
                }
                if (data.getVs().get(1).getAc()) {
                    image_packed.setBackgroundResource(R.drawable.check_bg);
                    image_packed.setImageResource(R.drawable.checked);
                    view_make.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_2.setText(data.getVs().get(1).getTxt());
                } else {
                    image_packed.setBackgroundResource(R.drawable.noval);
                    image_packed.setImageResource(0);
                    view_make.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_2.setText(data.getVs().get(1).getTxt());
                }
                if (data.getVs().get(2).getAc()) {
                    image_ready.setBackgroundResource(R.drawable.check_bg);
                    image_ready.setImageResource(R.drawable.checked);
                    view_packed.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_3.setText(data.getVs().get(2).getTxt());
                } else {
                    image_ready.setBackgroundResource(R.drawable.noval);
                    image_ready.setImageResource(0);
                    view_packed.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_3.setText(data.getVs().get(2).getTxt());
                }
                if (data.getVs().get(3).getAc()) {
                    image_out_sub.setBackgroundResource(R.drawable.check_bg);
                    image_out_sub.setImageResource(R.drawable.checked);
                    view_ready.setBackgroundColor(Color.parseColor("#76bf43"));
                    text_order_4.setText(data.getVs().get(3).getTxt());
                } else {
                    image_out_sub.setBackgroundResource(R.drawable.noval);
                    image_out_sub.setImageResource(0);
                    view_ready.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    text_order_4.setText(data.getVs().get(3).getTxt());
                }
            }
        }
    }

    /**
     * Treats each character of s as one ISO-8859-1 byte and decodes those bytes as UTF-8. This
     * recovers text that was read as Latin-1, for example "Ã©" becomes "é". Java requires both
     * charsets to be present, so the empty-string fallback does not occur in practice.
     */
    public static String convertUTF8ToString(String s) {
        try {
            return new String(s.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
