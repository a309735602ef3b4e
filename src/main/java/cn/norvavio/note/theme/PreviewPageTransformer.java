/*
 * Shrinks preview pages as they leave the centre: scale is 1 − |position| with a floor of 0.83, so
 * position 0 gives 1.0, 0.1 gives 0.9, and 0.17 or beyond gives 0.83.
 */
package cn.norvavio.note.theme;

import android.support.v4.view.ViewPager;
import android.view.View;

class PreviewPageTransformer implements ViewPager.PageTransformer {
    final ThemeDescActivity activity;
    PreviewPageTransformer(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View page, float position) {
        float scaleFactor = Math.max(0.83f, 1 - Math.abs(position));
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
