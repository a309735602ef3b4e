package cn.norvavio.note.basesyncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import cn.norvavio.note.base.AppLog;

/**
 * The periodic sync has no data of its own to move: starting the process is its work, because
 * the application then registers the reminder receivers again (see SyncAdapterManager).
 */
class NoteSyncAdapter extends AbstractThreadedSyncAdapter {

    NoteSyncAdapter(Context context) {
        // True asks the framework to mark the account syncable on first use.
        super(context, true);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {
        // Only logs; the work is already done when the process has started.
        AppLog.warning("SyncAdapter", "onPerformSync " + authority);
    }
}
