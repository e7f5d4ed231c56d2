/*
 * Stores the inputs of one of two binding routines and replays them as a one-argument Kotlin
 * function. The o61 constructor sets kind 0 and calls t61.a with an a81 view, a t61 model and a dt
 * path. The u91 constructor sets kind 1 and calls u91.b with a plain View, a kw0 model and an ou1
 * path. Both pass the invoke argument last, untyped.
 */
package adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;

import yads.a81;
import yads.dt;
import yads.kw0;
import yads.o61;
import yads.ou1;
import yads.qy1;
import yads.t61;
import yads.u91;

public final class OverlayBindingFunction implements Function1 {
    public final int kind;
    public final Object divView;
    public final Object model;
    public final qy1 resolver;
    public final Object path;
    public final View view;

    public OverlayBindingFunction(o61 divView, qy1 resolver, a81 view, t61 model, dt path) {
        this.kind = 0;
        this.divView = divView;
        this.resolver = resolver;
        this.view = view;
        this.model = model;
        this.path = path;
    }

    public OverlayBindingFunction(u91 divView, View view, kw0 model, qy1 resolver, ou1 path) {
        this.kind = 1;
        this.divView = divView;
        this.view = view;
        this.model = model;
        this.resolver = resolver;
        this.path = path;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return t61.a((o61) divView, resolver, (a81) view, (t61) model, (dt) path, value);
            default:
                return u91.b((u91) divView, view, (kw0) model, resolver, (ou1) path, value);
        }
    }
}
