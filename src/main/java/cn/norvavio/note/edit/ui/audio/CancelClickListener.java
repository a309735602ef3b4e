/*
 * Negative button of the recording-complete dialog; its click leaves the recording running and
 * does nothing else.
 */
package cn.norvavio.note.edit.ui.audio;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AudioPlayController paragraphView;

    CancelClickListener(AudioPlayController audioPlayController) {
        this.paragraphView = audioPlayController;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int param1) {
    }
}
