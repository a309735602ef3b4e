/*
 * Makes a touched view take input focus on press or release if it lacks focus. It returns false so
 * the view's own touch handling still runs.
 */
package cn.norvavio.note.login.web;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (false == v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        return false;
    }
}
