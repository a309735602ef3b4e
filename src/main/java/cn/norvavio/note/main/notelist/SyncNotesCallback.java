/*
 * Handles the reload after a login result. It reads the current user, queues missing thumbnails
 * under that user's token, scopes the sorter to the user before sorting, and posts
 * NotesLoadedRunnable to apply the list.
 */
package cn.norvavio.note.main.notelist;

import java.util.List;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class SyncNotesCallback extends NoOpListener<List<NoteBean>> {

    final NoteListFragment fragment;

    SyncNotesCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<NoteBean> noteBeanList) {
        UserInfo user = fragment.noteService.getCurrentUser();
        fragment.downloadAttachments(user.getToken(), noteBeanList);
        // The scope switches before sorting so the list is ordered with the new user's sort
        // settings.
        fragment.noteSorter.switchSortScope(user);
        fragment.noteSorter.sortNotes(noteBeanList);
        EventCenter.getInstance().post(new NotesLoadedRunnable(this, noteBeanList));
    }
}
