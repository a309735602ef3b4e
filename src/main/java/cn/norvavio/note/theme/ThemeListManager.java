/*
 * Process-wide singleton that caches the last theme list fetched through NoteServiceManager.
 * loadThemes starts a listRecentItems request and returns the cache at once. On success,
 * ThemeListUpdater later rewrites that same list object in place, so a reference handed out
 * earlier ends up holding the new items.
 */
package cn.norvavio.note.theme;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeListManager {
    private static ThemeListManager instance;
    List<ThemeInfo> themes;
    private NoteServiceManager accountManager;

    public static ThemeListManager getInstance() {
        if (instance == null) {
            synchronized (ThemeListManager.class) {
                if (instance == null) {
                    instance = new ThemeListManager();
                }
            }
        }

        return instance;
    }

    private ThemeListManager() {
        themes = new ArrayList<>();
        accountManager = NoteServiceManager.getInstance();
    }

    // returns the cached list at once; the callback gets the fresh one
    public List<ThemeInfo> loadThemes(ResultCallback<List<ThemeInfo>> resultCallback) {
        accountManager.listRecentItems(new ThemeListCallback(this, resultCallback));
        return themes;
    }

    /**
     * Uses ThemeInfo.equals against the cached list, so the answer reflects the last successful
     * load only.
     */
    public boolean containsTheme(ThemeInfo themeInfo) {
        return themes.contains(themeInfo);
    }
}
