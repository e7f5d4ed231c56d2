/*
 * Defers a static po0 call behind Kotlin's no-argument function: kind 0 calls po0.s on the target,
 * and every other kind calls po0.O.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.po0;

public final class PoSizeThunk implements Function0 {
    public final int kind;
    public final po0 target;

    public PoSizeThunk(po0 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return po0.s(target);
            default:
                return po0.O(target);
        }
    }
}
