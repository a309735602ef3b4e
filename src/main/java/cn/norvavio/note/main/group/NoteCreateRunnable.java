/*
 * Runnable posted through EventCenter that calls moveToNewGroup with the stored anchor view and
 * the new group bean.
 */
package cn.norvavio.note.main.group;

class NoteCreateRunnable implements Runnable {

    final NoteCreateSyncTask task;

    NoteCreateRunnable(NoteCreateSyncTask syncTask) {
        task = syncTask;
    }

    @Override
    public void run() {
        task.creator.listener.moveToNewGroup(task.creator.view, task.note);
    }

}
