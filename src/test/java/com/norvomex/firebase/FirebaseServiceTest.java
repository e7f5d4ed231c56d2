/*
 * Checks remote config and cloud functions through AndroidSdk with FirebaseImpl set on CoreSdk.
 * sdkWithFirebase installs it and calls prepare, then initialize, before any getter runs. One test
 * layers the studio defaults from RemoteConfigManager and the Firebase defaults, then waits for
 * the failed fetch. The other serves one function from ConfigServerStub and checks a served result
 * and an error.
 */
package com.norvomex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.android.client.AndroidSdk;
import com.android.client.UnityHost;
import com.google.firebase.functions.FirebaseFunctions;
import com.norvomex.core.CoreSdk;
import com.norvomex.remote.RemoteConfigManager;
import com.norvomex.remote.stub.ConfigServerStub;

import firebase.FirebaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Remote config and cloud functions through AndroidSdk and CoreSdk, with the Firebase service
 * made and started as the start-up chain does (FirebaseConfigListener: set, prepare, initialize,
 * defaults).
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseServiceTest {

    /**
     * The condition is asserted after the wait, so a wait that ends without it fails here instead
     * of at a later assertion.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        UnityHost.waitFor(condition);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Each call installs a new FirebaseImpl on the CoreSdk singleton; the listener receives the
     * fetch result.
     */
    private static CoreSdk sdkWithFirebase(FirebaseService.InitListener listener) {
        common.AppContext.init(RuntimeEnvironment.getApplication());
        CoreSdk sdk = CoreSdk.getInstance();
        CoreSdk.setFirebaseService(sdk, new FirebaseImpl());
        CoreSdk.getFirebaseService(sdk).prepare();
        CoreSdk.getFirebaseService(sdk).initialize(false, listener);
        return sdk;
    }

    @Test
    public void remoteConfigGettersAnswerTheStudioAndFirebaseDefaults() throws Exception {
        List<Boolean> fetched = new ArrayList<>();
        // fetched::add records each fetch result, so a single false means one failed fetch.
        CoreSdk sdk = sdkWithFirebase(fetched::add);

        // The studio's defaults, as ConfigCallback.onDefaultRemoteConfig puts them.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("shop_title", "Daily deals");
        RemoteConfigManager.getInstance().putDefaults(defaults);
        assertTrue(AndroidSdk.hasIvyRemoteConfigKey("shop_title"));
        assertEquals("Daily deals", AndroidSdk.getIvyRemoteConfigString("shop_title"));

        // The same section handed to Firebase Remote Config as its defaults.
        sdk.setFirebaseUserId("{\"welcome_text\":\"Hello\",\"max_level\":30,\"ads_on\":\"true\"}");
        assertEquals("Hello", AndroidSdk.getRemoteConfigString("welcome_text"));
        // max_level comes back as an int from a JSON number, while ads_on is read as a boolean
        // from the string "true".
        assertEquals(30, AndroidSdk.getRemoteConfigInt("max_level"));
        assertTrue(AndroidSdk.getRemoteConfigBoolean("ads_on"));
        // A key with no value answers the empty string, not null.
        assertEquals("", AndroidSdk.getRemoteConfigString("unknown_key"));

        // No Remote Config server here: the fetch reports failure, the defaults stay.
        await(() -> !fetched.isEmpty());
        assertEquals(List.of(false), fetched);
    }

    @Test
    public void cloudFunctionCallAnswersTheServedResultOrTheError() throws Exception {
        ConfigServerStub server = ConfigServerStub.start("", null);
        server.setFunctions(new JSONObject("{\"grantDailyReward\":{\"coins\":50,\"items\":[\"shield\"]}}"));
        System.setProperty(FirebaseFunctions.URL_PROPERTY, server.getUrl() + "/functions");
        try {
            sdkWithFirebase(success -> {
            });
            List<String> answers = new ArrayList<>();
            for (String name : List.of("grantDailyReward", "addScore")) {
                // The size expected once this call answers: 1 for the first name and 2 for the
                // second.
                int calls = answers.size() + 1;
                AndroidSdk.firebaseCloudFunctions(name, new JSONObject("{\"day\":3}"),
                        result -> answers.add("success " + result), error -> answers.add("error " + error));
                // Each call is awaited before the next one, so the answers list follows the order
                // of the names.
                await(() -> answers.size() == calls);
            }
            // The served function returns its JSON result; a name the stub does not serve answers
            // a NOT_FOUND error.
            assertEquals(List.of("success {\"coins\":50,\"items\":[\"shield\"]}",
                    "error NOT_FOUND: function addScore is not served"), answers);
        } finally {
            System.clearProperty(FirebaseFunctions.URL_PROPERTY);
            server.stop();
        }
    }
}
