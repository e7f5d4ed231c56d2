/*
 * Two-mode Runnable, with the mode chosen by the constructor used. Mode 0 starts an HPOA session
 * by handing a bundle and the l_2 callback to the connected HpoaService. Mode 1 registers fn
 * against a ConnectionState: it runs fn on the owner's executor at once if the tracker has already
 * moved past that state, or stores it as a listener otherwise. The payload, target and callback
 * fields hold different types per mode, so each branch casts them back.
 */
package app.zenvitra;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.play.core.hsdp.service.l_2;
import com.google.android.play.core.hsdp.service.m_2;

import channel.ChannelController;
import channel.StateTracker;
import remote.HpoaService;
import state.ConnectionState;
import app.task.ArgRunnable;
import app.events.store.Preconditions2;

import java.util.concurrent.Executor;

public final class HsdpSessionTask implements Runnable {
    public final int mode;
    public final Object payload;
    public final Object target;
    public final Object callback;

    public HsdpSessionTask(m_2 hpoaService, Bundle bundle, l_2 callback) {
        this.mode = 0;
        this.payload = hpoaService;
        this.target = bundle;
        this.callback = callback;
    }

    public HsdpSessionTask(ChannelController owner, ArgRunnable fn, ConnectionState source) {
        this.mode = 1;
        this.payload = fn;
        this.target = source;
        this.callback = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                Bundle bundle = (Bundle) this.target;
                m_2 hpoaService = (m_2) this.payload;
                l_2 callback = (l_2) this.callback;
                try {
                    ServiceConnector connector = hpoaService.a;
                    if (connector == null) {
                        // This NullPointerException escapes the catch below, which handles only
                        // RemoteException.
                        throw new NullPointerException();
                    }
                    HpoaService hpoaClient = (HpoaService) connector.service;
                    // When the service is not connected, the start request is dropped without
                    // logging.
                    if (hpoaClient != null) {
                        hpoaClient.startSession(bundle, callback);
                    }
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.startSession", e);
                }
            }
            default -> {
                ChannelController owner = (ChannelController) this.callback;
                StateTracker tracker = owner.stateTracker;
                ArgRunnable fn = (ArgRunnable) this.payload;
                Executor executor = owner.executor;
                ConnectionState source = (ConnectionState) this.target;
                // Fails fast with NullPointerException if the owner has no tracker.
                tracker.getClass();
                Preconditions2.checkNotNull(executor, "executor");
                Preconditions2.checkNotNull(source, "source");
                // Pairs fn with the executor so that a deferred run happens on the same executor
                // as an immediate one.
                StateTracker.Listener listener = new StateTracker.Listener(fn, executor);
                // Run right away unless the state still equals the source state.
                if (tracker.state != source) {
                    executor.execute(fn);
                } else {
                    // In this branch fn is not run now. It stays reachable only through the
                    // tracker's listener list.
                    tracker.listeners.add(listener);
                }
            }
        }
    }
}
