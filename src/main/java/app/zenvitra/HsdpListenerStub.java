/*
 * Abstract binder base for the IHsdpServiceListener protocol. It keeps the client that incoming
 * listener calls are meant to reach.
 */
package app.zenvitra;

import com.google.android.play.core.hsdp.service.d;

import remote.ListenerBinder;

public abstract class HsdpListenerStub extends ListenerBinder {
    public final d listener;

    public HsdpListenerStub(d listener) {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServiceListener");
        this.listener = listener;
    }
}
