/*
 * Gathers string resource ids from R.string under the same names. Each field is an id, so text is
 * obtained through getString or a view's setText(int), and formatted strings still need their
 * arguments there.
 */
package cn.norvavio.note.res;

import cn.norvavio.note.R;

/**
 * The app's string resources under the names its code uses (aliases of R.string).
 */
public final class StringRes {
    /**
     * Field names copy resource names exactly, spelling included, so a field changes only together
     * with its resource.
     */
    public static final int action_login = R.string.action_login;
    public static final int note_audio_complete = R.string.note_audio_complete;
    public static final int note_audio_downloading = R.string.note_audio_downloading;
    public static final int note_audio_max_duration = R.string.note_audio_max_duration;
    public static final int note_audio_recording_forbid_exit = R.string.note_audio_recording_forbid_exit;
    public static final int note_audio_recording_forbid_play = R.string.note_audio_recording_forbid_play;
    public static final int note_complete = R.string.note_complete;
    public static final int note_edit_conflict_tip = R.string.note_edit_conflict_tip;
    public static final int note_edit_conflict_view_update = R.string.note_edit_conflict_view_update;
    public static final int note_edit_preview_fail_tip = R.string.note_edit_preview_fail_tip;
    /**
     * The name is kept as the resource spells it.
     */
    public static final int note_eidt_delete = R.string.note_eidt_delete;
    public static final int note_login_to_restore = R.string.note_login_to_restore;
    public static final int note_pic_save_space_not_enough = R.string.note_pic_save_space_not_enough;
    public static final int note_restore_login_fail = R.string.note_restore_login_fail;
    public static final int note_share_to_local = R.string.note_share_to_local;
    public static final int note_shift_delete_msg = R.string.note_shift_delete_msg;
    public static final int note_shift_deleted = R.string.note_shift_deleted;
    public static final int public_cancel = R.string.public_cancel;
    /**
     * The network-invalid and network-timeout entries are two separate strings.
     */
    public static final int public_network_invalid = R.string.public_network_invalid;
    public static final int public_network_timeout = R.string.public_network_timeout;
    public static final int public_ok = R.string.public_ok;
    /**
     * The public_ reminder entries are shared texts, kept apart from the note_ ones by their
     * prefix.
     */
    public static final int public_remind_clear_tips = R.string.public_remind_clear_tips;
    public static final int public_set_remind_from_default = R.string.public_set_remind_from_default;
    public static final int public_set_remind_from_group = R.string.public_set_remind_from_group;
    /**
     * These three remind_tips ids are not the strings RemindTipsActivity builds its text from;
     * that activity reads R.string.remind_tips_content and remind_tips_open_settings directly.
     */
    public static final int remind_tips_readme = R.string.remind_tips_readme;
    public static final int remind_tips_readme_more = R.string.remind_tips_readme_more;
    public static final int remind_tips_setting = R.string.remind_tips_setting;
}
