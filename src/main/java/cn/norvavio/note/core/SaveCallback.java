/*
 * Receives `onSaved` from `NoteCore` after every `saveNow` call.
 */
package cn.norvavio.note.core;

public interface SaveCallback {
    void onSaved();
}
