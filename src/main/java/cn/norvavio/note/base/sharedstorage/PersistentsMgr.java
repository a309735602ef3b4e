/*
 * Gives typed access to two SharedPreferences files, one per PersistentsType, through one cached
 * manager per type. getInstance creates each manager once under the class lock. Every read and
 * write fetches the preferences file again from the application context, so a manager holds only
 * its type. Overloads taking PersistentPublicKeys turn the key into its enum name and pass it to
 * the String versions. The "public" string methods use the same file as getString and putString.
 * Writes use apply: memory changes at once, disk later.
 */
package cn.norvavio.note.base.sharedstorage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.note.base.AppContext;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's settings, kept in SharedPreferences: one file for the ordinary settings (SP) and one
 * for the passcode (PASSWORD). Keys are plain strings or PersistentPublicKeys. The "public"
 * strings live in the same ordinary file.
 */
public class PersistentsMgr implements PersistentStorage {

    /**
     * Each constant names the preferences file that its manager reads and writes.
     */
    public enum PersistentsType {
        SP("note_settings"),
        PASSWORD("note_password");

        final String fileName;

        PersistentsType(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * Filled only inside the synchronized getInstance, so it holds at most one manager per type.
     */
    private static final Map<PersistentsType, PersistentsMgr> instances =
            new EnumMap<PersistentsType, PersistentsMgr>(PersistentsType.class);

    private final PersistentsType type;

    private PersistentsMgr(PersistentsType type) {
        this.type = type;
    }

    /**
     * The no-argument form always returns the SP manager, for ordinary settings.
     */
    public static PersistentsMgr getInstance() {
        return getInstance(PersistentsType.SP);
    }

    public static synchronized PersistentsMgr getInstance(PersistentsType type) {
        PersistentsMgr mgr = instances.get(type);
        if (mgr == null) {
            mgr = new PersistentsMgr(type);
            instances.put(type, mgr);
        }
        return mgr;
    }

    public static PersistentsMgr get(PersistentsType type) {
        return getInstance(type);
    }

    /**
     * Fetched on every access rather than kept in a field; AppContext must already hold a context
     * before the first call.
     */
    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(type.fileName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        // A key stored under a different type makes SharedPreferences throw ClassCastException
        // instead of returning the default.
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The put overloads pick the stored type from the argument: put(key, "x") stores a string and
     * put(key, 5L) stores a long.
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void remove(String key) {
        // Removing a key that is absent changes nothing.
        prefs().edit().remove(key).apply();
    }

    public String getPublicString(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putPublicString(String key, String value) {
        putString(key, value);
    }

    public int getInt(PersistentPublicKeys key, int defValue) {
        // PersistentPublicKeys.COUNTRY is stored under "COUNTRY", so it shares its entry with the
        // plain String key "COUNTRY".
        return getInt(key.getKey(), defValue);
    }

    public void putInt(PersistentPublicKeys key, int value) {
        putInt(key.getKey(), value);
    }

    public long getLong(PersistentPublicKeys key, long defValue) {
        return getLong(key.getKey(), defValue);
    }

    public void putLong(PersistentPublicKeys key, long value) {
        putLong(key.getKey(), value);
    }

    public String getString(PersistentPublicKeys key, String defValue) {
        return getString(key.getKey(), defValue);
    }

    public void putString(PersistentPublicKeys key, String value) {
        putString(key.getKey(), value);
    }

    public boolean getBoolean(PersistentPublicKeys key) {
        return getBoolean(key.getKey());
    }

    public boolean getBoolean(PersistentPublicKeys key, boolean defValue) {
        return getBoolean(key.getKey(), defValue);
    }

    public void putBoolean(PersistentPublicKeys key, boolean value) {
        putBoolean(key.getKey(), value);
    }

    public void put(PersistentPublicKeys key, String value) {
        put(key.getKey(), value);
    }

    public void put(PersistentPublicKeys key, long value) {
        put(key.getKey(), value);
    }

    public void remove(PersistentPublicKeys key) {
        remove(key.getKey());
    }

    public String getPublicString(PersistentPublicKeys key, String defValue) {
        return getPublicString(key.getKey(), defValue);
    }

    public void putPublicString(PersistentPublicKeys key, String value) {
        putPublicString(key.getKey(), value);
    }
}
