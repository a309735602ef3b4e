/*
 * Forwards each value from the TimedProgress that startProgress creates into updateProgress, which
 * never lets the bar move backwards.
 */
package cn.norvavio.note.webview;

class ProgressUpdateListener implements cn.norvavio.note.base.progress.ProgressListener {
    final ProgressWebView progressWebView;

    ProgressUpdateListener( ProgressWebView progressWebView ) {
        this.progressWebView = progressWebView;
    }

    @Override
    public void onProgress( int progress ) {
        progressWebView.updateProgress( progress );
    }
}
