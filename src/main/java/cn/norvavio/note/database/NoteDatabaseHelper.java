/*
 * Defines the note database schema at version 4 and brings older databases up to it. A fresh
 * install runs onCreate, which builds every table in its current shape, so no migration step runs
 * for it. An existing database runs onUpgrade, which applies each version step in order. The steps
 * reuse the same create methods, and every statement uses IF NOT EXISTS, so calling one on a
 * database that already has the table does nothing. The create methods are protected so
 * NoteDbMigration can rebuild tables with them.
 */
package cn.norvavio.note.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDatabaseHelper extends SQLiteOpenHelper {
    public NoteDatabaseHelper(Context context) {
        // Raising the last argument makes the platform call onUpgrade with the stored and new
        // versions. A matching case must then be added there, or the change reaches only fresh
        // installs.
        super(context, "wpsnote.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table starts empty here, so the order has no data dependency. The list must still
        // name every table, since on a new install this is the only path that builds them.
        createNoteCoreTable(db);
        createNotePropertyTable(db);

        createNoteSyncTable(db);

        createNoteUploadCoreTable(db);
        createNoteUploadPropertyTable(db);
        createNoteUploadDeleteTable(db);
        createNoteUploadUpdateDeleteTable(db);

        createAttachmentUploadTable(db);

        createUserTable(db);
        createRemindTable(db);
        createGroupTable(db);

        createThemeTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run one by one, starting after the stored version. A database at 2 opened at 4
        // runs migrateV3 and then migrateV4, and skips migrateV2.
        for (int version = oldVersion + 1; version <= newVersion; version ++) {
            switch (version) {
                case 2:
                    migrateV2(db);
                    break;
                case 3:
                    migrateV3(db);
                    break;
                case 4:
                    migrateV4(db);
                    break;
                // Versions with no schema change reach this case and do nothing.
                default:
                    break;
            }
        }
    }

    private void migrateV2(SQLiteDatabase db) {
        // The rebuild gives the note tables a user-id column and composite keys. Checking for that
        // column first keeps the rebuild from running on a table that already has it.
        if (!NoteDbMigration.columnExists(db, "t_note_core", "t_note_core_user_id")) {
            NoteDbMigration.rebuildTables(this, db);
        }
    }

    private void migrateV3(SQLiteDatabase db) {
        // Only creates t_theme; IF NOT EXISTS makes this harmless when the table is already there.
        createThemeTable(db);
    }

    private void migrateV4(SQLiteDatabase db) {
        // Only creates t_note_upload_update_delete; no rows are copied, so on an upgraded database
        // it starts empty.
        createNoteUploadUpdateDeleteTable(db);
    }

    protected void createNoteCoreTable(SQLiteDatabase db) {
        // Keyed on note id plus user id, so the same note id may hold one row per user. SQLite
        // does not enforce the VARCHAR(32) length.
        String sql = "CREATE TABLE IF NOT EXISTS t_note_core("
                + "t_note_core_id VARCHAR(32), "
                + "t_note_core_user_id VARCHAR, "
                + "t_note_core_title VARCHAR, "
                + "t_note_core_summary VARCHAR, "
                + "t_note_core_thumbnails_file_key VARCHAR, "
                + "t_note_core_version INT, "
                + "t_note_core_update_time LONG, "
                + "PRIMARY KEY (t_note_core_id, t_note_core_user_id))";
        db.execSQL(sql);
    }

    protected void createNotePropertyTable(SQLiteDatabase db) {
        // Same composite key as t_note_core, one property row per note and user. During the
        // rebuild the invalid column receives the old deleted column.
        String sql = "CREATE TABLE IF NOT EXISTS t_note_property("
                + "t_note_property_id VARCHAR(32), "
                + "t_note_property_user_id VARCHAR, "
                + "t_note_property_star TINYINT, "
                + "t_note_property_remind_time BIGINT, "
                + "t_note_property_remind_cycle TINYINT, "
                + "t_note_property_group_id VARCHAR(32), "
                + "t_note_property_version INT, "
                + "t_note_property_update_time LONG, "
                + "t_note_property_invalid INT, "
                + "PRIMARY KEY (t_note_property_id, t_note_property_user_id))";
        db.execSQL(sql);
    }

    protected void createNoteSyncTable(SQLiteDatabase db) {
        // Combines the core and property columns with server versions and failure counters, under
        // the same note-and-user key.
        String sql = "CREATE TABLE IF NOT EXISTS t_note_sync("
                + "t_note_sync_id VARCHAR(32), "
                + "t_note_sync_user_id VARCHAR, "
                + "t_note_sync_title VARCHAR, "
                + "t_note_sync_summary VARCHAR, "
                + "t_note_sync_thumbnails_file_key VARCHAR, "
                + "t_note_sync_core_update_time LONG, "
                + "t_note_sync_star TINYINT, "
                + "t_note_sync_remind_time BIGINT, "
                + "t_note_sync_remind_cycle TINYINT, "
                + "t_note_sync_group_id VARCHAR(32), "
                + "t_note_sync_core_version INT, "
                + "t_note_sync_property_version INT, "
                + "t_note_sync_property_update_time LONG, "
                + "t_note_sync_server_note_version INT, "
                + "t_note_sync_server_info_version INT, "
                + "t_note_sync_last_fail_time LONG, "
                + "t_note_sync_fail_number INT, "
                + "PRIMARY KEY (t_note_sync_id, t_note_sync_user_id))";
        db.execSQL(sql);
    }

    protected void createNoteUploadCoreTable(SQLiteDatabase db) {
        // The upload core and property tables share one column layout and differ only by table
        // name. The rebuild seeds one row per old note, with update index, fail time and fail
        // count all 0.
        String sql = "CREATE TABLE IF NOT EXISTS t_note_upload_core("
                + "t_note_upload_id VARCHAR(32), "
                + "t_note_upload_user_id VARCHAR, "
                + "t_note_upload_update_index INT, "
                + "t_note_upload_last_fail_time LONG, "
                + "t_note_upload_fail_number INT, "
                + "PRIMARY KEY (t_note_upload_id, t_note_upload_user_id))";
        db.execSQL(sql);
    }

    protected void createNoteUploadPropertyTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS t_note_upload_property("
                + "t_note_upload_id VARCHAR(32), "
                + "t_note_upload_user_id VARCHAR, "
                + "t_note_upload_update_index INT, "
                + "t_note_upload_last_fail_time LONG, "
                + "t_note_upload_fail_number INT, "
                + "PRIMARY KEY (t_note_upload_id, t_note_upload_user_id))";
        db.execSQL(sql);
    }

    protected void createNoteUploadDeleteTable(SQLiteDatabase db) {
        // Has no update-index column, unlike the other upload tables; its rows carry only the key
        // and failure tracking.
        String sql = "CREATE TABLE IF NOT EXISTS t_note_upload_delete("
                + "t_note_upload_id VARCHAR(32), "
                + "t_note_upload_user_id VARCHAR, "
                + "t_note_upload_last_fail_time LONG, "
                + "t_note_upload_fail_number INT, "
                + "PRIMARY KEY (t_note_upload_id, t_note_upload_user_id))";
        db.execSQL(sql);
    }

    protected void createNoteUploadUpdateDeleteTable(SQLiteDatabase db) {
        // Adds content and property INT columns to the shared upload layout. onCreate and
        // migrateV4 both build this table from this one statement.
        String sql = "CREATE TABLE IF NOT EXISTS t_note_upload_update_delete("
                + "t_note_upload_id VARCHAR(32), "
                + "t_note_upload_user_id VARCHAR, "
                + "t_note_upload_content INT, "
                + "t_note_upload_property INT, "
                + "t_note_upload_last_fail_time LONG, "
                + "t_note_upload_fail_number INT, "
                + "PRIMARY KEY (t_note_upload_id, t_note_upload_user_id))";
        db.execSQL(sql);
    }

    protected void createAttachmentUploadTable(SQLiteDatabase db) {
        // Keyed by path alone, unlike the note tables, so two users cannot hold separate rows for
        // the same path; the user id is a plain column.
        String sql = "CREATE TABLE IF NOT EXISTS t_attachment_upload("
                + "t_attachment_upload_path VARCHAR PRIMARY KEY, "
                + "t_attachment_upload_file_key VARCHAR, "
                + "t_attachment_upload_user_id VARCHAR, "
                + "t_attachment_upload_last_fail_time LONG, "
                + "t_attachment_upload_fail_number INT)";
        db.execSQL(sql);
    }

    protected void createUserTable(SQLiteDatabase db) {
        // One row per user id; the nick, avatar and token columns match the fields of UserInfo.
        String sql = "CREATE TABLE IF NOT EXISTS t_user("
                + "t_user_id VARCHAR PRIMARY KEY, "
                + "t_user_nick VARCHAR, "
                + "t_user_avatar VARCHAR, "
                + "t_user_token VARCHAR)";
        db.execSQL(sql);
    }

    protected void createRemindTable(SQLiteDatabase db) {
        // One row per note id, holding a single int request code, with no user-id column.
        String sql = "CREATE TABLE IF NOT EXISTS t_remind("
                + "t_remind_note_id VARCHAR(32) PRIMARY KEY, "
                + "t_remind_request_code INT)";
        db.execSQL(sql);
    }

    protected void createGroupTable(SQLiteDatabase db) {
        // Same per-user composite key as the note tables. The rebuild fills group_upload_status
        // with 1 for every copied group.
        String sql = "CREATE TABLE IF NOT EXISTS t_group("
                + "group_id VARCHAR(32), "
                + "group_user_id VARCHAR, "
                + "group_name VARCHAR, "
                + "group_order INT, "
                + "group_invalid INT, "
                + "group_update_time LONG, "
                + "group_upload_status INT, "
                + "PRIMARY KEY (group_id, group_user_id))";
        db.execSQL(sql);
    }

    protected void createThemeTable(SQLiteDatabase db) {
        // Columns mirror ThemeInfo: twenty filling colours, ten text colours, then metadata.
        // theme_previews is a single VARCHAR while ThemeInfo holds a list. theme_active and
        // theme_user_id share one source line but are separate columns. The key is theme id plus
        // user id.
        String sql = "CREATE TABLE IF NOT EXISTS t_theme("
                + "theme_id VARCHAR, "
                + "theme_name VARCHAR, "
                + "theme_inner_name VARCHAR, "
                + "theme_tag VARCHAR, "
                + "theme_category VARCHAR, "
                + "theme_remarks VARCHAR, "
                + "theme_desc VARCHAR, "
                + "theme_thumbnail VARCHAR, "

                + "theme_filling_color_1 VARCHAR, "
                + "theme_filling_color_2 VARCHAR, "
                + "theme_filling_color_3 VARCHAR, "
                + "theme_filling_color_4 VARCHAR, "
                + "theme_filling_color_5 VARCHAR, "
                + "theme_filling_color_6 VARCHAR, "
                + "theme_filling_color_7 VARCHAR, "
                + "theme_filling_color_8 VARCHAR, "
                + "theme_filling_color_9 VARCHAR, "
                + "theme_filling_color_10 VARCHAR, "
                + "theme_filling_color_11 VARCHAR, "
                + "theme_filling_color_12 VARCHAR, "
                + "theme_filling_color_13 VARCHAR, "
                + "theme_filling_color_14 VARCHAR, "
                + "theme_filling_color_15 VARCHAR, "
                + "theme_filling_color_16 VARCHAR, "
                + "theme_filling_color_17 VARCHAR, "
                + "theme_filling_color_18 VARCHAR, "
                + "theme_filling_color_19 VARCHAR, "
                + "theme_filling_color_20 VARCHAR, "

                + "theme_txt_color_1 VARCHAR, "
                + "theme_txt_color_2 VARCHAR, "
                + "theme_txt_color_3 VARCHAR, "
                + "theme_txt_color_4 VARCHAR, "
                + "theme_txt_color_5 VARCHAR, "
                + "theme_txt_color_6 VARCHAR, "
                + "theme_txt_color_7 VARCHAR, "
                + "theme_txt_color_8 VARCHAR, "
                + "theme_txt_color_9 VARCHAR, "
                + "theme_txt_color_10 VARCHAR, "

                + "theme_previews VARCHAR, "
                + "theme_url VARCHAR, "
                + "theme_client_version INT, "
                + "theme_channel VARCHAR, "
                + "theme_type INT, "
                + "theme_create_time LONG, "
                + "theme_modify_time LONG, "
                + "theme_md5 VARCHAR, "
                + "theme_invalid INT, "
                + "theme_version INT, "
                + "theme_status_bar_translucent INT, "
                + "theme_background_use_image INT, "
                + "theme_active INT, theme_user_id VARCHAR, "
                + "PRIMARY KEY (theme_id, theme_user_id))";

        // Because of IF NOT EXISTS, a t_theme that already exists with other columns stays as it
        // is; this statement never alters columns.
        db.execSQL(sql);
    }
}
