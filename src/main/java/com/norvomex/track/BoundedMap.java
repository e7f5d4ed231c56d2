package com.norvomex.track;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded map that only keeps a maximum number of most recently put entries.
 */
public class BoundedMap<K, V> extends LinkedHashMap<K, V> {
    private final int capacity;

    public BoundedMap(int capacity) {
        super(capacity + 1, 0.75f, false);
        this.capacity = capacity;
    }

    @Override
    public V put(K key, V value) {
        // Removing first moves a re-put key to the newest slot. Otherwise it would keep its old
        // position and be evicted early.
        if (containsKey(key)) {
            super.remove(key);
        }
        return super.put(key, value);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}
