/*
 * Fetches note bodies with NoteApi.getNoteBody, using params 0 as the id and params 1 as the map
 * from NoteRequests.fetchNoteBody. It passes on the body list or the error code.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.NoteBodyList;
import cn.norvavio.util.http.ResponseFailException;

import java.util.Map;

final class MapRequestTask implements Task<NoteBodyList> {
    @Override
    public void execute(ResultCallback<NoteBodyList> callback, Object... params) {
        try {
            ApiResponse<NoteBodyList> response = NoteApi.getNoteBody((String) params[0], (Map) params[1]);
            // The note API reports failures in errorCode, unlike the account tasks, which read
            // resultCode.
            NoteRequests.dispatchResult(response.isSuccess(), response.data, response.errorCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
