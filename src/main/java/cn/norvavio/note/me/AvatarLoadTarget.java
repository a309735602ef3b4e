/*
 * Glide target used by MeFragment.refresh: it wraps the loaded bitmap in a circular
 * RoundedBitmapDrawable and sets it on the fragment's avatarView.
 */
package cn.norvavio.note.me;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

class AvatarLoadTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    final MeFragment owner;

    AvatarLoadTarget(MeFragment owner, ImageView view) {
        super(view);
        this.owner = owner;
    }

    /**
     * The fragment's getResources call needs the fragment to be attached. setCircular rounds the
     * image to a radius of half the bitmap's shorter side, and the result is written to
     * owner.avatarView.
     */
    @Override
    protected void setResource(Bitmap bitmap) {
        RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(this.owner.getResources(), bitmap);
        circleDrawable.setCircular(true);
        this.owner.avatarView.setImageDrawable(circleDrawable);
    }
}
