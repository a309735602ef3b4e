/*
 * Calls the page's appJs_goWebsiteOauthLogin function, used as a fallback when a bridge payload
 * fails to parse.
 */
package cn.norvavio.note.login.web;

class OauthLoginJsRunnable implements Runnable {
    final WebLoginDialog dialog;

    OauthLoginJsRunnable(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.webView.loadUrl("javascript:" + "appJs_goWebsiteOauthLogin()");
    }
}
