/*
 * Calls AccountService.updateNickname with the two String arguments and passes the Boolean result
 * to NoteRequests.dispatchResult; a ResponseFailException is printed and dispatched as a network
 * error instead.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.util.http.ResponseFailException;

final class SessionCheckTask implements Task<Boolean> {
    SessionCheckTask() {

    }

    @Override
    public void execute(final ResultCallback<Boolean> callback, Object... arguments) {

        try {
            ApiResult<Boolean> result = AccountService.updateNickname(
                    (String) arguments[0], (String) arguments[1]);
            // ApiResult supplies resultCode where the ApiResponse tasks use errorCode.
            NoteRequests.dispatchResult(result.isSuccess(), result.data, result.resultCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
