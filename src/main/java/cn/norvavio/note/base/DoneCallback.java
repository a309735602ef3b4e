/*
 * A single-method callback that signals some piece of work has finished.
 */
package cn.norvavio.note.base;

public interface DoneCallback {
    void onDone();
}
