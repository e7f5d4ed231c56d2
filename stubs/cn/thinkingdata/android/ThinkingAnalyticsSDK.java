// Stand-in for ThinkingData's cn.thinkingdata.android.ThinkingAnalyticsSDK (the ThinkingData
// Android SDK is served by no registry that this build reaches). The ThinkingData receiver at the
// configured server URL is outside: each event and user_set is recorded in the log (tag
// "ThinkingAnalytics") with the app id, server URL and properties, one instance per app id.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final String appId;
    private final String serverUrl;

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId, serverUrl);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "[" + appId + "] " + serverUrl + " track: " + eventName + " " + properties);
    }

    public void user_set(JSONObject properties) {
        Log.i(TAG, "[" + appId + "] " + serverUrl + " user_set: " + properties);
    }
}
