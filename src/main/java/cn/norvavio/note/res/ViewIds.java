/*
 * Gathers view ids from R.id under the same names, for code that finds the editor's views by
 * field. The same id can appear in several layouts, so a lookup finds the view inside whichever
 * view tree is searched.
 */
package cn.norvavio.note.res;

import cn.norvavio.note.R;

/**
 * The app's view id resources under the names its code uses (aliases of R.id).
 */
public final class ViewIds {
    public static final int btn_icon = R.id.btn_icon;
    public static final int card_view = R.id.card_view;
    public static final int container = R.id.container;
    public static final int container_audio = R.id.container_audio;
    public static final int container_recording = R.id.container_recording;
    /**
     * Field names copy the id names exactly.
     */
    public static final int edit_note_edit_photo_view_pager = R.id.edit_note_edit_photo_view_pager;
    public static final int note_bottom = R.id.note_bottom;
    public static final int note_edit_bottom_panel = R.id.note_edit_bottom_panel;
    public static final int note_edit_paste = R.id.note_edit_paste;
    public static final int note_edit_photo_view_num = R.id.note_edit_photo_view_num;
    public static final int note_edit_photo_view_num_layout = R.id.note_edit_photo_view_num_layout;
    public static final int note_edit_photo_view_save = R.id.note_edit_photo_view_save;
    public static final int note_edit_select = R.id.note_edit_select;
    public static final int note_edit_selectall = R.id.note_edit_selectall;
    public static final int note_edit_title = R.id.note_edit_title;
    public static final int note_editor = R.id.note_editor;
    /**
     * Equal to IdRes.progressbar, since both copy R.id.progressbar; FeedbackActivity finds its
     * progress layout through the same id.
     */
    public static final int progressbar = R.id.progressbar;
    public static final int record_audio_icon = R.id.record_audio_icon;
    public static final int record_duration = R.id.record_duration;
    public static final int record_duration_name = R.id.record_duration_name;
    /**
     * R.id.root is the view that the activities shown look up and pass to ITheme.applyTheme.
     */
    public static final int root = R.id.root;
    /**
     * The names keep the ids' own casing.
     */
    public static final int seekBar = R.id.seekBar;
    public static final int text_audio_current = R.id.text_audio_current;
    public static final int text_audio_total = R.id.text_audio_total;
}
