/*
 * Runnable that calls di.a with time, then code, although the constructor takes code first.
 */
package adapters;

import yads.di5;

public final class DelayedRunnable implements Runnable {
    public final di5 di;
    public final long time;
    public final int code;

    public DelayedRunnable(int code, long time, di5 di) {
        this.di = di;
        this.time = time;
        this.code = code;
    }

    @Override
    public final void run() {
        di.a(time, code);
    }
}
