/*
 * Fetches the note group list from NoteApi and hands the success flag, data and error code to
 * NoteRequests.dispatchResult; a ResponseFailException is printed and sent on as a network error.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.NoteGroupList;
import cn.norvavio.util.http.ResponseFailException;

final class NoteGroupFetchTask implements Task<NoteGroupList> {
    NoteGroupFetchTask() {

    }

    @Override
    public void execute(ResultCallback<NoteGroupList> resultCallback, Object... arguments) {

        try {
            // arguments[1] must be a boxed Long, because an Integer would fail the cast.
            ApiResponse<NoteGroupList> response = NoteApi.getNoteGroup(
                    (String) arguments[0], (long) arguments[1]);
            NoteRequests.dispatchResult(response.isSuccess(), response.data, response.errorCode, resultCallback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(resultCallback);
        }
    }
}
