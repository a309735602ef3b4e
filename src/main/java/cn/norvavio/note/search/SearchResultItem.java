/*
 * Holds one search hit: the note, the text shown as its title, and the keyword it was found for,
 * which the adapter and the listener compare to decide whether the hit is still current.
 */
package cn.norvavio.note.search;

import cn.norvavio.note.model.NoteBean;

public class SearchResultItem {
    private NoteBean note;
    private String keyword;
    
    private String content;

    public SearchResultItem(NoteBean note, String contentStr, String keywordStr) {
        this.note = note;
        this.content = contentStr;
        this.keyword = keywordStr;
    }

    
    /**
     * @return 关键字
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 获取便签
     * 
     * @return 便签
     */
    public NoteBean getNote() {
        return note;
    }

    /**
     * @return 便签内容
     */
    public String getContent() {
        return content;
    }
}
