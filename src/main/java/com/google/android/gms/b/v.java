/*
 * Adapts a client that already exists to the inherited factory methods. The looper-based a passes
 * the listener to callbacks object c and returns the stored client b on every call. The
 * handler-based a builds a new cf from the stored settings d and builder e. w creates one of these
 * for each client it manages.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Api wrapper that hands out an already built client and registers listeners with its callbacks.
 */
public final class v<O extends com.google.android.gms.common.api.b> extends com.google.android.gms.common.api.ad<O> {

    private final com.google.android.gms.common.api.k b;
    private final p c;
    private final com.google.android.gms.common.internal.aa d;
    private final com.google.android.gms.common.api.g<? extends dh, di> e;

    public v(Context context, com.google.android.gms.common.api.a<O> api, Looper looper,
                     com.google.android.gms.common.api.k client, p callbacks, com.google.android.gms.common.internal.aa clientSettings,
                     com.google.android.gms.common.api.g<? extends dh, di> clientBuilder) {
        super(context, api, looper);
        this.b = client;
        this.c = callbacks;
        this.d = clientSettings;
        this.e = clientBuilder;
        // Runs last, after every field has been assigned.
        this.a.a(this);
    }

    @Override
    public cf a(Context context, Handler handler) {
        return new cf(context, handler, d, e);
    }

    @Override
    public com.google.android.gms.common.api.k a(Looper looper, be<O> listener) {
        c.a(listener);
        return b;
    }
}
