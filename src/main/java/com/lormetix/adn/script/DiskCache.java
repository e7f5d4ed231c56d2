package com.lormetix.adn.script;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Adapter scripts kept on disk under their script names. */
public class DiskCache {
    private final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
    }

    public boolean contains(String script) {
        return new File(dir, script).length() > 0;
    }

    /** The cached script downloaded from url, or null when it is not on disk. */
    public InputStream open(String url, String script) {
        if (!contains(script)) {
            return null;
        }
        try {
            return new FileInputStream(new File(dir, script));
        } catch (IOException e) {
            return null;
        }
    }
}
