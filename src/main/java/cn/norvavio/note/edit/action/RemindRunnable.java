/*
 * Final step of showRemind: it opens the remind dialog once the editor holds the stored remind.
 */
package cn.norvavio.note.edit.action;

class RemindRunnable implements Runnable {
    final EditActionHandler host;

    RemindRunnable(EditActionHandler host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.showRemindDialog();
    }
}
