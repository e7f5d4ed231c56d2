/*
 * Defers one of six static bx2 calls on the stored target behind Kotlin's no-argument function
 * interface, so the call runs only when invoke is called.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxOffsetThunk implements Function0 {
    public final int kind;
    public final bx2 target;

    public BxOffsetThunk(bx2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 pick their own calls; any other value, negative ones included, falls
        // through to f1.
        switch (kind) {
            case 0:
                return bx2.B(target);
            case 1:
                return bx2.b0(target);
            case 2:
                return bx2.D0(target);
            case 3:
                return bx2.r1(target);
            case 4:
                return bx2.V1(target);
            default:
                return bx2.f1(target);
        }
    }
}
