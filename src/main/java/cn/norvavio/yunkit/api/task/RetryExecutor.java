/*
 * Runs one request through a Task's steps until an attempt succeeds. Before each attempt, a step
 * writes its next value, such as a host, into the request. The task is told about every success
 * and failure. Subclasses supply doRequest, which does the actual sending and returns the data.
 * The loop also stops when the CancelCheck reports a cancel or when an error is not of the
 * empty-result kind.
 */
package cn.norvavio.yunkit.api.task;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.yunkit.exception.YunCancelException;
import cn.norvavio.yunkit.exception.YunException;
import cn.norvavio.yunkit.exception.YunRetryException;
import cn.norvavio.yunkit.log.LoggerProvider;

public abstract class RetryExecutor<Data> {
    /**
     * These are shared instances. They are thrown only when no attempt ever produced an error,
     * which happens when the step had no values or the request was canceled first.
     */
    protected static final YunCancelException CANCELED_EXCEPTION = new YunCancelException("request canceled !");
    protected static final YunRetryException RETRY_EXCEPTION = new YunRetryException();

    protected CancelCheck cancelCheck;

    public RetryExecutor() {

    }

    public RetryExecutor(CancelCheck cancelCheck) {
        this.cancelCheck = cancelCheck;
    }

    private void logRetry(int count, HttpRequest request) {
        if (count != 0) {
            String log = String.format("retry this request %s, count: %d\n", request.describe(), count);
            LoggerProvider.getLogger().info(log + "");
        }
    }

    private boolean isCanceled() {
        return cancelCheck != null && cancelCheck.isCanceled();
    }

    public Data execute(Task task, HttpRequest request) {
        YunException lastError = null;
        Step step = task.newStep();
        // i starts at -1 so that the first ++i makes it 0. Attempt 0 gets a 10 s socket timeout
        // and later attempts get 20 s. For example, with three hosts the timeouts are 10 s, 20 s
        // and 20 s.
        for (int i = -1; step.hasNext() && !isCanceled(); ) {

            step.execute(request);
            request.setSocketTimeout(++i >= 1 ? 20 * 1000 : 10 * 1000);
            try {
                logRetry(i, request);
                checkBeforeRetry(step, i);
                Data result = doRequest(request);
                task.onSuccess(step);
                // Here error is null, so the post-attempt hook also runs after a success.
                checkAfterFailure(step, i, null);
                return result;
            } catch (YunException e) {
                lastError = e;
                task.onError(step, lastError);
                checkAfterFailure(step, i, lastError);

                // Only an error whose result is empty moves on to the next value; any other error
                // ends the loop and is thrown.
                if (!lastError.isResultEmpty()) {
                    break;
                }
            }
        }

        // no attempt succeeded: throw the last error, or a cancel/retry error if there was none
        if (lastError == null) {
            // A cancel takes priority over the generic retry error only when no attempt has failed
            // yet.
            lastError = isCanceled() ? CANCELED_EXCEPTION : RETRY_EXCEPTION;
        }

        throw lastError;
    }

    /**
     * This applies only to type-8193 steps from the second attempt on, where it checks whether the
     * host looks numeric.
     */
    protected void checkBeforeRetry(Step step, int retryIndex) {
        switch (step.getType()) {
            case 8193:
                if (retryIndex > 0) {
                    String host = step.getValue().toString();
                    if (isNumericEdged(host)) {

                    }
                }
                break;

        }
    }

    protected void checkAfterFailure(Step step, int retryIndex, YunException error) {
        switch (step.getType()) {
            case 8193:
                if (retryIndex > 0) {
                    String host = step.getValue().toString();
                    if (!isNumericEdged(host)) {

                    }
                }
                break;

        }
    }

    protected boolean isNumericEdged(String s) {
        boolean result = false;
        if (s != null && s.length() >= 7) {
            char c0 = s.charAt(0);
            char c1 = s.charAt(s.length() - 1);
            result = (c0 >= '0' && c0 <= '9')
                    && (c1 >= '0' && c1 <= '9');
        }
        return result;
    }

    protected abstract Data doRequest(HttpRequest request);
}
