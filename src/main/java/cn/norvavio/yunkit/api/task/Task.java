/*
 * The base for retryable work. The type is fixed at construction and tells steps and retry hooks
 * how to behave. newStep supplies the sequence of values to try.
 */
package cn.norvavio.yunkit.api.task;

import cn.norvavio.yunkit.exception.YunException;

public abstract class Task {

    protected final long timeoutMillis;
    private final int type;

    public Task(int type) {
        // The default timeout is 180 * 1000 ms, which is three minutes.
        this(type, 180 * 1000L);
    }

    public Task(int type, long timeoutMillis) {
        this.type = type;
        this.timeoutMillis = timeoutMillis;
    }

    public abstract Step newStep();

    /**
     * The success and error hooks do nothing by default. MultiPathTask overrides them to report
     * host outcomes.
     */
    protected void onSuccess(Step step) {
    }

    protected void onError(Step step, YunException error) {
    }

    public final int getType() {
        return type;
    }
}
