/*
 * Maps note ids to integer request codes in table t_remind through direct SQLiteDatabase calls,
 * with no locking of its own. listReminds returns every pair as a KeyVersion built from the note
 * id and code, ordered by request code ascending.
 */
package cn.norvavio.note.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvavio.note.model.KeyVersion;

import java.util.ArrayList;
import java.util.List;

public class RemindDao implements RemindStore {

    private SQLiteDatabase database;

    public RemindDao(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public int getRequestCode(String noteId) {
        Cursor cursor = database.query(
                "t_remind",
                new String[]{ "t_remind_request_code" },
                "t_remind_note_id = ? ",
                new String[]{noteId},
                null,
                null,
                null);
        // -1 is returned when the note has no row.
        int code = -1;
        if(cursor.moveToFirst()) {
            code = cursor.getInt(cursor.getColumnIndex("t_remind_request_code"));
        }
        cursor.close();
        return code;
    }

    @Override
    public List<KeyVersion> listReminds() {
        List<KeyVersion> remindList = null;
        Cursor cursor = database.query("t_remind", null, null, null, null, null,
                "t_remind_request_code asc");
        int amount = cursor.getCount();
        // An empty table yields null rather than an empty list, so callers must check for null
        // before iterating.
        if (amount == 0) {
            cursor.close();
            return remindList;
        }
        remindList = new ArrayList<KeyVersion>(amount);
        while (cursor.moveToNext()) {
            int noteIdIndex = cursor.getColumnIndex("t_remind_note_id");
            int requestCodeIndex = cursor.getColumnIndex("t_remind_request_code");
            String noteId = cursor.getString(noteIdIndex);
            int requestCode = cursor.getInt(requestCodeIndex);
            remindList.add(new KeyVersion(noteId, requestCode));
        }
        cursor.close();
        return remindList;
    }

    @Override
    public boolean saveRemind(String noteId, int requestCode) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("t_remind_note_id", noteId);
        contentValues.put("t_remind_request_code", requestCode);
        // Plain insert with no conflict handling; -1 reported by insert, such as on a constraint
        // violation, becomes false.
        long insertResult = database.insert("t_remind", null, contentValues);
        return insertResult != -1;
    }

    @Override
    public boolean deleteRemind(String noteId) {
        int delete = database.delete("t_remind",
                "t_remind_note_id = ?", new String[] {noteId});
        // True only when at least one row for the note was removed.
        return delete > 0;
    }
}
