/*
 * Timer task that asks the note's `BackupManager` to start a backup thread once it fires.
 */
package cn.norvavio.note.core;

import java.util.TimerTask;

class BackupTask extends TimerTask {
    final NoteCore note;

    BackupTask(NoteCore note) {
        this.note = note;
    }

    @Override
    public void run() {
        note.backupManager.startBackupThread();
    }


}
