/*
 * Declares the remote config contract: typed getters read by key, defaults supplied through
 * putDefaults, and asynchronous fetches that report back through the four nested single-method
 * callback interfaces.
 */
package com.norvomex.remote;

import java.util.Map;

import org.json.JSONObject;

public interface RemoteConfigApi {
    boolean getBoolean(String name);
    long getLong(String name);
    String getString(String name);
    double getDouble(String name);
    int getInt(String name);
    boolean hasKey(String name);

    void getStringAsync(String key, RemoteDataCallback callback);

    void putDefaults(Map<String, Object> defaults);

    void fetchConfig(ConfigLoadCallback callback);

    void fetchRemote(String remoteUrl, boolean isPost, JSONObject params, Map<String, Object> headers, RemoteFetchCallback callback);

    void requestData(String key, boolean isPost, Map<String, Object> params, JsonDataCallback callback);

    void refresh();

    void clearCache();

    interface RemoteDataCallback {
        void onResult(String result);
    }

    interface JsonDataCallback {
        void onData(JSONObject jsonData);
    }

    /**
     * isUpdated tells the receiver whether jsonConfig carries new values; the store replaces its
     * data only when this is true and jsonConfig is non-null.
     */
    interface RemoteFetchCallback {
        void onFetched(boolean isUpdated, JSONObject jsonConfig);
    }

    interface ConfigLoadCallback {
        void onConfig(JSONObject remoteConfig);
    }
}
