/*
 * Pager adapter that turns a list of BannerModel into swipeable banner pages, repeating the list
 * many times when it holds more than one banner so swiping appears endless. For each page it loads
 * the banner image, picks one action by the banner's flags in the order video, booking, other
 * link, and wires tap handlers. These handlers open the trailer screen, the show selection screen,
 * an in-app web screen or an outside view intent. The activity passed in supplies both the layout
 * inflater and the context for every intent.
 */
package com.brabera.ui.landing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.ui.landing.dao.BannerModel;
import com.brabera.ui.loyality.TermsAndConditionActivity;
import com.brabera.ui.showbookingdetail.activity.MovieTrailerActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.util.Util;

import java.util.List;

public class LandingOfferSliderAdapter extends PagerAdapter {

    private List<BannerModel> camp_list;
    private String[] namesArray;
    private Activity activity;
    long pressTime = 0;
    long limit = 500;

    public LandingOfferSliderAdapter(Activity activity, List<BannerModel> camp_list) {
        this.activity = activity;
        this.camp_list = camp_list;
    }

    /**
     * With more than one banner the pager reports size times 1000 pages: 3 banners give 3000 pages
     * that instantiateItem maps back onto the 3 banners. One banner gives a single page, and an
     * empty list gives 0 pages.
     */
    @Override
    public int getCount() {
        if (camp_list.size() == 1)
            return camp_list.size();
        else
            return camp_list.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so a plain
        // identity check is enough here.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // Positions wrap around the list: with 3 banners, position 7 gives 7 % 3 = 1, the second
        // banner. With one banner the count is 1, so the position is always 0.
        final BannerModel datum;
        if (camp_list.size() == 1)
            datum = camp_list.get(position);
        else {
            datum = camp_list.get(position % camp_list.size());
        }
        // The page view is added to the container before it is returned, as PagerAdapter requires;
        // destroyItem removes the same view.
        View myImageLayout = inflater.inflate(R.layout.banner_offer_item, container, false);
        final SelectableRoundedImageView myImage = (SelectableRoundedImageView) myImageLayout
                .findViewById(R.id.offerImg);
        ImageView ibPlay = (ImageView) myImageLayout.findViewById(R.id.iv_play);
        TextView tvButton = (TextView) myImageLayout.findViewById(R.id.tv_button);
        ConstraintLayout constraintLayout = (ConstraintLayout) myImageLayout.findViewById(R.id.constraintLayout);
        // The image is fetched from the banner's mimgurl through the shared loader, using the
        // display options held in PCApplication.
        ImageLoader.getInstance().displayImage((datum.getMimgurl()), myImage,
                PCApplication.landingRectangleImageOption);
        ((ViewPager) container).addView(myImageLayout);

        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The checks run in priority order, so a banner flagged for both video and booking is
        // treated as video. Only the video case shows the play icon. The button gets its text for
        // booking and link banners but stays hidden in every branch.
        if (datum.getVideo()) {
            ibPlay.setVisibility(View.VISIBLE);
            tvButton.setVisibility(View.GONE);
        }
        else if (datum.getBooking()) {
            ibPlay.setVisibility(View.GONE);
            tvButton.setText(datum.getBookingBtnName());
            tvButton.setVisibility(View.GONE);
        }
        else if (datum.getOtherLinkRedirection()) {
            ibPlay.setVisibility(View.GONE);
            tvButton.setText(datum.getOtherLinkBtnName());
            tvButton.setVisibility(View.GONE);
        } else {
            ibPlay.setVisibility(View.GONE);
            tvButton.setVisibility(View.GONE);
        }
        // A lone banner gets 15 dp side margins, converted to pixels for this activity, because it
        // fills the pager alone without neighbouring pages.
        if (camp_list.size() == 1) {
            margin.setMargins(Util.convertDpToPixel(15, activity), 0, Util.convertDpToPixel(15, activity), 0);
            constraintLayout.setLayoutParams(margin);
        }

        // Image taps handle booking and link banners but not video banners; video is handled by
        // the play icon and page listeners.
        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datum.getBooking()) {
                    String bookingRedirectUrl = datum.getBookingRedirectUrl();
                    // split takes a regex, so the pipe is escaped. The URL must be non-null and
                    // have at least four pipe-separated parts, because this code sits outside the
                    // try below. For example "x|Title|123|English" gives movieName Title, language
                    // English, and 123 as both movieId and masterMovieId, while part 0 is not
                    // read.
                    String[] splitURI = bookingRedirectUrl.split("\\|");
                    Intent showSelectionActivity = new Intent(activity, PCShowSelectionActivity.class);
                    showSelectionActivity.putExtra("movieId", splitURI[2]);
                    showSelectionActivity.putExtra("movieName", splitURI[1]);
                    showSelectionActivity.putExtra("masterMovieId", splitURI[2]);
                    showSelectionActivity.putExtra("language", splitURI[3]);
                    activity.startActivity(showSelectionActivity);
                } else if (datum.getOtherLinkRedirection()) {
                    // Only the link branch is guarded; any exception while building or starting
                    // its intent, such as no app to handle it, is swallowed and the tap does
                    // nothing.
                    try {
                        if (datum.getOtherLinkHtml() != null) {
                            String html = datum.getOtherLinkHtml();
                            // The otherLinkHtml value picks the target, compared ignoring case.
                            // "within" opens the in-app terms screen with the URL and the banner
                            // name as header. "in" rewrites the scheme and fires a view intent.
                            // Any other value opens the URL as given. A null value does nothing.
                            if (html.equalsIgnoreCase("within")) {
                                Intent termandCondiAct = new Intent(activity, TermsAndConditionActivity.class);
                                termandCondiAct.putExtra("infylink", datum.getOtherLinkRedirectUrl());
                                termandCondiAct.putExtra("header", datum.getBannerName());
                                activity.startActivity(termandCondiAct);
                            } else if (html.equalsIgnoreCase("in")) {
                                String redirectUrl = datum.getOtherLinkRedirectUrl();
                                if (redirectUrl != null) {
                                    String splitUrl = redirectUrl.replace("https", "app").replace("http", "app");
                                    System.out.println("url is here " + Uri.parse(splitUrl));
                                    Intent intentOpenApp = new Intent(Intent.ACTION_VIEW, Uri.parse(splitUrl));
                                    activity.startActivity(intentOpenApp);
                                }


                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(datum.getOtherLinkRedirectUrl()));
                                activity.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // ignore links that cannot be opened
                    }
                }

            }
        });

        // The play icon opens the trailer screen with blank id, name and language and only the
        // video URL; a null URL does nothing.
        ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datum.getVideo()) {
                    if (datum.getVideoUrl() != null) {
                        Intent rateYoutube = new Intent(activity, MovieTrailerActivity.class);
                        rateYoutube.putExtra("id","");
                        rateYoutube.putExtra("name","");
                        rateYoutube.putExtra("language","");

                        rateYoutube.putExtra("youtube_url", datum.getVideoUrl());
                        activity.startActivity(rateYoutube);
                    }
                }
            }
        });

        // Handles taps on the page outside the image, since the image's own listener takes taps on
        // it. It covers video, then booking, with the same four-part URL rule as above, and does
        // nothing for link banners.
        myImageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (datum.getVideo()) {
                    if (datum.getVideoUrl() != null) {
                        Intent rateYoutube = new Intent(activity, MovieTrailerActivity.class);

                        rateYoutube.putExtra("id","");
                        rateYoutube.putExtra("name","");
                        rateYoutube.putExtra("language","");
                        rateYoutube.putExtra("youtube_url", datum.getVideoUrl());
                        activity.startActivity(rateYoutube);
                    }
                } else if (datum.getBooking()) {
                    String bookingRedirectUrl = datum.getBookingRedirectUrl();
                    String[] splitURI = bookingRedirectUrl.split("\\|");
                    Intent showSelectionActivity = new Intent(activity, PCShowSelectionActivity.class);
                    showSelectionActivity.putExtra("movieId", splitURI[2]);
                    showSelectionActivity.putExtra("movieName", splitURI[1]);
                    showSelectionActivity.putExtra("masterMovieId", splitURI[2]);
                    showSelectionActivity.putExtra("language", splitURI[3]);
                    activity.startActivity(showSelectionActivity);
                }
            }
        });
        return myImageLayout;
    }

    /**
     * Builds the same trailer intent as the play icon for any given URL, and does nothing for
     * null.
     */
    public void openVideo(String videoUrl) {
        if (videoUrl != null) {
            Intent rateYoutube = new Intent(activity, MovieTrailerActivity.class);

            rateYoutube.putExtra("id","");
            rateYoutube.putExtra("name","");
            rateYoutube.putExtra("language","");
            rateYoutube.putExtra("youtube_url", videoUrl);
            activity.startActivity(rateYoutube);
        }
    }

    /**
     * Removes the page view that instantiateItem added, keeping the container in step with the
     * pages the pager keeps.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
