/*
 * Runnable that shows a short toast of a fixed string through the application context, so it can
 * be posted to run later.
 */
package cn.norvavio.note.base.util;

import android.widget.Toast;

import cn.norvavio.note.base.AppContext;

final class StringToastTask implements Runnable {
    final String message;

    StringToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
