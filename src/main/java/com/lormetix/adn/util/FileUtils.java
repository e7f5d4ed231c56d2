package com.lormetix.adn.util;

import com.lormetix.adn.managers.LormeTixAdSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    /** A file name for a path or url: its MD5 in hex. */
    public static String toFileName(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes data to file through a temporary file, so a reader never sees half of it. */
    public static void writeBytes(File file, byte[] data) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(dir, file.getName() + ".part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(data);
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot write " + file);
        }
    }

    /** The directory of the web bridge's adapter scripts. */
    public static File getScriptCacheDir() {
        File dir = new File(LormeTixAdSdk.getInstance().getContext().getCacheDir(), "lormetix_scripts");
        dir.mkdirs();
        return dir;
    }
}
