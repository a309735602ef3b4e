/*
 * Handles the outcome of moving the selected notes, based on whether a target id came back and on
 * the list's source type. An empty id with source 2 shows a popup over tab 0 and posts the
 * selected notes. A non-empty id with source 0 or 1 shows a popup over tab 2 and does the same.
 * Every other case only refreshes the panel.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.R;
import cn.norvavio.note.base.util.TextPopup;
import cn.norvavio.util.StringUtils;

class MoveResultRunnable implements Runnable {
    final GroupPickCallback host;
    final String noteId;

    MoveResultRunnable(GroupPickCallback host, String noteId) {
        this.host = host;
        this.noteId = noteId;
    }

    @Override
    public void run() {
        if (StringUtils.isEmpty(noteId)) {
            if (host.panel.listController.getSourceType() == 2) {
                TextPopup.showTextPopup(host.panel.panel.getTabView(0),
                        host.panel.panel.getResources().getString(R.string.public_had_back_to_home)
                );
                host.panel.postSelectedNotes(host.selected);
            } else {
                host.panel.postRefresh();
            }
        } else {
            if (host.panel.listController.getSourceType() == 0
                    || host.panel.listController.getSourceType() == 1) {
                TextPopup.showTextPopup(host.panel.panel.getTabView(2), host.panel.panel.getResources().getString(R.string.public_had_save_to_group));
                host.panel.postSelectedNotes(host.selected);
            } else {
                host.panel.postRefresh();
            }
        }
    }
}
