/*
 * Process-wide singleton that holds the current theme, read from NoteServiceManager settings, and
 * the DoneCallback listeners to tell when it changes. Construction registers a ThemeChangeReceiver
 * on the application context for theme-switching, login-success and logout broadcasts. Each of
 * these calls refreshTheme, which re-reads the settings and notifies listeners only on a real
 * change. ThemeServerImpl reads getCurrentTheme for every lookup and forwards its listener calls
 * here.
 */
package cn.norvavio.note.theme;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.DoneCallback;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    private static ThemeManager instance;
    private List<DoneCallback> listeners;
    private ThemeInfo currentTheme;
    private BroadcastReceiver themeReceiver;
    private NoteServiceManager accountManager;

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }

        return instance;
    }

    private ThemeManager() {
        listeners = new ArrayList<>();
        themeReceiver = new ThemeChangeReceiver(this);
        accountManager = NoteServiceManager.getInstance();
        // A null theme stands for the built-in default, and ThemeServerImpl falls back to its
        // resources in that case.
        currentTheme = accountManager.getSettings();

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.norvavio.note.base.broadcast.THEME_SWITCHING");
        filter.addAction("cn.norvavio.note.noteservice.broadcast.LOGIN_SUCCESS");
        filter.addAction("cn.norvavio.note.noteservice.broadcast.LOGOUT");

        AppContext.getContext().registerReceiver(themeReceiver, filter);
    }

    final void refreshTheme() {
        ThemeInfo tmpTheme = accountManager.getSettings();

        // Trace: null to null, and X to an equal X, return without notifying. X to null, null to
        // X, or X to a different Y store the new value and notify every listener.
        if (tmpTheme == null) {
            if (currentTheme == null) {
                return;
            } else {
                currentTheme = tmpTheme;
            }
        } else {
            if (currentTheme != null && currentTheme.equals(tmpTheme)) {
                return;
            } else {
                currentTheme = tmpTheme;
            }
        }

        for (DoneCallback listener : listeners) {
            listener.onDone();
        }
    }

    public ThemeInfo getCurrentTheme() {
        return currentTheme;
    }

    public void addListener(DoneCallback listener) {
        // Listeners are compared with equals, so adding the same one twice keeps one entry and it
        // is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DoneCallback listener) {
        listeners.remove(listener);
    }
}
