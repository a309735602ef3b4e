/*
 * Matches file names that end with the given suffix and contain FeedbackSendTask.filePrefix
 * anywhere in the name. FeedbackSendTask uses it to find leftover feedback archives; for example,
 * feedback_1234.zip matches the suffix .zip.
 */
package cn.norvavio.note.base.sendlog.feedback;

import java.io.File;
import java.io.FilenameFilter;

class FeedbackFileFilter implements FilenameFilter {

	final FeedbackSendTask sender;
	final String suffix;

	FeedbackFileFilter(FeedbackSendTask sender, String suffix) {
		this.sender = sender;
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String filename) {
		if (filename != null) {
			if (filename.endsWith(suffix)
					&& filename.contains(FeedbackSendTask.filePrefix)) {
				return true;
			}
		}
		return false;
	}

}
