/*
 * Orders notes by core update time, newest first, for the recycle-bin sort. For example, times 200
 * and 100 give -1, so 200 comes first; equal times give 0.
 */
package cn.norvavio.note.recyclebin;

import java.util.Comparator;

import cn.norvavio.note.model.NoteBean;

class NoteTimeComparator implements Comparator<NoteBean> {
    final LoadNotesCallback owner;

    NoteTimeComparator(LoadNotesCallback loadNotesCallback) {
        this.owner = loadNotesCallback;
    }

    @Override
    public int compare(NoteBean noteBean, NoteBean noteBean2) {
        return compareByTimeDesc(noteBean, noteBean2);
    }

    public int compareByTimeDesc(NoteBean bean1, NoteBean bean2) {
        long time1 = bean1.getCoreBean().getUpdateTime();
        long time2 = bean2.getCoreBean().getUpdateTime();
        // Explicit comparisons, rather than subtracting the times, keep a large long difference
        // from overflowing when narrowed to an int result.
        if (time1 < time2) {
            return 1;
        } else if (time1 > time2) {
            return -1;
        } else {
            return 0;
        }
    }
}
