/*
 * Handles PREVIEW_NOTE_SHIFT_DELETE by setting RESULT_OK with the editor's note id and the action
 * "action_shift_delete_note", then finishing the preview. RecycleBinActivity.onActivityResult
 * reads these two extras and removes the note from its list without a toast.
 */
package cn.norvavio.note.preview;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.eventcenter.EventHandler;
import cn.norvavio.note.base.eventcenter.EventName;

class ShiftDeleteEventListener extends EventHandler {
    final PreviewNoteActivity activity;
    ShiftDeleteEventListener(PreviewNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public EventName getEventName() {
        return EventName.PREVIEW_NOTE_SHIFT_DELETE;
    }
    @Override
    public void onEvent(Object[] args, Object[] result) {
        Intent intent = new Intent();
        intent.putExtra("key_note_id", activity.editorLayout.getNoteId());
        intent.putExtra("key_action", "action_shift_delete_note");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
