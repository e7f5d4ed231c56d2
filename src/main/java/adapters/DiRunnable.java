/*
 * Runnable that calls di.b with code, then time, the reverse of DelayedRunnable's argument order.
 */
package adapters;

import yads.di5;

public final class DiRunnable implements Runnable {
    public final di5 di;
    public final int code;
    public final long time;

    public DiRunnable(int code, long time, di5 di) {
        this.di = di;
        this.code = code;
        this.time = time;
    }

    @Override
    public final void run() {
        di.b(code, time);
    }
}
