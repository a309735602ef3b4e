/*
 * Builds a UserInfo from the three strings captured at construction plus the avatar URL the
 * request returns, saves it through service.saveUser and reports 0. On failure nothing is saved
 * and the error code is passed on.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.EmptyResultCallback;

class UserInfoCallback extends EmptyResultCallback<String> {

    final NoteServiceImpl service;
    final String userId;
    final String userName;
    final String userEmail;
    final NoteServiceCallback callback;

    /**
     * The captured values wait here until the request answers with the avatar URL.
     */
    UserInfoCallback(NoteServiceImpl service, String userId, String userName, String userEmail, NoteServiceCallback callback) {
        this.service = service;
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(String avatarUrl) {
        UserInfo userInfo = new UserInfo();
        userInfo.setToken(userId);
        userInfo.setUserId(userName);
        userInfo.setNick(userEmail);
        userInfo.setAvatar(avatarUrl);
        service.saveUser(userInfo);
        service.handleCallback(callback, null, 0);
    }
}
