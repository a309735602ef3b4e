/*
 * Ends the loading state when a page finishes: at 100 percent the WebView is made visible if
 * needed and the progress bar shown by LoginWebViewClient's onPageStarted is hidden.
 */
package cn.norvavio.note.login.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebLoginDialog dialog;

    ProgressChromeClient(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            if (dialog.webView.getVisibility() != View.VISIBLE) {
                dialog.webView.setVisibility(View.VISIBLE);
            }
            dialog.setLoading(false);
        }
        super.onProgressChanged(view, newProgress);
    }
}
