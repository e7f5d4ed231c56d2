/*
 * Runnable that, when run, passes its stored boolean to the stored ValueConsumer; both are fixed
 * at construction.
 */
package app.helpers;

public final class CallbackRunnable implements Runnable
{
    public final ValueConsumer callback;
    public final boolean value;
    
    public CallbackRunnable(ValueConsumer callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }
    
    @Override
    public final void run() {
        callback.execute(value);
    }
}
