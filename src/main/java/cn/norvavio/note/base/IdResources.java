/*
 * Mirrors view ids from the generated R.id class as public int constants with the same names, so
 * code can refer to them through IdResources. Each field is assigned directly from R.id, so its
 * value is whatever the resource build assigns and matches what layouts and findViewById use.
 * Renaming or removing an id in a layout makes the matching line here fail to compile. The class
 * is final and holds only constants, with no methods or state.
 */
package cn.norvavio.note.base;

import cn.norvavio.note.R;

public final class IdResources {
   
   /**
    * Passcode ids for the top bar, the delete title, and the password and number-input layouts;
    * the digit keys follow further down.
    */
   public static final int home_passcode_top_bar=R.id.home_passcode_top_bar;
   public static final int passcode_delete_title_layout=R.id.passcode_delete_title_layout;
   public static final int password_layout=R.id.password_layout;
   public static final int input_number_layout=R.id.input_number_layout;
   
   /**
    * Roaming account chooser ids for nickname and account; the avatar id sits apart below.
    */
   public static final int home_roaming_choose_nickname=R.id.home_roaming_choose_nickname;
   public static final int home_roaming_choose_account=R.id.home_roaming_choose_account;
   public static final int end_padder=R.id.end_padder;
   
   /**
    * Generic ids without a screen prefix; the constants take the R.id names unchanged.
    */
   public static final int line1=R.id.line1;
   public static final int time=R.id.time;
   public static final int line3=R.id.line3;
   public static final int info=R.id.info;
   public static final int text=R.id.text;
   public static final int text2=R.id.text2;
   public static final int chronometer=R.id.chronometer;
   
   public static final int home_roaming_choose_account_avatar=R.id.home_roaming_choose_account_avatar;
   
   /**
    * Custom dialog ids for the card, title, background, the ok and cancel texts and their layouts.
    */
   public static final int custom_dialog_cardcontent=R.id.custom_dialog_cardcontent;
   public static final int custom_dialog_title=R.id.custom_dialog_title;
   public static final int dialog_background=R.id.dialog_background;
   public static final int dialog_cardview=R.id.dialog_cardview;
   public static final int dialog_ok_text=R.id.dialog_ok_text;
   public static final int dialog_description_text=R.id.dialog_description_text;
   public static final int dialog_description_divide=R.id.dialog_description_divide;
   public static final int dialog_cancel_text=R.id.dialog_cancel_text;
   public static final int ok_layout=R.id.ok_layout;
   public static final int cancel_layout=R.id.cancel_layout;
   /**
    * Calendar ids for the month and week layouts, the pager, the bottom divider, layout and
    * shadow, and the empty view.
    */
   public static final int month_layout=R.id.month_layout;
   public static final int week_layout=R.id.week_layout;
   public static final int view_pager=R.id.view_pager;
   public static final int calendar_bottom_dividing_view=R.id.calendar_bottom_dividing_view;
   public static final int bottom_layout=R.id.bottom_layout;
   public static final int calendar_empty_view = R.id.calendar_empty_view;
   public static final int calendar_bottom_shadow=R.id.calendar_bottom_shadow;

   /**
    * Second ok text, divider and description, used alongside the unnumbered ones above and
    * dialog_description_divide1 further down.
    */
   public static final int dialog_ok_text2=R.id.dialog_ok_text2;
   public static final int dialog_description_divide2=R.id.dialog_description_divide2;
   public static final int dialog_description_text2=R.id.dialog_description_text2;


   /**
    * Ids for the take-photo and open-gallery choices.
    */
   public static final int public_dialog_ok_takephoto=R.id.public_dialog_ok_takephoto;
   public static final int public_dialog_ok_openGallery=R.id.public_dialog_ok_openGallery;



   /**
    * Bubble and text popup ids.
    */
   public static final int bubble_bottom=R.id.bubble_bottom;
   public static final int bubble_content=R.id.bubble_content;

   public static final int text_popup_tv=R.id.text_popup_tv;

   
   /**
    * One common title bar id per section: note list, calendar, search, me and login.
    */
   public static final int common_title_bar_note_list = R.id.common_title_bar_note_list;
   public static final int common_title_bar_calendar = R.id.common_title_bar_calendar;
   public static final int common_title_bar_search = R.id.common_title_bar_search;
   public static final int common_title_bar_me = R.id.common_title_bar_me;
   public static final int common_title_bar_login = R.id.common_title_bar_login;
	/**
	 * Keypad ids appear out of order (home_number_0 to home_number_9, home_number_del,
	 * home_passcode_back); field order has no effect on their values.
	 */
	public static final int home_number_1 = R.id.home_number_1;
	public static final int home_number_2 = R.id.home_number_2;
	public static final int home_passcode_back = R.id.home_passcode_back;
	public static final int passcode_title_layout = R.id.passcode_title_layout;
	public static final int passcode_title_text = R.id.passcode_title_text;
	/**
	 * Day, hour and minute wheel ids, together with the remind toggle and the date fields.
	 */
	public static final int public_day_wheel = R.id.public_day_wheel;
	public static final int public_hour_wheel = R.id.public_hour_wheel;
	public static final int public_minute_wheel = R.id.public_minute_wheel;
	public static final int public_remind_toggle_layout = R.id.public_remind_toggle_layout;
	public static final int public_remind_toggle = R.id.public_remind_toggle;
	public static final int public_date_time = R.id.public_date_time;
	public static final int public_date_day = R.id.public_date_day;
	/**
	 * List ids: the recycler view, swipe refresh, empty view, the footer's progress bar and
	 * no-more marker, then the circle progress bar.
	 */
	public static final int note_remind_recycler_view = R.id.note_remind_recycler_view;
	public static final int swipe_refresh = R.id.swipe_refresh;
	public static final int empty_view = R.id.empty_view;
	public static final int footer_progressbar = R.id.footer_progressbar;
	public static final int footer_no_more = R.id.footer_no_more;
	public static final int  circle_progress_bar = R.id.circle_progress_bar;
	public static final int  circle_progressBar_layout = R.id.circle_progressBar_layout;
	/**
	 * Four indicator ids, numbered 0 to 3.
	 */
	public static final int indicator_0 = R.id.indicator_0;
	public static final int indicator_1 = R.id.indicator_1;
	public static final int indicator_2 = R.id.indicator_2;
	public static final int indicator_3 = R.id.indicator_3;
	public static final int home_number_0 = R.id.home_number_0;
	public static final int home_number_4 = R.id.home_number_4;
	public static final int home_number_3 = R.id.home_number_3;
	public static final int home_number_5 = R.id.home_number_5;
	public static final int home_number_6 = R.id.home_number_6;
	public static final int home_number_7 = R.id.home_number_7;
	public static final int home_number_8 = R.id.home_number_8;
	public static final int home_number_9 = R.id.home_number_9;
	public static final int home_number_del = R.id.home_number_del;
   public static final int action_divider=R.id.action_divider;

   /**
    * From here the ids run in mostly alphabetical order, mixing action bar, search, snackbar and
    * gravity-style names with further dialog, empty-view and passcode ids.
    */
   public static final int action0=R.id.action0;
   public static final int action_bar=R.id.action_bar;
   public static final int action_bar_activity_content=R.id.action_bar_activity_content;
   public static final int action_bar_container=R.id.action_bar_container;
   public static final int action_bar_root=R.id.action_bar_root;
   public static final int action_bar_spinner=R.id.action_bar_spinner;
   public static final int action_bar_subtitle=R.id.action_bar_subtitle;
   public static final int action_bar_title=R.id.action_bar_title;
   public static final int action_context_bar=R.id.action_context_bar;
   public static final int action_menu_divider=R.id.action_menu_divider;
   public static final int action_menu_presenter=R.id.action_menu_presenter;
   public static final int action_mode_bar=R.id.action_mode_bar;
   public static final int action_mode_bar_stub=R.id.action_mode_bar_stub;
   public static final int action_mode_close_button=R.id.action_mode_close_button;
   public static final int activity_chooser_view_content=R.id.activity_chooser_view_content;
   public static final int alertTitle=R.id.alertTitle;
   public static final int always=R.id.always;
   public static final int beginning=R.id.beginning;
   public static final int bottom=R.id.bottom;
   public static final int buttonPanel=R.id.buttonPanel;
   public static final int cancel_action=R.id.cancel_action;
   public static final int center=R.id.center;
   public static final int center_horizontal=R.id.center_horizontal;
   public static final int center_vertical=R.id.center_vertical;
   public static final int checkbox=R.id.checkbox;
   public static final int clamp=R.id.clamp;
   public static final int clip_horizontal=R.id.clip_horizontal;
   public static final int clip_vertical=R.id.clip_vertical;
   public static final int collapseActionView=R.id.collapseActionView;
   public static final int common_title_bar=R.id.common_title_bar;
   public static final int contentPanel=R.id.contentPanel;
   public static final int custom=R.id.custom;
   public static final int customPanel=R.id.customPanel;
   public static final int decor_content_parent=R.id.decor_content_parent;
   public static final int default_activity_button=R.id.default_activity_button;
   public static final int design_bottom_sheet=R.id.design_bottom_sheet;
   public static final int design_menu_item_action_area=R.id.design_menu_item_action_area;
   public static final int design_menu_item_action_area_stub=R.id.design_menu_item_action_area_stub;
   public static final int design_menu_item_text=R.id.design_menu_item_text;
   public static final int design_navigation_view=R.id.design_navigation_view;
   public static final int dialog_bottom_layout=R.id.dialog_bottom_layout;
   public static final int dialog_button_negative=R.id.dialog_button_negative;
   public static final int dialog_button_neutral=R.id.dialog_button_neutral;
   public static final int dialog_button_positive=R.id.dialog_button_positive;
   public static final int dialog_button_positive_layout=R.id.dialog_button_positive_layout;
   public static final int dialog_content_layout=R.id.dialog_content_layout;
   public static final int dialog_description_divide1=R.id.dialog_description_divide1;
   public static final int dialog_scrollview=R.id.dialog_scrollview;
   public static final int dialog_title=R.id.dialog_title;
   public static final int disableHome=R.id.disableHome;
   public static final int edit_query=R.id.edit_query;
   public static final int empty_image=R.id.empty_image;
   public static final int empty_text=R.id.empty_text;
   public static final int end=R.id.end;
   public static final int enterAlways=R.id.enterAlways;
   public static final int enterAlwaysCollapsed=R.id.enterAlwaysCollapsed;
   public static final int exitUntilCollapsed=R.id.exitUntilCollapsed;
   public static final int expand_activities_button=R.id.expand_activities_button;
   public static final int expanded_menu=R.id.expanded_menu;
   public static final int fill=R.id.fill;
   public static final int fill_horizontal=R.id.fill_horizontal;
   public static final int fill_vertical=R.id.fill_vertical;
   public static final int fixed=R.id.fixed;
   public static final int home=R.id.home;
   public static final int homeAsUp=R.id.homeAsUp;
   public static final int icon=R.id.icon;
   public static final int ifRoom=R.id.ifRoom;
   public static final int image=R.id.image;
   public static final int item_touch_helper_previous_elevation=R.id.item_touch_helper_previous_elevation;
   public static final int left=R.id.left;
   public static final int listMode=R.id.listMode;
   public static final int list_item=R.id.list_item;
   public static final int media_actions=R.id.media_actions;
   public static final int middle=R.id.middle;
   public static final int mini=R.id.mini;
   public static final int mirror=R.id.mirror;
   public static final int multiply=R.id.multiply;
   public static final int navigation_header_container=R.id.navigation_header_container;
   public static final int never=R.id.never;
   public static final int none=R.id.none;
   public static final int normal=R.id.normal;
   public static final int parallax=R.id.parallax;
   public static final int parentPanel=R.id.parentPanel;
   public static final int passcode_delete_title_text=R.id.passcode_delete_title_text;
   public static final int passcode_hint_text=R.id.passcode_hint_text;
   public static final int passcode_indicator_layout=R.id.passcode_indicator_layout;
   public static final int passcode_wrong_hint_text=R.id.passcode_wrong_hint_text;
   public static final int pin=R.id.pin;
   public static final int progress_circular=R.id.progress_circular;
   public static final int progress_horizontal=R.id.progress_horizontal;
   public static final int radio=R.id.radio;
   public static final int repeat=R.id.repeat;
   public static final int right=R.id.right;
   public static final int screen=R.id.screen;
   public static final int scroll=R.id.scroll;
   public static final int scrollIndicatorDown=R.id.scrollIndicatorDown;
   public static final int scrollIndicatorUp=R.id.scrollIndicatorUp;
   public static final int scrollView=R.id.scrollView;
   public static final int scrollable=R.id.scrollable;
   public static final int search_badge=R.id.search_badge;
   public static final int search_bar=R.id.search_bar;
   public static final int search_button=R.id.search_button;
   public static final int search_close_btn=R.id.search_close_btn;
   public static final int search_edit_frame=R.id.search_edit_frame;
   public static final int search_go_btn=R.id.search_go_btn;
   public static final int search_mag_icon=R.id.search_mag_icon;
   public static final int search_plate=R.id.search_plate;
   public static final int search_src_text=R.id.search_src_text;
   public static final int search_voice_btn=R.id.search_voice_btn;
   public static final int select_dialog_listview=R.id.select_dialog_listview;
   public static final int shortcut=R.id.shortcut;
   public static final int showCustom=R.id.showCustom;
   public static final int showHome=R.id.showHome;
   public static final int showTitle=R.id.showTitle;
   public static final int snackbar_action=R.id.snackbar_action;
   public static final int snackbar_text=R.id.snackbar_text;
   public static final int snap=R.id.snap;
   public static final int spacer=R.id.spacer;
   public static final int split_action_bar=R.id.split_action_bar;
   public static final int src_atop=R.id.src_atop;
   public static final int src_in=R.id.src_in;
   public static final int src_over=R.id.src_over;
   public static final int start=R.id.start;
   public static final int status_bar_latest_event_content=R.id.status_bar_latest_event_content;
   public static final int submit_area=R.id.submit_area;
   public static final int tabMode=R.id.tabMode;
   public static final int textSpacerNoButtons=R.id.textSpacerNoButtons;
   public static final int title=R.id.title;
   public static final int title_template=R.id.title_template;
   public static final int top=R.id.top;
   public static final int topPanel=R.id.topPanel;
   public static final int touch_outside=R.id.touch_outside;
   public static final int up=R.id.up;
   public static final int useLogo=R.id.useLogo;
   public static final int view_offset_helper=R.id.view_offset_helper;
   public static final int withText=R.id.withText;
   public static final int wrap_content=R.id.wrap_content;
}
