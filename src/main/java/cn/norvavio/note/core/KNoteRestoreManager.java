/*
 * Keeps an undo history of whole-document snapshots for NoteCore, capped at 20 steps. Each edit is
 * bracketed by beginRecord and endRecord: beginRecord runs checkTransactionRules to relabel or
 * drop the edit, then needNewRecord decides from the edit type and time gap whether it gets its
 * own snapshot or merges into the top one, and endRecord pushes it and trims. recover rebuilds the
 * editor's page list and cursor from the top snapshot, reusing live paragraphs where it can.
 * Snapshots that leave the history have their picture and audio files deleted through the editor,
 * and isPicUnused and isAudioUnused report whether any snapshot still holds a path.
 */
package cn.norvavio.note.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class KNoteRestoreManager {

    /**
     * 管理撤销/恢复队列
     */
    private Stack<NoteSnapshot> undoStack;

    /**
     * Snapshot being built between beginRecord and endRecord; it is set back to null when
     * beginRecord decides this edit is not its own undo step, so endRecord then pushes nothing.
     */
    private NoteSnapshot currentTransaction = null;

    /**
     * Set by beginRecord from the rules and needNewRecord; endRecord pushes only when it is true.
     */
    private boolean shouldRecord = false;

    /**
     * Guards the begin/end pairing: beginRecord throws if it is already true, and endRecord throws
     * if it is false.
     */
    private boolean inTransaction = false;

    private NoteCore editor;

    private PositionListener restoreListener;

    /**
     * Set by a CURSOR transaction; the next edit that passes the rules then always starts a new
     * undo step, and recording that step clears the flag.
     */
    private boolean cursorOnly = false;

    /**
     * Counts recover calls not yet reported; flushPendingUndo hands the count to the listener and
     * zeroes it.
     */
    private int pendingUndoCount = 0;

    private long lastEditTime = 0;

    public KNoteRestoreManager(NoteCore editor) {
        undoStack = new Stack<NoteSnapshot>();
        this.editor = editor;
        pendingUndoCount = 0;
    }

    /**
     * 去除栈顶重复的快照，并限制历史记录的数量。
     */
    private void trimHistory() {
        // Runs after every endRecord, so the stack never holds more than 20 entries or two
        // equal snapshots on top.
        if (undoStack.size() >= 2) {
            // 如果两个快照，回退时候是完全一样的，那么删除上面的快照
            if (undoStack.get(undoStack.size() - 1).equals(undoStack.get(undoStack.size() - 2))) {
                undoStack.pop();
            }

            // 只允许撤销20步，剔除堆底数据
            while (undoStack.size() > 20) {
                // Removing index 0 drops the oldest step, so 21 entries become 20. Kind 1
                // paragraphs in the dropped snapshot give a picture path and kind 2 paragraphs an
                // attachment path, and the editor deletes those files.
                NoteSnapshot data = undoStack.remove(0);
                for (NoteParagraph paragraph : data.getItems()) {
                    switch (paragraph.getContent().getKind()) {
                        case 1:
                            String path = paragraph.getContent().getPicture().getPath();
                            editor.deleteImage(path);
                            break;
                        case 2:
                            String audioPath = paragraph.getContent().getAttachment().getPath();
                            editor.deleteAudio(audioPath);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 判断需不需要保存当前的快照数据
     *
     * @return true:保存当前快照
     * false:不保存当前快照
     */
    private boolean needNewRecord() {
        // Decides whether currentTransaction starts a new undo step or is merged into the top
        // snapshot. It needs a non-empty stack, which beginRecord checks first.
        boolean should = true;
        // The first matching branch wins, so the order matters: a MODIFY within 10 s of a
        // MODIFY_STYLE top is merged before the "types differ" branch could start a new step.
        boolean judge = false;
        long now = System.currentTimeMillis();
        long diffTime;

        //当前状态只有更改游标时
        if (cursorOnly) {
            should = true;
        } else if ((currentTransaction.getRestoreType() == KRestoreType.MODIFY) && (undoStack.peek().getRestoreType() == KRestoreType.MODIFY_STYLE)
                && (now - undoStack.peek().getSnapshotTime()) < 10000) {
            should = false;
        } else if ((currentTransaction.getRestoreType() == KRestoreType.DELETE_STYLE) && (undoStack.peek().getRestoreType() == KRestoreType.BACKSPACE)
                && (now - undoStack.peek().getSnapshotTime()) < 5000) {
            // The top snapshot is relabelled, so a backspace run that ends by removing a paragraph
            // style stays one step of type DELETE_STYLE, and a later BACKSPACE then differs from
            // the top and starts a new step.
            undoStack.peek().setRestoreType(KRestoreType.DELETE_STYLE);
            should = false;
        } else if (currentTransaction.getRestoreType() == KRestoreType.CUT) {
            should = true;
        } else if (currentTransaction.getRestoreType() == KRestoreType.PASTE) {
            should = true;
        } else if (currentTransaction.getRestoreType() == KRestoreType.CHECK_BOX) {
            should = true;
        } else if (currentTransaction.getRestoreType() == KRestoreType.MODIFY_STYLE) {
            should = true;
        } else if (currentTransaction.getRestoreType() == KRestoreType.PIC) {
            should = true;
        } else if (currentTransaction.getRestoreType() == KRestoreType.AUDIO) {
            should = true;
        } else if (currentTransaction.getRestoreType() == KRestoreType.DELETE_RANGE) {
            should = true;
        } else if (currentTransaction.getRestoreType() == KRestoreType.DELETE_STYLE) {
            should = true;
        } else if (currentTransaction.getRestoreType() != undoStack.peek().getRestoreType()) {
            should = true;
        } else {
            System.out.println("Time gap :" + (now - undoStack.peek().getSnapshotTime()));
            // Example: the top is a MODIFY at time t. A new MODIFY at t+3000 gives judge false and
            // should false, so it is merged; at t+12000 judge is true. A BACKSPACE at t+6000 after
            // a BACKSPACE top gives should true.
            judge = (currentTransaction.getRestoreType() == KRestoreType.MODIFY
                    && undoStack.peek().getRestoreType() == KRestoreType.MODIFY)
                    && (now - undoStack.peek().getSnapshotTime()) >= 10000;
            should = judge
                    ? true :
                    (currentTransaction.getRestoreType() == KRestoreType.BACKSPACE
                            && undoStack.peek().getRestoreType() == KRestoreType.BACKSPACE)
                            && (now - undoStack.peek().getSnapshotTime()) >= 5000;
        }
        return should;
    }

    /**
     * 清空所有快照，并删除其中的图片和录音
     */
    private void undoAll() {
        // Pops every snapshot until the stack is empty, deleting each snapshot's picture (kind 1)
        // and audio (kind 2) files through the editor.
        while (!undoStack.isEmpty()) {
            NoteSnapshot data = undoStack.pop();
            for (NoteParagraph paragraph : data.getItems()) {
                if (paragraph.getContent().getKind() == 1) {
                    String path = paragraph.getContent().getPicture().getPath();
                    editor.deleteImage(path);
                } else if (paragraph.getContent().getKind() == 2) {
                    String path = paragraph.getContent().getAttachment().getPath();
                    editor.deleteAudio(path);
                }
            }
        }
    }

    private void flushPendingUndo() {
        // The listener is told only about a nonzero count, and only when one is set; the count is
        // zeroed either way, so counts gathered with no listener are dropped.
        if (pendingUndoCount != 0 && restoreListener != null) {
            restoreListener.onPositionChanged(pendingUndoCount);
        }
        pendingUndoCount = 0;
    }

    /**
     * Pushes the snapshot only if beginRecord decided to record it, then trims. It throws if
     * no transaction is open.
     */
    public void endRecord() {
        if (!inTransaction)
            throw new RuntimeException("use beginRecord at first");
        if (shouldRecord && currentTransaction != null) {
            undoStack.push(currentTransaction);
        }
        // Cleared whether or not it was pushed, so the next beginRecord starts from a clean state.
        currentTransaction = null;
        trimHistory();
        inTransaction = false;
    }


    /**
     * Sets up the current snapshot for one edit; callers must call endRecord before beginning
     * another.
     */
    public void beginRecord(KRestoreType opinion) {
        if (inTransaction)
            throw new RuntimeException("there are maybe nesting transactions");
        inTransaction = true;
        // Reset on each begin so a skipped edit never inherits the previous decision.
        shouldRecord = false;
        currentTransaction = new NoteSnapshot();
        // The cursor range is captured before the edit happens, so recover can put the cursor back
        // from this snapshot.
        currentTransaction.setRange(editor.getCursor());
        currentTransaction.setRestoreType(opinion);

        // When the rules reject the edit (a CURSOR move, or backspace at the very start of the
        // first paragraph without style 3, 4 or 5), nothing is recorded and the pending count is
        // not flushed.
        if (checkTransactionRules()) {
            flushPendingUndo();
            // The first snapshot on an empty stack is always recorded, with takeSnapshot; later
            // recorded ones use takeSnapshotShared.
            if (undoStack.isEmpty()) {
                shouldRecord = true;
                if (shouldRecord) {
                    cursorOnly = false;
                    currentTransaction.takeSnapshot(editor.getPages());
                } else {
                    currentTransaction = null;
                }
            } else {
                // When needNewRecord returns false, the current transaction is dropped and the top
                // snapshot stays the undo point for this edit as well.
                shouldRecord = needNewRecord();
                if (shouldRecord) {
                    cursorOnly = false;
                    currentTransaction.takeSnapshotShared(editor.getPages());
                } else {
                    currentTransaction = null;
                }
            }
        } else {
            currentTransaction = null;
        }
    }

    public void setUndoListener(PositionListener positionListener) {
        this.restoreListener = positionListener;
    }

    /**
     * 替换录音路径
     *
     * @param oldPath  旧路径
     * @param newPath  新路径
     * @param duration 时长
     */
    public void replaceAudioData(String oldPath, String newPath, int duration, long noteId, long audioId) {
        // Walks every snapshot. In each one, only the first kind 2 paragraph whose path equals
        // oldPath gets a new AudioTag built from the given values, because the break ends that
        // snapshot's inner loop.
        Iterator<NoteSnapshot> iterator = undoStack.iterator();
        while (iterator.hasNext()) {
            NoteSnapshot snapshot = iterator.next();
            for (NoteParagraph paragraph : snapshot.getItems()) {
                ParagraphContent content = paragraph.content;
                if (content.getKind() != 2)
                    continue;
                if (!oldPath.equals(content.getAttachment().getPath()))
                    continue;
                AudioTag audioTag = new AudioTag(newPath, duration, noteId, audioId);
                paragraph.content.setAttachment(audioTag);
                break;
            }
        }
    }

    /**
     * 判断图片是否没有使用
     *
     * @param path 图片路径
     */
    public boolean isPicUnused(String path) {
        // Returns false as soon as any snapshot holds a kind 1 paragraph with this picture path;
        // an empty stack gives true.
        for (NoteSnapshot snapshot : undoStack) {
            for (NoteParagraph paragraph : snapshot.getItems()) {
                ParagraphContent content = paragraph.content;
                if (content.getKind() != 1)
                    continue;
                if (!path.equals(content.getPicture().getPath()))
                    continue;
                return false;
            }
        }
        return true;
    }

    /**
     * 检查事务规则，必要时调整还原类型
     *
     * @return false:不记录当前事务
     */
    public boolean checkTransactionRules() {
        boolean should = true;

        // Needs currentTransaction to be non-null; beginRecord sets it before calling this method.
        if (currentTransaction.getRestoreType() == KRestoreType.CURSOR) {
            //当前如果只刷新光标时，直接返回，但是 cursorOnly 为true
            cursorOnly = true;
            return false;
        }


        if (currentTransaction.getRestoreType() == KRestoreType.BACKSPACE) {
            int paraIndex = editor.getCursor().getStart().paraIndex;
            NoteParagraph paragraph = editor.getPages().get(paraIndex);
            int type = paragraph.getStyle().getStyleType();
            // A collapsed cursor at span 0 of paragraph 0, in a paragraph without style 3, 4 or 5,
            // has nothing before it, so the edit is not recorded.
            if (editor.getCursor().isCollapsed() && editor.getCursor().getStart().getParaIndex() == 0
                    && editor.getCursor().getStart().getSpanIndex() == 0 && type != 3
                    && type != 4 && type != 5) {
                return false;
            }
            // At span 0 of a paragraph with style 3, 4 or 5, backspace is recorded as
            // DELETE_STYLE. The block below is then skipped because the type is no longer
            // BACKSPACE.
            if (editor.getCursor().isCollapsed() && editor.getCursor().getStart().getSpanIndex() == 0
                    && (type == 3
                    || type == 4 || type == 5)) {
                currentTransaction.setRestoreType(KRestoreType.DELETE_STYLE);
            }
        }

        if (currentTransaction.getRestoreType() == KRestoreType.BACKSPACE) {
            // A selection becomes DELETE_RANGE. A collapsed, non-reversed cursor in a kind 1 or
            // kind 2 paragraph becomes PIC or AUDIO, which needNewRecord always records as a new
            // step.
            if (!editor.getCursor().isCollapsed()) {
                currentTransaction.setRestoreType(KRestoreType.DELETE_RANGE);
            }

            if (editor.getCursor().isCollapsed() && !editor.getCursor().isReversed() &&
                    editor.getPages().get(editor.getCursor().getStart().paraIndex).getContent().getKind()
                            == 1) {
                currentTransaction.setRestoreType(KRestoreType.PIC);
            }

            if (editor.getCursor().isCollapsed() && !editor.getCursor().isReversed() &&
                    editor.getPages().get(editor.getCursor().getStart().paraIndex).getContent().getKind()
                            == 2) {
                currentTransaction.setRestoreType(KRestoreType.AUDIO);
            }
        }

        // A new paragraph inside one with style 3, 4 or 5 is treated as MODIFY_STYLE, so it gets
        // its own undo step.
        if (currentTransaction.getRestoreType() == KRestoreType.INSERT_PARAGRAPH) {
            int paraIndex = editor.getCursor().getStart().paraIndex;
            NoteParagraph paragraph = editor.getPages().get(paraIndex);
            int type = paragraph.getStyle().getStyleType();
            if (type == 5 || type == 4
                    || type == 3) {
                currentTransaction.setRestoreType(KRestoreType.MODIFY_STYLE);
            }
        }

        // Every type except CURSOR and the first-paragraph backspace case reaches here and returns
        // true.
        return should;
    }

    /**
     * 判断录音是否没有使用
     *
     * @param path 录音路径
     */
    public boolean isAudioUnused(String path) {
        // Same scan as isPicUnused, but for kind 2 attachment paths.
        for (NoteSnapshot snapshot : undoStack) {
            for (NoteParagraph paragraph : snapshot.getItems()) {
                ParagraphContent content = paragraph.content;
                if (content.getKind() != 2)
                    continue;
                if (!path.equals(content.getAttachment().getPath()))
                    continue;
                return false;
            }
        }
        return true;
    }

    public boolean canRecover() {
        // Also true while a transaction is open, even when the stack is empty.
        return !undoStack.isEmpty() || currentTransaction != null;
    }

    public void recover() {
        if (!canRecover()) {
            return;
        }
        // The count and the scheduled flag are set before the merge check below, so a recover the
        // listener refuses still adds to the count while the stack stays unchanged.
        pendingUndoCount++;
        editor.setScheduled(true);

        // When the stack is empty but a transaction is open, canRecover lets this through
        // and peek throws EmptyStackException.
        NoteSnapshot data = undoStack.peek();
        List<NoteParagraph> paragraphs = new ArrayList<NoteParagraph>();

        List<NoteParagraph> currentParagraphs = editor.getPages();
        // For each stored paragraph, this reuses a live paragraph whose original is that exact
        // object and is not detached, or whose original's attachment equals the stored one.
        // Otherwise it adds a fresh cloneAsChild with no observer.
        for (int i = 0; i < data.getCount(); i++) {
            NoteParagraph paragraph = null;
            for (int j = 0; j < currentParagraphs.size(); j++) {
                paragraph = currentParagraphs.get(j);
                if (paragraph.getOriginal() == data.getItem(i) && !paragraph.isDetached()) {
                    break;
                }
                if (paragraph.getOriginal() != null) {
                    AudioTag originalTag = paragraph.getOriginal().getContent().getAttachment();
                    if (originalTag != null) {
                        AudioTag checkTag = data.getItem(i).getContent().getAttachment();
                        if (originalTag.equals(checkTag)) {
                            break;
                        }
                    }
                }
                // Cleared on every non-matching pass, so a loop that finds no match leaves null
                // and triggers the clone below.
                paragraph = null;
            }
            if (paragraph == null) {
                paragraph = data.getItem(i).cloneAsChild();
                paragraph.setObserver(null);
            }
            paragraphs.add(paragraph);
        }

        // The editor's change listener can refuse the new list; in that case nothing is popped or
        // replaced.
        if (!editor.getChangeListener().canMerge(currentParagraphs, paragraphs)) {
            return;
        }

        // Popped only after the merge is accepted, so a refused recover keeps the step for a later
        // try.
        undoStack.pop();

        editor.getPages().clear();
        editor.getPages().addAll(paragraphs);
        // Guarded because a snapshot can hold no paragraphs.
        if (paragraphs.size() > 0) {
            paragraphs.get(0).resetStyle();
        }
        editor.getCursor().setRange(data.rangeStartParagraph, data.rangeStartOffset, data.rangeEndParagraph, data.rangeEndOffset);

        // Pages and cursor are both set before the editor is told about the change.
        editor.notifyPageChanged(2);

    }

    public void undoAllAndReset() {
        // Clears the whole history, deleting its files, then reports any undo count still pending.
        undoAll();
        flushPendingUndo();
    }

    /**
     * Edit kinds. checkTransactionRules may rewrite the type, and needNewRecord compares it with
     * the top snapshot's type to decide between merging and a new step.
     */
    public enum KRestoreType {
        /**
         * 退格键
         */
        BACKSPACE,

        /**
         * 编辑文本
         */
        MODIFY,

        /**
         * 粘贴
         */
        PASTE,

        /**
         * 剪切
         */
        CUT,

        /**
         * 图片
         */
        PIC,

        /**
         * 录音
         */
        AUDIO,

        /**
         * 只保存光标值
         */
        CURSOR,

        /**
         * 编辑标签
         */
        MODIFY_STYLE,

        /**
         * 复选框
         */
        CHECK_BOX,

        /**
         * 换行
         */
        INSERT_PARAGRAPH,

        /**
         * 删除选区
         */
        DELETE_RANGE,

        /**
         * 删除段落标签
         */
        DELETE_STYLE
    }
}
