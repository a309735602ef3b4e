/*
 * Tracks whether a group of api clients has been started and what result each one has; the state
 * fields n, o, p, q and r are read and changed only while lock f is held. The constructor wraps
 * each client in a v and keeps every wrapper in a; those whose client reports i() true also go in
 * b. a() marks the group as started and asks d to act on all wrappers, with y as the completion
 * listener. a(ce) does the same for b alone after a start, and f() cancels that pending step and
 * records code 4 for each client in b. Requests given to a(T) fail at once when k is set and their
 * client has code 4 in o. b() clears the started state and empties the request queue m.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Tracks the connection state of a set of api clients, guarded by a shared lock.
 */
public class w implements bn {

    private final Map<com.google.android.gms.common.api.i<?>, v<?>> a = new HashMap<>();

    private final Map<com.google.android.gms.common.api.i<?>, v<?>> b = new HashMap<>();
    private final Queue<g<?, ?>> m = new LinkedList<>();
    private final Lock f;
    private final Looper g;
    private final com.google.android.gms.common.i h;
    private final Condition i;
    private final at e;
    private final Map<com.google.android.gms.common.api.a<?>, Boolean> c;
    private final boolean k;
    private final com.google.android.gms.common.internal.aa j;
    private final bc d;
    private final boolean l;
    /**
     * Holds results per wrapper key. a() and b() reset it to null, and while it is null a(key)
     * returns null for every client.
     */
    private Map<fr<?>, ConnectionResult> o;
    private Map<fr<?>, ConnectionResult> p;
    private z q;
    private ConnectionResult r;
    /**
     * True from a() until b(). a() returns early while it is set, so a second call leaves the
     * running step alone.
     */
    private boolean n;

    public w(Context context, Lock lock, Looper looper, com.google.android.gms.common.i availability,
                             Map<com.google.android.gms.common.api.i<?>, com.google.android.gms.common.api.k> clients,
                             com.google.android.gms.common.internal.aa clientSettingsHolder,
                             Map<com.google.android.gms.common.api.a<?>, Boolean> requiredApis,
                             com.google.android.gms.common.api.g<? extends dh, di> clientBuilder,
                             ArrayList<p> callbacksList, at hub,
                             boolean checkBeforeConnect) {
        this.f = lock;
        this.g = looper;
        this.i = lock.newCondition();
        this.h = availability;
        this.e = hub;
        this.c = requiredApis;
        this.j = clientSettingsHolder;
        this.k = checkBeforeConnect;
        Map apiIntegers = new HashMap<>();
        for (com.google.android.gms.common.api.a<?> api : requiredApis.keySet()) {
            apiIntegers.put(api.c(), api);
        }
        Map callbackMap = new HashMap<>();
        for (p callbacks : callbacksList) {
            callbackMap.put(callbacks.a, callbacks);
        }
        boolean hasRequiredServices = false;
        boolean hasSignInClients = false;
        boolean hasNonPermClients = false;
        // Example: client X reports j() true with c[X] true, and client Y reports j() false. This
        // sets hasSignInClients and hasRequiredServices, so l ends up false.
        for (Map.Entry<com.google.android.gms.common.api.i<?>, com.google.android.gms.common.api.k> entry : clients.entrySet()) {
            com.google.android.gms.common.api.a api = (com.google.android.gms.common.api.a) apiIntegers.get(entry.getKey());
            com.google.android.gms.common.api.k client = entry.getValue();
            if (client.j()) {
                hasSignInClients = true;
                if (!this.c.get(api).booleanValue()) {
                    hasNonPermClients = true;
                }
            } else {
                hasRequiredServices = true;
            }
            v apiClient = new v(context, api, looper, client, (p) callbackMap.get(api), clientSettingsHolder, clientBuilder);
            this.a.put(entry.getKey(), apiClient);
            if (client.i()) {
                this.b.put(entry.getKey(), apiClient);
            }
        }
        // True only when at least one client exists, every client reports j(), and each such
        // client's api maps to true in c. An empty clients map gives false.
        this.l = (hasSignInClients) && (!hasRequiredServices) && (!hasNonPermClients);
        this.d = bc.a();
    }

    /**
     * Returns null when o has not been filled or the key has no wrapper. g() calls this while it
     * already holds f, so f must let the same thread lock it again.
     */
    private ConnectionResult a(com.google.android.gms.common.api.i<?> clientKey) {
        this.f.lock();
        try {
            v<?> client = this.a.get(clientKey);
            if ((this.o == null) || (client == null)) return null;

            ConnectionResult result = this.o.get(client.a());

            return result;
        } finally {
            this.f.unlock();
        }
    }

    /**
     * Returns true when the request has been failed here. A recorded code of 4, the value f()
     * stores for each client in b, makes the request receive a Status of code 4 built from d, and
     * the caller then returns it without sending it on.
     */
    private boolean b(g<? extends com.google.android.gms.common.api.y, ? extends com.google.android.gms.common.api.h> request) {
        com.google.android.gms.common.api.i clientKey = request.b();
        ConnectionResult result = a(clientKey);
        if ((result != null) && (result.c() == 4)) {
            request.c(new Status(4, null, this.d.a(this.a.get(clientKey).a(), this.e.o())));
            return true;
        }
        return false;
    }

    @Override
    public void a() {
        this.f.lock();
        try {
            if (this.n) return;

            this.n = true;
            this.o = null;
            this.p = null;
            this.q = null;
            this.r = null;

            this.d.d();
            // y(this) is the completion listener, and the cu built from looper g is passed as its
            // executor.
            this.d.a(this.a.values()).addOnCompleteListener(new cu(this.g), new y(this));
        } finally {
            this.f.unlock();
        }
    }

    @Override
    public void a(String str, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public boolean a(ce callback) {
        this.f.lock();
        boolean hasClients = false;
        try {
            boolean didFailure = this.n;
            boolean signedOut = g();

            // Runs only after a() has started the group, and not when g() already finds a result
            // whose b() is true for every client in b.
            if ((!didFailure) || (signedOut)) return false;

            this.d.d();
            this.q = new z(this, callback);
            this.d.a(this.b.values()).addOnCompleteListener(new cu(this.g), this.q);

            hasClients = true;
        } finally {
            this.f.unlock();
        }
        return hasClients;
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
        this.f.lock();
        try {
            this.d.f();

            // Cancels the step that a(ce) started: z.a calls the callback's t() before q is
            // dropped.
            if (this.q != null) {
                this.q.a();
                this.q = null;
            }
            if (this.p == null) {
                this.p = new android.support.v4.e.a<>(this.b.size());
            }
            // One shared result object with code 4 is stored for every client in b. Once o exists,
            // b(request) sees it.
            ConnectionResult result = new ConnectionResult(4);
            for (v<?> apiClient : this.b.values()) {
                this.p.put(apiClient.a(), result);
            }
            if (this.o != null) this.o.putAll(this.p);
        } finally {
            this.f.unlock();
        }
    }

    @Override
    public boolean c() {
        this.f.lock();
        try {
            boolean inScaleMode = this.o != null;
            ConnectionResult oops = this.r;

            if ((!inScaleMode) || (oops != null)) return false;

            return true;
        } finally {
            this.f.unlock();
        }
    }

    @Override
    public boolean d() {
        this.f.lock();
        try {
            if ((this.o == null) && (this.n)) return true;

            return false;
        } finally {
            this.f.unlock();
        }
    }

    @Override
    public void b() {
        this.f.lock();
        try {
            this.n = false;
            this.o = null;
            this.p = null;
            if (this.q != null) {
                this.q.a();
                this.q = null;
            }
            this.r = null;
            // Detaches each queued request with a(null) before calling e(), then wakes every
            // thread waiting on condition i.
            while (!this.m.isEmpty()) {
                g<?, ?> request = this.m.remove();
                request.a((cr) null);
                request.e();
            }
            this.i.signalAll();
        } finally {
            this.f.unlock();
        }
    }

    @Override
    public <A extends com.google.android.gms.common.api.h, T extends g<? extends com.google.android.gms.common.api.y, A>> T a(T request) {
        com.google.android.gms.common.api.i clientKey = request.b();
        // If k is off, or if b(request) finds no code 4 for the client, the request goes to hub e
        // and then to its client's wrapper, which may return a different object. Otherwise the
        // request has already failed and is returned unchanged.
        if ((!this.k) || (!b(request))) {
            this.e.i.a(request);

            request = this.a.get(clientKey).a(request);

            return request;
        } else return request;
    }

    public boolean g() {
        this.f.lock();
        try {
            boolean scalesNorm = this.n;
            boolean testAll = this.k;

            // Both n and k must be set. If they are and b is empty, the result is true because the
            // loop has nothing to reject.
            if ((!scalesNorm) || (!testAll)) return false;

            for (com.google.android.gms.common.api.i<?> clientKey : this.b.keySet()) {
                ConnectionResult result = a(clientKey);
                if ((result == null) || (!result.b())) return false;
            }
            return true;
        } finally {
            this.f.unlock();
        }
    }
}
