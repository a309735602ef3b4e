/*
 * Stores attachment upload records in the SQLite table t_attachment_upload and converts rows to
 * FileUploadRecord objects and back, addressing single records by local file path and lists by
 * user id. Every public method takes one fair read-write lock: lookups share the read lock, while
 * inserts and deletes hold the write lock. Batches are therefore written in a transaction that no
 * other method of the same instance can observe half-done. toContentValues and readAttachment are
 * the only mapping between record fields and column names, so a new column must be added to both.
 */
package cn.norvavio.note.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvavio.note.model.FileUploadRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AttachmentUploadDaoImpl implements AttachmentUploadDao {

    private SQLiteDatabase database;

    // 读写锁保证线程安全。
    private ReadWriteLock lock;

    public AttachmentUploadDaoImpl(SQLiteDatabase database) {
        this.database = database;
        // Fair mode grants the lock to waiting threads roughly in arrival order, so a steady
        // stream of readers cannot starve a writer.
        this.lock = new ReentrantReadWriteLock(true);
    }

    @Override
    public FileUploadRecord findByPath(String path) {
        lock.readLock().lock();

        // Null columns reads every column, which readAttachment needs; only the first matching row
        // is used, and null is returned when none matches.
        Cursor cursor = database.query(
                "t_attachment_upload",
                null,
                "t_attachment_upload_path = ? ",
                new String[]{path},
                null,
                null,
                null);
        FileUploadRecord record = null;
        if (cursor.moveToFirst()) {
            record = readAttachment(cursor);
        }
        cursor.close();
        lock.readLock().unlock();
        return record;
    }

    @Override
    public boolean insert(FileUploadRecord record) {
        lock.writeLock().lock();
        // CONFLICT_REPLACE turns this into an upsert: a row that conflicts on a table constraint
        // is removed and the new one written; -1 means the insert failed.
        long insert = database.insertWithOnConflict("t_attachment_upload",
                null,
                toContentValues(record),
                SQLiteDatabase.CONFLICT_REPLACE);
        lock.writeLock().unlock();
        return -1 != insert;
    }

    @Override
    public boolean insertAll(List<FileUploadRecord> records) {
        lock.writeLock().lock();
        try {
            // The whole list commits or rolls back as one unit; endTransaction in finally rolls
            // back if an insert throws before setTransactionSuccessful, and true is returned
            // whenever no exception escapes.
            database.beginTransaction();
            try {
                for (FileUploadRecord record : records) {
                    database.insertWithOnConflict("t_attachment_upload",
                            null,
                            toContentValues(record),
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            lock.writeLock().unlock();
        }
        return true;
    }

    @Override
    public List<FileUploadRecord> listByUserId(String userId) {
        lock.readLock().lock();
        List<FileUploadRecord> result = new ArrayList<FileUploadRecord>();
        // Captured once so every row in this call is judged against the same instant.
        long currentTime = System.currentTimeMillis();
        Cursor cursor = database.query(
                "t_attachment_upload",
                null,
                "t_attachment_upload_user_id = ? ",
                new String[]{userId},
                null,
                null,
                null
        );
        while(cursor.moveToNext()) {
            // Example: with failNumber 3 and lastFailTime two minutes (120000 ms) before now, the
            // record is skipped; at 301000 ms ago, or with failNumber 2, it is returned. Math.abs
            // also skips last-fail times up to five minutes in the future.
            FileUploadRecord record = readAttachment(cursor);
            // 失败3次及以上且距上次失败不超过5分钟的记录暂不返回
            if (record.getFailNumber() >= 3
                    && Math.abs(currentTime - record.getLastFailTime()) <= 300000L) {
            } else {
                result.add(record);
            }
        }
        cursor.close();
        lock.readLock().unlock();
        return result;
    }

    @Override
    public boolean deleteByPaths(List<String> paths) {
        lock.writeLock().lock();
        try {
            // Same transaction pattern as insertAll: all paths are deleted together or none are.
            database.beginTransaction();
            try {
                for (String path : paths) {
                    database.delete(
                            "t_attachment_upload",
                            "t_attachment_upload_path = ? ", new String[] {path});
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            lock.writeLock().unlock();
        }
        return true;
    }

    @Override
    public boolean deleteByPath(String path) {
        lock.writeLock().lock();
        int delete = database.delete(
                "t_attachment_upload",
                "t_attachment_upload_path = ? ",
                new String[]{path});
        lock.writeLock().unlock();
        // Success means at least one row matched the path.
        return delete != 0;
    }

    // area: SQLite

    private ContentValues toContentValues(FileUploadRecord record) {
        // Keys here must match the column names read back in readAttachment.
        ContentValues values = new ContentValues();
        values.put("t_attachment_upload_path", record.getFilePath());
        values.put("t_attachment_upload_file_key", record.getFileKey());
        values.put("t_attachment_upload_user_id", record.getUserId());
        values.put("t_attachment_upload_last_fail_time", record.getLastFailTime());
        values.put("t_attachment_upload_fail_number", record.getFailNumber());
        return values;
    }

    private FileUploadRecord readAttachment(Cursor cursor) {
        FileUploadRecord record = new FileUploadRecord();
        // getColumnIndex looks columns up by name, so this works only on cursors that include all
        // five columns, as the full-row queries above do.
        record.setFilePath(cursor.getString(cursor.getColumnIndex("t_attachment_upload_path")));
        record.setFileKey(cursor.getString(cursor.getColumnIndex("t_attachment_upload_file_key")));
        record.setUserId(cursor.getString(cursor.getColumnIndex("t_attachment_upload_user_id")));
        record.setLastFailTime(cursor.getLong(cursor.getColumnIndex("t_attachment_upload_last_fail_time")));
        record.setFailNumber(cursor.getInt(cursor.getColumnIndex("t_attachment_upload_fail_number")));
        return record;
    }
}
