package cn.norvavio.note.login.web;

class OauthVerifyJsRunnable implements Runnable {
    final WebLoginDialog dialog;
    final String result;
    final String appId;

    OauthVerifyJsRunnable(WebLoginDialog dialog, String result, String appId) {
        this.dialog = dialog;
        this.result = result;
        this.appId = appId;
    }

    @Override
    public void run() {
        // Both values are escaped for the single-quoted script arguments.
        dialog.webView.loadUrl("javascript:" + "appJs_oauthVerifyCallback('" + escape(result) + "','" + escape(appId) + "')");
    }

    /** Escapes for a single-quoted JavaScript string literal, as CloseLoginTask does. */
    private static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
