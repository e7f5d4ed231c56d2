/*
 * Defers a call to setArchive on the CoreSdk singleton, storing its four arguments as Object and
 * casting them back only when run. The singleton is looked up inside run rather than in the
 * constructor, so the instance used is whatever CoreSdk returns when the runnable executes.
 */
package com.android.client;

import com.norvomex.core.CoreSdk;

import archive.ArchiveCallback;

public final class QuadDispatchRunnable implements Runnable {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public QuadDispatchRunnable(Object first, Object second, Object third, Object fourth, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // Opcode 0 expects four values, three Strings and then an ArchiveCallback.
        switch (this.opcode) {
            case 0:
                // A wrong argument type shows up here as ClassCastException, not when the runnable
                // is built; any other opcode skips the call.
                CoreSdk.getInstance().setArchive((String) this.first, (String) this.second, (String) this.third, (ArchiveCallback) this.fourth);
                return;
            // Removed, AppLovin's merged lambdas: 1 MaxFullscreenAdImpl.p, any other t2_2.C.
        }
    }
}
