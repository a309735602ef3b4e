/*
 * Closes the dialog, clears its WebView through the helper and, when the close counts as a cancel,
 * tells the callback to stop showing loading.
 */
package cn.norvavio.note.login.web;

class DismissRunnable implements Runnable {
    final WebLoginDialog dialog;
    final boolean onCancel;

    DismissRunnable(WebLoginDialog dialog, boolean onCancel) {
        this.dialog = dialog;
        this.onCancel = onCancel;
    }

    @Override
    public void run() {
        dialog.dismiss();
        WebViewHelper.clearWebView(dialog.webView);

        if (onCancel) {
            dialog.loginCallback.setLoading(false);
        }
    }
}
