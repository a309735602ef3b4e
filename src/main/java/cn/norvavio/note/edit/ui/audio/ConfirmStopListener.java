/*
 * Confirm button of the dialog AudioPlayController shows when a recording's own item is tapped; it
 * broadcasts the stop-record event, which StopRecordEventListener turns into
 * AudioRecordController.stopRecording.
 */
package cn.norvavio.note.edit.ui.audio;

import android.content.DialogInterface;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;

// 录音完成弹窗
class ConfirmStopListener implements DialogInterface.OnClickListener {
    final AudioPlayController paragraphView;

    ConfirmStopListener(AudioPlayController audioPlayController) {
        this.paragraphView = audioPlayController;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int param1) {
        EventCenter.getInstance().sendEvent(EventName.EDIT_NOTE_STOP_RECORD_AUDIO);
    }
}
