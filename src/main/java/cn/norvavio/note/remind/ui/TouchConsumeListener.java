/*
 * Touch handler that reports every touch on the notify view as consumed, so no touch there passes
 * on to the views beneath.
 */
package cn.norvavio.note.remind.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

    final ReminderFragment fragment;

    TouchConsumeListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        //消费事件
        return true;
    }
}
