/*
 * Shows the empty view only when the adapter reports zero items and the trimmed keyword is not
 * empty; an empty search box shows a blank list instead.
 */
package cn.norvavio.note.search;

import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemCountChangedListener;

class SearchEmptyStateListener implements OnItemCountChangedListener {
    final SearchActivity activity;

    SearchEmptyStateListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCountChanged(int itemCount) {
        activity.emptyView.setVisibility(
                itemCount == 0 && !TextUtils.isEmpty(activity.getKeyword()) ? View.VISIBLE : View.GONE);
    }
}
