package cn.norvavio.note.theme;

import java.util.Comparator;

import cn.norvavio.note.model.ThemeInfo;

// default theme goes last, the others newest first
class ThemeComparator implements Comparator<ThemeInfo> {
    final ThemeActivity activity;

    ThemeComparator(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ThemeInfo theme1, ThemeInfo theme2) {
        int result = 1;
        // Compares by value, so any id equal to the default id counts as the
        // default.
        if ("theme_default_id".equals(theme1.getThemeId())) {
            result = 1;
        } else if ("theme_default_id".equals(theme2.getThemeId())) {
            result = - 1;
        } else if (theme1.getModifyTime() == theme2.getModifyTime()) {
            result = 0;
        } else if (theme1.getModifyTime() > theme2.getModifyTime()) {
            result = -1;
        } else if (theme1.getModifyTime() >= theme2.getModifyTime()) {
            result = 0;
        }
        return result;
    }
}
