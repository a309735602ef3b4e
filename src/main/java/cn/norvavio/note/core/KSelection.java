/*
 * Tracks a caret or a selection over the editor's paragraph list as an ordered start and end
 * position, and runs the editing commands that act on it: typing, deletion, line splits, inline
 * flags, paragraph style types, clipboard work and inserting picture or attachment paragraphs.
 * Most edits follow one pattern: mark the editor changed, turn saving off, let the optional change
 * filter veto, change the paragraphs, move the caret, turn saving back on and send a
 * notifyPageChanged code. Range deletion ends in deleteBackspace, which merges the leftover
 * paragraphs, and single-character deletion first selects the character and then reuses range
 * deletion. Inline flags toggled while the caret is collapsed wait in a bitmask until text is
 * inserted.
 */
package cn.norvavio.note.core;

import cn.norvavio.note.core.text.TextHolder;
import cn.norvavio.note.core.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class KSelection implements Selection2 {
    /**
     * Source of the paragraph list (getPages), the save switch, the change filter and the change
     * notifications that the editing methods work through.
     */
    private final NoteCore editor;

    /**
     * Selection start; setSelectionRange keeps it at or before endPos in (paragraph, offset)
     * order. getStart hands out this very object, so writes through it, as selectWord makes, move
     * the selection directly.
     */
    private TextPosition startPos;
    /**
     * Selection end; equal to startPos when the selection is a bare caret, which is what
     * isCollapsed tests.
     */
    private TextPosition endPos;

    /**
     * Starts true and is set again by setActive(false) and reset; while it is set, the next
     * setCursor refreshes and notifies even if the position is unchanged. Any setRange or
     * setCursor clears it, and isReadOnly reports it.
     */
    private boolean suppressHistory;
    /**
     * True when the last setSelectionRange received its anchor after its other end, so the stored
     * order was swapped.
     */
    private boolean reversed;
    /**
     * Bitmask of inline flags (1, 2, 4, 8) toggled while the caret is collapsed; applyPendingStyle
     * puts them on the next inserted text, and most commands clear it.
     */
    private int pendingStyle = 0;

    /**
     * Both positions start as fresh TextPosition objects and suppressHistory starts true, so the
     * first setCursor always refreshes and notifies.
     */
    public KSelection(NoteCore editor) {
        this.editor = editor;
        this.startPos = new TextPosition();
        this.endPos = new TextPosition();
        this.suppressHistory = true;
    }

    /**
     * Lowest row that backspace treats as editable: deleteBackspace neither merges into nor moves
     * the caret above this row.
     */
    private int firstEditableIndex() {
        if (editor.getPages().size() > 0) {
            if (editor.getPages().get(0).isLocked())
                return 0;
        }

        return 0;
    }

    /**
     * Only selects the character before the caret; the caller deletes it through
     * prepareSelectionEdit. Nothing is selected at column 0 or in paragraphs of kind 1 or 2.
     */
    private void deleteBackwardChar() {
        TextPosition startPosition = getStart();
        int row = startPosition.getParaIndex();
        int col = startPosition.getSpanIndex();

        if (col > 0) {

            NoteParagraph paragraph = editor.getPages().get(row);

            // picture and attachment paragraphs hold no characters
            if (paragraph.getContent().getKind() != 1 && paragraph.getContent().getKind() != 2) {
                String text = paragraph.content.getTextParagraph().getPlainText();
                char currentChar = text.charAt(col - 1);
                // Caret right after a complete surrogate pair: both units are selected. Example:
                // in "a😀" with the caret at 3, index 2 holds a low surrogate and index 1 a high
                // one, so columns 1 to 3 are selected.
                if (Character.isLowSurrogate(currentChar)) {
                    if (col - 2 >= 0) {
                        char previousChar = text.charAt(col - 2);
                        if (Character.isHighSurrogate(previousChar)) {
                            setSelectionRange(row, col - 2, row, col);
                            return;
                        }
                    }
                } else if (Character.isHighSurrogate(currentChar)) {
                    if (col < text.length()) {
                        char nextChar = text.charAt(col);
                        if (Character.isLowSurrogate(nextChar)) {
                            setSelectionRange(row, col - 1, row, col + 1);
                            return;
                        }
                    }
                }
                // A plain single UTF-16 unit, or a surrogate without its partner.
                setSelectionRange(row, col - 1, row, col);
            }
        }
    }

    /**
     * True only for a collapsed caret inside a locked paragraph; the insert commands return early
     * on it. Any non-empty range gives false even if it covers locked rows.
     */
    private boolean isCursorLocked() {
        if (isCollapsed()) {
            TextPosition textPosition = getStart();
            int row = textPosition.getParaIndex();
            List<NoteParagraph> paragraphs = editor.getPages();
            NoteParagraph paragraph = paragraphs.get(row);
            return paragraph.isLocked();
        }
        return false;
    }

    /**
     * Reads the editor's cursor, not this object, and is true only when it is collapsed at offset
     * 0 of a kind-1 paragraph; insertRecord and insertImageRef use it to place the new paragraph
     * before rather than after that row.
     */
    private boolean isAtBlockStart() {
        boolean isAtStart = false;

        Selection2 cursor = editor.getCursor();
        if (cursor.isCollapsed()) {
            TextPosition position = cursor.getStart();
            int row = position.getParaIndex();

            List<NoteParagraph> paragraphs = editor.getPages();
            NoteParagraph paragraph = paragraphs.get(row);

            if (paragraph.content.getKind() == 1) {
                isAtStart = position.getSpanIndex() == 0;
            }
        }

        return isAtStart;
    }

    /**
     * With one paragraph, switches type 3 on or off. Over several paragraphs, type 3 is switched
     * off for all only when every one already has it, otherwise set on all; locked rows count in
     * that check but are left unchanged.
     */
    private void toggleCheckbox() {
        int state = 3;

        int start = getStart().getParaIndex();
        int end = getEnd().getParaIndex();
        List<NoteParagraph> paragraphs = editor.getPages();
        boolean flag;

        if (start != end) {
            flag = true;

            for (int i = start; i <= end; i = i + 1) {
                NoteParagraph paragraph = paragraphs.get(i);
                if (paragraph.getStyle().getStyleType() != 3) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                state = 0;
            }

            for (int i = start; i <= end; i = i + 1) {
                NoteParagraph paragraph = paragraphs.get(i);
                if (paragraph.isLocked()) {
                    continue;
                }
                paragraph.getStyle().setStyleType(state, false);
            }
        } else {
            NoteParagraph paragraph = paragraphs.get(start);

            if (paragraph.isLocked()) {
                return;
            }

            ParagraphStyle paragraphStyle = paragraph.getStyle();

            if (paragraphStyle.getStyleType() != 3) {
                paragraphStyle.setStyleType(3, false);
            } else {
                paragraphStyle.setStyleType(0, false);
            }

        }

        // Code 2 follows each content change in this class.
        editor.setChanged(true);
        editor.notifyPageChanged(2);
    }

    /**
     * deleteSelection
     *
     * @param deleteMerge boolean, if true then saving is paused during the edit and a change is notified
     */
    private void deleteSelection(boolean deleteMerge) {
        // A caret or a selected picture goes through backspace; any other range is removed as a
        // block, which also collapses the caret to its start.
        if (this.isCollapsed()) {
            deleteBackspace(deleteMerge);
        } else if (isPictureSelected()) {
            deleteBackspace(deleteMerge);
        } else {
            prepareSelectionEdit(deleteMerge);
        }
    }

    /**
     * True for the three Unicode combining-mark categories, so selectWord keeps accents attached
     * to their base letters inside a word.
     */
    private static boolean isCombiningMark(char ch) {
        final int type = Character.getType(ch);
        switch (type) {
            case Character.NON_SPACING_MARK:
            case Character.ENCLOSING_MARK:
            case Character.COMBINING_SPACING_MARK:
                return true;

            default:
                return false;
        }
    }

    /**
     * Deletes the range and collapses the caret to its start, returning false only when the change
     * filter refuses. A collapsed selection is a no-op that returns true. With deleteMerge true,
     * saving is off for the edit and code 2 follows.
     */
    private boolean prepareSelectionEdit(boolean deleteMerge) {
        if (this.isCollapsed()) {
            // cursor position, nothing to do!
            return true;
        }

        if (deleteMerge)
            editor.setSaveEnabled(false);

        List<NoteParagraph> paragraphs = editor.getPages();

        TextPosition start = this.getStart();
        TextPosition end = this.getEnd();

        int _startP = start.getParaIndex();
        int _endP = end.getParaIndex();
        int _startT = start.getSpanIndex();
        int _endT = end.getSpanIndex();

        // The filter sees the content of every touched paragraph keyed by index; on refusal
        // nothing is modified and saving is re-enabled if it was turned off here.
        ChangeFilter changeListener = editor.getChangeListener();
        if (changeListener != null) {
            Map<Integer, ParagraphContent> originals = new HashMap<>();
            for (int i = _startP; i <= _endP; ++i) {
                originals.put(i, paragraphs.get(i).getContent());
            }

            if (!changeListener.canApply(originals)) {
                if (deleteMerge)
                    editor.setSaveEnabled(true);
                return false;
            }
        }

        if (_startP == _endP) {
            NoteParagraph paragraph = paragraphs.get(_startP);
            paragraph.deleteRange(_startT, _endT);

        } else {

            // multi-p
            // 1. del the tail of the first paragraph
            NoteParagraph startPara = paragraphs.get(_startP);
            NoteParagraph endPara = paragraphs.get(_endP);
            // Example: a range from (2,3) to (5,4) cuts row 2 after offset 3, removes rows 4 and
            // 3, then the old row 5, now row 3, loses its first 4 characters before being merged
            // up into row 2.
            startPara.deleteFrom(_startT);
            // 2. del mid
            for (int i = _endP - 1; i > _startP; i--) {
                paragraphs.remove(i);
            }
            endPara.deleteRange(0, _endT);

            // 3. append
            {
                // Type 0 keeps deleteBackspace out of its list branch, which would only clear the
                // list style instead of merging; with the caret at (_startP + 1, 0) the backspace
                // joins the end paragraph onto the start paragraph.
                endPara.getStyle().setStyleType(0, true);
                setCursor(_startP + 1, 0);
                deleteBackspace(false); // no merge
            }
        }

        // revert to cursor at start
        this.setCursor(_startP, _startT);

        // Only the outer call re-enables saving and notifies; the nested deleteBackspace(false)
        // left both alone.
        if (deleteMerge) {
            editor.setSaveEnabled(true);
            editor.notifyPageChanged(2);
        }
        return true;
    }

    /**
     * the start pos
     *
     * @param paragraphIndex row
     * @param lineIndex      col
     */
    private void setStartPos(int paragraphIndex, int lineIndex) {
        startPos.paraIndex = paragraphIndex;
        startPos.spanIndex = lineIndex;
    }

    /**
     * the end pos
     *
     * @param paraIndex row
     * @param spanIndex col
     */
    private void setEndPos(int paraIndex, int spanIndex) {
        endPos.paraIndex = paraIndex;
        endPos.spanIndex = spanIndex;
    }

    /**
     * insert paragraph at current row
     *
     * @param text input string
     * @return if some paragraphs locked when text too long,it will return true
     */
    private boolean insertParagraphText(CharSequence text) {
        if (!this.isCollapsed())
            throw new RuntimeException("insertParaText selection status error");

        TextPosition selectionStart = this.getStart();
        int paragraphIndex = selectionStart.getParaIndex();
        int spanIndex = selectionStart.getSpanIndex();

        List<NoteParagraph> paragraphs = editor.getPages();
        NoteParagraph paragraph = paragraphs.get(paragraphIndex);

        boolean exceeded = false;
        if (paragraph.content.getKind() != 1 && paragraph.content.getKind() != 2) {

            // In a locked paragraph the combined length is capped at 512 characters. Example: 500
            // existing characters plus 20 new ones give index 12, so only the first 12 are
            // inserted and exceeded becomes true.
            if (paragraph.isLocked()) {
                int length = paragraph.content.getTextParagraph().getPlainText().length();
                if (text.length() + length > 512) {
                    exceeded = true;
                    // truncate to the allowed length
                    int index = 512 - length;
                    if (index >= 0)
                        text = text.toString().substring(0, index);
                }
            }

            // Text cut down to nothing inserts nothing and leaves the caret where it was.
            if (text.length() > 0) {
                paragraph.insertText(text, spanIndex);
                // applyPendingStyle moves the selection over the new text; the setCursor below
                // collapses it to the end of the insertion.
                applyPendingStyle(paragraphIndex, spanIndex, paragraphIndex, spanIndex + text.length());

                // next cursor
                editor.getCursor().setCursor(paragraphIndex, spanIndex + text.length());
            }

        } else if (paragraph.content.getKind() == 1) {

            // if beginning, insert a row before
            // if end, just append a empty
            if (selectionStart.getSpanIndex() == 0) {
                // Text never goes inside a kind-1 paragraph: at offset 0 a new paragraph is
                // created in front of it, otherwise after it, and the caret lands at the end of
                // the new text.
                editor.insertPage(text.toString(), paragraphIndex);
                applyPendingStyle(paragraphIndex, 0, paragraphIndex, text.length());

                // next cursor
                editor.getCursor().setCursor(paragraphIndex, text.length());
            } else {
                editor.insertPage(text.toString(), paragraphIndex + 1);
                applyPendingStyle(paragraphIndex + 1, 0, paragraphIndex + 1, text.length());
                // next cursor
                editor.getCursor().setCursor(paragraphIndex + 1, text.length());
            }

        } else {
            // A kind-2 paragraph always gets the new text paragraph after it.
            editor.insertPage(text.toString(), paragraphIndex + 1);
            applyPendingStyle(paragraphIndex + 1, 0, paragraphIndex + 1, text.length());
            editor.getCursor().setCursor(paragraphIndex + 1, text.length());
        }

        // Reports only a cut made because of the locked-paragraph cap.
        return exceeded;
    }

    /**
     * select the text [first,last]
     *
     * @param paraIndex  start row index
     * @param fromOffset start offset
     * @param lastOffset end row index
     * @param toOffset   end offset
     */
    private final void setSelectionRange(int paraIndex, int fromOffset, int lastOffset, int toOffset) {
        // Orders the two ends by row, then column; equal ends count as forward. Despite the
        // parameter names, the arguments are (anchor row, anchor column, other row, other column).
        // Example: (3,5,1,2) stores start (1,2), end (3,5) and sets reversed.
        if ((paraIndex < lastOffset || (paraIndex == lastOffset && fromOffset <= toOffset))) {
            setStartPos(paraIndex, fromOffset);
            setEndPos(lastOffset, toOffset);
            reversed = false;
        } else {
            // backward select
            reversed = true;
            setStartPos(lastOffset, toOffset);
            setEndPos(paraIndex, fromOffset);
        }
    }

    // applies the pending character flags to freshly inserted text
    private void applyPendingStyle(int fromRow, int fromCol, int toRow, int toCol) {
        // Selects the given range and runs applyStyleFlag once for each set bit, lowest bit first;
        // the selection is left over the range for the caller to collapse.
        if (pendingStyle != 0) {
            setSelectionRange(fromRow, fromCol, toRow, toCol);
            if ((pendingStyle & 1) != 0) {
                applyStyleFlag(1);
            }
            if ((pendingStyle & 2) != 0) {
                applyStyleFlag(2);
            }
            if ((pendingStyle & 4) != 0) {
                applyStyleFlag(4);
            }
            if ((pendingStyle & 8) != 0) {
                applyStyleFlag(8);
            }
        }
    }

    /**
     * Toggles one inline flag over the selection: if every covered run already carries it, it is
     * removed everywhere, otherwise added everywhere. Rows of kinds other than 0 at either end of
     * the range are skipped, and if none remain nothing happens.
     */
    private void applyStyleFlag(int styleFlag) {
        List<NoteParagraph> paragraphs = editor.getPages();

        TextPosition startPos = getStart();
        TextPosition endPos = getEnd();
        int startRow = startPos.getParaIndex();
        int endRow = endPos.getParaIndex();

        int startIndex = startRow;
        while (startIndex <= endRow && paragraphs.get(startIndex).content.getKind() != 0) {
            startIndex++;
        }
        int endIndex = endRow;
        while (endIndex >= startIndex && paragraphs.get(endIndex).content.getKind() != 0) {
            endIndex--;
        }
        if (startIndex > endIndex) {
            return;
        }
        // Stays true only if the first pass finds no run lacking the flag.
        boolean isClear = true;
        int startFrom = 0;
        int endTo = 0;
        ParagraphContent from_para = paragraphs.get(startPos.getParaIndex()).content;
        ParagraphContent to_para = paragraphs.get(endPos.getParaIndex()).content;
        if (from_para.getKind() == 0) {
            // Run index for the first character after the start offset. With startPos.spanIndex ==
            // 0, findSpanIndex(1) is asked, which is the run holding character 0.
            startFrom = from_para.getTextParagraph().findSpanIndex(startPos.getSpanIndex() + 1);
        }
        if (to_para.getKind() == 0) {
            // Run index that holds the last selected character, used as an inclusive bound in the
            // first pass.
            endTo = to_para.getTextParagraph().findSpanIndex(endPos.getSpanIndex());
        }
        // First pass only reads runs; on the end row it stops at run endTo inclusive.
        for (int i = startIndex; i <= endIndex; i++) {
            NoteParagraph paragraph = paragraphs.get(i);
            int counts;
            ParagraphContent content;
            if (i == startRow) {
                counts = startFrom;
            } else {
                counts = 0;
            }
            content = paragraph.content;
            int len = i == endRow ? endTo + 1 : content.getTextCount();
            for (; counts < len; counts++) {
                if (!content.getRunAt(counts).hasFlag(styleFlag)) {
                    isClear = false;
                    break;
                }
            }
        }
        // The second pass needs run boundaries at the exact selection ends, so the runs there are
        // split; the returned index is used as the first run to change on the start row and as the
        // exclusive stop on the end row.
        if (startRow == startIndex) {
            startFrom = paragraphs.get(startRow).content.getTextParagraph().splitSpanAt(startPos.getSpanIndex());
        }
        if (endRow == endIndex) {
            endTo = paragraphs.get(endRow).content.getTextParagraph().splitSpanAt(endPos.getSpanIndex());
        }
        for (int i = startIndex; i <= endIndex; i++) {
            NoteParagraph paragraph = paragraphs.get(i);
            paragraph.setObserver(null);
            int counts;
            ParagraphContent para;
            if (i == startRow) {
                counts = startFrom;
            } else {
                counts = 0;
            }
            para = paragraph.content;
            // Exclusive here, unlike the inclusive endTo + 1 of the first pass, because splitting
            // moved the boundary.
            int len = i == endRow ? endTo : para.getTextCount();
            for (; counts < len; counts++) {
                TextSpan cstf = para.getRunAt(counts);
                if (isClear) {
                    cstf.removeFlag(styleFlag);
                } else {
                    cstf.addFlag(styleFlag);
                }
            }
        }
    }

    // apply a paragraph style type to the selected paragraphs
    private void setCheckStateRange(int type) {
        // Applies one style type to every unlocked selected paragraph. allowPartial is passed as
        // true when the selection is one row or when every selected row already has the type,
        // otherwise false.
        int startRow = getStart().getParaIndex();
        int endRow = getEnd().getParaIndex();
        List<NoteParagraph> paragraphs = editor.getPages();

        boolean isClear = true;
        // add or remove
        for (int i = startRow; i <= endRow; i++) {
            NoteParagraph paragraph = paragraphs.get(i);
            if (paragraph.getStyle().getStyleType() != type) {
                isClear = false;
                break;
            }
        }

        boolean allowPartial = false;
        if (startRow == endRow || isClear) {
            allowPartial = true;
        }
        for (int i = startRow; i <= endRow; i++) {
            NoteParagraph paragraph = paragraphs.get(i);
            if (paragraph.isLocked()) {
                continue;
            }
            paragraph.getStyle().setStyleType(type, allowPartial);
        }

        editor.setChanged(true);
        editor.notifyPageChanged(2);
    }

    /**
     * Selection change without the extra forced notification.
     */
    @Override
    public void setRange(int fromRow, int fromCol, int toRow, int toCol) {
        setRange(fromRow, fromCol, toRow, toCol, false);
    }

    /**
     * Clears pending flags and suppressHistory, then stores and announces (code 1) the range only
     * if an end differs; forceNotification adds code 7, but only together with a real change. The
     * ends may come in either order, since setSelectionRange sorts them.
     */
    @Override
    public void setRange(int fromRow, int fromCol, int toRow, int toCol, boolean forceNotification) {
        pendingStyle = 0;
        if (suppressHistory)
            suppressHistory = false;

        if (startPos.getParaIndex() != fromRow ||
                startPos.getSpanIndex() != fromCol ||
                endPos.getParaIndex() != toRow ||
                endPos.getSpanIndex() != toCol) {
            setSelectionRange(fromRow, fromCol, toRow, toCol);
            editor.notifyPageChanged(1);

            if (forceNotification) {
                editor.notifyPageChanged(7);
            }

        }
    }

    /**
     * Toggles type 3 through toggleCheckbox; the setters below instead pass the fixed types 4, 5,
     * 0, 1 and 2 to setCheckStateRange.
     */
    @Override
    public void setCheckListStyle() {
        this.pendingStyle = 0;
        toggleCheckbox();
    }

    @Override
    public void setNumberListStyle() {
        pendingStyle = 0;
        setCheckStateRange(4);
    }

    @Override
    public void setBulletListStyle() {
        pendingStyle = 0;
        setCheckStateRange(5);
    }

    @Override
    public void setBodyStyle() {
        this.pendingStyle = 0;
        setCheckStateRange(0);
    }

    @Override
    public void setTitleStyle() {
        pendingStyle = 0;
        setCheckStateRange(1);
    }

    @Override
    public void setHeadingStyle() {
        this.pendingStyle = 0;
        setCheckStateRange(2);
    }

    @Override
    public void setParagraph(int index) {
        pendingStyle = 0;
        List<NoteParagraph> paragraphs = editor.getPages();
        NoteParagraph paragraph = paragraphs.get(index);

        ParagraphStyle paragraphStyle = paragraph.getStyle();
        if (paragraphStyle.getStyleType() == 3) {
            TodoStyle style = (TodoStyle) paragraphStyle.getStyle();
            style.setChecked(!style.isChecked());
            paragraph.setObserver(null);
            editor.notifyPageChanged(3);

            editor.setChanged(true);
        }
    }

    // return common check state or -1 if not common
    @Override
    public int getStyleType() {
        // Example: rows with types 3, 3, 3 give 3, while types 3, 0 give -1. A caret reports the
        // type of its own paragraph.
        final int _startP = this.getStart().getParaIndex();
        final int _endP = this.getEnd().getParaIndex();

        List<NoteParagraph> paragraphs = editor.getPages();

        // 找 state
        boolean isCommonState = true;
        int commonState = paragraphs.get(_startP).getStyle().getStyleType();
        for (int i = _startP + 1; i <= _endP; ++i) {
            if (paragraphs.get(i).getStyle().getStyleType() != commonState) {
                isCommonState = false;
                commonState = -1;
                break;
            }
        }

        return isCommonState ? commonState : -1;
    }

    /**
     * Collapses to (row, col) and notifies code 1 when the position changes or suppressHistory is
     * set; a redundant call at the same spot keeps the pending flags, so a toggle made before
     * typing survives it.
     */
    @Override
    public void setCursor(int row, int col) {
        if (startPos.getParaIndex() != row || startPos.getSpanIndex() != col ||
                endPos.getParaIndex() != row || endPos.getSpanIndex() != col
                || suppressHistory) {

            if (suppressHistory)
                suppressHistory = false;

            // reset pending
            this.pendingStyle = 0;

            setSelectionRange(row, col, row, col);
            editor.notifyPageChanged(1);
        }
    }

    /**
     * Without isSelection, a range collapses to its end and a caret steps one column right,
     * wrapping to column 0 of the next paragraph and stopping at the end of the last one. With
     * isSelection the end moves one step the same way, except that isWordRight on an existing
     * range moves the start instead.
     */
    @Override
    public void moveRight(boolean isSelection, boolean isWordRight) {
        if (!isSelection) {
            int row = getEnd().getParaIndex();
            int col = getEnd().getSpanIndex();
            if (!isCollapsed()) {
                // cursor at the end
                setCursor(row, col);
            } else {
                // cursor mode
                if (col >= editor.getPages().get(row).getLength()) {
                    if (row < editor.getPages().size() - 1) {
                        setCursor(row + 1, 0);
                    }
                } else {
                    setCursor(row, col + 1);
                }
            }
        } else {
            int startRow = getStart().getParaIndex();
            int startCol = getStart().getSpanIndex();
            int endRow = getEnd().getParaIndex();
            int endCol = getEnd().getSpanIndex();

            int fromRow;
            int fromCol;

            // A caret extends by moving its end; the start stays the anchor.
            if (isCollapsed()) {
                // cursor mode
                if (endCol < editor.getPages().get(endRow).getLength()) {
                    endCol++;
                    fromRow = startRow;
                    fromCol = startCol;
                } else {
                    if (endRow < editor.getPages().size() - 1) {
                        endRow++;
                        endCol = 0;
                        fromRow = startRow;
                        fromCol = startCol;
                    } else {
                        // ignore
                        fromRow = startRow;
                        fromCol = startCol;
                    }
                }

            } else {
                // selection mode

                // if word wrap mode
                if (isWordRight) {
                    if (startCol < editor.getPages().get(startRow).getLength()) {
                        // current row
                        startCol++;
                        fromRow = startRow;
                        fromCol = startCol;
                    } else {
                        if (startRow < editor.getPages().size() - 1) {
                            startRow++;
                            startCol = 0;
                            fromRow = startRow;
                            fromCol = startCol;
                        } else {
                            fromRow = startRow;
                            fromCol = startCol;
                        }
                    }
                } else {
                    // char select
                    if (endCol < editor.getPages().get(endRow).getLength()) {
                        endCol++;
                        fromRow = startRow;
                        fromCol = startCol;
                    } else {
                        if (endRow < editor.getPages().size() - 1) {
                            endRow++;
                            endCol = 0;
                            fromRow = startRow;
                            fromCol = startCol;
                        } else {
                            fromRow = startRow;
                            fromCol = startCol;
                        }
                    }
                }

            }
            // setRange sorts the ends again, so moving the start past the end turns the range
            // around and sets reversed.
            setRange(fromRow, fromCol, endRow, endCol);
        }
    }

    /**
     * Mirror of moveRight: a range collapses to its start and a caret steps left, wrapping to the
     * end of the previous paragraph. With isSelection a caret extends leftward from its start; on
     * a range isWordLeft moves the start, and otherwise the end moves back.
     */
    @Override
    public void moveLeft(boolean isSelection, boolean isWordLeft) {
        if (!isSelection) {

            int row = getStart().getParaIndex();
            int col = getStart().getSpanIndex();
            if (!isCollapsed()) {
                // cursor at the start
                setCursor(row, col);
            } else {
                // cursor mode, move cursor
                if (col == 0) {
                    if (row > 0) {
                        setCursor(row - 1, editor.getPages().get(row - 1).getLength());
                    }
                } else {
                    setCursor(row, col - 1);
                }
            }

        } else {
            int startRow = getStart().getParaIndex();
            int startCol = getStart().getSpanIndex();
            int endRow = getEnd().getParaIndex();
            int endCol = getEnd().getSpanIndex();

            if (isCollapsed()) {
                // cursor mode
                if (startCol == 0) {
                    if (startRow > 0) {
                        startRow = startRow - 1;
                        startCol = editor.getPages().get(startRow).getLength();
                    }
                } else {
                    startCol--;
                }
            } else {

                // selection mode
                // if word wrap mode
                if (isWordLeft) {
                    if (startCol == 0) {
                        // begin of a line
                        if (startRow > 0) {
                            startRow--;
                            startCol = editor.getPages().get(startRow).getLength();
                        }
                    } else {
                        // left 1 char
                        startCol--;
                    }
                } else {
                    // char mode, move the end point
                    if (endCol == 0) {
                        if (endRow > 0) {
                            endRow--;
                            endCol = editor.getPages().get(endRow).getLength();
                        }
                    } else {
                        endCol--;
                    }
                }
            }

            setRange(startRow, startCol, endRow, endCol);
        }
    }

    /**
     * Hands the editor to NoteExporter.exportNote; copy calls this before taking the selected
     * plain text.
     */
    void removeSelectionContent() {
        NoteExporter.exportNote(editor);
    }

    /**
     * Lets NoteExporter.importNote paste into the editor; on success code 2 is sent and paste
     * skips its plain-text fallback.
     */
    boolean tryPaste() {
        boolean result = NoteExporter.importNote(editor);
        if (result) {
            editor.notifyPageChanged(2);
        }

        return result;
    }

    /**
     * Adds an AudioTag paragraph at the caret (a range first collapses to its end), then makes
     * sure text paragraphs sit around it and puts the caret at the start of the one below. An
     * empty text paragraph becomes the attachment in place; a non-empty one is split with
     * insertNewline first.
     */
    void insertRecord(String file, int duration, long startTime, long lastModifyTime) {
        if (!isCollapsed()) {
            TextPosition toPos = getEnd();
            setCursor(toPos.getParaIndex(), toPos.getSpanIndex());
        }

        int paragraphIndex = getStart().getParaIndex();
        List<NoteParagraph> paragraphs = editor.getPages();
        NoteParagraph paragraph = paragraphs.get(paragraphIndex);
        ParagraphContent content = paragraph.content;
        if (content.getKind() == 1) {
            // Goes before a kind-1 paragraph only when the caret is at its offset 0; otherwise,
            // and always for kind 2, after it.
            if (isAtBlockStart()) {
                editor.insertPage(AudioTag.format(file, duration, startTime, lastModifyTime), paragraphIndex);
            } else {
                paragraphIndex++;
                editor.insertPage(AudioTag.format(file, duration, startTime, lastModifyTime), paragraphIndex);
            }
        } else if (content.getKind() == 2) {
            paragraphIndex++;
            editor.insertPage(AudioTag.format(file, duration, startTime, lastModifyTime), paragraphIndex);
        } else if (content.getTextParagraph().isEmpty()) {
            paragraph.content.setAttachment(new AudioTag(file, duration, startTime, lastModifyTime));
        } else {
            boolean isCursorStart = getStart().getSpanIndex() == 0;
            boolean isCursorEnd = paragraph.isAtEnd(getStart().getSpanIndex());
            // After the split the caret position decides: at the end the row below takes the tag,
            // at the start the row at paragraphIndex takes it, and in the middle a new paragraph
            // goes between the two halves.
            insertNewline();
            if (isCursorEnd) {
                paragraphIndex++;
                paragraphs.get(paragraphIndex).content.setAttachment(new AudioTag(file, duration, startTime, lastModifyTime));
            } else if (isCursorStart) {
                paragraphs.get(paragraphIndex).content.setAttachment(new AudioTag(file, duration, startTime, lastModifyTime));
            } else {
                paragraphIndex++;
                editor.insertPage(AudioTag.format(file, duration, startTime, lastModifyTime), paragraphIndex);
            }
        }
        // An object paragraph directly above gets an empty text paragraph in between; the index is
        // clamped to 0 so the lookup stays in bounds.
        int preIndex = paragraphIndex - 1;
        if (preIndex < 0) {
            preIndex = 0;
        }
        paragraph = paragraphs.get(preIndex);
        if (paragraph.content.getKind() == 1
                || paragraph.content.getKind() == 2) {
            editor.insertPage("", paragraphIndex);
            paragraphIndex++;
        }
        // A text paragraph is also guaranteed below: appended at the end of the document, or
        // inserted when the next row is kind 1 or 2; resetStyle clears that row before the caret
        // moves there.
        if (paragraphIndex == paragraphs.size() - 1) {
            editor.appendPage("");
        } else {
            int nextIndex = paragraphIndex + 1;
            ParagraphContent nextContent = paragraphs.get(nextIndex).content;
            if (nextContent.getKind() == 1
                    || nextContent.getKind() == 2) {
                editor.insertPage("", paragraphIndex + 1);
            }
        }
        paragraphs.get(paragraphIndex + 1).resetStyle();
        setCursor(paragraphIndex + 1, 0);
    }

    /**
     * Copies fileName into the folder that FileUtils.getParentPath gives for the editor's root
     * path, under the name the path resolver derives, and returns that destination path. Instead
     * of adding a paragraph, it rewrites the first paragraph whose attachment path equals fileName
     * and updates the restore manager to match. Returns null for a locked caret, a failed copy or
     * a missing parent path.
     */
    @Override
    public String insertImage(String fileName, int duration) {
        String file = null;

        pendingStyle = 0;
        if (isCursorLocked()) {
            return null;
        }

        File image = new File(fileName);
        String parentPath = FileUtils.getParentPath(editor.getRootPath());
        if (parentPath != null) {
            String nt = this.editor.getPathResolver().resolvePath(fileName);
            String nt_name = this.editor.getPathResolver().toRelativePath(nt);

            file = parentPath + "/" + nt_name;
            File destImg = new File(file);
            try {
                FileUtils.copyFile(image, destImg);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            editor.setChanged(true);
            editor.setSaveEnabled(false);

            // Stays null unless a paragraph with a matching attachment is found below.
            AudioTag attachment = null;

            List<NoteParagraph> paragraphs = editor.getPages();
            for (NoteParagraph paragraph : paragraphs) {
                AudioTag tag = paragraph.content.getAttachment();
                if (tag != null && fileName.equals(tag.getPath())) {
                    // Arguments follow AudioTag's constructor order: relative name, duration, the
                    // source file's modification time, the copy's length.
                    attachment = new AudioTag(nt_name, duration, image.lastModified(), destImg.length());
                    paragraph.content.setAttachment(attachment);

                    break;
                }
            }

            // Runs only when a paragraph was rewritten, so the restore data stays in step with the
            // document.
            if (attachment != null) {
                this.editor.getRestoreManager().replaceAudioData(fileName, nt_name, duration, image.lastModified(), destImg.length());
            }

            editor.setSaveEnabled(true);
            editor.notifyPageChanged(2);
        }
        return file;
    }

    /**
     * Same copy step as insertImage, then a picture paragraph of the given size naming the
     * relative path is placed at the caret by insertImageRef, with saving off during the change
     * and code 2 after it.
     */
    @Override
    public String insertImageWithSize(String fileName, int width, int height) {
        String file = null;

        pendingStyle = 0;
        if (isCursorLocked()) {
            return null;
        }

        File image = new File(fileName);
        String parentPath = FileUtils.getParentPath(editor.getRootPath());
        if (parentPath != null) {
            String nt = this.editor.getPathResolver().resolvePath(fileName);
            String nt_name = this.editor.getPathResolver().toRelativePath(nt);

            file = parentPath + "/" + nt_name;
            File destImg = new File(file);
            try {
                FileUtils.copyFile(image, destImg);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            editor.setChanged(true);
            editor.setSaveEnabled(false);

            insertImageRef(nt_name, width, height);

            editor.setSaveEnabled(true);
            editor.notifyPageChanged(2);
        }
        return file;
    }

    /**
     * Picture counterpart of insertRecord with the same placement rules, using setPicture and
     * ImageParagraph.format, the same text paragraphs above and below, and the caret moved to the
     * start of the one below. A kind-0 paragraph with no text becomes the picture itself.
     */
    void insertImageRef(String path, int width, int height) {
        if (!isCollapsed()) {
            TextPosition toPos = getEnd();
            setCursor(toPos.getParaIndex(), toPos.getSpanIndex());
        }

        int paragraphIndex = getStart().getParaIndex();
        List<NoteParagraph> paragraphs = editor.getPages();
        NoteParagraph paragraph = paragraphs.get(paragraphIndex);
        ParagraphContent content = paragraph.content;
        if (content.getKind() == 1) {
            if (isAtBlockStart()) {
                editor.insertPage(ImageParagraph.format("", path, width, height), paragraphIndex);
            } else {
                paragraphIndex++;
                editor.insertPage(ImageParagraph.format("", path, width, height), paragraphIndex);
            }
        } else if (content.getKind() == 2) {
            paragraphIndex++;
            editor.insertPage(ImageParagraph.format("", path, width, height), paragraphIndex);
        } else if (content.getKind() == 0) {
            if (content.getTextParagraph().isEmpty()) {
                paragraph.content.setPicture(new ImageParagraph("", path, width, height));
            } else {
                boolean isCursorStart = getStart().getSpanIndex() == 0;
                boolean isCursorEnd = paragraph.isAtEnd(getStart().getSpanIndex());
                insertNewline();
                if (isCursorEnd) {
                    paragraphIndex++;
                    paragraphs.get(paragraphIndex).content.setPicture(new ImageParagraph("", path, width, height));
                } else if (isCursorStart) {
                    paragraphs.get(paragraphIndex).content.setPicture(new ImageParagraph("", path, width, height));
                } else {
                    paragraphIndex++;
                    editor.insertPage(ImageParagraph.format("", path, width, height), paragraphIndex);
                }
            }
        }
        // Row 0 has no row above, so the check is skipped there.
        if (paragraphIndex > 0) {
            paragraph = paragraphs.get(paragraphIndex - 1);
            if (paragraph.content.getKind() == 1
                    || paragraph.content.getKind() == 2) {
                editor.insertPage("", paragraphIndex);
                paragraphIndex++;
            }
        }
        if (paragraphIndex == paragraphs.size() - 1) {
            editor.appendPage("");
        } else {
            int nextIndex = paragraphIndex + 1;
            ParagraphContent nextContent = paragraphs.get(nextIndex).content;
            if (nextContent.getKind() == 1
                    || nextContent.getKind() == 2) {
                editor.insertPage("", paragraphIndex + 1);
            }
        }
        paragraphs.get(paragraphIndex + 1).resetStyle();
        setCursor(paragraphIndex + 1, 0);
    }

    /**
     * Adds an attachment for fileName at the caret with duration 0, the current time as start time
     * and 0 as last modification; the file itself is not copied. Does nothing for a locked caret
     * or when the root path yields no parent path.
     */
    @Override
    public void insertFile(String fileName) {
        pendingStyle = 0;
        if (isCursorLocked()) {
            return;
        }

        String parentPath = FileUtils.getParentPath(editor.getRootPath());
        if (parentPath != null) {
            editor.setChanged(true);
            editor.setSaveEnabled(false);

            insertRecord(fileName, 0, System.currentTimeMillis(), 0L);
            editor.setSaveEnabled(true);
            editor.notifyPageChanged(2);
        }
    }

    /**
     * True only for a range from (0,0) to the end of the last paragraph, measured with getLength;
     * a caret never counts.
     */
    @Override
    public boolean isWholeDocumentSelected() {
        if (!isCollapsed()) {
            TextPosition fromPos = getStart();
            TextPosition toPos = getEnd();
            List<NoteParagraph> paras = editor.getPages();

            if (fromPos.paraIndex == 0 && fromPos.spanIndex == 0) {
                if (toPos.paraIndex == paras.size() - 1 &&
                        toPos.spanIndex == paras.get(toPos.paraIndex).getLength()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Inactive means suppressHistory, which isReadOnly reports and which makes the next setCursor
     * notify even without a move.
     */
    @Override
    public void setActive(boolean active) {
        this.suppressHistory = !active;
    }

    /**
     * Step budgets for selectWord: the first leftward scan may take at most 15 characters, and all
     * scans together at most 30.
     */
    private static final int MAX_AUTO_SELECT_DISTANCE = 15;
    private static final int MAX_WORD_SPAN = MAX_AUTO_SELECT_DISTANCE * 2;

    /**
     * Expands a caret to the run of letters, digits and combining marks around it. Example: "hello
     * world" with the caret at 6 stops left at the space, runs right to 11 and selects "world". In
     * a 40-letter word with the caret at 20, the left scan takes 15 steps, the right one the
     * remaining 15, so columns 5 to 35 are selected.
     */
    @Override
    public void selectWord() {
        this.pendingStyle = 0;
        if (!isCollapsed()) {
            // only cursor mod use select word
            return;
        }

        TextPosition caret = getStart();
        int paraIdx = caret.paraIndex;
        int startAt = caret.spanIndex;

        NoteParagraph paragraph = editor.getPages().get(paraIdx);
        String pText = paragraph.getText();
        if (pText.length() == 0) {
            return;
        }

        // on surrogate pair
        if (startAt < pText.length()) {
            // A caret on either half of a surrogate pair selects just that pair, writing the
            // positions directly and returning.
            if (Character.isLowSurrogate(pText.charAt(startAt)) && startAt - 1 >= 0) {
                if (Character.isHighSurrogate(pText.charAt(startAt - 1))) {
                    getStart().spanIndex = startAt - 1;
                    getEnd().spanIndex = startAt + 1;
                    return;
                }
            }

            if (Character.isHighSurrogate(pText.charAt(startAt)) &&
                    startAt + 2 <= pText.length()) {
                if (Character.isLowSurrogate(pText.charAt(startAt + 1))) {
                    getStart().spanIndex = startAt;
                    getEnd().spanIndex = startAt + 2;
                    return;
                }
            }
        }

        // one step counter shared by all three scans
        int steps = 0;

        int endAt = startAt;

        while (steps < MAX_AUTO_SELECT_DISTANCE && startAt > 0) {
            char c = pText.charAt(startAt - 1);

            if (!(Character.isLetterOrDigit(c) || isCombiningMark(c))) {
                break;
            }

            startAt--;
            steps++;
        }

        // right
        while (steps < MAX_WORD_SPAN && endAt < pText.length()) {
            // The right scan uses whatever budget the left scan left over, so a long left run
            // shortens how far right the word reaches.
            char c = pText.charAt(endAt);
            if (!(Character.isLetterOrDigit(c) || isCombiningMark(c))) {
                break;
            }

            endAt++;
            steps++;
        }

        // extend back
        while (steps < MAX_WORD_SPAN && startAt > 0) {
            // When the right scan stops early, its unspent steps let the start reach further left
            // than the first 15.
            char c = pText.charAt(startAt - 1);
            if (!(Character.isLetterOrDigit(c) || isCombiningMark(c))) {
                break;
            }

            startAt--;
            steps++;
        }

        // Positions are written in place and stay ordered, since startAt never exceeds endAt;
        // reversed is left as it was.
        getStart().spanIndex = startAt;
        getEnd().spanIndex = endAt;

        editor.notifyPageChanged(1);
    }

    /**
     * Replaces the whole document with content through editor.reload and reports code 6; the
     * selection is not moved here.
     */
    @Override
    public void keepLocalFile(String content) {
        pendingStyle = 0;
        editor.reload(content);
        editor.notifyPageChanged(6);
    }

    /**
     * Marks the document changed and deletes with saving paused and a code 2 notification
     * afterwards.
     */
    @Override
    public void deleteCurrent() {
        this.pendingStyle = 0;
        editor.setChanged(true);
        deleteSelection(true);
    }

    /**
     * True only for a caret in a paragraph of kind 0 or 1, or at offset 1 of a kind-2 paragraph;
     * any range gives false. cut, copy and paste use it to decide whether there is a selection to
     * act on.
     */
    @Override
    public boolean isSingleCheckbox() {
        if (!isCollapsed()) {
            return false;
        } else {
            int row = getStart().getParaIndex();
            List<NoteParagraph> paraes = editor.getPages();
            NoteParagraph para = paraes.get(row);
            int kind = para.content.getKind();
            if (kind == 1 || kind == 0) {
                return true;
            } else if (kind == 2 && getStart().getSpanIndex() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the given range and deletes it with saving off; a selected picture goes through
     * deleteBackspace, anything else through prepareSelectionEdit, which leaves the caret at the
     * range start.
     */
    @Override
    public void deleteRange(int fromRow, int fromCol, int toRow, int toCol) {
        pendingStyle = 0;
        this.editor.setChanged(true);
        this.editor.setSaveEnabled(false);
        setSelectionRange(fromRow, fromCol, toRow, toCol);
        if (isPictureSelected()) {
            deleteBackspace(true);
        } else {
            // delete the selected content
            prepareSelectionEdit(true);
        }

        this.editor.setSaveEnabled(true);

    }

    /**
     * Returns the live position object, not a copy; see startPos.
     */
    @Override
    public TextPosition getStart() {
        return startPos;
    }

    @Override
    public TextPosition getEnd() {
        return endPos;
    }

    /**
     * Replaces any range with the text, then feeds each piece from the newline split to
     * insertParagraphText; null entries produce a line break through insertNewline. A caret with
     * empty text does nothing, and a refused deletion stops the whole insert.
     */
    public void insertText(CharSequence text) {
        if (!this.isCollapsed() || text.length() != 0) {
            editor.setChanged(true);
            editor.setSaveEnabled(false);

            if (!isCollapsed()) {
                if (!prepareSelectionEdit(false)) {
                    editor.setSaveEnabled(true);
                    return;
                }
            }

            String v = text.toString();
            ArrayList<String> paraText = cn.norvavio.note.core.util.StringSplitter.splitByDelimiter(v, "\n");
            final int length = paraText.size();
            boolean exceeded = false;
            for (int index = 0; index < length; index++) {
                String paragraph = paraText.get(index);
                if (paragraph == null) {
                    // empty row
                    insertNewline();
                    continue;
                }

                exceeded = insertParagraphText(paragraph);
            }

            // Pending flags apply to one insertion only; code 5 tells listeners that a locked
            // paragraph cut the text short.
            this.pendingStyle = 0;
            editor.setSaveEnabled(true);

            if (exceeded) {
                editor.notifyPageChanged(5);
            }

            editor.notifyPageChanged(2);
        }
    }

    /**
     * Same as insertText, but over an explicit range that is always written, even when it is
     * collapsed.
     */
    @Override
    public void replaceSelection(int fromRow, int fromCol, int toRow, int toCol, CharSequence text) {
        editor.setChanged(true);
        editor.setSaveEnabled(false);

        setSelectionRange(fromRow, fromCol, toRow, toCol);

        // An empty or null replacement over a selected picture deletes the picture instead.
        if (isPictureSelected() && (text == null || text.equals(""))) {
            deleteSelection(true);
            editor.setSaveEnabled(true);
            return;
        }

        if (!isCollapsed()) {
            if (!prepareSelectionEdit(false)) {
                editor.setSaveEnabled(true);
                return;
            }
        }

        String v = text.toString();
        ArrayList<String> paraText = cn.norvavio.note.core.util.StringSplitter.splitByDelimiter(v, "\n");
        final int length = paraText.size();
        boolean exceeded = false;
        for (int index = 0; index < length; index++) {
            String paragraph = paraText.get(index);
            if (paragraph == null) {
                // empty row
                insertNewline();
                continue;
            }

            exceeded = insertParagraphText(paragraph);
        }

        this.pendingStyle = 0;
        editor.setSaveEnabled(true);

        if (exceeded) {
            editor.notifyPageChanged(5);
        }

        // refresh ui
        editor.notifyPageChanged(2);

    }

    /**
     * Splits the paragraph at the start position unless it is locked; when splitAt reports a
     * split, the caret goes to the new paragraph just after its leading indent text.
     */
    @Override
    public void insertNewline() {
        TextPosition fromPos = getStart();
        int paragraphIndex = fromPos.getParaIndex();
        NoteParagraph paragraph = editor.getPages().get(paragraphIndex);

        if (!paragraph.isLocked()) {
            editor.setChanged(true);

            boolean split = paragraph.splitAt(fromPos.getSpanIndex(), false);
            if (split) {
                NoteParagraph subParagraph = editor.getPages().get(paragraphIndex + 1);
                editor.getCursor().setCursor(paragraphIndex + 1, subParagraph.getIndent().length());
            }

            editor.notifyPageChanged(2);
        }
    }

    /**
     * Backspace for a caret or a selected picture; any other range throws. composePara decides
     * whether this call pauses and restores saving and sends a notification; nested calls pass
     * false. The change filter may veto based on the current paragraph alone.
     */
    private void deleteBackspace(boolean composePara) {
        if (this.isCollapsed() || isPictureSelected()) {
            TextPosition fromPos = getStart();
            int row = fromPos.getParaIndex();
            int col = fromPos.getSpanIndex();
            List<NoteParagraph> paragraphs = editor.getPages();
            ParagraphContent content = paragraphs.get(row).content;
            ChangeFilter changeListener = editor.getChangeListener();
            if (changeListener != null) {
                Map<Integer, ParagraphContent> originals = new HashMap<>();
                originals.put(row, content);

                if (!changeListener.canApply(originals)) {
                    return;
                }
            }

            // Paragraphs of kinds 1 and 2 are removed whole. At offset 1 a first backspace selects
            // a picture (0 to 1) or moves the caret to 0 beside an attachment; a second one, now
            // at offset 0, removes the row.
            if ((content.isPicture() || content.isAttachment())) {
                if (col == 0) {
                    int first = firstEditableIndex();
                    boolean nextOfPicture = false;
                    if (first == row && paragraphs.size() > row + 1) {
                        NoteParagraph paragraph = paragraphs.get(row + 1);
                        if (paragraph.content.isPicture() || paragraph.content.isAttachment()) {
                            nextOfPicture = true;
                        }
                    }
                    // A collapsed caret before a picture only steps to the end of the previous
                    // row, or stays on the first editable row; removal needs the picture selected.
                    if (content.isPicture() && isCollapsed()) {
                        if (first == row) {
                            return;
                        }
                        if (row - 1 >= first) {
                            setCursor(row - 1, paragraphs.get(row - 1).getLength());
                            return;
                        }
                    }

                    paragraphs.remove(row);
                    // Puts an empty text paragraph back in place when the removed first editable
                    // row is followed by another object paragraph.
                    if (nextOfPicture) {
                        editor.insertPage("", row);
                    }

                    if (row - 1 >= first) {
                        setCursor(row - 1, paragraphs.get(row - 1).getLength());
                    } else {
                        setCursor(first, 0);
                    }
                    // Row 0 may now be a different paragraph, so its style is reset.
                    if (editor.getPages().size() > 0) {
                        editor.getPages().get(0).resetStyle();
                    }

                    if (composePara) {
                        editor.setSaveEnabled(true);
                        editor.notifyPageChanged(2);
                    }
                } else if (col == 1) {
                    if (content.getKind() == 1) {
                        setRange(row, 0, row, 1);
                    } else {
                        setCursor(row, 0);
                    }
                    if (composePara) {
                        editor.setSaveEnabled(true);
                        // Code 4 follows selecting or stepping over an object paragraph.
                        editor.notifyPageChanged(4);
                    }
                }
                return;
            }

            if (composePara) {
                editor.setSaveEnabled(false);
            }

            // Inside text: the previous character or surrogate pair is selected, then deleted as a
            // range.
            if (col > 0) { //删除一个单字符
                deleteBackwardChar();
                prepareSelectionEdit(false);
            } else {
                NoteParagraph cur = paragraphs.get(row);
                ParagraphStyle style = cur.getStyle();
                int type = style.getStyleType();
                // At offset 0 a list paragraph only loses its list style; a second backspace
                // merges it.
                if (ParagraphType.isListType(type)) {
                    // a list paragraph first loses its list style
                    style.setStyleType(0, true);
                } else if (row > firstEditableIndex()) {
                    NoteParagraph pre = paragraphs.get(row - 1);
                    // With an object paragraph above, the caret goes to offset 1 of it; the
                    // current row is removed only when isTextOnly is false and it is not the last
                    // row, and code 2 or 1 follows accordingly.
                    if (pre.content.getKind() == 1
                            || pre.content.getKind() == 2) {
                        setCursor(row - 1, 1);
                        boolean realRemove = !cur.isTextOnly() && row != paragraphs.size() - 1;
                        if (realRemove) {
                            paragraphs.remove(row);
                            if (paragraphs.size() > 0) {
                                paragraphs.get(0).resetStyle();
                            }
                        }
                        if (composePara) {
                            editor.setSaveEnabled(true);
                            if (realRemove) {
                                editor.notifyPageChanged(2);
                            } else {
                                editor.notifyPageChanged(1);
                            }
                        }
                        return;
                    }

                    int len = pre.getText().length();
                    int curType = cur.getStyle().getStyleType();
                    // Types 1 and 2 drop to 0 before the merge. Example: previous "abc" and
                    // current "de" become "abcde", with the caret at (row-1, 3).
                    if (curType == 1 ||
                            curType == 2) {
                        cur.getStyle().setStyleType(0, false);
                    }

                    pre.appendFrom(cur, true);
                    cur = pre;
                    cur.resetStyle();
                    setCursor(row - 1, len);
                }
            }
            if (composePara) {
                editor.setSaveEnabled(true);
                editor.notifyPageChanged(2);
            }
        } else {
            throw new RuntimeException("KSelection.deleteBackspace() selection status is error");
        }
    }

    /**
     * Selects from column 0 of the first paragraph, or of the second when the first is locked, to
     * the end of the last one, notifying through setRange.
     */
    @Override
    public void selectAll() {
        pendingStyle = 0;
        deleteLastChar(false, true);
    }

    /**
     * Builds the whole-document range; a last paragraph of kind 1 or 2 ends at offset 1. With
     * notify false the range is stored silently. A document holding only a locked paragraph stays
     * unselected.
     */
    private void deleteLastChar(boolean first, boolean notify) {
        List<NoteParagraph> paras = editor.getPages();
        int size = paras.size();

        if (size > 0) {
            int start = 0;
            if (paras.get(0).isLocked()) start = 1;

            if (size > start) {
                NoteParagraph p1 = paras.get(size - 1);
                final int offset;
                if (p1.content.getKind() == 1
                        || p1.content.getKind() == 2) {
                    offset = 1;
                } else {
                    offset = p1.getText().length();
                }

                if (notify) {
                    setRange(start, 0, size - 1, offset);
                } else {
                    setSelectionRange(start, 0, size - 1, offset);
                }
            }
        }
    }

    /**
     * Copies, then deletes the range unless isSingleCheckbox holds; the document is marked changed
     * either way.
     */
    @Override
    public void cut() {
        copy();
        if (!isSingleCheckbox()) {
            deleteSelection(true);
        }
        this.editor.setChanged(true);

    }

    /**
     * Does nothing when isSingleCheckbox holds for this object or for the editor's cursor, or when
     * the change filter's canRevert refuses the touched paragraphs. Otherwise
     * NoteExporter.exportNote runs and the selected plain text goes into the editor's TextHolder.
     */
    @Override
    public void copy() {
        this.pendingStyle = 0;
        if (!isSingleCheckbox()) {
            Selection2 selection = editor.getCursor();
            if (!selection.isSingleCheckbox()) {
                TextPosition fromPos = selection.getStart();
                TextPosition toPos = selection.getEnd();

                int fromRow = fromPos.getParaIndex();
                int toRow = toPos.getParaIndex();
                List<NoteParagraph> paragraphs = editor.getPages();
                ChangeFilter changeListener = editor.getChangeListener();
                if (changeListener != null) {
                    Map<Integer, ParagraphContent> originals = new HashMap<>();
                    for (int i = fromRow; i <= toRow; ++i) {
                        originals.put(i, paragraphs.get(i).getContent());
                    }

                    if (!changeListener.canRevert(originals)) {
                        return;
                    }
                }

                removeSelectionContent();
                String text = getSelectedText();

                TextHolder holder = editor.getObserver();
                holder.setText(text);
            }
        }
    }

    /**
     * Clears any range first without pausing saving, then tries NoteExporter.importNote; only if
     * that fails is the holder's plain text inserted.
     */
    @Override
    public void paste() {
        this.pendingStyle = 0;
        if (!isSingleCheckbox()) {
            deleteSelection(false);
        }
        boolean pasted = tryPaste();

        if (!pasted) {
            TextHolder holder = editor.getObserver();
            if (holder.hasText()) {
                insertText(holder.getText());
            }
        }

        this.editor.setChanged(true);
    }

    /**
     * Joins the selected text with '\n' between paragraphs; a caret gives "". Example: (1,2) to
     * (3,1) gives row 1 from offset 2, a newline, all of row 2, a newline, and the first character
     * of row 3.
     */
    @Override
    public String getSelectedText() {
        if (isCollapsed()) return "";

        TextPosition fromPos = getStart();
        TextPosition toPos = getEnd();
        List<NoteParagraph> paras = editor.getPages();

        int fromRow = fromPos.paraIndex;
        int toRow = toPos.paraIndex;

        int fromCol = fromPos.spanIndex;
        int toCol = toPos.spanIndex;

        if (fromRow == toRow) {
            NoteParagraph paragraph = paras.get(fromRow);
            return paragraph.getSubText(fromCol, toCol);
        } else {
            StringBuilder builder = new StringBuilder();

            NoteParagraph paragraph = paras.get(fromRow);
            builder.append(paragraph.getSubText(fromCol, paragraph.getLength())).append('\n');

            for (int i = fromRow + 1; i < toRow; ++i) {
                paragraph = paras.get(i);
                builder.append(paragraph.getPlainText()).append('\n');
            }

            paragraph = paras.get(toRow);
            builder.append(paragraph.getSubText(0, toCol));

            return builder.toString();
        }
    }

    /**
     * With a caret, toggles bit 1 of the pending mask for the next insertion; with a range,
     * toggles flag 1 on the selected text at once through applyStyleFlag.
     */
    @Override
    public void toggleBold() {
        if (isCollapsed()) {
            pendingStyle = TextSpan.toggleFlag(pendingStyle, 1);
        } else {
            pendingStyle = 0;
            this.editor.setChanged(true);
            applyStyleFlag(1);
            editor.notifyPageChanged(2);
        }
    }

    /**
     * Same as toggleBold, using flag 2.
     */
    @Override
    public void toggleItalic() {
        if (isCollapsed()) {
            pendingStyle = TextSpan.toggleFlag(pendingStyle, 2);
        } else {
            pendingStyle = 0;
            this.editor.setChanged(true);
            applyStyleFlag(2);
            editor.notifyPageChanged(2);
        }
    }

    /**
     * Same as toggleBold, using flag 8.
     */
    @Override
    public void toggleUnderline() {
        if (isCollapsed()) {
            pendingStyle = TextSpan.toggleFlag(pendingStyle, 8);
        } else {
            pendingStyle = 0;
            this.editor.setChanged(true);
            applyStyleFlag(8);
            editor.notifyPageChanged(2);
        }
    }

    @Override
    public String toString() {
        if (isCollapsed()) {
            return "Cursor at :(" + getStart().getParaIndex() + ", " + getStart().getSpanIndex() + ")";
        }

        return "Selection at ;(" + getStart().getParaIndex() + ", " + getStart().getSpanIndex() + ")" +
                "to (" + getEnd().getParaIndex() + ", " + getEnd().getSpanIndex() + ")";
    }

    /**
     * A caret is the case where both ends are equal by TextPosition.equals.
     */
    @Override
    public boolean isCollapsed() {
        return startPos.equals(endPos);
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    /**
     * Reports suppressHistory, which setActive(false) and reset set.
     */
    @Override
    public boolean isReadOnly() {
        return suppressHistory;
    }

    /**
     * Deactivates and moves to (0,0) without any notification; because suppressHistory is now set,
     * the next setCursor notifies even at (0,0).
     */
    @Override
    public void reset() {
        setActive(false);
        setSelectionRange(0, 0, 0, 0);
    }

    /**
     * True only when the range covers exactly offsets 0 to 1 of a single kind-1 paragraph, the
     * state a backspace at offset 1 of such a paragraph leaves behind.
     */
    @Override
    public boolean isPictureSelected() {
        final int _startP = this.getStart().paraIndex;
        final int _endP = this.getEnd().paraIndex;
        final int _startT = this.getStart().spanIndex;
        final int _endT = this.getEnd().spanIndex;
        // judge ANYPICTURE
        return _startP == _endP && editor.getPages().get(_startP).getContent().getKind() == 1
                && _startT == 0 && _endT == 1;
    }
}
