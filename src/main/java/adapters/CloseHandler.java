package adapters;

import ko.f;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import yads.ou1;
import yads.ru1;
import yads.xn0;

/**
 * Implements xn0.close by passing the stored owner and callback to a method chosen by kind: kind 0
 * calls ou1.a with the callback cast to Function2, and any other kind calls ru1.a with it cast to
 * Function1.
 */
public final class CloseHandler implements xn0 {
    public final int kind;
    public final Object owner;
    public final f callback;

    public CloseHandler(Object owner, f callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void close() {
        switch (this.kind) {
            case 0:
                ou1.a((ou1) owner, (Function2) callback);
                return;
            default:
                ru1.a((ru1) owner, (Function1) callback);
                return;
        }
    }
}
