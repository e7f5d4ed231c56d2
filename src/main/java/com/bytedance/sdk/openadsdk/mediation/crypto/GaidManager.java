/*
 * Obtains the Google advertising id, preferring the copy saved in the pagm_device_info preferences
 * and otherwise asking AdvertisingIdClient on a two-thread executor. refreshGaidAsync starts a
 * fetch and returns at once, while fetchGaidBlocking waits up to half a second for one. The fetch
 * task saves the id to preferences and writes the shared gaid field, which both entry points reset
 * from preferences on every call. Once a blocking fetch yields an id the executor is shut down and
 * set to null, after which neither entry point starts new fetches.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class GaidManager {
    private volatile ExecutorService executor;
    /**
     * Starts empty and holds the last id read from preferences or fetched; fetchGaidBlocking
     * returns it.
     */
    private volatile String gaid = "";

    private GaidManager() {
        executor = ThreadPoolManager.newExecutor("gaid", 2);
    }

    public static GaidManager getInstance() {
        if (instance == null) {
            synchronized (GaidManager.class) {
                if (instance == null) {
                    instance = new GaidManager();
                }
            }
        }
        return instance;
    }

    private static volatile GaidManager instance;

    public synchronized void refreshGaidAsync() {
        try {
            gaid = PrefsCache.getInstance("pagm_device_info", SdkContext.getAppContext()).getString("gaid", "");
            if (TextUtils.isEmpty(gaid) && executor != null) {
                GaidFetchTask fetchTask = new GaidFetchTask();
                FutureTask<String> future = new FutureTask<>(fetchTask);
                executor.execute(future);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 93, "");
        }
    }

    public class GaidFetchTask implements Callable {

        private GaidFetchTask() {
        }

        @Override
        public Object call() throws Exception {
            return fetchGaid();
        }

        /**
         * Queries AdvertisingIdClient twice: the first result only goes to preferences through
         * saveGaid, and the second sets the gaid field that is returned. Any failure is swallowed,
         * so the result falls back to whatever gaid already held.
         */
        public String fetchGaid() throws Exception {
            long time = System.currentTimeMillis();
            try {
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkContext.getAppContext());
                if (advertisingIdInfo != null) {
                    saveGaid(advertisingIdInfo.getId());
                }
            } catch (Throwable e) {

            }


            try {
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkContext.getAppContext());
                if (advertisingIdInfo != null) {
                    gaid = advertisingIdInfo.getId();
                    boolean isLAT = advertisingIdInfo.isLimitAdTrackingEnabled();
                }
            } catch (Throwable e) {

            }

            long duration = System.currentTimeMillis() - time;

            return gaid;
        }

    }

    public String fetchGaidBlocking() {
        try {
            gaid = PrefsCache.getInstance("pagm_device_info", SdkContext.getAppContext()).getString("gaid", "");
            if (TextUtils.isEmpty(gaid)) {
                synchronized (this) {
                    if (executor != null) {
                        GaidFetchTask fetchTask = new GaidFetchTask();
                        FutureTask<String> future = new FutureTask<>(fetchTask);
                        executor.execute(future);
                        // 500 * 1000 microseconds is 500 ms; on timeout the exception is reported
                        // below and the current gaid is returned, while the task keeps running and
                        // may still save the id for a later call.
                        gaid = future.get(500 * 1000, TimeUnit.MICROSECONDS);
                        if (!TextUtils.isEmpty(gaid)) {
                            executor.shutdown();
                            executor = null;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 73, "");
        }
        return gaid;
    }

    public static void saveGaid(String gaid) {
        writeGaidToStorage(gaid);
    }

    /**
     * storage gaid
     *
     * @param gaid advertiser google id
     */
    private static void writeGaidToStorage(String gaid) {
        if (!TextUtils.isEmpty(gaid)) {
            PrefsCache.getInstance("pagm_device_info", SdkContext.getAppContext()).putString("gaid", gaid);
        }
    }

}
