/*
 * Builds the show-time picker for a cinema listing. createMovieLayout adds one white row per
 * movie, createLanguageLayout adds one block per language inside that row, and
 * createShowSelectionLayout fills each block with a grid of show-time buttons, four per row. The
 * static fields are shared state: createMovieLayout sets the context and inflater that the other
 * two methods use, so it must run first. It also records the cinema id, name and payment type that
 * later button grids fall back on or copy. Tapping an enabled button, after an age confirmation
 * for adult movies, opens PCSeatSelectionActivity with the language's whole show list and the
 * tapped index.
 */
package com.brabera.ui.theatres.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.brabera.R;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.ui.theatres.dao.showDao.L;
import com.brabera.ui.theatres.dao.showDao.M;
import com.brabera.ui.theatres.dao.showDao.S;
import com.brabera.ui.theatres.dao.showDao.SelectedShow;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailViewGenerator 
{
    /**
     * Shared by all three builders and set only in createMovieLayout, so calling
     * createLanguageLayout or createShowSelectionLayout before it leaves this null.
     */
    static LayoutInflater inflater;
    static Activity context;
    /**
     * Fallback cinema id and name for show buttons whose language carries none; they keep the
     * values from the last call that passed non-empty ones.
     */
    static String cinemaId;
    static String cinemaName;
    /**
     * Holds "theatre" when the last createMovieLayout call had a cinema id and name, and
     * "showselection" otherwise; each button grid copies it when the grid is built.
     */
    private static  String paymentType;

    /**
     * Stores the cinema id and name as the fallback values and selects the theatre payment type;
     * the Activity parameter is not used here.
     */
    public static void initCommonAttribute(Activity context, String cinemaId, String cinemaName){
        MovieDetailViewGenerator.cinemaId = cinemaId;
        MovieDetailViewGenerator.cinemaName = cinemaName;
        MovieDetailViewGenerator.paymentType = "theatre";
    }

    public static void createMovieLayout(String cinemaId, String cinemaName,  List<M> movies, LinearLayout rootLayout, Activity context)
    {
        // Null or empty cinema details switch to show-selection mode but keep the previous
        // fallback id and name instead of clearing them.
        if(cinemaId!=null  && cinemaName!=null && !TextUtils.isEmpty(cinemaId) && !TextUtils.isEmpty(cinemaName))
        {
            initCommonAttribute(context,cinemaId,cinemaName);
        }
        else{
            paymentType="showselection";
        }
        
        MovieDetailViewGenerator.context=context;

        // The inflater is fetched again on every call, so views are always inflated from the most
        // recently passed Activity.
        inflater = (LayoutInflater) MovieDetailViewGenerator.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int i=0;i<movies.size();i++)
        {
            final String movieName = movies.get(i).getN();
            final String mname = movies.get(i).getN();
                
            final boolean isAdult=movies.get(i).getA();

            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each movie row gets a two-pixel bottom gap that lets the
            // parent's background show between rows.
            lllp.setMargins(0,0,0,2);
            // Inflated with no parent, so the LayoutParams set on the next line decide the row's
            // size.
            RelativeLayout movieLayout =(RelativeLayout) inflater.inflate(R.layout.theatre_show_layout, null);
            movieLayout.setLayoutParams(lllp);
            movieLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            PCTextView tvMovieName = (PCTextView ) movieLayout.findViewById(R.id.tvMovieName);
            LinearLayout rlLanguageParent = (LinearLayout) movieLayout.findViewById(R.id.theaterLanguageShowLayout);
            tvMovieName.setText(movieName);
            createLanguageLayout(movies.get(i).getL(), movies.get(i).getA(), rlLanguageParent, mname);
            rootLayout.addView(movieLayout);
        }
    }
        
    /**
     * Each language gets its own block and its own button grid, so show indexes restart at zero
     * for every language.
     */
    public static void createLanguageLayout(List<L> languages, boolean isAdult, LinearLayout rootLayout, String mname){    
           
        for(int j=0;j<languages.size();j++)
        {
            final L language = languages.get(j);
            // The localized name (getLn) is only displayed; language.getName() is what fills
            // createShowSelectionLayout's cinemaName parameter below.
            String localName = language.getLn()!=null ? language.getLn() : language.getName();
            LinearLayout laungageLayout = (LinearLayout) inflater.inflate(R.layout.theatre_language_show_layout, null);
            PCTextView laungageText = (PCTextView) laungageLayout.findViewById(R.id.tvLanguage);
            LinearLayout showcase = (LinearLayout) laungageLayout.findViewById(R.id.rlParent);
            Util.applyLetterSpacing(laungageText,localName,PCConstants.LETTER_SPACING);
            createShowSelectionLayout(languages.get(j).getS(),isAdult ,showcase,language.getCinemaId() ,language.getName() , mname);
            rootLayout.addView(laungageLayout);
        }
    
    }   
    
    /**
     * Builds one ShowDao per show into a list that every button of this grid shares. The seat
     * screen therefore receives every show of the language, disabled ones included, together with
     * the index of the tapped one.
     */
    public static void createShowSelectionLayout(List<S> shows, final boolean isAdult, LinearLayout showcase, final String cinemaId, final String cinemaName, final String mname){

        final ArrayList<ShowDao> showsList = new ArrayList<ShowDao>();
        final String buttonPaymentType = paymentType;
        
        // Clearing first lets this method rebuild an existing block without duplicating buttons.
        showcase.removeAllViews();
        boolean isFirstRow = true;
        LinearLayout horizontalChild = null;
        for (int k = 0; k < shows.size(); k++) {
            
            final S show = shows.get(k);
            final int index = k;
            final String showtime = show.getT();
            final String subHeading = show.getC();
            final String colorCode = show.getCl();
            final Integer status = show.getS();
            
            String id = show.getSi();
            ShowDao showDao = new ShowDao();
            showDao.setShowId(id);
            showDao.setColorCode(colorCode);
            showDao.setStatus(status);
            showDao.setSn(show.getSn());
            showDao.setShowTime(showtime);
            showDao.setSubHeading(subHeading);
            showDao.setEt(show.getEt());
            
            showsList.add(showDao);
            
            // shows are laid out four to a row
            if (k % 4 == 0) {
                // A new row starts at indexes 0, 4, 8 and so on; six shows, for example, give one
                // row with indexes 0 to 3 and one with 4 and 5.
                View horizontalShowItem = inflater.inflate(R.layout.booking_show_horizontal_layout_item, null);
                horizontalChild = (LinearLayout) horizontalShowItem.findViewById(R.id.llHorizontalChild);
                isFirstRow = true;

            }

            LinearLayout showItem = (LinearLayout) inflater
                    .inflate(R.layout.booking_show_vertical_layout_item, null);
            final LinearLayout llVerticalChild = (LinearLayout) showItem.findViewById(R.id.llVerticalChild);
            
            int height1 = Util.convertDpToPixel(40, context);
            // A width of 0 with weight 1 makes the cells of a row share its width by weight rather
            // than by content, and the height is fixed at 40dp converted to pixels for this
            // screen.
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(0, height1, 1.0f);
            linearLayoutParam.setMargins(0, 0, Util.convertDpToPixel(2, context), 0);
            llVerticalChild.setLayoutParams(linearLayoutParam);

            PCTextView tvShowTime = (PCTextView) showItem.findViewById(R.id.showTime);
            PCTextView tvShowdetail = (PCTextView) showItem.findViewById(R.id.showDetail);

            final String tempShowtime = showtime;
            final String tempSubHeading = subHeading;

            if (!TextUtils.isEmpty(tempShowtime)) {
                tvShowTime.setText(tempShowtime);
            }
            else {
                tvShowTime.setText("");
            }
            // colorCode arrives as hex digits without the leading '#', so "FF0000" is parsed as
            // "#FF0000"; a null or empty code keeps the layout's text colour.
            if(colorCode!=null && !colorCode.equals(""))
            {
            tvShowTime.setTextColor(Color.parseColor("#"+colorCode));
            }
            if (!TextUtils.isEmpty(tempSubHeading)) {
                tvShowdetail.setText(tempSubHeading);
            }
            else {
                tvShowdetail.setText("");
            }
            // The sub-heading text is set but always hidden in this grid.
            tvShowdetail.setVisibility(View.GONE);
            
            // Uses the language's own cinema id and name when both are present; otherwise it takes
            // the static fallback values as they stand when this grid is built.
            if(cinemaId!=null  && cinemaName!=null && !TextUtils.isEmpty(cinemaId) && !TextUtils.isEmpty(cinemaName))
            llVerticalChild.setTag(new SelectedShow(index, cinemaId, cinemaName));
            else
            llVerticalChild.setTag(new SelectedShow(index, MovieDetailViewGenerator.cinemaId, MovieDetailViewGenerator.cinemaName));
            llVerticalChild.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    // Adult shows need confirmation first. Both branches then build the same
                    // Intent and differ only in the analytics event they log.
                    if(isAdult)
                    {
                        new PCOkCancelDialog(context, context.getResources().getString(R.string.adult_msz), context.getResources().getString(R.string.ok), context.getResources().getString(R.string.cancel), new OnPositiveButtonClick() {
                            
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onPressed() {
                                
                                // The tag is read at tap time, not when the button is built.
                                // paymentType is the value taken when this grid was built, so
                                // later createMovieLayout calls do not change it.
                                SelectedShow showTag = (SelectedShow) llVerticalChild.getTag();
                                if(showTag!=null) {
                                    Integer selectedIndex = showTag.getSelectedIndex();
                                    String tempCinemaId = showTag.getCinemaId();
                                    String tempCinemaName = showTag.getCinemaName();
                                    
                                    Intent intent = new Intent(context, PCSeatSelectionActivity.class);
                                    // currentShowIndex is the position of this show within
                                    // showList, which holds every show of this language in order.
                                    intent.putExtra("currentShowIndex", selectedIndex);
                                    intent.putExtra("cinemaID", tempCinemaId);
                                    intent.putExtra("cinemaName", tempCinemaName);
                                    intent.putExtra("mname", mname);
                                    intent.putExtra("paymentType", buttonPaymentType);
                                    intent.putParcelableArrayListExtra("showList", (ArrayList<? extends Parcelable>) showsList);
                                    context.startActivity(intent);
                                    FlurryAgent.logEvent("proceed_adult_movie");

                                }
                                
                            }
                        }, new OnNegativeButtonClick() {
                            
                            @Override
                            public void onPressed() {
                                // Cancelling only logs the event; no screen opens.
                                FlurryAgent.logEvent("cancel_onAdult_msg");
                            }
                        }).show();
                        
                    }else
                    {
                        SelectedShow showTag = (SelectedShow) llVerticalChild.getTag();
                        if(showTag!=null) {
                            Integer selectedIndex = showTag.getSelectedIndex();
                            String tempCinemaId = showTag.getCinemaId();
                            String tempCinemaName = showTag.getCinemaName();
                            
                            Intent intent = new Intent(context, PCSeatSelectionActivity.class);
                            intent.putExtra("currentShowIndex", selectedIndex);
                            intent.putExtra("cinemaID", tempCinemaId);
                            intent.putExtra("mname",mname);
                            intent.putExtra("cinemaName", tempCinemaName);
                            intent.putParcelableArrayListExtra("showList", (ArrayList<? extends Parcelable>) showsList);
                            intent.putExtra("paymentType", buttonPaymentType);
                            context.startActivity(intent);
                            FlurryAgent.logEvent("proceed_to_movie");

                        }
                    }
                    
                }
            });
            
            // Status 0 and 2 disable the button so it ignores taps, and any other value enables
            // it; a null status leaves the layout's default state.
            if (status != null) {
                switch (status) {
                case 2:
                    llVerticalChild.setEnabled(false);
                    if (colorCode != null && !colorCode.equals("")) {
                        // The colour is applied to the detail text, which is hidden.
                        tvShowdetail.setTextColor(Color.parseColor("#"+colorCode));
                    }
                    break;
                case 0:
                    llVerticalChild.setEnabled(false);
                    if (colorCode != null && !colorCode.equals("")) {
                        tvShowdetail.setTextColor(Color.parseColor("#"+colorCode));
                    }
                    break;
                default:
                    llVerticalChild.setEnabled(true);
                }
            }
            // horizontalChild is never null here because index 0 always starts a row.
            horizontalChild.addView(llVerticalChild);

            // A row is added to showcase with its first button, so a last row holding one to three
            // shows still appears.
            if (isFirstRow) {
                showcase.addView(horizontalChild);
                isFirstRow = false;
            }
        }

    }
}
