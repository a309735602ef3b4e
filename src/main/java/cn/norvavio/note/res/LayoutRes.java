/*
 * Gathers layout resource ids from R.layout under the same names, for inflating the editor's
 * menus, list items and panels.
 */
package cn.norvavio.note.res;

import cn.norvavio.note.R;

/**
 * The app's layout resources under the names its code uses (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int note_edit_audio_menu = R.layout.note_edit_audio_menu;
    public static final int note_edit_biu_menu = R.layout.note_edit_biu_menu;
    public static final int note_edit_conflict_layout = R.layout.note_edit_conflict_layout;
    public static final int note_edit_image_menu = R.layout.note_edit_image_menu;
    /**
     * The short and long audio items are two separate layouts; code chooses between them by id.
     */
    public static final int note_edit_item_audio = R.layout.note_edit_item_audio;
    public static final int note_edit_item_audio_long = R.layout.note_edit_item_audio_long;
    public static final int note_edit_item_record_audio = R.layout.note_edit_item_record_audio;
    public static final int note_edit_photo_view = R.layout.note_edit_photo_view;
    public static final int note_edit_picture_item = R.layout.note_edit_picture_item;
    public static final int note_edit_picture_panel_layout = R.layout.note_edit_picture_panel_layout;
    public static final int note_edit_selection_menu = R.layout.note_edit_selection_menu;
    public static final int note_edit_share_content_item = R.layout.note_edit_share_content_item;
    /**
     * Each value is a layout id for a LayoutInflater, not a view id; view ids are in ViewIds and
     * IdRes.
     */
    public static final int note_edit_share_list = R.layout.note_edit_share_list;
    public static final int note_edit_text_menu = R.layout.note_edit_text_menu;
}
