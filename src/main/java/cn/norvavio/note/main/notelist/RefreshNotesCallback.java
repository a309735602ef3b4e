/*
 * Result handler for the logged-out reload started by loadNotes. It sorts the returned notes in
 * place with the fragment's sorter, then posts RefreshDoneRunnable through EventCenter to apply
 * them. This path fetches no thumbnails.
 */
package cn.norvavio.note.main.notelist;

import java.util.List;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class RefreshNotesCallback extends NoOpListener<List<NoteBean>> {

    final NoteListFragment fragment;

    RefreshNotesCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<NoteBean> noteBeanList) {
        fragment.noteSorter.sortNotes(noteBeanList);
        EventCenter.getInstance().post(new RefreshDoneRunnable(this, noteBeanList));
    }
}
