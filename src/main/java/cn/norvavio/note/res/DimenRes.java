package cn.norvavio.note.res;

import cn.norvavio.note.R;

/**
 * The app's dimension resources under the names its code uses (aliases of R.dimen).
 */
public final class DimenRes {
    /**
     * Resource ids, not pixels; resolve them through Resources before use.
     */
    public static final int note_edit_share_dialog_height = R.dimen.note_edit_share_dialog_height;
    public static final int note_edit_share_dialog_horizontal_margin = R.dimen.note_edit_share_dialog_horizontal_margin;
}
