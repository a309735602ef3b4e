/*
 * Declares the theme lookups callers use: colours and drawables by resource id paired with a
 * filling or text colour role, one theme-wide drawable, background application to a view,
 * DoneCallback listener registration, and checks on which theme is active.
 */
package cn.norvavio.note.base;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Answers colour and drawable lookups from the current theme (see ITheme).
 */
public interface ThemeServer {
    int getFillingColor(int resId, ITheme.FillingColor fillingColor);

    int getTxtColor(int resId, ITheme.TxtColor txtColor);

    Drawable getFillingDrawable(int resId, ITheme.FillingColor fillingColor);

    Drawable getTxtDrawable(int resId, ITheme.TxtColor txtColor);

    Drawable getThemeDrawable(ITheme.ThemeDrawable themeDrawable);

    void applyBackground(View view);

    void addListener(DoneCallback listener);

    void removeListener(DoneCallback listener);

    boolean isDefaultTheme();

    boolean isBlackTheme();

    boolean isStatusBarTranslucent();
}
