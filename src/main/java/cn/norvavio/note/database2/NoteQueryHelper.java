/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.norvavio.note.database2;

class NoteQueryHelper {
}
