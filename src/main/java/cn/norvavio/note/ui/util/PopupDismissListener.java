/*
 * Popup dismiss handler that fades the activity window back to full opacity, matching the dimming
 * that DimPopupWindow applies outside dark mode.
 */
package cn.norvavio.note.ui.util;

import android.app.Activity;
import android.widget.PopupWindow;

import cn.norvavio.note.base.ITheme;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final Activity activity;

    PopupDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // In dark mode nothing was dimmed on show, so nothing is restored here.
        if (!ITheme.isDarkMode()) {
            DialogUtils.animateWindowAlpha(1.0f, activity);
        }
    }
}
