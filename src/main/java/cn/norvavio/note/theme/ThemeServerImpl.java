/*
 * Resolves the colors and drawables the UI asks for from the current theme held by ThemeManager,
 * using the app's own resources whenever no theme is set or the theme leaves the requested slot
 * empty. Color slots are strings on ThemeInfo, picked by enum value and parsed with
 * Color.parseColor. The drawable variants return a mutated copy of a resource tinted with SRC_IN.
 * Theme images are read from a cache directory chosen by the logged-in account and the theme id,
 * and listener calls pass straight through to ThemeManager.
 */
package cn.norvavio.note.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.DoneCallback;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ThemeServer;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.ui.util.CacheDirs;
import cn.norvavio.note.R;

import java.io.File;

public class ThemeServerImpl implements ThemeServer {
    /**
     * Application context from AppContext, used for every resource lookup and for the theme cache
     * directory.
     */
    private Context context;
    private ThemeManager themeManager;
    private NoteServiceManager accountManager;

    public ThemeServerImpl() {
        context = AppContext.getContext();
        themeManager = ThemeManager.getInstance();
        accountManager = NoteServiceManager.getInstance();
    }

    /**
     * Maps each of the twenty filling slots to its ThemeInfo getter. The value may be null or
     * empty when the theme sets nothing for that slot, and callers then use the resource passed to
     * them.
     */
    private String getFillingColorValue(ThemeInfo themeInfo, ITheme.FillingColor fillingColor) {
        String color = null;
        switch (fillingColor) {
            case one:
                color = themeInfo.getFillingColor1();
                break;
            case two:
                color = themeInfo.getFillingColor2();
                break;
            case three:
                color = themeInfo.getFillingColor3();
                break;
            case four:
                color = themeInfo.getFillingColor4();
                break;
            case five:
                color = themeInfo.getFillingColor5();
                break;
            case six:
                color = themeInfo.getFillingColor6();
                break;
            case seven:
                color = themeInfo.getFillingColor7();
                break;
            case eight:
                color = themeInfo.getFillingColor8();
                break;
            case nine:
                color = themeInfo.getFillingColor9();
                break;
            case ten:
                color = themeInfo.getFillingColor10();
                break;
            case eleven:
                color = themeInfo.getFillingColor11();
                break;
            case twelve:
                color = themeInfo.getFillingColor12();
                break;
            case thirteen:
                color = themeInfo.getFillingColor13();
                break;
            case fourteen:
                color = themeInfo.getFillingColor14();
                break;
            case fifteen:
                color = themeInfo.getFillingColor15();
                break;
            case sixteen:
                color = themeInfo.getFillingColor16();
                break;
            case seventeen:
                color = themeInfo.getFillingColor17();
                break;
            case eighteen:
                color = themeInfo.getFillingColor18();
                break;
            case nineteen:
                color = themeInfo.getFillingColor19();
                break;
            case twenty:
                color = themeInfo.getFillingColor20();
                break;
        }
        return color;
    }

    /**
     * Same mapping for the ten text-color slots, where null or empty means the same thing.
     */
    private String getTxtColorValue(ThemeInfo themeInfo, ITheme.TxtColor txtColor) {
        String color = null;

        switch (txtColor) {
            case one:
                color = themeInfo.getTxtColor1();
                break;
            case two:
                color = themeInfo.getTxtColor2();
                break;
            case three:
                color = themeInfo.getTxtColor3();
                break;
            case four:
                color = themeInfo.getTxtColor4();
                break;
            case five:
                color = themeInfo.getTxtColor5();
                break;
            case six:
                color = themeInfo.getTxtColor6();
                break;
            case seven:
                color = themeInfo.getTxtColor7();
                break;
            case eight:
                color = themeInfo.getTxtColor8();
                break;
            case nine:
                color = themeInfo.getTxtColor9();
                break;
            case ten:
                color = themeInfo.getTxtColor10();
                break;
        }
        return color;
    }

    /**
     * Example: with no theme, or with slot one empty,
     * getFillingColor(R.color.public_background_color, one) returns that resource color. With slot
     * one set to "#FF0000" it returns 0xFFFF0000 from Color.parseColor.
     */
    @Override
    public int getFillingColor(int resId, ITheme.FillingColor fillingColor) {
        int color;
        ThemeInfo themeInfo = themeManager.getCurrentTheme();
        if (themeInfo == null) {
            color = context.getResources().getColor(resId);
        } else {
            String strColor = getFillingColorValue(themeInfo, fillingColor);
            // TextUtils.isEmpty covers both null and the empty string. Any other value must be in
            // a format Color.parseColor accepts, or it throws IllegalArgumentException instead of
            // falling back.
            if (TextUtils.isEmpty(strColor))
                color = context.getResources().getColor(resId);
            else
                color = Color.parseColor(strColor);
        }

        return color;
    }

    /**
     * Same lookup and fallback as getFillingColor, over the text-color slots.
     */
    @Override
    public int getTxtColor(int resId, ITheme.TxtColor txtColor) {
        int color;
        ThemeInfo themeInfo = themeManager.getCurrentTheme();
        if (themeInfo == null) {
            color = context.getResources().getColor(resId);
        } else {
            String strColor = getTxtColorValue(themeInfo, txtColor);
            if (TextUtils.isEmpty(strColor))
                color = context.getResources().getColor(resId);
            else
                color = Color.parseColor(strColor);
        }

        return color;
    }

    @Override
    public Drawable getFillingDrawable(int resId, ITheme.FillingColor fillingColor) {
        ThemeInfo themeInfo = themeManager.getCurrentTheme();
        // mutate gives this drawable its own state, so the color filter set below does not tint
        // other drawables loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(resId).mutate();

        if (themeInfo != null) {
            String color = getFillingColorValue(themeInfo, fillingColor);
            // SRC_IN keeps the drawable's alpha shape and paints it entirely in the theme color.
            // With no theme or an empty slot, the resource drawable is returned untinted.
            if (!TextUtils.isEmpty(color))
                drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Text-slot version of getFillingDrawable, with the same mutate, tint and fallback steps.
     */
    @Override
    public Drawable getTxtDrawable(int resId, ITheme.TxtColor txtColor) {
        ThemeInfo themeInfo = themeManager.getCurrentTheme();
        Drawable drawable = context.getResources().getDrawable(resId).mutate();

        if (themeInfo != null) {
            String color = getTxtColorValue(themeInfo, txtColor);
            if (!TextUtils.isEmpty(color))
                drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * The account id passed to CacheDirs is the logged-in user's id, or null when nobody is logged
     * in. The directory returned depends on both that id and the theme id.
     */
    private File getThemeFile(String themeId) {
        String loginAccountId = null;
        if (accountManager.isLoggedIn()) {
            loginAccountId = accountManager.getCurrentUser().getUserId();
        }

        return CacheDirs.getThemeDir(context, loginAccountId, themeId);
    }

    @Override
    public Drawable getThemeDrawable(ITheme.ThemeDrawable themeDrawable) {
        ThemeInfo themeInfo = themeManager.getCurrentTheme();
        Drawable drawable = null;

        if (themeInfo != null) {
            // The image file sits inside the current theme's directory and is named by the
            // requested ThemeDrawable's toString value.
            File imageFile = new File(getThemeFile(themeInfo.getThemeId()), themeDrawable.toString());

            // Drawable.createFromPath returns null when the file cannot be decoded. That case,
            // like a missing file or no theme, drops through to the built-in resources below.
            if (imageFile.exists() && imageFile.isFile()) {
                drawable = Drawable.createFromPath(imageFile.getAbsolutePath());

                if (drawable != null) {
                    return drawable;
                }
            }
        }

        // fall back to the built-in resources when the theme has no image
        switch (themeDrawable) {
            // Titlebar, calendar, bottompic and home all fall back to public_transparent, while
            // my, newbutton and background have their own resources. A constant not listed here
            // leaves the result null.
            case titlebar:
                drawable = context.getResources().getDrawable(R.drawable.public_transparent);
                break;
            case my:
                drawable = context.getResources().getDrawable(R.drawable.home_me_title_background);
                break;
            case calendar:
                drawable = context.getResources().getDrawable(R.drawable.public_transparent);
                break;
            case bottompic:
                drawable = context.getResources().getDrawable(R.drawable.public_transparent);
                break;
            case newbutton:
                drawable = context.getResources().getDrawable(R.drawable.main_note_new);
                break;
            case background:
                drawable = context.getResources().getDrawable(R.drawable.public_background_drawable);
                break;
            case home:
                drawable = context.getResources().getDrawable(R.drawable.public_transparent);
                break;
        }

        return drawable;
    }

    /**
     * Three cases: no theme gives the built-in background color, and backgroundUseImage equal to 0
     * gives the filling slot one color. Any other value gives the theme's background image, which
     * getThemeDrawable replaces with public_background_drawable when the file is missing or
     * unreadable.
     */
    @Override
    public void applyBackground(View view) {
        ThemeInfo themeInfo = themeManager.getCurrentTheme();

        if (themeInfo == null) {
            view.setBackgroundColor(context.getResources().getColor(R.color.public_background_color));
        } else if (themeInfo.getBackgroundUseImage() == 0) {
            // As in getFillingColor, an empty slot one falls back to the built-in
            // background color.
            view.setBackgroundColor(getFillingColor(R.color.public_background_color, ITheme.FillingColor.one));
        } else {
            view.setBackgroundDrawable(getThemeDrawable(ITheme.ThemeDrawable.background));
        }
    }

    @Override
    public void addListener(DoneCallback listener) {
        // Listeners live in ThemeManager and are called after a broadcast changes the theme.
        // Adding the same listener twice keeps one entry.
        themeManager.addListener(listener);
    }

    @Override
    public void removeListener(DoneCallback listener) {
        themeManager.removeListener(listener);
    }

    /**
     * Default here means no theme object is set. The theme id is not checked, so this does not
     * compare against "theme_default_id".
     */
    @Override
    public boolean isDefaultTheme() {
        return themeManager.getCurrentTheme() == null;
    }

    @Override
    public boolean isBlackTheme() {
        ThemeInfo themeInfo = themeManager.getCurrentTheme();
        // The id is matched ignoring case, so "Black" or "BLACK" also counts. With no theme the
        // answer is false.
        return themeInfo == null ? false : "black".equalsIgnoreCase(themeInfo.getThemeId());
    }

    @Override
    public boolean isStatusBarTranslucent() {
        ThemeInfo themeInfo = themeManager.getCurrentTheme();
        // With no theme the status bar counts as translucent. With a theme, only a
        // getStatusBarTranslucent value of 1 does, so 0 or 2 give false.
        return themeInfo == null ? true : themeInfo.getStatusBarTranslucent() == 1;
    }

}
