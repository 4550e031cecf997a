/*
 * Binds booking rows for the tickets screen into a list, turning each Data entry into an upcoming
 * ticket, a PREBOOK entry or a past booking or food order, chosen by its ticket type and its
 * is_only_fd flag. getView inflates my_ticket_layout only when there is no row to recycle, caches
 * the child views in a ViewHolder kept in the row tag, then resets and fills them. Many headings
 * and counts come from static fields of MyTicketActivity rather than from the row's own Data.
 * Upcoming rows are built by setFutureTicket through TicketContent, which receives this adapter as
 * its selection listener. Taps on rows pass a fresh PaymentIntentData to TicketView.makeTicket,
 * and the constructor starts a location lookup whose coordinates go into upcoming tickets.
 */
package com.brabera.ui.tickets.adapter;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.brabera.listener.MovieTicketSelectListener;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.prebooking.PCPreBookActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.theatres.dao.Theatre;
import com.brabera.ui.tickets.MyTicketActivity;
import com.brabera.ui.tickets.Previous_Bookings;
import com.brabera.ui.tickets.TicketContent;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.layouts.DynamicLayout;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.LocationChecker;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends ArrayAdapter but overrides getCount and getItem to read resultList directly; the same
 * list object is handed to the superclass, so changing that list and calling notifyDataSetChanged
 * is how the rows refresh.
 */
public class PCMyTicketAdapter extends ArrayAdapter<Data> implements MovieTicketSelectListener {


    /**
     * Static, so it is shared by every instance of this adapter and outlives any one of them;
     * onTicketSelected writes it, and -1 means no ticket is selected.
     */
    public static int selectedItem = -1;
    /**
     * Cast from the Context given to a constructor, so callers must pass a FragmentActivity or
     * construction fails with ClassCastException; it is used for inflation, intents, resources,
     * toasts and the clipboard.
     */
    FragmentActivity context;
    ArrayList<Data> resultList;
    /**
     * Optional button toggled by onTicketSelected and passed on to TicketContent; onTicketSelected
     * tolerates a null value.
     */
    PCTextView orderandSancksButton;
    ArrayList<Data> foodticketList;
    /**
     * Value handed to TicketContent.getTicket and recomputed on every setFutureTicket call: 1 only
     * for the row at position 0 whose bt is false, otherwise 0.
     */
    int trafic_show = 0;
    LocationChecker locationChecker;
    /**
     * Last coordinates delivered to onLocationUpdate; they stay 0.0 until a fix arrives, and
     * setFutureTicket passes whatever values are current when a row is bound.
     */
    double lat;
    double lon;
    /**
     * Read once when the adapter is created, so a later change to the stored loyalty status is not
     * seen until a new adapter is built; getView uses it to decide whether earned points may be
     * shown.
     */
    String ls = PCApplication.getPreference().getString("loyality_status");
    /**
     * Progress dialog of the getTheaterList request, replaced on each call and dismissed from its
     * callbacks.
     */
    private ProgressDialog dialog;
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    /**
     * Rebuilt inside each row tap handler before it goes to TicketView.makeTicket, so it only ever
     * holds the most recent tap's booking.
     */
    PaymentIntentData paymentIntentData;
    /**
     * True for food-order lists: the upcoming header strip rlupcoming may then appear, and the
     * previous-bookings link is suppressed.
     */
    boolean isFood = false;
    /**
     * isshowrec gates the recommended-movie card at position 0 and isshowpre gates the
     * previous-bookings link on the last row; the five-argument constructor leaves both true.
     */
    boolean isshowrec = true;
    boolean isshowpre = true;

    /**
     * Keeps references to the given lists, not copies, and starts the location lookup at once, so
     * a GPS fix may update lat and lon before or after the first rows are bound.
     */
    public PCMyTicketAdapter(Context context, ArrayList<Data> resultList, PCTextView orderandSancksButton, ArrayList<Data> foodticketList, boolean isfoodboolean) {
        super(context, R.layout.my_ticket_layout, resultList);
        this.context = (FragmentActivity) context;
        this.resultList = resultList;
        this.orderandSancksButton = orderandSancksButton;
        this.foodticketList = foodticketList;
        this.isFood = isfoodboolean;
        // The onLocationUpdate field is already assigned at this point because Java runs field
        // initializers before the rest of a constructor body.
        getLocation();

    }

    /**
     * Same as the five-argument form, but also lets the caller switch off the recommendation card
     * and the previous-bookings link.
     */
    public PCMyTicketAdapter(Context context, ArrayList<Data> resultList, PCTextView orderandSancksButton, ArrayList<Data> foodticketList, boolean isfoodboolean, boolean isshowrec, boolean isshowpre) {
        super(context, R.layout.my_ticket_layout, resultList);
        this.context = (FragmentActivity) context;
        this.resultList = resultList;
        this.orderandSancksButton = orderandSancksButton;
        this.foodticketList = foodticketList;
        this.isFood = isfoodboolean;
        this.isshowrec = isshowrec;
        this.isshowpre = isshowpre;
        getLocation();

    }


    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Data getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = view;
        ViewHolder viewHolder;
        final Data data;

        // A fresh row is inflated only when the list offers none to recycle; the findViewById
        // lookups below run once per inflated row and are then reused through the tag.
        if (rowView == null) {
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied against the list.
            rowView = context.getLayoutInflater().inflate(R.layout.my_ticket_layout, null);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.ivCancelimage = (ImageView) rowView.findViewById(R.id.ivCancelimage);
            viewHolder.futureTicketContainer = (LinearLayout) rowView.findViewById(R.id.futureTicketContainer);
            viewHolder.futureTicketLayout = (LinearLayout) rowView.findViewById(R.id.futureTicketLayout);
            viewHolder.pastTicketLayout = (LinearLayout) rowView.findViewById(R.id.pastTicketLayout);
            viewHolder.preTicketLayout = (LinearLayout) rowView.findViewById(R.id.preTicketLayout);
            viewHolder.pastTicketContainer = (LinearLayout) rowView.findViewById(R.id.pastTicketContainer);
            viewHolder.preTicketContainer = (LinearLayout) rowView.findViewById(R.id.preTicketContainer);
            viewHolder.tvRemaingTime = (PCTextView) rowView.findViewById(R.id.tvRemaingTime);
            viewHolder.tvPastTimeTitle = (PCTextView) rowView.findViewById(R.id.tvPastTimeTitle);
            viewHolder.tvPreTimeTitle = (PCTextView) rowView.findViewById(R.id.tvPreTimeTitle);
            viewHolder.tvPastMovieName = (PCTextView) rowView.findViewById(R.id.tvMovieName);
            viewHolder.tvBookedDate = (PCTextView) rowView.findViewById(R.id.tvBookedDate);
            viewHolder.tvAudiName = (PCTextView) rowView.findViewById(R.id.tvAudi);
            viewHolder.tvPastCinemaName = (PCTextView) rowView.findViewById(R.id.tvCinemaName);
            viewHolder.tvPrice = (PCTextView) rowView.findViewById(R.id.tvPrice);
            viewHolder.tvPastTimeTitle = (PCTextView) rowView.findViewById(R.id.tvPastTimeTitle);
            viewHolder.llBookingId = (LinearLayout) rowView.findViewById(R.id.llBookingId);
            viewHolder.addLOcationView = (CardView) rowView.findViewById(R.id.add_location_btn_card);
            viewHolder.changeLocation = (PCTextView) rowView.findViewById(R.id.change_location_txt);
            viewHolder.recommendedLayout = (View) rowView.findViewById(R.id.recomended_layout);

            viewHolder.tvUpcomingTimeTitle = (PCTextView) rowView.findViewById(R.id.tvupcomingTimeTitle);
            viewHolder.privilegePontsPcTextView = (PCTextView) rowView.findViewById(R.id.privilege_points);
            viewHolder.tvMovieNamePcTextView = (PCTextView) rowView.findViewById(R.id.tvMovieName_past);
            viewHolder.tvMovieNamePcTextView1 = (PCTextView) rowView.findViewById(R.id.tvMovieName_past1);
            viewHolder.tvMovieCinemaPcTextView = (PCTextView) rowView.findViewById(R.id.tvMoviecinema_past);
            viewHolder.tvMovieCinemaPcTextView1 = (PCTextView) rowView.findViewById(R.id.tvMoviecinema_past1);
            viewHolder.tvMovieDatePcTextView1 = (PCTextView) rowView.findViewById(R.id.tvMoviedate_past1);

            viewHolder.tvMovieDatePcTextView = (PCTextView) rowView.findViewById(R.id.tvMoviedate_past);
            viewHolder.ivMovieImageView = (SelectableRoundedImageView) rowView.findViewById(R.id.ivMovieImage_past);
            viewHolder.ivMovieImageView1 = (SelectableRoundedImageView) rowView.findViewById(R.id.ivMovieImage_past1);
            viewHolder.foodCinemaNamePcTextView = (PCTextView) rowView.findViewById(R.id.tvMoviecinema_past_food);
            viewHolder.foodCinemaNamePcTextView1 = (PCTextView) rowView.findViewById(R.id.tvMoviecinema_past_food1);
            viewHolder.tvPartnerView = (PCTextView) rowView.findViewById(R.id.tvPartnerView);
            viewHolder.cutImageView = (ImageView) rowView.findViewById(R.id.cut_background);

            viewHolder.totalUpcomingCountPcTextView = (PCTextView) rowView.findViewById(R.id.total_upcoming);
            viewHolder.totalPastPcTextView = (PCTextView) rowView.findViewById(R.id.total_past_booking);
            viewHolder.totalPrePcTextView = (PCTextView) rowView.findViewById(R.id.total_pre_booking);
            viewHolder.privilegeRelativeLayout = (RelativeLayout) rowView.findViewById(R.id.privilege_relative_ll);

            viewHolder.rmMovieName = (PCTextView) rowView.findViewById(R.id.tvMovie);
            viewHolder.rmCensorLang = (PCTextView) rowView.findViewById(R.id.tvCensorLang);
            viewHolder.rmGenre = (PCTextView) rowView.findViewById(R.id.tvGenre);
            viewHolder.tvRecomm = (PCTextView) rowView.findViewById(R.id.tvRecomm);
            viewHolder.ivRecommImageView = (ImageView) rowView.findViewById(R.id.ivRecomm);
            viewHolder.iconDiscount = (ImageView) rowView.findViewById(R.id.icon_discount);
            viewHolder.iconImageView = (ImageView) rowView.findViewById(R.id.icon_img);

            // ivRecomm and tvBook are looked up inside the recommended layout, while
            // ivRecommImageView above looks up the same id from the whole row.
            viewHolder.ivRecomm = (ImageView) viewHolder.recommendedLayout.findViewById(R.id.ivRecomm);
            viewHolder.tvBook = (PCTextView) viewHolder.recommendedLayout.findViewById(R.id.tvBook);
            viewHolder.cut_background_discount = (ImageView) rowView.findViewById(R.id.cut_background_discount);
            viewHolder.relative_ll_discount = (RelativeLayout) rowView.findViewById(R.id.relative_ll_discount);
            viewHolder.discount_points = (PCTextView) rowView.findViewById(R.id.discount_points);
            viewHolder.cut_background_cvpv = (ImageView) rowView.findViewById(R.id.cut_background_cvpv);
            viewHolder.llCvpvMain = (LinearLayout) rowView.findViewById(R.id.llCvpvMain);
            viewHolder.cvpv_message = (PCTextView) rowView.findViewById(R.id.cvpv_message);
            viewHolder.llAddCvpVoucher = (LinearLayout) rowView.findViewById(R.id.llAddCvpVoucher);
            viewHolder.llPreviousFood = (LinearLayout) rowView.findViewById(R.id.llPreviousFood);
            viewHolder.llPreviousTicket = (LinearLayout) rowView.findViewById(R.id.llPreviousTicket);
            viewHolder.rlupcoming = (RelativeLayout) rowView.findViewById(R.id.rlupcoming);

            // Attached once per inflated row because it uses nothing row-specific. At tap time it
            // reads the static response and opens PCPreBookActivity when the recommended movie's
            // mty is PM, ignoring case, and PCShowSelectionActivity otherwise. The show-selection
            // intent sends the same id as both movieId and masterMovieId.
            viewHolder.tvBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MyTicketActivity.myticketResponse.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                        Intent intent = new Intent(context, PCPreBookActivity.class);
                        intent.putExtra("movieId", MyTicketActivity.myticketResponse.getData().getDatum().getMcc());
                        intent.putExtra("movieName", MyTicketActivity.myticketResponse.getData().getDatum().getName());
                        intent.putExtra("language", MyTicketActivity.myticketResponse.getData().getDatum().getLanguage());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PCShowSelectionActivity.class);
                        intent.putExtra("movieId", MyTicketActivity.myticketResponse.getData().getDatum().getId());
                        intent.putExtra("masterMovieId", MyTicketActivity.myticketResponse.getData().getDatum().getId());
                        intent.putExtra("language", MyTicketActivity.myticketResponse.getData().getDatum().getLanguage());
                        intent.putExtra("movieName", MyTicketActivity.myticketResponse.getData().getDatum().getName());
                        context.startActivity(intent);
                    }
                }
            });

            // Storing the holder in the tag is what lets the else branch below skip every lookup
            // when a row is recycled.
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // Everything up to the booking ids sits in one try block, so a null field in a Data entry
        // stops binding partway but does not crash the list.
        try {
            final int pos = position;


            // Taken from resultList at the same index that getCount counts.
            data = resultList.get(position);


            // Reattached on each bind, although it reads only the static response; the PM check
            // sets isComingSoon for the details screen, and MTY is passed along unchanged.
            viewHolder.ivRecomm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PCMovieDetailsActivity.class);
                    intent.putExtra("movieId", MyTicketActivity.myticketResponse.getData().getDatum().getId());
                    intent.putExtra("movieName", MyTicketActivity.myticketResponse.getData().getDatum().getName());
                    intent.putExtra("masterMovieId", MyTicketActivity.myticketResponse.getData().getDatum().getId());
                    intent.putExtra("language", MyTicketActivity.myticketResponse.getData().getDatum().getLanguage());
                    intent.putExtra("isMovieDetail", true);
                    if (MyTicketActivity.myticketResponse.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                        intent.putExtra("isComingSoon", true);
                    } else {
                        intent.putExtra("isComingSoon", false);
                    }


                    intent.putExtra("MTY", MyTicketActivity.myticketResponse.getData().getDatum().getMty());
                    context.startActivity(intent);
                }
            });

            // Tap handlers are reattached on every bind because they capture this row's data;
            // otherwise a recycled row would open the previous position's booking.
            viewHolder.futureTicketContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentIntentData = new PaymentIntentData();
                    paymentIntentData.setBookingID(data.getBi());
                    paymentIntentData.setPaymentType("Booking");
                    paymentIntentData.setPastbooking(false);


                    // is_only_fd is compared with the exact string true. Food-only orders get the
                    // FNB marker, the name current_food and a FOOD_DETAILS analytics event with an
                    // empty bundle before the ticket opens as food.
                    if (data.getIs_only_fd().equals("true")) {
                        paymentIntentData.setName("current_food");
                        paymentIntentData.setFnb(PCConstants.FNB);
                        TicketView.makeTicket(paymentIntentData, context, "food");
                        Bundle params = new Bundle();
                        FirebaseEvent.hitEvent(context,FirebaseEvent.FOOD_DETAILS,params);
                    } else {
                        TicketView.makeTicket(paymentIntentData, context, "BOOKING");
                    }
                }
            });

            // Same flow as the upcoming tap but flagged as a past booking; the food branch here
            // sets no name and logs its event before opening the ticket.
            viewHolder.pastTicketContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentIntentData = new PaymentIntentData();
                    paymentIntentData.setBookingID(data.getBi());
                    paymentIntentData.setPaymentType("Booking");
                    paymentIntentData.setPastbooking(true);

                    if (data.getIs_only_fd().equals("true")) {
                        paymentIntentData.setFnb(PCConstants.FNB);
                        Bundle params = new Bundle();
                        FirebaseEvent.hitEvent(context,FirebaseEvent.FOOD_DETAILS,params);
                        TicketView.makeTicket(paymentIntentData, context, "food");
                    } else {
                        TicketView.makeTicket(paymentIntentData, context, "BOOKING");

                    }
                }
            });

            // PREBOOK rows always open with payment type PREBOOK and are never flagged as past,
            // whatever is_only_fd holds.
            viewHolder.preTicketContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentIntentData = new PaymentIntentData();
                    paymentIntentData.setBookingID(data.getBi());
                    paymentIntentData.setPaymentType("PREBOOK");
                    paymentIntentData.setPastbooking(false);
                    TicketView.makeTicket(paymentIntentData, context, "PREBOOK");

                }
            });


            // Header stage: any value other than the exact string false takes the food path and
            // hides the recommendation card, and only the value true then fills the food header.
            if (!data.getIs_only_fd().equals("false")) {
                viewHolder.recommendedLayout.setVisibility(View.GONE);
                if (data.getIs_only_fd().equals("true")) {
                    // Only the first row carries the section header. For example, a
                    // currentFoodTotal of 3 shows the count 3 with the title Orders, a total of 1
                    // shows Order, and 0 hides both.
                    if (position == 0) {
                        if (MyTicketActivity.currentFoodTotal == 0) {
                            viewHolder.totalUpcomingCountPcTextView.setVisibility(View.GONE);
                            viewHolder.tvUpcomingTimeTitle.setVisibility(View.GONE);
                        } else {
                            viewHolder.totalUpcomingCountPcTextView.setVisibility(View.VISIBLE);
                            viewHolder.totalUpcomingCountPcTextView.setText("" + MyTicketActivity.currentFoodTotal);
                            viewHolder.tvUpcomingTimeTitle.setVisibility(View.VISIBLE);
                        }
                        if (MyTicketActivity.currentFoodTotal == 1) {
                            viewHolder.tvUpcomingTimeTitle.setText("Order");
                        } else {
                            viewHolder.tvUpcomingTimeTitle.setText("Orders");
                        }
                        viewHolder.futureTicketContainer.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.totalUpcomingCountPcTextView.setVisibility(View.GONE);
                        viewHolder.tvUpcomingTimeTitle.setVisibility(View.GONE);
                    }
                    // The past-orders title is set on every food-only row and uses the singular
                    // form when pastFoodTotal is 0 or 1.
                    viewHolder.tvPastTimeTitle.setVisibility(View.VISIBLE);
                    if (MyTicketActivity.pastFoodTotal <= 1) {
                        viewHolder.tvPastTimeTitle.setText("Previous Order");
                    } else {
                        viewHolder.tvPastTimeTitle.setText("Previous Orders");
                    }
                }
            } else {
                // For ticket lists the first row shows currentTicketTotal. The count is made
                // visible again just below whatever the total, so a zero total only means its text
                // is not refreshed here.
                if (position == 0) {
                    if (MyTicketActivity.currentTicketTotal == 0) {
                        viewHolder.totalUpcomingCountPcTextView.setVisibility(View.GONE);
                    } else {
                        viewHolder.totalUpcomingCountPcTextView.setVisibility(View.VISIBLE);
                        viewHolder.totalUpcomingCountPcTextView.setText("" + MyTicketActivity.currentTicketTotal);
                    }
                    viewHolder.tvUpcomingTimeTitle.setVisibility(View.VISIBLE);
                    viewHolder.totalUpcomingCountPcTextView.setVisibility(View.VISIBLE);

                    // The recommendation card takes the place of the upcoming ticket when the
                    // response's C list exists but is empty and isshowrec is true; a null C list
                    // skips the card.
                    if (MyTicketActivity.myticketResponse.getData().getC() != null && MyTicketActivity.myticketResponse.getData().getC().size() == 0 && isshowrec) {


                        viewHolder.recommendedLayout.setVisibility(View.VISIBLE);

                        // PM movies get the PREBOOK label, matching the tvBook tap that opens
                        // PCPreBookActivity for them.
                        if (MyTicketActivity.myticketResponse.getData().getDatum().getMty().equalsIgnoreCase("PM")) {
                            viewHolder.tvBook.setText("PREBOOK");
                        } else {
                            viewHolder.tvBook.setText("BOOK");
                        }

                        // Hides the upcoming container and count and blanks the title, so the card
                        // stands alone where the ticket section would be.
                        viewHolder.futureTicketContainer.setVisibility(View.GONE);
                        viewHolder.tvUpcomingTimeTitle.setText("");
                        viewHolder.totalUpcomingCountPcTextView.setVisibility(View.GONE);
                        if (MyTicketActivity.myticketResponse.getData().getDatum() != null) {
                            viewHolder.rmMovieName.setText(MyTicketActivity.myticketResponse.getData().getDatum().getName());

                            // Joins the genres with a bullet between them and none after the last,
                            // so Action, Drama and Comedy become Action • Drama • Comedy; an empty
                            // list leaves the text empty.
                            String generes = "";
                            for (int i = 0; i < MyTicketActivity.myticketResponse.getData().getDatum().getGrs().size(); i++) {

                                if (i == MyTicketActivity.myticketResponse.getData().getDatum().getGrs().size() - 1)
                                    generes = generes + MyTicketActivity.myticketResponse.getData().getDatum().getGrs().get(i);
                                else
                                    generes = generes + MyTicketActivity.myticketResponse.getData().getDatum().getGrs().get(i) + " • ";

                            }

                            viewHolder.rmGenre.setText(generes);

                            // Falls back to TRENDING when rtt is null or empty.
                            if (!TextUtils.isEmpty(MyTicketActivity.myticketResponse.getData().getDatum().getRtt())) {
                                viewHolder.tvRecomm.setText(MyTicketActivity.myticketResponse.getData().getDatum().getRtt());
                            } else {
                                viewHolder.tvRecomm.setText("TRENDING");
                            }


                            // ItemDraw.AddCensor fills the censor and language line from the same
                            // recommended movie.
                            ItemDraw.AddCensor(MyTicketActivity.myticketResponse.getData().getDatum(), viewHolder.rmCensorLang, context);

                            ImageLoader.getInstance().displayImage(MyTicketActivity.myticketResponse.getData().getDatum().getMih(), viewHolder.ivRecommImageView, PCApplication.landingRectangleImageOption);


                        }

                    } else {
                        // Otherwise the first row keeps the upcoming ticket visible and words the
                        // title by count: Your Booking for exactly one, Your Bookings for any
                        // other total.
                        viewHolder.futureTicketContainer.setVisibility(View.VISIBLE);
                        if (MyTicketActivity.currentTicketTotal == 1) {
                            viewHolder.tvUpcomingTimeTitle.setText("Your Booking");
                        } else {
                            viewHolder.tvUpcomingTimeTitle.setText("Your Bookings");
                        }
                    }


                } else {
                    // Rows after the first never repeat the header or the card.
                    viewHolder.tvUpcomingTimeTitle.setVisibility(View.GONE);
                    viewHolder.recommendedLayout.setVisibility(View.GONE);
                    viewHolder.totalUpcomingCountPcTextView.setVisibility(View.GONE);
                }
            }


            // Body stage: the type string furtureticket, spelled as the data spells it, selects
            // the upcoming layout and prebookticket selects PREBOOK; anything else, null included,
            // falls through to the past layout.
            if (data.getTicketType() != null && data.getTicketType().equals("furtureticket")) {

                viewHolder.futureTicketLayout.setVisibility(View.VISIBLE);
                viewHolder.futureTicketContainer.setVisibility(View.VISIBLE);
                viewHolder.pastTicketLayout.setVisibility(View.GONE);
                viewHolder.preTicketLayout.setVisibility(View.GONE);


                // The remaining time from ct is shown only for ticket bookings; food-only upcoming
                // orders hide it.
                if (data.getIs_only_fd().equals("false")) {


                    viewHolder.tvRemaingTime.setText(data.getCt());
                    viewHolder.tvRemaingTime.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.tvRemaingTime.setVisibility(View.GONE);
                }
                // The upcoming ticket body is rebuilt on every bind by setFutureTicket, which
                // clears the container first.
                setFutureTicket(pos, viewHolder.futureTicketContainer, data, context);


            } else if (data.getTicketType() != null && data.getTicketType().equals("prebookticket")) {

                // PREBOOK rows never show points, discounts or their cut-out backgrounds, so these
                // are hidden up front whatever the recycled row displayed.
                viewHolder.privilegeRelativeLayout.setVisibility(View.GONE);
                viewHolder.relative_ll_discount.setVisibility(View.GONE);
                viewHolder.cutImageView.setVisibility(View.GONE);
                viewHolder.cut_background_discount.setVisibility(View.GONE);


                // An empty Pb list in the shared response turns this row into a placeholder titled
                // No PREBOOK Booking, with no container or count; a null Pb list takes the normal
                // path below.
                if (MyTicketActivity.myticketResponse.getData().getPb() != null && MyTicketActivity.myticketResponse.getData().getPb().size() == 0) {
                    viewHolder.preTicketContainer.setVisibility(View.GONE);
                    viewHolder.tvPreTimeTitle.setText("No PREBOOK Booking");
                    viewHolder.totalPrePcTextView.setVisibility(View.GONE);
                    viewHolder.futureTicketLayout.setVisibility(View.GONE);
                    viewHolder.futureTicketContainer.setVisibility(View.GONE);
                    viewHolder.pastTicketLayout.setVisibility(View.GONE);
                    viewHolder.preTicketLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.futureTicketLayout.setVisibility(View.GONE);
                    viewHolder.futureTicketContainer.setVisibility(View.GONE);
                    viewHolder.pastTicketLayout.setVisibility(View.GONE);
                    viewHolder.preTicketLayout.setVisibility(View.VISIBLE);

                    // Only rows flagged as title-visible show the section title and count; the
                    // other rows force their container visible instead.
                    if (data.getIsTitleVisible() == true) {
                        viewHolder.tvPreTimeTitle.setVisibility(View.VISIBLE);
                        viewHolder.totalPrePcTextView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.preTicketContainer.setVisibility(View.VISIBLE);
                        viewHolder.tvPreTimeTitle.setVisibility(View.GONE);
                        viewHolder.totalPrePcTextView.setVisibility(View.GONE);
                    }


                    // When is_only_fd holds anything other than false, nothing more is bound in
                    // the PREBOOK body.
                    if (data.getIs_only_fd().equals("false")) {
                        viewHolder.foodCinemaNamePcTextView.setVisibility(View.GONE);


                        viewHolder.tvPastMovieName.setText(data.getM());
                        viewHolder.tvPastCinemaName.setVisibility(View.VISIBLE);
                        // C holds parts separated by #, and the two views use different
                        // separators, so A#B shows as A• B here and as A • B two lines below.
                        viewHolder.tvPastCinemaName.setText(data.getC().replaceAll("#", "• "));

                        viewHolder.tvMovieNamePcTextView.setText(data.getM());

                        viewHolder.tvMovieCinemaPcTextView.setText(data.getC().replaceAll("#", " • "));

                        // Both branches build the same text, so only Md matters. With a non-null
                        // Md the date line is Md with each # turned into a bullet, then a newline,
                        // then T; a null T is appended as the word null by string concatenation.
                        if (data.getT() != null && !data.getT().equals(null)) {
                            if (data.getMd() != null && data.getMd() != "") {
                                viewHolder.tvMovieDatePcTextView.setText(data.getMd().replaceAll("#", " • ") + "\n" + data.getT());
                            }
                        } else {
                            if (data.getMd() != null && data.getMd() != "") {
                                viewHolder.tvMovieDatePcTextView.setText(data.getMd().replaceAll("#", " • ") + "\n" + data.getT());
                            }
                        }

                        // The title and count come from the static preBookTotal, with the singular
                        // form for 0 or 1.
                        if (MyTicketActivity.preBookTotal <= 1) {
                            viewHolder.tvPreTimeTitle.setText("PREBOOK Booking");
                        } else {
                            viewHolder.tvPreTimeTitle.setText("PREBOOK Bookings");
                        }

                        viewHolder.totalPrePcTextView.setText("" + MyTicketActivity.preBookTotal);

                        // The poster goes into ivMovieImageView1 and im into ivMovieImageView;
                        // both use the square display options.
                        ImageLoader.getInstance().displayImage(data.getMoviePoster(), viewHolder.ivMovieImageView1, PCApplication.landingSquareImageOption);
                        ImageLoader.getInstance().displayImage(data.getIm(), viewHolder.ivMovieImageView, PCApplication.landingSquareImageOption);
                    }


                }


            } else {

                // Points appear only when the stored loyalty status is non-empty and this booking
                // has a non-empty pe, giving for example You have earned 40 points.
                if (!ls.equalsIgnoreCase("") && ls != null) {
                    if (data.getPe() != null && !data.getPe().equalsIgnoreCase("")) {
                        viewHolder.privilegeRelativeLayout.setVisibility(View.VISIBLE);
                        viewHolder.privilegePontsPcTextView.setText("You have earned " + data.getPe() + " points");
                        viewHolder.cutImageView.setVisibility(View.VISIBLE);
                        viewHolder.iconDiscount.setVisibility(View.GONE);
                        viewHolder.iconImageView.setVisibility(View.VISIBLE);


                    } else {
                        viewHolder.privilegeRelativeLayout.setVisibility(View.GONE);
                        viewHolder.cutImageView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.privilegeRelativeLayout.setVisibility(View.GONE);
                    viewHolder.cutImageView.setVisibility(View.GONE);
                }


                // The running discount total lives in the tag of a recycled view, so it is cleared
                // before summing; otherwise a reused row would add onto the previous position's
                // total.
                viewHolder.discount_points.setTag(null);
                viewHolder.cut_background_discount.setVisibility(View.GONE);
                viewHolder.relative_ll_discount.setVisibility(View.GONE);
                viewHolder.iconDiscount.setVisibility(View.GONE);
                // Walks the F entries and, inside each one, its It items; every match adds into
                // the same tag total, and the text always shows the latest value.
                if (data.getF().size() > 0) {
                    viewHolder.discount_points.setTag(null);
                    DecimalFormat df2 = new DecimalFormat("#.##");

                    for (int i = 0; i < data.getF().size(); i++) {
                        // This test is a case-sensitive substring match, so any name containing
                        // "Discount" lands here. This branch adds to the running total in the
                        // tag. With no total yet, it shows this entry's V exactly as the server
                        // sent it.
                        if (data.getF().get(i).getN().contains("Discount")) {
                            viewHolder.cut_background_discount.setVisibility(View.VISIBLE);
                            viewHolder.relative_ll_discount.setVisibility(View.VISIBLE);
                            viewHolder.iconDiscount.setVisibility(View.VISIBLE);
                            viewHolder.discount_points.setTextColor(context.getResources().getColor(R.color.white));

                            // Trace with two matching entries whose V values are 50 and 20.5: the
                            // first finds no tag, keeps discount at 0, shows 50 exactly as sent
                            // and stores 50 in the tag. The second reads 50, adds 20.5 and shows
                            // 70.5 through the #.## format. A V that is not a number makes
                            // Double.valueOf throw, and in this branch that reaches getView's
                            // outer catch.
                            Double discount = 00.0;
                            if (viewHolder.discount_points.getTag() != null) {
                                discount = Double.valueOf(viewHolder.discount_points.getTag().toString()) + Double.valueOf(data.getF().get(i).getV());
                            }

                            // If a sum comes to zero or less, the else branch replaces the tag
                            // with this entry's own V instead of keeping the sum.
                            if (discount > 0.0) {
                                viewHolder.discount_points.setTag("" + discount);
                                viewHolder.discount_points.setText("You just saved \u20B9" + df2.format(discount) + " on this order!");
                            } else {
                                viewHolder.discount_points.setTag(data.getF().get(i).getV());
                                viewHolder.discount_points.setText("You just saved \u20B9" + data.getF().get(i).getV() + " on this order!");
                            }

                        } else if (data.getF().get(i).getN().equalsIgnoreCase("Discount_FnB")) {

                            try {
                                viewHolder.cut_background_discount.setVisibility(View.VISIBLE);
                                viewHolder.relative_ll_discount.setVisibility(View.VISIBLE);
                                viewHolder.iconDiscount.setVisibility(View.VISIBLE);
                                viewHolder.discount_points.setTextColor(context.getResources().getColor(R.color.white));

                                Double discount = 00.0;

                                if (viewHolder.discount_points.getTag() != null) {
                                    discount = Double.valueOf(viewHolder.discount_points.getTag().toString()) + Double.valueOf(data.getF().get(i).getV());
                                }

                                if (discount > 0.0) {
                                    viewHolder.discount_points.setTag("" + discount);
                                    viewHolder.discount_points.setText("You just saved \u20B9" + df2.format(discount) + " on this order!");
                                } else {
                                    viewHolder.discount_points.setTag(data.getF().get(i).getV());
                                    viewHolder.discount_points.setText("You just saved \u20B9" + data.getF().get(i).getV() + " on this order!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Nested items named Discount_FnB or Ticket Discount, ignoring case, add
                        // into the same total. For example, a top-level Discount of 30 followed by
                        // an item Ticket Discount of 15 first shows 30 and then 45.
                        for (int j = 0; j < data.getF().get(i).getIt().size(); j++) {


                            if (data.getF().get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {
                                try {
                                    viewHolder.cut_background_discount.setVisibility(View.VISIBLE);
                                    viewHolder.relative_ll_discount.setVisibility(View.VISIBLE);
                                    viewHolder.iconDiscount.setVisibility(View.VISIBLE);
                                    viewHolder.discount_points.setTextColor(context.getResources().getColor(R.color.white));

                                    Double discount = 00.0;

                                    if (viewHolder.discount_points.getTag() != null) {
                                        discount = Double.valueOf(viewHolder.discount_points.getTag().toString()) + Double.valueOf(data.getF().get(i).getIt().get(j).getV());
                                    }

                                    if (discount > 0.0) {
                                        viewHolder.discount_points.setTag("" + discount);
                                        viewHolder.discount_points.setText("You just saved \u20B9" + df2.format(discount) + " on this order!");
                                    } else {
                                        viewHolder.discount_points.setTag(data.getF().get(i).getIt().get(j).getV());
                                        viewHolder.discount_points.setText("You just saved \u20B9" + data.getF().get(i).getIt().get(j).getV() + " on this order!");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (data.getF().get(i).getIt().get(j).getN().equalsIgnoreCase("Ticket Discount")) {
                                try {
                                    viewHolder.cut_background_discount.setVisibility(View.VISIBLE);
                                    viewHolder.relative_ll_discount.setVisibility(View.VISIBLE);
                                    viewHolder.iconDiscount.setVisibility(View.VISIBLE);
                                    viewHolder.discount_points.setTextColor(context.getResources().getColor(R.color.white));

                                    Double discount = 00.0;

                                    if (viewHolder.discount_points.getTag() != null) {
                                        discount = Double.valueOf(viewHolder.discount_points.getTag().toString()) + Double.valueOf(data.getF().get(i).getIt().get(j).getV());
                                    }

                                    if (discount > 0.0) {
                                        viewHolder.discount_points.setTag("" + discount);
                                        viewHolder.discount_points.setText("You just saved \u20B9" + df2.format(discount) + " on this order!");
                                    } else {
                                        viewHolder.discount_points.setTag(data.getF().get(i).getIt().get(j).getV());
                                        viewHolder.discount_points.setText("You just saved \u20B9" + data.getF().get(i).getIt().get(j).getV() + " on this order!");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }

                } else {
                    viewHolder.cut_background_discount.setVisibility(View.GONE);
                    viewHolder.relative_ll_discount.setVisibility(View.GONE);
                    viewHolder.iconDiscount.setVisibility(View.GONE);
                }


                // Past layout: the upcoming container is hidden and pastTicketLayout shown, while
                // futureTicketLayout is left as it is.
                viewHolder.futureTicketContainer.setVisibility(View.GONE);
                viewHolder.pastTicketLayout.setVisibility(View.VISIBLE);
                viewHolder.preTicketLayout.setVisibility(View.GONE);


                // The partner label appears for a non-empty sto that differs, ignoring case, from
                // the one literal excluded here; a null or empty sto hides it.
                if (data.getSto() != null && !data.getSto().equalsIgnoreCase("") && !data.getSto().equalsIgnoreCase("PVR")) {
                    viewHolder.tvPartnerView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvPartnerView.setVisibility(View.GONE);
                }
                // Same title rule as for PREBOOK rows: title and count for title-visible rows,
                // otherwise the container is forced visible.
                if (data.getIsTitleVisible() == true) {
                    viewHolder.tvPastTimeTitle.setVisibility(View.VISIBLE);
                    viewHolder.totalPastPcTextView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pastTicketContainer.setVisibility(View.VISIBLE);
                    viewHolder.tvPastTimeTitle.setVisibility(View.GONE);
                    viewHolder.totalPastPcTextView.setVisibility(View.GONE);
                }

                // Ticket bookings show the movie name, the cinema, the audi with seats and ft as
                // the price; food-only rows below reuse the same views for the cinema, the order
                // summary and the price.
                if (data.getIs_only_fd().equals("false")) {
                    viewHolder.foodCinemaNamePcTextView1.setVisibility(View.VISIBLE);
                    viewHolder.tvPastMovieName.setText(data.getM());
                    viewHolder.tvPastCinemaName.setVisibility(View.VISIBLE);
                    viewHolder.tvPastCinemaName.setText(data.getC().replaceAll("#", "• "));
                    viewHolder.tvAudiName.setText(data.getAudi() + "  " + data.getSeats());
                    viewHolder.tvPrice.setText(data.getFt());

                    viewHolder.tvMovieNamePcTextView1.setText(data.getM());
                    viewHolder.foodCinemaNamePcTextView1.setText(data.getC().replaceAll("#", "• "));


                } else {
                    // Food orders replace the poster with a fixed food image sized 48 by 62 dp,
                    // converted to pixels for this device.
                    viewHolder.ivMovieImageView1.getLayoutParams().height = Util.convertDpToPixel(62, context);
                    viewHolder.ivMovieImageView1.getLayoutParams().width = Util.convertDpToPixel(48, context);
                    viewHolder.ivMovieImageView1.setImageDrawable(context.getResources().getDrawable(R.drawable.food_pop_img));
                    // The past count on food rows comes from the static pastFoodTotal.
                    viewHolder.totalPastPcTextView.setText("" + MyTicketActivity.pastFoodTotal);
                    viewHolder.foodCinemaNamePcTextView1.setVisibility(View.VISIBLE);
                    // fc is shown as a count, for example 3 items ordered; the date line holds mn
                    // when present and is hidden otherwise.
                    viewHolder.tvMovieNamePcTextView1.setText(data.getFc() + " items ordered");
                    if (!TextUtils.isEmpty(data.getMn())) {
                        viewHolder.tvMovieDatePcTextView1.setText(data.getMn());
                    } else {
                        viewHolder.tvMovieDatePcTextView1.setVisibility(View.GONE);
                    }
                    viewHolder.tvMovieCinemaPcTextView1.setText(data.getMd() + " • " + data.getT());
                    viewHolder.foodCinemaNamePcTextView1.setText(data.getC().replaceAll("#", "• "));
                    viewHolder.tvPastMovieName.setText(data.getC().replaceAll("#", "• "));
                    viewHolder.tvPastCinemaName.setVisibility(View.GONE);
                    viewHolder.tvAudiName.setText(data.getM());
                    viewHolder.tvPrice.setText(data.getFt());
                    // Cancelled orders, with ca_d equal to true ignoring case, show the badge. A
                    // RESCHEDULED value then shows it too and swaps its image to the modified
                    // drawable, so rescheduling wins when both apply.
                    if (data.getCa_d() != null && data.getCa_d().equalsIgnoreCase("true")) {
                        viewHolder.ivCancelimage.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ivCancelimage.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getResch()) && data.getResch().equalsIgnoreCase("RESCHEDULED")) {
                        viewHolder.ivCancelimage.setVisibility(View.VISIBLE);
                        viewHolder.ivCancelimage.setImageResource(R.drawable.modified);
                    }


                    // The food-only branch recomputes the discount strip from scratch, clearing
                    // the tag again before it sums.
                    viewHolder.discount_points.setTag(null);
                    viewHolder.cut_background_discount.setVisibility(View.GONE);
                    viewHolder.relative_ll_discount.setVisibility(View.GONE);
                    viewHolder.iconDiscount.setVisibility(View.GONE);
                    if (data.getF().size() > 0) {
                        viewHolder.discount_points.setTag(null);
                        DecimalFormat df2 = new DecimalFormat("#.##");

                        for (int i = 0; i < data.getF().size(); i++) {
                            // In this pass the first branch reads the tag but never writes it.
                            // Each such entry therefore shows its own V, unless a nested item
                            // stored a total earlier, in which case it shows that total plus V.
                            if (data.getF().get(i).getN().contains("Discount")) {
                                viewHolder.cut_background_discount.setVisibility(View.VISIBLE);
                                viewHolder.relative_ll_discount.setVisibility(View.VISIBLE);
                                viewHolder.iconDiscount.setVisibility(View.VISIBLE);
                                viewHolder.discount_points.setTextColor(context.getResources().getColor(R.color.white));

                                Double discount = 00.0;
                                if (viewHolder.discount_points.getTag() != null) {
                                    discount = Double.valueOf(viewHolder.discount_points.getTag().toString()) + Double.valueOf(data.getF().get(i).getV());
                                }

                                if (discount > 0.0) {
                                    viewHolder.discount_points.setText("You just saved \u20B9" + df2.format(discount) + " on this order!");
                                } else {
                                    viewHolder.discount_points.setText("You just saved \u20B9" + data.getF().get(i).getV() + " on this order!");
                                }

                            } else if (data.getF().get(i).getN().equalsIgnoreCase("Discount_FnB")) {

                                try {
                                    viewHolder.cut_background_discount.setVisibility(View.VISIBLE);
                                    viewHolder.relative_ll_discount.setVisibility(View.VISIBLE);
                                    viewHolder.iconDiscount.setVisibility(View.VISIBLE);
                                    viewHolder.discount_points.setTextColor(context.getResources().getColor(R.color.white));

                                    Double discount = 00.0;

                                    if (viewHolder.discount_points.getTag() != null) {
                                        discount = Double.valueOf(viewHolder.discount_points.getTag().toString()) + Double.valueOf(data.getF().get(i).getV());
                                    }

                                    if (discount > 0.0) {
                                        viewHolder.discount_points.setTag("" + discount);
                                        viewHolder.discount_points.setText("You just saved \u20B9" + df2.format(discount) + " on this order!");
                                    } else {
                                        viewHolder.discount_points.setTag(data.getF().get(i).getV());
                                        viewHolder.discount_points.setText("You just saved \u20B9" + data.getF().get(i).getV() + " on this order!");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Nested Discount_FnB and Ticket Discount items do store their totals,
                            // as in the pass above.
                            for (int j = 0; j < data.getF().get(i).getIt().size(); j++) {


                                if (data.getF().get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {
                                    try {
                                        viewHolder.cut_background_discount.setVisibility(View.VISIBLE);
                                        viewHolder.relative_ll_discount.setVisibility(View.VISIBLE);
                                        viewHolder.iconDiscount.setVisibility(View.VISIBLE);
                                        viewHolder.discount_points.setTextColor(context.getResources().getColor(R.color.white));

                                        Double discount = 00.0;

                                        if (viewHolder.discount_points.getTag() != null) {
                                            discount = Double.valueOf(viewHolder.discount_points.getTag().toString()) + Double.valueOf(data.getF().get(i).getIt().get(j).getV());
                                        }

                                        if (discount > 0.0) {
                                            viewHolder.discount_points.setTag("" + discount);
                                            viewHolder.discount_points.setText("You just saved \u20B9" + df2.format(discount) + " on this order!");
                                        } else {
                                            viewHolder.discount_points.setTag(data.getF().get(i).getIt().get(j).getV());
                                            viewHolder.discount_points.setText("You just saved \u20B9" + data.getF().get(i).getIt().get(j).getV() + " on this order!");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (data.getF().get(i).getIt().get(j).getN().equalsIgnoreCase("Ticket Discount")) {
                                    try {
                                        viewHolder.cut_background_discount.setVisibility(View.VISIBLE);
                                        viewHolder.relative_ll_discount.setVisibility(View.VISIBLE);
                                        viewHolder.iconDiscount.setVisibility(View.VISIBLE);
                                        viewHolder.discount_points.setTextColor(context.getResources().getColor(R.color.white));

                                        Double discount = 00.0;

                                        if (viewHolder.discount_points.getTag() != null) {
                                            discount = Double.valueOf(viewHolder.discount_points.getTag().toString()) + Double.valueOf(data.getF().get(i).getIt().get(j).getV());
                                        }

                                        if (discount > 0.0) {
                                            viewHolder.discount_points.setTag("" + discount);
                                            viewHolder.discount_points.setText("You just saved \u20B9" + df2.format(discount) + " on this order!");
                                        } else {
                                            viewHolder.discount_points.setTag(data.getF().get(i).getIt().get(j).getV());
                                            viewHolder.discount_points.setText("You just saved \u20B9" + data.getF().get(i).getIt().get(j).getV() + " on this order!");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                        }

                    } else {
                        viewHolder.cut_background_discount.setVisibility(View.GONE);
                        viewHolder.relative_ll_discount.setVisibility(View.GONE);
                        viewHolder.iconDiscount.setVisibility(View.GONE);
                    }
                }


                // Ticket bookings only: the format line, date, title counts, badges, vouchers and
                // posters of the past layout.
                if (data.getIs_only_fd().equals("false")) {
                    try {
                        // Built only when lg is non-empty. Parentheses are stripped from cen, so
                        // (A) becomes A; that one value is wrapped in a coloured font tag and
                        // rendered through Html.fromHtml as A • lg • fmt with the A coloured, and
                        // any other value is set as plain text. A failure is printed and the line
                        // keeps its previous text.
                        if (!TextUtils.isEmpty(data.getLg())) {


                            if (data.getCen().replaceAll("\\(", "").replaceAll("\\)", "").equalsIgnoreCase("A")) {
                                String color = "<font color='#FFCB07'>" + data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + "</font>";
                                color = color + " • " + data.getLg() + " • " + data.getFmt();
                                viewHolder.tvMovieDatePcTextView1.setText(Html.fromHtml(color), TextView.BufferType.SPANNABLE);
                            } else {
                                viewHolder.tvMovieDatePcTextView1.setText(data.getCen().replaceAll("\\(", "").replaceAll("\\)", "") + " • " + data.getLg() + " • " + data.getFmt());
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both branches set the same Md • T text whenever Md is non-null.
                    if (data.getT() != null && !data.getT().equals(null)) {
                        if (data.getMd() != null && data.getMd() != "") {
                            viewHolder.tvMovieCinemaPcTextView1.setText(data.getMd() + " • " + data.getT());
                        }
                    } else {
                        if (data.getMd() != null && data.getMd() != "") {
                            viewHolder.tvMovieCinemaPcTextView1.setText(data.getMd() + " • " + data.getT());
                        }
                    }

                    // The past ticket title and count come from the static pastTicketTotal, with
                    // the singular form for 0 or 1.
                    if (MyTicketActivity.pastTicketTotal <= 1) {
                        viewHolder.tvPastTimeTitle.setText("Previous Booking");
                    } else {
                        viewHolder.tvPastTimeTitle.setText("Previous Bookings");
                    }
                    viewHolder.totalPastPcTextView.setText("" + MyTicketActivity.pastTicketTotal);
                    if (data.getCa_d() != null && data.getCa_d().equalsIgnoreCase("true")) {
                        viewHolder.ivCancelimage.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ivCancelimage.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getResch()) && data.getResch().equalsIgnoreCase("RESCHEDULED")) {
                        viewHolder.ivCancelimage.setVisibility(View.VISIBLE);
                        viewHolder.ivCancelimage.setImageResource(R.drawable.modified);
                    }

                    try {


                        // cvpv is split on the pipe character, escaped because split takes a
                        // regex, so X|Y gives two voucher rows. Old rows are removed first because
                        // the container belongs to a recycled view.
                        if (!TextUtils.isEmpty(data.getCvpv())) {
                            viewHolder.llAddCvpVoucher.removeAllViews();


                            List<String> items = Arrays.asList(data.getCvpv().split("\\|"));
                            viewHolder.cut_background_cvpv.setVisibility(View.VISIBLE);
                            viewHolder.llCvpvMain.setVisibility(View.VISIBLE);
                            // The heading text goes through convertUTF8ToString; a null cvpvt
                            // makes that throw, and the catch below then hides the voucher
                            // section.
                            viewHolder.cvpv_message.setText(convertUTF8ToString(data.getCvpvt()));

                            for (int i = 0; i < items.size(); i++) {
                                LayoutInflater inflater = LayoutInflater.from(context);
                                View cvpView = inflater.inflate(R.layout.cvp_view_layout, viewHolder.llAddCvpVoucher, false);
                                // tvCvp is final and created per voucher, so each copy button
                                // copies the code from its own row.
                                final PCTextView tvCvp = (PCTextView) cvpView.findViewById(R.id.tvCvp);
                                final PCTextView tvCopy = (PCTextView) cvpView.findViewById(R.id.tvCopy);

                                tvCvp.setText(items.get(i));

                                tvCopy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(context, "Voucher copied to clipboard.", Toast.LENGTH_SHORT).show();
                                        // Copies the voucher as plain text under the label food
                                        // voucher, replacing the clipboard's current primary clip.
                                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("food voucher", tvCvp.getText().toString());
                                        clipboard.setPrimaryClip(clip);
                                    }
                                });

                                viewHolder.llAddCvpVoucher.addView(cvpView);
                            }

                        } else {
                            viewHolder.cut_background_cvpv.setVisibility(View.GONE);
                            viewHolder.llCvpvMain.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewHolder.cut_background_cvpv.setVisibility(View.GONE);
                        viewHolder.llCvpvMain.setVisibility(View.GONE);
                    }


                    // Past tickets show the poster in both image views.
                    ImageLoader.getInstance().displayImage(data.getMoviePoster(), viewHolder.ivMovieImageView1, PCApplication.landingSquareImageOption);
                    ImageLoader.getInstance().displayImage(data.getMoviePoster(), viewHolder.ivMovieImageView, PCApplication.landingSquareImageOption);
                }


                // When fb is present and not true ignoring case, the food booking ids fbi and fbd
                // are listed with bi and bd; a null fb lists only bi and bd.
                viewHolder.tvBookedDate.setText(data.getT());
                if (data.getFb() != null && !Boolean.parseBoolean(data.getFb())) {
                    DynamicLayout.addBookingIds(context, viewHolder.llBookingId, data.getBi(), data.getBd(), data.getFbi(), data.getFbd());
                } else DynamicLayout.addBookingIds(context, viewHolder.llBookingId, data.getBi(), data.getBd());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tail stage has its own try, so it runs even when binding above failed, and any
        // failure in it is ignored silently.
        try {
            // Only the last row of a ticket list shows the previous-bookings link, and only when
            // isshowpre is true.
            if (position == resultList.size() - 1 && !isFood && isshowpre) {
                viewHolder.llPreviousTicket.setVisibility(View.VISIBLE);

            }
            // The food header strip follows the upcoming title: it is visible only in food mode
            // and only when that title ended up visible.
            if (viewHolder.tvUpcomingTimeTitle != null && isFood && viewHolder.tvUpcomingTimeTitle.getVisibility() == View.VISIBLE) {
                viewHolder.rlupcoming.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlupcoming.setVisibility(View.GONE);
            }

            // Opens Previous_Bookings with no extras.
            viewHolder.llPreviousTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Previous_Bookings.class);
                    context.startActivity(intent);
                }
            });


        } catch (Exception e) {

        }
        return rowView;
    }

    @Override
    public void onTicketSelected(int position) {
        selectedItem = position;
        if (orderandSancksButton != null) {
            orderandSancksButton.setVisibility(position != -1 ? View.VISIBLE : View.GONE);
        }
        notifyDataSetChanged();
    }

    private void getLocation() {
        // Location is requested only when GPS tracking is enabled; otherwise lat and lon stay 0.0,
        // because this call delivers no update.
        locationChecker = new LocationChecker(context, onLocationUpdate);
        if (locationChecker.isGPSTrackerEnable())
            locationChecker.getLocation();
    }

    /**
     * Stores the coordinates for later setFutureTicket calls and forwards the fix to
     * CleverTapAPIClass.Locationpush; rows already bound keep the values they were built with
     * until they are rebound.
     */
    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double lati, double longi, Location location) {
            lat = lati;
            lon = longi;
            CleverTapAPIClass.Locationpush(context, location);
        }
    };


    /**
     * Holds the views found once per inflated row and is kept in the row tag; being static, it
     * holds no reference to the adapter.
     */
    private static class ViewHolder {
        private ImageView iconImageView;
        private PCTextView tvMovieNamePcTextView, tvMovieNamePcTextView1;
        private PCTextView tvMovieCinemaPcTextView;
        private PCTextView tvMovieCinemaPcTextView1;
        private PCTextView tvMovieDatePcTextView;
        private PCTextView tvMovieDatePcTextView1;
        private PCTextView foodCinemaNamePcTextView;
        private PCTextView foodCinemaNamePcTextView1;
        PCTextView tvRemaingTime;
        LinearLayout pastTicketContainer, preTicketContainer, llPreviousTicket;
        LinearLayout futureTicketLayout, pastTicketLayout, preTicketLayout, llPreviousFood;
        PCTextView tvBook;
        LinearLayout futureTicketContainer, llAddCvpVoucher;
        LinearLayout llBookingId, llCvpvMain;
        PCTextView cvpv_message;
        RelativeLayout rlupcoming;
        private PCTextView tvPartnerView;
        PCTextView tvPastMovieName;
        PCTextView tvBookedDate;
        PCTextView tvAudiName;
        PCTextView tvPastCinemaName;
        PCTextView tvPrice;
        PCTextView tvPastTimeTitle;
        PCTextView tvPreTimeTitle;
        PCTextView tvUpcomingTimeTitle;
        PCTextView privilegePontsPcTextView;
        ImageView ivRecomm;
        private SelectableRoundedImageView ivMovieImageView, ivMovieImageView1;
        private RelativeLayout privilegeRelativeLayout;
        ImageView cutImageView;
        ImageView ivCancelimage;
        CardView addLOcationView;
        PCTextView changeLocation;
        PCTextView totalUpcomingCountPcTextView;
        PCTextView totalPastPcTextView;
        PCTextView totalPrePcTextView;
        View recommendedLayout;

        private PCTextView rmMovieName;
        private PCTextView rmCensorLang;
        private PCTextView rmGenre;
        private PCTextView tvRecomm;
        private ImageView ivRecommImageView;
        ImageView cut_background_discount, cut_background_cvpv;
        RelativeLayout relative_ll_discount;
        PCTextView discount_points;
        private ImageView iconDiscount;

    }

    /**
     * Re-encodes the text as ISO-8859-1 bytes and decodes those bytes as UTF-8, which repairs text
     * whose UTF-8 bytes were read as Latin-1: the two characters Ã© become é. Characters outside
     * Latin-1 turn into ? during encoding. A null argument throws NullPointerException, since the
     * catch only covers an unknown charset name and returns an empty string.
     */
    public static String convertUTF8ToString(String s) {
        try {
            return new String(s.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }


    /**
     * Clears the container, sets trafic_show to 1 only when bt equals false ignoring case at
     * position 0, then adds the view built by TicketContent.getTicket. bt and fa are parsed with
     * Boolean.parseBoolean, so only true in any letter case counts as true; the current lat and
     * lon, and this adapter as the selection listener, go in with them.
     */
    public void setFutureTicket(int position, LinearLayout container, final Data data, final FragmentActivity activity) {

        container.removeAllViews();
        if (data.getBt().equalsIgnoreCase("false") && position == 0) {
            trafic_show = 1;
        } else {
            trafic_show = 0;
        }
        container.addView(TicketContent.getTicket(orderandSancksButton, this, position, activity, data, Boolean.parseBoolean(data.getBt()), Boolean.parseBoolean(data.getFa()), "BOOKING", "", lat, lon, trafic_show));

    }


    /**
     * Posts userid, bookingid and the type booking to PCApi.RESEND_CONFIRM behind a progress
     * dialog, and handles the reply in the callbacks below.
     */
    void getTheaterList(final String bookingId) {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userid = PCApplication.getPreference().getString("user_id");
        PCApplication.getPreference().getString("selectedCityId");
        params.put("userid", userid);
        params.put("bookingid", bookingId);
        params.put("type", "booking");

        VolleyInterface mVolleyService = new VolleyInterface() {

            @Override
            public void requestCompleted(String response, int tag) {
                // The dialog is dismissed before parsing, so it closes whether or not the reply
                // turns out to be usable.
                DialogClass.dismissDialog(dialog);

                try {
                    Theatre theatreDao = new Gson().fromJson(response, Theatre.class);


                    // A reply counts as success only when status is Success ignoring case and code
                    // equals PCConstants.SUCCESS_CODE; other replies go to PCApiErrorHandler, but
                    // only when MyTicketActivity.errorLayout exists.
                    if (theatreDao.getStatus().equalsIgnoreCase("Success") && theatreDao.getCode() == PCConstants.SUCCESS_CODE) {

                        com.brabera.ui.theatres.dao.Data data = theatreDao.getData();
                        if (data != null && data.getC() != null) {
                            data.getC().size();
                        }
                    } else if (MyTicketActivity.errorLayout != null) {

                        PCApiErrorHandler.handleErrorMessage(theatreDao.getCode(), theatreDao.getMessage(), context, dialog, MyTicketActivity.errorLayout, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Parsing failures, including a null status, show a generic error dialog whose
                    // OK button does nothing more.
                    PCOkDialog pcOkDialog = new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    pcOkDialog.show();
                }
            }

            @Override
            public void requestStarted(int tag) {
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int tag) {
                // 401 and 403 responses, compared through PCConstants, trigger a token refresh. If
                // it succeeds, the dialog is closed and the whole request is sent again with a new
                // dialog; if it fails, the server error is shown when the error layout exists.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {

                    AuthUtil.getAuthToken(new GetSessionToken() {

                        @Override
                        public void onSessionTokenUpdate(boolean success) {
                            if (success) {
                                DialogClass.dismissDialog(dialog);
                                getTheaterList(bookingId);
                            } else {
                                if (MyTicketActivity.errorLayout != null)
                                    ErrorViewHandler.serverErrorDialog(error, MyTicketActivity.errorLayout, context, null, null, dialog);
                            }

                        }
                    }, context);


                } else {
                    // Other errors, including those with no network response, go to
                    // ErrorViewHandler when the error layout exists.
                    if (MyTicketActivity.errorLayout != null)
                        ErrorViewHandler.serverErrorDialog(error, MyTicketActivity.errorLayout, context, null, null, dialog);
                }
            }
        };

        // Request tag 1 and the name resendconfirm are passed to VolleyHelper together with the
        // dialog.
        VolleyHelper.postRequestVolley(context, mVolleyService, PCApi.RESEND_CONFIRM, params, 1, "resendconfirm", dialog);

    }
}
