/*
 * Handles a successful favorites listing made for a logged-in user. It queues missing thumbnails,
 * sorts the list in place, then posts a GroupNotesRunnable through EventCenter, which applies the
 * list and starts the sync.
 */
package cn.norvavio.note.main.notelist;

import java.util.List;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class GroupNotesCallback extends NoOpListener<List<NoteBean>> {

    final NoteListFragment fragment;

    final String fileName;

    final String groupName;


    GroupNotesCallback(NoteListFragment fragment, String fileName, String groupName) {
        this.fragment = fragment;
        this.groupName = groupName;
        this.fileName = fileName;
    }

    @Override
    public void onSuccess(List<NoteBean> noteBeanList) {
        fragment.downloadAttachments(groupName, noteBeanList);
        // Sorting happens before the post, so the runnable receives a list that is already
        // ordered.
        fragment.noteSorter.sortNotes(noteBeanList);
        EventCenter.getInstance().post(new GroupNotesRunnable(this, noteBeanList));
    }
}
