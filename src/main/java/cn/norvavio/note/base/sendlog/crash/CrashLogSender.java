/*
 * A thread that sends crash reports in one of two modes. By default, writeCrashReport puts
 * crashlog.xml into a new private directory and zipCrashLog turns that directory into an archive
 * beside it and deletes the directory. uploadCrashLog then uploads the archive and deletes it only
 * on success. In clean mode, uploadPendingLogs instead re-sends leftover archives matched by
 * CrashFileFilter. Either way, run() then calls the finish listener on this thread.
 */
package cn.norvavio.note.base.sendlog.crash;

import android.content.Context;
import android.os.SystemClock;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.sendlog.CrashReportBuilder;
import cn.norvavio.note.base.sendlog.MultipartUploader;
import cn.norvavio.note.base.sendlog.SystemInfo;
import cn.norvavio.note.base.sendlog.ZipUtils;
import cn.norvavio.note.base.util.FeatureSwitch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CrashLogSender extends Thread {

	private static long maxLogSize = 20 * 1024 * 1024;
	private static long sizeLimit = 5 * 1024 * 1024;

	private Context context;
	private boolean sent = false;
	private boolean uploadAllowed = true;
	private boolean cleanMode = false;
	private boolean enabledFlag;
	private String tempDirName;
	private String crashStack;
	private String crashFrom;
	private String saveInfo;
	/**
	 * CrashFileFilter reads this prefix to match names, and it also starts each report directory
	 * name, which links the two.
	 */
	static String filePrefix = "crash";
	private OnSendFinishedListener finishListener;

	/**
	 * Leaves the report data empty, so this sender is only meant for clean mode.
	 */
	public CrashLogSender(Context context) {
		this.context = context;
		crashStack = null;
		crashFrom = null;
		enabledFlag = false;
	}

	/**
	 * These values only reach writeCrashReport, and run() uses them unless setCleanMode(true) was
	 * called before start().
	 */
	public CrashLogSender(Context context, String crashStackDetail,
			String crashFromActivity, String additionSaveInfo) {
		this.context = context;
		crashStack = crashStackDetail;
		crashFrom = crashFromActivity;
		saveInfo = additionSaveInfo;
	}

	/**
	 * 递归删除文件或者文件夹
	 */
	private void deleteRecursively(File root) {
		// Deletes depth first, because a directory can only be removed once it is empty. The
		// results of delete() are not checked, so an entry that cannot be deleted stays where it
		// is.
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
	 * Posts the file under form field userfile to getUploadUrl(). The upload counts as successful
	 * when the response text contains the character 0 anywhere.
	 */
	private boolean uploadFile(String fileToUpload) {
		Map<String, String> files = new HashMap<String, String>();
		files.put("userfile", fileToUpload);
		String url = getUploadUrl();
		AppLog.debug("Upload", fileToUpload);
		String result = MultipartUploader.postMultipart(url, files);
		AppLog.debug("Upload", result);
		return result.contains("0");
	}

	private File getLogDir(String dirName) {
		return context.getDir(dirName, 0);
	}

	/**
	 * True only when SystemInfo reports network type 1.
	 */
	private boolean canUploadNow() {
		SystemInfo systemInfo = new SystemInfo();
		return (systemInfo.getNetworkType(context) == 1);
	}

	/**
	 * The archive is built before any upload decision. If the upload is skipped or fails, the zip
	 * stays on disk for uploadPendingLogs to send later.
	 */
	private void uploadCrashLog() {
		String crashLogDir = zipCrashLog();
		if (crashLogDir == null) {
			return;
		}
		// sizeLimit is never negative, so the network type is not consulted here
		if (uploadAllowed && (0 <= sizeLimit || canUploadNow())) {
			if (uploadFile(crashLogDir)) {
				File logdir = new File(crashLogDir);
				deleteRecursively(logdir);
			}
		}
	}

	/**
	 * Uses the staging path when FeatureSwitch.isInternalServer() is true. Otherwise it uses the
	 * configured base with the crash upload path appended.
	 */
	private String getUploadUrl() {
		boolean crash = FeatureSwitch.isInternalServer();
		if (crash) {
			return "http://reports-staging.example:8080/UserCrash/Upload";
		} else {
			// The report server is a setting, so a run can point it at this machine.
			return System.getProperty("cn.norvavio.note.server.report", "http://reports.example") + "/UserCrash/Upload";
		}
	}

	/**
	 * Uses uptime in milliseconds; for example, an uptime of 1234 gives crash_1234, which
	 * getLogDir turns into a private directory.
	 */
	private String createLogDirName() {
		return filePrefix + "_" + SystemClock.uptimeMillis();
	}

	/**
	 * Returns the new directory's path, or null if writing the report fails. It also stores the
	 * directory name in tempDirName.
	 */
	private String writeCrashReport() {
		String crashLogDir = null;
		tempDirName = createLogDirName();
		File dir = getLogDir(tempDirName);
		if (dir != null) {
			crashLogDir = dir.toString();
			File logPath = new File(dir, "crashlog.xml");
			CrashReportBuilder report = new CrashReportBuilder(context);
			FileOutputStream out;
			try {
				out = new FileOutputStream(logPath);
				// getBytes() encodes with the platform default charset.
				out.write(report.buildReport(crashStack, crashFrom, saveInfo)
						.getBytes());
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				crashLogDir = null;
			}
		}
		return crashLogDir;
	}

	/**
	 * Writes the archive next to the directory as the directory path plus .zip, then removes the
	 * directory so only the archive remains. On IOException it returns null and keeps the
	 * directory.
	 */
	private String zipCrashLog() {
		String logDirName = writeCrashReport();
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

	public FilenameFilter createSuffixFilter(String suffix) {
		FilenameFilter filter = new CrashFileFilter(this, suffix);
		return filter;
	}

	/**
	 * Does nothing unless canUploadNow() holds. The parent of the temp directory is the folder
	 * that holds every directory from getLogDir, so it also holds the archives made by
	 * zipCrashLog.
	 */
	public void uploadPendingLogs() {
		if (canUploadNow()) {
			File logDir = getLogDir("temp");
			File root = new File(logDir.getPath()).getParentFile();
			File[] files = root.listFiles(createSuffixFilter(".zip"));
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (uploadFile(files[i].toString())) {
						deleteRecursively(files[i]);
					}
				}
				// Lists the archives again after the uploads. If more than 15 are still left,
				// every one of them is deleted: with 16 left none are kept, while 15 stay for a
				// later attempt.
				files = root.listFiles(createSuffixFilter(".zip"));
				if (files != null && files.length > 15) {
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i]);
					}
				}
			}
		}
	}

	public void setFinishListener(OnSendFinishedListener finishListener) {
		this.finishListener = finishListener;
	}

	public void setCleanMode(boolean cleanFlag) {
		cleanMode = cleanFlag;
	}

	/**
	 * The listener runs after either path, whether or not any upload succeeded.
	 */
	@Override
	public void run() {
		if (cleanMode) {
			uploadPendingLogs();
		} else {
			uploadCrashLog();
		}
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}
}
