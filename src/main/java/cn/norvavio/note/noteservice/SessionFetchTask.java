/*
 * Fetches LoginInfo through AccountService.getSessionInfo for the String in arguments[0] and
 * passes the success flag, data and resultCode to NoteRequests.dispatchResult; on a
 * ResponseFailException it prints the trace and dispatches a network error.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.sdk.account.session.LoginInfo;
import cn.norvavio.util.http.ResponseFailException;

final class SessionFetchTask implements Task<LoginInfo> {
    SessionFetchTask() {

    }

    @Override
    public void execute(ResultCallback<LoginInfo> callback, Object... arguments) {

        try {

            ApiResult<LoginInfo> result = AccountService.getSessionInfo((String) arguments[0]);
            NoteRequests.dispatchResult(result.isSuccess(), result.data, result.resultCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
