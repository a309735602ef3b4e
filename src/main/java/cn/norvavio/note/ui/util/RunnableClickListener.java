/*
 * Dialog button handler that runs a given Runnable. The login prompt uses it for its login button.
 */
package cn.norvavio.note.ui.util;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {

    final Runnable runnable;

    RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null runnable makes the button do nothing beyond the dialog's own handling.
        if (runnable != null) {
            runnable.run();
        }
    }
}
