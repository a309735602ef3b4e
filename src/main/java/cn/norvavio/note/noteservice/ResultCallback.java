/*
 * Receives a NoteRequests task outcome: onSuccess with the result, or onError with a code.
 */
package cn.norvavio.note.noteservice;

public interface ResultCallback<T> {
    void onError(int code);

    void onProgress(long progress, long total);

    void onSuccess(T result);
}
