/*
 * Mutable holder pairing an SQL where clause with bound arguments, for SqliteNoteStore.
 */
package cn.norvavio.note.database2;

class NoteFilter {

    final SqliteNoteStore store;

    String selection;

    String[] selectionArgs;

    NoteFilter(SqliteNoteStore store) {
        this.store = store;
    }
}
