/*
 * Builds a Uri for a file. Below Android N it returns a file Uri; on N and later it returns a
 * FileProvider content Uri under the app's authority.
 */
package cn.norvavio.note.base;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUris {

	public static Uri getFileUri(Context ctx, String path) {
		Uri uri = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(new File(path));
		}else {
			try {
				// If FileProvider rejects the file, the exception is dropped and null is returned.
				uri = FileProvider.getUriForFile(ctx, "cn.norvavio.note.fileprovider", new File(path));
			} catch (Exception e) {
				
			}
			
		}
		return uri;
	}
	
	public static Uri getFileUri(File file) {
		Uri uri = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(file);
		}else {
			// On N and later this delegates to the path overload, using the application context.
			uri = FileUris.getFileUri(AppContext.getContext(),file.getAbsolutePath());
		}
		return uri;
	}
}
