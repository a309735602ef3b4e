/*
 * Wraps the inflated footer layout: a root view holding a progress bar and a no-more text that
 * setState toggles. It also offers show and hide for the whole footer and a click listener on its
 * root.
 */
package cn.norvavio.note.base.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.LayoutRes;

/**
 * 加载更多控件 Footer
 *
 */
class LoadMoreFooter {

	/**
	 * Null until setState is first called, so getState returns null on a fresh footer.
	 */
	private FootState state;
    private Context context;
	private View rootView;
	private View progressBar;
	private TextView noMoreText;

    public LoadMoreFooter(ViewGroup parent) {
        this.context = parent.getContext();
        inflateView(parent);
    }

	private void inflateView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated with the parent for layout params but not attached, since RecyclerView attaches
		// holder views itself.
		rootView = layoutInflater.inflate(LayoutRes.public_recycler_list_footer, parent, false);
		progressBar = rootView
				.findViewById(IdResources.footer_progressbar);
		noMoreText = (TextView) rootView.findViewById(IdResources.footer_no_more);
	}

    public FootState getState() {
        return state;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        rootView.setOnClickListener(onClickListener);
    }

    public void setState(FootState state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden child's space in the layout.
                noMoreText.setVisibility(View.INVISIBLE);
                break;
            case STATE_NOMORE:
                noMoreText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void hide() {
        // GONE takes the footer's space out of the layout entirely.
        rootView.setVisibility(View.GONE);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public View getRootView() {
        return rootView;
    }

    public enum FootState {
        STATE_LOADING,
        STATE_NOMORE
    }
}
