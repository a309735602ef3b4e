/*
 * Where a recording will be inserted: its file name plus the paragraph and span of the selection
 * start. Gson serializes these fields under their own names.
 */
package cn.norvavio.note.edit.ui.audio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioInsertInfo {

    @SerializedName("fileName")
    @Expose
    public String fileName;

    @SerializedName("paragraphIndex")
    @Expose
    public int paragraphIndex;

    @SerializedName("spanIndex")
    @Expose
    public int spanIndex;

    @Override
    public String toString() {
        return "AudioInsertInfo{" + "fileName='" + fileName + '\'' + ", paragraphIndex="
                + paragraphIndex + ", spanIndex=" + spanIndex + '}';
    }
}
