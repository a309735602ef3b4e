/*
 * Loads the picture cursor and frames it with one preset row before and one after, so the grid
 * shows a camera tile first and a more tile last.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;

public class PictureCursorLoader extends CursorLoader {

    public PictureCursorLoader(Context context, Uri uri, String[] strings, String s, String[] strings1, String s1) {
        super(context, uri, strings, s, strings1, s1);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor c = super.loadInBackground();
        // add preset cursor
        MatrixCursor presetCursor = new MatrixCursor(PictureLoaderCallbacks.projection);
        // Preset rows use PictureLoaderCallbacks.projection so their columns line up with the
        // query's; ids -2 and -3 are what PictureGridAdapter checks for.
        presetCursor.addRow(new Object[]{-2L, "NAME_CAMERA"});
        MatrixCursor moreCursor = new MatrixCursor(PictureLoaderCallbacks.projection);
        moreCursor.addRow(new Object[]{-3L, "NAME_MORE"});
        Cursor[] cursors = new Cursor[3];
        cursors[0] = presetCursor;
        cursors[1] = c;
        cursors[2] = moreCursor;
        return new MergeCursor(cursors);
    }
}
