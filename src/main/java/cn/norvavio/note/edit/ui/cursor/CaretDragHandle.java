/*
 * Drawing and position state for the caret's drag handle, read by CaretLayer when it draws and
 * hit-tests.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.graphics.Paint;

class CaretDragHandle {
    final CaretLayer owner;
    Paint paint;
    boolean visible;
    int x;
    int y;
    int height;

    CaretDragHandle(CaretLayer owner) {
        this.owner = owner;
        this.paint = new Paint();
    }
}
