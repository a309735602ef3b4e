/*
 * Builds the active theme key: theme_active_ followed by the package name, so "a.b" gives
 * theme_active_a.b; a null or empty name gives theme_active_local.
 */
package cn.norvavio.note.base;

import android.text.TextUtils;

public class ThemeKeys 
{

	public static String getActiveThemeKey(String packageName)
	{
		if (TextUtils.isEmpty(packageName)) 
		{
			return ACTIVE_THEME_LOCAL;
		}
		return (ACTIVE_THEME + "_" + packageName);
	}

	/** 活动主题的Key **/
	private static final String ACTIVE_THEME = "theme_active";

	/** 本地主题 **/
	private static final String ACTIVE_THEME_LOCAL = ACTIVE_THEME + "_local";

}
