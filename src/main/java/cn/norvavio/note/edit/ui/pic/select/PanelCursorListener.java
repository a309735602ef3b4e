/*
 * Hands each loaded cursor, or null on reset, to the panel's adapter via swapCursor, which does
 * not close the old cursor.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.database.Cursor;

class PanelCursorListener implements PictureCursorListener {
    final PicturePanel panel;

    PanelCursorListener(PicturePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        panel.adapter.swapCursor(cursor);
    }
}
