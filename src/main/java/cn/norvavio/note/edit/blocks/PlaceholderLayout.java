/*
 * Lays out the locked first paragraph as a title with heading paints. When the title is empty, the
 * one-argument draw also paints a lazily built hint text at the same origin. Its height uses
 * paragraphSpacing in place of lineSpacing. getPlaceholderHeight, with half that spacing, gives
 * LayoutList.getScrollOffset the title's bottom.
 */
package cn.norvavio.note.edit.blocks;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.edit.style.ThemeColorProvider;

/**
 * 标题段落的排版类，标题为空时用排版类StaticLayout绘制占位提示文字。
 */
public class PlaceholderLayout extends LineLayout {
    StaticLayout placeholderLayout;

    public PlaceholderLayout(NoteParagraph paragraph, ScrollListener s, ThemeColorProvider c) {
        super(paragraph, s, c);
    }

    private StaticLayout getPlaceholderLayout() {
        // Built once, with the heading paint variant for true and the width left after the title's
        // indent.
        if (placeholderLayout == null) {
            String text = LayoutMetrics.getPlaceholder();
            int type = paragraph.getStyle().getStyleType();
            TextPaint tp = colors.getHeadingPaint(true);
            placeholderLayout = new StaticLayout(
                    text,
                    tp,
                    LayoutMetrics.getAvailableWidth(type, getNumberText(), tp),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    colors.lineSpacing,
                    false);
        }

        return placeholderLayout;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        boolean emptyTitle = paragraph.getText() == null || paragraph.getText().length() == 0;

        // 标题为空时显示占位提示符，除非光标位于第一个段落且正在执行动画
        if (emptyTitle &&
                (paragraph.document.getCursor().getStart().getParaIndex() != 0 || !scrollListener.isAnimating())) {
            canvas.save();
            canvas.translate(left, top);
            getPlaceholderLayout().draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getHeight() {
        // Always measured from the text layout, whatever the content kind.
        return getTextLayout().getHeight() + colors.paragraphSpacing;
    }

    @Override
    protected TextPaint getPaint() {
        return colors.getHeadingPaint(false);
    }

    public int getPlaceholderHeight() {
        // Example: text height 80 and paragraph spacing 24 give 92.
        return getTextLayout().getHeight() + colors.paragraphSpacing / 2;
    }
}
