package events;

/**
 * Receives the ad strategy's analytics events (AlnoLix.dispatchEvent).
 */
public interface AdEventListener {
    void onEvent(AdEvent event);
}
