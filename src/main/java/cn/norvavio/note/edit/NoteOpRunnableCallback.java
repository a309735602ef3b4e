/*
 * Continuation for a group sync request on a note. Whatever the outcome, the runnable runs; before
 * that, an error or a result whose invalid value is not 0 resets the note's group id to null.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

final class NoteOpRunnableCallback extends NoOpListener<ItemSyncBean> {
    final NoteBean note;
    final Runnable runnable;

    NoteOpRunnableCallback(Runnable runnable, NoteBean noteBean) {
        this.runnable = runnable;
        this.note = noteBean;
    }

    @Override
    public void onError(int code, String message) {
        this.note.getPropertyBean().setGroupId(null);
        this.runnable.run();
    }

    @Override
    public void onSuccess(ItemSyncBean itemSyncBean) {
        if (itemSyncBean.getInvalid() == 0) {
            this.runnable.run();
        } else {
            this.note.getPropertyBean().setGroupId(null);
            this.runnable.run();
        }
    }
}
