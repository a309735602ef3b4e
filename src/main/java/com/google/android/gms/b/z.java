package com.google.android.gms.b;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * Listener bound to one callback. f() and b() cancel it through a().
 */
class z implements OnCompleteListener<Void> {
    final w a;
    private ce b;

    z(w manager, ce callback) {
        this.a = manager;
        this.b = callback;
    }

    // Notifies the callback that the pending request was dropped.
    void a() {
        b.t();
    }
}
