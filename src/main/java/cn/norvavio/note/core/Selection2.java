package cn.norvavio.note.core;

/**
 * The cursor or selection of a note (start and end positions, start never after end), and the
 * edits made at it. KSelection implements it; NoteCore.getCursor and getSelection return it.
 */
public interface Selection2 {

    TextPosition getStart();

    TextPosition getEnd();

    boolean isCollapsed();

    /**
     * True when the last range was given with its end before its start.
     */
    boolean isReversed();

    /**
     * True while the cursor is inactive: after reset or setActive(false), until the next
     * setCursor or setRange.
     */
    boolean isReadOnly();

    /**
     * After setActive(false), isReadOnly stays true until the next setCursor or setRange.
     */
    void setActive(boolean active);

    /**
     * Collapses the selection to one position and makes the cursor active again.
     */
    void setCursor(int row, int col);

    /**
     * The end may come before the start. isReversed then reports it, while getStart and getEnd
     * stay in order.
     */
    void setRange(int fromRow, int fromCol, int toRow, int toCol);

    void setRange(int fromRow, int fromCol, int toRow, int toCol, boolean forceNotification);

    void moveRight(boolean isSelection, boolean isWordRight);

    void moveLeft(boolean isSelection, boolean isWordLeft);

    void selectWord();

    void selectAll();

    /**
     * Leaves the cursor inactive until the next setCursor or setRange.
     */
    void reset();

    boolean isWholeDocumentSelected();

    boolean isSingleCheckbox();

    boolean isPictureSelected();

    String getSelectedText();

    void insertNewline();

    /**
     * Positions are rows and columns, as in setRange.
     */
    void replaceSelection(int fromRow, int fromCol, int toRow, int toCol, CharSequence text);

    void deleteRange(int fromRow, int fromCol, int toRow, int toCol);

    void deleteCurrent();

    void copy();

    void cut();

    void paste();

    void toggleBold();

    void toggleItalic();

    void toggleUnderline();

    /**
     * The paragraph style type shared by every selected paragraph, or -1.
     */
    int getStyleType();

    void setBodyStyle();

    void setTitleStyle();

    void setHeadingStyle();

    void setCheckListStyle();

    void setNumberListStyle();

    void setBulletListStyle();

    /**
     * Toggles the check box of the to-do paragraph at the index.
     */
    void setParagraph(int index);

    String insertImage(String fileName, int duration);

    String insertImageWithSize(String fileName, int width, int height);

    void insertFile(String fileName);

    /**
     * Replaces the note's contents with the note file at the path and saves.
     */
    void keepLocalFile(String path);
}
