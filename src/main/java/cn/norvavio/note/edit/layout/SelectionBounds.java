/*
 * Selection end carets plus the highlight rectangles addRects fills per line or block.
 */
package cn.norvavio.note.edit.layout;

import android.graphics.Rect;

import java.util.ArrayList;

public class SelectionBounds {
    public CaretBounds start;
    public CaretBounds end;
    public ArrayList<Rect> rects = new ArrayList<Rect>();
}
