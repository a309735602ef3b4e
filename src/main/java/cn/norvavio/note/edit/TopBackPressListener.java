/*
 * Event-center handler for the edit screen's top back-press event; when the event fires it ignores
 * both argument arrays and calls the activity's onBackPressed.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.eventcenter.EventName;
import cn.norvavio.note.base.eventcenter.EventHandler;

class TopBackPressListener extends EventHandler {
    final EditNoteActivity activity;

    TopBackPressListener(EditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventName getEventName() {
        return EventName.EDIT_NOTE_TOP_BACK_PRESS;
    }

    @Override
    public void onEvent(Object[] sourceArgs, Object[] eventArgs) {
        activity.onBackPressed();
    }
}
