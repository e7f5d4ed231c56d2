/*
 * Runs one of several background jobs chosen by an integer task type when the runnable executes.
 * Type 0 registers or refreshes the device's advertising id with the SIS service. It calls the
 * service only off the main thread, with an app id and a network, and only when the last check-in
 * is stale and consent rules allow it. Type 1 makes a single SDK call. Type 2 passes each distinct
 * value drawn from an app-events set to a second call, and any other type persists crash data to a
 * file.
 */
package com.amazon.device.ads;

import android.os.Looper;

import analytics.metrics.MetricsRecorder;
import com.android.client.AndroidSdk;
import com.tiktok.appevents.TTCrashHandler;
import guard.ExceptionGuard;
import privacy.PrivacyConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The caller picks the job once at construction; run() reads the fixed taskType and never changes
 * it.
 */
public final class BackgroundTask2 implements Runnable {
    public final int taskType;

    public BackgroundTask2(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        // Type 0 registers with SIS; 1 and 2 are single calls; every other value, including
        // negatives, falls to the default branch.
        switch (this.taskType) {
            case 0: {
                // Registers the device with SIS, or updates its registration.
                final AdvertisingIdManager manager = AdvertisingIdManager.INSTANCE;
                // Locking the shared manager lets only one registration run at a time across
                // tasks.
                synchronized (manager) {
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        AdLog.error("com.amazon.device.ads.y0", "Unable to fetch advertising identifier information on main thread.");
                    } else {
                        // The manager's static app id is refreshed from the context on each run,
                        // so a later change in AdContext takes effect.
                        AdvertisingIdManager.appId = AdContext.appId;
                        if (AdsUtils.isNullOrEmpty(AdvertisingIdManager.appId)) {
                            AdLog.error("com.amazon.device.ads.y0", "App id not available");
                        } else if (!AdsUtils.isNetworkAvailable()) {
                            AdLog.debug("Network is not available");
                        } else {
                            SisUrlUtils.initialize();

                            manager.loadAdvertisingInfo(AdvertisingIdManager.appId);

                            final long now = System.currentTimeMillis();
                            // A stored check-in of zero later selects first-time registration
                            // rather than an update.
                            final long lastCheckin = (Long) AdPreferences.getInstance().get(Long.class, "amzn-dtb-ad-sis-last-checkin");
                            final boolean isRegistered = AdPreferences.getInstance().registered;

                            // A registered device skips the call until the last check-in is a day old.
                            if (isRegistered && ((now - lastCheckin) <= 86400000L)) {
                                AdLog.debug("SIS call not required, last registration duration:" + (now - lastCheckin) + ", expiration:86400000");
                            } else {
                                new AdvertisingIdInfoLoader();
                                // AIP calls need user consent unless the flag allows them without it.
                                if (!PrivacyConfig.INSTANCE.hasConsent()
                                        && !FeatureFlags.getInstance().getBoolean("aip_if_no_gdpr_consent", false)) {
                                    AdsConfig.ApsLog.debug("com.amazon.device.ads.y0", "No AIP calls as the feature flag is off");
                                } else {
                                    // A saved endpoint wins; the default is built only when none
                                    // is stored.
                                    String endPoint = (String) AdPreferences.getInstance().get(String.class, "amzn-dtb-ad-sis-endpoint");
                                    if (AdsUtils.isNullOrEmpty(endPoint)) {
                                        endPoint = Endpoints.sisBaseUrl + "/api3";
                                    }

                                    // If sisBaseUrl is null, Java string concatenation yields
                                    // "null/api3", and this check turns that into the "not ready"
                                    // branch instead of a request.
                                    if (!endPoint.startsWith("null")) {
                                        final StringBuilder builder = new StringBuilder(SisUrlUtils.getUrl("sisUrl", endPoint));
                                        boolean forceDidGeneration = false;
                                        // A zero check-in means no earlier registration, so the
                                        // device id is generated; otherwise the existing
                                        // registration is updated.
                                        if (lastCheckin == 0) {
                                            forceDidGeneration = true;
                                            AdLog.info("com.amazon.device.ads.y0", "Trying to register ad id..");
                                            builder.append("/generate_did");
                                        } else {
                                            AdLog.info("com.amazon.device.ads.y0", "Trying to update ad id..");
                                            builder.append("/update_dev_info");
                                        }

                                        final HashMap<String, String> customHeaders = AdvertisingIdManager.buildHeaders(AdvertisingIdManager.appId);
                                        final JSONObject sisData = new JSONObject();
                                        LatencyEvent latencyEvent = null;
                                        boolean succeeded = false;
                                        try {
                                            // The api field matches the path suffix chosen above,
                                            // so the metrics payload names the call that was made.
                                            final String requestParam = forceDidGeneration ? "generate_did" : "update_dev_info";
                                            sisData.put("api", requestParam);

                                            final HttpRequest httpRequest = new HttpRequest(builder.toString());
                                            httpRequest.connectionSetting = SisUrlUtils.getConnectionSetting();
                                            httpRequest.headers = customHeaders;
                                            httpRequest.readResponse = true;

                                            if (forceDidGeneration) {
                                                latencyEvent = LatencyEvent.SIS_LATENCY_REGISTER_EVENT;
                                            } else {
                                                latencyEvent = LatencyEvent.SIS_LATENCY_UPDATE_EVENT;
                                            }

                                            // Latency is timed only around the network call; if
                                            // execute throws, stop is skipped and the failure path
                                            // still submits the event.
                                            manager.latencyTracker.start(latencyEvent);
                                            httpRequest.execute(60000);
                                            manager.latencyTracker.stop(latencyEvent);

                                            // An empty body counts as a failure and goes through
                                            // the same catch and failure metric as a rejected
                                            // registration.
                                            if (AdsUtils.isNullOrEmpty(httpRequest.response)) {
                                                AdLog.debug("No response from sis call.");
                                                throw new Exception("SIS Response is null");
                                            }

                                            // A body that parses to something other than a JSON
                                            // object fails this cast and lands in the generic
                                            // catch.
                                            final JSONObject result = (JSONObject) new JSONTokener(httpRequest.response).nextValue();

                                            // The registered flag is stored before it is checked,
                                            // so a rejected response also clears any earlier
                                            // registration.
                                            AdPreferences.getInstance().registered = manager.handleResponse(result);

                                            if (!AdPreferences.getInstance().registered) {
                                                AdLog.info("com.amazon.device.ads.y0", "ad id failed registration: " + result);
                                                throw new Exception("ad id failed registration: ");
                                            }
                                            succeeded = true;
                                        } catch (final JSONException e) {
                                            AdLog.logError("JSON error parsing return from SIS: " + e.getMessage());
                                        } catch (Exception e) {
                                            AdLog.logError("Error registering device for ads:" + e);
                                        } finally {
                                            // Every path that did not register reports the failure.
                                            if (!succeeded) {
                                                // latencyEvent is still null when the failure comes
                                                // before the event is chosen, such as from the
                                                // sisData.put call, so nothing is submitted then.
                                                MetricsRecorder.record("sisApiFailed", String.valueOf(AdPreferences.getInstance().getMetricValue()), sisData);
                                                if (latencyEvent != null) {
                                                    manager.latencyTracker.submit(latencyEvent);
                                                }
                                            }
                                        }

                                        // Success metrics and the endpoint save run only after the
                                        // try block completes, so a failure never records the
                                        // endpoint as good.
                                        if (succeeded) {
                                            MetricsRecorder.record("sisApiSuccess", String.valueOf(AdPreferences.getInstance().getMetricValue()), sisData);
                                            manager.latencyTracker.submit(latencyEvent);

                                            AdvertisingIdManager.saveEndpoint(endPoint, AdvertisingIdManager.appId);
                                        }
                                    } else {
                                        AdLog.debug("SIS is not ready");
                                    }
                                }
                            }
                        }
                    }
                }
                // Test mode is cleared on every type-0 exit, including the main-thread and
                // no-network paths, since all of them leave the lock and reach this line.
                AdsConfig.ApsFlags.setTestMode(false);
                return;
            }
            case 1:
                AndroidSdk.g();
                return;
            // Duplicates collapse in the set, so the second call runs once per distinct value, not
            // once per element.
            case 2: {
                final HashSet<String> hashSet = new HashSet<>();
                Set<com.facebook.appevents.a_2> e = null;
                // When the guard disables that class, or the call throws, e stays null and the
                // task ends without calling anything.
                if (!ExceptionGuard.isDisabled(com.facebook.appevents.h_2.class)) {
                    try {
                        e = com.facebook.appevents.h_2.c_3.e();
                    } catch (Throwable throwable) {
                        ExceptionGuard.handleThrowable(com.facebook.appevents.h_2.class, throwable);
                    }
                }
                if (e == null) {
                    return;
                }
                final Iterator<com.facebook.appevents.a_2> iterator = e.iterator();
                while (iterator.hasNext()) {
                    hashSet.add(iterator.next().b);
                }
                final Iterator<String> iterator2 = hashSet.iterator();
                while (iterator2.hasNext()) {
                    com.facebook.internal.n_2.h(iterator2.next(), true);
                }
                return;
            }
            default:
                TTCrashHandler.persistToFile();
        }
    }
}
