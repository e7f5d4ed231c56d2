/*
 * Sets up the AdQuality module by giving it a configuration of host-side providers and then
 * registering the activity tracker. The nested providers adapt SDK services to the module's
 * interfaces: app info and the current activity, remote settings and the ad-review domain list, an
 * HTTP sender that encrypts request parameters, and an event sink. The sink tags each event with a
 * random id and queues it for upload. Several provider steps catch and report failures and then
 * return null or carry on, rather than throwing.
 */
package com.bytedance.sdk.openadsdk.mediation.quality.setup;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.mediation.adr.AdQuality;
import com.bytedance.sdk.openadsdk.mediation.adr.AdQualityConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.provider.app.AppInfoSource;
import com.bytedance.sdk.openadsdk.mediation.adr.provider.event.EventUploadSink;
import com.bytedance.sdk.openadsdk.mediation.adr.provider.net.NetRequestSender;
import com.bytedance.sdk.openadsdk.mediation.adr.provider.setting.SettingSource;
import com.bytedance.sdk.openadsdk.mediation.constants.AdConstants;
import com.bytedance.sdk.openadsdk.mediation.event.EventLog;
import com.bytedance.sdk.openadsdk.mediation.event.EventLogEntry;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpClient;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpRequest;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpResponse;
import com.bytedance.sdk.openadsdk.mediation.core.net.ResponseCallback;
import com.bytedance.sdk.openadsdk.mediation.crypto.DomainConfig;
import com.bytedance.sdk.openadsdk.mediation.crypto.JsonCipher;
import com.bytedance.sdk.openadsdk.mediation.crypto.TestHelperUtils;
import com.bytedance.sdk.openadsdk.mediation.config.DomainUrls;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.tracking.EventContext;
import com.bytedance.sdk.openadsdk.mediation.tracking.EventParamsBuilder;
import com.bytedance.sdk.openadsdk.mediation.tsf.upload.UploadManager;
import com.bytedance.sdk.openadsdk.mediation.tracking.TrackerManager;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

final class AdQualityInitializer {

    public static void init() {
        // Lifecycle registration follows AdQuality.init; until it runs, the tracker's activity
        // lookups can only use reflection.
        AdQuality.init(SdkContext.getAppContext(), buildConfig());
        ActivityTracker.getInstance().register();
    }

    /**
     * The app id and the debug flag are read once, when init runs, and stored in the config.
     */
    private static AdQualityConfig buildConfig() {
        return new AdQualityConfig()
                .setAppId(MediationState.getInstance().getAppId())
                .setDebug(Logger2.isDebug())
                .setAppInfo(new AppInfoProvider())
                .setSettingProvider(new SettingProvider())
                .setNetSender(new NetSender())
                .setEventUploader(new EventUploader());
    }

    public static class AppInfoProvider implements AppInfoSource {
        private AppInfoProvider() {}

        @Override
        public String getAppVersion() { return DomainUrls.getImgUploadUrl(); }
        @Override
        public String transform(String domain) { return TestHelperUtils.appendAnyDoorId(domain); }
        @Override
        public Activity getActivity() { return ActivityTracker.getInstance().getCurrentActivity(); }
    }

    public static class SettingProvider implements SettingSource {
        private SettingProvider() {}

        @Override
        public JSONObject getSettings() {
            try {
                // Any failure, including a missing config provider, is reported and yields null
                // settings.
                return MediationConfigManager.getInstance().getConfigProvider().getSettings();
            } catch (Throwable t) {
                ErrorReporter.report(t, "", "", "", 153, "");
                return null;
            }
        }

        @Override
        public List<String> getWhitelist() {
            try {
                List<String> list = DomainConfig.getInstance().getAdReviewUrls();
                // Copied so the caller cannot change the list held by DomainConfig; a null list
                // stays null.
                return list != null ? new ArrayList<String>(list) : null;
            } catch (Throwable t) {
                ErrorReporter.report(t, "", "", "", 165, "");
                return null;
            }
        }
    }

    public static class NetSender implements NetRequestSender {
        private NetSender() {}

        @Override
        public void sendRequest(String url, Map<String, String> params, Map<String, String> headers, List<String> backupUrls, NetRequestSender.NetRequestCallback callback) {
            // Each request gets a fresh client from the primary reporter, and backupUrls are
            // handed to it unchanged.
            HttpClient client = TrackerManager.getInstance().getPrimaryReporter().newClient();
            client.setUrl(url);
            client.setBackupUrls(backupUrls);

            String sessionId = MediationState.getInstance().getUserIdString();
            // The two session headers are added only when a non-empty user id string exists.
            if (!TextUtils.isEmpty(sessionId)) {
                client.addHeader("", sessionId);
                client.addHeader("", "1");
            }
            client.addHeader("User-Agent", AdConstants.DEFAULT_KEY);
            // Caller headers are added after the built-in ones; a null map adds none.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    client.addHeader(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        // putOpt skips entries whose key or value is null, and a failing entry is
                        // reported without stopping the rest.
                        object.putOpt(entry.getKey(), entry.getValue());
                    } catch (Throwable e) {
                        ErrorReporter.report(e, "", "", "", 109, "");
                    }
                }
                // The JSON is encrypted for the ad-review scene and sent as a UTF-8 body. If
                // encryption fails, the request is still enqueued with no body; with null params
                // there is no body either.
                try {
                    String encrypt = JsonCipher.encryptWithHeaders(object, client, PangleEncryptConstant.CryptDataScene.M_AD_REVIEW).toString();
                    client.setBody("application/json; charset=utf-8", encrypt.getBytes(StandardCharsets.UTF_8));
                } catch (Throwable e) {
                    ErrorReporter.report(e, "", "", "", 115, "");
                }
            }
            // Failures are ignored. On success, the body is decoded only when a callback was
            // given, and decoding errors are reported.
            client.enqueue(new ResponseCallback() {
                @Override
                public void onFailure(HttpRequest request, IOException e) {
                }

                @Override
                public void onSuccess(HttpRequest request, HttpResponse response) {
                    if (callback == null) return;
                    try {
                        JsonCipher.decodeEnvelope(new JSONObject(response.getBody()), PangleEncryptConstant.CryptDataScene.M_AD_REVIEW);
                    } catch (Throwable e) {
                        ErrorReporter.report(e, "", "", "", 127, "");
                    }
                }
            });
        }
    }

    public static class EventUploader implements EventUploadSink {
        private EventUploader() {}

        @Override
        public void uploadEvent(String eventName, JSONObject params) {
            EventParamsBuilder builder = EventParamsBuilder.create().setType(eventName);
            // One random id goes into both the builder's extras and params, so both carry the same
            // event_id; when params is null, only the builder has it.
            String id = UUID.randomUUID().toString();
            builder.putExtra("event_id", id);
            if (params != null) {
                try {
                    params.putOpt("event_id", id);
                } catch (Throwable e) {
                    ErrorReporter.report(e, "", "", "", 72, "");
                }
            }
            // The context is built from the builder, params and application context. Its event
            // name labels the log entry, which is queued with fixed type 3 and priority 2.
            EventContext context = EventContext.build(SdkContext.getAppContext(), builder, params);
            EventLog eventLog = new EventLogEntry(context.eventName, context);
            eventLog.setType((byte) 3);
            eventLog.setPriority((byte) 2);
            UploadManager.upload(eventLog);
        }
    }
}
