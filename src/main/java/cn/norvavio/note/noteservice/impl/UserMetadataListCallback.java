/*
 * Turns the returned resources into ThemeInfo objects and reports them through the callback. Each
 * resource's metadata is serialized to JSON and parsed back as ThemeInfo, and only those that
 * service.isNoteComplete accepts are kept. A null or empty resource list gives an empty list with
 * code 0.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.skin.model.ResourceInfo;
import cn.norvavio.sdk.skin.model.ResourceList;
import cn.norvavio.sdk.skin.model.UserMetadata;

import java.util.ArrayList;
import java.util.List;

class UserMetadataListCallback extends EmptyResultCallback<ResourceList> {
    final NoteServiceImpl service;
    final NoteServiceCallback callback;

    UserMetadataListCallback(NoteServiceImpl service, NoteServiceCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(ResourceList result) {
        List<ThemeInfo> list = new ArrayList<ThemeInfo>();
        List<ResourceInfo> resourceList = result.getResources();
        if (resourceList != null && !resourceList.isEmpty()) {
            for (ResourceInfo info : resourceList) {
                UserMetadata um = info.getMetadata();
                if (um != null) {
                    // The JSON round trip copies fields by matching names. Resources without
                    // metadata, or whose conversion yields null, are left out.
                    ThemeInfo themeInfo = GsonUtils.fromJson(GsonUtils.getGson().toJson(um), ThemeInfo.class);
                    if (themeInfo != null && service.isNoteComplete(themeInfo)) {
                        list.add(themeInfo);
                    }
                }
            }
        }
        service.handleCallback(callback, list, 0);
    }
}
