package cn.norvavio.note.base;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Static access to the current theme. The app hands in the ThemeServer that does the work
 * (setThemeServer) when it starts. Colours and drawables come from a theme slot (FillingColor for
 * fills, TxtColor for text) and fall back to the given resource.
 */
public class ITheme {

    public enum FillingColor {
        one, two, three, four, five, six, seven, eight, nine, ten,
        eleven, twelve, thirteen, fourteen, fifteen, sixteen, seventeen, eighteen, nineteen, twenty
    }

    public enum TxtColor {
        one, two, three, four, five, six, seven, eight, nine, ten
    }

    public enum ThemeDrawable {
        titlebar, my, calendar, bottompic, newbutton, background, home
    }

    /**
     * Null until setThemeServer runs. Every lookup below dereferences it and throws before then.
     */
    private static ThemeServer server;

    public static void setThemeServer(ThemeServer themeServer) {
        server = themeServer;
    }

    public static int getFillingColor(int resId, FillingColor fillingColor) {
        return server.getFillingColor(resId, fillingColor);
    }

    /**
     * getColor is overloaded on the slot type: a FillingColor gives a fill colour and a TxtColor
     * gives a text colour for the same resource id.
     */
    public static int getColor(int resId, FillingColor fillingColor) {
        return getFillingColor(resId, fillingColor);
    }

    public static int getThemeColor(int resId, FillingColor fillingColor) {
        return getFillingColor(resId, fillingColor);
    }

    public static int getTxtColor(int resId, TxtColor txtColor) {
        return server.getTxtColor(resId, txtColor);
    }

    public static int getColor(int resId, TxtColor txtColor) {
        return getTxtColor(resId, txtColor);
    }

    public static int getTextColor(int resId, TxtColor txtColor) {
        return getTxtColor(resId, txtColor);
    }

    public static Drawable getFillingDrawable(int resId, FillingColor fillingColor) {
        return server.getFillingDrawable(resId, fillingColor);
    }

    /**
     * getDrawable is overloaded the same way, and a third overload takes a ThemeDrawable.
     */
    public static Drawable getDrawable(int resId, FillingColor fillingColor) {
        return getFillingDrawable(resId, fillingColor);
    }

    public static Drawable getFilledDrawable(int resId, FillingColor fillingColor) {
        return getFillingDrawable(resId, fillingColor);
    }

    public static Drawable getTintedDrawable(int resId, FillingColor fillingColor) {
        return getFillingDrawable(resId, fillingColor);
    }

    public static Drawable getTxtDrawable(int resId, TxtColor txtColor) {
        return server.getTxtDrawable(resId, txtColor);
    }

    public static Drawable getDrawable(int resId, TxtColor txtColor) {
        return getTxtDrawable(resId, txtColor);
    }

    public static Drawable getTintedDrawable(int resId, TxtColor txtColor) {
        return getTxtDrawable(resId, txtColor);
    }

    public static Drawable getColoredDrawable(int resId, TxtColor txtColor) {
        return getTxtDrawable(resId, txtColor);
    }

    public static Drawable getThemeDrawable(ThemeDrawable themeDrawable) {
        return server.getThemeDrawable(themeDrawable);
    }

    public static Drawable getDrawable(ThemeDrawable themeDrawable) {
        return getThemeDrawable(themeDrawable);
    }

    public static void applyBackground(View view) {
        server.applyBackground(view);
    }

    public static void applyTheme(View view) {
        applyBackground(view);
    }

    public static void registerListener(DoneCallback listener) {
        // Listeners are added to the current server only. A server set later does not have them.
        server.addListener(listener);
    }

    public static void unregisterListener(DoneCallback listener) {
        server.removeListener(listener);
    }

    public static boolean isDefaultTheme() {
        return server.isDefaultTheme();
    }

    /** A skin (any theme but the default one) is in use. */
    public static boolean isSkinTheme() {
        // Every theme other than the default one counts, the black theme included.
        return !isDefaultTheme();
    }

    public static boolean isDarkTheme() {
        // Dark theme, dark mode and night mode all read only the theme server's black-theme flag.
        return server.isBlackTheme();
    }

    public static boolean isDarkMode() {
        return isDarkTheme();
    }

    public static boolean isNightMode() {
        return isDarkTheme();
    }

    /** Title bars cast a shadow on the default theme only; a skin paints its own title area. */
    public static boolean hasShadow() {
        return isDefaultTheme();
    }

    public static boolean isShadowVisible() {
        return hasShadow();
    }

    public static boolean isShadowEnabled() {
        return hasShadow();
    }

    public static boolean isTitleShadowVisible() {
        return hasShadow();
    }

    /** The theme draws under a translucent status bar, which then wants a shade before API 23. */
    public static boolean needsStatusBarShade() {
        return server.isStatusBarTranslucent();
    }

    /** Light themes take dark status bar icons; the black theme keeps light ones. */
    public static boolean useDarkStatusBarIcons() {
        // This is the inverse of isDarkTheme.
        return !server.isBlackTheme();
    }
}
