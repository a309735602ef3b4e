package cn.norvavio.note.basesyncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import cn.norvavio.note.R;

/**
 * Turns the app's own sync adapter on while reminders are scheduled and off when none are left.
 * The periodic sync lets the system start the app's process now and then, so the reminder
 * receivers that RemindManager registers at run time are in place when an alarm fires.
 */
public class SyncAdapterManager {
    /**
     * These must match the declared sync adapter and account type. A change here alone leaves the
     * sync unmatched.
     */
    static final String ACCOUNT_TYPE = "cn.norvavio.note.account";
    static final String AUTHORITY = "cn.norvavio.note.syncadapter";
    /**
     * One hour, in seconds as addPeriodicSync expects.
     */
    private static final long SYNC_INTERVAL_SECONDS = 60L * 60L;

    private static Account getAccount(Context context) {
        // The account name is the app label, so enable and disable reach the same account only
        // while the label resolves the same.
        return new Account(context.getString(R.string.app_name), ACCOUNT_TYPE);
    }

    public static void enable(Context context) {
        Account account = getAccount(context);
        // Returns false when the account already exists, which is fine.
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        ContentResolver.setIsSyncable(account, AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
        // Calling again with the same account, authority and extras updates the existing period
        // instead of adding a second sync.
        ContentResolver.addPeriodicSync(account, AUTHORITY, Bundle.EMPTY, SYNC_INTERVAL_SECONDS);
    }

    public static void disable(Context context) {
        Account account = getAccount(context);
        // The extras must equal those given to addPeriodicSync (Bundle.EMPTY) for this to match.
        // The account itself stays.
        ContentResolver.removePeriodicSync(account, AUTHORITY, Bundle.EMPTY);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, false);
    }
}
