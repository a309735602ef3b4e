/*
 * Posted every 50 ms by updateProgress; each run adds 1 to the bar, so it creeps forward until
 * updateProgress stops reposting at 80.
 */
package cn.norvavio.note.webview;

class ProgressTicker implements Runnable {
    final ProgressWebView progressWebView;

    ProgressTicker( ProgressWebView progressWebView ) {
        this.progressWebView = progressWebView;
    }

    @Override
    public void run() {
        if ( (progressWebView).viewCollection != null ) {
            if ( (progressWebView).viewCollection.getProgressBar() != null ) {
                progressWebView.updateProgress( (progressWebView).viewCollection.getProgressBar().getProgress() + 1 );
            }
        }
    }
}
