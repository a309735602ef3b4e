/*
 * Opens the normal login screen from the preview activity with 101 as third argument, when the
 * preview download's login dialog runs it.
 */
package cn.norvavio.note.theme;

import cn.norvavio.note.login.LoginActivity;

class PreviewLoginRunnable implements Runnable {
    final PreviewDownloadClickListener listener;

    PreviewLoginRunnable(PreviewDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoginActivity.startActivityForType(listener.activity, "LOGIN_TYPE_NORMAL", 101);
    }
}
