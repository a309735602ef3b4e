/*
 * Shows or hides one view as a VisibilityListener, and changes its visibility only when it differs
 * from the requested state.
 */
package cn.norvavio.note.edit.share;

import android.view.View;

class ShareBarVisibility implements VisibilityListener {
    final NoteShareActivity activity;
    final View view;

    ShareBarVisibility(NoteShareActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void hide() {
        // Only a VISIBLE view is hidden, so an INVISIBLE view keeps that state.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
