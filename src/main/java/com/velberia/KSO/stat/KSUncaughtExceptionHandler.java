/*
 * Saves the stack trace of an uncaught throwable, with its cause chain and the crash time, as a
 * Properties file in the app's private files directory, then hands the throwable to the previous
 * handler. When there is no previous handler, it kills the process itself. getCrashFiles lists the
 * saved files by their extension so they can be read back later.
 */
package com.velberia.KSO.stat;

import android.content.Context;

import com.velberia.KSO.stat.Utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

/**
 * 实现了 {@link java.lang.Thread.UncaughtExceptionHandler} 接口。
 * 将未捕获的异常信息保存到本地文件之中。
 *
 */
public class KSUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = KSOStat.TAG;

	public static final String CLOSE_GUARD = "CloseGuard";

	public static final String CRASH_MARK = "crash-";

	public static final String CRASH_REPORTER_EXTENSION = ".er";

	private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;

	private Properties mDeviceCrashInfo = new Properties();

	private Context mContext;

	public KSUncaughtExceptionHandler(Context applicationContext, Thread.UncaughtExceptionHandler defaultExceptionHandler) {
		mContext = applicationContext;
		mDefaultExceptionHandler = defaultExceptionHandler;
	}

	public static String[] getCrashFiles(Context context) {
		File path = context.getFilesDir();

		// Returns null rather than an empty array when the files directory is missing, so callers
		// must check for null.
		if (path == null || !path.exists()) {
			return null;
		}

		return path.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(CRASH_REPORTER_EXTENSION);
			}
		});
	}

	private void handleException(Thread thread, Throwable ex) {
		if (mDefaultExceptionHandler != null) {
			mDefaultExceptionHandler.uncaughtException(thread, ex);
		} else {
			LogUtil.i(TAG, "KSUncaughtExceptionHandler no handler");
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	private String saveCrashInfoToFile(Throwable ex) {

		StringWriter stringWriter =new StringWriter();
		PrintWriter printWriter= new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);

		// After the main trace, each cause in the chain is printed in turn until getCause returns
		// null.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = stringWriter.toString();

		// A trace that mentions CloseGuard is not saved; the method returns null and no file is
		// written.
		if(result.contains(CLOSE_GUARD)){
			return null;
		}

		mDeviceCrashInfo.put("stackTrace", result);
		printWriter.close();

		try {
			long timestamp = System.currentTimeMillis();
			mDeviceCrashInfo.put("crashTime", String.valueOf(timestamp));

			// For a timestamp of 12345, the file is named crash-12345.er, which matches the filter
			// in getCrashFiles.
			String fileName = CRASH_MARK + timestamp + CRASH_REPORTER_EXTENSION;
			FileOutputStream trace = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			// Writes the keys stackTrace and crashTime, which MailError's constructor reads back.
			mDeviceCrashInfo.store(trace, "");
			trace.flush();
			trace.close();
			return fileName;
		} catch (Exception ee) {
			LogUtil.e(TAG, "can not create Crash file");
			ee.printStackTrace();
		}

		return null;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The file is written before the previous handler runs, because that handler or
		// killProcess may end the process; the returned file name is not used.
		saveCrashInfoToFile(ex);
		handleException(thread, ex);
	}
}
