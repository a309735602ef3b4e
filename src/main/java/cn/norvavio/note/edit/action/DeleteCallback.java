/*
 * Handles the existence check made before deleting an unscheduled note: auto-save is suspended
 * whatever the answer, and the top back-press event is sent only when the result is true.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;

class DeleteCallback implements ResultCallback<Boolean> {
    final DeleteConfirmListener parent;

    DeleteCallback(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Boolean result) {
        this.parent.owner.editor.getNote().suspendAutoSave();
        // The Boolean is unboxed here, so a null result throws.
        if (result.booleanValue()) {
            EventCenter.getInstance().sendEvent(EventName.EDIT_NOTE_TOP_BACK_PRESS);
        }
    }
}
