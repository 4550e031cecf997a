/*
 * Feeds a ViewPager with offer image pages built from foffer_item, one Datum per page, and opens
 * PcOfferDetailActivity when a page is tapped. With more than one offer, the pager reports a
 * thousand times the list size and maps each position back with a modulo, so swiping seems to
 * loop. With exactly one offer, it shows a single page with 15dp side margins. instantiateItem
 * creates each page and adds it to the pager, destroyItem removes it, and the page view itself
 * serves as the key object.
 */
package com.brabera.ui.offers.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.offers.PcOfferDetailActivity;
import com.brabera.ui.offers.dao.Datum;
import com.brabera.util.Util;

import java.util.List;

/**
 * This adapter class inflates view pager to enable offer slider
 */

public class SliderOfferAdapter extends PagerAdapter {
    private String[] namesArray;
    private Activity activity;
    private List<Datum> camp_list;

    /**
     * The list is kept by reference and its size is read on each call, so the caller must notify
     * the pager after changing it.
     */
    public SliderOfferAdapter(Activity activity, List<Datum> list) {
        this.activity = activity;
        this.camp_list = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        Datum campaign;
        // With one offer getCount is 1, so position is always 0. With 3 offers, position 2999 maps
        // to 2999 % 3 = 2, the last offer.
        if (camp_list.size() == 1) {
            campaign = camp_list.get(position);
        } else {
            campaign = camp_list.get(position % camp_list.size());
        }

        View myImageLayout = inflater.inflate(R.layout.foffer_item, container, false);
        SelectableRoundedImageView myImage = myImageLayout
                .findViewById(R.id.offerImg);
        ConstraintLayout constraintLayout = myImageLayout.findViewById(R.id.constraintLayout);
        ImageLoader.getInstance().displayImage(campaign.getI2(), myImage, PCApplication.landingSquareImageOption);

        ((ViewPager) container).addView(myImageLayout);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a single-offer pager gets margins: 15dp left and right, converted to pixels for
        // this activity. Pages in a multi-offer pager keep the layout's own params.
        if (camp_list.size() == 1) {
            layoutParams.setMargins(Util.convertDpToPixel(15.0F, activity), 0, Util.convertDpToPixel(15.0F, activity), 0);
            constraintLayout.setLayoutParams(layoutParams);
        }
        Datum finalCampaign = campaign;

        myImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the GoogleAnalyitics event is logged here; there is no FirebaseEvent hit.
                // The id is passed as a string extra, so 42 becomes "42".
                GoogleAnalyitics.setGAEventName(activity, "Offers", "Offers", finalCampaign.getT());
                Intent intent = new Intent(activity, PcOfferDetailActivity.class);
                intent.putExtra("offerId", Integer.toString(finalCampaign.getId()));
                intent.putExtra("title_header", finalCampaign.getT());
                activity.startActivity(intent);
            }
        });

        return myImageLayout;
    }

    @Override
    public int getCount() {
        // With 5 offers this reports 5000 pages. An empty list gives 0 pages, so instantiateItem
        // is never called.
        if (camp_list.size() == 1)
            return camp_list.size();
        else
            return camp_list.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the page view itself as the key.
        return view == ((View) object);
    }

    /**
     * Removes the same view that instantiateItem added.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
