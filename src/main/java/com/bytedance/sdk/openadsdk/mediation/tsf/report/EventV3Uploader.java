/*
 * Sends a batch of tracked events as one app-log request and turns the server's reply into a
 * ReportResult that says whether the batch may be retried. upload copies the batch and, in test
 * builds, first sends a JSON copy to a test log address. It then builds the JSON body with
 * buildEventJson and hands it to sendRequest. sendRequest gzips and encrypts the body, or falls
 * back to a packed JSON envelope, executes the request and judges success with isSuccess. Failures
 * go to ErrorReporter, and the first 20 per counter are also stored through reportV3Error.
 */
package com.bytedance.sdk.openadsdk.mediation.tsf.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.component.embedapplog.PangleEncryptManager;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.config.DomainUrls;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.constants.AdConstants;
import com.bytedance.sdk.openadsdk.mediation.core.ProviderHolder;
import com.bytedance.sdk.openadsdk.mediation.core.SdkConfig;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpRequest;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpResponse;
import com.bytedance.sdk.openadsdk.mediation.crypto.DomainConfig;
import com.bytedance.sdk.openadsdk.mediation.crypto.HeaderProvider;
import com.bytedance.sdk.openadsdk.mediation.crypto.JsonCipher;
import com.bytedance.sdk.openadsdk.mediation.crypto.PrefsCache;
import com.bytedance.sdk.openadsdk.mediation.crypto.ToolUtils;
import com.bytedance.sdk.openadsdk.mediation.tracking.TrackerManager;
import com.bytedance.sdk.openadsdk.mediation.tracking.EventContext;
import com.bytedance.sdk.openadsdk.mediation.tracking.ReportResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件 V3 批量上报实现
 */
public class EventV3Uploader  implements BatchUploader<EventContext> {

    private Context context;

    public EventV3Uploader(Context context) {
        this.context = context;
    }

    private boolean isNotEmpty(JSONObject jsonObject) {
        return (jsonObject != null && jsonObject.length() > 0);
    }

    /**
     * Puts each event's payload, in list order, into the "event_v3" array alongside the user
     * agent, the shared header, a fixed tag and the build time in milliseconds. If a JSONException
     * occurs, the object is returned with only the fields set before the failure.
     */
    private JSONObject buildEventJson(List<EventContext> items) {
        JSONObject bodyJsonObj = new JSONObject();
        try {
            bodyJsonObj.put("http_user_agent", ToolUtils.getSystemUserAgent());
            bodyJsonObj.put("header", HeaderProvider.getHeader());
            JSONArray eventsJsonArray = new JSONArray();
            for (EventContext eventContext : items) {
                eventsJsonArray.put(eventContext.event);
            }
            bodyJsonObj.put("event_v3", eventsJsonArray);
            bodyJsonObj.put("magic_tag", "ss_app_log");
            bodyJsonObj.put("_gen_time", System.currentTimeMillis());

        } catch (JSONException e) {
            ErrorReporter.report(e, "", "", "", 280, "");
            reportV3Error("getAdEventV3Json", "exception: " + e.toString());
        }
        return bodyJsonObj;
    }

    /**
     * Chooses one body format: encrypted binary if encryption yields bytes, otherwise JSON. A null
     * response gives status 0, and the caller receives the result rather than an exception.
     */
    private ReportResult sendRequest(String url, JSONObject input) {
        HttpRequest request = TrackerManager.getInstance().getSecondaryReporter().newRequest();
        request.setUrl(url);
        request.setBackupUrls(DomainConfig.getInstance().getLogUrls());
        String userId = MediationState.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            request.addHeader("", userId);
            request.addHeader("", String.valueOf(1));
        }
        request.addHeader("User-Agent", AdConstants.DEFAULT_KEY);
        JSONObject body = input;
        byte[] encryptResult = null;
        // The body is never empty here because a JSONObject serialises to at least "{}", so gzip
        // receives text. The encrypt call reports its type in the pair's first value.
        Pair<Integer, byte[]> cryptTwo = PangleEncryptManager.encryptType4WithoutBase64(gzip(body.toString()));
        // Encryption counts as successful only when a pair comes back with a non-empty byte array.
        // The outcome is recorded on the shared config whenever one is present.
        if (cryptTwo != null && cryptTwo.second != null && cryptTwo.second.length > 0) {
            encryptResult = cryptTwo.second;
            SdkConfig config = ProviderHolder.getInstance().getConfig();
            if (config != null) {
                config.setDebugMode(true);
            }
        } else {
            // 加密失败时记录加密类型，回退为 JSON 上报
            int cryptType = cryptTwo != null ? cryptTwo.first : 0;
            SdkConfig config = ProviderHolder.getInstance().getConfig();
            if (config != null) {
                config.setDebugMode(false);
                config.setCryptConfig(1, PangleEncryptConstant.CryptDataScene.M_APP_LOG, cryptType);
            }
        }

        // Sets the encrypted bytes as an octet-stream body with its own encoding headers, so the
        // JSON headers below are not sent with it.
        if (encryptResult != null) {
            request.addHeader("Content-Encoding", "union_sdk_encode");
            request.addHeader("", "4");
            request.setBody("application/octet-stream;tt-data=a", encryptResult);
        } else {
            JSONObject packed;
            try {
                // If packing runs out of memory, the request is abandoned with status -2 and no
                // retry, and nothing is sent.
                packed = JsonCipher.packEnvelope(body);
            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e, "", "", "", 144, "");
                Logger2.error("ReportNetApiImpl", e.toString());
                return new ReportResult(false, -2, "encrypt_error", false);
            }

            // An empty or null envelope leaves the raw event JSON as the body.
            if (isNotEmpty(packed)) {
                body = packed;
            }
            request.addHeader("Content-Type", "application/json; charset=utf-8");
            if (isNotEmpty(body)) {
                request.addHeader("Content-Encoding", "union_sdk_encode");
            }

            request.setBody("application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }


        HttpResponse response = request.execute();

        boolean isSuccess = false;

        if (response != null) {
            try {
                isSuccess = isSuccess(new JSONObject(response.getBody()));
            } catch (JSONException e) {
                ErrorReporter.report(e, "", "", "", 163, "");
                // This counter is shared with every call on this instance, so after 20 unparsable
                // responses the failures are only sent to ErrorReporter.
                if (doUploadErrorCount++ < 20) {
                    reportV3Error("doUploadAdEvent", "exception: " + e.toString());
                }
                isSuccess = false;
            }
        }

        int status = 0;
        String msg = "";
        boolean isRetry = false;
        status = response != null ? response.getStatusCode() : 0;
        // Retry is requested only when HTTP succeeded but the reply did not say so. For example,
        // status 200 with {"code":0} gives isRetry true and the message "server say not success",
        // while status 500 gives no retry and the raw body as the message.
        if (!isSuccess && status == 200) {
            isRetry = true;
            msg = "server say not success";
        } else {
            msg = response != null ? response.getBody() : "error unknown";
            isRetry = false;
        }

        return new ReportResult(isSuccess, status, msg, isRetry);
    }

    /**
     * A reply counts as accepted if either its "code" is 20000 or its "message" is exactly
     * "success". Anything else, including a null object, returns false.
     */
    private boolean isSuccess(JSONObject resultObj) {
        try {
            if (resultObj != null) {
                if (resultObj.optInt("code") == 20000
                        || "success".equals(resultObj.optString("message"))) {
                    return true;
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 368, "");
        }
        return false;
    }

    /**
     * These counts are kept per instance and are never reset, so each limits stored error records
     * to its first 20 failures.
     */
    private int uploadErrorCount = 0;
    private int doUploadErrorCount = 0;

    @Override
    public ReportResult upload(List<EventContext> items) {
        try {
            if (items == null || items.isEmpty()) {
                return null;
            }

            ArrayList<EventContext> eventContexts = new ArrayList<>();
            for (EventContext eventContext : items) {
                eventContexts.add(eventContext);
            }

            if (eventContexts.isEmpty()) {
                return null;
            }
            // Runs synchronously before the main send, so in test builds every batch is built and
            // sent twice.
            uploadToTestUrl(eventContexts);

            return sendRequest(DomainUrls.getAppLogUrl(), buildEventJson(eventContexts));
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 209, "");
            if (uploadErrorCount++ < 20) {
                reportV3Error("uploadEvent", "exception: " + e.toString());
            }

            return new ReportResult(false, 509, "service_busy", false);

        }
    }

    // 测试包额外上报一份到测试日志地址
    private void uploadToTestUrl(ArrayList<EventContext> contexts) {
        // Only test packages or international test builds take this path. Other builds return
        // without building anything.
        if (MediationState.getInstance().isTestPackage()
                || MediationState.getInstance().isInternationalTestBuild()
                ) {
            JSONObject body = buildEventJson(contexts);
            try {
                // A failure while editing the header is reported, but the test upload still goes
                // ahead.
                JSONObject jsonObject = body.getJSONObject("header");
                jsonObject.put("", "");
            } catch (Exception e) {
                ErrorReporter.report(e, "", "", "", 227, "");
            }
            // The test copy is always sent as a packed JSON envelope and never gzipped or
            // encrypted.
            body = JsonCipher.packEnvelope(body);

            HttpRequest request = TrackerManager.getInstance().getSecondaryReporter().newRequest();
            request.setUrl("https://log.example/service/2/app_log_test/");
            request.addHeader("Content-Type", "application/json; charset=utf-8");
            request.addHeader("Content-Encoding", "union_sdk_encode");
            request.setBody("application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            request.execute();

        }

    }


    /**
     * Returns null for null or empty text. After an IOException it returns whatever bytes the
     * stream already holds, which can be a partial archive.
     */
    private byte[] gzip(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }

        byte[] gzipResult = new byte[0];
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;

        try {
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            gzip.write(str.getBytes("utf-8"));
        } catch (IOException e) {
            ErrorReporter.report(e, "", "", "", 298, "");
            Logger2.error("ReportNetApiImpl", e.toString());
        } finally {
            // The GZIP stream must be closed before the buffer is read, because closing flushes
            // the last compressed data and writes the gzip trailer. Reading earlier would give a
            // truncated archive.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    ErrorReporter.report(e, "", "", "", 304, "");
                    Logger2.error("ReportNetApiImpl", e.toString());
                }
            }
            if (bos != null) {
                gzipResult = bos.toByteArray();
                try {
                    bos.close();
                } catch (IOException e) {
                    ErrorReporter.report(e, "", "", "", 312, "");
                    Logger2.error("ReportNetApiImpl", e.toString());
                }
            }
        }
        return gzipResult;
    }


    /**
     * Stores a record holding the current time, the given label and the message through
     * PrefsCache. Any failure while building or storing it goes only to ErrorReporter, so callers
     * never see an exception from here.
     */
    public static void reportV3Error(String curClassName, String curErrJson) {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("", System.currentTimeMillis());
            json.putOpt("", curClassName);
            json.putOpt("v3_err_msg", curErrJson);
            PrefsCache.appendBugRecord(json);
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 362, "");
        }
    }
}
