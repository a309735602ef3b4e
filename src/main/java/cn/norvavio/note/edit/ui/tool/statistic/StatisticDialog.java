/*
 * Shows word and character counts for the whole note and for the current selection on two
 * swipeable pages, with two dots marking the shown page. onCreate relies on createContentView
 * having stored contentView, since it finds the pager and dots there before loadTexts gathers the
 * texts and setupPager builds both pages. A text of up to 10000 chars is counted at once; a longer
 * one keeps a null result and is counted by a StatisticTask started when its page is selected
 * through onPageSelected. dismiss clears the adapter's listener, so later page callbacks that
 * check for a listener no longer reach the dialog.
 */
package cn.norvavio.note.edit.ui.tool.statistic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteParagraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 统计界面 包括一个ViewPager 两个页面显示统计结果
 */
public class StatisticDialog extends OkCancelDialog implements StatisticPageListener {

    private List<StatisticItem> items;
    /**
     * 笔记
     */
    private NoteCore statistics;
    /**
     * 所有文本
     */
    private String allText;
    /**
     * 选择文本
     */
    private String selectionText;

    private View contentView;
    private ViewPager pager;
    private ImageView firstCircle;
    private ImageView secondCircle;

    private StatisticPagerAdapter pagerAdapter;

    /**
     * The window is the screen width minus the margin on each side, at a fixed height from
     * resources; e.g. a 1080px screen with a 40px margin gives a 1000px wide window.
     */
    public StatisticDialog(Context context, NoteCore statistics) {
        super(context);
        this.statistics = statistics;

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dialog_item_margin);
        attributes.width = ScreenUtil.getScreenWidth(context) - margin * 2;
        int height = context.getResources().getDimensionPixelOffset(R.dimen.note_edit_bottom_statistic_dialog_height);
        attributes.height = height;
        window.setAttributes(attributes);
        setFixedHeight(height);
    }

    /**
     * 添加文本。
     */
    private void loadTexts() {
        List<NoteParagraph> pages = statistics.getPages();

        StringBuilder builder = new StringBuilder("");
        for (NoteParagraph item : pages) {
            // 只收集类型为0的段落文本
            if (item.getContent().getKind() == 0) {
                // Each kept paragraph gets a trailing newline, so the paragraphs "ab" and "c" give
                // "ab\nc\n".
                builder.append(item.getText() + "\n");
            }
        }
        allText = builder.toString();

        // A missing selection becomes an empty string, so both pages have a non-null text to
        // count.
        selectionText = statistics.getCursor().getSelectedText();
        if (selectionText == null) { selectionText = ""; }
    }

    private void setupPager() {
        items = new ArrayList<StatisticItem>();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each page gets its own inflated copy of the item layout; only the name label differs
        // between the two.
        View tmp = inflater.inflate(R.layout.note_edit_statistic_dailog_item, null);
        int textRes = R.string.note_edit_statistic_all_region;
        ((TextView) tmp.findViewById(R.id.note_edit_dialog_item_name_tv)).setText(getContext().getText(textRes));
        StatisticItem first = new StatisticItem(this, allText, tmp, null);
        // A result left null here is what onPageSelected checks before starting a background
        // count.
        if (first.text.length() <= 10000) {
            // 超过10000字的时候 留给后台任务统计
            first.statistics = new TextStatistics(first.text);
        }

        View tmp2 = inflater.inflate(R.layout.note_edit_statistic_dailog_item, null);
        int textRes2 = R.string.note_edit_statistic_selection;
        ((TextView) tmp2.findViewById(R.id.note_edit_dialog_item_name_tv)).setText(getContext().getText(textRes2));
        StatisticItem second = new StatisticItem(this, selectionText, tmp2, null);
        if (second.text.length() <= 10000) {
            second.statistics = new TextStatistics(second.text);
        }

        items.add(first);
        items.add(second);

        // The adapter shares this same items list, so results that StatisticTask writes into an
        // item are seen by the adapter's bindAll.
        pagerAdapter = new StatisticPagerAdapter(items);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new StatisticPageChangeListener(Objects.requireNonNull(pagerAdapter)));

        // Opens on the selection page when text is selected and on the whole-note page otherwise;
        // selectPage also registers this dialog as the listener and calls onPageSelected once for
        // the start page.
        if (selectionText != null && !selectionText.isEmpty() && !selectionText.equals("")) {
            pager.setCurrentItem(1);
            pagerAdapter.selectPage(this, 1);
        } else {
            pager.setCurrentItem(0);
            pagerAdapter.selectPage(this, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the dot highlight to the shown page. If that page has no result yet, it starts a
        // background count, which may show the page's progress bar and rebinds the pages when
        // done.
        if (position == 0) {
            firstCircle.setSelected(true);
            secondCircle.setSelected(false);
        } else {
            firstCircle.setSelected(false);
            secondCircle.setSelected(true);
        }

        if (items.get(position).statistics == null) {
            new StatisticTask(pagerAdapter, items.get(position)).execute();
        }
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        contentView = inflater.inflate(R.layout.note_edit_statistic_dailog, null);
        return contentView;
    }

    @Override
    public void dismiss() {
        // Cleared before closing, so adapter callbacks that check for a listener no longer reach
        // this dialog.
        pagerAdapter.clearListener();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pager = (ViewPager) contentView.findViewById(R.id.note_edit_statistic_viewpaper);
        firstCircle = (ImageView) contentView.findViewById(R.id.note_edit_statistic_first_circle);
        secondCircle = (ImageView) contentView.findViewById(R.id.note_edit_statistic_second_circle);
        loadTexts();
        setupPager();
    }

    @Override
    public void show() {
        super.show();
    }
}
