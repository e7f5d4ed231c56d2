/*
 * Lazy log message: the source id and enabled flag are captured up front, and
 * BidMachine.formatLogMessage turns them into text only when get() is called.
 */
package io.bidmachine;

public final class AsyncBidMachineCall implements logging.LazyMessage {
    public final boolean enabled;
    public final String sourceId;

    public AsyncBidMachineCall(boolean enabled, String sourceId) {
        this.enabled = enabled;
        this.sourceId = sourceId;
    }

    @Override
    public final Object get() {
        return BidMachine.formatLogMessage(sourceId, enabled);
    }
}
