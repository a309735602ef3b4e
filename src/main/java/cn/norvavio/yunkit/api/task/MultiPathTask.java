/*
 * A task that tries a request against a list of hosts in order. Each attempt's outcome is reported
 * to DnsResolver under the task's name, so the resolver can rank hosts for later requests.
 */
package cn.norvavio.yunkit.api.task;

import cn.norvavio.dns.DnsResolver;
import cn.norvavio.yunkit.exception.YunException;

import java.util.ArrayList;
import java.util.List;

public class MultiPathTask extends NamedTask {

    private List<String> items = new ArrayList<>();

    MultiPathTask(String name, String targetPath, List<String> items) {
        // 8193 is the step type on which RetryExecutor's checkBeforeRetry and checkAfterFailure
        // switch.
        super(name, 8193);

        assert targetPath != null && targetPath.length() > 0;

        // targetPath goes first, followed by every item. When TaskFactory passes items.get(0) as
        // targetPath, that host appears at both index 0 and index 1.
        this.items.add(targetPath);
        this.items.addAll(items);
    }

    MultiPathTask(String name, List<String> items) {
        super(name, 8193);
        this.items.addAll(items);
    }

    @Override
    public Step newStep() {
        return new ListStep(this, items.iterator());
    }

    @Override
    protected void onSuccess(Step step) {
        ListStep listStep = (ListStep) step;
        // getValue holds the host written in the last execute, which is the one that just
        // succeeded.
        DnsResolver.markHostSuccess(name, listStep.getValue());
    }

    @Override
    protected void onError(Step step, YunException error) {
        ListStep listStep = (ListStep) step;
        DnsResolver.markHostFailure(name, listStep.getValue(), error);
    }
}
