/*
 * Returns the shared mx4, creating it on first use with double-checked locking on mx4.c; the xq2
 * argument is never used.
 */
package adapters;

import kotlin.Unit;

import yads.mx4;
import yads.xq2;

public final class SingletonAccessor {
    public static mx4 instance(xq2 instance) {
        // Lazily creates the shared instance under the class lock.
        if (mx4.b == null) {
            synchronized (mx4.c) {
                if (mx4.b == null) {
                    mx4.b = new mx4();
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        // The field is read again after the lock, and a null here throws IllegalStateException
        // instead of being returned.
        mx4 result = mx4.b;
        if (result == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return result;
    }
}
