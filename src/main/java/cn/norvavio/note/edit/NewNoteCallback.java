/*
 * Handles the result of a service request that yields a NoteBean for a new note. On success it
 * opens EditNoteActivity with type 5, the group and requested-group names under NoteEditState
 * keys, and the note as JSON. On error it falls back to EditNoteActivity.startNoteInGroup with the
 * same two names. Both paths call the NoOpListener method first.
 */
package cn.norvavio.note.edit;

import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

final class NewNoteCallback extends NoOpListener<NoteBean> {
    final Context context;
    final String groupName;
    final String requestGroupName;

    NewNoteCallback(Context context, String groupName, String requestGroupName) {
        this.context = context;
        this.groupName = groupName;
        this.requestGroupName = requestGroupName;
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        EditNoteActivity.startNoteInGroup(this.context, this.groupName, this.requestGroupName);
    }

    @Override
    public void onSuccess(NoteBean noteBean) {
        super.onSuccess(noteBean);
        Intent intent = new Intent(this.context, (Class<?>) EditNoteActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra(NoteEditState.NEW_GROUP_KEY, this.groupName);
        intent.putExtra(NoteEditState.REQUEST_GROUP_NAME_KEY, this.requestGroupName);
        intent.putExtra("note", GsonUtils.toJson(noteBean));
        this.context.startActivity(intent);
    }
}
