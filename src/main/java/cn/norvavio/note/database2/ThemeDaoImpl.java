/*
 * Stores ThemeInfo records in the t_theme SQLite table, each query scoped by user: an empty userId
 * selects rows matching SqlUtils.nullOrEmptyCondition on theme_user_id, and any other userId
 * selects rows whose theme_user_id equals it. readTheme and toContentValues map one row to and
 * from a ThemeInfo column by column, with the preview list kept as a JSON string. buildWhere
 * builds the theme-plus-user filter that save, lookup and the activation methods share. A fair
 * read-write lock lets lookups on this instance run together while saves and activation changes
 * run alone. activateTheme clears the active flag on every active row of the user before setting
 * it on the chosen theme.
 */
package cn.norvavio.note.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.database.SqlUtils;
import cn.norvavio.note.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ThemeDaoImpl implements ThemeDao {

    private SQLiteDatabase  database;
    /**
     * Fair mode (the true argument) grants the lock in roughly arrival order, so a waiting writer
     * is not held off indefinitely by a stream of new readers.
     */
    private ReadWriteLock   lock;

    public ThemeDaoImpl(SQLiteDatabase db) {
        this.database = db;
        this.lock = new ReentrantReadWriteLock(true);
    }

    /**
     * Builds a ThemeInfo from the cursor's current row, so the caller must already have moved the
     * cursor onto a row. Every caller queries with a null projection, which returns all columns,
     * so each name looked up here is present in the result. Columns are found by name, so their
     * order in the table does not matter.
     */
    private ThemeInfo readTheme(Cursor cursor)
    {
        ThemeInfo theme = new ThemeInfo();
        theme.setThemeId(cursor.getString(cursor.getColumnIndex("theme_id")));
        theme.setThemeName(cursor.getString(cursor.getColumnIndex("theme_name")));
        theme.setInnerName(cursor.getString(cursor.getColumnIndex("theme_inner_name")));
        theme.setTag(cursor.getString(cursor.getColumnIndex("theme_tag")));
        theme.setCategory(cursor.getString(cursor.getColumnIndex("theme_category")));
        theme.setRemarks(cursor.getString(cursor.getColumnIndex("theme_remarks")));
        theme.setDescription(cursor.getString(cursor.getColumnIndex("theme_desc")));
        theme.setThumbnail(cursor.getString(cursor.getColumnIndex("theme_thumbnail")));
        theme.setFillingColor1(cursor.getString(cursor.getColumnIndex("theme_filling_color_1")));
        theme.setFillingColor2(cursor.getString(cursor.getColumnIndex("theme_filling_color_2")));
        theme.setFillingColor3(cursor.getString(cursor.getColumnIndex("theme_filling_color_3")));
        theme.setFillingColor4(cursor.getString(cursor.getColumnIndex("theme_filling_color_4")));
        theme.setFillingColor5(cursor.getString(cursor.getColumnIndex("theme_filling_color_5")));
        theme.setFillingColor6(cursor.getString(cursor.getColumnIndex("theme_filling_color_6")));
        theme.setFillingColor7(cursor.getString(cursor.getColumnIndex("theme_filling_color_7")));
        theme.setFillingColor8(cursor.getString(cursor.getColumnIndex("theme_filling_color_8")));
        theme.setFillingColor9(cursor.getString(cursor.getColumnIndex("theme_filling_color_9")));
        theme.setFillingColor10(cursor.getString(cursor.getColumnIndex("theme_filling_color_10")));
        theme.setFillingColor11(cursor.getString(cursor.getColumnIndex("theme_filling_color_11")));
        theme.setFillingColor12(cursor.getString(cursor.getColumnIndex("theme_filling_color_12")));
        theme.setFillingColor13(cursor.getString(cursor.getColumnIndex("theme_filling_color_13")));
        theme.setFillingColor14(cursor.getString(cursor.getColumnIndex("theme_filling_color_14")));
        theme.setFillingColor15(cursor.getString(cursor.getColumnIndex("theme_filling_color_15")));
        theme.setFillingColor16(cursor.getString(cursor.getColumnIndex("theme_filling_color_16")));
        theme.setFillingColor17(cursor.getString(cursor.getColumnIndex("theme_filling_color_17")));
        theme.setFillingColor18(cursor.getString(cursor.getColumnIndex("theme_filling_color_18")));
        theme.setFillingColor19(cursor.getString(cursor.getColumnIndex("theme_filling_color_19")));
        theme.setFillingColor20(cursor.getString(cursor.getColumnIndex("theme_filling_color_20")));
        theme.setTxtColor1(cursor.getString(cursor.getColumnIndex("theme_txt_color_1")));
        theme.setTxtColor2(cursor.getString(cursor.getColumnIndex("theme_txt_color_2")));
        theme.setTxtColor3(cursor.getString(cursor.getColumnIndex("theme_txt_color_3")));
        theme.setTxtColor4(cursor.getString(cursor.getColumnIndex("theme_txt_color_4")));
        theme.setTxtColor5(cursor.getString(cursor.getColumnIndex("theme_txt_color_5")));
        theme.setTxtColor6(cursor.getString(cursor.getColumnIndex("theme_txt_color_6")));
        theme.setTxtColor7(cursor.getString(cursor.getColumnIndex("theme_txt_color_7")));
        theme.setTxtColor8(cursor.getString(cursor.getColumnIndex("theme_txt_color_8")));
        theme.setTxtColor9(cursor.getString(cursor.getColumnIndex("theme_txt_color_9")));
        theme.setTxtColor10(cursor.getString(cursor.getColumnIndex("theme_txt_color_10")));
        // An empty or null preview list is stored as an empty string (see toContentValues), so
        // such a row reads back whatever GsonUtils.fromJson yields for empty text.
        theme.setPreviews(GsonUtils.fromJson(cursor.getString(cursor.getColumnIndex("theme_previews")),
                new PreviewsTypeToken(this)));
        theme.setUrl(cursor.getString(cursor.getColumnIndex("theme_url")));
        theme.setClientVersion(cursor.getInt(cursor.getColumnIndex("theme_client_version")));
        theme.setChannel(cursor.getString(cursor.getColumnIndex("theme_channel")));
        theme.setType(cursor.getInt(cursor.getColumnIndex("theme_type")));
        theme.setCreateTime(cursor.getLong(cursor.getColumnIndex("theme_create_time")));
        theme.setModifyTime(cursor.getLong(cursor.getColumnIndex("theme_modify_time")));
        theme.setMd5(cursor.getString(cursor.getColumnIndex("theme_md5")));
        theme.setInvalid(cursor.getInt(cursor.getColumnIndex("theme_invalid")));
        theme.setThemeVersion(cursor.getInt(cursor.getColumnIndex("theme_version")));
        theme.setStatusBarTranslucent(cursor.getInt(cursor.getColumnIndex("theme_status_bar_translucent")));
        theme.setBackgroundUseImage(cursor.getInt(cursor.getColumnIndex("theme_background_use_image")));
        theme.setActive(cursor.getInt(cursor.getColumnIndex("theme_active")));
        theme.setUserId(cursor.getString(cursor.getColumnIndex("theme_user_id")));
        return theme;
    }

    /**
     * Inverse of readTheme: the column names here and there must stay identical for a saved theme
     * to read back with the same values.
     */
    private ContentValues toContentValues(ThemeInfo theme)
    {
        ContentValues v = new ContentValues();

        v.put("theme_id", theme.getThemeId());
        v.put("theme_name", theme.getThemeName());
        v.put("theme_inner_name", theme.getInnerName());
        v.put("theme_tag", theme.getTag());
        v.put("theme_category", theme.getCategory());
        v.put("theme_remarks", theme.getRemarks());
        v.put("theme_desc", theme.getDescription());
        v.put("theme_thumbnail", theme.getThumbnail());
        v.put("theme_filling_color_1", theme.getFillingColor1());
        v.put("theme_filling_color_2", theme.getFillingColor2());
        v.put("theme_filling_color_3", theme.getFillingColor3());
        v.put("theme_filling_color_4", theme.getFillingColor4());
        v.put("theme_filling_color_5", theme.getFillingColor5());
        v.put("theme_filling_color_6", theme.getFillingColor6());
        v.put("theme_filling_color_7", theme.getFillingColor7());
        v.put("theme_filling_color_8", theme.getFillingColor8());
        v.put("theme_filling_color_9", theme.getFillingColor9());
        v.put("theme_filling_color_10", theme.getFillingColor10());
        v.put("theme_filling_color_11", theme.getFillingColor11());
        v.put("theme_filling_color_12", theme.getFillingColor12());
        v.put("theme_filling_color_13", theme.getFillingColor13());
        v.put("theme_filling_color_14", theme.getFillingColor14());
        v.put("theme_filling_color_15", theme.getFillingColor15());
        v.put("theme_filling_color_16", theme.getFillingColor16());
        v.put("theme_filling_color_17", theme.getFillingColor17());
        v.put("theme_filling_color_18", theme.getFillingColor18());
        v.put("theme_filling_color_19", theme.getFillingColor19());
        v.put("theme_filling_color_20", theme.getFillingColor20());
        v.put("theme_txt_color_1", theme.getTxtColor1());
        v.put("theme_txt_color_2", theme.getTxtColor2());
        v.put("theme_txt_color_3", theme.getTxtColor3());
        v.put("theme_txt_color_4", theme.getTxtColor4());
        v.put("theme_txt_color_5", theme.getTxtColor5());
        v.put("theme_txt_color_6", theme.getTxtColor6());
        v.put("theme_txt_color_7", theme.getTxtColor7());
        v.put("theme_txt_color_8", theme.getTxtColor8());
        v.put("theme_txt_color_9", theme.getTxtColor9());
        v.put("theme_txt_color_10", theme.getTxtColor10());
        List<String> previews = theme.getPreviews();
        // A null or empty list is written as an empty string rather than a JSON array, e.g. []
        // becomes "" while ["a.png"] becomes the JSON text of a one-element array.
        if(previews != null && !previews.isEmpty()) {
            v.put("theme_previews", GsonUtils.toJson(previews));
        }else {
            v.put("theme_previews", "");
        }

        v.put("theme_url", theme.getUrl());
        v.put("theme_client_version", theme.getClientVersion());
        v.put("theme_channel", theme.getChannel());
        v.put("theme_type", theme.getType());
        v.put("theme_create_time", theme.getCreateTime());
        v.put("theme_modify_time", theme.getModifyTime());
        v.put("theme_md5", theme.getMd5());
        v.put("theme_invalid", theme.getInvalid());
        v.put("theme_version", theme.getThemeVersion());
        v.put("theme_status_bar_translucent", theme.getStatusBarTranslucent());
        v.put("theme_background_use_image", theme.getBackgroundUseImage());
        v.put("theme_active", theme.getActive());
        v.put("theme_user_id", theme.getUserId());

        return v;
    }

    /**
     * Builds the filter for one theme of one user, with arguments in placeholder order. Example:
     * userId "" and themeId "t1" gives "theme_id = ? and " plus the null-or-empty condition, with
     * args {"t1"}; userId "u1" gives "theme_id = ? and theme_user_id = ? " with args {"t1", "u1"}.
     */
    private QueryArgs buildWhere(String userId, String themeId)
    {
        QueryArgs queryArgs = new QueryArgs(this);
        if(TextUtils.isEmpty(userId)) {
            queryArgs.whereClause = "theme_id = ? and " + SqlUtils.nullOrEmptyCondition("theme_user_id");
            queryArgs.whereArgs = new String[]{themeId};
        }else {
            queryArgs.whereClause = "theme_id = ? and theme_user_id = ? ";
            queryArgs.whereArgs = new String[]{themeId, userId};
        }

        return queryArgs;
    }

    /**
     * Returns every theme of the user, or of the no-user rows when userId is empty, in the order
     * the query yields since no ORDER BY is given; an empty list when nothing matches.
     */
    @Override
    public List<ThemeInfo> listThemes(String userId) {
        lock.readLock().lock();
        List<ThemeInfo> themeList = new ArrayList<>();

        Cursor c;
        if(TextUtils.isEmpty(userId)) {
            c = database.query("t_theme", null, SqlUtils.nullOrEmptyCondition("theme_user_id"), null, null, null, null);
        }else {
            c = database.query("t_theme", null, "theme_user_id = ? ", new String[]{userId}, null, null, null);
        }

        while(c.moveToNext())
        {
            ThemeInfo theme = readTheme(c);
            themeList.add(theme);
        }

        c.close();

        lock.readLock().unlock();
        return themeList;
    }

    /**
     * Inserts the theme or overwrites the row that already holds it, under the write lock so no
     * reader of this instance sees a half-written row.
     */
    @Override
    public boolean saveTheme(ThemeInfo theme) {
        lock.writeLock().lock();
        try {

        String themeId = theme.getThemeId();
        String userId = theme.getUserId();
        ContentValues values = toContentValues(theme);
        QueryArgs queryArgs = buildWhere(userId, themeId);

        // With no user the row is looked up through buildWhere and then updated or inserted
        // explicitly; a conflict-based replace cannot find a duplicate whose theme_user_id is
        // null, because SQLite treats NULLs as distinct in UNIQUE constraints.
        if(TextUtils.isEmpty(userId))
        {
            Cursor c = database.query("t_theme", null, queryArgs.whereClause,
                    queryArgs.whereArgs, null, null, null);
            if(c.moveToFirst()) {
                database.update("t_theme", values, queryArgs.whereClause, queryArgs.whereArgs);
            }else {
                database.insert("t_theme", null, values);
            }
            c.close();
        }
        else
        {
            // With CONFLICT_REPLACE, SQLite deletes any existing row that the insert would clash
            // with on a unique or primary key and then inserts; if nothing clashes, a new row is
            // added.
            database.insertWithOnConflict("t_theme", null, toContentValues(theme),
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        } finally {
            lock.writeLock().unlock();
        }

        return true;
    }

    /**
     * True when at least one row matches buildWhere's filter for this theme and user.
     */
    @Override
    public boolean hasTheme(String userId, String themeId) {
        lock.readLock().lock();
        boolean b;
        QueryArgs queryArgs = buildWhere(userId, themeId);
        Cursor c = database.query("t_theme", null, queryArgs.whereClause, queryArgs.whereArgs, null, null, null);
        b = c.moveToFirst();
        c.close();
        lock.readLock().unlock();
        return b;
    }

    /**
     * Returns the first row flagged active for the user, or null when none is. If several rows
     * carry the flag, which one comes first is unspecified because the query has no ORDER BY.
     */
    @Override
    public ThemeInfo getActiveTheme(String userId) {
        lock.readLock().lock();
        ThemeInfo theme = null;
        Cursor c;
        if(TextUtils.isEmpty(userId)) {
            c = database.query("t_theme", null, "theme_active = ? and " +
                    SqlUtils.nullOrEmptyCondition("theme_user_id"), new String[]{String.valueOf(0x1)},
                    null, null, null);
        }else {
            c = database.query("t_theme", null, "theme_active = ? and theme_user_id = ? ",
                    new String[]{String.valueOf(0x1), userId}, null, null, null);
        }
        if(c.moveToFirst()) {
            theme = readTheme(c);
        }
        c.close();
        lock.readLock().unlock();
        return theme;
    }

    /**
     * Makes themeId the user's active theme and returns it with the flag set. It returns null when
     * that theme does not exist, and the earlier active theme has still been cleared in that case,
     * leaving none active. Readers of this instance wait on the write lock, so getActiveTheme
     * never observes the in-between state.
     */
    @Override
    public ThemeInfo activateTheme(String userId, String themeId) {
        lock.writeLock().lock();
        ThemeInfo theme = null;
        // Starts as null so the finally block can tell whether a cursor was ever opened.
        Cursor c = null;
        try {

        // clear the active flag on every currently active theme
        if(TextUtils.isEmpty(userId)) {
            c = database.query("t_theme", null, "theme_active = ? and " +
                            SqlUtils.nullOrEmptyCondition("theme_user_id"),
                    new String[]{String.valueOf(0x1)}, null, null, null);
        }else {
            c = database.query("t_theme", null, "theme_active = ? and theme_user_id = ? ",
                    new String[]{String.valueOf(0x1), userId}, null, null, null);
        }
        // d means data
        while(c.moveToNext())
        {
            // Each active row is rewritten whole with active 0, keyed by its own theme id plus the
            // same user filter.
            ThemeInfo d = readTheme(c);
            d.setActive(0);
            QueryArgs queryArgs = buildWhere(userId, d.getThemeId());
            database.update("t_theme", toContentValues(d), queryArgs.whereClause, queryArgs.whereArgs);
        }
        c.close();

        // set the flag of the object whose themeId is themeId to 1
        QueryArgs queryArgs = buildWhere(userId, themeId);
        // This lookup runs after the clearing loop, so a theme that was already active reads back
        // with active 0 and is set to 1 again. Example: A active, activate B gives A 0 and B 1;
        // activating A while A is active clears A, then sets it back to 1.
        c = database.query("t_theme", null, queryArgs.whereClause, queryArgs.whereArgs, null, null, null);
        if(c.moveToFirst())
        {
            theme = readTheme(c);
            theme.setActive(0x1);
            database.update("t_theme", toContentValues(theme), queryArgs.whereClause, queryArgs.whereArgs);
        }
        c.close();
        } finally {
            // Closes the cursor even when a query or update throws, before the write lock is
            // released.
            if(c != null) {
                c.close();
            }
            lock.writeLock().unlock();
        }
        return theme;
    }

    /**
     * Clears the active flag of one theme by rewriting its row; when no row matches, nothing
     * changes and true is still returned.
     */
    @Override
    public boolean deactivateTheme(String userId, String themeId) {
        lock.writeLock().lock();
        Cursor c = null;
        try {
        QueryArgs queryArgs = buildWhere(userId, themeId);
        c = database.query("t_theme", null, queryArgs.whereClause, queryArgs.whereArgs, null, null, null);
        if(c.moveToFirst()) {
            ThemeInfo themeInfo = readTheme(c);
            themeInfo.setActive(0);
            database.update("t_theme", toContentValues(themeInfo), queryArgs.whereClause, queryArgs.whereArgs);
        }
        } finally {
            if(c != null) {
                c.close();
            }
            lock.writeLock().unlock();
        }
        return true;
    }
}
