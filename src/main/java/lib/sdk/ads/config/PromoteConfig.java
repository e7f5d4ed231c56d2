package lib.sdk.ads.config;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promotion config: {@code "apps"}, the promoted apps (each with its {@code "id"},
 * {@code "package"}, {@code "video"}, {@code "download"} and button placement), and the
 * {@code "interstitial"} screen settings. It travels between screens as its JSON text.
 */
public class PromoteConfig {
    private static final String KEY = "promote_config";

    public final JSONObject data;

    public PromoteConfig(JSONObject data) {
        this.data = data;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, data.toString());
        return bundle;
    }

    public static PromoteConfig fromBundle(Bundle bundle) {
        try {
            return new PromoteConfig(new JSONObject(bundle == null ? "{}" : bundle.getString(KEY, "{}")));
        } catch (JSONException e) {
            return new PromoteConfig(new JSONObject());
        }
    }

    /** The promoted app with this id, or null. */
    public JSONObject findApp(int id) {
        JSONArray apps = data.optJSONArray("apps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            if (app != null && app.optInt("id", -1) == id) {
                return app;
            }
        }
        return null;
    }
}
