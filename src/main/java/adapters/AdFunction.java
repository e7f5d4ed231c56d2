/*
 * Defers one of three static calls until invoke and stores their two arguments untyped: kind 0
 * calls jq5.a, kind 1 calls s02.a with an AdRequestError, and any other kind calls tf.a with a
 * Context.
 */
package adapters;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;

import kotlin.jvm.functions.Function0;

import yads.ag_2;
import yads.hq5;
import yads.jq5;
import yads.s02;
import yads.tf;

public final class AdFunction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The arguments must match the casts for the chosen kind, or invoke throws ClassCastException.
     */
    public AdFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return jq5.a((jq5) first, (hq5) this.second);
            case 1:
                return s02.a((s02) first, (AdRequestError) this.second);
            default:
                return tf.a((ag_2) first, (Context) this.second);
        }
    }
}
