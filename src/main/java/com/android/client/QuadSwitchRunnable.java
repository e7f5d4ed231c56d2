/*
 * Defers a call to mergeArchive on the CoreSdk singleton with three String arguments and an
 * ArchiveCallback, all held as Object until run casts them back.
 */
package com.android.client;

import com.norvomex.core.CoreSdk;

import archive.ArchiveCallback;

public final class QuadSwitchRunnable implements Runnable {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public QuadSwitchRunnable(Object first, Object second, Object third, Object fourth, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // Only opcode 0 acts; any other value leaves run without a call, and a null argument
        // passes the casts unchanged.
        switch (opcode) {
            case 0:
                CoreSdk.getInstance().mergeArchive((String) first, (String) second, (String) third, (ArchiveCallback) fourth);
                return;
            // Removed: 1 AppLovin n2_2.c, any other Yandex yads.a83.
        }
    }
}
