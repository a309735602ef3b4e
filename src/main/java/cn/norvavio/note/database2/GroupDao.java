/*
 * Persists groups as ItemSyncBean rows in table t_group, each addressed by its group id together
 * with an owner user id. A null or empty user id matches rows whose group_user_id is null or
 * empty, through SqlUtils.nullOrEmptyCondition, so ownerless groups form their own scope. Every
 * public method holds a fair read-write lock, reads under the read lock and writes under the write
 * lock, so read-then-write steps such as increaseUploadStatus cannot interleave with other calls
 * on the same instance. group_upload_status acts as a change counter: increaseUploadStatus and
 * invalidateGroup bump it, listUploadGroups returns rows where it is above zero, and
 * clearUploadStatus resets it only if unchanged.
 */
package cn.norvavio.note.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.norvavio.note.database.SqlUtils;
import cn.norvavio.note.model.ItemSyncBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GroupDao implements GroupStore {
    
    private SQLiteDatabase database;
    
    // 读写锁保证线程安全。
    private ReadWriteLock lock;
    
    public GroupDao(SQLiteDatabase database) {
        this.database = database;
        this.lock = new ReentrantReadWriteLock(true);
    }

    @Override
    public ItemSyncBean getGroup(String userId, String groupId) {
        lock.readLock().lock();
        // Uses the same filter as the write methods, so an empty userId finds the ownerless row
        // for this groupId.
        GroupFilter filter = buildFilter(userId, groupId);
        Cursor cursor = database.query("t_group", null,  filter.selection, filter.selectionArgs,
                null, null, null);
        ItemSyncBean group = null;
        if(cursor.moveToFirst()){
            group = readGroup(cursor);
        }
        cursor.close();
        lock.readLock().unlock();
        return group;
    }
    
    @Override
    public List<ItemSyncBean> listGroups(String userId) {
        lock.readLock().lock();
        List<ItemSyncBean> list = new ArrayList<ItemSyncBean>();
        Cursor cursor;
        // Without a user every ownerless row is listed, invalidated ones included; with a user
        // only rows whose group_invalid is 0 are returned.
        if(TextUtils.isEmpty(userId)) {
            // null or empty string
            cursor = database.query("t_group", null, SqlUtils.nullOrEmptyCondition("group_user_id"),
                    null, null, null, null);
        } else {
            cursor = database.query("t_group", null, "group_user_id = ? and group_invalid = ? ",
                    new String[] { userId, "0" }, null, null, null);
        }
        while(cursor.moveToNext()){
            ItemSyncBean itemSyncBean = readGroup(cursor);
            list.add(itemSyncBean);
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }
    
    @Override
    public boolean saveGroup(ItemSyncBean group) {
        lock.writeLock().lock();
        upsertGroup(group);
        lock.writeLock().unlock();
        return true;
    }
    
    @Override
    public boolean deleteGroups(String userId, List<String> groupIds) {
        lock.writeLock().lock();
        // Deletes run one at a time with no transaction, all under a single hold of the write
        // lock.
        for(String groupId : groupIds) {
            removeGroup(userId, groupId);
        }
        lock.writeLock().unlock();
        return true;
    }
    
    @Override
    public boolean saveGroups(List<ItemSyncBean> groups) {
        lock.writeLock().lock();
        try {
            // The transaction makes the batch atomic and avoids a commit per row; endTransaction
            // in finally rolls back if any upsert throws.
            database.beginTransaction();
            try {
                for(ItemSyncBean itemSyncBean : groups) {
                    upsertGroup(itemSyncBean);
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
    public List<ItemSyncBean> listUploadGroups(String userId) {
        lock.readLock().lock();
        List<ItemSyncBean> list = new ArrayList<ItemSyncBean>();
        // No group_invalid test here, so a group flagged by invalidateGroup still appears while
        // its counter is above zero.
        Cursor cursor = database.query("t_group", null,  "group_upload_status > ? and group_user_id = ? ",
                new String[] {"0", userId}, null, null, null);
        while (cursor.moveToNext()) {
            ItemSyncBean itemSyncBean = readGroup(cursor);
            list.add(itemSyncBean);
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }
    
    @Override
    public boolean increaseUploadStatus(ItemSyncBean group) {
        lock.writeLock().lock();
        String id = group.getItemId();
        String userId = group.getUserId();
        GroupFilter filter = buildFilter(userId, id);
        // Reads the stored counter and writes counter plus one into the caller's bean, which is
        // modified in place; a missing row starts at 1. Example: stored status 2 gives the bean 3,
        // and the row is then rewritten with every field of the bean, not only the status.
        Cursor cursor = database.query("t_group", new String[] { "group_upload_status" },
                filter.selection,
                filter.selectionArgs,
                null, null, null);
        boolean isExist = false;
        if(cursor.moveToFirst()) {
            isExist = true;
            group.setUploadStatus(cursor.getInt(0) + 1);
        } else {
            group.setUploadStatus(1);
        }
        cursor.close();
        ContentValues values = groupToValues(group);
        // For an empty user id the existence check above picks update or insert; otherwise REPLACE
        // upserts against the table's constraints.
        if(TextUtils.isEmpty(userId)) {
            if(isExist) {
                database.update("t_group", values,
                        filter.selection,
                        filter.selectionArgs);
            } else {
                database.insert("t_group", null, values);
            }
        } else {
            database.insertWithOnConflict("t_group", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public boolean deleteGroup(String userId, String groupId) {
        lock.writeLock().lock();
        removeGroup(userId, groupId);
        lock.writeLock().unlock();
        return true;
    }

    @Override
    public List<ItemSyncBean> listInvalidGroups(String userId) {
        lock.readLock().lock();
        List<ItemSyncBean> list = new ArrayList<ItemSyncBean>();
        // Lists only this user's groups whose group_invalid is 1.
        Cursor cursor = database.query("t_group",
                null,
                "group_user_id = ? and group_invalid = ? ",
                new String[]{userId, "1"},
                null,
                null,
                null);
        while(cursor.moveToNext()) {
            ItemSyncBean itemSyncBean = readGroup(cursor);
            list.add(itemSyncBean);
        }
        cursor.close();
        lock.readLock().unlock();
        return list;
    }

    @Override
    public boolean clearUploadStatus(ItemSyncBean old) {
        lock.writeLock().lock();
        GroupFilter filter = buildFilter(old.getUserId(), old.getItemId());
        Cursor cursor = database.query("t_group",
                new String[] { "group_upload_status" },
                filter.selection,
                filter.selectionArgs,
                null,
                null,
                null);
        boolean clear = false;
        // Compare-and-clear: the counter resets only if it still equals the value in old, so a
        // change made after the caller read old stays pending. Example: old holds 2 but the row
        // now holds 3, so nothing is written and false is returned.
        if (cursor.moveToFirst() && cursor.getInt(0) == old.getUploadStatus()) {
            clear = true;
            old.setUploadStatus(0);
            // Rewrites every column from old, not just the status.
            database.update("t_group",
                    groupToValues(old),
                    filter.selection,
                    filter.selectionArgs);
        }
        cursor.close();
        lock.writeLock().unlock();
        return clear;
    }

    @Override
    public boolean invalidateGroup(String userId, String groupId) {
        lock.writeLock().lock();
        GroupFilter filter = buildFilter(userId, groupId);
        Cursor cursor = database.query(
                "t_group",
                null,
                filter.selection,
                filter.selectionArgs,
                null,
                null,
                null);
        // A missing group is left alone, yet the method still returns true.
        if (cursor.moveToFirst()) {
            // 作废
            ItemSyncBean group = readGroup(cursor);
            group.setInvalid(1);
            group.setUpdateTime(System.currentTimeMillis());
            // Bumping the counter makes the invalidation show up in listUploadGroups.
            group.setUploadStatus(group.getUploadStatus() + 1);
            database.update(
                    "t_group",
                    groupToValues(group),
                    filter.selection,
                    filter.selectionArgs);
        }
        cursor.close();
        lock.writeLock().unlock();
        return true;
    }


    // area: SQLite

    // 根据groupId和userId构造查询语句
    private GroupFilter buildFilter(String userId, String groupId) {
        // Each branch binds exactly as many arguments as the selection has placeholders: the
        // ownerless condition is inlined SQL, so only groupId is bound there.
        GroupFilter filter = new GroupFilter(this);
        if (TextUtils.isEmpty(userId)) {
            filter.selection = "group_id = ? and " + SqlUtils.nullOrEmptyCondition("group_user_id");
            filter.selectionArgs = new String[] { groupId };
        } else {
            filter.selection = "group_id = ? and group_user_id = ? ";
            filter.selectionArgs = new String[] { groupId, userId };
        }
        return filter;
    }

    private void removeGroup(String userId, String groupId) {
        GroupFilter filter = buildFilter(userId, groupId);
        database.delete("t_group",
                filter.selection,
                filter.selectionArgs);
    }

    private void upsertGroup(ItemSyncBean group) {
        String id = group.getItemId();
        String userId = group.getUserId();
        ContentValues values = groupToValues(group);
        GroupFilter filter = buildFilter(userId, id);
        // Same split as increaseUploadStatus: an ownerless group is found by filter and updated or
        // inserted, any other is written with CONFLICT_REPLACE.
        if (TextUtils.isEmpty(userId)) {
            Cursor cursor = database.query("t_group",
                    null,
                    filter.selection,
                    filter.selectionArgs,
                    null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                database.update("t_group", values,
                        filter.selection,
                        filter.selectionArgs);
            } else {
                database.insert("t_group", null, values);
            }
            cursor.close();
        } else {
            database.insertWithOnConflict("t_group", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private ContentValues groupToValues(ItemSyncBean bean) {
        // Column names must stay in step with readGroup.
        ContentValues values = new ContentValues();
        values.put("group_id",bean.getItemId());
        values.put("group_name",bean.getName());
        values.put("group_order",bean.getOrder());
        values.put("group_invalid",bean.getInvalid());
        values.put("group_update_time",bean.getUpdateTime());
        values.put("group_user_id",bean.getUserId());
        values.put("group_upload_status",bean.getUploadStatus());
        return values;
    }

    private ItemSyncBean readGroup(Cursor cursor) {
        ItemSyncBean itemSyncBean = new ItemSyncBean();
        // Needs a cursor carrying all seven columns, which is why callers query with null columns.
        itemSyncBean.setItemId(cursor.getString(cursor.getColumnIndex("group_id")));
        itemSyncBean.setName(cursor.getString(cursor.getColumnIndex("group_name")));
        itemSyncBean.setOrder(cursor.getInt(cursor.getColumnIndex("group_order")));
        itemSyncBean.setInvalid(cursor.getInt(cursor.getColumnIndex("group_invalid")));
        itemSyncBean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("group_update_time")));
        itemSyncBean.setUserId(cursor.getString(cursor.getColumnIndex("group_user_id")));
        itemSyncBean.setUploadStatus(cursor.getInt(cursor.getColumnIndex("group_upload_status")));
        return itemSyncBean;
    }
}
