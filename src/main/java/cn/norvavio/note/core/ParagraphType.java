/*
 * Base for paragraph types: a numeric code, the marker written before the content, and a clone
 * hook used by ParagraphStyle.cloneFor.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class ParagraphType implements Cloneable  {

    // to-do, ordered list and bullet list
    public static boolean isListType(int type) {
        return ( (type == 3) ||
                (type == 4) ||
                (type == 5) );
    }


    public abstract int getType();

    abstract void writeTo(BufferedOutputStream bos) throws IOException;

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
