/*
 * Records the current time as the last API access in a PrefStore and reads it back, defaulting to
 * the current time when nothing is stored.
 */
package cn.norvavio.yunkit.prefs;

public class ApiAccessTimer {

    private static final String KEY_LAST_API_ACCESS_TIME = "last_api_access_time";
    private static PrefStore prefs = new PrefStore();

    public static void recordAccess() {
        prefs.putLong(KEY_LAST_API_ACCESS_TIME, System.currentTimeMillis());
    }

    public static long getLastAccessTime() {
        return prefs.getLong(KEY_LAST_API_ACCESS_TIME, System.currentTimeMillis());
    }
}
