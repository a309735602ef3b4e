/*
 * Runs an account lookup on a background thread and opens the login dialog with the JSON it gets
 * back. postExecute leads to doInBackground and runAccountLogin off the main thread, then to
 * onPostExecute and handleResult on it. A JSON string that controller.loginCore already holds for
 * the account is reused instead of making a network call.
 */
package cn.norvavio.note.login.web;

import android.text.TextUtils;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

public class AccountLoginTask extends LoginTask<WebLoginResult> {
  final WebLoginController controller;
  /**
   * When true, params[1] is read as the code, and the flag is passed on to showDialog.
   */
  boolean needSmsCode;

  public AccountLoginTask(WebLoginController controller, boolean needSmsCode) {
    super(controller);
    this.controller = controller;
    this.needSmsCode = needSmsCode;
  }

  protected void handleResult(WebLoginResult webLoginResult) {
    // Clears the loading state before either branch runs.
    super.onPostExecute(webLoginResult);
    // A null result, a failed result and an empty JSON body all end in the same network-timeout
    // toast.
    if (webLoginResult == null || !webLoginResult.isSuccess() || TextUtils
        .isEmpty(webLoginResult.getResultJson())) {
      ToastUtils.showToast(R.string.public_network_timeout);
    } else {
      controller.loginCore.showDialog(webLoginResult.getResultJson(), needSmsCode);
    }
  }

  protected WebLoginResult runAccountLogin(String... params) {
    String account = params[0];
    String code = "";
    if (needSmsCode) {
      code = params[1];
    }
    String cached = controller.loginCore.getExtra(account);
    WebLoginResult ret;
    // A non-empty cached string becomes a successful result, and sendVerifyEmail is skipped.
    if (!TextUtils.isEmpty(cached)) {
      ret = new WebLoginResult();
      ret.setSuccess(true);
      ret.setResultJson(cached);
    } else {
      ret = YunLoginManager.getInstance().sendVerifyEmail(account, code);
    }
    if (ret != null && !TextUtils.isEmpty(ret.getResultJson())) {
      controller.loginCore.putExtra(account, cached);
    }
    return ret;
  }

  @Override
  protected WebLoginResult doInBackground(String... params) {
    return runAccountLogin(params);
  }

  @Override
  protected void onPostExecute(WebLoginResult webLoginResult) {
    handleResult(webLoginResult);
  }
}
