/*
 * Reports the outcome of a recycle-bin restore task. onSuccess keeps the returned list, and
 * onComplete sends PREVIEW_NOTE_RESTORE and logs a statistic. onError posts a
 * ShiftDeleteErrorRunnable that reads the kept list later.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.TaskCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;
import cn.norvavio.note.base.stats.Statistics;

import java.util.List;

/**
 * 回收站预览笔记还原任务回调.
 */
class PreviewListCallback implements TaskCallback<List<String>> {
    /**
     * Null until onSuccess runs; the error runnable reads it when it executes.
     */
    List<String> previewList;
    final EditActionHandler owner;

    PreviewListCallback(EditActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        EventCenter.getInstance().sendEvent(EventName.PREVIEW_NOTE_RESTORE);
        Statistics.recordEvent("note_recycle_preview_recovery");
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        EventCenter.getInstance().post(new ShiftDeleteErrorRunnable(this, errorCode));
    }

    @Override
    public void onSuccess(List<String> result) {
        previewList = result;
    }
}
