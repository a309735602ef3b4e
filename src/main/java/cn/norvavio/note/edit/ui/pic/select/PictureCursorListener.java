/*
 * Receives each loaded picture cursor, or null when the loader resets.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.database.Cursor;

public interface PictureCursorListener {
    void onCursorLoaded(Cursor cursor);
}
