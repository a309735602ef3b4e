/*
 * Gathers drawable resource ids from R.drawable under the same names, for code that picks images
 * by field. Each field holds the resource id, so it goes to setImageResource or a drawable lookup,
 * never straight to a canvas.
 */
package cn.norvavio.note.res;

import cn.norvavio.note.R;

/**
 * The app's drawable resources under the names its code uses (aliases of R.drawable).
 */
public final class DrawableRes {
    /**
     * The four audio entries are separate drawable ids, so showing another state means passing
     * another id.
     */
    public static final int note_edit_audio_failed = R.drawable.note_edit_audio_failed;
    public static final int note_edit_audio_loading = R.drawable.note_edit_audio_loading;
    public static final int note_edit_audio_pause = R.drawable.note_edit_audio_pause;
    public static final int note_edit_audio_play = R.drawable.note_edit_audio_play;
    public static final int note_edit_bullet_icon = R.drawable.note_edit_bullet_icon;
    /**
     * The _selector names are kept exactly as the resources are named; a field works only as long
     * as its R.drawable entry exists.
     */
    public static final int note_edit_conflict_tab_underline_selector = R.drawable.note_edit_conflict_tab_underline_selector;
    public static final int note_edit_context_op_bar_item_selector = R.drawable.note_edit_context_op_bar_item_selector;
    public static final int note_edit_image_no_exist = R.drawable.note_edit_image_no_exist;
    public static final int note_edit_picture_camera = R.drawable.note_edit_picture_camera;
    public static final int note_edit_picture_default = R.drawable.note_edit_picture_default;
    public static final int note_edit_picture_drawable = R.drawable.note_edit_picture_drawable;
    public static final int note_edit_picture_more = R.drawable.note_edit_picture_more;
    public static final int note_edit_pop_bg_black = R.drawable.note_edit_pop_bg_black;
    /**
     * The open and closed reminder icons, like the check and uncheck pair below, are separate ids.
     */
    public static final int note_edit_remind_closed = R.drawable.note_edit_remind_closed;
    public static final int note_edit_remind_open = R.drawable.note_edit_remind_open;
    public static final int note_edit_render_check = R.drawable.note_edit_render_check;
    public static final int note_edit_render_uncheck = R.drawable.note_edit_render_uncheck;
    public static final int note_edit_share_local = R.drawable.note_edit_share_local;
    public static final int note_edit_start_record_audio = R.drawable.note_edit_start_record_audio;
    public static final int note_edit_stop_record_audio = R.drawable.note_edit_stop_record_audio;
    /**
     * The field name copies the resource name as it stands.
     */
    public static final int wpsnote_en = R.drawable.wpsnote_en;
}
