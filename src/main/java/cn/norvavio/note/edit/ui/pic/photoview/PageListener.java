package cn.norvavio.note.edit.ui.pic.photoview;

import android.view.View;

/**
 * A page of the photo viewer, as PhotoViewActivity sees it; every page gets each call and acts
 * only when the position is its own.
 */
public interface PageListener {
    void onPageSelected(int position);

    /**
     * Every page gets this call; only the page at the position saves its picture.
     */
    void savePicture(int position);

    /**
     * The viewer is being left from this position: the page there plays its exit animation.
     */
    void onPageChanged(int position);

    void onTapWithoutImage(View view, float x, float y);
}
