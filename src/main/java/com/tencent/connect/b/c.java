/*
 * Runs on the activity's UI thread and builds a k for "action_login" from the parent's a_3 and b
 * and the helper's d_3. It shows the k only if the activity is non-null and not finishing.
 */
package com.tencent.connect.b;

import android.app.Activity;

class c implements Runnable {
    final b b;
    final Activity a_3;

    c(b parent, Activity activity) {
        this.b = parent;
        this.a_3 = activity;
    }

    public void run() {
        k dialog = new k(this.a_3, "action_login", this.b.a_3, this.b.b,
                this.b.c.d_3);

        if ((this.a_3 != null) && (!this.a_3.isFinishing()))
            dialog.show();
    }
}
