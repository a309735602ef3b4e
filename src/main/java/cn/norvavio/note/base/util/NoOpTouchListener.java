/*
 * Touch listener that handles nothing: returning false from onTouch lets every event go on to its
 * normal handling.
 */
package cn.norvavio.note.base.util;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
