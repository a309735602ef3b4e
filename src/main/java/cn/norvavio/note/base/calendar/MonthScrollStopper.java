/*
 * Runnable that stops the layout's scroller at once through forceFinished.
 */
package cn.norvavio.note.base.calendar;

class MonthScrollStopper implements Runnable {
    final MonthLayout layout;


    MonthScrollStopper(MonthLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.scroller.forceFinished(true);
    }
}
