/*
 * Dismiss listener that hides the soft keyboard through the stored view, so closing the dialog in
 * any way also closes the keyboard.
 */
package cn.norvavio.note.me;

import android.content.DialogInterface;
import android.view.View;

import cn.norvavio.note.base.util.ScreenUtil;

final class HideViewOnDismissListener implements DialogInterface.OnDismissListener {
    final View anchorView;

    HideViewOnDismissListener(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ScreenUtil.hideSoftKeyboard(anchorView);
    }
}
