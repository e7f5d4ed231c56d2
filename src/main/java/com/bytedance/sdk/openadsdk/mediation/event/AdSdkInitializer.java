/*
 * Sets up one mediation event log store and accepts event requests into it. init builds a
 * configuration with an enable check, a converter for EventRequest, stream, batch, test and
 * bidding uploaders, an executor for saving logs and an encryptor that selects between two keys,
 * then records the application context and creates the store. submit and isInitialized depend on
 * the static store reference, so requests submitted before a successful init are dropped.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.crypto.MediationSwitch;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;

import java.util.concurrent.ExecutorService;

import app.http.ConnectionUtils;

import eventlog.AdRouter;
import eventlog.LogManager;

import eventstore.EventStore;

import appcontext.AppContextHolder;

public class AdSdkInitializer {
    /**
     * Volatile so that other threads see the store once init assigns it; null means init has not
     * completed.
     */
    private static volatile LogManager mediationManager;

    /**
     * Initializes the mediation event log once.
     *
     * @param context Any context; nothing happens if it is null.
     */
    public static void init(Context context) {
        if (context == null || mediationManager != null) {
            return;
        }
        // Re-reads the mediation switch from the captured context each time the builder asks
        // whether logging is enabled.
        AdRouter.measurer builder = new AdRouter.measurer("mediation") {
            @Override
            public boolean isEnabled() {
                return MediationSwitch.isEnabled(context);
            }
        };
        // ================= Event module configuration =================
        builder.registerConverter(EventRequest.class, new EventRequestConverter());
        // All four uploaders come from one shared EventUploaders instance.
        EventUploaders eventExecutors = EventUploaders.getInstance();
        builder.addUploader(eventExecutors.streamUploader);
        builder.addBatchUploader(eventExecutors.batchUploader);
        builder.addUploader(eventExecutors.testUploader);
        builder.addBiddingUploader(eventExecutors.biddingUploader);
        builder.setExecutorProvider(new AdRouter.tolerance() {
            @Override
            public ExecutorService getExecutor() {
                return ThreadPoolManager.getLogSaveExecutor();
            }
        });

        // Payload encryption; the key is chosen by the given type
        builder.setEncryptor(new AdRouter.Encryptor() {
            @Override
            public byte[] encrypt(byte[] data, int iv) {
                // Type 1 selects the secondary key; every other type uses the default key.
                if (iv == 1) {
                    return com.bytedance.sdk.component.crypto.CryptoUtils.encrypt(data, XorBytes.getSecondaryKey());
                }
                return com.bytedance.sdk.component.crypto.CryptoUtils.encrypt(data, XorBytes.getDefaultKey());
            }

            @Override
            public byte[] decrypt(byte[] data, int iv) {
                // Decryption only handles types 0 and 1; any other type returns the input bytes
                // unchanged, although encryption would have used the default key.
                if (iv == 0) {
                    return com.bytedance.sdk.component.crypto.CryptoUtils.decrypt(data, XorBytes.getDefaultKey());
                } else if (iv == 1) {
                    return com.bytedance.sdk.component.crypto.CryptoUtils.decrypt(data, XorBytes.getSecondaryKey());
                }
                return data;
            }
        });

        // Prefers the application context for the holder and falls back to the given context when
        // it is null.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            AppContextHolder.context = appContext;
        } else {
            AppContextHolder.context = context;
        }

        // Assigned after all configuration, so isInitialized turns true and later init calls
        // return early only once the store exists; the caller's context, not appContext, is passed
        // to it.
        mediationManager = new EventStore(context, builder);

        ConnectionUtils.enabled = true;
    }

    /**
     * Submits Event data.
     *
     * @param request Encapsulated Event request data.
     */
    public static void submit(EventRequest request) {
        // Ignores null requests and calls made before init, without any error.
        if (mediationManager != null && request != null) {
            ((EventStore) mediationManager).enqueue(request);
        }
    }

    public static boolean isInitialized() {
        return mediationManager != null;
    }
}
