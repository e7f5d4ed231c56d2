package com.android.client;

import app.crash.a_2;

public final class ClassCheckRunnable implements Runnable {
    public final int kind;

    public ClassCheckRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    AndroidSdk.y();
                    return;
                }
            default:
                {
                    // Skips the call when a_2.b(v4.d.class) is true. A Throwable from y4.d.a() is
                    // passed to a_2.a with that class instead of propagating.
                    if (!a_2.b(v4.d.class)) {
                        try {
                            y4.d.a();
                            return;
                        } catch (Throwable th) {
                            a_2.a(v4.d.class, th);
                            return;
                        }
                    } else {
                        return;
                    }
                }
        }
    }
}
