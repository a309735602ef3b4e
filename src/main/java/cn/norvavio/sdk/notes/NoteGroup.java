/*
 * Plain holder for one group filled in by NoteGroupList: its id, name, order, update time and an
 * integer valid flag, each with a getter and setter.
 */
package cn.norvavio.sdk.notes;

/**
 * 便签分组
 */

public class NoteGroup {

    String groupId;
    int order;
    long updateTime;
    String groupName;
    /**
     * Stored as the raw integer taken from the JSON; this class attaches no meaning to its values.
     */
    int valid;

    public String getGroupId() {
        return groupId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getOrder() {
        return order;
    }

    public int getValid() {
        return valid;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
