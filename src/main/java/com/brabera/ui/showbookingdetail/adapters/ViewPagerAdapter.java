/*
 * Shows image URLs as ViewPager pages, loading each into its page through Universal Image Loader.
 * Tapping any page image opens MovieTrailerActivity with playUrl, but only when playUrl is
 * non-empty. An empty list still produces one page with no image, so the pager always has at least
 * one page.
 */
package com.brabera.ui.showbookingdetail.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.ui.showbookingdetail.activity.MovieTrailerActivity;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter{
	Context context;
	int imageListCount =0;
	String playUrl;
	LayoutInflater inflater;
	ArrayList<String> imageList;
	public ViewPagerAdapter(Activity context, ArrayList<String> paths,String playUrl) {
	    this.context = context;
	   	this.imageList = paths;
	   	this.playUrl = playUrl;

	   	// Show a single placeholder page when there are no images
	   	if(imageList.size()==0){
			// The count is fixed here from the list size at construction and is not recomputed by
			// getCount.
			imageListCount = 1;
		}else{
			imageListCount = imageList.size();
		}
	}  
	@Override
	public int getCount() {
		return imageListCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity; the cast assumes the inflated page root is a
		// LinearLayout.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	     inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     // Inflated without attaching so the page can be added to the pager explicitly below.
	     View itemView = inflater.inflate(R.layout.show_selection_viewpager_item, container,false);
	     ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
	     // With an empty list the single placeholder page has no URL at position 0, so loading is
	     // skipped.
	     if(imageList.size()!=0){
			 ImageLoader.getInstance().displayImage(imageList.get(position), imageView, PCApplication.landingRectangleImageOption);
		}
	     imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(playUrl!=null && !playUrl.equals("")){
					Intent i = new Intent(context, MovieTrailerActivity.class);
		            // Only youtube_url carries data; id, name and language are passed as empty
		            // strings.
		            i.putExtra("id", "");
		            i.putExtra("name", "");
		            i.putExtra("language", "");
		            i.putExtra("youtube_url", playUrl);
		            context.startActivity(i);
				}
			}
		});

	     ((ViewPager) container).addView(itemView);
	     return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	     ((ViewPager) container).removeView((LinearLayout) object);
	}
}
