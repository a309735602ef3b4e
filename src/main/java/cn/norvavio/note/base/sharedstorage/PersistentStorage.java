package cn.norvavio.note.base.sharedstorage;

/**
 * A string store under string keys.
 */
public interface PersistentStorage {
    /**
     * Returns defValue when the key is absent.
     */
    String getString(String key, String defValue);

    void putString(String key, String value);

    void remove(String key);
}
