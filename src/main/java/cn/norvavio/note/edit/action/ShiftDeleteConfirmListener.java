/*
 * When the confirm button is tapped, asks the note service to check the editor's current note id
 * and passes the answer to a DeleteResultCallback.
 */
package cn.norvavio.note.edit.action;

import android.content.DialogInterface;

import cn.norvavio.note.base.NoteServiceFacade;

/**
 * 彻底删除确认对话框监听器.
 */
class ShiftDeleteConfirmListener implements DialogInterface.OnClickListener {
    final EditActionHandler owner;

    ShiftDeleteConfirmListener(EditActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NoteServiceFacade.checkValid(owner.editor.getNoteId(), new DeleteResultCallback(this));
    }
}
