/*
 * Hides the soft keyboard as soon as the result list is touched.
 */
package cn.norvavio.note.search;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
    final SearchActivity activity;

    HideKeyboardOnTouchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideSoftInput();
        // Returning false leaves the touch unconsumed, so the list can still scroll and take
        // clicks.
        return false;
    }
}
