/*
 * Runs the grid's image query through the activity's LoaderManager and forwards each result to a
 * PictureCursorListener. loadImages starts or reuses loader 2, onCreateLoader builds a
 * PictureCursorLoader for recent images, and onLoadFinished or onLoaderReset pass the cursor, or
 * null, to the listener. The activity is held weakly, and results are dropped once it has been
 * collected.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;

public class PictureLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	/**
	 * Two columns, _ID then DISPLAY_NAME; PictureCursorLoader's preset rows supply their values in
	 * this order.
	 */
	public static final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};

	private LoaderManager loaderManager;
	private WeakReference<Activity> activityRef;
	private PictureCursorListener callback;

	public PictureLoaderCallbacks(Activity activity, PictureCursorListener callback) {
		activityRef = new WeakReference<Activity>(activity);
		this.callback = callback;
		this.loaderManager = activity.getLoaderManager();
	}

    public void loadImages() {
		Bundle args = new Bundle();
		final int ID_IMAGE_LOADER = 2;
		loaderManager.initLoader(ID_IMAGE_LOADER, args, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Context context = activityRef.get();
		if (context == null) {
            return null;
        }
		// Requests images with a limit query parameter of 22, keeping only rows whose size is
		// positive or null, sorted by _ID with the newest first.
		int max = 22;
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
				.appendQueryParameter("limit", String.valueOf(max)).build();
        String whereClause = MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null";
        String[] strings = new String[]{"0"};
		return new PictureCursorLoader(context, uri, projection,
                whereClause, strings,
				MediaStore.Images.Media._ID + " DESC");
	}

	public void deliverCursor(Loader<Cursor> loader, Cursor cursor) {
		Context context = activityRef.get();
		if (context != null) {
            callback.onCursorLoaded(cursor);
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		deliverCursor(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Context context = activityRef.get();
		if (context != null) {
            callback.onCursorLoaded(null);
		}
	}

	/**
	 * Destroys loader 2, the id loadImages uses; the two must match.
	 */
	public void unloadImages() {
		loaderManager.destroyLoader(2);
	}

}
