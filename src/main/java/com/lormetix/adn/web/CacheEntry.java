package com.lormetix.adn.web;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A resource being fetched: readers wait on the latch until the fetch ends, then read the data if it is ready. */
public class CacheEntry {
    private static final long WAIT_SECONDS = 30;

    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile byte[] data;
    public volatile boolean ready;

    public InputStream getStream(String path) {
        try {
            if (!latch.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return ready ? new ByteArrayInputStream(data) : null;
    }
}
