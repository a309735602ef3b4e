/*
 * Holds one note's summary view as built by NoteSummaryList: note id, title, summary text,
 * thumbnail, and the content version and update time it reflects.
 */
package cn.norvavio.sdk.notes;

public class NoteSummary {

    String noteId;
    String title;
    String summary;
    String thumbnail;
    /**
     * Content version and update time have setters but no getters in this class, so outside code
     * can read them only through package access to the fields.
     */
    int contentVersion;
    long contentUpdateTime;

    public String getNoteId() {
        return noteId;
    }

    public void setContentVersion(int contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setContentUpdateTime(long contentUpdateTime) {
        this.contentUpdateTime = contentUpdateTime;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
