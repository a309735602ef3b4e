/*
 * Gives the touched view focus on touch down and up, then returns false so the view still handles
 * the touch itself.
 */
package cn.norvavio.note.webview;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {

    @Override
    public boolean onTouch( View v, MotionEvent event ) {
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if ( !v.hasFocus() ) {
                    v.requestFocus();
                }
                break;
        }
        return false;
    }
}
