/*
 * Runs the default-note import on a background thread. It loads notes from assets through
 * DefaultNoteLoader, then either runs the callback right away when there are none or hands them to
 * the note service, whose CreateNoteCallback runs the callback later.
 */
package cn.norvavio.note.defaultnote;

import android.app.Activity;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import java.util.List;

class InitDefaultNoteTask implements Runnable {
    final DefaultNoteLoader loader;
    final Activity activity;
    final Runnable callback;

    InitDefaultNoteTask(DefaultNoteLoader loader, Activity activity, Runnable callback) {
        this.loader = loader;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppLog.warning("Note","initDefaultNote begin");
        try {
            List<NoteBean> defaultNotes = loader.loadDefaultNotes(activity);
            if (defaultNotes == null || defaultNotes.size() == 0) {
                callback.run();
            } else {
                // The list may contain null entries for notes that failed to load.
                NoteServiceManager.getInstance().deleteItems(
                        defaultNotes, new CreateNoteCallback(this));
                AppLog.warning("Note","initDefaultNote success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while loading or calling the service still ends by running the
            // callback.
            callback.run();
            AppLog.warning("Note","initDefaultNote error");
        }
    }
}
