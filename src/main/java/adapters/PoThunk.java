/*
 * Defers a static po0 call as a no-argument Kotlin function: kind 0 calls po0.i on the target, and
 * every other kind calls po0.d.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.po0;

public final class PoThunk implements Function0 {
    public final int kind;
    public final po0 target;

    public PoThunk(po0 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return po0.i(target);
            default:
                return po0.d(target);
        }
    }
}
