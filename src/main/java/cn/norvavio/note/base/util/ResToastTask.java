/*
 * Runnable that shows a short toast of a string resource id through the application context, so it
 * can be posted to run later.
 */
package cn.norvavio.note.base.util;

import android.widget.Toast;

import cn.norvavio.note.base.AppContext;

final class ResToastTask implements Runnable {
    final int messageRes;

    ResToastTask(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        Toast.makeText(AppContext.getContext(), messageRes, Toast.LENGTH_SHORT).show();
    }
}
