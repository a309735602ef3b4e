/*
 * Immutable pair of a string key and an int version number.
 */
package cn.norvavio.note.model;

public class KeyVersion
{
    public final String key;
    public final int version;

    public KeyVersion(String paramString, int paramInt)
    {
        this.key = paramString;
        this.version = paramInt;
    }
}
