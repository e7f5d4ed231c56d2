/*
 * Translates text through a JSON POST to a Cloud Translation v2 style endpoint, authenticated with
 * a key read from the AB test config. The endpoint can be replaced by the "translate.url" system
 * property. Each step is reported through EventReporter. Each call hands the callback the original
 * text and a translation, which is "" on any failure. A single static OkHttpClient is created on
 * first use and shared by later requests.
 */
package com.norvomex.core.translate;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.util.AppLogger;
import com.norvomex.base.util.AppUtils;
import com.norvomex.core.CoreSdk;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import adapters.ExceptionFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TextTranslator {
    /** System property: a translation endpoint that replaces the Google one below. */
    public static final String URL_PROPERTY = "translate.url";
    /**
     * Built on the first request that has a key and reused after that, with a 2-second connect
     * timeout and retries on connection failure.
     */
    private static okhttp3.OkHttpClient client = null;

    public interface TranslateCallback {
        /**
         * text is the caller's original input; translate is the translated text, or "" when the
         * key is missing, the request fails or the reply cannot be parsed.
         */
        void onResult(String text, String translate);
    }

    /**
     * Returns at once. With a key, the result comes later on OkHttp's worker thread. Without one,
     * or on an early exception, the callback runs on the caller's thread before this method
     * returns. callback may be null.
     */
    public static void translate(String fromLang, String toLang, String data, TranslateCallback callback) {
        try {
            EventReporter.getInstance().reportText("Translate", "开始翻译",
                    EventLevel.NORMAL,"from_lang=" + fromLang + ";dst_lang=" + toLang + ";data=" + data);

            // A null or empty key skips the network entirely and takes the invalid-key branch
            // below.
            String key = CoreSdk.getInstance().getAbTestString("translate.key", null);

            if(!TextUtils.isEmpty(key)){
                JSONObject req = new JSONObject();
                req.put("q", data);
                // When source is left out, the service detects the source language itself.
                if (!TextUtils.isEmpty(fromLang)) {
                    req.put("source", fromLang);
                }
                req.put("target", toLang);
                req.put("format", "text");

                RequestBody body = RequestBody.create(req.toString(), MediaType.parse("application/json; charset=utf-8"));
                Request request = new Request.Builder()
                        .url(System.getProperty(URL_PROPERTY, "https://translation.googleapis.com/language/translate/v2"))
                        .post(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("x-goog-api-key", key)
                        .addHeader("X-Android-Package", AppUtils.getPackageName3())
                        .build();

                if (client == null) {
                    client = new okhttp3.OkHttpClient.Builder()
                            .connectTimeout(2, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build();
                }

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        AppLogger.logWarnTagged("translate", "request failed:" + e.getMessage());
                        EventReporter.getInstance().reportText("Translate", "翻译错误", EventLevel.ERROR,
                                "request failed:" + e.getMessage());

                        // A network failure still produces one result, with the input echoed back
                        // and an empty translation.
                        if (callback != null) {
                            callback.onResult(data, "");
                        }

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            String body = response.body().string();
                            AppLogger.logInfoTagged("translate", "response:" + body);
                            EventReporter.getInstance().reportText("Translate", "翻译结果", EventLevel.NORMAL, body);
                            // Expects {"data":{"translations":[{"translatedText":...}]}} and uses
                            // only the first entry. A missing field throws JSONException, which
                            // the catch below turns into an empty result.
                            String translate = new JSONObject(body)
                                    .getJSONObject("data")
                                    .getJSONArray("translations")
                                    .getJSONObject(0)
                                    .getString("translatedText");
                            if (callback != null) {
                                callback.onResult(data, translate);
                            }
                        } catch (Exception e) {
                            // OkHttp also calls onResponse for HTTP error statuses, so an error
                            // body without these fields ends up here.
                            EventReporter.getInstance().reportText("Translate", "翻译错误", EventLevel.ERROR,
                                    ExceptionFormat.format(e, new StringBuilder("解析失败:")));

                            if (callback != null) {
                                callback.onResult(data, "");
                            }
                        }
                    }
                });
            } else {
                // An empty key is treated as invalid, so no request is sent.
                AppLogger.logWarnTagged("translate", "failed: invalid api key");
                EventReporter.getInstance().reportText("Translate", "翻译错误", EventLevel.ERROR,
                        "invalid api key");
                if (callback != null) {
                    callback.onResult(data, "");
                }
            }
        } catch (Exception e) {
            // Catches failures while the request is being built, for example an invalid URL in the
            // property, which makes Request.Builder throw IllegalArgumentException. The callback
            // still receives exactly one result.
            AppLogger.logWarnTagged("translate", ExceptionFormat.format(e, new StringBuilder("failed:")));
            EventReporter.getInstance().reportText("Translate", "翻译错误", EventLevel.ERROR,
                    ExceptionFormat.format(e, new StringBuilder("failed:")));
            if (callback != null) {
                callback.onResult(data, "");
            }
        }
    }
}
