package com.android.client;

import java.io.Serializable;

/**
 * kind is fixed by the constructor used, and first holds a String.
 */
public final class EventDispatchRunnable implements Runnable {
    public final int kind;
    public final int code;
    public final Serializable first;
    public final Object second;

    /**
     * Kind 0: the two strings and code are passed to AndroidSdk.doTrackEvent.
     */
    public EventDispatchRunnable(int code, String first, String second) {
        this.kind = 0;
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    String value = (String) this.second;
                    AndroidSdk.doTrackEvent((String) this.first, value, this.code);
                    return;
                }
            // Removed, another SDK's merged lambda: 1 Yandex yads.g03.a.
        }
    }
}
