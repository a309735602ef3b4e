/*
 * Adapts WebAppActivity to ProgressViewCollection, reading its closeButton and titleView fields on
 * every call, so both must be assigned before the first page callback.
 */
package cn.norvavio.note.webview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressViewCollectionImpl implements ProgressViewCollection {
    final ProgressBar progressBar;
    final WebAppActivity activity;

    ProgressViewCollectionImpl( WebAppActivity activity, ProgressBar progressBar ) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public View getErrorLayout() {
        // Because the close button serves as the error layout, ProgressChromeClient shows it only
        // when back navigation is possible.
        return activity.closeButton;
    }

    @Override
    public TextView getTitleView() {
        return activity.titleView;
    }
}
