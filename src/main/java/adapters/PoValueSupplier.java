/*
 * Wraps a po0 as a Function0 that calls po0.W for kind 0 and po0.D for any other kind, each time
 * it runs.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.po0;

public final class PoValueSupplier implements Function0 {
    public final int kind;
    public final po0 po;

    public PoValueSupplier(po0 po, int kind) {
        this.kind = kind;
        this.po = po;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return po0.W(po);
            default:
                return po0.D(po);
        }
    }
}
