/*
 * Walks a list of host strings, writing each value into the request as its host. The step's type
 * comes from the owning task.
 */
package cn.norvavio.yunkit.api.task;

import cn.norvavio.http.HttpRequest;

import java.util.Iterator;

class ListStep extends Step<String> {
    final MultiPathTask owner;
    private Iterator<String> iterator;

    ListStep(MultiPathTask owner, Iterator<String> iterator) {
        this.owner = owner;
        this.iterator = iterator;
    }

    @Override
    protected void write(HttpRequest request, String item) {
        writeItem(request, item);
    }

    protected void writeItem(HttpRequest request, String item) {
        // The item replaces the request's host. The path and headers stay as they were, so each
        // attempt differs only in its target host.
        request.setHost(item);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    protected String nextItem() {
        return iterator.next();
    }

    @Override
    protected int getType() {
        return owner.getType();
    }

    @Override
    protected String nextValue() {
        return nextItem();
    }
}
