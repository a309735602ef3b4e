/*
 * Middle stage of a retried panel switch: when run, it schedules a SwitchDelayRunner on
 * EventCenter 200 ms later, and that runner calls switchMode again without retry.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.eventcenter.EventCenter;

class DelayedSwitchTask implements Runnable {
    final PanelController panelController;
    final int index;

    DelayedSwitchTask(PanelController panelController, int index) {
        this.panelController = panelController;
        this.index = index;
    }

    @Override
    public void run() {
        EventCenter.getInstance().postDelayed(new SwitchDelayRunner(this), 200L);
    }
}
