/*
 * Records the content version, info version and integer valid flag for one note id, as filled in
 * by both parsers of NoteVersionList.
 */
package cn.norvavio.sdk.notes;

public class NoteVersion {

    String noteId;
    int contentVersion;
    int infoVersion;
    /**
     * Holds the raw integer from the JSON; this class gives it no meaning.
     */
    int valid;


    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setContentVersion(int contentVersion) {
        this.contentVersion = contentVersion;
    }

    public int getContentVersion() {
        return contentVersion;
    }

    public void setInfoVersion(int infoVersion) {
        this.infoVersion = infoVersion;
    }

    public int getInfoVersion() {
        return infoVersion;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getValid() {
        return valid;
    }
}
