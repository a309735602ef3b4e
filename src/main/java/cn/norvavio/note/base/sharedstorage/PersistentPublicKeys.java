package cn.norvavio.note.base.sharedstorage;

/**
 * The app's stored settings keys. Each is kept in the preferences under its own name.
 */
public enum PersistentPublicKeys {
    ALLOW_STATISTICS,
    APP_GOOGLE_ACCOUNT,
    COUNTRY,
    DEVICE_ID,
    FIRST_START,
    FONT_BODY_TEXT_SIZE,
    FONT_HEADING_TEXT_SIZE,
    FONT_SPACING_SIZE,
    FONT_TITLE_TEXT_SIZE,
    KEY_PASSCODE,
    LAST_STAT_LOGIN_TYPE_TIME,
    LAST_STAT_NOTE_LIST_TIME,
    LAST_STAT_REMIND_LIST_TIME,
    LAST_STAT_THEME_SKIN_TIME,
    LAST_SYNC_GROUP_TIME,
    LAST_SYNC_NOTE_TIME,
    LOGIN_TYPE,
    NEED_COMMIT_FILE_KEY,
    PRESET_NOTE,
    REMIND_FIRST_TIME,
    USER_SESSION,
    WHETHER_CLICK_THEME;

    /**
     * The stored key is the constant's name, so renaming a constant loses its saved value.
     * Reordering the constants does not.
     */
    public String getKey() {
        return name();
    }
}
