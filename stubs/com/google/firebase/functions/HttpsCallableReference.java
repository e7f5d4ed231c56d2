// Stand-in for Cloud Functions for Firebase's com.google.firebase.functions.HttpsCallableReference
// (see FirebaseFunctions). A call POSTs {"data": ...} to functions.url/NAME on a background
// thread and answers the reply's "result" as plain Maps, Lists and values, or fails with its
// {"error": {"status", "message"}}; without functions.url there is no server: a call fails with
// the reason.
package com.google.firebase.functions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpsCallableReference {
    private static final ExecutorService CALLS = Executors.newCachedThreadPool();

    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        String url = System.getProperty(FirebaseFunctions.URL_PROPERTY);
        if (url == null) {
            return Tasks.forException(new IOException("UNAVAILABLE: function " + name + " in "
                    + functions.regionOrCustomDomain + " cannot be called: no Cloud Functions server is reachable here"));
        }
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        CALLS.execute(() -> {
            try {
                source.setResult(post(url + "/" + name, data));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private static HttpsCallableResult post(String url, Object data) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("data", JSONObject.wrap(data)).toString().getBytes(StandardCharsets.UTF_8));
        }
        // fastjson reads the reply as plain Java, as the library answers it: objects as Maps, arrays as Lists.
        Map<String, Object> reply;
        try (InputStream in = connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream()) {
            reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        Map<?, ?> error = (Map<?, ?>) reply.get("error");
        if (error != null) {
            throw new IOException(error.get("status") + ": " + error.get("message"));
        }
        return new HttpsCallableResult(reply.get("result"));
    }
}
