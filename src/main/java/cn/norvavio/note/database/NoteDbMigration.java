/*
 * Rebuilds the note tables in place with per-user keys, and tests whether a column exists.
 * rebuildTables renames each old table to an old_ name and recreates it through the helper's
 * create methods. It then copies rows across with a fixed user-id value, seeds upload rows from
 * the old note and property tables, and moves each note's file directory into its attachment
 * directory. Each copy runs in its own try block, so a failing statement is printed and the rest
 * still run.
 */
package cn.norvavio.note.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.edit.util.NoteFileUtil;

import java.io.File;

public class NoteDbMigration {
    /**
     * Returns the note's directory under the files dir. A plain file with that name is deleted
     * first and the directory is created if absent, so a regular file at that path gets replaced
     * by a directory.
     */
    private static File getNoteDir(Context context, String noteId) {
        File base = NoteFileUtil.getFilesDir(context);
        File file = new File(base, noteId);
        if (file.exists() && file.isFile()) {
            FileUtils.deleteFile(file);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static void renameTableToOld(SQLiteDatabase db, String table) {
        db.beginTransaction();
        try {
            // Renaming frees the original name for the new table; the old_ copy stays in the
            // database after the rebuild.
            db.execSQL("ALTER TABLE " + table + " RENAME TO old_" + table);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // A failed rename changes nothing; ending it as failed would roll back the whole upgrade.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static void rebuildTables(NoteDatabaseHelper helper, SQLiteDatabase db) {
        // Each rename is followed at once by its create, so the new tables have the current
        // columns, user id included, before any INSERT reads from old_ tables. t_note_sync and
        // t_note_upload_delete come back empty, since no statement copies their rows.
        renameTableToOld(db, "t_note_core");
        helper.createNoteCoreTable(db);
        renameTableToOld(db, "t_note_property");
        helper.createNotePropertyTable(db);
        renameTableToOld(db, "t_group");
        helper.createGroupTable(db);
        renameTableToOld(db, "t_note_sync");
        helper.createNoteSyncTable(db);
        renameTableToOld(db, "t_note_upload_core");
        helper.createNoteUploadCoreTable(db);
        renameTableToOld(db, "t_note_upload_property");
        helper.createNoteUploadPropertyTable(db);
        renameTableToOld(db, "t_note_upload_delete");
        helper.createNoteUploadDeleteTable(db);

        // INSERT ... SELECT is positional: the seven selected values must follow the new table's
        // column order, with the fixed value landing in the user-id column.
        try {
            // migrate t_note_core
            db.execSQL("INSERT INTO t_note_core SELECT t_note_core_id, \"\", t_note_core_title, "
                    + "t_note_core_summary, t_note_core_thumbnails_file_key, t_note_core_version, "
                    + "t_note_core_update_time FROM old_t_note_core");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The old deleted column is copied into the new invalid column, which sits in the same
        // position.
        try {
            // migrate t_note_property
            db.execSQL("INSERT INTO t_note_property SELECT t_note_property_id, \"\", "
                    + "t_note_property_star, t_note_property_remind_time, "
                    + "t_note_property_remind_cycle, t_note_property_group_id, "
                    + "t_note_property_version, t_note_property_update_time, "
                    + "t_note_property_deleted FROM old_t_note_property");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The trailing 1 fills group_upload_status for every copied group.
        try {
            // migrate t_group
            db.execSQL("INSERT INTO t_group SELECT group_id, \"\", group_name, "
                    + "group_order, group_deleted, group_update_time, 1 FROM old_t_group");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Every old note gets an upload row, including notes whose core copy failed above.
        try {
            // insert data to t_note_upload_core
            db.execSQL("INSERT INTO t_note_upload_core SELECT t_note_core_id, \"\", 0, 0, 0 FROM old_t_note_core");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // insert data to t_note_upload_property
            db.execSQL("INSERT INTO t_note_upload_property "
                    + "SELECT t_note_property_id, \"\", 0, 0, 0 FROM old_t_note_property");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reads the rebuilt t_note_core, so only notes whose copy succeeded have their files
        // moved.
        Cursor cursor = db.query("t_note_core",
                new String[]{"t_note_core_id"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            try {
                String noteId = cursor.getString(cursor.getColumnIndex("t_note_core_id"));
                if (!TextUtils.isEmpty(noteId)) {
                    // migrate note file structure
                    File oldPath = getNoteDir(AppContext.getContext(), noteId);
                    File newPath = NoteFileUtil.getAttachmentDir(AppContext.getContext(), null, noteId);
                    // An error for one note is swallowed, so the loop goes on to the next.
                    oldPath.renameTo(newPath);
                }
            } catch (Throwable e) {
                // ignored
            }
        }
        cursor.close();
    }

    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the table's columns, so the name can be
            // tested without reading data. A missing table throws, and the method returns false.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                return true;
            }
        } catch(Exception e) {
            AppLog.debug("Note", "checkColumnExists1..." + e.getMessage());
            return false;
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }
}
