/*
 * Static helpers for slash-separated path strings and for files on disk: taking a parent path, a
 * name or an extension, copying one file to another, and deleting a file or a whole directory
 * tree. Every deletion goes through deleteFile, which renames before deleting. deleteRecursively
 * empties a directory before removing it.
 */
package cn.norvavio.note.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static String getParentPath(String filePath) {
		// Only '/' counts as a separator: "a/b/c.txt" gives "a/b", a bare "c.txt" gives null and
		// "/c" gives "".
		int p = filePath.lastIndexOf('/');
		if (p == -1)
			return null;
		return filePath.substring(0, p);
	}

	/**
	 * 先重命名为带时间戳的文件名，再删除
	 */
	public static void deleteFile(File file) {
		// The current millisecond time is appended to the absolute path, so "/x/a" becomes "/x/a"
		// followed by those digits, and that renamed file is the one deleted.
		File dest = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(dest);
		dest.delete();
	}

	public static void copyFile(File src, File dest) throws IOException {
		if (src == null || dest == null) {
			return;
		}
		if (!src.exists()) {
			return;
		}
		// A copy onto the same path, compared case-insensitively, is skipped, because opening dest
		// for output would truncate the source before it is read.
		if (src.getAbsolutePath().equalsIgnoreCase(dest.getAbsolutePath())) {
			return;
		}
		FileInputStream ins = null;
		FileOutputStream fos = null;
		try {
			byte[] buffer = new byte[1024 * 8];
			int len = 0;
			ins = new FileInputStream(src);
			fos = new FileOutputStream(dest);
			// Copies in 8 KiB chunks; read returns -1 at end of stream, and only the len bytes
			// actually read from each chunk are written.
			while ((len = ins.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} finally {
			if (fos != null) {
				fos.flush();
				fos.close();
			}
			if (ins != null) {
				ins.close();
			}
		}

	}

	public static String getFileName(String filePath) {
		int p = filePath.lastIndexOf('/');
		if (p == -1)
			return null;
		return filePath.substring(p + 1);
	}

	public static void deleteRecursively(File file) {
		if (!file.exists())
			return;
		if (file.isFile()) {
			deleteFile(file);
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null when the directory cannot be listed; in that case, as for an
			// empty directory, only the directory itself is deleted.
			if (files == null || files.length == 0) {
				deleteFile(file);
			} else {
				for (File f : files) {
					deleteRecursively(f);
				}
				// The directory goes last, after its children, because a non-empty directory
				// cannot be deleted.
				deleteFile(file);
			}

		}
	}

	/**
	 * 返回文件名后缀。如"record.mp3"==>".mp3"
	 */
	public static String getFileExtension(String fileFullName) {

		String fileExt = "";
		if (null == fileFullName) {
			return fileExt;
		}
		int dotPosition = fileFullName.lastIndexOf('.');
		// A dot at index 0 or as the last character yields "", so "record.mp3" gives ".mp3" but
		// ".hidden" and "record." give "".
		if ((0 < dotPosition) && (dotPosition < (fileFullName.length() - 1))) {
			fileExt = fileFullName.substring(dotPosition);
		}
		return fileExt;
	}

}
