/*
 * Binds a captured owner, view, list and model to one of two callbacks and passes the invoke
 * argument as the last parameter. Kind 0 calls ph1.a with vh1, qy1 and w11 values; any other kind
 * calls xt0.a with an xo0, an ArrayList, the untyped model and the input cast to ia5.
 */
package adapters;

import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import yads.ia5;
import yads.ph1;
import yads.qy1;
import yads.vh1;
import yads.w11;
import yads.xo0;
import yads.xt0;

public final class ListBindingFunction implements Function1 {
    public final int kind;
    public final Object list;
    public final Object model;
    public final Object owner;
    public final View view;

    public ListBindingFunction(Object owner, View view, Object list, Object model, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
        this.list = list;
        this.model = model;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return ph1.a((ph1) owner, (vh1) view, (qy1) list, (w11) model, value);
            default:
                return xt0.a((xt0) owner, (xo0) view, (ArrayList) list, model, (ia5) value);
        }
    }
}
