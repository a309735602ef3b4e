/*
 * Reacts to each change in the search box by updating the clear button and then starting a search
 * or clearing the results.
 */
package cn.norvavio.note.search;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.text.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Uses the raw length, so spaces alone still show the clear button even though the trimmed
        // keyword is empty.
        activity.clearButton.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        String keyword = activity.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            activity.adapter.clear();
        } else if (!TextUtils.equals(keyword, activity.adapter.getCurrentKeyword())){
            AppLog.warning(SearchActivity.LOG_TAG, "set key word：" + keyword);
            activity.searchManager.setKeyword(keyword);
        }
    }
}
