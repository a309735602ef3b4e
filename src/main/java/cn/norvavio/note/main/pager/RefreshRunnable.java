/*
 * First step of removing notes from the list. If a controller exists, it shows loading and queues
 * an AddNotesRunnable on EventCenter to run 200 ms later with this runnable's panel and ids.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.eventcenter.EventCenter;

import java.util.List;

class RefreshRunnable implements Runnable {
    final NoteEditPanel panel;
    final List noteIds;

    RefreshRunnable(NoteEditPanel homePagerView, List noteIds) {
        this.panel = homePagerView;
        this.noteIds = noteIds;
    }

    @Override
    public void run() {
        if (panel.listController != null) {
            panel.listController.showLoading();
            EventCenter.getInstance().postDelayed(new AddNotesRunnable(this), 200);
        }
    }
}
