/*
 * Builds the show-time screens by hand. For a movie or a cinema, it turns server listing objects
 * into rows of format headers, each followed by a wrapping grid of tappable time tiles. Each tile
 * leads to one of three places: the share selection, a bundle-offer popup, or the confirmation
 * chain that starts seat selection. Date strips are built the same way. Picking a date posts a
 * Volley request, and the parsed response replaces the RecyclerView adapter, which feeds the
 * cinema rows that call back into these builders. State moves through static fields here
 * (is_bundle, popupWindow, mdate) and on the show-selection and theatre-detail activities. Every
 * method creates or changes views, so all of them must run on the UI thread with a live Activity.
 */
package com.brabera.ui.showbookingdetail.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCServerErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.landing.dao.PriceDao;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowShareActivity;
import com.brabera.ui.showbookingdetail.adapters.ShowSelectionAdapter;
import com.brabera.ui.showbookingdetail.dao.BookingDaysDao;
import com.brabera.ui.showbookingdetail.dao.Child;
import com.brabera.ui.showbookingdetail.dao.MovieDetailsDao;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.ui.showbookingdetail.dao.ShowDetailDao;
import com.brabera.ui.showbookingdetail.dao.ShowDetailResponse;
import com.brabera.ui.showbookingdetail.dao.ShowsListingDao;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.ui.theatres.adapter.TheatersDetailsAdapter;
import com.brabera.ui.theatres.dao.showDao.Mv;
import com.brabera.ui.theatres.dao.showDao.TheatreDetailResponse;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All members are static, so the fields below are shared by every screen that calls these
 * builders. A value left by one booking flow stays visible to the next until something overwrites
 * it.
 */
public class ShowSelectionLayout {

    /**
     * Holds the raw date of the last date tile tapped on a non-member movie screen. It is written
     * only in createHorizontalScrollView's date handler.
     */
    public static String mdate="";
    /**
     * Carries the user's popup choice into onClickShow. It is true only after book-now in
     * openPopup or openPopupDrive. It is false after the cross, after a popup build failure, and
     * before any direct booking of a show with no bundle. onClickShow copies it into the
     * seat-selection intent under "is_bundle".
     */
    static boolean is_bundle;
    /**
     * Holds the most recently shown offer popup. openPopup and openPopupDrive replace it, and
     * their cross, book-now and failure paths dismiss it through this field rather than through a
     * local reference.
     */
    public static PopupWindow popupWindow;

    /**
     * Appends the format blocks of one cinema to llLayout for the share screen. Each block is a
     * header row followed by a wrapping grid of time tiles. Tiles here never book: a tap adds or
     * removes that show time in PCShowShareActivity.showShareId under the cinema name, and
     * selected times are painted yellow. When isShareenable is false, no saved selection is read,
     * so every tile starts unselected.
     */
    public static void createShowSelectionForShare(final Child showsListingDaoItem, LinearLayout llLayout, final Activity context, final boolean isCampigion, boolean isShareenable) {
        final ArrayList<ShowDetailDao> showDetails = showsListingDaoItem.getShows();
        // size is the last index, not the count, which is why the loop below uses <= size. For an
        // empty show list, size is -1 and nothing is appended.
        int size = showDetails.size() - 1;
        final Typeface tfRobotoMedium = Typeface.createFromAsset(context.getAssets(), "helvetica_neu_medium.ttf");
        final Typeface tfRobotoRegular = Typeface.createFromAsset(context.getAssets(), "helvetica_neu.ttf");
        // 5dp converted to pixels, used as the header's top margin so consecutive blocks are
        // spaced apart.
        int padding = Util.convertDpToPixel(5, context);
        int dp = Util.convertDpToPixel(10, context);
        int paddingTop = Util.convertDpToPixel(32, context);
        int paddingTop2 = Util.convertDpToPixel(1, context);
        ArrayList<String> list=null;
        // The saved list is read once, only when sharing is enabled. It marks times already
        // picked, for example when createNewChildShowShare rebuilds a row after the user collapses
        // and reopens it.
        if(isShareenable) {

              list= PCShowShareActivity.showShareId.get(showsListingDaoItem.getChildCinemaName());
        }
        for (int i = 0; i <= size; i++) {
            // Each ShowDetailDao is one header block with its own list of shows. The cast requires
            // that list to be an ArrayList, because shows is later captured by the click handler
            // and indexed by tile tag.
            final ArrayList<ShowDao> shows = (ArrayList<ShowDao>) showDetails.get(i).getS();
            final TextView language = new TextView(context);
            ImageView anInt = new ImageView(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp1.setMargins(0, padding, 5, 10);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            language.setLayoutParams(lp1);
            // The header is "<lng> | <tx>" when tx is non-null and non-empty, otherwise lng alone.
            // For example, lng "L" with tx "T" gives "L | T", and with tx "" gives "L".
            if (showDetails.get(i).getTx() != null && !showDetails.get(i).getTx().equalsIgnoreCase("")) {
                language.setText(showDetails.get(i).getLng() + " | " + showDetails.get(i).getTx());
            } else {
                language.setText(showDetails.get(i).getLng());
            }

            // The info icon appears only when the language text contains one of four
            // case-sensitive keywords. The same text is passed to showATDialog, which picks its
            // copy by a similar substring match. A keyword in different case, or text without one,
            // leaves the icon GONE.
            if (showDetails.get(i).getLng().contains("Atmos") || showDetails.get(i).getLng().contains("4Dx") || showDetails.get(i).getLng().contains("IMAX")|| showDetails.get(i).getLng().contains("DBOX")) {
                anInt.setVisibility(View.VISIBLE);
                anInt.setImageResource(R.drawable.at_info);

            } else {
                anInt.setVisibility(View.GONE);
            }

            // The icon is tinted to the same colour resource as the header text below, so the two
            // read as one unit.
            anInt.setColorFilter(ContextCompat.getColor(context, R.color.white));

            // Copied to a final local so each icon's listener captures its own block's text, not
            // whatever the loop holds when the icon is tapped.
            final String format = showDetails.get(i).getLng();
            anInt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showATDialog(context, format);
                }
            });

            // setTextAppearance replaces size and colour with the style's values, so it must run
            // before the explicit size and colour calls. Swapping the order would silently drop
            // the 12sp size and the colour.
            language.setTextAppearance(context, R.style.H21Style_spi_medium);
            language.setTextSize(12);
            language.setTextColor(context.getResources().getColor(R.color.white));

            linearLayout.addView(language);
            linearLayout.addView(anInt);
            // The header row is added to llLayout before the grid, so the vertical container reads
            // header, times, header, times, in block order.
            llLayout.addView(linearLayout);


            int showSize = shows.size();
            // A wrapping row Flexbox lets tiles flow left to right and break onto new lines when
            // the width runs out, without a fixed column count.
            FlexboxLayout show = new FlexboxLayout(context);
            show.setFlexWrap(FlexWrap.WRAP);
            show.setFlexDirection(FlexDirection.ROW);

            for (int j = 0; j < showSize; j++) {

                final int currentShowIndex = j;
                // Inflated with the grid as parent but attachToRoot false, so the tile keeps
                // Flexbox layout params from the XML and is added explicitly further down.
                final View inflatedLayout = LayoutInflater.from(context).inflate(R.layout.layout_new_showtimelist, show, false);
                final PCTextView showTime = (PCTextView) inflatedLayout.findViewById(R.id.showTime);
                final PCTextView wheeel=(PCTextView) inflatedLayout.findViewById(R.id.tvWheel);
                final PCTextView subtitle=(PCTextView) inflatedLayout.findViewById(R.id.tvSubtitle);
                final PCTextView sens=(PCTextView) inflatedLayout.findViewById(R.id.tvSens);

                PCTextView offer=(PCTextView) inflatedLayout.findViewById(R.id.tvoffer);

                final TextView showSubHeading = new TextView(context);
                showSubHeading.setGravity(Gravity.CENTER_HORIZONTAL);
                final ShowDao showDao = shows.get(currentShowIndex);
                final String lItemTime = showDao.getShowTime();
                String lItemPrice = showDao.getSubHeading();
                final String lItemColor = showDao.getColorCode();
                // The tile's original colours are captured before any recolouring. On deselect, a
                // show with no colour code can then go back to exactly what the layout defined.
                final ColorStateList defaultTimeColors = showTime.getTextColors();

                if(!showDao.getEt().equalsIgnoreCase("")){
                    showSubHeading.setVisibility(View.VISIBLE);
                    showSubHeading.setText("ET " + showDao.getEt());

                }else {
                    showSubHeading.setVisibility(View.GONE);
                }


                showSubHeading.setVisibility(View.GONE);

                final Integer status = showDao.getStatus();


                showTime.setText(lItemTime);

                // getHc shows the wheeel badge. Here and for the subtitle and sens badges below,
                // status 0 selects the grey drawable and any other status selects the normal one,
                // matching the disabled look that status 0 also gets further down.
                if (showDao.getHc()) {
                    wheeel.setVisibility(View.VISIBLE);
                    if(showDao.getStatus() == 0) {
                        wheeel.setBackground(context.getResources().getDrawable(R.drawable.ic_hcl));
                    } else {
                        wheeel.setBackground(context.getResources().getDrawable(R.drawable.hc_icon_2));
                    }
                }

                // A non-empty getComm code is matched case-insensitively against RST, CC and AD,
                // each with its own grey and normal badge. Any other non-empty code hides the
                // badge again. An empty or null code leaves the badge at its layout default.
                if (!TextUtils.isEmpty(showDao.getComm())) {

                    subtitle.setVisibility(View.VISIBLE);

                    if (showDao.getComm().equalsIgnoreCase("RST")) {

                        if(showDao.getStatus() == 0) {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_subtitle_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_subtitle));
                        }
                    }

                    else if (showDao.getComm().equalsIgnoreCase("CC")) {

                        if(showDao.getStatus() == 0) {

                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_cc_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon_cc));
                        }
                    }

                    else if (showDao.getComm().equalsIgnoreCase("AD")) {
                        if(showDao.getStatus() == 0) {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon));
                        }
                    }

                    else {
                        subtitle.setVisibility(View.GONE);
                    }
                }

                // Only the text "sens", in any case, shows the sens badge. Other non-empty values,
                // and empty ones, leave it at its layout default.
                if (!TextUtils.isEmpty(showDao.getTxt())) {

                    if(showDao.getTxt().equalsIgnoreCase("sens")){

                        sens.setVisibility(View.VISIBLE);

                        if(showDao.getStatus() == 0){

                            sens.setBackground(context.getResources().getDrawable(R.drawable.ic_sens_icon_gray));
                        }
                        else {

                            sens.setBackground(context.getResources().getDrawable(R.drawable.ic_sens_icon));
                        }

                    }
                }


                // With a saved selection, a time already in the list starts yellow. Otherwise, a
                // non-empty colour code is applied as "#" + code. Color.parseColor throws
                // IllegalArgumentException for a malformed code, which would abort the whole
                // build.
                if(list!=null){

                    if(list.contains(""+showDao.getShowTime())) {

                        showTime.setTextColor(context.getResources().getColor(R.color.yellow));
                        showSubHeading.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    else {

                        if (lItemColor != null && !lItemColor.equals("")) {
                            showTime.setTextColor(Color.parseColor("#" + lItemColor));
                        }
                    }

                }

                else {
                    if (lItemColor != null && !lItemColor.equals("")) {
                        showTime.setTextColor(Color.parseColor("#" + lItemColor));
                    }
                }

                showSubHeading.setTypeface(tfRobotoRegular);
                showSubHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                showSubHeading.setTextColor(Color.parseColor("#303030"));
                show.addView(inflatedLayout);
                // The tag holds the tile's index j within shows. The click handler reads the index
                // back from the clicked view, so the same listener code works for every tile.
                inflatedLayout.setTag(j);

                // Status 3 or 0 disables the tile. A disabled view does not deliver its click
                // listener, so taps on these tiles never reach the toggle below. updateShow also
                // sets status 0 on shows the cinema clock has passed.
                if (status == 3 || status == 0) {

                    inflatedLayout.setEnabled(false);
                    if (lItemColor != null && !lItemColor.equals("")) {
                        showSubHeading.setTextColor(Color.parseColor("#" + lItemColor));
                    }

                } else {

                    inflatedLayout.setEnabled(true);
                }


                // Tapping a show time toggles it in the share selection of this cinema
                inflatedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Converts the tag back to an index. For example, the third tile in a
                        // block has tag 2 and toggles shows.get(2).
                        Integer currentShowIndex = Integer.valueOf(String.valueOf(view.getTag()));

                        // The list is looked up again at tap time instead of using the one read
                        // during the build. A list created by another tile's first tap in this
                        // cinema is then seen and reused here.
                        ArrayList<String> list = PCShowShareActivity.showShareId.get(showsListingDaoItem.getChildCinemaName());


                        // When a list exists, a time already in it is removed and the tile goes
                        // back to its colour code or its saved default colours. Otherwise a
                        // non-null time is appended and drawn yellow. Times are stored as text, so
                        // two shows with identical time strings share one entry and toggle
                        // together.
                        if (list != null) {
                            if(list.contains(""+shows.get(currentShowIndex).getShowTime())) {
                                list.remove(""+shows.get(currentShowIndex).getShowTime());
                                if (lItemColor != null && !lItemColor.equals("")) {
                                    showTime.setTextColor(Color.parseColor("#"+lItemColor));
                                } else {
                                    showTime.setTextColor(defaultTimeColors);
                                }
                                showSubHeading.setTextColor(context.getResources().getColor(R.color.h15color));
                            }
                            else {
                                            if(shows.get(currentShowIndex).getShowTime()!=null) {
                                                list.add("" + shows.get(currentShowIndex).getShowTime());
                                                showTime.setTextColor(context.getResources().getColor(R.color.yellow));
                                                showSubHeading.setTextColor(context.getResources().getColor(R.color.white));
                                            }
                            }

                        } else {
                            // First pick for this cinema: a new list holding just this time is
                            // stored under the cinema name. A show with a null time creates no
                            // list and changes no colour.
                            ArrayList<String> showShareList = new ArrayList<>();

                                if(shows.get(currentShowIndex).getShowTime()!=null) {
                                    showShareList.add("" + shows.get(currentShowIndex).getShowTime());
                                    PCShowShareActivity.showShareId.put(showsListingDaoItem.getChildCinemaName(), showShareList);
                                    showTime.setTextColor(context.getResources().getColor(R.color.yellow));
                                    showSubHeading.setTextColor(context.getResources().getColor(R.color.white));
                                }
                        }
                    }
                });
            }
            // Each block's grid is appended right after its header, inside the outer loop, so the
            // blocks never interleave.
            llLayout.addView(show);
        }
    }

    /**
     * Builds the format blocks and time grids for one movie on the theatre-detail screen. Each
     * tile takes the show's colour code or a fixed fallback colour. A tap logs an analytics event
     * and, when online, sends bundle shows to openPopup and other shows straight to onClickShow. A
     * long press opens the price dialog. payment_mode is "showselection" for members and "theatre"
     * otherwise.
     */
    public static void createShowSelectionCinema(final String at, final Mv showsListingDaoItem, LinearLayout llLayout, final Activity context, boolean isCampigion, final boolean ismembers, final String cinemaName, final String cinemaID) {
        ArrayList<ShowDetailDao> showDetails = showsListingDaoItem.getMl();
        // Clearing the app-wide bundle image means a popup opened from this screen shows the
        // movie's getMih URL or no image, never one left by another screen.
        PCApplication.BImage="";

        int size = showDetails.size() - 1;
        final Typeface tfRobotoMedium = Typeface.createFromAsset(
                context.getAssets(), "helvetica_neu_medium.ttf");
        final Typeface tfRobotoRegular = Typeface.createFromAsset(
                context.getAssets(), "helvetica_neu.ttf");

        int paddingTop = Util.convertDpToPixel(10, context);
        int paddingTop1 = Util.convertDpToPixel(5, context);


        // Same inclusive loop as in the share builder: size is the last index, so an empty list
        // adds nothing.
        for (int i = 0; i <= size; i++) {
            final ArrayList<ShowDao> shows = (ArrayList<ShowDao>) showDetails.get(i).getS();
            final TextView language = new TextView(context);
            ImageView anInt = new ImageView(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp1.setMargins(0, paddingTop1, 5, 10);
            lp1.gravity = Gravity.CENTER_VERTICAL;

            language.setLayoutParams(lp1);
            // The header text follows the same rule as the share builder: "<lng> | <tx>" when tx
            // is present, otherwise lng.
            if (showDetails.get(i).getTx() != null && !showDetails.get(i).getTx().equalsIgnoreCase("")) {
                language.setText(showDetails.get(i).getLng() + " | " + showDetails.get(i).getTx());

            } else {
                language.setText(showDetails.get(i).getLng());

            }

            System.out.println("Cinemas-->"+showDetails.get(i).getLng().contains("Atmos")+showDetails.get(i).getLng());


            if (showDetails.get(i).getLng().contains("Atmos") || showDetails.get(i).getLng().contains("4Dx") || showDetails.get(i).getLng().contains("IMAX") || showDetails.get(i).getLng().contains("DBOX")) {
                anInt.setVisibility(View.VISIBLE);
                anInt.setImageResource(R.drawable.at_info);

            } else {
                anInt.setVisibility(View.GONE);
            }


            anInt.setColorFilter(ContextCompat.getColor(context, R.color.white));

            final String format = showDetails.get(i).getLng();
            anInt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    showATDialog(context, format);
                }
            });


            language.setTextAppearance(context, R.style.H21Style_spi_medium);
            language.setTextSize(12);
            language.setTextColor(context.getResources().getColor(R.color.white));

            linearLayout.addView(language);
            linearLayout.addView(anInt);
            llLayout.addView(linearLayout);


            // Each block gets its own wrapping Flexbox, so tiles of different formats never share
            // a row.
            FlexboxLayout show = new FlexboxLayout(context);
            show.setFlexWrap(FlexWrap.WRAP);
            show.setFlexDirection(FlexDirection.ROW);

            int showSize = shows.size();

            for (int j = 0; j < showSize; j++) {
                final int currentShowIndex = j;
                // Tiles are inflated against the grid without attaching, keeping their Flexbox
                // params. They are added once styling is done.
                final View inflatedLayout = LayoutInflater.from(context).inflate(R.layout.layout_new_showtimelist, show, false);
                final PCTextView showTime = (PCTextView) inflatedLayout.findViewById(R.id.showTime);
                final PCTextView wheeel=(PCTextView) inflatedLayout.findViewById(R.id.tvWheel);
                final PCTextView subtitle=(PCTextView) inflatedLayout.findViewById(R.id.tvSubtitle);
                final PCTextView sens=(PCTextView) inflatedLayout.findViewById(R.id.tvSens);
                PCTextView offer=(PCTextView) inflatedLayout.findViewById(R.id.tvoffer);

                final TextView showSubHeading = new TextView(context);
                showSubHeading.setGravity(Gravity.CENTER_HORIZONTAL);

                final ShowDao showDao = shows.get(currentShowIndex);
                final String lItemTime = showDao.getShowTime();

                if(!showDao.getEt().equalsIgnoreCase("")){
                    showSubHeading.setVisibility(View.VISIBLE);
                    showSubHeading.setText("ET " + showDao.getEt());

                }else {
                    showSubHeading.setVisibility(View.GONE);
                }


                showSubHeading.setVisibility(View.GONE);
                String lItemPrice = showDao.getSubHeading();
                final String lItemColor = showDao.getColorCode();
                final Integer status = showDao.getStatus();

                showTime.setText(lItemTime);

                // The badge rules match the share builder: getHc, getComm (RST, CC, AD) and getTxt
                // "sens", each greyed when status is 0.
                if (showDao.getHc()) {
                    wheeel.setVisibility(View.VISIBLE);
                    if(showDao.getStatus() == 0) {
                        wheeel.setBackground(context.getResources().getDrawable(R.drawable.ic_hcl));
                    } else {
                        wheeel.setBackground(context.getResources().getDrawable(R.drawable.hc_icon_2));
                    }
                }

                if (!TextUtils.isEmpty(showDao.getComm())) {

                    subtitle.setVisibility(View.VISIBLE);

                    if (showDao.getComm().equalsIgnoreCase("RST")) {

                        if(showDao.getStatus() == 0) {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_subtitle_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_subtitle));
                        }

                    }

                    else if (showDao.getComm().equalsIgnoreCase("CC")) {

                        if(showDao.getStatus() == 0) {

                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_cc_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon_cc));
                        }
                    }

                    else if (showDao.getComm().equalsIgnoreCase("AD")) {

                        if(showDao.getStatus() == 0) {

                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon));
                        }
                    }

                    else {
                        subtitle.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(showDao.getTxt())) {

                    if(showDao.getTxt().equalsIgnoreCase("sens")){

                        sens.setVisibility(View.VISIBLE);

                        if(showDao.getStatus() == 0){

                            sens.setBackground(context.getResources().getDrawable(R.drawable.ic_sens_icon_gray));
                        }
                        else {

                                        sens.setBackground(context.getResources().getDrawable(R.drawable.ic_sens_icon));
                                    }

                    }
                }


                // Without a colour code, the time is drawn in a fixed fallback colour. In the
                // share builder, such a tile keeps its layout colours instead.
                if (lItemColor != null && !lItemColor.equals("")) {
                    showTime.setTextColor(Color.parseColor("#" + lItemColor));
                }
                else {

                    showTime.setTextColor(Color.parseColor("#77be06"));
                }
                showSubHeading.setTypeface(tfRobotoRegular);
                showSubHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                showSubHeading.setTextColor(Color.parseColor("#303030"));
                show.addView(inflatedLayout);
                // The index tag is what the click handler below reads to pick the show from the
                // captured list.
                inflatedLayout.setTag(j);

                // Status 0 or 3 disables the tile, so neither the click below nor booking can
                // start from it.
                if (status == 3 || status == 0) {

                    inflatedLayout.setEnabled(false);
                    if (lItemColor != null && !lItemColor.equals("")) {
                        showSubHeading.setTextColor(Color.parseColor("#" + lItemColor));
                    }

                } else {

                    inflatedLayout.setEnabled(true);
                }

                inflatedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The analytics label is "<cinema>:<date>", using the date last stored in
                        // PCShowSelectionActivity.date_time. Both the movie date strip and
                        // getTheaterDetail write that field.
                        GoogleAnalyitics.setGAEventName(context, "Book Step 2", showsListingDaoItem.getMovieName(), cinemaName + ":" + PCShowSelectionActivity.date_time);

                        Integer currentShowIndex = Integer.valueOf(String.valueOf(view.getTag()));


                        // The payment type travels to the seat screen as "paymentType". On this
                        // screen it distinguishes members from the plain theatre flow.
                        String payment_mode = "";
                        if (ismembers) {
                            payment_mode = "showselection";
                        } else {
                            payment_mode = "theatre";
                        }
                        // Offline taps go to VolleyHelper.buttonClicked instead of booking, so no
                        // popup or seat screen opens without a connection.
                        if (VolleyHelper.isConnected(context)) {
                            // isBa marks a show with a bundle offer. Those shows open openPopup,
                            // which calls onClickShow itself once the user chooses. Other shows
                            // reset is_bundle first, so a true value left by an earlier popup is
                            // not sent with this booking.
                            if (shows.get(currentShowIndex).isBa()) {

                                // The movie's getMih value becomes the popup image URL. The
                                // trailing false becomes onClickShow's ismembers, so this path
                                // never adds the "ismembers" extra, whatever payment_mode says.
                                openPopup(at,context, showsListingDaoItem.getAdlt(), currentShowIndex, cinemaID, cinemaName, payment_mode, shows, showsListingDaoItem.getMovieName(), showDao, showsListingDaoItem.getMih(),false);
                            } else {
                                is_bundle = false;
                                onClickShow(at,context, showsListingDaoItem.getAdlt(), currentShowIndex, cinemaID, cinemaName, payment_mode, shows, showsListingDaoItem.getMovieName(), false);
                            }


                        } else {
                            VolleyHelper.buttonClicked(context, null);
                        }
                    }
                });

                // A long press opens the price breakdown for this show. Tapping that dialog's body
                // calls performClick on this tile, which continues into the same booking path as a
                // direct tap.
                inflatedLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {


                        showChangeLangDialog(context, cinemaName, showTime, showDao, view);
                        // Returning true consumes the long press, so the platform does not also
                        // perform the tile's click when the finger is lifted.
                        return true;
                    }
                });
            }

            llLayout.addView(show);

        }

    }


    /**
     * Builds the format blocks and time grids for one cinema row on the movie show-selection
     * screen. It differs from createShowSelectionCinema in where the booking data comes from. The
     * movie name and adult flag are read from PCShowSelectionActivity statics. The cinema id, name
     * and "at" text come from the Child row. Non-members get payment_mode "campaign" instead of
     * "theatre".
     */
    public static void createShowSelectionLayout(final Child showsListingDaoItem, LinearLayout llLayout, final Activity context
            , final boolean ismembers) {
        final ArrayList<ShowDetailDao> showDetails = showsListingDaoItem.getShows();
        int size = showDetails.size() - 1;
        final Typeface tfRobotoMedium = Typeface.createFromAsset(context.getAssets(), "Quicksand-Medium.ttf");
        final Typeface tfRobotoRegular = Typeface.createFromAsset(context.getAssets(), "Quicksand-Medium.ttf");
        final Typeface tfRobotolight = Typeface.createFromAsset(context.getAssets(), "Quicksand-Medium.ttf");
        int paddingTop = Util.convertDpToPixel(5, context);
        int dp = Util.convertDpToPixel(10, context);
        int paddingTop2 = Util.convertDpToPixel(32, context);


        // The loop bound is inclusive of size, which is the last index, so an empty show list
        // produces no header and no grid.
        for (int i = 0; i <= size; i++) {

            final ArrayList<ShowDao> shows = (ArrayList<ShowDao>) showDetails.get(i).getS();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            final ImageView anInt = new ImageView(context);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            final TextView language = new TextView(context);
            final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp1.setMargins(0, paddingTop, 5, 10);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            language.setLayoutParams(lp1);
            language.setTypeface(tfRobotolight);
            if (showDetails.get(i).getTx() != null && !showDetails.get(i).getTx().equalsIgnoreCase("")) {
                language.setText(showDetails.get(i).getLng() + " | " + showDetails.get(i).getTx());
            } else {
                language.setText(showDetails.get(i).getLng());

            }
            System.out.println("showDetailSize=============="+showDetails.get(i).getLng());
            System.out.println("showDetailSize=============="+showDetails.get(i).getLng()+" | "+showDetails.get(i).getTx());


            // Kept final so each info icon's listener opens the dialog for its own block's
            // language text.
            final String format = showDetails.get(i).getLng();

            if (showDetails.get(i).getLng().contains("Atmos") || showDetails.get(i).getLng().contains("4Dx") || showDetails.get(i).getLng().contains("IMAX") || showDetails.get(i).getLng().contains("DBOX")) {
                anInt.setVisibility(View.VISIBLE);
                anInt.setImageResource(R.drawable.at_info);

            } else {
                anInt.setVisibility(View.GONE);
            }


            // Every block's icon gets a listener. For blocks without a keyword, the icon is GONE,
            // so the listener can never fire.
            anInt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showATDialog(context,format);

                }
            });

            language.setTextAppearance(context, R.style.H21Style_spi_medium);
            language.setTextSize(12);

            language.setTextColor(context.getResources().getColor(R.color.white));


            linearLayout.addView(language);
            linearLayout.addView(anInt);
            llLayout.addView(linearLayout);


            int showSize = shows.size();

            // One wrapping row Flexbox per block lets the times reflow to any screen width.
            FlexboxLayout show = new FlexboxLayout(context);
            show.setFlexWrap(FlexWrap.WRAP);
            show.setFlexDirection(FlexDirection.ROW);

            System.out.println("showDetailSize=============="+showSize);

            for (int j = 0; j < showSize; j++) {

                final int currentShowIndex = j;
                final View inflatedLayout = LayoutInflater.from(context).inflate(R.layout.layout_new_showtimelist, show, false);
                final PCTextView showTime = (PCTextView) inflatedLayout.findViewById(R.id.showTime);
                final PCTextView wheeel=(PCTextView) inflatedLayout.findViewById(R.id.tvWheel);
                final PCTextView subtitle=(PCTextView) inflatedLayout.findViewById(R.id.tvSubtitle);
                final PCTextView sens=(PCTextView) inflatedLayout.findViewById(R.id.tvSens);
                PCTextView offer=(PCTextView) inflatedLayout.findViewById(R.id.tvoffer);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;

                final TextView showSubHeading = new TextView(context);
                showSubHeading.setGravity(Gravity.CENTER_HORIZONTAL);



                showSubHeading.setLayoutParams(lp);

                final ShowDao showDao = shows.get(currentShowIndex);
                final String lItemTime = showDao.getShowTime();
                String lItemPrice = showDao.getSubHeading();

                final String lItemColor = showDao.getColorCode();
                final Integer status = showDao.getStatus();
                if(!showDao.getEt().equalsIgnoreCase("")){
                    showSubHeading.setVisibility(View.VISIBLE);
                    showSubHeading.setText("ET " + showDao.getEt());

                }else {
                    showSubHeading.setVisibility(View.GONE);
                }

                showSubHeading.setVisibility(View.GONE);


                showTime.setText(lItemTime);
                // The badge rules are shared with the other two builders: status 0 picks the grey
                // drawables, and an unknown getComm code hides the subtitle badge.
                if (showDao.getHc()) {
                    wheeel.setVisibility(View.VISIBLE);
                    if(showDao.getStatus() == 0) {
                        wheeel.setBackground(context.getResources().getDrawable(R.drawable.ic_hcl));
                    } else {
                        wheeel.setBackground(context.getResources().getDrawable(R.drawable.hc_icon_2));
                    }
                }

                if (!TextUtils.isEmpty(showDao.getComm())) {

                    subtitle.setVisibility(View.VISIBLE);

                    if (showDao.getComm().equalsIgnoreCase("RST")) {

                        if(showDao.getStatus() == 0) {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_subtitle_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_subtitle));
                        }

                    }

                    else if (showDao.getComm().equalsIgnoreCase("CC")) {

                        if(showDao.getStatus() == 0) {

                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_cc_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon_cc));
                        }
                    }

                    else if (showDao.getComm().equalsIgnoreCase("AD")) {

                        if(showDao.getStatus() == 0) {

                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon_gray));
                        } else {
                            subtitle.setBackground(context.getResources().getDrawable(R.drawable.ic_audio_icon));
                        }
                    }

                    else {
                        subtitle.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(showDao.getTxt())) {

                    if(showDao.getTxt().equalsIgnoreCase("sens")){

                        sens.setVisibility(View.VISIBLE);

                        if(showDao.getStatus() == 0){

                            sens.setBackground(context.getResources().getDrawable(R.drawable.ic_sens_icon_gray));
                        }
                        else {

                            sens.setBackground(context.getResources().getDrawable(R.drawable.ic_sens_icon));
                        }

                    }
                }


                // Uses the show's colour code when present, otherwise the same fixed fallback
                // colour as the theatre screen.
                if (lItemColor != null && !lItemColor.equals("")) {
                    showTime.setTextColor(Color.parseColor("#" + lItemColor));
                }
                else {

                    showTime.setTextColor(Color.parseColor("#77be06"));
                }
                showSubHeading.setTypeface(tfRobotoRegular);
                showSubHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                showSubHeading.setTextColor(Color.parseColor("#303030"));
                show.addView(inflatedLayout);
                inflatedLayout.setTag(j);

                // Disabling the tile for status 0 or 3 suppresses the click listener below, so
                // those shows cannot enter the popup or the seat flow.
                if (status == 3 || status == 0) {

                    inflatedLayout.setEnabled(false);
                    if (lItemColor != null && !lItemColor.equals("")) {
                        showSubHeading.setTextColor(Color.parseColor("#" + lItemColor));
                    }

                } else {

                    inflatedLayout.setEnabled(true);
                }

                // The long press shows the price dialog using the Child's cinema name as its
                // heading.
                inflatedLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {


                        showChangeLangDialog_NEw(context, showsListingDaoItem.getChildCinemaName(), showTime, showDao, view);
                        // Returning false leaves the long press unconsumed. Android can then also
                        // deliver the tile's click when the finger lifts, which starts the booking
                        // path behind the dialog.
                        return false;
                    }
                });

                // The tap handler reads the index from the tag, picks popup or direct booking by
                // isBa, and uses the adult flag and movie name stored on PCShowSelectionActivity.
                inflatedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The analytics label uses the activity's stored movie name and
                        // "<cinema>:<date>", matching the format of the theatre screen's label.
                        GoogleAnalyitics.setGAEventName(context, "Book Step 2", PCShowSelectionActivity.mname, showsListingDaoItem.getChildCinemaName() + ":" + PCShowSelectionActivity.date_time);

                        Integer currentShowIndex = Integer.valueOf(String.valueOf(v.getTag()));


                        String payment_mode = "";
                        // With ismembers false, this screen reports "campaign" as the payment
                        // type, which the seat screen receives as "paymentType".
                        if (ismembers) {
                            payment_mode = "showselection";
                        } else {
                            payment_mode = "campaign";
                        }
                        // Logs the cinema id that will be sent to the seat screen as "cinemaID".
                        Pvrlog.write("==cinema id==", showsListingDaoItem.getChildId());
                        // Without a connection, VolleyHelper.buttonClicked handles the tap and
                        // nothing else runs, so is_bundle keeps its previous value.
                        if (VolleyHelper.isConnected(context)) {
                            if (shows.get(currentShowIndex).isBa()) {
                                // showsListingDaoItem.at is this cinema's "at" text, which
                                // onClickShow shows in a confirm dialog when non-empty. The empty
                                // image URL makes the popup fall back to PCApplication.BImage.
                                openPopup(showsListingDaoItem.at,context, PCShowSelectionActivity.isAdult, currentShowIndex, showsListingDaoItem.getChildId(), showsListingDaoItem.getChildCinemaName(), payment_mode, shows, PCShowSelectionActivity.mname, showDao, "",false);
                            } else {
                                is_bundle = false;
                                onClickShow(showsListingDaoItem.at, context, PCShowSelectionActivity.isAdult, currentShowIndex, showsListingDaoItem.getChildId(), showsListingDaoItem.getChildCinemaName(), payment_mode, shows, PCShowSelectionActivity.mname, false);
                            }
                        } else {
                            VolleyHelper.buttonClicked(context, null);
                        }

                    }
                });


            }
            llLayout.addView(show);
        }
    }

    public interface OnAdultMovieSelected {
        void onMovieSelected();
    }

    /**
     * Shows a fixed offer dialog from members_day_offer_layout. Its okay button continues the way
     * a tile tap would: openPopup for bundle shows, onClickShow otherwise. In both cases the
     * members flag is true, so the seat intent carries "ismembers". The dialog is dismissed after
     * the next step has been started.
     */
    public static void showOfferDialog(final String at, final Activity context, final Boolean adlt, final Integer currentShowIndex, final String cinemaID, final String cinemaName, final String payment_mode, final ArrayList<ShowDao> shows, final String movieName, final ShowDao item, final String mih) {
        final Dialog dialog = new Dialog(context);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.members_day_offer_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        PCTextView tvTerms = (PCTextView) dialog.findViewById(R.id.tvTerms);
        ((PCTextView) dialog.findViewById(R.id.tvOkay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same isBa check as the tile tap decides between the bundle popup and direct
                // booking. Direct booking resets is_bundle so an earlier popup's choice is not
                // reused.
                if (item.isBa()) {

                    openPopup(at,context, adlt, currentShowIndex, cinemaID, cinemaName, payment_mode, shows, movieName, item, mih,true);
                } else {
                    is_bundle = false;
                    onClickShow(at,context, adlt, currentShowIndex, cinemaID, cinemaName, payment_mode, shows, movieName,true);


                }
                // Dismissed after the next step is launched, so the popup or the first confirm
                // dialog is already queued when this one closes.
                dialog.dismiss();
            }
        });


        // Back and outside taps are both disabled, and only the okay view has a handler here. Once
        // shown, the dialog always ends by continuing into booking.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows a full-screen bundle offer for one show and turns the user's answer into a call to
     * onClickShow. The cross books without the bundle (is_bundle false, applyuseroffer true).
     * Book-now books with it (is_bundle true, applyuseroffer false). Prices come from the show's
     * first PriceDao, rounded to whole rupees. Any exception while filling the popup falls back to
     * booking without the bundle.
     */
    static public void openPopup(final String at, final Activity context, final boolean isAdult, final Integer currentShowIndex, final String cinemaID, final String cinemaName
            , final String payment_mode, final ArrayList<ShowDao> shows, final String mname, final ShowDao dao, final String imageUrl, final boolean ismembers) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view becomes the PopupWindow's content, not a
        // child of an existing view group.
        View popupView = inflater.inflate(R.layout.apply_bottomsheet, null);

        try {

            PCTextView cross = (PCTextView) popupView.findViewById(R.id.cross);
            TextView TVfood = (PCTextView) popupView.findViewById(R.id.TVfood);
            TextView TVticket = (PCTextView) popupView.findViewById(R.id.TVticket);
            TextView TVofferstrike = (PCTextView) popupView.findViewById(R.id.TVofferstrike);
            TextView TVoffer = (PCTextView) popupView.findViewById(R.id.TVoffer);
            LinearLayout llbook_now = (LinearLayout) popupView.findViewById(R.id.llbook_now);
            PCTextView TVonward = (PCTextView) popupView.findViewById(R.id.TVonward);
            PCTextView TVonward_ = (PCTextView) popupView.findViewById(R.id.TVonward_);
            final LinearLayout llCon = (LinearLayout) popupView.findViewById(R.id.llCon);
            final LinearLayout llview = (LinearLayout) popupView.findViewById(R.id.llView);
            final ImageView ivArrow = (ImageView) popupView.findViewById(R.id.ivArrow);
            final SelectableRoundedImageView imageLandingScreen = (SelectableRoundedImageView) popupView.findViewById(R.id.imageLandingScreen);


            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT in both directions makes the popup cover the screen. The field is
            // replaced so the handlers below and the catch block dismiss this instance.
            popupWindow = new PopupWindow(popupView, width, height);
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

            // Taps outside the popup are not treated as a dismissal, leaving the cross and
            // book-now as the two ways to continue.
            popupWindow.setOutsideTouchable(false);
            List<PriceDao> prs = dao.getPrs();

            // With more than one price tier, both "onward" labels become visible, because the
            // figures shown come only from the first tier.
            if (prs.size() > 1) {
                TVonward.setVisibility(View.VISIBLE);
                TVonward_.setVisibility(View.VISIBLE);
            }
            // The loop runs once, for index 0. An empty price list throws
            // IndexOutOfBoundsException here, which the catch block turns into a booking without
            // the bundle.
            for (int index = 0; index < 1; index++) {
                PriceDao priceDao = prs.get(index);

                // Each price string is parsed as a float and rounded. With p "199.5" and bv
                // "100.4", the ticket shows ₹200, the bv value shows ₹100, and the struck sum
                // shows ₹300, because the rounded values are added. A non-numeric price throws
                // NumberFormatException and takes the catch path.
                TVticket.setText("₹" + Math.round(Float.valueOf(priceDao.getP())));
                TVfood.setText("₹" + Math.round(Float.valueOf(priceDao.getBv())));
                TVofferstrike.setText("₹" + (Math.round(Float.valueOf(priceDao.getP())) + Math.round(Float.valueOf(priceDao.getBv()))));
                TVoffer.setText("₹" + Math.round(Float.valueOf(priceDao.getBp())));
                // The combined figure gets strike-through added to its existing paint flags.
                // Anti-aliasing is set in the same step, so the struck text renders smoothly.
                TVofferstrike.setPaintFlags(TVofferstrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            // Tapping llView folds or unfolds the terms list llCon. The arrow turns to 180 degrees
            // when the list opens and to 360, which looks the same as 0, when it closes.
            llview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llCon.getVisibility() == View.VISIBLE) {
                        llCon.setVisibility(View.GONE);
                        ivArrow.setRotation(360);
                    } else {
                        llCon.setVisibility(View.VISIBLE);
                        ivArrow.setRotation(180);
                    }
                }
            });


            // PCApplication.Btnc holds the terms as one "|"-separated string, and each token
            // becomes a bullet row. For example, "A|B|C" gives three rows. StringTokenizer skips
            // empty tokens, so "A||B" gives two.
            if (!TextUtils.isEmpty(PCApplication.Btnc)) {


                StringTokenizer st2 = new StringTokenizer(PCApplication.Btnc, "|");
                LayoutInflater linf = LayoutInflater.from(context);

                while (st2.hasMoreElements()) {
                    // Inflated against llCon without attaching, so each row gets llCon's layout
                    // params and is added explicitly after its texts are set.
                    View view = linf.inflate(R.layout.dynamic_bullet_row, llCon, false);
                    PCTextView tvMessage = (PCTextView) view.findViewById(R.id.tvMessage);
                    PCTextView tvDot = (PCTextView) view.findViewById(R.id.tvDot);
                    tvDot.setTextColor(context.getResources().getColor(R.color.gray_));
                    tvMessage.setTextColor(context.getResources().getColor(R.color.gray_));
                    tvMessage.setText(String.valueOf(st2.nextElement()));

                    tvDot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    llCon.addView(view);
                }

                // The image comes from the passed URL first, then PCApplication.BImage. This runs
                // only inside the terms branch, so with empty terms the image view keeps its
                // layout default.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, imageLandingScreen, PCApplication.landingSquareImageOption);
                } else if (!TextUtils.isEmpty(PCApplication.BImage)) {
                    ImageLoader.getInstance().displayImage(PCApplication.BImage, imageLandingScreen, PCApplication.landingSquareImageOption);
                }
            }


            // The cross dismisses the popup first and then books without the bundle. It stores
            // true under "applyuseroffer" in the app preferences before onClickShow reads
            // is_bundle.
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    is_bundle = false;
                    PCApplication.getPreference().putBoolean("applyuseroffer", true);
                    onClickShow(at, context, isAdult, currentShowIndex, cinemaID, cinemaName, payment_mode, shows, mname, ismembers);

                }
            });

            // Book-now sends an analytics event, dismisses the popup, sets is_bundle true and
            // stores false under "applyuseroffer". onClickShow then copies is_bundle into the seat
            // intent.
            llbook_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Firebase event carries only its name, so an empty Bundle is passed as
                    // its parameters.
                    Bundle params = new Bundle();
                    FirebaseEvent.hitEvent(context, "Apply_Offer", params);
                    popupWindow.dismiss();
                    is_bundle = true;
                    PCApplication.getPreference().putBoolean("applyuseroffer", false);
                    onClickShow(at, context, isAdult, currentShowIndex, cinemaID, cinemaName, payment_mode, shows, mname, ismembers);

                }
            });
        } catch (Exception ex) {
            // Failure fallback: whatever went wrong while filling the popup (an empty price list,
            // a non-numeric price, a missing view), the user still goes on to book without the
            // bundle.
            popupWindow.dismiss();
            is_bundle = false;
            PCApplication.getPreference().putBoolean("applyuseroffer", true);
            onClickShow(at, context, isAdult, currentShowIndex, cinemaID, cinemaName, payment_mode, shows, mname, ismembers);
            ex.printStackTrace();
        }

    }

    /**
     * Same popup flow as openPopup, using the selectcarlayout layout, with four differences.
     * Prices are shown as received rather than rounded. The struck-through sum is float text, so p
     * "199" and bv "100" show ₹299.0. Book-now sends no analytics event. onClickShow always
     * receives false as the members flag.
     */
    public static void openPopupDrive(final String at, final Activity context, final boolean isAdult, final Integer currentShowIndex, final String cinemaID, final String cinemaName
            , final String payment_mode, final ArrayList<ShowDao> shows, final String mname, final ShowDao dao, final String imageUrl) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.selectcarlayout, null);


        try {
            PCTextView cross = (PCTextView) popupView.findViewById(R.id.cross);
            TextView TVfood = (PCTextView) popupView.findViewById(R.id.TVfood);
            TextView TVticket = (PCTextView) popupView.findViewById(R.id.TVticket);
            TextView TVofferstrike = (PCTextView) popupView.findViewById(R.id.TVofferstrike);
            TextView TVoffer = (PCTextView) popupView.findViewById(R.id.TVoffer);
            LinearLayout llbook_now = (LinearLayout) popupView.findViewById(R.id.llbook_now);
            PCTextView TVonward = (PCTextView) popupView.findViewById(R.id.TVonward);
            PCTextView TVonward_ = (PCTextView) popupView.findViewById(R.id.TVonward_);
            final LinearLayout llCon = (LinearLayout) popupView.findViewById(R.id.llCon);
            final LinearLayout llview = (LinearLayout) popupView.findViewById(R.id.llView);
            final ImageView ivArrow = (ImageView) popupView.findViewById(R.id.ivArrow);
            final SelectableRoundedImageView imageLandingScreen = (SelectableRoundedImageView) popupView.findViewById(R.id.imageLandingScreen);


            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            popupWindow = new PopupWindow(popupView, width, height);
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

            popupWindow.setOutsideTouchable(false);
            List<PriceDao> prs = dao.getPrs();

            if (prs.size() > 1) {
                TVonward.setVisibility(View.VISIBLE);
                TVonward_.setVisibility(View.VISIBLE);
            }
            for (int index = 0; index < 1; index++) {
                PriceDao priceDao = prs.get(index);

                // Shows the price string unchanged, so "199" stays ₹199 and "199.50" stays
                // ₹199.50, unlike openPopup's rounding.
                TVticket.setText("₹" + priceDao.getP());
                TVfood.setText("₹" + priceDao.getBv());
                // Float addition then string concatenation always prints at least one decimal. For
                // example, "199" plus "100" shows ₹299.0.
                TVofferstrike.setText("₹" + (Float.valueOf(priceDao.getP()) + Float.valueOf(priceDao.getBv())));
                TVoffer.setText("₹" + priceDao.getBp());
                TVofferstrike.setPaintFlags(TVofferstrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            llview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llCon.getVisibility() == View.VISIBLE) {
                        llCon.setVisibility(View.GONE);
                        ivArrow.setRotation(360);
                    } else {
                        llCon.setVisibility(View.VISIBLE);
                        ivArrow.setRotation(180);
                    }
                }
            });


            if (!TextUtils.isEmpty(PCApplication.Btnc)) {


                StringTokenizer st2 = new StringTokenizer(PCApplication.Btnc, "|");
                LayoutInflater linf = LayoutInflater.from(context);

                while (st2.hasMoreElements()) {
                    View view = linf.inflate(R.layout.dynamic_bullet_row, llCon, false);
                    PCTextView tvMessage = (PCTextView) view.findViewById(R.id.tvMessage);
                    PCTextView tvDot = (PCTextView) view.findViewById(R.id.tvDot);
                    tvDot.setTextColor(context.getResources().getColor(R.color.gray_));
                    tvMessage.setTextColor(context.getResources().getColor(R.color.gray_));
                    tvMessage.setText(String.valueOf(st2.nextElement()));

                    tvDot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    llCon.addView(view);
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, imageLandingScreen, PCApplication.landingSquareImageOption);
                } else if (!TextUtils.isEmpty(PCApplication.BImage)) {
                    ImageLoader.getInstance().displayImage(PCApplication.BImage, imageLandingScreen, PCApplication.landingSquareImageOption);
                }
            }


            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    is_bundle = false;
                    PCApplication.getPreference().putBoolean("applyuseroffer", true);
                    onClickShow(at, context, isAdult, currentShowIndex, cinemaID, cinemaName, payment_mode, shows, mname, false);

                }
            });

            // Book-now takes the same path as openPopup's but sends no analytics event: it
            // dismisses, sets is_bundle true, and stores false under "applyuseroffer".
            llbook_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    is_bundle = true;
                    PCApplication.getPreference().putBoolean("applyuseroffer", false);
                    onClickShow(at, context, isAdult, currentShowIndex, cinemaID, cinemaName, payment_mode, shows, mname, false);

                }
            });
        } catch (Exception ex) {
            popupWindow.dismiss();
            is_bundle = false;
            PCApplication.getPreference().putBoolean("applyuseroffer", true);
            onClickShow(at, context, isAdult, currentShowIndex, cinemaID, cinemaName, payment_mode, shows, mname, false);
            ex.printStackTrace();
        }

    }

    /**
     * Fills one movie-screen card with a row per child cinema. Open rows show the cinema name and
     * the time grid from createShowSelectionLayout. Closed rows show a fixed-height name header.
     * Each row's tag is its Child, and a tap rebuilds the row in place in the other state. The
     * state is stored in the Child's isOpen, so a later rebuild restores it. position and size
     * steer how the RecyclerView scrolls after a row opens.
     */
    public static void createNewChild(ShowsListingDao theatre,
                                      LinearLayout llChildRoot, final Activity context,
                                      boolean isCampigion, final int position, final RecyclerView recyclerView, final int size) {
        final List<Child> childs = theatre.getChilds();
        // Existing rows are removed first, so calling this again on the same container replaces
        // the rows instead of stacking them.
        llChildRoot.removeAllViews();
        // 20dp side padding and 10dp vertical padding, converted to pixels once. Both are captured
        // by every row's click handler through the final copies below.
        int padding40 = Util.convertDpToPixel(20, context);
        int padding56 = Util.convertDpToPixel(10, context);
        int paddingTop = Util.convertDpToPixel(5, context);
        llChildRoot.setPadding(0, padding56, 0, 0);
        final Typeface tfRobotoMedium = Typeface.createFromAsset(context.getAssets(), "Quicksand-Medium.ttf");
        final Typeface tfRobotoRegular = Typeface.createFromAsset(context.getAssets(), "Quicksand-Medium.ttf");
        // The fixed height of a collapsed row, used both when building and when collapsing in the
        // click handler.
        int deviceSize56 = Util.convertDpToPixel(56, context);

        for (int i = 0; i < childs.size(); i++) {
            LinearLayout llParent;
            // isOpen lives on the Child, not in the views, so a row the user opened stays open
            // whenever the card is rebuilt.
            if (childs.get(i).isOpen()) {

                llParent = new LinearLayout(context);
                LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llParent.setOrientation(LinearLayout.VERTICAL);
                llParent.setLayoutParams(parentlp);
                llParent.setPadding(padding40, 0, padding40, padding56);


                LinearLayout llChildContainer = new LinearLayout(context);
                llChildContainer.setOrientation(LinearLayout.VERTICAL);
                llChildContainer.setLayoutParams(parentlp);


                // The open row's name text uses the 5dp top margin and a single ellipsized line,
                // matching what the click handler builds when a row is opened later.
                TextView textview = new TextView(context);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tvlp.setMargins(0, paddingTop, 0, 0);
                textview.setLayoutParams(tvlp);
                textview.setText(childs.get(i).getChildCinemaName());
                textview.setEllipsize(TruncateAt.END);
                textview.setMaxLines(1);
                textview.setTypeface(tfRobotoRegular);
                textview.setTextColor(Color.parseColor("#ffffff"));
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                llParent.addView(textview);

                TextView textTwo = new TextView(context);
                textTwo.setLayoutParams(tvlp);
                textTwo.setText(childs.get(i).getChildCinemaName());
                textTwo.setEllipsize(TruncateAt.END);
                textTwo.setMaxLines(1);
                textTwo.setTypeface(tfRobotoRegular);
                textTwo.setTextColor(Color.parseColor("#767373"));
                textTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // The grid container sits below the name inside the same vertical row, the
                // structure the click handler also produces on opening.
                llParent.addView(llChildContainer);
                llChildRoot.addView(llParent);
                // The Child is stored as the row's tag. The click handler reads it back to know
                // which cinema to rebuild and whose isOpen to flip.
                llParent.setTag(childs.get(i));

                // isCampigion is passed as the members flag, so it decides whether this row's
                // tiles report "showselection" or "campaign" as the payment type.
                createShowSelectionLayout(childs.get(i), llChildContainer, context, isCampigion);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Each open row built here scrolls the card to 20px below the top, so a card drawn
                // with an open cinema is pulled into view.
                linearLayoutManager.scrollToPositionWithOffset(position, 20);

            } else {
                // The closed row is a vertical LinearLayout whose only child is a RelativeLayout
                // header. The click handler uses that child type to tell collapsed rows from open
                // ones.
                llParent = new LinearLayout(context);
                LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llParent.setOrientation(LinearLayout.VERTICAL);
                llParent.setLayoutParams(parentlp);
                RelativeLayout rlayout = new RelativeLayout(context);
                rlayout.setPadding(padding40, 0, padding40, 0);
                rlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        deviceSize56));
                TextView textView = new TextView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                // The 145px right margin keeps a long cinema name ellipsizing before the area
                // where the right-aligned count text sits.
                lp.setMargins(0, 0, 145, 0);

                textView.setEllipsize(TruncateAt.END);
                textView.setMaxLines(1);
                textView.setLayoutParams(lp);
                textView.setText(childs.get(i).getChildCinemaName());
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTypeface(tfRobotoRegular);

                TextView textViewCount = new TextView(context);
                textViewCount.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lpCount = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lpCount.addRule(RelativeLayout.CENTER_VERTICAL);
                textViewCount.setLayoutParams(lpCount);
                // countText gives for example "1 Show" or "4 Shows".
                textViewCount.setText(countText(childs.get(i).getChildCinemaCount()));
                textViewCount.setTypeface(tfRobotoMedium);
                textViewCount.setTextColor(Color.parseColor("#ffffff"));
                textViewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                rlayout.addView(textView);
                final TextView textViewTwo = new TextView(context);
                textViewTwo.setLayoutParams(parentlp);
                textViewTwo.setText(childs.get(i).getChildCinemaName());
                textViewTwo.setEllipsize(TruncateAt.END);
                textViewTwo.setMaxLines(1);
                textViewTwo.setTypeface(tfRobotoRegular);
                textViewTwo.setTextColor(Color.parseColor("#767373"));
                textViewTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rlayout.addView(textViewCount);
                rlayout.setTag(llParent);

                llParent.addView(rlayout);
                // The Child tag on a collapsed row lets the click handler open the right cinema
                // and set its isOpen.
                llParent.setTag(childs.get(i));
                llChildRoot.addView(llParent);

            }
            // Final copies of the sizes and typefaces, so the anonymous click listener can capture
            // them for each rebuild.
            final int finalPadding40 = padding40;
            final int finalPadding561 = padding56;
            final int finalPaddingTop = paddingTop;
            final Typeface finalTfRobotoRegular = tfRobotoRegular;
            final Typeface finalTfRobotoMedium = tfRobotoMedium;
            // Tapping a cinema row toggles between the collapsed header and the expanded show times
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final LinearLayout llInterParent = (LinearLayout) view;
                        final Child theatreParent = (Child) llInterParent.getTag();

                        // The first child shows the current state: a RelativeLayout means
                        // collapsed, anything else means open. The row is emptied and rebuilt in
                        // both cases, so views from the two states never mix.
                        if (llInterParent.getChildAt(0) instanceof RelativeLayout) {
                            // Set before the rebuild so a rebind of this card while the row is
                            // open also builds it open.
                            theatreParent.setIsOpen(true);

                            // Clearing first removes the header, and the open padding replaces the
                            // header's own side padding.
                            llInterParent.removeAllViews();
                            llInterParent.setPadding(finalPadding40, 0, finalPadding40, finalPadding561);

                            LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            LinearLayout llParent = new LinearLayout(context);
                            llParent.setOrientation(LinearLayout.VERTICAL);
                            llParent.setLayoutParams(parentlp);
                            TextView textview = new TextView(context);
                            LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            tvlp.setMargins(0, finalPaddingTop, 0, 0);
                            textview.setLayoutParams(tvlp);
                            textview.setText(theatreParent.getChildCinemaName());
                            textview.setEllipsize(TruncateAt.END);
                            textview.setMaxLines(1);
                            textview.setTypeface(finalTfRobotoRegular);
                            textview.setTextColor(Color.parseColor("#ffffff"));
                            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                            TextView textTwo = new TextView(context);
                            textTwo.setLayoutParams(tvlp);
                            textTwo.setText(theatreParent.getChildCinemaName());
                            textTwo.setEllipsize(TruncateAt.END);
                            textTwo.setMaxLines(1);
                            textTwo.setTypeface(finalTfRobotoRegular);
                            textTwo.setTextColor(Color.parseColor("#767373"));
                            textTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            llParent.addView(textview);

                            llInterParent.addView(llParent);


                            // The grid goes into a nested LinearLayout under the name, the same
                            // shape createNewChild builds for rows that start open.
                            createShowSelectionLayout(theatreParent, llParent, context, isCampigion);
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // Scrolling depends on L, the last visible item. If L is this card and
                            // also the last card, the card is aligned 20px from the top. If L is
                            // this card or the next one and not the last, the list scrolls one
                            // item further. If L is the next card and the last, the list scrolls
                            // to it. Example: position 3, size 10, L 3 scrolls to item 4.
                            if (linearLayoutManager.findLastVisibleItemPosition() == position &&
                                    linearLayoutManager.findLastVisibleItemPosition() == size - 1) {
                                linearLayoutManager.scrollToPositionWithOffset(position, 20);
                            } else if (linearLayoutManager.findLastVisibleItemPosition() == position &&
                                    linearLayoutManager.findLastVisibleItemPosition() != size - 1) {
                                recyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);

                            } else if (linearLayoutManager.findLastVisibleItemPosition() == position + 1 &&
                                    linearLayoutManager.findLastVisibleItemPosition() == size - 1) {
                                recyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition());

                            } else if (linearLayoutManager.findLastVisibleItemPosition() == position + 1 &&
                                    linearLayoutManager.findLastVisibleItemPosition() != size - 1) {
                                recyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);

                            } else if (linearLayoutManager.findLastVisibleItemPosition() == position) {
                                recyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);

                            }
                        } else {

                            // Collapsing clears isOpen, removes the grid and restores the 56dp
                            // header. The row's padding is zeroed because the header carries its
                            // own side padding.
                            theatreParent.setIsOpen(false);
                            llInterParent.removeAllViews();
                            llInterParent.setPadding(0, 0, 0, 0);
                            RelativeLayout rlayout = new RelativeLayout(context);
                            rlayout.setPadding(finalPadding40, 0, finalPadding40, 0);
                            // LinearLayout params are used here because the header is added
                            // straight to the row LinearLayout. The count text keeps its
                            // right-aligned rule inside the header.
                            rlayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    deviceSize56));
                            TextView textView = new TextView(context);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            lp.addRule(RelativeLayout.CENTER_VERTICAL);
                            lp.setMargins(0, 0, 145, 0);
                            textView.setEllipsize(TruncateAt.END);
                            textView.setMaxLines(1);
                            textView.setLayoutParams(lp);
                            textView.setText(theatreParent.getChildCinemaName());
                            textView.setTextColor(Color.parseColor("#ffffff"));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            textView.setTypeface(finalTfRobotoRegular);
                            TextView textViewCount = new TextView(context);
                            textViewCount.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams lpCount = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lpCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            lpCount.addRule(RelativeLayout.CENTER_VERTICAL);
                            textViewCount.setLayoutParams(lpCount);
                            textViewCount.setText(countText(theatreParent.getChildCinemaCount()));
                            textViewCount.setTypeface(finalTfRobotoMedium);
                            textViewCount.setTextColor(Color.parseColor("#ffffff"));
                            textViewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                            rlayout.addView(textView);

                            final TextView textViewTwo = new TextView(context);
                            textViewTwo.setLayoutParams(lp);
                            textViewTwo.setText(theatreParent.getChildCinemaName());
                            textViewTwo.setEllipsize(TruncateAt.END);
                            textViewTwo.setMaxLines(1);
                            textViewTwo.setTypeface(finalTfRobotoRegular);
                            textViewTwo.setTextColor(Color.parseColor("#767373"));
                            textViewTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            rlayout.addView(textViewCount);
                            llInterParent.addView(rlayout);
                        }


                    } catch (Exception e) {
                        // Any failure while rebuilding is only logged. The row stays in whatever
                        // state the rebuild had reached.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Share-screen version of createNewChild. Rows use createShowSelectionForShare instead of the
     * booking grid, and the 100px offset replaces 20px when the last visible card is opened. The
     * count text of a collapsed row reflects how many times are already picked in
     * PCShowShareActivity.showShareId for that cinema name.
     */
    public static void createNewChildShowShare(ShowsListingDao theatre,
                                               LinearLayout llChildRoot, final Activity context, boolean isCampigion, boolean isShowSharanable, final int position, final RecyclerView recyclerView, final int size) {
        final List<Child> childs = theatre.getChilds();
        // Clearing first makes repeated calls on the same container replace the rows rather than
        // append to them.
        llChildRoot.removeAllViews();
        int padding40 = Util.convertDpToPixel(20, context);
        int padding56 = Util.convertDpToPixel(10, context);
        int paddingTop = Util.convertDpToPixel(5, context);
        llChildRoot.setPadding(0, padding56, 0, 0);
        final Typeface tfRobotoMedium = Typeface.createFromAsset(context.getAssets(), "Quicksand-Medium.ttf");
        final Typeface tfRobotoRegular = Typeface.createFromAsset(context.getAssets(), "Quicksand-Medium.ttf");
        int deviceSize56 = Util.convertDpToPixel(56, context);

        for (int i = 0; i < childs.size(); i++) {
            LinearLayout llParent;
            if (childs.get(i).isOpen()) {

                llParent = new LinearLayout(context);
                LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llParent.setOrientation(LinearLayout.VERTICAL);
                llParent.setLayoutParams(parentlp);
                llParent.setPadding(padding40, 0, padding40, padding56);


                LinearLayout llChildContainer = new LinearLayout(context);
                llChildContainer.setOrientation(LinearLayout.VERTICAL);
                llChildContainer.setLayoutParams(parentlp);


                TextView textview = new TextView(context);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tvlp.setMargins(0, paddingTop, 0, 0);
                textview.setLayoutParams(tvlp);
                textview.setText(childs.get(i).getChildCinemaName());
                textview.setEllipsize(TruncateAt.END);
                textview.setMaxLines(1);
                textview.setTypeface(tfRobotoRegular);
                textview.setTextColor(Color.parseColor("#ffffff"));
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                llParent.addView(textview);
                // The empty grid container follows the name, and the share builder fills it below.
                llParent.addView(llChildContainer);
                llChildRoot.addView(llParent);
                llParent.setTag(childs.get(i));

                // Both flags pass through. With isShowSharanable true, times already stored for
                // this cinema start yellow.
                createShowSelectionForShare(childs.get(i), llChildContainer, context, isCampigion, isShowSharanable);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(position, 20);

            } else {
                llParent = new LinearLayout(context);
                LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llParent.setOrientation(LinearLayout.VERTICAL);
                llParent.setLayoutParams(parentlp);
                RelativeLayout rlayout = new RelativeLayout(context);
                rlayout.setPadding(padding40, 0, padding40, 0);
                rlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        deviceSize56));
                TextView textView = new TextView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.setMargins(0, 0, 145, 0);

                textView.setEllipsize(TruncateAt.END);
                textView.setMaxLines(1);
                textView.setLayoutParams(lp);
                textView.setText(childs.get(i).getChildCinemaName());
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTypeface(tfRobotoRegular);

                TextView textViewCount = new TextView(context);
                textViewCount.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lpCount = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lpCount.addRule(RelativeLayout.CENTER_VERTICAL);
                textViewCount.setLayoutParams(lpCount);
                textViewCount.setText(countText(childs.get(i).getChildCinemaCount()));
                textViewCount.setTypeface(tfRobotoMedium);
                textViewCount.setTextColor(Color.parseColor("#ffffff"));
                textViewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                rlayout.addView(textView);
                rlayout.addView(textViewCount);
                rlayout.setTag(llParent);

                llParent.addView(rlayout);
                llParent.setTag(childs.get(i));
                // With a non-empty saved list, the count text reads the number picked plus "
                // Selected". For example, two picks give "2 Shows Selected". A missing list, an
                // empty list, or a null map falls back to the cinema's show count, for example "3
                // Shows".
                if (PCShowShareActivity.showShareId!=null) {

                    ArrayList<String> list = PCShowShareActivity.showShareId.get(childs.get(i).getChildCinemaName());

                    if (list!=null) {

                        if(list.size()>0){
                            textViewCount.setText(countText(list.size())+" Selected");
                        }
                        else {
                            textViewCount.setText(countText(childs.get(i).getChildCinemaCount()));
                        }
                    }
                    else {
                        textViewCount.setText(countText(childs.get(i).getChildCinemaCount()));
                    }

                }  else {

                    textViewCount.setText(countText(childs.get(i).getChildCinemaCount()));
                }
                // The collapsed row is added only after its count text is final.
                llChildRoot.addView(llParent);

            }
            final int finalPadding40 = padding40;
            final int finalPadding561 = padding56;
            final int finalPaddingTop = paddingTop;
            final Typeface finalTfRobotoRegular = tfRobotoRegular;
            final Typeface finalTfRobotoMedium = tfRobotoMedium;
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final LinearLayout llInterParent = (LinearLayout) view;
                        final Child theatreParent = (Child) llInterParent.getTag();

                        // The same state check as createNewChild: a RelativeLayout first child
                        // means the row is collapsed and should open.
                        if (llInterParent.getChildAt(0) instanceof RelativeLayout) {
                            llInterParent.removeAllViews();
                            theatreParent.setIsOpen(true);
                            llInterParent.setPadding(finalPadding40, 0, finalPadding40, finalPadding561);


                            LinearLayout llParent = new LinearLayout(context);
                            LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            llParent.setOrientation(LinearLayout.VERTICAL);
                            llParent.setLayoutParams(parentlp);
                            TextView textview = new TextView(context);
                            LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            tvlp.setMargins(0, finalPaddingTop, 0, 0);
                            textview.setLayoutParams(tvlp);
                            textview.setText(theatreParent.getChildCinemaName());
                            textview.setEllipsize(TruncateAt.END);
                            textview.setMaxLines(1);
                            textview.setTypeface(finalTfRobotoRegular);
                            textview.setTextColor(Color.parseColor("#ffffff"));
                            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            llParent.addView(textview);
                            llInterParent.addView(llParent);


                            // The reopened grid reads showShareId again, so picks made before
                            // collapsing reappear in yellow.
                            createShowSelectionForShare(theatreParent, llParent, context, isCampigion, isShowSharanable);
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (linearLayoutManager.findLastVisibleItemPosition() == position &&
                                    linearLayoutManager.findLastVisibleItemPosition() == size - 1) {
                                // When the card is both the last visible and the last in the list,
                                // it is aligned 100px from the top, more than the booking screen's
                                // 20px.
                                linearLayoutManager.scrollToPositionWithOffset(position, 100);
                            } else if (linearLayoutManager.findLastVisibleItemPosition() == position &&
                                    linearLayoutManager.findLastVisibleItemPosition() != size - 1) {
                                recyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);

                            } else if (linearLayoutManager.findLastVisibleItemPosition() == position + 1 &&
                                    linearLayoutManager.findLastVisibleItemPosition() == size - 1) {
                                recyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition());

                            } else if (linearLayoutManager.findLastVisibleItemPosition() == position + 1 &&
                                    linearLayoutManager.findLastVisibleItemPosition() != size - 1) {
                                recyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);

                            } else if (linearLayoutManager.findLastVisibleItemPosition() == position) {
                                recyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);

                            }
                        } else {
                            theatreParent.setIsOpen(false);
                            llInterParent.removeAllViews();
                            llInterParent.setPadding(0, 0, 0, 0);
                            RelativeLayout rlayout = new RelativeLayout(context);
                            rlayout.setPadding(finalPadding40, 0, finalPadding40, 0);
                            rlayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    deviceSize56));
                            TextView textView = new TextView(context);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            lp.addRule(RelativeLayout.CENTER_VERTICAL);
                            lp.setMargins(0, 0, 145, 0);
                            textView.setEllipsize(TruncateAt.END);
                            textView.setMaxLines(1);
                            textView.setLayoutParams(lp);
                            textView.setText(theatreParent.getChildCinemaName());
                            textView.setTextColor(Color.parseColor("#ffffff"));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            textView.setTypeface(finalTfRobotoRegular);
                            TextView textViewCount = new TextView(context);
                            textViewCount.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams lpCount = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lpCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            lpCount.addRule(RelativeLayout.CENTER_VERTICAL);
                            textViewCount.setLayoutParams(lpCount);

                            textViewCount.setText(countText(theatreParent.getChildCinemaCount()));


                            textViewCount.setTypeface(finalTfRobotoMedium);
                            textViewCount.setTextColor(Color.parseColor("#ffffff"));
                            textViewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            rlayout.addView(textView);
                            rlayout.addView(textViewCount);
                            // On collapse, the count text is recomputed from the current saved
                            // list, so picks made while the row was open show up as "N Selected".
                            if (PCShowShareActivity.showShareId!=null) {

                                ArrayList<String> list = PCShowShareActivity.showShareId.get(theatreParent.getChildCinemaName());

                                if (list!=null) {

                                    if(list.size()>0){
                                        textViewCount.setText(countText(list.size())+" Selected");
                                    }
                                    else {
                                        textViewCount.setText(countText(theatreParent.getChildCinemaCount()));
                                    }
                                }
                                else {
                                    textViewCount.setText(countText(theatreParent.getChildCinemaCount()));
                                }

                            }  else {

                                textViewCount.setText(countText(theatreParent.getChildCinemaCount()));
                            }
                            llInterParent.addView(rlayout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fills a cinema's show container with one block per movie whose name contains filterdNames,
     * ignoring case. Each block is the movie title followed by createShowSelectionCinema's format
     * grids. An empty filter matches every movie. When nothing matches, llShowContainer is hidden
     * and a snackbar on the activity's coordinator view says so.
     */
    public static void createNewCinemaChild(final String filterdNames, String at, final com.brabera.ui.theatres.dao.showDao.Child data,
                                            LinearLayout llChildContainer, final Activity context, boolean ismembers, boolean iscompign, final String cinemaID, final String cnemaName, RelativeLayout llShowContainer) {

        System.out.println("filterdNames1-->" + filterdNames);
        final List<Mv> movieList = data.getMvs();
        // Old movie blocks are removed and the container's padding reset, so each filter change
        // starts from an empty list.
        llChildContainer.removeAllViews();
        // The outer container is made visible up front and hidden again only if the filter leaves
        // no movie.
        llShowContainer.setVisibility(View.VISIBLE);
        llChildContainer.setPadding(0, 0, 0, 0);

        int padding20 = Util.convertDpToPixel(20, context);
        int padding10 = Util.convertDpToPixel(10, context);
        int paddingTop = Util.convertDpToPixel(5, context);

        final Typeface tfRobotoMedium = Typeface.createFromAsset(context.getAssets(), "Quicksand-Medium.ttf");

        for (int i = 0; i < movieList.size(); i++) {
            // Both sides are lower-cased before contains, so filter "abc" matches a title
            // containing "ABC".
            if (movieList.get(i).getMovieName().toLowerCase().contains(filterdNames.toLowerCase())) {


                final LinearLayout llParent = new LinearLayout(context);
                LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llParent.setOrientation(LinearLayout.VERTICAL);
                llParent.setLayoutParams(parentlp);
                llParent.setPadding(padding20, 0, padding20, padding10);

                TextView textview = new TextView(context);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tvlp.setMargins(0, paddingTop, 0, 0);
                textview.setLayoutParams(tvlp);

                textview.setText(movieList.get(i).getMovieName());
                textview.setEllipsize(TruncateAt.END);
                textview.setMaxLines(1);
                textview.setTypeface(tfRobotoMedium);
                textview.setTextColor(Color.parseColor("#ffffff"));
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                llParent.addView(textview);

                // The Mv object is kept as the block's tag alongside the title view.
                llParent.setTag(movieList.get(i));

                llChildContainer.addView(llParent);
            // at, the cinema name and the id pass through unchanged, so every tile in this cinema
            // books against the same cinema. iscompign fills the isCampigion slot and ismembers
            // picks the payment type.
            createShowSelectionCinema(at, movieList.get(i), llParent, context, iscompign, ismembers, cnemaName, cinemaID);
            }
        }
        // The container's child count after the loop equals the number of matched movies, since
        // each match adds exactly one block.
        if (llChildContainer.getChildCount() == 0) {
            llShowContainer.setVisibility(View.GONE);
            Snackbar.make(context.findViewById(R.id.coordinator)
                    , "There are no shows matching this criteria", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the movie screen's date strip, one tile per BookingDaysDao, with the first tile
     * selected and the rest unselected. Tapping an unselected date does several things: it moves
     * the selection flag across the DAOs by matching getDay(), restyles the tiles, centres the
     * tapped one, updates PCShowSelectionActivity's sharing and show-time fields, and reloads
     * through getMovieShowDetailsFromAPI. fromParam is "1" when returnFromLandingActivity is true,
     * which routes the reload to getMovieShowDetailMSession.
     */
    public static void createHorizontalScrollView(final ArrayList<BookingDaysDao> bookingdays, LinearLayout scroll, final Activity context,
                                                  final RecyclerView recyclerView, final String mid, final String creativeid,
                                                  boolean returnFromLandingActivity, boolean ismembers, final String lang, final double lat, final double lng, final HorizontalScrollView horizontalScroll) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Old date tiles are removed so a rebuild does not duplicate the strip.
        scroll.removeAllViews();
        // An empty list leaves PCShowSelectionActivity.date_time unchanged and builds no tiles.
        if (bookingdays.size() > 0) {
            PCShowSelectionActivity.date_time = bookingdays.get(0).getDate();
        }
        final ArrayList<View> viewListForDates = new ArrayList<>();

        // Only the first DAO in list order is selected initially. The flag is cleared after it, so
        // later items all take the unselected style.
        boolean firstItem = true;
        System.out.println("bookingDays4" + bookingdays.toString() + bookingdays.size());

        // Each DAO is final so its own tile's handler can check its own selected flag.
        for (final BookingDaysDao item : bookingdays) {
            View showDays = inflater.inflate(R.layout.bookshow_days_item, null);
            // The DAO is stored as the tile's tag, and the click handler reads it back from the
            // clicked view.
            showDays.setTag(item);
            LinearLayout.LayoutParams paramsShowDays = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            final PCTextView textViewDays = (PCTextView) showDays.findViewById(R.id.tvShowDate);
            final PCTextView textViewDaysNames = (PCTextView) showDays.findViewById(R.id.tvShowDay);


            // The first date becomes the selected one and also sets sharingDate to "<day> -
            // <WEEKDAYF>". For example, day "12" and weekdayF "Friday" give "12 - FRIDAY".
            if (firstItem) {
                item.setSelected(true);
                PCShowSelectionActivity.sharingDate = item.getDay() + " - " + item.getWeekdayF().toUpperCase();
                showDays.setBackgroundResource(R.drawable.show_selection_date_black_circle);
                textViewDays.setTextColor(Color.parseColor("#ffffff"));
                textViewDaysNames.setTextColor(Color.parseColor("#ffffff"));
                firstItem = false;
            } else {
                item.setSelected(false);
                showDays.setBackgroundResource(R.drawable.show_selection_date_white_circle);
                textViewDays.setTextColor(Color.parseColor("#95e0ff"));
                textViewDaysNames.setTextColor(Color.parseColor("#95e0ff"));
            }
            Pvrlog.write("==date=", item.getDate());
            Pvrlog.write("==weekday=", item.getWeekday());

            showDays.setLayoutParams(paramsShowDays);
            // A null day or weekday produces an empty label rather than the text "null", because
            // of the explicit check before concatenation.
            textViewDays.setText("" + (item.getDay() != null ? item.getDay() : ""));
            textViewDaysNames.setText("" + (item.getWeekday() != null ? item.getWeekday().toUpperCase() : ""));
            scroll.addView(showDays);
            viewListForDates.add(showDays);


            // Handlers read the selected flag from the captured DAO, which the loop inside the
            // handler updates for every DAO on each change.
            showDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the already selected date does nothing, so it never triggers a
                    // second reload.
                    if (!item.getSelected()) {
                        BookingDaysDao dao = (BookingDaysDao) view.getTag();
                        for (BookingDaysDao multiDao : bookingdays) {
                            // Selection is matched on getDay() ignoring case. Two DAOs with the
                            // same day text would both be flagged selected.
                            if (multiDao.getDay().equalsIgnoreCase(dao.getDay())) {
                                multiDao.setSelected(true);
                            } else {
                                multiDao.setSelected(false);
                            }
                        }
                        // Asking the parent to focus the tapped tile, and then centring it with
                        // focusOnView, brings a date near either edge into full view.
                        view.getParent().requestChildFocus(view, view);
                        focusOnView(view, horizontalScroll);
                        // Every tile is reset to the unselected style first. Only the tapped tile
                        // is restyled as selected afterwards.
                        for (View showDaysBg : viewListForDates) {
                            showDaysBg.setBackgroundResource(R.drawable.show_selection_date_white_circle);
                            PCTextView finalTextViewDays = (PCTextView) showDaysBg.findViewById(R.id.tvShowDate);
                            PCTextView finalTextViewDaysNames = (PCTextView) showDaysBg.findViewById(R.id.tvShowDay);
                            finalTextViewDays.setTextColor(Color.parseColor("#95e0ff"));
                            finalTextViewDaysNames.setTextColor(Color.parseColor("#95e0ff"));
                        }

                        // A date that Util.changeDateFormat cannot convert is logged and leaves
                        // PCShowSelectionActivity.showTime unchanged. The reload below still runs.
                        try {
                            String s = Util.changeDateFormat(dao.getDate());
                            PCShowSelectionActivity.showTime = s;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The tapped tile gets the selected background and text colours after the
                        // reset, so exactly one tile looks selected.
                        view.setBackgroundResource(R.drawable.show_selection_date_black_circle);
                        PCTextView finalTextViewDays = (PCTextView) view.findViewById(R.id.tvShowDate);
                        PCTextView finalTextViewDaysNames = (PCTextView) view.findViewById(R.id.tvShowDay);
                        // sharingDate is rebuilt from the tile's displayed day text and the DAO's
                        // full weekday in upper case.
                        PCShowSelectionActivity.sharingDate = finalTextViewDays.getText().toString() + " - " + dao.getWeekdayF().toUpperCase();
                        finalTextViewDays.setTextColor(Color.parseColor("#ffffff"));
                        finalTextViewDaysNames.setTextColor(Color.parseColor("#ffffff"));
                        // The reload uses the DAO's raw date string, not the converted showTime
                        // value.
                        getMovieShowDetailsFromAPI(mid, creativeid, returnFromLandingActivity ? "1" : "", dao.getDate(), recyclerView, context, ismembers, lang, lat, lng);

                        // Only non-member screens log a Flurry "show_select" event with the movie
                        // id and date and remember the date in mdate.
                        if (!ismembers) {
                            Map<String, String> timeSpentParams = new HashMap<String, String>();
                            timeSpentParams.put("movieID", mid);
                            timeSpentParams.put("DATE", dao.getDate());
                            FlurryAgent.logEvent("show_select", timeSpentParams);
                            mdate = dao.getDate();

                        }

                    }
                }
            });

        }
    }

    /**
     * Centres view2 in scrollView. The work is posted to the main thread's queue so it runs after
     * pending layout, when getLeft and getRight hold current positions. The target x is the tile's
     * midpoint minus half the viewport: a tile spanning 300 to 400 in a 360px view gives (300 +
     * 400 − 360) / 2 = 170. smoothScrollTo clamps targets outside the scroll range.
     */
    private static final void focusOnView(final View view2, final HorizontalScrollView scrollView) {
        // new Handler() binds to the calling thread's looper. That is the main thread here,
        // because this is called from click handlers.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int vLeft = view2.getLeft();
                int vRight = view2.getRight();
                int sWidth = scrollView.getWidth();
                // Integer division truncates. For example, a sum of 341 gives 170, so centring may
                // be off by half a pixel.
                scrollView.smoothScrollTo((vLeft + vRight - sWidth) / 2, 0);
            }
        });
    }

    /**
     * Theatre-screen date strip. It uses the same tiles and selection logic as
     * createHorizontalScrollView, with three differences: the first date goes into
     * PCTheatreDetailActivity.date_time, the selected check uses the tapped tile's own DAO, and
     * the reload goes through getTheatreDataFromAPI with the cinema id and coordinates.
     * bookingdays.get(0) runs unconditionally, so the list must not be empty.
     */
    public static void createDateView(final ArrayList<BookingDaysDao> bookingdays,
                                      LinearLayout scroll, final Activity context,
                                      final RecyclerView recyclerView, final String cinemaId, final String lat, final String lang, final HorizontalScrollView horizontalScroll) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scroll.removeAllViews();

        // The first date is written before any tile exists. The handler below relies on this field
        // being non-null when it updates it.
        PCTheatreDetailActivity.date_time = bookingdays.get(0).getDate();
        final ArrayList<View> viewListForDates = new ArrayList<>();
        boolean firstItem = true;
        System.out.println("bookingDays" + bookingdays.toString() + bookingdays.size());
        for (final BookingDaysDao item : bookingdays) {
            View showDays = inflater.inflate(R.layout.bookshow_days_item, null);
            showDays.setTag(item);
            LinearLayout.LayoutParams paramsShowDays = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            final PCTextView textViewDays = (PCTextView) showDays.findViewById(R.id.tvShowDate);
            final PCTextView textViewDaysNames = (PCTextView) showDays.findViewById(R.id.tvShowDay);

            if (firstItem) {
                item.setSelected(true);
                PCShowSelectionActivity.sharingDate = item.getDay() + " - " + item.getWeekdayF().toUpperCase();
                showDays.setBackgroundResource(R.drawable.show_selection_date_black_circle);
                textViewDays.setTextColor(Color.parseColor("#ffffff"));
                textViewDaysNames.setTextColor(Color.parseColor("#ffffff"));
                firstItem = false;
            } else {
                item.setSelected(false);
                showDays.setBackgroundResource(R.drawable.show_selection_date_white_circle);
                textViewDays.setTextColor(Color.parseColor("#95e0ff"));
                textViewDaysNames.setTextColor(Color.parseColor("#95e0ff"));
            }
            Pvrlog.write("==item=date=", item.getDate());

            showDays.setLayoutParams(paramsShowDays);
            textViewDays.setText("" + (item.getDay() != null ? item.getDay() : ""));
            textViewDaysNames.setText("" + (item.getWeekday() != null ? item.getWeekday().toUpperCase() : ""));
            scroll.addView(showDays);
            viewListForDates.add(showDays);


            showDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The DAO comes from the clicked view's tag, so the selected check reads the
                    // current flag of that exact tile.
                    BookingDaysDao dao = (BookingDaysDao) view.getTag();
                    Pvrlog.write(dao.getSelected() + "==item=weekday123=", dao.getDay());
                    // Re-tapping the selected date is ignored, so no duplicate theatre request is
                    // sent.
                    if (!dao.getSelected()) {
                        for (BookingDaysDao multiDao : bookingdays) {
                            if (multiDao.getDay().equalsIgnoreCase(dao.getDay())) {
                                Pvrlog.write(multiDao.getDay() + "==item=weekday124=", dao.getDay());
                                multiDao.setSelected(true);
                            } else {
                                multiDao.setSelected(false);
                            }
                        }
                        view.getParent().requestChildFocus(view, view);
                        focusOnView(view, horizontalScroll);

                        for (View showDaysBg : viewListForDates) {
                            showDaysBg.setBackgroundResource(R.drawable.show_selection_date_white_circle);
                            PCTextView finalTextViewDays = (PCTextView) showDaysBg.findViewById(R.id.tvShowDate);
                            PCTextView finalTextViewDaysNames = (PCTextView) showDaysBg.findViewById(R.id.tvShowDay);
                            finalTextViewDays.setTextColor(Color.parseColor("#95e0ff"));
                            finalTextViewDaysNames.setTextColor(Color.parseColor("#95e0ff"));
                        }

                        try {
                            String s = Util.changeDateFormat(dao.getDate());
                            PCShowSelectionActivity.showTime = s;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        view.setBackgroundResource(R.drawable.show_selection_date_black_circle);
                        PCTextView finalTextViewDays = (PCTextView) view.findViewById(R.id.tvShowDate);
                        PCTextView finalTextViewDaysNames = (PCTextView) view.findViewById(R.id.tvShowDay);
                        PCShowSelectionActivity.sharingDate = finalTextViewDays.getText().toString() + " - " + dao.getWeekdayF().toUpperCase();
                        finalTextViewDays.setTextColor(Color.parseColor("#ffffff"));
                        finalTextViewDaysNames.setTextColor(Color.parseColor("#ffffff"));
                        // date_time is updated only when already set. For a non-empty list that
                        // holds, because the first date was written when the strip was built.
                        if (PCTheatreDetailActivity.date_time != null) {


                            PCTheatreDetailActivity.date_time = dao.getDate();
                        }

                        // The theatre list reloads for the DAO's raw date, cinemaId and the two
                        // coordinate strings.
                        getTheatreDataFromAPI(dao.getDate(), recyclerView, context, cinemaId, lat, lang);
                    }
                }
            });

        }
    }

    /**
     * Posts the theatre-detail request and replaces the RecyclerView adapter with the result.
     * Filters come from PCTheatreDetailActivity statics. Price and time become "a-b" only when
     * both bounds differ from "ALL", otherwise "ALL". For example, price1 "100" and price2 "300"
     * send "100-300". A progress dialog covers the request and is dismissed on success and on
     * error.
     */
    static void getTheaterDetail(final String date_time, final RecyclerView mRecyclerView,
                                 final Activity context, String cinemaID, String creativeid,String language) {

        // The search box is cleared before reloading, so the new list is not shown next to a
        // search term from the previous date.
        if (PCTheatreDetailActivity.editTextSearch!=null) {
            PCTheatreDetailActivity.editTextSearch.setText("");
        }
        // The progress dialog is handed to VolleyHelper and dismissed in both callbacks below.
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String url = PCApi.THEATRES_DETAILS;
        String id = PCApplication.getPreference().getString("user_id");
        String locationIdValue = PCApplication.getPreference().getString("selectedCityId");
        // ConcurrentHashMap rejects null keys and values. Any null among the statics or
        // preferences put below throws NullPointerException before the request is sent.
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();

        param.put("date", date_time);
        // The date is written to the show-selection static when that one is already set, otherwise
        // to the theatre-detail static.
        if (PCShowSelectionActivity.date_time != null) {
            PCShowSelectionActivity.date_time = date_time;
        } else {
            PCTheatreDetailActivity.date_time = date_time;
        }
        param.put("cid",cinemaID);
        param.put("userid", id);
        param.put("city", locationIdValue);
        param.put("cinetypeQR",PCTheatreDetailActivity.cinetypeQR);
        param.put("cinetype",PCTheatreDetailActivity.cinema_type);
        param.put("lang",PCTheatreDetailActivity.lang);
        param.put("format",PCTheatreDetailActivity.format);

        // Both bounds must be set for a range to be sent. If either is "ALL", in any case, the
        // whole price filter is "ALL".
        if(!PCTheatreDetailActivity.price1.equalsIgnoreCase("ALL") && !PCTheatreDetailActivity.price2.equalsIgnoreCase("ALL")){
            param.put("price",PCTheatreDetailActivity.price1 + "-" + PCTheatreDetailActivity.price2);
        }else {
            param.put("price","ALL");
        }


        // Time filter follows the same rule: "show1-show2" only when neither bound is "ALL".
        if(!PCTheatreDetailActivity.show1.equalsIgnoreCase("ALL") && !PCTheatreDetailActivity.show2.equalsIgnoreCase("ALL")){
            param.put("time",PCTheatreDetailActivity.show1+"-"+PCTheatreDetailActivity.show2);
        }else {
            param.put("time","ALL");
        }

        // "qr" is sent as "YES" only when PCApplication.FromScan is non-empty. Otherwise the key
        // is omitted.
        if(!TextUtils.isEmpty(PCApplication.FromScan)) {

            param.put("qr","YES");

        }

        // hc is sent as "ALL" when the filter is "ALL" in any case, otherwise as stored.
        if(PCTheatreDetailActivity.hc.equalsIgnoreCase("ALL")){

            param.put("hc","ALL");
        }
        else {
            param.put("hc",PCTheatreDetailActivity.hc);
        }

        if ((creativeid != null) && (language != null)) {
            param.put("lng",creativeid);
            param.put("lat",language);
        } else {
            param.put("lng","");
            param.put("lat","");
        }


        // A POST through VolleyHelper with request id 1 and the tag "gettheaterdetail". The
        // callbacks run with the dialog already passed in.
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int reqid) {

            }

            @Override
            public void requestCompleted(String response, int reqid) {
                // The dialog is dismissed before parsing, so a parse failure does not leave the
                // spinner on screen.
                DialogClass.dismissDialog(progressDialog);

                System.out.println("response"+response);


                Gson gson = new Gson();
                // Gson maps the whole body. When getData() is null, the adapter static is left as
                // it was, and the setAdapter call below re-applies it.
                TheatreDetailResponse theatreDetailResponse = gson.fromJson(response, TheatreDetailResponse.class);
                if (theatreDetailResponse.getData() != null) {

                    // A non-empty child list keeps the data in
                    // PCTheatreDetailActivity.childArrayList and builds the adapter with its mc
                    // flag and id.
                    if (theatreDetailResponse.getData().getChilds() != null && theatreDetailResponse.getData().getChilds().size() > 0) {
                        PCTheatreDetailActivity.childArrayList = theatreDetailResponse.getData();

                        PCTheatreDetailActivity.adapter = new TheatersDetailsAdapter(theatreDetailResponse.getData().getChilds(), context, mRecyclerView, theatreDetailResponse.getData().getMc(), theatreDetailResponse.getData().getId());
                    } else {
                        // An empty or null child list gets an empty adapter with the flag false,
                        // plus the no-shows snackbar.
                        PCTheatreDetailActivity.adapter = new TheatersDetailsAdapter(new ArrayList<com.brabera.ui.theatres.dao.showDao.Child>(), context, mRecyclerView, false, theatreDetailResponse.getData().getId());
                        Snackbar.make(context.findViewById(R.id.coordinator)
                                , "There are no shows matching this criteria", Snackbar.LENGTH_LONG).show();
                    }
                }
                // Runs for every parsed response, setting whichever adapter the branches above
                // left in the static.
                mRecyclerView.setAdapter(PCTheatreDetailActivity.adapter);
            }

            @Override
            public void requestEndedWithError(VolleyError error, int reqid) {
                // On network or server error, the spinner is dismissed and the list cleared with
                // an empty adapter. The error is then reported through PCServerErrorHandler and
                // the no-shows snackbar shown.
                DialogClass.dismissDialog(progressDialog);

                mRecyclerView.setAdapter(new TheatersDetailsAdapter(new ArrayList<com.brabera.ui.theatres.dao.showDao.Child>(), context, mRecyclerView, false, ""));
                PCServerErrorHandler.showNetworkError(error, context);
                Snackbar.make(context.findViewById(R.id.coordinator)
                        , "There are no shows matching this criteria", Snackbar.LENGTH_LONG).show();
            }
        }, url, param, 1, "gettheaterdetail", progressDialog);
    }

    /**
     * Public entry point that forwards its arguments unchanged to getTheaterDetail.
     */
    public static void getTheatreDataFromAPI(String date_time,
                                             final RecyclerView mRecyclerView,
                                             final Activity context, String cinemaid, String creativeid,String language) {
        getTheaterDetail(date_time, mRecyclerView, context, cinemaid, creativeid, language);
    }

    /**
     * Posts the movie show-selection request and replaces the listing adapter. Coordinates are
     * sent only when both are non-zero, the date only when non-empty, and filters come from
     * PCShowSelectionActivity statics. A body Gson cannot parse shows an OK dialog. A parsed body
     * builds a ShowSelectionAdapter, hands the listing to the activity through Senddata, then sets
     * the adapter. context must implement Senddata, since that cast comes before setAdapter.
     */
    public static void getMovieShowDetailMSession(final String mid, final String creativeid, String fromParam, String date_time, final RecyclerView mRecyclerView,
                                                  final Activity context, final boolean isCampigion, final String lang, final double lat, final double lng) {
        String url = PCApi.MOVIE_SHOW_SELECTION;
        // The progress dialog is created before the parameters, and both response callbacks
        // dismiss it.
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        if (PCShowSelectionActivity.editTextSearch!=null) {
            PCShowSelectionActivity.editTextSearch.setText("");
        }
        try {
            // A coordinate of exactly 0.0 on either axis counts as unknown, so both "lat" and
            // "lng" are sent empty.
            if (lat != 0.0 && lng != 0.0) {
                param.put("lat", String.valueOf(lat));
                param.put("lng", String.valueOf(lng));
            } else {
                param.put("lat", "");
                param.put("lng", "");
            }
            // With no date, the "date" key is omitted. The activity's date static changes only
            // when it already holds a value.
            if (date_time != null && !date_time.equals("")) {
                param.put("date", date_time);
                // The stored date follows the request, so later analytics labels use the date just
                // requested.
                if (PCShowSelectionActivity.date_time != null) {
                    PCShowSelectionActivity.date_time = date_time;
                }
            }

            // The creativeid argument is sent under the key "city".
            param.put("city", creativeid);

            param.put("userid", PCApplication.getPreference().getString("user_id"));
            param.put("mid", mid);
            param.put("lang",PCShowSelectionActivity.lang);

            param.put("format",PCShowSelectionActivity.format);
            // Price and time ranges follow the same rule as getTheaterDetail: "a-b" only when both
            // bounds differ from "ALL".
            if(!PCShowSelectionActivity.price1.equalsIgnoreCase("ALL") && !PCShowSelectionActivity.price2.equalsIgnoreCase("ALL")){
                param.put("price",PCShowSelectionActivity.price1 + "-" + PCShowSelectionActivity.price2);
            }else {
                param.put("price","ALL");
            }

            if(!PCShowSelectionActivity.show1.equalsIgnoreCase("ALL") && !PCShowSelectionActivity.show2.equalsIgnoreCase("ALL")){
                param.put("time",PCShowSelectionActivity.show1+"-"+PCShowSelectionActivity.show2);
            }else {
                param.put("time","ALL");
            }

            if(PCShowSelectionActivity.hc.equalsIgnoreCase("ALL")){

                param.put("hc","ALL");
            }
            else {
                param.put("hc",PCShowSelectionActivity.hc);
            }

            param.put("cinetype",PCShowSelectionActivity.cinema_type);

            param.put("special",PCShowSelectionActivity.special);
        } catch (Exception e) {
            // A failure while reading the filter statics is only logged. The request still goes
            // out with the keys added before the failure.
            e.printStackTrace();
        }


        // A POST with request id 1 and an empty tag. The passed dialog is the one dismissed in the
        // callbacks.
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int reqid) {

            }

            @Override
            public void requestCompleted(String response, int reqid) {
                // Dismissed first, so the error dialog or new list appears without the spinner
                // over it.
                DialogClass.dismissDialog(progressDialog);


                Gson gson = new Gson();
                boolean ifException = false;
                // The first parse only checks whether the body maps to ShowDetailResponse.
                // Malformed JSON raises one of the two caught exceptions and sets the flag.
                try {
                    ShowDetailResponse data = gson.fromJson(response, ShowDetailResponse.class);
                } catch (IllegalStateException | JsonSyntaxException e) {
                    ifException = true;
                }

                // An unparseable body shows a one-button dialog with the generic error text and
                // leaves the current adapter in place.
                if (ifException) {
                    String message = context.getString(R.string.something_wrong);
                    String positivetext = context.getResources().getString(R.string.ok);
                    new PCOkDialog(context, message, positivetext, new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                } else {
                    try {
                        // The body is parsed again for use, because the earlier parse kept no
                        // result.
                        ShowDetailResponse data = gson.fromJson(response, ShowDetailResponse.class);
                        // The activity static is replaced only when it already holds a response.
                        if (PCShowSelectionActivity.showDetailResponse != null) {
                            PCShowSelectionActivity.showDetailResponse = data;
                        }
                        // A non-empty listing is stored as PCShowSelectionActivity.movieShareList
                        // and becomes the adapter's data.
                        if (data.getData().getShowsListing() != null && data.getData().getShowsListing().size() > 0) {
                            PCShowSelectionActivity.movieShareList = data.getData().getShowsListing();
                            ArrayList<ShowsListingDao> movieShareList = data.getData().getShowsListing();
                            PCShowSelectionActivity.mAdapter = new ShowSelectionAdapter(movieShareList, context, mRecyclerView, isCampigion);
                        } else {
                            // An empty or null listing still gets an adapter, over an empty list,
                            // plus the no-shows snackbar.
                            ArrayList<ShowsListingDao> movieShareList = new ArrayList<>();
                            PCShowSelectionActivity.mAdapter = new ShowSelectionAdapter(movieShareList, context, mRecyclerView, isCampigion);
                            Snackbar.make(context.findViewById(R.id.coordinator)
                                    , "There are no shows matching this criteria", Snackbar.LENGTH_LONG).show();
                        }

                        ((Senddata) context).send(data.getData().getShowsListing(), data.getData());

                        // Runs only if the Senddata call above succeeded. An exception there skips
                        // this line and is only logged.
                        mRecyclerView.setAdapter(PCShowSelectionActivity.mAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int reqid) {
                // On error, the spinner is dismissed, the error logged, the list cleared with an
                // empty adapter, the error shown through PCServerErrorHandler, and the no-shows
                // snackbar displayed.
                DialogClass.dismissDialog(progressDialog);

                Pvrlog.write("==volley erro==", error.toString());

                mRecyclerView.setAdapter(new ShowSelectionAdapter(new ArrayList<>(), context, mRecyclerView, isCampigion));
                PCServerErrorHandler.showNetworkError(error, context);
                mRecyclerView.setAdapter(new ShowSelectionAdapter(new ArrayList<ShowsListingDao>(), context, mRecyclerView, isCampigion));

                Snackbar.make(context.findViewById(R.id.coordinator)
                        , "There are no shows matching this criteria", Snackbar.LENGTH_LONG).show();

            }
        }, url, param, 1, "", progressDialog);
    }

    /**
     * Implemented by the activity passed to getMovieShowDetailMSession. After each successful
     * parse it receives the listing, which may be null, and the whole data object.
     */
    public interface Senddata {
        void send(ArrayList<ShowsListingDao> categoryData, MovieDetailsDao data);
    }

    /**
     * Routes a listing reload. A non-empty param, such as the "1" sent by
     * createHorizontalScrollView, goes to getMovieShowDetailMSession with ismembers in its
     * isCampigion slot, and the method returns.
     */
    public static void getMovieShowDetailsFromAPI(final String mid, String creativeid, final String param, String date_time, final RecyclerView mRecyclerView,
                                                  final Activity context,boolean ismembers, String lang, double lat, double lng) {

        // Any non-empty param takes this branch. param must not be null, because equals is called
        // on it.
        if (!param.equals("")) {
            getMovieShowDetailMSession(mid, creativeid, param, date_time, mRecyclerView, context, ismembers, lang,lat ,lng);
            return;
        }


        ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        String url = PCApi.CAMPAIGN_DETAIL + mid + "/" + creativeid;


        if (!param.equals("")) url += "/" + param;
        if (date_time != null && !date_time.equals("")) url += "/"+date_time;


    }

    /**
     * Labels a count. 0 and 1 give "0 Show" and "1 Show", 2 or more give "N Shows", and a negative
     * value gives just its digits, for example "-1".
     */
    private static String countText(int size) {
        String countText;
        // Zero shares the singular branch with one, so an empty cinema reads "0 Show".
        if (size == 1 || size == 0) {
            countText = size + " Show";
        } else if (size > 1) {
            countText = size + " Shows";
        } else {
            countText = "" + size;
        }
        return countText;
    }

    /**
     * The last step before seat selection. It builds the PCSeatSelectionActivity intent and starts
     * it only after up to three confirmations: an adult warning when isAdult is true, then the
     * show's own "at" text, then the cinema-level "at" string. Each text dialog appears only when
     * its text is non-empty. Cancelling any dialog logs the Flurry "cancel_onAdult_msg" event and
     * books nothing. hitfirebase logs the show date just before the activity starts.
     */
    public static void onClickShow(String at, final Activity context, final Boolean isAdult, final int currentShowIndex,
                            final String cinemaID, final String cinemaName, final String payment_mode,
                            final ArrayList<ShowDao> shows, final String mname, final boolean ismembers) {
        System.out.println("shows.get(currentShowIndex).getSn()" + shows.get(currentShowIndex).getSn());

        // isAdult is a boxed Boolean, unboxed here, so a null value would throw
        // NullPointerException.
        if (isAdult) {

            new PCOkCancelDialog(context, context.getResources().getString(R.string.adult_msz),
                    context.getResources().getString(R.string.ok),
                    context.getResources().getString(R.string.cancel),
                    new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {


                            System.out.println("shows.get(currentShowIndex).getSn()" + shows.get(currentShowIndex).getSn());


                            System.out.println("currentShowIndex2->" + currentShowIndex);
                            // In the adult path, the intent is built inside the OK handler, so
                            // is_bundle is read when the user accepts the warning, not when the
                            // tile was tapped.
                            Intent inSeat = new Intent(context, PCSeatSelectionActivity.class);
                            // The seat screen receives the whole show list plus the chosen index,
                            // rather than a single show.
                            inSeat.putExtra("currentShowIndex", currentShowIndex);
                            inSeat.putExtra("cinemaID", cinemaID);
                            inSeat.putExtra("cinemaName", cinemaName);
                            inSeat.putExtra("mname", mname);
                            inSeat.putParcelableArrayListExtra("showList", shows);
                            inSeat.putExtra("paymentType", payment_mode);
                            // is_bundle is copied when the intent is built. openPopup and the
                            // direct paths set it before calling this method.
                            inSeat.putExtra("is_bundle",is_bundle);
                            // A seat_size passed into the current screen is forwarded unchanged.
                            // When the calling intent lacks one, no extra is added.
                            if (context.getIntent().hasExtra("seat_size")) {
                                inSeat.putExtra("seat_size", context.getIntent().getIntExtra("seat_size", 0));
                            }


                            // "ismembers" is added only when true, so the seat screen sees the
                            // extra as absent rather than false otherwise.
                            if (ismembers) {
                                inSeat.putExtra("ismembers", ismembers);
                            }
                            // In the adult path, the CleverTap event fires right after the warning
                            // is accepted, before any later confirmation is answered.
                            clevetaphit(context, mname);


                            // The show-level text is trimmed before its emptiness check. The
                            // cinema-level at is not, so an at of spaces still opens a dialog.
                            if (shows.get(currentShowIndex).at != null && !shows.get(currentShowIndex).at.toString().trim().equals("")) {
                                new PCOkCancelDialog(context, shows.get(currentShowIndex).at,
                                        context.getResources().getString(R.string.ok),
                                        context.getResources().getString(R.string.cancel),
                                        new OnPositiveButtonClick() {
                                            @Override
                                            public void onPressed() {


                                                // When both texts are present, the second dialog
                                                // opens from the first one's OK. The seat screen
                                                // starts only after both are accepted.
                                                if (at != null && !at.equals("")) {

                                                    new PCOkCancelDialog(context, at,
                                                            context.getResources().getString(R.string.ok),
                                                            context.getResources().getString(R.string.cancel),
                                                            new OnPositiveButtonClick() {
                                                                @Override
                                                                public void onPressed() {

                                                                    // Logs the chosen show's date just before the seat
                                                                    // screen starts, so only fully confirmed bookings
                                                                    // reach this event.
                                                                    hitfirebase(context, shows.get(currentShowIndex).getSd(), mname, cinemaName);

                                                                    context.startActivity(inSeat);
                                                                }
                                                            },
                                                            new OnNegativeButtonClick() {
                                                                @Override
                                                                public void onPressed() {

                                                                    FlurryAgent.logEvent("cancel_onAdult_msg");

                                                                }
                                                            }).show();

                                                } else {

                                                    hitfirebase(context, shows.get(currentShowIndex).getSd(), mname, cinemaName);

                                                    context.startActivity(inSeat);
                                                }
                                            }
                                        },
                                        new OnNegativeButtonClick() {
                                            @Override
                                            public void onPressed() {
                                                FlurryAgent.logEvent("cancel_onAdult_msg");
                                            }
                                        }).show();
                            } else if (at != null && !at.equals("")) {
                                // With only the cinema-level text, a single confirm dialog guards
                                // the seat screen.
                                new PCOkCancelDialog(context, at,
                                        context.getResources().getString(R.string.ok),
                                        context.getResources().getString(R.string.cancel),
                                        new OnPositiveButtonClick() {
                                            @Override
                                            public void onPressed() {

                                                hitfirebase(context, shows.get(currentShowIndex).getSd(), mname, cinemaName);

                                                context.startActivity(inSeat);
                                            }
                                        },
                                        new OnNegativeButtonClick() {
                                            @Override
                                            public void onPressed() {


                                                FlurryAgent.logEvent("cancel_onAdult_msg");

                                            }
                                        }).show();
                            } else {
                                // With neither text present, the seat screen starts as soon as the
                                // adult warning is accepted.
                                hitfirebase(context, shows.get(currentShowIndex).getSd(), mname, cinemaName);

                                context.startActivity(inSeat);
                            }


                        }
                    },
                    new OnNegativeButtonClick() {
                        @Override
                        public void onPressed() {
                            FlurryAgent.logEvent("cancel_onAdult_msg");

                        }
                    }).show();


        } else {

            // The non-adult path runs the same text confirmations without the warning, and reads
            // is_bundle right away when building the intent.
            System.out.println("shows.get(currentShowIndex).getSn()" + shows.get(currentShowIndex).getSn());


            System.out.println("currentShowIndex2->" + currentShowIndex);
            // The intent is built at once, with the same extras as the adult path.
            Intent inSeat = new Intent(context, PCSeatSelectionActivity.class);
            inSeat.putExtra("currentShowIndex", currentShowIndex);
            inSeat.putExtra("cinemaID", cinemaID);
            inSeat.putExtra("cinemaName", cinemaName);
            inSeat.putExtra("mname", mname);
            inSeat.putParcelableArrayListExtra("showList", shows);
            inSeat.putExtra("paymentType", payment_mode);
            inSeat.putExtra("is_bundle",is_bundle);
            if (context.getIntent().hasExtra("seat_size")) {
                inSeat.putExtra("seat_size", context.getIntent().getIntExtra("seat_size", 0));
            }


            if (ismembers) {
                inSeat.putExtra("ismembers", ismembers);
            }
            // Here the CleverTap event fires on every tap that reaches this method, whether or not
            // the later dialogs are accepted.
            clevetaphit(context, mname);


            // The show's own text is checked before the cinema-level one, so when both exist the
            // show's message appears first.
            if (shows.get(currentShowIndex).at != null && !shows.get(currentShowIndex).at.toString().trim().equals("")) {
                new PCOkCancelDialog(context, shows.get(currentShowIndex).at, context.getResources().getString(R.string.ok),
                        context.getResources().getString(R.string.cancel),
                        new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {


                                if (at != null && !at.equals("")) {

                                    new PCOkCancelDialog(context, at,
                                            context.getResources().getString(R.string.ok),
                                            context.getResources().getString(R.string.cancel),
                                            new OnPositiveButtonClick() {
                                                @Override
                                                public void onPressed() {

                                                    hitfirebase(context, shows.get(currentShowIndex).getSd(), mname, cinemaName);

                                                    context.startActivity(inSeat);
                                                }
                                            },
                                            new OnNegativeButtonClick() {
                                                @Override
                                                public void onPressed() {

                                                    FlurryAgent.logEvent("cancel_onAdult_msg");

                                                }
                                            }).show();

                                } else {

                                    hitfirebase(context, shows.get(currentShowIndex).getSd(), mname, cinemaName);

                                    context.startActivity(inSeat);
                                }

                            }
                        },
                        new OnNegativeButtonClick() {
                            @Override
                            public void onPressed() {
                                FlurryAgent.logEvent("cancel_onAdult_msg");

                            }
                        }).show();
            } else if (at != null && !at.equals("")) {
                // Only the cinema-level text is present, so one dialog decides whether the seat
                // screen opens.
                new PCOkCancelDialog(context, at,
                        context.getResources().getString(R.string.ok),
                        context.getResources().getString(R.string.cancel),
                        new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                                hitfirebase(context, shows.get(currentShowIndex).getSd(), mname, cinemaName);
                                context.startActivity(inSeat);
                            }
                        },
                        new OnNegativeButtonClick() {
                            @Override
                            public void onPressed() {

                                FlurryAgent.logEvent("cancel_onAdult_msg");

                            }
                        }).show();
            } else {

                // No text to confirm: the analytics event is logged and the seat screen starts
                // immediately.
                hitfirebase(context, shows.get(currentShowIndex).getSd(), mname, cinemaName);

                context.startActivity(inSeat);
            }

            // Logged as soon as the non-adult path has set up its dialogs, whether or not the user
            // later confirms.
            FlurryAgent.logEvent("proceed_to_movie");
        }

    }

    /**
     * Sends a CleverTap SHOWTIME event with the city name, movie id, movie name, both movie image
     * fields, and a web link built from the city, the hyphenated movie name and the movie id.
     * Nothing is sent when PCShowSelectionActivity.movieId is null. Every exception is caught and
     * dropped, so a failure here never stops the booking flow that calls it.
     */
    public static void clevetaphit(Context context,String movie) {
        try {
            // The movie id comes from the show-selection activity's static, not from the
            // arguments.
            if (PCShowSelectionActivity.movieId!=null) {
                HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                SharePreference shareP = new SharePreference(context);
                prodViewedAction.put(CleverTapAPIClass.LOCATION_CITY, shareP.getString("selectedCityName"));
                prodViewedAction.put(CleverTapAPIClass.MOVIE_ID, PCShowSelectionActivity.movieId);
                prodViewedAction.put(CleverTapAPIClass.MOVIE, movie);
                prodViewedAction.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
                prodViewedAction.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);
                // Spaces in the movie name become hyphens in the link path. For example, "A B"
                // becomes "A-B". A null movie name throws and is swallowed by the catch.
                prodViewedAction.put(CleverTapAPIClass.URL, "https://www.movies.example/moviesessions/" + PCApplication.getPreference().getString("selectedCityName") + "/" + movie.replaceAll(" ", "-") + "/" + PCShowSelectionActivity.movieId);
                System.out.println("profileUpdate==============" + prodViewedAction);
                // The map is pushed as one CleverTap event under the SHOWTIME name defined in
                // CleverTapAPIClass.
                CleverTapAPIClass.pushEvent(context, prodViewedAction, CleverTapAPIClass.SHOWTIME);
            }
        } catch (Exception e) {

        }


    }

    /**
     * Logs two Firebase events for the chosen show. "Book_Step_1_ShowTime" is named "<movie> -
     * <cinema> : <yyyy-MM-dd>", with the date taken from the show's epoch millis. The view_item
     * event carries the movie and cinema as item name and category. Any exception is printed and
     * ignored, so analytics cannot block the seat screen.
     */
    public static void hitfirebase(Activity activity, long time, String movieName, String cinema) {

        try {
            // The pattern formats in the device's default time zone. For example, 0 millis prints
            // the first day of 1970 at or east of UTC, and the day before west of it.
            DateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // The value is treated as epoch milliseconds, so a seconds value would map to a date
            // near 1970.
            calendar.setTimeInMillis(time);
            String dateString = DF.format(calendar.getTime());
            String selectedItem = movieName + " - " + cinema + " : " + dateString;
            Bundle params = new Bundle();
            params.putString("name", selectedItem);
            // The combined label goes under "name", so one event string identifies movie, cinema
            // and day together.
            FirebaseEvent.hitEvent(activity, "Book_Step_1_ShowTime", params);


            Bundle bundle = new Bundle();
            bundle.putString("item_name", movieName);
            bundle.putString("item_category", cinema);
            bundle.putString("item_brand", "ACME");
            // The second event uses the FirebaseEvent.view_item name with movie as item_name and
            // cinema as item_category.
            FirebaseEvent.hitEvent(activity, FirebaseEvent.view_item, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the long-press price dialog. The header row shows the cinema name and the tile's
     * current time text. Each PriceDao adds a row with its name and price. A row with the
     * approximate end time is added when getEt() is non-empty. Tapping the dialog body clicks the
     * tile that opened it and then cancels the dialog, so the user can go straight into booking.
     */
    public static void showChangeLangDialog(Context context, String cinemaName, TextView chekedtextView, ShowDao showDao
            , View llVerticalLayout) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);

        // Every PriceDao in the list gets a row. An empty list shows only the header and the
        // optional end-time row.
        final List<PriceDao> prs = showDao.getPrs();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent because the builder owns the view. All rows are added to its
        // parrentView container.
        View dialogView = inflater.inflate(R.layout.show_detail_dialog, null);
        builder.setView(dialogView);
        LinearLayout llPrantView = (LinearLayout) dialogView.findViewById(R.id.parrentView);

        LinearLayout linearLayout1 = new LinearLayout(
                context);
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);


        TextView tvmChainName = new TextView(context);
        // In each row, both texts use MATCH_PARENT width with weights 1.0 and 3.5. LinearLayout
        // splits the negative excess by weight, so the larger weight gets the narrower column. On
        // a 450px row the label gets 350px and the value 100px.
        LinearLayout.LayoutParams
                cnlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        cnlp.setMargins(0, 10, 0, 20);
        cnlp.gravity = Gravity.TOP;
        // Weight 1.0 makes the name the wide column, sharing the row with the time column weighted
        // 3.5.
        cnlp.weight = 1.0f;
        tvmChainName.setSingleLine(true);
        tvmChainName.setEllipsize(TruncateAt.END);
        tvmChainName.setLayoutParams(cnlp);
        tvmChainName.setText(cinemaName);
        tvmChainName.setTextAppearance(context, R.style.H8Style_spi);
        linearLayout1.addView(tvmChainName);


        TextView tvmTime = new TextView(context);
        LinearLayout.LayoutParams
                amlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 3.5 makes the time the narrow column on the right.
        amlp.weight = 3.5f;
        amlp.gravity = Gravity.TOP;
        amlp.setMargins(0, 18, 0, 20);
        tvmTime.setLayoutParams(amlp);
        tvmTime.setTextAppearance(context, R.style.H4Point1Style_spi);
        // The time is copied from the tile's text view, so the dialog shows exactly what the tile
        // displays.
        tvmTime.setText(chekedtextView.getText().toString());
        linearLayout1.addView(tvmTime);
        llPrantView.addView(linearLayout1);

        for (int i = 0; i < prs.size(); i++) {

            PriceDao cmBooking = prs.get(i);

            LinearLayout linearLayout = new LinearLayout(
                    context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);


            LinearLayout.LayoutParams
                    nlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // The same 1.0 and 3.5 weights keep each price row aligned under the header's columns.
            nlp.weight = 1.0f;
            nlp.gravity = Gravity.TOP;
            nlp.setMargins(0, 40, 0, 0);
            TextView tvmName = new TextView(context);
            tvmName.setLayoutParams(nlp);
            tvmName.setSingleLine(true);
            tvmName.setEllipsize(TruncateAt.END);
            tvmName.setTextAppearance(context, R.style.H8Style_spi);
            tvmName.setText(cmBooking.getN());
            linearLayout.addView(tvmName);


            LinearLayout.LayoutParams
                    alp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            alp.weight = 3.5f;
            alp.gravity = Gravity.TOP;
            alp.setMargins(0, 40, 0, 0);
            TextView tvmAmount = new TextView(context);
            tvmAmount.setLayoutParams(alp);
            // The price string gets " .0"-style formatting by concatenation. For example, getP
            // "250" shows as "₹ 250.0".
            tvmAmount.setText("₹ " + cmBooking.getP() + ".0");
            tvmAmount.setTextAppearance(context, R.style.H4Point1Style_spi);

            linearLayout.addView(tvmAmount);
            llPrantView.addView(linearLayout);

        }


        // The end-time row is added only for a non-empty getEt(). getEt() must not be null,
        // because equalsIgnoreCase is called on it.
        if (!showDao.getEt().equalsIgnoreCase("")){
            LinearLayout linearLayout = new LinearLayout(
                    context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);


            TextView entShowTime = new TextView(context);
            LinearLayout.LayoutParams
                    nlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            nlp.setMargins(0, 40, 0, 0);
            nlp.gravity = Gravity.TOP;
            nlp.weight = 1.0f;
            entShowTime.setSingleLine(true);
            entShowTime.setEllipsize(TruncateAt.END);
            entShowTime.setLayoutParams(nlp);
            entShowTime.setText("Show end time approx");
            entShowTime.setTextAppearance(context, R.style.H8Style_spi);
            linearLayout.addView(entShowTime);


            TextView entTvmOfferValue = new TextView(context);
            LinearLayout.LayoutParams
                    alp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            alp.weight = 3.5f;
            alp.gravity = Gravity.TOP;
            alp.setMargins(0, 40, 0, 0);
            entTvmOfferValue.setLayoutParams(alp);
            entTvmOfferValue.setTextAppearance(context, R.style.H4Point1Style_spi);
            entTvmOfferValue.setText(showDao.getEt());

            linearLayout.addView(entTvmOfferValue);
            llPrantView.addView(linearLayout);
        }

        // The dialog is created first, so the body's click handler can cancel this exact instance.
        final AlertDialog alert = builder.create();

            // performClick runs the tile's own click listener, so the tap goes through the same
            // connectivity, popup and confirmation checks as a direct tap.
            dialogView.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // The click fires before cancel, so the next screen
                                                  // or popup is already started when the dialog
                                                  // closes.
                                                  llVerticalLayout.performClick();
                                                  alert.cancel();
                                              }
                                          }

            );

            // Called after create() but before show(), while the dialog has not installed its
            // content, which is when a window feature can still be requested.
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setCancelable(true);
            alert.show();

    }

    /**
     * Builds the same dialog as showChangeLangDialog, taking the tile's PCTextView. The gravity
     * value 48 used here is Gravity.TOP. Tapping the body also clicks the tile and cancels the
     * dialog.
     */
    public static void showChangeLangDialog_NEw(Context context, String cinemaName, PCTextView chekedtextView, ShowDao showDao, View llVerticalLayout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        List<PriceDao> prs = showDao.getPrs();
        View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.show_detail_dialog, null);
        builder.setView(dialogView);
        LinearLayout llPrantView = (LinearLayout) dialogView.findViewById(R.id.parrentView);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvmChainName = new TextView(context);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.setMargins(0, 10, 0, 20);
        // 48 equals Gravity.TOP, so the layout matches showChangeLangDialog's rows.
        lp2.gravity = 48;
        lp2.weight = 1.0f;
        tvmChainName.setSingleLine(true);
        tvmChainName.setEllipsize(TextUtils.TruncateAt.END);
        tvmChainName.setLayoutParams(lp2);
        tvmChainName.setText(cinemaName);
        tvmChainName.setTextAppearance(context, R.style.H8Style_spi);
        linearLayout.addView(tvmChainName);
        TextView tvmTime = new TextView(context);
        LinearLayout.LayoutParams lp22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp22.weight = 3.5f;
        lp22.gravity = 48;
        lp22.setMargins(0, 18, 0, 20);
        tvmTime.setLayoutParams(lp22);
        tvmTime.setTextAppearance(context, R.style.H4Point1Style_spi);
        tvmTime.setText(chekedtextView.getText().toString());
        linearLayout.addView(tvmTime);
        llPrantView.addView(linearLayout);
        // One row per PriceDao, name on the left with weight 1.0 and "₹ <p>.0" on the right with
        // weight 3.5.
        for (int i = 0; i < prs.size(); i++) {

            PriceDao cmBooking = prs.get(i);

            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp3.weight = 1.0f;
            lp3.gravity = 48;
            lp3.setMargins(0, 40, 0, 0);
            TextView tvmName = new TextView(context);
            tvmName.setLayoutParams(lp3);
            tvmName.setSingleLine(true);
            tvmName.setEllipsize(TextUtils.TruncateAt.END);
            tvmName.setTextAppearance(context, R.style.H8Style_spi);
            tvmName.setText(cmBooking.getN());
            linearLayout2.addView(tvmName);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp4.weight = 3.5f;
            lp4.gravity = 48;
            lp4.setMargins(0, 40, 0, 0);
            TextView tvmAmount = new TextView(context);
            tvmAmount.setLayoutParams(lp4);
            tvmAmount.setTextAppearance(context, R.style.H4Point1Style_spi);
            tvmAmount.setText("₹ " + cmBooking.getP() + ".0");
            linearLayout2.addView(tvmAmount);
            llPrantView.addView(linearLayout2);
        }

        // The end-time row appears only when getEt() is non-empty, as in showChangeLangDialog.
        if (!showDao.getEt().equalsIgnoreCase("")){
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            TextView entShowTime = new TextView(context);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp3.setMargins(0, 40, 0, 0);
            lp3.gravity = 48;
            lp3.weight = 1.0f;
            entShowTime.setSingleLine(true);
            entShowTime.setEllipsize(TextUtils.TruncateAt.END);
            entShowTime.setLayoutParams(lp3);
            entShowTime.setText("Show end time approx");
            entShowTime.setTextAppearance(context, R.style.H8Style_spi);
            linearLayout2.addView(entShowTime);
            TextView entTvmOfferValue = new TextView(context);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp4.weight = 3.5f;
            lp4.gravity = 48;
            lp4.setMargins(0, 40, 0, 0);
            entTvmOfferValue.setLayoutParams(lp4);
            entTvmOfferValue.setTextAppearance(context, R.style.H4Point1Style_spi);
            entTvmOfferValue.setText(showDao.getEt());
            linearLayout2.addView(entTvmOfferValue);
            llPrantView.addView(linearLayout2);
        }

        final AlertDialog alert = builder.create();

        // The body tap re-clicks the tile that opened the dialog, then cancels, mirroring
        // showChangeLangDialog.
        dialogView.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              llVerticalLayout.performClick();
                                              alert.cancel();
                                          }
                                      }

        );

        // The title feature is requested before show() installs the dialog's content.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Explains a premium format. The first keyword found in format, checked in a fixed order,
     * picks the title text and the string resource for the message. The logo view is shown only
     * for the first keyword in that order. Text holding two keywords gets the earlier one's copy.
     * Text with none leaves the layout's default texts. Back and outside taps are disabled, so
     * only the cross and close views dismiss the dialog.
     */
    public static void showATDialog(Context context, String format) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.atinfo_dialoge);
        // The window is set to full width, content height and centred after setContentView, so the
        // size applies to the inflated layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView message;
        PCTextView cross, close;
        ImageView logo;
        message = (PCTextView) dialog.findViewById(R.id.message);
        cross = (PCTextView) dialog.findViewById(R.id.cross);
        close = (PCTextView) dialog.findViewById(R.id.close);
        logo = (ImageView) dialog.findViewById(R.id.logot);
        View dboxview=dialog.findViewById(R.id.dboxview);
        PCTextView dboxmessage=(PCTextView) dialog.findViewById(R.id.dboxmessage);
        // The extra box and its message start hidden for every format.
        dboxview.setVisibility(View.GONE);
        dboxmessage.setVisibility(View.GONE);

        // The order of checks matters because contains is used. Format text matching several
        // keywords always gets the first branch.
        if (format.contains("Atmos")) {

            logo.setVisibility(View.VISIBLE);
            cross.setText("Dolby Atmos");


            message.setText(context.getResources().getString(R.string.atmos_text));
            dboxadd(dboxview,dboxmessage,format,cross,"Dolby Atmos",context);

        } else if (format.contains("IMAX")) {
            logo.setVisibility(View.GONE);
            cross.setText("IMAX");

            message.setText(context.getResources().getString(R.string.imax_text));

            dboxadd(dboxview,dboxmessage,format,cross,"IMAX",context);

        } else if (format.contains("4Dx")) {
            cross.setText("4DX");
            logo.setVisibility(View.GONE);

            message.setText(context.getResources().getString(R.string.fdx_text));
            dboxadd(dboxview,dboxmessage,format,cross,"4DX",context);

        } else if (format.contains("PlayHouse")) {
            cross.setText("PlayHouse");
            logo.setVisibility(View.GONE);
            message.setText(context.getResources().getString(R.string.playhouse_text));
            dboxadd(dboxview,dboxmessage,format,cross,"PlayHouse",context);

        } else if (format.contains("PVR Gold")) {
            cross.setText("PVR Gold");
            logo.setVisibility(View.GONE);
            message.setText(context.getResources().getString(R.string.pvrgold_text));
            dboxadd(dboxview,dboxmessage,format,cross,"PVR Gold",context);

        } else if (format.contains("PVR ONYX")) {
            cross.setText("PVR ONYX");
            logo.setVisibility(View.GONE);
            message.setText(context.getResources().getString(R.string.pvronyx_text));
            dboxadd(dboxview,dboxmessage,format,cross,"PVR ONYX",context);
        } else if (format.contains("DBOX")) {
            cross.setText("DBOX");
            logo.setVisibility(View.GONE);


            message.setText(context.getResources().getString(R.string.dbox_dialog_show));

        }


        // The cross view doubles as the title text and as a dismiss button.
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
            }
        });


        // With cancel and outside-touch dismissal both disabled, the two listeners above are the
        // only ways to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    public static void dboxadd(View dboxview, PCTextView dboxmessage, final String format, PCTextView shortname, String fullname, Context context){
    }

    /**
     * Marks a show as past, by comparing two times. One is the listing date plus the show time,
     * parsed as yyyy-MM-dd hh:mm. The other is the cinema clock cd, parsed as ddMMyyyyHHmmss and
     * then re-parsed through the first pattern. When the cinema time is later, the show gets
     * status 0 and the colour code marked disable, which the builders render as disabled with grey
     * badges. Otherwise the show is returned as it was.
     */
    public static ShowDao updateShow(ShowDao showdao) {
        Date todayDate = null, showEncDate = null;
        String cinemadate = "";
        String show_date = "";
        try {
            // show_date and cd come from PCShowSelectionActivity, with PCTheatreDetailActivity's
            // fields as the fallback if reading them throws.
            show_date = PCShowSelectionActivity.show_date + " " + showdao.getShowTime();
            cinemadate = PCShowSelectionActivity.cd;

        } catch (Exception e) {
            // The fallback uses the theatre-detail screen's date and clock in the same formats.
            show_date = PCTheatreDetailActivity.show_date + " " + showdao.getShowTime();
            cinemadate = PCTheatreDetailActivity.cd;
        }
        // hh is the 12-hour field. SimpleDateFormat is lenient by default, so an hour such as 19
        // still parses.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");

        // The cinema clock is a compact 14-digit form: day, month, year, then hours, minutes and
        // seconds in 24-hour time.
        DateFormat dfBfTime = new SimpleDateFormat("ddMMyyyyHHmmss");
        try {
            // A parse failure is only printed, leaving the date it was computing null.
            todayDate = df.parse(show_date);

            showEncDate = dfBfTime.parse(cinemadate);
            showEncDate = df.parse(df.format(showEncDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("Compare-->" + todayDate + "----" + showEncDate + "---" + showEncDate.after(todayDate));

        // after() is strict, so a show whose time equals the cinema clock stays bookable.
        if (showEncDate.after(todayDate)) {

            showdao.setStatus(0);
            showdao.setColorCode("CCCCCC");// disable
        } else {
            // Not past: the status is kept as the server sent it, so a show already disabled stays
            // disabled.
            showdao.setStatus(showdao.getStatus());
        }

        return showdao;
    }
}
