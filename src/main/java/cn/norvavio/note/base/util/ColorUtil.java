package cn.norvavio.note.base.util;

import android.graphics.Color;

/**
 * Derived colours for states of a themed colour.
 */
public class ColorUtil {

    /** The colour of a pressed item: the same hue, 15% darker. */
    public static int getPressedColor(int color) {
        // Each channel is cut down, not rounded: 200 becomes 170, 255 becomes 216. Alpha is kept.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * 0.85f),
                (int) (Color.green(color) * 0.85f),
                (int) (Color.blue(color) * 0.85f));
    }

    /** A paler shade of the colour: the same hue at half its opacity. */
    public static int shade(int color) {
        // Alpha 255 becomes 127 (0x7F) and alpha 1 becomes 0; the RGB bits are kept.
        return (color & 0x00FFFFFF) | ((Color.alpha(color) / 2) << 24);
    }
}
