/*
 * Watches its own scroll position and calls the listener once per page; isLoadingMore holds back
 * further calls until onLoadMoreComplete.
 */
package com.brabera.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page when it is scrolled to its last row; the caller says
 * when that page has arrived with onLoadMoreComplete.
 */
public class PCLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoadingMore;

    public PCLoadMoreListView(Context context) {
        super(context);
        // The list registers itself as its own scroll listener; setOnScrollListener is not
        // overridden, so a later call replaces it and load-more stops.
        super.setOnScrollListener(this);
    }

    public PCLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        isLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows with 8 visible from row 12 gives 12+8 = 20, so it loads. A list that
        // fits on one screen (total not above visible) never asks.
        if (onLoadMoreListener != null && !isLoadingMore && visibleItemCount > 0 && totalItemCount > visibleItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
