/*
 * Passes a JSON string unchanged into the page's appJs_supportTPLogin function as a single-quoted
 * argument, posted by the dialog's supportTpLogin.
 */
package cn.norvavio.note.login.web;

class TpLoginJsRunnable implements Runnable {
    final WebLoginDialog dialog;
    final String jsonStr;

    TpLoginJsRunnable(WebLoginDialog dialog, String jsonStr) {
        this.dialog = dialog;
        this.jsonStr = jsonStr;
    }

    @Override
    public void run() {
        dialog.webView.loadUrl("javascript:" + "appJs_supportTPLogin('" + jsonStr + "')");
    }
}
