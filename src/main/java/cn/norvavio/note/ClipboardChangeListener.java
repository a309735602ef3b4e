/*
 * On every change of the primary clip, records the current time in NoteFileUtil.lastCleanTime and
 * empties the temporary copy directory that LifeNoteApp points NoteFileUtil at.
 */
package cn.norvavio.note;

import android.content.ClipboardManager;

import cn.norvavio.note.edit.util.NoteFileUtil;

class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener{
    final LifeNoteApp app;

    ClipboardChangeListener(LifeNoteApp app){
        this.app = app;
    }

    @Override
    public void onPrimaryClipChanged() {
        NoteFileUtil.lastCleanTime = System.currentTimeMillis();
        NoteFileUtil.cleanTempDir();
    }
}
