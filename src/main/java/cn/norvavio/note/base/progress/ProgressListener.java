/*
 * Callback receiving each progress change as a whole percentage from 0 to 100.
 */
package cn.norvavio.note.base.progress;

public interface ProgressListener {
    void onProgress(int progress);
}
