/*
 * Footer tap handler. It ignores taps while the footer shows loading, and otherwise asks the
 * adapter to load more, which rechecks hasMore and loading.
 */
package cn.norvavio.note.base.recyclerview;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final LoadMoreAdapter adapter ;

    FooterClickListener(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.footer.getState() == LoadMoreFooter.FootState.STATE_LOADING) {
            return;
        }
        adapter.triggerLoadMore();
    }
}
