/*
 * Finishes a login by calling loginWithTicket with an access token on a background thread, waiting
 * for the note service when the host requires login, then reports on the main thread. On success a
 * DoubleCheckResultRunnable passes the user token to the page host. On failure the message goes to
 * the open verify dialog when showDialog is set, and to a toast otherwise.
 */
package cn.norvavio.note.login.web;

import java.util.concurrent.CountDownLatch;

import cn.norvavio.note.noteservice.callback.NoteServiceManager;

public class DoubleCheckTask extends LoginTask<WebLoginResult> {
  final WebLoginController controller;
  /**
   * True when WebLoginController.onResult starts this for a first login; SelectUserTask starts it
   * with false.
   */
  boolean showDialog = false;

  public DoubleCheckTask(WebLoginController owner, boolean showDialog) {
    super(owner);
    this.controller = owner;
    this.showDialog = showDialog;
  }

  protected void handleResult(WebLoginResult webLoginResult) {
    super.onPostExecute(webLoginResult);
    if (webLoginResult.success) {
      if (controller.handler != null) {
        controller.handler.post(new DoubleCheckResultRunnable(this, webLoginResult));
      }
    } else if (showDialog && controller.selectUserDialog != null) {
      String errorMessage = webLoginResult != null ? webLoginResult.getErrorMessage() : null;
      controller.selectUserDialog.showError(errorMessage);
    } else {
      String errorMessage = webLoginResult != null ? webLoginResult.getErrorMessage() : null;
      showError(errorMessage);
    }
  }

  protected WebLoginResult runDoubleCheck(String... params) {
    String accessToken = params[0];
    WebLoginResult result = YunLoginManager.getInstance().loginWithTicket(accessToken);
    // The wait below happens only when a page host exists and reports that login is required.
    boolean loginRequired =
        controller.loginCallbackHost != null && controller.loginCallbackHost.isLoginRequired();
    // Without a host the country falls back to the literal "cn".
    String country =
        controller.loginCallbackHost != null ? controller.loginCallbackHost.getCountry() : "cn";
    if (result.isSuccess() && loginRequired) {
      // block until the note service reports back
      CountDownLatch latch = new CountDownLatch(1);
      NoteServiceManager.getInstance()
          .renameItem(result.resultJson, country, new DoubleCheckCallback(this, latch));
      try {
        // The await has no timeout, so the thread resumes only after DoubleCheckCallback counts
        // down. An interrupt prints the trace, and the ticket result is still returned.
        latch.await();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  @Override
  protected WebLoginResult doInBackground(String... params) {
    return runDoubleCheck(params);
  }

  @Override
  protected void onPostExecute(WebLoginResult webLoginResult) {
    handleResult(webLoginResult);
  }
}
