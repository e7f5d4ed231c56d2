package com.norvomex.track;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An LRU Map that only contains a maximum number of most recently used entries.
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {
    private final int capacity;

    public LruMap(int capacity) {
        // Access order means a get also refreshes an entry, so the least recently used one is
        // evicted first.
        super(capacity + 1, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}
