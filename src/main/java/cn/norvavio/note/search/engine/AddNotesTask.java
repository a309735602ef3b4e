/*
 * Runnable posted by NoteLoadTask that appends loaded notes to the searcher's list under the
 * searcher's lock, then reports true to the load callback; a destroyed searcher gets neither step.
 */
package cn.norvavio.note.search.engine;

import java.util.List;

class AddNotesTask implements Runnable {
    final NoteLoadTask loadTask;
    final List result;

    AddNotesTask(NoteLoadTask loadTask, List result) {
        this.loadTask = loadTask;
        this.result = result;
    }

    @Override
    public void run() {
        if (loadTask.searcher.destroyed) {
            return;
        }
        // 添加全部数据库笔记列表
        synchronized (loadTask.searcher) {
            loadTask.searcher.notes.addAll(result);
        }
        if (loadTask.callback != null) {
            loadTask.callback.onResult(true);
        }
    }
}
