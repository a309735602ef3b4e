/*
 * Lets a caller stop retries: RetryExecutor polls isCanceled before each attempt. NEVER_CANCEL is
 * a shared instance that always answers false.
 */
package cn.norvavio.yunkit.api.task;

public interface CancelCheck {
    CancelCheck NEVER_CANCEL = new NeverCancel();

    boolean isCanceled();
}
