/*
 * Resizes an activity's content view to fit above the soft keyboard. attach builds an instance
 * that registers a global layout listener on the first child of the window's content frame; the
 * listener keeps the instance reachable. On each layout pass, adjustLayout compares the visible
 * window height with the last one seen. On a change it sets the child's layout height and requests
 * a new layout.
 */
package cn.norvavio.note.login.web;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import cn.norvavio.note.login.compat.SystemUiCompat;

public final class SoftKeyboardResizer {
    private int lastVisibleHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardResizer(Window window) {
        // Any failure here, such as a missing frame or a child without FrameLayout params, is only
        // logged. The fields stay null, so adjustLayout returns early.
        try {
            FrameLayout contentLayout = (FrameLayout) window.findViewById(android.R.id.content);
            this.contentView = contentLayout.getChildAt(0);
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
            this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void adjustLayout() {
        if(this.contentView == null || this.contentView.getRootView() == null || this.contentLayoutParams == null) {
            System.out.println("null view or params");
            return;
        }
        int currentHeight = this.getVisibleHeight();
        if(currentHeight != this.lastVisibleHeight) {
            int fullHeight = this.contentView.getRootView().getHeight();
            int usableHeight = fullHeight;
            int diff = fullHeight - currentHeight;
            // A difference above a quarter of the screen means the soft keyboard is shown
            if(diff > fullHeight / 4) {
                int statusBar = 0;
                if(SystemUiCompat.needsCompat()) {
                    statusBar = SystemUiCompat.getStatusBarHeight(this.contentView.getContext());
                }
                // Example: with a root of 2000 px and 1100 px visible, diff is 900, which is above
                // 500, so the height becomes 2000 - 900 plus any status bar height.
                usableHeight = fullHeight - diff + statusBar;
                this.contentLayoutParams.height = usableHeight;
            } else {
                // With a small keyboard or none, the height goes back to the full root height.
                this.contentLayoutParams.height = usableHeight;
            }
            this.contentView.requestLayout();
            // Recording the height only after a change means a pass with the same visible height
            // does nothing.
            this.lastVisibleHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public static void attach(Window window) {
        new SoftKeyboardResizer(window);
    }
}
