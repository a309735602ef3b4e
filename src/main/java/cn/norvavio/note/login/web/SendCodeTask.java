/*
 * Requests a verification code for an account on a background thread and reports the outcome
 * through the verify dialog.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

public class SendCodeTask extends LoginTask<WebLoginResult> {
  final WebLoginController controller;

  public SendCodeTask(WebLoginController owner) {
    super(owner);
    this.controller = owner;
  }

  protected void handleResult(WebLoginResult result) {
    super.onPostExecute(result);
    // Failures appear only inside the verify dialog. With no dialog open, nothing is shown beyond
    // the cleared loading state.
    if (result == null || !result.isSuccess()) {
      String errorMessage = result != null ? result.getErrorMessage() : null;
      if (controller.selectUserDialog != null) {
        controller.selectUserDialog.showError(errorMessage);
      }
    } else {
      // On success the toast always appears, and the resend countdown restarts only while the
      // dialog is open.
      ToastUtils.showToast(R.string.public_send_success);
      if (controller.selectUserDialog != null) {
        controller.selectUserDialog.startResendCountdown();
      }
    }
  }

  protected WebLoginResult runSendCode(String... params) {
    // params[0] comes from WebLoginController.onResend.
    String phone = params[0];
    return YunLoginManager.getInstance().sendVerifyCode(phone);
  }

  @Override
  protected WebLoginResult doInBackground(String... params) {
    return runSendCode(params);
  }

  @Override
  protected void onPostExecute(WebLoginResult webLoginResult) {
    handleResult(webLoginResult);
  }
}
