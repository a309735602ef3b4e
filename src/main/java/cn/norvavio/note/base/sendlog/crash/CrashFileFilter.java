/*
 * Matches file names that end with the given suffix and contain CrashLogSender.filePrefix anywhere
 * in the name. CrashLogSender uses it to list its leftover crash archives; for example, with
 * suffix .zip the name crash_1234.zip matches.
 */
package cn.norvavio.note.base.sendlog.crash;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {

	final CrashLogSender sender;
	final String suffix;

	CrashFileFilter(CrashLogSender sender, String suffix) {
		this.sender = sender;
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String filename) {
		if (filename != null) {
			if (filename.endsWith(suffix)
					&& filename.contains(CrashLogSender.filePrefix)) {
				return true;
			}
		}
		return false;
	}

}
