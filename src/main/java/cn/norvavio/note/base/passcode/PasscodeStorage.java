/*
 * Keeps the passcode in the PASSWORD persistent store and caches it in a static field after the
 * first read. The string NULL_CODE_VALUE means no passcode: it is returned when the key is missing
 * and written to turn locking off.
 */
package cn.norvavio.note.base.passcode;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;

public class PasscodeStorage {
	private static String cachedPasscode = null;

	public static String getPasscode() {
		if (cachedPasscode == null) {
			cachedPasscode = PersistentsMgr.getInstance(PersistentsMgr.PersistentsType.PASSWORD).getString(PersistentPublicKeys.KEY_PASSCODE, "NULL_CODE_VALUE");
		}
		return cachedPasscode;
	}

	public static void setPasscode(String passcode) {
		// The cache is updated together with the store, so later reads and isPasscodeSet see the
		// new value without reading the store again.
		cachedPasscode = passcode;
		PersistentsMgr.getInstance(PersistentsMgr.PersistentsType.PASSWORD).putString(PersistentPublicKeys.KEY_PASSCODE, passcode);
	}

	public static boolean isPasscodeSet() {
		return !"NULL_CODE_VALUE".equals(getPasscode());
	}
}
