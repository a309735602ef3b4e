/*
 * Shows bitmaps Glide loads for theme rows as rounded drawables, with a corner radius of twice the
 * display density, e.g. density 3 gives a 6 px radius.
 */
package cn.norvavio.note.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import cn.norvavio.note.base.AppContext;

class ThemeImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final ThemeAdapter adapter;
    public ThemeImageTarget(ThemeAdapter adapter, ImageView view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Resources come from the application context, so the radius follows the app's display
        // metrics.
        Resources res = AppContext.getContext().getResources();
        RoundedBitmapDrawable roundBitmap = RoundedBitmapDrawableFactory.create(res, resource);
        roundBitmap.setCornerRadius(res.getDisplayMetrics().density * 2);
        view.setImageDrawable(roundBitmap);
    }
}
