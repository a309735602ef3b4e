/*
 * Shows search hits as note rows above one footer row that always stays in the list and is hidden
 * with zero height. Each bound row gets a title of at most two lines, cut from the hit's content
 * around the keyword, with the longest matching prefix of the keyword highlighted. Each row also
 * gets a thumbnail, date digits and theme colors. SearchNotifyListener and SearchTextWatcher add
 * and clear the items, and getCurrentKeyword reports which keyword the rows belong to.
 */
package cn.norvavio.note.search;

import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.note.LifeNoteApp;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.recyclerview.LoadMoreAdapter;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.main.notelist.NoteListItemHelper;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.R;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 搜索结果适配器
 * 
 */
public class SearchResultAdapter extends LoadMoreAdapter<SearchResultItem> {

    private static final String LOG_TAG = SearchResultAdapter.class.getSimpleName();

    /**
     * ResultViewHolder reads this field directly; when it is null, row taps are ignored.
     */
    OnItemClickListener itemClickListener;

    /**
     * The footer reads this value when it is bound; setFooterVisible rebinds the footer after
     * changing it.
     */
    private boolean footerVisible;

    /**
     * 设置每一行的点击事件
     * 
     * @param listener 监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        // Index 0 is the only footer, because getFooterCount returns 1.
        notifyFooterChanged(0);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_list_footer, parent, false));
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is always bound, so its visibility and height are set from footerVisible on
        // every bind.
        holder.itemView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = footerVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getFooterCount() {
        // The footer slot always exists; showing or hiding it happens only in
        // onBindFooterViewHolder.
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(this,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false));
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultViewHolder ho = (ResultViewHolder)holder;
        SearchResultItem item = getItem(position);
        NoteCoreBean core = item.getNote().getCoreBean();
        // 设置标题
        bindTitleText(ho, item);

        // 设置缩略图
        bindThumbnail(ho, core);

        // 设置日期
        NoteListItemHelper.setDateImages(ho.monthTensView, ho.monthOnesView, ho.dayTensView
                , ho.dayOnesView, core.getUpdateTime());

        // 应用主题颜色
        ho.titleView.setTextColor(ITheme.getColor(R.color.note_list_item_title_color
                , ITheme.TxtColor.two));
        ho.dividingLine.setBackgroundColor(ITheme.getColor(R.color.public_dividing_line_color
                , ITheme.FillingColor.three));
        ho.dateLine.setImageDrawable(ITheme.getDrawable(R.drawable.note_list_item_data_line
                , ITheme.TxtColor.one));
    }

    private void bindTitleText(ResultViewHolder ho, SearchResultItem item) {
        // The width available to the title depends on whether a thumbnail takes space in the row.
        boolean hasImage = !TextUtils.isEmpty(item.getNote().getCoreBean().getThumbnailsFileKey());
        int titleLayoutWidth = NoteListItemHelper.getTextWidth(ho.titleView.getContext(), hasImage);
        // Measures the content with the title's paint and width to find where its lines would
        // break.
        StaticLayout layout = createLayout(ho.titleView, item.getContent(), titleLayoutWidth);
        int totalLine = layout.getLineCount();
        // 不超过两行的内容
        if (totalLine <= 2) {
            highlightKeyword(ho.titleView, item.getContent(), item.getKeyword());
            return;
        }
        // The character offset just after the second line, which is the most text two lines can
        // show from the start.
        int firstSuggestLayoutEnd = layout.getLineEnd(1);
        // The first case-insensitive position of the whole keyword, or -1 if it is absent; then,
        // when the keyword fits within those two lines, the first two lines are shown.
        int match = item.getContent().toLowerCase().indexOf(item.getKeyword().toLowerCase());
        // 匹配位于前两行
        if (match + item.getKeyword().length() <= firstSuggestLayoutEnd) {
            highlightKeyword(ho.titleView, item.getContent().substring(0, firstSuggestLayoutEnd), item.getKeyword());
        } else {
            // 匹配不在前两行，需要计算显示的位置
            int l = 0, r = 0;
            int lastLineEnd = layout.getLineEnd(totalLine - 1);
            for (int i = 0; i < totalLine; i++) {
                // 找到匹配所在的行
                if (layout.getLineEnd(i) >= match) {
                    // 最后一行太凑巧了，表明是末尾匹配，需要取倒数第二行开始
                    if (i == totalLine - 1) {
                        l = layout.getLineStart(i - 1);
                    } else {
                        l = layout.getLineStart(i);
                    }
                    // 匹配到了倒数第2行及以后，往后没有两行了，直接结束
                    if (i >= totalLine - 2) {
                        r = lastLineEnd;
                    } else {
                        r = layout.getLineEnd(i + 1);
                    }
                    break;
                }
            }
            // 构建标题，需要截断match之前的内容，作为第一行
            highlightKeyword(ho.titleView, item.getContent().substring(l, r), item.getKeyword());
        }
    }

    /**
     * Uses single spacing, no extra spacing and no font padding, so the line breaks follow plain
     * text metrics at the given width.
     */
    private StaticLayout createLayout(TextView textView, String contentStr, int canvesWidth) {
        return new StaticLayout(contentStr, textView.getPaint(), canvesWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                0f, false);
    }

    private void highlightKeyword(TextView textView, String contentString, String keywordString) {
        AppLog.warning(LOG_TAG, "setText:" + contentString);
        SpannableString spannableString = new SpannableString(contentString);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ITheme.getColor(R.color.search_content_high_color, ITheme.TxtColor.five));
        // 从长到短匹配关键词的子串，直到匹配
        int start = -1;
        int tmpLength = keywordString.length();
        String lowerContent = contentString.toLowerCase();
        String lowerKeyword = keywordString.toLowerCase();
        
        // Example: the keyword "abcd" in content that contains "abx" tries "abcd", then "abc",
        // then "ab", which is found; at the latest the loop stops after trying one character.
        do {
            lowerKeyword = lowerKeyword.substring(0, tmpLength);
            start = lowerContent.indexOf(lowerKeyword);
            tmpLength--;
        } while (start < 0 && tmpLength > 0);
        
        // No prefix matched, down to one character, so plain text is shown; an empty keyword
        // instead matches at 0 and gets a zero-length span.
        if (start < 0) {
            textView.setText(contentString);
        } else {
            // The span length comes from the prefix that matched, which may be shorter than the
            // keyword.
            spannableString.setSpan(fcs, start, start + lowerKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    private void bindThumbnail(ResultViewHolder ho, NoteCoreBean core) {
        // 没有图片的时候直接不显示
        String thumbnailPath = core.getThumbnailsFileKey();
        if (TextUtils.isEmpty(thumbnailPath)) {
            ho.thumbnailView.setVisibility(View.GONE);
        } else {
            ho.thumbnailView.setVisibility(View.VISIBLE);
            // The thumbnail key is a file name inside the app's thumbnail directory.
            File file = new File(NoteFileUtil.getThumbnailDir(LifeNoteApp.getInstance()), thumbnailPath);
            Glide.with(LifeNoteApp.getInstance())
                    .load(file.getAbsolutePath())
                    .centerCrop()
                    .placeholder(R.drawable.note_thumbnail_loading)
                    .error(R.drawable.note_thumbnail_load_error)
                    .into(ho.thumbnailView);
        }
    }

    /**
     * Returns the keyword of the first content item, or null when the list is empty.
     * SearchNotifyListener clears the list before adding hits for a new keyword, so the first item
     * stands for all rows.
     */
    public String getCurrentKeyword() {
        String keyword = null;
        if (getContentCount() > 0) {
            keyword = getItem(0).getKeyword();
        }
        return keyword;
    }
}
