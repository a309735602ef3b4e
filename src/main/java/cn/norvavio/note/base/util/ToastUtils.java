/*
 * Shows short toasts from any thread: on the main looper the toast is shown at once, otherwise a
 * task that shows it is posted to EventCenter.
 */
package cn.norvavio.note.base.util;

import android.os.Looper;
import android.widget.Toast;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;

public class ToastUtils {
    public static void showToast(int messageRes) {
        // Comparing loopers tells whether the caller is on the main thread; a thread without a
        // looper gets null and takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), messageRes, Toast.LENGTH_SHORT).show();
        } else {
            EventCenter.getInstance().post(new ResToastTask(messageRes));
        }
    }

    public static void showToast(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            EventCenter.getInstance().post(new StringToastTask(message));
        }
    }
}
