/*
 * Applies one profile change to AccountInfoSettingActivity's views, chosen by an action code. Code
 * 274 sets the nickname text to value, and 275 loads value with Glide into the avatar view. Any
 * other code only reapplies the status bar color, and value is not read.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.R;

import com.bumptech.glide.Glide;

class ProfileUpdateRunnable implements Runnable {
    final AccountInfoSettingActivity activity;
    final int action;
    final String value;

    ProfileUpdateRunnable(AccountInfoSettingActivity activity, int action, String value) {
        this.activity = activity;
        this.action = action;
        this.value = value;
    }

    @Override
    public void run() {
        switch (action) {
            case 274:
                activity.accountNicknameText.setText(value);
                return;
            case 275:
                // Loaded as a bitmap and centre-cropped, showing the big unlogged avatar as a
                // placeholder until it arrives. AvatarBitmapTarget then makes it circular.
                Glide.with(activity)
                        .load(value)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.public_unlogin_avatar_big)
                        .into(new AvatarBitmapTarget(this, activity.accountAvatarImage));
                return;
            default:
                activity.applyStatusBarColor();
                return;
        }
    }
}
