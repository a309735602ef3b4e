/*
 * Hook that CrashHandler calls first when an uncaught exception reaches it, before any logging.
 */
package cn.norvavio.note.crash;

public interface CrashCallback {
	public void onCrash();
}
