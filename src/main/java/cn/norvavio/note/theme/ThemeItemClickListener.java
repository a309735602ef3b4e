/*
 * Handles clicks in the theme list: opens the description screen for the tapped theme and records
 * a preview event.
 */
package cn.norvavio.note.theme;

import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.model.ThemeInfo;

class ThemeItemClickListener implements OnItemClickListener {
    final ThemeActivity activity;

    ThemeItemClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        ThemeInfo themeItem = (ThemeInfo) activity.themeAdapter.getItem(position);
        // The default theme is skipped entirely, with no screen and no event. TextUtils.equals
        // also accepts a null theme id, which counts as not default.
        if (!TextUtils.equals(themeItem.getThemeId(), "theme_default_id")) {
            ThemeDescActivity.start(view.getContext(), themeItem);
            Statistics.recordEvent("note_theme_preview");
        }
    }
}
