/*
 * ThemeManager learns of login, logout and theme-switching broadcasts through this receiver. Each
 * of the three actions triggers refreshTheme, and any other action is ignored.
 */
package cn.norvavio.note.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeChangeReceiver extends BroadcastReceiver {
    final ThemeManager manager;

    ThemeChangeReceiver(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "cn.norvavio.note.noteservice.broadcast.LOGIN_SUCCESS":
            case "cn.norvavio.note.noteservice.broadcast.LOGOUT":
            case "cn.norvavio.note.base.broadcast.THEME_SWITCHING":
                // refreshTheme notifies listeners only when the stored theme has really changed.
                manager.refreshTheme();
                break;
        }
    }
}
