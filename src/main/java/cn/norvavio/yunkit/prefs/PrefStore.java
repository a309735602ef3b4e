/*
 * Long-valued preference store; getLong returns 0 for any key and putLong stores nothing.
 */
package cn.norvavio.yunkit.prefs;

public class PrefStore {

    public long getLong(String key, long defValue) {
        return 0;
    }

    public void putLong(String key, long value) {
    }

}
