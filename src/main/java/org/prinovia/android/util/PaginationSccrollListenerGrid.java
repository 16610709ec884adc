/*
 * Scroll listener for a GridLayoutManager that asks the subclass for the next page once the last
 * item is on screen, unless the subclass reports that it is loading or on the last page. The
 * subclass owns that state, and should make isLoading return true during loadNextPage. Otherwise
 * every further scroll event at the bottom calls loadNextPage again.
 */
package org.prinovia.android.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationSccrollListenerGrid extends RecyclerView.OnScrollListener {

    public GridLayoutManager layoutManager;

    public PaginationSccrollListenerGrid(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage()){
            // Example: 6 children attached from first position 14 make 20, so with 20 items the
            // next page is requested.
            if ((visibleItemCount + pastVisibleItems) >= totalItemCount){
                loadNextPage();
            }
        }
    }

    public abstract void loadNextPage();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();


}
