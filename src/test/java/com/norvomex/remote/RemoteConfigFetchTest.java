/*
 * Checks that RemoteConfigManager fetches its config from a local server and answers its getters
 * from it. The test gives the Robolectric app a signing certificate and starts a server keyed by
 * that app's signing hash. It points RemoteConfig at the server through a system property, then
 * issues fetchConfig and fetchRemote together. The main looper is pumped until both callbacks have
 * counted down a shared latch, and the finally block clears the property and stops the server even
 * when an assertion fails.
 */
package com.norvomex.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.norvomex.base.util.AppUtils;
import com.norvomex.remote.stub.ConfigServerStub;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFetchTest {

    @Test
    public void fetchConfigGetsTheServedConfigAndTheGettersAnswerFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        common.AppContext.init(app);
        // The payload is keyed by the app's signing certificate.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signingInfo = new SigningInfo();
        ShadowSigningInfo signing = Shadow.extract(info.signingInfo);
        signing.setSignatures(new Signature[]{new Signature("30820122300d06092a864886f70d0101")});

        String served = "{\"default_json\":{\"v_api\":\"7\",\"remoteConfig\":{\"greeting\":\"hi\"}},"
                + "\"greeting\":\"hello\",\"level_cap\":12}";
        // The hash is read after the signature is set above, so the server is keyed by that
        // certificate.
        ConfigServerStub server = ConfigServerStub.start(AppUtils.getSigningHash(app), served);
        System.setProperty(RemoteConfig.URL_PROPERTY, server.getUrl());
        try {
            // Counts to two: one for the fetchConfig callback and one for the fetchRemote
            // callback; the one-element arrays carry their values out of the lambdas.
            CountDownLatch done = new CountDownLatch(2);
            JSONObject[] received = new JSONObject[1];
            boolean[] updated = new boolean[1];
            RemoteConfigManager.getInstance().fetchConfig(config -> {
                received[0] = config;
                done.countDown();
            });
            RemoteConfigManager.getInstance().fetchRemote("test_app", false, new JSONObject("{\"v_api\":\"6\"}"), null,
                    (isUpdated, json) -> {
                        updated[0] = isUpdated;
                        done.countDown();
                    });
            // Waits at most 10 seconds, idling the main looper between 20 ms waits so callbacks
            // posted to the main thread can run and count the latch down.
            long end = System.currentTimeMillis() + 10_000;
            while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(updated[0]);
            assertEquals(new JSONObject(served).getJSONObject("default_json").toString(), String.valueOf(received[0]));
            // The getters read the top-level keys of the served payload: greeting gives hello, not
            // the hi nested under default_json.remoteConfig.
            assertEquals("hello", RemoteConfigManager.getInstance().getString("greeting"));
            assertEquals(12, RemoteConfigManager.getInstance().getInt("level_cap"));
        } finally {
            System.clearProperty(RemoteConfig.URL_PROPERTY);
            server.stop();
        }
    }
}
