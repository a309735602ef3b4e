package cn.norvavio.note.base;

import cn.norvavio.note.R;

/**
 * Looks up the app's style and styleable resources by name; a name that R does not hold gives 0
 * (or null for an attribute set).
 */
public final class ResourceLookup {

    /**
     * A style field holds an int, and the fallback is 0 so that the Integer cast holds on a miss.
     */
    public static int getStyleId(String name) {
        return (Integer) lookup(R.style.class, name, 0);
    }

    public static int[] getStyleableIds(String name) {
        // A styleable set is an int[], so a miss gives null.
        return (int[]) lookup(R.styleable.class, name, null);
    }

    public static int getStyleableIndex(String name) {
        return (Integer) lookup(R.styleable.class, name, 0);
    }

    private static Object lookup(Class<?> holder, String name, Object fallback) {
        try {
            // getField finds public fields only, and the target is null because R's fields are
            // static.
            return holder.getField(name).get(null);
        } catch (Exception e) {
            // Any failure, not only a missing name, gives the fallback.
            return fallback;
        }
    }
}
