/*
 * Holds one MediaStore row's id, date taken and size for matching captures.
 */
package cn.norvavio.note.edit.ui.pic.select;

class MediaItem {
    public long id;
    public long dateTaken;
    public int size;
}
