package cn.norvavio.note.edit.input;

import java.lang.reflect.Array;

/**
 * Empty arrays of a given component type for span queries that find nothing; a null type gives
 * an empty Object array, as SpannableStringBuilder does.
 */
class EmptyArrays {

    static Object[] emptyArray(Class<?> kind) {
        // The cast holds only for reference types; a primitive class gives a primitive array and
        // the cast throws.
        return (Object[]) Array.newInstance(kind == null ? Object.class : kind, 0);
    }
}
