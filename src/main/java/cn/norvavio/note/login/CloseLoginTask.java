/*
 * Calls the login page's appJs_closeTPLogin function with the given result, which is escaped and
 * passed as a single-quoted JavaScript string inside a javascript: URL loaded into the login
 * WebView.
 */
package cn.norvavio.note.login;

/**
 * 通知web关闭第三方登录页面
 */
class CloseLoginTask implements Runnable {
    final LoginWebView loginWebView;
    final String result;

    CloseLoginTask(LoginWebView loginWebView, String result) {
        this.loginWebView = loginWebView;
        this.result = result;
    }

    @Override
    public void run() {
        // escape for a single-quoted JavaScript string literal
        String escaped = result == null ? null : result.replace("\\", "\\\\").replace("'", "\\'");
        loginWebView.getWebView().loadUrl("javascript:appJs_closeTPLogin('" + escaped + "')");
    }
}
