/*
 * Keeps a copy of the note under a `backup` folder in its data directory. `restoreFromBackup`
 * writes the current pages to `backup/note`, `commitBackup` copies that file over the note's root
 * file, and `clearBackup` deletes the folder. `startBackupThread` launches a `BackupPassTask` on a
 * new thread only when the note is scheduled and not suspended, and no backup is pending.
 */
package cn.norvavio.note.core;

import cn.norvavio.note.core.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class BackupManager {
    final NoteCore note;
    private final String backupDir;
    boolean restoring;
    boolean backupPending;

    public BackupManager(NoteCore note) {
        this.note = note;
        this.backupDir = note.getDataDir() + "/backup";
        restoring = false;
        backupPending = false;
    }

    /**
     * A plain file sitting at the backup path is deleted first so the directory can be created.
     * Returns false when saving throws.
     */
    final boolean restoreFromBackup() {
        File path = new File(backupDir);
        if (path.isFile()) {
            FileUtils.deleteFile(path);
        }
        if (!path.exists()) {
            path.mkdirs();
        }
        boolean success = false;
        try {
            String backupPath = backupDir + "/note";
            success = note.saveToFile(backupPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Overwrites the note file at `getRootPath()` with the backup copy. An IOException is only
     * printed.
     */
    final void commitBackup() {
        try {
            FileUtils.copyFile(new File(backupDir + "/note"),
                    new File(note.getRootPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each qualifying call starts a separate thread. Nothing here stops two threads from running
     * at once.
     */
    public void startBackupThread() {
        if (!note.isScheduled()) {
            return;
        }
        if (backupPending) {
            return;
        }
        if (note.isSuspended()) {
            return;
        }
        new Thread(new BackupPassTask(this)).start();
    }

    /**
     * Entering restore mode clears `backupPending`.
     */
    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
        if (restoring) {
            backupPending = false;
        }
    }

    public void clearBackup() {
        FileUtils.deleteRecursively(new File(backupDir));
    }
    public boolean isBackupPending() {
        return backupPending;
    }


}
