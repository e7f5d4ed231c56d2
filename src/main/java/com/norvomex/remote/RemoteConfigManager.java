/*
 * Exposes one process-wide remote config object, and every method passes the call straight to a
 * single RemoteConfigStore, so values, defaults and cached data all live in that store. The store
 * is built when the instance is first created, and its constructor runs the cache load, so the
 * first getInstance call also does that work.
 */
package com.norvomex.remote;

import java.util.Map;

import org.json.JSONObject;

public class RemoteConfigManager implements RemoteConfigApi {

    public static final String TAG = "IvyRemoteConfig";
    /**
     * Marked volatile so a thread that sees a non-null instance also sees it fully constructed, as
     * the double-checked locking below needs.
     */
    private static volatile RemoteConfigManager instance = null;
    private RemoteConfigStore store = new RemoteConfigStore();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, made under the
        // class lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null)
                    instance = new RemoteConfigManager();
            }
        }
        return instance;
    }

    @Override
    public boolean getBoolean(String name) {
        return store.getBoolean(name);
    }

    @Override
    public void refresh() {
        store.refresh();
    }

    @Override
    public long getLong(String name) {
        return store.getLong(name);
    }

    @Override
    public void getStringAsync(String key, RemoteDataCallback callback) {
        store.getStringAsync(key, callback);
    }

    @Override
    public void clearCache() {
        store.clearCache();
    }

    @Override
    public boolean hasKey(String name) {
        return store.hasKey(name);
    }

    @Override
    public String getString(String name) {
        return store.getString(name);
    }

    @Override
    public double getDouble(String name) {
        return store.getDouble(name);
    }

    @Override
    public void putDefaults(Map<String, Object> defaults) {
        store.putDefaults(defaults);
    }

    @Override
    public void fetchRemote(String remoteUrl, boolean isPost, JSONObject params, Map<String, Object> headers, RemoteFetchCallback callback) {
        store.fetchRemote(remoteUrl, isPost, params, headers, callback);
    }

    @Override
    public void requestData(String key, boolean isPost, Map<String, Object> params, JsonDataCallback callback) {
        store.requestData(key, isPost, params, callback);
    }

    @Override
    public int getInt(String name) {
        return store.getInt(name);
    }

    @Override
    public void fetchConfig(ConfigLoadCallback callback) {
        store.fetchConfig(callback);
    }

}
