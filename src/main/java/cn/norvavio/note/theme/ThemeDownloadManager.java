/*
 * Process-wide hub for theme downloads: on creation it registers itself with DownloadManager and
 * relays start, progress and fail events to its own listeners. Keys take the form
 * themeId---userId, or themeId---local when logged out, and tie tasks to their states. A finished
 * download is kept only if ThemeListManager still contains the theme; then the key's second
 * segment is stored with setUserId and the theme saved through NoteServiceManager, otherwise its
 * state and files are discarded.
 */
package cn.norvavio.note.theme;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.ui.util.CacheDirs;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.FileUtil;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.theme.download.DownloadItem;
import cn.norvavio.note.theme.download.DownloadListener;
import cn.norvavio.note.theme.download.DownloadManager;
import cn.norvavio.note.theme.download.DownloadState;

public class ThemeDownloadManager implements DownloadListener {
    private static ThemeDownloadManager instance;
    /**
     * Listeners get events in registration order; addListener ignores one already present.
     */
    List<DownloadListener> listeners = new ArrayList<>();
    private NoteServiceManager accountManager;
    private DownloadManager downloadManager;
    private ThemeListManager fileStore;

    public static ThemeDownloadManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (ThemeDownloadManager.class) {
                if (instance == null) {
                    instance = new ThemeDownloadManager();
                }
            }
        }
        return instance;
    }

    private ThemeDownloadManager() {
        accountManager = NoteServiceManager.getInstance();
        downloadManager = DownloadManager.getInstance();
        downloadManager.addListener(this);
        fileStore = ThemeListManager.getInstance();
    }

    /**
     * Returns the segment after "---": "t1---42" gives "42", while "t1---local", a key without
     * "---", or an empty key gives null.
     */
    public String getVersionFromKey(String key) {
        String res = null;
        if (!TextUtils.isEmpty(key)) {
            String arr[] = key.split("---");
            if (arr.length >= 2) {
                if (!TextUtils.equals(arr[1], "local")) {
                    res = arr[1];
                }
            }
        }
        return res;
    }

    public String getThemeZipPath(String token, String themeId) {
        File dir = CacheDirs.getThemeDir(AppContext.getContext(), token, themeId);
        // The zip sits inside the theme directory for that token and id as themeId.zip.
        dir = new File(dir, themeId + ".zip");
        return dir.getAbsolutePath();
    }

    @Override
    public void onProgress(int progress, DownloadItem item) {
        for (DownloadListener l : listeners) {
            l.onProgress(progress, item);
        }
    }

    @Override
    public void onStart(DownloadItem item) {
        for (DownloadListener l : listeners) {
            l.onStart(item);
        }
    }

    public void addListener(DownloadListener l) {
        if (listeners.contains(l)) {
            return;
        }
        listeners.add(l);
    }

    public void startDownload(ThemeDownloadTask task) {
        downloadManager.startDownload(task);
    }

    public String buildDownloadKey(String themeId) {
        StringBuilder builder = new StringBuilder();
        builder.append(themeId).append("---");
        if (accountManager.isLoggedIn()) {
            builder.append(accountManager.getCurrentUser().getUserId());
        } else {
            builder.append("local");
        }
        return builder.toString();
    }

    @Override
    public void onFail(int error, DownloadItem item) {
        // Storage-full failures are counted before the error reaches the listeners.
        if (error == 258) {
            Statistics.recordEvent("note_public_storage_full");
        }
        for (DownloadListener l : listeners) {
            l.onFail(error, item);
        }
    }

    @Override
    public void onSuccess(DownloadItem item) {
        // Items that are not a ThemeDownloadTask are ignored, and listeners are never told of a
        // success here.
        if (item instanceof ThemeDownloadTask) {
            ThemeDownloadTask task = (ThemeDownloadTask) item;
            ThemeInfo theme = task.getTheme();
            // If the theme is no longer in the list store, its download state is cleared and its
            // whole theme directory deleted, so nothing of the download remains.
            if (!fileStore.containsTheme(theme)) {
                downloadManager.clearDownloadState(item.getKey());
                File file = CacheDirs.getThemeDir(AppContext.getContext(), task.getToken(), theme.getThemeId());
                FileUtil.delete(file);
            } else {
                theme.setUserId(getVersionFromKey(task.getKey()));
                accountManager.saveSettings(theme, new ThemeDownloadCallback(this, theme, item));
            }
        }
    }

    public void removeListener(DownloadListener l) {
        listeners.remove(l);
    }

    public DownloadState getDownloadState(String key) {
        return downloadManager.getDownloadState(key);
    }

}
