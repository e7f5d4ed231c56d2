package com.norvomex.core.payment;

import com.norvomex.base.track.TrackingProvider;
import com.norvomex.track.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the payment events the stores log (through the billing listener) until event tracking is
 * ready: ConfigCallback starts it once EventTracker's init has finished. start sends the held
 * events in order to EventTracker; later events go out at once.
 */
public class PaymentEventBuffer {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean started = false;

    public synchronized void track(String eventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        Runnable send = () -> EventTracker.getInstance().trackWithProviders(eventName, eventType, eventSource, params, providers);
        if (started) {
            send.run();
        } else {
            pending.add(send);
        }
    }

    /**
     * Called again on every track config; only the first call finds events held.
     */
    public synchronized void start() {
        started = true;
        for (Runnable send : pending) {
            send.run();
        }
        pending.clear();
    }
}
