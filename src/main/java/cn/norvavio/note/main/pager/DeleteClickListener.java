/*
 * Click handler for a confirmation dialog about selected notes. It closes the dialog, then sends
 * the note ids to NoteServiceManager.restoreItems with a DeleteSelectedNotesCallback, which
 * updates the panel when the request starts or fails.
 */
package cn.norvavio.note.main.pager;

import android.view.View;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {
    final NoteEditPanel panel;
    final OkCancelDialog dialog;
    final List noteIds;

    DeleteClickListener(NoteEditPanel panel, OkCancelDialog dialog, List noteIds) {
        this.panel = panel;
        this.dialog = dialog;
        this.noteIds = noteIds;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        NoteServiceManager.getInstance().restoreItems(noteIds, new DeleteSelectedNotesCallback(this));
    }
}
