/*
 * Lists the files of a note directory and reads the text paragraphs of its note file. Plain files
 * are returned either as absolute paths or as path-and-name pairs, skipping the file named note.
 * Names are mapped back from the '-'-for-'/' encoding that encodePath applies. listNoteTexts opens
 * the note file through NoteCore and keeps the non-blank text of pages whose content kind is 0.
 */
package cn.norvavio.note.core.util;

import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteParagraph;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteFiles {

	public static List<String> listNoteFilePaths(String path) {
		// Stays null, not empty, when the path is missing, is a file or has no entries, so callers
		// must check for null.
		List<String> result = null;
		File file = new File(path);
		if (file.exists() && !file.isFile()) {
			File[] files = file.listFiles();
			if (files != null && files.length != 0) {
				result = new ArrayList<String>();
				for (File f : files) {
					if (!f.isFile())
						continue;
					String filePath = f.getAbsolutePath();
					// Skips the note file itself, which listNoteTexts reads separately.
					if (filePath.endsWith("/note"))
						continue;
					result.add(filePath);
				}
			}
		}
		return result;
	}
	
	public static List<String[]> listNoteFileEntries(String path) {
		List<String[]> result = null;
		File file = new File(path);
		if (file.exists() && !file.isFile()) {
			File[] files = file.listFiles();
			if (files != null && files.length != 0) {
				result = new ArrayList<String[]>();
				for (File f : files) {
					if (!f.isFile())
						continue;
					String filePath = f.getAbsolutePath();
					if (filePath.endsWith("/note"))
						continue;
					String name = decodePath(f.getName());
					// Each entry is {absolute path, decoded name}; a file named "a-b" yields the
					// name "a/b".
					result.add(new String[]{filePath, name});
				}
			}
		}
		return result;
	}

	public static String encodePath(String path) {
		// Not reversible when the input already contains '-': "x-y/z" encodes to "x-y-z", which
		// decodes to "x/y/z".
		return path.replace('/', '-');
	}

	public static String decodePath(String path) {
		return path.replace('-', '/');
	}
	
	public static List<String> listNoteTexts(String path) {
		List<String> result = null;
		File file = new File(path, "note");
		if (file.exists()) {
			List<NoteParagraph> pages = NoteCore.open(file.getAbsolutePath()).getPages();
			if (pages != null && !pages.isEmpty()) {
				result = new ArrayList<String>();
				for (NoteParagraph noteParagraph : pages) {
					// Only pages whose content kind is 0 are kept, and null, blank or
					// whitespace-only text is dropped.
					if (noteParagraph.getContent().getKind() == 0) {
						String text = noteParagraph.getText();
						if (text != null && !text.trim().equals("")) {
							result.add(text);
						}
					}
				}
			}
		}
		return result;
	}
	
}
