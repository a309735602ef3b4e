/*
 * Each constant holds a colour resource id, not an ARGB value. It must go through a resource or
 * theme lookup, such as ITheme.getFillingColor(resId, slot), before it can be used as a colour.
 */
package cn.norvavio.note.base;

import cn.norvavio.note.R;

/**
 * The app's colour resources under the names its code uses (aliases of R.color).
 */
public final class RColors {
    public static final int dialog_item_description_background_color = R.color.dialog_item_description_background_color;
    public static final int dialog_item_description_divide_color = R.color.dialog_item_description_divide_color;
    public static final int dialog_item_description_text_color = R.color.dialog_item_description_text_color;
    public static final int dialog_item_important_background = R.color.dialog_item_important_background;
    public static final int dialog_item_normal_background = R.color.dialog_item_normal_background;
    public static final int public_dialog_description_divide_color = R.color.public_dialog_description_divide_color;
}
