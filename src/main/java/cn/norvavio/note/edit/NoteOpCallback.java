/*
 * Continuation for a sync request about a note's group. The runnable runs on both outcomes, but on
 * an error or a nonzero invalid value the note's group id is cleared to null before it runs.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

final class NoteOpCallback extends NoOpListener<ItemSyncBean> {
    final NoteBean note;
    final Runnable runnable;

    NoteOpCallback(Runnable runnable, NoteBean noteBean) {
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
