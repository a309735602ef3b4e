/*
 * Service listener for group creation; in onStart it posts a NoteCreateRunnable to EventCenter
 * rather than calling moveToNewGroup directly.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class NoteCreateSyncTask extends NoOpListener {

    final NoteCreateCallback creator;
    final ItemSyncBean note;

    NoteCreateSyncTask(NoteCreateCallback creatorCallback, ItemSyncBean newNote) {
        creator = creatorCallback;
        note = newNote;
    }

    @Override
    public void onStart() {
        EventCenter.getInstance().post(new NoteCreateRunnable(this));
    }

}
