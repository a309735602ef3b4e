/*
 * Completes a load after NoteServiceFacade.uploadFile reports back for a missing file. It clears
 * the pending entry so that new requests start fresh, then posts a result or a failure delivery.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;

class LoadResultListener implements ResultCallback<Boolean>
{
    LoadResultListener(LoadTask task)
    {
        this.task = task;
    }

    final LoadTask task;

    @Override
    public void onResult(Boolean result)
    {
        this.task.loader.pendingRequests.remove(this.task.path);
        // result is unboxed, so a null result throws. On true the file is decoded again through
        // the cache.
        if (result)
        {
            Bitmap bitmap = ImageLoader.loadBitmap(this.task.path,
                                                   this.task.rect);
            AppLog.warning("AsyncImageLoadThread", "loading finished ");
            EventCenter.getInstance().post(new DeliverResultTask(this, bitmap));
        }
        else
        {
            EventCenter.getInstance().post(new DeliverFailureTask(this));
        }
    }
}
