/*
 * Binds a theme row's views and turns clicks into actions: the use button applies the theme
 * through setFavorite, the limited badge starts a download or asks for login, and taps elsewhere
 * go to the adapter's click listener. Clicks arrive through DebouncedClickHolder's onItemClick
 * with an adapter position, which is mapped back to a content index first.
 */
package cn.norvavio.note.theme;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.norvavio.note.R;

import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class ThemeViewHolder extends DebouncedClickHolder {
    final ThemeAdapter owner;
    ImageView thumbnail;
    View selectedBadge;
    View limitedBadge;
    View useButton;
    ProgressBar progressBar;

    public ThemeViewHolder(ThemeAdapter adapter, View v) {
        super(v);
        owner = adapter;
        thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        selectedBadge = v.findViewById(R.id.selected);
        limitedBadge = v.findViewById(R.id.limited);
        useButton = v.findViewById(R.id.use);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        limitedBadge.setOnClickListener(this);
        useButton.setOnClickListener(this);
        v.setOnClickListener(this);
    }

    @Override
    protected void onItemClick(View v, int position) {
        // Headers come first, so adapter position 3 with one header is content index 2; anything
        // outside the content range is dropped.
        int childPosition = position - owner.getHeaderCount();
        if (childPosition < 0 || childPosition >= owner.getContentCount()) {
            return;
        }
        ThemeInfo theme = owner.getItem(childPosition);
        if (theme == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.use:
                // The default theme passes the current theme's id with 0, returning without an
                // event if there is none; others pass their own id with 1.
                if (TextUtils.equals(theme.getThemeId(), "theme_default_id")) {
                    ThemeInfo current = owner.themeStore.getCurrentTheme();
                    if (current == null) {
                        return;
                    }
                    owner.accountManager.setFavorite(current.getThemeId(), 0, new NoOpListener<Void>());
                } else {
                    owner.accountManager.setFavorite(theme.getThemeId(), 1, new NoOpListener<Void>());
                }
                Statistics.recordEvent("note_theme_list_use");
                break;
            case R.id.limited:
                if (owner.accountManager.isLoggedIn()) {
                    // A client version above 23 shows a toast and breaks out before the statistics
                    // event.
                    if (23 < theme.getClientVersion()) {
                        ToastUtils.showToast(R.string.theme_version_too_high);
                        break;
                    }
                    owner.themeManager.startDownload(new ThemeDownloadTask(theme));
                } else {
                    // Logged out, the login dialog runs ItemLoginRunnable, and the statistics
                    // event is still recorded.
                    DialogUtils.showLoginDialog(v.getContext(), new ItemLoginRunnable(this));
                }
                Statistics.recordEvent("note_theme_list_download_free");
                break;
            default:
                if (owner.clickListener != null) {
                    // The listener gets the content index, not the adapter position.
                    owner.clickListener.onItemClick(v, childPosition);
                }
                break;
        }
    }
}
