/*
 * Defers a static rd0 call on a stored Context until invoke: kind 0 calls rd0.c, any other kind
 * calls rd0.b, and the result is returned unchanged.
 */
package adapters;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import yads.rd0;

public final class ContextSupplier implements Function0 {
    public final int kind;
    public final Context context;

    public ContextSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return rd0.c(context);
            default:
                return rd0.b(context);
        }
    }
}
