package cn.norvavio.note.edit.action;

/**
 * 预览文字回调.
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
        // Inserts with the flag set to true, unlike SaveTextCallback, which passes false, and then
        // runs the remind sync with no follow-up action.
        owner.owner.editor.insertText(text, true);
        owner.owner.runAfterRemindSync(null);
    }
}
