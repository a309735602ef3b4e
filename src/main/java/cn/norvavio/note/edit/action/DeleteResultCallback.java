/*
 * Handles the answer to a shift-delete check. A true result sends PREVIEW_NOTE_SHIFT_DELETE and
 * records a statistic. A false result shows a timeout toast when a network is available and a
 * no-network toast otherwise.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.res.StringRes;

/**
 * 彻底删除回调.
 */
class DeleteResultCallback implements ResultCallback<Boolean> {
    final ShiftDeleteConfirmListener owner;

    DeleteResultCallback(ShiftDeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result) {
        // The Boolean is unboxed here, so the service must pass true or false rather than null.
        if (result) {
            EventCenter.getInstance().sendEvent(EventName.PREVIEW_NOTE_SHIFT_DELETE);
            Statistics.recordEvent("note_recycle_preview_delete");
        } else {
            if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.showToast(StringRes.public_network_timeout);
            } else {
                ToastUtils.showToast(StringRes.public_network_invalid);
            }
        }
    }
}
