/*
 * Holds a progress value clamped to 0–100, starting complete at 100, and reports each change to a
 * listener as an int; reaching completion posts any pending action once on the main thread.
 */
package cn.norvavio.note.base.progress;

import android.os.Handler;
import android.os.Looper;

public class BaseProgress {
    static final String TAG = BaseProgress.class.getSimpleName();

    private float progress = 100;
    private ProgressListener listener;
    private Runnable pendingAction;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void release() {
        listener = null;
        pendingAction = null;
        handler = null;
    }

    public void setProgress(float progress) {
        if (progress < 0 || progress > 100) {
            progress = progress < 0 ? 0 : 100;
        }

        // The listener hears only real changes, with the value truncated, so 99.9 reports as 99.
        if (this.progress != progress) {
            this.progress = progress;
            if (listener != null) {
                listener.onProgress((int) progress);
            }
        }

        // Cleared after posting so the action runs only once.
        if (isComplete() && pendingAction != null) {
            handler.post(pendingAction);
            pendingAction = null;
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public boolean isComplete() {
        return Math.abs(progress - 100) < 0.001f;
    }

    public int getProgress() {
        return (int) progress;
    }

    protected float getProgressFloat() {
        return progress;
    }

    protected Handler getHandler() {
        return handler;
    }

}
