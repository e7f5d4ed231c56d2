package com.norvomex.ads.promote;

import android.os.Handler;
import android.os.Looper;

import com.norvomex.base.util.AppLogger;

import common.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.sdk.callbacks.CreativeCallback;

/**
 * The promotion creatives (videos, images) on the device: a creative is downloaded once into the
 * cache directory and then answered by its file path.
 */
public class CreativeCache {
    private static final String TAG = "CreativeCache";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Answers the file path of the creative at url, downloading it first if needed. The answer comes
     * on the main thread: the video screen sets its view's video path in it.
     */
    public static void getCreativePath(final String url, final CreativeCallback answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        final CreativeCallback callback = new CreativeCallback() {
            @Override
            public void onSuccess(String path) {
                main.post(() -> answer.onSuccess(path));
            }

            @Override
            public void onFail() {
                main.post(answer::onFail);
            }
        };
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.isEmpty()) {
                    callback.onFail();
                    return;
                }
                File dir = new File(AppContext.get().getCacheDir(), "creatives");
                File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "_"));
                if (file.length() > 0) {
                    callback.onSuccess(file.getPath());
                    return;
                }
                File part = new File(dir, file.getName() + ".part");
                try {
                    dir.mkdirs();
                    // An http(s) address, or a file: one that a run names.
                    URLConnection connection = new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new java.io.IOException("cannot store " + file);
                    }
                } catch (Throwable e) {
                    part.delete();
                    AppLogger.logWarnTagged(TAG, "download failed: " + url + ", " + e);
                    callback.onFail();
                    return;
                }
                callback.onSuccess(file.getPath());
            }
        });
    }
}
