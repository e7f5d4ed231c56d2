package com.lormetix.adn.network;

import com.lormetix.adn.request.HttpRequest;

/** One HTTP exchange: the request being sent. */
public class HttpCall {

    public enum HttpMethod {GET, POST}

    public final HttpRequest request;

    public HttpCall(HttpRequest request) {
        this.request = request;
    }
}
