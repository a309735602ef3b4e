/*
 * Clears the shared bitmap cache when run; finishEditing posts it half a second after the editor
 * closes.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.edit.util.BitmapCache;

class CacheCleanupRunnable
        implements Runnable {
    final NoteEditView view;

    CacheCleanupRunnable(NoteEditView view) {
        this.view = view;
    }

    @Override
    public void run() {
        BitmapCache.clearCache();
    }
}
