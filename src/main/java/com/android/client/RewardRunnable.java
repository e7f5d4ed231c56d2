/*
 * Defers a CoreSdk.deleteArchive call until run() executes, keeping its two strings and its
 * callback as untyped fields. The casts happen only inside run(), so a wrong type fails there
 * rather than at construction. Any kind other than 0 makes run() do nothing, since the switch has
 * no default.
 */
package com.android.client;

import com.norvomex.core.CoreSdk;

import archive.ArchiveCallback;

/**
 * Kind 0 passes two strings and a callback to CoreSdk.deleteArchive.
 */
public final class RewardRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The parameter order matches the order of use: first and second become deleteArchive's first
     * two arguments.
     */
    public RewardRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    ArchiveCallback callback = (ArchiveCallback) this.third;
                    CoreSdk.getInstance().deleteArchive((String) this.first, (String) this.second, callback);
                    return;
                }
            // Removed, AppLovin's merged lambda: any other kind t2_2.G.
        }
    }
}
