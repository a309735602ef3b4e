/*
 * Uploads an avatar in three network calls on the NoteRequests pool. First it gets a token with
 * the stored account and secret, then uploads the file with it, then requests the avatar URL with
 * a crop rectangle. A failure at any step ends the run with one onError call.
 */
package cn.norvavio.note.noteservice;

import android.text.TextUtils;

import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.util.http.ResponseFailException;
import cn.norvavio.yunkit.exception.YunException;

import java.io.File;

final class FileUploadTask implements Task<String> {
    final String account;
    final String secret;
    final String filePath;

    FileUploadTask(String account, String secret, String filePath) {
        this.account = account;
        this.secret = secret;
        this.filePath = filePath;
    }

    @Override
    public void execute(ResultCallback<String> callback, Object... params) {
        try {
            ApiResult<String> tokenResult = AccountService.getAvatarUploadToken(this.account, this.secret);
            // A failed token call passes its result code to onError. The "error" string is never
            // delivered, because dispatchResult reads the result only on success.
            if (!tokenResult.isSuccess()) {
                NoteRequests.dispatchResult(tokenResult.isSuccess(), "error", tokenResult.resultCode, callback);
                return;
            }
            String uploadToken = AccountService.uploadAvatarFile((String) tokenResult.data, new File(this.filePath));
            // An empty or null reply from the upload is treated as a network failure with code
            // 1001.
            if (TextUtils.isEmpty(uploadToken)) {
                NoteRequests.dispatchNetworkError(callback);
                return;
            }
            // params comes from NoteRequests.uploadAvatar. Index 0 is the account, 1 the secret,
            // and 2 to 5 are x, y, width and height as Integer. The trailing callback and task
            // entries are not read.
            ApiResult<String> avatarResult = AccountService.getAvatarUrl((String) params[0], (String) params[1], uploadToken, ((Integer) params[2]).intValue(), ((Integer) params[3]).intValue(), ((Integer) params[4]).intValue(), ((Integer) params[5]).intValue());
            NoteRequests.dispatchResult(avatarResult.isSuccess(), avatarResult.data, avatarResult.resultCode, callback);
        } catch (ResponseFailException | YunException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
