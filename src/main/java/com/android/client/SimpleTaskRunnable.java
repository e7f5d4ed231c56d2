package com.android.client;

import com.applovin.impl.n7_2;

import io.bidmachine.SessionManager;

import yads.il0;

/** Runs one of several no-argument calls, chosen by kind. */
public final class SimpleTaskRunnable implements Runnable {
    public final int kind;

    public SimpleTaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AndroidSdk.T();
                    return;
                }
            case 1:
                {
                    n7_2.c();
                    return;
                }
            case 2:
                {
                    com.norvomex.track.d.d();
                    return;
                }
            case 3:
                {
                    // Any Throwable from get or pause is swallowed, so kind 3 never throws.
                    final SessionManager manager;
                    try {
                        manager = SessionManager.get();
                        manager.pause();
                    } catch (Throwable th) {

                    }
                    return;
                }
            // Kinds other than 0 to 3 fall through to il0.l() below; the cases above all return
            // before reaching it.
            default:
        }
        il0.l();
    }
}
