package cn.norvavio.note.base;

import cn.norvavio.note.R;

/**
 * The app's animation resources under the names its code uses (aliases of R.anim).
 */
public final class AnimResources {
    /**
     * This alias holds R's value, so removing the resource from R stops this line compiling.
     */
    public static final int home_passcode_wrong_code_vibration = R.anim.home_passcode_wrong_code_vibration;
}
