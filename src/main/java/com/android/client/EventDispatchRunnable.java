package com.android.client;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArraySet;

import yads.d03;
import yads.g03;

/**
 * kind is fixed by the constructor used, and first holds a String or a set depending on it.
 */
public final class EventDispatchRunnable implements Runnable {
    public final int kind;
    public final int code;
    public final Serializable first;
    public final Object second;

    /**
     * Kind 0: code and the two strings are passed to AndroidSdk.Q0.
     */
    public EventDispatchRunnable(int code, String first, String second) {
        this.kind = 0;
        this.code = code;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 1: the set, code and d03 value are passed to g03.a.
     */
    public EventDispatchRunnable(CopyOnWriteArraySet first, int code, d03 second) {
        this.kind = 1;
        this.first = first;
        this.code = code;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    String value = (String) this.second;
                    AndroidSdk.Q0(this.code, (String) this.first, value);
                    return;
                }
            default:
                {
                    int code = this.code;
                    d03 value = (d03) this.second;
                    g03.a((CopyOnWriteArraySet) this.first, code, value);
                    return;
                }
        }
    }
}
