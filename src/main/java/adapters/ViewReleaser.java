/*
 * Calls b, clears the div and the binding context, then calls d, in that order.
 */
package adapters;

import yads.y41;

public final class ViewReleaser {
    public static void release(y41 view) {
        view.b();
        view.setDiv(null);
        view.setBindingContext(null);
        view.d();
    }
}
