/*
 * Applies one loading flag on the main thread to every login surface: the page host, the account
 * chooser and verify dialogs when they are open, and the web dialog host.
 * WebLoginController.setLoading posts it through the main handler.
 */
package cn.norvavio.note.login.web;

import android.view.View;

class LoadingStateRunnable implements Runnable {
  final WebLoginController controller;
  final boolean visible;

  LoadingStateRunnable(WebLoginController controller, boolean visible) {
    this.controller = controller;
    this.visible = visible;
  }

  @Override
  public void run() {
    if (controller.loginCallbackHost != null) {
      controller.loginCallbackHost.setLoading(visible);
    }
    if (controller.authedUsersDialog != null) {
      // View.VISIBLE shows a dialog's progress view, and View.GONE removes it from layout.
      controller.authedUsersDialog.setProgressVisibility(visible ? View.VISIBLE : View.GONE);
    }
    if (controller.selectUserDialog != null) {
      controller.selectUserDialog.setProgressVisibility(visible ? View.VISIBLE : View.GONE);
    }
    controller.loginCore.setProgressVisible(visible);
  }
}
