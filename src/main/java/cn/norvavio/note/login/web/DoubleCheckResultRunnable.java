/*
 * Runs on the main thread after a successful double check and hands the result's user token to the
 * login page host, if one is still set.
 */
package cn.norvavio.note.login.web;

class DoubleCheckResultRunnable implements Runnable {
  final DoubleCheckTask task;
  final WebLoginResult result;

  DoubleCheckResultRunnable(DoubleCheckTask task, WebLoginResult result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public void run() {
    if (task.controller.loginCallbackHost != null) {
      task.controller.loginCallbackHost.setAccount(result.getUserToken());
    }
  }
}
