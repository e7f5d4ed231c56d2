package com.lormetix.adn.request;

import com.lormetix.adn.network.HttpCall;

/** A request to send: url, method and body (null for none). */
public class HttpRequest {
    public final String url;
    public final HttpCall.HttpMethod method;
    public final byte[] body;

    public HttpRequest(String url, HttpCall.HttpMethod method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }
}
