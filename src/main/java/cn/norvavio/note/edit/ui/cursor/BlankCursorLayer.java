/*
 * Layer that is enabled when built and draws nothing; it only hands the LineTapHandler and
 * controller to the CursorLayer base.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.graphics.Canvas;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.ui.gesture.CursorLayer;
import cn.norvavio.note.edit.ui.gesture.EditTouchController;

public class BlankCursorLayer extends CursorLayer {
    public BlankCursorLayer(NoteEditView view, LineTapHandler lineTapHandler, EditTouchController controller) {
        super(view, lineTapHandler, controller);
        setEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
    }
}
