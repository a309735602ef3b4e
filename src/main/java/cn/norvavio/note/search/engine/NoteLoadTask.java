/*
 * Success callback for the note-list query: it sorts the returned notes in place with
 * NoteSorter.nameComparator and posts an AddNotesTask through EventCenter to add them, rather than
 * touching the searcher's list itself.
 */
package cn.norvavio.note.search.engine;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.main.notelist.NoteSorter;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.Collections;
import java.util.List;

class NoteLoadTask extends NoOpListener<List<NoteBean>> {
    final NoteSearcher searcher;
    /**
     * May be null, as for the load started by the NoteSearcher constructor.
     */
    final ResultCallback callback;

    NoteLoadTask(NoteSearcher searcher, ResultCallback callback) {
        this.searcher = searcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<NoteBean> result) {
        Collections.sort(result, NoteSorter.nameComparator);
        EventCenter.getInstance().post(new AddNotesTask(NoteLoadTask.this, result));
    }
}
