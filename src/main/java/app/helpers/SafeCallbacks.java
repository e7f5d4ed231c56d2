package app.helpers;

import androidx.annotation.CallSuper;

/**
 * Delivers a value to an {@link Observer} and hands failures to its error handler.
 */
public final class SafeCallbacks {
    
    @CallSuper
    public static void dispatchValue(Observer consumer, Object value) {
        try {
            consumer.onValue(value);
        } catch (Throwable throwable) {
            // Failures thrown by onError are dropped, so dispatchValue never throws to its caller.
            try {
                consumer.onError(throwable);
            } catch (Throwable ignored) {
                // swallow
            }
        }
    }
    
}
