/*
 * Second step queued by ScrollRefreshRunnable. It sets each listed note's pin value and lets the
 * list controller update from a copy of all adapter items. It then animates each note from its old
 * row to its row in that copy. One probe bean carrying only an id is reused for every lookup in
 * both passes.
 */
package cn.norvavio.note.main.pager;

import android.support.v7.widget.LinearLayoutManager;

import cn.norvavio.note.base.recyclerview.MultiSelectableAdapter;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;

import java.util.ArrayList;
import java.util.List;

class ScrollAddRunnable implements Runnable {
    final ScrollRefreshRunnable scrollRefresh;

    ScrollAddRunnable(ScrollRefreshRunnable scrollRefresh) {
        this.scrollRefresh = scrollRefresh;
    }

    @Override
    public void run() {
        // This runs 200 ms after loading was shown, so the controller is checked again here; a
        // null or empty id list does nothing.
        if (scrollRefresh.panel.listController != null
                && scrollRefresh.noteIds != null && !scrollRefresh.noteIds.isEmpty()) {
            NoteBean tmp = new NoteBean();
            NoteCoreBean tmpCore = new NoteCoreBean();
            tmp.setCoreBean(tmpCore);
            MultiSelectableAdapter adapter = scrollRefresh.panel.listController.getAdapter();
            List<Integer> sourcePositions = new ArrayList<>();
            List<Integer> targetPositions = new ArrayList<>();
            // Records each note's current position and sets the pin value on the adapter's own
            // item. indexOf2 must find every id here, since its result goes straight into getItem.
            for (String id : (List<String>) scrollRefresh.noteIds) {
                tmpCore.setId(id);
                int index = adapter.indexOf2(tmp);
                sourcePositions.add(index);
                NoteBean object = (NoteBean) adapter.getItem(index);
                object.getPropertyBean().setStar(scrollRefresh.star);
            }
            List<NoteBean> objects = new ArrayList<>();
            // The copy is passed to updateNotes and then searched again, so each target row is the
            // id's position in this list as it stands after updateNotes returns.
            adapter.copyItemsTo(objects);
            scrollRefresh.panel.listController.updateNotes(objects);

            boolean moveTop = false;
            for (String id : (List<String>) scrollRefresh.noteIds) {
                tmpCore.setId(id);
                // For example, a note at row 5 that is found at index 0 here gives source 5 and
                // target 0, and sets moveTop. The pairs reach moveItems in the order of the ids.
                int newIndex = objects.indexOf(tmp);
                targetPositions.add(newIndex);
                if (newIndex == 0) {
                    moveTop = true;
                }
            }
            adapter.moveItems(sourcePositions, targetPositions, true);
            // Keep the list scrolled to the top when a moved note lands first
            LinearLayoutManager layoutManager = (LinearLayoutManager) scrollRefresh.panel.listController.getRecyclerView().getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition == 0 && moveTop) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
