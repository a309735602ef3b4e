/*
 * Reloads the wrapped WebView when the refresh view is clicked, until setreFreshListener installs
 * a different handler.
 */
package cn.norvavio.note.webview;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    
    final ProgressWebView progressWebView;
    
    
    RefreshClickListener( ProgressWebView progressWebView) {
        this.progressWebView = progressWebView;
    }
    
    
    @Override
    public void onClick( View v ) {
        progressWebView.getWebView().reload();
    }
}
