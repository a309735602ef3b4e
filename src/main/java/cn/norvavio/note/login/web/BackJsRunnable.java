/*
 * Calls the page's appJs_back script function in the login WebView, posted by the dialog after a
 * registration.
 */
package cn.norvavio.note.login.web;

class BackJsRunnable implements Runnable {
    final WebLoginDialog dialog;

    BackJsRunnable(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.webView.loadUrl("javascript:" + "appJs_back()");
    }
}
