/*
 * Handles PREVIEW_NOTE_RESTORE by setting RESULT_OK with the editor's note id and the action
 * "action_restore_note", then finishing the preview. These are the two extras
 * RecycleBinActivity.onActivityResult reads before it drops the note and shows the recovered
 * toast.
 */
package cn.norvavio.note.preview;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.eventcenter.EventHandler;
import cn.norvavio.note.base.eventcenter.EventName;

class RestoreEventListener extends EventHandler {
    final PreviewNoteActivity activity;
    RestoreEventListener(PreviewNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public EventName getEventName() {
        return EventName.PREVIEW_NOTE_RESTORE;
    }
    @Override
    public void onEvent(Object[] args, Object[] result) {
        Intent intent = new Intent();
        intent.putExtra("key_note_id", activity.editorLayout.getNoteId());
        intent.putExtra("key_action", "action_restore_note");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
