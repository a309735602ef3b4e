/*
 * Runnable that carries a throwable to CrashHandler.handleCrash when the crash happened off the
 * main looper.
 */
package cn.norvavio.note.crash;

class CrashRunnable implements Runnable {
	final CrashHandler handler;
	final Throwable throwable;

	CrashRunnable(CrashHandler handler, Throwable throwable) {
		this.handler = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		handler.handleCrash(throwable);
	}
}
