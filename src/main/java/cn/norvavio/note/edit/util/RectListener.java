/*
 * Receives a rectangle of a line layout that needs redrawing.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Rect;

import cn.norvavio.note.edit.blocks.LineLayout;

public interface RectListener
{
    void onInvalidateRect(LineLayout layout, Rect rect);
}
