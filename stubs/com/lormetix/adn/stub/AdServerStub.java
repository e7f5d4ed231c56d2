// Stand-in for the studio's LormeTix ad server.
package com.lormetix.adn.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the studio's LormeTix ad server, which is not rebuilt. A local HTTP server on
 * 127.0.0.1 that answers com.lormetix.adn.loader.AdLoader's requests (GET /adn/v1/request with
 * app_id, placement_id, format and the privacy choices) with {"ads": [ad]} for the ad JSON it was handed for that
 * placement, and {"ads": []} (no fill) for any other; with "settings" when it was handed them. It takes
 * EventReporter's event posts (POST /adn/v1/event, one event's JSON) and keeps them. Point AdLoader at it with the system property
 * lormetix.ad.url set to getUrl().
 */
public class AdServerStub {

    private final HttpServer server;
    private final Map<String, String> ads = new ConcurrentHashMap<>();
    private volatile String settings;
    private final List<String> events = new CopyOnWriteArrayList<>();

    private AdServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adn/v1/request", this::answer);
        server.createContext("/adn/v1/event", this::keep);
        server.start();
    }

    public static AdServerStub start() throws IOException {
        return new AdServerStub();
    }

    /** Serves adJson (one ad's JSON text) to the requests of placementId. */
    public void serve(String placementId, String adJson) {
        ads.put(placementId, adJson);
    }

    /** Sends settings (the SDK's settings JSON text) with every answer. */
    public void settings(String settingsJson) {
        settings = settingsJson;
    }

    /** The events posted so far, each the JSON text of one post, oldest first. */
    public List<String> events() {
        return events;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void keep(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            events.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String placement = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("placement_id")) {
                placement = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        String ad = placement == null ? null : ads.get(placement);
        String answer = "{\"ads\":[" + (ad == null ? "" : ad) + "]" + (settings == null ? "" : ",\"settings\":" + settings) + "}";
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
