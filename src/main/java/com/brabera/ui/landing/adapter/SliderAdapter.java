/*
 * Shows campaign banners in a ViewPager that appears endless: with more than one campaign the page
 * count is the list size times 1000, and each page maps back to a campaign by position modulo
 * size. Each page loads the campaign image and, on tap, reports the click to Google Analytics,
 * Firebase and Facebook before opening either a trailer screen or the target chosen by ItemDraw.
 */
package com.brabera.ui.landing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.ui.facebook.FaceBookEvent;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.showbookingdetail.activity.MovieTrailerActivity;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.Util;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private Activity activity;
    private List<Datum> camp_list;
    private String[] namesArray;

    public SliderAdapter(Activity activity, List<Datum> camp_list) {
        this.activity = activity;
        this.camp_list = camp_list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = activity.getLayoutInflater();
        final Datum datum;
        // Example: with 3 campaigns the pager reports 3000 pages, and page 1504 shows campaign
        // 1504 % 3 = 1, the second one; a single campaign uses position directly, as only page 0
        // exists.
        if (camp_list.size() == 1) {

            datum = camp_list.get(position);
        } else
            datum = camp_list.get(position % camp_list.size());
        View view = inflater.inflate(R.layout.foffer_item, container, false);
        SelectableRoundedImageView offerImg = (SelectableRoundedImageView) view.findViewById(R.id.offerImg);

        ConstraintLayout constlay = (ConstraintLayout) view.findViewById(R.id.constraintLayout);

        // A failure while loading the image is only printed, so the page is still added and stays
        // clickable.
        try {
            ImageLoader.getInstance().displayImage(datum.getImage(), offerImg, PCApplication.landingRectangleImageOption);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager vp = (ViewPager) container;
        vp.addView(view);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A lone banner gets 15dp margins on its left and right, converted to pixels for the
        // current screen.
        if (camp_list.size() == 1) {
            relativeParams.setMargins(Util.convertDpToPixel(15, activity), 0, Util.convertDpToPixel(15, activity), 0);
            constlay.setLayoutParams(relativeParams);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The promotion position is the pager position, not the campaign index, so on a
                // multi-campaign pager it can reach size times 1000 minus one.
                Promotion promotion = new Promotion()
                        .setId(datum.getId())
                        .setName(datum.getName())
                        .setCreative(datum.getMih())
                        .setPosition(String.valueOf(position));

                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                        .addPromotion(promotion)
                        .setPromotionAction(Promotion.ACTION_CLICK)
                        .setCategory("Internal Promotions")
                        .setAction("click")
                        .setLabel(datum.getName());
                ((PCApplication) activity.getApplication()).getDefaultTracker().send(eventBuilder.build());


                Bundle bundle = new Bundle();

                // Spaces in the name become underscores in the event name; for example, a campaign
                // named "Summer Sale" logs "internal_promo_home_Summer_Sale".
                FirebaseEvent.hitEvent(activity, "internal_promo_home_" + datum.getName().replaceAll(" ", "_"), bundle);


                // Any exception while logging select_promotion is swallowed, so the navigation
                // below still runs.
                try {
                    Bundle bundle1 = new Bundle();

                    bundle1.putString("item_name", datum.getName());
                    bundle1.putString("promotion_name", datum.getName());

                    bundle1.putString("item_brand", "SPI");

                    FirebaseEvent.hitEvent(activity, "select_promotion", bundle1);
                } catch (Exception e) {
                }


                FaceBookEvent.logBannerEvent(activity, datum.getName());

                // Only type "campaign-VIDEO", in any letter case, opens the trailer screen with
                // the campaign's surl as youtube_url and empty id, name and language; a null or
                // other type goes to ItemDraw.
                if (datum.getType() != null && datum.getType().equalsIgnoreCase("campaign-VIDEO")) {
                    Intent intent = new Intent(activity, MovieTrailerActivity.class);
                    intent.putExtra("id", "");
                    intent.putExtra("name", "");
                    intent.putExtra("language", "");
                    intent.putExtra("youtube_url", datum.getSurl());
                    activity.startActivity(intent);
                } else
                    ItemDraw.startNewActivity(datum, view, activity, "");


            }
        });

        return view;
    }

    @Override
    public int getCount() {
        // An empty list yields 0 pages, so no page is requested and the modulo by the list size is
        // never reached.
        if (camp_list.size() == 1)
            return camp_list.size();
        else
            return camp_list.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((View) o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}
