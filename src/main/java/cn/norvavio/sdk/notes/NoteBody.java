/*
 * Carries one note body: its note id, body type and text, the content version and update time it
 * belongs to, and an availability flag.
 */
package cn.norvavio.sdk.notes;

public class NoteBody {

    String noteId;
    int bodyType;
    String body;
    int contentVersion;
    long contentUpdateTime;
    /**
     * Starts true on every new instance. NoteBodyList.parse never sets it, so every body built
     * there reports available.
     */
    boolean available = true;  // 默认可用


    public String getNoteId() {
        return noteId;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setContentUpdateTime(long contentUpdateTime) {
        this.contentUpdateTime = contentUpdateTime;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setContentVersion(int contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public String getBody() {
        return body;
    }

    public int getContentVersion() {
        return contentVersion;
    }

    public long getContentUpdateTime() {
        return contentUpdateTime;
    }

    public boolean isAvailable() {
        return available;
    }
}
