/*
 * Lists themes in a RecyclerView and gives each row one of four looks: selected badge, limited
 * badge, use button or download progress bar. updateItemState picks the look from the
 * current-theme snapshot, the id "theme_default_id", the download state under the theme's key, and
 * whether the theme is in the setData list. Rows are redrawn on bind and, through
 * AdapterDownloadListener, on download events between triggerLoadMore (which registers it) and
 * notifyItemCountChanged (which removes it).
 */
package cn.norvavio.note.theme;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.util.ScreenUtils;
import cn.norvavio.note.base.recyclerview.LoadMoreAdapter;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.theme.download.DownloadListener;
import cn.norvavio.note.theme.download.DownloadState;

public class ThemeAdapter extends LoadMoreAdapter<ThemeInfo> {

    /**
     * Themes given to setData; a theme with no download state shows the use button only when it is
     * in this list.
     */
    private List<ThemeInfo> themes = new ArrayList<>();
    /**
     * A single listener instance, so removeListener finds the same object addListener registered.
     */
    private DownloadListener downloadListener = new AdapterDownloadListener(this);

    Activity activity;
    ThemeDownloadManager themeManager;
    ThemeManager themeStore;
    NoteServiceManager accountManager;
    private RecyclerView recyclerView;
    private int itemWidth;
    private int thumbnailHeight;
    private ThemeInfo currentTheme;

    public ThemeAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        themeManager = ThemeDownloadManager.getInstance();
        themeStore = ThemeManager.getInstance();
        accountManager = NoteServiceManager.getInstance();
        int marginLeft = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.theme_item_margin_left);
        int marginRight = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.theme_item_margin_right);
        // Row width is screen width less both side margins, e.g. 1080 − 32 − 32 = 1016 px.
        itemWidth = ScreenUtils.getScreenWidth(AppContext.getContext()) - marginLeft - marginRight;
        thumbnailHeight = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.theme_thumbnail_height);
        // Snapshot of the current theme, unchanged until refreshCurrentTheme rereads it.
        currentTheme = themeStore.getCurrentTheme();
    }

    void refreshItem(ThemeInfo theme) {
        // A negative index means the theme is not in the adapter, so nothing is redrawn.
        int position = indexOf2(theme);
        if (position >= 0) {
            // Content positions are shifted by the header rows, e.g. item 2 with one header sits
            // at adapter position 3.
            int index = position + getHeaderCount();
            ThemeViewHolder holder = (ThemeViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
            // findViewHolderForAdapterPosition gives null for rows not laid out; those rows get
            // their state from onBindContentViewHolder when bound again.
            if (holder != null) {
                updateItemState(theme, holder);
            }
        }
    }

    private void updateItemState(ThemeInfo theme, ThemeViewHolder holder) {
        boolean selected = false, limited = false, use = false, downloading = false;
        // With no current theme the default theme counts as selected; otherwise the theme must
        // equal the snapshot.
        boolean isCurrentTheme = (currentTheme == null && TextUtils.equals(theme.getThemeId(), "theme_default_id"))
                || (currentTheme != null && currentTheme.equals(theme));
        if (isCurrentTheme) {
            selected = true;
        } else if (TextUtils.equals(theme.getThemeId(), "theme_default_id")) {
            use = true;
        } else {
            String key = themeManager.buildDownloadKey(theme.getThemeId());
            DownloadState state = themeManager.getDownloadState(key);
            // No state under the key: a theme in the setData list gets the use button, any other
            // the limited badge.
            if (state == null) {
                if (themes.contains(theme)) {
                    use = true;
                } else {
                    limited = true;
                }
            } else {
                switch (state.status) {
                    // Ready and in-progress downloads both show the progress bar, filled to the
                    // stored progress.
                    case ready:
                    case progress:
                        downloading = true;
                        holder.progressBar.setProgress(state.progress);
                        break;
                    case success:
                        use = true;
                        break;
                    case fail:
                        limited = true;
                        break;
                    // Any other status returns before setItemVisibility, so the row keeps the
                    // views it already showed.
                    default:
                        // other states leave the item as it is
                        return;
                }
            }
        }
        setItemVisibility(holder, selected, limited, use, downloading);
    }

    /**
     * At most one flag is true on each call, and every other view is set GONE, so a recycled row
     * drops what its previous theme showed.
     */
    private void setItemVisibility(ThemeViewHolder holder, boolean selected, boolean limited, boolean use, boolean downloading) {
        holder.selectedBadge.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.limitedBadge.setVisibility(limited ? View.VISIBLE : View.GONE);
        holder.useButton.setVisibility(use ? View.VISIBLE : View.GONE);
        holder.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
    }

    OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<ThemeInfo> themes) {
        this.themes.clear();
        if (themes != null && !themes.isEmpty()) {
            this.themes.addAll(themes);
        }
    }

    @Override
    protected int getFooterCount() {
        //无脚
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item, parent, false));
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        ThemeInfo theme = getItem(position);
        updateItemState(theme, themeHolder);
        // The default theme's thumbnail is a bundled drawable, others load their thumbnail with a
        // placeholder; both go through ThemeImageTarget for rounded corners.
        if (TextUtils.equals(theme.getThemeId(), "theme_default_id")) {
            Glide.with(AppContext.getContext())
                    .load(Integer.valueOf(R.drawable.theme_default_icon))
                    .asBitmap()
                    .centerCrop()
                    .into(new ThemeImageTarget(this, themeHolder.thumbnail));
        } else {
            Glide.with(AppContext.getContext())
                    .load(theme.getThumbnail())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.theme_item_loading_thumbnail_horizontal)
                    .into(new ThemeImageTarget(this, themeHolder.thumbnail));
        }
    }

    public void triggerLoadMore() {
        themeManager.addListener(downloadListener);
    }

    public void notifyItemCountChanged() {
        themeManager.removeListener(downloadListener);
    }

    /**
     * Needed after the current theme changes, since updateItemState compares against the snapshot
     * rather than asking the store.
     */
    public void refreshCurrentTheme() {
        currentTheme = themeStore.getCurrentTheme();
        notifyDataSetChanged();
    }

}
