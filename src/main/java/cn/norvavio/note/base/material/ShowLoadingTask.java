/*
 * Main-thread task that shows the shared loading dialog, using the context and cancelable flag
 * captured when show was called off the main thread.
 */
package cn.norvavio.note.base.material;

import android.content.Context;

final class ShowLoadingTask implements Runnable {
  
  final Context context;
  
  final boolean cancelable;
  
  ShowLoadingTask(Context context, boolean cancelable) {
    this.context = context;
    this.cancelable = cancelable;
  }
  
  @Override
  public void run() {
    LoadingDialogHelper.getController().show(context, cancelable);
  }
}
