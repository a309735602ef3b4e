/*
 * A thread that builds and sends feedback archives. In normal mode, zipFeedbackLog writes
 * feedback.xml into a new private directory named in taskDirName. It copies the attachments into
 * that same directory, zips it beside itself and deletes the directory, and the archive is then
 * uploaded and deleted on success. In clean mode, uploadPendingLogs re-sends leftover archives.
 * uploadEnabled gates every upload, so a task built with it false just leaves its archive on disk.
 */
package cn.norvavio.note.base.sendlog.feedback;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.sendlog.MultipartUploader;
import cn.norvavio.note.base.sendlog.ZipUtils;
import cn.norvavio.note.base.util.FeatureSwitch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackSendTask extends Thread {

	private Context context;

	/**
	 * When an account name is present it is appended on a new line in parentheses; for example,
	 * body Hello with account acct becomes Hello, a newline, then (acct).
	 */
	private String body;
	private String contactNumber;
	private String feedbackType;
	private int feedbackTypeCode;
	private ArrayList<String> attachmentPaths;

	private boolean sent = false;
	private boolean cleanMode = false;
	/**
	 * When false, uploadFile returns false without contacting the network, so sendFeedbackLog
	 * keeps the archive for a later pending pass.
	 */
	private boolean uploadEnabled = true;

	private static long maxLogSize = 20 * 1024 * 1024;

	/**
	 * Set by writeFeedbackXml and read by copyAttachment, so the attachments land in the same
	 * directory as the XML.
	 */
	private String taskDirName;
	static String filePrefix = "feedback";
	private OnFeedbackFinishedListener finishListener;

	public FeedbackSendTask(Context context) {
		this.context = context;
	}

	public FeedbackSendTask(Context context, String body,
			String contactNumber, String feedbackType,
			ArrayList<String> attachmentPaths, int feedbackTypeCode) {
		this.context = context;
		this.body = body;
		AppContext applicationContext = AppContext.getContext();
		if (!TextUtils.isEmpty(applicationContext.getAccountName())) {
			this.body += "\n(" + applicationContext.getAccountName() + ")";
		}
		this.contactNumber = contactNumber;
		this.feedbackType = feedbackType;
		this.feedbackTypeCode = feedbackTypeCode;
		this.attachmentPaths = attachmentPaths;
	}

	/**
	 * Deletes depth first, because a directory can only be removed once it is empty; failed
	 * deletions are ignored.
	 */
	private void deleteRecursively(File root) {
		if (root.isFile()) {
			root.delete();
		} else if (root.isDirectory()) {
			File[] childlist = root.listFiles();
			if (childlist == null || childlist.length == 0) {
				root.delete();
				return;
			}
			for (int i = 0; i < childlist.length; i++) {
				deleteRecursively(childlist[i]);
			}
			root.delete();
		}
	}

	/**
	 * Silently returns if the source is missing, is not a regular file or cannot be read. Parent
	 * directories are created as needed, and an exception after the streams open is only printed,
	 * which can leave a partial copy.
	 */
	private void copyFile(File fromFile, File toFile, boolean rewrite) {
		if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
			return;
		}
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists() && rewrite) {
			toFile.delete();
		}
		try {
			FileInputStream fromInputStream = new FileInputStream(fromFile);
			FileOutputStream toOutputStream = new FileOutputStream(toFile);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fromInputStream.read(buffer)) > 0) {
				toOutputStream.write(buffer, 0, len);
			}
			fromInputStream.close();
			toOutputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Gives 0 for a missing file or when opening it fails, and otherwise gives the stream's
	 * available() count.
	 */
	private static long getFileSize(File f) {
		long size = 0;
		if (f.exists()) {
			try {
				size = new FileInputStream(f).available();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	/**
	 * The upload succeeds only when uploads are enabled and the response text contains the
	 * character 0.
	 */
	private boolean uploadFile(String fileToUpload) {
		boolean result = false;
		if (uploadEnabled) {
			Map<String, String> files = new HashMap<String, String>();
			files.put("userfile", fileToUpload);
			String url = getUploadUrl();
			String uploadResult = MultipartUploader.postMultipart(url, files);
			if (uploadResult.contains("0")) {
				result = true;
			}
		}
		return result;
	}

	private File getDir(String dirName) {
		return context.getDir(dirName, 0);
	}

	private void sendFeedbackLog() {
		String logdirPath = zipFeedbackLog();
		if (logdirPath != null) {
			if (uploadFile(logdirPath)) {
				File logdir = new File(logdirPath);
				deleteRecursively(logdir);
			}
		}
	}

	private String createLogDirName() {
		return filePrefix + "_" + SystemClock.uptimeMillis();
	}

	/**
	 * Attachments larger than maxLogSize (20 * 1024 * 1024 = 20971520 bytes) are skipped.
	 */
	private String copyAttachment(String attachmentPath) {
		File file = new File(attachmentPath);
		if (getFileSize(file) > maxLogSize) {
			return null;
		}
		File dir = getDir(taskDirName);
		int pos = attachmentPath.lastIndexOf("/");
		// The substring keeps the leading slash, so for /sdcard/a.png it yields /a.png, which is
		// then appended to the task directory path.
		String fileName = attachmentPath.substring(pos, attachmentPath.length());
		fileName = dir.toString() + fileName;
		File copyFile = new File(fileName);
		copyFile(file, copyFile, true);
		return dir.toString();
	}

	/**
	 * Returns the directory path, or null if writing fails. The report's third argument is passed
	 * as an empty string.
	 */
	private String writeFeedbackXml(String type) {
		String crashLogDir = null;
		taskDirName = createLogDirName();
		File dir = getDir(taskDirName);
		if (dir != null) {
			crashLogDir = dir.toString();
			File logPath = new File(dir, "feedback.xml");
			FeedbackXmlBuilder report = new FeedbackXmlBuilder(context, feedbackType, feedbackTypeCode);
			FileOutputStream out;
			try {
				out = new FileOutputStream(logPath);
				out.write(report.buildReport(body, contactNumber, "").getBytes());
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				crashLogDir = null;
			}
		}
		return crashLogDir;
	}

	private void copyAttachments() {
		if (attachmentPaths != null && attachmentPaths.size() > 0) {
			for (int i = 0; i < attachmentPaths.size(); i++) {
				String path = attachmentPaths.get(i);
				if (path != null) {
					copyAttachment(path);
				}
			}
		}
	}

	/**
	 * The order matters: writeFeedbackXml must run first because it sets taskDirName, which
	 * copyAttachments relies on. On IOException it returns null and keeps the directory.
	 */
	private String zipFeedbackLog() {
		String logDirName = writeFeedbackXml("xml");
		copyAttachments();
		String zipName = logDirName + ".zip";
		try {
			ZipUtils.zipFiles(logDirName, zipName);
			File logdir = new File(logDirName);
			deleteRecursively(logdir);
		} catch (IOException e) {
			e.printStackTrace();
			zipName = null;
		}
		return zipName;
	}

	/**
	 * Uses the staging path when FeatureSwitch.isInternalServer() is true. Otherwise it uses the
	 * configured base with the feedback upload path appended.
	 */
	private String getUploadUrl() {
		boolean crash = FeatureSwitch.isInternalServer();
		if (crash) {
			return "http://reports-staging.example:8080/UserFeedback/Upload";
		} else {
			// The report server is a setting, so a run can point it at this machine.
			return System.getProperty("cn.norvavio.note.server.report", "http://reports.example") + "/UserFeedback/Upload";
		}
	}

	public FilenameFilter createSuffixFilter(String suffix) {
		FilenameFilter filter = new FeedbackFileFilter(this, suffix);
		return filter;
	}

	/**
	 * Scans the parent of the temp directory, which holds the archives made by zipFeedbackLog.
	 * Unlike the crash sender, there is no network check here, but uploadEnabled still applies.
	 */
	public void uploadPendingLogs() {
		File logDir = getDir("temp");
		File root = new File(logDir.getPath()).getParentFile();
		File[] files = root.listFiles(createSuffixFilter(".zip"));
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (uploadFile(files[i].toString())) {
					deleteRecursively(files[i]);
				}
			}
			files = root.listFiles(createSuffixFilter(".zip"));
			// If more than 15 archives are still left after the uploads, all of them are deleted;
			// with 15 or fewer, they are kept.
			if (files != null && files.length > 15) {
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
		}
	}

	public void setFinishListener(OnFeedbackFinishedListener finishListener) {
		this.finishListener = finishListener;
	}

	public void setCleanMode(boolean cleanMode) {
		this.cleanMode = cleanMode;
	}

	public void setUploadEnabled(boolean uploadEnabled) {
		this.uploadEnabled = uploadEnabled;
	}

	/**
	 * The listener runs after either path, on this thread.
	 */
	@Override
	public synchronized void run() {
		if (cleanMode) {
			uploadPendingLogs();
		} else {
			sendFeedbackLog();
		}
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}
}
