package cn.norvavio.note.base.passcode;

/**
 * The last activity to change state (1 resume, 2 pause, 3 destroy), when it did, and whether it
 * is exempt from the lock; PasscodeBaseActivity keeps one and PasscodeCheckTask reads it.
 */
class LockSession {
    /**
     * Fields are mutable and package-visible; a reader sees whatever the last change wrote.
     */
    String activityName;
    int state;
    long time;
    boolean lockExempt;

    LockSession(String activityName, int state, long time, boolean lockExempt) {
        this.activityName = activityName;
        this.state = state;
        this.time = time;
        this.lockExempt = lockExempt;
    }
}
