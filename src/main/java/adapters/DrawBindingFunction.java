/*
 * Captures the arguments of one of two binding routines and replays them as a one-argument Kotlin
 * function, with the invoke argument added last. Each constructor fixes kind: the pz0 form sets 0
 * and routes to pz0.a, and the sk1 form sets 1 and routes to sk1.a.
 */
package adapters;

import android.util.DisplayMetrics;
import android.view.View;

import kotlin.jvm.functions.Function1;

import yads.gg1;
import yads.kw0;
import yads.nk1;
import yads.oo1;
import yads.pz0;
import yads.qy1;
import yads.sk1;
import yads.y91;
import yads.yy0;

public final class DrawBindingFunction implements Function1 {
    public final int kind;
    /**
     * These fields are typed loosely so both constructor shapes fit, and invoke casts them back by
     * kind; for example, metrics holds a kw0 for kind 0 and a DisplayMetrics for kind 1.
     */
    public final Object metrics;
    public final Object model;
    public final Object model2;
    public final qy1 resolver;
    public final oo1 owner;
    public final View view;

    public DrawBindingFunction(pz0 owner, View view, yy0 model, kw0 metrics, qy1 resolver, qy1 model2) {
        this.kind = 0;
        this.owner = owner;
        this.view = view;
        this.model = model;
        this.metrics = metrics;
        this.resolver = resolver;
        this.model2 = model2;
    }

    public DrawBindingFunction(sk1 owner, y91 view, gg1 model, qy1 resolver, DisplayMetrics metrics, nk1 model2) {
        this.kind = 1;
        this.owner = owner;
        this.view = view;
        this.model = model;
        this.resolver = resolver;
        this.metrics = metrics;
        this.model2 = model2;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return pz0.a((pz0) owner, view, (yy0) model, (kw0) metrics, resolver, (qy1) model2, value);
            default:
                return sk1.a((sk1) owner, (y91) view, (gg1) model, resolver, (DisplayMetrics) metrics, (nk1) model2, value);
        }
    }
}
