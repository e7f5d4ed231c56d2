/*
 * Wraps one of two three-value binding calls as a one-argument Kotlin function, with the invoke
 * argument passed last. The View constructor sets kind 0 and calls qw0.c with the view, a kw0
 * model and the resolver. The yy4 constructor takes the model first, sets kind 1 and calls sj1.a
 * with the oj1 view, the resolver and the model.
 */
package adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;

import yads.kw0;
import yads.oj1;
import yads.qw0;
import yads.qy1;
import yads.sj1;
import yads.yy4;

public final class ViewBindingFunctionTwo implements Function1 {
    public final int kind;
    public final Object model;
    public final qy1 resolver;
    public final Object view;

    public ViewBindingFunctionTwo(View view, kw0 model, qy1 resolver) {
        this.kind = 0;
        this.view = view;
        this.model = model;
        this.resolver = resolver;
    }

    public ViewBindingFunctionTwo(yy4 model, oj1 view, qy1 resolver) {
        this.kind = 1;
        this.view = view;
        this.resolver = resolver;
        this.model = model;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return qw0.c((View) view, (kw0) model, resolver, value);
            default:
                return sj1.a((oj1) view, resolver, (yy4) model, value);
        }
    }
}
