/*
 * Wraps another Reader and forwards each call to it. Characters returned by read(char[], int, int)
 * are also copied into an internal buffer. When that method reaches end of stream, gets a short
 * read or gets a chunk ending in '}', it passes all text gathered so far to the listener. This
 * lets the caller see the raw JSON text that a parser reads through this wrapper. The buffer is
 * never cleared, so each callback receives everything read since construction, and it can fire
 * more than once per stream.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import android.os.Build;

import com.bytedance.sdk.openadsdk.errors.ErrorReporter;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.CharBuffer;

public class JsonStreamReader extends Reader {
    private final Reader delegate;
    /**
     * Grows with every captured chunk and is only appended to, never reset.
     */
    private final CharArrayWriter buffer;
    private JsonCallback listener;

    public JsonStreamReader(Reader delegate) {
        this.delegate = delegate;
        this.buffer = new CharArrayWriter();
    }

    @Override
    public void close() throws IOException {
        if (delegate != null) delegate.close();
    }

    @Override
    public void mark(int readAheadLimit) throws IOException {
        if (delegate != null) delegate.mark(readAheadLimit);
        super.mark(readAheadLimit);
    }

    @Override
    public boolean markSupported() {
        if (delegate != null) return delegate.markSupported();
        return super.markSupported();
    }

    public JsonStreamReader setListener(JsonCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int read(CharBuffer target) throws IOException {
        // This overload and the other direct read overloads go straight to the delegate, so their
        // characters are not captured.
        if (delegate != null) return delegate.read(target);
        return super.read(target);
    }

    @Override
    public int read() throws IOException {
        if (delegate != null) return delegate.read();
        return super.read();
    }

    @Override
    public int read(char[] cbuf) throws IOException {
        if (delegate != null) return delegate.read(cbuf);
        return super.read(cbuf);
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        if (delegate != null) {
            int read = delegate.read(cbuf, off, len);
            try {
                if (read > 0) buffer.write(cbuf, off, read);
                // Looks at the last character actually written: with off 0 and read 10 it checks
                // cbuf[9].
                boolean isEnd = cbuf.length > 0 && read > 0 && cbuf[off + read - 1] == '}';
                // A count below len counts as the end of a message; for example, asking for 8192
                // and getting 300 triggers the callback.
                if (read == -1 || read < len || isEnd) {
                    if (listener != null) {
                        listener.onString(buffer.toString());
                    }
                }
            } catch (Throwable e) {
                // A buffering or callback failure is reported but never stops the read, and the
                // count is still returned.
                ErrorReporter.report(e,  "","","",43,"");
            }
            return read;
        }
        // With no delegate this reports zero characters rather than end of stream.
        return 0;
    }

    @Override
    public boolean ready() throws IOException {
        if (delegate != null) return delegate.ready();
        return super.ready();
    }

    @Override
    public void reset() throws IOException {
        if (delegate != null) delegate.reset();
        super.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        if (delegate != null) return delegate.skip(n);
        return super.skip(n);
    }

    @Override
    public long transferTo(Writer out) throws IOException {
        // Reader.transferTo exists only from API 33, so only there is the delegate's version used.
        // Otherwise super.transferTo loops over read(char[], int, int), which fills the buffer.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return delegate.transferTo(out);
        }
        return super.transferTo(out);
    }

    /**
     * Receives the whole accumulated text each time, not only the latest chunk.
     */
    public interface JsonCallback {
        void onString(String jsonString);
    }
}
