/*
 * Maps between pixel coordinates and document positions (paragraph index plus offset), using each
 * paragraph's LineLayout and handling text layouts, image blocks and audio item views by content
 * kind. hitTest picks the first layout whose bottom, less half the line spacing, lies below y and
 * hands off to hitTestLayout; computeCaret goes the other way and builds a CaretBounds.
 * hitTestLine chains the two to move a caret one line, and selectionBounds builds both end carets
 * before addRects adds highlights. One index serves both the document's pages and layouts, so the
 * two lists must stay aligned.
 */
package cn.norvavio.note.edit.layout;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;

import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.ParagraphContent;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.edit.blocks.AudioItemView;
import cn.norvavio.note.edit.blocks.ImageBlock;
import cn.norvavio.note.edit.blocks.LayoutList;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.blocks.LineLayout;

public class PositionMapper {
    NoteCore document;
    LayoutList layouts;
    Context context;

    public PositionMapper(NoteCore document, LayoutList layouts, Context context) {
        this.document = document;
        this.layouts = layouts;
        this.context = context;
    }

    // Hit-tests the line above (leading) or below the caret at the given offset.
    private CursorPosition hitTestLine(int paraIndex, int offset, boolean leading) {
        int y;
        LineLayout lr;
        NoteParagraph para;
        try {
            CaretBounds caret = computeCaret(paraIndex, offset);
            if (caret == null) {
                return null;
            }
            // The caret's x is kept so that the vertical move hits the same column in the target
            // line.
            int x = caret.left;
            if (leading) {
                // caret.lineIndex is only set for text paragraphs, so image and audio carets
                // always take the paragraph-to-paragraph path.
                if (caret.lineIndex > 0) {
                    lr = this.layouts.ensureLine(paraIndex);
                    // One pixel below the previous line's top keeps the point just inside that
                    // line rather than on its boundary.
                    y = (lr.getTop() + lr.getTextLayout().getLineTop(caret.lineIndex - 1)) + 1;
                } else if (paraIndex == 0) {
                    return null;
                } else {
                    para = (NoteParagraph) this.document.getPages().get(paraIndex - 1);
                    lr = this.layouts.ensureLine(paraIndex - 1);
                    // A text paragraph above is entered at its last line; any other kind is
                    // entered at its own top.
                    if (para.getContent().getKind() == 0) {
                        Layout layout = lr.getTextLayout();
                        y = (lr.getTop() + layout.getLineTop(layout.getLineCount() - 1)) + 1;
                    } else {
                        y = lr.getTop() + 1;
                    }
                }
            } else {
                if (((NoteParagraph) this.document.getPages().get(paraIndex)).getContent().getKind() == 0) {
                    y = -1;
                    lr = this.layouts.ensureLine(paraIndex);
                    Layout layout2 = lr.getTextLayout();
                    if (!(layout2 == null || caret.lineIndex >= layout2.getLineCount() - 1)) {
                        y = (lr.getTop() + layout2.getLineTop(caret.lineIndex + 1)) + 1;
                    }
                } else {
                    y = -1;
                }
                if (y < 0) {
                    // There is no paragraph below the last one, so the move yields null.
                    if (paraIndex >= this.document.getPages().size() - 1) {
                        return null;
                    }
                    y = this.layouts.ensureLine(paraIndex + 1).getTop() + 1;
                }
            }
            return hitTest(x, y);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Turns a point into a CursorPosition within one LineLayout; bBelow marks a point that hitTest
     * found past every layout, and it is copied into leading for text hits.
     */
    private CursorPosition hitTestLayout(LineLayout lyout, int x, int y, boolean bBelow) {
        // Shifts y by half of the line spacing so the hit lines up with the half-gap that hitTest
        // subtracts from each bottom.
        y = (y - lyout.getTop()) + this.layouts.getMetrics().lineSpacing / 2;
        int x1 = x - lyout.getLeft();
        NoteParagraph p = lyout.getParagraph();
        // A point left of the layout in a paragraph of style type 3 falls to the end of the method
        // and snaps to offset 0 with atStart set; every other point is resolved by content kind.
        if (x1 >= 0 || p.getStyle().getStyleType() != 3) {
            // For an image block, a point right of the block gives offset 1, a point left of it
            // gives offset 0 flagged clampedLeft, and a point over the block gives offset 0 with
            // atEnd set.
            if (p.content.getKind() == 1) {
                CursorPosition cp = new CursorPosition();
                cp.paragraph = this.layouts.indexOfLine(lyout);
                cp.clampedLeft = false;
                Rect bounds = lyout.getImageBlock().getBounds();
                if (lyout.getLeft() + x1 > bounds.right) {
                    cp.offset = 1;
                    cp.atEnd = false;
                } else if (x1 + lyout.getLeft() < bounds.left) {
                    cp.offset = 0;
                    cp.atEnd = false;
                    cp.clampedLeft = true;
                } else {
                    cp.offset = 0;
                    cp.atEnd = true;
                }
                cp.leading = false;
                return cp;
            } else if (p.content.getKind() == 2) {
                CursorPosition cp = new CursorPosition();
                cp.paragraph = this.layouts.indexOfLine(lyout);
                cp.clampedRight = false;
                Rect bounds = lyout.getAudioItemView().getBounds();
                if (lyout.getLeft() + x1 > bounds.right) {
                    cp.offset = 1;
                    cp.inside = false;
                } else if (x1 + lyout.getLeft() < bounds.left) {
                    cp.offset = 0;
                    cp.inside = true;
                    cp.clampedRight = true;
                } else {
                    cp.offset = 0;
                    cp.inside = true;
                }
                cp.leading = false;
                return cp;
            } else {
                // Standard Layout lookup: the shifted y picks the line and the layout-relative x
                // picks the nearest offset on it.
                int line = lyout.getTextLayout().getLineForVertical(y);
                int offset = lyout.getTextLayout().getOffsetForHorizontal(line, x1);
                CursorPosition cp = new CursorPosition();
                cp.paragraph = this.layouts.indexOfLine(lyout);
                cp.offset = offset;
                cp.leading = bBelow;
                // atLineEnd tells the end of a wrapped line apart from the start of the next,
                // which share an offset; if getLineEnd throws, the flag just stays false.
                try {
                    cp.atLineEnd = offset == lyout.getTextLayout().getLineEnd(line);
                } catch (Exception e) {
                }
                return cp;
            }
        }
        CursorPosition cp = new CursorPosition();
        cp.paragraph = this.layouts.indexOfLine(lyout);
        cp.atStart = true;
        cp.offset = 0;
        cp.leading = false;
        return cp;
    }

    /**
     * Appends highlight rectangles for one paragraph when its index lies between the selection's
     * start and end paragraphs. A block gets one rectangle; text gets one per overlapped line,
     * with the first and last clipped to the carets in sb, so sb.start and sb.end must already be
     * filled.
     */
    private void addRects(SelectionBounds sb, LineLayout lyout, int index, TextPosition start, TextPosition end) {
        if (start.getParaIndex() <= index && end.getParaIndex() >= index) {
            if (lyout.getParagraph().content.getKind() == 1) {
                Rect bounds = lyout.getImageBlock().getBounds();
                // When the selection starts after the image (offset above 0 in this paragraph),
                // only the strip from the block's right edge to the content width is highlighted.
                // Otherwise the whole block is highlighted, copied before offsetting so the
                // block's own Rect is untouched.
                if (index != start.getParaIndex() || start.getSpanIndex() <= 0) {
                    bounds = new Rect(bounds);
                    bounds.offset(lyout.getLeft(), lyout.getTop());
                    sb.rects.add(bounds);
                    return;
                }
                Rect rect = new Rect();
                rect.left = lyout.getLeft() + bounds.right;
                rect.right = LayoutMetrics.getContentWidth() + lyout.getLeft();
                rect.top = lyout.getTop();
                rect.bottom = (rect.top + bounds.height());
                sb.rects.add(rect);
            } else if (lyout.getParagraph().content.getKind() == 2) {
                Rect bounds = lyout.getAudioItemView().getBounds();
                // Same rule as for images, applied to the audio view's bounds.
                if (index != start.getParaIndex() || start.getSpanIndex() <= 0) {
                    bounds = new Rect(bounds);
                    bounds.offset(lyout.getLeft(), lyout.getTop());
                    sb.rects.add(bounds);
                    return;
                }
                Rect rect = new Rect();
                rect.left = lyout.getLeft() + bounds.right;
                rect.right = lyout.getLeft() + LayoutMetrics.getContentWidth();
                rect.top = lyout.getTop();
                rect.bottom = (rect.top + bounds.height());
                sb.rects.add(rect);
            } else {
                int i;
                // Sentinel values: -1 and Integer.MAX_VALUE make every line qualify when the
                // selection starts in an earlier paragraph or ends in a later one.
                int end_offset = Integer.MAX_VALUE;
                int start_offset = -1;
                if (start.getParaIndex() == index) {
                    start_offset = start.getSpanIndex();
                }
                if (end.getParaIndex() == index) {
                    end_offset = end.getSpanIndex();
                }
                int lineCount = lyout.getTextLayout().getLineCount();
                for (i = 0; i < lineCount; i++) {
                    int lineStart = lyout.getTextLayout().getLineStart(i);
                    int lineEnd = lyout.getTextLayout().getLineEnd(i);
                    if (lineEnd >= start_offset && lineStart <= end_offset && (lineEnd != start_offset || i == lineCount - 1)) {
                        boolean starts;
                        boolean ends;
                        if (lineStart <= start_offset && lineEnd >= start_offset) {
                            starts = true;
                        } else {
                            starts = false;
                        }
                        // The end falls on this line when lineStart <= end < lineEnd, or, for the
                        // last line only, when end equals lineEnd, because no following line can
                        // claim it.
                        if ((lineStart > end_offset || lineEnd <= end_offset) && (i != lineCount - 1 || end_offset < lineStart || end_offset != lineEnd)) {
                            ends = false;
                        } else {
                            ends = true;
                        }
                        Rect bounds = new Rect();
                        // Rows are shifted up by half the line spacing to match hitTest's
                        // boundaries; the last row's bottom is pushed down by half instead, so the
                        // highlight covers the gap below the paragraph.
                        int lineTop = (lyout.getTop() + lyout.getTextLayout().getLineTop(i)) - (this.layouts.getMetrics().lineSpacing / 2);
                        int bottom = (lyout.getTop() + lyout.getTextLayout().getLineBottom(i)) - (this.layouts.getMetrics().lineSpacing / 2);
                        if (i == lineCount - 1) {
                            bottom = (lyout.getTop() + lyout.getTextLayout().getLineBottom(i)) + (this.layouts.getMetrics().lineSpacing / 2);
                        }
                        bounds.set(lyout.getLeft(), lineTop, lyout.getLeft() + lyout.getTextLayout().getWidth(), bottom);
                        if (starts) {
                            bounds.left = sb.start.left;
                        }
                        if (ends) {
                            bounds.right = sb.end.left;
                        }
                        sb.rects.add(bounds);
                    }
                }
            }
        }
    }

    /**
     * True for offset 0 in an image paragraph, where computeCaret puts the caret at the block's
     * centre.
     */
    private boolean isPictureLeading(TextPosition p) {
        int index = p.getParaIndex();
        if (((NoteParagraph) this.document.getPages().get(index)).getContent().getKind() == 1) {
            return p.getSpanIndex() == 0;
        } else {
            return false;
        }
    }

    /**
     * Same test for audio paragraphs.
     */
    private boolean isAttachmentLeading(TextPosition p) {
        int index = p.getParaIndex();
        if (((NoteParagraph) this.document.getPages().get(index)).getContent().getKind() == 2) {
            return p.getSpanIndex() == 0;
        } else {
            return false;
        }
    }

    /**
     * Returns null only when there are no layouts; a y below every layout's adjusted bottom
     * resolves in the last layout with bBelow set.
     */
    public CursorPosition hitTest(int x, int y) {
        int i;
        int lineCount = this.layouts.getLineCount();
        if (lineCount == 0) {
            return null;
        }
        for (i = 0; i < lineCount; i++) {
            LineLayout lr = this.layouts.ensureLine(i);
            // The boundary is the bottom minus half the line spacing, so the lower half of each
            // gap belongs to the next layout. With bottom 200 and spacing 20, y 189 hits this
            // layout and y 190 moves on.
            if (lr.getBottom() - (this.layouts.getMetrics().lineSpacing / 2) > y) {
                return hitTestLayout(lr, x, y, false);
            }
        }
        return hitTestLayout(this.layouts.ensureLine(lineCount - 1), x, y, true);
    }

    public CaretBounds caretAt(TextPosition p) {
        return computeCaret(p.getParaIndex(), p.getSpanIndex());
    }

    public CaretBounds caretAt(CursorPosition cursor) {
        return computeCaret(cursor.paragraph, cursor.offset);
    }

    /**
     * The end carets are built before addRects runs, because addRects clips the first and last
     * text rows to them.
     */
    public SelectionBounds selectionBounds(TextPosition start, TextPosition end) {
        SelectionBounds sb = new SelectionBounds();
        sb.start = computeCaret(start.getParaIndex(), start.getSpanIndex());
        sb.end = computeCaret(end.getParaIndex(), end.getSpanIndex());
        // computeCaret centres offset 0 on a block, so moving the start left and the end right by
        // half the width puts them on the block's edges. With a relative left of 20 and a width of
        // 200, the centre is 120, the start becomes 20 and the end becomes 220.
        if (isPictureLeading(start)) {
            sb.start.left -= this.layouts.ensureLine(start.getParaIndex()).getImageBlock().getBounds().width() / 2;
        }
        if (isPictureLeading(end)) {
            sb.end.left += this.layouts.ensureLine(end.getParaIndex()).getImageBlock().getBounds().width() / 2;
        }
        if (isAttachmentLeading(start)) {
            sb.start.left -= this.layouts.ensureLine(start.getParaIndex()).getAudioItemView().getBounds().width() / 2;
        }
        if (isAttachmentLeading(end)) {
            sb.end.left += this.layouts.ensureLine(end.getParaIndex()).getAudioItemView().getBounds().width() / 2;
        }
        int lineCount = this.layouts.getLineCount();
        // Visits layouts from the start paragraph and stops after the end paragraph.
        for (int i = 0; i < lineCount; i++) {
            if (start.getParaIndex() <= i) {
                if (end.getParaIndex() < i) {
                    break;
                }
                LineLayout lyout = this.layouts.ensureLine(i);
                addRects(sb, lyout, i, start, end);
            }
        }
        return sb;
    }

    /**
     * Steps one offset back within the same paragraph; at offset 0 it returns null instead of
     * crossing into the previous paragraph, and the copy drops all hit-test flags.
     */
    public CursorPosition getPrevious(CursorPosition cp) {
        if (cp.offset <= 0) {
            return null;
        }
        CursorPosition prev = new CursorPosition(cp);
        prev.offset--;
        return prev;
    }

    /**
     * Builds the caret in document coordinates for a paragraph and offset, and returns null for
     * any content kind other than 0, 1 or 2. lineIndex is only set for text, so it stays 0 for
     * blocks.
     */
    public CaretBounds computeCaret(int paragraph, int offset) {
        CaretBounds caret = null;
        LineLayout layout = this.layouts.ensureLine(paragraph);
        ParagraphContent pc = layout.getParagraph().content;
        int i;
        int line;
        if (pc.getKind() == 0) {
            line = layout.getTextLayout().getLineForOffset(offset);
            int lineTop = layout.getTextLayout().getLineTop(line);
            int height = layout.getLineHeight(line);
            // At or past the end of the plain text, the caret is placed at the line's right edge
            // rather than at the offset's primary horizontal.
            if (offset >= pc.getTextParagraph().getPlainText().length()) {
                i = (int) layout.getTextLayout().getLineRight(line);
            } else {
                i = (int) layout.getTextLayout().getPrimaryHorizontal(offset);
            }
            caret = new CaretBounds();
            caret.left = layout.getLeft() + i;
            caret.top = layout.getTop() + lineTop;
            caret.height = height;
            caret.lineIndex = line;
        } else if (pc.getKind() == 1) {
            ImageBlock iv = layout.getImageBlock();
            caret = new CaretBounds();
            // Offset 0 centres the caret on the image and records its width; any other offset puts
            // a zero-width caret at the right edge.
            if (offset == 0) {
                caret.left = layout.getLeft() + iv.getBounds().centerX();
                caret.width = iv.getBounds().width();
            } else {
                caret.left = layout.getLeft() + iv.getBounds().right;
            }
            caret.top = layout.getTop() + iv.getBounds().top;
            caret.height = iv.getBounds().height();
        } else if (pc.getKind() == 2) {
            AudioItemView iv2 = layout.getAudioItemView();
            caret = new CaretBounds();
            // Audio uses the same centre or right-edge placement, but width is never set, so it
            // stays 0.
            if (offset == 0) {
                caret.left = layout.getLeft() + iv2.getBounds().centerX();
            } else {
                caret.left = layout.getLeft() + iv2.getBounds().right;
            }
            caret.top = layout.getTop() + iv2.getBounds().top;
            caret.height = iv2.getBounds().height();
        }
        return caret;
    }

    /**
     * Position one line above the given caret, or null when there is none.
     */
    public CursorPosition locateUp(int paragraph, int i) {
        return hitTestLine(paragraph, i, true);
    }

    /**
     * Position one line below the given caret, or null when there is none.
     */
    public CursorPosition locateDown(int paragraph, int i) {
        return hitTestLine(paragraph, i, false);
    }

    /**
     * Steps one offset forward only in text paragraphs; it returns null at or past the end of the
     * text and for any non-text paragraph.
     */
    public CursorPosition nextPosition(CursorPosition cp) {
        CursorPosition curs = null;
        NoteParagraph np = (NoteParagraph) this.document.getPages().get(cp.paragraph);
        int len;
        if (np != null && np.content.getKind() == 0) {
            len = np.content.getTextParagraph().getPlainText().length();
            if (cp.offset >= len) {
                return null;
            }
            curs = new CursorPosition(cp);
            curs.offset++;
        }
        return curs;
    }
}
