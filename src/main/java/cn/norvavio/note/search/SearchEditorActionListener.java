/*
 * Handles the keyboard's done or unspecified action by hiding the keyboard when a keyword is
 * present.
 */
package cn.norvavio.note.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
            if (!TextUtils.isEmpty(activity.getKeyword())) {
                activity.hideSoftInput();
            }
            // The action is consumed even when the keyword is empty, so the keyboard stays open in
            // that case; any other action returns false so default handling runs.
            return true;
        } else {
            return false;
        }
    }
}
