/*
 * Holds the w that creates it as the completion listener attached in w.a().
 */
package com.google.android.gms.b;

import com.google.android.gms.tasks.OnCompleteListener;

class y implements OnCompleteListener<Void> {
    final w a;

    y(w manager) {
        this.a = manager;
    }
}
