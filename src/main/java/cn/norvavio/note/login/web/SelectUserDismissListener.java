package cn.norvavio.note.login.web;

import android.content.DialogInterface;

/**
 * Clears the controller's reference once the dialog closes so loading updates and error display
 * skip it.
 */
class SelectUserDismissListener implements DialogInterface.OnDismissListener {
  final WebLoginController controller;

  SelectUserDismissListener(WebLoginController controller) {
    this.controller = controller;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    controller.selectUserDialog = null;
  }
}
