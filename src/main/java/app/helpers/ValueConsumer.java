package app.helpers;

import androidx.annotation.NonNull;

/**
 * Callback that receives a non-null value.
 *
 * @param <I> the input type passed to the callback.
 * @see #execute(Object)
 * */
@FunctionalInterface
public interface ValueConsumer<I>
{
    /**
     * Processes the provided value.
     *
     * @param value the value to process.
     * */
    void execute(@NonNull I value);
}
