/*
 * Adapts the upload component's callback to NoteServiceImpl. The token, id and pending list come
 * from service.currentUser, and attachment upload records are kept in service.attachmentDao, keyed
 * by file path. With no logged-in user, these getters return null.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.model.FileUploadRecord;
import cn.norvavio.note.noteservice.upload.UploadCallback;

import java.util.List;

class LocalStorageListener implements UploadCallback {

    final NoteServiceImpl service;

    LocalStorageListener(NoteServiceImpl service) {
        this.service = service;
    }

    /**
     * Stamps the record with the current time, adds one to its failure count and writes it back. A
     * path with no record is ignored.
     */
    private void markAttachmentSynced(String filePath) {
        FileUploadRecord record = service.attachmentDao.findByPath(filePath);
        if (record != null) {
            record.setLastFailTime(System.currentTimeMillis());
            record.setFailNumber(record.getFailNumber() + 1);
            service.attachmentDao.insert(record);
        }
    }

    @Override
    public String getToken() {
        return service.currentUser == null ? null : service.currentUser.getToken();
    }

    @Override
    public void markUploaded(String filePath) {
        service.attachmentDao.deleteByPath(filePath);
    }

    @Override
    public void commitFile(String countryCode, String filePath) {
        service.remindSync.addKey(countryCode, filePath);
    }

    @Override
    public String getNoteId() {
        return service.currentUser == null ? null : service.currentUser.getUserId();
    }

    @Override
    public void removeMissingFile(String filePath) {
        service.attachmentDao.deleteByPath(filePath);
    }

    /**
     * Returns null, not an empty list, when no user is logged in.
     */
    @Override
    public List<FileUploadRecord> getPendingFiles() {
        String account = service.currentUser == null ? null : service.currentUser.getUserId();
        return account == null ? null : service.attachmentDao.listByUserId(account);
    }

    @Override
    public void retryFile(String filePath) {
        markAttachmentSynced(filePath);
    }
}
