/*
 * Applies one loaded page of deleted notes on the thread EventCenter posts to. It advances the
 * activity's next-page offset, stops the pull-to-refresh spinner and resets the list's load-more
 * state, and clears each note's star. It then replaces the whole list for the first page or
 * appends for later pages.
 */
package cn.norvavio.note.recyclebin;

import java.util.List;

import cn.norvavio.note.model.NoteBean;

class LoadNotesDoneRunnable implements Runnable {
    final List notes;
    final LoadNotesCallback owner;

    LoadNotesDoneRunnable(LoadNotesCallback loadNotesCallback, List list) {
        this.owner = loadNotesCallback;
        this.notes = list;
    }

    @Override
    public void run() {
        boolean z = true;
        // offset of the next page to request
        this.owner.activity.selectionCount = this.owner.page + 20;
        // Offset 0 marks the first page. For example, page 0 sets the next offset to 20 and
        // replaces the list, while page 20 sets it to 40 and appends.
        if (this.owner.page != 0) {
            z = false;
        }
        this.owner.activity.swipeRefresh.setRefreshing(false);
        this.owner.activity.recyclerView.resetLoading();
        for (NoteBean noteBean : (List<NoteBean>) this.notes) {
            noteBean.getPropertyBean().setStar(0);
        }
        if (z) {
            this.owner.activity.swipeRefresh.setEnabled(false);
            this.owner.activity.adapter.replaceAll(this.notes);
            return;
        }
        this.owner.activity.adapter.addAll(this.notes);
    }
}
