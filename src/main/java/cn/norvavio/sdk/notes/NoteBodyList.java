/*
 * Builds a list of NoteBody objects from the noteBodies array of a JSON object, one entry per
 * element in array order.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonArray;
import cn.norvavio.util.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NoteBodyList {

    public static NoteBodyList parse(JsonObject jsonObject) throws JSONException {
        NoteBodyList bodyList = new NoteBodyList();
        JsonArray bodyArray = jsonObject.getJsonArray("noteBodies");
        int size = bodyArray.length();
        // An empty array gives an empty list rather than null.
        List<NoteBody> bodies = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each element is cast to JsonObject, so a non-object entry ends the parse with a
            // ClassCastException instead of a JSONException.
            JsonObject noteBodyJson = (JsonObject) bodyArray.get(i);
            NoteBody noteBody = new NoteBody();
            noteBody.setNoteId(noteBodyJson.getString("noteId"));
            noteBody.setBodyType(noteBodyJson.getInt("bodyType"));
            // The body text is the one optional field. noteId, bodyType, contentVersion and
            // contentUpdateTime go through get accessors, and a failure on any of them aborts the
            // whole parse.
            noteBody.setBody(noteBodyJson.optString("body"));
            noteBody.setContentVersion(noteBodyJson.getInt("contentVersion"));
            noteBody.setContentUpdateTime(noteBodyJson.getLong("contentUpdateTime"));
            bodies.add(noteBody);
        }
        bodyList.setNoteBodies(bodies);
        return bodyList;
    }

    List<NoteBody> noteBodies;

    public List<NoteBody> getNoteBodies() {
        return noteBodies;
    }

    public void setNoteBodies(List<NoteBody> noteBodies) {
        this.noteBodies = noteBodies;
    }
}
