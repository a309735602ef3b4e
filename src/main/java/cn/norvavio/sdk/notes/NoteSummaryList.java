/*
 * Reads the noteSummaries array of a JSON object into a list of NoteSummary objects in array
 * order.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonArray;
import cn.norvavio.util.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NoteSummaryList {

    public static NoteSummaryList parse(JsonObject jsonObject) throws JSONException {
        NoteSummaryList noteSummaryList = new NoteSummaryList();
        JsonArray summaryArray = jsonObject.getJsonArray("noteSummaries");
        int size = summaryArray.length();
        // An empty array results in an empty list.
        List<NoteSummary> summaries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // A non-object element throws ClassCastException on this cast.
            JsonObject summaryJson = (JsonObject) summaryArray.get(i);
            NoteSummary noteSummary = new NoteSummary();
            noteSummary.setNoteId(summaryJson.getString("noteId"));
            // Title, summary and thumbnail use opt accessors, while noteId, contentVersion and
            // contentUpdateTime are required. A failure on any required key ends parsing with a
            // JSONException and discards the entries already read.
            noteSummary.setTitle(summaryJson.optString("title"));
            noteSummary.setSummary(summaryJson.optString("summary"));
            noteSummary.setThumbnail(summaryJson.optString("thumbnail"));
            noteSummary.setContentVersion(summaryJson.getInt("contentVersion"));
            noteSummary.setContentUpdateTime(summaryJson.getLong("contentUpdateTime"));
            summaries.add(noteSummary);
        }
        // Stored without copying, so the caller and this holder share one list.
        noteSummaryList.setNoteSummaries(summaries);
        return noteSummaryList;
    }

    List<NoteSummary> noteSummaries;

    public List<NoteSummary> getNoteSummaries() {
        return noteSummaries;
    }

    public void setNoteSummaries(List<NoteSummary> noteSummaries) {
        this.noteSummaries = noteSummaries;
    }
}
