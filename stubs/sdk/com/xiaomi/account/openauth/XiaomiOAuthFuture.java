/*
 * Stand-in for the Xiaomi account OAuth SDK (not the real SDK): the pending answer of a sign-in request.
 */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {
    private final V result;

    XiaomiOAuthFuture(V result) {
        this.result = result;
    }

    /** Returns the answer; a refused request would throw OperationCanceledException. */
    public V getResult() throws OperationCanceledException, IOException {
        if (result == null) {
            throw new OperationCanceledException();
        }
        return result;
    }
}
