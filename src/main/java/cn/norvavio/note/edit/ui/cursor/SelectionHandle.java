/*
 * Drawing and position state of one selection handle, set and drawn by SelectionHandleLayer.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.graphics.Paint;

class SelectionHandle {
    final SelectionHandleLayer owner;
    Paint paint;
    boolean visible;
    int x;
    int y;
    int radius;

    SelectionHandle(SelectionHandleLayer owner) {
        this.owner = owner;
        this.paint = new Paint();
    }
}
