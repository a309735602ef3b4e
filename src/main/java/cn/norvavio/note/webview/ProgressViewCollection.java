/*
 * Views owned by the host screen that ProgressWebView updates; any getter may return null, and
 * that view is then skipped.
 */
package cn.norvavio.note.webview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public interface ProgressViewCollection {
    public ProgressBar getProgressBar();
    public View getErrorLayout();
    public TextView getTitleView();
    
}
