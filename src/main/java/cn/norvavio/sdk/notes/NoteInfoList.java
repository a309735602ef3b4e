/*
 * Converts the noteInfos array of a JSON object into a list of NoteInfo objects, one per element
 * in array order, and returns the holder.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonArray;
import cn.norvavio.util.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NoteInfoList {

    public static NoteInfoList parse(JsonObject jsonObject) throws JSONException {
        NoteInfoList noteInfoList = new NoteInfoList();
        JsonArray noteInfosJson = jsonObject.getJsonArray("noteInfos");
        int size = noteInfosJson.length();
        List<NoteInfo> noteInfos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Elements must be objects, or the cast throws ClassCastException.
            JsonObject noteInfoJson = (JsonObject) noteInfosJson.get(i);
            NoteInfo noteInfo = new NoteInfo();
            // Eight keys are read with get accessors, so a failure on any one aborts the parse
            // with a JSONException and no list is returned. Only groupId is optional.
            noteInfo.setNoteId(noteInfoJson.getString("noteId"));
            noteInfo.setCreateTime(noteInfoJson.getLong("createTime"));
            noteInfo.setStar(noteInfoJson.getInt("star"));
            noteInfo.setRemindTime(noteInfoJson.getLong("remindTime"));
            noteInfo.setRemindType(noteInfoJson.getInt("remindType"));
            noteInfo.setValid(noteInfoJson.getInt("valid"));
            noteInfo.setInfoVersion(noteInfoJson.getInt("infoVersion"));
            noteInfo.setInfoUpdateTime(noteInfoJson.getLong("infoUpdateTime"));
            noteInfo.setGroupId(noteInfoJson.optString("groupId"));
            noteInfos.add(noteInfo);
        }
        // The freshly built list is stored as is, so changes made through getNoteInfos affect this
        // holder.
        noteInfoList.setNoteInfos(noteInfos);
        return noteInfoList;
    }

    List<NoteInfo> noteInfos;

    public List<NoteInfo> getNoteInfos() {
        return noteInfos;
    }

    public void setNoteInfos(List<NoteInfo> noteInfos) {
        this.noteInfos = noteInfos;
    }
}
