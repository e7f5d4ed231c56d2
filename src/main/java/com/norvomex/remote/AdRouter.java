package com.norvomex.remote;

import android.os.Handler;
import android.os.Looper;

import com.norvomex.base.util.AppLogger;
import com.norvomex.remote.RemoteConfigApi.ConfigLoadCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Fans a loaded config out to every registered ConfigLoadCallback. RemoteConfig routes from its
 * worker thread; the callbacks run on the main thread, like the rest of RemoteConfig's results.
 */
public class AdRouter {

    private final List<ConfigLoadCallback> callbacks = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(ConfigLoadCallback callback) {
        callbacks.add(callback);
    }

    public void clear() {
        callbacks.clear();
    }

    public void route(String json) {
        try {
            JSONObject config = new JSONObject(json);
            for (ConfigLoadCallback callback : callbacks) {
                mainHandler.post(() -> callback.onConfig(config));
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged("IvyRemoteConfig", "route config failed:" + e.getMessage());
        }
    }
}
