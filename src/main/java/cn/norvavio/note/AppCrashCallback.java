/*
 * Runs from the crash handler that LifeNoteApp installs: it launches the exit helper, then tears
 * down app resources, swallowing any throwable so the crash path cannot throw again.
 */
package cn.norvavio.note;

import cn.norvavio.note.base.exit.ExitHelper;
import cn.norvavio.note.crash.CrashCallback;

class AppCrashCallback implements CrashCallback {
    final LifeNoteApp app;

    AppCrashCallback(LifeNoteApp app) {
        this.app = app;
    }

    @Override
    public void onCrash() {
        try {
            ExitHelper.launch();
            app.onAppExit();
        } catch (Throwable ignore) {
        }
    }
}
