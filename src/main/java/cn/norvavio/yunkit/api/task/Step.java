/*
 * One cursor over the values a task tries. execute takes the next value, remembers it and writes
 * it into the request. getValue then lets task callbacks see which value the attempt used.
 */
package cn.norvavio.yunkit.api.task;

import cn.norvavio.http.HttpRequest;

abstract class Step<K> {
    private K value;

    public final void execute(HttpRequest request) {
        // The caller must check hasNext first; this assert fires only when assertions are enabled.
        assert hasNext();
        value = nextValue();
        write(request, value);
    }

    protected abstract void write(HttpRequest request, K value);

    public abstract boolean hasNext();

    protected abstract int getType();

    protected abstract K nextValue();

    protected K getValue() {
        return value;
    }
}
