package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.eventcenter.EventCenter;

import java.util.List;

/**
 * Like RefreshRunnable, but the posted step moves the given notes into groupId and reorders them
 * instead of removing them.
 */
class ScrollRefreshRunnable implements Runnable {
    final NoteEditPanel panel;
    final List noteIds;
    final int groupId;

    ScrollRefreshRunnable(NoteEditPanel panel, List noteIds, int groupId) {
        this.panel = panel;
        this.noteIds = noteIds;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        if (panel.listController != null) {
            panel.listController.showLoading();
            EventCenter.getInstance().post(new ScrollAddRunnable(this), 200);
        }
    }
}
