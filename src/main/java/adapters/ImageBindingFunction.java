/*
 * Defers one of two image binding calls as a no-argument Kotlin function: kind 0 passes a gr5 and
 * a pq5 to gr5.a, and any other kind passes an ImageView and a View to sj5.a.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

import yads.gr5;
import yads.pq5;
import yads.sj5;

public final class ImageBindingFunction implements Function0 {
    public final int kind;
    public final Object model;
    public final Object imageView;

    public ImageBindingFunction(int kind, Object imageView, Object model) {
        this.kind = kind;
        this.imageView = imageView;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // Both fields are stored untyped, so a wrong pairing for the kind fails only here, with a
        // ClassCastException.
        switch (kind) {
            case 0:
                return gr5.a((gr5) imageView, (pq5) model);
            default:
                return sj5.a((ImageView) imageView, (View) model);
        }
    }
}
