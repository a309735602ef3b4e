package cn.norvavio.note.main.notelist;

import cn.norvavio.note.R;

import cn.norvavio.note.base.util.TextPopup;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

/**
 * Sets a reminder on the note at adapter position tag and removes it from this list. setRemind
 * checked the range, but the list may change during the 200 ms delay, so the note is taken at
 * once and its row is looked up again when this runs.
 */
class RemindNoteRunnable implements Runnable {

    final NoteListFragment fragment;

    final int tag;

    final long timestamp;

    final int source;

    final NoteBean note;

    RemindNoteRunnable(NoteListFragment fragment, int tag, long timestamp, int source) {
        this.fragment = fragment;
        this.tag = tag;
        this.timestamp = timestamp;
        this.source = source;
        this.note = fragment.adapter.getItem(tag);
    }

    @Override
    public void run() {
        String noteId = note.getCoreBean().getId();
        NoteServiceManager.getInstance().setItemTimestamp(noteId, timestamp, source,
                new NoOpListener());
        int position = fragment.adapter.indexOf2(note);
        if (position >= 0) {
            fragment.adapter.removeItem(position);
        }
        TextPopup.showTextPopup(fragment.host.getBottomPanel().getTabView(1),
                fragment.getResources().getString(R.string.public_had_move_to_remind));
        Statistics.recordEvent("note_set_remind_success");
    }
}
