/*
 * Builds the landing-screen cards for movies and campaigns and sends taps on them to the matching
 * screens, mostly through static helpers. Each card builder inflates a layout and fills it from a
 * Datum: title, genre line, rating-and-format line, promotion text and image. It tags the card,
 * and in some cases its book button, with that Datum, wires click listeners and appends the card
 * to the given LinearLayout. The listeners read the Datum back from the view tag and pass it to
 * startNewActivity or startNewActivityNew, which fire analytics events and start the next
 * activity. Shared static state includes movieIdNew, PCLandingActivity.currentPage for the
 * auto-scrolling slider, and image fields on PCApplication.
 */
package com.brabera.ui.landing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmetix.welmetix.WelmeTixApi;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCLikeView;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.campaigndetail.PCCampaignDetailActivity;
import com.brabera.ui.facebook.FaceBookEvent;
import com.brabera.ui.giftcard.activities.GiftCardActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.offers.PcOfferDetailActivity;
import com.brabera.ui.prebooking.PCPreBookActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.vkao.Privilege_Plus_Campaign;
import com.brabera.ui.vkao.VkaoActivity;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;
import com.brabera.util.log.PCLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemDraw {
    /**
     * Holds the mcc of the last movie opened into show selection; both navigation methods
     * overwrite it, and because it is static, any other code reading it sees the most recent tap.
     */
    public static  String movieIdNew="";

    /**
     * Draws the wide single-format movie card with a book button, a censor line and a watchlist
     * toggle; movieformat is forwarded to both click paths so the next screen can receive it as
     * the "movieformat" extra.
     */
    public static void setLargeSingleFormat(LinearLayout llcontainer, final Datum data, String name, final Activity context, String movieformat, String ca) {
        View view_container = context.getLayoutInflater().inflate(R.layout.new_singleformat_large, null, false);
        final SelectableRoundedImageView landScreen = (SelectableRoundedImageView) view_container.findViewById(R.id.imageLandingScreen);
        final PCTextView promotion = (PCTextView) view_container.findViewById(R.id.txtPromotion);
        final PCTextView tvBook = (PCTextView) view_container.findViewById(R.id.tvBook);
        final LinearLayout llWishlist = (LinearLayout) view_container.findViewById(R.id.llWishlist);
        final ImageView ivWishlist = (ImageView) view_container.findViewById(R.id.ivWishlist);
        final PCTextView tvCensorLang = (PCTextView) view_container.findViewById(R.id.tvCensorLang);
        // The book button's click listener reads its Datum from this tag, so the tag must be set
        // before any click can arrive.
        tvBook.setTag(data);
        PCTextView titleLandingScreen = (PCTextView) view_container.findViewById(R.id.titleLandingScreen);
        // Selecting the title lets a marquee-style TextView scroll long names, since marquee only
        // runs on a selected view.
        titleLandingScreen.setSelected(true);
        PCTextView subTitleLandingScreen = (PCTextView) view_container.findViewById(R.id.subTitleLandingScreen);
        titleLandingScreen.setText(data.getName());
        AddCensor(data,tvCensorLang,context);
        PCLikeView pcLikeView = view_container.findViewById(R.id.pclikeview);
        // A null name leaves the like view at its inflated visibility; the two campaign names hide
        // it, and any other name shows it.
        if (name!=null) {
            if (name.equalsIgnoreCase("campaign-VKAAO")) {
                pcLikeView.setVisibility(View.GONE);
            } else if (name.equalsIgnoreCase("campaign-EXPATS")) {
                pcLikeView.setVisibility(View.GONE);
            } else {
                pcLikeView.setVisibility(View.VISIBLE);
            }
        }
        pcLikeView.setTag(data);
        pcLikeView.setLikeCount(data.getLikeCount());
        String scatagory = "";
        // Joins the genres with a spaced bullet and puts no bullet after the last one, so
        // ["Action","Drama"] becomes "Action • Drama" and an empty list leaves the subtitle empty.
        for (int i = 0; i < data.getGrs().size(); i++) {
            if (i == data.getGrs().size() - 1) {
                scatagory = scatagory + data.getGrs().get(i);
            } else {
                scatagory = scatagory + data.getGrs().get(i) + " " + "\u2022" + " ";
            }
        }
        // The watchlist listener is only attached for a logged-in user; otherwise tapping the
        // watchlist area has no listener from this class.
        if(PCApplication.getPreference().getBoolean("is_login")){
            WatchlistClick(data,llWishlist,ivWishlist,context);
            Boolean.parseBoolean(data.getUserLiked());
        }

        subTitleLandingScreen.setText(scatagory);
        pcLikeView.setUserLiked(Boolean.parseBoolean(data.getUserLiked()));
        ImageLoader.getInstance().displayImage(data.getMih(), landScreen, PCApplication.landingRectangleImageOption);
        // Weight 2 makes this card take the full row share when it sits in a weighted LinearLayout
        // alongside weight-1 small cards; the top margin is 10dp converted to pixels for the
        // device density.
        LinearLayout.LayoutParams paramcotainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        paramcotainer.setMargins(0, Util.convertDpToPixel(10, context), 0, 0);
        view_container.setLayoutParams(paramcotainer);
        // setMovieClickLitner reads the Datum from the container's tag, so tagging here is what
        // makes a card tap open anything.
        view_container.setTag(data);
        setLikeClickListner(pcLikeView, context, data.getId(), data.getId(), data.getName());
        setMovieClickLitner(view_container, context, movieformat);
        // A movie type of "PM" is treated as pre-bookable throughout this class: the button reads
        // PREBOOK here, and the book click goes to the pre-booking flow.
        if (data.getMty().equalsIgnoreCase("PM")) {
            Util.applyLetterSpacing(tvBook, "PREBOOK", 0);
        } else {
            Util.applyLetterSpacing(tvBook, "BOOK", 0);
        }
        setMovieClickLitneNew(tvBook, context, data.getMty(), movieformat);
        enablePromotion(promotion, data.getRt(), data);
        // Hides the like view last, so it ends up gone whatever the campaign-name branch above
        // chose.
        pcLikeView.setVisibility(View.GONE);
        llcontainer.addView(view_container);
    }


    /**
     * Toggles the movie's watchlist state on tap, using the Datum's userLiked string
     * ("true"/"false") as the current state and flipping it locally after the update call so the
     * next tap sends the opposite value.
     */
    public static void WatchlistClick(final Datum data, final LinearLayout llWishlist, final ImageView ivWishlist, final Activity context){
        llWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ev = Boolean.parseBoolean(data.getUserLiked());
                if (ev) {
                    // Both branches send the "mw" type to CommonLike; only adding to the watchlist
                    // also pushes the CleverTap event.
                    CommonLike.updateLikeDislike(context, data.getId(), "mw", "false");
                    data.setUserLiked("false");
                } else {
                    clevetaphit(context,data.getName());
                    CommonLike.updateLikeDislike(context, data.getId(), "mw", "true");
                    data.setUserLiked("true");
                }
            }
        });
    }

    /**
     * Pushes an Add_to_Watchlist CleverTap event with the movie name and platform; any exception
     * from building or sending it is swallowed so a tracking failure never interrupts the tap.
     */
    public static void clevetaphit(Context context,String movie){
        try{
            HashMap<String,Object> data=new HashMap<>();
            data.put(CleverTapAPIClass.MOVIE,movie);
            data.put(CleverTapAPIClass.DEVICE,"Android");
            CleverTapAPIClass.pushEvent(context,data,CleverTapAPIClass.Add_to_Watchlist);

        }
        catch (Exception e){

        }
    }

    /**
     * Caps a view's height at 600 pixels once layout has run: when the measured height exceeds the
     * cap, the layout params height is set to 600, so a view measured at 750 ends up with params
     * height 600.
     */
    public static class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private static final int maxHeight = 600;
        private View view;

        public OnViewGlobalLayoutListener(View view) {
            this.view = view;
        }

        @Override

        public void onGlobalLayout() {
            if (view.getHeight() > maxHeight) {
                view.getLayoutParams().height = maxHeight;
            }
        }
    }

    /**
     * Draws a single card from the generic image field rather than the landscape one; the book
     * button shows only for type "movie", and the card tap always passes an empty movie format.
     */
    public static void setLargeSingleNew(LinearLayout llcontainer, final Datum data, final String flag, final Activity context, String movieformat) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view_container = inflater.inflate(R.layout.single_new_format_new, null, false);
        SelectableRoundedImageView landScreen = (SelectableRoundedImageView) view_container.findViewById(R.id.imageLandingScreen);
        final PCTextView promotion = (PCTextView) view_container.findViewById(R.id.txtPromotion);
        final PCTextView tvBook = (PCTextView) view_container.findViewById(R.id.tvBook);
        if (data.getMty().equalsIgnoreCase("PM")) {
            Util.applyLetterSpacing(tvBook, "PREBOOK", 0);
        } else {
            Util.applyLetterSpacing(tvBook, "BOOK", 0);
        }
        // A non-"movie" type, such as a campaign, hides the book button so only the card tap
        // remains.
        if (data.getType().equalsIgnoreCase("movie")) {
            tvBook.setVisibility(View.VISIBLE);
        } else {
            tvBook.setVisibility(View.GONE);
        }
        PCTextView titleLandingScreen = (PCTextView) view_container.findViewById(R.id.titleLandingScreen);
        titleLandingScreen.setSelected(true);
        PCTextView subTitleLandingScreen = (PCTextView) view_container.findViewById(R.id.subTitleLandingScreen);
        titleLandingScreen.setText(data.getName());
        PCLikeView pcLikeView = view_container.findViewById(R.id.pclikeview);
        if (flag!=null) {
            if (flag.equalsIgnoreCase("campaign-VKAAO")) {
                pcLikeView.setVisibility(View.GONE);
            } else if (flag.equalsIgnoreCase("campaign-EXPATS")) {
                pcLikeView.setVisibility(View.GONE);
            } else {
                pcLikeView.setVisibility(View.VISIBLE);
            }
        }
        pcLikeView.setTag(data);
        pcLikeView.setLikeCount(data.getLikeCount());
        String scatagory = "";
        for (int i = 0; i < data.getGrs().size(); i++) {
            if (i == data.getGrs().size() - 1) {
                scatagory = scatagory + data.getGrs().get(i);
            } else {
                scatagory = scatagory + data.getGrs().get(i) + " " + "\u2022" + " ";
            }
        }
        subTitleLandingScreen.setText(scatagory);
        pcLikeView.setUserLiked(Boolean.parseBoolean(data.getUserLiked()));
        ImageLoader.getInstance().displayImage(data.getImage(), landScreen, PCApplication.landingRectangleImageOption);
        LinearLayout.LayoutParams paramcotainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        view_container.setLayoutParams(paramcotainer);
        view_container.setTag(data);
        setLikeClickListner(pcLikeView, context, data.getId(), data.getId(), data.getName());
        // An empty format string means startNewActivity adds no "movieformat" extra to the intent.
        setMovieClickLitner(view_container, context, "");
        enablePromotion(promotion, data.getRt(), data);
        pcLikeView.setVisibility(View.GONE);
        llcontainer.addView(view_container);
    }

    /**
     * Converts a date string between two SimpleDateFormat patterns by parsing with the first
     * pattern and then reusing the same formatter with the second pattern applied; if parsing
     * fails, the input text is returned unchanged instead of null.
     */
    public static String GetDate(String fromDateFormat, String toDateFormat, String dateText) {
        SimpleDateFormat format = new SimpleDateFormat(fromDateFormat);
        Date testDate = null;
        try {
            testDate = format.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateText;
        }
        // applyPattern swaps the pattern on the existing formatter, so the Date parsed above is
        // re-rendered, for example from a "dd-MM-yyyy" pattern into a "dd MMM" pattern.
        format.applyPattern(toDateFormat);
        String newFormat = format.format(testDate);
        return newFormat;
    }

    /**
     * Builds an auto-scrolling campaign slider: a ViewPager over CampaignAdapter with a circle
     * indicator, advanced every 2.5 seconds by a Timer until the slider is detached from its
     * window.
     */
    public static void setCampaignView(LinearLayout llcontainer, final List<List<Datum>> list, final Activity context) {
        // currentPage is a static field on the landing activity, so it is reset here and the timer
        // code below reads and advances that same shared counter.
        PCLandingActivity.currentPage = 0;
        View view_container = context.getLayoutInflater().inflate(R.layout.custom_slider, null, false);
        final ViewPager mPager = (ViewPager) view_container.findViewById(R.id.pager);
        PagerAdapter pagerAdapter = new CampaignAdapter(context, list);
        mPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        CircleIndicator indicatorGradient = (CircleIndicator) view_container.findViewById(R.id.indicator);
        indicatorGradient.setViewPager(mPager);
        // The Timer runs on its own thread, so each tick posts Update to this Handler, created on
        // the calling thread, instead of touching the ViewPager directly.
        final Handler mHandler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before moving: with three pages the pager shows 0, 1 and 2, the counter
                // reaches 3, and the next tick resets it to 0, which restarts the cycle.
                if (PCLandingActivity.currentPage == list.size()) {
                    PCLandingActivity.currentPage = 0;
                }
                // Post-increment shows the current page and then advances the counter for the next
                // tick; true requests an animated scroll.
                mPager.setCurrentItem(PCLandingActivity.currentPage++, true);
            }
        };
        final Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(Update);
            }
        }, 2500, 2500);
        view_container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling the timer and removing queued callbacks on detach stops the pager
                // from being advanced after the card leaves the screen.
                swipeTimer.cancel();
                mHandler.removeCallbacks(Update);
            }
        });
        llcontainer.addView(view_container);
    }

    /**
     * this method used to draw small view for single format row. Required Layout
     * R.layout.new_singleformat
     *
     * @param llcontainer {@link LinearLayout}
     * @param datacontainer {@link Datum}
     * @param index {@link Integer}
     * @param context {@link Activity}
     */
    public static void setSmallSingleFormat(LinearLayout llcontainer, final Datum datacontainer, int index, final Activity context, String movieformat, String ca) {
        // Inflates the small single-format card, which pairs with a second small card in one row.
        View view_container = context.getLayoutInflater().inflate(R.layout.new_singleformat, null, false);
        PCTextView promotion = (PCTextView) view_container.findViewById(R.id.txtPromotion);
        SelectableRoundedImageView landscreen_format = (SelectableRoundedImageView) view_container.findViewById(R.id.imageLandingScreen);
        PCTextView titleLandingScreen = (PCTextView) view_container.findViewById(R.id.titleLandingScreen);
        PCTextView tvCensorLang = (PCTextView) view_container.findViewById(R.id.tvCensorLang);
        PCTextView subTitleLandingScreen = (PCTextView) view_container.findViewById(R.id.subTitleLandingScreen);
        PCLikeView pcLikeView = view_container.findViewById(R.id.pclikeview);
        pcLikeView.setTag(datacontainer);
        pcLikeView.setLikeCount(datacontainer.getLikeCount());
        titleLandingScreen.setText(datacontainer.getName());
        LinearLayout llWishlist=(LinearLayout)view_container.findViewById(R.id.llWishlist);
        final ImageView ivWishlist=(ImageView)view_container.findViewById(R.id.ivWishlist);
        final PCTextView tvBook = (PCTextView) view_container.findViewById(R.id.tvBook);
        // The book button's listener reads this tag, so it is set before setMovieClickLitneNew
        // wires the click.
        tvBook.setTag(datacontainer);
        AddCensor(datacontainer,tvCensorLang,context);
        if (datacontainer.getMty().equalsIgnoreCase("PM")) {
            Util.applyLetterSpacing(tvBook, "PREBOOK", 0);
        } else {
            Util.applyLetterSpacing(tvBook, "BOOK", 0);
        }
        String scatagory = "";
        for (int i = 0; i < datacontainer.getGrs().size(); i++) {
            if (i == datacontainer.getGrs().size() - 1) {
                scatagory = scatagory + datacontainer.getGrs().get(i);
            } else {
                scatagory = scatagory + datacontainer.getGrs().get(i) + " " + "\u2022" + " ";
            }
        }
        subTitleLandingScreen.setText(scatagory);
        if(PCApplication.getPreference().getBoolean("is_login")){
            WatchlistClick(datacontainer,llWishlist,ivWishlist,context);
            Boolean.parseBoolean(datacontainer.getUserLiked());
        }
        pcLikeView.setUserLiked(Boolean.parseBoolean(datacontainer.getUserLiked()));
        // Small cards load the portrait image field with the square image option, while the large
        // card loads the landscape field.
        ImageLoader.getInstance().displayImage(datacontainer.getMiv(), landscreen_format, PCApplication.landingSquareImageOption);
        LinearLayout.LayoutParams paramcotainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Each card in a pair gets 10dp on its inner side only, so the first card has a right
        // margin, the second a left margin, and together they leave a 20dp gap.
        if (index == 0) {
            paramcotainer.setMargins(0, 0, Util.convertDpToPixel(10, context), 0);
        } else {
            paramcotainer.setMargins(Util.convertDpToPixel(10, context), 0, 0, 0);
        }
        view_container.setLayoutParams(paramcotainer);
        view_container.setTag(datacontainer);
        setLikeClickListner(pcLikeView, context, datacontainer.getId(), datacontainer.getId(), datacontainer.getName());
        setMovieClickLitner(view_container, context, movieformat);
        setMovieClickLitneNew(tvBook, context, datacontainer.getMty(), movieformat);
        enablePromotion(promotion, datacontainer.getRt(), datacontainer);
        // The like view is hidden after its listener is set, so its state is prepared but not
        // shown on this card.
        pcLikeView.setVisibility(View.GONE);
        llcontainer.addView(view_container);
    }

    /**
     * this method used to draw large view for multiformat row. Required Layout
     * R.layout.new_multiformate
     *
     * @param llcontainer   {@link LinearLayout}
     * @param datacontainer {@link Datum}
     * @param context       {@link Activity}
     */
    public static void setLargeMultiFormat(LinearLayout llcontainer, final Datum datacontainer, final Activity context) {
        // Unlike the single-format cards, this one shows a subheading rather than genres, has no
        // book button, and leaves its like view visible.
        View view_container = context.getLayoutInflater().inflate(R.layout.new_multiformate, null, false);
        PCTextView promotion = (PCTextView) view_container.findViewById(R.id.txtPromotion);
        SelectableRoundedImageView landScreen = (SelectableRoundedImageView) view_container.findViewById(R.id.imageLandingScreen);
        PCTextView titleLandingScreen = (PCTextView) view_container.findViewById(R.id.titleLandingScreen);
        titleLandingScreen.setSelected(true);
        PCTextView subTitleLandingScreen = (PCTextView) view_container.findViewById(R.id.subTitleLandingScreen);
        PCLikeView pcLikeView = view_container.findViewById(R.id.pclikeview);
        pcLikeView.setTag(datacontainer);
        pcLikeView.setLikeCount(datacontainer.getLikeCount());
        // Applies the shared letter-spacing constant to the title text instead of plain setText.
        Util.applyLetterSpacing(titleLandingScreen, datacontainer.getName(), PCConstants.LETTER_SPACING);
        subTitleLandingScreen.setText(datacontainer.getSubHeading());
        pcLikeView.setUserLiked(Boolean.parseBoolean(datacontainer.getUserLiked()));
        ImageLoader.getInstance().displayImage(datacontainer.getImage(), landScreen, PCApplication.landingRectangleImageOption);
        LinearLayout.LayoutParams paramcotainer_mformat = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        paramcotainer_mformat.setMargins(0, Util.convertDpToPixel(10, context), 0, 0);
        view_container.setLayoutParams(paramcotainer_mformat);
        view_container.setTag(datacontainer);
        setLikeClickListner(pcLikeView, context, datacontainer.getId(), datacontainer.getId(), datacontainer.getName());
        // An empty format string means the tap leads to screens without a "movieformat" extra.
        setMovieClickLitner(view_container, context, "");
        enablePromotion(promotion, datacontainer.getRt(), datacontainer);
        llcontainer.addView(view_container);
    }

    /**
     * this method used to draw small view for multiformat row. Required Layout
     * R.layout.new_multiformate
     *
     * @param llcontainer   {@link LinearLayout}
     * @param datacontainer {@link Datum}
     * @param index         {@link Integer}
     * @param context       {@link Activity}
     */
    public static void setSmallMultiformat(LinearLayout llcontainer, final Datum datacontainer, int index, final Activity context, String typeContainer) {
        // Same layout as the large multi-format card, but with weight 1, the square image option
        // and a per-side margin chosen by index.
        View view_container = context.getLayoutInflater().inflate(R.layout.new_multiformate, null, false);
        PCTextView promotion = (PCTextView) view_container.findViewById(R.id.txtPromotion);
        SelectableRoundedImageView landScreen = (SelectableRoundedImageView) view_container.findViewById(R.id.imageLandingScreen);
        PCTextView titleLandingScreen = (PCTextView) view_container.findViewById(R.id.titleLandingScreen);
        titleLandingScreen.setSelected(true);
        PCTextView subTitleLandingScreen = (PCTextView) view_container.findViewById(R.id.subTitleLandingScreen);
        PCLikeView pcLikeView = view_container.findViewById(R.id.pclikeview);
        pcLikeView.setTag(datacontainer);
        pcLikeView.setLikeCount(datacontainer.getLikeCount());
        Util.applyLetterSpacing(titleLandingScreen, datacontainer.getName(), PCConstants.LETTER_SPACING);
        subTitleLandingScreen.setText(datacontainer.getSubHeading());
        pcLikeView.setUserLiked(Boolean.parseBoolean(datacontainer.getUserLiked()));
        ImageLoader.getInstance().displayImage(datacontainer.getImage(), landScreen, PCApplication.landingSquareImageOption);
        LinearLayout.LayoutParams paramcotainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // 5dp on each card's inner side gives a 10dp gap between the pair, and both cards get a
        // 10dp top margin.
        if (index == 0) {
            paramcotainer.setMargins(0, Util.convertDpToPixel(10, context), Util.convertDpToPixel(5, context), 0);
        } else {
            paramcotainer.setMargins(Util.convertDpToPixel(5, context), Util.convertDpToPixel(10, context), 0, 0);
        }
        view_container.setLayoutParams(paramcotainer);
        view_container.setTag(datacontainer);
        setLikeClickListner(pcLikeView, context, datacontainer.getId(), datacontainer.getId(), datacontainer.getName());
        setMovieClickLitner(view_container, context, "");
        enablePromotion(promotion, datacontainer.getRt(), datacontainer);
        llcontainer.addView(view_container);
    }

    /**
     * this method used to set like listener of PcLikeView.
     *
     * @param pcLikeView     {@link PCLikeView}
     * @param context        {@link Activity}
     * @param masterMovieId  {@link String}
     * @param likableContent {@link String}
     * @param movieName      {@link String}
     */
    public static void setLikeClickListner(final PCLikeView pcLikeView, final Activity context, final String masterMovieId, final String likableContent, final String movieName) {
        // Every callers in this class pass the Datum id as both masterMovieId and likableContent;
        // only masterMovieId is sent to CommonLike.
        pcLikeView.setLikeClickListener(new PCLikeView.OnLikeClickListener() {
            @Override
            public void onLikeClick(Datum data, boolean like) {
                // Util.onMovieLike runs first with the like view for every toggle, like or unlike.
                Util.onMovieLike(pcLikeView);
                // Only a like, not an unlike, sends the "Liked_NP" analytics event with the movie
                // name and an empty distance attribute.
                if (like) {
                    JSONObject atributename = new JSONObject();
                    try {
                        atributename.put("Theatre distance", "");
                        atributename.put("Movie Name", movieName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WelmeTixApi.getInstance(context).event("Liked_NP", atributename, "7", "2");
                }
                // The like state is sent as the string "true" or "false" under the movie type
                // value, whichever direction the toggle went.
                CommonLike.updateLikeDislike(context, masterMovieId, Type.MOVIE.value, String.valueOf(like));
            }
        });
    }

    /**
     * this method used to set movie click lister.
     *
     * @param pcLikeView {@link View}
     * @param context    {@link Activity}
     */
    public static void setMovieClickLitner(final View pcLikeView, final Activity context, final String movieformat) {
        // Reads the Datum from the tapped view's tag; a missing tag or an empty id makes the tap
        // do nothing.
        pcLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Datum data = (Datum) v.getTag();
                if (data != null) {
                    if (data.getId() != null && !TextUtils.isEmpty(data.getId())) {
                        Pvrlog.write("item draw", data.getMty() + "==" + "context" + context.toString());
                        startNewActivity(data, v, context, movieformat);
                    }
                }
            }
        });
    }

    /**
     * The type parameter is not read; the pre-booking choice comes from the tagged Datum's mty.
     * The tag is used without a null check, and both card builders that call this tag the button
     * first.
     */
    public static void setMovieClickLitneNew(final PCTextView pcTextView, final Activity context, final String type, final String movieformat) {
        pcTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Datum data = (Datum) v.getTag();
                // TextUtils.isEmpty also returns true for null, so a card with no id ignores the
                // tap.
                if (data.getId() != null && !TextUtils.isEmpty(data.getId())) {
                    Pvrlog.write("item draw", data.toString() + "==" + "context" + context.toString());
                    if (data.getMty().equalsIgnoreCase("PM")) {
                        GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 1 - Prebook button Click", data.getName());
                        // A logged-in user goes straight to pre-booking with the mcc as movieId.
                        if (PCApplication.getPreference().getBoolean("is_login")) {
                            Intent intent = new Intent(context, PCPreBookActivity.class);
                            intent.putExtra("movieId", data.getMcc());
                            intent.putExtra("movieName", data.getName());
                            intent.putExtra("language", data.getLanguage());
                            context.startActivity(intent);
                        } else {
                            // A user who is not logged in is sent to login instead, carrying the
                            // target screen name and a PaymentIntentData whose cinema ID holds the
                            // mcc and show ID holds the language.
                            PaymentIntentData paymentIntentData = new PaymentIntentData();
                            paymentIntentData.setCinemaID(data.getMcc());
                            paymentIntentData.setShowID(data.getLanguage());
                            paymentIntentData.setName(data.getName());
                            Intent login = new Intent(context, PCLoginActivity.class);
                            login.putExtra("activity_name", "PCPreBookActivity");
                            login.putExtra("ticket_booking_details", paymentIntentData);
                            context.startActivity(login);
                            // Finishing the current activity removes it from the back stack, so
                            // backing out of login does not return to this screen.
                            context.finish();
                        }
                    } else
                        startNewActivityNew(data, v, context, movieformat);
                }
            }
        });
    }


    /**
     * this method used to open the screen for the clicked item.
     *
     * @param data    {@link Datum}
     * @param v       {@link View}
     * @param context {@link Activity}
     * @param ca      {@link String}
     */
    public static void startNewActivity(final Datum data, View v, Activity context, String ca) {
        // Routes a card tap by Datum type and multi-format flag; any exception anywhere in the
        // routing is caught and logged, so a failure means no screen opens rather than a crash.
        try {
            // A screenshot of the landing container is stored on PCApplication before routing, so
            // it is taken on every tap, including the analytics-only campaign type.
            PCApplication.multiLanguageFormat = Util.takeScreenshot(PCLandingActivity.llContainer, Bitmap.Config.ARGB_8888);
            // "campaign-EXPATS" is compared case-sensitively and checked before the multi-format
            // flag, so it always opens campaign detail; the other types use equalsIgnoreCase.
            if (data.getType().equals("campaign-EXPATS")) {
                GoogleAnalyitics.setGAEventName(context, "Banner Click ", data.getName(), context.getClass().getName());
                Intent intent_vae = new Intent(context, PCCampaignDetailActivity.class);
                intent_vae.putExtra("movieId", data.getId());
                intent_vae.putExtra("movieName", data.getName());
                intent_vae.putExtra("title_header", data.getName());
                intent_vae.putExtra("masterMovieId", data.getId());
                context.startActivity(intent_vae);
                return;
            } else if (!data.getMultiFormat().equalsIgnoreCase("true")) {
                if (data.getType().equalsIgnoreCase("campaign-VKAAO")) {
                    GoogleAnalyitics.setGAEventName(context, "Banner Click ", data.getName(), context.getClass().getName());
                    Intent intent_vae = new Intent(context, VkaoActivity.class);
                    intent_vae.putExtra("movieName", data.getName());
                    intent_vae.putExtra("language", data.getLanguage());
                    intent_vae.putExtra("vkaoId", data.getId());
                    context.startActivity(intent_vae);
                    return;
                } else if (data.getType().equalsIgnoreCase("campaign-PPP")) {
                    Intent intent_ppp = new Intent(context, Privilege_Plus_Campaign.class);
                    intent_ppp.putExtra("offerId", data.getId());
                    intent_ppp.putExtra("title_header", data.getName());
                    context.startActivity(intent_ppp);
                    return;

                } else if (data.getType().equalsIgnoreCase("campaign-ACTIVITY")) {
                    GoogleAnalyitics.setGAEventName(context, "Banner Click ", data.getName(), context.getClass().getName());
                    Intent intent_ppp = new Intent(context, PcOfferDetailActivity.class);
                    intent_ppp.putExtra("offerId", data.getId());
                    intent_ppp.putExtra("title_header", data.getName());
                    context.startActivity(intent_ppp);
                    return;
                } else if (data.getType().equalsIgnoreCase("campaign-NOURL")) {
                    GoogleAnalyitics.setGAEventName(context, "Banner Click ", data.getName(), context.getClass().getName());
                    return;
                } else if (data.getType().equalsIgnoreCase("campaign-GIFTCARD")) {
                    Intent intent = new Intent(context, GiftCardActivity.class);
                    context.startActivity(intent);
                    return;

                } else {
                /*Movie Selection*/
                    Bundle params = new Bundle();
                    params.putString("id", data.getId());
                    params.putString("name", data.getName());
                    FirebaseEvent.hitEvent(context, FirebaseEvent.Mov_Sel, params);
                    //Synopsis Banner Click
                    Bundle banner = new Bundle();
                    FirebaseEvent.hitEvent(context, "synopsis_banner_click", banner);
                    //clever topevent
                    clevetaphit(data, context, true);
                    Intent movieintent = new Intent(context, PCMovieDetailsActivity.class);
                    movieintent.putExtra("movieId", data.getId());
                    movieintent.putExtra("PRE", data.getMcc());
                    movieintent.putExtra("movieName", data.getName());
                    movieintent.putExtra("masterMovieId", data.getId());
                    movieintent.putExtra("language", data.getLanguage());
                    movieintent.putExtra("isMovieDetail", true);
                    // isComingSoon is true exactly when mty is "PM", matching the PREBOOK label on
                    // the cards.
                    if (data.getMty().equalsIgnoreCase("PM")) {
                        movieintent.putExtra("isComingSoon", true);
                    } else {
                        movieintent.putExtra("isComingSoon", false);
                    }
                    if (!TextUtils.isEmpty(ca))
                        movieintent.putExtra("movieformat", ca);
                    movieintent.putExtra("MTY", data.getMty());
                    context.startActivity(movieintent);
                    return;
                }
            }

            // The product-view event has its own try block, so a failure while building it still
            // lets navigation continue.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", data.getId());
                jsonObject.put("name", data.getName());
                jsonObject.put("currency", "INR");
                jsonObject.put("category", "MOVIE");
                GoogleAnalyitics.setGAFEventName(context, "", jsonObject, "sessionwithproductsview");
            } catch (Exception e) {
            }
            Intent movieintent = new Intent(context, PCShowSelectionActivity.class);
            movieintent.putExtra("movieId", data.getId());
            movieintent.putExtra("masterMovieId", data.getId());
            movieintent.putExtra("language", data.getLanguage());
            // Records the mcc in the static movieIdNew before the show-selection screen starts.
            movieIdNew = data.getMcc();
            movieintent.putExtra("movieName", data.getName());
            movieintent.putExtra("movieimage", data.getName());

            if (!TextUtils.isEmpty(ca))
                movieintent.putExtra("movieformat", ca);
            context.startActivity(movieintent);
        } catch (Exception e) {
            PCLog.e("multiformat", e.getMessage());
        }
    }

    /**
     * Handles the book button for non-"PM" movies: it sends the CleverTap book event (opened
     * false), Firebase movie selection, the Google Analytics "Book Step 1" event and a Facebook
     * viewed-content event valued 0.0 INR, then opens show selection.
     */
    public static void startNewActivityNew(final Datum data, View v, Activity context, String ca) {
        try {
            clevetaphit(data, context, false);
            /*Movie Selection*/
            Bundle params = new Bundle();
            params.putString("id", data.getId());
            params.putString("name", data.getName());
            FirebaseEvent.hitEvent(context, FirebaseEvent.Mov_Sel, params);

            GoogleAnalyitics.setGAEventName(context, "Book Step 1", data.getName(), context.getClass().getName());
            FaceBookEvent.logViewedContentEvent(context, "MOVIE",
                    data.getName(), data.getId(), "INR", 0.0);

            // getGrs().get(0) throws when the genre list is empty; the inner catch then skips only
            // this event, and the intent below still starts.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", data.getId());
                jsonObject.put("language", data.getId());
                jsonObject.put("genre", data.getGrs().get(0));
                jsonObject.put("name", data.getName());
                jsonObject.put("currency", "INR");
                jsonObject.put("category", "MOVIE");
                GoogleAnalyitics.setGAFEventName(context, "", jsonObject, "sessionwithproductsview");
            } catch (Exception e) {
            }

            Intent movieintent = new Intent(context, PCShowSelectionActivity.class);
            movieintent.putExtra("movieId", data.getId());
            movieintent.putExtra("masterMovieId", data.getId());
            movieintent.putExtra("language", data.getLanguage());
            movieIdNew = data.getMcc();
            movieintent.putExtra("movieName", data.getName());

            if (!TextUtils.isEmpty(ca))
                movieintent.putExtra("movieformat", ca);
            context.startActivity(movieintent);
        } catch (Exception e) {
            PCLog.e("multiformat", e.getMessage());
        }
    }

    /**
     * Shows the promotion text when present, and otherwise hides the view; it never sets the view
     * visible, so a shown promotion depends on the layout's default visibility.
     */
    private static void enablePromotion(PCTextView promotion, String s, Datum item) {
        if (s != null && !TextUtils.isEmpty(s)) {
            promotion.setText(s);
        } else {
            promotion.setVisibility(View.GONE);
        }
    }

    /**
     * Returns how many whole days today is after the given "dd-MMM-yyyy" date: a date three days
     * back gives 3, and a future date gives a negative number. An empty or unparseable input
     * returns the 10000 default.
     */
    public static int GetDays(String dateOne) {

        int dayDiff = 10000;

        if (!TextUtils.isEmpty(dateOne)) {


            Calendar c = Calendar.getInstance();

            // Formatting today and parsing it back drops the time of day, so both dates are at
            // midnight before they are subtracted.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String dd = df.format(c.getTime());


            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            Date date1 = null;
            Date date2 = null;

            try {
                date1 = sdf.parse(dd);
                date2 = sdf.parse(dateOne);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (date1 != null && date2 != null) {
                long diff = date1.getTime() - date2.getTime();
                // 60*60*24*1000 is the number of milliseconds in a day, and integer division
                // truncates any partial day toward zero.
                dayDiff = (int) (diff / (60 * 60 * 24 * 1000));
            }

        }
        return dayDiff;
    }

    /**
     * Builds the rating-and-format line: the censor value without parentheses, a spaced bullet,
     * then the first comma-separated token of each format entry joined by ", ". For example, ce
     * "(A)" with formats ["2D,IMAX","3D"] gives "A • 2D, 3D".
     */
    public static void AddCensor(Datum data, PCTextView tvCensorLang, Activity context) {
        StringBuilder censorAge = new StringBuilder();
        boolean censorColor = false;
        // Only a rating that reads "A" once its parentheses are removed switches to the coloured
        // rendering below.
        censorColor = data.getCe().replaceAll("\\(", "").replaceAll("\\)", "").equalsIgnoreCase("A");
        censorAge.append(data.getCe().replaceAll("\\(", "").replaceAll("\\)", "")+" \u2022 ");
        for (int i = 0; i < data.getFormat().size(); i++) {
            List<String> formatList = Arrays.asList(data.getFormat().get(i).split(","));
            if (!formatList.isEmpty()) {
                // The last format entry gets no trailing comma, so entries are separated without a
                // dangling ", ".
                if ((data.getFormat().size() - 1) == i) {
                    censorAge.append(formatList.get(0));
                } else {
                    censorAge.append(formatList.get(0) + ", ");
                }
            }
        }
        if (!censorColor) {
            tvCensorLang.setText(censorAge);
        } else {
            SpannableTextBeing(context, censorAge, tvCensorLang);
        }
    }

    /**
     * Colours character 0 yellow and everything from index 2 onward gray; the offsets assume a
     * one-character rating followed by a space, which holds for the "A" case that AddCensor sends
     * here.
     */
    public static void SpannableTextBeing(Activity context, StringBuilder censorAge, PCTextView tvCensorLang) {
        Spannable spannable = new SpannableString(censorAge);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.spi_yellow)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.spi_gray)), 2, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCensorLang.setText(spannable);
        tvCensorLang.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Sends a CleverTap movie event, POSTERCLICK when opened is true and BOOKTICKETS otherwise,
     * and also stores the two image fields on PCApplication for later screens. A null Datum
     * returns before anything is stored, and other exceptions are printed rather than thrown.
     */
    public static void clevetaphit(Datum data,Activity context,boolean opened) {
        if (data == null) {
            return;
        }
        try{
            PCApplication.mimage=data.getMiv();
            PCApplication.mimage_h=data.getMih();
            HashMap<String,Object> mapdata=new HashMap<>();
            // The city name is read from SharePreference for the city attribute, while the URL
            // below reads it from PCApplication's preference.
            SharePreference sp=new SharePreference(context);
            mapdata.put(CleverTapAPIClass.LOCATION_CITY, sp.getString("selectedCityName"));
            mapdata.put(CleverTapAPIClass.MOVIE_ID,data.getId());
            mapdata.put(CleverTapAPIClass.MOVIE,data.getName());
            mapdata.put(CleverTapAPIClass.LANGUAGE,data.getLanguage());
            mapdata.put(CleverTapAPIClass.MOVIE_CENSOR,data.getCe());
            String scatagory = "";
            scatagory=data.getGrs().toString();
            // Turns the list's toString form into a plain comma list: "[Action, Drama]" becomes
            // "[Action,Drama]" and then "Action,Drama". The character class also removes any
            // periods inside genre names.
            scatagory = scatagory.replace(", ", ",").replaceAll("[\\[.\\]]", "");

            mapdata.put(CleverTapAPIClass.MOVIE_GENRE,scatagory);
            mapdata.put(CleverTapAPIClass.MOVIE_IMAGE,data.getMiv());
            mapdata.put(CleverTapAPIClass.MOVIE_IMAGE_H,data.getMih());
            mapdata.put(CleverTapAPIClass.MOVIE_DESCRIPTION,"");
            // The URL path is the city name, then the movie name with spaces replaced by hyphens,
            // then the movie id.
            mapdata.put(CleverTapAPIClass.URL, "https://www.movie-portal.example/moviesessions/" + PCApplication.getPreference().getString("selectedCityName") + "/"
                    + data.getName().replaceAll(" ", "-") + "/" + data.getId());
            if (opened)
                CleverTapAPIClass.pushEvent(context,mapdata,CleverTapAPIClass.POSTERCLICK);
            else
                CleverTapAPIClass.pushEvent(context,mapdata,CleverTapAPIClass.BOOKTICKETS);

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

}
