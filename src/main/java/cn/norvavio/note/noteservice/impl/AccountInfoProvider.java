package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.filekey.KeySource;

/**
 * Maps the current user onto the key source: the user id keys the pending file keys, the token
 * commits them.
 */
class AccountInfoProvider implements KeySource {
    final NoteServiceImpl service;

    AccountInfoProvider(NoteServiceImpl service) {
        this.service = service;
    }

    @Override
    public String getUserId() {
        return service.currentUser == null ? null : service.currentUser.getUserId();
    }

    @Override
    public String getGroupId() {
        // The token that StorageApi.commit takes.
        return service.currentUser == null ? null : service.currentUser.getToken();
    }
}
