/*
 * A CancelCheck that always returns false, so retries stop only when the step runs out or an error
 * ends them.
 */
package cn.norvavio.yunkit.api.task;

final class NeverCancel implements CancelCheck {
    @Override
    public boolean isCanceled() {
        return false;
    }
}
