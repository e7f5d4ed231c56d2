/*
 * Builds one GET request per load from the ad server address in a system property, the started
 * SDK's app id, the placement, format, version, sources and privacy choices, and hands it to the
 * shared HttpClient. The answer is parsed into AdInstance objects paired with their public ad
 * objects, and the server's settings go to RemoteConfig before any ad is read. Every outcome,
 * success or failure, reaches the callback through a main-thread Handler post.
 */
package com.lormetix.adn.loader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAdFormat;
import com.lormetix.adn.ads.LormeTixPrivacyConfiguration;
import com.lormetix.adn.callback.ResponseCallback;
import com.lormetix.adn.config.AdSdk;
import com.lormetix.adn.config.RemoteConfig;
import com.lormetix.adn.data.AdReward;
import com.lormetix.adn.data.AdRewardType;
import com.lormetix.adn.http.HttpClient;
import com.lormetix.adn.managers.LormeTixAdSdk;
import com.lormetix.adn.model.AdInstance;
import com.lormetix.adn.network.HttpCall;
import com.lormetix.adn.network.HttpResponse;
import com.lormetix.adn.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests ads of one placement from the ad server and answers the callback on the main thread.
 * The server answers {@code {"ads": [{"ad_id", "html", "click_url", "expire" (seconds),
 * "refresh" (a banner's seconds on screen, 0: no refresh),
 * "reward": {"type", "amount", "after" (seconds)}, "native": a native ad's assets (see
 * AdInstance.nativeAssets), "adchoices_url"}], "settings": the SDK's settings}}; no ads is
 * no fill.
 */
public class AdLoader {
    /** System property: the ad server's address (scheme://host:port). Without it no ad is requested. */
    public static final String URL_PROPERTY = "lormetix.ad.url";
    private static final String REQUEST_PATH = "/adn/v1/request";
    /**
     * Used when an ad has no "expire": one hour from the moment it is parsed.
     */
    private static final long DEFAULT_EXPIRE_SECONDS = 3600;

    private final String placementId;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread the HTTP answer
     * arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdLoader(String placementId) {
        this.placementId = placementId;
    }

    public static AdLoader create(String placementId) {
        return new AdLoader(placementId);
    }

    public void load(AdConfig config, final LormeTixAdFormat format, final AdLoadCallback callback) {
        String base = System.getProperty(URL_PROPERTY);
        String appId = LormeTixAdSdk.getInstance().getAppId();
        // The app id is checked first, so an SDK that was never started reports NOT_STARTED even
        // when the server address is also unset.
        if (appId == null) {
            fail(callback, AdErrorFactory.create(AdErrorFactory.NOT_STARTED));
            return;
        }
        if (base == null) {
            fail(callback, AdErrorFactory.createWithMessage(AdErrorFactory.NETWORK, "no ad server address (" + URL_PROPERTY + ")"));
            return;
        }
        Uri.Builder url = Uri.parse(base + REQUEST_PATH).buildUpon()
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("placement_id", placementId)
                .appendQueryParameter("format", format.type)
                .appendQueryParameter("sdk_version", LormeTixAdSdk.getSdkVersion())
                .appendQueryParameter("sources", TextUtils.join(",", AdSdk.getInstance().getSources()));
        // A privacy choice is sent only when set, true as 1 and false as 0; a null choice leaves
        // the parameter out.
        putChoice(url, "coppa", LormeTixPrivacyConfiguration.getAgeRestrictedUser());
        putChoice(url, "dns", LormeTixPrivacyConfiguration.getDoNotSell());
        putChoice(url, "consent", LormeTixPrivacyConfiguration.getUserConsent());
        if (config != null) {
            // Sent as the enum constant's name in lower case.
            url.appendQueryParameter("mute", config.mute.name().toLowerCase());
            if (config.mediationSource != null) {
                url.appendQueryParameter("mediation", config.mediationSource);
            }
        }
        HttpClient.getInstance().execute(new HttpRequest(url.build().toString(), HttpCall.HttpMethod.GET, null), new ResponseCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                // Any status but 200 is a network error carrying the status, e.g. "HTTP 503", and
                // the body is not read.
                if (response.getCode() != HttpURLConnection.HTTP_OK) {
                    fail(callback, AdErrorFactory.createWithMessage(AdErrorFactory.NETWORK, "HTTP " + response.getCode()));
                    return;
                }
                final List<Pair<Object, AdInstance>> ads = new ArrayList<>();
                try {
                    JSONObject answer = new JSONObject(new String(response.getBody(), StandardCharsets.UTF_8));
                    // Settings are applied before the ads are read, so they take effect even when
                    // the answer has no ads or an ad later fails to parse.
                    RemoteConfig.update(answer.optJSONObject("settings"));
                    JSONArray array = answer.optJSONArray("ads");
                    // A missing "ads" array ends the loop at once and leads to NO_FILL below.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        AdInstance ad = parse(json, format);
                        // Native assets replace the empty default only when present, and
                        // getJSONObject throws if "native" is not an object, failing the whole
                        // load.
                        if (json.has("native")) {
                            ad.nativeAssets = json.getJSONObject("native");
                        }
                        ad.adChoicesUrl = json.optString("adchoices_url", null);
                        ads.add(new Pair<>(ad.surgeAd, ad));
                    }
                } catch (Exception e) {
                    fail(callback, AdErrorFactory.createWithMessage(AdErrorFactory.NETWORK, "bad answer: " + e.getMessage()));
                    return;
                }
                // A 200 answer with an empty or missing list counts as no fill, not as a network
                // error.
                if (ads.isEmpty()) {
                    fail(callback, AdErrorFactory.create(AdErrorFactory.NO_FILL));
                    return;
                }
                mainHandler.post(() -> callback.onLoaded(ads));
            }

            @Override
            public void onFailure(HttpCall call, Exception e) {
                fail(callback, AdErrorFactory.createWithMessage(AdErrorFactory.NETWORK, "network error: " + e));
            }
        });
    }

    private static void putChoice(Uri.Builder url, String name, Boolean choice) {
        if (choice != null) {
            url.appendQueryParameter(name, choice ? "1" : "0");
        }
    }

    private AdInstance parse(JSONObject json, LormeTixAdFormat format) {
        JSONObject reward = json.optJSONObject("reward");
        // Expiry is absolute: now plus expire seconds in milliseconds, e.g. expire 600 read at
        // time T gives T + 600000. Refresh defaults to 0, and a missing "reward" object gives a
        // null reward.
        return new AdInstance(format, placementId, json.optString("ad_id"), json.optString("html"),
                json.optString("click_url", null),
                System.currentTimeMillis() + json.optLong("expire", DEFAULT_EXPIRE_SECONDS) * 1000,
                json.optLong("refresh", 0),
                reward == null ? null : new AdReward(new AdRewardType(reward.optString("type")),
                        reward.optInt("amount"), reward.optInt("after")));
    }

    /**
     * Posted rather than called, so even failures found synchronously inside load reach the
     * callback after load returns.
     */
    private void fail(final AdLoadCallback callback, final AdLoadError error) {
        mainHandler.post(() -> callback.onLoadFailed(error));
    }
}
