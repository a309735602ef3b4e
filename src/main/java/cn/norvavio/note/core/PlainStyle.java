/*
 * Type code 0 with no marker: it writes nothing, prints as an empty string, and is shared through
 * INSTANCE.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;

public class PlainStyle extends ParagraphType {
    public static PlainStyle INSTANCE = new PlainStyle();

    private PlainStyle(){}

    public int getType() {
        return 0;
    }

    void writeTo(BufferedOutputStream bos) {
    }

    public String toString()
    {
        return "";
    }
}
