/*
 * Cursor location as a paragraph index plus an offset, with flags that hit testing sets to say
 * where a point landed around a line or block.
 */
package cn.norvavio.note.edit.layout;

import cn.norvavio.note.core.TextPosition;

public class CursorPosition {
    public boolean atEnd;
    public boolean atLineEnd = false;
    public boolean atStart;
    public boolean clampedLeft = false;
    public boolean clampedRight = false;
    public boolean inside;
    public boolean leading = false;
    public int offset;
    public int paragraph;

    public CursorPosition() {
    }

    /**
     * Copies only paragraph and offset, so every flag returns to its default.
     */
    public CursorPosition(CursorPosition cp) {
        this.paragraph = cp.paragraph;
        this.offset = cp.offset;
    }

    public static CursorPosition fromTextPosition(TextPosition pos) {
        CursorPosition cp = new CursorPosition();
        cp.paragraph = pos.getParaIndex();
        cp.offset = pos.getSpanIndex();
        return cp;
    }

    /**
     * True only when atStart, atEnd and inside are all unset.
     */
    public boolean isInsideText() {
        return (this.atStart || this.atEnd || this.inside) ? false : true;
    }

    /**
     * Orders by paragraph, then by offset: (2,5) against (2,5) is true, and (1,9) against (2,0) is
     * false.
     */
    public boolean isAtOrAfter(CursorPosition other) {
        boolean result = true;
        if (this.paragraph <= other.paragraph) {
            if (this.paragraph < other.paragraph) {
                result = false;
            } else if (this.offset < other.offset) {
                result = false;
            }
        }
        return result;
    }

    public boolean matches(TextPosition pos) {
        return pos.getParaIndex() == this.paragraph && pos.getSpanIndex() == this.offset;
    }
}
