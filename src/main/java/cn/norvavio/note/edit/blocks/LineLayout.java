/*
 * Lays out and draws one paragraph, whose content is text, an image or an audio item. The
 * sub-layouts are built lazily by their getters. getTextLayout also fixes the left indent and the
 * list flag, so it must run before markers or the paint choice can use them. LayoutList sets top,
 * which stays -1 until then. Height comes from the sub-layout that matches the content kind, plus
 * the line spacing. Drawing translates the canvas to (left, top), draws whichever sub-layouts
 * exist, restores, then draws the list marker in untranslated coordinates.
 */
package cn.norvavio.note.edit.blocks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import cn.norvavio.note.core.ActionCallback;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.OrderedListItem;
import cn.norvavio.note.core.ParagraphType;
import cn.norvavio.note.core.TodoStyle;
import cn.norvavio.note.edit.style.ThemeColorProvider;

/**
 * 一个段落的排版类，负责段落内容的排版与绘制。
 */
public class LineLayout implements ActionCallback {
    // 段落在整行中的起始Y位置，通过isPositioned判断是否已定义。缺省是-1，表示尚未定义。
    int top = -1;

    // 段落在整行中的起始X位置，指段落文本左边与编辑框左边的距离。缺省是-1，表示尚未定义。
    int left = -1;

    // 段落内容
    NoteParagraph paragraph;

    // 文本排版对象
    StaticLayout textLayout;

    // 图片排版对象
    ImageBlock imageBlock;

    // 语音排版对象
    AudioItemView audioItemView;

    // 段落缩进排版是否属于列表类型
    boolean listType;

    // 卷动状态的监听对象
    protected ScrollListener scrollListener;

    // 提供排版画笔与间距的实现类。
    ThemeColorProvider colors;

    /**
     * Nothing is built here; the sub-layouts and the left indent are computed on first use.
     */
    public LineLayout(NoteParagraph para, ScrollListener scroll, ThemeColorProvider c) {
        paragraph = para;
        scrollListener = scroll;
        colors = c;
    }

    /**
     * 绘制序列号、无序号、待办符号
     */
    private void drawMarker(Canvas canvas, boolean calc, float offset) {
        // Draws nothing until getTextLayout has set listType. Style type 3 draws a checkbox icon,
        // 4 number text and 5 a bullet icon; calc adds the vertical offset passed in by
        // drawWithOffset.
        if (listType) {
            int type = paragraph.getStyle().getStyleType();

            if (type == 3) {
                Drawable icon;
                if (isChecked()) {
                    icon = LayoutMetrics.getCheckIcon();
                } else {
                    icon = LayoutMetrics.getUncheckIcon();
                }
                if (icon != null) {
                    int l = LayoutMetrics.getCheckboxSize();
                    int t = getTop();

                    if (calc) {
                        t += offset;
                    }

                    int b = t + l;
                    // The checkbox sits left of the text indent, separated by the padding.
                    // Example: left 120, size 40 and padding 16 give x 64 to 104.
                    int r = left - LayoutMetrics.getCheckboxSize() - LayoutMetrics.getContentLeftPadding();
                    icon.setBounds(new Rect(r, t, r + l, b));
                    icon.draw(canvas);
                }
            } else if (type == 4) {
                Paint.FontMetrics metrics = colors.getFontMetrics();
                int l = LayoutMetrics.getContentLeft() + LayoutMetrics.getBulletLeftPadding();
                // The baseline sits three quarters of the font height down: ascent -30 and descent
                // 10 give top + 30.
                int t = (int) (getTop() + (metrics.descent - metrics.ascent) * 0.75f);

                if (calc) {
                    t += offset;
                }

                canvas.drawText(getNumberText(), l, t, colors.getBodyPaint(false));
            } else if (type == 5) {
                Paint.FontMetrics metrics = colors.getFontMetrics();
                int l = LayoutMetrics.getContentLeft() + LayoutMetrics.getBulletLeftPadding();

                // Centers the bullet on the first line: ascent -30, descent 10, leading 0 and
                // bullet width 10 put the icon at top + 15.
                int t = (int) (getTop() + (metrics.descent - metrics.ascent + metrics.leading) * 0.5f
                        - LayoutMetrics.getBulletWidth() * 0.5f);

                if (calc) {
                    t += offset;
                }

                Drawable icon = LayoutMetrics.getBulletIcon();
                icon.setBounds(l, t, l + icon.getIntrinsicWidth(), t + icon.getIntrinsicHeight());
                icon.draw(canvas);
            }
        }
    }

    private void drawMarker(Canvas canvas) {
        drawMarker(canvas, false, 0.0f);
    }

    private boolean isChecked() {
        boolean isTodo = paragraph.getStyle().getStyleType() == 3;
        return isTodo && ((TodoStyle) paragraph.getStyle().getStyle()).isChecked();
    }

    @Override
    public void onAction() {
        // Releases the audio view when one was created; nothing else is held here.
        if (audioItemView != null) {
            audioItemView.release();
        }
    }

    public void setTop(int newTop) {
        top = newTop;
    }

    /**
     * 在指定的画布Canvas类上绘制整个段落，包括文字、图片、标记符号等。
     */
    public void draw(Canvas canvas) {
        draw(canvas, false);
    }

    /**
     * 在指定的画布Canvas类上绘制整个段落，包括文字、图片、标记符号等。
     * 在draw基础上增加了canvas.translate偏移量。
     */
    public void drawWithOffset(Canvas canvas, float x, float y) {
        try {
            canvas.save();
            canvas.translate(left + x, top + y);

            if (textLayout != null) {
                textLayout.draw(canvas);
            }

            if (imageBlock != null) {
                imageBlock.draw(canvas, true);
            }

            if (audioItemView != null) {
                audioItemView.drawItem(canvas, true);
            }

            canvas.restore();

            // The marker is drawn after restore, so it shifts only by y, through drawMarker's
            // offset; x is not applied to it.
            drawMarker(canvas, true, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在指定的画布Canvas类上绘制整个段落，包括文字、图片、标记符号等。
     * @param canvas 画布
     * @param clipped 传给图片与语音排版对象的绘制标志，为true时不绘制图片的选中边框。
     */
    public void draw(Canvas canvas, boolean clipped) {
        try {
            canvas.save();
            canvas.translate(left, top);

            if (textLayout != null) {
                textLayout.draw(canvas);
            }

            if (imageBlock != null) {
                imageBlock.draw(canvas, clipped);
            }

            if (audioItemView != null) {
                audioItemView.drawItem(canvas, clipped);
            }

            canvas.restore();

            drawMarker(canvas);
        } catch (Exception e) {
        }
    }

    /**
     * 获取指定行在段落中的高度像素。
     */
    public int getLineHeight(int i) {
        // Every line except the last drops colors.lineSpacing from its top-to-bottom span.
        // Example: top 0, bottom 60 and spacing 12 give 48, while the last line gives 60.
        int bottom = getTextLayout().getLineBottom(i);
        int top = getTextLayout().getLineTop(i);
        int lh = bottom - colors.lineSpacing - top;

        if (i == getTextLayout().getLineCount() - 1) {
            lh = bottom - top;
        }

        return lh;
    }

    /**
     * 获取编号文本
     */
    protected String getNumberText() {
        String text = "";

        if (paragraph.getStyle().getStyleType() == 4) {
            OrderedListItem item = (OrderedListItem) paragraph.getStyle().getStyle();
            // Example: number 3 gives "3.". Other style types keep the empty string.
            text = item.getNumber() + ".";
        }

        return text;
    }

    /**
     * 获取段落的文本排版对象。
     */
    public StaticLayout getTextLayout() {
        if (textLayout == null) {
            {
                int type = paragraph.getStyle().getStyleType();
                // listType is set before getPaint, which reads it to pick the paint for a checked
                // to-do.
                listType = ParagraphType.isListType(type);
                TextPaint tp = getPaint();

                // textLayout
                String number = getNumberText();
                // left becomes the indent for this style and number text, measured with the same
                // paint as the text.
                left = LayoutMetrics.getIndentedWidth(type, number, tp);

                CharSequence text = StyledTextBuilder.buildStyledText(paragraph.getStyle(), paragraph.content);
                // Wraps at the width left after the indent, using multiplier 1.0 and
                // colors.lineSpacing as the added spacing.
                textLayout = new StaticLayout(
                        text,
                        tp,
                        LayoutMetrics.getAvailableWidth(type, number, tp),
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f,
                        colors.lineSpacing,
                        false);
            }
        }
        return textLayout;
    }

    /**
     * 获取段落的图片排版对象。
     */
    public ImageBlock getImageBlock() {
        // Created once per line. The block keeps a reference to this line for its scroll state and
        // invalidation.
        if (imageBlock == null) {
            imageBlock = new ImageBlock(this, paragraph, colors);
        }
        return imageBlock;
    }

    public AudioItemView getAudioItemView() {
        if (audioItemView == null) {
            audioItemView = new AudioItemView(paragraph, colors);
        }
        return audioItemView;
    }

    public NoteParagraph getParagraph() {
        return paragraph;
    }

    public boolean isPositioned() {
        return top >= 0;
    }

    public int getTop() {
        return top;
    }

    /**
     * Uses top as it is, so an unpositioned line reports its height minus 1.
     */
    public int getBottom() {
        return top + getHeight();
    }

    public int getLeft() {
        return left;
    }

    public int getHeight() {
        int h;
        // Kind 1 takes its height from the image block, kind 2 from the audio view, and any other
        // kind from the text layout; each adds lineSpacing. Example: a 500 px image with spacing
        // 12 gives 512.
        if (paragraph.content.getKind() == 1) {
            h = getImageBlock().getHeight() + colors.lineSpacing;
        } else if (paragraph.content.getKind() == 2) {
            h = getAudioItemView().getItemHeight() + colors.lineSpacing;
        } else {
            h = getTextLayout().getHeight() + colors.lineSpacing;
        }
        return h;
    }

    protected TextPaint getPaint() {
        TextPaint tp;
        // A checked to-do and the default case use the body paint, style 1 the heading paint and
        // style 2 the subheading paint.
        if (listType && isChecked()) {
            tp = colors.getBodyPaint(true);
        } else if (paragraph.getStyle().getStyleType() == 1) {
            tp = colors.getHeadingPaint(false);
        } else if (paragraph.getStyle().getStyleType() == 2) {
            tp = colors.getSubheadingPaint(false);
        } else {
            tp = colors.getBodyPaint(true);
        }
        return tp;
    }
}
