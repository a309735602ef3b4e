/*
 * Lets a group page ask its container to open a group's note list or to close the current one.
 */
package cn.norvavio.note.main.group;

public interface GroupTabListener {
    void popGroupTab();

    void openGroupNotes(String groupId, String groupName);
}
