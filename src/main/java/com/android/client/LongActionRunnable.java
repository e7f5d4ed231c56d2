package com.android.client;

import com.applovin.impl.b2_2;
import com.ironsource.V0;
import com.ironsource.V2$a;

public final class LongActionRunnable implements Runnable {
    public final int opcode;
    public final Object payload;
    public final long value;

    /**
     * value is a 64-bit long passed unchanged to every target; opcode 0 expects payload to be a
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
                AndroidSdk.N(value, (String) payload);
                return;
            case 1:
                b2_2.c((com.applovin.impl.adview.l_2) payload, value);
                return;
            // Any opcode other than 0 and 1 expects payload to be a V0.
            default:
                V2$a.e((V0) payload, value);
        }
    }
}
