/*
 * Signs out the session at params 0, as queued by NoteRequests.signOut, and forwards the API
 * result. A ResponseFailException is reported as error 1001 rather than escaping to the pool
 * thread.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.util.http.ResponseFailException;

final class LogoutTask implements Task<Void> {
    @Override
    public void execute(ResultCallback<Void> callback, Object... params) {
        try {
            ApiResult<Void> result = AccountService.signOut((String) params[0]);
            NoteRequests.dispatchResult(result.isSuccess(), result.data, result.resultCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
