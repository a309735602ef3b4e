/*
 * Fetches the version list for the id at params 0 and the version at params 1. A
 * ResponseFailException is reported as network error 1001.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.NoteVersionList;
import cn.norvavio.util.http.ResponseFailException;

final class NoteFetchTask implements Task<NoteVersionList> {
    @Override
    public void execute(ResultCallback<NoteVersionList> callback, Object... params) {
        try {
            // The cast relies on NoteRequests.fetchNoteById boxing the version as Long; an Integer
            // there would throw ClassCastException.
            ApiResponse<NoteVersionList> response = NoteApi.getNoteVersion((String) params[0], ((Long) params[1]).longValue());
            NoteRequests.dispatchResult(response.isSuccess(), response.data, response.errorCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
