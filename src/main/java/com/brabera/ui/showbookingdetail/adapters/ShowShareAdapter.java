/*
 * Shows a list of show listings as rows in a RecyclerView, where the tapped row expands to show
 * its show-selection layout built by ShowSelectionLayout. currentPosition and oldView together
 * track the expanded row. Binding draws the row at currentPosition expanded and records its holder
 * in oldView. Tapping a collapsed header expands that row and collapses the previously recorded
 * one. Tapping an expanded row collapses it and sets currentPosition to -1. Header counts come
 * from the static PCShowShareActivity.showShareId map, keyed by each child's cinema name, and show
 * either the number of selected shows or, when none are selected, the listing's total.
 */
package com.brabera.ui.showbookingdetail.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.showbookingdetail.activity.PCShowShareActivity;
import com.brabera.ui.showbookingdetail.dao.Child;
import com.brabera.ui.showbookingdetail.dao.ShowsListingDao;
import com.brabera.ui.showbookingdetail.listeners.OnLoadMoreListener;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShowShareAdapter extends RecyclerView.Adapter<ShowShareAdapter.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    Activity context;
    RecyclerView recycler;
    /**
     * Per-position count of selected shows, written on each bind; its size is fixed from the list
     * size at construction.
     */
    int[] selectedcountlist;
    boolean isCampigion;

    private int visibleThreshold = 2;
    private int lastVisibleItem,
            totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    ArrayList<ShowsListingDao> showsListing;
    boolean isShowSharingEnable;
    String mShowYouHaveMissedText;
    int showCount = 0;

    String showCountText = "Shows";

    int padding;
    /**
     * Index of the expanded row; starting at 0 makes the first listing open on first display, and
     * -1 means no row is expanded.
     */
    int currentPosition = 0;
    /**
     * Holder of the currently expanded row, kept so a tap on another header can collapse it and
     * refresh its count text.
     */
    ViewHolder oldView;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PCTextView showTitle;
        public PCTextView numberOfShow;
        public RelativeLayout rlshowDetailItem;
        public LinearLayout rlParent;
        public PCTextView showTitleWhenExpand;
        public RelativeLayout llShowDetialsLayout;
        public LinearLayout et_click;

        public ViewHolder(View view) {
            super(view);
            this.showTitle = (PCTextView) view.findViewById(R.id.showTitle);
            this.numberOfShow = (PCTextView) view.findViewById(R.id.numOfShow);
            this.rlshowDetailItem = (RelativeLayout) view.findViewById(R.id.rlshowDetailItem);
            this.rlParent = (LinearLayout) view.findViewById(R.id.rlParent);
            this.showTitleWhenExpand = (PCTextView) view.findViewById(R.id.showTitleWhenExpand);
            this.llShowDetialsLayout = (RelativeLayout) view.findViewById(R.id.llShowDetialsLayout);
            et_click = (LinearLayout) view.findViewById(R.id.et_click);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_selection_list_item_layout, null);
        return new ShowShareAdapter.ViewHolder(view);
    }

    public ShowShareAdapter(ArrayList<ShowsListingDao> showsListing, final Activity context, final RecyclerView recycler, boolean isCampigion, boolean isShowSharingEnable) {
        this.isCampigion = isCampigion;
        this.recycler = recycler;
        this.isShowSharingEnable = isShowSharingEnable;
        this.showsListing = showsListing;
        // 10dp converted to pixels, used as left, right and bottom padding around single-show
        // layouts.
        this.padding = Util.convertDpToPixel(10f, context);
        selectedcountlist = new int[showsListing.size()];
        this.context = context;
        // A trailing space is appended so text can follow the prompt directly.
        mShowYouHaveMissedText = context.getResources().getString(R.string.showMissedText) + " ";

        // Only the first child of the first listing starts expanded
        if (showsListing.size() > 0) {
            // Matches currentPosition starting at 0, so the row that opens first also shows its
            // first child open.
            ShowsListingDao dao = showsListing.get(0);
            List<Child> childs = dao.getChilds();
            for (int j = 0; j < childs.size(); j++) {
                if (j == 0) {
                    childs.get(j).setIsOpen(true);
                } else {
                    childs.get(j).setIsOpen(false);
                }
            }
        }

    }


    @Override
    public void onBindViewHolder(final ShowShareAdapter.ViewHolder viewHolder, final int position) {

        viewHolder.et_click.setVisibility(View.GONE);
        // Listings without a name skip the selection lookup and always show their total show
        // count.
        if (showsListing.get(position).getName() != null) {
            List<Child> childs = showsListing.get(position).getChilds();
            int selectedCount = 0;
            for (int j = 0; j < childs.size(); j++) {
                // Selected ids are summed across all children; e.g. children with 2 and 3 selected
                // ids give 5, shown as "5 Shows Selected".
                ArrayList<String> selectedId = PCShowShareActivity.showShareId.get(childs.get(j).getChildCinemaName());
                if (selectedId != null) {
                    selectedCount = selectedCount + selectedId.size();
                }
            }
            if (selectedCount > 0) {
                selectedcountlist[position] = selectedCount;
                viewHolder.numberOfShow.setText(countText(selectedCount) + " Selected");
            } else {
                selectedcountlist[position] = 0;
                viewHolder.numberOfShow.setText(countText(showsListing.get(position).getShowsCount()));
            }
        } else {
            viewHolder.numberOfShow.setText(countText(showsListing.get(position).getShowsCount()));
        }

        viewHolder.showTitle.setText(showsListing.get(position).getName() != null ? showsListing.get(position).getName() : "");
        viewHolder.rlshowDetailItem.setTag(showsListing.get(position));
        viewHolder.showTitleWhenExpand.setText(showsListing.get(position).getName() != null ? showsListing.get(position).getName() : "");

        // The expanded row is rebuilt on every bind, and its holder becomes oldView so a later
        // header tap can collapse it.
        if (position == currentPosition) {
            oldView = viewHolder;
            viewHolder.rlshowDetailItem.setVisibility(View.GONE);
            viewHolder.llShowDetialsLayout.setVisibility(View.VISIBLE);
            ShowsListingDao dao = showsListing.get(position);
            // Clearing first keeps a rebind from stacking a second copy of the child views.
            viewHolder.rlParent.removeAllViews();
            if (dao.getMultipleShow()) {
                ShowSelectionLayout.createNewChildShowShare(dao, viewHolder.rlParent, context, isCampigion, isShowSharingEnable, currentPosition, recycler, showsListing.size());
            } else {
                // A single-show listing renders only its first child, inside the padded container.
                viewHolder.rlParent.setPadding(padding, 0, padding, padding);
                viewHolder.rlParent.removeAllViews();
                ShowSelectionLayout.createShowSelectionForShare(dao.getChilds().get(0), viewHolder.rlParent, context, isCampigion, isShowSharingEnable);
            }
        } else {
            viewHolder.rlshowDetailItem.setVisibility(View.VISIBLE);
            viewHolder.llShowDetialsLayout.setVisibility(View.GONE);
        }

        viewHolder.llShowDetialsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.rlshowDetailItem.setVisibility(View.VISIBLE);
                viewHolder.llShowDetialsLayout.setVisibility(View.GONE);
                oldView = null;
                // -1 matches no position, so a later rebind keeps every row collapsed.
                currentPosition = -1;
            }
        });

        viewHolder.rlshowDetailItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured at bind time; this tap makes that row the expanded one.
                currentPosition = position;
                viewHolder.rlshowDetailItem.setVisibility(View.GONE);
                viewHolder.llShowDetialsLayout.setVisibility(View.VISIBLE);
                // The listing comes from the tag set during binding, so it matches what this
                // holder currently shows.
                ShowsListingDao dao = (ShowsListingDao) viewHolder.rlshowDetailItem.getTag();

                List<Child> childs = dao.getChilds();
                // Reset open state so only the first child starts expanded, as the constructor
                // does for the first listing.
                for (int j = 0; j < childs.size(); j++) {
                    if (j == 0) {
                        childs.get(j).setIsOpen(true);
                    } else {
                        childs.get(j).setIsOpen(false);
                    }
                }

                if (dao.getMultipleShow()) {
                    ShowSelectionLayout.createNewChildShowShare(dao, viewHolder.rlParent, context, isCampigion, isShowSharingEnable, currentPosition, recycler, showsListing.size());
                } else {
                    viewHolder.rlParent.setPadding(padding, 0, padding, padding);
                    viewHolder.rlParent.removeAllViews();
                    ShowSelectionLayout.createShowSelectionForShare(dao.getChilds().get(0), viewHolder.rlParent, context, isCampigion, isShowSharingEnable);
                }

                // Collapse the previously expanded item and refresh its count text
                if (oldView != null) {
                    ShowsListingDao oldDao = (ShowsListingDao) oldView.rlshowDetailItem.getTag();
                    // Collapse only when the previous row is a different listing (cinema ids
                    // compared case-insensitively); tapping the same listing leaves it expanded.
                    if (!oldDao.getCinemaId().equalsIgnoreCase(dao.getCinemaId())) {
                        oldView.rlshowDetailItem.setVisibility(View.VISIBLE);
                        oldView.llShowDetialsLayout.setVisibility(View.GONE);
                        // Same counting rule as in binding: sum selected ids across children,
                        // falling back to the listing total when the sum is 0.
                        if (oldDao.getName() != null) {
                            List<Child> cs = oldDao.getChilds();
                            int ii = 0;
                            for (int j = 0; j < cs.size(); j++) {
                                ArrayList<String> selectedId = PCShowShareActivity.showShareId.get(cs.get(j).getChildCinemaName());
                                if (selectedId != null) {
                                    ii = ii + selectedId.size();
                                }
                            }
                            if (ii > 0) {
                                selectedcountlist[position] = ii;
                                oldView.numberOfShow.setText(countText(ii) + " Selected");
                            } else {
                                selectedcountlist[position] = 0;
                                oldView.numberOfShow.setText(countText(oldDao.getShowsCount()));
                            }
                        } else {
                            oldView.numberOfShow.setText(countText(oldDao.getShowsCount()));
                        }
                    }
                }
                oldView = viewHolder;
                // Scrolling is adjusted here only for single-show listings; the multiple-show path
                // hands the RecyclerView to ShowSelectionLayout instead.
                if (!dao.getMultipleShow()) {
                    LinearLayoutManager lm = ((LinearLayoutManager) recycler.getLayoutManager());
                    // If the first row is visible, or the tapped row is both the last visible and
                    // the last in the list, the else branch pins it 100px from the top. Otherwise
                    // the chain brings the row below the tapped one into view. E.g. with 10 rows,
                    // rows 3..6 visible and row 6 tapped, it scrolls to 7. With row 9 last visible
                    // and row 8 tapped, it scrolls to 9.
                    if (lm.findFirstVisibleItemPosition() != 0 && (lm.findLastVisibleItemPosition() != currentPosition || lm.findLastVisibleItemPosition() != showsListing.size() - 1)) {
                        if (lm.findLastVisibleItemPosition() == currentPosition && lm.findLastVisibleItemPosition() != showsListing.size() - 1) {
                            recycler.scrollToPosition(lm.findLastVisibleItemPosition() + 1);
                        } else if (lm.findLastVisibleItemPosition() == currentPosition + 1 && lm.findLastVisibleItemPosition() == showsListing.size() - 1) {
                            recycler.scrollToPosition(lm.findLastVisibleItemPosition());
                        } else if (lm.findLastVisibleItemPosition() == currentPosition + 1 && lm.findLastVisibleItemPosition() != showsListing.size() - 1) {
                            recycler.scrollToPosition(lm.findLastVisibleItemPosition() + 1);
                        } else {
                            if (lm.findLastVisibleItemPosition() == currentPosition) {
                                recycler.scrollToPosition(lm.findLastVisibleItemPosition() + 1);
                            } else {
                                // Fallback when the tapped row is further up the screen: pin it
                                // 20px from the top.
                                lm.scrollToPositionWithOffset(currentPosition, 20);
                            }
                        }
                    } else {
                        lm.scrollToPositionWithOffset(currentPosition, 100);
                    }
                }
            }
        });

    }

    /**
     * Both 0 and 1 take the singular, giving "0 Show" and "1 Show", while 3 gives "3 Shows". A
     * negative count gets no word, e.g. "-1". A missing (null) count gives no text.
     */
    private String countText(Integer count) {
        if (count == null) return "";
        String countTxt = count + "";
        if (count == 1 || count == 0) {
            countTxt = countTxt + " Show";
        } else if (count > 1) {
            countTxt = countTxt + " Shows";
        }
        return countTxt;
    }

    @Override
    public int getItemCount() {
        // One row per listing; there is no separate loading row.
        return showsListing.size();
    }
}
