/*
 * Packages the inputs of one of two update routines so they can run later as a one-argument Kotlin
 * function that receives the changed value. The np0 constructor sets kind 0 and ends in np0.a with
 * a View and kw0 metrics. The vh1 constructor sets kind 1 and ends in ph1.a with a us4 view,
 * DisplayMetrics and the input cast to yg1.
 */
package adapters;

import android.util.DisplayMetrics;
import android.view.View;

import kotlin.jvm.functions.Function1;

import yads.kw0;
import yads.my1;
import yads.np0;
import yads.ph1;
import yads.qy1;
import yads.us4;
import yads.vh1;
import yads.yg1;

public final class MetricsBindingFunction implements Function1 {
    public final int kind;
    public final my1 model;
    public final my1 oldModel;
    public final qy1 resolver;
    public final Object divContext;
    public final Object metrics;
    public final Object view;

    public MetricsBindingFunction(np0 divContext, View view, my1 model, qy1 resolver, my1 oldModel, kw0 metrics) {
        this.kind = 0;
        this.divContext = divContext;
        this.view = view;
        this.model = model;
        this.resolver = resolver;
        this.oldModel = oldModel;
        this.metrics = metrics;
    }

    public MetricsBindingFunction(vh1 divContext, my1 model, my1 oldModel, us4 view, qy1 resolver, DisplayMetrics metrics) {
        this.kind = 1;
        this.divContext = divContext;
        this.model = model;
        this.oldModel = oldModel;
        this.view = view;
        this.resolver = resolver;
        this.metrics = metrics;
    }

    @Override
    public final Object invoke(Object value) {
        // Each call takes the fields in the same order its constructor accepted them, so
        // reordering constructor parameters changes what the routine receives.
        switch (kind) {
            case 0:
                return np0.a((np0) divContext, (View) view, model, resolver, oldModel, (kw0) metrics, value);
            default:
                return ph1.a((vh1) divContext, model, oldModel, (us4) view, resolver, (DisplayMetrics) metrics, (yg1) value);
        }
    }
}
