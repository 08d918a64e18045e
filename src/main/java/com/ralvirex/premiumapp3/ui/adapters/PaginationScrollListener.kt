package com.ralvirex.premiumapp3.ui.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks a subclass to load the next page once the last item scrolls into view. The subclass's
 * loading, last-page and error flags block this, and each trigger is deferred with a post so only
 * one load is queued at a time.
 */
abstract class PaginationScrollListener(var layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    private var loadPosted = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // When scrolling stops at the bottom, the check runs again with a synthetic downward dy,
        // so a scroll that ends at the end still loads.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onScrolled(recyclerView, 0, 1)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount: Int = layoutManager.getChildCount()
        val totalItemCount: Int = layoutManager.getItemCount()
        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        if (!loadPosted && !isLoading() && !isLastPage() && !isErrorState()) {
            // The last item is visible when first plus visible reaches the total: first 17, 3
            // visible, total 20. The >= 0 test skips an empty list, where the first position is
            // -1.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                // loadPosted stops further scroll events from queueing more loads before the
                // posted one runs.
                loadPosted = true
                recyclerView.post {
                    loadPosted = false
                    loadMoreItems()
                }
            }
        }
    }

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    abstract fun isErrorState(): Boolean

    abstract fun loadMoreItems()
}
