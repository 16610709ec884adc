/*
 * Requests the next page when a RecyclerView with a staggered grid is scrolled to its end. A
 * subclass supplies the loading and last-page flags and the load action. onScrolled reads counts
 * from the layout manager on every scroll event and calls loadMoreItems only when neither flag
 * blocks it.
 */
package org.prinovia.android.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class PaginationScrollListenerStagged extends RecyclerView.OnScrollListener {

    private int pastVisibleItems;
    private int totalItemCount;
    private int visibleItemCount;
    public StaggeredGridLayoutManager layoutManager;

    public PaginationScrollListenerStagged(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        int[] firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null);

        if (firstVisibleItemPosition != null && firstVisibleItemPosition.length > 0) {
            // Only the first span's position is used; an empty array keeps the value from the
            // previous event.
            pastVisibleItems = firstVisibleItemPosition[0];
        }

        if (!isLoading() && !isLastPage()) {
            // Example: 8 attached children plus a first position of 42 gives 50, so a list of 50
            // items triggers a load and a list of 51 does not.
            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                loadMoreItems();
            }
        }
    }

    public abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
