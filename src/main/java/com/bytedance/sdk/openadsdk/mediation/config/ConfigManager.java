/*
 * Keeps a process-wide map from adn key to BidConfig, backed by an encrypted JSON string in a
 * settings store. saveConfig rebuilds the map from the given JSON and then stores its encrypted
 * text. getAdnConfig loads from the store lazily whenever the map is empty. Entries for which
 * BidConfig.of returns null are left out of the map.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.reporting.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidConfig;
import com.bytedance.sdk.openadsdk.mediation.qsp.settings.SettingsRegistry;
import com.bytedance.sdk.openadsdk.mediation.crypto.JsonCipher;
import com.bytedance.sdk.openadsdk.mediation.crypto.PrefsCache;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-adn configs, persisted encrypted under "adn_config".
 */
public class ConfigManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ConfigManager instance;
    private Map<String, BidConfig> configs = new ConcurrentHashMap<>();
    private PrefsCache store;

    private ConfigManager() {
        store = SettingsRegistry.adnConfigSettings();
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void loadConfig() {
        String enc = store.getString("adn_config");
        String decrypted = JsonCipher.decrypt(enc);
        // When the decrypted text is null or empty, the current map is kept unchanged.
        if (decrypted != null && !TextUtils.isEmpty(decrypted)) {
            try {
                JSONObject json = new JSONObject(decrypted);
                parseConfig(json);
            } catch (JSONException e) {
                ErrorReporter.report(e, "", "", "", 49, "");
            }
        }
    }

    private void parseConfig(JSONObject json) {
        // The map is cleared first so that keys missing from the new JSON do not linger from an
        // earlier load.
        configs.clear();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject object = json.optJSONObject(key);
            BidConfig config = BidConfig.of(object);
            if (config != null) {
                configs.put(key, config);
            }
        }
    }

    public void saveConfig(JSONObject json) {
        if (json != null) {
            parseConfig(json);
            String encrypted = JsonCipher.encrypt(json.toString());
            // The map has already been replaced at this point, so if encryption yields nothing,
            // memory and store differ until the next save.
            if (encrypted != null && !TextUtils.isEmpty(encrypted)) {
                store.putString("adn_config", encrypted);
            }
        }
    }

    public BidConfig getAdnConfig(String adn) {
        if (TextUtils.isEmpty(adn)) return null;
        // If the map is empty, for example because nothing was ever saved or every entry was
        // rejected, each lookup reads and decrypts the store again.
        if (configs.size() == 0) {
            loadConfig();
        }
        return configs.get(adn);
    }
}
