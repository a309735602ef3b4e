package cn.norvavio.note.edit.ui.pic.photoview;

import android.view.View;

/**
 * Told by PhotoView of a single tap beside the picture (or on a view with no picture); x and y are
 * view coordinates.
 */
public interface ViewTapListener {
    /**
     * The view passed is the one that received the tap.
     */
    void onViewTap(View view, float x, float y);
}
