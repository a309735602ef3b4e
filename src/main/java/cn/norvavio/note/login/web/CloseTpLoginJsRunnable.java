/*
 * Passes the install channel, as given, into the page's appJs_closeTPLogin function as a
 * single-quoted argument, posted by the dialog to the WebView.
 */
package cn.norvavio.note.login.web;

class CloseTpLoginJsRunnable implements Runnable {
    final WebLoginDialog dialog;
    final String installChannel;

    CloseTpLoginJsRunnable(WebLoginDialog dialog, String installChannel) {
        this.dialog = dialog;
        this.installChannel = installChannel;
    }

    @Override
    public void run() {
        dialog.webView.loadUrl("javascript:" + "appJs_closeTPLogin('" + installChannel + "')");
    }
}
