package com.lormetix.adn.webbridge;

import android.os.SystemClock;

import com.lormetix.adn.config.RemoteConfig;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

/**
 * Keeps, per token, the time a page reported as loaded and an optional
 * listener to notify when that happens.
 */
public abstract class JsInjectionRegistry {

    /** Notified when a page finishes loading for a token. */
    public interface PageLoadListener {
        void onReady();
    }

    /**
     * ConcurrentHashMap rejects null, so a null token or listener throws.
     */
    public static final Map listeners = new ConcurrentHashMap();
    public static final Map timestamps = new ConcurrentHashMap();
    /**
     * Read once at class load. It is compared against elapsedRealtime in milliseconds, so the
     * default 300 means 300 ms.
     */
    public static final int ttlMillis =
            RemoteConfig.getInt("odcpcmad", 300, null, null);

    public static void registerListener(String token, PageLoadListener listener) {
        listeners.put(token, listener);
    }

    public static void notifyPageLoaded(String token) {
        // The time is recorded before the listener runs, so onReady may already consume it. The
        // listener runs on the caller's thread.
        timestamps.put(token, SystemClock.elapsedRealtime());
        PageLoadListener listener = (PageLoadListener) listeners.get(token);
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * Removes the recorded load time for {@code token}, returning whether
     * it was recent (within the configured TTL window).
     */
    public static boolean consumeRecentLoad(String token) {
        // The entry is removed even when the load is stale, so a second call for the same token
        // returns false until the page loads again.
        Object stored = timestamps.remove(token);
        if (stored == null) {
            return false;
        }
        long loadedAt = ((Long) stored).longValue();
        return (SystemClock.elapsedRealtime() - loadedAt) <= ttlMillis;
    }

    public static void clearTimestamp(String token) {
        timestamps.remove(token);
    }

    public static void unregisterListener(String token) {
        listeners.remove(token);
    }
}
