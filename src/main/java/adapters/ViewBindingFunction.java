/*
 * Captures an owner, view, resolver and model and forwards them, plus the invoke argument, to one
 * routine chosen by kind. Kind 0 casts them to ph1, vh1 and w11 and calls ph1.b; any other kind
 * casts them to sj1, yj1 and nj1 and calls sj1.a, so a mismatched kind fails with
 * ClassCastException.
 */
package adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;

import yads.nj1;
import yads.oo1;
import yads.ph1;
import yads.qy1;
import yads.sj1;
import yads.vh1;
import yads.w11;
import yads.yj1;

public final class ViewBindingFunction implements Function1 {
    public final int kind;
    public final Object model;
    public final qy1 resolver;
    public final oo1 owner;
    public final View view;

    public ViewBindingFunction(oo1 owner, View view, qy1 resolver, Object model, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
        this.resolver = resolver;
        this.model = model;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return ph1.b((ph1) owner, (vh1) view, resolver, (w11) model, value);
            default:
                return sj1.a((sj1) owner, (yj1) view, resolver, (nj1) model, value);
        }
    }
}
