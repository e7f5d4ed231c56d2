package com.norvomex.ads;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Starts one ad platform's SDK. AlnoLixBridge calls it only after its gate allows.
 */
public interface PlatformInitializer {

	void initialize(Activity activity, JSONObject initConfig, boolean publicTesting, InitCallback callback);

	void trackEvent(String eventName, Map<String, Object> params);

}
