// Stand-in for Cloud Functions for Firebase's com.google.firebase.functions.HttpsCallableReference
// (see FirebaseFunctions). A call POSTs {"data": ...} to functions.url/NAME on a background
// thread and answers the reply's "result" as plain Maps, Lists and values, or fails with its
// {"error": {"status", "message"}}; without functions.url there is no server: a call fails with
// the reason.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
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
            } catch (IOException | JSONException e) {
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
        JSONObject reply;
        try (InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject error = reply.optJSONObject("error");
        if (error != null) {
            throw new IOException(error.optString("status") + ": " + error.optString("message"));
        }
        return new HttpsCallableResult(plain(reply.opt("result")));
    }

    /** JSON as plain Java: objects as Maps, arrays as Lists, null as null. */
    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
