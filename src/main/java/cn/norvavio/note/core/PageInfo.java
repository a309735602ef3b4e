/*
 * Mutable holder of a note's listing data: title, preview, page count, path, modified value, order
 * and tag. Every field except `tag` is package-visible, so code in this package can set it
 * directly without the setters.
 */
package cn.norvavio.note.core;

public class PageInfo {
    String title;
    String preview;
    int pageCount;
    String path;
    long modified;
    int order;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getPreview() {
        return preview;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModified() {
        return modified;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOrder() {
        return order;
    }

    public String getPath() {
        return path;
    }

    public String getTag() {
        return tag;
    }
}
