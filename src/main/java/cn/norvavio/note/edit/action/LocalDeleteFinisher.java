/*
 * Final step of deleting a scheduled note, passed to syncNoteThenRun: it suspends auto-save and
 * then always sends the top back-press event.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;

class LocalDeleteFinisher implements Runnable {
    final DeleteConfirmListener parent;

    LocalDeleteFinisher(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.owner.editor.getNote().suspendAutoSave();
        EventCenter.getInstance().sendEvent(EventName.EDIT_NOTE_TOP_BACK_PRESS);
    }
}
