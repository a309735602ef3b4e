package cn.norvavio.note.base;

/**
 * A single-value callback. Most callback-taking methods of NoteService2 use it.
 */
public interface ResultCallback<T> {
    void onResult(T t);
}
