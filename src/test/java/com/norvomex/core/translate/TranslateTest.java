/*
 * Checks that AndroidSdk.translate needs the A/B config key "translate.key". It starts
 * ConfigServerStub as both the config server and the translation endpoint, then starts the game
 * activity against it. The test asks for a translation before the key is known, moves the clock
 * past the A/B config reuse window, pulls the configs, waits for the key and asks again.
 */
package com.norvomex.core.translate;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.client.AndroidSdk;
import com.android.client.UnityHost;
import com.android.client.UnityPlayerActivity2021;
import com.norvomex.base.util.AppUtils;
import com.norvomex.core.StatusListener;
import com.norvomex.remote.RemoteConfig;
import com.norvomex.remote.stub.ConfigServerStub;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private ConfigServerStub server;

    @After
    public void stop() {
        System.clearProperty(RemoteConfig.URL_PROPERTY);
        System.clearProperty(TextTranslator.URL_PROPERTY);
        server.stop();
    }

    @Test
    public void aTranslationNeedsTheAbConfigsKey() throws Exception {
        Application app = UnityHost.signedApp();
        // The stub is started with the app's signing hash and an empty default_json section.
        server = ConfigServerStub.start(AppUtils.getSigningHash(app), "{\"default_json\":{}}");
        server.setAbConfig("{\"translate.key\":{\"val\":\"k1\",\"vid\":\"v1\"}}");
        // The expected result "hallo you" shows that "hello" is replaced and the word without an
        // entry is kept.
        server.setTranslations(new JSONObject("{\"hello\":\"hallo\"}"));
        System.setProperty(RemoteConfig.URL_PROPERTY, server.getUrl());
        System.setProperty(TextTranslator.URL_PROPERTY, server.getUrl() + "/translate");
        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> null);
        // Starting the activity runs the SDK's start-up against the stub addresses set above.
        Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
        // Callbacks write into this map while the test thread polls it, hence a concurrent map.
        Map<String, String> results = new ConcurrentHashMap<>();

        // no key yet: nothing is sent and the translation is ""
        AndroidSdk.translate("hello you", "en", "de", (text, translate) -> results.put("before", translate));
        // past the A/B config's ten-minute reuse, so the pull fetches it
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        AndroidSdk.pullAbTestConfigs();
        // The second translation is asked for only once the pulled key is visible.
        UnityHost.waitFor(() -> !AndroidSdk.getAbConfigString("translate.key", "").isEmpty());
        AndroidSdk.translate("hello you", "en", "de", (text, translate) -> results.put("after", translate));
        UnityHost.waitFor(() -> results.containsKey("after"));

        assertEquals("", results.get("before"));
        assertEquals("hallo you", results.get("after"));
    }
}
