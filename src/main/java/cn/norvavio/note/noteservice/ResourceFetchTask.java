/*
 * Fetches a content version with NoteApi.getContentVersion, using the id and version strings at
 * params 0 and 1. It passes on the result or error code, and a ResponseFailException becomes error
 * 1001.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.ContentVersion;
import cn.norvavio.util.http.ResponseFailException;

final class ResourceFetchTask implements Task<ContentVersion> {
    @Override
    public void execute(ResultCallback<ContentVersion> callback, Object... params) {
        try {
            // Both params are cast to String, matching what NoteRequests.fetchContentVersion puts
            // there.
            ApiResponse<ContentVersion> response = NoteApi.getContentVersion((String) params[0], (String) params[1]);
            NoteRequests.dispatchResult(response.isSuccess(), response.data, response.errorCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
