/*
 * EventCenter handler for EDIT_NOTE_STOP_RECORD_AUDIO that calls stopRecording;
 * RecordDetachListener unregisters it when the editor detaches, and stopRecording accepts repeated
 * calls.
 */
package cn.norvavio.note.edit.ui.audio;

import cn.norvavio.note.base.eventcenter.EventHandler;
import cn.norvavio.note.base.eventcenter.EventName;

class StopRecordEventListener extends EventHandler {
    final AudioRecordController controller;

    StopRecordEventListener(AudioRecordController audioRecordController) {
        this.controller = audioRecordController;
    }

    @Override
    public EventName getEventName() {
        return EventName.EDIT_NOTE_STOP_RECORD_AUDIO;
    }

    @Override
    public void onEvent(Object[] objArr, Object[] objArr2) {
        this.controller.stopRecording();
    }
}
