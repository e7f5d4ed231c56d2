/*
 * Like the other merged callback classes, h0 stores a target object and a type code and implements
 * many interfaces; most methods cast the target and delegate to it, and only supply and invoke
 * branch on the code. Method b sends a request body as gzip-compressed JSON by HTTP POST and turns
 * the outcome into a Response of status code, redirect URL and delay in milliseconds. onProgress
 * converts byte counts into a percentage for a download progress listener. onSuccess calls h(0L)
 * on the state it receives only when several conditions hold.
 */
package androidx.media3.common;

import android.location.LocationManager;
import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.services.core.webview.WebView;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.r_2;
import io.bidmachine.protobuf.rendering.Rendering;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import yads.aq2;
import yads.kk3;
import yads.mo3;
import yads.nn3;
import yads.po0;
import yads.qz3;
import yads.yg0;

public final class h0 implements ListenerSet.Event, CacheWriter.ProgressListener, OnSuccessListener, OnApplyWindowInsetsListener, flow.Retrier.Attempt, qz3, mo3, yg0, values.Pending, FunctionWithThrowable, lazy.Deferred, com.lormetix.adn.g0.b.a_2 {
    /** Selects which of the merged callbacks this instance carries out. */
    public final int b;
    /** The object the selected callback works on. */
    public final Object c;

    /**
     * Target first, type code second; the code must match the interface method that will be
     * called.
     */
    public h0(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final void a() {
        aq2.a((aq2) this.c);
    }

    @Override
    public final void a(float value) {
        ((com.lormetix.adn.q.b) this.c).a(value);
    }

    @Override
    public final boolean a(nn3 node) {
        return kk3.e((kk3) this.c, node);
    }

    @Override
    public final Object apply(Object obj) {
        return r_2.b((r_2) this.c, (LocationManager) obj);
    }

    /**
     * Never follows redirects itself: a 301, 302 or 307 comes back as a Response carrying the
     * Location URL. Connection and encoding failures while sending become 500 and 400 responses
     * instead of exceptions. IOExceptions from reading the status or the reply body propagate to
     * the caller.
     */
    public final transport.BackendClient.Response b(transport.BackendClient.Request request) throws IOException {
        transport.BackendClient backend = (transport.BackendClient) this.c;
        backend.getClass();
        String tag = logs.LogHelper.tag("CctTransportBackend");
        // Level 4 is Log.INFO, so the target URL is logged only when INFO is enabled for the tag.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", request.url));
        }
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        // Connecting may take at most a fixed 30000 ms, whereas the read timeout comes from the
        // backend's readTimeoutMs.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeoutMs);
        connection.setDoOutput(true);
        // Keeps 30x replies visible to the status check below, which returns them with their
        // Location instead of following them.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        // The headers declare a gzip-compressed JSON request body and accept a gzip-compressed
        // reply, matching the GZIP streams used below.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        // The key header is sent only when the request carries a key; a null key leaves it out.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Failures while opening or writing the request map to 500 (no connection) or 400 (encoding).
        try {
            // The nested try blocks close the gzip stream and then the connection's output stream,
            // in reverse order of opening, attaching any close failure as a suppressed exception
            // to the original error.
            OutputStream outputStream = connection.getOutputStream();
            try {
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                try {
                    encoding.JsonBatchEncoder encoder = backend.encoder;
                    model.LogBatch body = request.body;
                    // The writer chain is JSON object writer, BufferedWriter, OutputStreamWriter,
                    // GZIP stream, then connection output, so every encoded character is
                    // compressed before it is sent.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                    encoding.EncoderSettings settings = encoder.settings;
                    encoding.JsonObjectWriter objectWriter = new encoding.JsonObjectWriter(writer, settings.objectEncoders, settings.valueEncoders, settings.fallbackEncoder, settings.ignoreNulls);
                    objectWriter.write(body);
                    objectWriter.finish();
                    // Flushing pushes buffered characters through the writer chain into the gzip
                    // stream. Closing the gzip stream below then writes its trailer, so without
                    // this flush the tail of the body still sitting in the BufferedWriter would be
                    // lost.
                    objectWriter.jsonWriter.flush();
                } catch (Throwable th) {
                    try {
                        gzipStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                gzipStream.close();
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            logs.LogHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new transport.BackendClient.Response(500, null, 0L);
        } catch (codec.EncodeException | IOException e) {
            logs.LogHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new transport.BackendClient.Response(400, null, 0L);
        }
        // From here on, an IOException is not converted to a status; it leaves the method.
        int responseCode = connection.getResponseCode();
        Integer statusCode = Integer.valueOf(responseCode);
        String statusTag = logs.LogHelper.tag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", statusCode));
        }
        // getHeaderField returns null for an absent header, and that null is what gets logged.
        logs.LogHelper.info(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        logs.LogHelper.info(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // Only 301, 302 and 307 count as redirects; 308 and every other code take this branch.
        // There a non-200 code is returned with no redirect and zero delay, e.g. 503 gives
        // Response(503, null, 0).
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new transport.BackendClient.Response(responseCode, null, 0L);
            }
            InputStream inputStream = connection.getInputStream();
            transport.BackendClient.Response response;
            try {
                // The reply is decompressed only when the server labels it gzip, since
                // Accept-Encoding allows compression but does not force it.
                InputStream bodyStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    // Only the delayMillis of the parsed BatchResponse is kept; the status is 200
                    // and the redirect URL null.
                    response = new transport.BackendClient.Response(responseCode, null, model.BatchResponse.parse(new BufferedReader(new InputStreamReader(bodyStream))).delayMillis);
                } catch (Throwable th) {
                    // Closes the decoding stream and then the raw stream, adding close failures as
                    // suppressed exceptions to any parse error before rethrowing it.
                    if (bodyStream != null) {
                        try {
                            bodyStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                if (bodyStream != null) {
                    bodyStream.close();
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return response;
        }
        // For a redirect, the Location header becomes the Response URL, with zero delay.
        String location = connection.getHeaderField("Location");
        return new transport.BackendClient.Response(responseCode, new URL(location), 0L);
    }

    @Override
    public final Object supply() {
        // Codes 8, 10 and 13 choose specific casts of c; every other code treats c as a String and
        // reports that a show was not tracked.
        switch (this.b) {
            case 8:
                return po0.j((po0) this.c);
            case 10:
                return "Unsupported Orientation - " + ((Rendering.Orientation) this.c).name();
            case 13:
                return android.support.v4.media.i.g("onExpired (", ads.AdTypes.describe(((ads.AdSlot) this.c).type), ")");
            default:
                return "Show wasn't tracked: content or root layout not found - " + ((String) this.c);
        }
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.b) {
            case 0:
                Player.Listener listener = (Player.Listener) obj;
                // castNonNull does not check the value, so this branch relies on the state
                // actually holding an error.
                listener.onPlayerError(Util.castNonNull(((SimpleBasePlayer.State) this.c).playerError));
                return;
            // Every code other than 0 treats the argument as a media events listener and passes it
            // the data of the source event stored in c.
            default:
                ((tracks.MediaEvents.Listener) obj).onEvent(((sources.SourceEvent) this.c).data);
                return;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return WebView.a((WebView) this.c, view, windowInsetsCompat);
    }

    @Override
    public final void onProgress(long contentLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader downloader = (ProgressiveDownloader) this.c;
        // With no progress listener set on the downloader, the update is dropped.
        if (downloader.f == null) {
            return;
        }
        // The percentage is -1 when the total length is unknown (-1) or zero, which avoids
        // dividing by zero; otherwise 250 cached bytes of 1000 give 25.0.
        float percent = contentLength != -1 && contentLength != 0 ? Util.percentFloat(bytesCached, contentLength) : -1.0f;
        // checkNotNull reads the field again and throws if it was cleared after the check above.
        Assertions.checkNotNull(downloader.f).onProgress(contentLength, bytesCached, percent);
    }

    @Override
    public final void onSuccess(Object obj) {
        com.google.firebase.messaging.g0_2 messagingState = (com.google.firebase.messaging.g0_2) obj;
        // Proceeds only when the target's g_3.b() holds and the state's h.a() returns non-null;
        // otherwise nothing happens.
        if (!((FirebaseMessaging) this.c).g_3.b() || messagingState.h.a() == null) {
            return;
        }
        // The g flag is read under the state's own lock, and h(0L) is skipped when it is set. The
        // call itself runs after the lock is released.
        synchronized (messagingState) {
            if (messagingState.g) {
                return;
            }
        }
        messagingState.h(0L);
    }
}
