/*
 * Captures what a download needs from a theme at construction: its URL, md5, the download key, the
 * user token and the zip path.
 */
package cn.norvavio.note.theme;

import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.theme.download.DownloadItem;

public class ThemeDownloadTask implements DownloadItem {
    private ThemeInfo theme;
    private String url;
    private String md5;
    private String key;
    private String token;
    private String path;


    public ThemeDownloadTask(ThemeInfo theme) {
        this.theme = theme;
        url = theme.getUrl();
        md5 = theme.getMd5();
        // Key, token and path follow the login state at construction; a later login or logout does
        // not change this task, which stays under its original key.
        key = ThemeDownloadManager.getInstance().buildDownloadKey(theme.getThemeId());

        NoteServiceManager serviceManager = NoteServiceManager.getInstance();
        // Logged out, the token is null while the key uses "local".
        token = serviceManager.isLoggedIn() ? serviceManager.getCurrentUser().getUserId() : null;
        path = ThemeDownloadManager.getInstance().getThemeZipPath(token, theme.getThemeId());
    }

    public ThemeInfo getTheme() {
        return theme;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getPath() {
        return path;
    }
}
