/*
 * Lays out the same note as a given LayoutList but keeps its LineLayout objects in its own list
 * instead of setting them as paragraph observers, so its lines and positions are independent of
 * the source's. It uses a DefaultEditStyle for paints and spacing. All positioning logic is
 * inherited and reaches the lines through the overridden getLine methods.
 */
package cn.norvavio.note.edit.blocks;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.edit.style.DefaultEditStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 自行保存行对象、不挂接到段落上的段落列表类。
 */
public class PageList extends LayoutList {
    private List<LineLayout> lines;

    public PageList(LayoutList linesList) {
        super(linesList.note, linesList.scrollListener);
        initLines(linesList.getLineCount());
    }

    private void initLines(int count) {
        // Filled with nulls so that getLine(i) returns null for lines not yet created, as the base
        // class expects.
        lines = new ArrayList<>(count);

        for (int i = 0; i < count; ++i) {
            lines.add(null);
        }
    }

    @Override
    public LineLayout getLine(int i) {
        return lines.get(i);
    }

    @Override
    public LineLayout getLine(int i, boolean defPos) {
        NoteParagraph para = paragraphs.get(i);
        LineLayout line;
        if (lines.get(i) == null) {
            if (i == 0 && para.isLocked()) {
                line = new PlaceholderLayout(para, scrollListener, colors);
            } else {
                line = new LineLayout(para, scrollListener, colors);
            }

            lines.set(i, line);
        } else {
            line = lines.get(i);
        }

        if (defPos) {
            if (!line.isPositioned()) {
                line.setTop(computeTop(i));
            }
        }

        return line;
    }

    @Override
    protected void initColors() {
        colors = new DefaultEditStyle(AppContext.getInstance());
    }
}
