/*
 * Steers the login WebView: mail links and the desktop-install page are handed to other apps
 * instead of loading, page starts show the dialog's progress bar, and load errors mark the page
 * for a reload on the dialog's next start.
 */
package cn.norvavio.note.login.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient {
    final WebLoginDialog dialog;

    LoginWebViewClient(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    private boolean handleUrl(WebView view, String url) {
        boolean handled = false;
        // A mail link goes to a SENDTO activity; if none can take it, the exception is swallowed
        // and the link still counts as handled.
        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
            handled = true;
        } else if (url.equals("http://office.example/pc.install/") ||
                url.equals("https://office.example/pc.install/")) {
            // Both the http and https forms open through the host activity in an external viewer.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            dialog.activity.startActivity(intent);
            handled = true;
        }

        // Returning false lets the WebView load every other URL itself.
        return handled;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        dialog.setLoading(true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        // Read by loadOrReload in onStart, which reloads once and clears the flag.
        dialog.needReload = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }


}
