/*
 * Abstract binder base for the IHsdpServicePrewarmListener protocol that keeps the non-null client
 * its prewarm results should reach.
 */
package app.zenvitra;

import com.google.android.play.core.hsdp.service.d;

import j$.util.Objects;
import remote.PrewarmListenerBinder;

public abstract class PrewarmListenerStub extends PrewarmListenerBinder {
    public final d listener;

    public PrewarmListenerStub(d listener) {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServicePrewarmListener");
        // Rejects a null client at construction, before the binder can receive any call.
        Objects.requireNonNull(listener);
        this.listener = listener;
    }
}
