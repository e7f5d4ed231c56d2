/*
 * Loads cache entries over HTTP and lets only one request per path run at a time. Both open and
 * prefetch claim a path in the shared inFlight map with putIfAbsent. The caller that wins starts
 * fetch, and later callers reuse the CacheEntry already in the map. fetch stores a 200 response
 * through the FileCacheStore, and on every outcome it removes the path from inFlight and counts
 * down the entry's latch.
 */
package com.lormetix.adn.cache;

import com.lormetix.adn.web.CacheEntry;
import com.lormetix.adn.http.HttpClient;
import com.lormetix.adn.request.HttpRequest;
import com.lormetix.adn.callback.ResponseCallback;
import com.lormetix.adn.network.HttpCall;
import com.lormetix.adn.network.HttpResponse;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Fetches a resource over HTTP on a miss and stores it in the {@link FileCacheStore}. */
public class NetworkCacheLoader implements CacheSource {

    public static final int NO_FLAGS = 0;

    public final FileCacheStore fileStore;
    /**
     * Shared map from path to its pending CacheEntry. An entry stays only until its request
     * completes.
     */
    public final ConcurrentHashMap inFlight;

    public NetworkCacheLoader(FileCacheStore fileStore, ConcurrentHashMap inFlight) {
        this.fileStore = fileStore;
        this.inFlight = inFlight;
    }

    @Override
    public InputStream open(final String path) {
        // Example: two threads open the same path. The second gets the first's entry back from
        // putIfAbsent and never sends a request.
        CacheEntry entry = new CacheEntry();
        CacheEntry existing = (CacheEntry) inFlight.putIfAbsent(path, entry);
        if (existing != null) {
            return existing.getStream(path);
        }
        fetch(path, entry);
        return entry.getStream(path);
    }

    /** Persist the fetched bytes and publish them into the in-flight entry. */
    public final void storeResponse(HttpResponse response, String path, CacheEntry entry) throws IOException {
        byte[] data = response.getBody();
        // A null or empty body writes nothing and leaves entry.ready unset, but fetch still
        // releases the latch.
        if (data != null && data.length > 0) {
            fileStore.write(path, data);
            entry.data = data;
            entry.ready = true;
        }
    }

    public final void fetch(final String path, final CacheEntry entry) {
        HttpRequest request = new HttpRequest(path, HttpCall.HttpMethod.GET, null);
        HttpClient.getInstance().execute(request, new ResponseCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                try {
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        storeResponse(response, path, entry);
                    }
                } catch (Throwable ignored) {
                } finally {
                    // Removing the path before the countdown lets a later open start a fresh
                    // request once this one has finished.
                    inFlight.remove(path);
                    entry.latch.countDown();
                }
            }

            @Override
            public void onFailure(HttpCall call, Exception e) {
                inFlight.remove(path);
                entry.latch.countDown();
            }
        });
    }

    /** Starts a fetch for {@code path} unless one is already in flight. */
    public void prefetch(final String path) {
        CacheEntry entry = new CacheEntry();
        if (inFlight.putIfAbsent(path, entry) != null) {
            return;
        }
        fetch(path, entry);
    }
}
