/*
 * Gives the login web view the fragment's progress bar, title and close button, so the web view
 * component can drive the toolbar shown above the page.
 */
package cn.norvavio.note.login;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.note.webview.ProgressViewCollection;

class WebViewProvider implements ProgressViewCollection {

    final AbstractLoginFragment fragment;

    WebViewProvider(AbstractLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ProgressBar getProgressBar() {
        return fragment.webProgressBar;
    }

    @Override
    public View getErrorLayout() {
        return fragment.webCloseButton;
    }

    @Override
    public TextView getTitleView() {
        return fragment.webTitle;
    }
}
