/*
 * Caret rectangle in document pixels plus the text line it sits on.
 */
package cn.norvavio.note.edit.layout;

public class CaretBounds {
    public int left;
    public int top;
    public int height;
    public int width;
    public int lineIndex;
}
