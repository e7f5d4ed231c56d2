/*
 * Captures four values and an opcode, then on run casts each value to String and hands all four to
 * AndroidSdk.doAddShortcut when the opcode is 0.
 */
package com.android.client;

public final class QuadActionRunnable implements Runnable {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public QuadActionRunnable(Object first, Object second, Object third, Object fourth, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // Any other opcode matches no case and run does nothing; a non-String value in any slot
        // throws ClassCastException here, while a null passes the cast.
        switch (opcode) {
            case 0:
                AndroidSdk.doAddShortcut((String) first, (String) second, (String) third, (String) fourth);
                return;
            // Removed, AppLovin's merged lambdas: 1 f1_2.d, any other mediation h_2.a.
        }
    }
}
