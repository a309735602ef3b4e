/*
 * Holds a fixed table of public int constants, one per named dimension entry, with no methods and
 * no mutable state. Most fields get their value in the declaration, so they are compile-time
 * constants that javac copies into every class that reads them. Eighteen are blank finals that the
 * static block at the end assigns once, during class initialization. Code that uses those eighteen
 * reads them from this class at run time.
 */
package cn.norvavio.note.base;

/**
 * Declared final, so it cannot be extended. Every member is a static field, so callers read the
 * values through the class name and never need an instance.
 */
public final class DimensionResources {
    /**
     * Initialized inline, so this is a constant expression that can be used in switch labels and
     * annotations. It is also copied into calling classes at compile time. Changing the number
     * therefore takes effect elsewhere only after those callers are recompiled.
     */
    public static final int abc_action_bar_content_inset_material = 2131361805;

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
     * First of the calendar_* blank finals. In this group only calendar_day_bg_size,
     * calendar_day_width and calendar_month_height are set inline. The other ten get their values
     * in the static block, so they are not compile-time constants and cannot be case labels.
     */
    public static final int calendar_background_size;

    public static final int calendar_bottom_divider_max_height;

    public static final int calendar_bottom_divider_min_height;

    /**
     * An inline constant among blank finals. A switch over calendar dimensions could use this
     * value as a case label, but not calendar_day_height or calendar_day_size below it.
     */
    public static final int calendar_day_bg_size = 2131361872;

    public static final int calendar_day_height;

    public static final int calendar_day_size;

    public static final int calendar_day_width = 2131361875;

    public static final int calendar_festival_margin_bottom;

    public static final int calendar_festival_size;

    /**
     * Inline constant. Reading it alone never triggers class initialization, because callers
     * already hold its number.
     */
    public static final int calendar_month_height = 2131361880;

    public static final int calendar_padding;

    public static final int calendar_remind_margin_top;

    public static final int calendar_remind_size;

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

    public static final int dialog_item_margin = 2131361910;

    public static final int dialog_item_text_size = 2131361911;

    public static final int dialog_padding_bottom = 2131361912;

    public static final int dialog_padding_left_right = 2131361913;

    public static final int disabled_alpha_material_dark = 2131361914;

    public static final int disabled_alpha_material_light = 2131361915;

    public static final int highlight_alpha_material_colored = 2131361928;

    public static final int highlight_alpha_material_dark = 2131361929;

    public static final int highlight_alpha_material_light = 2131361930;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361931;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131361932;

    public static final int item_touch_helper_swipe_escape_velocity = 2131361933;

    public static final int notification_large_icon_height = 2131362033;

    public static final int notification_large_icon_width = 2131362034;

    public static final int notification_subtext_size = 2131362035;

    public static final int pad_public_dialog_padding_top = 2131362036;

    /**
     * A blank final, set in the static block next to phone_public_dialog_width.
     * pad_public_dialog_padding_top just above is inline, so the two pad_ entries differ in
     * whether callers get a compiled-in copy.
     */
    public static final int pad_public_dialog_width;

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

    /**
     * A blank final in the phone_public_dialog_* group. The other font sizes in that group, for
     * the button and the title, are inline constants.
     */
    public static final int phone_public_dialog_message_fontsize;

    public static final int phone_public_dialog_padding = 2131362054;

    public static final int phone_public_dialog_padding_buttom = 2131362055;

    public static final int phone_public_dialog_padding_left = 2131362056;

    public static final int phone_public_dialog_padding_right = 2131362057;

    public static final int phone_public_dialog_padding_top = 2131362058;

    /**
     * A blank final. Its only assignment is in the static block, and no initializer may be added
     * here while that assignment remains.
     */
    public static final int phone_public_dialog_shadow_elevation;

    public static final int phone_public_dialog_title_fontsize = 2131362060;

    public static final int phone_public_dialog_title_margin_buttom = 2131362061;

    public static final int phone_public_dialog_title_padding_bottom = 2131362062;

    public static final int phone_public_dialog_title_padding_top = 2131362063;

    public static final int phone_public_dialog_vertital_button_height = 2131362064;

    /**
     * A blank final, assigned in the static block right after pad_public_dialog_width.
     */
    public static final int phone_public_dialog_width;

    public static final int public_card_corner_radius = 2131362066;

    public static final int public_common_title_bar_max_height = 2131362067;

    /**
     * The middle and min title-bar heights are blank finals, while the max height above them is
     * inline. Only the max height can be used where a constant expression is needed.
     */
    public static final int public_common_title_bar_middle_height;

    public static final int public_common_title_bar_min_height;

    public static final int public_margin_left = 2131362070;

    public static final int public_margin_right = 2131362071;

    public static final int public_more_min_width = 2131362072;

    public static final int public_title_size = 2131362073;

    /**
     * The wheel view item height and text size are blank finals, but the selected-item text size
     * between them is set inline.
     */
    public static final int public_wheel_view_item_height;

    public static final int public_wheel_view_item_select_text_size = 2131362075;

    public static final int public_wheel_view_item_text_size;

    /**
     * The last field declared. Any field added later without an inline value needs exactly one
     * assignment in the static block below, or the class will not compile.
     */
    public static final int toolbar_height = 2131362091;

    static {
        // Static initializer. It gives each of the eighteen blank finals its only value and runs
        // once, when the class is first initialized. The statements do not depend on each other,
        // so their order has no effect. Each field must appear exactly once, because a missing or
        // repeated assignment fails to compile.
        calendar_background_size = 2131361869;
        calendar_bottom_divider_max_height = 2131361870;
        calendar_bottom_divider_min_height = 2131361871;
        calendar_day_height = 2131361873;
        calendar_day_size = 2131361874;
        calendar_festival_margin_bottom = 2131361876;
        calendar_festival_size = 2131361877;
        calendar_padding = 2131361881;
        calendar_remind_margin_top = 2131361882;
        calendar_remind_size = 2131361883;
        // The dialog, pad and title-bar assignments here do not follow declaration order.
        // Rearranging them changes nothing, because each only stores a number.
        phone_public_dialog_message_fontsize = 2131362053;
        phone_public_dialog_shadow_elevation = 2131362059;
        pad_public_dialog_width = 2131362037;
        phone_public_dialog_width = 2131362065;
        public_common_title_bar_middle_height = 2131362068;
        public_common_title_bar_min_height = 2131362069;
        // The wheel view entries close the block. The JVM runs this block the first time code
        // reads one of these eighteen fields. Reading an inline constant from this class does not
        // run it, because that value was compiled into the caller.
        public_wheel_view_item_height = 2131362074;
        public_wheel_view_item_text_size = 2131362076;
    }
}
