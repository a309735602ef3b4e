/*
 * Runnable that calls l.a with a.a, a.b and 3. If the helper's k_2 reference still yields an
 * activity, it then posts a c for that activity onto the activity's UI thread.
 */
package com.tencent.connect.b;

import android.app.Activity;

class b implements Runnable {
    final a c;
    final String a_3;
    final com.tencent.tauth.b b;

    b(a helper, String scope, com.tencent.tauth.b listener) {
        this.c = helper;
        this.a_3 = scope;
        this.b = listener;
    }

    public void run() {
        com.tencent.open.utils.l.a(a.a, a.b, 3);
        if (this.c.k_2 != null) {
            Activity act = (Activity) this.c.k_2.get();
            if (act != null) {
                act.runOnUiThread(new c(this, act));
            }
        }
    }
}
