package com.android.client;

import com.norvomex.core.CoreSdk;

import archive.ArchiveCallback;

/**
 * Runs one deferred call with three arguments, chosen by kind.
 */
public final class MixedArgRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Parameter order is second, first, third, then kind. Each branch casts the fields to fixed
     * types, so a mismatch fails only in run().
     */
    public MixedArgRunnable(Object second, Object first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    ArchiveCallback callback = (ArchiveCallback) this.third;
                    CoreSdk.getInstance().queryArchive((String) this.second, (String) this.first, callback);
                    return;
                }
            // Removed: 1 AppLovin e2_2, 2 AppsFlyer AFj1uSDK, 3 ironSource w2_2, 4 PubMatic DSA, else Mintegral binddata.
        }
    }
}
