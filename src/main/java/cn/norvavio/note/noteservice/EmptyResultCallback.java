/*
 * ResultCallback that does nothing, for callers that must pass one but want to ignore success,
 * errors and progress.
 */
package cn.norvavio.note.noteservice;

public class EmptyResultCallback<T> implements ResultCallback<T> {
    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onProgress(long progress, long total) {
    }
}
