package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.skin.model.ResourceList;

/**
 * Hands the resource list to the service for handling; errors are passed on unchanged.
 */
class SkinCallback extends EmptyResultCallback<ResourceList> {
    final NoteServiceImpl service;
    final NoteCallback callback;

    SkinCallback(NoteServiceImpl service, NoteCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.notifyError(callback, null, error);
    }

    @Override
    public void onSuccess(ResourceList result) {
        service.handleResourceList(result, callback);
    }
}
