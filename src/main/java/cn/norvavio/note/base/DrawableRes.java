package cn.norvavio.note.base;

import cn.norvavio.note.R;

/**
 * The app's drawable resources under the names its code uses (aliases of R.drawable).
 */
public final class DrawableRes {
    /**
     * These aliases hold R's values, so removing a drawable from R stops this file compiling.
     */
    public static final int bubble = R.drawable.bubble;
    public static final int bubble_bottom = R.drawable.bubble_bottom;
    public static final int material_seek_bar_bubble = R.drawable.material_seek_bar_bubble;
}
