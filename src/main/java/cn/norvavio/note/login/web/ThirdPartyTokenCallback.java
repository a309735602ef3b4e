/*
 * Handles the result of a third-party sign-in started from WebLoginController.onLogin. A success
 * runs AccountOrThirdPartyLoginTask with the literal "third_party_login" ahead of the returned
 * values.
 */
package cn.norvavio.note.login.web;

class ThirdPartyTokenCallback extends ThirdLoginCallback {
  final WebLoginController controller;
  /**
   * When set, an unsupported type only hides the loading dialog instead of falling back to
   * AccountLoginTask without a code.
   */
  final boolean hideLoadingOnly;
  final String account;

  ThirdPartyTokenCallback(WebLoginController controller, String thirdType,
      boolean hideLoadingOnly, String account) {
    super(controller, thirdType);
    this.controller = controller;
    this.hideLoadingOnly = hideLoadingOnly;
    this.account = account;
  }

  @Override
  public void onSuccess(String code, String email, String phone, String password, String name) {
    new AccountOrThirdPartyLoginTask(controller).postExecute("third_party_login", code, email,
        phone, name, password);
  }

  @Override
  public void onUnsupported() {
    if (hideLoadingOnly) {
      controller.loginCore.hideLoading();
    } else {
      new AccountLoginTask(controller, false).postExecute(account);
    }
  }
}
