// Stand-in for the studio's config server (remote config, A/B config, user info), the translation service and Cloud Functions.
package com.norvomex.remote.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the studio's config server (the host in com.norvomex.remote.RemoteConfig's URLs),
 * which is not rebuilt. A local HTTP server on 127.0.0.1 that answers RemoteConfig's requests with
 * the JSON it is handed:
 * - POST .../remote_config/edata and .../ab_config/edata: {"data": payload}, where payload is the
 *   JSON text AES/CBC/PKCS5-encrypted the way AppUtils.decryptText reads it (key: the app's signing
 *   hash padded with '0' to 32 characters, IV sixteen '0', URL-safe Base64);
 * - GET .../user/info: {"code": 0, "data": user info};
 * - POST /translate, the translation service's place (TextTranslator's translate.url; the service
 *   is not rebuilt): {"data": {"translations": [{"translatedText": ...}]}}, the request's "q" with
 *   each word that the handed word pairs name replaced by its pair;
 * - POST /functions/NAME, the Cloud Functions' place (FirebaseFunctions' functions.url): the handed
 *   result of function NAME as {"result": ...}; a function not handed answers 404 with
 *   {"error": {"status": "NOT_FOUND", "message": ...}}.
 * An endpoint that was handed nothing answers 404. Point RemoteConfig at it with the system
 * property remote.config.url set to getUrl().
 */
public class ConfigServerStub {

    private final HttpServer server;
    private final String aesKey;
    private volatile String remoteConfig;
    private volatile String abConfig;
    private volatile String userInfo;
    private volatile JSONObject translations;
    private volatile JSONObject functions;

    private ConfigServerStub(String signingHash) throws IOException {
        StringBuilder key = new StringBuilder(signingHash);
        while (key.length() < 32) {
            key.append('0');
        }
        aesKey = key.toString();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/external/v1/distribution/remote_config/edata", exchange -> answerEncrypted(exchange, remoteConfig));
        server.createContext("/api/external/v1/distribution/ab_config/edata", exchange -> answerEncrypted(exchange, abConfig));
        server.createContext("/api/external/v1/distribution/user/info", exchange -> answer(exchange, userInfo == null ? null : "{\"code\":0,\"data\":" + userInfo + "}"));
        server.createContext("/translate", this::translate);
        server.createContext("/functions/", this::callFunction);
        server.start();
    }

    /**
     * Starts a server for the app whose signing hash (Base64 SHA-1 of its certificate, as
     * AppUtils.getSigningHash gives it) is signingHash, serving remoteConfig (JSON text) as the
     * remote config.
     */
    public static ConfigServerStub start(String signingHash, String remoteConfig) throws IOException {
        ConfigServerStub stub = new ConfigServerStub(signingHash);
        stub.remoteConfig = remoteConfig;
        return stub;
    }

    public void setAbConfig(String abConfig) {
        this.abConfig = abConfig;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setTranslations(JSONObject wordPairs) {
        this.translations = wordPairs;
    }

    /** Each function's result by the function's name. */
    public void setFunctions(JSONObject results) {
        this.functions = results;
    }

    /**
     * The server's address, http://127.0.0.1:port, for the remote.config.url property.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerEncrypted(HttpExchange exchange, String json) throws IOException {
        String body = null;
        if (json != null) {
            try {
                body = "{\"data\":\"" + encrypt(json) + "\"}";
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        answer(exchange, body);
    }

    private String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
        return Base64.getUrlEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void translate(HttpExchange exchange) throws IOException {
        JSONObject pairs = translations;
        if (pairs == null) {
            answer(exchange, null);
            return;
        }
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] words = new JSONObject(request).getString("q").split(" ", -1);
            for (int i = 0; i < words.length; i++) {
                words[i] = pairs.optString(words[i], words[i]);
            }
            JSONObject translation = new JSONObject().put("translatedText", String.join(" ", words));
            answer(exchange, new JSONObject().put("data", new JSONObject().put("translations", new JSONArray().put(translation))).toString());
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private void callFunction(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/functions/".length());
        Object result = functions == null ? null : functions.opt(name);
        try {
            if (result == null) {
                JSONObject error = new JSONObject().put("status", "NOT_FOUND").put("message", "function " + name + " is not served");
                answer(exchange, 404, new JSONObject().put("error", error).toString());
            } else {
                answer(exchange, 200, new JSONObject().put("result", result).toString());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange, String body) throws IOException {
        answer(exchange, body == null ? 404 : 200, body);
    }

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
