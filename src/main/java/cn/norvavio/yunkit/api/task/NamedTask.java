/*
 * A Task that also carries a name. MultiPathTask uses the name as the host key when it reports to
 * DnsResolver.
 */
package cn.norvavio.yunkit.api.task;

public abstract class NamedTask extends Task {
    protected String name;

    public NamedTask(String name, int type) {
        super(type);
        this.name = name;
    }
}
