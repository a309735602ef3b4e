/*
 * Each constant is read from R.layout when the class initialises, so it holds the id that the
 * resource build assigned. Renaming a layout file renames its R field, so the build fails until
 * the matching line here is changed too.
 */
package cn.norvavio.note.base;

import cn.norvavio.note.R;

/**
 * The app's layout resources under the names its code uses (aliases of R.layout).
 */
public final class LayoutRes {
    /**
     * The R field name must match the layout file name exactly, because R fields are generated
     * from file names.
     */
    public static final int caldendar_week_layout = R.layout.caldendar_week_layout;
    public static final int calendar_layout = R.layout.calendar_layout;
    public static final int calendar_month_layout = R.layout.calendar_month_layout;
    /**
     * The pad_ and phone_ dialog layouts are separate ids, so each form factor's layout is named
     * explicitly.
     */
    public static final int pad_public_custom_dialog = R.layout.pad_public_custom_dialog;
    public static final int phone_home_passcode_layout_keyboard_v = R.layout.phone_home_passcode_layout_keyboard_v;
    public static final int phone_public_custom_dialog = R.layout.phone_public_custom_dialog;
    public static final int phone_public_custom_dialog_bottom_layout_vertical = R.layout.phone_public_custom_dialog_bottom_layout_vertical;
    public static final int public_dialog_ok_cancel_scroll_layout = R.layout.public_dialog_ok_cancel_scroll_layout;
    public static final int public_material_circle_progress_layout = R.layout.public_material_circle_progress_layout;
    public static final int public_recycler_list_footer = R.layout.public_recycler_list_footer;
    public static final int public_remind_layout = R.layout.public_remind_layout;
    public static final int public_text_popup_layout = R.layout.public_text_popup_layout;
}
