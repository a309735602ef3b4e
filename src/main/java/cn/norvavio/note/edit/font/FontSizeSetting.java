/*
 * Shared base for the level settings: subclasses map a level to a resource id, and this class
 * resolves that resource to pixels or to a number.
 */
package cn.norvavio.note.edit.font;

import android.content.Context;
import android.util.TypedValue;

public abstract class FontSizeSetting {
    protected int level;

    public int getLevel() {
        return this.level;
    }

    public abstract void setLevel(int level);

    protected abstract int resIdForLevel(int i);

    public int getPixelSize(Context context) {
        return context.getResources().getDimensionPixelSize(resIdForLevel(this.level));
    }

    /**
     * Decodes the resolved value's data with complexToFloat and truncates it to int, so 1.5 gives
     * 1.
     */
    public int getScale(Context context) {
        int resForLevel = resIdForLevel(this.level);
        TypedValue val = new TypedValue();
        context.getResources().getValue(resForLevel, val, true);
        return (int) TypedValue.complexToFloat(val.data);
    }
}
