package com.lormetix.adn.cache;

import java.io.InputStream;

/** Where a cached resource can be read from; null when it has none. */
public interface CacheSource {
    InputStream open(String path);
}
