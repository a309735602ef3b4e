/*
 * Watches scrolling of an EndlessListRecyclerView and fires its end-reached listener once the user
 * scrolls down near the last item, guarded by the view's loading flag.
 */
package cn.norvavio.note.base.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class EndlessScrollListener extends RecyclerView.OnScrollListener {

    final EndlessListRecyclerView recyclerView;
    final LinearLayoutManager layoutManager;


    EndlessScrollListener(EndlessListRecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: with 20 items, last visible position 18 gives 18 + 2 = 20 >= 20, so it fires,
        // while upward scrolls never do.
        if (dy > 0 && !this.recyclerView.loading && (layoutManager.findLastVisibleItemPosition() + 2 >= layoutManager.getItemCount())) {
            this.recyclerView.loading = true;
            if (this.recyclerView.endReachedListener != null) {
                this.recyclerView.endReachedListener.onEndReached();
            }
        }
    }
}
