/*
 * Holds a flat table of named int constants and nothing else: there are no methods and no instance
 * state, only public static final fields that other code reads by name. Most fields get their
 * value in the declaration, which makes them compile-time constants that the Java compiler copies
 * into every class that reads them. The rest are blank finals that get their values in the static
 * initializer at the end, so reading them goes through this class at run time and first
 * initializes it. Fields are sorted by name, not by value, and the values do not form an unbroken
 * run.
 */
package cn.norvavio.note.res;

/**
 * Declared final so it cannot be subclassed. Every member is static, so callers write
 * ResourceIds.name and never need an instance.
 */
public final class ResourceIds {

	/**
	 * A field given a literal in its declaration like this is a constant variable. The compiler
	 * puts 2131361805 straight into each place that uses it, so reading it never initializes this
	 * class, and it can serve as a switch case label or an annotation element. Changing the
	 * literal here has no effect on classes already compiled against it until they are recompiled
	 * too.
	 */
	public static final int abc_action_bar_content_inset_material = 2131361805;

	/**
	 * Values do not follow declaration order: this field comes after
	 * abc_action_bar_content_inset_material by name, yet holds 2131361793, twelve below that
	 * field's 2131361805. So no constant's value can be inferred from where it sits in the list.
	 */
	public static final int abc_action_bar_default_height_material = 2131361793;

	public static final int abc_action_bar_default_padding_end_material = 2131361806;

	public static final int abc_action_bar_default_padding_start_material = 2131361807;

	public static final int abc_action_bar_icon_vertical_padding_material = 2131361818;

	public static final int abc_action_bar_overflow_padding_end_material = 2131361819;

	public static final int abc_action_bar_overflow_padding_start_material = 2131361820;

	public static final int abc_action_bar_progress_bar_size = 2131361794;

	public static final int abc_action_bar_stacked_max_height = 2131361821;

	public static final int abc_action_bar_stacked_tab_max_width = 2131361822;

	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361823;

	public static final int abc_action_bar_subtitle_top_margin_material = 2131361824;

	public static final int abc_action_button_min_height_material = 2131361825;

	public static final int abc_action_button_min_width_material = 2131361826;

	public static final int abc_action_button_min_width_overflow_material = 2131361827;

	/**
	 * Holds 2131361792, the lowest value declared here; the highest is toolbar_height at
	 * 2131362091, so every value falls within a span of 300 numbers.
	 */
	public static final int abc_alert_dialog_button_bar_height = 2131361792;

	public static final int abc_button_inset_horizontal_material = 2131361828;

	public static final int abc_button_inset_vertical_material = 2131361829;

	public static final int abc_button_padding_horizontal_material = 2131361830;

	public static final int abc_button_padding_vertical_material = 2131361831;

	public static final int abc_config_prefDialogWidth = 2131361797;

	public static final int abc_control_corner_material = 2131361832;

	public static final int abc_control_inset_material = 2131361833;

	public static final int abc_control_padding_material = 2131361834;

	public static final int abc_dialog_fixed_height_major = 2131361798;

	public static final int abc_dialog_fixed_height_minor = 2131361799;

	public static final int abc_dialog_fixed_width_major = 2131361800;

	public static final int abc_dialog_fixed_width_minor = 2131361801;

	public static final int abc_dialog_list_padding_vertical_material = 2131361835;

	public static final int abc_dialog_min_width_major = 2131361802;

	public static final int abc_dialog_min_width_minor = 2131361803;

	public static final int abc_dialog_padding_material = 2131361836;

	public static final int abc_dialog_padding_top_material = 2131361837;

	public static final int abc_disabled_alpha_material_dark = 2131361838;

	public static final int abc_disabled_alpha_material_light = 2131361839;

	public static final int abc_dropdownitem_icon_width = 2131361840;

	public static final int abc_dropdownitem_text_padding_left = 2131361841;

	public static final int abc_dropdownitem_text_padding_right = 2131361842;

	public static final int abc_edit_text_inset_bottom_material = 2131361843;

	public static final int abc_edit_text_inset_horizontal_material = 2131361844;

	public static final int abc_edit_text_inset_top_material = 2131361845;

	public static final int abc_floating_window_z = 2131361846;

	public static final int abc_list_item_padding_horizontal_material = 2131361847;

	public static final int abc_panel_menu_list_width = 2131361848;

	public static final int abc_search_view_preferred_width = 2131361849;

	public static final int abc_search_view_text_min_width = 2131361804;

	public static final int abc_seekbar_track_background_height_material = 2131361850;

	public static final int abc_seekbar_track_progress_height_material = 2131361851;

	public static final int abc_select_dialog_padding_start_material = 2131361852;

	public static final int abc_switch_padding = 2131361816;

	public static final int abc_text_size_body_1_material = 2131361853;

	public static final int abc_text_size_body_2_material = 2131361854;

	public static final int abc_text_size_button_material = 2131361855;

	public static final int abc_text_size_caption_material = 2131361856;

	public static final int abc_text_size_display_1_material = 2131361857;

	public static final int abc_text_size_display_2_material = 2131361858;

	public static final int abc_text_size_display_3_material = 2131361859;

	public static final int abc_text_size_display_4_material = 2131361860;

	public static final int abc_text_size_headline_material = 2131361861;

	public static final int abc_text_size_large_material = 2131361862;

	public static final int abc_text_size_medium_material = 2131361863;

	public static final int abc_text_size_menu_material = 2131361864;

	public static final int abc_text_size_small_material = 2131361865;

	public static final int abc_text_size_subhead_material = 2131361866;

	public static final int abc_text_size_subtitle_material_toolbar = 2131361795;

	public static final int abc_text_size_title_material = 2131361867;

	public static final int abc_text_size_title_material_toolbar = 2131361796;

	/**
	 * Adjacent names do not mean adjacent values: this field holds 2131361817 while
	 * activity_vertical_margin just below holds 2131361868, a difference of 51.
	 */
	public static final int activity_horizontal_margin = 2131361817;

	public static final int activity_vertical_margin = 2131361868;

	public static final int calendar_background_size = 2131361869;

	public static final int calendar_bottom_divider_max_height = 2131361870;

	public static final int calendar_bottom_divider_min_height = 2131361871;

	public static final int calendar_day_bg_size = 2131361872;

	public static final int calendar_day_height = 2131361873;

	public static final int calendar_day_size = 2131361874;

	public static final int calendar_day_width = 2131361875;

	public static final int calendar_festival_margin_bottom = 2131361876;

	public static final int calendar_festival_size = 2131361877;

	/**
	 * calendar_festival_size above holds 2131361877 and this field holds 2131361880. No field in
	 * this class holds 2131361878 or 2131361879, so the values are not a gap-free sequence.
	 */
	public static final int calendar_month_height = 2131361880;

	public static final int calendar_padding = 2131361881;

	public static final int calendar_remind_margin_top = 2131361882;

	public static final int calendar_remind_size = 2131361883;

	public static final int cardview_compat_inset_shadow = 2131361884;

	public static final int cardview_default_elevation = 2131361885;

	public static final int cardview_default_radius = 2131361886;

	public static final int design_appbar_elevation = 2131361887;

	public static final int design_bottom_sheet_modal_elevation = 2131361888;

	public static final int design_bottom_sheet_modal_peek_height = 2131361889;

	public static final int design_fab_border_width = 2131361890;

	public static final int design_fab_elevation = 2131361891;

	public static final int design_fab_image_size = 2131361892;

	public static final int design_fab_size_mini = 2131361893;

	public static final int design_fab_size_normal = 2131361894;

	public static final int design_fab_translation_z_pressed = 2131361895;

	public static final int design_navigation_elevation = 2131361896;

	public static final int design_navigation_icon_padding = 2131361897;

	public static final int design_navigation_icon_size = 2131361898;

	/**
	 * Holds 2131361808, far below its neighbours by name, design_navigation_icon_size (2131361898)
	 * and design_navigation_padding_bottom (2131361899). This is another place where name order
	 * and value order disagree.
	 */
	public static final int design_navigation_max_width = 2131361808;

	public static final int design_navigation_padding_bottom = 2131361899;

	public static final int design_navigation_separator_vertical_padding = 2131361900;

	public static final int design_snackbar_action_inline_max_width = 2131361809;

	public static final int design_snackbar_background_corner_radius = 2131361810;

	public static final int design_snackbar_elevation = 2131361901;

	public static final int design_snackbar_extra_spacing_horizontal = 2131361811;

	public static final int design_snackbar_max_width = 2131361812;

	public static final int design_snackbar_min_width = 2131361813;

	public static final int design_snackbar_padding_horizontal = 2131361902;

	public static final int design_snackbar_padding_vertical = 2131361903;

	public static final int design_snackbar_padding_vertical_2lines = 2131361814;

	public static final int design_snackbar_text_size = 2131361904;

	public static final int design_tab_max_width = 2131361905;

	public static final int design_tab_scrollable_min_width = 2131361815;

	public static final int design_tab_text_size = 2131361906;

	public static final int design_tab_text_size_2line = 2131361907;

	public static final int dialog_button_item_margin = 2131361908;

	public static final int dialog_item_height = 2131361909;

	/**
	 * A blank final: with no initializer here, Java requires the static initializer below to
	 * assign it exactly once, and compilation fails if that assignment is removed or repeated.
	 * Because it is not a constant variable, each read goes through this class at run time, which
	 * initializes the class first. For the same reason it cannot be used as a case label or
	 * annotation argument.
	 */
	public static final int dialog_item_margin;

	public static final int dialog_item_text_size = 2131361911;

	public static final int dialog_padding_bottom = 2131361912;

	public static final int dialog_padding_left_right = 2131361913;

	public static final int disabled_alpha_material_dark = 2131361914;

	public static final int disabled_alpha_material_light = 2131361915;

	/**
	 * The seven size fields get consecutive values 2131361916 through 2131361922 from the static
	 * initializer, so font_setting_font_size_1 + 3 equals font_setting_font_size_4 at 2131361919.
	 * Nothing in this class enforces that pattern, so arithmetic across these fields stops holding
	 * if one value is changed alone.
	 */
	public static final int font_setting_font_size_1;

	public static final int font_setting_font_size_2;

	public static final int font_setting_font_size_3;

	public static final int font_setting_font_size_4;

	public static final int font_setting_font_size_5;

	public static final int font_setting_font_size_6;

	public static final int font_setting_font_size_7;

	/**
	 * The five spacing fields continue the same run with 2131361923 through 2131361927, directly
	 * after font_setting_font_size_7's 2131361922. Together the size and spacing groups fill
	 * twelve consecutive values.
	 */
	public static final int font_setting_font_spacing_1;

	public static final int font_setting_font_spacing_2;

	public static final int font_setting_font_spacing_3;

	public static final int font_setting_font_spacing_4;

	public static final int font_setting_font_spacing_5;

	/**
	 * An inline constant again, at 2131361928, one above font_setting_font_spacing_5. Inline and
	 * blank-final fields draw their values from the same run of numbers.
	 */
	public static final int highlight_alpha_material_colored = 2131361928;

	public static final int highlight_alpha_material_dark = 2131361929;

	public static final int highlight_alpha_material_light = 2131361930;

	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361931;

	public static final int item_touch_helper_swipe_escape_max_velocity = 2131361932;

	public static final int item_touch_helper_swipe_escape_velocity = 2131361933;

	/**
	 * item_touch_helper_swipe_escape_velocity holds 2131361933 and this field holds 2131361957. No
	 * field here takes any value from 2131361934 through 2131361956.
	 */
	public static final int note_edit_bottom_iconpaddding = 2131361957;

	public static final int note_edit_bottom_iconsize = 2131361958;

	/**
	 * A blank final set to 2131361959, between the inline constants note_edit_bottom_iconsize
	 * (2131361958) and note_edit_bottom_statistic_dailog_paper_height (2131361961). Whether a
	 * field is inline or assigned later does not follow from its value or its name.
	 */
	public static final int note_edit_bottom_layout_height;

	public static final int note_edit_bottom_panel_gridview_space;

	public static final int note_edit_bottom_statistic_dailog_paper_height = 2131361961;

	public static final int note_edit_bottom_statistic_dialog_circle_height = 2131361962;

	public static final int note_edit_bottom_statistic_dialog_height;

	public static final int note_edit_bottom_statistic_dialog_margin = 2131361964;

	public static final int note_edit_card_corner_radius = 2131361965;

	public static final int note_edit_card_elevation = 2131361966;

	/**
	 * Both caret fields are blank finals, assigned 2131361967 and 2131361968 below, so code that
	 * uses them as switch case labels or annotation arguments will not compile.
	 */
	public static final int note_edit_caret_cursor_drag_radius;

	public static final int note_edit_caret_cursor_drag_response_radius;

	public static final int note_edit_content_bullet_left_padding;

	public static final int note_edit_content_checkbox_size;

	public static final int note_edit_content_left_padding;

	/**
	 * An inline constant at 2131361972, sitting between the blank finals
	 * note_edit_content_left_padding (2131361971) and note_edit_content_padding_left_right
	 * (2131361973). Moving a field from one form to the other keeps its number but changes whether
	 * callers hold a copied value or read this class at run time.
	 */
	public static final int note_edit_content_line_space = 2131361972;

	public static final int note_edit_content_padding_left_right;

	public static final int note_edit_content_padding_top;

	public static final int note_edit_content_remind_bg_height;

	public static final int note_edit_content_remind_padding_bottom;

	public static final int note_edit_content_remind_text_padding;

	public static final int note_edit_content_remind_text_size;

	public static final int note_edit_content_text_size = 2131361979;

	public static final int note_edit_context_arrow_width = 2131361980;

	public static final int note_edit_context_bar_item_height = 2131361981;

	public static final int note_edit_context_bar_item_padding_h = 2131361982;

	public static final int note_edit_context_bar_item_padding_v = 2131361983;

	public static final int note_edit_context_bar_item_width = 2131361984;

	public static final int note_edit_context_bar_line_margin_v = 2131361985;

	public static final int note_edit_context_bar_text_size = 2131361986;

	public static final int note_edit_margin_bottom = 2131361987;

	public static final int note_edit_margin_leftright;

	public static final int note_edit_margin_top;

	public static final int note_edit_popup_right_margin;

	public static final int note_edit_popup_top_margin;

	public static final int note_edit_popup_width = 2131361992;

	public static final int note_edit_record_bar_height = 2131361993;

	public static final int note_edit_record_progress_height;

	public static final int note_edit_record_text_size = 2131361995;

	public static final int note_edit_scroll_bar_margin_right;

	public static final int note_edit_scroll_bar_width;

	public static final int note_edit_share_content_padding_top;

	public static final int note_edit_share_dialog_height;

	public static final int note_edit_share_dialog_horizontal_margin;

	public static final int note_edit_share_logo_gap_width;

	public static final int note_edit_share_logo_line_length;

	/**
	 * Keeps its literal 2131362003, while every other note_edit_share field, spanning 2131361998
	 * through 2131362013, is assigned in the static initializer.
	 */
	public static final int note_edit_share_logo_line_width = 2131362003;

	public static final int note_edit_share_logo_margin_bottom;

	public static final int note_edit_share_logo_margin_left;

	public static final int note_edit_share_logo_margin_right;

	public static final int note_edit_share_logo_margin_top;

	public static final int note_edit_share_logo_text_size;

	public static final int note_edit_share_page_round_rect_radius;

	public static final int note_edit_share_preview_page_margin_bottom;

	public static final int note_edit_share_preview_page_margin_left;

	public static final int note_edit_share_preview_page_margin_right;

	public static final int note_edit_share_preview_page_margin_top;

	public static final int note_edit_title_bar_height;

	public static final int note_edit_title_bar_icon_margin = 2131362015;

	public static final int note_edit_title_bar_icon_padding = 2131362016;

	public static final int note_edit_title_bar_icon_size = 2131362017;

	public static final int note_edit_title_bar_margin_left_right = 2131362018;

	public static final int note_edit_title_line_space;

	public static final int note_edit_title_text_size = 2131362020;

	/**
	 * note_edit_title_text_size holds 2131362020 and this field holds 2131362033, leaving
	 * 2131362021 through 2131362032 unused by any field here.
	 */
	public static final int notification_large_icon_height = 2131362033;

	public static final int notification_large_icon_width = 2131362034;

	public static final int notification_subtext_size = 2131362035;

	public static final int pad_public_dialog_padding_top = 2131362036;

	public static final int pad_public_dialog_width = 2131362037;

	public static final int phone_documents_maintoolbar_height = 2131362038;

	public static final int phone_public_dialog_bottom_layout_height = 2131362039;

	public static final int phone_public_dialog_bottom_layout_margin_top = 2131362040;

	public static final int phone_public_dialog_bottom_layout_padding_left = 2131362041;

	public static final int phone_public_dialog_bottom_layout_padding_right = 2131362042;

	public static final int phone_public_dialog_button_fontsize = 2131362043;

	public static final int phone_public_dialog_content_list_item_height = 2131362044;

	public static final int phone_public_dialog_content_list_item_margin = 2131362045;

	public static final int phone_public_dialog_content_padding_buttom = 2131362046;

	public static final int phone_public_dialog_content_view_margin_m = 2131362047;

	public static final int phone_public_dialog_content_view_margin_s = 2131362048;

	public static final int phone_public_dialog_content_view_padding_bottom = 2131362049;

	public static final int phone_public_dialog_horizontal_button_height = 2131362050;

	public static final int phone_public_dialog_horizontal_button_margin = 2131362051;

	public static final int phone_public_dialog_horizontal_button_padding = 2131362052;

	public static final int phone_public_dialog_message_fontsize = 2131362053;

	public static final int phone_public_dialog_padding = 2131362054;

	public static final int phone_public_dialog_padding_buttom = 2131362055;

	public static final int phone_public_dialog_padding_left = 2131362056;

	public static final int phone_public_dialog_padding_right = 2131362057;

	public static final int phone_public_dialog_padding_top = 2131362058;

	public static final int phone_public_dialog_shadow_elevation = 2131362059;

	public static final int phone_public_dialog_title_fontsize = 2131362060;

	public static final int phone_public_dialog_title_margin_buttom = 2131362061;

	public static final int phone_public_dialog_title_padding_bottom = 2131362062;

	public static final int phone_public_dialog_title_padding_top = 2131362063;

	public static final int phone_public_dialog_vertital_button_height = 2131362064;

	public static final int phone_public_dialog_width = 2131362065;

	public static final int public_card_corner_radius = 2131362066;

	public static final int public_common_title_bar_max_height = 2131362067;

	public static final int public_common_title_bar_middle_height = 2131362068;

	public static final int public_common_title_bar_min_height = 2131362069;

	public static final int public_margin_left = 2131362070;

	public static final int public_margin_right = 2131362071;

	public static final int public_more_min_width = 2131362072;

	public static final int public_title_size = 2131362073;

	public static final int public_wheel_view_item_height = 2131362074;

	public static final int public_wheel_view_item_select_text_size = 2131362075;

	public static final int public_wheel_view_item_text_size = 2131362076;

	/**
	 * Holds 2131362091, the highest value in the class. public_wheel_view_item_text_size just
	 * above holds 2131362076, so no field here uses 2131362077 through 2131362090.
	 */
	public static final int toolbar_height = 2131362091;

	static {
		// Runs once, when the class is first initialized, and assigns every blank final declared
		// above. The JVM makes other threads wait until initialization finishes, so they see these
		// values rather than the default 0. Each statement stores a literal and none reads another
		// field, so the order of the statements has no effect on the result.
		dialog_item_margin = 2131361910;
		font_setting_font_size_1 = 2131361916;
		font_setting_font_size_2 = 2131361917;
		font_setting_font_size_3 = 2131361918;
		font_setting_font_size_4 = 2131361919;
		font_setting_font_size_5 = 2131361920;
		font_setting_font_size_6 = 2131361921;
		font_setting_font_size_7 = 2131361922;
		font_setting_font_spacing_1 = 2131361923;
		font_setting_font_spacing_2 = 2131361924;
		font_setting_font_spacing_3 = 2131361925;
		font_setting_font_spacing_4 = 2131361926;
		font_setting_font_spacing_5 = 2131361927;
		// The note_edit assignments from here on follow name order and rise from 2131361959 to
		// 2131362019. Each field appears exactly once, as Java requires for a blank final.
		note_edit_bottom_layout_height = 2131361959;
		note_edit_bottom_panel_gridview_space = 2131361960;
		note_edit_bottom_statistic_dialog_height = 2131361963;
		note_edit_caret_cursor_drag_radius = 2131361967;
		note_edit_caret_cursor_drag_response_radius = 2131361968;
		note_edit_content_bullet_left_padding = 2131361969;
		note_edit_content_checkbox_size = 2131361970;
		note_edit_content_left_padding = 2131361971;
		note_edit_content_padding_left_right = 2131361973;
		note_edit_content_padding_top = 2131361974;
		note_edit_content_remind_bg_height = 2131361975;
		note_edit_content_remind_padding_bottom = 2131361976;
		note_edit_content_remind_text_padding = 2131361977;
		note_edit_content_remind_text_size = 2131361978;
		// These four margin and popup fields get 2131361988 through 2131361991 one after another,
		// continuing straight on from the inline note_edit_margin_bottom at 2131361987.
		note_edit_margin_leftright = 2131361988;
		note_edit_margin_top = 2131361989;
		note_edit_popup_right_margin = 2131361990;
		note_edit_popup_top_margin = 2131361991;
		note_edit_record_progress_height = 2131361994;
		note_edit_scroll_bar_margin_right = 2131361996;
		note_edit_scroll_bar_width = 2131361997;
		// Fifteen share fields are set here with 2131361998 through 2131362013, skipping only
		// 2131362003, which belongs to the inline constant note_edit_share_logo_line_width.
		note_edit_share_content_padding_top = 2131361998;
		note_edit_share_dialog_height = 2131361999;
		note_edit_share_dialog_horizontal_margin = 2131362000;
		note_edit_share_logo_gap_width = 2131362001;
		note_edit_share_logo_line_length = 2131362002;
		note_edit_share_logo_margin_bottom = 2131362004;
		note_edit_share_logo_margin_left = 2131362005;
		note_edit_share_logo_margin_right = 2131362006;
		note_edit_share_logo_margin_top = 2131362007;
		note_edit_share_logo_text_size = 2131362008;
		note_edit_share_page_round_rect_radius = 2131362009;
		note_edit_share_preview_page_margin_bottom = 2131362010;
		note_edit_share_preview_page_margin_left = 2131362011;
		note_edit_share_preview_page_margin_right = 2131362012;
		note_edit_share_preview_page_margin_top = 2131362013;
		note_edit_title_bar_height = 2131362014;
		// Gets 2131362019, between the inline note_edit_title_bar_margin_left_right (2131362018)
		// and note_edit_title_text_size (2131362020). It is the last assignment and the highest
		// value set in this block.
		note_edit_title_line_space = 2131362019;
	}

}
