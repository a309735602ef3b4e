/*
 * Defines int constants for named styles as fields of one final class, with no methods and no
 * state beyond the constants. Callers pick a style by naming a field, for example
 * Style.AppTheme_NoActionBar. Every field but one is a compile-time constant, so javac copies its
 * value into each class that uses it. Those reads never load or initialize this class. The field
 * note_edit_popupview_animation_style is the exception: it gets its value in the static
 * initializer, so callers read it at run time, which initializes this class first.
 */
package cn.norvavio.note.res;

/** Style resource ids. */
public final class Style {
    /**
     * Fields are ordered by name, comparing character codes. Uppercase letters sort before the
     * underscore and lowercase letters after it, which decides where a new field belongs. The
     * numeric values follow no order across the list. For example,
     * AppTheme_NoActionBar_TransparentStatusBar further down holds 2131427464, below the
     * 2131427482 of AppTheme above it. Code must not assume ids rise with the names, and should
     * not test ranges or step from one id to the next.
     */
    public static final int AlertDialog_AppCompat = 2131427475;
    public static final int AlertDialog_AppCompat_Light = 2131427476;
    public static final int Animation_AppCompat_Dialog = 2131427477;
    public static final int Animation_AppCompat_DropDownUp = 2131427478;
    public static final int Animation_Design_BottomSheetDialog = 2131427479;
    public static final int AppTheme = 2131427482;
    public static final int AppTheme_AppBarOverlay = 2131427483;
    public static final int AppTheme_NoActionBar = 2131427484;
    public static final int AppTheme_NoActionBar_Gray = 2131427485;
    /**
     * This value is lower than the one on the line above, although its name sorts later. It shows
     * that adjacent fields need not hold adjacent or increasing numbers.
     */
    public static final int AppTheme_NoActionBar_TransparentStatusBar = 2131427464;
    public static final int AppTheme_NoActionBar_TransparentStatusBar_Share = 2131427466;
    public static final int AppTheme_PopupOverlay = 2131427487;
    public static final int Base_AlertDialog_AppCompat = 2131427488;
    public static final int Base_AlertDialog_AppCompat_Light = 2131427489;
    public static final int Base_Animation_AppCompat_Dialog = 2131427490;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131427491;
    public static final int Base_CardView = 2131427492;
    /**
     * This sorts before Base_DialogWindowTitle_AppCompat because 'B' (66) comes before '_' (95).
     * So the field with the larger value, 2131427494, precedes the one holding 2131427493.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131427494;
    public static final int Base_DialogWindowTitle_AppCompat = 2131427493;
    /**
     * The text-appearance names run in character order too. Body1 and Body2 come before Button
     * because 'o' sorts below 'u'. Button holds 2131427361, far below Body2's 2131427387, so name
     * position says nothing about the value.
     */
    public static final int Base_TextAppearance_AppCompat = 2131427386;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131427387;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131427388;
    public static final int Base_TextAppearance_AppCompat_Button = 2131427361;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131427389;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131427390;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131427391;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131427392;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131427393;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131427394;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131427340;
    public static final int Base_TextAppearance_AppCompat_Large = 2131427395;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131427341;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427396;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427397;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131427398;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131427342;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131427399;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131427495;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131427400;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131427401;
    public static final int Base_TextAppearance_AppCompat_Small = 2131427402;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131427343;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131427403;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131427344;
    public static final int Base_TextAppearance_AppCompat_Title = 2131427404;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131427345;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427467;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427405;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427406;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427407;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427408;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427409;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427410;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131427411;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131427468;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131427496;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427412;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427413;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131427414;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427415;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427497;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427416;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427417;
    /**
     * Base_ThemeOverlay_ fields precede the Base_Theme_ fields that follow them. After the shared
     * "Base_Theme", 'O' (79) sorts before '_' (95).
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131427506;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131427507;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131427508;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131427509;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131427510;
    public static final int Base_Theme_AppCompat = 2131427418;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131427498;
    public static final int Base_Theme_AppCompat_Dialog = 2131427346;
    /**
     * DialogWhenLarge is placed before Dialog_Alert because 'W' (87) sorts below '_' (95). Its
     * value, 2131427330, is lower than that of the Dialog field above it.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131427330;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131427499;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131427500;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131427501;
    public static final int Base_Theme_AppCompat_Light = 2131427419;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131427502;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131427347;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131427331;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131427503;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131427504;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131427505;
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131427348;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131427349;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131427357;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131427358;
    public static final int Base_V21_Theme_AppCompat = 2131427420;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131427421;
    public static final int Base_V21_Theme_AppCompat_Light = 2131427422;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131427423;
    public static final int Base_V22_Theme_AppCompat = 2131427462;
    public static final int Base_V22_Theme_AppCompat_Light = 2131427463;
    public static final int Base_V23_Theme_AppCompat = 2131427469;
    public static final int Base_V23_Theme_AppCompat_Light = 2131427470;
    public static final int Base_V7_Theme_AppCompat = 2131427511;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131427512;
    public static final int Base_V7_Theme_AppCompat_Light = 2131427513;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131427514;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131427515;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131427516;
    public static final int Base_Widget_AppCompat_ActionBar = 2131427517;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131427518;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131427519;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131427424;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131427425;
    public static final int Base_Widget_AppCompat_ActionButton = 2131427426;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131427427;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131427428;
    public static final int Base_Widget_AppCompat_ActionMode = 2131427520;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131427521;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131427359;
    public static final int Base_Widget_AppCompat_Button = 2131427429;
    /**
     * ButtonBar and ButtonBar_AlertDialog come before Button_Borderless, since "ButtonB" sorts
     * ahead of "Button_". The values jump from 2131427433 to 2131427523 and then back down to
     * 2131427430.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131427433;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131427523;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131427430;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131427431;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427522;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131427471;
    public static final int Base_Widget_AppCompat_Button_Small = 2131427432;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131427434;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131427435;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131427524;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131427328;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131427525;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131427436;
    public static final int Base_Widget_AppCompat_EditText = 2131427360;
    public static final int Base_Widget_AppCompat_ImageButton = 2131427437;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131427526;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131427527;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131427528;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131427438;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427439;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131427440;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131427441;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131427442;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131427443;
    public static final int Base_Widget_AppCompat_ListView = 2131427444;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131427445;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131427446;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131427447;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131427448;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131427529;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131427350;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131427351;
    public static final int Base_Widget_AppCompat_RatingBar = 2131427449;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131427472;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131427473;
    public static final int Base_Widget_AppCompat_SearchView = 2131427530;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131427531;
    public static final int Base_Widget_AppCompat_SeekBar = 2131427450;
    public static final int Base_Widget_AppCompat_Spinner = 2131427451;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131427332;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131427452;
    public static final int Base_Widget_AppCompat_Toolbar = 2131427532;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131427453;
    public static final int Base_Widget_Design_TabLayout = 2131427533;
    /**
     * Names without the Base_ prefix resume here in character order: CardView, CrashAppTheme,
     * Custom_Dialog, then Platform_, RtlOverlay_ and TextAppearance_. Uppercase initials all sort
     * before the lowercase names at the end.
     */
    public static final int CardView = 2131427474;
    public static final int CardView_Dark = 2131427534;
    public static final int CardView_Light = 2131427535;
    public static final int CrashAppTheme = 2131427536;
    public static final int Custom_Dialog = 2131427383;
    public static final int Platform_AppCompat = 2131427352;
    public static final int Platform_AppCompat_Light = 2131427353;
    public static final int Platform_ThemeOverlay_AppCompat = 2131427454;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131427455;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131427456;
    public static final int Platform_V11_AppCompat = 2131427354;
    public static final int Platform_V11_AppCompat_Light = 2131427355;
    public static final int Platform_V14_AppCompat = 2131427362;
    public static final int Platform_V14_AppCompat_Light = 2131427363;
    public static final int Platform_Widget_AppCompat_Spinner = 2131427356;
    public static final int PopupAnimation = 2131427538;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131427369;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131427370;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131427371;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131427372;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131427373;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131427374;
    /**
     * SearchView_MagIcon precedes Search_DropDown because 'V' (86) sorts below '_' (95). The
     * Search_DropDown fields after it hold 2131427375 to 2131427379, below this field's
     * 2131427380.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131427380;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131427375;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131427376;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131427377;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131427378;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131427379;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131427381;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131427382;
    /**
     * From here to Widget_Design_TextInputLayout most values rise by one per field, starting at
     * 2131427539. The DayNight group and Widget_Design_TabLayout break that run, so even this
     * stretch cannot be treated as a contiguous range.
     */
    public static final int TextAppearance_AppCompat = 2131427539;
    public static final int TextAppearance_AppCompat_Body1 = 2131427540;
    public static final int TextAppearance_AppCompat_Body2 = 2131427541;
    public static final int TextAppearance_AppCompat_Button = 2131427542;
    public static final int TextAppearance_AppCompat_Caption = 2131427543;
    public static final int TextAppearance_AppCompat_Display1 = 2131427544;
    public static final int TextAppearance_AppCompat_Display2 = 2131427545;
    public static final int TextAppearance_AppCompat_Display3 = 2131427546;
    public static final int TextAppearance_AppCompat_Display4 = 2131427547;
    public static final int TextAppearance_AppCompat_Headline = 2131427548;
    public static final int TextAppearance_AppCompat_Inverse = 2131427549;
    public static final int TextAppearance_AppCompat_Large = 2131427550;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131427551;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131427552;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131427553;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427554;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427555;
    public static final int TextAppearance_AppCompat_Medium = 2131427556;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131427557;
    public static final int TextAppearance_AppCompat_Menu = 2131427558;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131427559;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131427560;
    public static final int TextAppearance_AppCompat_Small = 2131427561;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131427562;
    public static final int TextAppearance_AppCompat_Subhead = 2131427563;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131427564;
    public static final int TextAppearance_AppCompat_Title = 2131427565;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131427566;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427567;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427568;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427569;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427570;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427571;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427572;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131427573;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427574;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131427575;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131427576;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131427577;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131427578;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427579;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427580;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131427581;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427582;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131427583;
    public static final int TextAppearance_Design_Counter = 2131427584;
    public static final int TextAppearance_Design_Counter_Overflow = 2131427585;
    public static final int TextAppearance_Design_Error = 2131427586;
    public static final int TextAppearance_Design_Hint = 2131427587;
    public static final int TextAppearance_Design_Snackbar_Message = 2131427588;
    public static final int TextAppearance_Design_Tab = 2131427589;
    public static final int TextAppearance_StatusBar_EventContent = 2131427364;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131427365;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131427366;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131427367;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131427368;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427590;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427591;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427592;
    /**
     * ThemeOverlay_ fields come before Theme_ fields, for the same reason as the Base_ groups: 'O'
     * sorts before '_'. Their values, 2131427615 to 2131427619, are higher than those of the
     * Theme_ fields listed after them.
     */
    public static final int ThemeOverlay_AppCompat = 2131427615;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131427616;
    public static final int ThemeOverlay_AppCompat_Dark = 2131427617;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131427618;
    public static final int ThemeOverlay_AppCompat_Light = 2131427619;
    public static final int Theme_AppCompat = 2131427593;
    public static final int Theme_AppCompat_CompactMenu = 2131427594;
    /**
     * The Theme_AppCompat_DayNight fields hold 2131427333 to 2131427339, well below their
     * neighbours 2131427594 and 2131427595. Within the group, DialogWhenLarge takes 2131427338 yet
     * is listed before Dialog_Alert (2131427336) because of the 'W' versus '_' ordering.
     */
    public static final int Theme_AppCompat_DayNight = 2131427333;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131427334;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131427335;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131427338;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131427336;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131427337;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131427339;
    public static final int Theme_AppCompat_Dialog = 2131427595;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131427598;
    public static final int Theme_AppCompat_Dialog_Alert = 2131427596;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131427597;
    public static final int Theme_AppCompat_Light = 2131427599;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131427600;
    public static final int Theme_AppCompat_Light_Dialog = 2131427601;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131427604;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131427602;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131427603;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131427605;
    public static final int Theme_AppCompat_NoActionBar = 2131427606;
    public static final int Theme_AppCompat_NoActionBar_Black = 2131427607;
    public static final int Theme_AppCompat_NoActionBar_Translucent = 2131427608;
    public static final int Theme_Design = 2131427609;
    public static final int Theme_Design_BottomSheetDialog = 2131427610;
    public static final int Theme_Design_Light = 2131427611;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131427612;
    public static final int Theme_Design_Light_NoActionBar = 2131427613;
    public static final int Theme_Design_NoActionBar = 2131427614;
    public static final int Widget_AppCompat_ActionBar = 2131427620;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131427621;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131427622;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131427623;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131427624;
    public static final int Widget_AppCompat_ActionButton = 2131427625;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131427626;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131427627;
    public static final int Widget_AppCompat_ActionMode = 2131427628;
    public static final int Widget_AppCompat_ActivityChooserView = 2131427629;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131427630;
    public static final int Widget_AppCompat_Button = 2131427631;
    public static final int Widget_AppCompat_ButtonBar = 2131427637;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131427638;
    public static final int Widget_AppCompat_Button_Borderless = 2131427632;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131427633;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427634;
    public static final int Widget_AppCompat_Button_Colored = 2131427635;
    public static final int Widget_AppCompat_Button_Small = 2131427636;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131427639;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131427640;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131427641;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131427642;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131427643;
    public static final int Widget_AppCompat_EditText = 2131427644;
    public static final int Widget_AppCompat_ImageButton = 2131427645;
    public static final int Widget_AppCompat_Light_ActionBar = 2131427646;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131427647;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131427648;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131427649;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131427650;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131427651;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427652;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131427653;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131427654;
    public static final int Widget_AppCompat_Light_ActionButton = 2131427655;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131427656;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131427657;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131427658;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131427659;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131427660;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131427661;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131427662;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131427663;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131427664;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131427665;
    public static final int Widget_AppCompat_Light_SearchView = 2131427666;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131427667;
    public static final int Widget_AppCompat_ListPopupWindow = 2131427668;
    public static final int Widget_AppCompat_ListView = 2131427669;
    public static final int Widget_AppCompat_ListView_DropDown = 2131427670;
    public static final int Widget_AppCompat_ListView_Menu = 2131427671;
    public static final int Widget_AppCompat_PopupMenu = 2131427672;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131427673;
    public static final int Widget_AppCompat_PopupWindow = 2131427674;
    public static final int Widget_AppCompat_ProgressBar = 2131427675;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131427676;
    public static final int Widget_AppCompat_RatingBar = 2131427677;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131427678;
    public static final int Widget_AppCompat_RatingBar_Small = 2131427679;
    public static final int Widget_AppCompat_SearchView = 2131427680;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131427681;
    public static final int Widget_AppCompat_SeekBar = 2131427682;
    public static final int Widget_AppCompat_Spinner = 2131427683;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131427684;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131427685;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131427686;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131427687;
    public static final int Widget_AppCompat_Toolbar = 2131427688;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131427689;
    public static final int Widget_Design_AppBarLayout = 2131427690;
    public static final int Widget_Design_BottomSheet_Modal = 2131427691;
    public static final int Widget_Design_CollapsingToolbar = 2131427692;
    public static final int Widget_Design_CoordinatorLayout = 2131427693;
    public static final int Widget_Design_FloatingActionButton = 2131427694;
    public static final int Widget_Design_NavigationView = 2131427695;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131427696;
    public static final int Widget_Design_Snackbar = 2131427697;
    /**
     * The value 2131427329 sits far below the neighbouring Widget_Design_ fields, which lie near
     * 2131427698. No field value can be derived from another by adding to it.
     */
    public static final int Widget_Design_TabLayout = 2131427329;
    public static final int Widget_Design_TextInputLayout = 2131427698;
    /**
     * Lowercase names begin here. They sort after every uppercase name because 'c' (99) comes
     * after 'W' (87). The values continue upward from 2131427707, with gaps, except
     * phone_public_dialog_horizontal_button, phone_public_dialog_vertital_button and the three
     * public_ fields at 2131427459 to 2131427461, which fall far lower.
     */
    public static final int crop_toolbar_back = 2131427707;
    public static final int crop_toolbar_icon = 2131427708;
    public static final int crop_toolbar_icon1 = 2131427709;
    public static final int note_edit_bottom_dailog_item_left_style = 2131427722;
    public static final int note_edit_bottom_dailog_item_right_style = 2131427723;
    public static final int note_edit_conflict_tab_text_style = 2131427724;
    public static final int note_edit_conflict_tab_underline_style = 2131427725;
    public static final int note_edit_menu_item = 2131427726;
    /**
     * A blank final with no initializer here, so it is not a compile-time constant. Users read it
     * from this class at run time, and it cannot serve as a switch case label or an annotation
     * element value. Java requires it to be assigned exactly once before the static initializer
     * finishes. Removing that assignment fails compilation, and a second assignment is also
     * rejected.
     */
    public static final int note_edit_popupview_animation_style;
    public static final int note_edit_popupview_text_style = 2131427728;
    public static final int phone_documents_toolbar_title = 2131427732;
    public static final int phone_home_passcode_indicator_checkbox = 2131427733;
    public static final int phone_home_passcode_number_imageview = 2131427734;
    public static final int phone_home_passcode_number_imageview_del = 2131427735;
    public static final int phone_public_dialog_horizontal_button = 2131427457;
    public static final int phone_public_dialog_list_item_image = 2131427737;
    public static final int phone_public_dialog_list_item_imagetext = 2131427738;
    public static final int phone_public_dialog_list_item_layout = 2131427739;
    public static final int phone_public_dialog_list_item_puretext = 2131427740;
    public static final int phone_public_dialog_text = 2131427741;
    public static final int phone_public_dialog_vertital_button = 2131427458;
    public static final int public_checkbox_style = 2131427745;
    public static final int public_custom_toggle_button = 2131427746;
    public static final int public_dialog_bottom_in_out_animation = 2131427747;
    public static final int public_dialog_bottom_in_out_style = 2131427748;
    public static final int public_full_screen_background = 2131427749;
    public static final int public_gray_checkbox = 2131427750;
    public static final int public_image_bg_style = 2131427459;
    public static final int public_material_progressbar_cycle = 2131427751;
    public static final int public_progress_dialog = 2131427752;
    public static final int public_toggle_button = 2131427753;
    public static final int public_toolbar = 2131427754;
    public static final int public_toolbar_back = 2131427755;
    public static final int public_toolbar_confirm = 2131427756;
    public static final int public_toolbar_more = 2131427757;
    public static final int public_toolbar_more_black = 2131427758;
    public static final int public_toolbar_right_icon = 2131427759;
    public static final int public_toolbar_right_txt = 2131427760;
    public static final int public_toolbar_shadow = 2131427761;
    public static final int public_toolbar_shadow_no_margin = 2131427762;
    public static final int public_toolbar_title = 2131427763;
    public static final int public_translucent_dialog_style = 2131427764;
    public static final int public_view_ripple_border_style = 2131427460;
    public static final int public_view_ripple_borderless_style = 2131427461;
    public static final int public_web_back = 2131427765;
    public static final int share_preview_textview_style = 2131427767;
    public static final int style_audio_progress = 2131427769;
    public static final int style_audio_text = 2131427770;

    static {
        // The only static initializer, giving the blank final its single required assignment. Its
        // value, 2131427727, falls between note_edit_menu_item (2131427726) and
        // note_edit_popupview_text_style (2131427728). It runs once, when the class is first
        // initialized, which happens on the first read of this field. Reads of the other fields do
        // not trigger it, because their values are inlined at compile time.
        note_edit_popupview_animation_style = 2131427727;
    }
}
