/*
 * Lists show listings in a RecyclerView where each row has a collapsed header (rlshowDetailItem)
 * and an expanded detail area (llShowDetialsLayout). The row at currentPosition is the expanded
 * one, and oldView points at the holder that shows it. Both values are shared between
 * onBindViewHolder and the click listeners it attaches. Tapping a header expands that row, builds
 * its content through ShowSelectionLayout, collapses the previously expanded holder and scrolls.
 * Tapping the expanded content or its top view collapses the row, and another tapped view opens
 * the cinema info screen.
 */
package com.brabera.ui.showbookingdetail.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.showbookingdetail.activity.PCCinemaInfoActivity;
import com.brabera.ui.showbookingdetail.dao.Child;
import com.brabera.ui.showbookingdetail.dao.ShowsListingDao;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShowSelectionAdapter extends RecyclerView.Adapter<ShowSelectionAdapter.ViewHolder> {
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Index of the expanded row; it starts at 0 so the first listing opens expanded, and -1 means
     * none is expanded.
     */
    int currentPosition=0;
    /**
     * Kept as a field, so a listing without a count shows the count of the last listing bound
     * before it.
     */
    int showCount = 0;
    int padding;
    int [] selectedcountlist;
    /**
     * Holder that currently shows the expanded layout, so the next expansion can collapse it.
     */
    ViewHolder oldView;
    Activity context;
    String mShowYouHaveMissedText;
    boolean isCampigion;
    RecyclerView recycler;
    ArrayList<ShowsListingDao> showsListing;
    
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public PCTextView showTitle,numberOfShow,showTitleWhenExpand,tvMemberday;
        public ImageView hcIcon,loyaltyIcon,hcIcon1;
        public LinearLayout et_click;
        public RelativeLayout rlshowDetailItem;
        public RelativeLayout llShowDetialsLayout,topView;
        public LinearLayout rlParent;

        public ViewHolder(View itemView) {
            super(itemView);
            showTitle = itemView.findViewById(R.id.showTitle);
            tvMemberday = itemView.findViewById(R.id.tvMemberday);
            hcIcon = itemView.findViewById(R.id.hcIcon);
            loyaltyIcon = itemView.findViewById(R.id.loyaltyIcon);
            hcIcon1 = itemView.findViewById(R.id.hcIcon1);
            et_click = itemView.findViewById(R.id.et_click);
            numberOfShow = itemView.findViewById(R.id.numOfShow);
            rlshowDetailItem= itemView.findViewById(R.id.rlshowDetailItem);
            rlParent=itemView.findViewById(R.id.rlParent);
            showTitleWhenExpand= itemView.findViewById(R.id.showTitleWhenExpand);
            llShowDetialsLayout = itemView.findViewById(R.id.llShowDetialsLayout);
            topView=itemView.findViewById(R.id.topView);
        }
    }

    public ShowSelectionAdapter(ArrayList<ShowsListingDao> showsListing, Activity context, RecyclerView recycler, boolean isCampigion) {
        this.isCampigion = isCampigion;
        this.recycler=recycler;
        this.showsListing = showsListing;
        selectedcountlist = new int[showsListing.size()];
        this.context = context;
        mShowYouHaveMissedText = context.getResources().getString(R.string.showMissedText)+" ";
        // Horizontal padding of 10dp in pixels, applied when a single-show listing is expanded.
        padding= Util.convertDpToPixel(10,context);
        // Marks only the first child of the first listing open, matching the first row being
        // expanded at start; the size check keeps an empty list from failing here.
        if(showsListing.size()>0){
            List<Child> childs = showsListing.get(0).getChilds();
            for (int i=0;i<childs.size();i++){
                if(i==0){
                    childs.get(i).setIsOpen(true);
                }else {
                    childs.get(i).setIsOpen(false);
                }
            }
        }
    }

    @Override
    public ShowSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.show_selection_list_item_layout, null);
        holder = new ShowSelectionAdapter.ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ShowSelectionAdapter.ViewHolder viewHolder, int i) {
        // A missing count keeps the value of the previously bound item
        if(showsListing.get(i).getShowsCount() != null && !showsListing.get(i).getShowsCount().equals("")) {
            showCount = showsListing.get(i).getShowsCount();
        }
        viewHolder.numberOfShow.setText(countText(showCount));
        viewHolder.showTitle.setText(showsListing.get(i).getName() != null ? showsListing.get(i).getName() : "");
        // The tag holds the listing last bound to this holder, so the header's click listener
        // reads that listing, not one captured earlier.
        viewHolder.rlshowDetailItem.setTag(showsListing.get(i));
        if(showsListing.get(i).getHc()){
            viewHolder.hcIcon.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.hcIcon.setVisibility(View.GONE);
        }

        viewHolder.showTitleWhenExpand.setText(showsListing.get(i).getName()!=null?showsListing.get(i).getName():"");
        System.out.println("showsListing================="+showsListing.size()+"================="+i+"================="+showsListing.get(i).getMdc());

        // Holders are recycled, so the expanded content is rebuilt on every bind, and
        // removeAllViews keeps it from being added twice.
        if(i==currentPosition) {
            oldView=viewHolder;
            viewHolder.rlshowDetailItem.setVisibility(View.GONE);
            viewHolder.llShowDetialsLayout.setVisibility(View.VISIBLE);
            ShowsListingDao showDetailDao = showsListing.get(i);
            viewHolder.rlParent.removeAllViews();
            // Listings with several shows get a child layout that also receives the row index, the
            // RecyclerView and the list size; otherwise only the first child is laid out.
            if (showDetailDao.getMultipleShow()) {
                ShowSelectionLayout.createNewChild(showDetailDao, viewHolder.rlParent,context,isCampigion,i,recycler,showsListing.size());
            } else {
                ShowSelectionLayout.createShowSelectionLayout(showDetailDao.getChilds().get(0),viewHolder.rlParent,context,isCampigion);
            }
        }
        else {
            viewHolder.rlshowDetailItem.setVisibility(View.VISIBLE);
            viewHolder.llShowDetialsLayout.setVisibility(View.GONE);
        }
        // Collapsing sets currentPosition to -1 so a later rebind does not expand this row again,
        // and it clears oldView so the next expansion has nothing to collapse.
        viewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.rlshowDetailItem.setVisibility(View.VISIBLE);
                viewHolder.llShowDetialsLayout.setVisibility(View.GONE);
                oldView=null;
                currentPosition=-1;
                System.out.println("currentPosition1-->"+currentPosition);
            }
        });
        viewHolder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.rlshowDetailItem.setVisibility(View.VISIBLE);
                viewHolder.llShowDetialsLayout.setVisibility(View.GONE);
                oldView=null;
                currentPosition=-1;
                System.out.println("currentPosition1-->"+currentPosition);
            }
        });
        viewHolder.et_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time to pick the listing whose cinema id is
                // passed on.
                showChangeLangDialog(showsListing.get(i).getCinemaId());
            }
        });

        viewHolder.rlshowDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("currentPosition2-->"+currentPosition);
                // Recording the position first lets later binds of this row restore the expanded
                // state.
                currentPosition=i;
                viewHolder.rlshowDetailItem.setVisibility(View.GONE);
                viewHolder.llShowDetialsLayout.setVisibility(View.VISIBLE);
                ShowsListingDao showDetailDao = (ShowsListingDao) viewHolder.rlshowDetailItem.getTag();
                List<Child> childs = showDetailDao.getChilds();
                // Every expansion reopens only the first child; this inner loop variable hides the
                // bound position only inside the loop.
                for (int i=0;i<childs.size();i++){
                    if(i==0){
                        childs.get(i).setIsOpen(true);
                    }else {
                        childs.get(i).setIsOpen(false);
                    }
                }

                if (showDetailDao.getMultipleShow()) {
                    ShowSelectionLayout.createNewChild(showDetailDao, viewHolder.rlParent,context,isCampigion,i,recycler,showsListing.size());
                } else {
                    // The single-show path pads the container (10dp sides, 15dp bottom) and clears
                    // it before building, so repeated taps do not stack layouts.
                    viewHolder.rlParent.setPadding(padding,0,padding,Util.convertDpToPixel(15,context));
                    viewHolder.rlParent.removeAllViews();
                    ShowSelectionLayout.createShowSelectionLayout(showDetailDao.getChilds().get(0),viewHolder.rlParent,context,isCampigion);

                }

                // The old holder is collapsed only when its cinema id differs from the tapped one,
                // so the expanded row is not collapsed just after being expanded; its count text
                // is refreshed from its own listing.
                if(oldView!=null) {
                    ShowsListingDao showDetailDaoOldView = (ShowsListingDao) oldView.rlshowDetailItem.getTag();
                    if (!showDetailDaoOldView.getCinemaId().equalsIgnoreCase(showDetailDao.getCinemaId())) {
                        oldView.rlshowDetailItem.setVisibility(View.VISIBLE);
                        oldView.llShowDetialsLayout.setVisibility(View.GONE);
                        if (showDetailDaoOldView.getShowsCount() != null) {
                            oldView.numberOfShow.setText(countText(showDetailDaoOldView.getShowsCount()));
                        }
                    }
                }
                oldView=viewHolder;
                // Scrolling happens only for single-show listings. Example with 10 rows and row 5
                // tapped while row 5 is the last visible: the second branch scrolls to row 6,
                // pulling the expanded row fully into view. If the first visible row is 0, or the
                // tapped row is both the last visible and the list's last, it is placed 20px from
                // the top instead.
                if (!showDetailDao.getMultipleShow()){
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
                    if(layoutManager.findFirstVisibleItemPosition()==0||(layoutManager.findLastVisibleItemPosition()==currentPosition&&layoutManager.findLastVisibleItemPosition()==(showsListing.size()-1))){
                        layoutManager.scrollToPositionWithOffset(currentPosition,20);
                    }else if(layoutManager.findLastVisibleItemPosition()==currentPosition&&layoutManager.findLastVisibleItemPosition()!=(showsListing.size()-1)){
                        recycler.scrollToPosition(layoutManager.findLastVisibleItemPosition()+1);
                    }else  if(layoutManager.findLastVisibleItemPosition()==currentPosition+1&&layoutManager.findLastVisibleItemPosition()==(showsListing.size()-1)){//Next visible
                        recycler.scrollToPosition(layoutManager.findLastVisibleItemPosition());
                    }else if(layoutManager.findLastVisibleItemPosition()==currentPosition+1&&layoutManager.findLastVisibleItemPosition()!=(showsListing.size()-1)){//Next visible
                        recycler.scrollToPosition(layoutManager.findLastVisibleItemPosition()+1);
                    }else if(layoutManager.findLastVisibleItemPosition()==currentPosition){
                        recycler.scrollToPosition(layoutManager.findLastVisibleItemPosition()+1);
                    }else {
                        layoutManager.scrollToPositionWithOffset(currentPosition,20);
                    }
                }
            }
        });
    }

    /**
     * Builds the count label: 0 or 1 gives e.g. "1 Show", above 1 gives e.g. "3 Shows", and a
     * negative count gives only the number.
     */
    private String countText(int showCount) {
        String num = showCount+"";
        if(showCount == 1 || showCount == 0){
            num = num+" Show";
        }else if(showCount>1){
            num = num+" Shows";
        }
        return num;
    }

    @Override
    public int getItemCount() {
        return showsListing.size();
    }

    /**
     * Only the list changes: currentPosition and oldView stay, so the row at the same index in the
     * new list shows as expanded, and selectedcountlist keeps its old size.
     */
    public void filterList(ArrayList<ShowsListingDao> filterdlist) {
        showsListing = filterdlist;
        notifyDataSetChanged();
    }

    
   /**
    * Opens PCCinemaInfoActivity with the cinema id under the "cinemaid" extra.
    */
   public void showChangeLangDialog(String cinemaid) {
        Intent detailsyqueintent=new Intent(context, PCCinemaInfoActivity.class);
        detailsyqueintent.putExtra("cinemaid",cinemaid);
        context.startActivity(detailsyqueintent);
    }

}
