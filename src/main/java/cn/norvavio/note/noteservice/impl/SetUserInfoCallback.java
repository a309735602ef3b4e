/*
 * On success, builds a UserInfo from the four strings captured at construction, saves it through
 * service.saveUser and reports 0 with a null result; the Boolean result itself is never read. On
 * failure nothing is saved and the error code is passed on.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.EmptyResultCallback;

/**
 * 设置用户信息回调
 */
class SetUserInfoCallback extends EmptyResultCallback<Boolean> {
    final NoteServiceImpl service;
    final String userId;
    final String userName;
    final String userEmail;
    final String userPhone;
    final NoteServiceCallback callback;

    /**
     * The values are held here until the asynchronous request answers.
     */
    SetUserInfoCallback(NoteServiceImpl service, String userId, String userName, String userEmail, String userPhone, NoteServiceCallback callback) {
        this.service = service;
        this.userId = userId;
        this.userEmail = userEmail;
        this.userName = userName;
        this.userPhone = userPhone;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(Boolean result) {
        UserInfo userInfo = new UserInfo();
        userInfo.setToken(userId);
        userInfo.setUserId(userName);
        userInfo.setNick(userEmail);
        userInfo.setAvatar(userPhone);
        service.saveUser(userInfo);
        service.handleCallback(callback, null, 0);
    }
}
