package cn.norvavio.note.preview;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

/**
 * Whatever the group lookup returns, the preview still opens. If the lookup fails or reports
 * invalid, the note's group id is cleared before opening.
 */
final class NoteFetchCallback extends NoOpListener<ItemSyncBean> {
    final Runnable runnable;
    final NoteBean note;
    NoteFetchCallback(Runnable task, NoteBean note) {
        runnable = task;
        this.note = note;
    }

    @Override
    public void onError(int code, String msg) {
        // The group id is cleared so the preview does not carry a group that could not be
        // confirmed.
        note.getPropertyBean().setGroupId(null);
        runnable.run();
    }

    @Override
    public void onSuccess(ItemSyncBean result) {
        if (result.getInvalid() == 0) {
            runnable.run();
        } else {
            note.getPropertyBean().setGroupId(null);
            runnable.run();
        }
    }
}
