/*
 * Stateless one-argument Kotlin function that sends the input to one of seven static converters
 * chosen by kind.
 */
package adapters;

import kotlin.jvm.functions.Function1;

import yads.i41;
import yads.k21;
import yads.kv1;
import yads.md5;
import yads.mr2;
import yads.od1;
import yads.u31;
import yads.vb1;

public final class ValueConverterFunction implements Function1 {
    public final int kind;

    public ValueConverterFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 3 needs an md5 and kind 5 a String, so other input types throw ClassCastException
        // there; any kind above 5 or below 0 uses vb1.b.
        switch (kind) {
            case 0:
                return i41.b(value);
            case 1:
                return k21.a(value);
            case 2:
                return kv1.a(value);
            case 3:
                return mr2.a((md5) value);
            case 4:
                return od1.a(value);
            case 5:
                return u31.a((String) value);
            default:
                return vb1.b(value);
        }
    }
}
