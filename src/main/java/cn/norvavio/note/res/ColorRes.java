/*
 * Gathers colour resource ids from R.color under the same names. Each field holds the R id, not a
 * colour value, so it must be resolved through Resources or ITheme before it is drawn.
 */
package cn.norvavio.note.res;

import cn.norvavio.note.R;

/**
 * The app's colour resources under the names its code uses (aliases of R.color).
 */
public final class ColorRes {
    /**
     * Each field's name matches its resource name exactly, so renaming a resource means renaming
     * the field too, or this class stops compiling.
     */
    public static final int colorAccent = R.color.colorAccent;
    /**
     * An id used where a colour int is expected is still an int, so the compiler accepts it, and
     * the id number is drawn as a colour.
     */
    public static final int dialog_item_important_background = R.color.dialog_item_important_background;
    public static final int note_edit_conflict_tab_unselected = R.color.note_edit_conflict_tab_unselected;
    public static final int note_edit_context_bar_divider_color = R.color.note_edit_context_bar_divider_color;
    public static final int note_edit_context_bar_item = R.color.note_edit_context_bar_item;
    public static final int note_edit_default_text_color = R.color.note_edit_default_text_color;
    public static final int note_edit_empty_picture_bg_color = R.color.note_edit_empty_picture_bg_color;
    public static final int note_edit_format_list_divider_color = R.color.note_edit_format_list_divider_color;
    public static final int note_edit_picture_preset_item_bg_color = R.color.note_edit_picture_preset_item_bg_color;
    public static final int note_edit_remind_bg_color = R.color.note_edit_remind_bg_color;
    public static final int note_edit_remind_text_color = R.color.note_edit_remind_text_color;
    public static final int note_edit_scrollbar_color = R.color.note_edit_scrollbar_color;
    public static final int note_edit_selection_handler_color = R.color.note_edit_selection_handler_color;
    public static final int note_edit_title_text_color = R.color.note_edit_title_text_color;
    public static final int note_edit_title_text_gray_color = R.color.note_edit_title_text_gray_color;
    /**
     * These last two are the public_ names, beside the note_edit_ entries above.
     */
    public static final int phone_public_dialog_highlight_color = R.color.phone_public_dialog_highlight_color;
    public static final int public_background_color = R.color.public_background_color;
}
