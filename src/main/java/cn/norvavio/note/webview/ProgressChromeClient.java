/*
 * Relays page progress and titles from the WebView to the views supplied through
 * ProgressViewCollection. Progress is ignored while the ProgressWebView is not visible.
 */
package cn.norvavio.note.webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

class ProgressChromeClient extends WebChromeClient {

    final ProgressWebView progressWebView;

    ProgressChromeClient( ProgressWebView progressWebView ) {
        super();
        this.progressWebView = progressWebView;
    }

    @Override
    public void onProgressChanged( WebView view, int newProgress ) {
        if ( ( progressWebView.getVisibility() == View.VISIBLE ) ) {
            if ( (progressWebView).viewCollection != null ) {
                if ( (progressWebView).viewCollection.getErrorLayout() != null ) {
                    // The error layout is shown only while canGoBack is true; in WebAppActivity
                    // that layout is the close button.
                    int errorVisibility = progressWebView.canGoBack() ? View.VISIBLE
                            : View.GONE;
                    (progressWebView).viewCollection.getErrorLayout().setVisibility( errorVisibility );
                }
            }
            if ( progressWebView.progressCounter != null ) {
                // Feeds the TimedProgress created in onPageStarted; it is null until the first
                // page starts.
                progressWebView.progressCounter.setProgress( newProgress );
            }
        }

    }

    @Override
    public void onReceivedTitle( WebView view, String title ) {
        if ( (progressWebView).viewCollection != null
                && (progressWebView).viewCollection.getTitleView() != null ) {
            TextView titleView = (progressWebView).viewCollection.getTitleView();
            // A non-empty title already on screen, such as one passed in the intent, is kept while
            // the view has a URL.
            if ( progressWebView.getUrl() != null
                    && !progressWebView.getUrl().isEmpty()
                    && !TextUtils.isEmpty( titleView.getText() ) ) {
                return;
            }
            // After a main-frame error, the page title is replaced by an empty string.
            if ( (progressWebView).loadError ) {
                title = "";
            }
            titleView.setText( title );
        }
    }
}
