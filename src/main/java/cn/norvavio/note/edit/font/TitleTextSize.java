/*
 * Title text size setting, stored under FONT_TITLE_TEXT_SIZE in the SP store from PersistentsMgr.
 * loadSaved reads the stored level with 2 as fallback, createDefault sets 2 without touching
 * storage, and setLevel writes both.
 */
package cn.norvavio.note.edit.font;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr.PersistentsType;
import cn.norvavio.note.res.ResourceIds;

public class TitleTextSize extends FontSizeSetting {
    private TitleTextSize() {
    }

    public static TitleTextSize loadSaved() {
        TitleTextSize fontSize = new TitleTextSize();
        fontSize.level = PersistentsMgr.get(PersistentsType.SP).getInt(PersistentPublicKeys.FONT_TITLE_TEXT_SIZE, 2);
        return fontSize;
    }

    public static TitleTextSize createDefault() {
        TitleTextSize fontSize = new TitleTextSize();
        fontSize.level = 2;
        return fontSize;
    }

    @Override
    public void setLevel(int level) {
        // The level is saved unchecked, so an out-of-range level persists and renders with the
        // fallback resource.
        this.level = level;
        PersistentsMgr.get(PersistentsType.SP).putInt(PersistentPublicKeys.FONT_TITLE_TEXT_SIZE, level);
    }

    @Override
    protected int resIdForLevel(int level) {
        // This mapping sits two steps above body text: level 1 maps to size 3 and level 5 to size
        // 7, so the default level 2 gives size 4. Any other level falls back to size 3.
        switch (level) {
            case 1:
                level = ResourceIds.font_setting_font_size_3;
                break;
            case 2:
                level = ResourceIds.font_setting_font_size_4;
                break;
            case 3:
                level = ResourceIds.font_setting_font_size_5;
                break;
            case 4:
                level = ResourceIds.font_setting_font_size_6;
                break;
            case 5:
                level = ResourceIds.font_setting_font_size_7;
                break;
            default:
                level = ResourceIds.font_setting_font_size_3;
                break;
        }
        return level;
    }
}
