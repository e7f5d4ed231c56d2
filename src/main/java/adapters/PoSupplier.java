/*
 * Wraps a po0 as a Function0 that calls po0.Y for kind 0 and po0.p for any other kind, each time
 * it runs.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.po0;

public final class PoSupplier implements Function0 {
    public final int kind;
    public final po0 po;

    public PoSupplier(po0 po, int kind) {
        this.kind = kind;
        this.po = po;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return po0.Y(po);
            default:
                return po0.p(po);
        }
    }
}
