package cn.norvavio.note.base.util;

import cn.norvavio.note.base.AppContext;

/**
 * Build switches, read from the app's channel and environment: a channel starting with "cn" is
 * the Chinese version (lunar calendar, first reminder tip, preset notes, web login), an
 * environment starting with "in" uses the internal (staging) servers.
 */
public class FeatureSwitch {

    public static boolean isChineseVersion() {
        // The prefix test is case-sensitive, so "CN" does not count. The channel must not be null.
        return AppContext.getInstance().getChannel().startsWith("cn");
    }

    /**
     * This and isNewLoginEnabled follow the Chinese-version check exactly.
     */
    public static boolean isEnabled() {
        return isChineseVersion();
    }

    public static boolean isNewLoginEnabled() {
        return isChineseVersion();
    }

    public static boolean isInternalServer() {
        return AppContext.getInstance().getEnvironment().startsWith("in");
    }

    public static boolean isThemeEnabled() {
        // Themes are on in every build.
        return true;
    }
}
