/*
 * Starts a posted LoginTask on the main thread, but only while the owner still has an activity and
 * LoginUrlBuilder.checkNetwork accepts it. Otherwise the task never runs.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.note.login.LoginUrlBuilder;

class LoginTaskRunnable implements Runnable {
  final LoginTask task;
  final String[] params;

  LoginTaskRunnable(LoginTask task, String[] params) {
    this.task = task;
    this.params = params;
  }

  @Override
  public void run() {
    if (task.owner.activity != null && LoginUrlBuilder.checkNetwork(task
        .owner.activity)) {
      task.execute(params);
    }
  }
}
