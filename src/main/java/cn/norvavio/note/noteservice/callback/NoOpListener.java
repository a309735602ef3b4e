/*
 * NoteListener whose four callbacks all do nothing, usable wherever a listener must be given but
 * its events ignored.
 */
package cn.norvavio.note.noteservice.callback;

public class NoOpListener<T> implements NoteListener<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(int errorNo, String errorMsg) {
    }

    @Override
    public void onProgress(long progress, long max) {
    }
}
