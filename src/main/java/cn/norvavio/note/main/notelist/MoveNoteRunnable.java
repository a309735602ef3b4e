/*
 * Places one note fetched after an edit, run by SyncNoteCallback after a 300 ms delay. An invalid
 * note loses its row, and tryMoveNote removes a note that belongs on the reminder or group tab.
 * Any other note goes where the sorter ranks it: it is inserted if it was absent, or moved if its
 * rank changed.
 */
package cn.norvavio.note.main.notelist;

import android.support.v7.widget.LinearLayoutManager;

import cn.norvavio.note.model.NoteBean;

import java.util.ArrayList;
import java.util.List;

class MoveNoteRunnable implements Runnable {

    final NoteBean noteBean;

    final SyncNoteCallback callback;

    MoveNoteRunnable(SyncNoteCallback callback, NoteBean noteBean) {
        this.callback = callback;
        this.noteBean = noteBean;
    }

    @Override
    public void run() {
        int position = callback.fragment.adapter.indexOf2(noteBean);
        // getInvalid() == 1 means the note leaves this list; if it is not shown (position below 0)
        // there is nothing to remove.
        if (noteBean.getPropertyBean().getInvalid() == 1) {
            if (position >= 0) {
                callback.fragment.adapter.removeItem(position);
            }
        } else {
            boolean moved = callback.fragment.tryMoveNote(noteBean, position);
            if (!moved) {
                // The adapter's items are copied so the target index can be found by sorting
                // without changing what is displayed.
                List<NoteBean> data = new ArrayList<>();
                callback.fragment.adapter.copyItemsTo(data);
                if (position < 0) {
                    // sort a copy to find the new note's position
                    data.add(noteBean);
                    callback.fragment.noteSorter.sortNotes(data);
                    final int newPos = data.indexOf(noteBean);
                    callback.fragment.adapter.insertItem(newPos, noteBean);
                    // If the list sat at the top and the new note ranks first, scrolling to 0
                    // brings the new first row into view.
                    if (((LinearLayoutManager) callback.fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0
                            && newPos == 0) {
                        ((LinearLayoutManager) callback.fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }
                } else {
                    // reorder data set
                    data.remove(position);
                    data.add(noteBean);
                    callback.fragment.noteSorter.sortNotes(data);
                    final int newPos = data.indexOf(noteBean);
                    // The shown row is swapped for the fresh note object at the same index without
                    // notifying, so the notify or move below acts on the updated object.
                    callback.fragment.adapter.removeAt(position, false);
                    callback.fragment.adapter.insertItemAndNotify(position, noteBean, false);

                    // Example: rows A, B, C with the note at 1; if it still sorts to 1, only a
                    // content change is sent; if it now ranks first, newPos is 0 and the row moves
                    // from 1 to 0.
                    if (position == newPos) {
                        callback.fragment.adapter.notifyContentChanged(position);
                    } else {
                        callback.fragment.adapter.moveItem(position, newPos, true);
                        if (((LinearLayoutManager) callback.fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0
                                && newPos == 0) {
                            ((LinearLayoutManager) callback.fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(newPos, 0);
                        }
                    }
                }
            }
        }
    }
}
