package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.eventcenter.EventCenter;

import java.util.List;

/**
 * Like RefreshRunnable, but the posted step sets the given notes' pin (star) value and reorders
 * them instead of removing them.
 */
class ScrollRefreshRunnable implements Runnable {
    final NoteEditPanel panel;
    final List noteIds;
    final int star;

    ScrollRefreshRunnable(NoteEditPanel panel, List noteIds, int star) {
        this.panel = panel;
        this.noteIds = noteIds;
        this.star = star;
    }

    @Override
    public void run() {
        if (panel.listController != null) {
            panel.listController.showLoading();
            EventCenter.getInstance().postDelayed(new ScrollAddRunnable(this), 200);
        }
    }
}
