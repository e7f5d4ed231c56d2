/*
 * Posts decoder-counter and input-format events to a Handler as task objects, which then run on
 * that handler's thread. The handler is kept only when a listener is given. With a null listener
 * both dispatch methods post nothing.
 */
package app.task;

import android.os.Handler;

import androidx.annotation.Nullable;

import bi.AppPreferences;

import java.util.Objects;

public final class RendererEventDispatcher {

    @Nullable
    public final Handler handler;
    @Nullable
    public final io.bidmachine.media3.exoplayer.d.a_2 listener;

    public RendererEventDispatcher(@Nullable final Handler handler,
                            @Nullable final io.bidmachine.media3.exoplayer.d.a_2 listener) {
        // requireNonNull makes a null handler paired with a non-null listener fail here, at
        // construction, instead of at the first dispatch.
        this.handler = listener != null ? Objects.requireNonNull(handler) : null;
        this.listener = listener;
    }

    public final void dispatchDecoderCounters(ii.DecoderStats decoderCounters) {
        // Takes the lock once so earlier updates are visible before posting.
        synchronized (decoderCounters) {
        }
        if (handler != null) {
            handler.post(new EventTask(0, this, decoderCounters));
        }
    }

    public final void dispatchVideoInputFormat(final AppPreferences format) {
        if (handler != null) {
            handler.post(new mivenix.HandlerTask(1, this, format));
        }
    }

}
