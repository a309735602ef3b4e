package cn.norvavio.note.edit.action;

/**
 * Applies the new star state after the service stored it.
 */
class PostRefreshRunnable implements Runnable {
    final PostRefreshCallback owner;

    PostRefreshRunnable(PostRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Sets the star state captured when the callback was created, with the flag true.
        owner.owner.editor.setStarState(owner.pos, true);
    }
}
