package com.android.client;

import com.appsflyer.internal.AFj1uSDK;
import com.facebook.internal.u_2;
import com.inmobi.media.x5_2;

import app.crash.a_2;

import io.bidmachine.SessionManager;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkTaskRunnable implements Runnable {
    public final int opcode;

    public SdkTaskRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.F();
                return;
            case 1:
                AFj1uSDK.d();
                return;
            case 2:
                com.facebook.appevents.b.a();
                return;
            case 3:
                AtomicBoolean atomicBoolean = u_2.d;
                // When this check on u_2.class returns true, nothing runs and the flag keeps its
                // value.
                if (!a_2.b(u_2.class)) {
                    // Notify every registered entry, always clearing the flag, and hand any failure to the crash handler
                    try {
                        try {
                            Iterator it = u_2.c.iterator();
                            while (it.hasNext()) {
                                ((u_2.e_2) it.next()).a(true);
                            }
                        } finally {
                            atomicBoolean.set(false);
                        }
                    } catch (Throwable th) {
                        a_2.a(u_2.class, th);
                    }
                }
                return;
            case 4:
                x5_2.D();
                return;
            // Any Throwable from resuming the session is swallowed, so a failure there never
            // reaches the caller.
            default:
                try {
                    SessionManager.get().resume();
                    return;
                } catch (Throwable unused) {
                    return;
                }
        }
    }
}
