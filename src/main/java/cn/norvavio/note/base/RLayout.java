package cn.norvavio.note.base;

import cn.norvavio.note.R;

/**
 * The app's layout resources under the names its code uses (aliases of R.layout).
 */
public final class RLayout {
    /**
     * Two further R.layout aliases, kept apart from LayoutRes.
     */
    public static final int public_dialog_ok_cancel_layout = R.layout.public_dialog_ok_cancel_layout;
    public static final int public_dialog_ok_cancel_two_layout = R.layout.public_dialog_ok_cancel_two_layout;
}
