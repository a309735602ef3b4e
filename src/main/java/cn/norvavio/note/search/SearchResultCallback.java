/*
 * Runs the current search again after the search engine has been reset because the editor returned
 * OK.
 */
package cn.norvavio.note.search;

import android.text.TextUtils;

import cn.norvavio.note.base.ResultCallback;

class SearchResultCallback implements ResultCallback<Boolean> {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            String keyword = activity.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                // Old rows are dropped first; since the keyword hasn't changed,
                // SearchNotifyListener would otherwise append the fresh hits after them.
                activity.adapter.clear();
                // 搜索关键词
                activity.searchManager.setKeyword(keyword);
            }
        }
    }
}
