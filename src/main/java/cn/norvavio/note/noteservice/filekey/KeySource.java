/*
 * Supplies the group id and user id that each key flush reads when it runs.
 */
package cn.norvavio.note.noteservice.filekey;

public interface KeySource{
    String getGroupId();
    String getUserId();
}
