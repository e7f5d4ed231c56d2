/*
 * Stores cache entries as files under one directory and serves them back as streams. A path
 * becomes a file name through FileUtils.toFileName in both write and findFile, so open finds what
 * write stored. Before open returns a stream, it sets the file's modification time to the
 * TimeProvider clock.
 */
package com.lormetix.adn.cache;

import com.lormetix.adn.core.TimeProvider;
import com.lormetix.adn.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads and writes cache entries as files in a directory, named by {@link FileUtils#toFileName}. */
public class FileCacheStore implements CacheSource {

    public final File dir;

    public FileCacheStore(File dir) {
        this.dir = dir;
    }

    /**
     * Returns null rather than throwing when the file cannot be opened.
     */
    public final InputStream openStream(File file, String path) {
        try {
            file.setLastModified(TimeProvider.getInstance().currentTimeMillis());
            file.getName();
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public InputStream open(String path) {
        File file = findFile(path);
        if (file == null) {
            return null;
        }
        return openStream(file, path);
    }

    public void write(String path, byte[] data) throws IOException {
        File file = new File(dir, FileUtils.toFileName(path));
        FileUtils.writeBytes(file, data);
        file.getName();
    }

    /**
     * A file of zero length counts as missing, so open returns null for it.
     */
    public File findFile(String path) {
        String name = FileUtils.toFileName(path);
        File file = new File(dir, name);
        if (file.exists() && file.length() > 0) {
            return file;
        }
        return null;
    }
}
