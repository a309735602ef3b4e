/*
 * Signs in through AccountService.oauthMobileSignIn and forwards the resulting Session, success
 * flag and resultCode to NoteRequests.dispatchResult; a ResponseFailException is printed and
 * reported as a network error.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.sdk.account.session.Session;
import cn.norvavio.util.http.ResponseFailException;

final class SessionRegisterTask implements Task<Session> {
    SessionRegisterTask() {

    }

    @Override
    public void execute(ResultCallback<Session> callback, Object... arguments) {

        try {
            // arguments[0] to [4] must be Strings and arguments[5] must be a boxed Boolean, or the
            // casts throw.
            ApiResult<Session> result = AccountService.oauthMobileSignIn(
                    (String) arguments[0], (String) arguments[1], (String) arguments[2], (String)arguments[3], (String)arguments[4],
                    (boolean) arguments[5]);
            NoteRequests.dispatchResult(result.isSuccess(), result.data, result.resultCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
