/*
 * Handles the result of a third-party sign-in started from WebLoginController.onError. A success
 * runs VerifyCodeTask with the returned code as its constructor argument, and an unsupported type
 * just hides the loading dialog.
 */
package cn.norvavio.note.login.web;

class ThirdPartyVerifyCallback extends ThirdLoginCallback {
  final WebLoginController controller;

  ThirdPartyVerifyCallback(WebLoginController controller, String thirdType) {
    super(controller, thirdType);
    this.controller = controller;
  }

  @Override
  public void onSuccess(String code, String email, String phone, String password, String name) {
    new VerifyCodeTask(controller, code).postExecute(email, phone, name);
  }

  @Override
  public void onUnsupported() {
    controller.loginCore.hideLoading();
  }
}
