/*
 * Consumer with separate value and error callbacks, both allowed to throw.
 */
package app.helpers;

import org.jetbrains.annotations.NotNull;

public interface Observer<T> extends ValueConsumer<T> {
    void onValue(T value) throws Throwable;
    void onError(@NotNull Throwable throwable) throws Throwable;
}
