/*
 * Glide bitmap target for the account avatar. When a loaded bitmap arrives, it is wrapped in a
 * circular drawable and placed on the activity's avatar view, which is reached through the owning
 * ProfileUpdateRunnable.
 */
package cn.norvavio.note.me;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AvatarBitmapTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final ProfileUpdateRunnable updater;

    AvatarBitmapTarget(ProfileUpdateRunnable updater, ImageView imageView) {
        super(imageView);
        this.updater = updater;
    }

    @Override // com.bumptech.glide.request.target.BitmapImageViewTarget
    protected void setResource(Bitmap resource) {
        // The drawable is built from the activity's resources so it is scaled for the screen
        // density. The override never calls super, so the bitmap only ever appears in its circular
        // form.
        android.support.v4.graphics.drawable.RoundedBitmapDrawable create = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(updater.activity.getResources(), resource);
        create.setCircular(true);
        updater.activity.accountAvatarImage.setImageDrawable(create);
    }
}
