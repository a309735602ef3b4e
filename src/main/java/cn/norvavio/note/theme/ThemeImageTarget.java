package cn.norvavio.note.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.b.a.ac;
import android.support.v4.b.a.ae;
import android.widget.ImageView;

import cn.norvavio.note.base.AppContext;

class ThemeImageTarget extends com.bumptech.glide.request.b.b {
    final ThemeAdapter adapter;
    public ThemeImageTarget(ThemeAdapter adapter, ImageView view) {
        super(view);
        this.adapter = adapter;
    }

    /**
     * The bitmap is wrapped in a rounded drawable with a corner radius of 2dp. At density 3.0 that
     * is 6 pixels.
     */
    @Override
    protected void a(Bitmap resource) {
        Resources res = AppContext.getContext().getResources();
        ac roundBitmap = ae.a(res, resource);
        roundBitmap.a(res.getDisplayMetrics().density * 2);
        c.setImageDrawable(roundBitmap);
    }
}
