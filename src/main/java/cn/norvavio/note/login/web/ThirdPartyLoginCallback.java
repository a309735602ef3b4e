/*
 * Handles the result of a third-party sign-in started from WebLoginController.onSelectType. A
 * success runs PhoneLoginTask with the controller's access token first. An unsupported type falls
 * back to AccountLoginTask with a code required, and the access token fills that code slot.
 */
package cn.norvavio.note.login.web;

class ThirdPartyLoginCallback extends ThirdLoginCallback {
  final WebLoginController controller;
  final String account;

  ThirdPartyLoginCallback(WebLoginController controller, String thirdType, String account) {
    super(controller, thirdType);
    this.controller = controller;
    this.account = account;
  }

  @Override
  public void onSuccess(String code, String email, String phone, String password, String name) {
    new PhoneLoginTask(controller).postExecute(controller.accessToken, code, email, phone, name);
  }

  @Override
  public void onUnsupported() {
    new AccountLoginTask(controller, true).postExecute(account, controller.accessToken);
  }
}
