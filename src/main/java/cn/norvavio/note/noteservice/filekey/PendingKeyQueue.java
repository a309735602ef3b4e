/*
 * Contract for recording file keys to commit later and for requesting that they be committed.
 */
package cn.norvavio.note.noteservice.filekey;

public interface PendingKeyQueue {
    void addKey(String groupId, String key);

    void flush();
}
