package com.norvomex.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.android.client.AndroidSdk;
import com.android.client.UnityPlayerActivity2021;
import com.norvomex.base.util.AppUtils;
import com.norvomex.core.StatusListener;
import com.norvomex.remote.RemoteConfig;
import com.norvomex.remote.stub.ConfigServerStub;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    private final List<String> callbacks = new CopyOnWriteArrayList<>();

    @Test
    public void withNoAdServerTheInterstitialLoadFailsAndAShowAnswersNotReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signingInfo = new SigningInfo();
        ShadowSigningInfo signing = Shadow.extract(info.signingInfo);
        signing.setSignatures(new Signature[]{new Signature("30820122300d06092a864886f70d0101")});
        common.AppContext.init(app);
        // the legacy strategy, one Yandex unit per format
        String ads = "{\"strategy\":\"origin\",\"platforms\":{\"yandex\":{}},\"default\":{"
                + "\"inter\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-1\"}],"
                + "\"reward\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-2\"}]}}";
        ConfigServerStub server = ConfigServerStub.start(AppUtils.getSigningHash(app), "{\"default_json\":{\"ads\":" + ads + "}}");
        System.setProperty(RemoteConfig.URL_PROPERTY, server.getUrl());
        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> {
                    callbacks.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return method.getReturnType() == boolean.class ? false : null;
                });
        try {
            Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
            waitFor(() -> com.norvomex.remote.RemoteConfigHolder.getInstance().getString("ads", null) != null);

            AndroidSdk.loadInterstitialAd();
            waitFor(() -> callbacks.contains("onInited"));
            // the unit's load is answered: no fill here
            waitFor(() -> !AdCore.getInterstitialAds().isEmpty()
                    && ((AbstractAd) AdCore.getInterstitialAds().get(0)).getFailureCount() > 0);

            assertFalse(AndroidSdk.hasInterstitialAd("yandex", "level_end"));
            AndroidSdk.showInterstitialAd("yandex", "level_end", "home");
            waitFor(() -> callbacks.stream().anyMatch(c -> c.startsWith("onAdShowFailed")));
            // a show that finds no ready ad keeps the default segment
            assertTrue(callbacks.toString(), callbacks.contains("onAdShowFailed[INTERSTITIAL, not ready, default, level_end]"));
        } finally {
            System.clearProperty(RemoteConfig.URL_PROPERTY);
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
