/*
 * Runs one backup pass for its BackupManager, only when the note is scheduled, not suspended and
 * no pass is pending. On success it commits, fires the save callback and clears the schedule; on
 * failure or cancellation it discards the backup.
 */
package cn.norvavio.note.core;

class BackupPassTask implements Runnable {

    final BackupManager owner;

    BackupPassTask(BackupManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // A failed pass leaves backupPending true, so later runs return here.
        if (!owner.note.isScheduled() || owner.backupPending || owner.note.isSuspended()) {
            return;
        }
        System.out.println("NoteCore start backup...");
        // Cleared before the work so that the check after restoreFromBackup sees only a restore
        // that began during this pass; such a restore cancels the commit.
        owner.restoring = false;
        owner.backupPending = true;

        if (!owner.restoreFromBackup()) {
            System.out.println("NoteCore backup is failed!!!!");
            owner.clearBackup();
            owner.backupPending = true;

        } else if (!owner.restoring && !owner.note.isSuspended() ) {

            System.out.println("NoteCore start backup done.");
            owner.commitBackup();
            owner.clearBackup();
            owner.note.fireSaveCallback();
            owner.note.setScheduled(false);
            owner.backupPending = false;
        } else {
            System.out.println("NoteCore backup is canceled.");
            owner.clearBackup();
            owner.backupPending = false;
        }

        System.out.println("NoteCore end backup...");
    }

}
