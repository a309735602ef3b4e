/*
 * Clears controller.authedUsersDialog when the chooser closes, so LoadingStateRunnable and later
 * code skip the closed dialog.
 */
package cn.norvavio.note.login.web;

import android.content.DialogInterface;

class AuthedUsersDismissListener implements DialogInterface.OnDismissListener {
  final WebLoginController controller;

  AuthedUsersDismissListener(WebLoginController controller) {
    this.controller = controller;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    controller.authedUsersDialog = null;
  }
}
