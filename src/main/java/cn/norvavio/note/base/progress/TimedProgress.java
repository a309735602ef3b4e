/*
 * Progress that climbs toward a target in timed steps on the main-looper handler instead of
 * jumping, while decreases, and every change when rate is -1, apply at once.
 */
package cn.norvavio.note.base.progress;

public class TimedProgress extends BaseProgress implements Runnable {
    private int rate = 100;//-1 或 1-10000 ；每毫秒增长 rate/10000
    private int current = -1;//-1 0-100 百分比
    private long startTime;//启动时间
    private boolean scheduled;//是否激活


    public TimedProgress() {
        super();
    }

    @Override
    public void release() {
        // Callbacks are removed before super.release clears the handler, which getHandler needs.
        current = getProgress();
        getHandler().removeCallbacks(this);

        super.release();
    }

    @Override
    public void setProgress(float progress) {
        if (progress < 0 || progress > 100) {
            progress = progress < 0 ? 0 : 100;
        }

        // Example on a fresh instance, where the base starts at 100: setProgress(30) is below it
        // and applies at once, then setProgress(60) schedules steps. A target of 100 raises rate
        // to 200000, so each step takes the 10-point cap.
        if (current != (int) progress) {
            current = (int) progress;
            if (rate != -1 && current == 100) {
                rate = 200000;//计时器设置
            }

            if (rate == -1 || getProgress() < 0 || current < getProgress()) {
                super.setProgress(current);
            } else {
                scheduleNext();
            }
        }
    }

    private void scheduleNext() {
        if (!scheduled && current != getProgress()) {
            scheduled = true;
            startTime = System.currentTimeMillis();
            getHandler().postDelayed(this, 30);
        }
    }

    public void setRate(int rate) {
        if (rate == -1) {
            if (scheduled) {
                getHandler().removeCallbacks(this);
                scheduled = false;
            }
        } else if (rate < 1 || rate > 10000) {
            rate = rate < 1 ? 1 : 10000;
        }
        this.rate = rate;
    }

    public void run() {
        scheduled = false;

        // Points gained since scheduling: at rate 100 a 30 ms wait gives 0.3 points; capped at 10
        // per step and never past current.
        float elapsed = (System.currentTimeMillis() - startTime) * (rate / 10000.0f);
        elapsed = elapsed > 10 ? 10 : elapsed;

        float p = getProgressFloat() + elapsed;
        p = p > current ? current : p;
        // Calls the base setter directly so current, the target, is not reset.
        super.setProgress(p);

        scheduleNext();
    }

}
