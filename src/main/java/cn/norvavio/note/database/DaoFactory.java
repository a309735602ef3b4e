/*
 * Opens one writable SQLite connection when the class first loads and hands out one data-access
 * object per type key. Each object is built on that shared connection and cached, so later
 * requests for the same key return the same instance.
 */
package cn.norvavio.note.database;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.SimpleArrayMap;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.database2.AttachmentUploadDaoImpl;
import cn.norvavio.note.database2.GroupDao;
import cn.norvavio.note.database2.RemindDao;
import cn.norvavio.note.database2.SqliteNoteStore;
import cn.norvavio.note.database2.ThemeDaoImpl;
import cn.norvavio.note.database2.UserDaoImpl;

public class DaoFactory {
    /**
     * Created eagerly, so the first use of the class opens the database, and AppContext must
     * already hold a context by then.
     */
    private static DaoFactory instance = new DaoFactory();

    private SimpleArrayMap<String, Object> daoCache = new SimpleArrayMap<>();
    private NoteDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private DaoFactory() {
        dbHelper = new NoteDatabaseHelper(AppContext.getContext());
        database = dbHelper.getWritableDatabase();
    }

    public static DaoFactory getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDao(String type) {
        // The cast is unchecked: a caller that asks for the wrong type fails with
        // ClassCastException where the result is assigned, not here.
        T dao = (T) daoCache.get(type);
        if (dao == null) {
            dao = (T) createDao(type);
            daoCache.put(type, dao);
        }
        return dao;
    }

    private Object createDao(String type) {
        Object dao = null;
        // Keys are case-sensitive. Any other key leaves dao null; getDao stores that null, and the
        // next lookup misses again.
        switch (type) {
            case "NOTE":
                dao = new SqliteNoteStore(database);
                break;
            case "USER":
                dao = new UserDaoImpl(database);
                break;
            case "ATTACHMENT":
                dao = new AttachmentUploadDaoImpl(database);
                break;
            case "REMIND":
                dao = new RemindDao(database);
                break;
            case "GROUP":
                dao = new GroupDao(database);
                break;
            case "THEME":
                dao = new ThemeDaoImpl(database);
                break;
        }
        return dao;
    }
}
