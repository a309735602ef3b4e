/*
 * Last step of a retried switch: calls switchMode with the stored index and retry false, so a
 * keyboard that is still down ends the attempt.
 */
package cn.norvavio.note.edit;

class SwitchDelayRunner implements Runnable {
    final DelayedSwitchTask task;

    SwitchDelayRunner(DelayedSwitchTask delayedSwitchTask) {
        this.task = delayedSwitchTask;
    }

    @Override
    public void run() {
        this.task.panelController.switchMode(this.task.index, false);
    }
}
