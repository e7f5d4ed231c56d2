/*
 * Performs blocking HTTP GET and JSON POST calls through a shared OkHttp client and returns the
 * response body as text. A non-2xx status, a missing body or any exception gives null, so callers
 * cannot tell one failure from another. Because execute blocks, these methods must be called off
 * the main thread.
 */
package com.norvomex.remote;

import http.HttpClientProvider;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import com.norvomex.base.util.AppLogger;

public class RemoteDataClient {

    private static final String TAG = "RemoteDataTask";

    public static String get2(String url) {
        OkHttpClient client = HttpClientProvider.get().getClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                // The body is read before the finally block closes the response, which releases
                // the connection on every path.
                return response.body().string();
            }
        } catch (Exception e) {
            AppLogger.logWarnTagged(TAG, "get url: " + url + " failed: " + e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }

        return null;
    }

    public static String post2(String url, JSONObject params) {
        OkHttpClient client = HttpClientProvider.get().getClient();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        // params must be non-null: it is serialized before the try block, so a null throws to the
        // caller instead of producing a null result.
        RequestBody bodyString = RequestBody.create(params.toString(), mediaType);
        Request request = new Request.Builder()
                .url(url)
                .post(bodyString)
                .build();

        Response response = null;
        try {
            AppLogger.logErrorTagged(RemoteConfigManager.TAG, "post url: " + url);
            AppLogger.logErrorTagged(RemoteConfigManager.TAG, "params: " + params.toString());

            response = client.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (Exception e) {
            AppLogger.logWarnTagged(TAG, "post url: " + url + " failed: " + e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }

        return null;
    }
}
