/*
 * Hands out shared zero-length arrays of a given component type from a 73-slot static cache; a
 * slot holding another type is replaced.
 */
package cn.norvavio.note.edit.input;

import java.lang.reflect.Array;

public class ArrayPool {
    private ArrayPool() {

    }

    private static Object[] EMPTY_ARRAY = new Object[0];

    private static Object[] arrayCache = new Object[73];

    @SuppressWarnings("unchecked")
    public static <T> T[] obtainArray(Class<T> cls) {
        if (cls == Object.class) {
            return (T[]) EMPTY_ARRAY;
        } else {
            // The index is the identity hash divided by 8, with the sign bit masked, then taken
            // modulo 73, which gives 0..72.
            int p = (System.identityHashCode(cls) / 8 & 0x7fffffff) % 73;
            Object o = arrayCache[p];
            if (o == null || o.getClass().getComponentType() != cls) {
                o = Array.newInstance(cls, 0);
                arrayCache[p] = o;
            }
            return (T[]) o;
        }
    }

}
