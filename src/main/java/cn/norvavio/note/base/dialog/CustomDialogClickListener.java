/*
 * Routes clicks from a CustomDialog's buttons. If the dialog's autoDismiss is set, it dismisses
 * the dialog first, then calls the listener that matches the clicked view with BUTTON_POSITIVE,
 * BUTTON_NEGATIVE or BUTTON_NEUTRAL.
 */
package cn.norvavio.note.base.dialog;

import android.app.Dialog;
import android.view.View;

class CustomDialogClickListener implements View.OnClickListener {
    CustomDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    private final CustomDialog dialog;

    @Override
    public void onClick(View v) {
        // Dismissal runs before the callback, so with autoDismiss set even a click that no
        // listener handles closes the dialog.
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
        if (v == dialog.positiveButton && dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
        } else if (v == dialog.negativeButton && dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
        } else if (v == dialog.neutralButton && dialog.neutralListener != null) {
            dialog.neutralListener.onClick(dialog, Dialog.BUTTON_NEUTRAL);
        }
    }
}
