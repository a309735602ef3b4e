/*
 * Shows and hides one shared loading dialog from any thread. Calls made on the main thread act
 * directly. Calls from other threads post ShowLoadingTask or DismissLoadingTask to a main-looper
 * Handler, so the dialog itself is handled only on the main thread. The controller is created
 * lazily and set back to null after dismiss, so the next show builds a fresh
 * MaterialProgressDialog.
 */
package cn.norvavio.note.base.material;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LoadingDialogHelper {
  
  static ProgressDialogController controller;
  
  static Handler handler;
  
  public static final synchronized void dismiss() {
    // With no controller there is nothing to close, and no task is posted.
    if (controller != null) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        getController().dismiss();
        controller = null;
      } else {
        getHandler().post(new DismissLoadingTask());
      }
    }
  }
  
  public static final synchronized void show(Context context) {
    show(context, false);
  }
  
  public static final synchronized void show(Context context, boolean cancelable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      getController().show(context, cancelable);
    } else {
      // Made now, so a dismiss that comes before the posted show still posts its own task.
      getController();
      getHandler().post(new ShowLoadingTask(context, cancelable));
    }
  }
  
  static synchronized ProgressDialogController getController() {
    if (controller == null) {
      controller = new MaterialProgressDialog();
    }
    return controller;
  }
  
  private static synchronized Handler getHandler() {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }
}
