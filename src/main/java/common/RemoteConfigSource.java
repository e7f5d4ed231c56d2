package common;

/**
 * A source of remote config values by key (FirebaseImpl, FbRemoteConfig).
 */
public interface RemoteConfigSource {

    boolean getBoolean(String key);

    double getDouble(String key);

    String getString(String key);

    long getLong(String key);
}
