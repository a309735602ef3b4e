/*
 * Callback with no arguments or result that signals a step has finished.
 */
package cn.norvavio.note.login;

public interface OnDoneListener {
    void onDone();
}
