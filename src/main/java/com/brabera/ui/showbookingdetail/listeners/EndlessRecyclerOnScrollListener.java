package com.brabera.ui.showbookingdetail.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Only works with a LinearLayoutManager. The first time the end is reached, no load is fired and
 * only a flag is set, so onLoadMore first receives page 1.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 0; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int current_page = 0;
    private boolean isFirstApiCalled = false;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // loading clears only once the item count grows past the last total seen. If a load adds
        // nothing, loading stays set and no further onLoadMore fires.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With a threshold of 0 this fires when the last item is on screen. For example, with 20
        // items, 5 visible and first at 15, the test is 15 <= 15.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            if (isFirstApiCalled) {
                onLoadMore(++current_page);
            } else {
                isFirstApiCalled = true;
            }
            // This is set even on the first, skipped trigger, so the next call waits until the
            // item count grows.
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
