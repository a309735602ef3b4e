/*
 * Applies the previewed theme through setFavorite: the default theme passes the current theme's id
 * with 0, any other theme passes its own id with 1, then a statistics event is recorded.
 */
package cn.norvavio.note.theme;

import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class PreviewUseClickListener implements View.OnClickListener {
    final ThemeDescActivity activity;

    PreviewUseClickListener(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.equals(activity.theme.getThemeId(), "theme_default_id")) {
            ThemeInfo current = activity.themeStore.getCurrentTheme();
            // With no current theme there is no id to pass, so the click ends without the
            // statistics event.
            if (current == null) {
                return;
            }
            activity.accountManager.setFavorite(current.getThemeId(), 0, new NoOpListener<Void>());
        } else {
            activity.accountManager.setFavorite(activity.theme.getThemeId(), 1, new NoOpListener<Void>());
        }
        Statistics.recordEvent("note_theme_preview_use");
    }
}
