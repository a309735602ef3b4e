/*
 * Drawing state of the caret's vertical line, painted from (x, y) to (x, y + height).
 */
package cn.norvavio.note.edit.ui.cursor;

import android.graphics.Paint;

class CaretLine {
    final CaretLayer owner;
    Paint paint;
    boolean visible;
    int x;
    int y;
    int height;

    CaretLine(CaretLayer owner) {
        this.owner = owner;
        this.paint = new Paint();
    }
}
