/*
 * Static logging entry points at error, warning, info and debug levels; each takes a tag and a
 * message, and error and warning can also take a Throwable.
 */
package cn.norvavio.note.base;

public class AppLog {

	public static void error(String tag, String msg, Throwable tr) {
	}

	public static void warning(String tag, String msg, Throwable tr) {
	}

	public static void error(String tag, String msg) {
	}

	public static void warning(String tag, String msg) {
	}

	public static void info(String tag, String msg) {
	}

	public static void debug(String tag, String msg) {
	}

}
