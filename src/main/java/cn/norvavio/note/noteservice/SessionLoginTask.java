/*
 * Exchanges the String in arguments[0] for a Session through AccountService.exchangeSession and
 * forwards the success flag, data and resultCode to NoteRequests.dispatchResult; a
 * ResponseFailException is printed and reported through dispatchNetworkError.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.sdk.account.session.Session;
import cn.norvavio.util.http.ResponseFailException;

final class SessionLoginTask implements Task<Session> {
    SessionLoginTask() {

    }

    @Override
    public void execute(ResultCallback<Session> callback, Object... arguments) {

        try {

            ApiResult<Session> result = AccountService.exchangeSession((String) arguments[0]);
            NoteRequests.dispatchResult(result.isSuccess(), result.data, result.resultCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
