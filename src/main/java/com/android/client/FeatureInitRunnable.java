package com.android.client;

import app.crash.a_2;

public final class FeatureInitRunnable implements Runnable {
    public final int kind;

    public FeatureInitRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AndroidSdk.q0();
                    return;
                }
            case 1:
                {
                    io.appmetrica.analytics.impl.t0_2.e();
                    return;
                }
            // Kinds other than 0 and 1 fall through to the guarded block below.
            default:
        }
        // Each guarded step checks a_2.b for its own class first; any Throwable is passed to a_2.a
        // and not rethrown.
        if (!a_2.b(v4.d.class)) {
            try {
                t4.b feature = t4.b.a;
                if (!a_2.b(t4.b.class)) {
                    try {
                        t4.b.b = true;

                        com.facebook.internal.l_2 featureHelper = com.facebook.internal.l_2.a;

                        t4.b.c = com.facebook.internal.l_2.b("FBSDKFeatureIntegritySample", m4.r_2.b(), false);
                    } catch (Throwable res) {
                        a_2.a(t4.b.class, res);
                    }
                }
            } catch (Throwable res) {
                a_2.a(v4.d.class, res);
            }
        }
    }
}
