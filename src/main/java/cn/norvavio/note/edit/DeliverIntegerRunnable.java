/*
 * Runs on the UI thread and sets the delivered integer as the editor layout's panel offset; value
 * must be non-null because it is unboxed.
 */
package cn.norvavio.note.edit;

class DeliverIntegerRunnable
        implements Runnable {
    final EditNoteIntegerCallback owner;
    final Integer value;

    DeliverIntegerRunnable(EditNoteIntegerCallback owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        owner.activity.editorLayout.setPanelOffset(value.intValue());
    }
}
