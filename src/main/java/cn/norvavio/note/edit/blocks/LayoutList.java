/*
 * Keeps one LineLayout per paragraph of the note and assigns vertical positions by stacking each
 * line directly below the previous one. Each line is created lazily and stored as its paragraph's
 * observer. Lines start unpositioned (top -1); getLine(i, true) creates and positions a line,
 * pulling in earlier lines through computeTop when needed. layoutUntil and relayout reposition
 * existing lines after edits, and getTotalHeight and getScrollOffset read positions back. A locked
 * first paragraph is laid out as a PlaceholderLayout title, and the optional RemindLayout is
 * repositioned against the scroll state on every request.
 */
package cn.norvavio.note.edit.blocks;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.edit.style.ThemeColorProvider;

import java.util.List;

/**
 * 将所有段落一起显示的列表类。
 * 该数据结构虽然是一次性加载数据的，但在段落显示定位是一个个加载的。
 */
public class LayoutList {
    NoteCore note;
    List<NoteParagraph> paragraphs;
    ThemeColorProvider colors;
    ScrollListener scrollListener;
    RemindLayout remind;

    public LayoutList(NoteCore n, ScrollListener scroll) {
        note = n;
        scrollListener = scroll;
        paragraphs = n.getPages();
        initColors();
    }

    public int indexOfLine(LineLayout line) {
        return paragraphs.indexOf(line.getParagraph());
    }

    /**
     * Returns the existing line without creating one, or null when the paragraph has no observer
     * yet.
     */
    public LineLayout getLine(int i) {
        return (LineLayout) paragraphs.get(i).getObserver();
    }

    /**
     * 获取指定段落的行对象；defPos为true且尚未定位时计算其顶部位置。
     */
    public LineLayout getLine(int i, boolean defPos) {
        NoteParagraph para = paragraphs.get(i);
        LineLayout line;
        // A locked first paragraph gets a PlaceholderLayout, and the cast in getScrollOffset
        // relies on this.
        if (para.getObserver() == null) {
            if (i == 0 && para.isLocked()) {
                line = new PlaceholderLayout(para, scrollListener, colors);
            } else {
                line = new LineLayout(para, scrollListener, colors);
            }

            para.setObserver(line);
        } else {
            line = (LineLayout) para.getObserver();
        }

        // Only an unpositioned line is placed, so a repeated call keeps an existing top even if
        // earlier lines changed height; relayout and layoutUntil restack lines in that case.
        if (defPos) {
            if (!line.isPositioned()) {
                line.setTop(computeTop(i));
            }
        }

        return line;
    }

    protected void initColors() {
        colors = new ThemeColorProvider(AppContext.getInstance());
    }

    /**
     * 提醒按钮。
     */
    public void setRemind(long time, int status) {
        // A time of 0 removes the reminder bar.
        if (time == 0) {
            remind = null;
        } else {
            remind = new RemindLayout(time, status, colors);
        }
    }

    /**
     * 以像素为单位返回最后一个已定位行的底边位置，没有则返回0。
     */
    public int getTotalHeight() {
        // 从最后一行向前查找已定位的行。
        for (int i = getLineCount() - 1; i >= 0; --i) {
            if (getLine(i) != null) {
                LineLayout line = getLine(i);
                int top = line.getTop();
                // Unpositioned lines have top -1 and are skipped. Example: the last positioned
                // line at top 900 with height 120 gives 1020.
                if (top >= 0) {
                    return top + line.getHeight();
                }
            }
        }
        return 0;
    }

    public void relayout(int top) {
        int count = getLineCount();
        if (count == 0) {
            return;
        }

        // The first line is created if needed and pinned to the given top, and later lines are
        // chained from it through computeTop. Stopping at a missing line leaves every line after
        // it at its old position.
        ensureLine(0).setTop(top);

        for (int i = 1; i < count; ++i) {
            LineLayout line = getLine(i);
            if (line == null) {
                // 遇到尚未创建的行时停止。
                return;
            }
            line.setTop(computeTop(i));
        }
    }

    /**
     * 段落列表的数量。
     */
    public int getLineCount() {
        return paragraphs.size();
    }

    /**
     * 对整个段落从上到下进行重新排列，最多排列指定高度像素的所有段落。
     * 注意，这里对段落的定义也会排版，时间消耗较大。
     */
    public void layoutUntil(int top) {
        // Walks the lines top-down while they are consistent, meaning the first sits at the
        // content top and each sits at its predecessor's bottom. From the first mismatch or
        // missing line on, every existing line is restacked, and missing lines are created only
        // while the running bottom is still above the target. Example: with target 2000 and
        // running bottom 1800, a missing line is created; once the offset reaches 2000, later
        // missing lines stay uncreated.
        int lines = getLineCount();
        int offset = 0;

        LineLayout prev = null;
        boolean relayout = false;

        for (int i = 0; i < lines; ++i) {
            LineLayout line = getLine(i);

            if (!relayout) {
                if (line == null) {
                    relayout = true;
                } else if (i == 0 && LayoutMetrics.getContentTop() != line.getTop()) {
                    relayout = true;
                } else if (prev != null && prev.getBottom() != line.getTop()) {
                    // This line doesn't match the previous line.
                    relayout = true;
                } else {
                    offset = line.getBottom();
                }
            }

            if (relayout) {
                if (line != null) {
                    line.setTop(computeTop(i));
                    offset = line.getBottom();
                } else if (offset < top) {
                    // Add a line (slow).
                    line = ensureLine(i);
                    offset = line.getBottom();
                }
            }

            prev = line;
        }
    }

    /**
     * 获取标题占位行底部距离上边框的高度像素；没有标题行时返回0。
     */
    public int getScrollOffset() {
        int bottom = 0;
        if (getLineCount() > 0) {
            LineLayout line = ensureLine(0);
            // Bottom of the title placeholder, from its top and getPlaceholderHeight; stays 0 when
            // the first paragraph is not locked.
            if (line.getParagraph().isLocked()) {
                PlaceholderLayout placeholder = (PlaceholderLayout) ensureLine(0);
                int placeholderTop = placeholder.getTop();
                bottom = placeholderTop + placeholder.getPlaceholderHeight();
            }
        }
        return bottom;
    }

    /**
     * 定义行对象，使段落可以进行后续排版。
     */
    public LineLayout ensureLine(int i) {
        return getLine(i, true);
    }

    /**
     * 计算顶部高度像素。从上到下逐个定义行对象的位置。
     *
     * @param i 段落的序数，从0开始起算
     * @return 段落在整个段落列表中的顶部位置像素。
     */
    protected int computeTop(int i) {
        int top;

        if (i == 0) {
            top = LayoutMetrics.getContentTop();
        } else {
            LineLayout prev = getLine(i - 1, false);
            // Example: a previous line at top 100 with height 50 gives 150.
            if (prev.isPositioned()) {
                // Cheap lookup succeeded.  No need to do anything.
                top = prev.getTop() + prev.getHeight();
            } else {
                // 前一行尚未定位：先依次定位从第一行到当前行之前的所有行，
                // 再取前一行的底边位置。
                for (int j = 0; j < i; j++) {
                    // Each ensureLine positions line j from line j-1, which the previous iteration
                    // already placed, so every step is a single lookup rather than a deep
                    // recursion.
                    ensureLine(j);
                }

                prev = ensureLine(i - 1);
                top = prev.getTop() + prev.getHeight();
            }
        }

        return top;
    }

    /**
     * Returns true only when the first paragraph is a locked title whose text is null or empty.
     */
    public boolean hasScrollOffset() {
        boolean empty = false;
        if (getLineCount() > 0) {
            LineLayout line = ensureLine(0);
            if (line.getParagraph().isLocked()) {
                if (line.getParagraph().getText() == null || line.getParagraph().getText().length() == 0) {
                    empty = true;
                }
            }
        }
        return empty;
    }

    public RemindLayout getRemindLayout() {
        if (remind == null) {
            return null;
        }

        // In top-aligned mode the bar sits just above the anchor; otherwise it sits at the bottom
        // of the visible viewport. Example: scroll top 1000, view height 800 and bar height 60
        // give top 1740.
        if (scrollListener.isTopAligned()) {
            remind.setTop(scrollListener.getAnchorTop() - remind.getHeight());
        } else {
            remind.setTop(scrollListener.getScrollTop() + scrollListener.getViewHeight() - remind.getHeight());
        }
        return remind;
    }

    public ThemeColorProvider getMetrics() {
        return colors;
    }

}
