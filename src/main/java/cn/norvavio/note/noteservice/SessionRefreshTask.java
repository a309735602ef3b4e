/*
 * Loads a UserProfile2 through AccountService.getUserProfile for the String in arguments[0] and
 * forwards the success flag, data and resultCode to NoteRequests.dispatchResult; a
 * ResponseFailException is printed and reported as a network error instead.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.sdk.account.session.UserProfile2;
import cn.norvavio.util.http.ResponseFailException;

final class SessionRefreshTask implements Task<UserProfile2> {
    SessionRefreshTask() {

    }

    @Override
    public void execute(ResultCallback<UserProfile2> callback, Object... arguments) {

        try {

            ApiResult<UserProfile2> result = AccountService.getUserProfile((String) arguments[0]);
            NoteRequests.dispatchResult(result.isSuccess(), result.data, result.resultCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
