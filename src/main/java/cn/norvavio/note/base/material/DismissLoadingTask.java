/*
 * Main-thread task that closes the shared loading dialog and then drops the controller.
 */
package cn.norvavio.note.base.material;

final class DismissLoadingTask implements Runnable {
  
  @Override
  public void run() {
    LoadingDialogHelper.getController().dismiss();
    LoadingDialogHelper.controller = null;
  }
}
