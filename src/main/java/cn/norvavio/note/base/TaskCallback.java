package cn.norvavio.note.base;

/**
 * The three-hook callback used by fetchList. It reports success with a result, an error with a
 * code and message, or completion.
 */
public interface TaskCallback<T> {
    void onComplete();

    void onError(int code, String message);

    void onSuccess(T result);
}
