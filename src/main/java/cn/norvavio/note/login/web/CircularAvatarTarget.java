/*
 * Shows a loaded bitmap as a circular avatar. Glide passes the decoded bitmap to setResource,
 * which wraps it in a circular rounded drawable built from the activity's resources and sets it on
 * the stored image view.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class CircularAvatarTarget extends BitmapImageViewTarget {
    final Activity activity;
    final ImageView imageView;

    CircularAvatarTarget(ImageView view, Activity activity, ImageView imageView) {
        super(view);
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // When the activity returns no resources, nothing is drawn and the view keeps its current
        // image.
        if(this.activity.getResources() != null) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(this.activity.getResources(), resource);
            drawable.setCircular(true);
            this.imageView.setImageDrawable(drawable);
        }

    }
}
