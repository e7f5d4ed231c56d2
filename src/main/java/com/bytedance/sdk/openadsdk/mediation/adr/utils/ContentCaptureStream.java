/*
 * Tees each byte read through the wrapped stream into an in-memory buffer and re-checks the size
 * threshold after each successful read and again on close. Once the buffer holds at least the
 * threshold, each later check builds a string from the whole buffer, raw or gunzipped, and passes
 * it to the listener. The setters return this, so the threshold, gzip flag and listener can be
 * chained before the first read. Failures while buffering or notifying are reported and swallowed,
 * so the caller still gets the read result. Mark, reset and skip pass straight to the source and
 * never touch the buffer.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import com.bytedance.sdk.openadsdk.reporting.ErrorReporter;

/**
 * Wraps an input stream, copies every byte read into a buffer and hands the buffered
 * content to the listener once the threshold is reached.
 */
public class ContentCaptureStream extends InputStream {

    private final InputStream source;

    private final ByteArrayOutputStream buffer;
    /**
     * Any value of zero or below, including this default of -1, disables notification, because
     * notifyListener needs a positive threshold.
     */
    private long threshold = -1;
    /**
     * When true, the buffered bytes are decoded as a gzip stream before delivery.
     */
    private boolean gzipped = false;

    private Listener listener;

    public ContentCaptureStream(InputStream source) {
        this.source = source;
        buffer = new ByteArrayOutputStream();
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        // The source is closed before notifying, and the notification uses the same threshold
        // test, so a stream that ends below the threshold never reaches the listener.
        source.close();
        try {
            notifyListener();
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 128, "");
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    public ContentCaptureStream setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int read() throws IOException {
        int result = source.read();
        // A negative result is end of stream, so nothing is buffered or notified.
        if (result >= 0) {
            try {
                buffer.write(result);
                notifyListener();
            } catch (Throwable t) {
                ErrorReporter.report(t, "", "", "", 50, "");
            }
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Only the source rewinds. Bytes already buffered stay, so bytes read again after a reset
        // are appended a second time.
        source.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes are never copied into the buffer.
        return source.skip(n);
    }

    /**
     * Decodes the whole buffer from the start each time it is called. readLine drops line
     * terminators, so decoded "a\nb" becomes "ab". Input that is not valid gzip, or is truncated,
     * is reported and yields an empty string.
     */
    public String decompress() {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toByteArray());
            GZIPInputStream gis = new GZIPInputStream(bais);
            InputStreamReader isr = new InputStreamReader(gis, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(isr);
            String output;
            StringBuilder sb = new StringBuilder();
            while ((output = reader.readLine()) != null) {
                sb.append(output);
            }
            return sb.toString();
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 118, "");
        }
        return "";
    }

    public ContentCaptureStream setThreshold(long threshold) {
        this.threshold = threshold;
        return this;
    }

    public ContentCaptureStream setGzipped(boolean gzipped) {
        this.gzipped = gzipped;
        return this;
    }

    /**
     * Once at least {@code threshold} bytes are buffered, returns the buffered content
     * (gunzipped if set) and passes it to the listener; returns an empty string before that.
     */
    public String notifyListener() {
        if (threshold > 0 && buffer.size() >= threshold) {
            // The raw path uses the platform default charset, while the gzip path decodes as
            // UTF-8.
            String content = gzipped ? decompress() : buffer.toString();
            if (listener != null) {
                listener.onString(content);
            }
            return content;
        }
        return "";
    }

    @Override
    public int read(byte[] b) throws IOException {
        int numberOfBytesRead = source.read(b);
        // A zero-length array can return 0. Nothing is then written, but the threshold check still
        // runs.
        if (numberOfBytesRead >= 0) {
            try {
                buffer.write(b, 0, numberOfBytesRead);
                notifyListener();
            } catch (Throwable t) {
                ErrorReporter.report(t, "", "", "", 62, "");
            }
        }
        return numberOfBytesRead;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int numberOfBytesRead = source.read(b, off, len);
        if (numberOfBytesRead >= 0) {
            try {
                // The write starts at off because the source filled b from that index, not from 0.
                buffer.write(b, off, numberOfBytesRead);
                notifyListener();
            } catch (Throwable t) {
                ErrorReporter.report(t, "", "", "", 73, "");
            }
        }
        return numberOfBytesRead;
    }

    public interface Listener {
        void onString(String str);
    }
}
