/*
 * Supplies the pending attachment records, token and note id, and receives the outcome for each
 * file.
 */
package cn.norvavio.note.noteservice.upload;

import cn.norvavio.note.model.FileUploadRecord;

import java.util.List;

public interface UploadCallback {
    List<FileUploadRecord> getPendingFiles();

    String getToken();

    void markUploaded(String filePath);

    String getNoteId();

    void commitFile(String noteId, String fileId);

    void removeMissingFile(String filePath);

    void retryFile(String filePath);
}
