package cn.norvavio.note.main.notelist;

import cn.norvavio.note.R;

import cn.norvavio.note.base.util.TextPopup;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

/**
 * Sets a reminder on the note at adapter position tag and removes it from this list. setRemind
 * checked the range, but the list may change during the 200 ms delay.
 */
class RemindNoteRunnable implements Runnable {

    final NoteListFragment fragment;

    final int tag;

    final long timestamp;

    final int source;

    RemindNoteRunnable(NoteListFragment fragment, int tag, long timestamp, int source) {
        this.fragment = fragment;
        this.tag = tag;
        this.timestamp = timestamp;
        this.source = source;
    }

    @Override
    public void run() {
        // The id is read before removal, since removeItem shifts positions.
        String noteId = fragment.adapter.getItem(tag).getCoreBean().getId();
        NoteServiceManager.getInstance().setItemTimestamp(noteId, timestamp, source,
                new NoOpListener());
        fragment.adapter.removeItem(tag);
        TextPopup.showTextPopup(fragment.host.getBottomPanel().getTabView(1),
                fragment.getResources().getString(R.string.public_had_move_to_remind));
        Statistics.recordEvent("note_set_remind_success");
    }
}
