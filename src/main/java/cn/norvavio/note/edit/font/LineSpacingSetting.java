/*
 * Line spacing setting, stored under FONT_SPACING_SIZE in the SP store from PersistentsMgr,
 * reusing the FontSizeSetting level handling with spacing resources instead of font sizes.
 * loadSaved falls back to level 2, createDefault sets 2 without touching storage, and setLevel
 * updates the field and storage together.
 */
package cn.norvavio.note.edit.font;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr.PersistentsType;
import cn.norvavio.note.res.ResourceIds;

public class LineSpacingSetting extends FontSizeSetting {
    private LineSpacingSetting() {
    }

    public static LineSpacingSetting loadSaved() {
        LineSpacingSetting fontSize = new LineSpacingSetting();
        fontSize.level = PersistentsMgr.get(PersistentsType.SP).getInt(PersistentPublicKeys.FONT_SPACING_SIZE, 2);
        return fontSize;
    }

    public static LineSpacingSetting createDefault() {
        LineSpacingSetting fontSize = new LineSpacingSetting();
        fontSize.level = 2;
        return fontSize;
    }

    @Override
    public void setLevel(int level) {
        // The level is stored unchecked, so an out-of-range value persists and maps to the
        // fallback spacing.
        this.level = level;
        PersistentsMgr.get(PersistentsType.SP).putInt(PersistentPublicKeys.FONT_SPACING_SIZE, level);
    }

    @Override
    protected int resIdForLevel(int level) {
        // Levels 1 to 5 pick spacing resources 1 to 5; any other level, such as 0 or 6, uses
        // spacing 1.
        switch (level) {
            case 1:
                level = ResourceIds.font_setting_font_spacing_1;
                break;
            case 2:
                level = ResourceIds.font_setting_font_spacing_2;
                break;
            case 3:
                level = ResourceIds.font_setting_font_spacing_3;
                break;
            case 4:
                level = ResourceIds.font_setting_font_spacing_4;
                break;
            case 5:
                level = ResourceIds.font_setting_font_spacing_5;
                break;
            default:
                level = ResourceIds.font_setting_font_spacing_1;
                break;
        }
        return level;
    }
}
