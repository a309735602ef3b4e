package cn.norvavio.note.edit.ui;

/**
 * The visible part of a scrolling edit view, stored as left, top, right and bottom edges.
 */
public class VisibleArea {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * Width and height come out negative when right is set before left or bottom above top.
     */
    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    public int height() {
        return getHeight();
    }

    /**
     * True when the area and the given edges overlap; edges that only touch do not count.
     */
    public boolean intersects(int l, int t, int r, int b) {
        // Example: (0,0,10,10) and (10,0,20,10) share only an edge and do not intersect.
        return left < r && l < right && top < b && t < bottom;
    }

    @Override
    public String toString() {
        return "VisibleArea(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
