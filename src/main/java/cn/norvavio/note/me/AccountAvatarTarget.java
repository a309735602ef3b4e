/*
 * Glide target that turns the loaded bitmap into a circular RoundedBitmapDrawable and shows it in
 * the activity's accountAvatarImage.
 */
package cn.norvavio.note.me;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

class AccountAvatarTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    final AccountInfoSettingActivity activity;

    AccountAvatarTarget(AccountInfoSettingActivity activity, ImageView view) {
        super(view);
        this.activity = activity;
    }

    /**
     * The drawable goes to activity.accountAvatarImage rather than to the view given to the
     * constructor. setCircular crops the image to a circle whose radius is half the bitmap's
     * shorter side.
     */
    @Override
    protected void setResource(Bitmap bitmap) {
        RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(this.activity.getResources(), bitmap);
        circleDrawable.setCircular(true);
        this.activity.accountAvatarImage.setImageDrawable(circleDrawable);
    }
}
