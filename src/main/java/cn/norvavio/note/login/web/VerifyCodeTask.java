/*
 * Logs in with third-party values on a background thread. On success it stores the result JSON as
 * the controller's access token and refreshes the login dialog with it.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

public class VerifyCodeTask extends LoginTask<WebLoginResult> {
  final WebLoginController controller;
  String phone;

  public VerifyCodeTask(WebLoginController owner, String phone) {
    super(owner);
    this.controller = owner;
    this.phone = phone;
  }

  protected void handleResult(WebLoginResult webLoginResult) {
    super.onPostExecute(webLoginResult);
    // A null or failed result only shows the verify-failure toast and leaves accessToken
    // unchanged.
    if (webLoginResult == null || !webLoginResult.isSuccess()) {
      ToastUtils.showToast(R.string.public_verify_fail);
    } else {
      controller.accessToken = webLoginResult.getResultJson();
      controller.loginCore.updateDialogInfo(controller.accessToken, phone);
    }
  }

  /**
   * params are read by position as code, email and name, and the phone comes from the constructor.
   * The first and last arguments to loginByThirdParty are fixed to null and an empty string.
   */
  protected WebLoginResult runVerify(String... params) {
    String code = params[0];
    String email = params[1];
    String name = params[2];
    return YunLoginManager.getInstance().loginByThirdParty(null, phone, code, email, name, "");
  }

  @Override
  protected WebLoginResult doInBackground(String... params) {
    return runVerify(params);
  }

  @Override
  protected void onPostExecute(WebLoginResult webLoginResult) {
    handleResult(webLoginResult);
  }
}
