/*
 * Lists cinema entries as rows that collapse and expand; an expanded row hides its summary and has
 * ShowSelectionLayout build its show details into rlParent. currentPosition records which index is
 * expanded so later binds can rebuild it, while oldView holds that row's holder so a click on
 * another row can collapse it directly, without a rebind. The constructor also attaches a scroll
 * listener that calls the OnLoadMoreListener once the last visible row nears the end, then waits
 * for the item count to change before calling again. filterList stores a search string that is
 * handed to ShowSelectionLayout whenever the expanded row is rebuilt.
 */
package com.brabera.ui.theatres.adapter;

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
import com.brabera.ui.showbookingdetail.listeners.OnLoadMoreListener;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;
import com.brabera.ui.theatres.dao.showDao.Child;

import java.util.ArrayList;

public class TheatersDetailsAdapter extends RecyclerView.Adapter<TheatersDetailsAdapter.ViewHolder> {
    String search_text = "";
    /**
     * Holder of the row currently shown expanded, or null; the click handler collapses it before
     * marking a new row.
     */
    ViewHolder oldView;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    boolean isShowSharingEnable, isCampigion;
    RecyclerView recycler;
    LinearLayoutManager linearLayoutManager;
    ArrayList<Child> showsListing;
    Activity context;
    private String cinemaId;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    /**
     * How many rows from the end the last visible row may be before more data is requested.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    int showCount = 0;
    String showCountText = "Shows";
    /**
     * Index of the expanded row, or -1 when none is; onBindViewHolder compares each position
     * against it.
     */
    int currentPosition = 0;
    String mShowYouHaveMissedText;

    /**
     * Keeps the caller's list and RecyclerView by reference; recycler must already have its layout
     * manager set, because it is read only here.
     */
    public TheatersDetailsAdapter(ArrayList<Child> showsListing, final Activity context, RecyclerView recycler, boolean isCampaign, String cinemaId) {
        this.recycler = recycler;
        this.showsListing = showsListing;
        this.context = context;
        this.cinemaId = cinemaId;
        this.isCampigion = isCampaign;
        // A single cinema starts expanded, several start collapsed
        if (showsListing.size() <= 1) {
            currentPosition = 0;
        } else {
            currentPosition = -1;
        }

        mShowYouHaveMissedText = context.getResources().getString(R.string.showMissedText) + " ";
        // The load-more listener is attached only for a LinearLayoutManager, since it needs
        // findLastVisibleItemPosition; any other layout manager gets no paging.
        if (recycler.getLayoutManager() instanceof LinearLayoutManager) {

            linearLayoutManager = (LinearLayoutManager) recycler.getLayoutManager();

            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int newItemCount = linearLayoutManager.getItemCount();
                    // A changed item count means new rows arrived, so the next scroll near the end
                    // may request again.
                    if (newItemCount != totalItemCount) {
                        loading = false;
                    }
                    totalItemCount = newItemCount;
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 10 items and a threshold of 2, this fires once the last visible
                    // position is 8 or more. Setting loading afterwards stops repeated calls until
                    // the item count changes.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // Without a listener, loading stays false, so the check repeats on each
                        // scroll until one is set.
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_selection_list_item_layout, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.et_click.setVisibility(View.GONE);
        if (showsListing.get(position).getShowsCount() != null && !showsListing.get(position).getShowsCount().equals(""))
            showCount = showsListing.get(position).getShowsCount();
        holder.numberOfShow.setText(countText(showCount));
        holder.showTitle.setText(showsListing.get(position).getChildCinemaName() != null ? showsListing.get(position).getChildCinemaName() : "");
        // The Child is stored as the row's tag so the click handlers, including the one that
        // collapses another row through oldView, read the data from the view rather than from a
        // position.
        holder.rlshowDetailItem.setTag(showsListing.get(position));
        holder.showTitleWhenExpand.setText(showsListing.get(position).getChildCinemaName() != null ? showsListing.get(position).getChildCinemaName() : "");
        holder.hcIcon.setVisibility(View.GONE);
        holder.hcIcon1.setVisibility(View.GONE);

        if (showsListing.get(position).getHc()) {
            holder.hcIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hcIcon.setVisibility(View.GONE);
        }
        // Rebinding the expanded index rebuilds its details and records this holder as oldView,
        // since a recycled holder may differ from the one that was clicked.
        if (position == currentPosition) {
            oldView = holder;
            holder.rlshowDetailItem.setVisibility(View.GONE);
            holder.llShowDetialsLayout.setVisibility(View.VISIBLE);
            Child child = (Child) holder.rlshowDetailItem.getTag();
            // Existing children are cleared first so a rebind does not add a second copy of the
            // details.
            holder.rlParent.removeAllViews();
            ShowSelectionLayout.createNewCinemaChild(search_text, child.at, child, holder.rlParent, context, isCampigion, isShowSharingEnable, child.getChildCinemaId(), child.getChildCinemaName(), holder.mainrl);
            // Only the first movie starts opened
            for (int i = 0; i < child.getMvs().size(); i++) {

                if (i == 0) {
                    child.getMvs().get(i).setIsOpen(true);
                } else {
                    child.getMvs().get(i).setIsOpen(false);
                }

            }

        } else {
            holder.rlshowDetailItem.setVisibility(View.VISIBLE);
            holder.llShowDetialsLayout.setVisibility(View.GONE);
        }

        // Collapsing resets currentPosition to -1 and clears oldView, so later binds show every
        // row collapsed until one is tapped.
        holder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldView = null;
                holder.rlshowDetailItem.setVisibility(View.VISIBLE);
                holder.llShowDetialsLayout.setVisibility(View.GONE);
                currentPosition = -1;

            }
        });
        holder.et_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeLangDialog(showsListing.get(position).getId());
            }
        });
        // Expanding stores the bound position, builds details for the tagged Child, then collapses
        // the previous holder directly instead of calling notifyDataSetChanged.
        holder.rlshowDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = position;
                holder.rlshowDetailItem.setVisibility(View.GONE);
                holder.llShowDetialsLayout.setVisibility(View.VISIBLE);
                Child child = (Child) holder.rlshowDetailItem.getTag();
                holder.rlParent.removeAllViews();
                ShowSelectionLayout.createNewCinemaChild(search_text, child.at, child, holder.rlParent, context, isCampigion, isShowSharingEnable, child.getChildCinemaId(), child.getChildCinemaName(), holder.mainrl);
                // Collapse the previously expanded item
                if (oldView != null) {
                    Child oldChild = ((Child) oldView.rlshowDetailItem.getTag());
                    oldView.rlshowDetailItem.setVisibility(View.VISIBLE);
                    oldView.llShowDetialsLayout.setVisibility(View.GONE);
                    // The old row's count label is rewritten from its own Child, and skipped when
                    // that count is null.
                    if (oldChild.getShowsCount() != null) {
                        oldView.numberOfShow.setText(countText(oldChild.getShowsCount()));
                    }
                }
                for (int i = 0; i < child.getMvs().size(); i++) {

                    if (i == 0) {
                        child.getMvs().get(i).setIsOpen(true);
                    } else {
                        child.getMvs().get(i).setIsOpen(false);
                    }

                }

                // Recorded last so the next expand collapses this row.
                oldView = holder;
                // Brings the expanded row into view after its details were added.
                recycler.scrollToPosition(position);


            }
        });
    }

    /**
     * Builds the count label: 0 gives "0 Show", 1 gives "1 Show", 3 gives "3 Shows"; a negative
     * count matches neither branch and is returned as the bare number, such as "-2".
     */
    private String countText(int showcount) {

        String text = showcount + "";
        if (showcount == 0 || showcount == 1) {
            text += " Show";
        } else if (showcount > 1) {
            text += " Shows";
        }

        return text;
    }

    @Override
    public int getItemCount() {
        return showsListing.size();
    }

    /**
     * Removes no rows: it saves the text and rebinds everything, and only the expanded row passes
     * search_text into ShowSelectionLayout.
     */
    public void filterList(String text) {
        this.search_text = text;
        notifyDataSetChanged();
    }

    /**
     * Opens PCCinemaInfoActivity for the cinemaId given to the constructor, with Type set to "1".
     */
    public void showChangeLangDialog(String showId) {
        Intent intent = new Intent(context, PCCinemaInfoActivity.class);
        intent.putExtra("Type", "1");
        intent.putExtra("cinemaid", cinemaId);
        context.startActivity(intent);
    }


    /**
     * Looks up each child view once per inflated row so that binds reuse the references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PCTextView showTitle, tvMemberday;
        public PCTextView numberOfShow;
        public ImageView hcIcon1, hcIcon;
        public LinearLayout et_click;
        public RelativeLayout rlshowDetailItem, llShowDetialsLayout, topView;
        public LinearLayout rlParent;
        public PCTextView showTitleWhenExpand;
        RelativeLayout mainrl;

        public ViewHolder(View itemView) {
            super(itemView);
            showTitle = (PCTextView) itemView.findViewById(R.id.showTitle);
            tvMemberday = (PCTextView) itemView.findViewById(R.id.tvMemberday);
            numberOfShow = (PCTextView) itemView.findViewById(R.id.numOfShow);
            hcIcon1 = (ImageView) itemView.findViewById(R.id.hcIcon1);
            hcIcon = (ImageView) itemView.findViewById(R.id.hcIcon);
            et_click = (LinearLayout) itemView.findViewById(R.id.et_click);
            rlshowDetailItem = (RelativeLayout) itemView.findViewById(R.id.rlshowDetailItem);
            rlParent = (LinearLayout) itemView.findViewById(R.id.rlParent);
            showTitleWhenExpand = (PCTextView) itemView.findViewById(R.id.showTitleWhenExpand);
            llShowDetialsLayout = (RelativeLayout) itemView.findViewById(R.id.llShowDetialsLayout);
            topView = (RelativeLayout) itemView.findViewById(R.id.topView);
            mainrl = (RelativeLayout) itemView.findViewById(R.id.mainrl);

        }
    }
}
