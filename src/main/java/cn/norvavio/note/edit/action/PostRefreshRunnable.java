package cn.norvavio.note.edit.action;

/**
 * 后刷新任务.
 */
class PostRefreshRunnable implements Runnable {
    final PostRefreshCallback owner;

    PostRefreshRunnable(PostRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Scrolls to the position captured when the callback was created, with the flag true.
        owner.owner.editor.scrollTo(owner.pos, true);
    }
}
