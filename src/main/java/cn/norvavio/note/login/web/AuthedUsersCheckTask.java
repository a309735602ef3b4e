/*
 * Asks the server which users are tied to an access token and routes the login from there.
 * handleResult parses the result JSON into AuthedUsers and passes it to handleUsers. A null
 * result, unparsable JSON or a null parse falls through to showError. handleUsers starts
 * registration, opens the account chooser, or goes straight to SelectUserTask for a single user.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.yunkit.model.account.AuthedUsers;

import org.json.JSONObject;

public class AuthedUsersCheckTask extends LoginTask<WebLoginResult> {
  final WebLoginController controller;

  public AuthedUsersCheckTask(WebLoginController owner) {
    super(owner);
    this.controller = owner;
  }

  protected void handleResult(WebLoginResult webLoginResult) {
    super.onPostExecute(webLoginResult);
    // Parsing exceptions are swallowed, so a malformed body ends in the same showError path as a
    // null result.
    try {
      if (webLoginResult != null) {
        JSONObject jsonObject = new JSONObject(webLoginResult.getResultJson());
        AuthedUsers authedUsers = AuthedUsers.parse(jsonObject);
        if (authedUsers != null) {
          handleUsers(authedUsers);
          return;
        }
      }
    } catch (Exception e) {
    }

    String errorMessage = webLoginResult != null ? webLoginResult.getErrorMessage() : null;
    showError(errorMessage);
  }

  public void handleUsers(AuthedUsers users) {
    if (users.needRegister()) {
      new RegisterTask(controller).postExecute(controller.accessToken);
    } else if (users.login_users.size() > 1) {
      controller.showAuthedUsers(users);
    } else if (users.login_users.get(0) != null) {
      // The single user's id goes with the controller's token, in the order runSelectUser expects.
      new SelectUserTask(controller).postExecute(controller.accessToken,
          users.login_users.get(0).userid);
    }
  }

  protected WebLoginResult runCheck(String... params) {
    // params[0] is the only input, the token stored by WebLoginController.onResult.
    String accessToken = params[0];
    return YunLoginManager.getInstance().checkAuthedUsers(accessToken);
  }

  @Override
  protected WebLoginResult doInBackground(String... params) {
    return runCheck(params);
  }

  @Override
  protected void onPostExecute(WebLoginResult webLoginResult) {
    handleResult(webLoginResult);
  }
}
