package cn.norvavio.note.base.audio;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.ResultCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fetches missing audio files of a note from the note service and remembers, by local path,
 * which are still coming and which failed, so the audio items can show it.
 */
public class AudioDownloadTracker {
    private static AudioDownloadTracker instance;

    private final Map<String, ResultCallback<Boolean>> downloading = new HashMap<String, ResultCallback<Boolean>>();
    private final Set<String> failed = new HashSet<String>();

    public static synchronized AudioDownloadTracker getInstance() {
        if (instance == null) {
            instance = new AudioDownloadTracker();
        }
        return instance;
    }

    /**
     * Fetches the attachment named name of the note into path; the callback gets whether it
     * worked. A path already on its way is not asked for twice.
     */
    public synchronized void download(String path, String name, String noteId, ResultCallback<Boolean> callback) {
        // One request per path: a second caller's callback is dropped, not queued, and never hears
        // the result.
        if (downloading.containsKey(path)) {
            return;
        }
        // A retry clears the earlier failure so the item shows the file as coming again.
        failed.remove(path);
        downloading.put(path, callback);
        NoteServiceFacade.uploadFile(noteId, name, path, new DownloadResult(this, path));
    }

    public synchronized boolean isDownloading(String path) {
        return downloading.containsKey(path);
    }

    public synchronized boolean isFailed(String path) {
        return failed.contains(path);
    }

    /**
     * Forgets every download in progress; their results are no longer passed on.
     */
    public synchronized void cancelAll() {
        downloading.clear();
        failed.clear();
    }

    void onDownloaded(String path, Boolean success) {
        ResultCallback<Boolean> callback;
        synchronized (this) {
            // Results for paths dropped by cancelAll are ignored, and their callbacks are not run.
            if (!downloading.containsKey(path)) {
                return;
            }
            callback = downloading.remove(path);
            // A null result counts as a failure.
            if (success == null || !success.booleanValue()) {
                failed.add(path);
            }
        }
        // The callback runs outside the lock, so it can call back into the tracker freely.
        if (callback != null) {
            callback.onResult(success != null && success.booleanValue());
        }
    }

    private static class DownloadResult implements ResultCallback<Boolean> {
        final AudioDownloadTracker tracker;
        final String path;

        DownloadResult(AudioDownloadTracker tracker, String path) {
            this.tracker = tracker;
            this.path = path;
        }

        @Override
        public void onResult(Boolean success) {
            tracker.onDownloaded(path, success);
        }
    }
}
