/*
 * Applies search engine events to the result list so that it shows hits for one keyword only. The
 * footer appears only if a search runs longer than 200 ms, hits for a stale keyword are dropped,
 * and the first hit for a new keyword replaces the old rows.
 */
package cn.norvavio.note.search;

import android.text.TextUtils;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.search.engine.SearchListener;

class SearchNotifyListener implements SearchListener {
    final SearchActivity activity;

    SearchNotifyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchStart() {
        AppLog.warning(SearchActivity.LOG_TAG, "onNotifyBegin");
        // If onSearchEnd arrives within 200 ms it cancels this post, so a short search never shows
        // the footer.
        EventCenter.getInstance().postDelayed(activity.showFooterRunnable, 200L);
    }

    @Override
    public void onMatchFound(SearchResultItem item) {
        if (item != null) {
            AppLog.warning(SearchActivity.LOG_TAG, "onNotifyData content：" + item.getContent());
            String keyword = activity.getKeyword();
            // 判断不是旧关键词
            if (TextUtils.equals(keyword, item.getKeyword())) {
                String currentKeyword = activity.adapter.getCurrentKeyword();
                // 判断是否已经切换关键词，如果之前的关键词不为空且和当前关键词不一样，清空显示数据
                if (TextUtils.isEmpty(currentKeyword) || TextUtils.equals(keyword, currentKeyword)) {
                    activity.adapter.insertItemAndNotify(activity.adapter.getContentCount(), item, false);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // Example: the list shows hits for "ab" and the box now reads "abc"; the first
                    // "abc" hit clears the "ab" rows and becomes item 0.
                    activity.adapter.clear();
                    activity.adapter.insertItem(0, item);
                }
            }
        }
    }

    @Override
    public void onSearchEnd() {
        AppLog.warning(SearchActivity.LOG_TAG, "onNotifyOver");
        EventCenter.getInstance().removeCallbacks(activity.showFooterRunnable);
        activity.adapter.setFooterVisible(false);
        // Clears rows whose keyword no longer matches the box. An empty adapter returns null here,
        // so clear also runs then, on an already empty list.
        if (!TextUtils.equals(activity.getKeyword(), activity.adapter.getCurrentKeyword())) {
            activity.adapter.clear();
        }
    }
}
