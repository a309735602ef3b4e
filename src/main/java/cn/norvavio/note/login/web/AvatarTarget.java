/*
 * Glide target that shows a loaded avatar bitmap with slightly rounded corners instead of setting
 * the bitmap as is.
 */
package cn.norvavio.note.login.web;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import cn.norvavio.note.base.AppContext;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class AvatarTarget extends BitmapImageViewTarget {
    final AccountListAdapter adapter;

    public AvatarTarget(AccountListAdapter adapter, ImageView iv) {
        super(iv);
        this.adapter = adapter;
    }

    @Override
    protected void setResource(Bitmap resource) {
        Resources res = AppContext.getContext().getResources();
        RoundedBitmapDrawable circularDrawable = RoundedBitmapDrawableFactory.create(res, resource);
        // The radius is 2 dp in pixels: on a screen with density 2.0 that gives 4 px. Resources
        // come from the application context.
        circularDrawable.setCornerRadius(2 * res.getDisplayMetrics().density);
        view.setImageDrawable(circularDrawable);
    }
}
