/*
 * One queued request. execute reads its inputs from params by index and answers through callback.
 */
package cn.norvavio.note.noteservice;

interface Task<T> {
    void execute(ResultCallback<T> callback, Object... params);
}
