/*
 * Confirms a note delete by dismissing the dialog first. A scheduled note is then synced through
 * syncNoteThenRun with LocalDeleteFinisher as the follow-up, while any other note is checked with
 * the service and answered by DeleteCallback.
 */
package cn.norvavio.note.edit.action;

import android.view.View;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.dialog.OkCancelDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final EditActionHandler owner;
    final OkCancelDialog dialog;

    DeleteConfirmListener(EditActionHandler owner, OkCancelDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.owner.editor.getNote().isScheduled()) {
            this.owner.syncNoteThenRun(new LocalDeleteFinisher(this));
        } else {
            NoteServiceFacade.checkExists(this.owner.editor.getNoteId(), new DeleteCallback(this));
        }
    }
}
