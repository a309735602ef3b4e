/*
 * A PopupWindow that fades the owning activity to 0.95 alpha just before it drops down from an
 * anchor, except in dark mode.
 */
package cn.norvavio.note.ui.util;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import cn.norvavio.note.base.ITheme;

final class DimPopupWindow extends PopupWindow {

    final Activity activity;

    DimPopupWindow(View contentView, int width, int height, boolean focusable, Activity activity) {
        super(contentView, width, height, focusable);
        this.activity = activity;
    }

    /**
     * Only this four-argument drop-down call is overridden. For example, showAtLocation goes
     * straight to PopupWindow without dimming.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Slightly dim the activity behind the popup
        if (!ITheme.isDarkMode()) {
            DialogUtils.animateWindowAlpha(0.95f, activity);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
