/*
 * Parses a JSON object holding a requestTime and a noteGroups array into a list of NoteGroup
 * objects, and renders that list as text through toString. parse reads the request time first,
 * then every group in array order. Each group field is read with a get accessor, so one bad entry
 * fails the whole call with a JSONException.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonArray;
import cn.norvavio.util.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 便签分组列表
 */

public class NoteGroupList {

    public static NoteGroupList parse(JsonObject jsonObject) throws JSONException {
        NoteGroupList noteGroupList = new NoteGroupList();
        noteGroupList.setRequestTime(jsonObject.getLong("requestTime"));
        JsonArray jsonArray = jsonObject.getJsonArray("noteGroups");
        int size = jsonArray.length();
        List<NoteGroup> groups = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // The cast assumes every array element is an object; any other element throws
            // ClassCastException.
            JsonObject groupJson = (JsonObject) jsonArray.get(i);
            NoteGroup noteGroup = new NoteGroup();
            noteGroup.setGroupName(groupJson.getString("groupName"));
            noteGroup.setOrder(groupJson.getInt("order"));
            noteGroup.setGroupId(groupJson.getString("groupId"));
            noteGroup.setValid(groupJson.getInt("valid"));
            noteGroup.setUpdateTime(groupJson.getLong("updateTime"));
            groups.add(noteGroup);
        }
        noteGroupList.setNoteGroups(groups);
        return noteGroupList;
    }


    List<NoteGroup> noteGroups;

    public List<NoteGroup> getNoteGroups() {
        return noteGroups;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setNoteGroups(List<NoteGroup> noteGroups) {
        this.noteGroups = noteGroups;
    }

    /**
     * Copied from the top-level requestTime key by parse, separate from the per-group updateTime
     * values.
     */
    long requestTime;

    public long getRequestTime() {
        return requestTime;
    }

    @Override
    public String toString() {
        // Requires noteGroups to be set, since the loop reads it. An empty list gives the header
        // line followed by " ]", and each group adds one indented line with its five fields.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("noteGroups [ : ").append("\n");
        for (NoteGroup noteGroup : noteGroups) {
            stringBuffer.append("    groupId : ").append(noteGroup.getGroupId());
            stringBuffer.append(", groupName : ").append(noteGroup.getGroupName());
            stringBuffer.append(", valid : ").append(noteGroup.getValid());
            stringBuffer.append(", order : ").append(noteGroup.getOrder());
            stringBuffer.append(", updateTime : ").append(noteGroup.getUpdateTime()).append("\n");
        }
        stringBuffer.append(" ]");
        return stringBuffer.toString();
    }
}
