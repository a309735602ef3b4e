/*
 * Mutable holder pairing an SQL where clause with its bound arguments.
 */
package cn.norvavio.note.database2;

class GroupFilter {

    final GroupDao dao;

    String selection;

    String[] selectionArgs;

    GroupFilter(GroupDao dao) {
        this.dao = dao;
    }

}
