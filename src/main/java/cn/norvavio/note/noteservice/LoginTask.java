/*
 * Signs in with the account and password at params 0 and 1, as queued by NoteRequests.login. It
 * reports the session or the result code, and a ResponseFailException becomes network error 1001.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.sdk.account.session.Session;
import cn.norvavio.util.http.ResponseFailException;

final class LoginTask implements Task<Session> {
    @Override
    public void execute(ResultCallback<Session> callback, Object... params) {
        try {
            ApiResult<Session> result = AccountService.signIn((String) params[0], (String) params[1]);
            NoteRequests.dispatchResult(result.isSuccess(), result.data, result.resultCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
