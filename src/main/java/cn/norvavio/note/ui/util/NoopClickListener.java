/*
 * Dialog button handler that does nothing, used for the login prompt's cancel button.
 */
package cn.norvavio.note.ui.util;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
