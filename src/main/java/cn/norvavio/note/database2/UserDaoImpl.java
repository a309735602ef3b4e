/*
 * Keeps a user's id, nickname, avatar and token in the t_user SQLite table, guarded by a fair
 * read-write lock for this instance. getUser returns the first row whose token is neither null nor
 * empty. saveUser writes a row and replaces any row it clashes with. clearToken nulls one user's
 * token, so getUser stops returning that row.
 */
package cn.norvavio.note.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvavio.note.model.UserInfo;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserDaoImpl implements UserDao {

    private SQLiteDatabase  database;
    private ReadWriteLock   lock;

    public UserDaoImpl(SQLiteDatabase db) {
        this.database = db;
        this.lock = new ReentrantReadWriteLock(true);
    }

    private ContentValues toContentValues(UserInfo userInfo)
    {
        ContentValues values = new ContentValues();
        values.put("t_user_id", userInfo.getUserId());
        values.put("t_user_nick", userInfo.getNick());
        values.put("t_user_avatar", userInfo.getAvatar());
        values.put("t_user_token", userInfo.getToken());
        return values;
    }

    /**
     * The query has no ORDER BY, so when several rows hold tokens the one returned is whichever
     * SQLite yields first; the result is null when no row has a token.
     */
    @Override
    public UserInfo getUser() {
        lock.readLock().lock();
        Cursor c = null;
        UserInfo userInfo = null;
        try {
        c = database.query("t_user", null,
                "t_user_token is not null and t_user_token != ''", null, null, null, null);
        if(c.moveToFirst())
        {
            userInfo = new UserInfo();
            userInfo.setUserId(c.getString(c.getColumnIndex("t_user_id")));
            userInfo.setNick(c.getString(c.getColumnIndex("t_user_nick")));
            userInfo.setAvatar(c.getString(c.getColumnIndex("t_user_avatar")));
            userInfo.setToken(c.getString(c.getColumnIndex("t_user_token")));
        }
        } finally {
        if (c != null) c.close();
        lock.readLock().unlock();
        }
        return userInfo;
    }

    /**
     * insertWithOnConflict returns -1 on failure, so true means a row was written. With REPLACE,
     * an existing row that clashes on a unique key is deleted first.
     */
    @Override
    public boolean saveUser(UserInfo userInfo) {
        lock.writeLock().lock();
        long rowId;
        try {
        rowId = database.insertWithOnConflict("t_user", null, toContentValues(userInfo),
                SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
        lock.writeLock().unlock();
        }
        return -1L != rowId;
    }

    /**
     * The row stays and only its token becomes null, which makes getUser skip it. True is returned
     * even when no row has this id.
     */
    @Override
    public boolean clearToken(String userId)
    {
        lock.writeLock().lock();
        try {
        database.execSQL("update t_user set t_user_token = null where t_user_id = ? ", new Object[]{userId});
        } finally {
        lock.writeLock().unlock();
        }
        return true;
    }
}
