/*
 * Holds a fixed table of public int constants, one per named color entry, with no methods and no
 * mutable state. Most fields get their value in the declaration and are compile-time constants, so
 * javac copies the number into every class that reads them. Eleven fields are blank finals that
 * only the static block at the end assigns. Reads of those eleven go through this class at run
 * time, and the first such read triggers the class's initialization.
 */
package cn.norvavio.note.base;

/**
 * 定义颜色资源Id
 */
public final class ColorResources {
    /**
     * A value set in its own declaration, as here, is a constant expression. It may appear as a
     * switch case label or an annotation argument. Because callers hold a compiled-in copy,
     * changing the number only reaches other classes once they are recompiled.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131558578;

    public static final int abc_background_cache_hint_selector_material_light = 2131558579;

    public static final int abc_color_highlight_material = 2131558580;

    public static final int abc_input_method_navigation_guard = 2131558400;

    public static final int abc_primary_text_disable_only_material_dark = 2131558581;

    public static final int abc_primary_text_disable_only_material_light = 2131558582;

    public static final int abc_primary_text_material_dark = 2131558583;

    public static final int abc_primary_text_material_light = 2131558584;

    public static final int abc_search_url_text = 2131558585;

    public static final int abc_search_url_text_normal = 2131558401;

    public static final int abc_search_url_text_pressed = 2131558402;

    public static final int abc_search_url_text_selected = 2131558403;

    public static final int abc_secondary_text_material_dark = 2131558586;

    public static final int abc_secondary_text_material_light = 2131558587;

    public static final int accent_material_dark = 2131558407;

    public static final int accent_material_light = 2131558408;

    public static final int background_floating_material_dark = 2131558409;

    public static final int background_floating_material_light = 2131558410;

    public static final int background_material_dark = 2131558411;

    public static final int background_material_light = 2131558412;

    public static final int bright_foreground_disabled_material_dark = 2131558413;

    public static final int bright_foreground_disabled_material_light = 2131558414;

    public static final int bright_foreground_inverse_material_dark = 2131558415;

    public static final int bright_foreground_inverse_material_light = 2131558416;

    public static final int bright_foreground_material_dark = 2131558417;

    public static final int bright_foreground_material_light = 2131558418;

    public static final int button_material_dark = 2131558419;

    public static final int button_material_light = 2131558420;

    /**
     * This calendar color is set inline, while the four calendar date fields after it are blank
     * finals. So in this group only this one can be used where a constant expression is required.
     */
    public static final int calendar_data_text_festival = 2131558421;

    /**
     * A blank final: it has no value here and is assigned exactly once in the static block. It is
     * not a constant expression, so it cannot be a switch case label. Callers read the value
     * assigned at run time instead of a copy made at compile time, and that read initializes the
     * class if it has not run yet.
     */
    public static final int calendar_date_text_high;

    public static final int calendar_date_text_light;

    public static final int calendar_date_text_normal;

    public static final int calendar_date_today_bg_color;

    public static final int calendar_remind_color = 2131558428;

    public static final int cardview_dark_background = 2131558429;

    public static final int cardview_light_background = 2131558430;

    public static final int cardview_shadow_end_color = 2131558431;

    public static final int cardview_shadow_start_color = 2131558432;

    public static final int colorAccent = 2131558433;

    public static final int colorPrimary = 2131558434;

    public static final int colorPrimaryDark = 2131558435;

    public static final int crash_window_background = 2131558436;

    public static final int design_fab_shadow_end_color = 2131558437;

    public static final int design_fab_shadow_mid_color = 2131558438;

    public static final int design_fab_shadow_start_color = 2131558439;

    public static final int design_fab_stroke_end_inner_color = 2131558440;

    public static final int design_fab_stroke_end_outer_color = 2131558441;

    public static final int design_fab_stroke_top_inner_color = 2131558442;

    public static final int design_fab_stroke_top_outer_color = 2131558443;

    public static final int design_snackbar_background_color = 2131558444;

    public static final int design_textinput_error_color_dark = 2131558445;

    public static final int design_textinput_error_color_light = 2131558446;

    /**
     * The dialog_item_* group mixes both forms. The three description fields and the important and
     * normal backgrounds are blank finals set in the static block. The two text-color fields are
     * set inline, so only those two are compile-time constants.
     */
    public static final int dialog_item_description_background_color;

    public static final int dialog_item_description_divide_color;

    public static final int dialog_item_description_text_color;

    public static final int dialog_item_important_background;

    /**
     * Inline constant, unlike dialog_item_important_background just above. Reading only this field
     * does not trigger class initialization, because the value is already compiled into the
     * caller.
     */
    public static final int dialog_item_important_text_color = 2131558451;

    public static final int dialog_item_normal_background;

    public static final int dialog_item_normal_text_color = 2131558453;

    public static final int dim_foreground_disabled_material_dark = 2131558454;

    public static final int dim_foreground_disabled_material_light = 2131558455;

    public static final int dim_foreground_material_dark = 2131558456;

    public static final int dim_foreground_material_light = 2131558457;

    public static final int font_setting_seekbar_color = 2131558461;

    public static final int foreground_material_dark = 2131558462;

    public static final int foreground_material_light = 2131558463;

    public static final int highlighted_text_material_dark = 2131558465;

    public static final int highlighted_text_material_light = 2131558466;

    public static final int hint_foreground_material_dark = 2131558467;

    public static final int hint_foreground_material_light = 2131558468;

    public static final int material_blue_grey_800 = 2131558480;

    public static final int material_blue_grey_900 = 2131558481;

    public static final int material_blue_grey_950 = 2131558482;

    public static final int material_deep_teal_200 = 2131558483;

    public static final int material_deep_teal_500 = 2131558484;

    public static final int material_grey_100 = 2131558485;

    public static final int material_grey_300 = 2131558486;

    public static final int material_grey_50 = 2131558487;

    public static final int material_grey_600 = 2131558488;

    public static final int material_grey_800 = 2131558489;

    public static final int material_grey_850 = 2131558490;

    public static final int material_grey_900 = 2131558491;

    public static final int password_text_select_color = 2131558532;

    public static final int password_title_bg_color = 2131558533;

    public static final int password_wrong_color = 2131558534;

    public static final int phone_public_dialog_black_text_color = 2131558535;

    public static final int phone_public_dialog_bule_text_color = 2131558536;

    public static final int phone_public_dialog_button_text_color = 2131558537;

    /**
     * The only blank final among the phone_public_dialog_* colors. Code that switches over this
     * group's values can use its neighbors as case labels, but not this field.
     */
    public static final int phone_public_dialog_gray_text_color;

    public static final int phone_public_dialog_highlight_color = 2131558539;

    public static final int phone_public_dialog_title_text_color = 2131558540;

    public static final int phone_public_list_press_color = 2131558541;

    public static final int primary_dark_material_dark = 2131558542;

    public static final int primary_dark_material_light = 2131558543;

    public static final int primary_material_dark = 2131558544;

    public static final int primary_material_light = 2131558545;

    public static final int primary_text_default_material_dark = 2131558546;

    public static final int primary_text_default_material_light = 2131558547;

    public static final int primary_text_disabled_material_dark = 2131558548;

    public static final int primary_text_disabled_material_light = 2131558549;

    public static final int public_background_color = 2131558550;

    public static final int public_color_swipe_refresh_layout_1 = 2131558551;

    public static final int public_color_swipe_refresh_layout_2 = 2131558552;

    public static final int public_color_swipe_refresh_layout_3 = 2131558553;

    public static final int public_color_swipe_refresh_layout_4 = 2131558554;

    /**
     * A blank final set in the static block, unlike the inline public_* colors around it.
     */
    public static final int public_dialog_description_divide_color;

    public static final int public_dividing_line_color = 2131558556;

    public static final int public_empty_text_color = 2131558557;

    public static final int public_title_color = 2131558558;

    public static final int ripple_material_dark = 2131558560;

    public static final int ripple_material_light = 2131558561;

    public static final int secondary_text_default_material_dark = 2131558564;

    public static final int secondary_text_default_material_light = 2131558565;

    public static final int secondary_text_disabled_material_dark = 2131558566;

    public static final int secondary_text_disabled_material_light = 2131558567;

    public static final int switch_thumb_disabled_material_dark = 2131558568;

    public static final int switch_thumb_disabled_material_light = 2131558569;

    public static final int switch_thumb_material_dark = 2131558594;

    public static final int switch_thumb_material_light = 2131558595;

    public static final int switch_thumb_normal_material_dark = 2131558570;

    public static final int switch_thumb_normal_material_light = 2131558571;

    static {
        // Static initializer. It assigns each of the eleven blank finals exactly once, when the
        // class is first initialized. No statement reads another field, so their order has no
        // effect. Each field must appear here exactly once. A missing or repeated assignment fails
        // to compile, and so does an added inline initializer on one of these declarations.
        dialog_item_normal_background = 2131558452;
        dialog_item_description_background_color = 2131558447;
        dialog_item_description_text_color = 2131558449;
        dialog_item_description_divide_color = 2131558448;
        // The three calendar date text colors are assigned in reverse of their declaration order,
        // which is harmless because only the stored values matter.
        calendar_date_text_normal = 2131558424;
        calendar_date_text_light = 2131558423;
        calendar_date_text_high = 2131558422;
        calendar_date_today_bg_color = 2131558425;
        dialog_item_important_background = 2131558450;
        // This assignment and the next belong to the two blank finals declared far down the class.
        // Each one must be kept in step with its declaration if either field is renamed or made
        // inline.
        phone_public_dialog_gray_text_color = 2131558538;
        public_dialog_description_divide_color = 2131558555;
    }
}
