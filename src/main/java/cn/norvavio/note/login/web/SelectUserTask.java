/*
 * Selects one of the users tied to an access token, then decides whether a second verification
 * step is needed. Parsed results go to handleSelect. A null result, unparsable JSON or a null
 * parse ends in showError with the server's message.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.yunkit.model.account.SelectUserResult;

import org.json.JSONObject;

public class SelectUserTask extends LoginTask<WebLoginResult> {
  final WebLoginController controller;

  public SelectUserTask(WebLoginController owner) {
    super(owner);
    this.controller = owner;
  }

  protected void handleResult(WebLoginResult webLoginResult) {
    super.onPostExecute(webLoginResult);
    try {
      if (webLoginResult != null) {
        JSONObject jsonObject = new JSONObject(webLoginResult.getResultJson());
        SelectUserResult result = SelectUserResult.parse(jsonObject);
        if (result != null) {
          handleSelect(result);
          return;
        }
      }
    } catch (Exception e) {
    }

    String errorMessage = webLoginResult != null ? webLoginResult.getErrorMessage() : null;
    showError(errorMessage);
  }

  void handleSelect(SelectUserResult result) {
    // Null or empty double_check_types means no extra check, so the login finishes with
    // DoubleCheckTask using the controller's token. Otherwise the verify dialog opens.
    if (result.double_check_types == null || result.double_check_types.isEmpty()) {
      new DoubleCheckTask(controller, false).postExecute(controller.accessToken);
    } else {
      controller.showSelectUser(result);
    }
  }

  protected WebLoginResult runSelectUser(String... params) {
    // params are [0] the access token and [1] the user id, matching the callers in
    // AuthedUsersCheckTask and WebLoginController.
    String accessToken = params[0];
    String userId = params[1];
    return YunLoginManager.getInstance().selectUser(accessToken, userId);
  }

  @Override
  protected WebLoginResult doInBackground(String... params) {
    return runSelectUser(params);
  }

  @Override
  protected void onPostExecute(WebLoginResult webLoginResult) {
    handleResult(webLoginResult);
  }
}
