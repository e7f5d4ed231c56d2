/*
 * HttpClient calls one of these per request, on its worker thread, and HTTP error statuses still
 * go to onResponse.
 */
package com.lormetix.adn.callback;

import com.lormetix.adn.network.HttpCall;
import com.lormetix.adn.network.HttpResponse;

public interface ResponseCallback {
    void onResponse(HttpCall call, HttpResponse response);

    void onFailure(HttpCall call, Exception e);
}
