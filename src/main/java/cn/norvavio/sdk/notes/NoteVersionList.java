/*
 * Builds a list of NoteVersion records plus a timestamp from one of two JSON shapes. parse reads a
 * requestTime key and a noteVersions array, while parseWebNotes reads a responseTime key and a
 * webNotes array. Both store the time in the same requestTime field and decode each element the
 * same way.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonArray;
import cn.norvavio.util.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NoteVersionList {


    // parse noteVersions field
    public static NoteVersionList parse(JsonObject jsonObject) throws JSONException {
        NoteVersionList noteVersionList = new NoteVersionList();
        // The time is read before the array, so a JSONException from the time key stops the call
        // before any element is examined.
        noteVersionList.setRequestTime(jsonObject.getLong("requestTime"));
        JsonArray jsonArray = jsonObject.getJsonArray("noteVersions");
        int size = jsonArray.length();
        List<NoteVersion> NoteVersions = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JsonObject noteVersionJson = (JsonObject) jsonArray.get(i);
            NoteVersion NoteVersion = new NoteVersion();
            NoteVersion.setNoteId(noteVersionJson.getString("noteId"));
            NoteVersion.setContentVersion(noteVersionJson.getInt("contentVersion"));
            NoteVersion.setInfoVersion(noteVersionJson.getInt("infoVersion"));
            // valid is the one optional key per element. noteId, contentVersion and infoVersion
            // are required and abort the parse with a JSONException if reading fails.
            NoteVersion.setValid(noteVersionJson.optInt("valid"));
            NoteVersions.add(NoteVersion);
        }
        noteVersionList.setNoteVersions(NoteVersions);
        return noteVersionList;
    }

    // parse webNotes field
    public static NoteVersionList parseWebNotes(JsonObject jsonObject) throws JSONException {
        NoteVersionList noteVersionList = new NoteVersionList();
        // The webNotes shape names its timestamp responseTime, yet it is stored in requestTime, so
        // getRequestTime returns it for either parser.
        noteVersionList.setRequestTime(jsonObject.getLong("responseTime"));
        JsonArray jsonArray = jsonObject.getJsonArray("webNotes");
        int size = jsonArray.length();
        List<NoteVersion> NoteVersions = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // As in parse, a non-object element throws ClassCastException here.
            JsonObject noteVersionJson = (JsonObject) jsonArray.get(i);
            NoteVersion NoteVersion = new NoteVersion();
            NoteVersion.setNoteId(noteVersionJson.getString("noteId"));
            NoteVersion.setContentVersion(noteVersionJson.getInt("contentVersion"));
            NoteVersion.setInfoVersion(noteVersionJson.getInt("infoVersion"));
            NoteVersion.setValid(noteVersionJson.optInt("valid"));
            NoteVersions.add(NoteVersion);
        }
        noteVersionList.setNoteVersions(NoteVersions);
        return noteVersionList;
    }

    List<NoteVersion> noteVersions;

    public List<NoteVersion> getNoteVersions() {
        return noteVersions;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setNoteVersions(List<NoteVersion> noteVersions) {
        this.noteVersions = noteVersions;
    }

    long requestTime;
    public long getRequestTime() {
        return requestTime;
    }

}
