package cn.norvavio.note.edit.ui.pic.photoview;

import android.view.View;

/**
 * Told by PhotoView of a single tap on the picture itself; x and y are fractions (0 to 1) of the
 * shown picture's width and height.
 */
public interface PhotoTapListener {
    /**
     * Example: a tap at the centre of the shown picture gives x = 0.5 and y = 0.5.
     */
    void onPhotoTap(View view, float x, float y);
}
