/*
 * Fetches the preview skin list from SkinApi without reading its arguments and forwards the
 * success flag, data and errorCode to NoteRequests.dispatchResult; a ResponseFailException is
 * printed and dispatched as a network error.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.skin.SkinApi;
import cn.norvavio.sdk.skin.model.ResourceList;
import cn.norvavio.util.http.ResponseFailException;

final class SkinFetchTask implements Task<ResourceList> {
    SkinFetchTask() {

    }

    @Override
    public void execute(ResultCallback<ResourceList> callback, Object... arguments) {

        try {
            ApiResponse<ResourceList> result = SkinApi.fetchPreviewSkins();
            NoteRequests.dispatchResult(result.isSuccess(), result.data, result.errorCode, callback);
        } catch (ResponseFailException e) {
            e.printStackTrace();
            NoteRequests.dispatchNetworkError(callback);
        }
    }
}
