/*
 * Wraps an rd0 as a Function0 that calls rd0.k for kind 0 and rd0.n for any other kind, each time
 * it runs.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.rd0;

public final class RdSupplier implements Function0 {
    public final int kind;
    public final rd0 rd;

    public RdSupplier(rd0 rd, int kind) {
        this.kind = kind;
        this.rd = rd;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return rd0.k(rd);
            default:
                return rd0.n(rd);
        }
    }
}
