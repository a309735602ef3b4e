/*
 * Removes the given notes from the home list. For each id it finds and drops the matching adapter
 * row, then passes the whole id list to the list controller's deleteNotes. It runs as the delayed
 * second step queued by RefreshRunnable and reads the panel and the ids from it.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.recyclerview.MultiSelectableAdapter;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;

import java.util.List;

class AddNotesRunnable implements Runnable {
    final RefreshRunnable refresh;

    AddNotesRunnable(RefreshRunnable refresh) {
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (refresh.panel.listController != null
                && refresh.noteIds != null && !refresh.noteIds.isEmpty()) {
            NoteBean tmp = new NoteBean();
            NoteCoreBean tmpCore = new NoteCoreBean();
            tmp.setCoreBean(tmpCore);
            MultiSelectableAdapter adapter = refresh.panel.listController.getAdapter();
            // One probe bean is reused, with only its id changed per lookup. A failed lookup or
            // removal is printed and skipped, so the remaining ids are still removed.
            for (String id : (List<String>) refresh.noteIds) {
                tmpCore.setId(id);
                try {
                    adapter.removeItem(adapter.indexOf2(tmp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            refresh.panel.listController.deleteNotes(refresh.noteIds);
        }
    }
}
