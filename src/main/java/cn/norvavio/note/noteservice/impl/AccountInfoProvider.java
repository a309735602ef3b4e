package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.account.AccountInfoSource;

/**
 * Maps the current user onto the account source; note the getter names differ from the fields they
 * return.
 */
class AccountInfoProvider implements AccountInfoSource {
    final NoteServiceImpl service;

    AccountInfoProvider(NoteServiceImpl service) {
        this.service = service;
    }

    @Override
    public String getUserId() {
        // Returns the user's token, not the user id, despite the method name.
        return service.currentUser == null ? null : service.currentUser.getToken();
    }

    @Override
    public String getGroupId() {
        // Returns the user id under the group id name.
        return service.currentUser == null ? null : service.currentUser.getUserId();
    }
}
