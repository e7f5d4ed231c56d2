/*
 * Wraps an am2 as a Function0 whose invoke calls am2.m for kind 0 and am2.k for any other kind,
 * each time it runs.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.am2;

public final class AmSupplierTwo implements Function0 {
    public final int kind;
    public final am2 am;

    public AmSupplierTwo(am2 am, int kind) {
        this.kind = kind;
        this.am = am;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return am2.m(am);
            default:
                return am2.k(am);
        }
    }
}
