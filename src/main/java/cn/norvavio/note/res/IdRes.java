package cn.norvavio.note.res;

import cn.norvavio.note.R;

/**
 * The app's view id resources under the names its code uses (aliases of R.id).
 */
public final class IdRes {
    /**
     * Each field is the same int as its R.id entry; progressbar also appears in ViewIds with the
     * same value.
     */
    public static final int back = R.id.back;
    public static final int icon = R.id.icon;
    public static final int name = R.id.name;
    public static final int note_edit_share_share = R.id.note_edit_share_share;
    public static final int progressbar = R.id.progressbar;
    public static final int share_recycler = R.id.share_recycler;
}
