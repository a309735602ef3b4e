/*
 * Forwards each global layout pass of the content view to SoftKeyboardResizer.adjustLayout, which
 * resizes the content for the keyboard.
 */
package cn.norvavio.note.login.web;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftKeyboardResizer owner;

    KeyboardLayoutListener(SoftKeyboardResizer owner) {
        this.owner = owner;
    }

    public void onGlobalLayout() {
        this.owner.adjustLayout();
    }
}
