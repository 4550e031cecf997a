/*
 * Shows a list of image URLs as swipeable pages in a ViewPager, one image per page. Each page's
 * view is inflated, filled through the shared ImageLoader, added to the pager in instantiateItem
 * and taken out again in destroyItem. An empty list still yields one page with no image loaded.
 */
package com.brabera.ui.showbookingdetail.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;

import java.util.ArrayList;

public class OfferDetailsViewAdapter extends PagerAdapter {
	Context context;
	ArrayList<String> imageList ;
	LayoutInflater inflater;
	/**
	 * Page count, fixed once in the constructor; later changes to imageList do not change it.
	 */
	int imageListCount = 0;

	   public OfferDetailsViewAdapter(Activity context, ArrayList<String> imageList) {
		     this.context = context;    
		     this.imageList = imageList;
		     // An empty list still reports one page, so the pager shows the bare layout instead of
		     // nothing.
		     if(imageList.size()==0){
		    	 imageListCount = 1;
		     }else {
		    	 imageListCount = this.imageList.size();
			}
	   }
	 @Override
	  public int getCount() {
	    return imageListCount;
	  }
	  @Override
	  public boolean isViewFromObject(View view, Object object) {
	    // instantiateItem returns the inflated page view itself as the key, so identity comparison
	    // is enough.
	    return view == ((View) object);
	  }
	  @Override
	  public Object instantiateItem(ViewGroup container, int position) {
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View viewLayout = inflater.inflate(R.layout.offer_viewpager_adapter, container,
	        false);
	    ImageView imgFlag = (ImageView) viewLayout.findViewById(R.id.image);
	    // Needed because the single page of an empty list has no URL, and get(0) would throw.
	    if(imageList.size()!=0) {
	      ImageLoader.getInstance().displayImage(imageList.get(position), imgFlag, PCApplication.landingRectangleImageOption);
      }

	    ((ViewPager) container).addView(viewLayout);
	    return viewLayout;

	  }
	  @Override
	  public void destroyItem(ViewGroup container, int position, Object object) {
	    ((ViewPager) container).removeView((View) object);
	  }
}
