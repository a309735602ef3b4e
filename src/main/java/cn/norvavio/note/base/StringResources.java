/*
 * Mirrors string resource ids from R.string as public int constants with the same names. Each
 * value is a resource id, not the text: resolve it with getString or pass it to an API that takes
 * a string resource. Renaming or removing a string resource makes the matching line fail to
 * compile.
 */
package cn.norvavio.note.base;

import cn.norvavio.note.R;

public final class StringResources {

    /**
     * Permission request button and failure texts.
     */
    public static final int permission_request_btn=R.string.permission_request_btn;
    public static final int permission_request_failed=R.string.permission_request_failed;
    /**
     * Shared texts covering network errors, ok and cancel, password prompts, reminders, rename and
     * refresh.
     */
    public static final int public_network_invalid=R.string.public_network_invalid;
    public static final int public_ok=R.string.public_ok;
    /**
     * BaseActivity uses this as the negative button label of the not-logged-in dialog.
     */
    public static final int public_cancel=R.string.public_cancel;
    public static final int public_inputPasswd_no_colon=R.string.public_inputPasswd_no_colon;
    public static final int public_checkPasswdFaild=R.string.public_checkPasswdFaild;
    public static final int public_network_exception=R.string.public_network_exception;
    public static final int public_network_timeout=R.string.public_network_timeout;
    public static final int public_passcode_forget_password=R.string.public_passcode_forget_password;
    public static final int public_passcode_worry_forget_password=R.string.public_passcode_worry_forget_password;
    /**
     * Label of that dialog's positive button, whose click starts the re-login path.
     */
    public static final int public_reLogin=R.string.public_reLogin;
    public static final int public_recycler_no_more_record=R.string.public_recycler_no_more_record;
    public static final int public_refresh=R.string.public_refresh;
    public static final int public_remind=R.string.public_remind;
    public static final int public_remind_clear=R.string.public_remind_clear;
    public static final int public_remind_clear_tips=R.string.public_remind_clear_tips;
    public static final int public_rename=R.string.public_rename;
	 /**
	  * Passcode setup texts: the mismatch, setting and re-entry prompts.
	  */
	 public static final int home_passcode_not_match=R.string.home_passcode_not_match;
	 public static final int home_passcode_setting_password=R.string.home_passcode_setting_password;
	 public static final int home_reenter_passcode=R.string.home_reenter_passcode;

    public static final int public_set_remind_from_default=R.string.public_set_remind_from_default;
    public static final int public_set_remind_from_group=R.string.public_set_remind_from_group;
    public static final int public_space_not_enough=R.string.public_space_not_enough;
    public static final int public_sync_invalid=R.string.public_sync_invalid;
    public static final int public_invalid_characters=R.string.public_invalid_characters;
    
  
    public static final int public_send=R.string.public_send;
    
    /**
     * Today and date labels, followed by weekday names from Monday to Sunday.
     */
    public static final int public_today=R.string.public_today;

    public static final int public_date=R.string.public_date;

    public static final int public_monday=R.string.public_monday;

    public static final int public_tuesday=R.string.public_tuesday;

    public static final int public_wednesday=R.string.public_wednesday;

    public static final int public_thursday=R.string.public_thursday;

    public static final int public_friday=R.string.public_friday;

    public static final int public_saturday=R.string.public_saturday;
    public static final int public_sunday=R.string.public_sunday;

    /**
     * BaseActivity resolves the title to text with getString but passes the message id unchanged
     * to setTitleRes.
     */
    public static final int public_user_not_login_dialog_title = R.string.public_user_not_login_dialog_title;
    public static final int public_user_not_login_dialog_message = R.string.public_user_not_login_dialog_message;
    
    /**
     * Ids without a public_ or home_ prefix: a character counter pattern, two behavior strings and
     * a notification overflow text.
     */
    public static final int character_counter_pattern=R.string.character_counter_pattern;
    public static final int bottom_sheet_behavior=R.string.bottom_sheet_behavior;
    public static final int appbar_scrolling_view_behavior=R.string.appbar_scrolling_view_behavior;
    public final static int status_bar_notification_info_overflow=R.string.status_bar_notification_info_overflow;
    //appcompat
    public final static int abc_action_bar_home_description=R.string.abc_action_bar_home_description;
    public final static int abc_action_bar_home_description_format=R.string.abc_action_bar_home_description_format;
    public final static int abc_action_bar_home_subtitle_description_format=R.string.abc_action_bar_home_subtitle_description_format;
    public final static int abc_action_bar_up_description=R.string.abc_action_bar_up_description;
    public final static int abc_action_menu_overflow_description=R.string.abc_action_menu_overflow_description;
    public final static int abc_action_mode_done=R.string.abc_action_mode_done;
    public final static int abc_activity_chooser_view_see_all=R.string.abc_activity_chooser_view_see_all;
    public final static int abc_activitychooserview_choose_application=R.string.abc_activitychooserview_choose_application;
    public final static int abc_capital_off=R.string.abc_capital_off;
    public final static int abc_capital_on=R.string.abc_capital_on;
    public final static int abc_search_hint=R.string.abc_search_hint;
    public final static int abc_searchview_description_clear=R.string.abc_searchview_description_clear;
    public final static int abc_searchview_description_query=R.string.abc_searchview_description_query;
    public final static int abc_searchview_description_search=R.string.abc_searchview_description_search;
    public final static int abc_searchview_description_submit=R.string.abc_searchview_description_submit;
    public final static int abc_searchview_description_voice=R.string.abc_searchview_description_voice;
    public final static int abc_shareactionprovider_share_with=R.string.abc_shareactionprovider_share_with;
    public final static int abc_shareactionprovider_share_with_application=R.string.abc_shareactionprovider_share_with_application;
    public final static int abc_toolbar_collapse_description=R.string.abc_toolbar_collapse_description;

}
