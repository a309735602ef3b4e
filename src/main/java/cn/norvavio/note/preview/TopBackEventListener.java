/*
 * Sends the EDIT_NOTE_TOP_BACK_PRESS event to the activity's onBackPressed, so a top back press
 * follows the same guarded exit as the back key.
 */
package cn.norvavio.note.preview;

import cn.norvavio.note.base.eventcenter.EventHandler;
import cn.norvavio.note.base.eventcenter.EventName;

class TopBackEventListener extends EventHandler {
    final PreviewNoteActivity activity;
    TopBackEventListener(PreviewNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public EventName getEventName() {
        return EventName.EDIT_NOTE_TOP_BACK_PRESS;
    }
    @Override
    public void onEvent(Object[] args, Object[] result) {
        activity.onBackPressed();
    }
}
