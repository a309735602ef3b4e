/*
 * Fetches a session for an access token when the user check says registration is needed. It waits
 * for the note service when the host requires login. Then, on the main thread, it either shows a
 * registration-failure toast or passes the user token to the page host.
 */
package cn.norvavio.note.login.web;

import java.util.concurrent.CountDownLatch;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

public class RegisterTask extends LoginTask<WebLoginResult> {
  final WebLoginController controller;

  public RegisterTask(WebLoginController owner) {
    super(owner);
    this.controller = owner;
  }

  protected void handleResult(WebLoginResult webLoginResult) {
    super.onPostExecute(webLoginResult);
    // Success is judged by the note service's login state, not by the fetched result.
    if (!NoteServiceManager.getInstance().isLoggedIn()) {
      ToastUtils.showToast(R.string.public_register_fail);
    } else if (controller.loginCallbackHost != null) {
      controller.loginCallbackHost.setAccount(webLoginResult.getUserToken());
    }
  }

  protected WebLoginResult runRegister(String... params) {
    String accessToken = params[0];
    WebLoginResult result = YunLoginManager.getInstance().fetchSession(accessToken);
    boolean loginRequired =
        controller.loginCallbackHost != null && controller.loginCallbackHost.isLoginRequired();
    String country =
        controller.loginCallbackHost != null ? controller.loginCallbackHost.getCountry() : "cn";
    if (result.isSuccess() && loginRequired) {
      // block until the note service reports back
      CountDownLatch latch = new CountDownLatch(1);
      NoteServiceManager.getInstance()
          .renameItem(result.resultJson, country, new RegisterCallback(this, latch));
      try {
        // Blocks until RegisterCallback counts down. After an interrupt the session result is
        // still returned.
        latch.await();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  @Override
  protected WebLoginResult doInBackground(String... params) {
    return runRegister(params);
  }

  @Override
  protected void onPostExecute(WebLoginResult webLoginResult) {
    handleResult(webLoginResult);
  }
}
