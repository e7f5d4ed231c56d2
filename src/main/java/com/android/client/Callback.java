/*
 * Single-method listener that is handed one String result.
 */
package com.android.client;

public interface Callback {
    public void onResponse(String result);
}
