/*
 * Records a note's paragraph list at one moment, together with a selection range, a time and a
 * restore type. takeSnapshot copies every paragraph. takeSnapshotShared reuses the copy a
 * paragraph already links as original when it has not been edited since, and copies only the rest.
 * equals compares items by identity, so two shared snapshots taken with no edits in between are
 * equal.
 */
package cn.norvavio.note.core;

import java.util.ArrayList;
import java.util.List;

public class NoteSnapshot {
    public int rangeStartParagraph;
    public int rangeStartOffset;
    public int rangeEndParagraph;
    public int rangeEndOffset;
    private long snapshotTime;
    private KNoteRestoreManager.KRestoreType restoreType;


    /**
     * The list is never cleared here, so each take call appends after anything an earlier call
     * added.
     */
    private final List<NoteParagraph> items = new ArrayList<>();


    public KNoteRestoreManager.KRestoreType getRestoreType() {
        return this.restoreType;
    }

    public NoteParagraph getItem(int i) {
        return this.items.get(i);
    }

    public void setRestoreType(KNoteRestoreManager.KRestoreType restoreType) {
        this.restoreType = restoreType;
    }


    public void setRange(Selection2 selection) {
        this.rangeStartParagraph = selection.getStart().paraIndex;
        this.rangeStartOffset = selection.getStart().spanIndex;
        this.rangeEndParagraph = selection.getEnd().paraIndex;
        this.rangeEndOffset = selection.getEnd().spanIndex;
    }

    public void takeSnapshot(List<NoteParagraph> paragraphs) {
        System.out.println("start snapshot ");
        this.snapshotTime = System.currentTimeMillis();

        for (NoteParagraph orig : paragraphs) {
            // Cloning also makes orig record this copy as its original and clears orig's detached
            // flag.
            NoteParagraph clone = (NoteParagraph) orig.clone();
            this.items.add(clone);
        }

    }

    public List<NoteParagraph> getItems() {
        return this.items;
    }

    public void takeSnapshotShared(List<NoteParagraph> paragraphs) {
        System.out.println("start snapshot");
        this.snapshotTime = System.currentTimeMillis();

        for (int i = 0; i < paragraphs.size(); i++) {
            NoteParagraph orig = paragraphs.get(i);
            // A paragraph that was never copied, or was edited since (detached), gets a new copy,
            // and that copy becomes its original for the next shared snapshot.
            if ((orig.getOriginal() == null) || (orig.isDetached())) {
                NoteParagraph clone = (NoteParagraph) orig.clone();
                this.items.add(clone);
            } else {
                this.items.add(orig.getOriginal());
            }
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public long getSnapshotTime() {
        return this.snapshotTime;
    }


    @Override
    public boolean equals(Object c) {
        if (this == c) {
            return true;
        }
        if ((c == null) || (c.getClass() != getClass())) {
            return false;
        }
        NoteSnapshot timelineRecord = (NoteSnapshot) c;
        if (timelineRecord.getCount() != getCount()) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            // Compares references, not content.
            if (timelineRecord.getItem(i) != getItem(i)) {
                return false;
            }
        }
        return true;
    }
}
