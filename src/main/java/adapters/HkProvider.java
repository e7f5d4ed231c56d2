/*
 * Implements yx4.get by returning the result of the static hk0.a on every call.
 */
package adapters;

import yads.hk0;
import yads.yx4;

public final class HkProvider implements yx4 {
    @Override
    public final Object get() {
        return hk0.a();
    }
}
