/*
 * Recorder listener installed by startRecording; any event, whatever its two values, ends the
 * recording through stopRecording.
 */
package cn.norvavio.note.edit.ui.audio;

import cn.norvavio.note.base.audio.AudioRecordListener;

class RecordCallback implements AudioRecordListener {
    final AudioRecordController controller;

    RecordCallback(AudioRecordController audioRecordController) {
        this.controller = audioRecordController;
    }

    @Override
    public void onRecordEvent(int value1 , int value2) {
        this.controller.stopRecording();
    }
}
