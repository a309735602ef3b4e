/*
 * Passes every touch on the view it is attached to straight to the preview pager and returns
 * whether the pager handled it.
 */
package cn.norvavio.note.theme;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
    final ThemeDescActivity activity;

    PreviewTouchListener(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.viewPager.dispatchTouchEvent(event);
    }
}
