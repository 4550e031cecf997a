/*
 * Feeds a ViewPager with one page per inner list of Datum, each page showing the image of that
 * list's first entry through the shared ImageLoader; updateList appends further lists and
 * refreshes the pager.
 */
package com.brabera.ui.landing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.ui.landing.dao.Datum;

import java.util.List;

public class CampaignAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each inner list must hold at least one Datum, because only its first element is read; the
     * adapter keeps the caller's list and grows it in place.
     */
    private List<List<Datum>> images;

    public CampaignAdapter(Context context, List<List<Datum>> images_) {
        this.context = context;
        this.images = images_;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The page is inflated without attaching, then added at index 0 of the container; the same
        // view is returned as the key that isViewFromObject compares and destroyItem removes.
        View imageLayout = inflater.inflate(R.layout.new_campaignformat, view, false);
        SelectableRoundedImageView imageLandingScreen = (SelectableRoundedImageView) imageLayout.findViewById(R.id.imageLandingScreen);
        ImageLoader.getInstance().displayImage(images.get(position).get(0).getImage(), imageLandingScreen, PCApplication.landingRectangleImageOption);
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void updateList(List<List<Datum>> images_) {
        images.addAll(images_);
        notifyDataSetChanged();
    }
}
