package cn.norvavio.note.edit.action;

/**
 * Applies the group chosen in the group dialog and syncs it.
 */
class PreviewTextRunnable implements Runnable {
    final PreviewTextCallback owner;
    final String text;

    PreviewTextRunnable(PreviewTextCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // Sets the group with sync true, unlike SaveTextCallback, which passes false, and then
        // runs the remind sync with no follow-up action.
        owner.owner.editor.setGroupId(text, true);
        owner.owner.runAfterRemindSync(null);
    }
}
