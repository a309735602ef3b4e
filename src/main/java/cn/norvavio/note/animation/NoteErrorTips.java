/*
 * Shows a toast for network and sync failures, choosing the message by whether the network is
 * reachable at the moment of the call. showSyncError also records a statistics event naming which
 * of its two cases occurred.
 */
package cn.norvavio.note.animation;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

public class NoteErrorTips
{
    public static void showNetworkTimeout()
    {
        // With a network present the failure is reported as a timeout; without one, it is reported
        // as an invalid network.
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext()))
            ToastUtils.showToast(R.string.public_network_timeout);
        else
            ToastUtils.showToast(R.string.public_network_invalid);
    }

    public static void showSyncError()
    {
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext()))
        {
            ToastUtils.showToast(R.string.public_sync_invalid);
            Statistics.recordEvent("note_sync_error");
        }
        else
        {
            ToastUtils.showToast(R.string.public_network_invalid);
            Statistics.recordEvent("public_network_error");
        }
    }
}
