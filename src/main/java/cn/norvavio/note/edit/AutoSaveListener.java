/*
 * Save callback that saves the editor layout in the background unless a save is already running or
 * the note is suspended, and swallows any exception.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.core.SaveCallback;

class AutoSaveListener implements SaveCallback {
    final KEditorLayout layout;

    AutoSaveListener(KEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSaved() {
        try {
            if (!layout.isSaving && !layout.cardInputView.getNote().isSuspended()) {
                layout.saveNote(false, null);
            }
        } catch (Exception ignored) {
        }
    }
}
