/*
 * Delayed check posted from onStop. Under the class lock it shows the host's keypad only if the
 * shared session still names the host's class; errors are ignored.
 */
package cn.norvavio.note.base.passcode;

class PasscodeCheckTask implements Runnable {
    final PasscodeBaseActivity host;

    PasscodeCheckTask(PasscodeBaseActivity passcodeBaseActivity) {
        this.host = passcodeBaseActivity;
    }

    public void run() {
        try {
            synchronized (PasscodeBaseActivity.class) {
                if (PasscodeBaseActivity.lockSession != null && PasscodeBaseActivity.lockSession.activityName.equals(this.host.getClass().getName())) {
                    this.host.showPasscode();
                }
            }
        } catch (Throwable th) {
        }
    }
}
