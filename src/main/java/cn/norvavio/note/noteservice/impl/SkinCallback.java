/*
 * Hands the resource list returned by the request to service.fetchSkinNames with the same
 * callback, which reports the final result. A failure reports its code with a null result.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.skin.model.ResourceList;

class SkinCallback extends EmptyResultCallback<ResourceList> {
    final NoteServiceImpl service;
    final NoteServiceCallback callback;

    SkinCallback(NoteServiceImpl service, NoteServiceCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(ResourceList result) {
        service.fetchSkinNames(result, callback);
    }
}
