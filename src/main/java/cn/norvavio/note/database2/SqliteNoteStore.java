/*
 * Stores notes in SQLite for both signed-in and signed-out users. Each note is a core row (title,
 * summary, version) and a property row (star, reminder, group, invalid flag), and the two rows
 * share one id. Sync and upload queue tables hold pending work, each entry with a fail counter and
 * a last fail time. Public methods take the lock, build a selection through the build*Filter
 * helpers, run the statement, and map between rows and beans with the read* and *ToValues helpers;
 * none of the private helpers lock, so they must only run under a caller's lock. Most lookups
 * branch on a blank user id, matching it with the SqlUtils null-or-empty condition instead of a
 * bound argument, and queue listings hide entries that failed three or more times within the last
 * five minutes.
 */
package cn.norvavio.note.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.norvavio.note.database.SqlUtils;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NoteFailRecord;
import cn.norvavio.note.model.NoteFlagRecord;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.NoteUpdateRecord;
import cn.norvavio.note.model.ServerVersionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * SQLite-backed NoteStore. Every public method holds the fair read/write lock for its whole body:
 * reads share the read lock, writes take the write lock exclusively. Apart from the methods that
 * open a transaction, the lock is released on the normal path only, so an exception thrown by the
 * database between lock and unlock leaves the lock held.
 */
public class SqliteNoteStore implements NoteStore {

    /**
     * Handle supplied by the caller; nothing in this class opens or closes it, and every statement
     * on it runs while the caller holds one side of lock.
     */
    private SQLiteDatabase database;
    /**
     * Built as a fair ReentrantReadWriteLock, so waiting threads acquire roughly in arrival order
     * and a steady stream of readers cannot keep a writer waiting indefinitely.
     */
    private ReadWriteLock lock;

    /**
     * The lock is created per instance, so it orders calls made through this store only; two
     * stores over the same database do not exclude each other.
     */
    public SqliteNoteStore(SQLiteDatabase database) {
        this.database = database;
        this.lock = new ReentrantReadWriteLock(true);
    }

    @Override
    public boolean deleteNote(String userId, String noteId) {
        // Deletes the property row and then the core row inside one transaction, so either both go
        // or, if the database throws, endTransaction rolls both back; the outer finally still
        // releases the write lock. Returns true whether or not any row matched.
        lock.writeLock().lock();
        try {
            database.beginTransaction();
            try {
                removeNoteRows(userId, noteId);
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
    public boolean deleteNotesByIds(String userId, List<String> noteIds) {
        // Works like deleteNote for each id, but every id shares a single transaction, so one
        // failure rolls back the whole batch. An empty list commits an empty transaction and still
        // returns true.
        lock.writeLock().lock();
        try {
            database.beginTransaction();
            try {
                for (String id : noteIds) {
                    removeNoteRows(userId, id);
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
    public boolean deleteSync(String userId, String noteId) {
        // A single delete through buildSyncFilter, so no explicit transaction is opened. Returns
        // true even when no sync row matched.
        lock.writeLock().lock();
        removeSyncRow(userId, noteId);
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public boolean deleteSyncs(String userId, Iterator<String> noteIds) {
        // Consumes the iterator while deleting, so the caller cannot walk it again afterwards. All
        // deletes commit together at setTransactionSuccessful and endTransaction.
        lock.writeLock().lock();
        try {
            database.beginTransaction();
            try {
                while (noteIds.hasNext()) {
                    removeSyncRow(userId, noteIds.next());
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
    public boolean deleteUploadCore(String userId, String noteId) {
        // Removes one upload-core queue entry matched by buildUploadFilter; the result is true
        // whatever the delete count.
        lock.writeLock().lock();
        removeUploadCoreRow(userId, noteId);
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public boolean deleteUploadCores(String userId, List<String> noteIds) {
        // Each id is deleted as its own statement with no surrounding transaction, so a failure
        // partway leaves the earlier ids already removed. Always returns true.
        lock.writeLock().lock();
        for (String id : noteIds) {
            removeUploadCoreRow(userId, id);
        }
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public boolean deleteUploadDeletes(String userId, String noteId) {
        // Unlike the other delete methods, this one reports whether anything was removed: rows is
        // the count returned by SQLiteDatabase.delete, so 0 means no queue entry matched this note
        // and user.
        lock.writeLock().lock();
        NoteFilter filter = buildUploadFilter(userId, noteId);
        int rows = database.delete("t_note_upload_delete", filter.selection, filter.selectionArgs);
        lock.writeLock().unlock();
        return rows != 0;
    }

    @Override
    public boolean deleteUploadProperties(String userId, List<String> noteIds) {
        // Same per-id pattern as deleteUploadCores, aimed at the upload-property queue; no
        // transaction, and the result is always true.
        lock.writeLock().lock();
        for (String id : noteIds) {
            removeUploadPropertyRow(userId, id);
        }
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public boolean deleteUploadProperty(String userId, String noteId) {
        // Removes one upload-property queue entry for the note and user; true regardless of the
        // match count.
        lock.writeLock().lock();
        removeUploadPropertyRow(userId, noteId);
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public boolean deleteUploadUpdate(String userId, String noteId) {
        // Wraps the single id in a one-element list and delegates, so the locking happens inside
        // deleteUploadUpdates and this method takes no lock of its own.
        return deleteUploadUpdates(userId, Arrays.asList(noteId));
    }

    @Override
    public boolean deleteUploadUpdates(String userId, List<String> noteIds) {
        // Clears the update/delete flag entries one id at a time without a transaction; the delete
        // counts are ignored and true is returned.
        lock.writeLock().lock();
        for (String id : noteIds) {
            NoteFilter filter = buildUploadFilter(userId, id);
            database.delete("t_note_upload_update_delete", filter.selection, filter.selectionArgs);
        }
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public int getCoreVersion(String userId, String noteId) {
        // Projects only the version column and reads the first matching core row. A missing note
        // yields 0, the same value as a stored version of 0.
        lock.readLock().lock();
        NoteFilter filter = buildCoreFilter(userId, noteId);
        Cursor cursor = database.query("t_note_core", new String[] {"t_note_core_version"}, filter.selection, filter.selectionArgs, null, null, null);
        int version = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        lock.readLock().unlock();
        return version;
    }

    @Override
    public boolean hasNotes(String userId, List<String> groupIds) {
        // Asks queryPropertiesExcluding for one column because only the row count matters. The
        // result is true when at least one valid, grouped note of the user lies in a group outside
        // groupIds.
        lock.readLock().lock();
        Cursor cursor = queryPropertiesExcluding(userId, groupIds, new String[] {"t_note_core_id"});
        boolean hasRows = cursor.getCount() != 0;
        cursor.close();
        lock.readLock().unlock();
        return hasRows;
    }

    @Override
    public List<NoteFlagRecord> listUploadUpdates(String userId) {
        lock.readLock().lock();
        List<NoteFlagRecord> list = new ArrayList<NoteFlagRecord>();
        // now is read once before the loop, so every row is judged against the same instant.
        long now = System.currentTimeMillis();
        // A blank user id (not signed in) matches the NULL or '' rows; a null cannot be bound.
        Cursor cursor = TextUtils.isEmpty(userId)
            ? database.query("t_note_upload_update_delete", null,
                SqlUtils.nullOrEmptyCondition("t_note_upload_user_id"), null, null, null, null)
            : database.query("t_note_upload_update_delete", null,
                "t_note_upload_user_id = ? ", new String[] {userId}, null, null, null);
        while (cursor.moveToNext()) {
            // The window is 5 * 60 * 1000 = 300000 ms. With failNumber 3 and a last fail 120000 ms
            // ago the record is skipped; at 400000 ms ago it is listed again. Math.abs also treats
            // a lastFailTime up to five minutes in the future as recent.
            NoteFlagRecord record = readUploadUpdateDelete(cursor);
            // skip records that failed 3 or more times within the last five minutes
            if (record.getFailNumber() >= 3 && Math.abs(now - record.getLastFailTime()) <= 5 * 60 * 1000L) {
                // The skip affects only the returned list; the row stays in the table and
                // reappears once the window has passed.
                continue;
            }
            list.add(record);
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public int getStar(String userId, String noteId) {
        // Reads the star of the first matching property row and falls back to 0 when the note has
        // no property row.
        lock.readLock().lock();
        int star = 0;
        NoteFilter filter = buildPropertyFilter(userId, noteId);
        Cursor cursor = database.query("t_note_property", new String[] {"t_note_property_star"}, filter.selection, filter.selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            star = cursor.getInt(0);
        }
        cursor.close();
        lock.readLock().unlock();
        return star;
    }

    @Override
    public List<NoteBean> listNotesByGroup(String userId, String groupId) {
        // Joins core and property by id in a single raw query and keeps valid rows (invalid = 0)
        // in groupId. For a blank user both tables' user columns must be null-or-empty; otherwise
        // both must equal userId, which is why userId is bound twice.
        lock.readLock().lock();
        List<NoteBean> list = new ArrayList<NoteBean>();
        Cursor cursor;
        if (TextUtils.isEmpty(userId)) {
            String sql = "select * from t_note_core , t_note_property" +
                " where t_note_core_id = t_note_property_id and t_note_property_group_id = ? " +
                " and " + SqlUtils.nullOrEmptyCondition("t_note_core_user_id") +
                " and " + SqlUtils.nullOrEmptyCondition("t_note_property_user_id") +
                " and t_note_property_invalid = ? ";
            // Arguments follow the order of the ? marks: the group id first, then "0" for the
            // invalid flag.
            cursor = database.rawQuery(sql, new String[] {groupId, "0"});
        } else {
            String sql = "select * from t_note_core , t_note_property" +
                " where t_note_core_id = t_note_property_id and t_note_property_user_id = ? " +
                " and t_note_core_user_id = ? " +
                " and t_note_property_invalid = ? " +
                " and t_note_property_group_id = ? ";
            // Bound in placeholder order: property user, core user, invalid flag, group.
            cursor = database.rawQuery(sql, new String[] {userId, userId, "0", groupId});
        }
        while (cursor.moveToNext()) {
            // readNote can read both halves from one row because select * returns the core and
            // property columns side by side, and their prefixed names never collide.
            list.add(readNote(cursor));
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteBean> listNotesOutsideGroups(String userId, List<String> groupIds) {
        // Passing null as the projection returns every column of both tables, which readNote
        // needs.
        lock.readLock().lock();
        List<NoteBean> list = new ArrayList<NoteBean>();
        Cursor cursor = queryPropertiesExcluding(userId, groupIds, null);
        while (cursor.moveToNext()) {
            list.add(readNote(cursor));
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<ServerVersionBean> listSyncs(String userId) {
        // Unlike listUploadUpdates, this has no blank-user branch: sync rows are matched only by
        // equality with the bound userId.
        lock.readLock().lock();
        List<ServerVersionBean> list = new ArrayList<ServerVersionBean>();
        long now = System.currentTimeMillis();
        Cursor cursor = database.query("t_note_sync", null,
            "t_note_sync_user_id = ? ", new String[] {userId}, null, null, null);
        while (cursor.moveToNext()) {
            ServerVersionBean bean = readSync(cursor);
            // Same three-failure, 300000 ms window as the other queues; an entry with failNumber 2
            // is always returned, however recent its last fail.
            if (bean.getFailNumber() >= 3 && Math.abs(now - bean.getLastFailTime()) <= 5 * 60 * 1000L) {
                continue;
            }
            list.add(bean);
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteBean> listNotesWithoutGroup(String userId) {
        // Returns the user's valid notes that have no group and no reminder (remind time 0).
        lock.readLock().lock();
        List<NoteBean> list = new ArrayList<NoteBean>();
        // For a blank user, the core rows are read first and each one's property row is looked up
        // separately, with the group and reminder tests done in Java. That costs one property
        // query per core row.
        if (TextUtils.isEmpty(userId)) {
            Cursor cursor = database.query("t_note_core", null,
                SqlUtils.nullOrEmptyCondition("t_note_core_user_id"), null, null, null, null);
            while (cursor.moveToNext()) {
                NoteCoreBean core = readCore(cursor);
                // Built inline instead of through buildPropertyFilter because this lookup must
                // also require invalid = 0.
                NoteFilter filter = new NoteFilter(this);
                filter.selection = "t_note_property_id = ? and " +
                    SqlUtils.nullOrEmptyCondition("t_note_property_user_id") + " and t_note_property_invalid = ? ";
                filter.selectionArgs = new String[] {core.getId(), "0"};
                Cursor c2 = database.query("t_note_property", null,
                    filter.selection, filter.selectionArgs, null, null, null);
                // Only the first matching property row is examined. A core row with no valid
                // property row is left out.
                if (c2.moveToFirst()) {
                    NotePropertyBean property = readPropertyRow(c2);
                    // Keeps the note only when the group id is null or "" (TextUtils.isEmpty) and
                    // the remind time is exactly 0L.
                    if (TextUtils.isEmpty(property.getGroupId()) && property.getRemindTime() == 0L) {
                        NoteBean bean = new NoteBean();
                        bean.setCoreBean(core);
                        bean.setPropertyBean(property);
                        list.add(bean);
                    }
                }
                c2.close();
            }
            cursor.close();
        } else {
            // The signed-in branch applies the same tests in SQL. The two "0" arguments fill the
            // invalid flag and the remind time, in that order.
            String sql = "select * from t_note_core , t_note_property" +
                " where t_note_core_id = t_note_property_id and t_note_property_user_id = ? " +
                " and t_note_core_user_id = ? " +
                " and t_note_property_invalid = ? " +
                " and t_note_property_remind_time = ? " +
                " and " + SqlUtils.nullOrEmptyCondition("t_note_property_group_id");
            Cursor cursor = database.rawQuery(sql, new String[] {userId, userId, "0", "0"});
            while (cursor.moveToNext()) {
                list.add(readNote(cursor));
            }
            cursor.close();
        }
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteFailRecord> listUploadDeletes(String userId) {
        // Reads the delete queue for the user and applies the same failure window; there is no
        // blank-user branch.
        lock.readLock().lock();
        List<NoteFailRecord> list = new ArrayList<NoteFailRecord>();
        long now = System.currentTimeMillis();
        Cursor cursor = database.query("t_note_upload_delete", null,
            "t_note_upload_user_id = ? ", new String[] {userId}, null, null, null);
        while (cursor.moveToNext()) {
            NoteFailRecord record = readUploadDelete(cursor);
            if (record.getFailNumber() >= 3 && Math.abs(now - record.getLastFailTime()) <= 5 * 60 * 1000L) {
                continue;
            }
            list.add(record);
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteBean> listNotesByIds(String userId, List<String> noteIds) {
        // Each id costs two lookups. Ids without a core row are skipped, so the result can be
        // shorter than noteIds and keeps their order. The capacity is preset to noteIds.size(),
        // the largest possible size.
        lock.readLock().lock();
        List<NoteBean> list = new ArrayList<NoteBean>(noteIds.size());
        for (String id : noteIds) {
            NoteCoreBean core = findCore(userId, id);
            NoteBean bean = null;
            if (core != null) {
                bean = new NoteBean();
                bean.setCoreBean(core);
            }
            if (bean != null) {
                NotePropertyBean property = findProperty(userId, id);
                // A core row without a property row still produces a note, paired with a fresh
                // property bean that carries only the id and user id. findProperty does not test
                // the invalid flag, so invalid notes are included.
                if (property == null) {
                    property = new NotePropertyBean();
                    property.setId(id);
                    property.setUserId(userId);
                }
                bean.setPropertyBean(property);
                list.add(bean);
            }
        }
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteBean> listNotesByUser(String userId) {
        lock.readLock().lock();
        List<NoteBean> list = new ArrayList<NoteBean>();
        // For a blank user every core row with no user is returned, including notes whose property
        // is marked invalid, because buildPropertyFilter never tests the flag.
        if (TextUtils.isEmpty(userId)) {
            Cursor cursor = database.query("t_note_core", null,
                SqlUtils.nullOrEmptyCondition("t_note_core_user_id"), null, null, null, null);
            while (cursor.moveToNext()) {
                NoteCoreBean core = readCore(cursor);
                // Passing null sends buildPropertyFilter down its blank-user branch, which matches
                // the property row that has no user.
                NoteFilter filter = buildPropertyFilter(null, core.getId());
                Cursor c2 = database.query("t_note_property", null,
                    filter.selection, filter.selectionArgs, null, null, null);
                if (c2.moveToFirst()) {
                    NotePropertyBean property = readPropertyRow(c2);
                    NoteBean bean = new NoteBean();
                    bean.setCoreBean(core);
                    bean.setPropertyBean(property);
                    list.add(bean);
                } else {
                    NotePropertyBean property = new NotePropertyBean();
                    property.setId(core.getId());
                    NoteBean bean = new NoteBean();
                    bean.setCoreBean(core);
                    bean.setPropertyBean(property);
                    list.add(bean);
                }
                c2.close();
            }
            cursor.close();
        } else {
            // The signed-in branch keeps only valid notes and drops cores that lack a property
            // row, since the inner join needs both.
            String sql = "select * from t_note_core , t_note_property" +
                " where t_note_core_id = t_note_property_id and t_note_property_user_id = ? " +
                " and t_note_core_user_id = ? " +
                " and t_note_property_invalid = ? ";
            Cursor cursor = database.rawQuery(sql, new String[] {userId, userId, "0"});
            while (cursor.moveToNext()) {
                list.add(readNote(cursor));
            }
            cursor.close();
        }
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteUpdateRecord> listUploads(String userId) {
        // Lists the upload-core queue for userId, hiding entries inside the failure window.
        lock.readLock().lock();
        List<NoteUpdateRecord> list = new ArrayList<NoteUpdateRecord>();
        long now = System.currentTimeMillis();
        Cursor cursor = database.query("t_note_upload_core", null,
            "t_note_upload_user_id = ? ", new String[] {userId}, null, null, null);
        while (cursor.moveToNext()) {
            NoteUpdateRecord record = readUpload(cursor);
            if (record.getFailNumber() >= 3 && Math.abs(now - record.getLastFailTime()) <= 5 * 60 * 1000L) {
                continue;
            }
            list.add(record);
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteUpdateRecord> listUploadProperties(String userId) {
        lock.readLock().lock();
        List<NoteUpdateRecord> list = new ArrayList<NoteUpdateRecord>();
        long now = System.currentTimeMillis();
        Cursor cursor = database.query("t_note_upload_property", null,
            "t_note_upload_user_id = ? ", new String[] {userId}, null, null, null);
        while (cursor.moveToNext()) {
            NoteUpdateRecord record = readUpload(cursor);
            if (record.getFailNumber() >= 3 && Math.abs(now - record.getLastFailTime()) <= 5 * 60 * 1000L) {
                continue;
            }
            list.add(record);
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NotePropertyBean> listInvalidProperties(String userId) {
        // Returns property rows flagged invalid = 1 for userId, without their core rows; there is
        // no blank-user branch.
        lock.readLock().lock();
        List<NotePropertyBean> list = new ArrayList<NotePropertyBean>();
        Cursor cursor = database.query("t_note_property", null,
            "t_note_property_user_id = ? and t_note_property_invalid = ? ", new String[] {userId, "1"}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(readPropertyRow(cursor));
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteCoreBean> listCores(String userId, List<String> noteIds) {
        // Looks up each id in turn, skips ids that have no core row, and keeps the input order.
        lock.readLock().lock();
        List<NoteCoreBean> list = new ArrayList<NoteCoreBean>();
        for (String id : noteIds) {
            NoteCoreBean core = findCore(userId, id);
            if (core != null) {
                list.add(core);
            }
        }
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteBean> listInvalidNotes(String userId) {
        // Follows the same structure as listNotesWithoutGroup but selects invalid = 1 and applies
        // no group or reminder test.
        lock.readLock().lock();
        List<NoteBean> list = new ArrayList<NoteBean>();
        if (TextUtils.isEmpty(userId)) {
            Cursor cursor = database.query("t_note_core", null,
                SqlUtils.nullOrEmptyCondition("t_note_core_user_id"), null, null, null, null);
            while (cursor.moveToNext()) {
                NoteCoreBean core = readCore(cursor);
                NoteFilter filter = new NoteFilter(this);
                filter.selection = "t_note_property_id = ? and " +
                    SqlUtils.nullOrEmptyCondition("t_note_property_user_id") + " and t_note_property_invalid = ? ";
                filter.selectionArgs = new String[] {core.getId(), "1"};
                Cursor c2 = database.query("t_note_property", null,
                    filter.selection, filter.selectionArgs, null, null, null);
                // Core rows whose property row is missing or not invalid are omitted.
                if (c2.moveToFirst()) {
                    NotePropertyBean property = readPropertyRow(c2);
                    NoteBean bean = new NoteBean();
                    bean.setCoreBean(core);
                    bean.setPropertyBean(property);
                    list.add(bean);
                }
                c2.close();
            }
            cursor.close();
        } else {
            String sql = "select * from t_note_core , t_note_property" +
                " where t_note_core_id = t_note_property_id and t_note_property_user_id = ? " +
                " and t_note_core_user_id = ? " +
                " and t_note_property_invalid = ? ";
            Cursor cursor = database.rawQuery(sql, new String[] {userId, userId, "1"});
            while (cursor.moveToNext()) {
                list.add(readNote(cursor));
            }
            cursor.close();
        }
        lock.readLock().unlock();
        return list;
    }

    @Override
    public List<NoteBean> listRemindableNotes(String userId) {
        // Returns valid notes whose remind time is anything other than 0.
        lock.readLock().lock();
        List<NoteBean> list = new ArrayList<NoteBean>();
        Cursor cursor;
        if (TextUtils.isEmpty(userId)) {
            String sql = "select * from t_note_core , t_note_property" +
                " where t_note_core_id = t_note_property_id" +
                " and " + SqlUtils.nullOrEmptyCondition("t_note_core_user_id") +
                " and " + SqlUtils.nullOrEmptyCondition("t_note_property_user_id") +
                " and t_note_property_invalid = ? " +
                " and t_note_property_remind_time != ? ";
            // The first "0" fills the invalid flag; the second is the remind time that the != test
            // excludes.
            cursor = database.rawQuery(sql, new String[] {"0", "0"});
        } else {
            String sql = "select * from t_note_core , t_note_property" +
                " where t_note_core_id = t_note_property_id and t_note_property_user_id = ? " +
                " and t_note_core_user_id = ? " +
                " and t_note_property_invalid = ? " +
                " and t_note_property_remind_time != ? ";
            cursor = database.rawQuery(sql, new String[] {userId, userId, "0", "0"});
        }
        while (cursor.moveToNext()) {
            list.add(readNote(cursor));
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public int countNotes(String userId, String groupId) {
        // Counts valid notes in groupId through an implicit join, naming both tables in query's
        // table argument. Only the two id columns are projected because nothing but getCount is
        // used.
        lock.readLock().lock();
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(userId)) {
            selection = "t_note_core_id = t_note_property_id and t_note_property_group_id = ? " +
                " and " + SqlUtils.nullOrEmptyCondition("t_note_core_user_id") +
                " and " + SqlUtils.nullOrEmptyCondition("t_note_property_user_id") +
                " and t_note_property_invalid = ? ";
            selectionArgs = new String[] {groupId, "0"};
        } else {
            selection = "t_note_core_id = t_note_property_id and t_note_property_group_id = ? " +
                " and t_note_core_user_id = ? " +
                " and t_note_property_user_id = ? " +
                " and t_note_property_invalid = ? ";
            // Order matches the ? marks: group, core user, property user, invalid flag.
            selectionArgs = new String[] {groupId, userId, userId, "0"};
        }
        Cursor cursor = database.query("t_note_core , t_note_property", new String[] {"t_note_core_id", "t_note_property_id"},
            selection, selectionArgs, null, null, null);
        // getCount counts joined rows, one for each matching core and property pair.
        int count = cursor.getCount();
        cursor.close();
        lock.readLock().unlock();
        return count;
    }

    @Override
    public boolean saveSync(ServerVersionBean bean) {
        // CONFLICT_REPLACE removes any row that conflicts under the table's constraints before
        // inserting. The method returns false only when insertWithOnConflict reports -1.
        lock.writeLock().lock();
        ContentValues values = syncToValues(bean);
        long id = database.insertWithOnConflict("t_note_sync", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        lock.writeLock().unlock();
        return -1 != id;
    }

    @Override
    public boolean saveUploadCore(NoteUpdateRecord record) {
        lock.writeLock().lock();
        String id = record.getNoteId();
        String userId = record.getUserId();
        ContentValues values = uploadToValues(record);
        // For a blank user the existing entry is looked up with the null-or-empty condition, so a
        // stored NULL or '' user id both count as a match. That entry is updated in place, and a
        // new row is inserted only when none exists.
        if (TextUtils.isEmpty(userId)) {
            String selection = "t_note_upload_id = ? and " +
                SqlUtils.nullOrEmptyCondition("t_note_upload_user_id");
            Cursor cursor = database.query("t_note_upload_core", null, selection,
                new String[] {id}, null, null, null);
            if (cursor.moveToFirst()) {
                database.update("t_note_upload_core", values,
                    selection, new String[] {id});
            } else {
                database.insert("t_note_upload_core", null, values);
            }
            cursor.close();
        } else {
            // Signed-in entries are written with one insert that replaces any row conflicting
            // under the table's constraints.
            database.insertWithOnConflict("t_note_upload_core", null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        lock.writeLock().unlock();
        // Returns true whatever the insert or update reported.
        return true;
    }

    @Override
    public boolean saveUploadUpdateDelete(NoteFlagRecord record) {
        // Stores the content and property flags along with the failure data; conflicting rows are
        // replaced, and the result is false only on an insert error.
        lock.writeLock().lock();
        ContentValues values = uploadUpdateDeleteToValues(record);
        long id = database.insertWithOnConflict("t_note_upload_update_delete", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        lock.writeLock().unlock();
        return -1 != id;
    }

    @Override
    public boolean saveUploadProperty(NoteUpdateRecord record) {
        // Same blank-user query-then-update-or-insert pattern as saveUploadCore, aimed at the
        // upload-property queue.
        lock.writeLock().lock();
        String id = record.getNoteId();
        String userId = record.getUserId();
        ContentValues values = uploadToValues(record);
        if (TextUtils.isEmpty(userId)) {
            String selection = "t_note_upload_id = ? and " +
                SqlUtils.nullOrEmptyCondition("t_note_upload_user_id");
            Cursor cursor = database.query("t_note_upload_property", null, selection,
                new String[] {id}, null, null, null);
            if (cursor.moveToFirst()) {
                database.update("t_note_upload_property", values,
                    selection, new String[] {id});
            } else {
                database.insert("t_note_upload_property", null, values);
            }
            cursor.close();
        } else {
            database.insertWithOnConflict("t_note_upload_property", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public boolean saveUploadDelete(NoteFailRecord record) {
        // Writes a delete queue entry with CONFLICT_REPLACE and no blank-user branch; the result
        // is false only when the insert returns -1.
        lock.writeLock().lock();
        ContentValues values = uploadDeleteToValues(record);
        long id = database.insertWithOnConflict("t_note_upload_delete", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        lock.writeLock().unlock();
        return -1 != id;
    }

    @Override
    public boolean saveNotes(List<NoteBean> list) {
        // The write lock is taken before beginTransaction and released only after endTransaction,
        // so no reader of this store sees a half-written batch.
        lock.writeLock().lock();
        try {
            database.beginTransaction();
            try {
                // One transaction covers every note, so each core row and its property row are
                // written together.
                for (NoteBean bean : list) {
                    upsertCore(bean.getCoreBean());
                    // The core is written before its property. A failure at any note rolls back
                    // every note in the list.
                    upsertProperty(bean.getPropertyBean());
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
    public boolean saveCore(NoteCoreBean core) {
        // A single upsert with no transaction. The blank-user path runs a query and then a write,
        // and holding the write lock keeps other calls on this store from interleaving between
        // them.
        lock.writeLock().lock();
        upsertCore(core);
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public boolean saveProperty(NotePropertyBean property) {
        // Same as saveCore, for the property row.
        lock.writeLock().lock();
        upsertProperty(property);
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public NoteBean getNote(String userId, String noteId) {
        // Returns null when there is no core row; a property row on its own never yields a note.
        // When the property row is missing, a default carrying the id and user id is attached.
        lock.readLock().lock();
        NoteBean bean = null;
        NoteCoreBean core = findCore(userId, noteId);
        if (core != null) {
            bean = new NoteBean();
            bean.setCoreBean(core);
        }
        if (bean != null) {
            NotePropertyBean property = findProperty(userId, noteId);
            if (property == null) {
                property = new NotePropertyBean();
                property.setId(noteId);
                property.setUserId(userId);
            }
            bean.setPropertyBean(property);
        }
        lock.readLock().unlock();
        return bean;
    }

    @Override
    public NoteCoreBean getCore(String userId, String noteId) {
        // Returns null when no core row matches.
        lock.readLock().lock();
        NoteCoreBean core = findCore(userId, noteId);
        lock.readLock().unlock();
        return core;
    }

    @Override
    public NotePropertyBean getProperty(String userId, String noteId) {
        // Returns null when absent, unlike getNote, which fills in a default property.
        lock.readLock().lock();
        NotePropertyBean property = findProperty(userId, noteId);
        lock.readLock().unlock();
        return property;
    }

    @Override
    public ServerVersionBean getSync(String userId, String noteId) {
        // Returns the first matching sync row, or null. No failure window applies to single
        // lookups.
        lock.readLock().lock();
        ServerVersionBean sync = null;
        NoteFilter filter = buildSyncFilter(userId, noteId);
        Cursor cursor = database.query("t_note_sync", null,
            filter.selection, filter.selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            sync = readSync(cursor);
        }
        cursor.close();
        lock.readLock().unlock();
        return sync;
    }

    @Override
    public NoteUpdateRecord getUpload(String userId, String noteId) {
        // Reads the upload-core entry whatever its failure count; only listUploads hides recently
        // failed entries.
        lock.readLock().lock();
        NoteUpdateRecord upload = null;
        NoteFilter filter = buildUploadFilter(userId, noteId);
        Cursor cursor = database.query("t_note_upload_core", null,
            filter.selection, filter.selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            upload = readUpload(cursor);
        }
        cursor.close();
        lock.readLock().unlock();
        return upload;
    }

    @Override
    public NoteFlagRecord getUploadUpdateDelete(String userId, String noteId) {
        // Reads the flag queue entry for the note and user, or null, ignoring the failure window.
        lock.readLock().lock();
        NoteFlagRecord upload = null;
        NoteFilter filter = buildUploadFilter(userId, noteId);
        Cursor cursor = database.query("t_note_upload_update_delete", null,
            filter.selection, filter.selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            upload = readUploadUpdateDelete(cursor);
        }
        cursor.close();
        lock.readLock().unlock();
        return upload;
    }

    @Override
    public NoteUpdateRecord getUploadProperty(String userId, String noteId) {
        // Reads from the property queue through readUpload, or returns null.
        lock.readLock().lock();
        NoteUpdateRecord upload = null;
        NoteFilter filter = buildUploadFilter(userId, noteId);
        Cursor cursor = database.query("t_note_upload_property", null,
            filter.selection, filter.selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            upload = readUpload(cursor);
        }
        cursor.close();
        lock.readLock().unlock();
        return upload;
    }

    @Override
    public NoteFailRecord getUploadDelete(String userId, String noteId) {
        // Reads the delete queue entry, or returns null.
        lock.readLock().lock();
        NoteFailRecord upload = null;
        NoteFilter filter = buildUploadFilter(userId, noteId);
        Cursor cursor = database.query("t_note_upload_delete", null,
            filter.selection, filter.selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            upload = readUploadDelete(cursor);
        }
        cursor.close();
        lock.readLock().unlock();
        return upload;
    }

    /**
     * Shared by all four upload tables because they use the same id and user column names. For
     * example, ("u1", "n1") gives "t_note_upload_id = ? and t_note_upload_user_id = ? " with args
     * ["n1", "u1"], while ("", "n1") binds only ["n1"].
     */
    private NoteFilter buildUploadFilter(String userId, String noteId) {
        NoteFilter filter = new NoteFilter(this);
        if (TextUtils.isEmpty(userId)) {
            filter.selection = "t_note_upload_id = ? and " +
                SqlUtils.nullOrEmptyCondition("t_note_upload_user_id");
            filter.selectionArgs = new String[] { noteId };
        } else {
            filter.selection = "t_note_upload_id = ? and t_note_upload_user_id = ? ";
            filter.selectionArgs = new String[] { noteId, userId };
        }
        return filter;
    }

    /**
     * Works like buildUploadFilter for the sync table. The note id always comes first in
     * selectionArgs, matching the order of the ? marks.
     */
    private NoteFilter buildSyncFilter(String userId, String noteId) {
        NoteFilter filter = new NoteFilter(this);
        if (TextUtils.isEmpty(userId)) {
            filter.selection = "t_note_sync_id = ? and " +
                SqlUtils.nullOrEmptyCondition("t_note_sync_user_id");
            filter.selectionArgs = new String[] { noteId };
        } else {
            filter.selection = "t_note_sync_id = ? and t_note_sync_user_id = ? ";
            filter.selectionArgs = new String[] { noteId, userId };
        }
        return filter;
    }

    /**
     * Flattens the core and property beans into one sync row, so both must be non-null. The user
     * id comes from the property bean, and the core's user id and the invalid flag are not stored.
     */
    private ContentValues syncToValues(ServerVersionBean bean) {
        ContentValues values = new ContentValues();
        values.put("t_note_sync_id", bean.getCoreBean().getId());
        values.put("t_note_sync_title", bean.getCoreBean().getTitle());
        values.put("t_note_sync_summary", bean.getCoreBean().getSummary());
        values.put("t_note_sync_thumbnails_file_key", bean.getCoreBean().getThumbnailsFileKey());
        values.put("t_note_sync_core_version", bean.getCoreBean().getVersion());
        values.put("t_note_sync_core_update_time", bean.getCoreBean().getUpdateTime());
        values.put("t_note_sync_star", bean.getPropertyBean().getStar());
        values.put("t_note_sync_remind_time", bean.getPropertyBean().getRemindTime());
        values.put("t_note_sync_remind_cycle", bean.getPropertyBean().getRemindCycle());
        values.put("t_note_sync_user_id", bean.getPropertyBean().getUserId());
        values.put("t_note_sync_group_id", bean.getPropertyBean().getGroupId());
        values.put("t_note_sync_property_version", bean.getPropertyBean().getVersion());
        values.put("t_note_sync_property_update_time", bean.getPropertyBean().getUpdateTime());
        values.put("t_note_sync_server_note_version", bean.getServerNoteVersion());
        values.put("t_note_sync_server_info_version", bean.getServerInfoVersion());
        values.put("t_note_sync_last_fail_time", bean.getLastFailTime());
        values.put("t_note_sync_fail_number", bean.getFailNumber());
        return values;
    }

    /**
     * Used for both the upload-core and upload-property queues, which share these five columns.
     */
    private ContentValues uploadToValues(NoteUpdateRecord bean) {
        ContentValues values = new ContentValues();
        values.put("t_note_upload_id", bean.getNoteId());
        values.put("t_note_upload_user_id", bean.getUserId());
        values.put("t_note_upload_update_index", bean.getUpdateIndex());
        values.put("t_note_upload_last_fail_time", bean.getLastFailTime());
        values.put("t_note_upload_fail_number", bean.getFailNumber());
        return values;
    }

    /**
     * The delete queue has no update index column, so only id, user and failure data are written.
     */
    private ContentValues uploadDeleteToValues(NoteFailRecord bean) {
        ContentValues values = new ContentValues();
        values.put("t_note_upload_id", bean.getNoteId());
        values.put("t_note_upload_user_id", bean.getUserId());
        values.put("t_note_upload_last_fail_time", bean.getLastFailTime());
        values.put("t_note_upload_fail_number", bean.getFailNumber());
        return values;
    }

    /**
     * Adds the content and property flags to the failure data; readUploadUpdateDelete reads back
     * the same six columns.
     */
    private ContentValues uploadUpdateDeleteToValues(NoteFlagRecord bean) {
        ContentValues values = new ContentValues();
        values.put("t_note_upload_id", bean.getNoteId());
        values.put("t_note_upload_user_id", bean.getUserId());
        values.put("t_note_upload_last_fail_time", bean.getLastFailTime());
        values.put("t_note_upload_fail_number", bean.getFailNumber());
        values.put("t_note_upload_content", bean.getContentFlag());
        values.put("t_note_upload_property", bean.getPropertyFlag());
        return values;
    }

    /**
     * Column names must match readCore exactly, since rows written here are later read back by
     * name.
     */
    private ContentValues coreToValues(NoteCoreBean bean) {
        ContentValues values = new ContentValues();
        values.put("t_note_core_id", bean.getId());
        values.put("t_note_core_title", bean.getTitle());
        values.put("t_note_core_summary", bean.getSummary());
        values.put("t_note_core_thumbnails_file_key", bean.getThumbnailsFileKey());
        values.put("t_note_core_version", bean.getVersion());
        values.put("t_note_core_update_time", bean.getUpdateTime());
        values.put("t_note_core_user_id", bean.getUserId());
        return values;
    }

    /**
     * Includes the invalid flag, which the list queries filter on (0 valid, 1 invalid).
     */
    private ContentValues propertyToValues(NotePropertyBean bean) {
        ContentValues values = new ContentValues();
        values.put("t_note_property_id", bean.getId());
        values.put("t_note_property_star", bean.getStar());
        values.put("t_note_property_remind_time", bean.getRemindTime());
        values.put("t_note_property_remind_cycle", bean.getRemindCycle());
        values.put("t_note_property_user_id", bean.getUserId());
        values.put("t_note_property_group_id", bean.getGroupId());
        values.put("t_note_property_version", bean.getVersion());
        values.put("t_note_property_update_time", bean.getUpdateTime());
        values.put("t_note_property_invalid", bean.getInvalid());
        return values;
    }

    /**
     * The inverse of syncToValues. The single user id column fills both the core and the property
     * bean, and the property id is copied from the core id.
     */
    private ServerVersionBean readSync(Cursor cursor) {
        ServerVersionBean bean = new ServerVersionBean();
        NoteCoreBean core = new NoteCoreBean();
        core.setId(cursor.getString(cursor.getColumnIndex("t_note_sync_id")));
        core.setTitle(cursor.getString(cursor.getColumnIndex("t_note_sync_title")));
        core.setSummary(cursor.getString(cursor.getColumnIndex("t_note_sync_summary")));
        core.setThumbnailsFileKey(cursor.getString(cursor.getColumnIndex("t_note_sync_thumbnails_file_key")));
        core.setVersion(cursor.getInt(cursor.getColumnIndex("t_note_sync_core_version")));
        core.setUpdateTime(cursor.getLong(cursor.getColumnIndex("t_note_sync_core_update_time")));
        core.setUserId(cursor.getString(cursor.getColumnIndex("t_note_sync_user_id")));
        bean.setCoreBean(core);
        NotePropertyBean property = new NotePropertyBean();
        property.setId(core.getId());
        property.setStar(cursor.getInt(cursor.getColumnIndex("t_note_sync_star")));
        property.setRemindTime(cursor.getLong(cursor.getColumnIndex("t_note_sync_remind_time")));
        property.setRemindCycle(cursor.getInt(cursor.getColumnIndex("t_note_sync_remind_cycle")));
        property.setUserId(cursor.getString(cursor.getColumnIndex("t_note_sync_user_id")));
        property.setGroupId(cursor.getString(cursor.getColumnIndex("t_note_sync_group_id")));
        property.setVersion(cursor.getInt(cursor.getColumnIndex("t_note_sync_property_version")));
        property.setUpdateTime(cursor.getLong(cursor.getColumnIndex("t_note_sync_property_update_time")));
        bean.setPropertyBean(property);
        bean.setServerNoteVersion(cursor.getInt(cursor.getColumnIndex("t_note_sync_server_note_version")));
        bean.setServerInfoVersion(cursor.getInt(cursor.getColumnIndex("t_note_sync_server_info_version")));
        bean.setLastFailTime(cursor.getLong(cursor.getColumnIndex("t_note_sync_last_fail_time")));
        bean.setFailNumber(cursor.getInt(cursor.getColumnIndex("t_note_sync_fail_number")));
        return bean;
    }

    /**
     * Reads by column name, so it works on cursors over either upload queue table.
     */
    private NoteUpdateRecord readUpload(Cursor cursor) {
        NoteUpdateRecord bean = new NoteUpdateRecord();
        bean.setNoteId(cursor.getString(cursor.getColumnIndex("t_note_upload_id")));
        bean.setUserId(cursor.getString(cursor.getColumnIndex("t_note_upload_user_id")));
        bean.setUpdateIndex(cursor.getInt(cursor.getColumnIndex("t_note_upload_update_index")));
        bean.setLastFailTime(cursor.getLong(cursor.getColumnIndex("t_note_upload_last_fail_time")));
        bean.setFailNumber(cursor.getInt(cursor.getColumnIndex("t_note_upload_fail_number")));
        return bean;
    }

    /**
     * Maps one delete queue row; the cursor must include all four upload columns.
     */
    public NoteFailRecord readUploadDelete(Cursor cursor) {
        NoteFailRecord bean = new NoteFailRecord();
        bean.setNoteId(cursor.getString(cursor.getColumnIndex("t_note_upload_id")));
        bean.setUserId(cursor.getString(cursor.getColumnIndex("t_note_upload_user_id")));
        bean.setLastFailTime(cursor.getLong(cursor.getColumnIndex("t_note_upload_last_fail_time")));
        bean.setFailNumber(cursor.getInt(cursor.getColumnIndex("t_note_upload_fail_number")));
        return bean;
    }

    /**
     * Maps one flag queue row, including both flags stored as ints.
     */
    public NoteFlagRecord readUploadUpdateDelete(Cursor cursor) {
        NoteFlagRecord bean = new NoteFlagRecord();
        bean.setNoteId(cursor.getString(cursor.getColumnIndex("t_note_upload_id")));
        bean.setUserId(cursor.getString(cursor.getColumnIndex("t_note_upload_user_id")));
        bean.setLastFailTime(cursor.getLong(cursor.getColumnIndex("t_note_upload_last_fail_time")));
        bean.setFailNumber(cursor.getInt(cursor.getColumnIndex("t_note_upload_fail_number")));
        bean.setContentFlag(cursor.getInt(cursor.getColumnIndex("t_note_upload_content")));
        bean.setPropertyFlag(cursor.getInt(cursor.getColumnIndex("t_note_upload_property")));
        return bean;
    }

    /**
     * The property id is taken from the core id instead of its own column; in join rows these are
     * equal because the join requires t_note_core_id = t_note_property_id.
     */
    private NoteBean readNote(Cursor cursor) {
        NoteBean bean = new NoteBean();
        NoteCoreBean core = readCore(cursor);
        bean.setCoreBean(core);
        NotePropertyBean property = readProperty(cursor, core.getId());
        bean.setPropertyBean(property);
        return bean;
    }

    /**
     * Columns are located by name, so the column order of select * does not matter, but the cursor
     * must contain all seven core columns.
     */
    private NoteCoreBean readCore(Cursor cursor) {
        NoteCoreBean core = new NoteCoreBean();
        core.setId(cursor.getString(cursor.getColumnIndex("t_note_core_id")));
        core.setTitle(cursor.getString(cursor.getColumnIndex("t_note_core_title")));
        core.setSummary(cursor.getString(cursor.getColumnIndex("t_note_core_summary")));
        core.setThumbnailsFileKey(cursor.getString(cursor.getColumnIndex("t_note_core_thumbnails_file_key")));
        core.setVersion(cursor.getInt(cursor.getColumnIndex("t_note_core_version")));
        core.setUpdateTime(cursor.getLong(cursor.getColumnIndex("t_note_core_update_time")));
        core.setUserId(cursor.getString(cursor.getColumnIndex("t_note_core_user_id")));
        return core;
    }

    /**
     * For cursors over t_note_property alone, where the id is read from the property id column.
     */
    private NotePropertyBean readPropertyRow(Cursor cursor) {
        return readProperty(cursor, cursor.getString(cursor.getColumnIndex("t_note_property_id")));
    }

    private NotePropertyBean readProperty(Cursor cursor, String noteId) {
        NotePropertyBean property = new NotePropertyBean();
        property.setId(noteId);
        property.setStar(cursor.getInt(cursor.getColumnIndex("t_note_property_star")));
        property.setRemindTime(cursor.getLong(cursor.getColumnIndex("t_note_property_remind_time")));
        property.setRemindCycle(cursor.getInt(cursor.getColumnIndex("t_note_property_remind_cycle")));
        property.setUserId(cursor.getString(cursor.getColumnIndex("t_note_property_user_id")));
        property.setGroupId(cursor.getString(cursor.getColumnIndex("t_note_property_group_id")));
        property.setVersion(cursor.getInt(cursor.getColumnIndex("t_note_property_version")));
        property.setUpdateTime(cursor.getLong(cursor.getColumnIndex("t_note_property_update_time")));
        property.setInvalid(cursor.getInt(cursor.getColumnIndex("t_note_property_invalid")));
        return property;
    }

    /**
     * Callers must hold the write lock. A blank user takes the query-then-update-or-insert path,
     * so a NULL or '' user id on the stored row both count as the same note.
     */
    private void upsertCore(NoteCoreBean core) {
        String id = core.getId();
        String userId = core.getUserId();
        ContentValues values = coreToValues(core);
        if (TextUtils.isEmpty(userId)) {
            String selection = "t_note_core_id = ? and " + SqlUtils.nullOrEmptyCondition("t_note_core_user_id");
            Cursor cursor = database.query("t_note_core", null,
                selection, new String[] {id}, null, null, null);
            if (cursor.moveToFirst()) {
                database.update("t_note_core", values,
                    selection, new String[] {id});
            } else {
                database.insert("t_note_core", null, values);
            }
            cursor.close();
        } else {
            // Signed-in rows rely on replace on conflict instead of a prior lookup.
            database.insertWithOnConflict("t_note_core", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Mirrors upsertCore for the property table and has the same locking requirement.
     */
    private void upsertProperty(NotePropertyBean property) {
        String id = property.getId();
        String userId = property.getUserId();
        ContentValues values = propertyToValues(property);
        if (TextUtils.isEmpty(userId)) {
            String selection = "t_note_property_id = ? and " +
                SqlUtils.nullOrEmptyCondition("t_note_property_user_id");
            Cursor cursor = database.query("t_note_property", null,
                selection, new String[] {id}, null, null, null);
            if (cursor.moveToFirst()) {
                database.update("t_note_property", values,
                    selection, new String[] {id});
            } else {
                database.insert("t_note_property", null, values);
            }
            cursor.close();
        } else {
            database.insertWithOnConflict("t_note_property", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The caller holds the write lock; the delete count is discarded.
     */
    private void removeUploadPropertyRow(String userId, String noteId) {
        NoteFilter filter = buildUploadFilter(userId, noteId);
        database.delete("t_note_upload_property",
            filter.selection, filter.selectionArgs);
    }

    /**
     * Deletes the upload-core entry matched by buildUploadFilter; the result is ignored.
     */
    private void removeUploadCoreRow(String userId, String noteId) {
        NoteFilter filter = buildUploadFilter(userId, noteId);
        database.delete("t_note_upload_core",
            filter.selection, filter.selectionArgs);
    }

    /**
     * Deletes the sync row for the note and user; the caller provides any transaction.
     */
    private void removeSyncRow(String userId, String noteId) {
        NoteFilter filter = buildSyncFilter(userId, noteId);
        database.delete("t_note_sync",
            filter.selection, filter.selectionArgs);
    }

    /**
     * Deletes the property row first, then the core row. Sync and upload queue rows for the note
     * are left untouched.
     */
    private void removeNoteRows(String userId, String noteId) {
        NoteFilter filter = buildPropertyFilter(userId, noteId);
        database.delete("t_note_property",
            filter.selection, filter.selectionArgs);
        filter = buildCoreFilter(userId, noteId);
        database.delete("t_note_core",
            filter.selection, filter.selectionArgs);
    }

    /**
     * Reads only the first matching row and returns null when there is none.
     */
    private NoteCoreBean findCore(String userId, String noteId) {
        NoteFilter filter = buildCoreFilter(userId, noteId);
        Cursor cursor = database.query("t_note_core", null,
            filter.selection, filter.selectionArgs, null, null, null);
        NoteCoreBean core = null;
        if (cursor.moveToFirst()) {
            core = readCore(cursor);
        }
        cursor.close();
        return core;
    }

    /**
     * Does not test the invalid flag, so it returns invalid properties too.
     */
    private NotePropertyBean findProperty(String userId, String noteId) {
        NoteFilter filter = buildPropertyFilter(userId, noteId);
        Cursor cursor = database.query("t_note_property", null,
            filter.selection, filter.selectionArgs, null, null, null);
        NotePropertyBean property = null;
        if (cursor.moveToFirst()) {
            property = readPropertyRow(cursor);
        }
        cursor.close();
        return property;
    }

    /**
     * For example, ("u1", "n1") yields args ["n1", "u1"]; a blank user binds only the note id and
     * matches null-or-empty user columns.
     */
    private NoteFilter buildCoreFilter(String userId, String noteId) {
        NoteFilter filter = new NoteFilter(this);
        if (TextUtils.isEmpty(userId)) {
            filter.selection = "t_note_core_id = ? and " +
                SqlUtils.nullOrEmptyCondition("t_note_core_user_id");
            filter.selectionArgs = new String[] { noteId };
        } else {
            filter.selection = "t_note_core_id = ? and t_note_core_user_id = ? ";
            filter.selectionArgs = new String[] { noteId, userId };
        }
        return filter;
    }

    /**
     * Same shape as buildCoreFilter, over the property table's id and user columns.
     */
    private NoteFilter buildPropertyFilter(String userId, String noteId) {
        NoteFilter filter = new NoteFilter(this);
        if (TextUtils.isEmpty(userId)) {
            filter.selection = "t_note_property_id = ? and " +
                SqlUtils.nullOrEmptyCondition("t_note_property_user_id");
            filter.selectionArgs = new String[] { noteId };
        } else {
            filter.selection = "t_note_property_id = ? and t_note_property_user_id = ? ";
            filter.selectionArgs = new String[] { noteId, userId };
        }
        return filter;
    }

    // valid notes of the user that have a group, excluding the given groups
    private Cursor queryPropertiesExcluding(String userId, List<String> groupIds, String[] columns) {
        // Example: groupIds ["g1", "g2"] gives args [userId, userId, "0", "g1", "g2"]. The first
        // three fill the fixed ? marks and the rest fill the placeholders in list order, so
        // SqlUtils.placeholders(groupIds.size()) must produce exactly that many marks.
        String excluded[] = new String[groupIds.size()];
        groupIds.toArray(excluded);
        String[] args = new String[excluded.length + 3];
        int i = 0;
        // Indexes 0 and 1 take the user id, index 2 the invalid flag, and each index from 3 up
        // maps to excluded[i - 3].
        for (;i < args.length; ++i) {
            if (i == 0) {
                args[i] = userId;
            } else if (1 == i) {
                args[i] = userId;
            } else if (2 == i) {
                args[i] = "0";
            } else {
                args[i] = excluded[i - 3];
            }
        }
        // There is no blank-user branch here: both user columns are compared with the bound
        // userId.
        String selection = "t_note_core_id = t_note_property_id and t_note_property_user_id = ? " +
            " and t_note_core_user_id = ? " +
            " and t_note_property_invalid = ? " +
            " and " + SqlUtils.notEmptyCondition("t_note_property_group_id") +
            " and t_note_property_group_id not in (" +
            SqlUtils.placeholders(groupIds.size()) + ")";
        // The caller owns the returned cursor and must read and close it before releasing its
        // lock.
        return database.query(
            "t_note_core , t_note_property", columns, selection, args, null, null, null);
    }
}
