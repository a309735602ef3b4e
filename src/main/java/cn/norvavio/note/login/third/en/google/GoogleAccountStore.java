/*
 * Keeps the last signed-in Google account in persistent storage under APP_GOOGLE_ACCOUNT;
 * getSavedAccount returns null when none was saved.
 */
package cn.norvavio.note.login.third.en.google;

import android.text.TextUtils;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;

public class GoogleAccountStore {
    public static String getSavedAccount() {
        return PersistentsMgr.getInstance().getString(PersistentPublicKeys.APP_GOOGLE_ACCOUNT, null);
    }
    public static void saveAccount(String account) {
        // Null or empty accounts are ignored, and an unchanged value is not written again.
        if (!TextUtils.isEmpty(account)&&!account.equals(getSavedAccount()))
            PersistentsMgr.getInstance().putString(PersistentPublicKeys.APP_GOOGLE_ACCOUNT, account);
    }
}
