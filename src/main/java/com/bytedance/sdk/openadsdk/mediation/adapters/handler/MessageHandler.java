/*
 * Delivers messages posted to a Looper to a listener that is held only weakly, so the handler
 * alone does not keep the listener alive; once the listener has been collected, or when a message
 * is null, handleMessage drops the message silently.
 */
package com.bytedance.sdk.openadsdk.mediation.adapters.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    private final WeakReference<Listener> listenerRef;

    public interface Listener {
        void onMessage(Message message);
    }

    public MessageHandler(Looper looper, Listener listener) {
        super(looper);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        Listener listener;
        if (this.listenerRef != null && (listener = this.listenerRef.get()) != null && message != null) {
            listener.onMessage(message);
        }
    }
}
