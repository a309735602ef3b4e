/*
 * Receives start, progress, success and error events for an operation yielding T.
 */
package cn.norvavio.note.noteservice.callback;

public interface NoteListener<T> {
    void onError(int errorNo, String errorMsg);

    void onProgress(long progress, long max);

    void onStart();

    void onSuccess(T t);
}
