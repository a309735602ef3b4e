/*
 * Shows feedback for a failed recycle-bin task after PreviewListCallback posts this runnable. It
 * picks the message from the error code and reads the owner's previewList, which is set only if
 * onSuccess ran first.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.res.StringRes;

/**
 * 还原任务出错时按错误码提示.
 */
class ShiftDeleteErrorRunnable implements Runnable {
    final PreviewListCallback owner;
    final int errorCode;

    ShiftDeleteErrorRunnable(PreviewListCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Codes 1003 and 1004 are handled alike. Example: if previewList holds two ids, code 1003
        // sends PREVIEW_NOTE_SHIFT_DELETE and then shows the deleted toast. If previewList is null
        // or empty, only the toast appears.
        switch (errorCode) {
            case 1003:
                if (owner.previewList != null && owner.previewList.size() != 0) {
                    // has content
                    EventCenter.getInstance().sendEvent(EventName.PREVIEW_NOTE_SHIFT_DELETE);
                }
                ToastUtils.showToast(StringRes.note_shift_deleted);
                break;
            case 1004:
                if (owner.previewList != null && owner.previewList.size() != 0) {
                    // has content
                    EventCenter.getInstance().sendEvent(EventName.PREVIEW_NOTE_SHIFT_DELETE);
                }
                ToastUtils.showToast(StringRes.note_shift_deleted);
                break;
            default:
                // Any other code shows the timeout toast when a network is available, and the
                // no-network toast otherwise.
                if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtils.showToast(StringRes.public_network_timeout);
                } else {
                    ToastUtils.showToast(StringRes.public_network_invalid);
                }
                break;
        }
    }
}
