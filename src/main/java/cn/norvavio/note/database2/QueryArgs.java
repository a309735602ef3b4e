/*
 * Holds a where clause and its bound arguments, built by ThemeDaoImpl.
 */
package cn.norvavio.note.database2;

class QueryArgs {
    final ThemeDaoImpl owner;

    String whereClause;
    String[] whereArgs;

    QueryArgs(ThemeDaoImpl owner) {
        this.owner = owner;
    }
}
