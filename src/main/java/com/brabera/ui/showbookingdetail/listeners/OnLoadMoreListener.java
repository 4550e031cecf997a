/*
 * Declares one no-argument callback, onLoadMore, for an implementer to receive.
 */
package com.brabera.ui.showbookingdetail.listeners;

public interface OnLoadMoreListener {
    void onLoadMore();
}
