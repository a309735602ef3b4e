/*
 * Links the EDIT_NOTE_STOP_PLAY_AUDIO event to one audio controller: getEventName names the event,
 * and each delivery stops that controller's playback.
 */
package cn.norvavio.note.edit.ui.audio;

import cn.norvavio.note.base.eventcenter.EventHandler;
import cn.norvavio.note.base.eventcenter.EventName;

/**
 * Handles the stop-play event sent when a recording starts.
 */
class StopPlayEventListener extends EventHandler {
    final AudioPlayController controller;

    StopPlayEventListener(AudioPlayController audioPlayController) {
        this.controller = audioPlayController;
    }

    @Override
    public EventName getEventName() {
        return EventName.EDIT_NOTE_STOP_PLAY_AUDIO;
    }

    @Override
    public void onEvent(Object[] objArr, Object[] objArr2) {
        // Both argument arrays are ignored, so any event payload stops playback the same way.
        this.controller.stopPlaying();
    }
}
