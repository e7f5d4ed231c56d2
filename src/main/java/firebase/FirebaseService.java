package firebase;

import org.json.JSONObject;

/**
 * The SDK's Firebase service (FirebaseImpl): Firebase start-up, Remote Config and Cloud Functions.
 * prepare starts Firebase; initialize fetches the remote config and reports the result to the
 * listener. The getters answer the remote config values, setDefaults takes the defaults as JSON.
 */
public interface FirebaseService {

    void prepare();

    void initialize(boolean debug, InitListener listener);

    void setupAnalytics();

    void setDefaults(String defaultJson);

    boolean getBoolean(String key);

    double getDouble(String key);

    String getString(String key);

    long getLong(String key);

    void callCloudFunction(String functionName, JSONObject param, CloudCallback callback, CloudErrorCallback errorCallback);

    interface InitListener {
        void onInitResult(boolean success);
    }

    interface CloudCallback {
        void onSuccess(String result);
    }

    interface CloudErrorCallback {
        void onFailure(String reason);
    }
}
