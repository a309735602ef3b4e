/*
 * Tracks page loads for ProgressWebView. Each start resets the error flag and the progress; a
 * main-frame error sets the flag and shows the network error layout; finishing hides that layout
 * unless the flag was set.
 */
package cn.norvavio.note.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProgressWebViewClient extends WebViewClient {

    final ProgressWebView progressWebView;

    ProgressWebViewClient( ProgressWebView progressWebView ) {
        super();
        this.progressWebView = progressWebView;
    }

    @Override
    public void onPageFinished( WebView view, String url ) {
        // After a failed load the error layout stays visible; a load with no main-frame error
        // hides it.
        if ( !(progressWebView).loadError ) {
            (progressWebView).networkErrorLayout.setVisibility( View.GONE );
        }
    }

    @Override
    public void onPageStarted( WebView view, String url, Bitmap favicon ) {
        (progressWebView).loadError = false;
        // A new TimedProgress is made here, so progressCounter is non-null for the setProgress
        // call at the end of this method.
        progressWebView.startProgress();
        if ( (progressWebView).viewCollection != null ) {
            if ( (progressWebView).viewCollection.getProgressBar() != null ) {
                (progressWebView).viewCollection.getProgressBar().removeCallbacks( progressWebView.progressRunnable );
                (progressWebView).viewCollection.getProgressBar().setProgress( 0 );

                // The bar is shown only while the whole view is visible, which matches the
                // visibility check in onProgressChanged.
                if ( progressWebView.getVisibility() == View.VISIBLE ) {
                    (progressWebView).viewCollection.getProgressBar().setVisibility( View.VISIBLE );
                }
            }

        }
        (progressWebView).progressCounter.setProgress(1.0f);
    }

    @Override
    public void onReceivedError( WebView view, WebResourceRequest request, WebResourceError error ) {
        super.onReceivedError(view, request, error);
        // Errors on subresources such as images are ignored, so a failed asset does not replace
        // the page with the error layout.
        if ( !request.isForMainFrame() ) {
            return;
        }
        (progressWebView).loadError = true;
        (progressWebView).networkErrorLayout.setVisibility( View.VISIBLE );
    }
}
