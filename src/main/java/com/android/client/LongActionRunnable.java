package com.android.client;

public final class LongActionRunnable implements Runnable {
    public final int opcode;
    public final Object payload;
    public final long value;

    /**
     * value is a 64-bit long passed unchanged to the target; opcode 0 expects payload to be a
     * String.
     */
    public LongActionRunnable(Object payload, long value, int opcode) {
        this.opcode = opcode;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                AndroidSdk.doUpdateLeaderboard((String) payload, value);
                return;
            // Removed, other SDKs' merged lambdas: 1 AppLovin b2_2.c, any other ironSource V2$a.e.
        }
    }
}
