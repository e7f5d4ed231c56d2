// Stand-in for the Axon event SDK that the "axon" tracking provider sends to (the code names no
// library for it, and no registry reached here serves one). Axon's servers are outside: each event
// is recorded in the log (tag "Axon") with its parameters and the user properties set so far,
// which the instance keeps.
package com.axon.sdk;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AxonSdk {
    private static final String TAG = "Axon";
    private static AxonSdk instance;

    private final Map<String, Object> userProperties = new LinkedHashMap<>();

    private AxonSdk() {
    }

    public static synchronized AxonSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AxonSdk();
        }
        return instance;
    }

    public synchronized void setUserProperty(String key, Object value) {
        userProperties.put(key, value);
    }

    public synchronized void trackEvent(String name, Map<String, Object> params) {
        Log.i(TAG, "track: " + name + " " + params + " user: " + userProperties);
    }
}
