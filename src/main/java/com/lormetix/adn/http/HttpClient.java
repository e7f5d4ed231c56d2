/*
 * Each execute call wraps the request in an HttpCall and runs it on a pooled thread. There, send
 * opens an HttpURLConnection, writes any body as JSON and reads the whole response into bytes. The
 * callback then runs on that same worker thread: onResponse for any status code, and onFailure
 * only when sending or reading threw.
 */
package com.lormetix.adn.http;

import com.lormetix.adn.callback.ResponseCallback;
import com.lormetix.adn.network.HttpCall;
import com.lormetix.adn.network.HttpResponse;
import com.lormetix.adn.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests on its own threads and answers the callback there. */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * Applied to both connecting and reading, so a stalled server fails the call after 15 seconds
     * in either phase.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Cached pool: a request never waits for another, because each one takes an idle thread or a
     * new one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void execute(final HttpRequest request, final ResponseCallback callback) {
        final HttpCall call = new HttpCall(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = send(request);
                } catch (Exception e) {
                    callback.onFailure(call, e);
                    return;
                }
                callback.onResponse(call, response);
            }
        });
    }

    private static HttpResponse send(HttpRequest request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.method.name());
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body);
                }
            }
            int code = connection.getResponseCode();
            // For status 400 and above getInputStream throws, so the error stream is read instead;
            // it may be null, which leaves the body empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(code, body.toByteArray());
        } finally {
            // Runs on success and on any exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
